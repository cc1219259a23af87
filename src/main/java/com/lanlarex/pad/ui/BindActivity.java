/*
 * Shows this pad's device code and whether the pad is bound to a place. The user can copy the code
 * or ask the server to check the binding. refreshBindState derives the bound flag from the stored
 * BaseInfo's workstage name. That flag decides which texts show, whether the back button is
 * visible and whether the system back key works. A check logs in with the device code, saves the
 * returned info, derives the flag again, and shows a dialog. Confirming that dialog finishes the
 * screen with RESULT_OK only on success.
 */
package com.lanlarex.pad.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanlarex.urhttp.error.HttpError;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.R;
import com.lanlarex.pad.net.api.PadService;
import com.lanlarex.pad.net.BaseResponseFilter;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.utils.DeviceUtils;
import com.lanlarex.pad.utils.DialogUtils;

public class BindActivity extends BaseActivity {

    @Bind(R.id.tv_bind_state)
    TextView mTvBindState;
    @Bind(R.id.tv_des)
    TextView mTvDes;
    @Bind(R.id.tv_device_code)
    TextView mTvDeviceCode;
    @Bind(R.id.tv_back)
    TextView mTvBack;
    private String deviceCode;
    /**
     * Stays false until refreshBindState runs in onCreate, so back is blocked until then.
     */
    private boolean bound=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        showDeviceCode();
        refreshBindState();
    }

    private void showDeviceCode() {
        // Kept in a field so copyDeviceCode copies exactly the value shown.
        deviceCode = DeviceUtils.getDeviceCode(this);
        mTvDeviceCode.setText(deviceCode);

    }

    private void refreshBindState() {
        BaseInfo info = BaseInfo.get(this);
        String placeName = null;
        if (info != null) {
            placeName = info.getWorkstageName();
        }
        // A missing BaseInfo, or a null or empty workstage name, counts as unbound.
        bound=!TextUtils.isEmpty(placeName);
        mTvBack.setVisibility(bound?View.VISIBLE:View.GONE);
        // When bound, the place name fills the bind_place text, for example the stored workstage
        // name of the place.
        String bindState = bound ? getString(R.string.bind_place, placeName) : getString(R.string.unbind_place);
        String des = getString(bound?R.string.bind_place_des:R.string.unbind_place_des);
        mTvBindState.setText(bindState);
        mTvDes.setText(des);
    }

    private void checkBind() {
        // Logs in with the device code as the identity; the response decides whether the pad is
        // bound.
        request(PadService.getInstance().login(DeviceUtils.getDeviceCode(this)), BaseInfo.class, new BaseResponseFilter<BaseInfo>() {
            @Override
            public void onResponse(BaseInfo info) {
                // A null body saves nothing and shows no dialog. Info without a workstage name
                // leaves the pad unbound, so the failure dialog shows.
                if (info != null) {
                    info.save(BindActivity.this);
                    refreshBindState();
                    // bound was just set again from the saved info, so the dialog reports success
                    // only when the response carried a workstage name.
                    showBindDialog(bound,info.getWorkstageName());
                }
            }
            @Override
            public boolean shouldSkip(HttpError e) {
                // Any HTTP error shows the failure dialog.
                showBindDialog(false,null);
                return true;
            }
        });
    }

    private void showBindDialog(final boolean success,String placeName) {
        DialogUtils.showAlert(this,success ? getString(R.string.bind_dialog_tip_yes, placeName) : getString(R.string.bind_dialog_tip_no), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A failed check leaves this screen open, so the user can copy the code again or
                // retry.
                if (success){
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * All three ids share this handler; the switch sends each to its action by view id.
     */
    @OnClick({R.id.copy, R.id.tv_check_bind,R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copy:
                copyDeviceCode();
                break;
            case R.id.tv_check_bind:
                checkBind();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void copyDeviceCode() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The device code goes to the clipboard as plain text labelled "deviceMac".
        ClipData clipData = ClipData.newPlainText("deviceMac", deviceCode);
        cmb.setPrimaryClip(clipData);
        Toast toast = Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onBackPressed() {
        // back is only allowed once the device is bound to a place
        if(bound){
            super.onBackPressed();
        }
    }
}
