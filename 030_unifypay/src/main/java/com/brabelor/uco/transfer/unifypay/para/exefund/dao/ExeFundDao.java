package com.brabelor.uco.transfer.unifypay.para.exefund.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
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
	 * Deletes every row for one post code in the caller's transaction, so it is committed or rolled
	 * back together with the new rows. A failure is logged and thrown as DataAccessException, so the
	 * caller does not insert the new rows beside the old ones.
	 */
	public void deleteData(final String postCode, final Connection conn) {
		String delSql = "";
		PreparedStatement pstmt = null;
		try {
			delSql = sqlbuilder.deleteSql();
		    pstmt = conn.prepareStatement(delSql);
		    pstmt.setString(1, postCode);
		    
		    pstmt.executeUpdate();
			
		} catch (Exception ex) {
			
			this.logger.log(ex.getMessage());
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
			
		} finally {			
			
			closeStatementFinal(pstmt);
			
		}
	}
	
}
