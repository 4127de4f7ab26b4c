/*
 * Fills the ETF basket constituent detail table T_D_MP_ETF_SKEP_DETAIL for the inherited business
 * date and config code, using Oracle INSERT ... SELECT statements over imported basket files. init
 * must run first: it creates the SqlBuilder that supplies the INSERT column list, the aliased
 * select list and leading parameter bindings, and the SqlAssistant that supplies shared LEFT JOIN
 * fragments. deleteEtfSkepDetail clears the rows for the date and config code. Each insert method
 * then reads the raw detail and master tables for one source layout, matches securities against
 * T_P_SV_SEC_BASE and writes all rows in a single statement. The inserts log a success row count;
 * on failure the delete and insert methods log an error entry and rethrow a LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.etfgpldetail;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.etfgpldetail.config.EtfGplEnumDetail;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * ETF股票篮成份股信息明细表：t_d_mp_etf_skep_detail
 *
 */
public class EtfGplDetail extends BaseClrProcess {

    /**
     * Both helpers stay null until init runs, so any insert method called before init fails with a
     * NullPointerException, and that failure is caught and logged like an SQL error.
     */
    private SqlBuilder sqlbuilder = null;
    /**
     * Used only for its join-fragment builders. The table aliases B, C and D that the SQL text
     * refers to but never declares come from these fragments.
     */
    private SqlAssistant sqlAssist = null;
    public EtfGplDetail() {
        super();

    }

    /**
     * Must be called once before any insert method. deleteEtfSkepDetail does not use these helpers
     * and can run without it.
     */
    @Override
    public void init() throws Exception {
        // Binding the builder to this process lets it read process state when it later binds
        // parameters in setStatement. Every insert statement's column list comes from here, so the
        // inner SELECT aliases in each method must match the enum's column names.
        sqlbuilder = new SqlBuilder(EtfGplEnumDetail.T_D_MP_ETF_SKEP_DETAIL, this);
        sqlAssist = new SqlAssistant();
    }

