/*
 * Fills a result row holder's four view fields (head image, name, company line and divider) from
 * the row view. unbind nulls all four again.
 */
package com.lanlarex.pad.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlarex.pad.R;
import com.lanlarex.pad.ui.widget.UWImageView;

public class BeVisitedNameFragment$BeVisitedNameAdapter$ViewHolder$$ViewBinder<T extends com.lanlarex.pad.ui.BeVisitedNameFragment.BeVisitedNameAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, so each row layout must contain all four
    // views.
    view = finder.findRequiredView(source, R.id.imember_head, "field 'mImemberHead'");
    target.mImemberHead = finder.castView(view, R.id.imember_head, "field 'mImemberHead'");
    view = finder.findRequiredView(source, R.id.tv_member_name, "field 'mTvMemberName'");
    target.mTvMemberName = finder.castView(view, R.id.tv_member_name, "field 'mTvMemberName'");
    view = finder.findRequiredView(source, R.id.tv_member_company, "field 'mTvMemberCompany'");
    target.mTvMemberCompany = finder.castView(view, R.id.tv_member_company, "field 'mTvMemberCompany'");
    // The divider is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
  }

  @Override
  public void unbind(T target) {
    target.mImemberHead = null;
    target.mTvMemberName = null;
    target.mTvMemberCompany = null;
    target.mDivider = null;
  }
}
