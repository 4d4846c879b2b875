/*
 * Keeps a counter label in step with an EditText. After every text change it writes either the
 * trimmed character count or the characters left under a maximum, in the form "n/max".
 */
package com.rentelor.fzone.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.rentelor.fzone.util.StringUtils;

public class CharCountWatcher implements TextWatcher {
	
	private EditText editText;
	
	private TextView counter;
	
	private Context context;
	
	/**
	 * The maximum shown after the slash and subtracted from in remaining mode.
	 */
	private int maxLength = 0;
	
	/**
	 * True shows the typed count; false shows maxLength minus the typed count.
	 */
	private boolean countDown;

	public CharCountWatcher(Context context, EditText editText, TextView counter, int len, boolean dir) {
		this.context = context;
		this.editText = editText;
		this.maxLength = len;
		this.counter = counter;
		this.countDown = dir;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateCount(s);
	}
	
	private void updateCount(Editable s) {
		// Empty or null text counts 0 typed: 0/max used, or max/max remaining.
		int count = 0;
		
		if (s != null) {
			if (!StringUtils.emptyIfNull(s.toString()).equals("")) {
				// The trimmed length is used, so leading and trailing spaces are not counted: "
				// ab " gives 2, and with max 10 and countDown false the label reads 8/10.
				count = s.toString().trim().length();
			} 
		} 
		
		if (countDown) {
			counter.setText(String.format("%d/%d", count, maxLength));
		} else {
			// Not clamped, so text longer than maxLength shows a negative figure, e.g. 12 typed
			// with max 10 gives -2/10.
			counter.setText(String.format("%d/%d", (maxLength - count), maxLength));
		}
	}

}
