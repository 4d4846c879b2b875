// Stand-in for AndroidImageSlider: TextSliderView, a slide showing one image.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Only the image; the library's TextSliderView also shows a description text.
        FrameLayout slide = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        slide.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindEventAndShow(slide, image);
        return slide;
    }
}
