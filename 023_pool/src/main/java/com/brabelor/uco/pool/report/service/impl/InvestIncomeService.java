/*
 * Sets up the investment income analysis service. An InvestIncomeDao on the shared database pool,
 * with a null SQL builder, becomes the inherited dao, so behaviour comes from ServiceBus working
 * through that DAO.
 */
package com.brabelor.uco.pool.report.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.report.dao.InvestIncomeDao;
import com.brabelor.uco.pool.report.service.IInvestIncomeService;

/**
 * <p>Title: InvestIncomeService</p>
 * <p>Description: 投资收益分析表 </p>
 */
public class InvestIncomeService extends ServiceBus<InvestIncomeService> implements IInvestIncomeService {
    private InvestIncomeDao investIncomeDao = null;
    public InvestIncomeService() {
        investIncomeDao = new InvestIncomeDao(DbPoolFactory.getInstance().getPool(), null);
        this.dao = investIncomeDao;
    }
}
