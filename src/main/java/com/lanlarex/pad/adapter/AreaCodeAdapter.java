/*
 * Supplies a RecyclerView with one row per NationalCodeListVo, showing a region name and its
 * national code, and hands the code of a tapped row to the listener given through setListener. The
 * region name comes from getRegion when the app locale equals Locale.SIMPLIFIED_CHINESE and from
 * getRegionEn for every other locale. The list is kept by reference, so changes the caller makes
 * to it appear once the RecyclerView rebinds.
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
import com.lanlarex.pad.holder.AreaCodeHolder;
import com.lanlarex.pad.model.NationalCodeListVo;

import java.util.ArrayList;
import java.util.Locale;

public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeHolder> {

    private Context mContext;
    /**
     * Kept by reference; a null list gives zero rows in getItemCount, but binding indexes it
     * directly.
     */
    private ArrayList<NationalCodeListVo> mAreaCodes;
    /**
     * Must be set through setListener before any row is tapped, since the click handler calls it
     * without a null check.
     */
    private OnAreaCodeSelectedListener mListener;

    public AreaCodeAdapter(Context context, ArrayList<NationalCodeListVo> areaCodes) {
        mContext = context;
        mAreaCodes = areaCodes;
    }

    @Override
    public AreaCodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pop_areacode, null);
        return new AreaCodeHolder(view);
    }

    @Override
    public void onBindViewHolder(AreaCodeHolder holder, final int position) {
        // Only the last row hides its divider; a recycled holder shows it again.
        if (position == mAreaCodes.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The locale is read again on every bind, so a language switch takes effect on the next
        // rebind without a new adapter.
        Locale locale = LanguageHelper.getCurrentLocale(mContext);
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            holder.pw_code_name.setText(mAreaCodes.get(position).getRegion());
        } else {
            holder.pw_code_name.setText(mAreaCodes.get(position).getRegionEn());

        }
        holder.pw_code_number.setText(mAreaCodes.get(position).getNationalCode());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // position is the value captured when this row was bound; with three codes,
                // tapping the last row reads index 2.
                String code = mAreaCodes.get(position).getNationalCode();
                mListener.onCodeSelected(code);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mAreaCodes == null) {
            return 0;
        }
        return mAreaCodes.size();
    }

    public void setListener(OnAreaCodeSelectedListener listener) {
        mListener = listener;
    }

    public interface OnAreaCodeSelectedListener {
        void onCodeSelected(String code);
    }
}
