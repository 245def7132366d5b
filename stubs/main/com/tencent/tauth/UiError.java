// Stand-in for the QQ (Tencent) SDK (not served): the error that IUiListener gets.
package com.tencent.tauth;

public class UiError {
    public final int code;
    public final String message;
    public final String detail;

    public UiError(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}
