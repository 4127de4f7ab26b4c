/*
 * Reads rows of T_S_CT_MODE into AssetPlan beans. Every method follows the same steps: it creates
 * a fresh AssetPlanSqlBuilder and ResultSetTools, opens a new connection, prepares SQL from the
 * builder, binds any parameters, and maps each row. Two of the methods reduce the rows to a map
 * from code to name. In every method the finally block closes the result set, statement and
 * connection whether it returns or throws, and any exception is rethrown as a DataAccessException
 * with the message prefix "查询失败：" and the cause attached.
 */
package com.brabelor.uco.pool.para.ctmode.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.pool.support.dataservice.comm.pojo.AssetPlan;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssetPlanDao extends GeneralDao {

	public AssetPlanDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * 获取全表的查询结果
	 * 
	 * @return List<AssetPlan>
	 * @throws ServiceException
	 */
	public List<AssetPlan> getAllDataList() throws ServiceException {
		List<AssetPlan> pojoList = new ArrayList<AssetPlan>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		AssetPlanSqlBuilder dsServiceBuilder = null;
		AssetPlan t = null;

		try {
			dsServiceBuilder = new AssetPlanSqlBuilder();

			// The resolver and the builder are handed to ResultSetTools, which turns each row into
			// an AssetPlan in the loop below.
			rsTools = new ResultSetTools(this.dbNameResolver, dsServiceBuilder);

			conn = this.loadNewConnection();
			conn.setAutoCommit(false);

			sql = AssetPlanSqlBuilder.getAllDataSql();

			pstmt = conn.prepareStatement(sql);

			logger.debug(sql);

			rs = pstmt.executeQuery();

			// The commit and the restoring of autocommit happen before the rows are read.
			conn.commit();
			conn.setAutoCommit(true);

			// Rows are appended in the order the database returns them; the SQL has no ORDER BY.
			while (rs.next()) {
				t = (AssetPlan) rsTools.ResultToBeanGeneric(rs, AssetPlan.class);

				pojoList.add(t);
			}

			return pojoList;
		} catch (Exception ex) {
			// Catches SQL failures and row-mapping errors alike; callers see only
			// DataAccessException.
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {

			// Closes the resources in the reverse order of opening, on both normal return and
			// exception.
			this.closeResultSetFinal(rs);

			this.closeStatementFinal(pstmt);

			this.releaseConnection(conn);

		}
	}
	
	/**
	 * 根据条件key获取对应转换缓存
	 * 
	 * @param listKey
	 * @return HashMap<String, String>
	 * @throws Exception
	 */
	public HashMap<String, String> getKeyConvertMap(List<String> listKey) throws Exception {
		HashMap<String, String> keyValueMap = new HashMap<String, String>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		AssetPlanSqlBuilder dsServiceBuilder = null;
		AssetPlan t = null;

		try {
			// A null listKey fails here, inside the try block, so it also reaches the caller as a
			// DataAccessException.
			String[] strArr = new String[listKey.size()];

			dsServiceBuilder = new AssetPlanSqlBuilder();

			rsTools = new ResultSetTools(this.dbNameResolver, dsServiceBuilder);

			conn = this.loadNewConnection();
			conn.setAutoCommit(false);

			sql = dsServiceBuilder.getAllDataSqlByKeys();

			pstmt = conn.prepareStatement(sql);

			listKey.toArray(strArr);

			// All keys are bound as one array parameter that the SQL unnests with TABLE(?), so the
			// SQL text stays the same however many keys there are.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(strArr, conn));

			logger.debug(sql);

			rs = pstmt.executeQuery();

			conn.commit();
			conn.setAutoCommit(true);

			while (rs.next()) {
				t = (AssetPlan) rsTools.ResultToBeanGeneric(rs, AssetPlan.class);

				// If two rows share a code, the later row's name overwrites the earlier one.
				keyValueMap.put(t.getC_CT_CODE(), t.getC_CT_NAME());
			}

			return keyValueMap;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 根据业务类型查询数据
	 * 
	 * @param types
	 * @return List<AssetPlan>
	 * @throws Exception
	 */
	public List<AssetPlan> getDataListByTypes(String[] types) throws Exception {
		List<AssetPlan> pojoList = new ArrayList<AssetPlan>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		AssetPlanSqlBuilder dsServiceBuilder = null;
		AssetPlan t = null;

		try {
			dsServiceBuilder = new AssetPlanSqlBuilder();

			rsTools = new ResultSetTools(this.dbNameResolver, dsServiceBuilder);

			// Unlike the other methods, this one leaves autocommit unchanged.
			conn = this.loadNewConnection();

			sql = dsServiceBuilder.getListByTypesSql();

			pstmt = conn.prepareStatement(sql);

			// The business types are bound as one array, in the same way as the keys in
			// getKeyConvertMap(List).
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(types, conn));

			logger.debug(sql);

			rs = pstmt.executeQuery();

			while (rs.next()) {
				t = (AssetPlan) rsTools.ResultToBeanGeneric(rs, AssetPlan.class);

				pojoList.add(t);
			}

			return pojoList;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {

			this.closeResultSetFinal(rs);

			this.closeStatementFinal(pstmt);

			this.releaseConnection(conn);

		}
	}
	
	/**
	 * 获取全表转换缓存
	 * 
	 * @return HashMap<String, String>
	 * @throws Exception
	 */
	public HashMap<String, String> getKeyConvertMap() throws Exception {
		HashMap<String, String> keyValueMap = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		AssetPlanSqlBuilder dsServiceBuilder = null;
		AssetPlan t = null;

		try {
			dsServiceBuilder = new AssetPlanSqlBuilder();

			rsTools = new ResultSetTools(this.dbNameResolver, dsServiceBuilder);

			conn = this.loadNewConnection();
			conn.setAutoCommit(false);

			sql = AssetPlanSqlBuilder.getAllDataSql();

			pstmt = conn.prepareStatement(sql);

			logger.debug(sql);

			rs = pstmt.executeQuery();

			conn.commit();
			conn.setAutoCommit(true);

			while (rs.next()) {
				t = (AssetPlan) rsTools.ResultToBeanGeneric(rs, AssetPlan.class);

				// Covers the whole table: every code maps to its name, and a later duplicate code
				// overwrites an earlier one.
				keyValueMap.put(t.getC_CT_CODE(), t.getC_CT_NAME());
			}

			return keyValueMap;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {

			this.closeResultSetFinal(rs);

			this.closeStatementFinal(pstmt);

			this.releaseConnection(conn);

		}
	}

	/**
	 * 根据代码查询信息
	 * 
	 * @param pojoCode
	 * @return AssetPlan
	 */
	public AssetPlan getDataByCode(String pojoCode) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		AssetPlanSqlBuilder dsServiceBuilder = null;
		AssetPlan t = null;

		try {
			dsServiceBuilder = new AssetPlanSqlBuilder();

			rsTools = new ResultSetTools(this.dbNameResolver, dsServiceBuilder);

			conn = this.loadNewConnection();
			conn.setAutoCommit(false);

			sql = dsServiceBuilder.getDataByCode();

			pstmt = conn.prepareStatement(sql);

			// The single placeholder in the by-code SQL receives pojoCode.
			pstmt.setString(1, pojoCode);

			logger.debug(sql);

			rs = pstmt.executeQuery();

			conn.commit();
			conn.setAutoCommit(true);

			// The loop keeps the last row returned; if no row matches, t stays null and null is
			// returned.
			while (rs.next()) {
				t = (AssetPlan) rsTools.ResultToBeanGeneric(rs, AssetPlan.class);
			}

			return t;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {

			this.closeResultSetFinal(rs);

			this.closeStatementFinal(pstmt);

			this.releaseConnection(conn);

		}
	}
}
