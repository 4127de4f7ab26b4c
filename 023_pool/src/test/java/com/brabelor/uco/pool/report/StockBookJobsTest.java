/*
 * Seeds an H2 database once for the class with portfolio PW, which holds one fund and one fee
 * balance of 30, plus cash account WCA with a daily balance of 700. The fund has 1000 units on the
 * stock day, a price dated the day before, and 500 units of activity dated the day after. Each
 * test gets a report service from YssServiceFactory, hands it a condition map built by para, and
 * checks the values the service derives from these rows. Tests that need another price or activity
 * history add their own portfolio (PV, PU) to the shared data, so PW's rows and expectations stay
 * as seeded.
 */
package com.brabelor.uco.pool.report;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.pool.PoolDb;
import com.brabelor.uco.pool.report.feestandbook.pojo.FeeStandBook;
import com.brabelor.uco.pool.report.feestandbook.service.IFeeStandBookService;
import com.brabelor.uco.pool.report.securitybook.pojo.SecurityBook;
import com.brabelor.uco.pool.report.securitybook.service.ISecurityBookService;
import com.brabelor.uco.pool.report.stockquery.pojo.StockQuery;
import com.brabelor.uco.pool.report.stockquery.service.IStockQueryService;
import com.brabelor.uco.pool.trade.cashaccount.service.ICashAccountService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The books of a portfolio's stock of 2026-05-10: securities, fees, the stock query with its statistics run, the cash account. */
public class StockBookJobsTest {

	@BeforeClass
	public static void data() throws Exception {
		// The database must be running before the seed statements below are executed.
		PoolDb.start();
		// YFK_FY carries N_FUND_WAY -1 and ZQTZ_CB carries 1. The fund's only price is dated
		// before the stock day, so the books have to reach back to it.
		PoolDb.exec("merge into T_S_DAI_ITEM (C_DAI_CODE, N_FUND_WAY) key (C_DAI_CODE) values ('YFK_FY', -1), ('ZQTZ_CB', 1)",
				"insert into T_P_SV_SEC_BASE (C_IDEN, C_SEC_CODE, C_SEC_NAME, C_DV_PI_MOD) values ('WSB', 'WSEC', 'Fund W', 'NETWORTH')",
				"insert into T_D_MP_SEC_MKT (C_IDEN, C_SEC_CODE, D_MKT, N_PRICE_CLOSE) values ('WM1', 'WSEC', DATE '2026-05-09', 1.01)",
				"insert into T_D_AI_STOCK (C_IDEN, C_PORT_CODE, D_STOCK, C_YEAR_MONTH, C_DAI_CODE, C_SEC_CODE, C_CA_CODE, C_FEE_CODE, C_SEC_VAR_CODE, N_AMOUNT, N_PORT_MONEY) values"
						+ " ('WS1', 'PW', DATE '2026-05-10', '202605', 'ZQTZ_CB', 'WSEC', ' ', NULL, 'JJ', 1000, 1000),"
						+ " ('WS2', 'PW', DATE '2026-05-10', '202605', 'YFK_FY', ' ', 'WCA', 'GHF', 'FY', 0, 30)",
				"insert into T_D_AI_ACT_VAL (C_IDEN, C_PORT_CODE, D_CHK_ACC, C_DAI_CODE, C_SEC_CODE, C_CA_CODE, C_SEC_VAR_CODE, N_WAY, N_AMOUNT, N_PORT_MONEY) values"
						+ " ('WV1', 'PW', DATE '2026-05-11', 'ZQTZ_CB', 'WSEC', ' ', 'JJ', 1, 500, 500)",
				"insert into T_D_AI_ACCOUNT_CASH (C_IDEN, C_PORT_CODE, C_CA_CODE, D_CASH, N_BALANCE) values ('WD1', 'PW', 'WCA', DATE '2026-05-10', 700)");
	}

