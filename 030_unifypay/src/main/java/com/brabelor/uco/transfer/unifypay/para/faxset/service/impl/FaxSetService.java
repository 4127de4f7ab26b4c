/*
 * Wires a database pool and a FaxSetSqlBuilder into a FaxSetDao, then installs that DAO as the
 * ServiceBus dao. All inherited service calls then run through it.
 */
package com.brabelor.uco.transfer.unifypay.para.faxset.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.faxset.dao.FaxSetDao;
import com.brabelor.uco.transfer.unifypay.para.faxset.dao.FaxSetSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.faxset.service.IFaxSetService;

public class FaxSetService extends ServiceBus<IFaxSetService> implements IFaxSetService {
    private FaxSetDao faxDao = null;

    /**
     * Declares Exception, so a failure while getting the pool or building the DAO propagates to
     * whoever creates the service.
     */
    public FaxSetService() throws Exception {
        faxDao = new FaxSetDao(DbPoolFactory.getInstance().getPool(), new FaxSetSqlBuilder());
        super.dao = faxDao;
    }

}
