/*
 * Exposes the workflow designer's process-definition operations by forwarding each call to the
 * IProcDefService returned by the inherited getService(). Most methods pass their arguments
 * through unchanged and return the service's result as is. A few unpack a request object into
 * separate service arguments, and queryAllManualWorkflows wraps the service's QueryRes with the
 * inherited queryResToT. The class declares no fields of its own, so any state, locking or
 * validation sits in the service or the base controller.
 */
package com.brabelor.uco.workflow.wf.designer.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.workflow.register.CustomListenerModel;
import com.brabelor.framework.workflow.register.SysFunModel;
import com.brabelor.framework.workflow.register.SysFunVariableMappingModel;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.controller.IProcDefServiceController;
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
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.support.wf.designer.vo.GetWFProcessInfoVo;
import com.brabelor.uco.workflow.support.wf.designer.vo.GetWFTaskInfoByNodeNameVo;
import com.brabelor.uco.workflow.support.wf.designer.vo.UpdateProcessDeployStatusVo;

import java.util.List;
import java.util.Map;

/**
 * The type arguments tie the base controller to ProcessInfo and IProcDefService, which fixes what
 * getService() returns and the element type queryResToT produces for queryAllManualWorkflows.
 */
public class ProcDefServiceControllerImpl extends AbstractBaseServiceBusController<ProcessInfo, IProcDefService> implements IProcDefServiceController {
	/**
	 * The int comes back from the service untouched, so callers must read it by the service's own
	 * convention; nothing here checks or maps it.
	 */
	@Override
	public int insertNodeException(NodeExceptions nodeExceptions) {
		return getService().insertNodeException(nodeExceptions);
	}

	@Override
	public String queryNodeException(String classurl, String time, String nodecode) {
		return getService().queryNodeException(classurl, time, nodecode);
	}

	@Override
	public String getProcessCodeByPlanCode(String planCode) {
		return getService().getProcessCodeByPlanCode(planCode);
	}

	@Override
	public String getCounterSignTask(String planCode, String Nodecode, String rowid) {
		return getService().getCounterSignTask(planCode, Nodecode, rowid);
	}

	/**
	 * The two getTaskNodeDetail overloads differ only in whether a processCode is passed. Each
	 * goes to the service overload with the same argument list, so a lookup without a process code
	 * is resolved entirely inside the service.
	 */
	@Override
	public Map<String, String> getTaskNodeDetail(String taskId, String processCode, String funCode) {
		return getService().getTaskNodeDetail(taskId, processCode, funCode);
	}

	@Override
	public Map<String, String> getTaskNodeDetail(String taskId, String funCode) {
		return getService().getTaskNodeDetail(taskId, funCode);
	}

	/**
	 * Any exception from the service propagates to the caller unchanged because nothing here
	 * catches it. The matching release call below takes a plan code rather than a process instance
	 * id, together with the same login code, so how the two are paired is decided by the service.
	 */
	@Override
	public int tryLockCurrentProcInst(String processInstanceId, String currentLoginCode) throws Exception {
		return getService().tryLockCurrentProcInst(processInstanceId, currentLoginCode);
	}

	@Override
	public List<String> getUserTaskNodeBindedFormElements(String taskNodeId, String userTaskId) {
		return getService().getUserTaskNodeBindedFormElements(taskNodeId, userTaskId);
	}

	/**
	 * The service overload chosen depends on whether bundleOper is supplied; the single-argument
	 * form further down reaches the service without it.
	 */
	@Override
	public List<CustomFormInfo> queryBindledCustomFormsByProcessKey(String processKey, String bundleOper) {
		return getService().queryBindledCustomFormsByProcessKey(processKey, bundleOper);
	}

	@Override
	public List<CustomFormElementInfo> getAllFormElementsByProcessCode(String processCode) {
		return getService().getAllFormElementsByProcessCode(processCode);
	}

	@Override
	public List<CustomFormElementInfo> getAllFormElementsByFormId(String formId) {
		return getService().getAllFormElementsByFormId(formId);
	}

	@Override
	public List<CustomFormInfo> queryBindledCustomFormsByProcessKey(String processKey) {
		return getService().queryBindledCustomFormsByProcessKey(processKey);
	}

	@Override
	public List<CustomFormInfo> queryAllCustomFormInfoList() {
		return getService().queryAllCustomFormInfoList();
	}

	@Override
	public List<String> importCustomFormtempalte(List<CustomFormInfo> customForms) {
		return getService().importCustomFormtempalte(customForms);
	}

	/**
	 * Unlike the other list queries, the service returns a QueryRes here, and queryResToT converts
	 * it into a RestfulQueryResult of ProcessInfo for the REST response.
	 */
	@Override
	public RestfulQueryResult<ProcessInfo> queryAllManualWorkflows() {
		QueryRes res = getService().queryAllManualWorkflows();
		return queryResToT(res);
	}

