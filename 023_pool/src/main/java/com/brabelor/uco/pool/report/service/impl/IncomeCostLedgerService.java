/*
 * Gives the income cost ledger service an IncomeCostLedgerDao created from the shared
 * DbPoolFactory pool without an SQL builder. That DAO becomes the inherited dao, so ServiceBus
 * methods carry out all of the service's queries.
 */
package com.brabelor.uco.pool.report.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.report.dao.IncomeCostLedgerDao;
import com.brabelor.uco.pool.report.service.IIncomeCostLedgerService;

/**
 * <p>Title: IncomeCostLedgerService</p>
 */
public class IncomeCostLedgerService extends ServiceBus<IncomeCostLedgerService> implements IIncomeCostLedgerService {
    private IncomeCostLedgerDao incomeCostLedgerDao = null;
    public IncomeCostLedgerService() {
        incomeCostLedgerDao = new IncomeCostLedgerDao(DbPoolFactory.getInstance().getPool(), null);
        this.dao = incomeCostLedgerDao;
    }
}
