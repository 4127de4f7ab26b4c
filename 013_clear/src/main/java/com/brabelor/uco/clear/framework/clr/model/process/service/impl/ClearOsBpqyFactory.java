/*
 * Hands out a new ClearOsBpqyService on each call rather than reusing one.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsBpqyFactory;

public class ClearOsBpqyFactory implements IClearOsBpqyFactory {

	@Override
	public Object getNewInstance() {
		return new ClearOsBpqyService() ;
	}

}
