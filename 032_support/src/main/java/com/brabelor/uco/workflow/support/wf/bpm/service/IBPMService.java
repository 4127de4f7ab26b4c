package com.brabelor.uco.workflow.support.wf.bpm.service;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.uco.workflow.support.wf.bpm.model.IModel;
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
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessTheme;
import com.brabelor.uco.workflow.support.wrapper.IYssHistoricTaskInstanceWrapper;
import com.brabelor.uco.workflow.support.wrapper.IYssProcessInstanceWrapper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process keys used across modules; renaming any of them breaks the processes started under the
 * old key.
 */
public interface IBPMService {
	String KH_PROCESS_KEY = "process_kh";
	String CANCELKH_PROCESS_KEY = "process_cancelkh";
	String TRANSFER_PROCESS_KEY = "process_transfer";
	String CANCEL_PROCESS_KEY = "process_cancel";

	/**
	 * 流程部署检查
	 *
	 * @param processCode 流程编码
	 * @return
	 */
	boolean isProcessDeployed(String processCode);

	/**
	 * 流程发布
	 *
	 * @param processCode
	 * @return String
	 */
	String deployedProcessByProcessCode(String processCode);

	/**
	 * 跳转当前节点到指定节点
	 *
	 * @param taskId
	 * @param processCode
	 * @return
	 */
	String moveTo(String taskId, String processCode);

	/**
	 * Returns a list where the plain moveTo returns a single string, so one move can yield several
	 * results.
	 */
	List<String> moveToAdvanced(String taskId, String processCode);

	/**
	 * 工作流引擎-节点跳转，
	 * 跳转后到节点是创建完成后到用户任务节点
	 *
	 * @param processInstId 流程实例ID
	 * @param processCode   流程编号
	 * @param targetNodeId  目标节点
	 * @return
	 */
	String moveTo(String processInstId, String processCode, String targetNodeId);
	/**
	 * 批量失效单据流程
	 * @param processCodes
	 * @return
	 */
	String unDeployProcessBatch(List<String> processCodes);
	/**
	 * 
	 * @param processCodes
	 * @return
	 */
	String deployProcessBatch(List<String> processCodes);

	/**
	 * 停止流程实例
	 *
	 * @param procInstId
	 * @return
	 */
	String stopSepcProcessInst(String procInstId, String tenantId);
	/**
	 * 调度流程启动
	 * 功能说明：启动流程，指定流程条件参数及流程参数默认值
	 * @param processCode
	 * @param pramMap
	 * @return
	 */
	@LinkControllerMethod(value = "startTaskSchedulerProcess", arguTypes = StartTaskSchedulerProcessVo.class)
	String startTaskSchedulerProcess(
			@LinkControllerMethodArgu("processCode") String processCode,
			@LinkControllerMethodArgu("pramMap") Map<String, Object> pramMap
	);
	/**
	 * 功能说明：指定流程条件，跳转任务节点
	 * @param processCodes
	 * @param pramMap
	 * @param taskParams
	 * @return
	 */
	@LinkControllerMethod(value = "startSchedulerProcessWithSkipTasks", arguTypes = StartSchedulerProcessWithSkipTasksVo.class)
	Map<String,String> startSchedulerProcessWithSkipTasks(
			@LinkControllerMethodArgu("processCodes") List<String> processCodes,
			@LinkControllerMethodArgu("pramMap") Map<String, Object> pramMap,
			@LinkControllerMethodArgu("skipTasks") List<String> taskParams);
	/**
	 * 功能说明：根据任务id完成用户任务
	 * @param taskId
	 * @return
	 */
	String completeSpecUserTask(String taskId);

