/*
 * Runs the LDFKZL clearing for four portfolios on 2024-03-01. Each has its own checked fund
 * account, linked through T_P_AB_PORT_ACC_RELA, and one instruction for the day. P2 has a
 * D_COLSE_ACC date, P3 an assetclear confirmation for the day and P4 a month-balance row for
 * 2024-03; only P1's trade appears in the output tables. The unknown interface code NOPE, passed
 * alongside, gets its own failed record, and LDFKZL ends with a warning about confirmed
 * portfolios.
 */
package com.brabelor.uco.clear.ldfkzl;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.ldfkzl.activator.LdfkzlActivator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import org.junit.Test;

/**
 * 联动发款指令的清算：从清算入口执行，已销户、净值已确认或已月结的组合不清算；没有业务清算类，清算在转换后结束
 */
public class LdfkzlClearRunTest {
	/**
	 * Shared column list for instruction rows; each insert appends its own VALUES tuple.
	 */
	private static final String ROW = "INSERT INTO T_D_OD_LDFKZL (C_ZLBH, C_YWLX, C_FKF_ZHZH, N_FKJE, D_FKRQ, C_CFG_CODE) VALUES ";

	@Test
	public void onlyTheOpenUnlockedPortfoliosAreClearedEachInterfaceWithItsRecord() throws Exception {
		Connection conn = ClearRuntime.start("ldfkzlrun", new LdfkzlActivator(), "LDFKZL");
		ClearRuntime.exec(conn, "INSERT INTO T_P_AB_PORT (C_PORT_CODE, C_PORT_NAME, N_CHECK_STATE) VALUES ('P1', 'P1', 1)",
				"INSERT INTO T_P_AB_PORT (C_PORT_CODE, C_PORT_NAME, N_CHECK_STATE, D_COLSE_ACC) VALUES ('P2', 'P2', 1, DATE '2024-02-01')",
				"INSERT INTO T_P_AB_PORT (C_PORT_CODE, C_PORT_NAME, N_CHECK_STATE) VALUES ('P3', 'P3', 1)",
				"INSERT INTO T_P_AB_PORT (C_PORT_CODE, C_PORT_NAME, N_CHECK_STATE) VALUES ('P4', 'P4', 1)",
				"INSERT INTO T_D_NAV_CONFIRM (C_PORT_CODE, C_BIZ_CLS, D_CONFIRM) VALUES ('P3', 'assetclear', DATE '2024-03-01')",
				"INSERT INTO T_D_MONTH_BALANCE (C_PORT_CODE, C_MONTH) VALUES ('P4', '2024-03')");
		// Portfolio i gets fund account Fi with account number ACC-i and cash account CAi, plus
		// one instruction Zi of type 资产提取(主动) for 100; for example, i = 2 gives P2, F2, ACC-2, CA2
		// and Z2.
		for (int i = 1; i <= 4; i++) {
			ClearRuntime.exec(conn, "INSERT INTO T_P_BI_FUND_ACC (C_IDEN, C_OPEN_ACC_NO, C_CA_CODE, N_CHECK_STATE, D_BEGIN, D_END) VALUES ('F" + i
					+ "', 'ACC-" + i + "', 'CA" + i + "', 1, DATE '2020-01-01', DATE '2099-12-31')",
					"INSERT INTO T_P_AB_PORT_ACC_RELA (C_PORT_CODE, C_RELA_CODE) VALUES ('P" + i + "', 'F" + i + "')",
					ROW + "('Z" + i + "', '资产提取(主动)', 'ACC-" + i + "', 100, DATE '2024-03-01', 'INFI_JY_LDFKZL')");
		}

		// Two interface codes, separated by a comma, give two records, one for each.
		List<BEN_RECORD> records = ClearRuntime.clear("P1,P2,P3,P4", "2024-03-01", "2024-03-01", "LDFKZL,NOPE");

		assertEquals(2, records.size());
		// NOPE's record comes first even though it is listed second.
		assertEquals("NOPE Fail", records.get(0).getC_Item_Code() + " " + records.get(0).getC_Doing_Type());
		assertEquals("LDFKZL Warn 清算无数据!部分组合已净值确认,请查看详细信息!",
				records.get(1).getC_Item_Code() + " " + records.get(1).getC_Doing_Type() + " " + records.get(1).getC_Mes_Text());
		// the run's output rows (T_D_OS_TRADE_R), which the engine's mover takes on to the current-day table
		ResultSet rs = conn.createStatement().executeQuery("SELECT C_PORT_CODE FROM T_D_OS_TRADE_R UNION SELECT C_PORT_CODE FROM T_D_OS_TRADE_CURR");
		rs.next();
		assertEquals("P1", rs.getString(1));
		assertEquals(false, rs.next());
		// ORDER BY 1 sorts on the joined text, so P1 comes before any other portfolio's row.
		rs = conn.createStatement().executeQuery("SELECT C_PORT_CODE || ':' || C_EXECUTE FROM T_D_E_CONFIRM WHERE C_BIZ_ITEM = 'LDFKZL' ORDER BY 1");
		rs.next();
		assertEquals("P1:Fault", rs.getString(1));
		conn.close();
	}
}
