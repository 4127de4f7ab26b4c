/*
 * Serves asset-trade records to the pool's data-service lookup by delegating to a single
 * AssetAdmin. Only the full list, the pojo lookup by code, the list by types and the key-convert
 * map for given keys reach the admin; the other members return null or do nothing.
 */
package com.brabelor.uco.pool.trade.assettrade.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.pool.support.dataservice.IAssetTradeDataService;
import com.brabelor.uco.pool.trade.assettrade.admin.AssetAdmin;

import java.util.HashMap;
import java.util.List;

public class AssetTradeDataService implements IAssetTradeDataService {
	
	/**
	 * Created with this object and used by every delegating call.
	 */
	private AssetAdmin admin = new AssetAdmin();

	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		// The cast is unchecked, so a K that does not match what the admin returns fails only
		// later, as a ClassCastException where elements are read.
		return (List<K>)admin.getAllDataList();
	}

	public QueryRes getDataListRes() throws ServiceException {
		return null;
	}

	public <K extends BasePojo> K getDataByCode(String dataCode)	throws ServiceException {
		return null;
	}

	public String getMenuId() {
		return null;
	}

	public void setMenuId(String menuId) {

	}

	public <K extends BasePojo> K getPojoByCode(String pojoCode) throws ServiceException {
		try{
			// Any exception from the admin is wrapped in ServiceException here and in
			// getKeyConvertMap(List); getDataList and getDataListByTypes let theirs pass through
			// unwrapped.
			return (K)admin.getDataByCode(pojoCode);
		}catch(Exception e){
			throw new ServiceException(e);
		}
	}

	public <K extends BasePojo> List<K> getDataListByTypes(String[] dataTypes)
			throws ServiceException {
		return (List<K>)admin.getDataListByTypes(dataTypes);
	}

	public QueryRes getQueryResByTypes(String[] dataTypes)
			throws ServiceException {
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
		return null;
	}

	public HashMap<String, String> getKeyConvertMap(List<String> listKey) throws ServiceException {
		try{
			return admin.getKeyConvertMap(listKey);
		}catch(Exception e){
			throw new ServiceException(e);
		}
	}

}
