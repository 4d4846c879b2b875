/*
 * Keeps the shown month in calendarYear and calendarMonth, plus three maps from normalized date
 * strings to drawable resource ids, and paints everything in onDraw. Every month change goes
 * through showCalendar, which normalizes the month, redraws and notifies the date-changed
 * listener; the other navigation methods only delegate. The mark, background and focus setters
 * normalize their key and invalidate. onDraw walks 42 days from firstCell, the same start
 * getDateAt uses, so the date painted in a cell matches the date reported for a tap on it.
 */
package com.rentelor.fzone.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month grid: a weekday header (Sunday first) over 6 rows x 7 days, including the end of the
 * previous and the start of the next month in grey. Dates are "yyyy-MM-dd" strings. A tap on a day
 * reports (row, col, date); a change of the shown month reports (year, month), month 1-12.
 * Marks are drawn as a drawable behind the day (or a dot when the resource id is 0); day
 * backgrounds and focus dates are drawn behind the day as well.
 */
public class KCalendar extends View {

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * 6 x 7 = 42 cells fit any month. A 31-day month starting on Saturday needs 6 + 31 = 37 cells.
     */
    private static final int ROWS = 6;
    private static final int COLS = 7;
    /**
     * The weekday labels run Sunday first, matching the columns that firstCell produces.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private int calendarYear;
    private int calendarMonth;
    /**
     * Keys are normalized date strings. In marks, a value of 0 means a dot with no drawable.
     */
    private final Map<String, Integer> marks = new HashMap<String, Integer>();
    private final Map<String, Integer> dayBackgrounds = new HashMap<String, Integer>();
    private final Map<String, Integer> focusDates = new HashMap<String, Integer>();
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The ACTION_DOWN position is kept so ACTION_UP can check that the finger stayed in the same
     * cell.
     */
    private float downX;
    private float downY;

