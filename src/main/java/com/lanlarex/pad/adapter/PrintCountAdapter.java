/*
 * Shows a list of integer counts, one per row as its decimal text, and passes the tapped count to
 * the OnCountSelectedListener. It reuses ReasonHolder and the item_pop_reason layout, filling only
 * mPwReason and the divider.
 */
package com.lanlarex.pad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lanlarex.pad.R;
import com.lanlarex.pad.holder.ReasonHolder;

import java.util.ArrayList;

public class PrintCountAdapter extends RecyclerView.Adapter<ReasonHolder> {

    private Context mContext;
    private ArrayList<Integer> mCounts;
    private OnCountSelectedListener mListener;

    public PrintCountAdapter(Context context, ArrayList<Integer> counts) {
        mContext = context;
        mCounts = counts;
    }

    @Override
    public ReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pop_reason, parent, false);
        return new ReasonHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReasonHolder holder, final int position) {
        // The last row's divider is GONE and takes no space, while others are VISIBLE; with 4
        // counts only position 3 hides it, and a recycled holder is reset either way.
        holder.divider.setVisibility(position == mCounts.size() - 1 ? View.GONE : View.VISIBLE);
        Integer count = mCounts.get(position);
        holder.mPwReason.setText(String.valueOf(count));
        holder.mPwReason.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The Integer from the list is unboxed to int for onCountSelected; the listener
                // must already be set.
                mListener.onCountSelected(mCounts.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mCounts == null) {
            return 0;
        }
        return mCounts.size();
    }

    public void setListener(OnCountSelectedListener listener) {
        mListener = listener;
    }

    public interface OnCountSelectedListener {
        void onCountSelected(int num);
    }

}
