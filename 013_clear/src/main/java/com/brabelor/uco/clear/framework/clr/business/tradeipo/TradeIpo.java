/*
 * Builds the new-share and new-bond subscription rows in T_D_AC_TRADE_IPO for one clearing run. It
 * turns source trades in R_D_OS_TRADE, and in some paths the staging table t_d_od_xgxzls, into
 * request (XGSG_SQ/XZSG_SQ) rows and confirmation (XGSG_QR/XZSG_QR) rows, and deletes rows an
 * earlier run made for the same process and date. Most methods choose their SQL by the inherited
 * process code cfgCode and by public parameters, and read the inherited conn, date, startDate and
 * inBusinessKey. init must run first because the templated paths use the builder and the two
 * assistants it creates. Request rows have to be written before confirmations, since confirmations
 * take their parent C_IDEN (stored as C_IDEN_SUB) from the request rows. Logged failures surface
 * as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeipo;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeipo.config.TradeIpoEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import com.brabelor.framework.api.util.YssFun;
import java.sql.ResultSet;
import java.sql.SQLException;
import com.brabelor.framework.api.context.YssContextFactory;
import java.util.Date;
import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import java.util.ArrayList;
import java.util.List;

/**
 * 新股新债申购的清算处理
 */
public class TradeIpo extends BaseClrProcess {

    /**
     * Set by init for the T_D_AC_TRADE_IPO table enum. The templated paths use it for the target
     * table name, the INSERT header (buildInsSql), the SELECT field list chosen by a mapping key
     * such as "SQ" or "QR", and for binding its own placeholders through setStatement. It stays
     * null until init runs.
     */
    private SqlBuilder sqlbuilder = null;
    // 清算公共的sqlAssistant
    private SqlAssistant sqlAssist = null;

    /**
     * Second assistant, from the model.process package. This class only calls its
     * buildTradeGroupBySql, which takes a WHERE clause and returns the grouped trade query that
     * the templated SQL uses as A1, temp1 or temp2.
     */
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * Creates the three helpers that every templated insert and delete here needs. A second call
     * replaces them with new instances.
     */
    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(TradeIpoEnum.T_D_AC_TRADE_IPO, this);

        sqlAssist = new SqlAssistant();

        sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
    }

    /**
     * 删除本清算节点已生成的新股新债申购数据
     * @return String
     * @throws Exception
     */

    public String Delete() throws Exception {
        // Removes the 'Z' rows this process made for the run date before they are generated again.
        // Four branches, chosen by cfgCode, decide which rows count as this run's rows. Every path
        // returns null. A failure is written as an E005 entry in the execute detail log and
        // rethrown as LogedException.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        PreparedStatement pst1 = null;
        try {
            // Offline codes delete in two steps: first the child rows whose C_IDEN_SUB points at a
            // parent made by this cfgCode on the trade date, then the parents. The order matters,
            // because the child delete finds its targets through an EXISTS on the parents; once
            // the parents are gone, their children would no longer be found.
            if (this.cfgCode.equals("INFI_JY_WXIPO")
                    || this.cfgCode.equals("INFI_JY_NFJJWXXG") || this.cfgCode.equals("INFI_JY_WXXG_YFD")) {
                buf.setLength(0);
                // 先删除子数据：子数据的C_IDEN_SUB指向本节点生成的记录的C_IDEN
                buf.append(" DELETE FROM T_D_AC_TRADE_IPO A1");
                // Every statement limits itself to the portfolios listed in R_D_CLR_PARAM, so rows
                // of other portfolios are left alone.
                buf.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A1.C_TD_TYPE IN('XGSG','XZSG') "); // 只处理新股、新债申购类型
                // The child rows (A1) are not filtered by C_DATA_IDF or by their own C_CFG_CODE.
                // Any XGSG/XZSG row linked to a matching 'Z' parent of this cfgCode and trade date
                // is removed.
                buf.append(" AND EXISTS(SELECT * FROM T_D_AC_TRADE_IPO B");
                buf.append(" WHERE B.C_PORT_CODE = A1.C_PORT_CODE AND B.C_DATA_IDF = 'Z'  ");
                buf.append(" AND B.C_TD_TYPE IN('XGSG','XZSG') ");
                buf.append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND B.D_trade = ? "); // 交易日期
                buf.append(" AND B.C_CFG_CODE = ? AND B.C_IDEN = A1.C_IDEN_SUB )"); // 根据具体清算流程来
                pst1 = conn.prepareStatement(buf.toString());
                // Binds parameter 1 to the run date and parameter 2 to cfgCode, in the order the
                // placeholders appear in the child delete.
                pst1.setDate(1, DbFun.sqlDate(this.date));
                pst1.setString(2, this.cfgCode);
                pst1.executeUpdate();

                // Parent delete: 'Z' rows of this cfgCode with the run date as D_TRADE and type
                // XGSG or XZSG. The same buffer is reused, so it is cleared before the parent SQL
                // is built.
                buf.setLength(0);
                buf
                        .append(" delete from T_D_AC_TRADE_IPO a where A.D_trade = ?  "); // 交易日期
                buf.append(" AND a.C_TD_TYPE IN('XGSG','XZSG') "); // 只处理新股、新债申购类型
                buf
                        .append(" and a.C_PORT_CODE  IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.C_DATA_IDF = 'Z' AND A.C_CFG_CODE = ? "); // 根据具体清算流程来
                sql = buf.toString();
                buf.setLength(0);
                pst = conn.prepareStatement(sql);
                pst.setDate(1, DbFun.sqlDate(this.date));
                pst.setString(2, this.cfgCode);
                pst.execute();
            } else if (this.cfgCode.equals("INFI_GT_IPO")) {
                buf.append(" delete from T_D_AC_TRADE_IPO a where A.D_trade = ? ");
                buf.append(" and a.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.C_DATA_IDF = 'Z' AND A.C_CFG_CODE = ? ");
                buf.append(" and a.C_DT_CODE = 'XGSG_QR' ");
                buf.append(" AND A.N_CHECK_STATE = 1 ");
                sql = buf.toString();
                buf.setLength(0);
                pst = conn.prepareStatement(sql);
                pst.setDate(1, DbFun.sqlDate(this.date));
                pst.setString(2, this.cfgCode);
                pst.execute();
            } else if (this.cfgCode.equals("INFI_JY_WXZQSG")) {
                buf.append("DELETE FROM ");
                buf.append(this.sqlbuilder.getTabName());
                buf
                        .append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A1.C_CFG_CODE = ?");
                buf.append(" AND A1.D_TRADE = ? ");
                buf.append(" AND A1.C_TD_TYPE = 'XZSG' ");
                buf.append(" AND C_DATA_IDF = 'Z' ");
                buf.append(" AND EXISTS( ");
                buf.append(" SELECT 1 FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" A2 WHERE C_DT_TYPE IN ('XZSG_SQ','XZSG_QR')");
                buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
                buf.append(" AND A2.C_DT_TYPE = A1.C_DT_CODE ");
                buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
                buf.append(" AND A2.D_TRADE = A1.D_TRADE) ");
                pst = conn.prepareStatement(buf.toString());
                buf.setLength(0);
                pst.setString(1, this.cfgCode);
                pst.setDate(2, DbFun.sqlDate(this.date));
                pst.executeUpdate();

            } else { // 正常处理的数据
                // Default branch: checked 'Z' rows of this cfgCode whose D_DATE (not D_TRADE)
                // equals the run date. They go only if a source trade with one of the configured
                // types matches them on portfolio, type, channel, investment class, DTA code,
                // shareholder account, issue mode and trade date. inBusinessKey is pasted into IN
                // (...) as it is, so it must already be a comma list of quoted codes such as
                // 'XGSG_SQ','XGSG_QR'.
                buf.append("DELETE FROM ");
                buf.append(this.sqlbuilder.getTabName());
                buf
                        .append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A1.C_CFG_CODE = ?");
                buf.append(" AND A1.D_DATE = ? ");
                buf.append(" AND A1.C_TD_TYPE IN('XGSG','XZSG') ");
                buf.append(" AND C_DATA_IDF = 'Z' ");
                buf.append(" AND A1.N_CHECK_STATE = 1 ");

                buf.append(" AND EXISTS( ");
                buf.append(" SELECT * FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" A2 WHERE C_DT_TYPE IN (");
                buf.append(this.inBusinessKey).append(")");
                buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
                // Leaving the security condition out for INFI_QY_FXNEW_SZ widens the match: one
                // qualifying source trade of a portfolio can remove that portfolio's rows for
                // every security with the same other keys.
                if (!"INFI_QY_FXNEW_SZ".equals(this.cfgCode)) {
                    // 该流程不按证券代码关联
                    buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
                }
                buf.append(" AND A2.C_DT_TYPE = A1.C_DT_CODE ");
                buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
                buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
                buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
                buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
                buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");

                // 申请编号与成交编号一致，或同一流程的配债返款
                buf.append(" AND (decode(trim(A2.C_APP_NO), '', ' ',A2.C_APP_NO) = decode(trim(A1.C_TD_NO), '', ' ',A1.C_TD_NO) ");
                buf.append(" OR (A1.C_CFG_CODE = A2.C_CFG_CODE AND A2.C_AUX_SIGN = '配债返款'))");

                buf.append(" AND A2.D_TRADE = A1.D_TRADE) ");

                pst = conn.prepareStatement(buf.toString());

                // Parameter 1 is cfgCode and parameter 2 is the date; this matches the order in
                // which "C_CFG_CODE = ?" and "D_DATE = ?" were appended.
                pst.setString(1, this.cfgCode);
                pst.setDate(2, DbFun.sqlDate(this.date));
                pst.executeUpdate();
            }
        } catch (Exception ex) {
            // Any failure in any branch, including a database error, is logged and then wrapped.
            // The finally block clears the buffer and closes both statements, whichever of them
            // were created.
            logger.log(ex.getMessage());
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("新股新债历史数据");
            loginBuilder.setBusiItemName("新股新债历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("删除新股新债历史数据失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst, pst1);
        }
        return null;
    }

    /**
     * 新股新债申购处理
     * @return String
     * @throws Exception
     */
    public String xgxzSq() throws Exception {
        // Request step. Which path runs depends on three public parameters read for the run date.
        // Offline codes INFI_JY_WXIPO and INFI_JY_NFJJWXXG use hand-written SQL. Other codes use
        // the builder template when no parameter is "1", and the auto-issue path doSqZdFxProcess
        // when at least one is.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        String paramValue;
        String paramValueXzSh;
        String paramValueXzSz;

        IBaseServiceFactory paramService = null;
        IAoParamService paramFactory;

        // 读取公共参数
        paramService = (IBaseServiceFactory) ServiceFactoryUtil
                .getServiceFactory(IAoParamFactory.class);
        // getPubParams is called with the run date, so the switch can differ from date to date.
        // Each value is only compared with "1"; a null or any other value counts as off.
        paramFactory = (IAoParamService) paramService.getNewInstance();
        paramValue = paramFactory.getPubParams("CO_FGKFXXGZD", this.date);
        paramValueXzSh = paramFactory.getPubParams("CO_FGKFXXZZD_SH", this.date);
        paramValueXzSz = paramFactory.getPubParams("CO_FGKFXXZZD_SZ", this.date);


        // Despite the code names, this test sends every non-offline code into the first block and
        // the two offline codes into the hand-written else branch further down.
        if (!this.cfgCode.equals("INFI_JY_WXIPO")
                && !this.cfgCode.equals("INFI_JY_NFJJWXXG")) { // 这是新股新债申请
            // The template runs only when all three switches are off. If any of them is "1", the
            // block is skipped and the auto-issue request path runs instead.
            if (!"1".equals(paramValue) && !"1".equals(paramValueXzSh) && !"1".equals(paramValueXzSz)){
                HashMap<String, String> hmReplace = new HashMap<>();
                try {
                    // Fills hmReplace with the "SQ" field mapping. buildFieldAsSql later uses it
                    // to alias the inner query's columns onto the IPO table columns.
                    this.sqlbuilder.setFieldToMaps(hmReplace, "SQ");
                    String businesskey = this.inBusinessKey;
                    // Removes the confirmation codes from a copy of the key list. The forms with a
                    // leading comma go first, so "'XGSG_SQ','XGSG_QR'" becomes "'XGSG_SQ'", while
                    // a list holding only "'XGSG_QR'" becomes empty. The stripped copy serves only
                    // the emptiness test below.
                    businesskey = businesskey.replace(",'XGSG_QR'", "");
                    businesskey = businesskey.replace(",'XZSG_QR'", "");
                    businesskey = businesskey.replace("'XGSG_QR'", "");
                    businesskey = businesskey.replace("'XZSG_QR'", "");
                    // A key list made only of confirmation codes makes this method return without
                    // inserting. The finally block still runs.
                    if (businesskey.trim().length() == 0) {
                        return null;
                    }
                    String whereSql = new StringBuilder().append("WHERE C_DT_TYPE IN (")
                            .append(this.inBusinessKey).append(") ").toString();
                    // Shape of the statement: INSERT header, then SELECT of the mapped fields,
                    // FROM the grouped trades A1 plus computed settlement date, account,
                    // investment class and check state, with the settlement-days,
                    // settlement-account and investment-class joins added by the shared assistant.
                    buf.append(this.sqlbuilder.buildInsSql());
                    buf.append(" SELECT ");
                    buf.append(this.sqlbuilder
                            .buildFieldAsSql(hmReplace, ""));
                    buf.append(" FROM ( SELECT A1.*, ");
                    // D_SETT_F is produced by the database function GETDAY_SEC from the security,
                    // the trade date and the configured N_SETT_DAYS with mode 'W'. When no
                    // settlement-days row matches, N_SETT_DAYS is NULL and is passed to the
                    // function as it is.
                    buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
                    buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
                    // A trade with no matching settlement account gets a single space instead of
                    // NULL.
                    buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
                    // A configured investment class for the trade takes priority; otherwise the
                    // trade's own class is kept.
                    buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
                    // Every request row written by this template is marked checked.
                    buf.append(" 1 AS N_CHECK_STATE ");
                    buf.append(" FROM ( ");
                    buf.append(this.sqlAssist_trade.buildTradeGroupBySql(whereSql));
                    buf.append(" ) A1 ");
                    buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
                    buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
                    buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1",
                            "SETTINVEST"));
                    buf.append(" ) ");
                    // Only the builder's own placeholders are bound; the SQL built here adds none.
                    pst = conn.prepareStatement(buf.toString());
                    int index = 0;
                    this.sqlbuilder.setStatement(pst, index);
                    // The inserted row count goes into the execute detail log as a success entry,
                    // labelled with the business prefix name.
                    int count = pst.executeUpdate();

                    LogInfoBuilder loginBuilder = new LogInfoBuilder();
                    loginBuilder.setBusiItemName(new StringBuilder().append("[").append(
                            this.getBusPrefixName()).append("]").append("新股新债申购")
                            .toString());
                    this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                            count, loginBuilder);

                } catch (Exception ex) {
                    // A LogedException raised inside is passed on unchanged, so it is not logged a
                    // second time.
                    if (ex instanceof LogedException) {
                        throw (LogedException) ex;
                    }
                    LogInfoBuilder loginBuilder = new LogInfoBuilder();
                    InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                    placeHolder.setFunCodeId(FunEnum.assetclear);
                    placeHolder.setAnything("新债新股的申请业务");
                    loginBuilder.setBusiItemName(new StringBuilder().append("[").append(
                            this.getBusPrefixName()).append("]").append("新债新股的申请业务")
                            .toString());
                    loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                            ClearActivator.class, ex);
                    this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                            loginBuilder);
                    throw new LogedException("执行新债新股的申请业务时失败", ex);

                } finally {
                    DbFun.closeStatementFinal(pst);
                    StringUtil.clearStringBuffer(buf);
                }
                return null;
            }
            // 任一参数开启时改走自动发行的申购处理
            this.doSqZdFxProcess();
        } else {
            // Hand-written request insert for the two offline codes. The SELECT has five
            // placeholders (update user, update time, check user, check time, cfgCode) followed by
            // the trade date in the WHERE clause, and index walks them from 1. The select list
            // must line up with the column list by position, so a column added on one side needs
            // its counterpart on the other.
            int index = 1;
            buf
                    .append(" insert into T_D_AC_TRADE_IPO (C_IDEN,c_iden_sub,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,");
            buf
                    .append(" C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_MKT_CODE,D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,");
            buf
                    .append(" D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, c_update_by, c_update_time,c_check_by,c_check_time,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF,C_SH_ACC_CODE)");
            buf
                    .append(" select sequ_d_ac_trade_ipo.nextval,'[root]',a.C_PORT_CODE,a.C_SEC_CODE,a.C_SEC_VAR_CODE,a.C_DC_CODE, ");
            // INFI_JY_WXIPO decides the type from the security variety code: a code starting with
            // 'GP' gives XGSG, and anything else, including NULL, gives XZSG. For example, 'GP_A'
            // gives XGSG and 'ZQ_KZZ' gives XZSG. INFI_JY_NFJJWXXG always writes XGSG.
            if (this.cfgCode.equals("INFI_JY_WXIPO")) {
                buf
                        .append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_TD_TYPE, ");
                buf
                        .append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_DV_TYPE_SUB, ");
            } else if (this.cfgCode.equals("INFI_JY_NFJJWXXG")) {
                buf.append(" 'XGSG' AS C_TD_TYPE, ");
                buf.append(" 'XGSG' AS C_DV_TYPE_SUB, ");
            }
            if (this.cfgCode.equals("INFI_JY_WXIPO")) {
                // For WXIPO the amount and the settlement money due are written as 0, the money
                // comes from the trade, and C_DT_CODE takes the source C_TD_TYPE, for example
                // XGSG_SQ. NFJJWXXG instead takes settlement money due from N_SETT_MONEY_T.
                buf
                        .append(" a.C_TD_TYPE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,a.C_DV_ISSUE_MODE,'PLAT_BID',a.C_MKT_CODE,a.D_TRADE,0,a.N_TD_MONEY,0,a.d_sett as D_SETT_DUE, a.d_sett_fact,");
            } else if (this.cfgCode.equals("INFI_JY_NFJJWXXG")) {
                // 未配置投资分类时归类到交易投资
                buf
                        .append(" a.C_TD_TYPE,NVL(SETTINVEST.C_DV_INVEST_CLS,'IC_TD') as C_DV_INVEST_CLS,a.C_DV_ISSUE_MODE,'PLAT_BID',a.C_MKT_CODE,a.D_TRADE,0,a.N_TD_MONEY,N_SETT_MONEY_T as N_SETT_MONEY_DUE,a.d_sett as D_SETT_DUE, a.d_sett_fact,");
            }
            // When no T_S_FUN row matches the DECODE key, the LEFT JOIN leaves N_VERIFY NULL and
            // the row is inserted with a NULL check state. NFJJWXXG always writes 1.
            if (this.cfgCode.equals("INFI_JY_WXIPO")) {
                // 审核状态取自对应功能的审核设置
                buf
                        .append(" a.C_TD_NO,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,TSFUN.N_VERIFY AS N_CHECK_STATE,a.d_date,?,?,?,?,?,'PT','Z',NVL(A.C_SH_ACC_CODE,' ') as C_SH_ACC_CODE ");
            } else if (this.cfgCode.equals("INFI_JY_NFJJWXXG")) {
                buf
                        .append(" a.C_TD_NO,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,1,a.d_date,?,?,?,?,?,'PT','Z',NVL(A.C_SH_ACC_CODE,' ') as C_SH_ACC_CODE ");
            }
            // The columns C_DTA_CODE and C_DATA_IDF are filled with the constants 'PT' and 'Z'.
            // 'Z' is the flag that Delete later uses to find this run's rows.
            buf.append(" from R_D_OS_TRADE A");
            if (this.cfgCode.equals("INFI_JY_WXIPO")) {
                buf
                        .append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = DECODE(SUBSTR(A.C_TD_TYPE,1,4),'XZSG','newbondapply','XGSG','newsharesg') ");
            }
            buf
                    .append(" LEFT JOIN ( ");
            buf
                    .append(" SELECT C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE, ");
            buf
                    .append(" C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE,C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA ");
            // The settlement-account row must match portfolio, market, currency, trade type (as
            // C_DT_CODE), security variety and DTA code. If several rows match, one source trade
            // produces several inserted rows.
            buf
                    .append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE AND A.C_MKT_CODE = SETTCA.C_MKT_CODE ");
            buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE ");
            buf.append(" AND A.C_TD_TYPE = SETTCA.C_DT_CODE ");
            buf.append(" AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE ");
            buf.append(" AND A.C_DTA_CODE = SETTCA.C_DTA_CODE ");
            // Adds the shared investment-class join under the alias SETTINVEST, which the select
            // list reads through NVL.
            buf
                    .append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A",
                            "SETTINVEST"));
            // Only source rows of the run date, in the listed portfolios, with a request type are
            // taken.
            buf.append(" where A.d_trade = ? ");
            buf
                    .append(" and a.C_PORT_CODE  IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" and a.c_td_type in ('XGSG_SQ','XZSG_SQ') ");
            // 排除IPO表中已有的非Z标识数据
            buf
                    .append(" AND NOT EXISTS( SELECT 1 FROM T_D_AC_TRADE_IPO IPO ");
            buf.append(" WHERE A.C_PORT_CODE = IPO.C_PORT_CODE ");
            buf.append(" AND A.D_TRADE = IPO.D_TRADE ");
            buf.append(" AND A.C_TD_TYPE= IPO.C_TD_TYPE ");
            buf.append(" AND A.C_SEC_CODE = IPO.C_SEC_CODE ");
            buf.append(" AND A.C_MKT_CODE = IPO.C_MKT_CODE ");
            buf.append(" AND IPO.C_DATA_IDF <> 'Z'  ");
            buf.append("  )");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            // Binding order: 1 and 3 are the current user code, 2 and 4 are the current time as
            // "yyyyMMdd HH:mm:ss", 5 is cfgCode, and 6 is the trade date in the WHERE clause.
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst
                    .setString(index++, DateUtil
                            .getNow("yyyyMMdd HH:mm:ss"));
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst
                    .setString(index++, DateUtil
                            .getNow("yyyyMMdd HH:mm:ss"));
            pst.setString(index++, this.cfgCode);
            pst.setDate(index++, DbFun.sqlDate(this.date));
            int count = pst.executeUpdate();
            // Only the two offline codes can reach this branch, so each of them gets its own log
            // label.
            if (this.cfgCode.equals("INFI_JY_WXIPO")) {
                // 记录成功生成的条数
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[")
                        .append(this.getBusPrefixName()).append("]").append(
                                "新股新债申购").toString());
                this.getLogWraper().getExecuteDetailLog()
                        .createSuccessTableLog(count, loginBuilder);
            } else if (this.cfgCode.equals("INFI_JY_NFJJWXXG")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[")
                        .append(this.getBusPrefixName()).append("]").append(
                                "新股申购申请").toString());
                this.getLogWraper().getExecuteDetailLog()
                        .createSuccessTableLog(count, loginBuilder);
            }
        }
        return null;
    }


	/**
	 * 插入网下新债申购申请的交易记录
	 * 
	 * @throws Exception
	 */
	public void wxxzSg() throws Exception {
		// Offline new-bond request: copies every R_D_OS_TRADE row of type XZSG_SQ into the IPO
		// table with C_IDEN_SUB '[root]'. The WHERE clause filters on the type alone. Once this
		// insert succeeds, wxxzSgQr runs; if it fails, the exception leaves the method before the
		// confirmation step.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {

			buf
					.append(" INSERT INTO T_D_AC_TRADE_IPO (C_IDEN,C_IDEN_SUB,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_SH_ACC_CODE,C_MKT_CODE,");
			buf
					.append(" D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF)");
			// C_DT_CODE is fixed to 'XZSG_SQ'. The investment class comes from
			// R_P_CO_TD_SETT_INVEST when a row for the portfolio and security exists.
			buf
					.append(" SELECT SEQU_D_AC_TRADE_IPO.NEXTVAL,'[root]',A.C_PORT_CODE, A.C_SEC_CODE,A.C_SEC_VAR_CODE,A.C_DC_CODE, C_TD_TYPE,C_DV_TYPE_SUB,'XZSG_SQ' AS C_DT_CODE,NVL(E.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS ,A.C_DV_ISSUE_MODE,");
			// Settlement money due is written as 0, and both the due and the actual settlement
			// dates take the source D_SETT.
			buf
					.append(" A.C_DV_PLAT, NVL(A.C_SH_ACC_CODE, ' ') AS C_SH_ACC_CODE,A.C_MKT_CODE,A.D_TRADE, A.N_TD_AMOUNT, A.N_TD_MONEY, 0 , A.D_SETT AS D_SETT, A.D_SETT AS D_SETT_FACT, A.C_TD_NO,   NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,");
			buf
					.append(" 1,A.D_DATE, ?,?, ?, ?,?,'PT', 'Z' FROM R_D_OS_TRADE A ");
			buf
					.append(" LEFT JOIN (SELECT C_PORT_CODE,C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE, C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA");
			buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE");
			buf.append(" AND A.C_MKT_CODE = SETTCA.C_MKT_CODE");
			buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE");
			buf.append(" AND A.C_DT_TYPE = SETTCA.C_DT_CODE");
			buf.append(" AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE");
			buf.append(" AND A.C_DTA_CODE = SETTCA.C_DTA_CODE");
			// E is matched only on portfolio and security. If it holds several rows for one pair,
			// the source trade is inserted once for each of them.
			buf.append(" LEFT JOIN R_P_CO_TD_SETT_INVEST E  ");
			buf.append(" ON A.C_PORT_CODE = E.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = E.C_SEC_CODE ");
			buf.append(" WHERE A.C_DT_TYPE = 'XZSG_SQ' ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			// Five placeholders, all in the SELECT: user, time, user, time, then cfgCode stored as
			// C_CFG_CODE.
			pst.setString(1, AppContext.getInstance().getUserCode());
			pst.setString(2, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(3, AppContext.getInstance().getUserCode());
			pst.setString(4, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(5, this.cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新债申购申请").toString());
			// A failure goes to the detail log as an E006 entry and is rethrown as LogedException.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("网下新债申购申请业务");

			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新债申购申请业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("网下新债申购申请业务处理时失败!", ex);

		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

		// Runs after a successful insert, because confirmations take their parent C_IDEN from the
		// XZSG_SQ root rows inserted just above.
		wxxzSgQr();
	}

	/**
	 * 插入网下新债申购确认的交易记录
	 * 
	 * @throws Exception
	 */
	public void wxxzSgQr() throws Exception {
		// Offline new-bond confirmation. Each XZSG_QR source trade is joined to a root XZSG_SQ row
		// of the same portfolio and security, and that row's C_IDEN becomes the parent. The money
		// and the settlement money due are derived when the source leaves them empty, as described
		// at the two expressions below.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {

			buf
					.append(" INSERT INTO T_D_AC_TRADE_IPO (C_IDEN,C_IDEN_SUB,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_SH_ACC_CODE,C_MKT_CODE,");
			buf
					.append(" D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF)");
			buf
					.append(" SELECT SEQU_D_AC_TRADE_IPO.NEXTVAL,SQ.C_IDEN,A.C_PORT_CODE, A.C_SEC_CODE,A.C_SEC_VAR_CODE,A.C_DC_CODE, A.C_TD_TYPE,A.C_DV_TYPE_SUB,'XZSG_QR' AS C_DT_CODE,NVL(E.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS ,A.C_DV_ISSUE_MODE,");
			// When the source money is NULL or 0, it is computed as amount times the security's
			// issue face value. For example, 100 units with a face value of 100 give 10000.
			buf
					.append(" A.C_DV_PLAT, NVL(A.C_SH_ACC_CODE, ' ') AS C_SH_ACC_CODE,A.C_MKT_CODE,A.D_TRADE, A.N_TD_AMOUNT, DECODE(NVL(A.N_TD_MONEY,0),0,A.N_TD_AMOUNT*SEC.N_FV_ISSUE,A.N_TD_MONEY) AS N_TD_MONEY, ");
			// When N_SETT_MONEY_T is NULL or 0, the due amount is the request money minus the
			// confirmed money. For example, a request of 1000000 and confirmed money of 10000 give
			// 990000. Otherwise N_SETT_MONEY_T is used as it is.
			buf
					.append(" DECODE(NVL(A.N_SETT_MONEY_T,0),0,SQ.N_TD_MONEY-DECODE(NVL(A.N_TD_MONEY,0),0,A.N_TD_AMOUNT*SEC.N_FV_ISSUE,A.N_TD_MONEY),A.N_SETT_MONEY_T)  as N_SETT_MONEY_DUE , A.D_SETT AS D_SETT, A.D_SETT AS D_SETT_FACT, A.C_TD_NO,   NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,");
			// The join to the request row is inner and has no date condition. A confirmation
			// without a root request row is skipped, and one that matches several request rows is
			// inserted once for each of them.
			buf
					.append(" 1,A.D_DATE, ?,?, ?, ?,?,'PT', 'Z' FROM R_D_OS_TRADE A JOIN T_D_AC_TRADE_IPO SQ ON SQ.C_PORT_CODE = A.C_PORT_CODE AND SQ.C_SEC_CODE = A.C_SEC_CODE AND SQ.C_IDEN_SUB = '[root]' AND SQ.C_DT_CODE = 'XZSG_SQ'");
			buf
					.append(" LEFT JOIN (SELECT C_PORT_CODE,C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE, C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA");
			buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE");
			buf.append(" AND A.C_MKT_CODE = SETTCA.C_MKT_CODE");
			buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE");
			buf.append(" AND A.C_DT_TYPE = SETTCA.C_DT_CODE");
			buf.append(" AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE");
			buf.append(" AND A.C_DTA_CODE = SETTCA.C_DTA_CODE");
			buf.append(" LEFT JOIN R_P_CO_TD_SETT_INVEST E  ");
			buf.append(" ON A.C_PORT_CODE = E.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = E.C_SEC_CODE ");
			// The security must exist in T_P_SV_SEC_BASE with check state 1, or the confirmation
			// is not inserted.
			buf.append(" JOIN T_P_SV_SEC_BASE SEC ON SEC.N_CHECK_STATE = 1 AND SEC.C_SEC_CODE = A.C_SEC_CODE  ");
			buf.append(" WHERE A.C_DT_TYPE = 'XZSG_QR' ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(1, AppContext.getInstance().getUserCode());
			pst.setString(2, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(3, AppContext.getInstance().getUserCode());
			pst.setString(4, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			// Same binding as the request: user, time, user, time, cfgCode; the SQL has no date
			// placeholder.
			pst.setString(5, this.cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新债申购确认").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("网下新债申购确认业务");

			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新债申购确认业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("网下新债申购确认业务处理时失败!", ex);

		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);		
		}
	}

	/**
	 * 网下新股处理
	 * @throws Exception 
	 */
	public void doWxxgProcess() throws Exception {
		// The request rows must be in place before the confirmation step, because wxxgsgQr looks
		// up each confirmation's parent among the checked XGSG_SQ rows.
		wxxgsgSq();//插入网下新股申购申请
		wxxgsgQr();//网下新股申购确认
	}
	
	/**
	 * 插入网下新股申购申请数据
	 * 
	 * @throws Exception
	 */
	public String wxxgsgSq() throws Exception {
		// Offline new-share request: inserts XGSG_SQ rows for source trades of the run date whose
		// own C_CFG_CODE is 'INFI_JY_WXXG_YFD', leaving out type WXXG. Amount is 0 and both
		// settlement dates are the trade date. The running cfgCode, not the source code, is
		// written as C_CFG_CODE.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			buf
					.append(" insert into T_D_AC_TRADE_IPO (C_IDEN,c_iden_sub,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_SH_ACC_CODE,C_MKT_CODE,");
			buf
					.append(" D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, c_update_by,c_update_time,c_check_by,c_check_time,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF,C_CXS_NAME)");
			buf
					.append(" select sequ_d_ac_trade_ipo.nextval,'[root]',a.C_PORT_CODE, a.C_SEC_CODE,a.C_SEC_VAR_CODE,a.C_DC_CODE,'XGSG' AS C_TD_TYPE,'XGSG' AS C_DV_TYPE_SUB,'XGSG_SQ' as C_DT_CODE,a.c_dv_invest_cls,a.c_dv_issue_mode,");
			buf
					.append(" a.c_dv_plat, NVL(A.C_SH_ACC_CODE, ' ') as C_SH_ACC_CODE,a.c_mkt_code,a.d_trade, 0, a.n_td_money, a.N_SETT_MONEY_T, A.D_TRADE AS d_sett, A.D_TRADE AS d_sett_fact, a.C_TD_NO, ");
			// Account priority: first an exact T_P_CO_TD_SETT_CA row (SETTCA_A), then a row
			// configured with a blank DTA code (SETTCA_B), then the R_P_CO_TD_SETT_CA view row
			// (SETTCA), and finally a single space.
			buf
					.append(" CASE WHEN SETTCA_A.C_CA_CODE IS NOT NULL THEN SETTCA_A.C_CA_CODE WHEN SETTCA_B.C_CA_CODE IS NOT NULL THEN SETTCA_B.C_CA_CODE ELSE NVL(SETTCA.C_CA_CODE,' ') END AS C_CA_CODE_SETT_DUE, ");
			buf
					.append(" 1,a.d_date, ?,?, ?, ?,?,'PT', 'Z',A.C_CXS_NAME from R_D_OS_TRADE A");
			buf.append(" LEFT JOIN T_P_CO_TD_SETT_CA SETTCA_A");
			buf.append(" ON A.C_PORT_CODE = SETTCA_A.C_PORT_CODE");
			buf.append(" AND A.C_MKT_CODE = SETTCA_A.C_MKT_CODE");
			buf.append(" AND A.C_DC_CODE = SETTCA_A.C_DC_CODE");
			buf.append(" AND 'XGSG_SQ' = SETTCA_A.C_DT_CODE");
			// INSTR(x, y) > 0 accepts a configured variety or issue mode that is a substring of
			// the trade's value; a configured 'GP', for example, matches a trade variety 'GP_A'. A
			// NULL on either side gives NULL and no match.
			buf.append(" AND INSTR(A.C_SEC_VAR_CODE, SETTCA_A.C_SEC_VAR_CODE) > 0 ");
			buf.append(" AND INSTR(A.C_DV_ISSUE_MODE, SETTCA_A.C_DV_ISSUE_MODE) > 0 ");
			buf.append(" AND A.C_DTA_CODE = SETTCA_A.C_DTA_CODE");
			buf.append(" LEFT JOIN T_P_CO_TD_SETT_CA SETTCA_B");
			buf.append(" ON A.C_PORT_CODE = SETTCA_B.C_PORT_CODE");
			buf.append(" AND A.C_MKT_CODE = SETTCA_B.C_MKT_CODE");
			buf.append(" AND A.C_DC_CODE = SETTCA_B.C_DC_CODE");
			buf.append(" AND 'XGSG_SQ' = SETTCA_B.C_DT_CODE");
			buf.append(" AND INSTR(A.C_SEC_VAR_CODE, SETTCA_B.C_SEC_VAR_CODE) > 0");
			buf.append(" AND INSTR(A.C_DV_ISSUE_MODE, SETTCA_B.C_DV_ISSUE_MODE) > 0 ");
			// SETTCA_B accepts only configuration rows whose DTA code is a single space, so it
			// acts as the fallback for any DTA code.
			buf.append(" AND ' ' = SETTCA_B.C_DTA_CODE");
			buf.append(" LEFT JOIN (SELECT C_PORT_CODE,C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE, C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA");
			buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE");
			buf.append(" AND A.C_MKT_CODE = SETTCA.C_MKT_CODE");
			buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE");
			buf.append(" AND A.C_DT_TYPE = SETTCA.C_DT_CODE");
			buf.append(" AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE");
			buf.append(" AND A.C_DTA_CODE = SETTCA.C_DTA_CODE");
			buf.append(" where A.d_trade = ? ");
			buf.append(" and  a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and a.c_cfg_code = 'INFI_JY_WXXG_YFD'");
			buf.append(" and A.C_DT_TYPE<>'WXXG'  ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(1, AppContext.getInstance().getUserCode());
			pst.setString(2, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(3, AppContext.getInstance().getUserCode());
			pst.setString(4, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			// Parameters 1 to 5 fill the SELECT constants, and parameter 6 is the trade date in
			// the WHERE clause.
			pst.setString(5, this.cfgCode);
			pst.setDate(6, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新股申购申请").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("网下新股的申请业务");

			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新股的申请业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("网下新股的申请业务处理时失败!", ex);

		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	// 网下新股申购确认
	public String wxxgsgQr() throws Exception {
		// Offline new-share confirmation for the same 'INFI_JY_WXXG_YFD' source rows of the run
		// date, with no type filter. Each row becomes an XGSG_QR row. Its parent is the checked
		// XGSG_SQ request of the same portfolio, security and trade number, or '[root]' when there
		// is none. Several matching requests produce one confirmation row each.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			// D_TRADE of the inserted row takes the source D_SETT, and the due and actual
			// settlement dates take D_SETT and D_SETT_FACT. The account is resolved with the same
			// three-level priority as the request.
			buf.append(" insert into T_D_AC_TRADE_IPO (C_IDEN,c_iden_sub,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,")
				.append("C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,")
			    .append("C_SH_ACC_CODE,C_MKT_CODE,")
				.append(" D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,"
						+ "N_CHECK_STATE,D_DATE, "
						+ "c_update_by,c_update_time,c_check_by,c_check_time,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF,C_CXS_NAME)")
				.append(" select sequ_d_ac_trade_ipo.nextval,nvl(A2.c_iden,'[root]'),a.C_PORT_CODE, a.C_SEC_CODE,a.C_SEC_VAR_CODE,a.C_DC_CODE,")
				.append("'XGSG' AS C_TD_TYPE,'XGSG' AS C_DV_TYPE_SUB,'XGSG_QR' as C_DT_CODE,a.c_dv_invest_cls,a.c_dv_issue_mode,")
				.append(" a.c_dv_plat, NVL(A.C_SH_ACC_CODE, ' ') as C_SH_ACC_CODE,a.c_mkt_code,a.D_SETT, a.n_td_amount, a.n_td_money, a.N_SETT_MONEY_T, a.d_sett,"
						+ "a.d_sett_fact, a.C_TD_NO, ")
				.append(" CASE WHEN SETTCA_A.C_CA_CODE IS NOT NULL THEN SETTCA_A.C_CA_CODE "
				        + "WHEN SETTCA_B.C_CA_CODE IS NOT NULL THEN SETTCA_B.C_CA_CODE "
						+ "ELSE NVL(SETTCA.C_CA_CODE,' ') END AS C_CA_CODE_SETT_DUE, ")
				.append(" 1,a.d_date, ?, ?, ?, ?, ?,'PT', 'Z',A.C_CXS_NAME from R_D_OS_TRADE A")
				.append(" left JOIN (SELECT * FROM T_D_AC_TRADE_IPO WHERE C_DT_CODE = 'XGSG_SQ'")
				.append("AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND N_CHECK_STATE = 1) A2")
				.append(" ON A.C_PORT_CODE = A2.C_PORT_CODE AND A.C_SEC_CODE = A2.C_SEC_CODE AND A.C_TD_NO = A2.C_TD_NO")
				.append(" LEFT JOIN T_P_CO_TD_SETT_CA SETTCA_A")
				.append(" ON A.C_PORT_CODE = SETTCA_A.C_PORT_CODE")
				.append(" AND A.C_MKT_CODE = SETTCA_A.C_MKT_CODE")
				.append(" AND A.C_DC_CODE = SETTCA_A.C_DC_CODE")
				.append(" AND 'XGSG_QR' = SETTCA_A.C_DT_CODE")
				.append(" AND INSTR(A.C_SEC_VAR_CODE, SETTCA_A.C_SEC_VAR_CODE) > 0")
				.append(" AND INSTR(A.C_DV_ISSUE_MODE, SETTCA_A.C_DV_ISSUE_MODE) > 0 ")
				.append(" AND A.C_DTA_CODE = SETTCA_A.C_DTA_CODE")
				.append(" LEFT JOIN T_P_CO_TD_SETT_CA SETTCA_B")
				.append(" ON A.C_PORT_CODE = SETTCA_B.C_PORT_CODE")
				.append(" AND A.C_MKT_CODE = SETTCA_B.C_MKT_CODE")
				.append(" AND A.C_DC_CODE = SETTCA_B.C_DC_CODE")
				.append(" AND 'XGSG_QR' = SETTCA_B.C_DT_CODE")
				.append(" AND INSTR(A.C_SEC_VAR_CODE, SETTCA_B.C_SEC_VAR_CODE) > 0")
				.append(" AND INSTR(A.C_DV_ISSUE_MODE, SETTCA_B.C_DV_ISSUE_MODE) > 0 ")
				.append(" AND ' ' = SETTCA_B.C_DTA_CODE")
				.append(" LEFT JOIN (SELECT C_PORT_CODE, C_MKT_CODE, C_CA_CODE," 
						+ "C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE, "
						+ "C_DTA_CODE,C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA")
				.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE AND A.C_MKT_CODE = SETTCA.C_MKT_CODE AND A.C_DC_CODE = SETTCA.C_DC_CODE")
				.append(" AND A.C_DT_TYPE = SETTCA.C_DT_CODE AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE AND A.C_DTA_CODE = SETTCA.C_DTA_CODE")
				.append(" where A.d_trade = ? and a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and a.c_cfg_code = 'INFI_JY_WXXG_YFD'   ");// 网下新股申购确认
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(1, AppContext.getInstance().getUserCode());
			pst.setString(2, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(3, AppContext.getInstance().getUserCode());
			pst.setString(4, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			// Binding matches the request: four user/time values, cfgCode, then the date in the
			// WHERE clause.
			pst.setString(5, cfgCode);
			pst.setDate(6, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			// 创建日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "网下新股申购确认");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 创建错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("网下新股申购确认业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "网下新股申购确认业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("网下新股申购确认业务处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}


	// Runs the request step, then the confirmation step
	public void doxgXzProcess() throws Exception {
		xgxzSq();
		// The confirmation still runs when the request step inserted nothing or returned early on
		// a key list of confirmation codes only; only an exception from xgxzSq stops it.
		xgxzQr();
	}
	
	/**新股新债的确认
	 */
	public String xgxzQr() throws Exception{
		// Confirmation step; it reads the same three switches as xgxzSq. For non-offline codes
		// with every switch off, a templated insert matches refund and winning trades to earlier
		// checked requests. If a switch is on, INFI_GT_IPO goes to doGTIPOQRProcess and the other
		// codes to doQrZdFxProcess. The two offline codes use hand-written SQL.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		//判断下公募基金的新股新债中签是否走通用的确认增盘方式
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory)ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		// A new parameter-service instance is taken on each call, and each switch is read for the
		// run date.
		IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
		String paramValue = aoParaService.getPubParams("CO_FGKFXXGZD", date);
		String newPondParamSh = aoParaService.getPubParams("CO_FGKFXXZZD_SH",date);
		String newPondParamSz = aoParaService.getPubParams("CO_FGKFXXZZD_SZ",date);
		if(!cfgCode.equals("INFI_JY_WXIPO") && !cfgCode.equals("INFI_JY_NFJJWXXG")){
			HashMap<String, String> hmRepalce = new HashMap<String, String>();
			try{
				// The switch test is inside the try, so a LogedException from either delegated
				// path passes straight through, while any other failure is logged here as an E006
				// entry.
				if(!"1".equals(paramValue) && !"1".equals(newPondParamSh) && !"1".equals(newPondParamSz)){
					sqlbuilder.setFieldToMaps(hmRepalce, "QR");
					//添加检索条件
					String whereSql = new StringBuilder("WHERE C_DT_TYPE IN (")
											.append(inBusinessKey).append(") AND C_AUX_SIGN IN ('返款') ").toString();
					String whereSql1 = new StringBuilder("WHERE C_DT_TYPE IN (")
											.append(inBusinessKey).append(") AND C_AUX_SIGN IN ('中签','增发') ").toString();
					buf.append(sqlbuilder.buildInsSql());
					buf.append(" SELECT ");
					buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
					buf.append(" FROM (SELECT A1.*, ");
					buf.append(" A2.C_TD_NO, ");
					// N_SETT_MONEY_DUE: with no winning match, the refund money is used; otherwise
					// it is the request money minus the winning money. For example, a request of
					// 100000 with winning money of 20000 gives 80000.
					buf.append(" CASE WHEN A1.N_TD_MONEY_ZQ IS NULL THEN A1.N_TD_MONEY ELSE (A2.N_TD_MONEY - NVL(A1.N_TD_MONEY_ZQ,0)) END AS N_SETT_MONEY_DUE, ");
					buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
					// The settlement date is computed from the run date (the first date
					// placeholder) and the configured settlement days, not from the trade date.
					buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
					buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
					buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
					buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
					// The full join keeps refunds without a win and wins without a refund. Amount
					// and money come only from the refund side and are NULL when only a win
					// exists. The other columns take the refund value first and the winning value
					// when that is NULL.
					buf.append(" FROM ((select temp1.N_TD_AMOUNT,temp1.N_TD_MONEY, ");
					buf.append(" nvl(temp1.N_LX,temp2.N_LX) as N_LX,");
					buf.append("  nvl(temp1.C_APP_NO,temp2.C_APP_NO) as C_APP_NO,");
					buf.append("  nvl(temp1.D_TRADE,temp2.D_TRADE) as D_TRADE,");
					buf.append("  nvl(temp1.C_DT_TYPE,temp2.C_DT_TYPE) as C_DT_TYPE,");
					buf.append("  nvl(temp1.C_SEC_MKT_CODE,temp2.C_SEC_MKT_CODE) as C_SEC_MKT_CODE,");
					buf.append("  nvl(temp1.C_SEC_CODE,temp2.C_SEC_CODE) as C_SEC_CODE,");
					buf.append("  nvl(temp1.C_DC_CODE,temp2.C_DC_CODE) as C_DC_CODE,");
					buf.append("  nvl(temp1.C_MKT_CODE,temp2.C_MKT_CODE) as C_MKT_CODE,");
					buf.append("  nvl(temp1.C_TD_TYPE,temp2.C_TD_TYPE) as C_TD_TYPE,");
					buf.append("  nvl(temp1.C_TD_CHAN_CODE,temp2.C_TD_CHAN_CODE) as C_TD_CHAN_CODE,");
					buf.append("  nvl(temp1.C_SH_ACC_CODE,temp2.C_SH_ACC_CODE) as C_SH_ACC_CODE,");
					buf.append("  nvl(temp1.C_DTA_CODE,temp2.C_DTA_CODE) as C_DTA_CODE,");
					buf.append("  nvl(temp1.C_DV_ISSUE_MODE,temp2.C_DV_ISSUE_MODE) as C_DV_ISSUE_MODE,");
					buf.append("  nvl(temp1.C_DV_INVEST_CLS,temp2.C_DV_INVEST_CLS) as C_DV_INVEST_CLS,");
					
					buf.append(" nvl(temp1.C_AUX_SIGN,temp2.C_AUX_SIGN) as C_AUX_SIGN,");
					buf.append(" nvl(temp1.C_PORT_CODE,temp2.C_PORT_CODE) as C_PORT_CODE,");
					buf.append(" nvl(temp1.C_SEC_VAR_CODE,temp2.C_SEC_VAR_CODE) as C_SEC_VAR_CODE,");
					buf.append(" nvl(temp1.D_SETT,temp2.D_SETT) as D_SETT,");
					buf.append(" nvl(temp1.C_DC_CODE_SETT,temp2.C_DC_CODE_SETT) as C_DC_CODE_SETT,");
					buf.append(" nvl(temp1.C_CFG_CODE,temp2.C_CFG_CODE) as C_CFG_CODE,");
					buf.append(" nvl(temp1.D_DATE,temp2.D_DATE) as D_DATE,");
					buf.append(" nvl(temp1.C_DV_PLAT,temp2.C_DV_PLAT) as C_DV_PLAT,");
					buf.append(" nvl(temp1.C_BUSI_TYPE,temp2.C_BUSI_TYPE) as C_BUSI_TYPE,");
					// The winning amount and money are carried separately as N_TD_AMOUNT_ZQ and
					// N_TD_MONEY_ZQ for the due-money calculation above.
					buf.append(" temp2.N_TD_AMOUNT as N_TD_AMOUNT_ZQ, temp2.N_TD_MONEY as N_TD_MONEY_ZQ ");
					buf.append(" from ( ");
					buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
					buf.append(" ) temp1 full join( ");
					buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql1));
					buf.append(" ) temp2 ");
					
					// Refund and winning rows pair on trade date, portfolio, security, DTA code,
					// investment class and issue mode.
					buf.append(" on temp1.D_TRADE = temp2.d_trade and temp1.c_port_code = temp2.c_port_code and temp1.c_sec_code = temp2.c_sec_code ");
					buf.append(" and temp1.C_DTA_CODE = temp2.C_DTA_CODE and temp1.C_DV_INVEST_CLS = temp2.C_DV_INVEST_CLS and temp1.C_DV_ISSUE_MODE = temp2.C_DV_ISSUE_MODE ");
					buf.append(" )) A1 ");
					buf.append(" JOIN (SELECT * ");
					buf.append(" FROM ");
					buf.append(sqlbuilder.getTabName());
					// A2 holds checked request rows of the listed portfolios whose D_TRADE lies
					// between the GETDAY_SEC results for offsets -5 ('W') and 0 ('H') from the run
					// date; only requests in that window can be confirmed.
					buf.append(" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ') ");
					buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");//获取新债申购清单数据时关联R_D_CLR_PARAM
					buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
					buf.append(" >= D_TRADE ");
					buf.append(" AND D_TRADE >= ");
					buf.append(" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ");
					buf.append(" AND N_CHECK_STATE = 1) A2 ");
					buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
					buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
					buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
					buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
					buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
					// Application number and request trade number must agree, with a blank request
					// number first turned into ' ' in the same way as in Delete.
					buf.append(" AND A1.C_APP_NO = decode(trim(A2.C_TD_NO),'',' ',A2.C_TD_NO)");
					buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
					buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
					buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
					buf.append(" ) ");
					pst = conn.prepareStatement(buf.toString());
					int index = 1;
					// The builder binds its placeholders from 1 and returns the next free index.
					// The three run-date placeholders follow: settlement date, upper window bound
					// and lower window bound.
					index = sqlbuilder.setStatement(pst,index);
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
					int count = pst.executeUpdate();
				    //新增成功日志信息
				    LogInfoBuilder loginBuilder = new LogInfoBuilder();
					loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"新股新债中签");
				    getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);
				} else if ("INFI_GT_IPO".equals(cfgCode)) {
					doGTIPOQRProcess();
				} else {
					doQrZdFxProcess();
				}
			}catch (Exception ex) {
				if (ex instanceof LogedException){
					throw (LogedException)ex;
				}
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("新债新股的确认业务");
				loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"新债新股的确认业务");
				loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行新债新股的确认业务时失败",ex);
			}finally{
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
		} else {
			// Hand-written confirmation for the offline codes. Each XGSG_QR/XZSG_QR source trade
			// of the run date becomes a row whose parent comes from a request row matched on
			// portfolio, security and trade number. Here c_iden_sub is the second-to-last column,
			// so the select list keeps the same order.
			int index = 1;
			buf.append(" insert into T_D_AC_TRADE_IPO (C_IDEN,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,");
			buf.append(" C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_MKT_CODE,D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,");
			buf.append(" D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, c_update_by, c_update_time,c_check_by,c_check_time,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF,c_iden_sub,C_SH_ACC_CODE)");
			buf.append(" select sequ_d_ac_trade_ipo.nextval,a.C_PORT_CODE,a.C_SEC_CODE,a.C_SEC_VAR_CODE,a.C_DC_CODE, ");
			
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				buf.append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_TD_TYPE, ");
				buf.append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_DV_TYPE_SUB, ");
			} else if (cfgCode.equals("INFI_JY_NFJJWXXG")) {
				buf.append(" 'XGSG' AS C_TD_TYPE, ");
				buf.append(" 'XGSG' AS C_DV_TYPE_SUB, ");
			}
			
			buf.append(" a.C_TD_TYPE, ");
			if (cfgCode.equals("INFI_JY_NFJJWXXG")) {
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,'IC_TD') as C_DV_INVEST_CLS, ");
			} else {
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			}
			
			// Unlike the request, the confirmation keeps the source amount and money.
			buf.append(" a.C_DV_ISSUE_MODE,'PLAT_BID',a.C_MKT_CODE,a.D_TRADE,a.N_TD_AMOUNT,a.N_TD_MONEY, ");
			
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				// For WXIPO, when N_SETT_MONEY_T is 0, the due amount is the request money minus
				// the confirmed money. The request comes from A3 when the trade number is a single
				// space and from A2 otherwise; 50000 requested and 12000 confirmed give 38000.
				// When N_SETT_MONEY_T is NULL the CASE takes the ELSE branch, and NVL turns the
				// result into 0.
				buf.append(" NVL(case when a.N_SETT_MONEY_T = 0 THEN ");
				buf.append(" (case when a.C_TD_NO = ' ' THEN A3.N_TD_MONEY else A2.N_TD_MONEY END) - A.n_td_money");
				buf.append(" ELSE A.N_SETT_MONEY_T END,0)  as N_SETT_MONEY_DUE," );
			} else if (cfgCode.equals("INFI_JY_NFJJWXXG")){
				buf.append(" a.N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
			}
			
			buf.append(" a.d_sett as D_SETT_DUE,a.d_sett_fact,");
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				buf.append(" a.C_TD_NO,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,TSFUN.N_VERIFY AS N_CHECK_STATE,a.d_date,?,?,?,?,?,'PT','Z', ");
				// The parent follows the same A3/A2 choice and falls back to '[root]'. For
				// NFJJWXXG it is A2.c_iden with no fallback, so it is NULL when no request
				// matches.
				buf.append(" CASE WHEN a.C_TD_NO=' 'THEN NVL(A3.c_iden,'[root]')  else NVL(A2.c_iden,'[root]') end as c_iden, ");
			} else if (cfgCode.equals("INFI_JY_NFJJWXXG")) {
				buf.append(" a.C_TD_NO,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,1,a.d_date,?,?,?,?,?,'PT','Z', ");
				buf.append(" A2.c_iden, ");
			}
			
			buf.append(" NVL(A.C_SH_ACC_CODE, ' ') as C_SH_ACC_CODE ");
			buf.append(" from R_D_OS_TRADE A");
			//理论新股
			buf.append(" LEFT JOIN (SELECT * ");
			// A2 takes request rows with D_DATE up to the GETDAY_SEC day for offset 0 ('H') from
			// the run date, with no lower bound, matched on portfolio, security and trade number.
			buf.append(" FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ') ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= D_DATE ");
			buf.append(" ) A2 ");
			buf.append(" ON A.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A.C_TD_NO = A2.C_TD_NO ");
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = DECODE(SUBSTR(A.C_TD_TYPE,1,4),'XZSG','newbondapply','XGSG','newsharesg') ");
			}
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			//实际新股
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				// A3 narrows A2's set: D_DATE must also be on or after the GETDAY_SEC day for
				// offset -5 ('W'), and D_TRADE must not exceed the latest D_TRADE in
				// T_D_OD_AC_TRADE_IPO.
				buf.append(" LEFT JOIN (SELECT * ");
				buf.append(" FROM ");
				buf.append(sqlbuilder.getTabName());
				buf.append(" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ') ");
				buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
				buf.append(" >= D_DATE ");
				buf.append(" AND D_DATE >= ");
				buf.append(" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ");
				buf.append(" AND D_TRADE <= (SELECT max(t.D_TRADE) FROM T_D_OD_AC_TRADE_IPO t)) A3 ");
				buf.append(" ON A.C_PORT_CODE = A3.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = A3.C_SEC_CODE ");
				buf.append(" AND A.C_TD_NO = A3.C_TD_NO ");
			}
			
			buf.append(" LEFT JOIN ( ");
			buf.append(" SELECT C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE, ");
			buf.append(" C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE,C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA ");
			buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE AND A.C_MKT_CODE = SETTCA.C_MKT_CODE ");
			buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE ");
			buf.append(" AND A.C_TD_TYPE = SETTCA.C_DT_CODE ");
			buf.append(" AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE ");
			buf.append(" AND A.C_DTA_CODE = SETTCA.C_DTA_CODE ");
			buf.append(" where A.d_trade = ? ");
			buf.append(" and a.c_td_type in ('XGSG_QR','XZSG_QR') ");
			// The same rule as for requests: an existing non-'Z' row with the same keys blocks the
			// insert.
			buf.append(" AND NOT EXISTS( SELECT 1 FROM T_D_AC_TRADE_IPO IPO ");
			buf.append(" WHERE A.C_PORT_CODE = IPO.C_PORT_CODE ");
			buf.append(" AND A.D_TRADE = IPO.D_TRADE ");
			buf.append(" AND A.C_TD_TYPE= IPO.C_TD_TYPE ");
			buf.append(" AND A.C_SEC_CODE = IPO.C_SEC_CODE ");
			buf.append(" AND A.C_MKT_CODE = IPO.C_MKT_CODE ");
			buf.append(" AND IPO.C_DATA_IDF <> 'Z'  ");
			buf.append("  )");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(index++, cfgCode);
			// Every date placeholder takes the same run date, so only their number matters: A2 and
			// the WHERE clause give two for NFJJWXXG, and A3 adds two more for WXIPO.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
			}
			//执行sql语句
			int rowCount = pst.executeUpdate();
			//记录执行日志
			//区分信息日志
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"新股新债确认");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} else if (cfgCode.equals("INFI_JY_NFJJWXXG")){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"新股申购确认");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}
		}
		return null;
	}

    /**
     * 确认登记处理
     * 
     * @return
     * @throws Exception
     */
    public String doQrProcess() throws Exception {
        // =====【准备数据】=====
        StringBuffer buf = new StringBuffer();
        // 申明一个statement对象
        PreparedStatement pst = null;
        // 建立替换静态表名中关键字的关系map
        HashMap<String, String> hmRepalce = new HashMap<>();
        // Refund-based confirmation in the same layout as the templated part of xgxzQr, with
        // different rules. The due amount is the refund money, or 0 without a refund. The due date
        // is the trade date without a refund, and otherwise the run date plus the settlement days.
        // Requests are matched without the application-number condition.
        try {
            // 设置静态表名中关键字字段的关系map
            sqlbuilder.setFieldToMaps(hmRepalce, "QR");
            // =====【构建返款的查询条件】=====
            String whereSql = new StringBuilder("WHERE C_DT_TYPE IN (").append(inBusinessKey).append(")").append(
                    " AND C_AUX_SIGN IN ('返款') ").toString();
            // =====【构建中签或增发的查询条件】=====
            String whereSql1 = new StringBuilder("WHERE C_DT_TYPE IN (").append(inBusinessKey).append(")").append(
                    " AND C_AUX_SIGN IN ('中签','增发') ").toString();
            // =====【组装sql语句】=====
            // 组装sql语句:插入数据库的sql
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            // 组装sql语句: 插入到临时表的select字段
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
            buf.append(" FROM (SELECT A1.*, ");
            // 组装sql语句: 前半部分关联字段
            buf.append(" A2.C_TD_NO, ");
            // 组装sql语句: 应结算金额取返款金额，无返款金额时为0
            buf.append(" (case when A1.N_TD_MONEY IS NULL THEN 0 ELSE A1.N_TD_MONEY end) AS N_SETT_MONEY_DUE, ");
            // 组装sql语句: 从申购交易中取来的认购证号
            buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
            // 组装sql语句: 应收资金日期，无返款金额时为成交日期，否则为T日加清算期
            buf.append(" (case when A1.N_TD_MONEY IS NULL THEN A1.D_TRADE ELSE ");
            // The only placeholder in the select part. It gives the run-date-based settlement date
            // used when a refund exists.
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W') end) AS D_SETT_DUE, ");
            // 组装sql语句: 资金账户
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            // 组装sql语句：投资类型
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            // 组装sql语句: 后半部分关联表及关联字段
            buf.append(" FROM ((select temp1.N_TD_AMOUNT,temp1.N_TD_MONEY, ");
            // 数量和金额取返款数据，其余字段取返款与中签（增发）中非空的值
            buf.append(" nvl(temp1.N_LX,temp2.N_LX) as N_LX,");
            buf.append("  nvl(temp1.C_APP_NO,temp2.C_APP_NO) as C_APP_NO,");

            buf.append("  nvl(temp1.D_TRADE,temp2.D_TRADE) as D_TRADE,");
            buf.append("  nvl(temp1.C_DT_TYPE,temp2.C_DT_TYPE) as C_DT_TYPE,");
            buf.append("  nvl(temp1.C_SEC_MKT_CODE,temp2.C_SEC_MKT_CODE) as C_SEC_MKT_CODE,");
            buf.append("  nvl(temp1.C_SEC_CODE,temp2.C_SEC_CODE) as C_SEC_CODE,");
            buf.append("  nvl(temp1.C_DC_CODE,temp2.C_DC_CODE) as C_DC_CODE,");
            buf.append("  nvl(temp1.C_MKT_CODE,temp2.C_MKT_CODE) as C_MKT_CODE,");
            buf.append("  nvl(temp1.C_TD_TYPE,temp2.C_TD_TYPE) as C_TD_TYPE,");
            buf.append("  nvl(temp1.C_TD_CHAN_CODE,temp2.C_TD_CHAN_CODE) as C_TD_CHAN_CODE,");
            buf.append("  nvl(temp1.C_SH_ACC_CODE,temp2.C_SH_ACC_CODE) as C_SH_ACC_CODE,");
            buf.append("  nvl(temp1.C_DTA_CODE,temp2.C_DTA_CODE) as C_DTA_CODE,");
            buf.append("  nvl(temp1.C_DV_ISSUE_MODE,temp2.C_DV_ISSUE_MODE) as C_DV_ISSUE_MODE,");
            buf.append("  nvl(temp1.C_DV_INVEST_CLS,temp2.C_DV_INVEST_CLS) as C_DV_INVEST_CLS,");

            buf.append(" nvl(temp1.C_AUX_SIGN,temp2.C_AUX_SIGN) as C_AUX_SIGN,");
            buf.append(" nvl(temp1.C_PORT_CODE,temp2.C_PORT_CODE) as C_PORT_CODE,");
            buf.append(" nvl(temp1.C_SEC_VAR_CODE,temp2.C_SEC_VAR_CODE) as C_SEC_VAR_CODE,");
            buf.append(" nvl(temp1.D_SETT,temp2.D_SETT) as D_SETT,");
            buf.append(" nvl(temp1.C_DC_CODE_SETT,temp2.C_DC_CODE_SETT) as C_DC_CODE_SETT,");
            buf.append(" nvl(temp1.C_CFG_CODE,temp2.C_CFG_CODE) as C_CFG_CODE,");
            buf.append(" nvl(temp1.D_DATE,temp2.D_DATE) as D_DATE,");
            buf.append(" nvl(temp1.C_DV_PLAT,temp2.C_DV_PLAT) as C_DV_PLAT,");
            buf.append(" nvl(temp1.C_BUSI_TYPE,temp2.C_BUSI_TYPE) as C_BUSI_TYPE,");

            buf.append(" temp2.N_TD_AMOUNT as N_TD_AMOUNT_ZQ, temp2.N_TD_MONEY as N_TD_MONEY_ZQ ");

            buf.append(" from ( ");
            // 组装sql语句: 查询返款的sql
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) temp1 full join( ");
            // 组装sql语句: 查询中签或增发的sql
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql1));
            buf.append(" ) temp2 ");
            buf.append(" on temp1.D_TRADE = temp2.d_trade and temp1.c_port_code = temp2.c_port_code and temp1.c_sec_code = temp2.c_sec_code ");
            buf.append(" and temp1.C_DTA_CODE = temp2.C_DTA_CODE and temp1.C_DV_INVEST_CLS = temp2.C_DV_INVEST_CLS and temp1.C_DV_ISSUE_MODE = temp2.C_DV_ISSUE_MODE ");
            buf.append(" )) A1 ");

            // 组装sql语句: 申请证券表关联字段
            buf.append(" JOIN (SELECT * ");
            // 组装sql语句: 查询申请证券表与交易的关联字段
            buf.append(" FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ') ");// 新股、新债申购
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= D_TRADE ");
            buf.append(" AND D_TRADE >= "); // 前5天
            buf.append(" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ");
            // 只获取成功的申请指令
            buf.append(" AND N_CHECK_STATE = 1) A2 ");// 成功
            // 按照组合、证券、投资类型、股东账户、发行方式对数据进行匹配
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            // Because the application number is not part of the match, every checked request of
            // the same portfolio, security, investment class, shareholder account and issue mode
            // in the window pairs with the trade, giving one inserted row per request.
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");// 发行方式
            // 组装sql语句: 结算日期关联字段
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // 组装sql语句: 结算通道关联字段
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            // 组装sql语句：投资类型关联字段
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");

            // 构建预编译语句
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // 对sql的配置参数进行预编译
            index = sqlbuilder.setStatement(pst, index);

            pst.setDate(index++, DbFun.sqlDate(date)); // 参数1：通过证券代码，计算结算日期
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数2：成交日期小于等于T日
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数3：成交日期大于等于T-5日
            // =====【执行】=====
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(
                    new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("新股新债确认（恒生）")
                            .toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("新股新债确认（恒生）");
            loginBuilder.setBusiItemName(
                    new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("新股新债确认（恒生）")
                            .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            // Every failure, including a LogedException from inside, is logged once more and
            // wrapped.
            throw new LogedException("新股新债确认（恒生）处理时失败!", ex);
        } finally {
            // 关闭PreparedStatement
            DbFun.closeStatementFinal(pst);
            // 删除StringBuffer
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 删除交易数据
     */
    public String deleteDataProcess() throws Exception {

        // 申明StringBuffer字符串
        StringBuffer buf = new StringBuffer();
        // 申明一个statement对象
        PreparedStatement pst = null;
        // Deletes this cfgCode's 'Z' XGSG/XZSG rows whose D_DATE is the run date and for which a
        // source trade with a configured type and the same keys exists. It matches like Delete's
        // default branch, but without the check-state or application-number conditions. A failure
        // is logged and the exception is rethrown unchanged.
        try {
            // =====【删除恒生的流水数据】=====
            // 构建删除语句
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A1.C_CFG_CODE = ?");
            buf.append(" AND A1.D_DATE = ? ");
            buf.append(" AND A1.C_TD_TYPE IN('XGSG','XZSG') ");
            buf.append(" AND C_DATA_IDF = 'Z' ");// 只删除恒生历史的数据
            buf.append(" AND EXISTS( ");// 存在于OSTRADE中才删除恒生中的数据
            buf.append(" SELECT * FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" A2 WHERE C_DT_TYPE IN (");
            buf.append(inBusinessKey).append(")");
            buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_DT_CODE = A2.C_DT_TYPE");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");// 发行方式
            buf.append(" AND A1.D_TRADE = A2.D_TRADE) ");

            // 获取Statement
            pst = conn.prepareStatement(buf.toString());
            // 设置参数
            pst.setString(1, cfgCode);
            // Parameter 1 is cfgCode and parameter 2 is the date, as in the text.
            pst.setDate(2, DbFun.sqlDate(date));
            // 更新数据
            pst.executeUpdate();
        } catch (Exception ex) {
            logger.log("恒生交易流水接口清算处理删除历史数据时失败!", ex);
            throw ex;
        } finally {
            // 删除StringBuffer
            StringUtil.clearStringBuffer(buf);
            // 关闭Statement
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * 中签确认处理
     */
    public String doQrZdFxProcess() throws Exception {
        // Clears the 'S' confirmation rows in the date window and refreshes INFI_GT_IPO
        // confirmations from the source before inserting new ones. Both helpers catch and log
        // their own failures, so the insert still runs if either of them fails.
        deleteGenerateByS();
        doUpdateGtIPOQRProcess();
        StringBuffer buf = new StringBuffer();
        // 申明一个statement对象
        PreparedStatement pst = null;
        // 建立替换静态表名中关键字的关系map
        HashMap<String, String> hmRepalce = new HashMap<>();
        String whereSql = "";
        String message = "";
        try {
            // 设置静态表名中关键字字段的关系map
            sqlbuilder.setFieldToMaps(hmRepalce, "QR_XGSG");
            // =====【构建返款的查询条件】=====
            if ("INFI_JY_JSMX".equals(cfgCode)) {
                whereSql = "WHERE C_DT_TYPE IN ('XGSG_QR','XZSG_QR') AND C_AUX_SIGN IN ('返款','配债返款') ";
                message = "新股新债中签";
            } else {
                whereSql = "WHERE C_DT_TYPE = 'XGSG_QR' AND C_AUX_SIGN IN ('返款') ";
                message = "新股中签";
            }
            // =====【组装sql语句】=====
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
            buf.append(" FROM (SELECT A1.*, ");
            buf.append(" A2.C_TD_NO, ");
            // 组装sql语句: 应结算金额=申请金额-返款金额
            buf.append(" (A2.N_TD_MONEY - A1.N_TD_MONEY) AS N_SETT_MONEY_DUE, ");
            // 组装sql语句: 从申购交易中取来的认购证号
            buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
            // 组装sql语句: 应收资金日期=T日加清算期
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            // 组装sql语句: 资金账户
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            // 组装sql语句：投资类型
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM (");
            // 组装sql语句: 查询返款的sql
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            // 组装sql语句: 申请证券表关联字段
            buf.append(" JOIN (SELECT * ");
            buf.append(" FROM ");
            buf.append(sqlbuilder.getTabName());
            if ("INFI_JY_JSMX".equals(cfgCode)) {
                buf.append(" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ')");
            } else {
                buf.append(" WHERE C_DT_CODE = 'XGSG_SQ'");
            }
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= D_TRADE ");
            buf.append(" AND D_TRADE >= "); // 前5天
            buf.append(" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ");
            // 只获取成功的申请指令
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
            // An allocation refund matches any request with the same other keys, whatever its
            // trade number; any other refund must carry the request's trade number as its
            // application number.
            buf.append(" AND (A1.C_APP_NO = A2.C_TD_NO OR  A1.C_AUX_SIGN = '配债返款')");
            // 排除已生成过确认数据的申请
            buf.append(" AND not exists (select 1 FROM ");
            // A3 looks for an existing confirmation of the same keys made under INFI_GT_IPO or
            // INFI_JY_JSMX. If one exists the request is excluded, so running again does not
            // insert a second confirmation.
            buf.append(sqlbuilder.getTabName()).append(" A3");
            buf.append(" Where A1.C_PORT_CODE = A3.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A3.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A3.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A3.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A3.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A3.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A3.C_DV_ISSUE_MODE ");
            buf.append(" AND (A1.C_APP_NO = A3.C_TD_NO OR  A1.C_AUX_SIGN = '配债返款')");
            if ("INFI_JY_JSMX".equals(cfgCode)) {
                buf.append(" AND A3.C_DT_CODE IN ('XGSG_QR','XZSG_QR')");
            } else {
                buf.append(" AND A3.C_DT_CODE = 'XGSG_QR'");
            }
            buf.append(" AND (A3.C_CFG_CODE = 'INFI_GT_IPO' OR A3.C_CFG_CODE = 'INFI_JY_JSMX') ");
            buf.append(" ) ");
            // 组装sql语句: 结算日期关联字段
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // 组装sql语句: 结算通道关联字段
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            // 组装sql语句：投资类型关联字段
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // 对sql的配置参数进行预编译
            index = sqlbuilder.setStatement(pst, index);

            // The builder's placeholders come first, then the three run dates in text order:
            // settlement date, upper window bound, lower window bound.
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数1：通过证券代码，计算结算日期
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数2：成交日期小于等于T日
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数3：成交日期大于等于T-5日
            // =====【执行】=====
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // The success entry always uses the new-share label, whatever the cfgCode.
            loginBuilder.setBusiItemName("新股中签");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("新股中签");
            loginBuilder.setBusiItemName("新股中签");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("新股中签处理时失败!", ex);
        } finally {
            // 关闭PreparedStatement
            DbFun.closeStatementFinal(pst);
            // 删除StringBuffer
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
	/**
	 * Auto-issue request path. It always reads source types XGSG_SQ and XZSG_SQ, whatever
	 * inBusinessKey holds. The settlement date depends on whether settlement days are configured:
	 * without them, INFI_JY_JSMX and INFI_JY_JSMX_FZMC keep the source D_SETT, and the three QY
	 * codes use GETDAY_SEC with 2 days from the trade date. In every other case GETDAY_SEC gets
	 * the configured days, NULL included. Rows are written as checked.
	 */
	public String doSqZdFxProcess() throws Exception {
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepalce = new HashMap<String, String>();
		try {
			// 表字段转换并加入到map中
			sqlbuilder.setFieldToMaps(hmRepalce, "SQ");

			// 组装条件
			String whereSql = "WHERE C_DT_TYPE IN ('XGSG_SQ','XZSG_SQ') ";

			buf.append(sqlbuilder.buildInsSql()).append(
					" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""))
					.append(" FROM ( SELECT A1.*, ");
			
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL AND C_CFG_CODE in ('INFI_JY_JSMX', 'INFI_JY_JSMX_FZMC') THEN D_SETT ");
			buf.append(" WHEN SETTDAY.N_SETT_DAYS IS NULL AND C_CFG_CODE in ('INFI_QY_FX_SZ','INFI_QY_FXNEW_SZ','INFI_QY_FXNEW_FZMC') THEN  ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, 2, 'W')");
			buf.append(" ELSE");
			buf
					.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ")
					.append(" SETTDAY.N_SETT_DAYS,").append(" 'W') ")
					.append(" END AS D_SETT_F, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , 1  AS N_CHECK_STATE");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf
					.append(" FROM ( ")
					.append(sqlAssist_trade.buildTradeGroupBySql(whereSql))
					.append(" ) A1 ");

			buf
					.append(
							sqlAssist.buildLeftJoinSettDaysSql(
									"A1", "SETTDAY"));

			buf
					.append(sqlAssist.buildLeftJoinSettCaSql("A1",
							"SETTCA"));
					
					// 对应结算投资品种
					buf.append(sqlAssist.buildLeftJoinSettInvestClsSql
							  ("A1", "SETTINVEST"));
					

			buf.append(" ) ");

			// 应用sql
			pst = conn.prepareStatement(buf.toString());
			// Only the builder's placeholders are bound; the statement adds none of its own.
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);

			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			loginBuilder.setBusiItemName("新股新债申购");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		} catch (Exception e) {
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("新股新债申购");
			loginBuilder.setBusiItemName("新股新债申购");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("新股新债申购处理时失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * Confirmation path for INFI_GT_IPO once a switch is on. First doUpdateStockProcess updates
	 * existing confirmations from the source; then refunds that still have no confirmation near
	 * the run date are inserted. Descriptive keys such as market, channel, DTA, issue mode and
	 * investment class come from the matched request A2. The due amount is the refund money, and
	 * the account falls back to the request's own due account.
	 */
	public String doGTIPOQRProcess() throws Exception {
		doUpdateStockProcess();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepalce = new HashMap<String, String>();
		try {
			// 表字段转换并加入到map中
			sqlbuilder.setFieldToMaps(hmRepalce, "QR_XGSG_GTIPO");

			// 组装条件
			String whereSql = new StringBuilder()
					.append("WHERE C_DT_TYPE IN (").append(inBusinessKey)
					.append(") AND C_AUX_SIGN IN ('返款') ").toString();

			// C_CFG_CODE in the inner select is a placeholder bound to this cfgCode, so the new
			// rows carry the running code instead of the source's.
			buf.append(sqlbuilder.buildInsSql()).append(
					" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""))
					.append(" FROM (SELECT A1.N_TD_AMOUNT AS N_TD_AMOUNT, ")
					.append(" A1.N_TD_MONEY AS N_TD_MONEY,").append(
							" A1.N_LX AS N_LX,").append(
							" A1.C_APP_NO AS C_APP_NO,").append(
							" A1.D_TRADE AS D_TRADE,").append(
							" A1.C_DT_TYPE AS C_DT_TYPE,").append(
							" A1.C_SEC_MKT_CODE AS C_SEC_MKT_CODE,")
					.append(" A1.C_SEC_CODE AS C_SEC_CODE,").append(
							" A2.C_DC_CODE AS C_DC_CODE,").append(
							" A2.C_MKT_CODE AS C_MKT_CODE,").append(
							" A1.C_TD_TYPE AS C_TD_TYPE,").append(
							" A2.C_TD_CHAN_CODE AS C_TD_CHAN_CODE,").append(
							" A1.C_SH_ACC_CODE AS C_SH_ACC_CODE,").append(
							" A2.C_DTA_CODE AS C_DTA_CODE,").append(
							" A2.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE,")
					.append(" A2.C_DV_INVEST_CLS AS C_DV_INVEST_CLS,").append(
							" A1.C_AUX_SIGN AS C_AUX_SIGN,").append(
							" A2.C_PORT_CODE AS C_PORT_CODE,").append(
							" A2.C_SEC_VAR_CODE AS C_SEC_VAR_CODE,").append(
							" A1.D_SETT AS D_SETT,").append(
							" A1.C_DC_CODE_SETT AS C_DC_CODE_SETT,").append(
							" ?  AS C_CFG_CODE,").append(
							" A1.D_DATE AS D_DATE,").append(
							" A2.C_DV_PLAT AS C_DV_PLAT,").append(
							" A1.C_BUSI_TYPE AS C_BUSI_TYPE,")
					.append(" A2.C_TD_NO AS C_TD_NO, ").append(
							" A1.N_TD_MONEY AS N_SETT_MONEY_DUE,").append(
							" A2.C_IDEN AS C_IDEN_SUB, ")
					.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ").append(
							" SETTDAY.N_SETT_DAYS,").append(
							" 'W') AS D_SETT_DUE, ").append(
							" NVL(SETTCA.C_CA_CODE, A2.C_CA_CODE_SETT_DUE) AS C_CA_CODE ")
					.append(" FROM (")
					.append(sqlAssist_trade.buildTradeGroupBySql(whereSql))
					.append(" ) A1 ").append(" JOIN (SELECT * ")
					.append(" FROM ").append(sqlbuilder.getTabName()).append(
							" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ') ")
					.append(
							" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
					.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ").append(
							" >= D_TRADE ").append(" AND D_TRADE >= ").append(
							" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ").append(
							" AND N_CHECK_STATE = 1) A2 ").append(
							" ON A1.C_PORT_CODE = A2.C_PORT_CODE ").append(
							" AND A1.C_SEC_CODE = A2.C_SEC_CODE ").append(
							" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ")
					.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ")
					// 过滤已经生成数据的中签通知
					.append(" AND not exists (select 1 FROM ")
					.append(sqlbuilder.getTabName()).append(" A3")
					.append(" Where A1.C_PORT_CODE = A3.C_PORT_CODE ").append(
							" AND A1.C_SEC_CODE = A3.C_SEC_CODE ").append(
							" AND A1.C_DV_INVEST_CLS = A3.C_DV_INVEST_CLS ")
					.append(" AND A1.C_SH_ACC_CODE = A3.C_SH_ACC_CODE ")
					.append(
							" AND A3.D_SETT_DUE <= GETDAY_SEC(A1.C_SEC_CODE, ? , 2, 'W') ")
					.append(
							" AND A3.D_SETT_DUE >= GETDAY_SEC(A1.C_SEC_CODE, ? , -2, 'W') ")
					.append(" AND A3.C_DT_CODE IN ('XGSG_QR','XZSG_QR') ").append(
							" AND (A3.C_DATA_IDF = 'S' or A3.C_CFG_CODE IN ('INFI_QY_FX_SZ','INFI_QY_FXNEW_SZ','INFI_JY_JSMX', 'INFI_JY_JSMX_FZMC','INFI_QY_FXNEW_FZMC')) ").append(
							" ) ").append(
							sqlAssist.buildLeftJoinSettDaysSql(
									"A1", "SETTDAY")).append(
							sqlAssist.buildLeftJoinSettCaSql("A1",
									"SETTCA")).append(" ) ");

			// 应用sql
			pst = conn.prepareStatement(buf.toString());
			// After the builder's placeholders, six follow in text order: cfgCode, settlement
			// date, upper and lower request-window bounds, then the +2 and -2 bounds that A3 uses
			// for the existing-confirmation test. Every date is the run date.
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			// 使用预处理日期
			pst.setDate(index++, DbFun.sqlDate(date));

			pst.setDate(index++, DbFun.sqlDate(date));

			pst.setDate(index++, DbFun.sqlDate(date));

			pst.setDate(index++, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			loginBuilder.setBusiItemName("新股中签");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("新股中签");
			loginBuilder.setBusiItemName("新股中签");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("新股中签处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * MERGE that updates confirmation rows already present, either flagged 'S' or made by one of
	 * the listed codes, with a trade date within the GETDAY_SEC days for -2 and +2 around the run
	 * date. Each one is matched to source XGSG_QR/XZSG_QR trades on portfolio, security,
	 * shareholder account and investment class. The matched row gets the source money (NULL as 0),
	 * the source trade date as due date, and the account from SETTCA.
	 */
	private String doUpdateStockProcess() throws Exception {
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" merge into T_D_AC_TRADE_IPO a ");
			// If several source rows match the same target row, Oracle rejects the MERGE because
			// it cannot get a stable set of rows; the error then ends in the catch below.
			buf.append(" using (select nvl(t.n_td_money, 0) as n_td_money, t.d_trade, SETTCA.C_CA_CODE,");
			buf.append(" t.c_port_code,t.c_sec_code, t.c_sh_acc_code,t.c_dv_invest_cls");
			buf.append(" from R_D_OS_TRADE t ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("t", "SETTCA"));
			// This condition is appended after the settlement-account join text as a WHERE
			// filter on the source trades.
			buf.append(" where t.c_dt_type in ('XGSG_QR','XZSG_QR')) b");
			buf.append(" on (b.c_port_code = a.c_port_code");
			buf.append(" and b.c_sec_code = a.c_sec_code ");
			buf.append(" and b.c_sh_acc_code = a.c_sh_acc_code ");
			buf.append(" and b.c_dv_invest_cls = a.c_dv_invest_cls ");
			buf.append(" and a.d_trade >= GETDAY_SEC(a.C_SEC_CODE, ? , -2, 'W') ");
			buf.append(" and a.d_trade <= GETDAY_SEC(a.C_SEC_CODE, ? , 2, 'W') ");
			buf.append(" and (a.c_data_idf = 'S' or a.C_CFG_CODE IN ('INFI_QY_FX_SZ',");
			buf.append("'INFI_QY_FXNEW_SZ','INFI_JY_JSMX', 'INFI_JY_JSMX_FZMC','INFI_QY_FXNEW_FZMC')) ");
			buf.append(" and a.c_dt_code in ('XGSG_QR','XZSG_QR') and a.c_td_type in ('XGSG','XZSG') )");
			buf.append(" WHEN MATCHED THEN UPDATE set ");
			buf.append(" a.n_sett_money_due = b.n_td_money, ");
			buf.append(" a.d_sett_due = b.d_trade,");
			buf.append(" a.c_ca_code_sett_due = b.C_CA_CODE");
			pst = conn.prepareStatement(buf.toString());
			int index=1;
			// The two dates fill the lower and upper bounds on the target's trade date.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			// The updated row count goes to the run log, not to the detail log.
			this.runLog.appendFormartMes("IPO放弃认购数据清算接口更新新股确认数据:", count);
		} catch (Exception e) {
			// A failure is only logged and not rethrown, so doGTIPOQRProcess goes on to its
			// insert.
			logger.log("IPO放弃认购数据清算接口更新新股确认数据时失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * MERGE that refreshes INFI_GT_IPO XGSG_QR rows from every R_D_OS_TRADE row with the same
	 * portfolio, security, shareholder account, investment class, issue mode, channel and DTA
	 * code. It copies amount, money and trade date, but only into rows whose trade date lies
	 * between the GETDAY_SEC days for -2 and 0 from the run date.
	 */
	private String doUpdateGtIPOQRProcess() throws Exception {
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" merge into T_D_AC_TRADE_IPO a ");
			buf.append(" using (select t.n_td_amount, t.n_td_money, t.d_trade, ");
			buf.append(" t.c_port_code,t.c_sec_code, t.c_sh_acc_code,t.c_dv_invest_cls, ");
			buf.append(" t.c_dta_code, t.c_td_chan_code, t.c_dv_issue_mode ");
			buf.append(" from R_D_OS_TRADE t ");
			// The source subquery has no type or date filter, so any source trade with the
			// matching keys can supply the values.
			buf.append(" ) b");
			buf.append(" on (b.c_port_code = a.c_port_code");
			buf.append(" and b.c_sec_code = a.c_sec_code ");
			buf.append(" and b.c_sh_acc_code = a.c_sh_acc_code ");
			buf.append(" and b.c_dv_invest_cls = a.c_dv_invest_cls ");
			buf.append(" and b.c_dv_issue_mode = a.c_dv_issue_mode ");
			buf.append(" and b.C_TD_CHAN_CODE = a.C_TD_CHAN_CODE ");
			buf.append(" and b.C_DTA_CODE = a.C_DTA_CODE ");
			buf.append(" and a.C_CFG_CODE = 'INFI_GT_IPO' ");
			buf.append(" and a.c_dt_code = 'XGSG_QR' and a.c_td_type = 'XGSG' )");
			buf.append(" WHEN MATCHED THEN UPDATE set ");
			buf.append(" a.n_td_amount = b.n_td_amount, ");
			buf.append(" a.n_td_money = b.n_td_money,");
			buf.append(" a.d_trade = b.d_trade");
			buf.append(" where ");
			buf.append(" a.d_trade >= GETDAY_SEC(a.C_SEC_CODE, ? , -2, 'W') ");
			buf.append(" and a.d_trade <= GETDAY_SEC(a.C_SEC_CODE, ? , 0, 'W') ");
			pst = conn.prepareStatement(buf.toString());
			int index=1;
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			// The row count goes to the run log, and a failure below is logged without being
			// rethrown, so doQrZdFxProcess continues.
			this.runLog.appendFormartMes("更新IPO放弃认数据清算接口数据:", count);
		} catch (Exception e) {
			logger.log("更新IPO放弃认数据清算接口数据时失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * Deletes this cfgCode's 'S' flagged confirmation rows in the listed portfolios whose trade
	 * date is between the GETDAY_SEC days for -2 and 0 from the run date. A failure is logged and
	 * swallowed.
	 */
	private void deleteGenerateByS() throws Exception {
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		// 应用sql
		String sql = "";
		try {
			buf.append(" delete from T_D_AC_TRADE_IPO a where ");
			
			buf.append(" a.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.C_DATA_IDF = 'S' AND A.C_CFG_CODE = ? ");
			buf.append(" and a.C_DT_CODE in ('XGSG_QR','XZSG_QR') ");
			buf.append(" and a.d_trade >=  GETDAY_SEC(a.C_SEC_CODE, ? , -2, 'W') ");
			buf.append(" and a.d_trade <=  GETDAY_SEC(a.C_SEC_CODE, ? , 0, 'W')");
			
			sql = buf.toString();
			buf.setLength(0);
			pst = conn.prepareStatement(sql);
			// Parameter 1 is cfgCode, and parameters 2 and 3 are the window bounds, both from the
			// run date.
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.execute();
		} catch (Exception e) {
			logger.log("删除核算过程中产生的流水数据时失败!", e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * 新债申购
	 * 
	 * @return
	 * @throws Exception
	 */
	public String xzSq() throws Exception {
		// Templated request insert for the configured types. The check state is taken from
		// T_S_FUN.N_VERIFY when the grouped trade's C_CFG_CODE is INFI_JY_WXIPO, and is 1
		// otherwise. The row count goes to the run log, and a failure is logged and rethrown
		// unchanged.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepalce = new HashMap<String, String>();
		try {
			// 表字段转换并加入到map中
			sqlbuilder.setFieldToMaps(hmRepalce, "SQ");

			// 组装条件
			// 取R_D_OS_TRADE表中的数据时只取只取配置中的业务类型
			String whereSql = new StringBuilder().append(
					"WHERE C_DT_TYPE IN (").append(inBusinessKey)
					.append(") ").toString();

			buf.append(sqlbuilder.buildInsSql()).append(
					" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""))
					.append(" FROM ( SELECT A1.*, ");

			// 将D_TRADE加上指定的天数
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ").append(
					" SETTDAY.N_SETT_DAYS,").append(" 'W') AS D_SETT_F, ");

			// 从结算帐户中取出希望的资金帐户
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");

			// INFI_JY_WXIPO 取 T_S_FUN 的审核标志，其余为已审核
			buf
					.append(
							" ,CASE WHEN C_CFG_CODE = 'INFI_JY_WXIPO' THEN TSFUN.N_VERIFY")
					.append(" ELSE 1 END AS N_CHECK_STATE");

			// 取结算投资品种，未取到则取A1的投资品种
			buf.append(
					" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ")
					.append(" FROM ( ").append(
							sqlAssist_trade.buildTradeGroupBySql(whereSql)).append(
							" ) A1 ");

			// The same DECODE as the offline path turns the type prefix into a function code; an
			// unknown prefix gives NULL, and a WXIPO row then gets a NULL check state.
			buf.append(" LEFT JOIN T_S_FUN TSFUN")
					.append(
							" ON TSFUN.C_FUN_CODE = DECODE(SUBSTR(A1.C_TD_TYPE,1,4),'XZSG','newbondapply','XGSG','newsharesg') ");

			buf.append(sqlAssist.buildLeftJoinSettDaysSql(
					"A1", "SETTDAY"));

			buf.append(sqlAssist.buildLeftJoinSettCaSql(
					"A1", "SETTCA"));

			// 对应结算投资品种
			buf.append(sqlAssist
					.buildLeftJoinSettInvestClsSql("A1",
							"SETTINVEST"));

			buf.append(" ) ");

			// 应用sql
			pst = conn.prepareStatement(buf.toString());

			// Only the builder's placeholders are bound here.
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);

			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("新债申购", rowCount);
		} catch (Exception ex) {
			logger.log("新债申购处理时失败!", ex);
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * Order matters: first 'S' confirmations in the window are removed, then this run's 'Z' rows,
	 * then requests are inserted, and finally confirmations, which look up their parent among the
	 * requests just written.
	 */
	public void doXGXZ() throws Exception {
		deleteXGXZHS();
		DeleteXGXZ();
		doXGXZSQ();
		doXGXZQR();
	}
	
	/**
	 * 处理新股新债申购申请
	 * **/
	private void doXGXZSQ() throws 
			Exception {
		// Request insert for source trades of the run date whose C_CFG_CODE is INFI_JY_WXIPO.
		// C_TD_NO takes the application number. Without configured settlement days the due date is
		// the trade date. Failures are rethrown without a log entry.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try {
			// 处理新股新债
			sqlbuilder.setFieldToMaps(hmReplace, "SQ_XGXZ_NEW");
			String whereSql = "WHERE C_DT_TYPE IN ('XGSG_SQ','XZSG_SQ') ";
			
            buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append(" SELECT A.*, ");
			// 现金账户查找逻辑：先取结算账户，其次取与申请编号相同的现金账户，都没有则取'01'
			buf.append(" CASE WHEN settca.C_CA_CODE IS NULL THEN nvl(acc.c_ca_code, '01') ELSE settca.C_CA_CODE END AS c_ca_code, ");
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN D_TRADE ");
			buf.append(" ELSE GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') ");
			buf.append(" END AS D_SETT_DUE, ");
			buf.append(" A.C_APP_NO AS C_TD_NO ");
			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) A");
			buf.append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ON a.C_APP_NO = ACC.C_CA_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" where a.c_cfg_code = 'INFI_JY_WXIPO' ");
			buf.append(" and a.d_trade = ? ");
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// The builder binds from index 1 and returns the next index, which then receives the
			// trade date.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("新股新债申购申请数据:", rowCount);

		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 处理新股新债申购确认
	 * **/
	private void doXGXZQR() throws 
			Exception {
		// Confirmation insert for the same WXIPO source trades. It then warns about confirmations
		// that found no request and deletes them. The parent is a request row with the same
		// portfolio and security whose D_TRADE equals the confirmation's D_DATE; with none it is
		// '[root]', and several requests give several rows.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try {
			// 处理新股新债
			sqlbuilder.setFieldToMaps(hmReplace, "QR_XGXZ_NEW");
			String whereSql = "WHERE C_DT_TYPE IN ('XGSG_QR','XZSG_QR') ";
			
            buf.append(sqlbuilder.buildInsSql());
			buf.append(" select ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append(" SELECT A.*, ");
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN A.D_TRADE ");
			buf.append(" ELSE GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') ");
			buf.append(" END AS D_SETT_DUE, ");
			buf.append(" nvl(b.c_iden,'[root]') as C_IDEN_SUB, ");
			buf.append(" case when settca.c_ca_code is null then nvl(ACC.C_CA_CODE,'01') else settca.c_ca_code end as c_ca_code, ");
			// Due amount is request money minus confirmed money, each NULL read as 0. For example,
			// 30000 requested and 5000 confirmed give 25000, and a missing request gives -5000
			// before the row is deleted below.
			buf.append(" nvl(b.n_td_money,0)-nvl(a.n_td_money,0) as N_SETT_MONEY_DUE, ");
			buf.append(" A.C_APP_NO AS C_TD_NO ");
			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) A");
			buf.append(" left join (select c_iden,c_port_code,c_sec_code,d_trade,n_td_money from ");
			buf.append(" t_d_ac_trade_ipo where c_dt_code in ('XGSG_SQ','XZSG_SQ') ");
			buf.append(" ) B ");
			buf.append(" on A.C_PORT_CODE= B.C_PORT_CODE ");
			buf.append(" and a.c_sec_code = b.c_sec_code ");
			buf.append(" and a.d_date = b.d_trade ");
			// 现金账户查找逻辑：先取结算账户，其次取与申请编号相同的现金账户，都没有则取'01'
			buf.append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ON a.C_APP_NO = ACC.C_CA_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" where a.c_cfg_code = 'INFI_JY_WXIPO' ");
			buf.append(" and a.d_trade = ? ");
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			// The inserted row count goes to the run log.
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("新股新债申购确认数据:", rowCount);
			
			// 判断是否有未匹配项
			buf.setLength(0);
			// Finds distinct portfolio/security/date triples of '[root]' confirmations that still
			// have a source trade of the same type and trade date; this query has no cfgCode or
			// date filter. Each triple becomes a red warning line in the run log.
			buf.append(" select distinct a.c_port_code,a.c_sec_code,b.d_date ");
			buf.append(" from t_d_ac_trade_ipo a join (select d_date,d_trade,c_dt_type, ");
			buf.append(" c_port_code,c_sec_code from r_d_os_trade) b ");
			buf.append(" on a.c_port_code = b.c_port_code ");
			buf.append(" and a.c_sec_code = b.c_sec_code ");
			buf.append(" and a.c_dt_code = b.c_dt_type ");
			buf.append(" and a.d_trade = b.d_trade ");
			buf.append(" where a.c_dt_code in ('XGSG_QR','XZSG_QR') ");
			buf.append(" and a.c_iden_sub = '[root]' ");
			pst1 = conn.prepareStatement(buf.toString());
			
			rs = pst1.executeQuery();
			String st = "";
			while(rs.next()){
				st = "警告!!! 组合:"+rs.getString("C_PORT_CODE")+"证券代码:"+rs.getString("C_SEC_CODE")+"未匹配到"+rs.getDate("D_DATE")+"日的申请数据";
				runLog.appendMes(st, "red");
			}
			
			// 删除未匹配到申请数据的确认数据
			buf.setLength(0);
			// Removes the unmatched WXIPO 'Z' confirmations of the run date. Confirmations without
			// a request are thus reported and then left out of the result.
			buf.append(" delete from t_d_ac_trade_ipo where c_iden_sub = '[root]' ");
			buf.append(" and c_cfg_code ='INFI_JY_WXIPO' ");
			buf.append(" and c_dt_code in ('XGSG_QR','XZSG_QR') ");
			buf.append(" and c_data_idf = 'Z' and d_trade = ? ");
			pst2 = conn.prepareStatement(buf.toString());
			// Uses YssFun.toSqlDate like the insert above, while the rest of the file uses
			// DbFun.sqlDate.
			pst2.setDate(1, YssFun.toSqlDate(date));
			
			int rowCount1 = pst2.executeUpdate();
			runLog.appendFormartMes("删除不满足规则的确认数据条数:", rowCount1);
		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst,pst1,pst2);
		}
	}
	
	
	/**
	 * 删除之前生成的新股新债数据
	 * 规则：存在同组合、同证券、同交易日的新股新债交易数据
	 * */
	private String DeleteXGXZ() throws Exception {

		// Deletes this cfgCode's 'Z' XGSG/XZSG rows with the run date as trade date when the
		// source still has a request or confirmation trade for the same portfolio, security and
		// date. It matches on fewer keys than Delete, so every row of a security traded that day
		// goes.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ").append(this.sqlbuilder.getTabName());
			buf.append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ?");
			buf.append(" AND A1.D_TRADE = ? ");
			buf.append(" AND A1.C_TD_TYPE IN ('XGSG','XZSG') ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			
			buf.append(" AND EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A2 WHERE C_DT_TYPE IN ( ");
			buf.append(" 'XGSG_QR','XZSG_QR','XGSG_SQ','XZSG_SQ') ");
			buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A2.D_TRADE = A1.D_TRADE ) ");

			pst = conn.prepareStatement(buf.toString());

			// Parameter 1 is cfgCode and parameter 2 is the trade date.
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));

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
	 * 删除数据标识为S的新股新债确认数据
	 * @throws Exception
	 */
	private void deleteXGXZHS() throws Exception {
		// Same delete as deleteGenerateByS, over the 'S' confirmations of this cfgCode in the -2
		// to 0 window, except that a failure here is rethrown and stops doXGXZ.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			buf.append(" delete from T_D_AC_TRADE_IPO a where ");
			buf.append(" a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.C_DATA_IDF = 'S' AND A.C_CFG_CODE = ? ");
			buf.append(" and a.C_DT_CODE in ('XGSG_QR','XZSG_QR') ");
			buf.append(" and a.d_trade >=  GETDAY_SEC(a.C_SEC_CODE, ? , -2, 'W') ");
			buf.append(" and a.d_trade <=  GETDAY_SEC(a.C_SEC_CODE, ? , 0, 'W')");
			sql = buf.toString();
			buf.setLength(0);
			pst = conn.prepareStatement(sql);
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.execute();
		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * Bond-only confirmation built like xgxzQr's template, but with source type XZSG_QR and
	 * request type XZSG_SQ fixed in the SQL. The winning columns prefer the win and fall back to
	 * the refund, so N_SETT_MONEY_DUE is the request money minus the win, or minus the refund when
	 * there is no win. For example, 1000000 requested and 3000 won give 997000.
	 */
	public String xzQr() throws Exception{
		StringBuffer buf=new StringBuffer();
		PreparedStatement pst=null;
		HashMap<String,String> hmRepalce = new HashMap<String,String>(); 
		try {
			sqlbuilder.setFieldToMaps(hmRepalce, "QR"); 
			String whereSql = "WHERE C_DT_TYPE IN ('XZSG_QR') AND C_AUX_SIGN IN ('返款') "; 
			String whereSql1 = "WHERE C_DT_TYPE IN ('XZSG_QR') AND C_AUX_SIGN IN ('中签','增发') "; 
			buf.append(sqlbuilder.buildInsSql());   
			buf.append(" SELECT ");  
			buf.append(sqlbuilder.buildFieldAsSql(hmRepalce,""));  
			buf.append(" FROM (SELECT A1.*, "); 
			// 合并返款与中签/增发数据，中签金额优先取中签/增发数据
			buf.append(" A2   .C_TD_NO, ");
			buf.append(" (A2.N_TD_MONEY - NVL(A1.N_TD_MONEY_ZQ,0)) AS N_SETT_MONEY_DUE, ");
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ((select temp1.N_TD_AMOUNT,temp1.N_TD_MONEY, ");
			buf.append(" nvl(temp1.N_LX,temp2.N_LX) as N_LX,");
			buf.append("  nvl(temp1.C_APP_NO,temp2.C_APP_NO) as C_APP_NO,");
			buf.append("  nvl(temp1.D_TRADE,temp2.D_TRADE) as D_TRADE,");
			buf.append("  nvl(temp1.C_DT_TYPE,temp2.C_DT_TYPE) as C_DT_TYPE,");
			buf.append("  nvl(temp1.C_SEC_MKT_CODE,temp2.C_SEC_MKT_CODE) as C_SEC_MKT_CODE,");
			buf.append("  nvl(temp1.C_SEC_CODE,temp2.C_SEC_CODE) as C_SEC_CODE,");
			buf.append("  nvl(temp1.C_DC_CODE,temp2.C_DC_CODE) as C_DC_CODE,");
			buf.append("  nvl(temp1.C_MKT_CODE,temp2.C_MKT_CODE) as C_MKT_CODE,");
			buf.append("  nvl(temp1.C_TD_TYPE,temp2.C_TD_TYPE) as C_TD_TYPE,");
			buf.append("  nvl(temp1.C_TD_CHAN_CODE,temp2.C_TD_CHAN_CODE) as C_TD_CHAN_CODE,");
			buf.append("  nvl(temp1.C_SH_ACC_CODE,temp2.C_SH_ACC_CODE) as C_SH_ACC_CODE,");
			buf.append("  nvl(temp1.C_DTA_CODE,temp2.C_DTA_CODE) as C_DTA_CODE,");
			buf.append("  nvl(temp1.C_DV_ISSUE_MODE,temp2.C_DV_ISSUE_MODE) as C_DV_ISSUE_MODE,");
			buf.append("  nvl(temp1.C_DV_INVEST_CLS,temp2.C_DV_INVEST_CLS) as C_DV_INVEST_CLS,");
			buf.append(" nvl(temp1.C_AUX_SIGN,temp2.C_AUX_SIGN) as C_AUX_SIGN,");
			buf.append(" nvl(temp1.C_PORT_CODE,temp2.C_PORT_CODE) as C_PORT_CODE,");
			buf.append(" nvl(temp1.C_SEC_VAR_CODE,temp2.C_SEC_VAR_CODE) as C_SEC_VAR_CODE,");
			buf.append(" nvl(temp1.D_SETT,temp2.D_SETT) as D_SETT,");
			buf.append(" nvl(temp1.C_DC_CODE_SETT,temp2.C_DC_CODE_SETT) as C_DC_CODE_SETT,");
			buf.append(" nvl(temp1.C_CFG_CODE,temp2.C_CFG_CODE) as C_CFG_CODE,");
			buf.append(" nvl(temp1.D_DATE,temp2.D_DATE) as D_DATE,");
			buf.append(" nvl(temp1.C_DV_PLAT,temp2.C_DV_PLAT) as C_DV_PLAT,");
			buf.append(" nvl(temp1.C_BUSI_TYPE,temp2.C_BUSI_TYPE) as C_BUSI_TYPE,");
			// Here the winning side comes first in NVL, the reverse of the other columns, so a
			// refund-only pair still supplies a value for the due calculation.
			buf.append(" nvl(temp2.N_TD_AMOUNT,temp1.N_TD_AMOUNT) as N_TD_AMOUNT_ZQ,");
			buf.append(" nvl(temp2.N_TD_MONEY,temp1.N_TD_MONEY) as N_TD_MONEY_ZQ");
			buf.append(" from ( " );
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) temp1 full join( " );
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql1));
			buf.append(" ) temp2 ");
			buf.append(" on temp1.D_TRADE = temp2.d_trade and temp1.c_port_code = temp2.c_port_code and temp1.c_sec_code = temp2.c_sec_code ");
			buf.append(" and temp1.C_DTA_CODE = temp2.C_DTA_CODE and temp1.C_DV_INVEST_CLS = temp2.C_DV_INVEST_CLS and temp1.C_DV_ISSUE_MODE = temp2.C_DV_ISSUE_MODE ");
			buf.append(" )) A1 ");
			buf.append(" JOIN (SELECT * "); 
			buf.append(" FROM ");
            buf.append(sqlbuilder.getTabName());
			buf.append(" WHERE C_DT_CODE IN ('XZSG_SQ') " );
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " );
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= D_TRADE ");
			buf.append(" AND D_TRADE >= ");
			buf.append(" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE "); 
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			// Requests must carry the trade's application number as their trade number; blank
			// values are not normalised here, unlike in xgxzQr.
			buf.append(" AND A1.C_APP_NO = A2.C_TD_NO "); 
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY")); 
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA")); 
			// 关联投资分类设置，取不到时沿用交易数据的投资分类
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(" ) ");  
            pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// The builder's placeholders come first, then three run dates for the settlement date
			// and the two window bounds.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("新债确认");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		} catch (Exception ex) {
			// A LogedException passes on unchanged; anything else is logged as E006 and wrapped.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("新债确认");
				loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"新债确认");
				
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex );
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				
				throw new LogedException("新债确认处理时失败!",ex);	
			}
		}finally {
			DbFun.closeStatementFinal(pst);
    		StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
    /**
     * Staging-table run. It registers new fund accounts, reports the state of instructions linked
     * to revised confirmations, then merges new-share and new-bond confirmations as NEW inserts
     * and REV updates. The count adds the accounts and every merged row. Each step logs its own
     * positive count, so this method writes a zero-count success entry only when nothing happened
     * at all.
     */
    public void doClearXgxz() throws SQLException{
    	int count = 0;
		count = doAddAcc();
		checkMgrState();
		count += buildSqlForQR("XGSG_QR", "NEW");
		count += buildSqlForQR("XGSG_QR", "REV");
		count += buildSqlForQR("XZSG_QR", "NEW");
		count += buildSqlForQR("XZSG_QR", "REV");
		
		if (count == 0) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"新股新债中签");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);
		}
    }
	/**
	 * 将新债申购数据中尚未登记的开户账户新增到资金账户表
	 * 
	 * @return 新增的资金账户个数
	 * @throws SQLException 
	 */
	private int doAddAcc() throws SQLException {
		// Adds to T_C_CP_FUND_ACC every distinct opening account (number, name, address, payment
		// code) found in new-bond request or confirmation staging rows, across the whole staging
		// table, unless an account with the same number, name and address already exists. Returns
		// the number of accounts inserted.
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		StringBuffer sb = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		int count = 0;

		sb.append(" insert into T_C_CP_FUND_ACC ");
		sb.append(" (C_IDEN, ");
		sb.append(" C_OPEN_ACC_NO,");
		sb.append(" C_OPEN_ACC_NAME,");
		sb.append(" C_OPEN_ADDR,");
		sb.append(" C_DC_CODE,");
		sb.append(" C_PAY_CODE,");
		sb.append(" C_ACCOUNT_TYPE,");
		sb.append(" N_CHECK_STATE,");
		sb.append(" C_UPDATE_BY,");
		sb.append(" C_UPDATE_TIME,");
		sb.append(" D_BEGIN,");
		sb.append(" D_END)");
		sb.append(" select sequ_c_cp_fund_acc.nextval as C_IDEN, ");
		sb.append(" t.c_open_acc_no as C_OPEN_ACC_NO, ");
		sb.append(" t.c_open_acc_name as C_OPEN_ACC_NAME, ");
		sb.append(" t.c_open_addr as C_OPEN_ADDR, ");
		// New accounts are recorded with currency 'CNY', account type 'CPZH_WXXZSG' and check
		// state 1.
		sb.append(" 'CNY' AS C_DC_CODE, ");
		sb.append(" t.C_OPEN_ACC_DEZFH as C_PAY_CODE, ");
		sb.append(" 'CPZH_WXXZSG' as C_ACCOUNT_TYPE,");
		sb.append(" 1 as N_CHECK_STATE, ");
		sb.append(" ? as C_UPDATE_BY, ");
		sb.append(" ? as C_UPDATE_TIME, ");
		sb.append(" date'1900 - 01 - 01' as D_BEGIN, ");
		sb.append(" date'9998 - 12 - 31' as D_END ");
		// DISTINCT also covers the payment code, so one account listed with two payment codes is
		// inserted twice, and the existence check does not catch this within a single run.
		sb.append(" from (select distinct a.c_open_acc_no as C_OPEN_ACC_NO, ");
		sb.append(" a.c_open_acc_name as C_OPEN_ACC_NAME, ");
		sb.append(" a.c_open_addr as C_OPEN_ADDR, ");
		sb.append(" C_OPEN_ACC_DEZFH ");
		sb.append(" from t_d_od_xgxzls a ");
		sb.append(" where C_DT_CODE in ('XZSG_SQ', 'XZSG_QR') ");
		sb.append(" and not exists ");
		sb.append(" (select 1 ");
		sb.append(" from T_C_CP_FUND_ACC c ");
		sb.append(" where c.c_open_acc_no = a.c_open_acc_no ");
		sb.append(" and c.c_open_acc_name = a.c_open_acc_name ");
		sb.append(" and c.c_open_addr = a.c_open_addr) ");
		// In Oracle a blank string trims to NULL, so rows whose number, name or address holds only
		// spaces are left out.
		sb.append(" AND trim(a.c_open_acc_no) is not null ");
		sb.append(" AND trim(a.c_open_acc_name) is not null ");
		sb.append(" AND trim(a.c_open_addr) is not null) t ");
		sql = sb.toString();
		try {
			pst = conn.prepareStatement(sql);
			// Parameter 1 is the context user and parameter 2 is the current time as "yyyyMMdd
			// HH:mm:ss".
			pst.setString(1, YssContextFactory.getInstance().getUserCode());
			pst.setString(2, YssFun.formatDate(new Date(),
					"yyyyMMdd HH:mm:ss"));
			count = pst.executeUpdate();
			if (count > 0) {
				loginBuilder
						.setBusiItemName(new StringBuilder("[")
								.append(getBusPrefixName())
								.append("]")
								.append(
										"新增账户信息")
								.toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(
						count, loginBuilder);
			}
		} catch (SQLException ex) {
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("新股新债业务新增账户信息");
			loginBuilder
					.setBusiItemName(new StringBuilder("[")
							.append(getBusPrefixName())
							.append("]")
							.append("新股新债业务新增账户信息")
							.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException(
					"执行新债新股的业务新增账户信息时失败", ex);
		} finally {
			StringUtil.clearStringBuffer(sb);
			DbFun.closeStatementFinal(pst);
		}
		return count;
	}

	/**
	 * 将新股、新债申购确认数据合并到T_D_AC_TRADE_IPO：
	 * NEW 时新增尚不存在的记录，REV 时更新已存在且未被后续流程处理的记录
	 * @param tradeType 交易类型（XGSG_QR 或 XZSG_QR）
	 * @param SJZT 数据状态（NEW 或 REV）
	 * @return 影响的记录数
	 * @throws SQLException 
	 */
	private int buildSqlForQR(String tradeType, String SJZT) throws SQLException {
		// Builds one MERGE from the staging table into T_D_AC_TRADE_IPO for one confirmation type
		// and one mode. The staging row's security is resolved through C_SEC_MKT_CODE and market,
		// and its portfolio through C_ASS_CODE. Blank DTA code, issue mode and investment class
		// get 'PT', 'WSS_WX' and 'IC_TD'. D_DATE takes the due settlement date. The MERGE matches
		// on trade date, type, trade number and portfolio. The return value is the number of rows
		// merged.
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		StringBuffer sb = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		int count = 0;

		sb.append(" MERGE INTO T_D_AC_TRADE_IPO A ");
		// Every merged row is a root row; the type is derived from the staging code (XGSG_QR gives
		// XGSG, XZSG_QR gives XZSG, anything else a space).
		sb.append(" USING (SELECT '[root]' as C_IDEN_sub, ");
		sb.append(" case ");
		sb.append(" when A.C_DT_CODE = 'XGSG_QR' then ");
		sb.append("  'XGSG' ");
		sb.append(" when A.C_DT_CODE = 'XZSG_QR' then ");
		sb.append("  'XZSG' ");
		sb.append(" else ");
		sb.append("  ' ' ");
		sb.append(" end as C_TD_TYPE, ");
		sb.append(" case ");
		sb.append(" when A.C_DT_CODE = 'XGSG_QR' then ");
		sb.append("  'XGSG' ");
		sb.append(" when A.C_DT_CODE = 'XZSG_QR' then ");
		sb.append("  'XZSG' ");
		sb.append(" else ");
		sb.append("  ' ' ");
		sb.append(" end as C_DV_TYPE_SUB, ");
		sb.append(" C.C_PORT_CODE as C_port_code, ");
		sb.append(" sec.C_SEC_CODE as C_SEC_CODE,");
		sb.append(" A.C_DT_CODE as C_DT_CODE, ");
		sb.append(" SEC.c_Sec_Var_Code as C_SEC_VAR_CODE, ");
		sb.append(" 'CNY' as C_DC_CODE, ");
		sb.append(" SEC.C_MKT_CODE as C_MKT_CODE, ");
		sb.append(" NVL(trim(A.C_DTA_CODE),'PT') AS C_DTA_CODE, ");
		sb.append(" NVL(trim(A.C_DV_ISSUE_MODE),'WSS_WX') AS C_DV_ISSUE_MODE, ");
		sb.append(" NVL(trim(A.C_DV_INVEST_CLS), 'IC_TD') AS C_DV_INVEST_CLS, ");
		sb.append(" A.d_Trade as D_trade, ");
		sb.append(" A.n_Td_Amount as N_td_amount, ");
		sb.append(" A.n_Td_Money as N_TD_MONEY, ");
		sb.append(" A.n_Sett_Money_Due as N_SETT_MONEY_DUE, ");
		sb.append(" A.d_Sett_Due as D_SETT_DUE, ");
		sb.append(" A.d_Sett_Due as D_SETT_FACT, ");
		sb.append(" A.C_TD_NO as C_TD_NO, ");
		sb.append(" A.D_SETT_DUE as D_DATE, ");
		sb.append(" 'Z' as C_DATA_IDF, ");
		sb.append(" A.c_cfg_code as c_cfg_code, ");
		sb.append(" 1 as N_CHECK_STATE, ");
		sb.append(" ? as C_UPDATE_BY, ");
		sb.append(" ? as C_UPDATE_TIME, ");
		sb.append(" A.c_Open_Addr as C_OPEN_ADDR, ");
		sb.append(" A.c_Open_Acc_No as C_OPEN_ACC_NO, ");
		sb.append(" A.c_Open_Acc_Name as C_OPEN_ACC_NAME, ");
		sb.append(" C_SJZT, ");
		sb.append(" NVL(ST.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE ");
		sb.append(" FROM t_d_od_xgxzls A ");
		// 按证券市场代码和市场关联证券基本信息
		sb .append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, C_SEC_VAR_CODE, C_DC_CODE, C_DV_QUT_MOD ");
		sb.append(" FROM T_P_SV_SEC_BASE ");
		sb.append(" ) sec ");
		// The security is joined on its market code and market; if T_P_SV_SEC_BASE has several
		// rows for that pair, the staging row is merged once for each of them.
		sb.append(" ON A.C_SEC_CODE = sec.C_SEC_MKT_CODE ");
		sb.append(" AND A.C_MKT_CODE = sec.C_MKT_CODE");
		sb.append("	JOIN T_P_AB_PORT C ");
		sb.append(" ON A.C_PORT_CODE = C.C_ASS_CODE");
		// The settlement-account lookup uses the same defaulted DTA code and issue mode as the
		// select list, so a blank staging value still finds the account configured for 'PT' or
		// 'WSS_WX'.
		sb.append(" LEFT JOIN R_P_CO_TD_SETT_CA  ST "); // 这里取得本币资金帐户
		sb.append(" ON C.C_PORT_CODE = ST.C_PORT_CODE ");
		sb.append(" AND ST.C_MKT_CODE = SEC.C_MKT_CODE ");
		sb.append(" AND ST.C_SEC_VAR_CODE=SEC.C_SEC_VAR_CODE ");
		sb.append(" AND ST.C_DT_CODE=A.C_DT_CODE ");
		sb.append(" AND ST.C_DTA_CODE=NVL(trim(A.C_DTA_CODE),'PT') ");
		sb.append(" AND ST.C_DC_CODE='CNY' ");
		sb
				.append(" AND ST.C_DV_ISSUE_MODE=NVL(TRIM(A.C_DV_ISSUE_MODE),'WSS_WX') ");
		
		// REV mode updates only existing IPO rows with the same trade number, portfolio and type,
		// and only while no payment instruction for that row and order date sits outside states
		// 900, 904 and 909. A REV staging row with the same number, portfolio and date must exist,
		// but the values come from the NEW staging row.
		if ("REV".equals(SJZT)) {
			// 只更新已有交易记录，且对应单据的流程状态须为900、904、909或尚无单据
			sb.append(" JOIN T_D_AC_TRADE_IPO d ");
			sb.append(" on d.c_td_no = A.c_td_no ");
			sb.append(" and  c.c_port_code = d.c_port_code ");
			sb.append(" AND A.C_DT_CODE = D.C_DT_CODE ");
			sb.append(" WHERE A.D_TRADE = ?");
			sb.append("	and C.c_port_code in ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			sb.append(" AND NOT EXISTS( SELECT 1 FROM T_C_CM_MGR MGR WHERE ");
			sb.append(" D.C_IDEN=MGR.C_IDEN_LINK AND MGR.C_PAY_TYPE IN ('XZSG_QR','XGSG_QR') ");
			sb.append(" AND MGR.FLOWSTATE NOT IN ('900','904','909')");
			// T_C_CM_MGR的交易日期要等于交易的日期
			sb.append(" AND MGR.D_ORD= A.D_TRADE ");
			sb.append(" AND MGR.C_PORT_CODE=C.C_PORT_CODE ");
			sb.append(" ) ");
				
			sb.append(" AND EXISTS( SELECT 1 FROM T_D_OD_XGXZLS LS WHERE LS.C_TD_NO = A.C_TD_NO  ");	
			sb.append(" AND LS.C_PORT_CODE = A.C_PORT_CODE ");	
			sb.append(" AND LS.C_SJZT = 'REV' ");	
			sb.append(" AND LS.D_TRADE= A.D_TRADE ");	
			sb.append(" ) ");
			sb.append(" and  A.C_SJZT = 'NEW'  ");

		} else if ("NEW".equals(SJZT)) {
			sb.append(" WHERE A.D_TRADE = ?");			
			sb.append("	and C.c_port_code in ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// 按成交编号、组合和业务类型判断是否已存在
			sb.append(" AND NOT EXISTS(SELECT 1 FROM T_D_AC_TRADE_IPO D  ");
			sb.append(" WHERE D.C_TD_NO = A.C_TD_NO ");
			sb.append(" AND C.C_PORT_CODE = D.C_PORT_CODE ");
			sb.append(" AND A.C_DT_CODE = D.C_DT_CODE )");
			sb.append(" AND A.C_SJZT = 'NEW'  ");
		}

		// 交易类型
		sb.append(" AND A.C_DT_CODE =?  ) B");
		sb
				.append(" ON (A.D_TRADE = B.D_TRADE AND A.C_DT_CODE = B.C_DT_CODE AND A.C_TD_NO = B.C_TD_NO and A.c_port_code=B.c_port_code) ");
		// buildsql appends the MATCHED/NOT MATCHED clauses to sb and returns the same buffer.
		sql = buildsql(sb).toString();

		try {
			pst = conn.prepareStatement(sql);
			pst.setString(1, YssContextFactory.getInstance().getUserCode());
			pst.setString(2, YssFun.formatDate(new Date(),
					"yyyyMMdd HH:mm:ss"));
			// Binding: 1 user, 2 time, 3 the inherited startDate (not date) as the staging trade
			// date, 4 the confirmation type.
			pst.setDate(3, DbFun.sqlDate(startDate));
			pst.setString(4, tradeType);
			count = pst.executeUpdate();
			// Each mode and type pair gets its own label; nothing is logged for a count of zero.
			if (count > 0) {
				if ("NEW".equals(SJZT) && "XGSG_QR".equals(tradeType)) {
					loginBuilder
							.setBusiItemName(new StringBuilder("[")
									.append(getBusPrefixName())
									.append("]")
									.append(
											"新增新股确认")
									.toString());
					getLogWraper().getExecuteDetailLog().createSuccessTableLog(
							count, loginBuilder);
				} else if ("REV".equals(SJZT) && "XGSG_QR".equals(tradeType)) {
					loginBuilder
							.setBusiItemName(new StringBuilder("[")
									.append(getBusPrefixName())
									.append("]")
									.append(
											"修改新股确认")
									.toString());
					getLogWraper().getExecuteDetailLog().createSuccessTableLog(
							count, loginBuilder);
				} else if ("NEW".equals(SJZT) && "XZSG_QR".equals(tradeType)) {
					loginBuilder
							.setBusiItemName(new StringBuilder("[")
									.append(getBusPrefixName())
									.append("]")
									.append(
											"新增新债确认")
									.toString());
					getLogWraper().getExecuteDetailLog().createSuccessTableLog(
							count, loginBuilder);
				} else if ("REV".equals(SJZT) && "XZSG_QR".equals(tradeType)) {
					loginBuilder
							.setBusiItemName(new StringBuilder("[")
									.append(getBusPrefixName())
									.append("]")
									.append(
											"修改新债确认")
									.toString());
					getLogWraper().getExecuteDetailLog().createSuccessTableLog(
							count, loginBuilder);
				}
			}
		} catch (SQLException ex) {
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("新股新债业务清算");
			loginBuilder
					.setBusiItemName(new StringBuilder("[")
							.append(getBusPrefixName())
							.append("]")
							.append("新股新债业务清算")
							.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// An SQL failure is logged as E006 and wrapped, which stops doClearXgxz before the
			// remaining merges.
			throw new LogedException("执行新股新债业务清算时失败", ex);
		} finally {
			StringUtil.clearStringBuffer(sb);
			DbFun.closeStatementFinal(pst);
		}
		return count;
	}

	/**
	 * 拼接MERGE语句中匹配时更新、不匹配时插入的部分
	 * @param sb
	 * @return
	 */
	private StringBuffer buildsql(StringBuffer sb) { 
		// Update overwrites the descriptive, amount, date, account and staff columns of the
		// matched row, guarded by B.C_SJZT = 'NEW'. Both modes already require a NEW staging row,
		// so the guard holds for every source row. The insert writes a new sequence id and fills
		// the columns the staging table lacks with a single space, and the price with 0.
		sb.append(" WHEN MATCHED THEN ");
		sb.append(" UPDATE ");
		sb.append("  SET  ");
		sb.append("  A.C_TD_TYPE        = B.C_TD_TYPE, ");
		sb.append("  A.C_DV_TYPE_SUB    = B.C_DV_TYPE_SUB, ");
		sb.append("  A.C_SEC_CODE       = B.C_SEC_CODE, ");
		sb.append("  A.C_DC_CODE        = B.C_DC_CODE, ");
		sb.append("  A.C_MKT_CODE       = B.C_MKT_CODE, ");
		sb.append("  A.C_DTA_CODE       = B.C_DTA_CODE, ");
		sb.append("  A.C_DV_ISSUE_MODE  = B.C_DV_ISSUE_MODE, ");
		sb.append("  A.C_DV_INVEST_CLS  = B.C_DV_INVEST_CLS, ");
		sb.append("  A.N_TD_AMOUNT      = B.N_TD_AMOUNT, ");
		sb.append("  A.N_TD_MONEY       = B.N_TD_MONEY, ");
		sb.append("  A.N_SETT_MONEY_DUE = B.N_SETT_MONEY_DUE, ");
		sb.append("  A.D_SETT_DUE       = B.D_SETT_DUE, ");
		sb.append("  A.D_SETT_FACT      = B.D_SETT_FACT, ");
		sb.append("  A.D_DATE           = B.D_DATE, ");
		sb.append("  A.C_DATA_IDF       = B.C_DATA_IDF, ");
		sb.append("  A.C_CFG_CODE       = B.C_CFG_CODE, ");
		sb.append("  A.N_CHECK_STATE    = B.N_CHECK_STATE, ");
		sb.append("  A.C_UPDATE_BY      = B.C_UPDATE_BY, ");
		sb.append("  A.C_UPDATE_TIME    = B.C_UPDATE_TIME, ");
		sb.append("  A.C_OPEN_ADDR      = B.C_OPEN_ADDR, ");
		sb.append("  A.C_OPEN_ACC_NO    = B.C_OPEN_ACC_NO, ");
		sb.append("  A.C_OPEN_ACC_NAME  = B.C_OPEN_ACC_NAME, ");
		sb.append("  A.C_CA_CODE_SETT_DUE  = B.C_CA_CODE_SETT_DUE ");
		// The WHERE here belongs to the UPDATE branch and is checked for each matched pair.
		sb.append("  WHERE B.C_SJZT = 'NEW' ");
		// 不匹配时
		sb.append(" WHEN NOT MATCHED THEN ");
		sb.append(" INSERT ");
		sb.append("   (C_IDEN, ");
		sb.append("    C_IDEN_SUB, ");
		sb.append("    C_TD_TYPE, ");
		sb.append("    C_DV_TYPE_SUB,	 ");
		sb.append("    C_PORT_CODE,	 ");
		sb.append("    C_SEC_CODE, ");
		sb.append("    C_DT_CODE, ");
		sb.append("    C_SEC_VAR_CODE, ");
		sb.append("    C_DC_CODE, ");
		sb.append("    C_DV_PLAT, ");
		sb.append("    C_MKT_CODE, ");
		sb.append("    C_DTA_CODE, ");
		sb.append("    C_DV_ISSUE_MODE, ");
		sb.append("    C_TD_CHAN_CODE, ");
		sb.append("    C_DV_INVEST_CLS, ");
		sb.append("    C_SH_ACC_CODE, ");
		sb.append("    C_AUX_SIGN, ");
		sb.append("    D_TRADE, ");
		sb.append("    N_TD_AMOUNT, ");
		sb.append("    N_TD_PRICE, ");
		sb.append("    N_TD_MONEY, ");
		sb.append("    N_SETT_MONEY_DUE, ");
		sb.append("    D_SETT_DUE, ");
		sb.append("    C_CA_CODE_SETT_DUE, ");
		sb.append("    D_SETT_FACT, ");
		sb.append("    C_TD_NO, ");
		sb.append("    C_DV_STATE, ");
		sb.append("    C_DATA_IDF, ");
		sb.append("    C_CFG_CODE, ");
		sb.append("    D_DATE, ");
		sb.append("    C_DESC, ");
		sb.append("    N_CHECK_STATE, ");
		sb.append("    C_UPDATE_BY, ");
		sb.append("    C_UPDATE_TIME, ");
		sb.append("    C_CHECK_BY, ");
		sb.append("    C_CHECK_TIME, ");
		sb.append("    C_OPEN_ADDR, ");
		sb.append("    C_OPEN_ACC_NAME, ");
		sb.append("    C_OPEN_ACC_NO, ");
		sb.append("    C_PORT_CODE_SUB) ");
		sb.append(" VALUES ");
		sb.append("   (SEQU_D_AC_TRADE_IPO.NEXTVAL, ");
		sb.append("    B.C_IDEN_SUB, ");
		sb.append("    B.C_TD_TYPE, ");
		sb.append("    B.C_DV_TYPE_SUB, ");
		sb.append("    B.C_PORT_CODE, ");
		sb.append("    B.C_SEC_CODE, ");
		sb.append("    B.C_DT_CODE, ");
		sb.append("    B.C_SEC_VAR_CODE, ");
		sb.append("    B.C_DC_CODE, ");
		sb.append("    ' ', ");// 交易平台
		sb.append("    B.C_MKT_CODE, ");
		sb.append("    B.C_DTA_CODE, ");
		sb.append("    B.C_DV_ISSUE_MODE, ");
		sb.append("    ' ', ");// 交易渠道
		sb.append("    B.C_DV_INVEST_CLS, ");
		sb.append("    ' ', ");// 股东账号
		sb.append("    ' ', ");// 辅助标识
		sb.append("    B.D_TRADE, ");
		sb.append("    B.N_TD_AMOUNT, "); // 数量
		sb.append("    0, "); // 价格
		sb.append("    B.N_TD_MONEY, "); // 金额
		sb.append("    B.N_SETT_MONEY_DUE, ");
		sb.append("    B.D_SETT_DUE, ");
		sb.append("    B.C_CA_CODE_SETT_DUE, ");
		sb.append("    B.D_SETT_FACT, ");
		sb.append("    B.C_TD_NO, ");
		sb.append("    ' ', ");// 交易状态
		sb.append("    B.C_DATA_IDF, ");
		sb.append("    B.C_CFG_CODE, ");
		sb.append("    B.D_DATE, ");
		sb.append("    ' ', ");// 描述
		sb.append("    B.N_CHECK_STATE, ");
		sb.append("    B.C_UPDATE_BY, ");
		sb.append("    B.C_UPDATE_TIME, ");
		sb.append("    ' ', ");// 复核
		sb.append("    ' ', ");// 复核
		sb.append("    B.C_OPEN_ADDR, ");
		sb.append("    B.C_OPEN_ACC_NAME, ");
		sb.append("    B.C_OPEN_ACC_NO, ");
		sb.append("    ' ') ");
		return sb;
	}

	/**
	 * 新股新债业务清算前指令检查
	 */
	@SuppressWarnings("unused")
	private void checkMgrState() {
		// Reports, before the merges, the payment instructions linked to IPO rows of revised
		// staging confirmations for startDate. Instructions in state 900, 904 or 909 go into the
		// "modified" list and all others into the "modification failed" list. Each entry is sent
		// as its own message to the current user. Any failure, a sending failure included, is
		// logged and rethrown as LogedException.
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		StringBuffer sb = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			sb.append(" SELECT NVL(KXLX.C_HK_NAME,MGR.C_PAY_TYPE) AS C_HK_NAME, ");
			sb.append(" MGR.C_PORT_CODE AS C_PORT_CODE, NVL(VOC.C_DV_NAME,MGR.FLOWSTATE) AS C_DV_NAME, ");
			sb.append(" MGR.FLOWSTATE AS FLOWSTATE,MGR.C_DV_SEND_STATE AS C_DV_SEND_STATE ");
			sb.append(" ,MGR.C_DV_SEND_STATE AS C_DATA_STATE, ");
			sb.append(" MGR.C_IDEN AS C_IDEN ");
			sb.append(" FROM T_C_CM_MGR MGR ");
			sb.append(" LEFT JOIN T_S_DV_VOC VOC");
			sb.append(" ON  VOC.C_DV_CODE = MGR.FLOWSTATE ");
			sb.append(" LEFT JOIN  T_S_HK_TYPE  KXLX ");
			sb.append(" ON KXLX.C_HK_CODE =MGR.C_PAY_TYPE ");
			sb.append(" WHERE MGR.C_IDEN_LINK IN ( ");
			sb.append(" SELECT IPO.C_IDEN AS C_IDEB ");
			sb.append(" FROM t_d_od_xgxzls A ");
			sb.append(" JOIN (SELECT C_SEC_CODE,");
			sb.append(" C_SEC_MKT_CODE,");
			sb.append(" C_MKT_CODE,");
			sb.append(" C_SEC_VAR_CODE,");
			sb.append(" C_DC_CODE,");
			sb.append(" C_DV_QUT_MOD ");
			sb.append(" FROM T_P_SV_SEC_BASE ");
			sb.append(" ) sec ");
			// Here the security join uses only the market code, without the market, so the linked
			// IPO rows may come from several securities sharing that code.
			sb.append(" ON A.C_SEC_CODE = sec.C_SEC_MKT_CODE ");
			sb.append("\tJOIN T_P_AB_PORT C ");
			sb.append(" ON A.C_PORT_CODE = C.C_ASS_CODE");
			sb.append(" JOIN T_D_AC_TRADE_IPO IPO ");
			sb.append(" ON IPO.C_TD_NO=A.C_TD_NO ");
			sb.append(" AND IPO.C_PORT_CODE= C.C_PORT_CODE");
			sb.append(" WHERE A.D_TRADE = ?" + "\tand c.c_port_code in ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			sb.append(" AND A.C_SJZT = 'REV'\t");// 筛出已复核的数据
			sb.append(" AND A.C_DT_CODE IN ('XGSG_QR','XZSG_QR') )  ");
			sb.append(" AND MGR.C_PORT_CODE IN ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// 查询sql然后解析出分别处理出已修改与失败的划款信息
			pst = conn.prepareStatement(sb.toString());
			// startDate, the same date buildSqlForQR uses, is the only parameter.
			pst.setDate(1, DbFun.sqlDate(startDate));// 日期
			rs = pst.executeQuery();
			List<String> listThree = new ArrayList<String>();
			List<String> listFour = new ArrayList<String>();
			while (rs.next()) {
				// Only three flow states count as successfully modified; any other value, NULL
				// included, goes to the failure list.
				if (!("900".equals(rs.getString("FLOWSTATE"))||"904".equals(rs.getString("FLOWSTATE"))
						||"909".equals(rs.getString("FLOWSTATE")))) {
					listFour.add("\n【" + rs.getString("C_PORT_CODE") + "】的【" + rs.getString("C_HK_NAME") + "】划款指令处于【"
							+ rs.getString("C_DV_NAME") + "】状态，指令ID是【" + rs.getString("C_IDEN") + "】");
				} else {
					listThree.add("\n【" + rs.getString("C_PORT_CODE") + "】的【" + rs.getString("C_HK_NAME") + "】划款指令处于【"
							+ rs.getString("C_DV_NAME") + "】状态，指令ID是【" + rs.getString("C_IDEN") + "】");
				}
			}
			// One buffer is reused: it is emptied before each message, so every message carries
			// one header and one instruction line.
			StringBuffer res = new StringBuffer();
			if (!listThree.isEmpty())// 修改成功处理
			{
				for (String info : listThree) {
					res.setLength(0);
					res.append("============已修改==============\n");
					res.append(info);
					sendMessageToReviewer(res);
				}
			}
			if (!listFour.isEmpty())// 修改失败处理
			{
				for (String info : listFour) {
					res.setLength(0);
					res.append("=======修改失败==========\n");
					res.append(info);
					sendMessageToReviewer(res);
				}
			}

		} catch (Exception ex) {
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("新股新债业务清算前指令状态提醒");// 错误发生时正在干啥
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "新股新债业务清算前指令状态提醒");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行新股新债业务清算前指令状态提醒时失败", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(sb);
		}
	}

	// 向复核人发送消息
	private void sendMessageToReviewer(StringBuffer res) throws Exception {
		// Sends the given text as a user message from the application of the ClearActivator
		// context, recorded in the database as well, to the user whose code is the context's user
		// code. The local app info is cast to ApplicationWrapper to reach the native Application.
		IUserDataService userSvc = (IUserDataService) YssServiceFactory.getInstance()
				.createService(IUserDataService.class);
		UserInfoProducer sender = UserInfoProducer.getInstance();
		Context context = YssContextFactory.getInstance().getAppContext(ClearActivator.class);
		Application app = ((ApplicationWrapper) context.getLocalAppInfo()).getNativeApplication();
		// 应用代码为空时使用默认代码
		if (app != null && (app.getAppCode() == null || app.getAppCode().equals(""))) {
			app.setAppCode("YSSCLEAR");
		}
		UserMessage userMsg = UserInfoProducer.createMessage(res.toString(), app, null, "");// 内容、用户标识参数标识
		userMsg.setLog2Db(true);// 消息同时记录到数据库
		// 获取要发送的用户list
		List<User> userList = new ArrayList<User>();
		// The recipient is the current user of the ClearActivator context; if no user
		// record is found, nothing is sent and no error is raised.
		User user = (User) userSvc.getDataByCode(YssContextFactory.getInstance()
				.getAppContext(ClearActivator.class).getUserCode());
		// The message goes only to this single user.
		if (user != null) {
			userList.add(user);
			sender.sendtoUsers(userMsg, userList);
		}
	}

	/**
	 * Request step with three routes. INFI_JY_WXIPO uses a hand-written insert of the run date's
	 * request trades. Otherwise, when CO_FGKFXXGZD is "1", the auto-issue request runs. In every
	 * other case the builder template runs with the configured types, the settlement date and the
	 * account, but without the investment-class or check-state columns.
	 */
	public String sq() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
		String paramValue = aoParaService.getPubParams("CO_FGKFXXGZD", date);
		if (cfgCode.equals("INFI_JY_WXIPO")) {
			int index = 1;
			buf.append(" insert into T_D_AC_TRADE_IPO (C_IDEN,c_iden_sub,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,");
			buf.append(" C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_MKT_CODE,D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,");
			buf.append(" D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, c_update_by, c_update_time,c_check_by,c_check_time,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF)");
			buf.append(" select sequ_d_ac_trade_ipo.nextval,'[root]',a.C_PORT_CODE,a.C_SEC_CODE,a.C_SEC_VAR_CODE,a.C_DC_CODE, ");
			// The type comes from the variety prefix as in xgxzSq: 'GP...' gives XGSG, and
			// anything else gives XZSG.
			buf.append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_TD_TYPE, ");
			buf.append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_DV_TYPE_SUB, ");
			buf.append(" a.C_TD_TYPE,a.C_DV_INVEST_CLS,a.C_DV_ISSUE_MODE,'PLAT_BID',a.C_MKT_CODE,a.D_TRADE,0,a.N_TD_MONEY,0,a.d_sett as D_SETT_DUE, a.d_sett_fact,");
			buf.append(" a.C_TD_NO,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,1,a.d_date,?,?,?,?,?,'PT','Z' ");
			buf.append(" from R_D_OS_TRADE A");
			
			buf.append(" LEFT JOIN ( ");
			buf.append(" SELECT C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE, ");
			buf.append(" C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE,C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA ");
			// The account is matched only on portfolio, market and currency, so several configured
			// accounts for that triple make one inserted row each.
			buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE AND A.C_MKT_CODE = SETTCA.C_MKT_CODE ");
			buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE ");
			
			buf.append(" where A.d_trade = ? ");
			buf.append(" and a.C_PORT_CODE  IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" and a.c_td_type in ('XGSG_SQ','XZSG_SQ') ");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			// Binding: user, time, user, time, cfgCode, then the run date.
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			// This route reports only to the run log, not to the detail log.
			runLog.appendFormartMes("新股新债申购", rowCount);
		}else  if ("1".equals(paramValue)) {
			doSqZdFxProcess();
		}else {			
			HashMap<String, String> hmReplace = new HashMap<String, String>();
			try {
				// 1.设置字段map
				sqlbuilder.setFieldToMaps(hmReplace, "SQ"); // 设置申请信息字段映射

				String whereSql = new StringBuilder("WHERE C_DT_TYPE IN (").append(inBusinessKey).append(") ").toString(); // 交易类型

				// 2.构建insert-select 语句
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ");
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				buf.append(" FROM ( SELECT A1.*, ");
				buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
				buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
				buf.append(" FROM ( ");
				// 3.获取交易数据源语句
				buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
				buf.append(" ) A1 ");

				// 4.关联清算天数
				buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));

				// 5.关联交收账户
				buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));

				buf.append(" ) ");

				pst = conn.prepareStatement(buf.toString());

				// Only the builder's placeholders are bound, starting from index 0, and the
				// returned index is not used.
				int index = 0;
				sqlbuilder.setStatement(pst, index);

				int rowCount = pst.executeUpdate();

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "新股新债申购");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("新股新债申购处理");// 错误发生时正在干啥
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "新股新债申购处理");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				// A failure of the template route is logged as E006 and wrapped.
				throw new LogedException("新股新债申购处理", ex);
			} finally {
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
		}
		return null;
	}
}
