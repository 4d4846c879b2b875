/*
 * Holds what one conversation list row needs: the other party's id, name, avatar, message time and
 * text. It also holds group data: the imported Conversation.ConversationType, group id, dismissal
 * flag, last message content, an optional View_Group, and the last speaker's name, avatar and id.
 * Every member is a plain getter and setter with no logic, so nothing keeps the group fields in
 * step with conversationType.
 */
package com.rentelor.fzone.entity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class F_Conversation {
    /**
     * These five fields are public as well as having accessors, so code can change them directly
     * without going through the setters.
     */
    public String userId;
    public String realName;
    public String avatarURL;
    /**
     * The message date is a String, and no format is imposed here.
     */
    public String msgDate;
    public String msgDesc;
    private Conversation.ConversationType conversationType;
    private String groupId;

    /**
     * 是否群已经被解散
     */
    private boolean isGroupDismiss ;

    /**
     * 群对应的内容
     */
    private MessageContent lastMessageContent;

    /**
     * 群对应的分组, 可能为空
     */
    private View_Group group;

    /**
     * Returns false until setIsGroupDismiss is called.
     */
    public boolean isGroupDismiss() {
        return isGroupDismiss;
    }

    public void setIsGroupDismiss(boolean isGroupDismiss) {
        this.isGroupDismiss = isGroupDismiss;
    }

    /**
     * Returns the stored MessageContent as is; it is null if never set.
     */
    public MessageContent getLastMessageContent() {
        return lastMessageContent;
    }

    public void setLastMessageContent(MessageContent lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    /**
     * May return null, as the field comment notes, so callers must check before use.
     */
    public View_Group getGroup() {
        return group;
    }

    public void setGroup(View_Group group) {
        this.group = group;
    }


    /**
     * 最后发言者的昵称
     */
    private String lastMessageGroupUserName;
    /**
     * 最后发言者的头像
     */
    private String lastMessageGroupUserAvatar;
    /**
     * 最后发言者的ID
     */
    private String lastMessageGroupUserId;


    /**
     * The three last-speaker fields are set independently, so reading one does not guarantee the
     * others belong to the same message.
     */
    public String getLastMessageGroupUserName() {
        return lastMessageGroupUserName;
    }

    public void setLastMessageGroupUserName(String lastMessageGroupUserName) {
        this.lastMessageGroupUserName = lastMessageGroupUserName;
    }

    public String getLastMessageGroupUserAvatar() {
        return lastMessageGroupUserAvatar;
    }

    public void setLastMessageGroupUserAvatar(String lastMessageGroupUserAvatar) {
        this.lastMessageGroupUserAvatar = lastMessageGroupUserAvatar;
    }

    public String getLastMessageGroupUserId() {
        return lastMessageGroupUserId;
    }

    public void setLastMessageGroupUserId(String lastMessageGroupUserId) {
        this.lastMessageGroupUserId = lastMessageGroupUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns null until setConversationType is called; there is no default type.
     */
    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }


    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getRealName() {
        return realName;
    }
    public void setRealName(String realName) {
        this.realName = realName;
    }
    public String getAvatarURL() {
        return avatarURL;
    }
    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }
    public String getMsgDate() {
        return msgDate;
    }
    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }
    public String getMsgDesc() {
        return msgDesc;
    }
    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }
}
