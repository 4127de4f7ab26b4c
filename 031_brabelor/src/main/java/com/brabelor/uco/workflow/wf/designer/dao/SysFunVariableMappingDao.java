/*
 * Reads and deletes the rows that link a function code to its variable mappings, using SQL text
 * from SysFunVariableMappingSqlBuilder. The delete runs on a connection the caller supplies and
 * leaves it open, so it can take part in the caller's transaction. The query takes its own pooled
 * connection and releases it before returning. Both methods cast the inherited builder, so this
 * dao must be constructed with a SysFunVariableMappingSqlBuilder.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.framework.workflow.register.SysFunVariableMappingModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysFunVariableMappingDao extends GeneralDao {

	public SysFunVariableMappingDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	
	/**
	 * 根据功能代码删除该功能对应的变量映射关系
	 * 
	 * @param c_FUN_CODE
	 * @param connection
	 */
	public void deleteByFunCode(String c_FUN_CODE, Connection connection) {
		// The cast throws ClassCastException if the constructor was given any other SQLBuilder.
		SysFunVariableMappingSqlBuilder sqlBuilder = (SysFunVariableMappingSqlBuilder) sqlbuilder;
		String sql = sqlBuilder.buildDeleteByFuncodeSql();
		PreparedStatement statem = null;
		try {
			statem = connection.prepareStatement(sql);
			// Binds the single placeholder in c_fun_code = ?, so every mapping row for that code
			// is removed; a code with no rows deletes nothing and raises no error.
			statem.setString(1, c_FUN_CODE);
			statem.execute();
		} catch (SQLException e) {
			// SQL errors are logged and rethrown unchecked, so the caller sees a failed delete
			// and can roll back.
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// Only the statement is closed here; the connection stays open for the caller.
			closeStatementFinal(statem);
		}
	}

	/**
	 * 根据功能代码查询该功能对应的变量映射关系
	 * 
	 * @param c_FUN_CODE
	 */
	public List<SysFunVariableMappingModel> querySysFunVariableMappingByFunCode(String c_FUN_CODE) {
		SysFunVariableMappingSqlBuilder sqlBuilder = (SysFunVariableMappingSqlBuilder) sqlbuilder;
		String sql = sqlBuilder.buildQueryByFuncodeSql();
		PreparedStatement statem = null;
		// This query owns its connection, which is obtained here and released in the finally
		// block.
		Connection connection = this.loadNewConnection();
		ResultSet resultSet = null;
		List<SysFunVariableMappingModel> list = new ArrayList<SysFunVariableMappingModel>();
		try {
			statem = connection.prepareStatement(sql);
			statem.setString(1, c_FUN_CODE);
			resultSet = statem.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
			while (resultSet.next()) {
				// Each row is mapped onto a new model, and getConvertKey then runs over that
				// model's properties before it is added.
				SysFunVariableMappingModel t = (SysFunVariableMappingModel) this.setResultSet(rsTools, resultSet,
						SysFunVariableMappingModel.class);
				this.getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
				list.add(t);
			}
		} catch (SQLException e) {
			// Errors are logged and not rethrown, so the caller receives the rows read before the
			// failure, or an empty list, just as for a code with no mappings.
			logger.error(e.getMessage());
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			this.closeResultSetFinal(resultSet);
			this.closeStatementFinal(statem);
			this.releaseConnection(connection);
		}
		return list;
	}

}
