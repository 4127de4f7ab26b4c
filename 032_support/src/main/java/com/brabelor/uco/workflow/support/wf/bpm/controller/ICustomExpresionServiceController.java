/*
 * Exposes ICustomExpresionService as three JSON POST endpoints. The class-level @Path is empty, so
 * each method's own @Path is its whole route. The IBaseController type argument and the
 * interfaceClass attribute both name ICustomExpresionService.
 */
package com.brabelor.uco.workflow.support.wf.bpm.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.ICustomExpresionService;
import com.brabelor.uco.workflow.support.wf.bpm.vo.CheckExpressionVo;

import java.util.HashMap;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of ICustomExpresionService; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "", interfaceClass = ICustomExpresionService.class, productLine = ProductLine.FAST, serviceMapId = "ICustomExpresionService", menuId = "")
public interface ICustomExpresionServiceController extends IBaseController<ICustomExpresionService> {

	/**
	 * Carries the execution, variable name, operation and comparison value in one
	 * CheckExpressionVo body, and answers with a boolean.
	 */
	@POST
	@Path("/checkExpression")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	boolean checkExpression(CheckExpressionVo checkExpressionVo);

	/**
	 * Takes no request body and returns lists of TaskDynamicData keyed by string.
	 */
	@POST
	@Path("/queryAllData")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	HashMap<String, List<TaskDynamicData>> queryAllData();

	/**
	 * Takes no request body and returns a string-to-string map.
	 */
	@POST
	@Path("/queryBussiOpers")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	HashMap<String, String> queryBussiOpers();
}
