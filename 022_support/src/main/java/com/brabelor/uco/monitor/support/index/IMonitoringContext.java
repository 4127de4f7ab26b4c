/*
 * Contract for contexts that take run parameters as a string-to-string map.
 */
package com.brabelor.uco.monitor.support.index;

import java.util.Map;

public interface IMonitoringContext {
	public abstract void init(Map<String, String> params);
}
