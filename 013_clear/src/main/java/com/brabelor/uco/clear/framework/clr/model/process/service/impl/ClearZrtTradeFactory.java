/*
 * Creates a new ClearZrtTradeService each time, typed as Object for the caller to cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearZrtTradeFactory;

public class ClearZrtTradeFactory implements IClearZrtTradeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearZrtTradeService();
	}

}
