/*
 * Declares the debt base info service contract, adding nothing beyond the IServiceBus operations
 * it inherits.
 */
package com.brabelor.uco.pool.secinfo.debtinfo.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IDebtBaseInfoService extends IServiceBus {
	
}