	/**
	 * Builds a condition map from alternating key and value arguments. An odd count throws
	 * ArrayIndexOutOfBoundsException on the missing value, and a repeated key keeps its last
	 * value.
	 */
	private static HashMap<String, Object> para(String... keysAndValues) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			p.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return p;
	}

	@Test
	public void theSecurityBookValuesTheHoldingAtThePriceOfTheDay() throws Exception {
		List<BasePojo> rows = YssServiceFactory.getInstance().createService(ISecurityBookService.class)
				.queryByCondition(para("portCode", "PW", "D_MKT", "2026-05-10"), new PageInation()).getDataList();
		SecurityBook fund = (SecurityBook) rows.get(0);
		assertEquals(1, rows.size());
		// The expected text joins name, amount and close price: 1000 units at the 1.01 dated the
		// day before the stock day.
		assertEquals("Fund W 1000.0 x 1.01", fund.getC_SEC_NAME() + " " + fund.getN_AMOUNT() + " x " + fund.getN_PRICE_CLOSE());
	}

	@Test
	public void theSecurityBookAddsTheActivityAfterTheStockDayToOneHolding() throws Exception {
		// Portfolio PV repeats PW's layout, so this test can query the activity day without
		// relying on PW's rows.
		PoolDb.exec("insert into T_P_SV_SEC_BASE (C_IDEN, C_SEC_CODE, C_SEC_NAME, C_DV_PI_MOD) values ('VSB', 'VSEC', 'Fund V', 'NETWORTH')",
				"insert into T_D_MP_SEC_MKT (C_IDEN, C_SEC_CODE, D_MKT, N_PRICE_CLOSE) values ('VM1', 'VSEC', DATE '2026-05-09', 1.02)",
				"insert into T_D_AI_STOCK (C_IDEN, C_PORT_CODE, D_STOCK, C_YEAR_MONTH, C_DAI_CODE, C_SEC_CODE, C_CA_CODE, C_SEC_VAR_CODE, N_AMOUNT, N_PORT_MONEY) values"
						+ " ('VS1', 'PV', DATE '2026-05-10', '202605', 'ZQTZ_CB', 'VSEC', ' ', 'JJ', 1000, 1000)",
				"insert into T_D_AI_ACT_VAL (C_IDEN, C_PORT_CODE, D_CHK_ACC, C_DAI_CODE, C_SEC_CODE, C_CA_CODE, C_SEC_VAR_CODE, N_WAY, N_AMOUNT, N_PORT_MONEY) values"
						+ " ('VV1', 'PV', DATE '2026-05-11', 'ZQTZ_CB', 'VSEC', ' ', 'JJ', 1, 500, 500)");
		List<BasePojo> rows = YssServiceFactory.getInstance().createService(ISecurityBookService.class)
				.queryByCondition(para("portCode", "PV", "D_MKT", "2026-05-11"), new PageInation()).getDataList();
		assertEquals(1, rows.size());
		// Asked for the day after the stock day, the book is expected to show a single row: the
		// 1000 held plus the 500 of activity with N_WAY 1, that is 1500.
		assertEquals(1500.0, ((SecurityBook) rows.get(0)).getN_AMOUNT(), 0);
	}

	@Test
	public void theSecurityBookOfAPastDayPricesAFundThatHasANewerPrice() throws Exception {
		// USEC gets one price dated before the stock day and a newer one dated after it.
		PoolDb.exec("insert into T_P_SV_SEC_BASE (C_IDEN, C_SEC_CODE, C_SEC_NAME, C_DV_PI_MOD) values ('USB', 'USEC', 'Fund U', 'NETWORTH')",
				"insert into T_D_MP_SEC_MKT (C_IDEN, C_SEC_CODE, D_MKT, N_PRICE_CLOSE) values ('UM1', 'USEC', DATE '2026-05-09', 1.03), ('UM2', 'USEC', DATE '2026-05-12', 1.05)",
				"insert into T_D_AI_STOCK (C_IDEN, C_PORT_CODE, D_STOCK, C_YEAR_MONTH, C_DAI_CODE, C_SEC_CODE, C_CA_CODE, C_SEC_VAR_CODE, N_AMOUNT, N_PORT_MONEY) values"
						+ " ('US1', 'PU', DATE '2026-05-10', '202605', 'ZQTZ_CB', 'USEC', ' ', 'JJ', 1000, 1000)");
		List<BasePojo> rows = YssServiceFactory.getInstance().createService(ISecurityBookService.class)
				.queryByCondition(para("portCode", "PU", "D_MKT", "2026-05-10"), new PageInation()).getDataList();
		assertEquals(1, rows.size());
		// The book of the stock day must take 1.03, the price dated before it, and not the later
		// 1.05.
		assertEquals(1.03, ((SecurityBook) rows.get(0)).getN_PRICE_CLOSE(), 0);
	}

	@Test
	public void theFeeBookListsEachFeesBalanceAndDirection() throws Exception {
		List<BasePojo> rows = YssServiceFactory.getInstance().createService(IFeeStandBookService.class)
				.queryByCondition(para("ARRAY_C_PORT_CODE", "PW", "D_TRADE_START", "2026-05-10"), new PageInation()).getDataList();
		FeeStandBook fee = (FeeStandBook) rows.get(0);
		// Expected are fee code GHF, the direction text, and the 30 stored under YFK_FY coming
		// back as -30 once truncated to an int.
		assertEquals("GHF 流出 -30", fee.getC_FEE_TYPE() + " " + fee.getC_FEE_INCOME() + " " + fee.getN_BALAN_FEE_MONEY().intValue());
	}

	@Test
	public void theStatisticsRunRollsTheStockForwardForTheQuery() throws Exception {
		IStockQueryService stock = YssServiceFactory.getInstance().createService(IStockQueryService.class);
		// The statistics run is called before the query and returns its result as a string,
		// expected here to be "2". The query below reads what this run produced for the query day.
		assertEquals("2", stock.stockStatis(para("ARRAY_C_PORT_CODE", "PW", "D_START", "2026-05-11")));
		List<String> held = new ArrayList<String>();
		for (BasePojo p : stock.queryByCondition(para("ARRAY_C_PORT_CODE", "PW", "D_START", "2026-05-11", "C_SEC_CODE", "WSEC")).getDataList()) {
			held.add(((StockQuery) p).getC_MONEY().intValue() + "");
		}
		// Only WSEC is asked for, and its money is expected as 1500: the 1000 of stock plus the
		// 500 of activity dated the query day.
		assertEquals("[1500]", held.toString());
	}

	@Test
	public void theCashAccountHasItsLastDailyBalance() throws Exception {
		// Asked two days after the only daily balance, the service is expected to return that last
		// balance, 700, as a string.
		assertEquals("700", YssServiceFactory.getInstance().createService(ICashAccountService.class)
				.getCashMoney(para("C_PORT_CODE", "PW", "C_ACCOUNT", "WCA", "D_START", "2026-05-12")));
	}
}
