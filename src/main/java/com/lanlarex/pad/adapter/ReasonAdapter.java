/*
 * Lists visit reasons from VisitReasonVo entries and reports a tap to OnReasonSelectedListener
 * with the shown name and the reason's id. The name is getReasonName under the Simplified Chinese
 * locale and getReasonNameEn under any other. The id is read only in the click handler, where
 * String.valueOf turns it into text.
 */
package com.lanlarex.pad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanlarex.businessbase.language.LanguageHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lanlarex.pad.R;
import com.lanlarex.pad.holder.ReasonHolder;
import com.lanlarex.pad.model.VisitReasonVo;

import java.util.ArrayList;
import java.util.Locale;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonHolder> {

    private Context mContext;
    private ArrayList<VisitReasonVo> mReasons;
    private OnReasonSelectedListener mListener;

    public ReasonAdapter(Context context, ArrayList<VisitReasonVo> reasons) {
        mContext = context;
        mReasons = reasons;
    }

    @Override
    public ReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row view is created without the RecyclerView's
        // layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pop_reason, null);
        return new ReasonHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReasonHolder holder, final int position) {
        // Only the last row hides its divider; a recycled holder shows it again.
        if (position == mReasons.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Checked on each bind, so rows follow the current language whenever they are rebound.
        Locale locale = LanguageHelper.getCurrentLocale(mContext);
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            holder.mPwReason.setText(mReasons.get(position).getReasonName());
        } else {
            holder.mPwReason.setText(mReasons.get(position).getReasonNameEn());
        }
        holder.mPwReason.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The name is read back from the TextView, so it is in whichever language was
                // bound, not always the Chinese name.
                String reason = holder.mPwReason.getText().toString();
                // String.valueOf gives the id as text, so an id of 7 is passed as "7".
                String reasonId = String.valueOf(mReasons.get(position).getId());
                mListener.onReasonSelected(reason, reasonId);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mReasons == null) {
            return 0;
        }
        return mReasons.size();
    }

    public void setListener(OnReasonSelectedListener listener) {
        mListener = listener;
    }

    public interface OnReasonSelectedListener {
        /**
         * reason is the displayed name; id is the reason's id as a string.
         */
        void onReasonSelected(String reason, String id);
    }

}
