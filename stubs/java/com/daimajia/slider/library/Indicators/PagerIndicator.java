// Stand-in for AndroidImageSlider: one dot per slide, the current one highlighted.
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {

    private static final int SELECTED = 0xFFFFFFFF;
    private static final int UNSELECTED = 0x88FFFFFF;

    public PagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Rebuilds the dots for count slides with current selected. */
    public void update(int count, int current) {
        if (getChildCount() != count) {
            removeAllViews();
            // Dots are plain coloured squares; the library draws its own configurable indicator
            // shapes.
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LayoutParams lp = new LayoutParams(size, size);
                lp.setMargins(size / 2, 0, size / 2, 0);
                addView(dot, lp);
            }
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).setBackgroundColor(i == current ? SELECTED : UNSELECTED);
        }
    }
}
