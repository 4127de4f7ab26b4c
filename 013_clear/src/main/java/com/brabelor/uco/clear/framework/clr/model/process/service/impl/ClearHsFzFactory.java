/*
 * Builds a new ClearHsFzService on every call, returned as Object for the caller to cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearFzTradeFactory;

public class ClearHsFzFactory implements IClearFzTradeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearHsFzService();
	}
}
