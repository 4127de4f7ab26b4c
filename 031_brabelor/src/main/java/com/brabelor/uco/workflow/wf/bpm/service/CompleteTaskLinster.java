/*
 * Activiti task listener that copies a finished user task's end time into the application's
 * WFTaskInfo record. It reads the end time from the engine's history, turns it into text, and
 * updates the first record that matches both the task id and the process instance id.
 */
package com.brabelor.uco.workflow.wf.bpm.service;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.task.workflow.service.TaskService;

import java.util.Date;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.history.HistoricTaskInstance;

/**
 * 任务完成时记录结束时间
 * 
 */
public class CompleteTaskLinster implements TaskListener {
	private static final long serialVersionUID = 1L;
	static Logger logger = LogManager.getLogger(CompleteTaskLinster.class
			.getClass());

	@Override
	public void notify(DelegateTask delegateTask) {
		String taskId = delegateTask.getId();
		String procInstId = delegateTask.getProcessInstanceId();
		HistoryService historyService = delegateTask.getExecution()
				.getEngineServices().getHistoryService();
		// The history record is found by task id alone, and singleResult expects at most one
		// match.
		Date endTime = historyService.createHistoricTaskInstanceQuery()
				.taskId(taskId).singleResult().getEndTime();
		// End time may still be null here, in which case the current time is used as the completion time.
		if (endTime == null) {
			endTime = new Date();
		}
		// The pattern yyyyMMdd HH:mm:ss gives eight date digits, a space, then 24-hour time with
		// seconds.
		String endDate = DateUtil.dateToString(endTime, "yyyyMMdd HH:mm:ss");
		TaskService taskService = new TaskService();
		List<WFTaskInfo> wfTaskInfoList = taskService
				.queryWFTaskInfoByTaskIdAndProcInstId(taskId, procInstId);
		// With no matching record, nothing is updated or logged. With several, only the first one
		// returned is changed.
		if (!wfTaskInfoList.isEmpty()) {
			WFTaskInfo wfTaskInfo = wfTaskInfoList.get(0);
			wfTaskInfo.setEndDate(endDate);
			taskService.update(wfTaskInfo);
			logger.log("UserTask:{} was completed ", new Object[] { delegateTask.getName()});
		}
	}
}
