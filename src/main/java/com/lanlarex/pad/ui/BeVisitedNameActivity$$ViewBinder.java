/*
 * Wires the search screen's keyword field and clear button into the activity's fields. Clicks on
 * the clear button go to onClearClick through a debouncing listener, and unbind nulls both fields
 * again.
 */
package com.lanlarex.pad.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlarex.pad.R;

public class BeVisitedNameActivity$$ViewBinder<T extends com.lanlarex.pad.ui.BeVisitedNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so both views must exist
    // there.
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'mTvClear' and method 'onClearClick'");
    target.mTvClear = finder.castView(view, R.id.tv_clear, "field 'mTvClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClearClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtSearch = null;
    target.mTvClear = null;
  }
}
