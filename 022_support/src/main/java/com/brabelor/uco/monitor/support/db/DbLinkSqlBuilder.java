/*
 * Builds SQL text for the connection-configuration table. The SQLBuilder callbacks resolve table
 * and column names through a DBNameResolver. The two query-condition methods write fixed column
 * names under alias a and share buildWhereSql for their WHERE clause. The insert, update and
 * delete builders return null, so only reads are produced here. The generated strings contain ?
 * placeholders, and the caller binds values in the order the conditions were appended.
 */
package com.brabelor.uco.monitor.support.db;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

// sql builder
public class DbLinkSqlBuilder implements SQLBuilder {


	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		
		// querySql stays null only if an exception escapes before toString; the finally block
		// clears the buffer after its text has been copied out.
		String querySql = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try {
			sqlBuffer.append("select ");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.id)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.c_CONN_NAME)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.c_CONN_CODE)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.c_DB_NAME)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.c_DB_TYPE)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.c_IP)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.c_PORT)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.c_USER)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.c_PWD)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.c_DB_MARK)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.c_DV_LINK_TYPE)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.auditState)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.modifier)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.modifyDate)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.operator)).append(",");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.auditDate));
			sqlBuffer.append(" from ");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkTableName.DbLink));
			// Only rows whose audit-state column equals 1 are returned.
			sqlBuffer.append(" where ");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.auditState));
			sqlBuffer.append("=1");
			sqlBuffer.append(" order by ");
			sqlBuffer.append(dbNameResolver.getColumnName(DbLinkColumnName.auditState));

			querySql = sqlBuffer.toString();
		} finally {
			StringUtil.clearStringBuffer(sqlBuffer);
		}
		
		return querySql;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String propertyName) {
		// Enum.valueOf needs the exact constant name, such as c_CONN_CODE; an unknown name throws
		// IllegalArgumentException and null throws NullPointerException.
		return dbNameResolver.getColumnName(DbLinkColumnName.valueOf(propertyName));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		// The recycle table comes from the resolver's log-table name for the main table constant.
		return dbNameResolver.getLogTableName(DbLinkTableName.DbLink);
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(DbLinkTableName.DbLink);
	}
	
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		String queryCountSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer fieldValueBuf = new StringBuffer();
		try {
			// Counts over the same table and alias that getQueryConditionSql reads, so both
			// queries share the WHERE clause built below.
			buf.append("SELECT COUNT(*) AS CNT from T_DI_DB_CFG a ");
			buildWhereSql(fieldValueBuf, paraNameList);
			// When buildWhereSql appended nothing, the WHERE keyword is left out and every row is
			// counted.
			if (fieldValueBuf.length() > 0) {
				buf.append(" WHERE ").append(fieldValueBuf);
			}

			queryCountSql = buf.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
		}
		return queryCountSql;
	}

	/**
	 * Appends the check-state clause from SqlUtil for alias a, then one placeholder condition for
	 * each list entry that matches C_CONN_CODE case-insensitively. For ["c_conn_code"] that adds "
	 * a.C_CONN_CODE = ?  AND ". A duplicate entry adds a second placeholder, which the caller must
	 * also bind.
	 */
	private void buildWhereSql(StringBuffer buf, List<String> paraNameList) {
		buf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		
		for(String paramName : paraNameList){
			if(paramName.equalsIgnoreCase("C_CONN_CODE")){
				buf.append(" a.C_CONN_CODE = ?  AND ");
			}
		}

		// Each condition ends with the " AND " separator that is handed to delLastSplitMark; the
		// length check keeps an empty buffer away from that call.
		if (buf.length() > 0)
			StringUtil.delLastSplitMark(buf, " AND ");
	}
	
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		String querySql = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		StringBuffer valueFieldbuf=new StringBuffer();
		try {
			
			sqlBuffer.append("select ");
			sqlBuffer.append("a.C_IDEN, ");
			sqlBuffer.append("a.C_CONN_NAME, ");
			sqlBuffer.append("a.C_CONN_CODE, ");
			sqlBuffer.append("a.C_DB_NAME, ");
			sqlBuffer.append("a.C_DB_TYPE, ");
			sqlBuffer.append("a.C_IP, ");
			sqlBuffer.append("a.C_PORT, ");
			sqlBuffer.append("a.C_USER, ");
			sqlBuffer.append("a.C_PWD, ");
			sqlBuffer.append("a.C_DB_MARK, ");
			sqlBuffer.append("a.C_DV_LINK_TYPE, ");
			sqlBuffer.append("a.N_CHECK_STATE, ");
			sqlBuffer.append("a.C_UPDATE_BY, ");
			sqlBuffer.append("a.C_UPDATE_TIME, ");
			sqlBuffer.append("a.C_CHECK_BY, ");
			sqlBuffer.append("a.C_CHECK_TIME ");
			// The table name is written literally and matches the DbLink constant's value in
			// DbLinkTableName.
			sqlBuffer.append(" from T_DI_DB_CFG a  ");
			
			buildWhereSql(valueFieldbuf, paraNameList);
			
			if (valueFieldbuf.length() > 0) {
				sqlBuffer.append(" WHERE ").append(valueFieldbuf);
			}
			// The ordering is appended whether or not a WHERE clause was added.
			sqlBuffer.append(" order by a.N_CHECK_STATE");
			
			querySql = sqlBuffer.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(sqlBuffer);
			StringUtil.clearStringBuffer(valueFieldbuf);
		}
		
		return querySql;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(DbLinkTableName.DbLink);
	}

}
