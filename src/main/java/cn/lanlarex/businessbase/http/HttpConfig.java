/*
 * Eagerly created singleton that keeps the Context passed to init; the stored context is null
 * until init is called.
 */
package cn.lanlarex.businessbase.http;

import android.content.Context;

/**
 * 业务模块的网络配置：保存应用的 Context
 */
public class HttpConfig {
    private static final HttpConfig instance = new HttpConfig();
    private Context context;

    public static HttpConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
