/*
 * Exercises the two nightly log jobs on the shared in-memory database that MonitorDb starts. setUp
 * starts the database once and writes a runtime.properties file into its home folder, with the
 * clear settings set to a period of 7 and repeat off. Each test then inserts its own rows, runs a
 * job's run() directly and checks the tables with plain queries. Both tests share one database, so
 * their rows use separate identifiers (C1, C2 and N1 to N3 against M1, D1 and D2) to keep the
 * assertions apart.
 */
package com.brabelor.uco.monitor;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.monitor.monitorLog.thread.MonitorLogClearThread;
import com.brabelor.uco.monitor.monitorLog.thread.MonitorLogMigrateThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.BeforeClass;
import org.junit.Test;

/** The two jobs the activator schedules for 00:30: clearing old monitor logs and migrating old log details. */
public class MonitorLogJobsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// start() returns the same folder on every later call, so all test classes in this JVM
		// share one database and one home folder.
		File home = MonitorDb.start();
		// The temp home starts empty, so mkdirs is needed before the properties file can be
		// written under YSS_APP/global.
		File global = new File(home, "YSS_APP/global");
		global.mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(global, "runtime.properties")), "UTF-8");
		w.write("monitorLogClearPeriod=7\nmonitorLogClearRepeat=false\n");
		w.close();
	}

	@Test
	public void clearJobRemovesLogsOlderThanThePeriodWithTheirDetails() throws Exception {
		// C1 is dated far in the past and C2 today, so only C1 falls outside a period of 7. N1
		// belongs to C1, N2 to C2, and N3 points at 'GONE', an id that has no log row.
		MonitorDb.exec("insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, D_MONITOR) values ('C1', 'P1', 'IDX1', DATE '2000-01-03')",
				"insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, D_MONITOR) values ('C2', 'P1', 'IDX1', CURRENT_DATE)",
				"insert into T_M_MONITOR_LOG_DETAIL_NEW (C_IDEN, C_IDEN_RELA, N_DETAIL_INDEX) values ('N1', 'C1', 0)",
				"insert into T_M_MONITOR_LOG_DETAIL_NEW (C_IDEN, C_IDEN_RELA, N_DETAIL_INDEX) values ('N2', 'C2', 0)",
				"insert into T_M_MONITOR_LOG_DETAIL_NEW (C_IDEN, C_IDEN_RELA, N_DETAIL_INDEX) values ('N3', 'GONE', 0)");

		// Calling run() instead of start() keeps the job on the test thread, so it has finished
		// before the assertions read the tables.
		new MonitorLogClearThread("monitorLogClearJob").run();

		assertEquals("0", MonitorDb.one("select count(*) from T_M_MONITOR_LOG where C_IDEN = 'C1'"));
		// The detail query filters on C_IDEN like 'N%' because the migrate test also writes rows
		// into T_M_MONITOR_LOG_DETAIL_NEW.
		assertEquals("1", MonitorDb.one("select count(*) from T_M_MONITOR_LOG where C_IDEN = 'C2'"));
		// the details of the old log and the ones of no log at all are gone
		assertEquals("N2", MonitorDb.one("select listagg(C_IDEN, ',') within group (order by C_IDEN) from T_M_MONITOR_LOG_DETAIL_NEW where C_IDEN like 'N%'"));
	}

	@Test
	public void migrateJobTurnsOldDetailsIntoHeadAndDataRows() throws Exception {
		// Two old-style details of log M1 share detail index 1, each one key/value pair, and only
		// the second has C_IS_HIGH_LIGHT '1'. The checks below expect the keys in column order in
		// the head row and the values in the data row.
		MonitorDb.exec("insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, D_MONITOR) values ('M1', 'P1', 'IDX1', DATE '2030-05-06')",
				"insert into T_M_MONITOR_LOG_DETAIL (C_IDEN, C_IDEN_RELA, C_TAB_NAME, N_DETAIL_INDEX, C_DETAIL_KEY, C_DETAIL_VALUE, C_IS_HIGH_LIGHT) values ('D1', 'M1', 'T', 1, '证券', '600000', '0')",
				"insert into T_M_MONITOR_LOG_DETAIL (C_IDEN, C_IDEN_RELA, C_TAB_NAME, N_DETAIL_INDEX, C_DETAIL_KEY, C_DETAIL_VALUE, C_IS_HIGH_LIGHT) values ('D2', 'M1', 'T', 1, '结果', '数量不一致', '1')");

		// The second argument is the server id, which the last assertion expects to find in the
		// migration record of type MONITOR_LOG_DETAIL.
		new MonitorLogMigrateThread("monitorLogMigrateJob", "127.0.0.1:8080").run();

		// head row (index 0) with the keys, one data row with the values, marked abnormal
		assertEquals("证券,结果", MonitorDb.one("select C_COL1 || ',' || C_COL2 from T_M_MONITOR_LOG_DETAIL_NEW where C_IDEN_RELA = 'M1' and N_DETAIL_INDEX = 0"));
		// The trailing '1' is C_MONITOR_STATE, set because one of the row's details was
		// highlighted.
		assertEquals("600000,数量不一致,1", MonitorDb.one("select C_COL1 || ',' || C_COL2 || ',' || C_MONITOR_STATE from T_M_MONITOR_LOG_DETAIL_NEW where C_IDEN_RELA = 'M1' and N_DETAIL_INDEX = 1"));
		assertEquals("127.0.0.1:8080", MonitorDb.one("select C_SERVER_ID from T_S_MONITOR_MIGRATION_DATE where C_MIGRATE_TYPE = 'MONITOR_LOG_DETAIL'"));
	}
}
