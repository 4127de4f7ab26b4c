/*
 * Creates a new ClearJZTaTradeService on each call, typed as Object so the caller must cast it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearJZTaTradeFactory;

public class ClearJZTaTradeFactory implements IClearJZTaTradeFactory {
	@Override
	public Object getNewInstance() {
		return new ClearJZTaTradeService();
	}
}
