/*
 * Runs the workflow bundle's process, task, variable and model operations on one Activiti process
 * engine held in a static field, which the singleton and the static service getters share. Each
 * engine service is fetched through engine(), which builds the engine on a DbPoolDataSource on
 * first use unless initEngine was called earlier with another data source; closeEngine drops it so
 * the next call builds it again. Definitions are deployed from the process XML kept by the
 * process-definition service, and that service's deploy status is updated alongside. Instances are
 * started through start(), which sets the starting user for the call and prefers a tenant's own
 * definition when one exists. Several start variants also record a ProcessTheme, and most other
 * methods are thin queries answering ids, comma-joined lists or the string "success".
 */
package com.brabelor.uco.workflow.wf.bpm.service;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.workflow.support.wf.bpm.model.IModel;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessDynamicFormProp;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessTheme;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.support.wrapper.IYssHistoricTaskInstanceWrapper;
import com.brabelor.uco.workflow.support.wrapper.IYssProcessInstanceWrapper;
import com.brabelor.uco.workflow.task.workflow.util.WfEngineIdGeneratorImpl;
import com.brabelor.uco.workflow.wf.bpm.model.YSSModel;
import com.brabelor.uco.workflow.wf.bpm.service.command.RollbackTaskCommand;
import com.brabelor.uco.workflow.wf.util.BpmnServiceUtil;
import com.brabelor.uco.workflow.wraper.impl.YssHistoricTaskInstanceWrapper;
import com.brabelor.uco.workflow.wraper.impl.YssProcessInstanceWrapper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.GraphicInfo;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.UserTask;
import org.activiti.editor.language.json.converter.BpmnJsonConverter;
import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngineConfiguration;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.form.FormProperty;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.RuntimeServiceImpl;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.validation.ValidationError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

/**
 * The workflow engine behind IBPMService: one Activiti 5 process engine on the platform's
 * database, and the process, task, variable and model operations the workflow bundle offers.
 * Process codes are the keys (BPMN process ids) of the deployed definitions.
 */
public class BPMService implements IBPMService {

	/**
	 * Used by the methods that catch an exception, log only its message and answer null or a
	 * partial list.
	 */
	private static final Logger logger = LogManager.getLogger(BPMService.class);

	/**
	 * The answer of operations with nothing else to report; the validation methods also answer it
	 * when they find no error, so callers can test against this literal.
	 */
	private static final String SUCCESS = "success";

	/**
	 * Null until the engine is built and again after closeEngine; volatile so engine() can read it
	 * without a lock and still see an engine published by the synchronized initEngine.
	 */
	private static volatile ProcessEngine processEngine;

	/**
	 * The shared instance; it has no fields of its own, so all of its state is the static engine.
	 */
	private static final BPMService INSTANCE = new BPMService();

	public static BPMService getInstance() {
		return INSTANCE;
	}

	/**
	 * These static getters go through engine() as the instance methods do, so calling one first
	 * also builds the engine.
	 */
	public static TaskService getTaskService() {
		return engine().getTaskService();
	}

	public static RuntimeService getRuntimeService() {
		return engine().getRuntimeService();
	}

	public static RepositoryService getRepositoryService() {
		return engine().getRepositoryService();
	}

	public static HistoryService getHistoryService() {
		return engine().getHistoryService();
	}

	/**
	 * Builds the engine on the given data source, once. On H2 (the stand-in for Oracle) the engine
	 * tables are created here from the engine's own H2 scripts, and the Oracle statements of the
	 * engine are used, without Oracle's multi-row inserts.
	 */
	public static synchronized ProcessEngine initEngine(DataSource dataSource) {
		// A second call returns the engine already built and ignores the data source passed in, so
		// the first caller's data source wins.
		if (processEngine != null) {
			return processEngine;
		}
		// The configuration is cast to the implementation class to reach setters such as
		// setBulkInsertEnabled that the public type lacks.
		ProcessEngineConfigurationImpl cfg = (ProcessEngineConfigurationImpl) ProcessEngineConfiguration
				.createStandaloneProcessEngineConfiguration();
		cfg.setDataSource(dataSource);
		// The database type is fixed whatever the real database is, so on H2 the engine also runs
		// its Oracle statements.
		cfg.setDatabaseType("oracle");
		// Ids of engine rows come from WfEngineIdGeneratorImpl instead of the engine's own
		// generator.
		cfg.setIdGenerator(new WfEngineIdGeneratorImpl());
		// The engine loads classes and resources through this class's loader.
		cfg.setClassLoader(BPMService.class.getClassLoader());
		// With the job executor off, timers and asynchronous continuations are not run by this
		// engine in the background.
		cfg.setJobExecutorActivate(false);
		try {
			// Order matters: on H2 the tables are created before buildProcessEngine, because with
			// DB_SCHEMA_UPDATE_FALSE the engine only checks the existing schema and fails when it
			// is missing.
			if (isH2(dataSource)) {
				createH2Schema(dataSource);
				cfg.setDatabaseSchemaUpdate(ProcessEngineConfiguration.DB_SCHEMA_UPDATE_FALSE);
				cfg.setBulkInsertEnabled(false);
			} else {
				// On any other database the engine creates or upgrades its own tables while it is
				// built.
				cfg.setDatabaseSchemaUpdate(ProcessEngineConfiguration.DB_SCHEMA_UPDATE_TRUE);
			}
		} catch (Exception e) {
			// A failure while detecting the database or running the scripts leaves processEngine
			// null, so a later call to engine() tries the whole build again.
			throw new IllegalStateException("workflow engine schema: " + e.getMessage(), e);
		}
		// The field is set only after the build succeeds, so readers never see a partly configured
		// engine.
		processEngine = cfg.buildProcessEngine();
		return processEngine;
	}

	/** Closes the engine; the next use builds it again. */
	public static synchronized void closeEngine() {
		// The null check makes a second close, or a close before any build, do nothing.
		if (processEngine != null) {
			processEngine.close();
			// After this the next engine() call builds a new engine on a new DbPoolDataSource, not
			// on a data source given earlier to initEngine.
			processEngine = null;
		}
	}

	private static ProcessEngine engine() {
		// The volatile field is read once into a local; when it is null the synchronized
		// initEngine checks it again, so concurrent first calls build only one engine.
		ProcessEngine e = processEngine;
		if (e == null) {
			e = initEngine(new DbPoolDataSource());
		}
		return e;
	}

	private static boolean isH2(DataSource ds) throws Exception {
		// A connection is opened only to read the product name and is closed in the finally block.
		Connection conn = ds.getConnection();
		try {
			// Case is ignored, so "h2" and "H2" both count.
			return "H2".equalsIgnoreCase(conn.getMetaData().getDatabaseProductName());
		} finally {
			conn.close();
		}
	}

