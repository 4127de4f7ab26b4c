/*
 * Covers four things through services from YssServiceFactory on the shared MonitorDb database: the
 * summary's day-by-day log list with comment confirmation, the linked-log query, the scheduler's
 * task log list, and the deletion of an index type subtree. Each test seeds rows under its own
 * portfolio, index and type codes (PS, PK, PT, T*), so its queries do not pick up rows from the
 * other tests that share the database.
 */
package com.brabelor.uco.monitor;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.fast.task.support.task.monitor.ITaskMonitorService;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.pojo.MonitorResultLog;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.monitor.indexType.pojo.MonitorIndexType;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexConfigService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogService;
import com.brabelor.uco.monitor.summary.dao.MonitorSummaryDao;
import com.brabelor.uco.monitor.summary.dao.MonitorSummarySqlBuilder;
import com.brabelor.uco.monitor.summary.pojo.MonitorItemSummary;
import com.brabelor.uco.monitor.summary.service.IMonitorSummaryService;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The log summary (one row a day and index, pending where no log ran; confirming a log) and the index type tree. */
public class MonitorSummaryJobsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		MonitorDb.start();
	}

	@Test
	public void theSummaryHasEveryDayOfTheRangeAndALogCanBeConfirmed() throws Exception {
		// One binding of IDXS to PS, and one log for it on the middle day of the range, with check
		// state 0.
		MonitorDb.exec("insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_NAME) values ('S1', 'PS', 'IDXS', 'summary index')",
				"insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_NAME, C_MONITOR_STATE, D_MONITOR, N_CHECK_STATE, C_UPDATE_TIME)"
						+ " values ('LS', 'PS', 'IDXS', 'summary index', 'OK', DATE '2026-03-11', 0, '2026-03-11 10:00:00')");
		IMonitorSummaryService summary = YssServiceFactory.getInstance().createService(IMonitorSummaryService.class);
		List<String> days = new ArrayList<String>();
		// The range runs from 2026-03-10 to 2026-03-12 for one portfolio and one index, so three
		// results are expected, one a day. Only 03-11 has a log, so only that result carries the
		// id LS; the other two come back with an empty id. %tF prints each date as yyyy-MM-dd.
		for (MonitoringResult r : summary.getLastMonitorLog("2026-03-10", "2026-03-12", Arrays.asList("PS"), Arrays.asList("IDXS"))) {
			days.add(String.format("%tF", r.getBizDate()) + ":" + r.getId());
		}
		assertEquals("[2026-03-10:, 2026-03-11:LS, 2026-03-12:]", days.toString());

		// the comment's own update (the confirmation records and details after it are the log confirm's)
		new MonitorSummaryDao(DbPoolFactory.getInstance().getPool("dbservice001"), new MonitorSummarySqlBuilder()).updateComment("LS", "seen");
		// The DAO is built directly on the pool named dbservice001. The check expects
		// updateComment alone to set C_COMMENT and to move N_CHECK_STATE from 0 to 1.
		assertEquals("1:seen", MonitorDb.one("select N_CHECK_STATE || ':' || C_COMMENT from T_M_MONITOR_LOG where C_IDEN = 'LS'"));
	}

	@Test
	public void theLinkedLogShowsTheStoredUpdateAndCheckTimes() throws Exception {
		// T_P_AB_PORT is created with if not exists because MonitoringRunJobsTest creates it too.
		// The seed is an audited portfolio PK, a KSUM merge group KGRP holding IDXK, and log LK.
		// LK stores its update time with dashes and its check time in compact yyyyMMdd form.
		MonitorDb.exec("create table if not exists T_P_AB_PORT (C_PORT_CODE VARCHAR2(50), C_PORT_NAME VARCHAR2(200), N_CHECK_STATE NUMBER(3))",
				"insert into T_P_AB_PORT values ('PK', 'linked', 1)",
				"insert into T_MC_INDEX_ITEM (C_IDEN, C_ITEM_CODE, C_MERGE_TYPE, N_CHECK_STATE) values ('KI', 'KGRP', 'KSUM', 1)",
				"insert into T_MC_INDEX_ITEM_RELA (C_IDEN, C_ITEM_CODE, C_INDEX_CODE, N_INDEX_LEVEL) values ('KR', 'KGRP', 'IDXK', 1)",
				"insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_MONITOR_STATE, C_UPDATE_TIME, C_CHECK_TIME, C_TASK_CODE)"
						+ " values ('LK', 'PK', 'IDXK', DATE '2026-12-12', 'Fail', '2026-12-12 15:08:31', '20261212 16:00:05', 'T')");
		HashMap<String, String> query = new HashMap<String, String>();
		// The query dates use slashes, and the portfolio and merge type are passed as plain
		// strings in the map.
		query.put("MONITOR_START_DATE", "2026/12/01");
		query.put("MONITOR_END_DATE", "2026/12/31");
		query.put("PORT_CODES", "PK");
		query.put("MERGE_TYPE", "KSUM");
		List<MonitorItemSummary> logs = YssServiceFactory.getInstance().createService(IMonitorSummaryService.class).getMonitorLinkLog(query);
		// Both times are expected with dashes, so the compact check time 20261212 16:00:05 comes
		// back as 2026-12-12 16:00:05, while the update time is unchanged.
		assertEquals("LK 2026-12-12 15:08:31 2026-12-12 16:00:05", logs.get(0).getC_IDEN() + " " + logs.get(0).getC_UPDATE_TIME() + " " + logs.get(0).getC_CHECK_TIME());
	}

	@Test
	public void theSchedulersLogListReadsTheUpdateTimesTheLogSaveWrites() throws Exception {
		// The result is a Fail of IDXT on PT for business date 2026-03-11 under execute id task1.
		// saveMonitorIndexLog writes it as a log row.
		MonitoringResult result = new MonitoringResult();
		result.setId("IDXT");
		result.setPortCode("PT");
		result.setExecuteId("task1");
		result.setState("Fail");
		result.setBizDate(new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-11"));
		YssServiceFactory.getInstance().createService(IMonitorLogService.class).saveMonitorIndexLog(new ArrayList<MonitoringResult>(Arrays.asList(result)));
		// LT is a second log under the same execute id, inserted directly with a compact update
		// time. Its value is checked exactly below.
		MonitorDb.exec("insert into T_M_MONITOR_LOG (C_IDEN, C_EXCUTEID, C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_MONITOR_STATE, C_UPDATE_TIME)"
				+ " values ('LT', 'task1', 'PT2', 'IDXT', DATE '2026-03-11', 'Success', '20260311 15:08:31')");
		List<String> logs = new ArrayList<String>();
		for (MonitorResultLog log : YssServiceFactory.getInstance().createService(ITaskMonitorService.class).queryTaskMonitorLogs("task1", Arrays.asList("PT", "PT2"))) {
			// For PT only a non-null D_Monitor is checked, since its time comes from the save. For
			// PT2 the date and time are printed, and %<tT reuses the same argument, so 15:08:31
			// has to come from C_UPDATE_TIME.
			logs.add(log.getC_Port_Code() + " " + (log.getC_Port_Code().equals("PT") ? log.getD_Monitor() != null : String.format("%tF %<tT", log.getD_Monitor())));
		}
		// Sorting makes the assertion independent of the order in which the query returns its
		// rows.
		java.util.Collections.sort(logs);
		assertEquals("[PT true, PT2 2026-03-11 15:08:31]", logs.toString());
	}

	@Test
	public void deletingAnIndexTypeRemovesItsSubtreeAndDetachesItsIndexes() throws Exception {
		// The type tree is TA to TB to TC, with TD as a second root. The indexes sit in TC, TD and
		// TB, so one is below TB, one is outside its subtree and one is on TB itself.
		MonitorDb.exec("insert into T_MC_INDEX_TYPE (C_TYPE_CODE, C_TYPE_P) values ('TA', '[root]'), ('TB', 'TA'), ('TC', 'TB'), ('TD', '[root]')",
				"insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_TYPE_CODE) values ('X1', 'IX1', 'TC'), ('X2', 'IX2', 'TD'), ('X3', 'IX3', 'TB')");
		MonitorIndexType type = new MonitorIndexType();
		type.setTypeCode("TB");
		// Deleting TB is expected to remove TB and its child TC, to leave nothing after the colon
		// for IX1 and IX3, and to leave IX2 on TD. The pattern 'T_' matches any two-character code
		// starting with T.
		YssServiceFactory.getInstance().createService(IMonitorIndexConfigService.class).deleteById(Arrays.<BasePojo>asList(type));
		assertEquals("TA,TD", MonitorDb.one("select listagg(C_TYPE_CODE, ',') within group (order by C_TYPE_CODE) from T_MC_INDEX_TYPE where C_TYPE_CODE like 'T_'"));
		assertEquals("IX1:,IX2:TD,IX3:", MonitorDb.one("select listagg(C_INDEX_CODE || ':' || C_TYPE_CODE, ',') within group (order by C_INDEX_CODE) from T_M_INDEX where C_INDEX_CODE like 'IX_'"));
	}
}
