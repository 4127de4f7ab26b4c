/*
 * Declares the HTTP endpoints that expose IBPMService's process engine operations: deployment,
 * starting, moving, suspending and stopping instances, completing tasks, reading and writing
 * variables, models, diagrams and checks on expressions. Under the empty class path each @Path is
 * the full route. Every route is a POST that consumes and produces UTF-8 JSON, and @RestfulClient
 * names BPMService as the implementation the framework routes to. Overloaded Java methods cannot
 * share a URL, so each overload gets its own numbered path. The interface holds no logic.
 */
package com.brabelor.uco.workflow.support.wf.bpm.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.uco.workflow.support.wf.bpm.model.IModel;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.bpm.vo.AddModelEditorSourceExtraVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.AddModelEditorSourceVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.BatchCompleteTasksVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.CompleteFirstTaskVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.CompleteSpecUserTask3Vo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.CompleteSpecUserTaskVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.CompleteSpecUserTaskWithParamsVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DoTask1Vo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DoTaskBySubmitTaskFormDataVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DoTaskVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.GetTaskVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcess1Vo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcess2Vo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcess3Vo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcess4Vo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcess5Vo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcessByMessageVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcessByStartFormDataVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcessByStartFormDataWithBusinessKeyVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcessReturnInstanceIdVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcessReturnInstanceVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartProcessVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartSchedulerProcessWithSkipTasksVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartTaskAutomaticProcessVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.StartTaskSchedulerProcessVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.ValidateProcessTextMapVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.ValidateProcessTextVo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessDynamicFormProp;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wrapper.IYssHistoricTaskInstanceWrapper;
import com.brabelor.uco.workflow.support.wrapper.IYssProcessInstanceWrapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of IBPMService; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.bpm.service.BPMService", interfaceClass = IBPMService.class, productLine = ProductLine.FAST, serviceMapId = "IBPMService", menuId = "bPMService")
public interface IBPMServiceController extends IBaseController<IBPMService> {

	/**
	 * BPMServiceTest expects true for the key of a process it has just deployed.
	 */
	@POST
	@Path("/isProcessDeployed")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	boolean isProcessDeployed(String processCode);

