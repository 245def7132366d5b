// Stand-in for the QQ (Tencent) SDK (not served): the keys of a share's Bundle.
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type", SHARE_TO_QQ_TITLE = "title", SHARE_TO_QQ_SUMMARY = "summary",
            SHARE_TO_QQ_TARGET_URL = "targetUrl", SHARE_TO_QQ_IMAGE_URL = "imageUrl", SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl",
            SHARE_TO_QQ_APP_NAME = "appName", SHARE_TO_QQ_EXT_INT = "cflag";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1, SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 2;
}
