/*
 * Next-month button handler: steps the popup's calendar one month forward, the same step a tap on
 * a following month's day makes.
 */
package com.rentelor.fzone.popup;

import android.view.View;

import com.rentelor.fzone.view.calendarview.KCalendar;

class NextMonthClickListener implements View.OnClickListener {
    final CalendarPopupWindow popup;
    final KCalendar calendar;

    NextMonthClickListener(CalendarPopupWindow popup, KCalendar calendar) {
        this.popup = popup;
        this.calendar = calendar;
    }

    public void onClick(View view) {
        calendar.nextMonth();
    }
}
