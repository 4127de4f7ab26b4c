/*
 * Checks that TradeQzxq's fee step gives each warrant exercise trade the settlement fee staged for
 * its own shareholder account and trading channel. The two trades differ only in account, so a
 * match on any coarser key would assign them the same fee.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.business.tradeqzxq.TradeQzxq;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * 权证行权交易费用：每笔行权成交取其股东账户、交易渠道的结算费
 */
public class TradeQzxqTest {

	@Test
	public void eachExerciseTradeGetsTheFeeOfItsOwnAccount() throws Exception {
		Connection conn = ClearDb.open("tradeqzxq");
		// T1 uses account A1 and T2 uses A2, both on channel C1. The staged ZQL_JSUF fees are 5
		// for A1 and 7 for A2.
		ClearDb.exec(conn,
				"CREATE TABLE T_D_AC_TRADE_EX (C_IDEN VARCHAR2(50), C_TD_TYPE VARCHAR2(50), C_DT_CODE VARCHAR2(50), C_PORT_CODE VARCHAR2(50),"
						+ " D_TRADE DATE, C_TD_CHAN_CODE VARCHAR2(50), C_SH_ACC_CODE VARCHAR2(50), C_SEC_CODE VARCHAR2(50))",
				"CREATE TABLE T_D_AC_TRADE_EX_FEE (C_IDEN VARCHAR2(50), C_FEE_CODE VARCHAR2(50), N_FEE_MONEY NUMBER(22,8), C_IDEN_RELA VARCHAR2(50))",
				"INSERT INTO T_D_AC_TRADE_EX VALUES ('T1', 'QZXQ', 'QZXQ_QZXQ', 'P1', DATE '2024-03-01', 'C1', 'A1', '580001 CG')",
				"INSERT INTO T_D_AC_TRADE_EX VALUES ('T2', 'QZXQ', 'QZXQ_QZXQ', 'P1', DATE '2024-03-01', 'C1', 'A2', '580001 CG')",
				"INSERT INTO R_D_CLR_PARAM VALUES ('P1')",
				"INSERT INTO R_D_OS_TRADE_FEE (C_FEE_CODE, N_FEE, C_PORT_CODE, C_SEC_VAR_CODE, C_MKT_CODE, C_DT_TYPE, C_TD_CHAN_CODE, C_SH_ACC_CODE,"
						+ " C_CFG_CODE, D_DATE) VALUES ('ZQL_JSUF', 5, 'P1', 'QZ', 'XSHG', 'QZXQ_QZXQ', 'C1', 'A1', 'INFI_QZXQ', DATE '2024-03-01')",
				"INSERT INTO R_D_OS_TRADE_FEE (C_FEE_CODE, N_FEE, C_PORT_CODE, C_SEC_VAR_CODE, C_MKT_CODE, C_DT_TYPE, C_TD_CHAN_CODE, C_SH_ACC_CODE,"
						+ " C_CFG_CODE, D_DATE) VALUES ('ZQL_JSUF', 7, 'P1', 'QZ', 'XSHG', 'QZXQ_QZXQ', 'C1', 'A2', 'INFI_QZXQ', DATE '2024-03-01')");

		BaseModel model = new BaseModel() {
		};
		// The run uses P1, which is also listed in R_D_CLR_PARAM, and the INFI_QZXQ configuration
		// that the fee rows carry.
		model.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "QZXQ", "INFI_QZXQ");
		ClearExecuteLog executeLog = new ClearExecuteLog(null, "E1");
		ClearLogWraper wraper = new ClearLogWraper();
		wraper.setExecuteLog(executeLog);
		wraper.setExecuteDetailLog(executeLog.createFirstTitle("权证行权"));
		model.setLogWraper(wraper);
		model.setConnection(conn);
		TradeQzxq qzxq = new TradeQzxq();
		qzxq.setModel(model);
		qzxq.init();
		// The key equals the trades' C_DT_CODE and the fee rows' C_DT_TYPE, selecting the exercise
		// business.
		qzxq.setKey("QZXQ_QZXQ");
		qzxq.qzxqFee();

		ResultSet rs = conn.createStatement().executeQuery(
				"SELECT C_IDEN_RELA, N_FEE_MONEY FROM T_D_AC_TRADE_EX_FEE ORDER BY C_IDEN_RELA");
		StringBuilder fees = new StringBuilder();
		while (rs.next()) {
			fees.append(rs.getString(1)).append('=').append(rs.getBigDecimal(2).stripTrailingZeros().toPlainString()).append(' ');
		}
		// Each fee row is related to its trade through C_IDEN_RELA: T1 gets 5 from A1 and T2 gets
		// 7 from A2. The builder appends a space after every pair, hence the trailing space.
		assertEquals("T1=5 T2=7 ", fees.toString());
		conn.close();
	}
}
