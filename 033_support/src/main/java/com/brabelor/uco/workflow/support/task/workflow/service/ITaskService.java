/*
 * Service-bus contract with two lookups: workflow task information for a from/to date pair as a
 * QueryRes, and calendar values for a user up to a date.
 */
package com.brabelor.uco.workflow.support.task.workflow.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.List;

public interface ITaskService extends IServiceBus {
    //根据传入的时间范围，从任务 流程那里获取 任务信息
     QueryRes getWFTaskInfosByDate(String dateFrom,String dateTo);
     //根据时间范围，从交易日那里获取交易日信息
    List<String> getCalendarValuesByDate(String userCode,String dateTo);






}
