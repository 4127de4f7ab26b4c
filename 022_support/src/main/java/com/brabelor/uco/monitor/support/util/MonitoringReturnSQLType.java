/*
 * Finds a column's database type name from the metadata of a query that returns no rows.
 */
package com.brabelor.uco.monitor.support.util;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.mvc.biz.BusinessException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * <p>Description:系统标准功能—监控—查询列类型</p>
 * 
 */
public class MonitoringReturnSQLType {

	public static String getColumnType(String table, String colName, Connection conn) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer buf = new StringBuffer();
		// This is returned when the first column's name does not match colName, ignoring case.
		String type = "WithOut " + colName;
		buf.append("select   ");
		buf.append(colName);
		buf.append(" from ");
		buf.append(table);
		// "1 != 1" keeps the result empty, so only metadata is fetched.
		buf.append(" where 1 != 1");

		try {
			ps = conn.prepareStatement(buf.toString());
			rs = ps.executeQuery();
			ResultSetMetaData data = rs.getMetaData();
			if (colName.equalsIgnoreCase(data.getColumnName(1))) {
				type = data.getColumnTypeName(1);
			}
		} catch (SQLException e) {
			// SQL errors are wrapped in BusinessException; the finally block closes the result set
			// and statement, but the connection stays with the caller.
			throw new BusinessException("查询列类型出错!", e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
		}
		return type;
	}
}
