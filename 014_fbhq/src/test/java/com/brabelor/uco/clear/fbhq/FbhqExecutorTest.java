/*
 * Drives the FBHQ executor directly for 2024-03-01, wiring its init values, a running log and a
 * log wrapper whose execute log is read afterwards. Base info has only B01, with check state 0.
 * B02 has no base row, and B03's quote falls on the day before. The warning must name exactly two
 * securities, B01 and B02, so B03 is left out by its date.
 */
package com.brabelor.uco.clear.fbhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.ClearTestDb;
import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.framework.api.common.co.BEN_RECORD.DoingType;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.fbhq.activator.FbhqActivator;

import java.sql.Connection;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * 非标行情：当日行情里的证券在证券基本信息中没有（或未审核）时不清算，记警示并列出这些证券
 */
public class FbhqExecutorTest {

	@Test
	public void quotesOfUnknownSecuritiesAreWarnedAndNotCleared() throws Exception {
		// The connection comes from ClearTestDb after the clearing is started, not from a started
		// runtime as in the entry tests.
		ClearTestDb.startClearing();
		Connection conn = ClearTestDb.open("fbhq");
		ClearRuntime.exec(conn,
				"INSERT INTO T_P_SV_SEC_BASE (C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, N_CHECK_STATE, D_TO_LIST, D_OFF_LIST) VALUES ('B01 OTC', 'B01', 'COTC', 0, DATE '2020-01-01', DATE '2099-12-31')",
				"INSERT INTO T_D_OD_XYFBHQ (SECMKTCODE, HQDATE, CLOSEPRICE) VALUES ('B01', '20240301', 101.5)",
				"INSERT INTO T_D_OD_XYFBHQ (SECMKTCODE, HQDATE, CLOSEPRICE) VALUES ('B02', '20240301', 99)",
				"INSERT INTO T_D_OD_XYFBHQ (SECMKTCODE, HQDATE, CLOSEPRICE) VALUES ('B03', '20240229', 98)");
		InfaceExecute executor = ClearTestDb.executor("FBHQ", new FbhqActivator());
		executor.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "FBHQ", "INFI_HQ_XYFBHQ");
		executor.setRunLog(new RunningLog("E1", "I1"));
		ClearExecuteLog executeLog = new ClearExecuteLog(null, "E1");
		ClearLogWraper wraper = new ClearLogWraper();
		wraper.setExecuteLog(executeLog);
		// The first detail title is set on the wrapper before execute, so the executor has a
		// detail log to write into.
		wraper.setExecuteDetailLog(executeLog.createFirstTitle("非标行情"));
		executor.setLogWraper(wraper);

		executor.execute(conn);

		assertEquals(DoingType.Warn, executeLog.getRecord().getC_Doing_Type());
		String log = executeLog.getRecord().getC_Mes_Detail();
		// The order in which the codes are listed is not fixed, so both orders are accepted.
		assertTrue(log, log.contains("发现2条证券基本信息系统不存在或未审核，请维护。证券为: B01 ,B02 ")
				|| log.contains("发现2条证券基本信息系统不存在或未审核，请维护。证券为: B02 ,B01 "));
		conn.close();
	}
}
