/*
 * Returns a new ClearYhjzqhgService on every call, so callers never share its ClearYhjzqhg model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearYhjzqhgFactory;

/**
 * 银行间交易清算回购处理工厂类
 */
public class ClearYhjzqhgFactory implements IClearYhjzqhgFactory {

	@Override
	public Object getNewInstance() {
		return new ClearYhjzqhgService();
	}

}
