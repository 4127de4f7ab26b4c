/*
 * Builds Oracle SQL text for the payment-instruction table T_D_OD_HKSY: a filtered row query and
 * its count, status updates, and statements that copy chosen rows into T_C_CM_MGR. Table, column
 * and sequence names for the framework come from DBNameResolver and the OaAndThirdTableName and
 * OaAndThirdColumnName enums. The row and count queries share setWhereSql, so both emit the same
 * placeholders in the order of the given name list, and the caller must bind values in that order.
 * Nothing here runs SQL; each method only returns a string.
 */
package com.brabelor.uco.transfer.unifypay.mgr.oaandthird.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * Has no fields, and each method builds its own buffer, so the output depends only on the
 * arguments.
 */
public class OaAndThirdSqlBuilder implements SQLBuilder {

    /**
     * Uses the operate entry of OaAndThirdTableName, the same entry getLogSequenceName passes to
     * the resolver.
     */
    public String getTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(OaAndThirdTableName.operate);
    }

    /**
     * <p>
     * 功能：提供回收站的表名。
     *
     * @param dbNameResolver
     * @return String
     */
    public String getRecycleTableName(DBNameResolver dbNameResolver){
        return dbNameResolver.getTableName(OaAndThirdTableName.recycle);
    }

    /**
     * <p>
     * 功能：提供表字段名
     *
     * @param dbNameResolver
     * @param propertyName 类属性名称
     * @return String
     */
    public String getColumnNameByProperty(DBNameResolver dbNameResolver,String propertyName){
        // Enum.valueOf needs an exact, case-sensitive match to a constant name: an unknown name
        // throws IllegalArgumentException and a null name throws NullPointerException.
        return dbNameResolver.getColumnName(OaAndThirdColumnName.valueOf(propertyName));
    }

    public String buildSelectSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildInsertSql(DBNameResolver dbNameResolver) {
        return null;
    }

    /**
     * <p>
     * 功能：创建查询语句
     *
     *
     * @return String
     */
    public String getQueryConditionSql(List<String> paraNameList) throws Exception{
        // The WHERE fragment is built first but appended only after the derived table is closed,
        // because every predicate it holds refers to alias A.
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        this.setWhereSql(valueFieldbuf, paraNameList);

        buf.append(" select A.rootID,A.noteID,A.c_port_code,A.d_pay,A.c_iden,A.c_port_code_i,A.c_port_name_i,A.c_port_name,A.c_asunit_code_i,A.c_asunit_name_i, ");
        buf.append(" A.c_asunit_code,A.c_asunit_name, ");
        buf.append(" A.c_busi_type,A.c_dep_name,A.n_money , ");
        buf.append(" A.c_open_addr_i,A.c_open_acc_no_i,A.c_open_addr,A.c_open_acc_no,A.c_dv_outback, ");
        buf.append(" A.c_src_user,A.c_soruce,A.c_data_idf,A.c_desc,A.n_check_state,A.c_update_by,A.c_update_time,A.c_check_by,A.c_check_time,A.c_dv_ord_state, ");
        buf.append(" A.c_hday_code,A.n_adjust,A.c_cfg_code,A.c_user,A.c_path_type,A.c_path,A.d_date, ");
        buf.append(" A.C_FILE_TYPE,A.C_REPORT_TYPE,A.C_BEGIN_DATE,A.C_END_DATE, A.C_SERIAL_NO,A.C_TIMESTMP, ");
        buf.append(" A.C_OUT_DEPT_ACCT_NAME,A.C_PYMTPRT_PY_STM_NO,A.C_PAYACC_NO2,A.C_PYMT_PARTY_DEPBNK_BIC_CODE, ");
        buf.append(" A.C_IN_DEPT_ACCT_NAME,A.C_IN_ACNT_BANK_PSN,A.C_IN_ACNT_BANK_CODE,A.C_RECV_PARTY_DEPBNK_BIC_CODE, ");
        buf.append(" A.C_REMARK,A.C_VOUCHER_DESC,A.C_SEQ_NO,A.C_TRADE_NO,A.C_OUT_ACNT_CUR,A.C_IN_ACNT_CUR, ");
        buf.append(" A.C_PIC_CLOB,A.C_PIC_NAME,A.C_DEPOSI_BEGIN_DATE,A.C_DEPOSI_END_DATE,A.C_DEPOSI_LIMIT, ");
        buf.append(" A.C_RATE_TYPE,A.C_DEPOSI_ID,A.C_DEPOSI_LIMIT_NUM,A.C_DEPOSI_LIMIT_DAY,A.C_INTEREST_RATE, ");
        buf.append(" A.C_LIST_PLC_CODE,A.C_TXN_DT,A.C_DLV_DT,A.C_DLV_TP_CODE,A.C_GRP_TXN_ID,A.C_FRGNEXG_TXN_DEPT_NM, ");
        buf.append(" A.C_TRGT_CCYCD,A.C_VAL_DT,A.C_ZD_TA_PRVS_ACC_NO,A.C_PYMT_USE_DSC,A.N_RCV_AMT,A.N_EXG_RATE, ");
        buf.append(" A.C_IN_ACNT_ADDR,A.C_BOND_CODE,A.C_BOND_NAME, ");
        buf.append(" A.C_PY_DT,A.C_TOACCT_TM,A.C_FEE_PRD_BEG_DT,A.C_FEE_PRD_END_DT,A.C_TRADE_SEAT_CODE ");
        buf.append(" from (");
        // rootID joins c_port_code_i with the pay day as eight yyyyMMdd digits, so port "P01"
        // gives "P01" followed by those digits; noteID is simply the row's c_iden.
        buf.append(" select  h1.c_port_code_i || to_char(h1.d_pay,'yyyyMMdd') as rootID,h1.c_iden as noteID, ");
        buf.append(" h1.c_port_code_i,h1.d_pay,h1.c_iden,h1.c_port_code,h1.c_port_name_i,h1.c_port_name,h1.c_asunit_code_i,h1.c_asunit_name_i, ");
        buf.append(" h1.c_asunit_code,h1.c_asunit_name, ");
        buf.append(" h1.c_busi_type,h1.c_dep_name,h1.n_money , ");
        buf.append(" h1.c_open_addr_i,h1.c_open_acc_no_i,h1.c_open_addr,h1.c_open_acc_no,h1.c_dv_outback, ");
        // nvl turns a null order state into ZL_WZZ, so every row shows a state in the result even
        // if the stored column is null.
        buf.append(" h1.c_src_user,h1.c_soruce,h1.c_data_idf,h1.c_desc,h1.n_check_state,h1.c_update_by,h1.c_update_time,h1.c_check_by,h1.c_check_time,nvl(h1.c_dv_ord_state,'ZL_WZZ') as c_dv_ord_state, ");
        buf.append(" h1.c_hday_code,h1.n_adjust,h1.c_cfg_code,h1.c_user,h1.c_path_type,h1.c_path,h1.d_date, ");
        buf.append(" h1.C_FILE_TYPE,h1.C_REPORT_TYPE,h1.C_BEGIN_DATE,h1.C_END_DATE,h1.C_SERIAL_NO,h1.C_TIMESTMP, ");
        buf.append(" h1.C_OUT_DEPT_ACCT_NAME,h1.C_PYMTPRT_PY_STM_NO,h1.C_PAYACC_NO2,h1.C_PYMT_PARTY_DEPBNK_BIC_CODE, ");
        buf.append(" h1.C_IN_DEPT_ACCT_NAME,h1.C_IN_ACNT_BANK_PSN,h1.C_IN_ACNT_BANK_CODE,h1.C_RECV_PARTY_DEPBNK_BIC_CODE, ");
        buf.append(" h1.C_REMARK,h1.C_VOUCHER_DESC,h1.C_SEQ_NO,h1.C_TRADE_NO,h1.C_OUT_ACNT_CUR,h1.C_IN_ACNT_CUR, ");
        buf.append(" h1.C_PIC_CLOB,h1.C_PIC_NAME,h1.C_DEPOSI_BEGIN_DATE,h1.C_DEPOSI_END_DATE,h1.C_DEPOSI_LIMIT, ");
        buf.append(" h1.C_RATE_TYPE,h1.C_DEPOSI_ID,h1.C_DEPOSI_LIMIT_NUM,h1.C_DEPOSI_LIMIT_DAY,h1.C_INTEREST_RATE, ");
        buf.append(" h1.C_LIST_PLC_CODE,h1.C_TXN_DT,h1.C_DLV_DT,h1.C_DLV_TP_CODE,h1.C_GRP_TXN_ID,h1.C_FRGNEXG_TXN_DEPT_NM, ");
        buf.append(" h1.C_TRGT_CCYCD,h1.C_VAL_DT,h1.C_ZD_TA_PRVS_ACC_NO,h1.C_PYMT_USE_DSC,h1.N_RCV_AMT,h1.N_EXG_RATE, ");
        buf.append(" h1.C_IN_ACNT_ADDR as C_IN_ACNT_ADDR,h1.C_BOND_CODE as C_BOND_CODE,h1.C_BOND_NAME as C_BOND_NAME, ");
        buf.append(" h1.C_PY_DT,h1.C_TOACCT_TM,h1.C_FEE_PRD_BEG_DT, h1.C_FEE_PRD_END_DT, h1.C_TRADE_SEAT_CODE ");
        // The inner select has no WHERE of its own. All filtering happens on A outside it, so the
        // predicates see the renamed and nvl-adjusted columns.
        buf.append(" from T_D_OD_HKSY h1 ");

        buf.append(") A ");

        // With an empty fragment no WHERE is added and every row of the table is returned.
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }
        // Rows come out in order of C_UPDATE_TIME; no other sort key is given to break ties.
        buf.append(" ORDER BY A.C_UPDATE_TIME  ");

        return buf.toString();
    }
    /**
     * <p>
     * 功能：创建查询条件符合的记录数语句
     *
     *
     * @return String
     */
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception{
        // Uses the same setWhereSql output as getQueryConditionSql, so one parameter list binds
        // both statements.
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        this.setWhereSql(valueFieldbuf, paraNameList);

        // The count runs on the base table directly, not the derived table. The C_DV_ORD_STATE
        // filters read a null state as ZL_WZZ, so counts agree with the row query for null-state
        // rows.
        buf.append(" select COUNT(*) AS CNT from T_D_OD_HKSY A ");

        // With no predicates this counts the whole table.
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }

        return buf.toString();
    }

    /**
     * Appends into the caller's buffer: first the SqlUtil check-state clause for alias A, then one
     * predicate for each recognised name. Names match with case-sensitive equals, so "C_BUSI_TYPE"
     * is ignored where "C_Busi_Type" is not. An unrecognised name adds no placeholder, so no value
     * may be bound for it. A repeated name adds the predicate and its placeholder twice.
     */
    private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList){
        valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));

        for (String fieldedName : paraNameList) {
            if (fieldedName.equals("D_ORD_START")) {
                // The bound value must be YYYY-MM-DD text. Appending 00:00:00 here and 23:59:59
                // for D_ORD_END makes the range include both whole end days; for example, the same
                // date bound to both names selects that single day.
                valueFieldbuf.append(" A.D_PAY >= to_date( ?  || ' 00:00:00','YYYY-MM-DD HH24:MI:SS') AND ");
            } else if(fieldedName.equals("D_ORD_END")){
                valueFieldbuf.append(" A.D_PAY <= to_date( ?  || ' 23:59:59','YYYY-MM-DD HH24:MI:SS') AND ");
            }else if (fieldedName.equals("C_Busi_Type")) {
                valueFieldbuf.append(" A.C_Busi_Type = ?  AND ");
            }else if (fieldedName.equals("C_OPEN_ADDR")) {
                valueFieldbuf.append(" A.C_OPEN_ADDR = ? AND ");
            }else if (fieldedName.equals("C_DV_ORD_STATE")) {
                // nvl makes a null state match a bound ZL_WZZ, the same default the row query
                // displays.
                valueFieldbuf.append(" nvl(A.C_DV_ORD_STATE,'ZL_WZZ') = ? AND ");
            }else if (fieldedName.equals("C_OPEN_ADDR_I")) {
                valueFieldbuf.append(" A.C_OPEN_ADDR_I = ? AND ");
            }else if (fieldedName.equals("ARRAY_STATE")) {
                // Binds a collection. TABLE(?) unnests it, so the state must equal one of its
                // elements, and nvl again counts null as ZL_WZZ.
                valueFieldbuf.append(" nvl(A.C_DV_ORD_STATE,'ZL_WZZ') in (SELECT * FROM TABLE(?)) AND ");
            }else if (fieldedName.equals("C_DV_ORD_STATE_WZZ")) {
                // Matches the bound value, or any state that is null or only spaces, since Oracle
                // treats the empty string that trim leaves as null.
                valueFieldbuf.append(" (A.C_DV_ORD_STATE = ? OR trim(A.C_DV_ORD_STATE) is null) AND ");
            }else if (fieldedName.equals("C_OPEN_ADDR_LIKE")){
                // No wildcards are added here, so the bound value must carry its own % or _, or
                // LIKE behaves like equality.
                valueFieldbuf.append(" A.C_OPEN_ADDR like ? AND ");
            }else if (fieldedName.equals("C_OPEN_ADDR_I_LIKE")){
                valueFieldbuf.append(" A.C_OPEN_ADDR_I like ? AND ");
            }
        }
        if (valueFieldbuf.length() > 0) {
            // Every predicate added in the loop ends with " AND ", and that is the mark handed to
            // delLastSplitMark, so the caller gets a fragment ready to follow WHERE.
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver){
        // Takes the log sequence from the same operate table entry that getTableName uses.
        return dbNameResolver.getLogSequenceName(OaAndThirdTableName.operate);
    }

    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildDeleteSql(DBNameResolver dbNameResolver){
        return null;
    }

    /**
     * <p>
     * 功能：创建向 t_c_cm_mgr 插入扎帐指令的语句。
     *
     * @return String
     */
    public String buildInsertCmMgr(){
        StringBuffer sql = new StringBuffer();
        // The target key c_iden is the first column and takes sequ_c_cm_mgr.nextval below, so
        // callers never supply it.
        sql.append("insert into t_c_cm_mgr (c_iden, c_port_code, n_ord_num, d_ord, c_ord_time, d_pay, c_pay_time, d_sett, c_sett_time, n_ord_money, c_open_addr, c_open_acc_no, c_open_addr_i, c_open_acc_no_i, c_sys_code, c_usage, c_desc, c_dv_ord_type, c_pay_type, c_dv_send_state, c_send_time, n_check_state, c_create_by, c_create_time, c_update_by, c_update_time, c_check_by, c_check_time, c_open_acc_name, c_open_acc_name_i, n_out_money, n_in_money, c_rate_expr, c_dc_code, c_dc_code_i, c_review_by, c_review_time, c_urg_level, c_data_idf, c_dv_invest_cls, c_file, c_org_state, c_iden_sub, c_back_info) ");
        StringBuffer valueSql = new StringBuffer();
        // The four placeholders are bound in order after the sequence value, and selecting from
        // dual yields exactly one row.
        valueSql.append(" select sequ_c_cm_mgr.nextval," +
                "? ,"+
                "? ,"+
                "? ,"+
                "?  ");
        valueSql.append(" from dual ");
        sql.append(valueSql);


        return sql.toString();
    }

    /**
     * 将“扎帐指令”状态修改为 ZL_YZZ 的SQL语句
     *
     **/
    public String updateOrdState(){
        // Sets the state whatever it was before, so a row already at ZL_YZZ is just rewritten. An
        // unknown C_IDEN updates no rows and raises no error.
        return " update T_D_OD_HKSY set C_DV_ORD_STATE = 'ZL_YZZ' where C_IDEN = ? ";
    }

    /**
     * 批量将“扎帐指令”状态修改为 ZL_YZZ 的SQL语句
     *
     **/
    public String updateOrdStateBatch(){
        // Same update for a bound collection of identifiers, unnested through TABLE(?), done as
        // one statement.
        return " update T_D_OD_HKSY set C_DV_ORD_STATE = 'ZL_YZZ' where C_IDEN in (select * from table(?)) ";
    }
    /**
     * Builds an insert-select that copies each T_D_OD_HKSY row whose c_iden is in the bound
     * collection into T_C_CM_MGR, giving each a new sequ_c_cm_mgr key. Placeholders bind in text
     * order: creator, creation time, then the identifier collection.
     */
    public String getInsertMgrSql() {
        StringBuffer buf = new StringBuffer();
        buf.append("INSERT INTO T_C_CM_MGR (C_IDEN,C_PORT_CODE,C_ORD_TIME,d_Pay,C_PAY_TIME, D_SETT,C_SETT_TIME,N_ORD_MONEY,");
        buf.append("C_OPEN_ADDR,C_OPEN_ACC_NO,C_OPEN_ADDR_I,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,C_OPEN_ACC_NAME,");
        buf.append("C_SYS_CODE,C_USAGE,C_DESC,C_DV_ORD_TYPE,C_PAY_TYPE,N_OUT_MONEY,C_urg_level,C_DV_INVEST_CLS,C_DATA_IDF,C_DV_SEND_STATE,");
        buf.append("C_FILE_TYPE,C_REPORT_TYPE,D_ORD,C_END_DATE,C_SERIAL_NO,C_TIMESTMP,C_PYMTPRT_PY_STM_NO,C_PAYACC_NO2,C_PYMT_PARTY_DEPBNK_BIC_CODE,");
        buf.append("C_IN_ACNT_BANK_PSN,C_IN_ACNT_BANK_CODE,C_RECV_PARTY_DEPBNK_BIC_CODE,C_VOUCHER_DESC,C_SEQ_NO,C_TRADE_NO,C_DC_CODE,C_DC_CODE_I,");
        buf.append("C_DEPOSI_BEGIN_DATE,C_DEPOSI_END_DATE,C_DEPOSI_LIMIT,C_RATE_TYPE,C_DEPOSI_ID,C_DEPOSI_LIMIT_NUM,");
        buf.append("C_DEPOSI_LIMIT_DAY,C_INTEREST_RATE,C_LIST_PLC_CODE,C_TXN_DT,C_DLV_DT,C_DLV_TP_CODE,C_GRP_TXN_ID,C_FRGNEXG_TXN_DEPT_NM,");
        buf.append("C_TRGT_CCYCD,C_VAL_DT,C_ZD_TA_PRVS_ACC_NO,C_PYMT_USE_DSC,N_EXG_RATE,C_PY_DT,C_TOACCT_TM,C_IN_ACNT_ADDR,");
        buf.append("C_FEE_PRD_BEG_DT,C_FEE_PRD_END_DT,C_TRADE_SEAT_CODE,C_DEP_NAME,");
        buf.append("C_CREATE_BY,C_CREATE_TIME,FLOWSTATE,N_CHECK_STATE");
        buf.append(") ");
        // C_ORD_TIME is taken from the database clock at insert time, not from the source row.
        buf.append(" select sequ_c_cm_mgr.nextval AS C_IDEN,hk.C_PORT_CODE_I as C_PORT_CODE,to_char(sysdate,'yyyy-MM-dd HH24:MI:SS') AS C_ORD_TIME, ");
        // The empty-string literals become null in Oracle, so pay and settle times start unset,
        // while D_SETT takes the pay date.
        buf.append(" hk.d_Pay,'' as C_PAY_TIME,hk.d_Pay as D_SETT,'' as C_SETT_TIME,hk.N_MONEY as N_ORD_MONEY, ");
        // For bank address and account names the checked fund-account record wins and the source
        // row is the fallback, but usage and description prefer the row's own remark and
        // description.
        buf.append(" nvl(FA2.C_OPEN_ADDR,hk.C_OPEN_ADDR) as C_OPEN_ADDR, hk.C_OPEN_ACC_NO, hk.C_OPEN_ADDR_I,C_OPEN_ACC_NO_I, ");
        buf.append(" nvl(fa1.c_open_acc_name,hk.C_OUT_DEPT_ACCT_NAME) as C_OPEN_ACC_NAME_I,nvl(fa2.C_OPEN_ACC_NAME,hk.C_IN_DEPT_ACCT_NAME) as C_OPEN_ACC_NAME, ");
        buf.append(" fa1.C_SYS_CODE, nvl(hk.C_REMARK,fa1.C_USAGE) as C_USAGE, nvl(hk.C_DESC,fa1.C_DESC) as C_DESC,'ZHZLLX_HK' as C_DV_ORD_TYPE, ");
        buf.append(" hk.C_Busi_Type as C_PAY_TYPE, hk.N_MONEY as N_OUT_MONEY, ");
        // Fixed defaults mark each copy as type ZHZLLX_HK with COMMON urgency, investment class
        // IC_HM and send state UNSEND.
        buf.append(" 'COMMON' as C_urg_level,'IC_HM' as C_DV_INVEST_CLS, hk.C_DATA_IDF,'UNSEND' as C_DV_SEND_STATE, ");
        buf.append(" hk.C_FILE_TYPE, hk.C_REPORT_TYPE, nvl(hk.D_PAY,sysdate) as D_ORD, hk.C_END_DATE, ");
        buf.append(" hk.C_SERIAL_NO, hk.C_TIMESTMP, ");
        buf.append(" hk.C_PYMTPRT_PY_STM_NO, hk.C_PAYACC_NO2, hk.C_PYMT_PARTY_DEPBNK_BIC_CODE, ");
        buf.append(" hk.C_IN_ACNT_BANK_PSN, hk.C_IN_ACNT_BANK_CODE, ");
        buf.append(" hk.C_RECV_PARTY_DEPBNK_BIC_CODE,hk.C_VOUCHER_DESC, ");
        // A missing payer or payee currency defaults to CNY.
        buf.append(" hk.C_SEQ_NO, hk.C_TRADE_NO, nvl(hk.C_OUT_ACNT_CUR,'CNY') as C_DC_CODE, nvl(hk.C_IN_ACNT_CUR,'CNY') as C_DC_CODE_I, ");
        buf.append(" hk.C_DEPOSI_BEGIN_DATE, hk.C_DEPOSI_END_DATE, ");
        buf.append(" hk.C_DEPOSI_LIMIT, hk.C_RATE_TYPE, hk.C_DEPOSI_ID, hk.C_DEPOSI_LIMIT_NUM, ");
        buf.append(" hk.C_DEPOSI_LIMIT_DAY, hk.C_INTEREST_RATE, hk.C_LIST_PLC_CODE, hk.C_TXN_DT, ");
        buf.append(" hk.C_DLV_DT, hk.C_DLV_TP_CODE, hk.C_GRP_TXN_ID, hk.C_FRGNEXG_TXN_DEPT_NM, ");
        buf.append(" hk.C_TRGT_CCYCD, hk.C_VAL_DT, hk.C_ZD_TA_PRVS_ACC_NO, hk.C_PYMT_USE_DSC, ");
        buf.append(" hk.N_EXG_RATE, hk.C_PY_DT, hk.C_TOACCT_TM, ");
        buf.append(" hk.C_IN_ACNT_ADDR as C_IN_ACNT_ADDR, ");
        buf.append(" hk.C_FEE_PRD_BEG_DT, hk.C_FEE_PRD_END_DT, hk.C_TRADE_SEAT_CODE, hk.C_DEP_NAME, ");
        // FLOWSTATE '900' and N_CHECK_STATE 0 are fixed for every inserted row.
        buf.append(" ? AS C_CREATE_BY,? AS C_CREATE_TIME,'900' as FLOWSTATE,0 AS N_CHECK_STATE ");
        buf.append(" from T_D_OD_HKSY hk ");
        // fa1 finds the payer's account by number, name and address; fa2 finds the payee's. Both
        // consider only records with n_check_state 1. Being left joins, they keep rows with no
        // match, and each extra matching account record adds another inserted row.
        buf.append(" left join T_C_CP_FUND_ACC fa1 on hk.C_OPEN_ACC_NO_I = fa1.c_open_acc_no and hk.C_OUT_DEPT_ACCT_NAME = fa1.C_OPEN_ACC_NAME and hk.C_OPEN_ADDR = fa1.C_OPEN_ADDR and fa1.n_check_state = 1 ");
        buf.append(" left join T_C_CP_FUND_ACC fa2 on hk.C_OPEN_ACC_NO = fa2.c_open_acc_no and hk.C_IN_DEPT_ACCT_NAME = fa2.C_OPEN_ACC_NAME and hk.C_OPEN_ADDR = fa2.C_OPEN_ADDR and fa2.n_check_state = 1 ");
        buf.append(" where hk.c_iden in (select * from table(?))");

        return buf.toString();
    }

    /**
     * Selects the same mapped values for one identifier without inserting them, plus picture, bond
     * and an empty C_PATH column.
     */
    public String getSelectMgrSql(){
        StringBuffer buf = new StringBuffer();

        buf.append(" select hk.C_PORT_CODE_I as C_PORT_CODE,to_char(sysdate,'yyyy-MM-dd HH24:MI:SS') AS C_ORD_TIME, ");
        buf.append(" hk.d_Pay,'' as C_PAY_TIME,hk.d_Pay as D_SETT,'' as C_SETT_TIME,hk.N_MONEY as N_ORD_MONEY, ");
        // Unlike getInsertMgrSql, the source row's address and account names win here and the fund
        // account is only the fallback; C_DESC comes from the row alone.
        buf.append(" nvl(hk.C_OPEN_ADDR,FA2.C_OPEN_ADDR) as C_OPEN_ADDR, hk.C_OPEN_ACC_NO, hk.C_OPEN_ADDR_I,C_OPEN_ACC_NO_I, ");
        buf.append(" nvl(hk.C_OUT_DEPT_ACCT_NAME,fa1.c_open_acc_name) as C_OPEN_ACC_NAME_I,nvl(hk.C_IN_DEPT_ACCT_NAME,fa2.C_OPEN_ACC_NAME) as C_OPEN_ACC_NAME, ");
        buf.append(" fa1.C_SYS_CODE, nvl(hk.C_REMARK,fa1.C_USAGE) as C_USAGE, hk.C_DESC,'ZHZLLX_HK' as C_DV_ORD_TYPE, ");
        buf.append(" hk.C_Busi_Type as C_PAY_TYPE, hk.N_MONEY as N_OUT_MONEY, ");
        buf.append(" 'COMMON' as C_urg_level,'IC_HM' as C_DV_INVEST_CLS, hk.C_DATA_IDF,'UNSEND' as C_DV_SEND_STATE, ");
        buf.append(" hk.C_FILE_TYPE, hk.C_REPORT_TYPE, nvl(hk.D_PAY,sysdate) as D_ORD, hk.C_END_DATE, ");
        buf.append(" hk.C_SERIAL_NO, hk.C_TIMESTMP, ");
        buf.append(" hk.C_PYMTPRT_PY_STM_NO, hk.C_PAYACC_NO2, hk.C_PYMT_PARTY_DEPBNK_BIC_CODE, ");
        buf.append(" hk.C_IN_ACNT_BANK_PSN, hk.C_IN_ACNT_BANK_CODE, ");
        buf.append(" hk.C_RECV_PARTY_DEPBNK_BIC_CODE,hk.C_VOUCHER_DESC, ");
        buf.append(" hk.C_SEQ_NO, hk.C_TRADE_NO, nvl(hk.C_OUT_ACNT_CUR,'CNY') as C_DC_CODE, nvl(hk.C_IN_ACNT_CUR,'CNY') as C_DC_CODE_I, ");
        buf.append(" hk.C_PIC_CLOB, hk.C_PIC_NAME, hk.C_DEPOSI_BEGIN_DATE, hk.C_DEPOSI_END_DATE, ");
        buf.append(" hk.C_DEPOSI_LIMIT, hk.C_RATE_TYPE, hk.C_DEPOSI_ID, hk.C_DEPOSI_LIMIT_NUM, ");
        buf.append(" hk.C_DEPOSI_LIMIT_DAY, hk.C_INTEREST_RATE, hk.C_LIST_PLC_CODE, hk.C_TXN_DT, ");
        buf.append(" hk.C_DLV_DT, hk.C_DLV_TP_CODE, hk.C_GRP_TXN_ID, hk.C_FRGNEXG_TXN_DEPT_NM, ");
        buf.append(" hk.C_TRGT_CCYCD, hk.C_VAL_DT, hk.C_ZD_TA_PRVS_ACC_NO, hk.C_PYMT_USE_DSC, ");
        buf.append(" hk.N_EXG_RATE, hk.C_PY_DT, hk.C_TOACCT_TM, ");
        buf.append(" hk.C_IN_ACNT_ADDR as C_IN_ACNT_ADDR,hk.C_BOND_CODE as C_BOND_CODE,hk.C_BOND_NAME as C_BOND_NAME, ");
        buf.append(" hk.C_FEE_PRD_BEG_DT, hk.C_FEE_PRD_END_DT, hk.C_TRADE_SEAT_CODE, '' AS C_PATH,hk.C_DEP_NAME ");
        buf.append(" from T_D_OD_HKSY hk ");
        // These joins match on account number only, so several fund-account records can match one
        // row.
        buf.append(" left join T_C_CP_FUND_ACC fa1 on hk.C_OPEN_ACC_NO_I = fa1.c_open_acc_no and fa1.n_check_state = 1 ");
        buf.append(" left join T_C_CP_FUND_ACC fa2 on hk.C_OPEN_ACC_NO = fa2.c_open_acc_no and fa2.n_check_state = 1 ");
        // rownum = 1 keeps a single row even when the joins multiply matches. Which row is kept is
        // not fixed, since no ORDER BY is given.
        buf.append(" where hk.c_iden = ?  and rownum = 1 ");

        return buf.toString();
    }
}
