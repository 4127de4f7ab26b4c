/*
 * Supplies the SQL that reads owner's-equity indicator rows for electronic reconciliation. It also
 * maps property names to column names through ErSyzqyColumnName. Only getRecordSql and
 * getColumnNameByProperty produce values; the other builder methods return null. The query selects
 * its columns in the same order as the enum's constants, so each selected column has a property of
 * the same name.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.syzqy;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.uco.elecreco.support.dzdz.bus.syzqy.pojo.ErSyzqyColumnName;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordSqlBuilder;

import java.util.List;

/**
 * 所有者权益指标明细表 取数的sql构造类
 *
 */
public class SyzqySqlBuilder implements IRecordSqlBuilder {

	public SyzqySqlBuilder() {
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
	 * The property name must equal a constant name exactly, such as "n_THIS_NAV". Enum.valueOf
	 * throws IllegalArgumentException for any other spelling and NullPointerException for null.
	 */
	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		return dbNameResolver.getColumnName(ErSyzqyColumnName.valueOf(propertyName));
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
	 * Callers bind three positional parameters in this order: asset code, serial number, report
	 * type. Each fragment opens with a space so appended pieces never fuse tokens. The subquery
	 * keeps only index codes related to the fixed code in T_Z_BI_RELA.
	 */
	@Override
	public String getRecordSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT C_INDEX_CODE,N_THIS_NAV,N_THIS_UNPROFIT,N_THIS_INTERESTS,N_LAST_NAV,N_LAST_UNPROFIT,N_LAST_INTERESTS ");
		buf.append(" FROM T_D_ER_SYZQYBD WHERE C_ASS_CODE = ?");
		buf.append(" AND C_SN = ? ");
		buf.append(" AND C_RPT_TYPE = ? ");
		buf.append(" AND C_INDEX_CODE IN ");
		buf.append(" (SELECT C_ZB_CODE FROM T_Z_BI_RELA WHERE C_DZ_CODE='1901') ");

		return buf.toString();
	}

}
