// Stand-in for the maker's class com.brabelor.framework.api.util.YssFun: general conversions (dates, numbers, strings).
package com.brabelor.framework.api.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YssFun {
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd",
            "yyyyMMdd HH:mm:ss", "yyyyMMddHHmmss", "yyyyMMdd", "yyyy.MM.dd"};

    // ---------------------------------------------------------------- dates

    /** Parses a date in any of the usual forms (yyyy-MM-dd, yyyyMMdd, yyyy/MM/dd, with or without time). */
    public static Date toDate(String s) {
        if (s == null || s.trim().length() == 0) return null;
        String t = s.trim();
        for (String p : DATE_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) return d;
        }
        throw new IllegalArgumentException("无法识别的日期：" + s);
    }

    public static Date toDate(String s, String format) {
        if (s == null || s.trim().length() == 0) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat(format);
            f.setLenient(false);
            return f.parse(s.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期[" + s + "]不符合格式" + format, e);
        }
    }

    /** The date in the pattern's precision (formatted and parsed back). */
    public static Date toDate(Date d, String format) {
        return d == null ? null : toDate(formatDate(d, format), format);
    }

    public static Date toDate(Object o) {
        if (o == null) return null;
        if (o instanceof Date) return (Date) o;
        return toDate(o.toString());
    }

    public static Date parseDate(String s) { return toDate(s); }

    public static Date parseDate(String s, String format) { return toDate(s, format); }

    public static Date parseDate(String s, String format, java.util.Locale locale) {
        if (s == null || s.trim().length() == 0) return null;
        try {
            return new SimpleDateFormat(format, locale).parse(s.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期[" + s + "]不符合格式" + format, e);
        }
    }

    public static java.sql.Date toSqlDate(Date d) { return d == null ? null : new java.sql.Date(d.getTime()); }

    public static java.sql.Date toSqlDate(String s) { return toSqlDate(toDate(s)); }

    /** yyyy-MM-dd. */
    public static String formatDate(Date d) { return formatDate(d, "yyyy-MM-dd"); }

    public static String formatDate(Date d, String format) { return d == null ? "" : new SimpleDateFormat(format).format(d); }

    /** A date text in yyyy-MM-dd. */
    public static String formatDate(String s) { return formatDate(toDate(s)); }

    public static String formatDate(String s, String format) { return formatDate(toDate(s), format); }

    /** The platform's update and check time text (C_UPDATE_TIME, C_CHECK_TIME, modifyDate), as GeneralDao writes it. */
    public static String formatDatetime(Date d) { return formatDate(d, "yyyyMMdd HH:mm:ss"); }

    public static Date addDay(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    public static Date addMonth(Date d, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    /** Calendar days from begin to end. */
    public static int dateDiff(Date begin, Date end) {
        return com.brabelor.framework.util.DateUtil.dayDiff(begin, end);
    }

    /** Minutes from begin to end (two decimals). */
    public static String dateMin(Date begin, Date end) {
        if (begin == null || end == null) return "";
        return new BigDecimal(end.getTime() - begin.getTime()).divide(new BigDecimal(60000), 2, RoundingMode.HALF_UP).toPlainString();
    }

    public static int getYear(Date d) { return com.brabelor.framework.util.DateUtil.getYear(d); }

    // ---------------------------------------------------------------- numbers

    public static boolean isNumeric(String s) {
        if (s == null || s.trim().length() == 0) return false;
        try {
            new BigDecimal(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String num(Object o) {
        if (o == null) return "0";
        String s = o.toString().trim().replace(",", "");
        return s.length() == 0 ? "0" : s;
    }

    public static BigDecimal toDecimal(Object o) {
        if (o instanceof BigDecimal) return (BigDecimal) o;
        return new BigDecimal(num(o));
    }

    public static BigDecimal toDecimal(String s) { return new BigDecimal(num(s)); }

    public static double toDouble(Object o) { return toDecimal(o).doubleValue(); }

    public static double toDouble(String s) { return toDecimal(s).doubleValue(); }

    public static double toNumber(Object o) { return toDouble(o); }

    public static double toNumber(String s) { return toDouble(s); }

    public static int toInt(Object o) { return toDecimal(o).intValue(); }

    public static int toInt(String s) { return toDecimal(s).intValue(); }

    public static double roundIt(double v, int scale) { return new BigDecimal(String.valueOf(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue(); }

    /** Rounded half up, or half even (banker's rounding) when halfEven. */
    public static double roundIt(double v, int scale, boolean halfEven) { return new BigDecimal(String.valueOf(v)).setScale(scale, halfEven ? RoundingMode.HALF_EVEN : RoundingMode.HALF_UP).doubleValue(); }

    public static BigDecimal roundIt(BigDecimal v, int scale) { return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP); }

    public static String formatNumber(double v, String pattern) { return new DecimalFormat(pattern).format(v); }

    public static String formatNumber(BigDecimal v, String pattern) { return v == null ? "" : new DecimalFormat(pattern).format(v); }

    public static String formatNumber(Object v, String pattern) { return new DecimalFormat(pattern).format(toDecimal(v)); }

    // ---------------------------------------------------------------- strings

    public static String left(String s, int n) {
        if (s == null) return null;
        return s.length() <= n ? s : s.substring(0, Math.max(n, 0));
    }

    public static String right(String s, int n) {
        if (s == null) return null;
        return s.length() <= n ? s : s.substring(s.length() - Math.max(n, 0));
    }
}
