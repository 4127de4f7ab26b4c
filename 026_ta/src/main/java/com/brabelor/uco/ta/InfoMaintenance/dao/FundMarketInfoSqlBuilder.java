package com.brabelor.uco.ta.InfoMaintenance.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * SQLBuilder of fund net values (T_TA_P_NVA). Insert, update and delete are left to GeneralDao, which
 * builds them from FundMarketInfoColumnName; the list query filters by each condition name that is a
 * property of the table and, when given, the audit state.
 */
public class FundMarketInfoSqlBuilder implements SQLBuilder {

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(FundMarketInfoTableName.fundMarketINfo);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// valueOf throws IllegalArgumentException for a property with no FundMarketInfoColumnName constant.
		return dbNameResolver.getColumnName(FundMarketInfoColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogTableName(FundMarketInfoTableName.fundMarketINfo);
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * 查询方法SQL
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		// setWhereSql comes first because it removes names that are not properties from
		// paraNameList, keeping the bound values in step with the "?" placeholders.
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldBuf = new StringBuffer();
		try {
			this.setWhereSql(valueFieldBuf, paraNameList);
			buf.append("SELECT A.* FROM T_TA_P_NVA A ");
			if (valueFieldBuf.length() > 0) {
				buf.append(" WHERE ").append(valueFieldBuf);
			}
			// Net values are ordered by fund, then date, so pages come in a fixed order.
			buf.append(" ORDER BY A.FUND_CODE, A.D_NVA_DATE ");
			return buf.toString();
		} finally {
			StringUtil.clearStringBuffer(valueFieldBuf);
		}
	}

	/**
	 * 查询总行数方法SQL
	 */
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldBuf = new StringBuffer();
		try {
			this.setWhereSql(valueFieldBuf, paraNameList);
			// This is the same WHERE clause as the list query, so the count matches the rows
			// listed. A second run on the already pruned list builds it unchanged.
			buf.append("SELECT COUNT(1) FROM T_TA_P_NVA A ");
			if (valueFieldBuf.length() > 0) {
				buf.append(" WHERE ").append(valueFieldBuf);
			}
			return buf.toString();
		} finally {
			StringUtil.clearStringBuffer(valueFieldBuf);
		}
	}

	/**
	 * One "A.column = ?" per condition name that is a property of the table, in the order of the
	 * list. Names that are not are taken out of the list, so the values bound by the list stay in
	 * step with the placeholders.
	 */
	private void setWhereSql(StringBuffer valueFieldBuf, List<String> paraNameList) {
		// The check-state clause comes first and may be empty.
		valueFieldBuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
		// When this is true, the last name carries the search-type value and is not turned into a
		// column condition.
		boolean stateValue = SqlUtil.isSearchTypeValueExists(paraNameList);
		// last is taken before any removal. index keeps counting removed names, so the two still
		// agree on the final element.
		int last = paraNameList.size() - 1;
		int index = 0;
		for (Iterator<String> it = paraNameList.iterator(); it.hasNext(); index++) {
			String fieldName = it.next();
			// N_CHECK_STATE is handled by the check-state clause above, not as a column equality.
			if ("N_CHECK_STATE".equals(fieldName) || (stateValue && index == last)) {
				continue;
			}
			try {
				String column = FundMarketInfoColumnName.valueOf(fieldName).toString();
				valueFieldBuf.append(" A.").append(column).append(" = ? AND ");
			} catch (IllegalArgumentException e) {
				// Removing through the iterator needs a modifiable list; Arrays.asList or an
				// unmodifiable list throws here.
				it.remove();
			}
		}
		if (valueFieldBuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldBuf, " AND ");
		}
	}
}