	/**
	 * Linked controller methods share their value names between overloads, so the argument object
	 * class is what tells each overload apart.
	 */
	@LinkControllerMethod(value = "startProcessByStartFormData", arguTypes = StartProcessByStartFormDataVo.class)
	String startProcessByStartFormData(@LinkControllerMethodArgu("procDefKey") String procDefKey,
									   @LinkControllerMethodArgu("formProperties") Map<String,String> formProperties);
	/**
	 * 功能说明：开始流程
	 */
	@LinkControllerMethod(value = "startProcessByStartFormDataWithBusinessKey", arguTypes = StartProcessByStartFormDataWithBusinessKeyVo.class)
	String startProcessByStartFormDataWithBusinessKey(
			@LinkControllerMethodArgu("procDefKey") String procDefKey,
			@LinkControllerMethodArgu("businessKey") String businessKey,
			@LinkControllerMethodArgu("formProperties") Map<String,String> formProperties
			);
	
	/**
	 * 功能说明：提交流程节点参数
	 *
	 */
	@LinkControllerMethod(value = "doTaskBySubmitTaskFormData", arguTypes = DoTaskBySubmitTaskFormDataVo.class)
	public String doTaskBySubmitTaskFormData(
			@LinkControllerMethodArgu("taskId") String taskId,
			@LinkControllerMethodArgu("formProperties") Map<String,String> formProperties
			);

	/**
	 * 功能说明：删除流程实例
	 * @param procInstId	流程实例ID
	 * @param tenantId		租户ID
	 */
	String deleteProceIntanceByProcInstId(String procInstId,String tenantId);
	/**
	 * 功能说明：临时停用流程实例
	 * @param procInstId	流程实例ID
	 * @return
	 */
	String suspendProcInst(String procInstId);
	/**
	 * 功能说明：激活临时停用的流程实例
	 * @param procInstId	流程实例ID
	 * @return
	 */
	String activateSuspendedProcInst(String procInstId);
	/**
	 * 
	 * 功能说明：根据流程编码查找表单参数
	 * @param processCode 流程编号
	 * @return
	 */
	List<ProcessDynamicFormProp> getStartFormPropsByProcessCode(String processCode);
	/**
	 * 
	 * 功能说明：根据任务ID查找表单参数
	 * @param taskId 任务ID
	 */
	List<ProcessDynamicFormProp> getTaskFormPropsByTaskId(String taskId);
	/**
	 * 功能说明：部署单据业务流程文件
	 * @param processInfo 流程编码、流程名称、BPMN文件字节流
	 * @return
	 */
	String deployProcess(ProcessInfo processInfo);
	/**
	 * 功能说明：更新已有单据业务流程文件
	 * @param processInfo 流程编码、流程名称、BPMN文件字节流
	 * @return
	 */
	public String updateProcess(ProcessInfo processInfo);

	/**
	 * 功能说明：删除已经部署的单据业务流程及相关数据（请慎重操作）
	 * @param processCode 流程编码
	 * @return
	 */
	String deleteProcess(String processCode);

	/**
	 * 功能说明：发送消息，唤醒流程
	 * @param messageName String
	 */
	void sendMessageResumeProcess(String messageName);

	/**
	 * 功能说明：发出消息（触发事件）唤醒特定的流程实例
	 *
	 * @param messageName 消息名称
	 * @param id          消息ID
	 */
	void sendMsgResumeSpecProcess(String messageName, String id);
	/**
	 * 功能说明：启动流程
	 */
	@LinkControllerMethod(value = "startProcess", arguTypes = StartProcessVo.class)
    HashMap<String, String> startProcess(
			@LinkControllerMethodArgu("paramMapList") List<HashMap<String, String>> paramMapList,
			@LinkControllerMethodArgu("variableMap") HashMap<String, Object> variableMap
			);
	/**
	 * 
	 * 功能说明：发起流程
	 *
	 */
	String busStartProcess(String processCode,String tenantId,String userCode,int bizType,String businessKey);
	/**
	 * 功能说明：单据流程业务流程定义
	 * @param processCode 流程编码
	 * @param processName 流程名称
	 * @return
	 */
	String deployProcess(String processCode,String processName);
	/**
	 * 功能说明：启动流程
	 */
	@LinkControllerMethod(value = "startProcess", arguTypes = StartProcess1Vo.class)
      String startProcess(
			@LinkControllerMethodArgu("processKey") String processKey,
			@LinkControllerMethodArgu("businessKey") String businessKey,
			@LinkControllerMethodArgu("processTheme") ProcessTheme processTheme
			);
	/**
	 * 功能说明：根据消息名称启动流程,最后的执行须按照开始流程的执行情况来定
	 */
	@LinkControllerMethod(value = "startProcessByMessage", arguTypes = StartProcessByMessageVo.class)
	String startProcessByMessage(
			@LinkControllerMethodArgu("messageName") String messageName,
			@LinkControllerMethodArgu("variableMap") Map<String, Object> variableMap
			);
	/**
	 * 功能说明：根据流程实例id获取历史信息
	 * @param procInstId
	 * @return List<IYssHistoricTaskInstanceWrapper>
	 */
	List<IYssHistoricTaskInstanceWrapper> getHistoricTaskInstancesById(String procInstId);
	/**
	 * 功能说明：删除流程数据
	 * @param procInstId 流程实例id
	 * @param deleteReason 删除原因
	 */
	void stopProcess(String procInstId, String deleteReason);

