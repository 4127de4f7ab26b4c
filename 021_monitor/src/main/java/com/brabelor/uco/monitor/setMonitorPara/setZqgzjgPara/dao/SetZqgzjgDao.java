/*
 * Data access for the zqgzjg parameter screen, built on GeneralDao. One query filters market codes
 * against the market table, and one method deletes parameter rows by portfolio, security variety,
 * market and optional security code. Each method opens its own connection and releases it in
 * finally.
 */
package com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.pojo.SetZqgzjgPojo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
* @describe 证券过折价设置界面-参数数据库处理类
*/

public class SetZqgzjgDao extends GeneralDao {

	public SetZqgzjgDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}
	
	/**
	* @describe 根据市场代码获取所对应的所有市场（除所选市场代码的所有父节点）
	* @param String mktCodes 市场代码，以"|"隔开
	**/
	public String getMktCodeExcludeParent(String mktCodes) {
		String result = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			// The codes are bound as one array parameter, built by OraDbTool from the split input
			// and expanded with table(?), so any number of codes fits one placeholder.
			String sql = "select c_mkt_code from T_P_BI_MKT where c_mkt_code in (select * from table(?))";
			pstmt = conn.prepareStatement(sql);
			String[] mktCodesArray = mktCodes.split("\\|");
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(mktCodesArray, conn));
			rs = pstmt.executeQuery();
			// Example: input "A|B|Z" where Z is not in the table returns "A|B" after trimming; the
			// order is whatever the query returns, since there is no ORDER BY.
			while (rs.next()) {
				result = result + rs.getString("c_mkt_code") + "|";
			}
		} catch (Exception ex) {
			throw new BusinessException("查询市场信息出错!", ex);
		} finally {
			closeStatementFinal(pstmt);
			closeResultSetFinal(rs);
			releaseConnection(conn);
		}
		// With no matching rows, the empty string is returned instead of trimming a separator.
		if (result.length() == 0) {
			return result;
		}
		return result.substring(0, result.length() - 1);
	}
	
	/**
	* @describe 根据C_PORT_CODE，C_SEC_VARCODE，C_MKT_CODE进行删除
	**/
	public void deleteByCondition(List<SetZqgzjgPojo> list) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			for (SetZqgzjgPojo pojo : list) {
				//如果有证券代码，判断组合代码、证券品种代码与市场代码，如果都一样，且证券代码一样的就删除
				//如果没证券代码,则判断组合代码，证券品种代码，市场代码
				sql = "delete from T_S_PARA_ZQGZJG where c_port_code = ? and c_sec_varcode = ? and c_mkt_code = ? ";
				// A null security code needs "is null" because comparing with = ? against null
				// matches no row in SQL; an empty string takes the = ? branch.
				if (pojo.getC_SEC_CODE() == null) {
					sql = sql + "and c_sec_code is null";
					pstmt = conn.prepareStatement(sql);
					pstmt.setString(1, pojo.getC_PORT_CODE());
					pstmt.setString(2, pojo.getC_SEC_VARCODE());
					pstmt.setString(3, pojo.getC_MKT_CODE());
					
				} else {
					sql = sql + "and c_sec_code = ? ";
					pstmt = conn.prepareStatement(sql);
					pstmt.setString(1, pojo.getC_PORT_CODE());
					pstmt.setString(2, pojo.getC_SEC_VARCODE());
					pstmt.setString(3, pojo.getC_MKT_CODE());
					pstmt.setString(4, pojo.getC_SEC_CODE());
				}
				// One DELETE runs per element on the same connection, and an empty list runs none.
				// Any failure stops the loop and is wrapped as a BusinessException.
				pstmt.executeUpdate();
			}
		} catch (Exception ex) {
			throw new BusinessException("删除出错!", ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	
}
