/*
 * Routes a finished check-in to the right server call and then to the success screen.
 * dispatchPrintType flattens the incoming Bundle into a string map for the request and reads its
 * numeric "type" key to pick one of four cases. Each case stores a "list" of PrintInfo entries
 * back into the same Bundle and calls one of three submit methods. Each submit method sends the
 * map, adds the server's answer (a visit id, a booking id or a visited name) to the Bundle, and
 * hands it to startOrderSuccess, which opens OrderSuccessActivity and finishes the caller.
 * startFaceActivity is the earlier step that forwards a Bundle to FaceppActivity.
 */
package com.lanlarex.pad.utils;

import android.content.Intent;
import android.os.Bundle;

import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.bean.Interviewee;
import com.lanlarex.pad.bean.OrderResult;
import com.lanlarex.pad.bean.PrintInfo;
import com.lanlarex.pad.bean.Visitor;
import com.lanlarex.pad.net.BaseResponseFilter;
import com.lanlarex.pad.net.api.PadService;
import com.lanlarex.pad.ui.FaceppActivity;
import com.lanlarex.pad.ui.OrderSuccessActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckInFlow {

    /**
     * Forwards the whole Bundle as extras and finishes the caller, so back navigation does not
     * return to it.
     */
    public static void startFaceActivity(final BaseActivity activity, final Bundle bundle){

        BaseInfo.get(activity);

        Intent intent = new Intent(activity, FaceppActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void dispatchPrintType(final BaseActivity activity, final Bundle bundle) {
        Map<String, String> map = new HashMap<>();

        // Every non-null extra becomes a string through toString, Parcelables and lists included,
        // which is why the 103 and 104 cases strip those keys before sending.
        for (String key : bundle.keySet()) {
            if (bundle.get(key) != null) {
                map.put(key, bundle.get(key).toString());
            }
        }

        // The "type" key must be present and numeric, because a missing key gives
        // Integer.valueOf(null), which throws NumberFormatException. Removing it keeps type out of
        // the request map. A type outside 101 to 104 matches no case, and nothing is sent.
        final int type = Integer.valueOf(map.remove("type"));
        switch (type) {
            case 101://自助身份录入

                // The map was built before this "list" is added, so the list goes only to the next
                // screen and not to the server.
                PrintInfo printInfo = new PrintInfo(bundle.getString("name"), "");
                ArrayList<PrintInfo> printInfos = new ArrayList<>();
                printInfos.add(printInfo);
                bundle.putParcelableArrayList("list", printInfos);
                submitVisit(activity, map, bundle);
                break;

            case 102://自助到访抵达
                // personNum must be a numeric string in the Bundle; for example "3" gives a
                // PrintInfo with a count of 3.
                PrintInfo info = new PrintInfo(bundle.getString("name"), "", Integer.valueOf(bundle.getString("personNum")));
                ArrayList<PrintInfo> infos = new ArrayList<>();
                infos.add(info);
                bundle.putParcelableArrayList("list", infos);
                submitBooking(activity, map, bundle);
                break;

            case 103://台签
                map.remove("data");
                map.remove("list");

                ArrayList<PrintInfo> visitorInfos = new ArrayList<>();
                // The Visitor list under "list" is replaced in the Bundle by one PrintInfo per
                // visitor, each carrying the same code, so two visitors give two entries.
                ArrayList<Visitor> visitors = bundle.getParcelableArrayList("list");
                for (Visitor visitor : visitors) {
                    visitorInfos.add(new PrintInfo(visitor.getName(), bundle.getString("code")));
                }
                bundle.putParcelableArrayList("list", visitorInfos);
                submitVisitedName(activity, map, bundle);
                break;

            case 104://自助邀约到访
                map.remove("interviewee");
                Interviewee interviewee = bundle.getParcelable("interviewee");
                PrintInfo intervieweeInfo = new PrintInfo(interviewee.getName(), bundle.getString("code"), interviewee.getPersonNum());
                ArrayList<PrintInfo> intervieweeInfos = new ArrayList<>();
                intervieweeInfos.add(intervieweeInfo);
                bundle.putParcelableArrayList("list", intervieweeInfos);
                submitVisitedName(activity, map, bundle);
                break;
        }

    }



    private static void submitVisit(final BaseActivity activity, Map<String, String> map, final Bundle bundle) {

        // The map is the request body. On a response, the returned visit id joins the Bundle
        // before the success screen opens.
        activity.request(PadService.getInstance().saveVisit(map), OrderResult.class, new BaseResponseFilter<OrderResult>() {
            @Override
            public void onResponse(OrderResult orderResult) {
                bundle.putInt("visitId", orderResult.getVisitId());
                startOrderSuccess(activity, bundle);
            }
        });
    }

    private static void submitBooking(final BaseActivity activity, Map<String, String> map, final Bundle bundle) {

        activity.request(PadService.getInstance().saveBooking(map), OrderResult.class, new BaseResponseFilter<OrderResult>() {
            @Override
            public void onResponse(OrderResult orderResult) {
                bundle.putInt("bookingId", orderResult.getBookingId());
                startOrderSuccess(activity, bundle);
            }

        });
    }

    private static void submitVisitedName(final BaseActivity activity, Map<String, String> map, final Bundle bundle) {
        // The 103 and 104 cases both land here. The response body is read as a plain String and
        // stored as "visitedName".
        activity.request(PadService.getInstance().getSign(map), String.class, new BaseResponseFilter<String>() {

            @Override
            public void onResponse(String visitedName) {
                bundle.putString("visitedName", visitedName);
                startOrderSuccess(activity, bundle);
            }
        });
    }

    /**
     * Finishing the caller after startActivity takes the check-in screen off the back stack.
     */
    private static void startOrderSuccess(BaseActivity activity, Bundle bundle) {
        Intent intent = new Intent(activity, OrderSuccessActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }
}
