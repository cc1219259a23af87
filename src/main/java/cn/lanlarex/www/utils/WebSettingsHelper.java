package cn.lanlarex.www.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.lanlarex.businessbase.http.UrlConstants;

/**
 * Applies the settings every app WebView shares.
 */
public class WebSettingsHelper {
    private volatile static WebSettingsHelper instance = null;

    private WebSettingsHelper() {
    }

    public static WebSettingsHelper getInstance() {
        if (instance == null) {
            synchronized (WebSettingsHelper.class) {
                if (instance == null)
                    instance = new WebSettingsHelper();
            }
        }
        return instance;
    }

    /**
     * Turns JavaScript and DOM storage on, and writes each "key=value" of cookie (pairs split by
     * ';') for the web pages at UrlConstants.webUrl. An empty cookie writes nothing.
     */
    public void applySettings(WebView webView, String cookie) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (!TextUtils.isEmpty(cookie)) {
            for (String pair : cookie.split(";")) {
                if (!TextUtils.isEmpty(pair.trim())) {
                    cookieManager.setCookie(UrlConstants.webUrl, pair.trim());
                }
            }
            cookieManager.flush();
        }
    }
}
