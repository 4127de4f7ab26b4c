// Stand-in for the maker's interface com.brabelor.framework.api.task.service.ITaskLogService: the log lines of scheduled task runs.
package com.brabelor.framework.api.task.service;

import java.util.List;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface ITaskLogService extends IServiceBus {
	/** Writes the run records of a plan execution as its log lines. */
	void insertRecords(String planCode, List<BEN_RECORD> records);

	/** The menu whose list heads the queries use. */
	void setMenuId(String menuId);
}
