/*
 * Declares the data-layer contract for dispatch plans: @GenericPojo binds it to DispatchPlan, it
 * inherits control and key-conversion operations, and it adds a lookup by plan code.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.dataservice.service;

import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.workflow.support.schedulingscheme.dataservice.pojo.DispatchPlan;

import java.util.List;

@GenericPojo(pojo = DispatchPlan.class)
public interface IDispatchManagerDataService extends IControlDataService,IKeyConvertDataService {

	/**
	 * Returns a list rather than a single plan, so callers must cope with zero or several matches,
	 * and failures arrive as ServiceException.
	 */
	List<DispatchPlan> getAllDispatchPlan(String planCode) throws ServiceException;

}
