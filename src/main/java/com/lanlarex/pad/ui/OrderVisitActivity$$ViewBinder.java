/*
 * Connects OrderVisitActivity's eight view fields by id and sends clicks from the area-code text
 * and the submit button to a single onViewClicked handler, which tells them apart by view id.
 * unbind nulls the fields.
 */
package com.lanlarex.pad.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlarex.pad.R;

public class OrderVisitActivity$$ViewBinder<T extends OrderVisitActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with an error naming the quoted field if the id is not in
        // activity_order_visit.
        view = finder.findRequiredView(source, R.id.tv_place_name, "field 'mTvPlaceName'");
        target.mTvPlaceName = finder.castView(view, R.id.tv_place_name, "field 'mTvPlaceName'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
        target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
        // area_code is both a field and a click source, and its listener passes the clicked view
        // so the handler can switch on its id.
        view = finder.findRequiredView(source, R.id.area_code, "field 'area_code' and method 'onViewClicked'");
        target.area_code = finder.castView(view, R.id.area_code, "field 'area_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        // mDivider is declared as a plain View, so it is assigned without castView.
        target.mDivider = view;
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
        target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        view = finder.findRequiredView(source, R.id.et_company_name, "field 'mEtCompanyName'");
        target.mEtCompanyName = finder.castView(view, R.id.et_company_name, "field 'mEtCompanyName'");
        view = finder.findRequiredView(source, R.id.et_people_number, "field 'mEtPeopleNumber'");
        target.mEtPeopleNumber = finder.castView(view, R.id.et_people_number, "field 'mEtPeopleNumber'");
        view = finder.findRequiredView(source, R.id.phone_layout, "field 'phone_layout'");
        target.phone_layout = finder.castView(view, R.id.phone_layout, "field 'phone_layout'");
        // The submit button gets only a listener and no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.tv_submit_order, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; both click listeners stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.mTvPlaceName = null;
        target.mEtName = null;
        target.area_code = null;
        target.mDivider = null;
        target.mEtPhone = null;
        target.mEtCompanyName = null;
        target.mEtPeopleNumber = null;
        target.phone_layout = null;
    }
}
