/*
 * Adds no methods; it joins ICopyAbleFun and IDataService into one contract under
 * RestfulSupported.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.mvc.ICopyAbleFun;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

@RestfulSupported
public interface IExpSettCopyService extends ICopyAbleFun, IDataService {

}
