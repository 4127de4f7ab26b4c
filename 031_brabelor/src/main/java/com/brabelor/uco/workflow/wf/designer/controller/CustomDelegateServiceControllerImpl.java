/*
 * Serves the registered custom delegate models by forwarding to the ICustomDelegateService held by
 * the base controller, without filtering or changing the result.
 */
package com.brabelor.uco.workflow.wf.designer.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.framework.workflow.register.CustomDelegateModel;
import com.brabelor.uco.workflow.support.wf.designer.controller.ICustomDelegateServiceController;
import com.brabelor.uco.workflow.support.wf.designer.service.ICustomDelegateService;

import java.util.List;

/**
 * @ClassName: CustomDelegateServiceControllerImpl
 */
public class CustomDelegateServiceControllerImpl extends AbstractBaseController<ICustomDelegateService> implements ICustomDelegateServiceController {

	@Override
	public List<CustomDelegateModel> queryCustomDelegate() {
		// Returns exactly what the service returns, empty or not.
		return this.getService().queryCustomDelegate();
	}
	
}
