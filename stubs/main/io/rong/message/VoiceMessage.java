// Stand-in for RongCloud's IM SDK (not served): a voice message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class VoiceMessage extends MessageContent {
    public VoiceMessage(UserInfo userInfo, String extra) {
        super("RC:VcMsg", userInfo, extra);
    }
}
