package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing process for trade sale business. Builds and runs the insert
 * statements for subscription/redemption cash difference and subscription
 * request data.
 */
public class TradeSale extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;

    private SqlAssistant sqlAssist = null;

    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * Inserts the subscription/redemption cash difference rows for the CWSS trades whose detail
     * types are in inBusinessKey, and logs the row count. Returns null.
     */
    public String doShCashDiffPorcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // inBusinessKey is appended straight into the SQL, so it must already be a quoted,
            // comma-separated list. An empty list leaves "IN ()", which the database rejects.
            String whereSql = new StringBuilder(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)").append(" AND C_TD_TYPE = 'CWSS' ").append(" AND C_DT_TYPE IN (").append(this.inBusinessKey).append(") ").toString();
            this.sqlbuilder.setFieldToMaps(hmReplace, "SHXJCE");

            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");

            buf.append(" '[root]' AS C_IDEN_SUB, ");
            buf.append(" C_DT_TYPE AS C_DV_TYPE_SUB, ");
            // A single space stands in for a missing cash account, so the inserted column is never
            // null.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE ");

            // An investment class from the settlement setup overrides the one on the grouped trade
            // row.
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");

            buf.append(" from ( ");
            buf.append(this.sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));

            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");

            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // Only the builder's own parameters are bound here, because the where clause carries
            // no placeholders.
            index = this.sqlbuilder.setStatement(pst, index);
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("申赎现金差额").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成申赎现金差额");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("申赎现金差额").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("生成申赎现金差额失败", ex);
        } finally {
            // The statement is closed and the buffer cleared on both success and failure.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Inserts subscription application records for open subscription/redemption trades of type
     * CWSS_SGSQ or CWSS_SGSQ_SGQR. Returns null.
     */
    private String CWSSSGSQ() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "CWSSSGSQZS");
            String whereSql = "WHERE C_PORT_CODE IN " + "(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)" + " AND C_TD_TYPE = ?" + " AND (C_DT_TYPE = ? OR C_DT_TYPE = ?) ";

            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // DISTINCT collapses duplicates that the r_d_os_trade join can produce. No column of b
            // is selected, so that join only multiplies rows that DISTINCT then removes.
            buf.append(" from (select distinct ");
            buf.append(" '[root]' AS C_IDEN_SUB, ");
            buf.append(" A1.C_TD_TYPE AS C_TD_TYPE, ");
            buf.append(" A1.C_PORT_CODE AS C_PORT_CODE, ");
            buf.append(" A1.C_SEC_CODE AS C_SEC_CODE, ");
            buf.append(" A1.C_DT_TYPE AS C_DT_TYPE, ");
            // For CWSS_SGSQ_SGQR rows the settlement due date is counted from D_DATE and not from
            // D_TRADE. D_TRADE on line 121 uses the same DECODE, so both columns always come from
            // the same base date.
            buf.append(" GETDAY_MKT(a1.C_MKT_CODE, DECODE(A1.C_DT_TYPE,'CWSS_SGSQ_SGQR',A1.D_DATE,A1.D_TRADE), ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_due, ");
            buf.append(" A1.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
            buf.append(" A1.C_DC_CODE AS C_DC_CODE, ");
            buf.append(" a1.c_mkt_code as c_mkt_code, ");
            // Application and confirmation subtypes all map to CWSS_SG, and CWSS_SHQR maps to
            // CWSS_SH. Any other type passes through unchanged.
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            buf.append(" nvl(a1.n_td_money,0) as n_td_money, ");
            // A settlement cash account from SETTCA wins. Otherwise the checked cash account
            // matched on the application number is used, and '01' when neither exists.
            buf.append(" CASE WHEN settca.C_CA_CODE IS NULL ");
            buf.append(" THEN nvl(acc.c_ca_code, '01') ");
            buf.append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due,");
            buf.append(" A1.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
            buf.append(" A1.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
            buf.append(" A1.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
            buf.append(" A1.C_APP_NO AS C_APP_NO, ");
            buf.append(" DECODE(A1.C_DT_TYPE,'CWSS_SGSQ_SGQR',A1.D_DATE,A1.D_TRADE) AS D_TRADE, ");
            buf.append(" A1.D_DATE AS D_DATE, ");
            buf.append(" ' ' as c_td_n ");
            buf.append(" from ( ");

            buf.append(this.sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            buf.append(" left join r_d_os_trade b on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type and a1.c_sec_code = b.c_sec_code ");
            buf.append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC" + " ON a1.C_APP_NO = ACC.C_CA_CODE ");
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) xx ");
            // Rows for a port, trade date and security are skipped when an active CWSS_SGQR row
            // already exists in t_d_ac_trade_sale, with a data flag other than 'Z' and check state
            // 1. Rerunning therefore adds no application row once a confirmation is recorded.
            buf.append(" where not exists (select 1 from t_d_ac_trade_sale t where t.c_port_code = xx.c_port_code ");
            buf.append(" and t.d_trade = xx.d_trade and t.c_sec_code = xx.c_sec_code and t.c_dt_code = 'CWSS_SGQR' ");
            buf.append(" and t.c_data_idf <> 'Z' and n_check_state = 1) ");

            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // The three parameters are bound after whatever the sql builder binds, so the
            // C_TD_TYPE and C_DT_TYPE placeholders must stay last in the statement text, in this
            // order.
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SGSQ");
            pst.setString(index++, "CWSS_SGSQ_SGQR");
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("开放申赎申购申请业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("开放申赎申购申请业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("开放申赎申购申请业务数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行开放申赎申购申请业务失败！", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
}
