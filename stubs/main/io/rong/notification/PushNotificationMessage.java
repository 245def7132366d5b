// Stand-in for RongCloud's IM SDK (not served): the push notification of a message that came while
// not connected; its push data is the message's extra.
package io.rong.notification;

public class PushNotificationMessage {
    private final String pushData;

    public PushNotificationMessage(String pushData) {
        this.pushData = pushData;
    }

    public String getPushData() { return pushData; }
}
