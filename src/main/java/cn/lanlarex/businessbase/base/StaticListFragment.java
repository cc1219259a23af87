package cn.lanlarex.businessbase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanlarex.businessbase.R;
import cn.lanlarex.www.recyclerview.refresh.RefreshCallback;

/**
 * Shares LoadListFragment's layout handling: fragment_load_list with the cached root view.
 * Subclasses supply loadData and the refresh callbacks.
 */
public abstract class StaticListFragment<T> extends BaseFragment implements RefreshCallback {

    private static final String TAG = StaticListFragment.class.getSimpleName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater,container,R.layout.fragment_load_list);
    }

}
