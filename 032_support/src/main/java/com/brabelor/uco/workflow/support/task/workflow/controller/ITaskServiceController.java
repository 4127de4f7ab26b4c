/*
 * Declares the HTTP endpoints that expose the task operations of ITaskService to remote callers.
 * The class path is empty, so each method's @Path is its whole route. Every route is a POST that
 * reads and writes UTF-8 JSON, and @RestfulClient names the service id, the implementing class and
 * the service map id the framework routes calls to. The interface holds no logic: results are
 * whatever the implementation answers.
 */
package com.brabelor.uco.workflow.support.task.workflow.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.support.task.workflow.service.ITaskService;
import com.brabelor.uco.workflow.support.task.workflow.vo.GetWFTaskByProcCodeAndBizKeysVo;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of ITaskService; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.task.workflow.service.TaskService", interfaceClass = ITaskService.class, productLine = ProductLine.FAST, serviceMapId = "ITaskService", menuId = "taskService")
public interface ITaskServiceController extends IBaseController<ITaskService> {

	/**
	 * Each route string repeats its method name exactly, so renaming a method does not change its
	 * URL unless the path is edited as well.
	 */
	@POST
	@Path("/getCheckProcessBizTypeByProcInstId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getCheckProcessBizTypeByProcInstId(String procInstId);

	@POST
	@Path("/upOrDegradeTaskDegree")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String upOrDegradeTaskDegree(String taskDegree, String taskInstCode);

	/**
	 * Both date-range calls take the start and end dates as plain strings; any format rule lies
	 * with the implementation.
	 */
	@POST
	@Path("/getWFTaskInfosByDate")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	RestfulQueryResult<WFTaskInfo> getWFTaskInfosByDate(String startdate, String enddate);

	@POST
	@Path("/getCalendarValuesByDate")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> getCalendarValuesByDate(String startdate, String enddate);

	@POST
	@Path("/queryWFTaskInfoByTaskIdAndProcInstId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<WFTaskInfo> queryWFTaskInfoByTaskIdAndProcInstId(String taskId, String procInstId);

	/**
	 * The lock check and the unlock both identify the task by a task id together with a process
	 * instance id.
	 */
	@POST
	@Path("/whetherTaskIsLockedByOthers")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	boolean whetherTaskIsLockedByOthers(String taskId, String procInstId);

	@POST
	@Path("/restoreLockStatusToUnLocked")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void restoreLockStatusToUnLocked(String taskId, String procInstId);

	/**
	 * The only call here with neither arguments nor a result.
	 */
	@POST
	@Path("/clearTaskWorkSpaceCache")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void clearTaskWorkSpaceCache();

	@POST
	@Path("/getWFTaskInfoById")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	WFTaskInfo getWFTaskInfoById(String id);

	@POST
	@Path("/updateCounterSignTaskInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String updateCounterSignTaskInfo(String taskId, String result, String reason);

	/**
	 * The only call here that takes a VO, so the process code and its list of business keys arrive
	 * as one JSON object.
	 */
	@POST
	@Path("/getWFTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<WFTaskInfo> getWFTask(GetWFTaskByProcCodeAndBizKeysVo getWFTaskByProcCodeAndBizKeysVo);
}
