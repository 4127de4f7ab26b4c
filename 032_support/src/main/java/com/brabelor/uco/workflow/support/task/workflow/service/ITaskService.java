/*
 * Declares task-level workflow operations: looking up task details by id, date, task and process
 * instance, or process code with business keys; checking and releasing a task's lock for an
 * operator; promoting or demoting a task's degree; and updating counter-sign details. Only
 * getWFTask carries a LinkControllerMethod mapping, and its argument names match
 * GetWFTaskByProcCodeAndBizKeysVo.
 */
package com.brabelor.uco.workflow.support.task.workflow.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.support.task.workflow.vo.GetWFTaskByProcCodeAndBizKeysVo;

import java.util.List;

public interface ITaskService extends IServiceBus {
	String getCheckProcessBizTypeByProcInstId(String procInstId);
	/**
	 *
	 * 功能说明：流程任务自动升级，降级
	 *
	 * @param taskInstId
	 * @param remedialFlag	1.降级，2.升级
	 * @return
	 */
	String upOrDegradeTaskDegree(String taskInstId,String remedialFlag);

	QueryRes getWFTaskInfosByDate(String calendarCode, String beforeDate);

	/**
	 * Takes the same calendar code and cut-off date as getWFTaskInfosByDate, but returns a plain
	 * list of strings instead of a QueryRes.
	 */
	List<String> getCalendarValuesByDate(String calendarCode, String beforeDate);

	/**
	 * Needs both a task id and a process instance id, and returns a list, so callers must handle
	 * zero or several matches.
	 */
	List<WFTaskInfo> queryWFTaskInfoByTaskIdAndProcInstId(String taskId, String procInstId);

	/**
	 * 判断当前任务是否被其他用户的锁定
	 *
	 * @param taskInstanceId 任务实例ID
	 * @param operatorId     操作用户ID
	 * @return boolean
	 */
	boolean whetherTaskIsLockedByOthers(String taskInstanceId, String operatorId);

	/**
	 * Counterpart to whetherTaskIsLockedByOthers, taking the same pair of task instance id and
	 * operator id.
	 */
	void restoreLockStatusToUnLocked(String taskInstanceId, String operatorId);

	void clearTaskWorkSpaceCache();

	/**
	 * 根据任务ID，查询待办任务详细
	 * @param taskId
	 * @return
	 */
	public WFTaskInfo getWFTaskInfoById(String taskId);

	String updateCounterSignTaskInfo(String taskId,String user,String remark);
	/**
	 * 功能说明：查询待办任务
	 * @param processCode	流程编码
	 * @param businessKeys	业务唯一键
	 */
	@LinkControllerMethod(value = "getWFTask", arguTypes = GetWFTaskByProcCodeAndBizKeysVo.class)
	List<WFTaskInfo> getWFTask(
			@LinkControllerMethodArgu("processCode") String processCode,
			@LinkControllerMethodArgu("businessKeys") List<String> businessKeys
			);
}
