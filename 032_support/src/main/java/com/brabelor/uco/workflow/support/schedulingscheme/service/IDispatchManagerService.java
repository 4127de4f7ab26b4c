/*
 * Declares the operations on scheduling plans. These enable or disable a plan, check that it
 * exists or is enabled, and read its information, sub-items, detail items, ports, viewers and
 * executing users. Other members save port relations, detail items and task-event links, turn a
 * plan into task metadata, and fire event-driven tasks. Most queries return framework QueryRes
 * objects or String-keyed maps. The declared exceptions differ by member: some throw
 * ServiceException, some any Exception, and some none.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchItem;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManager;
import com.brabelor.uco.workflow.support.task.pojo.TaskEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract interface IDispatchManagerService extends IServiceBus {
	/**
	 * Enabling and disabling declare the broad Exception rather than ServiceException, so a caller
	 * must catch or rethrow the general checked type.
	 */
	public abstract String enableDispatch(String sPlanCode)
			throws Exception;

	public abstract String disableDispatch(String sPlanCode)
			throws Exception;
			
	public abstract List<DispatchItem> getAllEnablePlanInfo();
	
	public abstract QueryRes getAllPlan() throws ServiceException;

	public abstract DispatchManager getPlanInfo(String sPlanCode)
			throws ServiceException;

	public abstract QueryRes getPlanSubItems(String sPlan)
			throws ServiceException;

	public abstract QueryRes getPlanSubDetailItems(String sPlanCode, String sPlanMeta, String sFuncode)
			throws ServiceException;

	public abstract QueryRes getSubItems(String sObject, String sItem,
			String sPort) throws ServiceException;

	/**
	 * The LinkedHashMap return type keeps its keys in insertion order, so a caller iterating it
	 * sees them in the order the implementation added them.
	 */
	public abstract LinkedHashMap< String , List< String > > getAutoExecuteItems(String sPlan)
			throws ServiceException;

	/**
	 * Both checks return a String rather than a boolean, so a caller must compare the returned
	 * value itself.
	 */
	public abstract String checkPlanExist(String sPlanCode)
			throws ServiceException;

	public abstract String checkPlanEnable(String sPlan)
			throws ServiceException;

	public abstract List<DispatchManager> getFunCodeByPlan(String sPlan)
			throws ServiceException;

	public abstract String updatePlanToTask(DispatchManager dispatchManager)
			throws ServiceException;

	public abstract HashMap<String, String> getPortCodeByPlan(String sPlan)
			throws ServiceException;

	public abstract HashMap<String, String> getPortCodeByUserAndPost(
			String sUser, String sPortList) throws ServiceException;

	public abstract HashMap<String, String> getViewUserByPlan(String sPlanCode)
			throws ServiceException;

	public abstract List<String> getExeUserStr(DispatchItem dispatchItem)
			throws ServiceException;

	public abstract String messageNotie(String sUser, List<String> listUserID)
			throws Exception;

	public abstract String savePortRela(List<String> listPort, String sPlancode)
			throws Exception;

	public abstract String saveDetailItems(
			HashMap< String , String > detailList2Save, DispatchItem dispatchItem)
			throws Exception;

	public abstract List<String> getExeUserByPlanAndFun(String sPlan,
			String sFuncode) throws Exception;

	public abstract List<BasePojo> getPlanSubItemList(String sPlanCode)
			throws ServiceException;

	/**
	 * This lookup and the item-code variant declare no checked exception, unlike
	 * getPlanSubItemList, so a failure can reach the caller only as an unchecked exception.
	 */
	public abstract List<BasePojo> getDispatchManagerByPlanCode(String sPlanCode);

	public abstract String getNextExecTime(String sPlanCode);

	public abstract List<BasePojo> getDispatchManagerByPlanCodeAndItemCode(
			String sPlanCode, String sItemCode);

	/**
	 * Produces the same TaskMeta type that BaseTask holds through setTaskMeta.
	 */
	public abstract TaskMeta gainTaskMetaByDispatchManager(
			DispatchManager paramDispatchManager);

	public abstract HashMap<String, String> getTaskEventInfo()
			throws ServiceException;

	public abstract String savePlanTaskEvent(List<String> selectedTaskEventList,
			String taskCode, String isEventTrigger) throws ServiceException;

	/**
	 * Declares no checked exception, so a failure while firing the task comes back either through
	 * the returned String or as an unchecked exception. The ports arrive as an array, not a List.
	 */
	public abstract String fireEventTask(String[] sPortSelArray, Date dDate,
			TaskEvent taskEvent, String sOrderCreateUser);

	public abstract HashMap<String, String> getLinkedTaskEventInfo(
			String taskCode) throws ServiceException;

	public abstract List<String> getEventTaskInfoMap(TaskEvent task)
			throws ServiceException;
}
