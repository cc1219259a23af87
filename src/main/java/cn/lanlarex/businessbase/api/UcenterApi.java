/*
 * Keeps one shared holder for a UcenterService proxy that Retrofit builds from HttpClient's
 * retrofit instance, once, in the private constructor. fetchUcenter sends a GET to user/ucenter
 * with the default request parameters as its query and returns the raw response body as an
 * Observable of String.
 */
package cn.lanlarex.businessbase.api;

import cn.lanlarex.businessbase.http.RequestParams;
import cn.lanlarex.urhttp.HttpClient;

import java.util.Map;

import rx.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * @aboutContent : 个人中心接口
 */

public class UcenterApi {
    private UcenterService service;
    private volatile static UcenterApi instance = null;

    private UcenterApi() {
        service = HttpClient.getInstance().retrofit.create(UcenterService.class);
    }

    /**
     * Double-checked locking on the volatile field: only a caller that still finds it null inside
     * the class lock builds the instance.
     */
    public static UcenterApi getInstance() {
        if (instance == null) {
            synchronized (UcenterApi.class) {
                if (instance == null) {
                    instance = new UcenterApi();
                }
            }
        }
        return instance;
    }

    public Observable<String> fetchUcenter() {
        return service.getUcenter(RequestParams.defaultParams());
    }

    interface UcenterService {
        //个人中心
        @GET("user/ucenter")
        Observable<String> getUcenter(@QueryMap Map<String, String> map);
    }
}