	/**
	 * Like isProcessDeployed, this takes a process code, but it answers a string instead of a
	 * boolean.
	 */
	@POST
	@Path("/deployedProcessByProcessCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String deployedProcessByProcessCode(String processCode);

	/**
	 * The two-argument form is on /moveTo, and the form with a current node instance id is on
	 * /moveTo2. In BPMServiceTest, after the service's moveTo targets approve,
	 * queryRuntimeTaskStatus answers approve.
	 */
	@POST
	@Path("/moveTo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String moveTo(String procInstId, String targetNodeKey);

	/**
	 * Takes the same arguments as moveTo but answers a list of strings instead of one string.
	 */
	@POST
	@Path("/moveToAdvanced")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> moveToAdvanced(String procInstId, String targetNodeKey);

	/**
	 * The current node instance id sits between the instance id and the target key. Callers must
	 * use /moveTo2, because the overload cannot share the /moveTo route.
	 */
	@POST
	@Path("/moveTo2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String moveTo(String procInstId, String curNodeInstId, String targetNodeKey);

	/**
	 * The batch undeploy and deploy calls take a list of process codes and answer one string for
	 * the whole batch.
	 */
	@POST
	@Path("/unDeployProcessBatch")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String unDeployProcessBatch(List<String> processCodes);

	@POST
	@Path("/deployProcessBatch")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String deployProcessBatch(List<String> processCodes);

	/**
	 * Identified by a plan code and an execute id, not by the process instance id the other stop
	 * calls take. The misspelt name is also its route, so it cannot be renamed without changing
	 * the URL.
	 */
	@POST
	@Path("/stopSepcProcessInst")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String stopSepcProcessInst(String planCode, String executeId);

	@POST
	@Path("/startTaskSchedulerProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startTaskSchedulerProcess(StartTaskSchedulerProcessVo startTaskSchedulerProcessVo);

	/**
	 * Unlike startTaskSchedulerProcess, this answers a string map rather than a single string.
	 */
	@POST
	@Path("/startSchedulerProcessWithSkipTasks")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String,String> startSchedulerProcessWithSkipTasks(StartSchedulerProcessWithSkipTasksVo startSchedulerProcessWithSkipTasksVo);

	/**
	 * BPMServiceTest completes the approve task through the service's completeSpecUserTask, which
	 * ends the review instance; getProcessId then answers null.
	 */
	@POST
	@Path("/completeSpecUserTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String completeSpecUserTask(String taskId);

	@POST
	@Path("/startProcessByStartFormData")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startProcessByStartFormData(StartProcessByStartFormDataVo startProcessByStartFormDataVo);

	/**
	 * The form-data start that also carries a business key has its own route and its own VO.
	 */
	@POST
	@Path("/startProcessByStartFormDataWithBusinessKey")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startProcessByStartFormDataWithBusinessKey(StartProcessByStartFormDataWithBusinessKeyVo startProcessByStartFormDataWithBusinessKeyVo);

	@POST
	@Path("/doTaskBySubmitTaskFormData")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String doTaskBySubmitTaskFormData(DoTaskBySubmitTaskFormDataVo doTaskBySubmitTaskFormDataVo);

	@POST
	@Path("/deleteProceIntanceByProcInstId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String deleteProceIntanceByProcInstId(String procInstId, String reason);

	/**
	 * Suspend and activate act on one instance id. suspendProcessDefinitionByKey acts instead on a
	 * whole definition by key and answers a boolean.
	 */
	@POST
	@Path("/suspendProcInst")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String suspendProcInst(String procInstId);

	@POST
	@Path("/activateSuspendedProcInst")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String activateSuspendedProcInst(String procInstId);

	@POST
	@Path("/getStartFormPropsByProcessCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessDynamicFormProp> getStartFormPropsByProcessCode(String processCode);

	@POST
	@Path("/getTaskFormPropsByTaskId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessDynamicFormProp> getTaskFormPropsByTaskId(String taskId);

	/**
	 * First of three deployProcess overloads. This one takes a ProcessInfo; /deployProcess2 takes
	 * a process code with content; /deployProcess3 adds the isPath flag.
	 */
	@POST
	@Path("/deployProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String deployProcess(ProcessInfo processInfo);

	@POST
	@Path("/updateProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String updateProcess(ProcessInfo processInfo);

	@POST
	@Path("/deleteProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String deleteProcess(String processKey);

	@POST
	@Path("/sendMessageResumeProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void sendMessageResumeProcess(String messageName);

	@POST
	@Path("/sendMsgResumeSpecProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void sendMsgResumeSpecProcess(String messageName, String processInstId);

	/**
	 * The only startProcess overload that answers a string map; those on /startProcess2 to
	 * /startProcess6 each answer one string.
	 */
	@POST
	@Path("/startProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	HashMap<String, String> startProcess(StartProcessVo startProcessVo);

	/**
	 * Its five values arrive as separate arguments rather than a VO, and degree is the only int
	 * among them.
	 */
	@POST
	@Path("/busStartProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String busStartProcess(String funCode,String operType,String businessKey ,int degree ,String theme);

	@POST
	@Path("/deployProcess2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String deployProcess(String processcode, String content);

	/**
	 * Route numbers and VO numbers are offset by one: /startProcess2 takes StartProcess1Vo, and so
	 * on up to /startProcess6 with StartProcess5Vo. Match a route by its VO type, not by its
	 * digit.
	 */
	@POST
	@Path("/startProcess2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startProcess(StartProcess1Vo startProcess1Vo);

	@POST
	@Path("/startProcessByMessage")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startProcessByMessage(StartProcessByMessageVo startProcessByMessageVo);

	/**
	 * BPMServiceTest expects four entries once an instance has run check, run approve, been rolled
	 * back to check, and then passed check and approve again.
	 */
	@POST
	@Path("/getHistoricTaskInstancesById")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<IYssHistoricTaskInstanceWrapper> getHistoricTaskInstancesById(String processId);

	/**
	 * The reason given here is what getHisProcessDelReason answers later, as BPMServiceTest checks
	 * with cancelled.
	 */
	@POST
	@Path("/stopProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void stopProcess(String processId, String reason);

	@POST
	@Path("/suspendProcessDefinitionByKey")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	boolean suspendProcessDefinitionByKey(String processKey);

	@POST
	@Path("/deployProcess3")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String deployProcess(String processcode, String content, boolean isPath);

	@POST
	@Path("/startProcess3")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startProcess(StartProcess2Vo startProcess2Vo);

	@POST
	@Path("/startProcess4")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startProcess(StartProcess3Vo startProcess3Vo);

	@POST
	@Path("/startProcess5")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startProcess(StartProcess4Vo startProcess4Vo);

	@POST
	@Path("/startProcessReturnInstance")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	IYssProcessInstanceWrapper startProcessReturnInstance(StartProcessReturnInstanceVo startProcessReturnInstanceVo);

	/**
	 * The state is a String here, while the int-state overload is on /stopProcess3, so callers
	 * must pick the route that matches the state type they send.
	 */
	@POST
	@Path("/stopProcess2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void stopProcess(String processId, String reason, String state);

	@POST
	@Path("/getProcessList")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> getProcessList(String processKey);

	/**
	 * Answers the id of a running instance. In BPMServiceTest it matches the id startProcess
	 * returned while the instance runs, and is null once the instance has ended.
	 */
	@POST
	@Path("/getProcessId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getProcessId(String processKey, String businessKey);

	/**
	 * Argument order differs from the two-argument form: business key first, then user id, then
	 * process key.
	 */
	@POST
	@Path("/getProcessId2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getProcessId(String bisinessKey, String userId, String processKey);

	@POST
	@Path("/getProcessVars")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, Object> getProcessVars(String processId);

	@POST
	@Path("/claimTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void claimTask(String taskId, String userId);

	@POST
	@Path("/getTaskList")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, String> getTaskList(String userId, String groupId);

	@POST
	@Path("/getTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getTask(GetTaskVo getTaskVo);

	@POST
	@Path("/completeFirstTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void completeFirstTask(CompleteFirstTaskVo completeFirstTaskVo);

	/**
	 * The doTask overloads are DoTaskVo on /doTask and DoTask1Vo on /doTask2. In BPMServiceTest
	 * the service's doTask answers success when it completes a task.
	 */
	@POST
	@Path("/doTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String doTask(DoTaskVo doTaskVo);

	@POST
	@Path("/doTask2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String doTask(DoTask1Vo doTask1Vo);

	@POST
	@Path("/getHistoricTasks")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> getHistoricTasks(String processId);

	@POST
	@Path("/getHistoricTaskVars")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, Object> getHistoricTaskVars(String taskId);

	@POST
	@Path("/getHistoricProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getHistoricProcess(String businessKey, String processKey);

	/**
	 * Still readable after the instance ends; BPMServiceTest finds the status variable at 1 after
	 * completion.
	 */
	@POST
	@Path("/getHisProcessVars")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, Object> getHisProcessVars(String processId);

	/**
	 * In BPMServiceTest this answers exactly the reason that was passed to stopProcess.
	 */
	@POST
	@Path("/getHisProcessDelReason")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getHisProcessDelReason(String processId);

	@POST
	@Path("/startProcess6")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startProcess(StartProcess5Vo startProcess5Vo);

	@POST
	@Path("/stopProcess3")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void stopProcess(String processId, String reason, int state);

	/**
	 * Answers the key of the last completed task. In BPMServiceTest that is check once approve has
	 * become current.
	 */
	@POST
	@Path("/queryHistoryTaskStatus")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String queryHistoryTaskStatus(String id);

	/**
	 * Answers the key of the current task. In BPMServiceTest that is check right after start,
	 * approve after one completion, and check again after rollBackTask.
	 */
	@POST
	@Path("/queryRuntimeTaskStatus")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String queryRuntimeTaskStatus(String id);

	/**
	 * Route numbers do not follow VO names here: /completeSpecUserTask2 takes
	 * CompleteSpecUserTaskVo, /completeSpecUserTask3 takes two ids, and /completeSpecUserTask4
	 * takes CompleteSpecUserTask3Vo.
	 */
	@POST
	@Path("/completeSpecUserTask2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String completeSpecUserTask(CompleteSpecUserTaskVo completeSpecUserTaskVo);

	@POST
	@Path("/completeSpecUserTaskWithParams")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String completeSpecUserTaskWithParams(CompleteSpecUserTaskWithParamsVo completeSpecUserTaskWithParamsVo);

	/**
	 * These variable calls find the process by execution id, while setVariableByProcessId and
	 * getVariableByProcessId use the instance id. Both pairs carry values only as strings.
	 */
	@POST
	@Path("/getVariableToProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getVariableToProcess(String executionId, String variableName);

	@POST
	@Path("/setVariableToProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void setVariableToProcess(String executionId, String variableName, String variableValue);

	/**
	 * The model calls pass IModel objects through JSON. Editor source goes in through VOs and
	 * comes back from getModelEditorSource as raw bytes.
	 */
	@POST
	@Path("/newModel")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	IModel newModel();

	@POST
	@Path("/saveModel")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String saveModel(IModel model);

	@POST
	@Path("/addModelEditorSource")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void addModelEditorSource(AddModelEditorSourceVo addModelEditorSourceVo);

	@POST
	@Path("/getModel")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	IModel getModel(String modelID);

	@POST
	@Path("/getModelEditorSource")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	byte[] getModelEditorSource(String modelId);

	@POST
	@Path("/addModelEditorSourceExtra")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void addModelEditorSourceExtra(AddModelEditorSourceExtraVo addModelEditorSourceExtraVo);

	@POST
	@Path("/getModelByKey")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	IModel getModelByKey(String processKey);

	@POST
	@Path("/getModelImageByID")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	InputStream getModelImageByID(String processInstanceId, String type);

	@POST
	@Path("/traceProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<Map<String, Object>> traceProcess(String processInstanceId);

	/**
	 * Both diagram calls answer Jackson ObjectNode trees rather than typed objects.
	 */
	@POST
	@Path("/getDiagramJSON")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	ObjectNode getDiagramJSON(String processDefinitionId, String processInstanceId);

	@POST
	@Path("/getHighlighted")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	ObjectNode getHighlighted(String processInstance);

	@POST
	@Path("/setVariableByProcessId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void setVariableByProcessId(String processInstId, String variableName, String variableValue);

	@POST
	@Path("/getVariableByProcessId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getVariableByProcessId(String processId, String variableName);

	/**
	 * BPMServiceTest passes a process instance id to the service's queryTaskId and uses the answer
	 * as the task id for doTask and completeSpecUserTask.
	 */
	@POST
	@Path("/queryTaskId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String queryTaskId(String taskInstId);

	/**
	 * Start takes a list of parameter maps and answers a list of string maps. Stop takes a list of
	 * string maps and answers one string.
	 */
	@POST
	@Path("/startPCFProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<Map<String,String>> startPCFProcess(List<Map<String,Object>> pcfProcessParams);

	@POST
	@Path("/stopPCFProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String stopPCFProcess(List<Map<String,String>> stopParams);

	/**
	 * Returns nothing, unlike the other completeSpecUserTask routes, which each answer a string.
	 */
	@POST
	@Path("/completeSpecUserTask3")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void completeSpecUserTask(String processInstId, String taskId);

	/**
	 * BPMServiceTest expects false for the current task of an instance it has just stopped.
	 */
	@POST
	@Path("/isTaskInstanceExists")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	boolean isTaskInstanceExists(String taskInsdId);

	@POST
	@Path("/startTaskAutomaticProcess")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startTaskAutomaticProcess(StartTaskAutomaticProcessVo startTaskAutomaticProcessVo);

	@POST
	@Path("/queryCompleteFlow")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> queryCompleteFlow(String procInstId);

	/**
	 * The single-string form of the check. The VO form is on /validateProcessText2 and the map
	 * form on /validateProcessTextMap. In BPMServiceTest the service answers success for ${amount
	 * > 100} and something else for ${amount > }.
	 */
	@POST
	@Path("/validateProcessText")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String validateProcessText(String processText);

	@POST
	@Path("/batchCompleteTasks")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String batchCompleteTasks(BatchCompleteTasksVo batchCompleteTasksVo);

	@POST
	@Path("/startProcessReturnInstanceId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String startProcessReturnInstanceId(StartProcessReturnInstanceIdVo startProcessReturnInstanceIdVo);

	/**
	 * In BPMServiceTest this answers success and takes the runtime task from approve back to
	 * check.
	 */
	@POST
	@Path("/rollBackTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String rollBackTask(String procInstId);

	@POST
	@Path("/getTaskCodeByProcInstId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getTaskCodeByProcInstId(String procInstId);

	@POST
	@Path("/getProcessCodeByProcInstId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getProcessCodeByProcInstId(String procInstId);

	@POST
	@Path("/checkLatestVersionProcessDefinition")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String checkLatestVersionProcessDefinition(String processKey, String userId);

	@POST
	@Path("/validateProcessText2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String validateProcessText(ValidateProcessTextVo validateProcessTextVo);

	@POST
	@Path("/validateProcessTextMap")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String validateProcessTextMap(ValidateProcessTextMapVo validateProcessTextMapVo);

	@POST
	@Path("/gainProcessCondition")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> gainProcessCondition(String processText);

	/**
	 * Declared as Object, so the JSON value takes whatever type the stored variable has.
	 */
	@POST
	@Path("/getTaskVariables")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Object getTaskVariables(String procInstId, String variableName);

	@POST
	@Path("/completeSpecUserTask4")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String completeSpecUserTask(CompleteSpecUserTask3Vo completeSpecUserTask3Vo);

	/**
	 * The odd spelling is also the route string, so renaming the method without keeping its path
	 * would change the URL clients call.
	 */
	@POST
	@Path("/queryTaskGloabVarByProcInstIdAndTaskId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, String> queryTaskGloabVarByProcInstIdAndTaskId(String procInstId, String taskInstId, String varName);

	@POST
	@Path("/validataNodeRedoFromHere")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String validataNodeRedoFromHere(String procInstId, String procCode, String targetNodeKey);

	/**
	 * Takes the same process code and target node key as validataNodeRedoFromHere, but no instance
	 * id.
	 */
	@POST
	@Path("/validataNodeRedoFromHereKJDP")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String validataNodeRedoFromHereKJDP(String procCode, String targetNodeKey);

	@POST
	@Path("/getTaskInstIdByProcInstIdAndTaskId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getTaskInstIdByProcInstIdAndTaskId(String procInstId, String taskId);
}
