/*
 * Reads and writes business-operation rows with SQL from BusOperInfoSqlBuilder. The read methods
 * open their own connection, map each row to a BusOperInfo and log any exception, then return the
 * list built so far, so a failure looks like an empty or short list. The insert that takes no
 * Connection commits its own batch. The overloads that take a Connection leave commit and closing
 * to the caller, so deleteBusOperInfos and the second insertBusOperInfos can share one
 * transaction. Write errors are rethrown as DataAccessException.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.uco.workflow.support.wf.designer.pojo.BusOperInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * <li>文件名称: BusOperInfoDao</li>
 * <li>文件描述: 取业务操作信息数据层</li>
 */

public class BusOperInfoDao extends GeneralDao {

	/**
	 * Kept under its concrete type so the DAO can reach getQueryConditionSqlWithFunCode and
	 * getBatchDeleteBusOperSql, which SQLBuilder lacks.
	 */
	private BusOperInfoSqlBuilder sqlBuilder;

	/**
	 * <li>方法名称: 构造函数</li>
	 * <li>方法描述: 执行初始化函数</li>
	 * 
	 * @param pool
	 * @param sqlBuilder
	 */
	public BusOperInfoDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// Throws ClassCastException at construction if the builder passed is not a
		// BusOperInfoSqlBuilder.
		this.sqlBuilder = (BusOperInfoSqlBuilder) sqlBuilder;
	}

	/**
	 * <li>方法名称: 查询数据</li>
	 * <li>方法描述: 查询数据</li>
	 * 
	 * @return
	 */
	public List<BusOperInfo> getAllBusOperInfos(BundleContextWrapper bundleContext) {
		List<BusOperInfo> properties = new ArrayList<BusOperInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		String sql = "";
		Class<?> clazz = null;
		try {
			rsTools = new ResultSetTools(this.dbNameResolver, this.sqlBuilder);
			conn = this.loadNewConnection();
			// getQueryConditionSql ignores its argument, so null still yields the unfiltered
			// select of every row, with C_NODE_TYPE derived from the parent code.
			sql = this.sqlBuilder.getQueryConditionSql(null);
			pstmt = conn.prepareStatement(sql);
			this.logger.debug(sql);
			// The class is resolved by id through the bundle context, so rows map to whatever
			// class is registered as BusOperInfo; the cast below requires it to be BusOperInfo or
			// a subtype.
			clazz = PojoLoader.getPojoClassById("BusOperInfo", bundleContext);
			rs = pstmt.executeQuery();
			BasePojo t = null;
			while (rs.next()) {
				t = rsTools.ResultToBean(rs, clazz);
				properties.add((BusOperInfo) t);
			}
		} catch (Exception ex) {
			// Only the message is logged; the caller still gets the rows read before the failure,
			// possibly none.
			this.logger.error(ex.getMessage());
		} finally {
			// Cleanup runs on both paths, closing result set, then statement, then releasing the
			// connection.
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return properties;
	}

	/**
	 * <li>方法名称: 查询数据</li>
	 * <li>方法描述: 查询数据</li>
	 * 
	 * @return
	 */
	public List<BusOperInfo> getAllBusOperInfos() {
		List<BusOperInfo> list = new ArrayList<BusOperInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		String sql = "";
		try {
			rsTools = new ResultSetTools(this.dbNameResolver, this.sqlBuilder);
			conn = this.loadNewConnection();
			sql = this.sqlBuilder.getQueryConditionSql(null);
			pstmt = conn.prepareStatement(sql);
			this.logger.debug(sql);
			rs = pstmt.executeQuery();
			BusOperInfo t = null;
			while (rs.next()) {
				// Same query as the bundle-aware overload, but rows map straight into
				// BusOperInfo.class through the inherited setResultSet.
				t = (BusOperInfo) this.setResultSet(rsTools, rs, BusOperInfo.class);
				list.add(t);
			}
		} catch (Exception ex) {
			this.logger.error(ex.getMessage());
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return list;
	}

	public List<BusOperInfo> getBusOperInfosByIds(String[] funCodes, BundleContextWrapper bundleContext) {
		String para = "";
		List<BusOperInfo> busOperInfoList = new ArrayList<>();
		// Null or empty input returns an empty list before any connection is taken, which also
		// keeps an empty IN () out of the SQL.
		if (null == funCodes || funCodes.length <= 0) {
			return busOperInfoList;
		}
		// 按参数个数拼接占位符
		StringBuilder sb = new StringBuilder();
		// One placeholder per code, then the trailing comma is cut: three codes give "?,?,?," and
		// then "?,?,?".
		for (int i = 0; i < funCodes.length; i++) {
			sb.append("?,");
		}
		para = sb.toString();
		para = para.substring(0, para.length() - 1);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";

		try {
			conn = this.loadNewConnection();
			// Each code is compared with fun code and operation id joined by a hyphen in the
			// system-function table, so callers pass values of that combined form.
			sql = this.sqlBuilder.getQueryConditionSqlWithFunCode(para);
			pstmt = conn.prepareStatement(sql);
			int len = funCodes.length;
			// JDBC parameters are 1-based, so parameter i binds funCodes[i - 1].
			for (int i = 1; i <= len; i++) {
				pstmt.setString(i, funCodes[i - 1]);
			}
			this.logger.debug(sql);
			rs = pstmt.executeQuery();
			// Columns are read by the aliases the query assigns; every row gets parent code "-1"
			// and node type "1" from literals in the SQL.
			while (rs.next()) {
				BusOperInfo busOper = new BusOperInfo();
				busOper.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
				busOper.setC_FUN_NAME(rs.getString("C_FUN_NAME"));
				busOper.setC_FUN_CODE_P(rs.getString("C_FUN_CODE_P"));
				busOper.setC_NODE_TYPE(rs.getString("c_Node_type"));
				busOper.setC_DV_OPER_NAME(rs.getString("C_DV_OPER_NAME"));
				busOper.setC_DV_OPER_TYPE(rs.getString("C_DV_OPER_TYPE"));
				busOperInfoList.add(busOper);
			}
		} catch (Exception ex) {
			this.logger.error(ex.getMessage());
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return busOperInfoList;
	}

	/**
	 * <li>方法名称: insertBusOperInfos</li>
	 * <li>方法描述: 在新连接中批量新增业务操作信息并提交</li>
	 * 
	 * @param busOperList
	 * @return
	 */
	public String insertBusOperInfos(List<BusOperInfo> busOperList) {
		String result = "success";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";

		try {
			conn = this.loadNewConnection();
			// With auto-commit off, commit runs only after the whole batch has executed.
			conn.setAutoCommit(false);
			sql = this.sqlBuilder.buildInsertSql(this.dbNameResolver);
			pstmt = conn.prepareStatement(sql);
			// Values bind in the insert's column order: code, name, parent code, operation type,
			// operation name; C_IDEN comes from the sequence.
			for (BusOperInfo busOper : busOperList) {
				pstmt.setString(1, busOper.getC_FUN_CODE());
				pstmt.setString(2, busOper.getC_FUN_NAME());
				pstmt.setString(3, busOper.getC_FUN_CODE_P());
				pstmt.setString(4, busOper.getC_DV_OPER_TYPE());
				pstmt.setString(5, busOper.getC_DV_OPER_NAME());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
			// Auto-commit is restored before the connection is released in finally.
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			this.logger.error(ex.getMessage());
			// Any failure is wrapped as the unchecked DataAccessException, including the
			// NullPointerException that a null list raises. The success string is the only value
			// returned.
			throw new DataAccessException("导入流程信息失败! ", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * <li>方法名称: deleteBusOperInfos</li>
	 * <li>方法描述: 批量删除业务操作信息</li>
	 * 
	 * @param busOperList
	 * @param conn
	 */
	public void deleteBusOperInfos(List<BusOperInfo> busOperList, Connection conn) {
		// A null or empty list does nothing. The connection is never committed or closed here.
		if (busOperList != null && !busOperList.isEmpty()) {
			PreparedStatement pst = null;
			String batchSql = null;
			try {
				batchSql = this.sqlBuilder.getBatchDeleteBusOperSql();
				pst = conn.prepareStatement(batchSql);
				// Runs one executeUpdate per item, not a batch. Each call removes every row with
				// that fun code. A failure midway leaves the earlier deletes in the caller's
				// transaction.
				for (BusOperInfo busOper : busOperList) {
					pst.setString(1, busOper.getC_FUN_CODE());
					pst.executeUpdate();
				}
			} catch (Exception e) {
				throw new DataAccessException("删除失败：" + e.getMessage(), e);
			} finally {
				this.closeStatementFinal(pst);
			}
		}
	}

	/**
	 * <li>方法名称: insertBusOperInfos</li>
	 * <li>方法描述: 批量新增业务操作信息</li>
	 * 
	 * @param busOperList
	 * @param conn
	 * @return
	 */
	public String insertBusOperInfos(List<BusOperInfo> busOperList, Connection conn) {
		// Same batch insert as the other overload, but on the caller's connection with no
		// auto-commit change, commit or release; only the statement is closed.
		String result = "success";
		PreparedStatement pstmt = null;
		String sql = "";

		try {
			sql = this.sqlBuilder.buildInsertSql(this.dbNameResolver);
			pstmt = conn.prepareStatement(sql);
			for (BusOperInfo busOper : busOperList) {
				pstmt.setString(1, busOper.getC_FUN_CODE());
				pstmt.setString(2, busOper.getC_FUN_NAME());
				pstmt.setString(3, busOper.getC_FUN_CODE_P());
				pstmt.setString(4, busOper.getC_DV_OPER_TYPE());
				pstmt.setString(5, busOper.getC_DV_OPER_NAME());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
		} catch (Exception ex) {
			this.logger.error(ex.getMessage());
			throw new DataAccessException("导入流程信息失败! ", ex);
		} finally {
			this.closeStatementFinal(pstmt);
		}
		return result;
	}
}
