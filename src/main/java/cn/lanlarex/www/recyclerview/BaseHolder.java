/*
 * ViewHolder that only passes the item view on to RecyclerView.ViewHolder; the adapters here use
 * it as their holder type.
 */
package cn.lanlarex.www.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项的 ViewHolder 基类
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