    public KCalendar(Context context) {
        super(context);
        init();
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Calendar today = Calendar.getInstance();
        calendarYear = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so it is stored as 1-12. No listener is called here.
        calendarMonth = today.get(Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.onCalendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.onCalendarDateChangedListener = listener;
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    // ---- month navigation

    /** Shows the given month (1-12); months outside 1-12 roll over into other years. */
    public void showCalendar(int year, int month) {
        // clear() removes the current time before set. Calendar is lenient by default, so month 13
        // becomes January of the next year and month 0 becomes December of the previous year.
        // nextMonth and lastMonth rely on this.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        calendarYear = c.get(Calendar.YEAR);
        calendarMonth = c.get(Calendar.MONTH) + 1;
        invalidate();
        // The listener is called even when the month did not change, for example setYearMonth with
        // the current month.
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    public void showMonth(int year, int month) {
        showCalendar(year, month);
    }

    public void setYearMonth(int year, int month) {
        showCalendar(year, month);
    }

    public void nextMonth() {
        showCalendar(calendarYear, calendarMonth + 1);
    }

    public void showNextMonth() {
        nextMonth();
    }

    public void lastMonth() {
        showCalendar(calendarYear, calendarMonth - 1);
    }

    public void previousMonth() {
        lastMonth();
    }

    public void showPreviousMonth() {
        lastMonth();
    }

    // ---- marks

    public void markDate(String date, int resId) {
        // A later call for the same date replaces its resource id.
        marks.put(normalize(date), resId);
        invalidate();
    }

    public void markDates(List<String> dates, int resId) {
        for (String date : dates) {
            marks.put(normalize(date), resId);
        }
        invalidate();
    }

    public void addMarks(List<String> dates, int resId) {
        markDates(dates, resId);
    }

    /** Replaces all marks by these dates. */
    public void setMarkedDates(List<String> dates, int resId) {
        // Clearing before adding leaves only the new list marked.
        marks.clear();
        markDates(dates, resId);
    }

    public void clearMarks() {
        marks.clear();
        invalidate();
    }

    // ---- backgrounds and focus

    public void setDayBackground(String date, int resId) {
        dayBackgrounds.put(normalize(date), resId);
        invalidate();
    }

    public void setDateBackground(String date, int resId) {
        setDayBackground(date, resId);
    }

    public void clearDayBackgrounds() {
        dayBackgrounds.clear();
        invalidate();
    }

    public void clearDateBackgrounds() {
        clearDayBackgrounds();
    }

    public void setFocusDate(String date, int resId) {
        focusDates.put(normalize(date), resId);
        invalidate();
    }

    public void clearFocusDates() {
        focusDates.clear();
        invalidate();
    }

    /** Clears every mark, day background and focus date. */
    public void clearSelection() {
        // The three maps are cleared, then the view redraws once.
        marks.clear();
        dayBackgrounds.clear();
        focusDates.clear();
        invalidate();
    }

    // ---- grid

    /** "yyyy-MM-dd" for any parseable date such as "2016-5-3"; other strings stay as they are. */
    private String normalize(String date) {
        // Keys must equal the zero-padded strings that onDraw builds, so normalizing lets callers
        // pass unpadded dates. An unparseable string is stored unchanged, never equals a cell's
        // date, and so is never drawn.
        try {
            return format.format(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** The first day shown in the grid: the Sunday on or before the 1st of the month. */
    private Calendar firstCell() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(calendarYear, calendarMonth - 1, 1);
        // The step back is the weekday offset of the 1st. A 1st on Wednesday (DAY_OF_WEEK 4,
        // SUNDAY 1) steps back 3 days. A 1st on Sunday steps back 0, so the first row starts on
        // the 1st.
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return c;
    }

    /** The date in the given cell of the day grid. */
    public String getDateAt(int row, int col) {
        Calendar c = firstCell();
        // A cell lies row * 7 + col days after the first cell. For example, row 2, col 3 is 17
        // days on.
        c.add(Calendar.DAY_OF_MONTH, row * COLS + col);
        return format.format(c.getTime());
    }

    private float headerHeight() {
        // The header gets 80% of one seventh of the height, and the rows share the rest. For
        // example, a 700 px height gives an 80 px header and rows of about 103 px.
        return getHeight() / (float) (ROWS + 1) * 0.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Unless the height is exact, it comes from the width (7 columns, 7 bands including the
        // header), then resolveSize applies any AT_MOST limit.
        int height = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY
                ? View.MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(width * (ROWS + 1) / COLS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLS;
        float header = headerHeight();
        float cellHeight = (getHeight() - header) / ROWS;
        // The text size is 40% of the smaller side of a cell.
        paint.setTextSize(Math.min(cellWidth, cellHeight) * 0.4f);

        paint.setColor(Color.GRAY);
        for (int col = 0; col < COLS; col++) {
            canvas.drawText(WEEK[col], cellWidth * col + cellWidth / 2, header / 2 + paint.getTextSize() / 3, paint);
        }

        // Today is worked out on every draw, so the red highlight follows the clock on the next
        // redraw.
        String today = format.format(Calendar.getInstance().getTime());
        Calendar c = firstCell();
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                String date = format.format(c.getTime());
                // Comparing only the month is enough, because the 42 cells span at most three
                // consecutive months, whose month numbers all differ.
                boolean inMonth = c.get(Calendar.MONTH) + 1 == calendarMonth;
                int left = (int) (cellWidth * col);
                int top = (int) (header + cellHeight * row);
                int right = (int) (left + cellWidth);
                int bottom = (int) (top + cellHeight);

                // Background, then focus, then mark are drawn in that order, each covering the one
                // before, and the day number is painted over all of them.
                drawBackground(canvas, dayBackgrounds.get(date), left, top, right, bottom);
                drawBackground(canvas, focusDates.get(date), left, top, right, bottom);
                Integer mark = marks.get(date);
                drawBackground(canvas, mark, left, top, right, bottom);

                // Grey for days of other months takes precedence over red for today.
                paint.setColor(!inMonth ? Color.LTGRAY : date.equals(today) ? Color.RED : Color.BLACK);
                float cx = (left + right) / 2f;
                float cy = (top + bottom) / 2f;
                canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), cx, cy + paint.getTextSize() / 3, paint);
                // A mark of 0 has no drawable, so it shows an orange dot below the day number
                // instead.
                if (mark != null && mark == 0) {
                    paint.setColor(Color.parseColor("#ff9600"));
                    canvas.drawCircle(cx, bottom - cellHeight * 0.15f, cellHeight * 0.06f, paint);
                }
                // The calendar advances in the same row-major order that getDateAt uses for its
                // index.
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private void drawBackground(Canvas canvas, Integer resId, int left, int top, int right, int bottom) {
        // null means the date has no entry. 0 is treated as no drawable.
        if (resId == null || resId == 0) {
            return;
        }
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float header = headerHeight();
                // A tap that starts or ends in the header is consumed but not reported.
                if (downY < header || event.getY() < header) {
                    return true;
                }
                // The up and down cells are computed the same way. A drag into another cell
                // reports nothing, and x past the width gives col 7, which the range check
                // rejects.
                int col = (int) (event.getX() / (getWidth() / (float) COLS));
                int row = (int) ((event.getY() - header) / ((getHeight() - header) / ROWS));
                int downCol = (int) (downX / (getWidth() / (float) COLS));
                int downRow = (int) ((downY - header) / ((getHeight() - header) / ROWS));
                if (row == downRow && col == downCol && row >= 0 && row < ROWS && col >= 0 && col < COLS) {
                    // The click sound plays only for accepted taps.
                    playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    if (onCalendarClickListener != null) {
                        onCalendarClickListener.onCalendarClick(row, col, getDateAt(row, col));
                    }
                }
                return true;
        }
        // Move and other events are consumed too, so the gesture keeps reaching ACTION_UP.
        return true;
    }
}
