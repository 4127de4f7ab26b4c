/*
 * Declares the monitoring routes as JSON-over-POST calls that the framework sends to the
 * IProcMonitorService implementation named in the class annotation. They cover process instances,
 * task nodes, process and task variables, handling history, monitor views and node exceptions,
 * plus task finishing, task completion and process stopping. Several Java overloads share one
 * name, so the path, not the method name, identifies each route. Most answers are bare strings,
 * lists, maps or monitor objects; only the handling-history query is wrapped in the framework's
 * query result.
 */
package com.brabelor.uco.workflow.support.wf.monitor.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiProcinst;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiVarinst;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ProcessInstanceTaskNode;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.ProcessMonitorInfo;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.TaskInstanceInfo;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.WFTaskHandleHistory;
import com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService;
import com.brabelor.uco.workflow.support.wf.monitor.vo.CompleteTaskVo;
import com.brabelor.uco.workflow.support.wf.monitor.vo.FinishedTaskVo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of IProcMonitorService; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.monitor.service.ProcMonitorService", interfaceClass = IProcMonitorService.class, productLine = ProductLine.FAST, serviceMapId = "IProcMonitorService", menuId = "procMonitorService")
public interface IProcMonitorServiceController extends IBaseController<IProcMonitorService> {

	/**
	 * taskNodeCompleted, processWasDeployed, queryProcInstStatus and hasRight all answer with a
	 * String rather than a boolean or enum, so callers must compare against the exact text the
	 * implementation returns.
	 */
	@POST
	@Path("/taskNodeCompleted")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String taskNodeCompleted(String taskInstId);

