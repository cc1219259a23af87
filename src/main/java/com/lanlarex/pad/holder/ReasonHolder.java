/*
 * RecyclerView row holder for one reason text plus a divider, whose fields ButterKnife.bind fills
 * in the constructor through the generated binder.
 */
package com.lanlarex.pad.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlarex.pad.R;

public class ReasonHolder extends RecyclerView.ViewHolder  {

    @Bind(R.id.pw_reason)
    public  TextView mPwReason;
    @Bind(R.id.divider)
    public View divider;

    public ReasonHolder( View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

    }

}
