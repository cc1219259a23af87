/*
 * Lazily creates one shared PadService whose PadApi proxy comes from HttpManager's padRetrofit,
 * and turns typed arguments into the string maps those endpoints take. Most methods start from
 * CommonParams.getCommonParams and add their own keys; saveVisit, saveBooking and getSign instead
 * run the caller's map through CommonParams.addLangParam. Each method returns a raw Observable,
 * and nothing is sent until a caller subscribes.
 */
package com.lanlarex.pad.net.api;

import cn.lanlarex.urhttp.HttpManager;
import com.lanlarex.pad.net.CommonParams;
import com.lanlarex.pad.api.PadApi;

import java.util.Map;

public class PadService {

    private static volatile PadService instance = null;

    private PadApi api;

    private PadService() {
        api = HttpManager.getInstance().padRetrofit.create(PadApi.class);
    }

    /**
     * Uses the same volatile double-checked locking as CommonService.
     */
    public static PadService getInstance() {
        if (instance == null) {
            synchronized (PadService.class) {
                if (instance == null) {
                    instance = new PadService();
                }
            }
        }
        return instance;
    }

    public rx.Observable login(String padNo) {
        Map<String, String> fields = CommonParams.getCommonParams();
        // Map.put replaces any padNo the common map already holds.
        fields.put("padNo", padNo);
        return api.login(fields);
    }

    public rx.Observable getWorkstageInfo() {
        Map<String, String> params = CommonParams.getCommonParams();
        return api.getWorkstageInfo(params);
    }

    public rx.Observable getVisitReasons() {
        Map<String, String> params = CommonParams.getCommonParams();
        return api.getVisitReasons(params);
    }

    public rx.Observable searchUser(String strMobile) {
        Map<String, String> params = CommonParams.getCommonParams();
        // The number is sent under the key input, not mobile.
        params.put("input", strMobile);
        return api.searchUser(params);
    }

    public rx.Observable saveVisit(Map<String, String> fields) {
        Map<String, String> params = CommonParams.addLangParam(fields);
        return api.saveVisit(params);
    }

    public rx.Observable saveBooking(Map<String, String> fields) {
        Map<String, String> params = CommonParams.addLangParam(fields);
        return api.saveBooking(params);
    }

    public rx.Observable getVisitPrint(int visitId) {
        Map<String, String> params = CommonParams.getCommonParams();
        // Ids go out as decimal strings; for example, visitId 42 becomes "42".
        params.put("visitId", String.valueOf(visitId));
        return api.getVisitPrint(params);
    }

    public rx.Observable getBookingPrint(int bookingId) {
        Map<String, String> params = CommonParams.getCommonParams();
        params.put("bookingId", String.valueOf(bookingId));
        return api.getBookingPrint(params);
    }

    public rx.Observable getSignList(String code, String mobile) {
        Map<String, String> params = CommonParams.getCommonParams();
        params.put("code", code);
        // The mobile argument is sent under the key lastMobile.
        params.put("lastMobile", mobile);
        return api.getSignList(params);
    }

    public rx.Observable getSign(Map<String, String> fields) {
        Map<String, String> params = CommonParams.addLangParam(fields);
        return api.getSign(params);
    }

    /**
     * Calls the same pad/sign endpoint as getSign, but builds the query from the common params
     * plus code and guestIds instead of a caller's map.
     */
    public rx.Observable getSignByGuests(String code, String guestIds) {
        Map<String, String> params = CommonParams.getCommonParams();
        params.put("code", code);
        params.put("guestIds", guestIds);
        return api.getSign(params);
    }

    public rx.Observable getImgToken() {
        Map<String, String> params = CommonParams.getCommonParams();
        return api.getImgToken(params);
    }
}
