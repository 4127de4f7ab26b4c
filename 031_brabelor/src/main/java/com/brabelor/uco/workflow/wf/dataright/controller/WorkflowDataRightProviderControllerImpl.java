/*
 * Exposes the workflow data-right provider through the service-bus controller base by forwarding
 * each call to the IWorkflowDataRightProvider from getService. Request value objects are unpacked
 * into the plain arguments the provider expects. Results pass back unchanged, including null.
 */
package com.brabelor.uco.workflow.wf.dataright.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;
import com.brabelor.framework.api.restful.base.vo.RestFulDataRightCodesParamVo;
import com.brabelor.framework.api.restful.base.vo.RestFulDataRightDimensionVo;
import com.brabelor.framework.api.restful.base.vo.RestFulDataRightTypeCodesParamVo;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;
import com.brabelor.uco.workflow.support.wf.dataright.IWorkflowDataRightProvider;
import com.brabelor.uco.workflow.support.wf.dataright.controller.IWorkflowDataRightProviderController;

import java.util.HashMap;
import java.util.List;

public class WorkflowDataRightProviderControllerImpl extends AbstractBaseServiceBusController<DataRight, IWorkflowDataRightProvider> implements IWorkflowDataRightProviderController {

	@Override
	public List<DataRight> query() {
		return this.getService().query();
	}

	@Override
	public List<DataRight> queryByDimension(RestFulDataRightDimensionVo dimensionVo) {
		// Only the dimension type and custom parameters are taken from the request object.
		return this.getService().queryByDimension(dimensionVo.getDimensionType(), dimensionVo.getCustomParam());
	}

	@Override
	public List<DataDimension> queryDataDimensions() {
		return this.getService().queryDataDimensions();
	}

	@Override
	public List<DataRight> query(RestFulDataRightCodesParamVo dataRightParam) {
		// Copies the codes list into an array of equal size to fit the provider's String[]
		// parameter; a null list throws NullPointerException before the provider is reached.
		return this.getService().query(dataRightParam.getCodes().toArray(new String[dataRightParam.getCodes().size()]), dataRightParam.getCustomParam());
	}

	@Override
	public List<DataRight> queryByDimension(RestFulDataRightTypeCodesParamVo dataRightParam) {
		// Same list-to-array unpacking as above, with the dimension type passed alongside.
		return this.getService().queryByDimension(dataRightParam.getDimensionType(), dataRightParam.getCodes().toArray(new String[dataRightParam.getCodes().size()]),
				dataRightParam.getCustomParam());
	}

	@Override
	public HashMap<String, String> queryConditions() {
		return this.getService().queryConditions();
	}

	@Override
	public List<DataRight> query(HashMap<String, String> customParam) {
		// The map is passed through as given, with no null check.
		return this.getService().query(customParam);
	}
}
