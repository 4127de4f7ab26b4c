/*
 * Copies ETF basket and PCF master data for one business date and configuration code into the
 * table named by EtfGplEnum.T_D_MP_ETF_SKEP. Some methods hand a date string and a source flag to
 * IEtfSkepGplDataService; others run an INSERT ... SELECT on the inherited connection. Each
 * process method reads the inherited date (and, for SQL, conn and cfgCode) and does one unit of
 * work, and most write a success row with a row count to the execute detail log. Every failure
 * follows one pattern: build a LogInfoBuilder with an InfoPlaceHolder under FunEnum.assetclear,
 * write it to the error table, then rethrow as LogedException. Methods return null or an empty
 * string, never data.
 */
package com.brabelor.uco.clear.framework.clr.business.etfgpl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.etfgpl.config.EtfGplEnum;

import dataservice.service.IEtfSkepGplDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no state of its own beyond the service field; conn, date, cfgCode, runLog and the log
 * wrapper come from BaseClrProcess and are expected to be populated before any process method is
 * called.
 */
public class EtfGpl extends BaseClrProcess {

    /**
     * Obtained from YssServiceFactory when each EtfGpl instance is constructed and shared by every
     * delegating method below; those methods pass it only a date string and, for most, a source
     * flag, and the service does the reading and writing.
     */
    private IEtfSkepGplDataService etfSkepGplDataService = (IEtfSkepGplDataService) YssServiceFactory.getInstance()
            .createService(IEtfSkepGplDataService.class);

    /**
     * Empty: no setup happens here, so every input a method uses is read from inherited fields at
     * the moment that method is called.
     */
    @Override
    public void init() throws Exception {

    }

