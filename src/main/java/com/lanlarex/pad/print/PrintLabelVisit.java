/*
 * Label using the visit background; PrintLabel draws no visitor name on it.
 */
package com.lanlarex.pad.print;

import android.app.Activity;

import com.lanlarex.pad.R;

public class PrintLabelVisit extends PrintLabel {
    public PrintLabelVisit(Activity context) {
        super(context);
    }
    @Override
    public int getDrawable() {
        return  R.drawable.print_visit;
    }
}
