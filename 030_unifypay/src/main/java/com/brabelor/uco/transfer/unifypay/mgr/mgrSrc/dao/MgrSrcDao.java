/*
 * Deletes rows of T_C_CM_MGR_SRC that match a C_IDEN_MGR value and a function code. Each call
 * takes a fresh connection and runs the delete in its own transaction, using the inherited
 * GeneralDao helpers to open and release it.
 */
package com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class MgrSrcDao extends GeneralDao {

	public MgrSrcDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}
	
	/**
	 * 根据合规指令id删除自动化与合规指令的关联关系
	 * @param hkzlId
	 * @param menuId
	 * @return
	 */
	public String deleteByHkzlId(String hkzlId, String menuId){
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "delete from t_c_cm_mgr_src where C_IDEN_MGR = ? and C_FUN_CODE_SRC = ? ";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, hkzlId);
			// For example, menuId "BS_DATA" deletes rows whose C_FUN_CODE_SRC is "OAandthird". Any
			// other value, null included, is bound as given.
			if ("BS_DATA".equals(menuId)) {
				menuId = "OAandthird";
			}
			pstmt.setString(2, menuId);
			// The row count is ignored, so matching zero rows still returns Success.
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		} catch (Exception ex) {
			this.logger.log(ex.getMessage());
			throw new DataAccessException("数据查询失败", ex);
		} finally {
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

}
