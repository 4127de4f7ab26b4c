/*
 * Drives the asset-balance and liquidity services of portfolio PQ over one seeded chain: a cash
 * account with its bank account, a T+0 cash attribute tied to both that account and a fund
 * security, a 100000 fund stock on the 10th, and three bank balances around that day. The tests
 * read stock and cash money from the balance service and confirm the 10th. Within that same test,
 * the liquidity analysis is expected to start from the confirmation, so the insert must come
 * before the query. The detail test adds its own rows for the 14th.
 */
package com.brabelor.uco.pool.dayf.assetbalance;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.pool.PoolDb;
import com.brabelor.uco.pool.dayf.assetbalance.pojo.AssetBalance;
import com.brabelor.uco.pool.dayf.assetbalance.pojo.AssetBalanceConfirm;
import com.brabelor.uco.pool.dayf.assetbalance.service.IAssetBalanceConfirmService;
import com.brabelor.uco.pool.dayf.assetbalance.service.IAssetBalanceService;
import com.brabelor.uco.pool.cashmgr.fundapply.pojo.FundApply;
import com.brabelor.uco.pool.flowability.pojo.FlowAnalysis;
import com.brabelor.uco.pool.flowability.service.IFlowAnalysisService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** A portfolio's T+0 cash account and money fund: the valuation's stock, the balance confirmation and the liquidity analysis after it. */
public class AssetBalanceJobsTest {

	@BeforeClass
	public static void data() throws Exception {
		// Creates the schema only on the first call in the JVM; the in-memory database outlives
		// its connections, so rows inserted here stay for every later test and class, which is why
		// this class keeps to its own portfolio codes.
		PoolDb.start();
		// The attribute QT0 has 0 days to cash and is tied to cash account QCA as 'cash' and to
		// security QSEC as 'sec'; merge with a key lets the ZQTZ_CB item row succeed whether or
		// not it already exists.
		PoolDb.exec("insert into T_P_BI_CASH_ACC (C_IDEN, C_CA_CODE, C_PORT_CODE, N_CHECK_STATE) values ('QC1', 'QCA', 'PQ', 1)",
				"insert into T_C_CP_FUND_ACC (C_IDEN, C_OPEN_ACC_NO, C_CA_CODE, N_CHECK_STATE) values ('QF1', 'QACC', 'QCA', 1)",
				"insert into T_P_NS_CASH_ATTR (C_IDEN, C_CASH_ATTR_CODE, N_DAYS, N_CHECK_STATE) values ('QA0', 'QT0', 0, 1)",
				"insert into T_P_NS_CASH_ATTR_REAL (C_IDEN, C_CASH_ATTR_CODE, C_CODE_REAL, C_REAL_TYPE) values ('QR1', 'QT0', 'QCA', 'cash'), ('QR2', 'QT0', 'QSEC', 'sec')",
				"merge into T_S_DAI_ITEM (C_DAI_CODE, N_FUND_WAY) key (C_DAI_CODE) values ('ZQTZ_CB', 1)",
				"insert into T_P_SV_SEC_BASE (C_IDEN, C_SEC_CODE, C_SEC_NAME) values ('QSB', 'QSEC', 'Fund Q')",
				"insert into T_D_AI_STOCK (C_IDEN, C_PORT_CODE, D_STOCK, C_YEAR_MONTH, C_DAI_CODE, C_SEC_CODE, C_CA_CODE, N_PORT_MONEY, N_ORIG_MONEY) values"
						+ " ('QS1', 'PQ', DATE '2026-04-10', '202604', 'ZQTZ_CB', 'QSEC', ' ', 100000, 100000)",
				// the bank's balances: the 9th's, then the 10th's (flagged as balances), and one after the day
				"insert into T_D_OD_BANK_FLOW (C_IDEN, D_TRADE, C_OPEN_ACC_NO_I, N_BALANCE, C_BALANCE_FLAG) values ('QB1', DATE '2026-04-09', 'QACC', 20000, '1'),"
						+ " ('QB2', DATE '2026-04-10', 'QACC', 21500, '1'), ('QB3', DATE '2026-04-12', 'QACC', 99999, '1')");
	}

