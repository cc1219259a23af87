/*
 * Binds the sign count label and sign button to SignPeopleListActivity and sends clicks on the
 * button to onSignClick. unbind clears both fields but leaves the listener attached.
 */
package com.lanlarex.pad.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlarex.pad.R;

public class SignPeopleListActivity$$ViewBinder<T extends SignPeopleListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sign_count, "field 'mTvSignCount'");
    target.mTvSignCount = finder.castView(view, R.id.tv_sign_count, "field 'mTvSignCount'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'mTvSign' and method 'onSignClick'");
    target.mTvSign = finder.castView(view, R.id.tv_sign, "field 'mTvSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSignClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvSignCount = null;
    target.mTvSign = null;
  }
}
