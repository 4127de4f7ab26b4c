package com.brabelor.uco.clear.framework.clr.business.tradeen;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.param.settca.SettCaBuilderAdmin;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class TradeEn extends BaseClrProcess {

    private void initStockMid(String dtType) throws Exception {

        StringBuffer buf = null;
        buf = new StringBuffer();

        PreparedStatement pst = null;
        PreparedStatement pst2 = null;
        Statement pst1 = null;
        int count = 0;

        try {
            // DJPX_HLTZ reads R_D_OS_TRADE without summarising it first. Every other type
            // summarises it before the middle table is built.
            if (!"DJPX_HLTZ".equals(dtType)) {
                sumOsTradeByType(dtType);
            }

            pst1 = conn.createStatement();
            // The whole middle table is emptied on every run, so the flagged rows below only ever
            // belong to this run.
            buf.append("DELETE R_D_AI_STOCK_MID");
            pst1.executeUpdate(buf.toString());

            String andSql = "";
            // These lists are substituted into every IN (...) below. The trades, equity records
            // and trade counts must all use the same set of types.
            if ("DJPX_HLTZ".equals(dtType)) {
                andSql = " 'DJPX_FHPX','DJPX_XJDJ','DJPX_HLBS','DJPX_HLTZ' ";
            } else if ("DJPX_FHPX".equals(dtType)) {
                andSql = " 'DJPX_FHPX','ZQJY_HBFX' ";
            }

            //将摊销库存取成登记日前一天的库存
            buf.setLength(0);
            // Writes one STOCK_DATE row per portfolio: the earliest registration date among its
            // matched trades minus one day. The LEFT JOIN with NVL falls back to the trade date
            // when no checked equity record matches. The detail insert below joins on these rows,
            // so this step must run first.
            buf.append(
                    " insert into R_D_AI_STOCK_MID (C_PORT_CODE, D_STOCK, C_FLAG)  SELECT R.C_PORT_CODE,MIN(NVL(E.D_REG,R.D_TRADE))-1 D_STOCK,  'STOCK_DATE' FROM ");
            buf.append(new StringBuilder(" (SELECT R.C_SEC_CODE, R.C_PORT_CODE,R.D_TRADE,R.D_SETT,R.C_MKT_CODE FROM R_D_OS_TRADE R WHERE R.C_DT_TYPE IN (")
                    .append(andSql).append(")) R LEFT JOIN ").toString());
            buf.append(
                    " (SELECT  E.D_REG , E.C_SEC_CODE,D_FINAL,E.D_EXR FROM T_D_MP_SEC_EQU E WHERE E.C_DS_CODE = 'DJPX_FHPX' AND E.N_CHECK_STATE = 1) E ");
            // The join rule depends on the type. FHPX matches a trade on the registration date, on
            // the final date, or one working day before the final date. HLTZ matches on the
            // ex-right date.
            if ("DJPX_FHPX".equals(dtType)) {
                buf.append(
                        " ON E.C_SEC_CODE = R.C_SEC_CODE AND (R.D_TRADE = E.D_REG OR GETDAY_MKT(R.C_MKT_CODE, R.D_TRADE, 1, 'W') = E.D_FINAL OR R.D_TRADE = E.D_FINAL )");
            } else if ("DJPX_HLTZ".equals(dtType)) {
                buf.append(" ON E.C_SEC_CODE = R.C_SEC_CODE AND R.D_TRADE = E.D_EXR");
            }
            buf.append(" GROUP BY  R.C_PORT_CODE");
            pst = conn.prepareStatement(buf.toString());
            count = pst.executeUpdate();

            buf.setLength(0);
            buf.append(
                    " INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE,C_DTA_CODE, N_AMOUNT, N_TD_MONEY, N_SETT_MONEY_DUE, N_SETT_MONEY_FACT, N_IS_MAX, C_FLAG,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            buf.append(" SELECT ? D_STOCK,");
            buf.append(
                    "A.C_PORT_CODE,  A.C_SEC_CODE,  A.C_DV_INVEST_CLS,  A.C_DV_ISSUE_MODE,A.C_DTA_CODE,  A.N_AMOUNT, R.N_TD_PRICE N_TD_MONEY,R.N_SETT_MONEY_T N_SETT_MONEY_DUE,R.N_TD_MONEY N_SETT_MONEY_FACT,");
            // N_IS_MAX marks exactly one row per portfolio and security with 1. When that security
            // has both SS and non-SS trades, each issue-mode prefix gets its own winner. Non-SS
            // modes sort ahead of SS, then the largest amount wins. That row later takes the
            // rounding remainder.
            buf.append(
                    "  DECODE ((ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, A.C_SEC_CODE,CASE WHEN A.N_SS_COUNT >0 AND A.N_WSS_COUNT > 0 THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END  ORDER BY DECODE(A.C_DV_ISSUE_MODE,'SS',1,0) ,A.N_AMOUNT DESC) ),1,1,0)   N_IS_MAX,'STOCK_DETAIL' C_FLAG,R.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT FROM ");
            buf.append("   (SELECT  C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, SUM(N_AMOUNT) N_AMOUNT, max(N_SS_COUNT) N_SS_COUNT , max(N_WSS_COUNT) N_WSS_COUNT");
            buf.append("  FROM (SELECT STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,  STOCK.C_DTA_CODE, STOCK.N_AMOUNT*B.N_FUND_WAY N_AMOUNT, STOCK_DATE.D_STOCK");
            buf.append("    FROM T_D_AI_STOCK STOCK");
            buf.append("    JOIN T_S_DAI_ITEM B ON STOCK.C_DAI_CODE = B.C_DAI_CODE");
            buf.append(
                    "    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append(
                    "      ON STOCK.C_PORT_CODE = STOCK_DATE.C_PORT_CODE AND STOCK.D_STOCK = STOCK_DATE.D_STOCK");
            buf.append(new StringBuilder(
                    "     JOIN (SELECT A.D_REG, A.C_SEC_CODE, A.D_FINAL, A.C_MKT_CODE, A.D_EXR FROM T_D_MP_SEC_EQU A  WHERE A.C_DS_CODE IN (")
                    .append(andSql)
                    .append(") AND A.N_CHECK_STATE = 1 ) EQU ON STOCK.C_SEC_CODE = EQU.C_SEC_CODE")
                    .toString());
            // The registration date is recovered as D_STOCK+1 and matched the same way as the
            // STOCK_DATE step, so both steps select the same equity records.
            if ("DJPX_FHPX".equals(dtType)) {
                buf.append(
                        " AND (STOCK_DATE.D_STOCK+1 = EQU.D_REG OR GETDAY_MKT(EQU.C_MKT_CODE, STOCK_DATE.D_STOCK+1, 1, 'W') = EQU.D_FINAL OR STOCK_DATE.D_STOCK+1 = EQU.D_FINAL) ");
            } else if ("DJPX_HLTZ".equals(dtType)) {
                buf.append("   AND EQU.D_EXR = ? ");
            }
            buf.append(
                    "   WHERE STOCK.C_DAI_CODE = 'ZQTZ_CB' AND STOCK.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only holdings dated before the registration date are used. Rows whose year-month
            // ends in 00 are excluded.
            buf.append("   AND  SUBSTR(STOCK.C_YEAR_MONTH, -2, 2) <> '00' AND STOCK.D_STOCK < EQU.D_REG");
            buf.append("  UNION ALL");
            buf.append(
                    "    SELECT VAL.C_PORT_CODE,  VAL.C_SEC_CODE,  VAL.C_DV_INVEST_CLS,  VAL.C_DV_ISSUE_MODE,  VAL.C_DTA_CODE, VAL.N_AMOUNT * VAL.N_WAY*B.N_FUND_WAY N_AMOUNT, STOCK_DATE.D_STOCK");
            buf.append("    FROM T_D_AI_ACT_VAL VAL");
            buf.append("    JOIN T_S_DAI_ITEM B ON VAL.C_DAI_CODE = B.C_DAI_CODE");
            buf.append(
                    "    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append("      ON VAL.C_PORT_CODE = STOCK_DATE.C_PORT_CODE");
            buf.append(new StringBuilder(
                    "    JOIN (SELECT A.D_REG, A.C_SEC_CODE, A.D_FINAL, A.C_MKT_CODE, A.D_EXR FROM T_D_MP_SEC_EQU A  WHERE A.C_DS_CODE IN (")
                    .append(andSql).append(
                            ") AND A.N_CHECK_STATE = 1) EQU ON VAL.C_SEC_CODE = EQU.C_SEC_CODE").toString());
            if ("DJPX_FHPX".equals(dtType)) {
                buf.append(
                        " AND (STOCK_DATE.D_STOCK+1 = EQU.D_REG OR GETDAY_MKT(EQU.C_MKT_CODE, STOCK_DATE.D_STOCK+1, 1, 'W') = EQU.D_FINAL OR STOCK_DATE.D_STOCK+1 = EQU.D_FINAL) ");
            } else if ("DJPX_HLTZ".equals(dtType)) {
                buf.append("   AND EQU.D_EXR = ? ");
            }
            // Adds movements checked after the stock date and up to the registration date, so the
            // holding reflects the registration date.
            buf.append(
                    "   WHERE VAL.C_DAI_CODE = 'ZQTZ_CB' AND VAL.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND VAL.D_CHK_ACC > STOCK_DATE.D_STOCK AND VAL.D_CHK_ACC <=EQU.D_REG) STOCK");
            // Counts, per portfolio and security, the trades whose issue mode is SS and those that
            // are not. These counts decide whether holdings are matched to trades by issue-mode
            // prefix.
            buf.append(new StringBuilder(
                    " join (select C_PORT_CODE C_PORT_CODE_R ,C_SEC_CODE C_SEC_CODE_R,sum(decode(C_DV_ISSUE_MODE,'SS',1,0)) N_SS_COUNT ,sum(decode(C_DV_ISSUE_MODE,'SS',0,1)) N_WSS_COUNT from R_D_OS_TRADE where C_DT_TYPE IN (")
                    .append(andSql)
                    .append(") GROUP BY C_PORT_CODE ,C_SEC_CODE) R ON STOCK.C_SEC_CODE = R.C_SEC_CODE_R AND STOCK.C_PORT_CODE = R.C_PORT_CODE_R ")
                    .toString());
            // Restricted to securities that have a trade on the business date in the configured
            // portfolios.
            buf.append(
                    "  WHERE STOCK.C_SEC_CODE IN (SELECT C_SEC_CODE FROM R_D_OS_TRADE D WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D.D_TRADE = ?) ");
            buf.append(
                    "   GROUP BY  STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,STOCK.C_DTA_CODE,STOCK.D_STOCK) A JOIN ");
            buf.append(
                    new StringBuilder("   R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE IN (")
                    .append(andSql).append(")").toString());
            // Matching on the issue-mode prefix applies only when SS and non-SS trades are mixed,
            // or when there is exactly one non-SS trade. Otherwise both sides become ' ', so every
            // holding of the security joins every such trade.
            buf.append(
                    " AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(
                    " CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            pst2 = conn.prepareStatement(buf.toString());
            // Placeholders bind in text order. The first is D_STOCK. For DJPX_HLTZ, the two
            // EQU.D_EXR placeholders come next, and the D_TRADE filter is last. Other types have
            // only two placeholders, so binding index 3 or 4 would fail. All are given the same
            // date, so giving any one a different value means matching these positions.
            pst2.setDate(1, DbFun.sqlDate(date));
            pst2.setDate(2, DbFun.sqlDate(date));

            if ("DJPX_HLTZ".equals(dtType)) {
                pst2.setDate(3, DbFun.sqlDate(date));
                pst2.setDate(4, DbFun.sqlDate(date));
            }
            count = pst2.executeUpdate();

            // 冲减
            buf.setLength(0);
            buf.append(
                    "INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            // Each non-max holding gets its share of the traded amount, truncated to a whole
            // number. The money fields are split the same way and rounded to 2 places.
            // B.N_AMOUNT_SUM includes the max row. For example, a trade amount of 1000 over three
            // equal holdings gives trunc(1000*1/3) = 333 each here.
            buf.append(
                    "  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, trunc(R.N_TD_AMOUNT*A.N_AMOUNT/B.N_AMOUNT_SUM) N_AMOUNT, 'STOCK_NOT_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,ROUND(A.N_TD_MONEY*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_TD_MONEY,ROUND(A.N_SETT_MONEY_DUE*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_DUE,ROUND(A.N_SETT_MONEY_FACT*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_FACT,A.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT ");
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");
            // Only non-max detail rows are split here. The max row is handled in the next step, so
            // each holding appears once in the STOCK_NOT_SUB or STOCK_SUB rows.
            buf.append(" where C_FLAG = 'STOCK_DETAIL' AND N_IS_MAX = 0) A");
            buf.append(
                    " JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT_SUM ");
            buf.append(
                    " ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE ''  END ) AS C_DV_ISSUE_MODE ");
            buf.append(" FROM R_D_AI_STOCK_MID ");
            buf.append(" where C_FLAG = 'STOCK_DETAIL'");
            buf.append(" GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE ");
            buf.append(
                    " ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END ) ");
            buf.append(" ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE");
            buf.append(
                    " AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END =  ");
            buf.append(
                    " CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END )  ");
            buf.append(
                    " LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(
                    " AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(
                    " CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");

            count = pst1.executeUpdate(buf.toString());

            // 最大持仓记录承接冲减后的余额
            buf.setLength(0);
            buf.append(
                    " INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            // The max row takes the trade amount minus everything given to the non-max rows, so
            // the shares always add back to the trade total. Continuing the example, it gets 1000
            // - 333 - 333 = 334. Money works the same way, using the max row's own detail values.
            // NVL covers the case where there are no non-max rows.
            buf.append(
                    "  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, R.N_TD_AMOUNT - NVL(B.N_AMOUNT,0) N_AMOUNT, 'STOCK_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,A.N_TD_MONEY - NVL(B.N_TD_MONEY,0) N_TD_MONEY,A.N_SETT_MONEY_DUE - NVL(B.N_SETT_MONEY_DUE,0) N_SETT_MONEY_DUE,A.N_SETT_MONEY_FACT - NVL(B.N_SETT_MONEY_FACT,0) N_SETT_MONEY_FACT,A.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT ");
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");
            buf.append("  where C_FLAG = 'STOCK_DETAIL'");
            buf.append("   AND N_IS_MAX = 1) A  ");
            buf.append(
                    " LEFT JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT,SUM(N_TD_MONEY) N_TD_MONEY,SUM(N_SETT_MONEY_DUE) N_SETT_MONEY_DUE,SUM(N_SETT_MONEY_FACT) N_SETT_MONEY_FACT ");
            buf.append(
                    " ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE ''  END ) AS C_DV_ISSUE_MODE ");
            buf.append(" FROM R_D_AI_STOCK_MID ");
            buf.append("  where C_FLAG = 'STOCK_NOT_SUB'");
            buf.append("  AND N_IS_MAX = 0 GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE ");
            buf.append(
                    "  ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END ) ");
            buf.append(
                    "  ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE ");
            buf.append(
                    " AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(
                    " CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            buf.append(
                    " LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(
                    " AND  (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(
                    " CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            count = pst1.executeUpdate(buf.toString());

            // Builds the class-setting temp data and then removes middle rows by issue mode and by
            // DTA code. This must run after all inserts so it sees the final rows.
            SettCaBuilderAdmin settCaBuilderAdmin = new SettCaBuilderAdmin(this);
            settCaBuilderAdmin.setHandleType("STOCK_CLS");
            settCaBuilderAdmin.buildDataToTempTable();
            pst1.executeUpdate(settCaBuilderAdmin.getDeleteSql("C_DV_ISSUE_MODE"));
            pst1.executeUpdate(settCaBuilderAdmin.getDeleteSql("C_DTA_CODE"));


        } catch (Exception e) {
            // Logs the failure and rethrows it, so the caller still sees the original exception.
            runLog.Failure(businessKey, "清算失败，插入库存临时中间表失败！");
            throw e;
        } finally {
            // Closes every statement, including those left null when an early step fails.
            DbFun.closeStatementFinal(pst, pst1, pst2);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
    }

}
