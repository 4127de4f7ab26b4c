/*
 * Exposes form-designer lookups as a service-bus controller over CustomFormInfo, passing each
 * request straight to the IFormDesignerService from getService.
 */
package com.brabelor.uco.workflow.wf.designer.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;
import com.brabelor.uco.workflow.support.wf.designer.controller.IFormDesignerServiceController;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormInfo;
import com.brabelor.uco.workflow.support.wf.designer.service.IFormDesignerService;

import java.util.List;

public class FormDesignerServiceControllerImpl extends AbstractBaseServiceBusController<CustomFormInfo, IFormDesignerService> implements IFormDesignerServiceController {

	@Override
	public List<String> getBundledProcessList(String formId) {
		// Lists the processes bound to the given form id; the argument and result pass through
		// unchecked.
		return this.getService().getBundledProcessList(formId);
	}

	@Override
	public CustomFormInfo GetFormByFormCode(String formCode) {
		// Looks up one form by its code; a miss returns whatever the service returns.
		return this.getService().GetFormByFormCode(formCode);
	}

	@Override
	public List<CustomFormInfo> findCustomFormInfoByFormIdAndName(String formId, String formName) {
		// Searches by form id and name together; both arguments are forwarded in the same order.
		return this.getService().findCustomFormInfoByFormIdAndName(formId,formName);
	}
}
