// Part of the platform stand-in: holiday calendars (IHdayService), the checked holidays of T_P_BI_HDAY_SUB, working days through HolidaysAide.
package com.brabelor.framework.standin;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.platform.support.hday.service.IHdayService;
import com.brabelor.pub.util.HolidaysAide;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.brabelor.framework.db.DbPoolFactory;

public class HdayService implements IHdayService {

    /** The date offset days away: working days of the calendar for type "W", natural days otherwise. */
    public String getDay(String date, String offset, String hdayCode, String type) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.format(HolidaysAide.getTargetDateOnHoliday(f.parse(date), hdayCode, Integer.parseInt(offset.trim()),
                    "W".equals(type) ? "DATETYPE_WORK" : type));
        } catch (Exception e) {
            throw new DataAccessException("节假日计算失败：" + e.getMessage(), e);
        }
    }

    public List<Date> getHoidayByCode(String hdayCode) {
        List<Date> days = new ArrayList<Date>();
        Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement("SELECT D_HDAY FROM T_P_BI_HDAY_SUB WHERE C_HDAY_CODE = ? AND N_CHECK_STATE = 1 ORDER BY D_HDAY");
            ps.setString(1, hdayCode);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) days.add(new Date(rs.getDate(1).getTime()));
            rs.close();
            ps.close();
            return days;
        } catch (Exception e) {
            throw new DataAccessException("节假日查询失败：" + e.getMessage(), e);
        } finally {
            DbPoolFactory.getInstance().getPool().releaseConnection(conn);
        }
    }
}
