/*
 * Writes and removes deposit-placement trade rows in the table named by
 * TradeDepEnum.T_D_AC_TRADE_DEP for the inherited clearing context: connection conn, config code
 * cfgCode, business date date and the portfolios listed in R_D_CLR_PARAM. Each public method
 * assembles one or two SQL statements in a StringBuffer, binds cfgCode and date, runs them on conn
 * and logs the row count. Placement rows (sub type CKTZ_SQ, parent marker '[root]') must be
 * inserted before withdrawal and maturity rows, because those rows look up a placement's C_IDEN
 * and store it as C_IDEN_SUB. The insert flows first call a matching delete so that rows for the
 * date are replaced. init must run before any method that uses the three helper fields.
 */
package com.brabelor.uco.clear.framework.clr.business.tradedep;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradedep.config.TradeDepEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;

/**
 * 存放业务
 */
public class TradeDep extends BaseClrProcess {
    /**
     * Bound to the deposit trade table in init; it supplies the table name, the INSERT header, the
     * aliased select list built from a field map, and the binding of its own placeholders. It is
     * null until init runs.
     */
    private SqlBuilder sqlbuilder = null;
    /**
     * Builds the LEFT JOIN fragments for settlement days, settlement cash account, investment
     * class and fund account that the insert methods append after their source subquery.
     */
    private SqlAssistant sqlAssist = null;
    /**
     * Builds the grouped trade subquery used as alias A1; the WHERE text passed in picks the trade
     * type, for example C_DT_TYPE = 'CKTZ_CFTYSQ'.
     */
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * Does no setup; the helper fields stay null until init is called.
     */
    public TradeDep() {

    }

    @Override
    public void init() throws Exception {
        // The builder receives this process as well as the table enum, so table name and bound
        // values can depend on the current process state.
        this.sqlbuilder = new SqlBuilder(TradeDepEnum.T_D_AC_TRADE_DEP, this);
        this.sqlAssist = new SqlAssistant();
        this.sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
    }

