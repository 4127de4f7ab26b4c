/*
 * Checks that OsTmpTabIns copies the run's trade, fee and pending-fee rows into the staging
 * tables, stamping each with the run's C_UID. Data is written and read on db, while the copy runs
 * on a pool connection, so both are expected to reach the same database.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.framework.control.execute.ostab.OsTmpTabIns;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * 清算结果暂存：交易、费用（含待扣费用）按表映射的字段带上本次执行的 C_UID 写入暂存表
 */
public class OsTmpTabInsTest {

	/**
	 * Joins the first column of every result row with commas, giving an empty string when there
	 * are no rows.
	 */
	private static String rows(Connection conn, String sql) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		StringBuilder b = new StringBuilder();
		while (rs.next()) {
			b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
		}
		return b.toString();
	}

	@Test
	public void resultsAreStagedUnderTheRunsUid() throws Exception {
		Connection db = ClearDb.open("ostmptab");
		// One trade, one fee and one pending fee row are seeded, so a full copy stages three rows.
		ClearDb.exec(db,
				"INSERT INTO R_D_OS_TRADE (C_PORT_CODE, C_CFG_CODE, D_TRADE, C_SEC_CODE, C_DT_TYPE, N_TD_MONEY) "
						+ "VALUES ('P1', 'INFI_JY_JSMX', DATE '2026-12-11', '600000', 'GPJY_MR', 1000)",
				"INSERT INTO R_D_OS_TRADE_FEE (C_PORT_CODE, C_FEE_CODE, N_FEE, D_DATE) VALUES ('P1', 'YJ', 5, DATE '2026-12-11')",
				"INSERT INTO R_D_OS_TRADE_DKFY (C_PORT_CODE, C_FEE_CODE, N_FEE, D_DATE) VALUES ('P1', 'JSF', 1, DATE '2026-12-11')");
		Connection conn = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class).getConnection();
		// The returned count sums the rows inserted across the staging tables: 1 trade plus 1 fee
		// plus 1 pending fee gives 3.
		long count = new OsTmpTabIns().insert(conn, "U1");
		conn.close();

		assertEquals(3, count);
		// CAST to INT keeps the decimal column from printing with a fraction, so 1000 reads as
		// 1000.
		assertEquals("U1:P1:600000:GPJY_MR:1000", rows(db, "SELECT C_UID || ':' || C_PORT_CODE || ':' || C_SEC_CODE || ':' || C_DT_TYPE"
				+ " || ':' || CAST(N_TD_MONEY AS INT) FROM T_D_OS_TRADE_R"));
		// The fee row YJ and the pending fee JSF both land in T_D_OS_TRADE_FEE_R. Ordering by fee
		// code puts JSF first.
		assertEquals("U1:JSF:1,U1:YJ:5", rows(db, "SELECT C_UID || ':' || C_FEE_CODE || ':' || CAST(N_FEE AS INT) FROM T_D_OS_TRADE_FEE_R"
				+ " ORDER BY C_FEE_CODE"));
		db.close();
	}
}