	/**
	 * 功能说明：暂停流程定义，且使已有的流程不可用
	 * @param procInstId
	 * @return boolean
	 */
	boolean suspendProcessDefinitionByKey(String procInstId);

	/**
	 * 功能说明：部署和发布流程
	 * @param processName 流程名称
	 * @param processCode 流程编码
	 * @return String
	 */
	String deployProcess(String processCode, String processName, boolean isAutoDefault);


	/**
	 * 功能说明：启动流程-xxxx.bpmn20.xml中的流程条件启动相应流程
	 *
	 * @param processKey               流程key
	 * @param businessKey              业务key
	 * @param theme                    主题
	 * @param level                    优先级
	 * @param processParamKeyToValueMap 流程参数
	 * @param userId                   用户ID
	 * @return
	 */
	@LinkControllerMethod(value = "startProcess", arguTypes = StartProcess2Vo.class)
    String startProcess(
			@LinkControllerMethodArgu("userId") String userId,
			@LinkControllerMethodArgu("processKey") String processKey,
			@LinkControllerMethodArgu("businessKey") String businessKey,
			@LinkControllerMethodArgu("theme") String theme,
			@LinkControllerMethodArgu("level") int level,
			@LinkControllerMethodArgu("var") Map<String, Object> processParamKeyToValueMap
			);

	/**
	 * 功能说明：启动流程, 没有任务等级
	 * @param userId 用户ID
	 * @param processKey 流程key
	 * @param businessKey    业务key
	 * @param processParamKeyToValueMap 流程参数
	 * @return
	 */
	@LinkControllerMethod(value = "startProcess", arguTypes = StartProcess3Vo.class)
	public String startProcess(
			@LinkControllerMethodArgu("userId") String userId,
			@LinkControllerMethodArgu("processKey")String processKey,
			@LinkControllerMethodArgu("businessKey") String businessKey,
			@LinkControllerMethodArgu("var") Map<String, Object> processParamKeyToValueMap
			);

	/**
	 * 功能说明：启动流程, 没有任务用户
	 * @param processKey 流程key
	 * @param businessKey    业务key
	 * @param processParamKeyToValueMap 流程参数
	 * @return
	 */
	@LinkControllerMethod(value = "startProcess", arguTypes = StartProcess4Vo.class)
	String startProcess(
			@LinkControllerMethodArgu("processKey") String processKey,
			@LinkControllerMethodArgu("businessKey") String businessKey,
			@LinkControllerMethodArgu("var") Map<String, Object> processParamKeyToValueMap
			);

