/*
 * Supplies the query that reads C_INDEX_CODE, N_CUR_VALUE and N_TOL_VALUE from T_D_ER_LR, and
 * resolves property names to column names through ErLrColumnName. Every other builder method
 * returns null.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.lr;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.uco.elecreco.support.dzdz.bus.lr.pojo.ErLrColumnName;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordSqlBuilder;

import java.util.List;

public class LrSqlBuilder implements IRecordSqlBuilder {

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
		return null;
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		// valueOf needs the exact constant name, such as "c_INDEX_CODE" or "n_cur_value". Any
		// other name throws IllegalArgumentException.
		return dbNameResolver.getColumnName(ErLrColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		return null;
	}

	@Override
	public String getRecordSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT C_INDEX_CODE,N_CUR_VALUE,N_TOL_VALUE ");
		buf.append(" FROM T_D_ER_LR WHERE C_ASS_CODE = ?");
		buf.append(" AND C_SN = ? ");
		buf.append(" AND C_RPT_TYPE = ? ");
		buf.append(" AND C_INDEX_CODE IN ");
		buf.append(" (SELECT C_ZB_CODE FROM T_Z_BI_RELA WHERE C_DZ_CODE='1801') ");
		return buf.toString();
	}

}
