/*
 * Text message provider for the chat list: each bind first runs the shared sender-info filler over
 * the message, then lets the library's text provider draw the row.
 */
package com.rentelor.fzone.chat;

import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageProvider extends TextMessageItemProvider {

    private MessageUserInfoFiller userInfoHelper;

    public TextMessageProvider() {
        userInfoHelper = new MessageUserInfoFiller();
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        // Runs before super.bindView, so the sender's user info is already adjusted when the
        // parent binds the row.
        userInfoHelper.fillUserInfo(v,position,content,message);
        super.bindView(v, position, content, message);
    }
}
