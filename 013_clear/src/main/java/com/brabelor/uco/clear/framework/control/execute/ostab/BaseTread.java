package com.brabelor.uco.clear.framework.control.execute.ostab;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * 基础类
 */
public abstract class BaseTread extends BaseModel implements Runnable{

	/**
	 * 插入组合临时表中
	 * @param conn
	 * @param portLst
	 */
	protected void insertClrParam(Connection conn, List<String> portLst) throws SQLException{
		// Every entry of portLst is batched in one statement; an empty list still runs an empty
		// batch, and a SQLException is logged and rethrown to the caller.
		String sql = "INSERT INTO R_D_CLR_PARAM (C_PORT_CODE) VALUES (?)";
		PreparedStatement pst = null;
		try {
			pst = conn.prepareStatement(sql);
			for (int i = 0; i < portLst.size(); i++) {
				pst.setString(1, portLst.get(i));
				pst.addBatch();
			}
			pst.executeBatch();
			pst.clearBatch();
		} catch (SQLException e) {
			logger.log("临时表插入组合代码时失败!", e);
			throw e;
		}finally{
			DbFun.closeStatementFinal(pst);
		}
	}
}
