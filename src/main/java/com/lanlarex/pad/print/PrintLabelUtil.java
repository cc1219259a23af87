/*
 * Factory choosing the label renderer by type: 0 gives PrintLabelVisit, while 1 and any other
 * value fall back to PrintLabelAccess.
 */
package com.lanlarex.pad.print;

import android.app.Activity;

public class PrintLabelUtil {
    public static final int PRINT_LABE_VISIT = 0;
    public static final int PRINT_LABE_ACCESS = 1;

    private PrintLabelUtil() {
    }

    public static PrintLabel getPrintLabel(int type, Activity context) {
        PrintLabel p;
        switch (type) {
            case PRINT_LABE_VISIT:
                p = new PrintLabelVisit(context);
                break;
            case PRINT_LABE_ACCESS:
            default:
                p = new PrintLabelAccess(context);
                break;
        }
        return p;

    }

}
