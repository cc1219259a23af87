// Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent): QQ sign-in is a service
// no registry serves. Only the calls the app makes. The session is the token, its expiry and the
// open id set on it. onActivityResultData hands the QQ app's result to the listener: RESULT_CANCELED
// cancels; otherwise a non-zero int extra "key_error_code" is an error (with "key_error_msg" and
// "key_error_detail"), and the string extra "key_response" is the login JSON.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private String accessToken;
    private long expiresAt;
    private String openId;

    /** expiresIn: seconds from now, as the login JSON gives it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public QQToken getQQToken() {
        // A new empty token on each call here, unlike the QQ SDK, whose token carries the
        // session's app id, access token and open id.
        return new QQToken();
    }

    /**
     * requestCode is ignored, so any result reaches the listener; the QQ SDK handles only its own
     * login request codes.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
            return true;
        }
        String response = data.getStringExtra("key_response");
        JSONObject json;
        try {
            json = new JSONObject(response == null ? "" : response);
        } catch (JSONException e) {
            listener.onError(new UiError("bad response", response));
            return true;
        }
        listener.onComplete(json);
        return true;
    }
}
