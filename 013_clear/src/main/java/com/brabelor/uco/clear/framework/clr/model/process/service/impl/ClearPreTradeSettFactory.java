/*
 * Returns a new ClearPreTradeSettService on every call, so each caller gets its own
 * ClearPreTradeSett model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearPreTradeSettFactory;

public class ClearPreTradeSettFactory implements IClearPreTradeSettFactory {

	@Override
	public Object getNewInstance() {
		return new ClearPreTradeSettService();
	}

}
