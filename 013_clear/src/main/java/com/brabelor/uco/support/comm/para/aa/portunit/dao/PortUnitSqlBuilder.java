/*
 * Gives fixed SQL for R_P_AA_PORT_UNIT under the SQLBuilder contract: delete by C_IDEN, select
 * all, and filtered select and count queries. Their WHERE clauses are built by conditions through
 * getColumnNameByProperty. Insert and update SQL are null. The recycle table and log sequence
 * names come from the DBNameResolver passed in.
 */
package com.brabelor.uco.support.comm.para.aa.portunit.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 组合单元数据的 SQL 名称：数据对象的属性名就是 R_P_AA_PORT_UNIT 的列名，id 对应 C_IDEN
 */
public class PortUnitSqlBuilder implements SQLBuilder {
	private static final String TABLE = "R_P_AA_PORT_UNIT";

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return "DELETE FROM " + TABLE + " WHERE C_IDEN = ?";
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return "SELECT * FROM " + TABLE;
	}

	public String getTableName(DBNameResolver dbNameResolver) {
		return TABLE;
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		// Example: c_dv_prod_state maps to C_DV_PROD_STATE and id maps to C_IDEN. A null
		// propertyName throws NullPointerException.
		return "id".equals(propertyName) ? "C_IDEN" : propertyName.toUpperCase();
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogTableName(TABLE);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(TABLE);
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		// A null resolver is passed, which works because buildSelectSql ignores it.
		return buildSelectSql(null) + conditions(paraNameList);
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return "SELECT COUNT(*) AS CNT FROM " + TABLE + conditions(paraNameList);
	}

	/** 每个条件列一个参数 */
	private String conditions(List<String> paraNameList) {
		StringBuilder buf = new StringBuilder();
		if (paraNameList != null) {
			for (String name : paraNameList) {
				// Example: [c_port_code] gives " WHERE C_PORT_CODE = ?". Each further name adds "
				// AND <COLUMN> = ?". A null or empty list matches every row.
				buf.append(buf.length() == 0 ? " WHERE " : " AND ").append(getColumnNameByProperty(null, name)).append(" = ?");
			}
		}
		return buf.toString();
	}
}
