/*
 * Creates a separate ClearOsETFJsmxService on every call, never a shared one.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFJsmxFactory;

public class ClearOsETFJsmxFactory implements IClearOsETFJsmxFactory {

	@Override
	public Object getNewInstance() {
		return new ClearOsETFJsmxService() ;
	}

}
