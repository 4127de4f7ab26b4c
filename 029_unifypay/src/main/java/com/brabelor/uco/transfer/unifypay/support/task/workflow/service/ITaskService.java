/*
 * Declares the task queries this service bus exposes: two lookups over a begin and end date, one
 * returning a QueryRes and one a string list, and a lookup of WFTaskInfo records by group and
 * association codes.
 */
package com.brabelor.uco.transfer.unifypay.support.task.workflow.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.WFTaskInfo;

import java.util.List;

public interface ITaskService extends IServiceBus {
	public QueryRes getWFTaskInfosByDate(String beginDate, String endDate);
	
	public List<String> getCalendarValuesByDate(String beginDate, String endDate);
    
	public List<WFTaskInfo> getWFTask(String groupId, List<String> associationCodes);
}
