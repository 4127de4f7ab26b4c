/*
 * Implements the flow analysis service by handing every call to a single FlowAnalysisDao, which is
 * built on the shared database pool. The constructor also stores that DAO in the inherited dao
 * field. As a result, the operations inherited from ServiceBus and the two interface methods all
 * work against the same DAO instance.
 */
package com.brabelor.uco.pool.flowability.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.flowability.dao.FlowAnalysisDao;
import com.brabelor.uco.pool.flowability.dao.FlowAnalysisSqlBuilder;
import com.brabelor.uco.pool.flowability.service.IFlowAnalysisService;

import java.util.HashMap;

public class FlowAnalysisService extends ServiceBus<FlowAnalysisService> implements IFlowAnalysisService {

    FlowAnalysisDao flowAnalysisDao = null;

    public FlowAnalysisService() {
        flowAnalysisDao = new FlowAnalysisDao(DbPoolFactory.getInstance().getPool(), new FlowAnalysisSqlBuilder());
        dao = flowAnalysisDao;
    }

    @Override
    public QueryRes queryFlowAnalysisDetail(HashMap<String, Object> paraMap) throws Exception {
        QueryRes queryRes = flowAnalysisDao.queryFlowAnalysisDetail(paraMap);
        // Runs the DAO result through the inherited setShowConvertAssemble step before returning
        // the same QueryRes object.
        setShowConvertAssemble(queryRes);
        return queryRes;
    }

    @Override
    public String getMaxConfirmDate(String portCode) throws Exception {
        return flowAnalysisDao.getMaxConfirmDate(portCode);
    }
}
