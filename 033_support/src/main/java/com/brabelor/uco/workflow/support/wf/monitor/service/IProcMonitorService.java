package com.brabelor.uco.workflow.support.wf.monitor.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.TaskInstanceInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Runtime monitoring and task handling for running process instances. Write operations return a
 * result message string.
 */
public interface IProcMonitorService extends IServiceBus {

	/**
	 * 根据流程Id获取任务集合
	 * @param processInstanceId 流程实例Id
	 * @return 任务流程实例信息集合
	 */
	List<TaskInstanceInfo> getTaskInstanceInfosById(String processInstanceId);

	/**
	 * 任务完成
	 * @param taskId  任务Id
	 * @param Variables 流程变量
	 * @return 处理信息
	 */
    String FinishedTask(String taskId, HashMap<String, Object> Variables);


	/**
	 * 结束流程
	 * @param processInstanceId 流程实例Id
	 * @param userCode  用户代码
	 * @return 处理信息
	 */
    String stopProcess(String processInstanceId, String userCode);


	/**
	 * 根据节点Id获取节点操作信息集合<br/>
	 * 根据节点Id从wf_node_operation表中取节点信息
	 * @param processId 流程Id
	 * @param nodeId 节点Id
	 * @return nodeOperations
	 */
	List<NodeStatus> getNodeOperationInfos(String processId, String nodeId);


	/**
	 * 完成任务
	 */
    String completeTask(List<String> batchByte, TaskInfo taskInfo, String userId, String inputOpinion, NodeStatus nodestatus);

	/**
	 * 查询所有执行过的人工操作节点的批注
	 * @param processId 流程Id
	 */
	List<String> getOpinions(String processId);

	/**
	 * 判断某节点及有无权限
	 */
	String hasRight(String processId, String opCode, String taskActivityId);
}
