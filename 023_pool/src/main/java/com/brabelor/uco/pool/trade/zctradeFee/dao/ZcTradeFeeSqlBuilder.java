package com.brabelor.uco.pool.trade.zctradeFee.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL of the asset trade fee table T_D_NS_TRADE_FEE. The fee party of a row is read from the
 * fee definition (T_P_CO_NS_TD_FEE) parameter CBox_FYSZF, as the fee relation query does.
 */
public class ZcTradeFeeSqlBuilder implements SQLBuilder {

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
        return dbNameResolver.getTableName(ZcTradeFeeTableName.userInfo);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // The fee party comes from the fee definition, it is no column of the fee table.
        if ("c_FEE_PARTY".equals(name)) {
            // The empty name lets the fee party be read from the join without being treated as a
            // fee column.
            return "";
        }
        return dbNameResolver.getColumnName(ZcTradeFeeColumnName.valueOf(name));
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(ZcTradeFeeTableName.recycle);
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getLogSequenceName(ZcTradeFeeTableName.userInfo);
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        // Row queries go through the fee-party join; the count below does not need it.
        return getYCFFeeSql(paraNameList);
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        // The count reads the fee table alone. The joined subquery is grouped per fee code, so it
        // yields at most one row per fee row, and the counts agree.
        buf.append(" select COUNT(*) AS CNT from T_D_NS_TRADE_FEE a ");
        appendWhereSql(buf, paraNameList);
        return buf.toString();
    }

    /**
     * Fee rows by condition. Each parameter name that is a fee column gives "a.COL = ?", a name
     * ARRAY_COL gives "a.COL IN (SELECT * FROM TABLE(?))"; N_CHECK_STATE and a trailing search
     * type bind nothing, in the order ZcTradeFeeDao.getYCFFeeList binds the values.
     */
    public String getYCFFeeSql(List<String> paraNameList) {
        StringBuffer buf = new StringBuffer();
        getCommonQuerySqlBuf(buf);
        appendWhereSql(buf, paraNameList);
        // Fees are grouped by the row they belong to, then by fee code.
        buf.append(" order by a.C_IDEN_RELA, a.C_FEE_CODE ");
        return buf.toString();
    }

    private void appendWhereSql(StringBuffer buf, List<String> paraNameList) {
        // This copy keeps the caller's list intact when the search type is removed.
        List<String> names = new ArrayList<String>(paraNameList);
        if (SqlUtil.isSearchTypeValueExists(names)) {
            // The search type is the last name and binds nothing, so it must not reach the column
            // loop.
            names.remove(names.size() - 1);
        }
        StringBuffer where = new StringBuffer();
        for (String fieldName : names) {
            // N_CHECK_STATE binds nothing here; the fee table has no such column.
            if ("N_CHECK_STATE".equals(fieldName)) {
                continue;
            }
            boolean isArray = fieldName.startsWith("ARRAY_");
            String column = isArray ? fieldName.substring("ARRAY_".length()) : fieldName;
            for (ZcTradeFeeColumnName c : ZcTradeFeeColumnName.values()) {
                // Only fee-table columns match. A name such as "C_FEE_PARTY" adds no condition and
                // no bound value.
                if (c.toString().equals(column)) {
                    where.append("a.").append(column);
                    where.append(isArray ? " IN (SELECT * FROM TABLE(?)) AND " : " = ? AND ");
                    break;
                }
            }
        }
        if (where.length() > 0) {
            StringUtil.delLastSplitMark(where, " AND ");
            // WHERE is added only when some condition was produced. The caller binds values in
            // this order.
            buf.append(" WHERE ").append(where);
        }
    }

    /**
     * Fee columns plus the fee party of the fee code; a fee code whose definitions disagree on
     * the party gives the smallest one.
     */
    private static void getCommonQuerySqlBuf(StringBuffer buf) {
        getCommonQuerySqlBuf(buf, null);
    }

    private static void getCommonQuerySqlBuf(StringBuffer buf, String dtCode) {
        buf.append(" select a.C_IDEN, a.C_FEE_CODE, a.N_FEE_MONEY, a.C_IDEN_RELA, a.C_DC_CODE, ");
        buf.append(" a.N_FEE_MONEY_D, p.C_FEE_PARTY ");
        // The left join keeps fee rows with no matching definition; their fee party is null.
        buf.append(" from T_D_NS_TRADE_FEE a left join ( ");
        // min picks a single party per fee code. Without it and the group by, a fee row would
        // repeat once per definition.
        buf.append(" select f.C_FEE_CODE, min(d.C_PARA_VALUE) as C_FEE_PARTY ");
        buf.append(" from T_P_CO_NS_TD_FEE f join T_P_CO_NS_TD_PARA d on f.C_IDEN = d.C_IDEN_RELA ");
        buf.append(" where d.C_PARA_CODE = 'CBox_FYSZF' ");
        // With no business type given, the definitions of every type count.
        if (dtCode != null && !"".equals(dtCode)) {
            // Only the definitions of the trade's business type (parameter CBox_JYLX) count.
            buf.append(" and f.C_IDEN in (select C_IDEN_RELA from T_P_CO_NS_TD_PARA ");
            buf.append(" where C_PARA_CODE = 'CBox_JYLX' and C_PARA_VALUE = '");
            buf.append(escapeSql(dtCode)).append("') ");
        }
        // The join is on fee code alone, so every definition with that code counts, whichever
        // trade it came from.
        buf.append(" group by f.C_FEE_CODE) p on a.C_FEE_CODE = p.C_FEE_CODE ");
    }

    /**
     * 转义SQL字符串常量中的单引号，null原样返回
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 按关联ID查询费用；ZcTradeFeeDao 不绑定参数，关联ID以转义后的字符串常量写入
     */
    public String queryFeeList(String rela) {
        StringBuffer buf = new StringBuffer();
        getCommonQuerySqlBuf(buf);
        // A null rela becomes the text null, matching C_IDEN_RELA = 'null'.
        buf.append(" where a.C_IDEN_RELA = '").append(escapeSql(rela)).append("' ");
        // Fees come back in id order.
        buf.append(" order by a.C_IDEN ");
        return buf.toString();
    }

    /**
     * 查询一笔交易的费用：关联到该交易的费用，以及分销交易(c_dv_trade = 1)中关联到同一交易编号的
     * 另一笔交易上的对方费用(OTHERS_PARTY)；费用承担方按该交易的业务类型取
     */
    public String queryFeeList(String rela, String c_td_no, String c_dv_trade, String c_dt_code) {
        StringBuffer buf = new StringBuffer();
        getCommonQuerySqlBuf(buf, c_dt_code);
        buf.append(" where a.C_IDEN_RELA = '").append(escapeSql(rela)).append("' ");
        // Counterparty fees are added only for a distribution trade with a trade number. Otherwise
        // only the fees of rela itself are returned.
        if ("1".equals(c_dv_trade) && c_td_no != null && !"".equals(c_td_no)) {
            // OR binds after the first condition, so fees of rela are returned whatever their
            // party.
            buf.append(" or (p.C_FEE_PARTY = 'OTHERS_PARTY' and a.C_IDEN_RELA in ( ");
            buf.append(" select t.C_IDEN from T_D_NS_TRADE t where t.C_TD_NO = '");
            // The trade itself is excluded; its fees already match the first condition.
            buf.append(escapeSql(c_td_no)).append("' and t.C_IDEN <> '");
            buf.append(escapeSql(rela)).append("')) ");
        }
        buf.append(" order by a.C_IDEN ");
        return buf.toString();
    }
}
