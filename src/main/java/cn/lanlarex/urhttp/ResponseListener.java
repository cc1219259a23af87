/*
 * Single-method callback that receives a request's typed result; HttpCallback extends it.
 */
package cn.lanlarex.urhttp;

/**
 * 请求成功的回调
 */
public interface ResponseListener<T> {
    void onResponse(T result);
}
