/*
 * Drives IMManager against the in-memory RongIMClient stub: the test plays the server with deliver
 * and reads what the module passes to its callbacks or sends to JavaScript. Callbacks take an
 * error first, then a result. setUp connects the module as u1, so deliveries reach the receive
 * listener until a test disconnects. The chat list puts the conversation with the latest message
 * first.
 */
package com.syralio.nqh.imKit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.syralio.nqh.R;
import com.syralio.nqh.ReactHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {
    private static final UserInfo BOB = new UserInfo("u2", "Bob", Uri.parse("http://h/b.png"));
    private final RongIMClient server = RongIMClient.getInstance();
    private ReactHost host;
    private IMManager im;

    @Before
    public void setUp() throws Exception {
        host = new ReactHost();
        im = (IMManager) host.modules.get("IMManager");
        // Because it starts disconnected, the empty token is rejected through onTokenIncorrect and
        // the status stays DISCONNECTED.
        im.disconnectIM();
        im.connect("");
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED, server.getCurrentConnectionStatus());
        im.connect("u1");
        assertEquals("--onSuccess  u1", ShadowLog.getLogsForTag("LoginActivity").get(1).msg);
    }

    /** What the method hands its callback. */
    private static List<Object> call(Consumer<Callback> method) {
        List<Object> result = new ArrayList<>();
        // All arguments of every invocation are appended, so a single callback gives [error,
        // result].
        method.accept(args -> result.addAll(Arrays.asList(args)));
        return result;
    }

    private ReadableMap chat(int index) {
        return ((ReadableArray) call(im::getChatList).get(1)).getMap(index);
    }

    private static List<Object> fields(ReadableMap item) {
        return Arrays.asList(item.getString("userId"), item.getString("type"), item.getString("content"), item.getString("extra"), item.getInt("unreadCount"));
    }

    @Test
    public void incomingMessagesRefreshTheChatList() {
        // Two contents in one delivery reach the listener with left 1 then 0, yet only one
        // JavaScript call is expected.
        server.deliver(Conversation.ConversationType.PRIVATE, "u2", new VoiceMessage(BOB, "v"), new TextMessage(BOB, "你好", "t"));
        assertEquals(1, host.js.calls.size());
        server.deliver(Conversation.ConversationType.PRIVATE, "u3", new ImageMessage(new UserInfo("u3", "Cy", null), "i"));
        server.deliver(Conversation.ConversationType.SYSTEM, "system", new VoiceMessage(null, "s"));
        // The third call, sent after the system message, carries the same list that getChatList
        // now returns.
        assertEquals(Arrays.asList("RefreshList", call(im::getChatList).get(1)), Arrays.asList(host.js.calls.get(2)));
        // Non-text content is shown by kind, voice as 語音消息 and image as 图片消息, while extra comes
        // from the message.
        assertEquals(Arrays.asList("system", "system", "语音消息", "s", 1), fields(chat(0)));
        // With no sender, userInfo is an empty string rather than a map.
        assertEquals("", chat(0).getString("userInfo"));
        assertEquals(Arrays.asList("u3", "private", "图片消息", "i", 1), fields(chat(1)));
        assertEquals("", chat(1).getMap("userInfo").getString("head_img"));
        // u2 shows its newest message, 你好, and counts both unread messages.
        assertEquals(Arrays.asList("u2", "private", "你好", "t", 2), fields(chat(2)));
        assertEquals(JavaOnlyMap.of("uid", "u2", "name", "Bob", "head_img", "http://h/b.png"), chat(2).getMap("userInfo"));
        assertEquals(System.currentTimeMillis() / 1000, chat(2).getInt("receivedTime"), 2);
        im.clearUnreadSystemMessage();
        // Only the system chat is cleared; u3 keeps its count of 1.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(chat(0).getInt("unreadCount"), chat(1).getInt("unreadCount")));
    }

    @Test
    public void systemMessagesAreReadAndMessagesMarkedDeletedAndCleared() {
        server.deliver(Conversation.ConversationType.SYSTEM, "system", new TextMessage(null, "a", ""), new TextMessage(null, "b", ""), new TextMessage(null, "c", ""));
        server.deliver(Conversation.ConversationType.PRIVATE, "u2", new TextMessage(BOB, "x", ""), new TextMessage(BOB, "y", ""));
        // The newest two system messages come back, c before b.
        ReadableArray messages = (ReadableArray) call(cb -> im.getSystemMessages(2, cb)).get(1);
        assertEquals(Arrays.asList(2, "c", false, "b"), Arrays.asList(messages.size(), messages.getMap(0).getString("content"),
                messages.getMap(0).getBoolean("isRead"), messages.getMap(1).getString("content")));
        // c still reports isRead false, yet the system chat, now second behind u2, then has
        // unreadCount 0; each delivery made one JavaScript call, so getSystemMessages made the
        // third.
        assertEquals(Arrays.asList(0, 3), Arrays.asList(chat(1).getInt("unreadCount"), host.js.calls.size()));

        server.getLatestMessages(Conversation.ConversationType.PRIVATE, "u2", 1, new RongIMClient.ResultCallback<List<Message>>() {
            public void onSuccess(List<Message> latest) {
                // Marking u2's newest message read takes that chat's unread count from 2 to 1, as
                // checked below.
                assertEquals(Arrays.asList(null, true), call(cb -> im.setMessageRead(latest.get(0).getMessageId(), cb)));
            }

            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        assertEquals(1, chat(0).getInt("unreadCount"));
        // An unknown id gives the stub ErrorCode's message as the error and false as the result.
        assertEquals(Arrays.asList("no message with this id", false), call(cb -> im.setMessageRead(-1, cb)));
        assertEquals(Arrays.asList(null, true), call(cb -> im.deleteMessages(JavaOnlyArray.of(messages.getMap(0).getInt("msgId")), cb)));
        // With c deleted, the system chat shows b as its newest message.
        assertEquals("b", chat(1).getString("content"));
        assertEquals(Arrays.asList(null, true), call(im::clearSystemMessage));
        // Clearing removes the system conversation altogether.
        assertEquals(1, ((ReadableArray) call(im::getChatList).get(1)).size());
    }

    @Test
    public void disconnectEmptiesTheListAndLaterMessagesComeAsPush() {
        server.deliver(Conversation.ConversationType.PRIVATE, "u2", new TextMessage(BOB, "hi", ""));
        im.disconnectIM();
        assertEquals(JavaOnlyArray.of(), call(im::getChatList).get(1));
        server.deliver(Conversation.ConversationType.PRIVATE, "u2", new TextMessage(BOB, "hi", "push data"));
        // While disconnected, the stub hands the content's extra to the push listener, which the
        // module logs under tag ssss; no JavaScript call follows.
        assertEquals("push data", ShadowLog.getLogsForTag("ssss").get(0).msg);
        assertEquals(1, host.js.calls.size());
    }

    @Test
    public void openIMShowsTheChatWithTheProvidersNames() {
        JavaOnlyMap bob = JavaOnlyMap.of("uid", "u2", "name", "Bob", "head_img", "http://h/b.png");
        JavaOnlyMap ann = JavaOnlyMap.of("uid", "u1", "name", "Ann", "head_img", "http://h/a.png");
        // The first map supplies the target and the title, and the second matches the connected
        // user u1.
        im.openIM(bob, ann, "private");
        Intent intent = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        assertEquals("rong://com.syralio.nqh/conversation/private?targetId=u2&title=Bob", intent.getData().toString());
        assertEquals(ConversationActivity.class.getName(), host.activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The messages carry the names b and a, but the chat shows Bob and Ann; those names come
        // from the maps given to openIM, which the user info provider answers with.
        server.deliver(Conversation.ConversationType.PRIVATE, "u2",
                new TextMessage(new UserInfo("u2", "b", Uri.EMPTY), "hi", ""), new TextMessage(new UserInfo("u1", "a", Uri.EMPTY), "hello", ""));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertEquals("Bob", chat.getTitle());
        assertEquals("Bob: hi\nAnn: hello\n", ((TextView) chat.findViewById(R.id.conversation)).getText().toString());
        im.openIM(bob, ann, "system");
        assertEquals("/conversation/system", shadowOf(host.activity).getNextStartedActivityForResult().intent.getData().getPath());
    }
}
