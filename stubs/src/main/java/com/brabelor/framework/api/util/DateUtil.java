// Stand-in for the maker's class com.brabelor.framework.api.util.DateUtil: the same date helpers as com.brabelor.framework.util.DateUtil.
package com.brabelor.framework.api.util;

public class DateUtil extends com.brabelor.framework.util.DateUtil {

    /** Today moved by the days, formatted by the pattern. */
    public static String nextDay(int days, String pattern) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, days);
        return new java.text.SimpleDateFormat(pattern).format(c.getTime());
    }
}
