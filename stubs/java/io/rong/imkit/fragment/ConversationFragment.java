// Stand-in for the RongCloud IMKit: the conversation screen. A message list (rows drawn by the
// registered item providers), an input bar with the location plugin, and a send button; messages
// go to and come from the in-memory RongIMClient.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The list and the plugin buttons are rebuilt on each reload; onResume registers a refresh
 * observer with the client and onPause removes it, so the list follows stored changes only while
 * the screen is resumed.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageAdapter adapter;
    private LinearLayout pluginBar;
    private final IContainerItemProvider.MessageProvider<TextMessage> fallback = new TextMessageItemProvider();

    private final Runnable refresh = new Runnable() {
        public void run() {
            if (adapter != null) {
                adapter.reload();
            }
        }
    };

    /** rong://{package}/conversation/{type}?targetId={id} */
    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.setValue(uri.getLastPathSegment());
        targetId = uri.getQueryParameter("targetId");
        if (adapter != null) {
            adapter.reload();
            fillPlugins();
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(ctx);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                if (l != null) {
                    l.onMessageClick(view.getContext(), view, adapter.getItem(position));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                return l != null && l.onMessageLongClick(view.getContext(), view, adapter.getItem(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(ctx);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        pluginBar = new LinearLayout(ctx);
        bar.addView(pluginBar);
        final EditText input = new EditText(ctx);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(ctx);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = input.getText().toString();
                // Blank input, no connect yet, or no target from setUri makes the send button do
                // nothing, and the text stays in the field.
                if (TextUtils.isEmpty(text.trim()) || RongIM.getInstance() == null || targetId == null) {
                    return;
                }
                RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text));
                input.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fillPlugins();
        adapter.reload();
        return root;
    }

    private void fillPlugins() {
        if (pluginBar == null || conversationType == null) {
            return;
        }
        pluginBar.removeAllViews();
        for (final InputProvider.ExtendProvider p : RongIM.getInputExtensionProviders(conversationType)) {
            // Only the location plugin gets a button in this stub; camera, picture and any other
            // registered plugins are skipped, unlike the real input bar.
            if (!(p instanceof LocationInputProvider)) {
                continue;
            }
            Button b = new Button(pluginBar.getContext());
            b.setText(p.getTitle(pluginBar.getContext()));
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    p.setCurrentConversation(new Conversation(conversationType, targetId));
                    p.onPluginClick(v);
                }
            });
            pluginBar.addView(b);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresh);
        refresh.run();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeObserver(refresh);
        super.onPause();
    }

    private final class MessageAdapter extends BaseAdapter {

        private List<Message> messages = new ArrayList<Message>();

        void reload() {
            messages = conversationType == null || targetId == null ? new ArrayList<Message>()
                    : RongIMClient.getInstance().getMessages(conversationType, targetId);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public View getView(int position, View convertView, ViewGroup parent) {
            Message m = messages.get(position);
            IContainerItemProvider.MessageProvider provider = RongIM.getInstance() == null ? null
                    : RongIM.getInstance().getMessageTemplate(m.getContent().getClass());
            View v;
            if (provider != null) {
                // A new row view is built on every call and convertView is never reused.
                v = provider.newView(parent.getContext(), parent);
                provider.bindView(v, position, m.getContent(), new UIMessage(m));
            } else {
                v = fallback.newView(parent.getContext(), parent);
                // With no provider registered for the body class, the row falls back to the text
                // provider and shows the message's object name as its text.
                String summary = m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : m.getObjectName();
                fallback.bindView(v, position, TextMessage.obtain(summary), new UIMessage(m));
            }
            return v;
        }
    }
}
