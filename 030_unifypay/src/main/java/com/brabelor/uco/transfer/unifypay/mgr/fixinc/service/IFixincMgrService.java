/*
 * Service contract for fixinc management, adding nothing beyond IServiceBus.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fixinc.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IFixincMgrService extends IServiceBus
{
	
}
