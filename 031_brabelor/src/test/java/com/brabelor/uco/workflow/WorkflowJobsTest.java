/*
 * Runs workflow-bundle services against one shared in-memory H2 database. The engine runs on that
 * same database, so rows seeded by plain JDBC and engine state meet in one place. The class setup
 * loads the platform and bundle schemas, adds user u1 and deploys three BPMN flows built from the
 * REVIEW string. Each test then seeds the rows it needs, calls a service or the engine, and checks
 * the returned values or the stored rows. Rows are never cleared between tests, so each test uses
 * its own C_IDEN, business key and process-instance values. Tests that need a login set it on the
 * context factory's thread-local and clear it in a finally block.
 */
package com.brabelor.uco.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.RepositoryService;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabelor.busoper.service.impl.BizControlFactor;
import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.workflow.check.process.service.CheckProcessManageService;
import com.brabelor.uco.workflow.schedulingscheme.service.impl.DispatchHisService;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.task.workflow.service.TaskService;
import com.brabelor.uco.workflow.web.dao.WorkFlowManageDao;
import com.brabelor.uco.workflow.web.service.FormDesignServices;
import com.brabelor.uco.workflow.web.service.ProcessServices;
import com.brabelor.uco.workflow.web.service.TaskManageServices;
import com.brabelor.uco.workflow.web.service.WebWorkflowService;
import com.brabelor.uco.workflow.web.service.WorkFlowManageServices;
import com.brabelor.uco.workflow.wf.bpm.service.BPMService;
import com.brabelor.uco.workflow.wf.bpm.service.DbPoolDataSource;
import com.brabelor.webservice.schedule.service.impl.SchedulerWebService;

/**
 * Jobs of the workflow bundle on the platform's database (in-memory H2 in Oracle mode with the
 * bundle's schema), with the engine on the same database.
 */
public class WorkflowJobsTest {

	/**
	 * The smallest review flow, with process key chk: start s, then user task review, then end e.
	 * HOOKED and SERVICE are built from it by plain String.replace. In SERVICE, the text
	 * "targetRef='review'/>" occurs only in flow f1, so only that flow is redirected to the new
	 * service task, giving s, call, review, e.
	 */
	private static final String REVIEW = "<?xml version='1.0' encoding='UTF-8'?>"
			+ "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='t'>"
			+ "<process id='chk' name='Review'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' targetRef='review'/>"
			+ "<userTask id='review' name='Review'/><sequenceFlow id='f2' sourceRef='review' targetRef='e'/><endEvent id='e'/>"
			+ "</process></definitions>";
	/** The review flow as the designer makes it: the task hook on the task's complete. */
	private static final String HOOKED = REVIEW.replace("id='chk'", "id='hook'")
			.replace("targetNamespace='t'", "xmlns:activiti='http://activiti.org/bpmn' targetNamespace='t'")
			.replace("<userTask id='review' name='Review'/>", "<userTask id='review' name='Review'><extensionElements><activiti:taskListener"
					+ " event='complete' class='com.brabelor.uco.workflow.wf.bpm.service.listener.UserTaskListenerHook'/></extensionElements></userTask>");

	/** The review flow behind a service task that calls no delegate. */
	private static final String SERVICE = REVIEW.replace("id='chk'", "id='svc'").replace("targetNamespace='t'",
			"xmlns:activiti='http://activiti.org/bpmn' targetNamespace='t'").replace("targetRef='review'/>", "targetRef='call'/>"
			+ "<serviceTask id='call' name='Call' activiti:class='com.brabelor.uco.workflow.wf.bpm.service.delegate.YssJavaDelegate'/>"
			+ "<sequenceFlow id='f0' sourceRef='call' targetRef='review'/>");

