/*
 * Answers debt base info lookups for the data-service contract by passing them to a
 * DebtBaseInfoAdmin that each instance creates for itself. The full list, the list filtered by
 * types, the lookup by code and the key conversion map are the calls that reach the admin. The
 * code lookup and the key map wrap any exception from the admin in ServiceException. The two list
 * methods call the admin with no wrapper, so its results and exceptions reach the caller as they
 * are.
 */
package com.brabelor.uco.pool.secinfo.debtinfo.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.pool.secinfo.debtinfo.admin.DebtBaseInfoAdmin;
import com.brabelor.uco.pool.support.dataservice.IDebtBaseInfoDataService;

import java.util.HashMap;
import java.util.List;

public class DebtBaseInfoDataService implements IDebtBaseInfoDataService {
	
	/**
	 * Each DebtBaseInfoDataService owns its own admin, created with the object and never replaced.
	 */
	private DebtBaseInfoAdmin admin = new DebtBaseInfoAdmin();

	@Override
	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		return admin.getAllDataList();
	}

	@Override
	public QueryRes getDataListRes() throws ServiceException {
		return null;
	}

	@Override
	public <K extends BasePojo> K getDataByCode(String dataCode) throws ServiceException {
		return null;
	}

	@Override
	public String getMenuId() {
		return null;
	}

	@Override
	public void setMenuId(String menuId) {}

	@Override
	public <K extends BasePojo> K getPojoByCode(String pojoCode) throws ServiceException {
		// Catching Exception here turns every failure, checked or unchecked, into the declared
		// ServiceException.
		try {
			return admin.getDataByCode(pojoCode);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	@Override
	public <K extends BasePojo> List<K> getDataListByTypes(String[] types) throws ServiceException {
		// The types array goes to the admin as given, so any handling of null or empty arrays is
		// left to the admin.
		return admin.getDataListByTypes(types);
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

	@Override
	public HashMap<String, String> getKeyConvertMap() throws ServiceException {
		return null;
	}

	@Override
	public HashMap<String, String> getKeyConvertMap(List<String> listKey) throws ServiceException {
		try {
			// Failures are wrapped the same way as in getPojoByCode.
			return admin.getKeyConvertMap(listKey);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

}
