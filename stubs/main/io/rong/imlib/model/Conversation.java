// Stand-in for RongCloud's IM SDK (not served): a conversation, made from its messages, newest first.
package io.rong.imlib.model;

import java.util.List;

public class Conversation {
    private final Message latest;
    private int unreadMessageCount;

    /**
     * Only two conversation types exist in this stub; the SDK's enum also has others, such as
     * GROUP.
     */
    public enum ConversationType {
        PRIVATE, SYSTEM;

        public String getName() { return name().toLowerCase(); }
    }

    public Conversation(List<Message> messages) {
        latest = messages.get(0);
        for (Message message : messages) {
            if (!message.getReceivedStatus().isRead()) unreadMessageCount++;
        }
    }

    public ConversationType getConversationType() { return latest.getConversationType(); }

    public String getTargetId() { return latest.getTargetId(); }

    public MessageContent getLatestMessage() { return latest.getContent(); }

    public String getObjectName() { return latest.getObjectName(); }

    public long getReceivedTime() { return latest.getReceivedTime(); }

    public int getUnreadMessageCount() { return unreadMessageCount; }
}
