/*
 * Handles task-status lookups by process instance. It unpacks the request object's process
 * instance id and node-status filter list and passes them to the service given by getService. The
 * service's list is returned unchanged, and an empty filter means no status restriction in the
 * DAO's query.
 */
package com.brabelor.uco.workflow.wf.task.status.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.uco.workflow.support.wf.task.status.controller.ITaskStatusServiceController;
import com.brabelor.uco.workflow.support.wf.task.status.pojo.TaskStatus;
import com.brabelor.uco.workflow.support.wf.task.status.service.ITaskStatusService;
import com.brabelor.uco.workflow.support.wf.task.status.vo.QueryByProcessInstIdVo;

import java.util.List;

public class TaskStatusServiceControllerImpl extends AbstractBaseController<ITaskStatusService> 
	implements ITaskStatusServiceController 
{
	@Override
	public List<TaskStatus> queryByProcessInstId( QueryByProcessInstIdVo queryByProcessInstIdVo )
	{
		return this.getService().queryByProcessInstId(queryByProcessInstIdVo.getProcessInstId(),
				queryByProcessInstIdVo.getNodeStatus());
	}
}
