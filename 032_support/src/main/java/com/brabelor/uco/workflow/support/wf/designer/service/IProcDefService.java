package com.brabelor.uco.workflow.support.wf.designer.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.workflow.register.CustomListenerModel;
import com.brabelor.framework.workflow.register.SysFunModel;
import com.brabelor.framework.workflow.register.SysFunVariableMappingModel;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.BusOperInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormElementInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.FormInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeDetails;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeProperty;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessGroup;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessTheme;
import com.brabelor.uco.workflow.support.wf.designer.vo.GetWFProcessInfoVo;
import com.brabelor.uco.workflow.support.wf.designer.vo.GetWFTaskInfoByNodeNameVo;
import com.brabelor.uco.workflow.support.wf.designer.vo.UpdateProcessDeployStatusVo;

import java.util.List;
import java.util.Map;

/**
 *流程定义service接口
 * 
 */
public interface IProcDefService extends IServiceBus {

	/**************************************************************************节点异常*****************************************************************************************/
	/**
	 * 新增节点异常
	 * @param nodeExceptions
	 */
	public int insertNodeException(NodeExceptions nodeExceptions);

	/**
	 * 查询节点异常
	 * @param strProcessCode
	 * @param taskInstId
	 */
	public String queryNodeException(String strProcessCode, String taskInstId, String strNodeCode);
	
	/**
	 * 根据排产计划代码取流程代码
	 * 
	 * @param planCode
	 *            计划代码
	 * @return 流程代码
	 * */
	public String getProcessCodeByPlanCode(String planCode);

	/**
	 * 根据流程实例id和当前登录用户获取会签任务
	 *
	 * @param strProcessCode
	 *            业务唯一约束id
	 * @param strPriKey
	 *            业务数据唯一id
	 * @return 会签任务
	 * */
	public String getCounterSignTask(String strProcessCode, String strPriKey, String strUserCode);
	/**
	 * 根据流程实例id和taskKey取任务详情
	 * 
	 * @param strProcessCode
	 *            业务唯一约束id
	 * @param strPriKey
	 *            业务数据唯一id
	 * @return 任务详情
	 * */
	public Map<String, String> getTaskNodeDetail(String strProcessCode, String strPriKey, String strTask);
	
	/**
	 * 取当前任务下一个的任务详情
	 * 
	 * @param strProcessCode
	 *            业务唯一约束id
	 * @param strPriKey
	 *            业务数据唯一id
	 * @return 任务详情
	 * */
	public Map<String, String> getTaskNodeDetail(String strProcessCode, String strPriKey);
	
	/**
	 * 按业务正键获得独占锁
	 * 
	 * @param primaryKey
	 *            流程数据唯一id
	 * @return 1: 获得锁，0： 锁失败
	 * @throws Exception
	 *             发生错误则不能获取锁
	 * */
	public int tryLockCurrentProcInst(String primaryKey, String strUserCode) throws Exception;

	/**
	 * 查询工作流定义绑定的表单信息
	 * 
	 * @param processCode
	 *            节点的对应的流程代码
	 * @param userTaskCode
	 *            节点的usertask代码
	 * @return 返回的数组内容，第一列： 表单代码 第二列 表单名称
	 */
	public List<String> getUserTaskNodeBindedFormElements(
			String processCode, String userTaskCode);

	/**
	 * 基于流程定义查询已绑定的所有自定义表单数据
	 * 
	 * @param processCode
	 *            流程定义代码
	 * @param userTaskCode
	 *            指定的节点
	 * @return {@link CustomFormInfo}
	 */
	public List<CustomFormInfo> queryBindledCustomFormsByProcessKey(
			String processCode, String userTaskCode);

	/**
	 * 查询自定义表单对应的表单元素 遍历所有表单元素获取所有表单元素名称
	 * 
	 * @param processCode
	 *            流程定义代码
	 */
	public List<CustomFormElementInfo> getAllFormElementsByProcessCode(
			String processCode);

	/**
	 * 根据自定义表单ID查询表单元素列表
	 * 
	 * @param strFormId
	 * @return {@link CustomFormElementInfo}
	 */
	public List<CustomFormElementInfo> getAllFormElementsByFormId(
			String strFormId);

	/**
	 * 获取一个预定义流程定义绑定的所有自定义表单数据
	 * 
	 * @param processCode
	 *            流程定义代码
	 * @return {@link CustomFormInfo}
	 */
	public List<CustomFormInfo> queryBindledCustomFormsByProcessKey(
			String processCode);

	/**
	 * 查询所有自定义表单列表
	 * 
	 * @return {@link CustomFormInfo}
	 */
	public List<CustomFormInfo> queryAllCustomFormInfoList();

	/**
	 * 导入自定义表单模板vue文件
	 * 
	 * @param files
	 * @return
	 */
	public List<String> importCustomFormtempalte(List<CustomFormInfo> files);
	// ## 流程定义管理

