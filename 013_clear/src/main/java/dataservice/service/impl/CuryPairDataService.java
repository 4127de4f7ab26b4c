/*
 * Reads every currency pair code and name from T_S_DC_CURY_PAIR into a new map on each call. It
 * borrows a connection from the pool registered for ClearActivator and returns it in finally.
 */
package dataservice.service.impl;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.uco.clear.activator.ClearActivator;

import dataservice.service.ICuryPairDataService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * 货币对数据服务：平台的货币对（T_S_DC_CURY_PAIR）
 */
public class CuryPairDataService implements ICuryPairDataService {

	public HashMap<String, String> getKeyConvertMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		DbPool pool = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class);
		Connection conn = pool.getConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = conn.prepareStatement("SELECT C_CURY_PAIR_CODE, C_CURY_PAIR_NAME FROM T_S_DC_CURY_PAIR");
			rs = pst.executeQuery();
			while (rs.next()) {
				// If a code appears twice, the last name read is kept. With no rows, the map is
				// empty rather than null.
				map.put(rs.getString(1), rs.getString(2));
			}
			return map;
		} catch (Exception e) {
			// The method declares no throws clause, so every failure leaves as the unchecked
			// DataAccessException, with the cause attached.
			throw new DataAccessException("查询货币对失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			// Runs even when the query fails, so the borrowed connection always goes back to the
			// pool.
			pool.releaseConnection(conn);
		}
	}
}
