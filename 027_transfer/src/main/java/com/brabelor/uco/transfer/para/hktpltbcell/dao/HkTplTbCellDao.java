/*
 * Deletes all table-cell rows of one template code in its own transaction, using SQL from the cell
 * SQL builder.
 */
package com.brabelor.uco.transfer.para.hktpltbcell.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class HkTplTbCellDao extends GeneralDao {
	private HkTplTbCellSqlBuilder tbCellSqlBuilder;
	public HkTplTbCellDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
		// The cast means the builder passed in must be an HkTplTbCellSqlBuilder, or construction
		// throws ClassCastException.
		this.tbCellSqlBuilder = (HkTplTbCellSqlBuilder) sqlBuilder;
	}

	public void delTbCellByTplCode(final String tplCode) {
		Connection conn = null;
		String delSql = "";
		PreparedStatement pstmt = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);// 设置手动提交
			delSql = tbCellSqlBuilder.delTbCellByTplCodeSql();
			pstmt = conn.prepareStatement(delSql);
			// The template code fills the first placeholder of the delete statement.
			pstmt.setString(1, tplCode);
			pstmt.executeUpdate();
			conn.commit();
			// Autocommit is switched back on only after a successful commit.
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			// Any failure is rethrown as DataAccessException with the original exception kept as
			// its cause.
			throw new DataAccessException("查询单元格数据失败：" + ex.getMessage(),
					ex);
		} finally {
			// Statement and connection are released whether the delete succeeded or failed.
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
