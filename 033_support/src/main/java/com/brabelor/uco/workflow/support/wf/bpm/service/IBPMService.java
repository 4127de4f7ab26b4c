package com.brabelor.uco.workflow.support.wf.bpm.service;

import java.util.List;
import java.util.Map;

import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.runtime.ProcessInstance;

/**
 * 工作流引擎接口，对外提供启动流程、提交任务等服务
 */

public interface IBPMService {

    /**
     * 根据流程实例id获取历史任务
     * @param processInstanceId 流程实例id
     */

    List<HistoricTaskInstance> getHistoricTaskInstancesById(String processInstanceId);


    /**
     * 终止流程
     * @param processInstanceId
     */
    void stopProcess(String processInstanceId, String deleteReason);


    /**
     * 挂起流程定义
     * @param processKey
     * @return
     */
    boolean suspendProcessDefinitionByKey(String processKey);
    /**
     * 流程部署
     *
     * @param processName       流程名
     * @param processResource   流程所对应的资源文件
     * @param resourceType      标识资源文件类型
     * @return
     */
    String deployProcess(String processName,String processResource,boolean resourceType);

    /**
     * 根据 jndi 、 用户启动流程
     *
     * @param user
     * @return
     */
    String startProcess(String jndi, String businessId, String user, Map<String, Object> variableMap);

    /**
     * This overload takes no user, unlike the four-argument form, so no starting user is passed to
     * the engine by this call.
     */
    String startProcess(String jndi, String businessId, Map<String, Object> variableMap);

    /**
     * 启动流程并返回实例
     *
     * @param jndi        流程标识
     * @param businessId  业务id
     * @param variableMap 变量映射集
     * @return ProcessInstance 流程实例
     */
    ProcessInstance startProcessReturnInstance(String jndi, String businessId, Map<String, Object> variableMap);


    /**
     * This overload locates the instance by process key and business id, unlike
     * stopProcess(processInstanceId, deleteReason), which takes the instance id directly.
     */
    void stopProcess(String processKey, String businessId, String deleteReason);

    /**
     * Returns a list of strings rather than engine objects, so callers get identifiers only and
     * must look up details separately.
     */
    List<String> getProcessList(String user);

    /**
     * get the process instances identifier only need process define and businessId, not need processId
     * 获取流程id
     *
     * @param jndi
     * @param businessId
     * @return
     */
    String getProcessId(String jndi, String businessId);

    /**
     * 获取流程变量
     *
     * @param processInstanceId
     * @return
     */
    Map<String, Object> getProcessVars(String processInstanceId);

    /**
     * 认领任务
     *
     * @param processInstanceId
     * @param user
     */
    void claimTask(String processInstanceId, String user);

    /**
     * 获取用户任务
     *
     * @param user       用户
     * @param serverName 流程
     * @return
     */
    Map<String, String> getTaskList(String user, String serverName);

    /**
     * Unlike getTaskList, this takes candidate group names and a single id, and returns one string
     * instead of a map.
     */
    String getTask(String user, List<String> groupNames, String serverName, String id);

    /**
     * complete the first task and will leave a variable and a task at the same time
     * the history task list will return a list, the list will take the firest task for
     * the first index element
     *
     * @param processInstanceId
     * @param userId
     * @param vars
     */
    void completeFirstTask(String processInstanceId, String userId, Map<String, Object> vars);

    /**
     * 执行任务
     *
     * @param taskId
     * @param varQuery 是否前置校验
     * @param user
     */
    void doTask(String taskId, Map<String, Object> varQuery, String user);

    /**
     * 执行任务
     *
     * @param taskId
     * @param source
     * @param varQuery
     */
    void doTask(String taskId, int source, Map<String, Object> varQuery);

    /**
     * 获取历史任务
     *
     * @param user
     * @return
     */
    List<String> getHistoricTasks(String user);

    /**
     * 获取历史任务变量
     *
     * @param id
     * @return
     */
    Map<String, Object> getHistoricTaskVars(String id);

    /**
     * 获取流程实例
     *
     * @param instanceName
     * @param businessId
     * @return
     */
    String getHistoricProcess(String instanceName, String businessId);

    /**
     * 获取历史流程变量
     *
     * @param instanceId
     * @return
     */
    Map<String, Object> getHisProcessVars(String instanceId);

    /**
     * 获取被删除的流程的被删除原因
     *
     * @param instanceId
     * @return
     */
    String getHisProcessDelReason(String instanceId);
}
