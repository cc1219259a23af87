/*
 * Collects a visitor booking: name, phone with a country calling code, company and party size.
 * Submitting checks the fields in order, shows a toast for the first problem, and otherwise passes
 * the values as type 102 extras to the face step through CheckInFlow. Tapping the area code
 * fetches the country lists, flattens their codes into nationalCodes and shows them in a popup.
 * The chosen code becomes nationalCode.
 */
package com.lanlarex.pad.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanlarex.www.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.R;
import com.lanlarex.pad.adapter.AreaCodeAdapter;
import com.lanlarex.pad.net.api.CommonService;
import com.lanlarex.pad.net.BaseResponseFilter;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.model.ChooseCountryVo;
import com.lanlarex.pad.model.NationalCodeListVo;
import com.lanlarex.pad.utils.CheckInFlow;

import java.util.ArrayList;

public class OrderVisitActivity extends BaseActivity implements AreaCodeAdapter.OnAreaCodeSelectedListener {
    @Bind(R.id.tv_place_name)
    TextView mTvPlaceName;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.area_code)
    TextView area_code;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_company_name)
    EditText mEtCompanyName;
    @Bind(R.id.et_people_number)
    EditText mEtPeopleNumber;
    @Bind(R.id.phone_layout)
    RelativeLayout phone_layout;

    /**
     * Flattened code list shown by the popup; it is cleared and refilled on every area-code tap.
     */
    private ArrayList<NationalCodeListVo> nationalCodes = new ArrayList<>();
    RecyclerView countList;
    PopupWindow popupWindow;
    private AreaCodeAdapter areaCodeAdapter;
    /**
     * Calling code without the plus sign; it is 86 until the user picks another.
     */
    private String nationalCode = "86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_visit);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setViews(mEtName, mEtPhone, mEtCompanyName, mEtPeopleNumber);
        // The workstation name comes from the locally saved BaseInfo.
        mTvPlaceName.setText(BaseInfo.get(this).getWorkstageName());
    }

    public void submitOrder() {
        String name = mEtName.getText().toString();
        String mobile = mEtPhone.getText().toString();
        String companyName = mEtCompanyName.getText().toString();
        String personNum = mEtPeopleNumber.getText().toString();
        // Checks stop at the first empty or bad field, so only one toast shows per tap.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, getString(R.string.name_hint));
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(this, getString(R.string.phone_hint));
        } else if (TextUtils.isEmpty(companyName)) {
            ToastUtils.show(this, getString(R.string.company_name_hint));
        } else if (TextUtils.isEmpty(personNum) || Integer.valueOf(personNum) <= 0) {
            ToastUtils.show(this, getString(R.string.visitor_number_hint));
        } else {
            // Parties larger than 100 are refused.
            if (Integer.valueOf(personNum) > 100) {
                ToastUtils.show(this, getString(R.string.visitor_number_beyond_hint));
            } else {
                //来访预约
                Intent intent = new Intent();
                // Type 102 is the code OrderSuccessActivity treats as a visitor booking.
                intent.putExtra("type", 102);
                intent.putExtra("name", name);
                intent.putExtra("mobile", mobile);
                intent.putExtra("nationalCode", nationalCode);
                intent.putExtra("companyName", companyName);
                // The party size is passed as the raw string, not as an int.
                intent.putExtra("personNum", personNum);
                // Only the extras bundle is passed on; the Intent has no target of its own.
                CheckInFlow.startFaceActivity(OrderVisitActivity.this, intent.getExtras());
            }
        }
    }


    private void loadNationalCodes() {
        // The TypeToken keeps the generic list type so the response can be parsed into
        // ChooseCountryVo items.
        request(CommonService.getInstance().getNationalCodes(), new TypeToken<ArrayList<ChooseCountryVo>>() {
        }.getType(), new BaseResponseFilter<ArrayList<ChooseCountryVo>>() {
            @Override
            public void onResponse(ArrayList<ChooseCountryVo> countries) {
                nationalCodes.clear();
                // Null entries are skipped, and each remaining country's codes are appended in
                // response order.
                for (ChooseCountryVo item : countries) {
                    if (item != null) {
                        nationalCodes.addAll(item.getNationalCodeList());
                    }
                }
                //获取国家区号成功，显示区号列表popwindow
                showAreaCodePopup();
            }
        });
    }

    private void showAreaCodePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
        countList = (RecyclerView) contentView.findViewById(R.id.rv_reason);
        countList.setHasFixedSize(true);
        countList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        areaCodeAdapter = new AreaCodeAdapter(this, nationalCodes);
        areaCodeAdapter.setListener(this);
        countList.setAdapter(areaCodeAdapter);
        // The width is a fixed 810 pixels, not scaled for screen density.
        popupWindow = new PopupWindow(contentView, 810, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // The background drawable lets touches outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dropped below the phone row with a 10-pixel vertical offset.
        VdsAgent.showAsDropDown(popupWindow, phone_layout, 0, 10);
    }

    @OnClick({R.id.tv_submit_order,R.id.area_code})
    public void onViewClicked(View view) {
        // Both bound ids share this handler; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_submit_order:
                submitOrder();
                break;
            case R.id.area_code:
                loadNationalCodes();
                break;
        }
    }

    @Override
    public void onCodeSelected(String code) {
        // Stored without the plus, which is added only for display, so code 44 shows as +44.
        nationalCode = code;
        area_code.setText("+" + code);
        popupWindow.dismiss();
    }
}
