/*
 * Tests BaoWenBuilder on an in-memory H2 database that each test builds from two schema scripts
 * and two parameter rows. The cases expect the sender and target to come from the asset's own
 * parameter row, or else from the '*' row. They also expect a zipped GBK message with mapped fund
 * and subject codes, null for an incomplete own row, and only the linked indexes of one report
 * type.
 */
package com.brabelor.uco.elecreco.support.dzdz.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlFile;

import dzdz.common.BaoWenTool;
import dzdz.common.pojo.TransPojo;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BaoWenBuilderTest {

	private Connection conn;

	@Before
	public void open() throws Exception {
		// Reading ErTestDb.URL first sets the yss.db properties and resets DbPoolFactory.
		// DB_CLOSE_DELAY=-1 keeps the database alive between connections, which is why close drops
		// all objects.
		conn = DriverManager.getConnection(ErTestDb.URL, "sa", "");
		for (String script : new String[] { "/schema/034_dzdz.sql", "/schema/019_support.sql" }) {
			RunScript.execute(conn, new InputStreamReader(getClass().getResourceAsStream(script), "UTF-8"));
		}
		// The asset's own row: the last column lists the MQ targets, which are split at commas and
		// trimmed into [MR1, MR2] as asserted below, and 'GBK' is the encoding the message header
		// carries.
		exec("INSERT INTO T_D_ER_PARA VALUES ('P1','F001','SRC','TUSER','MQ','pw','TAPP','TU','',"
				+ "'','GBK','MR1, MR2')");
		// Row with asset code '*', which serves any asset that has no row of its own, as the F002
		// test shows.
		exec("INSERT INTO T_D_ER_PARA VALUES ('P0','*','SRC0','TUSER0','MQ','pw0','TAPP0','TU0','','','',NULL)");
	}

	@After
	public void close() throws Exception {
		exec("DROP ALL OBJECTS");
		conn.close();
	}

	private void exec(String sql) throws Exception {
		Statement st = conn.createStatement();
		st.execute(sql);
		st.close();
	}

	@Test
	public void subjectMessageIsBuiltZippedAndAddressed() throws Exception {
		exec("INSERT INTO T_D_ER_FILE (C_SN,C_ASS_CODE,C_FILE_TYPE,C_RPT_TYPE,D_START_DATE,D_END_DATE,C_PARA_CODE) "
				+ "VALUES ('SN1','F001','1031','01','20240131','20240131','P1')");
		exec("INSERT INTO T_D_ER_KM (C_ASS_CODE,C_SN,C_KM_CODE,C_KM_NAME,C_KM_LEVEL,N_DETAIL) "
				+ "VALUES ('F001','SN1','1002.01','银行存款','2',0)");
		// The '[root]' subject is expected to be sent with FACCTCODE -1.
		exec("INSERT INTO T_D_ER_KM (C_ASS_CODE,C_SN,C_KM_CODE,C_KM_NAME,C_KM_LEVEL,N_DETAIL) "
				+ "VALUES ('F001','SN1','[root]','全部','0',1)");
		// Maps F001 to 888001, which replaces the asset code in FFUNDCODE.
		exec("INSERT INTO T_D_ER_ASS_TRANS VALUES ('F001','888001')");

		BaoWenBuilder builder = new BaoWenBuilder();
		TransPojo pojo = builder.builderTransPojo(conn, "SN1", "1031", "F001", null);

		assertEquals("SRC", pojo.getFromApp());
		assertEquals("TAPP", pojo.getToApp());
		assertEquals(Arrays.asList("MR1", "MR2"), pojo.getMrInfoList());
		assertNull(pojo.getErrInfo());
		String xml = BaoWenTool.unZip(pojo.getSendStr());
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding = \"GBK\"?><IN>"));
		assertTrue(xml, xml.contains("<FSN>SN1</FSN>"));
		assertTrue(xml, xml.contains("<FFUNDCODE>888001</FFUNDCODE>"));
		// The dot is dropped from 1002.01 in the message, and paraMap keeps the way back from
		// 100201 to 1002.01.
		assertTrue(xml, xml.matches("(?s).*<FACCTCODE>100201</FACCTCODE>\\s*<FACCTNAME>银行存款</FACCTNAME>.*"));
		assertTrue(xml, xml.contains("<FACCTCODE>-1</FACCTCODE>"));
		assertEquals("1002.01", builder.paraMap.get("100201"));
	}

	@Test
	public void defaultParametersServeAnAssetWithoutOwnRows() throws Exception {
		exec("INSERT INTO T_D_ER_FILE (C_SN,C_ASS_CODE,C_FILE_TYPE,D_START_DATE) VALUES ('SN2','F002','1011','20240131')");

		TransPojo pojo = new BaoWenBuilder().builderTransPojo(conn, "SN2", "1011", "F002", null);

		assertEquals("SRC0", pojo.getFromApp());
		// Without detail rows the message is still built, and this error text is set.
		assertEquals("没有生成明细数据或数据格式有问题", pojo.getErrInfo());
		assertTrue(BaoWenTool.unZip(pojo.getSendStr()).contains("<FFUNDCODE>F002</FFUNDCODE>"));
	}

	@Test
	public void incompleteOwnParametersGiveNoMessage() throws Exception {
		// The fourth column is empty, so this asset's own row is incomplete; the '*' row is not
		// used in its place, and no message comes back.
		exec("INSERT INTO T_D_ER_PARA VALUES ('P3','F003','SRC3','','MQ','pw','TAPP','TU','','','',NULL)");
		exec("INSERT INTO T_D_ER_FILE (C_SN,C_ASS_CODE,C_FILE_TYPE) VALUES ('SN3','F003','1031')");

		assertNull(new BaoWenBuilder().builderTransPojo(conn, "SN3", "1031", "F003", null));
	}

	@Test
	public void reportFileTakesTheLinkedIndexesOfItsReportType() throws Exception {
		exec("INSERT INTO T_D_ER_FILE (C_SN,C_ASS_CODE,C_FILE_TYPE,C_RPT_TYPE,C_PARA_CODE) VALUES ('SN4','F001','1801','02','P1')");
		exec("INSERT INTO T_Z_BI_RELA VALUES ('LR01','1801')");
		// Of the three rows only this one has report type 02 and an index linked to 1801; LR02 has
		// no link, and the last row has report type 01.
		exec("INSERT INTO T_D_ER_LR VALUES ('F001','SN4','02','LR01',12.5,100)");
		exec("INSERT INTO T_D_ER_LR VALUES ('F001','SN4','02','LR02',1,1)");
		exec("INSERT INTO T_D_ER_LR VALUES ('F001','SN4','01','LR01',7,7)");

		// The file type argument joins report type and file type as '02_1801', and only 1801 lands
		// in FFILETYPE.
		XmlFile file = new BaoWenBuilder().builderFile(conn, "SN4", "02_1801", "F001");

		assertEquals("1801", file.getC_FILE_TYPE());
		assertEquals(1, file.getErLrList().size());
		assertEquals("LR01", file.getErLrList().get(0).getC_INDEX_CODE());
		// compareTo ignores scale, so 12.5 and 12.50 count as equal whatever text getN_cur_value
		// gives.
		assertEquals(0, new java.math.BigDecimal("12.5").compareTo(
				new java.math.BigDecimal(file.getErLrList().get(0).getN_cur_value())));
	}
}
