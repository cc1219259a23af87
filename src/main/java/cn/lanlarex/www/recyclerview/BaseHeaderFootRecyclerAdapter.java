/*
 * Adds public load-more state to BaseRecyclerAdapter; nothing here sets isLoading or calls
 * loadListener, so whoever starts a load manages both.
 */
package cn.lanlarex.www.recyclerview;

/**
 * 可加载更多的列表适配器：isLoading 为 true 时正在加载，loadListener 由列表页设置，
 * 滚动行为（GroupScrollBehavior）下拉松手后调用它加载。
 */
public abstract class BaseHeaderFootRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public boolean isLoading = false;

    public OnLoadListener loadListener;

    public interface OnLoadListener {
        void onLoad();
    }
}
