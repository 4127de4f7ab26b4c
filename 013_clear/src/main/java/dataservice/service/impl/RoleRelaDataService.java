/*
 * Returns the C_FUN_CODE values of one relation type that the current context user reaches through
 * approved user-post links and the roles of those posts. Values come back sorted and without
 * duplicates. A pooled connection is borrowed on each call and released in finally.
 */
package dataservice.service.impl;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.uco.clear.activator.ClearActivator;

import dataservice.service.IRoleRelaDataService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's role-relation data service: the codes of a relation type that the roles of the
 * current user's posts hold (T_S_USER_RELA, T_S_POST_RELA, T_S_ROLE_RELA).
 */
public class RoleRelaDataService implements IRoleRelaDataService {

	public List<String> getRolelaFunsByCINT(String type) {
		List<String> list = new ArrayList<String>();
		DbPool pool = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class);
		Connection conn = pool.getConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// Example: a user in posts P1 and P2 whose roles grant F2 and F1, F2 gets [F1, F2].
			// Only the user-post rows are filtered on N_CHECK_STATE = 1; post-role and role rows
			// are not filtered on state.
			pst = conn.prepareStatement("SELECT DISTINCT C.C_FUN_CODE FROM T_S_USER_RELA A"
					+ " JOIN T_S_POST_RELA B ON A.C_POST_CODE = B.C_POST_CODE JOIN T_S_ROLE_RELA C ON B.C_ROLE_CODE = C.C_ROLE_CODE"
					+ " WHERE A.C_USER_CODE = ? AND A.N_CHECK_STATE = 1 AND C.C_RELA_TYPE = ? ORDER BY C.C_FUN_CODE");
			// The user comes from the context when the method is called, not from a parameter, so
			// the same type can give different lists for different users.
			pst.setString(1, YssContextFactory.getInstance().getUserCode());
			pst.setString(2, type);
			rs = pst.executeQuery();
			while (rs.next()) {
				list.add(rs.getString(1));
			}
			return list;
		} catch (Exception e) {
			// No throws clause is declared, so every failure leaves as DataAccessException with
			// the cause kept.
			throw new DataAccessException("查询角色关联数据失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			pool.releaseConnection(conn);
		}
	}
}
