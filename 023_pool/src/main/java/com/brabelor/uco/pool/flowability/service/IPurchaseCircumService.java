/*
 * Declares one extra detail query on top of IServiceBus, which takes a parameter map and returns a
 * QueryRes.
 */
package com.brabelor.uco.pool.flowability.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;

public interface IPurchaseCircumService  extends IServiceBus{
	
	public QueryRes queryPurchaseCircumDetail(HashMap<String, Object> paraMap) throws Exception ;
}
