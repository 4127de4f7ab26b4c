/*
 * Declares the process-group routes as JSON-over-POST calls that the framework sends to the
 * IProcessGroupService implementation named in the class annotation. Every parameter is a loosely
 * typed map, so key names and value types are not checked at compile time and must match what that
 * implementation reads.
 */
package com.brabelor.uco.workflow.support.wf.designer.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessGroup;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcessGroupService;

import java.util.HashMap;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of IProcessGroupService; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.designer.service.ProcessGroupService", interfaceClass = IProcessGroupService.class, productLine = ProductLine.FAST, serviceMapId = "IProcessGroupService", menuId = "processGroupService")
public interface IProcessGroupServiceController extends IBaseController<IProcessGroupService> {

	/**
	 * The result comes wrapped in the framework's query result rather than as a bare list, and
	 * only the implementation interprets the map's filter keys.
	 */
	@POST
	@Path("/getProcessGroupA")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	RestfulQueryResult<ProcessGroup> getProcessGroupA(HashMap<String, Object> param);

	@POST
	@Path("/getProcessGroupData")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	RestfulQueryResult<ProcessGroup> getProcessGroupData(HashMap<String, Object> processgroup);

	/**
	 * Answers with a String, not a boolean, so callers must compare against the exact text the
	 * implementation returns.
	 */
	@POST
	@Path("/verifyHasProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String verifyHasProcess(HashMap<String, Object> processGroup);

	/**
	 * Has the same parameter and result types as getProcessGroupA but its own path, so a call to
	 * the wrong one still compiles.
	 */
	@POST
	@Path("/getProcessGroupAByUserRight")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	RestfulQueryResult<ProcessGroup> getProcessGroupAByUserRight(HashMap<String, Object> param);
}
