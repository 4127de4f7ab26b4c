/*
 * Supplies SQL text for the info table to the framework's data access layer: a delete keyed on
 * four columns, the table name, a column lookup by property name, and an existence query whose
 * date comparison differs on Oracle. ErInfoDao binds the parameters in the order these statements
 * declare them.
 */
package com.brabelor.uco.reconciliation.er.bus.info.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class ErInfoSqlBuilder implements SQLBuilder {

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		// The delete ignores the resolver and returns fixed text that names tdzbbinfo directly.
		return getDeleteSql();
	}

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String property) {
		// valueOf throws IllegalArgumentException unless property exactly matches a constant name:
		// "c_SN" resolves, but "cSN" does not.
		return dbNameResolver.getColumnName(
				ErInfoColumnName.valueOf(property));
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		// The table name goes through the resolver, unlike the fixed delete text.
		return dbNameResolver.getTableName(ErInfoTableName.info);
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();

		return buf.toString();
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		this.setWhereSql(valueFieldbuf, paraNameList);
		return buf.toString();
	}
	private void setWhereSql(StringBuffer valueFieldbuf,List<String> paraNameList){
		
	}
	public String getDeleteSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" delete from tdzbbinfo a ");
		// The four placeholders are bound by ErInfoDao.setDelPara in this same order.
		buf.append(" where a.fsn = ? and a.ffundcode = ? and a.ffiletype = ? and a.frpttype = ? ");
		return buf.toString();
	}
	
	public String getExtisSql(boolean isOrcle) {
		StringBuffer buf = new StringBuffer();
		buf.append(" select a.fsn from tdzbbinfo a ");
		// On Oracle the second parameter is yyyyMMdd text converted by to_date; on other databases
		// it is compared to d_date as given.
		if(isOrcle)
			buf.append(" where a.ffundcode = ? and a.d_date = to_date(?,'yyyyMMdd') ");
		else
			buf.append(" where a.ffundcode = ? and a.d_date = ? ");
		return buf.toString();
	}
}
