// Stand-in for the RongCloud IMKit: draws one message row of the conversation screen.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Rows in this stub are plain TextViews showing the attached user's name, or the sender id when
 * none is attached, then the subclass's summary.
 */
public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        /** One text row; sent messages lean right. */
        public View newView(Context context, ViewGroup group) {
            TextView v = new TextView(context);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            v.setPadding(pad, pad, pad, pad);
            return v;
        }

        public void bindView(View v, int position, T content, UIMessage message) {
            UserInfo user = content.getUserInfo();
            String sender = user != null && user.getName() != null ? user.getName() : message.getSenderUserId();
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.RIGHT : Gravity.LEFT);
                tv.setText(sender + ": " + getContentSummary(content));
            }
        }

        public abstract CharSequence getContentSummary(T content);
    }
}
