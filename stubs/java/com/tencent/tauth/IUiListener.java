// Stands in for the QQ open SDK's answer callback (com.tencent.tauth.IUiListener).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    /**
     * The SDK's onError receives a UiError with a code and message, not a plain string.
     */
    void onError(String msg);

    void onCancel();
}
