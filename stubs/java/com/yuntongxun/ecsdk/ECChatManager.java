// Stand-in for the Cloopen (Yuntongxun) IM SDK: no IM server here; sent messages are kept in
// memory and reported sent (code 200) right away.
package com.yuntongxun.ecsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onProgress(String msgId, int totalByte, int progressByte);

        void onComplete(ECError error);

        void onSendMessageComplete(ECError error, ECMessage message);
    }

    private final List<ECMessage> sent = Collections.synchronizedList(new ArrayList<ECMessage>());

    ECChatManager() {
    }

    public ECMessage sendMessage(ECMessage message, OnSendMessageListener listener) {
        sent.add(message);
        if (listener != null) {
            ECError ok = new ECError(ECError.SUCCESS, "");
            listener.onSendMessageComplete(ok, message);
            listener.onComplete(ok);
        }
        return message;
    }

    /** Every message sent so far, oldest first. */
    public List<ECMessage> getSentMessages() {
        return new ArrayList<ECMessage>(sent);
    }
}
