package com.brabelor.uco.clear.framework.clr.business.tradeetf;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeEtf extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    private SqlAssistant sqlAssist = null;

    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    public String deleteEtf() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        PreparedStatement pst3 = null;
        PreparedStatement pst4 = null;
        PreparedStatement pst5 = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append("DELETE FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" B WHERE ");
            // The fee rows are deleted first because this EXISTS looks them up through their
            // parent rows in T_D_AC_TRADE_IVT. If the parent rows were deleted first, these fee
            // rows could no longer be matched and would stay behind.
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");//组合条件
            buf.append(" AND C_CFG_CODE = ? ");//配置码
            buf.append(" AND D_TRADE = ? ");//日期
            buf.append(" AND C_DATA_IDF = 'Z' ");//Z为通用数据
            buf.append(" AND C_TD_TYPE = 'CNSS' ");//只删除交易类型为“CNSS”数据
            buf.append(" AND B.N_CHECK_STATE = 1 ");//状态有效
            buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.executeUpdate();

            buf.setLength(0);
            // This also deletes through T_D_AC_TRADE_IVT by C_IDEN_RELA, so it has to run before
            // that table is cleared further down. Unlike the fee delete, the check-state filter
            // applies to table A, not B.
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" B WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND C_TD_TYPE = 'CNSS' ");
            buf.append(" AND A.N_CHECK_STATE = 1 ");
            buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
            pst2 = conn.prepareStatement(buf.toString());
            pst2.setString(1, cfgCode);
            pst2.setDate(2, DbFun.sqlDate(date));
            pst2.executeUpdate();

            // Rows in the process table for ETF_3 and ETF_5 securities with CNSS_SHTD or CNSS_SGTD
            // are removed by D_DATE, with no parent lookup. This also covers rows whose parent
            // link is already gone.
            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT 1 FROM T_P_SV_SEC_BASE ");
            buf.append(" SEC WHERE C_ETF_TYPE IN ('ETF_3','ETF_5') ");
            buf.append(" AND A.C_SEC_CODE = SEC.C_SEC_CODE) ");
            buf.append(" AND  C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_DT_CODE IN ('CNSS_SHTD','CNSS_SGTD') ");
            pst5 = conn.prepareStatement(buf.toString());
            pst5.setString(1, cfgCode);
            pst5.setDate(2, DbFun.sqlDate(date));
            pst5.executeUpdate();

            // The parent trade rows go last, once every dependent delete above has used them.
            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_TD_TYPE = 'CNSS' ");
            // For these five configuration codes, the TBK and XJCE rows are not removed by trade
            // date here. They are handled by the settlement-date delete below.
            if (cfgCode.equals("INFI_JY_QSMXNEW") || cfgCode.equals("INFI_JY_JSMX") || "INFI_JY_JSMX_FZMC".equals(cfgCode) ||
                    "INFI_JY_QSMXMC".equals(cfgCode) || cfgCode.equals("INFI_JY_QSMX")) {
                buf.append(" AND C_DT_CODE not in('CNSS_TBK','CNSS_XJCE_SG','CNSS_XJCE_SH') ");
            }
            pst3 = conn.prepareStatement(buf.toString());
            pst3.setString(1, cfgCode);
            pst3.setDate(2, DbFun.sqlDate(date));
            pst3.executeUpdate();
            // Some of these rows belong to the business date through D_SETT_DUE rather than
            // D_TRADE, so a second delete keyed on the settlement date removes them.
            if (cfgCode.equals("INFI_JY_QSMXNEW") || cfgCode.equals("INFI_JY_JSMX") || "INFI_JY_JSMX_FZMC".equals(cfgCode) ||
                    "INFI_JY_QSMXMC".equals(cfgCode) || cfgCode.equals("INFI_JY_QSMX")) {
                buf.setLength(0);
                buf.append("DELETE FROM ");
                buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
                buf.append(" A WHERE ");
                buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND C_CFG_CODE = ? ");
                buf.append(" AND D_SETT_DUE = ? ");
                buf.append(" AND C_DATA_IDF = 'Z' ");
                buf.append(" AND N_CHECK_STATE = 1 ");
                buf.append(" AND C_TD_TYPE = 'CNSS' ");
                // For INFI_JY_QSMX only the two XJCE codes are removed by settlement date. The
                // other four codes also remove CNSS_TBK.
                if (cfgCode.equals("INFI_JY_QSMXNEW") || "INFI_JY_QSMXMC".equals(cfgCode) || "INFI_JY_JSMX_FZMC".equals(cfgCode) ||
                        cfgCode.equals("INFI_JY_JSMX")) {
                    buf.append(" AND C_DT_CODE in('CNSS_TBK','CNSS_XJCE_SG','CNSS_XJCE_SH') ");
                } else {
                    buf.append(" AND C_DT_CODE in('CNSS_XJCE_SG','CNSS_XJCE_SH') ");
                }
                pst4 = conn.prepareStatement(buf.toString());
                pst4.setString(1, cfgCode);
                pst4.setDate(2, DbFun.sqlDate(date));
                pst4.executeUpdate();
            }
        } catch (Exception ex) {
            // The failure is written to the error table log first, then rethrown as LogedException
            // so that callers stop the run.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF申赎的历史数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("ETF申赎历史数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除ETF申赎的历史数据失败", ex);
        } finally {
            // pst5 is closed in a separate call from the other four statements.
            DbFun.closeStatementFinal(pst1, pst2, pst3, pst4);
            DbFun.closeStatementFinal(pst5);
            StringUtil.clearStringBuffer(buf);
        }
        // This always returns null on success.
        return null;
    }

    
    /**
     * The four inserts run in this order. Any failure is logged inside the step that failed and
     * stops the steps after it.
     */
    public String doEtfBusinessPorcess() throws Exception {
        insertEtfMain();
        insertEtfFee();
        insertEtfSkep();
        insertKjETFShXjtd();
        return null;
    }
   
	
	        /*上交所ETF部分退补*/
    private void insertKjETFShXjtd() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        //采用此方式去取主流程证券代码
        String whereMainSql = "where A1.C_DV_TYPE_SUB = 'CNSS_MAIN'  AND TRIM(A1.C_DT_TYPE) = 'CNSS_SH'";

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "ETF_CNSS");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // Each row carries the source trade id as C_IDEN_RELA, which is the link deleteEtf
            // uses to remove it again. DISTINCT drops duplicates that the joins may produce.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            // Clearing class CLS_LJ gives the type CNSS_SHTD. Any other class, including a missing
            // parameter row, gives the estimated type CNSS_SHTD_YG.
            buf.append("  CASE ");
            buf.append(" WHEN PARA.c_dat_cls = 'CLS_LJ' THEN 'CNSS_SHTD' ");
            buf.append(" ELSE 'CNSS_SHTD_YG' ");
            buf.append(" END AS C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" 'CNSS_SKEP' as C_DV_TYPE_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append("TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");
            // With parameter YGXJTD_DWJZ, a Shenzhen ETF_5 uses NAV times the trade amount. NAV is
            // taken first from the latest detail row, then from the last earlier non-null NAV, and
            // otherwise 0. For example, NAV 1.2 on 10000 units gives 12000.
            buf.append(" case when PARA.C_DV_PARAMS_VALUE = 'YGXJTD_DWJZ' and B.c_etf_type = 'ETF_5' and B.c_mkt_code = 'XSHE' then ");
            buf.append(" nvl(nvl(B.N_NAV,t.N_NAV),0) * TRADE.N_TD_AMOUNT else ");
            // In every other case the amount is scaled from the per-unit value. For example,
            // N_TD_MONEY 500 with N_UNIT 1000000 and a trade of 2000000 gives 500 * 2 = 1000. A
            // null money value, a null or zero unit (which avoids dividing by zero) or class
            // CLS_LJ gives 0.
            buf.append(" (case when B.N_TD_MONEY is null then 0 ");
            buf.append(" when B.N_UNIT is null or B.N_UNIT = 0 then 0 ");
            buf.append(" when PARA.C_DAT_CLS ='CLS_LJ' then 0");
            buf.append(" else B.N_TD_MONEY * (TRADE.N_TD_AMOUNT / B.N_UNIT) ");//替代金额是根据单位预估价差计算
            buf.append(" end) ");
            buf.append(" END AS N_TD_MONEY, ");
            // These rows hold money only, so the amount and income are fixed at 0.
            buf.append(" 0 as N_TD_AMOUNT, ");
            buf.append(" 0 as N_INCOME,");
            // The settlement amount due repeats the N_TD_MONEY expression exactly, so both columns
            // hold the same value. Change them together.
            buf.append(" case when PARA.C_DV_PARAMS_VALUE = 'YGXJTD_DWJZ' and B.c_etf_type = 'ETF_5' and B.c_mkt_code = 'XSHE' then ");
            buf.append(" nvl(nvl(B.N_NAV,t.N_NAV),0) * TRADE.N_TD_AMOUNT else ");
            buf.append(" (case when B.N_TD_MONEY is null then 0 ");
            buf.append(" when B.N_UNIT is null or B.N_UNIT = 0 then 0 ");
            buf.append(" when PARA.C_DAT_CLS ='CLS_LJ' then 0");
            buf.append(" else B.N_TD_MONEY * (TRADE.N_TD_AMOUNT / B.N_UNIT) ");//替代金额是根据单位预估价差计算
            buf.append(" end) ");
            buf.append(" END AS N_SETT_MONEY_DUE ");
            buf.append(" FROM (");
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
            buf.append(" ) TRADE ");
            buf.append(" JOIN (select sec.c_sec_code, ");
            // For a Shenzhen ETF_5 the subscription money is used. Every other ETF uses the
            // redemption money.
            buf.append(" case when sec.c_etf_type = 'ETF_5' and sec.c_mkt_code = 'XSHE' then nvl(detail.n_sub_money, 0) ");
            buf.append(" else nvl(detail.n_redem_money, 0) end as N_TD_MONEY, ");
            buf.append(" nvl(skp.N_UNIT,0) as N_UNIT, ");
            buf.append(" detail.N_NAV as N_NAV, sec.c_mkt_code as C_MKT_CODE, sec.c_etf_type as c_etf_type ");
            // For each trade code, only the latest record on or before the business date is kept.
            buf.append(" from (select a.* from t_d_mp_etf_skep a left join (select max(d_trade) as d_trade, ");
            buf.append(" c_trade_code from t_d_mp_etf_skep where d_trade <= ? group by c_trade_code) b ");//获取最近一天的数据
            buf.append(" on a.d_trade = b.d_trade and a.c_trade_code = b.c_trade_code where b.d_trade is not null) skp ");
            // Only detail rows with c_rep_mark = 2 take part. Because this is an inner join, a
            // fund without such a row gets nothing inserted.
            buf.append(" join (select * from t_d_mp_etf_skep_detail where c_rep_mark = 2 ) detail ");//与T_D_MP_ETF_SKEP_DETAIL子表关联 用以判断备档状态
            buf.append("  on skp.d_trade = detail.d_trade and skp.c_trade_code = detail.c_trade_code ");
            buf.append(" ");
            // The inner join limits the output to ETF_3 and ETF_5 securities, matching the set
            // that deleteEtf clears.
            buf.append(" join (select c_sec_mkt_code,c_sec_code,c_mkt_code,c_etf_type from T_P_SV_SEC_BASE where c_etf_type IN ('ETF_3','ETF_5')) sec ");
            buf.append(" on skp.c_trade_code = sec.c_sec_mkt_code) B ");
            buf.append(" on TRADE.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" left join (select d.n_nav, b.C_SEC_CODE from t_d_mp_etf_skep_detail d join T_P_SV_SEC_BASE b on b.c_sec_mkt_code = d.c_trade_code ");
            buf.append(" where b.c_etf_type = 'ETF_5' and b.c_mkt_code = 'XSHE' and d.d_trade = ");
            // The fallback NAV comes strictly from before the business date and ignores null NAVs.
            // It applies only to Shenzhen ETF_5 funds.
            buf.append(" (select max(d_trade) from t_d_mp_etf_skep_detail a where a.c_trade_code = d.c_trade_code and a.d_trade < ? and a.N_NAV is not null) ) t");
            buf.append(" on t.C_SEC_CODE = TRADE.C_SEC_CODE ");
            // The parameter, settlement-day, clearing-account and investment-class joins are all
            // left joins. A missing setting keeps the row and falls back to a blank value or to
            // the trade's own value.
            buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "PARA", "CO_MODE_ETFYGXJTD_HJ"));
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(")");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;

            // The builder's parameters are bound first. The date placeholders in the subqueries
            // then receive the business date.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index, YssFun.toSqlDate(date));
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setDate(index++, YssFun.toSqlDate(date));
            int rowCount = pst.executeUpdate();

            // The inserted row count is recorded in the success log under this item's name.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("跨境ETF赎回现金替代").toString());

            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("跨境ETF赎回现金替代");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("跨境ETF赎回现金替代").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("跨境ETF赎回现金替代失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
