/*
 * Exposes AssetPlanDao reads to callers, each method delegating directly and casting results to a
 * type parameter chosen by the caller.
 */
package com.brabelor.uco.pool.para.ctmode.admin;

import com.brabelor.framework.api.common.co.BaseAdmin;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.para.ctmode.dao.AssetPlanDao;
import com.brabelor.uco.pool.para.ctmode.dao.AssetPlanSqlBuilder;

import java.util.HashMap;
import java.util.List;

public class AssetPlanAdmin extends BaseAdmin {
	private AssetPlanDao assetPlanDao = null;

	public AssetPlanAdmin() {
		// Each admin instance builds its own DAO over the shared pool from DbPoolFactory.
		this.assetPlanDao = new AssetPlanDao(DbPoolFactory.getInstance().getPool(), new AssetPlanSqlBuilder());
	}

	@SuppressWarnings("unchecked")
	public <T extends BasePojo> List<T> getAllDataList() throws ServiceException {
		// The cast is unchecked, so if T is not AssetPlan or a supertype, the ClassCastException
		// appears later, when the caller reads an element.
		return (List<T>) this.assetPlanDao.getAllDataList();
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, String> getKeyConvertMap(List<String> listKey) throws Exception {
		// Codes with no matching row are simply absent from the returned map.
		return this.assetPlanDao.getKeyConvertMap(listKey);
	}
	
	public HashMap<String, String> getKeyConvertMap() throws Exception {
		return this.assetPlanDao.getKeyConvertMap();
	}

	@SuppressWarnings("unchecked")
	public <T extends BasePojo> List<T> getDataListByTypes(String[] types) throws Exception {
		return (List<T>) this.assetPlanDao.getDataListByTypes(types);
	}

	@SuppressWarnings("unchecked")
	public <T extends BasePojo> T getDataByCode(String pojoCode) {
		// Yields null when no row has the given code.
		return (T) this.assetPlanDao.getDataByCode(pojoCode);
	}

}
