// Stand-in for the RongCloud IMKit: row provider for TextMessage (text summary row).
package io.rong.imkit.widget.provider;

import io.rong.imkit.model.ProviderTag;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public CharSequence getContentSummary(TextMessage content) {
        return content.getContent();
    }
}
