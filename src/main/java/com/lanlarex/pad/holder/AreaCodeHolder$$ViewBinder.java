/*
 * Generated ButterKnife binder for AreaCodeHolder: bind looks up each required view by id in the
 * item layout and stores it in the holder's public fields, casting the two text fields to
 * TextView, and unbind clears all four. A missing id makes findRequiredView fail with the quoted
 * field description in its message.
 */
package com.lanlarex.pad.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlarex.pad.R;

public class AreaCodeHolder$$ViewBinder<T extends AreaCodeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pw_code_name, "field 'pw_code_name'");
    target.pw_code_name = finder.castView(view, R.id.pw_code_name, "field 'pw_code_name'");
    view = finder.findRequiredView(source, R.id.pw_code_number, "field 'pw_code_number'");
    target.pw_code_number = finder.castView(view, R.id.pw_code_number, "field 'pw_code_number'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = view;
  }

  @Override public void unbind(T target) {
    target.pw_code_name = null;
    target.pw_code_number = null;
    target.divider = null;
    target.layout = null;
  }
}
