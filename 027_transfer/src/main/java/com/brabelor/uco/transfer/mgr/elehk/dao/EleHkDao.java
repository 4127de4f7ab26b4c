/*
 * Reads one EleHk row for a port and type, using SQL text from the EleHkSqlBuilder passed to the
 * constructor. getDzhkxx opens its own connection and maps rows through ResultSetTools. It returns
 * null when nothing matches. Any failure becomes a DataAccessException, and the result set,
 * statement and connection are released in finally.
 */
package com.brabelor.uco.transfer.mgr.elehk.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.transfer.support.pojo.EleHk;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class EleHkDao  extends GeneralDao {
	
	private EleHkSqlBuilder dzhkSqlBuilder;

	public EleHkDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
		// Any other SQLBuilder type fails here with ClassCastException.
		this.dzhkSqlBuilder = (EleHkSqlBuilder) sqlBuilder;
	}

	public EleHk getDzhkxx(String hktype,String port)  {
		EleHk eleHk = null;
		Connection conn = null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try{
			rsTools = new ResultSetTools(dbNameResolver, dzhkSqlBuilder);
			
			
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = dzhkSqlBuilder.getdzhkxxSql();
			
			pstmt = conn.prepareStatement(sql);
			// Port goes to the first placeholder and hktype to the second, the reverse of the
			// argument order.
			pstmt.setString(1, port);
			pstmt.setString(2, hktype);
	    	rs = pstmt.executeQuery();	
			
			conn.commit();
			conn.setAutoCommit(true);
			// Each row overwrites eleHk, so with several matches the last one is returned.
			while (rs.next()) {
				eleHk = rsTools.ResultToBean(rs, EleHk.class);
			}
			return eleHk;
		}catch(Exception ex){
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		
	}


}
