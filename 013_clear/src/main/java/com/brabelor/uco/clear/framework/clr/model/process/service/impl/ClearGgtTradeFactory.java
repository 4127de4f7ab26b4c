/*
 * Returns a new ClearGgtTradeService from each getNewInstance call, as an Object that the caller
 * casts.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearGgtTradeFactory;

/**
 * <p>港股通清算模块</p>
 * 需要清算的模块均可继承该接口实现
 */
public class ClearGgtTradeFactory implements IClearGgtTradeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearGgtTradeService();
	}

	

}
