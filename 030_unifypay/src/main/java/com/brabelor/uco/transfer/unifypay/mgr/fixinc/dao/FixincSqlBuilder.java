/*
 * Builds SQL text for the fixinc table. Property names resolve to columns through
 * FixincColumnName, and the table name resolves through FixincTableName. Both query methods fill
 * their filter through setWhereSql from the same name list, so a list and its count use the same
 * conditions. Callers pass the names of the parameters they will supply, and the ? placeholders
 * appear in the order of those names.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fixinc.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class FixincSqlBuilder implements SQLBuilder
{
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

	public String getTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name)
	{
		// valueOf throws IllegalArgumentException for any name that is not a constant here; for
		// example, "c_SEC_CODE" resolves but "C_SEC_CODE" does not, because the constants start in
		// lower case.
		return dbNameResolver.getColumnName(FixincColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver)
	{
		return dbNameResolver.getTableName(FixincTableName.fixinc);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver)
	{
		return null;
	}
	
	public String getQueryConditionSql(List<String> paraNameList)throws Exception{
		StringBuffer buffer = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		this.setWhereSql(valueFieldbuf,paraNameList);
		// For example, suppose the names are D_SETT_FACT_STR and ARRAY_C_PORT_CODE and the
		// check-state clause adds nothing. Once the trailing separator is removed, the filter is:
		// t.D_SETT_FACT >= to_date(?,'YYYY-MM-DD') AND t.C_PORT_CODE IN (SELECT * FROM TABLE(?)).
		buffer.append("select *  from t_d_ac_trade_t0 t");
		// WHERE is added only when some filter text was produced; otherwise the query returns
		// every row.
		if (valueFieldbuf.length()>0) {
            buffer.append(" WHERE ").append(valueFieldbuf);
        }
		return buffer.toString();
	}
	
	public String getQueryConditionCountSql(List<String> paraNameList)throws Exception{
        StringBuffer buffer = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        this.setWhereSql(valueFieldbuf, paraNameList);
        buffer.append("select count(*)  from t_d_ac_trade_t0 t");
        if (valueFieldbuf.length() > 0) {
            buffer.append(" WHERE ").append(valueFieldbuf);
        }
        return buffer.toString();
    }

    private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
        // The check-state clause goes first, and any date or portfolio conditions follow it.
        valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "t"));
        // Names other than the three matched below add no condition, and each match appends a
        // condition ending in AND.
        for (String fieldedName : paraNameList) {
            if (fieldedName.equals("D_SETT_FACT_STR")) {
                valueFieldbuf.append(" t.D_SETT_FACT >= to_date(?,'YYYY-MM-DD') AND ");// 清算日期
            } else if (fieldedName.equals("D_SETT_FACT_END")) {
                valueFieldbuf.append(" t.D_SETT_FACT <= to_date(?,'YYYY-MM-DD') AND ");// 清算日期
            } else if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
                // The single ? must be bound to a collection value that TABLE() can unnest.
                valueFieldbuf.append(" t.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");// 组合
            }
        }

        // 去除末尾无用字符
        if (valueFieldbuf.length() > 0) {
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }

    }
	
}
