/*
 * Exposes the workflow service as controller methods: every method gets the IBPMService from
 * getService(), inherited from AbstractBaseController, forwards the call and returns whatever the
 * service returns. Methods that take a VO unpack its getters into the service method's positional
 * parameters, so the order of the getter calls fixes which value lands in which parameter. The
 * class declares no fields, so all state lives behind the service. Several names are overloaded
 * (startProcess, doTask, completeSpecUserTask, stopProcess, deployProcess, moveTo,
 * validateProcessText), and Java picks the overload from the argument types or count at compile
 * time.
 */
package com.brabelor.uco.workflow.wf.bpm.controller;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.uco.workflow.support.wf.bpm.controller.IBPMServiceController;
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

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程业务控制层，对外提供restful接口
 */
public class BPMServiceControllerImpl
		extends AbstractBaseController<IBPMService>
		implements IBPMServiceController {

	/**
	 *
	 * 判断流程是否有部署信息
	 *
	 * @param processCode 流程代码
	 * @return 是否存在部署信息
	 * @see IBPMService#isProcessDeployed(String)
	 */
	public boolean isProcessDeployed(String processCode) {
		// The result comes straight from the service; there is no check here, so a null
		// processCode reaches the service as is.
		return getService().isProcessDeployed(processCode);
	}

	public String deployedProcessByProcessCode(String processCode) {
		return getService().deployedProcessByProcessCode(processCode);
	}

	/**
	 *
	 * 驳回前移至指定节点
	 *
	 * @param procInstId
	 * @param targetNodeKey
	 * @return
	 * @see IBPMService#moveTo(String procInstId, String targetNodeKey)
	 */
	public String moveTo(String procInstId, String targetNodeKey) {
		// Two-argument moveTo; the three-argument overload below also passes the current node
		// instance id, and callers pick one by argument count.
		return getService().moveTo(procInstId , targetNodeKey);
	}

	/**
	 * 
	 * 驳回前移至指定节点(高级接口)：驳回前移至指定节点
	 *
	 * @param procInstId 流程实例ID
	 * @param targetNodeKey 驳回至目标任务节点
	 * @return 返回驳回操作状态码
	 * @see com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService#moveToAdvanced(java.lang.String, java.lang.String)
	 */
	@Override
	public List<String> moveToAdvanced(String procInstId, String targetNodeKey) {
		// Unlike moveTo, this returns the service's list of strings rather than a single status
		// string.
		return getService().moveToAdvanced(procInstId, targetNodeKey);
	}

	/**
	 *
	 * 驳回前移至指定节点
	 *
	 * @param procInstId
	 * @param curNodeInstId 当前节点实例Id
	 * @param targetNodeKey 目标节点key
	 * @return 流程状态
	 * @see IBPMService#moveTo(String procInstId, String curNodeInstId, String targetNodeKey)
	 */
	@Override
	public String moveTo(String procInstId, String curNodeInstId, String targetNodeKey){
		return getService().moveTo(procInstId, curNodeInstId, targetNodeKey);
	}

	/**
	 * 
	 * 批量删除部署流程列表
	 *
	 * @param processCodes 流程代码列表
	 * @return 批量处理结果
	 * @see com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService#unDeployProcessBatch(java.util.List)
	 */
	@Override 
	public String unDeployProcessBatch(List<String> processCodes) {
		// The list is handed over with no null or empty check, so empty lists and duplicate codes
		// are left to the service.
		return getService().unDeployProcessBatch(processCodes);
	}

	/**
	 * 
	 * 批量部署流程列表
	 *
	 * @param processCodes 流程代码列表
	 * @return 批量处理结果
	 * @see com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService#deployProcessBatch(java.util.List)
	 */
	@Override
	public String deployProcessBatch(List<String> processCodes) {
		// Mirrors unDeployProcessBatch; the service's result string is returned without being
		// parsed.
		return getService().deployProcessBatch(processCodes);
	}

	@Override
	public String stopSepcProcessInst(String planCode, String executeId) {
		// Both identifiers are forwarded in the order received: plan code first, then execute id.
		return getService().stopSepcProcessInst( planCode,  executeId);
	}

	public String startTaskSchedulerProcess(StartTaskSchedulerProcessVo startTaskSchedulerProcessVo){
		// A null VO throws NullPointerException at the first getter, before the service is
		// reached; otherwise the process code and parameter map go over as two separate arguments.
		return getService().startTaskSchedulerProcess(startTaskSchedulerProcessVo.getProcessCode(), startTaskSchedulerProcessVo.getPramMap());
	}

	public Map<String,String> startSchedulerProcessWithSkipTasks(StartSchedulerProcessWithSkipTasksVo startSchedulerProcessWithSkipTasksVo){
		// Three values are read from the VO and passed in this order: process codes, parameter
		// map, then skip tasks.
		return getService().startSchedulerProcessWithSkipTasks(startSchedulerProcessWithSkipTasksVo.getProcessCodes(), startSchedulerProcessWithSkipTasksVo.getPramMap(), startSchedulerProcessWithSkipTasksVo.getSkipTasks());
	}

	/**
	 * 根据任务实例id完成任务（手动执行）
	 * @param taskId
	 * @return
	 */
	@Override
	public String completeSpecUserTask(String taskId) {
		// Single-argument form of completeSpecUserTask; the other overloads add a process instance
		// id, a parameter map, or a variable name and value.
		return getService().completeSpecUserTask( taskId);
	}

	/**
	 * 通过提交开始流程时表单数据为指定流程添加新数据
	 * @param startProcessByStartFormDataVo 流程KEY及提交表单数据
	 * @return
	 * @see IBPMService#startProcessByStartFormData
	 */
	public String startProcessByStartFormData(StartProcessByStartFormDataVo startProcessByStartFormDataVo) {
		// Only the definition key and form properties are read; no business key is passed, unlike
		// the method that follows.
		return getService().startProcessByStartFormData(
				startProcessByStartFormDataVo.getProcDefKey(),
				startProcessByStartFormDataVo.getFormProperties());
	}

	@Override
	public String startProcessByStartFormDataWithBusinessKey( StartProcessByStartFormDataWithBusinessKeyVo startProcessByStartFormDataWithBusinessKeyVo) {
		// The arguments go in the order key, business key, form properties; swapping two getters
		// would hand the service a business key in place of a definition key.
		return getService().startProcessByStartFormDataWithBusinessKey(
				startProcessByStartFormDataWithBusinessKeyVo.getProcDefKey(),
				startProcessByStartFormDataWithBusinessKeyVo.getBusinessKey(),
				startProcessByStartFormDataWithBusinessKeyVo.getFormProperties()
		);
	}

	/**
	 * 通过提交任务表单步骤为任务提交数据并完成任务
	 * @param doTaskBySubmitTaskFormDataVo 任务ID及表单数据
	 * @return
	 * @see IBPMService#doTaskBySubmitTaskFormData
	 */
	public String doTaskBySubmitTaskFormData(DoTaskBySubmitTaskFormDataVo doTaskBySubmitTaskFormDataVo) {
		// Task id and form properties are forwarded, and the service's result string goes back to
		// the caller.
		return getService().doTaskBySubmitTaskFormData(doTaskBySubmitTaskFormDataVo.getTaskId(), doTaskBySubmitTaskFormDataVo.getFormProperties());
	}

	/**
	 *
	 * 根据流程实例ID删除流程实例数据
	 *
	 * @param procInstId 流程实例ID
	 * @param reason 删除流程原因
	 * @return msg
	 * @see IBPMService#deleteProceIntanceByProcInstId(String, String)
	 */
	@Override
	public String deleteProceIntanceByProcInstId(String procInstId, String reason) {
		// The reason is passed without validation, so a null or empty reason reaches the service.
		return getService().deleteProceIntanceByProcInstId(procInstId, reason) ;
	}

	/**
	 * 
	 * 挂起流程实例
	 *
	 * @param procInstId 流程实例ID
	 * @return  共通返回结果
	 * @see IBPMService#suspendProcInst(String)
	 */
	@Override
	public String suspendProcInst(String procInstId) {
		return getService().suspendProcInst(procInstId);
	}

	/**
	 * 
	 * 激活已挂起的流程实例
	 *
	 * @param procInstId 流程实例ID
	 * @return  共通返回结果
	 * @see IBPMService#activateSuspendedProcInst(String)
	 */
	@Override
	public String activateSuspendedProcInst(String procInstId) {
		// Counterpart of suspendProcInst above; both forward only the instance id.
		return getService().activateSuspendedProcInst(procInstId);
	}

	/**
	 * 
	 * 获取流程的开始表单数据
	 *
	 * @param processCode 流程代码
	 * @return  开始表单数据
	 * @see com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService#getStartFormPropsByProcessCode(String)
	 */
	@Override
	public List<ProcessDynamicFormProp> getStartFormPropsByProcessCode(String processCode) {
		// The service's list is returned directly, with no filtering at this level.
		return getService().getStartFormPropsByProcessCode(processCode);
	}

	/**
	 * 
	 * 根据taskId 获取任务节点的配置属性
	 *
	 * @param taskId 任务ID
	 * @return  任务属性结果集
	 * @see com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService#getTaskFormPropsByTaskId(String)
	 */
	@Override
	public List<ProcessDynamicFormProp> getTaskFormPropsByTaskId(String taskId) {
		// Same pass-through as the start-form lookup, but keyed by task id.
		return getService().getTaskFormPropsByTaskId(taskId);
	}

	/**
	 * 部署流程
	 * @param processInfo
	 * @return
	 * @see IBPMService#deployProcess(ProcessInfo)
	 */
	public String deployProcess(ProcessInfo processInfo) {
		// First of three deployProcess overloads; this one takes a ProcessInfo, and the others
		// take a process code and content, the last also with an isPath flag.
		return getService().deployProcess(processInfo);
	}

	@Override
	public String updateProcess(ProcessInfo processInfo) {
		return getService().updateProcess(processInfo);
	}

	@Override
	public String deleteProcess(String processKey) {
		// Forwards only the key; the service's result string is returned.
		return getService().deleteProcess(processKey);
	}

	/**
	 * 发信号恢复流程接口
	 * @param messageName
	 */
	public void sendMessageResumeProcess(String messageName){
		 // Void call: the caller gets no result value, so a failure can only reach it as an
		 // exception.
		 getService().sendMessageResumeProcess(messageName);
	}

	/**
	 * 发信号恢复流程接口
	 * @param messageName
	 * @param processInstId
	 */
	public void sendMsgResumeSpecProcess(String messageName, String processInstId){
		 // Same as sendMessageResumeProcess, but it also forwards a process instance id.
		 getService().sendMsgResumeSpecProcess( messageName,  processInstId);
	}

	/**
	 * 启动流程
	 * 
	 * @param startProcessVo
	 * @return
	 * @see IBPMService#startProcess(List, Map)
	 */
	public HashMap<String, String> startProcess(StartProcessVo startProcessVo) {
		// The declared return type is HashMap, so the service method must return a HashMap or a
		// subtype for this line to compile.
		return getService().startProcess(
				startProcessVo.getParamMapList(), startProcessVo.getVariableMap());
	}

	public String busStartProcess(String funCode,String operType,String businessKey ,int degree ,String theme){
		// degree is a primitive int, so a caller cannot pass null for it; all five values go over
		// in the order received.
		return getService().busStartProcess( funCode, operType,  businessKey ,  degree ,  theme);
	}

	@Override
	public String deployProcess(String processcode, String content){
		// Two-argument deployProcess; the isPath variant is the three-argument overload further
		// down.
		return getService().deployProcess(processcode, content);
	}

	public String startProcess(StartProcess1Vo startProcess1Vo) {
		// Reads process key, business key and theme, in that order; a null VO fails at the first
		// getter.
		return getService().startProcess( startProcess1Vo.getProcessKey(), startProcess1Vo.getBusinessKey(), startProcess1Vo.getProcessTheme());
	}

	/**
	 * 根据消息名称发送消息，启动流程
	 * @param startProcessByMessageVo
	 * @return
	 */
	public String startProcessByMessage(StartProcessByMessageVo startProcessByMessageVo){
		// Message name and variable map are forwarded, and the service's string result is
		// returned.
		return getService().startProcessByMessage(startProcessByMessageVo.getMessageName(), startProcessByMessageVo.getVariableMap());
	}

	public List<IYssHistoricTaskInstanceWrapper> getHistoricTaskInstancesById(String processId) {
		return getService().getHistoricTaskInstancesById(processId);
	}

	public void stopProcess(String processId, String reason) {
		// Two-argument stopProcess; the overloads further down add a state given either as a
		// String or as an int, chosen by the argument's static type.
		getService().stopProcess(processId, reason);
	}

	/**
	 * 挂起流程定义
	 *
	 * @param processKey
	 * @return true-成功
	 */
	@Override
	public boolean suspendProcessDefinitionByKey(String processKey) {
		// The boolean comes straight from the service; the javadoc reads true as success.
		return getService().suspendProcessDefinitionByKey(processKey);
	}

	/**
	 * 动态部署流程
	 *
	 * @param processcode 流程ID
	 * @param content
	 * @param isPath
	 * @see IBPMService#deployProcess(String, String, boolean)
	 */
	public String deployProcess(String processcode, String content, boolean isPath) {
		// The isPath flag is forwarded unchanged, and content is not inspected here.
		return getService().deployProcess(processcode, content, isPath);
	}

	public String startProcess(StartProcess2Vo startProcess2Vo) {
		// StartProcess2Vo supplies six values in this order: user id, process key, business key,
		// theme, level and variables.
		return getService().startProcess( startProcess2Vo.getUserId(), startProcess2Vo.getProcessKey(), startProcess2Vo.getBusinessKey(), startProcess2Vo.getTheme(), startProcess2Vo.getLevel(), startProcess2Vo.getVar());
	}

	public String startProcess(StartProcess3Vo startProcess3Vo){
		// Same as the previous overload, minus theme and level.
		return getService().startProcess( startProcess3Vo.getUserId(), startProcess3Vo.getProcessKey(), startProcess3Vo.getBusinessKey(), startProcess3Vo.getVar());
	}

	public String startProcess(StartProcess4Vo startProcess4Vo){
		// Also drops the user id; Java selects the three-parameter service overload from the
		// argument types.
		return getService().startProcess( startProcess4Vo.getProcessKey(), startProcess4Vo.getBusinessKey(), startProcess4Vo.getVar());
	}
	
	public IYssProcessInstanceWrapper startProcessReturnInstance(StartProcessReturnInstanceVo startProcessReturnInstanceVo){
		// Unlike the String-returning starts, this returns the service's process instance wrapper.
		return getService().startProcessReturnInstance(startProcessReturnInstanceVo.getProcessKey(), startProcessReturnInstanceVo.getBusinessKey(), startProcessReturnInstanceVo.getVar());
	}

	public void stopProcess(String processId, String reason, String state) {
		// String-state overload; the int variant further down shares the name and the first two
		// parameters.
		getService().stopProcess(processId, reason, state);
	}

	public List<String> getProcessList(String processKey) {
		return getService().getProcessList(processKey);
	}

	public String getProcessId(String processKey, String businessKey) {
		return getService().getProcessId(processKey, businessKey);
	}

	public String getProcessId(String bisinessKey, String userId, String processKey) {
		// The parameter order differs between the two getProcessId overloads: here the business
		// key comes first and the process key last, while the two-argument form takes the process
		// key first.
		return getService().getProcessId(bisinessKey, userId, processKey);
	}

	
	public Map<String, Object> getProcessVars(String processId) {
		return getService().getProcessVars(processId);
	}

	public void claimTask(String taskId, String userId) {
		// Void call; the claim result is not returned, so a failure reaches the caller only as an
		// exception.
		getService().claimTask(taskId, userId);
	}

	public Map<String, String> getTaskList(String userId, String groupId) {
		return getService().getTaskList(userId, groupId);
	}

	public String getTask(GetTaskVo getTaskVo) {
		// Four VO values are passed in this order: user id, post codes, business key and process
		// id.
		return getService().getTask(
				getTaskVo.getUserId(), getTaskVo.getPostCodes(), getTaskVo.getBisinessKey(), getTaskVo.getProcessId());
	}

	public void completeFirstTask(CompleteFirstTaskVo completeFirstTaskVo) {
		// User id, process id and variables are passed, and nothing is returned.
		getService().completeFirstTask(
				completeFirstTaskVo.getUserId(), completeFirstTaskVo.getProcessId(), completeFirstTaskVo.getVar());
	}

	public String doTask(DoTaskVo doTaskVo) {
		// DoTaskVo passes the variables before the flow state, while the DoTask1Vo overload below
		// passes the status before the variables; keep each order when editing.
		return getService().doTask(
				doTaskVo.getTaskId(), doTaskVo.getVar(), doTaskVo.getFlowState());
	}

	public String doTask(DoTask1Vo doTask1Vo) {
		return getService().doTask(
				doTask1Vo.getTaskId(), doTask1Vo.getStatus(), doTask1Vo.getVar());
	}

	public List<String> getHistoricTasks(String processId) {
		// The service's list is returned directly.
		return getService().getHistoricTasks(processId);
	}

	public Map<String, Object> getHistoricTaskVars(String taskId) {
		return getService().getHistoricTaskVars(taskId);
	}

	public String getHistoricProcess(String businessKey, String processKey) {
		// Business key comes first and process key second, the reverse of the two-argument
		// getProcessId.
		return getService().getHistoricProcess(businessKey, processKey);
	}

	public Map<String, Object> getHisProcessVars(String processId) {
		return getService().getHisProcessVars(processId);
	}

	public String getHisProcessDelReason(String processId) {
		return getService().getHisProcessDelReason(processId);
	}

	public String startProcess(StartProcess5Vo startProcess5Vo) {
		// Seven values cross over in order; the fourth comes from the getter named getString and
		// is passed as is.
		return getService().startProcess(
				startProcess5Vo.getUserCode(), startProcess5Vo.getProcessKey(), startProcess5Vo.getIdsStr(), startProcess5Vo.getString(),
				startProcess5Vo.getUrgLevel(), startProcess5Vo.getVars(), startProcess5Vo.getFunCode());
	}

	public void stopProcess(String processId, String reason, int state) {
		// int-state variant: a call with a numeric state binds here, and one with a String binds
		// to the earlier overload.
		getService().stopProcess(processId, reason, state);
	}

	/**
	 * 查询历史任务状态
	 * @param id
	 * @return
	 */
	public String queryHistoryTaskStatus(String id) {
		// The id is forwarded, and the service's status string is returned.
		return getService().queryHistoryTaskStatus(id);
	}

	/**流程节点用户任务状态
	 * @param id
	 * @return
	 */
	public String queryRuntimeTaskStatus(String id) {
		return getService().queryRuntimeTaskStatus(id);
	}

	/**
	 * 完成指定的usertask
	 * @param completeSpecUserTaskVo
	 * @return
	 */
	public String completeSpecUserTask(CompleteSpecUserTaskVo completeSpecUserTaskVo) {
		// Task id plus parameters; completeSpecUserTaskWithParams below reads the same two VO
		// values but calls a separately named service method.
		return getService().completeSpecUserTask(
				completeSpecUserTaskVo.getTaskId(),completeSpecUserTaskVo.getParams());
	}
	public String completeSpecUserTaskWithParams(CompleteSpecUserTaskWithParamsVo completeSpecUserTaskWithParamsVo) {
		return getService().completeSpecUserTaskWithParams(completeSpecUserTaskWithParamsVo.getTaskId(),completeSpecUserTaskWithParamsVo.getParams());
	}

	public String getVariableToProcess(String executionId, String variableName) {
		// Reads a variable by execution id; setVariableToProcess below writes one, and both handle
		// the value as a String.
		return getService().getVariableToProcess(executionId,variableName);
	}
	public void setVariableToProcess(String executionId, String variableName, String variableValue) {

		getService().setVariableToProcess(executionId,variableName,variableValue);
	}

	/* activiti 完全版接口定义 */
	/**
	 * 新建默认流程设计描述模型
	 * @return
	 */
	public IModel newModel(){
		// Model methods: newModel and getModel return IModel objects, saveModel takes one back,
		// and the editor-source methods attach or read raw content by model id.
		return getService().newModel();
	}

	public String saveModel(IModel model){
		return getService().saveModel(model);
	}

	public void addModelEditorSource(AddModelEditorSourceVo addModelEditorSourceVo) {
		// Model id and node source are forwarded, and nothing is returned.
		getService().addModelEditorSource(
				addModelEditorSourceVo.getModelId(), addModelEditorSourceVo.getNodeSource());
	}

	public IModel getModel(String modelID){
		return getService().getModel(modelID);
	}

	public byte[] getModelEditorSource(String modelId){
		// The service's byte array is returned directly.
		return getService().getModelEditorSource(modelId);
	}

	public void addModelEditorSourceExtra(AddModelEditorSourceExtraVo addModelEditorSourceExtraVo){
		// The model id and raw bytes are passed together in one void call.
		getService().addModelEditorSourceExtra(
				addModelEditorSourceExtraVo.getModelId(), addModelEditorSourceExtraVo.getBytes());
	}

	public IModel getModelByKey(String processKey){
		return getService().getModelByKey(processKey);
	}

	public InputStream getModelImageByID(String processInstanceId, String type){
		// The service's InputStream is returned without being read or closed here, so closing it
		// falls to the caller.
		return getService().getModelImageByID(processInstanceId, type);
	}


	public List<Map<String, Object>> traceProcess(String processInstanceId){
		return getService().traceProcess(processInstanceId);
	}

	public ObjectNode getDiagramJSON(String processDefinitionId, String processInstanceId){
		// Both ids are forwarded, and the Jackson ObjectNode from the service is returned as is.
		return getService().getDiagramJSON(processDefinitionId, processInstanceId);
	}

	public ObjectNode getHighlighted(String processInstance){
		return getService().getHighlighted(processInstance);
	}

	public void setVariableByProcessId(String processInstId, String variableName, String variableValue){
		// Writes a String variable by process instance id; getVariableByProcessId below reads one
		// back as a String.
		getService().setVariableByProcessId(processInstId, variableName, variableValue);
	}

	public String getVariableByProcessId(String processId, String variableName){
		return getService().getVariableByProcessId(processId, variableName);
	}

	public String queryTaskId(String taskInstId){
		return getService().queryTaskId(taskInstId);
	}

	public List<Map<String,String>> startPCFProcess(List<Map<String,Object>> pcfProcessParams){
		// The list of parameter maps is forwarded as is, and the service's list of string maps is
		// returned.
		return getService().startPCFProcess(pcfProcessParams);
	}

	public String stopPCFProcess(List<Map<String,String>> stopParams){
		return getService().stopPCFProcess(stopParams);
	}

	public void completeSpecUserTask(String processInstId, String taskId){
		// Two-String overload taking the process instance id first and the task id second; unlike
		// the single-argument form it returns nothing.
		getService().completeSpecUserTask(processInstId, taskId);

	}

	public boolean isTaskInstanceExists(String taskInsdId){
		// The service's boolean is returned directly.
		return getService().isTaskInstanceExists(taskInsdId);
	}

	public String startTaskAutomaticProcess(StartTaskAutomaticProcessVo startTaskAutomaticProcessVo){
		// Process code and parameter maps are forwarded, in that order.
		return getService().startTaskAutomaticProcess(startTaskAutomaticProcessVo.getProcessCode(), startTaskAutomaticProcessVo.getParamMaps());
	}

	public List<String> queryCompleteFlow(String procInstId){
		return getService().queryCompleteFlow(procInstId);
	}

	public String validateProcessText(String processText){
		// One-argument validateProcessText; the VO overload further down also passes condition
		// expressions.
		return getService().validateProcessText(processText);
	}

	/**
	 * 批量完成任务
	 * @param batchCompleteTasksVo
	 * @return
	 * @see IBPMService#batchCompleteTasks
	 */
	public String batchCompleteTasks(BatchCompleteTasksVo batchCompleteTasksVo) {
		// Task instance codes and one shared parameter map are forwarded together in a single
		// service call.
		return getService().batchCompleteTasks(batchCompleteTasksVo.getTaskInstCodes(),
				batchCompleteTasksVo.getParams());
	}

	public String startProcessReturnInstanceId(StartProcessReturnInstanceIdVo startProcessReturnInstanceIdVo){
		return getService().startProcessReturnInstanceId(startProcessReturnInstanceIdVo.getProcessKey(), startProcessReturnInstanceIdVo.getBusinessKey(), startProcessReturnInstanceIdVo.getVar());
	}

	/**
	 * 任务回退机制
	 * 
	 * @param procInstId 流程实例ID
	 * @return 返回驳回操作状态码
	 */
	@Override
	public String rollBackTask(String procInstId) {
		// Only the instance id is passed; the service's status code string is returned.
		return getService().rollBackTask(procInstId);
	}

	@Override
	public String getTaskCodeByProcInstId(String procInstId) {
		return getService().getTaskCodeByProcInstId(procInstId);
	}
	@Override
	public String getProcessCodeByProcInstId(String procInstId) {
		// Same instance id lookup as the line above, but it calls the service's process-code
		// method.
		return getService().getProcessCodeByProcInstId(procInstId);
	}

	/**
	 * 校验指定流程Key的流程引擎是否存在最新的部署
	 * @param processKey 流程KEY
	 * @param userId 用户ID
	 * @return
	 */
	public String checkLatestVersionProcessDefinition(String processKey, String userId){
		// Process key is passed first, then user id.
		return getService().checkLatestVersionProcessDefinition(processKey, userId);
	}

	/**
	 * 校验设计的流程数据是否具有语义
	 * @param validateProcessTextVo
	 * @return
	 */
	public String validateProcessText(ValidateProcessTextVo validateProcessTextVo) {
		// The condition expression list is passed first and the process text second.
		return getService().validateProcessText(validateProcessTextVo.getConditonExpressionList(),
				validateProcessTextVo.getProcessText());
	}



	/**
	 * 校验设计的流程图并返回UserTask相关节点的字段参数Map
	 * @param validateProcessTextMapVo
	 * @return
	 */
	public String validateProcessTextMap(ValidateProcessTextMapVo validateProcessTextMapVo) {
		// Same as validateProcessText, but the VO's isValidate value is added as a third argument.
		return getService().validateProcessTextMap(validateProcessTextMapVo.getConditonExpressionList(),
				validateProcessTextMapVo.getProcessText(), validateProcessTextMapVo.getIsValidate());
	}

	/**
	 * 解析流程图XML数据获取所有判断条件
	 * @param processText
	 * @return
	 */
	public List<String> gainProcessCondition(String processText){
		// The raw process text is forwarded, and the service's list of conditions is returned.
		return getService().gainProcessCondition(processText);
	}

	/**
	 * 获取临时变量值交互流程引擎接口
	 * @param procInstId
	 * @param variableName
	 * @return
	 */
	public Object getTaskVariables(String procInstId, String variableName) {
		// Declared as Object, so callers must cast the service's value themselves.
		return getService().getTaskVariables(procInstId, variableName);
	}

	/**
	 * 主动控制指定任务用户参与人逻辑接口
	 * 
	 * @param completeSpecUserTask3Vo
	 * @return
	 */
	public String completeSpecUserTask(CompleteSpecUserTask3Vo completeSpecUserTask3Vo) {
		// Task id, variable name and value are passed in that order.
		return getService().completeSpecUserTask(
				completeSpecUserTask3Vo.getTaskId(),
				completeSpecUserTask3Vo.getVariableName(),
				completeSpecUserTask3Vo.getValue());
	}

	/**
	 * 根据任务实例ID获取全局变量所有属性值
	 * @param procInstId
	 * @param taskInstId
	 * @param varName
	 * @return
	 */
	public Map<String, String> queryTaskGloabVarByProcInstIdAndTaskId(String procInstId, String taskInstId, String varName){
		// Three strings pass through in order: process instance id, task instance id and variable
		// name.
		return getService().queryTaskGloabVarByProcInstIdAndTaskId(procInstId, taskInstId, varName);
	}

	/**
	 * 流程驳回操作校验
	 * 
	 * @param procInstId 流程实例ID
	 * @param procCode 流程代码
	 * @param targetNodeKey 目标节点key
	 * @return
	 */
	@Override
	public String validataNodeRedoFromHere(String procInstId, String procCode, String targetNodeKey) {
		// The argument order is instance id, process code, target node key; the KJDP variant below
		// takes no instance id.
		return getService().validataNodeRedoFromHere(procInstId,procCode,targetNodeKey);
	}
	
	/**
	 * 流程回退操作校验
	 * 
	 * @param procCode 流程代码
	 * @param targetNodeKey 目标节点key
	 * @return msg
	 */
	public String validataNodeRedoFromHereKJDP(String procCode, String targetNodeKey){
		// Process code and target node key are forwarded, in that order.
		return getService().validataNodeRedoFromHereKJDP(procCode, targetNodeKey);
	}

	@Override
	public String getTaskInstIdByProcInstIdAndTaskId(String procInstId, String taskId) {
		// Process instance id is passed first, then task id.
		return getService().getTaskInstIdByProcInstIdAndTaskId(procInstId,taskId);
	}

}
