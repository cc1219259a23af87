/*
 * Base interceptor that declines every route; overriding onRoute and installing the override with
 * Router.setRouteHandler is how a route is taken over.
 */
package com.lanlarex.router;

import android.content.Context;

/**
 * Route interceptor: Router asks it before opening a page.
 */
public class RouteHandler {

    /**
     * @return true when it handled the route itself and Router opens no page; by default false
     */
    public boolean onRoute(Context context, String pageUrl) {
        return false;
    }
}
