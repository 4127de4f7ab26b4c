/*
 * Service contract for setting a transfer's execution state by row id.
 */
package com.brabelor.uco.transfer.unifypay.mgr.db.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * 转账划款服务接口.
 */
public interface ITransferService extends IServiceBus {
	
	public String updateTransferCheckStatus(String id,String checkState);	
}
