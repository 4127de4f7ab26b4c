/*
 * Offers read access to dispatch plans by delegating each call to a DispatchDao built from the
 * DbPoolFactory pool and a DispatchSqlBuilder. The two getAllDispatchPlan overloads differ only in
 * the criteria map passed to getAllEnablePlan, and the getKeyConvertMap overloads pass through to
 * getPlanKeyValue with or without a key list.
 */
package com.brabelor.uco.workflow.schedulingscheme.admin;

import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.workflow.schedulingscheme.dao.DispatchDao;
import com.brabelor.uco.workflow.schedulingscheme.dao.DispatchSqlBuilder;
import com.brabelor.uco.workflow.support.schedulingscheme.dataservice.pojo.DispatchPlan;

import java.util.HashMap;
import java.util.List;

public class DispatchManagerAdmin {

	private DispatchDao dispDao = new DispatchDao(DbPoolFactory.getInstance()
			.getPool(), new DispatchSqlBuilder());

	/**
	 * 获取指定用户的所有启用调度方案
	 * 
	 * @return List 返回记录集
	 */
	public List<DispatchPlan> getAllDispatchPlan(String userCode) throws ServiceException {
		HashMap<String,Object> map = new HashMap<String,Object>();
		// Only this one key goes into the map, so the user code is the sole criterion sent.
		map.put("userCode", userCode);
		// The raw List cast retypes the DAO result as List<DispatchPlan> without checking
		// elements, so a wrong element type fails only where an element is read.
		return (List<DispatchPlan>) (List) dispDao.getAllEnablePlan(map);
	}
	
	/**
	 * 获取指定编号的调度方案
	 * 
	 * @return
	 */
	public DispatchPlan getDispatchPlan(String planCode) throws ServiceException {
		return dispDao.getDispatchPlan(planCode);
	}
	
	/**
	 * 获取所有启用的调度方案
	 * 
	 * @return List 返回记录集
	 */
	public List<DispatchPlan> getAllDispatchPlan() throws ServiceException {
		// An empty map carries no userCode, unlike the overload above.
		HashMap<String,Object> map = new HashMap<String,Object>();
		return (List<DispatchPlan>) (List) dispDao.getAllEnablePlan(map);
	}
	/**
	 * 获取调度方案的主编码和值
	 * 
	 * @return
	 */
	public HashMap<String, String> getKeyConvertMap() throws ServiceException {
		return dispDao.getPlanKeyValue();
	}

	/**
	 * 获取调度方案的主编码和值
	 * 
	 * @param listKeys
	 * @return
	 */
	public HashMap<String, String> getKeyConvertMap(List<String> listKeys)
			throws ServiceException {
		return dispDao.getPlanKeyValue(listKeys);
	}
}
