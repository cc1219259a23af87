/*
 * Connects ScanActivity's preview surface, finder overlay and title to its fields, and sends
 * clicks on two buttons to its handlers. findRequiredView fails with the quoted description if the
 * layout lacks an id. unbind clears only the three fields, so the click listeners stay on their
 * views.
 */
package com.lanlarex.pad.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlarex.pad.R;
import com.lanlarex.pad.ui.widget.ViewfinderView;

public class ScanActivity$$ViewBinder<T extends ScanActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preview_view, "field 'mPreviewView'");
    target.mPreviewView = finder.castView(view, R.id.preview_view, "field 'mPreviewView'");
    view = finder.findRequiredView(source, R.id.viewfinder_view, "field 'mViewfinderView'");
    target.mViewfinderView = finder.castView(view, R.id.viewfinder_view, "field 'mViewfinderView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // The button views are looked up only to attach listeners. No field keeps them, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.tv_handle, "method 'onHandleClick'");
    // The debouncing listener guards against a quick repeated click firing the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onHandleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_switch, "method 'onSwitchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSwitchClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPreviewView = null;
    target.mViewfinderView = null;
    target.mTvTitle = null;
  }
}
