/*
 * Returns a new ClearKJHLTZTradeService on each call, typed as Object for the caller to cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearKJHLTZTradeFactory;

public class ClearKJHLTZTradeFactory implements IClearKJHLTZTradeFactory
{
	@Override
	public Object getNewInstance() {
		return new ClearKJHLTZTradeService();
	}
}
