/*
 * onDraw rebuilds the outline for the current size through buildClipPath, clips the canvas to it
 * and lets ImageView draw inside, so a subclass only has to change the shape. The path and
 * rectangle are fields reused on every frame.
 */
package com.rentelor.fzone.view.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundAngleImageView extends ImageView {

    private float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundAngleImageView(Context context) {
        super(context);
        init(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The corner radius starts at 5dp until setRadius is called.
        radius = 5 * context.getResources().getDisplayMetrics().density;
        // clipPath is not supported by every hardware canvas
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** The clip outline for the current size; subclasses may change the shape. */
    protected void buildClipPath(Path path, RectF rect) {
        // A rounded rectangle over the whole view, using the same radius on both axes.
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // Without the reset, the outlines from earlier frames would pile up in the path.
        clipPath.reset();
        buildClipPath(clipPath, bounds);
        // Saving and restoring confines the clip to the ImageView's own drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
