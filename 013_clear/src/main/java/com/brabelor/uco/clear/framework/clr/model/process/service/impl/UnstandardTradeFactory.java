/*
 * Creates a fresh UnstandardTradeService on each call, typed as Object so callers must cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IUnstandardTradeFactory;

public class UnstandardTradeFactory implements IUnstandardTradeFactory {

	@Override
	public Object getNewInstance() {
		return new UnstandardTradeService();
	}

}
