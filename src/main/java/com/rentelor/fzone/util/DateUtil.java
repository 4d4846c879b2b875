package com.rentelor.fzone.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Dates travel as text: "yyyy-MM-dd" for days, "yyyy-MM-dd HH:mm:ss" for times.
 * Several callers use different names for the same operation; those names are aliases here.
 */
public class DateUtil {

	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** Input patterns tried in order when parsing server or user text. */
	private static final String[] PARSE_PATTERNS = { "yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
			"yyyyMMdd" };

	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	/** Calendar fields for addTime and getCalendarField. */
	public enum TimeUnit {
		year(Calendar.YEAR), month(Calendar.MONTH), hour(Calendar.HOUR_OF_DAY), minute(Calendar.MINUTE);

		final int field;

		TimeUnit(int field) {
			this.field = field;
		}
	}

	// ---------------------------------------------------------------- parsing / formatting

	/** Parses date text in one of the usual patterns, or epoch milliseconds; null when it is none. */
	public static Date parse(String text) {
		if (text == null)
			return null;
		String value = text.trim();
		if (value.length() == 0)
			return null;
		if (value.length() >= 10 && StringUtils.isDigitsOnly(value)) {
			return new Date(Long.parseLong(value));
		}
		for (String pattern : PARSE_PATTERNS) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			sdf.setLenient(false);
			try {
				return sdf.parse(value);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	/** Parses text with the given pattern; null when it does not match. */
	public static Date parseDate(String text, String pattern) {
		if (text == null)
			return null;
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return parse(text);
		}
	}

	public static String format(Date date, String pattern) {
		if (date == null)
			return "";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String format(long millis, String pattern) {
		return format(new Date(millis), pattern);
	}

	/** Re-formats date text; text that is no date comes back unchanged ("" for null). */
	public static String format(String text, String pattern) {
		Date date = parse(text);
		if (date == null)
			return text == null ? "" : text;
		return format(date, pattern);
	}

	public static String formatDate(String text, String pattern) {
		return format(text, pattern);
	}

	public static String formatDate(long millis, String pattern) {
		return format(millis, pattern);
	}

	public static String DateString(String text, String pattern) {
		return format(text, pattern);
	}

	/** Milliseconds since the epoch of the text read with pattern (0 when it does not parse). */
	public static long toTimestamp(String text, String pattern) {
		Date date = parseDate(text, pattern);
		return date == null ? 0L : date.getTime();
	}

	public static boolean isValidDate(String text) {
		if (text == null)
			return false;
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
		sdf.setLenient(false);
		try {
			String day = text.trim();
			if (day.length() > DATE_PATTERN.length())
				day = day.substring(0, DATE_PATTERN.length());
			sdf.parse(day);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- now

	public static Date getNow() {
		return new Date();
	}

	/** Current date and time, "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return format(new Date(), DATE_TIME_PATTERN);
	}

	public static String currentTime() {
		return now();
	}

	public static String getCurrentDateString() {
		return now();
	}

	public static String getSystemDate() {
		return now();
	}

	public static String getCurrentDate() {
		return now();
	}

	/** Today, "yyyy-MM-dd". */
	public static String today() {
		return format(new Date(), DATE_PATTERN);
	}

	public static String getToday() {
		return today();
	}

	public static String currentDate() {
		return today();
	}

	/** Current value of a calendar field; months count from 1. */
	public static int getCalendarField(TimeUnit unit) {
		Calendar calendar = Calendar.getInstance();
		int value = calendar.get(unit.field);
		return unit == TimeUnit.month ? value + 1 : value;
	}

	// ---------------------------------------------------------------- arithmetic

	/** The day days after the given "yyyy-MM-dd" day (negative goes back). */
	public static String addDays(String day, int days) {
		Date date = parse(day);
		if (date == null)
			return day;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format(calendar.getTime(), DATE_PATTERN);
	}

	/**
	 * Adds amount units to the text. withTime selects the result pattern: "yyyy-MM-dd HH:mm:ss"
	 * when true, "yyyy-MM-dd" otherwise.
	 */
	public static String addTime(String text, boolean withTime, TimeUnit unit, int amount) {
		Date date = parse(text);
		if (date == null)
			return text;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(unit.field, amount);
		return format(calendar.getTime(), withTime ? DATE_TIME_PATTERN : DATE_PATTERN);
	}

	/** Milliseconds from 'from' to 'to' (positive when to is later); 0 when either is missing (text that doesn't parse). */
	public static long millisBetween(Date from, Date to) {
		return from == null || to == null ? 0 : to.getTime() - from.getTime();
	}

	public static long millisBetween(String from, String to) {
		return millisBetween(parse(from), parse(to));
	}

	public static long millisBetween(Date from, String to) {
		return millisBetween(from, parse(to));
	}

	public static long millisBetween(String from, Date to) {
		return millisBetween(parse(from), to);
	}

	public static long getTimeDifference(String from, String to) {
		return millisBetween(from, to);
	}

	/** Milliseconds by which a is later than b (the reverse of millisBetween). */
	public static long diffMillis(Date a, Date b) {
		return millisBetween(b, a);
	}

	/** Whole days by which the day of a is later than the day of b (times of day ignored). */
	public static int dateDiff(Date a, Date b) {
		return (int) Math.round(millisBetween(startOfDay(b), startOfDay(a)) / (double) DAY_MILLIS);
	}

	/** Compares times: 1 when 'second' is later, -1 when earlier, 0 when equal. */
	public static int compareDateTime(String first, String second) {
		return sign(millisBetween(first, second));
	}

	/** Compares days (times of day ignored): 1 when 'second' is a later day, -1 earlier, 0 same. */
	public static int compareDates(Date first, Date second) {
		return sign(millisBetween(startOfDay(first), startOfDay(second)));
	}

	public static int compareDates(String first, String second) {
		return compareDates(parse(first), parse(second));
	}

	public static int compareDates(Date first, String second) {
		return compareDates(first, parse(second));
	}

	public static int compareDates(String first, Date second) {
		return compareDates(parse(first), second);
	}

	// ---------------------------------------------------------------- display

	/** Week day of a day, "星期五" (or "周五" when shortForm). */
	public static String formatDate(String day, boolean shortForm) {
		Date date = parse(day);
		if (date == null)
			return "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String name = WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		return (shortForm ? "周" : "星期") + name;
	}

	/** "yyyy-MM-dd" day followed by its week day when withWeek: "2016-03-04 星期五". */
	public static String withTime(String day, boolean withWeek) {
		String text = format(day, DATE_PATTERN);
		return withWeek ? text + " " + formatDate(day, false) : text;
	}

	/** "2016年03月04日", followed by " 星期五" when withWeek. */
	public static String formatDisplayDate(String day, boolean withWeek) {
		String text = format(day, "yyyy年MM月dd日");
		return withWeek ? text + " " + formatDate(day, false) : text;
	}

	public static String formatDisplay(String day, boolean withWeek) {
		return formatDisplayDate(day, withWeek);
	}

	/** How long ago then was, seen at now: "刚刚", "5分钟前", "3小时前", "2天前", else the date. */
	public static String getTimeSpan(Date then, Date now) {
		if (then == null || now == null)
			return "";
		long diff = millisBetween(then, now);
		if (diff < 60 * 1000L)
			return "刚刚";
		if (diff < 60 * 60 * 1000L)
			return (diff / (60 * 1000L)) + "分钟前";
		if (diff < DAY_MILLIS)
			return (diff / (60 * 60 * 1000L)) + "小时前";
		if (diff < 30 * DAY_MILLIS)
			return (diff / DAY_MILLIS) + "天前";
		return format(then, DATE_PATTERN);
	}

	public static String getRelativeTime(String then, String now) {
		Date date = parse(then);
		if (date == null)
			return then == null ? "" : then;
		return getTimeSpan(date, parse(now));
	}

	/** Publish date seen on the given day: "今天 HH:mm", "昨天 HH:mm", "MM-dd" or "yyyy-MM-dd". */
	public static String formatPublishDate(String published, String today) {
		Date date = parse(published);
		if (date == null)
			return published == null ? "" : published;
		Date day = parse(today);
		if (day == null)
			day = new Date();
		int days = dateDiff(day, date);
		if (days == 0)
			return "今天 " + format(date, "HH:mm");
		if (days == 1)
			return "昨天 " + format(date, "HH:mm");
		if (format(date, "yyyy").equals(format(day, "yyyy")))
			return format(date, "MM-dd");
		return format(date, DATE_PATTERN);
	}

	// ---------------------------------------------------------------- helpers

	private static Date startOfDay(Date date) {
		if (date == null)
			return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	private static int sign(long value) {
		return value > 0 ? 1 : (value < 0 ? -1 : 0);
	}
}
