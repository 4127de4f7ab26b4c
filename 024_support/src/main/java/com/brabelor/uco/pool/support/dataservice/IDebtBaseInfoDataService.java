/*
 * Combines the framework's three data service contracts so one reference reaches all their
 * operations; it adds none of its own.
 */
package com.brabelor.uco.pool.support.dataservice;

import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;

public interface IDebtBaseInfoDataService extends IDataService, IControlDataService, IKeyConvertDataService {

}
