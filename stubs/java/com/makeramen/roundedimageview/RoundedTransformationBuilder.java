// Stand-in for RoundedImageView's Picasso transformation builder: rounds the corners (or makes
// an oval) of the loaded bitmap.
package com.makeramen.roundedimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * This stub draws the whole source through a clamped shader into a same-size ARGB_8888 bitmap,
 * with no border and no scale type, both of which the library's builder also applies.
 */
public final class RoundedTransformationBuilder {

    private float cornerRadius;
    private boolean oval;

    public RoundedTransformationBuilder cornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public Transformation build() {
        final float radius = cornerRadius;
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
                Canvas canvas = new Canvas(out);
                if (isOval) {
                    canvas.drawOval(rect, paint);
                } else {
                    canvas.drawRoundRect(rect, radius, radius, paint);
                }
                if (out != source) {
                    source.recycle();
                }
                return out;
            }

            @Override
            public String key() {
                return "r:" + radius + "o:" + isOval;
            }
        };
    }
}
