/*
 * Reads and adds payment types in T_S_HK_TYPE with plain JDBC. Each method takes a new connection
 * from loadNewConnection and wraps any failure in a DataAccessException that carries the cause's
 * message. In its finally block it closes the result set and statement and releases the
 * connection.
 */
package com.brabelor.uco.transfer.unifypay.para.hktype.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data access of the payment types (T_S_HK_TYPE) for the platform's own lookups.
 */
public class HkTypeUnifypayDao extends GeneralDao {

	public HkTypeUnifypayDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * The checked payment types below the root, code to name, in code order.
	 */
	public Map<String, String> queryTypeForBosera() {
		// Insertion order keeps the ORDER BY order of the codes; a repeated code keeps its first
		// place but takes the later name.
		Map<String, String> result = new LinkedHashMap<String, String>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			pst = conn.prepareStatement("SELECT C_HK_CODE, C_HK_NAME FROM T_S_HK_TYPE WHERE C_HK_CODE_P <> ? AND N_CHECK_STATE = 1 ORDER BY C_HK_CODE");
			// Types stored directly under "[root]", as insertHkType stores them, are left out, as
			// are rows whose check state is not 1.
			pst.setString(1, "[root]");
			rs = pst.executeQuery();
			while (rs.next()) {
				result.put(rs.getString("C_HK_CODE"), rs.getString("C_HK_NAME"));
			}
			return result;
		} catch (Exception ex) {
			throw new DataAccessException("查询款项类型失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}

	/**
	 * Adds the custody account type as a checked payment type under the root unless its code is
	 * there already; the id of the type.
	 */
	public String insertHkType(String ieCode, String ieName) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			pst = conn.prepareStatement("SELECT C_IDEN FROM T_S_HK_TYPE WHERE C_HK_CODE = ?");
			pst.setString(1, ieCode);
			rs = pst.executeQuery();
			// An existing code returns its id at once; the name passed in is then not written.
			if (rs.next()) {
				return rs.getString(1);
			}
			// Closed now because pst is reassigned to the insert statement, and the finally block
			// would then close only that one.
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			String id = getSequenceNextNumber(conn, getSequanceName("T_S_HK_TYPE"));
			pst = conn.prepareStatement("INSERT INTO T_S_HK_TYPE (C_IDEN, C_HK_CODE, C_HK_NAME, C_HK_CODE_P, N_CHECK_STATE) VALUES (?, ?, ?, ?, 1)");
			pst.setString(1, id);
			pst.setString(2, ieCode);
			pst.setString(3, ieName);
			pst.setString(4, "[root]");
			pst.executeUpdate();
			// A connection in auto-commit mode has already committed the insert; otherwise it is
			// committed here before the id is returned.
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
			return id;
		} catch (Exception ex) {
			throw new DataAccessException("写入托管资金账户类型失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}
}
