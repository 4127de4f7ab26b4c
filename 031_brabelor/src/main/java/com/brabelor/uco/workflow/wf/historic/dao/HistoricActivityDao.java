/*
 * Deletes rows from the workflow history tables on a connection supplied by the caller, using SQL
 * text taken from HistoricActivitySqlBuilder. Two methods delete by lists of primary keys and bind
 * one string per placeholder. The other two delete by a process instance id plus node keys,
 * binding the keys as one array built by OraDbTool. Each method returns at once on a null or empty
 * list, closes its statement in finally, and never commits or closes the connection, so
 * transaction control stays with the caller.
 */
package com.brabelor.uco.workflow.wf.historic.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

public class HistoricActivityDao extends GeneralDao {

	private HistoricActivitySqlBuilder sqlBuilder;

	public HistoricActivityDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast requires the builder passed in to be a HistoricActivitySqlBuilder; any other
		// SQLBuilder fails here with ClassCastException.
		this.sqlBuilder = (HistoricActivitySqlBuilder) sqlBuilder;
	}

	public void deleteByHistoricActivityIds(List<String> ids, Connection connection) {
		PreparedStatement preparedStatement = null;
		try {
			// A null or empty list is a no-op: no statement is prepared and nothing is deleted.
			if(ids == null || ids.size() == 0){
				return;
			}
			preparedStatement = connection.prepareStatement(sqlBuilder.getDeleteByIdsSql(ids));
			// Parameters are 1-based: for ids [a, b, c] the builder emits three placeholders and
			// this loop binds a to 1, b to 2 and c to 3.
			for (int i = 0; i < ids.size(); i++) {
				preparedStatement.setString(i + 1, ids.get(i));
			}
			preparedStatement.executeUpdate();
		} catch (Exception ex) {
			// Any failure, including a checked SQLException, is logged and rethrown as the
			// unchecked DataAccessException with the same message.
			logger.error(ex.getMessage());
			throw new DataAccessException(ex.getMessage());
		} finally {
			closeStatementFinal(preparedStatement);
		}

	}

	public void deleteByHistoricActivityTaskIds(List<String> ids, Connection connection) {
		PreparedStatement preparedStatement = null;
		try {
			if(ids == null || ids.size() == 0){
				return;
			}
			preparedStatement = connection.prepareStatement(sqlBuilder.getDeleteByTaskIdsSql(ids));
			for (int i = 0; i < ids.size(); i++) {
				preparedStatement.setString(i + 1, ids.get(i));
			}
			preparedStatement.executeUpdate();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new DataAccessException(ex.getMessage());
		} finally {
			closeStatementFinal(preparedStatement);
		}

	}

	public void deleteByHistoricActivityByNodeKeysAndProcessInst(
			String ProcInstId,List<String> nodeKeys, Connection connection) {
		PreparedStatement preparedStatement = null;
		try {
			if(nodeKeys == null || nodeKeys.size() == 0){
				return;
			}
			String[] nodeKeysArray = nodeKeys.toArray(new String[0]) ;
			preparedStatement = connection.prepareStatement(sqlBuilder.getDeleteByNodeKeysAndProcessInstSql());
			preparedStatement.setString(1, ProcInstId);
			// All node keys go into one array parameter that table(?) reads in the SQL, so the
			// statement text is the same for any number of keys.
			preparedStatement.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(nodeKeysArray, connection));
			preparedStatement.executeUpdate();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new DataAccessException(ex.getMessage());
		} finally {
			closeStatementFinal(preparedStatement);
		}
	}

	public void deleteByHistoricActivityInstByNodeKeysAndProcessInst(String ProcInstId, List<String> nodeKeys, Connection connection) {
		PreparedStatement preparedStatement = null;
		try {
			if(nodeKeys == null || nodeKeys.size() == 0){
				return;
			}
			String[] nodeKeysArray = nodeKeys.toArray(new String[0]);
			preparedStatement = connection.prepareStatement(sqlBuilder.getDeleteActInstByNodeKeysAndProcessInstSql());
			preparedStatement.setString(1, ProcInstId);
			preparedStatement.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(nodeKeysArray, connection));
			preparedStatement.executeUpdate();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new DataAccessException(ex.getMessage());
		} finally {
			closeStatementFinal(preparedStatement);
		}
	}
}
