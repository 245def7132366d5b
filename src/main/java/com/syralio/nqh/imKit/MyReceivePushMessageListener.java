/*
 * Logs the push data of each push notification message it receives and returns false, so none is
 * handled here. IMManager registers it when connecting.
 */
package com.syralio.nqh.imKit;

import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

/**
 * 推送通知消息的监听
 */
public class MyReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener {
    private IMManager _im;

    public MyReceivePushMessageListener(IMManager im){
        _im = im;
    }

    /**
     * 收到融云推送过来的消息接收器。
     * @param message 融云通知消息
     * @return 是否处理消息，true 代表App自己处理消息，false 交由系统处理。
     */
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage message) {

        Log.d("ssss", message.getPushData());

        return false;
    }
}
