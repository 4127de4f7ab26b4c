/*
 * SQL builder for payment instruction generation. The standard SQLBuilder hooks all return null,
 * so only getHkTypeQuerySql and getLogSequenceName yield real SQL or names.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class AutoGenHkzlSqlBuilder implements SQLBuilder {

	public AutoGenHkzlSqlBuilder() {
	}

	/**
	 * Any generic GeneralDao operation that needs these statements gets null from this builder.
	 */
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * buildUpdateSql
	 * 
	 * @param dbNameResolver DBNameResolver
	 * @return String
	 */
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		return null;
	}

	/**
	 * getQueryConditionCountSql
	 * 
	 * @param paraNameList List
	 * @throws Exception
	 * @return String
	 */
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * 获取划款指令查询SQL<br>
	 * 
	 * @return
	 */
	public String getHkTypeQuerySql() {
		// Selects HK_BATCH payment types whose parent is also HK_BATCH or whose parent code is
		// [root], ordered by id. The self join on parent code pairs each type with its parent row.
		StringBuffer buf = new StringBuffer();

		buf.append("SELECT t1.C_IDEN, t1.C_HK_CODE, t1.C_HK_NAME, t1.C_HK_CODE_P,t1.C_DV_EXE_TYPE ");
		buf.append("FROM T_S_HK_TYPE t1 left join T_S_HK_TYPE t on t.c_hk_code=t1.c_hk_code_p ");
		buf.append("where t1.C_DV_EXE_TYPE = 'HK_BATCH' and (t.C_DV_EXE_TYPE = 'HK_BATCH' or t1.c_hk_code_p='[root]') ");
		buf.append("order by C_IDEN ");
		return buf.toString();
	}

	/**
	 * getLogSequenceName
	 * 
	 * @param dbNameResolver DBNameResolver
	 * @return String
	 */
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		// The sequence name is resolved for the userInfo table, T_S_HK_TYPE.
		return dbNameResolver.getLogSequenceName(AutoGenHkzlTableName.userInfo);
	}
}
