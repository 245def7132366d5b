// Stand-in for RongCloud's IM kit (not served): its entry, handing on to the RongIMClient stand-in,
// and the user info provider that ConversationFragment asks.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM instance = new RongIM();
    public static UserInfoProvider userInfoProvider;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static RongIM getInstance() { return instance; }

    /**
     * isCacheUserInfo is ignored in this stub; in RongCloud's kit it decides whether the
     * provider's answers are cached.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) { userInfoProvider = provider; }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        RongIMClient.setOnReceivePushMessageListener(listener);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) { RongIMClient.connect(token, callback); }

    public RongIMClient getRongIMClient() { return RongIMClient.getInstance(); }

    public void disconnect() { RongIMClient.getInstance().disconnect(); }
}
