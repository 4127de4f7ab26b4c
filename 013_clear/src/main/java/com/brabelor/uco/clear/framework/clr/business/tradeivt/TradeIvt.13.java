package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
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

public class TradeIvt extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist_tradeIvt = null;

    /**
     * 融资融券业务：按组合、证券、业务类型汇总交易数据，插入 T_D_AC_TRADE_IVT
     *
     * @throws Exception
     */
    public void doRzrqyqProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        String sql = "";
        // The business types in businessKey become the IN list of the WHERE clause, so only those
        // C_DT_TYPE values are read.
        String whereDtTypes = DbFun.sqlIn(businessKey);
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlAssist_tradeIvt = new SqlAssistant();
            sqlbuilder.setFieldToMaps(hmReplace, "Rzrqyq");
            buf.append(sqlbuilder.buildInsSql());

            buf.append(" SELECT ");
            buf.append("   SEQU_D_AC_TRADE_IVT.NEXTVAL AS C_IDEN,");
            buf.append("  C_TD_TYPE, C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_CODE,");
            buf.append(" ' ' AS C_SEC_CODE_TAG, C_DT_CODE,C_SEC_VAR_CODE, C_DC_CODE,");
            buf.append(" C_MKT_CODE,C_DTA_CODE,'SS' AS C_DV_ISSUE_MODE, ' ' AS C_DV_VAR_DUR,");
            buf.append(" C_TD_CHAN_CODE,C_DV_INVEST_CLS, C_SH_ACC_CODE, ? AS D_TRADE,");
            buf.append("  n_td_amount, n_td_price, N_INCOME, n_td_money,n_td_money AS N_TD_MONEY_PORT,D_SETT_FIRST,");
            buf.append(" ' ' AS C_CA_CODE_SETT_FIRST,N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE,");
            buf.append(" D_SETT_DUE, C_CA_CODE_SETT_DUE, D_SETT_FACT, C_TD_NO,' ' AS C_CA_CODE_BAIL,");
            buf.append("  ' ' AS C_CA_CODE_OT,'C' AS C_DV_STATE,'Z' AS C_DATA_IDF,1 AS N_CHECK_STATE,");
            buf.append("  C_CFG_CODE, ? AS D_DATE,' ' AS C_DV_PLAT, C_AUX_SIGN,? AS C_UPDATE_BY,");
            buf.append(" TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') AS C_UPDATE_TIME,? AS C_CHECK_BY, TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME,");
            buf.append(" ' ' AS C_IDEN_SUB,0 AS N_INTEREST,' ' AS C_BUSI_TYPE, 0 AS N_RATE,TO_DATE('1900-01-01','yyyy-MM-dd') as D_TD_BACK,'' as D_INS_BEGIN, 0 as N_SETT_MONEY_FACT, ' ' AS C_SETT_ORG, ' ' AS C_ZLLSH, 0 AS N_PAWN_MONEY, ' ' AS C_SETT_MODE, ");
            buf.append(" ' ' as C_OPEN_ADDR,' ' as C_OPEN_ACC_NO, ' ' as C_OPEN_ACC_NAME , ' ' as C_DESC ,' ' as c_org_code FROM (");
            buf.append(" SELECT ");
            buf.append("  C_TD_TYPE,C_TD_TYPE AS C_DV_TYPE_SUB,A.C_PORT_CODE AS C_PORT_CODE, A.C_SEC_CODE AS C_SEC_CODE,");
            buf.append(" C_DT_TYPE AS C_DT_CODE,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE,A.C_DC_CODE AS C_DC_CODE,");
            // An investment class configured in SETTINVEST overrides the one on the trade row.
            // Both columns are grouped so the NVL stays valid.
            buf.append(" A.C_MKT_CODE AS C_MKT_CODE,A.C_DTA_CODE,A.C_TD_CHAN_CODE AS C_TD_CHAN_CODE,NVL(SETTINVEST.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,");
            buf.append(" A.C_SH_ACC_CODE,sum(N_TD_AMOUNT) AS n_td_amount,sum(N_TD_PRICE) AS n_td_price,");
            // Income is rounded to 2 decimals per source row before summing, and uses the absolute
            // amount so sells count the same as buys. Example: amount -100 at N_INCOME_PT 0.12345
            // gives 12.35. A missing income row counts as 0 through NVL.
            buf.append("  sum(N_TD_MONEY) AS n_td_money,SUM(ROUND(ABS(N_TD_AMOUNT) * NVL(FI.N_INCOME_PT, 0), 2)) AS N_INCOME,D_SETT AS D_SETT_FIRST,sum(N_LX) AS N_SETT_MONEY_FIRST,");
            // 'RZRQ_DBHC' and 'RZRQ_DBHR' contribute no trade money or income, only fees. The
            // listed buy-side types add N_JYFY, the listed sell-side types subtract it, and any
            // other type adds it. Example: money 10000, income 25.00, fee 5 gives 10030 for
            // RZRQ_RZMR, 10020 for RZRQ_RZMC and -5 for RZRQ_DBHR.
            buf.append(" DECODE(C_DT_TYPE,'RZRQ_DBHC' , 0 , 'RZRQ_DBHR' , 0 , sum(N_TD_MONEY) + SUM(ROUND(ABS(N_TD_AMOUNT) * NVL(FI.N_INCOME_PT, 0), 2))) + SUM(CASE WHEN C_DT_TYPE IN ('RZRQ_DBHC','RZRQ_RZMR','RZRQ_RQHQ_CS','RZRQ_RQHQ_MQ','RZRQ_RQHQ','RZRQ_RQHQ_YQ') THEN N_JYFY WHEN  C_DT_TYPE IN ('RZRQ_MC','RZRQ_DBHR','RZRQ_RZMC','RZRQ_RQMC') THEN -1*N_JYFY ELSE N_JYFY END ) AS N_SETT_MONEY_DUE, ");
            buf.append("  D_SETT AS D_SETT_DUE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,");
            // The actual settlement date is computed from the market calendar. It uses the largest
            // matching settlement-day count, because several SETTDAY rows may join one group.
            buf.append("  GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, max(SETTDAY.N_SETT_DAYS), 'W') AS D_SETT_FACT,");
            buf.append("  max(C_APP_NO) AS C_TD_NO,C_CFG_CODE, max(ID_D_OS_TRADE) AS C_AUX_SIGN ");
            buf.append(" FROM R_D_OS_TRADE  A ");
            buf.append(" LEFT JOIN (SELECT N_INCOME_PT, N_INCOME_AT, C_SEC_CODE, D_INCOME ");
            buf.append("              FROM T_D_SV_FI_INCOME ");
            buf.append("             WHERE N_CHECK_STATE = 1 ");
            // The income subquery is limited to the day before the business date. The join below
            // also requires it to be the day before the trade date. So only trades whose D_TRADE
            // equals the bound date can pick up income.
            buf.append("               AND D_INCOME = ? - 1) FI ");
            buf.append("        ON A.C_SEC_CODE = FI.C_SEC_CODE ");
            buf.append("       AND FI.D_INCOME = A.D_TRADE - 1");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(" WHERE A.D_DATE = ? AND A.C_PORT_CODE <> ' ' AND A.C_DT_TYPE IN( ").append(whereDtTypes).append(") ");
            // Only stock and fund varieties, plus bonds quoted at net price, are summarised. Other
            // bond quote modes are left out.
            buf.append(" AND (A.C_SEC_VAR_CODE LIKE 'GP%' OR A.C_SEC_VAR_CODE LIKE 'JJ%' OR (A.C_SEC_VAR_CODE LIKE 'ZQ%' AND A.C_DV_QUT_MOD = 'NET')) ");
            buf.append(" AND A.C_CFG_CODE = ? ");
            // Every non-aggregated column in the inner select must be listed here. A new column
            // added above needs to be added to this grouping too.
            buf.append(" GROUP BY  A.C_PORT_CODE, A.D_TRADE,  C_CFG_CODE,D_SETT,A.C_SEC_CODE, C_DT_TYPE,C_TD_TYPE,A.C_SEC_VAR_CODE,");
            buf.append(" A.C_DC_CODE, A.C_MKT_CODE,A.C_DTA_CODE,  A.C_TD_CHAN_CODE, A.C_DV_INVEST_CLS, SETTINVEST.C_DV_INVEST_CLS, A.C_SH_ACC_CODE, SETTCA.C_CA_CODE)");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            // Seven placeholders must be bound in the order they appear in the SQL text. The order
            // is D_TRADE, D_DATE, C_UPDATE_BY, C_CHECK_BY, the FI income date, the A.D_DATE
            // filter, then C_CFG_CODE. Adding or moving a "?" means shifting these calls.
            int index = 1;
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setString(index++, cfgCode);
            int count = pst.executeUpdate();
            // The count is the number of rows inserted, reported in the run log.
            runLog.appendFormartMes("融资融券与券业务", count);
        } catch (Exception ex) {
            logger.log("融资融券业务处理时失败!", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("融资融券业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("融资融券业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error is recorded in the execution detail table before being rethrown as
            // LogedException. This lets callers tell that it is already logged.
            throw new LogedException("融资融券业务时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    public void doQDIIProcess() throws Exception {
        // Existing rows are removed first, so a rerun of the same day does not insert the trades
        // twice.
        delete();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            // The INFI_JY_QDII_GG configuration fills N_TD_MONEY_PORT and a bond sub-type. It
            // leaves first settlement at 1900-01-01 with a blank account and zero money. The other
            // configurations copy the settlement date and account into the first-settlement
            // columns.
            if (cfgCode.equals("INFI_JY_QDII_GG")) {
                buf.append(" INSERT INTO T_D_AC_TRADE_IVT( ");
                buf.append(" C_IDEN,C_DV_TYPE_SUB,C_DV_PLAT,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,");
                buf.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_TD_CHAN_CODE,N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_code,");
                buf.append(" D_TRADE ,N_TD_MONEY, N_TD_MONEY_PORT,D_SETT_FIRST, C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT, N_INCOME, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, ");
                buf.append("  D_SETT_DUE,C_CA_CODE_SETT_DUE, D_SETT_FACT, C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE, /*N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO ");
                buf.append(" )SELECT SEQU_D_AC_TRADE_IVT.NEXTVAL, CASE WHEN C_SEC_VAR_CODE LIKE 'ZQ%' THEN 'ZQJY' ELSE ' ' END AS C_DV_TYPE_SUB,C_DV_PLAT,1,?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
                buf.append(" ?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
                buf.append(" C_DTA_CODE,'SS',C_DV_INVEST_CLS,C_TD_CHAN_CODE,N_SETT_MONEY_T AS N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_type,");
                buf.append(" D_TRADE ,N_TD_MONEY,N_TD_MONEY as N_TD_MONEY_PORT,date'1900-01-01' as D_SETT_FIRST,' ' as C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT,N_LX as N_INCOME,0 as N_SETT_MONEY_FIRST,N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
                buf.append(" D_SETT as D_SETT_DUE,C_CA_CODE as C_CA_CODE_SETT_DUE,D_SETT as D_SETT_FACT,C_SEC_CODE as C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE,/*N_SETT_MONEY_S as N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE,C_TD_NO");
                buf.append(" FROM (select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ");
                buf.append(" from R_D_OS_TRADE a ");
                buf.append(" left join (select C_PORT_CODE, ");
                buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
                buf.append(" from R_P_CO_TD_SETT_CA ) settCA ");
                buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
                buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE ");
                buf.append(" and a.C_DT_TYPE = settCA.C_DT_CODE ");
                buf.append(" and a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE ");
                buf.append(" and a.C_TD_CHAN_CODE = settCA.C_TD_CHAN_CODE ");
                buf.append(" and a.C_DTA_CODE = settCA.C_DTA_CODE ");
                buf.append(" and a.c_dc_code = settCA.c_dc_code) ");
            } else {
                buf.append(" INSERT INTO T_D_AC_TRADE_IVT( ");
                buf.append(" C_IDEN,C_DV_TYPE_SUB,C_DV_PLAT,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,");
                buf.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_TD_CHAN_CODE,N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_code,");
                buf.append(" D_TRADE ,N_TD_MONEY, D_SETT_FIRST, C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT, N_INCOME, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, ");
                buf.append("  D_SETT_DUE,C_CA_CODE_SETT_DUE, D_SETT_FACT, C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE, /*N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO, C_DV_STATE ");
                buf.append(" )SELECT SEQU_D_AC_TRADE_IVT.NEXTVAL, ' ' AS C_DV_TYPE_SUB,C_DV_PLAT,1,?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
                buf.append(" ?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
                buf.append(" C_DTA_CODE,'SS','IC_TD',C_TD_CHAN_CODE,N_SETT_MONEY_T AS N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_type,");
                buf.append(" D_TRADE ,N_TD_MONEY,D_SETT as D_SETT_FIRST,C_CA_CODE as C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT,N_LX as N_INCOME,N_SETT_MONEY_T as N_SETT_MONEY_FIRST,N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
                buf.append(" D_SETT as D_SETT_DUE,C_CA_CODE as C_CA_CODE_SETT_DUE,D_SETT as D_SETT_FACT,C_SEC_CODE as C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE,/*N_SETT_MONEY_S as N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, ID_D_OS_TRADE AS C_TD_NO ");
                // The extra column fills C_DV_STATE by position. Both branches must add exactly
                // one column, or the column count will no longer match the insert list.
                if ("INFI_JY_JWJY_CN".equals(cfgCode)) {
                    buf.append(" , 'WJS' AS C_DV_STATE");
                } else {
                    buf.append(" ,' ' ");
                }
                // The settlement account joins on the trade's settlement direction
                // (c_dc_code_sett) here. The INFI_JY_QDII_GG branch joins on c_dc_code. A missing
                // account becomes a single space rather than null.
                buf.append(" FROM (select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ");
                buf.append(" from R_D_OS_TRADE a ");
                buf.append(" left join (select C_PORT_CODE, ");
                buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
                buf.append(" from R_P_CO_TD_SETT_CA ) settCA ");
                buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
                buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE ");
                buf.append(" and a.C_DT_TYPE = settCA.C_DT_CODE ");
                buf.append(" and a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE ");
                buf.append(" and a.C_TD_CHAN_CODE = settCA.C_TD_CHAN_CODE ");
                buf.append(" and a.C_DTA_CODE = settCA.C_DTA_CODE ");
                buf.append(" and a.c_dc_code_sett = settCA.c_dc_code) ");
            }
            sql = buf.toString();
            // 现金结算账户为空时不会生成数据，此处提前校验并记录警告
            String warnString = caIsNull();
            if (warnString != null && !"".equals(warnString.trim())) {
                runLog.Warn(new StringBuilder(" 投资组合: ").append(warnString).append(" 现金结算账户为空 ").toString());
            }
            pst = conn.prepareStatement(sql);
            // Both placeholders are the current user, written as updater and checker.
            pst.setString(1, AppContext.getInstance().getUserCode());
            pst.setString(2, AppContext.getInstance().getUserCode());
            int count = pst.executeUpdate();
            runLog.appendFormartMes("QDII业务", count);
        } catch (Exception ex) {
            logger.log("保存QDII业务接口的处理时失败!", ex);
            // An exception that is already a LogedException is passed up unchanged, so it is not
            // written to the error table a second time.
            if (ex instanceof LogedException) {
                throw (LogedException)ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("保存QDII业务");
            loginBuilder.setBusiItemName("保存QDII业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("保存QDII业务接口的处理时失败!", ex);
        } finally {
            // The statement is closed and the buffer cleared whether or not the insert succeeded.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

}
