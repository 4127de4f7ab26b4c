/*
 * Declares a data-service interface for HkType records, bound to that class by the GenericPojo
 * annotation, which combines the control and key-conversion data-service contracts and adds no
 * methods of its own.
 */
package com.brabelor.uco.transfer.support.dataservice;

import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.uco.transfer.support.pojo.HkType;

@GenericPojo(pojo = HkType.class)
public interface IHkTypeDataService extends IControlDataService,IKeyConvertDataService {

}
