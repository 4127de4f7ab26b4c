/*
 * Facade over a BaseAssetDao that is created once per instance on the shared pool, with a
 * BaseAssetSqlBuilder. Each method forwards directly to the DAO. The list and single-record
 * methods cast the DAO's result to whatever BasePojo subtype the caller binds to T. That cast is
 * unchecked, so a T other than BaseAsset fails only when the elements are used.
 */
package com.brabelor.uco.pool.para.baseasset.admin;

import com.brabelor.framework.api.common.co.BaseAdmin;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.para.baseasset.dao.BaseAssetDao;
import com.brabelor.uco.pool.para.baseasset.dao.BaseAssetSqlBuilder;

import java.util.HashMap;
import java.util.List;

public class BaseAssetAdmin extends BaseAdmin {
    /**
     * The single DAO that every method below delegates to.
     */
    private BaseAssetDao debtInfo = null;

    public BaseAssetAdmin() {
        debtInfo = new BaseAssetDao(DbPoolFactory.getInstance().getPool(),
                new BaseAssetSqlBuilder());
    }

    public <T extends BasePojo> List<T> getAllDataList() throws ServiceException {
        return (List<T>) debtInfo.getAllDataList();
    }

    public <T extends BasePojo> List<T> getDataListByTypes(String[] types) {
        return (List<T>) debtInfo.getDataListByTypes(types);
    }

    /**
     * Converts only the codes in listKey, whereas the no-argument overload below maps every row of
     * the builder's common query.
     */
    public HashMap<String, String> getKeyConvertMap(List<String> listKey) throws Exception {
        return debtInfo.getKeyConvertMap(listKey);
    }

    public <T extends BasePojo> T getDataByCode(String code) throws Exception {
        return (T) debtInfo.getDataByCode(code);
    }
    public HashMap<String, String> getKeyConvertMap() throws Exception {
        return debtInfo.getKeyConvertMap();
    }
}
