/*
 * Exposes three form-designer lookups as POST endpoints: a string list for a form id, one form by
 * its code, and forms by id plus name. The empty class-level path leaves each method's @Path as
 * its whole relative URL.
 */
package com.brabelor.uco.workflow.support.wf.designer.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormInfo;
import com.brabelor.uco.workflow.support.wf.designer.service.IFormDesignerService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of IFormDesignerService; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.designer.service.FormDesignerService", interfaceClass = IFormDesignerService.class, productLine = ProductLine.FAST, serviceMapId = "IFormDesignerService", menuId = "formDesignerService")
public interface IFormDesignerServiceController extends IBaseController<IFormDesignerService> {

	/**
	 * Takes a single form id string as the body and answers with a JSON array of strings.
	 */
	@POST
	@Path("/getBundledProcessList")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> getBundledProcessList(String formId);

	/**
	 * The path keeps the method's leading capital, and JAX-RS path matching is case-sensitive, so
	 * a request to /getFormByFormCode would not reach this method.
	 */
	@POST
	@Path("/GetFormByFormCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	CustomFormInfo GetFormByFormCode(String formCode);

	/**
	 * Both arguments are Strings, so at a call site only their order keeps formId and formName
	 * apart.
	 */
	@POST
	@Path("/findCustomFormInfoByFormIdAndName")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<CustomFormInfo> findCustomFormInfoByFormIdAndName(String formId, String formName);
}
