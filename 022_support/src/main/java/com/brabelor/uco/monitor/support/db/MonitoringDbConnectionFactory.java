/*
 * Hands out JDBC connections. Each named accessor passes a fixed connection code to
 * getConnectionByDbLink, which looks that code up in the connection-configuration table. When no
 * record is found, it falls back to the default pool. The returned Connection is passed to the
 * caller, and nothing here closes it.
 */
package com.brabelor.uco.monitor.support.db;

import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.db.DbPoolFactory;

import java.sql.Connection;

public class MonitoringDbConnectionFactory {

	/**
	 * DB连接的唯一识别码
	 */
	private static final String CONNTION_CODE_UNIFYPAY = "TYZF";
	private static final String CONNTION_CODE_HSTA = "HSTA";
	private static final String CONNTION_CODE_HSRTA = "HSRTA";
	private static final String CONNTION_CODE_HSJY = "HSJY";
	

	/**
	 * 工作站默认DB连接
	 * 
	 * @return 连接
	 * @throws Exception
	 */
	public static Connection getDefaultConnection() throws Exception {
		DbPool dbPool = DbPoolFactory.getInstance().getPool();
		return dbPool.getConnection();
	}

	/** 统一支付 */
	public static Connection getUnifyPayConnection() throws Exception {
		return getConnectionByDbLink(CONNTION_CODE_UNIFYPAY);
	}
	
	/** 自营TA */
	public static Connection getHSTAConnection() throws Exception {
		return getConnectionByDbLink(CONNTION_CODE_HSTA);
	}

	/** 信托TA */
	public static Connection getHSRTAConnection() throws Exception {
		return getConnectionByDbLink(CONNTION_CODE_HSRTA);
	}

	/** 估值 */
	public static Connection getHSJYConnection() throws Exception {
		return getConnectionByDbLink(CONNTION_CODE_HSJY);
	}
	
	/**
	 * 取得一个DB连接
	 * 
	 * <pre>
	 * 没有配置相应的连接，则使用默认的连接
	 * </pre>
	 * 
	 * @param connectionCode
	 * @return
	 * @throws Exception
	 */
	private static Connection getConnectionByDbLink(String connectionCode) throws Exception {
		
		// A new DAO is built on every call; it reads the configuration through the default pool
		// with a DbLinkSqlBuilder.
		DbLinkDao dbLinkDao = new DbLinkDao(DbPoolFactory.getInstance().getPool(), new DbLinkSqlBuilder());
		DbLink dbLink = dbLinkDao.getLink(connectionCode);
		if (dbLink == null) {
			return getDefaultConnection();
		} else {
			// The pool is fetched by the code stored in the found record rather than by the
			// argument.
			return DbPoolFactory.getInstance(dbLink).getPool(dbLink.getC_CONN_CODE()).getConnection();
		}

	}
}
