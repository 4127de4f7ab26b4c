/*
 * Returns a new ClearOsBBHService on every call, each with its own ClearOsBBH model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsBBHFactory;

public class ClearOsBBHFactory implements IClearOsBBHFactory {

	@Override
	public Object getNewInstance() {
		return new ClearOsBBHService() ;
	}

}
