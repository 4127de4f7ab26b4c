package com.brabelor.uco.clear.framework.clr.business.tradeds;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;

public class TradeDs extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlBuilder sqlbuilder_trade = null;
    private SqlAssistant sqlAssist = null;

    /**
     * 更新配股数据
     *
     * @return 更新的行数
     */
    private int updatePgxx() throws Exception {
        // Builds one UPDATE whose SET list depends on cfgCode, then binds parameters in the same
        // order. Returns the number of updated rows. Any failure is logged and rethrown as
        // LogedException.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        int rowCount = 0;
        try {
            // Every update also stamps the update and check columns, so rows written here count as
            // checked.
            buf.append(" UPDATE T_D_AC_TRADE_DS DS ");
            buf.append(" SET C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? ");

            /***** 按配置编码追加需更新的字段 ******/
            if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_JY_HB_SZ".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode)
                    || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_GF_SZ".equals(cfgCode)) {
                buf.append(" ,DS.N_TD_AMOUNT = NVL((SELECT A.N_TD_AMOUNT FROM R_D_OS_TRADE A  ");
                buf.append(" WHERE A.C_DT_TYPE = 'ZQSP_PG' AND A.D_TRADE = ? ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
                buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE  ");
                buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
                buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS ");
                // ROWNUM = 1 keeps the scalar subquery to one row when several trades share the
                // same keys. NVL writes 0 when no matching trade exists.
                buf.append(" AND ROWNUM = 1),0) ");
            }
            if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_JY_HB_SZ".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode)
                    || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_GF_SZ".equals(cfgCode)) {
                buf.append(" ,DS.N_TD_MONEY = NVL((SELECT A.N_TD_MONEY FROM R_D_OS_TRADE A  ");
                buf.append(" WHERE A.C_DT_TYPE = 'ZQSP_PG' AND A.D_TRADE = ? ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
                buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE  ");
                buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
                buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS ");
                buf.append(" AND ROWNUM = 1),0) ");
            }
            if ("INFI_JY_GH_SH".equals(cfgCode) || "INFI_JY_HB_SZ".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode)
                    || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_GF_SZ".equals(cfgCode)) {
                buf.append(" ,DS.D_SETT_DUE = NVL((SELECT A.D_TRADE FROM R_D_OS_TRADE A  ");
                buf.append(" WHERE A.C_DT_TYPE = 'ZQSP_PG' AND A.D_TRADE = ? ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
                buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE  ");
                buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
                buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS ");
                // When no matching trade is found, NVL keeps the existing settlement-due date
                // rather than nulling it.
                buf.append(" AND ROWNUM = 1),DS.D_SETT_DUE) ");
            }
            if ("INFI_JY_HB_SZ".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)
                    || "INFI_QY_GF_SZ".equals(cfgCode)) {
                // Actual settlement is one working day ('W') after the trade date of the matching
                // placement trade.
                buf.append(" ,DS.D_SETT_FACT = NVL((SELECT GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, 1, 'W') FROM R_D_OS_TRADE A  ");
                buf.append(" WHERE A.C_DT_TYPE = 'ZQSP_PG' AND A.D_TRADE = ? ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
                buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE  ");
                buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
                buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS ");
                // When no matching trade exists, this falls back to the current settlement-due
                // date, not the current actual-settlement date.
                buf.append(" AND ROWNUM = 1),DS.D_SETT_DUE) ");
            }
            // Only checked placement rows (N_CHECK_STATE = 1) are touched: Shanghai rows flagged
            // 'Z', or any market flagged 'S'.
            buf.append(" WHERE ((DS.C_MKT_CODE = 'XSHG' AND DS.C_DATA_IDF = 'Z') OR DS.C_DATA_IDF = 'S') ");
            buf.append(" AND DS.C_TD_TYPE = 'ZQSP'AND DS.C_DT_CODE = 'ZQSP_PG' AND DS.N_CHECK_STATE = 1  ");
            buf.append(" AND DS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND EXISTS (SELECT '1' FROM (SELECT A.*,B.D_EXR FROM R_D_OS_TRADE A ");
            buf.append(" JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE C_EQU_CLS = 'SP' AND C_DS_CODE = 'ZQSP_PG' AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            // The equity record's registration date must fall within 30 days either side of the
            // trade date. It also has to match the row's ex-right date (A.D_EXR = DS.D_TRADE), so
            // only rows tied to this trade date's placement events are updated.
            buf.append(" AND B.D_REG >= GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, -30, 'D') ");
            buf.append(" AND GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, 30, 'D') >= B.D_REG ");
            buf.append(" AND A.C_DT_TYPE = 'ZQSP_PG' AND  A.D_TRADE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) A ");
            buf.append(" WHERE A.D_EXR = DS.D_TRADE ");
            buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
            buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE ");
            buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
            buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS) ");

            // JDBC parameters are 1-based. The first four are the updater, update time, checker
            // and check time, all set to the current user and time.
            int index = 1;
            pst = conn.prepareStatement(buf.toString());
            pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
            pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
            pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
            pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
            // Bind order must mirror the SET blocks above: this config code appends only the
            // amount and money subqueries, so it takes exactly two trade-date parameters.
            if ("INFI_QY_ZQBD_SH".equals(cfgCode)) {
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
            }
            // This config code appends only the settlement-due subquery, so it needs a single
            // trade-date parameter.
            if ("INFI_JY_GH_SH".equals(cfgCode)) {
                pst.setDate(index++, DbFun.sqlDate(date));
            }
            // These four codes append all four subqueries (amount, money, settlement due, actual
            // settlement), each with one trade-date placeholder. A new code added to any SET block
            // must also get its placeholder bound here in the same position.
            if ("INFI_JY_HB_SZ".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)
                    || "INFI_QY_GF_SZ".equals(cfgCode)) {
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
            }
            // This last date fills the placeholder in the EXISTS filter, which is always present
            // whatever the config code.
            pst.setDate(index++, DbFun.sqlDate(date));
            rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "更新配股数据");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("更新配股数据");
            loginBuilder.setBusiItemName("证券送配业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("更新配股数据执行失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return rowCount;
    }

    /**
     * 股份调整-深港通
     */
    public String GftzSgt() throws Exception {
        // Inserts Shenzhen-Hong Kong Connect share-adjustment trades for the current market and
        // date into the builder's target table. Always returns null.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap<String, String>();

        try {
            sqlbuilder.setFieldToMaps(hmRepFields, "Gftzggt");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            buf.append(" FROM (SELECT ");
            buf.append(sqlbuilder_trade.buildTableField("A"));
            // When a settlement-day setting exists, due settlement is that many working days after
            // the trade date on the market calendar. Otherwise the trade's own settlement date is
            // kept.
            buf.append(", NVL2(SETTDAY.N_SETT_DAYS,GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, SETTDAY.N_SETT_DAYS, 'W'),A.D_SETT) AS D_SETT_DUE");
            // The ex-right date uses the same settlement-day offset. With no setting, N_SETT_DAYS
            // is null and the value comes from GETDAY_MKT as given.
            buf.append(" ,getDay_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W') AS D_EXR ");
            buf.append(" ,A.N_SETT_MONEY_S as N_SETT_MONEY_DUE ");
            buf.append(" ,A.C_DT_TYPE as C_DS_CODE");
            // The investment class from the settlement setting takes precedence over the trade's
            // own class.
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_MKT_CODE = ? ");//市场
            buf.append(" AND A.C_DT_TYPE = ? ");//业务类型
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_DATE = ? ");
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            // The builder binds its own parameters first and returns the next index. The market,
            // business type and date below follow in the order of their placeholders.
            index = sqlbuilder.setStatement(pst, index);

            pst.setString(index++, mkt);
            pst.setString(index++, "ZQSP_GFTZ_GGT");
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "股份调整-深港通");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("股份调整-深港通处理");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "股份调整-深港通处理");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("股份调整-深港通处理失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 深港通送股业务
     */
    public String SgtSg() throws Exception {
        // Inserts Connect bonus-share records for the trade date and config code. Only the
        // quantity not already recorded in T_D_AC_TRADE_DS is inserted. Always returns null.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmRepFields, "SGT_SG");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,C_SEC_CODE_TAG,C_RELA_DS_CODE,");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
            buf.append(sqlbuilder_trade.buildTableField("A"));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(sqlbuilder_trade.buildTableField("B1"));
            // The new quantity is the traded amount minus what is already recorded for the same
            // event, security, ex-right date and market. If nothing is recorded, NVL treats it as
            // 0. For example, 1000 traded with 600 recorded gives 400.
            buf.append(" ,B1.N_TD_AMOUNT - nvl(B3.N_TD_AMOUNT,0) AS N_TD_AMOUNT_SUB,B2.C_SEC_CODE AS C_SEC_CODE_TAG , B2.C_DS_CODE AS C_RELA_DS_CODE");
            buf.append(" FROM R_D_OS_TRADE B1 ");
            // For each security, only the latest checked bonus or warrant equity event with an
            // ex-right date on or before the processing date is used (rn = 1).
            buf.append(" JOIN (select * from (SELECT row_number() OVER(PARTITION BY C_SEC_CODE ORDER BY D_EXR DESC) rn, ");
            buf.append(" C_SEC_CODE, C_SEC_CODE_TAG, C_DS_CODE, D_EXR FROM T_D_MP_SEC_EQU WHERE N_CHECK_STATE = 1 and C_DS_CODE IN ('ZQSP_SG','ZQSP_QZSP') AND D_EXR <= ?) ");
            // The equity event joins on its target security code, so a trade in the target
            // security is linked to the originating security's event.
            buf.append(" where rn = 1) B2 ON B2.C_SEC_CODE_TAG = B1.C_SEC_CODE LEFT JOIN (select * from T_D_AC_TRADE_DS where C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) B3 ");
            buf.append(" ON b2.C_DS_CODE = b3.c_dt_code and B2.C_SEC_CODE = B3.C_SEC_CODE and b2.D_EXR = b3.d_trade ");
            buf.append(" and B1.C_MKT_CODE = B3.C_MKT_CODE WHERE B1.C_DT_TYPE = 'ZQSP_SG' ");
            buf.append(" AND B1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B1.D_TRADE = ? AND B1.C_CFG_CODE = ?");
            buf.append(" ) A ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            // Zero differences are skipped, so rerunning after a full insert adds no rows.
            buf.append(" WHERE A.N_TD_AMOUNT_SUB <> 0 )");

            pst = conn.prepareStatement(buf.toString());

            int i = 1;
            i = sqlbuilder.setStatement(pst, i);

            // The first date limits equity events to those effective by the processing date. The
            // second selects trades on that date.
            pst.setDate(i++, DbFun.sqlDate(date));//EXR
            pst.setDate(i++, DbFun.sqlDate(date));//交易日期

            pst.setString(i++, cfgCode); //配置编码
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深港通送股业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深港通送股业务");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深港通送股业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("深港通送股业务失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
}
