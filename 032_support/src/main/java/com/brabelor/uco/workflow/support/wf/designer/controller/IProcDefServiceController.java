/*
 * Declares the POST contract for process-definition work: process and group records, form and
 * business-operation catalogues, node and task info, themes, listeners and process-instance
 * locking. Every @Path sits under an empty class-level path, and overloads take numbered suffixes
 * such as /getWFProcessInfo2 through /getWFProcessInfo5. Many methods take several String
 * arguments, so argument order, not type, tells them apart.
 */
package com.brabelor.uco.workflow.support.wf.designer.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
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
import com.brabelor.framework.workflow.register.CustomListenerModel;
import com.brabelor.framework.workflow.register.SysFunModel;
import com.brabelor.framework.workflow.register.SysFunVariableMappingModel;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.support.wf.designer.vo.GetWFProcessInfoVo;
import com.brabelor.uco.workflow.support.wf.designer.vo.GetWFTaskInfoByNodeNameVo;
import com.brabelor.uco.workflow.support.wf.designer.vo.UpdateProcessDeployStatusVo;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of IProcDefService; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.designer.service.ProcDefService", interfaceClass = IProcDefService.class, productLine = ProductLine.FAST, serviceMapId = "IProcDefService", menuId = "procDefService")
public interface IProcDefServiceController extends IBaseController<IProcDefService> {

	/**
	 * Sends one NodeExceptions object as the body and returns the service's int result as a JSON
	 * number.
	 */
	@POST
	@Path("/insertNodeException")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	int insertNodeException(NodeExceptions nodeExceptions);

	/**
	 * All three arguments are Strings, so swapping classurl, time or nodecode still compiles; keep
	 * the declared order.
	 */
	@POST
	@Path("/queryNodeException")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String queryNodeException(String classurl, String time, String nodecode);

