/*
 * Shares text, an image or a web page to WeChat through the WeChat SDK, either to a chat or to the
 * timeline. Each public method creates an IWXAPI, registers the app, stops with a toast from
 * checkWeChatInstalled when WeChat is absent, fills a WXMediaMessage and builds a
 * SendMessageToWX.Req whose transaction is the current time in milliseconds. Only the scene
 * strings 'friend' and 'moment', matched case-insensitively, pick a scene; any other value leaves
 * req.scene as the request was created. A web page with a remote image is sent later from a
 * SendThumbTask thread.
 */
package com.rentelor.fzone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享工具类 
 * */
public class WeChatShareUtils {
	
	/**
	 * 分享文本到微信
	 * */
	public static void shareTextToWeChat(final String text, final Context context, final String scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		
		// 将应用注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		// Returns before building any message when WeChat is missing, so the user sees only the
		// toast.
		if (!checkWeChatInstalled(api, context)) return;
		
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.mediaObject = textObj;
		// The same text goes into both the text object and the message description.
		msg.description = text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		
		// 发送到好友会话；发送到朋友圈
		if (scene.toLowerCase().equals("friend")) { 
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else if (scene.toLowerCase().equals("moment")) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		
		api.sendReq(req);
	}
	
	/**
	 * 分享图片到微信
	 * */
	public static void shareImageToWeChat(final String title, final Bitmap bitmap, final Context context, final String scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		
		// 将应用注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		if (!checkWeChatInstalled(api, context)) return;
		
    	Bitmap thumb = null;
    	
    	try {
    		WXImageObject imageObject = new WXImageObject(bitmap);
    		WXMediaMessage msg = new WXMediaMessage();
    		msg.mediaObject = imageObject;
    		
    		// 设置缩略图
    		thumb = Bitmap.createScaledBitmap(bitmap, 100, 150, true);
		    // The thumbnail is scaled to 100 by 150 pixels and handed to the message as bytes from
		    // ImageUtil.bitmapToBytes.
		    msg.thumbData = ImageUtil.bitmapToBytes(thumb);
		    
		    msg.title = title;
		    
		    SendMessageToWX.Req req = new SendMessageToWX.Req();
		    req.transaction = String.valueOf(System.currentTimeMillis());
		    req.message = msg;
		    
		    // 发送到好友会话；发送到朋友圈
		    if (scene.toLowerCase().equals("friend")) { 
		    	req.scene = SendMessageToWX.Req.WXSceneSession;
		    } else if (scene.toLowerCase().equals("moment")) {
		    	req.scene = SendMessageToWX.Req.WXSceneTimeline;
		    }
		    
		    api.sendReq(req);
		} catch(Exception e) {
			// Any exception while building or sending skips the rest and only prints its stack
			// trace.
			e.printStackTrace();
		} finally {
			// The caller's bitmap is recycled here whether or not sending succeeded, so the caller
			// must not draw or reuse it after this call.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
	
	/**
	 * 分享链接到微信
	 * */
	public static void shareWebpageToWeChat(final String title, final String description, final String url,
										    final String imageUrl, final Context context, final String scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		
		// 将应用注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		if (!checkWeChatInstalled(api, context)) return;
		
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = url;
		
		WXMediaMessage webMsg = new WXMediaMessage(webObj);
		webMsg.title = title;
		webMsg.description = description;
		
		if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
			// 读取本地图片
	    	Bitmap bmp = null;
	    	Bitmap thumb = null;

	    	try {
	    		// decodeFile returns null for an unreadable path, which makes createScaledBitmap
	    		// throw; the catch then lets the finally send the page without a thumbnail.
	    		bmp = BitmapFactory.decodeFile(imageUrl);
			    thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			    webMsg.setThumbImage(thumb);
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				// Building and sending sit in finally so the page is shared even when the
				// thumbnail step fails.
				SendMessageToWX.Req req = new SendMessageToWX.Req();
			    req.transaction = String.valueOf(System.currentTimeMillis());
			    req.message = webMsg;
			    
			    // 发送到好友会话；发送到朋友圈
			    if (scene.toLowerCase().equals("friend")) { 
			    	req.scene = SendMessageToWX.Req.WXSceneSession;
			    } else if (scene.toLowerCase().equals("moment")) {
			    	req.scene = SendMessageToWX.Req.WXSceneTimeline;
			    }
			    
			    api.sendReq(req);

				// Only the decoded full-size bitmap is recycled, after the request has been sent.
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		} else {
			sendInBackground(imageUrl, api, webMsg, scene);
		}
	}
	
	/**
	 * 分享链接到微信，缩略图已经下载好
	 * @param title : 标题
	 * @param description : 描述
	 * @param url ：链接地址
	 * @param thumb : 缩略图
	 * @param context
	 * @param scene ：分享类型
	 */
	public static void shareWebpageWithThumbToWeChat(final String title, final String description, final String url,
			final Bitmap thumb, final Context context, final String scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		
		// 将应用注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		if (!checkWeChatInstalled(api, context)) return;
		
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = url;
		
		WXMediaMessage webMsg = new WXMediaMessage(webObj);
		webMsg.title = title;
		webMsg.description = description;
		
		// The thumbnail is optional and stays with the caller; it is not recycled here.
		if (thumb != null) {
			webMsg.setThumbImage(thumb);
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
	    req.message = webMsg;
	    
	    // 发送到好友会话；发送到朋友圈
	    if (scene.toLowerCase().equals("friend")) { 
	    	req.scene = SendMessageToWX.Req.WXSceneSession;
	    } else if (scene.toLowerCase().equals("moment")) {
	    	req.scene = SendMessageToWX.Req.WXSceneTimeline;
	    }
		
		api.sendReq(req);
	}
	
	/**
	 * 检测微信安装 
	 * */
	private static boolean checkWeChatInstalled(final IWXAPI api, final Context context) {
		// Shows a long toast through ToastUtils and returns false when the WeChat app is not
		// installed.
		if (!api.isWXAppInstalled()) {
			ToastUtils.showLongToast("尚未安装微信客户端", context);
			return false;
		}
		
		return true;
	}
	
	/**
	 * 异步发送缩略图 
	 * */
	private static void sendInBackground(final String imageUrl, final IWXAPI api,final WXMediaMessage msg, final String scene) {
		// Each call starts a new Thread running SendThumbTask, which downloads the thumbnail and
		// sends the request from that thread.
		new Thread(new SendThumbTask(imageUrl, msg, scene, api)).start();
	}
}
