/*
 * Returns a new ClearGfjxTradeService from each getNewInstance call, typed only as Object, so the
 * caller must cast it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearGfjxTradeFactory;

/**
 * <p>股票借贷模块</p>
 * 需要清算的模块均可继承该接口实现
 */
public class ClearGfjxTradeFactory implements IClearGfjxTradeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearGfjxTradeService();
	}

	

}
