/*
 * Returns a new ClearOsETFTaghService on each call, each with its own model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFTaghFactory;

public class ClearOsETFTaghFactory implements IClearOsETFTaghFactory {

	@Override
	public Object getNewInstance() {
		return new ClearOsETFTaghService() ;
	}

}
