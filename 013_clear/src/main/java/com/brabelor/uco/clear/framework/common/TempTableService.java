/*
 * Maintains the temporary port-group table R_D_CLR_PORT on a connection the caller supplies.
 * insertTempPortCodeTable always empties the table through deleteTempPortCodeTable first, then
 * batch-inserts the codes.
 */
package com.brabelor.uco.clear.framework.common;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.uco.clear.api.common.ITempTableService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 临时组合群表 R_D_CLR_PORT：清算业务按组合群分组处理时，SQL 以
 * C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) 取当前组的组合
 */
public class TempTableService implements ITempTableService {

	/**
	 * 以逗号分隔的组合代码重建临时组合群数据
	 */
	@Override
	public void insertTempPortCodeTable(Connection servConn, String portCodes) throws SQLException {
		// Clearing runs before the blank check, so a null or blank list leaves the table empty
		// rather than still holding the previous group.
		deleteTempPortCodeTable(servConn);
		if (portCodes == null || portCodes.trim().length() == 0) {
			return;
		}
		PreparedStatement pst = null;
		try {
			pst = servConn.prepareStatement("INSERT INTO R_D_CLR_PORT (C_PORT_CODE) VALUES (?)");
			// Example: " A01, ,B02 " inserts A01 and B02, and the blank middle entry is skipped.
			// Repeated codes are inserted once per occurrence.
			for (String code : portCodes.split(",")) {
				if (code.trim().length() == 0) {
					continue;
				}
				pst.setString(1, code.trim());
				pst.addBatch();
			}
			// No commit is issued here, so the caller's connection settings decide when the rows
			// become permanent.
			pst.executeBatch();
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	@Override
	public void deleteTempPortCodeTable(Connection servConn) throws SQLException {
		PreparedStatement pst = null;
		try {
			pst = servConn.prepareStatement("DELETE FROM R_D_CLR_PORT");
			pst.executeUpdate();
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}
}
