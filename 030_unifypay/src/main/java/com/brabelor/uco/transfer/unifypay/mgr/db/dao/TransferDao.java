/*
 * Updates the execution state column of one transfer row through a freshly loaded connection, on
 * top of the framework's general DAO. The SQL builder passed in is kept both in the base class
 * and, cast, in a public field.
 */
package com.brabelor.uco.transfer.unifypay.mgr.db.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class TransferDao extends GeneralDao{

	public TransferSqlBuilder transferSqlBuilder = null;
	
	public TransferDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast throws ClassCastException unless the builder is a TransferSqlBuilder.
		transferSqlBuilder =  (TransferSqlBuilder)sqlBuilder;
	}
	
	/**
	 * 更新划款指令执行状态，出错时抛出DataAccessException，成功时返回null
	 * @param id
	 * @param DC_CODE
	 */
	public String updateCheckStatus(String id, String DC_CODE){

		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();

		try {
			
			conn = loadNewConnection();

			sql.append("UPDATE  T_D_AC_TRANSFER SET C_DV_ORD_STATE = ? WHERE C_IDEN = ?");

			pst = conn.prepareStatement(sql.toString());

			pst.setString(1, DC_CODE);
			pst.setString(2, id);
			pst.executeUpdate();
			
		} 
		catch (Exception e) {
			throw new DataAccessException("更新划款指令执行状态失败：" + e.getMessage(), e);
		}
		finally {
			// The statement is closed before the connection is released, on success and on failure
			// alike.
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return null;
	}

}
