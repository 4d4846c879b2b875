/*
 * Overrides only the outline hook of RoundAngleImageView; the clipping, layer type and redraws
 * come from the parent class.
 */
package com.rentelor.fzone.view.roundview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * ImageView whose picture is clipped to the largest centred circle.
 */
public class RoundImageView extends RoundAngleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void buildClipPath(Path path, RectF rect) {
        // The radius is half the shorter side: a 200x120 view gets a circle of radius 60 at (100,
        // 60).
        path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
    }
}