	/**
	 * 功能说明：启动流程-xxxx.bpmn20.xml中的流程条件启动相应流程, 返回ProcessInstance对象, 可以根据业务需求, 拿到ProcessInstance更多信息
	 *
	 * @param processKey               流程key
	 * @param businessKey              业务key
	 * @param returnRedJsonObj         流程参数
	 * @return IYssProcessInstanceWrapper
	 */
	@LinkControllerMethod(value = "startProcessReturnInstance", arguTypes = StartProcessReturnInstanceVo.class)
	IYssProcessInstanceWrapper startProcessReturnInstance(
			@LinkControllerMethodArgu("processKey") String processKey,
			@LinkControllerMethodArgu("businessKey") String businessKey,
			@LinkControllerMethodArgu("var") Map<String, Object> returnRedJsonObj
			);
	/**
	 * 功能说明：根据流程key和业务key删除流程
	 *
	 * @param processKey   流程key
	 * @param businessKey  业务key
	 * @param deleteReason 删除原因
	 */
	void stopProcess(String processKey, String businessKey, String deleteReason);

	/**
	 * 功能说明：获取流程id列表
	 * @param userId
	 * @return List<String>
	 */
	List<String> getProcessList(String userId);
	/**
	 * 功能说明：获取流程ID
	 * @param processKey 流程Key
	 * @param businessKey 业务ID
	 * @return String
	 */
	String getProcessId(String processKey, String businessKey);
	/**
	 * 功能说明：获取流程ID
	 * @param processKey 流程Key
	 * @param businessKey 业务ID
	 * @param tenantId 租户id
	 * @return String
	 */
	String getProcessId(String processKey, String businessKey, String tenantId);

	/**
	 * 功能说明：获取流程实例变量
	 * @param processKey 流程Key
	 * @return Map<String,Object>
	 */
	Map<String,Object>
	getProcessVars(String processKey);
	
	/**
	 * The task id comes first and the user who takes it second, as every caller passes them.
	 */
	void claimTask(String taskId, String targetUserId);
	/**
	 * 功能说明：获取任务ID
	 *
	 * @param userId 用户ID
	 * @param postCode 岗位编码
	 * @return Map<String, String>
	 */
	Map<String, String> getTaskList(String userId, String postCode);

	/**
	 * 功能说明：获取任务ID
	 */
	@LinkControllerMethod(value = "getTask", arguTypes = GetTaskVo.class)
	String getTask(
			@LinkControllerMethodArgu("userId") String userId,
			@LinkControllerMethodArgu("postCodes") List<String> posts,
			@LinkControllerMethodArgu("bisinessKey") String bisinessKey,
		    @LinkControllerMethodArgu("processId") String processId
			);
	/**
	 * 功能说明：完成指定任务
	 * @param userId 用户ID
	 * @param processId 流程ID
	 * @param appointTaskIdVarMap 任务参数
	 */
	@LinkControllerMethod(value = "completeFirstTask", arguTypes = CompleteFirstTaskVo.class)
	void completeFirstTask(
			@LinkControllerMethodArgu("userId") String userId,
			@LinkControllerMethodArgu("processId") String processId, 
			@LinkControllerMethodArgu("var") Map<String, Object> appointTaskIdVarMap
			);
	/**
	 * 功能说明：节点参数
	 *
	 * @param taskId 任务ID
	 * @param varMap 参数
	 * @return
	 */
	@LinkControllerMethod(value = "doTask", arguTypes = DoTaskVo.class)
	String doTask(
			@LinkControllerMethodArgu("taskId") String taskId,
			@LinkControllerMethodArgu("var") Map<String, Object> varMap,
			@LinkControllerMethodArgu("flowState") String isWorkflow
	);
	/**
	 * 功能说明：节点参数
	 *
	 * @param taskId 任务ID
	 * @param weight 优先级
	 * @param varMap 参数
	 * @return
	 */
	@LinkControllerMethod(value = "doTask", arguTypes = DoTask1Vo.class)
	String doTask(
			@LinkControllerMethodArgu("taskId") String taskId,
			@LinkControllerMethodArgu("status")int weight,
			@LinkControllerMethodArgu("var") Map<String, Object> varMap
			);
	/**
	 * 功能说明：获取历史任务id
	 * @param processKey 流程Key
	 * @return List<String>
	 */
	List<String> getHistoricTasks(String processKey);
	/**
	 * 功能说明：获取历史任务参数
	 *
	 * @param taskId 任务ID
	 * @return Map<String, Object>
	 */
	Map<String, Object> getHistoricTaskVars(String taskId);
	/**
	 * 功能说明：获取流程id
	 * @param processKey 流程Key
	 * @param businessKey 业务Key
	 * @return
	 */
	String getHistoricProcess(String processKey, String businessKey);
	/**
	 * 功能说明：获取流程参数
	 *
	 * @param processKey 流程key
	 * @return
	 */
	Map<String, Object> getHisProcessVars(String processKey);
	/**
	 * 功能说明：获取流失败原因
	 * @param processKey 流程key
	 * @return
	 */
	String getHisProcessDelReason(String processKey);
	/**
	 * 功能说明：启动流程并且不起任何节点
	 *
	 * @param userCode
	 * @param processKey
	 * @param orderId
	 * @param module
	 * @param opLevel
	 * @param opInfo
	 * @param tenantId
	 * @return
	 */
	@LinkControllerMethod(value = "startProcess", arguTypes = StartProcess5Vo.class)
	String startProcess(
			@LinkControllerMethodArgu("userCode") String userCode,
			@LinkControllerMethodArgu("processKey") String processKey,
			@LinkControllerMethodArgu("idsStr") String orderId,
			@LinkControllerMethodArgu("string") String module,
			@LinkControllerMethodArgu("urgLevel") int opLevel,
			@LinkControllerMethodArgu("funCode") Map<String, Object> opInfo,
			String tenantId
	);
	/**
	 * Overload by instance id, definition key and a numeric status; unlike the other stopProcess
	 * overloads it takes no delete reason.
	 */
	void stopProcess(String procInstId,String procDefKey,int status);

