/*
 * QQ share listener that reports each outcome as a short toast on the given context: success,
 * failure with the SDK's error message, or cancel.
 */
package com.syralio.nqh.share.qq;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 分享结果的提示
 */
public class BaseUIListener implements IUiListener {
    private Context context;

    public BaseUIListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError error) {
        // When QQ is not installed, ShareTest sees 分享失败：未安装QQ from here.
        Toast.makeText(context, "分享失败：" + error.message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
