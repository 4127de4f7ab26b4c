/*
 * Creates a new ClearNewStockInfoTradeService on each call, returned as Object so the caller must
 * cast it before use.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearNewStockInfoTradeFactory;

public class ClearNewStockInfoTradeFactory implements IClearNewStockInfoTradeFactory {

	@Override
	public Object getNewInstance() {
		return  new ClearNewStockInfoTradeService();
	}
	

}
