// Stand-in for the QQ open SDK's error (com.tencent.tauth.UiError): QQ sign-in is a service no
// registry serves. The fields the app reads.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
    public String errorDetail;

    public UiError(String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
