/*
 * Turns the result of a QQ login into saved credentials, user feedback and a status broadcast.
 * SessionManager's receiver hands login results to the shared listener. That listener shows a
 * dialog and rejects a null or empty JSON reply. On success it stores the access token and openid
 * on tencent, builds userInfo, calls callback.onLoginDone and broadcasts completion through
 * SessionManager. Errors and cancels also become SessionManager broadcasts, sent with activity as
 * the context, so activity must be set before any result arrives.
 */
package cn.lanlarex.www.sdk.qq;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.lanlarex.www.utils.Logger;
import cn.lanlarex.www.sdk.session.SessionManager;
import cn.lanlarex.www.sdk.ui.DialogUtil;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqAuthManager {
	
	private Tencent tencent;
	private UserInfo userInfo;
	
	private static QqAuthManager instance;
	Activity activity;	// 当前activity对象
	AuthCallback callback;	// 自定义回调接口
	private static boolean cancelling = false;
	
	private QqAuthManager() {
	}
	
	/**
	 * Created lazily on the first call; every later call returns the same object, so listener,
	 * activity and callback are shared across the process.
	 */
	public static QqAuthManager getInstance() {
        if (instance == null) {
            instance = new QqAuthManager();
        }
        return instance;
    }
	
	/**
     * 授权回调接口，页面实现
     * 
     * */
    public interface AuthCallback {
    	void onLoginDone();
    }
    
    /**
     * QQ授权回调，调用自定义回调结口返回授权情况
     * 
     * */
    public IUiListener listener = new BaseAuthListener() {
		@Override
        protected void onJsonComplete(JSONObject jsonObject) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            // saveToken runs before updateUserInfo so the token and openid are already on tencent
            // when the session is checked.
            saveToken(jsonObject);
            updateUserInfo();
            // callback is called without a null check, so it must be set before a successful login
            // arrives.
            callback.onLoginDone();
            Logger.debug("AuthService", "doComplete(): enter");
            SessionManager.getInstance().notifyComplete(null, activity);
        }
    };
    
    /**
     * 定义授权回调监听器
     * 如果返回为空，登陆失败
     * 如果返回的JSON为空，认为登陆失败错误
     * 否则认为授权成功
     * 
     * */
    class BaseAuthListener implements IUiListener {

        /**
         * Example: a reply of {} has length 0 and shows the failure dialog, while a reply with any
         * key shows the success dialog and then calls onJsonComplete. showDialog takes the message
         * first and the title second.
         */
        public void onComplete(Object response) {
            if (response == null) {
            	DialogUtil.showDialog(activity, "返回为空", "登录失败");
                return;
            }
            JSONObject jsonObj = (JSONObject) response;
	        if (jsonObj != null && jsonObj.length() == 0) {
	        	DialogUtil.showDialog(activity, "返回为空", "登录失败");
	            return;
	        }
	        DialogUtil.showDialog(activity, "授权成功", "登录成功");
            onJsonComplete(jsonObj);
        }

        /**
         * Empty hook; the listener field overrides it to handle a successful reply.
         */
        protected void onJsonComplete(JSONObject jsonObject) {
        	
        }
        
        /**
         * 登陆失败回调方法，通知QQ登陆失败
         * */
        public void onError(UiError e) {
        	Logger.debug("AuthService", "onError(): " + e.errorMessage);
        	// The UiError is only logged; listeners see a plain exception status with no detail.
        	SessionManager.getInstance().notifyException(null, activity);
        }

        public void onCancel() {
        	if (cancelling) {
        		cancelling = false;
        	}
        	Logger.debug("AuthService", "onCancel(): enter");
        	SessionManager.getInstance().notifyCancel(null, activity);
        }
	}
	
    /**
     * JSON 数据解析，并保存
     * 
     * */
	void saveToken(JSONObject jsonObj) {
		// getString throws when a key is missing, and the exception is swallowed, so a reply
		// lacking any of the three keys leaves tencent unchanged.
		try {
			String token = jsonObj.getString("access_token");
			String expires = jsonObj.getString("expires_in");
			String openId = jsonObj.getString("openid");
			// All three values must be non-empty; for example, an empty openid means neither the
			// token nor the openid is stored.
			if (!TextUtils.isEmpty(token) 
					&& !TextUtils.isEmpty(expires) 
					&& !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(token, expires);
				tencent.setOpenId(openId);
			}
		}catch (Exception e) {
			
		}
	}
	
	/**
	 * 会话有效时创建userInfo
	 * */
	void updateUserInfo() {
		// userInfo is rebuilt only when tencent exists and reports a valid session; otherwise the
		// previous userInfo is kept.
		if (tencent != null && tencent.isSessionValid()) {
			userInfo = new UserInfo(activity, tencent.getQQToken());
		}
	}
	
	

}
