// Stand-in for the maker's class com.brabelor.pub.util.HolidaysAide: working days by holiday calendar (holidays of a calendar are the checked rows of T_P_BI_HDAY_SUB; Saturdays and Sundays count as holidays only when listed).
package com.brabelor.pub.util;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.db.DbPoolFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public final class HolidaysAide {
    private HolidaysAide() {}

    public static boolean isWorkDay(Date date, String hdayCode) throws SQLException {
        DbPool pool = DbPoolFactory.getInstance().getPool();
        Connection conn = pool.getConnection();
        try {
            return isWorkDay(conn, date, hdayCode);
        } finally {
            pool.releaseConnection(conn);
        }
    }

    private static boolean isWorkDay(Connection conn, Date date, String hdayCode) throws SQLException {
        PreparedStatement pst = conn.prepareStatement(
                "SELECT COUNT(*) FROM T_P_BI_HDAY_SUB WHERE C_HDAY_CODE = ? AND D_HDAY = ? AND N_CHECK_STATE = 1");
        try {
            pst.setString(1, hdayCode);
            pst.setDate(2, new java.sql.Date(date.getTime()));
            ResultSet rs = pst.executeQuery();
            rs.next();
            boolean holiday = rs.getInt(1) > 0;
            rs.close();
            return !holiday;
        } finally {
            pst.close();
        }
    }

    /**
     * The date days working days after (negative: before) the date; with dateType other than
     * DATETYPE_WORK, natural days.
     */
    public static Date getTargetDateOnHoliday(Date date, String hdayCode, int days, String dateType) throws SQLException {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (!"DATETYPE_WORK".equals(dateType)) {
            c.add(Calendar.DATE, days);
            return c.getTime();
        }
        DbPool pool = DbPoolFactory.getInstance().getPool();
        Connection conn = pool.getConnection();
        try {
            int step = days >= 0 ? 1 : -1;
            int left = Math.abs(days);
            while (left > 0) {
                c.add(Calendar.DATE, step);
                if (isWorkDay(conn, c.getTime(), hdayCode)) left--;
            }
            return c.getTime();
        } finally {
            pool.releaseConnection(conn);
        }
    }

    /** The number of working days (calendar hdayCode) in the month of the date. */
    public static int getWorkDateOfMonth(String hdayCode, Date date) throws SQLException {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        Date begin = c.getTime();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getWorkDaysContainBeginDate(begin, c.getTime(), hdayCode);
    }

    /** The number of working days (calendar hdayCode) from begin to end, both included. */
    public static int getWorkDaysContainBeginDate(Date begin, Date end, String hdayCode) throws SQLException {
        DbPool pool = DbPoolFactory.getInstance().getPool();
        Connection conn = pool.getConnection();
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(begin);
            int count = 0;
            while (!c.getTime().after(end)) {
                if (isWorkDay(conn, c.getTime(), hdayCode)) count++;
                c.add(Calendar.DATE, 1);
            }
            return count;
        } finally {
            pool.releaseConnection(conn);
        }
    }
}
