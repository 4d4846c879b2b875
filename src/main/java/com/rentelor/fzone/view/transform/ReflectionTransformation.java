/*
 * A Glide transformation that returns a taller bitmap: the source on top, a transparent gap, then
 * a vertically flipped copy of the source's bottom rows. A gradient applied with DST_IN fades that
 * copy from startAlpha down to fully transparent.
 */
package com.rentelor.fzone.view.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Adds a mirrored reflection under the image: reflectionRatio of the image height, separated by
 * gap pixels, fading from startAlpha (0-255) at its top to transparent.
 */
public class ReflectionTransformation extends BitmapTransformation {

    private final float reflectionRatio;
    private final int startAlpha;
    private final int gap;

    public ReflectionTransformation(Context context, float reflectionRatio, int startAlpha, int gap) {
        super(context);
        this.reflectionRatio = reflectionRatio;
        this.startAlpha = startAlpha;
        this.gap = gap;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The cast truncates: a ratio of 0.25 on a 400 px image gives 100 rows, and a small ratio
        // on a short image can give 0.
        int reflectionHeight = (int) (height * reflectionRatio);
        // With no reflection rows, the source is returned unchanged.
        if (reflectionHeight <= 0) {
            return source;
        }
        Matrix flip = new Matrix();
        // Scale y by -1 mirrors vertically. createBitmap applies it to the bottom reflectionHeight
        // rows, so the image's lowest row becomes the reflection's top row.
        flip.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(source, 0, height - reflectionHeight, width, reflectionHeight, flip, false);

        // The output size comes from the source and the parameters, not from outWidth and
        // outHeight. ARGB_8888 keeps the gap and the fade transparent.
        Bitmap result = Bitmap.createBitmap(width, height + gap + reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, null);
        int top = height + gap;
        canvas.drawBitmap(reflection, 0, top, null);
        // The flipped copy is recycled only after it has been drawn into result.
        reflection.recycle();

        Paint fade = new Paint();
        fade.setShader(new LinearGradient(0, top, 0, top + reflectionHeight,
                (startAlpha & 0xff) << 24 | 0xffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        // DST_IN keeps the reflection's pixels and multiplies their alpha by the gradient's, so
        // the gradient's colour does not matter.
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, top, width, top + reflectionHeight, fade);
        return result;
    }

    @Override
    public String getId() {
        // Every parameter is part of the id, so Glide caches differently configured results
        // separately.
        return "com.rentelor.fzone.view.transform.ReflectionTransformation(" + reflectionRatio + "," + startAlpha + "," + gap + ")";
    }
}