	private static String value(String sql) throws Exception {
		Connection conn = DriverManager.getConnection(PoolDb.URL, "sa", "");
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			// Reads only the first column of the first row; null when the query returns no rows.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	@Test
	public void theStockRowsCarryTheirNamesDaysToCashAndMoney() throws Exception {
		List<BasePojo> rows = YssServiceFactory.getInstance().createService(IAssetBalanceService.class).queryStock("PQ", "2026-04-10");
		// The security code field is expected to carry the name from T_P_SV_SEC_BASE, 'Fund Q',
		// together with QT0's 0 days, and the money is truncated by intValue.
		AssetBalance sec = (AssetBalance) rows.get(0);
		assertEquals("Fund Q/0/100000", sec.getC_SEC_CODE() + "/" + sec.getN_DAYS() + "/" + sec.getN_PORT_MONEY().intValue());
	}

	@Test
	public void theCashValueIsTheCashAccountsStock() throws Exception {
		// Portfolio PQ9 and cash account QCA9 keep this row out of the PQ queries of the other
		// tests, whatever order they run in.
		PoolDb.exec("insert into T_D_AI_STOCK (C_IDEN, C_PORT_CODE, D_STOCK, C_YEAR_MONTH, C_DAI_CODE, C_SEC_CODE, C_CA_CODE, N_PORT_MONEY, N_ORIG_MONEY) values"
				+ " ('QS9', 'PQ9', DATE '2026-04-20', '202604', 'HBZJ', ' ', 'QCA9', 700, 700)");
		// 700 is the HBZJ stock of QCA9 on the 20th, the only stock row of that account.
		assertEquals(700, YssServiceFactory.getInstance().createService(IAssetBalanceService.class).getMoneyByCash("QCA9", "2026-04-20").intValue());
	}

	@Test
	public void aConfirmationKeepsTheDayAndItsAccountsLatestBankBalance() throws Exception {
		AssetBalanceConfirm confirm = new AssetBalanceConfirm();
		confirm.setC_Port_Code("PQ");
		confirm.setD_Confirm_Date(java.sql.Date.valueOf("2026-04-10"));
		// Only the portfolio and the date are set on the confirmation, so the service must find
		// the accounts and balances itself.
		YssServiceFactory.getInstance().createService(IAssetBalanceConfirmService.class).insert(new ArrayList<BasePojo>(Arrays.asList(confirm)));
		assertEquals("2026-04-10", value("select to_char(D_CONFIRM_DATE, 'yyyy-mm-dd') from T_D_AI_ACCOUNT_CASH_CONFIRM where C_PORT_CODE = 'PQ'"));
		// Of QACC's balances (20000 on the 9th, 21500 on the 10th, 99999 on the 12th), the one
		// kept for the 10th is 21500: the newest on or before the confirmed day, never the later
		// one.
		assertEquals("QACC/QCA/21500", value("select C_OPEN_ACC_NO || '/' || C_CA_CODE || '/' || cast(N_BALANCE as int) from T_D_AI_ACCOUNT_CASH"
				+ " where C_PORT_CODE = 'PQ' and D_CASH = DATE '2026-04-10'"));

		// the liquidity analysis starts the day after, from the confirmed cash and the fund's stock
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("portCode", "PQ");
		para.put("beginDate", "2026-04-01");
		para.put("endDate", "2026-04-11");
		para.put("saleOff", "0");
		List<BasePojo> days = YssServiceFactory.getInstance().createService(IFlowAnalysisService.class).queryByCondition(para).getDataList();
		// Of the 1st to the 11th only the 11th comes back, and its T+0 cash balance is the fund
		// stock plus the confirmed bank balance: 100000 + 21500 = 121500.
		assertEquals(1, days.size());
		assertEquals(121500, ((FlowAnalysis) days.get(0)).getN_CashBalance_0().intValue());
	}

	@Test
	public void theInflowDetailListsTheDaysApplicationsBesideItsScenes() throws Exception {
		// One ZCJY_SELL application QP1 of 3000 and one TRADE_IN scene count QS2 of 700, both for
		// PQ on the 14th.
		PoolDb.exec("insert into T_D_NS_CASH_APPLY (C_IDEN, C_PORT_CODE, C_DT_CODE, N_WAY, N_MONEY, D_BEGIN, D_END, C_DATA_IDF, C_DV_YC, C_DV_AP_STATE)"
						+ " values ('QP1', 'PQ', 'ZCJY_SELL', 1, 3000, DATE '2026-04-14', DATE '2026-04-14', 'H', '1', 'AP_ARR')",
				"insert into T_P_NS_SENCE_COUNT (C_IDEN, C_PORT_CODE, D_BUSSIDATE, C_DV_SENCE, C_BUSSITYPE, N_MONEY) values ('QS2', 'PQ', DATE '2026-04-14', 'TRADE_IN', 'ZCJY_SELL', 700)");
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("portCode", "PQ");
		para.put("bussiDate", "2026-04-14");
		para.put("columnName", "N_ViewData_Trade_In");
		List<BasePojo> rows = YssServiceFactory.getInstance().createService(IFlowAnalysisService.class).queryFlowAnalysisDetail(para).getDataList();
		// Two rows: the application and, second, the scene, read as a FundApply that carries the
		// scene's id, its business type as C_DT_CODE and its money 700.
		assertEquals(2, rows.size());
		assertEquals("QS2 ZCJY_SELL 700", rows.get(1).getId() + " " + ((FundApply) rows.get(1)).getC_DT_CODE() + " " + ((FundApply) rows.get(1)).getN_MONEY().intValue());
	}
}