	private static void createH2Schema(DataSource ds) throws Exception {
		Connection conn = ds.getConnection();
		try {
			DatabaseMetaData md = conn.getMetaData();
			// The presence of this one table is taken as the whole schema being there; when it is
			// found no script runs at all.
			ResultSet rs = md.getTables(null, null, "ACT_GE_PROPERTY", null);
			boolean exists = rs.next();
			rs.close();
			if (exists) {
				return;
			}
			// the engine's tables with the column types of its Oracle scripts (flags are NUMBER(1), which the
			// workflow's own SQL compares with 0 and 1), as on the Oracle database H2 stands in for
			Statement st = conn.createStatement();
			// The three scripts run in this order, each one in full before the next.
			for (String component : new String[] { "engine", "history", "identity" }) {
				// The scripts are read from the engine library through the class loader of
				// ProcessEngine.
				InputStream in = ProcessEngine.class.getClassLoader()
						.getResourceAsStream("org/activiti/db/create/activiti.oracle.create." + component + ".sql");
				// The whole script is read into memory as UTF-8 text before it is split.
				String script = new String(org.apache.commons.io.IOUtils.toByteArray(in), StandardCharsets.UTF_8);
				in.close();
				// H2 knows no NUMBER(*, scale).
				script = script.replace("NUMBER(*,", "NUMBER(38,");
				// The script is split on semicolons and each piece runs as one statement; blank
				// pieces, such as the text after the last semicolon, are skipped.
				for (String sql : script.split(";")) {
					if (sql.trim().length() > 0) {
						st.execute(sql);
					}
				}
			}
			st.close();
			// Commit is needed only when auto-commit is off; with auto-commit on each execute was
			// already committed.
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} finally {
			// The connection is released whether the scripts succeed or fail.
			conn.close();
		}
	}

	/**
	 * These helpers fetch the service anew on each call, so after closeEngine they reach the newly
	 * built engine.
	 */
	private RepositoryService repo() {
		return engine().getRepositoryService();
	}

	private RuntimeService runtime() {
		return engine().getRuntimeService();
	}

	private TaskService task() {
		return engine().getTaskService();
	}

	private HistoryService history() {
		return engine().getHistoryService();
	}

	private FormService form() {
		return engine().getFormService();
	}

	/**
	 * The definition service is looked up from the service factory on every use; nothing is cached
	 * here.
	 */
	private IProcDefService procDefService() {
		return YssServiceFactory.getInstance().createService(IProcDefService.class);
	}

	/**
	 * A new BpmnServiceUtil is made per call over the current engine's services.
	 */
	private BpmnServiceUtil util() {
		return new BpmnServiceUtil(runtime(), task(), repo(), history());
	}

	/**
	 * The highest version deployed under the key, or null when no definition has that key.
	 */
	private ProcessDefinition latestDefinition(String processCode) {
		return repo().createProcessDefinitionQuery().processDefinitionKey(processCode).latestVersion()
				.singleResult();
	}

	private ProcessInstance start(String userId, String processKey, String businessKey, String tenantId,
			Map<String, Object> vars) {
		// The engine keeps the authenticated user per thread and records it as the instance's
		// starter, which getProcessList later queries by.
		engine().getIdentityService().setAuthenticatedUserId(userId);
		// The finally block clears the user so the thread does not carry it into later, unrelated
		// calls, even when the start fails.
		try {
			// A process deployed for no tenant serves every tenant that has none of its own.
			if (tenantId != null && tenantId.length() > 0 && repo().createProcessDefinitionQuery()
					.processDefinitionKey(processKey).processDefinitionTenantId(tenantId).count() > 0) {
				return runtime().startProcessInstanceByKeyAndTenantId(processKey, businessKey, vars, tenantId);
			}
			return runtime().startProcessInstanceByKey(processKey, businessKey, vars);
		} finally {
			engine().getIdentityService().setAuthenticatedUserId(null);
		}
	}

	/**
	 * Copies into a new mutable map so later puts never change the caller's map; null input gives
	 * an empty map.
	 */
	private static Map<String, Object> vars(Map<String, ?> in) {
		Map<String, Object> out = new HashMap<String, Object>();
		if (in != null) {
			out.putAll(in);
		}
		return out;
	}

	private void complete(String taskId, Map<String, Object> vars) {
		task().complete(taskId, vars);
	}

	/**
	 * Commas go between items only. Example: ["a", "b"] gives "a,b", and an empty list gives "".
	 */
	private static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Only active tasks are listed, so tasks of a suspended instance are left out.
	 */
	private List<String> activeTaskIds(String procInstId) {
		List<String> ids = new ArrayList<String>();
		for (Task t : task().createTaskQuery().processInstanceId(procInstId).active().list()) {
			ids.add(t.getId());
		}
		return ids;
	}

	// ---------------------------------------------------------------- definitions

	@Override
	public boolean isProcessDeployed(String processCode) {
		// A suspended latest version counts as not deployed even if older versions are still
		// active.
		ProcessDefinition def = latestDefinition(processCode);
		return def != null && !def.isSuspended();
	}

	@Override
	public String deployedProcessByProcessCode(String processCode) {
		// The stored process info is fetched by code and deployed like any other ProcessInfo.
		return deployProcess(procDefService().getProcessInfo(processCode));
	}

	@Override
	public String deployProcess(ProcessInfo processInfo) {
		// The resource name ends in .bpmn20.xml so the engine parses it as BPMN; each call makes a
		// new deployment, and a key already deployed gets a new version.
		String code = processInfo.getC_PROCESS_CODE();
		Deployment deployment = repo().createDeployment().name(processInfo.getC_PROCESS_NAME())
				.addString(code + ".bpmn20.xml", processInfo.getC_PROCESS_FILE()).deploy();
		// The status is set only after deploy returns; when the deploy throws it stays as it was.
		procDefService().updateProcessDeployStatus(code, IProcDefService.ProcessDeployStatus.DEPLOYED);
		return deployment.getId();
	}

	@Override
	public String updateProcess(ProcessInfo processInfo) {
		// An update is a fresh deployment, so it adds a version rather than changing the deployed
		// one.
		return deployProcess(processInfo);
	}

	@Override
	public String deployProcess(String processCode, String processName) {
		return deployProcess(processCode, processName, false);
	}

