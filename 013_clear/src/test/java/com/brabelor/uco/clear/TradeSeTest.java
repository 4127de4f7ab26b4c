/*
 * Checks TradeSe's fund conversion fee step. For the run day it replaces the conversion fee of the
 * cleared portfolio with the amount staged in R_D_OS_TRADE, and it leaves fee rows of other days
 * untouched.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.business.tradese.TradeSe;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * 基金转换转换费：重新生成当日清算组合的转换费，其他日期的转换费保留
 */
public class TradeSeTest {

	@Test
	public void theConversionFeeOfTheDayIsRebuiltAndEarlierDaysKeepTheirs() throws Exception {
		Connection conn = ClearDb.open("tradese");
		// S0 is from the day before the run and has fee F0 of 3. S1 is on the run day with an old
		// fee F1 of 9. The staged trade for S1's day carries N_JYFY of 2.
		ClearDb.exec(conn,
				"CREATE TABLE T_D_AC_TRADE_SE (C_IDEN VARCHAR2(50), C_DT_CODE VARCHAR2(50), C_PORT_CODE VARCHAR2(50), D_TRADE DATE,"
						+ " C_SEC_CODE VARCHAR2(50), N_TD_MONEY NUMBER(24,8))",
				"CREATE TABLE T_D_AC_TRADE_SE_FEE (C_IDEN VARCHAR2(50), C_IDEN_RELA VARCHAR2(50), C_FEE_CODE VARCHAR2(50),"
						+ " N_FEE_MONEY NUMBER(22,8), C_DC_CODE VARCHAR2(20), N_FEE_MONEY_D NUMBER(22,8))",
				"CREATE SEQUENCE SEQU_D_AC_TRADE_SE_FEE START WITH 100",
				"INSERT INTO T_D_AC_TRADE_SE VALUES ('S0', 'ZQZH_JJZH', 'P1', DATE '2024-02-29', '000001', 1000)",
				"INSERT INTO T_D_AC_TRADE_SE_FEE VALUES ('F0', 'S0', 'XSL_ZCF', 3, 'CNY', 0)",
				"INSERT INTO T_D_AC_TRADE_SE VALUES ('S1', 'ZQZH_JJZH', 'P1', DATE '2024-03-01', '000001', 2000)",
				"INSERT INTO T_D_AC_TRADE_SE_FEE VALUES ('F1', 'S1', 'XSL_ZCF', 9, 'CNY', 0)",
				"INSERT INTO R_D_CLR_PARAM VALUES ('P1')",
				"INSERT INTO R_D_OS_TRADE (C_PORT_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, N_TD_MONEY, N_JYFY)"
						+ " VALUES ('P1', DATE '2024-03-01', 'ZQZH_JJZH', '000001', 2000, 2)");

		BaseModel model = new BaseModel() {
		};
		// P1 and the run day select S1 through R_D_CLR_PARAM and the staged trade, while S0's date
		// falls outside the run.
		model.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "JJZH", "INFI_JJZH");
		ClearExecuteLog executeLog = new ClearExecuteLog(null, "E1");
		ClearLogWraper wraper = new ClearLogWraper();
		wraper.setExecuteLog(executeLog);
		wraper.setExecuteDetailLog(executeLog.createFirstTitle("基金转换"));
		model.setLogWraper(wraper);
		model.setConnection(conn);
		TradeSe se = new TradeSe();
		se.setModel(model);
		se.init();
		// The business code passed here matches the trades' C_DT_CODE and the staged C_DT_TYPE.
		se.doJJZHFeeBusiness("ZQZH_JJZH");

		ResultSet rs = conn.createStatement().executeQuery(
				"SELECT C_IDEN_RELA, N_FEE_MONEY FROM T_D_AC_TRADE_SE_FEE ORDER BY C_IDEN_RELA");
		StringBuilder fees = new StringBuilder();
		while (rs.next()) {
			fees.append(rs.getString(1)).append('=').append(rs.getBigDecimal(2).stripTrailingZeros().toPlainString()).append(' ');
		}
		// S1 has exactly one fee row, with amount 2, so the old 9 was removed rather than kept
		// beside it. S0 keeps its 3.
		assertEquals("S0=3 S1=2 ", fees.toString());
		conn.close();
	}
}
