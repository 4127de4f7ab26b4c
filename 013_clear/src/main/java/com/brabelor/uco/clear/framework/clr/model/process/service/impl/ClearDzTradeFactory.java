/*
 * Each getNewInstance call returns a new ClearDzTradeService as an Object, which the caller is
 * expected to cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearDzTradeFactory;

/**
 * <p>电子基金接口清算模块</p>
 * 电子基金模块均可继承该接口实现
 */
public class ClearDzTradeFactory implements IClearDzTradeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearDzTradeService();
	}

	

}
