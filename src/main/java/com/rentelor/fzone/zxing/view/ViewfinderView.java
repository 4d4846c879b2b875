/*
 * Draws the scanning overlay on top of the camera preview, using the framing rectangle from
 * CameraManager on every pass. Outside the frame it paints a mask; inside it draws either a result
 * bitmap or green corner marks, a moving scan-line image, a prompt string and the candidate
 * points. Decoder threads add points through addPossibleResultPoint while onDraw swaps and drains
 * that set on the UI thread, with both sides locking the same set object. While no result bitmap
 * is set, each draw schedules the next redraw of the frame area 10 ms later, which keeps the scan
 * line moving.
 */
package com.rentelor.fzone.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the scan line animation and result points.
 *
 */
public final class ViewfinderView extends View
{

    /**
     * Static, so every instance shares it and each constructor overwrites it with its own display
     * density.
     */
    private static float density;
    /**
     * Y position of the scan line, moved down on each animated draw and reset to the frame top
     * once it reaches the bottom.
     */
    private int scanLineTop;
    private Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int pointColor;
    /**
     * Points reported since the last draw; onDraw replaces this with a fresh set each time it
     * draws a non-empty batch.
     */
    private Collection<ResultPoint> possiblePoints;
    /**
     * The batch drawn on the previous pass, drawn again smaller and half transparent; null when
     * that pass had no points.
     */
    private Collection<ResultPoint> lastPoints;

    private int cornerLength;

    /**
     * Set on the first draw that has a framing rectangle, so the scan line starts at the top only
     * once.
     */
    boolean initialized;

    public ViewfinderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        // Corner mark length in pixels, 15 dp, so a density of 2 gives 30 px.
        cornerLength = (int) (15 * density);

        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        pointColor = resources.getColor(R.color.possible_result_points);
        possiblePoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        Rect frame = CameraManager.get().getFramingRect();
        // With no framing rectangle nothing is drawn and no redraw is scheduled.
        if (frame == null)
        {
            return;
        }

        if (!initialized)
        {
            initialized = true;
            scanLineTop = frame.top;
            frameBottom = frame.bottom;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four mask bands cover everything outside the frame; the +1 keeps the frame's right
        // and bottom edge pixels out of the mask.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null)
        {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        }
        else
        {

            paint.setColor(Color.GREEN);
            int rectLeft = frame.left;
            int rectRight = frame.right;
            int rectTop = frame.top;
            int rectBottom = frame.bottom;
            // Each corner is two 5 px thick bars of cornerLength, one horizontal and one vertical.
            canvas.drawRect(rectLeft, rectTop, rectLeft + cornerLength, rectTop + 5, paint);
            canvas.drawRect(rectLeft, rectTop, rectLeft + 5, rectTop + cornerLength, paint);
            canvas.drawRect(rectRight - cornerLength, rectTop, rectRight, rectTop + 5, paint);
            canvas.drawRect(rectRight - 5, rectTop, rectRight, rectTop + cornerLength, paint);
            canvas.drawRect(rectLeft, rectBottom - 5, rectLeft + cornerLength, rectBottom, paint);
            canvas.drawRect(rectLeft, rectBottom - cornerLength, rectLeft + 5, rectBottom, paint);
            canvas.drawRect(
                    rectRight - cornerLength, rectBottom - 5, rectRight, rectBottom, paint);
            canvas.drawRect(
                    rectRight - 5, rectBottom - cornerLength, rectRight, rectBottom, paint);

            scanLineTop += 6;
            if (scanLineTop >= frame.bottom)
            {
                scanLineTop = frame.top;
            }

            // The scan-line band is the full frame width and 18 px tall, and the bitmap is
            // stretched to fill it.
            Rect scanCodeSourceRect = new Rect();
            scanCodeSourceRect.left = frame.left;
            scanCodeSourceRect.right = frame.right;
            scanCodeSourceRect.top = scanLineTop;
            scanCodeSourceRect.bottom = scanLineTop + 18;
            canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(
                    R.drawable.qrcode_scan_line)).getBitmap(), null, scanCodeSourceRect, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(16 * density);
            // Alpha is set after setColor because setColor also replaces alpha, which would leave
            // the text fully opaque.
            paint.setAlpha(0x40);
            paint.setTypeface(Typeface.create("System", Typeface.BOLD));
            String text = "将二维码放入框内, 即可自动扫描";
            float textWidth = paint.measureText(text);
            // Centres the prompt horizontally, 30 dp below the frame.
            canvas.drawText(text, (width - textWidth) / 2, frame.bottom + 30 * density, paint);

            Collection<ResultPoint> currentPossible = possiblePoints;
            Collection<ResultPoint> currentLast = lastPoints;
            if (currentPossible.isEmpty())
            {
                lastPoints = null;
            }
            else
            {
                // Swaps in a new set so points added during this draw go to the next batch, while
                // this batch becomes lastPoints.
                possiblePoints = new HashSet<ResultPoint>(5);
                lastPoints = currentPossible;
                paint.setAlpha(0xFF);
                paint.setColor(pointColor);
                // Locks the same set object that addPossibleResultPoint locks, so iteration cannot
                // overlap a decoder thread's add.
                synchronized (currentPossible)
                {
                    for (ResultPoint point : currentPossible)
                    {
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(),
                                6.0f, paint);
                    }
                }
            }
            if (currentLast != null)
            {
                paint.setAlpha(0x7F);
                paint.setColor(pointColor);
                synchronized (currentLast)
                {
                    for (ResultPoint point : currentLast)
                    {
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(),
                                3.0f, paint);
                    }
                }
            }

            // Request another update after 10 ms, repainting only the framing rectangle.
            postInvalidateDelayed(10, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public void clearResult()
    {
        resultBitmap = null;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point)
    {
        // Reads the field once, so the lock and the add use the same set even if onDraw swaps the
        // field meanwhile.
        Collection<ResultPoint> points = possiblePoints;
        synchronized (points)
        {
            points.add(point);
        }
    }

    private int frameBottom;

}
