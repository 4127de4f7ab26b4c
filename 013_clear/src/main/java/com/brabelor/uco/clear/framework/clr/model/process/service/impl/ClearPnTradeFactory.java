/*
 * Returns a new ClearPnTradeService, with its own ClearPnTrade model, on each call, and the caller
 * casts the Object.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearPnTradeFactory;

public class ClearPnTradeFactory implements IClearPnTradeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearPnTradeService();
	}
}
