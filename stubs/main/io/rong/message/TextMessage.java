// Stand-in for RongCloud's IM SDK (not served): a text message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class TextMessage extends MessageContent {
    private final String content;

    public TextMessage(UserInfo userInfo, String content, String extra) {
        super("RC:TxtMsg", userInfo, extra);
        this.content = content;
    }

    public String getContent() { return content; }
}
