/*
 * Returns a new ClearHJJYSTradeService on each call, typed as Object so the caller must cast it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearHJJYSTradeFactory;

public class ClearHJJYSTradeFactory implements IClearHJJYSTradeFactory{

	@Override
	public Object getNewInstance() {
		return new ClearHJJYSTradeService();
	}

}
