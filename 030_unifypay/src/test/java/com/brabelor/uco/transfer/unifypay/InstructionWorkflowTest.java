/*
 * Drives payment instructions in T_C_CM_MGR and account-opening documents in T_C_OA_MGR through
 * confirm, review and approve, using the workflow engine over H2. setUp copies the process
 * definitions into a temporary YSS_HOME, loads the schema and two unsent instructions, starts the
 * engine and deploys the process. tearDown waits for listener threads, clears the thread's login,
 * closes the engine and resets the pool, so each test starts on a fresh engine. The instruction
 * helper reloads a record and copies its open task's process and task ids onto it for the review
 * calls. Flow state goes from 900 to 901 on confirm, 902 after review and 903 after approval, or
 * to 904 when returned.
 */
package com.brabelor.uco.transfer.unifypay;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.Busness;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.dao.AutoGenHkzlDao;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.dao.AutoGenHkzlSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.service.impl.ZhzlMgrService;
import com.brabelor.uco.transfer.unifypay.mgr.khzlmgr.service.impl.KhzlMgrService;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;
import com.brabelor.uco.transfer.unifypay.support.pojo.KhzlMgr;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.service.ITaskService;
import com.brabelor.uco.transfer.unifypay.workflow.designer.dao.NodeDetailDao;
import com.brabelor.uco.transfer.unifypay.workflow.designer.dao.NodeDetailSqlBuilder;
import com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service.IWorkflowService;
import com.brabelor.uco.workflow.wf.bpm.service.BPMService;
import com.brabelor.uco.workflow.wf.bpm.service.DbPoolDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Payment instructions and account-opening documents through their review workflow, on the engine and H2. */
public class InstructionWorkflowTest {
	/**
	 * Each test gets its own temporary root as YSS_HOME, and it is deleted after the test.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		File processes = new File(home.getRoot(), "YSS_APP/transfer/workflow");
		processes.mkdirs();
		// The stubs path is relative, so the test must run with the module directory as its
		// working directory.
		for (File f : new File("../stubs/server/src/main/runtime/YSS_APP/transfer/workflow").listFiles()) {
			Files.copy(f.toPath(), new File(processes, f.getName()).toPath());
		}
		// Points YSS_HOME at the copied definitions before the engine starts and deploys.
		System.setProperty("YSS_HOME", home.getRoot().getPath());
		conn = UnifyPayDb.open("unifypay_wf");
		// M1 and M2 both start at 900 and differ in pay type. The T_C_CP_WF_SET row, with a blank
		// portfolio and a blank data mark, gives pay type YYL_TGF the check level SPMS_EJSP. The
		// approval-setting test relies on that row.
		UnifyPayDb.exec(conn, "RUNSCRIPT FROM 'classpath:/schema/031_brabelor.sql' CHARSET 'UTF-8'",
				"INSERT INTO T_C_CM_MGR (C_IDEN, C_PORT_CODE, D_ORD, N_ORD_MONEY, C_DV_ORD_TYPE, C_PAY_TYPE, C_DV_SEND_STATE, FLOWSTATE,"
						+ " C_URG_LEVEL, C_DATA_IDF) VALUES ('M1', 'P1', DATE '2026-12-12', 100, 'ZHZLLX_HK', 'YYL_GLF', 'UNSEND', '900',"
						+ " 'COMMON', 'HAND_MADE'), ('M2', 'P1', DATE '2026-12-12', 200, 'ZHZLLX_HK', 'YYL_TGF', 'UNSEND', '900', 'URGENCY', 'HAND_MADE')",
				"INSERT INTO T_C_CP_WF_SET (C_IDEN, C_PORT_CODE, C_HK_CODE, C_DV_CHK_LVL, C_DATA_IDF) VALUES ('1', ' ', 'YYL_TGF', 'SPMS_EJSP', ' ')");
		BPMService.initEngine(new DbPoolDataSource());
		// Every test starts its processes from this deployment, so it must succeed first.
		assertEquals("SUCCESS", new ZhzlMgrService().deployProcess());
	}

	@After
	public void tearDown() throws Exception {
		// Settling first keeps a still-running listener thread from meeting a closed engine or a
		// reset pool. Removing the thread object drops any login set by login().
		settle();
		YssContextFactory.getInstance().removeThreadObject();
		BPMService.closeEngine();
		DbPoolFactory.getInstance().reset();
	}

	/**
	 * Waits until the task-message sender that the engine runs beside the caller on a created task is done (here,
	 * without the bundles, it finds no instruction pojo and records the failure on the process).
	 */
	private static void settle() throws Exception {
		// The first pause gives a just-started listener thread time to show up before polling
		// begins.
		Thread.sleep(200);
		// Polls every 100 ms, at most 300 times (about 30 seconds), while any thread's stack has a
		// class ending in $DoCustomListenerThread. After that it returns even if such a thread is
		// still running.
		for (int i = 0; i < 300 && Thread.getAllStackTraces().values().stream().anyMatch(t -> Arrays.stream(t)
				.anyMatch(e -> e.getClassName().endsWith("$DoCustomListenerThread"))); i++) {
			Thread.sleep(100);
		}
	}

