/*
 * Declares one parameterless Retrofit GET whose absolute URL ignores the base URL and which emits
 * a String.
 */
package com.lanlarex.pad.api;

import retrofit2.http.GET;

public interface TinkerApi {

    @GET("https://m.workspace.example/android/pad/app_android_patch/tinker_path_info.ur")
    rx.Observable<String> getTinkerPathInfo();
}
