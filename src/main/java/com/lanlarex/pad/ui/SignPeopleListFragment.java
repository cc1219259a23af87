/*
 * Shows visitors in a two-column grid, with each row rendered in one of three states. Row 0 is the
 * fixed first visitor, shown with a disabled icon. A signed visitor shows the already-signed label
 * instead of the icon. Any other visitor gets an enabled icon whose selected state mirrors
 * Visitor.isSelected, which the hosting activity toggles before asking for a redraw. Loading and
 * item clicks come from the StaticListFragment base class.
 */
package com.lanlarex.pad.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lanlarex.www.recyclerview.BaseHolder;

import cn.lanlarex.businessbase.base.LoadListFragment;
import cn.lanlarex.businessbase.base.StaticListFragment;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.Visitor;

public class SignPeopleListFragment extends StaticListFragment<Visitor> {


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns per row.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected LoadListFragment.BaseListAdapter createAdapter() {
        return new SignPeopleListAdapter();
    }

    class SignPeopleListAdapter extends LoadListFragment.BaseListAdapter<Visitor> {


        @Override
        public BaseHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new ItemSignHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_sign, parent, false));
        }

        @Override
        public void onBindItem(BaseHolder holder, int position) {
            // Every branch sets the icon and label visibility explicitly because holders are
            // reused, and a recycled view would otherwise keep the last row's state.
            ItemSignHolder signHolder = (ItemSignHolder) holder;
            Visitor visitor = getItem(position);
            signHolder.mTvName.setText(visitor.getName());
            signHolder.mTvPhone.setText(visitor.getMobile());
            // Position rather than a visitor flag marks the fixed entry, so the first item must be
            // that visitor.
            if (position == 0) {
                signHolder.mIvSignState.setEnabled(false);
                signHolder.mIvSignState.setVisibility(View.VISIBLE);
                signHolder.mTvSignYet.setVisibility(View.GONE);
            } else if (visitor.getIsSigned() > 0) {
                signHolder.mIvSignState.setEnabled(false);
                signHolder.mIvSignState.setVisibility(View.GONE);
                signHolder.mTvSignYet.setVisibility(View.VISIBLE);
            } else {
                signHolder.mIvSignState.setEnabled(true);
                // Only this branch sets the selected state; the other two branches disable the
                // icon or hide it.
                signHolder.mIvSignState.setSelected(visitor.isSelected());
                signHolder.mIvSignState.setVisibility(View.VISIBLE);
                signHolder.mTvSignYet.setVisibility(View.GONE);
            }
        }

        class ItemSignHolder extends BaseHolder {
            @Bind(R.id.tv_name)
            TextView mTvName;
            @Bind(R.id.tv_phone)
            TextView mTvPhone;
            @Bind(R.id.iv_sign_state)
            ImageView mIvSignState;
            @Bind(R.id.tv_sign_yet)
            TextView mTvSignYet;


            /**
             * Views are bound right after the super call, so the fields are ready before
             * onBindItem runs.
             */
            ItemSignHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