    /**
     * ETF股票篮成份股信息明细表（T_D_MP_ETF_SKEP_DETAIL） -DELETE-
     *
     * @return
     * @throws Exception
     */
    public String deleteEtfSkepDetail() throws Exception {
        // The buffer and statement start as null so the finally block can release whichever of
        // them was created before a failure.
        StringBuffer bufSql = null;
        PreparedStatement pstmt = null;
        try {
            bufSql = new StringBuffer();
            // Removes only the rows whose D_TRADE equals the business date and whose C_CFG_CODE
            // equals the current config code. Rerunning the step for that pair replaces its rows
            // instead of duplicating them.
            bufSql.append(" DELETE FROM ");
            bufSql.append(EtfGplEnumDetail.T_D_MP_ETF_SKEP_DETAIL.name());
            bufSql.append(" WHERE D_TRADE = ? ");
            bufSql.append(" AND C_CFG_CODE = ? ");
            pstmt = conn.prepareStatement(bufSql.toString());
            // Parameter 1 is the trade date and parameter 2 is the config code, matching the order
            // of the two placeholders in the WHERE clause.
            pstmt.setDate(1, DbFun.sqlDate(date));
            pstmt.setString(2, cfgCode);
            // Zero deleted rows is a normal outcome and is neither checked nor logged.
            pstmt.executeUpdate();
        } catch (Exception ex) {
            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            // The error entry uses code E005, which sets delete failures apart from the E006 code
            // that every insert method uses.
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF股票篮成分股信息表");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF股票篮成分股信息表");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error has already been written to the table log, so the wrapping LogedException
            // carries the cause upward without needing a second log entry.
            throw new LogedException("删除ETF股票篮成分股信息表时失败", ex);
        } finally {
            // Runs on success and on failure. It clears the SQL buffer and closes the statement
            // even when prepareStatement or executeUpdate throws.
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pstmt);
        }
        // Every public method in this class returns null. Success is signalled only by returning
        // without an exception.
        return null;
    }

    /**
     * ETF股票篮成份股信息明细表（T_D_MP_ETF_SKEP_DETAIL） -上交所-
     *
     * @return
     * @throws Exception
     */
    public String insertShEtfSkepDetail() throws Exception {
        StringBuffer bufSql = null;
        StringBuffer buf = null;
        PreparedStatement pstmt = null;
        try {
            bufSql = new StringBuffer();
            // This buffer is never appended to, read or executed. It is only cleared in the
            // finally block.
            buf = new StringBuffer("\\");
            // The INSERT target and column list come from the builder. The outer SELECT then maps
            // the builder's field expressions onto the aliased inner query that starts below.
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(null, ""));
            bufSql.append(" FROM (");
            // When the D join finds no trade code, the code is built from the first five
            // characters of the grouped fund id plus a trailing '0'. For example, '510051' becomes
            // '510050'.
            bufSql.append(" SELECT NVL(D.C_TRADE_CODE, SUBSTR(B.C_SR_CODE, 1, 5) || '0') AS C_TRADE_CODE, ");
            bufSql.append(" B.D_TRADE, ");
            bufSql.append(" NVL(C.C_SEC_CODE, TRIM(A.C_SEC_CODE)) AS C_SEC_CODE, ");
            bufSql.append(" A.C_SEC_NAME AS C_SEC_NAME, ");
            bufSql.append(" A.C_CFG_CODE, ");
            bufSql.append(" A.D_DATE, ");
            // Amounts for securities whose variety code contains ZQ are multiplied by N_AMOUNT_HD.
            // For example, an amount of '10' with N_AMOUNT_HD 100 stores 1000. Other securities
            // keep the amount unchanged. A null amount becomes 0, and non-numeric text makes
            // TO_NUMBER fail the whole insert.
            bufSql.append(" CASE WHEN C.C_SEC_VAR_CODE LIKE '%ZQ%' THEN TO_NUMBER(NVL(TRIM(A.N_AMOUNT), 0)) * C.N_AMOUNT_HD  ");
            bufSql.append(" ELSE TO_NUMBER(NVL(TRIM(A.N_AMOUNT), 0)) END AS N_AMOUNT, ");
            bufSql.append(" A.C_REP_MARK AS C_REP_MARK, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_RATIO), 0)) AS N_RATIO, ");
            // Both N_SUB_MONEY and N_REDEM_MONEY are filled from the same source column,
            // C_REDEM_MONEY.
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_REDEM_MONEY), 0)) AS N_SUB_MONEY, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_REDEM_MONEY), 0)) AS N_REDEM_MONEY, ");
            bufSql.append(" C.C_MKT_CODE, ");
            bufSql.append(" C.C_DC_CODE ");
            bufSql.append(" FROM T_D_OD_ETF_SKEP_DETAIL A ");
            // Collapses the master rows for the trade day to one row per path, date and config.
            // MAX picks a single fund id per file, so each detail row joins at most one master
            // row.
            bufSql.append(" LEFT JOIN (SELECT MAX(y.c_fund_id1) as  C_SR_CODE, ");
            bufSql.append(" y.d_trady_day as D_TRADE,Y.C_PATH,Y.D_DATE,Y.C_CFG_CODE");
            // This config code is hard-coded, so the method ignores the inherited cfgCode even
            // though deleteEtfSkepDetail removes rows by cfgCode.
            bufSql.append(" FROM t_d_Od_Etf_Master Y WHERE Y.D_TRADY_DAY =? AND Y.C_CFG_CODE = 'INFI_ZX_SKEP1M_SH_NE' GROUP BY Y.C_PATH, Y.D_DATE, Y.C_CFG_CODE,Y.D_TRADY_DAY) B");
            bufSql.append(" ON A.D_DATE = B.D_DATE AND A.C_PATH = B.C_PATH");
            bufSql.append(" LEFT JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE ");
            bufSql.append(" (C_SEC_VAR_CODE LIKE 'GP%' OR C_SEC_VAR_CODE LIKE 'ZQ%' OR C_SEC_VAR_CODE LIKE 'XH%') AND N_CHECK_STATE = 1) C ");
            // Securities are matched on the trimmed detail code against the market-side code
            // C_SEC_MKT_CODE, limited to checked GP, ZQ or XH varieties.
            bufSql.append(" ON TRIM(A.C_SEC_CODE)  = C.C_SEC_MKT_CODE ");
            bufSql.append(sqlAssist.leftJoinAaEtf("B"));// 通用方法提取sql
            bufSql.append(" WHERE A.C_CFG_CODE = 'INFI_ZX_SKEP1M_SH_NE' ");
            bufSql.append(" AND A.D_DATE = ? ");
            // A detail row with no security match has a null C_MKT_CODE and fails this IN test.
            // The LEFT JOIN to C therefore behaves like an inner join, and unmatched securities
            // are not inserted.
            bufSql.append(" AND C.C_MKT_CODE IN ('XSHE','XSHG','HKCG','XHKG','AMEX', 'EUCL','FDER','OOTC','XNAS','XNYS','XVES'))");
            pstmt = conn.prepareStatement(bufSql.toString());
            int index = 1;
            // The builder binds its own placeholders first and returns the next free index. The
            // date placeholders of the inner query follow from there.
            index = sqlbuilder.setStatement(pstmt, index);
            // Two placeholders take the same date: the master trade day inside B and the detail
            // file date A.D_DATE. Because both values are equal, their relative order does not
            // matter.
            pstmt.setDate(index++, DbFun.sqlDate(date));
            pstmt.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pstmt.executeUpdate();

            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // The success entry records the row count from executeUpdate, which can be zero when
            // no file matched the date.
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF投资套利-上交所PCF公告文件-成分股数据 ");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成ETF投资套利-上交所PCF公告文件-成分股数据 ");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF投资套利-上交所PCF公告文件-成分股数据 ");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("生成ETF投资套利-上交所PCF公告文件-成分股数据 时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pstmt);
        }
        return null;
    }

    /**
     * ETF股票篮成份股信息明细表（T_D_MP_ETF_SKEP_DETAIL） -深交所-
     *
     * @return
     * @throws Exception
     */
    public String insertSzEtfSkepDetail() throws Exception {
        StringBuffer bufSql = null;
        StringBuffer buf = null;
        PreparedStatement pstmt = null;
        try {
            bufSql = new StringBuffer();
            buf = new StringBuffer("\\");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(null, ""));
            bufSql.append(" FROM (");
            // Unlike the Shanghai variants, the trade code is taken directly from the master's
            // grouped fund id, with no fallback and no suffix rewrite.
            bufSql.append(" SELECT B.C_TRADE_CODE AS C_TRADE_CODE, ");
            bufSql.append(" B.D_TRADE, ");
            bufSql.append(" NVL(C.C_SEC_CODE, TRIM(A.C_SEC_CODE)) AS C_SEC_CODE, ");
            bufSql.append(" A.C_SEC_NAME AS C_SEC_NAME, ");
            bufSql.append(" A.C_CFG_CODE, ");
            bufSql.append(" A.D_DATE, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_AMOUNT), 0)) AS N_AMOUNT, ");
            bufSql.append(" A.C_REP_MARK AS C_REP_MARK, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_RATIO), 0)) AS N_RATIO, ");
            // Subscription and redemption money are both filled from C_SUB_MONEY.
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_SUB_MONEY), 0)) AS N_SUB_MONEY, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_SUB_MONEY), 0)) AS N_REDEM_MONEY, ");
            bufSql.append(" C.C_MKT_CODE, ");
            bufSql.append(" C.C_DC_CODE ");
            bufSql.append(" FROM T_D_OD_ETF_SKEP_DETAIL A ");
            // The master rows are grouped by path, date and config across all days.
            // MAX(d_trady_day) gives each file a single trade day, which the WHERE clause then
            // compares with the business date.
            bufSql.append(" LEFT JOIN (SELECT MAX(y.c_fund_id1) as  C_TRADE_CODE, ");
            bufSql.append(" MAX(y.d_trady_day) as D_TRADE,Y.C_PATH,Y.D_DATE,Y.C_CFG_CODE");
            bufSql.append(" FROM t_d_Od_Etf_Master Y GROUP BY Y.C_PATH, Y.D_DATE, Y.C_CFG_CODE) B");
            bufSql.append(" ON A.D_DATE = B.D_DATE AND A.C_PATH = B.C_PATH");
            // Matches securities on the A alias, restricted to the GP% and ZQ% variety patterns
            // passed in.
            bufSql.append(sqlAssist.leftJoinSecBase("A", "GP%", "ZQ%"));// 通用方法提取sql
            bufSql.append(" WHERE A.C_CFG_CODE = 'INFI_ZX_SKEP1M_SZ_NE' ");
            // Filtering on B's config code in WHERE drops every detail row without a master match,
            // because a null B.C_CFG_CODE never equals the literal.
            bufSql.append(" AND B.C_CFG_CODE = 'INFI_ZX_SKEP1M_SZ_NE' ");
            // Unlike the Shanghai 1M method, rows with no security match are kept through the IS
            // NULL branch. They are stored with the raw trimmed code and a null market code.
            bufSql.append(" AND B.D_TRADE = ? AND (C.C_MKT_CODE in  ('XSHE','XHKG') OR C.C_MKT_CODE IS NULL)) ");
            pstmt = conn.prepareStatement(bufSql.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pstmt, index);
            pstmt.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pstmt.executeUpdate();

            // Besides the table log, the row count is also appended to the run log under this
            // label.
            runLog.appendFormartMes("ETF投资套利-深交所PCF公告文件-成分股数据 ", rowCount);

            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF投资套利-深交所PCF公告文件-成分股数据 ");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF投资套利-深交所PCF公告文件-成分股数据 ");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF投资套利-深交所PCF公告文件-成分股数据 ");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("ETF投资套利-深交所PCF公告文件-成分股数据 时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pstmt);
        }
        return null;
    }

    /**
     * ETF股票篮成份股信息明细表（T_D_MP_ETF_SKEP_DETAIL） -深交所-跨市场
     *
     * @return
     * @throws Exception
     */
    public String insertSzKscEtfSkepDetail() throws Exception {
        StringBuffer bufSql = null;
        StringBuffer buf = null;
        PreparedStatement pstmt = null;
        try {
            bufSql = new StringBuffer();
            buf = new StringBuffer("\\");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(null, ""));
            bufSql.append(" FROM (");
            bufSql.append(" SELECT B.C_TRADE_CODE AS C_TRADE_CODE, ");
            bufSql.append(" B.D_TRADE, ");
            bufSql.append(" NVL(C.C_SEC_CODE, TRIM(A.C_SEC_CODE)) AS C_SEC_CODE, ");
            bufSql.append(" A.C_SEC_NAME AS C_SEC_NAME, ");
            bufSql.append(" A.C_CFG_CODE, ");
            bufSql.append(" A.D_DATE, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_AMOUNT), 0)) AS N_AMOUNT, ");
            bufSql.append(" A.C_REP_MARK AS C_REP_MARK, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_RATIO), 0)) AS N_RATIO, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_SUB_MONEY), 0)) AS N_SUB_MONEY, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_SUB_MONEY), 0)) AS N_REDEM_MONEY, ");
            // Missing security matches store a single space instead of null for the market and DC
            // codes.
            bufSql.append(" NVL(C.C_MKT_CODE,' ') AS C_MKT_CODE, ");
            bufSql.append(" NVL(C.C_DC_CODE,' ') AS C_DC_CODE ");
            bufSql.append(" FROM T_D_OD_ETF_SKEP_DETAIL A ");
            // Grouping also by fund id keeps one B row per fund in each file. The extra ON term
            // A.C_FUND_ID = B.C_TRADE_CODE pairs each detail row with its own fund.
            bufSql.append(" LEFT JOIN (SELECT y.c_fund_id1 as  C_TRADE_CODE, ");
            bufSql.append(" MAX(y.d_trady_day) as D_TRADE,Y.C_PATH,Y.D_DATE,Y.C_CFG_CODE");
            bufSql.append(" FROM t_d_Od_Etf_Master Y GROUP BY Y.C_PATH, Y.D_DATE, Y.C_CFG_CODE,Y.C_FUND_ID1) B");
            bufSql.append(" ON A.D_DATE = B.D_DATE AND A.C_PATH = B.C_PATH AND A.C_FUND_ID = B.C_TRADE_CODE ");
            bufSql.append(sqlAssist.leftJoinSecBase("A", "GP%", "ZQ%"));// 通用方法提取sql
            bufSql.append(" WHERE A.C_CFG_CODE = 'INFI_ZX_KSCPCF_SZ' ");
            // NOT LIKE with no wildcard acts as an inequality. It drops detail rows whose code is
            // exactly '159900', and also rows whose code is null.
            bufSql.append(" AND A.C_SEC_CODE NOT LIKE '159900' ");
            bufSql.append(" AND B.C_CFG_CODE = 'INFI_ZX_KSCPCF_SZ' ");
            // Only the trade day is bound here. The detail file date is not filtered, so any
            // detail file whose master maps to this trade day is included.
            bufSql.append(" AND B.D_TRADE = ? ) ");

            pstmt = conn.prepareStatement(bufSql.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pstmt, index);
            pstmt.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pstmt.executeUpdate();

            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF投资套利-深交所PCF公告文件-成分股数据 ");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成ETF投资套利-深交所PCF公告文件-成分股数据 ");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF投资套利-深交所PCF公告文件-成分股数据 ");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("生成ETF投资套利-深交所PCF公告文件-成分股数据  时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pstmt);
        }
        return null;
    }

    /**
     * ETF股票篮成份股信息明细表（T_D_MP_ETF_SKEP_DETAIL） -深交所-跨市场
     *
     * @return
     * @throws Exception
     */
    public String insertSzmEtfSkepDetail() throws Exception {
        StringBuffer bufSql = null;
        StringBuffer buf = null;
        PreparedStatement pstmt = null;
        try {
            bufSql = new StringBuffer();
            buf = new StringBuffer("\\");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(null, ""));
            bufSql.append(" FROM (");
            bufSql.append(" SELECT B.C_TRADE_CODE AS C_TRADE_CODE, ");
            bufSql.append(" B.D_TRADE, ");
            bufSql.append(" NVL(C.C_SEC_CODE, TRIM(A.C_SEC_CODE)) AS C_SEC_CODE, ");
            bufSql.append(" TRIM(A.C_SEC_NAME) AS C_SEC_NAME, ");
            bufSql.append(" A.C_CFG_CODE, ");
            bufSql.append(" A.D_DATE, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_AMOUNT), 0)) AS N_AMOUNT, ");
            bufSql.append(" A.C_REP_MARK AS C_REP_MARK, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_RATIO), 0)) AS N_RATIO, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_SUB_MONEY), 0)) AS N_SUB_MONEY, ");
            // Here subscription money comes from C_SUB_MONEY and redemption money from
            // C_REDEM_MONEY, each from its own source column.
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_REDEM_MONEY), 0)) AS N_REDEM_MONEY, ");
            // The market code is taken from the file's own trimmed market list, not from the
            // security master. It is filled even when the security join finds nothing.
            bufSql.append(" TRIM(A.C_MKT_LIST) AS C_MKT_CODE, ");
            bufSql.append(" C.C_DC_CODE ");
            bufSql.append(" FROM T_D_OD_ETF_SKEP_DETAIL A ");
            // The master join comes from the shared fragment with the FundID=% pattern and exposes
            // C_TRADE_CODE as B's trade code. The detail and master config codes filtered below
            // differ from each other.
            bufSql.append(sqlAssist.leftJoinEtfSkepMain("A", "FundID=%", "C_TRADE_CODE"));
            bufSql.append(sqlAssist.leftJoinSecBase("A", "GP%", "ZQ%"));// 通用方法提取sql
            // This condition is appended to the ON clause of the security join, not to WHERE. A
            // security must therefore match on both code and market, and a row without such a
            // match still stays, with a null DC code.
            bufSql.append(" AND TRIM(A.C_MKT_LIST) = C.C_MKT_CODE ");
            bufSql.append(" WHERE A.C_CFG_CODE = 'INFI_ZX_SKEPD_SZM' ");
            bufSql.append(" AND B.C_CFG_CODE = 'INFI_ZX_SKEPM_SZM' ");
            bufSql.append(" AND A.D_DATE = ?) ");

            pstmt = conn.prepareStatement(bufSql.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pstmt, index);
            // The single date placeholder filters the detail file date A.D_DATE.
            pstmt.setDate(index++, DbFun.sqlDate(date));

            int rowCount = pstmt.executeUpdate();

            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF投资套利-深交所跨市场PCF公告文件-成分股数据 ");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成ETF投资套利-深交所跨市场PCF公告文件-成分股数据 ");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF投资套利-深交所跨市场PCF公告文件-成分股数据 ");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("生成ETF投资套利-深交所跨市场PCF公告文件-成分股数据  时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pstmt);
        }
        return null;
    }

    /**
     * ETF投资套利-上交所PCF公告文件-成分股数据
     *
     * @return
     * @throws Exception
     */
    public String doShjysEtfSkepDetailProcess() throws Exception {
        StringBuffer bufSql = null;
        StringBuffer buf = null;
        PreparedStatement pstmt = null;
        try {
            bufSql = new StringBuffer();
            buf = new StringBuffer("\\");

            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(null, ""));
            bufSql.append(" FROM (");
            bufSql.append(" SELECT NVL(D.C_TRADE_CODE, SUBSTR(B.C_SR_CODE, 1, 5) || '0') AS C_TRADE_CODE, ");
            bufSql.append(" B.D_TRADE, ");
            bufSql.append(" NVL(C.C_SEC_CODE, TRIM(A.C_SEC_CODE)) AS C_SEC_CODE, ");
            bufSql.append(" A.C_SEC_NAME AS C_SEC_NAME, ");
            bufSql.append(" A.C_CFG_CODE, ");
            bufSql.append(" A.D_DATE, ");
            bufSql.append(" CASE WHEN C.C_SEC_VAR_CODE LIKE '%ZQ%' THEN TO_NUMBER(NVL(TRIM(A.N_AMOUNT), 0)) * C.N_AMOUNT_HD  ");
            bufSql.append(" ELSE TO_NUMBER(NVL(TRIM(A.N_AMOUNT), 0)) END AS N_AMOUNT, ");
            bufSql.append(" A.C_REP_MARK AS C_REP_MARK, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_RATIO), 0)) AS N_RATIO, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_SUB_MONEY), 0)) AS N_SUB_MONEY, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_SUB_MONEY), 0)) AS N_REDEM_MONEY, ");
            bufSql.append(" C.C_MKT_CODE, ");
            bufSql.append(" C.C_DC_CODE ");
            bufSql.append(" FROM T_D_OD_ETF_SKEP_DETAIL A ");
            // The master alias B comes from the shared fragment using the FUNDID1=% pattern. It
            // exposes C_SR_CODE, which the trade-code fallback above then shortens to five
            // characters plus '0'.
            bufSql.append(sqlAssist.leftJoinEtfSkep("A", "FUNDID1=%", "C_SR_CODE"));// 通用方法提取sql
            bufSql.append(sqlAssist.leftJoinSecBase("A", "GP%", "ZQ%"));// 通用方法提取sql
            // This fragment introduces alias D. The trade code falls back to the master value only
            // when D supplies no C_TRADE_CODE.
            bufSql.append(sqlAssist.leftJoinAaEtf("B"));// 通用方法提取sql
            bufSql.append(" WHERE A.C_CFG_CODE = 'ETF_SS_SKEP1_DETAIL' ");
            bufSql.append(" AND B.C_CFG_CODE = 'ETF_SS_SKEP1' ");
            bufSql.append(" AND A.D_DATE = ? )");
            pstmt = conn.prepareStatement(bufSql.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pstmt, index);
            pstmt.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pstmt.executeUpdate();

            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "上交所-ETF-成分股数据 1.0" );
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生上交所-ETF-成分股数据 1.0");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "上交所-ETF-成分股数据 1.0");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生上交所-ETF-成分股数据 1.0  时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pstmt);
        }
        return null;
    }

    /**
     * ETF投资套利-上交所PCF公告文件-成分股数据
     *
     * @return
     * @throws Exception
     */
    public String doShjysEtfSkepDetailProcess_S() throws Exception {
        StringBuffer bufSql = null;
        StringBuffer buf = null;
        PreparedStatement pstmt = null;
        try {
            bufSql = new StringBuffer();
            buf = new StringBuffer("\\");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(null, ""));
            bufSql.append(" FROM (");
            // In this version the fallback uses the full grouped fund id from the master, with no
            // five-character rewrite.
            bufSql.append(" SELECT NVL(D.C_TRADE_CODE, B.C_SR_CODE) AS C_TRADE_CODE, ");
            bufSql.append(" B.D_TRADE, ");
            bufSql.append(" NVL(C.C_SEC_CODE, TRIM(A.C_SEC_CODE)) AS C_SEC_CODE, ");
            bufSql.append(" A.C_SEC_NAME AS C_SEC_NAME, ");
            bufSql.append(" A.C_CFG_CODE, ");
            bufSql.append(" A.D_DATE, ");
            bufSql.append(" CASE WHEN C.C_SEC_VAR_CODE LIKE '%ZQ%' THEN TO_NUMBER(NVL(TRIM(A.N_AMOUNT), 0)) * C.N_AMOUNT_HD  ");
            bufSql.append(" ELSE TO_NUMBER(NVL(TRIM(A.N_AMOUNT), 0)) END AS N_AMOUNT, ");
            bufSql.append(" A.C_REP_MARK AS C_REP_MARK, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_RATIO), 0)) AS N_RATIO, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_SUB_MONEY), 0)) AS N_SUB_MONEY, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_SUB_MONEY), 0)) AS N_REDEM_MONEY, ");
            bufSql.append(" C.C_MKT_CODE, ");
            bufSql.append(" C.C_DC_CODE ");
            bufSql.append(" FROM T_D_OD_ETF_SKEP_DETAIL A ");

            bufSql.append(" LEFT JOIN (SELECT MAX(y.c_fund_id1) as  C_SR_CODE, ");
            bufSql.append(" MAX(y.d_trady_day) as D_TRADE,Y.C_PATH,Y.D_DATE,Y.C_CFG_CODE");
            bufSql.append(" FROM t_d_Od_Etf_Master Y GROUP BY Y.C_PATH, Y.D_DATE, Y.C_CFG_CODE) B");
            bufSql.append(" ON A.D_DATE = B.D_DATE AND A.C_PATH = B.C_PATH");

            bufSql.append(sqlAssist.leftJoinSecBase("A", "GP%", "ZQ%"));// 通用方法提取sql
            bufSql.append(sqlAssist.leftJoinAaEtf("B"));// 通用方法提取sql
            bufSql.append(" WHERE A.C_CFG_CODE = 'INFI_ZX_SKEP2M_SH_NE' ");
            bufSql.append(" AND B.C_CFG_CODE = 'INFI_ZX_SKEP2M_SH_NE' ");
            // The required security variety depends on the ETF type from D: ETF_6 requires ZQ%,
            // ETF_5 requires XH%, and any other type requires GP%. A null D also falls through to
            // GP%. A missing security match makes the LIKE test null, so the row is dropped.
            bufSql.append(" and C.C_SEC_VAR_CODE  like ''||(case when D.C_ETF_TYPE = 'ETF_6' then 'ZQ%' when D.C_ETF_TYPE = 'ETF_5' then 'XH%' else 'GP%'end)||''  ");
            // Excludes XCFE securities. Because null never satisfies <>, this also drops rows with
            // no security match.
            bufSql.append(" AND C.C_MKT_CODE <> 'XCFE' ");
            // Rows are selected by the master's grouped trade day, not by the detail file date.
            bufSql.append(" AND b.D_trade = ?) ");
            pstmt = conn.prepareStatement(bufSql.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pstmt, index);
            pstmt.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pstmt.executeUpdate();

            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "上交所-ETF-成分股数据2.0");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生上交所-ETF-成分股数据2.0");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "上交所-ETF-成分股数据2.0");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生上交所-ETF-成分股数据2.0  时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pstmt);
        }
        return null;
    }

    /**
     * ETF投资套利-深交所PCF公告文件-成分股数据
     *
     * @return
     * @throws Exception
     */

    public String doSzjysEtfSkepDetailProcess() throws Exception {
        StringBuffer bufSql = null;
        StringBuffer buf = null;
        PreparedStatement pstmt = null;

        try {
            bufSql = new StringBuffer();
            buf = new StringBuffer("\\");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(null, ""));
            bufSql.append(" FROM (");
            bufSql.append(" SELECT B.C_TRADE_CODE AS C_TRADE_CODE, ");
            bufSql.append(" B.D_TRADE, ");
            bufSql.append(" NVL(C.C_SEC_CODE, TRIM(A.C_SEC_CODE)) AS C_SEC_CODE, ");
            bufSql.append(" A.C_SEC_NAME AS C_SEC_NAME, ");
            bufSql.append(" A.C_CFG_CODE, ");
            bufSql.append(" A.D_DATE, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_AMOUNT), 0)) AS N_AMOUNT, ");
            bufSql.append(" A.C_REP_MARK AS C_REP_MARK, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.N_RATIO), 0)) AS N_RATIO, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_SUB_MONEY), 0)) AS N_SUB_MONEY, ");
            bufSql.append(" TO_NUMBER(NVL(TRIM(A.C_REDEM_MONEY), 0)) AS N_REDEM_MONEY, ");
            bufSql.append(" C.C_MKT_CODE, ");
            bufSql.append(" C.C_DC_CODE ");
            bufSql.append(" FROM T_D_OD_ETF_SKEP_DETAIL A ");
            // The master join uses the FundID=% pattern and exposes C_TRADE_CODE, which becomes
            // the stored trade code directly.
            bufSql.append(sqlAssist.leftJoinEtfSkep("A", "FundID=%", "C_TRADE_CODE"));// 通用方法提取sql
            bufSql.append(sqlAssist.leftJoinSecBase("A", "GP%", "ZQ%"));// 通用方法提取sql
            bufSql.append(" WHERE A.C_CFG_CODE = 'ETF_SZ_SKEP_DETAIL' ");
            bufSql.append(" AND A.C_SEC_CODE NOT LIKE '159900' ");
            bufSql.append(" AND B.C_CFG_CODE = 'ETF_SZ_SKEP' ");
            bufSql.append(" AND A.D_DATE = ?) ");
            pstmt = conn.prepareStatement(bufSql.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pstmt, index);
            pstmt.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pstmt.executeUpdate();
            // As in the other Shenzhen methods, the row count is also appended to the run log.
            runLog.appendFormartMes("深交所-ETF-成分股数据", rowCount);

            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深交所-ETF-成分股数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生深交所-ETF-成分股数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深交所-ETF-成分股数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生深交所-ETF-成分股数据 时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pstmt);
        }
        return null;
    }

    /**
     * ETF投资套利-RQFII-成分股数据
     *
     * @return
     * @throws Exception
     */
    public String doRQFIIEtfSkepDetailProcess() throws Exception {
        StringBuffer bufSql = null;
        PreparedStatement pstmt = null;
        HashMap<String, String> hmReplace = null;

        try {
            bufSql = new StringBuffer();
            hmReplace = new HashMap<String, String>();
            // Fills the replacement map under the RQFII_ETF key. buildFieldAsSql then uses it, so
            // some target columns can take expressions other than the default field list.
            sqlbuilder.setFieldToMaps(hmReplace, "RQFII_ETF");

            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            bufSql.append(" FROM (");

            bufSql.append(" select sec.C_TRADE_CODE,sec.D_TRADE,sec.N_AMOUNT, ");
            bufSql.append(" sec.c_sec_code, nvl(sv.c_mkt_code,' ') as c_mkt_code, ");
            bufSql.append(" nvl(sv.c_sec_name,' ') as c_sec_name,nvl(sv.c_dc_code,' ') as C_DC_CODE, ");
            bufSql.append(" sec.C_CFG_CODE, ");
            bufSql.append(" sec.D_DATE, ");
            bufSql.append(" nvl(sv.c_dc_code,' ') as C_DC_CODE_REPL, nvl(etf.n_infer_protion, 0) as N_RATIO ");
            bufSql.append(" from (select a.C_TRADE_CODE,a.D_TRADE,a.N_AMOUNT,a.c_cfg_code,a.d_date, ");
            // Translates the six-character code through get_sec_trans using the matching
            // T_S_SEC_TRANS rule, then appends a space and the market number of that rule's
            // market.
            bufSql.append(" get_sec_trans(a.c_sec_code, c.C_ZQDM, c.C_SEC)|| ' ' ||mkt.c_mkt_no as c_sec_code ");
            // Oracle treats a start position of 0 in SUBSTR as 1, so this keeps the first six
            // characters of the raw code.
            bufSql.append(" from (select substr(a.c_sec_code, 0, 6) as c_sec_code, ");
            // 基金代码左补零至6位
            bufSql.append(" lpad(b.c_fund_id2,6,'0') as C_TRADE_CODE,a.d_date as D_TRADE, ");
            bufSql.append(" a.n_amount as N_AMOUNT,a.c_cfg_code,a.d_date ");
            bufSql.append(" from t_d_od_etf_skep_detail a ");
            bufSql.append(" join T_D_OD_ETF_MASTER b ");
            bufSql.append(" on a.d_date = b.d_date and a.c_cfg_code = b.c_cfg_code and a.c_path = b.c_path ");
            // Only funds whose zero-padded id appears as a portfolio in R_D_CLR_PARAM are
            // included. Padding makes an id such as '1234' compare as '001234'.
            bufSql.append(" where a.d_date = ? and a.c_cfg_code = ? and lpad(b.c_fund_id2,6,'0') in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) a");
            // The rule table is matched with LIKE on C_COND. A code that matches more than one
            // rule yields one row per rule.
            bufSql.append(" left join T_S_SEC_TRANS c on a.c_sec_code like c.C_COND ");
            bufSql.append(" left join T_P_BI_MKT mkt on c.c_mkt_code = mkt.c_mkt_code ");
            // This is an inner join to the security master limited to GP% varieties. Any
            // translated code that does not exist there as a stock is dropped from the insert.
            bufSql.append(" and mkt.n_check_state = 1) sec join T_P_SV_SEC_BASE sv ");
            // The ETF parameter join supplies N_RATIO from n_infer_protion and falls back to 0
            // when no checked ETF row exists.
            bufSql.append(" on sec.c_sec_code = sv.c_sec_code and sv.c_sec_var_code like 'GP%' left join T_P_AA_ETF etf ");
            bufSql.append(" on sec.C_TRADE_CODE = etf.C_TRADE_CODE ");
            bufSql.append(" and etf.n_check_state = 1 ) ");

            pstmt = conn.prepareStatement(bufSql.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pstmt, index);
            // Unlike the fixed-config methods, this one filters by the inherited config code as
            // well as the date. The order of the two bindings follows the two placeholders in the
            // inner WHERE clause.
            pstmt.setDate(index++, DbFun.sqlDate(date));
            pstmt.setString(index++, cfgCode);
            int rowCount = pstmt.executeUpdate();

            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深交所-ETF-成分股数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生深交所-ETF-成分股数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深交所-ETF-成分股数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生深交所-ETF-成分股数据 时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(bufSql);
            DbFun.closeStatementFinal(pstmt);
        }
        return null;
    }

    /**
     * 处理深交所PCFxml文件的处理
     *
     * @return
     */
    public String insertSzPCFggwjSkepDetail() throws Exception {
        PreparedStatement pstmt = null;
        StringBuffer bufSql = null;
        HashMap<String, String> hmReplace = null;
        try {
            bufSql = new StringBuffer();
            hmReplace = new HashMap<String, String>();
            // An empty key is passed when filling the replacement map, so the field expressions
            // can differ from the RQFII variant.
            sqlbuilder.setFieldToMaps(hmReplace, "");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" Select ");
            bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

            bufSql.append(" From ( ");
            bufSql.append(" Select sec.*, sv.c_dc_code as C_DC_CODE, sv.c_dc_code as C_DC_CODE_REPL,C_ETF_TYPE ");
            bufSql.append(" From (Select to_date(b.TradingDay, 'yyyy-MM-dd') as D_TRADE,b.SecurityID as C_TRADE_CODE, ");
            // Each underlying security is resolved through three alternative joins, and the first
            // non-null code wins, in the order c, then d, then e. The market code is resolved the
            // same way.
            bufSql.append(" nvl(nvl(c.c_sec_code,d.c_sec_code),e.c_sec_code) as C_SEC_CODE, ");
            bufSql.append(" a.UnderlyingSymbol as C_SEC_NAME,NVL(a.ComponentShare, 0) as N_AMOUNT,a.SubstituteFlag as C_REP_MARK, ");
            bufSql.append(" nvl(a.PremiumRatio, 0) as N_RATIO,a.CreationCashSubstitute as N_SUB_MONEY, ");
            bufSql.append(" a.RedemptionCashSubstitute as N_REDEM_MONEY, ");
            bufSql.append(" nvl(nvl(c.c_mkt_code,d.c_mkt_code),e.c_mkt_code) as C_MKT_CODE,a.D_DATE,a.C_CFG_CODE,etf.C_ETF_TYPE ");
            bufSql.append(" From T_D_OD_PC_CONST_STOCK A join (select TradingDay,SecurityID,d_date,c_cfg_code,c_path from T_D_OD_PC_MASTER) b ");
            bufSql.append(" on a.d_date = b.d_date and a.c_cfg_code = b.c_cfg_code and a.c_path = b.c_path ");
            // Only checked ETF parameter rows are joined. Because c and d both test
            // etf.c_etf_type, an ETF with no such row can resolve its securities only through the
            // e join.
            bufSql.append(" left join (select t.c_trade_code, t.c_mkt_code, c_ETF_TYPE from t_p_aa_etf t where t.n_check_state = 1) etf ");
            bufSql.append(" on b.securityid = etf.c_trade_code left join (select c_sec_code,c_sec_mkt_code,C_MKT_CODE from T_P_SV_SEC_BASE) c");
            // Join c serves non-ETF_4 funds. It maps the source '101' to XSHG, '102' to XSHE and
            // '103' to XHKG, and any other value to a single space, which then matches no market.
            bufSql.append(" on c.c_sec_mkt_code = a.underlyingsecurityid and etf.c_etf_type <> 'ETF_4' and c.c_mkt_code = decode(a.UnderlyingSecurityIDSource, ");
            bufSql.append(" '101', 'XSHG', '102',  'XSHE',  '103', 'XHKG', ' ') and a.UnderlyingSecurityIDSource <> '9999' ");
            bufSql.append(" left join (select c_sec_code,c_sec_mkt_code,C_MKT_CODE from T_P_SV_SEC_BASE ) d on d.c_sec_mkt_code = a.underlyingsecurityid");
            // Join d serves only ETF_4 funds whose underlying source is '103', and looks the
            // security up under the HKCS market instead.
            bufSql.append(" and etf.c_etf_type = 'ETF_4'and d.c_mkt_code = 'HKCS' and a.UnderlyingSecurityIDSource = '103' ");
            bufSql.append(" left join (select c_sec_code,c_sec_mkt_code,C_MKT_CODE from T_P_SV_SEC_BASE ) e ");
            // Join e handles source '9999' by matching the market code alone, across every market
            // in the security master.
            bufSql.append(" on e.c_sec_mkt_code = a.underlyingsecurityid and  a.UnderlyingSecurityIDSource = '9999' ");

            bufSql.append(" where a.d_date = ? and a.c_cfg_code = ? ");

            // For ETF_5 funds the compared value is always '159934', so their rows pass. For every
            // other type, rows whose underlying id equals '159900' are removed, and rows with a
            // null underlying id are removed as well.
            bufSql.append("AND decode (etf.c_ETF_TYPE, 'ETF_5', '159934', A.UnderlyingSecurityID) <> '159900' ");
            // 排除启用RTGS方式的组合
            bufSql.append(" and not exists (select 1 from T_D_OD_PC_MASTER mstr,T_P_AA_ETF sz where a.c_path=mstr.c_path and mstr.SECURITYID = sz.C_PORT_CODE and sz.C_RTGS_WAY='RTGS_ENAB'  ) ");
            // This inner join drops constituents whose resolved code is missing or not in the
            // security master. C_DC_CODE and C_DC_CODE_REPL are both taken from the matched
            // security.
            bufSql.append(" ) sec  join (select c_sec_code,C_DC_CODE,C_MKT_CODE,C_SEC_VAR_CODE from  T_P_SV_SEC_BASE) sv ");
            bufSql.append(" on sec.c_sec_code = sv.c_sec_code  ");
            // Bond-type ETFs (ETF_6) require a ZQ% variety and all other types, including a null
            // type, require GP%. XCFE securities are excluded in the next line.
            bufSql.append(" and sv.C_SEC_VAR_CODE  like ''||(case when C_ETF_TYPE = 'ETF_6' then 'ZQ%' else 'GP%'end)||''  ");
            bufSql.append(" AND sv.C_MKT_CODE <> 'XCFE' ");
            bufSql.append(" ) ");
            pstmt = conn.prepareStatement(bufSql.toString());
            // Positions 1 and 2 are bound directly, without calling sqlbuilder.setStatement first.
            // Any placeholder the builder emitted ahead of these would shift them.
            pstmt.setDate(1, DbFun.sqlDate(date));
            pstmt.setString(2, cfgCode);
            int rowCount = pstmt.executeUpdate();

            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深交所PCF公告文件（XML格式）成分股数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // The NAV update runs only after a successful insert and uses the same date and config
            // code. If it fails, its exception reaches this method's catch and is logged as a PCF
            // insert failure.
            updateSkepDetail();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成深交所PCF公告文件（XML格式）成分股数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深交所PCF公告文件（XML格式）成分股数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("生成深交所PCF公告文件（XML格式）成分股数据时失败", ex);
        } finally {

            DbFun.closeStatementFinal(pstmt);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * 更新前一工作日数据的单位净值
     *
     * @return
     * @throws Exception
     */
    public String updateSkepDetail() throws Exception {
        PreparedStatement pstmt = null;
        StringBuffer bufSql = null;
        try {
            bufSql = new StringBuffer();
            // Copies the NAV from the current day's PCF master onto detail rows of the previous
            // working day. Those rows are matched by trade code against the master's security id
            // and by config code.
            bufSql.append(" update T_D_MP_ETF_SKEP_DETAIL a set a.n_nav =  ");
            // If several master rows match, rownum = 1 takes one of them without any defined
            // order.
            bufSql.append(" (select nav from T_D_OD_PC_MASTER b where a.c_trade_code = b.securityid and a.c_cfg_code = b.c_cfg_code and b.d_date = ? and rownum = 1) ");
            // getDay_HDay with 'CN', -1 and 'W' derives the earlier trade day that this update
            // targets, and the Javadoc describes it as the previous working day.
            bufSql.append(" where a.d_trade = getDay_HDay('CN',?,-1,'W') ");
            // Without this EXISTS guard, rows with no master match on the date would have their
            // NAV overwritten with null by the scalar subquery.
            bufSql.append(" and exists(select '1' from T_D_OD_PC_MASTER b where a.c_trade_code = b.securityid and a.c_cfg_code = b.c_cfg_code and b.d_date = ?) ");
            bufSql.append(" and a.c_cfg_code = ? ");

            pstmt = conn.prepareStatement(bufSql.toString());
            // Parameters 1 to 3 all take the same business date, for the NAV lookup, the day
            // function and the EXISTS check. Parameter 4 is the config code.
            pstmt.setDate(1, DbFun.sqlDate(date));
            pstmt.setDate(2, DbFun.sqlDate(date));
            pstmt.setDate(3, DbFun.sqlDate(date));
            pstmt.setString(4, cfgCode);

            int rowCount = pstmt.executeUpdate();
            runLog.appendFormartMes("ETF股票篮子单位净值更新", rowCount);
        } catch (Exception e) {
            // The exception is rethrown without logging, so the caller is responsible for
            // recording the failure.
            throw e;
        } finally {
            DbFun.closeStatementFinal(pstmt);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * 处理深交所SCD XML
     *
     * @return
     * @throws Exception
     */
    public String insertSzSCDggwjSkepDetail() throws Exception {
        PreparedStatement pstmt = null;
        StringBuffer bufSql = null;
        HashMap<String, String> hmReplace = null;
        try {
            bufSql = new StringBuffer();
            hmReplace = new HashMap<String, String>();
            // The map is filled with the same empty key as the PCF XML insert, so both methods
            // build the same field expressions.
            sqlbuilder.setFieldToMaps(hmReplace, "");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" Select ");
            bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

            bufSql.append(" From ( ");
            bufSql.append(" Select sec.*, sv.c_dc_code as C_DC_CODE, sv.c_dc_code as C_DC_CODE_REPL ");
            bufSql.append(" From (Select to_date(b.TradingDay, 'yyyy-MM-dd') as D_TRADE,b.SecurityID as C_TRADE_CODE, ");
            // The security code is the translated id, or the raw underlying id when translation
            // gives null, followed by a space and a market number. The number comes from the
            // rule's market, or from the ETF's market when there is no rule market.
            bufSql.append(" nvl(get_sec_trans(a.UnderlyingSecurityID,c.C_ZQDM, ");
            bufSql.append(" c.C_SEC),a.UnderlyingSecurityID) || ' ' || nvl(mkt1.c_mkt_no,mkt2.c_mkt_no) as C_SEC_CODE, ");
            bufSql.append(" a.UnderlyingSymbol as C_SEC_NAME,NVL(a.ComponentShare, 0) as N_AMOUNT,a.SubstituteFlag as C_REP_MARK, ");
            bufSql.append(" nvl(a.PremiumRatio, 0) as N_RATIO,a.CreationCashSubstitute as N_SUB_MONEY, ");
            bufSql.append(" a.RedemptionCashSubstitute as N_REDEM_MONEY, ");
            // The stored market prefers the translation rule's market and falls back to the ETF
            // parameter's market.
            bufSql.append(" nvl(c.c_mkt_code,etf.c_mkt_code) as C_MKT_CODE,a.D_DATE,a.C_CFG_CODE ");
            bufSql.append(" From T_D_OD_PC_CONST_STOCK A join (select TradingDay,SecurityID,d_date,c_cfg_code,c_path from T_D_OD_PC_MASTER) b ");
            bufSql.append(" on a.d_date = b.d_date and a.c_cfg_code = b.c_cfg_code and a.c_path = b.c_path ");
            // A rule must match both the code pattern and the market derived from the source.
            // Source '9999' and any unlisted source both map to a single space.
            bufSql.append(" left join (select C_COND, c_mkt_code, C_SEC, C_ZQDM from T_S_SEC_TRANS) c on a.UnderlyingSecurityID like c.C_COND ");
            bufSql.append(" and c.c_mkt_code = DECODE(a.UnderlyingSecurityIDSource,'101','XSHG','102','XSHE','103','XHKG','9999',' ',' ') ");
            bufSql.append(" left join (select t.c_trade_code,t.c_mkt_code from t_p_aa_etf t where t.n_check_state = 1) etf on b.securityid = etf.c_trade_code ");
            // mkt1 repeats the source-to-market mapping and requires a checked market. mkt2
            // supplies the checked market of the ETF itself.
            bufSql.append(" left join (select c_mkt_code, n_check_state, c_mkt_no from T_P_BI_MKT) mkt1 on c.c_mkt_code = mkt1.c_mkt_code ");
            bufSql.append(" and mkt1.c_mkt_code = DECODE(a.UnderlyingSecurityIDSource,'101','XSHG','102','XSHE','103','XHKG','9999',' ',' ') ");
            bufSql.append(" and mkt1.n_check_state = 1 LEFT join (select c_mkt_code, n_check_state, c_mkt_no from T_P_BI_MKT) mkt2 ");
            bufSql.append(" on etf.c_mkt_code = mkt2.c_mkt_code and mkt2.n_check_state = 1 ");

            bufSql.append(" where a.d_date = ? and a.c_cfg_code = ? ");
            // 排除启用RTGS方式的组合
            bufSql.append(" and not exists (select 1 from T_D_OD_PC_MASTER mstr,T_P_AA_ETF sz where a.c_path=mstr.c_path and mstr.SECURITYID = sz.C_PORT_CODE and sz.C_RTGS_WAY='RTGS_ENAB'  ) ");
            // This inner join keeps only constituents whose composed code exists in the security
            // master. No variety or market filter is applied here, unlike the PCF XML insert.
            bufSql.append(" ) sec  join (select c_sec_code,C_DC_CODE from  T_P_SV_SEC_BASE) sv ");
            bufSql.append(" on sec.c_sec_code = sv.c_sec_code  ");
            bufSql.append(" ) ");
            pstmt = conn.prepareStatement(bufSql.toString());
            // The two placeholders in the inner WHERE clause take the date and the config code in
            // that order.
            pstmt.setDate(1, DbFun.sqlDate(date));
            pstmt.setString(2, cfgCode);
            int rowCount = pstmt.executeUpdate();

            //执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深交所PCF公告文件（XML格式）成分股数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成深交所PCF公告文件（XML格式）成分股数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深交所PCF公告文件（XML格式）成分股数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // Unlike the PCF XML insert, this method does not call updateSkepDetail after
            // inserting.
            throw new LogedException("生成深交所PCF公告文件（XML格式）成分股数据", e);
        } finally {
            DbFun.closeStatementFinal(pstmt);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }
}
