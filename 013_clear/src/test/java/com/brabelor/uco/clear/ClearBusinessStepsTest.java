/*
 * Runs single clearing steps of the clr business layer against a fresh database per test and
 * checks the rows they write. Each test names its own database for open, adds or widens the tables
 * the step touches, prepares the step through model, then calls the step's methods. Most tests
 * call the step twice in a loop, and the single expected row proves the rerun replaced the first
 * run's rows rather than adding to them. rows returns column 1 of a query joined by commas, so one
 * assertEquals checks both content and row count.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.business.accash.AcCash;
import com.brabelor.uco.clear.framework.clr.business.billbondinfo.BillBondInfo;
import com.brabelor.uco.clear.framework.clr.business.etftajsmx.EtfTaJsmx;
import com.brabelor.uco.clear.framework.clr.business.zqtinfo.ZqtINfo;
import com.brabelor.uco.clear.framework.clr.model.ClearBloomber;
import com.brabelor.uco.clear.framework.clr.model.ClearTaTrade;
import com.brabelor.uco.support.comm.pojo.FundTransferTrade;

import java.math.BigDecimal;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/**
 * 清算业务步骤（framework/clr/business）：彭博对账等步骤按清算日期写入结果表
 */
public class ClearBusinessStepsTest {

	/**
	 * Initialises the step with portfolio P1, the parsed run date, run code CLR_TEST and the given
	 * config code. It then attaches a log wrapper whose detail log is the first title of a new
	 * execute log, a running log, and the connection holding the test's tables. The same instance
	 * comes back typed as its subclass, so a step method can be called on the result directly.
	 */
	private static <T extends BaseModel> T model(T model, Connection conn, String date, String cfgCode) throws Exception {
		model.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse(date), "CLR_TEST", cfgCode);
		ClearExecuteLog executeLog = new ClearExecuteLog(null, "E1");
		ClearLogWraper wraper = new ClearLogWraper();
		wraper.setExecuteLog(executeLog);
		wraper.setExecuteDetailLog(executeLog.createFirstTitle("清算"));
		model.setLogWraper(wraper);
		model.setRunLog(new RunningLog("E1", "I1"));
		model.setConnection(conn);
		return model;
	}

	/** A fresh database with the shipped schemas; the connection comes from the platform's pool, as the engine's do. */
	static Connection open(String name) throws Exception {
		ClearRuntime.home();
		return ClearTestDb.open(name);
	}

	/**
	 * Reads column 1 of every row as a string and joins the values with commas in result order; no
	 * rows gives an empty string. The queries carry no ORDER BY, and every assert here expects a
	 * single row.
	 */
	static String rows(Connection conn, String sql) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		StringBuilder b = new StringBuilder();
		while (rs.next()) {
			b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
		}
		rs.close();
		return b.toString();
	}

	@Test
	public void bloombergRowsOfTheRunDateAreWrittenToTheStockCheck() throws Exception {
		Connection conn = open("bloomberg");
		// One Bloomberg row dated the run date and one dated the day before, both with config
		// INFI_BLOOMBER. The check table has the same columns minus C_BOOLMBER_CODE.
		ClearDb.exec(conn,
				"CREATE TABLE T_D_OD_BLOOMBE (C_BOOLMBER_CODE VARCHAR2(50), C_PORT_CODE VARCHAR2(50), D_STOCK DATE,"
						+ " C_SEC_CODE VARCHAR2(50), N_AMOUNT NUMBER(18,4), C_DTA_CODE VARCHAR2(20), C_CFG_CODE VARCHAR2(50), D_DATE DATE)",
				"CREATE TABLE T_D_AI_STOCK_CHECK (C_PORT_CODE VARCHAR2(50), D_STOCK DATE, C_SEC_CODE VARCHAR2(50),"
						+ " N_AMOUNT NUMBER(18,4), C_DTA_CODE VARCHAR2(20), C_CFG_CODE VARCHAR2(50), D_DATE DATE)",
				"INSERT INTO T_D_OD_BLOOMBE VALUES ('BB1', 'P1', DATE '2024-03-01', '600000 CG', 100, 'DTA', 'INFI_BLOOMBER', DATE '2024-03-01')",
				"INSERT INTO T_D_OD_BLOOMBE VALUES ('BB2', 'P1', DATE '2024-02-29', '600001 CG', 200, 'DTA', 'INFI_BLOOMBER', DATE '2024-02-29')");

		// Only BB1's D_DATE matches the run date, so only its security and amount are expected in
		// the stock check.
		model(new ClearBloomber(), conn, "2024-03-01", "INFI_BLOOMBER").doClearTrade();

		// The CAST to INT drops the four decimals of N_AMOUNT, so the amount compares as 100.
		assertEquals("600000 CG:100", rows(conn, "SELECT C_SEC_CODE || ':' || CAST(N_AMOUNT AS INT) FROM T_D_AI_STOCK_CHECK"));
		conn.close();
	}

	/** T_D_AC_CASH (another part's schema makes it with fewer columns) with the columns the clearing writes. */
	private static void cashTable(Connection conn) throws Exception {
		// Every statement uses IF NOT EXISTS, so cashTable can run on whatever T_D_AC_CASH the
		// shipped schema created and adds only what is absent.
		ClearDb.exec(conn, "CREATE SEQUENCE IF NOT EXISTS SEQU_D_AC_CASH");
		for (String col : new String[] { "C_DV_TYPE_SUB", "C_CA_CODE_SETT_DUE", "C_PORT_CODE_I", "C_DC_CODE_I", "C_CA_CODE_SETT_DUE_I",
				"C_CFG_CODE", "C_UPDATE_BY", "C_UPDATE_TIME", "C_CHECK_BY", "C_CHECK_TIME", "C_FEE_CODE_O", "C_FEE_CODE_I" }) {
			ClearDb.exec(conn, "ALTER TABLE T_D_AC_CASH ADD COLUMN IF NOT EXISTS " + col + " VARCHAR2(100)");
		}
		for (String col : new String[] { "D_SETT_DUE", "D_SETT_FACT", "D_SETT_DUE_I", "D_SETT_FACT_I", "D_DATE" }) {
			ClearDb.exec(conn, "ALTER TABLE T_D_AC_CASH ADD COLUMN IF NOT EXISTS " + col + " DATE");
		}
		ClearDb.exec(conn, "ALTER TABLE T_D_AC_CASH ADD COLUMN IF NOT EXISTS N_TD_MONEY NUMBER(24,8)",
				"ALTER TABLE T_D_AC_CASH ADD COLUMN IF NOT EXISTS N_TD_MONEY_I NUMBER(24,8)",
				"ALTER TABLE T_D_AC_CASH ADD COLUMN IF NOT EXISTS N_CHECK_STATE NUMBER(3)");
	}

	@Test
	public void rerunOfTaCashTransfersReplacesTheRowsOfTheRun() throws Exception {
		Connection conn = open("tacash");
		cashTable(conn);
		// The transfer date is the day before the run date.
		Date dTrade = new SimpleDateFormat("yyyy-MM-dd").parse("2024-02-29");
		// One transfer of 500 in CNY with the incoming leg on the same portfolio and currency;
		// both legs are set, matching the N_TD_MONEY and N_TD_MONEY_I columns added above.
		FundTransferTrade cash = new FundTransferTrade();
		cash.setC_TD_TYPE("ZJHH");
		cash.setC_DV_TYPE_SUB("ZJHH_HB");
		cash.setD_TRADE(dTrade);
		cash.setC_PORT_CODE("P1");
		cash.setC_DC_CODE("CNY");
		cash.setN_TD_MONEY(new BigDecimal("500"));
		cash.setC_PORT_CODE_I("P1");
		cash.setC_DC_CODE_I("CNY");
		cash.setN_TD_MONEY_I(new BigDecimal("500"));

		// The second run gets the same transfer. One row afterwards means doTaFxbcBusiness removes
		// the run's earlier rows before writing.
		for (int run = 0; run < 2; run++) {
			model(new ClearTaTrade(), conn, "2024-03-01", "INFI_TA").doTaFxbcBusiness(null, Arrays.asList(cash), "P1", dTrade);
		}

		assertEquals("P1:500", rows(conn, "SELECT C_PORT_CODE || ':' || CAST(N_TD_MONEY AS INT) FROM T_D_AC_CASH"));
		conn.close();
	}

	@Test
	public void rerunOfEtfSettlementDetailsKeepsOneRowAcceptedOnTheRunDateForAnEarlierTrade() throws Exception {
		Connection conn = open("etfjsmx");
		StringBuilder cols = new StringBuilder();
		// The same column list serves the source and target tables: a D_ prefix gives DATE, N_
		// gives NUMBER(24,8), anything else VARCHAR2(100). For example, D_TRADE becomes DATE and
		// N_TD_AMOUNT becomes NUMBER(24,8); each entry ends with a comma, so C_ETF_TYPE closes the
		// list.
		for (String col : ("C_PORT_CODE,C_CFG_CODE,D_DATE,D_TRADE,D_CLEAR,D_ACCEPT,C_SH_ACC_CODE,C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,"
				+ "C_SEC_CODE_OLD,C_MKT_CODE,C_SEC_VAR_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_SETT_NO,C_TD_SETT_NO,C_RECORD_TYPE,"
				+ "C_DT_TYPE,C_ACCEPT_TYPE,C_BUSI_TYPE,C_CLEAR_MARK,C_TD_CHAN_CODE,C_TF_TYPE,C_ADD_CAP,C_DS_CODE,N_TD_AMOUNT,N_TD_PRICE,"
				+ "N_TD_PRICE2,N_TD_MONEY,N_FEE_YHS,N_FEE_JSOF,N_FEE_GHF,N_FEE_ZGF,N_FEE_SXF,N_QTJE1,N_QTJE2,N_QTJE3,N_SETT_MONEY,"
				+ "C_DECLARE_TIME,C_TD_TIME,C_APP_NO,C_TD_NO,C_AUX_SIGN,N_SETT_MONEY_T,C_DC_CODE_SETT,C_FA_NUM").split(",")) {
			cols.append(col).append(col.startsWith("D_") ? " DATE, " : col.startsWith("N_") ? " NUMBER(24,8), " : " VARCHAR2(100), ");
		}
		// Portfolio P1 is marked ETF_2 and listed in R_D_CLR_PARAM, a table the shipped schema
		// provides. The one source row has its D_TRADE before the run date but its D_DATE and
		// D_ACCEPT on it.
		ClearDb.exec(conn, "CREATE TABLE R_D_OS_JSMX (" + cols + "C_ETF_TYPE VARCHAR2(20))",
				"CREATE TABLE T_D_AC_ETF_JSMX (" + cols + "C_ETF_TYPE VARCHAR2(20))",
				"CREATE TABLE T_P_AA_ETF (C_PORT_CODE VARCHAR2(50), C_ETF_TYPE VARCHAR2(20), N_CHECK_STATE NUMBER(3))",
				"INSERT INTO T_P_AA_ETF VALUES ('P1', 'ETF_2', 1)", "INSERT INTO R_D_CLR_PARAM VALUES ('P1')",
				// traded on 03-01, accepted on the run date 03-04
				"INSERT INTO R_D_OS_JSMX (C_PORT_CODE, C_CFG_CODE, D_DATE, D_TRADE, D_ACCEPT, C_RECORD_TYPE, C_DT_TYPE, C_BUSI_TYPE,"
						+ " C_CLEAR_MARK, C_TF_TYPE, C_ACCEPT_TYPE) VALUES ('P1', 'INFI_JY_ETFJSMX_SH', DATE '2024-03-04', DATE '2024-03-01',"
						+ " DATE '2024-03-04', '003', '001', '102', '276', '007', '002')");

		// Each run builds a new step and calls init, delete and process in that order; deleting
		// first is what keeps the rerun from doubling the row.
		for (int run = 0; run < 2; run++) {
			EtfTaJsmx jsmx = model(new EtfTaJsmx(), conn, "2024-03-04", "INFI_JY_ETFJSMX_SH");
			jsmx.init();
			jsmx.deleteEtfJsmxData();
			jsmx.doEtfKscDataProcess();
		}

		// One row carrying the earlier trade date shows the delete also reaches a row whose
		// D_TRADE precedes the run date when it was accepted on that date.
		assertEquals("003:2024-03-01", rows(conn, "SELECT C_RECORD_TYPE || ':' || TO_CHAR(D_TRADE, 'YYYY-MM-DD') FROM T_D_AC_ETF_JSMX"));
		conn.close();
	}

	@Test
	public void bbhExchangePairsTheIncomingWithTheOutgoingLeg() throws Exception {
		Connection conn = open("bbh");
		cashTable(conn);
		// Two rows share the reference R1: the incoming 1000 USD and the outgoing -7000 CNY, both
		// settling after the trade date.
		ClearDb.exec(conn,
				"CREATE TABLE T_D_OD_WH_BBH (CREF_NUMBER VARCHAR2(50), TRADE_DATE DATE, CHA_NUMBER VARCHAR2(50), LP_AMOUNT NUMBER(24,8),"
						+ " LOCAL_CURRENCY_CODE VARCHAR2(20), SETTLEDATE DATE)",
				"INSERT INTO T_D_OD_WH_BBH VALUES ('R1', DATE '2024-03-01', '3388014', 1000, 'USD', DATE '2024-03-04')",
				"INSERT INTO T_D_OD_WH_BBH VALUES ('R1', DATE '2024-03-01', '3388014', -7000, 'CNY', DATE '2024-03-04')");
		// AcCash takes its date, config and connection from a model, so an empty BaseModel
		// subclass carrying them is enough; init runs after setModel.
		BaseModel model = model(new BaseModel() {
		}, conn, "2024-03-01", "INFI_WH_BBH");
		AcCash cash = new AcCash();
		cash.setModel(model);
		cash.init();

		cash.doWhBBHInProcess();

		// The negative CNY leg is written as the outgoing N_TD_MONEY with its sign dropped, and
		// the USD leg fills the _I columns, both in one row. QDII01 is not among the values
		// inserted here.
		assertEquals("QDII01:CNY:7000>USD:1000", rows(conn, "SELECT C_PORT_CODE || ':' || C_DC_CODE || ':' || CAST(N_TD_MONEY AS INT)"
				+ " || '>' || C_DC_CODE_I || ':' || CAST(N_TD_MONEY_I AS INT) FROM T_D_AC_CASH"));
		conn.close();
	}

	@Test
	public void incomeCarryOverOfTheNextDayKeepsTheRowsShiftedOntoItByTheDayBefore() throws Exception {
		Connection conn = open("zqtszjz");
		// Autocommit is off, and the check below reads on the same connection, so it sees the
		// step's changes without a commit.
		conn.setAutoCommit(false);
		ClearDb.exec(conn, "ALTER TABLE T_D_AC_TRADE_SETT ADD COLUMN IF NOT EXISTS C_DATA_IDF VARCHAR2(20)",
				"ALTER TABLE T_D_AC_TRADE_SETT ADD COLUMN IF NOT EXISTS C_CFG_CODE VARCHAR2(100)", "INSERT INTO R_D_CLR_PARAM VALUES ('P1')",
				// the 02-28 run's HBZJ row for 02-29, then the 02-29 run's two rows
				"INSERT INTO T_D_AC_TRADE_SETT (C_PORT_CODE, C_DAI_CODE, D_TRADE, C_DATA_IDF, C_CFG_CODE) VALUES"
						+ " ('P1', 'HBZJ', DATE '2024-02-29', 'Z', 'INFI_SZJZ'), ('P1', ' ', DATE '2024-02-29', 'Z', 'INFI_SZJZ'),"
						+ " ('P1', 'HBZJ', DATE '2024-03-01', 'Z', 'INFI_SZJZ')");

		// For the run date, deleteSzjz is expected to remove both rows the run itself wrote: the
		// blank-code row on the run date and the HBZJ row on the next day. It must keep the HBZJ
		// row dated the run date, which the previous day's run wrote.
		model(new ZqtINfo(), conn, "2024-02-29", "INFI_SZJZ").deleteSzjz();

		assertEquals("HBZJ:2024-02-29", rows(conn, "SELECT C_DAI_CODE || ':' || TO_CHAR(D_TRADE, 'YYYY-MM-DD') FROM T_D_AC_TRADE_SETT"));
		conn.close();
	}

	@Test
	public void aBillWithoutItsParentDepositRowGetsNoSubRow() throws Exception {
		Connection conn = open("billsub");
		conn.setAutoCommit(false);
		// Market XCOT has number PJ. Bills B1 and B2 belong to the same run, but only B1 has a
		// parent deposit row, whose C_SEC_CODE is the bill code followed by PJ.
		ClearDb.exec(conn, "ALTER TABLE T_P_BI_MKT ADD COLUMN IF NOT EXISTS C_DE_CODE VARCHAR2(20)",
				"ALTER TABLE T_P_BI_MKT ADD COLUMN IF NOT EXISTS N_CHECK_STATE NUMBER(3)",
				"INSERT INTO T_P_BI_MKT (C_MKT_CODE, C_MKT_NO, C_DE_CODE, N_CHECK_STATE) VALUES ('XCOT', 'PJ', 'COTC', 1)",
				"ALTER TABLE T_D_AC_TRADE_DEP ADD COLUMN IF NOT EXISTS D_DATE DATE",
				"ALTER TABLE T_D_AC_TRADE_DEP ADD COLUMN IF NOT EXISTS C_CFG_CODE VARCHAR2(100)",
				"ALTER TABLE T_D_AC_TRADE_DEP ADD COLUMN IF NOT EXISTS C_DATA_IDF VARCHAR2(20)",
				"CREATE TABLE T_D_AC_TRADE_DEP_PJ (C_IDEN_RELA VARCHAR2(50), C_SEC_CODE VARCHAR2(100), C_SEC_MKT_CODE VARCHAR2(100))",
				"CREATE TABLE T_D_OD_BILL_TRADE_INFO (C_SEC_MKT_CODE VARCHAR2(100), N_FV_ISSUE NUMBER(24,8), N_INCOME NUMBER(24,8),"
						+ " N_SETT_MONEY_DUE NUMBER(24,8), D_SETT_DUE DATE, C_ASSET_POLL VARCHAR2(50), D_DATE DATE, C_CFG_CODE VARCHAR2(100))",
				"INSERT INTO T_D_OD_BILL_TRADE_INFO VALUES ('B1', 1, 0, 10000, DATE '2024-03-01', 'P1', DATE '2024-03-01', 'INFI_PJ'),"
						+ " ('B2', 1, 0, 10000, DATE '2024-03-01', 'P1', DATE '2024-03-01', 'INFI_PJ')",
				// B1's parent row of the run; B2 has none
				"INSERT INTO T_D_AC_TRADE_DEP (C_IDEN, C_PORT_CODE, C_SEC_CODE, D_SETT_DUE, D_DATE, C_CFG_CODE, C_DATA_IDF)"
						+ " VALUES ('D1', 'P1', 'B1 PJ', DATE '2024-03-01', DATE '2024-03-01', 'INFI_PJ', 'Z')",
				"INSERT INTO R_D_CLR_PARAM VALUES ('P1')");

		// Two runs of delete then insert. The one expected row links to D1 through C_IDEN_RELA,
		// keeps the parent's security code and takes the bill's own market code; B2 gets nothing.
		for (int run = 0; run < 2; run++) {
			BillBondInfo bill = model(new BillBondInfo(), conn, "2024-03-01", "INFI_PJ");
			bill.init();
			bill.deleteBillTradeSubData();
			bill.doBillTradeSubInserProcess();
		}

		assertEquals("D1:B1 PJ:B1", rows(conn, "SELECT C_IDEN_RELA || ':' || C_SEC_CODE || ':' || C_SEC_MKT_CODE FROM T_D_AC_TRADE_DEP_PJ"));
		conn.close();
	}
}
