/*
 * Runs the DayLimitIndex plug-in through IMonitoringExecuteService. setUp builds an Eclipse
 * extension registry from the module's plugin.xml and the test plug-in's g21index/plugin.xml,
 * makes it the default registry and seeds index and binding rows. The asynchronous runs are read
 * through results(), which waits for the run's end flag. The synchronous and automatic-task tests
 * read their outcome directly.
 */
package com.brabelor.uco.monitor.excuter;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.monitor.MonitorDb;
import com.brabelor.uco.monitor.automatic.service.AutomaticMonitorTask;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.service.IMonitoringExecuteService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.IRegistryProvider;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs of the monitoring indexes, with the test's index plug-in on the extension point of 021's plugin.xml. */
public class MonitoringRunJobsTest {
	/**
	 * The same object is passed as both tokens to createRegistry and as the token of each
	 * addContribution, which the registry requires to accept the contributions.
	 */
	private static final Object TOKEN = new Object();
	private static IMonitoringExecuteService service;

	@BeforeClass
	public static void setUp() throws Exception {
		MonitorDb.start();
		final IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
		// The module's own plugin.xml is added first, then the test index's, each under its own
		// contributor name.
		registry.addContribution(MonitoringRunJobsTest.class.getResourceAsStream("/plugin.xml"),
				ContributorFactorySimple.createContributor("021_monitor"), false, null, null, TOKEN);
		registry.addContribution(MonitoringRunJobsTest.class.getResourceAsStream("/g21index/plugin.xml"),
				ContributorFactorySimple.createContributor("g21index"), false, null, null, TOKEN);
		RegistryFactory.setDefaultRegistryProvider(new IRegistryProvider() {
			public IExtensionRegistry getRegistry() {
				return registry;
			}
		});
		// RP1 has maxDay 10, RP2 has 20 and RP3 has 1 but is unaudited, and RG1 is a group rather
		// than a portfolio. The public T_PUBLIMIT binds PA with 5 and PB with 20. Parameters are
		// written as key||value.
		MonitorDb.exec("insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_INDEX_NAME, C_INDEX_TYPE, C_ISPUBLIC, C_VERSION) values ('R1', 'T_DAYLIMIT', 'day limit', 'PLUGIN', '0', '1.0')",
				"insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_PARAM, D_BEGIN, D_END, N_CHECK_STATE) values ('R1', 'RP1', 'T_DAYLIMIT', 'maxDay||10', DATE '2020-01-01', DATE '9998-12-31', 1)",
				"insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_PARAM, D_BEGIN, D_END, N_CHECK_STATE) values ('R2', 'RP2', 'T_DAYLIMIT', 'maxDay||20', DATE '2020-01-01', DATE '9998-12-31', 1)",
				// an unaudited binding is not run
				"insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_PARAM, D_BEGIN, D_END, N_CHECK_STATE) values ('R3', 'RP3', 'T_DAYLIMIT', 'maxDay||1', DATE '2020-01-01', DATE '9998-12-31', 0)",
				"insert into T_P_AB_GROUP (C_GROUP_CODE, C_GROUP_NAME) values ('RG1', 'group')",
				// a public index bound to a portfolio that is not asked for, then to one that is
				"insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_INDEX_NAME, C_INDEX_TYPE, C_ISPUBLIC, C_VERSION) values ('R4', 'T_PUBLIMIT', 'public limit', 'PLUGIN', '1', '1.0')",
				"insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_PARAM, D_BEGIN, D_END, N_CHECK_STATE) values ('R4', 'PA', 'T_PUBLIMIT', 'maxDay||5', DATE '2020-01-01', DATE '9998-12-31', 1)",
				"insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_PARAM, D_BEGIN, D_END, N_CHECK_STATE) values ('R5', 'PB', 'T_PUBLIMIT', 'maxDay||20', DATE '2020-01-01', DATE '9998-12-31', 1)",
				// the platform's portfolios (013's schema in the started program), where the automatic task looks up names
				"CREATE TABLE IF NOT EXISTS T_P_AB_PORT (C_PORT_CODE VARCHAR2(50), C_PORT_NAME VARCHAR2(200), N_CHECK_STATE NUMBER(3))");
		service = YssServiceFactory.getInstance().createService(IMonitoringExecuteService.class);
	}

