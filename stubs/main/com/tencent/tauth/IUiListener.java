// Stand-in for the QQ (Tencent) SDK (not served): the listener of a share's result.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
