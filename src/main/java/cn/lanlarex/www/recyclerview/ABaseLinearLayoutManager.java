/*
 * LinearLayoutManager that adds a check for whether the list's first attached child is adapter
 * item 0.
 */
package cn.lanlarex.www.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 能判断列表是否停在第一项的 LinearLayoutManager，供滚动行为使用
 */
public class ABaseLinearLayoutManager extends LinearLayoutManager {

    public ABaseLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 第一个已布局的子 View 是否是第一项（可能只露出一部分）
     */
    public boolean isFirstItemVisible(RecyclerView recyclerView) {
        // An empty list gives false, and so does a child without an adapter position; with item 3
        // as the first child the result is also false.
        return recyclerView.getChildCount() > 0
                && recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0;
    }
}
