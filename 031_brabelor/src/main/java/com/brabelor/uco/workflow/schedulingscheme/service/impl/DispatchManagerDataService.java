/*
 * Exposes dispatch plans through the generic data-service interface by passing the plan-list,
 * single-plan and key-conversion calls on to one DispatchManagerAdmin. The other lookups return
 * null and setMenuId does nothing, so callers get data only through the delegating methods.
 */
package com.brabelor.uco.workflow.schedulingscheme.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.workflow.schedulingscheme.admin.DispatchManagerAdmin;
import com.brabelor.uco.workflow.support.schedulingscheme.dataservice.pojo.DispatchPlan;
import com.brabelor.uco.workflow.support.schedulingscheme.dataservice.service.IDispatchManagerDataService;

import java.util.HashMap;
import java.util.List;

public class DispatchManagerDataService implements IDispatchManagerDataService {

	/**
	 * A single admin instance serves all calls on this object.
	 */
	private DispatchManagerAdmin admin = new DispatchManagerAdmin();
	@Override
	public List<DispatchPlan> getAllDispatchPlan(String userCode) throws ServiceException {
		// Plans are filtered by the given user code inside the admin.
		return admin.getAllDispatchPlan(userCode);
	}

	@Override
	public <K extends BasePojo> K getDataByCode(String dataCode) throws ServiceException {
		// Returns null for every code; single plans are available through getPojoByCode.
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		// The list of DispatchPlan is cast through a raw List to the caller's type K without
		// checking its elements.
		return (List<K>) (List) admin.getAllDispatchPlan();
	}

	@Override
	public QueryRes getDataListRes() throws ServiceException {
		return null;
	}

	@Override
	public String getMenuId() {
		return null;
	}

	@Override
	public void setMenuId(String menuId) {
		
	}

	@Override
	public HashMap<String, String> getKeyConvertMap() throws ServiceException {
		// The key-conversion map is built by the admin, over all keys or just the listed ones.
		return admin.getKeyConvertMap();
	}

	@Override
	public HashMap<String, String> getKeyConvertMap(List<String> listKeys) throws ServiceException {
		return  admin.getKeyConvertMap(listKeys);
	}
	
    @SuppressWarnings("unchecked")
    @Override
    public <K extends BasePojo> K getPojoByCode(String pojoCode) throws ServiceException {
        // The result is cast unchecked to the caller's type K.
        return (K) admin.getDispatchPlan(pojoCode);
    }

	@Override
	public <K extends BasePojo> List<K> getDataListByTypes(String[] types) throws ServiceException {
		return null;
	}

	@Override
	public QueryRes getQueryResByTypes(String[] types) throws ServiceException {
		return null;
	}

	@Override
	public <K extends BasePojo> List<K> getDataListByKeys(String[] keys) throws ServiceException {
		return null;
	}

	@Override
	public QueryRes getQueryResByKeys(String[] keys) throws ServiceException {
		return null;
	}

}
