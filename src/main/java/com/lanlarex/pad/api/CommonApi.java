/*
 * Declares two Retrofit GETs that send the caller's map as query parameters; the second one's
 * absolute URL bypasses the base URL.
 */
package com.lanlarex.pad.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CommonApi {

    @GET("passport/getNationalCodes")
    rx.Observable<String> getNationalCodes(@QueryMap Map<String, String> params);

    @GET("https://m.workspace.example/appCommon/android_pad.html")
    rx.Observable<String> getAndroidPadPage(@QueryMap Map<String, String> params);
}