	/**
	 * 查询所有的预定义的业务流程,包含手动分支
	 * 
	 * @return 返回流程集合
	 */
	public QueryRes queryAllManualWorkflows();

	/**
	 * 查询当前业务操作下绑定指定个人手工分支流程的任务节点
	 * 
	 * @param processCode
	 *            业务操作代码
	 */
	public String queryOperBundledUserTask(String processCode,String userTaskCode, String busOper, String strUserCode);

	/**
	 * 根据流程实例ID查询对应的主题以及业务唯一ID
	 * 
	 * @param procInstId
	 *            流程实例ID
	 */
	public ProcessTheme queryProcThemeByProcInstId(String procInstId);

	/**
	 * 基于功能查询配置的预定义流程代码
	 * 
	 * @param strFunCode
	 *            功能代码
	 * @return
	 */
	public List<String> queryProcessListBySysFunAndOperType(String strFunCode,
			String c_BUS_OPER);

	/**
	 * 基于业务凭证查询流程，多setions
	 * 
	 * @param strFunCodes
	 *            业务凭证代码
	 * @return c_PROCESS_CODE不为空的流程定义列表(运行状态)
	 */
	public List<ProcessInfo> queryProcessListByFunCodeAndOper(
			String strFunCodes, String c_BUS_OPER);

	/**
	 * 更新流程定义部署状态
	 * 
	 * @param strProcessKey
	 *            处理代码
	 * @param processDeployStatus
	 *            部署状态
	 */
	@LinkControllerMethod(value="",arguTypes=UpdateProcessDeployStatusVo.class)
	public void updateProcessDeployStatus(
			@LinkControllerMethodArgu("processKey") String strProcessKey,
			@LinkControllerMethodArgu("status") ProcessDeployStatus processDeployStatus);

	/**
	 * 新增流程和主题的关联信息
	 * 
	 * @param procTheme
	 *            流程主题数据
	 */
	public void addProcessTheme(ProcessTheme procTheme);

	/**
	 * 基于流程定义判断若当前的流程当前节点任务处于放假阶段，是否能启动流程实例
	 * 
	 * @param processCode
	 *            流程定义代码
	 * @return 是否能启动
	 */
	public boolean isProcessCanStartOnHoliday(String processCode);

	/**
	 * 查询自定义监听
	 * 
	 * @return 自定义监听对象
	 */
	public List<CustomListenerModel> queryCustomListeners();

	/**
	 * 查询注册的功能列表
	 * 
	 * @return {@link SysFunModel}
	 */
	public List<SysFunModel> querySysFun();

	/**
	 * 根据功能代码查询流程变量映射列表
	 * 
	 * @param strFunCode
	 *            功能代码
	 * @return {@link SysFunVariableMappingModel}
	 */
	public List<SysFunVariableMappingModel> querySysFunVariabeMappingByFuncode(
			String strFunCode);
	
	
	/**
	 * 从流程定义DB获取预定义业务流程列表
	 * 
	 * @return List<ProcessInfo> 流程对象列表
	 */
	public List<ProcessInfo> getProcessInfos();
	
	/**
	 * 根据用户权限从流程定义DB获取预定义业务流程列表
	 * 获取有权限的流程定义
	 * 
	 * @return List<ProcessInfo> 流程对象列表
	 */
	public List<ProcessInfo> getProcessInfoListByUserRight();

	/**
	 * 关闭之前验证此流程是否启用
	 * 
	 * @param processCode
	 *            流程代码
	 * @return true：在启用状态，false ：无需关闭
	 */
	public String verifyHasEnabled(String processCode);

	/**
	 * 新增流程组
	 * 
	 * @param processGroup
	 *            流程组对象
	 * @return 1：新增成功 0:组名称或者代码重复
	 */
	public String addProcessGroup(ProcessGroup processGroup);

	/**
	 * 更新流程组
	 * 
	 * @param processGroup
	 *            流程组对象
	 * @return 更新组对象
	 */
	public String updateProcessGroup(ProcessGroup processGroup);

	/**
	 * 删除流程组
	 * 
	 * @param groupCode
	 *            组代码
	 */
	public void deleteProcessGroup(String groupCode);

	/**
	 * 查询所有流程组
	 * 
	 * @return 返回所有流程组列表 List<ProcessGroup>
	 */
	public List<ProcessGroup> getAllProcessGroup();

	/**
	 * 根据流程代码查询流程
	 * 
	 * @param processCode
	 *            流程代码
	 * @return 相应的流程对象
	 */
	public ProcessInfo getProcessInfo(String processCode);
	
	/**
	 * 根据流程代码查询流程
	 * 
	 * @param processCode
	 *            流程代码
	 * @return 相应的流程对象
	 */
	public ProcessInfo getProcessSimpleInfoByCode(String processCode);

