// Stand-in for the RongCloud IM SDK: a plain text message body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Lacks the SDK body's JSON encode and decode.
 */
public class TextMessage extends MessageContent {

    private String content;
    private String extra;

    public TextMessage(String content) {
        super("RC:TxtMsg");
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