	@Override
	public String queryOperBundledUserTask(String processCode, String sysfuncode, String operStyle, String funDetailCode) {
		return getService().queryOperBundledUserTask(processCode, sysfuncode, operStyle, funDetailCode);
	}

	@Override
	public ProcessTheme queryProcThemeByProcInstId(String procInstId){
		return getService().queryProcThemeByProcInstId(procInstId);
	}

	@Override
	public List<String> queryProcessListBySysFunAndOperType(String sysfuncode, String operStyle) {
		return getService().queryProcessListBySysFunAndOperType(sysfuncode, operStyle);
	}

	@Override
	public List<ProcessInfo> queryProcessListByFunCodeAndOper(String sysfuncode, String operstyle) {
		return getService().queryProcessListByFunCodeAndOper(sysfuncode, operstyle);
	}

	/**
	 * The request object is split into processKey and status before the call. A null request
	 * throws NullPointerException at the first getter, so the service is never reached.
	 */
	@Override
	public void updateProcessDeployStatus(UpdateProcessDeployStatusVo updateProcessDeployStatusVo) {
		getService().updateProcessDeployStatus(updateProcessDeployStatusVo.getProcessKey(), updateProcessDeployStatusVo.getStatus());
	}

	@Override
	public void addProcessTheme(ProcessTheme processTheme) {
		getService().addProcessTheme(processTheme);
	}

	@Override
	public boolean isProcessCanStartOnHoliday(String processKey) {
		return getService().isProcessCanStartOnHoliday(processKey);
	}

	@Override
	public List<CustomListenerModel> queryCustomListeners() {
		return getService().queryCustomListeners();
	}

	@Override
	public List<SysFunModel> querySysFun() {
		return getService().querySysFun();
	}

	@Override
	public List<SysFunVariableMappingModel> querySysFunVariabeMappingByFuncode(String funcode) {
		return getService().querySysFunVariabeMappingByFuncode(funcode);
	}

	@Override
	public List<ProcessInfo> getProcessInfos() {
		return getService().getProcessInfos();
	}

	@Override
	public List<ProcessInfo> getProcessInfoListByUserRight() {
		return getService().getProcessInfoListByUserRight();
	}

	@Override
	public String verifyHasEnabled(String groupCode) {
		return getService().verifyHasEnabled(groupCode);
	}

	@Override
	public String addProcessGroup(ProcessGroup processGroup) {
		return getService().addProcessGroup(processGroup);
	}

	@Override
	public String updateProcessGroup(ProcessGroup processGroup) {
		return getService().updateProcessGroup(processGroup);
	}

	@Override
	public void deleteProcessGroup(String group_code) {
		getService().deleteProcessGroup(group_code);
	}

	@Override
	public List<ProcessGroup> getAllProcessGroup() {
		return getService().getAllProcessGroup();
	}

	@Override
	public ProcessInfo getProcessInfo(String processKey) {
		return getService().getProcessInfo(processKey);
	}

	@Override
	public ProcessInfo getProcessSimpleInfoByCode(String processKey) {
		return getService().getProcessSimpleInfoByCode(processKey);
	}

	/**
	 * The key array is handed over as the same reference, and whatever the service does with a
	 * null or empty array is what the caller gets.
	 */
	@Override
	public List<ProcessInfo> getProcessInfosByIds(String[] processKeys) {
		return getService().getProcessInfosByIds(processKeys);
	}

	@Override
	public List<ProcessInfo> getProcessInfosByGroup(String groupKey) {
		return getService().getProcessInfosByGroup(groupKey);
	}

	@Override
	public String addProcessInfo(ProcessInfo process) {
		return getService().addProcessInfo(process);
	}

	@Override
	public String updateProcessInfo(ProcessInfo process) {
		return getService().updateProcessInfo(process);
	}

	@Override
	public String deleteProcessInfo(String processKey) {
		return getService().deleteProcessInfo(processKey);
	}

	@Override
	public String copyProcessInfo(ProcessInfo process) {
		return getService().copyProcessInfo(process);
	}

	@Override
	public void startProcessInfo(String processKey) {
		getService().startProcessInfo(processKey);
	}

	@Override
	public void stopProcessInfo(String processKey) {
		getService().stopProcessInfo(processKey);
	}

	@Override
	public List<FormInfo> getAllFormInfos() {
		return getService().getAllFormInfos();
	}

	@Override
	public FormInfo getFormInfo(String id) {
		return getService().getFormInfo(id);
	}

	@Override
	public List<BusOperInfo> getAllBusOperInfos() {
		return getService().getAllBusOperInfos();
	}

	@Override
	public List<BusOperInfo> getBusOperInfosByIds(String[] fundetailids) {
		return getService().getBusOperInfosByIds(fundetailids);
	}

	@Override
	public List<NodeProperty> getAllNodeProperties() {
		return getService().getAllNodeProperties();
	}

	@Override
	public String insertBusOperInfos(List<BusOperInfo> busOperList) {
		return getService().insertBusOperInfos(busOperList);
	}

