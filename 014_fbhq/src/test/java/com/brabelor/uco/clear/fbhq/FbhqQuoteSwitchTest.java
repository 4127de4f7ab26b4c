/*
 * Checks that a switch mismatch for the FBHQ interface keeps its run from touching the quote
 * table. Two switch parameters have platform values 2 and 1, and the interface sets both to 1, so
 * CO_HQ_A disagrees. After clearing 2024-03-01, the only B01 row left must be the INFI_HQ_OTHER
 * row at 99. This shows that the 101.5 quote was not imported and that the other interface's row
 * was not deleted.
 */
package com.brabelor.uco.clear.fbhq;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.fbhq.activator.FbhqActivator;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * 非标行情的清算开关：本接口的任一开关参数与生效值不一致时，行情不导入，其他接口的行情不删除
 */
public class FbhqQuoteSwitchTest {

	/**
	 * Joins the first column of each row with commas; with no rows the result is an empty string.
	 */
	private static String rows(Connection conn, String sql) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		StringBuilder b = new StringBuilder();
		while (rs.next()) {
			// A comma is added only once the builder already holds a value, so there is no leading
			// comma.
			b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
		}
		return b.toString();
	}

	@Test
	public void aMismatchingSwitchOfTheInterfaceKeepsTheOtherInterfacesQuotes() throws Exception {
		Connection conn = ClearRuntime.start("fbhqswitch", new FbhqActivator(), "FBHQ");
		ClearRuntime.exec(conn,
				"INSERT INTO T_P_SV_SEC_BASE (C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, N_CHECK_STATE, D_TO_LIST, D_OFF_LIST) VALUES ('B01 OTC', 'B01', 'COTC', 1, DATE '2020-01-01', DATE '2099-12-31')",
				"INSERT INTO T_D_OD_XYFBHQ (SECMKTCODE, HQDATE, CLOSEPRICE) VALUES ('B01', '20240301', 101.5)",
				"INSERT INTO T_D_MP_SEC_MKT (C_IDEN, C_SEC_CODE, D_MKT, N_PRICE_CLOSE, N_CHECK_STATE, C_CFG_CODE) VALUES ('Q1', 'B01 OTC', DATE '2024-03-01', 99, 1, 'INFI_HQ_OTHER')",
				// the platform values of two switch parameters; this interface agrees with the second only
				"INSERT INTO T_S_DSP_PARA (C_DSP_CODE, C_DV_PLAT_VALUE) VALUES ('CO_HQ_A', '2')",
				"INSERT INTO T_S_DSP_PARA (C_DSP_CODE, C_DV_PLAT_VALUE) VALUES ('CO_HQ_B', '1')",
				"INSERT INTO T_S_CO_TD_SWITCH (C_CFG_CODE, C_DSP_CODE, C_DV_VALUE) VALUES ('INFI_HQ_XYFBHQ', 'CO_HQ_A', '1')",
				"INSERT INTO T_S_CO_TD_SWITCH (C_CFG_CODE, C_DSP_CODE, C_DV_VALUE) VALUES ('INFI_HQ_XYFBHQ', 'CO_HQ_B', '1')",
				"INSERT INTO T_S_CO_TD_SWITCH (C_CFG_CODE, C_DSP_CODE, C_DV_VALUE) VALUES ('INFI_HQ_OTHER', 'CO_HQ_B', '2')");

		ClearRuntime.clear("", "2024-03-01", "2024-03-01", "FBHQ");

		// CAST to INT drops the price scale, so 99 compares as plain text.
		assertEquals("INFI_HQ_OTHER:99", rows(conn, "SELECT C_CFG_CODE || ':' || CAST(N_PRICE_CLOSE AS INT) FROM T_D_MP_SEC_MKT"
				+ " WHERE C_SEC_CODE = 'B01 OTC' ORDER BY C_CFG_CODE"));
		conn.close();
	}
}
