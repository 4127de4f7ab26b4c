/*
 * Maintains the R_D_CLR_PARAM working table, which lists the portfolios for a clearing run, and
 * derives index constituent rows from it. insertClrParam batch-inserts one row per portfolio code.
 * insertIndexSec reads R_D_CLR_PARAM, so it depends on that table having been filled first, as
 * insertClrParam does. deleteClrParam empties the table. The caller supplies and owns the
 * connection, so committing and closing it stay with the caller, and clrCode and portCode appear
 * only in log messages.
 */
package com.brabelor.uco.clear.framework.param.clrparam;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * 清算参数功能类
 *
 */
public class ClearParamAdmin {

	private Logger logger = LogManager.getLogger(this.getClass());

	private String clrCode; //接口号

	private String portCode; //组合代码

	/**
	 * 构造
	 */
	public ClearParamAdmin() {
		super();
	}

	/**
	 * 构造
	 *
	 * @param clrCode
	 * @param portCode
	 */
	public ClearParamAdmin(String clrCode, String portCode) {
		super();
		this.clrCode = clrCode;
		this.portCode = portCode;
	}

	/**
	 * 插入清算处理中间参数表
	 *
	 * @param conn
	 * @throws SQLException
	 */
	public void insertClrParam(Connection conn, List<String> list) throws SQLException {
		String sql = "INSERT INTO R_D_CLR_PARAM (C_PORT_CODE) VALUES (?)";
		PreparedStatement pst = null;
		String clrParamPort = "";
		try {
			pst = conn.prepareStatement(sql);

			Logger logger = LogManager.getLogger(this.getClass());
			for (int i = 0; i < list.size(); i++) {
				// Builds a comma-joined list for the log; for example, codes A and B give "A,B,",
				// and the trailing comma is cut below.
				clrParamPort += list.get(i) + ",";
				pst.setString(1, list.get(i));
				pst.addBatch();
			}
			// The guard stops substring from failing on an empty list. In that case the log shows
			// an empty list and executeBatch runs with no rows.
			if (clrParamPort.length() > 0) {
				clrParamPort = clrParamPort.substring(0, clrParamPort.length() - 1);
			}
			logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode + "】,产生到C_D_CLR_PARAM的组合【" + clrParamPort + "】");
			pst.executeBatch();
			pst.clearBatch();
		} catch (SQLException e) {
			// The SQLException is logged and rethrown to the caller.
			logger.log("插入清算处理中间参数表时失败!", e);
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 将清算组合关联指数的成分券写入R_P_SV_INDEX_STOCK
	 * @param conn
	 * @param date
	 */
	public void insertIndexSec(Connection conn, Date date) {
		// For each portfolio in R_D_CLR_PARAM that has a checked RELA_INDEX relation, picks the
		// checked constituents whose D_BEGIN is the latest one on or before the given date, which
		// is the composition in force on that date.
		String sql = "INSERT INTO R_P_SV_INDEX_STOCK (c_sec_code, c_sec_mkt_code, c_port_code) " + 
				"SELECT DISTINCT C_SEC_CODE,C_SEC_MKT_CODE,INDEX1.C_PORT_CODE " + 
				"FROM T_P_SV_INDEX_STOCK X JOIN " + 
				"(SELECT C_RELA_CODE,C_PORT_CODE FROM T_P_AB_PORT_RELA WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_INDEX' " + 
				"AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) INDEX1 " + 
				"ON INDEX1.C_RELA_CODE = X.C_INDEX_CODE " + 
				"WHERE X.D_BEGIN = " + 
				"(SELECT DISTINCT FIRST_VALUE (T.D_BEGIN) over(order by T.D_BEGIN DESC) AS D_BEGIN " + 
				"FROM T_P_SV_INDEX_STOCK t WHERE t.C_INDEX_CODE = X.C_INDEX_CODE AND ? >= " + 
				"t.D_BEGIN ) AND X.N_CHECK_STATE = 1 ";
		PreparedStatement pst = null;
		try {
			pst = conn.prepareStatement(sql);
			pst.setDate(1, DbFun.sqlDate(date));
			pst.executeUpdate();
		} catch (SQLException e) {
			// SQL errors are logged here and not rethrown, so the caller carries on without an
			// exception.
			this.logger.log("接口【" + this.clrCode + "】,产生指数成分券信息到R_P_SV_INDEX_STOCK出错", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 删除R_D_CLR_PARAM表的数据
	 *
	 * @param conn
	 * @throws SQLException
	 */
	public void deleteClrParam(Connection conn) throws SQLException {
		String sql = " DELETE FROM R_D_CLR_PARAM ";
		PreparedStatement pst = null;
		try {
			pst = conn.prepareStatement(sql);
			pst.executeUpdate();
		} catch (SQLException e) {
			this.logger.log(e.getMessage());
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}
}
