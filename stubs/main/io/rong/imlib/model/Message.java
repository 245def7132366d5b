// Stand-in for RongCloud's IM SDK (not served): a message that this client received.
package io.rong.imlib.model;

public class Message {
    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final MessageContent content;
    private final long receivedTime = System.currentTimeMillis();
    private ReceivedStatus receivedStatus = new ReceivedStatus();

    /**
     * Only the read state is tracked here; the SDK's ReceivedStatus also tracks states such as
     * listened.
     */
    public static class ReceivedStatus {
        private boolean read;

        public void setRead() { read = true; }

        public boolean isRead() { return read; }
    }

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId, MessageContent content) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.content = content;
    }

    public int getMessageId() { return messageId; }

    public Conversation.ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    public MessageContent getContent() { return content; }

    public String getObjectName() { return content.objectName; }

    public long getReceivedTime() { return receivedTime; }

    public ReceivedStatus getReceivedStatus() { return receivedStatus; }

    public void setReceivedStatus(ReceivedStatus receivedStatus) { this.receivedStatus = receivedStatus; }
}
