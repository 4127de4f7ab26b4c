/*
 * Reads task status rows for one process instance, optionally limited to a set of node statuses.
 * The SQL comes from TaskStatusSqlBuilder, and parameters are bound in the same order the builder
 * writes placeholders. Rows are mapped to TaskStatus through ResultSetTools.
 */
package com.brabelor.uco.workflow.wf.task.status.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.workflow.support.wf.task.status.pojo.TaskStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TaskStatusDao extends GeneralDao
{
	private TaskStatusSqlBuilder sqlBuilder;
	
	public TaskStatusDao(DbPool pool, SQLBuilder sqlBuilder)
	{
		super(pool, sqlBuilder);
		this.sqlBuilder = (TaskStatusSqlBuilder)sqlBuilder;
	}
	
	public List<TaskStatus> queryByProcessInstId(
			String processInstId, List<String> nodeStatus)
	{
		List<TaskStatus> list = new ArrayList<TaskStatus>();
		// A null or empty id returns an empty list without getting a connection.
		if (StringUtil.IsNullOrEmpty(processInstId))
		{
			return list;
		}
		
		// The connection is taken before the try, so the finally releases it even if building the
		// SQL fails.
		Connection connection = loadNewConnection();
		PreparedStatement pstmt = null;
		ResultSet resultSet = null; 
		
		try
		{
			String sql = this.sqlBuilder.buildQueryByProcessInstIdSql(nodeStatus);
			pstmt = connection.prepareStatement(sql);
			pstmt.setString(1, processInstId);
			
			if (nodeStatus != null && nodeStatus.size() > 0)
			{
				for (int i=0; i<nodeStatus.size(); i++)
				{
					// Index 1 holds the process instance id, so statuses bind from 2 on. For
					// example, statuses [A, B] go to indexes 2 and 3, matching the builder's two
					// placeholders.
					pstmt.setString(i+2, nodeStatus.get(i));
				}
			}
			resultSet = pstmt.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			
			while (resultSet.next())
			{
				TaskStatus t = setResultSet(rsTools, resultSet, TaskStatus.class);
				list.add(t);
			}
		} catch (Exception e)
		{
			// Errors are only logged, so callers can't tell a failure from no match. Rows read
			// before the error stay in the returned list.
			logger.error(e.getMessage());
			return list;
		} finally
		{
			closeResultSetFinal(resultSet);
			closeStatementFinal(pstmt);
			releaseConnection(connection);
		}
		
		return list;
	}
}
