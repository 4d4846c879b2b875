// Stand-in for the RongCloud IMKit: row provider for ImageMessage (text summary row).
package io.rong.imkit.widget.provider;

import io.rong.imkit.model.ProviderTag;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public CharSequence getContentSummary(ImageMessage content) {
        return "[图片]";
    }
}
