/*
 * Callback pair notified when a MaterialRefreshLayout refresh ends and when it resets.
 */
package cn.lanlarex.www.recyclerview.refresh;

public interface RefreshCallback {
    void onRefreshEnd(MaterialRefreshLayout materialRefreshLaout);

    void onReset();
}
