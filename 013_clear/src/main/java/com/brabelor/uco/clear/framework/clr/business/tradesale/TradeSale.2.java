package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeSale extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    private SqlAssistant sqlAssist = null;

    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * 场外申赎 -- 申购申请
     */
    public String Sgsq() throws Exception {
        // Builds one INSERT ... SELECT that copies grouped subscription-application rows from
        // R_D_OS_TRADE into the sale table. The statement text and the bind order must stay in
        // step.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "RGSQ");
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? "
                + " AND C_SEC_VAR_CODE IN ('JJ_KFS_HBX','JJ_KFS_HBX_JY','JJ_KFS_HBX_SH','LC_HBX','JJ_KFS') ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" CASE ");
            buf.append(" WHEN A1.C_DA_CODE LIKE 'JJ%' THEN ");
            // Oracle treats a SUBSTR start of 0 as 1. So 'CWSS_SGSQ' becomes 'CWSS_SG', the first
            // 7 characters.
            buf.append(" SUBSTR(A1.C_DT_TYPE, 0, 7) ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_RGSQ' THEN 'CWSS_RG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
            buf.append(" ELSE ");
            buf.append(" A1.C_DT_TYPE ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            // get the settlement date for the sale
            if ("INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                buf.append(" A1.D_SETT as D_SETT_F, ");
            }
            else {
                buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
            }
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            // add the investclass in the select
            buf
                .append(" ,NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
            // Only the INFI_JY_KFSJJ_TP source takes its check state from the function's verify
            // flag in T_S_FUN. Every other source is inserted as already checked (1).
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE ");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");
            // add the where condition
            buf.append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            // C_APP_NO and C_TD_NO are in the GROUP BY, so each application or trade number yields
            // its own summed row.
            buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            // join the invest sql
            buf
                .append(sqlAssist.buildLeftJoinSettInvestClsSql("A1",
                    "SETTINVEST"));
            // 增加审核关联
            buf
                .append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
            // 当事前复核时候数据要去掉采集的部分，
            if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                // Skips trades that already exist in the sale table under the same port, date,
                // type, security and market. Rows marked 'Z' in C_DATA_IDF do not block the
                // insert.
                buf.append(" WHERE NOT EXISTS( SELECT 1 FROM T_D_AC_TRADE_SALE SALE ");
                buf.append(" WHERE A1.C_PORT_CODE = SALE.C_PORT_CODE ");
                buf.append(" AND A1.D_TRADE = SALE.D_TRADE ");
                buf.append(" AND A1.C_DT_TYPE= SALE.C_DT_CODE ");
                buf.append(" AND A1.C_TD_TYPE = SALE.C_TD_TYPE ");
                buf.append(" AND A1.C_SEC_CODE = SALE.C_SEC_CODE ");
                buf.append(" AND A1.C_MKT_CODE = SALE.C_MKT_CODE ");
                buf.append(" AND SALE.C_DATA_IDF <> 'Z' )");
            }
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            // The builder binds its own parameters first and returns the next index. The only
            // placeholder left in this statement is C_DT_TYPE in whereSql.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS_SGSQ");
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();

            loginBuilder.setBusiItemName(new StringBuilder("[")
                .append(super.getBusPrefixName()).append("]")
                    .append("场外申赎申购申请").toString());
            super.getLogWraper().getExecuteDetailLog()
            .createSuccessTableLog(rowCount, loginBuilder);

        }
        catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎申购申请");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                .append(super.getBusPrefixName()).append("]")
                    .append("场外申赎申购申请").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                ClearActivator.class, ex);
            super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The failure is logged here and then wrapped in LogedException, so callers can tell
            // it has already been recorded.
            throw new LogedException("场外申赎申购申请执行失败", ex);
        }
        finally {
            // Runs on both success and failure, so the statement is never left open.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /******************************************
     * 场外申赎 -- 认购确认
     * 
     * @return
     * @throws Exception
     ******************************************/
    public String RgQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        String whereSql = null;
        // SqSj runs before the try block. An exception from it skips this method's error log and
        // is not wrapped here.
        if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
            SqSj("CWSS_RGQR", "CWSS_RGSQ");
        }
        try {
            if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
                sqlbuilder.setFieldToMaps(hmReplace, "ZJJRGQR");
            }
            else {
                sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
                // whereSql is built only for this branch, and only the buildTradeGroupBySql path
                // consumes it. Its single placeholder is C_TD_TYPE.
                whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? "
                    + "AND C_AUX_SIGN = '中签' AND C_DT_TYPE = 'CWSS_RGQR'";
            }
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // When no application matched, the confirmation's own application number serves as the
            // trade number.
            buf.append(" NVL(A2.C_TD_NO, C_APP_NO) AS C_TD_NO,");
            // 计算申购份额
            if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJCWYW".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                // This is the remainder of the application amount after the confirmed amount and,
                // for these three sources, the trading fee. For example, 10000 - 9950 - 50 = 0.
                // The result is 0 when no application row was joined.
                buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_JYFY, 0) AS N_SETT_MONEY_DUE, ");
            }
            else {
                buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY, 0) AS N_SETT_MONEY_DUE, ");
            }
            buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            // 取交收日期
            if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
                // The first date placeholder after the builder's parameters is here, in every
                // branch. It is the settlement base date.
                buf.append(" NVL(GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W'), A1.D_TRADE) AS D_SETT_DUE, ");
            }
            else if ("INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {   /* 导入申赎的情况，优先取导入的交收日期 */
                buf.append(" NVL(A1.D_SETT,GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W')) AS D_SETT_DUE, ");
            }
            else {
                buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
                buf
                    .append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            }
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");

            buf.append(" FROM ( ");
            if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
                buf.append(" SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
                buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");
                buf.append(" C_APP_NO,");
                buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
                buf.append(" FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" ");
                buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'CWSS_RGQR'  ");
                buf.append(" AND C_TD_TYPE = ? ");
                buf.append(" GROUP BY ");
                buf.append(" C_APP_NO,");
                buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
                buf.append(" ) A1 ");
                // Picks a single application row: checked, settled on or before the run date, with
                // money equal to a confirmation's summed N_SETT_MONEY_T, and not yet referenced by
                // any confirmation's C_IDEN_SUB. The row with the latest D_SETT_DUE wins.
                buf.append(" LEFT JOIN (SELECT * FROM (SELECT *  ");
                buf.append(" FROM T_D_AC_TRADE_SALE  D WHERE D.C_DT_CODE = ?  ");
                buf.append(" AND D.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
                buf.append(" AND D.N_CHECK_STATE = 1 ");
                buf.append(" AND D.D_SETT_DUE <= ? ");
                buf.append(" AND exists ");
                buf
                    .append("  (SELECT 1 FROM (SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
                buf
                    .append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");
                buf.append(" C_APP_NO,");
                buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
                buf.append(" FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" ");
                buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'CWSS_RGQR'  ");
                buf.append(" AND C_TD_TYPE = ? ");
                buf.append(" GROUP BY ");
                buf.append(" C_APP_NO, ");
                buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
                buf.append(" ) K ");
                buf
                    .append(" WHERE D.C_PORT_CODE = K.C_PORT_CODE AND D.C_SEC_CODE = K.C_SEC_CODE AND ");
                buf
                    .append(" D.N_TD_MONEY = K.N_SETT_MONEY_T ) ");
                buf.append(" AND not exists ");
                buf.append(" (SELECT 1  FROM T_D_AC_TRADE_SALE B ");
                buf.append(" WHERE B.C_DT_CODE = ? ");
                buf
                    .append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND D.C_PORT_CODE = B.C_PORT_CODE ");
                buf.append(" AND D.C_IDEN = B.C_IDEN_SUB ");
                buf.append(" AND D.C_SEC_CODE = B.C_SEC_CODE) ");
                // ROWNUM is applied outside the ordered subquery, so it keeps the latest row
                // rather than an arbitrary one.
                buf.append(" ORDER BY D.D_SETT_DUE DESC) ");
                buf.append(" WHERE ROWNUM = 1) A2 ");
                buf.append(" ON A2.C_PORT_CODE = A1.C_PORT_CODE AND A2.C_SEC_CODE = A1.C_SEC_CODE AND ");
                buf
                    .append(" A2.N_TD_MONEY = A1.N_SETT_MONEY_T ");
            }
            else {
                // These three sources read confirmation rows ungrouped, with the trading fee
                // N_JYFY, so one confirmation matches one application.
                if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJCWYW".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                    buf.append(" SELECT N_TD_AMOUNT, N_TD_MONEY,N_LX, ");
                    buf
                        .append(" C_APP_NO, D_TRADE, C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE, C_DC_CODE, C_MKT_CODE, ");
                    buf
                        .append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
                    buf
                        .append(" C_DV_INVEST_CLS,C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
                    buf
                        .append(" C_DC_CODE_SETT, C_CFG_CODE,D_DATE,C_DV_PLAT, C_BUSI_TYPE,N_JYFY,C_DV_INVEST_CLS AS C_INVEST_CLS ");
                    buf.append(" FROM R_D_OS_TRADE ");
                    buf
                        .append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'CWSS_RGQR' AND C_TD_TYPE = ? ");
                }
                else {
                    buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
                    buf.append(" FROM ( ");
                    buf
                        .append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
                    buf.append(" ) A ");
                    buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A",
                        "SETTINVEST"));
                }

                buf.append(" ) A1 ");
                buf.append(" LEFT JOIN (SELECT * ");
                buf.append(" FROM T_D_AC_TRADE_SALE ");
                buf.append(" WHERE C_DT_CODE = ? ");
                buf
                    .append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                // 往前90天内的销售数据
                buf
                    .append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
                buf.append(" >= D_DATE ");
                buf.append(" AND D_DATE >= ");
                buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -90, 'W') ");
                // 审核标志为通过的数据
                buf.append(" AND N_CHECK_STATE = 1) A2 ");
                buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
                buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
                buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
                if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJCWYW".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                    buf
                        .append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
                }
                else {
                    buf
                        .append(" AND A1.C_INVEST_CLS = A2.C_DV_INVEST_CLS ");
                }
                buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
                buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
                buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
                if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
                    buf.append(" AND A1.N_SETT_MONEY_T = A2.N_TD_MONEY   ");
                    buf.append(" AND A1.D_SETT = A2.D_SETT_DUE  ");
                }
                // The application's trade number must equal the confirmation's application number.
                // This prevents a confirmation from pairing with unrelated applications of the
                // same security.
                buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
            }
            // 获取对应的交收日
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf
                .append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            // In the TA2FA02 order the binds are: date, 'CWSS' as C_TD_TYPE, 'CWSS_RGSQ' as the
            // application code, the D_SETT_DUE cutoff date, 'CWSS' for the EXISTS subquery, and
            // 'CWSS_RGQR' for the NOT EXISTS code.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            // The three ungrouped sources filter on C_TD_TYPE 'CWSS'. Any other source's grouped
            // query goes through whereSql, which filters on 'CWSS_RGQR'.
            if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJCWYW".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                pst.setString(index++, "CWSS");
            }
            else {
                pst.setString(index++, "CWSS_RGQR");
            }
            // This is the C_DT_CODE of the joined application rows in both branches.
            pst.setString(index++, "CWSS_RGSQ");

            if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setString(index++, "CWSS");
                pst.setString(index++, "CWSS_RGQR");
            }
            else {
                // These are the upper and lower bounds of the 90-day window, in that order.
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
            }
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                .append(super.getBusPrefixName()).append("]")
                    .append("场外申赎认购确认").toString());
            super.getLogWraper().getExecuteDetailLog()
            .createSuccessTableLog(rowCount, loginBuilder);
            // The fee step runs only after the insert succeeded and its row count was logged. Its
            // failure still lands in the catch block below.
            if ("INFI_JY_TA2FA02".equals(super.cfgCode) || "INFI_QT_ZCJJSJ".equals(super.cfgCode)) {
                SXF("CWSS_RGQR");
            }
            if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJCWYW".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                SXF("CWSS_RGQR");
            }
        }
        catch (Exception ex) {
            // Errors already logged further down are passed on as they are, so they are not logged
            // twice.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎认购确认");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                .append(super.getBusPrefixName()).append("]")
                    .append("场外申赎认购确认").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                ClearActivator.class, ex);
            super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎认购确认执行失败", ex);
        }
        finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

}
