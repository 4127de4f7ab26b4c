package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.support.comm.data.ac.djpx.pojo.Djpx;

import dataservice.service.IDjpxDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeEn extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private SqlBuilder sqlbuilder_trade = null;

    /**
     * 红利投资
     */
    public String doBusinessHLTZ() throws Exception {
        StringBuffer buf = new StringBuffer();
        int count = 0;
        int index = 1;
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        IDjpxDataService djpxService = (IDjpxDataService) YssServiceFactory.getInstance().createService(IDjpxDataService.class);
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();
        try {
            List<Djpx> pojoList = inCome();
            HashMap<String, Double> secYsgl = new HashMap<String, Double>();
            // These three config codes share one path: computed plus statistical Ysgl, then the
            // two TP_HLTZ inserts. Every other code takes the cost-free statistic and one of the
            // later branches.
            if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_QT_KFSJJ_HT".equals(cfgCode)
                    || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
                // With no income rows secYsgl stays empty, so the Ysgl table is not touched.
                if (pojoList != null && pojoList.size() > 0) {
                    /**
                     * 1、获取实际计算结果和用于数据统计的参数
                     */
                    // 实际计算结果存放计算结果集合
                    HashMap<String, Double> jsjeMap = new HashMap<String, Double>();
                    List<Djpx> tjList = new ArrayList<Djpx>();
                    // 获取返回结果（分成两个部分jsjeMap和tjList）
                    getJsJeMap(getConn(), pojoList, jsjeMap, tjList);

                    /**
                     * 2、获取统计结果并且合并集合
                     */
                    // 调用统计方法获取统计结果
                    if (tjList != null && tjList.size() > 0) {
                        // Statistics replace secYsgl only when there are rows to count. Otherwise
                        // the empty map from line 44 is kept.
                        secYsgl = djpxService.statsSecYSGLByParam(getConn(), tjList, date);
                    }
                    //合并 实际计算出的结果
                    if (jsjeMap != null || !jsjeMap.isEmpty()) {
                        // Directly computed amounts are added last, so for the same key they
                        // overwrite the statistic.
                        secYsgl.putAll(jsjeMap);
                    }
                }
            } else {
                secYsgl = djpxService.statsSecYSGLNoCb(getConn(), pojoList);
            }

            // The Ysgl table is cleared and refilled only when there is something to write. An
            // empty result leaves the previous content in place.
            if (secYsgl.size() > 0) {
                List<Object[]> ysNums = extractYsNums(secYsgl);
                deleteYsglTable(getConn());
                insertYsglTable(getConn(), ysNums);
            }

            if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_QT_KFSJJ_HT".equals(cfgCode)
                    || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
                /**
                 * 红利投资数据（排除已有分红派息的成交）
                 */
                buf.setLength(0);
                buf.append(sqlbuilder.buildInsSql());
                sqlbuilder.setFieldToMaps(hmReplace, "TP_HLTZ");
                buf.append("SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM ( ");
                buf.append(" SELECT ");
                sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
                buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
                buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append(" '[root]' AS C_IDEN_SUB, A.D_SETT_FACT as D_EXR, ");
                buf.append(" 0 AS N_SETT_MONEY_DUE, 'DJPX_HLTZ' as C_DT_CODE, ");
                // C_VALUE3 is trimmed and treated as 0 when null, then converted to a number.
                // Non-numeric text makes the insert fail.
                buf.append(" TO_NUMBER(NVL(TRIM(AIDE.c_value3), 0)) AS N_INCOME ");
                buf.append(" FROM  ");
                buf.append(" R_D_OS_TRADE A ");
                buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                // LEFT JOIN keeps trades that have no AIDE entry; their income becomes 0.
                buf.append(" LEFT JOIN R_D_ACT_AIDE AIDE ON  A.C_PORT_CODE = AIDE.c_value1 AND  A.C_SEC_CODE = AIDE.c_value2  ");
                buf.append(" WHERE A.C_MKT_CODE = 'COTC'  AND A.C_DT_TYPE = 'DJPX_HLTZ'");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                // Trades that already have a DJPX_FHPX record in T_D_AC_TRADE_EN on or before the
                // calc date are skipped here. They are handled by the per-share-class insert
                // below. First ? is A.D_TRADE, second is D.D_TRADE.
                buf.append(" AND A.D_TRADE = ? AND NOT EXISTS (SELECT D.C_PORT_CODE,D.C_SEC_CODE,D.C_TD_NO FROM T_D_AC_TRADE_EN D WHERE  "); // 计算日期
                buf.append(" D.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D.C_DT_CODE = 'DJPX_FHPX' AND D.D_TRADE <= ? AND ");
                buf.append(" A.C_PORT_CODE = D.C_PORT_CODE ");
                buf.append(" and A.C_SEC_CODE = D.C_SEC_CODE ");
                buf.append(" and A.C_TD_NO = D.C_TD_NO) ) ");
                pst1 = conn.prepareStatement(buf.toString());
                index = sqlbuilder.setStatement(pst1, index);
                // setStatement returns the next free position. The two dates bind the calc date to
                // A.D_TRADE and then to the NOT EXISTS cutoff, in that order.
                pst1.setDate(index++, DbFun.sqlDate(date));
                pst1.setDate(index++, DbFun.sqlDate(date));
                count = pst1.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
                        .append("红利投资数据").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

                /**
                 * 分红转投子数据(区分份额)
                 */
                buf.setLength(0);
                buf.append(sqlbuilder.buildInsSql());
                sqlbuilder.setFieldToMaps(hmReplace, "TP_HLTZ");
                buf.append("SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM ( ");
                buf.append(" SELECT ");
                sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
                buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
                buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                // One row is written per matching C_IDEN in T_D_AC_TRADE_EN, so a trade with
                // several share records is inserted several times.
                buf.append(" B.C_IDEN AS C_IDEN_SUB, A.D_SETT_FACT as D_EXR, ");
                buf.append(" 0 AS N_SETT_MONEY_DUE, 'DJPX_FHPX' as C_DT_CODE, ");
                buf.append(" A.N_SETT_MONEY_S AS N_INCOME ");
                buf.append(" FROM  ");
                buf.append(" R_D_OS_TRADE A ");
                buf.append(" JOIN (SELECT C_PORT_CODE,C_SEC_CODE, C_TD_NO, C_IDEN FROM T_D_AC_TRADE_EN  ");
                buf.append("        WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                // This ? sits inside the join subquery and so precedes A.D_TRADE in the text. It
                // takes the first date binding.
                buf.append(" AND D_TRADE <=? "); // 交易日期
                buf.append(" AND C_DT_CODE = 'DJPX_FHPX' ) B ");
                buf.append(" ON  A.C_PORT_CODE = B.C_PORT_CODE");
                buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
                buf.append(" AND A.C_TD_NO = B.C_TD_NO");
                buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append("  WHERE A.C_MKT_CODE = 'COTC' AND A.C_DT_TYPE = 'DJPX_HLTZ' ");
                buf.append("   AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_TRADE =? " +
                        " )"); // 计算日期
                pst2 = conn.prepareStatement(buf.toString());
                // Each statement numbers its parameters from 1 again, after the builder's own
                // placeholders.
                index = 1;
                index = sqlbuilder.setStatement(pst2, index);
                pst2.setDate(index++, DbFun.sqlDate(date));
                pst2.setDate(index++, DbFun.sqlDate(date));
                count = pst2.executeUpdate();
                loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
                        .append("分红转投子数据").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            } else if ("INFI_QT_JJ_HBJJZHFH_CJYL".equals(cfgCode)) {
                buf.setLength(0);
                buf.append(sqlbuilder.buildInsSql());
                sqlbuilder.setFieldToMaps(hmReplace, "TP_HLTZ");
                buf.append("SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM ( ");
                buf.append(" SELECT ");
                sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
                buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
                buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append(" ' ' AS C_IDEN_SUB, A.D_SETT_FACT as D_EXR, ");
                buf.append(" A.N_TD_MONEY AS N_SETT_MONEY_DUE, 'DJPX_HLTZ' as C_DT_CODE, ");
                buf.append(" TO_NUMBER(NVL(TRIM(AIDE.c_value3), 0)) AS N_INCOME ");
                buf.append(" FROM  ");
                buf.append(" R_D_OS_TRADE A ");
                buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append(" LEFT JOIN R_D_ACT_AIDE AIDE ON  A.C_PORT_CODE = AIDE.c_value1 AND  A.C_SEC_CODE = AIDE.c_value2  ");
                buf.append("  WHERE A.C_MKT_CODE = 'COTC' AND A.C_DT_TYPE = 'DJPX_HLTZ' ");
                buf.append("   AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_TRADE =? "); // 计算日期
                buf.append(" )");
                pst2 = conn.prepareStatement(buf.toString());
                index = 1;
                index = sqlbuilder.setStatement(pst2, index);
                // This statement has a single date placeholder, A.D_TRADE.
                pst2.setDate(index++, DbFun.sqlDate(date));
                count = pst2.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
                        .append("示例客户红利投资数据").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            } else {
                // 初始化STOCK_MID
                initStockMid("DJPX_HLTZ");

                /**
                 * 按库存中间表数量生成红利投资数据
                 */
                buf.setLength(0);
                buf.append(sqlbuilder.buildInsSql());
                sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HLTZ");
                buf.append("SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM ( ");
                buf.append(" SELECT A.ID_D_OS_TRADE, A.ID_D_AC_TD_IVT, A.C_PORT_CODE, A.C_CFG_CODE, A.D_DATE, ");
                buf.append(" A.D_TRADE, A.C_DT_TYPE, A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE, ");
                // With no stock-mid row, the amount and the other NVL'd fields fall back to the
                // trade's own values.
                buf.append(" A.C_DC_CODE,A.C_SEC_CODE_OLD,A.C_MKT_CODE, A.C_TD_TYPE, A.C_TD_CHAN_CODE,NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) N_TD_AMOUNT, ");
                buf.append(" A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO,A.C_SEC_VAR_CODE, NVL(STOCK.C_DTA_CODE,A.C_DTA_CODE) C_DTA_CODE, ");
                buf.append(" NVL(STOCK.C_DV_ISSUE_MODE,A.C_DV_ISSUE_MODE) C_DV_ISSUE_MODE,NVL(STOCK.C_DV_INVEST_CLS,NVL(SETTINVEST.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS))  AS C_DV_INVEST_CLS, ");
                buf.append(" A.C_AUX_SIGN, A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,A.N_SETT_MONEY_S, ");
                buf.append(" A.N_RATE, A.C_TD_NO, A.N_JYFY,A.N_YJ, A.N_LX, A.C_PATH, A.C_DV_QUT_MOD, ");
                buf.append(" A.C_DV_PLAT, A.C_DA_CODE, A.D_SETT_FACT, A.C_DV_TYPE_SUB, A.C_BUSI_TYPE ");
                buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
                buf.append(" B.C_DS_CODE, ");
                buf.append(" CASE ");
                // The three listed config codes keep the trade money unchanged. Security codes
                // under GP/JJ use rates from B, and all others use income rates from C.
                buf.append(" when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJSJG') then A.N_TD_MONEY when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
                // Settlement money is amount times per-share rate, rounded to 2 places. The F
                // setting overrides D. PRE_FAX selects the pre-tax rate (_PT) and anything else
                // selects the after-tax rate (_AT). For example, 10000 shares at 0.035 gives
                // 350.00. A missing rate counts as 0.
                buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
                buf.append(" ROUND (NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) * NVL (B.N_EQU_RATIO_PT, 0),2) ");
                buf.append(" ELSE ROUND (NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
                buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
                buf.append(" ROUND (NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) * NVL (C.N_INCOME_PT, 0),2) ");
                buf.append(" ELSE ROUND (NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) * NVL (C.N_INCOME_AT, 0),2) END) ");
                buf.append(" END AS N_SETT_MONEY_DUE, ");
                // A blank, null or '0' N_FV_ISSUE leaves the amount unchanged, so a zero face
                // value cannot zero out N_TD_MONEY1. Otherwise amount times face value is used,
                // e.g. 1000 shares with N_FV_ISSUE 1.5 gives 1500.
                buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR,CASE WHEN trim(ff.n_fv_issue) is null or ff.n_fv_issue = '0' then NVL(STOCK.N_AMOUNT, A.N_TD_AMOUNT)  else NVL(STOCK.N_AMOUNT, A.N_TD_AMOUNT)*ff.n_fv_issue end AS N_TD_MONEY1, ");
                buf.append(" TO_NUMBER(NVL(TRIM(AIDE.c_value3), 0)) AS N_INCOME, ");
                buf.append(" TO_NUMBER(PARAM.C_DV_PARAMS_VALUE) AS C_DV_PARAMS_VALUE  ");
                buf.append(" FROM ");
                buf.append(sqlbuilder_trade.getTabName()).append(" A ");
                buf.append(" LEFT JOIN ");
                buf.append(" (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_SUB','STOCK_NOT_SUB')) STOCK ");
                buf.append(" ON ");
                buf.append(" A.C_PORT_CODE = STOCK.C_PORT_CODE ");
                buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE  ");
                buf.append(" AND A.C_DT_TYPE = STOCK.C_DT_TYPE  ");
                // When the stock row has both N_SS_COUNT and N_WSS_COUNT above zero, or has
                // N_SS_COUNT of 0 with N_WSS_COUNT of 1, the join also requires the first two
                // characters of C_DV_ISSUE_MODE to match on both sides. Oracle's SUBSTR treats
                // start position 0 as 1. In every other case both sides reduce to ' ', so the
                // stock row joins on port, security and dividend type alone.
                buf.append(" AND (CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
                buf.append(" CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(STOCK.C_DV_ISSUE_MODE,0,2) ELSE ' ' END) ");
                buf.append(" LEFT JOIN (SELECT * ");
                buf.append(" FROM T_D_MP_SEC_EQU ");
                buf.append(" WHERE C_EQU_CLS = 'DJ' ");
                buf.append(" AND N_CHECK_STATE = 1) B ");
                buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
                // Equity rows match only when their ex-right date equals the trade date. Without a
                // match, D_EXR falls back to D_TRADE and the GP/JJ rates count as 0.
                buf.append(" AND B.D_EXR = A.D_TRADE ");
                buf.append(" LEFT JOIN R_D_ACT_AIDE AIDE ON  A.C_PORT_CODE = AIDE.c_value1 AND  A.C_SEC_CODE = AIDE.c_value2  ");
                buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
                buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
                buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
                buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
                buf.append(sqlAssist.buildLeftJoinParamSql("A", "PARAM", "CO_ZQBD_SJSHLTZYQ"));

                buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
                buf.append(sqlAssist.buildLeftJoinFiActMethodSql("A", "F", "AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"));
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                // 处理n_fv_issue为0结果也为0的情况。
                buf.append(" left join t_p_sv_sec_base ff on A.C_MKT_CODE = ff.C_MKT_CODE and A.C_SEC_CODE = ff.C_SEC_CODE  ");
                buf.append(" WHERE A.C_MKT_CODE = ? ");
                buf.append(" AND (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_TRADE = ? "); // 计算日期
                buf.append(" ) ");
                pst2 = conn.prepareStatement(buf.toString());
                index = 1;
                index = sqlbuilder.setStatement(pst2, index);
                // Positional binding follows the order of ? in the final text. These two dates
                // come before the market value, so they fill placeholders that the join fragments
                // from sqlAssist placed ahead of the WHERE clause. The text written here has only
                // six ? of its own: market, four dividend types and the trade date.
                pst2.setDate(index++, DbFun.sqlDate(date));
                pst2.setDate(index++, DbFun.sqlDate(date));
                pst2.setString(index++, mkt);
                pst2.setString(index++, "DJPX_FHPX");
                pst2.setString(index++, "DJPX_XJDJ");
                pst2.setString(index++, "DJPX_HLBS");
                pst2.setString(index++, "DJPX_HLTZ");
                pst2.setDate(index++, DbFun.sqlDate(date));
                count = pst2.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
                        .append("处理").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            }
        } catch (Exception e) {
            // An exception that was already logged is rethrown as is, so it is not logged a second
            // time.
            if (e instanceof LogedException)
                throw ((LogedException) e);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("红利投资业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
                    .append("红利投资业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // Every other failure is logged once with E006 and wrapped, so callers only see
            // LogedException.
            throw new LogedException("执行红利投资业务时失败", e);
        } finally {
            // Both statements are closed here. A statement not prepared on the current path is
            // still null.
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        // The method always returns null; results are only written to the database and the log.
        return null;
    }

}
