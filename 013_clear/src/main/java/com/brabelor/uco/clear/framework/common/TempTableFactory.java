/*
 * Gives out a new TempTableService on each call, typed as Object, so callers must cast it.
 */
package com.brabelor.uco.clear.framework.common;

import com.brabelor.uco.clear.api.common.ITempTableFactory;

public class TempTableFactory implements ITempTableFactory {

	@Override
	public Object getNewInstance() {
		return new TempTableService();
	}

}
