/*
 * Declares the Retrofit endpoints the pad client uses, each emitting its response as a String
 * through an RxJava Observable. login, saveVisit and saveBooking are form-encoded POSTs whose map
 * becomes the form body; the rest are GETs whose map becomes query parameters. Paths are relative,
 * so they resolve against the base URL of whichever Retrofit instance creates this interface.
 */
package com.lanlarex.pad.api;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PadApi {

    @FormUrlEncoded
    @POST("pad/login")
    rx.Observable<String> login(@FieldMap Map<String, String> fields);

    @GET("pad/currentWorkstageInfo")
    rx.Observable<String> getWorkstageInfo(@QueryMap Map<String, String> params);

    @GET("workstageVisit/visitReasonList")
    rx.Observable<String> getVisitReasons(@QueryMap Map<String, String> params);

    @GET("pad/searchUser")
    rx.Observable<String> searchUser(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("pad/saveVisit")
    rx.Observable<String> saveVisit(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("pad/saveBooking")
    rx.Observable<String> saveBooking(@FieldMap Map<String, String> fields);

    @GET("pad/visitPrint")
    rx.Observable<String> getVisitPrint(@QueryMap Map<String, String> params);

    @GET("pad/bookingPrint")
    rx.Observable<String> getBookingPrint(@QueryMap Map<String, String> params);

    @GET("pad/signList")
    rx.Observable<String> getSignList(@QueryMap Map<String, String> params);

    @GET("pad/sign")
    rx.Observable<String> getSign(@QueryMap Map<String, String> params);

    @GET("getImgToken")
    rx.Observable<String> getImgToken(@QueryMap Map<String, String> params);
}
