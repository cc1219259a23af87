/*
 * Reads and writes cookies in the WebView cookie store, and keeps a local copy of the wuid cookie
 * in the CookieFile preferences. putCookie reads the url's current cookie header, parses it into a
 * map, sets one key and writes every entry back before flushing. getCookie parses the header the
 * same way. syncWebCookie copies the WebView's wuid for baseUrl into the preferences when no local
 * value exists yet. Most instance methods are synchronized on the single instance; getCookieString
 * and syncWebCookie are not.
 */
package cn.lanlarex.businessbase.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.lanlarex.businessbase.base.AppContext;
import cn.lanlarex.businessbase.http.UrlConstants;
import cn.lanlarex.www.utils.Logger;
import cn.lanlarex.www.utils.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @aboutContent : Web 缓存
 */

public class WebCookieManager {
    private static final String TAG = WebCookieManager.class.getName();
    private volatile static WebCookieManager instance = null;

    /**
     * Used both as the cookie name and as the preference key for the wuid.
     */
    public static String wuidKey = "wuid";

    private WebCookieManager() {

    }

    public static WebCookieManager getInstance() {
        if (instance == null) {
            synchronized (WebCookieManager.class) {
                if (instance == null)
                    instance = new WebCookieManager();
            }
        }
        return instance;
    }


    /**
     * A null context writes nothing. A null map, or any other exception, is printed and swallowed.
     */
    public synchronized void setCookies(Context context, String httpUrl, HashMap<String, String> hashMap) {
        if (context != null) {
            try {
                // CookieSyncManager must exist before CookieManager is used on older platforms,
                // and its sync is the flush used before Lollipop.
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    // Each entry is written as "key=value" against httpUrl, one setCookie call per
                    // entry.
                    String cookieString = (String) TextUtils.concat(entry.getKey(), "=", entry.getValue());
                    cookieManager.setCookie(httpUrl, cookieString);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected Context getContext() {
        return AppContext.getInstance().getContext();
    }

    public synchronized void saveCookies(Context context, String httpUrl, HashMap<String, String> hashMap) {
        setCookies(context, httpUrl, hashMap);
    }

    public synchronized void putCookie(Context context, String httpUrl, String key, String value) {
        // Writes back every cookie visible for the url, not just key. With "a=1; wuid=x",
        // putCookie(wuid, y) sets both a=1 and wuid=y again.
        HashMap<String, String> maps = parseCookies(getCookieString(httpUrl));
        maps.put(key, value);
        saveCookies(context, httpUrl, maps);
    }

    /**
     * CookieManager returns null when the url has no cookies, and parseCookies turns that into an
     * empty map.
     */
    public String getCookieString(String httpUrl) {
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(httpUrl);
    }

    public synchronized String getCookie(String httpUrl, String key) {
        HashMap<String, String> maps = parseCookies(getCookieString(httpUrl));
        // Null when the key is absent.
        return maps.get(key);
    }

    public synchronized String getWuid() {
        // Empty string when no wuid has been saved in CookieFile.
        return (String) PrefsUtil.getValue(getContext(), "CookieFile", wuidKey, "");
    }


    /**
     * Writes into the same CookieFile preferences that getWuid reads. apply updates memory at once
     * and writes to disk asynchronously.
     */
    public synchronized void putPreference(String key, String value) {
        SharedPreferences sp = getContext().getSharedPreferences(
                "CookieFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Splits "a=1; b=2" on ';' and then at the first '=', so "t=x=y" gives t -> "x=y" and "k="
     * gives k -> "". Entries with no '=', such as "flag", are dropped. Null or empty input gives an
     * empty map.
     */
    public synchronized HashMap<String, String> parseCookies(String cookies) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(cookies)) {
            if (cookies.length() > 0) {
                String[] arr = cookies.split(";");
                for (int i = 0; i < arr.length; i++) {
                    String item = arr[i];
                    String[] items = item.split("=", 2);
                    if (items.length > 1) {
                        String key = items[0];
                        String value = items[1];
                        // Keys and values are trimmed, so the space after each ';' is dropped and
                        // " b = 2" gives b -> "2". A segment such as "=v" is stored under the
                        // empty key.
                        if (!TextUtils.isEmpty(key)) {
                            key = key.trim();
                        }
                        if (!TextUtils.isEmpty(value)) {
                            value = value.trim();
                        }
                        hashMap.put(key, value);
                    }
                }
            }
        }
        return hashMap;
    }


    /**
     * Only fills a missing local wuid; when CookieFile already holds one, nothing changes.
     */
    public final void syncWebCookie() {
        String localCookie = getWuid();
        String webCookie = getCookie(UrlConstants.baseUrl, wuidKey);
        if (TextUtils.isEmpty(localCookie)) {
            Logger.debug(TAG, "synchronizeWebCookie webCookie===" + webCookie);
            putPreference(wuidKey, webCookie);
        }
    }
}