	@BeforeClass
	public static void database() throws Exception {
		System.setProperty("yss.db.url", "jdbc:h2:mem:wfjobs;MODE=Oracle;DB_CLOSE_DELAY=-1");
		System.setProperty("yss.db.driver", "org.h2.Driver");
		// The reset comes after both properties are set and before the first getPool call, so the
		// pool used below and by every test is the one that exists after these settings.
		DbPoolFactory.getInstance().reset();
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			// The platform script runs before the bundle script. Both are read from the test
			// classpath as UTF-8.
			for (String schema : new String[] { "/schema/platform.sql", "/schema/031_brabelor.sql" }) {
				RunScript.execute(conn, new InputStreamReader(WorkflowJobsTest.class.getResourceAsStream(schema), "UTF-8"));
			}
			// User u1 is the account later tests use as updater, handler and logged-in user.
			conn.createStatement().execute("insert into T_S_USER (C_USER_CODE, C_USER_NAME) values ('u1', 'User One')");
		} finally {
			conn.close();
		}
		// The engine is built on a data source over the same pool, so its tables live beside the
		// bundle's tables. This lets tests join engine ids with rows they insert themselves.
		RepositoryService repository = BPMService.initEngine(new DbPoolDataSource()).getRepositoryService();
		// Deploys chk and hook together and svc on its own. The tests start these flows by key and
		// never deploy them again.
		repository.createDeployment().addString("chk.bpmn20.xml", REVIEW).addString("hook.bpmn20.xml", HOOKED).deploy();
		repository.createDeployment().addString("svc.bpmn20.xml", SERVICE).deploy();
	}

	@AfterClass
	public static void close() {
		// The engine is closed before the pool is reset, so it gives its connections back while
		// the pool still exists.
		BPMService.closeEngine();
		DbPoolFactory.getInstance().reset();
	}

	@Test
	public void designPageKeepsGroupsAndRefusesToDropAGroupWithProcesses() throws Exception {
		WorkFlowManageServices page = new WorkFlowManageServices(null);
		// addGroup returns the new group's code as its data. That code links the process row
		// inserted below to this group.
		String group = (String) page.addGroup("admin", "Clearing", null).getData();
		assertEquals(1, ((List<?>) page.queryGroupTree().getData()).size());

		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("insert into T_S_WF_PROCESS_INFO"
					+ " (C_IDEN, C_PROCESS_CODE, C_PROCESS_NAME, C_PROCESS_GROUP_CODE, N_DEPLOY_STATE) values ('1', 'chk', 'Review', ?, 1)");
			ps.setString(1, group);
			ps.executeUpdate();
		} finally {
			conn.close();
		}
		// The group still owns the process row inserted above, so the delete is refused and the
		// test expects no success.
		ResultDto refused = page.delGroup(group);
		assertFalse(refused.isSuccess());
		// Removing process chk leaves the group empty, so the second delGroup can succeed.
		page.delWorkflow("chk");
		assertTrue(page.delGroup(group).isSuccess());
		assertEquals(0, ((List<?>) page.queryGroupTree().getData()).size());
	}

	@Test
	public void aGroupThatCannotBeDeletedIsReportedAsNotDeleted() throws Exception {
		String group = (String) new WorkFlowManageServices(null).addGroup("admin", "Locked", null).getData();
		Connection editing = DbPoolFactory.getInstance().getPool().getConnection();
		// With auto-commit off, the update below stays open and its row stays locked until the
		// rollback in finally. A delete of the same group on another pooled connection therefore
		// cannot finish.
		editing.setAutoCommit(false);
		try {
			// the group is being edited elsewhere
			editing.createStatement().execute("update T_S_WF_PROCESS_GROUP set C_UPDATE_BY = 'u1' where C_PROCESS_GROUP_CODE = '" + group + "'");
			new WorkFlowManageDao(DbPoolFactory.getInstance().getPool(), null).delGroupByGroupCode(group);
			// fail throws an AssertionError, which this catch does not take. So the test fails
			// unless the DAO itself throws DataAccessException.
			fail("the group could not be deleted");
		} catch (DataAccessException expected) {
			// the failure reaches the caller
		} finally {
			// The rollback undoes the update and releases the lock. The group row itself stays in
			// the database.
			editing.rollback();
			editing.close();
		}
	}

	@Test
	public void newProcessIsSavedWithoutAFileToExport() {
		WorkFlowManageServices page = new WorkFlowManageServices(null);
		com.brabelor.fast.webplus.support.modle.Parameter p = new com.brabelor.fast.webplus.support.modle.Parameter();
		p.put("processCode", "pay");
		p.put("processName", "Payment");
		p.put("userCode", "admin");
		// Saves only the code, name and user, with no designed flow. The read-back through the
		// service factory then proves the name was stored.
		assertTrue(page.addWorkFlow(p).isSuccess());
		assertEquals("Payment", com.brabelor.framework.api.service.YssServiceFactory.getInstance()
				.createService(com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService.class)
				.getProcessInfo("pay").getC_PROCESS_NAME());
		// nothing designed yet: there is no process file to export
		assertFalse(page.exportWorkFlow("pay").isSuccess());
	}

	@Test
	public void groupCountTakesTheDetailsOfTheGroupAndItsSubgroups() throws Exception {
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			// Builds a small group tree: VG1 under the root, VG2 under VG1, and VG3 under VGX,
			// which is not in the tree. Each group gets one detail row.
			conn.createStatement().execute("insert into T_V_D_GROUP (C_GROUP_CODE, C_GROUP_CODE_P) values ('VG1', '[root]'), ('VG2', 'VG1'), ('VG3', 'VGX')");
			conn.createStatement().execute("insert into T_V_D_GROUP_DETAIL (C_GROUP_CODE, C_S_CODE) values ('VG1', 'a'), ('VG2', 'b'), ('VG3', 'c')");
		} finally {
			conn.close();
		}
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("C_GROUP_CODE", "VG1");
		// Counting from VG1 takes a from VG1 and b from its child VG2, but not c, because VG3 does
		// not hang below VG1. The total is "2", returned as a string.
		assertEquals("2", new com.brabelor.uco.workflow.wf.designer.service.ProcessGroupService().queryDataTotal(para));
	}

	@Test
	public void storedProcessIsDeployedAndMarkedDeployed() throws Exception {
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("insert into T_S_WF_PROCESS_INFO"
					+ " (C_IDEN, C_PROCESS_CODE, C_PROCESS_NAME, C_PROCESS_FILE, N_DEPLOY_STATE) values ('2', 'chk2', 'Review 2', ?, 0)");
			// The stored process file carries id chk2, so the definition key the engine deploys
			// matches the process code the service looks up.
			ps.setString(1, REVIEW.replace("id='chk'", "id='chk2'"));
			ps.executeUpdate();
			BPMService bpm = BPMService.getInstance();
			// Deploys from the file stored in the process row. The next checks confirm both the
			// engine deployment and N_DEPLOY_STATE going from 0 to 1.
			bpm.deployedProcessByProcessCode("chk2");
			assertTrue(bpm.isProcessDeployed("chk2"));
			ResultSet rs = conn.createStatement().executeQuery("select N_DEPLOY_STATE from T_S_WF_PROCESS_INFO where C_PROCESS_CODE = 'chk2'");
			rs.next();
			assertEquals(1, rs.getInt(1));
			String procInstId = bpm.startProcess("chk2", "B9", new HashMap<String, Object>());
			// The new instance waits at its only user task, so the runtime status is that task's
			// id, review.
			assertEquals("review", bpm.queryRuntimeTaskStatus(procInstId));
		} finally {
			conn.close();
		}
	}

	@Test
	public void reviewFlowIsStartedAndListedAsRunningForItsOperation() {
		CheckProcessManageService check = new CheckProcessManageService();
		Map<String, String> start = new HashMap<String, String>();
		start.put("processCode", "chk");
		start.put("businessKeys", "B1");
		start.put("funCode", "F01");
		start.put("operation", "audit");
		// The start is filed under function F01 and operation audit. Listing that pair returns
		// business key B1, while the same function under unaudit lists nothing.
		assertEquals("success", check.doStartCheckProcess(start));
		assertEquals("B1", check.listRunningAuditByFlowRecords("F01", "audit").get(0));
		assertTrue(check.listRunningAuditByFlowRecords("F01", "unaudit").isEmpty());
	}

	@Test
	public void designedFormIsSavedAndListedByItsName() {
		FormDesignServices forms = new FormDesignServices(null);
		Parameter form = new Parameter();
		form.put("formCode", "FRM1");
		form.put("formTitle", "Payment form");
		form.put("formContent", "<label for='amt'>Amount</label><input id='amt'/>");
		assertTrue(forms.saveNewForm(form).isSuccess());
		Parameter query = new Parameter();
		// The filter text Payment matches the form title. The first row of the first page of 10 is
		// then the saved form, under the key formId.
		query.put("filter", "Payment");
		query.put("pageSize", "10");
		query.put("pageNo", "1");
		List<?> listed = (List<?>) forms.queryAllForms(query).get("datas");
		assertEquals("FRM1", ((Map<?, ?>) listed.get(0)).get("formId"));
	}

	@Test
	public void webStartAnswersTheInstanceAndMyTasksOfTheDayComeFromTheWorkspace() {
		HashMap<String, String> start = new HashMap<String, String>();
		start.put("processKey", "chk");
		start.put("businessKeys", "W1");
		// The returned map holds the new instance id under the process key chk, next to a
		// processTheme text that contains that id.
		HashMap<String, String> started = new WebWorkflowService().startWebProcess(start, new HashMap<String, Object>());
		assertTrue(started.get("processTheme").contains(started.get("chk")));

		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("insert into T_S_WF_TASK_INFO (C_IDEN, C_TASK_CODE, C_PROCESS_INST_CODE,"
					+ " C_PROCESS_CODE, C_NODE_CODE, C_UPDATE_BY, C_POST_USER, BEGINDATE) values ('W1', ?, ?, 'chk', 'review', 'u1', 'P1:u1;', ?)");
			ps.setString(1, BPMService.getInstance().queryTaskId(started.get("chk")));
			ps.setString(2, started.get("chk"));
			ps.setString(3, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			ps.executeUpdate();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			DbPoolFactory.getInstance().getPool().releaseConnection(conn);
		}
		LoggingInfo login = new LoggingInfo();
		login.setLoggingUserCode("u1");
		login.setLoggingPostCode("P1");
		// The login is held per thread. The service reads the user and post from it, and the
		// finally block clears it so later tests on this thread run without it.
		YssContextFactory.getInstance().setLocalLogInfo(login);
		try {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// Asks for tasks of the whole current day, from midnight through 23:59:59, in the same
			// text form as BEGINDATE.
			QueryRes mine = new TaskService().getWFTaskInfosByDate(today + " 00:00:00", today + " 23:59:59");
			assertEquals("Success", mine.getOperRes());
			assertEquals(started.get("chk"), ((WFTaskInfo) mine.getDataList().get(0)).getC_PROCESS_INST_CODE());
		} finally {
			YssContextFactory.getInstance().setLocalLogInfo(null);
		}
	}

	@Test
	public void taskListWithoutTimesShowsTheRecentTasksAndItsPageCountsThem() throws Exception {
		String procInstId = BPMService.getInstance().startProcess("chk", "T1", new HashMap<String, Object>());
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("insert into T_S_WF_TASK_INFO (C_IDEN, C_TASK_CODE, C_PROCESS_INST_CODE,"
					+ " C_PROCESS_CODE, C_NODE_CODE, C_UPDATE_BY, C_POST_USER, BEGINDATE) values ('T1', ?, ?, 'chk', 'review', 'u1', 'P9:u9;', ?)");
			ps.setString(1, BPMService.getInstance().queryTaskId(procInstId));
			ps.setString(2, procInstId);
			ps.setString(3, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			ps.executeUpdate();
			// The instance also gets a theme row, which the task-list page reads with the task.
			ps = conn.prepareStatement("insert into T_S_WF_PROCESS_THEME (C_PROCESS_INST_CODE, C_PROCESS_THEME) values (?, 'review T1')");
			ps.setString(1, procInstId);
			ps.executeUpdate();
		} finally {
			conn.close();
		}
		LoggingInfo login = new LoggingInfo();
		login.setLoggingUserCode("u9");
		login.setLoggingPostCode("P9");
		YssContextFactory.getInstance().setLocalLogInfo(login);
		try {
			// the task list page as first opened: no start or end time given
			Parameter query = new Parameter();
			query.put("pageSize", "10");
			query.put("pageNo", "1");
			List<String> listed = new ArrayList<String>();
			for (Object row : (List<?>) new TaskManageServices(null).queryTaskByPage(query).get("datas")) {
				listed.add((String) ((Map<?, ?>) row).get("processInsCode"));
			}
			assertTrue(listed.contains(procInstId));

			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			HashMap<String, Object> range = new HashMap<String, Object>();
			range.put("BEGINDATE", today + " 00:00:00");
			range.put("ENDDATE", today + " 23:59:59");
			PageInation page = new PageInation();
			page.setPageSize(10);
			page.setCurrPage(1);
			QueryRes res = new TaskService().queryByCondition(range, page);
			assertFalse(res.getDataList().isEmpty());
			// The page's total must equal the rows returned. This holds only while today's visible
			// tasks fit on one page of 10.
			assertEquals(res.getDataList().size(), res.getPage().getTotalNum());
		} finally {
			YssContextFactory.getInstance().setLocalLogInfo(null);
		}
	}

	@Test
	public void theDiagramOfACompletedInstanceIsDrawn() throws Exception {
		// the review flow as the designer saves it, with the places of its shapes and flows
		String drawn = REVIEW.replace("id='chk'", "id='pic'").replace("targetNamespace='t'", "xmlns:di='http://www.omg.org/spec/BPMN/20100524/DI'"
				+ " xmlns:dc='http://www.omg.org/spec/DD/20100524/DC' xmlns:ddi='http://www.omg.org/spec/DD/20100524/DI' targetNamespace='t'")
				.replace("</process>", "</process><di:BPMNDiagram><di:BPMNPlane bpmnElement='pic'>"
						+ "<di:BPMNShape bpmnElement='s'><dc:Bounds x='0' y='0' width='30' height='30'/></di:BPMNShape>"
						+ "<di:BPMNShape bpmnElement='review'><dc:Bounds x='60' y='0' width='100' height='60'/></di:BPMNShape>"
						+ "<di:BPMNShape bpmnElement='e'><dc:Bounds x='190' y='0' width='30' height='30'/></di:BPMNShape>"
						+ "<di:BPMNEdge bpmnElement='f1'><ddi:waypoint x='30' y='15'/><ddi:waypoint x='60' y='15'/></di:BPMNEdge>"
						+ "<di:BPMNEdge bpmnElement='f2'><ddi:waypoint x='160' y='15'/><ddi:waypoint x='190' y='15'/></di:BPMNEdge>"
						+ "</di:BPMNPlane></di:BPMNDiagram>");
		// Deployed here, not in setup, because only this test needs the shapes and waypoints that
		// give the diagram its coordinates.
		BPMService.getRepositoryService().createDeployment().addString("pic.bpmn20.xml", drawn).deploy();
		BPMService bpm = BPMService.getInstance();
		String procInstId = bpm.startProcess("pic", "D1", new HashMap<String, Object>());
		// Completing the only user task ends the instance, so the image has to be drawn for a
		// finished instance.
		bpm.completeSpecUserTask(bpm.queryTaskId(procInstId));
		Parameter query = new Parameter();
		query.put("pid", procInstId);
		Map<?, ?> image = (Map<?, ?>) new TaskManageServices(null).getImageByID(query).getData();
		// Reading one byte that is not -1 shows the stream holds image data.
		assertTrue(((InputStream) image.get("imageStream")).read() != -1);
	}

	@Test
	public void processListShowsAHistoryWithATaskNotYetHandled() throws Exception {
		String procInstId = BPMService.getInstance().startProcess("chk", "L1", new HashMap<String, Object>());
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			// a handled draft, and the review as the dispatch records it, with no handle time yet
			PreparedStatement ps = conn.prepareStatement("insert into T_S_WF_TASK_INFO (C_IDEN, C_TASK_CODE, C_PROCESS_INST_CODE,"
					+ " C_PROCESS_CODE, C_NODE_CODE, C_TASK_NAME, C_UPDATE_BY, C_UPDATE_TIME) values (?, ?, ?, 'chk', ?, ?, 'u1', ?)");
			// Two task rows for one instance: draft d1, handled with an update time, and review,
			// whose engine task id comes from the running instance and whose update time is null.
			// Both rows must be listed.
			String[][] rows = { { "L1", "d1", "draft", "Draft", "2026-12-12 09:00:00" },
					{ "L2", BPMService.getInstance().queryTaskId(procInstId), "review", "Review", null } };
			for (String[] row : rows) {
				ps.setString(1, row[0]);
				ps.setString(2, row[1]);
				ps.setString(3, procInstId);
				ps.setString(4, row[2]);
				ps.setString(5, row[3]);
				ps.setString(6, row[4]);
				ps.executeUpdate();
			}
		} finally {
			conn.close();
		}
		assertEquals(2, ((List<?>) new ProcessServices(null).getProcessList(procInstId).get("datas")).size());
	}

	@Test
	public void aTaskCompletedWithItsResultIsClosedByTheTaskHook() throws Exception {
		BPMService bpm = BPMService.getInstance();
		String procInstId = bpm.startProcess("hook", "H1", new HashMap<String, Object>());
		String taskId = bpm.queryTaskId(procInstId);
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			// the task's record as the hook writes it at create
			PreparedStatement ps = conn.prepareStatement("insert into T_S_WF_TASK_INFO (C_IDEN, C_TASK_CODE, C_PROCESS_INST_CODE,"
					+ " C_PROCESS_CODE, C_NODE_CODE, N_TASK_STATUS) values ('H1', ?, ?, 'hook', 'review', 0)");
			ps.setString(1, taskId);
			ps.setString(2, procInstId);
			ps.executeUpdate();
			// Completes the task through the service with 1 as the second argument. That fires the
			// hook on the task's complete event.
			assertEquals("success", bpm.doTask(taskId, 1, null));
			ResultSet rs = conn.createStatement().executeQuery("select N_TASK_STATUS, C_HANDLE_RESULT, ENDDATE from T_S_WF_TASK_INFO where C_IDEN = 'H1'");
			rs.next();
			// Checks three columns in one string: the status the hook writes, its handle-result
			// text, and whether an end date was set.
			assertEquals("904 通过 true", rs.getInt(1) + " " + rs.getString(2) + " " + (rs.getString(3) != null));
		} finally {
			conn.close();
		}
	}

	/**
	 * The 10-second timeout fails the test if the worker keeps waiting on the task instead of
	 * giving up.
	 */
	@Test(timeout = 10000)
	public void autoCompletionOfATaskCompletedElsewhereGivesUp() throws Exception {
		BPMService bpm = BPMService.getInstance();
		String procInstId = bpm.startProcess("chk", "A1", new HashMap<String, Object>());
		String taskId = bpm.queryTaskId(procInstId);
		// The task is completed by hand first, so the worker meets a task that no longer exists.
		bpm.completeSpecUserTask(taskId);
		// the listener's worker that completes a skipped task, started after the task was completed by hand
		Constructor<?> worker = Class.forName("com.brabelor.uco.workflow.wf.bpm.service.listener.AbstractCustomListener$CompleteTaskThread")
				.getDeclaredConstructor(String.class, String.class);
		// The worker is a non-public nested class, so its constructor must be made accessible
		// before it can be called by reflection.
		worker.setAccessible(true);
		((Runnable) worker.newInstance(procInstId, taskId)).run();
	}

	@Test
	public void aServiceTaskThatSucceedsKeepsTheFlowRunningAndClosesItsRecord() throws Exception {
		Map<String, Object> vars = new HashMap<String, Object>();
		// The flag goes in as the string "true", as a start variable the service task can read
		// when it runs.
		vars.put("isExceptionInterruptProcess", "true");
		String procInstId = BPMService.getInstance().startProcess("svc", "S1", vars);
		// The service task runs while the instance starts. Reaching review shows it did not stop
		// the flow.
		assertEquals("review", BPMService.getInstance().queryRuntimeTaskStatus(procInstId));
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("select BEGINDATE, ENDDATE from T_S_WF_TASK_INFO where C_PROCESS_INST_CODE = ? and C_NODE_CODE = 'call'");
			ps.setString(1, procInstId);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			// the end date in the begin date's form
			String dateTime = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";
			assertTrue(rs.getString(1).matches(dateTime));
			assertTrue(rs.getString(2), rs.getString(2).matches(dateTime));
		} finally {
			conn.close();
		}
	}

	@Test
	public void planRunWritesItsStepsAndJobStateFromTheRecordsOfItsFunctions() throws Exception {
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			// Job J1 and history row PL1/fun1 share the dispatch code ws1. The final join relies
			// on that code.
			conn.createStatement().execute("insert into T_T_JOB (C_IDEN, C_EXECUTE_OPER_CODE, C_EXECUTE) values ('J1', 'ws1', 'EXECUTEING')");
			conn.createStatement().execute("insert into T_S_WF_DISPATCH_HIS (C_PLAN_CODE, C_FUN_CODE, C_ITEM_CODE, C_ITEM_CODE_P, N_ORDER, C_EXECUTE_STATE,"
					+ " C_EXECUTE_OPER_CODE, D_EXECUTE_DATE) values ('PL1', 'fun1', 'fun1', '[root]', 1, 'Doing', 'ws1', CURRENT_TIMESTAMP)");
		} finally {
			conn.close();
		}
		// a function's record as a business operation writes it, filed by the plan run as TaskSchedulingScheme does
		BEN_RECORD record = new BEN_RECORD("u1");
		record.setC_Dispatch_ID("ws1");
		record.setC_Fun_Code("fun1");
		record.setC_Doing_Type(BEN_RECORD.DoingType.Fail);
		List<BEN_RECORD> records = new ArrayList<BEN_RECORD>();
		records.add(record);
		BizControlFactor factor = new BizControlFactor();
		// Prepares the control factor for function fun1 in plan PL1 as user u1. after then files
		// the records for that plan run.
		factor.init(" ", "u1", "fun1", "PL1", "", "0");
		factor.after(records);
		// Rolls the records filed under ws1 into the job row and the history row. One failed
		// record yields counts of 0, 1 and 0.
		new DispatchHisService().updateJobDescState("ws1", records);
		conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("select j.C_EXECUTE, j.C_RESULT, j.C_REMARKS, h.C_EXECUTE_STATE, h.C_REMARKS"
					+ " from T_T_JOB j, T_S_WF_DISPATCH_HIS h where j.C_EXECUTE_OPER_CODE = h.C_EXECUTE_OPER_CODE and j.C_IDEN = 'J1'");
			rs.next();
			// The job ends as COMPLETED with RESULT_FAILED. The history state is Fail, and both
			// remark columns carry the same 0, 1, 0 summary.
			assertEquals("COMPLETED RESULT_FAILED 成功(0)失败(1)警告(0) Fail 成功(0)失败(1)警告(0)",
					rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " " + rs.getString(5));
		} finally {
			conn.close();
		}
	}

	@Test
	public void scheduleTriggerRefusesMissingArguments() {
		// An empty first argument must be refused with result code 200001.
		assertEquals("200001", new SchedulerWebService().startSchedule("", "20261212").getResult());
	}
}
