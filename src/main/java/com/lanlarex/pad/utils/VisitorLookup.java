/*
 * Looks up a reservation code on the server and starts the matching check-in path. The code's
 * first letter, in either case, picks between a list of visitors (type 103) and a single
 * interviewee (type 104), and any other start shows an error toast. A successful lookup fills an
 * Intent's extras with type, code, lastMobile and the result. Those extras then go to
 * CheckInFlow.startFaceActivity, or to a list screen when several visitors come back. Failures of
 * both lookups go through handleLookupError.
 */
package com.lanlarex.pad.utils;

import android.app.Activity;
import android.content.Intent;

import cn.lanlarex.urhttp.error.HttpError;
import cn.lanlarex.www.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.Interviewee;
import com.lanlarex.pad.bean.Visitor;
import com.lanlarex.pad.net.BaseResponseFilter;
import com.lanlarex.pad.net.api.PadService;
import com.lanlarex.pad.ui.SignActivity;
import com.lanlarex.pad.ui.SignPeopleListActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VisitorLookup {

    public static void lookupByCode(BaseActivity activity, String code, String lastMobile) {

        // code must not be null. An "a" or "A" prefix asks for a list of visitors and "c" or "C"
        // for one interviewee. Both use the same getSignList call and differ only in how the
        // response is parsed.
        if (code.toLowerCase().startsWith("a")) {
            lookupVisitors(activity, code, lastMobile);
        } else if (code.toLowerCase().startsWith("c")) {
            lookupInterviewee(activity, code, lastMobile);
        } else {
            ToastUtils.show(activity, R.string.reservation_code_error);
        }

    }

    private static void lookupVisitors(final BaseActivity activity, final String code, final String lastMobile) {
        // The TypeToken keeps the generic element type, so the response is parsed as a list of
        // Visitor.
        Type type = new TypeToken<ArrayList<Visitor>>() {
        }.getType();

        activity.request(PadService.getInstance().getSignList(code, lastMobile), type, new BaseResponseFilter<ArrayList<Visitor>>() {
            @Override
            public void onResponse(ArrayList<Visitor> data) {
                Intent intent = new Intent(activity, SignPeopleListActivity.class);
                intent.putExtra("type", 103);
                intent.putParcelableArrayListExtra("data", data);
                intent.putExtra("code", code);
                intent.putExtra("lastMobile", lastMobile);
                // With exactly one visitor the list screen is skipped: that visitor is put as the
                // selection and the extras go straight to face capture. The Intent's target class
                // is not carried over, because only its extras are passed on.
                if (data.size() == 1) {
                    ArrayList<Visitor> visitors = new ArrayList<>();
                    visitors.add(data.get(0));
                    putVisitors(intent, visitors);
                    CheckInFlow.startFaceActivity(activity, intent.getExtras());
                } else {
                    activity.startActivity(intent);
                }
            }

            @Override
            public boolean shouldSkip(HttpError error) {
                VisitorLookup.handleLookupError(activity, error);
                return true;
            }

        });
    }

    /**
     * Puts nothing when the list is null or empty. Otherwise the ids are joined with commas in
     * list order, so ids 5 and 9 give "5,9", and the visitors go under "list", the key CheckInFlow
     * reads in case 103.
     */
    public static void putVisitors(Intent intent, ArrayList<Visitor> visitors) {
        if (visitors != null && visitors.size() != 0) {
            StringBuffer guestIds = new StringBuffer();
            for (int i = 0; i < visitors.size(); i++) {
                if (i != 0) {
                    guestIds.append(",");
                }
                guestIds.append(visitors.get(i).getId());
            }
            intent.putParcelableArrayListExtra("list", visitors);
            intent.putExtra("guestIds", guestIds.toString());
        }
    }

    private static void lookupInterviewee(final BaseActivity activity, final String code, final String lastMobile) {
        activity.request(PadService.getInstance().getSignList(code, lastMobile), Interviewee.class, new BaseResponseFilter<Interviewee>() {
            @Override
            public void onResponse(Interviewee interviewee) {
                // An Intent with no target is used only to build the extras Bundle for the face
                // screen.
                Intent intent = new Intent();
                intent.putExtra("type", 104);
                intent.putExtra("interviewee", interviewee);
                intent.putExtra("code", code);
                intent.putExtra("lastMobile", lastMobile);
                CheckInFlow.startFaceActivity(activity, intent.getExtras());
            }

            @Override
            public boolean shouldSkip(HttpError error) {
                VisitorLookup.handleLookupError(activity, error);
                return true;
            }
        });
    }


    private static void handleLookupError(Activity activity, HttpError error) {
        int errorCode = error.getCode();
        // The -111 code shows the message in an alert that must be closed by hand; every other
        // code shows it as a toast.
        if (errorCode == -111) {
            VisitorLookup.showError(activity, error.getMessage());
        } else {
            ToastUtils.show(activity, error.getMessage());
            // On -112, any screen other than SignActivity opens SignActivity with CLEAR_TOP, which
            // clears the activities above an existing instance, and then finishes itself.
            if (errorCode == -112 && !(activity instanceof SignActivity)) {
                Intent intent = new Intent(activity, SignActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }


    private static void showError(Activity activity, String message) {
        // With no listener, the alert's OK button only closes it.
        DialogUtils.showAlert(activity, message, null);
    }
}
