/*
 * Returns a new AoParamService on every getNewInstance call, typed as Object to satisfy the
 * factory interface.
 */
package com.brabelor.uco.clear.framework.param.aoparam;

import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;

/**
 * 创建参数服务对象的工厂类
 *
 */
public class AoParamFactory implements IAoParamFactory {

	public Object getNewInstance() {
		return new AoParamService();
	}

}
