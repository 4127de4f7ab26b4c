/*
 * Builds an in-memory H2 database once for the class, runs the platform and project schema scripts
 * on it, and starts the workflow engine on the same connection pool. It then deploys a one-task
 * review process under two keys, starts one instance and writes the matching task, theme, user and
 * process rows the monitor reads. The tests read that data back through the task and monitor DAOs
 * and the monitor and workflow services. Some tests deploy more processes or insert more rows.
 * Nothing is cleaned up, so those rows stay visible to every later test in the class.
 */
package com.brabelor.uco.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.activiti.engine.RepositoryService;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiVarinst;
import com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.ProcessMonitorInfo;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.task.workflow.dao.TaskDao;
import com.brabelor.uco.workflow.task.workflow.dao.TaskSqlBuilder;
import com.brabelor.uco.workflow.wf.bpm.service.BPMService;
import com.brabelor.uco.workflow.wf.bpm.service.DbPoolDataSource;
import com.brabelor.uco.workflow.wf.monitor.dao.ProcessMonitorDao;
import com.brabelor.uco.workflow.wf.monitor.dao.ProcessMonitorSqlBuilder;
import com.brabelor.uco.workflow.wf.monitor.service.WorkflowService;

/**
 * The task list and the process monitor of a running review flow on the platform's database (users from the
 * platform's schema, the engine's tables as on Oracle): a task nobody handles yet is listed with its sponsor.
 */
public class WorkflowMonitorJobsTest {

	/**
	 * Minimal BPMN process: start event s, user task review, end event e. Other processes are
	 * copies with only the process id replaced, which works because the text id='mon' occurs once,
	 * so each key gets the same nodes.
	 */
	private static final String REVIEW = "<?xml version='1.0' encoding='UTF-8'?>"
			+ "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='t'>"
			+ "<process id='mon' name='Review'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' targetRef='review'/>"
			+ "<userTask id='review' name='Review'/><sequenceFlow id='f2' sourceRef='review' targetRef='e'/><endEvent id='e'/>"
			+ "</process></definitions>";
	private static String procInstId;

