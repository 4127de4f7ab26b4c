/*
 * Runs the FBHQ clearing through the public entry over two days for one security whose base row is
 * checked. It then checks that the security quote table holds exactly one row per day, with the
 * imported close price. A second run for the first day comes before the assertions, so finding a
 * single row for that day shows that repeating a run adds no duplicate.
 */
package com.brabelor.uco.clear.fbhq;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.fbhq.activator.FbhqActivator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * 非标行情的清算：从清算入口执行（公共接口），当日已审核证券的行情写入证券行情，重复执行不重复写入
 */
public class FbhqClearRunTest {

	@Test
	public void aRunOfTheEntryWritesTheQuotesOfTheDayOnce() throws Exception {
		Connection conn = ClearRuntime.start("fbhqrun", new FbhqActivator(), "FBHQ");
		ClearRuntime.exec(conn,
				"INSERT INTO T_P_SV_SEC_BASE (C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, N_CHECK_STATE, D_TO_LIST, D_OFF_LIST) VALUES ('B01 OTC', 'B01', 'COTC', 1, DATE '2020-01-01', DATE '2099-12-31')",
				"INSERT INTO T_D_OD_XYFBHQ (SECMKTCODE, HQDATE, CLOSEPRICE) VALUES ('B01', '20240301', 101.5)",
				"INSERT INTO T_D_OD_XYFBHQ (SECMKTCODE, HQDATE, CLOSEPRICE) VALUES ('B01', '20240302', 102)");

		// The empty first argument passes no portfolio, and the two-day range from 2024-03-01 to
		// 2024-03-02 must yield two records.
		List<BEN_RECORD> records = new ArrayList<BEN_RECORD>(ClearRuntime.clear("", "2024-03-01", "2024-03-02", "FBHQ"));
		ClearRuntime.clear("", "2024-03-01", "2024-03-01", "FBHQ");

		assertEquals(2, records.size());
		assertEquals(records.get(0).getC_Mes_Detail(), BEN_RECORD.DoingType.Success, records.get(0).getC_Doing_Type());
		ResultSet rs = conn.createStatement().executeQuery(
				"SELECT D_MKT, N_PRICE_CLOSE, N_CHECK_STATE FROM T_D_MP_SEC_MKT WHERE C_SEC_CODE = 'B01 OTC' ORDER BY D_MKT");
		rs.next();
		// stripTrailingZeros drops any extra scale the price column adds, so 101.5 compares as
		// text; the trailing 1 is the check state the written quote must carry.
		assertEquals("2024-03-01 101.5 1", rs.getDate(1) + " " + rs.getBigDecimal(2).stripTrailingZeros() + " " + rs.getInt(3));
		rs.next();
		// toPlainString prevents the exponent form that stripTrailingZeros can produce for round
		// values.
		assertEquals("2024-03-02 102", rs.getDate(1) + " " + rs.getBigDecimal(2).stripTrailingZeros().toPlainString());
		assertEquals(false, rs.next());
		conn.close();
	}
}
