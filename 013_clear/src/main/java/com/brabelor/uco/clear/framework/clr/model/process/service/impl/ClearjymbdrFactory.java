/*
 * Hands out a new ClearjymbdrService on each call, returned as Object that the caller must cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearjymbdrFactory;

public class ClearjymbdrFactory implements IClearjymbdrFactory {
	/***
	 * 获取jymbdr实例
	 */
	@Override
	public Object getNewInstance() {
		return new ClearjymbdrService();
	}

}