	/**
	 * 根据流程ID列表查询流程信息
	 * 
	 * @param processIds
	 *            流程IDs
	 * @return 对应的流程列表 List<ProcessInfo>
	 */
	public List<ProcessInfo> getProcessInfosByIds(String[] processIds);

	/**
	 * 根据流程组查询流程信息列表
	 * 
	 * @param groupCode
	 *            流程组代码
	 * @return List<ProcessInfo>
	 */
	public List<ProcessInfo> getProcessInfosByGroup(String groupCode);

	/**
	 * 新增预定义流程信息，流程名称不能相同
	 * 
	 * @param processInfo
	 *            流程对象
	 * @return
	 */
	public String addProcessInfo(ProcessInfo processInfo);

	/**
	 * 更新预定义流程，如果已部署，则新建，如果没部署，则更新
	 * 
	 * @param processInfo
	 *            流程对象
	 * @return
	 */
	public String updateProcessInfo(ProcessInfo processInfo);

	/**
	 * 根据流程代码删除定义
	 * 
	 * @param processCode
	 *            流程代码
	 */
	public String deleteProcessInfo(String processCode);

	/**
	 * 复制流程相关信息到新节点
	 * @param processInfo
	 * @return
	 */
	public String copyProcessInfo(ProcessInfo processInfo);
	
	/**
	 * 流程设置为启用
	 * 
	 * @param processCode
	 *            流程代码
	 */
	public void startProcessInfo(String processCode);

	/**
	 * 流程设置为关闭
	 * 
	 * @param processCode
	 *            流程代码
	 */
	public void stopProcessInfo(String processCode);

	/**
	 * 查询所有表单列表
	 * 
	 * @return {@link List<FormInfo>}
	 */
	public List<FormInfo> getAllFormInfos();

	/**
	 * 根据表单代码查询表单信息
	 * 
	 * @param strFormCode
	 *            表单代码
	 * @return {@link FormInfo}
	 */
	public FormInfo getFormInfo(String strFormCode);

	/**
	 * 查询所有业务操作集合
	 * 
	 * @return {@link List<BusOperInfo>}
	 */
	public List<BusOperInfo> getAllBusOperInfos();

	/**
	 * 根据业务操作ID查询业务操作集合
	 * 
	 * @param busOperIds
	 *            业务操作ID列表
	 * @return {@link List<BusOperInfo>}
	 */
	public List<BusOperInfo> getBusOperInfosByIds(String[] busOperIds);

	/**
	 * 获取所有配置的节点信息
	 * 
	 * @return
	 */
	public List<NodeProperty> getAllNodeProperties();

	/**
	 * 新增业务操作列表
	 * 
	 * @param busOperInfos
	 *            业务操作对象列表
	 */
	public String insertBusOperInfos(List<BusOperInfo> busOperInfos);

	/**
	 * 新增表单列表
	 * 
	 * @param formInfos
	 *            表单对象列表
	 */
	public String insertFormInfos(List<FormInfo> formInfos);
	
	/**
	 * 释放主键独占锁
	 * 
	 * @param primaryKey
	 */
	public void releaseCurrentProcInstLock(String primaryKey,String userCode);

	/**
	 * 获取流程定义里开始节点的url地址
	 *
	 * @param processCode 流程ID
	 * @return
	 */
	public String getStratNodeExistUrl(String processCode);

	/**
	 * 根据流程code查出该流程下所有的节点信息
	 * @param processCode 流程code
	 * @return
	 */
	public List<NodeInfo> queryNodeInfoByProcessCode(String processCode);

	/**
	 * 据流程定义code和节点code查询节点信息
	 * @param processCode 流程code
	 * @param taskCode    节点code
	 * @return
	 */
	public NodeInfo queryNodeInfoByProcessCodeAndTaskId(String processCode, String taskCode);
	
	/**
	 * 查询所有流程节点信息
	 * 
	 * @param processCode
	 * @return
	 */
	public List<NodeDetails> getProcessNodeDetailsByNodeKey(String processCode, String strNodeKey);

	/**
	 * 根据用户权限从流程定义DB获取预定义业务流程列表 获取手动分支、有权限且没有参数向导的流程定义
	 * 
	 * @return List<ProcessInfo> 流程对象列表
	 */
	public List<ProcessInfo> getNoParamWizardProcessInfoListByUserRight();

	/**
	 * WebService接口-修改流程定义信息
	 * 
	 * @param processCode
	 * @param processName
	 * @param processDesc
	 * @return
	 */
	public String updateWFProcessInfo(String processCode, String processName, String processDesc, String strUserName);

	/**
	 * WebService接口-查询所有流程定义信息
	 * 
	 * @return
	 */
	public List<ProcessInfo> getWFProcessInfo();

