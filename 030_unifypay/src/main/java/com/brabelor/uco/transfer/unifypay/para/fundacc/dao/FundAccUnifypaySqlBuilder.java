/*
 * Builds SQL text for the fund-account table T_C_CP_FUND_ACC. It produces fixed statements with ?
 * placeholders for callers to bind, and condition queries assembled from a list of parameter
 * names. It also resolves table, column and sequence names through DBNameResolver using the
 * FundAccUnifypay enums. getQueryConditionSql and getQueryConditionCountSql share setWhereSql, so
 * a given name list yields the same filter for the row query and the count. The order of names
 * fixes the order of placeholders, so values must be bound in that order. The SQL uses Oracle
 * syntax such as TABLE(?) for collection parameters, sysdate and CONNECT BY.
 */
package com.brabelor.uco.transfer.unifypay.para.fundacc.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;

import java.util.List;

public class FundAccUnifypaySqlBuilder implements SQLBuilder {

    /**
     * Three placeholders in order: the port code, then two account numbers. A row matches when
     * C_OPEN_ACC_NO equals either account number.
     */
    public String buildQueryAccSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(" SELECT * ");
        buf.append(" FROM T_C_CP_FUND_ACC ");
        buf.append(" WHERE C_PORT_CODE = ? ");
        buf.append(" AND (C_OPEN_ACC_NO = ? OR C_OPEN_ACC_NO = ?) ");
        return buf.toString();
    }

    /**
     * One placeholder, the port code. The account type is written into the text, not bound.
     */
    public String buildQueryAccTwoSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(" SELECT * ");
        buf.append(" FROM T_C_CP_FUND_ACC ");
        buf.append(" WHERE C_PORT_CODE = ? ");
        buf.append(" AND C_ACCOUNT_TYPE = 'CPZH_TGH' ");
        return buf.toString();
    }

    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildInsertSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildSelectSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        return null;
    }

    /**
     * propertyName must exactly match a FundAccUnifypayColumnName constant name, case included.
     * Otherwise Enum.valueOf throws IllegalArgumentException, or NullPointerException for null.
     */
    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {

        return dbNameResolver.getColumnName(FundAccUnifypayColumnName.valueOf(propertyName));
    }

    /**
     * Passes the recycle constant, which FundAccUnifypayTableName maps to R_C_CP_FUND_ACC_R, to
     * the resolver.
     */
    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(FundAccUnifypayTableName.recycle);

    }

    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(FundAccUnifypayTableName.fundAcc);

    }

    /**
     * WHERE is added only when setWhereSql produced text. An empty name list with an empty
     * check-state clause therefore counts every row.
     */
    @Override
    public String getQueryConditionCountSql(List<String> queryContentParaNames) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();

        setWhereSql(valueFieldbuf, queryContentParaNames);

        buf.append(" select COUNT(*) AS CNT from T_C_CP_FUND_ACC A ");
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }

        return buf.toString();
    }

    /**
     * Same filter as the count query plus ordering by check state, then update time. Keep the two
     * methods in step when adding filters.
     */
    @Override
    public String getQueryConditionSql(List<String> queryContentParaNames) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();

        setWhereSql(valueFieldbuf, queryContentParaNames);

        buf.append(" select A.* from T_C_CP_FUND_ACC A ");
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }
        buf.append(" ORDER BY A.N_CHECK_STATE,A.C_UPDATE_TIME  ");
        return buf.toString();
    }

    /**
     * Starts with whatever SqlUtil.getCheckStateClause returns for alias A, then appends one
     * fragment ending in " AND " per recognised name, in list order. Unrecognised names add
     * nothing. For example, with an empty check-state clause, [C_PORT_CODE, C_HOLDER] gives
     * "A.C_PORT_CODE = ? AND a.C_HOLDER = ?" after trimming, so port is bound first and holder
     * second. A null element throws NullPointerException at equals.
     */
    private void setWhereSql(StringBuffer valueFieldbuf, List<String> queryContentParaNames) {
        valueFieldbuf.append(SqlUtil.getCheckStateClause(queryContentParaNames, "A"));
        for (String fieldedName : queryContentParaNames) {
            if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
                // TABLE(?) takes the whole list as one collection parameter, so an ARRAY_ name
                // uses one placeholder however many values it holds.
                valueFieldbuf.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
            }
            else if (fieldedName.equals("ARRAY_C_CA_CODE")) {
                valueFieldbuf.append(" A.C_CA_CODE IN (SELECT * FROM TABLE(?)) AND ");
            }
            else if (fieldedName.equals("C_OPEN_ACC_NAME")) {
                // Wildcards must already be in the bound value; no % is added here.
                valueFieldbuf.append(" A.C_OPEN_ACC_NAME LIKE ?  AND ");
            }
            else if (fieldedName.equals("C_DC_CODE")) {
                valueFieldbuf.append(" A.C_DC_CODE = ? AND ");
            }
            else if (fieldedName.equals("C_PORT_CODE")) {
                valueFieldbuf.append(" A.C_PORT_CODE = ? AND ");
            }
            else if (fieldedName.equals("N_STATE")) {
                // The name N_STATE filters on the N_CHECK_STATE column.
                valueFieldbuf.append(" A.N_CHECK_STATE = ? AND ");
            }
            else if (fieldedName.equals("C_OPEN_NAME")) {
                // Exact match on the same column that C_OPEN_ACC_NAME matches with LIKE.
                valueFieldbuf.append(" A.C_OPEN_ACC_NAME = ? AND ");
            }
            else if (fieldedName.equals("C_DEL_TIME_START")) {
                // Both bounds are inclusive. Passing both the start and end names gives a closed
                // range. The lower-case alias works because unquoted Oracle identifiers ignore
                // case.
                valueFieldbuf.append(" a.C_DEL_TIME >= ? AND ");
            }
            else if (fieldedName.equals("C_DEL_TIME_END")) {
                valueFieldbuf.append(" a.C_DEL_TIME <= ? AND ");
            }
            else if (fieldedName.equals("C_CA_CODE")) {//CA代码
                valueFieldbuf.append(" a.C_CA_CODE = ? AND ");
            }
            else if (fieldedName.equals("C_ORG_CODE")) {
                valueFieldbuf.append("a.C_ORG_CODE = ? AND ");
            }
            else if (fieldedName.equals("C_OPEN_ADDR")) {
                valueFieldbuf.append("a.C_OPEN_ADDR = ? AND ");
            }
            else if (fieldedName.equals("C_ORG_CODE_HOLDER1")) {
                // Carries two placeholders, org code then holder, and a row matches on either. The
                // C_ORG_CODE_HOLDER2 branch below appends nothing.
                valueFieldbuf.append("(a.C_ORG_CODE = ? OR a.C_HOLDER = ? ) AND ");
            }
            else if (fieldedName.equals("C_ORG_CODE_HOLDER2")) {

            }
            else if (fieldedName.equals("C_OPEN_ACC_NO")) {
                valueFieldbuf.append("a.C_OPEN_ACC_NO = ? AND ");
            }
            else if (fieldedName.equals("ARRAY_C_OPEN_ACC_NO")) {
                valueFieldbuf.append("a.C_OPEN_ACC_NO IN (select * from table(?)) AND ");
            }
            else if (fieldedName.equals("C_OPEN_ACC_NO_LIKE")) {
                // As with C_OPEN_ACC_NAME, the caller supplies any wildcards.
                valueFieldbuf.append("a.C_OPEN_ACC_NO like ? AND ");
            }
            else if (fieldedName.equals("C_HOLDER")) {
                valueFieldbuf.append("a.C_HOLDER = ? AND ");
            }
            else if (fieldedName.equals("N_DAYS1")) {
                // Takes two parameters, one for each side of the union. N_DAYS2 adds no SQL in the
                // same way.
                valueFieldbuf.append("a.C_OPEN_ACC_NO in "
                        + "(select distinct c_open_acc_no_i from t_c_cm_mgr where c_data_idf ='HAND_MADE' and n_check_state = 1 and round(sysdate - to_date(c_create_time,'yyyyMMdd hh24:mi:ss')) >= ? "
                        + "union "
                        + "select distinct c_open_acc_no from t_c_cm_mgr where c_data_idf ='HAND_MADE' and n_check_state = 1 and round(sysdate - to_date(c_create_time,'yyyyMMdd hh24:mi:ss')) >= ?) AND ");
            }
            else if (fieldedName.equals("N_DAYS2")) {
            }
            else if (fieldedName.equals("ARRAY_ACCOUNT_TYPE")) {
                // One collection parameter listing account-type codes.
                valueFieldbuf.append("a.c_account_type in (select * from table (?)) AND ");
            }
            else if (fieldedName.equals("NONE_PORT")) {

                // The placeholder is compared with the literal 'NONE', so this condition holds
                // only when the bound value is 'NONE'. It then keeps rows whose port code trims to
                // null, or whose port is linked to the current user in t_s_user_rela with check
                // state 1.
                valueFieldbuf.append("'NONE' = ? and (trim(a.C_PORT_CODE) is null or ");
                // The user code is read from the current context when the SQL is built and written
                // into the text. The statement therefore differs per user and adds no placeholder
                // for it.
                valueFieldbuf.append(
                        "  a.c_port_code in (select distinct c_port_code from t_s_user_rela where n_check_state = 1 and c_user_code = '"
                                + ContextFactory.getContext().getUserCode() + "')) AND ");

            }
        }
        // Every fragment above ends with " AND ", which is the separator handed to
        // delLastSplitMark for the last fragment.
        if (valueFieldbuf.length() > 0) {
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }

    /**
     * The log sequence is resolved from the main fundAcc constant, not from the recycle one.
     */
    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getLogSequenceName(FundAccUnifypayTableName.fundAcc);
    }

    /**
     * Shared prefix using alias A, so any WHERE text combined with it must refer to A.
     */
    private String commonSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(" select A.* from T_C_CP_FUND_ACC A ");
        return buf.toString();
    }

    private String orderSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(" ORDER BY A.N_CHECK_STATE,A.C_UPDATE_TIME ");
        return buf.toString();
    }

    /**
     * No placeholders; returns every account in check-state, then update-time order.
     */
    public String getAllDataSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(commonSql());
        buf.append(orderSql());
        return buf.toString();
    }

    /**
     * One placeholder, matched against C_OPEN_ACC_NO.
     */
    public String getDataByCode() {
        StringBuffer buf = new StringBuffer();
        buf.append(commonSql());
        buf.append(" where A.C_OPEN_ACC_NO = ? ");
        buf.append(orderSql());
        return buf.toString();
    }

    /**
     * One collection parameter of account numbers.
     */
    public String getAllDataSqlByKeys() {
        StringBuffer buf = new StringBuffer();
        buf.append(commonSql());
        buf.append(" where A.C_OPEN_ACC_NO in (select * from table(?)) ");
        buf.append(orderSql());
        return buf.toString();
    }

    /**
     * Produces the same statement as getAllDataSqlByKeys, filtering on C_OPEN_ACC_NO through one
     * collection parameter.
     */
    public String getDataListByTypes() {
        StringBuffer buf = new StringBuffer();
        buf.append(commonSql());
        buf.append(" where A.C_OPEN_ACC_NO in (select * from table(?)) ");
        buf.append(orderSql());
        return buf.toString();
    }

    /**
     * One placeholder, matched against C_ORG_CODE.
     */
    public String getDataListByOpenBank() {
        StringBuffer buf = new StringBuffer();
        buf.append(commonSql());
        buf.append(" where A.C_ORG_CODE = ?  ");
        buf.append(orderSql());
        return buf.toString();
    }

    /**
     * Two placeholders, both port codes. The first binds inside the EXISTS check on
     * T_C_CP_TPL_RELA, the second on the account row. Only account types CPZH_TGH and CPZH_CKH are
     * returned, and only when a relation row links the account number.
     */
    public String getDataListByTplateRela() {
        StringBuffer buf = new StringBuffer();
        buf.append(" select * from T_C_CP_FUND_ACC acc ");
        buf.append(" where exists (select 1 from T_C_CP_TPL_RELA rela ");
        buf.append(" where ACC.C_OPEN_ACC_NO = rela.C_OPEN_ACC_NO_I ");
        buf.append(" and RELA.C_PORT_CODE = ? /*and RELA.C_PAY_TYPE = ?*/  and n_check_state = 1 ) ");
        buf.append(" and  acc.c_account_type in ('CPZH_TGH','CPZH_CKH')  and acc.c_port_code = ? ");
        return buf.toString();
    }

    /**
     * One collection parameter of C_IDEN values.
     */
    public String buildQueryAccByIdsSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(" SELECT * ");
        buf.append(" FROM T_C_CP_FUND_ACC ");
        buf.append(" WHERE C_IDEN IN (SELECT * FROM TABLE(?)) ");
        return buf.toString();
    }

    /**
     * One placeholder, matched against C_ASS_CODE.
     */
    public String buildQueryAccByAssCodeSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(" SELECT * ");
        buf.append(" FROM T_C_CP_FUND_ACC ");
        buf.append(" WHERE C_ASS_CODE = ? ");
        return buf.toString();
    }

    /**
     * Sets C_HAVEUSED to '1' for every account number in the bound collection. Running it again on
     * the same accounts changes nothing further.
     */
    public String buildUpdateAccbyAccNoSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(" UPDATE T_C_CP_FUND_ACC SET C_HAVEUSED = '1' ");
        buf.append(" WHERE C_OPEN_ACC_NO in (select * from table(?)) ");
        return buf.toString();
    }

    /**
     * 查询特定资金账户，按账户类型组织成树
     * 输出：查询出来符合条件的账户信息
     *
     * @return String
     */
    public String getDataListByAccTypeSql() {

        // Two collection parameters in order: dictionary codes for the root rows, then
        // account-type codes for the account rows. Both UNION ALL branches must list the same
        // number of columns in the same order, which is why the root branch fills every account
        // column with a constant.
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT level, c.* ");
        // Each dictionary row becomes a root tagged '[root]'. Its code goes into c_open_acc_name
        // and its name into c_open_acc_no, so children can link to that name.
        buf.append("  from (select '[root]' as C_ACCOUNT_TYPE, ");
        buf.append("               c.c_dv_code as c_open_acc_name,");
        buf.append("               c_dv_name as c_open_acc_no, ");
        buf.append("               ' ' as C_CHECK_TIME, ");
        buf.append("               1 as N_CHECK_STATE, ");
        buf.append("               '' as c_iden,");
        buf.append("               '' as c_port_code,");
        buf.append("               '' as c_ca_code, ");
        buf.append("               '' as c_dc_code, ");
        buf.append("               '' as c_open_addr, ");
        buf.append("               '' as c_sys_code,  ");
        buf.append("               '' as c_usage, ");
        buf.append("               '' as c_desc, ");
        buf.append("               date'2014-12-09' as d_begin, ");
        buf.append("               date'9998-12-31' as d_end, ");
        buf.append("               '' as c_update_by, ");
        buf.append("               '' as c_update_time, ");
        buf.append("               '' as c_check_by, ");
        buf.append("               '' as c_org_code, ");
        buf.append("               '' as c_inter_org_code, ");
        buf.append("               '' as c_holder, ");
        buf.append("               '' as c_ass_code, ");
        buf.append("               '' as c_haveused ");
        buf.append("          from v_s_dv_voc c ");
        buf.append("         where c.c_dv_code IN (SELECT * FROM TABLE(?)) ");
        buf.append("        union all ");
        // Maps three type codes to labels. Any other type gets null, because the CASE has no ELSE,
        // and so never attaches to a root.
        buf.append("        SELECT case when C_ACCOUNT_TYPE = 'CPZH_ZXH' then '直销账户' ");
        buf.append("         \t    \twhen C_ACCOUNT_TYPE = 'CPZH_ZQSH' then '清算账户' ");
        buf.append("         \t    \twhen C_ACCOUNT_TYPE = 'CPZH_MJZH' then '募集账户' ");
        buf.append("         \t    \tend as C_ACCOUNT_TYPE, ");
        buf.append("               c_open_acc_name,");
        // Trimmed so padded account numbers sort and compare by their visible text. The column
        // takes its name from the first branch.
        buf.append("               trim(c_open_acc_no), ");
        buf.append("               ' ' as C_CHECK_TIME, ");
        buf.append("               1 as N_CHECK_STATE, ");
        buf.append("               c_iden,");
        buf.append("               c_port_code,");
        buf.append("               c_ca_code, ");
        buf.append("               c_dc_code, ");
        buf.append("               c_open_addr, ");
        buf.append("               c_sys_code,  ");
        buf.append("               c_usage, ");
        buf.append("               c_desc, ");
        buf.append("               d_begin, ");
        buf.append("               d_end, ");
        buf.append("               c_update_by, ");
        buf.append("               c_update_time, ");
        buf.append("               c_check_by, ");
        buf.append("               c_org_code, ");
        buf.append("               c_inter_org_code, ");
        buf.append("               c_holder, ");
        buf.append("               c_ass_code, ");
        buf.append("               c_haveused ");
        buf.append("          FROM T_C_CP_FUND_ACC ");
        // Only accounts with check state 1 and a type in the second collection are included.
        buf.append("         WHERE C_ACCOUNT_TYPE IN (SELECT * FROM TABLE(?)) ");
        buf.append("           and n_check_state = 1) c ");
        buf.append("start with c.C_ACCOUNT_TYPE = '[root]' ");
        // A child attaches where its C_ACCOUNT_TYPE label equals a parent's c_open_acc_no. For
        // example, a CPZH_ZXH account labelled 直销账户 sits under the root whose dictionary name is
        // 直销账户. NOCYCLE stops a self-matching row from raising a loop error.
        buf.append("connect by nocycle prior  c.c_open_acc_no = c.C_ACCOUNT_TYPE ");
        // Roots at level 1 come first, then accounts, each level sorted by account number.
        buf.append("order by level asc, c_open_acc_no ");
        return buf.toString();
    }

}
