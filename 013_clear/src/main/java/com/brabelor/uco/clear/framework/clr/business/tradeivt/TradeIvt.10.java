package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description:录入业务处理
 */
public class TradeIvt extends BaseClrProcess {
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
    private SqlBuilder sqlbuilder = null;
    private com.brabelor.uco.clear.framework.clr.business.SqlAssistant sqlAssist_tradeIvt = null;

    /**
     * @Description: 债券兑付业务处理
     */
    public void doZqdfBusinessPorcess() throws Exception {
        // Bond redemption processing. For each parameter value configured for the run's ports and
        // date, this inserts redemption rows built from that day's trades. It does this once for
        // market type FTM (parameter CO_FH_DZCL_ZQ) and once for OTC (parameter CO_FH_DZCL_CWZQ).
        // On failure it writes an error table log and rethrows as LogedException.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            sqlAssist_tradeIvt = new com.brabelor.uco.clear.framework.clr.business.SqlAssistant();
            // 取出配置的债券兑付处理方式
            IBaseServiceFactory serviceFactory = ((IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class));
            IAoParamService aoParaService = ((IAoParamService) serviceFactory.getNewInstance());
            HashMap<String, String> hmFhDzcl = aoParaService.getPortParams("CO_FH_DZCL_ZQ", getPortCodes(), date);
            int count = 0;
            // The map key is the configured processing mode and the value is the port list that
            // uses it, so one INSERT runs per distinct mode. An empty map runs nothing and adds 0
            // to the count.
            for (Map.Entry<String, String> kv : hmFhDzcl.entrySet()) {
                String paramValue = kv.getKey();
                buf = new StringBuffer();

                // 查询条件
                String whereSql = " WHERE A1.C_MKT_CODE = ? "
                        + " AND A1.C_DT_TYPE = ? "
                        + " AND A1.C_TD_TYPE = ? "
                        + " AND A1.C_PORT_CODE IN (SELECT * FROM TABLE(?)) "
                        + " AND A1.D_TRADE = ? ";
                sqlAssist_tradeIvt = new com.brabelor.uco.clear.framework.clr.business.SqlAssistant();

                sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_ZD");
                buf.append(sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

                buf.append(" FROM (SELECT TRADE.*, ");
                // The mode is written into the SQL as a literal, so each mode gets its own
                // statement text. With mode '0' the due date is EQU.D_FINAL, or D_SETT_FACT when
                // there is no matching event. With mode '1' it is the bound run date. Any other
                // mode, or a C_DT_TYPE other than ZQJY_DF, gives NULL.
                buf.append(" CASE WHEN TRADE.C_DT_TYPE = 'ZQJY_DF' AND "
                        + new StringBuilder("'").append(paramValue)
                        .append("'").toString()
                        + " = '0' THEN ");
                buf.append(" DECODE(EQU.D_FINAL, NULL, TRADE.D_SETT_FACT, EQU.D_FINAL) ");
                buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_DF' AND "
                        + new StringBuilder("'").append(paramValue)
                        .append("'").toString()
                        + " = '1' THEN ");
                buf.append(" ? END AS D_SETT_DUE_DF ");

                buf.append(" FROM ( SELECT ");
                buf.append(" A.ID_D_AC_TD_IVT,");
                buf.append(" A.C_PORT_CODE,");
                buf.append(" A.C_CFG_CODE,");
                buf.append(" A.D_DATE,");
                // This is the day after the security's accrual end date. If no T_P_SV_SEC_BASE row
                // matches in the SEC join, D_TRADE is NULL.
                buf.append(" sec.d_Ai_End + 1 as D_TRADE,");
                buf.append(" A.C_DT_TYPE,");
                buf.append(" A.C_SH_ACC_CODE,");
                buf.append(" A.C_SEC_MKT_CODE,");
                buf.append(" A.C_SEC_CODE,");
                buf.append(" A.C_DC_CODE,");
                buf.append(" A.C_MKT_CODE,");
                buf.append(" A.C_TD_TYPE,");
                buf.append(" A.C_TD_CHAN_CODE,");
                buf.append(" A.N_TD_AMOUNT,");
                buf.append(" A.N_TD_PRICE,");
                buf.append(" A.N_TD_MONEY,");
                buf.append(" A.C_SEC_VAR_CODE,");
                buf.append(" A.C_DTA_CODE,");
                buf.append(" A.C_DV_ISSUE_MODE,");
                buf.append(" A.C_DV_INVEST_CLS,");
                buf.append(" A.C_AUX_SIGN,");
                buf.append(" A.D_SETT,");
                buf.append(" A.C_DC_CODE_SETT,");
                buf.append(" A.N_RATE,");
                buf.append(" A.N_INCOME,");
                buf.append(" A.C_DV_PLAT,");
                buf.append(" A.C_DA_CODE,");
                buf.append(" A.C_BUSI_TYPE,");
                buf.append(" ' ' AS C_TD_NO,");
                buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");

                // The settlement date comes from getDay_MKT on the trade's market, starting at the
                // run date with offset 1 and 'W'.
                buf.append(" getDay_MKT(a.C_MKT_CODE,?,1,'W') as D_SETT_FACT ");

                buf.append(" FROM (");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
                buf.append(" ) A ");

                // 结算席位关联SQL
                buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
                // Only checked securities of the bound market count, and only if listed on the
                // bound date. A security with several such rows would repeat the trade row.
                buf.append(" LEFT JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 and C_MKT_CODE = ? ");
                buf.append(" AND ? BETWEEN D_TO_LIST AND D_OFF_LIST) SEC ON SEC.C_SEC_CODE = A.C_SEC_CODE ");


                buf.append(" ) TRADE ");
                // 事件关联
                buf.append(" LEFT JOIN (SELECT C_SEC_CODE, D_EXR, D_FINAL FROM T_D_MP_SEC_EQU ");
                buf.append(" WHERE C_DS_CODE IN ('DJPX_XJDJ', 'DJPX_FHPX') AND N_CHECK_STATE = 1) EQU ");
                buf.append(" ON EQU.C_SEC_CODE = trade.C_SEC_CODE AND EQU.D_EXR = ? ");

                // 市场关联
                buf.append(" LEFT JOIN (SELECT * ");
                buf.append(" FROM T_P_BI_MKT ");
                buf.append(" WHERE N_CHECK_STATE = 1) MKT ");
                buf.append(" ON A.C_MKT_CODE = MKT.C_MKT_CODE ");
                buf.append(" AND MKT.C_DV_MKT_TYPE = 'FTM' ");

                buf.append(" )");

                sql = buf.toString();

                // 关闭上一轮的语句
                DbFun.closeStatementFinal(pst);
                pst = conn.prepareStatement(sql);
                int index = 0;

                // Parameters must be bound in the textual order of their placeholders. The
                // builder's own placeholders come first. Then, in order: the CASE date, the
                // getDay_MKT date, the five whereSql values inside the trade subquery (market,
                // ZQJY_DF, ZQJY, port array, trade date), the SEC market and date, and finally
                // EQU.D_EXR. That makes 10 bindings after the builder. Adding a '?' anywhere means
                // moving its binding to the matching position.
                index = sqlbuilder.setStatement(pst, index);
                pst.setDate(index++, DbFun.sqlDate(date)); // 兑付日期
                pst.setDate(index++, DbFun.sqlDate(date));//sett
                pst.setString(index++, mkt); // 市场
                pst.setString(index++, "ZQJY_DF"); // 债券兑付
                pst.setString(index++, "ZQJY");
                pst.setArray(index++, getPortArray(kv.getValue()));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setString(index++, mkt); // 市场代码--债券
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));

