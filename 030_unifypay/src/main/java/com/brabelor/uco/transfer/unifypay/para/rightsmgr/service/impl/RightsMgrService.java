/*
 * Serves rights configuration by passing each call to one RightsMgrDao: building a permission tree
 * for a user and post, reading product and post maps, switching rights on or off, reporting that
 * state and listing permitted products.
 */
package com.brabelor.uco.transfer.unifypay.para.rightsmgr.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.rightsmgr.dao.RightsMgrDao;
import com.brabelor.uco.transfer.unifypay.para.rightsmgr.dao.RightsMgrSqlBuilder;
import com.brabelor.uco.transfer.unifypay.support.service.IRightsMgrService;

import java.util.List;
import java.util.Map;

public class RightsMgrService extends ServiceBus<RightsMgrService> implements IRightsMgrService {

    private RightsMgrDao serviceDao = null;

    public RightsMgrService() {
        // The DAO uses the shared pool from DbPoolFactory and is also set as super.dao, so
        // inherited ServiceBus methods such as insert go through it.
        serviceDao = new RightsMgrDao(DbPoolFactory.getInstance().getPool(),
                new RightsMgrSqlBuilder());
        super.dao = this.serviceDao;
    }

    public QueryRes createTree(String c_USER_CODE, String c_POST_CODE) {
        QueryRes queryRes = new QueryRes();
        queryRes.setDataList(serviceDao.createTree(c_USER_CODE, c_POST_CODE));
        // Rows are tagged with menu id itemTree.
        queryRes.setMenuId("itemTree");
        return queryRes;
    }

    @Override
    public String updateById(List<BasePojo> basepojoList) {
        serviceDao.deleteRightsMgr(basepojoList);
        // Existing rows for the beans are deleted first; the text returned by insert then has
        // INF-000001 replaced with INF-000006.
        return super.insert(basepojoList).replace("INF-000001", "INF-000006");
    }

    public Map<String, String> getPortMap() {
        return serviceDao.getPortMap();
    }

    public Map<String, String> getPostMap() {
        return serviceDao.getPostMap();
    }

    public String setEnable(String c_DV_ENABLE) {
        return serviceDao.setEnable(c_DV_ENABLE);
    }

    public String getRightsState() {
        return serviceDao.getRightsState();
    }

    public List<String> getProducts(String c_USER_CODE, String c_POST_CODE) {
        return serviceDao.getProducts(c_USER_CODE, c_POST_CODE);
    }

    
    
}
