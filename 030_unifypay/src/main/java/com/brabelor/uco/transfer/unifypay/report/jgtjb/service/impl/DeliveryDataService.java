/*
 * Wires the delivery report service to its data access object at construction.
 */
package com.brabelor.uco.transfer.unifypay.report.jgtjb.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.report.jgtjb.dao.DeliveryDataDao;
import com.brabelor.uco.transfer.unifypay.report.jgtjb.dao.DeliveryDataSqlBuilder;
import com.brabelor.uco.transfer.unifypay.report.jgtjb.service.IDeliveryDataService;

public class DeliveryDataService extends ServiceBus<DeliveryDataService> implements IDeliveryDataService {

    private DeliveryDataDao serviceDao = null;

    public DeliveryDataService() throws Exception{
        // Builds the DAO over the DbPoolFactory pool with a DeliveryDataSqlBuilder and also stores
        // it in the inherited dao field; pool errors propagate from the constructor.
        serviceDao = new DeliveryDataDao(DbPoolFactory.getInstance().getPool(),new DeliveryDataSqlBuilder());
        this.dao = serviceDao;
    }
}
