// Stand-in for the RongCloud IMKit: the "location" plugin; asks the app's LocationProvider for a
// place and sends it as a LocationMessage into the current conversation.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

/**
 * A click does nothing without a registered LocationProvider or a current conversation, and a
 * reported failure is dropped silently.
 */
public class LocationInputProvider extends InputProvider.ExtendProvider {

    public LocationInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return "位置";
    }

    @Override
    public void onPluginClick(View view) {
        RongIM.LocationProvider provider = RongIM.getLocationProvider();
        final Conversation conversation = getCurrentConversation();
        if (provider == null || conversation == null) {
            return;
        }
        provider.onStartLocation(view.getContext(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(), message);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
