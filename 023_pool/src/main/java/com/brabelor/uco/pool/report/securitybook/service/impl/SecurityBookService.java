/*
 * Serves the securities bookkeeping report. The constructor builds a SecurityBookDao on the shared
 * database pool and puts it in the inherited dao field. queryByCondition pairs the column headers
 * registered under the securityBook key with the rows the DAO returns for the given parameters.
 * queryCount supplies a total through the same DAO.
 */
package com.brabelor.uco.pool.report.securitybook.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.report.securitybook.dao.SecurityBookDao;
import com.brabelor.uco.pool.report.securitybook.dao.SecurityBookSqlBuilder;
import com.brabelor.uco.pool.report.securitybook.service.ISecurityBookService;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Title: SecurityBookService</p>
 * <p>Description: 有价证券簿记 </p>
 */
public class SecurityBookService extends ServiceBus<SecurityBookService> implements ISecurityBookService {
    private SecurityBookDao serviceDao = null;

    public SecurityBookService() {
        // Storing the DAO in this.dao too means inherited ServiceBus logic uses the same instance
        // this class calls through serviceDao.
        serviceDao = new SecurityBookDao(DbPoolFactory.getInstance().getPool(), new SecurityBookSqlBuilder());
        this.dao = serviceDao;
    }

    @Override
    public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
        QueryRes queryRes = new QueryRes();
        Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
        // Headers are read from PoolActivator's application context under securityBook, the same
        // key later set as the menu id, so the two must stay in step.
        List<HeadKey> headKeyList = context.getListHeadMap("securityBook").getHeadKeyList();
        List<BasePojo> dataList = serviceDao.queryDataConditionById(paraMap);
        queryRes.setMenuId("securityBook");
        queryRes.setHeadKeyList(headKeyList);
        queryRes.setDataList(dataList);
        // A failure while applying display conversions is printed and swallowed, so the caller
        // still gets a result whose menu id, headers and rows were already set.
        try {
            setShowConvertAssemble(queryRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryRes;
    }

    @Override
    protected int queryCount(HashMap<String, Object> paraMap) {
        return serviceDao.queryByConditionCount(paraMap);
    }
}
