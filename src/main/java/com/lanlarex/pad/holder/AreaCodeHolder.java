/*
 * RecyclerView row holder exposing a name text, a number text, a divider and the row layout as
 * public fields for the adapter.
 */
package com.lanlarex.pad.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlarex.pad.R;

public class AreaCodeHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.pw_code_name)
    public TextView pw_code_name;
    @Bind(R.id.pw_code_number)
    public TextView pw_code_number;
    @Bind(R.id.divider)
    public View divider;
    @Bind(R.id.layout)
    public View layout;

    public AreaCodeHolder(View itemView) {
        super(itemView);
        // Fills the @Bind fields from itemView; they stay null until this returns.
        ButterKnife.bind(this, itemView);
    }
}
