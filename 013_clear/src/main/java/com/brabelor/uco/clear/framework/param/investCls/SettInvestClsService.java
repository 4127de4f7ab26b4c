/*
 * Exposes the investment-class temp-table operations through ISettInvestClsDataService. For each
 * call it creates a new SettInvestClsBuilderAdmin around the given BaseModel and delegates to it.
 * The query and menu methods from the interface return null, and setMenuId ignores its argument,
 * so callers get no data through them.
 */
package com.brabelor.uco.clear.framework.param.investCls;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.param.investCls.service.ISettInvestClsDataService;

import java.util.List;

public class SettInvestClsService implements ISettInvestClsDataService{

    /**
     * 数据导入到临时表，从成交数据中获取证券
     * @param model
     * @throws Exception
     */
    public void buildDataToTempTable(BaseModel model) throws Exception {
        SettInvestClsBuilderAdmin admin = new SettInvestClsBuilderAdmin(model);
        admin.buildDataToTempTable();
    }

    /**
     * 数据导入到临时表，从入参sql中获取数据
     * @param relaSql 入参sql
     * @throws Exception
     */
    public void insertParamBeforeConvertMap(BaseModel model ,StringBuffer relaSql) throws Exception {
        SettInvestClsBuilderAdmin admin = new SettInvestClsBuilderAdmin(model);
        // relaSql is passed straight through and becomes part of the SQL text, so it must meet the
        // builder's column and placeholder rules.
        admin.insertParamBeforeConvertMap(relaSql);
    }

    public void deleteParam(BaseModel model) throws Exception {
        SettInvestClsBuilderAdmin admin = new SettInvestClsBuilderAdmin(model);
        admin.deleteParam();
    }

    @Override
    public <K extends BasePojo> K getDataByCode(String dataCode) throws ServiceException {
        return null;
    }

    @Override
    public <K extends BasePojo> List<K> getDataList() throws ServiceException {
        return null;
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
}
