package com.brabelor.uco.pool.report.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * <p>Title: IProductIncomeService</p>
 * <p>Description: 产品收益分析表 </p>
 */
public interface IProductIncomeService extends IServiceBus {
}
