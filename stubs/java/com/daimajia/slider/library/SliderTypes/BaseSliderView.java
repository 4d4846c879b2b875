// Stand-in for AndroidImageSlider: one slide (an image loaded with Glide, a bundle, a click
// listener). a(int) is the one obfuscated name kept: it sets the loading image (empty), which
// here also serves as the error image when none is set. The real empty(int), error(int) and
// image(int) share its shape and set one image each, so which of them it stood for is not sure.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public abstract class BaseSliderView {

    public enum ScaleType {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context mContext;
    private String url;
    private int emptyPlaceHolderResId;
    private int errorPlaceHolderResId;
    private Bundle bundle;
    private ScaleType scaleType = ScaleType.Fit;
    protected OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseSliderView empty(int resId) {
        this.emptyPlaceHolderResId = resId;
        return this;
    }

    /** Obfuscated name the app calls: sets the loading image, as empty(int) does. */
    public BaseSliderView a(int resId) {
        return empty(resId);
    }

    public BaseSliderView error(int resId) {
        this.errorPlaceHolderResId = resId;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        this.scaleType = type;
        return this;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
        return this;
    }

    /** Tells the click listener(s) that this slide was tapped. */
    protected void performClick() {
        if (onSliderClickListener != null) {
            onSliderClickListener.onSliderClick(this);
        }
    }

    /** Loads the image into target and makes the slide clickable. */
    protected void bindEventAndShow(View slide, ImageView target) {
        slide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                performClick();
            }
        });
        switch (scaleType) {
            case CenterCrop:
                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case CenterInside:
                target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case FitCenterCrop:
                target.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            default:
                target.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
        }
        DrawableRequestBuilder<String> request = Glide.with(mContext).load(url);
        if (emptyPlaceHolderResId != 0) {
            request = request.placeholder(emptyPlaceHolderResId);
        }
        int error = errorPlaceHolderResId != 0 ? errorPlaceHolderResId : emptyPlaceHolderResId;
        if (error != 0) {
            request = request.error(error);
        }
        request.into(target);
    }

    public abstract View getView();
}
