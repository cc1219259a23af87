/*
 * Connects SignActivity's two input fields, QR image and place-name label to its fields. The QR
 * image and the sign button both call onQrClick with the clicked view, so that one method must
 * branch on the view id. findRequiredView fails with the quoted description if an id is missing.
 * unbind clears the four fields but leaves the listeners in place. Only the sign button is never
 * stored in a field.
 */
package com.lanlarex.pad.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlarex.pad.R;

public class SignActivity$$ViewBinder<T extends SignActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_reservation_code, "field 'mEtReservationCode'");
    target.mEtReservationCode = finder.castView(view, R.id.et_reservation_code, "field 'mEtReservationCode'");
    view = finder.findRequiredView(source, R.id.et_phone_4end, "field 'mEtPhone4end'");
    target.mEtPhone4end = finder.castView(view, R.id.et_phone_4end, "field 'mEtPhone4end'");
    // This view is both stored in a field and given a click listener, hence the combined
    // description.
    view = finder.findRequiredView(source, R.id.iv_sign_qrcode, "field 'mIvSignQrcode' and method 'onQrClick'");
    target.mIvSignQrcode = finder.castView(view, R.id.iv_sign_qrcode, "field 'mIvSignQrcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onQrClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_place_name, "field 'mTvPlaceName'");
    target.mTvPlaceName = finder.castView(view, R.id.tv_place_name, "field 'mTvPlaceName'");
    view = finder.findRequiredView(source, R.id.tv_sign, "method 'onQrClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onQrClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtReservationCode = null;
    target.mEtPhone4end = null;
    target.mIvSignQrcode = null;
    target.mTvPlaceName = null;
  }
}
