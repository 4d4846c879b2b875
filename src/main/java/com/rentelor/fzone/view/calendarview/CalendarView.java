/*
 * Lays out a header (previous, title, next, cancel) above a KCalendar and wires the header to the
 * grid. The arrow buttons move the grid one month. The grid's date-changed callback keeps the
 * title in step with every month change, including those caused by taps on grey days. Day taps go
 * through onDayClick, which compares the tapped year and month with the shown month before
 * notifying anyone. The two overloads of setOnCalendarViewListener store separate listeners, and
 * both are notified for the same tap.
 */
package com.rentelor.fzone.view.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date picker: a header with previous / next month, the month title and a cancel button, over a
 * KCalendar grid. A tap on a day of the shown month reports that date; a tap on a grey day of the
 * neighbouring month turns to that month.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarItemListener {
        void onCalendarItemClick(CalendarView view, Date date);

        void onCalendarCancelClick(CalendarView view);
    }

    public interface OnCalendarViewListener {
        void onItemClick(View view, Date date);
    }

    /**
     * Uses the same pattern as KCalendar, so strings from the grid parse here, and dates passed to
     * setMarkDates match the grid's keys.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private KCalendar calendar;
    private TextView title;
    private OnCalendarItemListener itemListener;
    private OnCalendarViewListener viewListener;

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = headerButton(context, "<", pad);
        title = headerButton(context, "", pad);
        TextView next = headerButton(context, ">", pad);
        TextView cancel = headerButton(context, "取消", pad);
        header.addView(prev);
        // The title takes weight 1, so it fills the space between the arrows and the cancel
        // button.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        header.addView(cancel);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        calendar = new KCalendar(context);
        addView(calendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // KCalendar's init picks the current month without calling any listener, and the
        // date-changed listener is attached only below, so the first title has to be set by hand.
        showTitle(calendar.getCalendarYear(), calendar.getCalendarMonth());

        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.lastMonth();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.nextMonth();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onCalendarCancelClick(CalendarView.this);
                }
            }
        });
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                showTitle(year, month);
            }
        });
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                onDayClick(dateFormat);
            }
        });
    }

    private TextView headerButton(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    private void showTitle(int year, int month) {
        title.setText(year + "年" + month + "月");
    }

    private void onDayClick(String dateFormat) {
        Date date;
        try {
            date = format.parse(dateFormat);
        } catch (ParseException e) {
            return;
        }
        // Year * 12 + month turns a year and month into one number, so months compare in a single
        // step. A tap on a grey day at the end of the previous month gives tapped = shown - 1,
        // which goes to lastMonth. December of one year and January of the next are also 1 apart.
        int shown = calendar.getCalendarYear() * 12 + calendar.getCalendarMonth();
        // The fixed substring positions rely on the grid's zero-padded yyyy-MM-dd strings.
        int tapped = Integer.parseInt(dateFormat.substring(0, 4)) * 12 + Integer.parseInt(dateFormat.substring(5, 7));
        if (tapped < shown) {
            calendar.lastMonth();
            return;
        } else if (tapped > shown) {
            calendar.nextMonth();
            return;
        }
        // Only taps on days of the shown month reach the listeners. A tap on a neighbouring month
        // only turns the page.
        if (itemListener != null) {
            itemListener.onCalendarItemClick(this, date);
        }
        if (viewListener != null) {
            viewListener.onItemClick(this, date);
        }
    }

    /** Dates to mark with a dot. */
    public void setMarkDates(List<Date> dates) {
        // resId 0 makes KCalendar draw a dot. setMarkedDates clears the previous marks first, so
        // each call replaces them.
        List<String> list = new ArrayList<String>();
        for (Date date : dates) {
            list.add(format.format(date));
        }
        calendar.setMarkedDates(list, 0);
    }

    /**
     * The two overloads differ only by listener type. Each one sets its own field and leaves the
     * other in place.
     */
    public void setOnCalendarViewListener(OnCalendarItemListener listener) {
        this.itemListener = listener;
    }

    public void setOnCalendarViewListener(OnCalendarViewListener listener) {
        this.viewListener = listener;
    }
}
