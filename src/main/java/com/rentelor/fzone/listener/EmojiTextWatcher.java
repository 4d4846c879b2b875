/*
 * Passes an EditText's text through the chat kit's emoji converter after each edit and puts the
 * cursor back where it was.
 */
package com.rentelor.fzone.listener;

import android.text.Editable;
import android.widget.EditText;

import io.rong.imkit.util.AndroidEmoji;

/**
 * Support emoji output.
 */
public class EmojiTextWatcher extends SimpleTextWatcher {
    private EditText editText;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        int curPos = editText.getSelectionStart();
        // The watcher is detached while setting the text, since setText would otherwise call
        // afterTextChanged again without end.
        editText.removeTextChangedListener(this);
        editText.setText(AndroidEmoji.ensure(s.toString()));
        editText.addTextChangedListener(this);
        // setText resets the selection, so the cursor position captured before it is restored
        // here.
        editText.setSelection(curPos);
    }

    /**
     * Installs a watcher bound to the same EditText it watches.
     */
    public static void attach(EditText editText) {
        editText.addTextChangedListener(new EmojiTextWatcher(editText));
    }
}
