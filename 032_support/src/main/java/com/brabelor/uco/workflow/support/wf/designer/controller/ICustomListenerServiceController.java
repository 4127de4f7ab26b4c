/*
 * Declares a JAX-RS interface over ICustomListenerService with one POST endpoint, which takes no
 * arguments and returns the list of CustomListenerModel entries as UTF-8 JSON. The @RestfulClient
 * annotation names the service id, the implementing class, the product line and a menu id for this
 * interface, and IBaseController is parameterized with the service type it fronts.
 */
package com.brabelor.uco.workflow.support.wf.designer.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.workflow.register.CustomListenerModel;
import com.brabelor.uco.workflow.support.wf.designer.service.ICustomListenerService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * With an empty class-level path, the method path /queryCustomListener alone forms the resource
 * path under the JAX-RS application root.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.designer.service.CustomListenerService", interfaceClass = ICustomListenerService.class, 
				productLine = ProductLine.FAST, serviceMapId = "ICustomListenerService", menuId = "customListenerService")
public interface ICustomListenerServiceController extends IBaseController<ICustomListenerService>{
	
	/**
	 * Has no parameters, so the JSON Consumes declaration only limits the request content type,
	 * not any body that the method reads.
	 */
	@POST
	@Path("/queryCustomListener")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	public List<CustomListenerModel> queryCustomListener();
	
}
