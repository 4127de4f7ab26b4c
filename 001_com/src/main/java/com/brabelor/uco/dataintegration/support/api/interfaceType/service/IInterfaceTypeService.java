/*
 * Declares the REST-exposed service contract for InterfaceType records and adds no methods of its
 * own: its operations all come from the three extended framework interfaces, and @GenericPojo
 * binds them to InterfaceType.
 */
package com.brabelor.uco.dataintegration.support.api.interfaceType.service;

import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.api.interfaceType.pojo.InterfaceType;

@GenericPojo(pojo = InterfaceType.class)
@RestfulSupported
public interface IInterfaceTypeService extends IServiceBus, IKeyConvertDataService, IControlDataService {

}
