/*
 * Adds no methods of its own to the service bus contract it extends.
 */
package com.brabelor.uco.pool.report.feestandbook.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IFeeStandBookService extends IServiceBus {

	
	
}
