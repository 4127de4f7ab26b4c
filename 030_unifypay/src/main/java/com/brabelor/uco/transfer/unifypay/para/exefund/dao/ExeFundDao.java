package com.brabelor.uco.transfer.unifypay.para.exefund.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class ExeFundDao extends GeneralDao {

	private ExeFundSqlBuilder sqlbuilder;
	
	public ExeFundDao(final DbPool dbPool, final SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
		// The cast fails at construction unless the builder is an ExeFundSqlBuilder, and
		// deleteData relies on its deleteSql.
		this.sqlbuilder = (ExeFundSqlBuilder) sqlBuilder;
	}
	
	/**
	 * Deletes every row for one post code in its own transaction. Exceptions are only logged, so
	 * the caller carries on either way.
	 */
	public void deleteData(final String postCode) {
		String delSql = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			
			delSql = sqlbuilder.deleteSql();
		    pstmt = conn.prepareStatement(delSql);
		    pstmt.setString(1, postCode);
		    
		    pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			
		} catch (Exception ex) {
			
			this.logger.log(ex.getMessage());
			
		} finally {			
			
			closeStatementFinal(pstmt);
			releaseConnection(conn);
			
		}
	}
	
}
