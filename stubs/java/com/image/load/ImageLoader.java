// Stand-in for a small image-loading facade: with(ctx).load(url).defaultImage(res).into(view),
// handed on to Glide 3.7.0 (the default image is both placeholder and error image). The picture is
// set through a plain target, so the view's own tag stays free for the app (MoreActivity tags its avatar).
package com.image.load;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageLoader {

	private final Context context;
	private String url;
	private int defaultImage;

	private ImageLoader(Context context) {
		this.context = context;
	}

	public static ImageLoader with(Context context) {
		return new ImageLoader(context);
	}

	public ImageLoader load(String url) {
		this.url = url;
		return this;
	}

	public ImageLoader defaultImage(int resId) {
		this.defaultImage = resId;
		return this;
	}

	public void into(final ImageView view) {
		DrawableRequestBuilder<String> request = Glide.with(context).load(url);
		if (defaultImage != 0) {
			request = request.placeholder(defaultImage).error(defaultImage);
		}
		request.into(new SimpleTarget<GlideDrawable>() {
			@Override
			public void onLoadStarted(Drawable placeholder) {
				view.setImageDrawable(placeholder);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				view.setImageDrawable(errorDrawable);
			}

			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
				view.setImageDrawable(resource);
			}
		});
	}
}
