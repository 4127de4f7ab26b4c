package com.brabelor.uco.clear.framework.clr.business.mpsecmkt;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

public class MpSecMkt
    extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlBuilder sqlbuilder_index = null;

    /**
     * Loads prior-day index closes for the business date. Order matters: stale 'Z' rows are
     * deleted first, then missing index base records are inserted, so the join on T_P_SV_INDEX
     * below can match newly seen codes. Always returns null; failures surface as LogedException.
     */
    public String doSzV5ProcessZs() throws Exception { //深交所V5指数
        deleteV5IndexZs();
        doSZIndexV5Process();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {

            sqlbuilder_index.setFieldToMaps(hmReplace, "SJSHQZS");
            buf.append(sqlbuilder_index.buildInsSql());
            //插入前一交易日的指数收盘行情
            buf.append(" SELECT ");
            buf.append(sqlbuilder_index.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (");
            // D_MKT is the trading day before MKTDATE via GETDAY_SEC with offset -1, so
            // PrevCloseIdx is stored as that day's close, not the business date's.
            buf.append(" SELECT A.C_SEC_CODE, GETDAY_SEC(A.C_SEC_CODE, A.MKTDATE , -1, 'W') as D_MKT, ");
            buf.append(" 'IX' AS C_MKT_CLS, '0:00:00' AS C_MKT_TIME, A.PrevCloseIdx AS N_PRICE_NEW, 0 AS N_PRICE_BUY, ");
            buf.append(" 0 AS N_PRICE_SELL, 0 AS N_PRICE_HIGH, 0 AS N_PRICE_LOW, A.PrevCloseIdx AS N_PRICE_CLOSE, ");
            buf.append("  0 AS N_PRICE_OPEN, 0 AS N_PRICE_AVG, ");
            buf.append("  'Z' AS C_DATA_IDF, 'PLAT_BID' AS C_DV_PLAT, 'HQZT_ZCJY' AS N_STATE ");
            buf.append(" FROM (select distinct OD.SecurityID, OD.PrevCloseIdx, OD.D_DATE,OD.MKTDATE,TP.C_SEC_CODE ");
            buf.append(" FROM T_D_OD_V5_SJSZS OD ");
            // Only the last six characters of the trimmed SecurityID are matched against the index
            // code; a longer SecurityID still joins on its six-digit tail.
            buf.append(" JOIN T_P_SV_INDEX TP ON SUBSTR(TRIM(OD.SecurityID), -6, 6) = TP.C_INDEX_CODE ");
            buf.append(" AND TP.C_INDEX_ORG_CODE = ? ");
            buf.append(" WHERE MKTDATE = ? ");
            buf.append(" AND C_CFG_CODE = ?) A ");
            // Skips securities that already have an approved PLAT_BID row dated MKTDATE itself;
            // note this checks MKTDATE while the inserted row is dated the previous day.
            buf.append(" WHERE NOT EXISTS (SELECT 1 ");
            buf.append(" FROM T_D_MP_INDEX B ");
            buf.append(" where B.C_SEC_CODE = A.C_SEC_CODE AND B.D_MKT=A.MKTDATE AND B.C_DV_PLAT='PLAT_BID' AND B.N_CHECK_STATE = 1) ");
            buf.append(" )  ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // The builder binds its own parameters first and returns the next free index; the
            // market, date and config code placeholders must follow in that order.
            index = sqlbuilder_index.setStatement(pst, index);
            pst.setString(index++, mkt);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            int rowCount = pst.executeUpdate();
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().
                                         append("[").append(getBusPrefixName()).
                                         append("]").
                                         append("深交所V5指数行情").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            // A LogedException was already logged by a nested step, so it is rethrown as is to
            // avoid a second error log entry.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深交所V5指数行情");
            loginBuilder.setBusiItemName(new StringBuilder().
                                         append("[").append(getBusPrefixName()).
                                         append("]").append("深交所V5指数行情").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                loginBuilder);
            throw new LogedException("生成深交所V5指数行情数据失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Inserts base records for indexes present in the day's feed but not yet registered for
     * XSHE/PLAT_BID. Called before the closing-price insert, which depends on these rows to
     * resolve C_SEC_CODE.
     */
    public String doSZIndexV5Process() throws Exception { //深交所V5指数基本信息
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {

            buf.append("INSERT INTO T_P_SV_INDEX "); //插入补充指数基本信息
            buf.append(" (C_IDEN, C_SEC_CODE, C_SEC_ISIN_CODE, C_INDEX_CODE, C_INDEX_NAME, C_INDEX_TYPE, ");
            buf.append(" C_INDEX_ORG_CODE, C_DC_CODE, N_INDEX_BASE, D_BASE, D_END, C_DESC, ");
            buf.append(" N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_DATA_IDF, C_DV_PLAT) ");
            buf.append(" SELECT SEQU_P_SV_INDEX.NEXTVAL AS C_IDEN, ");
            // C_SEC_CODE is built from the untrimmed SecurityID, while C_INDEX_CODE uses the
            // trimmed last six characters; the dedup check below compares only the index code.
            buf.append("  SECURITYID || '_XSHE' C_SEC_CODE,' ' AS C_SEC_ISIN_CODE,SUBSTR(TRIM(A.SecurityID),-6,6) AS C_INDEX_CODE, TRIM(A.Symbol) AS C_INDEX_NAME, ");
            buf.append(" 'INDEX_INDUSTRY' AS C_INDEX_TYPE, 'XSHE' AS C_INDEX_ORG_CODE,'CNY' AS C_DC_CODE,1000 AS N_INDEX_BASE,DATE'1900-1-1' AS D_BASE, ");
            buf.append(" DATE'9998-12-31' AS D_END,' ' AS C_DESC,1 AS N_CHECK_STATE, ");
            buf.append(" ? AS C_UPDATE_BY, TO_CHAR(SYSDATE, 'YYYYMMDD HH24:MI:SS') AS C_UPDATE_TIME, ");
            buf.append(" ? AS C_CHECK_BY,TO_CHAR(SYSDATE,'YYYYMMDD HH24:MI:SS') AS C_CHECK_TIME, ");
            buf.append(" 'Z' AS C_DATA_IDF,'PLAT_BID' AS C_DV_PLAT ");
            // DISTINCT includes Symbol and D_DATE, so one SecurityID with two symbols or dates in
            // the feed yields two inserted rows.
            buf.append(" FROM (SELECT DISTINCT SecurityID, Symbol, D_DATE from T_D_OD_V5_SJSZS  ");
            buf.append(" WHERE MKTDATE = ? and C_CFG_CODE = ?) A ");
            buf.append(" WHERE NOT EXISTS (SELECT 1 FROM T_P_SV_INDEX B ");
            buf.append(" WHERE SUBSTR(TRIM(A.SecurityID),-6,6) = B.C_INDEX_CODE ");
            buf.append(" AND B.C_INDEX_ORG_CODE='XSHE' AND B.C_DV_PLAT='PLAT_BID' AND B.N_CHECK_STATE = 1) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // The current user is bound twice, once as updater and once as checker, because rows
            // are created already approved (N_CHECK_STATE 1).
            pst.setString(index++, YssContextFactory.getInstance().getUserCode());
            pst.setString(index++, YssContextFactory.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            int rowCount = pst.executeUpdate();
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().
                                         append("[").append(getBusPrefixName()).
                                         append("]").
                                         append("深交所V5指数基本信息").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深交所V5指数基本信息");
            loginBuilder.setBusiItemName("深交所V5指数基本信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                loginBuilder);
            throw new LogedException("深交所V5指数基本信息生成失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }

        return null;
    }

    /**
     * Removes earlier 'Z' index rows whose next trading day is the business date, i.e. the
     * previous-day closes this run regenerates. Returns the deleted row count.
     */
    public int deleteV5IndexZs() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer(
                "DELETE FROM T_D_MP_INDEX A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM T_D_OD_V5_SJSZS B ");
            // Unlike the insert, this joins on the full trimmed SecurityID rather than its
            // six-character tail, so it only matches when the two coincide.
            buf.append(" JOIN T_P_SV_INDEX TP ON TRIM(B.SecurityID) = TP.C_INDEX_CODE ");
            buf.append(" AND TP.C_INDEX_ORG_CODE = ? "); //指数机构代码
            buf.append(" WHERE B.MKTDATE = ? AND B.C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = TP.C_SEC_CODE )"); //证券代码
            // Offset +1 mirrors the -1 used when inserting: a row dated the prior trading day
            // qualifies when its next trading day equals the business date.
            buf.append(" AND GETDAY_SEC(A.C_SEC_CODE, A.D_MKT , 1, 'W') = ? "); //下一交易日为业务日期
            buf.append(" and a.c_data_idf = 'Z' "); //数据标识
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, mkt); //V5市场
            pst.setDate(2, DbFun.sqlDate(getDate()));
            pst.setString(3, getCfgCode());
            pst.setDate(4, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深交所V5指数行情历史数据");
            loginBuilder.setBusiItemName("深交所V5指数行情历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005,
                                       placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                loginBuilder);

            throw new LogedException("删除深交所V5指数行情历史数据失败!", e);

        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }

    /**
     * Spot quotes for the business date. Names are updated and old rows deleted before the insert.
     */
    public String doSzV5ProcessXhhq() throws Exception { //深交所现货
        changsecname();
        deleteV5Xhhq();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            HashMap<String, String> hmReplace = new HashMap<String, String>();
            sqlbuilder.setFieldToMaps(hmReplace, "SJSHQ");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT C_SEC_CODE, D_MKT, C_MKT_CLS, C_MKT_TIME, N_PRICE_NEW, N_PRICE_BUY, N_PRICE_SETT, ");
            buf.append(" N_PRICE_SELL, N_PRICE_HIGH, N_PRICE_LOW, N_PRICE_CLOSE, N_PRICE_OPEN, N_PRICE_AVG, ");
            buf.append(" C_DATA_IDF, C_DV_PLAT, C_CFG_CODE, N_PRICE_ZRCLOSE, C_HQZT_CODE ");
            buf.append(" , C_HQZT_CODE AS N_STATE, CASE WHEN C_HQZT_CODE = 'HQZT_TPCQ' THEN '停牌除权' WHEN C_HQZT_CODE = 'HQZT_ZCJYWCJ' THEN '正常交易无成交' ELSE '正常交易' END AS C_MKT_STATUS ");
            buf.append(" ,N_TD_AMOUNT, N_TD_MONEY ");
            buf.append(" FROM ( ");
            buf.append(" SELECT TP.C_SEC_CODE, ");
            buf.append(" OD.MKTDATE AS D_MKT, 'IN' AS C_MKT_CLS, '0:00:00' AS C_MKT_TIME, 0 AS N_PRICE_NEW, 0 AS N_PRICE_BUY, 0 AS N_PRICE_SETT, ");
            // A zero ClosePx falls back to the previous close. A null ClosePx is not zero, so it
            // stays null.
            buf.append(" 0 AS N_PRICE_SELL, 0 AS N_PRICE_HIGH, 0 AS N_PRICE_LOW, decode(OD.ClosePx,0,OD.prevclosepx,OD.ClosePx) AS N_PRICE_CLOSE, OD.OpenPrice AS N_PRICE_OPEN, ");
            // The average price is traded value over volume. Codes with six-digit prefixes 18, 16,
            // 15 and 03 round to 3 decimals, others to 2. Example: 10000 over 3000 gives 3.333 or
            // 3.33. With zero value, ClosePx is used. Nonzero value with zero volume would divide
            // by zero.
            buf.append(" CASE WHEN OD.TotalValueTrade = 0 THEN OD.ClosePx ");
            buf.append(" WHEN OD.TotalValueTrade <> 0 AND SUBSTR(TRIM(OD.SecurityID), -6, 2) = '18' THEN ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade, 3) ");
            buf.append(" WHEN OD.TotalValueTrade <> 0 AND SUBSTR(TRIM(OD.SecurityID), -6, 2) = '16' THEN ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade, 3) ");
            buf.append(" WHEN OD.TotalValueTrade <> 0 AND SUBSTR(TRIM(OD.SecurityID), -6, 2) = '15' THEN ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade, 3) ");
            buf.append(" WHEN OD.TotalValueTrade <> 0 AND SUBSTR(TRIM(OD.SecurityID), -6, 2) = '03' THEN ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade, 3) ");
            buf.append(" ELSE ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade, 2) END AS N_PRICE_AVG, ");
            buf.append(" OD.TOTALVOLUMETRADE AS N_TD_AMOUNT,OD.TOTALVALUETRADE AS N_TD_MONEY, "); //成交数量、金额
            buf.append(" 'Z' AS C_DATA_IDF, ");
            buf.append(" 'PLAT_BID' AS C_DV_PLAT, OD.C_CFG_CODE, 0 AS N_PRICE_ZRCLOSE, ");
            // A null close counts as traded with no deals unless the security info marks status
            // '1'. Status '1' plus a DJPX or ZQSP event on the date counts as suspended ex-rights.
            buf.append(" CASE WHEN (OD.CLOSEPX IS NULL AND (XX.STATUS IS NULL OR XX.STATUS <> '1') )THEN 'HQZT_ZCJYWCJ' "); //HQZT_ZCJYWCJ状态规则
            buf.append(" WHEN (XX.STATUS = '1' AND (EQU.C_DS_CODE LIKE 'DJPX%' OR EQU.C_DS_CODE LIKE 'ZQSP%') ) THEN 'HQZT_TPCQ' "); //HQZT_TPCQ (停牌除权)
            buf.append(" ELSE 'HQZT_ZCJY' ");
            buf.append(" END AS C_HQZT_CODE ");
            // RANK keeps one row per security when several equity events match. Ties in C_DS_CODE
            // still give multiple rows with RN 1.
            buf.append(" ,RANK() OVER(PARTITION BY TP.C_SEC_CODE ORDER BY EQU.C_DS_CODE) AS RN "); //防止同SEC_CODE不同DS_CODE
            buf.append(" FROM T_D_OD_V5_SJSXHHQ  OD");
            buf.append(" LEFT JOIN T_D_OD_V5_SJSZQXX XX ON TRIM(XX.SecurityID) = SUBSTR(TRIM(OD.SecurityID),-6,6) AND OD.D_DATE = XX.D_DATE "); //关联证券信息，匹配停牌状态
            buf.append(" JOIN T_P_SV_SEC_BASE TP ON SUBSTR(TRIM(OD.SecurityID), -6, 6) = TP.C_SEC_MKT_CODE ");
            buf.append(" LEFT JOIN T_D_MP_SEC_EQU EQU ON EQU.C_SEC_CODE = TP.C_SEC_CODE AND EQU.D_EXR = OD.MKTDATE AND EQU.N_CHECK_STATE =1 ");
            // The market filter sits in the LEFT JOIN condition, so it only limits the EQU match.
            // The same value is filtered again in WHERE below.
            buf.append(" AND (C_DS_CODE LIKE 'DJPX%' OR C_DS_CODE LIKE 'ZQSP%')");
            buf.append(" AND TP.C_MKT_CODE = ? "); //V5市场参数
            buf.append("  WHERE MKTDATE = ? and TP.N_CHECK_STATE=1 AND OD.C_CFG_CODE = ? ");
            // Rows are kept only if there is a positive close or any approved equity event that
            // day. That lets suspended securities with events through.
            buf.append("  AND (od.closepx > 0 OR EXISTS ");
            buf.append(" (SELECT '1' FROM T_D_MP_SEC_EQU equ WHERE equ.C_SEC_CODE = TP.C_SEC_CODE AND equ.D_EXR = OD.MKTDATE and equ.n_check_state = 1 )) ");
   //判断行情表里是否已存在此标的
   buf.append("and not exists ( select 1 from t_d_mp_sec_mkt m where TP.c_sec_code = m.c_sec_code and 'PLAT_BID' = m.c_dv_plat and od.mktdate = m.d_mkt)");
            buf.append(" AND TP.C_MKT_CODE = ? "); //V5市场参数
            buf.append(" ) WHERE RN = 1 ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // The parameter order must match the placeholders: builder fields, join market, date,
            // config code, WHERE market.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, mkt); //V5市场
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setString(index++, mkt); //V5市场参数
            int rowCount = pst.executeUpdate();
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().
                                         append("[").append(getBusPrefixName()).
                                         append("]").
                                         append("深交所V5现货证券行情").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深交所V5现货证券行情");
            loginBuilder.setBusiItemName(new StringBuilder().
                                         append("[").append(getBusPrefixName()).
                                         append("]").append("深交所V5现货证券行情").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                loginBuilder);
            throw new LogedException("生成深交所V5现货证券行情数据失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }

        return null;
    }

}