	@Override
	public String deployProcess(String processCode, String processName, boolean isAutoDefault) {
		// The payment module names a process file by its resource name and path.
		if (processName != null && new java.io.File(processName).isFile()) {
			try (java.io.InputStream in = new java.io.FileInputStream(processName)) {
				return repo().createDeployment().name(processCode).addInputStream(processCode, in).deploy().getId();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		ProcessInfo info = procDefService().getProcessInfo(processCode);
		// A non-empty processName replaces the stored name for this deployment only; the
		// definition service record is not written here.
		if (processName != null && processName.length() > 0) {
			info.setC_PROCESS_NAME(processName);
		}
		return deployProcess(info);
	}

	@Override
	public String deleteProcess(String processCode) {
		// A linked set lets a deployment that holds several matching definitions be deleted once,
		// in the order first seen.
		Set<String> deployments = new LinkedHashSet<String>();
		for (ProcessDefinition def : repo().createProcessDefinitionQuery().processDefinitionKey(processCode).list()) {
			deployments.add(def.getDeploymentId());
		}
		for (String id : deployments) {
			// The cascading delete also removes the running instances and history that belong to
			// each deployment.
			repo().deleteDeployment(id, true);
		}
		procDefService().updateProcessDeployStatus(processCode, IProcDefService.ProcessDeployStatus.UNDEPLOYED);
		return SUCCESS;
	}

	@Override
	public String unDeployProcessBatch(List<String> processCodes) {
		for (String code : processCodes) {
			// Undeploying only suspends the definitions; the deployments remain, and the status
			// becomes UNDEPLOYED even when suspend answered false.
			suspendProcessDefinitionByKey(code);
			procDefService().updateProcessDeployStatus(code, IProcDefService.ProcessDeployStatus.UNDEPLOYED);
		}
		return SUCCESS;
	}

	@Override
	public String deployProcessBatch(List<String> processCodes) {
		for (String code : processCodes) {
			// Codes are deployed one by one; a failure stops the loop and leaves the earlier codes
			// deployed.
			deployedProcessByProcessCode(code);
		}
		return SUCCESS;
	}

	@Override
	public boolean suspendProcessDefinitionByKey(String processKey) {
		ProcessDefinition def = latestDefinition(processKey);
		// Answers false when there is no definition or the latest one is already suspended,
		// without calling the engine's suspend.
		if (def == null || def.isSuspended()) {
			return false;
		}
		// The engine suspends every definition with this key, not only the latest, and leaves
		// their running instances active.
		repo().suspendProcessDefinitionByKey(processKey);
		return true;
	}

	@Override
	public String checkLatestVersionProcessDefinition(String processCode, String processVersion) {
		ProcessDefinition def = latestDefinition(processCode);
		// The version is compared as text. Example: latest version 3 gives "true" for "3" and
		// "false" for "03" or null.
		return String.valueOf(def != null && String.valueOf(def.getVersion()).equals(processVersion));
	}

	@Override
	public String getProcessCodeByProcInstId(String procInstCode) {
		// The history query also finds finished instances, which a runtime query would miss.
		HistoricProcessInstance hp = history().createHistoricProcessInstanceQuery().processInstanceId(procInstCode)
				.singleResult();
		if (hp == null) {
			return null;
		}
		return repo().getProcessDefinition(hp.getProcessDefinitionId()).getKey();
	}

	// ---------------------------------------------------------------- starting

	@Override
	public String startTaskSchedulerProcess(String processCode, Map<String, Object> pramMap) {
		// Scheduler starts have no starting user, business key or tenant.
		return start(null, processCode, null, null, vars(pramMap)).getId();
	}

	@Override
	public Map<String, String> startSchedulerProcessWithSkipTasks(List<String> processCodes,
			Map<String, Object> pramMap, List<String> taskParams) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String code : processCodes) {
			Map<String, Object> v = vars(pramMap);
			// Every process gets its own copy of the skip list; null gives an empty list, and the
			// key overwrites any skipTasks in pramMap.
			v.put("skipTasks", taskParams == null ? new ArrayList<String>() : new ArrayList<String>(taskParams));
			// The linked map keeps the order of processCodes; a code listed twice is started twice
			// and keeps the later instance id.
			result.put(code, start(null, code, null, null, v).getId());
		}
		return result;
	}

	@Override
	public String startTaskAutomaticProcess(String processCode, Map<String, String> paramMaps) {
		return start(null, processCode, null, null, vars(paramMaps)).getId();
	}

	@Override
	public String startProcessByStartFormData(String procDefKey, Map<String, String> formProperties) {
		// The latest definition of the key is started from its start form; a key with no
		// definition makes latestDefinition return null and this line fail.
		return form().submitStartFormData(latestDefinition(procDefKey).getId(), formProperties).getId();
	}

	@Override
	public String startProcessByStartFormDataWithBusinessKey(String procDefKey, String businessKey,
			Map<String, String> formProperties) {
		return form().submitStartFormData(latestDefinition(procDefKey).getId(), businessKey, formProperties).getId();
	}

	/**
	 * Starts one process per parameter map (keys processCode or processKey, businessKey or
	 * businessKeys, processTheme), each with the shared variables. The result maps each process code
	 * to its instance id, and processTheme to the theme and instance id of the last one started.
	 */
	@Override
	public HashMap<String, String> startProcess(List<HashMap<String, String>> paramMapList,
			HashMap<String, Object> variableMap) {
		HashMap<String, String> result = new HashMap<String, String>();
		for (HashMap<String, String> p : paramMapList) {
			// processCode wins when both keys are given; businessKey likewise wins over
			// businessKeys.
			String code = p.get("processCode") != null ? p.get("processCode") : p.get("processKey");
			String businessKey = p.get("businessKey") != null ? p.get("businessKey") : p.get("businessKeys");
			Map<String, Object> v = vars(variableMap);
			// The parameter map is put in after the shared variables, so it wins on equal names.
			// Example: shared {a=1} and p {a="2"} start with a = "2".
			v.putAll(p);
			// The userCode entry, if any, becomes the starting user; no tenant is used.
			ProcessInstance pi = start(p.get("userCode"), code, businessKey, null, v);
			String theme = p.get("processTheme");
			if (theme == null) {
				ProcessDefinition def = repo().getProcessDefinition(pi.getProcessDefinitionId());
				// Without a given theme the definition's name is used, and the process code when
				// the definition has no name.
				theme = def.getName() == null ? code : def.getName();
			}
			// Themes recorded here get degree 0 and the funCode entry when present.
			addTheme(pi, code, theme, 0, p.get("funCode"));
			// Two maps with the same code leave only the later instance id in the result.
			result.put(code, pi.getId());
			// the message of the start, which callers (WebWorkflowService) read the instance id from
			result.put("processTheme", theme + "，流程实例ID：" + pi.getId());
		}
		return result;
	}

	private void addTheme(ProcessInstance pi, String processCode, String theme, int degree, String funCode) {
		// The theme record links the instance id to the process code, the definition id, the theme
		// text and the degree.
		ProcessTheme t = new ProcessTheme();
		t.setC_PROCESS_INST_CODE(pi.getId());
		t.setC_PROCESS_CODE(processCode);
		t.setC_PROCESS_DEF_CODE(pi.getProcessDefinitionId());
		t.setC_PROCESS_THEME(theme);
		t.setN_PROCESS_DEGREE(degree);
		if (funCode != null) {
			t.setC_FUN_CODE(funCode);
		}
		procDefService().addProcessTheme(t);
	}

	@Override
	public String busStartProcess(String processCode, String tenantId, String userCode, int bizType,
			String businessKey) {
		// Only these two variables are set; userCode is both a variable and the starting user.
		Map<String, Object> v = new HashMap<String, Object>();
		v.put("userCode", userCode);
		v.put("bizType", bizType);
		return start(userCode, processCode, businessKey, tenantId, v).getId();
	}

