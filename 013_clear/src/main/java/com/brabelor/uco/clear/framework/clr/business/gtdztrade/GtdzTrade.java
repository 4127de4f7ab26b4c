/*
 * Fills the trade table named by GtdzTradeEnum.T_V_AC_TRADE_IVT for one trade date from
 * R_D_OS_TRADE rows. Source rows are limited to the business types in inBusinessKey and to
 * portfolios listed in R_D_CLR_PARAM. It also removes that date's trade rows together with their
 * fee detail. init must run before any insert method, because it creates the SqlBuilder that
 * supplies the INSERT head, the select mapping and the leading parameter bindings, while the
 * constructor creates the SqlAssistant that adds the three left joins. doBaseProcess,
 * doZqdfProcess and doHGProcess each build one INSERT ... SELECT, bind the inherited date last and
 * log the row count, and on failure they log an error entry and rethrow it wrapped in
 * LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.gtdztrade;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.gtdztrade.config.GtdzTradeEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * <p>
 * Title: 交易
 * </p>
 *
 */
public class GtdzTrade extends BaseClrProcess {
    /**
     * SQL语句生成器
     */
    private SqlBuilder sqlbuilder = null;

    /**
     * 生成结算天数、结算调整、投资分类关联语句的辅助类
     */
    private SqlAssistant sqlAssist_tradeIvt = null;

    /**
     * 构造方法
     */
    public GtdzTrade() {
        // The join helper is built once per instance and reused by doBaseProcess and doHGProcess,
        // while doZqdfProcess replaces it with a fresh instance before use.
        sqlAssist_tradeIvt = new SqlAssistant();
    }

    /**
     * 基本证券业务的执行
     *
     * @return null
     * @throws Exception 出现异常
     */
    public String doBaseProcess() throws Exception {
        // Uses the "Common" column mapping; doZqdfProcess and doHGProcess pass their own keys
        // ("ZQJY_DF", "HGJY") to the same builder.
        return doBaseProcess("Common");
    }

