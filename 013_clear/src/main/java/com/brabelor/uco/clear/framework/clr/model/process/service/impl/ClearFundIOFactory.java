/*
 * Creates a new ClearFundIOService on each getNewInstance call and returns it as an Object.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearFundIOFactory;

public class ClearFundIOFactory implements IClearFundIOFactory {


	@Override
	public Object getNewInstance() {
		return new ClearFundIOService();
	}
	
	
}
