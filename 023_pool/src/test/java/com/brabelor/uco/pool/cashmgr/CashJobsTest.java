/*
 * Exercises the cash-management services against the PoolDb database. One setup loads portfolio PK
 * with its cash account, fund account, cash attribute, confirmed balance and one outgoing bank
 * flow. Each test calls a service and checks either its return value or the rows it wrote. Rows
 * inserted by one test stay for the rest, so tests that add data use their own portfolio codes and
 * ids to keep results apart.
 */
package com.brabelor.uco.pool.cashmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.pool.PoolDb;
import com.brabelor.uco.pool.cashmgr.bankflow.pojo.BankFlow;
import com.brabelor.uco.pool.cashmgr.bankflow.service.IBankFlowService;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.CashAttr;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.CashTask;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.DistRule;
import com.brabelor.uco.pool.cashmgr.cashtask.service.ICashTaskService;
import com.brabelor.uco.pool.cashmgr.fundapply.pojo.FundApply;
import com.brabelor.uco.pool.cashmgr.fundapply.service.IFundApplyService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Cash management of a portfolio whose balances were confirmed up to 2026-03-10: bank flows, cash tasks and their rules. */
public class CashJobsTest {

	/**
	 * Links fund account KACC to cash account KCA of portfolio PK and gives KCA a balance of 21500
	 * on the confirmed day. It also records flow KB1, which pays 5000 from KACC to OTHER on the
	 * following day; the application test later matches against this flow.
	 */
	@BeforeClass
	public static void data() throws Exception {
		PoolDb.start();
		PoolDb.exec("insert into T_P_BI_CASH_ACC (C_IDEN, C_CA_CODE, C_PORT_CODE, N_CHECK_STATE) values ('KC1', 'KCA', 'PK', 1)",
				"insert into T_C_CP_FUND_ACC (C_IDEN, C_OPEN_ACC_NO, C_CA_CODE, N_CHECK_STATE) values ('KF1', 'KACC', 'KCA', 1)",
				"insert into T_P_NS_CASH_ATTR (C_IDEN, C_CASH_ATTR_CODE, N_DAYS, N_CHECK_STATE) values ('KA0', 'KT0', 0, 1)",
				"insert into T_P_NS_CASH_ATTR_REAL (C_IDEN, C_CASH_ATTR_CODE, C_CODE_REAL, C_REAL_TYPE) values ('KR1', 'KT0', 'KCA', 'cash')",
				"insert into T_D_AI_ACCOUNT_CASH (C_IDEN, C_PORT_CODE, C_CA_CODE, D_CASH, N_BALANCE) values ('KD1', 'PK', 'KCA', DATE '2026-03-10', 21500)",
				"insert into T_D_AI_ACCOUNT_CASH_CONFIRM (C_IDEN, C_PORT_CODE, D_CONFIRM_DATE) values ('KM1', 'PK', DATE '2026-03-10')",
				"insert into T_D_OD_BANK_FLOW (C_IDEN, C_TD_NO, D_TRADE, C_OPEN_ACC_NO_I, C_OPEN_ACC_NO, N_DEBIT, N_CREDIT, N_CHECK_STATE) values"
						+ " ('KB1', 'KLS1', DATE '2026-03-11', 'KACC', 'OTHER', 5000, 0, 1)");
	}

	private static BankFlow flow(String account, String day) throws Exception {
		BankFlow f = new BankFlow();
		f.setC_OPEN_ACC_NO_I(account);
		f.setD_TRADE(java.sql.Date.valueOf(day));
		return f;
	}