    /**
     * 执行基本证券业务(代码重用)
     *
     * @param replaceId SQL语句生成时获得要映射列的SQL标识key
     * @return null
     * @throws Exception 出现异常
     */
    public String doBaseProcess(String replaceId) throws Exception {
        // The replaceId selects which column mapping sqlbuilder loads into hmReplace. The SELECT
        // list built from that mapping can only name columns that the inner query below exposes,
        // so adding or renaming an inner column means keeping that mapping in step.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";

        // 建立hashMap，用来存放需要<源<->目标>表，sqlbuilder根据它来得出最后的sql语句
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
            // 设定需要执行的sql语句中的列名，被存放到了HashMap中
            sqlbuilder.setFieldToMaps(hmReplace, replaceId);

            // 拼接sql字符串
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // DISTINCT collapses rows that the left joins repeat with identical selected values,
            // so one source trade is not inserted twice for such matches.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            // A trade with no matching settlement adjustment gets a single space instead of NULL
            // as its adjustment code.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // Settlement date comes from the database function GETDAY_MKT, applied to the market
            // code, the trade date and the joined N_SETT_DAYS with mode 'W'.
            buf
                    .append(" GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_TRADE,SETTDAY.N_SETT_DAYS,'W') AS D_SETT, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            // Missing interest N_LX is stored as 0 in N_INCOME, so that column never receives NULL
            // from this query.
            buf.append(" NVL(TRADE.N_LX, 0) AS N_INCOME, ");
            buf.append(" TRADE.N_TD_PRICE, ");
            // This append and the next one form a single NVL expression, so keep them together
            // when editing the column list.
            buf
                    .append(" NVL(SETTINVEST.C_DV_INVEST_CLS, "); //如果关联的结算调整中没有使用传统的逻辑取投资类别
            buf.append(" TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.N_TD_MONEY, ");
            // A missing N_SETT_MONEY_T defaults to 0 and is renamed N_SETT_MONEY_DUE; this is the
            // last column and so has no trailing comma.
            buf.append(" NVL(TRADE.N_SETT_MONEY_T, 0) AS N_SETT_MONEY_DUE ");
            buf.append(" FROM (SELECT A1.* ");

            buf.append(" FROM R_D_OS_TRADE A1 ");
            // 业务品种
            buf.append(" WHERE A1.C_DT_TYPE IN ( ");
            // inBusinessKey is spliced into the text verbatim, so it must already be text that is
            // valid inside IN ( ).
            buf.append(inBusinessKey);
            buf.append(" ) ");
            // This is the only placeholder in this method's own text, and it is bound to the
            // inherited date after the builder's parameters.
            buf
                    .append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
            // The three join helpers below refer to this alias, so it must match the "TRADE"
            // argument passed to them.
            buf.append(" ) TRADE ");
            // 连接结算天数表
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql(
                    "TRADE", "SETTDAY"));
            // 连接结算调整
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql(
                    "TRADE", "SETTCA"));
            //连接调整的投资分类
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
                    "TRADE", "SETTINVEST"));

            // Closes the outer FROM (SELECT DISTINCT ...) derived table opened above.
            buf.append(")");

            // 组装SQL语句
            sql = buf.toString();

            // 获得PreparedStatement
            pst = conn.prepareStatement(sql);

            // 设定参数
            int index = 0;
            // setStatement binds whatever parameters the builder contributed and returns the
            // position for the next one, which is where the trade date goes. Because of this, no
            // placeholder may be added after D_TRADE = ? unless it is bound here as well.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));

            // 执行
            int count = pst.executeUpdate();

            // 写日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // The success entry records the number of rows the INSERT reported, under a name
            // prefixed with the bracketed business prefix.
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "基本证券交易");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
        } catch (Exception ex) {
            // A failure is written to the error log with code E006 before being rethrown, so
            // callers receive a LogedException that has already been logged.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("基本证券交易");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "基本证券交易");

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);

            throw new LogedException("基本证券交易执行失败", ex);

        } finally {
            // Runs on success and failure alike, closing the statement and clearing the buffer;
            // the inherited connection stays open.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    @Override
    public void init() throws Exception {
        // Binds the builder to T_V_AC_TRADE_IVT and to this process. Every insert method
        // dereferences sqlbuilder, so calling one before init fails with a NullPointerException.
        sqlbuilder = new SqlBuilder(GtdzTradeEnum.T_V_AC_TRADE_IVT, this);
    }

    /**
     * 删除证券交易表中指定交易执行日期的数据
     *
     * @return null
     * @throws Exception 出现异常
     */
    public String delete() throws Exception {
        // Deletes with two statements, each scoped by cfgCode, the inherited date and the
        // R_D_CLR_PARAM portfolios: first the fee rows linked to matching trade rows, then those
        // trade rows. The order matters, because the fee delete finds its rows through the trade
        // rows; running it second would match nothing and leave those fees behind.
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();

        try {

            // 删除关联交易的交易费用明细
            buf.append("DELETE FROM ");
            buf.append(GtdzTradeEnum.T_V_AC_TRADE_IVT_FEE.name());
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT 1 FROM ");
            buf.append(GtdzTradeEnum.T_V_AC_TRADE_IVT.name());
            buf.append(" B WHERE ");
            buf
                    .append(" B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");
            // Fee rows link to their trade through C_IDEN_RELA equal to the trade's C_IDEN.
            buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

            // 获得PreparedStatement
            pst1 = conn.prepareStatement(buf.toString());

            // 设定参数
            pst1.setString(1, cfgCode);
            // Both statements bind the same two values in the same order, cfgCode and then date.
            pst1.setDate(2, DbFun.sqlDate(date));

            // 执行
            pst1.executeUpdate();

            // 删除证券交易表中指定交易日期的数据
            buf.setLength(0);
            // The buffer was reset just above, so this second statement does not carry the fee
            // delete text.
            buf.append("DELETE FROM ");
            buf.append(GtdzTradeEnum.T_V_AC_TRADE_IVT.name());
            buf.append(" A WHERE ");
            buf
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");

            // 获得PreparedStatement
            pst2 = conn.prepareStatement(buf.toString());

            // 设定参数
            pst2.setString(1, cfgCode);
            pst2.setDate(2, DbFun.sqlDate(date));

            // 执行
            pst2.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("删除历史数据");

            // Uses E004, unlike the E006 used by the insert methods.
            loginBuilder.buildSelfInfo(SelfInfoType.E004, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("删除历史数据执行失败!", ex);
        } finally {
            // Both statements are closed together after either outcome.
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 证券兑付业务
     *
     * @throws Exception 出现异常
     */
    public void doZqdfProcess() throws Exception {
        // Follows the same insert pattern as doBaseProcess, but uses the "ZQJY_DF" mapping and no
        // DISTINCT, so rows repeated by the joins are kept. It also supplies a blank C_TD_NO,
        // wraps the joined rows in one more derived table and returns nothing.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        // 建立hashMap，用来存放需要<源<->目标>表，sqlbuilder根据它来得出最后的sql语句
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlAssist_tradeIvt = new SqlAssistant();

            // 设定需要执行的sql语句中的列名，被存放到了HashMap中
            sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF");

            // 拼接sql字符串
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT TRADE.* ");
            buf.append(" FROM ( SELECT ");
            buf.append(" A.ID_D_AC_TD_IVT,");
            buf.append(" A.C_PORT_CODE,");
            buf.append(" A.C_CFG_CODE,");
            buf.append(" A.D_TRADE,");
            buf.append(" A.C_DT_TYPE,");
            buf.append(" A.C_SH_ACC_CODE,");
            buf.append(" A.C_SEC_MKT_CODE,");
            buf.append(" A.C_SEC_CODE,");
            buf.append(" A.C_DC_CODE,");
            buf.append(" A.C_MKT_CODE,");
            buf.append(" A.C_TD_TYPE,");
            buf.append(" A.C_TD_CHAN_CODE,");
            buf.append(" A.N_TD_AMOUNT,");
            buf.append(" A.N_TD_PRICE,");
            buf.append(" A.N_TD_MONEY,");
            buf.append(" NVL(A.N_SETT_MONEY_T, 0) AS N_SETT_MONEY_DUE, ");
            buf.append(" A.C_SEC_VAR_CODE,");
            buf.append(" A.C_DTA_CODE,");
            buf.append(" A.C_DV_ISSUE_MODE,");
            // An adjusted investment class from the joined settlement setup takes precedence over
            // the trade's own class.
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
            buf.append(" GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W') AS D_SETT, ");
            buf.append(" NVL(A.N_LX, 0) AS N_INCOME,");
            buf.append(" A.C_DA_CODE,");
            // A single space fills C_TD_NO, a column the other two insert queries do not select.
            buf.append(" ' ' AS C_TD_NO,");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" FROM (SELECT A1.* ");
            buf.append(" FROM R_D_OS_TRADE A1 ");
            // 业务品种
            buf.append(" WHERE A1.C_DT_TYPE IN ( ");
            // inBusinessKey is inserted as raw text here, exactly as in doBaseProcess.
            buf.append(inBusinessKey);
            buf.append(" ) ");
            buf
                    .append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
            // The joins below reference this inner alias A rather than TRADE.
            buf.append(" ) A ");
            // 连接结算天数表
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql(
                    "A", "SETTDAY"));
            // 连接结算调整
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql(
                    "A", "SETTCA"));
            //连接调整的投资分类
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
                    "A", "SETTINVEST"));

            // Closes the derived table aliased TRADE; the next parenthesis closes the outer FROM
            // (SELECT TRADE.* ...).
            buf.append(" ) TRADE ");
            buf.append(" )");

            // 组装SQL语句
            sql = buf.toString();

            // 获得PreparedStatement
            pst = conn.prepareStatement(sql);

            // 设定参数
            int index = 0;
            // Uses the same binding order as doBaseProcess, with builder parameters first and the
            // trade date last.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));

            // 执行
            int count = pst.executeUpdate();

            // 写日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // Success and failure entries for this method are named for bond redemption.
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "债券兑付业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("债券兑付业务");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "债券兑付业务");

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);

            throw new LogedException("债券兑付业务执行失败", ex);

        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }

    /**
     * 回购交易业务
     *
     * @return null
     * @throws Exception 出现异常
     */
    public String doHGProcess() throws Exception {

        // Repo variant using the "HGJY" mapping. It adds C_DV_TYPE_SUB and a blank C_DV_VAR_DUR,
        // and it computes the settlement date according to the sub type.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";

        // 建立hashMap，用来存放需要<源<->目标>表，sqlbuilder根据它来得出最后的sql语句
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
            // 设定需要执行的sql语句中的列名，被存放到了HashMap中
            sqlbuilder.setFieldToMaps(hmReplace, "HGJY");

            // 拼接sql字符串
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.C_DV_TYPE_SUB, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            // Only sub types HGJY_SQ and HGJY_DQ get a settlement date shifted by settlement days,
            // and every other sub type settles on its trade date. For example, a HGJY_CSHG row
            // keeps D_SETT equal to D_TRADE.
            buf
                    .append(" CASE WHEN C_DV_TYPE_SUB IN ('HGJY_SQ','HGJY_DQ') THEN GETDAY_MKT(TRADE.C_MKT_CODE, ");
            buf
                    .append(" TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W')  ELSE TRADE.D_TRADE END AS D_SETT, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            // C_DV_VAR_DUR is selected as a single space.
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append("  NVL(TRADE.N_LX, 0) AS N_INCOME, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" NVL(TRADE.N_SETT_MONEY_T, 0) AS N_SETT_MONEY_DUE, ");
            buf.append(" TRADE.C_CFG_CODE ");
            buf.append(" FROM (SELECT A1.* ");
            buf.append(" FROM R_D_OS_TRADE A1 ");
            // 业务品种
            buf.append(" WHERE A1.C_DT_TYPE IN ( ");
            buf.append(inBusinessKey);
            buf.append(" ) ");
            buf
                    .append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
            // The join helpers receive this alias, just as in doBaseProcess.
            buf.append(" ) TRADE ");
            // 连接结算天数表
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql(
                    "TRADE", "SETTDAY"));
            // 连接结算调整
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql(
                    "TRADE", "SETTCA"));
            //连接调整的投资分类
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
                    "TRADE", "SETTINVEST"));
            buf.append(")");

            // 组装SQL语句
            sql = buf.toString();

            // 获得PreparedStatement
            pst = conn.prepareStatement(sql);

            // 设定参数
            int index = 0;
            // Binds the builder's parameters first, then the trade date at the position returned.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));

            // 执行
            int rowCount = pst.executeUpdate();

            // 写日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "回购交易业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("回购交易业务");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "回购交易业务");

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);

            throw new LogedException("回购交易业务执行失败", ex);

        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

}
