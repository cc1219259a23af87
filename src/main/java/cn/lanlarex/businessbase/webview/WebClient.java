/*
 * WebViewClient that tracks load errors and reports each finished page to a Handler.
 * onReceivedError sets errorState and shows noNetworkLayout. onPageFinished then shows or hides
 * that layout according to errorState and sends message 9 before message 2. errorState never
 * clears itself, so the caller must call setErrorState(false) before reloading; otherwise every
 * later page is reported as not injectable and the no-network view stays up.
 */
package cn.lanlarex.businessbase.webview;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.lanlarex.businessbase.constant.Constants;

/**
 * Page client of the web screens. After each page it tells the handler the page is done
 * (message 2) and whether the injection may be used on it (message 9, Boolean). A load error of
 * the page itself shows the no-network view until a later page loads without error.
 */
public class WebClient extends WebViewClient {
    /** Page finished: dismiss loading, finish the refresh. */
    public static final int MSG_PAGE_FINISHED = 2;
    /** Page injectable (obj Boolean): no error and not the blank page. */
    public static final int MSG_PAGE_INJECT = 9;

    /**
     * When true, shouldOverrideUrlLoading returns false and the WebView handles the link by
     * itself.
     */
    private final boolean isRedirect;
    private final Handler handler;
    private final RelativeLayout noNetworkLayout;
    /**
     * Set by onReceivedError and cleared only through setErrorState.
     */
    private boolean errorState;

    /**
     * @param isRedirect false keeps every link load inside this WebView explicitly
     * @param handler    receives messages 2 and 9; may be null
     * @param isHome     accepted for the caller; the home page behaves like any other page
     */
    public WebClient(boolean isRedirect, Activity activity, Handler handler, RelativeLayout noNetworkLayout, boolean isHome) {
        this.isRedirect = isRedirect;
        this.handler = handler;
        this.noNetworkLayout = noNetworkLayout;
    }

    /**
     * Set false before a reload so the next finished page hides the no-network view.
     */
    public void setErrorState(boolean errorState) {
        this.errorState = errorState;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!isRedirect) {
            // Loading the url here and returning true keeps the navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Because the flag is set, onPageFinished keeps the layout visible for as long as it stays
        // true.
        errorState = true;
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // For example, after an error followed by setErrorState(false), the next finished page
        // hides the layout.
        noNetworkLayout.setVisibility(errorState ? View.VISIBLE : View.GONE);
        if (handler != null) {
            // For example, "about:blank", an empty url, or any page finished while errorState is
            // true gives false.
            boolean injectable = !errorState && !TextUtils.isEmpty(url) && !url.startsWith(Constants.BLANK_PAGE);
            // Queued before MSG_PAGE_FINISHED on the same handler, so the handler learns whether
            // injection is allowed before it finishes the refresh.
            handler.obtainMessage(MSG_PAGE_INJECT, injectable).sendToTarget();
            handler.sendEmptyMessage(MSG_PAGE_FINISHED);
        }
    }
}
