/*
 * Declares the HTTP endpoints for IWebWorkflowService: starting and stopping a web process,
 * completing one of its tasks, and reading task node details and process variables. Under the
 * empty class path each method's @Path is its whole route. All calls are UTF-8 JSON POSTs that
 * @RestfulClient routes to the named implementation.
 */
package com.brabelor.uco.workflow.support.web.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.uco.workflow.support.web.service.IWebWorkflowService;
import com.brabelor.uco.workflow.support.web.vo.CompleteWebTaskVo;
import com.brabelor.uco.workflow.support.web.vo.StartWebProcessVo;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of IWebWorkflowService; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.web.service.WebWorkflowService", interfaceClass = IWebWorkflowService.class, productLine = ProductLine.FAST, serviceMapId = "IWebWorkflowService", menuId = "webWorkflowService")
public interface IWebWorkflowServiceController extends IBaseController<IWebWorkflowService> {

	/**
	 * Answers a string-to-string map rather than a single id.
	 */
	@POST
	@Path("/startWebProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	HashMap<String, String> startWebProcess(StartWebProcessVo startWebProcessVo);

	/**
	 * Start and complete take VOs, but stop takes a raw string map, so no type here fixes its
	 * keys.
	 */
	@POST
	@Path("/stopWebProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void stopWebProcess(Map<String, String> stopParams);

	@POST
	@Path("/completeWebTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String completeWebTask(CompleteWebTaskVo completeWebTaskVo);

	/**
	 * The process key, instance id and user task id come as three separate strings rather than a
	 * VO.
	 */
	@POST
	@Path("/taskNodeDetails")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, String> taskNodeDetails(String processKey, String procInstanceId, String userTaskId);

	@POST
	@Path("/getTaskProcessVars")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, Object> getTaskProcessVars(String procInstanceId);
}
