/*
 * Builds the list and count SQL for clearing instructions. The list query joins T_C_CM_MGR with
 * distinct order-id and sequence-number pairs from its log table, keeps one fixed order type, and
 * appends filters that setWhereSql derives from parameter names. The count query wraps the list
 * query, so both always filter alike. Placeholders follow the order of the names, and values must
 * be bound in that order.
 */
package com.brabelor.uco.transfer.unifypay.mgr.clearmgr.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class ClearMgrSqlBuilder implements SQLBuilder {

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
        return dbNameResolver.getTableName(ClearMgrTableName.zlMgr);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String fieldName) {

        // The property name goes unchanged to ClearMgrColumnName.valueOf, so it must match a key
        // there exactly, including case.
        return dbNameResolver.getColumnName(ClearMgrColumnName.valueOf(fieldName));
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> paramFieldNames) throws Exception {
        StringBuffer sqlBuf = new StringBuffer();
        StringBuffer varBuff = new StringBuffer(); // 存放查询条件中变量属性名的变量
        setWhereSql(varBuff, paramFieldNames);
        // A master row appears once per distinct log sequence number, and rows with no log entry
        // get a null c_seq_no_b2e.
        sqlBuf.append("select t.*,g.c_seq_no as c_seq_no_b2e from t_c_cm_mgr t ");
        sqlBuf.append(" left join (select distinct c_ord_id,c_seq_no from t_c_cm_mgr_log) g on t.c_iden = g.c_ord_id  ");
        sqlBuf.append(" where t.c_dv_ord_type = 'QSZLLX_HK' ");
        // With no filters, only the fixed type filter remains.
        if (varBuff.length() > 0)
        {
            sqlBuf.append(" AND ").append(varBuff);
        }
        return sqlBuf.toString();
    }

    @Override
    public String getQueryConditionCountSql(List<String> paramFieldNames) throws Exception {
        StringBuffer sqlBuf = new StringBuffer();
        sqlBuf.append("select COUNT(*) from (").append(getQueryConditionSql(paramFieldNames)).append(")");
        return sqlBuf.toString();
    }



    /**
     * Each recognised name adds one placeholder fragment ending in AND, and other names add
     * nothing. For example, [D_SETT_FACT_STR, ARRAY_FLOWSTATE] needs a 'YYYY-MM-DD' string and
     * then a collection, bound in that order.
     */
    private void setWhereSql(StringBuffer varBuff, List<String> paramFieldNames)
    {
        varBuff.append(SqlUtil.getCheckStateClause(paramFieldNames, "t"));
        for (String fieldedName : paramFieldNames)
        {
            if (fieldedName.equals("D_SETT_FACT_STR")) {
                varBuff.append(" t.D_ORD >= to_date(?,'YYYY-MM-DD') AND ");
            }
            else if (fieldedName.equals("D_SETT_FACT_END")) {
                varBuff.append(" t.D_ORD <= to_date(?,'YYYY-MM-DD') AND ");
            }
            else if (fieldedName.equals("ARRAY_C_PAY_TYPE")) {
                // TABLE(?) needs a database collection bound here, and its elements form the IN
                // set.
                varBuff.append(" t.C_PAY_TYPE IN (SELECT * FROM TABLE(?)) AND ");
            }
            else if (fieldedName.equals("ARRAY_FLOWSTATE")) {
                varBuff.append(" t.FLOWSTATE in (SELECT * FROM TABLE(?)) AND ");
            }
            else if (fieldedName.equals("ARRAY_DV_SEND_STATE")) {
                varBuff.append(" t.C_DV_SEND_STATE in (SELECT * FROM TABLE(?)) AND ");
            }

            else if (fieldedName.equals("ARRAY_C_OPEN_ACC_NO")) {
                varBuff.append(" t.c_open_acc_no_i in (SELECT * FROM TABLE(?)) AND ");
            }
        }
        // Drops the trailing AND left by the last fragment.
        if (varBuff.length() > 0) {
            StringUtil.delLastSplitMark(varBuff, " AND ");
        }
    }

}
