/*
 * Builds SQL for the task status table. Only getTableName, getColumnNameByProperty and the custom
 * process-instance query produce output; the other SQLBuilder methods return null. The custom
 * query's placeholder layout must match the binding order in TaskStatusDao.
 */
package com.brabelor.uco.workflow.wf.task.status.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class TaskStatusSqlBuilder implements SQLBuilder
{

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver)
	{
		return dbNameResolver.getTableName(TaskStatusTableName.userInfo);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name)
	{
		// valueOf is case-sensitive and throws IllegalArgumentException for a name that is not a
		// constant. For example, "c_NODE_STATUS" resolves, but "C_NODE_STATUS" does not.
		return dbNameResolver.getColumnName(TaskStatusColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver)
	{
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver)
	{
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception
	{
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception
	{
		return null;
	}
	
	public String buildQueryByProcessInstIdSql(List<String> nodeStatus) throws Exception
	{
		String retSql = "";
		StringBuffer buf = new StringBuffer();
		
		try
		{
			// Table and column names come from the enums' toString rather than from a
			// DBNameResolver, so this query always uses the fixed names.
			buf.append("SELECT * FROM " + TaskStatusTableName.userInfo + " WHERE " + (TaskStatusColumnName.c_PROCESS_INST_CODE) + " = ? ");
			
			if (nodeStatus != null && nodeStatus.size() > 0)
			{
				buf.append(" AND " + (TaskStatusColumnName.c_NODE_STATUS) + " IN ( ");
				for (String status : nodeStatus) 
				{
					// One placeholder is written per status so the DAO can bind each value. Two
					// statuses give "IN (  ?, ? )" once the last comma is removed.
					buf.append(" ?,");
				}
				StringUtil.delLastSplitMark(buf, ",");
				buf.append(" ) ");
			}
			
			retSql = buf.toString();
		} catch (Exception ex)
		{
			throw ex;
		} finally
		{
			// The buffer is cleared only after its text was copied into retSql, so the returned
			// SQL is unaffected.
			StringUtil.clearStringBuffer(buf);
		}
		
		return retSql;
	}
}
