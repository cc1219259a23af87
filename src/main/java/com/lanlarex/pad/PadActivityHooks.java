/*
 * Supplies the per-activity callbacks that an ActivityDelegate calls on this app's screens. Only
 * showing and hiding the loading dialog, request errors and cookie lookup do any work; the
 * lifecycle, layout, activity-result and web-fragment callbacks are left empty. Each instance is
 * tied to one Activity, which is the context for the dialog, the toasts and the preference reads.
 */
package com.lanlarex.pad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.lanlarex.businessbase.base.ActivityDelegate;
import cn.lanlarex.businessbase.base.RequestListener;
import cn.lanlarex.businessbase.webview.WebBaseFragment;
import cn.lanlarex.urhttp.error.ApiError;
import cn.lanlarex.www.utils.PrefsUtil;
import cn.lanlarex.www.utils.ToastUtils;

import com.lanlarex.pad.utils.LoadingDialog;

/**
 * This app's hooks into BaseActivity: the loading dialog, request error toasts and cookies.
 */
public class PadActivityHooks implements ActivityDelegate.ActivityHooks {
    /**
     * The screen the dialog is shown on and toasts appear on, and the context the cookie
     * preferences are read through.
     */
    private final Activity activity;

    public PadActivityHooks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSetContentView(int layoutId) {
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(activity);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRequestError(ApiError apiError, RequestListener listener) {
        // An error without a message shows nothing at all, and the listener is never called from
        // here.
        if (apiError.getMessage() != null) {
            ToastUtils.show(activity, apiError.getMessage());
        }
    }

    @Override
    public String getCookie(String key) {
        // Reads the value under key from the "CookieFile" preferences, the same file and key
        // BrowseActivityTest saves "wuid" into. A key never saved gives "" rather than null, and
        // the stored value is cast to String.
        return (String) PrefsUtil.getValue(activity, "CookieFile", key, "");
    }

    @Override
    public void initWebFragment(WebBaseFragment fragment, Handler handler) {
    }
}
