/*
 * Creates a new ClearOsBillTradeInfoService per call, so each caller gets a service and model that
 * no one else holds.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsBillTradeInfoFactory;

public class ClearOsBillTradeInfoFactory implements IClearOsBillTradeInfoFactory {

	/**
	 * 获得实例
	 */
	@Override
	public Object getNewInstance() {
		return new ClearOsBillTradeInfoService() ;
	}

}
