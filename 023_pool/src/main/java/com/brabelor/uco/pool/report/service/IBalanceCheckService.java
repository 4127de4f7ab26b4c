package com.brabelor.uco.pool.report.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * <p>Title: IBalanceCheckService</p>
 */
public interface IBalanceCheckService extends IServiceBus {

}
