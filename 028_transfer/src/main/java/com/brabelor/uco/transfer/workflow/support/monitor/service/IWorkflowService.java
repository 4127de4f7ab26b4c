package com.brabelor.uco.transfer.workflow.support.monitor.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.workflow.support.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;

import java.util.List;

/**
 * 类功能描述：工作流的相关 操作
 */
public interface IWorkflowService extends IServiceBus {
	
	/**
	 * 根据流程代码、节点代码，来查询满足条件的节点操作
	 * @param processCode  流程的唯一标示 
	 * @param nodeCode 节点代码
	 * @return
	 */
	public List<NodeStatus> getNodeOperationInfos(String processCode ,String nodeCode);

	
	/**
	 * 根据选择的任务集合，选中的任务主要是从任务列表中查找
	 * 完成任务处理，表明任务数据的更新，这里涉及到批量操作和循环操作
	 * 
	 * @param pojoIds
	 * @param taskInfo 任务信息
	 * @param approveContent 审批意见
	 * @param isSuccess 该任务是否审批通过，0表示未通过，1表示通过
	 * @param nodeStatus
	 * @return
	 */
	public String completeTask(List<String> pojoIds, TaskInfo taskInfo, String approveContent, String isSuccess, NodeStatus nodeStatus);
	
	/**
	 * Returns the approval opinions recorded under a node key, the process code plus underscore
	 * plus node code form used by NodeStatus.
	 */
	public List<String> getOpinions(String procNodeKey);
}
