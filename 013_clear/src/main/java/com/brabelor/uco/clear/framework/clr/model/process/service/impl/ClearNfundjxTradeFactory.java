/*
 * Supplies a new ClearNfundjxTradeService on each call, so callers never share a service or its
 * wrapped model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearNfundjxTradeFactory;

public class ClearNfundjxTradeFactory implements IClearNfundjxTradeFactory {

	/**
	 * 获得实例
	 */
	@Override
	public Object getNewInstance() {
		return new ClearNfundjxTradeService() ;
	}

}
