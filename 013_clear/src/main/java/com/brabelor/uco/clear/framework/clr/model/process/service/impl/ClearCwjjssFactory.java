/*
 * Returns a new ClearCwjjssService from every getNewInstance call, typed as Object, so the caller
 * must cast it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearCwjjssFactory;

/**
 * <p>外汇基金交收清算接口清算模块</p>
 * 需要清算的模块均可继承该接口实现
 */
public class ClearCwjjssFactory implements IClearCwjjssFactory {

	@Override
	public Object getNewInstance() {
		return new ClearCwjjssService();
	}

	

}
