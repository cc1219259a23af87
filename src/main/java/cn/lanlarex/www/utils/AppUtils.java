/*
 * Relaunches the app from its launcher activity in a new task, clearing the old one.
 */
package cn.lanlarex.www.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 应用重启
 */
public class AppUtils {

    /**
     * 从启动页重新打开应用，清掉原有的页面
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK finishes the existing
        // activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
