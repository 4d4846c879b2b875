// Stand-in for AndroidImageSlider: obfuscated BaseSliderView. Both names of every member work:
// a(String)=image, a(Bundle)=bundle, a(int)=empty, a(c)=setScaleType, a(b)=setOnSliderClickListener, f()=getBundle.
package com.daimajia.slider.library.b;

import android.content.Context;
import android.os.Bundle;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public abstract class a_2 extends BaseSliderView {

    /** Obfuscated ScaleType. */
    public enum c {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }

    /** Obfuscated OnSliderClickListener. */
    public interface b {
        void onSliderClick(a_2 slider);
    }

    private b shortListener;

    protected a_2(Context context) {
        super(context);
    }

    @Override
    public a_2 image(String url) {
        super.image(url);
        return this;
    }

    public a_2 a(String url) {
        return image(url);
    }

    @Override
    public a_2 empty(int resId) {
        super.empty(resId);
        return this;
    }

    public a_2 a(int resId) {
        return empty(resId);
    }

    @Override
    public a_2 error(int resId) {
        super.error(resId);
        return this;
    }

    @Override
    public a_2 bundle(Bundle bundle) {
        super.bundle(bundle);
        return this;
    }

    public a_2 a(Bundle bundle) {
        return bundle(bundle);
    }

    @Override
    public a_2 setScaleType(BaseSliderView.ScaleType type) {
        super.setScaleType(type);
        return this;
    }

    public a_2 a(c type) {
        return setScaleType(BaseSliderView.ScaleType.valueOf(type.name()));
    }

    @Override
    public a_2 setOnSliderClickListener(BaseSliderView.OnSliderClickListener listener) {
        super.setOnSliderClickListener(listener);
        return this;
    }

    public a_2 a(b listener) {
        this.shortListener = listener;
        return this;
    }

    @Override
    protected void performClick() {
        super.performClick();
        if (shortListener != null) {
            shortListener.onSliderClick(this);
        }
    }
}
