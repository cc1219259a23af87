/*
 * Base list fragment that inflates fragment_load_list through BaseFragment's cached root view and
 * leaves loadData and the RefreshCallback methods to subclasses. It also declares the adapter type
 * that list fragments use.
 */
package cn.lanlarex.businessbase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanlarex.businessbase.R;
import cn.lanlarex.www.recyclerview.BaseHeaderFootRecyclerAdapter;
import cn.lanlarex.www.recyclerview.refresh.RefreshCallback;

public abstract class LoadListFragment<T> extends BaseFragment implements RefreshCallback {

    private static final String TAG = LoadListFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_load_list);
    }


    /**
     * Adds nothing to BaseHeaderFootRecyclerAdapter; it only gives list fragments a shared adapter
     * type.
     */
    public static abstract class BaseListAdapter<T> extends BaseHeaderFootRecyclerAdapter<T> {

    }
}
