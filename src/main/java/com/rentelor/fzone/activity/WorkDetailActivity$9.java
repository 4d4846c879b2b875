/*
 * Mirrors the seek bar's progress into txtScore, shifted by 50. The start and stop callbacks are
 * left empty.
 */
package com.rentelor.fzone.activity;

import android.widget.SeekBar;

class WorkDetailActivity$9 implements SeekBar.OnSeekBarChangeListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$9(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 0 shows 50 and progress 30 shows 80. This runs for user and
        // programmatic changes alike.
        this.activity.txtScore.setText(String.valueOf(progress + 50));
    }
}
