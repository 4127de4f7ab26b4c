/*
 * Extends the service bus with workflow queries and task completion, keyed by process definition
 * and process instance ids.
 */
package com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.transfer.unifypay.workflow.support.designer.pojo.NodeStatus;

import java.util.List;
import java.util.Map;

public interface IWorkflowService extends IServiceBus {

    List<NodeStatus> getNodeOperationInfos(String sWfProcessId, String sProcessInstId);

    /**
     * This overload takes task entries as strings plus one task, node id and node status.
     */
    String completeTask(List<String> taskInfoList, TaskInfo iTaskInfo, String sWfProcessId, String sWfNodeId, NodeStatus oNodeStatus);

    /**
     * This overload takes only full task records.
     */
    String completeTask(List<TaskInfo> taskInfoList);

    List<String> getOpinions(String sProcessInstId);

    /**
     * Maps string keys to node status lists for one process instance.
     */
    Map<String, List<NodeStatus>> getAllProcessNodeOpers(String sProcInstId);
}
