/*
 * Exposes workflow task operations as a REST controller, passing each call straight to the
 * ITaskService obtained from getService. Only two methods reshape anything: getWFTaskInfosByDate
 * converts the service's QueryRes into a RestfulQueryResult, and getWFTask unpacks its request
 * object into a process code and business keys. Every other method returns the service result
 * unchanged, so paging, locking and caching rules live in the service.
 */
package com.brabelor.uco.workflow.task.workflow.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.workflow.support.task.workflow.controller.ITaskServiceController;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.support.task.workflow.service.ITaskService;
import com.brabelor.uco.workflow.support.task.workflow.vo.GetWFTaskByProcCodeAndBizKeysVo;

import java.util.List;

public class TaskServiceControllerImpl extends
		AbstractBaseServiceBusController<WFTaskInfo, ITaskService> implements
		ITaskServiceController {
	
	@Override
	public String getCheckProcessBizTypeByProcInstId(String procInstId) {
		return this.getService().getCheckProcessBizTypeByProcInstId(procInstId);
	}

	@Override
	public String upOrDegradeTaskDegree(String taskDegree, String taskInstCode) {
		return this.getService().upOrDegradeTaskDegree(taskDegree, taskInstCode);
	}

	@Override
	public RestfulQueryResult<WFTaskInfo> getWFTaskInfosByDate(String startdate, String enddate) {
		QueryRes res = this.getService().getWFTaskInfosByDate(startdate, enddate);
		// queryResToT from the base controller turns the raw query result into the typed REST
		// result for WFTaskInfo.
		return queryResToT(res);
	}

	@Override
	public List<String> getCalendarValuesByDate(String startdate, String enddate) {
		return this.getService().getCalendarValuesByDate(startdate, enddate);
	}

	@Override
	public List<WFTaskInfo> queryWFTaskInfoByTaskIdAndProcInstId(String taskId, String procInstId) {
		return this.getService().queryWFTaskInfoByTaskIdAndProcInstId(taskId, procInstId);
	}

	/**
	 * Checking a lock and restoring it are separate calls; this controller adds no coordination
	 * between them.
	 */
	@Override
	public boolean whetherTaskIsLockedByOthers(String taskId, String procInstId) {
		return this.getService().whetherTaskIsLockedByOthers(taskId, procInstId);
	}

	@Override
	public void restoreLockStatusToUnLocked(String taskId, String procInstId) {
		this.getService().restoreLockStatusToUnLocked(taskId, procInstId);
	}

	@Override
	public void clearTaskWorkSpaceCache() {
		this.getService().clearTaskWorkSpaceCache();
	}

	@Override
	public WFTaskInfo getWFTaskInfoById(String id) {
		return this.getService().getWFTaskInfoById(id);
	}

	@Override
	public String updateCounterSignTaskInfo(String taskId, String result, String reason) {
		return this.getService().updateCounterSignTaskInfo(taskId, result, reason);
	}

    @Override
    public List<WFTaskInfo> getWFTask(GetWFTaskByProcCodeAndBizKeysVo getWFTaskByProcCodeAndBizKeysVo) {
        // Only the process code and business keys of the request object reach the service.
        return this.getService().getWFTask(getWFTaskByProcCodeAndBizKeysVo.getProcessCode(), getWFTaskByProcCodeAndBizKeysVo.getBusinessKeys());
    }
}