	/** The instruction as the page shows it, with its open task's process and task, and its flow state in the table. */
	private HkzlMgr instruction(ZhzlMgrService service, String id) throws Exception {
		// Settling first makes the reload see the task state that the listener thread left.
		settle();
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", HkzlMgr.class.getName());
		para.put("C_IDEN", id);
		// Takes the first row, so an unknown id throws IndexOutOfBoundsException.
		HkzlMgr mgr = (HkzlMgr) service.queryByCondition(para, null).getDataList().get(0);
		WFTaskInfo task = mgr.getWFTask();
		// Empty strings rather than null are set when no task is open, as after approval or
		// return.
		mgr.setProcessId(task == null ? "" : task.getC_PROCESS_INST_CODE());
		mgr.setTaskId(task == null ? "" : task.getC_TASK_CODE());
		return mgr;
	}

	private String node(HkzlMgr mgr) {
		// A null node means no open task, which means the instruction's workflow has ended.
		return mgr.getWFTask() == null ? null : mgr.getWFTask().getC_NODE_CODE();
	}

	@Test
	public void confirmedInstructionIsReviewedAndApprovedOrReturned() throws Exception {
		ZhzlMgrService service = new ZhzlMgrService();
		assertEquals("Success", service.confirmHkzl(Arrays.asList(instruction(service, "M1"))));
		HkzlMgr m1 = instruction(service, "M1");
		assertEquals("901", m1.getFlowState());
		assertEquals("review", node(m1));

		// m1 is reloaded after each step because each node has its own task id. The first approval
		// moves review to approve at 902. The second ends the process at 903 with audit state 1.
		m1.setReviewResult(true);
		service.reviewHkzlOK(Arrays.asList(m1));
		m1 = instruction(service, "M1");
		assertEquals("902", m1.getFlowState());
		assertEquals("approve", node(m1));
		m1.setReviewResult(true);
		service.reviewHkzlOK(Arrays.asList(m1));
		m1 = instruction(service, "M1");
		assertEquals("903", m1.getFlowState());
		assertEquals(1, m1.getAuditState());
		assertEquals(null, node(m1));
		// the task hook closed the record of each task as it was completed
		assertEquals("0", UnifyPayDb.value(conn, "SELECT COUNT(*) FROM T_S_WF_TASK_INFO WHERE ENDDATE IS NULL"));

		// M2 takes the return path: a cause is set, and reviewHkzlFail ends the process at the
		// review node with state 904.
		service.confirmHkzl(Arrays.asList(instruction(service, "M2")));
		HkzlMgr m2 = instruction(service, "M2");
		m2.setReviewCause("金额不对");
		service.reviewHkzlFail(Arrays.asList(m2));
		m2 = instruction(service, "M2");
		assertEquals("904", m2.getFlowState());
		assertEquals(null, node(m2));
	}

	@Test
	public void generatedInstructionIsConfirmedIntoTheReview() throws Exception {
		// Gives portfolio P2 an auto rule for YYL_GLF and one checked settlement row of 100 on
		// 2026-12-11. The generator should turn that row into an AUTO instruction.
		UnifyPayDb.exec(conn, "INSERT INTO T_C_CP_AUTO (C_IDEN, C_PORT_CODE, C_PAY_TYPE, C_DV_ORD_TYPE, N_CHECK_STATE) VALUES ('1', 'P2', 'YYL_GLF', 'ZHZLLX_HK', 1)",
				"INSERT INTO T_D_AC_TRADE_SETT (C_IDEN, C_PORT_CODE, C_FEE_CODE, D_TRADE, N_MONEY_PAY, N_CHECK_STATE) VALUES ('1', 'P2', 'YYL_GLF', DATE '2026-12-11', 100, 1)");
		InputStream rules = getClass().getResourceAsStream("/META-INF/config/hkzl/hkzl.xml");
		AutoGenHkzlDao dao = new AutoGenHkzlDao(DbPoolFactory.getInstance().getPool(), new AutoGenHkzlSqlBuilder());
		// The DAO runs on its own connection with auto-commit off. Its rows are visible to the
		// later queries only after the commit, and the connection is then handed back.
		Connection work = dao.loadNewConnection();
		work.setAutoCommit(false);
		dao.init("P2", "YYL_GLF", java.sql.Date.valueOf("2026-12-11"), new JAXBProcessor().unmarshal(rules, null, Busness.class), work, null, null);
		dao.doOper();
		work.commit();
		dao.releaseConnection(work);
		rules.close();
		ZhzlMgrService service = new ZhzlMgrService();
		// value() returns one cell, so this expects exactly one AUTO instruction.
		String id = UnifyPayDb.value(conn, "SELECT C_IDEN FROM T_C_CM_MGR WHERE C_DATA_IDF = 'AUTO'");
		assertEquals("Success", service.confirmHkzl(Arrays.asList(instruction(service, id))));
		assertEquals("review", node(instruction(service, id)));
	}

