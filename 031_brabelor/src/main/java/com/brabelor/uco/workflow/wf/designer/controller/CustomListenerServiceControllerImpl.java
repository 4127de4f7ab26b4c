/*
 * Serves the registered custom listener models by forwarding to the ICustomListenerService held by
 * the base controller, without filtering or changing the result.
 */
package com.brabelor.uco.workflow.wf.designer.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.framework.workflow.register.CustomListenerModel;
import com.brabelor.uco.workflow.support.wf.designer.controller.ICustomListenerServiceController;
import com.brabelor.uco.workflow.support.wf.designer.service.ICustomListenerService;

import java.util.List;

/**
 * @ClassName: CustomListenerServiceControllerImpl
 */
public class CustomListenerServiceControllerImpl extends AbstractBaseController<ICustomListenerService> implements ICustomListenerServiceController {

	@Override
	public List<CustomListenerModel> queryCustomListener() {
		// Returns exactly what the service returns, empty or not.
		return this.getService().queryCustomListener();
	}
	
}
