/*
 * Both public methods go through query. It selects approved T_P_SV_SEC_BASE rows with an optional
 * extra condition, binds the varargs values in order, and maps each row to SecBase through
 * ResultSetTools. getKeyConvertMap builds a code-to-name map from these rows, and
 * getSecBaseInfoDataBySecCode returns the first match or null.
 */
package dataservice.service.impl;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.uco.clear.activator.ClearActivator;

import dataservice.comm.pojo.SecBase;
import dataservice.service.ISecBaseInfoDataService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 证券基本信息数据服务：T_P_SV_SEC_BASE 中已审核的证券
 */
public class SecBaseInfoDataService implements ISecBaseInfoDataService {

	public HashMap<String, String> getKeyConvertMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		// An empty condition adds no filter, so every approved security is loaded on each call. A
		// repeated code keeps the last name read.
		for (SecBase sec : query("")) {
			map.put(sec.getC_SEC_CODE(), sec.getC_SEC_NAME());
		}
		return map;
	}

	public SecBase getSecBaseInfoDataBySecCode(String secCode) {
		List<SecBase> list = query(" AND C_SEC_CODE = ?", secCode);
		// Without an ORDER BY, which row comes first is not fixed if a code is not unique.
		return list.isEmpty() ? null : list.get(0);
	}

	private List<SecBase> query(String condition, String... values) {
		DbPool pool = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class);
		Connection conn = pool.getConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// condition is appended as raw SQL, so it must start with AND. It must contain exactly
			// one ? per entry in values.
			pst = conn.prepareStatement("SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1" + condition);
			for (int i = 0; i < values.length; i++) {
				pst.setString(i + 1, values[i]);
			}
			rs = pst.executeQuery();
			ResultSetTools tools = new ResultSetTools(new DefaultDBNameResolver(), null);
			List<SecBase> list = new ArrayList<SecBase>();
			while (rs.next()) {
				list.add(tools.<SecBase>ResultToBean(rs, SecBase.class));
			}
			return list;
		} catch (Exception e) {
			throw new DataAccessException("查询证券基本信息失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			// Runs even when the query or the row mapping fails, so the connection always returns
			// to the pool.
			pool.releaseConnection(conn);
		}
	}
}
