/*
 * Generated ButterKnife binder that fills ReasonHolder's reason TextView and divider from the item
 * layout by id, failing if either is absent, and nulls both again in unbind.
 */
package com.lanlarex.pad.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlarex.pad.R;

public class ReasonHolder$$ViewBinder<T extends ReasonHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pw_reason, "field 'mPwReason'");
    target.mPwReason = finder.castView(view, R.id.pw_reason, "field 'mPwReason'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.mPwReason = null;
    target.divider = null;
  }
}
