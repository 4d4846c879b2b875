/*
 * Rewrites the popup's month label as year, "年", month, "月" each time the calendar reports a month
 * change.
 */
package com.rentelor.fzone.popup;

import android.widget.TextView;

import com.rentelor.fzone.view.calendarview.KCalendar;

class CalendarDateChangedHandler implements
        KCalendar.OnCalendarDateChangedListener {
    final CalendarPopupWindow popup;
    final TextView monthLabel;

    CalendarDateChangedHandler(CalendarPopupWindow popup, TextView textView) {
        this.popup = popup;
        this.monthLabel = textView;
    }

    public void onCalendarDateChanged(int year, int month) {
        monthLabel.setText(year + "年" + month + "月");
    }
}
