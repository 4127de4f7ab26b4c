/*
 * Exercises several report services against the shared H2 database. Each test seeds its own rows
 * through PoolDb.exec under a portfolio code no other test uses (PL, PL2, PF, PB, PC, PD). It then
 * calls a service from YssServiceFactory with a parameter map and asserts the figures derived. The
 * database is never reset between tests, so those distinct codes keep one test's rows out of
 * another's results.
 */
package com.brabelor.uco.pool.report;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.pool.PoolDb;
import com.brabelor.uco.pool.dayf.assetbalance.pojo.AssetBalance;
import com.brabelor.uco.pool.dayf.assetbalance.service.IAssetBalanceService;
import com.brabelor.uco.pool.report.pojo.IncomeCostLedger;
import com.brabelor.uco.pool.report.pojo.TaskFlowAssetCheck;
import com.brabelor.uco.pool.report.service.IIncomeCostLedgerService;
import com.brabelor.uco.pool.report.service.ITaskFlowAssetCheckService;
import com.brabelor.uco.pool.secinfo.budget.pojo.BudgetInterest;
import com.brabelor.uco.pool.secinfo.budget.pojo.FZInterests;
import com.brabelor.uco.pool.secinfo.budget.service.IBudgetService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The pool's reports of a portfolio: the income and cost ledger, the bank side of the asset balance, the task/asset check, the debt interest budget. */
public class PoolReportJobsTest {

	@BeforeClass
	public static void data() throws Exception {
		// Only creates the schema; all data comes from the tests themselves.
		PoolDb.start();
	}

