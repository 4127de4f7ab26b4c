package com.brabelor.uco.pool.support.dataservice;

import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;

/**
 * Inherits the plain, control and key-convert data service contracts together and adds no members
 * of its own.
 */
public interface ITradeModeDataService extends IDataService, IControlDataService, IKeyConvertDataService {

}
