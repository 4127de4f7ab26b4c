/*
 * Declares the same three method signatures as IHSCXService, but without per-method documentation.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

/**
 * 
 *	华宣通持仓查询接口
 */
public interface IHSTCCXService extends IServiceBus{
	/**
	 * Inserts a raw list of records for one exchange id.
	 */
	String insert(List recordsList, String exchangeId);
	String sendSzt( HashMap<String,Object> dataMap);
	String getTGHCode();
}