	/**
	 * Pairs alternate arguments as key then value; an odd count throws
	 * ArrayIndexOutOfBoundsException when the last key looks for its value.
	 */
	private static HashMap<String, Object> para(String... keysAndValues) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			p.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return p;
	}

	@Test
	public void theLedgerAccruesARunningTransferByTheDaysOfThePeriod() throws Exception {
		// The vocabulary row names trade mode ZR 'transfer', which is the product name the ledger
		// row is found by below.
		PoolDb.exec("insert into T_S_AB_NS_VOC (C_VOC_CODE, C_VOC_NAME, C_DV_VOC_TYPE, N_CHECK_STATE) values ('ZR', 'transfer', 'NS_JYMS', 1)",
				"insert into T_D_NS_TRADE (C_IDEN, C_PORT_CODE, C_SEC_CODE, C_NS_TMODE, C_TD_TYPE) values ('LT1', 'PL', 'SL', 'ZR', 'ZCJY')",
				// 3100 over the 31 days of January: 100 a day
				"insert into T_D_NS_TRADE_EN (C_IDEN, C_PORT_CODE, C_SEC_CODE, N_INV_ACCR, N_WAY, D_AI_BEGIN, D_AI_END, N_CHECK_STATE, C_DV_EN_TYPE)"
						+ " values ('LE1', 'PL', 'SL', 3100, 1, DATE '2026-01-01', DATE '2026-01-31', 1, 'ASSET')");
		IIncomeCostLedgerService ledger = YssServiceFactory.getInstance().createService(IIncomeCostLedgerService.class);
		IncomeCostLedger row = null;
		// Worked: 3100 over January's 31 days is 100 a day, and the 10th through the 20th is 11
		// days, so 11 × 100 = 1100.
		for (BasePojo p : ledger.queryByCondition(para("beginDate", "2026-01-10", "endDate", "2026-01-20", "portCode", "PL")).getDataList()) {
			// A later match overwrites an earlier one; with no match row stays null and the
			// assertion throws a NullPointerException.
			if ("transfer".equals(((IncomeCostLedger) p).getC_Product())) {
				row = (IncomeCostLedger) p;
			}
		}
		// from the 10th to the 20th, both counted
		assertEquals(1100, row.getN_Receive_Money().intValue());
	}

	@Test
	public void aSecurityWithTwoFeesIsAccruedOnce() throws Exception {
		// Same transfer as the test above under PL2 and ZR2, plus two YFK_FY fee settlements
		// inside the period: 10 on the 12th and 20 on the 15th.
		PoolDb.exec("insert into T_S_AB_NS_VOC (C_VOC_CODE, C_VOC_NAME, C_DV_VOC_TYPE, N_CHECK_STATE) values ('ZR2', 'transfer2', 'NS_JYMS', 1)",
				"insert into T_D_NS_TRADE (C_IDEN, C_PORT_CODE, C_SEC_CODE, C_NS_TMODE, C_TD_TYPE) values ('LT2', 'PL2', 'SL2', 'ZR2', 'ZCJY')",
				"insert into T_D_NS_TRADE_EN (C_IDEN, C_PORT_CODE, C_SEC_CODE, N_INV_ACCR, N_WAY, D_AI_BEGIN, D_AI_END, N_CHECK_STATE, C_DV_EN_TYPE)"
						+ " values ('LE2', 'PL2', 'SL2', 3100, 1, DATE '2026-01-01', DATE '2026-01-31', 1, 'ASSET')",
				"insert into T_D_AC_TRADE_SETT (C_IDEN, C_PORT_CODE, C_SEC_CODE, C_DAI_CODE, D_TRADE, N_MONEY_PAY) values"
						+ " ('LF1', 'PL2', 'SL2', 'YFK_FY', DATE '2026-01-12', 10), ('LF2', 'PL2', 'SL2', 'YFK_FY', DATE '2026-01-15', 20)");
		// Two fee rows on one security must not repeat the accrual row; the achieved money is
		// reported negative, so the 30 of fees shows as -30 while the receive figure stays 1100.
		IncomeCostLedger row = null;
		for (BasePojo p : YssServiceFactory.getInstance().createService(IIncomeCostLedgerService.class)
				.queryByCondition(para("beginDate", "2026-01-10", "endDate", "2026-01-20", "portCode", "PL2")).getDataList()) {
			if ("transfer2".equals(((IncomeCostLedger) p).getC_Product())) {
				row = (IncomeCostLedger) p;
			}
		}
		// 11 days of 100 once, the fees 10 + 20 once
		assertEquals("1100/-30", row.getN_Receive_Money().intValue() + "/" + row.getN_Achieve_Money().intValue());
	}

	@Test
	public void theFinancingCostIsReceivableOnTheDebtStockOfEverySecurity() throws Exception {
		// Merge leaves ZQFZ_CB with fund way 1 whether or not another test added it; both stock
		// rows fall on the period's end date, the 31st.
		PoolDb.exec("merge into T_S_DAI_ITEM (C_DAI_CODE, N_FUND_WAY) key (C_DAI_CODE) values ('ZQFZ_CB', 1)",
				"insert into T_D_AI_STOCK (C_IDEN, C_PORT_CODE, D_STOCK, C_YEAR_MONTH, C_SEC_CODE, C_DAI_CODE, N_PORT_MONEY) values"
						+ " ('FS1', 'PF', DATE '2026-03-31', '202603', 'FD1', 'ZQFZ_CB', 300), ('FS2', 'PF', DATE '2026-03-31', '202603', 'FD2', 'ZQFZ_CB', 200)");
		// Expected 300 + 200 = 500: the debt stock of FD1 and FD2 summed into one row.
		IncomeCostLedger row = null;
		for (BasePojo p : YssServiceFactory.getInstance().createService(IIncomeCostLedgerService.class)
				.queryByCondition(para("beginDate", "2026-03-01", "endDate", "2026-03-31", "portCode", "PF")).getDataList()) {
			// The financing-cost row is picked by its product name literal.
			if ("融资成本".equals(((IncomeCostLedger) p).getC_Product())) {
				row = (IncomeCostLedger) p;
			}
		}
		// the stock of the end date, both securities
		assertEquals(500, row.getN_Receive_Money().intValue());
	}

	@Test
	public void theBalanceTakesEachCashAccountsNewestFlowOfTheLastSixtyDays() throws Exception {
		// Both cash accounts BCA1 and BCA2 of PB hang under the T+0 attribute BT0; ACC1 has
		// balances of 300 on the 5th and 500 on the 20th, while ACC2's only flow is some four
		// months older.
		PoolDb.exec("insert into T_P_NS_CASH_ATTR (C_CASH_ATTR_CODE, N_DAYS, N_CHECK_STATE) values ('BT0', 0, 1)",
				"insert into T_P_NS_CASH_ATTR_REAL (C_CASH_ATTR_CODE, C_CODE_REAL, C_REAL_TYPE) values ('BT0', 'BCA1', 'cash'), ('BT0', 'BCA2', 'cash')",
				"insert into T_P_BI_CASH_ACC (C_CA_CODE, C_PORT_CODE) values ('BCA1', 'PB'), ('BCA2', 'PB')",
				"insert into T_C_CP_FUND_ACC (C_IDEN, C_CA_CODE, C_OPEN_ACC_NO) values ('BF1', 'BCA1', 'ACC1'), ('BF2', 'BCA2', 'ACC2')",
				"insert into T_D_OD_BANK_FLOW (C_OPEN_ACC_NO_I, D_TRADE, N_BALANCE, C_BALANCE_FLAG) values ('ACC1', DATE '2026-01-05', 300, '1'),"
						+ " ('ACC1', DATE '2026-01-20', 500, '1'), ('ACC2', DATE '2025-10-01', 900, '1')");
		IAssetBalanceService balance = YssServiceFactory.getInstance().createService(IAssetBalanceService.class);
		List<String> bank = new ArrayList<String>();
		// This service takes column-style keys, unlike the ledger's beginDate and endDate.
		for (BasePojo p : balance.queryByCondition(para("C_PORT_CODE", "PB", "D_BusiDate", "2026-01-31")).getDataList()) {
			AssetBalance b = (AssetBalance) p;
			bank.add(b.getC_Bank_Account_Name() + ":" + b.getC_Bank_Account_Money());
		}
		// Sixty days back from the 31st reaches early December, so ACC1's newest flow, 500 on the
		// 20th, replaces its 300 of the 5th; ACC2's October flow falls outside and gives no row;
		// the total row repeats 500, all with two decimals.
		assertEquals("[ACC1:500.00, 合计:500.00]", bank.toString());
		// the valuation's money by days to cash: one row for the T+0 attribute
		PoolDb.exec("insert into T_D_AI_STOCK (C_PORT_CODE, C_SEC_CODE, C_CA_CODE, D_STOCK, C_DAI_CODE, N_PORT_MONEY) values ('PB', ' ', 'BCA1', DATE '2026-01-31', 'HBZJ', 800)");
		// Although BT0 links both accounts, a single row is expected for it from the one HBZJ
		// stock of 800 on BCA1.
		assertEquals(1, balance.queryAttributeMoney("PB", "2026-01-31").size());
	}

	@Test
	public void theCheckListsDaysThatOnlyTheTasksOrOnlyTheAssetsHave() throws Exception {
		// Tasks of PC on the 2nd (100) and 3rd (70) against checked trades on the 3rd (70) and 4th
		// (40): the 3rd has both sides, the 2nd only a task, the 4th only an asset.
		PoolDb.exec("insert into T_D_NS_CASH_TASK (C_IDEN, C_PORT_CODE, C_DT_CODE, C_SEC_CODE_TRG, D_EXE, N_MONEY_EXE) values"
						+ " ('CT1', 'PC', 'LDXJY_BUY', 'S1', DATE '2026-02-02', 100), ('CT2', 'PC', 'LDXJY_BUY', 'S1', DATE '2026-02-03', 70)",
				"insert into T_D_AC_TRADE_IVT (C_IDEN, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, D_TRADE, N_TD_MONEY, N_CHECK_STATE) values"
						+ " ('CI1', 'PC', 'S1', 'JJJY_BUY', DATE '2026-02-03', 70, 1), ('CI2', 'PC', 'S1', 'JJJY_BUY', DATE '2026-02-04', 40, 1)");
		ITaskFlowAssetCheckService check = YssServiceFactory.getInstance().createService(ITaskFlowAssetCheckService.class);
		List<String> days = new ArrayList<String>();
		for (BasePojo p : check.queryByCondition(para("C_PORT_CODE", "PC", "D_StartDate", "2026-02-01", "D_EndDate", "2026-02-28")).getDataList()) {
			TaskFlowAssetCheck c = (TaskFlowAssetCheck) p;
			days.add(c.getC_Date() + ":" + c.getC_Task_Money() + "/" + c.getC_Asset_Money());
		}
		// Each day is listed as date:task/asset in date order; a side with no money is an empty
		// string, and present money has two decimals.
		assertEquals("[2026-02-02:100.00/, 2026-02-03:70.00/70.00, 2026-02-04:/40.00]", days.toString());
	}

	@Test
	public void theBudgetAccruesADebtsInterestFromItsFirstSettlement() throws Exception {
		// Debt DB1 of PD at a fixed 3.65% on FI_A_365, first settled on the 1st; its 1,000,000
		// ZQFZ_CB stock at the previous year end is booked under channel O1, matching the trade's
		// organisation O1.
		PoolDb.exec("merge into T_S_DAI_ITEM (C_DAI_CODE, N_FUND_WAY) key (C_DAI_CODE) values ('ZQFZ_CB', 1)",
				"insert into T_P_NS_BASE (C_IDEN, C_SEC_CODE, C_PORT_CODE, C_DV_RATE_TYPE, C_DV_AI_EXPR, C_UPDATE_BY, N_CHECK_STATE) values ('BB1', 'DB1', 'PD', 'FIX_RATE', 'FI_A_365', 'admin', 1)",
				"insert into T_D_NS_TRADE (C_IDEN, C_PORT_CODE, C_SEC_CODE, C_ORG_CODE, C_TD_TYPE, C_DT_CODE, D_SETT_FIRST, N_CHECK_STATE) values ('BT1', 'PD', 'DB1', 'O1', 'FZJY', 'FZJY_SG', DATE '2026-01-01', 1)",
				"insert into T_D_NS_TRADE_EN (C_IDEN, C_PORT_CODE, C_SEC_CODE, C_ORG_CODE, N_RATE, D_SETT_DUR, C_DV_EN_TYPE, N_CHECK_STATE) values ('BE1', 'PD', 'DB1', 'O1', 0.0365, DATE '2026-12-31', 'INTEREST', 1)",
				"insert into T_D_AI_STOCK (C_IDEN, C_PORT_CODE, D_STOCK, C_YEAR_MONTH, C_SEC_CODE, C_DAI_CODE, C_TD_CHAN_CODE, N_PORT_MONEY) values ('BS1', 'PD', DATE '2025-12-31', '202512', 'DB1', 'ZQFZ_CB', 'O1', 1000000)");
		List<String> days = new ArrayList<String>();
		// dataClass names the pojo type the budget service builds; the two-day range counts both
		// ends, giving one result per day.
		HashMap<String, Object> p = para("dataClass", BudgetInterest.class.getName(), "C_PORT_CODE", "PD", "C_ORG_CODE", "O1", "D_BEGIN", "2026-01-01", "D_END", "2026-01-02");
		for (BasePojo b : YssServiceFactory.getInstance().createService(IBudgetService.class).queryByCondition(p).getDataList()) {
			FZInterests fz = ((BudgetInterest) b).getInterestList().get(0);
			// Only the first interest entry of each day is read, and intValue drops any fraction
			// before the comparison.
			days.add(((BudgetInterest) b).getSearchDate() + ":" + fz.getN_INTEREST().intValue());
		}
		// 1,000,000 at 3.65% over 365 days: 100 a day, summed from the first settlement
		assertEquals("[2026-01-01:100, 2026-01-02:200]", days.toString());
	}
}
