package com.brabelor.uco.monitor.monitorIndex.dao;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.monitor.MonitorDb;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** The paged log details: the count of their rows (one row per log and detail index). */
public class MonitorLogDetailSqlBuilderTest {

	@BeforeClass
	public static void setUp() throws Exception {
		MonitorDb.start();
	}

	@Test
	public void theCountKeepsApartRowsWhoseLogAndDetailIndexJoinToTheSameDigits() throws Exception {
		// log 1 row 23 and log 12 row 3 (both "123" when joined as text)
		MonitorDb.exec("insert into T_M_MONITOR_LOG_DETAIL (C_IDEN, C_IDEN_RELA, N_DETAIL_INDEX, C_TAB_NAME, C_DETAIL_KEY, C_DETAIL_VALUE, N_CHECK_STATE) values "
				+ "('901', '1', 23, 'DT', 'k', 'v1', 0), ('902', '12', 3, 'DT', 'k', 'v2', 0)");
		HashMap<String, Object> query = new HashMap<String, Object>();
		// Both log ids go in one comma-separated value.
		query.put("IDEN_RELA", "1,12");
		query.put("TAB_NAME", "DT");
		query.put("CHECK_STATE", "0");
		query.put("MONITOR_STATE", "Success");

		int count = new MonitorLogDetailDao(DbPoolFactory.getInstance().getPool("dbservice001"), new MonitorLogDetailSqlBuilder()).queryByConditionCount(query);

		// Joined as text, log 1 with detail 23 and log 12 with detail 3 both give "123" and would
		// count once. The two rows are distinct, so the count must be 2.
		assertEquals(2, count);
	}
}
