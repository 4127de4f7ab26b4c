package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * 清算语句调用的日期函数：按市场、证券所在市场、节假日群的节假日计算工作日（跨周末及节假日，向前向后），自然日，
 * 自然日遇节假日顺延，节假日判断
 */
public class ClearDayFunctionsTest {

	@Test
	public void workDaysAreCountedOnTheMarketsHolidayCalendar() throws Exception {
		Connection conn = holidays("dayfunctions");
		Model model = new Model();
		model.setConnection(conn);
		// From Friday 2024-03-01, the 2nd to the 4th are holidays and the 5th is flagged 0, so +1
		// gives 03-05, +2 gives 03-06 and -1 gives 02-29. Zero days gives back the start date.
		assertEquals("2024-03-05 2024-03-06 2024-02-29 2024-03-01",
				model.workDate(1) + " " + model.workDate(2) + " " + model.workDate(-1) + " " + model.workDate(0));
		conn.close();
	}

	@Test
	public void naturalDaysHolidaysAndTheOtherCalendars() throws Exception {
		Connection conn = holidays("dayfunctions2");
		ResultSet rs = conn.createStatement().executeQuery("SELECT GETDAY_MKT('XSHG', DATE '2024-03-01', 3, 'D'),"
				+ " GETDAY_MKT('XSHG', DATE '2024-03-01', 2, 'DW'), GETDAY_MKT('XSHG', DATE '2024-03-01', 1, 'DW'),"
				+ " ISHOLIDAY('XSHG', DATE '2024-03-04'), ISHOLIDAY('XSHG', DATE '2024-03-05'), ISHOLIDAY('XSHE', DATE '2024-03-04'),"
				+ " GETDAY_SEC('600000 CG', DATE '2024-03-01', 1, 'W'), GETDAY_HDAY('CN', DATE '2024-03-04', -1, 'W'),"
				+ " GETDAY_MKT('XSHE', DATE '2024-03-01', 1, 'W'), GETDAY_MKT('XSHG', DATE '2024-03-01', NULL, 'W') FROM DUAL");
		rs.next();
		// XSHE's calendar SZ has no holiday rows, so +1 working day lands on Saturday 03-02. A
		// flag of 0 on 03-05 makes ISHOLIDAY 0. The security resolves to its market XSHG, and a
		// NULL count gives NULL.
		assertEquals("2024-03-04 2024-03-05 2024-03-01 1 0 0 2024-03-05 2024-03-01 2024-03-02 null",
				rs.getDate(1) + " " + rs.getDate(2) + " " + rs.getDate(3) + " " + rs.getInt(4) + " " + rs.getInt(5) + " "
						+ rs.getInt(6) + " " + rs.getDate(7) + " " + rs.getDate(8) + " " + rs.getDate(9) + " " + rs.getDate(10));
		conn.close();
	}

	/** The clearing model's working day on XSHG from 2024-03-01. */
	private static class Model extends BaseModel {
		Date workDate(int days) throws Exception {
			// Wrapping the result in java.sql.Date makes toString print yyyy-mm-dd, which the
			// expected string relies on.
			return new Date(getWorkDate("XSHG", Date.valueOf("2024-03-01"), days).getTime());
		}
	}

	/** Market XSHG on calendar CN: the weekend of 2024-03-02 and Monday 03-04 are holidays, 03-05 was one but is not checked. */
	private static Connection holidays(String name) throws Exception {
		Connection conn = ClearDb.open(name);
		ClearDb.exec(conn, "INSERT INTO T_P_BI_MKT (C_MKT_CODE, C_HDAY_CODE) VALUES ('XSHG', 'CN'), ('XSHE', 'SZ')",
				"INSERT INTO T_P_BI_HDAY_SUB VALUES ('CN', DATE '2024-03-02', 1), ('CN', DATE '2024-03-03', 1), ('CN', DATE '2024-03-04', 1),"
						+ " ('CN', DATE '2024-03-05', 0)",
				"INSERT INTO T_P_SV_SEC_BASE (C_SEC_CODE, C_MKT_CODE, N_CHECK_STATE) VALUES ('600000 CG', 'XSHG', 1)");
		return conn;
	}
}
