/*
 * Hosts one WebBaseFragment and drives the surrounding header, share button and input bar from
 * messages that the fragment's web clients post to handler. onCreate binds the header, close
 * button and text input, then calls init. init reads the url, isShare and isPush extras, sets up
 * the share button, shows loading and commits the fragment. parseIntentUrl must run before
 * setupShareButton and setupFragment because both read pageUrl. The back key and the close button
 * go through goBack and finish, and subclasses supply processUrl and shareContent.
 */
package cn.lanlarex.businessbase.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanlarex.businessbase.R;
import cn.lanlarex.businessbase.base.ActivityStack;
import cn.lanlarex.businessbase.base.BaseActivity;
import cn.lanlarex.businessbase.constant.Constants;
import cn.lanlarex.businessbase.webview.beans.InputTextContentJsVo;
import cn.lanlarex.www.utils.KeyboardUtil;
import cn.lanlarex.www.utils.Logger;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lanlarex.router.Router;

import java.util.HashMap;

public abstract class WebBaseActivity extends BaseActivity {
    public WebBaseFragment contentFragment;
    protected String[] shareChannels;
    protected String shareTitle;
    protected String pageTitle, pageUrl;
    private String logTag = "WebActivity";
    public boolean isShare = true;
    public View shareButton;
    /**
     * This same instance is handed to the fragment, which passes it on to WebClient and
     * ChromeClient, so every page event ends up in this switch and may touch views directly.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ChromeClient.MSG_TITLE:
                    pageTitle = (String) msg.obj;
                    // The title is applied unless pageUrl is non-empty and starts with
                    // Constants.BLANK_PAGE, so an empty pageUrl still lets the title through.
                    if (TextUtils.isEmpty(pageUrl) || !pageUrl.startsWith(Constants.BLANK_PAGE)) {
                        // A title containing "Error" blanks the header instead of showing it.
                        if (pageTitle != null && pageTitle.contains("Error")) {
                            setHeadTitle("");
                        } else {
                            setHeadTitle(pageTitle);
                        }
                    }
                    break;
                case WebClient.MSG_PAGE_FINISHED:
                    hideLoading();
                    // Stops both the loading indicator and any pull-to-refresh animation that the
                    // fragment's refresh callback started.
                    getFragment().getRefreshLayout().finishRefresh();
                    break;
                case 3:
                    // Messages 3 and 5 only cache values, which are read later when the share
                    // button is clicked.
                    shareChannels = (String[]) msg.obj;
                    break;
                case 5:
                    shareTitle = (String) msg.obj;
                    break;
                case WebClient.MSG_PAGE_INJECT:
                    // The button becomes visible only when the page reports injection, the
                    // fragment holds a non-empty injectedScript and isShare is true. When isShare
                    // is false the visibility set by setupShareButton is left alone.
                    boolean isInject = (Boolean) msg.obj;
                    if (shareButton != null && isShare) {
                        if (isInject && !TextUtils.isEmpty(contentFragment.injectedScript) && isShare) {
                            shareButton.setVisibility(View.VISIBLE);
                        } else {
                            shareButton.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 10:
                    boolean showHeader = (boolean) msg.obj;
                    headLayout.setVisibility(showHeader ? View.VISIBLE : View.GONE);
                    break;
                case 13:
                    // Message 13 opens the input bar with the page's content and placeholder and
                    // raises the keyboard. Message 15 closes it again; that message is sent after
                    // IME send and whenever a touch on the web view ends.
                    InputTextContentJsVo inputTextContent = (InputTextContentJsVo) msg.obj;
                    inputText.setText(inputTextContent.getContent());
                    inputText.setFocusable(true);
                    inputText.setFocusableInTouchMode(true);
                    inputText.requestFocus();
                    KeyboardUtil.showKeyboard(inputText, inputText.getContext());
                    inputText.setHint(inputTextContent.getPlaceHolder());
                    inputLayout.setVisibility(View.VISIBLE);
                    break;
                case 14:
                    // Any refresh in progress is finished before the enabled flag changes.
                    Boolean canRefresh = (Boolean) msg.obj;
                    if (contentFragment.getRefreshLayout() != null) {
                        contentFragment.getRefreshLayout().finishRefresh();
                        contentFragment.getRefreshLayout().setRefreshEnabled(canRefresh);
                    }
                    break;
                case 15:
                    inputLayout.setVisibility(View.GONE);
                    inputText.setText("");
                    KeyboardUtil.hideKeyboard(inputText, WebBaseActivity.this);
                    break;
            }
        }
    };
    protected String placeholderText = "";

    public WebBaseFragment getFragment() {
        return contentFragment;
    }

    private LinearLayout closeButton;
    RelativeLayout inputLayout;
    EditText inputText;
    private View headLayout;

    public HashMap<String, Object> postParams = new HashMap<>();
    protected String initialUrl;
    /**
     * Set from the isPush extra; finish uses it to open the home page when this is the last
     * activity.
     */
    private boolean isPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        closeButton = (LinearLayout) findViewById(R.id.head_view_close);
        inputText = (EditText) findViewById(R.id.web_input);
        inputLayout = (RelativeLayout) findViewById(R.id.web_input_layout);
        headLayout = findViewById(R.id.head_layout);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEND is consumed; other actions return false and get the
                // editor's default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    Intent data = new Intent();
                    // The typed text reaches plugins as an activity result with request code 13
                    // and RESULT_OK. Plugins then get onPageReset, and finally message 15 closes
                    // the bar.
                    data.putExtra("inputTextContent", inputText.getText().toString());
                    if (contentFragment != null) {
                        contentFragment.dispatchActivityResult(13, RESULT_OK, data);
                        contentFragment.notifyPlugins();
                    }
                    handler.sendEmptyMessage(15);
                    handled = true;
                }
                return handled;
            }
        });
        init();
    }

    protected int getLayoutId() {
        return R.layout.web_base_layout;
    }

    @Override
    public void init() {
        super.init();
        Logger.debug(logTag, "enter");
        parseIntentUrl();
        initialUrl = rawUrl;
        // isShare defaults to true and isPush to false when the extras are absent.
        isShare = getIntent().getBooleanExtra("isShare", true);
        isPush = getIntent().getBooleanExtra("isPush", false);
        // The order matters: setupShareButton reads the pageUrl and isShare set above, and
        // setupFragment passes pageUrl on to the fragment.
        setupShareButton();
        showLoading();
        setupFragment();
        Logger.debug("onCreateView()", "end");
    }

    protected void parseIntentUrl() {
        if (getIntent() != null && getIntent().hasExtra("url")) {
            rawUrl = getIntent().getStringExtra("url");
            // rawUrl keeps the intent value, while pageUrl is the processed URL that the fragment
            // loads.
            pageUrl = processUrl(rawUrl);
        }
    }

    public String rawUrl;

    /**
     * 打开前处理地址，子类可改写
     */
    public String processUrl(String url) {
        return url;
    }

    @Override
    protected void handleBack() {
        goBack();
    }

    /**
     * 分享button的分享事件处理
     */
    public void setupShareButton() {
        shareButton = findViewById(R.id.title_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no cached channels, the click lets plugins act on an empty Injection and
                // then reruns injectedScript in the page. Otherwise shareContent receives the
                // channels and title cached by messages 3 and 5.
                if (shareChannels == null || shareChannels.length == 0) {
                    contentFragment.injectPluginScript(new Injection() {
                    });
                } else {
                    shareContent(shareChannels, shareTitle);
                }
            }
        });
        // The button starts hidden for an empty or blank-page URL and otherwise follows isShare;
        // MSG_PAGE_INJECT may change it later.
        if (TextUtils.isEmpty(pageUrl) || pageUrl.startsWith(Constants.BLANK_PAGE)) {
            shareButton.setVisibility(View.GONE);
        } else {
            if (isShare)
                shareButton.setVisibility(View.VISIBLE);
            else
                shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * 实现webviewFragment
     */
    public void setupFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        contentFragment = new WebBaseFragment(handler);
        // All intent extras become the fragment arguments. pageUrl is stored under url only when
        // there is no postData extra, so a POST keeps whatever url extra the intent carried.
        Bundle bundle = getIntent().getExtras();
        if (!bundle.containsKey("postData")) {
            bundle.putString("url", pageUrl);
        }
        contentFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.context_layout, contentFragment);
        // The commit runs immediately so that contentFragment is attached when init returns; state
        // loss is tolerated if state was already saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back through the web history when it can and otherwise
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 网页可后退时后退，否则关闭页面
     */
    public void goBack() {
        if (contentFragment != null && contentFragment.getWebView() != null && contentFragment.getWebView().canGoBack()) {
            contentFragment.getWebView().goBack();
        } else {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with RESULT_OK triggers a reload.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            reloadPage();
        }
    }

    /**
     * activity result reload
     */
    public void reloadPage() {
        if (contentFragment != null && contentFragment.getWebView() != null) {
            contentFragment.getWebView().reload();
        }
    }

    /**
     * 从推送打开且只剩当前页面时，先跳转到首页
     */
    @Override
    public void finish() {
        // When the activity was opened from a push and ActivityStack holds at most this one
        // activity, the router opens its scheme plus homePage before closing with a slide
        // transition.
        int size = ActivityStack.getInstance().size();
        if (size <= 1 && isPush) {
            Router.getInstance().open(this,
                    TextUtils.concat(Router.getInstance().getScheme(), "homePage").toString());
            super.finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        super.finish();
    }

    /**
     * 处理分享
     */
    public abstract void shareContent(final String[] channel, String shareTitle);

}
