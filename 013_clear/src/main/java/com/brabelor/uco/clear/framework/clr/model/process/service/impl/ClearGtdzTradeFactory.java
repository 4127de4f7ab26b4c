/*
 * Creates a fresh ClearGtdzTradeService on each call, returned as Object so callers must cast it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearGtdzTradeFactory;

public class ClearGtdzTradeFactory implements IClearGtdzTradeFactory {
	@Override
	public Object getNewInstance() {
		return new ClearGtdzTradeService();
	}
}
