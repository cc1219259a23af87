/*
 * Holds one process-wide factory that BaseActivity asks in its onCreate for an ActivityHooks
 * object. That activity then forwards its lifecycle callbacks, loading indicator, request errors,
 * cookie lookups and web fragment setup to the hooks. setFactory must be called before the first
 * activity is created, because createHooks calls the factory with no null check.
 */
package cn.lanlarex.businessbase.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.lanlarex.businessbase.webview.WebBaseFragment;
import cn.lanlarex.urhttp.error.ApiError;

public class ActivityDelegate {
    private volatile static ActivityDelegate instance = null;
    private ActivityHooksFactory factory;

    private ActivityDelegate() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * sure only one instance is built.
     */
    public static ActivityDelegate getInstance() {
        if (instance == null) {
            synchronized (ActivityDelegate.class) {
                if (instance == null)
                    instance = new ActivityDelegate();
            }
        }
        return instance;
    }

    public void setFactory(ActivityHooksFactory factory) {
        this.factory = factory;
    }

    /**
     * Passes the activity to the factory and returns whatever hooks it builds for it.
     */
    public ActivityHooks createHooks(Activity activity) {
        return factory.createHooks(activity);
    }

    public interface ActivityHooksFactory{
        /**
         * 用于加强自己的Activity
         */
        ActivityHooks createHooks(Activity activity);
    }

    public interface ActivityHooks{
        void onCreate(Bundle savedInstanceState);

        void onResume();

        void onPause();

        void onSetContentView(int layoutId);


        void showLoading();

        void hideLoading();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();

        /**
         * listener may be null, which BaseActivity.onRequestError(ApiError) passes.
         */
        void onRequestError(ApiError apiError, RequestListener listener);

        /**
         * 从Cookie中获取数据
         */
        String getCookie(String key);


        void initWebFragment(WebBaseFragment fragment,Handler handler);
    }
}
