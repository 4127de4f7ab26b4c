/*
 * Supplies a new ClearSjsLofcnTradeService on every call, each holding its own ClearSjsLofcnTrade
 * model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearSjsLofcnTradeFactory;

public class ClearSjsLofcnTradeFactory implements IClearSjsLofcnTradeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearSjsLofcnTradeService();
	}

}
