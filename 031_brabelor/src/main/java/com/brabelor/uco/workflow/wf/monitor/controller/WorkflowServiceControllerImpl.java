/*
 * Exposes workflow task operations by passing each call straight to the IWorkflowService returned
 * by getService, adding no logic of its own. Methods that take a VO unpack its fields and hand
 * them on as separate arguments; the rest forward their parameters unchanged and return the
 * service result as is.
 */
package com.brabelor.uco.workflow.wf.monitor.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.monitor.controller.IWorkflowServiceController;
import com.brabelor.uco.workflow.support.wf.monitor.service.IWorkflowService;
import com.brabelor.uco.workflow.support.wf.monitor.vo.WorkflowServiceCompleteTaskVo;
import com.brabelor.uco.workflow.support.wf.monitor.vo.WorkflowServiceDeleteByTaskCodeVo;

import java.util.List;
import java.util.Map;

public class WorkflowServiceControllerImpl extends AbstractBaseController<IWorkflowService> implements IWorkflowServiceController {
	
	@Override
	public List<NodeStatus> getNodeOperationInfos(String nodeCode, String processCode) {
		return this.getService().getNodeOperationInfos(nodeCode, processCode);
	}

	@Override
	public String completeTask(WorkflowServiceCompleteTaskVo workflowServiceCompleteTaskVo) {
		// Arguments go in the order business keys, task, service type, function code, operator,
		// matching the positions of the service method.
		return this.getService().completeTask(workflowServiceCompleteTaskVo.getBusinessKeys(),workflowServiceCompleteTaskVo.getTask(),workflowServiceCompleteTaskVo.getServiceType(),workflowServiceCompleteTaskVo.getFunCode(),workflowServiceCompleteTaskVo.getOper());
	}

	@Override
	public String completeTask(List<TaskInfo> tasks) {
		// This overload passes a ready list of TaskInfo instead of unpacking a VO.
		return this.getService().completeTask(tasks);
	}

	@Override
	public List<String> getOpinions(String processId) {
		return this.getService().getOpinions(processId);
	}

	@Override
	public Map<String, List<NodeStatus>> getAllProcessNodeOpers(String processCode) {
		return this.getService().getAllProcessNodeOpers(processCode);
	}

	@Override
	public Map.Entry<String, String> getNodeFunCodeAndOG(String processDefinitionId, String taskDefinitionKey) {
		return this.getService().getNodeFunCodeAndOG(processDefinitionId, taskDefinitionKey);
	}

	@Override
	public void deleteByTaskCode(WorkflowServiceDeleteByTaskCodeVo deleteByTaskCodeVo) {
		// The JDBC connection travels inside the VO, so the deletion runs on whatever connection
		// the caller placed there; this method neither opens nor closes it.
		this.getService().deleteByTaskCode(deleteByTaskCodeVo.getTaskCodes(),deleteByTaskCodeVo.getConnection());
	}

}
