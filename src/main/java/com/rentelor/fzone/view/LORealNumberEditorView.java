package com.rentelor.fzone.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The L'Oreal cart's name for NumberEditorView; it does the same work.
 */
public class LORealNumberEditorView extends NumberEditorView {

    public interface OnNumberChangeListener extends NumberChangeListener {
    }

    public LORealNumberEditorView(Context context) {
        super(context);
    }

    public LORealNumberEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
