/*
 * Declares three operations on top of IServiceBus: bulk insert of a pojo list, deletion of all
 * data, and a parameterless String query.
 */
package com.brabelor.uco.pool.flowability.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

public interface ISenceCountService extends IServiceBus {
	
	public String insertApply(List<BasePojo> pojoList) throws Exception;

	public String deleteAllData() throws Exception;

	public String querySenceCount();
}
