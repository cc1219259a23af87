/*
 * Joins ApiCallback and HttpCallback for one response type; shouldSkip returns false for every
 * response unless a subclass overrides it.
 */
package com.lanlarex.pad.net;

import cn.lanlarex.businessbase.callback.ApiCallback;
import cn.lanlarex.urhttp.HttpCallback;
import cn.lanlarex.urhttp.bean.ResponseResult;

public abstract class BaseResponseFilter<T> extends ApiCallback<T> implements HttpCallback<T> {
    public boolean shouldSkip(ResponseResult response) {
        return false;
    }
}
