/*
 * Declares one query that takes a map of named conditions and returns a QueryRes with headers and
 * rows.
 */
package com.brabelor.uco.pool.para.feerelationexpand.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;

public interface IFeeRelationExpandService extends IServiceBus {
    
	public QueryRes queryRealDataByCondition(HashMap<String, Object> paraMap);
	
}
