package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.data.ac.etfmaintrade.pojo.EtfMainTrade;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.para.co.fipay.pojo.FiPay;
import com.brabelor.pub.func.fi.adm.AdmFiPerHundredInterest;
import com.brabelor.pub.func.fi.pojo.FiPerHundredInterestBean;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import dataservice.comm.pojo.SecBase;
import dataservice.service.ISecBaseInfoDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeIvt extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist_tradeIvt = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * 获取需要更新应缴税费的债券交易业务流水数据
     *
     * @return 交易表格数据集合
     * @throws Exception
     */
    private List<EtfMainTrade> getZqTradeDataByGf() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        List<EtfMainTrade> dataList = new ArrayList<>();
        try {
            buf = new StringBuffer();
            buf.append(" SELECT C_IDEN, N_TD_AMOUNT, D_TRADE, D_SETT_DUE, C_MKT_CODE, C_DT_CODE, C_SEC_CODE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());

            buf.append(" WHERE ");
            // Only trades whose portfolio is listed in R_D_CLR_PARAM for this run are read. The
            // same filter is repeated in the update, so the rows written match the rows read.
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only checked (N_CHECK_STATE = 1) bond trades of type ZQJY with a bond variety ZQ*
            // and data flag 'Z' for the current configuration and business date are candidates.
            buf.append(" AND C_TD_TYPE = 'ZQJY' AND C_SEC_VAR_CODE LIKE 'ZQ%'");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            rs = pst.executeQuery();
            EtfMainTrade tradePojo;
            while (rs.next()) {
                tradePojo = new EtfMainTrade();
                tradePojo.setId(rs.getString("C_IDEN"));
                tradePojo.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
                tradePojo.setN_TD_AMOUNT(rs.getString("N_TD_AMOUNT"));
                tradePojo.setC_MKT_CODE(rs.getString("C_MKT_CODE"));
                tradePojo.setD_TRADE(rs.getString("D_TRADE"));
                tradePojo.setD_SETT_DUE(rs.getString("D_SETT_DUE"));
                tradePojo.setC_DT_CODE(rs.getString("C_DT_CODE"));
                dataList.add(tradePojo);
            }
        } catch (Exception ex) {
            runLog.appendMes("查询需要更新应缴税费的债券交易业务流水失败!");
            throw ex;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
        return dataList;
    }


    /**
     * 查询付息历史表中付息区间的信息，查看交易日期是否在付息区间
     *
     * @param secCode 证券代码
     * @param date    日期
     * @return 日期所在的付息区间，没有时为null
     */
    public FiPay queryFiHistoryPay(String secCode, java.util.Date date) {
        FiPay pay = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            //区间依据：付息开始 ～ 付息结束 包含头和尾
            StringBuffer buffer = new StringBuffer();
            buffer.append(" SELECT D_END FROM T_D_SV_FI_PAY A  ");
            buffer.append(" WHERE A.C_SEC_CODE = ? AND ");
            buffer.append(" A.D_BEGIN <= TO_DATE(?,'YYYY-MM-DD') AND    ");
            buffer.append(" A.D_END >= TO_DATE(?,'YYYY-MM-DD')      ");
            pst = conn.prepareStatement(buffer.toString());
            pst.setString(1, secCode);
            pst.setString(2, YssFun.formatDate(date));
            pst.setString(3, YssFun.formatDate(date));
            rs = pst.executeQuery();
            while (rs.next()) {
                pay = new FiPay();
                pay.setD_END(rs.getString("D_END"));
            }
        } catch (SQLException e) {
            logger.log("查询债券所在付息期间信息时失败!", e);
        }finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
        }
        return pay;
    }

    /**
     * 更新应缴税费金额
     */
    private void updateZqYjsf() throws Exception {
        List<EtfMainTrade> dataList = getZqTradeDataByGf();
        // Returning early avoids preparing and executing an empty batch.
        if (dataList.isEmpty()) {
            return;
        }
        StringBuffer buf = null;
        PreparedStatement pst = null;
        try {
            buf = new StringBuffer();
            buf.append(" UPDATE ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" SET N_TD_PRICE = ?  WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_IDEN = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            for (EtfMainTrade basePojo : dataList) {
                java.util.Date incomeDate = null;
                //如果交易市场是上交所深交所，按交易日期取税率，不展期
                if (basePojo.getC_MKT_CODE().equals("XSHG") || basePojo.getC_MKT_CODE().equals("XSHE")) {
                    incomeDate = YssFun.parseDate(basePojo.getD_TRADE());
                } else {
                    incomeDate = YssFun.addDay(YssFun.parseDate(basePojo.getD_SETT_DUE()), -1);
                    // A maturity redemption overrides the settlement-based date with the
                    // security's accrual end date, so the rate is looked up for the final interest
                    // period. A null security record here throws and fails the whole batch.
                    if(basePojo.getC_DT_CODE().equals("ZQJY_DF")){   //到期兑付，取证券的计息截止日
                    	 ISecBaseInfoDataService secInfoDataService = YssServiceFactory.getInstance().createService(ISecBaseInfoDataService.class);
                    	 SecBase secInfo = secInfoDataService.getSecBaseInfoDataBySecCode(basePojo.getC_SEC_CODE());
                    	 incomeDate = YssFun.parseDate(secInfo.getD_AI_END());
                    }
                }
                // 从付息管理中，获取每百元债券每次应计利息(包括所得税前、所得税后利息)
                FiPerHundredInterestBean fiper = AdmFiPerHundredInterest.getUnqiueFiHundInt(conn, basePojo.getC_SEC_CODE(), incomeDate);
                // 每百元债券每次应计利息（所得税前）
                BigDecimal BeforeTaxInterestDue = (fiper == null ? BigDecimal.ZERO : BigDecimal.valueOf(fiper.getBeforeTaxInterestDue()));
                // 每百元债券每次应计利息（所得税后）
                BigDecimal AfterTaxInterestDue = (fiper == null ? BigDecimal.ZERO : BigDecimal.valueOf(fiper.getAfterTaxInterestDue()));
                BigDecimal tdPrice = BigDecimal.ZERO;
                FiPay pay = this.queryFiHistoryPay(basePojo.getC_SEC_CODE(), incomeDate);
                // 计息日期恰为所在付息区间的截止日且不是到期兑付时，不算税费
                if (pay == null || !YssFun.formatDate(pay.getD_END()).equals(YssFun.formatDate(incomeDate)) || basePojo.getC_DT_CODE().equals("ZQJY_DF")) {
                    // 获取应缴税费启用所得税比例 1-启用
                    IBaseServiceFactory serviceFactory = ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
                    IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
                    String YHJZQQSSFBLWS = aoParaService.getPubParams("CO_YHJZQQSSFBLWS", YssFun.parseDate(basePojo.getD_TRADE()));
                    // The parameter is read as of the trade date, not the income date, so a change
                    // in the setting applies by trade date.
                    if ("1".equals(YHJZQQSSFBLWS)) {
                        // 启用两税：所得税前、所得税后利息分别乘交易数量并四舍五入保留两位小数后相减
                        tdPrice = YssD.subD(YssD.roundD(YssD.mulD(BeforeTaxInterestDue, new BigDecimal(basePojo.getN_TD_AMOUNT())), 2)
                                , YssD.roundD(YssD.mulD(AfterTaxInterestDue, new BigDecimal(basePojo.getN_TD_AMOUNT())), 2));
                    } else {
                        //不启用所得税的，公式:   交易金额=四舍五入（（所得税前应计利息-所得税后应计利息）*交易数量 ，2）
                        tdPrice = YssD.roundD(BigDecimal.valueOf(Double.valueOf(basePojo.getN_TD_AMOUNT()))
                                .multiply(BeforeTaxInterestDue.subtract(AfterTaxInterestDue)), 2);
                    }
                }
                // The tax amount is stored in N_TD_PRICE as text. This column holds the tax
                // payable for these bond trades, not a price.
                pst.setString(1, tdPrice.toString());
                pst.setString(2, basePojo.getId());
                pst.setString(3, cfgCode);
                pst.setDate(4, DbFun.sqlDate(date));
                pst.addBatch();
            }
            // All updates run together, so the first failing row aborts the whole method through
            // the catch below.
            pst.executeBatch();
            pst.clearBatch();
        } catch (Exception ex) {
            runLog.appendMes("【债券交易业务】更新应缴税费金额失败!");
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("【债券交易业务】更新应缴税费金额失败!");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("更新应缴税费金额").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // This is wrapped as LogedException after the error table log is written, so callers
            // that rethrow LogedException do not log it twice.
            throw new LogedException("更新应缴税费金额失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }

    }

    /**
     * 理财兑付交易处理
     */
    public String doJJDFProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();

        try {
            sqlbuilder.setFieldToMaps(hmReplace, "JJDF");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" A1.C_APP_NO AS C_TD_NO, ");
            buf.append(" A1.N_TD_MONEY AS N_SETT_MONEY_DUE, "); // 交易金额
            buf.append(" ' ' AS C_DV_TYPE_SUB, ");
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, "); // 交收日期
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" ,0 AS N_YSGL ");
            buf.append(" FROM ( ");
            buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
            buf.append(" SUM(N_LX) AS N_LX,");
            buf.append(" C_APP_NO,");
            buf.append(" C_DA_CODE,");
            buf.append(" ID_D_AC_TD_IVT,");
            buf.append(" C_TD_CJ_NO, ");
            buf.append(" C_CXS_NAME,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" WHERE C_DT_TYPE= ? AND C_CFG_CODE = ? ");
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(" C_DA_CODE,");
            buf.append(" ID_D_AC_TD_IVT,");
            buf.append(" C_TD_CJ_NO, ");
            buf.append(" C_CXS_NAME,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" ) A1 ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            // The SqlBuilder binds its own parameters first and returns the next index. The order
            // below must match the placeholders: the date in GETDAY_SEC, then C_DT_TYPE, then
            // C_CFG_CODE.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, "JJJY_DF");
            pst.setString(index++, cfgCode);
            logger.log(buf.toString());
            int rowCount = pst.executeUpdate();
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(new StringBuilder().append("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,产生理财兑付交易【").append(rowCount).append("】条！").toString());
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("理财兑付交易").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            // An exception that has already been logged is rethrown as is, so the error table
            // entry is not duplicated.
            if(ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("理财兑付");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("理财兑付").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("理财兑付失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /**
     * 债券分销处理
     *
     * @return 始终为null
     */
    public String dozqfxProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();

        try {
            sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_FX");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT fx.C_PORT_CODE," +
                    "fx.C_SEC_CODE," +
                    "base.C_SEC_VAR_CODE," +
                    " base.C_DC_CODE," +
                    "C_TD_CHAN_CODE," +
                    "fx.D_TRADE," +
                    "fx.C_MKT_CODE," +
                    " case when SETTDAY.N_SETT_DAYS is not null then" +
                    " GETDAY_MKT(fx.C_MKT_CODE, fx.D_TRADE," +
                    " SETTDAY.N_SETT_DAYS, 'W') else " +
                    "GETDAY_MKT(fx.C_MKT_CODE, fx.D_TRADE,1, 'W') end AS D_SETT_DUE, " +
                    "nvl(ca.c_ca_code,'001') as C_CA_CODE_SETT_DUE," +
                    "fx.N_TD_AMOUNT," +
                    "" + " fx.N_TD_PRICE," +
                    "fx.N_TD_MONEY," +
                    "" + "fx.N_INCOME," +
                    " case when fx.C_SETT_ORG = '交易所' then 'ZD'" +
                    " when fx.C_SETT_ORG = '上海清算所' then 'SQS' " +
                    "when fx.C_SETT_ORG = '国债登记结算公司' then 'ZZD' end as C_SETT_ORG ");

            buf.append(" FROM t_d_od_yhjzqfx fx");
            buf.append(" left join ( select C_SEC_VAR_CODE,C_DC_CODE,C_SEC_CODE from T_P_SV_SEC_BASE ) base on base.C_SEC_CODE = fx.C_SEC_CODE");
            // The settlement-days row matches either the exact variety or the same two-character
            // variety prefix, so more than one row can join and duplicate a trade.
            buf.append(" left join (select C_MKT_CODE,N_SETT_DAYS,C_SEC_VAR_CODE from T_P_CO_TD_SETT_DAYS where N_CHECK_STATE =1 ) SETTDAY on SETTDAY.C_MKT_CODE = fx.C_MKT_CODE and (SETTDAY.C_SEC_VAR_CODE=base.C_SEC_VAR_CODE or substr(SETTDAY.C_SEC_VAR_CODE,0,2)=substr(base.C_SEC_VAR_CODE,0,2))");
            buf.append(" left join ( select C_CA_CODE,C_MKT_CODE,C_PORT_CODE from T_P_CO_TD_SETT_CA where N_CHECK_STATE =1) ca on ca.C_MKT_CODE = fx.C_MKT_CODE and ca.C_PORT_CODE = fx.c_port_code");
            buf.append(" where fx.D_TRADE = ? and C_DATA_STATE = 'DATA_IN' and (fx.C_TRADE_TYPE = 'ZQFX' OR TRIM(fx.C_TRADE_TYPE) IS NULL) " +
                    " and fx.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("债券分销", rowCount);
        } catch (Exception ex) {
            // Failures are only printed here and not rethrown, so the caller continues as if the
            // insert succeeded.
            ex.printStackTrace();
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }



    /**
     * Runs doJJHqzProcess first and then doQJHqzProcess, both with "Common".
     */
    public void doHqzProcess() throws Exception {
        this.doJJHqzProcess("Common");
        this.doQJHqzProcess("Common");
    }

}
