/*
 * Runs the reconciliation services against an in-memory H2 target from ErTestLinks. It checks that
 * trans turns messages into rows, that insert replaces a message's rows and returns false with no
 * links, that receipts mark sent files and that empty amounts are stored as zero. Each test builds
 * the schema afresh in open and drops everything in close. The tests use only the single link
 * "ER025".
 */
package com.brabelor.uco.reconciliation.er;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.elecreco.support.dzdz.bus.km.pojo.ErKmElement;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.FileReceipt;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlInRoot;
import com.brabelor.uco.reconciliation.er.bus.gz.pojo.ErGzb;
import com.brabelor.uco.reconciliation.er.bus.gz.pojo.ErGzbRoot;
import com.brabelor.uco.reconciliation.er.bus.gz.service.ErGzbService;
import com.brabelor.uco.reconciliation.er.bus.km.service.ErKmbService;
import com.brabelor.uco.reconciliation.er.bus.result.service.ErResultService;
import com.brabelor.uco.reconciliation.er.bus.yue.service.YueService;

import dzdz.bus.gz.pojo.ErGzbElement;
import dzdz.bus.yue.pojo.ErYuebElement;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReconciliationMessageTest {

	private Connection conn;
	private DbLink link;

	@Before
	public void open() throws Exception {
		// Also repoints the platform pool at this H2 URL and loads the schema script, so the tests
		// start from that schema.
		conn = ErTestLinks.open("er025");
		// Registers a close-proof proxy of the same connection in DBConnection's cache, so the
		// services' daos write where count() reads.
		link = ErTestLinks.link("ER025", conn);
	}

	@After
	public void close() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after close, so without this drop
		// the next test would find the previous test's tables and rows.
		conn.createStatement().execute("DROP ALL OBJECTS");
		conn.close();
	}

	/**
	 * The shared key for every message here is serial SN1, fund F001 and date 20240131; trans
	 * turns that date into "2024-01-31".
	 */
	private static XmlInRoot header(String fileType) {
		XmlInRoot root = new XmlInRoot();
		root.setC_SN("SN1");
		root.setC_FILE_TYPE(fileType);
		root.setC_RPT_TYPE("01");
		root.setC_ASS_CODE("F001");
		root.setD_START_DATE("20240131");
		root.setD_END_DATE("20240131");
		return root;
	}

	private static String gzbMessage() throws Exception {
		XmlInRoot root = header("1011");
		ErGzbElement e = new ErGzbElement();
		e.setC_KM_CODE("110201");
		e.setC_KM_NAME("股票投资");
		e.setN_AMOUNT("100");
		e.setN_VA_PRICE("10.5");
		e.setN_PORT_COST("900.25");
		e.setN_PORT_MV("1050");
		e.setN_PORT_IV("149.75");
		e.setN_CB_JZ_BL("1.2");
		e.setN_DETAIL(1);
		root.setErGzbList(Collections.singletonList(e));
		// Marshals as the generic XmlInRoot in GBK; each service then reads the text back into its
		// own root type.
		return JAXBProcessor.marshalWithReturnString2(XmlInRoot.class, root, "GBK");
	}

	/**
	 * Returns the first column of the first row, so it also reads single values such as FZQSZ and
	 * not only COUNT results.
	 */
	private int count(String sql) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void valuationMessageBecomesRows() throws Exception {
		ErGzbRoot root = (ErGzbRoot) new JAXBProcessor().unMarshal(new ErGzbRoot(), gzbMessage());
		List<BasePojo> rows = new ErGzbService().trans(root);

		assertEquals(1, rows.size());
		ErGzb row = (ErGzb) rows.get(0);
		assertEquals("SN1", row.getC_SN());
		assertEquals("2024-01-31", row.getD_START_DATE());
		assertEquals("股票投资", row.getC_KM_NAME());
		// Uses compareTo because BigDecimal.equals also compares scale, so 900.25 and 900.250
		// would not be equal.
		assertEquals(0, new BigDecimal("900.25").compareTo(row.getN_PORT_COST()));
		assertEquals(1, row.getN_DETAIL());
	}

	@Test
	public void valuationRowsReplaceThoseOfTheSameMessage() throws Exception {
		ErGzbService service = new ErGzbService();

		assertTrue(service.insert(Collections.singletonList(link), gzbMessage()));
		// The second insert of the same message replaces the first one's rows, so the count below
		// stays 1 and does not reach 2.
		assertTrue(service.insert(Collections.singletonList(link), gzbMessage()));
		// With no target links, insert returns false before it writes anything.
		assertFalse(service.insert(Collections.<DbLink>emptyList(), gzbMessage()));

		assertEquals(1, count("SELECT COUNT(*) FROM TDZJJGZB WHERE FSN = 'SN1' AND FFUNDCODE = 'F001'"));
		// 1050 is the N_PORT_MV set in gzbMessage.
		assertEquals(1050, count("SELECT FZQSZ FROM TDZJJGZB"));
	}

	@Test
	public void balanceMessageIsStored() throws Exception {
		XmlInRoot root = header("1001");
		ErYuebElement e = new ErYuebElement();
		e.setC_KM_CODE("1002");
		e.setC_DC_CODE("D");
		e.setN_ORIG_ENDBAL("88.5");
		e.setN_AMOUNT_ENDBAL("88.5");
		root.setErYuebList(Collections.singletonList(e));
		String xml = JAXBProcessor.marshalWithReturnString2(XmlInRoot.class, root, "GBK");

		assertTrue(new YueService().insert(Collections.singletonList(link), xml));
		// FYBQM is the column of n_ORIG_ENDBAL in ErYebColumnName, and FDC is the column of
		// c_DC_CODE.
		assertEquals(1, count("SELECT COUNT(*) FROM TDZBALANCE WHERE FACCTCODE = '1002' AND FDC = 'D' AND FYBQM = 88.5"));
	}

	@Test
	public void repeatedSubjectsAreStoredOnce() throws Exception {
		XmlInRoot root = header("1031");
		ErKmElement a = new ErKmElement();
		a.setC_KM_CODE("1002");
		a.setC_KM_NAME("银行存款");
		ErKmElement b = new ErKmElement();
		b.setC_KM_CODE("1002");
		// Both elements carry subject 1002, and only the first has a name; one named row is
		// expected.
		root.setErKmList(Arrays.asList(a, b));
		String xml = JAXBProcessor.marshalWithReturnString2(XmlInRoot.class, root, "GBK");

		assertTrue(new ErKmbService().insert(Collections.singletonList(link), xml));
		assertEquals(1, count("SELECT COUNT(*) FROM TDZACCOUNT WHERE FSN = 'SN1' AND FACCTNAME = '银行存款'"));
	}

	@Test
	public void receiptMarksTheSentFile() throws Exception {
		Statement st = conn.createStatement();
		// Two sent files for the same fund and file type, told apart only by FSN, so each
		// receipt's update must go by serial number.
		st.execute("INSERT INTO TDZBBINFO (FSN, FFUNDCODE, FFILETYPE) VALUES ('SN1', 'F001', '1011')");
		st.execute("INSERT INTO TDZBBINFO (FSN, FFUNDCODE, FFILETYPE) VALUES ('SN2', 'F001', '1011')");
		FileReceipt ok = new FileReceipt();
		ok.setC_SN("SN1");
		// RETCODE "0000" makes saveStatus write STATE_ACCEPTED, "1"; any other code, such as
		// "E001" below, writes "2".
		ok.setRETCODE("0000");
		FileReceipt bad = new FileReceipt();
		bad.setC_SN("SN2");
		bad.setRETCODE("E001");

		ErResultService service = new ErResultService();
		service.saveStatus(Collections.singletonList(link), ok);
		service.saveStatus(Collections.singletonList(link), bad);

		assertEquals(1, count("SELECT COUNT(*) FROM TDZBBINFO WHERE FSN = 'SN1' AND FISSEND = '1'"));
		assertEquals(1, count("SELECT COUNT(*) FROM TDZBBINFO WHERE FSN = 'SN2' AND FISSEND = '2'"));
	}

	@Test
	public void resultMessageIsStoredInEachLink() throws Exception {
		// Raw OUT text, so the test also covers reading an OUT message by the root type.
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><OUT><FSN>SN9</FSN><FFILETYPE>1022</FFILETYPE>"
				+ "<FRPTTYPE>01</FRPTTYPE><FFUNDCODE>F001</FFUNDCODE><FBDATE>20240131</FBDATE><FEDATE>20240131</FEDATE>"
				+ "<RECORD><RESULT>一致</RESULT><REF_NO>R1</REF_NO><FXMDMB>1002</FXMDMB><BJE>12.5</BJE>"
				+ "<CHECK_FLAG>1</CHECK_FLAG></RECORD></OUT>";

		ErResultService service = new ErResultService();
		assertTrue(service.insert(Collections.singletonList(link), xml));
		// Storing the same message twice still leaves one row, and the FID asserted below is 1.
		assertTrue(service.insert(Collections.singletonList(link), xml));
		assertFalse(service.insert(Collections.<DbLink>emptyList(), xml));

		assertEquals(1, count("SELECT COUNT(*) FROM TDZRESULT WHERE FSN = 'SN9' AND FXMDMB = '1002'"));
		ResultSet rs = conn.createStatement().executeQuery("SELECT FRESULT, BJE, JSTIME, FID FROM TDZRESULT");
		rs.next();
		assertEquals("一致", rs.getString(1));
		assertEquals(0, new BigDecimal("12.5").compareTo(rs.getBigDecimal(2)));
		// JSTIME comes from DateUtil.getNow in trans, so only a non-empty value can be checked.
		assertTrue(rs.getString(3).length() > 0);
		assertEquals(1, rs.getInt(4));
	}

	@Test
	public void aResultRecordWithAnEmptyAmountIsStored() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><OUT><FSN>SN9</FSN><FFILETYPE>1022</FFILETYPE>"
				+ "<FRPTTYPE>01</FRPTTYPE><FFUNDCODE>F001</FFUNDCODE><FBDATE>20240131</FBDATE><FEDATE>20240131</FEDATE>"
				+ "<RECORD><RESULT>一致</RESULT><FXMDMB>1002</FXMDMB><BJE>12.5</BJE><DJE>7</DJE></RECORD>"
				+ "<RECORD><RESULT>不一致</RESULT><FXMDMB>1003</FXMDMB><BJE>3</BJE><DJE></DJE></RECORD></OUT>";

		assertTrue(new ErResultService().insert(Collections.singletonList(link), xml));
		assertEquals(1, count("SELECT COUNT(*) FROM TDZRESULT WHERE FXMDMB = '1002' AND BJE = 12.5 AND DJE = 7"));
		assertEquals(1, count("SELECT COUNT(*) FROM TDZRESULT WHERE FXMDMB = '1003' AND BJE = 3 AND DJE = 0"));
	}
}