	/** The results of a run once its threads are done. */
	private static List<String> results(String executeId) throws Exception {
		// The loop waits while the end flag is "0", at most 100 times 100 ms. The lines "port
		// period state" are sorted so that thread order does not matter.
		for (int i = 0; i < 100 && "0".equals(service.getThreadEndFlag(executeId)); i++) {
			Thread.sleep(100);
		}
		List<String> out = new ArrayList<String>();
		for (MonitoringResult r : service.getAllResults(executeId)) {
			out.add(r.getPortCode() + " " + r.getBizPeriod() + " " + r.getState());
		}
		java.util.Collections.sort(out);
		return out;
	}

	@Test
	public void aRunOfAFunctionExecutesItsIndexesPerDayOnTheAuditedBindingsAndSavesTheLog() throws Exception {
		// Over 03-10 and 03-11, RP1 (maxDay 10) passes on the 10th and fails on the 11th, and RP2
		// (maxDay 20) passes on both. RP3 and RG1 give no result.
		service.execute(Arrays.asList("RP1", "RP2", "RP3", "RG1"), new ArrayList<String>(), "2026-03-10", "2026-03-11", "testFun", "run1",
				new HashMap<String, String>());

		assertEquals(Arrays.asList("RP1 2026-03-10 Success", "RP1 2026-03-11 Fail", "RP2 2026-03-10 Success", "RP2 2026-03-11 Success"), results("run1"));
		// This waits up to 50 times 100 ms for the four logs. The date bound leaves out the 03-25
		// row that the re-run test writes.
		for (int i = 0; i < 50 && !"4".equals(MonitorDb.one("select count(*) from T_M_MONITOR_LOG where C_INDEX_CODE = 'T_DAYLIMIT' and D_MONITOR < DATE '2026-03-20'")); i++) {
			Thread.sleep(100);
		}
		assertEquals("RP1", MonitorDb.one("select C_PORT_CODE from T_M_MONITOR_LOG where C_INDEX_CODE = 'T_DAYLIMIT' and C_MONITOR_STATE = 'Fail' and D_MONITOR < DATE '2026-03-20'"));
	}

	@Test
	public void aPublicIndexRunsEachBoundPortfolioWithItsOwnParameters() throws Exception {
		// Only PB is asked for, yet both bound portfolios run, each with its own maxDay. On day 10
		// PA (maxDay 5) fails and PB (maxDay 20) passes.
		service.execute(Arrays.asList("PB"), new ArrayList<String>(), "2026-05-10", "2026-05-10", "testPub", "run3", new HashMap<String, String>());

		assertEquals(Arrays.asList("PA 2026-05-10 Fail", "PB 2026-05-10 Success"), results("run3"));
	}

	@Test
	public void aSynchronousCustomizedRunCountsItsResultsByState() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("FUN_CODE", "testFun");
		params.put("BIZ_CODE", "anyBiz");
		params.put("START_DATE", "2026-04-10");
		params.put("END_DATE", "2026-04-11");

		// The counts come back as strings keyed by the state names Success, Warning and Fail.
		Map<String, String> counts = service.customiezdExecuteSynchronized(params);

		assertEquals("3 0 3", counts.get("Success") + " " + counts.get("Warning") + " " + counts.get("Fail"));
	}

	@Test
	public void anAutomaticMonitorTaskReportsAnIndexThatFailedOnOnePortfolioAsFailed() throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// On 2026-04-15, RP1 (maxDay 10) fails and RP2 (maxDay 20) passes. The ids RPI1 and RTI1
		// are plain strings, not instances of a workflow engine.
		params.put("Datas", new ArrayList<String>(Arrays.asList("RP1", "RP2")));
		params.put("indexCodes", new ArrayList<String>(Arrays.asList("T_DAYLIMIT")));
		params.put("Date", Arrays.asList("2026-04-15"));
		params.put("EndDate", Arrays.asList("2026-04-15"));
		params.put("ProcessInstanceId", Arrays.asList("RPI1"));
		params.put("TaskInstanceId", Arrays.asList("RTI1"));
		AutomaticMonitorTask task = new AutomaticMonitorTask();

		task.execute(params);

		// "100000" is the value expected for T_DAYLIMIT when one of the two portfolios has failed.
		assertEquals("100000", task.getTaskExecuteResult().getMonitorTypeMap().get("T_DAYLIMIT"));
	}

	@Test
	public void aReRunTakesTheSelectedPortfolioIndexAndDay() throws Exception {
		// Each selection is a "port##index##day" string under the new id run2. Day 25 is above
		// RP2's maxDay of 20, so the run is expected to fail.
		service.reExecute("run2", Arrays.asList("RP2##T_DAYLIMIT##2026-03-25"));

		assertEquals(Arrays.asList("RP2 2026-03-25 Fail"), results("run2"));
	}
}