	/**
	 * Maps one plan code string to a single String answer.
	 */
	@POST
	@Path("/getProcessCodeByPlanCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getProcessCodeByPlanCode(String planCode);

	/**
	 * Three Strings in the order planCode, Nodecode, rowid; only that order tells them apart.
	 */
	@POST
	@Path("/getCounterSignTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getCounterSignTask(String planCode, String Nodecode, String rowid);

	/**
	 * Three-argument form at the base path; the two-argument overload lives at
	 * /getTaskNodeDetail2.
	 */
	@POST
	@Path("/getTaskNodeDetail")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, String> getTaskNodeDetail(String taskId, String processCode, String funCode);

	/**
	 * Drops processCode from the three-argument overload; taskId and funCode keep their relative
	 * order.
	 */
	@POST
	@Path("/getTaskNodeDetail2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, String> getTaskNodeDetail(String taskId, String funCode);

	/**
	 * This is the only method here that declares a checked Exception, so every caller must catch
	 * or rethrow it; the int result comes back as a JSON number.
	 */
	@POST
	@Path("/tryLockCurrentProcInst")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	int tryLockCurrentProcInst(String processInstanceId, String currentLoginCode) throws Exception;

	/**
	 * Takes a task node id, then a user task id, both Strings, and returns a JSON array of
	 * strings.
	 */
	@POST
	@Path("/getUserTaskNodeBindedFormElements")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> getUserTaskNodeBindedFormElements(String taskNodeId, String userTaskId);

	/**
	 * Two-argument overload at the base path; the processKey-only form is served at
	 * /queryBindledCustomFormsByProcessKey2.
	 */
	@POST
	@Path("/queryBindledCustomFormsByProcessKey")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<CustomFormInfo> queryBindledCustomFormsByProcessKey(String processKey, String bundleOper);

	/**
	 * Looks up form elements by process code; the form-id variant has its own path just below.
	 */
	@POST
	@Path("/getAllFormElementsByProcessCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<CustomFormElementInfo> getAllFormElementsByProcessCode(String processCode);

	/**
	 * Returns the same element list type as the process-code lookup, keyed by a form id instead.
	 */
	@POST
	@Path("/getAllFormElementsByFormId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<CustomFormElementInfo> getAllFormElementsByFormId(String formId);

	/**
	 * Single-argument overload, told apart from the bundleOper form only by the 2 suffix in its
	 * path.
	 */
	@POST
	@Path("/queryBindledCustomFormsByProcessKey2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<CustomFormInfo> queryBindledCustomFormsByProcessKey(String processKey);

	/**
	 * Takes no arguments yet is still a POST declared to consume JSON.
	 */
	@POST
	@Path("/queryAllCustomFormInfoList")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<CustomFormInfo> queryAllCustomFormInfoList();

	/**
	 * Takes a JSON array of CustomFormInfo objects and returns a JSON array of strings.
	 */
	@POST
	@Path("/importCustomFormtempalte")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> importCustomFormtempalte(List<CustomFormInfo> customForms);

	/**
	 * The only method here that wraps its result in RestfulQueryResult rather than returning a
	 * bare list.
	 */
	@POST
	@Path("/queryAllManualWorkflows")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	RestfulQueryResult<ProcessInfo> queryAllManualWorkflows();

	/**
	 * Four String arguments; keep processCode, sysfuncode, operStyle and funDetailCode in this
	 * order, since the compiler cannot catch a swap.
	 */
	@POST
	@Path("/queryOperBundledUserTask")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String queryOperBundledUserTask(String processCode, String sysfuncode, String operStyle, String funDetailCode);

	/**
	 * Returns a single ProcessTheme, not a list, for one process instance id.
	 */
	@POST
	@Path("/queryProcThemeByProcInstId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	ProcessTheme queryProcThemeByProcInstId(String procInstId);

	/**
	 * Returns only strings for a function code and operation style;
	 * queryProcessListByFunCodeAndOper returns full ProcessInfo objects for the same two inputs.
	 */
	@POST
	@Path("/queryProcessListBySysFunAndOperType")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<String> queryProcessListBySysFunAndOperType(String sysfuncode, String operStyle);

	/**
	 * Two Strings, function code first; the result is a JSON array of ProcessInfo.
	 */
	@POST
	@Path("/queryProcessListByFunCodeAndOper")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> queryProcessListByFunCodeAndOper(String sysfuncode, String operstyle);

	/**
	 * Takes its inputs wrapped in one VO body and returns nothing, which JAX-RS answers with an
	 * empty response.
	 */
	@POST
	@Path("/updateProcessDeployStatus")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void updateProcessDeployStatus(UpdateProcessDeployStatusVo updateProcessDeployStatusVo);

	/**
	 * Also void, so a successful call returns no body and clients learn of a failure only through
	 * an error response.
	 */
	@POST
	@Path("/addProcessTheme")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void addProcessTheme(ProcessTheme processTheme);

	/**
	 * Returns a bare boolean, serialised as JSON true or false.
	 */
	@POST
	@Path("/isProcessCanStartOnHoliday")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	boolean isProcessCanStartOnHoliday(String processKey);

	/**
	 * Returns CustomListenerModel entries from the framework's workflow register package, not from
	 * this module's pojo package.
	 */
	@POST
	@Path("/queryCustomListeners")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<CustomListenerModel> queryCustomListeners();

	/**
	 * Returns a list of register-package SysFunModel entries and takes no arguments.
	 */
	@POST
	@Path("/querySysFun")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<SysFunModel> querySysFun();

	/**
	 * Takes one function code string and returns its variable-mapping models as a JSON array.
	 */
	@POST
	@Path("/querySysFunVariabeMappingByFuncode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<SysFunVariableMappingModel> querySysFunVariabeMappingByFuncode(String funcode);

	/**
	 * Returns ProcessInfo records and takes no filter argument.
	 */
	@POST
	@Path("/getProcessInfos")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> getProcessInfos();

	/**
	 * Also takes no arguments, so any filtering by user right cannot come from the request body.
	 */
	@POST
	@Path("/getProcessInfoListByUserRight")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> getProcessInfoListByUserRight();

	/**
	 * Takes a group code and answers with a String rather than a boolean.
	 */
	@POST
	@Path("/verifyHasEnabled")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String verifyHasEnabled(String groupCode);

	/**
	 * Sends a ProcessGroup body and returns a String; updateProcessGroup has the same shape.
	 */
	@POST
	@Path("/addProcessGroup")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String addProcessGroup(ProcessGroup processGroup);

	/**
	 * Same ProcessGroup-in, String-out shape as addProcessGroup, at its own path.
	 */
	@POST
	@Path("/updateProcessGroup")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String updateProcessGroup(ProcessGroup processGroup);

	/**
	 * Void delete keyed by group_code, a plain String sent as the body.
	 */
	@POST
	@Path("/deleteProcessGroup")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void deleteProcessGroup(String group_code);

	/**
	 * Returns every process group as a JSON array and takes no body.
	 */
	@POST
	@Path("/getAllProcessGroup")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessGroup> getAllProcessGroup();

	/**
	 * Returns one full ProcessInfo for a process key.
	 */
	@POST
	@Path("/getProcessInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	ProcessInfo getProcessInfo(String processKey);

	/**
	 * Takes the same String key and returns the same ProcessInfo type as getProcessInfo, but at
	 * its own path.
	 */
	@POST
	@Path("/getProcessSimpleInfoByCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	ProcessInfo getProcessSimpleInfoByCode(String processKey);

	/**
	 * Takes a String array, sent as a JSON array, and returns a list of ProcessInfo.
	 */
	@POST
	@Path("/getProcessInfosByIds")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> getProcessInfosByIds(String[] processKeys);

	/**
	 * Returns ProcessInfo records for one group key string.
	 */
	@POST
	@Path("/getProcessInfosByGroup")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> getProcessInfosByGroup(String groupKey);

	/**
	 * Sends a ProcessInfo body; the String reply is the only result this contract gives back.
	 */
	@POST
	@Path("/addProcessInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String addProcessInfo(ProcessInfo process);

	/**
	 * Takes the same ProcessInfo body and gives the same String reply as addProcessInfo.
	 */
	@POST
	@Path("/updateProcessInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String updateProcessInfo(ProcessInfo process);

	/**
	 * Deletes by process key and returns a String, unlike deleteProcessGroup, which is void.
	 */
	@POST
	@Path("/deleteProcessInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String deleteProcessInfo(String processKey);

	/**
	 * Takes a whole ProcessInfo body rather than a key, and returns a String.
	 */
	@POST
	@Path("/copyProcessInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String copyProcessInfo(ProcessInfo process);

	/**
	 * Void call keyed by process key; only an error response signals that it failed.
	 */
	@POST
	@Path("/startProcessInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void startProcessInfo(String processKey);

	/**
	 * Same String key and empty response as startProcessInfo, at /stopProcessInfo.
	 */
	@POST
	@Path("/stopProcessInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void stopProcessInfo(String processKey);

	/**
	 * Returns all FormInfo records and takes no arguments.
	 */
	@POST
	@Path("/getAllFormInfos")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<FormInfo> getAllFormInfos();

	/**
	 * Looks up one FormInfo by a String id.
	 */
	@POST
	@Path("/getFormInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	FormInfo getFormInfo(String id);

	/**
	 * Returns every BusOperInfo record, with no filter.
	 */
	@POST
	@Path("/getAllBusOperInfos")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<BusOperInfo> getAllBusOperInfos();

	/**
	 * Takes a String array of fundetailids, sent as a JSON array.
	 */
	@POST
	@Path("/getBusOperInfosByIds")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<BusOperInfo> getBusOperInfosByIds(String[] fundetailids);

	/**
	 * Returns every NodeProperty as a JSON array.
	 */
	@POST
	@Path("/getAllNodeProperties")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeProperty> getAllNodeProperties();

	/**
	 * Bulk insert of a BusOperInfo list, answered with one String.
	 */
	@POST
	@Path("/insertBusOperInfos")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String insertBusOperInfos(List<BusOperInfo> busOperList);

	/**
	 * Bulk insert of a FormInfo list, with the same String reply shape as insertBusOperInfos.
	 */
	@POST
	@Path("/insertFormInfos")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String insertFormInfos(List<FormInfo> formList);

	/**
	 * Void call taking planCode, then currentLoginCode; unlike tryLockCurrentProcInst, it declares
	 * no checked exception and returns nothing.
	 */
	@POST
	@Path("/releaseCurrentProcInstLock")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void releaseCurrentProcInstLock(String planCode, String currentLoginCode);

	/**
	 * Takes one process key string and returns a String.
	 */
	@POST
	@Path("/getStratNodeExistUrl")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String getStratNodeExistUrl(String processkey);

	/**
	 * Takes a process definition key and returns NodeInfo entries as a JSON array.
	 */
	@POST
	@Path("/queryNodeInfoByProcessCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeInfo> queryNodeInfoByProcessCode(String procDefKey);

	/**
	 * Takes the same key plus a task id and returns a single NodeInfo instead of a list.
	 */
	@POST
	@Path("/queryNodeInfoByProcessCodeAndTaskId")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	NodeInfo queryNodeInfoByProcessCodeAndTaskId(String procDefKey, String taskId);

	/**
	 * Process key first, node key second; both are Strings, so order is all that separates them.
	 */
	@POST
	@Path("/getProcessNodeDetailsByNodeKey")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeDetails> getProcessNodeDetailsByNodeKey(String processKey, String nodeKey);

	/**
	 * Returns a ProcessInfo list and takes no arguments; as with getProcessInfoListByUserRight,
	 * nothing in the request names a user.
	 */
	@POST
	@Path("/getNoParamWizardProcessInfoListByUserRight")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> getNoParamWizardProcessInfoListByUserRight();

	/**
	 * Four Strings in the order deploymentid, processcode, processurl, pngurl; a swapped pair
	 * compiles unnoticed.
	 */
	@POST
	@Path("/updateWFProcessInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String updateWFProcessInfo(String deploymentid, String processcode, String processurl, String pngurl);

	/**
	 * Base getWFProcessInfo with no arguments; the four overloads below use /getWFProcessInfo2 to
	 * /getWFProcessInfo5.
	 */
	@POST
	@Path("/getWFProcessInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> getWFProcessInfo();

	/**
	 * One-argument overload at /getWFProcessInfo2, taking a deployment id.
	 */
	@POST
	@Path("/getWFProcessInfo2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> getWFProcessInfo(String deploymentid);

	/**
	 * Two-argument overload at /getWFProcessInfo3: deployment id, then process code.
	 */
	@POST
	@Path("/getWFProcessInfo3")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> getWFProcessInfo(String deploymentid, String processcode);

	/**
	 * Three-String overload at /getWFProcessInfo4, with arguments in the order deploystate,
	 * checkstate, processname.
	 */
	@POST
	@Path("/getWFProcessInfo4")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> getWFProcessInfo(String deploystate, String checkstate, String processname);

	/**
	 * VO overload at /getWFProcessInfo5, which bundles its filter inputs into one JSON object
	 * body.
	 */
	@POST
	@Path("/getWFProcessInfo5")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> getWFProcessInfo(GetWFProcessInfoVo getWFProcessInfoVo);

	/**
	 * Returns TaskInfo records from the task workflow pojo package, with no filter.
	 */
	@POST
	@Path("/getWFTaskInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<TaskInfo> getWFTaskInfo();

	/**
	 * Takes one String, named planCode, and returns TaskInfo entries as a JSON array.
	 */
	@POST
	@Path("/getWFTaskInfoByProcessCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<TaskInfo> getWFTaskInfoByProcessCode(String planCode);

	/**
	 * Takes one String, named rowId, and returns a TaskInfo list.
	 */
	@POST
	@Path("/getWFTaskInfoByTaskCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<TaskInfo> getWFTaskInfoByTaskCode(String rowId);

	/**
	 * Takes its inputs bundled in one GetWFTaskInfoByNodeNameVo body rather than as separate
	 * Strings.
	 */
	@POST
	@Path("/getWFTaskInfoByNodeName")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<TaskInfo> getWFTaskInfoByNodeName(GetWFTaskInfoByNodeNameVo getWFTaskInfoByNodeNameVo);

	/**
	 * Takes one node code and returns a list of NodeInfo, not a single entry.
	 */
	@POST
	@Path("/getWFNodeInfo")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<NodeInfo> getWFNodeInfo(String nodecode);

	/**
	 * Returns ProcessInfo records for one process-type string.
	 */
	@POST
	@Path("/queryProcessByProcType")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	List<ProcessInfo> queryProcessByProcType(String procType);

	/**
	 * Takes one process code and returns one String, not a list.
	 */
	@POST
	@Path("/queryLastVersionProcessDefIdByPrcocessCode")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	String queryLastVersionProcessDefIdByPrcocessCode(String processCode);
}
