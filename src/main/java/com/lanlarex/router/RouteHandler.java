package com.lanlarex.router;

import android.content.Context;

/**
 * 路由拦截：Router 打开页面前先问它
 */
public class RouteHandler {

    /**
     * @return true 表示已自行处理，Router 不再打开页面；默认不处理
     */
    public boolean onRoute(Context context, String pageUrl) {
        return false;
    }
}
