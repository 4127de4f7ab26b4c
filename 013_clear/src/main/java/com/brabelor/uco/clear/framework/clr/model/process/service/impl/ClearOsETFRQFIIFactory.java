/*
 * Returns a new ClearOsETFRQFIIService per call, each wrapping its own model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFRQFIIFactory;

public class ClearOsETFRQFIIFactory implements IClearOsETFRQFIIFactory {

	@Override
	public Object getNewInstance() {
		return new ClearOsETFRQFIIService() ;
	} 

}
