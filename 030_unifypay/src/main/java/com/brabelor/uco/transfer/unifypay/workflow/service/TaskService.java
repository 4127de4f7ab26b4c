/*
 * Task query service that reads workflow tasks through a TaskDao and packs them into QueryRes
 * objects for list screens. Each query method follows the same path: fetch tasks by date range,
 * filter them with processWFTaskInfoByRights, copy them into a BasePojo list, then add the menu's
 * column header, display conversion, status text and menuId. Errors are logged rather than thrown,
 * except in getWFTask. A failure before the QueryRes exists gives null, and a later failure gives
 * a QueryRes marked "Fault".
 */
package com.brabelor.uco.transfer.unifypay.workflow.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.service.ServiceAssistance;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.service.ITaskService;
import com.brabelor.uco.transfer.unifypay.workflow.dao.TaskDao;
import com.brabelor.uco.transfer.unifypay.workflow.dao.TaskSqlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类的功能描述: 任务业务处理类
 */
public class TaskService extends ServiceBus<TaskService> implements ITaskService {

	public TaskService() {
		// The inherited dao field is set to a TaskDao here, and every method casts it back to
		// TaskDao, so these methods depend on this assignment.
		dao = new TaskDao(DbPoolFactory.getInstance().getPool(),
				new TaskSqlBuilder());
	}
	
	public String queryDataTotal(HashMap<String, Object> paraMap){
		int count = 0;
		try {
			// If counting fails, the message is logged and the initial 0 is returned as "0", so
			// callers cannot tell a failure from an empty result.
			count = ((TaskDao) dao).queryCount(paraMap);
		} catch (Exception e) {
			logger.log(e.getMessage());
		} 
		return String.valueOf(count);
	}

	public QueryRes getWFTaskInfosByDate(String startdate, String enddate) {
		QueryRes queryRes = null;
		try {
			//获取工作流任务表中的任务数据
			List<WFTaskInfo> taskInfos = ((TaskDao) dao).getWFTaskInfosByDate(
					startdate, enddate,"",null,false);
			queryRes = new QueryRes();
			// Rights filtering runs after the QueryRes is created, so a failure while filtering
			// returns a QueryRes marked "Fault". A failure in the fetch above returns null.
			taskInfos = ((TaskDao)dao).processWFTaskInfoByRights(taskInfos);
			List<BasePojo> basePojos = new ArrayList<BasePojo>();
			for (WFTaskInfo taskInfo : taskInfos) {
				((List) basePojos).add(taskInfo);
			}
			queryRes.setDataList(basePojos);
			// 设置表头
			queryRes.setHeadKeyList(ServiceAssistance.getListHead(this.menuId));
			// 设置转译
			this.setShowConvertAssemble(queryRes);
			queryRes.setOperRes("Success");
			queryRes.setMenuId(this.menuId);
			return queryRes;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			if (queryRes != null) {
				queryRes.setOperRes("Fault");
			}
		}
		return queryRes;

	}

	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
		QueryRes queryRes = null;
		try {
			String degree = "";
			if(paraMap.containsKey("DEGREE")){
				// BEGINDATE and ENDDATE must be present in paraMap. If either is missing, toString
				// throws before queryRes is created, the error is logged and null is returned.
				// DEGREE is optional and defaults to an empty string.
				degree = paraMap.get("DEGREE").toString();
			}
			//获取工作流任务表中的任务数据
			List<WFTaskInfo> taskInfos = ((TaskDao) dao).getWFTaskInfosByDate(
					paraMap.get("BEGINDATE").toString(), paraMap.get("ENDDATE").toString(),
							degree,page,true);
			queryRes = new QueryRes();
			taskInfos = ((TaskDao)dao).processWFTaskInfoByRights(taskInfos);
			List<BasePojo> basePojos = new ArrayList<BasePojo>();
			for (WFTaskInfo taskInfo : taskInfos) {
				((List) basePojos).add(taskInfo);
			}
			queryRes.setDataList(basePojos);
			// 设置表头
			queryRes.setHeadKeyList(ServiceAssistance.getListHead(this.menuId));
			
			if(page==null){
				page = new PageInation();
			}else{
				// A caller-supplied page gets its total from the filtered result; without a page a
				// fresh PageInation is attached.
				page.setTotalNum(taskInfos.size());
			}
			
			
			queryRes.setPage(page);
			// 设置转译
			this.setShowConvertAssemble(queryRes);
			queryRes.setOperRes("Success");
			queryRes.setMenuId(this.menuId);
			return queryRes;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			if (queryRes != null) {
				queryRes.setOperRes("Fault");
			}
		}
		return queryRes;

	}
	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap) {
		QueryRes queryRes = null;
		try {
			String degree = "";
			if(paraMap.containsKey("DEGREE")){
				degree = paraMap.get("DEGREE").toString();
			}
			//获取工作流任务表中的任务数据
			List<WFTaskInfo> taskInfos = ((TaskDao) dao).getWFTaskInfosByDate(
					paraMap.get("BEGINDATE").toString(), paraMap.get("ENDDATE").toString(),
					degree,null,true);
			// Unlike the paged overload, filtering happens before the QueryRes is created, so a
			// failure here returns null instead of a "Fault" result. No page is attached.
			taskInfos = ((TaskDao)dao).processWFTaskInfoByRights(taskInfos);
			queryRes = new QueryRes();
			List<BasePojo> basePojos = new ArrayList<BasePojo>();
			for (WFTaskInfo taskInfo : taskInfos) {
				((List) basePojos).add(taskInfo);
			}
			queryRes.setDataList(basePojos);
			// 设置表头
			queryRes.setHeadKeyList(ServiceAssistance.getListHead(this.menuId));
			// 设置转译
			this.setShowConvertAssemble(queryRes);
			queryRes.setOperRes("Success");
			queryRes.setMenuId(this.menuId);
			return queryRes;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			if (queryRes != null) {
				queryRes.setOperRes("Fault");
			}
		}
		return queryRes;
		
	}

	public List<String> getCalendarValuesByDate(String startdate, String enddate) {
		List<String> values = null;
		try {
			// Returns null when the DAO call fails, not an empty list.
			values = ((TaskDao) dao).getCalendarValuesByDate(startdate, enddate);
		} catch (Exception e) {
			logger.log(e.getMessage());
		} 
		return values;
	}

	public List<WFTaskInfo> getWFTask(String processCode,	List<String> businessKeys) {
		// No try block here, so DAO exceptions reach the caller.
		return ((TaskDao) dao).getWFTask(processCode,businessKeys);
	}


}
