/*
 * Sends customer-desk messages and consultation start and finish requests through the native MCM
 * interface, and matches later native results to their callers. A successful send returns a serial
 * number, and the message and listener are kept in pendingMessages under it.
 * handleOnSendMcmMessageEvent removes that entry when the result arrives and posts a result
 * runnable to the UI thread, chosen by listener type. Failures detected at send time are reported
 * instead through a runnable posted to the UI thread 500 ms later. Native callbacks enter through
 * onMCMMessageServiceCallback, which moves them onto the helper's thread.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.ECDeskManager$OnFinishConsultationListener;
import com.yuntongxun.ecsdk.ECDeskManager$OnSendDeskMessageListener;
import com.yuntongxun.ecsdk.ECDeskManager$OnStartConsultationListener;
import com.yuntongxun.ecsdk.ECManager$OnBaseListener;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessage$Direction;
import com.yuntongxun.ecsdk.ECMessage$MessageStatus;
import com.yuntongxun.ecsdk.ECMessage$Type;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.data.MessageIdUtils;
import com.yuntongxun.ecsdk.core.data.MessageSide;
import com.yuntongxun.ecsdk.core.jni.IMCMMessageNative;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.HashMap;
import java.util.UUID;

public class NativeMCMMessageServiceImpl {

    private static final String TAG = "ECSDK.NativeMCMMessageServiceImpl";
    private Context context;
    private com.yuntongxun.ecsdk.platformtools.ECHandlerHelper handlerHelper;

    /**
     * Keyed by serial number as a string. Entries exist only between a successful send and its
     * result.
     */
    HashMap<String, PendingMessage> pendingMessages = new HashMap<String, PendingMessage>();


    public NativeMCMMessageServiceImpl(Context context, ECHandlerHelper handlerHelper) {
        this.context = context;
        this.handlerHelper = handlerHelper;
    }


    /**
     * Null content is sent as an empty string. Returns the serial number as a string when the
     * native result parses as success, otherwise null, which callers treat as a failed send.
     */
    private static String sendMcmMessage(McmEventType type, String to, String content) {
        content = StringUtils.nullToEmpty(content);
        String result = IMCMMessageNative.sendMCMMessage(type.getCode(), to, content);
        SendResult r = SendResult.parse(result);
        Logger.printf(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", to, content, result);
        return r.isSuccess() ? String.valueOf(r.getSerialNumber()) : null;
    }

    /**
     * 处理发送结果回调
     */
    void handleOnSendMcmMessageEvent(int state, int serialNumber) {
        // Removing first means each serial is answered at most once. A repeated or unknown serial
        // falls through to the error log.
        PendingMessage pending = pendingMessages.remove(String.valueOf(serialNumber));
        if (pending != null && pending.listener != null && pending.message != null) {
            ECManager$OnBaseListener listener = pending.listener;
            ECMessage msg = pending.message;
            boolean handled;
            // Start and finish listeners get their own result runnables. Only a listener of
            // neither kind is checked as a send-message listener, so a listener implementing
            // several of these interfaces is answered once.
            if (listener instanceof ECDeskManager$OnStartConsultationListener) {
                ECDeskManager$OnStartConsultationListener startListener = (ECDeskManager$OnStartConsultationListener) listener;
                ECHandlerHelper.postRunnOnUI(new StartConsultationResult(this, startListener, state, msg));
                handled = true;
            } else if (listener instanceof ECDeskManager$OnFinishConsultationListener) {
                ECDeskManager$OnFinishConsultationListener finishListener = (ECDeskManager$OnFinishConsultationListener) listener;
                ECHandlerHelper.postRunnOnUI(new FinishConsultationResult(this, finishListener, state, msg));
                handled = true;
            } else {
                handled = false;
            }
            if (!handled && listener instanceof ECDeskManager$OnSendDeskMessageListener) {
                // State 200 marks the message SUCCESS, and any other state marks it FAILED, before
                // the listener is told.
                msg.setMsgStatus(state == 200 ? ECMessage$MessageStatus.SUCCESS : ECMessage$MessageStatus.FAILED);
                ECDeskManager$OnSendDeskMessageListener sendListener = (ECDeskManager$OnSendDeskMessageListener) listener;
                ECHandlerHelper.postRunnOnUI(new SendDeskMessageResult(this, sendListener, state, msg));
            }
        } else {
            Logger.error(TAG, "[handleOnSendMcmMessageEvent] error : mListener:"
                    + (pending != null ? pending.listener : null) + " ,msg:" + (pending != null ? pending.message : null));
        }
    }

    /**
     * 发送在线客服系统消息
     */
    public final String sendDeskMessage(ECMessage msg, ECDeskManager$OnSendDeskMessageListener l) {
        String id = null;

        // A null message or receiver returns null without calling the listener.
        if (msg == null || msg.getTo() == null) {
            Logger.error(TAG, "[sendtoDeskMessage] message null or receiver empty.");
            return id;
        }

        ECMessage$Type type = msg.getType();

        //设置默认参数 
        msg.setMsgStatus(ECMessage$MessageStatus.SENDING);
        msg.setDirection(ECMessage$Direction.SEND);

        if (type == ECMessage$Type.TXT) {
            if (!(msg.getBody() instanceof ECTextMessageBody)) {
                throw new IllegalArgumentException("ECMessage hsn't ECTextMessageBody .");
            }
            ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
            int errCode = 200;

            // Blank text such as "   " fails with code 170012 and never reaches the native call.
            if (body.getMessage() == null || body.getMessage().trim().length() == 0) {
                errCode = 170012;
            } else {
                id = sendMcmMessage(McmEventType.UserEvt_SendMSG, msg.getTo(), body.getMessage());
                // Only a successful send registers a pending entry, and its serial also becomes
                // the message id.
                if (id != null) {
                    msg.setMsgStatus(ECMessage$MessageStatus.SENDING);
                    msg.setMsgId(MessageIdUtils.buildMsgId(id));

                    pendingMessages.put(id, new PendingMessage(msg, l));
                }
            }

            // Covers both blank text and a failed native send. The message is marked FAILED and
            // the listener is called on the UI thread after 500 ms.
            if (errCode != 200 || id == null) {
                msg.setMsgStatus(ECMessage$MessageStatus.FAILED);
                msg.setMsgId(MessageIdUtils.buildMsgId("code"));
                com.yuntongxun.ecsdk.platformtools.ECHandlerHelper.postDelayedRunnOnUI(new SendFailureNotifier(this, l, msg), 500);
            }
            // The returned value is the built message id, not the raw serial used as the pending
            // key.
            id = msg.getMsgId();
        } else if (type == ECMessage$Type.VOICE || type == ECMessage$Type.FILE || type == ECMessage$Type.IMAGE) {
            ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();
            // File-type messages pass a random UUID to the file send helper, and the id it returns
            // keys the pending entry.
            id = UUID.randomUUID().toString();
            id = MessageIdUtils.sendFileMessage(id, fileBody.getLocalUrl(), msg.getTo(), "", type.ordinal(), MessageSide.MCUSERSIDE);
            msg.setMsgId(MessageIdUtils.buildMsgId(id));
            pendingMessages.put(id, new PendingMessage(msg, l));
        } else {
            Logger.error(TAG, "[sendMessage]handle unkown message type. " + msg.getType());
        }

        return id;
    }

    /**
     * 发送会话结束请求
     */
    public final void finishConsultation(String distributor,
                                         ECDeskManager$OnFinishConsultationListener l) {

        Logger.debug(TAG, "[finishConsultation] agent :" + distributor);
        ECMessage msg = ECMessage.createECMessage(ECMessage$Type.TXT);
        msg.setTo(distributor);

        // The content is empty; the request kind is carried only by the event type.
        String id = sendMcmMessage(McmEventType.UserEvt_EndAsk, distributor, "");

        // Without a listener nothing is tracked, so a later result for this serial is only logged
        // as an error.
        if (l != null) {
            // A null or empty id means the send failed. The listener hears of it on the UI thread
            // 500 ms later, with the distributor.
            if (StringUtils.isNullOrEmpty(id)) {
                ECHandlerHelper.postDelayedRunnOnUI(new FinishConsultationFailure(this, l, distributor), 500);
            } else {
                pendingMessages.put(id, new PendingMessage(msg, l));
            }
        }
    }

    /**
     * 发送开始会话消息
     */
    public final void startConsultation(String distributor,
                                        ECDeskManager$OnStartConsultationListener l) {

        Logger.debug(TAG, "[startConsultation] agent :" + distributor);
        ECMessage msg = ECMessage.createECMessage(ECMessage$Type.TXT);
        msg.setTo(distributor);

        String id = sendMcmMessage(McmEventType.UserEvt_StartAsk, distributor, "");

        if (l != null) {
            if (StringUtils.isNullOrEmpty(id)) {
                // Same failure path as finishConsultation, reported through the start-consultation
                // listener after 500 ms.
                ECHandlerHelper.postDelayedRunnOnUI(new StartConsultationFailure(this, l, distributor), 500);
            } else {
                pendingMessages.put(id, new PendingMessage(msg, l));
            }
        }
    }


    public void onMCMMessageServiceCallback(int event, String eventPackage, int state, int serialNumber) {
        Logger.debug(TAG, "[onMCMMessageServiceCallback] event:" + event + " ,state:" + state + " ,serialNumber:" + serialNumber + " , message:" + eventPackage);
        // Only queues the work. Parsing and listener calls happen later on the helper's thread.
        handlerHelper.postRunnOnThead(new McmCallbackRunnable(this, event, state, eventPackage, serialNumber));
    }

}
