package com.brabelor.uco.transfer.unifypay.service;

import java.util.List;
import java.util.Map;

/**
 * Workflow operations kept only for existing callers, since the interface is marked deprecated.
 */
@Deprecated
public interface IBPMService {

	/**
	 * 启动业务流程
	 * @param processKey
	 * @param businessKey
	 * @param claimUser
	 * @return
	 */
	public String startProcess(String processKey, String businessKey,
			String claimUser,Map<String, Object> vars);
	/**
	 * Overload that also carries a business code and an int value alongside the start variables.
	 */
	public String startProcess(String processKey, String businessKey, String userId, String businessCode, int value, Map<String, Object> vars);

	/**
	 * Two ways to stop a process instance: by a numeric stop type or by a free-text user request.
	 */
	public void stopProcess(String processInstId, String userId, int stopType);
	public void stopProcess(String processInstId, String userId, String userRequest);
	/**
	 * 我的流程列表
	 * @param claimUser
	 * @return
	 */
	public List<String> getProcessList(String claimUser);

	/**
	 * 查询当前流程ID
	 * @param processKey
	 * @param businessKey
	 * @return
	 */
	public String getProcessId(String processKey, String businessKey);

	/**
	 * 查询流程变量
	 * @param processId
	 * @return
	 */
	public Map<String, Object> getProcessVars(String processId);

	/**
	 * 根据流程id认领待办任务
	 * @param processKey
	 * @param userCode
	 */
	public void claimTask(String processKey, String userCode);

	/**
	 * 根据流程id查询待办任务
	 *
	 * @param processKey
	 * @param userId
	 */
	public Map<String, String> getTaskList(String processKey, String userId);

	/**
	 * 查询任务
	 * @param processKey
	 * @param taskName
	 * @param toUserId
	 */
	public String getTask(String processKey, List<String> kxsxList, String taskName, String toUserId);

	/**
	 * 启动流程，并完成第一个任务
	 */
	public void completeFirstTask(String processId, String userCode, Map<String, Object> vars);

	/**
	 * 完成任务,并传递值
	 */
	public void doTask(String taskId, Map<String, Object> vars, String userCode);

	/**
	 * @param taskId 任务id
	 * @param isAgree 是否处理通过
	 * @param vars 变量名->变量值
	 */
	public void doTask(String taskId, int isAgree, Map<String, Object> vars);

	/**
	 * 可以根据流程id或用户id查询已办任务
	 *
	 * @param processInstId
	 * @return
	 */
	public List<String> getHistoricTasks(String processInstId);

	/**
	 * 查询已办任务中的变量
	 */
	public Map<String, Object> getHistoricTaskVars(String taskId);

	/**
	 * 查询已办任务
	 * @param processKey
	 * @param userCode
	 * @return
	 */
	public String getHistoricProcess(String processKey, String userCode);

	//查询历史流程中的变量
	public Map<String, Object> getHisProcessVars(String processId);

	/**
	 * 获取流程删除原因
	 * @param processId
	 * @return
	 */
	public String getHisProcessDelReason(String processId);

	/**
	 * 测试部署流程定义
	 */
	public String deployProcessAnyWay();
}
