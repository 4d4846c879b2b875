/*
 * Previous-month button handler: steps the popup's calendar one month back, the same step a tap on
 * a preceding month's day makes.
 */
package com.rentelor.fzone.popup;

import android.view.View;

import com.rentelor.fzone.view.calendarview.KCalendar;

class PrevMonthClickListener implements View.OnClickListener {
    final CalendarPopupWindow popup;
    final KCalendar calendar;

    PrevMonthClickListener(CalendarPopupWindow popup, KCalendar calendar) {
        this.popup = popup;
        this.calendar = calendar;
    }

    public void onClick(View v) {
        calendar.lastMonth();
    }
}
