/*
 * Supplies the SQL that reads balance-sheet detail rows (index code, begin value and end value)
 * for electronic reconciliation. It also maps property names to columns through ErZcfzColumnName.
 * Only getRecordSql and getColumnNameByProperty return values; the remaining builder methods
 * return null.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.zcfz;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.uco.elecreco.support.dzdz.bus.zcfz.pojo.ErZcfzColumnName;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordSqlBuilder;

import java.util.List;

/**
 * 资产负债明细表数据取数sql构造类
 *
 */
public class ZcfzSqlBuilder implements IRecordSqlBuilder {
	public ZcfzSqlBuilder() {
		super();
	}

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

	/**
	 * Accepts only exact constant names such as "n_END_VALUE". Any other string makes Enum.valueOf
	 * throw IllegalArgumentException, and null throws NullPointerException.
	 */
	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		return dbNameResolver.getColumnName(ErZcfzColumnName.valueOf(propertyName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}

	/**
	 * Callers must bind asset code, serial number and report type, in that order. Leading spaces
	 * keep the appended fragments apart. The subquery limits rows to index codes linked to the
	 * fixed code in T_Z_BI_RELA.
	 */
	@Override
	public String getRecordSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT C_INDEX_CODE,N_BEGIN_VALUE,N_END_VALUE ");
		buf.append(" FROM T_D_ER_ZCFZ WHERE C_ASS_CODE = ?");
		buf.append(" AND C_SN = ? ");
		buf.append(" AND C_RPT_TYPE = ? ");
		buf.append(" AND C_INDEX_CODE IN ");
		buf.append(" (SELECT C_ZB_CODE FROM T_Z_BI_RELA WHERE C_DZ_CODE='1701') ");

		return buf.toString();
	}
}
