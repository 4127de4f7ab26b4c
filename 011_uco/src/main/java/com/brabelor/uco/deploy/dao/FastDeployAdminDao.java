/*
 * Replaces and reads deploy configuration rows in T_S_DEPLOY_CONFIG, using SQL text from
 * FastDeployConfigSQLBuilder. initFastDeployConfig runs a single transaction: it first deletes
 * every row whose type code is a key of the map, then inserts one row per map value. The three
 * queries map rows through the shared toConfig. Each public method opens its own connection with
 * loadNewConnection and releases it in finally. Checked failures reach callers wrapped in
 * DataAccessException.
 */
package com.brabelor.uco.deploy.dao;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FastDeployAdminDao extends GeneralDao {

	/**
	 * Holds the same object as the builder passed to the superclass, typed so the table-specific
	 * SQL getters can be called.
	 */
	private FastDeployConfigSQLBuilder svcSQLBuilder = null;

	public FastDeployAdminDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool,sqlBuilder);
		// The cast means any SQLBuilder other than FastDeployConfigSQLBuilder fails with
		// ClassCastException when the DAO is constructed.
		this.svcSQLBuilder =  (FastDeployConfigSQLBuilder) sqlBuilder;
	}

	/**
	 * 将配置全部更新到数据库
	 * @param configMap
	 */
	public void initFastDeployConfig(Map<String, FastDeployConfig> configMap) {

		// A null or empty map returns before any connection is opened, so the existing rows stay
		// unchanged.
		if( configMap == null || configMap.size() == 0){
			return;
		}
		Connection conn = null;
		// Tells finally whether a transaction is still open: it is false until autocommit is off,
		// and false again once the commit has gone through.
		boolean bTrans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			// The map keys drive the delete, while the insert writes each value's own getTypeCode,
			// so the two are expected to agree.
			String[] types = new String[configMap.size()];
			types = configMap.keySet().toArray(types);

			//先删除
			deleteByTypeCodes(types, conn);
			//再插入
			insertConfigs(configMap,conn);

			// Example: for keys A and B, rows for A and B are deleted and two fresh rows are
			// inserted in one commit, while rows for type C remain.
			conn.commit();
			// bTrans is true at this point, so this switches autocommit back on before the flag is
			// cleared.
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception e) {
			throw new DataAccessException(e);
		} finally {
			// The flag is still true here only when an exception skipped the commit path.
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
		}
	}

	/**
	 * Runs on the caller's connection and transaction, so a failure here leaves the inserts unrun
	 * and the whole replace uncommitted.
	 */
	private void deleteByTypeCodes(String[] types, Connection conn) throws Exception {
		PreparedStatement pst = null;
		String sql = "";
		try {
			sql = this.svcSQLBuilder.getDeleteByTypesSql();
			pst = conn.prepareStatement(sql);
			// All type codes are bound as one array parameter, which the SQL unpacks with
			// TABLE(?).
			pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(types, conn));
			pst.executeUpdate();
		} catch (Exception e) {
			// The exception is passed on unchanged; initFastDeployConfig wraps it in
			// DataAccessException.
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	private void insertConfigs(Map<String, FastDeployConfig> configMap,Connection conn) throws Exception {
		PreparedStatement pst = null;
		String sql = "";
		try {
			sql = this.svcSQLBuilder.getInsertConfigSql();
			pst = conn.prepareStatement(sql);
			// Each config gets its own executeUpdate on the reused statement. The parameter order
			// must match the column order in getInsertConfigSql, because C_IDEN comes from the
			// sequence and is not bound.
			for( FastDeployConfig config : configMap.values()){
				int index = 1;
				pst.setString(index++ ,config.getTypeCode());
				pst.setString(index++ ,config.getTypeName());
				pst.setString(index++ ,config.getRightCode());
				pst.setString(index++ ,config.getRightCodeP());
				pst.setString(index++ ,config.getImplClass());
				pst.setString(index++ ,config.getStoreRelativePath());
				pst.setString(index++ ,config.getServiceMark());
				pst.executeUpdate();
			}
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * Returns an empty list, not null, when the table has no rows.
	 */
	public List<FastDeployConfig> queryAllConfigs() {
		List<FastDeployConfig> list = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		try {
			sql = svcSQLBuilder.queryAllConfig();
			conn = loadNewConnection();
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			while (rs.next()) {
				list.add(toConfig(rs));
			}
		} catch (Exception e) {
			throw new DataAccessException(e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		return list;
	}

	public FastDeployConfig queryConfigByImpl(String implClass){
		FastDeployConfig config = null;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		try {
			sql = svcSQLBuilder.queryByClassImplSQL();
			conn = loadNewConnection();
			pst = conn.prepareStatement(sql);
			pst.setString(1, implClass);
			rs = pst.executeQuery();
			// Every matching row overwrites config, so the last row returned wins; config stays
			// null when nothing matches.
			while (rs.next()) {
				config = toConfig(rs);
			}
		} catch (Exception e) {
			throw new DataAccessException(e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		return config;
	}

	/**
	 * Reads by column name, so it relies on the SELECT * queries returning these exact columns.
	 */
	private FastDeployConfig toConfig(ResultSet rs ) throws Exception{
		FastDeployConfig config = new FastDeployConfig();
		config.setId(rs.getString("C_IDEN"));
		config.setTypeCode(rs.getString("C_TYPE_CODE"));
		config.setTypeName(rs.getString("C_TYPE_NAME"));
		config.setRightCode(rs.getString("C_RIGHT_CODE"));
		config.setRightCodeP(rs.getString("C_RIGHT_CODE_P"));
		config.setImplClass(rs.getString("C_IMPL_CLASS"));
		config.setStoreRelativePath(rs.getString("C_STORE_RELA_PATH"));
		config.setServiceMark(rs.getString("C_SERVICE_MARK"));
		return config;
	}

	/**
	 * Works like queryConfigByImpl but matches on C_TYPE_CODE: the last matching row wins, and
	 * null is returned when none match.
	 */
	public FastDeployConfig queryConfigByType(String type_code){
		FastDeployConfig config = null;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		try {
			sql = svcSQLBuilder.queryByTypeSQL();
			conn = loadNewConnection();
			pst = conn.prepareStatement(sql);
			pst.setString(1, type_code);
			rs = pst.executeQuery();
			while (rs.next()) {
				config = toConfig(rs);
			}
		} catch (Exception e) {
			throw new DataAccessException(e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		return config;
	}

}
