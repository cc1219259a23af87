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
    d.a_2<String> login(@FieldMap Map<String, String> fields);

    @GET("pad/currentWorkstageInfo")
    d.a_2<String> getWorkstageInfo(@QueryMap Map<String, String> params);

    @GET("workstageVisit/visitReasonList")
    d.a_2<String> getVisitReasons(@QueryMap Map<String, String> params);

    @GET("pad/searchUser")
    d.a_2<String> searchUser(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("pad/saveVisit")
    d.a_2<String> saveVisit(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("pad/saveBooking")
    d.a_2<String> saveBooking(@FieldMap Map<String, String> fields);

    @GET("pad/visitPrint")
    d.a_2<String> getVisitPrint(@QueryMap Map<String, String> params);

    @GET("pad/bookingPrint")
    d.a_2<String> getBookingPrint(@QueryMap Map<String, String> params);

    @GET("pad/signList")
    d.a_2<String> getSignList(@QueryMap Map<String, String> params);

    /**
     * Shared by getSign and getSignByGuests in PadService, which send different parameter sets.
     */
    @GET("pad/sign")
    d.a_2<String> getSign(@QueryMap Map<String, String> params);

    /**
     * Unlike most calls here, this path has no "pad/" segment.
     */
    @GET("getImgToken")
    d.a_2<String> getImgToken(@QueryMap Map<String, String> params);
}
