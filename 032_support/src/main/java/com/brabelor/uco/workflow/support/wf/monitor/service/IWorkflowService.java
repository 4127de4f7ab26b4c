/*
 * Declares a workflow service contract for looking up node operations, completing tasks, reading
 * opinions and deleting tasks by code. It extends IServiceBus and has no logic of its own. Two
 * methods carry LinkControllerMethod annotations that name a VO class and label each argument.
 */
package com.brabelor.uco.workflow.support.wf.monitor.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.monitor.vo.WorkflowServiceCompleteTaskVo;
import com.brabelor.uco.workflow.support.wf.monitor.vo.WorkflowServiceDeleteByTaskCodeVo;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public interface IWorkflowService extends IServiceBus {


    public List<NodeStatus> getNodeOperationInfos(String processCode, String businessKey);

    /**
     * The label businessKeys differs from the parameter name businessKey, and the label is the
     * string the annotation carries.
     */
    @LinkControllerMethod(value = "completeTask", arguTypes = {WorkflowServiceCompleteTaskVo.class})
    public String completeTask(@LinkControllerMethodArgu("businessKeys") List<String> businessKey, @LinkControllerMethodArgu("task") TaskInfo task, @LinkControllerMethodArgu("serviceType") String serviceType, @LinkControllerMethodArgu("funCode")String funCode, @LinkControllerMethodArgu("oper") NodeStatus opera);

    /**
     * This overload of completeTask takes a plain list of tasks and has no link annotation.
     */
    public String completeTask(List<TaskInfo> tasks);
    List<String> getOpinions(String processCode);

    Map<String, List<NodeStatus>> getAllProcessNodeOpers(String processCodes);

    public Map.Entry<String, String> getNodeFunCodeAndOG(String processCode, String nodeCode);
    /**
     * The caller's JDBC Connection is passed in as an argument next to the task codes.
     */
    @LinkControllerMethod(value="deleteByTaskCode", arguTypes={WorkflowServiceDeleteByTaskCodeVo.class})
    public void deleteByTaskCode(@LinkControllerMethodArgu("taskCodes")List<String> taskCodes, @LinkControllerMethodArgu("connection")Connection connection);

}