	@Override
	public String insertFormInfos(List<FormInfo> formList) {
		return getService().insertFormInfos(formList);
	}

	/**
	 * Releasing goes through the service with no check that a lock was taken first. Callers pair
	 * it with tryLockCurrentProcInst themselves.
	 */
	@Override
	public void releaseCurrentProcInstLock(String planCode, String currentLoginCode) {
		getService().releaseCurrentProcInstLock(planCode, currentLoginCode);
	}

	@Override
	public String getStratNodeExistUrl(String processkey) {
		return getService().getStratNodeExistUrl(processkey);
	}

	@Override
	public List<NodeInfo> queryNodeInfoByProcessCode(String procDefKey) {
		return getService().queryNodeInfoByProcessCode(procDefKey);
	}
	
	@Override
	public NodeInfo queryNodeInfoByProcessCodeAndTaskId(String procDefKey, String taskId) {
		return getService().queryNodeInfoByProcessCodeAndTaskId(procDefKey,taskId);
	}

	@Override
	public List<NodeDetails> getProcessNodeDetailsByNodeKey(String processKey, String nodeKey) {

		return getService().getProcessNodeDetailsByNodeKey(processKey,nodeKey);
	}

	@Override
	public List<ProcessInfo> getNoParamWizardProcessInfoListByUserRight() {
		return getService().getNoParamWizardProcessInfoListByUserRight();
	}

	/**
	 * All four arguments are Strings passed by position, so a swapped pair would still compile.
	 * The order must stay in step with the service method's parameter order.
	 */
	@Override
	public String updateWFProcessInfo(String deploymentid, String processcode, String processurl, String pngurl) {
		return getService().updateWFProcessInfo(deploymentid, processcode, processurl, pngurl);
	}

	@Override
	public List<ProcessInfo> getWFProcessInfo() {
		return getService().getWFProcessInfo();
	}

	/**
	 * The getWFProcessInfo overloads are told apart only by argument count. The one- and
	 * two-argument forms start from a deploymentid, while the three-argument form instead takes
	 * deploystate, checkstate and processname, so calling with the wrong count silently changes
	 * what the strings mean.
	 */
	@Override
	public List<ProcessInfo> getWFProcessInfo(String deploymentid) {
		return getService().getWFProcessInfo(deploymentid);
	}

	@Override
	public List<ProcessInfo> getWFProcessInfo(String deploymentid, String processcode) {
		return getService().getWFProcessInfo(deploymentid, processcode);
	}

	@Override
	public List<ProcessInfo> getWFProcessInfo(String deploystate, String checkstate, String processname) {
		return getService().getWFProcessInfo(deploystate, checkstate, processname);
	}

	/**
	 * This form reads four fields from the request object and calls a four-argument service
	 * overload: deployState, checkstate, processname, then processcode. It has no three-argument
	 * controller counterpart that takes processcode. A null request fails with
	 * NullPointerException before the service runs.
	 */
	@Override
	public List<ProcessInfo> getWFProcessInfo(GetWFProcessInfoVo getWFProcessInfoVo) {
		return getService().getWFProcessInfo(getWFProcessInfoVo.getDeployState(), getWFProcessInfoVo.getCheckstate(), getWFProcessInfoVo.getProcessname(), getWFProcessInfoVo.getProcesscode());
	}

	@Override
	public List<TaskInfo> getWFTaskInfo() {
		return getService().getWFTaskInfo();
	}

	@Override
	public List<TaskInfo> getWFTaskInfoByProcessCode(String planCode) {
		return getService().getWFTaskInfoByProcessCode(planCode);
	}

	@Override
	public List<TaskInfo> getWFTaskInfoByTaskCode(String rowId) {
		return getService().getWFTaskInfoByTaskCode(rowId);
	}

	/**
	 * The request object is flattened into processinstcode, nodecode and filenameandformat, in
	 * that order, and all are passed on as read, including nulls.
	 */
	@Override
	public List<TaskInfo> getWFTaskInfoByNodeName(GetWFTaskInfoByNodeNameVo getWFTaskInfoByNodeNameVo) {
		return getService().getWFTaskInfoByNodeName(getWFTaskInfoByNodeNameVo.getProcessinstcode(), getWFTaskInfoByNodeNameVo.getNodecode(), getWFTaskInfoByNodeNameVo.getFilenameandformat());
	}

	@Override
	public List<NodeInfo> getWFNodeInfo(String nodecode) {
		return getService().getWFNodeInfo(nodecode);
	}

	/**
	 * 根据流程类型查询
	 */
	@Override
	public List<ProcessInfo> queryProcessByProcType(String procType) {
		return getService().queryProcessByProcType(procType);
	}

	@Override
	public String queryLastVersionProcessDefIdByPrcocessCode(String processCode) {
		return getService().queryLastVersionProcessDefIdByPrcocessCode(processCode);
	}

}
