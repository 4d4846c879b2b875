// Stand-in for AndroidImageSlider: obfuscated name of Animations.DescriptionAnimation.
package com.daimajia.slider.library.a;

import com.daimajia.slider.library.Animations.DescriptionAnimation;

public class b extends DescriptionAnimation {
}
