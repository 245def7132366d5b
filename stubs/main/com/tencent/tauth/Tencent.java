// Stand-in for the QQ (Tencent) SDK (not served), a share and sign-in service: a share starts QQ
// with the Bundle's fields and the app id, or fails when QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static final String QQ = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, QQ + ".SHARE_TO_QQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, QQ + ".SHARE_TO_QZONE");
    }

    private void share(Activity activity, Bundle params, IUiListener listener, String action) {
        try {
            activity.getPackageManager().getPackageInfo(QQ, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-1, "未安装QQ", QQ));
            return;
        }
        activity.startActivity(new Intent(action).setPackage(QQ).putExtras(params).putExtra("appId", appId));
        listener.onComplete(params);
    }
}