                // The count sums the affected rows across all modes in this loop.
                count = count + pst.executeUpdate();
            }

            // The FTM total goes to the run log only. The counter is then reset, so the success
            // table log below reflects only the OTC loop.
            runLog.appendFormartMes("债券兑付业务", count);
            count = 0;
            HashMap<String, String> hmFhDzcl2 = aoParaService.getPortParams("CO_FH_DZCL_CWZQ", getPortCodes(), date);
            // This has the same structure and parameter order as the FTM loop. It differs only in
            // the parameter code and in MKT.C_DV_MKT_TYPE = 'OTC'.
            for (Map.Entry<String, String> kv : hmFhDzcl2.entrySet()) {
                String paramValue = kv.getKey();
                buf = new StringBuffer();

                // 查询条件
                String whereSql = " WHERE A1.C_MKT_CODE = ? "
                        + " AND A1.C_DT_TYPE = ? "
                        + " AND A1.C_TD_TYPE = ? "
                        + " AND A1.C_PORT_CODE IN (SELECT * FROM TABLE(?)) "
                        + " AND A1.D_TRADE = ? ";
                sqlAssist_tradeIvt = new com.brabelor.uco.clear.framework.clr.business.SqlAssistant();

                sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_ZD");
                buf.append(sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

                buf.append(" FROM (SELECT TRADE.*, ");
                buf.append(" CASE WHEN TRADE.C_DT_TYPE = 'ZQJY_DF' AND "
                        + new StringBuilder("'").append(paramValue)
                        .append("'").toString()
                        + " = '0' THEN ");
                buf.append(" DECODE(EQU.D_FINAL, NULL, TRADE.D_SETT_FACT, EQU.D_FINAL) ");
                buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_DF' AND "
                        + new StringBuilder("'").append(paramValue)
                        .append("'").toString()
                        + " = '1' THEN ");
                buf.append(" ? END AS D_SETT_DUE_DF ");

                buf.append(" FROM ( SELECT ");
                buf.append(" A.ID_D_AC_TD_IVT,");
                buf.append(" A.C_PORT_CODE,");
                buf.append(" A.C_CFG_CODE,");
                buf.append(" A.D_DATE,");
                buf.append(" sec.d_Ai_End + 1 as D_TRADE,");
                buf.append(" A.C_DT_TYPE,");
                buf.append(" A.C_SH_ACC_CODE,");
                buf.append(" A.C_SEC_MKT_CODE,");
                buf.append(" A.C_SEC_CODE,");
                buf.append(" A.C_DC_CODE,");
                buf.append(" A.C_MKT_CODE,");
                buf.append(" A.C_TD_TYPE,");
                buf.append(" A.C_TD_CHAN_CODE,");
                buf.append(" A.N_TD_AMOUNT,");
                buf.append(" A.N_TD_PRICE,");
                buf.append(" A.N_TD_MONEY,");
                buf.append(" A.C_SEC_VAR_CODE,");
                buf.append(" A.C_DTA_CODE,");
                buf.append(" A.C_DV_ISSUE_MODE,");
                buf.append(" A.C_DV_INVEST_CLS,");
                buf.append(" A.C_AUX_SIGN,");
                buf.append(" A.D_SETT,");
                buf.append(" A.C_DC_CODE_SETT,");
                buf.append(" A.N_RATE,");
                buf.append(" A.N_INCOME,");
                buf.append(" A.C_DV_PLAT,");
                buf.append(" A.C_DA_CODE,");
                buf.append(" A.C_BUSI_TYPE,");
                buf.append(" ' ' AS C_TD_NO,");
                buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");

                buf.append(" getDay_MKT(a.C_MKT_CODE,?,1,'W') as D_SETT_FACT ");

                buf.append(" FROM (");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
                buf.append(" ) A ");

                // 结算席位关联SQL
                buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
                buf.append(" LEFT JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 and C_MKT_CODE = ? ");
                buf.append(" AND ? BETWEEN D_TO_LIST AND D_OFF_LIST) SEC ON SEC.C_SEC_CODE = A.C_SEC_CODE ");


                buf.append(" ) TRADE ");
                // 事件关联
                buf.append(" LEFT JOIN (SELECT C_SEC_CODE, D_EXR, D_FINAL FROM T_D_MP_SEC_EQU ");
                buf.append(" WHERE C_DS_CODE IN ('DJPX_XJDJ', 'DJPX_FHPX') AND N_CHECK_STATE = 1) EQU ");
                buf.append(" ON EQU.C_SEC_CODE = trade.C_SEC_CODE AND EQU.D_EXR = ? ");

                // 市场关联
                buf.append(" LEFT JOIN (SELECT * ");
                buf.append(" FROM T_P_BI_MKT ");
                buf.append(" WHERE N_CHECK_STATE = 1) MKT ");
                buf.append(" ON A.C_MKT_CODE = MKT.C_MKT_CODE ");
                // The MKT join is a LEFT JOIN, so this type filter restricts which market rows
                // attach, not which trades are inserted.
                buf.append(" AND MKT.C_DV_MKT_TYPE = 'OTC' ");

                buf.append(" )");
                sql = buf.toString();

                // 关闭上一轮的语句
                DbFun.closeStatementFinal(pst);
                pst = conn.prepareStatement(sql);
                int index = 0;

                index = sqlbuilder.setStatement(pst, index);
                pst.setDate(index++, DbFun.sqlDate(date)); // 兑付日期
                pst.setDate(index++, DbFun.sqlDate(date));//sett
                pst.setString(index++, mkt); // 市场
                pst.setString(index++, "ZQJY_DF"); // 债券兑付
                pst.setString(index++, "ZQJY");
                pst.setArray(index++, getPortArray(kv.getValue()));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setString(index++, mkt); // 市场代码--债券
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));

                count = count + pst.executeUpdate();
            }

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "债券兑付业务");
            // The count here is the OTC loop total only.
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            // The failure is recorded both in the logger and in the execution detail log before
            // being rethrown, so callers receive a LogedException that wraps the cause.
            logger.log("债券兑付处理时失败!", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("债券兑付业务");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "债券兑付业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("债券兑付业务时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Deletes stock-pledge repo (HGJY_GP) rows for the current config set and date. It covers
     * checked rows with C_DATA_IDF 'Z' and ports listed in R_D_CLR_PARAM. Dependent rows are
     * deleted first.
     */
    public void deleteOldHgjyGpData() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        PreparedStatement pst3 = null;
        StringBuffer buf = new StringBuffer();
        try {
            // Fee rows are matched to their parent trade through C_IDEN_RELA = C_IDEN. They must
            // be deleted while the parent rows still exist, or the EXISTS test would no longer
            // find them.
            buf.append("DELETE FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" B WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "); // 组合
            buf.append(" AND C_CFG_CODE = ? "); // 配置套
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.executeUpdate();

            // The buffer is reused for the next statement. Each statement binds only the config
            // code at 1 and the date at 2.
            buf.setLength(0);
            // T_D_AC_TRADE_ZYW rows are matched the same way, so this also has to run before the
            // parent delete.
            buf.append("DELETE FROM ");
            buf.append("T_D_AC_TRADE_ZYW");
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" B WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "); // 组合
            buf.append(" AND C_CFG_CODE = ? "); // 配置套
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
            buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

            pst3 = conn.prepareStatement(buf.toString());
            pst3.setString(1, cfgCode);
            pst3.setDate(2, DbFun.sqlDate(date));
            pst3.executeUpdate();

            buf.setLength(0);
            // The parent trade rows are deleted last, after both dependent tables have been
            // cleared using them.
            buf.append("DELETE FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "); // 组合
            buf.append(" AND C_CFG_CODE = ? "); // 配置套
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");

            pst2 = conn.prepareStatement(buf.toString());
            pst2.setString(1, cfgCode);
            pst2.setDate(2, DbFun.sqlDate(date));
            pst2.executeUpdate();

        } catch (Exception ex) {
            // Any failure in the three deletes is logged as E005 and rethrown. Deletes that
            // already ran stay in effect on the connection unless the caller rolls back.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("股票质押回购业务交易历史数据 ");

            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史数据 ");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("股票质押回购业务删除历史数据失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2, pst3);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
