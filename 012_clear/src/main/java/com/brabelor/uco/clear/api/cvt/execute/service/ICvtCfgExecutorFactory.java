package com.brabelor.uco.clear.api.cvt.execute.service;

import com.brabelor.uco.clear.api.IBaseServiceFactory;

/**
 * 功能说明：清算
 */
public interface ICvtCfgExecutorFactory extends IBaseServiceFactory {

}
