/*
 * Runs the FXBNYM clearing for portfolio P1 over two days, with one trade per transaction date.
 * The first trade's cash account CA1 has a checked fund account row for P1, while the second trade
 * uses CA9, which has none. Two records come back, the first a success and the second a failure,
 * so an unmatched cash account fails only the date it falls on.
 */
package com.brabelor.uco.clear.fxbnym;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.fxbnym.activator.FxbnymActivator;

import java.sql.Connection;
import java.util.List;

import org.junit.Test;

/**
 * BNYM 外汇交易的清算：从清算入口按日期执行，没有业务清算类，清算在转换后结束；现金账号未维护的日期清算失败
 */
public class FxbnymClearRunTest {
	/**
	 * Shared column list for the trade inserts; each row appends its own VALUES tuple.
	 */
	private static final String TRADES = "INSERT INTO T_D_OD_FX_BNYM (VALUE_DATE, CONTRACT_NUMBER, TRANSACTION_TYPE, CASH_ACCOUNT_NUMBER, CURRENCY, AMOUNT, TRANSACTION_DATE, C_CFG_CODE) VALUES ";

	@Test
	public void eachDateEndsWithItsRecordAnUnknownCashAccountFailsItsDate() throws Exception {
		Connection conn = ClearRuntime.start("fxbnymrun", new FxbnymActivator(), "FXBNYM");
		ClearRuntime.exec(conn, "INSERT INTO T_P_AB_PORT (C_PORT_CODE, C_PORT_NAME, N_CHECK_STATE) VALUES ('P1', 'P1', 1)",
				"INSERT INTO T_P_BI_FUND_ACC (C_IDEN, C_OPEN_ACC_NO, C_PORT_CODE, C_CA_CODE, C_DC_CODE, N_CHECK_STATE, D_BEGIN, D_END)"
						+ " VALUES ('F1', 'CA1', 'P1', 'CA-USD', 'USD', 1, DATE '2020-01-01', DATE '2099-12-31')",
				TRADES + "(DATE '2024-03-04', 'C1', 'BUY', 'CA1', 'USD', 100, DATE '2024-03-01', 'INFI_JY_WH_BNYM')",
				TRADES + "(DATE '2024-03-05', 'C2', 'SELL', 'CA9', 'USD', 50, DATE '2024-03-02', 'INFI_JY_WH_BNYM')");

		// The trades are dated by TRANSACTION_DATE within the range; their VALUE_DATE values fall
		// after it.
		List<BEN_RECORD> records = ClearRuntime.clear("P1", "2024-03-01", "2024-03-02", "FXBNYM");

		assertEquals(2, records.size());
		assertEquals("FXBNYM Success 清算执行成功!", text(records.get(0)));
		assertEquals("FXBNYM Fail 清算执行失败!", text(records.get(1)));
		conn.close();
	}

	/**
	 * Puts item code, doing type and message text into one string, so a single comparison covers
	 * all three.
	 */
	private static String text(BEN_RECORD r) {
		return r.getC_Item_Code() + " " + r.getC_Doing_Type() + " " + r.getC_Mes_Text();
	}
}
