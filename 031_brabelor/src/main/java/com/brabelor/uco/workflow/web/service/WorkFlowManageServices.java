/*
 * Backs the flow design page. Each public method reads its input, calls the BPM engine service,
 * the process definition service or the process group DAO, and wraps the answer in a ResultDto.
 * The two services and the DAO are created once in the constructor and shared by all later calls.
 * Methods with a catch log the message and return a failed ResultDto carrying it; the others let
 * exceptions pass. Deleting a flow removes its deployed definition before its configuration, and
 * deleting a group is refused while the group still holds flows.
 */
package com.brabelor.uco.workflow.web.service;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.workflow.support.wf.bpm.model.IModel;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessGroup;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.web.pojo.WorkFlowManage;
import com.brabelor.uco.workflow.wf.designer.dao.ProcessGroupDao;
import com.brabelor.uco.workflow.wf.designer.dao.ProcessGroupSqlBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 流程设计页面服务：流程分组、流程的新增删除、启用停用、发布导出，以及流程模型
 */
public class WorkFlowManageServices extends BaseService {

	private Logger logger = LogManager.getLogger(WorkFlowManageServices.class);

	private IBPMService bpmService;

	private IProcDefService procDefService;

	private ProcessGroupDao groupDao;

	public WorkFlowManageServices(IServiceBus service) {
		bpmService = (IBPMService) YssServiceFactory.getInstance().createService(IBPMService.class);
		procDefService = (IProcDefService) YssServiceFactory.getInstance().createService(IProcDefService.class);
		groupDao = new ProcessGroupDao(DbPoolFactory.getInstance().getPool(), new ProcessGroupSqlBuilder());
	}

	@Override
	public Class<?> getPojoClass() {
		return WorkFlowManage.class;
	}

	@Override
	public IServiceBus initService() {
		return procDefService;
	}

	/**
	 * Timestamp text to the second, passed along when flows and groups are saved. A new formatter
	 * is made on each call, so no formatter state is shared.
	 */
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * A success result sets only the data, leaving the success flag at the ResultDto starting
	 * value. fail sets the flag to false and carries the exception message.
	 */
	private static ResultDto ok(Object data) {
		ResultDto result = new ResultDto();
		result.setData(data);
		return result;
	}

	private static ResultDto fail(Exception e) {
		ResultDto result = new ResultDto();
		result.setSuccess(false);
		result.setMessage(e.getMessage());
		return result;
	}

	/**
	 * Any value becomes text through String.valueOf, so the number 5 becomes "5". An absent key
	 * gives null, not the text "null".
	 */
	private static String str(Parameter parameter, String key) {
		Object v = parameter.get(key);
		return v == null ? null : String.valueOf(v);
	}

