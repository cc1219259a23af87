/*
 * Keeps one process-wide table from page names to Activity classes. register fills it, and open
 * reduces an address to a name by removing the scheme and the query, then starts the matched
 * Activity with a copied Intent. Router calls open only after its interceptor declines.
 */
package com.lanlarex.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import cn.lanlarex.www.utils.Logger;

/**
 * Page routes: page name → Activity. An address is the scheme + page name (such as
 * "lanlarex://homePage") or the page name alone; anything after "?" is not matched.
 */
public class PageRouter {

    private static final String TAG = PageRouter.class.getSimpleName();
    private static final String SCHEME = "lanlarex://";
    private static final PageRouter INSTANCE = new PageRouter();

    /**
     * Names are matched exactly and case-sensitively.
     */
    private final Map<String, Class<? extends Activity>> pages = new HashMap<String, Class<? extends Activity>>();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    public String getScheme() {
        return SCHEME;
    }

    /**
     * Registers a page; a later registration of the same name wins.
     */
    public void register(String page, Class<? extends Activity> activity) {
        pages.put(page, activity);
    }

    /**
     * Opens the page of the address with the extras of intent (which may be null).
     *
     * @return false when no such page is registered
     */
    public boolean open(Context context, String url, Intent intent) {
        Class<? extends Activity> activity = pages.get(pageName(url));
        if (activity == null) {
            Logger.debug(TAG, "no page for " + url);
            return false;
        }
        // The caller's Intent is copied, so setClass does not change it; a null intent opens the
        // page with no extras.
        Intent target = intent == null ? new Intent() : new Intent(intent);
        target.setClass(context, activity);
        // Starts from the given context as it is; no Intent flags are added.
        context.startActivity(target);
        return true;
    }

    private String pageName(String url) {
        String page = url.startsWith(SCHEME) ? url.substring(SCHEME.length()) : url;
        int query = page.indexOf('?');
        // If the address is just the scheme, the name is "", which matches only a page registered
        // under "".
        return query >= 0 ? page.substring(0, query) : page;
    }
}
