package cn.lanlarex.businessbase.base;

/**
 * 请求事件的监听器
 */
public interface RequestListener {
}
