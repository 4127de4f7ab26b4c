package com.brabelor.uco.pool.report.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * <p>Title: IIncomeCostLedgerService</p>
 */
public interface IIncomeCostLedgerService extends IServiceBus {

}
