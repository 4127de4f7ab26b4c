/*
 * One operation that queries fund stock from a parameter map and returns a string.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;

public interface IQueryFundStockService extends IServiceBus {

	String queryFundStock(HashMap<String, Object> params);

}
