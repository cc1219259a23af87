/*
 * Lazily built singleton around a Retrofit service with two GET endpoints whose first path segment
 * is the order type string. pay forwards the caller's query map; queryPayIng builds default params
 * plus the payNumber. Both return untyped Rx observables for the caller to subscribe to.
 */
package cn.lanlarex.leasebase.pay;

import cn.lanlarex.businessbase.http.RequestParams;
import cn.lanlarex.urhttp.HttpManager;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class PayApi {

    private static volatile PayApi instance = null;

    private PayService service;

    private PayApi() {
        service = HttpManager.getInstance().create(PayService.class);
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static PayApi getInstance() {
        if (instance == null) {
            synchronized (PayApi.class) {
                if (instance == null) {
                    instance = new PayApi();
                }
            }
        }
        return instance;
    }

    public rx.Observable pay(String type, Map<String, String> data) {
        return service.pay(type, data);
    }

    public rx.Observable queryPayIng(String type, String payNumber) {
        Map<String, String> params = RequestParams.defaultParams();
        params.put("payNumber", payNumber);
        return service.payIng(type, params);
    }

    interface PayService {
        /**
         * With type "meetingroomOrder" this requests "meetingroomOrder/pay", with the map entries
         * as query parameters.
         */
        @GET("{type}/pay")
        rx.Observable<String> pay(@Path("type") String type, @QueryMap Map<String, String> data);

        @GET("{type}/payIng")
        rx.Observable<String> payIng(@Path("type") String type, @QueryMap Map<String, String> data);
    }


}
