package com.brabelor.uco.monitor;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.monitor.indexType.pojo.MonitorIndexType;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexConfigService;
import com.brabelor.uco.monitor.summary.dao.MonitorSummaryDao;
import com.brabelor.uco.monitor.summary.dao.MonitorSummarySqlBuilder;
import com.brabelor.uco.monitor.summary.service.IMonitorSummaryService;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.ArrayList;
import java.util.Arrays;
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
		MonitorDb.exec("insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_NAME) values ('S1', 'PS', 'IDXS', 'summary index')",
				"insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_NAME, C_MONITOR_STATE, D_MONITOR, N_CHECK_STATE, C_UPDATE_TIME)"
						+ " values ('LS', 'PS', 'IDXS', 'summary index', 'OK', DATE '2026-03-11', 0, '2026-03-11 10:00:00')");
		IMonitorSummaryService summary = YssServiceFactory.getInstance().createService(IMonitorSummaryService.class);
		List<String> days = new ArrayList<String>();
		for (MonitoringResult r : summary.getLastMonitorLog("2026-03-10", "2026-03-12", Arrays.asList("PS"), Arrays.asList("IDXS"))) {
			days.add(String.format("%tF", r.getBizDate()) + ":" + r.getId());
		}
		assertEquals("[2026-03-10:, 2026-03-11:LS, 2026-03-12:]", days.toString());

		// the comment's own update (the confirmation records and details after it are the log confirm's)
		new MonitorSummaryDao(DbPoolFactory.getInstance().getPool("dbservice001"), new MonitorSummarySqlBuilder()).updateComment("LS", "seen");
		assertEquals("1:seen", MonitorDb.one("select N_CHECK_STATE || ':' || C_COMMENT from T_M_MONITOR_LOG where C_IDEN = 'LS'"));
	}

	@Test
	public void deletingAnIndexTypeRemovesItsSubtreeAndDetachesItsIndexes() throws Exception {
		MonitorDb.exec("insert into T_MC_INDEX_TYPE (C_TYPE_CODE, C_TYPE_P) values ('TA', '[root]'), ('TB', 'TA'), ('TC', 'TB'), ('TD', '[root]')",
				"insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_TYPE_CODE) values ('X1', 'IX1', 'TC'), ('X2', 'IX2', 'TD'), ('X3', 'IX3', 'TB')");
		MonitorIndexType type = new MonitorIndexType();
		type.setTypeCode("TB");
		YssServiceFactory.getInstance().createService(IMonitorIndexConfigService.class).deleteById(Arrays.<BasePojo>asList(type));
		assertEquals("TA,TD", MonitorDb.one("select listagg(C_TYPE_CODE, ',') within group (order by C_TYPE_CODE) from T_MC_INDEX_TYPE where C_TYPE_CODE like 'T_'"));
		assertEquals("IX1:,IX2:TD,IX3:", MonitorDb.one("select listagg(C_INDEX_CODE || ':' || C_TYPE_CODE, ',') within group (order by C_INDEX_CODE) from T_M_INDEX where C_INDEX_CODE like 'IX_'"));
	}
}
