/*
 * Test index that marks each portfolio Fail when the day of month of the run's begin date is above
 * its maxDay parameter, and Success otherwise. It adds one result per portfolio to the inherited
 * monitoringResults list and returns that list.
 */
package com.brabelor.uco.monitor.excuter;

import com.brabelor.uco.monitor.support.index.BaseMonitoringIndex;
import com.brabelor.uco.monitor.support.index.IMonitoringIndex;
import com.brabelor.uco.monitor.support.index.MonitoringContext;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** The index of the test plug-in (g21index/plugin.xml): per portfolio Fail when the day of month is above maxDay. */
public class DayLimitIndex extends BaseMonitoringIndex implements IMonitoringIndex {
	public List<MonitoringResult> execute(MonitoringContext context) {
		Calendar c = Calendar.getInstance();
		c.setTime(context.getBeginDate());
		int day = c.get(Calendar.DAY_OF_MONTH);
		// The set joins the portfolios of the code map with those that have parameters, so a
		// portfolio found in either one gets a result. The TreeSet drops duplicates and sorts the
		// codes.
		TreeSet<String> ports = new TreeSet<String>(context.getPortCodeMap().keySet());
		ports.addAll(context.getPortIndexParams().keySet());
		for (String port : ports) {
			Map<String, String> params = context.getPortIndexParams().get(port);
			// Without parameters or maxDay the limit is 31, so such a portfolio always gets
			// Success. A maxDay that is not a number throws NumberFormatException.
			int max = params == null || params.get("maxDay") == null ? 31 : Integer.parseInt(params.get("maxDay"));
			MonitoringResult r = new MonitoringResult();
			r.setPortCode(port);
			// For example, on day 11 with maxDay 10 the result is Fail with the text "day 11 /
			// maxDay 10".
			buildResult(r, day > max ? MonitoringContext.RESULT_FAIL : MonitoringContext.RESULT_SUCCESS, context, "day " + day + " / maxDay " + max);
			monitoringResults.add(r);
		}
		return monitoringResults;
	}
}
