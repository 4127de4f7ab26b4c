/*
 * Reads and writes single values of T_C_OA_MGR rows with plain JDBC. Each call takes its own
 * connection and releases it in finally. Order numbers are not computed here; they come from an
 * HkzlMgrDao over the same pool. Any statement failure surfaces as a DataAccessException carrying
 * the driver's message.
 */
package com.brabelor.uco.transfer.unifypay.mgr.khzlmgr.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrDao;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrSqlBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * The account-opening documents (T_C_OA_MGR): their flow state, sub-document count and order number; the order
 * numbers are drawn as the instructions' are.
 */
public class KhzlMgrDao extends GeneralDao {

	/**
	 * Built once in the constructor and used by every getOrdNum call.
	 */
	private final HkzlMgrDao orders;

	public KhzlMgrDao(DbPool dbPool, SQLBuilder builder) {
		super(dbPool, builder);
		orders = new HkzlMgrDao(dbPool, new HkzlMgrSqlBuilder());
	}

	public String getOrdNum(HashMap<String, Object> paraMap) {
		return orders.getOrdNum(paraMap);
	}

	public String getFlowStateById(String id) {
		return value("SELECT FLOWSTATE FROM T_C_OA_MGR WHERE C_IDEN = ?", id);
	}

	/**
	 * COUNT always returns one row, so this yields the count as text, e.g. "0", and never the
	 * empty fallback.
	 */
	public String getSubIdCnt(String id) {
		return value("SELECT COUNT(*) FROM T_C_OA_MGR WHERE C_IDEN_SUB = ?", id);
	}

	public String updateSendOrdNum(String id, String ordNum) {
		Connection conn = loadNewConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement("UPDATE T_C_OA_MGR SET N_ORD_NUM = ? WHERE C_IDEN = ?");
			pstmt.setString(1, ordNum);
			pstmt.setString(2, id);
			pstmt.executeUpdate();
			// The update count is not checked, so an id that matches no row still answers Success.
			return "Success";
		} catch (Exception ex) {
			throw new DataAccessException("更新指令编号失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/** The first column of the first row, "" when none. */
	private String value(String sql, String id) {
		Connection conn = loadNewConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, id);
			rs = pstmt.executeQuery();
			// A NULL column also maps to "", so callers cannot tell a missing row from a null
			// value.
			return rs.next() && rs.getString(1) != null ? rs.getString(1) : "";
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
