package com.brabelor.uco.clear.api.common;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 临时组合群表服务
 *
 */
public interface ITempTableService {
	
	/**
	 * 插入临时组合群数据
	 * 
	 * @param servConn 数据库连接
	 * @param portCodes
	 * @throws SQLException
	 */
	public void insertTempPortCodeTable(Connection servConn, String portCodes) throws SQLException;
	
	/**
	 * 清空临时组合群数据
	 * 
	 * @param servConn 数据库连接
	 * @throws SQLException
	 */
	public void deleteTempPortCodeTable(Connection servConn) throws SQLException;
	
}
