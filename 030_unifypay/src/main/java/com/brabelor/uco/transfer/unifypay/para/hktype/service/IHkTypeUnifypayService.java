/*
 * Declares two service calls: add a type record from a code and a name, and fetch a map from type
 * code to id.
 */
package com.brabelor.uco.transfer.unifypay.para.hktype.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.Map;

public interface IHkTypeUnifypayService extends IServiceBus{
	
	/**
	 * 写入托管资金账户类型
	 * @param ieCode
	 * @param ieName
	 * @return
	 */
	public String insertHkType(String ieCode, String ieName);

	/**
	 * 查以银行托管资金账户类型为code，Id为值的map
	 * @return
	 */
	public Map<String, String> queryTypeForBosera();
	
}
