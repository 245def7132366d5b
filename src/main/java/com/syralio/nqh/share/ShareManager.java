/*
 * Bridges React Native JavaScript to the WeChat and QQ sharing SDKs so that a page link with a
 * title, description and thumbnail can be shared. JavaScript calls share with a map whose
 * share_type picks the target, and the matching private helper builds that SDK's request from the
 * other map keys. Both SDK clients are created once per module instance and rely on the static
 * MainActivity.mactivity being set before the module is constructed. The result reaches JavaScript
 * only through the two callbacks.
 */
package com.syralio.nqh.share;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.syralio.nqh.MainActivity;
import com.syralio.nqh.R;
import com.syralio.nqh.share.qq.BaseUIListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ShareManager extends ReactContextBaseJavaModule {
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    static final String SHARE_WX_TIMELINE = "WX_TIMELINE";
    static final String SHARE_WX_FRIEND = "WX_FRIEND";
    static final String SHARE_QQ_FRIEND = "QQ_FRIEND";
    static final String SHARE_QQ_TIMEZONE = "QQ_TIMEZONE";
    static final String SHARE_SINA = "SINA";


    /**
     * Field initializers run before the constructor body, so MainActivity.mactivity must already
     * be non-null when React creates this module.
     */
    public  IWXAPI wx_api = WXAPIFactory.createWXAPI(MainActivity.mactivity,WX_APP_ID);
    public Tencent mTencent ;


    public ShareManager(ReactApplicationContext reactContext) {
        super(reactContext);
        wx_api.registerApp(WX_APP_ID);

        mTencent = Tencent.createInstance(QQ_APP_ID, MainActivity.mactivity);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name through NativeModules.
        return "ShareManager";
    }

    @Override
    public Map<String, Object> getConstants() {
        // Each key maps to itself, so JavaScript can pass ShareManager.WX_FRIEND as share_type and
        // it matches the switch labels in share. SINA is exported but has no case there.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(SHARE_WX_TIMELINE,SHARE_WX_TIMELINE);
        constants.put(SHARE_WX_FRIEND,SHARE_WX_FRIEND);
        constants.put(SHARE_QQ_FRIEND,SHARE_QQ_FRIEND);
        constants.put(SHARE_QQ_TIMEZONE,SHARE_QQ_TIMEZONE);
        constants.put(SHARE_SINA,SHARE_SINA);
        return constants;
    }

    @ReactMethod
    public void share(ReadableMap shareInfo, Callback errorCallback,Callback successCallback){
        try {
            String type = shareInfo.getString("share_type");
            String share_msg = "没有这个可以分享的项目";
            // A null share_type makes the string switch throw NullPointerException, which the
            // catch below turns into an errorCallback call.
            switch (type){
                case "WX_FRIEND":
                    // In the WeChat SDK, scene 0 is a chat session and 1 is the timeline.
                    boolean flag = shareWX(shareInfo,0);
                    share_msg = "成功分享到微信好友";
                    // The boolean from shareWX is only logged. successCallback still receives the
                    // message whether it is true or false.
                    Log.v("wechat_req", String.valueOf(flag));
                    break;
                case "WX_TIMELINE":
                    boolean flag_t = shareWX(shareInfo,1);
                    share_msg = "成功分享到微信朋友圈";
                    Log.v("wechat_req", String.valueOf(flag_t));
                    break;
                case "QQ_FRIEND":
                    shareQQ(shareInfo,"QQ_FRIEND");
                    share_msg = "成功分享到QQ";
                    break;
                case "QQ_TIMEZONE":
                    shareQQ(shareInfo,"QQ_TIMEZONE");
                    share_msg = "成功分享到QQ空间";
                    break;
                // Unknown types, including SINA, keep the default message and still reach
                // successCallback.
                default:
                    break;
            }
                successCallback.invoke(share_msg);
        }catch (Exception e){
            e.printStackTrace();
            // Invoked with no arguments, so JavaScript learns only that some step threw.
            errorCallback.invoke();
        }
    }

    private boolean shareWX(ReadableMap data,int scene){
        // Returns without building a request when WeChat is absent.
        if (!wx_api.isWXAppInstalled()) {
          return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = data.getString("share_url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = data.getString("share_title");
        msg.description = data.getString("share_desc");
        String img_url = null;
        Bitmap img_data;
        if(data.hasKey("share_img")){
            img_url = data.getString("share_img");
        }
        // A missing or empty share_img falls back to the bundled logo decoded from resources.
        if(img_url == null || img_url.equals("")){
            img_data = BitmapFactory.decodeResource(MainActivity.mactivity.getResources(), R.drawable.nqh_logo);
         }else {
            // Downloads on the calling thread and yields null if the URL, connection or decode
            // fails.
            img_data = getUrlBitMap(img_url);
        }
        msg.setThumbImage(img_data);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millisecond count, which makes
        // ids from successive calls distinct.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        return wx_api.sendReq(req);
    }

    private void shareQQ(ReadableMap data,String type){
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, data.getString("share_title"));// 标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, data.getString("share_desc"));// 摘要
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, data.getString("share_url"));// 内容地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "暖青汇");// 应用名称
        // Sets the SDK flag that hides the QZone item in the QQ share dialog.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        // Unlike shareWX, a present but empty share_img is still passed as the image URL.
        if (data.hasKey("share_img")) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, data.getString("share_img"));
        }else {
            // May be the empty string when the resource path cannot be resolved.
            String localPath = getLocalPathForID(R.drawable.nqh_logo);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,localPath);
        }
        // Any other type builds the bundle but starts no share.
        if(type.equals("QQ_FRIEND")){
            mTencent.shareToQQ(MainActivity.mactivity, params, new BaseUIListener(MainActivity.mactivity));
        }else if(type.equals("QQ_TIMEZONE")){
            mTencent.shareToQzone(MainActivity.mactivity, params, new BaseUIListener(MainActivity.mactivity));
        }
    }


    private void shareSina(ReadableMap data){

    }

    private Bitmap getUrlBitMap(String url){
        URL myFileUrl = null;
        Bitmap bitmap= null;
        try {
            // On a malformed URL myFileUrl stays null, and openConnection then throws
            // NullPointerException. The second catch handles it, so the method returns null.
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private String buildTransaction(final String type) {
        // A null type yields the bare timestamp. Otherwise the type is prefixed, for example
        // "webpage" plus the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // Resolves a resource ID to a file path via the content resolver; empty string on failure
    private String getLocalPathForID(int ID) {
        String localPath;
        final Context context = MainActivity.mactivity.getApplicationContext();
        final Resources res = context.getResources();
        try {
            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + res.getResourcePackageName(ID)
                    + '/' + res.getResourceTypeName(ID) + '/' + res.getResourceEntryName(ID));
            String[] proj = {MediaStore.Images.Media.DATA};
            // A null cursor or a missing DATA column throws here or on the next line. The catch
            // then returns the empty string.
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            localPath = cursor.getString(column_index);
            cursor.close();
        }catch (Exception e){
            localPath = "";
        }
        return localPath;
    }
}
