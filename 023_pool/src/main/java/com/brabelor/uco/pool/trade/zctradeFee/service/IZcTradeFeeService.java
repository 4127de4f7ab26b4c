/*
 * Marks the trade fee service type; it adds nothing beyond IServiceBus.
 */
package com.brabelor.uco.pool.trade.zctradeFee.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface  IZcTradeFeeService extends IServiceBus {}
