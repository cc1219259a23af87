/*
 * PayAction that takes orderInfo from the server's JSON, runs Alipay's PayTask on a worker thread
 * and reports the outcome on the UI thread through PayCallbackDispatcher. A payInfo that cannot be
 * parsed and a status other than paid both report failure; only the paid status reports success.
 */
package cn.lanlarex.www.pay2;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import cn.lanlarex.www.pay.PayCallbackDispatcher;

/**
 * 支付宝支付：把服务器给的 orderInfo 交给支付宝，结果经 PayCallbackDispatcher 告诉监听者
 */
public class AlipayStrategy implements PayAction {

    /** Alipay's resultStatus for a paid order; every other status counts as a failure. */
    private static final String PAID = "9000";

    private final Activity activity;
    /**
     * The server's JSON reply; pay reads its "orderInfo" string.
     */
    private final String payInfo;

    public AlipayStrategy(Activity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    /**
     * PayTask blocks until Alipay answers, so it runs on its own thread; the result is reported
     * on the main thread. A reply without orderInfo fails without asking Alipay.
     */
    @Override
    public void pay() {
        final String orderInfo;
        try {
            // getString also throws when payInfo is not valid JSON at all, and that case takes the
            // same failure path.
            orderInfo = new JSONObject(payInfo).getString("orderInfo");
        } catch (JSONException e) {
            report(false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result map uses Alipay's field names; only resultStatus is read.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // A missing status compares unequal, so it counts as a failure.
                report(PAID.equals(result.get("resultStatus")));
            }
        }).start();
    }

    private void report(final boolean paid) {
        // The dispatcher is always called on the UI thread, whichever thread called report.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    PayCallbackDispatcher.getInstance().onSuccess();
                } else {
                    PayCallbackDispatcher.getInstance().onFailure();
                }
            }
        });
    }
}
