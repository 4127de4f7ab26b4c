/*
 * Creates a new ClearSecBaseService, and with it a new ClearSecBase model, each time it is asked.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearSecBaseFactory;

public class ClearSecBaseFactory implements IClearSecBaseFactory {

	@Override
	public Object getNewInstance() {
		return new ClearSecBaseService();
	}

}
