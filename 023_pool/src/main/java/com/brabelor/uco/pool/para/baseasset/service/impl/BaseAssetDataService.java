/*
 * Adapts BaseAssetAdmin to the IBaseAssetDataService contract. The full-list, single-code, by-type
 * and key-conversion lookups pass straight to one admin object and cast its results to whatever
 * BasePojo subtype the caller asks for. Exceptions from the admin in getPojoByCode and both
 * getKeyConvertMap overloads are rethrown wrapped in ServiceException.
 */
package com.brabelor.uco.pool.para.baseasset.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.pool.para.baseasset.admin.BaseAssetAdmin;
import com.brabelor.uco.pool.support.dataservice.IBaseAssetDataService;

import java.util.HashMap;
import java.util.List;

public class BaseAssetDataService implements IBaseAssetDataService {
	/**
	 * One admin instance is created with each data service object and shared by every delegating
	 * method below.
	 */
	private BaseAssetAdmin admin = new BaseAssetAdmin();

	@SuppressWarnings("unchecked")
	@Override
	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		// The cast is unchecked, so a caller that picks the wrong K gets a ClassCastException
		// later, where an element is used, not here.
		return (List<K>) admin.getAllDataList();
	}

	@Override
	public QueryRes getDataListRes() throws ServiceException {
		return null;
	}

	@Override
	public <K extends BasePojo> K getDataByCode(String dataCode)
			throws ServiceException {
		return null;
	}

	@Override
	public String getMenuId() {
		return null;
	}

	@Override
	public void setMenuId(String menuId) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public <K extends BasePojo> K getPojoByCode(String pojoCode)
			throws ServiceException {
		BasePojo bp = null;
		try {
			bp = admin.getDataByCode(pojoCode);
		} catch (Exception e) {
			// Any exception from the admin lookup is wrapped in ServiceException with the original
			// kept as the cause.
			throw new ServiceException(e);
		}
		// The cast to K checks nothing at runtime, so a null result from the admin is returned as
		// null.
		return (K) bp;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <K extends BasePojo> List<K> getDataListByTypes(String[] types)
			throws ServiceException {
		return (List<K>) admin.getDataListByTypes(types);
	}

	@Override
	public QueryRes getQueryResByTypes(String[] types) throws ServiceException {
		return null;
	}

	@Override
	public <K extends BasePojo> List<K> getDataListByKeys(String[] keys)
			throws ServiceException {
		return null;
	}

	@Override
	public QueryRes getQueryResByKeys(String[] keys) throws ServiceException {
		return null;
	}

	@Override
	public HashMap<String, String> getKeyConvertMap() throws ServiceException {
		// The empty map is replaced by the admin's result on success and is never returned on
		// failure, because the catch rethrows.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		try {
			hashMap = admin.getKeyConvertMap();
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return hashMap;
	}

	@Override
	public HashMap<String, String> getKeyConvertMap(List<String> listKey)
			throws ServiceException {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		try {
			hashMap = admin.getKeyConvertMap(listKey);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return hashMap;
	}
}
