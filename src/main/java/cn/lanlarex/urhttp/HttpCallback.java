package cn.lanlarex.urhttp;

/**
 * 应用层的请求回调
 */
public interface HttpCallback<T> extends ResponseListener<T> {
}
