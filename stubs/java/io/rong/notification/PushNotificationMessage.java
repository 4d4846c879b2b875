// Stand-in for the RongCloud IM SDK: a push notice delivered while the app is not connected.
package io.rong.notification;

public class PushNotificationMessage {

    private String pushContent;
    private String targetId;
    private String senderId;

    public PushNotificationMessage(String pushContent, String targetId, String senderId) {
        this.pushContent = pushContent;
        this.targetId = targetId;
        this.senderId = senderId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }
}
