package com.brabelor.uco.pool.report.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * <p>Title: IInvestIncomeService</p>
 * <p>Description: 投资收益分析表 </p>
 */
public interface IInvestIncomeService extends IServiceBus {

}
