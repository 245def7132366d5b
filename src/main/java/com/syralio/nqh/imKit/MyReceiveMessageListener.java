package com.syralio.nqh.imKit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 获取消息，接收到消息后的监听
 */
public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    private IMManager _im;

    public MyReceiveMessageListener(IMManager im){
        _im = im;
    }

    /**
     * 收到消息的处理。
     * @param message 收到的消息实体。
     * @param left 剩余未拉取消息数目。
     * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
     */
    @Override
    public boolean onReceived(Message message, int left) {
         if(left == 0){
            _im.syncChatList();
         }
        return false;
    }
}
