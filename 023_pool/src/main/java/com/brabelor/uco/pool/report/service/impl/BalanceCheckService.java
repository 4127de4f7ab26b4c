/*
 * Backs the balance check report with a BalanceCheckDao on the shared database pool and no SQL
 * builder. It sets that DAO as the inherited dao, so every query runs through ServiceBus with it.
 */
package com.brabelor.uco.pool.report.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.report.dao.BalanceCheckDao;
import com.brabelor.uco.pool.report.service.IBalanceCheckService;

/**
 * <p>Title: BalanceCheckService</p>
 */
public class BalanceCheckService extends ServiceBus<BalanceCheckService> implements IBalanceCheckService {
    private BalanceCheckDao balanceCheckDao = null;
    public BalanceCheckService() {
        balanceCheckDao = new BalanceCheckDao(DbPoolFactory.getInstance().getPool(), null);
        this.dao = balanceCheckDao;
    }
}
