/*
 * Turns the image-message history fetched for a clicked image into a launch of
 * ImageViewWithSaveActivity. RongImManager.onMessageClick creates this callback with the clicked
 * message and its context. onSuccess walks the returned list from its last element back to its
 * first, collects the remote URI of every image message, and records the position of the clicked
 * image among them. The viewer is then started through the manager's context with that list and
 * index. onError shows a toast instead.
 */
package com.rentelor.fzone.chat;

import android.content.Context;
import android.content.Intent;

import com.rentelor.fzone.activity.ImageViewWithSaveActivity;
import com.rentelor.fzone.util.ToastUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

class ImageHistoryCallback extends RongIMClient.ResultCallback<List<Message>> {
    final RongImManager manager;

    final Message message;
    final Context context;

    ImageHistoryCallback(RongImManager manager, Message message, Context context) {
        this.manager = manager;
        this.message = message;
        this.context = context;
    }

    @Override
    public void onSuccess(List<Message> msgArray) {
        showImageViewer(msgArray);
    }

    public void showImageViewer(final List<Message> msgArray) {

        // Walking from the end reverses the order: with image messages at list indices 0, 1 and 2,
        // index 2 becomes position 0 and index 0 becomes position 2.
        int index = msgArray.size() - 1;
        String clickImageLoac = String.valueOf(((ImageMessage) message.getContent()).getRemoteUri());
        int position = 0;
        int clickPosition = 0;
        List<String> imgList = new ArrayList<>();
        while (index >= 0) {
            if (msgArray.get(index).getContent() instanceof ImageMessage) {
                String imgLoac = String.valueOf(((ImageMessage) (msgArray.get(index).getContent())).getRemoteUri());
                // URIs are compared as trimmed strings; if several entries match, the last one
                // reached wins, and if none match, clickPosition stays 0.
                if (imgLoac.trim().equals(clickImageLoac.trim())) {
                    clickPosition = position;
                }
                imgList.add(imgLoac);
                position++;
            }
            index--;
        }
        ImageMessage imgMsg = (ImageMessage) message.getContent();
        Intent intent = new Intent(manager.context, ImageViewWithSaveActivity.class);
        intent.putExtra("imgList", (ArrayList) imgList);
        intent.putExtra("itemIndex", clickPosition);
        // Required because the launch goes through manager.context, the context given to
        // RongImManager.init, not an Activity known to be in front.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // RCImagePath is added only when the clicked image has a thumbnail URI.
        if (imgMsg.getThumUri() != null) {
            intent.putExtra("RCImagePath", String.valueOf(imgMsg.getRemoteUri()));
        }
        manager.context.startActivity(intent);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        try {
            // If building the code message throws, the catch shows a generic retry toast.
            ToastUtils.showShortToast("获取图片失败，错误代码：" + String.valueOf(e.getValue()), context);
        } catch (Exception exx) {
            {
                ToastUtils.showShortToast("获取图片失败，请稍后再试", context);
            }
        }
    }
}
