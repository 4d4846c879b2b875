/*
 * Confirm button handler: always dismisses the calendar popup, and when a date was tapped or
 * given, also applies it to the anchor view.
 */
package com.rentelor.fzone.popup;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final CalendarPopupWindow popup;

    ConfirmClickListener(CalendarPopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        if (popup.selectedDate == null) {
            popup.dismiss();
        } else {
            popup.dismiss();
            popup.applySelectedDate();
        }
    }
}
