/*
 * Single entry point for navigation. An optional RouteHandler is asked first, and only when it is
 * absent or returns false does the address go to PageRouter. The scheme it reports is
 * PageRouter's.
 */
package com.lanlarex.router;

import android.content.Context;
import android.content.Intent;

/**
 * Opens pages: the RouteHandler gets each route first; what it does not handle PageRouter opens.
 */
public class Router {

    private static final Router INSTANCE = new Router();

    /**
     * Null until set; a later set replaces it, and setting null removes interception.
     */
    private RouteHandler routeHandler;

    public static Router getInstance() {
        return INSTANCE;
    }

    public String getScheme() {
        return PageRouter.getInstance().getScheme();
    }

    public void setRouteHandler(RouteHandler routeHandler) {
        this.routeHandler = routeHandler;
    }

    public boolean open(Context context, String url) {
        return openWithIntent(context, url, null);
    }

    /**
     * @param intent extras for the page; may be null
     * @return true when the route was handled or the page opened
     */
    public boolean openWithIntent(Context context, String url, Intent intent) {
        // A route the handler takes returns true without using intent; the intent reaches only
        // PageRouter.
        if (routeHandler != null && routeHandler.onRoute(context, url)) {
            return true;
        }
        return PageRouter.getInstance().open(context, url, intent);
    }
}
