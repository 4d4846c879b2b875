// Stand-in for a small image-loading facade: with(ctx).load(url).defaultImage(res).into(view),
// handed on to Glide 3.7.0 (the default image is both placeholder and error image).
package com.image.load;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {

	/** Each view's current request, kept here rather than in the view's tag, which the app uses itself. */
	private static final Map<ImageView, Request> REQUESTS = new WeakHashMap<ImageView, Request>();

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
		request.into(new GlideDrawableImageViewTarget(view) {
			@Override
			public void setRequest(Request request) {
				REQUESTS.put(view, request);
			}

			@Override
			public Request getRequest() {
				return REQUESTS.get(view);
			}
		});
	}
}