	String queryHistoryTaskStatus(String procInstId);

	String queryRuntimeTaskStatus(String procInstId);

	/**
	 * Shares its link name with the varName/values overload further down; CompleteSpecUserTaskVo
	 * and CompleteSpecUserTask3Vo keep the two apart.
	 */
	@LinkControllerMethod(value = "completeSpecUserTask", arguTypes = CompleteSpecUserTaskVo.class)
	String completeSpecUserTask(@LinkControllerMethodArgu("taskId") String taskId,
			@LinkControllerMethodArgu("params") HashMap<String, String> vars);

	/**
	 * Same as the overload above but keeps variable values as Object instead of converting them to
	 * String.
	 */
	@LinkControllerMethod(value = "completeSpecUserTaskWithParams", arguTypes = CompleteSpecUserTaskWithParamsVo.class)
	String completeSpecUserTaskWithParams(@LinkControllerMethodArgu("taskId") String taskId,
			@LinkControllerMethodArgu("params") HashMap<String, Object> vars);

	/**
	 * 功能说明: 根据流程实例id 获取变量
	 * @param processInstId 流程实例id
	 * @param varName  变量key名称
	 *  @return String
	 */
	String getVariableToProcess(String processInstId,String varName);

	/**
	 * 功能说明：设置流程变量
	 * @param processInstId 流程实例id
	 * @param varValue 变量value
	 * @param varName  变量key名称
	 */
	void setVariableToProcess(String processInstId, String varValue, String varName);

	/**
	 * Creates a new model without saving it; it must be passed to saveModel before its id can be
	 * used with the source methods.
	 */
	IModel newModel();

	String saveModel(IModel modelData);

	/**
	 * The argument name here is nodeSource, while addModelEditorSourceExtra uses bytes; callers
	 * must send the matching key for each.
	 */
	@LinkControllerMethod(value = "addModelEditorSource", arguTypes = AddModelEditorSourceVo.class)
	void addModelEditorSource(@LinkControllerMethodArgu("modelId") String modelId,
			@LinkControllerMethodArgu("nodeSource") byte[] bytes);
	
	IModel getModel(String modelId);
	
	 byte[] getModelEditorSource(String modelId);

