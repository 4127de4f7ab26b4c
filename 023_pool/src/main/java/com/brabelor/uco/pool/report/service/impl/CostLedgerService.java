/*
 * Builds a CostLedgerDao for the cost ledger on the pooled database connection, passing no SQL
 * builder. It stores the DAO in the inherited dao field, so ServiceBus answers every request
 * through it.
 */
package com.brabelor.uco.pool.report.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.report.dao.CostLedgerDao;
import com.brabelor.uco.pool.report.service.ICostLedgerService;

/**
 * <p>Title: CostLedgerService</p>
 * <p>Description: 成本分类账 </p>
 */
public class CostLedgerService extends ServiceBus<CostLedgerService> implements ICostLedgerService {
    private CostLedgerDao costLedgerDao = null;
    public CostLedgerService() {
        costLedgerDao = new CostLedgerDao(DbPoolFactory.getInstance().getPool(), null);
        this.dao = costLedgerDao;
    }
}
