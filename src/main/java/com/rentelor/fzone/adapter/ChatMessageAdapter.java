package com.rentelor.fzone.adapter;

import android.content.Context;

import com.rentelor.fzone.entity.F_Message;

import java.util.List;

/**
 * The class chat's name for MessageListAdapter; it shows messages the same way.
 */
public class ChatMessageAdapter extends MessageListAdapter {

    public ChatMessageAdapter(Context context, List<F_Message> messages, String custId, String compId,
                              String empId, long userId, String avatarUrl, String userAvatar) {
        super(context, messages, custId, compId, empId, userId, avatarUrl, userAvatar);
    }
}