    /**
     * Removes this date's 'Z' rows for cfgCode whose C_TD_NO equals an application number
     * (C_APP_NO) in the raw trade table for the same portfolio, security and trade date. Returns
     * null on success and throws LogedException on any failure.
     */
    public String delete() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            // Limits the delete to portfolios that are part of the current clearing run.
            buf.append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A1.C_CFG_CODE = ?");
            buf.append(" AND A1.D_DATE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND EXISTS( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            // Although written inside the EXISTS subquery, this condition refers to A1, so it
            // restricts which deposit rows can be deleted to data code CKTZ_CFTY.
            buf.append(" A2 WHERE A1.C_DT_CODE = 'CKTZ_CFTY'");
            buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A2.C_APP_NO = A1.C_TD_NO ");
            buf.append(" AND A2.D_TRADE = A1.D_TRADE) ");
            // The first placeholder is the config code and the second the business date, in the
            // order they appear in the text.
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("定存业务数据!");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("定存业务数据!").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除定存业务数据时失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Same delete as delete(), except that the raw trade's C_APP_NO is compared with the deal
     * number C_TD_CJ_NO instead of the trade number C_TD_NO.
     */
    public String deleteCFJY() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A1.C_CFG_CODE = ?");
            buf.append(" AND A1.D_DATE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND EXISTS( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" A2 WHERE A1.C_DT_CODE = 'CKTZ_CFTY'");
            buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            // This comparison is the only difference from delete(); a row is removed only if its
            // C_TD_CJ_NO matches an application number.
            buf.append(" AND A2.C_APP_NO = A1.C_TD_CJ_NO ");
            buf.append(" AND A2.D_TRADE = A1.D_TRADE) ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("存放品种交易数据数据!");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("定存业务数据!").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除存放品种交易数据时失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Delegates to cfpzjysq and returns null; any LogedException thrown there reaches the caller
     * unchanged.
     */
    public String cfpzjy() throws Exception {
        this.cfpzjysq();
        return null;
    }

    /**
     * Inserts placement rows built from grouped trades of type CKTZ_CFTYSQ using the field map
     * named CFPZJY. Apart from that map key, the statement is the same as the one in sq().
     */
    public String cfpzjysq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepalce = new HashMap<String, String>();
        try {
            // Fills hmRepalce with the column replacements registered under CFPZJY;
            // buildFieldAsSql then uses this map to turn the inner query's columns into the target
            // select list.
            sqlbuilder.setFieldToMaps(hmRepalce, "CFPZJY");
            String whereSql = "WHERE C_DT_TYPE = 'CKTZ_CFTYSQ' ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // The amount due on settlement is the trade amount itself, while the actual settled
            // amount starts at 0.
            buf.append(" A1.N_TD_MONEY as N_SETT_MONEY_DUE, ");
            // This is the only placeholder written directly in the method body; it is bound to the
            // business date after all of the builder's placeholders.
            buf.append(" GETDAY_HDAY('CN',?,issue.n_price_issue,'W') as D_SETT_FACT, ");
            buf.append(" A1.d_trade as D_INS_BEGIN,");
            buf.append(" 0 as N_SETT_MONEY_FACT ");
            // Uses the configured investment class when one exists and otherwise keeps the class
            // carried on the trade.
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            // A left join, so a trade whose security has no base row is still inserted, with a
            // null issue value passed to GETDAY_HDAY.
            buf.append(" left join (select n_price_issue,c_sec_code,C_SEC_MKT_CODE,C_SEC_VAR_CODE from t_p_sv_sec_base) issue");
            buf.append(" on A1.c_sec_code = issue.c_sec_code and A1.C_SEC_MKT_CODE= issue.C_SEC_MKT_CODE and  A1.C_SEC_VAR_CODE= issue.C_SEC_VAR_CODE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // setStatement binds the builder's own values starting at index and returns the next
            // free position. The date is bound at that position, so every placeholder the builder
            // covers must appear in the text before the GETDAY_HDAY marker.
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            // The inserted row count is written to the success table under the item name "存放业务首期".
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("存放业务首期").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("存放业务首期");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("存放业务首期").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("存放业务首期处理时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Clears checked, 'Z' flagged CKTZ rows for cfgCode and the date, together with their
     * attachments. The attachment delete must run first because its subquery finds attachments by
     * the C_IDEN values of the very rows that the second delete removes.
     */
    public String deleteForUnstandardProcess() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        try {
            //清掉费用数据源
            buf.append(" DELETE FROM T_S_DATAENCLOSURE ");
            buf.append(" A WHERE ");
            buf.append(" C_DATAID IN (SELECT C_IDEN FROM ");
            buf.append(TradeDepEnum.T_D_AC_TRADE_DEP.name());
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_TD_TYPE = 'CKTZ' ");
            // Attachments are matched on rows flagged 'Z', the same rows the delete below
            // removes.
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" ) ");
            // Only attachments filed under the function code 'saving' are removed.
            buf.append(" AND C_FUN_CODE = 'saving' ");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            // Both statements bind the same two values: cfgCode first, then the date.
            pst1.executeUpdate();

            // Empties the buffer so it can hold the second statement.
            buf.setLength(0);
            //清中间表
            buf.append(" DELETE FROM ");
            buf.append(TradeDepEnum.T_D_AC_TRADE_DEP.name());
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_TD_TYPE = 'CKTZ' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            pst2 = conn.prepareStatement(buf.toString());
            pst2.setString(1, cfgCode);
            pst2.setDate(2, DbFun.sqlDate(date));
            pst2.executeUpdate();

            // A logger created for this class, not the inherited logger field used in the catch
            // block.
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(
                    new StringBuilder("接口【").append(clrCode)
                            .append("】,").append("组合【").append(portCode)
                            .append("】,删除交易数据、费用数据！").toString()
            );
        } catch (Exception ex) {
            // Unlike most methods here, this logs the failure and rethrows the original exception
            // without an error-table entry or LogedException wrapping.
            this.logger.log("删除数据时失败!", ex);
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Runs the placement, withdrawal and maturity inserts named in inBusinessKey in the order they
     * are listed. For example "'CKTZ_CFTYSQ','CKTZ_CFTYDQ'" calls sq and then dq. Tokens are
     * compared with their single quotes and are not trimmed, so "'CKTZ_CFTYSQ', 'CKTZ_CFTYDQ'"
     * matches only the first token. Unknown tokens are ignored and a repeated token runs its
     * insert again.
     */
    public String cf() throws Exception {
        String[] keys = this.inBusinessKey.split(",");
        for (String strSub : keys) {
            // Listing the placement key before the others lets the later inserts find placement
            // rows written in the same call.
            if ("'CKTZ_CFTYSQ'".equals(strSub)) {
                this.sq();
            } else if ("'CKTZ_CFTYZQ'".equals(strSub)) {
                this.zq();
            } else if ("'CKTZ_CFTYDQ'".equals(strSub)) {
                this.dq();
            }
        }
        return null;
    }

    /**
     * 存放业务首期
     */
    public String sq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepalce = new HashMap<String, String>();
        try {
            // The SQ key selects which column replacements buildFieldAsSql applies to the inner
            // query.
            sqlbuilder.setFieldToMaps(hmRepalce, "SQ");
            String whereSql = "WHERE C_DT_TYPE = 'CKTZ_CFTYSQ' ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" A1.N_TD_MONEY as N_SETT_MONEY_DUE, ");
            // Placeholder for the business date, bound after the builder's parameters; the result
            // becomes the actual settlement date D_SETT_FACT.
            buf.append(" GETDAY_HDAY('CN',?,issue.n_price_issue,'W') as D_SETT_FACT, ");
            buf.append(" A1.d_trade as D_INS_BEGIN,");
            buf.append(" 0 as N_SETT_MONEY_FACT ");
            // Falls back to the trade's own investment class when no configured class matches.
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            // A left join, so trades without a security base row are still inserted.
            buf.append(" left join (select n_price_issue,c_sec_code,C_SEC_MKT_CODE,C_SEC_VAR_CODE from t_p_sv_sec_base) issue");
            buf.append(" on A1.c_sec_code = issue.c_sec_code and A1.C_SEC_MKT_CODE= issue.C_SEC_MKT_CODE and  A1.C_SEC_VAR_CODE= issue.C_SEC_VAR_CODE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // The builder's values are bound first; the returned index is where the business date
            // goes.
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("存放业务首期").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("存放业务首期");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("存放业务首期").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error is logged with code E006 before wrapping, so the caller receives an
            // exception that is already recorded.
            throw new LogedException("存放业务首期处理时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 存放业务支取
     */
    public String zq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepalce = new HashMap<String, String>();
        try {
            // The ZQ map decides how the extra columns, such as C_IDEN_SUB and N_RATE_SQ, reach
            // the target table.
            sqlbuilder.setFieldToMaps(hmRepalce, "ZQ");
            String whereSql = "WHERE C_DT_TYPE = 'CKTZ_CFTYZQ' ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // The placement row's identifier becomes this row's parent link.
            buf.append(" A2.C_IDEN AS C_IDEN_SUB,");
            // Carries the placement rate onto the withdrawal row.
            buf.append(" A2.N_RATE AS N_RATE_SQ,");
            // Placeholder for the business date; GETDAY_SEC receives the security code, this date
            // and the security's settlement days and returns D_SETT_F.
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" A1.N_TD_MONEY as N_SETT_MONEY_DUE, ");
            // D_INS_BEGIN is filled with the fixed date 0001-01-01 rather than the trade date that
            // placement rows use.
            buf.append(" to_date('0001-01-01','yyyy-MM-dd') as D_INS_BEGIN,");
            buf.append(" 0 as N_SETT_MONEY_FACT ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            buf.append(" JOIN (SELECT * ");
            buf.append(" FROM ");
            // Reads placement rows from the same table this statement inserts into, so sq or
            // doUnstandardProcess must already have written and checked them.
            buf.append(sqlbuilder.getTabName());
            buf.append(" WHERE C_DT_CODE IN ('CKTZ_CFTY') ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_DV_TYPE_SUB = 'CKTZ_SQ'");
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
            // A withdrawal on the same day as the placement still matches; one dated before the
            // placement does not.
            buf.append(" AND A1.D_TRADE >= A2.D_TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);
            // Only one date is bound here because the withdrawal statement contains a single
            // placeholder of its own.
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("存放业务支取").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("存放业务支取");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("存放业务支取").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("存放业务支取处理时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Inserts maturity rows (CKTZ_CFTYDQ) linked to a checked placement and works out principal
     * and income. N_TD_M is the placed amount minus the checked withdrawn amount, and N_INCOME is
     * the maturity amount minus that principal. Example: placed 1000, withdrawn 300, maturity
     * trade 720 gives N_TD_M 700 and N_INCOME 20.
     */
    public String dq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepalce = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmRepalce, "DQ");
            String whereSql = "WHERE C_DT_TYPE = 'CKTZ_CFTYDQ' ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" A2.C_IDEN AS C_IDEN_SUB,");
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // The outer NVL turns a null placed amount into a principal of 0; the inner NVL treats
            // a missing withdrawal as 0.
            buf.append(" NVL(A2.N_TD_MONEY - NVL(A3.N_TD_MONEY,0),0) AS N_TD_M, ");
            // With no withdrawal, a placed amount of 1000 and a maturity trade of 1015 gives
            // income 15.
            buf.append(" NVL(A1.N_TD_MONEY - (A2.N_TD_MONEY - NVL(A3.N_TD_MONEY,0)),0) AS N_INCOME, ");
            // D_INS_BEGIN is set to the fixed date 0001-01-01, as in zq.
            buf.append(" to_date('0001-01-01','yyyy-MM-dd') as D_INS_BEGIN");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            buf.append(" JOIN (SELECT * ");
            buf.append(" FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" WHERE C_DT_CODE IN ('CKTZ_CFTY') ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_DV_TYPE_SUB = 'CKTZ_SQ'");
            buf.append(" AND N_CHECK_STATE = 1) A2 "); //申请
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
            // Compares the placement date with the bound business date rather than with the
            // maturity trade date, so any placement dated on or before the run date can match.
            buf.append(" AND ? >= A2.D_TRADE ");
            // This is a left join, so a maturity row is inserted even when no checked
            // withdrawal row exists for the same trade number. The withdrawn amount then
            // counts as 0.
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" WHERE C_DT_CODE IN ('CKTZ_CFTY') ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_DV_TYPE_SUB = 'CKTZ_ZQ'");
            buf.append(" AND N_CHECK_STATE = 1) A3 "); //支取
            buf.append(" ON A1.C_PORT_CODE = A3.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A3.C_SEC_CODE ");
            buf.append(" AND A1.C_APP_NO = A3.C_TD_NO ");
            // Withdrawals dated after the run date are not deducted.
            buf.append(" AND ? >= A3.D_TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);
            // The three dates fill, in text order, the GETDAY_SEC marker, the placement date
            // condition and the withdrawal date condition.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("存放业务到期").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("存放业务到期");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("存放业务到期").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("存放业务到期处理时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 触非标
     */
    public int doUnstandardProcess() throws Exception {
        // Runs before the inserts so that checked 'Z' rows and their attachments for this date are
        // removed first; a failure here is not wrapped by the catch below because it happens
        // before the try block.
        deleteForUnstandardProcess();
        StringBuffer buf = new StringBuffer();
        StringBuffer bufSq = new StringBuffer();
        StringBuffer bufDq = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        int count = 0;
        try {
            // The UNSTANDARDTRADEDEP map drives the select list of both inserts.
            sqlbuilder.setFieldToMaps(hmReplace, "UNSTANDARDTRADEDEP");
            // Every ')' in the builder's insert header is removed and a single one is appended, so
            // the header must contain no parenthesis other than the one closing its column list.
            buf.append(sqlbuilder.buildInsSql().replace(")", ""));
            buf.append(" )");
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // The shared prefix ends with "a.*, " so each branch can append its own C_IDEN_SUB
            // column and FROM clause; DISTINCT drops identical rows that the settlement-account
            // join can produce.
            buf.append(" FROM (SELECT DISTINCT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // Only trades whose C_SH_ACC_CODE is 'RTA_FIX' keep their rate as N_RATE_ZQ; every
            // other trade gets 0.
            buf.append(" CASE WHEN A.C_SH_ACC_CODE = 'RTA_FIX' THEN A.N_RATE ELSE 0 END AS N_RATE_ZQ, ");
            // The run date serves as both insurance begin date and due settlement date, with 0
            // actually settled.
            buf.append(" 0 as N_SETT_MONEY_FACT, a.d_date     as D_INS_BEGIN, a.d_date as D_SETT_DUE, ");
            buf.append(" a.n_td_money as N_SETT_MONEY_DUE,a.*, ");
            // The shared prefix is copied into the placement buffer, and copied again below for
            // the second insert.
            bufSq.append(buf.toString());
            //申请
            bufSq.append(" '[root]' AS C_IDEN_SUB ");
            bufSq.append(" FROM ( ");
            // Selects every CKTZ placement in the raw trade table; no portfolio or date filter is
            // written in this text.
            bufSq.append(" SELECT R.*/*, N_LX AS N_INCOME*/ FROM r_d_os_trade R where r.c_td_type = 'CKTZ' AND C_DV_TYPE_SUB='CKTZ_SQ' ");
            bufSq.append(" ) A ");
            bufSq.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            bufSq.append(")");
            sql = bufSq.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            // The placement statement is closed here so the same variable can hold the second
            // statement.
            count = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            //到期、支取
            bufDq.append(buf.toString());
            // Maturity and withdrawal rows take the placement's C_IDEN, or ' ' when no checked
            // placement with the same trade number and portfolio exists. Placements inserted just
            // above are matched only if they carry N_CHECK_STATE 1.
            bufDq.append(" NVL(DEP.C_IDEN,' ') AS C_IDEN_SUB ");
            bufDq.append(" FROM ( ");
            bufDq.append(" SELECT R.*/*, N_LX AS N_INCOME*/ FROM r_d_os_trade R where r.c_td_type = 'CKTZ' AND C_DV_TYPE_SUB in ('CKTZ_DQ','CKTZ_ZQ') ");
            bufDq.append(" ) A ");
            // The second insert reads this table after the first insert has written to it, which
            // is why the placement insert has to come first.
            bufDq.append(" LEFT JOIN (SELECT C_IDEN,C_TD_NO,C_PORT_CODE FROM T_D_AC_TRADE_DEP WHERE C_DV_TYPE_SUB='CKTZ_SQ' AND N_CHECK_STATE = 1 ) DEP ");
            bufDq.append(" ON A.C_TD_NO=DEP.C_TD_NO AND A.C_PORT_CODE = DEP.C_PORT_CODE");
            bufDq.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            bufDq.append(")");
            sql = bufDq.toString();
            pst = conn.prepareStatement(sql);
            index = 0;
            index = sqlbuilder.setStatement(pst, index);
            // Adds the second insert's count, so with 3 placements and 5 maturities or withdrawals
            // the logged total is 8.
            count = count + pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("定存业务数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            // Within this class a LogedException is created only after an error-table row has been
            // written, so passing it through avoids a second entry.
            if (ex instanceof LogedException) {
                throw ((LogedException) ex);
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("定存业务数据");
            loginBuilder.setBusiItemName("定存业务数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("定存业务数据处理失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(bufSq);
            StringUtil.clearStringBuffer(bufDq);
            DbFun.closeStatementFinal(pst);
        }
        return count;
    }

    /**
     * 银行存款业务
     */
    public void doClearExcuter() throws Exception {
        updatePZXX();
        deleteYhck();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            buf.append(" insert into T_D_AC_TRADE_DEP (C_IDEN, C_IDEN_SUB,C_TD_TYPE,C_DV_TYPE_SUB,C_PORT_CODE, C_SEC_CODE,C_DT_CODE,C_DV_INVEST_CLS,C_TD_CHAN_CODE,");
            buf.append(" D_TRADE,D_SETT_DUE,C_TD_NO,C_TD_CJ_NO,C_DV_RTA,N_RATE,C_DV_INV,N_SPREAD,D_DATE,D_INS_BEGIN,D_SETT_FACT,N_TD_MONEY,N_INCOME,N_RATE_ZQ,N_SETT_MONEY_DUE,C_CA_CODE_SETT_DUE,C_DV_SETT, ");
            // C_IDEN_SUB is '[root]' for placements, the matching placement's C_IDEN (or ' ') for
            // withdrawals, and ' ' for every other sub type.
            buf.append("  C_CFG_CODE,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,c_check_time) select sequ_D_AC_TRADE_DEP.Nextval, case when A.C_DV_TYPE_SUB = 'CKTZ_SQ' then '[root]'  when A.C_DV_TYPE_SUB = 'CKTZ_ZQ' then nvl(B.c_iden, ' ') ");
            buf.append(" else ' ' end as C_IDEN_SUB,'CKTZ' as C_TD_TYPE,A.C_DV_TYPE_SUB as C_DV_TYPE_SUB,A.C_PORT_CODE as C_PORT_CODE,A.C_SEC_CODE as C_SEC_CODE,'CKTZ_CFTY' as C_DT_CODE,' ' as C_DV_INVEST_CLS,' ' as C_TD_CHAN_CODE,A.D_DATE as D_TRADE,A.D_DATE as D_SETT_DUE,A.C_TD_NO as C_TD_NO, ");
            // INSERT ... SELECT maps columns by position, so this value lands in the C_TD_CJ_NO
            // column whatever alias it carries.
            buf.append(" A.C_TD_CJ_NO as C_TD_NO,A.C_DV_RTA as C_DV_RTA,A.N_RATE as N_RATE,'JXRGC' as C_DV_INV,0 as N_SPREAD, A.D_DATE as D_DATE, ");
            buf.append(" A.D_INS_BEGIN as D_INS_BEGIN,A.D_SETT_FACT as D_SETT_FACT,A.N_TD_MONEY as N_TD_MONEY,A.N_INCOME as N_INCOME,A.N_RATE_ZQ as N_RATE_ZQ, ");
            //--C.N_PORT_MONEY为昨日利息余额
            //--D.N_PORT_MONEY为昨日存放资产余额
            buf.append("  round(case when (nvl(C.N_PORT_MONEY,0)<>0 and nvl(D.N_PORT_MONEY,0)<>0 ) then C.N_PORT_MONEY/D.N_PORT_MONEY*A.N_TD_MONEY else 0 end,2) as N_SETT_MONEY_DUE,nvl(E.C_CA_CODE,' ') as C_CA_CODE_SETT_DUE,A.C_DV_SETT as C_DV_SETT,'INFI_JY_DQCK' as C_CFG_CODE, ");
            // Both placeholders receive the current user code; the update and check times are
            // formatted by the database.
            buf.append(" 1 as N_CHECK_STATE,? as C_UPDATE_BY,to_char(sysdate,'yy-mm-dd hh24:mi:ss') as C_UPDATE_TIME,? as C_CHECK_BY, to_char(sysdate,'yy-mm-dd hh24:mi:ss') as c_check_time ");
            // No date or portfolio filter is applied to the staging rows in this text; the inner
            // join to the portfolio table is the only step that drops rows.
            buf.append(" from (select * from R_D_AC_TRADE_DEP_JS) A ");
            // The portfolio's C_DC_CODE from this join is used to choose the settlement cash
            // account below.
            buf.append(" join ( select c_PORT_CODE,C_DC_CODE from t_p_Ab_Port )F on A.C_PORT_CODE = F.c_PORT_CODE ");
            buf.append(" left join (select c_iden, C_TD_CJ_NO  from T_D_AC_TRADE_DEP ");
            // Placements are matched on deal number only and are restricted to portfolios in the
            // current clearing run.
            buf.append(" where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  and C_DV_TYPE_SUB = 'CKTZ_SQ') B on A.C_TD_CJ_NO = B.C_TD_CJ_NO ");
            // D_Stock + 1 is one calendar day later, so the balance comes from the stock row of
            // the day before D_DATE; with no row on that day the amount falls back to 0.
            buf.append(" left join(select N_PORT_MONEY,c_port_code,D_Stock,C_SEC_CODE from T_D_AI_STOCK where c_DAI_CODE = 'YSLX_ZQ' )C on A.C_PORT_CODE = C.C_PORT_CODE and A.D_DATE = C.D_Stock+1 and A.C_SEC_CODE = C.C_SEC_CODE ");
            buf.append(" left join(select N_PORT_MONEY,c_port_code,D_Stock,C_SEC_CODE from T_D_AI_STOCK where c_DAI_CODE = 'HBZC_CK' )D on A.C_PORT_CODE = D.C_PORT_CODE and A.D_DATE = D.D_Stock+1 and A.C_SEC_CODE = D.C_SEC_CODE");
            buf.append(" left join (select C_PORT_CODE, C_CA_CODE, c_dc_code from T_P_CO_TD_SETT_CA   ");
            // Accepts cash-account settings for the CKTZ_CFTY data code and also those with a
            // blank code.
            buf.append(" where N_CHECK_STATE = 1 and C_MKT_CODE ='COTC' and (C_DT_CODE = 'CKTZ_CFTY' or C_DT_CODE = ' '))E  ");
            buf.append(" on A.C_PORT_CODE = E.C_PORT_CODE and F.C_DC_CODE = E.c_dc_code  ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            // Both bindings read the user from AppContext, while doAddAcc reads it from
            // YssContextFactory.
            pst.setString(1, AppContext.getInstance().getUserCode());
            pst.setString(2, AppContext.getInstance().getUserCode());
            int count = pst.executeUpdate();
            // The count goes both to the run log and to the success table.
            this.runLog.appendFormartMes("定期存款数据", count);

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[银行存款业务]定期存款数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw ((LogedException) ex);
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("定期存款数据");
            loginBuilder.setBusiItemName("[银行存款业务]定期存款数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("定期存款数据执行失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * For each deal number of the day's first-period records (FJYLB equal to the literal '首期') in
     * funds of the current clearing portfolios, copies the bank and branch codes from
     * T_ZJCF_SEC_RELA onto the security whose market code is 'CK' followed by that deal number.
     * Deal number 123 updates the security with market code 'CK123'.
     */
    public void updatePZXX() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;
        ResultSet rs = null;
        String sql = "";
        try {
            //按成交编号从T_ZJCF_SEC_RELA更新证券的银行信息
            buf.append(" select CJBH,FBANKCODE,FBRANCHCODE from T_ZJCF_SEC_RELA where CJBH in ");
            // The single placeholder is the business date compared with Fywrq.
            buf.append("  (select distinct FCJBH from T_D_OD_DQCK t where t.FJYLB = '首期' and t.Fywrq = ? ");
            buf.append(" and t.FUND_CODE IN (select C_ASS_CODE from T_P_AB_PORT where C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ) ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            pst.setDate(1, DbFun.sqlDate(date));
            rs = pst.executeQuery();
            // Relation rows whose security does not exist update nothing and raise no error. When
            // one deal number has several relation rows, the last one read wins, and without ORDER
            // BY that order is not fixed.
            while (rs.next()) {
                sql = " update T_P_SV_SEC_BASE set C_BANK_CODE = ?, C_BRANCH_BANK_CODE = ? where C_SEC_MKT_CODE = 'CK' || ? ";

                // Closes the previous update statement before preparing the next, so at most one
                // update statement is open at a time.
                DbFun.closeStatementFinal(pst1);
                pst1 = conn.prepareStatement(sql);
                pst1.setString(1, rs.getString("FBANKCODE"));
                pst1.setString(2, rs.getString("FBRANCHCODE"));
                pst1.setString(3, rs.getString("CJBH"));
                pst1.executeUpdate();
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("更新证券信息");
            loginBuilder.setBusiItemName("[银行存款业务]更新证券信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("更新证券信息执行失败", ex);
        } finally {
            // The result set is closed before the statements that produced it.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst, pst1);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Deletes checked 'Z' rows for cfgCode whose trade date (D_TRADE, not D_DATE) is the business
     * date and which match a staging row by portfolio, trade date and deal number. The insert in
     * doClearExcuter writes the config code INFI_JY_DQCK, so its rows are removed here only when
     * cfgCode has that value.
     */
    public String deleteYhck() throws Exception {
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        try {
            //清中间表
            buf.append("DELETE FROM ");
            buf.append(TradeDepEnum.T_D_AC_TRADE_DEP.name());
            buf.append(" A WHERE ");
            buf.append(" C_CFG_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            // Only rows that the staging table would produce again are removed, so other rows on
            // the same date stay.
            buf.append(" AND exists(select 1 from R_D_AC_TRADE_DEP_JS r where r.C_PORT_CODE = A.C_PORT_CODE and r.D_TRADE = A.D_TRADE and r.C_TD_CJ_NO = A.C_TD_CJ_NO ) ");
            pst2 = conn.prepareStatement(buf.toString());
            pst2.setString(1, cfgCode);
            pst2.setDate(2, DbFun.sqlDate(date));
            pst2.executeUpdate();

            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(
                    new StringBuilder("接口【").append(clrCode)
                            .append("】,").append("组合【").append(portCode)
                            .append("】,删除交易数据！").toString()
            );
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("票据交易数据");
            loginBuilder.setBusiItemName("[银行存款业务]票据交易数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除票据交易数据失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Deletes this date's 'Z' CKTZ rows for cfgCode that match a T_D_OD_DQCKYW record on trade
     * number, sub type, trade date and virtual security code, after resolving portfolio and
     * security through buildJOIN.
     */
    public String deleteForDcyw() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A1.C_CFG_CODE = ?");
            buf.append(" AND A1.D_DATE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND EXISTS( ");
            buf.append(" SELECT * FROM T_D_OD_DQCKYW a ");
            // The join fragment brings its own date placeholder, which is why three values are
            // bound instead of two.
            buf.append(buildJOIN());
            buf.append(" WHERE A1.C_DT_CODE = 'CKTZ_CFTY' ");
            buf.append(" AND a1.c_td_type='CKTZ' ");
            buf.append(" AND A1.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = c.C_SEC_CODE ");
            buf.append(" AND A.Fcdbh = A1.C_TD_NO ");
            buf.append(" AND a.Fjylb=A1.c_dv_type_sub ");
            buf.append(" AND A.Fywrq = A1.D_TRADE ");
            buf.append(" AND a.C_SJ_ID = a1.c_vir_sec_code ) ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            // The third value fills the listing-period check inside buildJOIN.
            pst.setDate(3, DbFun.sqlDate(date));
            pst.executeUpdate();
        } catch (Exception ex) {
            // Logs only the message text and rethrows the original exception without an
            // error-table entry.
            this.logger.log(ex.getMessage());
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * 增加银行账户
     */
    public String doAddAcc() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {

            buf.append(" insert into t_c_cp_fund_acc ");
            buf.append("(c_iden, ");
            buf.append(" c_port_code, ");
            buf.append(" c_dc_code, ");
            buf.append(" c_open_acc_no, ");
            buf.append(" c_open_acc_name, ");
            buf.append(" c_open_addr, ");
            buf.append(" c_org_code, ");
            buf.append(" c_update_by, ");
            buf.append(" c_update_time, ");
            buf.append(" n_check_state, ");
            buf.append(" c_check_by, ");
            buf.append(" c_check_time, ");
            buf.append(" d_begin, ");
            buf.append(" d_end, ");
            buf.append(" c_pay_code, ");
            buf.append(" c_account_type) ");
            buf.append(" select sequ_c_cp_fund_acc.nextval, ");
            buf.append("       c.c_port_code, ");
            buf.append("       'CNY', ");
            buf.append("       a.FRKZH as c_open_acc_no, ");
            buf.append("       a.FRKZHMC as c_open_acc_name, ");
            buf.append("       a.FRKZHKHH as c_open_addr, ");
            // The organisation code comes from a left join on the opening-branch name, so an
            // account whose branch name is not found gets a null organisation code.
            buf.append("       b.c_org_code, ");
            buf.append("       ?, ");
            buf.append("       ?, ");
            buf.append("       1, ");
            buf.append("       ?, ");
            buf.append("       ?, ");
            buf.append("       to_date('1900-01-01', 'yyyy-MM-dd'), ");
            buf.append("       to_date('9998-12-31', 'yyyy-MM-dd'), ");
            buf.append("       a.FRKZHDEZFH, ");
            buf.append("       'CPZH_CKH' ");
            buf.append("  from T_D_OD_DQCKYW a ");
            buf.append("  left join t_p_bi_org b ");
            buf.append("    on a.FRKZHKHH = b.c_org_name ");
            buf.append("  join t_p_ab_port c ");
            // An inner join, so records whose fund code matches no portfolio asset code are not
            // turned into accounts.
            buf.append("    on a.Fundcode = c.c_ass_code ");
            buf.append(" where not exists (select 1 ");
            buf.append("          from t_c_cp_fund_acc acc ");
            buf.append("         where acc.c_port_code = c.c_port_code ");
            buf.append("           and acc.c_open_acc_no = a.FRKZH ");
            buf.append("           and acc.c_open_acc_name = a.FRKZHMC ");
            buf.append("           and acc.c_open_addr = a.FRKZHKHH ");
            buf.append("           and a.Fundcode is not null ");
            buf.append("           and a.FRKZH is not null) ");
            // This date filter and the portfolio filter below apply to the source records, outside
            // the NOT EXISTS subquery.
            buf.append("           and a.fywrq = ? ");
            buf.append(" AND c.c_port_code in ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");

            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, YssContextFactory.getInstance().getUserCode());
            // The update and check times are formatted on the application side as yyyyMMdd
            // HH:mm:ss, unlike doClearExcuter, which formats them in the database.
            pst.setString(2, YssFun.formatDate((new Date()), "yyyyMMdd HH:mm:ss"));
            pst.setString(3, YssContextFactory.getInstance().getUserCode());
            pst.setString(4, YssFun.formatDate((new Date()), "yyyyMMdd HH:mm:ss"));
            pst.setDate(5, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            // Only a non-zero count is written to the run log.
            if (rowCount > 0) {
                this.runLog.appendFormartMes("新增账户信息", rowCount);
            }
        } catch (Exception ex) {
            this.logger.log(ex.getMessage());
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 首期数据准备
     */
    public String doClearSQ() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        int rowCount = 0;
        HashMap<String, String> hmRepalce = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmRepalce, "DCYW");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
            // buildSQL's select list starts with a column, so the parent marker and its comma are
            // written here before it.
            buf.append(" FROM( SELECT  '[root]' as c_iden_sub, ");
            buf.append(buildSQL());
            buf.append(" where  ");
            buf.append(" A.fjylb = 'CKTZ_SQ' ");
            buf.append(" AND b.c_port_code in ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" )");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);
            // The first date fills the FYWRQ filter in buildSQL and the second fills the
            // listing-period check in buildJOIN, in the order they appear in the text.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            rowCount = pst.executeUpdate();
            if (rowCount > 0) {
                this.runLog.appendFormartMes("首期业务数据", rowCount);
            }
        } catch (Exception ex) {
            this.logger.log(ex.getMessage());
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Inserts withdrawal rows through doClearZQDQ and logs the count only when it is positive.
     */
    public String doClearZQ() throws Exception {
        int rowCount = doClearZQDQ("CKTZ_ZQ");
        if (rowCount > 0) {
            this.runLog.appendFormartMes("支取业务数据", rowCount);
        }
        return null;
    }

    /**
     * Inserts maturity rows through doClearZQDQ and logs the count only when it is positive.
     */
    public String doClearDQ() throws Exception {
        int rowCount = doClearZQDQ("CKTZ_DQ");
        if (rowCount > 0) {
            this.runLog.appendFormartMes("到期业务数据", rowCount);
        }
        return null;
    }

    /**
     * 到期、支取数据
     */
    public int doClearZQDQ(String tradeType) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepalce = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmRepalce, "DCYW");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
            // The parent link is the matched placement's C_IDEN.
            buf.append(" FROM( SELECT  t.c_iden as c_iden_sub, ");
            buf.append(buildSQL());
            // This join comes after the settlement-account left join that ends buildSQL's text.
            buf.append(" join t_d_ac_trade_dep t ");
            buf.append(" on t.c_port_code = b.c_port_code ");
            buf.append(" AND t.c_sec_code = c.C_SEC_CODE ");
            buf.append(" AND t.c_td_no = a.Fcdbh ");
            buf.append(" AND T.C_DV_TYPE_SUB='CKTZ_SQ'");
            buf.append(" WHERE  ");
            buf.append("  B.c_port_code in ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.fjylb =? ");

            buf.append(" )");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            // The third value is the sub type passed in, for example CKTZ_ZQ, compared with FJYLB.
            pst.setString(index++, tradeType);
            return pst.executeUpdate();
        } catch (Exception ex) {
            // Logs only the message and rethrows the original exception.
            this.logger.log(ex.getMessage());
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Returns the select list and FROM clause shared by doClearSQ and doClearZQDQ. The caller must
     * write a leading column followed by a comma before it. The text contains two date
     * placeholders: the FYWRQ filter first, then the one inside buildJOIN.
     */
    private String buildSQL() {
        StringBuffer buf = new StringBuffer();
        buf.append(" a.FJYLB as c_dv_type_sub, ");
        buf.append(" a.FCDBH as c_td_no, ");
        buf.append(" a.fsylb as c_dv_rta, ");
        buf.append(" case ");
        // RTA_FIX records take their rate from fjxlv; all other records take fckgain.
        buf.append(" when a.fsylb = 'RTA_FIX' then ");
        buf.append(" a.fjxlv ");
        buf.append(" else ");
        buf.append(" a.fckgain ");
        buf.append(" end as n_rate, ");
        // The record's business date fills D_DATE, trade date, due settlement date and insurance
        // begin date; only the actual settlement date comes from fdqrq.
        buf.append(" a.fywrq as D_DATE, ");
        buf.append(" a.fywrq as d_trade, ");
        buf.append(" a.fywrq as d_sett_due, ");
        buf.append(" a.fywrq as D_INS_BEGIN, ");
        buf.append(" a.fdqrq as D_SETT_FACT, ");
        buf.append(" a.fckje as N_TD_MONEY, ");
        buf.append(" NVL(st.C_CA_CODE, ' ') AS C_CA_CODE, ");
        buf.append(" a.Ffkzh as C_OPEN_ACC_NO_I, ");
        buf.append(" a.Ffkzhmc as C_OPEN_ACC_NAME_I, ");
        buf.append(" a.Ffkzhkhh as C_OPEN_ADDR_I, ");
        buf.append(" a.Ffkzhlhh as C_OPEN_BANK_CODE_I, ");
        buf.append(" a.Frkzh as C_OPEN_ACC_NO, ");
        buf.append(" a.Frkzhmc as C_OPEN_ACC_NAME, ");
        buf.append(" a.Frkzhkhh as C_OPEN_ADDR, ");
        buf.append(" a.Frkzhlhh as C_OPEN_BANK_CODE, ");
        buf.append(" a.c_cfg_code as c_cfg_code, ");
        buf.append(" a.C_SJ_ID as C_VIR_SEC_CODE, ");
        buf.append(" nvl(b.c_port_code, ' ') as c_port_code,");
        buf.append(" C.C_SEC_CODE as c_sec_code,");
        buf.append(" C.C_SEC_MKT_CODE AS C_SEC_MKT_CODE,");
        buf.append(" C.C_MKT_CODE AS C_MKT_CODE,");
        buf.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE,");
        buf.append(" C.C_DC_CODE AS C_DC_CODE,");
        buf.append(" C.C_DV_QUT_MOD AS C_DV_QUT_MOD ");

        buf.append(" FROM( SELECT * FROM T_D_OD_DQCKYW A ");
        // Only records of business types DQCK, XDCK and TZCK are read.
        buf.append(" WHERE A.FYWLB IN ('DQCK', 'XDCK', 'TZCK') ");
        buf.append(" AND A.FYWRQ = ? ) A ");
        buf.append(buildJOIN());
        // The settlement account must match portfolio, market COTC, security variety, sub type
        // (FJYLB) and currency; without a match C_CA_CODE becomes ' '.
        buf.append(" left join R_P_CO_TD_SETT_CA  st ");
        buf.append(" on b.c_port_code = st.c_port_code ");
        buf.append(" AND st.c_mkt_code = 'COTC' ");
        buf.append(" AND st.C_SEC_VAR_CODE=c.C_SEC_VAR_CODE ");
        buf.append(" AND st.C_DT_CODE=A.FJYLB ");
        buf.append(" AND ST.C_DC_CODE=C.C_DC_CODE ");

        return buf.toString();
    }

    /**
     * Returns the joins that resolve a T_D_OD_DQCKYW record to its portfolio (by fund code) and to
     * a COTC security listed on the bound date. The text contains one date placeholder, which
     * every caller has to bind.
     */
    private String buildJOIN() {
        StringBuffer buf = new StringBuffer();
        buf.append(" join t_p_ab_port B ");
        buf.append(" on a.FUNDCODE = b.c_ass_code ");
        buf.append(" JOIN (SELECT C_SEC_CODE, ");
        buf.append(" C_SEC_MKT_CODE, ");
        buf.append(" C_MKT_CODE, ");
        buf.append(" C_SEC_VAR_CODE, ");
        buf.append(" C_DC_CODE, ");
        buf.append(" C_DV_QUT_MOD ");
        buf.append(" FROM T_P_SV_SEC_BASE ");
        buf.append(" WHERE  ");
        buf.append(" C_MKT_CODE = 'COTC' ");
        // The security must be listed on the bound date, with both ends of the listing period
        // included.
        buf.append(" AND ?  BETWEEN D_TO_LIST and D_OFF_LIST ) c");
        // The security code is built from the first two letters of the business type, the trade
        // number and ' OTC'. Business type DQCK with trade number A001 gives 'DQA001 OTC'.
        buf.append(" ON SUBSTR(a.Fywlb, 1, 2) || a.Fcdbh || ' OTC' = c.C_SEC_CODE ");
        return buf.toString();
    }

    /**
     * 非标接口特殊设置
     */
    public int doFbjysjBusiness() throws Exception {
        // Runs outside the try block, so a failure here is not wrapped into LogedException by the
        // catch below.
        FbJysjDelete();
        StringBuffer buf = new StringBuffer();
        StringBuffer bufSq = new StringBuffer();
        StringBuffer bufDq = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        int count = 0;
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "INFI_JY_FBJYSJ_HT");
            // As in doUnstandardProcess, all ')' characters are stripped from the insert header
            // and one is appended.
            buf.append(sqlbuilder.buildInsSql().replace(")", ""));
            buf.append(" )");
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // The fund account found by buildLeftJoinFbFundSql takes precedence over the
            // settlement account, and ' ' is used when neither exists.
            buf.append(" FROM (SELECT DISTINCT NVL(ACC.C_CA_CODE,NVL(SETTCA.C_CA_CODE,' ')) AS C_CA_CODE, ");
            buf.append(" 0 as N_SETT_MONEY_FACT, a.d_trade  as D_INS_BEGIN, a.d_trade as D_SETT_DUE, ");
            buf.append(" a.*, ");
            //申请
            bufSq.append(buf.toString());
            // Placements take their income from N_LX and start with a due amount of 0.
            bufSq.append(" a.N_LX AS N_INCOME_NEW,");
            bufSq.append(" 0 AS N_SETT_MONEY_DUE,");
            bufSq.append(" '[root]' AS C_IDEN_SUB ");
            bufSq.append(" FROM ( ");
            bufSq.append(" SELECT R.* FROM r_d_os_trade R where r.c_td_type = 'CKTZ' AND C_DV_TYPE_SUB='CKTZ_SQ' ");
            bufSq.append(" ) A ");
            bufSq.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            bufSq.append(sqlAssist.buildLeftJoinFbFundSql("A", "ACC"));
            bufSq.append(")");
            sql = bufSq.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            count = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            //到期
            bufDq.append(buf.toString());
            // A maturity's due amount is the stock row's N_PORT_MONEY for YSLX_ZQ on D_STOCK, or 0
            // when there is no such row.
            bufDq.append(" NVL(STOCK.N_PORT_MONEY,0) AS N_SETT_MONEY_DUE,");
            bufDq.append(" a.N_LX AS N_INCOME_NEW,");
            // No NVL here, so a maturity without a placement row gets a null parent link, while
            // doUnstandardProcess writes ' ' in that case.
            bufDq.append(" DEP.C_IDEN AS C_IDEN_SUB ");
            bufDq.append(" FROM ( ");
            // D_STOCK is computed by GETDAY_MKT from the trade's market and trade date and is used
            // only to choose the stock row below.
            bufDq.append(" SELECT R.*,GETDAY_MKT(R.C_MKT_CODE,R.D_TRADE,-1,'W') as D_STOCK FROM r_d_os_trade R where r.c_td_type = 'CKTZ' AND C_DV_TYPE_SUB='CKTZ_DQ' ");
            bufDq.append(" ) A ");
            // Placements are matched on trade number only, within the current clearing portfolios
            // and without a check-state filter.
            bufDq.append(" LEFT JOIN (SELECT C_IDEN,C_TD_NO FROM T_D_AC_TRADE_DEP WHERE C_DV_TYPE_SUB='CKTZ_SQ' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) DEP ");
            bufDq.append(" ON A.C_TD_NO = DEP.C_TD_NO ");
            bufDq.append(" LEFT JOIN T_D_AI_STOCK STOCK ON  A.C_SEC_CODE = STOCK.C_SEC_CODE ");
            bufDq.append(" AND  A.D_STOCK = STOCK.D_STOCK ");
            bufDq.append(" AND A.C_PORT_CODE = STOCK.C_PORT_CODE ");
            bufDq.append(" AND STOCK.C_DAI_CODE = 'YSLX_ZQ' ");
            // Stock rows whose year-month value ends in '00' are excluded from the match.
            bufDq.append(" AND substr(STOCK.c_year_month, -2, 2) != '00'  ");
            bufDq.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            bufDq.append(sqlAssist.buildLeftJoinFbFundSql("A", "ACC"));
            bufDq.append(")");
            sql = bufDq.toString();
            pst = conn.prepareStatement(sql);
            index = 0;
            index = sqlbuilder.setStatement(pst, index);
            count = count + pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("定存业务数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            // The link update runs only when at least one row was inserted; any exception it
            // raises is logged and wrapped by the catch below.
            if (count > 0) {
                updateMgrData();
            }
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw ((LogedException) ex);
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("定存业务数据");
            loginBuilder.setBusiItemName("定存业务数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("定存业务数据处理失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(bufSq);
            StringUtil.clearStringBuffer(bufDq);
            DbFun.closeStatementFinal(pst);
        }
        return count;
    }

    /**
     * Inserts every row of R_D_OS_TRADE as a placement row marked '[root]' with C_DV_INV 'JXRGC',
     * using the YHCK map with the "A" prefix. No filter is written in this text, so the selection
     * rests on what the raw trade table contains.
     */
    public String yhck() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepalce = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmRepalce, "YHCK");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, "A"));
            buf.append(" FROM (SELECT A1.*,'[root]' AS C_IDEN_SUB,'JXRGC' as C_DV_INV ");
            buf.append(" FROM R_D_OS_TRADE A1 ) A ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // setStatement binds all of this statement's placeholders; the returned index is not
            // used further.
            index = sqlbuilder.setStatement(pst, index);

            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("存放业务", rowCount);
        } catch (Exception ex) {
            // Logs the failure and rethrows the original exception without an error-table entry.
            this.logger.log("存放业务处理失败!", ex);
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Same delete as delete(), except that rows are matched by raw trade number (A2.C_TD_NO)
     * rather than application number. doFbjysjBusiness calls it before inserting.
     */
    public String FbJysjDelete() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A1.C_CFG_CODE = ?");
            buf.append(" AND A1.D_DATE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND EXISTS( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" A2 WHERE A1.C_DT_CODE = 'CKTZ_CFTY'");
            buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            // Matching trade number to trade number is the only difference from delete and
            // deleteCFJY.
            buf.append(" AND A2.C_TD_NO = A1.C_TD_NO ");
            buf.append(" AND A2.D_TRADE = A1.D_TRADE) ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            pst.executeUpdate();
        } catch (Exception ex) {
            logger.log(ex.getMessage());
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * 更新中台的交易数据与划款指令表的关联
     */
    private void updateMgrData() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {
            buf.append(" MERGE INTO T_C_CM_MGR A ");
            buf.append(" USING ( ");
            buf.append(" SELECT A1.C_PORT_CODE,A2.C_IDEN AS C_IDEN, A1.C_PAY_NUMBER AS ZLLSH ");
            buf.append(" FROM (SELECT C_PAY_NUMBER,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_TYPE FROM R_D_OS_TRADE WHERE C_TD_TYPE ='CKTZ' AND (C_DV_TYPE_SUB='CKTZ_SQ' OR C_DV_TYPE_SUB='CKTZ_DQ') ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" ) A1 INNER JOIN (SELECT C_IDEN,D_TRADE,C_PORT_CODE,C_SEC_CODE, N_TD_MONEY,C_DT_CODE FROM ");
            buf.append(TradeDepEnum.T_D_AC_TRADE_DEP.name());
            buf.append(" WHERE C_TD_TYPE ='CKTZ' AND N_CHECK_STATE = 1  ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = 'INFI_JY_FBJYSJ_HT' AND C_DATA_IDF = 'Z')A2 ");
            buf.append(" ON A1.D_TRADE = A2.D_TRADE ");
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
            buf.append(" AND A2.C_DT_CODE = A1.C_DT_TYPE  ");
            // The amount has to be equal too, so two trades differing only in amount link to
            // different deposit rows.
            buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY) B ");
            // Oracle rejects the MERGE when more than one source row matches the same instruction,
            // so each serial number and portfolio should resolve to a single deposit row.
            buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) ");
            // Only the update branch is given, so the MERGE never inserts instructions.
            buf.append(" WHEN MATCHED THEN UPDATE SET ");
            buf.append(" A.C_IDEN_LINK = B.C_IDEN ");
            pst = conn.prepareStatement(buf.toString());
            pst.executeUpdate();
        } catch (Exception e) {
            // Logs a fixed message and rethrows the original exception, which the catch in
            // doFbjysjBusiness then records and wraps.
            logger.error("更新示例券商非标-交易数据与划款指令表关联失败！");
            throw e;
        } finally {
            buf = null;
            DbFun.closeStatementFinal(pst);
        }
    }
}
