/*
 * Copies selected ETF rows for one run date and config code from the settlement detail table
 * R_D_OS_JSMX into two ledger tables, T_D_AC_ETF_JSMX and T_D_AC_ETF_TA, restricted in every
 * statement to ports listed in R_D_CLR_PARAM. init must run before any insert method, because it
 * creates the two SqlBuilders that supply the INSERT target, column list and parameter binding for
 * each table. The two delete methods clear the run date's rows from each target so the inserts can
 * be rerun. Each insert method is a single INSERT ... SELECT that filters source rows by the code
 * columns C_RECORD_TYPE, C_DT_TYPE, C_ACCEPT_TYPE, C_BUSI_TYPE, C_CLEAR_MARK and C_TF_TYPE and by
 * the ETF type of approved T_P_AA_ETF rows. The cash-replacement inserts join back to main rows
 * already written to T_D_AC_ETF_TA, so doEtfKjInsertMain and doEtfHJInsertMain must run before
 * their cash-replacement counterparts.
 */
package com.brabelor.uco.clear.framework.clr.business.etftajsmx;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.etftagh.config.EtfTaghEnum;
import com.brabelor.uco.clear.framework.clr.business.etftajsmx.config.EtfTaJsmxEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * ETF台账结算明细表
 *
 */
public class EtfTaJsmx extends BaseClrProcess {
    /**
     * Builder bound to T_D_AC_ETF_JSMX; the doEtf*DataProcess methods use it for their INSERT
     * prefix, select expressions and leading bind values. It stays null until init runs, so
     * calling those methods earlier fails with a NullPointerException, which the catch block logs
     * and rethrows.
     */
    private SqlBuilder sqlbuilder = null;
    /**
     * Builder bound to T_D_AC_ETF_TA; the main and cash-replacement inserts for the two ETF groups
     * write through it. Like sqlbuilder, it is null until init.
     */
    private SqlBuilder sqlbuilder2 = null;

