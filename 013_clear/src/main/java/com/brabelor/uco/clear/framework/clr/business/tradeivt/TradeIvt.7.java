package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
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

public class TradeIvt extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist_tradeIvt = null;

    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * @throws Exception
     * @description ZHHB的节点
     */
    public String doZHHBhandlePorcess()
            throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        String whereSql = "";
        String feeCodes = "";
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            // Clear the previous output for this config and date before inserting, so a rerun
            // replaces rows instead of duplicating them. The delete covers the same sub-types as
            // whereSql below.
            deleteZHHBData();

            // Keep this sub-type list identical to the one in deleteZHHBData. Otherwise rows
            // inserted here would not be removed on the next run, or other rows would be deleted
            // without being regenerated.
            whereSql = " WHERE A1.C_DV_TYPE_SUB IN "
                    + "('ZQJY','GPJY','JJJY','HGJY_SQ','QZJY')";

            feeCodes = DbFun
                    .sqlIn("ZQJY_BUY,ZQJY_SELL,GPJY_BUY,GPJY_SELL,JJJY_BUY,JJJY_SELL,QZJY_BUY,QZJY_SELL,HYJG_ZHG,HGJY_NHG");

            // The "ZHHB" field map drives both the insert column list and the SELECT aliases. The
            // inner query must expose every alias the builder names.
            sqlbuilder.setFieldToMaps(hmReplace, "ZHHB");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT  DISTINCT  ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");

            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");

            // For INFI_JY_PB_BW the settlement date is taken from the source row as-is. Every
            // other config derives it from the trade date plus the configured settlement days,
            // using the market calendar ('W').
            if ("INFI_JY_PB_BW".equals(cfgCode)) {
                buf.append(" D_SETT, ");
            } else {
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
            }

            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_DV_TYPE_SUB, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" TRADE.C_BUSI_TYPE, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
            buf.append(" TRADE.N_TD_PRICE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
            buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
            buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
            buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
            buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
            buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
            // Actual trade money is the amount plus income, with null treated as 0. For example,
            // 1000 and null give 1000, and 1000 and 25 give 1025.
            buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
            buf.append(" + NVL(TRADE.N_INCOME,0) ");
            buf.append(" AS N_TD_MONEY_SJ, ");
            // N_WAY is the inventory direction: +1 increases the holding, -1 decreases it, and 0
            // means neither. CASE stops at the first match, so any type ending in SELL or BUY is
            // decided here before the specific rules below. Types matching no rule get 0.
            buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
            buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");//证券卖，股票卖-1，证券买，股票买，+1
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%SELL' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%BUY' THEN 1");
            buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MR'," +
                       "'RZRQ_DBHC','RZRQ_RQHQ_MQ','RZRQ_RZMR') THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MC','RZRQ_DBHR','RZRQ_RZMC','RZRQ_RQMC') THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_PZZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_HS' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_ZFZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_SH' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_FX' THEN 1 ");
            // For option types, direction depends on C_DTA_CODE rather than the type suffix.
            // Opening a buy and closing a sell give +1; opening a sell and closing a buy give -1.
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_KC' AND TRADE.C_DTA_CODE LIKE '%BUY%' THEN 1 ");
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_PC' AND TRADE.C_DTA_CODE LIKE '%SELL%' THEN 1 ");
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_KC' AND TRADE.C_DTA_CODE LIKE '%SELL%' THEN -1 ");
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_PC' AND TRADE.C_DTA_CODE LIKE '%BUY%' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_FX' THEN 1 ");
            buf.append(" ELSE 0 END) ");
            buf.append(" AS N_WAY  ");
            buf.append(" FROM (");

            buf.append("SELECT A.*,");
            // In SQL a null in any of the five fee columns makes the whole sum null, which the
            // outer NVL then turns into 0. For example, 1 + 2 + null + 3 + 4 gives 0, not 10.
            buf.append(" C.N_GHF + ");
            buf.append(" C.N_YHS + ");
            buf.append(" C.N_JSOF + ");
            buf.append(" C.N_ZGF + ");
            buf.append(" C.N_JZF ");
            buf.append(" AS N_FEES, ");
            buf.append(" C.N_JYJ,");
            buf.append(" C.N_DKFY ");
            buf.append(" FROM ( ");
            // Source trades come from the shared builder, filtered by whereSql. The fee join
            // further down only matches the fee codes listed in feeCodes.
            buf.append(sqlAssist_trade.buildZHHBSqlLast(whereSql));
            buf.append(" ) A ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
            buf.append(" ) TRADE ");
            // All lookups are left joins, so a trade with no matching commission, settlement-day,
            // account or investment-class setting is still inserted. The missing values come out
            // as null or fall back through NVL.
            buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(")");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            // Binds the parameters the builder's fragments placed in the statement. The starting
            // index is passed in and the next index returned, so the binding order must follow the
            // order in which the fragments were appended.
            index = sqlbuilder.setStatement(pst, index);
            int count = 0;
            count = pst.executeUpdate();

            runLog.appendFormartMes("综合回报清算库,传入综合回报参数,增加对1B 1S的处理", count);

            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + clrCode + "】,组合【" + portCode + "】,产生证券交易【" + count + "】条！");

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "收支结转业务");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

            // The JYJ step runs only for this config, and only after the main insert succeeded.
            if ("INFI_JY_PB_BW".equals(cfgCode))
            {
                doPbbwInsertJyj();
            }

        } catch (Exception ex) {

            // A LogedException has already been written to the error log, so it is rethrown
            // unchanged to avoid a second log entry. Any other failure is logged here and wrapped.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("生成中债券买入的数据");
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "中债券买入的数据");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,
                        ex);

                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("生成中债券买入的数据时失败!", ex);
            }
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        // The return value is always null; results are reported only through the logs.
        return null;
    }




    /**
     * @throws Exception
     * @description 删除综合回报数据
     */
    public String deleteZHHBData()
            throws Exception {
        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;

        try {
            bufSql.append("DELETE FROM ");
            bufSql.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            bufSql.append(" A WHERE ");
            // Limits deletion to portfolios in the current clearing parameters, data flagged 'Z',
            // and check state 1. Other rows for the same config and date are left alone.
            bufSql.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND C_CFG_CODE = ? ");
            bufSql.append(" AND D_DATE = ? ");
            bufSql.append(" AND C_DATA_IDF = 'Z' ");
            bufSql.append(" AND N_CHECK_STATE = 1 ");
            bufSql.append(" AND C_DV_TYPE_SUB IN ('ZQJY','GPJY','JJJY','HGJY_SQ','QZJY') ");
            // With NVL, rows whose aux sign is null are deleted too. Only repo rows marked HGJY_BJ
            // are kept.
            bufSql.append(" AND NVL(C_AUX_SIGN,' ') != 'HGJY_BJ' ");

            pst = conn.prepareStatement(bufSql.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return null;
    }

    /**
     * @description 删除自动生成的回购到期数据
     * @throws Exception
     */
    public String deleteHgDqData()
            throws Exception {
        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;

        try {
            bufSql.append("DELETE FROM ");
            bufSql.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            bufSql.append(" A WHERE ");
            bufSql.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND C_CFG_CODE = ? ");
            bufSql.append(" AND D_DATE = ? ");
            bufSql.append(" AND C_DATA_IDF = 'Z' ");
            bufSql.append(" AND N_CHECK_STATE = 1 ");
            bufSql.append(" AND C_DV_TYPE_SUB = 'HGJY_DQ' ");
            // Without NVL, a null C_AUX_SIGN makes this condition unknown, so those rows are not
            // deleted.
            bufSql.append(" AND C_AUX_SIGN != 'HGJY_BJ' ");

            pst = conn.prepareStatement(bufSql.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));

            // The deleted-row count is written to the success log.
            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除自动生成的回购到期数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("自动生成的回购到期数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除自动生成的回购到期数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除自动生成的回购到期数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * @methodName: deleteQdiiBrokerTradeData
     * @desc: 删除QDII清算库的证券交易数据、费用数据
     * @throws Exception
     */
    public String deleteQdiiBrokerTradeData()
            throws Exception {

        // 删除证券交易管理的费用数据
        this.deleteQdiiTradeFeeData();

        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;
        try {

            bufSql.append("DELETE FROM ");
            bufSql.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            bufSql.append(" A WHERE ");
            bufSql.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND C_CFG_CODE = ? ");
            bufSql.append(" AND D_DATE = ? ");
            bufSql.append(" AND C_DATA_IDF = 'Z' ");
            bufSql.append(" AND N_CHECK_STATE = 1 ");
            // This scope must match the subquery in deleteQdiiTradeFeeData, so that fees and their
            // trades are removed together.
            bufSql.append(" AND C_DV_TYPE_SUB = 'GPJY' ");

            pst = conn.prepareStatement(bufSql.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));

            pst.executeUpdate();

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * @methodName: deleteQdiiTradeFeeData
     * @desc: 删除QDII清算库的证券交易管理的费用数据
     * @throws Exception
     */
    public String deleteQdiiTradeFeeData()
            throws Exception {

        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        try {

            bufSql = new StringBuffer();
            bufSql.append(" DELETE FROM T_D_AC_TRADE_IVT_FEE A ");
            // Fee rows are tied to trade rows via C_IDEN_RELA = C_IDEN. The subquery repeats the
            // trade-deletion filter.
            bufSql.append(" WHERE A.C_IDEN_RELA IN (SELECT C_IDEN ");
            bufSql.append(" FROM T_D_AC_TRADE_IVT A1 ");
            bufSql.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A1.C_CFG_CODE = ? ");
            bufSql.append(" AND A1.D_DATE = ? ");
            bufSql.append(" AND A1.C_DATA_IDF = 'Z' ");
            bufSql.append(" AND A1.N_CHECK_STATE = 1 ");
            bufSql.append(" AND A1.C_DV_TYPE_SUB = 'GPJY' ");
            bufSql.append(" ) ");

            pst = conn.prepareStatement(bufSql.toString());

            // Parameters are bound in placeholder order: config code first, then the date.
            int index = 1;
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));

            pst.executeUpdate();

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }
}
