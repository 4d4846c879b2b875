/*
 * Stacks an ImageView that draws through one shared Matrix under an overlay view that dims around
 * the frame. That matrix alone holds the picture's position. placeImage fits it once for each new
 * bitmap, padding or layout size; drags and the scale detector post changes to it;
 * keepFrameCovered corrects it after every change. frameRect is worked out from the current size
 * and padding each time it is needed, so the overlay, the correction and clip() always use the
 * same frame.
 */
package com.rentelor.fzone.view.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Image cropper: the picture can be dragged and pinch-zoomed under a frame inset by the
 * horizontal and vertical padding; the area outside the frame is dimmed. clip() returns what
 * lies inside the frame. The picture always covers the frame.
 */
public class ClipImageLayout extends FrameLayout {

    private final ImageView imageView;
    private final FrameView frameView;
    /**
     * Maps bitmap pixels to view pixels; it is handed to imageView after each change and reused by
     * clip().
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Starts at 20dp from the constructor; verticalPadding starts at 0, which makes the frame a
     * square.
     */
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * Set once the initial fit is applied, and cleared by a new bitmap, padding or layout change;
     * it keeps ordinary re-layouts from undoing the user's zoom and pan.
     */
    private boolean placed;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        // MATRIX scale type makes the ImageView draw with exactly the matrix set on it.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        frameView = new FrameView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The overlay is added second, so it draws above the picture.
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the pinch focus point, then pulls the picture back so it still
                // covers the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        placed = false;
        // placeImage returns early while the view has no size; onLayout calls it again later.
        placeImage();
    }

    public void setHorizontalPadding(int padding) {
        this.horizontalPadding = padding;
        placed = false;
        placeImage();
        frameView.invalidate();
    }

    public void setVerticalPadding(int padding) {
        this.verticalPadding = padding;
        placed = false;
        placeImage();
        frameView.invalidate();
    }

    /** The frame rectangle; without a vertical padding it is a centred square. */
    private RectF frameRect() {
        int width = getWidth();
        int height = getHeight();
        // For a 1080x1920 view with 60 px padding this is 960, so the square frame spans y 480 to
        // 1440.
        float frameWidth = width - 2 * horizontalPadding;
        if (verticalPadding > 0) {
            return new RectF(horizontalPadding, verticalPadding, width - horizontalPadding, height - verticalPadding);
        }
        float top = (height - frameWidth) / 2;
        return new RectF(horizontalPadding, top, width - horizontalPadding, top + frameWidth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // changed is true when the size or position changed, which forces a fresh fit.
        if (changed) {
            placed = false;
        }
        placeImage();
    }

    /** Scales the picture to just cover the frame and centres it on the frame. */
    private void placeImage() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF frame = frameRect();
        // Taking the larger ratio makes both sides cover the frame: a 2000x1000 bitmap in a
        // 960x960 frame gives max(0.48, 0.96) = 0.96, so it is 1920x960 with 480 px hanging off
        // each side.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // The translation is posted after the scale, so it is in view pixels and centres the
        // scaled picture on the frame.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
        placed = true;
    }

    /** Undoes zooming out or moving that would uncover part of the frame. */
    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        RectF frame = frameRect();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        // If the picture is smaller than the frame in either direction, it is scaled up about the
        // frame centre by the factor that covers both, and its bounds are mapped again.
        if (image.width() < frame.width() || image.height() < frame.height()) {
            float scale = Math.max(frame.width() / image.width(), frame.height() / image.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        // The picture is now at least as large as the frame, so each axis can have a gap on one
        // side only; the shift moves that edge back to the frame.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The drag follows the average of all pointers, so a two-finger pan moves smoothly.
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // When a finger is added or lifted, the centroid jumps; re-seeding the last position keeps
        // that jump from moving the picture.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // While a pinch is running, the scale listener moves the picture, so translation
                // is skipped here.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the count makes the next gesture's first event re-seed lastX and
                // lastY.
                lastPointerCount = 0;
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later move events arrive
        // here.
        return true;
    }

    /** The part of the picture inside the frame, at screen resolution. */
    public Bitmap clip() {
        RectF frame = frameRect();
        // The size is the frame in view pixels, truncated to int, so the output follows screen
        // size, not the bitmap's own resolution.
        Bitmap result = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Moving the origin to the frame's top-left corner and drawing through the same matrix
        // reproduces what is on screen; without a bitmap the result stays transparent.
        canvas.translate(-frame.left, -frame.top);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    /** Dims everything outside the frame and outlines the frame. */
    private class FrameView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = frameRect();
            paint.setStyle(Paint.Style.FILL);
            // Four rectangles cover the view around the frame without overlapping it, so the frame
            // itself stays undimmed.
            paint.setColor(Color.parseColor("#aa000000"));
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // The outline is 1dp wide.
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            canvas.drawRect(frame, paint);
        }
    }
}
