// Stand-in for the RongCloud IMKit: input-bar plugins of the conversation screen.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

/**
 * The current conversation stays null until setCurrentConversation; the conversation screen sets
 * it just before each click.
 */
public abstract class InputProvider {

    private final RongContext context;
    private Conversation currentConversation;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    public Conversation getCurrentConversation() {
        return currentConversation;
    }

    public void setCurrentConversation(Conversation conversation) {
        this.currentConversation = conversation;
    }

    /** A button in the input bar's "more" area. */
    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract CharSequence getTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
