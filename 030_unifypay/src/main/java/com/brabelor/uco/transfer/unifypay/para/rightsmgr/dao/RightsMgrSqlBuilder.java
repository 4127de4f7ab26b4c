/*
 * Supplies table names, column names and query SQL for data-rights rows. The four build*Sql
 * methods return null, so only the name lookups and the two query builders carry logic. Both query
 * builders select rights rows from T_S_DATA_RIGHTS left-joined to the setting row of the same
 * right type, then append a WHERE clause that setWhereSql builds from the requested field names,
 * each name adding one placeholder in list order.
 */
package com.brabelor.uco.transfer.unifypay.para.rightsmgr.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class RightsMgrSqlBuilder implements SQLBuilder {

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
        return dbNameResolver.getTableName(RightsMgrTableName.rightsMgr);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver,
                                          String namePropertyName) {
        // c_DV_ENABLE comes from the joined setting table rather than the rights table, so it maps
        // to an empty name; other names go through valueOf, which throws IllegalArgumentException
        // when no constant matches.
        if("c_DV_ENABLE".equals(namePropertyName)){
            return "";
        }
        return dbNameResolver.getColumnName(RightsMgrColumnName.valueOf(namePropertyName));
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(RightsMgrTableName.recycle);
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(RightsMgrTableName.rightsMgr);
    }

    @Override
    public String getQueryConditionSql(List<String> fieldNameList)
            throws Exception {
        StringBuffer buffer = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        buffer.append("select A.*,B.C_DV_ENABLE as C_DV_ENABLE from T_S_DATA_RIGHTS A ")
        .append("left join T_S_DATA_RIGHT_SET B on A.C_RIGHT_TYPE = B.C_RIGHT_TYPE");
       // Example: fields C_USER_CODE and C_POST_CODE with no check-state clause give the join
       // followed by WHERE A.C_USER_CODE = ? AND A.C_POST_CODE = ?.
       setWhereSql(valueFieldbuf, fieldNameList);
        if (valueFieldbuf.length() > 0) {
            buffer.append(" WHERE ").append(valueFieldbuf);
        }
        return buffer.toString();
    }

    @Override
    public String getQueryConditionCountSql(List<String> fieldNameList) throws Exception {
        StringBuffer buffer = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        // Builds the same joined selection as getQueryConditionSql, without the alias on
        // C_DV_ENABLE.
        buffer.append("select A.*,B.C_DV_ENABLE from T_S_DATA_RIGHTS A ")
        .append("left join T_S_DATA_RIGHT_SET B on A.C_RIGHT_TYPE ")
        .append("= B.C_RIGHT_TYPE ");
        setWhereSql(valueFieldbuf, fieldNameList);
        if (valueFieldbuf.length() > 0) {
            buffer.append(" WHERE ").append(valueFieldbuf);
        }
        return buffer.toString();
		
	}
	/**
	 * C_DATA_CODE becomes an inequality, so listing it excludes that code; names other than the
	 * three checked add no placeholder.
	 */
	private void setWhereSql(StringBuffer valueFieldbuf, List<String> fieldNameList) {
        valueFieldbuf.append(SqlUtil.getCheckStateClause(fieldNameList,"A"));
        for (String fieldedName : fieldNameList) {
        	if("C_USER_CODE".equals(fieldedName)){
        		valueFieldbuf.append(" A.C_USER_CODE = ? AND ");
            }else if("C_POST_CODE".equals(fieldedName)){
            	valueFieldbuf.append(" A.C_POST_CODE = ? AND ");
            }else if("C_DATA_CODE".equals(fieldedName)){
            	valueFieldbuf.append(" A.C_DATA_CODE <> ? AND ");
            }
        }
        // Each condition ends with " AND ", so the last one leaves a trailing separator that is
        // removed here.
        if (valueFieldbuf.length() > 0) {
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
	}
}
