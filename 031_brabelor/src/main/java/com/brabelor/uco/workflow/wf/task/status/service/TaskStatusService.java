/*
 * Wraps a task-status DAO, built from the shared database pool and a SQL builder, as a service.
 * The constructor sets the same DAO as the inherited dao field, so inherited operations and the
 * query forwarded here both use one instance.
 */
package com.brabelor.uco.workflow.wf.task.status.service;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.workflow.support.wf.task.status.pojo.TaskStatus;
import com.brabelor.uco.workflow.support.wf.task.status.service.ITaskStatusService;
import com.brabelor.uco.workflow.wf.task.status.dao.TaskStatusDao;
import com.brabelor.uco.workflow.wf.task.status.dao.TaskStatusSqlBuilder;

import java.util.List;

public class TaskStatusService extends ServiceBus<TaskStatusService> implements ITaskStatusService {

	private TaskStatusDao taskSkipDao = null;

	public TaskStatusService() {
		taskSkipDao = new TaskStatusDao(DbPoolFactory.getInstance().getPool(), new TaskStatusSqlBuilder());
		// Without this assignment the inherited dao field would not point at this DAO.
		this.dao = taskSkipDao;
	}

	@Override
	public List<TaskStatus> queryByProcessInstId(String processInstId, List<String> nodeStatus) {
		// Passes both filters through to the DAO unchanged, so null or empty handling is up to the
		// DAO's query.
		return taskSkipDao.queryByProcessInstId(processInstId, nodeStatus);
	}
}
