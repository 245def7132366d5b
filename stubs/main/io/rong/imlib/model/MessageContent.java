// Stand-in for RongCloud's IM SDK (not served): a message's content, with its object name (its
// kind), its sender and its extra.
package io.rong.imlib.model;

public abstract class MessageContent {
    final String objectName;
    private final UserInfo userInfo;
    private final String extra;

    protected MessageContent(String objectName, UserInfo userInfo, String extra) {
        this.objectName = objectName;
        this.userInfo = userInfo;
        this.extra = extra;
    }

    public UserInfo getUserInfo() { return userInfo; }

    public String getExtra() { return extra; }
}
