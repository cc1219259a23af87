/*
 * Connects OrderSuccessActivity's annotated view fields to views looked up by id in the source,
 * and sends clicks on the print-count row and the print button to the activity's handlers. unbind
 * clears the same five fields.
 */
package com.lanlarex.pad.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlarex.pad.R;

public class OrderSuccessActivity$$ViewBinder<T extends OrderSuccessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, and the quoted text names
        // the field in that error, so every bound id must exist in activity_order_success.
        view = finder.findRequiredView(source, R.id.tv_state, "field 'mTvState'");
        target.mTvState = finder.castView(view, R.id.tv_state, "field 'mTvState'");
        view = finder.findRequiredView(source, R.id.tv_des, "field 'mTvDes'");
        target.mTvDes = finder.castView(view, R.id.tv_des, "field 'mTvDes'");
        view = finder.findRequiredView(source, R.id.rl_print_count, "field 'mRlPrintCount' and method 'onPrintCountClick'");
        target.mRlPrintCount = finder.castView(view, R.id.rl_print_count, "field 'mRlPrintCount'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onPrintCountClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrintCountClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_name_be_visited, "field 'mTvNameBeVisited'");
        target.mTvNameBeVisited = finder.castView(view, R.id.tv_name_be_visited, "field 'mTvNameBeVisited'");
        view = finder.findRequiredView(source, R.id.tv_print, "field 'mTvPrint' and method 'onViewClicked'");
        target.mTvPrint = finder.castView(view, R.id.tv_print, "field 'mTvPrint'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Only the view fields are cleared; the click listeners set in bind stay attached to their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mTvState = null;
        target.mTvDes = null;
        target.mRlPrintCount = null;
        target.mTvNameBeVisited = null;
        target.mTvPrint = null;
    }
}
