/*
 * Stand-in for the Alipay SDK's PayTask (a billing service; not served by any registry). It
 * cannot pay: every order is answered unpaid (resultStatus 4000). Only a test may switch it to
 * answer paid (9000), with its own call to setPaidForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    /**
     * The activity is ignored here, while the SDK's PayTask uses it to show the Alipay payment
     * screen.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: true makes the next payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Answers as Alipay does, in its resultStatus. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest && orderInfo != null && !orderInfo.isEmpty() ? "9000" : "4000");
        return result;
    }
}
