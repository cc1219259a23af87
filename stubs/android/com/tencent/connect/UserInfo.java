// Stand-in for the QQ open SDK's user-info request (com.tencent.connect.UserInfo): QQ sign-in is
// a service no registry serves. The app only builds it from a valid session.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class UserInfo {

    /**
     * Keeps neither argument, unlike the SDK's UserInfo, which uses the token for its later
     * requests.
     */
    public UserInfo(Context context, QQToken token) {
    }
}
