/*
 * Connects MainActivity's layout to its fields and click handler. bind looks up each view by id in
 * the source and stores the welcome and language text views into the activity's fields. It routes
 * clicks on five views to the single onViewClicked, which switches on the view id. unbind clears
 * only the two stored fields, and the click listeners stay on the views.
 */
package com.lanlarex.pad.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlarex.pad.R;

public class MainActivity$$ViewBinder<T extends com.lanlarex.pad.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the layout lacks the
    // id, so a renamed or removed view breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_welcome_text, "field 'mTvWelcomeText'");
    target.mTvWelcomeText = finder.castView(view, R.id.tv_welcome_text, "field 'mTvWelcomeText'");
    view = finder.findRequiredView(source, R.id.language, "field 'mLanguage' and method 'onViewClicked'");
    target.mLanguage = finder.castView(view, R.id.language, "field 'mLanguage'");
    // DebouncingOnClickListener drops repeated clicks posted in the same frame, so a double tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.visitor_member, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.visit_place, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sign, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; after unbind, activity code that reads them sees null.
    target.mTvWelcomeText = null;
    target.mLanguage = null;
  }
}
