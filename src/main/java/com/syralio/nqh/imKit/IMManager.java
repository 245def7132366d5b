/*
 * Exposes RongCloud instant messaging to React Native JavaScript. Its calls connect with a token,
 * open a private or system chat screen, list conversations, read and clear the system
 * conversation, and mark or delete messages by id. connect registers the receive listeners, which
 * call syncChatList to push a fresh conversation list to JavaScript as a RefreshList event.
 * Conversations and messages are flattened into arrays of maps, with getMessageContent turning
 * text, voice and image messages into content and extra strings. Asynchronous SDK results reach
 * JavaScript through callbacks whose first argument is the error message or null.
 */
package com.syralio.nqh.imKit;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.syralio.nqh.App;
import com.syralio.nqh.MainActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.List;

/**
 * RongCloud 即时通讯
 */
public class IMManager extends ReactContextBaseJavaModule {
    private ReactApplicationContext rc;

    /**
     * Each constructor call sets this to the newest instance, giving static access to the module.
     */
    public static IMManager manage;

    public IMManager(ReactApplicationContext reactContext) {
        super(reactContext);
        rc = reactContext;
        manage = this;
    }

    @Override
    public String getName() {
        return "IMManager";
    }

    @ReactMethod
    public void openIM(ReadableMap targetUser, ReadableMap currUser,String chatType) {
        // Nothing happens when the RongIM instance is absent, and no error is reported back.
        if (RongIM.getInstance() != null) {

            // The provider answers only for these two users, keyed by uid; if both uids are the
            // same, the target's info wins.
            final HashMap<String, UserInfo> users = new HashMap<>();
            UserInfo currUserInfo =new UserInfo(currUser.getString("uid"), currUser.getString("name"), Uri.parse(currUser.getString("head_img")));
            UserInfo targetUserInfo = new UserInfo(targetUser.getString("uid"), targetUser.getString("name"), Uri.parse(targetUser.getString("head_img")));
            users.put(currUserInfo.getUserId(), currUserInfo);
            users.put(targetUserInfo.getUserId(), targetUserInfo);

            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                @Override
                public UserInfo getUserInfo(String userId) {
                    return users.get(userId);
                }

            }, true);

            // Any chatType other than "system" opens a private chat, and the comparison is
            // case-sensitive.
            Conversation.ConversationType  type = Conversation.ConversationType.PRIVATE;
            if(chatType.equals("system")){
                type = Conversation.ConversationType.SYSTEM;
            }

