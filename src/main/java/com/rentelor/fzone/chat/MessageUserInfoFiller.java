/*
 * Normalizes the sender user info on a chat message before the row is drawn. If the message
 * carries user info, it takes its name and avatar from the IM library's user-info cache. The
 * avatar is then forced onto one fixed image host with a size suffix, and the user is saved to the
 * local store. If the message has no user info, the sender is looked up in the local store. A
 * placeholder user is set when both sources fail.
 */
package com.rentelor.fzone.chat;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.sqlite.imUserSQL.IMUser;
import com.rentelor.fzone.sqlite.imUserSQL.IMUserDao;
import com.rentelor.fzone.util.Logger;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class MessageUserInfoFiller {

    /**
     * Local IM user store: written when a message carries user info, read when it does not.
     */
    private IMUserDao imUserDao;

    public MessageUserInfoFiller() {
        imUserDao = new IMUserDao();
    }

    /**
     * 填充用户资料
     */
    public void fillUserInfo(View contentView, int position, MessageContent content, UIMessage message) {
        UserInfo contentUser = content.getUserInfo();
        if(contentUser!=null){
            Logger.debug("rc message User==>user av:" + contentUser.getPortraitUri());
            UserInfo current = RongContext.getInstance().getUserInfoCache().get(contentUser.getUserId());
            if( current!=null ){
                // The cached avatar replaces the message's avatar when that avatar is missing or
                // differs. The cached name is always taken.
                if (contentUser.getPortraitUri() == null || !contentUser.getPortraitUri().equals(current.getPortraitUri())) {
                    contentUser.setPortraitUri(current.getPortraitUri());
                }
                contentUser.setName(current.getName());
            }
            String headerUrl = contentUser.getPortraitUri() == null ? "" : contentUser.getPortraitUri().toString();
            // An avatar from any other host, or a missing one, becomes AppConfig.defaultImageUrl.
            // An avatar on the host that does not already end in AppConfig.imageSizeSuffix gets
            // the suffix appended. That end check ignores case and surrounding spaces.
            if(!headerUrl.startsWith("http://img2.photos.example/")) {
                contentUser.setPortraitUri(Uri.parse(AppConfig.defaultImageUrl));
            } else if(!headerUrl.toLowerCase().trim().endsWith(AppConfig.imageSizeSuffix.toLowerCase())){
                String tempHeaderUrl = headerUrl+AppConfig.imageSizeSuffix;
                Logger.debug("rc message User==>user av2:" + tempHeaderUrl);
                contentUser.setPortraitUri(Uri.parse(tempHeaderUrl));
            }

            //同步用户到数据库
            imUserDao.saveUser(contentUser.getUserId(), contentUser.getName(), -1,contentUser.getPortraitUri().toString(),contentUser.getName());
        } else {
            /*
            查找用户信息
            如果存在，则补充用户信息
             */
            IMUser user = imUserDao.findUser(message.getSenderUserId());
            if(user != null){
                Logger.debug("load userInfo of sqlite");
                Logger.debug("user av:" + user.avatarThumb);
                // Builds user info from the stored row and sets it on both the content and the
                // message's content.
                UserInfo userInfo = new UserInfo(user.userId + "", user.realName, Uri.parse(user.avatarThumb));
                content.setUserInfo(userInfo);
                message.getContent().setUserInfo(userInfo);
            }
        }

        //最后检测，如果还没有值，则给予默认值
        if(content.getUserInfo()==null){
            String userId = message.getSenderUserId();
            if(TextUtils.isEmpty(userId)){
                userId = "-1";
            }
            UserInfo userInfo = new UserInfo(userId, "unKnow", Uri.parse(AppConfig.defaultImageUrl));
            content.setUserInfo(userInfo);
            message.getContent().setUserInfo(userInfo);
        }
    }
}
