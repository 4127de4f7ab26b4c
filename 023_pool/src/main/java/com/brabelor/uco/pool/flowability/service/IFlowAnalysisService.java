/*
 * Declares the flow analysis service on top of IServiceBus: a detail query taking a parameter map,
 * and a string lookup taking a port code.
 */
package com.brabelor.uco.pool.flowability.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;

public interface IFlowAnalysisService extends IServiceBus {

	public QueryRes queryFlowAnalysisDetail(HashMap<String, Object> paraMap) throws Exception ;
	
	public String getMaxConfirmDate(String portCode) throws Exception ;
}