	@Override
	public String startProcess(String processKey, String businessKey, ProcessTheme processTheme) {
		// The instance starts with no variables; the caller's theme keeps its own text and degree
		// and gets the instance, code and definition ids filled in.
		ProcessInstance pi = start(null, processKey, businessKey, null, new HashMap<String, Object>());
		if (processTheme != null) {
			processTheme.setC_PROCESS_INST_CODE(pi.getId());
			processTheme.setC_PROCESS_CODE(processKey);
			processTheme.setC_PROCESS_DEF_CODE(pi.getProcessDefinitionId());
			procDefService().addProcessTheme(processTheme);
		}
		return pi.getId();
	}

	@Override
	public String startProcessByMessage(String messageName, Map<String, Object> variableMap) {
		// Starts the definition whose start event listens for this message name, with a copy of
		// the given variables.
		return runtime().startProcessInstanceByMessage(messageName, vars(variableMap)).getId();
	}

	@Override
	public String startProcess(String userId, String processKey, String businessKey, String theme, int level,
			Map<String, Object> processParamKeyToValueMap) {
		// The level is stored as the theme's degree.
		ProcessInstance pi = start(userId, processKey, businessKey, null, vars(processParamKeyToValueMap));
		addTheme(pi, processKey, theme, level, null);
		return pi.getId();
	}

	@Override
	public String startProcess(String userId, String processKey, String businessKey,
			Map<String, Object> processParamKeyToValueMap) {
		return start(userId, processKey, businessKey, null, vars(processParamKeyToValueMap)).getId();
	}

	@Override
	public String startProcess(String processKey, String businessKey, Map<String, Object> processParamKeyToValueMap) {
		return start(null, processKey, businessKey, null, vars(processParamKeyToValueMap)).getId();
	}

	@Override
	public IYssProcessInstanceWrapper startProcessReturnInstance(String processKey, String businessKey,
			Map<String, Object> returnRedJsonObj) {
		// The engine's instance is returned inside the bundle's wrapper type.
		return new YssProcessInstanceWrapper(start(null, processKey, businessKey, null, vars(returnRedJsonObj)));
	}

	@Override
	public String startProcessReturnInstanceId(String processKey, String businessKey,
			HashMap<String, Object> returnRedJsonObj) {
		return start(null, processKey, businessKey, null, vars(returnRedJsonObj)).getId();
	}

	@Override
	public String startProcess(String userCode, String processKey, String orderId, String module, int opLevel,
			Map<String, Object> opInfo, String tenantId) {
		// userCode, module and opLevel are put after opInfo, so they override same-named entries;
		// orderId becomes the business key, module the theme text and opLevel its degree.
		Map<String, Object> v = vars(opInfo);
		v.put("userCode", userCode);
		v.put("module", module);
		v.put("opLevel", opLevel);
		ProcessInstance pi = start(userCode, processKey, orderId, tenantId, v);
		addTheme(pi, processKey, module, opLevel, null);
		return pi.getId();
	}

