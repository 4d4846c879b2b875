// Stand-in for the RongCloud IM SDK: a grey system notice inside a conversation.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

    private String message;

    public InformationNotificationMessage(String message) {
        super("RC:InfoNtf");
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    public String getMessage() {
        return message;
    }
}
