/*
 * Feeds 4500 monitoring results, each with a distinct portfolio code and the current time as
 * business date, to RiskMonitorUtils.createExcel. It then reads back the first sheet of the file
 * named by the returned value under the EmailAttach path and expects 4501 rows: the header and one
 * per result.
 */
package com.brabelor.uco.monitor.task.util;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.uco.monitor.MonitorDb;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/** The workbook of monitoring results that the risk monitoring mail attaches. */
public class RiskMonitorUtilsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		MonitorDb.start();
		// The if not exists guard lets this class run on its own or after another class that made
		// the same table.
		MonitorDb.exec("create table if not exists T_P_AB_PORT (C_PORT_CODE VARCHAR2(50), C_PORT_NAME VARCHAR2(200), N_CHECK_STATE NUMBER(3))");
	}

	@Test
	public void severalThousandResultsAreAllExported() throws Exception {
		List<MonitoringResult> results = new ArrayList<MonitoringResult>();
		for (int i = 0; i < 4500; i++) {
			MonitoringResult result = new MonitoringResult();
			result.setPortCode("RM" + i);
			result.setBizDate(new Date());
			results.add(result);
		}

		String fileName = RiskMonitorUtils.createExcel(results);

		// fileName is joined to getFilePath() directly, so the file is looked for exactly at the
		// store path followed by the returned name.
		File file = new File(new FileStorePathUtil("EmailAttach").getFilePath() + fileName);
		InputStream in = new FileInputStream(file);
		try {
			// the header and one row per result
			assertEquals(4501, new HSSFWorkbook(in).getSheetAt(0).getPhysicalNumberOfRows());
		} finally {
			// The stream is closed in finally, whether the row count matched or not.
			in.close();
		}
	}
}
