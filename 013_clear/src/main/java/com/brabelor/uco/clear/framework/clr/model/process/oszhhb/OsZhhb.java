/*
 * Works out which business items a clearing pass should run, and loads stock-pledge repurchase
 * staging rows into R_D_OS_TRADE_SUM. The three check methods each replace the inherited
 * lstBusiness with a new list and run a probe query on the inherited connection conn. Each adds a
 * fixed set of item codes only when its probe returns at least one row. The two doTradeSum methods
 * each run a single INSERT ... SELECT that maps staging columns to summary columns inside SQL and
 * draws ID_D_OS_TRADE from SEQU_D_OS_TRADE_SUM. Each of these five methods logs a failure to the
 * error table and rethrows it as a LogedException wrapping the cause.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oszhhb;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * 股票质押式回购清算处理
 */
public class OsZhhb extends BaseClrProcess {

    @Override
    public void init() throws Exception {

    }

    /**
     * 在调用本方法时，已经传入了接口编号，业务日期到相关参数，根据需要，查询输出本次接口需要进行的业务项·
     *
     * @throws Exception
     */
    public void check() throws Exception {
        StringBuffer buffer = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // A fresh list is assigned before querying, so items from an earlier call are dropped;
            // when the probe finds nothing the list stays empty.
            lstBusiness = new ArrayList();
            buffer = new StringBuffer();

            buffer.append("SELECT ").append("'1' FROM ");
            buffer.append(" R_D_OS_TRADE ");
            buffer.append(" WHERE D_TRADE = ").append(" ? ");
            // Only existence matters, so the query selects a constant; any row for the business
            // date with one of these four sub-types is enough.
            buffer.append(" AND C_DV_TYPE_SUB in('HGJY_CSHG','HGJY_GHJY','HGJY_BCZY','HGJY_JCZY') ");
            pstmt = conn.prepareStatement(buffer.toString());
            // The inherited date is the only bind value; DbFun.sqlDate converts it for the JDBC
            // Date parameter.
            pstmt.setDate(1, DbFun.sqlDate(date));
            rs = pstmt.executeQuery();
            runLog.appendMes("开始检查组合为:" + portCode + ",接口为:" + cfgCode + ",日期为:" + YssFun.formatDate(date) + "的业务");

            // One row triggers all fifteen items below, added in this order: five HGJY_GP items,
            // eight buy/sell items, then the two repurchase directions.
            if (rs.next()) {
                lstBusiness.add("HGJY_GP_INFO");
                lstBusiness.add("HGJY_GP_OLD");
                lstBusiness.add("HGJY_GP_TAG");
                lstBusiness.add("HGJY_GP_FEE");
                lstBusiness.add("HGJY_GP_IVT");

                lstBusiness.add("ZQJY_BUY");
                lstBusiness.add("ZQJY_SELL");
                lstBusiness.add("GPJY_BUY");
                lstBusiness.add("GPJY_SELL");
                lstBusiness.add("JJJY_BUY");
                lstBusiness.add("JJJY_SELL");
                lstBusiness.add("QZJY_BUY");
                lstBusiness.add("QZJY_SELL");

                // 正回购、逆回购
                lstBusiness.add("HGJY_ZHG");
                lstBusiness.add("HGJY_NHG");
            }
        } catch (Exception ex) {
            // The error path builds an E006 entry under the assetclear function code, writes it to
            // the detail error table, then rethrows, so callers see the failure after it is
            // logged.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("检查业务项");

            loginBuilder.setBusiItemName("检查当前执行业务项");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("检查业务项执行失败!", ex);
        } finally {
            // The result set is released before its statement, and the buffer is cleared whether
            // the query succeeded or threw.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pstmt);
            StringUtil.clearStringBuffer(buffer);
        }
    }

    // 检查股票质押式回购数据，确定需执行的业务项
    public void checkGtGpzyhg() throws Exception {
        StringBuffer buffer = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            lstBusiness = new ArrayList();
            buffer = new StringBuffer();

            // The probe has no WHERE clause, so any row in the staging table counts, whatever its
            // date or portfolio; the date appears only in the log line.
            buffer.append("SELECT * FROM ");
            buffer.append(" R_d_od_gpzyhg ");
            pstmt = conn.prepareStatement(buffer.toString());
            rs = pstmt.executeQuery();
            runLog.appendMes("开始检查组合为:" + portCode + ",接口为:" + cfgCode + ",日期为:" + YssFun.formatDate(date) + "的业务");

            // HGJY_GP_GT_DEL is added first, ahead of the two GT items.
            if (rs.next()) {
                lstBusiness.add("HGJY_GP_GT_DEL");
                lstBusiness.add("HGJY_GPINFO_GT");
                lstBusiness.add("HGJY_GP_GT");
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("检查股票质押式回数据");

            loginBuilder.setBusiItemName("股票质押式回购");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("检查股票质押式回购数据执行失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pstmt);
            StringUtil.clearStringBuffer(buffer);
        }
    }

    // 汇总股票质押式回购数据至交易汇总表
    public String doTradeSum() throws Exception {
        StringBuffer buffer = new StringBuffer();
        PreparedStatement pstmt = null;
        String strReturn = null;

        try {
            // The SELECT list below must match this column list position by position;
            // ID_D_AC_TD_IVT gets a single space and ID_D_OS_TRADE gets the next sequence value.
            buffer.append(" INSERT INTO ");
            buffer.append(" R_D_OS_TRADE_SUM NOLOGGING ");

            buffer.append(" (ID_D_AC_TD_IVT, ID_D_OS_TRADE, D_TRADE, C_DT_TYPE, C_SEC_MKT_CODE, ");
            buffer.append(" C_SEC_CODE, C_DC_CODE, C_MKT_CODE, C_TD_TYPE, C_TD_CHAN_CODE, ");
            buffer.append(" C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS, ");
            buffer.append(" C_AUX_SIGN, C_PORT_CODE, C_SH_ACC_CODE, ");
            buffer.append(" C_SEC_VAR_CODE, D_SETT, C_DC_CODE_SETT, ");
            buffer.append(" C_CFG_CODE, D_DATE, C_DV_PLAT) ");

            buffer.append(" SELECT ' ', SEQU_D_OS_TRADE_SUM.NEXTVAL, D_TRADE, C_DT_TYPE, C_SEC_MKT_CODE, C_SEC_CODE, ");
            buffer.append(" C_DC_CODE, C_MKT_CODE, C_TD_TYPE, C_TD_CHAN_CODE, ");
            buffer.append(" C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS, C_AUX_SIGN, ");
            buffer.append(" C_PORT_CODE, C_SH_ACC_CODE, C_SEC_VAR_CODE, D_SETT, ");
            buffer.append(" C_DC_CODE_SETT, C_CFG_CODE, D_DATE, C_DV_PLAT ");
            // The inner query also computes price, income, money, settlement and trade-number
            // columns; only the columns named in the outer SELECT are inserted.
            buffer.append(" FROM (SELECT ' ' AS C_DV_PLAT,' ' AS C_DC_CODE_SETT,GDDM AS C_SH_ACC_CODE,' ' AS C_DV_ISSUE_MODE, ");
            buffer.append(" ' ' AS C_DV_INVEST_CLS,C_CFG_CODE,CSYWRQ AS D_SETT, ");
            //交易市场
            buffer.append(" CASE WHEN TRIM(JYSC) = 'H' THEN ");
            buffer.append(" TRIM(CSHTXH) ");
            buffer.append(" ELSE SUBSTR(TRIM(CSHTXH),7,LENGTH(TRIM(CSHTXH))) ");
            buffer.append(" END AS C_SEC_MKT_CODE, ");

            buffer.append(" ' ' AS C_AUX_SIGN,'HGJY_GP' AS C_TD_TYPE,C_PORT_CODE, ");
            // YWFX '1' gives HGJY_CSHG and '2' gives HGJY_GHJY; any other value gives a blank
            // sub-type.
            buffer.append(" CASE WHEN TRIM(YWFX) = '1' THEN 'HGJY_CSHG' ");
            buffer.append(" WHEN TRIM(YWFX) = '2' THEN 'HGJY_GHJY' ");
            buffer.append(" ELSE ' ' END AS C_DV_TYPE_SUB, ");
            //证券代码
            buffer.append(" CASE WHEN TRIM(JYSC) = 'H' THEN ");
            buffer.append(" TRIM(CSHTXH) || ' ' || 'SH' ");
            buffer.append(" ELSE SUBSTR(TRIM(CSHTXH),7,LENGTH(TRIM(CSHTXH))) || ' ' || 'SZ' ");
            buffer.append(" END AS C_SEC_CODE, ");

            // C_MKT_CODE follows the same JYSC test: 'H' maps to XSHG and everything else, null
            // included, to XSHE.
            buffer.append(" CASE WHEN TRIM(JYSC) = 'H' THEN 'XSHG' ");
            buffer.append(" ELSE 'XSHE' END AS C_MKT_CODE, YWRQ AS D_TRADE, ");

            // Price and income are carried only when YWMS is '2' or '3'; other modes, including
            // null, get 0.
            buffer.append(" CASE WHEN TRIM(YWMS) = '2' OR TRIM(YWMS) = '3' THEN HGLV ");
            buffer.append(" ELSE 0 END AS N_TD_PRICE, ");
            buffer.append(" CASE WHEN TRIM(YWMS) = '2' OR TRIM(YWMS) = '3' THEN YQSY ");
            buffer.append(" ELSE 0 END AS N_INCOME, HGBJ AS N_TD_MONEY, ");
            // YWFX '1' uses HGBJ, '3' gives 0, and any other non-null value uses CHJE. A null YWFX
            // fails both tests and gives 0.
            buffer.append(" CASE WHEN TRIM(YWFX) <> '1' AND TRIM(YWFX) <> '3' THEN CHJE ");
            buffer.append(" WHEN TRIM(YWFX) = '1' THEN HGBJ ");
            buffer.append(" ELSE 0 END AS N_SETT_MONEY_DUE, ");
            // Direction 1 or 3 with a mode other than 1 takes YJGHRQ; direction 2 with mode 1
            // takes CSYWRQ; everything else gets the fixed far-future date literal.
            buffer.append(" CASE WHEN (TRIM(YWFX) = '1' OR TRIM(YWFX) = '3') AND ");
            buffer.append(" TRIM(YWMS) <> '1' THEN YJGHRQ ");
            buffer.append(" WHEN TRIM(YWFX) = '2' AND TRIM(YWMS)= '1' THEN CSYWRQ ");
            buffer.append(" ELSE DATE '9998-12-31' END AS D_SETT_FIRST, ");
            buffer.append(" CSCJBH AS C_TD_NO, D_DATE, ' ' AS C_DTA_CODE, ");
            // HGFX '1' maps to HGJY_ZHG and '2' to HGJY_NHG; any other value leaves C_DT_TYPE
            // blank.
            buffer.append(" CASE WHEN HGFX = '1' THEN 'HGJY_ZHG' WHEN HGFX = '2' THEN 'HGJY_NHG' ELSE ' ' END AS C_DT_TYPE, ");
            buffer.append(" 'HG_ZYS_GP' AS C_SEC_VAR_CODE, ");
            buffer.append(" ' ' AS C_TD_CHAN_CODE, 'CNY' AS C_DC_CODE ");
            // There is no filter on the staging table, so every row present is inserted on each
            // call.
            buffer.append(" FROM R_D_OD_GPZYHG) ");

            // A single executeUpdate runs the whole insert.
            pstmt = conn.prepareStatement(buffer.toString());
            pstmt.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("股票质押式回购数据汇总");

            loginBuilder.setBusiItemName("股票质押式回购");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("股票质押式回购数据汇总执行失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buffer);
            DbFun.closeStatementFinal(pstmt);
        }

        return strReturn;
    }

    // 检查股票质押式回购违规处置数据，确定需执行的业务项
    public void checkGtGpzyhgWgClSj() throws Exception {
        StringBuffer buffer = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            lstBusiness = new ArrayList();
            buffer = new StringBuffer();

            // As in checkGtGpzyhg, the probe is unfiltered: any row in R_D_OD_WGCZSJ adds the two
            // items below.
            buffer.append("SELECT * FROM ");
            buffer.append(" R_D_OD_WGCZSJ ");

            pstmt = conn.prepareStatement(buffer.toString());
            rs = pstmt.executeQuery();
            runLog.appendMes("开始检查组合为:" + portCode + ",接口为:" + cfgCode + ",日期为:" + YssFun.formatDate(date) + "的业务");

            // HGJY_GP_GT_DEL also appears in checkGtGpzyhg's list; each check replaces the list
            // rather than appending to it.
            if (rs.next()) {
                lstBusiness.add("HGJY_GP_GT_DEL");
                lstBusiness.add("HGJY_GP_GTWGCZ");
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("检查股票质押式回购违规处置数据");

            loginBuilder.setBusiItemName("股票质押式回购");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("检查股票质押式回购违规处置数据执行失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pstmt);
            StringUtil.clearStringBuffer(buffer);
        }
    }

    // 违规处置汇总至质押式交易
    public String doTradeSumWgClSj() throws Exception {
        StringBuffer buffer = new StringBuffer();
        PreparedStatement pstmt = null;
        String strReturn = null;

        try {
            buffer.append(" INSERT INTO R_D_OS_TRADE_SUM NOLOGGING (ID_D_AC_TD_IVT, ID_D_OS_TRADE, ");
            buffer.append(" D_TRADE,C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,C_MKT_CODE,C_TD_TYPE,C_TD_CHAN_CODE, ");
            buffer.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_AUX_SIGN,C_PORT_CODE,C_SH_ACC_CODE, ");
            buffer.append(" C_SEC_VAR_CODE,D_SETT,C_DC_CODE_SETT,C_CFG_CODE,D_DATE,C_DV_PLAT) ");

            // C_SEC_MKT_CODE, C_DTA_CODE, C_AUX_SIGN and C_DC_CODE_SETT are fixed blanks here, and
            // C_TD_TYPE is always HGJY_GP.
            buffer.append(" SELECT ' ', SEQU_D_OS_TRADE_SUM.NEXTVAL,D_TRADE,C_DT_TYPE,' ' AS C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,C_MKT_CODE, ");
            buffer.append(" 'HGJY_GP' AS C_TD_TYPE,C_TD_CHAN_CODE,' ' AS C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS, ");
            buffer.append(" ' ' AS C_AUX_SIGN,C_PORT_CODE,C_SH_ACC_CODE,C_SEC_VAR_CODE,D_SETT,' ' AS C_DC_CODE_SETT, ");
            buffer.append(" C_CFG_CODE,D_DATE,C_DV_PLAT FROM (select A.C_DV_PLAT,A.C_DT_TYPE,A.C_SEC_VAR_CODE, ");
            buffer.append(" A.C_DC_CODE,A.C_MKT_CODE,A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,A.C_CFG_CODE,A.D_SETT, ");
            buffer.append(" A.C_DV_TYPE_SUB,A.C_PORT_CODE,A.C_SEC_CODE,A.D_TRADE,A.D_DATE,A.C_TD_CHAN_CODE, ");
            // D_SETT is set from the disposal date, so D_SETT and D_TRADE are the same date;
            // C_DT_TYPE is always HGJY_NHG.
            buffer.append(" A.C_SH_ACC_CODE from (SELECT ' ' AS C_DV_PLAT, ' ' AS C_DC_CODE_SETT, ' ' AS C_DV_ISSUE_MODE, ");
            buffer.append(" ' ' AS C_DV_INVEST_CLS,B.C_CFG_CODE,B.D_TRADE AS D_SETT,'HGJY_GHJY' as C_DV_TYPE_SUB, ");
            buffer.append(" B.C_PORT_CODE,B.C_SEC_CODE,B.C_MKT_CODE,B.D_TRADE,B.D_SETT_FIRST,0 as N_TD_PRICE, ");
            buffer.append(" B.N_TD_MONEY,0 as N_INCOME,B.C_TD_NO,B.N_SETT_MONEY_DUE,B.C_TD_CHAN_CODE,B.C_SH_ACC_CODE, ");
            buffer.append(" B.D_DATE,B.C_DT_TYPE,B.C_SEC_VAR_CODE,B.C_DC_CODE  ");
            // The market comes from the joined account row. YWMS '2' gives HG_RZDX, '1' gives
            // HG_TRY, and '3' derives the code from CSHTXH as in doTradeSum, each with an SH or SZ
            // suffix. Any other mode, or no matched account, gives a blank code.
            buffer.append(" FROM (SELECT C_PORT_CODE,CASE WHEN acc.C_MKT_CODE = 'XSHG' AND TRIM(YWMS) = '2' ");
            buffer.append(" THEN 'HG_RZDX SH' WHEN acc.C_MKT_CODE = 'XSHE' AND TRIM(YWMS) = '2' THEN ");
            buffer.append(" 'HG_RZDX SZ' WHEN acc.C_MKT_CODE = 'XSHG' AND TRIM(YWMS) = '1' THEN ");
            buffer.append(" 'HG_TRY SH' WHEN acc.C_MKT_CODE = 'XSHE' AND TRIM(YWMS) = '1' THEN ");
            buffer.append(" 'HG_TRY SZ' WHEN acc.C_MKT_CODE = 'XSHG' AND TRIM(YWMS) = '3' THEN ");
            buffer.append(" TRIM(a.cshtxh) || ' ' || 'SH' WHEN acc.C_MKT_CODE = 'XSHE' AND TRIM(YWMS) = '3' ");
            buffer.append(" THEN SUBSTR(TRIM(a.cshtxh), 7, LENGTH(TRIM(a.cshtxh))) || ' ' || 'SZ' ELSE ' ' ");
            // wgczrq must be a 'yyyy-MM-dd' string; a value that cannot be parsed makes the insert
            // fail, and the failure is logged and rethrown.
            buffer.append(" END AS C_SEC_CODE, acc.C_MKT_CODE, to_date(a.wgczrq,'yyyy-MM-dd') AS D_TRADE, ");
            buffer.append(" to_number(a.sjdzje) AS N_TD_MONEY, to_number(a.sjdzje) AS N_SETT_MONEY_DUE, ");
            buffer.append(" to_date(a.wgczrq,'yyyy-MM-dd') AS D_SETT_FIRST, nvl(trim(a.cshtxh),' ') AS C_TD_NO, ");
            buffer.append(" a.D_DATE,' ' AS C_DTA_CODE,'HGJY_NHG' AS C_DT_TYPE,'HG_ZYS_GP' AS C_SEC_VAR_CODE, nvl(trim(a.gdzh), ' ') as C_SH_ACC_CODE,");
            buffer.append(" nvl(trim(a.xwh),' ') C_TD_CHAN_CODE, 'CNY' AS C_DC_CODE,a.C_CFG_CODE ");
            buffer.append(" FROM R_D_OD_WGCZSJ a left join  ");
            // Only accounts with N_CHECK_STATE = 1 can match, on the trimmed gdzh. The left join
            // keeps disposal rows with no match, leaving C_MKT_CODE null.
            buffer.append(" (select * from  T_P_AB_SH_ACC where N_CHECK_STATE = 1) acc on acc.c_sh_acc_code = trim(a.gdzh)  ");
            buffer.append(" ) B ");
            // The GROUP BY lists every column A selects, so rows equal in all sixteen collapse
            // into one inserted row. For example, two disposal records for the same account,
            // security and date produce one summary row.
            buffer.append(" ) A GROUP BY A.C_DV_PLAT,A.C_DT_TYPE,A.C_SEC_VAR_CODE,A.C_DC_CODE, ");
            buffer.append(" A.C_MKT_CODE,A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,A.C_CFG_CODE, ");
            buffer.append(" A.D_SETT,A.C_DV_TYPE_SUB,A.C_PORT_CODE,A.C_SEC_CODE,A.D_TRADE, ");
            buffer.append(" A.D_DATE,A.C_TD_CHAN_CODE,A.C_SH_ACC_CODE) ");

            // The whole insert runs as one executeUpdate.
            pstmt = conn.prepareStatement(buffer.toString());
            pstmt.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("股票质押式回购违规处置数据汇总");

            loginBuilder.setBusiItemName("股票质押式回购");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("股票质押式回购违规处置数据汇总执行失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buffer);
            DbFun.closeStatementFinal(pstmt);
        }

        return strReturn;
    }
}
