/*
 * Exercises the instruction and template services on a freshly rebuilt H2 database, with YSS_HOME
 * pointed at a temporary folder so that generated files can be read back. setUp seeds one unsent
 * instruction M1 for portfolio P1, the fund-account and electronic-remittance rows its payment
 * needs, and an SZT template with its relation and four cells. The tests reload instructions
 * through query before acting on them, so each step works on what the service itself reads back.
 */
package com.brabelor.uco.transfer;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.transfer.mgr.hkzlmgr.service.impl.HkzlMgrService;
import com.brabelor.uco.transfer.para.hktplate.service.impl.HkTplateService;
import com.brabelor.uco.transfer.support.pojo.HkTplTbCell;
import com.brabelor.uco.transfer.support.pojo.HkTplTbList;
import com.brabelor.uco.transfer.support.pojo.HkTplate;
import com.brabelor.uco.transfer.support.pojo.HkzlMgr;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Instructions saved, sent to the bank and cancelled, and built into SZT files from their template, on H2. */
public class InstructionTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		// Set before the services run, so the files they write go under the temporary folder; the
		// SZT test reads them from YSS_APP inside it.
		System.setProperty("YSS_HOME", home.getRoot().getPath());
		conn = TransferDb.open("transfer_instruction");
		// T_P_AB_PORT gives P1 the short name 一号 that the ZHMC cell reads, and the fund-account
		// row gives account 6222 the currency CNY.
		TransferDb.exec(conn, "CREATE TABLE T_P_AB_PORT (C_PORT_CODE VARCHAR2(50), C_PORT_NAME VARCHAR2(200), C_PORT_NAME_ST VARCHAR2(200), N_CHECK_STATE NUMBER(3))",
				"INSERT INTO T_P_AB_PORT VALUES ('P1', '一号基金', '一号', 1)",
				"INSERT INTO T_C_CP_FUND_ACC (C_OPEN_ACC_NO, C_DC_CODE) VALUES ('6222', 'CNY')",
				"INSERT INTO T_C_CM_MGR (C_IDEN, C_PORT_CODE, N_ORD_NUM, D_ORD, N_ORD_MONEY, C_OPEN_ACC_NO, C_OPEN_ACC_NO_I, C_OPEN_ACC_NAME_I,"
						+ " C_DV_ORD_TYPE, C_PAY_TYPE, C_DV_SEND_STATE) VALUES ('M1', 'P1', '7', DATE '2026-12-12', 1000.5, '6222', '6217',"
						+ " '管理人', 'ZHZLLX_HK', 'YYL_GLF', 'UNSEND')",
				"INSERT INTO T_Z_BI_ELEC (C_IDEN, C_PORT_CODE, C_PAY_TYPE, C_PAY_CODE, C_OPEN_ACC_NO) VALUES ('1', 'P1', 'YYL_GLF', 'PAY01', '6222')",
				"INSERT INTO T_C_CP_TPL (C_IDEN, C_TPL_CODE, C_TPL_NAME, C_DV_TPL_TYPE, N_CHECK_STATE) VALUES ('T1', 'SZT', '深证通划款', 'TEMP_ZL_SZT', 1)",
				"INSERT INTO T_C_CP_TPL_RELA (C_IDEN, C_PORT_CODE, C_DV_TPL_TYPE, C_TPL_CODE, C_PAY_TYPE, C_OPEN_ACC_NO_I, N_CHECK_STATE)"
						+ " VALUES ('1', 'P1', 'TEMP_ZL_SZT', 'SZT', 'YYL_GLF', '6217', 1)",
				"INSERT INTO T_C_CP_TPL_TBCELL (C_IDEN, C_TPL_CODE, N_ROW_NUM, N_COL_NUM, C_CELL_CONTENT, C_CELL_TAG, C_NUM_FORMAT) VALUES"
						+ " ('C1', 'SZT', 0, 0, '金额', NULL, NULL), ('C2', 'SZT', 0, 1, 'N_ORD_MONEY', 'JE', '0.00'),"
						+ " ('C3', 'SZT', 1, 1, 'C_PORT_NAME_ST', 'ZHMC', NULL), ('C4', 'SZT', 2, 1, '人民币', 'BZ', NULL)");
	}

	/**
	 * Lists the instructions through the service's paged query, with the instruction class as
	 * dataClass. It fails unless the result is Success and casts each row to HkzlMgr.
	 */
	private List<HkzlMgr> query(HkzlMgrService service) {
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", HkzlMgr.class.getName());
		QueryRes res = service.queryByCondition(para, new PageInation());
		assertEquals("Success", res.getOperRes());
		List<HkzlMgr> list = new ArrayList<HkzlMgr>();
		for (Object o : res.getDataList()) {
			list.add((HkzlMgr) o);
		}
		return list;
	}

	@Test
	public void sentInstructionIsAnElectronicRemittanceUntilItIsCancelled() throws Exception {
		HkzlMgrService service = new HkzlMgrService();
		HkzlMgr m1 = query(service).get(0);
		// The account's currency is stored as CNY but comes back as its display name.
		assertEquals("人民币", m1.getC_DC_CODE());
		assertEquals("Success", service.sendHkzl(Arrays.asList(m1)));
		// The remittance row takes the amount from M1, the payment code PAY01 from T_Z_BI_ELEC for
		// P1 and YYL_GLF, and the receiving account 6217.
		assertEquals("1000.5 PAY01 6217", TransferDb.value(conn, "SELECT FMONEY || ' ' || FPAYCODE || ' ' || FRECACC FROM JJHKZL WHERE FZLID = 'M1'"));
		// Sending records file type 1241 with FISSEND 0 under the instruction id.
		assertEquals("1241 0", TransferDb.value(conn, "SELECT FFILETYPE || ' ' || FISSEND FROM TDZBBINFO WHERE FSN = 'M1'"));

		m1 = query(service).get(0);
		assertEquals("1241", m1.getFbwtype());
		// Cancelling marks the remittance with C and switches the file type to 1261.
		assertEquals("Success", service.backOutHkzl(Arrays.asList(m1)));
		assertEquals("C", TransferDb.value(conn, "SELECT FDELBZ FROM JJHKZL WHERE FZLID = 'M1'"));
		assertEquals("1261", TransferDb.value(conn, "SELECT FFILETYPE FROM TDZBBINFO WHERE FSN = 'M1'"));

		// No electronic-remittance row exists for YYL_TGF, so sending is refused with NOTELEC.
		m1.setC_PAY_TYPE("YYL_TGF");
		assertEquals("NOTELEC", service.sendHkzl(Arrays.asList(m1)));
	}

	@Test
	public void sztFileIsFilledFromTheTemplateAndTakenByTheGateway() throws Exception {
		HkzlMgrService service = new HkzlMgrService();
		HkzlMgr m1 = query(service).get(0);
		HkzlMgr other = new HkzlMgr();
		other.setId("M9");
		other.setN_ORD_NUM("8");
		other.setC_DV_ORD_TYPE("ZLLX_XX");
		// A successful entry reads id#receiving account#file path under YSS_APP, and a failed one
		// reads id#message; M9's order type ZLLX_XX has no definition.
		List<String> files = service.getXmlFiles(Arrays.asList(m1, other));
		assertEquals("M9#ZLLX_XX指令类型未定义！", files.get(1));
		String[] entry = files.get(0).split("#");
		assertEquals("M1", entry[0]);
		assertEquals("6217", entry[1]);
		String xml = new String(Files.readAllBytes(new File(home.getRoot(), "YSS_APP/" + entry[2]).toPath()), StandardCharsets.UTF_8);
		// JE uses the format 0.00, so 1000.5 becomes 1000.50; ZHMC comes from C_PORT_NAME_ST, and
		// BZ is the cell's literal text.
		assertTrue(xml, xml.contains("<JE>1000.50</JE>") && xml.contains("<ZHMC>一号</ZHMC>") && xml.contains("<BZ>人民币</BZ>"));

		// sendSZT appends a result to each entry in order, and the failed entry has no file to
		// send.
		assertEquals(Arrays.asList(files.get(0) + "#Success", files.get(1) + "#文件不存在"), service.sendSZT(files));
		// The sent file ends up in YSS_APP/outbox/szt under its own name.
		assertTrue(new File(home.getRoot(), "YSS_APP/outbox/szt/" + new File(entry[2]).getName()).isFile());
	}

	@Test
	public void templateIsSavedWithItsLayoutAndCells() throws Exception {
		HkTplate tpl = new HkTplate();
		tpl.setC_TPL_CODE("T2");
		tpl.setC_TPL_NAME("单笔");
		HkTplTbList layout = new HkTplTbList();
		layout.setC_TPL_CODE("T2");
		layout.setN_ROWS_NUM(1);
		tpl.setTbList(layout);
		HkTplTbCell cell = new HkTplTbCell();
		cell.setC_TPL_CODE("T2");
		cell.setC_CELL_CONTENT("N_ORD_MONEY");
		tpl.setTbCells(Arrays.asList(cell));
		// One insert stores the header, its layout and its cells; the update time gets filled
		// although the test never sets it.
		new HkTplateService().insert(Arrays.<BasePojo>asList(tpl));
		assertTrue(TransferDb.value(conn, "SELECT C_UPDATE_TIME FROM T_C_CP_TPL WHERE C_TPL_CODE = 'T2'").length() > 0);
		assertEquals("1", TransferDb.value(conn, "SELECT N_ROWS_NUM FROM T_C_CP_TPL_TBLIST WHERE C_TPL_CODE = 'T2'"));
		assertEquals("N_ORD_MONEY", TransferDb.value(conn, "SELECT C_CELL_CONTENT FROM T_C_CP_TPL_TBCELL WHERE C_TPL_CODE = 'T2'"));
	}

	@Test
	public void newInstructionCarriesItsCreator() throws Exception {
		HkzlMgr mgr = new HkzlMgr();
		mgr.setC_PORT_CODE("P1");
		mgr.setD_ORD("2026-12-13");
		new HkzlMgrService().insert(Arrays.<BasePojo>asList(mgr));
		// The creator gets filled although the pojo never set it, and the filter skips the seeded
		// M1.
		assertEquals("admin", TransferDb.value(conn, "SELECT C_CREATE_BY FROM T_C_CM_MGR WHERE C_IDEN <> 'M1'"));
	}
}
