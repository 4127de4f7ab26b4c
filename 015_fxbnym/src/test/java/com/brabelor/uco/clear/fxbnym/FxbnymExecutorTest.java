/*
 * Covers the FXBNYM executor and its conversion model, each on its own database. The first test
 * lets the executor registered by the activator run against a trade whose cash account has no fund
 * account, and expects an exception naming that account. The second calls the model's conversion
 * directly. That conversion counts one row for 2024-03-01 and copies the matching fund account's
 * portfolio, cash account and currency onto the converted trade.
 */
package com.brabelor.uco.clear.fxbnym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.ClearTestDb;
import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.framework.api.common.co.BEN_RECORD.DoingType;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.fxbnym.activator.FxbnymActivator;
import com.brabelor.uco.clear.fxbnym.cvt.Fxbnym;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * BNYM 外汇交易：执行类由插件的 Registry.xml 和激活器登记，按现金账号匹配组合，匹配不上的账号使清算失败
 */
public class FxbnymExecutorTest {

	private static final String TRADES = "INSERT INTO T_D_OD_FX_BNYM (VALUE_DATE, CONTRACT_NUMBER, TRANSACTION_TYPE, CASH_ACCOUNT_NUMBER, CURRENCY, AMOUNT, TRANSACTION_DATE, C_CFG_CODE) VALUES ";

	/** The executor the clearing engine creates for the interface id, as 013 registers the plug-in. */
	private InfaceExecute executor(Connection conn) throws Exception {
		// The executor is built from the interface id together with the activator, which does the
		// registration.
		InfaceExecute executor = ClearTestDb.executor("FXBNYM", new FxbnymActivator());
		// init receives P1, 2024-03-01, the interface code and the config code that the seeded
		// trades carry in C_CFG_CODE.
		executor.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "FXBNYM", "INFI_JY_WH_BNYM");
		executor.setRunLog(new RunningLog("E1", "I1"));
		executor.setLogWraper(wraper());
		return executor;
	}

	/**
	 * Builds a new wrapper on each call, setting its execute log and first detail title before any
	 * code writes to it.
	 */
	private static ClearLogWraper wraper() {
		ClearExecuteLog executeLog = new ClearExecuteLog(null, "E1");
		ClearLogWraper wraper = new ClearLogWraper();
		wraper.setExecuteLog(executeLog);
		wraper.setExecuteDetailLog(executeLog.createFirstTitle("BNYM外汇交易"));
		return wraper;
	}

	@Test
	public void aCashAccountWithoutFundAccountFailsTheRun() throws Exception {
		Connection conn = ClearTestDb.open("fxbnym1");
		ClearRuntime.exec(conn, TRADES + "(DATE '2024-03-04', 'C1', 'BUY', 'ACC-9', 'USD', 100, DATE '2024-03-01', 'INFI_JY_WH_BNYM')");
		InfaceExecute executor = executor(conn);
		// The name suffix shows that the registry resolved the interface to FxbnymExecutor.
		assertTrue(executor.getClass().getName().endsWith("FxbnymExecutor"));
		try {
			// No fund account is seeded, so ACC-9 cannot be matched, and execute must throw rather
			// than return.
			executor.execute(conn);
			fail("an unmatched cash account must stop the clearing");
		} catch (Exception e) {
			// The message names the unmatched account ACC-9.
			assertEquals("Cash Account Number ACC-9 未维护在产品账户信息，无法获取对应的组合、现金账户!", e.getMessage());
		}
		conn.close();
	}

	@Test
	public void tradesOfTheDayGetPortfolioCashAccountAndCurrency() throws Exception {
		Connection conn = ClearTestDb.open("fxbnym2");
		// The fund account row leaves check state and validity dates unset, and ACC-1 still
		// matches.
		ClearRuntime.exec(conn,
				"INSERT INTO T_P_BI_FUND_ACC (C_OPEN_ACC_NO, C_PORT_CODE, C_CA_CODE, C_DC_CODE) VALUES ('ACC-1', 'P1', 'CA-USD', 'USD')",
				TRADES + "(DATE '2024-03-04', 'C1', 'BUY', 'ACC-1', 'USD', 100, DATE '2024-03-01', 'INFI_JY_WH_BNYM')",
				TRADES + "(DATE '2024-03-05', 'C2', 'SELL', 'ACC-1', 'USD', 50, DATE '2024-03-02', 'INFI_JY_WH_BNYM')");
		Fxbnym model = new Fxbnym();
		model.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "FXBNYM", "INFI_JY_WH_BNYM");
		model.setRunLog(new RunningLog("E1", "I1"));
		ClearLogWraper wraper = wraper();
		model.setLogWraper(wraper);
		// The connection is set last, after init and the logs, and before doConvert reads the
		// trades.
		model.setConnection(conn);
		// Only the 2024-03-01 trade is counted; the 2024-03-02 one is outside the day.
		assertEquals(1, model.doConvert());
		// After conversion alone the record is still Doing; no final status has been set yet.
		assertEquals(DoingType.Doing, wraper.getRecord().getC_Doing_Type());
		ResultSet rs = conn.createStatement().executeQuery("SELECT CONTRACT_NUMBER, C_PORT_CODE, C_CA_CODE, C_DC_CODE FROM R_D_OD_FX_BNYM");
		assertTrue(rs.next());
		assertEquals("C1 P1 CA-USD USD", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		conn.close();
	}
}
