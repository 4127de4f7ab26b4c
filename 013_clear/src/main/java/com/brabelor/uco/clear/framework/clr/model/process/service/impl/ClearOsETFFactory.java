/*
 * Gives each caller a new ClearOsETFService with its own ClearOsETF model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFFactory;

public class ClearOsETFFactory implements IClearOsETFFactory {

	@Override
	public Object getNewInstance() {
		return new ClearOsETFService() ;
	}

}
