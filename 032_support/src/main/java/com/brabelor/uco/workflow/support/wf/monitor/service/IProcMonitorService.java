/*
 * Declares the process monitoring service contract: lookups over running and historical process
 * instances, tasks, node statuses, variables and node exceptions, plus actions to finish or
 * complete a task and to stop a process. It extends IServiceBus and holds no state or logic of its
 * own, so every result depends on the implementation. Two methods carry LinkControllerMethod
 * annotations that name a VO class, and each of their arguments carries a label.
 */
package com.brabelor.uco.workflow.support.wf.monitor.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiProcinst;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiVarinst;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ProcessInstanceTaskNode;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.ProcessMonitorInfo;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.TaskInstanceInfo;
import com.brabelor.uco.workflow.support.wf.monitor.vo.CompleteTaskVo;
import com.brabelor.uco.workflow.support.wf.monitor.vo.FinishedTaskVo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public interface IProcMonitorService extends IServiceBus {

    public String taskNodeCompleted(String processCode);

    public List<String> getRunningProcInstanceByProcCode(String ProcCode);

    public String processWasDeployed(String processCode);

    public List<ProcessInstanceTaskNode> listRunningTaskNodeOfSpecProcInst(String procInstId);

    public String getLastHisProcInstByProcessCode(String procCode, String relationId, String moduleId);

    public String getLatestRunningProcInstIdByProcessCode(String procCode, String relationId, String moduleId);

    public Map<String, String> queryTaskVarHistoryAndAllFormVars(String procInstId, String taskNodeCode);

    public Map<String, String> queryTaskVarHistory(String procInstId, String taskNodeCode);

    public Map<String, String> queryCustomFormHistory(String procInstId);

    public List<TaskInfo> getRunningTaskInfoByBizKeyAndProcCode(String businessKey, String processCode);
    public List<TaskInfo> getFinishedTaskInfoByBizKeyAndProcCode(String businessKey, String processCode);
    /**
     * Unlike the two methods above, each element in the result is a map of TaskInfo values keyed
     * by string, not a single TaskInfo.
     */
    public List<Map<String, TaskInfo>> findRunningBusiness(String businessKey, String processCode);

    public List<TaskInfo> findFinishedBusiness(String businessKey, String processCode);

    public Map<String, String> queryWaitingMsgNameByProcInstIdAndNodeType(String procInstId, String msgName);

    public List<NodeStatus> queryNodeStatusByProcInstId(String processInstId);

    public String queryProcInstStatus(String processInstId);

    public List<NodeStatus> queryNodeStatusByExecOperCode(String execOperCode);
    public QueryRes queryWFTaskHandleHistory(String processInstId);

    public List<TaskInstanceInfo> getTaskInstanceInfosById(String processInstId);
    /**
     * The annotation links this method under the name FinishedTask with FinishedTaskVo, and the
     * labels taskId and var name its arguments. The variables must be passed as a HashMap, because
     * the parameter is the concrete class and not Map.
     */
    @LinkControllerMethod(value = "FinishedTask", arguTypes = {FinishedTaskVo.class})
    public String FinishedTask(@LinkControllerMethodArgu("taskId") String taskId, @LinkControllerMethodArgu("var") HashMap<String, Object> vars);

    public String stopProcess(String businessKey, String proccode);

    /**
     * This method takes the business key first, while the method of the same name in
     * IWorkflowService takes the process code first, so the two arguments are easy to swap by
     * mistake.
     */
    public List<NodeStatus> getNodeOperationInfos(String businessKey, String processCode);

    /**
     * Linked under completeTask with CompleteTaskVo. The last argument's label is oper while its
     * parameter is named opera.
     */
    @LinkControllerMethod(value = "completeTask", arguTypes = {CompleteTaskVo.class})
    public String completeTask(@LinkControllerMethodArgu("businessKeys") List<String> businessKeys, @LinkControllerMethodArgu("task") TaskInfo task, @LinkControllerMethodArgu("serviceType") String serviceType, @LinkControllerMethodArgu("funCode")String funCode, @LinkControllerMethodArgu("oper")NodeStatus opera);

    List<String> getOpinions(String processCode);

    String hasRight(String userCode, String funCode, String nodeCode);


    public ProcessMonitorInfo getProcessMonitorInfo(String processCode,
                                                    String businessCode);

    public ProcessMonitorInfo getProcMonitorInfoByExecuteId(String processInstId,
                                                            String procdefKey);

    /**
     * The parameter is a HashSet, not a Set, so a caller holding another Set type must copy it
     * into a HashSet first.
     */
    List<ProcessMonitorInfo> getProcessMonitorListByProcessList(HashSet<String> moduleIds);

    HashMap<String, String> getProcInstEndTimeBatch(List<String> procInstIds);

    /**
     * Four overloads share this name: no arguments, a process code, a process code with start and
     * end times, and a list of instance ids. A bare null argument is ambiguous between the String
     * and List forms and will not compile without a cast.
     */
    List<ActHiProcinst> getActHiProcinst(String processCode);
    List<ActHiProcinst> getActHiProcinstByProcInstId(String procInstId);
    List<ActHiProcinst> getActHiProcinst();
    List<ActHiProcinst> getActHiProcinst(String processCode,String startTime,String endTime);
    List<ActHiVarinst> getActHiVarinst(String procInstId);
    /**
     * There are three overloads: by process code with a date string, with no arguments, and by a
     * list.
     */
    List<NodeExceptions> getWfNodeExceptions(String processCode, String date);
    List<NodeExceptions> getWfNodeExceptions();
    String getProcInstEndTimeByProcInstId(String procInstId);
    List<ActHiProcinst> getActHiProcinst(List<String> procInstIdList);
    List<NodeExceptions> getWfNodeExceptions(List<String> list);
    List<ActHiProcinst> queryExeedTaksNodeByProcInstId(String procInstId);
}
