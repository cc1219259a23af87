/*
 * Reads the default display's width and height in pixels through the application context's
 * WindowManager. AppContext must be initialized first, because its context is used without a null
 * check.
 */
package cn.lanlarex.businessbase.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.lanlarex.businessbase.base.AppContext;

/**
 * 屏幕的宽度，高度
 */

public class ScreenSize {

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(){
        WindowManager manager = (WindowManager) AppContext.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The metrics follow the current rotation, so width and height swap when the device turns.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(){
        WindowManager manager = (WindowManager) AppContext.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
