/*
 * Exercises the GPLTSX conversion model on its own, then the executor with no data. The first test
 * marks P1 in R_D_CLR_PARAM and seeds four rows: two for P1 on the day, one for P2 and one for P1
 * the day before. doConvert returns 2 and writes the two P1 rows of the day to R_D_OS_TRADE with
 * the SH suffix and the GPLTSX type. 688002, which has no base row, is still written but raises a
 * warning on the running log. The second test seeds no rows and expects the warning text 无清算数据.
 */
package com.brabelor.uco.clear.gpltsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.ClearTestDb;
import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.framework.api.common.co.BEN_RECORD.DoingType;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.gpltsx.activator.GpltsxActivator;
import com.brabelor.uco.clear.gpltsx.cvt.GPLTSX;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * 流通受限：本次清算组合当日的数据打上业务标识，上交所证券信息中没有的代码记警示；没有数据时不清算
 */
public class GpltsxConvertTest {
	/**
	 * Shared column list for source rows; each insert appends its own VALUES tuple.
	 */
	private static final String ROW = "INSERT INTO T_D_OD_GPLTSX (D_DATE, C_CFG_CODE, PORTCODE, SECCODE, AMOUNT) VALUES ";

	private static ClearLogWraper wraper() {
		ClearExecuteLog executeLog = new ClearExecuteLog(null, "E1");
		ClearLogWraper wraper = new ClearLogWraper();
		wraper.setExecuteLog(executeLog);
		wraper.setExecuteDetailLog(executeLog.createFirstTitle("流通受限"));
		return wraper;
	}

	@Test
	public void rowsOfThePortfoliosBeingClearedAreTaggedAndUnknownCodesWarned() throws Exception {
		ClearTestDb.startClearing();
		Connection conn = ClearTestDb.open("gpltsx1");
		// R_D_CLR_PARAM lists P1 only, so P2's 688003 row is not converted.
		ClearRuntime.exec(conn, "INSERT INTO R_D_CLR_PARAM (C_PORT_CODE) VALUES ('P1')",
				"INSERT INTO T_P_SV_SEC_BASE (C_SEC_CODE, C_MKT_CODE, N_CHECK_STATE) VALUES ('688001 SH', 'XSHG', 1)",
				ROW + "(DATE '2024-03-01', 'INFI_QY_GPLTSX', 'P1', '688001', 1000)",
				ROW + "(DATE '2024-03-01', 'INFI_QY_GPLTSX', 'P1', '688002', 500)",
				ROW + "(DATE '2024-03-01', 'INFI_QY_GPLTSX', 'P2', '688003', 700)",
				ROW + "(DATE '2024-02-29', 'INFI_QY_GPLTSX', 'P1', '688004', 900)");
		GPLTSX model = new GPLTSX();
		model.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "GPLTSX", "INFI_QY_GPLTSX");
		RunningLog runLog = new RunningLog("E1", "I1");
		model.setRunLog(runLog);
		model.setLogWraper(wraper());
		model.setConnection(conn);

		assertEquals(2, model.doConvert());

		ResultSet rs = conn.createStatement().executeQuery(
				"SELECT C_PORT_CODE, C_SEC_CODE, C_DT_TYPE, N_TD_AMOUNT FROM R_D_OS_TRADE ORDER BY C_SEC_CODE");
		assertTrue(rs.next());
		// 688001 comes out as 688001 SH with the GPLTSX business type and its amount of 1000.
		assertEquals("P1 688001 SH GPLTSX 1000", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getInt(4));
		assertTrue(rs.next());
		// 688002 gets the SH suffix too, although it has no base row.
		assertEquals("688002 SH", rs.getString(2));
		assertTrue(!rs.next());
		// The warning is read from the running log's record, not from the wrapper.
		assertEquals(DoingType.Warn, runLog.getRecord().getC_Doing_Type());
		assertTrue(runLog.getRecord().getC_Mes_Detail().contains("证券信息表中没有688002的信息"));
		conn.close();
	}

	@Test
	public void withoutRowsTheJobEndsWithAWarningAndNoClearing() throws Exception {
		ClearTestDb.startClearing();
		Connection conn = ClearTestDb.open("gpltsx2");
		InfaceExecute executor = ClearTestDb.executor("GPLTSX", new GpltsxActivator());
		// The current date is used because no rows are seeded for any day.
		executor.init("P1", new Date(), "GPLTSX", "INFI_QY_GPLTSX");
		RunningLog runLog = new RunningLog("E1", "I1");
		executor.setRunLog(runLog);
		executor.setLogWraper(wraper());

		executor.execute(conn);

		assertEquals(DoingType.Warn, runLog.getRecord().getC_Doing_Type());
		assertEquals("无清算数据", runLog.getRecord().getC_Mes_Text());
		conn.close();
	}
}
