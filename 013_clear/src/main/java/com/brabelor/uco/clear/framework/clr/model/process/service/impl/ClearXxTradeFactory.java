/*
 * Unlike the other factories here, returns a new ClearXxTrade model directly rather than a service
 * wrapped around one.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearXxTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.ClearXxTrade;

public class ClearXxTradeFactory implements IClearXxTradeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearXxTrade();
	}
}
