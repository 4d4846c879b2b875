/*
 * Runs on a worker thread to download a share thumbnail, attach a 150 by 150 scaled copy to the
 * WeChat message and then send the request. The request is built and sent in finally, so a failed
 * download still shares the message without a thumbnail. The scene string maps to a WeChat scene
 * the same way as in WeChatShareUtils.
 */
package com.rentelor.fzone.util;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 异步下载微信分享缩略图
 * */
final class SendThumbTask implements Runnable {
	
	final String imageUrl;
	final String scene;
	final IWXAPI api;
	final WXMediaMessage msg;
	
	SendThumbTask(String imageUrl, WXMediaMessage msg, String scene, IWXAPI api) {
		this.imageUrl = imageUrl;
		this.msg = msg;
		this.scene = scene;
		this.api = api;
	}

	@Override
	public void run() {
		// 获取网络图片
    	Bitmap bmp = null;
    	Bitmap thumb = null;

    	try {
    		bmp = ImageUtil.downloadBitmap(this.imageUrl);
		    thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		    this.msg.setThumbImage(thumb);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
		    req.transaction = String.valueOf(System.currentTimeMillis());
		    req.message = this.msg;
		    
		    // 发送到好友会话；发送到朋友圈
		    if (this.scene.toLowerCase().equals("friend")) { 
		    	req.scene = SendMessageToWX.Req.WXSceneSession;
		    } else if (this.scene.toLowerCase().equals("moment")) {
		    	req.scene = SendMessageToWX.Req.WXSceneTimeline;
		    }
		    
		    this.api.sendReq(req);

			// The downloaded full-size bitmap is recycled only after sendReq, once the scaled copy
			// has been attached.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}
}