    /**
     * Creates both builders once per process instance, passing this so the builders can see the
     * running process. The insert methods reuse them on every call, and each call refills a fresh
     * field map, so there is no per-call state left in these fields between calls.
     */
    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(EtfTaJsmxEnum.T_D_AC_ETF_JSMX, this);
        sqlbuilder2 = new SqlBuilder(EtfTaghEnum.T_D_AC_ETF_TA, this);
    }

    /**
     * 删除 业务数据表数据
     *
     * @return String
     * @throws Exception 异常
     */
    public String deleteEtfJsmxData() throws Exception {
        // Deletes the run date's rows from T_D_AC_ETF_JSMX under the current config code. The
        // inserts that fill this table add rows without checking for existing ones, so this must
        // run first for a rerun not to duplicate rows.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        try {
            bufSql = new StringBuffer();
            bufSql.append(" DELETE FROM T_D_AC_ETF_JSMX A ");
            // This is limited to ports listed in R_D_CLR_PARAM and to the current config and run
            // date. Data for other ports or dates is left untouched. Record type '003' rows are
            // keyed by D_DATE, as the accepted ones are taken by acceptance date and may carry an
            // earlier trade date; the other types are keyed by D_TRADE.
            bufSql.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A.C_CFG_CODE = ? ");
            bufSql.append(" AND DECODE(A.C_RECORD_TYPE, '003', A.D_DATE, A.D_TRADE) = ? ");

            // Bind order follows the placeholders: position 1 is the config code and position 2 is
            // the run date. The single date value is compared with whichever date column DECODE
            // selects.
            pst = conn.prepareStatement(bufSql.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            // The deleted row count is not used. Zero matching rows is a normal outcome and raises
            // nothing.
            pst.executeUpdate();
        } catch (Exception ex) {
            // Failure path, the same in every method here: build an E005 entry tagged with the
            // assetclear function code and the step name, write it to the error table log, then
            // wrap the cause in LogedException so the caller sees that the failure is already
            // logged.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除业务数据表数据");
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "删除业务数据表数据");
            // 构建自定义信息
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            // 记录
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除业务数据表数据时失败", ex);
        } finally {
            // Runs on success and on failure. It closes the statement even when prepareStatement
            // threw and pst is still null, and it clears the buffer.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        // Always null. The caller learns the outcome only through the table contents, the execute
        // log, or the exception.
        return null;
    }

    /**
     * 删除 业务数据表数据
     *
     * @return String
     * @throws Exception 异常
     */
    public String deleteEtfTaData() throws Exception {
        // Deletes the run date's rows from T_D_AC_ETF_TA under the current config code. The main
        // and cash-replacement inserts append to this table, and the cash-replacement inserts join
        // every existing row that has the same keys, so this must run before them on a rerun.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        try {
            bufSql = new StringBuffer();
            bufSql.append(" DELETE FROM T_D_AC_ETF_TA A ");
            // A row is removed only if the date that DECODE picks for it equals the run date.
            // Since that date is either D_DATE or D_TRADE, every such row also passes this OR
            // test.
            bufSql.append(" WHERE (A.D_DATE = ? or A.D_TRADE = ? ) ");
            bufSql.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A.C_CFG_CODE = ? ");
            bufSql.append(" AND DECODE(A.C_RECORD_TYPE, '003', A.D_DATE, A.D_TRADE) = ? ");

            pst = conn.prepareStatement(bufSql.toString());
            // Four placeholders in textual order: run date, run date, config code, and run date
            // again for the DECODE comparison. Adding a condition in the middle shifts every later
            // position.
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setDate(2, DbFun.sqlDate(date));
            pst.setString(3, cfgCode);
            pst.setDate(4, DbFun.sqlDate(date));

            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除业务数据表数据");
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "删除业务数据表数据");
            // 构建自定义信息
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            // 记录
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除业务数据表数据时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return null;
    }

    /**
     * Ta 进行 主市场 数据处理
     *
     * @return String
     * @throws Exception 异常
     */
    public String doEtfZscDataProcess() throws Exception {
        // Inserts main-market rows into T_D_AC_ETF_JSMX. These are source rows traded on the run
        // date whose port has an approved ETF parameter row of type ETF_1 or ETF_6. The field map
        // named ETF_ZSC turns the inner query's columns into the target column expressions.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;

        try {
            // 缓存区建立
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            // 设置字段.
            sqlbuilder.setFieldToMaps(hmRepFields, "ETF_ZSC");
            // The builder produces the INSERT INTO ... column prefix. buildFieldAsSql then fills
            // the outer SELECT list from hmRepFields, so every column named in that map must
            // appear in the inner query's select list below.
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            // ETF ta 台账
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));

            // 拼装股东结算明细数据，取出主市场记录
            bufSql.append(" FROM ( ");
            // The inner query exposes the source detail columns together with AA_ETF.C_ETF_TYPE.
            // Only the columns that exist in both joined tables are qualified with a table alias.
            bufSql.append(" SELECT OSJSMX.C_PORT_CODE, ");
            bufSql.append(" C_CFG_CODE, ");
            bufSql.append(" D_DATE, ");
            bufSql.append(" D_TRADE, ");
            bufSql.append(" D_CLEAR, ");
            bufSql.append(" D_ACCEPT, ");
            bufSql.append(" C_SH_ACC_CODE, ");
            bufSql.append(" C_SEC_MKT_CODE, ");
            bufSql.append(" C_SEC_CODE, ");
            bufSql.append(" C_DC_CODE, ");
            bufSql.append(" C_SEC_CODE_OLD, ");
            bufSql.append(" OSJSMX.C_MKT_CODE, ");
            bufSql.append(" C_SEC_VAR_CODE, ");
            bufSql.append(" C_DTA_CODE, ");
            bufSql.append(" C_DV_ISSUE_MODE, ");
            bufSql.append(" C_DV_INVEST_CLS, ");
            bufSql.append(" C_SETT_NO, ");
            bufSql.append(" C_TD_SETT_NO, ");
            bufSql.append(" C_RECORD_TYPE, ");
            bufSql.append(" C_DT_TYPE, ");
            bufSql.append(" C_ACCEPT_TYPE, ");
            bufSql.append(" C_BUSI_TYPE, ");
            bufSql.append(" C_CLEAR_MARK, ");
            bufSql.append(" OSJSMX.C_TD_CHAN_CODE, ");
            bufSql.append(" C_TF_TYPE, ");
            bufSql.append(" C_ADD_CAP, ");
            bufSql.append(" C_DS_CODE, ");
            bufSql.append(" N_TD_AMOUNT, ");
            bufSql.append(" N_TD_PRICE, ");
            bufSql.append(" N_TD_PRICE2, ");
            bufSql.append(" N_TD_MONEY, ");
            bufSql.append(" N_FEE_YHS, ");
            bufSql.append(" N_FEE_JSOF, ");
            bufSql.append(" N_FEE_GHF, ");
            bufSql.append(" N_FEE_ZGF, ");
            bufSql.append(" N_FEE_SXF, ");
            bufSql.append(" N_QTJE1, ");
            bufSql.append(" N_QTJE2, ");
            bufSql.append(" N_QTJE3, ");
            bufSql.append(" N_SETT_MONEY, ");
            bufSql.append(" C_DECLARE_TIME, ");
            bufSql.append(" C_TD_TIME, ");
            bufSql.append(" C_APP_NO, ");
            bufSql.append(" C_TD_NO, ");
            bufSql.append(" C_AUX_SIGN, ");
            bufSql.append(" N_SETT_MONEY_T, ");
            bufSql.append(" C_DC_CODE_SETT, ");
            bufSql.append(" C_FA_NUM, ");
            bufSql.append(" AA_ETF.C_ETF_TYPE ");
            bufSql.append(" FROM R_D_OS_JSMX OSJSMX ");
            // Inner join on port alone. A source row is emitted once for every T_P_AA_ETF row of
            // its port that passes the check-state and type filters at the end. For example, one
            // approved ETF_1 row and one approved ETF_6 row for the same port give two inserted
            // rows per detail row.
            bufSql.append(" JOIN T_P_AA_ETF AA_ETF ");
            bufSql.append(" ON OSJSMX.C_PORT_CODE = AA_ETF.C_PORT_CODE ");
            // Main-market rows are picked by trade date. Rows with record type 001 or 002 are the
            // only ones selected, and deleteEtfJsmxData clears those record types by D_TRADE, so a
            // rerun removes what the previous run inserted.
            bufSql.append(" WHERE OSJSMX.D_TRADE = ? ");
            bufSql.append(" AND OSJSMX.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND OSJSMX.C_CFG_CODE = ? ");
            // Record type 001 qualifies with C_DT_TYPE 001, C_ACCEPT_TYPE 001, C_TF_TYPE 007, and
            // C_BUSI_TYPE 102 or 103, written as two branches. Record type 002 qualifies under the
            // same codes in one branch. C_CLEAR_MARK takes no part in this method.
            bufSql.append(" AND ((OSJSMX.C_RECORD_TYPE = '001' AND OSJSMX.C_DT_TYPE = '001' AND ");
            bufSql.append(" OSJSMX.C_ACCEPT_TYPE = '001' AND OSJSMX.C_BUSI_TYPE = '102' AND ");
            bufSql.append(" OSJSMX.C_TF_TYPE = '007') OR ");
            bufSql.append(" (OSJSMX.C_RECORD_TYPE = '001' AND OSJSMX.C_DT_TYPE = '001' AND ");
            bufSql.append(" OSJSMX.C_ACCEPT_TYPE = '001' AND OSJSMX.C_BUSI_TYPE = '103' AND ");
            bufSql.append(" OSJSMX.C_TF_TYPE = '007')");
            bufSql.append(" or (osjsmx.c_record_type = '002' and osjsmx.c_dt_type = '001' and osjsmx.c_accept_type = '001'");
            bufSql.append(" and (osjsmx.c_busi_type = '102' or osjsmx.c_busi_type = '103') and osjsmx.c_tf_type = '007')");
            bufSql.append(" )");
            // N_CHECK_STATE = 1 limits the join to approved ETF parameter rows. The type list then
            // keeps ETF_1 and ETF_6 only.
            bufSql.append(" AND AA_ETF.N_CHECK_STATE = 1 ");
            bufSql.append(" AND AA_ETF.C_ETF_TYPE in('ETF_1','ETF_6') ");
            bufSql.append(" )");

            // Placeholders in order are the builder's own bind values, if it adds any, then the
            // trade date, then the config code.
            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            // setStatement is called with 0 and returns the position used next. Because setDate
            // takes index++ (use, then increment), the returned value must already be a valid
            // 1-based position. For example, if the builder binds positions 1 to 3 and returns 4,
            // the date goes to 4 and the config code to 5.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            // index is reused to hold the inserted row count, which the success log records. A
            // count of 0 is logged as a success.
            index = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA主市场");
            // 记录
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETFTA主市场");
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA主市场");
            // 构建自定义信息
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            // 记录
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("ETFTA主市场时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return null;
    }

    /**
     * Ta 进行 跨市场 数据处理
     *
     * @return String
     * @throws Exception 异常
     */
    public String doEtfKscDataProcess() throws Exception {
        // Inserts cross-market rows for approved ETF_2 ports into T_D_AC_ETF_JSMX in two
        // statements. The first picks record type 001 rows by trade date. The second picks record
        // type 003 rows by acceptance date. Both use the ETF_ZSC field map, so the two inner
        // select lists must stay identical.
        StringBuffer bufSql = null;
        // These two Strings keep the finished SQL texts, so the one buffer can be emptied and
        // reused to build the second statement.
        String bufSH = "" ;
        String bufSGWMC = "" ;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;

        try {
            // 缓存区建立
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            // 设置字段.
            sqlbuilder.setFieldToMaps(hmRepFields, "ETF_ZSC");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            // ETF ta 台账
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));

            // 拼装股东结算明细数据，按交易日期取出跨市场记录
            bufSql.append(" FROM ( ");
            bufSql.append(" SELECT OSJSMX.C_PORT_CODE, ");
            bufSql.append(" C_CFG_CODE, ");
            bufSql.append(" D_DATE, ");
            bufSql.append(" D_TRADE, ");
            bufSql.append(" D_CLEAR, ");
            bufSql.append(" D_ACCEPT, ");
            bufSql.append(" C_SH_ACC_CODE, ");
            bufSql.append(" C_SEC_MKT_CODE, ");
            bufSql.append(" C_SEC_CODE, ");
            bufSql.append(" C_DC_CODE, ");
            bufSql.append(" C_SEC_CODE_OLD, ");
            bufSql.append(" OSJSMX.C_MKT_CODE, ");
            bufSql.append(" C_SEC_VAR_CODE, ");
            bufSql.append(" C_DTA_CODE, ");
            bufSql.append(" C_DV_ISSUE_MODE, ");
            bufSql.append(" C_DV_INVEST_CLS, ");
            bufSql.append(" C_SETT_NO, ");
            bufSql.append(" C_TD_SETT_NO, ");
            bufSql.append(" C_RECORD_TYPE, ");
            bufSql.append(" C_DT_TYPE, ");
            bufSql.append(" C_ACCEPT_TYPE, ");
            bufSql.append(" C_BUSI_TYPE, ");
            bufSql.append(" C_CLEAR_MARK, ");
            bufSql.append(" OSJSMX.C_TD_CHAN_CODE, ");
            bufSql.append(" C_TF_TYPE, ");
            bufSql.append(" C_ADD_CAP, ");
            bufSql.append(" C_DS_CODE, ");
            bufSql.append(" N_TD_AMOUNT, ");
            bufSql.append(" N_TD_PRICE, ");
            bufSql.append(" N_TD_PRICE2, ");
            bufSql.append(" N_TD_MONEY, ");
            bufSql.append(" N_FEE_YHS, ");
            bufSql.append(" N_FEE_JSOF, ");
            bufSql.append(" N_FEE_GHF, ");
            bufSql.append(" N_FEE_ZGF, ");
            bufSql.append(" N_FEE_SXF, ");
            bufSql.append(" N_QTJE1, ");
            bufSql.append(" N_QTJE2, ");
            bufSql.append(" N_QTJE3, ");
            bufSql.append(" N_SETT_MONEY, ");
            bufSql.append(" C_DECLARE_TIME, ");
            bufSql.append(" C_TD_TIME, ");
            bufSql.append(" C_APP_NO, ");
            bufSql.append(" C_TD_NO, ");
            bufSql.append(" C_AUX_SIGN, ");
            bufSql.append(" N_SETT_MONEY_T, ");
            bufSql.append(" C_DC_CODE_SETT, ");
            bufSql.append(" C_FA_NUM, ");
            bufSql.append(" AA_ETF.C_ETF_TYPE ");
            bufSql.append(" FROM R_D_OS_JSMX OSJSMX ");
            // Unlike the main-market join, the approval and ETF_2 filters sit inside a derived
            // table, so only approved ETF_2 parameter rows can match a port. A port with two such
            // rows still doubles each detail row.
            bufSql.append(" JOIN (SELECT C_PORT_CODE,C_ETF_TYPE FROM T_P_AA_ETF WHERE N_CHECK_STATE = '1' AND C_ETF_TYPE = 'ETF_2') AA_ETF");
            bufSql.append(" ON OSJSMX.C_PORT_CODE = AA_ETF.C_PORT_CODE ");
            // First statement: run date compared with D_TRADE, with record type 001, C_DT_TYPE
            // 001, C_ACCEPT_TYPE 001, C_TF_TYPE 007, and C_BUSI_TYPE 102 or 103.
            bufSql.append(" WHERE OSJSMX.D_TRADE = ? ");
            bufSql.append(" AND OSJSMX.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND OSJSMX.C_CFG_CODE = ? ");
            bufSql.append(" AND ((OSJSMX.C_RECORD_TYPE = '001' AND OSJSMX.C_DT_TYPE = '001' AND ");
            bufSql.append(" OSJSMX.C_ACCEPT_TYPE = '001' AND OSJSMX.C_BUSI_TYPE = '102'  ");
            bufSql.append(" /*TRIM(OSJSMX.C_CLEAR_MARK) IS NOT NULL*/ AND OSJSMX.C_TF_TYPE = '007') OR ");
            bufSql.append(" (OSJSMX.C_RECORD_TYPE = '001' AND OSJSMX.C_DT_TYPE = '001' AND ");
            bufSql.append(" OSJSMX.C_ACCEPT_TYPE = '001' AND OSJSMX.C_BUSI_TYPE = '103'  ");
            bufSql.append(" /*TRIM(OSJSMX.C_CLEAR_MARK) IS NULL*/ AND OSJSMX.C_TF_TYPE = '007') ");
            bufSql.append(" ))");

            // Keeps the trade-date statement. setLength(0) then empties the shared buffer without
            // allocating a new one.
            bufSH = bufSql.toString();
            bufSql.setLength(0);//字符串缓冲区置空
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            // ETF ta 台账
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));

            // 拼装股东结算明细数据，按受理日期取出跨市场记录
            bufSql.append(" FROM ( ");
            bufSql.append(" SELECT OSJSMX.C_PORT_CODE, ");
            bufSql.append(" C_CFG_CODE, ");
            bufSql.append(" D_DATE, ");
            bufSql.append(" D_TRADE, ");
            bufSql.append(" D_CLEAR, ");
            bufSql.append(" D_ACCEPT, ");
            bufSql.append(" C_SH_ACC_CODE, ");
            bufSql.append(" C_SEC_MKT_CODE, ");
            bufSql.append(" C_SEC_CODE, ");
            bufSql.append(" C_DC_CODE, ");
            bufSql.append(" C_SEC_CODE_OLD, ");
            bufSql.append(" OSJSMX.C_MKT_CODE, ");
            bufSql.append(" C_SEC_VAR_CODE, ");
            bufSql.append(" C_DTA_CODE, ");
            bufSql.append(" C_DV_ISSUE_MODE, ");
            bufSql.append(" C_DV_INVEST_CLS, ");
            bufSql.append(" C_SETT_NO, ");
            bufSql.append(" C_TD_SETT_NO, ");
            bufSql.append(" C_RECORD_TYPE, ");
            bufSql.append(" C_DT_TYPE, ");
            bufSql.append(" C_ACCEPT_TYPE, ");
            bufSql.append(" C_BUSI_TYPE, ");
            bufSql.append(" C_CLEAR_MARK, ");
            bufSql.append(" OSJSMX.C_TD_CHAN_CODE, ");
            bufSql.append(" C_TF_TYPE, ");
            bufSql.append(" C_ADD_CAP, ");
            bufSql.append(" C_DS_CODE, ");
            bufSql.append(" N_TD_AMOUNT, ");
            bufSql.append(" N_TD_PRICE, ");
            bufSql.append(" N_TD_PRICE2, ");
            bufSql.append(" N_TD_MONEY, ");
            bufSql.append(" N_FEE_YHS, ");
            bufSql.append(" N_FEE_JSOF, ");
            bufSql.append(" N_FEE_GHF, ");
            bufSql.append(" N_FEE_ZGF, ");
            bufSql.append(" N_FEE_SXF, ");
            bufSql.append(" N_QTJE1, ");
            bufSql.append(" N_QTJE2, ");
            bufSql.append(" N_QTJE3, ");
            bufSql.append(" N_SETT_MONEY, ");
            bufSql.append(" C_DECLARE_TIME, ");
            bufSql.append(" C_TD_TIME, ");
            bufSql.append(" C_APP_NO, ");
            bufSql.append(" C_TD_NO, ");
            bufSql.append(" C_AUX_SIGN, ");
            bufSql.append(" N_SETT_MONEY_T, ");
            bufSql.append(" C_DC_CODE_SETT, ");
            bufSql.append(" C_FA_NUM, ");
            bufSql.append(" AA_ETF.C_ETF_TYPE ");
            bufSql.append(" FROM R_D_OS_JSMX OSJSMX ");
            bufSql.append(" JOIN (SELECT C_PORT_CODE,C_ETF_TYPE FROM T_P_AA_ETF WHERE N_CHECK_STATE = '1' AND C_ETF_TYPE = 'ETF_2') AA_ETF");
            bufSql.append(" ON OSJSMX.C_PORT_CODE = AA_ETF.C_PORT_CODE ");
            // Second statement: the run date is compared with D_ACCEPT, not D_TRADE. This picks up
            // accepted rows whatever day they traded on.
            bufSql.append(" WHERE OSJSMX.D_ACCEPT = ? ");
            bufSql.append(" AND OSJSMX.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND OSJSMX.C_CFG_CODE = ? ");
            // Only record type 003 with C_DT_TYPE 001, C_BUSI_TYPE 102, C_CLEAR_MARK 276,
            // C_TF_TYPE 007 and C_ACCEPT_TYPE 002 qualifies. deleteEtfJsmxData clears 003 rows by
            // D_DATE, so a rerun removes them only if the ETF_ZSC mapping leaves D_DATE equal to
            // the run date.
            bufSql.append(" AND ((OSJSMX.C_RECORD_TYPE ='003' ");
            bufSql.append(" AND OSJSMX.C_DT_TYPE  ='001' ");
            bufSql.append(" AND OSJSMX.C_BUSI_TYPE ='102' ");
            bufSql.append(" AND OSJSMX.C_CLEAR_MARK ='276' ");
            bufSql.append(" AND OSJSMX.C_TF_TYPE  ='007' ");
            bufSql.append(" AND OSJSMX.C_ACCEPT_TYPE ='002') ");
            bufSql.append(" ))");
            bufSGWMC = bufSql.toString();

            // 按交易日期插入
            pst = conn.prepareStatement(bufSH);
            // The trade-date statement runs first and the acceptance-date one second, in one
            // connection, so they share whatever transaction conn is in.
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            index = pst.executeUpdate();
            // Closed here because pst is reassigned next. The finally block closes only the
            // statement pst refers to last, so without this line the first statement would stay
            // open.
            DbFun.closeStatementFinal(pst);

            // 按受理日期插入
            pst = conn.prepareStatement(bufSGWMC);
            // Bind values belong to each statement, so the builder's parameters are set again from
            // position 0 on the new statement, followed by the same run date and config code.
            int index1 = 0;
            index1 = sqlbuilder.setStatement(pst, index1);
            pst.setDate(index1++, DbFun.sqlDate(date));
            pst.setString(index1++, cfgCode);

            index1 = pst.executeUpdate();
            // The success entry logs the sum of both counts. For example, 5 rows by trade date
            // plus 2 by acceptance date is logged as 7. If the second insert fails, the first
            // insert's rows are not counted in any log entry.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA跨市场");
            // 记录
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index1+index, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETFTA跨市场");
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA跨市场");
            // 构建自定义信息
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            // 记录
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("ETFTA跨市场时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return null;
    }


    /**
     * Ta 进行 跨境交收通知 数据处理
     *
     * @return String
     * @throws Exception 异常
     */
    public String doEtfKjjstzDataProcess() throws Exception {
        // Inserts cross-border settlement-notice rows into T_D_AC_ETF_JSMX. These are record type
        // 002 rows traded on the run date for ports with an approved ETF_3 parameter row, mapped
        // through the ETF_ZSC field map like the other JSMX inserts.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;

        try {
            // 缓存区建立
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            // 设置字段.
            sqlbuilder.setFieldToMaps(hmRepFields, "ETF_ZSC");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            // ETF ta 台账
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));

            // 拼装股东结算明细数据，取出跨境交收通知记录
            bufSql.append(" FROM ( ");
            bufSql.append(" SELECT OSJSMX.C_PORT_CODE, ");
            bufSql.append(" C_CFG_CODE, ");
            bufSql.append(" D_DATE, ");
            bufSql.append(" D_TRADE, ");
            bufSql.append(" D_CLEAR, ");
            bufSql.append(" D_ACCEPT, ");
            bufSql.append(" C_SH_ACC_CODE, ");
            bufSql.append(" C_SEC_MKT_CODE, ");
            bufSql.append(" C_SEC_CODE, ");
            bufSql.append(" C_DC_CODE, ");
            bufSql.append(" C_SEC_CODE_OLD, ");
            bufSql.append(" OSJSMX.C_MKT_CODE, ");
            bufSql.append(" C_SEC_VAR_CODE, ");
            bufSql.append(" C_DTA_CODE, ");
            bufSql.append(" C_DV_ISSUE_MODE, ");
            bufSql.append(" C_DV_INVEST_CLS, ");
            bufSql.append(" C_SETT_NO, ");
            bufSql.append(" C_TD_SETT_NO, ");
            bufSql.append(" C_RECORD_TYPE, ");
            bufSql.append(" C_DT_TYPE, ");
            bufSql.append(" C_ACCEPT_TYPE, ");
            bufSql.append(" C_BUSI_TYPE, ");
            bufSql.append(" C_CLEAR_MARK, ");
            bufSql.append(" OSJSMX.C_TD_CHAN_CODE, ");
            bufSql.append(" C_TF_TYPE, ");
            bufSql.append(" C_ADD_CAP, ");
            bufSql.append(" C_DS_CODE, ");
            bufSql.append(" N_TD_AMOUNT, ");
            bufSql.append(" N_TD_PRICE, ");
            bufSql.append(" N_TD_PRICE2, ");
            bufSql.append(" N_TD_MONEY, ");
            bufSql.append(" N_FEE_YHS, ");
            bufSql.append(" N_FEE_JSOF, ");
            bufSql.append(" N_FEE_GHF, ");
            bufSql.append(" N_FEE_ZGF, ");
            bufSql.append(" N_FEE_SXF, ");
            bufSql.append(" N_QTJE1, ");
            bufSql.append(" N_QTJE2, ");
            bufSql.append(" N_QTJE3, ");
            bufSql.append(" N_SETT_MONEY, ");
            bufSql.append(" C_DECLARE_TIME, ");
            bufSql.append(" C_TD_TIME, ");
            bufSql.append(" C_APP_NO, ");
            bufSql.append(" C_TD_NO, ");
            bufSql.append(" C_AUX_SIGN, ");
            bufSql.append(" N_SETT_MONEY_T, ");
            bufSql.append(" C_DC_CODE_SETT, ");
            bufSql.append(" C_FA_NUM, ");
            bufSql.append(" AA_ETF.C_ETF_TYPE ");
            bufSql.append(" FROM R_D_OS_JSMX OSJSMX ");
            // The outer filters below keep only approved 'ETF_3' parameter rows.
            bufSql.append(" JOIN T_P_AA_ETF AA_ETF ");
            bufSql.append(" ON OSJSMX.C_PORT_CODE = AA_ETF.C_PORT_CODE ");
            bufSql.append(" WHERE OSJSMX.D_TRADE = ? ");
            bufSql.append(" AND OSJSMX.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND OSJSMX.C_CFG_CODE = ? ");
            // Both branches need record type 002, C_DT_TYPE 104, C_ACCEPT_TYPE 002 and C_TF_TYPE
            // 007. Business type 102 also needs clear mark 276, while business type 103 needs an
            // empty clear mark.
            bufSql.append(" AND ((OSJSMX.C_RECORD_TYPE = '002' AND OSJSMX.C_DT_TYPE = '104' AND ");
            bufSql.append(" OSJSMX.C_ACCEPT_TYPE = '002' AND OSJSMX.C_BUSI_TYPE = '102' AND ");
            bufSql.append(" OSJSMX.C_CLEAR_MARK = '276' AND OSJSMX.C_TF_TYPE = '007') OR ");
            bufSql.append(" (OSJSMX.C_RECORD_TYPE = '002' AND OSJSMX.C_DT_TYPE = '104' AND ");
            bufSql.append(" OSJSMX.C_ACCEPT_TYPE = '002' AND OSJSMX.C_BUSI_TYPE = '103' AND ");
            // Under Oracle, which the DECODE calls show is in use, TRIM of an all-blank string
            // yields NULL. So this test accepts a NULL mark, an empty mark and a mark of spaces
            // only.
            bufSql.append(" TRIM(OSJSMX.C_CLEAR_MARK) IS NULL AND OSJSMX.C_TF_TYPE = '007')) ");
            bufSql.append(" AND AA_ETF.N_CHECK_STATE = 1 ");
            bufSql.append(" AND AA_ETF.C_ETF_TYPE = 'ETF_3' ");
            bufSql.append(" )");

            // Same binding as the other single-statement inserts: the builder's values first, then
            // the trade date and the config code.
            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            index = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF跨境交收通知");
            // 记录
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF跨境交收通知");
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF跨境交收通知");
            // 构建自定义信息
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            // 记录
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("ETF跨境交收通知时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return null;
    }


    /**
     * Ta 进行 跨境交收结果 数据处理
     *
     * @return String
     * @throws Exception 异常
     */
    public String doEtfKjjsjgDataProcess() throws Exception {
        // Inserts cross-border settlement-result rows into T_D_AC_ETF_JSMX. These are record type
        // 003 rows for ports with an approved ETF_3 parameter row. Unlike the 003 rows in
        // doEtfKscDataProcess, they are picked by trade date rather than acceptance date.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;

        try {
            // 缓存区建立
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            // 设置字段.
            sqlbuilder.setFieldToMaps(hmRepFields, "ETF_ZSC");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            // ETF ta 台账
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));

            // 拼装股东结算明细数据，取出跨境交收结果记录
            bufSql.append(" FROM ( ");
            bufSql.append(" SELECT OSJSMX.C_PORT_CODE, ");
            bufSql.append(" C_CFG_CODE, ");
            bufSql.append(" D_DATE, ");
            bufSql.append(" D_TRADE, ");
            bufSql.append(" D_CLEAR, ");
            bufSql.append(" D_ACCEPT, ");
            bufSql.append(" C_SH_ACC_CODE, ");
            bufSql.append(" C_SEC_MKT_CODE, ");
            bufSql.append(" C_SEC_CODE, ");
            bufSql.append(" C_DC_CODE, ");
            bufSql.append(" C_SEC_CODE_OLD, ");
            bufSql.append(" OSJSMX.C_MKT_CODE, ");
            bufSql.append(" C_SEC_VAR_CODE, ");
            bufSql.append(" C_DTA_CODE, ");
            bufSql.append(" C_DV_ISSUE_MODE, ");
            bufSql.append(" C_DV_INVEST_CLS, ");
            bufSql.append(" C_SETT_NO, ");
            bufSql.append(" C_TD_SETT_NO, ");
            bufSql.append(" C_RECORD_TYPE, ");
            bufSql.append(" C_DT_TYPE, ");
            bufSql.append(" C_ACCEPT_TYPE, ");
            bufSql.append(" C_BUSI_TYPE, ");
            bufSql.append(" C_CLEAR_MARK, ");
            bufSql.append(" OSJSMX.C_TD_CHAN_CODE, ");
            bufSql.append(" C_TF_TYPE, ");
            bufSql.append(" C_ADD_CAP, ");
            bufSql.append(" C_DS_CODE, ");
            bufSql.append(" N_TD_AMOUNT, ");
            bufSql.append(" N_TD_PRICE, ");
            bufSql.append(" N_TD_PRICE2, ");
            bufSql.append(" N_TD_MONEY, ");
            bufSql.append(" N_FEE_YHS, ");
            bufSql.append(" N_FEE_JSOF, ");
            bufSql.append(" N_FEE_GHF, ");
            bufSql.append(" N_FEE_ZGF, ");
            bufSql.append(" N_FEE_SXF, ");
            bufSql.append(" N_QTJE1, ");
            bufSql.append(" N_QTJE2, ");
            bufSql.append(" N_QTJE3, ");
            bufSql.append(" N_SETT_MONEY, ");
            bufSql.append(" C_DECLARE_TIME, ");
            bufSql.append(" C_TD_TIME, ");
            bufSql.append(" C_APP_NO, ");
            bufSql.append(" C_TD_NO, ");
            bufSql.append(" C_AUX_SIGN, ");
            bufSql.append(" N_SETT_MONEY_T, ");
            bufSql.append(" C_DC_CODE_SETT, ");
            bufSql.append(" C_FA_NUM, ");
            bufSql.append(" AA_ETF.C_ETF_TYPE ");
            bufSql.append(" FROM R_D_OS_JSMX OSJSMX ");
            // Only approved 'ETF_3' ETF parameter rows are joined.
            bufSql.append(" JOIN (SELECT C_PORT_CODE,C_ETF_TYPE FROM T_P_AA_ETF WHERE N_CHECK_STATE = '1' AND C_ETF_TYPE = 'ETF_3') AA_ETF ");
            bufSql.append(" ON OSJSMX.C_PORT_CODE = AA_ETF.C_PORT_CODE ");
            // Matched on D_TRADE, while deleteEtfJsmxData removes 003 rows by D_DATE. A rerun
            // clears these rows only when the mapped D_DATE equals the run date.
            bufSql.append(" WHERE OSJSMX.D_TRADE = ? ");
            bufSql.append(" AND OSJSMX.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND OSJSMX.C_CFG_CODE = ? ");
            // Same branch shape as the settlement-notice query, but with record type 003. Business
            // type 102 needs clear mark 276, and business type 103 needs a NULL or blank mark.
            bufSql.append(" AND ((OSJSMX.C_RECORD_TYPE = '003' AND OSJSMX.C_DT_TYPE = '104' AND ");
            bufSql.append(" OSJSMX.C_ACCEPT_TYPE = '002' AND OSJSMX.C_BUSI_TYPE = '102' AND ");
            bufSql.append(" OSJSMX.C_CLEAR_MARK = '276' AND OSJSMX.C_TF_TYPE = '007') OR ");
            bufSql.append(" (OSJSMX.C_RECORD_TYPE = '003' AND OSJSMX.C_DT_TYPE = '104' AND ");
            bufSql.append(" OSJSMX.C_ACCEPT_TYPE = '002' AND OSJSMX.C_BUSI_TYPE = '103' AND ");
            bufSql.append(" TRIM(OSJSMX.C_CLEAR_MARK) IS NULL AND OSJSMX.C_TF_TYPE = '007')) ");
            bufSql.append(" AND AA_ETF.C_ETF_TYPE = 'ETF_3' ");
            bufSql.append(" )");

            // Binding and logging match doEtfKjjstzDataProcess; only the record type and the join
            // form differ.
            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            index = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF跨境交收结果");
            // 记录
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF跨境交收结果");
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF跨境交收结果");
            // 构建自定义信息
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            // 记录
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("ETF跨境交收结果时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return null;
    }

    /**
     * Ta 进行 跨境 主表数据处理
     *
     * @return String
     * @throws Exception 异常
     */
    public String doEtfKjInsertMain() throws Exception {
        // Writes one main T_D_AC_ETF_TA row per investor-side detail row accepted on the run date
        // for ports with an approved ETF_3, ETF_4 or ETF_6 parameter row. doEtfKjInsertCashRep
        // later joins these rows to attach its cash-replacement rows, so this must run first.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;

        try {
            // 缓存区建立
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            // 设置字段.
            sqlbuilder2.setFieldToMaps(hmRepFields, "EtfTaKjMain_Jsmx");
            // Uses sqlbuilder2, so the target is T_D_AC_ETF_TA, with the EtfTaKjMain_Jsmx field
            // map choosing the column expressions.
            bufSql.append(sqlbuilder2.buildInsSql());
            bufSql.append(" SELECT ");
            // ETF ta 台账
            bufSql.append(sqlbuilder2.buildFieldAsSql(hmRepFields, ""));

            // 拼装股东结算明细数据，取出跨境ETF申赎记录
            bufSql.append(" FROM ( ");
            bufSql.append(" SELECT ACJSMX.C_PORT_CODE, ");
            bufSql.append(" ACJSMX.C_CFG_CODE, ");
            bufSql.append(" ACJSMX.D_DATE, ");
            bufSql.append(" ACJSMX.D_TRADE, ");
            bufSql.append(" ACJSMX.C_SH_ACC_CODE, ");
            bufSql.append(" ACJSMX.C_SEC_CODE, ");
            bufSql.append(" ACJSMX.C_DC_CODE, ");
            bufSql.append(" ACJSMX.C_MKT_CODE, ");
            bufSql.append(" ACJSMX.C_SEC_VAR_CODE, ");
            bufSql.append(" ACJSMX.C_DTA_CODE, ");
            bufSql.append(" ACJSMX.C_DV_ISSUE_MODE, ");
            bufSql.append(" ACJSMX.C_DV_INVEST_CLS, ");
            bufSql.append(" ACJSMX.C_TD_CHAN_CODE, ");
            bufSql.append(" ACJSMX.C_SETT_NO, ");
            bufSql.append(" ACJSMX.C_TD_SETT_NO, ");
            // The source C_DT_TYPE is exposed as C_DT_CODE for the field map. It keeps the
            // ETFXS_SH or ETFXS_SG value chosen by the WHERE clause.
            bufSql.append(" ACJSMX.C_DT_TYPE as C_DT_CODE, ");
            bufSql.append(" ACJSMX.C_RECORD_TYPE, ");
            // Share quantity is stored unsigned, so it keeps the same magnitude in both
            // directions. For example, an ETFXS_SH row of -200000 and an ETFXS_SG row of 200000
            // both store 200000, and the direction is kept in C_DT_CODE.
            bufSql.append(" ABS(ACJSMX.N_TD_AMOUNT) AS N_TD_AMOUNT, ");
            bufSql.append(" ACJSMX.N_TD_PRICE, ");
            // The main row carries quantity only, so its money is 0. The cash amount goes into the
            // separate cash-replacement row.
            bufSql.append(" 0 AS N_TD_MONEY, ");   //成交金额
            bufSql.append(" ACJSMX.C_APP_NO, ");
            bufSql.append(" ACJSMX.C_TD_NO, ");
            bufSql.append(" ACJSMX.C_AUX_SIGN, ");
            bufSql.append(" AAETF.C_ETF_TYPE, ");
            bufSql.append(" ACJSMX.C_DECLARE_TIME, ");
            bufSql.append(" ACJSMX.C_TD_TIME, ");
            // Confirmation date comes from the database function GETDAY_MKT, applied to the ETF's
            // market code, the trade date and the ETF's N_CONFIRM offset. The cash-replacement
            // insert copies the result from this row.
            bufSql.append(" GETDAY_MKT(AAETF.C_MKT_CODE, ACJSMX.D_TRADE, AAETF.N_CONFIRM, 'W') AS D_CONFIRM, ");
            // Unit count is the unsigned quantity divided by the ETF's base amount. For example,
            // 2000000 shares with N_BASE_AMOUNT 1000000 give 2. A zero base amount makes Oracle
            // raise a divide-by-zero error, which goes to the catch block, and a NULL base gives a
            // NULL count.
            bufSql.append(" ABS(ACJSMX.N_TD_AMOUNT) / AAETF.N_BASE_AMOUNT AS N_SKEP_AMOUNT ");
            bufSql.append(" FROM R_D_OS_JSMX ACJSMX ");
            // Written as a LEFT JOIN, but the later tests on AAETF.C_ETF_TYPE and N_CHECK_STATE
            // reject NULLs. So a detail row whose port has no matching parameter row is dropped,
            // as with an inner join.
            bufSql.append(" LEFT JOIN T_P_AA_ETF AAETF ");
            bufSql.append(" ON ACJSMX.C_PORT_CODE = AAETF.C_PORT_CODE ");
            // Selection is by acceptance date. Any placeholder order change must be matched in the
            // setDate and setString calls below.
            bufSql.append(" WHERE ACJSMX.D_ACCEPT = ? ");
            bufSql.append(" AND ACJSMX.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND ACJSMX.C_CFG_CODE = ? ");
            // upper() makes the INVESTOR match ignore case. Rows with any other C_AUX_SIGN,
            // including NULL, are left out.
            bufSql.append(" AND upper(ACJSMX.C_AUX_SIGN) = 'INVESTOR' ");
            // The sign must agree with the code: ETFXS_SH rows need a negative quantity and
            // ETFXS_SG rows a positive one. A zero quantity or an opposite sign excludes the row.
            bufSql.append(" AND ((ACJSMX.C_DT_TYPE = 'ETFXS_SH' AND ACJSMX.N_TD_AMOUNT<0) OR (ACJSMX.C_DT_TYPE = 'ETFXS_SG' AND ACJSMX.N_TD_AMOUNT>0)) ");
            // ETF_5 is handled by doEtfHJInsertMain, which uses the same query with only this type
            // list changed.
            bufSql.append(" AND AAETF.C_ETF_TYPE in ('ETF_3','ETF_4','ETF_6') ");
            bufSql.append(" AND AAETF.N_CHECK_STATE = 1 ");
            bufSql.append(" )");

            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder2.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            // The inserted main-row count is logged under the cross-border main-record step name.
            index = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFJSMX_跨境插入ETFTA数据表主记录");
            // 记录
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETFJSMX_跨境插入ETFTA数据表主记录");
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFJSMX_跨境插入ETFTA数据表主记录");
            // 构建自定义信息
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            // 记录
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("ETFJSMX_跨境插入ETFTA数据表主记录时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return null;
    }

    /**
     * Ta 进行 跨境 现金替代数据处理
     *
     * @return String
     * @throws Exception 异常
     */
    public String doEtfKjInsertCashRep() throws Exception {
        // Writes one cash-replacement row to T_D_AC_ETF_TA for each pairing of a selected detail
        // row with a main row. It links the two through C_IDEN_RELA, so doEtfKjInsertMain must
        // already have inserted the main rows for the run date.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;

        try {
            // 缓存区建立
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            // 设置字段.
            sqlbuilder2.setFieldToMaps(hmRepFields, "EtfTaKjCashRep_Jsmx");
            // Same target table as the main insert, but with the EtfTaKjCashRep_Jsmx field map,
            // which must name the extra columns C_IDEN_RELA, C_CA_CODE and D_SETT_FACT from the
            // inner query.
            bufSql.append(sqlbuilder2.buildInsSql());
            bufSql.append(" SELECT ");
            // ETF ta 台账
            bufSql.append(sqlbuilder2.buildFieldAsSql(hmRepFields, ""));
            // 拼装股东结算明细数据，取出跨境ETF现金替代记录
            bufSql.append(" FROM ( ");
            bufSql.append(" SELECT ACJSMX.C_PORT_CODE, ");
            bufSql.append(" ACJSMX.C_CFG_CODE, ");
            bufSql.append(" ACJSMX.D_DATE, ");
            bufSql.append(" ACJSMX.D_TRADE, ");
            bufSql.append(" ACJSMX.C_SH_ACC_CODE, ");
            bufSql.append(" ACJSMX.C_SEC_CODE, ");
            bufSql.append(" ACJSMX.C_DC_CODE, ");
            bufSql.append(" ACJSMX.C_MKT_CODE, ");
            bufSql.append(" ACJSMX.C_SEC_VAR_CODE, ");
            bufSql.append(" ACJSMX.C_DTA_CODE, ");
            bufSql.append(" ACJSMX.C_DV_ISSUE_MODE, ");
            bufSql.append(" ACJSMX.C_DV_INVEST_CLS, ");
            bufSql.append(" ACJSMX.C_TD_CHAN_CODE, ");
            bufSql.append(" ACJSMX.C_SETT_NO, ");
            bufSql.append(" ACJSMX.C_TD_SETT_NO, ");
            bufSql.append(" ACJSMX.C_DT_TYPE as C_DT_CODE, ");
            bufSql.append(" ACJSMX.C_RECORD_TYPE, ");
            // Reverses the main row's layout: quantity 0 and unsigned money. For example, a
            // redemption money of -35000.50 is stored as 35000.50.
            bufSql.append(" 0 AS N_TD_AMOUNT, ");
            bufSql.append(" ACJSMX.N_TD_PRICE, ");
            bufSql.append(" ABS(ACJSMX.N_TD_MONEY) AS N_TD_MONEY, ");   //成交金额
            bufSql.append(" ACJSMX.C_APP_NO, ");
            bufSql.append(" ACJSMX.C_TD_NO, ");
            bufSql.append(" ACJSMX.C_AUX_SIGN, ");
            bufSql.append(" ETFTA.C_ETF_TYPE, ");
            bufSql.append(" ACJSMX.C_DECLARE_TIME, ");
            bufSql.append(" ACJSMX.C_TD_TIME, ");
            // Confirmation date and unit count come from the matched main row rather than being
            // computed again, so both rows of a pair carry the same values.
            bufSql.append(" ETFTA.D_CONFIRM AS D_CONFIRM, ");
            bufSql.append(" ETFTA.N_SKEP_AMOUNT AS N_SKEP_AMOUNT, ");
            // Keeps the generated identifier of the matched main row as the cash row's link back
            // to it.
            bufSql.append(" ETFTA.C_IDEN AS C_IDEN_RELA, ");//关联ETF台账主记录的C_IDEN
            bufSql.append(" AAETFSETT.C_CA_CODE, ");
            // Settlement date first moves the trade date N_SETT steps on the settlement row's
            // C_HDAY_CODE calendar. When N_SETT_AIDE is nonzero, it then moves that result
            // N_SETT_AIDE further steps on the aide calendar, if one is set. For example, N_SETT 1
            // and N_SETT_AIDE 2 give trade date +1, then +2 on the second calendar.
            bufSql.append(" CASE WHEN AAETFSETT.N_SETT_AIDE <> 0 AND AAETFSETT.C_HDAY_CODE_AIDE IS NOT NULL THEN ");
            bufSql.append(" GETDAY_HDAY(AAETFSETT.C_HDAY_CODE_AIDE, ");
            bufSql.append(" GETDAY_HDAY(AAETFSETT.C_HDAY_CODE, ACJSMX.D_TRADE, AAETFSETT.N_SETT, 'W'), ");
            bufSql.append(" AAETFSETT.N_SETT_AIDE, 'W') ");
            // Without an aide calendar, the second shift uses the port's own holiday calendar from
            // T_P_AB_PORT.
            bufSql.append(" WHEN AAETFSETT.N_SETT_AIDE <> 0 AND AAETFSETT.C_HDAY_CODE_AIDE IS NULL THEN ");
            bufSql.append(" GETDAY_HDAY(PORT.C_HDAY_CODE, GETDAY_HDAY(AAETFSETT.C_HDAY_CODE, ACJSMX.D_TRADE, AAETFSETT.N_SETT, 'W'),  ");
            bufSql.append(" AAETFSETT.N_SETT_AIDE, 'W') ");
            // A zero or NULL N_SETT_AIDE falls here, because NULL <> 0 is not true, so only the
            // first shift is applied. A detail row with no matching settlement row also lands
            // here, with all AAETFSETT columns NULL.
            bufSql.append(" ELSE GETDAY_HDAY(AAETFSETT.C_HDAY_CODE, ACJSMX.D_TRADE, AAETFSETT.N_SETT, 'W') END AS D_SETT_FACT ");
            bufSql.append(" FROM R_D_OS_JSMX ACJSMX ");
            // The main row is matched on port, config code, trade date, trade number and record
            // type. Every T_D_AC_ETF_TA row sharing those five keys matches, including earlier
            // cash-replacement rows, and each match produces one inserted row. Running
            // deleteEtfTaData first keeps only the fresh main rows.
            bufSql.append(" LEFT JOIN T_D_AC_ETF_TA ETFTA ");
            bufSql.append(" ON ACJSMX.C_PORT_CODE = ETFTA.C_PORT_CODE ");
            bufSql.append(" AND ACJSMX.C_CFG_CODE = ETFTA.C_CFG_CODE ");
            bufSql.append(" AND ACJSMX.D_TRADE = ETFTA.D_TRADE ");
            bufSql.append(" AND ACJSMX.C_TD_NO = ETFTA.C_TD_NO ");
            bufSql.append(" AND ACJSMX.C_RECORD_TYPE = ETFTA.C_RECORD_TYPE ");
            // Only approved cash-replacement settlement rows (type JZLX_XJTD) are joined, matched
            // on port and on the detail's C_DT_TYPE. Each matching settlement row multiplies the
            // output.
            bufSql.append(" LEFT JOIN (SELECT * ");
            bufSql.append(" FROM T_P_AA_ETF_SETT ");
            bufSql.append(" WHERE C_DV_SETT_TYPE = 'JZLX_XJTD' ");
            bufSql.append(" AND N_CHECK_STATE = 1) AAETFSETT ");
            bufSql.append(" ON ACJSMX.C_PORT_CODE = AAETFSETT.C_PORT_CODE ");
            bufSql.append(" AND  ACJSMX.C_DT_TYPE = AAETFSETT.C_DT_CODE ");
            // Supplies the port's holiday calendar for the no-aide-calendar branch of D_SETT_FACT.
            bufSql.append(" LEFT JOIN (SELECT C_HDAY_CODE,C_PORT_CODE FROM T_P_AB_PORT) PORT");
            bufSql.append(" ON PORT.C_PORT_CODE = ACJSMX.C_PORT_CODE ");
            // Same acceptance-date, investor and sign filters as doEtfKjInsertMain, so the same
            // detail rows that produced main rows are considered here.
            bufSql.append(" WHERE ACJSMX.D_ACCEPT = ? ");
            bufSql.append(" AND ACJSMX.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND ACJSMX.C_CFG_CODE = ? ");
            bufSql.append(" AND upper(ACJSMX.C_AUX_SIGN) = 'INVESTOR' ");
            bufSql.append(" AND ((ACJSMX.C_DT_TYPE = 'ETFXS_SH' AND ACJSMX.N_TD_AMOUNT<0) OR (ACJSMX.C_DT_TYPE = 'ETFXS_SG' AND ACJSMX.N_TD_AMOUNT>0)) ");
            // Filtering on the joined ETFTA type turns the LEFT JOIN into a required match. Detail
            // rows with no ETF_3, ETF_4 or ETF_6 main row are skipped, so running this before the
            // main insert inserts nothing.
            bufSql.append(" AND ETFTA.C_ETF_TYPE in ('ETF_3','ETF_4','ETF_6') ");
            bufSql.append(" )");

            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder2.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            // The inserted cash-replacement count is logged separately from the main-record count.
            index = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFJSMX_跨境插入ETFTA数据表现金替代记录");
            // 记录
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETFJSMX_跨境插入ETFTA数据表现金替代记录");
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFJSMX_跨境插入ETFTA数据表现金替代记录");

            // 构建自定义信息
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            // 记录
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("ETFJSMX_跨境插入ETFTA数据表现金替代记录时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return null;
    }

    /**
     * Ta 进行 黄金 主表数据处理
     *
     * @return String
     * @throws Exception 异常
     */
    public String doEtfHJInsertMain() throws Exception {
        // Same as doEtfKjInsertMain, with ETF type ETF_5 in place of the cross-border list and its
        // own EtfTaHJMain_Jsmx field map. It must run before doEtfHJInsertCashRep for the same run
        // date.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;

        try {
            // 缓存区建立
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            // 设置字段.
            sqlbuilder2.setFieldToMaps(hmRepFields, "EtfTaHJMain_Jsmx");
            bufSql.append(sqlbuilder2.buildInsSql());
            bufSql.append(" SELECT ");
            // ETF ta 台账
            bufSql.append(sqlbuilder2.buildFieldAsSql(hmRepFields, ""));

            // 拼装股东结算明细数据，取出黄金ETF申赎记录
            bufSql.append(" FROM ( ");
            bufSql.append(" SELECT ACJSMX.C_PORT_CODE, ");
            bufSql.append(" ACJSMX.C_CFG_CODE, ");
            bufSql.append(" ACJSMX.D_DATE, ");
            bufSql.append(" ACJSMX.D_TRADE, ");
            bufSql.append(" ACJSMX.C_SH_ACC_CODE, ");
            bufSql.append(" ACJSMX.C_SEC_CODE, ");
            bufSql.append(" ACJSMX.C_DC_CODE, ");
            bufSql.append(" ACJSMX.C_MKT_CODE, ");
            bufSql.append(" ACJSMX.C_SEC_VAR_CODE, ");
            bufSql.append(" ACJSMX.C_DTA_CODE, ");
            bufSql.append(" ACJSMX.C_DV_ISSUE_MODE, ");
            bufSql.append(" ACJSMX.C_DV_INVEST_CLS, ");
            bufSql.append(" ACJSMX.C_TD_CHAN_CODE, ");
            bufSql.append(" ACJSMX.C_SETT_NO, ");
            bufSql.append(" ACJSMX.C_TD_SETT_NO, ");
            bufSql.append(" ACJSMX.C_DT_TYPE as C_DT_CODE, ");
            bufSql.append(" ACJSMX.C_RECORD_TYPE, ");
            bufSql.append(" ABS(ACJSMX.N_TD_AMOUNT) AS N_TD_AMOUNT, ");
            bufSql.append(" ACJSMX.N_TD_PRICE, ");
            bufSql.append(" 0 AS N_TD_MONEY, ");   //成交金额
            bufSql.append(" ACJSMX.C_APP_NO, ");
            bufSql.append(" ACJSMX.C_TD_NO, ");
            bufSql.append(" ACJSMX.C_AUX_SIGN, ");
            bufSql.append(" AAETF.C_ETF_TYPE, ");
            bufSql.append(" ACJSMX.C_DECLARE_TIME, ");
            bufSql.append(" ACJSMX.C_TD_TIME, ");
            // Confirmation date and unit count use the same GETDAY_MKT call and base-amount
            // division as the cross-border main insert, with the same divide-by-zero and NULL
            // behaviour.
            bufSql.append(" GETDAY_MKT(AAETF.C_MKT_CODE, ACJSMX.D_TRADE, AAETF.N_CONFIRM, 'W') AS D_CONFIRM, ");
            bufSql.append(" ABS(ACJSMX.N_TD_AMOUNT) / AAETF.N_BASE_AMOUNT AS N_SKEP_AMOUNT ");
            bufSql.append(" FROM R_D_OS_JSMX ACJSMX ");
            bufSql.append(" LEFT JOIN T_P_AA_ETF AAETF ");
            bufSql.append(" ON ACJSMX.C_PORT_CODE = AAETF.C_PORT_CODE ");
            bufSql.append(" WHERE ACJSMX.D_ACCEPT = ? ");
            bufSql.append(" AND ACJSMX.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND ACJSMX.C_CFG_CODE = ? ");
            bufSql.append(" AND upper(ACJSMX.C_AUX_SIGN) = 'INVESTOR' ");
            bufSql.append(" AND ((ACJSMX.C_DT_TYPE = 'ETFXS_SH' AND ACJSMX.N_TD_AMOUNT<0) OR (ACJSMX.C_DT_TYPE = 'ETFXS_SG' AND ACJSMX.N_TD_AMOUNT>0)) ");
            // The single ETF_5 test, together with the approval test below, is what separates this
            // insert from the cross-border one. Both tests reject rows whose LEFT JOIN found no
            // parameter row.
            bufSql.append(" AND AAETF.C_ETF_TYPE ='ETF_5'");
            bufSql.append(" AND AAETF.N_CHECK_STATE = 1 ");
            bufSql.append(" )");

            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder2.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            // The row count goes to the success log under the ETF_5 main-record step name.
            index = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFJSMX_黄金ETF插入ETFTA数据表主记录");
            // 记录
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETFJSMX_黄金ETF插入ETFTA数据表主记录");
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFJSMX_黄金ETF插入ETFTA数据表主记录");
            // 构建自定义信息
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            // 记录
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("ETFJSMX_黄金ETF插入ETFTA数据表主记录时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return null;
    }


    /**
     * Ta 进行 黄金 现金替代数据处理
     *
     * @return String
     * @throws Exception 异常
     */
    public String doEtfHJInsertCashRep() throws Exception {
        // Same as doEtfKjInsertCashRep, with ETF_5 main rows as the required match and the
        // EtfTaHJCashRep_Jsmx field map. It depends on doEtfHJInsertMain having written the run
        // date's main rows first.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;

        try {
            // 缓存区建立
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            // 设置字段.
            sqlbuilder2.setFieldToMaps(hmRepFields, "EtfTaHJCashRep_Jsmx");
            bufSql.append(sqlbuilder2.buildInsSql());
            bufSql.append(" SELECT ");
            // ETF ta 台账
            bufSql.append(sqlbuilder2.buildFieldAsSql(hmRepFields, ""));

            // 拼装股东结算明细数据，取出黄金ETF现金替代记录
            bufSql.append(" FROM ( ");
            bufSql.append(" SELECT ACJSMX.C_PORT_CODE, ");
            bufSql.append(" ACJSMX.C_CFG_CODE, ");
            bufSql.append(" ACJSMX.D_DATE, ");
            bufSql.append(" ACJSMX.D_TRADE, ");
            bufSql.append(" ACJSMX.C_SH_ACC_CODE, ");
            bufSql.append(" ACJSMX.C_SEC_CODE, ");
            bufSql.append(" ACJSMX.C_DC_CODE, ");
            bufSql.append(" ACJSMX.C_MKT_CODE, ");
            bufSql.append(" ACJSMX.C_SEC_VAR_CODE, ");
            bufSql.append(" ACJSMX.C_DTA_CODE, ");
            bufSql.append(" ACJSMX.C_DV_ISSUE_MODE, ");
            bufSql.append(" ACJSMX.C_DV_INVEST_CLS, ");
            bufSql.append(" ACJSMX.C_TD_CHAN_CODE, ");
            bufSql.append(" ACJSMX.C_SETT_NO, ");
            bufSql.append(" ACJSMX.C_TD_SETT_NO, ");
            bufSql.append(" ACJSMX.C_DT_TYPE as C_DT_CODE, ");
            bufSql.append(" ACJSMX.C_RECORD_TYPE, ");
            bufSql.append(" 0 AS N_TD_AMOUNT, ");
            bufSql.append(" ACJSMX.N_TD_PRICE, ");
            bufSql.append(" ABS(ACJSMX.N_TD_MONEY) AS N_TD_MONEY, ");   //成交金额
            bufSql.append(" ACJSMX.C_APP_NO, ");
            bufSql.append(" ACJSMX.C_TD_NO, ");
            bufSql.append(" ACJSMX.C_AUX_SIGN, ");
            // ETF type, confirmation date, unit count and the link identifier are all read from
            // the matched ETF_5 main row.
            bufSql.append(" ETFTA.C_ETF_TYPE, ");
            bufSql.append(" ACJSMX.C_DECLARE_TIME, ");
            bufSql.append(" ACJSMX.C_TD_TIME, ");
            bufSql.append(" ETFTA.D_CONFIRM AS D_CONFIRM, ");
            bufSql.append(" ETFTA.N_SKEP_AMOUNT AS N_SKEP_AMOUNT, ");
            bufSql.append(" ETFTA.C_IDEN AS C_IDEN_RELA, ");//关联ETF台账主记录的C_IDEN
            bufSql.append(" AAETFSETT.C_CA_CODE, ");
            // The settlement date logic matches the cross-border cash insert: first a shift on the
            // settlement calendar, then an optional aide shift on the aide calendar or, when there
            // is none, on the port's calendar.
            bufSql.append(" CASE WHEN AAETFSETT.N_SETT_AIDE <> 0 AND AAETFSETT.C_HDAY_CODE_AIDE IS NOT NULL THEN ");
            bufSql.append(" GETDAY_HDAY(AAETFSETT.C_HDAY_CODE_AIDE, ");
            bufSql.append(" GETDAY_HDAY(AAETFSETT.C_HDAY_CODE, ACJSMX.D_TRADE, AAETFSETT.N_SETT, 'W'), ");
            bufSql.append(" AAETFSETT.N_SETT_AIDE, 'W') ");
            bufSql.append(" WHEN AAETFSETT.N_SETT_AIDE <> 0 AND AAETFSETT.C_HDAY_CODE_AIDE IS NULL THEN ");
            bufSql.append(" GETDAY_HDAY(PORT.C_HDAY_CODE, GETDAY_HDAY(AAETFSETT.C_HDAY_CODE, ACJSMX.D_TRADE, AAETFSETT.N_SETT, 'W'),  ");
            bufSql.append(" AAETFSETT.N_SETT_AIDE, 'W') ");
            bufSql.append(" ELSE GETDAY_HDAY(AAETFSETT.C_HDAY_CODE, ACJSMX.D_TRADE, AAETFSETT.N_SETT, 'W') END AS D_SETT_FACT ");
            bufSql.append(" FROM R_D_OS_JSMX ACJSMX ");
            bufSql.append(" LEFT JOIN T_D_AC_ETF_TA ETFTA ");
            bufSql.append(" ON ACJSMX.C_PORT_CODE = ETFTA.C_PORT_CODE ");
            bufSql.append(" AND ACJSMX.C_CFG_CODE = ETFTA.C_CFG_CODE ");
            bufSql.append(" AND ACJSMX.D_TRADE = ETFTA.D_TRADE ");
            bufSql.append(" AND ACJSMX.C_TD_NO = ETFTA.C_TD_NO ");
            bufSql.append(" AND ACJSMX.C_RECORD_TYPE = ETFTA.C_RECORD_TYPE ");
            bufSql.append(" LEFT JOIN (SELECT * ");
            bufSql.append(" FROM T_P_AA_ETF_SETT ");
            bufSql.append(" WHERE C_DV_SETT_TYPE = 'JZLX_XJTD' ");
            bufSql.append(" AND N_CHECK_STATE = 1) AAETFSETT ");
            bufSql.append(" ON ACJSMX.C_PORT_CODE = AAETFSETT.C_PORT_CODE ");
            bufSql.append(" AND  ACJSMX.C_DT_TYPE = AAETFSETT.C_DT_CODE ");
            bufSql.append(" LEFT JOIN (SELECT C_HDAY_CODE,C_PORT_CODE FROM T_P_AB_PORT) PORT");
            bufSql.append(" ON PORT.C_PORT_CODE = ACJSMX.C_PORT_CODE ");
            bufSql.append(" WHERE ACJSMX.D_ACCEPT = ? ");
            bufSql.append(" AND ACJSMX.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND ACJSMX.C_CFG_CODE = ? ");
            bufSql.append(" AND upper(ACJSMX.C_AUX_SIGN) = 'INVESTOR' ");
            bufSql.append(" AND ((ACJSMX.C_DT_TYPE = 'ETFXS_SH' AND ACJSMX.N_TD_AMOUNT<0) OR (ACJSMX.C_DT_TYPE = 'ETFXS_SG' AND ACJSMX.N_TD_AMOUNT>0)) ");
            // Only this type test differs from the cross-border cash query. It also makes a
            // matching main row mandatory for each selected detail row.
            bufSql.append(" AND ETFTA.C_ETF_TYPE = 'ETF_5'");
            bufSql.append(" )");
            // Same binding order as every other insert: the builder's values, then the acceptance
            // date and the config code.
            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder2.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            index = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFJSMX_黄金ETF插入ETFTA数据表现金替代记录");
            // 记录
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETFJSMX_黄金ETF插入ETFTA数据表现金替代记录");
            // 设置发现日志的问题项
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFJSMX_黄金ETF插入ETFTA数据表现金替代记录");

            // 构建自定义信息
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            // 记录
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The wrapped message is the step name plus a failure suffix; the error log entry was
            // written just before this throw.
            throw new LogedException("ETFJSMX_黄金ETF插入ETFTA数据表现金替代记录失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        // Always null, like the other methods. Row counts reach only the execute log.
        return null;
    }

}
