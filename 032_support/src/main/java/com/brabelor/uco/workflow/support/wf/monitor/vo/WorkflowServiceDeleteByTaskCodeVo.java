/*
 * Holds a list of task codes and a JDBC connection as one parameter object; the getters and
 * setters store and return the same references with no checks.
 */
package com.brabelor.uco.workflow.support.wf.monitor.vo;

import java.sql.Connection;
import java.util.List;

public class WorkflowServiceDeleteByTaskCodeVo {
	private List<String> taskCodes;
	private Connection connection;

	public List<String> getTaskCodes() {
		return taskCodes;
	}

	public void setTaskCodes(List<String> taskCodes) {
		this.taskCodes = taskCodes;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

}
