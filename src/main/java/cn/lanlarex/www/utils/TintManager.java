/*
 * Adds a hidden view the height of the status bar to the top of the window's decor view, then
 * colors it and shows or hides it on request.
 */
package cn.lanlarex.www.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下，在状态栏位置放一块着色的 View
 */
public class TintManager {
    private final View statusBarTintView;

    public TintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Uses the platform's own status_bar_height dimension; if it is not found, the view gets
        // height 0 and shows nothing even when enabled.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Hidden until setTintEnabled(true).
        statusBarTintView.setVisibility(View.GONE);
        // The decor view is a FrameLayout, so the TOP gravity in these params applies.
        decorView.addView(statusBarTintView);
    }

    public void setTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }

    public void setTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
