package com.brabelor.uco.workflow.support.wf.designer.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.workflow.support.wf.designer.pojo.BusOperInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.FormInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeProperty;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessGroup;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessTheme;

import java.util.List;

/**
 * Workflow designer service contract covering process definitions, groups (labels), forms, task
 * types and node properties. Most mutators return a result message string rather than throwing, so
 * callers must inspect the returned text to learn whether the operation succeeded.
 */
public interface IProcDefService extends IServiceBus {
	
	/**
	 * 获取所有流程定义信息集合
	 * @return 流程定义信息集合
	 */
	List<ProcessInfo> getProcessInfos();
	
	/**
	 * 启动流程实例<br/>
	 * 启动有参流程
	 * @param businessKey 业务流程主键Id
	 * @param listInsType 在标签中填入目前已存在系统的业务流程 1、估值业务流程(6) 2、会计业务流程(7) 3、清算业务流程(8) 4、复核流程(9) 5、读数流程(10)
	 * @param runId 运行wf_run_param表主键Id
	 * @param startType 启动方式：1、手动；2、按计划
	 * @param buildType 来源方式：1、派生；2、自建
	 */
	String busStartProcess(String businessKey, String listInsType, String runId, int startType, String buildType);
	
	/**
	 * Starts a process instance by definition key, unlike busStartProcess, which starts a labelled
	 * business process from a run parameter record. The processInstence argument carries the theme
	 * data for the new instance.
	 */
	String startProcess(String processKey,String businessKey,ProcessTheme processInstence);
	
	/**
	 * 根据流程定义key禁用流程实例
	 * @param processKey 流程定义key
	 */
	String suspendProcessDefinitionByKey(String processKey);
	
	/**
	 * 重新部署业务流程（注册）
	 * @param processKey 流程定义key
	 * @param processId 流程定义Id
	 */
	String deployProcess(String processKey, String processId);
	
	/**
	 * 校验该标签是否已启用或停用业务流程（查询该标签是否已有已启用的业务流程）
	 * 返回：1.停用标签：存在已启用的流程实例；
	 * 		2.启用标签：存在已停用的流程实例;
	 * 		3.启用标签：存在该标签定义的流程实例；
	 * 		4.停用标签：存在多个系统自建的流程实例；
	 * @param processId 流程Id
	 * @return true:存在 ; false:不存在
	 */
	String verifyHasEnabled(String processId);
	
	/**
	 * 新增流程分组（标签）
	 * @param pojo 流程定义组信息
	 * @return 处理信息
	 */
	String addProcessGroup(ProcessGroup pojo);
	
	/**
	 * 更新流程定义组信息
	 * @param pojo 流程定义组信息
	 * @return 处理信息
	 */
	String updateProcessGroup(ProcessGroup pojo);
	
	/**
	 * 根据流程定义组ID删除流程定义组信息
	 * @param appId 流程定义组ID
	 */
	void deleteProcessGroup(String appId);
	
	/**
	 * 获取所有流程定义组信息集合
	 * @return 流程定义组信息集合
	 */
	List<ProcessGroup> getAllProcessGroup();
	
	/**
	 * 根据processId获取流程定义信息
	 * @param processId 流程定义Id
	 * @return 流程定义信息
	 */
	ProcessInfo getProcessInfo(String processId);
	
	/**
	 * 根据processIds获取流程定义信息集合
	 * @param processIds 流程定义Id集合
	 * @return 流程定义信息集合
	 */
	List<ProcessInfo> getProcessInfosByIds(String[] processIds);
	
	/**
	 * 根据label获取流程定义信息
	 * @param label 流程标签
	 * @return 流程定义信息集合
	 */
	List<ProcessInfo> getProcessInfosByGroup(String label);
	
	/**
	 * 新增流程定义信息
	 * @param pojo 流程定义信息
	 * @return 处理信息
	 */
	String addProcessInfo(ProcessInfo pojo);
	
	/**
	 * 更新流程定义信息
	 * @param pojo 流程定义信息
	 * @return 处理信息
	 */
	String updateProcessInfo(ProcessInfo pojo);
	
	/**
	 * 根据processId删除流程定义信息
	 * @param processId 流程定义Id
	 * @return 处理信息
	 */
	String deleteProcessInfo(String processId);
	
	/**
	 * 复制流程定义信息
	 * @param pojo 流程定义信息
	 * @return 处理信息
	 */
	String copyProcessInfo(ProcessInfo pojo);
	
	/**
	 * 启用业务流程
	 * @param processId 流程定义Id
	 */
	void startProcessInfo(String processId);
	
	/**
	 * 停用业务流程
	 * @param processId 流程定义Id
	 */
	void stopProcessInfo(String processId);
	/**
	 * 查询系统自己定义的所有表单元素表
	 */
	List<FormInfo> getAllFormInfos();
	/**
	 * 根据ID查询系统自己定义的指定表单元素表
	 * @param formId 表单Id
	 */
	FormInfo getFormInfo(String formId);
	/**查询系统自己定义的所有任务类型表
	 */
	List<BusOperInfo> getAllBusOperInfos();
	/**根据ID查询系统自己定义的任务类型表
	 */
	List<BusOperInfo> getBusOperInfosByIds(String[] busOperIds);
	
	/**
	 * 查询系统自己定义的通用节点实体
	 */
	List<NodeProperty> getAllNodeProperties();
	/**
	 * 批量新增任务类型
	 */
	String insertBusOperInfos(List<BusOperInfo> busOperInfos);
	/**
	 * 批量新增表单元素
	 */
	String insertFormInfos(List<FormInfo> formInfos);
	
}
