// Stand-in for the RongCloud IMKit: row provider for VoiceMessage (text summary row).
package io.rong.imkit.widget.provider;

import android.content.Context;

import io.rong.imkit.model.ProviderTag;
import io.rong.message.VoiceMessage;

@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {

    public VoiceMessageItemProvider(Context context) {
    }

    @Override
    public CharSequence getContentSummary(VoiceMessage content) {
        return "[语音] " + content.getDuration() + "\"";
    }
}
