/*
 * Checks the done-state bookkeeping of one execution's proxy: registered indexes start undone and
 * can be marked singly or all at once, while codes never registered count as done, so waiting on
 * them does not block.
 */
package com.brabelor.uco.monitor.support.index.dataProxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** How an index waits for the indexes it depends on within one execution. */
public class MonitoringDataProxyTest {

	@Test
	public void anIndexIsDoneOnceMarkedAndAnUnknownOneCountsAsDone() throws Exception {
		MonitoringDataProxy proxy = new MonitoringDataProxy("exec-1");
		proxy.addMonitorIndexBMO(new MonitorIndexBMO("IDX_A"));
		proxy.addMonitorIndexBMO(new MonitorIndexBMO("IDX_B"));

		assertFalse(proxy.checkIfMonitorIndexDone("IDX_A"));
		// A code not registered in this proxy reports done.
		assertTrue(proxy.checkIfMonitorIndexDone("IDX_NOT_IN_RUN"));

		proxy.markMonitorIndexDone("IDX_A");
		assertTrue(proxy.checkIfMonitorIndexDone("IDX_A"));
		assertFalse(proxy.checkIfMonitorIndexDone("IDX_B"));
		// returns at once: every index waited for is done
		proxy.doSuspendForSpecifiedIndex(new String[] {"IDX_A"});

		proxy.markAllMonitorIndexDone();
		assertTrue(proxy.checkIfMonitorIndexDone("IDX_B"));
	}

	/**
	 * The timeout turns a wait that never returns into a failure instead of a hung build.
	 */
	@Test(timeout = 10000)
	public void waitingForADoneIndexListedTwiceOrForNoIndexReturns() throws Exception {
		MonitoringDataProxy proxy = new MonitoringDataProxy("exec-2");
		proxy.addMonitorIndexBMO(new MonitorIndexBMO("IDX_A"));
		proxy.markMonitorIndexDone("IDX_A");

		// IDX_C is the waiting index; IDX_A listed twice must not make the wait block.
		proxy.doSuspendForSpecifiedIndex("IDX_C", new String[] {"IDX_A", "IDX_A"});
		proxy.doSuspendForSpecifiedIndex("IDX_C", new String[0]);
	}
}