	@BeforeClass
	public static void database() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so closing the setup connection does not drop the tables.
		System.setProperty("yss.db.url", "jdbc:h2:mem:wfmonitor;MODE=Oracle;DB_CLOSE_DELAY=-1");
		System.setProperty("yss.db.driver", "org.h2.Driver");
		// The reset follows the property changes, so the pool fetched next is taken after they are
		// set.
		DbPoolFactory.getInstance().reset();
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			// Scripts run in array order on one connection.
			for (String schema : new String[] { "/schema/platform.sql", "/schema/031_brabelor.sql" }) {
				RunScript.execute(conn, new InputStreamReader(WorkflowMonitorJobsTest.class.getResourceAsStream(schema), "UTF-8"));
			}
			// Handing the engine the pool's data source puts the engine tables in the same H2
			// database the DAOs query.
			RepositoryService repository = BPMService.initEngine(new DbPoolDataSource()).getRepositoryService();
			repository.createDeployment().addString("mon.bpmn20.xml", REVIEW).deploy();
			// A second key keeps the third test's instance out of the 'mon' queries, where exactly
			// one running instance is expected.
			repository.createDeployment().addString("last.bpmn20.xml", REVIEW.replace("id='mon'", "id='last'")).deploy();
			procInstId = BPMService.getInstance().startProcess("mon", "B1", new HashMap<String, Object>());
			// The engine's task id becomes C_TASK_CODE, linking the task-info row to the waiting
			// review task.
			String taskId = BPMService.getInstance().queryTaskId(procInstId);
			// the flow's task as the dispatch records it (the flow's row as the designer writes it, with no type): u2 sponsored it, u1 last changed it, nobody handles it yet
			conn.createStatement().execute("insert into T_S_USER (C_USER_CODE, C_USER_NAME) values ('u1', 'User One'), ('u2', 'User Two')");
			PreparedStatement ps = conn.prepareStatement("insert into T_S_WF_TASK_INFO (C_IDEN, C_TASK_CODE, C_PROCESS_INST_CODE,"
					+ " C_PROCESS_CODE, C_NODE_CODE, C_TASK_NAME, C_UPDATE_BY, C_SPONSOR, BEGINDATE) values ('1', ?, ?, 'mon', 'review', 'Review', 'u1', 'u2', ?)");
			ps.setString(1, taskId);
			ps.setString(2, procInstId);
			// BEGINDATE is written as text of the current time. The first test builds its day
			// filter from the current date as well, but in yyyyMMdd form.
			ps.setString(3, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			ps.executeUpdate();
			// The first test expects this theme, 'payment B1', on its listed task through the
			// instance id.
			ps = conn.prepareStatement("insert into T_S_WF_PROCESS_THEME (C_PROCESS_INST_CODE, C_PROCESS_THEME) values (?, 'payment B1')");
			ps.setString(1, procInstId);
			ps.executeUpdate();
			conn.createStatement().execute("insert into T_S_WF_PROCESS_INFO (C_IDEN, C_PROCESS_CODE, C_PROCESS_NAME) values ('1', 'mon', 'Review')");
		} finally {
			conn.close();
		}
	}

	@AfterClass
	public static void close() {
		// The engine is closed before the pool it runs on is reset.
		BPMService.closeEngine();
		DbPoolFactory.getInstance().reset();
	}

	@Test
	public void aTaskNobodyHandlesIsListedForTheDayAndInTheFlowHistory() {
		List<WFTaskInfo> day = new TaskDao(DbPoolFactory.getInstance().getPool(), new TaskSqlBuilder())
				.getWFTaskInfosUnionByDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		assertEquals(1, day.size());
		// The row stores the code u2, but the listing shows the name from T_S_USER.
		assertEquals("User Two", day.get(0).getC_Sponsor());
		// C_HANDLE_BY was never written, so it is expected null.
		assertEquals(null, day.get(0).getC_HANDLE_BY());
		assertEquals("payment B1", day.get(0).getC_PROCESS_THEME());

		List<BasePojo> history = monitor().queryWFTaskHandleHistory(procInstId).getDataList();
		assertEquals(1, history.size());
	}

	@Test
	public void theMonitorShowsTheRunningInstanceItsNodesAndItsProcessFile() {
		IProcMonitorService monitor = monitor();
		// Instances of 'last', 'vars' and 'rate' started by other tests run under other keys, so
		// only the setup instance is expected.
		assertEquals(Collections.singletonList(procInstId), monitor.getRunningProcInstanceByProcCode("mon"));
		assertTrue(monitor.getProcessMonitorInfo("mon", procInstId).getProcessFile().contains("userTask id='review'"));
		List<String> nodes = new ArrayList<String>();
		for (NodeStatus n : monitor.queryNodeStatusByProcInstId(procInstId)) {
			nodes.add(n.getC_NODE_KEY() + ":" + n.getC_STATUS());
		}
		// Sorting makes the check independent of the order the service returns nodes in. The end
		// event is expected not to appear, and the passed start event and the waiting task to
		// carry different status codes.
		Collections.sort(nodes);
		assertEquals("[review:1, s:2]", nodes.toString());
	}

	@Test
	public void theMonitorListShowsTheStatusOfTheTaskThatFinishedLast() throws Exception {
		String lastInstId = BPMService.getInstance().startProcess("last", "B2", new HashMap<String, Object>());
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			// two finished tasks of the instance: 9999 ended first, 10000 last
			PreparedStatement ps = conn.prepareStatement("insert into ACT_HI_TASKINST (ID_, PROC_INST_ID_, TASK_DEF_KEY_, NAME_, START_TIME_, END_TIME_)"
					+ " values (?, ?, 'review', 'Review', TIMESTAMP '2026-12-01 09:00:00', ?)");
			// Ids as text sort '10000' before '9999', the opposite of their end times. So a
			// listing that picked by id text would show 'Checked' instead of 'Approved'.
			ps.setString(1, "9999");
			ps.setString(2, lastInstId);
			ps.setTimestamp(3, java.sql.Timestamp.valueOf("2026-12-01 10:00:00"));
			ps.executeUpdate();
			// JDBC keeps bound parameters between executions, so the instance id set above stays
			// bound for the second row.
			ps.setString(1, "10000");
			ps.setTimestamp(3, java.sql.Timestamp.valueOf("2026-12-01 11:00:00"));
			ps.executeUpdate();
			ps = conn.prepareStatement("insert into T_S_WF_TASK_INFO (C_IDEN, C_TASK_CODE, C_PROCESS_INST_CODE, C_PROCESS_CODE, C_NODE_CODE,"
					+ " C_TASK_STATUS_NAME) values (?, ?, ?, 'last', 'review', ?)");
			ps.setString(1, "L1");
			ps.setString(2, "9999");
			ps.setString(3, lastInstId);
			ps.setString(4, "Checked");
			ps.executeUpdate();
			// Parameter 3 is still lastInstId from the previous execution.
			ps.setString(1, "L2");
			ps.setString(2, "10000");
			ps.setString(4, "Approved");
			ps.executeUpdate();
		} finally {
			conn.close();
		}
		// The same latest status is checked through the service, which takes a set of process
		// codes.
		List<ProcessMonitorInfo> listed = monitor().getProcessMonitorListByProcessList(new HashSet<String>(Collections.singleton("last")));
		assertEquals(1, listed.size());
		assertEquals("Approved", listed.get(0).getStatus());
		HashMap<String, Object> byProcess = new HashMap<String, Object>();
		byProcess.put("C_PROCESS_CODE", "last");
		// Then it is checked directly through the DAO, filtering by C_PROCESS_CODE with null as
		// the second argument.
		listed = new ProcessMonitorDao(DbPoolFactory.getInstance().getPool(), new ProcessMonitorSqlBuilder()).getProcessMonitorInfos(byProcess, null);
		assertEquals(1, listed.size());
		assertEquals("Approved", listed.get(0).getStatus());
	}

	@Test
	public void aNodeIsOpenToThePostsItsRightLists() throws Exception {
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			// C_NODE_RIGHT holds a comma-separated list of post codes per node.
			conn.createStatement().execute("insert into T_S_WF_NODE_DETAILS (C_IDEN, C_PROCESS_CODE, C_NODE_CODE, C_NODE_RIGHT)"
					+ " values ('R1', 'rights', 'check', 'P1,P2'), ('R2', 'rights', 'pay', 'P3')");
		} finally {
			conn.close();
		}
		LoggingInfo login = new LoggingInfo();
		login.setLoggingUserCode("u1");
		// P2 is listed only by 'check' ('P1,P2'), not by 'pay' ('P3'), so one node is expected.
		login.setLoggingPostCode("P2");
		YssContextFactory.getInstance().setLocalLogInfo(login);
		try {
			assertEquals(Collections.singletonList("check"), new WorkflowService().getAllProcessNodesWithRight("rights"));
		} finally {
			// Cleared in finally so the u1/P2 login does not stay in place after the test, even
			// when the assertion fails.
			YssContextFactory.getInstance().setLocalLogInfo(null);
		}
	}

	@Test
	public void aHistoryVariableKeepsAMillisecondTimestamp() {
		HashMap<String, Object> vars = new HashMap<String, Object>();
		// The value exceeds the int range, so the test shows the history keeps it whole as a long.
		vars.put("startedAt", 1765000000000L);
		BPMService.getRepositoryService().createDeployment().addString("vars.bpmn20.xml", REVIEW.replace("id='mon'", "id='vars'")).deploy();
		String instId = BPMService.getInstance().startProcess("vars", "B3", vars);
		for (ActHiVarinst v : monitor().getActHiVarinst(instId)) {
			if ("startedAt".equals(v.getC_NAME())) {
				assertEquals(1765000000000L, v.getN_LONG());
				return;
			}
		}
		// Reached only when the history has no variable of that name.
		fail("startedAt is not in the history");
	}

	@Test
	public void aHistoryVariableKeepsTheFractionOfADouble() {
		HashMap<String, Object> vars = new HashMap<String, Object>();
		// 2.75 is exactly representable in binary (2 + 1/2 + 1/4), so a delta of 0 can demand an
		// exact match.
		vars.put("rate", 2.75d);
		BPMService.getRepositoryService().createDeployment().addString("rate.bpmn20.xml", REVIEW.replace("id='mon'", "id='rate'")).deploy();
		String instId = BPMService.getInstance().startProcess("rate", "B4", vars);
		for (ActHiVarinst v : monitor().getActHiVarinst(instId)) {
			if ("rate".equals(v.getC_NAME())) {
				assertEquals(2.75d, v.getN_DOUBLE(), 0d);
				return;
			}
		}
		fail("rate is not in the history");
	}

	/**
	 * Looks up the monitor service from the service factory by its interface.
	 */
	private static IProcMonitorService monitor() {
		return YssServiceFactory.getInstance().createService(IProcMonitorService.class);
	}
}