	private static List<Map<String, String>> options(String... codeNames) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Arguments are read as code/name pairs. For example, options("a","A","b") yields one
		// entry {code=a, name=A}, and the unpaired last argument is dropped. LinkedHashMap keeps
		// code before name in each entry.
		for (int i = 0; i + 1 < codeNames.length; i += 2) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("code", codeNames[i]);
			m.put("name", codeNames[i + 1]);
			list.add(m);
		}
		return list;
	}

	/** 流程分组与流程树；name 不为空时只留名称含 name 的流程及其所在分组 */
	public ResultDto queryAllGroupFlow(String name) {
		List<BasePojo> all = groupDao.getProcessGroupA(new HashMap<String, Object>(), null);
		// A null or blank name returns the DAO's full list unfiltered.
		if (name == null || name.trim().length() == 0) {
			return ok(all);
		}
		List<BasePojo> list = new ArrayList<BasePojo>();
		List<String> parents = new ArrayList<String>();
		for (BasePojo pojo : all) {
			ProcessGroup node = (ProcessGroup) pojo;
			// Matching is a case-sensitive substring test on the group name field. Nodes with a
			// null name never match.
			if (node.getC_PROCESS_GROUP_NAME() != null && node.getC_PROCESS_GROUP_NAME().contains(name)) {
				list.add(node);
				parents.add(node.getC_PROCESS_GROUP_PARENT());
			}
		}
		// The second pass adds only the direct parents of matches. For a matching node under G1,
		// which is itself under G0, G1 is added but G0 is not.
		for (BasePojo pojo : all) {
			ProcessGroup node = (ProcessGroup) pojo;
			if (!list.contains(node) && parents.contains(node.getC_PROCESS_GROUP_CODE())) {
				list.add(node);
			}
		}
		return ok(list);
	}

	/** 新增流程：流程编号、名称、分组、类型、实例类型、节假日组、关联业务、说明 */
	public ResultDto addWorkFlow(Parameter parameter) {
		try {
			ProcessInfo info = new ProcessInfo();
			info.setC_PROCESS_CODE(str(parameter, "processCode"));
			info.setC_PROCESS_NAME(str(parameter, "processName"));
			info.setC_PROCESS_GROUP_CODE(str(parameter, "groupCode"));
			// Type and instance type are set only when they are sent, so an absent value leaves
			// whatever ProcessInfo already holds. The other fields are set even when null.
			if (str(parameter, "processType") != null) {
				info.setC_PROCESS_TYPE(str(parameter, "processType"));
			}
			if (str(parameter, "procInstType") != null) {
				info.setC_PROC_INST_TYPE(str(parameter, "procInstType"));
			}
			info.setC_HOLIDAY_GROUP(str(parameter, "holidayGroup"));
			info.setC_BUS_OPER(str(parameter, "busOper"));
			info.setC_DESC(str(parameter, "desc"));
			// a new flow has no nodes until it is designed
			info.setNodeInfoList(new ArrayList<NodeInfo>());
			info.setModifier(str(parameter, "userCode"));
			info.setModifyDate(now());
			// The new flow is saved through updateProcessInfo, and that call's return value
			// becomes the data.
			return ok(procDefService.updateProcessInfo(info));
		} catch (Exception e) {
			logger.error(e.getMessage());
			return fail(e);
		}
	}

	/** 节假日组：已配置流程使用的节假日组 */
	public ResultDto getHolidays(Parameter parameter) {
		List<String> groups = new ArrayList<String>();
		// Collects distinct non-empty holiday groups across all configured flows, in the order
		// they are first seen.
		for (ProcessInfo info : procDefService.getProcessInfos()) {
			String group = info.getC_HOLIDAY_GROUP();
			if (group != null && group.length() > 0 && !groups.contains(group)) {
				groups.add(group);
			}
		}
		return ok(groups);
	}

	/** 流程模型类型 */
	public ResultDto getProcessType(Parameter parameter) {
		return ok(options("normalProcess", "普通流程", "customProcess", "自定义流程", "checkProcess", "复核流程"));
	}

	/** 流程实例类型 */
	public ResultDto getProcInstType(Parameter parameter) {
		return ok(options("normal", "普通实例"));
	}

	/** 关联业务标识 */
	public ResultDto getAssociBusySel(Parameter parameter) {
		return ok(procDefService.getAllBusOperInfos());
	}

	/** 为流程新建设计模型，返回模型ID */
	public ResultDto addNewModel(Parameter parameter) {
		try {
			String processCode = str(parameter, "processCode");
			String processName = str(parameter, "processName");
			// The model is saved first because its returned id is needed to attach the editor
			// source. The model key is the process code, which is what queryModelId looks up
			// later.
			IModel model = bpmService.newModel();
			model.setKey(processCode);
			model.setName(processName);
			model.setMetaInfo("{\"name\":\"" + processName + "\",\"revision\":1,\"description\":\"\"}");
			String modelId = bpmService.saveModel(model);
			// The editor source is a minimal canvas whose process_id and name repeat the process
			// code and name. It is stored as UTF-8 bytes.
			String editor = "{\"id\":\"canvas\",\"resourceId\":\"canvas\",\"stencilset\":{\"namespace\":"
					+ "\"http://b3mn.org/stencilset/bpmn2.0#\"},\"properties\":{\"process_id\":\"" + processCode
					+ "\",\"name\":\"" + processName + "\"}}";
			bpmService.addModelEditorSource(modelId, editor.getBytes("UTF-8"));
			return ok(modelId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return fail(e);
		}
	}

	/** 删除流程：先删除已发布的流程定义，再删除流程配置 */
	public ResultDto deleteWorkFlow(String processCode) {
		try {
			// If removing the deployed definition throws, the configuration is left in place and
			// the error comes back as a failure.
			if (bpmService.isProcessDeployed(processCode)) {
				bpmService.deleteProcess(processCode);
			}
			return ok(procDefService.deleteProcessInfo(processCode));
		} catch (Exception e) {
			logger.error(e.getMessage());
			return fail(e);
		}
	}

	/** 导出流程：fileName 为流程名称，xmlResult 为流程文件 */
	public ResultDto exportWorkFlow(String processCode) {
		ProcessInfo info = procDefService.getProcessInfo(processCode);
		// A flow with no configuration or no stored file yields a failure naming the code.
		// Otherwise fileName falls back to the code when the name is null.
		if (info == null || info.getC_PROCESS_FILE() == null) {
			ResultDto result = new ResultDto();
			result.setSuccess(false);
			result.setMessage(processCode + "流程文件不存在");
			return result;
		}
		Map<String, String> data = new HashMap<String, String>();
		data.put("fileName", info.getC_PROCESS_NAME() == null ? processCode : info.getC_PROCESS_NAME());
		data.put("xmlResult", info.getC_PROCESS_FILE());
		return ok(data);
	}

	/** 发布请求中 processCode（可为逗号分隔的多个）指定的流程 */
	public ResultDto deploymentFlow(HttpServletRequest request) {
		try {
			String codes = request.getParameter("processCode");
			// Codes are split on commas without trimming: "A,B" gives [A, B], while "A, B" gives
			// [A, " B"]. An absent parameter makes split throw, and the catch returns that as a
			// failure.
			return ok(bpmService.deployProcessBatch(Arrays.asList(codes.split(","))));
		} catch (Exception e) {
			logger.error(e.getMessage());
			return fail(e);
		}
	}

	/** 启用流程：发布流程定义并置为启用 */
	public ResultDto startFlow(String id) {
		try {
			return ok(bpmService.deployedProcessByProcessCode(id));
		} catch (Exception e) {
			logger.error(e.getMessage());
			return fail(e);
		}
	}

	/** 停用流程：挂起流程定义并置为停用 */
	public ResultDto stopFlow(String id) {
		try {
			// The single code is wrapped in a one-element list so the batch call can be reused.
			return ok(bpmService.unDeployProcessBatch(Collections.singletonList(id)));
		} catch (Exception e) {
			logger.error(e.getMessage());
			return fail(e);
		}
	}

	public ResultDto queryGroupTree() {
		return ok(groupDao.getAllProcessGroup());
	}

	/** 新增分组，分组编号由时间生成，上级为空时挂在根下 */
	public ResultDto addGroup(String userCode, String groupName, String groupParent) {
		try {
			// The group code is G followed by the current time from year down to milliseconds, 17
			// digits in all.
			String code = "G" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
			// A null or empty parent places the group under the literal code [root].
			String parent = groupParent == null || groupParent.length() == 0 ? "[root]" : groupParent;
			return ok(groupDao.addGroup(code, groupName, parent, userCode, now()));
		} catch (Exception e) {
			logger.error(e.getMessage());
			return fail(e);
		}
	}

	/** 删除分组；分组下仍有流程时不删除 */
	public ResultDto delGroup(String id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("C_PROCESS_GROUP_CODE", id);
		// Any flow counted in the group blocks the delete. The method returns a failure without
		// calling delGroup.
		if (groupDao.verifyHasProcess(map) > 0) {
			ResultDto result = new ResultDto();
			result.setSuccess(false);
			result.setMessage("分组下存在流程，不能删除");
			return result;
		}
		return ok(groupDao.delGroup(id));
	}

	public ResultDto delWorkflow(String id) {
		return ok(groupDao.delWorkFlow(id));
	}

	/** 流程（按流程编号作模型键）对应的设计模型ID */
	public ResultDto queryModelId(String id) {
		IModel model = bpmService.getModelByKey(id);
		// Null comes back both when no model has the key and when the model found reports itself
		// empty.
		return ok(model == null || model.isEmpty() ? null : model.getId());
	}
}
