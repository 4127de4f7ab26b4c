/*
 * Seeds an H2 database through TaDb with a business date, existing accounts and trade accounts,
 * the day's account and trade requests, fund NAVs and a day-before stock row. Two tests run
 * DailyControl.entrance through TaManageService the way the manage side calls it and then check
 * the resulting tables by SQL. A third saves a trade through TradeDao directly to check the
 * defaults it fills in. Results are read with TaDb.value and compared as strings.
 */
package com.brabelor.uco.ta;

import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.business.DailyControl;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.TradeDao;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.TradeSqlBuilder;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.TradePojo;
import com.brabelor.uco.ta.service.impl.TaManageService;
import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The daily batch on H2: stages the day's account and trade requests, confirms them and rolls the stock forward. */
public class DailyBatchTest {
	/**
	 * Shared prefix for account requests; each seeded row appends its own values, one row per
	 * business code, so an account can appear more than once.
	 */
	private static final String ACC = "INSERT INTO T_D_OD_TA_ACCOUNT_52 (TAAccountID, InvestorName, TransactionAccountID, "
			+ "AccountStatus, TransactionAccountStatus, DistributorCode, MobileTelNo, BusinessCode, TransactionDate) VALUES ";
	private static final String TRADE = "INSERT INTO T_D_OD_TA_TRADE_53 (TAAccountID, TransactionAccountID, FundCode, TransactionDate, "
			+ "BusinessCode, ApplicationAmount, ApplicationVol, TotalTransFee) VALUES ";
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		// The assertions read through this connection, so it must reach the same database the
		// batch writes through its pool.
		conn = TaDb.open("ta_batch");
		TaDb.exec(conn, "INSERT INTO TABLE_NAME (D_DATE) VALUES (DATE '2026-12-11')",
				"INSERT INTO T_TA_A_ACCOUNT (C_IDEN, TAAccountID, InvestorName, AccountStatus) VALUES ('90', 'A002', '旧名', '0')",
				"INSERT INTO T_TA_A_ACCOUNT (C_IDEN, TAAccountID, InvestorName, AccountStatus) VALUES ('91', 'A003', '王五', '0')",
				"INSERT INTO T_TA_A_TRADE_ACCOUNT (C_IDEN, TAAccountID, TransactionAccountID, TransactionAccountStatus) VALUES ('92', 'A003', 'T003', '0')",
				ACC + "('A001', '张三', 'T001', '0', '0', 'D01', NULL, '001', DATE '2026-12-11')",
				ACC + "('A001', '张三', 'T001', '0', '0', 'D01', NULL, '008', DATE '2026-12-11')",
				ACC + "('A002', '李四', NULL, '0', NULL, 'D01', '13800000000', '003', DATE '2026-12-11')",
				ACC + "('A003', NULL, NULL, NULL, NULL, NULL, NULL, '002', DATE '2026-12-11')",
				ACC + "('A003', NULL, 'T003', NULL, NULL, NULL, NULL, '009', DATE '2026-12-11')",
				ACC + "('A009', '赵六', 'T009', '0', '0', 'D01', NULL, '001', DATE '2026-12-10')",
				TRADE + "('A001', 'T001', '000001', DATE '2026-12-11', '020', 10000, NULL, 15)",
				TRADE + "('A001', 'T001', '000002', DATE '2026-12-11', '022', 5000, NULL, 7.5)",
				TRADE + "('A002', 'T002', '000001', DATE '2026-12-11', '024', NULL, 1000, 5)",
				TRADE + "('A001', 'T001', '000001', DATE '2026-12-10', '022', 100, NULL, 0)",
				"INSERT INTO T_TA_P_NVA (C_IDEN, FUND_CODE, D_NVA_DATE, N_NAV) VALUES ('1', '000001', DATE '2026-12-11', 1.25), "
						+ "('2', '000002', DATE '2026-12-11', 2.1), ('3', '000001', DATE '2026-12-10', 1.2)",
				"INSERT INTO T_TA_D_STOCK (C_IDEN, TAAccountID, TransactionAccountID, FundCode, ShareRegisterDate, AvailableVol, TotalVolOfDistributorInTA) "
						+ "VALUES ('S1', 'A002', 'T002', '000001', DATE '2026-12-10', 3000, 3000)");
	}

	@Test
	public void theManageServiceRunsTheBatchOverTheDaysRequests() throws Exception {
		TransStructure run = new TransStructure();
		run.setClassName(DailyControl.class.getName());
		run.setMethodName("entrance");
		// No parameter values are set, so doMethod looks for an entrance method taking no
		// arguments.
		new TaManageService().doMethod(run);

		// Five account requests and three trade requests carry the business date; the A009 request
		// and the 100 trade are dated the day before and are left out of both counts.
		assertEquals("5", TaDb.value(conn, "SELECT COUNT(*) FROM T_TA_APP_ACCOUNT"));
		// Worked numbers: 020 gives (10000 - 15) / 1.25 = 7988, 022 gives (5000 - 7.5) / 2.1 =
		// 2377.38 and comes back as 122, and 024 gives 1000 * 1.25 - 5 = 1245 and comes back as
		// 124; stock then holds 7988 and 2377.38 for A001 and 3000 - 1000 = 2000 for A002.
		assertEquals("3", TaDb.value(conn, "SELECT COUNT(*) FROM T_TA_APP_TRADE"));
		// shares of a subscription and a purchase: (amount - fee) / NAV; a redemption's money: shares * NAV - fee
		assertEquals("020:7988.00:0.00 122:2377.38:0.00 124:1000.00:1245.00", TaDb.value(conn, "SELECT LISTAGG(BusinessCode || ':' || "
				+ "TO_CHAR(ConfirmedVol, 'FM99999990.00') || ':' || TO_CHAR(ConfirmedAmount, 'FM99999990.00'), ' ') WITHIN GROUP (ORDER BY BusinessCode) FROM T_TA_D_TRADE"));
		// the day's stock: the day before's shares with the day's confirmed shares on or off
		assertEquals("A001/000001:7988.00 A001/000002:2377.38 A002/000001:2000.00", TaDb.value(conn, "SELECT LISTAGG(TAAccountID || '/' || FundCode || ':' || "
				+ "TO_CHAR(AvailableVol, 'FM99999990.00'), ' ') WITHIN GROUP (ORDER BY TAAccountID, FundCode) FROM T_TA_D_STOCK WHERE ShareRegisterDate = DATE '2026-12-11'"));
		// A001 arrives twice (codes 001 and 008) with the same name and must end as one account
		// with the requested name.
		assertEquals("张三", TaDb.value(conn, "SELECT InvestorName FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A001'"));
		// The batch marks the new account with check state 1.
		assertEquals("1", TaDb.value(conn, "SELECT N_CHECK_STATE FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A001'"));
		// A009's request is dated the day before the business date, so no account is opened.
		assertEquals("0", TaDb.value(conn, "SELECT COUNT(*) FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A009'"));
		assertEquals("D01", TaDb.value(conn, "SELECT DistributorCode FROM T_TA_A_TRADE_ACCOUNT WHERE TransactionAccountID = 'T001'"));
		// A002 already existed under an older name; the 003 request replaces the name and adds the
		// phone number.
		assertEquals("李四", TaDb.value(conn, "SELECT InvestorName FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A002'"));
		assertEquals("13800000000", TaDb.value(conn, "SELECT MobileTelNo FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A002'"));
		// The 002 and 009 requests for A003 leave status 3 on both the account and its trade
		// account T003.
		assertEquals("3", TaDb.value(conn, "SELECT AccountStatus FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A003'"));
		assertEquals("3", TaDb.value(conn, "SELECT TransactionAccountStatus FROM T_TA_A_TRADE_ACCOUNT WHERE TransactionAccountID = 'T003'"));
	}

	@Test
	public void aTradeAccountChangeUpdatesTheAccountInPlace() throws Exception {
		// Adds an existing T002 for A002 under D01 and a 058 request that moves it to D02.
		TaDb.exec(conn, "INSERT INTO T_TA_A_TRADE_ACCOUNT (C_IDEN, TAAccountID, TransactionAccountID, TransactionAccountStatus, DistributorCode) "
				+ "VALUES ('93', 'A002', 'T002', '0', 'D01')",
				ACC + "('A002', NULL, 'T002', NULL, '0', 'D02', NULL, '058', DATE '2026-12-11')");
		TransStructure run = new TransStructure();
		run.setClassName(DailyControl.class.getName());
		run.setMethodName("entrance");
		new TaManageService().doMethod(run);

		// A single T002 row shows the request changed the existing row rather than adding a second
		// one.
		assertEquals("1", TaDb.value(conn, "SELECT COUNT(*) FROM T_TA_A_TRADE_ACCOUNT WHERE TransactionAccountID = 'T002'"));
		assertEquals("D02", TaDb.value(conn, "SELECT DistributorCode FROM T_TA_A_TRADE_ACCOUNT WHERE TransactionAccountID = 'T002'"));
	}

	@Test
	public void confirmedTradesAreSavedWithDefaultAuditFields() throws Exception {
		TradePojo t = new TradePojo();
		t.setTAAccountID("A001");
		t.setFundCode("000001");
		t.setBusinessCode("122");
		t.setConfirmedVol(new BigDecimal("2496.25"));
		// Clears the check state so the test covers the value the DAO supplies.
		t.setN_CHECK_STATE(null);
		// Uses the framework pool, which must reach the database setUp opened for conn to see the
		// saved row.
		TradeDao dao = new TradeDao(DbPoolFactory.getInstance().getPool(), new TradeSqlBuilder());
		// One row written for the one-element list.
		assertEquals(1, dao.saveTrade(Arrays.asList(t)));
		// The confirmed volume keeps its two decimals after the round trip; setUp stages no rows
		// in this table.
		assertEquals("2496.25", TaDb.value(conn, "SELECT ConfirmedVol FROM T_TA_D_TRADE WHERE FundCode = '000001'"));
		// The pojo held null, so the 1 here comes from the DAO's default.
		assertEquals("1", TaDb.value(conn, "SELECT N_CHECK_STATE FROM T_TA_D_TRADE"));
	}
}
