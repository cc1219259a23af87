// Stand-in for the utilities of Megvii's liveness demo library (com.megvii.livenesslib.util),
// which no registry serves. Screen size in pixels, read once from the display.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Screen {
    public static int mWidth;
    public static int mHeight;

    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }
}
