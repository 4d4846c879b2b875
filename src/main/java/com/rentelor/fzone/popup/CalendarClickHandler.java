/*
 * Handles a day tap in the calendar popup. A tap on a day of the previous or next month flips the
 * calendar to that month. A tap in the shown month highlights the day and stores it as the popup's
 * selectedDate, unless past dates are barred and the date check rejects it.
 */
package com.rentelor.fzone.popup;

import android.content.Context;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.calendarview.KCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class CalendarClickHandler implements KCalendar.OnCalendarClickListener {
    final CalendarPopupWindow popup;
    final KCalendar calendar;
    final Context context;

    CalendarClickHandler(CalendarPopupWindow popup, KCalendar calendar,
            Context iContext) {
        this.popup = popup;
        this.calendar = calendar;
        this.context = iContext;
    }

    public void onCalendarClick(int row, int col, String dateFormat) {
        // dateFormat is "yyyy-MM-dd"; the month is the text between the first and last dash, so
        // "-07-" gives 7.
        int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
                dateFormat.lastIndexOf("-")));

        // Shown month minus tapped month is 1 for the previous month (shown 5, tapped 4), or -11
        // across the year start (shown 1, tapped 12).
        if ((calendar.getCalendarMonth() - month) == 1
                || (calendar.getCalendarMonth() - month) == -11) {
            calendar.lastMonth();
        } else if ((month - calendar.getCalendarMonth()) == 1
                || (month - calendar.getCalendarMonth()) == -11) {
            // Mirror case for the next month: tapped 1 while showing 12 gives 1 - 12 = -11.
            calendar.nextMonth();
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date selectedDate = null;
            try {
                // On a parse failure the stack trace is printed and selectedDate stays null.
                selectedDate = sdf.parse(dateFormat);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The sign convention is DateUtil.compareDates's; a negative result blocks the pick
            // with a toast, but only when the popup disallows past dates.
            if (!popup.allowPastDate && DateUtil.compareDates(new Date(), selectedDate) < 0L) {
                ToastUtils.showShortToast("不能选择小于今天的日期", context);
            } else {
                // Clearing first leaves only the newly tapped day highlighted.
                calendar.clearDateBackgrounds();
                calendar.setDateBackground(dateFormat, R.drawable.calendar_date_focused);
                // Stored in dash form; the confirm button later has applySelectedDate reformat it.
                popup.selectedDate = dateFormat;
            }
        }
    }
}
