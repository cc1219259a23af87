/*
 * Abstract header view whose hooks MaterialRefreshLayout calls as a pull moves through its stages.
 * onPullProgress runs while dragging, onRefreshBegin on a release past the threshold, onRefreshEnd
 * from finishRefresh, and onPullReset when the style is attached and after the content slides
 * back. Each two-name pair forwards by default, and every hook is empty here, so a subclass
 * overrides only the stages it draws.
 */
package cn.lanlarex.www.recyclerview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新的头部样式：MaterialRefreshLayout 在下拉、开始刷新、结束刷新、复位时回调它。
 * 子类覆盖需要的回调；duration 是刷新动画一圈的时长（毫秒）。
 */
public abstract class BaseRefreshLayout extends View {

    protected long duration = 1000;

    public BaseRefreshLayout(Context context) {
        super(context);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 回到未下拉的状态，默认交给 onRefreshReset
     */
    public void onPullReset(MaterialRefreshLayout layout) {
        onRefreshReset(layout);
    }

    /**
     * 与 onPullReset 是同一步，子类覆盖其中一个即可
     */
    public void onRefreshReset(MaterialRefreshLayout layout) {
    }

    /**
     * 下拉中，fraction 为下拉距离与触发距离之比（可大于 1）
     */
    public void onPullProgress(MaterialRefreshLayout layout, float fraction) {
    }

    public void onRefreshBegin(MaterialRefreshLayout layout) {
    }

    /**
     * 刷新结束，默认交给 onRefreshComplete
     */
    public void onRefreshEnd(MaterialRefreshLayout layout) {
        onRefreshComplete(layout);
    }

    /**
     * 与 onRefreshEnd 是同一步，子类覆盖其中一个即可
     */
    public void onRefreshComplete(MaterialRefreshLayout layout) {
    }
}
