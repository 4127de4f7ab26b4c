/*
 * Declares a JAX-RS client interface for the task status service. The RestfulClient annotation
 * names the implementing class, binds ITaskStatusService as the interface, and sets the service
 * and menu ids. IBaseController is typed to that same service.
 */
package com.brabelor.uco.workflow.support.wf.task.status.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.uco.workflow.support.wf.task.status.pojo.TaskStatus;
import com.brabelor.uco.workflow.support.wf.task.status.service.ITaskStatusService;
import com.brabelor.uco.workflow.support.wf.task.status.vo.QueryByProcessInstIdVo;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.task.status.service.TaskStatusService", interfaceClass = ITaskStatusService.class, productLine = ProductLine.FAST, serviceMapId = "ITaskStatusService", menuId = "taskStatusService")
public interface ITaskStatusServiceController extends IBaseController<ITaskStatusService> {
    /**
     * Because the interface path is empty, this method is exposed as a POST at
     * /queryByProcessInstId, and both the request and response bodies are UTF-8 JSON.
     */
    @POST
    @Path("/queryByProcessInstId")
    @Produces({ "application/json;charset=UTF-8" })
    @Consumes({ "application/json;charset=UTF-8" })
    List<TaskStatus> queryByProcessInstId(QueryByProcessInstIdVo vo);
}