	@LinkControllerMethod(value = "addModelEditorSourceExtra", arguTypes = AddModelEditorSourceExtraVo.class)
	 void addModelEditorSourceExtra(@LinkControllerMethodArgu("modelId") String modelId,
			@LinkControllerMethodArgu("bytes") byte[] bytes);

	 IModel getModelByKey(String modelKey);

	 InputStream getModelImageByID(String modelId, String exportType);

	 List<Map<String, Object>> traceProcess(String processInstanceId);

	/**
	 * Needs the application name as well as the model key, so the same key can give different
	 * diagrams in different applications.
	 */
	ObjectNode getDiagramJSON(String modelKey, String applicationName);

	ObjectNode getHighlighted(String processDefinitionId);

	/**
	 * Argument order is name then value, the reverse of setVariableToProcess, which takes value
	 * then name.
	 */
	void setVariableByProcessId(String processInstId, String varName, String varValue);

	String getVariableByProcessId(String processInstId, String varName);

	String queryTaskId(String processInstId);
	/**
	 * 功能说明： 开始PCF流程
	 * @param paramMaps 流程循环参数列表，用于多次启动异步流程
	 * @return
	 */
	List<Map<String, String>> startPCFProcess(List<Map<String, Object>> paramMaps);
	/**
	 * 功能说明：停止PCF流程
	 * @param paramMaps 流程循环参数列表，用于多次停止异步流程
	 * @return
	 */
	String stopPCFProcess(List<Map<String, String>> paramMaps);
	
	/**
	 * Overload with a user name; it returns nothing, unlike the overloads that return a string.
	 */
	void completeSpecUserTask(String taskId, String userName);

	boolean isTaskInstanceExists(String taskId);
	/**
	 * 功能说明：自动化任务按条件启动流程执行
	 * @param processCode 流程编码
	 * @param paramMaps 参数信息（taskInstanceCode（任务实例编码）、taskDefCode（任务编码）、automaticInstanceCode（任务日志编码））
	 * @return
	 */
	@LinkControllerMethod(value = "startTaskAutomaticProcess", arguTypes = StartTaskAutomaticProcessVo.class)
	public String startTaskAutomaticProcess(
			@LinkControllerMethodArgu("processCode") String processCode,
			@LinkControllerMethodArgu("paramMaps") Map<String, String> paramMaps
			);
	/**
	 * 功能说明：根据流程实例ID获取执行过的流程网关
	 * @param procInstId 流程示例ID
	 * @return
	 */
	List<String> queryCompleteFlow(String procInstId);

	/**
	 * Validates by process code only; the linked overload of the same name takes a list of
	 * condition expressions.
	 */
	public String validateProcessText(String processCode);

	/**
	 * 功能说明：批量完成用户节点的任务
	 * @param taskInstanceCodes 待完成的任务ID列表
	 * @param params 任务参数
	 * @return 当前处理节点
	 */
	@LinkControllerMethod(value = "batchCompleteTasks", arguTypes = BatchCompleteTasksVo.class)
	public String batchCompleteTasks(@LinkControllerMethodArgu("taskInstCodes") List<String> taskInstanceCodes,
			@LinkControllerMethodArgu("params") HashMap<String ,String> params);

	/**
	 * Takes a HashMap where startProcessReturnInstance takes a Map, and returns only the id
	 * instead of the instance wrapper.
	 */
	@LinkControllerMethod(value = "startProcessReturnInstanceId", arguTypes = StartProcessReturnInstanceIdVo.class)
	public String startProcessReturnInstanceId(
			@LinkControllerMethodArgu("processKey") String processKey,
			@LinkControllerMethodArgu("businessKey") String businessKey,
			@LinkControllerMethodArgu("var") HashMap<String ,Object> returnRedJsonObj);

	/****
	 * 功能说明：根据流程实例ID退回当前节点至上一个节点任务
	 * @param procInstId 流程实例ID
	 * @return
	 */
	public String rollBackTask(String procInstId);

