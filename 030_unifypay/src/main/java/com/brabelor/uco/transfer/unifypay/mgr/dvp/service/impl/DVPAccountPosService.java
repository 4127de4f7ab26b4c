/*
 * Deprecated service that only wires a DVPAccountPosDao on the shared pool into the inherited dao
 * field, so the generic ServiceBus operations run against it.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.dvp.dao.DVPAccountPosDao;
import com.brabelor.uco.transfer.unifypay.mgr.dvp.dao.DVPAccountPosSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.dvp.service.IDVPAccountPosService;

/**
 * 描述:DvpAccountPos的服务接口实现类
 */
@Deprecated
public class DVPAccountPosService  extends ServiceBus<DVPAccountPosService> implements IDVPAccountPosService {

    /**
     * The field initializer runs before the constructor body, so the DAO already exists when it is
     * assigned to dao.
     */
    private DVPAccountPosDao serviceDao = new DVPAccountPosDao(DbPoolFactory.getInstance().getPool(),new DVPAccountPosSqlBuilder());
    public DVPAccountPosService(){
    	this.dao = serviceDao;
    }
}
