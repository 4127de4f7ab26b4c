/*
 * Checks the temporary portfolio table R_D_CLR_PORT: each insert replaces the previous list, and
 * the delete empties it.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.framework.common.TempTableFactory;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * 临时组合群表：每组业务前重建 R_D_CLR_PORT，清算 SQL 只取当前组的组合
 */
public class TempTableServiceTest {

	/**
	 * Lists the table's portfolio codes in sorted order, joined by commas, so an empty table reads
	 * as "".
	 */
	private static String ports(Connection conn) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery("SELECT C_PORT_CODE FROM R_D_CLR_PORT ORDER BY C_PORT_CODE");
		StringBuilder b = new StringBuilder();
		while (rs.next()) {
			b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
		}
		return b.toString();
	}

	@Test
	public void eachGroupReplacesThePortList() throws Exception {
		Connection conn = ClearDb.open("temptable");
		ITempTableService service = (ITempTableService) new TempTableFactory().getNewInstance();
		// The input has a space after a comma and an empty item. The expected P1,P2,P3 shows that
		// codes are trimmed and empty items are skipped.
		service.insertTempPortCodeTable(conn, "P1, P2,,P3");
		assertEquals("P1,P2,P3", ports(conn));
		service.insertTempPortCodeTable(conn, "P9");
		// Only P9 remains, so the earlier three codes were removed rather than added to.
		assertEquals("P9", ports(conn));
		service.deleteTempPortCodeTable(conn);
		assertEquals("", ports(conn));
		conn.close();
	}
}