	/**
	 * 功能说明：根据流程实例Key查询任务ID
	 * @param processKey 流程实例key
	 * @return 任务编码
	 */
	public String getTaskCodeByProcInstId(String processKey);

	/**
	 * 功能说明：根据流程实例初始编码获取当前流程KEY
	 * @param procInstCode 流程实例编码
	 * @return 流程key
	 */
	public String getProcessCodeByProcInstId(String procInstCode);

	/**
	 * 功能说明：根据流程编码、版本获取流程模型, 判断是否版本一致
	 * @param processCode 流程编码
	 * @param processVersion 流程版本编码
	 */
	public String checkLatestVersionProcessDefinition(String processCode, String processVersion);

	/**
	 * 流程条件节点，验证流程
	 *
	 * @param conditonExpressionList 流程下所有的条件表达式
	 * @param processCode 流程编码
	 * @return
	 */
	@LinkControllerMethod(value = "validateProcessText", arguTypes = ValidateProcessTextVo.class)
	public String validateProcessText(@LinkControllerMethodArgu("conditonExpressionList") List<String> conditonExpressionList,
			@LinkControllerMethodArgu("processText") String processCode);

	/**
	 * 流程条件节点，验证流程
	 *
	 * @param idExpMap 流程下所有的条件表达式的id与表达式的合集
	 * @param processCode 流程编码
	 * @param notNeedProcFlag 流程验证标识： 0是需要验证 1是不需要验证
	 * @return
	 */
	@LinkControllerMethod(value = "validateProcessTextMap", arguTypes = ValidateProcessTextMapVo.class)
	public String validateProcessTextMap(@LinkControllerMethodArgu("conditonExpressionList") List<Map<String, String>> idExpMap,
			@LinkControllerMethodArgu("processText") String processCode,
			@LinkControllerMethodArgu("isValidate") Boolean notNeedProcFlag);

	/**
	 * 根据流程编码，获取流程条件列表
	 *
	 * @param processCode 流程编码
	 * @return List<String>
	 */
	public List<String> gainProcessCondition(String processCode);

	/**
	 * 查询流程变量
	 * @param taskId
	 * @param gloabVarName
	 * @return
	 */
	public Object getTaskVariables(String taskId, String gloabVarName);

	/**
	 * 完成指定的用户任务
	 * @param taskId 任务id
	 * @param varName 参数名称
	 * @param values 参数值
	 */
	@LinkControllerMethod(value = "completeSpecUserTask", arguTypes = CompleteSpecUserTask3Vo.class)
	public String completeSpecUserTask(@LinkControllerMethodArgu("taskId") String taskId,
			@LinkControllerMethodArgu("variableName") String varName,
			@LinkControllerMethodArgu("value") HashMap<String, String> values);

	/**
	 * 根据流程实例和任务id查询全局参数
	 * @param processInstId
	 * @param taskId
	 * @param gloabVarName
	 * @return
	 */
	public Map<String, String> queryTaskGloabVarByProcInstIdAndTaskId(String processInstId, String taskId, String gloabVarName);

	/**
	 * 判断任务是否可以当前节点重做
	 * @param processCode 流程编码
	 * @param processVersion 流程版本
	 * @param taskInstId 任务id
	 * */
	public String validataNodeRedoFromHere(String processCode, String processVersion, String taskInstId);

	/**
	 * 功能说明：当前环节是否允许重做
	 * @param procCode
	 * @param procVer
	 * @param taskKey
	 * @return
	 */
	public String validataNodeRedoFromHereKJDP(String procCode, String procVer, String taskKey);

	/**
	 * 功能说明：根据流程实例ID、流程节点ID，查询任务KEY
	 * @param procInstId 流程实例ID
	 * @param nodeId 流程节点ID
	 * @return
	 */
	String getTaskInstIdByProcInstIdAndTaskId(String procInstId, String nodeId);

	/**
	 * As validataNodeRedoFromHereKJDP(String, String, String) on the latest version of the process.
	 */
	public String validataNodeRedoFromHereKJDP(String procCode, String taskKey);
}
