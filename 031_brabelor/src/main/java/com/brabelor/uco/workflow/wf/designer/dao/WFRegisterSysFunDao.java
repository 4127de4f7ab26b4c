/*
 * Reads and deletes registered system-function rows, using SQL text from
 * WFRegisterSysFunSqlBuilder. queryAllSysFun takes and releases its own pooled connection. The
 * bundle-scoped query and delete run on a connection the caller supplies and leave it open, so a
 * caller can query and delete a bundle's registrations in one transaction. Query errors are logged
 * and the rows read so far are returned, while delete errors are rethrown unchecked.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.framework.workflow.register.SysFunModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WFRegisterSysFunDao extends GeneralDao {

	public WFRegisterSysFunDao(DbPool pool,SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * 查询所有注册信息
	 */
	public List<SysFunModel> queryAllSysFun() {
		// The cast requires the constructor to have received a WFRegisterSysFunSqlBuilder.
		WFRegisterSysFunSqlBuilder builder = (WFRegisterSysFunSqlBuilder) this.sqlbuilder;
		String sql = builder.buildQueryAllSysFunSql();
		PreparedStatement statem = null;
		Connection connection = this.loadNewConnection();
		ResultSet resultSet = null;
		List<SysFunModel> sysFunModelList = new ArrayList<SysFunModel>();
		try {
			statem = connection.prepareStatement(sql);
			resultSet = statem.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
			while (resultSet.next()) {
				// Each row becomes a SysFunModel through the row mapper, and getConvertKey then
				// runs over its properties before the model joins the list.
				SysFunModel t = (SysFunModel) this.setResultSet(rsTools, resultSet, SysFunModel.class);
				this.getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
				sysFunModelList.add(t);
			}
		} catch (SQLException e) {
			// Failures are only logged; the returned list holds whatever rows were mapped before
			// the error.
			logger.error(e.getMessage());
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			this.closeResultSetFinal(resultSet);
			this.closeStatementFinal(statem);
			this.releaseConnection(connection);
		}
		return sysFunModelList;
	}
	
	/**
	 * 根据bundleId删除SysFunModel
	 * @param bundleId
	 * @param connection
	 */
	public void deleteByBundleId(String bundleId, String bundleName, Connection connection) {
		
		WFRegisterSysFunSqlBuilder builder = (WFRegisterSysFunSqlBuilder) this.sqlbuilder;
		String sql = builder.buildDeleteByBundleIdSql();
		PreparedStatement statem = null;
		try {
			statem = connection.prepareStatement(sql);
			// Either value matches, because the SQL is C_BUNDLE_ID = ? or C_BUNDLE_ID = ?; for
			// example, bundleId A and bundleName B delete the rows whose bundle id is A or B.
			statem.setString(1, bundleId);
			statem.setString(2, bundleName);
			statem.execute();
		} catch (SQLException e) {
			// A failed delete is logged and rethrown so the caller can roll back its transaction.
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// The connection is not closed here; it stays with the caller.
			this.closeStatementFinal(statem);
		}
		
	}

	/**
	 * 根据bundleid查询对应已经被注册的权限
	 * @param bundleId
	 * @param connection
	 */
	public List<SysFunModel> queryByBundleId(String bundleId, String bundleName, Connection connection) {
		WFRegisterSysFunSqlBuilder builder = (WFRegisterSysFunSqlBuilder) this.sqlbuilder;
		String sql = builder.buildQueryByBundleIdSql();
		PreparedStatement statem = null;
		ResultSet resultSet = null;
		List<SysFunModel> modelList = new ArrayList<SysFunModel>();
		try {
			statem = connection.prepareStatement(sql);
			// Binds the same two values in the same order as deleteByBundleId, so this query
			// selects the rows that the delete would remove.
			statem.setString(1, bundleId);
			statem.setString(2, bundleName);
			resultSet = statem.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
			while (resultSet.next()) {
				SysFunModel t = (SysFunModel) this.setResultSet(rsTools, resultSet, SysFunModel.class);
				this.getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
				modelList.add(t);
			}
		} catch (SQLException e) {
			// Errors are logged and an empty or partial list is returned, which looks the same as
			// a bundle with no registrations.
			logger.error(e.getMessage());
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			this.closeResultSetFinal(resultSet);
			// The connection is left open because the caller passed it in, unlike queryAllSysFun,
			// which releases its own.
			this.closeStatementFinal(statem);
		}
		return modelList;
	}

}
