/*
 * Produces a new ClearYhckService, each with its own ClearYhck model, whenever it is called.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearYhckFactory;

/**
 * 
 * 银行存款 服务工厂类
 *
 */
public class ClearYhckFactory implements IClearYhckFactory {

	@Override
	public Object getNewInstance() {
		return new ClearYhckService();
	}

}
