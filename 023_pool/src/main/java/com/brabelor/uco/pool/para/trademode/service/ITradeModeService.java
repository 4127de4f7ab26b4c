package com.brabelor.uco.pool.para.trademode.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * @Title: ITradeModeService
 * @Package: com.brabelor.uco.pool.para.trademode.service
 * @Description: 交易方式业务层接口层
 */
public interface ITradeModeService extends IServiceBus {
}
