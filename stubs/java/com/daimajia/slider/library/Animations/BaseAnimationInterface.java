// Stand-in for AndroidImageSlider: animation of a slide's description area.
package com.daimajia.slider.library.Animations;

import android.view.View;

public interface BaseAnimationInterface {
    void onNextItemAppear(View view);
}
