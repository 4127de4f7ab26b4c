/*
 * Forwards insert, delete-all and a String query to one SenceCountDao, which is built on the
 * shared pool and also stored as the inherited dao. queryByCondition first sets the service's
 * menuId from paraMap and then runs the inherited query.
 */
package com.brabelor.uco.pool.flowability.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.flowability.dao.SenceCountDao;
import com.brabelor.uco.pool.flowability.dao.SenceCountSqlBuilder;
import com.brabelor.uco.pool.flowability.service.ISenceCountService;

import java.util.HashMap;
import java.util.List;

public class SenceCountService extends ServiceBus<SenceCountService> implements ISenceCountService {

    SenceCountDao senceCountDao = null;

    public SenceCountService() {
        senceCountDao = new SenceCountDao(DbPoolFactory.getInstance().getPool(), new SenceCountSqlBuilder());
        dao = senceCountDao;
    }


    @Override
    public String insertApply(List<BasePojo> pojoList) throws Exception {
        return senceCountDao.insertApply(pojoList);
    }

    @Override
    public String deleteAllData() throws Exception {
        return senceCountDao.deleteAllData();
    }


    @Override
    public QueryRes queryByCondition(HashMap<String, Object> paraMap) {
        // Example: a paraMap that maps bussiType to any non-null value gives purchasecount, while
        // an absent key or a null value gives sencecount. menuId is an instance field, so it is
        // reassigned on every call.
        if (paraMap.get("bussiType") == null) {
            menuId = "sencecount";
        }else {
            menuId = "purchasecount";
        }
        // The unchanged paraMap goes to the inherited implementation once menuId has been set.
        return super.queryByCondition(paraMap);
    }
    @Override
    public String querySenceCount() {
        return senceCountDao.querySenceCount();
    }
}
