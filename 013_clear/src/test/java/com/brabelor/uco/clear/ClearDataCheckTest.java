/*
 * Checks that two V5 data checks find the portfolio an imported file's row belongs to, through the
 * holder account, under two values of the CO_SJSV5_SJDQFS parameter. v5 builds the database, and
 * ports runs getMatchPortData for that file and date and returns the list it filled as text.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.datacheck.InterfaceInfo;
import com.brabelor.uco.clear.datacheck.custom.process.BaseClearDataCheck;
import com.brabelor.uco.clear.datacheck.custom.process.SjsqzcxDataCheck;
import com.brabelor.uco.clear.datacheck.custom.process.SjszhhbDataCheck;
import com.brabelor.uco.clear.datacheck.pojo.ImpTransInfo;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * 导入数据检查：深交所 V5 回报按组合的读取方式找出文件中数据所属的组合
 */
public class ClearDataCheckTest {

	/** Portfolio P1 reads by holder account (A001) and takes the given V5 read type; a V5 table holds one row of it. */
	private static Connection v5(String name, String readType) throws Exception {
		Connection conn = ClearRuntime.start(name, null, null);
		// P1 is tied to account A001 and set to read by FRT_GD; only the CO_SJSV5_SJDQFS value
		// differs between the tests. T_D_OD_V5_SJSHB stays empty, and the one T_D_OD_V5_SJSZHHB
		// row carries A001 with the config code and path that ports asks for.
		ClearRuntime.exec(conn, "ALTER TABLE T_P_AB_PORT_RELA ADD COLUMN IF NOT EXISTS C_DV_TYPE_CODE VARCHAR2(50)",
				"INSERT INTO T_P_AB_PORT_RELA (C_PORT_CODE, C_RELA_CODE, C_RELA_TYPE, N_CHECK_STATE) VALUES ('P1', 'A001', 'RELA_SH_ACC', 1)",
				"INSERT INTO V_P_AO_PARAMS VALUES ('CO_JYSDSFS', 'P1', 'FRT_GD', DATE '2024-01-01', DATE '2024-12-31', 1)",
				"INSERT INTO V_P_AO_PARAMS VALUES ('CO_SJSV5_SJDQFS', 'P1', '" + readType + "', DATE '2024-01-01', DATE '2024-12-31', 1)",
				"CREATE TABLE T_D_OD_V5_SJSHB (HBGDDM VARCHAR2(20), HBHTXH VARCHAR2(20), HBCJRQ DATE, C_CFG_CODE VARCHAR2(100), C_PATH VARCHAR2(200))",
				"CREATE TABLE T_D_OD_V5_SJSZHHB (HBDFDY VARCHAR2(20), HBHBSL2 VARCHAR2(20), HBZQZH VARCHAR2(20), HBBYWB VARCHAR2(100),"
						+ " HBCJRQ DATE, HBYWLB VARCHAR2(10), HBZLLB VARCHAR2(10), C_CFG_CODE VARCHAR2(100), C_PATH VARCHAR2(200))",
				"INSERT INTO T_D_OD_V5_SJSZHHB VALUES (' ', ' ', 'A001', ' ', DATE '2024-03-01', '02', 'KB', 'INFI_V5', '/in/zhhb.dbf')");
		return conn;
	}

	/**
	 * The config code, path and date all match the inserted row. portList starts empty and is read
	 * back after the call, and P1 is the only portfolio passed in.
	 */
	private static String ports(Connection conn, BaseClearDataCheck check) throws Exception {
		ImpTransInfo imp = new ImpTransInfo();
		imp.setC_CFG_CODE("INFI_V5");
		imp.setC_PATH(Arrays.asList("/in/zhhb.dbf"));
		imp.setdDate(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"));
		imp.setPortList(new ArrayList<String>());
		InterfaceInfo info = new InterfaceInfo();
		info.setC_CFG_CODE("INFI_V5");
		info.setC_TABLE_NAME("T_D_OD_V5_SJSZHHB");
		return check.getMatchPortData(conn, imp, info, new String[] { "P1" }).getPortList().toString();
	}

	@Test
	public void qzcxReadTypeFindsThePortfolioOfItsAccount() throws Exception {
		Connection conn = v5("datacheckqzcx", "RT_SJSV5_QZCXXML");
		// [P1] means the row's account A001 was matched to P1's holder-account relation.
		assertEquals("[P1]", ports(conn, new SjsqzcxDataCheck()));
		conn.close();
	}

	@Test
	public void sjshbReadTypeFindsThePortfolioOfItsAccount() throws Exception {
		Connection conn = v5("datacheckzhhb", "RT_SJSV5_SJSHB");
		assertEquals("[P1]", ports(conn, new SjszhhbDataCheck()));
		conn.close();
	}
}
