/*
 * Runs the GPLTSX clearing twice for P1 and P2 on 2024-03-01, and checks that each run returns one
 * successful record whose detail reports one tagged row. P2 carries a D_COLSE_ACC date before the
 * day, and only P1's 1000-share trade reaches the output tables. The final query requires each
 * trade's stock-flow id to appear in a summary table, so it passes only if the summary row was
 * also written.
 */
package com.brabelor.uco.clear.gpltsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.gpltsx.activator.GpltsxActivator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import org.junit.Test;

/**
 * 流通受限的清算：从清算入口按组合、日期执行，成交经打标、分组、汇总、费用和佣金后写入接口输出表；每次执行的临时表在提交时清空
 */
public class GpltsxClearRunTest {

	@Test
	public void aRunOfTheEntryClearsTheRowsOfTheOpenPortfoliosIntoTheOutputTables() throws Exception {
		Connection conn = ClearRuntime.start("gpltsxrun", new GpltsxActivator(), "GPLTSX");
		ClearRuntime.exec(conn, "INSERT INTO T_P_AB_PORT (C_PORT_CODE, C_PORT_NAME, N_CHECK_STATE) VALUES ('P1', 'P1', 1)",
				"INSERT INTO T_P_AB_PORT (C_PORT_CODE, C_PORT_NAME, N_CHECK_STATE, D_COLSE_ACC) VALUES ('P2', 'P2', 1, DATE '2024-02-01')",
				"INSERT INTO T_P_SV_SEC_BASE (C_SEC_CODE, C_MKT_CODE, N_CHECK_STATE) VALUES ('688001 SH', 'XSHG', 1)",
				"INSERT INTO T_D_OD_GPLTSX (D_DATE, C_CFG_CODE, PORTCODE, SECCODE, AMOUNT) VALUES (DATE '2024-03-01', 'INFI_QY_GPLTSX', 'P1', '688001', 1000)",
				"INSERT INTO T_D_OD_GPLTSX (D_DATE, C_CFG_CODE, PORTCODE, SECCODE, AMOUNT) VALUES (DATE '2024-03-01', 'INFI_QY_GPLTSX', 'P2', '688001', 700)");

		// twice: each run finds the staging tables empty, so the second tags the one row of P1 again
		for (int run = 0; run < 2; run++) {
			// Both portfolios are passed, but a single record is expected for the interface and
			// day.
			List<BEN_RECORD> records = ClearRuntime.clear("P1,P2", "2024-03-01", "2024-03-01", "GPLTSX");
			assertEquals(1, records.size());
			String detail = records.get(0).getC_Mes_Detail();
			// The detail text is used as the failure message, so a failed run shows its log.
			assertEquals(detail, BEN_RECORD.DoingType.Success, records.get(0).getC_Doing_Type());
			assertTrue(detail, detail.contains("打标识：成功，条数：1"));
		}
		// the run's output rows (T_D_OS_TRADE_R), which the engine's mover takes on to the current-day table; each trade
		// carries the stock-flow id of its summary row
		String summary = " AND ID_D_AC_TD_IVT IN (SELECT ID_D_AC_TD_IVT FROM T_D_OS_TRADE_SUM_R UNION SELECT ID_D_AC_TD_IVT FROM T_D_OS_TRADE_SUM_CURR)";
		// UNION also drops duplicates, so one row is expected even if both the run table and the
		// current-day table hold the trade.
		ResultSet rs = conn.createStatement().executeQuery("SELECT C_PORT_CODE, N_TD_AMOUNT FROM T_D_OS_TRADE_R WHERE C_DT_TYPE = 'GPLTSX'" + summary
				+ " UNION SELECT C_PORT_CODE, N_TD_AMOUNT FROM T_D_OS_TRADE_CURR WHERE C_DT_TYPE = 'GPLTSX'" + summary);
		rs.next();
		assertEquals("P1 1000", rs.getString(1) + " " + rs.getInt(2));
		assertEquals(false, rs.next());
		conn.close();
	}
}
