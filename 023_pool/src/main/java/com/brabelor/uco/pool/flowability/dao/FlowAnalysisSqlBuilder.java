/*
 * SQLBuilder implementation in which every builder and name lookup returns null and ignores the
 * DBNameResolver or parameter names it receives, so no SQL text or table, column, recycle-table or
 * sequence name comes from it.
 */
package com.brabelor.uco.pool.flowability.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class FlowAnalysisSqlBuilder implements SQLBuilder {
	
	
	public String buildInsertSql(DBNameResolver dbNameResolver) {

		return null;
	}

	public String buildUpdateSql(DBNameResolver dbNameResolver) {

		return null;
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver) {

		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {

		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {

		return null;
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {

		return null;
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {

		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {

		return null;
	}

	/**
     * 查询条件语句构建，未实现
     *
     * @return null
     * @throws Exception 异常
     */
    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {

        // The parameter name list is not read, so even an empty or null list yields null.
        return null;
    }

    /**
     * 查询条件计数语句构建，未实现
     *
     * @return null
     * @throws Exception 异常
     */
    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {

        // Like the plain condition builder, this returns null for any input list.
        return null;
    }

}
