/*
 * Exercises payment-platform services against H2 through a connection opened in setUp. setUp
 * points YSS_HOME at a new temporary folder, runs the schema script, and seeds portfolio P1 with
 * banks, fund accounts, fax contacts, templates and one unsent payment instruction, M1. It then
 * starts the workflow engine, which tearDown closes. Each test adds its own rows, calls a service
 * directly, and checks the return value, rows read back through conn, or files written under the
 * temporary home's YSS_APP folder. Some tests lock a row on conn with autocommit off so that a
 * service's statement on another session cannot run, and roll back in finally to release the lock.
 */
package com.brabelor.uco.transfer.unifypay;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.fax.faxfilemgr.impl.FaxFilesMgrService;
import com.brabelor.uco.transfer.unifypay.fax.faxnumbermgr.service.impl.FaxService;
import com.brabelor.uco.transfer.unifypay.faxsend.pojo.FaxSend;
import com.brabelor.uco.transfer.unifypay.faxsend.service.impl.EastFaxService;
import com.brabelor.uco.transfer.unifypay.mgr.bs.service.BsMgrService;
import com.brabelor.uco.transfer.unifypay.mgr.db.service.impl.TransferService;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.service.impl.FundBeginService;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.service.impl.ZhzlMgrService;
import com.brabelor.uco.transfer.unifypay.mgr.remind.CmdRemindService;
import com.brabelor.uco.transfer.unifypay.mgr.webservice.impl.CmdWebService;
import com.brabelor.uco.transfer.unifypay.para.exefund.pojo.ExeFundQuery;
import com.brabelor.uco.transfer.unifypay.para.exefund.service.impl.ExeFundService;
import com.brabelor.uco.transfer.unifypay.para.faxset.pojo.FaxSet;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;
import com.brabelor.uco.transfer.unifypay.para.fundacc.service.impl.FundAccUnifyPayService;
import com.brabelor.uco.transfer.unifypay.report.orderreport.pojo.OrderReport;
import com.brabelor.uco.transfer.unifypay.report.orderreport.dao.OrderReportDao;
import com.brabelor.uco.transfer.unifypay.report.fundtrade.service.impl.FundTradeService;
import com.brabelor.uco.transfer.unifypay.support.pojo.Fax;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.JDBTData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.service.impl.HtPushDataHandler;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.dao.DepositsDao;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.pojo.DepositsRecord;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.dao.BondTradeDao;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.pojo.BondTradeRecord;
import com.brabelor.uco.transfer.unifypay.zhcx.accbalance.pojo.AccBalance;
import com.brabelor.uco.transfer.unifypay.zhcx.accbalance.service.impl.ZhcxYeMgrService;
import com.brabelor.uco.workflow.wf.bpm.service.BPMService;
import com.brabelor.uco.workflow.wf.bpm.service.DbPoolDataSource;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs of the payment platform that need no workflow engine, on H2. */
public class PaymentJobsTest {
	/**
	 * Each test gets a new folder, which is removed after it, so files written by one test are not
	 * seen by the next.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	/**
	 * The test's own session. Tests read results through it and, with autocommit off, hold row
	 * locks on it against the services' sessions.
	 */
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		// Set before any service runs, since the file helper and the checks below look for written
		// files under this folder's YSS_APP.
		System.setProperty("YSS_HOME", home.getRoot().getPath());
		conn = UnifyPayDb.open("unifypay_jobs");
		// Fax contacts hang on banks through T_P_BI_ORG_RELA: ICBC to A1, CMB to A2, HX to A3. A1
		// has a general number 1111 with extension 01, and a number 2222 only for P1 with pay type
		// YYL_GLF. M1 is an unsent automatic instruction of 1000.5 with C_OPEN_ACC_NO 6222 and
		// C_OPEN_ACC_NO_I 6221, pay type YYL_GLF and flow state 900. FA3 belongs to no portfolio
		// but to holder HX.
		UnifyPayDb.exec(conn, "RUNSCRIPT FROM 'classpath:/schema/031_brabelor.sql' CHARSET 'UTF-8'",
				"CREATE TABLE T_P_AB_PORT (C_PORT_CODE VARCHAR2(50), C_PORT_NAME VARCHAR2(200), C_PORT_NAME_ST VARCHAR2(200), C_ASS_CODE VARCHAR2(50), N_CHECK_STATE NUMBER(3))",
				"INSERT INTO T_P_AB_PORT VALUES ('P1', '一号基金', '一号', 'AU1', 1)",
				"INSERT INTO T_P_BI_ORG (C_IDEN, C_ORG_CODE, C_ORG_NAME, N_CHECK_STATE) VALUES ('1', 'ICBC', '工行', 1), ('2', 'CMB', '招行', 1), ('3', 'HX', '华夏基金', 1)",
				"INSERT INTO T_C_CP_FUND_ACC (C_IDEN, C_PORT_CODE, C_OPEN_ACC_NO, C_OPEN_ACC_NAME, C_ORG_CODE, C_HOLDER, C_ACCOUNT_TYPE, N_CHECK_STATE) VALUES"
						+ " ('FA1', 'P1', '6221', '托管户', 'ICBC', NULL, 'CPZH_TGH', 1), ('FA2', 'P1', '6222', '收款户', 'CMB', NULL, NULL, 1),"
						+ " ('FA3', NULL, '6223', '申购款户', 'ICBC', 'HX', NULL, 1)",
				"INSERT INTO T_P_BI_ORG_RELA VALUES ('1', 'ICBC', 'A1', 'fax'), ('2', 'CMB', 'A2', 'fax'), ('3', 'HX', 'A3', 'fax')",
				"INSERT INTO T_P_BI_FAX (C_IDEN, C_PORT_CODE, C_PAY_TYPE, C_ASSIST_CODE, C_ASSIST_NAME, C_FAX, C_FAX_EXT, C_PHONE, N_CHECK_STATE) VALUES"
						+ " ('1', NULL, NULL, 'A1', '张', '1111', '01', '138', 1), ('2', 'P1', 'YYL_GLF', 'A1', '李', '2222', NULL, '139', 1),"
						+ " ('3', NULL, NULL, 'A2', '王', '3333', NULL, NULL, 1), ('4', NULL, 'CWSS_SGSQ', 'A3', 'TA', '4444', NULL, NULL, 1)",
				"INSERT INTO T_C_CM_MGR (C_IDEN, C_PORT_CODE, N_ORD_NUM, D_ORD, D_PAY, N_ORD_MONEY, C_OPEN_ACC_NO, C_OPEN_ACC_NO_I, C_USAGE, C_DV_ORD_TYPE,"
						+ " C_PAY_TYPE, C_DV_SEND_STATE, FLOWSTATE, C_DATA_IDF) VALUES ('M1', 'P1', '7', DATE '2026-12-12', DATE '2026-12-12', 1000.5,"
						+ " '6222', '6221', '管理费', 'ZHZLLX_HK', 'YYL_GLF', 'UNSEND', '900', 'AUTO_MADE')",
				"INSERT INTO T_C_CP_TPL (C_IDEN, C_TPL_CODE, C_TPL_NAME, C_DV_TPL_TYPE, N_CHECK_STATE) VALUES ('T1', 'SZT', '深证通划款', 'TEMP_ZL_SZT', 1),"
						+ " ('T2', 'WORD', '划款指令', 'TEMP_ZL', 1), ('T3', 'INFO_ER_ZL_ZH_YE', '余额查询', 'INFO', 1)",
				"INSERT INTO T_C_CP_TPL_RELA (C_IDEN, C_PORT_CODE, C_DV_TPL_TYPE, C_TPL_CODE, C_PAY_TYPE, C_OPEN_ACC_NO_I, N_CHECK_STATE) VALUES"
						+ " ('R1', 'P1', 'TEMP_ZL_SZT', 'SZT', 'YYL_GLF', '6221', 1), ('R2', 'P1', 'TEMP_ZL', 'WORD', 'YYL_GLF', '6221', 1)",
				"INSERT INTO T_C_CP_TPL_TBCELL (C_IDEN, C_TPL_CODE, N_ROW_NUM, N_COL_NUM, C_CELL_CONTENT, C_CELL_TAG, C_NUM_FORMAT) VALUES"
						+ " ('C1', 'SZT', 0, 0, 'N_ORD_MONEY', 'JE', '0.00'), ('C2', 'WORD', 0, 0, 'C_USAGE', NULL, NULL),"
						+ " ('C3', 'INFO_ER_ZL_ZH_YE', 0, 0, 'C_OPEN_ACC_NO', 'ZH', NULL), ('C4', 'INFO_ER_ZL_ZH_YE', 0, 1, 'D_START_DATE', 'RQ', NULL)");
		BPMService.initEngine(new DbPoolDataSource());
	}

	@After
	public void tearDown() {
		// Closing after each test lets the next setUp start the engine again.
		BPMService.closeEngine();
	}

	/**
	 * Lists instructions through the service, naming the pojo class in dataClass and passing no
	 * page, and returns the first row. While M1 is the only instruction, that row is M1.
	 */
	private static HkzlMgr instruction(ZhzlMgrService service) {
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", HkzlMgr.class.getName());
		return (HkzlMgr) service.queryByCondition(para, null).getDataList().get(0);
	}

	/**
	 * Reads a written file as UTF-8 text, taking the path relative to the home's YSS_APP folder.
	 */
	private String file(String path) throws Exception {
		return new String(Files.readAllBytes(new File(home.getRoot(), "YSS_APP/" + path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void instructionShowsTheFaxContactsAndIsSentAsItsSztFileAndWord() throws Exception {
		ZhzlMgrService service = new ZhzlMgrService();
		HkzlMgr m1 = instruction(service);
		// 3333 is the number of A2, the contact of CMB, where account 6222 is held. 2222 is A1's
		// number for P1 and YYL_GLF, expected over A1's general 1111.
		assertEquals("3333", m1.getC_FAX_NO_FUND());
		assertEquals("2222", m1.getC_FAX_NO_BANK());
		assertEquals("李 139", m1.getC_ASSIST_NAME() + " " + m1.getC_PHONE());

		List<String> files = service.getXmlFiles(Arrays.asList(m1));
		// Each entry is a #-separated string whose third part is the written file's path under
		// YSS_APP. The money 1000.5 appears as 1000.50 through the template cell's 0.00 format.
		String[] entry = files.get(0).split("#");
		assertTrue(file(entry[2]).contains("<JE>1000.50</JE>"));
		// Sending answers each entry with #Success appended, and the instruction's send way is
		// then recorded as ZL_SZT.
		assertEquals(files.get(0) + "#Success", service.sendSZT(files).get(0));
		assertEquals("ZL_SZT", UnifyPayDb.value(conn, "SELECT C_DV_SEND_WAY FROM T_C_CM_MGR"));
		// The Word output's path is expected under transfer/word/.
		assertTrue(service.generateWord(Arrays.asList(m1)).get(0).startsWith("transfer/word/"));
	}

	@Test
	public void sentInstructionIsVoidedByAStopInstructionOfItsOwn() throws Exception {
		// M1 is marked sent and moved to flow state 903 before it is voided.
		UnifyPayDb.exec(conn, "UPDATE T_C_CM_MGR SET FLOWSTATE = '903', C_DV_SEND_STATE = 'SEND'");
		ZhzlMgrService service = new ZhzlMgrService();
		assertEquals("Success", service.invaildHkzl(Arrays.asList(instruction(service))));
		// Voiding is expected to leave M1 sent in state 908 and add an unsent ZHZLLX_ZF
		// instruction in state 903, whose C_IDEN_SUB points back to M1. LISTAGG orders the two
		// rows by type so the text is fixed.
		assertEquals("ZHZLLX_HK 908 SEND -, ZHZLLX_ZF 903 UNSEND M1", UnifyPayDb.value(conn, "SELECT LISTAGG(C_DV_ORD_TYPE || ' ' || FLOWSTATE"
				+ " || ' ' || C_DV_SEND_STATE || ' ' || NVL(C_IDEN_SUB, '-'), ', ') WITHIN GROUP (ORDER BY C_DV_ORD_TYPE) FROM T_C_CM_MGR"));
	}

	@Test
	public void sentPaymentsOfOneKindAreAllSettledByTheirBankRecords() throws Exception {
		// M2 copies M1 under another id and number. The bank records W1 and W2 carry the same
		// accounts, amount and day, one for each sent payment.
		UnifyPayDb.exec(conn, "UPDATE T_C_CM_MGR SET FLOWSTATE = '903', C_DV_SEND_STATE = 'SEND'",
				"INSERT INTO T_C_CM_MGR (C_IDEN, C_PORT_CODE, N_ORD_NUM, D_ORD, D_PAY, N_ORD_MONEY, C_OPEN_ACC_NO, C_OPEN_ACC_NO_I, C_USAGE, C_DV_ORD_TYPE,"
						+ " C_PAY_TYPE, C_DV_SEND_STATE, FLOWSTATE, C_DATA_IDF) SELECT 'M2', C_PORT_CODE, '8', D_ORD, D_PAY, N_ORD_MONEY, C_OPEN_ACC_NO,"
						+ " C_OPEN_ACC_NO_I, C_USAGE, C_DV_ORD_TYPE, C_PAY_TYPE, C_DV_SEND_STATE, FLOWSTATE, C_DATA_IDF FROM T_C_CM_MGR WHERE C_IDEN = 'M1'",
				"INSERT INTO T_C_CP_ACCWATER (C_IDEN, C_PORT_CODE, C_ACC_NO, C_OPP_ACC_NO, N_CREDIT, D_T_DATE) VALUES"
						+ " ('W1', 'P1', '6221', '6222', 1000.5, DATE '2026-12-12'), ('W2', 'P1', '6221', '6222', 1000.5, DATE '2026-12-12')");
		// The returned row is not used; only the states left in the table are checked.
		instruction(new ZhzlMgrService());
		// the list query matches the two sent payments against the two bank records
		assertEquals("M1 906, M2 906", UnifyPayDb.value(conn, "SELECT LISTAGG(C_IDEN || ' ' || FLOWSTATE, ', ') WITHIN GROUP (ORDER BY C_IDEN) FROM T_C_CM_MGR"));
	}

	@Test
	public void aMemoIsKeptOnceInTheHistoryOfItsType() throws Exception {
		ZhzlMgrService service = new ZhzlMgrService();
		// The same memo is given twice, so three calls are expected to leave two rows of type BZ.
		for (String memo : new String[] {"管理费", "管理费", "托管费"}) {
			service.insertHisMemo("P1", "YYL_GLF", "BZ", memo);
		}
		assertEquals("2", UnifyPayDb.value(conn, "SELECT COUNT(*) FROM T_C_CP_MEMO_HISTORY WHERE C_DV_TYPE = 'BZ'"));
	}

	@Test
	public void pushedOrderIsTakenInAndItsStateAnswered() throws Exception {
		// The order names account 6299, which the seed lacks, together with its name and bank.
		String order = "<OUT><FILE_TYPE>1241</FILE_TYPE><FUND_ID>P1</FUND_ID><SERIAL_NO>SN1</SERIAL_NO><OUT_DEPT_ACCN>6221</OUT_DEPT_ACCN>"
				+ "<OUT_DEPT_ACCT_NAME>托管户</OUT_DEPT_ACCT_NAME><OUT_ACNT_BANK>工行</OUT_ACNT_BANK><IN_DEPT_ACCN>6299</IN_DEPT_ACCN>"
				+ "<IN_DEPT_ACCT_NAME>新户</IN_DEPT_ACCT_NAME><IN_ACNT_BANK>中行</IN_ACNT_BANK><TRADE_DATE>20261212</TRADE_DATE><PY_AMT>3</PY_AMT></OUT>";
		// Taking the order in answers "0". The stored row gets P1's portfolio name and the money
		// 3, and 6299 is added as a fund account under the name given in the order.
		assertEquals("0", new BsMgrService().receiveOrder(order));
		assertEquals("一号基金 3", UnifyPayDb.value(conn, "SELECT C_PORT_NAME_I || ' ' || N_MONEY FROM T_D_OD_HKSY WHERE C_SERIAL_NO = 'SN1'"));
		assertEquals("新户", UnifyPayDb.value(conn, "SELECT C_OPEN_ACC_NAME FROM T_C_CP_FUND_ACC WHERE C_OPEN_ACC_NO = '6299'"));
		String query = "<IN><FILE_TYPE>1261</FILE_TYPE><FUND_ID>P1</FUND_ID><REPORT_TYPE>01</REPORT_TYPE><BEGIN_DATE>20261212</BEGIN_DATE>"
				+ "<SERIAL_NO>%s</SERIAL_NO></IN>";
		// The status query for the known serial SN1 answers RESULT 1, and for SN9, which was never
		// pushed, RESULT 0.
		assertTrue(new CmdWebService().response(String.format(query, "SN1")).contains("<RESULT>1</RESULT>"));
		assertTrue(new CmdWebService().response(String.format(query, "SN9")).contains("<RESULT>0</RESULT>"));
	}

	@Test
	public void fundSubscriptionBecomesAnInstructionToTheFundCompany() throws Exception {
		UnifyPayDb.exec(conn,
				"INSERT INTO T_P_SV_SEC_BASE (C_IDEN, C_SEC_CODE, C_SEC_NAME, C_SEC_MKT_CODE, C_ORG_CODE, N_CHECK_STATE) VALUES ('1', '000001', '成长', '000001', 'HX', 1)",
				"INSERT INTO T_C_CP_MEMO (C_IDEN, C_PAY_TYPE, C_DV_TYPE, C_CENTENT, N_CHECK_STATE) VALUES ('1', 'CWSS_SGSQ', 'YT', '申购款', 1)",
				"INSERT INTO T_D_OD_TRADE_SALE (C_IDEN, C_PORT_CODE, C_ASUNIT_CODE, C_FUND_CODE, C_FUND_NAME, C_DV_TRD_TYPE, D_TRADE, N_MONEY, N_CHECK_STATE)"
						+ " VALUES ('T1', 'P1', 'AU1', '000001', '成长', 'CWSS_SGSQ', DATE '2026-12-12', 500, 1)");
		// The expected account 6223 is FA3, the one held by HX, the organisation of fund 000001.
		// The usage is the YT memo of CWSS_SGSQ followed by the fund's code and name.
		HkzlMgr mgr = new FundBeginService().GetMgrById("T1");
		assertEquals("申购款 000001 成长", mgr.getC_USAGE());
		assertEquals("6223", mgr.getC_OPEN_ACC_NO());
		// The fund-side function returns 4444, A3's number for CWSS_SGSQ. The bank-side function
		// returns A1's general number joined to its extension 01 by a space.
		assertEquals("4444", UnifyPayDb.value(conn, "SELECT F_GETFAX_FUND_FUNDBEGIN('000001', 'CWSS_SGSQ')"));
		assertEquals("1111 01", UnifyPayDb.value(conn, "SELECT F_GETFAX_BANK_FUNDBEGIN('AU1', 'X', 1, NULL)"));
	}

	@Test
	public void balancesAreListedByAccountAndQueriedOverSzt() throws Exception {
		// A single balance of 50 for account 6221 on the search day.
		UnifyPayDb.exec(conn, "INSERT INTO T_C_CP_ACCBALANCE (C_IDEN, C_PORT_CODE, C_ACC_NO, D_T_DATE, N_BALANCE, N_CHECK_STATE) VALUES ('1', 'P1', '6221', DATE '2026-12-11', 50, 1)");
		ZhcxYeMgrService service = new ZhcxYeMgrService();
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", AccBalance.class.getName());
		// The balance list shows the row's account number, 6221.
		assertEquals("6221", ((AccBalance) service.queryByCondition(para, null).getDataList().get(0)).getC_OPEN_ACC_NO());

		para.clear();
		para.put("ARRAY_C_PORT_CODE", "P1");
		para.put("searchdate", "2026-12-11");
		// Sending over SZT for P1 on the search day answers Success.
		assertEquals("Success", service.sendSzt(para));
		File[] sent = new File(home.getRoot(), "YSS_APP/outbox/szt").listFiles();
		// Two files are expected in outbox/szt. Only the first is read, for the search day in its
		// RQ cell.
		assertEquals(2, sent.length);
		assertTrue(new String(Files.readAllBytes(sent[0].toPath()), StandardCharsets.UTF_8).contains("<RQ>2026-12-11</RQ>"));
	}

	@Test
	public void orderReportListsTheAccountOpeningDocumentsAndRemindersCountNewShares() throws Exception {
		// T_D_AC_TRADE_DEP is created with only two columns. One sent opening document and one IPO
		// row of P1 are added for the report and the reminder.
		UnifyPayDb.exec(conn, "CREATE TABLE T_D_AC_TRADE_DEP (C_IDEN VARCHAR2(50), C_DV_TYPE_SUB VARCHAR2(100))",
				"INSERT INTO T_C_OA_MGR (C_IDEN, C_PORT_CODE, C_DV_TYPE, D_ORD, C_DV_SEND_STATE) VALUES ('1', 'P1', 'COMMON_OPEN', DATE '2026-12-12', 'SEND')",
				"INSERT INTO T_D_AC_TRADE_IPO (C_IDEN, C_PORT_CODE, C_SEC_VAR_CODE, C_MKT_CODE, C_DT_CODE, N_CHECK_STATE) VALUES ('1', 'P1', 'GP_GP', 'XSHG', 'XGSG_SQ', 1)");
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", OrderReport.class.getName());
		para.put("D_ORD_START", "2026-12-01");
		para.put("D_ORD_END", "2026-12-31");
		PageInation page = new PageInation();
		page.setCurrPage(1);
		page.setPageSize(10);
		// The DAO gets the pool and no SQL builder. Within the month's range, the first row is
		// expected to be the opening document, shown as REP_KH with its type COMMON_OPEN.
		OrderReport report = (OrderReport) new OrderReportDao(DbPoolFactory.getInstance().getPool(), null).queryDataByCondition(para, page).get(0);
		assertEquals("REP_KH COMMON_OPEN", report.getC_DV_ORD_TYPE() + " " + report.getC_HK_TYPE());
		// The first reminder is expected to start with the new-share text and the count 1 between
		// carets, matching the single IPO row seeded.
		assertTrue(new CmdRemindService().getRemindInfos().get(0).startsWith("新股的业务^1^"));
	}

	@Test
	public void instructionNumbersCountUpWithinTheYear() throws Exception {
		ZhzlMgrService service = new ZhzlMgrService();
		List<String> numbers = new ArrayList<String>();
		// The first two days fall in one year and the third in the next. The expected numbers 1,
		// 2, 1 show the count restarting with the new year.
		for (String day : new String[] {"2026-05-17", "2026-11-02", "2027-01-05"}) {
			HashMap<String, Object> para = new HashMap<String, Object>();
			para.put("D_ORD", day);
			numbers.add(service.getOrdNum(para));
		}
		assertEquals("[1, 2, 1]", numbers.toString());
	}

	@Test
	public void accountsAreFoundByTheAgeOfTheirHandMadeInstructions() throws Exception {
		// H1 was made nine days ago with 6222 as its account and a dashed time stamp. H2 was made
		// one day ago with 6223 as its inward account and a compact stamp.
		UnifyPayDb.exec(conn, "INSERT INTO T_C_CM_MGR (C_IDEN, C_OPEN_ACC_NO, C_OPEN_ACC_NO_I, C_DATA_IDF, N_CHECK_STATE, C_CREATE_TIME) VALUES"
				+ " ('H1', '6222', 'X', 'HAND_MADE', 1, TO_CHAR(SYSDATE - 9, 'YYYY-MM-DD HH24:MI:SS')), ('H2', 'Y', '6223', 'HAND_MADE', 1, TO_CHAR(SYSDATE - 1, 'YYYYMMDD HH24:MI:SS'))");
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", FundAcc.class.getName());
		// Both day limits are 5, and only 6222, the account of the nine-day-old instruction, is
		// expected back.
		para.put("N_DAYS1", 5);
		para.put("N_DAYS2", 5);
		List<String> accounts = new ArrayList<String>();
		for (BasePojo acc : new FundAccUnifyPayService().queryByCondition(para).getDataList()) {
			accounts.add(((FundAcc) acc).getC_OPEN_ACC_NO());
		}
		assertEquals("[6222]", accounts.toString());
	}

	@Test
	public void reviewedInstructionsGoByTheirPortfoliosSendWayAndTheCustodiansBusinessTypes() throws Exception {
		// ICBC_SH is a branch whose C_ORG_CODE_P is ICBC, and FA1 (account 6221) is moved to it.
		// M2 has pay type YYL_TGF, which has a fax send way for P1 but no business type mapping;
		// only YYL_GLF is mapped, for ICBC.
		UnifyPayDb.exec(conn, "INSERT INTO T_P_BI_ORG (C_IDEN, C_ORG_CODE, C_ORG_NAME, C_ORG_CODE_P, N_CHECK_STATE) VALUES ('4', 'ICBC_SH', '工行上海分行', 'ICBC', 1)",
				"UPDATE T_C_CP_FUND_ACC SET C_ORG_CODE = 'ICBC_SH' WHERE C_IDEN = 'FA1'",
				"INSERT INTO T_C_CM_MGR (C_IDEN, C_PORT_CODE, C_PAY_TYPE, C_DV_ORD_TYPE) VALUES ('M2', 'P1', 'YYL_TGF', 'ZHZLLX_HK')",
				"INSERT INTO T_C_CP_BUSTYPE_RELA (C_IDEN, C_HK_CODE, C_BANK, C_BUS_TYPE) VALUES ('1', 'YYL_GLF', 'ICBC', '费用')",
				"INSERT INTO T_S_ZL_SEND_WAY (C_PORT_CODE, C_PAY_TYPE, C_DATA_TYPE, C_DV_SEND_WAY) VALUES ('P1', 'YYL_TGF', 'ZHZL', 'ZL_FAXSEND')");
		ZhzlMgrService service = new ZhzlMgrService();
		// The result pairs M2 with fax and M1 with szt, then holds an email entry and an empty
		// one, as the list's toString shows.
		assertEquals("[M2,fax, M1,szt, email, ]", service.checkWayOfSendAuto(Arrays.asList("M1", "M2")).toString());
		// The message names M2's pay type and ICBC, the head bank of the branch, as lacking a
		// business type mapping.
		assertEquals("【托管费划款】款项类型未设置机构【工行】的业务类型映射\n请到业务类型映射中设置好后再发送!", service.checkHkTypeMapped("M1,M2"));
		// The head bank comes back as code and name, each followed by a comma.
		assertEquals("ICBC,工行,", service.getHeadBankByCode("ICBC_SH"));
	}

	@Test
	public void pushedTradeBecomesAnInstructionThatTheBrokerAsksToInvalidate() throws Exception {
		// A complete trade with serial FB1 for P1, with all its rate and fee fields and receiving
		// account 6222.
		String trade = "<PAYMENT><FILE_TYPE>1241</FILE_TYPE><DATE>20261212</DATE><RECORD><ZHBM>P1</ZHBM><YWBH>XT1</YWBH><JXLL>0.05</JXLL>"
				+ "<JYLB>RG</JYLB><YWRQ>20261212</YWRQ><DQRQ>20271212</DQRQ><JXKSRQ>20261212</JXKSRQ><TZJE>800</TZJE><CJSL>800</CJSL><SY>0</SY>"
				+ "<JYFY>0</JYFY><FL>0</FL><RKZH>6222</RKZH><RKZHMC>收款户</RKZHMC><RKZHKHH>招行</RKZHKHH><ZLLSH>FB1</ZLLSH></RECORD></PAYMENT>";
		String invalid = "<PAYMENT><FILE_TYPE>ZLZF_1341</FILE_TYPE><RECORD><DATAFROM>HT_FB</DATAFROM><ZLLSH>%s</ZLLSH></RECORD></PAYMENT>";
		HtPushDataHandler handler = new HtPushDataHandler();
		// Taking it in answers RESULTCODE 0 and stores one trade row in T_D_OD_UNSTD_TRADE.
		assertTrue(handler.receivePushData(trade).contains("<RESULTCODE>0</RESULTCODE>"));
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", HkzlMgr.class.getName());
		para.put("C_SERIAL_NO", "FB1");
		// Both data IDFs go comma-separated under one ARRAY_ key.
		para.put("ARRAY_C_DATA_IDF", "FB,SZJZ_DATA");
		List<BasePojo> made = new ZhzlMgrService().queryByCondition(para, null).getDataList();
		// Exactly one instruction is expected for FB1, with pay type JJJY_FBBUY and flow state
		// 900.
		assertEquals("1 JJJY_FBBUY 900", made.size() + " " + ((HkzlMgr) made.get(0)).getC_PAY_TYPE() + " " + ((HkzlMgr) made.get(0)).getFlowState());

		// Invalidating an unknown serial answers with the not-found text and leaves the one stored
		// trade row.
		assertTrue(handler.receiveInvalidFBZL(String.format(invalid, "FB9")).contains("此指令流水不存在"));
		assertEquals("1", UnifyPayDb.value(conn, "SELECT COUNT(*) FROM T_D_OD_UNSTD_TRADE"));
		// Once FB1's instruction is in state 906, the invalidation answers with the
		// already-handled text, and the stored trade row is expected to be gone.
		UnifyPayDb.exec(conn, "UPDATE T_C_CM_MGR SET FLOWSTATE = '906' WHERE C_SERIAL_NO = 'FB1'");
		assertTrue(handler.receiveInvalidFBZL(String.format(invalid, "FB1")).contains("此指令银行已处理"));
		assertEquals("0", UnifyPayDb.value(conn, "SELECT COUNT(*) FROM T_D_OD_UNSTD_TRADE"));
	}

	@Test
	public void pushedTradeWithoutRateOrFeesIsTakenInAndReportedInProcessUntilSent() throws Exception {
		// This trade omits JXLL, CJSL, SY, JYFY and FL.
		String trade = "<PAYMENT><FILE_TYPE>1241</FILE_TYPE><DATE>20261212</DATE><RECORD><ZHBM>P1</ZHBM><YWBH>XT2</YWBH><JYLB>RG</JYLB>"
				+ "<YWRQ>20261212</YWRQ><DQRQ>20271212</DQRQ><JXKSRQ>20261212</JXKSRQ><TZJE>800</TZJE><RKZH>6222</RKZH><RKZHMC>收款户</RKZHMC>"
				+ "<RKZHKHH>招行</RKZHKHH><ZLLSH>FB2</ZLLSH></RECORD></PAYMENT>";
		HtPushDataHandler handler = new HtPushDataHandler();
		assertTrue(handler.receivePushData(trade).contains("<RESULTCODE>0</RESULTCODE>"));
		// The trade row is kept with its TZJE of 800 and JYFY left null.
		assertEquals("1", UnifyPayDb.value(conn, "SELECT COUNT(*) FROM T_D_OD_UNSTD_TRADE WHERE TZJE = 800 AND JYFY IS NULL"));

		UnifyPayDb.exec(conn, "UPDATE T_C_CM_MGR SET FLOWSTATE = '903' WHERE C_SERIAL_NO = 'FB2'");
		String query = "<PAYMENT><FILE_TYPE>1261</FILE_TYPE><DATE>20261212</DATE><RECORD><DATAFROM>HT_FB</DATAFROM><ZLLSH>FB2</ZLLSH></RECORD></PAYMENT>";
		// With the instruction at flow state 903, the status query is expected to answer
		// RESULTCODE 902.
		assertTrue(handler.queryUnstandardTradeStatus(query).contains("<RESULTCODE>902</RESULTCODE>"));
	}

	@Test
	public void pushedTradeWithADocumentCallsTheContentSystemUnderCallIdsOfItsSequence() throws Exception {
		// The content system's settings are copied from the stubs module by a path relative to the
		// working directory, so the test must run from its module's folder.
		File config = new File(home.getRoot(), "YSS_APP/transfer/HTSCCEConfig.xml");
		config.getParentFile().mkdirs();
		Files.copy(new File("../stubs/server/src/main/runtime/YSS_APP/transfer/HTSCCEConfig.xml").toPath(), config.toPath());
		// The record carries documentId D1 and has no YWBH, JYLB or account fields.
		new HtPushDataHandler().receivePushData("<PAYMENT><FILE_TYPE>1241</FILE_TYPE><RECORD><ZHBM>P1</ZHBM><JXLL>0</JXLL><YWRQ>20261212</YWRQ>"
				+ "<DQRQ>20271212</DQRQ><JXKSRQ>20261212</JXKSRQ><TZJE>800</TZJE><CJSL>800</CJSL><SY>0</SY><JYFY>0</JYFY><FL>0</FL>"
				+ "<ZLLSH>FB2</ZLLSH><documentId>D1</documentId></RECORD></PAYMENT>");
		// the login's call id is drawn before the content system (not here) is asked
		assertTrue(Long.parseLong(UnifyPayDb.value(conn, "SELECT BASE_VALUE FROM INFORMATION_SCHEMA.SEQUENCES WHERE SEQUENCE_NAME = 'SEQU_C_CM_CALL_ID'")) > 1);
	}

	@Test
	public void sealedFaxesReachTheShareWithAnEpiOfTheirOwnAndAreNumberedPerReceiver() throws Exception {
		// the send strips the file store's leading slash (a Windows form), so the home is given relative
		System.setProperty("YSS_HOME", new File("").getAbsoluteFile().toPath().relativize(home.getRoot().toPath()).toString());
		// An enabled EASTFAX server whose share path, faxhost/share, is expected to appear under
		// outbox/smb in the home.
		UnifyPayDb.exec(conn, "INSERT INTO T_C_CP_FAX (C_IDEN, C_DV_SEND_TYPE, C_DV_STATE, C_SERVER_PATH, C_SERVER_USER, C_SERVER_PWD)"
				+ " VALUES ('F1', 'EASTFAX', 'ENABLED', 'faxhost/share', 'u', 'p')");
		// The seal file is named after the function code zhzlMgr that each fax carries.
		File seal = new File(home.getRoot(), "YSS_APP/public_file_storage/electronic_seal/zhzlMgr.png");
		seal.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", seal);
		File pdfs = new File(home.getRoot(), "YSS_APP/file/updowntemp");
		pdfs.mkdirs();
		List<FaxSend> faxes = new ArrayList<FaxSend>();
		// Two receivers, A and B, each with a one-page PDF under file/updowntemp and a fax number
		// of 010 followed by the receiver's name.
		for (String name : new String[] { "A", "B" }) {
			Document pdf = new Document();
			PdfWriter.getInstance(pdf, new FileOutputStream(new File(pdfs, name + ".pdf")));
			pdf.open();
			pdf.add(new Paragraph(name));
			pdf.close();
			FaxSend fax = new FaxSend();
			fax.setC_FUN_CODE("zhzlMgr");
			fax.setC_RECEIVER(name);
			fax.setC_FAX_NO("010" + name);
			fax.setC_PORT_CODE("P1");
			fax.setC_SUBJECT("划款");
			fax.setC_USER_CODE("admin");
			// The file path is relative to YSS_APP, where the PDFs were written.
			fax.setC_FILES("file/updowntemp/" + name + ".pdf");
			faxes.add(fax);
		}
		// outside OSGi the fax setting's pojo, named by its simple name FaxSet, is found through the service's bundle
		final Bundle bundle = (Bundle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Bundle.class }, (p, m, a) ->
				"loadClass".equals(m.getName()) ? Class.forName((String) a[0]) : "findEntries".equals(m.getName())
						? Collections.enumeration(Arrays.asList(new URL("file:/" + FaxSet.class.getName().replace('.', '/') + ".class"))) : null);
		// The bundle proxy answers loadClass with Class.forName, and findEntries with one URL
		// ending in FaxSet's class path; it answers every other method with null.
		EastFaxService service = new EastFaxService();
		// The context proxy hands out that bundle for getBundle and returns null for any other
		// call.
		service.setBundlContext(new BundleContextWrapper((BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BundleContext.class }, (p, m, a) -> "getBundle".equals(m.getName()) ? bundle : null)));
		// One call sends both faxes and answers Success.
		assertEquals("Success", service.sendFaxByEastFax(faxes));
		String[] shared = new File(home.getRoot(), "YSS_APP/outbox/smb/faxhost/share").list();
		// File.list promises no order, so the names are sorted before comparing.
		Arrays.sort(shared);
		// Each receiver gets an .epi named receiver_faxnumber, and its PDF with the suffix _1.
		assertEquals(Arrays.asList("A_010A.epi", "A_010A_1.pdf", "B_010B.epi", "B_010B_1.pdf"), Arrays.asList(shared));
		// B's .epi carries SerialNO 2, the second number handed out in this send.
		assertTrue(file("outbox/smb/faxhost/share/B_010B.epi").contains("SerialNO = 2"));
		// T_S_FAXSEND_INFO gets one row per fax, with ids 1 and 2 in receiver order.
		assertEquals("1:010A,2:010B", UnifyPayDb.value(conn, "SELECT LISTAGG(C_FAX_ID || ':' || C_FAX_NO, ',') WITHIN GROUP (ORDER BY C_FAX_ID) FROM T_S_FAXSEND_INFO"));
	}

	@Test
	public void faxNumbersAreCountedAndListedByContact() throws Exception {
		// A fifth contact, A9, with no portfolio or pay type.
		UnifyPayDb.exec(conn, "INSERT INTO T_P_BI_FAX (C_IDEN, C_ASSIST_CODE, C_FAX, N_CHECK_STATE) VALUES ('0', 'A9', '9999', 1)");
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", Fax.class.getName());
		FaxService service = new FaxService();
		// The total comes back as the string "5": the four seeded rows plus A9.
		assertEquals("5", service.queryDataTotal(para));
		StringBuilder contacts = new StringBuilder();
		for (BasePojo fax : service.queryByCondition(para, null).getDataList()) {
			contacts.append(((Fax) fax).getC_Assist_Code()).append(' ');
		}
		// Contacts are expected in code order, with A1 twice for its two rows.
		assertEquals("A1 A1 A2 A3 A9 ", contacts.toString());
	}

	@Test
	public void aRefinancingRecordIsReadFromItsXml() throws Exception {
		// Unmarshalling with a declared type reads the RF root element into JDBTData without
		// requiring the class to name that root.
		JDBTData data = JAXBContext.newInstance(JDBTData.class).createUnmarshaller().unmarshal(new StreamSource(new StringReader(
				"<RF><c_port_code>P1</c_port_code><rfName>白条一号</rfName></RF>")), JDBTData.class).getValue();
		assertEquals("P1 白条一号", data.getC_port_code() + " " + data.getRfName());
	}

	@Test
	public void aFaxIsSealedWithTheSealOfItsOwnPortfolio() throws Exception {
		// S1's code list P0,P11 contains the text P1, yet only S2's image is expected, so the
		// portfolio must match a whole code.
		UnifyPayDb.exec(conn, "INSERT INTO T_C_CP_SEAL (C_IDEN, C_PORT_CODE, C_DV_SEAL, C_IMG) VALUES"
				+ " ('S1', 'P0,P11', 'fileSeal', 'seal of P0 and P11'), ('S2', 'P1', 'fileSeal', 'seal of P1')");
		assertEquals("seal of P1", new FaxFilesMgrService().getSealImageString("P1"));
	}

	@Test
	public void fundTradeReportMarksTheDividendDaysOnTheWorkingDays() throws Exception {
		// The holiday table comes from the clear module's script by a relative path.
		// SYSTEM_RANGE(1, 31) adds 1 to 31 days to the day before the range, and only Saturdays,
		// Sundays (ISO weekday above 5) and the month's last day are kept as holidays of calendar
		// CN.
		UnifyPayDb.exec(conn, "RUNSCRIPT FROM '../013_clear/src/main/resources/schema/013_clear.sql' CHARSET 'UTF-8'",
				"INSERT INTO T_P_BI_HDAY_SUB SELECT 'CN', D, 1 FROM (SELECT DATEADD(DAY, X, DATE '2026-11-30') D FROM SYSTEM_RANGE(1, 31)) T"
						+ " WHERE EXTRACT(ISO_DAY_OF_WEEK FROM D) > 5 OR D = DATE '2026-12-31'",
				"INSERT INTO T_P_SV_SEC_BASE (C_IDEN, C_SEC_CODE, C_SEC_MKT_CODE, C_DV_ISSUE, C_DV_ASSURE, N_PRICE_ISSUE, N_CHECK_STATE) VALUES"
						+ " ('1', 'J1', 'J1', 'CF_MONTH', 'DT_NA_WD', 5, 1), ('2', 'J2', 'J2', 'CF_MONTH', 'LAST_X_WD', 2, 1)");
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("D_ORD_START", "2026-12-01");
		para.put("D_ORD_END", "2026-12-31");
		// Each security code maps to a list of cells, in which dividendDays finds the dividend
		// marker.
		HashMap<String, List<String>> days = new FundTradeService().getFhInfo(para);
		// The month starts on a Tuesday. If cell i stands for the month's day i + 1, J1's 5 lands
		// on the fifth working day, day 7 after the weekend, at index 6. J2's 2 lands on the last
		// two working days, days 29 and 30, since day 31 is a holiday.
		assertEquals(Arrays.asList(6), dividendDays(days.get("J1")));
		assertEquals(Arrays.asList(28, 29), dividendDays(days.get("J2")));
	}

	@Test
	public void aTransferStateUpdateThatCannotRunIsReportedAsFailed() throws Exception {
		// The transfer row starts in state UNCHECK.
		UnifyPayDb.exec(conn, "INSERT INTO T_D_AC_TRANSFER (C_IDEN, C_DV_ORD_STATE) VALUES ('T1', 'UNCHECK')");
		conn.setAutoCommit(false);
		// With autocommit off, conn's update holds a lock on T1 until the rollback below.
		UnifyPayDb.exec(conn, "UPDATE T_D_AC_TRANSFER SET C_DESC = 'in edit' WHERE C_IDEN = 'T1'");
		try {
			// The service's update on its own session cannot get past that lock and is expected to
			// surface DataAccessException.
			new TransferService().updateTransferCheckStatus("T1", "CHECKED");
			// Reached only if the update ran despite the lock.
			fail("the update waited on a row another session holds and could not run");
		} catch (DataAccessException expected) {
			// the caller learns the state was not written
		} finally {
			// Rolling back releases the lock and discards the test's edit; autocommit is restored
			// for the final check.
			conn.rollback();
			conn.setAutoCommit(true);
		}
		// The state is still UNCHECK, so nothing of the failed update stayed.
		assertEquals("UNCHECK", UnifyPayDb.value(conn, "SELECT C_DV_ORD_STATE FROM T_D_AC_TRANSFER"));
	}

	@Test
	public void executingPostsAreNotSavedBesideTheOldOnesWhenTheOldCannotBeDeleted() throws Exception {
		// POST1 has one executing row, E1, of type KJCS_HKZL.
		UnifyPayDb.exec(conn, "INSERT INTO T_C_CP_EXE_FUND (C_IDEN, C_POST_CODE, C_BUSI_TYPE, C_EXE_TYPE, N_CHECK_STATE) VALUES ('E1', 'POST1', 'CWSS_SGSQ', 'KJCS_HKZL', 1)");
		ExeFundQuery query = new ExeFundQuery();
		query.setC_POST_CODE("POST1");
		query.setC_BUS_TYPE("CWSS_SGSQ");
		query.setC_FAX_BANK("checked");
		query.setC_FAX_FUND("no checked");
		query.setC_GEN_CMD("no checked");
		conn.setAutoCommit(false);
		// Locking E1 on conn keeps the service from deleting the post's old rows.
		UnifyPayDb.exec(conn, "UPDATE T_C_CP_EXE_FUND SET C_UPDATE_BY = 'in edit' WHERE C_IDEN = 'E1'");
		try {
			// Saving is expected to fail with DataAccessException at that delete.
			new ExeFundService().insert(new ArrayList<BasePojo>(Arrays.asList(query)));
			fail("the old rows could not be deleted");
		} catch (DataAccessException expected) {
			// nothing new is saved
		} finally {
			conn.rollback();
			conn.setAutoCommit(true);
		}
		// Only the old KJCS_HKZL row remains, with nothing new beside it.
		assertEquals("KJCS_HKZL", UnifyPayDb.value(conn, "SELECT LISTAGG(C_EXE_TYPE, ',') FROM T_C_CP_EXE_FUND"));
	}

	@Test
	public void executingPostsKeepTheirOldRowsWhenTheNewOnesCannotBeSaved() throws Exception {
		// a row of another post already holds the id the table's sequence gives next
		UnifyPayDb.exec(conn, "INSERT INTO T_C_CP_EXE_FUND (C_IDEN, C_POST_CODE, C_BUSI_TYPE, C_EXE_TYPE, N_CHECK_STATE) VALUES"
				+ " ('E1', 'POST1', 'CWSS_SGSQ', 'KJCS_HKZL', 1), ('1', 'POST2', 'CWSS_SGSQ', 'KJCS_CZTG', 1)");
		ExeFundQuery query = new ExeFundQuery();
		query.setC_POST_CODE("POST1");
		query.setC_BUS_TYPE("CWSS_SGSQ");
		query.setC_FAX_BANK("checked");
		query.setC_FAX_FUND("no checked");
		query.setC_GEN_CMD("no checked");
		try {
			// The new row's insert collides with id 1 and must fail with DataAccessException.
			new ExeFundService().insert(new ArrayList<BasePojo>(Arrays.asList(query)));
			fail("the new row's id is taken");
		} catch (DataAccessException expected) {
			// the old rows of the post are kept
		}
		// POST1 still has its old row, so the removal of its old rows did not persist once the
		// insert failed.
		assertEquals("KJCS_HKZL", UnifyPayDb.value(conn, "SELECT LISTAGG(C_EXE_TYPE, ',') FROM T_C_CP_EXE_FUND WHERE C_POST_CODE = 'POST1'"));
	}

	@Test
	public void aDepositWhoseCashTransferCannotBeMadeIsNeitherKeptNorMarkedAsTakenIn() throws Exception {
		// Every column of the deposit table is typed by text replacement. For "C_IDEN,C_TD_TYPE",
		// each comma becomes " VARCHAR2(200)," and the type is appended after the last name,
		// giving "C_IDEN VARCHAR2(200),C_TD_TYPE VARCHAR2(200)".
		String cols = "C_IDEN,C_TD_TYPE,C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_CODE,C_TD_NO,C_DT_CODE,C_DV_RTA,N_RATE,C_DV_INV,N_SPREAD,D_TRADE,D_INS_BEGIN,"
				+ "D_SETT_FACT,N_TD_MONEY,N_INCOME,C_CA_CODE_SETT_DUE,C_OPEN_ADDR_I,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,C_OPEN_BANK_CODE_I,C_OPEN_ADDR,"
				+ "C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_BANK_CODE,D_DATE,C_CFG_CODE,C_IDEN_SUB,D_SETT_DUE,D_TD_BACK,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME";
		// Besides the deposit table, the test adds its sequence, an extra security column and the
		// OA table that records taken-in documents.
		UnifyPayDb.exec(conn, "CREATE TABLE T_D_AC_TRADE_DEP (" + cols.replace(",", " VARCHAR2(200),") + " VARCHAR2(200))",
				"CREATE SEQUENCE SEQU_D_AC_TRADE_DEP", "ALTER TABLE T_P_SV_SEC_BASE ADD COLUMN C_DV_AI_EXPR VARCHAR2(50)",
				"CREATE TABLE T_C_NF_OA (FD_INSTANCEID VARCHAR2(50), FD_DATE DATE, DOC_CREATE_TIME DATE, YWBH VARCHAR2(50), C_DATA_TYPE VARCHAR2(50), C_IDEN_RELA VARCHAR2(50))");
		DepositsRecord deposit = new DepositsRecord();
		deposit.setFd_instanceid("OA1");
		deposit.setFd_date("2026-12-12");
		deposit.setDoc_create_time("2026-12-12");
		deposit.setFundcode("P1");
		deposit.setFckje(1000);
		deposit.setFcdbh("CD1");
		// the business date comes as 20261212, which the cash transfer cannot read
		deposit.setFywrq("20261212");
		deposit.setFdqrq("2027-03-12");
		deposit.setFywlb("定期存款");
		deposit.setFjylb("首期");
		deposit.setFsylb("RTA_FIX");
		deposit.setFyhzhh("ICBC");
		deposit.setFyhzh("6229");
		deposit.setFd_file_name("");
		deposit.setFd_file_string("");
		// The DAO answers "Fail" rather than throwing.
		assertEquals("Fail", new DepositsDao(DbPoolFactory.getInstance().getPool(), null).insert(deposit));
		// Neither the deposit row nor an OA record marking it as taken in is kept.
		assertEquals("0 0", UnifyPayDb.value(conn, "SELECT (SELECT COUNT(*) FROM T_D_AC_TRADE_DEP) || ' ' || (SELECT COUNT(*) FROM T_C_NF_OA)"));
	}

	@Test
	public void aBondTradesCommissionFeesAreSavedWithTheirOwnAmounts() throws Exception {
		// The trade table gains two columns, and the fee table with its sequence and the OA table
		// are created for this test.
		UnifyPayDb.exec(conn, "ALTER TABLE T_D_AC_TRADE_IVT ADD COLUMN D_INS_BEGIN DATE", "ALTER TABLE T_D_AC_TRADE_IVT ADD COLUMN C_FX_CODE VARCHAR2(100)",
				"CREATE TABLE T_D_AC_TRADE_IVT_FEE (C_IDEN VARCHAR2(50), C_IDEN_RELA VARCHAR2(50), C_FEE_CODE VARCHAR2(50), N_FEE_MONEY NUMBER(24,8), C_DC_CODE VARCHAR2(20), N_FEE_MONEY_D NUMBER(24,8))",
				"CREATE SEQUENCE SEQU_D_AC_TRADE_IVT_FEE",
				"CREATE TABLE T_C_NF_OA (FD_INSTANCEID VARCHAR2(50), FD_DATE DATE, DOC_CREATE_TIME DATE, YWBH VARCHAR2(50), C_DATA_TYPE VARCHAR2(50), C_IDEN_RELA VARCHAR2(50))");
		BondTradeRecord trade = new BondTradeRecord();
		trade.setFd_instanceid("OA1");
		trade.setFjybh("JY1");
		trade.setFd_date("2026-12-12");
		trade.setDoc_create_time("2026-12-12");
		trade.setFportcode("P1");
		trade.setFseccode("260001");
		trade.setFmktcode("XSHG");
		trade.setFywrq("2026-12-12");
		trade.setFsettdue("2026-12-14");
		trade.setFsettorg("ZZD");
		trade.setFtdamount(1000.0);
		trade.setFtdmoney(100000.0);
		trade.setFincome(100000.0);
		trade.setFsettmoneydue(100000.0);
		trade.setFfeejy(0.0);
		trade.setFfeejsf(0.0);
		trade.setFfeeyh(0.0);
		trade.setFfeejsof(0.0);
		// The five commission fees have distinct amounts, 1 to 5, so each saved code can be
		// matched to its field; the other four fees are zero.
		trade.setFfeezgf(1.0);
		trade.setFfeejsuf(2.0);
		trade.setFfeejyj(3.0);
		trade.setFfeeyj(4.0);
		trade.setFfeezh(5.0);
		trade.setFd_file_name("");
		trade.setFd_file_string("");
		assertEquals("Success", new BondTradeDao(DbPoolFactory.getInstance().getPool(), null).insert(trade));
		// Only the five non-zero fees are saved, each under its own code with its own amount,
		// listed in code order.
		assertEquals("YFL_YJ 4.0, YJL_JYJ 3.0, ZQL_JSUF 2.0, ZQL_ZCF 5.0, ZQL_ZGF 1.0", UnifyPayDb.value(conn, "SELECT LISTAGG(C_FEE_CODE || ' ' || N_FEE_MONEY, ', ')"
				+ " WITHIN GROUP (ORDER BY C_FEE_CODE) FROM T_D_AC_TRADE_IVT_FEE"));
	}

	/**
	 * Returns the zero-based positions of the cells that hold the dividend marker, in list order.
	 */
	private static List<Integer> dividendDays(List<String> cells) {
		List<Integer> found = new ArrayList<Integer>();
		for (int i = 0; i < cells.size(); i++) {
			if ("分红".equals(cells.get(i))) {
				found.add(i);
			}
		}
		return found;
	}
}
