/*
 * Base screen for the app. In onCreate it gets its ActivityHooks from ActivityDelegate, registers
 * with ActivityStack and opens a RequestManager; it then forwards lifecycle, content view,
 * loading, result, error, cookie and web fragment calls to those hooks. The request methods wrap
 * an ApiCallback in a RequestManager callback that toggles the loading indicator and an optional
 * button and sends errors to onRequestError. The head bar's back and title views are wired when
 * the layout has a head_layout. A touch that starts outside the views given to setViews hides the
 * soft keyboard, and Baidu and GrowingIO page statistics are reported along the way.
 */
package cn.lanlarex.businessbase.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanlarex.businessbase.R;
import cn.lanlarex.businessbase.callback.ApiCallback;
import cn.lanlarex.businessbase.webview.WebBaseFragment;
import cn.lanlarex.urhttp.RequestManager;
import cn.lanlarex.urhttp.error.ApiError;
import cn.lanlarex.urhttp.error.HttpError;
import cn.lanlarex.www.utils.KeyboardUtil;
import cn.lanlarex.www.utils.TintManager;

import com.baidu.mobstat.StatService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.reflect.Type;

import rx.Observable;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Simple name of the runtime subclass, used as the GrowingIO page group.
     */
    private String className = getClass().getSimpleName();
    /**
     * One per activity, created in onCreate; cancelRequests cancels it on destroy.
     */
    protected RequestManager request;
    private ActivityDelegate.ActivityHooks hooks;
    /**
     * Stays null until setTranslucent runs on KitKat or later.
     */
    public TintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks must exist before anything else uses them. setContentView, showLoading and the
        // other forwarders call them with no null check, so a subclass has to call super.onCreate
        // first.
        hooks = ActivityDelegate.getInstance().createHooks(this);
        ActivityStack.getInstance().add(this);
        request = new RequestManager(this);
        GrowingIO.getInstance().setPageGroup(this, className);
        // The hooks' onCreate runs last, once the activity is registered and its RequestManager
        // exists.
        hooks.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        hooks.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        hooks.onPause();
    }

    /**
     * Zero means no override, and setContentView then keeps the id it was given.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Only the int overload is overridden here. setContentView(View), which SimpleFragmentActivity
     * uses, skips the layout override, the hook and initHeadView.
     */
    @Override
    public void setContentView(int layoutResID) {
        // A non-zero getLayoutId wins over the id passed in: setContentView(R.layout.a) inflates
        // getLayoutId()'s layout instead.
        if (getLayoutId() != 0)
            layoutResID = getLayoutId();
        super.setContentView(layoutResID);
        hooks.onSetContentView(layoutResID);
        initHeadView();
    }

    protected void initHeadView() {
        // Only layouts that include head_layout get listeners. The back and title views are then
        // used with no null check, so such a layout must contain both.
        if (findViewById(R.id.head_layout) != null) {
            setHeadClickListeners();
        }
    }

    private void setHeadClickListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to the GrowingIO agent before it is handled.
                VdsAgent.onClick(this, v);
                int id = v.getId();
                if (id == R.id.head_view_back) {
                    onBackClick();
                } else if (id == R.id.head_title) {
                    onTitleClick();
                }
            }
        };
        findViewById(R.id.head_view_back).setOnClickListener(listener);
        findViewById(R.id.head_title).setOnClickListener(listener);
    }

    protected void onTitleClick() {

    }

    protected void onBackClick() {
        handleBack();
    }

    /**
     * The head's back button ends here; a screen that asks before leaving overrides it.
     */
    protected void handleBack() {
        finish();
    }

    public void init() {
    }

    public void initLayout() {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucent() {
        setTranslucent(true);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean setTranslucent(boolean enableNavigationBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (enableNavigationBar)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new TintManager(this);
            tintManager.setTintColor(Color.TRANSPARENT);
            tintManager.setTintEnabled(true);
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The hooks own the loading UI. request() calls this on start when showLoading is set.
     */
    public void showLoading() {
        hooks.showLoading();
    }

    public void hideLoading() {
        hooks.hideLoading();
    }

    /**
     * titleId is a string resource id.
     */
    protected void setHeadTitle(int titleId) {
        setHeadTitle(getString(titleId));
    }

    protected void setHeadTitle(String title) {
        // The title is reported as the GrowingIO page name even when the layout has no head_title
        // view.
        GrowingIO.getInstance().setPageName(this, title);
        TextView view = (TextView) findViewById(R.id.head_title);
        if (view != null) {
            view.setText(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hooks.onActivityResult(requestCode, resultCode, data);
    }

    public void initContent() {

    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled and loading is hidden before the hooks' onDestroy and
        // super run.
        cancelRequests();
        hideLoading();
        ActivityStack.getInstance().remove(this);
        hooks.onDestroy();
        super.onDestroy();
    }

//    ---------------基本请求---------------------------------------------------------------------

    public <T> void request(Observable<String> service, Type type, final ApiCallback<T> callback) {
        // Shows the loading indicator and disables no button.
        request(service, type, true, null, callback);
    }

    /**
     * With showLoading false the request runs without the loading indicator.
     */
    public <T> void request(Observable<String> service, Type type, boolean showLoading, final ApiCallback<T> callback) {
        request(service, type, showLoading, null, callback);
    }

    /**
     * A null service sends nothing, and the callback is never invoked. A non-null button is
     * disabled in onStart and enabled again in onFinish.
     */
    public <T> void request(Observable<String> service, Type type, final boolean showLoading, final View button, final ApiCallback<T> callback) {
        if (service != null) {
            RequestManager.RequestCallback listener = new RequestManager.RequestCallback<T>() {
                @Override
                public void onStart() {
                    if (showLoading) {
                        showLoading();
                    }
                    if (button != null) button.setEnabled(false);
                }

                @Override
                public boolean onFinish() {
                    if (button != null) button.setEnabled(true);
                    if (showLoading) {
                        hideLoading();
                    }
                    // False when the activity is finishing or no callback was given.
                    return !isFinishing() && callback != null;
                }

                @Override
                public void onSuccess(T result) {
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                }

                @Override
                public void onError(ApiError error) {
                    // A callback that returns true from shouldSkip skips the default onRequestError
                    // handling.
                    if (callback == null || !callback.shouldSkip(error)) {
                        onRequestError(error);
                    }
                }
            };
            // Goes through this activity's RequestManager, which is the one cancelRequests
            // cancels.
            request.send(service, type, listener);
        }
    }

    /**
     * Every error path in this class ends here, and the hooks decide how the error is shown.
     */
    public void onRequestError(ApiError apiError, RequestListener listener) {
        hooks.onRequestError(apiError, listener);
    }

    /**
     * Hides the loading indicator, then passes the error to the hooks with a null listener.
     */
    public void onRequestError(ApiError apiError) {
        hideLoading();
        onRequestError(apiError, null);
    }

    /**
     * Wraps the HttpError's code and message in an ApiError and sends it down the same error path.
     */
    public void handleError(HttpError error) {
        onRequestError(new ApiError(error.getCode(), error.getMessage()));
    }


    /**
     * 取消接口请求.
     */
    public void cancelRequests() {
        request.cancelAll();
    }


    //--------------------------键盘收起--------------------------

    /**
     * 获取点击事件,View为点击的view或view的集合
     */
    public View[] getTouchViews() {
        return touchViews;
    }

    /**
     * Null or empty makes every ACTION_DOWN hide the keyboard, because isTouchInViews then returns
     * false.
     */
    private View[] touchViews;

    public void setViews(View... views) {
        touchViews = views;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event of a gesture is checked. Both branches still dispatch the event, so
        // hiding the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击的是输入框区域，保留点击EditText的事件
            if (isTouchInViews(getTouchViews(), ev)) {
                return super.dispatchTouchEvent(ev);
            } else {
                KeyboardUtil.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击的事件
     */
    public boolean isTouchInViews(View[] views, MotionEvent ev) {
        if (views == null || views.length == 0) {
            return false;
        } else {
            int[] location = new int[2];
            for (View v : views) {
                v.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                // Bounds are exclusive: for a view at (100, 400) sized 200x50, a touch at x 150, y
                // 420 matches, but one at exactly x 100 does not.
                if (ev.getX() > left && ev.getX() < left + v.getWidth() && ev.getY() > top && ev.getY() < top + v.getHeight()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Cookie lookups are answered by the hooks.
     */
    public String getCookie(String key) {
        return hooks.getCookie(key);
    }

    public void initWebFragment(WebBaseFragment fragment, Handler handler) {
        hooks.initWebFragment(fragment, handler);
    }
    //----------------------------------------------------------------------------------------------
}
