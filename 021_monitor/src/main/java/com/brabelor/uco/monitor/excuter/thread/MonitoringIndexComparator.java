package com.brabelor.uco.monitor.excuter.thread;

import java.util.Comparator;

/**
 * 监控指标执行线程排序: threads of a batch run in ascending order of their index's order.
 */
public class MonitoringIndexComparator implements Comparator<MonitoringIndexExecuteThread> {

	@Override
	public int compare(MonitoringIndexExecuteThread o1, MonitoringIndexExecuteThread o2) {
		// Integer.compare avoids the overflow that subtracting two orders could give.
		return Integer.compare(o1.getOrder(), o2.getOrder());
	}
}
