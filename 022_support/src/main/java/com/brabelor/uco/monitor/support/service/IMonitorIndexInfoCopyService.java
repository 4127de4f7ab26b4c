/*
 * Declares no methods of its own; it only combines ICopyAbleFun and IDataService.
 */
package com.brabelor.uco.monitor.support.service;

import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.mvc.ICopyAbleFun;

public interface IMonitorIndexInfoCopyService extends ICopyAbleFun, IDataService {

}
