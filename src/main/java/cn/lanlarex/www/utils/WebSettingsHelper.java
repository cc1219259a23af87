/*
 * Lazily created singleton that enables JavaScript and DOM storage on a WebView and copies a
 * cookie string into the web cookie store.
 */
package cn.lanlarex.www.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.lanlarex.businessbase.cookie.WebCookieManager;
import cn.lanlarex.businessbase.http.UrlConstants;

/**
 * Applies the settings every app WebView shares.
 */
public class WebSettingsHelper {
    /**
     * volatile makes the fully built instance visible to threads that skip the lock.
     */
    private volatile static WebSettingsHelper instance = null;

    private WebSettingsHelper() {
    }

    public static WebSettingsHelper getInstance() {
        if (instance == null) {
            synchronized (WebSettingsHelper.class) {
                // The second check inside the lock makes sure two racing callers create only one
                // instance.
                if (instance == null)
                    instance = new WebSettingsHelper();
            }
        }
        return instance;
    }

    /**
     * Turns JavaScript and DOM storage on, and writes each "key=value" of cookie (pairs split by
     * ';') for the web pages at UrlConstants.webUrl.
     */
    public void applySettings(WebView webView, String cookie) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        WebCookieManager cookies = WebCookieManager.getInstance();
        // Cookies are stored under UrlConstants.webUrl, using the WebView's own context.
        cookies.setCookies(webView.getContext(), UrlConstants.webUrl, cookies.parseCookies(cookie));
    }
}
