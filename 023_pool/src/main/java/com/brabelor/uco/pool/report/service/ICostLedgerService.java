package com.brabelor.uco.pool.report.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * <p>Title: ICostLedgerService</p>
 * <p>Description: 成本分类账 </p>
 */
public interface ICostLedgerService extends IServiceBus {
}
