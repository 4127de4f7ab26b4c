/*
 * Pairs a project log with a detail log so both travel as one object, and gives direct access to
 * the project log's record.
 */
package com.brabelor.uco.clear.api.log;

import com.brabelor.framework.api.common.co.BEN_RECORD;

/**
 * 清算执行日志的包装：一次接口执行的项目日志和明细日志
 */
public class ClearLogWraper {
	private ClearExecuteLog executeLog;
	private ClearExecuteDetailLog executeDetailLog;

	public ClearExecuteLog getExecuteLog() {
		return executeLog;
	}

	public void setExecuteLog(ClearExecuteLog executeLog) {
		this.executeLog = executeLog;
	}

	public ClearExecuteDetailLog getExecuteDetailLog() {
		return executeDetailLog;
	}

	public void setExecuteDetailLog(ClearExecuteDetailLog executeDetailLog) {
		this.executeDetailLog = executeDetailLog;
	}

	/**
	 * 当前项目日志的记录
	 */
	public BEN_RECORD getRecord() {
		// Throws NullPointerException if no project log has been set; otherwise the record is
		// created on first access.
		return executeLog.getRecord();
	}
}
