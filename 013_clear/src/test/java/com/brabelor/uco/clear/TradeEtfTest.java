/*
 * Checks TradeEtf's cross-market ETF update. With the portfolio parameter set to 1, the component
 * transfer fee staged for the run is written into the component row's fee and settlement amounts,
 * the main row's settlement amount, and the main row's transfer fee. All three targets start at
 * zero.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.business.tradeetf.TradeEtf;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * 深中登跨市场ETF：组合参数 CO_MODE_ETFSGGHF_SZ 为 1 时，成分股过户费、主数据清算金额和主数据的过户费取成分股过户费
 */
public class TradeEtfTest {

	@Test
	public void crossMarketEtfTransferFeesAreTakenIntoTheComponentMainAndFeeRows() throws Exception {
		// The started engine provides the standard tables. The two ETF-side tables that the update
		// writes are created here as well.
		Connection conn = ClearRuntime.start("tradeetf", null, null);
		// The parameter row enables the mode for P1 over a range that contains the run day. E1 is
		// the component row (000001 CS), M1 is the main row (159919 CS), and F1 is M1's transfer
		// fee.
		ClearRuntime.exec(conn,
				"CREATE TABLE T_D_AC_TRADE_ETF (C_IDEN VARCHAR2(50), C_PORT_CODE VARCHAR2(50), C_SEC_CODE VARCHAR2(50), C_SH_ACC_CODE VARCHAR2(50),"
						+ " D_TRADE DATE, C_DT_CODE VARCHAR2(50), C_DV_TYPE_SUB VARCHAR2(50), C_CFG_CODE VARCHAR2(50), N_FEE_MONEY NUMBER(22,8),"
						+ " N_SETT_MONEY_DUE NUMBER(22,8))",
				"CREATE TABLE T_D_AC_TRADE_IVT_FEE (C_IDEN VARCHAR2(50), C_IDEN_RELA VARCHAR2(50), C_FEE_CODE VARCHAR2(50), N_FEE_MONEY NUMBER(22,8))",
				"INSERT INTO V_P_AO_PARAMS VALUES ('CO_MODE_ETFSGGHF_SZ', 'P1', '1', DATE '2024-01-01', DATE '2024-12-31', 1)",
				"INSERT INTO T_D_AC_TRADE_ETF VALUES ('E1', 'P1', '000001 CS', 'A1', DATE '2024-03-01', 'CNSS_SG', 'CNSS_SKEP', 'INFI_JY_DLRHB_SZ', 0, 0)",
				"INSERT INTO T_D_AC_TRADE_IVT (C_IDEN, C_PORT_CODE, C_SEC_CODE, C_SH_ACC_CODE, D_TRADE, C_DT_CODE, C_DV_TYPE_SUB, N_SETT_MONEY_DUE)"
						+ " VALUES ('M1', 'P1', '159919 CS', 'A1', DATE '2024-03-01', 'CNSS_SG', 'CNSS_MAIN', 0)",
				"INSERT INTO T_D_AC_TRADE_IVT_FEE VALUES ('F1', 'M1', 'ZQL_GHF', 0)");
		// the run's staging rows live until its commit
		conn.setAutoCommit(false);
		// The staged trade carries the component code, the ETF code in C_TD_NO, CNSS_SG in
		// C_AUX_SIGN and a fee of 1.5. These values line up with the E1 and M1 rows seeded above.
		ClearRuntime.exec(conn, "INSERT INTO R_D_CLR_PARAM VALUES ('P1')",
				"INSERT INTO R_D_OS_TRADE (C_PORT_CODE, D_TRADE, C_DT_TYPE, C_DV_TYPE_SUB, C_SEC_CODE, C_SH_ACC_CODE, C_AUX_SIGN, C_TD_NO, N_LX)"
						+ " VALUES ('P1', DATE '2024-03-01', 'ETF_KSC_GHF', 'CNSS_SKEP_GHF', '000001 CS', 'A1', 'CNSS_SG', '159919 CS', 1.5)");

		BaseModel model = new BaseModel() {
		};
		// The configuration INFI_JY_DLRHB_SZ equals E1's C_CFG_CODE.
		model.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "DLRHB_SZ", "INFI_JY_DLRHB_SZ");
		ClearExecuteLog executeLog = new ClearExecuteLog(null, "E1");
		ClearLogWraper wraper = new ClearLogWraper();
		wraper.setExecuteLog(executeLog);
		wraper.setExecuteDetailLog(executeLog.createFirstTitle("ETF"));
		model.setLogWraper(wraper);
		model.setConnection(conn);
		TradeEtf etf = new TradeEtf();
		etf.setModel(model);
		etf.init();
		etf.updateKscEtfBusiness();

		// The fee of 1.5 replaces both zeros on the component row.
		assertEquals("1.5 1.5", row(conn, "SELECT N_FEE_MONEY, N_SETT_MONEY_DUE FROM T_D_AC_TRADE_ETF"));
		assertEquals("1.5", row(conn, "SELECT N_SETT_MONEY_DUE FROM T_D_AC_TRADE_IVT"));
		assertEquals("1.5", row(conn, "SELECT N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE"));
		// The rollback discards the staged rows along with the updates.
		conn.rollback();
		conn.close();
	}

	/**
	 * Reads only the first result row and prints each column as a decimal with trailing zeros
	 * stripped, separated by spaces. For example, 1.50000000 becomes 1.5.
	 */
	private static String row(Connection conn, String sql) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		rs.next();
		StringBuilder s = new StringBuilder();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			s.append(i > 1 ? " " : "").append(rs.getBigDecimal(i).stripTrailingZeros().toPlainString());
		}
		rs.close();
		return s.toString();
	}
}
