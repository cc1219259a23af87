// Stand-in for the QQ open SDK's session token (com.tencent.connect.auth.QQToken), the type
// Tencent.getQQToken() hands to UserInfo: QQ sign-in is a service no registry serves.
package com.tencent.connect.auth;

/**
 * Empty here; the SDK's token holds the session.
 */
public class QQToken {
}
