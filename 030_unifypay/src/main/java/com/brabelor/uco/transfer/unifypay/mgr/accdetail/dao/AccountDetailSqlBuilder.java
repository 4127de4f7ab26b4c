/*
 * Supplies the account detail table and column names through the DBNameResolver and builds the
 * condition query and its count. The insert, update, delete, select, recycle-table and
 * log-sequence builders all return null. The query unions balance rows and detail rows of
 * T_C_CP_ACCWATER into one parent-child set. setWhereSql adds one placeholder condition for each
 * recognised parameter name, in list order, so callers must bind values in that same order.
 */
package com.brabelor.uco.transfer.unifypay.mgr.accdetail.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * <p>
 * Title: 账号明细（余额）SqlBuilder
 * </p>
 * <p>
 * Description: 查询sql语句
 */


public class AccountDetailSqlBuilder implements SQLBuilder {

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
        return dbNameResolver.getTableName(AccountDetailTableName.accDetail);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String fieldName) {
        // valueOf throws IllegalArgumentException for a field name that has no
        // AccountDetailColumnName constant.
        return dbNameResolver.getColumnName(AccountDetailColumnName.valueOf(fieldName));
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        this.setWhereSql(valueFieldbuf, paraNameList);
        buf.append("SELECT * FROM (");
        // A balance row's c_NODE is its yyyyMMdd day, then its account number, then 'balance'. A
        // detail row gets that same text as c_NODE_P and uses c_iden plus 'mx' as its own node. So
        // for account A1, each detail row's parent is the A1 balance row for the same day.
        buf.append("select a.*, to_char(d_t_date,'yyyyMMdd')||c_acc_no||'balance' as c_NODE, c_iden||'ye' as c_NODE_P ");
        buf.append(" from T_C_CP_ACCWATER a WHERE A.C_DATA_TYPE= '").append("YQZL_DATA_BALANCE").append("'");
        buf.append(" UNION ALL ");
        buf.append(" select a.*, c_iden||'mx' as c_NODE, to_char(d_t_date,'yyyyMMdd')||c_acc_no||'balance' as c_NODE_P ");
        buf.append(" from T_C_CP_ACCWATER a WHERE A.C_DATA_TYPE='").append("YQZL_DATA_DETAIL").append("') A ");
        // The conditions filter the unioned result aliased A, so they apply to balance and detail
        // rows alike.
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }
        buf.append(" order by a.d_t_date,a.c_acc_no,a.C_DATA_TYPE,a.c_seq_code ");
        return buf.toString();
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        StringBuffer buffer = new StringBuffer();
        // The count wraps the full query, order by included, so it counts the rows the query
        // returns and takes the same bound parameters.
        buffer.append("select COUNT(*) from (").append(this.getQueryConditionSql(paraNameList)).append(")");
        return buffer.toString();
    }

    private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
        for (String fieldedName:paraNameList) {
            // Names other than the three below add no condition in this loop.
            if (fieldedName.equals("D_SETT_FACT_STR")) {
                valueFieldbuf.append(" a.d_T_DATE >= to_date(?,'YYYY-MM-DD') AND ");
            } else if (fieldedName.equals("D_SETT_FACT_END")) {
                valueFieldbuf.append(" a.d_T_DATE <= to_date(?,'YYYY-MM-DD') AND ");
            } else if (fieldedName.equals("ARRAY_C_OPEN_ACC_NO")) {
                valueFieldbuf.append(" a.C_ACC_NO in (SELECT * FROM TABLE(?)) AND ");
            }
        }
        // The check-state clause is appended after the field conditions, and the trailing " AND "
        // mark is then handled by delLastSplitMark. For example, the names [D_SETT_FACT_END,
        // ARRAY_C_OPEN_ACC_NO] put the upper date bound first, so its value must be bound first.
        valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
        if (valueFieldbuf.length() > 0) {
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }
}
