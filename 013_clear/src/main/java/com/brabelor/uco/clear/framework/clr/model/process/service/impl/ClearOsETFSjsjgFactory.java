/*
 * Produces a new ClearOsETFSjsjgService on each call, so no service or model is shared.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFSjsjgFactory;

public class ClearOsETFSjsjgFactory implements IClearOsETFSjsjgFactory {

	/**
	 * 获取新的实例
	 */
	@Override
	public Object getNewInstance() {
		return new ClearOsETFSjsjgService() ;
	}

}
