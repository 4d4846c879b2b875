/*
 * Voice message provider for the chat list. It passes the Context to the library's voice provider,
 * and on each bind runs the shared sender-info filler before the parent draws the row.
 */
package com.rentelor.fzone.chat;

import android.content.Context;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.message.VoiceMessage;

@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageProvider extends VoiceMessageItemProvider {

    private MessageUserInfoFiller userInfoHelper;

    public VoiceMessageProvider(Context context) {
        super(context);
        userInfoHelper = new MessageUserInfoFiller();
    }

    @Override
    public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
        // Runs before super.bindView, so the sender's user info is already adjusted when the
        // parent binds the row.
        userInfoHelper.fillUserInfo(v,position,content,message);
        super.bindView(v, position, content, message);
    }
}