	/**
	 * Opens its own connection with the test credentials and returns the first column of the first
	 * row as a string, or null when the query returns no rows. The connection is closed even when
	 * the query fails.
	 */
	private static String value(String sql) throws Exception {
		Connection conn = DriverManager.getConnection(PoolDb.URL, "sa", "");
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	@Test
	public void aFlowDayIsConfirmedWhenItsAccountsPortfolioConfirmedThatDay() throws Exception {
		IBankFlowService flows = YssServiceFactory.getInstance().createService(IBankFlowService.class);
		// KACC belongs to KCA of portfolio PK, whose confirmation covers only the first day, so
		// that day reports "1" and the next day reports "0".
		assertEquals("1", flows.queryExeTTData(Arrays.asList(flow("KACC", "2026-03-10"))));
		assertEquals("0", flows.queryExeTTData(Arrays.asList(flow("KACC", "2026-03-11"))));
	}

	@Test
	public void importedStatementsCountUntilTheirFlowIsMatchedToATask() throws Exception {
		// Two statements are imported, KY1.0 and KY2. Flow KB2 carries number KY1 and is linked to
		// task KTASK, so an expected count of one means KY1.0 is counted as KY1's statement and
		// only KY2 is left.
		PoolDb.exec("insert into T_D_OD_YHLS (C_TD_NO, D_TRADE) values ('KY1.0', DATE '2026-03-12'), ('KY2', DATE '2026-03-12')",
				"insert into T_D_OD_BANK_FLOW (C_IDEN, C_TD_NO, D_TRADE) values ('KB2', 'KY1', DATE '2026-03-12')",
				"insert into T_D_NS_TB_REAL (C_IDEN, C_IDEN_TASK, C_IDEN_BF) values ('KT', 'KTASK', 'KB2')");
		assertEquals("1", YssServiceFactory.getInstance().createService(IBankFlowService.class).queryBankFlowCount());
	}

	@Test
	public void anApplicationsTaskRunsTheDayAfterTheConfirmationAndIsMatchedToItsFlow() throws Exception {
		// Application KP1 mirrors flow KB1, with the same portfolio, the same accounts and the
		// same amount of 5000, which lets autoCheck below pair them.
		PoolDb.exec("insert into T_D_NS_CASH_APPLY (C_IDEN, C_PORT_CODE, C_DT_CODE, N_WAY, N_MONEY, C_OPEN_ACC_NO_I, C_OPEN_ACC_NO, C_DV_AP_STATE)"
				+ " values ('KP1', 'PK', 'ZCJY_SELL', 1, 5000, 'KACC', 'OTHER', 'AP_NON')");
		ICashTaskService tasks = YssServiceFactory.getInstance().createService(ICashTaskService.class);
		FundApply apply = new FundApply();
		apply.setId("KP1");
		apply.setN_MONEY(new java.math.BigDecimal("5000"));
		tasks.saveGeneratedTask(new ArrayList<BasePojo>(Arrays.asList(apply)));
		// saveGeneratedTask records the task it creates for KP1 in T_D_NS_AT_REAL, which is how
		// the test finds the task id.
		String task = value("select C_IDEN_TASK from T_D_NS_AT_REAL where C_IDEN_APPLY = 'KP1'");
		// The execution date is the day after the portfolio's confirmed day. The task number has
		// eleven digits, like the numbers inserted by the later tests.
		assertEquals("2026-03-11", value("select to_char(D_EXE, 'yyyy-mm-dd') from T_D_NS_CASH_TASK where C_IDEN = '" + task + "'"));
		assertTrue(value("select C_TASK_NO from T_D_NS_CASH_TASK where C_IDEN = '" + task + "'").matches("\\d{11}"));

		CashTask waiting = new CashTask();
		waiting.setId(task);
		// The task is moved to WAIT_CHECK before autoCheck runs. autoCheck then returns "1" for
		// PK, marks the task YET_MATCH, links it to flow KB1 and ends the application with AP_END.
		tasks.updateTaskStatus(Arrays.asList(waiting), "WAIT_CHECK");
		HashMap<String, Object> port = new HashMap<String, Object>();
		port.put("ARRAY_C_PORT_CODE", "PK");
		assertEquals("1", tasks.autoCheck(port));
		assertEquals("YET_MATCH", value("select C_DV_TK_STATE from T_D_NS_CASH_TASK where C_IDEN = '" + task + "'"));
		assertEquals("KB1", value("select C_IDEN_BF from T_D_NS_TB_REAL where C_IDEN_TASK = '" + task + "'"));
		assertEquals("AP_END", value("select C_DV_AP_STATE from T_D_NS_CASH_APPLY where C_IDEN = 'KP1'"));
	}

	@Test
	public void theCashBalanceStartsFromTheConfirmedDaysCash() throws Exception {
		// The first balance row is labelled with the confirmed day and starts from the 21500
		// stored for KCA on that day.
		List<BasePojo> rows = YssServiceFactory.getInstance().createService(ICashTaskService.class).getCashBalanceMoney("PK").getDataList();
		CashAttr cashT0 = (CashAttr) rows.get(0);
		assertEquals("现金余额(2026-03-10)", cashT0.getC_BALANCE_TYPE());
		assertEquals(21500, cashT0.getN_YESTERDAY_BALANCE().intValue());
	}

	@Test
	public void theTaskRulesListEveryTransferMode() throws Exception {
		ICashTaskService tasks = YssServiceFactory.getInstance().createService(ICashTaskService.class);
		DistRule rule = new DistRule();
		rule.setC_CT_CODE("FZJY_SG");
		rule.setC_EXECUTOR_TYPE("USER");
		rule.setC_USER_CODE("u1");
		// After one rule is saved for FZJY_SG, the rule list holds twenty rows. Its first row
		// carries that code, business type FZJY and user u1.
		tasks.savaTaskAlloRule(Arrays.asList(rule));
		List<BasePojo> rules = tasks.queryRuleData().getDataList();
		assertEquals(20, rules.size());
		DistRule first = (DistRule) rules.get(0);
		assertEquals("FZJY_SG/FZJY/u1", first.getC_CT_CODE() + "/" + first.getC_BUSI_TYPE() + "/" + first.getC_USER_CODE());
	}

	@Test
	public void theTaskListOfADayShowsWhichTasksAreLinkedToATrade() throws Exception {
		// Task KT9 belongs to its own portfolio PR9 and is linked to KA9 through T_D_NS_TT_REAL.
		// The expected group state YET_RELEVANCE comes from that link.
		PoolDb.exec("insert into T_D_NS_CASH_TASK (C_IDEN, C_PORT_CODE, C_TASK_NO, D_EXE, C_DV_TK_STATE) values ('KT9', 'PR9', '20260320001', DATE '2026-03-20', 'YET_MATCH')",
				"insert into T_D_NS_TT_REAL (C_IDEN, C_IDEN_TASK, C_IDEN_AT) values ('KR9', 'KT9', 'KA9')");
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", CashTask.class.getName());
		para.put("ARRAY_C_PORT_CODE", "PR9");
		para.put("D_BEGIN_DATE", "2026-03-20");
		List<BasePojo> tasks = YssServiceFactory.getInstance().createService(ICashTaskService.class).queryRealDataByCondition(para, null).getDataList();
		assertEquals("YET_RELEVANCE", ((CashTask) tasks.get(0)).getC_GROUP_STAT());
	}

	@Test
	public void aPageOfTheTasksLinkedToATradeHoldsTheLinkedTasks() throws Exception {
		// Of two tasks on the same day, only KT82 has a link, so filtering on YET_RELEVANCE with
		// one row per page returns KT82 alone.
		PoolDb.exec("insert into T_D_NS_CASH_TASK (C_IDEN, C_PORT_CODE, C_TASK_NO, D_EXE, C_DV_TK_STATE) values"
				+ " ('KT81', 'PR8', '20260321001', DATE '2026-03-21', 'YET_MATCH'), ('KT82', 'PR8', '20260321002', DATE '2026-03-21', 'YET_MATCH')",
				"insert into T_D_NS_TT_REAL (C_IDEN, C_IDEN_TASK, C_IDEN_AT) values ('KR82', 'KT82', 'KA8')");
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", CashTask.class.getName());
		para.put("ARRAY_C_PORT_CODE", "PR8");
		para.put("D_BEGIN_DATE", "2026-03-21");
		para.put("C_GROUP_STAT", "YET_RELEVANCE");
		PageInation page = new PageInation();
		page.setCurrPage(1);
		page.setPageSize(1);
		List<BasePojo> tasks = YssServiceFactory.getInstance().createService(ICashTaskService.class).queryRealDataByCondition(para, page).getDataList();
		assertEquals(1, tasks.size());
		assertEquals("KT82", tasks.get(0).getId());
	}

	@Test
	public void anEnteredApplicationIsLinkedUnderItsOwnIdAndTheNextOneFollowsIt() throws Exception {
		IFundApplyService applies = YssServiceFactory.getInstance().createService(IFundApplyService.class);
		FundApply first = new FundApply();
		first.setC_PORT_CODE("PQ");
		applies.insert(new ArrayList<BasePojo>(Arrays.asList(first)));
		FundApply second = new FundApply();
		second.setC_PORT_CODE("PQ");
		applies.insert(new ArrayList<BasePojo>(Arrays.asList(second)));
		assertEquals(Long.parseLong(first.getId()) + 1, Long.parseLong(second.getId()));
		assertEquals("1", value("select count(*) from T_D_NS_AT_REAL where C_IDEN_APPLY = '" + second.getId() + "'"));
	}
}