            Uri uri = Uri.parse("rong://" + MainActivity.mactivity.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetUser.getString("uid"))
                .appendQueryParameter("title", targetUser.getString("name")).build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Request code 2 marks this launch when the result returns to the main activity.
            MainActivity.mactivity.startActivityForResult(intent, 2);
        }
    }

    @ReactMethod
    public void disconnectIM(){
        // Local private and system conversations are removed before disconnecting, so neither list
        // holds them after the call.
        RongIMClient.getInstance().clearConversations(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);
        RongIM.getInstance().disconnect();
    }

    @ReactMethod
    public void getChatList(Callback callback) {
        // The conversation list is read synchronously, so the callback runs at once with a null
        // error and the array.
        callback.invoke(null, this.convertChatListData());
    }

    @ReactMethod
    public void getSystemMessages(int number, Callback callback) {
        this.convertSystemMessages(number, callback);
    }

    @ReactMethod
    public void clearUnreadSystemMessage(){
        // The system conversation always uses the fixed target id "system"; success and failure
        // are both ignored.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, "system", new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
        });
    }

    @ReactMethod
    public void clearSystemMessage(final Callback callback){
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.SYSTEM, "system", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.invoke(null, aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callback.invoke(e.getMessage(), false);
            }
        });
    }

    @ReactMethod
    public void setMessageRead(int mid,final Callback callback){
        // The message is looked up by id, its read flag is set, and then the store is updated. On
        // success the callback gets null and the SDK's Boolean; a failure at either step gives the
        // error message and false.
        RongIMClient.getInstance().getMessage(mid, new RongIMClient.ResultCallback<Message>(){

            @Override
            public void onSuccess(Message message) {
               Message.ReceivedStatus status =  message.getReceivedStatus();
               status.setRead();
               message.setReceivedStatus(status);
               RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), status, new RongIMClient.ResultCallback<Boolean>() {
                   @Override
                   public void onSuccess(Boolean aBoolean) {
                       callback.invoke(null, aBoolean);
                   }

                   @Override
                   public void onError(RongIMClient.ErrorCode e) {
                       callback.invoke(e.getMessage(), false);
                   }
               });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                  callback.invoke(e.getMessage(),false);
            }
        });
    }

    @ReactMethod
    public void deleteMessages(ReadableArray ids,final Callback callback){
        // The JavaScript array is copied into a plain int array, because the SDK call takes int
        // ids.
        int[] arr_ids = new int[ids.size()];
        for(int i = 0; i < ids.size(); i ++){
            arr_ids[i] = ids.getInt(i);
        }

        RongIMClient.getInstance().deleteMessages(arr_ids, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Success always reports true, whatever Boolean the SDK passed.
                callback.invoke(null, true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.invoke(errorCode.getMessage(),false);
            }
        });
    }

    /**
     * Fetches up to the latest number messages of the system conversation and maps each one to an
     * object. A null list gives an empty array.
     */
    private void convertSystemMessages(int number, final Callback callback){
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.SYSTEM, "system", number, new RongIMClient.ResultCallback<List<Message>>(){

            @Override
            public void onSuccess(List<Message> messages) {
                WritableArray data = Arguments.createArray();
                if(messages != null){
                    for(Message sys: messages){
                        WritableMap item = Arguments.createMap();
                        HashMap<String,String> msg_data = getMessageContent(sys.getObjectName(), sys.getContent());
                        Message.ReceivedStatus status = sys.getReceivedStatus();
                        item.putString("userId", sys.getTargetId());
                        item.putInt("msgId", sys.getMessageId());
                        item.putBoolean("isRead",status.isRead());
                        item.putString("type", "system");
                        item.putString("content", msg_data.get("content"));
                        item.putString("extra", msg_data.get("extra"));
                        // Receive time is in milliseconds and is cut to whole seconds, so 5,999 ms
                        // becomes 5.
                        item.putInt("receivedTime", (int) (sys.getReceivedTime() / 1000));
                        data.pushMap(item);
                    }
                }
                // 取消未读状态
                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, "system", new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        syncChatList();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
                // The callback runs right after the clear is requested, without waiting for it, so
                // each isRead value shows the state before clearing.
                callback.invoke(null, data);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On failure the data argument is null, not an empty array.
                callback.invoke(e.getMessage(),null);
            }
        });
    }

    // 转换
    private WritableArray convertChatListData(){
        List<Conversation> list = RongIMClient.getInstance().getConversationList();
        WritableArray data = Arguments.createArray();
        if(list != null){
            for(Conversation conversation: list){
                // Conversations without a latest message are skipped, so they never show in the
                // list.
                if(conversation.getLatestMessage() != null) {
                    WritableMap item = Arguments.createMap();
                    MessageContent msg = conversation.getLatestMessage();

                    HashMap<String,String> msg_data = getMessageContent(conversation.getObjectName(), msg);

                    item.putString("userId", conversation.getTargetId());
                    // The type is the lower-cased conversation type name, for example "system" for
                    // system chats.
                    item.putString("type", conversation.getConversationType().getName().toLowerCase());
                    item.putString("content", msg_data.get("content"));
                    item.putString("extra", msg_data.get("extra"));
                    item.putInt("receivedTime", (int) (conversation.getReceivedTime() / 1000));
                    item.putInt("unreadCount", conversation.getUnreadMessageCount());
                    if (msg.getUserInfo() != null) {
                        WritableMap user = Arguments.createMap();
                        user.putString("uid", msg.getUserInfo().getUserId());
                        user.putString("name", msg.getUserInfo().getName());
                        // A missing portrait becomes an empty string, so head_img is always a
                        // string.
                        user.putString("head_img", msg.getUserInfo().getPortraitUri() == null ? "" : msg.getUserInfo().getPortraitUri().toString());
                        item.putMap("userInfo", user);
                    } else {
                        // Without sender info, userInfo is an empty string rather than a map, so
                        // JavaScript has to check its type.
                        item.putString("userInfo", "");
                    }

                    data.pushMap(item);
                }
            }
        }
        return  data;
    }

    // 获取数据
    private HashMap<String,String> getMessageContent(String msgName, MessageContent msg){
        HashMap<String,String> data = new HashMap<>();
        String msgContent = "";
        String extra = "";
        // Object names outside these three cases leave content and extra as empty strings. For
        // known names the content is cast to the matching class, so the name and the object must
        // agree.
        switch (msgName) {
            case "RC:TxtMsg": //消息的类型
                msgContent = ((TextMessage) msg).getContent();
                extra = ((TextMessage) msg).getExtra();
                break;
            case "RC:VcMsg":
                // Voice and image messages show a fixed label as their content; only text messages
                // expose their body.
                msgContent = "语音消息";
                extra = ((VoiceMessage) msg).getExtra();
                break;
            case "RC:ImgMsg":
                msgContent = "图片消息";
                extra = ((ImageMessage) msg).getExtra();
                break;
        }
        data.put("content",msgContent);
        data.put("extra", extra);
        return data;
    }

    public void syncChatList(){
        // Rebuilds the whole list on each call. MyReceiveMessageListener calls this once the last
        // pending message of a batch arrives, and convertSystemMessages calls it after the unread
        // status is cleared.
        rc.getJSModule(RCTNativeAppEventEmitter.class).emit("RefreshList", this.convertChatListData());
    }

    /**
     * 建立与融云服务器的连接
     *
     */
    @ReactMethod
    public void connect(String token) {

        // Listeners are replaced and a connection is tried only when the client is missing or not
        // CONNECTED, so calls made while connected do nothing.
        if(RongIM.getInstance() == null ||
                RongIM.getInstance().getRongIMClient() == null ||
                RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED){
            RongIM.setOnReceivePushMessageListener(new MyReceivePushMessageListener(this));
            RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener(this));

            // Connects only when the process name from App.getCurProcessName equals the package
            // name; in any other process of the app nothing connects.
            if (MainActivity.mactivity.getApplicationInfo().packageName.equals(App.getCurProcessName(MainActivity.mactivity.getApplicationContext()))) {
                // Connection results are only logged and are never reported back to JavaScript.
                RongIM.connect(token, new RongIMClient.ConnectCallback() {

                    /**
                     * Token 错误
                     */
                    @Override
                    public void onTokenIncorrect() {

                        Log.d("LoginActivity", "--onTokenIncorrect");
                    }

                    @Override
                    public void onSuccess(String userid) {

                        Log.d("LoginActivity", "--onSuccess  " + userid);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                        Log.d("LoginActivity", "--onError" + errorCode);
                    }
                });
            }
        }

    }
}
