// Stand-in for the maker's class com.brabelor.ams.base.information.support.util.holidays.HolidaysAide: work-day questions on a holiday calendar (T_P_BI_HDAY_SUB through the platform's HolidaysAide), or on a market's calendar (T_P_BI_MKT.C_HDAY_CODE).
package com.brabelor.ams.base.information.support.util.holidays;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.db.DbPoolFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public final class HolidaysAide {
    private HolidaysAide() {
    }

    public static boolean isWorkDay(Date date, String hdayCode) throws YssException {
        try {
            return com.brabelor.pub.util.HolidaysAide.isWorkDay(date, hdayCode);
        } catch (SQLException e) {
            throw new YssException("节假日查询失败: " + e.getMessage(), e);
        }
    }

    public static boolean isHoliday(Date date, String hdayCode) throws YssException {
        return !isWorkDay(date, hdayCode);
    }

    /** The working day offset working days after (negative: before) the date; 0 gives the date itself. */
    public static Date getWorkDayByHdayCode(Date date, int offset, String hdayCode) throws YssException {
        try {
            return com.brabelor.pub.util.HolidaysAide.getTargetDateOnHoliday(date, hdayCode, offset, "DATETYPE_WORK");
        } catch (SQLException e) {
            throw new YssException("节假日查询失败: " + e.getMessage(), e);
        }
    }

    /** As getWorkDayByHdayCode on the holiday calendar of the market. */
    public static Date getWorkDay(Date date, int offset, String marketCode) throws YssException {
        return getWorkDayByHdayCode(date, offset, hdayCodeOfMarket(marketCode));
    }

    /** Whether the date is a working day and the next working day falls in another month. */
    public static boolean isLastWorkDayOnMonth(Date date, String hdayCode) throws YssException {
        if (!isWorkDay(date, hdayCode)) return false;
        return field(getWorkDayByHdayCode(date, 1, hdayCode), Calendar.MONTH) != field(date, Calendar.MONTH);
    }

    /** Whether the date is a working day and the working day before it falls in an earlier week. */
    public static boolean isFirstWorkDayOfWeek(Date date, String hdayCode) throws YssException {
        if (!isWorkDay(date, hdayCode)) return false;
        Date before = getWorkDayByHdayCode(date, -1, hdayCode);
        return weekStart(before).before(weekStart(date));
    }

    /** Whether the date is a working day, or the first day of a run of holidays. */
    public static boolean isWorkDayorFirstHoliDay(Date date, String hdayCode) throws YssException {
        if (isWorkDay(date, hdayCode)) return true;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, -1);
        return isWorkDay(c.getTime(), hdayCode);
    }

    private static int field(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    /** Monday 00:00 of the date's week. */
    private static Date weekStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static String hdayCodeOfMarket(String marketCode) throws YssException {
        DbPool pool = DbPoolFactory.getInstance().getPool();
        Connection conn = pool.getConnection();
        try {
            PreparedStatement pst = conn.prepareStatement("SELECT C_HDAY_CODE FROM T_P_BI_MKT WHERE C_MKT_CODE = ?");
            try {
                pst.setString(1, marketCode);
                ResultSet rs = pst.executeQuery();
                if (!rs.next()) throw new YssException("市场[" + marketCode + "]无节假日群");
                return rs.getString(1);
            } finally {
                pst.close();
            }
        } catch (SQLException e) {
            throw new YssException("节假日查询失败: " + e.getMessage(), e);
        } finally {
            pool.releaseConnection(conn);
        }
    }
}
