/*
 * Fluent builder around one GradientDrawable. init creates it, either empty or as a gradient of
 * the given colors and orientation. stroke, solid and corners change it in place and return the
 * builder. on sets that same drawable object as the background of every view passed in, so later
 * changes through the builder show on all of them.
 */
package com.rentelor.fzone.activity.mall.base;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

/**
 * shape注入类,创建
 */
public class ShapeInject {

    private GradientDrawable gradientDrawable;

    private ShapeInject(GradientDrawable.Orientation orientation, int[] colors) {
        gradientDrawable = new GradientDrawable(orientation, colors);
    }

    private ShapeInject() {
        gradientDrawable = new GradientDrawable();
    }

    public static ShapeInject init() {
        return new ShapeInject();
    }
    public static ShapeInject init(GradientDrawable.Orientation orientation, int[] colors) {
        return new ShapeInject(orientation, colors);
    }

    public ShapeInject stroke(int color, int width){
        // The arguments are taken as (color, width) and passed to setStroke in its own (width,
        // color) order.
        gradientDrawable.setStroke(width,color);
        return this;
    }

    public ShapeInject solid(int color) {
        gradientDrawable.setColor(color);
        return this;
    }

    /**
     * The radius is passed straight to setCornerRadius, which takes pixels, so dp values must be
     * converted first.
     */
    public ShapeInject corners(int s) {
        gradientDrawable.setCornerRadius(s);
        return this;
    }

    public void on(View... views) {
        // setBackground exists from API 16 (Jelly Bean). Older devices use setBackgroundDrawable.
        // With no views passed, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            for (View view : views) {
                view.setBackground(gradientDrawable);
            }
        } else {
            for (View view : views) {
                view.setBackgroundDrawable(gradientDrawable);
            }
        }
    }
}
