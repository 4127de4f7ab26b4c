/*
 * Runs the process engine on an in-memory H2 database in Oracle mode and drives a deployed
 * two-task process through BPMService. The engine, the deployment and the service instance are set
 * up once and shared by every test, and each test starts its own instance under a distinct
 * business key. The tests check task status after completion, rollback and moves, the history
 * after the end, stop reasons, and checks on condition expressions.
 */
package com.brabelor.uco.workflow.wf.bpm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine on an in-memory H2 in Oracle mode, a two-step review process run through BPMService.
 */
public class BPMServiceTest {

	/**
	 * check and approve run in strict sequence, so after each step the runtime and history status
	 * queries should name a single predictable task.
	 */
	private static final String BPMN = "<?xml version='1.0' encoding='UTF-8'?>"
			+ "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='t'>"
			+ "<process id='review' name='Review'><startEvent id='start'/>"
			+ "<sequenceFlow id='f1' sourceRef='start' targetRef='check'/><userTask id='check' name='Check'/>"
			+ "<sequenceFlow id='f2' sourceRef='check' targetRef='approve'/><userTask id='approve' name='Approve'/>"
			+ "<sequenceFlow id='f3' sourceRef='approve' targetRef='end'/><endEvent id='end'/></process></definitions>";

	private static BPMService bpm;

	@BeforeClass
	public static void engine() {
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between the engine's connections
		// until the JVM exits.
		ds.setURL("jdbc:h2:mem:bpm;MODE=Oracle;DB_CLOSE_DELAY=-1");
		ds.setUser("sa");
		// The engine must be initialised before the deployment and before getInstance is called.
		ProcessEngine engine = BPMService.initEngine(ds);
		engine.getRepositoryService().createDeployment().addString("review.bpmn20.xml", BPMN).deploy();
		bpm = BPMService.getInstance();
	}

	@AfterClass
	public static void close() {
		BPMService.closeEngine();
	}

	@Test
	public void runsTasksRollsBackAndEnds() {
		assertTrue(bpm.isProcessDeployed("review"));
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("funCode", "F01");
		String procInstId = bpm.startProcess("review", "BK1", vars);
		assertEquals(procInstId, bpm.getProcessId("review", "BK1"));
		assertEquals("check", bpm.queryRuntimeTaskStatus(procInstId));

		assertEquals("success", bpm.doTask(bpm.queryTaskId(procInstId), 1, null));
		assertEquals("approve", bpm.queryRuntimeTaskStatus(procInstId));
		assertEquals("check", bpm.queryHistoryTaskStatus(procInstId));

		assertEquals("success", bpm.rollBackTask(procInstId));
		assertEquals("check", bpm.queryRuntimeTaskStatus(procInstId));

		// Completing check again moves the instance to approve, and completing approve reaches the
		// end event. The history then holds four tasks: check, approve, check again after the
		// rollback, and approve.
		bpm.doTask(bpm.queryTaskId(procInstId), new HashMap<String, Object>(), "");
		bpm.completeSpecUserTask(bpm.queryTaskId(procInstId));
		assertEquals(null, bpm.getProcessId("review", "BK1"));
		assertEquals(1, bpm.getHisProcessVars(procInstId).get("status"));
		assertEquals(4, bpm.getHistoricTaskInstancesById(procInstId).size());
	}

	@Test
	public void movesToANamedNodeAndStops() {
		// Its own business key keeps this instance apart from BK1 in the shared engine.
		String procInstId = bpm.startProcess("review", "BK2", new HashMap<String, Object>());
		bpm.moveTo(procInstId, "review", "approve");
		assertEquals("approve", bpm.queryRuntimeTaskStatus(procInstId));
		bpm.stopProcess(procInstId, "cancelled");
		assertEquals("cancelled", bpm.getHisProcessDelReason(procInstId));
		// Appending "" turns a null task id into the text "null", so the check still receives a
		// string.
		assertFalse(bpm.isTaskInstanceExists(bpm.queryTaskId(procInstId) + ""));
	}

	@Test
	public void checksConditionExpressions() {
		assertEquals("success", bpm.validateProcessText(Arrays.asList("${amount > 100}"), "review"));
		assertNotEquals("success", bpm.validateProcessText(Arrays.asList("${amount > }"), "review"));
	}
}
