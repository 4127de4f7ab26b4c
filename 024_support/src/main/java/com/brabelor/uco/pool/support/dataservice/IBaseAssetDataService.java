/*
 * Inherits all three framework data service contracts (plain, control, key-convert) in one type
 * and declares nothing further.
 */
package com.brabelor.uco.pool.support.dataservice;

import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;

public interface IBaseAssetDataService extends IDataService, IControlDataService, IKeyConvertDataService {
	
}
