/*
 * Builds a horizontal row of three text cells (minus, number, plus) and handles taps on the two
 * outer cells itself. onClick works out the candidate value, drops it if it is below the minimum,
 * then offers it to the listener before setNumber applies it. setNumber refreshes the label and
 * disables the minus cell at the minimum. setNumber skips both the listener and the minimum check,
 * so a direct call can show any value.
 */
package com.rentelor.fzone.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity editor: "-" / number / "+". A tap asks the listener first; the shown number changes
 * only when the listener accepts (returns true), or when there is no listener. Never below 1.
 */
public class NumberEditorView extends LinearLayout implements View.OnClickListener {

    public interface NumberChangeListener {
        /** Called before the number changes; return true to accept newNumber. */
        boolean onNumberBeforChanged(int oldNumber, int newNumber);
    }

    private TextView btnMinus;
    private TextView tvNumber;
    private TextView btnPlus;
    /**
     * No method changes minNumber, so the floor is always 1.
     */
    private int number = 1;
    private int minNumber = 1;
    private NumberChangeListener listener;

    public NumberEditorView(Context context) {
        super(context);
        init(context);
    }

    public NumberEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (28 * density);
        btnMinus = makeCell(context, "-");
        tvNumber = makeCell(context, String.valueOf(number));
        btnPlus = makeCell(context, "+");
        // Minus and plus are square 28dp cells, and the number cell is 40dp wide at the same
        // height. init never calls setNumber, so minus starts enabled at 1, and onClick's minimum
        // check rejects that first tap.
        addView(btnMinus, new LayoutParams(size, size));
        addView(tvNumber, new LayoutParams((int) (40 * density), size));
        addView(btnPlus, new LayoutParams(size, size));
        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
    }

    private TextView makeCell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.DKGRAY);
        return cell;
    }

    public void setListener(NumberChangeListener listener) {
        this.listener = listener;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
        tvNumber.setText(String.valueOf(number));
        btnMinus.setEnabled(number > minNumber);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than btnPlus counts as minus. At 1, minus gives 0, which is below
        // the minimum, so the listener is not asked. At 3, plus gives 4 and the listener sees (3,
        // 4).
        int newNumber = v == btnPlus ? number + 1 : number - 1;
        if (newNumber < minNumber) {
            return;
        }
        // If the listener returns false, both the field and the label stay unchanged.
        if (listener == null || listener.onNumberBeforChanged(number, newNumber)) {
            setNumber(newNumber);
        }
    }
}
