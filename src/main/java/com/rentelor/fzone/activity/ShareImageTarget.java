/*
 * Glide target that loads a bitmap at the given width and height, then calls doShare with it and
 * the stored share type. On failure, it logs the message and still calls doShare with a null
 * bitmap, so sharing goes ahead without the image.
 */
package com.rentelor.fzone.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.rentelor.fzone.util.Logger;

class ShareImageTarget extends SimpleTarget<Bitmap>{
	
	final RankListNewActivity activity;
	
	final String type;
	
	ShareImageTarget(RankListNewActivity activity, int width, int height, String type){
		super(width, height);
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onResourceReady(Bitmap resource,
			GlideAnimation<? super Bitmap> glideAnimation) {
		activity.doShare(resource, type);
	}
	
	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		Logger.debug(e.getMessage());
		activity.doShare(null, type);
	}
}
