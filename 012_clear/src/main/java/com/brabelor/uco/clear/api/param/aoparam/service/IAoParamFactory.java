package com.brabelor.uco.clear.api.param.aoparam.service;

import com.brabelor.uco.clear.api.IBaseServiceFactory;

/**
 * 功能说明：清算
 */
public interface IAoParamFactory extends IBaseServiceFactory {

}
