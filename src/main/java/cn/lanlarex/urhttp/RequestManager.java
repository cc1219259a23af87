/*
 * Runs a Retrofit call that yields the raw response body and turns the body into a typed result
 * for a screen. send subscribes on the io scheduler, delivers on the main thread and keeps every
 * subscription in one CompositeSubscription, so cancelAll can drop them all. The body is read as a
 * ResponseResult. Code 200 passes the data element through parse to onSuccess. Any other code, an
 * unreadable body or a network failure becomes an ApiError. onFinish acts as a gate before either
 * outcome.
 */
package cn.lanlarex.urhttp;

import android.app.Activity;

import cn.lanlarex.urhttp.bean.ResponseResult;
import cn.lanlarex.urhttp.error.ApiError;
import cn.lanlarex.urhttp.error.HttpError;
import cn.lanlarex.www.utils.GsonUtil;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 发送页面的请求：读取应答的 code/message/data，把 data 转成所要的类型；页面销毁时取消。
 */
public class RequestManager {
    /**
     * clear() unsubscribes everything but leaves the composite usable, so send still works after
     * cancelAll.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public RequestManager(Activity activity) {
    }

    public <T> void send(Observable<String> service, final Type type, final RequestCallback<T> callback) {
        // Called on the caller's thread before the request is subscribed.
        callback.onStart();
        subscriptions.add(service
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onFinish runs first on failure too; returning false suppresses onError,
                        // for example once the screen no longer wants results.
                        if (callback.onFinish()) {
                            callback.onError(new ApiError(HttpError.NETWORK_ERROR, e.getMessage()));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        if (!callback.onFinish()) {
                            return;
                        }
                        T result;
                        try {
                            ResponseResult response = GsonUtil.getGson().fromJson(body, ResponseResult.class);
                            // Gson returns null for an empty body, which becomes ApiError(-1,
                            // body).
                            if (response == null || !response.isSuccess()) {
                                // For a non-200 code the server's own code and message reach the
                                // screen, for example code 401 becomes ApiError(401, message).
                                callback.onError(response == null
                                        ? new ApiError(HttpError.NETWORK_ERROR, body)
                                        : new ApiError(response.getCode(), response.getMessage()));
                                return;
                            }
                            // Inside the try, so data that does not fit the requested type becomes
                            // a NETWORK_ERROR instead of crashing the stream.
                            result = parse(response.getData(), type);
                        } catch (RuntimeException e) {
                            callback.onError(new ApiError(HttpError.NETWORK_ERROR, e.getMessage()));
                            return;
                        }
                        // Outside the try, so an exception thrown by onSuccess itself is not
                        // reported as a parse error.
                        callback.onSuccess(result);
                    }
                }));
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(JsonElement data, Type type) {
        // Missing data or a JSON null gives onSuccess a null result even when the request
        // succeeded.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            // For String, a primitive gives its text without quotes (data "abc" gives abc, 12
            // gives "12"), and an object or array gives its JSON text.
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return GsonUtil.getGson().fromJson(data, type);
    }

    public void cancelAll() {
        subscriptions.clear();
    }

    /**
     * onStart runs before the request; onSuccess or onError only follow a call to onFinish that
     * returned true, and all of these run on the main thread except onStart.
     */
    public interface RequestCallback<T> {
        void onStart();

        /**
         * 请求结束时调用；返回 false 时不再回调结果
         */
        boolean onFinish();

        void onSuccess(T result);

        void onError(ApiError error);
    }
}
