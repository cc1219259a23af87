/*
 * Collects a visitor's name, phone, area code, visit reason and the person being visited, then
 * hands them to the face check-in flow. Reasons and area codes are fetched from the server each
 * time their views are clicked. Each is shown in a popup list whose adapter calls back
 * onReasonSelected or onCodeSelected. The visitee comes back from BeVisitedNameActivity through
 * onActivityResult. submitOrder stops at the first empty field with a toast, and otherwise bundles
 * the values with the stored visitee and calls CheckInFlow.
 */
package com.lanlarex.pad.ui;

import android.app.Activity;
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
import com.lanlarex.pad.adapter.ReasonAdapter;
import com.lanlarex.pad.net.BaseResponseFilter;
import com.lanlarex.pad.net.api.CommonService;
import com.lanlarex.pad.net.api.PadService;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.bean.UserVo;
import com.lanlarex.pad.model.ChooseCountryVo;
import com.lanlarex.pad.model.NationalCodeListVo;
import com.lanlarex.pad.model.VisitReasonVo;
import com.lanlarex.pad.utils.CheckInFlow;

import java.util.ArrayList;

public class OrderMemberActivity extends BaseActivity implements AreaCodeAdapter.OnAreaCodeSelectedListener, ReasonAdapter.OnReasonSelectedListener {

	@Bind(R.id.tv_back)
	TextView mTvBack;
	@Bind(R.id.tv_place_name)
	TextView mTvPlaceName;
	@Bind(R.id.tv_name_be_visited)
	TextView mTvNameBeVisited;
	@Bind(R.id.tv_reason)
	TextView mTvReason;
	@Bind(R.id.tv_text_reason)
	TextView mTvTextReason;
	@Bind(R.id.et_name)
	EditText mEtName;
	@Bind(R.id.et_phone)
	EditText mEtPhone;
	@Bind(R.id.area_code)
	TextView area_code;
	@Bind(R.id.phone_layout)
	RelativeLayout phone_layout;

	/**
	 * Request code that onActivityResult matches for the visitee picker.
	 */
	public static int beVisitedRequestCode = 1;

	/**
	 * Holds whichever popup was created last, reasons or area codes; both selection callbacks
	 * dismiss through this field.
	 */
	private PopupWindow popupWindow;
	private RecyclerView recyclerView;
	private ReasonAdapter reasonAdapter;
	private AreaCodeAdapter areaCodeAdapter;
	private ArrayList<VisitReasonVo> reasons;

	/**
	 * Set in onReasonSelected. submitOrder declares its own local reason from the label, but it
	 * sends reasonId from here, which is null until a reason is chosen.
	 */
	private String reason;
	private String reasonId;
	/**
	 * Area code sent when the user never picks one; onCodeSelected replaces it.
	 */
	private String nationalCode = "86";


	/**
	 * The same list instance is handed to AreaCodeAdapter and is cleared and refilled by
	 * loadNationalCodes.
	 */
	private ArrayList<NationalCodeListVo> nationalCodes = new ArrayList<>();

