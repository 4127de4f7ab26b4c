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
import java.util.ArrayList;
import java.util.HashMap;

public class TradeSale extends BaseClrProcess
{
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;//公用的SQL片段类
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade=null;//公用的交易表相关的SQL片段类

    /**
     * <p>
     * 场外申赎赎回确认
     * </p>
     *
     * @return String
     * @throws Exception
     */
    public String cwssShQr() throws Exception {
        // Prior redemption confirmations are cleared before reinserting, so that a rerun for the
        // same date does not duplicate rows.
        DeleteShQr();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        ArrayList<String> filedListExcept = new ArrayList<String>();
        String whereSql = null;
        // This list is filled but never passed to the builder in this method.
        filedListExcept.add("C_DT_TYPE");
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
            whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE IN ('DJPX_ZGZRR','CWSS_FJYGHC') AND C_TD_TYPE = ? ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(getSHQRForCwss());
            buf.append(",C_INVEST_CLS,N_CHECK_STATE ");

            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" '[root]' AS C_IDEN_SUB, 'CWSS_KSQR' AS C_DV_TYPE_SUB, ");
            // The settlement due date is derived from the security, the business date bound below
            // and the configured settlement days, counted in working days ('W'). If no SETTDAY row
            // matches, the day count is null.
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            // Rows under config INFI_JY_KFSJJ_TP take their check state from the verify flag of
            // the otcapplyredeem function, and all other rows are marked checked (1).
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");
            buf.append(" FROM ( SELECT * FROM " + TradeTabEnum.R_D_OS_TRADE.name()+whereSql);
            buf.append(" ) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            // This join has no correlation to A1. It relies on at most one T_S_FUN row per
            // function code, since more than one row would multiply every trade row.
            buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
            // Every non-aggregate column of the inner select must be listed here. Adding a column
            // to the select without adding it here makes the statement fail.
            buf.append(" ) GROUP BY  ");
            buf.append(" D_TRADE, C_TD_TYPE, C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, C_MKT_CODE, C_TD_CHAN_CODE,");
            buf.append(" C_SH_ACC_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE, C_SEC_VAR_CODE,");
            buf.append(" D_SETT, C_DC_CODE_SETT, C_CFG_CODE, C_DV_PLAT, C_BUSI_TYPE, D_DATE, ");
            buf.append(" C_IDEN_SUB, C_CA_CODE, D_SETT_DUE, C_INVEST_CLS, N_CHECK_STATE");
            buf.append(" ) ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // setStatement consumes the builder's own placeholders first and returns the next free
            // index, so the method's own binds must follow it.
            index = sqlbuilder.setStatement(pst, index);


            // The first bind index after the builder's parameters is the D_TRADE date for
            // GETDAY_SEC, then C_TD_TYPE in whereSql; this order matches the order of the two ?
            // marks in the SQL text, so they must move together.
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, "CWSS");

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                                         "场外申赎赎回确认");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
                    loginBuilder);
            // Fees are written after the confirmation rows because the fee insert joins back to
            // the checked T_D_AC_TRADE_SALE rows created above.
            SXFForCwss("CWSS_SHQR");  //计算手续费
        } catch (Exception e) {
            // An exception already logged further down is rethrown as is, so that it is not logged
            // twice.
            if (e instanceof LogedException) {
                throw (LogedException) e;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            //面向异常handleType的处理，使用placeHolder来存储业务变量
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎赎回确认");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                                         "场外申赎赎回确认");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("场外申赎赎回确认执行失败", e);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }


    /**
     * 场外申赎认购申购赎回费
     *
     * @throws Exception
     */
    public void SXFForCwss(String cfg_code) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(
                    " INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");

            buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A2.C_IDEN AS C_IDEN_RELA,  ");
            buf.append(
                    " CASE WHEN A1.C_DT_TYPE ='CWSS_RGQR' THEN 'XSL_RGF' ");
            buf.append(
                    " WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
            buf.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ");

            buf.append(
                    " CASE WHEN A1.C_DT_TYPE ='CWSS_RGQR' THEN N_JYFY ");
            buf.append(
                    " WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN N_JYFY ");
            // Redemption fee rows add N_YJ to N_JYFY, while subscription and purchase fees use
            // N_JYFY alone.
            buf.append(" ELSE N_JYFY+N_YJ  END AS N_FEE_MONEY ");

            buf.append(" FROM ( SELECT ");
            buf.append(
                    " SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(
                    " SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX,SUM(N_JYFY) AS N_JYFY, SUM(N_YJ) AS N_YJ,");
            //按照申请编号聚合
            buf.append(" C_APP_NO,");
            // C_DT_TYPE is fixed here, so the CWSS_RGQR and CWSS_SGQR branches above never match
            // and every row gets XSL_SHF.
            buf.append(" D_TRADE, 'CWSS_SHQR' C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,C_MKT_CODE,C_TD_TYPE, C_TD_CHAN_CODE,");
            buf.append(
                    " C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_AUX_SIGN,C_PORT_CODE, C_SEC_VAR_CODE,");
            buf.append(
                    " D_SETT, C_DC_CODE_SETT,C_CFG_CODE, D_DATE,C_DV_PLAT, C_BUSI_TYPE");

            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");

            buf.append(
                    " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE IN (SELECT * FROM TABLE(?)) ");
            buf.append(" AND C_TD_TYPE = 'CWSS' ");
            // Only trade groups that carry interest or a fee produce a fee row; all-zero groups
            // are skipped.
            buf.append(" AND ( N_LX<>0  OR N_JYFY<>0)");
            buf.append(" GROUP BY ");
            //按照申请编号聚合
            buf.append(" C_APP_NO,");

            buf.append(
                    " D_TRADE, C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, C_MKT_CODE, C_TD_TYPE, C_TD_CHAN_CODE, C_SH_ACC_CODE,");
            buf.append(
                    " C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE, C_SEC_VAR_CODE, D_SETT, C_DC_CODE_SETT,");
            buf.append(" C_CFG_CODE, C_DV_PLAT, D_DATE, C_BUSI_TYPE) A1  ");

            buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(
                    " AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' )A2 ");
            // Fee rows attach to sale rows by date, portfolio, security and total trade money, not
            // by an identifier. Two applications with equal money on the same day would each match
            // both sale rows.
            buf.append(" ON  A1.D_TRADE=A2.D_TRADE ");
            // 按组合代码、证券代码和成交金额关联
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
            buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY  ");
            pst = this.conn.prepareStatement(buf.toString());
            // The first parameter is bound to an SQL array of the DT types, consumed by TABLE(?).
            // The second filters sale rows by their DT code equal to cfg_code, and the third is
            // this process's config code.
            pst.setArray(1, this.getPortArray("CWSS_FJYGHC,DJPX_ZGZRR"));
            pst.setString(2, cfg_code);
            pst.setString(3, cfgCode);

            int rowCount = pst.executeUpdate();
            // The log label follows cfg_code. Any value other than the two subscription codes is
            // logged as the redemption fee.
            if (cfg_code.equals("CWSS_RGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                        "场外申赎认购费");
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                        rowCount,
                        loginBuilder);
            } else if (cfg_code.equals("CWSS_SGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                        "场外申赎申购费");
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                        rowCount,
                        loginBuilder);
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                        "场外申赎赎回费");
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                        rowCount,
                        loginBuilder);
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎插入手续费");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                                         "场外申赎插入手续费");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            // Unlike the confirmation methods, every failure is logged and wrapped, including one
            // that is already a LogedException.
            throw new LogedException("场外申赎插入手续费失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }



    /**
     * <p>
     * 场外申赎融资融券申赎赎回确认
     * </p>
     *
     * @return String
     * @throws Exception
     */
    public String RzRqShQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        String whereSql = null;
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
            // The single ? is bound to "CWSS" at the first index after the builder's parameters,
            // so buildTradeGroupBySql must keep this placeholder before the later ones.
            whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ?  ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" A2.C_TD_NO, ");
            // The due settlement money is the raw trade money with no fee deduction, and the due
            // date is taken directly from D_SETT instead of being computed.
            buf.append(" A1.N_TD_MONEY AS N_SETT_MONEY_DUE, ");
            buf.append(" '[root]'  AS C_IDEN_SUB, ");
            buf.append(" 'CWSS_SH' AS C_DV_TYPE_SUB, ");
            buf.append("  A1.D_SETT AS  D_SETT_DUE, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            // 关联申请数据
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_AC_TRADE_SALE ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(
                    " AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Applications are matched from a window ending at the business date ('H' with offset
            // 0) and starting five working days before it. The two dates are bound in that order
            // as the last two parameters.
            buf.append(
                    " AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= D_DATE ");
            buf.append(" AND D_DATE >= ");
            buf.append(
                    " GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
            // The application number must equal the sale row's trade number. The other keys narrow
            // the match to the same account, channel and issue mode.
            buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
            buf.append(" ) ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            // The bind order here must follow the ? order in the SQL: trade type, then the
            // application DT code, then the window end date and the window start date.
            pst.setString(index++, "CWSS"); //成交数据
            pst.setString(index++, "CWSS_SHSQ"); //申请数据
            pst.setDate(index++, DbFun.sqlDate(this.date)); //日期
            pst.setDate(index++, DbFun.sqlDate(this.date)); //日期
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                                         "场外申赎赎回确认");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
                    loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            //面向异常handleType的处理，使用placeHolder来存储业务变量
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎赎回确认");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                                         "场外申赎赎回确认");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("场外申赎赎回确认失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
}
