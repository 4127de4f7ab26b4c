/*
 * Binds two indexes of different types to one portfolio, runs the index-mode summary query with a
 * type filter, and checks that only the index of the chosen type comes back. No monitor results
 * are inserted, so both indexes fall under the Pending state that the query asks for, and the
 * INDEX_TYPE filter alone tells them apart.
 */
package com.brabelor.uco.monitor.summary.dao;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.monitor.MonitorDb;
import com.brabelor.uco.monitor.summary.pojo.MonitorItemSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The summary by portfolio (latest result of each bound index, pending where none ran) and its filters. */
public class MonitorSummarySqlBuilderTest {

	@BeforeClass
	public static void setUp() throws Exception {
		MonitorDb.start();
		// Each statement is guarded with if not exists, so setup works whether or not an earlier
		// test class already made these tables or this column.
		MonitorDb.exec("create table if not exists T_P_AB_PORT (C_PORT_CODE VARCHAR2(50), C_PORT_NAME VARCHAR2(200), N_CHECK_STATE NUMBER(3))",
				// the summary reads the portfolio's asset class, which the other tests' portfolios leave out
				"alter table T_P_AB_PORT add column if not exists C_DAT_CLS VARCHAR2(50)",
				"create table if not exists T_S_DAT_ASS_TYPE (C_DAT_CODE VARCHAR2(50), C_DAT_NAME VARCHAR2(200))");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// Dropping the column afterwards puts T_P_AB_PORT back in the shape that the other test
		// classes create.
		MonitorDb.exec("alter table T_P_AB_PORT drop column C_DAT_CLS");
	}

	@Test
	public void theSummaryByPortfolioListsOnlyIndexesOfTheChosenTypes() throws Exception {
		MonitorDb.exec("insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_INDEX_NAME, C_INDEX_TYPE) values "
				+ "('TA', 'IDX_TA', 'type a', 'TYPE_A'), ('TB', 'IDX_TB', 'type b', 'TYPE_B')",
				"insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_NAME) values "
				+ "('TIA', 'PT', 'IDX_TA', 'type a'), ('TIB', 'PT', 'IDX_TB', 'type b')");
		HashMap<String, Object> query = new HashMap<String, Object>();
		query.put("VIEW_MODE", "INDEX_MODE");
		query.put("MONITOR_START_DATE", "2026/03/01");
		query.put("MONITOR_END_DATE", "2026/03/31");
		query.put("PORT_CODES", "PT");
		// Both codes are requested, so IDX_TB is left out by the type filter and not by the code
		// list.
		query.put("INDEX_CODES", "IDX_TA,IDX_TB");
		query.put("INDEX_TYPE", "TYPE_A");
		query.put("MONITOR_STATE", "Pending");
		query.put("CHECK_STATE", "0");

		List<String> found = new ArrayList<String>();
		for (BasePojo row : new MonitorSummaryDao(DbPoolFactory.getInstance().getPool("dbservice001"), new MonitorSummarySqlBuilder())
				.queryByCondition(query, MonitorItemSummary.class)) {
			// Joining code and type into one string lets a single list comparison check both of
			// them, along with the number and order of rows.
			found.add(((MonitorItemSummary) row).getC_INDEX_CODE() + ":" + ((MonitorItemSummary) row).getC_INDEX_TYPE());
		}
		assertEquals("[IDX_TA:TYPE_A]", found.toString());
	}
}
