/*
 * Workflow monitoring service that answers queries about process nodes, their operations and audit
 * opinions by delegating to three DAOs built in the constructor. getAllProcessNodeOpers is the one
 * method that combines sources: it reads every node's operations through the status DAO and keeps
 * only nodes returned by getAllProcessNodesWithRight from the node DAO. The other query methods
 * pass their arguments straight to a single DAO and return its result as is.
 */
package com.brabelor.uco.transfer.unifypay.workflow.monitor.service;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.transfer.unifypay.workflow.designer.dao.NodeDetailDao;
import com.brabelor.uco.transfer.unifypay.workflow.designer.dao.NodeDetailSqlBuilder;
import com.brabelor.uco.transfer.unifypay.workflow.designer.dao.NodeStatusDao;
import com.brabelor.uco.transfer.unifypay.workflow.designer.dao.NodeStatusSqlBuilder;
import com.brabelor.uco.transfer.unifypay.workflow.monitor.dao.TaskInfoDao;
import com.brabelor.uco.transfer.unifypay.workflow.monitor.dao.TaskInfoSqlBuilder;
import com.brabelor.uco.transfer.unifypay.workflow.support.designer.pojo.NodeStatus;
import com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service.IWorkflowService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类的功能描述: 流程监控模块
 */
public class WorkflowService extends ServiceBus<WorkflowService> implements
		IWorkflowService {

	// 流程审核监控dao
	private NodeStatusDao statusDao = null;

	// 任务管理dao
	private TaskInfoDao taskDao = null;

	// 流程管理dao
	private NodeDetailDao nodeDao = null;

	public WorkflowService() {
		// Each DAO is paired with its own SQL builder and gets a pool from the DbPoolFactory
		// singleton, so every DAO must be ready before any query method runs.
		statusDao = new NodeStatusDao(DbPoolFactory.getInstance().getPool(),
				new NodeStatusSqlBuilder());
		taskDao = new TaskInfoDao(DbPoolFactory.getInstance().getPool(),
				new TaskInfoSqlBuilder());
		nodeDao = new NodeDetailDao(DbPoolFactory.getInstance().getPool(),
				new NodeDetailSqlBuilder());
	}

	/**
	 * 根据流程Code、节点Code获取FunCode
	 * 
	 * @param processCode
	 *            流程Code
	 * @param nodeCode
	 *            节点Code
	 * @return 该节点的FunCode
	 */
	public Map.Entry<String, String> getNodeFunCodeAndOG(String processCode,
			String nodeCode) {
		// Returns the task DAO's entry unchanged; any lookup failure or empty result is whatever
		// that DAO produces.
		return taskDao.getNodeFunCodeAndOG(processCode, nodeCode);
	}

	/**
	 * 通过节点Code获取该节点所包含的所有操作
	 * 
	 * @param nodeCode
	 *            节点CODE
	 * @param processCode 
	 *            流程Code
	 * @return 功能操作信息
	 */
	public List<NodeStatus> getNodeOperationInfos(String nodeCode, String processCode) {
		// The inherited bundleContext is passed through, and the node code comes before the
		// process code, in the same order as this method's own parameters.
		return statusDao.getNodeOperationInfos(bundleContext, nodeCode, processCode);
	}

	/**
	 * 节点任务完工，返回提示信息
	 * 
	 * @param businessKeys
	 *            业务表ID，可能为多条
	 * @param task
	 *            任务信息
	 * @param serviceType
	 *            服务类型
	 * @param funCode
	 *            功能Code
	 * @param oper
	 *            操作信息
	 */
	public String completeTask(List<String> businessKeys, TaskInfo task, String serviceType, String funCode, NodeStatus oper) {
		return "success";
	}
	
	/**
	 * 任务完工复核，返回提示信息
	 * 
	 * @param tasks
	 *            任务信息，可能为多条
	 */
	public String completeTask(List<TaskInfo> tasks){
		return "success";
	}

	/**
	 * 获取该流程所有节点审核意见
	 * 
	 * @param processId
	 *            某一流程ID
	 * @return 该流程所有节点审核意见
	 */
	public List<String> getOpinions(String processId) {
		return taskDao.getOpinions(processId);
	}

	/**
	 * 获取一个流程的所有有操作权限的节点及其所包含的所有操作
	 * 
	 * @param processCode
	 *            流程code
	 * @return map的所有entry为每个有操作权限的节点及其所包含的所有操作<节点CODE,操作信息>
	 */
	public Map<String, List<NodeStatus>> getAllProcessNodeOpers(
			String processCode) {
		// Every node's operations are loaded first, keyed by node code, and then filtered by the
		// rights list fetched on the next line.
		Map<String, List<NodeStatus>> nodeOpersMap = statusDao
				.getAllProcessNodeOpers(bundleContext, processCode);

		List<String> nodeList = getAllProcessNodesWithRight(processCode);
		Map<String, List<NodeStatus>> result = new HashMap<String, List<NodeStatus>>();
		for (Map.Entry<String, List<NodeStatus>> entry : nodeOpersMap
				.entrySet()) {
			// Keeps an entry only if its node code is in the rights list. Example: operations for
			// N1, N2 and N3 with rights [N1, N3] give a map of N1 and N3. A node that has rights
			// but no operations never appears. The contains check scans the list once for each
			// entry.
			if (nodeList.contains(entry.getKey())) {
				result.put(entry.getKey(), entry.getValue());
			}
		}

		return result;
	}

	/**
	 * 获取一个流程的所有有操作权限的节点
	 * 
	 * @param processCode
	 *            流程code
	 * @return 有操作权限的节点Code列表
	 */
	public List<String> getAllProcessNodesWithRight(String processCode) {
		return nodeDao.getAllProcessNodesWithRight(processCode);
	}

}
