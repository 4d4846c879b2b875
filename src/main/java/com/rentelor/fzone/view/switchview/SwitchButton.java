/*
 * Draws an on/off switch itself instead of using a drawable: a rounded track filled with a colour
 * picked from the enabled and checked states, and a white circular thumb at the left or right end.
 * CompoundButton keeps the checked state and toggles it on click, and the setChecked override
 * redraws the view after each change.
 */
package com.rentelor.fzone.view.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track with a round thumb at the left (off) or right (on). A tap
 * toggles it and CompoundButton reports the change to its OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int onColor = Color.parseColor("#4cd964");
    private int offColor = Color.parseColor("#dddddd");

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClickable(true);
        // A transparent button drawable and no background leave onDraw's track and thumb as the
        // only things painted.
        setButtonDrawable(android.R.color.transparent);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default of 50 by 30 dp unless the parent fixes or caps the size.
        // At density 2 that default is 100 by 60 px.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Forces a redraw so the thumb and colour follow the new state at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height makes the track ends semicircles and puts the thumb centre on the
        // vertical midline.
        float radius = h / 2;
        track.set(0, 0, w, h);
        // A disabled switch is always painted LTGRAY, whatever its checked state.
        paint.setColor(isEnabled() ? (isChecked() ? onColor : offColor) : Color.LTGRAY);
        canvas.drawRoundRect(track, radius, radius, paint);
        // With h = 60 the inset is 4.8, so the thumb radius is 25.2 and a ring of track shows
        // around it.
        float inset = h * 0.08f;
        float cx = isChecked() ? w - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
