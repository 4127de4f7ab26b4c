/*
 * Moves one process date's product sales flows from the staging table R_D_OS_TRADE_TA into the
 * sell table T_D_AC_SELL_TA. On the way it derives sale, settle and confirm dates, settlement
 * accounts and counterparty ports from the sales settings, and it removes or adjusts rows written
 * earlier. All methods share the inherited connection, date and cfgCode and the port list in
 * R_D_CLR_PARAM, and cfgCode selects the delete key, the date formula and the side steps. init
 * must run before any insert, because each insert builds its column list through sqlbuilder.
 * deleteData clears the day's fee, sell and share-change rows so an insert can be rerun.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeta;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeta.config.TradeTaEnum;
import com.brabelor.uco.clear.framework.clr.business.tradetafee.config.TradeTaFeeEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品销售清算核心计算方法
 */
public class TradeTa extends BaseClrProcess {
    //产品销售表SQL构建器
    private SqlBuilder sqlbuilder = null;
    //SQL拼接助手
    private SqlAssistant sqlAssist = null;

    /**
     * Must run before any insert method. It binds the SQL builder to the T_D_AC_SELL_TA definition
     * and to this process, and creates the helper whose join fragments the inserts splice in.
     * Without it sqlbuilder and sqlAssist stay null and every buildInsSql, setStatement or
     * leftJoin call fails.
     */
    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(TradeTaEnum.T_D_AC_SELL_TA, this);
        sqlAssist = new SqlAssistant();
    }

    /**
     * 数据删除(参数日,配置)
     */
    public String deleteData() throws Exception {
        // The fee rows go first because deleteFee finds them through an EXISTS on T_D_AC_SELL_TA
        // rows of this config and confirm date. Once delete() has removed those sell rows, the fee
        // rows could no longer be matched and would stay behind. deleteFJFEBD does not depend on
        // the other two and only acts for the two HS share-change configs.
        deleteFee();
        delete();
        deleteFJFEBD();
        return "";
    }


    /**
     * Removes the rows flagged 'Z' for this config in the ports listed in R_D_CLR_PARAM on the
     * process date, so the matching insert starts from an empty slot. The date column must be the
     * one the insert writes as its business date: D_DATE for INFI_XS_HTFJWSS, D_SELL for the two
     * JSRQ configs and D_CONFIRM otherwise. Rows with another C_DATA_IDF, such as the 'S' rows
     * that deleteStockTa handles, stay in place.
     */
    private String delete() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        //恒生资金计算TA数据的特殊处理
        if("INFI_XS_CAPITAL_HS".equals(this.cfgCode) || "INFI_QT_CPXSJYMBDR".equals(this.cfgCode)) {
            // For these two configs the rows are keyed by sale date. deleteforCjTa deletes without
            // the C_DATA_IDF = 'Z' filter, so every row of these configs on that sale date goes,
            // whatever its flag.
            return this.deleteforCjTa();
        }

        try {
            // The table name comes from the enum constant's name(), so renaming that constant
            // changes the SQL target.
            buf.append("DELETE FROM ").append(TradeTaEnum.T_D_AC_SELL_TA.name());
            buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");

            // Exactly one date predicate is appended, so the two binds below stay at positions 1
            // and 2 whichever branch runs: first the config code, then the process date converted
            // by DbFun.sqlDate.
            if ("INFI_XS_HTFJWSS".equals(this.cfgCode)) {
                buf.append(" AND D_DATE = ? ");
            } else if ("INFI_XS_JSRQSUB".equals(this.cfgCode)||"INFI_XS_JSRQRED".equals(this.cfgCode)) {
                buf.append(" AND D_SELL = ? ");
            } else {
                buf.append(" AND D_CONFIRM = ? ");
            }

            // Limits the delete to rows flagged 'Z'. checkStockAndClear later compares the 'Z'
            // sums with the 'S' rows of the same day, and this filter keeps the 'S' side intact
            // for it.
            buf.append(" AND C_DATA_IDF = 'Z' ");
            pst = this.conn.prepareStatement(buf.toString());


            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));

            pst.executeUpdate();
        } catch (Exception ex) {
            // A LogedException has already been written to the detail log, so it is rethrown
            // unchanged. Any other failure is logged once as E005, with the item name built from
            // the bracketed business prefix and the label, and is then wrapped.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("TA销售数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("TA销售数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除TA销售数据失败", ex);
        } finally {
            // Runs on success and on failure. pst is still null when the failure came before
            // prepareStatement, so the close helper receives null in that case.
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        // On success the String-returning methods of this class return null or an empty string;
        // failures reach the caller only as exceptions.
        return null;
    }

    //按销售日期删除TA申赎数据
    private String deleteforCjTa() throws Exception {
        // Same statement shape as delete(), but keyed on D_SELL and without the C_DATA_IDF filter.
        // Every exception, a LogedException included, is logged as E005 here and wrapped again.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            buf.append("DELETE FROM ").append(TradeTaEnum.T_D_AC_SELL_TA.name());
            buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_SELL = ? ");

            pst = this.conn.prepareStatement(buf.toString());


            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));

            pst.executeUpdate();
        } catch (Exception ex) {

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("示例TA申赎数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("示例TA申赎数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除示例TA申赎数据失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Removes fee rows whose C_IDEN_RELA points at a sell row of this config that sits in a port
     * listed in R_D_CLR_PARAM and is confirmed on the process date. It always matches the sell row
     * on D_CONFIRM, whatever date column delete() uses for the config, so it has to run while
     * those sell rows still exist.
     */
    private String deleteFee() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append("DELETE FROM ").append(TradeTaFeeEnum.T_D_AC_SELL_TA_FEE.name());
            // Inside the EXISTS, the bare C_PORT_CODE, C_CFG_CODE and D_CONFIRM resolve to the
            // sell table a1 first. They therefore filter sell rows, and only C_IDEN_RELA ties back
            // to the fee row a.
            buf.append(" a WHERE EXISTS (SELECT '1' FROM ").append(TradeTaEnum.T_D_AC_SELL_TA.name()).append(" a1");
            buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_CONFIRM = ? ");
            buf.append(" AND a.c_iden_rela = a1.C_IDEN)");

            pst = this.conn.prepareStatement(buf.toString());


            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));

            pst.executeUpdate();
        } catch (Exception ex) {
            // Unlike delete(), this catch wraps every exception, a LogedException included, and
            // logs it as E005.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("费用表数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("费用表数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除费用表数据失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Clears the T_D_OD_SHARE_CHG rows for the process confirm date that doProcessForFJFEBD
     * writes. It acts only for INFI_XS_ALLOT_HS (source code TAXS_SG) and INFI_XS_REDEEM_HS
     * (TAXS_SH); any other config returns at once without touching the database.
     */
    private String deleteFJFEBD() throws Exception {
        if ("INFI_XS_ALLOT_HS".equals(this.cfgCode) || "INFI_XS_REDEEM_HS".equals(cfgCode)) {
            // The outer check guarantees that one of the two branches assigns dsCode, so the
            // initial single space is never bound.
            String dsCode = " ";
            if ("INFI_XS_ALLOT_HS".equals(cfgCode)) {
                dsCode = "TAXS_SG";
            } else if ("INFI_XS_REDEEM_HS".equals(cfgCode)) {
                dsCode = "TAXS_SH";
            }
            StringBuffer buf = new StringBuffer();
            PreparedStatement pst = null;
            try {
                buf.append("DELETE FROM T_D_OD_SHARE_CHG ");
                buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND C_DS_CODE = ?");
                buf.append(" AND D_CONFIRM = ? ");
                pst = this.conn.prepareStatement(buf.toString());
                pst.setString(1, dsCode);
                pst.setDate(2, DbFun.sqlDate(this.date));

                pst.executeUpdate();
            } catch (Exception ex) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("分级份额变动信息");
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append(" 分级份额变动信息").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("删除分级份额变动信息失败", ex);
            } finally {
                StringUtil.clearStringBuffer(buf);
                DbFun.closeStatementFinal(pst);
            }
        }
        return null;
    }

    /**
     * For the two HS configs, writes one share-change row per port and class. The row sums the
     * day's eligible subscription (T_D_OD_ALLOT) or redemption (T_D_OD_REDEEM) shares and carries
     * a running balance. The balance is today's sum plus the balance on the latest earlier row for
     * the same port, class and source code. doBaseProcess calls this after its main insert, and
     * deleteFJFEBD clears the same day beforehand.
     */
    private String doProcessForFJFEBD() throws Exception {
        if ("INFI_XS_ALLOT_HS".equals(this.cfgCode) || "INFI_XS_REDEEM_HS".equals(cfgCode)) {
            StringBuffer buf = new StringBuffer();
            PreparedStatement pst = null;
            try {
                if ("INFI_XS_ALLOT_HS".equals(cfgCode)) {
                    buf.append(" INSERT INTO T_D_OD_SHARE_CHG (C_IDEN, C_PORT_CODE, C_PORT_CLS_CODE, N_SELL_AMOUNT, C_DS_CODE, N_SELL_AMOUNT_BALANCE, D_CONFIRM)  ");
                    // Worked example: the latest earlier row holds a balance of 5000, and today
                    // two source rows carry N_CJFE 120000 and 30000. Each is divided by 100, so
                    // N_SELL_AMOUNT is 1200 + 300 = 1500 and the new balance is 6500. With no
                    // earlier row, NVL turns the missing balance into 0 and the balance is 1500.
                    buf.append(" SELECT SEQU_D_AC_SELL_TA.NEXTVAL,A.C_PORT_CODE,A.C_PORT_CLS_CODE,A.N_SELL_AMOUNT,A.C_DS_CODE,NVL(A.N_SELL_AMOUNT,0) + NVL(B.N_SELL_AMOUNT_BALANCE,0) N_SELL_AMOUNT_BALANCE, A.D_CONFIRM FROM ");
                    buf.append("(SELECT A.C_PORT_CODE,");
                    buf.append("        A.C_PORT_CLS_CODE,");
                    buf.append("        SUM(A.N_SELL_AMOUNT) N_SELL_AMOUNT,");
                    buf.append("        'TAXS_SG' C_DS_CODE,");
                    buf.append("        ? D_CONFIRM");
                    buf.append("   FROM (SELECT PA.C_PORT_CODE C_PORT_CODE,");
                    buf.append("        A.C_FUND_CODE C_PORT_CLS_CODE,");
                    buf.append("        A.N_CJFE/100 N_SELL_AMOUNT,");
                    buf.append("        A.D_TRADE_DATE,");
                    buf.append("        D.C_HDAY_CODE,");
                    // The settings key comes from GET_TASETT_IDEN. It is built from the process
                    // date, the mapped port, 'TAXS_SG', the class's C_DC_CODE and class code, a
                    // blank, and the trimmed distributor code, and it later joins V_P_CO_SETT by
                    // C_IDEN.
                    buf.append("        GET_TASETT_IDEN(?, NVL(C.C_PORT_CODE, ' '), 'TAXS_SG', C.C_DC_CODE, C.C_PORT_CLS_CODE, ' ', NVL(TRIM(A.C_VEN_CODE), ' ')) AS C_IDEN_RELA");
                    buf.append("   FROM T_D_OD_ALLOT A");
                    // Fund codes are mapped through the detail of group FJDMHBZH in scene
                    // SCENE_FJHB to a target class. From the class the query reaches its port and
                    // that port's calendar. The PA join keeps only ports whose checked
                    // CO_FJCP_HBZH value is '1'. The WHERE requires PA.C_PORT_CODE to be in
                    // R_D_CLR_PARAM, so rows where PA found nothing are dropped.
                    buf.append("   LEFT JOIN (SELECT E2.C_S_CODE, E2.C_T_CODE FROM T_V_D_GROUP E1, T_V_D_GROUP_DETAIL E2 WHERE E1.C_DV_SCENE = 'SCENE_FJHB' AND E2.C_GROUP_CODE = 'FJDMHBZH' AND E1.N_CHECK_STATE = 1 AND E2.N_CHECK_STATE = 1) B");
                    buf.append("     ON B.C_S_CODE = A.C_FUND_CODE");
                    buf.append("   LEFT JOIN T_P_AA_PORT_CLS C");
                    buf.append("     ON C.C_PORT_CLS_CODE = B.C_T_CODE");
                    buf.append("   LEFT JOIN T_P_AB_PORT D");
                    buf.append("     ON D.C_PORT_CODE = C.C_PORT_CODE");
                    buf.append("   LEFT JOIN (SELECT C_PORT_CODE FROM V_P_AO_PARAMS WHERE C_DSP_CODE = 'CO_FJCP_HBZH' AND C_DV_PARAMS_VALUE = '1' AND N_CHECK_STATE = 1) PA");
                    buf.append("     ON PA.C_PORT_CODE = C.C_PORT_CODE");
                    // Rows with no distributor code, with distributor code 'TA', or with a zero
                    // confirmed amount are skipped.
                    buf.append("  WHERE TRIM(A.C_VEN_CODE) IS NOT NULL AND A.C_VEN_CODE != 'TA' AND A.N_JSJE != 0 AND PA.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) A");
                    buf.append("   LEFT JOIN V_P_CO_SETT SETT ON A.C_IDEN_RELA = SETT.C_IDEN AND SETT.C_PORT_CODE = A.C_PORT_CODE");
                    // A trade counts only when its trade date equals GETDAY_HDAY of the process
                    // date with offset -N_CONFIRM, or -1 when no setting matched. The calendar is
                    // the setting's own, with the port calendar as fallback.
                    buf.append("  WHERE A.D_TRADE_DATE = GETDAY_HDAY(NVL(SETT.C_HDAY_CODE,A.C_HDAY_CODE), ?, -NVL(SETT.N_CONFIRM,1), 'W')");
                    buf.append("  GROUP BY A.C_PORT_CODE, A.C_PORT_CLS_CODE");
                    buf.append(" ) A LEFT JOIN ");
                    buf.append(" (SELECT *");
                    buf.append("   FROM T_D_OD_SHARE_CHG");
                    // The inner query finds, per port, class and source code, the latest D_CONFIRM
                    // strictly before the process date, and the tuple IN then fetches that row.
                    // Because of the strict comparison, a row on the process date itself is never
                    // used as the previous balance.
                    buf.append("  WHERE (C_PORT_CODE, C_PORT_CLS_CODE, D_CONFIRM, C_DS_CODE) IN");
                    buf.append("         (SELECT C_PORT_CODE, C_PORT_CLS_CODE, MAX(D_CONFIRM) D_CONFIRM, C_DS_CODE");
                    buf.append("           FROM T_D_OD_SHARE_CHG CHG");
                    buf.append("          WHERE C_DS_CODE = 'TAXS_SG'");
                    buf.append("            AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_CONFIRM < ?");
                    buf.append("          GROUP BY C_PORT_CODE, C_PORT_CLS_CODE, C_DS_CODE)) B ON A.C_PORT_CODE = B.C_PORT_CODE AND");
                    buf.append("        A.C_PORT_CLS_CODE =B.C_PORT_CLS_CODE ");
                } else if ("INFI_XS_REDEEM_HS".equals(cfgCode)) {
                    buf.append(" INSERT INTO T_D_OD_SHARE_CHG (C_IDEN, C_PORT_CODE, C_PORT_CLS_CODE, N_SELL_AMOUNT, C_DS_CODE, N_SELL_AMOUNT_BALANCE, D_CONFIRM)  ");
                    buf.append(" SELECT SEQU_D_AC_SELL_TA.NEXTVAL,A.C_PORT_CODE,A.C_PORT_CLS_CODE,A.N_SELL_AMOUNT,A.C_DS_CODE,NVL(A.N_SELL_AMOUNT,0) + NVL(B.N_SELL_AMOUNT_BALANCE,0) N_SELL_AMOUNT_BALANCE, A.D_CONFIRM FROM ");
                    buf.append("(SELECT A.C_PORT_CODE,");
                    buf.append("        A.C_PORT_CLS_CODE,");
                    buf.append("        SUM(A.N_SELL_AMOUNT) N_SELL_AMOUNT,");
                    buf.append("        'TAXS_SH' C_DS_CODE,");
                    buf.append("        ? D_CONFIRM");
                    buf.append("   FROM (SELECT PA.C_PORT_CODE C_PORT_CODE,");
                    buf.append("        A.C_FUND_CODE C_PORT_CLS_CODE,");
                    // Redemption variant with the same shape. Shares come from N_QRSHFE/100, the
                    // zero filter uses N_SHQRJE, and the source code is 'TAXS_SH', so subscription
                    // and redemption balances are kept apart.
                    buf.append("        A.N_QRSHFE/100 N_SELL_AMOUNT,");
                    buf.append("        A.D_TRADE_DATE,");
                    buf.append("        D.C_HDAY_CODE,");
                    buf.append("        GET_TASETT_IDEN(?, NVL(C.C_PORT_CODE, ' '), 'TAXS_SH', C.C_DC_CODE, C.C_PORT_CLS_CODE, ' ', NVL(TRIM(A.C_VEN_CODE), ' ')) AS C_IDEN_RELA");
                    buf.append("   FROM T_D_OD_REDEEM A");
                    buf.append("   LEFT JOIN (SELECT E2.C_S_CODE, E2.C_T_CODE FROM T_V_D_GROUP E1, T_V_D_GROUP_DETAIL E2 WHERE E1.C_DV_SCENE = 'SCENE_FJHB' AND E2.C_GROUP_CODE = 'FJDMHBZH' AND E1.N_CHECK_STATE = 1 AND E2.N_CHECK_STATE = 1) B");
                    buf.append("     ON B.C_S_CODE = A.C_FUND_CODE");
                    buf.append("   LEFT JOIN T_P_AA_PORT_CLS C");
                    buf.append("     ON C.C_PORT_CLS_CODE = B.C_T_CODE");
                    buf.append("   LEFT JOIN T_P_AB_PORT D");
                    buf.append("     ON D.C_PORT_CODE = C.C_PORT_CODE");
                    buf.append("   LEFT JOIN (SELECT C_PORT_CODE FROM V_P_AO_PARAMS WHERE C_DSP_CODE = 'CO_FJCP_HBZH' AND C_DV_PARAMS_VALUE = '1' AND N_CHECK_STATE = 1) PA");
                    buf.append("     ON PA.C_PORT_CODE = C.C_PORT_CODE");
                    buf.append("  WHERE TRIM(A.C_VEN_CODE) IS NOT NULL AND A.C_VEN_CODE != 'TA' AND A.N_SHQRJE != 0 AND PA.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) A");
                    buf.append("   LEFT JOIN V_P_CO_SETT SETT ON A.C_IDEN_RELA = SETT.C_IDEN AND SETT.C_PORT_CODE = A.C_PORT_CODE");
                    buf.append("  WHERE A.D_TRADE_DATE = GETDAY_HDAY(NVL(SETT.C_HDAY_CODE,A.C_HDAY_CODE), ?, -NVL(SETT.N_CONFIRM,1), 'W')");
                    buf.append("  GROUP BY A.C_PORT_CODE, A.C_PORT_CLS_CODE");
                    buf.append(" ) A LEFT JOIN ");
                    buf.append(" (SELECT *");
                    buf.append("   FROM T_D_OD_SHARE_CHG");
                    buf.append("  WHERE (C_PORT_CODE, C_PORT_CLS_CODE, D_CONFIRM, C_DS_CODE) IN");
                    buf.append("         (SELECT C_PORT_CODE, C_PORT_CLS_CODE, MAX(D_CONFIRM) D_CONFIRM, C_DS_CODE ");
                    buf.append("           FROM T_D_OD_SHARE_CHG CHG");
                    buf.append("          WHERE C_DS_CODE = 'TAXS_SH'");
                    buf.append("            AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_CONFIRM < ?");
                    buf.append("          GROUP BY C_PORT_CODE, C_PORT_CLS_CODE, C_DS_CODE)) B ON A.C_PORT_CODE = B.C_PORT_CODE AND");
                    buf.append("        A.C_PORT_CLS_CODE =B.C_PORT_CLS_CODE");
                }
                // Four date binds in text order: the D_CONFIRM column value, the first
                // GET_TASETT_IDEN argument, the GETDAY_HDAY base date and the D_CONFIRM cutoff.
                // All four take the process date.
                pst = this.conn.prepareStatement(buf.toString());
                pst.setDate(1, DbFun.sqlDate(this.date));
                pst.setDate(2, DbFun.sqlDate(this.date));
                pst.setDate(3, DbFun.sqlDate(this.date));
                pst.setDate(4, DbFun.sqlDate(this.date));


                // The insert count becomes a success entry in the detail log. doBaseProcess writes
                // its own success entry only after this returns, so a failure here also stops that
                // entry.
                int rowCount = pst.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("插入TA申购或者赎回的分级份额变动信息").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } catch (Exception ex) {
                // A LogedException passes through untouched. Other errors are logged as E006 and
                // wrapped, and doBaseProcess then passes the wrapper on as it is.
                if (ex instanceof LogedException) {
                    throw (LogedException) ex;
                }
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("插入TA申购或者赎回的分级份额变动信息");
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("插入TA申购或者赎回的分级份额变动信息").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("插入TA申购或者赎回的分级份额变动信息失败", ex);
            } finally {
                StringUtil.clearStringBuffer(buf);
                DbFun.closeStatementFinal(pst);
            }
        }
        return null;
    }

    /**
     * 核心计算方法
     * 把当日的内容写入到销售表
     */
    public String doBaseProcess() throws Exception {
        // Dispatches by cfgCode. INFI_XS_CAPITAL_HS and CJ_TA_FAN use their own inserts and return
        // at once, so for them neither the generic query below nor the share-change step runs.
        if("INFI_XS_CAPITAL_HS".equals(this.cfgCode)) {
            return this.doBaseProcessforHs();
        }

        if("CJ_TA_FAN".equals(this.cfgCode)) {
            return this.doBaseProcessforCjTa();
        }

        //先删除当日恒生TA基金处理的待确认数据
        if(cfgCode.equals("INFI_XS_SUB_HS")) {
            // For INFI_XS_SUB_HS, the pending TAXS_JJCL rows for the sale date are cleared first
            // and then the generic insert still runs. The helper's return value is ignored.
            this.doBaseProcessforHsTa();
        }

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {

            // The INSERT head and the outer select list come from sqlbuilder, with no replacement
            // map. The nested query below must supply its columns under the sell table's field
            // names for that list to resolve.
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(null, ""));
            buf.append(" FROM (");
            // DISTINCT collapses repeated output rows that the left joins produce for one staging
            // row, but only when all selected values agree.
            buf.append(" SELECT DISTINCT A.ID_D_OS_TRADE_TA,");
            buf.append(" A.C_PORT_CODE,");
            buf.append(" A.C_PORT_CLS_CODE,");
            buf.append(" A.C_SELL_NET_CODE,");
            buf.append(" A.C_DS_CODE,");
            buf.append(" A.C_DC_CODE,");
            buf.append(" A.D_DATE,");
            buf.append(" A.N_SELL_AMOUNT,");
            buf.append(" A.N_SELL_MONEY,");
            buf.append(" A.N_SETT_MONEY,");
            buf.append(" A.N_INCOME,");
            buf.append(" A.C_CFG_CODE,");
            // Missing account and counterparty codes become a single space, so these two columns
            // are not null in rows from this query.
            buf.append(" NVL(C_CA_CODE_SETT, ' ') AS C_CA_CODE_SETT,");
            buf.append(" NVL(C_PORT_CODE_OS, ' ') AS C_PORT_CODE_OS,");
            //根据配置不同,实际业务日期和确认日期可能有不同
            if (this.cfgCode.equals("INFI_XS_TA2FAT_OZ") || this.cfgCode.equals("INFI_XS_TA2FAN_OZ")) {
                buf.append(" case when A.N_SETT is null then GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, 1, 'W') ");
                buf.append(" else NVL(GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, A.N_SETT, 'W'),");
                buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, 1, 'W')) end as D_SETT,");
                buf.append(" case when A.N_CONFIRM is null then A.D_DATE else NVL(GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, A.N_CONFIRM, 'W'),");
                buf.append(" A.D_DATE) end as D_CONFIRM, A.D_SELL ");
            } else if (this.cfgCode.equals("INFI_XS_TYYJBC")){
                buf.append(" case when A.N_CONFIRM is null then GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, -1, 'W') ");
                buf.append(" else NVL(GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, -A.N_CONFIRM, 'W'),");
                buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, -1, 'W')) end as  D_SELL,");
                buf.append(" A.D_SELL as D_CONFIRM,");
                buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, A.N_SETT-A.N_CONFIRM, 'W') as D_SETT ");
            } else if (this.cfgCode.equals("INFI_XS_HTFJWSS")){
                buf.append(" CASE  WHEN A.N_SETT IS NULL AND A.C_DS_CODE LIKE '%SG%' THEN GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, 3, 'W')");
                buf.append(" WHEN A.N_SETT IS NULL AND A.C_DS_CODE LIKE '%SH%' THEN GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, 5, 'W')");
                buf.append(" ELSE NVL(GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, A.N_SETT, 'W'),");
                buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, (CASE");
                buf.append("  WHEN A.C_DS_CODE LIKE '%SG%' THEN 3 WHEN A.C_DS_CODE LIKE '%SH%' THEN 5");
                buf.append(" END), 'W'))");
                buf.append(" END AS D_SETT,GETDAY_HDAY(A.C_HDAY_CODE, A.D_DATE, -1, 'W') AS D_SELL , A.D_DATE AS D_CONFIRM");
            } else {
                // General configs. When MAYBEDATE passes IS_DATE, it is parsed as the settle date.
                // Otherwise, if N_APPTOWORK_DAY is 1 and D_SELL is listed in T_P_BI_HDAY_SUB for
                // the trade calendar, the date is first moved by 1 on the settle calendar and then
                // by B_N_SETT on the trade calendar. Failing both, N_SETT is applied on the settle
                // calendar, and offset 1 is the fallback when that yields null.
                buf.append(" CASE WHEN IS_DATE(MAYBEDATE) = 1 THEN to_date(MAYBEDATE,'yyyy-MM-dd') ");//兼容两种数据，一种是以时间为路径的，一种是以确认日期为路径的
                buf.append(" WHEN IS_DATE(MAYBEDATE) = 0 AND N_APPTOWORK_DAY = 1  AND EXISTS (SELECT 1 FROM T_P_BI_HDAY_SUB WHERE D_HDAY = A.D_SELL AND C_HDAY_CODE =A.C_HDAY_CODE AND N_CHECK_STATE=1) ");
                buf.append(" THEN GETDAY_HDAY(A.C_HDAY_CODE, GETDAY_HDAY(A.C_HDAY_CODE_SETT, A.D_SELL, 1, 'W'), B_N_SETT, 'W')");
                buf.append(" ELSE NVL(GETDAY_HDAY(A.C_HDAY_CODE_SETT, A.D_SELL, A.N_SETT, 'W'),  ");
                buf.append(" GETDAY_HDAY(A.C_HDAY_CODE_SETT, A.D_SELL, 1, 'W')) END AS D_SETT, ");
                // D_CONFIRM uses the same path date when one is present. Otherwise it takes offset
                // N_CONFIRM (1 by default from the inner select) on the trade calendar, falling
                // back to offset 1.
                buf.append(" CASE WHEN IS_DATE(MAYBEDATE) = 1 THEN TO_DATE(MAYBEDATE,'yyyy-MM-dd') ");//兼容两种数据，一种是以时间为路径的，一种是以确认日期为路径的
                buf.append(" WHEN IS_DATE(MAYBEDATE) = 0 THEN NVL(GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, A.N_CONFIRM, 'W'), ");
                buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, 1, 'W')) END AS D_CONFIRM , A.D_SELL");
            }

            buf.append(" FROM (SELECT ");
            buf.append(" A.ID_D_OS_TRADE_TA, ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_PORT_CLS_CODE, ");
            buf.append(" A.C_SELL_NET_CODE, ");
            buf.append(" A.C_DS_CODE, ");
            buf.append(" A.C_DC_CODE, ");
            buf.append(" A.D_SELL, ");
            buf.append(" A.D_DATE, ");
            buf.append(" NVL(N_SELL_AMOUNT,0) AS N_SELL_AMOUNT, ");
            buf.append("  NVL(N_SELL_MONEY,0) AS N_SELL_MONEY, ");
            buf.append("  NVL(N_SETT_MONEY,0) AS N_SETT_MONEY, ");
            buf.append("  A.N_INCOME, ");
            buf.append("  A.C_CFG_CODE, ");
            // Account priority: the sales setting's account, then the port's chosen savings
            // account C, then the non-savings account D. Both calendars default to 'CN' when no
            // setting matched.
            buf.append("  NVL(NVL(B.C_CA_CODE_SETT, C.C_CA_CODE),D.C_CA_CODE) AS C_CA_CODE_SETT, ");
            buf.append("  NVL(B.C_PORT_CODE_OS, ' ') AS C_PORT_CODE_OS,  ");
            buf.append("  NVL(B.C_HDAY_CODE, 'CN') AS C_HDAY_CODE,  ");
            buf.append("  NVL(B.C_HDAY_CODE_SETT, 'CN') AS C_HDAY_CODE_SETT,  ");
            // These branches must agree with the outer date formulas. The OZ configs need raw
            // counts for their IS NULL tests, HTFJWSS needs N_SETT null but N_CONFIRM 1, and every
            // other config gets 1 for both.
            if (this.cfgCode.equals("INFI_XS_TA2FAT_OZ") || this.cfgCode.equals("INFI_XS_TA2FAN_OZ")){
                buf.append("  B.N_SETT AS N_SETT,  ");
                buf.append("  B.N_CONFIRM AS N_CONFIRM,  ");
            }else if (this.cfgCode.equals("INFI_XS_HTFJWSS")){
                buf.append("  NVL(B.N_SETT, null) AS N_SETT,  ");
                buf.append("  NVL(B.N_CONFIRM, 1) AS N_CONFIRM,  ");
            }else{
                buf.append("  NVL(B.N_SETT, 1) AS N_SETT,  ");
                buf.append("  NVL(B.N_CONFIRM, 1) AS N_CONFIRM,  ");
            }


            buf.append("  B.N_APPTOWORK_DAY AS N_APPTOWORK_DAY,  ");
            // A second copy of the settle count, defaulting to 0 instead of 1. Only the
            // N_APPTOWORK_DAY branch uses it, so an unset count adds no days after the first move
            // by 1.
            buf.append("  NVL(B.N_SETT, 0)  AS B_N_SETT,  ");//兼容两种数据，一种是以时间为路径的，一种是以确认日期为路径的
            // Takes the 8 characters after the last underscore of C_PATH. REPLACE and
            // REGEXP_REPLACE leave one '@' per underscore, LENGTH counts them, and INSTR finds
            // that occurrence. For 'ab_cd_12345678x' there are 2 underscores and the second is at
            // position 6, so SUBSTR starts at 7 and returns '12345678'.
            buf.append(" SUBSTR(C_PATH,INSTR(C_PATH,'_',1,LENGTH(REGEXP_REPLACE(REPLACE(C_PATH, '_', '@'), '[^@]+', '')))+1,8) MAYBEDATE ");
            buf.append("  from R_D_OS_TRADE_TA A ");
            buf.append(" LEFT JOIN V_P_CO_SETT B on B.C_IDEN =A.C_IDEN_RELA and B.C_PORT_CODE = A.C_PORT_CODE ");
            //左连接基本户分开子查询取rn1栏位=1的C_CA_CODE：
            buf.append(" LEFT JOIN (SELECT * FROM ( ");
            // row_number over each port's partition, ordered by the partition key itself, keeps
            // one savings account per listed port, with no defined preference when there are
            // several.
            buf.append(" SELECT row_number() over(partition by A.C_PORT_CODE order by A.C_PORT_CODE) rn1 ,a.* ");
            buf.append(" FROM T_P_BI_CASH_ACC a WHERE a.C_DV_ACC_TYPE = 'ACC_SAV' ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) WHERE rn1 = 1) C ");
            buf.append(" ON C.C_PORT_CODE = A.C_PORT_CODE ");

            //左连接入账账户信息 非基本户取该组合下非基本户的ca账户代码点号优先
            buf.append(" left join (select * from (select * from T_P_BI_CASH_ACC q where q.c_dv_acc_type not in ('ACC_SAV') and c_port_code IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) order by c_ca_code) where rownum < 2 ) D ");
            // The D subquery sorts the non-savings accounts of all ports listed in R_D_CLR_PARAM
            // by C_CA_CODE and keeps only the first row. D therefore joins only for the port
            // owning that lowest code, and other ports get null from it.
            buf.append(" on D.C_PORT_CODE = A.C_PORT_CODE ");

            buf.append("  WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only staging rows tagged with the current config are read. This placeholder is the
            // last one in the text, so it is bound after the builder's own parameters.
            buf.append("  AND A.C_CFG_CODE = ? ");
            //排除金额全为0的流水
            buf.append("  AND (A.N_SELL_AMOUNT != 0 OR A.N_SETT_MONEY != 0 OR A.N_SELL_MONEY != 0)) A)  ");

            pst = this.conn.prepareStatement(buf.toString());


            // setStatement binds the placeholders the builder put ahead of the query and returns
            // the next free index. The config code has to follow because its ? comes last.
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, this.cfgCode);

            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("产品销售数据", rowCount);
            // The share-change step runs only after the sell insert succeeds and inside the same
            // try, so its failure marks the whole step as failed. For configs other than the two
            // HS ones it returns without doing any work.
            this.doProcessForFJFEBD();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("产品销售数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产品销售数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("产品销售数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("插入产品销售数据失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }



    /**
     * 删除当日恒生TA基金处理(TAXS_JJCL)的待确认数据
     */
    private String doBaseProcessforHsTa() throws Exception {
        // Targets rows for the process sale date with source code TAXS_JJCL and the same constant
        // confirm-date literal that doBaseProcessforHs writes. Class and net codes must appear
        // among today's staging rows, with null mapped to a single space. When staging is empty,
        // the UNION ALL branch supplies just ' ', so only rows whose class and net codes are a
        // single space are removed.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(" DELETE FROM T_D_AC_SELL_TA ");
            buf.append(" where C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND D_CONFIRM = DATE '9998-12-31' ");
            buf.append(" AND D_SELL = ? ");
            buf.append(" and C_DS_CODE = 'TAXS_JJCL' ");
            buf.append(" and C_PORT_CLS_CODE in ");
            buf.append(" (select nvl(C_PORT_CLS_CODE, ' ') from R_D_OS_TRADE_TA union all select ' ' from dual where not exists (select 1 from R_D_OS_TRADE_TA)) ");
            buf.append(" and C_SELL_NET_CODE in ");
            buf.append(" (select nvl(C_SELL_NET_CODE, ' ') from R_D_OS_TRADE_TA union all select ' ' from dual where not exists (select 1 from R_D_OS_TRADE_TA)) ");

            pst = this.conn.prepareStatement(buf.toString());


            pst.setDate(1, DbFun.sqlDate(this.date));


            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("恒生TA基本交易业务更新");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("恒生TA基本交易业务更新").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("恒生TA基本交易业务更新失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }



    /**
     * 按CJ_TA_FAN配置把当日TA流水写入销售表
     */
    private String doBaseProcessforCjTa() throws Exception {
        // CJ_TA_FAN insert. Confirm and settle dates are offset from D_SELL by the setting's
        // N_CONFIRM and N_SETT (each 1 by default) on the setting calendar, or on 'CN' when there
        // is none. The setting comes from T_P_CO_SETT restricted to checked rows, not from the
        // V_P_CO_SETT view the generic path uses. Every failure is logged as E006 and wrapped.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {

            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(null, ""));
            buf.append(" FROM (");
            buf.append(" SELECT DISTINCT A.ID_D_OS_TRADE_TA,");
            buf.append(" A.C_PORT_CODE,");
            buf.append(" A.C_PORT_CLS_CODE,");
            buf.append(" A.C_SELL_NET_CODE,");
            buf.append(" A.C_DS_CODE,");
            buf.append(" A.C_DC_CODE,");
            buf.append(" A.D_SELL,");
            buf.append(" A.D_DATE,");
            buf.append(" A.D_CONFIRM, ");
            buf.append(" A.N_SELL_AMOUNT,");
            buf.append(" A.N_SELL_MONEY,");
            buf.append(" A.N_SETT_MONEY,");
            buf.append(" A.D_SETT,");
            buf.append(" A.C_CA_CODE_SETT,");
            buf.append(" A.C_PORT_CODE_OS,");
            buf.append(" A.N_INCOME,");
            buf.append(" A.C_CFG_CODE");
            buf.append(" FROM (SELECT ");
            buf.append(" TA.ID_D_OS_TRADE_TA, ");
            buf.append(" TA.C_PORT_CODE, ");
            buf.append(" TA.C_PORT_CLS_CODE, ");
            buf.append(" TA.C_SELL_NET_CODE, ");
            buf.append(" TA.C_DS_CODE, ");
            buf.append(" TA.C_DC_CODE, ");
            buf.append(" TA.D_SELL, ");
            buf.append(" TA.D_DATE, ");
            buf.append(" getday_hday(nvl(sett.c_hday_code, 'CN'), TA.D_SELL, NVL(SETT.N_CONFIRM, 1),'W') as D_CONFIRM, ");
            buf.append(" TA.N_SELL_AMOUNT, ");
            buf.append(" TA.N_SELL_MONEY, ");
            buf.append(" TA.N_SETT_MONEY, ");
            buf.append(" getday_hday(nvl(sett.c_hday_code, 'CN'), TA.D_SELL, NVL(SETT.N_SETT, 1),'W') as D_SETT, ");
            buf.append(" NVL(sett.c_Ca_Code_Sett, ' ') as C_CA_CODE_SETT, ");
            buf.append("  '' as C_PORT_CODE_OS, ");
            buf.append("  TA.N_INCOME, ");
            buf.append("  TA.C_CFG_CODE ");
            buf.append("  from R_D_OS_TRADE_TA TA ");
            buf.append(" LEFT JOIN T_P_CO_SETT sett on TA.C_PORT_CODE = sett.c_port_code  and sett.n_check_state = 1  and TA.c_Iden_Rela = sett.c_iden ");
            buf.append("  WHERE TA.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // A source code of a single space excludes the row, and a null source code fails the
            // <> comparison as well, so both kinds of row are skipped.
            buf.append("  AND TA.C_CFG_CODE = ?  AND TA.C_DS_CODE<>' ' ");
            //排除金额全为0的流水
            buf.append("  AND (TA.N_SELL_AMOUNT != 0 OR TA.N_SETT_MONEY != 0 OR TA.N_SELL_MONEY != 0)) A)  ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);


            pst.setString(index++, this.cfgCode);

            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("产品销售数据", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("示例TA_产品销售数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("示例TA_产品销售数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("示例TA_产品销售数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("插示例TA_产品销售数据失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }


    /**
     * 恒生核心计算方法
     * 把当日的内容写入到销售表
     */
    public String doBaseProcessforHs() throws Exception {
        // Both dates are fixed here: D_SETT is the staged D_SELL and D_CONFIRM is a constant date
        // literal, with no settle or confirm offsets applied. deleteforCjTa removes these rows by
        // D_SELL, and doBaseProcessforHsTa matches the constant directly.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {

            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(null, ""));
            buf.append(" FROM (");
            buf.append(" SELECT DISTINCT A.ID_D_OS_TRADE_TA,");
            buf.append(" A.C_PORT_CODE,");
            buf.append(" A.C_PORT_CLS_CODE,");
            buf.append(" A.C_SELL_NET_CODE,");
            buf.append(" A.C_DS_CODE,");
            buf.append(" A.C_DC_CODE,");
            buf.append(" A.D_SELL,");
            buf.append(" A.D_DATE,");
            buf.append(" A.N_SELL_AMOUNT,");
            buf.append(" A.N_SELL_MONEY,");
            buf.append(" A.N_SETT_MONEY,");
            buf.append(" A.N_INCOME,");
            buf.append(" A.C_CFG_CODE,");
            buf.append(" NVL(C_CA_CODE_SETT, ' ') AS C_CA_CODE_SETT,");
            buf.append(" NVL(C_PORT_CODE_OS, ' ') AS C_PORT_CODE_OS,");
            buf.append(" A.D_SELL AS D_SETT, ");
            buf.append(" date'9998-12-31' AS D_CONFIRM ");//恒生资金,恒生TA暂时取9998-12-31
            buf.append(" FROM (SELECT ");
            buf.append(" A.ID_D_OS_TRADE_TA, ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_PORT_CLS_CODE, ");
            buf.append(" A.C_SELL_NET_CODE, ");
            buf.append(" A.C_DS_CODE, ");
            buf.append(" A.C_DC_CODE, ");
            buf.append(" A.D_SELL, ");
            buf.append(" A.D_DATE, ");
            buf.append(" NVL(N_SELL_AMOUNT,0) AS N_SELL_AMOUNT, ");
            buf.append("  NVL(N_SELL_MONEY,0) AS N_SELL_MONEY, ");
            buf.append("  NVL(N_SETT_MONEY,0) AS N_SETT_MONEY, ");
            buf.append("  A.N_INCOME, ");
            buf.append("  A.C_CFG_CODE, ");
            buf.append("  NVL(NVL(B.C_CA_CODE_SETT, C.C_CA_CODE),D.C_CA_CODE) AS C_CA_CODE_SETT,");
            buf.append("  NVL(B.C_PORT_CODE_OS, ' ') AS C_PORT_CODE_OS,  ");
            buf.append("  NVL(B.C_HDAY_CODE, 'CN') AS C_HDAY_CODE,  ");
            buf.append("  NVL(B.N_SETT, 0) AS N_SETT,  ");
            buf.append("  NVL(B.N_CONFIRM, 0) AS N_CONFIRM  ");
            buf.append("  from R_D_OS_TRADE_TA A ");
            buf.append(" LEFT JOIN V_P_CO_SETT B on B.C_IDEN =A.C_IDEN_RELA and B.C_PORT_CODE = A.C_PORT_CODE ");
            buf.append(" left join T_P_BI_CASH_ACC C on C.C_PORT_CODE = A.C_PORT_CODE and C.c_dv_acc_type = 'ACC_SAV' ");
            //左连接入账账户信息 非基本户取该组合下非基本户的ca账户代码点号优先
            buf.append(" left join (select * from (select * from T_P_BI_CASH_ACC q where q.c_dv_acc_type not in ('ACC_SAV') and c_port_code IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) order by c_ca_code) where rownum < 2 ) D ");
            buf.append(" on D.C_PORT_CODE = A.C_PORT_CODE ");
            buf.append("  WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append("  AND A.C_CFG_CODE = ? ");
            //排除金额全为0的流水
            buf.append("  AND (A.N_SELL_AMOUNT != 0 OR A.N_SETT_MONEY != 0 OR A.N_SELL_MONEY != 0)) A)  ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);

            pst.setString(index++, this.cfgCode);

            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("产品销售数据", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("恒生TA_产品销售数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("恒生TA_产品销售数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("恒生TA_产品销售数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("插入恒生TA_产品销售数据失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }


    /**
     * Generic insert for the JZ-family configs, covering every source code except TAXS_FH, which
     * doJZFHBaseProcess handles. For INFI_XS_TA2FAN_JZ, updateJZTASgProcess first adds today's
     * subscription money into matching INFI_JY_JJEXTRACT rows, and the insert then skips those
     * subscriptions. doGroupingFundProcess does the mirror for INFI_JY_JJEXTRACT, so whichever
     * config runs second merges into the existing row rather than adding another.
     */
    public String doJZBaseProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {

            if("INFI_XS_TA2FAN_JZ".equals(this.cfgCode))
            {
                updateJZTASgProcess();
            }

            // setFieldToMaps fills the map using an empty prefix, and that same map is handed to
            // buildFieldAsSql for the outer select list.
            HashMap<String, String> hmReplace = new HashMap<String, String>();
            this.sqlbuilder.setFieldToMaps(hmReplace, "");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (");
            buf.append(" SELECT DISTINCT A.ID_D_OS_TRADE_TA,");
            buf.append(" A.C_PORT_CODE,");
            buf.append(" A.C_PORT_CLS_CODE,");
            buf.append(" A.C_SELL_NET_CODE,");
            buf.append(" A.C_DS_CODE,");
            buf.append(" A.C_DC_CODE,");
            buf.append(" A.D_SELL,");
            buf.append(" A.D_DATE,");
            buf.append(" A.N_SELL_AMOUNT,");
            buf.append(" A.N_SELL_MONEY,");
            buf.append(" A.N_SETT_MONEY,");
            buf.append(" A.N_INCOME,");
            buf.append(" A.C_CFG_CODE,");
            buf.append(" NVL(C_CA_CODE_SETT, ' ') AS C_CA_CODE_SETT,");
            buf.append(" NVL(C_PORT_CODE_OS, ' ') AS C_PORT_CODE_OS,");
            // Three date rules. TAFAZ_JZ, HSCWJY and TA2FAT_ZS offset D_SELL by N_SETT and
            // N_CONFIRM, and TA2FAN_JZ_CS offsets both dates by N_CONFIRM. Every other config
            // offsets the settle date by N_SETT, falling back to D_SELL, and takes D_CONFIRM from
            // a placeholder bound to the process date.
            if ("INFI_XS_TAFAZ_JZ".equals(this.cfgCode)|| "INFI_JY_HSCWJY".equals(this.cfgCode) || "INFI_XS_TA2FAT_ZS".equals(this.cfgCode)) {
                buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL,A.N_SETT,'W') as D_SETT, ");
                buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL,A.N_CONFIRM,'W') as D_CONFIRM ");
            }else if ("INFI_XS_TA2FAN_JZ_CS".equals(this.cfgCode)){
                buf.append(" CASE WHEN A.C_DS_CODE = 'TAXS_FH' AND A.N_SETT_MONEY = 0 THEN DATE'9998-12-31' ELSE ");
                buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL,A.N_CONFIRM,'W') END as D_SETT, ");
                buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL,A.N_CONFIRM,'W') as D_CONFIRM ");
            }else {
                buf.append(" NVL(GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, A.N_SETT, 'W'),");
                buf.append(" A.D_SELL) as D_SETT,");
                buf.append(" ? as D_CONFIRM ");
            }
            buf.append(" FROM (SELECT ");
            buf.append(" A.ID_D_OS_TRADE_TA, ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_PORT_CLS_CODE, ");
            buf.append(" A.C_SELL_NET_CODE, ");
            buf.append(" A.C_DS_CODE, ");
            buf.append(" A.C_DC_CODE, ");
            buf.append(" A.D_SELL, ");
            buf.append(" A.D_DATE, ");
            buf.append(" NVL(N_SELL_AMOUNT,0) AS N_SELL_AMOUNT, ");
            buf.append("  NVL(N_SELL_MONEY,0) AS N_SELL_MONEY, ");
            buf.append("  NVL(N_SETT_MONEY,0) AS N_SETT_MONEY, ");
            buf.append("  A.N_INCOME, ");
            buf.append("  A.C_CFG_CODE, ");
            // Each setting field falls back from B to B1, the two aliases that leftJoinCoSettSql
            // adds for alias A, and N_SETT then defaults to 1.
            buf.append("  NVL(B.C_CA_CODE_SETT, B1.C_CA_CODE_SETT) AS C_CA_CODE_SETT, ");
            buf.append("  NVL(B.C_PORT_CODE_OS, B1.C_PORT_CODE_OS) AS C_PORT_CODE_OS,  ");
            buf.append("  NVL(B.C_HDAY_CODE, B1.C_HDAY_CODE) AS C_HDAY_CODE,  ");
            //结算日期 确认天数 配置优先于证券表

            buf.append("  NVL(NVL(B.N_SETT, B1.N_SETT),1) AS N_SETT,  ");

            // N_CONFIRM defaults to 1 only for the four configs whose D_CONFIRM is computed from
            // it. The other configs take D_CONFIRM from the bound date and do not use the count.
            if ("INFI_XS_TAFAZ_JZ".equals(this.cfgCode)|| "INFI_XS_TA2FAN_JZ_CS".equals(this.cfgCode) || "INFI_JY_HSCWJY".equals(this.cfgCode) || "INFI_XS_TA2FAT_ZS".equals(this.cfgCode)) {
                buf.append("  NVL(NVL(B.N_CONFIRM, B1.N_CONFIRM),1) AS N_CONFIRM  ");
            }else{
                buf.append("  NVL(B.N_CONFIRM, B1.N_CONFIRM) AS N_CONFIRM  ");
            }
            buf.append("  from R_D_OS_TRADE_TA A ");
            //左连接销售清算设置
            buf.append(this.sqlAssist.leftJoinCoSettSql("A"));
            buf.append("  WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append("  AND A.C_CFG_CODE = ? ");
            buf.append("  AND A.C_DS_CODE !='TAXS_FH' ");
            //排除金额全为0的流水
            buf.append("  AND (A.N_SELL_AMOUNT != 0 OR A.N_SETT_MONEY != 0 OR A.N_SELL_MONEY != 0)   ");

            //申购时排除已由基金抽取(INFI_JY_JJEXTRACT)生成的同类数据
            if("INFI_XS_TA2FAN_JZ".equals(this.cfgCode))
            {
                // Skips a subscription when an INFI_JY_JJEXTRACT row already exists with the same
                // port, class, net and source code and a D_CONFIRM equal to the staged D_DATE.
                // That row received this flow's money in updateJZTASgProcess just before.
                buf.append(" AND not exists (select '1' from T_D_AC_SELL_TA t1 where ");
                buf.append(" T1.c_port_code = A.c_port_code and T1.D_CONFIRM = A.d_date and T1.C_SELL_NET_CODE = A.C_SELL_NET_CODE and a.C_PORT_CLS_CODE = T1.C_PORT_CLS_CODE AND ");
                buf.append(" T1.C_DS_CODE = A.C_DS_CODE and t1.c_cfg_code = 'INFI_JY_JJEXTRACT' and A.c_ds_code = 'TAXS_SG') ");
            }

            buf.append("  ) A)");

            pst = this.conn.prepareStatement(buf.toString());
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);
            // The date bind mirrors the SQL. The '? as D_CONFIRM' placeholder exists only in the
            // else branch, which these four configs never reach, and it comes before the
            // config-code placeholder in the text.
            if (! "INFI_XS_TAFAZ_JZ".equals(this.cfgCode) && ! "INFI_XS_TA2FAN_JZ_CS".equals(this.cfgCode) && ! "INFI_JY_HSCWJY".equals(this.cfgCode) && ! "INFI_XS_TA2FAT_ZS".equals(this.cfgCode)) {
                pst.setDate(index++, DbFun.sqlDate(this.date));
            }

            pst.setString(index++, this.cfgCode);

            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("产品销售数据", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("产品销售数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产品销售数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("产品销售数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产品销售数据执行失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }


    /**
     * Inserts only TAXS_FH rows. For INFI_XS_TA2FAN_JZ, ports are grouped by the CO_CPXS_FHLY_ZSZQ
     * port parameter read for the process date. Each map entry except key TA2FAS runs the insert
     * limited to the ports in its value, followed by the net-off merge, and an empty map writes
     * nothing. Every other config makes one pass over all ports listed in R_D_CLR_PARAM.
     */
    public String doJZFHBaseProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            if("INFI_XS_TA2FAN_JZ".equals(this.cfgCode)) {
                HashMap<String, String> hmReadMode = null;
                IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
                IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
                hmReadMode = aoParaService.getPortParams("CO_CPXS_FHLY_ZSZQ",this.getPortCodes(), this.date);
                for (Map.Entry<String, String> kv : hmReadMode.entrySet())
                {
                    if ("TA2FAS".equals(kv.getKey())) {
                        continue;
                    }
                    executeJZBaseProcess(buf, pst, kv);
                }
            }
            else {
                executeJZBaseProcess(buf, pst, null);
            }
        }catch (Exception ex) {
            // The error is rethrown as it is, and no detail-log entry is written here.
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }


    /**
     * Builds and runs one FH insert. kv null means one pass over all ports listed in
     * R_D_CLR_PARAM; otherwise getPortArray turns kv's value into an array bound to TABLE(?). The
     * buffer is emptied first so each pass builds fresh SQL, and the statements prepared here are
     * closed inside this method.
     */
    private void executeJZBaseProcess(StringBuffer buf, PreparedStatement pst,Map.Entry<String, String> kv) throws Exception
    {
        //每次调用重新拼接SQL
        buf.setLength(0);

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        this.sqlbuilder.setFieldToMaps(hmReplace, "");
        buf.append(this.sqlbuilder.buildInsSql());
        buf.append(" SELECT ");
        buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
        buf.append(" FROM (");
        buf.append(" SELECT DISTINCT A.ID_D_OS_TRADE_TA,");
        buf.append(" A.C_PORT_CODE,");
        buf.append(" A.C_PORT_CLS_CODE,");
        buf.append(" A.C_SELL_NET_CODE,");
        buf.append(" A.C_DS_CODE,");
        buf.append(" A.C_DC_CODE,");
        buf.append(" A.D_SELL,");
        buf.append(" A.D_DATE,");
        buf.append(" A.N_SELL_AMOUNT,");
        buf.append(" A.N_SELL_MONEY,");
        buf.append(" A.N_SETT_MONEY,");
        buf.append(" A.N_INCOME,");
        buf.append(" A.C_CFG_CODE,");
        buf.append(" NVL(C_CA_CODE_SETT, ' ') AS C_CA_CODE_SETT,");
        buf.append(" NVL(C_PORT_CODE_OS, ' ') AS C_PORT_CODE_OS,");

        // Only TAFAZ_JZ and TA2FAT_ZS compute both dates from the counts. The others take the
        // process date as D_CONFIRM through a placeholder, which is why the date bind below is
        // skipped for exactly these two configs.
        if ("INFI_XS_TAFAZ_JZ".equals(this.cfgCode)|| "INFI_XS_TA2FAT_ZS".equals(this.cfgCode) ) {
            buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL,A.N_SETT,'W') as D_SETT, ");
            buf.append(" GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL,A.N_CONFIRM,'W') as D_CONFIRM ");

        }else {
            buf.append(" NVL(GETDAY_HDAY(A.C_HDAY_CODE, A.D_SELL, A.N_SETT, 'W'),");
            buf.append(" A.D_SELL) as D_SETT,");
            buf.append(" ? as D_CONFIRM ");
        }

        buf.append(" FROM (SELECT ");
        buf.append(" A.ID_D_OS_TRADE_TA, ");
        buf.append(" A.C_PORT_CODE, ");
        buf.append(" A.C_PORT_CLS_CODE, ");
        buf.append(" A.C_SELL_NET_CODE, ");
        buf.append(" A.C_DS_CODE, ");
        buf.append(" A.C_DC_CODE, ");
        buf.append(" A.D_SELL, ");
        buf.append(" A.D_DATE, ");
        buf.append(" NVL(N_SELL_AMOUNT,0) AS N_SELL_AMOUNT, ");
        buf.append("  NVL(N_SELL_MONEY,0) AS N_SELL_MONEY, ");
        buf.append("  NVL(N_SETT_MONEY,0) AS N_SETT_MONEY, ");
        buf.append("  A.N_INCOME, ");
        buf.append("  A.C_CFG_CODE, ");
        buf.append("  NVL(B.C_CA_CODE_SETT, B1.C_CA_CODE_SETT) AS C_CA_CODE_SETT, ");
        buf.append("  NVL(B.C_PORT_CODE_OS, B1.C_PORT_CODE_OS) AS C_PORT_CODE_OS,  ");
        buf.append("  NVL(B.C_HDAY_CODE, B1.C_HDAY_CODE) AS C_HDAY_CODE,  ");
        //结算日期 确认天数 配置优先于证券表

        buf.append("  NVL(NVL(B.N_SETT, B1.N_SETT),1) AS N_SETT,  ");

        if ("INFI_XS_TAFAZ_JZ".equals(this.cfgCode)|| "INFI_XS_TA2FAT_ZS".equals(this.cfgCode)) {
            buf.append("  NVL(NVL(B.N_CONFIRM, B1.N_CONFIRM),1) AS N_CONFIRM  ");
        }else{
            buf.append("  NVL(B.N_CONFIRM, B1.N_CONFIRM) AS N_CONFIRM  ");
        }
        buf.append("  from R_D_OS_TRADE_TA A ");
        //左连接销售清算设置
        buf.append(this.sqlAssist.leftJoinCoSettSql("A"));

        // The port filter is either the bound array or the R_D_CLR_PARAM table. The array
        // placeholder comes after the D_CONFIRM placeholder and before the config code, which
        // matches the bind order below.
        if(kv != null)
        {
            buf.append("  WHERE A.C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
        }
        else {
            buf.append("  WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        }

        buf.append("  AND A.C_CFG_CODE = ? ");
        buf.append("  AND A.C_DS_CODE = 'TAXS_FH' ");
        //排除金额全为0的流水
        buf.append("  AND (A.N_SELL_AMOUNT != 0 OR A.N_SETT_MONEY != 0 OR A.N_SELL_MONEY != 0)   ");

        buf.append("  ) A)");

        pst = this.conn.prepareStatement(buf.toString());
        int index = 1;
        index = this.sqlbuilder.setStatement(pst, index);
        if (! "INFI_XS_TAFAZ_JZ".equals(this.cfgCode) && ! "INFI_XS_TA2FAT_ZS".equals(this.cfgCode)) {
            pst.setDate(index++, DbFun.sqlDate(this.date));
        }
        if(kv != null)
        {
            pst.setArray(index++,this.getPortArray(kv.getValue()));
        }
        pst.setString(index++, this.cfgCode);

        int rowCount = pst.executeUpdate();
        // The insert statement is closed before the merge prepares its own.
        DbFun.closeStatementFinal(pst);
        if(kv != null)
        {
            PreparedStatement pst1 = null;
            StringBuffer sql = new StringBuffer();
            // Nets off special business codes 0931, 0932 and 0933 from t_d_od_ta2fas. Their
            // confirmed amounts on the process date are summed per fund and distributor, divided
            // by 100, and subtracted from N_SELL_MONEY of the matching TAXS_FH row of
            // INFI_XS_TA2FAN_JZ. Example: 150000 and 100000 give 2500, so 10000 becomes 7500. The
            // merge must follow a fresh insert; running it again on the same rows subtracts again.
            sql.append("  MERGE INTO T_D_AC_SELL_TA T1                                                              ");
            sql.append("  USING (select mfundcode,                                                                  ");
            sql.append("                to_date(b.TRANSACTIONCFMDATE, 'yyyy-MM-dd') jyrq,                           ");
            sql.append("                DistributorCode,                                                            ");
            sql.append("                SUM(ConfirmedAmount/100) JE                                                     ");
            sql.append("           from t_d_od_ta2fas b                                                             ");
            sql.append("          where b.specialbusinesscode in ('0931', '0932', '0933')                           ");
            // The confirm date is stored as text and is parsed with yyyy-MM-dd both in this filter
            // and in the grouping key jyrq.
            sql.append("            and to_date(b.TRANSACTIONCFMDATE, 'yyyy-MM-dd') = ?                              ");
            sql.append("            and b.mfundcode IN (SELECT * FROM TABLE(?))                                     ");
            sql.append("          GROUP BY mfundcode, TRANSACTIONCFMDATE, DistributorCode) T2                       ");
            sql.append("  ON (T1.c_port_code = T2.mfundcode and T1.D_CONFIRM = T2.jyrq and T1.C_SELL_NET_CODE =     ");
            sql.append("\tT2.DistributorCode and T1.C_DS_CODE = 'TAXS_FH' and t1.c_cfg_code = 'INFI_XS_TA2FAN_JZ')");
            sql.append("  WHEN MATCHED THEN                                                                         ");
            sql.append("    update set t1.N_SELL_MONEY = t1.N_SELL_MONEY - t2.JE                                    ");

            pst1 = this.getConn().prepareStatement(sql.toString());
            pst1.setDate(1,DbFun.sqlDate(date));
            pst1.setArray(2,getPortArray(kv.getValue()));
            pst1.executeUpdate();
            DbFun.closeStatementFinal(pst1);
        }
        this.runLog.appendFormartMes("产品销售数据", rowCount);

    }

    /**
     * 按当日写入赎回及分红转投的产品销售数据
     */
    public String doFhOrShProcess() throws Exception {
        // Inserts redemption (TAXS_SH) and TAXS_FHTZ rows whose staged D_DATE is the process date,
        // with D_DATE as both confirm and settle date. DECODE zeroes shares and sell money for
        // redemptions but keeps their settle money, and the account defaults to '01'. C_DESC is
        // chosen from C_PATH, for example '0931' gives '0931 分红-事后退赎回费'. Errors are rethrown
        // without a detail-log entry.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // The map is filled with the prefix argument "SMTA" and passed to buildFieldAsSql, so
            // this insert's select list differs from the generic one.
            this.sqlbuilder.setFieldToMaps(hmReplace, "SMTA");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (");
            buf.append(" SELECT DISTINCT A.ID_D_OS_TRADE_TA,");
            buf.append(" A.C_PORT_CODE,");
            buf.append(" A.C_PORT_CLS_CODE,");
            buf.append(" A.C_SELL_NET_CODE,");
            buf.append(" A.C_DS_CODE,");
            buf.append(" A.C_DC_CODE,");
            buf.append(" A.D_SELL,");
            buf.append(" A.D_DATE,");
            buf.append(" DECODE(A.C_DS_CODE,'TAXS_SH',0,A.N_SELL_AMOUNT) N_SELL_AMOUNT,");
            buf.append(" DECODE(A.C_DS_CODE,'TAXS_SH',0,A.N_SELL_MONEY) N_SELL_MONEY,");
            buf.append(" A.N_SETT_MONEY,");
            buf.append(" A.N_INCOME,");
            buf.append(" A.C_CFG_CODE,");
            buf.append(" NVL(C_CA_CODE_SETT, '01') AS C_CA_CODE_SETT,");
            buf.append(" NVL(C_PORT_CODE_OS, ' ') AS C_PORT_CODE_OS,");
            buf.append(" A.D_DATE as D_CONFIRM ,A.D_DATE as D_SETT,");//当日结算和确认
            buf.append(" DECODE(C_PATH,'0117','0117 份额调整-分红转投','0931','0931 分红-事后退赎回费','0932','0932 分红-事后退业绩报酬','0933','0933 分红-分红补赎回款','')  as C_DESC ");
            buf.append(" FROM (SELECT ");
            buf.append(" A.ID_D_OS_TRADE_TA, ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_PORT_CLS_CODE, ");
            buf.append(" A.C_SELL_NET_CODE, ");
            buf.append(" A.C_DS_CODE, ");
            buf.append(" A.C_DC_CODE, ");
            buf.append(" A.D_SELL, ");
            buf.append(" A.D_DATE, ");
            buf.append(" NVL(N_SELL_AMOUNT,0) AS N_SELL_AMOUNT, ");
            buf.append("  NVL(N_SELL_MONEY,0) AS N_SELL_MONEY, ");
            buf.append("  NVL(N_SETT_MONEY,0) AS N_SETT_MONEY, ");
            buf.append("  A.N_INCOME, ");
            buf.append("  A.C_CFG_CODE, ");
            buf.append("  A.C_PATH, ");
            buf.append("  NVL(B.C_CA_CODE_SETT, B1.C_CA_CODE_SETT) AS C_CA_CODE_SETT, ");
            buf.append("  NVL(B.C_PORT_CODE_OS, B1.C_PORT_CODE_OS) AS C_PORT_CODE_OS  ");
            buf.append("  from R_D_OS_TRADE_TA A ");
            //左连接销售清算设置
            buf.append(this.sqlAssist.leftJoinCoSettSql("A"));
            buf.append("  WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append("  AND A.D_DATE = ? ");
            buf.append("  AND A.C_DS_CODE IN ('TAXS_SH','TAXS_FHTZ') ");
            buf.append("  AND A.C_CFG_CODE = ? ");
            buf.append("  ) A)");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);


            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, this.cfgCode);
            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("产品销售数据", rowCount);
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * 写入分红除权日的产品销售数据
     * @return null
     * @throws Exception
     */
    public String doFHCQProcess() throws Exception {
        // Inserts TAXS_FH rows dated on the process date, with one statement per entry of the
        // CO_CPXS_FHLY_ZSZQ port parameter map except TA2FAS. Each statement is limited to the
        // ports in that entry's value, and an empty map runs nothing. Dates and the account
        // default follow doFhOrShProcess, and C_DESC is taken from C_PATH codes 0901 and 0902.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = null;
        try {
            HashMap<String, String> hmReadMode = null;
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
            hmReadMode = aoParaService.getPortParams("CO_CPXS_FHLY_ZSZQ",this.getPortCodes(), this.date);
            for (Map.Entry<String, String> kv : hmReadMode.entrySet())
            {
                if ("TA2FAS".equals(kv.getKey())) {
                    continue;
                }
                //每组组合重新拼接SQL
                buf.setLength(0);
                // The previous entry's statement is closed before the next one is prepared; the
                // last statement is closed in finally.
                DbFun.closeStatementFinal(pst);
                hmReplace = new HashMap<String, String>();
                this.sqlbuilder.setFieldToMaps(hmReplace, "SMTA");
                buf.append(this.sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM (");
                buf.append(" SELECT DISTINCT A.ID_D_OS_TRADE_TA,");
                buf.append(" A.C_PORT_CODE,");
                buf.append(" A.C_PORT_CLS_CODE,");
                buf.append(" A.C_SELL_NET_CODE,");
                buf.append(" A.C_DS_CODE,");
                buf.append(" A.C_DC_CODE,");
                buf.append(" A.D_SELL,");
                buf.append(" A.D_DATE,");
                buf.append(" A.N_SELL_AMOUNT,");
                buf.append(" A.N_SELL_MONEY,");
                buf.append(" A.N_SETT_MONEY,");
                buf.append(" A.N_INCOME,");
                buf.append(" A.C_CFG_CODE,");
                buf.append(" NVL(C_CA_CODE_SETT, '01') AS C_CA_CODE_SETT,");
                buf.append(" NVL(C_PORT_CODE_OS, ' ') AS C_PORT_CODE_OS,");
                buf.append(" A.D_DATE as D_CONFIRM ,A.D_DATE as D_SETT, ");//当日结算和确认
                buf.append(" DECODE(C_PATH,'0901','0901 分红-净值型产品分红','0902','0902 分红-非标产品分红','')  as C_DESC ");
                buf.append(" FROM (SELECT ");
                buf.append(" A.ID_D_OS_TRADE_TA, ");
                buf.append(" A.C_PORT_CODE, ");
                buf.append(" A.C_PORT_CLS_CODE, ");
                buf.append(" A.C_SELL_NET_CODE, ");
                buf.append(" A.C_DS_CODE, ");
                buf.append(" A.C_DC_CODE, ");
                buf.append(" A.D_SELL, ");
                buf.append(" A.D_DATE, ");
                buf.append(" NVL(N_SELL_AMOUNT,0) AS N_SELL_AMOUNT, ");
                buf.append("  NVL(N_SELL_MONEY,0) AS N_SELL_MONEY, ");
                buf.append("  NVL(N_SETT_MONEY,0) AS N_SETT_MONEY, ");
                buf.append("  A.N_INCOME, ");
                buf.append("  A.C_CFG_CODE, ");
                buf.append("  A.C_PATH, ");
                buf.append("  NVL(B.C_CA_CODE_SETT, B1.C_CA_CODE_SETT) AS C_CA_CODE_SETT, ");
                buf.append("  NVL(B.C_PORT_CODE_OS, B1.C_PORT_CODE_OS) AS C_PORT_CODE_OS  ");
                buf.append("  from R_D_OS_TRADE_TA A ");
                //左连接销售清算设置
                buf.append(this.sqlAssist.leftJoinCoSettSql("A"));
                // Binds follow the text order: the builder parameters, then the port array, then
                // the date, then the config code.
                buf.append("  WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
                buf.append("  AND A.D_DATE = ? ");

                buf.append("  AND A.C_DS_CODE = 'TAXS_FH' ");
                buf.append("  AND A.C_CFG_CODE = ? ");
                buf.append("  ) A)");
                pst = this.conn.prepareStatement(buf.toString());
                int index = 1;
                index = this.sqlbuilder.setStatement(pst, index);
                pst.setArray(index++,this.getPortArray(kv.getValue()));
                pst.setDate(index++, DbFun.sqlDate(this.date));

                pst.setString(index++, this.cfgCode);
                int rowCount = pst.executeUpdate();
                this.runLog.appendFormartMes("产品销售数据", rowCount);
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * 产品销售流水表分组:只插入分组明细的流水
     */
    public String doGroupingFundProcess() throws Exception {
        // For INFI_JY_JJEXTRACT it only merges and inserts extract rows, then returns "".
        // Otherwise it splits each flow of a grouped port into sub-port rows tagged
        // 'GROUPING_FUND'. These rows come from T_D_OS_TRADE_TA, not the R_ staging table, joined
        // to the group settings, to the asset figures of both ports and to the sales settings via
        // sqlAssist.
        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;
        try {
            if("INFI_JY_JJEXTRACT".equals(this.cfgCode))
            {
                // The merge must run before the insert. updateExtractSgProcess adds today's
                // subscription money to existing INFI_XS_TA2FAN_JZ rows, and doExtractSgProcess
                // then skips those subscriptions, so each flow ends up in one row rather than two.
                this.updateExtractSgProcess();
                this.doExtractSgProcess();
                return "";
            }
            bufSql.append(this.sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(this.sqlbuilder.buildFieldAsSql(null, ""));
            bufSql.append(" FROM (");
            bufSql.append(" SELECT C_PORT_CODE_Z, ");
            bufSql.append(" C_PORT_CLS_CODE, ");
            // The sub-port code takes the place of the port code in the output, and the original
            // port is kept as C_PORT_CODE_Z.
            bufSql.append(" C_PORT_CODE_SUB AS C_PORT_CODE, ");// 子组合代替组合代码
            bufSql.append(" C_SELL_NET_CODE, ");
            bufSql.append(" C_DS_CODE, ");
            bufSql.append(" C_DC_CODE, ");
            bufSql.append(" D_SELL, ");
            bufSql.append(" C_CFG_CODE, ");
            bufSql.append(" N_SETT_MONEY, ");
            bufSql.append(" C_PORT_CODE_F, ");
            bufSql.append(" C_TD_TYPE, ");
            bufSql.append(" C_DZ_SETT, ");
            bufSql.append(" N_FZ_RATE, ");
            bufSql.append(" D_DATE, ");
            bufSql.append(" N_INCOME, ");
            bufSql.append(" ID_D_OS_TRADE_TA, ");
            bufSql.append(" C_SPLIT_SETT, ");
            bufSql.append(" NVL(N_SELL_MONEY_F, 0) AS N_SELL_MONEY, ");
            bufSql.append(" NVL(N_SELL_AMOUNT_F, 0) AS N_SELL_AMOUNT, ");
            bufSql.append(" NVL(C_CA_CODE_SETT, ' ') AS C_CA_CODE_SETT, ");
            bufSql.append(" NVL(C_PORT_CODE_OS, ' ') AS C_PORT_CODE_OS, ");
            // When GETDAY_HDAY yields null, both the settle and the confirm date fall back to
            // D_SELL.
            bufSql.append(" NVL(GETDAY_HDAY(C_HDAY_CODE, D_SELL, N_SETT, 'W'), D_SELL) AS D_SETT, ");
            bufSql.append(" NVL(GETDAY_HDAY(C_HDAY_CODE, D_SELL, N_CONFIRM, 'W'), D_SELL) AS D_CONFIRM ");
            bufSql.append(" FROM (SELECT TA.C_PORT_CODE AS C_PORT_CODE_Z, ");
            bufSql.append(" TA.C_PORT_CLS_CODE, ");
            bufSql.append(" TA.C_SELL_NET_CODE, ");
            bufSql.append(" TA.C_DS_CODE, ");
            bufSql.append(" TA.C_DC_CODE, ");
            bufSql.append(" TA.D_SELL, ");
            bufSql.append(" TA.N_SELL_AMOUNT, ");
            bufSql.append(" TA.N_SELL_MONEY, ");
            bufSql.append(" TA.N_SETT_MONEY, ");
            bufSql.append(" TA.D_DATE, ");
            bufSql.append(" 'GROUPING_FUND' AS C_CFG_CODE, ");
            bufSql.append(" TA.N_INCOME, ");
            bufSql.append(" TA.ID_D_OS_TRADE_TA, ");
            bufSql.append(" FUND.C_PORT_CODE AS C_PORT_CODE_F, ");
            bufSql.append(" FUND.C_PORT_CODE_SUB, ");
            bufSql.append(" FUND.C_TD_TYPE, ");
            bufSql.append(" FUND.C_DZ_SETT, ");
            bufSql.append(" FUND.C_SPLIT_SETT, ");
            bufSql.append(" FUND.N_FZ_RATE, ");
            //分组金额
            bufSql.append(" (CASE ");
            bufSql.append(" WHEN FUND.C_SPLIT_SETT = 'BY_QRJZB_ZZDWJZ' AND ");
            bufSql.append(" AST_Z.N_PORT_COST IS NOT NULL THEN ");
            bufSql.append(" AST_F.N_PORT_COST / AST_Z.N_PORT_COST * TA.N_SELL_MONEY ");
            bufSql.append(" WHEN FUND.C_SPLIT_SETT = 'BY_CFFZ_ZZDWJZ' THEN ");
            bufSql.append(" TA.N_SELL_MONEY * FUND.N_FZ_RATE ");
            bufSql.append(" WHEN FUND.C_SPLIT_SETT = 'BY_CFFZ' THEN ");
            bufSql.append(" TA.N_SELL_MONEY * FUND.N_FZ_RATE ");
            bufSql.append(" WHEN FUND.C_SPLIT_SETT = 'BY_QRJZB' AND ");
            bufSql.append(" AST_Z.N_PORT_COST IS NOT NULL THEN ");
            bufSql.append(" AST_F.N_PORT_COST / AST_Z.N_PORT_COST * TA.N_SELL_MONEY ");
            bufSql.append(" ELSE ");
            bufSql.append(" 0 ");
            bufSql.append(" END) AS N_SELL_MONEY_F, ");
            //分组份额
            bufSql.append(" (CASE ");
            bufSql.append(" WHEN FUND.C_SPLIT_SETT = 'BY_QRJZB_ZZDWJZ' AND ");
            bufSql.append(" AST_Z.N_PORT_COST IS NOT NULL AND ");
            bufSql.append(" DWJZ_F.C_KEY_NAME IS NOT NULL THEN ");
            bufSql.append(" AST_F.N_PORT_COST / AST_Z.N_PORT_COST * TA.N_SELL_MONEY / ");
            bufSql.append(" DWJZ_F.C_KEY_NAME ");
            bufSql.append(" WHEN FUND.C_SPLIT_SETT = 'BY_CFFZ_ZZDWJZ' AND ");
            bufSql.append(" DWJZ_F.C_KEY_NAME IS NOT NULL THEN ");
            bufSql.append(" TA.N_SELL_MONEY * FUND.N_FZ_RATE / DWJZ_F.C_KEY_NAME ");
            bufSql.append(" WHEN FUND.C_SPLIT_SETT = 'BY_CFFZ' THEN ");
            bufSql.append(" TA.N_SELL_AMOUNT * FUND.N_FZ_RATE ");
            bufSql.append(" WHEN FUND.C_SPLIT_SETT = 'BY_QRJZB' AND ");
            bufSql.append(" AST_Z.N_PORT_COST IS NOT NULL THEN ");
            bufSql.append(" AST_F.N_PORT_COST / AST_Z.N_PORT_COST * TA.N_SELL_AMOUNT ");
            bufSql.append(" ELSE ");
            bufSql.append(" 0 ");
            bufSql.append(" END) AS N_SELL_AMOUNT_F, ");
            bufSql.append(" AST_F.C_PORT_CODE, ");
            bufSql.append(" AST_F.N_PORT_COST, ");// 分组组合成本
            bufSql.append(" AST_Z.C_PORT_CODE, ");
            bufSql.append(" AST_Z.N_PORT_COST, ");// 被分组组合成本
            bufSql.append(" DWJZ_F.C_KEY_NAME, ");
            bufSql.append(" NVL(B.C_CA_CODE_SETT, B1.C_CA_CODE_SETT) AS C_CA_CODE_SETT, ");
            bufSql.append(" NVL(B.C_PORT_CODE_OS, B1.C_PORT_CODE_OS) AS C_PORT_CODE_OS, ");
            bufSql.append(" NVL(B.C_HDAY_CODE, B1.C_HDAY_CODE) AS C_HDAY_CODE, ");
            bufSql.append(" NVL(B.N_SETT, B1.N_SETT) AS N_SETT, ");
            bufSql.append(" NVL(B.N_CONFIRM, B1.N_CONFIRM) AS N_CONFIRM ");
            bufSql.append(" FROM T_D_OS_TRADE_TA TA ");
            //左连接分组设置
            bufSql.append(this.sqlAssist.leftJoinFundSettSql("TA"));
            //左连接分组组合与被分组组合的资产数据
            bufSql.append(this.sqlAssist.leftJoinAststat("TA", "FUND"));
            //左连接销售清算设置
            bufSql.append(this.sqlAssist.leftJoinCoSettSql("TA"));
            bufSql.append(" )");
            // These filters apply to the middle select. The sub-port must be listed in
            // R_D_CLR_PARAM, the flow date must be the process date, the source code must be in
            // inBusinessKey, and a group setting must exist. inBusinessKey is spliced in as text,
            // so it must already be a quoted, comma-separated list. No C_CFG_CODE filter is
            // applied.
            bufSql.append(" WHERE C_PORT_CODE_SUB IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND D_DATE = ? ");
            bufSql.append(" AND C_DS_CODE IN (" + this.inBusinessKey + ")");
            bufSql.append(" AND C_PORT_CODE_F IS NOT NULL) ");
            pst = this.conn.prepareStatement(bufSql.toString());
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(this.date));

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
                .append("产品销售分组")
                .toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产品销售分组");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
                .append("产品销售分组")
                .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产品销售分组执行失败", ex);
        } finally {
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Calls delete() for the current cfgCode and date, then copies every staged row whose D_DATE
     * is the process date. D_DATE serves as both confirm and settle date, and the rows are tagged
     * INFI_JY_JJEXTRACT. The settings are read from T_P_CO_SETT with no check-state filter.
     */
    public String doExtractProcess() throws Exception {
        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;
        try {
            this.delete();
            bufSql.append(this.sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(this.sqlbuilder.buildFieldAsSql(null, ""));
            bufSql.append(" FROM ( SELECT");
            bufSql.append(" TA.ID_D_OS_TRADE_TA,TA.C_PORT_CODE, ");
            bufSql.append(" TA.C_PORT_CLS_CODE,TA.C_SELL_NET_CODE, ");
            bufSql.append(" TA.C_DS_CODE, TA.C_DC_CODE,TA.D_SELL, ");
            bufSql.append(" TA.D_DATE as D_CONFIRM,TA.N_SELL_AMOUNT, ");
            bufSql.append(" TA.N_SELL_MONEY, TA.N_SETT_MONEY, ");
            // The account lookup tries SETT (class, source, net and C_DC_CODE), then SETTA (class,
            // source and C_DC_CODE), then SETTB (port, source and C_DC_CODE), then account '01',
            // and finally a single space. Each setting's port key is its trimmed class code, or
            // its port code when the class code is blank.
            bufSql.append(" TA.D_DATE AS D_SETT,NVL(NVL(NVL(NVL(SETT.C_CA_CODE_SETT, SETTA.C_CA_CODE_SETT),SETTB.C_CA_CODE_SETT),CA.C_CA_CODE),' ') AS C_CA_CODE_SETT, ");
            bufSql.append(" '' AS C_SEC_CODE_OT,TA.N_INCOME, ");
            bufSql.append(" '' AS C_TD_NO,'' AS C_DESC, ");
            bufSql.append(" 'INFI_JY_JJEXTRACT' AS C_CFG_CODE,1 AS N_CHECK_STAT, ");
            bufSql.append(" TA.D_DATE,'' as C_PORT_CODE_OS ");
            bufSql.append(" FROM R_D_OS_TRADE_TA TA ");
            bufSql.append(" LEFT JOIN (SELECT NVL(TRIM(C_PORT_CLS_CODE), C_PORT_CODE) as C_PORT_CODE, ");
            bufSql.append(" C_DS_CODE,C_SELL_NET_CODE,C_DC_CODE, ");
            bufSql.append(" C_CA_CODE_SETT FROM T_P_CO_SETT) SETTB ");
            bufSql.append(" ON SETTB.C_PORT_CODE = TA.C_PORT_CODE AND SETTB.C_DS_CODE = TA.C_DS_CODE ");
            bufSql.append(" AND SETTB.C_DC_CODE = TA.C_DC_CODE ");
            bufSql.append(" LEFT JOIN  ");
            bufSql.append(" (SELECT NVL(TRIM(C_PORT_CLS_CODE), C_PORT_CODE) as C_PORT_CODE, ");
            bufSql.append(" C_DS_CODE,C_SELL_NET_CODE,C_DC_CODE,C_CA_CODE_SETT ");
            bufSql.append(" FROM T_P_CO_SETT) SETTA ON SETTA.C_PORT_CODE = TA.C_PORT_CLS_CODE ");
            bufSql.append(" AND SETTA.C_DS_CODE = TA.C_DS_CODE AND SETTA.C_DC_CODE = TA.C_DC_CODE ");
            bufSql.append(" LEFT JOIN  ");
            bufSql.append(" (SELECT  NVL(TRIM(C_PORT_CLS_CODE),C_PORT_CODE) as C_PORT_CODE,C_DS_CODE,C_SELL_NET_CODE,C_DC_CODE,C_CA_CODE_SETT ");
            bufSql.append(" FROM T_P_CO_SETT) SETT ");
            bufSql.append(" ON SETT.C_PORT_CODE=TA.C_PORT_CLS_CODE  ");
            bufSql.append(" AND SETT.C_DS_CODE=TA.C_DS_CODE  ");
            bufSql.append(" AND SETT.C_SELL_NET_CODE=TA.C_SELL_NET_CODE ");
            bufSql.append(" AND SETT.C_DC_CODE=TA.C_DC_CODE  ");
            bufSql.append(" LEFT JOIN  ");
            bufSql.append(" (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_CA_CODE='01') CA  ");
            bufSql.append(" ON 1=1  ");
            bufSql.append(" WHERE TA.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_DATE = ? ) ");
            pst = this.conn.prepareStatement(bufSql.toString());
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(this.date));

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("产品销售分组").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产品销售分组");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("产品销售分组").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产品销售分组执行失败", ex);
        } finally {
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Same copy as doExtractProcess, but it reads checked settings from V_P_CO_SETT and does not
     * delete first. It skips subscriptions already present as INFI_XS_TA2FAN_JZ rows with the same
     * port, net and source code and a D_CONFIRM equal to the flow's D_DATE. updateExtractSgProcess
     * has already moved the money of those flows into the existing rows.
     */
    public String doExtractSgProcess() throws Exception {
        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;
        try {
            bufSql.append(this.sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(this.sqlbuilder.buildFieldAsSql(null, ""));
            bufSql.append(" FROM ( SELECT");
            bufSql.append(" TA.ID_D_OS_TRADE_TA,TA.C_PORT_CODE, ");
            bufSql.append(" TA.C_PORT_CLS_CODE,TA.C_SELL_NET_CODE, ");
            bufSql.append(" TA.C_DS_CODE, TA.C_DC_CODE,TA.D_SELL, ");
            bufSql.append(" TA.D_DATE as D_CONFIRM,TA.N_SELL_AMOUNT, ");
            bufSql.append(" TA.N_SELL_MONEY, TA.N_SETT_MONEY, ");
            bufSql.append(" TA.D_DATE AS D_SETT,NVL(NVL(NVL(NVL(SETT.C_CA_CODE_SETT, SETTA.C_CA_CODE_SETT),SETTB.C_CA_CODE_SETT),CA.C_CA_CODE),' ') AS C_CA_CODE_SETT, ");
            bufSql.append(" '' AS C_SEC_CODE_OT,TA.N_INCOME, ");
            bufSql.append(" '' AS C_TD_NO,'' AS C_DESC, ");
            bufSql.append(" 'INFI_JY_JJEXTRACT' AS C_CFG_CODE,1 AS N_CHECK_STAT, ");
            bufSql.append(" TA.D_DATE,'' as C_PORT_CODE_OS ");
            bufSql.append(" FROM R_D_OS_TRADE_TA TA ");
            bufSql.append(" LEFT JOIN (SELECT NVL(TRIM(C_PORT_CLS_CODE), C_PORT_CODE) as C_PORT_CODE, ");
            bufSql.append(" C_DS_CODE,C_SELL_NET_CODE,C_DC_CODE, ");
            bufSql.append(" C_CA_CODE_SETT FROM V_P_CO_SETT WHERE  N_CHECK_STATE = 1) SETTB ");
            bufSql.append(" ON SETTB.C_PORT_CODE = TA.C_PORT_CODE AND SETTB.C_DS_CODE = TA.C_DS_CODE ");
            bufSql.append(" AND SETTB.C_DC_CODE = TA.C_DC_CODE ");
            bufSql.append(" LEFT JOIN  ");
            bufSql.append(" (SELECT NVL(TRIM(C_PORT_CLS_CODE), C_PORT_CODE) as C_PORT_CODE, ");
            bufSql.append(" C_DS_CODE,C_SELL_NET_CODE,C_DC_CODE,C_CA_CODE_SETT ");
            bufSql.append(" FROM V_P_CO_SETT WHERE  N_CHECK_STATE = 1) SETTA ON SETTA.C_PORT_CODE = TA.C_PORT_CLS_CODE ");
            bufSql.append(" AND SETTA.C_DS_CODE = TA.C_DS_CODE AND SETTA.C_DC_CODE = TA.C_DC_CODE ");
            bufSql.append(" LEFT JOIN  ");
            bufSql.append(" (SELECT  NVL(TRIM(C_PORT_CLS_CODE),C_PORT_CODE) as C_PORT_CODE,C_DS_CODE,C_SELL_NET_CODE,C_DC_CODE,C_CA_CODE_SETT ");
            bufSql.append(" FROM V_P_CO_SETT WHERE  N_CHECK_STATE = 1 ) SETT ");
            bufSql.append(" ON SETT.C_PORT_CODE=TA.C_PORT_CLS_CODE  ");
            bufSql.append(" AND SETT.C_DS_CODE=TA.C_DS_CODE  ");
            bufSql.append(" AND SETT.C_SELL_NET_CODE=TA.C_SELL_NET_CODE ");
            bufSql.append(" AND SETT.C_DC_CODE=TA.C_DC_CODE  ");
            bufSql.append(" LEFT JOIN  ");
            bufSql.append(" (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_CA_CODE='01') CA  ");
            bufSql.append(" ON 1=1  ");
            bufSql.append(" WHERE TA.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_DATE = ? and not exists (select '1' from T_D_AC_SELL_TA t1 where ");
            bufSql.append(" T1.c_port_code = TA.c_port_code and T1.D_CONFIRM = TA.d_date and T1.C_SELL_NET_CODE = TA.C_SELL_NET_CODE and ");
            bufSql.append(" T1.C_DS_CODE = TA.C_DS_CODE and t1.c_cfg_code = 'INFI_XS_TA2FAN_JZ' and TA.c_ds_code = 'TAXS_SG') )");
            pst = this.conn.prepareStatement(bufSql.toString());
            int index = 1;
            // This overload of setStatement receives the field names C_USER, C_NOW_TIME, C_USER,
            // C_NOW_TIME and D_DATE, in that order, and returns the next index; the date filter is
            // bound after them.
            List<String> params = new ArrayList<String>();
            params.add("C_USER");
            params.add("C_NOW_TIME");
            params.add("C_USER");
            params.add("C_NOW_TIME");
            params.add("D_DATE");
            index = this.sqlbuilder.setStatement(pst, index,params);
            pst.setDate(index++, DbFun.sqlDate(this.date));

            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("产品销售分组", rowCount);
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Merges today's subscriptions, summed per port, date, net, source and class code, into
     * INFI_XS_TA2FAN_JZ rows confirmed on that date. Income is replaced and sell money increased.
     * The income guard skips rows already updated: money 1000 and income 5 plus staged 300 and 8
     * give 1300 and 8, and a rerun leaves them unchanged. A null income on either side also skips
     * the update.
     */
    public String updateExtractSgProcess() throws Exception {
        StringBuffer updateSql = new StringBuffer();
        PreparedStatement pst = null;
        try {
            updateSql.append(" MERGE INTO T_D_AC_SELL_TA T1");
            updateSql.append(" USING (SELECT c_port_code,d_date,C_SELL_NET_CODE,C_DS_CODE,C_PORT_CLS_CODE,sum(N_INCOME) N_INCOME,sum(N_SELL_MONEY) N_SELL_MONEY FROM R_D_OS_TRADE_TA b where C_DS_CODE = 'TAXS_SG' AND D_DATE=? group by c_port_code,d_date,C_SELL_NET_CODE,C_DS_CODE,C_PORT_CLS_CODE) T2");
            updateSql.append(" ON (T1.c_port_code = T2.c_port_code and T1.D_CONFIRM = T2.d_date and T1.C_SELL_NET_CODE = T2.C_SELL_NET_CODE and T1.C_DS_CODE = T2.C_DS_CODE and t1.C_PORT_CLS_CODE = t2.C_PORT_CLS_CODE and t1.c_cfg_code = 'INFI_XS_TA2FAN_JZ' )");
            updateSql.append(" WHEN MATCHED THEN update set t1.N_INCOME = t2.N_INCOME,t1.N_SELL_MONEY = t1.N_SELL_MONEY + t2.N_SELL_MONEY where t1.N_INCOME != t2.N_INCOME");
            pst = this.conn.prepareStatement(updateSql.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(updateSql);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Mirror of updateExtractSgProcess for INFI_XS_TA2FAN_JZ. Each staged subscription, with no
     * date filter on the source, matches an INFI_JY_JJEXTRACT row whose D_CONFIRM equals its
     * D_DATE and whose port, net, source and class code agree. Sell money is added while shares
     * and settle money are replaced. The N_SELL_AMOUNT guard stops a rerun from adding the money
     * twice once the shares already match.
     */
    public String updateJZTASgProcess() throws Exception {
        StringBuffer updateSql = new StringBuffer();
        PreparedStatement pst = null;
        try {
            updateSql.append(" MERGE INTO T_D_AC_SELL_TA T1");
            updateSql.append(" USING (SELECT * FROM R_D_OS_TRADE_TA b where C_DS_CODE = 'TAXS_SG') T2");
            updateSql.append(" ON (T1.c_port_code = T2.c_port_code and T1.D_CONFIRM = T2.d_date and T1.C_SELL_NET_CODE = T2.C_SELL_NET_CODE and T1.C_DS_CODE = T2.C_DS_CODE and t1.c_cfg_code = 'INFI_JY_JJEXTRACT' AND T1.C_PORT_CLS_CODE = T2.C_PORT_CLS_CODE) ");
            updateSql.append(" WHEN MATCHED THEN update set t1.N_SELL_MONEY = t1.N_SELL_MONEY + t2.N_SELL_MONEY,t1.N_SELL_AMOUNT = T2.N_SELL_AMOUNT,t1.N_SETT_MONEY = t2.N_SETT_MONEY where t1.N_SELL_AMOUNT != T2.N_SELL_AMOUNT");
            pst = this.conn.prepareStatement(updateSql.toString());
            pst.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(updateSql);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }


    /**
     * 删除库存生成的分红数据
     */
    public String deleteStockTaData() throws Exception {
        // Acts only for INFI_XS_BONUS_HS. insertPortParam fills R_D_CLR_PORT with the ports whose
        // 'S' FH rows may be replaced. If it inserts at least one port, the sums are compared
        // first (this only raises a warning), then the fee rows and then the 'S' sell rows
        // confirmed on the process date are deleted. The fee delete has to come first because it
        // finds the fee rows through those sell rows.
        int count = 0;
        try {
            //只处理恒生分红配置
            if (!"INFI_XS_BONUS_HS".equals(this.cfgCode)) {
                return "";
            }
            //写入允许库存分红流水被TA清算覆盖的组合
            count = this.insertPortParam();
            if (count >= 1) {
                //检查库存分红确认金额与TA销售数据中是否一致
                this.checkStockAndClear();
                //删除库存生成的费用表数据
                this.deleteStockFee();
                //删除库存生成的TA销售数据
                this.deleteStockTa();
                return "";
            }
        } catch (Exception ex) {
            this.logger.log("删除库存生成的分红数据出错:" + ex.getMessage(), ex);
            throw ex;
        } finally {
            // The temporary port table is cleared only when ports were inserted. If
            // insertPortParam itself fails, count stays 0 and no cleanup runs.
            if (count > 0) {
                IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
                ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
                tempTableService.deleteTempPortCodeTable(this.conn);
            }
        }
        return "";
    }

    /**
     * Fills R_D_CLR_PORT from two branches joined with UNION ALL. The first adds every port listed
     * in R_D_CLR_PARAM when the platform value of CO_HS_TA_KCFG is '1' and no listed port has a
     * checked CO_HS_TA_KCFG parameter effective on the process date. The second adds each listed
     * port whose own effective checked value is '1'. The branches exclude each other, and the
     * insert count decides whether deleteStockTaData goes on.
     */
    private int insertPortParam() throws Exception {
        int count = 0;
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(" INSERT INTO R_D_CLR_PORT (C_PORT_CODE)");
            buf.append(" (SELECT C_PORT_CODE  FROM T_S_DSP_PARA A");
            buf.append(" JOIN R_D_CLR_PARAM C ON 1 = 1");
            buf.append(" WHERE A.C_DSP_CODE = 'CO_HS_TA_KCFG'");
            buf.append(" AND A.C_DV_PLAT_VALUE = '1' AND NOT EXISTS");
            buf.append(" (SELECT 1 FROM V_P_AO_PARAMS B");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append(" AND B.D_BEGIN <= ? AND B.D_END >= ?");
            buf.append(" AND N_CHECK_STATE = 1 AND B.C_DSP_CODE = 'CO_HS_TA_KCFG')");
            buf.append(" UNION ALL");
            buf.append(" SELECT C_PORT_CODE FROM V_P_AO_PARAMS D");
            buf.append(" WHERE D.C_DSP_CODE = 'CO_HS_TA_KCFG' AND D.C_DV_PARAMS_VALUE = '1'");
            buf.append(" AND D.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append(" AND D.D_BEGIN <= ? AND D.D_END >= ? AND D.N_CHECK_STATE = 1)");

            pst = this.conn.prepareStatement(buf.toString());
            // The same date is bound to all four placeholders: the begin and end checks in the NOT
            // EXISTS, then the begin and end checks of the port branch.
            Date sqlDate = DbFun.sqlDate(this.date);
            pst.setDate(1, sqlDate);
            pst.setDate(2, sqlDate);
            pst.setDate(3, sqlDate);
            pst.setDate(4, sqlDate);
            count = pst.executeUpdate();
        } catch (Exception ex) {
            this.logger.log("获取参数[库存分红流水是否允许TA清算覆盖]出错:" + ex.getMessage(), ex);
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return count;
    }

    /**
     * 检查库存分红确认金额与清算数据中分红确认金额是否相等
     */
    private String checkStockAndClear() throws Exception {
        // For the ports in R_D_CLR_PORT, sums checked TAXS_FH sell money confirmed on the process
        // date separately for 'S' and 'Z' rows. It reports every port whose 'S' sum is non-zero
        // and differs from its 'Z' sum: S 100 with Z 90 is reported, while S 0 with Z 90 is not. A
        // hit switches the run record to a warning, and the deletes that follow still run.
        StringBuffer buf = new StringBuffer();
        StringBuffer unEuqBuf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            buf.append(" SELECT C_PORT_CODE FROM (SELECT TA.C_PORT_CODE, ");
            buf.append(" SUM(CASE WHEN TA.C_DATA_IDF = 'S' THEN ");
            buf.append(" TA.N_SELL_MONEY ELSE 0 END) AS N_MONEY_S, ");
            buf.append(" SUM(CASE WHEN TA.C_DATA_IDF = 'Z' THEN ");
            buf.append(" TA.N_SELL_MONEY ELSE 0 END) AS N_MONEY_Z ");
            buf.append(" FROM T_D_AC_SELL_TA TA ");
            buf.append(" WHERE TA. C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND TA.D_CONFIRM = ? AND TA.C_DS_CODE = 'TAXS_FH' ");
            buf.append(" AND TA.N_CHECK_STATE = 1 GROUP BY C_PORT_CODE) ");
            buf.append(" WHERE N_MONEY_S <> 0 AND N_MONEY_S <> N_MONEY_Z ");
            pst = this.conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            rs = pst.executeQuery();
            while (rs.next()) {
                unEuqBuf.append(rs.getString("C_PORT_CODE")).append(",");
            }
            if (unEuqBuf.length() > 0) {
                // The trailing comma is removed before the list is wrapped, giving for example
                // 组合【P1,P2】库存分红确认金额与TA销售数据中不等.
                StringUtil.delLastSplitMark(unEuqBuf, ",");
                unEuqBuf.insert(0, "组合【").append("】").append("库存分红确认金额与TA销售数据中不等");
                this.runLog.appendMes_Red(unEuqBuf.toString());
                this.runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
                this.runLog.getRecord().setC_Mes_Text("库存分红确认金额与TA销售数据中不等！");// 前台警告信息提示
            }
        } catch (Exception ex) {
            this.logger.log("检查库存分红确认金额与清算数据中分红确认金额是否相等出错:" + ex.getMessage(), ex);
            throw ex;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(unEuqBuf);
            StringUtil.clearStringBuffer(buf);
        }
        return "";
    }

    /**
     * 删除库存生成的费用表数据
     */
    private String deleteStockFee() throws Exception {
        // Fee rows are found through 'S'-flagged TAXS_FH sell rows confirmed on the process date
        // in the R_D_CLR_PORT ports, so this must run before deleteStockTa removes those sell
        // rows.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append("DELETE FROM ").append(TradeTaFeeEnum.T_D_AC_SELL_TA_FEE.name());
            buf.append(" a WHERE EXISTS (SELECT '1' FROM ").append(TradeTaEnum.T_D_AC_SELL_TA.name()).append(" a1");
            buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND D_CONFIRM = ? ");
            buf.append(" AND C_DATA_IDF = 'S' AND C_DS_CODE ='TAXS_FH' ");
            buf.append(" AND a.c_iden_rela = a1.C_IDEN)");
            pst = this.conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * 删除库存生成的TA销售数据
     */
    private String deleteStockTa() throws Exception {
        // Removes only the 'S' TAXS_FH rows of the selected ports and keeps the 'Z' rows; the
        // deleted count goes to the run log.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append("DELETE FROM ").append(TradeTaEnum.T_D_AC_SELL_TA.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND C_DATA_IDF = 'S' AND C_DS_CODE ='TAXS_FH' ");
            buf.append(" AND D_CONFIRM = ? ");
            pst = this.conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("删除库存生成的产品分红数据", rowCount);
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

	/**
	 * 将当日分红现金、分红收益、分红转投流水关联到同组合同销售日期的分红(TAXS_FH)流水
	 * @throws Exception
	 */
    public String doRelaFHProcess() throws Exception {
		// For rows of TAXS_FHXJ, TAXS_DFSY or TAXS_FHTZ confirmed on the process date in listed
		// ports, sets C_IDEN_SUB to the largest numeric C_IDEN among TAXS_FH rows with the same
		// port, class and sale date. Null classes compare as a single space. The EXISTS leaves
		// rows without such an FH row untouched rather than nulling them. With C_IDEN '17' and
		// '9', TO_NUMBER picks 17.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" UPDATE T_D_AC_SELL_TA T ");
			buf.append("    SET T.C_IDEN_SUB = ");
			buf.append("    (SELECT MAX(TO_NUMBER(C_IDEN)) ");
			buf.append("    FROM T_D_AC_SELL_TA A");
			buf.append("    WHERE T.C_PORT_CODE = A.C_PORT_CODE");
			buf.append("    AND NVL(T.C_PORT_CLS_CODE, ' ') = NVL(A.C_PORT_CLS_CODE, ' ')");
			buf.append("    AND T.D_SELL = A.D_SELL");
			buf.append("    AND C_DS_CODE = 'TAXS_FH')");
			buf.append("    WHERE EXISTS");
			buf.append("    (SELECT C_IDEN");
			buf.append("     FROM T_D_AC_SELL_TA A");
			buf.append("     WHERE T.C_PORT_CODE = A.C_PORT_CODE");
			buf.append("     AND NVL(T.C_PORT_CLS_CODE, ' ') = NVL(A.C_PORT_CLS_CODE, ' ')");
			buf.append("     AND T.D_SELL = A.D_SELL");
			buf.append("     AND C_DS_CODE = 'TAXS_FH')");
			// This C_DS_CODE sits outside the subqueries and refers to T, the row being updated;
			// the bare C_DS_CODE inside the subqueries refers to A.
			buf.append("     AND C_DS_CODE IN ('TAXS_FHXJ','TAXS_DFSY','TAXS_FHTZ')");
			buf.append("     AND T.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append("     AND T.D_CONFIRM = ? ");
			pst = this.conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.date));
			pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
}
