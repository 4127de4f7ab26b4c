/*
 * Each getNewInstance call returns a new CjylZhjxInfoService, so no service state is shared
 * between callers.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.ICjylZhjxInfoFactory;

public class CjylZhjxInfoFactory implements ICjylZhjxInfoFactory {

	@Override
	public Object getNewInstance() {
		return new CjylZhjxInfoService();
	}
	
}
