package com.lanlarex.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import cn.lanlarex.www.utils.Logger;

/**
 * 页面路由表：页面名 → Activity。地址写作 scheme + 页面名（如 "lanlarex://homePage"），
 * 也可只写页面名；"?" 之后的部分不参与匹配。
 */
public class PageRouter {

    private static final String TAG = PageRouter.class.getSimpleName();
    private static final String SCHEME = "lanlarex://";
    private static final PageRouter INSTANCE = new PageRouter();

    private final Map<String, Class<? extends Activity>> pages = new HashMap<String, Class<? extends Activity>>();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    public String getScheme() {
        return SCHEME;
    }

    /**
     * 登记一个页面，同名的后登记者生效
     */
    public void register(String page, Class<? extends Activity> activity) {
        pages.put(page, activity);
    }

    /**
     * 打开地址对应的页面，intent 的 extras 一并带上（可为 null）
     *
     * @return 没有登记该页面时返回 false
     */
    public boolean open(Context context, String url, Intent intent) {
        Class<? extends Activity> activity = pages.get(pageName(url));
        if (activity == null) {
            Logger.debug(TAG, "no page for " + url);
            return false;
        }
        Intent target = intent == null ? new Intent() : new Intent(intent);
        target.setClass(context, activity);
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
        return true;
    }

    private String pageName(String url) {
        String page = url.startsWith(SCHEME) ? url.substring(SCHEME.length()) : url;
        int query = page.indexOf('?');
        return query >= 0 ? page.substring(0, query) : page;
    }
}
