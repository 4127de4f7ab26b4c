/*
 * Declares one service-bus query that returns TaskStatus records for a process instance id and a
 * list of node status values.
 */
package com.brabelor.uco.workflow.support.wf.task.status.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.uco.workflow.support.wf.task.status.pojo.TaskStatus;
import com.brabelor.uco.workflow.support.wf.task.status.vo.QueryByProcessInstIdVo;

import java.util.List;

public interface ITaskStatusService extends IServiceBus {
	/**
	 * Both argument names match the properties of QueryByProcessInstIdVo, the class given in
	 * arguTypes.
	 */
	@LinkControllerMethod(value = "", arguTypes = QueryByProcessInstIdVo.class)
	public List<TaskStatus> queryByProcessInstId(
			@LinkControllerMethodArgu(value = "processInstId") String processInstId,
			@LinkControllerMethodArgu(value = "nodeStatus") List<String> nodeStatus);

}
