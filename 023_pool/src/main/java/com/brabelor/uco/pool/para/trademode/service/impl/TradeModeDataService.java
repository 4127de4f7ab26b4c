/*
 * Serves trade-mode reference data through ITradeModeDataService by handing each call to one
 * TradeModeAdmin held by the instance. The list, single-code and key-conversion lookups go
 * straight to that admin. getPojoByCode and both getKeyConvertMap overloads wrap any exception
 * from the admin in ServiceException. getDataList and getDataListByTypes let the admin's
 * exceptions pass through unchanged.
 */
package com.brabelor.uco.pool.para.trademode.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.pool.para.trademode.admin.TradeModeAdmin;
import com.brabelor.uco.pool.support.dataservice.ITradeModeDataService;

import java.util.HashMap;
import java.util.List;

/**
 * @Title: TradeModeDataService
 * @Package: com.brabelor.uco.pool.para.trademode.service.impl
 * @Description: 交易方式DataService层
 */
public class TradeModeDataService implements ITradeModeDataService {

    /**
     * Created once per instance and shared by every delegating method below, so all lookups go
     * through the same admin object.
     */
    private TradeModeAdmin admin = new TradeModeAdmin();

    @Override
    public <K extends BasePojo> List<K> getDataList() throws ServiceException {
        // The result's element type is inferred from the caller's K, so a caller that picks the
        // wrong pojo type fails only when it reads the elements.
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
    public void setMenuId(String menuId) {

    }

    @Override
    public <K extends BasePojo> K getPojoByCode(String pojoCode) throws ServiceException {
        try {
            // Any failure, checked or unchecked, comes back as ServiceException, so callers handle
            // a single exception type for code lookups.
            return admin.getDataByCode(pojoCode);
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
    }

    @Override
    public <K extends BasePojo> List<K> getDataListByTypes(String[] types) throws ServiceException {
        // The types array goes to the admin unchanged, and the admin decides what null or empty
        // means.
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
        try {
            // Same wrapping as getPojoByCode, so callers only ever see ServiceException from key
            // conversion.
            return admin.getKeyConvertMap();
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
    }

    @Override
    public HashMap<String, String> getKeyConvertMap(List<String> listKey) throws ServiceException {
        try {
            // Passes the caller's key list to the admin unchanged and wraps any failure the same
            // way as the no-argument overload.
            return admin.getKeyConvertMap(listKey);
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
    }
}
