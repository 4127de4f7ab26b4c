/*
 * Declares workflow task routes as JSON-over-POST calls that the framework sends to the
 * IWorkflowService implementation named in the class annotation. Node operations, opinions and
 * single-task completion repeat routes of the monitor controller, with their own request type.
 * completeTask is overloaded, and the path suffix tells the single and list forms apart.
 */
package com.brabelor.uco.workflow.support.wf.monitor.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.monitor.service.IWorkflowService;
import com.brabelor.uco.workflow.support.wf.monitor.vo.WorkflowServiceCompleteTaskVo;
import com.brabelor.uco.workflow.support.wf.monitor.vo.WorkflowServiceDeleteByTaskCodeVo;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of IWorkflowService; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.monitor.service.WorkflowService", interfaceClass = IWorkflowService.class, productLine = ProductLine.FAST, serviceMapId = "IWorkflowService", menuId = "workflowService")
public interface IWorkflowServiceController extends IBaseController<IWorkflowService> {

	@POST
	@Path("/getNodeOperationInfos")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeStatus> getNodeOperationInfos(String nodeCode, String processCode);

	@POST
	@Path("/completeTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String completeTask(WorkflowServiceCompleteTaskVo workflowServiceCompleteTaskVo);

	/**
	 * List form of completeTask on its own path. It takes bare TaskInfo entries, without the
	 * business keys, service type, function code and operation that the single form carries.
	 */
	@POST
	@Path("/completeTask2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String completeTask(List<TaskInfo> tasks);

	@POST
	@Path("/getOpinions")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> getOpinions(String processId);

	/**
	 * Returns NodeStatus lists grouped under String keys for a whole process code, whereas
	 * getNodeOperationInfos also needs a node code.
	 */
	@POST
	@Path("/getAllProcessNodeOpers")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, List<NodeStatus>> getAllProcessNodeOpers(String processCode);

	/**
	 * Returns one key/value pair of Strings rather than a whole map.
	 */
	@POST
	@Path("/getNodeFunCodeAndOG")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map.Entry<String, String> getNodeFunCodeAndOG(String processDefinitionId, String taskDefinitionKey);

	/**
	 * Returns void, so callers get no count or status back to confirm the deletion.
	 */
	@POST
	@Path("/deleteByTaskCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void deleteByTaskCode(WorkflowServiceDeleteByTaskCodeVo deleteByTaskCodeVo);
}
