/*
 * Wires the bind screen's four text views into the activity's fields. It puts debouncing click
 * listeners on the back, copy and check-bind views. All three call the same onViewClicked, which
 * tells them apart by view id. Copy and check-bind are bound only for their clicks and are never
 * stored, so unbind clears just the four fields.
 */
package com.lanlarex.pad.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlarex.pad.R;

public class BindActivity$$ViewBinder<T extends com.lanlarex.pad.ui.BindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bind_state, "field 'mTvBindState'");
    target.mTvBindState = finder.castView(view, R.id.tv_bind_state, "field 'mTvBindState'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'mTvDes'");
    target.mTvDes = finder.castView(view, R.id.tv_des, "field 'mTvDes'");
    view = finder.findRequiredView(source, R.id.tv_device_code, "field 'mTvDeviceCode'");
    target.mTvDeviceCode = finder.castView(view, R.id.tv_device_code, "field 'mTvDeviceCode'");
    // The back view is both stored in mTvBack and given a click listener; its description names
    // both uses.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.tv_back, "field 'mTvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The same local is reused for a click-only binding; no field receives this view.
    view = finder.findRequiredView(source, R.id.copy, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_bind, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvBindState = null;
    target.mTvDes = null;
    target.mTvDeviceCode = null;
    target.mTvBack = null;
  }
}