	/**
	 * Set only by onActivityResult; submitOrder reads its id, name, mobile and area code.
	 */
	private UserVo visitedUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_member);
		ButterKnife.bind(this);
		initViews();
	}



	private void initViews() {
		setViews(mEtName,mEtPhone);
		// Reads the workstage name from the stored BaseInfo.
		mTvPlaceName.setText(BaseInfo.get(this).getWorkstageName());
	}

	private void loadReasons() {
		request(PadService.getInstance().getVisitReasons(), new TypeToken<ArrayList<VisitReasonVo>>() {
		}.getType(), new BaseResponseFilter<ArrayList<VisitReasonVo>>() {
			@Override
			public void onResponse(ArrayList<VisitReasonVo> visitReasonVos) {
				// The list is refetched on every click, and the popup opens only after it arrives.
				OrderMemberActivity.this.reasons = visitReasonVos;
				showReasonPopup();
			}
		});
	}

	//所有的点击事件
	@OnClick({R.id.tv_reason, R.id.tv_name_be_visited, R.id.tv_submit_order, R.id.tv_back, R.id.area_code})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_reason:
				loadReasons();
				break;
			case R.id.tv_name_be_visited:
				startActivityForResult(new Intent(OrderMemberActivity.this, BeVisitedNameActivity.class), beVisitedRequestCode);
				break;
			case R.id.tv_submit_order:
				submitOrder();
				break;
			case R.id.tv_back:
				finish();
				break;
			case R.id.area_code:
				loadNationalCodes();
				break;
		}
	}

	private void loadNationalCodes(){
		request(CommonService.getInstance().getNationalCodes(), new TypeToken<ArrayList<ChooseCountryVo>>() {
		}.getType(), new BaseResponseFilter<ArrayList<ChooseCountryVo>>() {
			@Override
			public void onResponse(ArrayList<ChooseCountryVo> data) {
				// Clearing first keeps repeated clicks from duplicating rows. Each country's code
				// list is appended in response order and null countries are skipped, so countries
				// with 3 and 2 codes give 5 rows.
				nationalCodes.clear();
				for(ChooseCountryVo vo : data){
					if(vo != null){
						nationalCodes.addAll(vo.getNationalCodeList());
					}
				}

				showAreaCodePopup();
			}
		});
	}


	private void showAreaCodePopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_reason);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		areaCodeAdapter = new AreaCodeAdapter(this, nationalCodes);
		areaCodeAdapter.setListener(this);
		recyclerView.setAdapter(areaCodeAdapter);
		// A new popup is built on every call, 810 pixels wide and as tall as its content, and
		// placed 10 pixels below the phone row; the reason popup below uses the same setup under
		// the reason label.
		popupWindow = new PopupWindow(view, 810, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		VdsAgent.showAsDropDown(popupWindow, phone_layout, 0, 10);
	}

	private void submitOrder() {
		String name = mEtName.getText().toString();
		String phone = mEtPhone.getText().toString();
		String reason = mTvReason.getText().toString();
		String visitee = mTvNameBeVisited.getText().toString();
		// Checks run in the order name, phone, reason, visitee, and only the first empty one gets
		// a toast; for example, an empty name and phone show just the name hint.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.show(this, getString(R.string.name_hint));
		} else if (TextUtils.isEmpty(phone)) {
			ToastUtils.show(this, getString(R.string.phone_hint));
		} else if (TextUtils.isEmpty(reason)) {
			ToastUtils.show(this, getString(R.string.reason_hint));
		} else if (TextUtils.isEmpty(visitee)) {
			ToastUtils.show(this, getString(R.string.be_visitor_hint));
		} else {
			// The Intent only carries values: its extras Bundle, with type 101 and the visitor and
			// visitee fields, is what CheckInFlow receives.
			Intent intent = new Intent();
			intent.putExtra("type", 101);
			intent.putExtra("name", name);
			intent.putExtra("mobile",phone);
			intent.putExtra("reason", reason);
			intent.putExtra("reasonId",reasonId);
			intent.putExtra("nationalCode",nationalCode);
			intent.putExtra("visitedUserId", visitedUser.getId());
			intent.putExtra("visitedName", visitedUser.getRealname());
			intent.putExtra("visitedMobile", visitedUser.getMobile());
			intent.putExtra("visitedNationalCode", visitedUser.getNationalCode());
			CheckInFlow.startFaceActivity(OrderMemberActivity.this, intent.getExtras());
		}
	}

	private void showReasonPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_reason);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		reasonAdapter = new ReasonAdapter(this, reasons);
		reasonAdapter.setListener(this);
		recyclerView.setAdapter(reasonAdapter);
		popupWindow = new PopupWindow(view, 810, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		VdsAgent.showAsDropDown(popupWindow, mTvReason, 0, 10);
	}

	@Override
	public void onReasonSelected(String text, String id) {
		// Dismisses the shared popupWindow, which here is the reason popup just shown.
		popupWindow.dismiss();
		reason = text;
		reasonId = id;
		mTvReason.setText(text);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == beVisitedRequestCode && resultCode == Activity.RESULT_OK) {
			// The visitee arrives as a Parcelable under the key "UserVo", and its real name fills
			// the label that submitOrder checks.
			visitedUser = data.getParcelableExtra("UserVo");
			mTvNameBeVisited.setText(visitedUser.getRealname());
		}
	}

	@Override
	public void onCodeSelected(String code) {
		nationalCode = code;
		// The label shows the code with a leading plus, so "86" becomes "+86", while nationalCode
		// keeps it without one.
		area_code.setText("+"+code);
		popupWindow.dismiss();
	}
}
