package cn.lanlarex.businessbase.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.lanlarex.businessbase.R;
import cn.lanlarex.www.recyclerview.BaseRecyclerAdapter;
import cn.lanlarex.www.recyclerview.refresh.MaterialRefreshLayout;
import cn.lanlarex.www.recyclerview.refresh.RefreshCallback;

/**
 * Shares LoadListFragment's layout handling: fragment_load_list with the cached root view.
 * The items are pushed in from outside through setItems; nothing is loaded or refreshed here.
 * Subclasses supply the adapter, and may replace the layout manager and the empty view.
 */
public abstract class StaticListFragment<T> extends BaseFragment
        implements RefreshCallback, BaseRecyclerAdapter.OnItemClickListener {

    private static final String TAG = StaticListFragment.class.getSimpleName();

    private LoadListFragment.BaseListAdapter<T> adapter;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    private View noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean firstInflate = rootView == null;
        View view = inflateView(inflater,container,R.layout.fragment_load_list);
        if (firstInflate) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(createLayoutManager());
            recyclerView.setAdapter(getAdapter());
            noDataView = createNoDataView(inflater);
            if (noDataView != null) {
                ((ViewGroup) view.findViewById(R.id.no_data_layout)).addView(noDataView);
                noDataView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * The adapter that holds the items; made by createAdapter on first use.
     */
    protected abstract LoadListFragment.BaseListAdapter<T> createAdapter();

    /**
     * A vertical list unless a subclass overrides it.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * The view shown when setItems gets an empty list; null shows nothing.
     */
    protected View createNoDataView(LayoutInflater inflater) {
        return null;
    }

    public LoadListFragment.BaseListAdapter<T> getAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
            adapter.setOnItemClickListener(this);
        }
        return adapter;
    }

    /**
     * Replaces the shown items; an empty or null list shows the no-data view.
     */
    public void setItems(List<T> items) {
        getAdapter().setItems(items);
        if (noDataView != null) {
            noDataView.setVisibility(getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Row taps and long taps are passed on to this listener by position.
     */
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onItemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        return onItemClickListener != null && onItemClickListener.onItemLongClick(position);
    }

    /**
     * Nothing to load: the items come from setItems.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onRefreshEnd(MaterialRefreshLayout materialRefreshLaout) {
    }

    @Override
    public void onReset() {
    }
}
