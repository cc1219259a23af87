/*
 * Builds the web cookie string from the wuid that WebCookieManager holds, through a lazily created
 * singleton; getCookie uses WebCookieManager.wuidKey as the cookie name.
 */
package cn.lanlarex.businessbase.base;

import android.text.TextUtils;

import cn.lanlarex.businessbase.cookie.WebCookieManager;

/**
 * 网页用的 Cookie：WebCookieManager 保存的 wuid
 */
public class CookiesUtils {
    private volatile static CookiesUtils instance = null;

    private CookiesUtils() {
    }

    public static CookiesUtils getInstance() {
        // Double-checked locking: the volatile field makes an instance created inside the lock
        // visible to threads that skip the lock.
        if (instance == null) {
            synchronized (CookiesUtils.class) {
                if (instance == null)
                    instance = new CookiesUtils();
            }
        }
        return instance;
    }

    /**
     * "wuid=值"，没有保存时为空串
     */
    public String getCookie() {
        String wuid = WebCookieManager.getInstance().getWuid();
        if (TextUtils.isEmpty(wuid)) {
            return "";
        }
        return TextUtils.concat(WebCookieManager.wuidKey, "=", wuid).toString();
    }
}
