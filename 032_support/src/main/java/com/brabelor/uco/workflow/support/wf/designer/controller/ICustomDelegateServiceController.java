/*
 * Declares a JAX-RS interface over ICustomDelegateService with one POST endpoint, which takes no
 * arguments and returns the list of CustomDelegateModel entries as UTF-8 JSON. The @RestfulClient
 * annotation names the service id, the implementing class, the product line and a menu id for this
 * interface, and IBaseController is parameterized with the service type it fronts.
 */
package com.brabelor.uco.workflow.support.wf.designer.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.workflow.register.CustomDelegateModel;
import com.brabelor.uco.workflow.support.wf.designer.service.ICustomDelegateService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * With an empty class-level path, the method path /queryCustomDelegate alone forms the resource
 * path under the JAX-RS application root.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.designer.service.CustomDelegateService", interfaceClass = ICustomDelegateService.class, 
				productLine = ProductLine.FAST, serviceMapId = "ICustomDelegateService", menuId = "customDelegateService")
public interface ICustomDelegateServiceController extends IBaseController<ICustomDelegateService>{
	
	/**
	 * Has no parameters, so the JSON Consumes declaration only limits the request content type,
	 * not any body that the method reads.
	 */
	@POST
	@Path("/queryCustomDelegate")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	public List<CustomDelegateModel> queryCustomDelegate();
	
}
