package com.brabelor.uco.workflow.wf.monitor.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiProcinst;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiVarinst;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ProcessInstanceTaskNode;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.monitor.controller.IProcMonitorServiceController;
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

/**
 * <font color="#070707"> ProcMonitorServiceControllerImpl <br>
 * <br>
 * 流程控制层 </font>
 */
public class ProcMonitorServiceControllerImpl extends AbstractBaseServiceBusController<ProcessMonitorInfo, IProcMonitorService>
		implements IProcMonitorServiceController {

	/**
	 * <p>
	 * Title:taskNodeCompleted
	 * </p>
	 * 
	 * <p>
	 * Description: 流程节点完成
	 * </p>
	 * 
	 * @param taskInstId
	 * @return String
	 * 
	 */
	@Override
	public String taskNodeCompleted(String taskInstId) {
		return getService().taskNodeCompleted(taskInstId);
	}

	/**
	 * <p>
	 * Title:getRunningProcInstanceByProcCode
	 * </p>
	 * 
	 * <p>
	 * Description: 根据流程号获取运行中的流程实例
	 * </p>
	 * 
	 * @param processCode
	 * @return List<String>
	 * 
	 */
	@Override
	public List<String> getRunningProcInstanceByProcCode(String processCode) {
		return getService().getRunningProcInstanceByProcCode(processCode);
	}

	/**
	 * <p>
	 * Title:processWasDeployed
	 * </p>
	 * 
	 * <p>
	 * Description: 通过流程号判断流程是否部署
	 * </p>
	 * 
	 * @param processCode
	 * @return String
	 * 
	 */
	@Override
	public String processWasDeployed(String processCode) {
		return getService().processWasDeployed(processCode);
	}

	/**
	 * <p>
	 * Title:listRunningTaskNodeOfSpecProcInst
	 * </p>
	 * 
	 * <p>
	 * Description: 获取正在运行的流程节点
	 * </p>
	 * 
	 * @param procInstId
	 * @return List<ProcessInstanceTaskNode>
	 * 
	 */
	@Override
	public List<ProcessInstanceTaskNode> listRunningTaskNodeOfSpecProcInst(String procInstId) {
		return getService().listRunningTaskNodeOfSpecProcInst(procInstId);
	}

	/**
	 * <p>
	 * Title:getLastHisProcInstByProcessCode
	 * </p>
	 * 
	 * <p>
	 * Description: 获取某个用户最近已完成的流程的流程实例ID
	 * </p>
	 * 
	 * @param processCode
	 * @param loginUserCode
	 * @param procInstType
	 * @return String
	 * 
	 */
	@Override
	public String getLastHisProcInstByProcessCode(String processCode, String loginUserCode, String procInstType) {
		return getService().getLastHisProcInstByProcessCode(processCode, loginUserCode, procInstType);
	}

	/**
	 * <p>
	 * Title:getLatestRunningProcInstIdByProcessCode
	 * </p>
	 * 
	 * <p>
	 * Description: 获取某个用户最新正在运行的流程的流程实例ID
	 * </p>
	 * 
	 * @param processCode
	 * @param loginUserCode
	 * @param procInstType
	 * @return String
	 * 
	 */
	@Override
	public String getLatestRunningProcInstIdByProcessCode(String processCode, String loginUserCode, String procInstType) {
		return getService().getLatestRunningProcInstIdByProcessCode(processCode, loginUserCode, procInstType);
	}

	/**
	 * <p>
	 * Title:queryTaskVarHistoryAndAllFormVars
	 * </p>
	 * 
	 * <p>
	 * Description: 查询任务用户提交信息
	 * </p>
	 * 
	 * @param procInstId
	 * @param taskId
	 * @return Map<String,String>
	 * 
	 */
	@Override
	public Map<String, String> queryTaskVarHistoryAndAllFormVars(String procInstId, String taskId) {
		return getService().queryTaskVarHistoryAndAllFormVars(procInstId, taskId);
	}

	/**
	 * <p>
	 * Title:queryTaskVarHistory
	 * </p>
	 * 
	 * <p>
	 * Description: 查询任务用户提交历史数据
	 * </p>
	 * 
	 * @param procInstId
	 * @param taskId
	 * @return Map<String,String>
	 * 
	 */
	@Override
	public Map<String, String> queryTaskVarHistory(String procInstId, String taskId) {
		return getService().queryTaskVarHistory(procInstId, taskId);
	}

	/**
	 * <p>
	 * Title:queryCustomFormHistory
	 * </p>
	 * 
	 * <p>
	 * Description: 查询流程数据
	 * </p>
	 * 
	 * @param procInstId
	 * @return Map<String,String>
	 * 
	 */
	@Override
	public Map<String, String> queryCustomFormHistory(String procInstId) {
		return getService().queryCustomFormHistory(procInstId);
	}

	/**
	 * <p>
	 * Title:getRunningTaskInfoByBizKeyAndProcCode
	 * </p>
	 * 
	 * <p>
	 * Description: 通过业务主键与流程号获取待办任务
	 * </p>
	 * 
	 * @param businessKey
	 * @param processCode
	 * @return List<TaskInfo>
	 * 
	 */
	@Override
	public List<TaskInfo> getRunningTaskInfoByBizKeyAndProcCode(String businessKey, String processCode) {
		return getService().getRunningTaskInfoByBizKeyAndProcCode(businessKey, processCode);
	}

	/**
	 * <p>
	 * Title:getFinishedTaskInfoByBizKeyAndProcCode
	 * </p>
	 * 
	 * <p>
	 * Description: 根据业务主键与流程号获取已完成的任务
	 * </p>
	 * 
	 * @param businessKey
	 * @param processCode
	 * @return List<TaskInfo>
	 * 
	 */
	@Override
	public List<TaskInfo> getFinishedTaskInfoByBizKeyAndProcCode(String businessKey, String processCode) {
		return getService().getFinishedTaskInfoByBizKeyAndProcCode(businessKey, processCode);
	}

	/**
	 * <p>
	 * Title:findRunningBusiness
	 * </p>
	 * 
	 * <p>
	 * Description: 查找待办任务
	 * </p>
	 * 
	 * @param userCode
	 * @param processDfId
	 * @return List<Map<String,TaskInfo>>
	 * 
	 */
	@Override
	public List<Map<String, TaskInfo>> findRunningBusiness(String userCode, String processDfId) {
		return getService().findRunningBusiness(userCode, processDfId);
	}

	/**
	 * <p>
	 * Title:findFinishedBusiness
	 * </p>
	 * 
	 * <p>
	 * Description: 查找办结业务
	 * </p>
	 * 
	 * @param businessKey
	 * @param processDfId
	 * @return List<TaskInfo>
	 * 
	 */
	@Override
	public List<TaskInfo> findFinishedBusiness(String businessKey, String processDfId) {
		return getService().findFinishedBusiness(businessKey,processDfId);
	}

	/**
	 * <p>
	 * Title:queryWaitingMsgNameByProcInstIdAndNodeType
	 * </p>
	 * 
	 * <p>
	 * Description: 通过流程实例Id和节点类型查询节点状态
	 * </p>
	 * 
	 * @param procInstId
	 * @param nodeType
	 * @return Map<String,String>
	 * 
	 */
	@Override
	public Map<String, String> queryWaitingMsgNameByProcInstIdAndNodeType(String procInstId, String nodeType) {
		return getService().queryWaitingMsgNameByProcInstIdAndNodeType(procInstId,nodeType);
	}

	/**
	 * <p>
	 * Title:queryNodeStatusByProcInstId
	 * </p>
	 * 
	 * <p>
	 * Description: 通过流程实例Id获取节点状态
	 * </p>
	 * 
	 * @param procInstId
	 * @return List<NodeStatus>
	 * 
	 */
	@Override
	public List<NodeStatus> queryNodeStatusByProcInstId(String procInstId) {
		return getService().queryNodeStatusByProcInstId(procInstId);
	}

	/**
	 * <p>
	 * Title:queryProcInstStatus
	 * </p>
	 * 
	 * <p>
	 * Description: 通过流程实例Id查询流程实例状态
	 * </p>
	 * 
	 * @param procInstId
	 * @return String
	 * 
	 */
	@Override
	public String queryProcInstStatus(String procInstId) {
		return getService().queryProcInstStatus(procInstId);
	}

	/**
	 * <p>
	 * Title:queryNodeStatusByExecOperCode
	 * </p>
	 * 
	 * <p>
	 * Description: 通过execOperCode查询节点状态
	 * </p>
	 * 
	 * @param execOperCode
	 * @return List<NodeStatus>
	 * 
	 */
	@Override
	public List<NodeStatus> queryNodeStatusByExecOperCode(String execOperCode) {
		return getService().queryNodeStatusByExecOperCode(execOperCode);
	}

	/**
	 * <p>
	 * Title:queryWFTaskHandleHistory
	 * </p>
	 * 
	 * <p>
	 * Description: 查询某历史流程实例的提交记录
	 * </p>
	 * 
	 * @param procInstId
	 * @return RestfulQueryResult<WFTaskHandleHistory>
	 * 
	 */ 
	@Override
	public RestfulQueryResult<WFTaskHandleHistory> queryWFTaskHandleHistory(String procInstId) {
		// The service returns an untyped QueryRes. queryResToT converts it into a typed
		// RestfulQueryResult for the REST layer.
		QueryRes res = getService().queryWFTaskHandleHistory(procInstId);
		return queryResToT(res,WFTaskHandleHistory.class);
	}

	/**
	 * <p>
	 * Title:getTaskInstanceInfosById
	 * </p>
	 * 
	 * <p>
	 * Description: 获取参与的任务
	 * </p>
	 * 
	 * @param processId
	 * @return List<TaskInstanceInfo>
	 * 
	 */
	@Override
	public List<TaskInstanceInfo> getTaskInstanceInfosById(String processId) {
		return getService().getTaskInstanceInfosById(processId);
	}

	/**
	 * <p>
	 * Title:FinishedTask
	 * </p>
	 * 
	 * <p>
	 * Description: 办理任务
	 * </p>
	 * 
	 * @param finishedTaskVo
	 * @return String
	 * 
	 */
	@Override
	public String FinishedTask(FinishedTaskVo finishedTaskVo) {
		// Only the task id and variables are taken from the VO. Any other fields it carries are
		// ignored.
		return getService().FinishedTask(finishedTaskVo.getTaskId(),finishedTaskVo.getVar());
	}

	/**
	 * <p>
	 * Title:stopProcess
	 * </p>
	 * 
	 * <p>
	 * Description: 停止或删除流程
	 * </p>
	 * 
	 * @param processId
	 * @param reason
	 * @return String
	 * 
	 */
	@Override
	public String stopProcess(String processId, String reason) {
		return getService().stopProcess(processId, reason);
	}

	/**
	 * <p>
	 * Title:getNodeOperationInfos
	 * </p>
	 * 
	 * <p>
	 * Description: 查询节点操作信息
	 * </p>
	 * 
	 * @param nodeCode
	 * @param processCode
	 * @return List<NodeStatus>
	 * 
	 */
	@Override
	public List<NodeStatus> getNodeOperationInfos(String nodeCode,String processCode) {
		return getService().getNodeOperationInfos(nodeCode,processCode);
	}

	/**
	 * <p>
	 * Title:completeTask
	 * </p>
	 * 
	 * <p>
	 * Description: 完成任务
	 * </p>
	 * 
	 * @param completeTaskVo
	 * @return String
	 * 
	 */
	@Override
	public String completeTask(CompleteTaskVo completeTaskVo) {
		// The VO's five fields are passed to the service positionally, so this order must match
		// the service signature.
		return getService().completeTask(completeTaskVo.getBusinessKeys(),completeTaskVo.getTask(),completeTaskVo.getServiceType(),completeTaskVo.getFunCode(),completeTaskVo.getOper());
	}

	/**
	 * <p>
	 * Title:getOpinions
	 * </p>
	 * 
	 * <p>
	 * Description: 查询节点意见
	 * </p>
	 * 
	 * @param processId
	 * @return List<String>
	 * 
	 */
	@Override
	public List<String> getOpinions(String processId) {
		return getService().getOpinions(processId);
	}

	/**
	 * <p>
	 * Title:hasRight
	 * </p>
	 * 
	 * <p>
	 * Description: 判断是否有权限
	 * </p>
	 * 
	 * @param processCode
	 * @param nodeCode
	 * @param curPostCode
	 * @return String
	 * 
	 */
	@Override
	public String hasRight(String processCode, String nodeCode, String curPostCode) {
		return getService().hasRight(processCode, nodeCode, curPostCode);
	}
	
	/**
	 * <p>Title:getProcessMonitorInfo</p>
	 * <p>Description:流程监控：根据流程代码和流程实例查询       </p>
	 * @param processCode：流程代码 
	 * @param processInstanceId ：流程实例id
	 * @return ProcessMonitorInfo：流程监控对象
	 */
	@Override
	public ProcessMonitorInfo getProcessMonitorInfo(String processCode, String processInstanceId) {
		return getService().getProcessMonitorInfo(processCode, processInstanceId);
	}
	
	/**
	 * <p>Title:getProcMonitorInfoByExecuteId</p>
	 * <p>Description:流程监控：根据流程实例id查询       </p>
	 * @param processCode：流程代码 
	 * @param executeId ：流程实例id
	 * @return ProcessMonitorInfo：流程监控对象
	 */
	@Override
	public ProcessMonitorInfo getProcMonitorInfoByExecuteId(String processCode, String executeId) {
		return getService().getProcMonitorInfoByExecuteId(processCode, executeId);
	}
	
	/**   
	 * <p>Title:getProcessMonitorListByProcessList</p>
	 * <p>Description:流程监控列表：通过流程代码列表    </p>
	 * @param processCodeSet 流程代码集合
	 * @return List<ProcessMonitorInfo> 流程监控对象集合
	 */
	@Override
	public List<ProcessMonitorInfo> getProcessMonitorListByProcessList(HashSet<String> processCodeSet) {
		// The parameter type is HashSet rather than Set, so callers must pass a HashSet.
		return getService().getProcessMonitorListByProcessList(processCodeSet);
	}
	
	/**   
	 * <p>Title:getProcInstEndTimeBatch</p>
	 * <p>Description:批量获取流程实例的结束时间   </p>
	 * @param procInstIdList 流程实例id列表
	 * @return HashMap<String, String> 流程实例对应的结束时间
	 */
	@Override
	public HashMap<String, String> getProcInstEndTimeBatch(List<String> procInstIdList) {
		// Returns a HashMap keyed by the same ids that are passed in procInstIdList.
		return getService().getProcInstEndTimeBatch(procInstIdList);
	}
	
	/**   
	 * <p>Title:getActHiProcinst</p>
	 * <p>Description:通过业务主键查询流程被执行过的流程列表   </p>
	 */
	@Override
	public List<ActHiProcinst> getActHiProcinst(String businesskey) {
		// This overload filters by business key only. Other overloads take no arguments, a list of
		// instance ids, or an instance id with a business key and definition id.
		return getService().getActHiProcinst(businesskey);
	}
	/**   
	 * <p>Title:getActHiProcinstByProcInstId</p>
	 * <p>Description:通过流程实例id查询   </p>
	 */
	@Override
	public List<ActHiProcinst> getActHiProcinstByProcInstId(String procInstId) {
		return getService().getActHiProcinstByProcInstId(procInstId);
	}
	
	/**   
	 * <p>Title:getActHiProcinst</p>
	 * <p>Description:获取所有流程实例及其开始时间    </p>
	 */
	@Override
	public List<ActHiProcinst> getActHiProcinst() {
		// The no-argument overload applies no filter.
		return getService().getActHiProcinst();
	}
	
	/**   
	 * <p>Title:getActHiProcinst</p>
	 * <p>Description:根据流程实例id、业务主键和流程定义id查询流程实例    </p>
	 */
	@Override
	public List<ActHiProcinst> getActHiProcinst(String procinstid, String businesskey, String procdefid) {
		return getService().getActHiProcinst(procinstid, businesskey, procdefid);
	}
	
	/**   
	 * <p>Title:getActHiVarinst</p>
	 * <p>Description:查询表单信息    </p>
	 */
	@Override
	public List<ActHiVarinst> getActHiVarinst(String procinstid) {
		return getService().getActHiVarinst(procinstid);
	}
	
	/**   
	 * <p>Title:getWfNodeExceptions</p>
	 * <p>Description:根据流程定义Code,流程实例Code 获取 流程节点超时异常    </p>
	 */
	@Override
	public List<NodeExceptions> getWfNodeExceptions(String processCode, String processInstCode) {
		// This overload filters by process code and instance code. The no-argument overload has no
		// filter, and the list overload filters by instance codes only.
		return getService().getWfNodeExceptions(processCode, processInstCode);
	}
	
	/**   
	 * <p>Title:getWfNodeExceptions</p>
	 * <p>Description:获取所有流程节点超时异常    </p>
	 */
	@Override
	public List<NodeExceptions> getWfNodeExceptions() {
		return getService().getWfNodeExceptions();
	}
	
	/**   
	 * <p>Title:getProcInstEndTimeByProcInstId</p>
	 * <p>Description:根据流程实例id 获取该流程结束时间    </p>
	 */
	@Override
	public String getProcInstEndTimeByProcInstId(String procInstId) {
		return getService().getProcInstEndTimeByProcInstId(procInstId);
	}
	
	/**   
	 * <p>Title:getActHiProcinst</p>
	 * <p>Description:根据流程实例id查询    </p>
	 */
	@Override
	public List<ActHiProcinst> getActHiProcinst(List<String> procInstIdList) {
		return getService().getActHiProcinst(procInstIdList);
	}
	
	/**   
	 * <p>Title:getWfNodeExceptions</p>
	 * <p>Description:根据流程实例Code 获取 流程节点超时异常    </p>
	 */
	@Override
	public List<NodeExceptions> getWfNodeExceptions(List<String> procInstCodeList) {
		return getService().getWfNodeExceptions(procInstCodeList);
	}
	
	/**   
	 * <p>Title:queryExeedTaksNodeByProcInstId</p>
	 * <p>Description:超时监控接口 查询当前超时的任务节点和流程实例    </p>
	 */
	@Override
	public List<ActHiProcinst> queryExeedTaksNodeByProcInstId(String procInstId) {
		return getService().queryExeedTaksNodeByProcInstId(procInstId);
	}

}
