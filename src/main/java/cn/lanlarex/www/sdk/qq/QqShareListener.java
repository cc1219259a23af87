/*
 * A single process-wide IUiListener that turns Tencent share results into SessionManager
 * broadcasts. Completion, error and cancel each map to the matching notify call, which is sent
 * with the activity stored by setActivity.
 */
package cn.lanlarex.www.sdk.qq;

import android.app.Activity;

import cn.lanlarex.www.utils.Logger;
import cn.lanlarex.www.sdk.session.SessionManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqShareListener implements IUiListener{
	
	private  static QqShareListener instance;
	private Activity activity;
	private int code;
	
	private QqShareListener() {
		
	}

	public static QqShareListener getInstance() {
		if (instance == null) {
			instance = new QqShareListener();
		}
		return instance;
	}

	/**
	 * The activity whose app receives the SessionManager broadcasts.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(UiError e) {
		Logger.error("qq.handle.help.qqShareListener", "onError(): " + e.errorDetail);
		// setActivity must run before the first result, since each notify call takes its package
		// name from activity and sends through it.
		SessionManager.getInstance().notifyException(null, activity);
	}

	@Override
	public void onComplete(Object response) {
		// response is logged through toString, so it must be non-null here.
		Logger.debug("qq.handle.help.qqShareListener", "onComplete(): " + response.toString());
		SessionManager.getInstance().notifyComplete(null, activity);
	}

	@Override
	public void onCancel() {
		if (code != 5) {
			
		}
		Logger.debug("qq.handle.help.qqShareListener", "onCancel(): enter");
		SessionManager.getInstance().notifyCancel(null, activity);
	}

}