	/**
	 * Returns instance ids only; pass each one to the procInstId-based routes in this interface
	 * for details.
	 */
	@POST
	@Path("/getRunningProcInstanceByProcCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> getRunningProcInstanceByProcCode(String processCode);

	@POST
	@Path("/processWasDeployed")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String processWasDeployed(String processCode);

	@POST
	@Path("/listRunningTaskNodeOfSpecProcInst")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInstanceTaskNode> listRunningTaskNodeOfSpecProcInst(String procInstId);

	/**
	 * Shares its parameter list with the next route. All three parameters are Strings, so swapping
	 * loginUserCode and procInstType still compiles and silently queries with the wrong values.
	 */
	@POST
	@Path("/getLastHisProcInstByProcessCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getLastHisProcInstByProcessCode(String processCode, String loginUserCode, String procInstType);

	@POST
	@Path("/getLatestRunningProcInstIdByProcessCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getLatestRunningProcInstIdByProcessCode(String processCode, String loginUserCode, String procInstType);

	/**
	 * Has the same parameters and result type as queryTaskVarHistory, so calling the wrong one
	 * compiles without complaint.
	 */
	@POST
	@Path("/queryTaskVarHistoryAndAllFormVars")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, String> queryTaskVarHistoryAndAllFormVars(String procInstId, String taskId);

	@POST
	@Path("/queryTaskVarHistory")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, String> queryTaskVarHistory(String procInstId, String taskId);

	/**
	 * Needs only the instance id, not the task id that the two routes above take.
	 */
	@POST
	@Path("/queryCustomFormHistory")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, String> queryCustomFormHistory(String procInstId);

	/**
	 * businessKey comes before processCode and both are Strings, so reversing them still compiles;
	 * the finished-task route below uses the same order.
	 */
	@POST
	@Path("/getRunningTaskInfoByBizKeyAndProcCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<TaskInfo> getRunningTaskInfoByBizKeyAndProcCode(String businessKey, String processCode);

	@POST
	@Path("/getFinishedTaskInfoByBizKeyAndProcCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<TaskInfo> getFinishedTaskInfoByBizKeyAndProcCode(String businessKey, String processCode);

	/**
	 * Unlike findFinishedBusiness, this takes a user code instead of a business key. It returns a
	 * list of String-to-TaskInfo maps rather than a flat TaskInfo list.
	 */
	@POST
	@Path("/findRunningBusiness")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<Map<String, TaskInfo>> findRunningBusiness(String userCode, String processDfId);

	@POST
	@Path("/findFinishedBusiness")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<TaskInfo> findFinishedBusiness(String businessKey, String processDfId);

	@POST
	@Path("/queryWaitingMsgNameByProcInstIdAndNodeType")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, String> queryWaitingMsgNameByProcInstIdAndNodeType(String procInstId, String nodeType);

	@POST
	@Path("/queryNodeStatusByProcInstId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeStatus> queryNodeStatusByProcInstId(String procInstId);

	@POST
	@Path("/queryProcInstStatus")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String queryProcInstStatus(String procInstId);

	/**
	 * Returns the same NodeStatus list type as queryNodeStatusByProcInstId, but selected by
	 * execOperCode instead of an instance id.
	 */
	@POST
	@Path("/queryNodeStatusByExecOperCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeStatus> queryNodeStatusByExecOperCode(String execOperCode);

	/**
	 * The only route here whose result is wrapped in RestfulQueryResult; read the rows through
	 * that wrapper rather than expecting a bare list.
	 */
	@POST
	@Path("/queryWFTaskHandleHistory")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	RestfulQueryResult<WFTaskHandleHistory> queryWFTaskHandleHistory(String procInstId);

	@POST
	@Path("/getTaskInstanceInfosById")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<TaskInstanceInfo> getTaskInstanceInfosById(String processId);

	/**
	 * The path keeps the capitalized method name, and URI paths match case-sensitively, so callers
	 * must use it exactly. The body carries the task id and a variable map in one FinishedTaskVo.
	 */
	@POST
	@Path("/FinishedTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String FinishedTask(FinishedTaskVo finishedTaskVo);

	@POST
	@Path("/stopProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String stopProcess(String processId, String reason);

	/**
	 * Also declared on IWorkflowServiceController with the same path and parameters; each
	 * interface's annotation names a different implementation class.
	 */
	@POST
	@Path("/getNodeOperationInfos")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeStatus> getNodeOperationInfos(String nodeCode,String processCode);

	/**
	 * Takes CompleteTaskVo, while IWorkflowServiceController's completeTask takes
	 * WorkflowServiceCompleteTaskVo with the same five fields, so build the type of the interface
	 * being called.
	 */
	@POST
	@Path("/completeTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String completeTask(CompleteTaskVo completeTaskVo);

	/**
	 * Same signature and path as getOpinions on IWorkflowServiceController.
	 */
	@POST
	@Path("/getOpinions")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> getOpinions(String processId);

	@POST
	@Path("/hasRight")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String hasRight(String processCode, String nodeCode, String curPostCode);

	/**
	 * Looks up by instance id; getProcMonitorInfoByExecuteId has the same shape with an execute id
	 * as its second argument.
	 */
	@POST
	@Path("/getProcessMonitorInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	ProcessMonitorInfo getProcessMonitorInfo(String processCode, String processInstanceId);

	@POST
	@Path("/getProcMonitorInfoByExecuteId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	ProcessMonitorInfo getProcMonitorInfoByExecuteId(String processCode, String executeId);

	/**
	 * A HashSet holds no duplicate codes and has no order, so the returned list cannot be matched
	 * to the input by position.
	 */
	@POST
	@Path("/getProcessMonitorListByProcessList")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessMonitorInfo> getProcessMonitorListByProcessList(HashSet<String> processCodeSet);

	/**
	 * Takes many instance ids in one body and returns a String-to-String map, whereas
	 * getProcInstEndTimeByProcInstId takes one id and returns one String.
	 */
	@POST
	@Path("/getProcInstEndTimeBatch")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	HashMap<String, String> getProcInstEndTimeBatch(List<String> procInstIdList);

	/**
	 * First of four getActHiProcinst overloads. Java tells them apart by parameters and the wire
	 * by the numeric path suffix, so a new overload needs its own unique path.
	 */
	@POST
	@Path("/getActHiProcinst")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ActHiProcinst> getActHiProcinst(String businesskey);

	@POST
	@Path("/getActHiProcinstByProcInstId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ActHiProcinst> getActHiProcinstByProcInstId(String procInstId);

	/**
	 * Takes no arguments, so the caller passes no filter at all.
	 */
	@POST
	@Path("/getActHiProcinst2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ActHiProcinst> getActHiProcinst();

	/**
	 * Takes three String filters in the order procinstid, businesskey, procdefid, so a swap
	 * compiles silently.
	 */
	@POST
	@Path("/getActHiProcinst3")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ActHiProcinst> getActHiProcinst(String procinstid, String businesskey, String procdefid);

	@POST
	@Path("/getActHiVarinst")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ActHiVarinst> getActHiVarinst(String procinstid);

	/**
	 * First of three getWfNodeExceptions overloads, told apart on the wire by the paths
	 * getWfNodeExceptions, getWfNodeExceptions2 and getWfNodeExceptions3.
	 */
	@POST
	@Path("/getWfNodeExceptions")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeExceptions> getWfNodeExceptions(String processCode, String processInstCode);

	/**
	 * No-argument overload, so the request carries no filter.
	 */
	@POST
	@Path("/getWfNodeExceptions2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeExceptions> getWfNodeExceptions();

	@POST
	@Path("/getProcInstEndTimeByProcInstId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getProcInstEndTimeByProcInstId(String procInstId);

	@POST
	@Path("/getActHiProcinst4")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ActHiProcinst> getActHiProcinst(List<String> procInstIdList);

	/**
	 * Takes a list of instance codes, where the first overload takes one processCode and one
	 * processInstCode.
	 */
	@POST
	@Path("/getWfNodeExceptions3")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeExceptions> getWfNodeExceptions(List<String> procInstCodeList);

	/**
	 * Returns ActHiProcinst rows, the same type the getActHiProcinst overloads return, selected by
	 * a single procInstId.
	 */
	@POST
	@Path("/queryExeedTaksNodeByProcInstId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ActHiProcinst> queryExeedTaksNodeByProcInstId(String procInstId);
}