	@Test
	public void aConfirmedBatchKeepsTheCreatorOfEachInstruction() throws Exception {
		// Giving each row a different creator checks that confirming a batch does not write one
		// user's code over the others.
		UnifyPayDb.exec(conn, "UPDATE T_C_CM_MGR SET C_CREATE_BY = CASE C_IDEN WHEN 'M1' THEN 'u1' ELSE 'u2' END");
		ZhzlMgrService service = new ZhzlMgrService();
		assertEquals("Success", service.confirmHkzl(Arrays.asList(instruction(service, "M1"), instruction(service, "M2"))));
		// LISTAGG ordered by C_IDEN gives one deterministic string of id, state and creator per
		// row.
		assertEquals("M1 901 u1, M2 901 u2", UnifyPayDb.value(conn, "SELECT LISTAGG(C_IDEN || ' ' || FLOWSTATE || ' ' || C_CREATE_BY, ', ')"
				+ " WITHIN GROUP (ORDER BY C_IDEN) FROM T_C_CM_MGR"));
	}

	@Test
	public void approvalSettingEndsTheWorkflowAfterTheReview() throws Exception {
		ZhzlMgrService service = new ZhzlMgrService();
		// M2's pay type YYL_TGF matches the SPMS_EJSP setting, so one approval at review ends its
		// workflow with no approve node, unlike M1.
		service.confirmHkzl(Arrays.asList(instruction(service, "M2")));
		HkzlMgr m2 = instruction(service, "M2");
		m2.setReviewResult(true);
		service.reviewHkzlOK(Arrays.asList(m2));
		assertEquals(null, node(instruction(service, "M2")));
	}

	@Test
	public void accountOpeningDocumentIsKeptWithItsOwnFieldsAndReviewed() throws Exception {
		// Grants post ZLFHG the function khzlMgr through role R1, so u1 on ZLFHG can see the
		// document's review task.
		UnifyPayDb.exec(conn, "INSERT INTO T_S_USER_RELA (C_USER_CODE, C_POST_CODE) VALUES ('u1', 'ZLFHG')",
				"INSERT INTO T_S_POST_RELA VALUES ('ZLFHG', 'R1', ' ')", "INSERT INTO T_S_ROLE_RELA VALUES ('R1', 'khzlMgr', 'C_FUN')");
		login("u1", "ZLFHG");
		KhzlMgrService service = new KhzlMgrService();
		KhzlMgr doc = new KhzlMgr();
		doc.setC_PORT_CODE("P1");
		doc.setC_DV_TYPE("COMMON_OPEN");
		doc.setC_DV_ORD_TYPE("KHZLLX_KH");
		doc.setC_LINK_MAN("赵经理");
		doc.setFlowState("900");
		doc.setC_URG_LEVEL("COMMON");
		// insert stores the document in T_C_OA_MGR, apart from the instructions, with its link man
		// and flow state.
		service.insert(Arrays.<BasePojo>asList(doc));
		assertEquals("赵经理 900", UnifyPayDb.value(conn, "SELECT C_LINK_MAN || ' ' || FLOWSTATE FROM T_C_OA_MGR"));

		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", KhzlMgr.class.getName());
		// The stored copy is confirmed rather than doc. settle then waits for the listener thread
		// before the state is read again.
		service.confirmKhzl(Arrays.asList((KhzlMgr) service.queryByCondition(para, null).getDataList().get(0)));
		settle();
		KhzlMgr confirmed = (KhzlMgr) service.queryByCondition(para, null).getDataList().get(0);
		assertEquals("901", confirmed.getFlowState());
		assertEquals("review", confirmed.getWFTask().getC_NODE_CODE());
		// the review is a task of the account-opening function, in the task list of its posts
		String today = DateUtil.getNow("yyyy-MM-dd");
		// The query spans the whole of today, and get(0) assumes the review is the only open task.
		WFTaskInfo task = (WFTaskInfo) YssServiceFactory.getInstance().createService(ITaskService.class)
				.getWFTaskInfosByDate(today + " 00:00:00", today + " 23:59:59").getDataList().get(0);
		assertEquals(confirmed.getId() + " review khzlMgr", task.getBusinessKeys() + " " + task.getC_NODE_CODE() + " " + task.getFunCode());

		// The ids come from the task list because the instruction helper only handles HkzlMgr.
		confirmed.setProcessId(task.getC_PROCESS_INST_CODE());
		confirmed.setTaskId(task.getC_TASK_CODE());
		confirmed.setReviewResult(true);
		service.reviewKhzlOK(Arrays.asList(confirmed));
		// the process keeps the document's flow state after the review and who started it
		Map<String, Object> vars = BPMService.getInstance().getProcessVars(task.getC_PROCESS_INST_CODE());
		assertEquals("902 u1", vars.get("flowState") + " " + vars.get("applyUserId"));
	}

