/*
 * Connects OrderMemberActivity's form layout to its nine view fields. It sends clicks on five
 * views (reason, visitee, back, area code and submit) to the single onViewClicked, which switches
 * on the view id. Every lookup is required, so bind only succeeds against a layout holding all
 * these ids. unbind clears all nine fields but leaves the listeners attached.
 */
package com.lanlarex.pad.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlarex.pad.R;

public class OrderMemberActivity$$ViewBinder<T extends com.lanlarex.pad.ui.OrderMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description names the field or method it serves, and that text appears in the failure
    // when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    // A view that is both a field and a click target is looked up once, stored, and then given a
    // listener, so its description mentions both.
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'mTvReason' and method 'onViewClicked'");
    target.mTvReason = finder.castView(view, R.id.tv_reason, "field 'mTvReason'");
    // Each listener is a separate DebouncingOnClickListener that drops repeated clicks posted in
    // the same frame. It then forwards the clicked view so onViewClicked can tell the five sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name_be_visited, "field 'mTvNameBeVisited' and method 'onViewClicked'");
    target.mTvNameBeVisited = finder.castView(view, R.id.tv_name_be_visited, "field 'mTvNameBeVisited'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.tv_back, "field 'mTvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_text_reason, "field 'mTvTextReason'");
    target.mTvTextReason = finder.castView(view, R.id.tv_text_reason, "field 'mTvTextReason'");
    view = finder.findRequiredView(source, R.id.area_code, "field 'area_code' and method 'onViewClicked'");
    target.area_code = finder.castView(view, R.id.area_code, "field 'area_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phone_layout'");
    target.phone_layout = finder.castView(view, R.id.phone_layout, "field 'phone_layout'");
    view = finder.findRequiredView(source, R.id.tv_place_name, "field 'mTvPlaceName'");
    target.mTvPlaceName = finder.castView(view, R.id.tv_place_name, "field 'mTvPlaceName'");
    // The submit button gets a listener but no field; submitOrder reads the other fields instead.
    view = finder.findRequiredView(source, R.id.tv_submit_order, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind, activity code that reads these fields, such as submitOrder, sees null.
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvReason = null;
    target.mTvNameBeVisited = null;
    target.mTvBack = null;
    target.mTvTextReason = null;
    target.area_code = null;
    target.phone_layout = null;
    target.mTvPlaceName = null;
  }
}
