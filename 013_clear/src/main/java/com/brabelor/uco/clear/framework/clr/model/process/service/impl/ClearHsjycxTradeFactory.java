/*
 * Returns a fresh ClearHsjycxTradeService on each call, typed as Object so callers must cast it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearHsjycxTradeFactory;

public class ClearHsjycxTradeFactory implements IClearHsjycxTradeFactory
{
	@Override
	public Object getNewInstance() {
		return new ClearHsjycxTradeService();
	}
}
