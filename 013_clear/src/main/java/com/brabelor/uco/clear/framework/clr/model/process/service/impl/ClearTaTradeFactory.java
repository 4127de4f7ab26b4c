/*
 * Returns a fresh ClearTaTradeService on each call; the caller receives it as Object.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearTaTradeFactory;

public class ClearTaTradeFactory implements IClearTaTradeFactory {

	@Override
	public Object getNewInstance() {
		 return new ClearTaTradeService();
	}

}
