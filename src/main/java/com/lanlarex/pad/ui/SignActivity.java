/*
 * Sign-in screen where a visitor enters a reservation code and the last four digits of a phone
 * number, or taps the QR image to open ScanActivity instead. Both paths end in
 * VisitorLookup.lookupByCode with a code and phone digits. The header shows the workstage name
 * taken from BaseInfo.
 */
package com.lanlarex.pad.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanlarex.www.utils.ToastUtils;

import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.utils.VisitorLookup;

public class SignActivity extends BaseActivity {

    @Bind(R.id.et_reservation_code)
    EditText mEtReservationCode;
    @Bind(R.id.et_phone_4end)
    EditText mEtPhone4end;
    @Bind(R.id.iv_sign_qrcode)
    ImageView mIvSignQrcode;
    @Bind(R.id.tv_place_name)
    TextView mTvPlaceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setViews(mEtPhone4end, mEtReservationCode);
        // The place name comes from BaseInfo each time the screen is created.
        mTvPlaceName.setText(BaseInfo.get(this).getWorkstageName());
    }

    @OnClick({R.id.tv_sign, R.id.iv_sign_qrcode})
    public void onQrClick(View view) {
        // The two ids are the only views bound to this handler.
        switch (view.getId()) {
            case R.id.tv_sign:
                submitSign();
                break;
            case R.id.iv_sign_qrcode:
                Intent intent = new Intent(this, ScanActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Example: code "R8" with phone "123" fails the length check and shows the phone hint. Code
     * "R8" with "1234" triggers the lookup. An empty code is reported before the phone is checked.
     */
    private void submitSign() {
        String code = mEtReservationCode.getText().toString();
        String phone = mEtPhone4end.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, R.string.reservation_code_hint);
        } else if (TextUtils.isEmpty(phone) || phone.length() != 4) {
            ToastUtils.show(this, R.string.phone_4end_hint);
        } else {
            VisitorLookup.lookupByCode(this, code, phone);
        }
    }
}