	private static void login(String user, String post) {
		LoggingInfo info = new LoggingInfo();
		info.setLoggingUserCode(user);
		info.setLoggingPostCode(post);
		YssContextFactory.getInstance().setLocalLogInfo(info);
	}

	@Test
	public void reviewedInstructionIsInTheTaskListOfThePostsOfItsFunction() throws Exception {
		// u1 holds two posts, but only ZLFHG is granted zhzlMgr. T_S_USER supplies the name that
		// the task history shows as the modifier.
		UnifyPayDb.exec(conn, "INSERT INTO T_S_USER (C_USER_CODE, C_USER_NAME) VALUES ('u1', '复核员')",
				"INSERT INTO T_S_USER_RELA (C_USER_CODE, C_POST_CODE) VALUES ('u1', 'ZLFHG'), ('u1', 'ZLJBG')",
				"INSERT INTO T_S_POST_RELA VALUES ('ZLFHG', 'R1', ' ')", "INSERT INTO T_S_ROLE_RELA VALUES ('R1', 'zhzlMgr', 'C_FUN')");
		login("u1", "ZLFHG");
		ZhzlMgrService service = new ZhzlMgrService();
		service.confirmHkzl(Arrays.asList(instruction(service, "M1")));
		HkzlMgr m1 = instruction(service, "M1");
		m1.setReviewResult(true);
		service.reviewHkzlOK(Arrays.asList(m1));

		String today = DateUtil.getNow("yyyy-MM-dd");
		ITaskService tasks = YssServiceFactory.getInstance().createService(ITaskService.class);
		// After the review only the approve task is open, so exactly one task is listed for today.
		List<BasePojo> open = tasks.getWFTaskInfosByDate(today + " 00:00:00", today + " 23:59:59").getDataList();
		assertEquals(1, open.size());
		WFTaskInfo task = (WFTaskInfo) open.get(0);
		assertEquals("M1 approve zhzlMgr", task.getBusinessKeys() + " " + task.getC_NODE_CODE() + " " + task.getFunCode());
		List<String> done = new ArrayList<String>();
		for (TaskInfo t : task.getHisTasks()) {
			done.add(t.getC_NODE_CODE() + " " + t.getModifier());
		}
		// The history order is not asserted, so it is sorted before comparing. Confirm, review and
		// approve are each recorded under u1's name.
		Collections.sort(done);
		assertEquals(Arrays.asList("approve 复核员", "modify 复核员", "review 复核员"), done);
		// the instruction's review keeps no opinion in the task records (its cause is the task's comment)
		IWorkflowService workflow = YssServiceFactory.getInstance().createService(IWorkflowService.class);
		assertEquals(Arrays.asList("", "", ""), workflow.getOpinions(m1.getProcessId()));

		// On post ZLJBG, which has no function grant, the same user sees no tasks. The list
		// therefore depends on the post of the login.
		login("u1", "ZLJBG");
		assertEquals(0, tasks.getWFTaskInfosByDate(today + " 00:00:00", today + " 23:59:59").getDataList().size());
	}

	@Test
	public void aNodeIsOpenWhenItsRightListsOneOfTheLoggedInPosts() throws Exception {
		// Node rights are comma lists of posts: review allows ZLFHG and ZLSPG, approve only ZLSPG,
		// and modify ZLJBG.
		UnifyPayDb.exec(conn, "INSERT INTO T_S_WF_NODE_DETAILS (C_PROCESS_CODE, C_NODE_CODE, C_NODE_RIGHT) VALUES ('process_transfer', 'review', 'ZLFHG,ZLSPG'),"
				+ " ('process_transfer', 'approve', 'ZLSPG'), ('process_transfer', 'modify', 'ZLJBG')");
		// The login post is itself a comma list. A node counts when it shares at least one post
		// with that list, so approve is left out.
		login("u1", "ZLFHG,ZLJBG");
		List<String> nodes = new NodeDetailDao(DbPoolFactory.getInstance().getPool(), new NodeDetailSqlBuilder())
				.getAllProcessNodesWithRight("process_transfer");
		// Sorted because the DAO's order is not part of the check.
		Collections.sort(nodes);
		assertEquals(Arrays.asList("modify", "review"), nodes);
	}
}
