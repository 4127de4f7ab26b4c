package com.brabelor.uco.ta;

import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.business.TapclOper;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.TradeDao;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.TradeSqlBuilder;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.TradePojo;
import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The daily batch on H2: stages the day's account and trade requests and confirms the account requests. */
public class DailyBatchTest {
	private static final String ACC = "INSERT INTO T_D_OD_TA_ACCOUNT_52 (TAAccountID, InvestorName, TransactionAccountID, "
			+ "AccountStatus, TransactionAccountStatus, DistributorCode, MobileTelNo, BusinessCode, TransactionDate) VALUES ";
	private Connection conn;

	@Before
	public void setUp() throws Exception {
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
				"INSERT INTO T_D_OD_TA_TRADE_53 (TAAccountID, TransactionAccountID, FundCode, TransactionDate, BusinessCode, ApplicationAmount) "
						+ "VALUES ('A001', 'T001', '000001', DATE '2026-12-11', '022', 5000)",
				"INSERT INTO T_D_OD_TA_TRADE_53 (TAAccountID, TransactionAccountID, FundCode, TransactionDate, BusinessCode, ApplicationAmount) "
						+ "VALUES ('A001', 'T001', '000001', DATE '2026-12-10', '022', 100)");
	}

	@Test
	public void batchConfirmsTheDaysAccountRequests() throws Exception {
		// the account steps of the business order only
		TaDb.exec(conn, "DELETE FROM T_TA_BUSINESS_ORDER WHERE BusinessCode NOT IN ('ACC_KH', 'TACC_KH', 'ACC_XG', 'ACC_XH', 'TACC_XH')");

		new TapclOper().entrance();

		assertEquals("5", TaDb.value(conn, "SELECT COUNT(*) FROM T_TA_APP_ACCOUNT"));
		assertEquals("1", TaDb.value(conn, "SELECT COUNT(*) FROM T_TA_APP_TRADE"));
		assertEquals("张三", TaDb.value(conn, "SELECT InvestorName FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A001'"));
		assertEquals("1", TaDb.value(conn, "SELECT N_CHECK_STATE FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A001'"));
		assertEquals("0", TaDb.value(conn, "SELECT COUNT(*) FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A009'"));
		assertEquals("D01", TaDb.value(conn, "SELECT DistributorCode FROM T_TA_A_TRADE_ACCOUNT WHERE TransactionAccountID = 'T001'"));
		assertEquals("李四", TaDb.value(conn, "SELECT InvestorName FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A002'"));
		assertEquals("13800000000", TaDb.value(conn, "SELECT MobileTelNo FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A002'"));
		assertEquals("3", TaDb.value(conn, "SELECT AccountStatus FROM T_TA_A_ACCOUNT WHERE TAAccountID = 'A003'"));
		assertEquals("3", TaDb.value(conn, "SELECT TransactionAccountStatus FROM T_TA_A_TRADE_ACCOUNT WHERE TransactionAccountID = 'T003'"));
	}

	@Test
	public void confirmedTradesAreSavedWithDefaultAuditFields() throws Exception {
		TradePojo t = new TradePojo();
		t.setTAAccountID("A001");
		t.setFundCode("000001");
		t.setBusinessCode("122");
		t.setConfirmedVol(new BigDecimal("2496.25"));
		t.setN_CHECK_STATE(null);
		TradeDao dao = new TradeDao(DbPoolFactory.getInstance().getPool(), new TradeSqlBuilder());
		assertEquals(1, dao.saveTrade(Arrays.asList(t)));
		assertEquals("2496.25", TaDb.value(conn, "SELECT ConfirmedVol FROM T_TA_D_TRADE WHERE FundCode = '000001'"));
		assertEquals("1", TaDb.value(conn, "SELECT N_CHECK_STATE FROM T_TA_D_TRADE"));
	}
}
