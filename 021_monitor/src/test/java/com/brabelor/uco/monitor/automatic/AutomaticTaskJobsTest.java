/*
 * Runs the automatic monitor tasks against a real workflow engine built on the platform's database
 * pool. The engine runs a one-step process whose user task 'check' is where each instance waits.
 * setUp starts the shared database, builds the engine and deploys the process once; start() then
 * begins a fresh instance, so each test works on its own process and task ids. Tests seed log,
 * binding and check rows keyed by those ids, then call queryLog or execute. After execute they
 * poll until the instance has ended before reading the monitorConfirmCheck variable it left in
 * history.
 */
package com.brabelor.uco.monitor.automatic;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.monitor.MonitorDb;
import com.brabelor.uco.monitor.automatic.service.AutomaticMonitorConfirmCheckTask;
import com.brabelor.uco.monitor.automatic.service.AutomaticMonitorTask;
import com.brabelor.uco.workflow.wf.bpm.service.BPMService;
import com.brabelor.uco.workflow.wf.bpm.service.DbPoolDataSource;

import java.util.Arrays;
import java.util.HashMap;

import org.activiti.engine.ProcessEngine;
import org.junit.BeforeClass;
import org.junit.Test;

/** The automatic tasks as the automation engine runs them, on a process of the workflow engine that waits in the task. */
public class AutomaticTaskJobsTest {
	/**
	 * The process tauto runs start, then user task check, then end. Its candidate starters are
	 * listed as u2 then u1, and the log test expects u1 as the modifier. The user task carries an
	 * indexCodes field holding A_IDX.
	 */
	private static final String PROCESS = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' xmlns:activiti='http://activiti.org/bpmn' "
			+ "targetNamespace='t'><process id='tauto' activiti:candidateStarterUsers='u2,u1'><startEvent id='s'/>"
			+ "<sequenceFlow id='f1' sourceRef='s' targetRef='check'/><userTask id='check'><extensionElements>"
			+ "<activiti:field name='indexCodes' stringValue='A_IDX'/></extensionElements></userTask>"
			+ "<sequenceFlow id='f2' sourceRef='check' targetRef='e'/><endEvent id='e'/></process></definitions>";
	private static ProcessEngine engine;

	@BeforeClass
	public static void setUp() throws Exception {
		MonitorDb.start();
		// The engine is kept in a static field, so all tests share it and the process deployed on
		// the next line.
		engine = BPMService.initEngine(new DbPoolDataSource());
		// The .bpmn20.xml suffix on the resource name is what lets the engine parse the string as
		// a BPMN process.
		engine.getRepositoryService().createDeployment().addString("tauto.bpmn20.xml", PROCESS).deploy();
	}

	/** A started instance and its waiting task. */
	private static String[] start() {
		String pi = engine.getRuntimeService().startProcessInstanceByKey("tauto").getId();
		// singleResult holds because the process has just one user task and a new instance waits
		// in it. It would throw if the query found more than one task.
		return new String[] { pi, engine.getTaskService().createTaskQuery().processInstanceId(pi).singleResult().getId() };
	}

	@Test
	public void theLogOfAnAutomaticTaskNamesItsProcessAndTheUserWithTheRightToRunIt() throws Exception {
		String[] i = start();
		// The instance ids are put straight into the SQL, so log AL1 and check row AC1 (result
		// Approve) point at this test's process and task.
		MonitorDb.exec("insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_MONITOR_STATE, D_MONITOR, C_PROCESSINSTID, C_TASKINSTID, C_UPDATE_TIME)"
				+ " values ('AL1', 'AP1', 'A_IDX', 'Fail', DATE '2026-12-10', '" + i[0] + "', '" + i[1] + "', '20261212 10:00:00')",
				"insert into T_T_AUTO_MONITOR_CHECK (C_IDEN, C_PROC_INST_ID, C_TASK_INST_ID, C_RESULT, C_IDEN_RELA, C_INDEX_CODE, C_PORT_CODE, C_BIZ_DATE)"
						+ " values ('AC1', '" + i[0] + "', '" + i[1] + "', 'Approve', 'AL1', 'A_IDX', 'AP1', '2026-12-10')");

		BEN_RECORD log = (BEN_RECORD) new AutomaticMonitorTask().queryLog(i[0], i[1]).get(0);
		BEN_RECORD check = (BEN_RECORD) new AutomaticMonitorConfirmCheckTask().queryLog(i[0], i[1]).get(0);

		// The log record is expected to carry the process key tauto, user u1, portfolio AP1 and
		// its state Fail. The check record shows Doing even though its C_RESULT is Approve.
		assertEquals("tauto u1 AP1 Fail", log.getC_Idf_Code() + " " + log.getModifier() + " " + log.getC_Port_Code() + " " + log.getC_Doing_Type());
		assertEquals("tauto u1 AP1 Doing", check.getC_Idf_Code() + " " + check.getModifier() + " " + check.getC_Port_Code() + " " + check.getC_Doing_Type());
	}

