/*
 * Contract for a monitoring index: run it against a context and return its results.
 */
package com.brabelor.uco.monitor.support.index;

import com.brabelor.framework.api.exception.YssException;

import java.util.List;

public interface IMonitoringIndex {
	public List<MonitoringResult> execute(MonitoringContext context) throws YssException, Exception;
}
