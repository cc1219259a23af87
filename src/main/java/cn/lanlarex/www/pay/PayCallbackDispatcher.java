/*
 * Acts as one process-wide PayListener that fans a payment result out to every registered listener
 * in the order they were added, then empties the list. Each registration therefore hears at most
 * one result, and a listener must be added again for the next payment.
 */
package cn.lanlarex.www.pay;

import java.util.ArrayList;

/**
 * 支付结果监听事件分发器
 */
public class PayCallbackDispatcher implements PayListener {
    private ArrayList<PayListener> listeners;
    /**
     * Double-checked locking: volatile makes a thread that skips the synchronized block see a
     * fully constructed instance, and the second null check stops two racing threads from each
     * creating one.
     */
    private volatile static PayCallbackDispatcher instance = null;

    private PayCallbackDispatcher() {
        listeners = new ArrayList<>();
    }

    public static PayCallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (PayCallbackDispatcher.class) {
                if (instance == null) {
                    instance = new PayCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public void addListener(PayListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void onSuccess() {
        for (PayListener listener : listeners) {
            listener.onSuccess();
        }
        // The list is cleared after the loop rather than inside it, because removing entries while
        // iterating would throw ConcurrentModificationException.
        clearListeners();
    }

    @Override
    public void onFailure() {
        for (PayListener listener : listeners) {
            listener.onFailure();
        }
        clearListeners();
    }
}
