/*
 * A Glide transformation that scales a bitmap uniformly until it covers the requested size, then
 * centres it so the overflow is cut equally from both sides.
 */
package com.rentelor.fzone.view.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales the image to cover the target size and crops the overflow evenly on both sides, so it
 * fills the view without distortion.
 */
public class ImageTransformation extends BitmapTransformation {

    public ImageTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // A size of zero or less, or a source that already matches, returns the source bitmap
        // itself.
        if (outWidth <= 0 || outHeight <= 0 || (width == outWidth && height == outHeight)) {
            return toTransform;
        }
        // The larger ratio makes both sides cover the output. For 200x100 into 100x100, scale =
        // max(0.5, 1) = 1, dx = -50 and dy = 0, so 50 px are cut from each side.
        float scale = Math.max(outWidth / (float) width, outHeight / (float) height);
        float dx = (outWidth - width * scale) / 2f;
        float dy = (outHeight - height * scale) / 2f;

        // Bitmaps without a known config are drawn into ARGB_8888.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // A pooled bitmap is reused when one fits; otherwise a new one is allocated.
        Bitmap result = pool.get(outWidth, outHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, config);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // postTranslate comes after the scale, so dx and dy are in output pixels.
        matrix.postTranslate(dx, dy);
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id as the cache key. It is a constant because the transformation has no
        // parameters.
        return "com.rentelor.fzone.view.transform.ImageTransformation";
    }
}
