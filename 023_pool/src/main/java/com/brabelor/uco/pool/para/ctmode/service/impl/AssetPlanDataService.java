/*
 * Exposes asset plan data through IAssetPlanDataService by passing lookups to one AssetPlanAdmin
 * instance that the service keeps for its whole life. Lookups by code, lists filtered by type and
 * key conversion maps all go straight to the admin. Any exception from those calls is rethrown as
 * a ServiceException that wraps it.
 */
package com.brabelor.uco.pool.para.ctmode.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.pool.para.ctmode.admin.AssetPlanAdmin;
import com.brabelor.uco.pool.support.dataservice.IAssetPlanDataService;

import java.util.HashMap;
import java.util.List;

public class AssetPlanDataService implements IAssetPlanDataService {
	/**
	 * Created along with the service and shared by every delegating method, so all calls go
	 * through the same admin.
	 */
	private AssetPlanAdmin admin = new AssetPlanAdmin();

	/**
	 * Unlike the other delegating methods, this one lets exceptions from the admin pass through
	 * without wrapping them.
	 */
	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		return this.admin.getAllDataList();
	}

	public QueryRes getDataListRes() throws ServiceException {
		return null;
	}

	public <K extends BasePojo> K getDataByCode(String dataCode)
			throws ServiceException {
		return null;
	}

	public String getMenuId() {
		return null;
	}

	public void setMenuId(String menuId) {
	}

	public <K extends BasePojo> K getPojoByCode(String code)
			throws ServiceException {
		// Catching Exception also catches runtime exceptions, so those failures also reach callers
		// as a ServiceException built from the original.
		try {
			return this.admin.getDataByCode(code);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}

	public <K extends BasePojo> List<K> getDataListByTypes(String[] types)
			throws ServiceException {
		try {
			return this.admin.getDataListByTypes(types);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}

	public QueryRes getQueryResByTypes(String[] types) throws ServiceException {
		return null;
	}

	public <K extends BasePojo> List<K> getDataListByKeys(String[] keys)
			throws ServiceException {
		return null;
	}

	public QueryRes getQueryResByKeys(String[] keys) throws ServiceException {
		return null;
	}

	public HashMap<String, String> getKeyConvertMap() throws ServiceException {
		try {
			return this.admin.getKeyConvertMap();
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}

	public HashMap<String, String> getKeyConvertMap(List<String> listKey)
			throws ServiceException {
		try {
			return this.admin.getKeyConvertMap(listKey);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}
}