	/**
	 * WebService接口-查询流程定义信息
	 * 
	 * @param processCode
	 * @return
	 */
	public List<ProcessInfo> getWFProcessInfo(String processCode);

	/**
	 * WebService接口-查询流程定义信息
	 * 
	 * @param processCode
	 * @param deployState
	 * @return
	 */
	public List<ProcessInfo> getWFProcessInfo(String processCode, String deployState);

	/**
	 * WebService接口-查询流程定义信息
	 * 
	 * @param processCode
	 * @param deployState
	 * @param checkState
	 * @return
	 */
	public List<ProcessInfo> getWFProcessInfo(String processCode, String deployState, String checkState);

	

	/**
	 * WebService接口-查询流程定义信息
	 * 
	 * @param deployState
	 * @param checkState
	 * @param processName
	 * @param listNames
	 * @return
	 */
	@LinkControllerMethod(value="getWFProcessInfo",arguTypes=GetWFProcessInfoVo.class)
	public List<ProcessInfo> getWFProcessInfo(				
			@LinkControllerMethodArgu("deployState") String deployState, 
			@LinkControllerMethodArgu("checkstate") String checkState,
			@LinkControllerMethodArgu("processname") String processName,
			@LinkControllerMethodArgu("processcode") List<String> listNames
			);

	/**
	 * WebService接口-查询所有流程任务节点任务详情
	 * 
	 * @return
	 */
	public List<TaskInfo> getWFTaskInfo();

	/**
	 * WebService接口-根据流程代码查询流程任务节点任务详情
	 * 
	 * @param processCode
	 * @return
	 */
	public List<TaskInfo> getWFTaskInfoByProcessCode(String processCode);

	/**
	 * WebService接口-根据任务代码查询流程任务节点任务详情
	 * 
	 * @param taskCode
	 * @return
	 */
	public List<TaskInfo> getWFTaskInfoByTaskCode(String taskCode);

	/**
	 * WebService接口-根据节点代码查询流程任务节点任务详情
	 * 
	 * @param processInstCode
	 * @param nodecodeList
	 * @param filenameandformat
	 * @return
	 */
	@LinkControllerMethod(value="getWFTaskInfoByNodeName",arguTypes=GetWFTaskInfoByNodeNameVo.class)
	public List<TaskInfo> getWFTaskInfoByNodeName(
			@LinkControllerMethodArgu("processinstcode") String processInstCode, 
			@LinkControllerMethodArgu("nodecode") List<String> nodecodeList, 
			@LinkControllerMethodArgu("filenameandformat") String filenameandformat
			);

	/**
	 * WebService接口-根据流程代码查询流程所有节点信息
	 * 
	 * @param processCode
	 * @return
	 */
	public List<NodeInfo> getWFNodeInfo(String processCode);

	/**
	 * 
	 * @param strProcType {@link ProcessInfo#CUSTOM_PROCESS} 或者{@link ProcessInfo#NORMAL_PROCESS}
	 * @return
	 */
	List<ProcessInfo> queryProcessByProcType(String strProcType);

	/**
	 * 由流程定义获取最新的ProcessDefId
	 * @param strProcessCode
	 * @return
	 */
	String queryLastVersionProcessDefIdByPrcocessCode(String strProcessCode);	

	/**
	 * Node kinds of a process definition; each constant carries its own name in upper case as its
	 * string value.
	 */
	public enum ProcessNodeType{
		SERVICETASK("SERVICETASK"),
		USERTASK("USERTASK"),
		STARTEVENT("STARTEVENT"),
		ENDEVENT("ENDEVENT"),
		;
		private String nodeType;
		/**
		 * The string passed here equals the constant's own name, so getNodeType and name() return
		 * the same text unless the setter has been called.
		 */
		ProcessNodeType(String nodeType){
			this.nodeType = nodeType;
		}
		public String getNodeType() {
			return nodeType;
		}
		/**
		 * Enum constants are shared across the whole JVM, so this setter changes the value every
		 * caller sees until the next call.
		 */
		public void setNodeType(String nodeType) {
			this.nodeType = nodeType;
		}
	}

	/**
	 * Deploy state of a process definition; the numbers match ProcessInfo's n_DEPLOY_STATE, where
	 * 0 means undeployed and 1 deployed.
	 */
	public enum ProcessDeployStatus {
		/**
		 * The numbers 0 and 1 here are the codes stored in n_DEPLOY_STATE; changing them breaks
		 * that match.
		 */
		UNDEPLOYED (0),
		DEPLOYED (1)
		;
		
		private int status;
		
		ProcessDeployStatus(int status){
			this.status = status;
		}
		
		public int getStatus() {
			return status;
		}
		
		/**
		 * Changes the code for every user of this constant in the JVM, which can break the match
		 * with stored 0 and 1 values.
		 */
		public void setStatus(int status) {
			this.status = status;
		}
		
	}
}
