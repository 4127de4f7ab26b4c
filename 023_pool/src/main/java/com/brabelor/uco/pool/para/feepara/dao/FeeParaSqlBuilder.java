/*
 * Builds the SQL text for fee parameters and resolves their table, recycle-table, log-sequence and
 * column names through a DBNameResolver. The list query and its count query share one WHERE
 * builder, so both filter on the same columns in the same order and take the same bound values.
 * The relation-id query and the two condition queries name T_P_CO_NS_TD_PARA directly instead of
 * resolving it.
 */
package com.brabelor.uco.pool.para.feepara.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**   
* @Title: FeeParaSqlBuilder.java
* @Description:费用参数SQL构造类
*/
public class FeeParaSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(FeeParaTableName.cashAttribute);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// FeeParaColumnName.valueOf throws IllegalArgumentException for a property name that is
		// not exactly one of its constants, so only exact column names resolve here.
		return dbNameResolver.getColumnName(FeeParaColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(FeeParaTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(FeeParaTableName.cashAttribute);
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" select a.* from T_P_CO_NS_TD_PARA a ");
		appendWhereSql(buf, paraNameList);
		return buf.toString();
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" select COUNT(*) AS CNT from T_P_CO_NS_TD_PARA a ");
		appendWhereSql(buf, paraNameList);
		return buf.toString();
	}

	/**
	 * "a.COL = ?" for each parameter name that is a column of the table, in list order.
	 */
	private void appendWhereSql(StringBuffer buf, List<String> paraNameList) {
		// The first matching name opens the clause and each later one is joined with AND. Names
		// that match no column are skipped, so an empty or unmatched list leaves the query
		// unfiltered. For the list [X, Y] where only Y is a column, the result is " WHERE a.Y = ?
		// ", and the caller must bind one value, for Y only.
		String mark = " WHERE ";
		for (String fieldName : paraNameList) {
			for (FeeParaColumnName column : FeeParaColumnName.values()) {
				if (column.toString().equals(fieldName)) {
					buf.append(mark).append("a.").append(fieldName).append(" = ? ");
					mark = " AND ";
					break;
				}
			}
		}
	}

	/**
	 * @Title: queryDataByReaId @Description: 根据关联ID查询费用参数的sql；关联ID由 FeeParaDao 作为参数绑定
	 * @return String
	 */
	public String queryDataByReaId() {
		StringBuffer buf = new StringBuffer();
		buf.append(" select a.* from T_P_CO_NS_TD_PARA a ");
		buf.append(" where a.C_IDEN_RELA = ? ");
		// Sorting by parameter code gives a relation's parameters a fixed order.
		buf.append(" order by a.C_PARA_CODE ");
		return buf.toString();
	}
}
