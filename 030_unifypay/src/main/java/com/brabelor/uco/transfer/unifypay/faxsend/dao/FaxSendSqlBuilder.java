/*
 * Supplies the SQL pieces for listing sent faxes. Table and column names come through the resolver
 * from FaxSendTableName and FaxSendColumnName. The list query left-joins t_s_faxsend_info to
 * faxstat on the fax id to derive a display state. The count query reads the send table alone.
 * Both share one WHERE body. The insert, update, delete, select, recycle-table and sequence
 * builders return null.
 */
package com.brabelor.uco.transfer.unifypay.faxsend.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class FaxSendSqlBuilder implements SQLBuilder {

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
        return dbNameResolver.getTableName(FaxSendTableName.tableName);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // valueOf throws IllegalArgumentException when the property has no matching
        // FaxSendColumnName constant.
        return dbNameResolver.getColumnName(FaxSendColumnName.valueOf(name));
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
    public String getQueryConditionSql(List<String> fields)  throws Exception {
        StringBuffer buffer = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        setWhereSql(valueFieldbuf, fields);
        // Derives c_dv_state from the joined status: a missing faxstat row or null status gives
        // '', and a status of 3 gives 'EAST_FAX_RESULT_3'.
        buffer.append(" select a.*,case when b.status is null then '' else 'EAST_FAX_RESULT_'||b.status end as c_dv_state ");
        buffer.append(" from t_s_faxsend_info a left join faxstat b on a.c_fax_id = b.ord_no ");
        if(valueFieldbuf.length()>0) {
            buffer.append(" WHERE ").append(valueFieldbuf) ;
        }
        return buffer.toString();
    }

    @Override
    public String getQueryConditionCountSql(List<String> fields) throws Exception {

        StringBuffer buffer = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        setWhereSql(valueFieldbuf, fields);
        // No join is made here, so every condition from setWhereSql may refer only to alias a.
        buffer.append("select count(*) from t_s_faxsend_info a");
        if(valueFieldbuf.length()>0) {
            buffer.append(" WHERE ").append(valueFieldbuf) ;
        }
        return buffer.toString();
    }

    /**
     * Fills the WHERE body: first the framework check-state clause for alias a, then a bound
     * condition for each send-time field present, each one followed by " AND ".
     */
    private void setWhereSql(StringBuffer valueFieldbuf, List<String> fields) {
        valueFieldbuf.append(SqlUtil.getCheckStateClause(fields, "a")) ;
        
        for (String fieldedName : fields) {
            if(fieldedName.equals("C_SEND_TIME_BEGIN")) {
                // A date-only value is extended to the start of its day, so value D is compared as
                // "D 00:00:00"; the end bound below uses " 23:59:59" so the whole last day is
                // included.
                valueFieldbuf.append(" a.C_SEND_TIME >= ?||' 00:00:00' AND ");
            }else if(fieldedName.equals("C_SEND_TIME_END")) {
                valueFieldbuf.append(" a.C_SEND_TIME <= ?||' 23:59:59' AND ");
            }
        }
        // With no check-state text and no time fields the buffer stays empty, and callers then add
        // no WHERE keyword at all.
        if(valueFieldbuf.length()>0) {
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ") ;
        }
    }
}
