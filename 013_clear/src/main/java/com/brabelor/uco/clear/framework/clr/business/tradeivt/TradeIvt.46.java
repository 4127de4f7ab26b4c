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

/**
 * Clearing step that rebuilds rows of the trade asset table (TradeIvt) from source trades for the
 * current config code and date; conn, cfgCode, date, clrCode, portCode and logger come from
 * BaseClrProcess.
 */
public class TradeIvt   extends BaseClrProcess{

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist_tradeIvt = null;

    /**
     * 提前全部购回时，删除交易资产表中已存在的到期购回交易流水数据。
     *
     * @return
     * @throws Exception
     */
    public String deleteBjhgDq() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.setLength(0);
            buf.append(" DELETE FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" A WHERE A.C_TD_TYPE = 'HGJY_GP'");
            buf.append(" AND A.C_DV_TYPE_SUB = 'HGJY_GHJY'");
            buf.append(" AND A.C_AUX_SIGN = 'HGJY_BJ' ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.C_CFG_CODE = ? ");
            buf.append(" AND A.D_TRADE >= ? ");
            // Scope is limited to portfolios in R_D_CLR_PARAM, so other portfolios with the same
            // config code are left alone.
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND  EXISTS ( ");
            buf.append(" SELECT * FROM R_D_OS_TRADE B ");
            // Parameter 3 is the same business date as parameter 2, so only early-full-repurchase
            // source records of that day trigger the delete.
            buf.append(" WHERE B.C_DV_TYPE_SUB = 'HGJY_GHJY' and B.C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND B.C_BUSI_TYPE = 'HGJY_BJ' and C_APP_NO in( 'DQ_TODAY','DQ_NOTTODAY') AND B.D_DATE= ? ");
            buf.append(" AND B.C_TD_NO = A.C_TD_NO  ");
            buf.append(" AND B.C_PORT_CODE = A.C_PORT_CODE ");
            // Only rows traded on or after the matching source trade go, so earlier trades of the
            // same deal number and portfolio stay.
            buf.append(" AND A.D_TRADE >= B.D_TRADE ");
            buf.append(" )");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1, cfgCode);
            // Parameter 2 binds the lower trade-date bound; a null date is passed on to
            // DbFun.sqlDate unchecked.
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.setDate(3, DbFun.sqlDate(date));
            pst1.executeUpdate();

            // This local logger hides the inherited field for the rest of the try block.
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + clrCode + "】,组合【" + portCode + "】," + "提前全部购回时删除已存在的到期购回交易流水数据！");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
        // Always returns null; success is signalled only by not throwing.
        return null;
    }

    public String doFbjysjBusiness() throws Exception {
        // Runs before the insert so a rerun for the same scope does not leave duplicate rows.
        delete();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        String whereSql = "";
        String feeCodes = "";
        int index = 0;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // Built but never added to the statement, so it does not filter the inserted rows.
            whereSql = new StringBuilder(" WHERE A1.C_DT_TYPE IN (")
                    .append(inBusinessKey).append(") ")
                    .append(" AND (A1.C_DA_CODE LIKE 'GP%' ")
                    .append(" OR (A1.C_DA_CODE LIKE 'ZQ%' ")
                    .append(" AND A1.C_DV_QUT_MOD ='NET' ) ")
                    .append(" OR A1.C_DA_CODE LIKE 'JJ%' ")
                    .append(" OR A1.C_DA_CODE LIKE 'QZ%' ")
                    .append(" OR A1.C_DA_CODE LIKE 'QH%' )")
                    .toString();
            // Fee codes are joined by commas and passed to DbFun.sqlIn, which builds the IN list
            // used by the fee join below.
            feeCodes = DbFun.sqlIn(new StringBuilder().append(
                    "ZQL_GHF").append(",").append("ZQL_ZGF").append(",").append(
                    "ZQL_JSOF").append(",").append("ZQL_JSUF").append(",").append(
                    "ZQL_YHS").append(",").append("YJL_JYJ").toString()
                    );

            // Fills hmReplace with field mappings for the given key; buildFieldAsSql must run
            // after this so the select list matches the insert columns.
            sqlbuilder.setFieldToMaps(hmReplace, "INFI_JY_FBJYSJ_HT");

            buf.append(sqlbuilder.buildInsSql());

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

            buf.append(" FROM ");
            buf.append("(SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            // Cash account falls back from the fund account join to the settlement account join,
            // then to a single space so the column is never null.
            buf.append(" NVL(ACC.C_CA_CODE, NVL(SETTCA.C_CA_CODE,' ')) AS C_CA_CODE, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
            // Settlement date is the trade date moved by the settlement days through GETDAY_MKT in
            // that market; a missing SETTDAY row leaves N_SETT_DAYS null.
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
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
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" TRADE.C_BUSI_TYPE, ");
            buf.append(" TRADE.C_TD_NO, ");
            buf.append(" TRADE.C_APP_NO as C_APP_NO, ");
            buf.append(" TRADE.C_PAY_NUMBER, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" NVL(TRADE.N_LX, 0) AS N_INCOME, ");//交易清算 利息
            buf.append(" TRADE.N_TD_PRICE, ");
            buf.append(" TRADE.C_DV_INVEST_CLS, ");
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
            buf.append(" NVL(TRADE.N_JYJ1,0) AS N_JYJ, ");
            buf.append(" NVL(TRADE.N_JYFY1,0) AS N_JYFY, ");
            buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
            buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
            buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
            buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
            // Gross amount is trade money plus income, each null taken as 0, e.g. 1000 + 15 gives
            // 1015.
            buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
            buf.append(" + NVL(TRADE.N_INCOME,0) ");
            buf.append(" AS N_TD_MONEY_SJ, ");
            // Direction sign: -1 for outflows such as sells, 1 for inflows such as buys, 0 for
            // other types. The LIKE tests come first, so a type ending in SELL or BUY never
            // reaches the later branches.
            buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
            buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%SELL' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%BUY' THEN 1");
            buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MR','RZRQ_DBHC') THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MC','RZRQ_DBHR') THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_PZZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_HS' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_ZFZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_SH' THEN 1 ");
            buf.append(" ELSE 0 END) ");
            buf.append(" AS N_WAY  ");
            buf.append(" FROM (");

            buf.append("SELECT A.*,");
            // Plain addition with no NVL, so if any one fee column is null the whole N_FEES is
            // null, and the outer NVL then turns it into 0.
            buf.append(" C.N_GHF + ");
            buf.append(" C.N_YHS + ");
            buf.append(" C.N_JSOF + ");
            buf.append(" C.N_ZGF + ");
            buf.append(" C.N_JZF ");
            buf.append(" AS N_FEES, ");
            buf.append(" A.N_JYFY AS N_JYFY1, ");
            buf.append(" C.N_JYJ AS N_JYJ1,");
            buf.append(" C.N_DKFY ");
            buf.append(" FROM ( ");

            // Only fund trades (JJJY) are read, which matches the argument given to updateMgrData
            // below.
            buf.append(" SELECT R.* FROM r_d_os_trade R where r.c_td_type = 'JJJY'");
            //基金交易
            buf.append(" ) A ");

            buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));

            // The fee join must sit inside TRADE so the derived N_FEES and N_JYJ1 can be read as
            // TRADE columns above.
            buf.append(" ) TRADE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE",
                    "COMM"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql(
                    "TRADE", "SETTDAY"));
            buf
                    .append(sqlAssist_tradeIvt
                            .buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf
                    .append(sqlAssist_tradeIvt
                            .buildLeftJoinFbFundSql("TRADE", "ACC"));

            buf.append(")");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);

            // Binds whatever parameters sqlbuilder added to the insert, starting from index 0.
            index = sqlbuilder.setStatement(pst, index);
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("理财交易业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);

            //勾稽数据归属
            updateMgrData("JJJY");
        } catch (Exception ex) {
            logger.log("理财交易业务处理时失败!",ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("理财交易业务");
            loginBuilder.setBusiItemName("理财交易业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder, ClearActivator.class,ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The failure is logged to the detail table first and then wrapped in LogedException.
            throw new LogedException("理财交易业务失败!",ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 按交易类型，将交易资产表中已审核数据的标识关联到划款指令表（C_IDEN_LINK）。
     * @param tdType
     * @throws Exception
     */
    private void updateMgrData(String tdType) throws Exception {
        PreparedStatement pst =null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append(" MERGE INTO T_C_CM_MGR A ");
            buf.append(" USING ( ");
            buf.append(" SELECT A1.C_PORT_CODE, A2.C_IDEN AS C_IDEN, A1.C_PAY_NUMBER AS ZLLSH ");
            buf.append(" FROM (SELECT C_PAY_NUMBER,D_TRADE,C_PORT_CODE,C_SEC_CODE, ");
            // For bond trades at full price, accrued interest is taken off to get the net amount,
            // e.g. 1010 - 10 gives 1000, so it can match the stored N_TD_MONEY exactly.
            if ("ZQJY".equals(tdType)) {
                    buf.append(" CASE WHEN C_DV_QUT_MOD = 'FULL' THEN NVL(N_TD_MONEY,0) - NVL(N_LX,0)");
                    buf.append(" WHEN C_DV_QUT_MOD = 'NET' THEN NVL(N_TD_MONEY,0)  ");
                    buf.append(" ELSE NVL(N_TD_MONEY,0) END ");
                    buf.append(" AS N_TD_MONEY, ");
                }else{
                    buf.append(" N_TD_MONEY, ");
                }
            buf.append(" C_DT_TYPE FROM R_D_OS_TRADE WHERE C_TD_TYPE = ?) A1 ");
            buf.append(" INNER JOIN (SELECT C_IDEN,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_CODE FROM ");
            buf.append(" T_D_AC_TRADE_IVT ");
            // Only checked rows (N_CHECK_STATE = 1) with data flag Z for this config and in-scope
            // portfolios are linked.
            buf.append(" WHERE C_TD_TYPE = ? AND N_CHECK_STATE = 1  ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z')A2 ");
            buf.append(" ON A1.D_TRADE = A2.D_TRADE ");
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ");
            buf.append(" AND A2.C_DT_CODE = A1.C_DT_TYPE ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
            // Matching is by exact amount; if more than one row matches the same instruction,
            // MERGE will fail because the target row cannot be updated more than once.
            buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY) B ");
            // An instruction is identified by serial number and portfolio; instructions with no
            // match keep their old C_IDEN_LINK.
            buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) ");
            buf.append(" WHEN MATCHED THEN UPDATE SET ");
            buf.append(" A.C_IDEN_LINK = B.C_IDEN ");

            pst = conn.prepareStatement(buf.toString());
            // Parameters 1 and 2 are both the trade type, one for the source side and one for the
            // asset side.
            pst.setString(1, tdType);
            pst.setString(2, tdType);
            pst.setString(3, cfgCode);
            pst.executeUpdate();
        } catch (Exception e) {
            logger.error("更新示例非标交易数据与划款指令表关联失败！");
            throw e;
        }finally {
            buf = null;
            DbFun.closeStatementFinal(pst);
        }
    }
}
