/*
 * Converts dp to pixels and clamps floats to a range.
 */
package cn.lanlarex.www.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 把 value 限制在 0 到 max 之间
     */
    public static float limitValue(float max, float value) {
        return Math.max(0f, Math.min(max, value));
    }
}
