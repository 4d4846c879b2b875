/*
 * Image message provider for the chat list: each bind first runs the shared sender-info filler
 * over the message, then lets the library's image provider draw the row.
 */
package com.rentelor.fzone.chat;

import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class)
public class ImageMessageProvider extends ImageMessageItemProvider{

    private MessageUserInfoFiller userInfoHelper;

    public ImageMessageProvider() {
        userInfoHelper = new MessageUserInfoFiller();
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        // Runs before super.bindView, so the sender's user info is already adjusted when the
        // parent binds the row.
        userInfoHelper.fillUserInfo(v,position,content,message);
        super.bindView(v, position, content, message);
    }
}
