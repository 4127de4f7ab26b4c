/*
 * Returns a new ClearAccrDefeService from each getNewInstance call, typed only as Object, so
 * callers must cast it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearAccrDefeFactory;

/**
 * <p>清算模块</p>
 * 需要清算的模块均可继承该接口实现
 */
public class ClearAccrDefeFactory implements IClearAccrDefeFactory {

	@Override
	public Object getNewInstance() {
		return new ClearAccrDefeService();
	}

	

}
