/*
 * Builds Oracle-style SQL text for one report of DVP account movements; the DVP data source is
 * only set up by getTableName, getColumnNameByProperty and the two query methods, and the other
 * builder methods return null. getQueryConditionSql and getQueryConditionCountSql chain the same
 * eight branch queries with "union all" inside one derived table aliased t. They then add a WHERE
 * clause built by setWhereSql from the caller's parameter names. Each branch starts with
 * selectSql, so all branches expose the same eight columns in the same order. Branches that join
 * on portfolio plus settlement date only produce rows where every joined source has a match.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * Implements the framework SQLBuilder contract but gives no insert, update, delete or plain select
 * SQL. Its real output is the read-only union query returned by the two query-condition methods,
 * whose '?' markers the caller binds in the order of the parameter name list.
 */
@Deprecated
public class DVPAccountPosSqlBuilder implements SQLBuilder {

    /**
     * 无操作的SQL编写方式
     */
    public String buildInsertSql(DBNameResolver dbNameResolver) {
        // Returns null rather than SQL, so any caller that asks this builder for insert SQL gets
        // no statement.
        return null;
    }

    /**
     * Returns null, like the other write builders here; update SQL for this data does not come
     * from this class.
     */
    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        return null;
    }

    /**
     * Returns null; this builder produces no delete statement.
     */
    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        return null;
    }

    /**
     * Returns null; select SQL for this data comes only from getQueryConditionSql and
     * getQueryConditionCountSql.
     */
    public String buildSelectSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        // The physical table name depends on the resolver, so the same builder can serve whatever
        // naming the resolver applies to the dvpAccPos logical name.
        return dbNameResolver.getTableName(DVPAccountPosTableName.dvpAccPos);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // The property name is passed unchanged to DVPAccountPosColumnName.valueOf, so it must be
        // spelled the way that type expects before the resolver maps it to a column.
        return dbNameResolver.getColumnName(DVPAccountPosColumnName.valueOf(name));
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        // Returns null; no recycle table is defined for this data.
        return null;
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        // Returns null; no log sequence is used for this data.
        return null;
    }

    /**
     * 描述：根据传进来的参数拼接SQL语句
     * @param paraNameList the para name list
     * @return query condition sql
     * @throws Exception the exception
     */
    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        // The outer query is built in buffer, and the filter clauses are built separately in
        // valueFieldbuf so they can be added after the closing " ) t ".
        StringBuffer buffer  = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        // Filters are built first, but they are only appended at the end, where they apply to the
        // union as a whole through alias t.
        setWhereSql(valueFieldbuf,paraNameList);
        // Every branch below must keep the column list from selectSql unchanged, because "union
        // all" pairs columns by position and not by name.
        buffer.append("select *  from ( ");
        // The opening-balance branch comes first, followed by the confirmed trades, the sent
        // orders and the balance rows. "union all" keeps duplicate rows, so identical rows from
        // different branches are all returned.
        buffer.append(setSQSql()).append(" union all ");
        buffer.append(setDVPConfirmTDDataSql()).append(" union all ");
        buffer.append(setDVPZLDataSql()).append(" union all ");
        buffer.append(accountBalanceSql()).append(" union all ");
        buffer.append(DVPUnConfirmTDDataSql()).append(" union all ");
        buffer.append(zxBalanceSql()).append(" union all ");
        buffer.append(flowStateZlDataSql()).append(" union all ");
        // The last branch takes no trailing "union all"; adding a ninth branch means adding the
        // separator to this line as well.
        buffer.append(toPayBalance());
        buffer.append(" ) t ");
        // With no parameter and an empty state clause the buffer stays empty, and the SQL ends at
        // " ) t " with no WHERE.
        if (valueFieldbuf.length() > 0) {
            buffer.append(" WHERE ").append(valueFieldbuf);
        }
        return  buffer.toString();
    }

    /**
     * 描述：根据传进来的参数拼接SQL语句得到总数
     * @param paraNameList the para name list
     * @return query condition sql
     * @throws Exception the exception
     */
    @Override
    public String getQueryConditionCountSql(List<String> paraNameList)
        throws Exception
    {
        // Must stay in step with getQueryConditionSql. Both methods have the same branches and the
        // same filter, and differ only in count(*), so a page of rows and its total are computed
        // over the same set.
        StringBuffer buffer  = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        setWhereSql(valueFieldbuf,paraNameList);
        // count(*) over the derived table counts every union row that passes the filter,
        // duplicates included.
        buffer.append("select count(*)  from ( ");
        buffer.append(setSQSql()).append(" union all ");
        buffer.append(setDVPConfirmTDDataSql()).append(" union all ");
        buffer.append(setDVPZLDataSql()).append(" union all ");
        buffer.append(accountBalanceSql()).append(" union all ");
        buffer.append(DVPUnConfirmTDDataSql()).append(" union all ");
        buffer.append(zxBalanceSql()).append(" union all ");
        buffer.append(flowStateZlDataSql()).append(" union all ");
        buffer.append(toPayBalance());
        buffer.append(" ) t ");
        if (valueFieldbuf.length() > 0) {
            buffer.append(" WHERE ").append(valueFieldbuf);
        }
        return  buffer.toString();
    }

    /**
     * 描述：从参数集合中提取做数据库查询时专用的查询过滤条件
     * @param valueFieldbuf 查询过滤条件
     * @param paraNameList the para name list
     */
    private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
        //加上基本的过滤条件，如“是否有效=有效”等
        valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "t"));
        // Only the three names tested below add a clause; any other name adds nothing here. Each
        // recognised name adds exactly one '?', in list order, so the bind values must follow that
        // same order. A name listed twice adds its clause twice. A null list fails when this loop
        // reads it.
        for (String fieldedName:paraNameList) {
            // The "_STR" and "_END" names bound t.D_SETT_FACT from both sides, inclusive. The
            // bound value must be text in the form 'YYYY-MM-DD' for to_date to read it.
            if(fieldedName.equals("D_SETT_FACT_STR")){
                valueFieldbuf.append(" t.D_SETT_FACT >= to_date(?,'YYYY-MM-DD') AND ");
            } else if (fieldedName.equals("D_SETT_FACT_END")){
                valueFieldbuf.append(" t.D_SETT_FACT <= to_date(?,'YYYY-MM-DD') AND ");
            } else if(fieldedName.equals("ARRAY_C_PORT_CODE")){
                // TABLE(?) expects a collection bind value, such as an array of portfolio codes,
                // which Oracle expands into rows for the IN test.
                valueFieldbuf.append(" t.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
            }
        }
        // Every clause appended above ends in " AND ". The same separator is handed to
        // delLastSplitMark whenever anything was written, so the text after WHERE does not end on
        // a dangling AND.
        if (valueFieldbuf.length() > 0) {
            StringUtil.delLastSplitMark(valueFieldbuf,
                " AND ");
        }
    }

    /**
     * 公共查询列名
     *
     * @return the string
     */
    private String selectSql() {
        // Each branch opens with this prefix and then its own inner query, so the eight-column
        // list and its order live in one place.
        StringBuffer sql = new StringBuffer();
        sql.append(" select ");
        sql.append("C_PORT_CODE,");
        sql.append("C_TD_NO,");
        sql.append("C_SEC_CODE,");
        sql.append("C_SEC_NAME,");
        sql.append("C_USAGE,");
        sql.append("N_SETT_MONEY_DUE, ");
        sql.append("C_DESC,");
        sql.append("D_SETT_FACT ");
        // The text ends with "from ( ", so every caller must append a subquery and a closing " ) "
        // for the SQL to be complete.
        sql.append("from ( ");
        return sql.toString();
    }

    /**
     * 期初
     *
     * @return the string
     */
    private String setSQSql() {
        // Opening-balance branch: one row per trade row whose portfolio has a DVP account balance
        // for that trade's settlement date.
        StringBuffer sql = new StringBuffer();
        sql.append(selectSql());
        sql.append(" select vt.C_PORT_CODE, ");
        // Empty strings fill the trade and security columns so the row has the same shape as the
        // trade branches.
        sql.append("'' as C_TD_NO, ");
        sql.append("'' as C_SEC_CODE, ");
        sql.append("'' as C_SEC_NAME, ");
        sql.append("'期初' as C_USAGE, ");
        // The amount comes from N_ACC_BAL, renamed twice (to N_SETT_MONEY_DUE inside bal, then
        // read through auto) so it fits the shared column name.
        sql.append("auto.N_SETT_MONEY_DUE as N_SETT_MONEY_DUE, ");
        sql.append("'' as C_DESC, ");
        sql.append("D_SETT_FACT ");
        // The rows come from T_D_AC_TRADE_IVT, so a portfolio with a balance but no trade on that
        // date gives no opening row. Two trades on the same date give two identical opening rows.
        sql.append("from T_D_AC_TRADE_IVT vt ");
        // T_C_CP_AUTO links a portfolio to its open account number, and that number is what
        // matches the balance rows.
        sql.append("join (select o.C_PORT_CODE, o.C_OPEN_ACC_NO, bal.d_business, bal.n_sett_money_due ");
        sql.append("from T_C_CP_AUTO o ");
        sql.append("join (select N_ACC_BAL as N_SETT_MONEY_DUE, C_OPEN_ACC_NO,D_BUSINESS ");
        sql.append("from T_C_DVP_ACCOUNT_BAL ) bal ");
        sql.append("on bal.C_OPEN_ACC_NO = o.C_OPEN_ACC_NO ");
        // Only the two "_TC" pay types pick the account here, so the balance shown is that of the
        // account tied to those pay types.
        sql.append("where C_PAY_TYPE in ('ZJHH_DVP_SQS_TC', 'ZJHH_DVP_ZZ_TC')) auto ");
        // The match on both portfolio and business date = settlement date ties each balance to the
        // day of the trade it is paired with.
        sql.append("on auto.c_port_code = vt.c_port_code ");
        sql.append("and auto.D_BUSINESS = vt.d_sett_fact ");
        sql.append(" ) ");
        return sql.toString();
    }

    /**
     * 已确认交易持仓数据
     *
     * @return the string
     */
    private String setDVPConfirmTDDataSql() {
        // Confirmed-trade branch: one row per trade row linked to a T_D_AC_DVP_RELA record marked
        // 'YQR', with a signed amount and a usage label.
        StringBuffer sql = new StringBuffer();
        sql.append(selectSql());
        sql.append(" select vt.C_PORT_CODE,  ");
        sql.append("vt.C_TD_NO,  ");
        sql.append("vt.C_SEC_CODE, ");
        sql.append("base.C_SEC_NAME as C_SEC_NAME, ");
        // Gives the settlement amount a sign by trade kind: positive for repo first leg, reverse
        // repo maturity, sell and redemption, and negative for the other four. For example, a
        // ZQJY_BUY of 100 comes out as -100.
        sql.append("case  ");
        sql.append("when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then  ");
        sql.append("N_SETT_MONEY_DUE  ");
        sql.append("when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("-N_SETT_MONEY_DUE  ");
        sql.append("when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append("-N_SETT_MONEY_DUE ");
        sql.append("when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("N_SETT_MONEY_DUE  ");
        // A row matching no WHEN has no ELSE to fall to, so its amount is null.
        sql.append("when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_BUY' then  ");
        sql.append("-N_SETT_MONEY_DUE  ");
        sql.append("when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_SELL' then ");
        sql.append(" N_SETT_MONEY_DUE  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_DF' then ");
        sql.append(" N_SETT_MONEY_DUE  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_FX' then ");
        sql.append("  -N_SETT_MONEY_DUE ");
        // The column is renamed back to N_SETT_MONEY_DUE so it lines up with the shared column
        // list.
        sql.append(" end as N_SETT_MONEY_DUE, ");
        // The labels use the same WHEN conditions, in the same order, as the amount CASE above, so
        // an amount and its label always come from the same branch.
        sql.append("  case ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then  ");
        sql.append("  '正回购首期'  ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("  '正回购到期' ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append("  '逆回购首期'  ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("  '逆回购到期'   ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_BUY' then   ");
        sql.append("  '买入'  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_SELL' then  ");
        sql.append("  '买出'  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_DF' then    ");
        sql.append("  '兑付' ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_FX' then    ");
        sql.append("  '分销' ");
        sql.append("  end as C_USAGE, ");
        sql.append("  '' as C_DESC, ");
        sql.append(" D_SETT_FACT ");
        sql.append(" from T_D_AC_TRADE_IVT vt ");
        sql.append(" left join (select C_SEC_NAME, c_sec_code from T_P_SV_SEC_BASE) base ");
        sql.append("   on vt.c_sec_code = base.c_sec_code ");
        // The inner join drops trades with no 'YQR' relation row. A trade with several such rows
        // appears once for each of them.
        sql.append(" join (select C_CAN_BUILD,C_IDEN_RELA from  T_D_AC_DVP_RELA where C_CAN_BUILD =  'YQR') b ");
        sql.append(" on vt.C_IDEN = b.C_IDEN_RELA ");
        sql.append(" ) ");
        return sql.toString();
    }

    /**
     * 指令已发送的证券资金往来数据
     *
     * @return the string
     */
    private String setDVPZLDataSql() {
        // Sent-order branch: orders in t_c_cm_mgr with a DVP pay type, send state 'SEND' and
        // FLOWSTATE '903', shown at their payment date.
        StringBuffer sql = new StringBuffer();
        sql.append(selectSql());
        sql.append(" select t.C_PORT_CODE, ");
        // Concatenating onto '' turns the numeric order number into text, so it can share the
        // C_TD_NO column with the trade numbers of the other branches.
        sql.append("'' || N_ORD_NUM as C_TD_NO, ");
        sql.append("C_SEC_MKT_CODE as C_SEC_CODE,  ");
        sql.append("base.C_SEC_NAME,  ");
        sql.append("N_ORD_MONEY as N_SETT_MONEY_DUE, ");
        sql.append("case ");
        // "_TC" pay types are labelled as outflows and "_TR" pay types as inflows. C_DATA_IDF =
        // 'HAND_MADE' picks the manual label and any other value picks the instruction label.
        sql.append("when t.c_pay_type in ('ZJHH_DVP_SQS_TC', 'ZJHH_DVP_ZZ_TC') and C_DATA_IDF = 'HAND_MADE' then  ");
        sql.append(" '手工调出DVP'  ");
        sql.append("when t.c_pay_type in ('ZJHH_DVP_SQS_TR', 'ZJHH_DVP_ZZ_TR') and C_DATA_IDF = 'HAND_MADE' then  ");
        sql.append(" '手工调入DVP'  ");
        // A null C_DATA_IDF passes neither the = nor the <> test, so such an order gets a null
        // C_USAGE.
        sql.append("when t.c_pay_type in ('ZJHH_DVP_SQS_TC', 'ZJHH_DVP_ZZ_TC') and C_DATA_IDF <> 'HAND_MADE' then ");
        sql.append(" '指令划款出DVP'   ");
        sql.append("when t.c_pay_type in ('ZJHH_DVP_SQS_TR', 'ZJHH_DVP_ZZ_TR') and C_DATA_IDF <> 'HAND_MADE' then ");
        sql.append(" '指令划款入DVP'  ");
        sql.append(" end as C_USAGE,  ");
        sql.append(" '指令发送后' as C_DESC, ");
        // d_pay is exposed as D_SETT_FACT, so the outer date filter applies to the payment date
        // for these rows.
        sql.append(" t.d_pay as D_SETT_FACT  ");
        sql.append("from t_c_cm_mgr t ");
        sql.append("left join (select C_SEC_NAME, c_sec_code from T_P_SV_SEC_BASE) base ");
        sql.append("  on base.c_sec_code = t.C_SEC_MKT_CODE   ");
        // The order money is shown unsigned here, whatever the pay type; the direction is given
        // only by the C_USAGE label.
        sql.append("where c_pay_type in ('ZJHH_DVP_SQS_TC','ZJHH_DVP_SQS_TR','ZJHH_DVP_ZZ_TC','ZJHH_DVP_ZZ_TR') ");
        sql.append(" and t.C_DV_SEND_STATE = 'SEND' ");
        // This branch takes only FLOWSTATE '903' together with SEND. Unsent orders in '900' to
        // '903' go to flowStateZlDataSql instead.
        sql.append(" and t.FLOWSTATE = '903'  ");
        sql.append(" ) ");
        return sql.toString();
    }

    /**
     * 账户余额 C_USAGE
     *
     * @return the string
     */
    private String accountBalanceSql() {
        // Account-balance branch: for each confirmed trade, the signed trade amount plus the day's
        // account balance (N_SETT_MONEY_DUE1) plus one sent order amount (N_SETT_MONEY_DUE2).
        StringBuffer sql = new StringBuffer();
        sql.append(selectSql());
        sql.append(" select vt.C_PORT_CODE, ");
        sql.append(" '' as C_TD_NO, ");
        sql.append(" '' as C_SEC_CODE, ");
        sql.append(" '' as C_SEC_NAME, ");
        sql.append(" '账户余额' as C_USAGE, ");
        // Each WHEN applies the same sign as the confirmed-trade branch to vt.N_SETT_MONEY_DUE,
        // then adds the other two terms. For example, a ZQJY_SELL of 100 with a balance of 1000
        // and an order of 50 gives 1150.
        sql.append(" case ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then  ");
        // In SQL, a null in any of the three terms makes the whole sum null.
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2  ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("  -vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append("  -vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2  ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_BUY' then  ");
        sql.append("  -vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_SELL' then  ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_DF' then  ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_FX' then  ");
        sql.append("  -vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 ");
        sql.append(" end as N_SETT_MONEY_DUE, ");
        sql.append(" '' as C_DESC, ");
        sql.append(" vt.D_SETT_FACT ");
        sql.append(" from T_D_AC_TRADE_IVT vt ");
        // Limits the trade side to 'YQR' relations, the same set as setDVPConfirmTDDataSql.
        sql.append(" join (select C_CAN_BUILD,C_IDEN_RELA from  T_D_AC_DVP_RELA where C_CAN_BUILD =  'YQR') b ");
        sql.append(" on vt.C_IDEN = b.C_IDEN_RELA ");
        // Same account-balance lookup as setSQSql, with the amount exposed as N_SETT_MONEY_DUE1 so
        // it stays apart from the trade amount.
        sql.append("join (select o.C_PORT_CODE, o.C_OPEN_ACC_NO, bal.d_business,  ");
        sql.append(" bal.n_sett_money_due as N_SETT_MONEY_DUE1 ");
        sql.append("from T_C_CP_AUTO o ");
        sql.append("join (select N_ACC_BAL as N_SETT_MONEY_DUE, C_OPEN_ACC_NO,D_BUSINESS ");
        sql.append("from T_C_DVP_ACCOUNT_BAL ) bal ");
        sql.append("on bal.C_OPEN_ACC_NO = o.C_OPEN_ACC_NO ");
        sql.append("where C_PAY_TYPE in ('ZJHH_DVP_SQS_TC', 'ZJHH_DVP_ZZ_TC')) auto ");
        sql.append("on auto.c_port_code = vt.c_port_code ");
        sql.append("and auto.D_BUSINESS = vt.d_sett_fact ");
        // Sent orders in FLOWSTATE '903' that share the trade's portfolio and whose order date
        // equals the settlement date. A day with no such order removes that trade from this
        // branch.
        sql.append(" join (select C_SEC_MKT_CODE as C_SEC_CODE, ");
        sql.append(" c_port_code, ");
        sql.append(" N_ORD_NUM as C_TD_NO, ");
        sql.append(" N_ORD_MONEY as N_SETT_MONEY_DUE2, ");
        sql.append(" d_ord ");
        sql.append(" from t_c_cm_mgr c ");
        sql.append(" where c_pay_type in ('ZJHH_DVP_SQS_TC', ");
        sql.append(" 'ZJHH_DVP_SQS_TR','ZJHH_DVP_ZZ_TC' ,'ZJHH_DVP_ZZ_TR') ");
        sql.append(" and c.C_DV_SEND_STATE = 'SEND' ");
        // Each matching order makes its own row, so two orders on the same day give two balance
        // rows for one trade, each with a different N_SETT_MONEY_DUE2.
        sql.append(" and c.FLOWSTATE = '903') m  ");
        sql.append(" on vt.c_port_code = m.c_port_code ");
        sql.append(" and vt.D_SETT_FACT = m.d_ord ");
        sql.append(" ) ");
        return sql.toString();
    }

    /**
     * 未确认交易持仓数据 C_USAGE
     *
     * @return the string
     */
    private String DVPUnConfirmTDDataSql() {
        // Unconfirmed-trade branch: built like setDVPConfirmTDDataSql, with the same signs and
        // labels, but over relations marked 'WQR'.
        StringBuffer sql = new StringBuffer();
        sql.append(selectSql());
        sql.append(" select vt.C_PORT_CODE, ");
        sql.append(" vt.C_TD_NO, ");
        sql.append(" vt.C_SEC_CODE, ");
        sql.append(" base.c_sec_name as C_SEC_NAME, ");
        sql.append(" case ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append(" N_SETT_MONEY_DUE ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append(" -N_SETT_MONEY_DUE   ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append(" -N_SETT_MONEY_DUE  ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append(" N_SETT_MONEY_DUE   ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_BUY' then ");
        sql.append(" -N_SETT_MONEY_DUE  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_SELL' then ");
        sql.append(" N_SETT_MONEY_DUE    ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_DF' then ");
        sql.append(" N_SETT_MONEY_DUE  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_FX' then ");
        sql.append(" -N_SETT_MONEY_DUE ");
        sql.append(" end as N_SETT_MONEY_DUE, ");
        sql.append(" case ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append("  '正回购首期' ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("  '正回购到期' ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append("  '逆回购首期'  ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("  '逆回购到期'  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_BUY' then ");
        sql.append("  '买入'  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_SELL' then ");
        sql.append("  '买出'  ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_DF' then ");
        sql.append("  '兑付' ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_FX' then ");
        sql.append(" '分销' ");
        sql.append(" end as C_USAGE, ");
        sql.append(" '' as C_DESC,  ");
        sql.append(" vt.D_SETT_FACT  ");
        sql.append(" from T_D_AC_TRADE_IVT vt ");
        sql.append(" left join (select C_SEC_NAME, c_sec_code from T_P_SV_SEC_BASE) base ");
        sql.append(" on vt.c_sec_code = base.c_sec_code  ");
        sql.append(" join (select C_CAN_BUILD, C_IDEN_RELA ");
        sql.append(" from T_D_AC_DVP_RELA   ");
        // This condition is the only one that differs from the confirmed branch. A trade whose
        // relation rows include both 'YQR' and 'WQR' shows up in both branches.
        sql.append(" where C_CAN_BUILD = 'WQR') b ");
        sql.append(" on vt.C_IDEN = b.C_IDEN_RELA ");
        sql.append(" ) ");
        return sql.toString();
    }

    /**
     * 含未确认交易的账户余额
     *
     * @return the string
     */
    private String zxBalanceSql() {
        // Balance including unconfirmed trades: the account-balance sum from accountBalanceSql
        // plus N_SETT_MONEY_DUE3, a signed 'WQR' trade amount for the same portfolio and date.
        StringBuffer sql = new StringBuffer();
        sql.append(selectSql());
        sql.append(" select vt.C_PORT_CODE, ");
        sql.append(" '' as C_TD_NO,  ");
        sql.append(" '' as C_SEC_CODE, ");
        sql.append(" '' as C_SEC_NAME, ");
        sql.append(" '账户余额' as C_USAGE ,");
        sql.append(" case ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + N_SETT_MONEY_DUE3 ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("  -vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + N_SETT_MONEY_DUE3 ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append("  -vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + N_SETT_MONEY_DUE3 ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + N_SETT_MONEY_DUE3 ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_BUY' then        ");
        sql.append("  -vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + N_SETT_MONEY_DUE3 ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_SELL' then       ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + N_SETT_MONEY_DUE3 ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_DF' then         ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + N_SETT_MONEY_DUE3 ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_FX' then  ");
        // For ZQJY_FX the confirmed trade amount is counted twice as negative here, not once as in
        // accountBalanceSql. For example, FX 100, balance 1000, order 50 and N3 -30 gives
        // -200+1000+50-30 = 820.
        sql.append("  -vt.N_SETT_MONEY_DUE * 2 + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + N_SETT_MONEY_DUE3  ");
        sql.append("   end as N_SETT_MONEY_DUE, ");
        sql.append("   '' as C_DESC, ");
        sql.append("   vt.D_SETT_FACT ");
        sql.append("  from T_D_AC_TRADE_IVT vt  ");
        sql.append(" join (select C_CAN_BUILD,C_IDEN_RELA from  T_D_AC_DVP_RELA where C_CAN_BUILD =  'YQR') b ");
        sql.append(" on vt.C_IDEN = b.C_IDEN_RELA ");
        sql.append("join (select o.C_PORT_CODE, o.C_OPEN_ACC_NO, bal.d_business,  ");
        sql.append(" bal.n_sett_money_due as N_SETT_MONEY_DUE1 ");
        sql.append("from T_C_CP_AUTO o ");
        sql.append("join (select N_ACC_BAL as N_SETT_MONEY_DUE, C_OPEN_ACC_NO,D_BUSINESS ");
        sql.append("from T_C_DVP_ACCOUNT_BAL ) bal ");
        sql.append("on bal.C_OPEN_ACC_NO = o.C_OPEN_ACC_NO ");
        sql.append("where C_PAY_TYPE in ('ZJHH_DVP_SQS_TC', 'ZJHH_DVP_ZZ_TC')) auto ");
        sql.append("on auto.c_port_code = vt.c_port_code ");
        sql.append("and auto.D_BUSINESS = vt.d_sett_fact ");
        sql.append("  join (select C_SEC_MKT_CODE as C_SEC_CODE,       ");
        sql.append(" c_port_code, ");
        sql.append(" N_ORD_NUM      as C_TD_NO, ");
        sql.append(" N_ORD_MONEY    as N_SETT_MONEY_DUE2, ");
        sql.append(" d_ord   ");
        sql.append("  from t_c_cm_mgr c ");
        sql.append(" where c_pay_type in ('ZJHH_DVP_SQS_TC', ");
        sql.append("'ZJHH_DVP_SQS_TR', ");
        sql.append("'ZJHH_DVP_ZZ_TC',  ");
        sql.append("'ZJHH_DVP_ZZ_TR')  ");
        sql.append(" and c.C_DV_SEND_STATE = 'SEND' ");
        sql.append(" and c.FLOWSTATE = '903') m ");
        sql.append("    on vt.c_port_code = m.c_port_code ");
        sql.append("   and vt.D_SETT_FACT = m.d_ord  ");
        // This subquery signs each unconfirmed trade the same way as DVPUnConfirmTDDataSql and
        // keeps only portfolio, signed amount and settlement date. Its left join to the security
        // base table adds no column to the result.
        sql.append("  join (select ivt.C_PORT_CODE,  ");
        sql.append("case ");
        sql.append("when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append(" N_SETT_MONEY_DUE ");
        sql.append("when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append(" -N_SETT_MONEY_DUE  ");
        sql.append("when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append(" -N_SETT_MONEY_DUE  ");
        sql.append("when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append(" N_SETT_MONEY_DUE   ");
        sql.append("when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_BUY' then ");
        sql.append(" -N_SETT_MONEY_DUE  ");
        sql.append("when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_SELL' then ");
        sql.append(" N_SETT_MONEY_DUE ");
        sql.append("when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_DF' then  ");
        sql.append(" N_SETT_MONEY_DUE ");
        sql.append("when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_FX' then  ");
        sql.append(" -N_SETT_MONEY_DUE     ");
        sql.append("end as N_SETT_MONEY_DUE3,");
        sql.append("ivt.D_SETT_FACT  ");
        sql.append("from T_D_AC_TRADE_IVT ivt     ");
        sql.append("left join (select C_SEC_NAME, c_sec_code from T_P_SV_SEC_BASE) base  ");
        sql.append("  on ivt.c_sec_code = base.c_sec_code ");
        sql.append("join (select C_CAN_BUILD, C_IDEN_RELA ");
        sql.append(" from T_D_AC_DVP_RELA           ");
        sql.append("where C_CAN_BUILD = 'WQR') b    ");
        // Joined on portfolio and settlement date, so every 'WQR' trade on that day multiplies the
        // rows, and a day without one removes the balance row.
        sql.append("  on ivt.C_IDEN = b.C_IDEN_RELA) trade ");
        sql.append("  on vt.c_port_code = trade.c_port_code   ");
        sql.append("   and vt.D_SETT_FACT = trade.D_SETT_FACT   ");
        sql.append(" ) ");
        return sql.toString();
    }

    /**
     * 流转状态下的 证券资金往来数据
     *
     * @return the string
     */
    private String flowStateZlDataSql() {
        // In-flight order branch: unsent DVP orders that are not of type 'ZHZLLX_ZF', in FLOWSTATE
        // '900' to '903', labelled the same way as setDVPZLDataSql.
        StringBuffer sql = new StringBuffer();
        sql.append(selectSql());
        sql.append(" select m.C_PORT_CODE, ");
        sql.append(" '' || N_ORD_NUM as C_TD_NO, ");
        sql.append(" C_SEC_MKT_CODE as C_SEC_CODE, ");
        sql.append(" base.C_SEC_NAME, ");
        sql.append(" N_ORD_MONEY as N_SETT_MONEY_DUE, ");
        sql.append(" case  ");
        sql.append(" when m.c_pay_type in ('ZJHH_DVP_SQS_TC', 'ZJHH_DVP_ZZ_TC') and ");
        sql.append(" C_DATA_IDF = 'HAND_MADE' then  ");
        sql.append(" '手工调出DVP' ");
        sql.append(" when m.c_pay_type in ('ZJHH_DVP_SQS_TR', 'ZJHH_DVP_ZZ_TR') and ");
        sql.append(" C_DATA_IDF = 'HAND_MADE' then  ");
        sql.append(" '手工调入DVP' ");
        sql.append(" when m.c_pay_type in ('ZJHH_DVP_SQS_TC', 'ZJHH_DVP_ZZ_TC') and ");
        sql.append(" C_DATA_IDF <> 'HAND_MADE' then ");
        sql.append(" '指令划款出DVP' ");
        sql.append(" when m.c_pay_type in ('ZJHH_DVP_SQS_TR', 'ZJHH_DVP_ZZ_TR') and ");
        sql.append(" C_DATA_IDF <> 'HAND_MADE' then   ");
        sql.append(" '指令划款入DVP' ");
        sql.append(" end as C_USAGE, ");
        // "case" has no trailing space, but the next fragment starts with spaces, so the words
        // stay apart in the built SQL.
        sql.append("case");
        sql.append("    when  FLOWSTATE = '900' then ");
        // C_DESC adds the user column of the matching step into the text. States '900' and '901'
        // both read C_CREATE_BY, '902' reads C_REVIEW_BY and '903' reads C_CHECK_BY.
        sql.append("    '指令流转过程中（由' || m.C_CREATE_BY  || '创建）' ");
        sql.append("    when  FLOWSTATE = '901' then ");
        sql.append("    '指令流转过程中（由' || m.C_CREATE_BY || '经办确认）' ");
        sql.append("    when  FLOWSTATE = '902' then ");
        sql.append("    '指令流转过程中（由' || m.C_REVIEW_BY  || '复核）' ");
        // A FLOWSTATE outside '900' to '903' cannot reach this CASE, because the WHERE below
        // already excludes it.
        sql.append("    when  FLOWSTATE = '903' then ");
        sql.append("    '指令流转过程中（由' || m.C_CHECK_BY  || '审批）' ");
        sql.append("end as C_DESC, ");
        sql.append(" m.d_pay as D_SETT_FACT ");
        sql.append(" from t_c_cm_mgr m  ");
        sql.append(" left join (select C_SEC_NAME, c_sec_code from T_P_SV_SEC_BASE) base ");
        sql.append(" on base.c_sec_code = m.C_SEC_MKT_CODE  ");
        sql.append("  where c_pay_type in ('ZJHH_DVP_SQS_TC','ZJHH_DVP_SQS_TR','ZJHH_DVP_ZZ_TC','ZJHH_DVP_ZZ_TR') ");
        // 'UNSEND' keeps these rows apart from the 'SEND' rows of setDVPZLDataSql, so one order
        // cannot appear in both branches at once.
        sql.append(" and m.C_DV_SEND_STATE = 'UNSEND'  ");
        sql.append(" and m.C_DV_ORD_TYPE <> 'ZHZLLX_ZF' ");
        // In Oracle, a null C_DV_ORD_TYPE fails the <> test above, so such orders are left out of
        // this branch as well.
        sql.append(" and m.FLOWSTATE in ('900','901','902','903') ");
        sql.append(" ) ");
        return sql.toString();
    }

    /**
     * 待交收余额
     *
     * @return the string
     */
    private String toPayBalance() {
        // Pending-settlement branch: the zxBalanceSql sum plus N_SETT_MONEY_DUE4, the money of an
        // in-flight unsent order for the same portfolio and date.
        StringBuffer sql = new StringBuffer();
        sql.append(selectSql());
        sql.append(" select vt.C_PORT_CODE,  ");
        sql.append(" '' as C_TD_NO,    ");
        sql.append(" '' as C_SEC_CODE, ");
        sql.append(" '' as C_SEC_NAME, ");
        sql.append(" '待交收余额' as C_USAGE, ");
        sql.append(" case ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then  ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 +  ");
        sql.append("  N_SETT_MONEY_DUE3 + N_SETT_MONEY_DUE4                          ");
        sql.append(" when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("  -vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + ");
        sql.append("  N_SETT_MONEY_DUE3 + N_SETT_MONEY_DUE4                          ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then ");
        sql.append("  -vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + ");
        sql.append("  N_SETT_MONEY_DUE3 + N_SETT_MONEY_DUE4                          ");
        sql.append(" when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 +  ");
        sql.append("  N_SETT_MONEY_DUE3 + N_SETT_MONEY_DUE4                          ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_BUY' then         ");
        sql.append("  -vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + ");
        sql.append("  N_SETT_MONEY_DUE3 + N_SETT_MONEY_DUE4                          ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_SELL' then        ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 +  ");
        sql.append("  N_SETT_MONEY_DUE3 + N_SETT_MONEY_DUE4                          ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_DF' then          ");
        sql.append("  vt.N_SETT_MONEY_DUE + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 +  ");
        sql.append("  N_SETT_MONEY_DUE3 + N_SETT_MONEY_DUE4                          ");
        sql.append(" when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_FX' then          ");
        // As in zxBalanceSql, ZQJY_FX counts the trade amount twice as negative. For example, FX
        // 100, balance 1000, order 50, N3 -30 and N4 20 gives 840.
        sql.append(" -vt.N_SETT_MONEY_DUE * 2 + N_SETT_MONEY_DUE1 + N_SETT_MONEY_DUE2 + ");
        sql.append(" N_SETT_MONEY_DUE3 + N_SETT_MONEY_DUE4    ");
        sql.append("     end as N_SETT_MONEY_DUE, ");
        sql.append("     '' as C_DESC,            ");
        sql.append("     vt.D_SETT_FACT           ");
        sql.append("from T_D_AC_TRADE_IVT vt      ");
        sql.append(" join (select C_CAN_BUILD,C_IDEN_RELA from  T_D_AC_DVP_RELA where C_CAN_BUILD =  'YQR') b ");
        sql.append(" on vt.C_IDEN = b.C_IDEN_RELA ");
        sql.append("join (select o.C_PORT_CODE, o.C_OPEN_ACC_NO, bal.d_business,  ");
        sql.append(" bal.n_sett_money_due as N_SETT_MONEY_DUE1 ");
        sql.append("from T_C_CP_AUTO o ");
        sql.append("join (select N_ACC_BAL as N_SETT_MONEY_DUE, C_OPEN_ACC_NO,D_BUSINESS ");
        sql.append("from T_C_DVP_ACCOUNT_BAL ) bal ");
        sql.append("on bal.C_OPEN_ACC_NO = o.C_OPEN_ACC_NO ");
        sql.append("where C_PAY_TYPE in ('ZJHH_DVP_SQS_TC', 'ZJHH_DVP_ZZ_TC')) auto ");
        sql.append("on auto.c_port_code = vt.c_port_code ");
        sql.append("and auto.D_BUSINESS = vt.d_sett_fact ");
        sql.append("join (select C_SEC_MKT_CODE as C_SEC_CODE, ");
        sql.append("      c_port_code, ");
        sql.append("             N_ORD_NUM      as C_TD_NO,");
        sql.append("             N_ORD_MONEY    as N_SETT_MONEY_DUE2, ");
        sql.append("             d_ord ");
        sql.append("        from t_c_cm_mgr c ");
        sql.append("       where c_pay_type in ('ZJHH_DVP_SQS_TC', ");
        sql.append("                            'ZJHH_DVP_SQS_TR', ");
        sql.append("                            'ZJHH_DVP_ZZ_TC',  ");
        sql.append("                            'ZJHH_DVP_ZZ_TR')");
        sql.append("         and c.C_DV_SEND_STATE = 'SEND'      ");
        sql.append("         and c.FLOWSTATE = '903') m ");
        sql.append("  on vt.c_port_code = m.c_port_code ");
        sql.append(" and vt.D_SETT_FACT = m.d_ord       ");
        sql.append("join (select ivt.C_PORT_CODE,       ");
        sql.append(" case  ");
        sql.append("   when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then  ");
        sql.append("    N_SETT_MONEY_DUE   ");
        sql.append("   when C_DT_CODE = 'HGJY_ZHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then  ");
        sql.append("    -N_SETT_MONEY_DUE  ");
        sql.append("   when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_SQ' then  ");
        sql.append("      -N_SETT_MONEY_DUE  ");
        sql.append("     when C_DT_CODE = 'HGJY_NHG' and C_DV_TYPE_SUB = 'HGJY_DQ' then  ");
        sql.append("      N_SETT_MONEY_DUE   ");
        sql.append("     when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_BUY' then ");
        sql.append("      -N_SETT_MONEY_DUE  ");
        sql.append("     when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_SELL' then");
        sql.append("      N_SETT_MONEY_DUE   ");
        sql.append("     when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_DF' then  ");
        sql.append("      N_SETT_MONEY_DUE   ");
        sql.append("     when C_TD_TYPE = 'ZQJY' and C_DT_CODE = 'ZQJY_FX' then  ");
        sql.append("      -N_SETT_MONEY_DUE     ");
        sql.append("   end as N_SETT_MONEY_DUE3,");
        sql.append("   ivt.D_SETT_FACT          ");
        sql.append("    from T_D_AC_TRADE_IVT ivt     ");
        sql.append("    left join (select C_SEC_NAME, c_sec_code from T_P_SV_SEC_BASE) base ");
        sql.append("      on ivt.c_sec_code = base.c_sec_code  ");
        sql.append("    join (select C_CAN_BUILD, C_IDEN_RELA  ");
        sql.append("           from T_D_AC_DVP_RELA  ");
        sql.append("          where C_CAN_BUILD = 'WQR') b ");
        sql.append("      on ivt.C_IDEN = b.C_IDEN_RELA) trade ");
        sql.append("    on vt.c_port_code = trade.c_port_code ");
        sql.append("   and vt.D_SETT_FACT = trade.D_SETT_FACT ");
        // The in-flight orders use the same filter as flowStateZlDataSql, and they are matched on
        // payment date rather than on order date as the sent orders are.
        sql.append("   join (  ");
        sql.append("   select m.C_PORT_CODE,  ");
        sql.append("       N_ORD_MONEY as N_SETT_MONEY_DUE4,  ");
        sql.append("       m.d_pay as D_SETT_FACT ");
        sql.append("  from t_c_cm_mgr m ");
        sql.append("  where c_pay_type in ('ZJHH_DVP_SQS_TC','ZJHH_DVP_SQS_TR', ");
        sql.append("                        'ZJHH_DVP_ZZ_TC','ZJHH_DVP_ZZ_TR') ");
        sql.append("           and m.C_DV_SEND_STATE = 'UNSEND' ");
        sql.append("           and m.C_DV_ORD_TYPE <> 'ZHZLLX_ZF' ");
        // This is an inner join like the others, so a date with no in-flight order gives no
        // pending-settlement row. Several such orders give one row each.
        sql.append("           and m.FLOWSTATE in  ('900','901','902','903') )mgr ");
        sql.append("       on mgr.C_PORT_CODE = vt.c_port_code  ");
        sql.append("       and mgr.D_SETT_FACT = vt.d_sett_fact ");
        sql.append(")");
        return sql.toString();
    }
}