	/**
	 * Each map: processKey (or processCode), businessKey, and the variables. Each answer: the
	 * businessKey, processInstId and the id of the first open task.
	 */
	@Override
	public List<Map<String, String>> startPCFProcess(List<Map<String, Object>> paramMaps) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (Map<String, Object> p : paramMaps) {
			// processKey wins over processCode; the values are cast to String, so other value
			// types fail here.
			String key = (String) (p.get("processKey") != null ? p.get("processKey") : p.get("processCode"));
			String businessKey = (String) p.get("businessKey");
			// The whole map, including processKey and businessKey, becomes the variables of the
			// instance.
			ProcessInstance pi = start((String) p.get("userCode"), key, businessKey, null, vars(p));
			Map<String, String> r = new HashMap<String, String>();
			r.put("businessKey", businessKey);
			r.put("processInstId", pi.getId());
			// The first active task of the new instance, or null when the process ended or waits
			// at no task.
			r.put("taskId", queryTaskId(pi.getId()));
			result.add(r);
		}
		return result;
	}

	@Override
	public String stopPCFProcess(List<Map<String, String>> paramMaps) {
		for (Map<String, String> p : paramMaps) {
			// An explicit processInstId wins; otherwise the running instance is looked up by key
			// and business key, and entries with none are skipped.
			String id = p.get("processInstId");
			if (id == null) {
				id = getProcessId(p.get("processKey"), p.get("businessKey"));
			}
			if (id != null) {
				stopProcess(id, p.get("reason"));
			}
		}
		return SUCCESS;
	}

	// ---------------------------------------------------------------- instances

	@Override
	public String stopSepcProcessInst(String procInstId, String tenantId) {
		// The reason "stop" is stored as the delete reason that getHisProcessDelReason reads back.
		runtime().deleteProcessInstance(procInstId, "stop");
		return SUCCESS;
	}

	@Override
	public String deleteProceIntanceByProcInstId(String procInstId, String tenantId) {
		// Same as stopping, with "delete" as the recorded reason.
		runtime().deleteProcessInstance(procInstId, "delete");
		return SUCCESS;
	}

	@Override
	public String suspendProcInst(String procInstId) {
		// Tasks of a suspended instance cannot be completed until activateSuspendedProcInst is
		// called.
		runtime().suspendProcessInstanceById(procInstId);
		return SUCCESS;
	}

	@Override
	public String activateSuspendedProcInst(String procInstId) {
		runtime().activateProcessInstanceById(procInstId);
		return SUCCESS;
	}

	@Override
	public void stopProcess(String procInstId, String deleteReason) {
		// The reason is kept in history as the instance's delete reason.
		runtime().deleteProcessInstance(procInstId, deleteReason);
	}

	@Override
	public void stopProcess(String processKey, String businessKey, String deleteReason) {
		String id = getProcessId(processKey, businessKey);
		if (id != null) {
			stopProcess(id, deleteReason);
		}
	}

	@Override
	public void stopProcess(String procInstId, String procDefKey, int status) {
		// The status is recorded as text. Example: status 2 gives the delete reason "2".
		stopProcess(procInstId, String.valueOf(status));
	}

	@Override
	public void sendMessageResumeProcess(String messageName) {
		// Every execution waiting for this message, in any instance, receives it, one after
		// another in list order.
		for (Execution e : runtime().createExecutionQuery().messageEventSubscriptionName(messageName).list()) {
			runtime().messageEventReceived(messageName, e.getId());
		}
	}

	@Override
	public void sendMsgResumeSpecProcess(String messageName, String id) {
		// Same as the broadcast, but only executions of the given instance are signalled.
		for (Execution e : runtime().createExecutionQuery().processInstanceId(id)
				.messageEventSubscriptionName(messageName).list()) {
			runtime().messageEventReceived(messageName, e.getId());
		}
	}

	@Override
	public List<String> getProcessList(String userId) {
		List<String> ids = new ArrayList<String>();
		// Matches the user recorded by start(), so instances started with no user never appear.
		for (HistoricProcessInstance hp : history().createHistoricProcessInstanceQuery().startedBy(userId)
				.unfinished().list()) {
			ids.add(hp.getId());
		}
		return ids;
	}

	@Override
	public String getProcessId(String processKey, String businessKey) {
		// Only running instances are searched; when several match, the first in list order is
		// answered.
		List<ProcessInstance> list = runtime().createProcessInstanceQuery().processDefinitionKey(processKey)
				.processInstanceBusinessKey(businessKey).list();
		return list.isEmpty() ? null : list.get(0).getId();
	}

	@Override
	public String getProcessId(String processKey, String businessKey, String tenantId) {
		List<ProcessInstance> list = runtime().createProcessInstanceQuery().processDefinitionKey(processKey)
				.processInstanceBusinessKey(businessKey).processInstanceTenantId(tenantId).list();
		return list.isEmpty() ? null : list.get(0).getId();
	}

	/** Variables of the process instance: live ones while it runs, else the last recorded values. */
	@Override
	public Map<String, Object> getProcessVars(String processInstId) {
		// A running instance answers its live variables; otherwise the recorded process-level
		// values are used.
		if (runtime().createProcessInstanceQuery().processInstanceId(processInstId).count() > 0) {
			return runtime().getVariables(processInstId);
		}
		return getHisProcessVars(processInstId);
	}

	@Override
	public String getHistoricProcess(String processKey, String businessKey) {
		// Finished instances count too; the newest start comes first.
		List<HistoricProcessInstance> list = history().createHistoricProcessInstanceQuery()
				.processDefinitionKey(processKey).processInstanceBusinessKey(businessKey)
				.orderByProcessInstanceStartTime().desc().list();
		return list.isEmpty() ? null : list.get(0).getId();
	}

	@Override
	public Map<String, Object> getHisProcessVars(String processInstId) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (HistoricVariableInstance v : history().createHistoricVariableInstanceQuery()
				.processInstanceId(processInstId).list()) {
			// Only variables without a task id are kept, so task-local values do not override
			// process ones.
			if (v.getTaskId() == null) {
				map.put(v.getVariableName(), v.getValue());
			}
		}
		return map;
	}

	@Override
	public String getHisProcessDelReason(String processInstId) {
		HistoricProcessInstance hp = history().createHistoricProcessInstanceQuery().processInstanceId(processInstId)
				.singleResult();
		return hp == null ? null : hp.getDeleteReason();
	}

	@Override
	public String getVariableToProcess(String processInstId, String varName) {
		// The value is turned into text with String.valueOf; a missing variable gives null.
		Object v = runtime().getVariable(processInstId, varName);
		return v == null ? null : String.valueOf(v);
	}

	@Override
	public void setVariableToProcess(String processInstId, String varValue, String varName) {
		// Here the value comes before the name; setVariableByProcessId takes the name first.
		runtime().setVariable(processInstId, varName, varValue);
	}

	@Override
	public void setVariableByProcessId(String processInstId, String varName, String varValue) {
		runtime().setVariable(processInstId, varName, varValue);
	}

	@Override
	public String getVariableByProcessId(String processInstId, String varName) {
		return getVariableToProcess(processInstId, varName);
	}

	// ---------------------------------------------------------------- tasks

	@Override
	public String completeSpecUserTask(String taskId) {
		// Completes with no variables.
		complete(taskId, new HashMap<String, Object>());
		return SUCCESS;
	}

	@Override
	public String completeSpecUserTask(String taskId, HashMap<String, String> vars) {
		complete(taskId, vars(vars));
		return SUCCESS;
	}

	@Override
	public String completeSpecUserTaskWithParams(String taskId, HashMap<String, Object> vars) {
		complete(taskId, vars(vars));
		return SUCCESS;
	}

	@Override
	public void completeSpecUserTask(String taskId, String userName) {
		// The assignee is set before completing, so history records this user as the handler.
		task().setAssignee(taskId, userName);
		complete(taskId, new HashMap<String, Object>());
	}

	@Override
	public String completeSpecUserTask(String taskId, String varName, HashMap<String, String> values) {
		Map<String, Object> v = new HashMap<String, Object>();
		// The whole map is stored as a single variable under varName.
		v.put(varName, values);
		complete(taskId, v);
		return SUCCESS;
	}

	@Override
	public String batchCompleteTasks(List<String> taskInstanceCodes, HashMap<String, String> params) {
		for (String id : taskInstanceCodes) {
			// Each task gets its own copy of the parameters; a failure stops the loop and leaves
			// earlier tasks completed.
			complete(id, vars(params));
		}
		return SUCCESS;
	}

	@Override
	public String doTaskBySubmitTaskFormData(String taskId, Map<String, String> formProperties) {
		// The engine converts the string values by the form's property types and completes the
		// task.
		form().submitTaskFormData(taskId, formProperties);
		return SUCCESS;
	}

	/** Completes the task; a flow state given (the business record's state after it) becomes the process variable flowState. */
	@Override
	public String doTask(String taskId, Map<String, Object> varMap, String isWorkflow) {
		Map<String, Object> v = vars(varMap);
		// Null or empty leaves flowState untouched, so a flowState in varMap survives.
		if (isWorkflow != null && isWorkflow.length() > 0) {
			v.put("flowState", isWorkflow);
		}
		complete(taskId, v);
		return SUCCESS;
	}

	/** Completes the task with the handling result given as the status variable. */
	@Override
	public String doTask(String taskId, int weight, Map<String, Object> varMap) {
		Map<String, Object> v = vars(varMap);
		// The weight overwrites any status entry in varMap.
		v.put("status", weight);
		complete(taskId, v);
		return SUCCESS;
	}

	@Override
	public void claimTask(String taskId, String targetUserId) {
		// The engine refuses the claim when another user already holds the task.
		task().claim(taskId, targetUserId);
	}

	/** Open tasks the user holds or may take, as id to name. */
	@Override
	public Map<String, String> getTaskList(String userId, String postCode) {
		// A task found by more than one of the three queries is listed once, at its first
		// position: assigned tasks first, then candidate-user, then post tasks.
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Task t : task().createTaskQuery().taskAssignee(userId).list()) {
			map.put(t.getId(), t.getName());
		}
		for (Task t : task().createTaskQuery().taskCandidateUser(userId).list()) {
			map.put(t.getId(), t.getName());
		}
		if (postCode != null && postCode.length() > 0) {
			for (Task t : task().createTaskQuery().taskCandidateGroup(postCode).list()) {
				map.put(t.getId(), t.getName());
			}
		}
		return map;
	}

	/** The open task of the instance (and business key) that the user or one of the posts may handle. */
	@Override
	public String getTask(String userId, List<String> posts, String bisinessKey, String processId) {
		// Both the instance id and the business key must match, and suspended tasks are left out.
		List<Task> tasks = task().createTaskQuery().processInstanceId(processId).processInstanceBusinessKey(bisinessKey)
				.active().list();
		// A task assigned to the user is preferred to any task the user may only claim.
		for (Task t : tasks) {
			if (userId != null && userId.equals(t.getAssignee())) {
				return t.getId();
			}
		}
		for (Task t : tasks) {
			// Tasks held by someone else are skipped; the rest are checked as candidate user
			// first, then as candidate of any of the posts.
			if (t.getAssignee() != null) {
				continue;
			}
			if (task().createTaskQuery().taskId(t.getId()).taskCandidateUser(userId).count() > 0) {
				return t.getId();
			}
			if (posts != null && !posts.isEmpty()
					&& task().createTaskQuery().taskId(t.getId()).taskCandidateGroupIn(posts).count() > 0) {
				return t.getId();
			}
		}
		return null;
	}

	@Override
	public void completeFirstTask(String userId, String processId, Map<String, Object> appointTaskIdVarMap) {
		// The oldest open task is taken; with none open, nothing happens.
		List<Task> tasks = task().createTaskQuery().processInstanceId(processId).active().orderByTaskCreateTime().asc()
				.list();
		if (tasks.isEmpty()) {
			return;
		}
		Task first = tasks.get(0);
		// It is claimed only when unassigned and a user is given; a task held by someone else is
		// completed as it stands.
		if (first.getAssignee() == null && userId != null) {
			task().claim(first.getId(), userId);
		}
		complete(first.getId(), vars(appointTaskIdVarMap));
	}

	@Override
	public String queryTaskId(String processInstId) {
		List<String> ids = activeTaskIds(processInstId);
		// The first active task, or null when none is active.
		return ids.isEmpty() ? null : ids.get(0);
	}

	@Override
	public String getTaskCodeByProcInstId(String procInstId) {
		return queryTaskId(procInstId);
	}

	@Override
	public boolean isTaskInstanceExists(String taskId) {
		// Counts suspended tasks too, since no active filter is applied.
		return task().createTaskQuery().taskId(taskId).count() > 0;
	}

	@Override
	public Object getTaskVariables(String taskId, String gloabVarName) {
		return task().getVariable(taskId, gloabVarName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> queryTaskGloabVarByProcInstIdAndTaskId(String processInstId, String taskId,
			String gloabVarName) {
		Task t = task().createTaskQuery().processInstanceId(processInstId).taskId(taskId).singleResult();
		// For a task still open in the instance the variable is read through the task, otherwise
		// from the instance; a value that is not a Map gives null.
		Object v = t != null ? task().getVariable(taskId, gloabVarName) : runtime().getVariable(processInstId, gloabVarName);
		return v instanceof Map ? (Map<String, String>) v : null;
	}

	@Override
	public String getTaskInstIdByProcInstIdAndTaskId(String procInstId, String nodeId) {
		// An open task at the node wins; otherwise the historic task that ended most recently
		// there.
		List<Task> open = task().createTaskQuery().processInstanceId(procInstId).taskDefinitionKey(nodeId).list();
		if (!open.isEmpty()) {
			return open.get(0).getId();
		}
		List<HistoricTaskInstance> done = history().createHistoricTaskInstanceQuery().processInstanceId(procInstId)
				.taskDefinitionKey(nodeId).orderByHistoricTaskInstanceEndTime().desc().list();
		return done.isEmpty() ? null : done.get(0).getId();
	}

	@Override
	public List<IYssHistoricTaskInstanceWrapper> getHistoricTaskInstancesById(String procInstId) {
		List<IYssHistoricTaskInstanceWrapper> list = new ArrayList<IYssHistoricTaskInstanceWrapper>();
		for (HistoricTaskInstance h : history().createHistoricTaskInstanceQuery().processInstanceId(procInstId)
				.orderByHistoricTaskInstanceStartTime().asc().list()) {
			list.add(new YssHistoricTaskInstanceWrapper(h));
		}
		return list;
	}

	@Override
	public List<String> getHistoricTasks(String processInstId) {
		List<String> ids = new ArrayList<String>();
		// Only finished tasks, in the order they ended.
		for (HistoricTaskInstance h : history().createHistoricTaskInstanceQuery().processInstanceId(processInstId)
				.finished().orderByHistoricTaskInstanceEndTime().asc().list()) {
			ids.add(h.getId());
		}
		return ids;
	}

	@Override
	public Map<String, Object> getHistoricTaskVars(String taskId) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only variables that history records with this task id.
		for (HistoricVariableInstance v : history().createHistoricVariableInstanceQuery().taskId(taskId).list()) {
			map.put(v.getVariableName(), v.getValue());
		}
		return map;
	}

	/** The definition key of the task handled last in the instance, or null. */
	@Override
	public String queryHistoryTaskStatus(String procInstId) {
		List<HistoricTaskInstance> done = history().createHistoricTaskInstanceQuery().processInstanceId(procInstId)
				.finished().orderByHistoricTaskInstanceEndTime().desc().list();
		return done.isEmpty() ? null : done.get(0).getTaskDefinitionKey();
	}

	/** The definition keys of the open tasks of the instance, comma separated. */
	@Override
	public String queryRuntimeTaskStatus(String procInstId) {
		List<String> keys = new ArrayList<String>();
		// Suspended tasks are included and repeated keys kept. Example: two open tasks at node n1
		// give "n1,n1".
		for (Task t : task().createTaskQuery().processInstanceId(procInstId).list()) {
			keys.add(t.getTaskDefinitionKey());
		}
		return join(keys);
	}

	@Override
	public List<String> queryCompleteFlow(String procInstId) {
		List<String> ids = new ArrayList<String>();
		for (HistoricActivityInstance a : history().createHistoricActivityInstanceQuery().processInstanceId(procInstId)
				.finished().orderByHistoricActivityInstanceEndTime().asc().list()) {
			ids.add(a.getActivityId());
		}
		return ids;
	}

	@Override
	public List<ProcessDynamicFormProp> getStartFormPropsByProcessCode(String processCode) {
		// Form properties of the latest definition's start form.
		return formProps(form().getStartFormData(latestDefinition(processCode).getId()).getFormProperties());
	}

	@Override
	public List<ProcessDynamicFormProp> getTaskFormPropsByTaskId(String taskId) {
		return formProps(form().getTaskFormData(taskId).getFormProperties());
	}

	private static List<ProcessDynamicFormProp> formProps(List<FormProperty> props) {
		List<ProcessDynamicFormProp> list = new ArrayList<ProcessDynamicFormProp>();
		for (FormProperty p : props) {
			ProcessDynamicFormProp d = new ProcessDynamicFormProp();
			d.setId(p.getId());
			d.setName(p.getName());
			// The type name is null when the property has no type.
			d.setType(p.getType() == null ? null : p.getType().getName());
			d.setPropValue(p.getValue());
			d.setReadable(p.isReadable());
			d.setWritable(p.isWritable());
			d.setRequired(p.isRequired());
			list.add(d);
		}
		return list;
	}

	// ---------------------------------------------------------------- moving between nodes

	@Override
	public String moveTo(String taskId, String targetNodeId) {
		return join(moveToAdvanced(taskId, targetNodeId));
	}

	/** Moves the open task to the node given as second argument; answers the new open task ids. */
	@Override
	public List<String> moveToAdvanced(String taskId, String targetNodeId) {
		// Only the instance id is looked up here; the move itself is done by BpmnServiceUtil, and
		// the open task ids are read after it.
		Task t = task().createTaskQuery().taskId(taskId).singleResult();
		String procInstId = t.getProcessInstanceId();
		util().moveTo(procInstId, taskId, targetNodeId);
		return activeTaskIds(procInstId);
	}

	@Override
	public String moveTo(String processInstId, String processCode, String targetNodeId) {
		List<Task> open = task().createTaskQuery().processInstanceId(processInstId).active().list();
		String defId;
		String executionId = null;
		// With no open task the instance's own definition is used and its id passed as execution;
		// otherwise the first task's definition is used and no execution is passed.
		if (open.isEmpty()) {
			ProcessInstance pi = runtime().createProcessInstanceQuery().processInstanceId(processInstId).singleResult();
			defId = pi.getProcessDefinitionId();
			executionId = pi.getId();
		} else {
			defId = open.get(0).getProcessDefinitionId();
		}
		List<String> ids = new ArrayList<String>();
		for (Task t : open) {
			ids.add(t.getId());
		}
		util().moveTo(processInstId, ids, targetNodeId, defId, executionId);
		return join(activeTaskIds(processInstId));
	}

	/** Sends the open task back to the user task handled before it. */
	@Override
	public String rollBackTask(String procInstId) {
		// Expects at most one active task; the engine's singleResult throws when more are open.
		TaskEntity current = (TaskEntity) task().createTaskQuery().processInstanceId(procInstId).active().singleResult();
		if (current == null) {
			return "no task";
		}
		String previous = null;
		// Newest finished first, skipping earlier rounds of the current node. Example: ends B, A,
		// B with current task at B gives previous A.
		for (HistoricTaskInstance h : history().createHistoricTaskInstanceQuery().processInstanceId(procInstId)
				.finished().orderByHistoricTaskInstanceEndTime().desc().list()) {
			if (!h.getTaskDefinitionKey().equals(current.getTaskDefinitionKey())) {
				previous = h.getTaskDefinitionKey();
				break;
			}
		}
		if (previous == null) {
			return "no previous task";
		}
		// The target activity comes from the engine's parsed definition, and the command runs
		// through the engine's command executor so it works inside an engine transaction.
		ProcessDefinitionEntity def = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repo())
				.getDeployedProcessDefinition(current.getProcessDefinitionId());
		ActivityImpl target = def.findActivity(previous);
		((RuntimeServiceImpl) runtime()).getCommandExecutor().execute(new RollbackTaskCommand(current, target));
		return SUCCESS;
	}

	@Override
	public String validataNodeRedoFromHere(String processCode, String processVersion, String taskInstId) {
		// History also holds open tasks, so this finds the task whether done or not; key and
		// version are compared as text.
		HistoricTaskInstance h = history().createHistoricTaskInstanceQuery().taskId(taskInstId).singleResult();
		if (h == null) {
			return "false";
		}
		ProcessDefinition def = repo().getProcessDefinition(h.getProcessDefinitionId());
		return String.valueOf(def.getKey().equals(processCode) && String.valueOf(def.getVersion()).equals(processVersion));
	}

	@Override
	public String validataNodeRedoFromHereKJDP(String procCode, String procVer, String taskKey) {
		// Integer.valueOf throws for a version that is not a number.
		ProcessDefinition def = repo().createProcessDefinitionQuery().processDefinitionKey(procCode)
				.processDefinitionVersion(Integer.valueOf(procVer)).singleResult();
		if (def == null) {
			return "false";
		}
		// Answers "true" only for a user task of the main process; an unknown key gives "false".
		FlowElement e = repo().getBpmnModel(def.getId()).getMainProcess().getFlowElement(taskKey);
		return String.valueOf(e instanceof UserTask);
	}

	@Override
	public String validataNodeRedoFromHereKJDP(String procCode, String taskKey) {
		ProcessDefinition def = latestDefinition(procCode);
		// Same check against the latest version of the code.
		return def == null ? "false" : validataNodeRedoFromHereKJDP(procCode, String.valueOf(def.getVersion()), taskKey);
	}

	// ---------------------------------------------------------------- validation of conditions

	private BpmnModel modelOf(String processCode) throws Exception {
		// The deployed latest version is preferred; otherwise the XML kept by the definition
		// service is parsed, so undeployed drafts can be checked too.
		ProcessDefinition def = latestDefinition(processCode);
		if (def != null) {
			return repo().getBpmnModel(def.getId());
		}
		String xml = procDefService().getProcessInfo(processCode).getC_PROCESS_FILE();
		// The XML text is turned into UTF-8 bytes and the reader is told the same encoding.
		XMLStreamReader reader = XMLInputFactory.newInstance()
				.createXMLStreamReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "UTF-8");
		return new BpmnXMLConverter().convertToBpmnModel(reader);
	}

	@Override
	public String validateProcessText(String processCode) {
		try {
			List<String> errors = new ArrayList<String>();
			// Warnings are ignored; each error becomes activityId:description in the joined
			// answer.
			for (ValidationError e : repo().validateProcess(modelOf(processCode))) {
				if (!e.isWarning()) {
					errors.add(e.getActivityId() + ":" + e.getDefaultDescription());
				}
			}
			return errors.isEmpty() ? SUCCESS : join(errors);
		} catch (Exception e) {
			// Any failure answers the exception's message instead of a result.
			return e.getMessage();
		}
	}

	@Override
	public List<String> gainProcessCondition(String processCode) {
		List<String> list = new ArrayList<String>();
		try {
			// Only conditions on sequence flows of the main process are gathered, in model order.
			for (FlowElement e : modelOf(processCode).getMainProcess().getFlowElements()) {
				if (e instanceof SequenceFlow && ((SequenceFlow) e).getConditionExpression() != null) {
					list.add(((SequenceFlow) e).getConditionExpression());
				}
			}
		} catch (Exception e) {
			// On failure the conditions found so far are still answered.
			logger.error(e.getMessage());
		}
		return list;
	}

	private String checkExpression(String expression) {
		try {
			((ProcessEngineConfigurationImpl) engine().getProcessEngineConfiguration()).getExpressionManager()
					.createExpression(expression);
			return null;
		} catch (Exception e) {
			// Example: "${a >}" gives "${a >}:" followed by the parser's message.
			return expression + ":" + e.getMessage();
		}
	}

	@Override
	public String validateProcessText(List<String> conditonExpressionList, String processCode) {
		List<String> errors = new ArrayList<String>();
		for (String exp : conditonExpressionList) {
			String err = checkExpression(exp);
			if (err != null) {
				errors.add(err);
			}
		}
		return errors.isEmpty() ? SUCCESS : join(errors);
	}

	/** Each map carries an element id and its expression (keys id and expression). */
	@Override
	public String validateProcessTextMap(List<Map<String, String>> idExpMap, String processCode,
			Boolean notNeedProcFlag) {
		List<String> errors = new ArrayList<String>();
		for (Map<String, String> m : idExpMap) {
			// Each error is prefixed by its element id, such as "flow1:" followed by the
			// expression error.
			String err = checkExpression(m.get("expression"));
			if (err != null) {
				errors.add(m.get("id") + ":" + err);
			}
		}
		// The whole process is checked only when every expression parsed and the flag is not TRUE;
		// a null flag counts as false.
		if (errors.isEmpty() && !Boolean.TRUE.equals(notNeedProcFlag)) {
			return validateProcessText(processCode);
		}
		return errors.isEmpty() ? SUCCESS : join(errors);
	}

	// ---------------------------------------------------------------- models and diagrams

	@Override
	public IModel newModel() {
		return new YSSModel(repo().newModel());
	}

	@Override
	public String saveModel(IModel modelData) {
		// A known id updates that model; a null or unknown id makes a new model, which gets its
		// own id on save.
		Model m = modelData.getId() == null ? null : repo().getModel(modelData.getId());
		if (m == null) {
			m = repo().newModel();
		}
		m.setName(modelData.getName());
		m.setKey(modelData.getKey());
		m.setCategory(modelData.getCategory());
		m.setVersion(modelData.getVersion());
		m.setMetaInfo(modelData.getMetaInfo());
		m.setDeploymentId(modelData.getDeploymentId());
		m.setTenantId(modelData.getTenantId());
		// The engine gives a new model its id here, which is answered.
		repo().saveModel(m);
		return m.getId();
	}

	@Override
	public void addModelEditorSource(String modelId, byte[] bytes) {
		repo().addModelEditorSource(modelId, bytes);
	}

	@Override
	public IModel getModel(String modelId) {
		return new YSSModel(repo().getModel(modelId));
	}

	@Override
	public byte[] getModelEditorSource(String modelId) {
		return repo().getModelEditorSource(modelId);
	}

	@Override
	public void addModelEditorSourceExtra(String modelId, byte[] bytes) {
		repo().addModelEditorSourceExtra(modelId, bytes);
	}

	@Override
	public IModel getModelByKey(String modelKey) {
		// The latest version of the model with this key.
		return new YSSModel(repo().createModelQuery().modelKey(modelKey).latestVersion().singleResult());
	}

	/** png: the picture stored with the model; otherwise the model as BPMN XML. */
	@Override
	public InputStream getModelImageByID(String modelId, String exportType) {
		if ("png".equalsIgnoreCase(exportType)) {
			// Answers null when no picture was stored with the model.
			byte[] png = repo().getModelEditorSourceExtra(modelId);
			return png == null ? null : new ByteArrayInputStream(png);
		}
		try {
			// The editor source is read as modeler JSON, turned into a BPMN model and then into
			// XML bytes; a failure is logged and null answered.
			ObjectNode json = (ObjectNode) new ObjectMapper().readTree(repo().getModelEditorSource(modelId));
			BpmnModel model = new BpmnJsonConverter().convertToBpmnModel(json);
			return new ByteArrayInputStream(new BpmnXMLConverter().convertToXML(model));
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/** Position and size of each activity the instance is at, for drawing on the diagram. */
	@Override
	public List<Map<String, Object>> traceProcess(String processInstanceId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Only running instances are traced; an ended or unknown id gives an empty list.
		ProcessInstance pi = runtime().createProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
		if (pi == null) {
			return list;
		}
		BpmnModel model = repo().getBpmnModel(pi.getProcessDefinitionId());
		// One entry per active activity; an activity without graphic info gets no coordinates.
		for (String activityId : runtime().getActiveActivityIds(processInstanceId)) {
			GraphicInfo g = model.getGraphicInfo(activityId);
			FlowElement e = model.getFlowElement(activityId);
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("activityId", activityId);
			m.put("name", e == null ? null : e.getName());
			m.put("type", e == null ? null : e.getClass().getSimpleName());
			m.put("currentActiviti", true);
			if (g != null) {
				m.put("x", g.getX());
				m.put("y", g.getY());
				m.put("width", g.getWidth());
				m.put("height", g.getHeight());
			}
			list.add(m);
		}
		return list;
	}

	@Override
	public ObjectNode getDiagramJSON(String modelKey, String applicationName) {
		ObjectMapper mapper = new ObjectMapper();
		// Without a model only applicationName is in the answer.
		Model m = repo().createModelQuery().modelKey(modelKey).latestVersion().singleResult();
		try {
			ObjectNode node = mapper.createObjectNode();
			node.put("applicationName", applicationName);
			if (m != null) {
				node.put("modelId", m.getId());
				node.put("name", m.getName());
				byte[] source = repo().getModelEditorSource(m.getId());
				if (source != null) {
					// The stored editor source is embedded as parsed JSON under "model".
					node.put("model", mapper.readTree(source));
				}
			}
			return node;
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Highlights of a process instance (the id may also be a definition id, which has none): the
	 * activities it is at, those it passed, and the flows taken between passed activities.
	 */
	@Override
	public ObjectNode getHighlighted(String processInstanceId) {
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		ArrayNode active = node.putArray("activities");
		ArrayNode done = node.putArray("completedActivities");
		ArrayNode flows = node.putArray("flows");
		HistoricProcessInstance hp = history().createHistoricProcessInstanceQuery().processInstanceId(processInstanceId)
				.singleResult();
		// With no history the id is treated as a definition id, and the three arrays stay empty.
		if (hp == null) {
			node.put("processDefinitionId", processInstanceId);
			return node;
		}
		node.put("processInstanceId", processInstanceId);
		node.put("processDefinitionId", hp.getProcessDefinitionId());
		// Current activities are listed only while the instance has no end time.
		if (hp.getEndTime() == null) {
			for (String id : runtime().getActiveActivityIds(processInstanceId)) {
				active.add(id);
			}
		}
		Set<String> passed = new LinkedHashSet<String>();
		// Every recorded activity counts as passed, even an unfinished one; only those with an end
		// time count as completed.
		for (HistoricActivityInstance a : history().createHistoricActivityInstanceQuery()
				.processInstanceId(processInstanceId).list()) {
			passed.add(a.getActivityId());
			if (a.getEndTime() != null) {
				done.add(a.getActivityId());
			}
		}
		// A flow of the main process is highlighted when both its source and its target are among
		// the passed activity ids.
		for (FlowElement e : repo().getBpmnModel(hp.getProcessDefinitionId()).getMainProcess().getFlowElements()) {
			if (e instanceof SequenceFlow && passed.contains(((SequenceFlow) e).getSourceRef())
					&& passed.contains(((SequenceFlow) e).getTargetRef())) {
				flows.add(e.getId());
			}
		}
		return node;
	}
}
