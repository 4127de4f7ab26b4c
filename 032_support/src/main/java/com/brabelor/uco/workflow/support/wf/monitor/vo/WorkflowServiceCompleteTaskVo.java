/*
 * Request body for the single-task completeTask route of IWorkflowServiceController, carrying
 * business keys, the task, a service type, a function code and a NodeStatus named oper.
 */
package com.brabelor.uco.workflow.support.wf.monitor.vo;

import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import java.util.List;

/**
 * Matches CompleteTaskVo field for field, yet the two are unrelated by inheritance, so neither can
 * be passed where the other is expected.
 */
public class WorkflowServiceCompleteTaskVo {
	/**
	 * A List here, while ProcessMonitorInfo holds businessKeys as one String.
	 */
	private List<String> businessKeys;
	private TaskInfo task;
	private String serviceType;
	private String funCode;
	private NodeStatus oper;

	public List<String> getBusinessKeys() {
		return businessKeys;
	}

	public void setBusinessKeys(List<String> businessKeys) {
		this.businessKeys = businessKeys;
	}

	public TaskInfo getTask() {
		return task;
	}

	public void setTask(TaskInfo task) {
		this.task = task;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public NodeStatus getOper() {
		return oper;
	}

	public void setOper(NodeStatus oper) {
		this.oper = oper;
	}

}
