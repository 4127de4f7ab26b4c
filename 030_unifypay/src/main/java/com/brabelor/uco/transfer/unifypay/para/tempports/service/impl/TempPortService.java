/*
 * Service for temporary port lookups: the constructor builds a TempPortDao on the pool from
 * DbPoolFactory with a TempPortSqlBuilder, and the class declares no methods beyond those of
 * ServiceBus.
 */
package com.brabelor.uco.transfer.unifypay.para.tempports.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.tempports.dao.TempPortDao;
import com.brabelor.uco.transfer.unifypay.para.tempports.dao.TempPortSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.tempports.service.ITempPortService;

public class TempPortService extends ServiceBus<TempPortService> implements ITempPortService {
    private TempPortDao portDao = null;
    public TempPortService(){
        portDao = new TempPortDao(DbPoolFactory.getInstance().getPool(),new TempPortSqlBuilder());
        // The inherited dao field and portDao then refer to the same DAO instance.
        dao = portDao;
    }
}
