/*
 * Builds and owns the WebView shown by the web screen. parseArguments reads url, postData, title
 * and flags from the arguments, then initViews sets up the header, no-network view,
 * pull-to-refresh, and touch and download handling. initViews also attaches WebClient and
 * ChromeClient, loads the page by GET or POST and injects WebViewInjection.js. Page events reach
 * the host through activityHandler, which is either the constructor's handler or defaultHandler.
 * Activity results and input resets go out to the WebPlugin list, and the WebView is destroyed in
 * onDestroy.
 */
package cn.lanlarex.businessbase.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanlarex.businessbase.R;
import cn.lanlarex.businessbase.base.BaseActivity;
import cn.lanlarex.businessbase.base.BaseFragment;
import cn.lanlarex.businessbase.base.CookiesUtils;
import cn.lanlarex.www.recyclerview.refresh.MaterialRefreshLayout;
import cn.lanlarex.www.recyclerview.refresh.RefreshCallback;
import cn.lanlarex.www.recyclerview.refresh.URLayout;
import cn.lanlarex.www.utils.FileUtil;
import cn.lanlarex.www.utils.WebSettingsHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class WebBaseFragment extends BaseFragment {
    private String logTag = "WebFragment";
    /**
     * isRedirect, isHome and isBack keep these defaults unless the arguments contain url, because
     * they are read only in that branch.
     */
    private Boolean isRedirect = true;
    protected RelativeLayout headLayout;
    private RelativeLayout noNetworkLayout;
    protected String title;
    protected boolean isBack;
    private boolean canRefresh = true, isHome = false;
    protected TextView titleView;
    private TextView reloadButton;
    private String postData;
    protected WebView webView;
    private WebClient webViewClient;
    private ChromeClient chromeClient;
    private Handler activityHandler;
    private ArrayList<WebPlugin> plugins = new ArrayList<WebPlugin>();


    /**
     * defaultHandler is already set here, because field initializers run before the constructor
     * body.
     */
    public WebBaseFragment() {
        setHandler(defaultHandler);
    }

    /**
     * A null handler falls back to defaultHandler, so activityHandler is never null after
     * construction.
     */
    public WebBaseFragment(Handler handler) {
        if (handler != null) {
            setHandler(handler);
        } else {
            setHandler(defaultHandler);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.tab_base_fragment);
    }


    @Override
    public void parseArguments() {
        // url is reset to an empty string. Without a url argument every other field keeps its
        // default and that empty url is what gets loaded.
        url = "";
        if (getArguments() != null && getArguments().containsKey("url")) {
            url = getArguments().getString("url");
            isRedirect = getArguments().getBoolean("isRedirect", true);
            isHome = getArguments().getBoolean("isHome", false);
            postData = getArguments().getString("postData");
            title = getArguments().getString("title");
            isBack = getArguments().getBoolean("isBack", false);

        }
        // initViews uses getView(), so this works only once the view from onCreateView exists.
        initViews();
    }

    /**
     * 初始化标题、刷新布局和WebView，并加载页面
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initViews() {
        titleView = (TextView) getView().findViewById(R.id.head_title);
        headLayout = (RelativeLayout) getView().findViewById(R.id.head_layout);
        getView().findViewById(R.id.head_view_back).setVisibility(isBack ? View.VISIBLE : View.GONE);
        // The header row is shown only when the title argument is non-empty.
        titleView.setText(title);
        //控制是否显示
        headLayout.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        refreshLayout = (MaterialRefreshLayout) getView().findViewById(R.id.swipe_layout);
        // touchSlop feeds the horizontal swipe check in the touch listener below.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        noNetworkLayout = (RelativeLayout) getView().findViewById(R.id.no_network_blank);
        noNetworkLayout.setVisibility(View.GONE);
        reloadButton = (TextView) getView().findViewById(R.id.no_network_blank_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retry shows the host's loading indicator, reloads the page and clears
                // WebClient's error state.
                getBaseActivity().showLoading();
                if (null != webView) {
                    webView.reload();
                    webViewClient.setErrorState(false);
                }
            }
        });
        refreshLayout.setRefreshStyle(new URLayout(getActivity()));
        refreshLayout.setMaterialRefreshListener(new RefreshCallback() {
            @Override
            public void onRefreshEnd(MaterialRefreshLayout materialRefreshLayout) {
                if (null != webView) {
                    webView.reload();
                    webViewClient.setErrorState(false);
                }
            }

            @Override
            public void onReset() {

            }
        });
        webView = new WebView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.addContentView(webView, params);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                // 横向滑动时禁止下拉刷新
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float offsetX = event.getX() - downX;
                    float offsetY = event.getY() - downY;
                    float absOffestX = Math.abs(offsetX);
                    // Finger refresh turns off once a move is more horizontal than vertical and
                    // exceeds half the touch slop. For example, with touchSlop 16 the integer half
                    // is 8, so dx 10 with dy 4 disables it.
                    if ((absOffestX > Math.abs(offsetY)) && absOffestX > touchSlop / 2) {
                        refreshLayout.setCanFingerRefresh(false);
                    }
                }

                // On release or cancel, finger refresh comes back only while canRefresh holds, and
                // message 15 asks the host to close its input bar.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (canRefresh) {
                        refreshLayout.setCanFingerRefresh(true);
                    }
                    if (activityHandler != null) {
                        activityHandler.sendEmptyMessage(15);
                    }
                }
                // Returning false leaves every touch to the WebView's own handling.
                return false;
            }
        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String _url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (!_url.startsWith("http://") && !_url.startsWith("https://") && !_url.startsWith("file://")) {
                    _url = "http://" + _url;
                }
                Uri uri = Uri.parse(_url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        });
        // initWebFragment runs before the clients below are built and receives the same
        // activityHandler that they get.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).initWebFragment(this, activityHandler);
        }
        webViewClient = new WebClient(isRedirect, getActivity(), activityHandler, noNetworkLayout, isHome);
        webView.setWebViewClient(webViewClient);
        if (webView.getSettings() != null) {
            // Settings are applied together with the cookie string from CookiesUtils.
            WebSettingsHelper.getInstance().applySettings(webView, CookiesUtils.getInstance().getCookie());
        }
        chromeClient = new ChromeClient(getActivity(), activityHandler);
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient(webView, chromeClient);
        }
        // A POST is used only when the arguments contain a non-null postData, and the body is its
        // UTF-8 bytes.
        if (getArguments() != null && getArguments().containsKey("postData") && null != postData) {
            byte data[] = null;
            try {
                data = postData.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.webView.postUrl(url, data);
        } else {
            this.webView.loadUrl(url);
        }
        // The script arrives asynchronously, so it runs in whatever page is current when the read
        // completes.
        injectScript();
    }

    /**
     * 读取并注入WebViewInjection.js
     */
    public void injectScript() {
        // The asset is read on the io scheduler and decoded with the platform default charset. It
        // is delivered on the main thread, where it is cached and run in the page.
        rx.Observable.create(FileUtil.readStreamAsync(getClass().getResourceAsStream("/assets/WebViewInjection.js"))).map(new rx.functions.Func1<byte[], String>() {
            @Override
            public String call(byte[] bytes) {
                return new String(bytes);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String script) {
                injectedScript = script;
                webView.loadUrl("javascript:" + injectedScript);

            }
        });

    }

    /**
     * This stays null until injectScript delivers. The host checks it before showing the share
     * button, and injectPluginScript runs it again.
     */
    public String injectedScript;

    @Override
    public void loadData() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            webView.removeAllViews();
            webView.destroy();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    public void setHandler(Handler handler) {
        this.activityHandler = handler;
    }

    /**
     * Used when no host handler is supplied; it reacts only to MSG_PAGE_FINISHED, by hiding
     * loading and finishing the refresh.
     */
    private Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WebClient.MSG_PAGE_FINISHED:
                    getBaseActivity().hideLoading();
                    getRefreshLayout().finishRefresh();
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go first to ChromeClient and then to every plugin.
        chromeClient.onActivityResult(requestCode, resultCode, data);
        dispatchActivityResult(requestCode, resultCode, data);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Every plugin gets onInject with the given Injection before the cached script runs in the
     * page again.
     */
    public void injectPluginScript(Injection injection) {
        for (WebPlugin plugin : plugins) {
            plugin.onInject(injection);
        }
        webView.loadUrl("javascript:" + injectedScript);
    }

    private float downX, downY;
    private int touchSlop;
    MaterialRefreshLayout refreshLayout;

    public MaterialRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        int pluginSize = plugins.size();
        for (int i = 0; i < pluginSize; i++) {
            plugins.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The host calls this right after it dispatches submitted input text to the plugins.
     */
    public void notifyPlugins() {
        int pluginSize = plugins.size();
        for (int i = 0; i < pluginSize; i++) {
            plugins.get(i).onPageReset();
        }
    }

}
