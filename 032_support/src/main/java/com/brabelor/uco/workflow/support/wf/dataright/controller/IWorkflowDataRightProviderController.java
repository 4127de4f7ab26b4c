/*
 * Declares seven POST endpoints for workflow data-right lookups under an empty class-level path,
 * so each method's own @Path is its whole relative URL. Overloaded Java methods get numbered paths
 * such as /query2 and /query3, which gives each overload its own URL. The RestfulClient
 * interfaceClass and the IBaseController type argument name the same provider interface, so a
 * change to one must be matched in the other.
 */
package com.brabelor.uco.workflow.support.wf.dataright.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.restful.base.vo.RestFulDataRightCodesParamVo;
import com.brabelor.framework.api.restful.base.vo.RestFulDataRightDimensionVo;
import com.brabelor.framework.api.restful.base.vo.RestFulDataRightTypeCodesParamVo;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;
import com.brabelor.uco.workflow.support.wf.dataright.IWorkflowDataRightProvider;

import java.util.HashMap;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of IWorkflowDataRightProvider; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.dataright.WorkflowDataRightProvider", interfaceClass = IWorkflowDataRightProvider.class, productLine = ProductLine.FAST, serviceMapId = "IWorkflowDataRightProvider", menuId = "workflowDataRightProvider")
public interface IWorkflowDataRightProviderController extends IBaseController<IWorkflowDataRightProvider> {

	/**
	 * This is the no-argument query at /query; the overloads that take a codes param or a custom
	 * map sit at /query2 and /query3, so clients must choose the path that matches the body they
	 * send.
	 */
	@POST
	@Path("/query")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<DataRight> query();

	/**
	 * Takes a dimension VO; the overload that takes type codes uses /queryByDimension2, because
	 * both are POSTs with identical media types and would otherwise share one URL.
	 */
	@POST
	@Path("/queryByDimension")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<DataRight> queryByDimension(RestFulDataRightDimensionVo dimensionVo);

	/**
	 * Returns the data dimensions as a JSON array; it takes no body but still declares a JSON
	 * Consumes type.
	 */
	@POST
	@Path("/queryDataDimensions")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<DataDimension> queryDataDimensions();

	/**
	 * Second query overload, told apart from the no-argument one only by its /query2 path.
	 */
	@POST
	@Path("/query2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<DataRight> query(RestFulDataRightCodesParamVo dataRightParam);

	/**
	 * Type-codes variant of queryByDimension; renaming either path breaks clients bound to the old
	 * URL.
	 */
	@POST
	@Path("/queryByDimension2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<DataRight> queryByDimension(RestFulDataRightTypeCodesParamVo dataRightParam);

	/**
	 * Answers with a string-to-string HashMap serialised as a JSON object; key order follows
	 * HashMap iteration, so clients should not rely on it.
	 */
	@POST
	@Path("/queryConditions")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	HashMap<String, String> queryConditions();

	/**
	 * Third query overload, taking arbitrary string key-value pairs as a JSON object body at
	 * /query3.
	 */
	@POST
	@Path("/query3")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<DataRight> query(HashMap<String, String> customParam);
}
