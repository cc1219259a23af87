package com.lanlarex.router;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转入口：先交给 RouteHandler，未处理的交给 PageRouter 打开登记的页面
 */
public class Router {

    private static final Router INSTANCE = new Router();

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
     * @param intent 带给页面的 extras，可为 null
     * @return 页面被处理或打开时返回 true
     */
    public boolean openWithIntent(Context context, String url, Intent intent) {
        if (routeHandler != null && routeHandler.onRoute(context, url)) {
            return true;
        }
        return PageRouter.getInstance().open(context, url, intent);
    }
}
