/*
 * Hands out a fresh ClearOsZqzhInfoService on each call, so callers never share one service or its
 * wrapped model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsZqzhInfoFactory;

public class ClearOsZqzhInfoFactory implements IClearOsZqzhInfoFactory {

	@Override
	public Object getNewInstance() {
		return new ClearOsZqzhInfoService();
	}

}