	@Test
	public void theConfirmCheckOfAMappedPortfolioChecksThePortfoliosItIsMappedToAndHandsTheTaskBack() throws Exception {
		String[] i = start();
		// Group AMAP maps source code AP to AP1 and AP2. Both are bound to A_IDX, and each has an
		// audited log on 2026-12-11, one Success and one Fail.
		MonitorDb.exec("insert into T_V_D_GROUP_DETAIL (C_GROUP_CODE, C_S_CODE, C_T_CODE) values ('AMAP', 'AP', 'AP1'), ('AMAP', 'AP', 'AP2')",
				"insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE) values ('AB1', 'AP1', 'A_IDX'), ('AB2', 'AP2', 'A_IDX')",
				"insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_MONITOR_STATE, D_MONITOR, N_CHECK_STATE, C_UPDATE_TIME)"
						+ " values ('AL2', 'AP1', 'A_IDX', 'Success', DATE '2026-12-11', 1, '20261212 10:00:00'), ('AL3', 'AP2', 'A_IDX', 'Fail', DATE '2026-12-11', 1, '20261212 10:00:00')");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Every parameter is wrapped in a list. This test passes port type 0 with the mapped code
		// AP, while the next one passes type 1 with the portfolio code BP1 itself.
		params.put("ProcessInstanceId", Arrays.asList(i[0]));
		params.put("TaskInstanceId", Arrays.asList(i[1]));
		params.put("frmCheckCount", Arrays.asList("1"));
		params.put("Date", Arrays.asList("2026-12-11"));
		params.put("EndDate", Arrays.asList("2026-12-11"));
		params.put("frmCheckDType", Arrays.asList("0"));
		params.put("frmCheckPortType", Arrays.asList("0"));
		params.put("Datas", Arrays.asList("AP"));
		params.put("indexCodes", Arrays.asList("A_IDX"));

		// The test expects the process instance to end after execute. It polls up to 100 times at
		// 100 ms, about 10 seconds, before reading history.
		new AutomaticMonitorConfirmCheckTask().execute(params);
		for (int n = 0; n < 100 && engine.getRuntimeService().createProcessInstanceQuery().processInstanceId(i[0]).count() > 0; n++) {
			Thread.sleep(100);
		}

		assertEquals("0", engine.getHistoryService().createHistoricVariableInstanceQuery().processInstanceId(i[0]).variableName("monitorConfirmCheck")
				.singleResult().getValue());
		// Check rows are expected for AP1 and AP2, the portfolios AP maps to, and none for AP
		// itself.
		assertEquals("AP1,AP2", MonitorDb.one("select listagg(C_PORT_CODE, ',') within group (order by C_PORT_CODE) from T_T_AUTO_MONITOR_CHECK where C_PROC_INST_ID = '" + i[0] + "'"));
	}

	@Test
	public void theConfirmCheckFailsWhenAnAskedIndexHasNoLogThoughAnIndexThatBeginsWithItsCodeHasOne() throws Exception {
		String[] i = start();
		// Only B_IDX12 has a binding and a log, and B_IDX1, which is also asked for, is a prefix
		// of its code. This setup shows whether codes are matched exactly or by prefix.
		MonitorDb.exec("insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE) values ('BB1', 'BP1', 'B_IDX12')",
				"insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_MONITOR_STATE, D_MONITOR, N_CHECK_STATE, C_UPDATE_TIME)"
						+ " values ('BL1', 'BP1', 'B_IDX12', 'Success', DATE '2026-12-11', 1, '20261212 10:00:00')");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ProcessInstanceId", Arrays.asList(i[0]));
		params.put("TaskInstanceId", Arrays.asList(i[1]));
		params.put("frmCheckCount", Arrays.asList("1"));
		params.put("Date", Arrays.asList("2026-12-11"));
		params.put("EndDate", Arrays.asList("2026-12-11"));
		params.put("frmCheckDType", Arrays.asList("0"));
		params.put("frmCheckPortType", Arrays.asList("1"));
		params.put("Datas", Arrays.asList("BP1"));
		params.put("indexCodes", new java.util.ArrayList<String>(Arrays.asList("B_IDX12", "B_IDX1")));

		new AutomaticMonitorConfirmCheckTask().execute(params);
		for (int n = 0; n < 100 && engine.getRuntimeService().createProcessInstanceQuery().processInstanceId(i[0]).count() > 0; n++) {
			Thread.sleep(100);
		}

		// A result of "1" here, against "0" in the previous test, shows the check fails for B_IDX1
		// despite the log of B_IDX12.
		assertEquals("1", engine.getHistoryService().createHistoricVariableInstanceQuery().processInstanceId(i[0]).variableName("monitorConfirmCheck")
				.singleResult().getValue());
	}
}
