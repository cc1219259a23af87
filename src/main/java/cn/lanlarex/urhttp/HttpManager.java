/*
 * Builds the app's two Retrofit instances over one shared OkHttpClient. When the pad.server system
 * property is set, init points every ServerConfig url at that server. It also adds an interceptor
 * that moves each request to that server's scheme, host and port, and the caller's interceptors
 * run after it. padRetrofit uses ServerConfig.currentUrl as its base and commonRetrofit uses
 * currentMobileUrl. Both fields are null until init runs, and a second init call replaces them.
 */
package cn.lanlarex.urhttp;

import com.lanlarex.pad.config.ServerConfig;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;

/**
 * 网络请求的 Retrofit：padRetrofit 访问工位服务，commonRetrofit 访问公共服务。
 * 系统属性 pad.server（如 http://127.0.0.1:8099/）把所有地址指向该服务器。
 */
public class HttpManager {
    public static final String SERVER_PROPERTY = "pad.server";

    /**
     * volatile so the instance created inside the lock in getInstance is visible to threads that
     * skip the lock.
     */
    private static volatile HttpManager instance = null;

    public Retrofit padRetrofit;
    public Retrofit commonRetrofit;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public void init(Interceptor... interceptors) {
        ServerConfig.resetUrls();
        // The property is read on each init, so it must be set before init is called.
        final String server = System.getProperty(SERVER_PROPERTY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (server != null) {
            ServerConfig.currentUrl = server;
            ServerConfig.currentMobileUrl = server;
            ServerConfig.currentPassportUrl = server;
            ServerConfig.currentImageUrl = server;
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Only the scheme, host and port change; the request's path and query are kept
                    // as they are.
                    HttpUrl target = HttpUrl.get(server);
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        // Added after the server interceptor, so these interceptors see the rewritten url.
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        // One client is shared by both Retrofit instances, so both get the same interceptors and
        // connection pool.
        OkHttpClient client = builder.build();
        padRetrofit = create(client, ServerConfig.currentUrl);
        commonRetrofit = create(client, ServerConfig.currentMobileUrl);
    }

    public <T> T create(Class<T> service) {
        // Services built here always use commonRetrofit; code that calls the pad service must use
        // padRetrofit directly.
        return commonRetrofit.create(service);
    }

    private Retrofit create(OkHttpClient client, String baseUrl) {
        // The scalars converter lets services return raw String bodies, which RequestManager
        // parses itself.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
