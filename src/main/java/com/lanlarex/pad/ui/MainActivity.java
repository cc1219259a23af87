/*
 * Runs the pad's home screen. onCreate binds the views, loads the language label and code arrays,
 * applies the saved language, then issues a device login request and a version check request.
 * Login fills the welcome line with the workstage name or sends the user to BindActivity, whose
 * result updates the line again. Menu clicks act only once a workstage is stored, and the language
 * popup feeds a chosen code back into applyLanguage, which saves it and restarts the app when the
 * locale changes. The version check may show an UpdateDialog whose buttons are refreshed on each
 * resume.
 */
package com.lanlarex.pad.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanlarex.businessbase.language.LanguageHelper;
import cn.lanlarex.urhttp.error.HttpError;
import cn.lanlarex.www.fix.TinkerPatchManager;
import cn.lanlarex.www.utils.AppUtils;
import cn.lanlarex.www.utils.DensityUtils;
import cn.lanlarex.www.utils.FileUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.R;
import com.lanlarex.pad.LanlaRexApp;
import com.lanlarex.pad.net.BaseResponseFilter;
import com.lanlarex.pad.net.api.CommonService;
import com.lanlarex.pad.net.api.PadService;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.model.VersionVo;
import com.lanlarex.pad.utils.DeviceUtils;
import com.lanlarex.pad.utils.FileNames;
import com.lanlarex.pad.utils.UpdateDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {

	@Bind(R.id.tv_welcome_text)
	TextView mTvWelcomeText;
	@Bind(R.id.language)
	TextView mLanguage;

	/**
	 * Created on first use and reused for later openings; applyLanguage dismisses it once a choice
	 * is applied.
	 */
	private PopupWindow languagePopup;
	private UpdateDialog updateDialog;
	private boolean updateShowing;

	/**
	 * languageNames and languageCodes come from two parallel resource arrays;
	 * LanguageClickListener positions 0, 1 and 2 index languageCodes, while the label uses
	 * languageNames entries 1 and 2.
	 */
	private List<String> languageNames;

	private List<String> languageCodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		languageNames = Arrays.asList(getResources().getStringArray(R.array.language_array));
		languageCodes = Arrays.asList(getResources().getStringArray(R.array.language_array_code));
		showWelcome(getString(R.string.app_home_name));
		// applyLanguage reads both arrays and mLanguage, so it must come after binding and loading
		// them.
		applyLanguage(LanguageHelper.getSavedLanguage(this));

		login();
		checkVersion();
	}

	private void applyLanguage(String language){
		// An empty saved value falls back to the first entry of languageNames.
		if(TextUtils.isEmpty(language))
			language = languageNames.get(0);
		Locale target;
		if(LanguageHelper.isSystemLanguage(language)){
			target = LanguageHelper.getSystemLocale(this);
		}else{
			target = LanguageHelper.toLocale(LanguageHelper.getLanguageCode(language));
		}

		// A null from the mapping falls back to the system locale, so the label and comparison
		// below never see null.
		if(target == null){
			target = LanguageHelper.getSystemLocale(this);
		}

		// The label shows entry 1 only when the locale prints as "zh_CN" and entry 2 otherwise;
		// for example, a target of en_US picks entry 2.
		mLanguage.setText("zh_CN".equals(target.toString()) ? languageNames.get(1) : languageNames.get(2));
		if(languagePopup != null){
			languagePopup.dismiss();
		}
		Locale current = LanguageHelper.getCurrentLocale(this);

		// Saving comes before the restart check, so the onCreate that follows the restart reads
		// this same choice.
		LanguageHelper.saveLanguage(this, language);

		// restart so the new locale takes effect
		if(!target.equals(current)){
			// When target equals the current locale, nothing else happens, so reapplying the same
			// language only saves and relabels.
			LanguageHelper.applyLocale(this, target);
			finish();
			AppUtils.restartApp(this);
		}
	}

	private void showWelcome(String txt){
		mTvWelcomeText.setText(getString(R.string.welcome_ur, txt));
	}

	private void login() {
		String deviceNumber = DeviceUtils.getDeviceNumber(this);
		request(PadService.getInstance().login(deviceNumber), BaseInfo.class, new BaseResponseFilter<BaseInfo>() {
			@Override
			public void onResponse(BaseInfo bi) {
				// A login with no body is treated like an unbound device: stored info is cleared
				// and the bind screen opens.
				if (bi != null) {
					bi.save(MainActivity.this);
					showWelcome(bi.getWorkstageName());
				} else {
					goToBindScreen();
				}
			}

			@Override
			public boolean shouldSkip(HttpError e) {
				// Codes -101 and 257 send the device to the bind screen, and any other error goes
				// to handleError; true is returned in both cases.
				if (e != null && (e.getCode() == -101 || e.getCode() == 257)) {
					goToBindScreen();
					return true;
				} else {
					handleError(e);
					return true;
				}
			}
		});
	}

	private void goToBindScreen() {
		// The stored BaseInfo is cleared before BindActivity opens; request code 101 is what
		// onActivityResult matches.
		BaseInfo.clear(this);
		startActivityForResult(new Intent(this, BindActivity.class), 101);
	}

	@OnClick({R.id.visitor_member, R.id.visit_place, R.id.sign, R.id.iv_help, R.id.language})
	public void onViewClicked(View view) {
		// While no workstage name is stored, every listed view, including the language label, only
		// opens the bind screen through hasWorkstage.
		if(hasWorkstage()){
			switch (view.getId()) {
				case R.id.visitor_member:
					startActivity(new Intent(MainActivity.this,OrderMemberActivity.class));
					break;
				case R.id.visit_place:
					startActivity(new Intent(MainActivity.this,OrderVisitActivity.class));
					break;
				case R.id.sign:
					Intent intent = new Intent(MainActivity.this, SignActivity.class);
					startActivity(intent);
					break;
				case R.id.language:
					showLanguagePopup();
					break;
				case R.id.iv_help:
					goToBindScreen();
					break;
			}
		}
	}

	private void showLanguagePopup(){
		// Built once: the three rows map to positions 0, 1 and 2, and the 140 by 134 dp size is
		// converted to pixels. The window is focusable and outside-touchable and has a background
		// drawable, so a touch outside dismisses it.
		if(languagePopup == null){
			View contentView = LayoutInflater.from(this).inflate(R.layout.pop_language, null);
			contentView.findViewById(R.id.tv_language_auto).setOnClickListener(new LanguageClickListener(0));
			contentView.findViewById(R.id.tv_language_zh).setOnClickListener(new LanguageClickListener(1));
			contentView.findViewById(R.id.tv_language_en).setOnClickListener(new LanguageClickListener(2));
			languagePopup = new PopupWindow(contentView, DensityUtils.dpToPx(this, 140.0F), DensityUtils.dpToPx(this, 134.0F));
			languagePopup.setFocusable(true);
			languagePopup.setOutsideTouchable(true);
			languagePopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// Shows the popup anchored below the language label.
		VdsAgent.showAsDropDown(languagePopup, mLanguage);
	}

	class LanguageClickListener implements View.OnClickListener{

		private final int position;

		LanguageClickListener(int position){
			this.position = position;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			// Reports the click to VdsAgent, then applies the languageCodes entry at this
			// listener's position.
			VdsAgent.onClick(this, v);
			applyLanguage(languageCodes.get(position));
		}
	}

	private boolean hasWorkstage() {
		BaseInfo info = BaseInfo.get(this);
		if (info == null || TextUtils.isEmpty(info.getWorkstageName())) {
			goToBindScreen();
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the bind screen started with code 101 refreshes the welcome line
		// from the BaseInfo that binding stored.
		if(requestCode == 101 && resultCode == Activity.RESULT_OK){
			BaseInfo bi = BaseInfo.get(this);
			showWelcome(bi.getWorkstageName());
		}
	}

	private void checkVersion() {
		request(CommonService.getInstance().getAndroidPadPage(), VersionVo.class, new BaseResponseFilter<VersionVo>() {
			@Override
			public void onResponse(VersionVo vo) {
				if (vo != null) {
					/**
					 * 删除旧的apk
					 */
					String updateUrl = String.format("%surwork_pad_%s.apk", vo.getUpdateUrl(), LanlaRexApp.getInstance().getChannel());
					// The URL joins the base update URL and the channel; for base "dl/" and
					// channel "ch" it is "dl/urwork_pad_ch.apk". The cached file for that name is
					// deleted on every check, whether or not an update is offered.
					String target = FileNames.buildCacheName(updateUrl);
					FileUtil.deleteOldApk(MainActivity.this, target);
					int version = TinkerPatchManager.getAppVersionCode(MainActivity.this);
					// No dialog appears unless the server's version id is strictly greater than
					// the installed version code.
					if (vo.getVersionId() > version) {
						// The update is forced only when updateStyle is not 1 and the installed
						// version is below latestForceUpdateVer. For example, installed 9 and latest
						// force 10: style 0 forces the update and style 1 does not.
						boolean forceUpdate = vo.getUpdateStyle() != 1 && version < vo.getLatestForceUpdateVer();

						// The last argument is the inverse of forceUpdate.
						updateDialog = new UpdateDialog(MainActivity.this, getString(R.string.app_name), LanlaRexApp.getInstance().getChannel(), !forceUpdate);
						updateShowing = true;
						updateDialog.showDialog(vo.getUpdateUrl(),
								vo.getUpdateContext(),
								vo.getVersionName());
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground once a dialog exists.
		if(updateDialog != null){
			updateDialog.refreshButtons();
		}
	}
}
