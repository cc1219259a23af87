// Stand-in for the QQ open SDK's result listener (com.tencent.tauth.IUiListener): QQ sign-in is a
// service no registry serves. Only the calls the app makes.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
