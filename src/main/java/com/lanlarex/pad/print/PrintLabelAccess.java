/*
 * Label with the access background; PrintLabel draws the visitor name only for this type.
 */
package com.lanlarex.pad.print;

import android.app.Activity;

import com.lanlarex.pad.R;

public class PrintLabelAccess extends PrintLabel {
    public PrintLabelAccess(Activity context) {
        super(context);
    }

    @Override
    public int getDrawable() {
        return  R.drawable.print_access;
    }
}
