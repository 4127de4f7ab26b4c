/*
 * Supplies a new ClearOsGzhgTradeService on each call instead of a shared instance.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsGzhgTradeFactory;

public class ClearOsGzhgTradeFactory implements IClearOsGzhgTradeFactory {

	/**
	 * 获得实例
	 */
	@Override
	public Object getNewInstance() {
		return new ClearOsGzhgTradeService() ;
	}

}
