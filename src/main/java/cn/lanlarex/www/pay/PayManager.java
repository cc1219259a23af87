/*
 * Starts a payment for one Activity and remembers the request so it can be repeated. pay stores
 * the type and order parameters, builds an AlipayStrategy or WeChatPay action through
 * createStrategy, and calls its pay method. retryPay repeats the last call with the stored values.
 * Results come back through the shared PayCallbackDispatcher, so listeners should be registered
 * with registerListener before pay is called.
 */
package cn.lanlarex.www.pay;

import android.app.Activity;

import cn.lanlarex.www.pay2.AlipayStrategy;
import cn.lanlarex.www.pay2.PayAction;
import cn.lanlarex.www.pay2.WeChatPay;

public class PayManager {

    private Activity activity;
    private String orderInfo;
    private PayType payType;

    /**
     * @param activity 当前的Activity
     */
    public PayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 用于发起支付请求
     *
     * @param type      支付方式
     * @param orderInfo 支付参数
     */
    public void pay(PayManager.PayType type, String orderInfo) {
        // Both values are kept so that retryPay can reissue exactly this request later.
        this.payType=type;
        this.orderInfo=orderInfo;
        // 执行调起支付操作
        createStrategy(type, orderInfo).pay();
    }

    /**
     * 按支付方式编号发起支付请求
     *
     * @param type      支付方式(Alipay=1,WeChat=3)
     * @param orderInfo 支付参数
     */
    public void payByType(int type, String orderInfo){
        // These codes match the PayType values: 1 selects Alipay and 3 selects WeChat. Any other
        // code, for example 2, starts no payment and gives no callback.
        if (type==1){
            pay(PayType.ALIPAY,orderInfo);
        }else if (type==3){
            pay(PayType.WXPAY,orderInfo);
        }
    }

    /**
     * 注册支付结果监听
     */
    public PayManager registerListener(PayListener listener) {
        PayCallbackDispatcher.getInstance().addListener(listener);
        // Returns this so that registration can be chained in front of pay.
        return this;
    }

    /**
     * 判断使用那种方式支付
     *
     * @param type      支付方式
     * @param orderInfo 支付信息
     */
    private PayAction createStrategy(PayType type, String orderInfo) {
        PayAction action = null;
        switch (type) {
            case ALIPAY:
                action = new AlipayStrategy(activity, orderInfo);
                break;
            case WXPAY:
                action = new WeChatPay(activity,orderInfo);
                break;
        }
        return action;
    }

    public enum PayType {
        /*使用支付宝支付*/
        ALIPAY(1),
        /*使用微信支付*/
        WXPAY(3);

        /**
         * Holds the numeric code that payByType accepts; createStrategy switches on the enum
         * constant, not on this number.
         */
        int value;

        PayType(int value) {
            this.value = value;
        }
    }

    public void retryPay(){
        pay(payType,orderInfo);
    }
}
