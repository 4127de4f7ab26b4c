/*
 * Hands out a new ClearLlhhTradeService on each call, typed as Object so callers must cast it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearLlhhTradeFactory;

public class ClearLlhhTradeFactory implements IClearLlhhTradeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearLlhhTradeService();
	}

}