    /**
     * 做删除操作
     *
     * @return java.lang.String
     * @throws Exception
     */
    public String deleteEtfSkep() throws Exception {
        // Removes every row of the target table whose D_TRADE equals the run date and whose
        // C_CFG_CODE equals cfgCode, whichever process inserted it. The PCF and SCD subqueries
        // below produce D_TRADE from a TradingDay filtered to the run date and C_CFG_CODE from a
        // filter on cfgCode, so their rows for this run fall under this delete. Zero matching rows
        // is not an error.
        StringBuffer bufSql = null;
        PreparedStatement pstmt = null;
        try {
            bufSql = new StringBuffer();
            bufSql.append(" DELETE FROM ");
            // The enum constant's name() is used as the table name, so renaming the constant
            // changes the table this statement targets.
            bufSql.append(EtfGplEnum.T_D_MP_ETF_SKEP.name());
            bufSql.append(" WHERE D_TRADE = ? ");
            bufSql.append(" AND C_CFG_CODE = ? ");
            pstmt = conn.prepareStatement(bufSql.toString());
            // Placeholders are bound in textual order: the date converted by DbFun.sqlDate at
            // position 1, then cfgCode at position 2.
            pstmt.setDate(1, DbFun.sqlDate(date));
            pstmt.setString(2, cfgCode);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF股票篮文件历史数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("历史数据").toString());
            // E005 marks this delete failure; every other method in this class reports E006.
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error row is written before this throw, so a caller catching LogedException
            // finds the failure already recorded; the original exception is kept as the cause.
            throw new LogedException("删除ETF股票篮文件历史数据时失败", ex);
        } finally {
            // Runs on success and on failure alike, releasing the SQL buffer and closing the
            // statement.
            StringUtil.clearStringBuffer(bufSql); // 释放内存
            DbFun.closeStatementFinal(pstmt);
        }
        return null;
    }

    /**
     * ETF投资套利-上交所PCF公告文件-主数据
     *
     * @return java.lang.String
     * @throws Exception
     */
    public String shEtfSkepMainProcess() throws Exception {

        // Source flag that tells the service which feed to insert from; the four ...MainProcess
        // methods differ only in this flag and in the text of their log entries.
        String sourceFlag = "ETF_TZ_SH";
        int count = 0;
        try {
            // YssFun.toSqlDate yields a java.sql.Date whose toString is the yyyy-mm-dd form, and
            // that text is what the service receives.
            Date ddDate = YssFun.toSqlDate(date);
            // The returned count is only used for the success log; it is not checked, so a run
            // that inserts zero rows still logs success with 0.
            count = etfSkepGplDataService.etfSkepMainDataInsert(ddDate.toString(), sourceFlag);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("ETF投资套利-上交所PCF公告文件-主数据 ").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生ETF投资套利-上交所PCF公告文件-主数据 ");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("ETF投资套利-上交所PCF公告文件-主数据 ").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生ETF投资套利-上交所PCF公告文件-主数据 时失败", ex);
        }
        return null;
    }

    /**
     * ETF投资套利-深交所PCF公告文件-主数据
     *
     * @return java.lang.String
     * @throws Exception
     */
    public String szEtfSkepMainProcess() throws Exception {
        // Only the flag differs from shEtfSkepMainProcess: ETF_TZ_SZ.
        String sourceFlag = "ETF_TZ_SZ";
        int count = 0;
        try {
            Date ddDate = YssFun.toSqlDate(date);
            count = etfSkepGplDataService.etfSkepMainDataInsert(ddDate.toString(), sourceFlag);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("ETF投资套利-深交所PCF公告文件-主数据 ").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生ETF投资套利-上交所PCF公告文件-主数据 ");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("ETF投资套利-上交所PCF公告文件-主数据 ").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生ETF投资套利-上交所PCF公告文件-主数据 时失败", ex);
        }
        return null;
    }

    /**
     * ETF投资套利-深交所PCF公告文件-主数据（ETF_TZ_SZ_KSC）
     *
     * @return java.lang.String
     * @throws Exception
     */
    public String szKscEtfSkepMainProcess() throws Exception {
        // Only the flag differs from shEtfSkepMainProcess: ETF_TZ_SZ_KSC.
        String sourceFlag = "ETF_TZ_SZ_KSC";
        int count = 0;
        try {
            Date ddDate = YssFun.toSqlDate(date);
            count = etfSkepGplDataService.etfSkepMainDataInsert(ddDate.toString(), sourceFlag);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("ETF投资套利-深交所PCF公告文件-主数据 ").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生ETF投资套利-上交所PCF公告文件-主数据 ");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("ETF投资套利-上交所PCF公告文件-主数据 ").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生ETF投资套利-上交所PCF公告文件-主数据 时失败", ex);
        }
        return null;
    }

    /**
     * ETF投资套利-深交所跨市场PCF公告文件-主数据
     *
     * @return java.lang.String
     * @throws Exception
     */
    public String szmEtfSkepMainProcess() throws Exception {

        // Only the flag differs from shEtfSkepMainProcess: ETF_TZ_SZM.
        String sourceFlag = "ETF_TZ_SZM";
        int count = 0;

        try {
            Date ddDate = YssFun.toSqlDate(date);
            count = etfSkepGplDataService.etfSkepMainDataInsert(ddDate.toString(), sourceFlag);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("ETF投资套利-深交所跨市场PCF公告文件-主数据 ").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生ETF投资套利-上交所PCF公告文件-主数据 ");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("ETF投资套利-上交所PCF公告文件-主数据 ").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生ETF投资套利-上交所PCF公告文件-主数据 时失败", ex);
        }
        return null;
    }

    /**
     * 上交所-ETF-股票篮数据1.0
     *
     * @return java.lang.String
     * @throws Exception
     */
    public String doShjysEtfSkepProcess() throws Exception {
        // Fetches basket rows for flag SJS1.0 as BasePojo objects and passes the whole list to
        // getSjsGplPojos1. No success row is written here; only a failure reaches the detail log.
        List<BasePojo> pojoList = null;
        String sourceFlag = "";
        try {
            pojoList = new ArrayList<BasePojo>();
            sourceFlag = "SJS1.0";
            Date ddDate = YssFun.toSqlDate(date);
            pojoList = etfSkepGplDataService.getEtfSkepData(ddDate.toString(), sourceFlag);
            // getSjsGplPojos1 receives the list whatever its size; doSzjysEtfSkepProcess feeds the
            // same method, differing in the flag it fetches with.
            etfSkepGplDataService.getSjsGplPojos1(pojoList);
        } catch (Exception ex) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生上交所-ETF-股票篮数据1.0 ");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("上交所-ETF-股票篮数据1.0 ").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生上交所-ETF-股票篮数据1.0时失败", ex);
        }
        return null;
    }

    /**
     * 上交所-ETF-主参数数据2.0
     *
     * @return java.lang.String
     * @throws Exception
     */
    public String doShjysEtfSkepProcess_S() throws Exception {
        // Calls getEtfSkepData2 with only the date string and no source flag, and records the
        // count it returns both in runLog and in the detail success log.
        int count = 0;
        try {
            Date ddDate = YssFun.toSqlDate(date);
            count = etfSkepGplDataService.getEtfSkepData2(ddDate.toString());
            runLog.appendFormartMes("上交所-ETF-主参数数据2.0", count);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("上交所-ETF-主参数数据2.0").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生上交所-ETF-主参数数据2.0");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("上交所-ETF-主参数数据2.0").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生上交所-ETF-主参数数据2.0时失败", ex);
        }
        return null;
    }

    /**
     * 深交所-ETF-成分股数据
     *
     * @return java.lang.String
     * @throws Exception
     */
    public String doSzjysEtfSkepProcess() throws Exception {
        // Same fetch-then-getSjsGplPojos1 flow as doShjysEtfSkepProcess, with flag SZS, but this
        // one also writes a success row.
        List<BasePojo> pojoList = null;
        String sourceFlag = "";

        try {
            pojoList = new ArrayList<BasePojo>();
            sourceFlag = "SZS";
            // Here date.toString() is passed directly instead of the YssFun.toSqlDate text the
            // other service calls use, so the string the service receives follows date's own
            // toString.
            pojoList = etfSkepGplDataService.getEtfSkepData(date.toString(), sourceFlag);
            etfSkepGplDataService.getSjsGplPojos1(pojoList);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("深交所-ETF-成分股数据").toString());
            // The logged count is the number of fetched objects, not a count of rows written; if
            // the list is null, size() throws a NullPointerException, which the catch below
            // reports like any other failure.
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(pojoList.size(), loginBuilder);
        } catch (Exception ex) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生深交所-ETF-成分股数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("深交所-ETF-成分股数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生深交所-ETF-成分股数据时失败", ex);
        }
        return null;
    }

    /**
     * RQFII-ETF-股票篮子数据
     *
     * @return java.lang.String
     * @throws Exception
     */

    public String doRQFIIEtfSkepProcess() throws Exception {
        // Inserts RQFII ETF master rows in one INSERT ... SELECT: SqlBuilder supplies the INSERT
        // column list and the outer select list, and the hand-written subquery supplies the source
        // columns from T_D_OD_ETF_MASTER.
        PreparedStatement pstmt = null;
        HashMap<String, String> hmReplace = null;
        StringBuffer bufSql = null;
        try {
            int index = 1;
            int rowCount = 0;
            //SQL实行器用于生成sql语句
            SqlBuilder sqlbuilder = new SqlBuilder(EtfGplEnum.T_D_MP_ETF_SKEP, this);
            bufSql = new StringBuffer();
            // hmReplace is handed to setFieldToMaps with RQFII_ETF and then to buildFieldAsSql, so
            // the mapping step has to stay ahead of the select-list step.
            hmReplace = new HashMap<String, String>();
            //参数:hmReplace域的映射，fieldMaps：域所属的Enum元素名称
            sqlbuilder.setFieldToMaps(hmReplace, "RQFII_ETF");
            //生成insert语句
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            //生成select名称
            bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            bufSql.append(" FROM (");
            // Source columns are renamed here, for example n_crered_unit becomes N_UNIT and n_nav
            // becomes N_NAV_PRE. D_TRADE comes from d_trady_day while the filter below is on
            // d_date, so D_TRADE need not equal the run date.
            bufSql.append(" select a.d_trady_day as D_TRADE, ");
            // lpad left-fills the fund code with zeros to six characters, so 1234 becomes 001234;
            // a code longer than six characters is cut to its first six.
            bufSql.append(" lpad(a.c_fund_id2,6,'0') as C_TRADE_CODE, ");
            bufSql.append(" A.C_CFG_CODE,A.D_DATE,a.n_crered_unit as N_UNIT,a.n_nav as N_NAV_PRE, ");
            bufSql.append(" a.n_nvapercu as N_NABPERCU_PRE,a.n_Estimated_Comp as N_CASH_DIF_PRE,a.n_record_number as N_RECORD ");
            bufSql.append(" from T_D_OD_ETF_MASTER a ");
            bufSql.append(" where a.d_date = ? and a.c_cfg_code = ? ");
            // Only funds whose padded code appears among the C_PORT_CODE values of R_D_CLR_PARAM
            // are copied, so a match depends on that table holding the same six-character form.
            bufSql.append(" and lpad(a.c_fund_id2,6,'0') in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ) ");
            pstmt = conn.prepareStatement(bufSql.toString());
            //先设置SqlBuilder的参数，返回后续参数下标
            index = +sqlbuilder.setStatement(pstmt, index);
            // d_date is compared with the run date and c_cfg_code with cfgCode, in the order the
            // placeholders appear.
            pstmt.setDate(index++, DbFun.sqlDate(date));
            pstmt.setString(index++, cfgCode);
            // executeUpdate returns the number of rows the INSERT ... SELECT added; the same
            // number goes to runLog and to the success log.
            rowCount = pstmt.executeUpdate();
            runLog.appendFormartMes("RQFII-ETF-股票篮子数据", rowCount);
            //生成成功日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("RQFII-ETF-股票篮子数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生RQFII-ETF-股票篮子数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("RQFII-ETF-股票篮子数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生RQFII-ETF-股票篮子数据时失败", ex);
        } finally {
            //关闭资源
            DbFun.closeStatementFinal(pstmt);
        }
        return null;
    }

    /**
     * szPCFggwjSkep（深交所PCF公告文件（XML格式）主数据）
     *
     * @return java.lang.String
     * @throws Exception
     */
    public String szPCFggwjSkepProcess() throws Exception {
        // Copies PCF master rows for the run date and cfgCode from T_D_OD_PC_MASTER into the
        // target table in one INSERT ... SELECT, renaming exchange fields to target names and
        // filling fields the source lacks with a single space or zero.
        PreparedStatement pstmt = null;
        StringBuffer bufSql = null;
        HashMap<String, String> hmReplace = null;
        try {
            int index = 1;
            int rowCount = 0;
            //SQL实行器用于生成sql语句
            SqlBuilder sqlbuilder = new SqlBuilder(EtfGplEnum.T_D_MP_ETF_SKEP, this);
            bufSql = new StringBuffer();
            hmReplace = new HashMap<String, String>();
            sqlbuilder.buildFieldAsSql(hmReplace, "");
            //生成insert语句
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            //生成select名称
            bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            bufSql.append(" FROM (");
            // TradingDay and PreTradingDay are text parsed with the yyyy-MM-dd mask; a value in
            // another form makes to_date fail, the statement throws, and the catch below logs it.
            bufSql.append(" Select to_date(a.TradingDay,'yyyy-MM-dd') as D_TRADE,' ' as C_SEC_ISIN_CODE,");
            bufSql.append(" ' ' as C_SR_CODE, a.SecurityID as C_TRADE_CODE,");//C_TRADE_CODE
            bufSql.append(" a.CreationRedemptionUnit as N_UNIT,' ' as C_SH_ACC_CODE,");
            bufSql.append(" ' ' as C_PBU_ID,a.Symbol as C_FUND_NAME, a.FundManagementCompany as C_FUND_COMP,");
            // Market code from UnderlyingSecurityIDSource: 101 gives XSHG, 102 gives XSHE, 103
            // gives XHKG; 9999 and any other value, null included, give a single space.
            bufSql.append(" (case when a.UnderlyingSecurityIDSource = '101' then 'XSHG' when ");//C_MKT_CODE
            bufSql.append(" a.UnderlyingSecurityIDSource = '102' then 'XSHE' when ");
            bufSql.append(" a.UnderlyingSecurityIDSource = '103' then 'XHKG' when ");
            bufSql.append(" a.UnderlyingSecurityIDSource = '9999' then ' ' else ' ' END) as C_MKT_CODE,");
            bufSql.append(" ' ' as C_ETF_TYPE, ' ' as C_UND_ID, ' ' as C_UND_ISIN,' ' as C_IOPV_FLAG,");
            // Creation and Redemption combine into C_SR_SWITCH: N/N gives 0, Y/Y gives 1, Y/N
            // gives 2, N/Y gives 3. For example Creation Y with Redemption N yields 2; any value
            // other than Y or N, such as null, yields a single space.
            bufSql.append(" (case when a.Creation = 'N' and a.Redemption = 'N' then '0' ");//C_SR_SWITCH
            bufSql.append(" when a.Creation = 'Y' and a.Redemption = 'Y' then '1' ");
            bufSql.append(" when a.Creation = 'Y' and a.Redemption = 'N' then '2' ");
            bufSql.append(" when a.Creation = 'N' and a.Redemption = 'Y' then '3' ");
            bufSql.append(" else ' ' END) as C_SR_SWITCH, to_date(a.PreTradingDay,'yyyy-MM-dd') as D_TRADE_PRE,");
            bufSql.append(" a.NAVperCU as N_NABPERCU_PRE, a.NAV as N_NAV_PRE,a.CashComponent as N_CASH_DIF_PRE,");
            // N_CASH_DIV and N_BASE_RECORD are written as the constant 0 for every row.
            bufSql.append(" 0 as N_CASH_DIV, a.EstimateCashComponent as N_EST_CASH_DIF,");//N_EST_CASH_DIF
            bufSql.append(" a.MaxCashRatio as N_RATIO_CASH , a.CreationLimit as N_SUB_LIMIT,");
            bufSql.append(" a.RedemptionLimit as N_REDEM_LIMIT,a.TotalRecordNum as N_RECORD,");
            bufSql.append(" 0 as N_BASE_RECORD, a.D_DATE, a.C_CFG_CODE ");//D_DATE,C_CFG_CODE
            bufSql.append(" From T_D_OD_PC_MASTER a ");
            // to_date(TradingDay) is compared with the run date, so D_TRADE on each inserted row
            // equals that date and C_CFG_CODE equals cfgCode: the same pair deleteEtfSkep deletes
            // by.
            bufSql.append(" where to_date(a.TradingDay,'yyyy-MM-dd') = ? and a.c_cfg_code = ?");
            // Skips any security whose SecurityID appears as C_PORT_CODE in T_P_AA_ETF with
            // C_RTGS_WAY equal to RTGS_ENAB; szSCDggwjSkepProcess runs the same query without this
            // exclusion.
            bufSql.append(" and NOT exists (select 1 from T_P_AA_ETF B where a.SECURITYID = B.C_PORT_CODE AND B.C_RTGS_WAY='RTGS_ENAB') ");
            bufSql.append(" ) ");
            pstmt = conn.prepareStatement(bufSql.toString());
            // Only the two where-clause placeholders are bound, at positions 1 and 2; setStatement
            // is not called in this method.
            pstmt.setDate(index++, DbFun.sqlDate(date));
            pstmt.setString(index++, cfgCode);
            rowCount = pstmt.executeUpdate();
            //生成成功日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("深交所PCF公告文件（XML格式）主数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生深交所PCF公告文件（XML格式）主数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("深交所PCF公告文件（XML格式）主数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生深交所PCF公告文件（XML格式）主数据时失败", ex);
        } finally {
            //关闭资源
            DbFun.closeStatementFinal(pstmt);
            // Clears the SQL buffer after the statement is closed, on success or failure.
            StringUtil.clearStringBuffer(bufSql); // 释放内存
        }
        // Returns an empty string, where most sibling methods return null.
        return "";
    }

    /**
     * 深交所SCD公告文件（XML格式）主数据
     *
     * @return java.lang.String
     */
    public String szSCDggwjSkepProcess() throws Exception {
        // Runs the same INSERT ... SELECT from T_D_OD_PC_MASTER as szPCFggwjSkepProcess, with
        // identical column mapping, but without the T_P_AA_ETF exclusion, so every master row
        // matching the date and cfgCode is copied.
        PreparedStatement pstmt = null;
        StringBuffer bufSql = null;
        HashMap<String, String> hmReplace = null;
        try {
            int index = 1;
            int rowCount = 0;
            //SQL实行器用于生成sql语句
            SqlBuilder sqlbuilder = new SqlBuilder(EtfGplEnum.T_D_MP_ETF_SKEP, this);
            bufSql = new StringBuffer();
            hmReplace = new HashMap<>();
            sqlbuilder.buildFieldAsSql(hmReplace, "");
            //生成insert语句
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            //生成select名称
            bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            bufSql.append(" FROM (");
            bufSql.append(" Select to_date(a.TradingDay,'yyyy-MM-dd') as D_TRADE,' ' as C_SEC_ISIN_CODE,");
            bufSql.append(" ' ' as C_SR_CODE, a.SecurityID as C_TRADE_CODE,");//C_TRADE_CODE
            bufSql.append(" a.CreationRedemptionUnit as N_UNIT,' ' as C_SH_ACC_CODE,");
            bufSql.append(" ' ' as C_PBU_ID,a.Symbol as C_FUND_NAME, a.FundManagementCompany as C_FUND_COMP,");
            bufSql.append(" (case when a.UnderlyingSecurityIDSource = '101' then 'XSHG' when ");//C_MKT_CODE
            bufSql.append(" a.UnderlyingSecurityIDSource = '102' then 'XSHE' when ");
            bufSql.append(" a.UnderlyingSecurityIDSource = '103' then 'XHKG' when ");
            bufSql.append(" a.UnderlyingSecurityIDSource = '9999' then ' ' else ' ' END) as C_MKT_CODE,");
            bufSql.append(" ' ' as C_ETF_TYPE, ' ' as C_UND_ID, ' ' as C_UND_ISIN,' ' as C_IOPV_FLAG,");
            bufSql.append(" (case when a.Creation = 'N' and a.Redemption = 'N' then '0' ");//C_SR_SWITCH
            bufSql.append(" when a.Creation = 'Y' and a.Redemption = 'Y' then '1' ");
            bufSql.append(" when a.Creation = 'Y' and a.Redemption = 'N' then '2' ");
            bufSql.append(" when a.Creation = 'N' and a.Redemption = 'Y' then '3' ");
            bufSql.append(" else ' ' END) as C_SR_SWITCH, to_date(a.PreTradingDay,'yyyy-MM-dd') as D_TRADE_PRE,");
            bufSql.append(" a.NAVperCU as N_NABPERCU_PRE, a.NAV as N_NAV_PRE,a.CashComponent as N_CASH_DIF_PRE,");
            bufSql.append(" 0 as N_CASH_DIV, a.EstimateCashComponent as N_EST_CASH_DIF,");//N_EST_CASH_DIF
            bufSql.append(" a.MaxCashRatio as N_RATIO_CASH , a.CreationLimit as N_SUB_LIMIT,");
            bufSql.append(" a.RedemptionLimit as N_REDEM_LIMIT,a.TotalRecordNum as N_RECORD,");
            bufSql.append(" 0 as N_BASE_RECORD, a.D_DATE, a.C_CFG_CODE ");//D_DATE,C_CFG_CODE
            bufSql.append(" From T_D_OD_PC_MASTER a ");
            bufSql.append(" where to_date(a.TradingDay,'yyyy-MM-dd') = ? and a.c_cfg_code = ?");
            // The subquery closes here with only the date and cfgCode filter.
            bufSql.append(" ) ");
            pstmt = conn.prepareStatement(bufSql.toString());
            pstmt.setDate(index++, DbFun.sqlDate(date));
            pstmt.setString(index++, cfgCode);
            // The inserted row count goes to the success log only; this method does not write to
            // runLog.
            rowCount = pstmt.executeUpdate();
            //生成成功日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("深交所SCD公告文件（XML格式）主数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception e) {
            //生成错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成深交所PCF公告文件（XML格式）成分股数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("深交所PCF公告文件（XML格式）成分股数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            //写入错误表中
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("生成深交所PCF公告文件（XML格式）成分股数据", e);
        } finally {
            //关闭资源
            DbFun.closeStatementFinal(pstmt);
            StringUtil.clearStringBuffer(bufSql); // 释放内存
        }
        return "";
    }


}
