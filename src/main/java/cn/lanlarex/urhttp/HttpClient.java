/*
 * Singleton holding HttpManager's commonRetrofit as it was when this class first loaded;
 * HttpManager.init must run before that, or retrofit stays null.
 */
package cn.lanlarex.urhttp;

import retrofit2.Retrofit;

/**
 * 业务模块的接口用的 Retrofit（与 HttpManager.commonRetrofit 相同）
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();

    public final Retrofit retrofit = HttpManager.getInstance().commonRetrofit;

    public static HttpClient getInstance() {
        return instance;
    }
}
