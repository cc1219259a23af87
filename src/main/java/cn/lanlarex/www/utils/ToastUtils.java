/*
 * Shows short toasts from text or string resources.
 */
package cn.lanlarex.www.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // Resolves the resource to text, then uses the text overload.
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String message) {
        // Another name for show(Context, String).
        show(context, message);
    }
}
