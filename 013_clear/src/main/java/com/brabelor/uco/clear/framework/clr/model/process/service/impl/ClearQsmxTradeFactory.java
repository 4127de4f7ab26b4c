package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearQsmxTradeFactory;

public class ClearQsmxTradeFactory implements IClearQsmxTradeFactory {

	/**
	 * Returns a new service per call, each with its own model.
	 */
	@Override
	public Object getNewInstance() {
		return new ClearQsmxTradeService();
	}
}
