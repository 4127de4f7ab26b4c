/*
 * Unlike the neighbouring factories, getNewInstance returns a ClearBloomber model object directly
 * rather than a service that wraps one. A new object is created on every call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearBloomberFactory;
import com.brabelor.uco.clear.framework.clr.model.ClearBloomber;

public class ClearBloomberFactory implements IClearBloomberFactory {

	@Override
	public Object getNewInstance() {
		return new ClearBloomber();
	}
	
	
}
