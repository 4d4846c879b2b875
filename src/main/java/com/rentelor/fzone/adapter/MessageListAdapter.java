/*
 * Binds chat messages to list rows in one of two layouts. The layout is chosen by whether a
 * message's fromUserId equals userId. getItemViewType decides both which layout a new row inflates
 * and which avatar URL Glide loads into it. Declaring two view types makes ListView recycle a row
 * only into a position of the same type, so a reused convertView already has the matching layout.
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.entity.F_Message;

import java.util.List;

/**
 * Chat rows with one other user (userId): that user's messages on the left with avatarUrl, the
 * current user's on the right with userAvatar; each row shows its time and text.
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * These are indexes into getViewTypeCount(), so they must stay within 0..1.
     */
    private static final int TYPE_FROM = 0;
    private static final int TYPE_TO = 1;

    protected final Context context;
    protected final List<F_Message> messages;
    protected final String custId;
    protected final String compId;
    protected final String empId;
    protected final long userId;
    protected final String avatarUrl;
    protected final String userAvatar;

    public MessageListAdapter(Context context, List<F_Message> messages, String custId, String compId,
                              String empId, long userId, String avatarUrl, String userAvatar) {
        this.context = context;
        this.messages = messages;
        this.custId = custId;
        this.compId = compId;
        this.empId = empId;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.userAvatar = userAvatar;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public F_Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when messages are inserted above it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType can return. ListView keeps
        // a separate recycle pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every sender id other than userId falls into TYPE_TO.
        return getItem(position).fromUserId == userId ? TYPE_FROM : TYPE_TO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean fromOther = getItemViewType(position) == TYPE_FROM;
        // A new row is inflated only when none is offered for reuse. Passing parent with
        // attachToRoot false applies the layout's params without adding the row to parent here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    fromOther ? R.layout.item_chat_msg_from : R.layout.item_chat_msg_to, parent, false);
        }
        F_Message message = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_sendTime)).setText(message.msgDate);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(message.msgDesc);
        // Glide drops any earlier request on the same ImageView, so a recycled row does not keep
        // loading the previous message's avatar. noavatar shows while loading and when the load
        // fails.
        Glide.with(context).load(fromOther ? avatarUrl : userAvatar).error(R.drawable.noavatar)
                .placeholder(R.drawable.noavatar).into((ImageView) convertView.findViewById(R.id.img_avatar));
        return convertView;
    }
}
