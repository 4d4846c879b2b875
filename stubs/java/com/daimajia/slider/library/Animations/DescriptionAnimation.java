// Stand-in for AndroidImageSlider: shows the description area of the slide that comes in.
package com.daimajia.slider.library.Animations;

import android.view.View;

public class DescriptionAnimation implements BaseAnimationInterface {

    @Override
    public void onNextItemAppear(View view) {
        View description = view.findViewWithTag("description_layout");
        if (description != null) {
            description.setVisibility(View.VISIBLE);
        }
    }
}
