/*
 * Starts a WeChat app payment from a server-supplied JSON order, or shows a non-cancelable failure
 * dialog when WeChat is missing or too old for payments. The constructor creates the IWXAPI once.
 * pay first checks that WeChat is installed, then checks its supported API level, and only then
 * parses payInfo into a PayReq, registers the app ID and sends the request.
 */
package cn.lanlarex.www.pay2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lanlarex.www.pay.ResIds;

/**
 * 微信支付
 */

public class WeChatPay implements PayAction {

    private final Activity activity;
    private final String payInfo;
    private final IWXAPI api;

    public WeChatPay(Activity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
        // A null app ID is given here; the real ID from payInfo is registered in pay just before
        // the request is sent.
        this.api = WXAPIFactory.createWXAPI(activity, null);
    }

    @Override
    public void pay() {
        if (!api.isWXAppInstalled()) {
            showFailureDialog(activity.getString(ResIds.StringRes.order_pay_wx_not));
        } else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            showFailureDialog(activity.getString(ResIds.StringRes.order_pay_wx_not2));
        } else {
            JSONObject json;
            try {
                // optString does not throw on missing keys, so an incomplete order is still sent;
                // only unparseable JSON is caught, and it is logged without showing any dialog.
                json = new JSONObject(payInfo);
                PayReq req = new PayReq();
                req.appId = json.optString("appid");
                req.partnerId = json.optString("partnerid");
                req.prepayId = json.optString("prepayid");
                req.nonceStr = json.optString("noncestr");
                req.timeStamp = json.optString("timestamp");
                req.packageValue = json.optString("package");
                req.sign = json.optString("sign");
                api.registerApp(req.appId);
                api.sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void showFailureDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(activity.getString(ResIds.StringRes.order_pay_failure));
        dialog.setMessage(msg);
        dialog.setNegativeButton(activity.getString(ResIds.StringRes.order_pay_failure_order_list),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The button only reports the click to VdsAgent; the dialog still closes
                        // because an AlertDialog button dismisses it by default.
                        VdsAgent.onClick(this, dialog, which);
                    }
                });
        dialog.setCancelable(false);
        VdsAgent.showDialog(dialog.create());
    }

}
