/*
 * Response listener whose shouldSkip can bypass BaseActivity's default error handling; by default
 * it never skips.
 */
package cn.lanlarex.businessbase.callback;

import cn.lanlarex.urhttp.ResponseListener;
import cn.lanlarex.urhttp.error.HttpError;

/**
 * 通过接口请求回调处理
 */
public abstract class ApiCallback<T> implements ResponseListener<T> {
    public boolean shouldSkip(HttpError error) {
        return false;
    }
}
