// Stand-in for RongCloud's IM client and its server (not served), in memory; deliver() is the
// server's side, the one member that the app doesn't call.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private static OnReceivePushMessageListener pushListener;
    private boolean connected;
    private final List<Message> messages = new ArrayList<>();
    private int lastId;

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /**
     * RongCloud's ErrorCode has many codes, each with its own message; this stub has only one,
     * with fixed text.
     */
    public enum ErrorCode {
        MESSAGE_NOT_FOUND;

        public String getMessage() { return "no message with this id"; }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, DISCONNECTED }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public static RongIMClient getInstance() { return instance; }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) { receiveListener = listener; }

    public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) { pushListener = listener; }

    /** Connects as the user that the token names. */
    public static void connect(String token, ConnectCallback callback) {
        // Unlike RongCloud's client, where the server checks the token and onSuccess gets the user
        // id, this stub connects at once on any non-empty token and passes the token itself to
        // onSuccess; only a null or empty token goes to onTokenIncorrect.
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
            return;
        }
        instance.connected = true;
        callback.onSuccess(token);
    }

    public void disconnect() { connected = false; }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return connected ? ConnectionStatusListener.ConnectionStatus.CONNECTED : ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    /** The server delivers contents, each with its sender's UserInfo, to the conversation of type and targetId. */
    public void deliver(Conversation.ConversationType type, String targetId, MessageContent... contents) {
        for (int i = 0; i < contents.length; i++) {
            Message message = new Message(++lastId, type, targetId, contents[i]);
            messages.add(message);
            if (connected) {
                if (receiveListener != null) receiveListener.onReceived(message, contents.length - 1 - i);
            } else if (pushListener != null) {
                pushListener.onReceivePushMessage(new PushNotificationMessage(contents[i].getExtra()));
            }
        }
    }

    /** The conversation's messages, newest first. */
    private List<Message> messagesOf(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) list.add(0, message);
        }
        return list;
    }

    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (seen.add(message.getConversationType() + message.getTargetId())) {
                list.add(new Conversation(messagesOf(message.getConversationType(), message.getTargetId())));
            }
        }
        return list;
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> list = messagesOf(type, targetId);
        callback.onSuccess(list.subList(0, Math.min(count, list.size())));
    }

    /** Hands a copy, as read from the store: changing it changes no stored message. */
    public void getMessage(int messageId, ResultCallback<Message> callback) {
        for (Message message : messages) {
            if (message.getMessageId() == messageId) {
                Message copy = new Message(messageId, message.getConversationType(), message.getTargetId(), message.getContent());
                if (message.getReceivedStatus().isRead()) copy.getReceivedStatus().setRead();
                callback.onSuccess(copy);
                return;
            }
        }
        callback.onError(ErrorCode.MESSAGE_NOT_FOUND);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status, ResultCallback<Boolean> callback) {
        for (Message message : messages) {
            if (message.getMessageId() == messageId) message.setReceivedStatus(status);
        }
        callback.onSuccess(true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        for (Message message : messagesOf(type, targetId)) message.getReceivedStatus().setRead();
        callback.onSuccess(true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        messages.removeAll(messagesOf(type, targetId));
        callback.onSuccess(true);
    }

    public void clearConversations(Conversation.ConversationType... types) {
        messages.removeIf(message -> Arrays.asList(types).contains(message.getConversationType()));
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        for (int id : messageIds) messages.removeIf(message -> message.getMessageId() == id);
        callback.onSuccess(true);
    }
}
