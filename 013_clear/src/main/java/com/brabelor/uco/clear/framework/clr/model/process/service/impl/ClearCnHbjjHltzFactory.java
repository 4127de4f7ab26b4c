/*
 * Each getNewInstance call returns a new ClearCnHbjjHltzService, as an Object that the caller
 * casts.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearCnHbjjHltzFactory;

public class ClearCnHbjjHltzFactory implements IClearCnHbjjHltzFactory {

	@Override
	public Object getNewInstance() {
		return new ClearCnHbjjHltzService();
	}

}
