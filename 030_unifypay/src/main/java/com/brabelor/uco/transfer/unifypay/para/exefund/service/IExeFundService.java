/*
 * Service contract for execution settings; both methods run the same condition query, one
 * returning framework pojos and the other the same rows cast to ExeFund.
 */
package com.brabelor.uco.transfer.unifypay.para.exefund.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.para.exefund.pojo.ExeFund;

import java.util.HashMap;
import java.util.List;

public interface IExeFundService extends IServiceBus {
	
	public List<BasePojo> getExeFundByCondition(HashMap<String, Object> paraMap);
	
	public List<ExeFund> getExeFundByCondition2(HashMap<String, Object> paraMap);
}
