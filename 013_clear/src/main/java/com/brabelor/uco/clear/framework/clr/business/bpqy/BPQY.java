/*
 * Rebuilds S&P stock equity rows in T_D_MP_SEC_EQU from the T_D_OD_BPQY source for the run date
 * and cfgCode. init builds the SQL builder. doQyDataProcess then calls delete, which runs before
 * its try block, and inserts dividend rows shaped by a subquery. Errors from either step reach the
 * caller unchanged, and statements are closed in finally.
 */
package com.brabelor.uco.clear.framework.clr.business.bpqy;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.bpqy.config.BpqyEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * @description: 生成标普股票权益数据
 */
public class BPQY extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(BpqyEnum.T_D_MP_SEC_EQU, this);
    }

    public String doQyDataProcess() throws Exception {
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;
        delete();
        try {
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();

            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            bufSql.append(" from (");
            // REG_DATE is EFFECTIVE_DATE+2, so where the database adds whole days to a date, an
            // effective day 10 gives day 12. 'Special Dividend' becomes DIV_SPL and, given the
            // WHERE filter, 'Dividend' becomes DIV_RE.
            bufSql.append(" select a.CUR_BLOOMBERG_TICKER,a.DIVIDEND,a.EFFECTIVE_DATE+2 as REG_DATE,a.INDEX_CURRENCY,a.EFFECTIVE_DATE,case when a.ACTION_TYPE='Special Dividend' then 'DIV_SPL' else 'DIV_RE' end as ACTION_TYPE,");
            bufSql.append(" b.C_MKT_CODE from T_D_OD_BPQY a ");
            // The inner join drops tickers without a T_P_SV_SEC_BASE security and supplies their
            // market code.
            bufSql.append(" join (select C_SEC_CODE, C_MKT_CODE from T_P_SV_SEC_BASE) b ");
            bufSql.append(" on a.CUR_BLOOMBERG_TICKER = b.C_SEC_CODE ");
            // Zero dividends are excluded, so such events create no equity row.
            bufSql.append(
                " where a.ACTION_TYPE in ('Dividend', 'Special Dividend') and a.DIVIDEND<>0 and a.EFFECTIVE_DATE = ? ");
            bufSql.append(" AND a.C_CFG_CODE = ? ");
            bufSql.append(" )");
            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            // Bound after the builder's parameters, in the order the placeholders appear: the
            // effective date, then the configuration code.
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, cfgCode);

            // index is reused to hold the inserted row count for the run log.
            index = pst.executeUpdate();
            runLog.appendFormartMes("标普股票权益信息", index);
        } catch (Exception ye) {
            throw ye;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * Removes only DJPX_FHPX rows whose C_SEC_CODE and D_EXR match a source row of this date and
     * cfgCode, so a rerun replaces them without touching rows of other C_DS_CODE values.
     */
    private void delete() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append("DELETE FROM ");
            buf.append(BpqyEnum.T_D_MP_SEC_EQU.name());
            buf.append(" A where  ");
            buf.append(" A.C_DS_CODE = 'DJPX_FHPX' ");
            buf.append(
                " And exists(select 1 from T_D_OD_BPQY b where a.C_SEC_CODE = b.CUR_BLOOMBERG_TICKER ");
            buf.append(" and b.EFFECTIVE_DATE = a.D_EXR ");
            buf.append(" AND b.EFFECTIVE_DATE = ?");
            buf.append(" and b.C_CFG_CODE = ?) ");

            pst1 = conn.prepareStatement(buf.toString());
            pst1.setDate(1, DbFun.sqlDate(this.date));
            pst1.setString(2, this.cfgCode);
            pst1.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
