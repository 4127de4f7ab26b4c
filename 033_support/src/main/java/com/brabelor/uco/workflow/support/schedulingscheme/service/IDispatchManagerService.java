/*
 * Declares the business operations on dispatch plans behind a service bus. It covers listing
 * enabled plan items, querying plans with their sub-items and detail items, checking whether a
 * plan exists or is enabled, and mapping plans to function codes, asset codes and viewing users.
 * It also covers notification and saving asset relations and detail items. Most methods take a
 * plan code and report failure through ServiceException.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchItem;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public interface IDispatchManagerService extends IServiceBus{

	/**
	 * This is the only method declared without a checked exception.
	 */
	List<DispatchItem> getAllEnablePlanInfo();

	QueryRes getAllPlan()throws ServiceException;

	DispatchManager getPlanInfo(String planCode) throws ServiceException;

	QueryRes getPlanSubItems(String planCode) throws ServiceException;

	QueryRes getPlanSubDetailItems(String funCode,String itemCode,String planCode)throws ServiceException;

	QueryRes getSubItems(String planCode,String portCode,String resultId) throws ServiceException;

	/**
	 * A LinkedHashMap keeps keys in insertion order, so callers see entries in the order the
	 * implementation added them.
	 */
	LinkedHashMap<String, List<String>> getAutoExecuteItems(String planCode) throws ServiceException;

	/**
	 * Both the existence check and the enable check return a String rather than a boolean, so the
	 * values they can return are defined by the implementation.
	 */
	String checkPlanExist(String planCode) throws ServiceException;

	String checkPlanEnable(String planCode) throws ServiceException;

	List<DispatchManager> getFunCodeByPlan(String planCode) throws ServiceException;

	String updatePlanToTask(DispatchManager dm) throws ServiceException;

	HashMap<String, String> getPortCodeByPlan(String planCode) throws ServiceException;

	HashMap<String, String> getViewUserByPlan(String portCode) throws ServiceException;

	List<String> getExeUserStr(DispatchItem dm) throws ServiceException;

	/**
	 * This method and the two save methods below declare the broad Exception, so callers must
	 * handle more than ServiceException.
	 */
	String messageNotie(String portName,List<String> list) throws Exception;

	String savePortRela(List<String> addCode, String planCode) throws Exception;

	String saveDetailItems(HashMap<String, String> alterNativetype, DispatchItem planDetail) throws Exception;

}
