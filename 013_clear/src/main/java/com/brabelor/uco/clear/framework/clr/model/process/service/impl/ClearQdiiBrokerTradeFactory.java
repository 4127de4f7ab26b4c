/*
 * Builds a new ClearQdiiBrokerTradeService for each call, so no two callers share its
 * ClearQdiiBrokerTrade model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearQdiiBrokerTradeFactory;

public class ClearQdiiBrokerTradeFactory implements IClearQdiiBrokerTradeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearQdiiBrokerTradeService();
	}

}
