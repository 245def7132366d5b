// Stand-in for RongCloud's IM SDK (not served): an image message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class ImageMessage extends MessageContent {
    public ImageMessage(UserInfo userInfo, String extra) {
        super("RC:ImgMsg", userInfo, extra);
    }
}
