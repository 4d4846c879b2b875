/*
 * Full-screen date picker popup that is shown over an anchor view as soon as it is built. The
 * constructor wires a calendar view to helper listeners: day taps (CalendarClickHandler) write
 * selectedDate, month changes (CalendarDateChangedHandler) relabel the header, the arrow buttons
 * step months, and the confirm button (ConfirmClickListener) dismisses the popup and calls
 * applySelectedDate. That method reformats selectedDate according to mode and writes it into the
 * anchor, which must be a TextView.
 */
package com.rentelor.fzone.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.calendarview.KCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历弹出层
 */
public class CalendarPopupWindow extends PopupWindow {

    /**
     * 锚 View
     */
    private View anchor;
    /**
     * Context
     */
    private Context context;
    /**
     * 选择日期
     */
    String selectedDate;
    /**
     * 选择模式
     */
    private int mode = 0;
    /**
     * 允许选择过去日期
     */
    boolean allowPastDate = true;

    /**
     * 构造函数
     */
    public CalendarPopupWindow(Context context, View anchor, String initDate) {
        View view = View.inflate(context, com.rentelor.fzone.activity.R.layout.popupwindow_calendar, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, com.rentelor.fzone.activity.R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(com.rentelor.fzone.activity.R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
                com.rentelor.fzone.activity.R.anim.push_bottom_in_1));

        this.context = context;
        this.anchor = anchor; // 设置 anchor
        this.selectedDate = initDate;

        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        // A background drawable is needed for outside touches and the back key to dismiss the
        // popup; an empty BitmapDrawable draws nothing.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        // Shown at once, before the calendar is set up, so callers never call show themselves.
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        this.update();

        TextView popupwindow_calendar_month = (TextView) view
                .findViewById(com.rentelor.fzone.activity.R.id.popupwindow_calendar_month);
        KCalendar calendar = (KCalendar) view.findViewById(com.rentelor.fzone.activity.R.id.popupwindow_calendar);
        Button button = (Button) view.findViewById(com.rentelor.fzone.activity.R.id.popupwindow_calendar_bt_enter);

        // Starts with the calendar's own current month; it is replaced below when an initial date
        // is given.
        popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth()
                + "月");

        // initDate must begin with "yyyy-MM-dd"; the year is the text before the first dash, and
        // null keeps the default month with no day highlighted.
        if (this.selectedDate != null) {
            int year = Integer.parseInt(this.selectedDate.substring(0, this.selectedDate.indexOf("-")));
            int month = Integer.parseInt(this.selectedDate.substring(this.selectedDate.indexOf("-") + 1, this.selectedDate.lastIndexOf("-")));
            popupwindow_calendar_month.setText(year + "年" + month + "月");

            // Jumps to the initial date's month and highlights that day.
            calendar.showCalendar(year, month);
            calendar.setDateBackground(this.selectedDate, com.rentelor.fzone.activity.R.drawable.calendar_date_focused);
        }

        List<String> list = new ArrayList<String>();
        list.add("2014-04-01");
        list.add("2014-04-02");
        // Adds a fixed list of two date strings as calendar marks.
        calendar.addMarks(list, 0);

        // Handlers get this popup so they can read allowPastDate and write selectedDate, both
        // package-private fields.
        calendar.setOnCalendarClickListener(new CalendarClickHandler(this, calendar, context));
        calendar.setOnCalendarDateChangedListener(new CalendarDateChangedHandler(this, popupwindow_calendar_month));

        // 上月监听按钮
        RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
                .findViewById(com.rentelor.fzone.activity.R.id.popupwindow_calendar_last_month);
        popupwindow_calendar_last_month.setOnClickListener(new PrevMonthClickListener(this, calendar));

        // 下月监听按钮
        RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
                .findViewById(com.rentelor.fzone.activity.R.id.popupwindow_calendar_next_month);
        popupwindow_calendar_next_month.setOnClickListener(new NextMonthClickListener(this, calendar));

        // Confirm dismisses the popup and then applies the date, if one is set.
        button.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * 设置选择模式
     */
    public void setMode(int mode) {
        // Mode 0, the default, gives "yyyy年MM月dd日 time", mode 1 the same without the time, and 2
        // or any other value gives "yyyy-MM-dd".
        this.mode = mode;
    }

    /**
     * 设置是否允许选择过去日期
     */
    public void setAllowPastDate(boolean allowPastDate) {
        // Read by CalendarClickHandler on every tap; the default is true.
        this.allowPastDate = allowPastDate;
    }

    /**
     * 应用选择的日期
     */
    final void applySelectedDate() {
        try {
            // Split on spaces: element 0 must be the dashed date, and element 1 is the time that
            // mode 0 uses.
            String[] splited = selectedDate.split(" ");
            String[] dateInfo = splited[0].split("-");

            // For "yyyy-MM-dd HH:mm", mode 0 yields "yyyy年MM月dd日 HH:mm", mode 1 "yyyy年MM月dd日" and
            // mode 2 "yyyy-MM-dd".
            switch (mode) {
                case 0:
                    // Needs a time part after a space; without one, splited[1] is out of range and
                    // the catch clears the date.
                    selectedDate = String.format("%s年%s月%s日 %s", dateInfo[0], dateInfo[1], dateInfo[2], splited[1]);
                    break;
                case 1:
                    selectedDate = String.format("%s年%s月%s日", dateInfo[0], dateInfo[1], dateInfo[2]);
                    break;
                case 2:
                    selectedDate = String.format("%s-%s-%s", dateInfo[0], dateInfo[1], dateInfo[2]);
                    break;
                default:
                    selectedDate = String.format("%s-%s-%s", dateInfo[0], dateInfo[1], dateInfo[2]);
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as a null selectedDate or fewer than three dash parts, empties the
            // date so the finally block shows the error toast.
            selectedDate = "";
        } finally {
            // Runs on success and failure alike: a non-empty result goes into the anchor, cast to
            // TextView, and otherwise a toast reports a bad date; selectedDate now holds display
            // text, not the dash form.
            if (anchor != null && !StringUtils.emptyIfNull(selectedDate).equals("")) {
                ((TextView) anchor).setText(selectedDate);
            } else {
                ToastUtils.showShortToast("日期选择有误，请稍后再试", context);
            }
        }
    }
}
