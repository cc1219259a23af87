package cn.lanlarex.businessbase.base;

import android.app.ActivityThread;
import android.content.Context;
import android.text.TextUtils;

/**
 * Builds the cookie string the web pages get, from the "wuid" that WebCookieManager stores in
 * the "CookieFile" prefs.
 */
public class CookiesUtils {
    private static final String COOKIE_FILE = "CookieFile";
    private static final String WUID_KEY = "wuid";
    private volatile static CookiesUtils instance = null;

    private CookiesUtils() {
    }

    public static CookiesUtils getInstance() {
        if (instance == null) {
            synchronized (CookiesUtils.class) {
                if (instance == null)
                    instance = new CookiesUtils();
            }
        }
        return instance;
    }

    /**
     * Returns "wuid=&lt;value&gt;", or "" when no wuid is stored or there is no application yet.
     */
    public String getCookie() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        String wuid = context.getSharedPreferences(COOKIE_FILE, Context.MODE_PRIVATE).getString(WUID_KEY, "");
        if (TextUtils.isEmpty(wuid)) {
            return "";
        }
        return TextUtils.concat(WUID_KEY, "=", wuid).toString();
    }

    /**
     * The running application; the same prefs file as WebCookieManager's context.
     */
    protected Context getContext() {
        return ActivityThread.currentApplication();
    }
}
