// Stand-in for the QQ open SDK's session token (com.tencent.connect.auth.QQToken), the type
// Tencent.getQQToken() hands to UserInfo: QQ sign-in is a service no registry serves.
package com.tencent.connect.auth;

public class QQToken {
    private final String accessToken;
    private final String openId;

    public QQToken(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
