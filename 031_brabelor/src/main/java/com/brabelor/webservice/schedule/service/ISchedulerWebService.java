package com.brabelor.webservice.schedule.service;

import com.brabelor.uco.workflow.schedulingscheme.pojo.ScheduleResut;
import com.brabelor.uco.workflow.schedulingscheme.pojo.StartScheduleResult;

/**
 * Web-service entry points for scheduling. One method starts a schedule run, and the other queries
 * its result.
 */
public interface ISchedulerWebService {
	/**
	 * 启动排程
	 * @param yssCode
	 * @param param
	 * @return StartScheduleResult
	 */
	public StartScheduleResult startSchedule(String yssCode, String param) ;
	
	/**
	 * 查询排程结果 
	 * @param taskHandle
	 * @param param
	 * @return ScheduleResut
	 */
	public ScheduleResut queryReuslt(String taskHandle, String param);
}
