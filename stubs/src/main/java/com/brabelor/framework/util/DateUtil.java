// Stand-in for the maker's class com.brabelor.framework.util.DateUtil: date formatting, parsing and arithmetic.
package com.brabelor.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static final String DEFAULT_DATE = "yyyy-MM-dd";
    public static final String DEFAULT_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getNow() { return getNow(DEFAULT_TIME); }

    public static String getNow(String format) { return new SimpleDateFormat(format).format(new Date()); }

    /** Today (time of day 00:00). */
    public static Date getCurrDate() { return truncate(new Date()); }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrent() { return getNow(DEFAULT_TIME); }

    /** Now in the pattern. */
    public static String getCurrDate(String format) { return getNow(format); }

    /** The date days from today, in the pattern. */
    public static String nextDay(int days, String format) { return dateToString(nextDay(new Date(), days), format); }

    /** Today as yyyy-MM-dd. */
    public static String currDay() { return dateToString(new Date(), DEFAULT_DATE); }

    public static String dateToString(Date date, String format) {
        return date == null ? null : new SimpleDateFormat(format == null ? DEFAULT_DATE : format).format(date);
    }

    public static String dateToString(Date date) { return dateToString(date, DEFAULT_DATE); }

    public static String formatDate(Date date, String format) { return dateToString(date, format); }

    public static String formatDate(Date date) { return dateToString(date, DEFAULT_DATE); }

    /** Parses the text with the pattern; null or blank gives null. */
    public static Date stringtoDate(String s, String format) {
        if (s == null || s.trim().length() == 0) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat(format == null ? DEFAULT_DATE : format);
            f.setLenient(false);
            return f.parse(s.trim());
        } catch (ParseException e) {
            // a date without its time ("2024-01-02" for "yyyy-MM-dd HH:mm:ss") is read by the pattern's leading part
            String t = s.trim();
            if (format != null && t.length() < format.length()) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat(format.substring(0, t.length()));
                    f.setLenient(false);
                    return f.parse(t);
                } catch (ParseException shorter) {
                    // not that either
                }
            }
            throw new IllegalArgumentException("日期[" + s + "]不符合格式" + format, e);
        }
    }

    public static Date stringtoDate(String s) { return stringtoDate(s, DEFAULT_DATE); }

    public static Date parseDate(String s, String format) { return stringtoDate(s, format); }

    public static Date parseDate(String s) { return stringtoDate(s, DEFAULT_DATE); }

    /** A date in the pattern's precision: formatted and parsed back. */
    public static Date toDate(Date date, String format) { return date == null ? null : stringtoDate(dateToString(date, format), format); }

    public static Date toDate(String s, String format) { return stringtoDate(s, format); }

    public static Date toDate(String s) { return stringtoDate(s, DEFAULT_DATE); }

    public static Date truncate(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The date days later (earlier for negative days). */
    public static Date nextDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    /** Whole calendar days from begin to end. */
    public static int dayDiff(Date begin, Date end) {
        long b = truncate(begin).getTime() + Calendar.getInstance().getTimeZone().getOffset(begin.getTime());
        long e = truncate(end).getTime() + Calendar.getInstance().getTimeZone().getOffset(end.getTime());
        return (int) Math.round((e - b) / 86400000d);
    }

    private static int field(Date d, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(field);
    }

    public static int getYear(Date d) { return field(d, Calendar.YEAR); }

    public static int getMonth(Date d) { return field(d, Calendar.MONTH) + 1; }

    public static int getDay(Date d) { return field(d, Calendar.DAY_OF_MONTH); }

    public static int getDaysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysOfMonth(String year, String month) { return getDaysOfMonth(Integer.parseInt(year.trim()), Integer.parseInt(month.trim())); }

    public static int getDaysOfMonth(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Date first(Date d, int monthOfPeriodStart) {
        Calendar c = Calendar.getInstance();
        c.setTime(truncate(d));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, monthOfPeriodStart);
        return c.getTime();
    }

    public static Date getFirstNatureDayOnMonth(Date d) { return first(d, field(d, Calendar.MONTH)); }

    public static Date getFirstNatureDayOnQuarter(Date d) { return first(d, field(d, Calendar.MONTH) / 3 * 3); }

    /** The last day of the date's quarter. */
    public static Date getFirstNatureDayOnQuarterEnd(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(first(d, field(d, Calendar.MONTH) / 3 * 3 + 2));
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    public static Date getFirstNatureDayOnYear(Date d) { return first(d, 0); }
}
