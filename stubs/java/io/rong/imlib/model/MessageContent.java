// Stand-in for the RongCloud IM SDK: base of every message body; carries the optional sender info.
package io.rong.imlib.model;

public abstract class MessageContent {

    final String objectName;
    private UserInfo userInfo;

    protected MessageContent(String objectName) {
        this.objectName = objectName;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
