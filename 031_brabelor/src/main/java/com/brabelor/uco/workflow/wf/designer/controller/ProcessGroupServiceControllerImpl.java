/*
 * Forwards process-group requests to the IProcessGroupService returned by the inherited
 * getService(). The three query methods hand the caller's parameter map to the service and turn
 * its QueryRes into a RestfulQueryResult of ProcessGroup with the inherited queryResToT.
 * verifyHasProcess returns the service's String unchanged.
 */
package com.brabelor.uco.workflow.wf.designer.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.workflow.support.wf.designer.controller.IProcessGroupServiceController;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessGroup;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcessGroupService;

import java.util.HashMap;

public class ProcessGroupServiceControllerImpl extends AbstractBaseServiceBusController<ProcessGroup, IProcessGroupService> implements IProcessGroupServiceController {
	@Override
	public RestfulQueryResult<ProcessGroup> getProcessGroupA(HashMap<String, Object> param) {
		QueryRes res = getService().getProcessGroupA(param);
		return queryResToT(res);
	}

	@Override
	public RestfulQueryResult<ProcessGroup> getProcessGroupData(HashMap<String, Object> processgroup) {
		QueryRes res = getService().getProcessGroupData(processgroup);
		return queryResToT(res);
	}

	/**
	 * The map goes to the service as given; this controller reads none of its keys, so which
	 * entries matter is set entirely by the service.
	 */
	@Override
	public String verifyHasProcess(HashMap<String, Object> processGroup) {
		return getService().verifyHasProcess(processGroup);
	}

	@Override
	public RestfulQueryResult<ProcessGroup> getProcessGroupAByUserRight(HashMap<String, Object> param) {
		QueryRes res = getService().getProcessGroupAByUserRight(param);
		return queryResToT(res);
	}
}
