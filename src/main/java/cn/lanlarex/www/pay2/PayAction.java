/*
 * Contract for a payment method; each implementation starts one payment flow when pay is called.
 */
package cn.lanlarex.www.pay2;

/**
 * 支付动作
 */
public interface PayAction {

    void pay();

}
