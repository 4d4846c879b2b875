// Stand-in for the RongCloud IMKit: row provider for LocationMessage (text summary row).
package io.rong.imkit.widget.provider;

import io.rong.imkit.model.ProviderTag;
import io.rong.message.LocationMessage;

@ProviderTag(messageContent = LocationMessage.class)
public class LocationMessageItemProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {

    @Override
    public CharSequence getContentSummary(LocationMessage content) {
        return "[位置] " + content.getPoi();
    }
}
