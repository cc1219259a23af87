/*
 * Binds the name label, phone label, sign-state icon and already-signed label inside a single list
 * row to the row holder's fields. findRequiredView fails if the row layout lacks one of the ids.
 * unbind clears all four fields. No listeners are set here; clicks are handled through the list's
 * item click listener.
 */
package com.lanlarex.pad.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lanlarex.pad.R;

public class SignPeopleListFragment$SignPeopleListAdapter$ItemSignHolder$$ViewBinder<T extends SignPeopleListFragment.SignPeopleListAdapter.ItemSignHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.iv_sign_state, "field 'mIvSignState'");
    target.mIvSignState = finder.castView(view, R.id.iv_sign_state, "field 'mIvSignState'");
    view = finder.findRequiredView(source, R.id.tv_sign_yet, "field 'mTvSignYet'");
    target.mTvSignYet = finder.castView(view, R.id.tv_sign_yet, "field 'mTvSignYet'");
  }

  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvPhone = null;
    target.mIvSignState = null;
    target.mTvSignYet = null;
  }
}
