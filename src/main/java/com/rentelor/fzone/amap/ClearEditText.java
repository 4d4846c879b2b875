/*
 * EditText that shows a clear icon at its right edge while it is focused and holds text, and
 * empties itself when that icon is tapped. It listens to its own focus and text changes to show or
 * hide the icon. A tap is recorded in the public cleared flag, which setDele can also set.
 */
package com.rentelor.fzone.amap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.rentelor.fzone.activity.R;

/**
 * 带清除图标的输入框.
 */
public class ClearEditText extends EditText implements TextWatcher,
        OnFocusChangeListener {
    /**
     * user clear input
     */
    public boolean cleared = false;
    /**
     * clear icon .
     */
    private Drawable clearIcon;
    public void setDele(boolean isIntercepter) {
        this.cleared = isIntercepter;
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passes the platform EditText style so the default look applies.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    private void initView() {
        clearIcon = getCompoundDrawables()[2];// 获取删除图标,此删除图标的位置0、1、2、3 分别对应左上右下
        if (clearIcon == null) {
            // Falls back to a built-in icon when the layout sets no right drawable; bounds are set
            // next because setCompoundDrawables draws a drawable at its own bounds.
            clearIcon = getResources().getDrawable(
                    R.drawable.img_location_clear);
        }
        // 设置图标的高宽度
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        // 默认设置清除图标为不可见
        setClearIconVisible(false);
        // 设置焦点改变事件
        setOnFocusChangeListener(this);
        // 设置文本改变事件
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A right drawable is present only while the icon is visible, so taps are ignored while it
        // is hidden.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit test is horizontal only: width 600, right padding 20 and a 40 px icon
                // accept x between 540 and 580, exclusive.
                boolean touched = event.getX() > (getWidth()
                        - getPaddingRight() - clearIcon.getIntrinsicWidth())
                        && (event.getX() < (getWidth() - getPaddingRight()));
                if (touched) {
                    // Clearing the text triggers onTextChanged, which hides the icon; super still
                    // handles the event afterwards.
                    this.setText("");
                    cleared = true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the other three compound drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
