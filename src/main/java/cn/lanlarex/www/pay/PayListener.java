package cn.lanlarex.www.pay;

/**
 * 支付监听器
 */
public interface PayListener {

    /**
     * 支付成功
     */
    void onSuccess();

    /**
     * 支付失败
     */
    void onFailure();
}
