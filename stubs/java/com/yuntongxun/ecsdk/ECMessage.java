// Stand-in for the Cloopen (Yuntongxun) IM SDK: one IM message.
package com.yuntongxun.ecsdk;

import java.util.UUID;

public class ECMessage {

    public enum Type {
        NONE, TXT, VOICE, VIDEO, IMAGE, LOCATION, FILE
    }

    public enum Direction {
        SEND, RECEIVE, DRAFT
    }

    private final Type type;
    private final String msgId = UUID.randomUUID().toString();
    private String form;
    private String to;
    private String sessionId;
    private long msgTime;
    private Direction direction;
    private ECMessageBody body;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }
}
