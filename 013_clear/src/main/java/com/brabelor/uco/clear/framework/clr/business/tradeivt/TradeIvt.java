package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import java.sql.Date;
import java.sql.ResultSet;
import com.brabelor.dayf.act.consts.ParamsConsts;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.context.AppContext;
import java.sql.SQLException;
import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import java.util.ArrayList;
import java.util.List;
import com.brabelor.uco.clear.framework.param.settca.SettCaBuilderAdmin;
import java.sql.Statement;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.data.ac.etfmaintrade.pojo.EtfMainTrade;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.para.co.fipay.pojo.FiPay;
import com.brabelor.pub.func.fi.adm.AdmFiPerHundredInterest;
import com.brabelor.pub.func.fi.pojo.FiPerHundredInterestBean;
import dataservice.comm.pojo.SecBase;
import dataservice.service.ISecBaseInfoDataService;
import java.math.BigDecimal;

/**
 * Basic securities trade settlement handling: builds the insert-select SQL
 * for the trade ivt table, choosing settlement-day and income expressions by
 * configuration, and runs the resulting statement with logging.
 */
public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	public TradeIvt(){
        sqlAssist_tradeIvt = new SqlAssistant();
        sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
    }
    @Override
    public String doBaseProcess() throws Exception {
           return doBaseProcess("Common");
    }
    /**
     * The QSMXYH and ZDJSMXNEW interfaces go to doBjhgYh; every other clrCode goes to
     * doBJHGProcess.
     */
    public void doBjhgPro() throws Exception {
        if ("QSMXYH".equals(clrCode) || "ZDJSMXNEW".equals(clrCode)) {
            doBjhgYh();
        } else {
            doBJHGProcess();
        }
    }

    public String doBaseProcess(String replaceId) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        String whereSql = "";
        String feeCodes = "";


        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();

            // Only the key of the returned map is used; if several keys come back, the loop keeps
            // whichever the HashMap iterates last, so the result is not predictable. With an empty
            // map actParams stays null, no PZZQ income branch is added below, and those rows fall
            // through to the generic ELSE.
            HashMap<String, String> map = aoParaService.getPortParamsIn("CO_PZZQHDRLX", portCode, date);
            String actParams = null;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                actParams = entry.getKey();
            }
            // Bonds are taken only when quoted net (C_DV_QUT_MOD = 'NET'); every other listed
            // prefix is taken regardless of quote mode. inBusinessKey is spliced in as literal
            // text, so it must already be a valid SQL IN list.
            whereSql = new StringBuilder(" WHERE A1.C_DT_TYPE IN (")
                    .append(inBusinessKey)
                    .append(") ")
                    .append(" AND (A1.C_DA_CODE LIKE 'GP%' ")//股票
                    .append(" OR (A1.C_DA_CODE LIKE 'ZQ%' ")//债券
                    .append(" AND A1.C_DV_QUT_MOD ='NET' ) ")
                    .append(" OR A1.C_DA_CODE LIKE 'JJ%' ")//基金
                    .append(" OR A1.C_DA_CODE LIKE 'QZ%' ")//权证
                    .append(" OR A1.C_DA_CODE LIKE 'QQ%' ")//期权
                    .append(" OR A1.C_DA_CODE LIKE 'QH%' ")//期货
                    .append(" OR A1.C_DA_CODE LIKE 'LC%' )")//理财
                    .toString();

            feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");
            // Field mappings have to be registered under replaceId before the insert header and
            // the select list are built, because both read hmReplace; the two builder calls must
            // also produce their columns in the same order.
            sqlbuilder.setFieldToMaps(hmReplace, replaceId);
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");

            if ("INFI_JY_JSMX".equals(super.cfgCode) || "INFI_JY_JSMX_FZMC".equals(super.cfgCode)) {//极速明细接口
                buf.append(" CASE WHEN TRADE.C_DT_TYPE  IN ('ZQJY_BUY','ZQJY_SELL','ZQJY_HS') AND SETTDAY.N_SETT_DAYS IS NULL  THEN D_SETT ");
                // For buybacks, the C_AUX_SIGN value '1' or zero settlement days keeps the file's
                // settlement date. Other buybacks with a non-null N_SETT_DAYS are rolled forward
                // from the trade date.
                buf.append(" when trade.c_dt_type = 'ZQJY_HS'  and (C_AUX_SIGN = '1' or SETTDAY.N_SETT_DAYS =0) then d_sett else ");
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT, ");
            } else if ("INFI_JY_JJJY_GF".equals(super.cfgCode)) {//公募基金接口
                buf.append(" (CASE WHEN TRIM(TRADE.C_BUSI_TYPE) IS NOT NULL THEN ");//公募基金减款日期不为空时查询公募基金减款日期
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, TRADE.C_BUSI_TYPE, 'W') ");
                buf.append(" WHEN SETTDAY.N_SETT_DAYS IS NULL THEN TRADE.D_SETT ");
                buf.append(" ELSE GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') END ");
                buf.append(" ) AS D_SETT, ");
            } else if ("INFI_QY_JG_SZ".equals(super.cfgCode) || "INFI_QY_JGNEW_SZ".equals(super.cfgCode)) {//清算明细接口
            	buf.append(" (CASE WHEN TRADE.C_DT_TYPE  = 'ZQJY_HS'  and C_AUX_SIGN = '1' THEN ");
                // A buyback with C_AUX_SIGN '1' settles one market working day before the trade
                // date.
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, -1, 'W') ");
                buf.append(" WHEN TRADE.C_DT_TYPE IN ('ZQJY_HS','ZQJY_SH') AND SETTDAY.N_SETT_DAYS IS NOT NULL THEN ");
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') ");
                buf.append(" else d_sett ");
                buf.append(" END) AS D_SETT, ");
            } else if ("INFI_JY_QSMXNEW".equals(super.cfgCode)) {
                // When the source trade was done on the bulk platform and the matching
                // settlement-day row belongs to a different platform, the trade's own settlement
                // date is kept rather than recalculated.
                buf.append(" CASE WHEN TRADE.C_DV_PLAT='PLAT_BULK' and SETTDAY.C_DV_PLAT != 'PLAT_BULK' THEN  TRADE.D_SETT  ");
                buf.append(" ELSE  GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') end  AS D_SETT, ");
            } else if("INFI_JY_ZGH_SH".equals(super.cfgCode))	{ 
 				//交割日期为空（1900-01-01）时按结算天数计算，否则取交割日期
            	buf.append(" CASE WHEN TRADE.D_SETT=TO_DATE('1900-01-01','yyyy-MM-dd') ");
            	buf.append("   THEN GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_TRADE,SETTDAY.N_SETT_DAYS,'W') ");
            	buf.append("   ELSE TRADE.D_SETT END AS D_SETT, ");
            } else {
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
            }

            buf.append(" TRADE.C_PORT_CODE, ");
            if ("INFI_QY_GF_SZ".equals(super.cfgCode) || "INFI_QY_JG_SZ".equals(super.cfgCode) 
            			|| "INFI_QY_JGNEW_SZ".equals(super.cfgCode)) {//清算明细接口
            	buf.append(" CASE WHEN TRADE.C_DT_TYPE = 'ZQJY_HS' THEN TRADE.D_TRADE2 ELSE TRADE.D_TRADE END D_TRADE, ");//回售使用处理日期
            }else {
            	buf.append(" TRADE.D_TRADE, ");
            }
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            if ("INFI_JY_JJJY_GF".equals(super.cfgCode)){//公募基金特殊处理
                buf.append("  TRADE.C_SETT_MODE as C_AUX_SIGN, ");
            }else{
                buf.append(" TRADE.C_AUX_SIGN, ");
            }


            buf.append(" NVL(IVT2.C_DV_PLAT_M,TRADE.C_DV_PLAT) AS C_DV_PLAT, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" SUBSTR(TRADE.C_TD_TYPE,0,4) AS C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" NVL(NVL((CASE WHEN TRIM(TRADE.C_TD_CJ_NO) = 1 THEN 'ZZD' WHEN TRIM(TRADE.C_TD_CJ_NO) = 2 THEN 'SQS' ELSE '' END) ,IVT2.C_SETT_ORG_M), ' ') AS C_SETT_ORG, ");
            buf.append(" NVL(IVT2.C_TD_NO,' ') AS C_TD_NO, ");
            //HBBYBZ 系列业务类型置空
            buf.append(" decode(TRADE.c_busi_type,'HBBYBZ1','','HBBYBZ2','','HBBYBZ3','','HBBYBZ4','','HBBYBZ5','',TRADE.c_busi_type) as c_busi_type,");

            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            // N_INCOME and N_TD_MONEY_SJ share one rule: buyback rows (ZQJY_HS) carry no income,
            // PZZQ rows take income by the CO_PZZQHDRLX parameter (CO_BHX gives 0, CO_HQYRLX uses
            // the previous day's rate from YST, CO_HDRLX uses the trade-day rate from FI), and
            // everything else takes N_INCOME. Example: amount 1000 at rate 0.01234 gives
            // ROUND(12.34, 2) = 12.34. Any change to this block must also be made at the
            // N_TD_MONEY_SJ block.
            buf.append(" CASE WHEN TRADE.C_DT_TYPE = 'ZQJY_HS' THEN 0 ");
            // INFI_JY_GH_SH appears here but not in the settlement-date or D_TRADE branches, so
            // for that configuration only the income handling differs.
            if ("INFI_QY_JG_SZ".equals(super.cfgCode) || "INFI_QY_JGNEW_SZ".equals(super.cfgCode) || "INFI_JY_GH_SH".equals(super.cfgCode)) {
                if ("CO_BHX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN 0 ");
                } else if ("CO_HQYRLX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_PT_YST, 0), 2) ");
                } else if ("CO_HDRLX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");
                }

            }
            if ("INFI_JY_JSMX".equals(super.cfgCode)) {
                if ("CO_BHX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN 0 ");
                } else if ("CO_HQYRLX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_PT_YST, 0), 2)");
                } else if ("CO_HDRLX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");
                }
            }
            // The nested CASE repeats the ZQJY_HS test already made by the first WHEN, so buyback
            // rows stay at zero income even if the outer branches are reordered.
            buf.append(" ELSE case when trade.c_dt_type='ZQJY_HS' then 0 else nvl(trade.n_income,0) end END AS N_INCOME, ");

            if ("CO_BHX".equals(actParams)) {
                buf.append("  CASE WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN 0 ELSE ");
                buf.append(" NVL(TRADE.N_TD_PRICE, 0) END AS N_TD_PRICE, ");
                
            } else {
                buf.append(" NVL(TRADE.N_TD_PRICE, 0)  AS N_TD_PRICE, ");
            }
            if ("INFI_JY_JJJY_GF".equals(super.cfgCode) || "INFI_JY_JJJY_ZJ".equals(super.cfgCode)) {//公募基金和资金接口
                buf.append(" TRADE.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
            } else {
                buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");//属类对照
            }
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            if ("INFI_JY_JJJY_GF".equals(super.cfgCode)){//公募基金结算方式置为' '
                buf.append(" ' ' as C_SETT_MODE, ");
            }else{
                buf.append(" TRADE.C_SETT_MODE, ");
            }

            buf.append(" TRADE.N_TD_AMOUNT, ");
            if ("INFI_QY_JG_SZ".equals(super.cfgCode) || "INFI_QY_JGNEW_SZ".equals(super.cfgCode)) {//清算明细接口
                // For clearing-detail data the PZZQ trade money is made net of accrued interest
                // using the trade-day rate (FI) whatever actParams says; N_TD_MONEY_SJ then adds
                // the income chosen by actParams back on top.
                buf.append(" CASE WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' THEN TRADE.N_TD_MONEY - ");
                buf.append(" ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2)  ");
                buf.append(" ELSE TRADE.N_TD_MONEY END AS N_TD_MONEY, ");
            } else {
                buf.append(" TRADE.N_TD_MONEY, ");
            }
            buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
            buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");//交易金
            buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");//多空费用
            buf.append(" NVL(TRADE.N_DKFMR,0) AS N_DKFMR, ");//多空费用买入
            buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
            buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
            buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
            // N_TD_MONEY_SJ is trade money plus the same income expression as N_INCOME, with both
            // NVL-guarded so a null income does not null the sum.
            buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
            buf.append(" +  (case when TRADE.C_DT_TYPE = 'ZQJY_HS' THEN 0 ");
            if ("INFI_QY_JG_SZ".equals(super.cfgCode) || "INFI_QY_JGNEW_SZ".equals(super.cfgCode) || "INFI_JY_GH_SH".equals(super.cfgCode)) {
                if ("CO_BHX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN 0 ");
                } else if ("CO_HQYRLX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_PT_YST, 0), 2) ");
                } else if ("CO_HDRLX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");
                }

            }
            if ("INFI_JY_JSMX".equals(super.cfgCode)) {
                if ("CO_BHX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN 0 ");
                } else if ("CO_HQYRLX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_PT_YST, 0), 2)");
                } else if ("CO_HDRLX".equals(actParams)) {
                    buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");
                }
            }
            buf.append(" else NVL(TRADE.N_INCOME,0) end) ");
            buf.append(" AS N_TD_MONEY_SJ, ");
            // The leading "+" is unary plus on the direction value. N_WAY is +1 for inflow-type
            // types (buy, subscribe, PZZQ), -1 for outflow-type (sell, buyback, redeem), and 0
            // when nothing matches. The %SELL / %BUY suffix tests come first, so a type that ends
            // in either is decided there before any later WHEN is reached.
            buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
            buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%SELL' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%BUY' THEN 1");
            buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MR','RZRQ_DBHC','RZRQ_RQHQ_MQ','RZRQ_RZMR') THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MC','RZRQ_DBHR','RZRQ_RZMC','RZRQ_RQMC') THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_PZZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'RZRQ_PZZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_HS' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_ZFZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_SH' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'JJJY_SG' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'JJJY_SH' THEN -1 ");
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_KC' AND TRADE.C_DTA_CODE LIKE '%BUY%' THEN 1 "); //期权权利方开仓  买入
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_PC' AND TRADE.C_DTA_CODE LIKE '%SELL%' THEN 1 ");//期权权利方平仓    卖出
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_KC' AND TRADE.C_DTA_CODE LIKE '%SELL%' THEN -1 ");//期权义务方开仓    卖出
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_PC' AND TRADE.C_DTA_CODE LIKE '%BUY%' THEN -1 ");//期权义务方平仓    买入
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_FX' THEN 1 ");
            buf.append(" ELSE 0 END) ");
            buf.append(" AS N_WAY  ");
            buf.append(" FROM (");
            buf.append("SELECT A.*,");
            // A single null fee component makes N_FEES null; the outer NVL(TRADE.N_FEES,0) then
            // turns the whole fee total to 0 instead of summing the rest.
            buf.append(" C.N_GHF + ");
            buf.append(" C.N_YHS + ");
            buf.append(" C.N_JSOF + ");
            buf.append(" C.N_ZGF + ");
            buf.append(" C.N_JZF ");
            buf.append(" AS N_FEES, ");
            buf.append(" C.N_JYJ,");//交易金
            buf.append(" C.N_DKFY, ");//多空费用
            buf.append(" C.N_DKFMR ");//多空费用买入
            if ("INFI_QY_GF_SZ".equals(super.cfgCode) || "INFI_QY_JG_SZ".equals(super.cfgCode) 
            		|| "INFI_QY_JGNEW_SZ".equals(super.cfgCode)) {//清算明细接口
                // With the CO_ZQHSYWRQ value YWR_XC the buyback business date is the payment end
                // date plus one day; otherwise it is the end date. This D_TRADE2 takes the place
                // of D_TRADE for ZQJY_HS rows in the clearing-detail configurations.
                buf.append(" ,CASE WHEN PARA.C_DV_PARAMS_VALUE = 'YWR_XC' THEN PAY.D_END+1 ");//业务日延后时取兑付日期+1
                
                buf.append(" ELSE PAY.D_END END AS D_TRADE2 ");
                
            }
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" ) A ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
            
            if ("INFI_QY_GF_SZ".equals(super.cfgCode) || "INFI_QY_JG_SZ".equals(super.cfgCode) 
            		|| "INFI_QY_JGNEW_SZ".equals(super.cfgCode)) {//清算明细接口
				//关联回售业务日参数及当日兑付信息
                buf.append(" left join (select C_DV_PARAMS_VALUE ,C_PORT_CODE from v_p_ao_params ");
                buf.append(" where c_dsp_code = 'CO_ZQHSYWRQ' ");
                buf.append("  and N_CHECK_STATE = 1) PARA ");
                buf.append(" on PARA.C_PORT_CODE = A.C_PORT_CODE  ");
                buf.append("  LEFT JOIN (SELECT C_SEC_CODE, D_END FROM T_D_SV_FI_PAY  ");
                buf.append("  WHERE N_CHECK_STATE = 1  ");
                // This is the one literal bind marker added outside the builder; it picks payment
                // periods that cover the run date.
                buf.append("  AND ? BETWEEN D_BEGIN AND D_END ) PAY ");
                buf.append("  ON A.C_SEC_CODE = PAY.C_SEC_CODE ");
            } 
            buf.append(" ) TRADE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            // These conditions are appended straight after the SETTCA join text, so they become
            // part of its ON clause and the settlement account also has to match the settlement
            // mode.
            buf.append(" AND ").append("TRADE").append(".C_SETT_MODE = ");
            buf.append("SETTCA").append(".C_SETT_MODE ");


            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

            buf.append(" LEFT JOIN (SELECT P.C_PORT_CODE, P.C_DV_PARAMS_VALUE ");
            buf.append(" FROM V_P_AO_PARAMS P WHERE P.C_DSP_CODE = 'CO_PZZQHDRLX' ");
            // This alias PARA is separate from the PARA inside the TRADE subquery; the two are in
            // different scopes, so reusing the name does not clash.
            buf.append(" AND P.N_CHECK_STATE = 1) PARA ");

            buf.append(" ON TRADE.C_PORT_CODE = PARA.C_PORT_CODE ");
            buf.append(" LEFT JOIN R_D_SV_FI_INCOME FI ON TRADE.C_SEC_CODE = FI.C_SEC_CODE AND TRADE.D_TRADE = FI.D_INCOME ");
            // TRADE.D_TRADE - 1 is a calendar day rather than a business day, so after a weekend
            // or holiday the YST join can find no row and the income falls back to 0 through NVL.
            buf.append(" LEFT JOIN R_D_SV_FI_INCOME YST ON TRADE.C_SEC_CODE = YST.C_SEC_CODE AND TRADE.D_TRADE - 1 = YST.D_INCOME ");
            
            //关联银行间现货交易的结算机构和交易平台
            buf.append(" LEFT JOIN (SELECT  C_TD_NO,ID_D_AC_TD_IVT,D_TRADE,C_SETT_ORG_M, C_DV_PLAT_M FROM R_D_OS_TRADE TRADE ");
            buf.append(" \tLEFT JOIN (SELECT A.C_SETT_ORG AS C_SETT_ORG_M,A.D_TRADE AS D_TRADE_M,A.C_TD_NO AS C_TD_NO_M,A.C_DV_PLAT AS C_DV_PLAT_M FROM T_D_AC_TRADE_IVT A "); 
            buf.append(" \tWHERE A.C_TD_TYPE = 'ZQJY' AND A.C_MKT_CODE = 'XCFE' AND EXISTS "); 
            buf.append(" (SELECT 1  FROM T_P_AB_PORT B WHERE B.C_PORT_CODE = A.C_PORT_CODE AND B.C_DV_PORT_CODE = 'PORT_LAYER')) IVT "); 
            buf.append(" \tON IVT.D_TRADE_M =TRADE.D_TRADE AND IVT.C_TD_NO_M = TRADE.C_TD_NO WHERE TRADE.C_TD_TYPE = 'ZQJY'and  TRADE.C_MKT_CODE = 'XCFE') IVT2");
            buf.append(" ON IVT2.ID_D_AC_TD_IVT = TRADE.ID_D_AC_TD_IVT ");
            buf.append(")");
            sql = buf.toString();
            // The built SQL holds its bind markers in textual order: first those the SqlBuilder
            // field and insert parts emit, then, only for the three clearing-detail
            // configurations, the single "?" inside the PAY subquery. The binding below must
            // follow the same order and the same configuration test, or the date lands on the
            // wrong marker or a marker stays unbound.
            pst = conn.prepareStatement(sql);
            int index = 0;
            //先设置构建器参数，再设置兑付日期参数
            index = sqlbuilder.setStatement(pst, index);
            // This condition must stay identical to the one that appended the PAY join with its
            // "?" marker; a configuration added to one list but not the other makes executeUpdate
            // fail on a missing or surplus parameter.
            if ("INFI_QY_GF_SZ".equals(super.cfgCode) || "INFI_QY_JG_SZ".equals(super.cfgCode) 
            		|| "INFI_QY_JGNEW_SZ".equals(super.cfgCode)) {//清算明细接口
                pst.setDate(index, DbFun.sqlDate(date));//查询提前还本日期
            }
            logger.log(sql);
            int count = pst.executeUpdate();
            if ("INFI_JY_JJJY_GF".equals(super.cfgCode)){
            	updateZqYjsf();
			}
            // This local logger hides the inherited field; the SQL above went to the inherited
            // one.
            Logger logger = LogManager.getLogger(getClass());
            logger.log(new StringBuilder("接口【")
                    .append(clrCode).append("】,组合【").append(portCode).append("】,产生基本证券交易【").append(count).append("】条！").toString());

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("基本证券交易").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

            // Success is reported through the detail logs; the return value is always null.
            return null;
        } catch (Exception ex) {
            this.logger.log("基本交易业务处理时失败!", ex);

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("基本证券交易");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("基本证券交易").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The failure is written to the execute-detail error table before being rethrown as
            // LogedException, so callers get an error that has already been recorded.
            throw new LogedException("基本交易业务处理时失败!", ex);
        } finally {
            // The statement is closed and the buffer cleared on both the success path and the
            // failure path.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }

    
    /**
     * 上交所LOF场内申赎认购
     * @return
     * @throws Exception
     */
    public String doShLofJJJYProcess()throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";
        HashMap<String,String> hmReplace = new HashMap<String,String>();
        try {
	        whereSql = " WHERE A1.C_DT_TYPE IN ('JJJY_SG','JJJY_SH','JJJY_RG') ";
            // 按字段顺序生成动态的字段串（日期和字符串和金额字段都需要遵循一致的规则）
	        sqlbuilder.setFieldToMaps(hmReplace,"LOF_JJJY");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ")
               .append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ")
               .append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ")
               .append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ")
               .append(" TRADE.C_PORT_CODE, ")
               .append(" TRADE.D_TRADE, ")
               .append(" TRADE.C_DT_TYPE, ")
               .append(" TRADE.D_DATE, ")
               .append(" TRADE.C_CFG_CODE, ")
               .append(" TRADE.C_SH_ACC_CODE, ")
               .append(" TRADE.C_SEC_MKT_CODE, ")
               .append(" TRADE.C_SEC_CODE, ")
               .append(" TRADE.C_DC_CODE, ")
               .append(" TRADE.C_MKT_CODE, ")
               .append(" TRADE.C_TD_TYPE, ")
               .append(" TRADE.C_TD_CHAN_CODE, ")
               .append(" TRADE.C_SEC_VAR_CODE, ")
               .append(" TRADE.C_DA_CODE, ")
               .append(" ' ' as C_TD_NO,N_RATE AS N_TD_PRICE, ")
               .append(" ' ' as C_APP_NO, ")
               .append(" ' ' as C_DV_VAR_DUR, ")
               .append(" 'JJJY' as C_DV_TYPE_SUB, ")
               .append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ")
               .append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,")
               .append(" TRADE.N_INCOME as N_SETT_MONEY_DUE, ")
               .append(" TRADE.N_TD_AMOUNT, ")
               .append(" TRADE.N_TD_MONEY as N_TD_MONEY ")
               .append(" FROM ( ").append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql)).append(" )TRADE ")
               .append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"))
               .append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"))
               .append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST")).append(")");
            
            pst = conn.prepareStatement(buf.toString());
            
            int index  = 0;
            // Placeholders are bound by sqlbuilder in the order it generated them. Any extra "?"
            // added to this SQL would have to follow that order.
            index = sqlbuilder.setStatement(pst, index);
            
            // A run that inserts zero rows is not an error. It is logged with a count of 0.
            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("上交所LOF场内申赎认购", rowCount);
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("产生上交所LOF场内申赎认购业务数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        }catch(Exception ex){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生上交所LOF场内申赎认购业务数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("产生上交所LOF场内申赎认购业务数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,  ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);          
            throw new LogedException("上交所LOF场内申赎认购时失败!",ex);
        }finally {
            // Runs on both success and failure, so the statement is closed even when the exception
            // is rethrown.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Inserts the pre-issue settlement rows (ZQJY_YMR_JS, ZQJY_YMR_JG). Unlike the other two
     * methods, D_SETT is taken from the trade as-is, and no settlement-days join is used.
     */
    public String doYfxJsProcess()throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        String whereSql = "";
        try {

            whereSql = " WHERE A1.C_DT_TYPE IN ('ZQJY_YMR_JS','ZQJY_YMR_JG') ";

            sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_YFX_JS");

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ")
                .append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ")
                .append(" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ")
                .append(" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ")
                .append(" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ")
                .append(" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ")
                .append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ")
                .append(" B.N_INCOME, B.D_SETT, ' ' AS C_APP_NO, ")
                .append(" B.C_TD_TYPE, B.C_CFG_CODE ")
                .append(" FROM ( ")
                .append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql)).append(" ) B ")
                .append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"))
                .append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("B", "SETTINVEST"))
                .append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            int count  = pst.executeUpdate();
            this.runLog.appendFormartMes("国债预发行业务", count);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上交所LOF场内申赎认").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        }catch(Exception ex){
            this.logger.log("上交所LOF场内申赎认购处理时失败!",ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("上交所LOF场内申赎认");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上交所LOF场内申赎认").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,  ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);          
            throw new LogedException("上交所LOF场内申赎认时失败!",ex);
        }finally{
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return "";
    }

    /**
     * Inserts the pre-issue buy/sell trades (ZQJY_YMR, ZQJY_YMC), then reprices each row listed in
     * R_D_OS_TRADE. The reported count covers only the inserted rows.
     */
    public String doYfxTradeProcess()throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rSet = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        String whereSql = "";
        try {
            whereSql = " WHERE A1.C_DT_TYPE IN ('ZQJY_YMR','ZQJY_YMC') ";

            sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_YFX_TRADE");

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // The settlement date is derived with GETDAY_MKT from the trade date and the
            // configured settlement days. The investment class from settings overrides the trade's
            // own class when one is present.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ")
                .append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ")
                .append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ")
                .append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ")
                .append(" TRADE.C_PORT_CODE, ")
                .append(" TRADE.D_TRADE, ")
                .append(" TRADE.C_DT_TYPE, ")
                .append(" TRADE.D_DATE, ")
                .append(" TRADE.C_CFG_CODE, ")
                .append(" TRADE.C_SH_ACC_CODE, ")
                .append(" TRADE.C_SEC_MKT_CODE, ")
                .append(" TRADE.C_SEC_CODE, ")
                .append(" TRADE.C_DC_CODE, ")
                .append(" TRADE.C_MKT_CODE, ")
                .append(" TRADE.C_TD_TYPE, ")
                .append(" TRADE.C_TD_CHAN_CODE, ")
                .append(" TRADE.C_SEC_VAR_CODE, ")
                .append(" TRADE.C_DA_CODE, ")
                .append(" ' ' as C_TD_NO, TRADE.N_TD_PRICE, ")
                .append(" ' ' as C_APP_NO, ")
                .append(" ' ' as C_DV_VAR_DUR, ")
                .append(" 'ZQJY' as C_DV_TYPE_SUB, ")
                .append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ")
                .append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,")
                .append(" TRADE.N_TD_MONEY, ")
                .append(" TRADE.N_TD_AMOUNT, ")
                .append(" TRADE.N_INCOME ")
                .append(" FROM ( ")
                .append(this.sqlAssist_trade.buildTradeJoinTradeYfx(whereSql)).append(" ) TRADE ")
                .append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE","SETTDAY"))
                .append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE","SETTCA"))
                .append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"))
                .append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            int count  = pst.executeUpdate();
            // The insert statement is closed before pst is reused for the query, so only the last
            // statement is left for the finally block.
            DbFun.closeStatementFinal(pst);

            buf.delete(0, buf.length());
            // Every row of R_D_OS_TRADE is recalculated one at a time, with two statements per
            // row.
            buf.append(" SELECT ID_D_AC_TD_IVT, C_BUSI_TYPE, ")
                .append(" D_TRADE, C_SEC_CODE, N_TD_PRICE, N_TD_AMOUNT FROM R_D_OS_TRADE ");
            pst = conn.prepareStatement(buf.toString());
            rSet = pst.executeQuery();
            while(rSet.next()){
                moneyReCalc(rSet.getString("ID_D_AC_TD_IVT"),
                    rSet.getString("C_BUSI_TYPE"),
                    rSet.getDate("D_TRADE"),
                    rSet.getString("C_SEC_CODE"),
                    rSet.getDouble("N_TD_PRICE"),
                    rSet.getDouble("N_TD_AMOUNT"));
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("预发行业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            return "";
        }catch(Exception e){
            // A LogedException from moneyReCalc has already written its error log. It is rethrown
            // as-is so that the failure is not logged a second time.
            if(e instanceof LogedException){
                throw ((LogedException)e);
            }else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("预发行业务");
                loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("预发行业务").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,  ClearActivator.class, e);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("预发行业务执行失败!", e);
            }
        }finally {
            DbFun.closeResultSetFinal(rSet);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Recalculates the price and money of one pre-issue trade row, identified by C_IDEN, and
     * writes them back. Any failure is logged and rethrown as LogedException.
     */
    private void moneyReCalc(String id, String cond, Date date, String secCode, double cjjg, double cjsl) {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        double theoryPrice = 0;
        try {
            // The pricing parameters come from the YFX/BIY quote row whose D_REG..D_FINAL range
            // covers the trade date. The SEC subquery is joined ON 1=1, so it must return at most
            // one row per security code, or quote rows are duplicated.
            buf.append(" SELECT EQU.N_PRICE_PLAC AS JZJG, SEC.FREQUENCE,SEC.D_AI_BEGIN,SEC.D_AI_END ")
                .append(" FROM T_D_MP_SEC_EQU EQU ")
                .append(" LEFT JOIN (SELECT CASE WHEN C_DV_VAR_DUR='FI_1M' THEN 12 ")
                .append(" WHEN C_DV_VAR_DUR='FI_3M' THEN 4 WHEN C_DV_VAR_DUR='FI_HALF_Y' THEN 2 ")
                .append(" WHEN C_DV_VAR_DUR='FI_1Y' THEN 1 WHEN C_DV_VAR_DUR='FI_ONCE' THEN 1 END ")
                .append(" AS FREQUENCE, D_AI_END,D_AI_BEGIN FROM T_P_SV_SEC_BASE WHERE C_SEC_CODE = ? ) SEC ON 1=1 ")
                .append(" WHERE EQU.C_SEC_CODE = ? AND EQU.C_DATA_IDF = 'YFX' AND EQU.C_DV_CODE = 'BIY' ")
                .append(" AND ? BETWEEN EQU.D_REG AND EQU.D_FINAL ");
            pst = this.conn.prepareStatement(buf.toString());
            pst.setString(1, secCode);
            pst.setString(2, secCode);
            pst.setDate(3, date);
            rs = pst.executeQuery();
            // When several rows match, the last one decides the price. When none match,
            // theoryPrice stays 0 for the BIY case.
            while(rs.next()){
                // The accrual span is converted to whole years. For example, 730 days between the
                // two dates, plus 1, gives 731/365 = 2.003, which rounds to 2. A null date in
                // either column makes the dateDiff call fail, and the error goes to the catch
                // below.
                int limit = (int) YssFun.roundIt(YssD.div(YssFun.dateDiff(rs.getDate("D_AI_BEGIN"), rs.getDate("D_AI_END")) + 1, 365.0), 0, false);
                // The number of payment periods is years times payments per year. For example, 2
                // years at FREQUENCE 2 gives 4 periods.
                double count = YssD.mul(limit, rs.getInt("FREQUENCE"));
                if(cond.equals("BIY")){
                    // JZJG and the traded price are both percentages, so they are divided by 100
                    // before discounting.
                    theoryPrice = theoryPrice(YssD.div(rs.getDouble("JZJG"), 100.0), limit, rs.getInt("FREQUENCE"), (int)count, YssD.div(cjjg, 100.0));
                }
            }
            HashMap<String, Double> updateMap = new HashMap<String, Double>();
            // Only BIY rows use the computed price. Every other business type keeps the traded
            // price. Either way the money is rounded to 2 decimals.
            if(cond.equals("BIY")){
                updateMap.put("N_TD_PRICE", theoryPrice);
                updateMap.put("N_TD_MONEY", YssD.round(YssD.mul(theoryPrice, cjsl), 2));
            }else{
                updateMap.put("N_TD_PRICE", cjjg);
                updateMap.put("N_TD_MONEY", YssD.round(YssD.mul(cjjg, cjsl), 2));
            }

            // The query statement is closed before pst is reassigned to the UPDATE, so it is not
            // leaked.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            buf.delete(0, buf.length());
            buf.append(" UPDATE T_D_AC_TRADE_IVT SET N_TD_PRICE = ?, N_TD_MONEY = ?, ")
                .append(" N_SETT_MONEY_DUE = ? WHERE C_IDEN = ? ");
            pst = conn.prepareStatement(buf.toString());
            // The price column is set to 0.0 here, and the computed price in updateMap is not
            // written. N_TD_MONEY and N_SETT_MONEY_DUE both receive the same recalculated money.
            pst.setDouble(1, 0.0);
            pst.setDouble(2, updateMap.get("N_TD_MONEY").doubleValue());
            pst.setDouble(3, updateMap.get("N_TD_MONEY").doubleValue());
            pst.setString(4, id);
            pst.executeUpdate();
        }catch(Exception e){
            logger.log("计算数据时失败!",e);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("预发行业务,计算数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("计算数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,  ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("预发行业务,计算数据执行失败!", e);
        }finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Prices a bond per 100 of face value by discounting each coupon and the final principal at
     * the traded yield. With jzjg 0.03, fxpl 1, count 2 and cjjg 0.03: 3/1.03 + 3/1.0609 +
     * 100/1.0609 = 2.9126 + 2.8278 + 94.2596 = 100.00.
     */
    private double theoryPrice(double jzjg, int fxcs, int fxpl, int count, double cjjg) {
        double theoryPrice = 0;
        double theoryPrice1 = 0;
        double theoryPrice2 = 0;
        // A frequency of 0 comes from a missing or unmatched duration code (getInt reads SQL NULL
        // as 0). The method returns 0 here instead of dividing by zero.
        if(fxpl==0){
            return theoryPrice;
        }
        for (int i = 1; i <= count; i++) {
            // Each coupon is jzjg/fxpl of 100, and period i is discounted by (1 + cjjg/fxpl)^i.
            theoryPrice1 = theoryPrice1 + YssD.div(YssD.mul(100, YssD.div(jzjg, fxpl)), YssD.pow(YssD.add(1,YssD.div(cjjg, fxpl)),i));
        }
        // The principal of 100 is discounted over all count periods.
        theoryPrice2 = YssD.div(100, YssD.pow(YssD.add(1,YssD.div(cjjg, fxpl)), count));
        theoryPrice = YssD.add(theoryPrice1,theoryPrice2);
        return theoryPrice;
    }

	/**
	 * Builds and runs one INSERT ... SELECT that writes full-price bond trades (C_DA_CODE like
	 * 'ZQ%', quote mode FULL) for the current port and date, and returns null. The SQL differs by
	 * cfgCode and by the port's CO_PZZQHDRLX parameter.
	 */
	public String doZQQJProcess()
		throws Exception
	{
		// Bond-issue config is handled by a separate routine and skips everything below.
		if ("INFI_JY_ZQFXYW".equals(cfgCode))
		{
			return doZQFXProcess();
		}

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		String whereSql = "";
		String feeCodes = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		String paramValue = "0";

		try
		{
			// Returns inside the try, so the finally block still runs, with pst still null.
			if ("INFI_JY_99FUNDZQFX".equals(cfgCode))
			{
				return null;
			}

			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();

			paramValue = aoParaService.getClrParams(ParamsConsts.CO_QJJYZQ_YSLX, " ", date);

			// 取组合的CO_PZZQHDRLX参数值（取最后一个）
			String actParams = null;
			HashMap<String, String> map = aoParaService.getPortParamsIn("CO_PZZQHDRLX",
																		portCode,
																		date);

			// Keeps whichever key the HashMap iterates last, and HashMap iteration order is
			// unspecified. If the map is empty, actParams stays null and none of the cfg-specific
			// ZQJY_PZZQ/RZRQ_PZZQ WHEN clauses are added.
			for (Map.Entry<String, String> entry : map.entrySet())
			{
				actParams = entry.getKey();
			}

			whereSql = new StringBuilder(" WHERE A1.C_DT_TYPE IN (")
				.append(inBusinessKey)
				.append(") ")
				.append(" AND (A1.C_DA_CODE LIKE 'ZQ%' ")
				.append(" AND A1.C_DV_QUT_MOD = 'FULL' ) ")
				.toString();

			feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");
			sqlbuilder.setFieldToMaps(hmReplace,
										"zqjy_full");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,
													""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");

			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");

			// For settlement-detail configs, buy/sell/HS trades with no configured settle days,
			// and HS trades flagged C_AUX_SIGN '1', keep the trade's own D_SETT.
			if ("INFI_JY_JSMX".equals(cfgCode) || "INFI_JY_JSMX_FZMC".equals(cfgCode))
			{// 结算明细表的交收日期需要取成交表里的交收日期
				buf.append(" CASE WHEN TRADE.C_DT_TYPE  IN ('ZQJY_BUY','ZQJY_SELL','ZQJY_HS') AND SETTDAY.N_SETT_DAYS IS NULL  THEN D_SETT  ");
				buf.append(" when trade.c_dt_type = 'ZQJY_HS' and C_AUX_SIGN = '1' then d_sett else ");
				buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, ");
				buf.append(" 'W') END AS D_SETT, ");
			} else if ("INFI_JY_QSMXNEW".equals(cfgCode))
			{// 划款指令中划款日期取真实交收日期
				buf.append(" (CASE WHEN TRADE.C_DV_PLAT='PLAT_BULK'  THEN  TRADE.D_SETT ");
				buf.append(" ELSE GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') ");
				buf.append(" END) AS D_SETT, ");
			} else if ("INFI_JY_ZGH_SH".equals(cfgCode))
			{// 划款指令中划款日期取真实交收日期
				// 交收日期已经取得的话直接取值，否则取结算天数
				buf.append(" CASE WHEN TRADE.D_SETT=TO_DATE('1900-01-01','yyyy-MM-dd') ");
				// 1900-01-01 serves as the "settle date not set" marker here.
				buf.append("   THEN GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_TRADE,SETTDAY.N_SETT_DAYS,'W') ");
				buf.append("   ELSE TRADE.D_SETT END AS D_SETT, ");
			} else
			{
				buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, ");
				buf.append(" 'W') AS D_SETT, ");
			}
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");

			buf.append(" ' ' AS C_DV_VAR_DUR, ");
			buf.append(" CASE WHEN TRADE.C_DT_TYPE = 'ZQJY_HS' THEN 0 ");

			if ("INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_JY_GH_SH".equals(cfgCode))
			{
				if ("CO_BHX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN 0 ");
				} else if ("CO_HQYRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_PT_YST, 0), 2) ");
				} else if ("CO_HDRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");
				}
			}

			if ("INFI_JY_JSMX".equals(cfgCode))
			{
				if ("CO_BHX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN 0 ");
				} else if ("CO_HQYRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_PT_YST, 0), 2)");
				} else if ("CO_HDRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");
				}
			}

			// CASE takes the first WHEN that matches. Any cfg-specific PZZQ clause appended above
			// therefore wins, and this line only zeroes PZZQ income when none was added.
			buf.append(" WHEN TRADE.C_DT_TYPE =  'ZQJY_PZZQ' THEN 0");
			// paramValue is spliced in as a literal. Only '0' (amount times accrued rate from FI)
			// and '1' (trade's own N_INCOME) choose a formula; any other value gives 0.
			buf.append(" WHEN '").append(paramValue).append("' = '0' THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");
			buf.append(" WHEN '").append(paramValue).append("' = '1' THEN TRADE.N_INCOME ELSE 0 END AS N_INCOME, ");

			buf.append(" CASE ");
			if ("INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_JY_GH_SH".equals(cfgCode))
			{
				if ("CO_BHX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN 0 ");
				} else if ("CO_HQYRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_PT_YST, 0) - TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_AT, 0) , 2) ");
				} else if ("CO_HDRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0) - TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_AT, 0), 2) ");
				}
			}

			if ("INFI_JY_JSMX".equals(cfgCode))
			{
				if ("CO_BHX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN 0 ");
				} else if ("CO_HQYRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_PT_YST, 0) - TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_AT, 0), 2)");
				} else if ("CO_HDRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0) - TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_AT, 0), 2) ");
				}

			}

			// Acts as the ELSE branch. Each product is rounded to 2 places before subtracting,
			// e.g. amount 1000, PT 0.0123456, AT 0.0100004 gives 12.35 - 10.00 = 2.35.
			buf.append(" when 1=1  then ROUND(ROUND(TRADE.N_TD_AMOUNT * ");
			buf.append(" NVL(FI.N_INCOME_PT, 0), 2) - ");
			buf.append(" ROUND(TRADE.N_TD_AMOUNT * ");
			buf.append(" NVL(FI.N_INCOME_AT, 0), 2), ");
			buf.append(" 2) END AS N_TD_PRICE, ");

			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");

			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.C_SETT_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append("TRADE.C_BUSI_TYPE, ");

			// ZQJY_HS is matched first, so its money is never reduced by interest, whatever
			// clauses follow.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE in ('ZQJY_HS') THEN TRADE.N_TD_MONEY ");

			if ("INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_JY_GH_SH".equals(cfgCode))
			{
				if ("CO_BHX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN TRADE.N_TD_MONEY ");
				} else if ("CO_HQYRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN TRADE.N_TD_MONEY - ROUND(TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_PT_YST, 0), 2) ");
				} else if ("CO_HDRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ' OR TRADE.C_DT_TYPE = 'RZRQ_PZZQ'  THEN TRADE.N_TD_MONEY - ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");

				}
			}

			if ("INFI_JY_JSMX".equals(cfgCode))
			{
				if ("CO_BHX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN TRADE.N_TD_MONEY ");
				} else if ("CO_HQYRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN TRADE.N_TD_MONEY - ROUND(TRADE.N_TD_AMOUNT * NVL(YST.N_INCOME_PT_YST, 0), 2)");
				} else if ("CO_HDRLX".equals(actParams))
				{
					buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_PZZQ'  THEN TRADE.N_TD_MONEY - ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");
				}
			} else
			{
				// Every cfgCode other than INFI_JY_JSMX gets this. For the three SZ/SH cfgs, a
				// PZZQ clause appended earlier still takes precedence over it.
				buf.append(" WHEN TRADE.C_DT_TYPE in ('ZQJY_HS','ZQJY_PZZQ') THEN TRADE.N_TD_MONEY ");
			}

			// Net money follows the same paramValue rule as N_INCOME, so money plus income adds
			// back to the trade money.
			buf.append(" WHEN '").append(paramValue).append("' = '0' THEN TRADE.N_TD_MONEY - ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");

			buf.append(" WHEN '").append(paramValue).append("' = '1' THEN TRADE.N_TD_MONEY - TRADE.N_INCOME ELSE TRADE.N_TD_MONEY END AS N_TD_MONEY, ");

			buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
			buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
			buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
			buf.append(" NVL(TRADE.N_DKFMR,0) AS N_DKFMR, ");
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");

			buf.append(" TRADE.N_TD_MONEY ");
			buf.append(" AS N_TD_MONEY_SJ, ");

			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, ");
			// Sign of the movement. '%SELL' is tested before '%BUY', and types matching neither
			// pattern or any listed type get 0.
			buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' ");
			buf.append(" THEN 1  ");
			buf.append(" when TRADE.C_DT_TYPE IN ('RZRQ_MR','RZRQ_DBHC') THEN 1 ");
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_PZZQ' THEN 1 ");
			buf.append(" when TRADE.C_DT_TYPE IN ('RZRQ_MC','RZRQ_DBHR') THEN -1 ");
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_FX' THEN 1 ");
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_SH' THEN 1 ELSE 0 END)");
			buf.append(" AS N_WAY  ");
			buf.append(" FROM (");
			buf.append("SELECT A.*,");
			// If any one fee column is NULL, the whole sum is NULL, and NVL on N_FEES then yields
			// 0 rather than the partial total.
			buf.append(" C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF ");
			buf.append(" AS N_FEES, ");
			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY, ");
			buf.append(" C.N_DKFMR ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast1(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A",
																"C",
																feeCodes));
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE",
																"COMM"));

			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE",
																	"SETTDAY"));

			// 结算分类
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE",
																	"SETTCA"));
			// Extends the ON clause just produced for SETTCA, so it must directly follow
			// buildLeftJoinSettCaSql. Any join inserted between them would receive this condition
			// instead.
			buf.append(" AND ")
				.append("TRADE")
				.append(".C_SETT_MODE = ");
			buf.append("SETTCA")
				.append(".C_SETT_MODE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE",
																		"SETTINVEST"));

			buf.append(" LEFT JOIN (SELECT P.C_PORT_CODE, P.C_DV_PARAMS_VALUE ");
			buf.append(" FROM V_P_AO_PARAMS P WHERE P.C_DSP_CODE = 'CO_PZZQHDRLX' ");
			buf.append(" AND P.N_CHECK_STATE = 1) PARA ");
			buf.append(" ON TRADE.C_PORT_CODE = PARA.C_PORT_CODE ");

			// 债券利息
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFiSql("TRADE",
																"FI"));
			// Closes the "FROM (SELECT DISTINCT" subquery opened for the INSERT's source rows.
			buf.append(")");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// Binds the placeholders that sqlbuilder put into the insert/field SQL, starting from
			// index 0. The appended SQL above adds no placeholders of its own.
			index = sqlbuilder.setStatement(pst,
											index);
			int count = pst.executeUpdate();
			Logger logger = LogManager.getLogger(getClass());
			// 增加日志
			logger.log("接口【" + clrCode + "】" + ",组合【" + portCode + "】" + ",产生全价债券交易数据【" + count + "】条！");

			// Success is recorded with the row count from executeUpdate, which can be 0.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "全价债券清算");
			this.getLogWraper()
				.getExecuteDetailLog()
				.createSuccessTableLog(count,
										loginBuilder);
			return null;
		} catch (Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("全价债券清算");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "全价债券清算");
			loginBuilder.buildSelfInfo(	SelfInfoType.E006,
										placeHolder,
										ClearActivator.class,
										ex);
			this.getLogWraper()
				.getExecuteDetailLog()
				.createErrorTableLog(loginBuilder);

			// The error has already been written to the detail log above, so it is rethrown
			// wrapped in LogedException.
			throw new LogedException("全价债券清算执行失败!",
										ex);
		} finally
		{
			// Runs on success, on failure and on the early return, closing the statement and
			// clearing the SQL buffer.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

    /**
     * Builds and runs the SQL that inserts bond distribution trade inventory rows,
     * then writes the success or error log.
     */
    public String doZQFXProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";

        String feeCodes = "";

        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {

            //费用列表
            feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");

            //--- 将要进行转换的字段放置到map中
            this.sqlbuilder.setFieldToMaps(hmReplace, "ZQFX");

            buf.append("INSERT INTO ");
            buf.append("T_D_AC_TRADE_IVT NOLOGGING ");
            buf.append("(C_IDEN, ");
            buf.append("C_TD_TYPE, ");
            buf.append("C_DV_TYPE_SUB, ");
            buf.append("C_PORT_CODE, ");
            buf.append("C_SEC_CODE, ");
            buf.append("C_SEC_CODE_TAG, ");
            buf.append("C_DT_CODE, ");
            buf.append("C_SEC_VAR_CODE, ");
            buf.append("C_DC_CODE, ");
            buf.append("C_MKT_CODE, ");
            buf.append("C_DTA_CODE, ");
            buf.append("C_DV_ISSUE_MODE, ");
            buf.append("C_DV_VAR_DUR, ");
            buf.append("C_TD_CHAN_CODE, ");
            buf.append("C_DV_INVEST_CLS, ");
            buf.append("C_SH_ACC_CODE, ");
            buf.append("D_TRADE, ");
            buf.append("N_TD_AMOUNT, ");
            buf.append("N_TD_PRICE, ");
            buf.append("N_INCOME, ");
            buf.append("N_TD_MONEY, ");
            buf.append("N_TD_MONEY_PORT, ");
            buf.append("D_SETT_FIRST, ");
            buf.append("C_CA_CODE_SETT_FIRST, ");
            buf.append("N_SETT_MONEY_FIRST, ");
            buf.append("N_SETT_MONEY_DUE, ");
            buf.append("D_SETT_DUE, ");
            buf.append("C_CA_CODE_SETT_DUE, ");
            buf.append("D_SETT_FACT, ");
            buf.append("C_TD_NO, ");
            buf.append("C_CA_CODE_BAIL, ");
            buf.append("C_CA_CODE_OT, ");
            buf.append("C_DV_STATE, ");
            buf.append("C_DATA_IDF, ");
            buf.append("N_CHECK_STATE, ");
            buf.append("C_CFG_CODE, ");
            buf.append("D_DATE, ");
            buf.append("C_DV_PLAT, ");
            buf.append("C_AUX_SIGN, ");
            buf.append("C_UPDATE_BY, ");
            buf.append("C_UPDATE_TIME, ");
            buf.append("C_CHECK_BY, ");
            buf.append("C_CHECK_TIME, ");
            buf.append("C_IDEN_SUB, ");
            buf.append("N_INTEREST, ");
            buf.append("C_BUSI_TYPE, ");
            buf.append("N_RATE, ");
            buf.append("D_TD_BACK, ");
            buf.append("D_INS_BEGIN, ");
            buf.append("N_SETT_MONEY_FACT, ");
            buf.append("C_SETT_ORG, ");
            buf.append("C_ZLLSH, ");
            buf.append("N_PAWN_MONEY, ");  //质押金额
            buf.append("C_SETT_MODE, ");  //结算方式
            buf.append("C_OPEN_ADDR, ");  //开户地
            buf.append("C_OPEN_ACC_NO, ");  //开户行账号
            buf.append("C_OPEN_ACC_NAME, ");  //开户行名称
            buf.append("C_FX_ORG)");

            buf.append(" SELECT ");
            // The column list written here must line up one-for-one with the INSERT column list,
            // with C_FX_ORG appended last.
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace,""));

            buf.append(" ,C_FX_ORG ");


            // DISTINCT removes duplicates that the left joins to account, settlement days and
            // investment class can produce.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            // When no settlement-day setup is found, one working day after the trade date is used;
            // D_SETT and D_SETT_DUE are always equal here.
            buf.append(" NVL(SETTDAY.N_SETT_DAYS,1), ");
            buf.append(" 'W') AS D_SETT, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" NVL(SETTDAY.N_SETT_DAYS,1), ");
            buf.append(" 'W') AS D_SETT_DUE, ");
            buf.append(" TRADE.C_PORT_CODE, ");  //组合代码
            buf.append(" TRADE.D_TRADE, ");  //业务发生日期
            buf.append(" TRADE.C_DT_TYPE, ");  //数据类型
            buf.append(" TRADE.C_TD_TYPE, ");  //交易类型
            buf.append(" TRADE.D_DATE, ");  //业务日期
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");  //股东代码（股东帐号）
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            // substr with start 0 behaves as start 1 in Oracle, so this tests the first character
            // of C_AUX_SIGN.
            buf.append(" CASE WHEN substr(TRADE.C_AUX_SIGN,0,1) = 'A' THEN '见券付款' ");
            buf.append(" WHEN substr(TRADE.C_AUX_SIGN,0,1) = 'B' THEN '券款对付' ");
            buf.append(" ELSE ' ' END C_AUX_SIGN,"); //辅助标识（同业实际结算方式）
            buf.append(" ' ' AS C_DV_VAR_DUR, ");
            // Interest is forced to 0 when the security accrues by FI_DC or the portfolio
            // parameter is missing or LX_ZQFX_NONE. For FULL quotes on XSHE/XSHG the
            // amount-weighted PT minus AT income gives the price; for NET the grouped N_INCOME1
            // minus N_INCOME2 is used. Any other quote mode yields NULL.
            buf.append(" case when SEC.C_DV_AI_MOD = 'FI_DC' or nvl(TRADE.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_NONE' then 0 else ");
            buf.append(" CASE WHEN TRADE.C_DV_QUT_MOD = 'FULL' and TRADE.C_MKT_CODE in ('XSHE','XSHG') THEN ROUND(ROUND(TRADE.N_TD_AMOUNT * ");
            buf.append(" NVL(FI.N_INCOME_PT, 0),");
            buf.append(" 2) - ROUND(TRADE.N_TD_AMOUNT *");
            buf.append(" NVL(FI.N_INCOME_AT, 0), 2), 2) WHEN TRADE.C_DV_QUT_MOD = 'NET' ");
            buf.append(" THEN N_INCOME1 -N_INCOME2 END END AS N_TD_PRICE, ");  //成交价格
            buf.append(" TRADE.C_SEC_CODE, ");  //证券代码
            buf.append(" TRADE.C_DC_CODE, ");  //货币代码
            buf.append(" TRADE.C_MKT_CODE, ");  //市场代码
            buf.append(" case when SEC.C_DV_AI_MOD = 'FI_DC' or nvl(TRADE.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_NONE' then 0 else ");
            buf.append(" CASE WHEN TRADE.C_DV_QUT_MOD = 'FULL' and TRADE.C_MKT_CODE in ('XSHE','XSHG') THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");
            buf.append(" WHEN TRADE.C_DV_QUT_MOD = 'NET' THEN N_INCOME1 END END AS N_INCOME, ");  //利息
            buf.append(" TRADE.C_TD_CHAN_CODE, ");  //投资渠道
            buf.append(" TRADE.C_SEC_VAR_CODE, ");  //证券品种代码
            buf.append(" TRADE.C_DA_CODE, ");  //交易方式代码
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");  //投资分类
            buf.append(" TRADE.C_DTA_CODE, ");  //发行人
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");  //发行方式
            buf.append(" TRADE.N_TD_AMOUNT, ");  //成交数量
            buf.append(" TRADE.C_DV_PLAT AS C_DV_PLAT, "); //交易平台
            buf.append("TRADE.C_BUSI_TYPE, "); //业务类型
            // Trade money has the same interest amount as N_INCOME subtracted, so the three CASE
            // blocks must stay in step; changing one alone makes price, income and money disagree.
            // If the quote mode is neither FULL nor NET, the subtraction yields NULL.
            buf.append(" TRADE.N_TD_MONEY - (case when SEC.C_DV_AI_MOD = 'FI_DC' or nvl(TRADE.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_NONE' then 0 ");
            buf.append(" else CASE WHEN TRADE.C_DV_QUT_MOD = 'FULL' and TRADE.C_MKT_CODE in ('XSHE','XSHG') THEN ");
            buf.append(" ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), ");
            buf.append(" 2) WHEN TRADE.C_DV_QUT_MOD = 'NET' THEN N_INCOME1 ");
            buf.append(" END end) AS N_TD_MONEY, ");  //成交金额
            buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, "); //交易费用
            buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, "); //佣金
            buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, "); //代扣费用
            buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");  //交易费用结算方式
            buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");  //交易费用计算方式
            buf.append(" TRADE.N_TD_MONEY AS N_TD_MONEY_SJ, ");  //结算金额(原币)
            buf.append(" TRADE.N_TD_MONEY AS N_TD_MONEY_PORT, ");  //结算金额(组合币)
            buf.append(" TRADE.N_TD_MONEY AS N_SETT_MONEY_DUE, ");  //到期结算金额
            // Direction is fixed at 1 for every distribution row.
            buf.append(" 1 AS N_WAY  ");
            
            buf.append(" ,TRADE.C_DESC  AS C_FX_ORG");  //发行机构
            buf.append(" ,TRADE.C_PAY_USAGE  AS C_SETT_ORG");     //结算机构
            
            buf.append(" FROM (");

            buf.append("SELECT A.*,");
            buf.append(" C.N_GHF + ");
            buf.append(" C.N_YHS + ");
            buf.append(" C.N_JSOF + ");
            buf.append(" C.N_ZGF + ");
            buf.append(" C.N_JZF ");
            buf.append(" AS N_FEES, ");
            buf.append(" C.N_JYJ,");
            buf.append(" C.N_DKFY ");

            // Placeholders here are bound positionally after those of sqlbuilder; adding or
            // reordering a "?" in this string shifts every later binding.
            String whereSql = " WHERE A1.C_DT_TYPE = ?  AND A1.C_TD_TYPE = ?  AND A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  AND A1.D_TRADE = ? ";

            buf.append(" FROM ( ");

            buf.append("SELECT ");

            buf.append(" A1.C_DA_CODE,");
            buf.append(" A1.C_DESC,");
            buf.append(" A1.C_PAY_USAGE,");
            buf.append(" A1.ID_D_AC_TD_IVT,");
            buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" para.c_dv_params_value as c_dv_params_value,");
            // Per-row interest is rounded to 2 places before summing, so the total can differ from
            // rounding the sum. Example: two rows of 3 × 0.335 give 1.01 + 1.01 = 2.02, not
            // round(2.01) = 2.01.
            buf.append(" SUM(ROUND(N_TD_AMOUNT * case when nvl(para.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_NONE' then 0 when nvl(para.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_TD' ");
            buf.append(" AND A1.C_MKT_CODE in ('XSHG','XSHE') then NVL(FI.N_INCOME_PT, 0) ");
            buf.append(" else NVL(FI1.N_INCOME_PT, 0) end, 2)) as N_INCOME1,");
            buf.append(" SUM(ROUND(N_TD_AMOUNT * case when nvl(para.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_NONE' then 0 when  nvl(para.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_TD' ");
            buf.append(" AND A1.C_MKT_CODE in ('XSHG','XSHE')  then NVL(FI.N_INCOME_AT, 0) ");
            buf.append(" else NVL(FI1.N_INCOME_AT, 0) end, 2)) as N_INCOME2,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_INCOME,");
            buf.append(" SUM(CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY");
            buf.append(" WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ");
            buf.append(" WHEN A1.C_TD_TYPE LIKE 'XHJY%' OR A1.C_TD_TYPE LIKE 'GPJY%' THEN A1.N_TD_PRICE ");
            buf.append(" ELSE 0 END ) AS N_TD_PRICE,");
            buf.append( this.sqlAssist_trade.buildSelectGroupFieldSql("A1") );

            buf.append(" FROM ");

            buf.append(TradeTabEnum.R_D_OS_TRADE.name());

            buf.append(" A1 ");
            buf.append(" left join (SELECT N_INCOME_PT,N_INCOME_AT, C_SEC_CODE, D_INCOME ");
            buf.append(" FROM T_D_SV_FI_INCOME WHERE N_CHECK_STATE = 1) FI ON A1.C_SEC_CODE = FI.C_SEC_CODE AND A1.D_TRADE = FI.D_INCOME ");
            buf.append(" left join (SELECT N_INCOME_PT,N_INCOME_AT, C_SEC_CODE, D_INCOME ");
            // FI1 joins income for the day before the trade date (D_TRADE-1), used when the
            // parameter is not LX_ZQFX_TD or the market is not XSHG/XSHE.
            buf.append(" FROM T_D_SV_FI_INCOME WHERE N_CHECK_STATE = 1) FI1 ON A1.C_SEC_CODE = FI1.C_SEC_CODE AND A1.D_TRADE-1 = FI1.D_INCOME ");
            buf.append(" left join (select C_PORT_CODE,C_DV_PARAMS_VALUE from  V_P_AO_PARAMS where C_DSP_CODE = 'AO_ZQ_HS_FXBHDRLX') para ");
            buf.append(" on A1.C_PORT_CODE = para.c_port_code ");

            buf.append(whereSql);

            buf.append(" GROUP BY ");

            buf.append(" A1.C_DA_CODE,");
            buf.append(" A1.D_DATE,");
            buf.append(" A1.C_CFG_CODE,");

            buf.append(" A1.ID_D_AC_TD_IVT,");
            buf.append(" A1.C_DESC,");
            buf.append(" A1.C_PAY_USAGE,");
            buf.append(" para.c_dv_params_value,");

            buf.append( this.sqlAssist_trade.buildGroupByGroupFieldSql("A1") );

            buf.append(" ) A ");

            // The fee join sums the listed fee codes into N_FEES; NVL in the outer select turns a
            // missing fee row into 0.
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinFeeSql("A","C",feeCodes));


            buf.append(" ) TRADE ");

            buf.append(" join (select C_SEC_CODE,C_DV_AI_MOD from T_P_SV_SEC_BASE) SEC ");
            buf.append(" on TRADE.C_SEC_CODE = SEC.C_SEC_CODE ");

            //费率
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));

            //结算天数
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));

            //结算账户
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

            //投资分类
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

            //银行间(XCFE)交易需有匹配的结算账户
            buf.append(" AND ((CASE WHEN TRADE.C_MKT_CODE = 'XCFE' THEN 0 ELSE 1 END)= 1 ");
            buf.append(" OR EXISTS (SELECT 1 FROM V_P_CO_TD_SETT_CA CA WHERE CA.C_PORT_CODE = SETTCA.C_PORT_CODE ");
            buf.append(" AND CA.C_MKT_CODE = SETTCA.C_MKT_CODE ");
            buf.append(" AND CA.C_DC_CODE = SETTCA.C_DC_CODE ");
            buf.append(" AND CA.C_CA_CODE = SETTCA.C_CA_CODE ");
            buf.append(" AND (CA.C_SETT_ORG != ' ' AND CA.C_SETT_ORG = TRADE.C_PAY_USAGE) OR CA.C_SETT_ORG = ' ')) ");

            //利息：参数为LX_ZQFX_TD且为沪深市场时取交易日当天，否则取前一日
            buf.append(" LEFT JOIN (SELECT N_INCOME_PT, N_INCOME_AT, C_SEC_CODE, D_INCOME ");
            buf.append(" FROM T_D_SV_FI_INCOME WHERE N_CHECK_STATE = 1) FI ON TRADE.C_SEC_CODE = FI.C_SEC_CODE ");
            buf.append(" and nvl(TRADE.C_DV_PARAMS_VALUE,'LX_ZQFX_NONE') <> 'LX_ZQFX_NONE' ");
            buf.append(" AND (case when nvl(TRADE.C_DV_PARAMS_VALUE,'LX_ZQFX_NONE') = 'LX_ZQFX_TD' AND TRADE.C_MKT_CODE in ('XSHG','XSHE') ");
            buf.append(" then TRADE.D_TRADE else TRADE.D_TRADE-1 end   = FI.D_INCOME) ");

            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinPlanRelaSql("TRADE", "E", "AO_FI"));

            // Rows already in T_D_AC_TRADE_IVT for the same portfolio, date, security, trade type,
            // data type and config with data flag Z_H or H are skipped, so rerunning for the same
            // day does not duplicate them.
            buf.append(" WHERE NOT EXISTS ");
            buf.append(" ( ");
            buf.append(" SELECT 1 FROM T_D_AC_TRADE_IVT T  ");

            buf.append(" WHERE T.C_PORT_CODE = TRADE.C_PORT_CODE ");
            buf.append(" AND T.D_TRADE = TRADE.D_TRADE ");
            buf.append(" AND T.C_SEC_CODE = TRADE.C_SEC_CODE ");
            buf.append(" AND T.C_TD_TYPE = TRADE.C_TD_TYPE ");
            buf.append(" AND T.C_DT_CODE = TRADE.C_DT_TYPE ");
            buf.append(" AND T.C_CFG_CODE = TRADE.C_CFG_CODE ");
            buf.append(" AND T.C_DATA_IDF IN('Z_H','H') ");
            buf.append(" ) ");
            buf.append(")");

            sql = buf.toString();

            pst = this.conn.prepareStatement(sql);

            // index starts at 0 and is handed to sqlbuilder.setStatement, which returns the next
            // position; the following setString calls use that returned value with post-increment.
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);

            // Parameter order must match placeholder order in the text: first whatever
            // sqlbuilder.setStatement bound, then the four in whereSql and the date compare. The
            // date is bound twice because whereSql has only one D_TRADE placeholder; the second
            // date fills any remaining placeholder after it.
            pst.setString(index ++, "ZQJY_FX");
            pst.setString(index ++, "ZQJY");
            pst.setDate(index ++, DbFun.sqlDate(this.date));
            pst.setDate(index ++, DbFun.sqlDate(this.date));

            int count = pst.executeUpdate();

            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode +
                       "】,产生债券分销业务交易数据【" + count + "】条！");

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" +
                                          this.getBusPrefixName() +
                                          "]" + "债券分销业务交易数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("债券分销业务清算");
            loginBuilder.setBusiItemName("[" +
                                          this.getBusPrefixName() +
                                          "]" + "债券分销业务清算");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // Failure is logged to the detail table first and then rethrown, so the caller sees
            // the error after it is recorded.
            throw new LogedException("债券分销业务清算时失败!", ex);
        } finally {
            // The statement and buffer are released on both success and failure.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // The method always returns null; the result is reported only through the logs.
        return null;
    }

	public String doHGProcess() throws Exception {
		// 回购股票业务表回购关系接口特殊处理
		if ("INFI_GPZYGXJK_HG".equals(cfgCode)) {
			// For the stock-pledge relation interface, the relation rows go in first and the tag
			// rows after them, and the method returns early. None of the generic repo insert below
			// runs for this config.
			doHgjyGpGxjkBusinessPorcess();
			doHgjyGpTagInsertProcess();
			return null;
		}
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		String whereSql = "";
		String feeCodes = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {

			// 取费用代码
			feeCodes = DbFun.sqlIn("ZQL_JSOF,YJL_JYJ");

			// 根据转换规则获取字段名字
			sqlbuilder.setFieldToMaps(hmReplace, "HGJY");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// For INFI_JY_JJJY_GF the first settlement date is offset by the security's
			// C_DV_VAR_DUR from T_P_SV_SEC_BASE, and every other config uses TRADE.N_RATE. The
			// SECBASE alias is joined only for this config, so these branches must stay aligned
			// with the join near the end.
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" SECBASE.C_DV_VAR_DUR, ");
				buf.append(" 'DW') AS D_SETT_FIRST, ");
			} else {
				buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" TRADE.N_RATE, ");
				buf.append(" 'DW') AS D_SETT_FIRST, ");
			}

			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				buf.append(" TRADE.C_SETT_MODE as C_AUX_SIGN, ");
			} else {
				buf.append(" TRADE.C_AUX_SIGN, ");
			}

			buf.append(" TRADE.C_DV_PLAT, ");
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				// A non-blank C_BUSI_TYPE takes priority as the offset. When no settle-days row
				// matched, the source D_SETT is kept unchanged.
				buf.append(" (CASE WHEN TRIM(TRADE.C_BUSI_TYPE) IS NOT NULL THEN ");
				buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, TRADE.C_BUSI_TYPE, 'W') ");
				buf.append(" WHEN SETTDAY.N_SETT_DAYS IS NULL THEN TRADE.D_SETT ");
				buf.append(" ELSE GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') END ");
				buf.append(" ) AS D_SETT_DUE, ");
			} else if ("INFI_JY_QSMXNEW".equals(cfgCode) || "INFI_JY_GH_SH".equals(cfgCode)) {
				// Bulk-platform trades without a configured settle-day count keep the source
				// settlement date. All other trades are shifted by N_SETT_DAYS working days.
				buf.append(" CASE WHEN TRADE.C_DV_PLAT='PLAT_BULK' and trim(SETTDAY.N_SETT_DAYS) is null THEN  TRADE.D_SETT  ");
				buf.append(" ELSE  GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') end  AS D_SETT_DUE, ");
			} else {
				buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, ");
				buf.append(" 'W') AS D_SETT_DUE, ");
			}

			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");

			// 按成交序号取结算机构，取不到时用银行间成交对应的结算机构
			buf.append(" NVL(NVL((CASE WHEN TRIM(TRADE.C_TD_CJ_NO) = 1 THEN 'ZZD' WHEN TRIM(TRADE.C_TD_CJ_NO) = 2 THEN 'SQS' ELSE '' END) ,IVT2.C_SETT_ORG_M), ' ') AS C_SETT_ORG, ");
			buf.append(" TRADE.C_CXS_NAME as C_ORG_CODE, ");
			buf.append(" IVT2.C_TD_NO AS C_TD_NO, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" NVL(TRADE.N_JSOF, 0) AS N_JSOF, ");
			buf.append(" NVL(TRADE.N_JYJ, 0) AS N_JYJ, ");
			buf.append(" NVL(TRADE.N_DKFMR,0) AS N_DKFMR,");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL ");
			buf.append(" FROM (");

			buf.append("SELECT A.*,");
			buf.append(" C.N_GHF, ");
			buf.append(" C.N_YHS, ");
			buf.append(" C.N_JSOF, ");
			buf.append(" C.N_ZGF, ");
			buf.append(" C.N_JZF, ");
			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY,");
			buf.append(" C.N_DKFMR ");
			buf.append(" FROM ( ");

			// Pledge-stock repos (HGJY_GP) and HGJY_BJ business types are excluded here.
			// inBusinessKey is concatenated in as a ready-made IN list, so it must never be empty,
			// or the SQL becomes invalid.
			whereSql = new StringBuilder(" WHERE A1.C_TD_TYPE = 'HGJY' ")
					.append(" /*AND A1.C_DV_TYPE_SUB ='HGJY_SQ'*/").append(" AND  A1.C_DT_TYPE IN (").append(inBusinessKey)
					.append(") AND A1.C_DT_TYPE <> 'HGJY_GP' AND A1.C_BUSI_TYPE != 'HGJY_BJ' ").toString();
			buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));

			buf.append(" ) A ");
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(" ) TRADE ");
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// 关联银行间回购成交，取成交编号和结算机构
			buf.append(" LEFT JOIN (SELECT TRADE.ID_D_AC_TD_IVT, TRADE.C_TD_NO, TRADE.D_TRADE AS D_TRADE_M, IVT.C_SETT_ORG AS C_SETT_ORG_M FROM R_D_OS_TRADE TRADE ");
			buf.append(" JOIN T_D_AC_TRADE_IVT IVT ON IVT.C_SEC_CODE = TRADE.C_SEC_CODE AND IVT.D_TRADE = TRADE.D_TRADE ");
			buf.append(" AND IVT.C_TD_NO = TRADE.C_TD_NO AND IVT.C_TD_TYPE = 'HGJY' AND IVT.C_MKT_CODE = 'XCFE' WHERE TRIM(TRADE.C_TD_NO) IS NOT NULL) IVT2 ");
			buf.append(" ON IVT2.ID_D_AC_TD_IVT = TRADE.ID_D_AC_TD_IVT ");
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				buf.append(" LEFT JOIN T_P_SV_SEC_BASE SECBASE ");
				buf.append(" ON TRADE.C_SEC_CODE = SECBASE.C_SEC_CODE ");
			}
			// Closes the derived table opened after SELECT; the outer field list from
			// buildFieldAsSql reads from it.
			buf.append(")");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);

			int index = 0;
			// Binds the builder's parameters starting at index 0. The placeholder order is set by
			// the builder, not by this method.
			index = sqlbuilder.setStatement(pst, index);
			int rowCount = pst.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode + "】,产生回购交易数据【" + rowCount + "】条！");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "产生回购交易数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

			// 回购到期数据处理
			deleteHgDqData();
			doHgDqProcess();

			// 质押物回购逻辑
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				doHgYhjTagInsertProcess();
			}

		} catch (Exception e) {
			// An error already logged further down is rethrown unchanged so the error table gets
			// only one entry for it.
			if (e instanceof LogedException) {
				throw (LogedException) e;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("回购交易业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "产生回购交易数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("回购交易业务执行失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 回购交易质押物信息 tag
	 */
	public void doHgYhjTagInsertProcess() {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		try {
			buf = new StringBuffer();
			buf.append(" INSERT INTO T_D_AC_TRADE_ZYW (C_IDEN, C_IDEN_RELA, C_SEC_CODE, C_SEC_CODE_TAG, N_TD_AMOUNT, C_TD_TYPE) ");
			buf.append(" select SEQU_D_AC_TRADE_ZYW.NEXTVAL,B.ID_D_AC_TD_IVT,C_SEC_CODE,C_SEC_CODE_TAG,N_TD_AMOUNT,C_TD_TYPE ");
			buf.append(" from T_D_AC_TRADE_ZYW zyw JOIN");
			// 获取回购交易成交数据
			buf.append(" (select ID_D_AC_TD_IVT,IVT2.C_IDEN,IVT2.C_PORT_CODE from R_D_OS_TRADE A1 ");
			buf.append(" JOIN (SELECT C_IDEN,D_TRADE AS D_TRADE_M,C_TD_NO AS C_TD_NO_M,C_PORT_CODE FROM T_D_AC_TRADE_IVT  ");
			buf.append(" WHERE C_TD_TYPE = 'HGJY' AND C_MKT_CODE = 'XCFE') IVT2 ");
			// Matching is by trade date and deal number only, so one deal number may map to
			// several trades and copy the collateral to each of them.
			buf.append(" ON IVT2.D_TRADE_M = A1.D_TRADE AND IVT2.C_TD_NO_M = A1.C_TD_NO) B ");
			buf.append(" ON zyw.C_IDEN_RELA = B.C_IDEN ");
			buf.append(" WHERE EXISTS (select 1 from T_P_AB_PORT WHERE C_PORT_CODE = B.C_PORT_CODE AND C_DV_PORT_CODE = 'PORT_LAYER') ");
			pst = this.conn.prepareStatement(buf.toString());
			int count = pst.executeUpdate();
			runLog.appendFormartMes("质押回购 质押物信息", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "质押回购 质押物信息业务数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("质押回购 质押物信息业务数据");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "质押回购 质押物信息业务数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Unlike doHGProcess there is no LogedException check here. Any failure is logged once
			// and wrapped.
			throw new LogedException("质押回购 质押物信息处理时失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

	}
	
	//回购交易 业务数据
	public String doBJHGProcess() throws Exception{

		//SQL语句着句柄
		StringBuffer buf = new StringBuffer();
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstt = null;
		String sql = "";
		String whereSql="";
		String whereSql1="";
		String feeCodes = "";
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		String message = "回购交易业务首期数据";
		
		try {
			// Only these two fee codes are pulled into the fee columns. Both the first-leg and the
			// maturity-leg inserts share them.
			feeCodes = DbFun.sqlIn("ZQL_JSOF,YJL_JYJ");
			//计算回购交易业务首期数据-开始
			//step1: 初始化sqlbuild
			sqlbuilder.setFieldToMaps(hmReplace, "BJHG");
			
			//组合 INSERT INTO
			buf.append(sqlbuilder.buildInsSql());
			
			//组合 SELECT
			buf.append(" SELECT ");
			
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));	
			
			// DISTINCT collapses rows that the joined fee, commission, settlement-day and account
			// lookups may duplicate per trade.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// The first-leg settlement date is moved to the next market working day when D_SETT is
			// a holiday.
			buf.append(" (CASE WHEN ISHOLIDAY(TRADE.C_MKT_CODE,TRADE.D_SETT) = 1 ");
			buf.append(" THEN GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_SETT,1,'DW') ");
			buf.append(" ELSE TRADE.D_SETT END) AS D_SETT_FIRST, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" 'HGJY_BJ' AS C_AUX_SIGN, ");    
			buf.append(" TRADE.C_DV_PLAT, ");
			// Only for this configuration code is the due date recomputed from the trade date plus
			// the configured settlement days. Bulk-platform trades keep their own D_SETT. Every
			// other configuration takes D_SETT as it is.
			if ("INFI_JY_QSMXNEW".equals(this.cfgCode)){
				buf.append(" CASE WHEN TRADE.C_DV_PLAT='PLAT_BULK'  THEN  TRADE.D_SETT  ");
				buf.append(" ELSE  GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') end  AS D_SETT_DUE, ");
			}else{
				buf.append(" TRADE.D_SETT AS D_SETT_DUE, ");
			}
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" NVL(TRADE.N_JSOF, 0) AS N_JSOF, ");
			buf.append(" NVL(TRADE.N_JYJ, 0) AS N_JYJ, ");
			buf.append(" TRADE.C_TD_NO, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL,TRADE.N_DKFMR,TRADE.N_DKFY ");
			buf.append(" FROM (");
			
			//业务数据 
			buf.append("SELECT A.*,");
			buf.append(" C.N_GHF, ");
			buf.append(" C.N_YHS, ");
			buf.append(" C.N_JSOF, ");
			buf.append(" C.N_ZGF, ");
			buf.append(" C.N_JZF, ");
			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY,C.N_DKFMR ");
			
			buf.append(" FROM ( ");
			whereSql=" WHERE A1.C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND A1.C_DV_TYPE_SUB = 'HGJY_SQ' AND A1.C_BUSI_TYPE = 'HGJY_BJ' ";
			buf.append(sqlAssist_trade.buildTradeJoinHgTrade(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(" ) TRADE ");
			
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(")");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			
			// rowCount is the number of first-leg rows inserted. It goes to the success log before
			// the maturity step starts.
			int rowCount = pst.executeUpdate();
			
			//记录日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
												.append("回购首期交易业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			// The maturity rows are removed before being rebuilt, so a rerun for the same date
			// does not insert them twice. This must run before the second INSERT.
			deleteHgDqData();//删除到期回购交易业务
			//获取到期业务计算后的数据到表中
				message = "回购交易业务到期数据";
				// The maturity step reuses sqlbuilder and hmReplace with its own template, so the
				// first-leg statement has to be fully built and executed before this point.
				sqlbuilder.setFieldToMaps(hmReplace, "BJHG_DQ");
				bufSql.append(sqlbuilder.buildInsSql());
				bufSql.append(" SELECT ");
				bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				bufSql.append(" FROM ( ");
				
				bufSql.append(" select A.*,NVL(B.N_JSOF, 0) AS N_JSOF, ");
				bufSql.append(" NVL(B.N_JYJ, 0) AS N_JYJ, ");
				bufSql.append(" B.C_DT_TYPE AS C_DT_TYPE, ");
				bufSql.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
				bufSql.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL ");
				bufSql.append(" FROM (");
				
				bufSql.append(" SELECT ");
				bufSql.append(" IVT.C_TD_TYPE AS C_TD_TYPE, ");//IVT中也存有回购交易的 
				bufSql.append(" 'HGJY_DQ' AS C_DV_TYPE_SUB, ");
				bufSql.append(" IVT.C_PORT_CODE AS C_PORT_CODE, ");
				bufSql.append(" IVT.C_SEC_CODE AS C_SEC_CODE, ");
				bufSql.append(" IVT.C_DT_CODE AS C_DT_CODE, ");
				bufSql.append(" IVT.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
				bufSql.append(" IVT.C_DC_CODE AS C_DC_CODE, ");
				bufSql.append(" IVT.C_MKT_CODE AS C_MKT_CODE, ");
				bufSql.append(" IVT.C_DTA_CODE AS C_DTA_CODE, ");
				bufSql.append(" IVT.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");
				bufSql.append(" IVT.C_DV_VAR_DUR AS C_DV_VAR_DUR, ");
				bufSql.append(" IVT.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
				bufSql.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,IVT.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
				bufSql.append(" IVT.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
				// The maturity-leg trade date is the first-leg settlement date, moved to the next
				// market working day when it falls on a holiday. The first-leg query applies the
				// same adjustment to D_SETT_FIRST.
				bufSql.append(" (CASE WHEN ISHOLIDAY(IVT.C_MKT_CODE,IVT.D_SETT_FIRST) = 1 ");
				bufSql.append(" THEN GETDAY_MKT(IVT.C_MKT_CODE,IVT.D_SETT_FIRST,1,'DW') ");
				bufSql.append(" ELSE IVT.D_SETT_FIRST END) AS D_TRADE, ");//首期结算日遇节假日则顺延至下一工作日
				bufSql.append(" NVL(IVT.N_TD_AMOUNT, 0) AS N_TD_AMOUNT, ");
				bufSql.append(" NVL(IVT.N_TD_PRICE, 0) AS N_TD_PRICE, ");
				bufSql.append(" NVL(IVT.N_INCOME, 0) AS N_INCOME, ");
				// N_TD_MONEY is the first-leg amount taken from inventory, and N_TD_MONEY1 is the
				// maturity amount taken from the maturity trade.
				bufSql.append(" NVL(IVT.N_TD_MONEY, 0) AS N_TD_MONEY, ");//回购首期金额
				bufSql.append(" NVL(TRADE.N_TD_MONEY, 0) AS N_TD_MONEY1, ");//回购到期金额
				bufSql.append(" IVT.D_SETT_FIRST AS D_SETT_FIRST, ");
				bufSql.append(" IVT.C_CA_CODE_SETT_FIRST AS C_CA_CODE_SETT_FIRST, ");
				bufSql.append(" NVL(IVT.N_SETT_MONEY_FIRST, 0) AS N_SETT_MONEY_FIRST, ");
				// The due and actual settlement dates both count N_SETT_DAYS working days from the
				// first-leg settlement date. If no SETTDAY row matches the LEFT JOIN, N_SETT_DAYS
				// is null and so are both dates.
				bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_FIRST, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
				bufSql.append(" IVT.C_CA_CODE_SETT_DUE AS C_CA_CODE_SETT_DUE, ");
				bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_FIRST, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FACT, ");
				bufSql.append(" IVT.C_TD_NO AS C_TD_NO, ");
				bufSql.append(" IVT.C_CA_CODE_BAIL AS C_CA_CODE_BAIL, ");
				bufSql.append(" IVT.C_CA_CODE_OT AS C_CA_CODE_OT, ");
				bufSql.append(" IVT.C_DV_STATE AS C_DV_STATE, ");
				bufSql.append(" IVT.C_DATA_IDF AS C_DATA_IDF, ");
				bufSql.append(" IVT.C_DV_PLAT AS C_DV_PLAT, ");
				bufSql.append(" IVT.C_AUX_SIGN AS C_AUX_SIGN, ");
				bufSql.append(" IVT.C_IDEN AS C_IDEN_SUB ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
				
				// The inner join keeps only first-leg inventory rows that have a maturity trade on
				// the run date, matched by trade number, portfolio and channel. First legs without
				// one produce no row.
				bufSql.append(" join (SELECT C_DV_TYPE_SUB,C_TD_CHAN_CODE,C_TD_NO,N_TD_MONEY,C_SEC_CODE,C_PORT_CODE FROM r_d_os_trade ");
				bufSql.append(" where C_DV_TYPE_SUB = 'HGJY_DQ' and C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND C_BUSI_TYPE = 'HGJY_BJ' AND D_TRADE = ?) TRADE ");
				
				bufSql.append(" ON IVT.C_TD_NO = TRADE.C_TD_NO ");
				bufSql.append(" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE AND TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE ");
				bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE ");
				bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) SETTDAY ");
				bufSql.append(" ON IVT.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
				bufSql.append(" AND IVT.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
				bufSql.append(" AND IVT.C_DT_CODE = SETTDAY.C_DT_CODE ");
				bufSql.append(" AND IVT.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
				bufSql.append(" AND IVT.C_SEC_CODE = SETTDAY.C_SEC_CODE");
				bufSql.append(" AND IVT.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");
				bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("IVT", "SETTINVEST"));
				bufSql.append(" WHERE IVT.C_CFG_CODE = ? ");
				bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				bufSql.append(" AND IVT.C_TD_TYPE = 'HGJY' ");
				bufSql.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_SQ' ");//首期业务
				bufSql.append(" ) A");

				// Fees and commission settings for the maturity leg come in through a LEFT JOIN.
				// When nothing matches, N_JSOF and N_JYJ fall back to 0 through NVL, but C_DT_TYPE
				// and the COMM columns stay null.
				bufSql.append(" LEFT JOIN ( ");
				bufSql.append(" SELECT X.*, ");
				bufSql.append(" C.N_GHF, ");
				bufSql.append(" C.N_YHS, ");
				bufSql.append(" C.N_JSOF, ");
				bufSql.append(" C.N_ZGF, ");
				bufSql.append(" C.N_JZF, ");
				bufSql.append(" C.N_JYJ,");
				bufSql.append(" C.N_DKFY ");
				bufSql.append(" FROM ( ");
				
				whereSql1=" WHERE A1.C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND A1.C_DV_TYPE_SUB = 'HGJY_DQ' AND A1.C_BUSI_TYPE = 'HGJY_BJ' ";
				bufSql.append(sqlAssist_trade.buildTradeJoinHgTrade(whereSql1));			
				bufSql.append(" ) X ");
				bufSql.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("X", "C", feeCodes));
				bufSql.append(" ) B ");
				bufSql.append(" on B.C_PORT_CODE = A.C_PORT_CODE");
				bufSql.append(" and B.C_TD_NO = A.C_TD_NO");
				bufSql.append(" and B.C_SEC_CODE = A.C_SEC_CODE");
				bufSql.append(" and B.C_TD_CHAN_CODE = A.C_TD_CHAN_CODE");
				bufSql.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("B", "COMM"));
				
				bufSql.append(" ) ");
				
				// The first statement is closed before the second is prepared. The finally block
				// closes both again, so its close call must tolerate an already-closed or null
				// statement.
				if (pst != null) {
					DbFun.closeStatementFinal(pst);
				}
				
				pstt = conn.prepareStatement(bufSql.toString());
				index = 0;
				index = sqlbuilder.setStatement(pstt, index);
				// The maturity statement binds its placeholders in text order: first whatever
				// sqlbuilder emits in the INSERT/SELECT part, then D_TRADE = ? in the TRADE
				// subquery, then C_CFG_CODE = ?. Reordering the SQL pieces requires reordering
				// these calls.
				pstt.setDate(index++, DbFun.sqlDate(date));
				pstt.setString(index++, cfgCode);
				
				rowCount = pstt.executeUpdate();
				
				Logger logger = LogManager.getLogger(this.getClass());
				logger.log(new StringBuilder().append("接口【").append(clrCode).
						append("】,组合【").append(portCode)
						.append("】,产生回购交易数据【").append(rowCount).append("】条！").toString());
				
				//记录日志
				loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
						.append("]").append("回购交易业务到期数据").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		
		} catch (Exception ex) {
			// An exception that was already logged is rethrown unchanged, so the error table does
			// not receive the same failure twice.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
		
			// message names the step that was running: first leg until the maturity step starts,
			// maturity after that. The error log therefore points at the step that failed.
			placeHolder.setAnything(message);
			loginBuilder.setBusiItemName(new StringBuilder().
						append("[").append(getBusPrefixName())
						.append("]").append(message).toString());
		
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class ,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("回购交易业务数据时失败!", ex);
			
		}
		finally {
			DbFun.closeStatementFinal(pst,pstt);
			StringUtil.clearStringBuffer(buf);
			
		}
		// The method always returns null. Results are reported only through the logs and the rows
		// it inserts.
		return null;
	}

    /**
     * @throws Exception
     * @description ZHHB的节点
     */
    public String doZHHBhandlePorcess()
            throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        String whereSql = "";
        String feeCodes = "";
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            // Clear the previous output for this config and date before inserting, so a rerun
            // replaces rows instead of duplicating them. The delete covers the same sub-types as
            // whereSql below.
            deleteZHHBData();

            // Keep this sub-type list identical to the one in deleteZHHBData. Otherwise rows
            // inserted here would not be removed on the next run, or other rows would be deleted
            // without being regenerated.
            whereSql = " WHERE A1.C_DV_TYPE_SUB IN "
                    + "('ZQJY','GPJY','JJJY','HGJY_SQ','QZJY')";

            feeCodes = DbFun
                    .sqlIn("ZQJY_BUY,ZQJY_SELL,GPJY_BUY,GPJY_SELL,JJJY_BUY,JJJY_SELL,QZJY_BUY,QZJY_SELL,HYJG_ZHG,HGJY_NHG");

            // The "ZHHB" field map drives both the insert column list and the SELECT aliases. The
            // inner query must expose every alias the builder names.
            sqlbuilder.setFieldToMaps(hmReplace, "ZHHB");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT  DISTINCT  ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");

            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");

            // For INFI_JY_PB_BW the settlement date is taken from the source row as-is. Every
            // other config derives it from the trade date plus the configured settlement days,
            // using the market calendar ('W').
            if ("INFI_JY_PB_BW".equals(cfgCode)) {
                buf.append(" D_SETT, ");
            } else {
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
            }

            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_DV_TYPE_SUB, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" TRADE.C_BUSI_TYPE, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
            buf.append(" TRADE.N_TD_PRICE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
            buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
            buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
            buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
            buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
            buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
            // Actual trade money is the amount plus income, with null treated as 0. For example,
            // 1000 and null give 1000, and 1000 and 25 give 1025.
            buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
            buf.append(" + NVL(TRADE.N_INCOME,0) ");
            buf.append(" AS N_TD_MONEY_SJ, ");
            // N_WAY is the inventory direction: +1 increases the holding, -1 decreases it, and 0
            // means neither. CASE stops at the first match, so any type ending in SELL or BUY is
            // decided here before the specific rules below. Types matching no rule get 0.
            buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
            buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");//证券卖，股票卖-1，证券买，股票买，+1
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%SELL' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%BUY' THEN 1");
            buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MR'," +
                       "'RZRQ_DBHC','RZRQ_RQHQ_MQ','RZRQ_RZMR') THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MC','RZRQ_DBHR','RZRQ_RZMC','RZRQ_RQMC') THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_PZZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_HS' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_ZFZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_SH' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_FX' THEN 1 ");
            // For option types, direction depends on C_DTA_CODE rather than the type suffix.
            // Opening a buy and closing a sell give +1; opening a sell and closing a buy give -1.
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_KC' AND TRADE.C_DTA_CODE LIKE '%BUY%' THEN 1 ");
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_PC' AND TRADE.C_DTA_CODE LIKE '%SELL%' THEN 1 ");
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_KC' AND TRADE.C_DTA_CODE LIKE '%SELL%' THEN -1 ");
            buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_PC' AND TRADE.C_DTA_CODE LIKE '%BUY%' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_FX' THEN 1 ");
            buf.append(" ELSE 0 END) ");
            buf.append(" AS N_WAY  ");
            buf.append(" FROM (");

            buf.append("SELECT A.*,");
            // In SQL a null in any of the five fee columns makes the whole sum null, which the
            // outer NVL then turns into 0. For example, 1 + 2 + null + 3 + 4 gives 0, not 10.
            buf.append(" C.N_GHF + ");
            buf.append(" C.N_YHS + ");
            buf.append(" C.N_JSOF + ");
            buf.append(" C.N_ZGF + ");
            buf.append(" C.N_JZF ");
            buf.append(" AS N_FEES, ");
            buf.append(" C.N_JYJ,");
            buf.append(" C.N_DKFY ");
            buf.append(" FROM ( ");
            // Source trades come from the shared builder, filtered by whereSql. The fee join
            // further down only matches the fee codes listed in feeCodes.
            buf.append(sqlAssist_trade.buildZHHBSqlLast(whereSql));
            buf.append(" ) A ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
            buf.append(" ) TRADE ");
            // All lookups are left joins, so a trade with no matching commission, settlement-day,
            // account or investment-class setting is still inserted. The missing values come out
            // as null or fall back through NVL.
            buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(")");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            // Binds the parameters the builder's fragments placed in the statement. The starting
            // index is passed in and the next index returned, so the binding order must follow the
            // order in which the fragments were appended.
            index = sqlbuilder.setStatement(pst, index);
            int count = 0;
            count = pst.executeUpdate();

            runLog.appendFormartMes("综合回报清算库,传入综合回报参数,增加对1B 1S的处理", count);

            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + clrCode + "】,组合【" + portCode + "】,产生证券交易【" + count + "】条！");

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "收支结转业务");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

            // The JYJ step runs only for this config, and only after the main insert succeeded.
            if ("INFI_JY_PB_BW".equals(cfgCode))
            {
                doPbbwInsertJyj();
            }

        } catch (Exception ex) {

            // A LogedException has already been written to the error log, so it is rethrown
            // unchanged to avoid a second log entry. Any other failure is logged here and wrapped.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("生成中债券买入的数据");
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "中债券买入的数据");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,
                        ex);

                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("生成中债券买入的数据时失败!", ex);
            }
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        // The return value is always null; results are reported only through the logs.
        return null;
    }




    /**
     * @throws Exception
     * @description 删除综合回报数据
     */
    public String deleteZHHBData()
            throws Exception {
        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;

        try {
            bufSql.append("DELETE FROM ");
            bufSql.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            bufSql.append(" A WHERE ");
            // Limits deletion to portfolios in the current clearing parameters, data flagged 'Z',
            // and check state 1. Other rows for the same config and date are left alone.
            bufSql.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND C_CFG_CODE = ? ");
            bufSql.append(" AND D_DATE = ? ");
            bufSql.append(" AND C_DATA_IDF = 'Z' ");
            bufSql.append(" AND N_CHECK_STATE = 1 ");
            bufSql.append(" AND C_DV_TYPE_SUB IN ('ZQJY','GPJY','JJJY','HGJY_SQ','QZJY') ");
            // With NVL, rows whose aux sign is null are deleted too. Only repo rows marked HGJY_BJ
            // are kept.
            bufSql.append(" AND NVL(C_AUX_SIGN,' ') != 'HGJY_BJ' ");

            pst = conn.prepareStatement(bufSql.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return null;
    }

    /**
     * @description 删除自动生成的回购到期数据
     * @throws Exception
     */
    public String deleteHgDqData()
            throws Exception {
        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;

        try {
            bufSql.append("DELETE FROM ");
            bufSql.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            bufSql.append(" A WHERE ");
            bufSql.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND C_CFG_CODE = ? ");
            bufSql.append(" AND D_DATE = ? ");
            bufSql.append(" AND C_DATA_IDF = 'Z' ");
            bufSql.append(" AND N_CHECK_STATE = 1 ");
            bufSql.append(" AND C_DV_TYPE_SUB = 'HGJY_DQ' ");
            // Without NVL, a null C_AUX_SIGN makes this condition unknown, so those rows are not
            // deleted.
            bufSql.append(" AND C_AUX_SIGN != 'HGJY_BJ' ");

            pst = conn.prepareStatement(bufSql.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));

            // The deleted-row count is written to the success log.
            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除自动生成的回购到期数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("自动生成的回购到期数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除自动生成的回购到期数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除自动生成的回购到期数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * @methodName: deleteQdiiBrokerTradeData
     * @desc: 删除QDII清算库的证券交易数据、费用数据
     * @throws Exception
     */
    public String deleteQdiiBrokerTradeData()
            throws Exception {

        // 删除证券交易管理的费用数据
        this.deleteQdiiTradeFeeData();

        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;
        try {

            bufSql.append("DELETE FROM ");
            bufSql.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            bufSql.append(" A WHERE ");
            bufSql.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND C_CFG_CODE = ? ");
            bufSql.append(" AND D_DATE = ? ");
            bufSql.append(" AND C_DATA_IDF = 'Z' ");
            bufSql.append(" AND N_CHECK_STATE = 1 ");
            // This scope must match the subquery in deleteQdiiTradeFeeData, so that fees and their
            // trades are removed together.
            bufSql.append(" AND C_DV_TYPE_SUB = 'GPJY' ");

            pst = conn.prepareStatement(bufSql.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));

            pst.executeUpdate();

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * @methodName: deleteQdiiTradeFeeData
     * @desc: 删除QDII清算库的证券交易管理的费用数据
     * @throws Exception
     */
    public String deleteQdiiTradeFeeData()
            throws Exception {

        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        try {

            bufSql = new StringBuffer();
            bufSql.append(" DELETE FROM T_D_AC_TRADE_IVT_FEE A ");
            // Fee rows are tied to trade rows via C_IDEN_RELA = C_IDEN. The subquery repeats the
            // trade-deletion filter.
            bufSql.append(" WHERE A.C_IDEN_RELA IN (SELECT C_IDEN ");
            bufSql.append(" FROM T_D_AC_TRADE_IVT A1 ");
            bufSql.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A1.C_CFG_CODE = ? ");
            bufSql.append(" AND A1.D_DATE = ? ");
            bufSql.append(" AND A1.C_DATA_IDF = 'Z' ");
            bufSql.append(" AND A1.N_CHECK_STATE = 1 ");
            bufSql.append(" AND A1.C_DV_TYPE_SUB = 'GPJY' ");
            bufSql.append(" ) ");

            pst = conn.prepareStatement(bufSql.toString());

            // Parameters are bound in placeholder order: config code first, then the date.
            int index = 1;
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));

            pst.executeUpdate();

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

	@Override
	public void init() throws Exception{
		// init must run before either method, because both build their SQL through this builder.
		sqlbuilder = new SqlBuilder(TradeIvtEnum.T_D_AC_TRADE_IVT,this);
	}
/**
 * 回购到期
 * @throws Exception 
 * @throws LogedException 
 */
	public String doHgDqProcess() throws Exception {
		// Reads first-leg repo rows for the business date and config code, and inserts one
		// maturity row (HGJY_DQ) per source row back into the same table. Always returns null.
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "HGJY_DQ");
			bufSql.append(sqlbuilder.buildInsSql());
//回购交易数据到期
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT ");
			bufSql.append(" IVT.C_TD_TYPE AS C_TD_TYPE, ");
			bufSql.append(" 'HGJY_DQ' AS C_DV_TYPE_SUB, ");// 回购到期
			bufSql.append(" IVT.C_PORT_CODE AS C_PORT_CODE, ");// --组合代码
			bufSql.append("IVT.C_SEC_CODE AS C_SEC_CODE, ");// --品种代码

			bufSql.append(" IVT.C_DT_CODE AS C_DT_CODE, ");// 交易品种类型（场内还是场外）
			bufSql.append(" IVT.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");// 证券品种类型
			bufSql.append(" IVT.C_DC_CODE AS C_DC_CODE, ");// 交易方式
			bufSql.append(" IVT.C_MKT_CODE AS C_MKT_CODE, ");// 交易市场
			bufSql.append(" IVT.C_DTA_CODE AS C_DTA_CODE, ");// 利率类型
			bufSql.append(" IVT.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");// 发行方式
			bufSql.append(" IVT.C_DV_VAR_DUR AS C_DV_VAR_DUR, ");// 品种期限
			bufSql.append(" IVT.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");// 交易通道
			// An investment class configured for settlement takes precedence over the row's own
			// class.
			bufSql.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,IVT.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");// 投资类型
			bufSql.append(" IVT.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");// 交易股东账户
			// The maturity row's trade date is the first-leg settlement date, not the original
			// trade date.
			bufSql.append(" IVT.D_SETT_FIRST AS D_TRADE, ");// 成交日期
			bufSql.append(" NVL(IVT.N_TD_AMOUNT, 0) AS N_TD_AMOUNT, ");// 交易数量
			bufSql.append(" NVL(IVT.N_TD_PRICE, 0) AS N_TD_PRICE, ");// 交易单价
			bufSql.append(" NVL(IVT.N_INCOME, 0) AS N_INCOME, ");// 交易利息
			bufSql.append(" NVL(IVT.N_TD_MONEY, 0) AS N_TD_MONEY, ");// 交易金额
			bufSql.append(" IVT.D_SETT_FIRST AS D_SETT_FIRST, ");// 首期清算日期
			bufSql.append(" IVT.C_CA_CODE_SETT_FIRST AS C_CA_CODE_SETT_FIRST, ");// 首期清算账户
			bufSql.append(" NVL(IVT.N_SETT_MONEY_FIRST, 0) AS N_SETT_MONEY_FIRST, ");// 首期清算金额
			bufSql.append(" NVL(IVT.N_SETT_MONEY_DUE, 0) AS N_SETT_MONEY_DUE, ");// 到期清算金额
			// Due and actual settlement dates are both the first settlement date shifted by
			// N_SETT_DAYS on the market calendar. If no settlement-days row matches on all seven
			// keys, the left join leaves N_SETT_DAYS null.
			bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_FIRST, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");// 到期清算日期
			bufSql.append(" IVT.C_CA_CODE_SETT_DUE AS C_CA_CODE_SETT_DUE, ");// 到期清算账户
			bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_FIRST, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FACT, ");// 实际清算日期
			bufSql.append(" IVT.C_TD_NO AS C_TD_NO, ");// 交易编号
			bufSql.append(" IVT.C_CA_CODE_BAIL AS C_CA_CODE_BAIL, ");// 保证金账户交易
			bufSql.append(" IVT.C_CA_CODE_OT AS C_CA_CODE_OT, ");// 其他账户交易
			bufSql.append(" IVT.C_DV_STATE AS C_DV_STATE, ");// 买卖状态
			bufSql.append(" IVT.C_DATA_IDF AS C_DATA_IDF, ");// 手工自动标志
			bufSql.append(" IVT.C_DV_PLAT AS C_DV_PLAT, ");// 预约委托平台
			bufSql.append(" IVT.C_AUX_SIGN AS C_AUX_SIGN, ");// 辅助标志
			bufSql.append(" IVT.C_SETT_ORG AS C_SETT_ORG, ");// 清算交易单元
			bufSql.append(" IVT.C_ORG_CODE AS C_ORG_CODE, ");// 回购协议编码
			// Links the maturity row to its first-leg source through the source's C_IDEN.
			bufSql.append(" IVT.C_IDEN AS C_IDEN_SUB ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
			bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE,C_DV_PLAT ");
			bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) SETTDAY ");
			bufSql.append(" ON IVT.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			bufSql.append(" AND IVT.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			bufSql.append(" AND IVT.C_DT_CODE = SETTDAY.C_DT_CODE ");
			bufSql.append(" AND IVT.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
			bufSql.append(" AND IVT.C_SEC_CODE = SETTDAY.C_SEC_CODE");
			bufSql.append(" AND IVT.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");
			bufSql.append(" AND IVT.C_DV_PLAT  = SETTDAY.C_DV_PLAT ");
			bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("IVT", "SETTINVEST"));
			bufSql.append(" WHERE IVT.D_DATE = ? ");
			bufSql.append(" AND IVT.C_CFG_CODE = ? ");
			if (!"INFI_JY_JJJY_GF".equals(cfgCode))
				bufSql.append(" AND N_CHECK_STATE = 1 ");
			bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C_TD_TYPE = 'HGJY' ");
			// Only first-leg rows are used as sources. Rows whose aux sign is HGJY_BJ are skipped,
			// and a null aux sign is treated as a blank so those rows still qualify.
			bufSql.append(" AND C_DV_TYPE_SUB = 'HGJY_SQ' ");
			bufSql.append(" AND nvl(IVT. C_AUX_SIGN,' ') != 'HGJY_BJ' ");
			bufSql.append(" AND IVT.n_Check_State = 1 ");
			bufSql.append(" ) ");
			pst = conn.prepareStatement(bufSql.toString());
			int index = 0;
			// The builder binds its own parameters first. Date and config code follow in the order
			// of their placeholders in the WHERE clause.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			index = pst.executeUpdate();
			runLog.appendFormartMes("回购交易业务到期数据", index);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("回购交易业务到期数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(executlog.FunEnum.assetclear);
			placeHolder.setAnything("生成回购交易业务到期数据");
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("产生回购交易业务到期数据").toString());
			loginBuilder.buildSelfInfo(executlog.SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成回购交易业务到期数据执行失败!", e);
		} finally {
			// Runs on success and failure alike, so the statement is closed even when the insert
			// throws.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
/**
 * 删除融资融券交易数据、费用数据
 * @return 业务主键；配置代码不属于融资融券数据源时返回空串
 * @throws LogedException
 */
	public String deleteRZRQ() throws Exception {
		String cfgCodeJys = "'INFI_JY_QSMXNEW','INFI_QY_JGNEW_SZ','INFI_JY_YWHB_SH'";
		String cfgOcdeGt = "'INFI_JY_RZRQJYLS_HS'";
		PreparedStatement pst4 = null;
		PreparedStatement pst5 = null;
		StringBuffer buf = new StringBuffer();
		StringBuffer bufCfg = new StringBuffer();

		// The test is a substring match on the quoted list text. A code from one group is combined
		// with the whole other group.
		if (cfgOcdeGt.contains(cfgCode)) {
			// For cfgCode INFI_JY_RZRQJYLS_HS, the IN list becomes
			// 'INFI_JY_QSMXNEW','INFI_QY_JGNEW_SZ','INFI_JY_YWHB_SH','INFI_JY_RZRQJYLS_HS'.
			bufCfg.append(cfgCodeJys).append(",'").append(cfgCode).append("'");
		} else if (cfgCodeJys.contains(cfgCode)) {
			bufCfg.append(cfgOcdeGt).append(",'").append(cfgCode).append("'");
		} else {
			// Nothing is deleted or logged for config codes outside both groups.
			return "";
		}
		try {
			buf.setLength(0);
			// Fee rows must go first. They are found through their parent trade rows (C_IDEN_RELA
			// = C_IDEN), and once the trades are gone the fees can no longer be matched.
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" B WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE in (").append(bufCfg.toString()).append(") ");
			// The fee delete selects parent trades by D_TRADE, while the trade delete below uses
			// D_DATE.
			buf.append(" AND D_trade = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'RZRQ' ");
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
			pst4 = conn.prepareStatement(buf.toString());
			pst4.setDate(1, DbFun.sqlDate(date));
			pst4.executeUpdate();
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");

			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE in (").append(bufCfg.toString()).append(") ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'RZRQ' ");
			pst5 = conn.prepareStatement(buf.toString());
			pst5.setDate(1, DbFun.sqlDate(date));
			// Only the trade row count is logged. The fee delete count is not recorded.
			int count = pst5.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("删除融资融券交易数据、费用数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

			return this.businessKey;
		} catch (Exception ex) {
			// Rethrows an already-logged exception as is, so it is not written to the error log a
			// second time.
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(executlog.FunEnum.assetclear);
			placeHolder.setAnything("交易数据、费用数据");
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("删除交易数据、费用数据").toString());
			loginBuilder.buildSelfInfo(executlog.SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除交易数据、费用数据时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst4, pst5);
			StringUtil.clearStringBuffer(buf);
		}

	}

	/**
	 * Order matters: fee, attachment and repo rows are found through their parent rows in
	 * T_D_AC_TRADE_IVT, so they must be deleted before that parent table is cleared.
	 */
	public String delete() throws Exception{
		PreparedStatement tradeDataPst = null;
		PreparedStatement deliverDataPst = null;
		PreparedStatement deteleStatement = null;
		PreparedStatement setZUStatement = null;
		StringBuffer strBuf = new StringBuffer();
		PreparedStatement setZUStatement1 = null;
		try {
			// 删除关联交易数据的费用数据
			strBuf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name()).append(" A")
					.append(" WHERE EXISTS ( ").append(" SELECT * FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name())
					.append(" B WHERE ").append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND")
					.append(" C_CFG_CODE = ? ").append(" AND D_trade = ? ").append(" AND C_DATA_IDF = 'Z' ")
					.append(" AND C_TD_TYPE <> 'CNSS' AND C_DT_CODE NOT IN ('ZQJY_DF', 'ZQJY_HBFX')");

			// Config INFI_JY_JWQHJYYFD deletes fee rows regardless of N_CHECK_STATE; every other
			// config only deletes rows whose parent trade has N_CHECK_STATE = 1.
			if (!"INFI_JY_JWQHJYYFD".equals(cfgCode)) {
				strBuf.append(" AND N_CHECK_STATE = 1 ");
			}
			strBuf.append(" AND A.C_IDEN_RELA = C_IDEN )");

			tradeDataPst = conn.prepareStatement(strBuf.toString());
			tradeDataPst.setString(1, cfgCode);
			tradeDataPst.setDate(2, DbFun.sqlDate(date));
			tradeDataPst.executeUpdate();

			strBuf.setLength(0);
			// This subquery filters the parent on D_DATE, while the fee delete above filters on
			// D_trade.
			strBuf.append(" DELETE FROM T_S_DATAENCLOSURE ").append(" A WHERE ").append(" C_DATAID IN ")
					.append("(SELECT C_IDEN FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ")
					.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_CFG_CODE = ? ")
					.append(" AND D_DATE = ? ").append(" AND N_CHECK_STATE = 1 ").append(" AND C_TD_TYPE = 'HGJY_GP' ")
					.append(" AND C_DATA_IDF = 'Z' ").append(" ) ")
					.append(" AND C_FUN_CODE = 'gpZyPurchaseTrade' ");
			deteleStatement = conn.prepareStatement(strBuf.toString());
			deteleStatement.setString(1, cfgCode);
			deteleStatement.setDate(2, DbFun.sqlDate(date));
			deteleStatement.executeUpdate();

			/**
			 * 删除关联的 T_D_AC_TRADE_ZYW 回购数据
			 */
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				strBuf.setLength(0);
				strBuf.append("DELETE FROM T_D_AC_TRADE_ZYW ").append(" A WHERE EXISTS ( ").append(" SELECT * FROM ")
						.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" B WHERE ")
						.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_CFG_CODE = ? ")
						.append(" AND D_TRADE = ? ").append(" AND C_DATA_IDF = 'Z' ")
						.append(" AND C_TD_TYPE = 'HGJY' ").append(" AND C_MKT_CODE = 'XCFE' ")
						.append(" AND A.C_IDEN_RELA = C_IDEN )");
				setZUStatement1 = conn.prepareStatement(strBuf.toString());
				setZUStatement1.setString(1, cfgCode);
				setZUStatement1.setDate(2, DbFun.sqlDate(date));
				setZUStatement1.executeUpdate();
			}

			// 删除交易数据
			strBuf.setLength(0);
			strBuf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ")
					.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND")
					.append(" C_CFG_CODE = ? ").append(" AND D_DATE = ? ").append(" AND C_DATA_IDF = 'Z' ");
			// Keep this condition in step with the fee delete above, or fee rows and their trade
			// rows will be removed under different rules.
			if (!"INFI_JY_JWQHJYYFD".equals(cfgCode)) {
				strBuf.append(" AND N_CHECK_STATE = 1 ");
			}
			strBuf.append(" AND C_TD_TYPE <> 'CNSS' ");
			deliverDataPst = conn.prepareStatement(strBuf.toString());
			deliverDataPst.setString(1, cfgCode);
			deliverDataPst.setDate(2, DbFun.sqlDate(date));
			deliverDataPst.executeUpdate();

			// 删除已审核的期货交易数据及费用数据
			if (cfgCode.contains("INFI_JY_CJD_ZJ")
					|| cfgCode.contains("INFI_JY_TRDATA_QH")) {
				strBuf.setLength(0);
				strBuf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name()).append(" A WHERE EXISTS ( ")
				.append(" SELECT * FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name())
				.append(" B WHERE ")
				.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
				.append(" AND C_CFG_CODE in ('INFI_JY_CJD_ZJ','INFI_JY_TRDATA_QH') ")
				.append(" AND C_DT_CODE IN ('QHJY_KC','QHJY_PC') ").append(" AND D_trade = ? ")
				.append(" AND C_DATA_IDF = 'Z' ")
				.append(" AND N_CHECK_STATE = 1 ")
				.append(" AND C_TD_TYPE = 'QHJY' ")
				.append(" AND A.C_IDEN_RELA = C_IDEN )");
				
				// The statement is reused for a second query, so the first one is closed here to
				// avoid leaving it open; the finally block closes the replacement.
				deteleStatement.close();
				deteleStatement = conn.prepareStatement(strBuf.toString());
				// Only the date is bound because the config codes are written into the SQL text.
				deteleStatement.setDate(1, DbFun.sqlDate(date));
				deteleStatement.executeUpdate();
				
				strBuf.setLength(0);
				strBuf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ")
						.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
						.append(" AND C_CFG_CODE IN ('INFI_JY_CJD_ZJ','INFI_JY_TRDATA_QH') ")
						.append(" AND C_DT_CODE IN ('QHJY_KC','QHJY_PC') ").append(" AND D_DATE = ? ")
						.append(" AND C_DATA_IDF = 'Z' ")
						.append(" AND N_CHECK_STATE = 1 ")
						.append(" AND C_TD_TYPE = 'QHJY' ");
						
				setZUStatement = conn.prepareStatement(strBuf.toString());
				setZUStatement.setDate(1, DbFun.sqlDate(date));
				// Only this futures trade delete count is recorded in the detail log; the other
				// deletes are not counted.
				int count = setZUStatement.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
				.append("]").append("删除交易数据、费用数据").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
	
			}
			
			// Runs only after every delete above has succeeded; any failure jumps to the catch
			// block first.
			deleteRZRQ();
			Logger logger = LogManager.getLogger(getClass());
			logger.log(
					new StringBuilder().append("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,")
							.append("删除交易数据、费用数据！").toString());

		} catch (Exception e) {
			// An already-logged exception is rethrown unchanged so the error table log is not
			// written twice.
			if (e instanceof LogedException) {
				throw (LogedException) e;
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("交易数据、费用数据");
				loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
						.append("删除交易数据、费用数据").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				// Wraps other failures as LogedException after logging, so callers higher up know
				// the error has been recorded.
				throw new LogedException(new StringBuilder().append("删除交易数据、费用数据").append("时失败").toString(), e);
			}
		} finally {
			DbFun.closeStatementFinal(tradeDataPst, deliverDataPst);
			DbFun.closeStatementFinal(deteleStatement,setZUStatement,setZUStatement1);
			StringUtil.clearStringBuffer(strBuf);
		}
		// Always returns null on success; failures are reported only by throwing.
		return null;

	}

    /**
     * @Description: 债券兑付业务处理
     */
    public void doZqdfBusinessPorcess() throws Exception {
        // Bond redemption processing. For each parameter value configured for the run's ports and
        // date, this inserts redemption rows built from that day's trades. It does this once for
        // market type FTM (parameter CO_FH_DZCL_ZQ) and once for OTC (parameter CO_FH_DZCL_CWZQ).
        // On failure it writes an error table log and rethrows as LogedException.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            sqlAssist_tradeIvt = new com.brabelor.uco.clear.framework.clr.business.SqlAssistant();
            // 取出配置的债券兑付处理方式
            IBaseServiceFactory serviceFactory = ((IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class));
            IAoParamService aoParaService = ((IAoParamService) serviceFactory.getNewInstance());
            HashMap<String, String> hmFhDzcl = aoParaService.getPortParams("CO_FH_DZCL_ZQ", getPortCodes(), date);
            int count = 0;
            // The map key is the configured processing mode and the value is the port list that
            // uses it, so one INSERT runs per distinct mode. An empty map runs nothing and adds 0
            // to the count.
            for (Map.Entry<String, String> kv : hmFhDzcl.entrySet()) {
                String paramValue = kv.getKey();
                buf = new StringBuffer();

                // 查询条件
                String whereSql = " WHERE A1.C_MKT_CODE = ? "
                        + " AND A1.C_DT_TYPE = ? "
                        + " AND A1.C_TD_TYPE = ? "
                        + " AND A1.C_PORT_CODE IN (SELECT * FROM TABLE(?)) "
                        + " AND A1.D_TRADE = ? ";
                sqlAssist_tradeIvt = new com.brabelor.uco.clear.framework.clr.business.SqlAssistant();

                sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_ZD");
                buf.append(sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

                buf.append(" FROM (SELECT TRADE.*, ");
                // The mode is written into the SQL as a literal, so each mode gets its own
                // statement text. With mode '0' the due date is EQU.D_FINAL, or D_SETT_FACT when
                // there is no matching event. With mode '1' it is the bound run date. Any other
                // mode, or a C_DT_TYPE other than ZQJY_DF, gives NULL.
                buf.append(" CASE WHEN TRADE.C_DT_TYPE = 'ZQJY_DF' AND "
                        + new StringBuilder("'").append(paramValue)
                        .append("'").toString()
                        + " = '0' THEN ");
                buf.append(" DECODE(EQU.D_FINAL, NULL, TRADE.D_SETT_FACT, EQU.D_FINAL) ");
                buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_DF' AND "
                        + new StringBuilder("'").append(paramValue)
                        .append("'").toString()
                        + " = '1' THEN ");
                buf.append(" ? END AS D_SETT_DUE_DF ");

                buf.append(" FROM ( SELECT ");
                buf.append(" A.ID_D_AC_TD_IVT,");
                buf.append(" A.C_PORT_CODE,");
                buf.append(" A.C_CFG_CODE,");
                buf.append(" A.D_DATE,");
                // This is the day after the security's accrual end date. If no T_P_SV_SEC_BASE row
                // matches in the SEC join, D_TRADE is NULL.
                buf.append(" sec.d_Ai_End + 1 as D_TRADE,");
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
                buf.append(" A.C_SEC_VAR_CODE,");
                buf.append(" A.C_DTA_CODE,");
                buf.append(" A.C_DV_ISSUE_MODE,");
                buf.append(" A.C_DV_INVEST_CLS,");
                buf.append(" A.C_AUX_SIGN,");
                buf.append(" A.D_SETT,");
                buf.append(" A.C_DC_CODE_SETT,");
                buf.append(" A.N_RATE,");
                buf.append(" A.N_INCOME,");
                buf.append(" A.C_DV_PLAT,");
                buf.append(" A.C_DA_CODE,");
                buf.append(" A.C_BUSI_TYPE,");
                buf.append(" ' ' AS C_TD_NO,");
                buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");

                // The settlement date comes from getDay_MKT on the trade's market, starting at the
                // run date with offset 1 and 'W'.
                buf.append(" getDay_MKT(a.C_MKT_CODE,?,1,'W') as D_SETT_FACT ");

                buf.append(" FROM (");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
                buf.append(" ) A ");

                // 结算席位关联SQL
                buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
                // Only checked securities of the bound market count, and only if listed on the
                // bound date. A security with several such rows would repeat the trade row.
                buf.append(" LEFT JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 and C_MKT_CODE = ? ");
                buf.append(" AND ? BETWEEN D_TO_LIST AND D_OFF_LIST) SEC ON SEC.C_SEC_CODE = A.C_SEC_CODE ");


                buf.append(" ) TRADE ");
                // 事件关联
                buf.append(" LEFT JOIN (SELECT C_SEC_CODE, D_EXR, D_FINAL FROM T_D_MP_SEC_EQU ");
                buf.append(" WHERE C_DS_CODE IN ('DJPX_XJDJ', 'DJPX_FHPX') AND N_CHECK_STATE = 1) EQU ");
                buf.append(" ON EQU.C_SEC_CODE = trade.C_SEC_CODE AND EQU.D_EXR = ? ");

                // 市场关联
                buf.append(" LEFT JOIN (SELECT * ");
                buf.append(" FROM T_P_BI_MKT ");
                buf.append(" WHERE N_CHECK_STATE = 1) MKT ");
                buf.append(" ON A.C_MKT_CODE = MKT.C_MKT_CODE ");
                buf.append(" AND MKT.C_DV_MKT_TYPE = 'FTM' ");

                buf.append(" )");

                sql = buf.toString();

                // 关闭上一轮的语句
                DbFun.closeStatementFinal(pst);
                pst = conn.prepareStatement(sql);
                int index = 0;

                // Parameters must be bound in the textual order of their placeholders. The
                // builder's own placeholders come first. Then, in order: the CASE date, the
                // getDay_MKT date, the five whereSql values inside the trade subquery (market,
                // ZQJY_DF, ZQJY, port array, trade date), the SEC market and date, and finally
                // EQU.D_EXR. That makes 10 bindings after the builder. Adding a '?' anywhere means
                // moving its binding to the matching position.
                index = sqlbuilder.setStatement(pst, index);
                pst.setDate(index++, DbFun.sqlDate(date)); // 兑付日期
                pst.setDate(index++, DbFun.sqlDate(date));//sett
                pst.setString(index++, mkt); // 市场
                pst.setString(index++, "ZQJY_DF"); // 债券兑付
                pst.setString(index++, "ZQJY");
                pst.setArray(index++, getPortArray(kv.getValue()));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setString(index++, mkt); // 市场代码--债券
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));

                // The count sums the affected rows across all modes in this loop.
                count = count + pst.executeUpdate();
            }

            // The FTM total goes to the run log only. The counter is then reset, so the success
            // table log below reflects only the OTC loop.
            runLog.appendFormartMes("债券兑付业务", count);
            count = 0;
            HashMap<String, String> hmFhDzcl2 = aoParaService.getPortParams("CO_FH_DZCL_CWZQ", getPortCodes(), date);
            // This has the same structure and parameter order as the FTM loop. It differs only in
            // the parameter code and in MKT.C_DV_MKT_TYPE = 'OTC'.
            for (Map.Entry<String, String> kv : hmFhDzcl2.entrySet()) {
                String paramValue = kv.getKey();
                buf = new StringBuffer();

                // 查询条件
                String whereSql = " WHERE A1.C_MKT_CODE = ? "
                        + " AND A1.C_DT_TYPE = ? "
                        + " AND A1.C_TD_TYPE = ? "
                        + " AND A1.C_PORT_CODE IN (SELECT * FROM TABLE(?)) "
                        + " AND A1.D_TRADE = ? ";
                sqlAssist_tradeIvt = new com.brabelor.uco.clear.framework.clr.business.SqlAssistant();

                sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_ZD");
                buf.append(sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

                buf.append(" FROM (SELECT TRADE.*, ");
                buf.append(" CASE WHEN TRADE.C_DT_TYPE = 'ZQJY_DF' AND "
                        + new StringBuilder("'").append(paramValue)
                        .append("'").toString()
                        + " = '0' THEN ");
                buf.append(" DECODE(EQU.D_FINAL, NULL, TRADE.D_SETT_FACT, EQU.D_FINAL) ");
                buf.append(" WHEN TRADE.C_DT_TYPE = 'ZQJY_DF' AND "
                        + new StringBuilder("'").append(paramValue)
                        .append("'").toString()
                        + " = '1' THEN ");
                buf.append(" ? END AS D_SETT_DUE_DF ");

                buf.append(" FROM ( SELECT ");
                buf.append(" A.ID_D_AC_TD_IVT,");
                buf.append(" A.C_PORT_CODE,");
                buf.append(" A.C_CFG_CODE,");
                buf.append(" A.D_DATE,");
                buf.append(" sec.d_Ai_End + 1 as D_TRADE,");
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
                buf.append(" A.C_SEC_VAR_CODE,");
                buf.append(" A.C_DTA_CODE,");
                buf.append(" A.C_DV_ISSUE_MODE,");
                buf.append(" A.C_DV_INVEST_CLS,");
                buf.append(" A.C_AUX_SIGN,");
                buf.append(" A.D_SETT,");
                buf.append(" A.C_DC_CODE_SETT,");
                buf.append(" A.N_RATE,");
                buf.append(" A.N_INCOME,");
                buf.append(" A.C_DV_PLAT,");
                buf.append(" A.C_DA_CODE,");
                buf.append(" A.C_BUSI_TYPE,");
                buf.append(" ' ' AS C_TD_NO,");
                buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");

                buf.append(" getDay_MKT(a.C_MKT_CODE,?,1,'W') as D_SETT_FACT ");

                buf.append(" FROM (");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
                buf.append(" ) A ");

                // 结算席位关联SQL
                buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
                buf.append(" LEFT JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 and C_MKT_CODE = ? ");
                buf.append(" AND ? BETWEEN D_TO_LIST AND D_OFF_LIST) SEC ON SEC.C_SEC_CODE = A.C_SEC_CODE ");


                buf.append(" ) TRADE ");
                // 事件关联
                buf.append(" LEFT JOIN (SELECT C_SEC_CODE, D_EXR, D_FINAL FROM T_D_MP_SEC_EQU ");
                buf.append(" WHERE C_DS_CODE IN ('DJPX_XJDJ', 'DJPX_FHPX') AND N_CHECK_STATE = 1) EQU ");
                buf.append(" ON EQU.C_SEC_CODE = trade.C_SEC_CODE AND EQU.D_EXR = ? ");

                // 市场关联
                buf.append(" LEFT JOIN (SELECT * ");
                buf.append(" FROM T_P_BI_MKT ");
                buf.append(" WHERE N_CHECK_STATE = 1) MKT ");
                buf.append(" ON A.C_MKT_CODE = MKT.C_MKT_CODE ");
                // The MKT join is a LEFT JOIN, so this type filter restricts which market rows
                // attach, not which trades are inserted.
                buf.append(" AND MKT.C_DV_MKT_TYPE = 'OTC' ");

                buf.append(" )");
                sql = buf.toString();

                // 关闭上一轮的语句
                DbFun.closeStatementFinal(pst);
                pst = conn.prepareStatement(sql);
                int index = 0;

                index = sqlbuilder.setStatement(pst, index);
                pst.setDate(index++, DbFun.sqlDate(date)); // 兑付日期
                pst.setDate(index++, DbFun.sqlDate(date));//sett
                pst.setString(index++, mkt); // 市场
                pst.setString(index++, "ZQJY_DF"); // 债券兑付
                pst.setString(index++, "ZQJY");
                pst.setArray(index++, getPortArray(kv.getValue()));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setString(index++, mkt); // 市场代码--债券
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));

                count = count + pst.executeUpdate();
            }

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "债券兑付业务");
            // The count here is the OTC loop total only.
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            // The failure is recorded both in the logger and in the execution detail log before
            // being rethrown, so callers receive a LogedException that wraps the cause.
            logger.log("债券兑付处理时失败!", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("债券兑付业务");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "债券兑付业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("债券兑付业务时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Deletes stock-pledge repo (HGJY_GP) rows for the current config set and date. It covers
     * checked rows with C_DATA_IDF 'Z' and ports listed in R_D_CLR_PARAM. Dependent rows are
     * deleted first.
     */
    public void deleteOldHgjyGpData() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        PreparedStatement pst3 = null;
        StringBuffer buf = new StringBuffer();
        try {
            // Fee rows are matched to their parent trade through C_IDEN_RELA = C_IDEN. They must
            // be deleted while the parent rows still exist, or the EXISTS test would no longer
            // find them.
            buf.append("DELETE FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" B WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "); // 组合
            buf.append(" AND C_CFG_CODE = ? "); // 配置套
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.executeUpdate();

            // The buffer is reused for the next statement. Each statement binds only the config
            // code at 1 and the date at 2.
            buf.setLength(0);
            // T_D_AC_TRADE_ZYW rows are matched the same way, so this also has to run before the
            // parent delete.
            buf.append("DELETE FROM ");
            buf.append("T_D_AC_TRADE_ZYW");
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" B WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "); // 组合
            buf.append(" AND C_CFG_CODE = ? "); // 配置套
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
            buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

            pst3 = conn.prepareStatement(buf.toString());
            pst3.setString(1, cfgCode);
            pst3.setDate(2, DbFun.sqlDate(date));
            pst3.executeUpdate();

            buf.setLength(0);
            // The parent trade rows are deleted last, after both dependent tables have been
            // cleared using them.
            buf.append("DELETE FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "); // 组合
            buf.append(" AND C_CFG_CODE = ? "); // 配置套
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");

            pst2 = conn.prepareStatement(buf.toString());
            pst2.setString(1, cfgCode);
            pst2.setDate(2, DbFun.sqlDate(date));
            pst2.executeUpdate();

        } catch (Exception ex) {
            // Any failure in the three deletes is logged as E005 and rethrown. Deletes that
            // already ran stay in effect on the connection unless the caller rolls back.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("股票质押回购业务交易历史数据 ");

            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史数据 ");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("股票质押回购业务删除历史数据失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2, pst3);
            StringUtil.clearStringBuffer(buf);
        }
    }

	/**
	 * 将股票质押回购业务交易数据插入T_D_AC_TRADE_IVT表
	 */
	public void doHgjyGpGxjkBusinessPorcess() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			bufSql.append(" INSERT INTO T_D_AC_TRADE_IVT NOLOGGING");
			bufSql.append(" (C_IDEN,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_TYPE_SUB,C_DT_CODE,C_DC_CODE,C_SH_ACC_CODE,");
			bufSql.append(" C_TD_CHAN_CODE,D_TRADE,D_SETT_FACT,D_SETT_DUE,C_CA_CODE_SETT_DUE,N_TD_MONEY,N_INCOME,N_TD_PRICE,N_SETT_MONEY_DUE,C_TD_NO,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,C_CFG_CODE,N_CHECK_STATE,D_DATE,D_SETT_FIRST)");
			// Code 53 maps to HGJY_CSHG, and codes 84, 85 and 86 all map to HGJY_GHJY. Any other
			// code falls through the CASE and yields NULL.
			bufSql.append(" SELECT A.ID_D_AC_TD_IVT AS C_IDEN, A.C_TD_TYPE,  A.C_PORT_CODE,  A.C_SEC_CODE, A.C_MKT_CODE, A.C_SEC_VAR_CODE,  CASE  WHEN C_DV_TYPE_SUB = 53 THEN");
			bufSql.append("  'HGJY_CSHG'  WHEN C_DV_TYPE_SUB = 84 THEN 'HGJY_GHJY'");
			bufSql.append(" WHEN C_DV_TYPE_SUB = 85 THEN  'HGJY_GHJY' WHEN C_DV_TYPE_SUB = 86 THEN 'HGJY_GHJY'  END AS C_DV_TYPE_SUB, A.C_DT_TYPE AS C_DT_CODE,");
			bufSql.append(" A.C_DC_CODE, A.C_SH_ACC_CODE,  A.C_TD_CHAN_CODE,  A.D_TRADE,");
			// The actual settlement date is shifted by the days from the SETTDAY join. With no
			// matching row, NVL gives a shift of 0.
			bufSql.append("  A.D_SETT_FACT + NVL(SETTDAY.N_SETT_DAYS, 0) AS D_SETT_FACT,");
			bufSql.append(" A.D_SETT AS D_SETT_DUE,");
			// When no settlement account is found, a single space is stored instead of NULL.
			bufSql.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,");
			bufSql.append(" N_TD_MONEY,  N_INCOME, N_TD_PRICE,");
			bufSql.append(" CASE WHEN C_DT_TYPE = 'HGJY_NHG' AND C_DV_TYPE_SUB = 53 THEN N_TD_MONEY");
			// For HGJY_ZHG, the due amount is trade money net of the settlement fee (JSF) and the
			// pledge registration fee (ZYF). A missing fee row counts as 0 through NVL. For
			// example, 1000000 - 50 - 100 = 999850.
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_ZHG' AND C_DV_TYPE_SUB = 53  THEN N_TD_MONEY - NVL(B1.JSF,0) - NVL(B2.ZYF,0)");
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_NHG' AND C_DV_TYPE_SUB = 84  THEN N_YJ");
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_ZHG' AND C_DV_TYPE_SUB = 84  THEN N_YJ - NVL(B1.JSF,0) - NVL(B2.ZYF,0)");
			bufSql.append("  WHEN C_DT_TYPE = 'HGJY_NHG' AND C_DV_TYPE_SUB = 85  THEN N_YJ");
			// For codes 85 and 86 on the HGJY_ZHG side, the due amount is only the two fees added
			// together, not a trade amount.
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_ZHG' AND C_DV_TYPE_SUB = 85 THEN NVL(B1.JSF,0) + NVL(B2.ZYF,0)");
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_NHG' AND C_DV_TYPE_SUB = 86 THEN N_YJ");
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_ZHG' AND C_DV_TYPE_SUB = 86 THEN NVL(B1.JSF,0) + NVL(B2.ZYF,0)");
			// The five placeholders are bound in order: update-by, update-time, check-by,
			// check-time and cfg code. N_CHECK_STATE is always written as 1, and D_SETT_FIRST
			// copies D_TRADE.
			bufSql.append(" END AS N_SETT_MONEY_DUE, C_TD_NO,?,?,?,?,?,1,D_DATE,D_TRADE");
			bufSql.append(" FROM R_D_OS_TRADE A");
			// 结算费
			bufSql.append(" LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as JSF, C.C_FEE_CODE");
			bufSql.append(" FROM T_D_AC_TRADE_IVT_FEE C WHERE C.C_FEE_CODE = 'ZQL_JSOF' ) B1  on A.ID_D_AC_TD_IVT = B1.c_iden_rela");
			// 质押登记费
			bufSql.append("  LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as ZYF, C.C_FEE_CODE");
			bufSql.append(" FROM T_D_AC_TRADE_IVT_FEE C WHERE C.C_FEE_CODE = 'ZQL_ZYDJF') B2 on A.ID_D_AC_TD_IVT = B2.c_iden_rela");
			// These two joins supply the SETTDAY and SETTCA aliases that the SELECT above already
			// refers to, so the alias names must stay in step.
			bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			
			sql = bufSql.toString();
			pstmt = conn.prepareStatement(sql);
			// Update-by and check-by both take the current user, and the two timestamps are
			// formatted separately, so they can differ by a second.
			pstmt.setString(1, YssContextFactory.getInstance().getAppContext(ClearActivator.class)
					.getUserCode());
			pstmt.setString(2, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pstmt.setString(3, YssContextFactory.getInstance().getAppContext(ClearActivator.class)
					.getUserCode());//插入T_D_AC_TRADE_IVT.check_by
			pstmt.setString(4, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));//插入T_D_AC_TRADE_IVT.check_time
			pstmt.setString(5, cfgCode);//插入T_D_AC_TRADE_IVT.c_cfg_code

			int count = pstmt.executeUpdate();
			runLog.appendFormartMes("股票质押回购业务交易数据", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
					.append("]").append("股票质押回购业务交易数据").toString());
			this.getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("股票质押回购业务交易数据保存时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成股票质押回购业务交易数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
					.append("]").append("股票质押回购业务交易数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			// The error has already been written to the detail table log before it is rethrown as
			// LogedException.
			throw new LogedException("生成股票质押回购业务交易数据 时失败!", ex);

		} finally {
			// This runs on both success and failure, so the statement is always closed.
			DbFun.closeStatementFinal(pstmt);
			StringUtil.clearStringBuffer(bufSql);
		}
	}
	/**
	* 要插入tag信息到T_D_AC_TRADE_ZYW表
	 * **/
	public String doHgjyGpTagInsertProcess() throws Exception{
		StringBuffer bufSql = null;
		PreparedStatement pstmt = null;
		try{
				bufSql = new StringBuffer();
				bufSql.append(" INSERT INTO T_D_AC_TRADE_ZYW (C_IDEN, C_IDEN_RELA, C_SEC_CODE, C_SEC_CODE_TAG, N_TD_AMOUNT, C_TD_TYPE)");
				// Each inserted row takes a new id from SEQU_D_AC_TRADE_ZYW. C_SEC_CODE_TAG is
				// filled with the same security code as C_SEC_CODE.
				bufSql.append(" SELECT SEQU_D_AC_TRADE_ZYW.NEXTVAL,B.C_IDEN AS C_IDEN_RELA,B.C_SEC_CODE,B.C_SEC_CODE,A.N_LX, B.C_TD_TYPE");
				bufSql.append(" FROM R_D_OS_TRADE A");
				// Trades are matched to T_D_AC_TRADE_IVT rows on portfolio code and trade number
				// together.
				bufSql.append(" LEFT JOIN T_D_AC_TRADE_IVT B  ON B.C_PORT_CODE = A.C_PORT_CODE  AND B.C_TD_NO = A.C_TD_NO");
				pstmt = conn.prepareStatement(bufSql.toString());
				 int count = pstmt.executeUpdate();
				runLog.appendFormartMes("股票质押回购 质押物信息", count);

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder().append("[")
						.append(getBusPrefixName()).append("]")
						.append("股票质押回购 质押物信息业务数据").toString());
				this.getLogWraper().getExecuteDetailLog()
						.createSuccessTableLog(count, loginBuilder);
			}
		catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押回购 质押物信息业务数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(getBusPrefixName()).append("]")
					.append("股票质押回购 质押物信息业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("股票质押回购 质押物信息处理时失败!", ex);
		}
		finally {
			StringUtil.clearStringBuffer(bufSql);
			DbFun.closeStatementFinal(pstmt);
		}
		// Callers always receive null from this method.
		return null;
	}

	/**
	 * Inserts the pledged-stock repurchase trades (HGJY_GP) into the trade inventory,
	 * with the SQL shaped per market (Shenzhen or Shanghai).
	 */
	public void doHgjyGpBusinessPorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {

			// Rows are grouped on every descriptive column, so only amount and money are summed.
			// Rate and price take the MAX within a group. A NULL C_AUX_SIGN is shown as a single
			// space.
			String whereMainSql = " SELECT A1.C_DA_CODE,A1.C_DV_TYPE_SUB,A1.ID_D_AC_TD_IVT,MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,"
					+ "  SUM(N_TD_MONEY) AS N_TD_MONEY,max(N_TD_PRICE) as N_TD_PRICE,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,"
					+ "A1.C_SEC_CODE,  A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,"
					+ "A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,  A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE,"
					+ "A1.C_SEC_VAR_CODE,A1.D_SETT,  A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_TD_NO FROM R_D_OS_TRADE A1 where A1.C_TD_TYPE = 'HGJY_GP' " + " GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,"
					+ " A1.C_SEC_CODE,  A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,"
					+ " A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE," + "  A1.D_DATE,A1.C_DV_PLAT,A1.C_TD_NO,A1.C_DV_TYPE_SUB ";
			// Each fee code is joined as its own LEFT JOIN on the inventory id. A trade with no
			// fee row gets NULL there, which the NVLs turn into 0. More than one row of the same
			// fee code for one trade repeats the trade row in the insert.
			String feeSql = " (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as JYJ, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C " + " WHERE C.C_FEE_CODE = 'YJL_JYJ' ) a2 on a2.c_iden_rela = A11.ID_D_AC_TD_IVT "
					+ " LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as YFYJ, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C" + " WHERE C.C_FEE_CODE = 'YFL_YJ') b1 " + " on A11.ID_D_AC_TD_IVT = b1.c_iden_rela"
					+ " LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as JSF, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C" + " WHERE C.C_FEE_CODE = 'ZQL_JSOF' ) b2 " + " on A11.ID_D_AC_TD_IVT = b2.c_iden_rela"
					+ " LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as ZYF, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C" + " WHERE C.C_FEE_CODE = 'ZQL_ZYDJF') b3" + " on A11.ID_D_AC_TD_IVT = b3.c_iden_rela";

			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "HGJY_GP_IVT_HB");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			if (mkt.equals(VocabularyConsts.SZJYS)) {
				buf.append(" FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN, A.C_TD_TYPE, ");
				buf.append(" A.C_DV_TYPE_SUB,  A.C_PORT_CODE , A.C_SEC_CODE , ");
				buf.append(" A.C_DT_TYPE AS C_DT_CODE, A.C_SEC_VAR_CODE , A.C_DC_CODE , ");
				buf.append(" A.C_MKT_CODE , A.C_DTA_CODE , A.C_DV_ISSUE_MODE , ");
				buf.append(" A.C_TD_CHAN_CODE , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS ,  A.C_SH_ACC_CODE , ");
				// N_INCOME is CSGHQX times the days held, divided by 365, times SJRZLL. For
				// example, 1,000,000 over 73 days at 0.05 gives 1,000,000 * 73 / 365 * 0.05 =
				// 10,000. The two dates are parsed with different masks ('yyyyMMdd' and
				// 'yyyy-MM-dd'), so each column must hold text in its own mask or TO_DATE fails. A
				// missing CSGHQX or SJRZLL makes the income 0.
				buf.append(" A.D_TRADE,A.N_TD_AMOUNT,A.N_TD_PRICE, NVL(A.CSGHQX,0) * (trunc(to_date(A.CSGHRQ, 'yyyyMMdd')) - ");
				buf.append(" trunc(to_date(A.CSJYRQ, 'yyyy-MM-dd'))) / 365 * NVL(A.SJRZLL,0) AS N_INCOME, ");
				buf.append(" A.N_TD_MONEY , ");
				buf.append(" (CASE A.C_DV_TYPE_SUB WHEN 'HGJY_CSHG' THEN A.N_TD_MONEY + NVL(A.JSF,0) + NVL(A.ZYF,0) + ");
				// The commission JYJ is added only when both JYJ and YFYJ are non-zero, because
				// the DECODE tests their product. For example, JYJ 5 with YFYJ 0 gives a product
				// of 0, so nothing is added. JYJ 5 with YFYJ 2 adds 5.
				buf.append(" DECODE(NVL(A.JYJ, 0) * NVL(A.YFYJ, 0), 0, 0, A.JYJ) ");
				// Under the config INFI_JY_ZHHB_SZ, HGJY_GHJY settles the trade amount rather than
				// the trade money. Every other config settles the money.
				if (cfgCode.equals("INFI_JY_ZHHB_SZ")) {
					buf.append(" WHEN 'HGJY_GHJY' THEN "
							+ " A.N_TD_AMOUNT WHEN 'HGJY_BCZY' THEN NVL(A.ZYF,0) ");
				} else {
					buf.append(" WHEN 'HGJY_GHJY' THEN "
							+ " A.N_TD_MONEY WHEN 'HGJY_BCZY' THEN NVL(A.ZYF,0) ");
				}
				// HGJY_JCZY settles money only in this Shenzhen branch. Under Shanghai it falls to
				// ELSE 0.
				buf.append(" WHEN 'HGJY_JCZY' THEN A.N_TD_MONEY ELSE 0 END) AS N_SETT_MONEY_DUE, ");
				buf.append(" A.D_SETT as D_SETT_FACT, A.C_TD_NO, A.C_CFG_CODE, ");
				buf.append(" A.D_DATE, A.C_DV_PLAT, A.C_AUX_SIGN ,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,");
				buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT ");
				buf.append(" FROM (SELECT A11.*, /*C1.JYJ, C1.YFYJ, C1.JSF, C1.ZYF*/ a2.JYJ, b1.YFYJ, b2.JSF, b3.ZYF, D.CSGHQX, D.CSGHRQ, D.CSJYRQ,D.SJRZLL ");
				buf.append(" FROM ( ");
				buf.append(whereMainSql);
				buf.append(" ) A11 LEFT JOIN ");
				buf.append(feeSql);
				// The Shenzhen branch also joins T_D_OD_ZHHBDSBG, matching its contract number to
				// C_SEC_MKT_CODE, for the income terms. A trade with no match still passes and
				// gets income 0.
				buf.append(" LEFT JOIN T_D_OD_ZHHBDSBG D ON D.CSHTXH = A11.C_SEC_MKT_CODE ) A ");
			} else if (mkt.equals(VocabularyConsts.SHJYS)) {
				buf.append(" FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN, A.C_TD_TYPE , ");
				buf.append(" A.C_DV_TYPE_SUB,  A.C_PORT_CODE, A.C_SEC_CODE , ");
				buf.append(" A.C_DT_TYPE AS C_DT_CODE, A.C_SEC_VAR_CODE , A.C_DC_CODE , ");
				buf.append(" A.C_MKT_CODE , A.C_DTA_CODE , A.C_DV_ISSUE_MODE , ");
				buf.append(" A.C_TD_CHAN_CODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,  A.C_SH_ACC_CODE , ");
				// Shanghai trades carry no income.
				buf.append(" A.D_TRADE,A.N_TD_AMOUNT,A.N_TD_PRICE, 0 AS N_INCOME, ");
				buf.append(" A.N_TD_MONEY, ");
				buf.append(" (CASE A.C_DV_TYPE_SUB WHEN 'HGJY_CSHG' THEN A.N_TD_MONEY + NVL(A.JSF,0) + NVL(A.ZYF,0) + ");
				buf.append(" DECODE(NVL(A.JYJ, 0) * NVL(A.YFYJ, 0), 0, 0, A.JYJ) ");
				buf.append(" WHEN 'HGJY_GHJY' THEN  A.N_TD_MONEY WHEN 'HGJY_BCZY' THEN NVL(A.ZYF, 0) ");
				buf.append(" ELSE 0 END) AS N_SETT_MONEY_DUE, ");
				buf.append(" A.D_SETT as D_SETT_FACT , A.C_TD_NO , A.C_CFG_CODE , ");
				buf.append(" A.D_DATE , A.C_DV_PLAT , A.C_AUX_SIGN ,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
				buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT ");
				buf.append(" FROM (SELECT A11.*, /*C1.JYJ, C1.YFYJ, C1.JSF, C1.ZYF*/ a2.JYJ, b1.YFYJ, b2.JSF, b3.ZYF ");
				buf.append(" FROM ( ");
				buf.append(whereMainSql);
				buf.append(" ) A11 LEFT JOIN ");
				buf.append(feeSql);
				buf.append(" where A11.C_TD_TYPE = 'HGJY_GP') A");
			}

			// These joins attach to alias A from either branch. SETTDAY, SETTCA and SETTINVEST are
			// referenced in the select list above, so the joins must stay.
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			// This closes the "FROM (" opened inside the market branch.
			buf.append(")");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			// The builder binds its own parameters first. whereMainSql has no placeholders, so
			// nothing else is bound here.
			index = sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();

			runLog.appendFormartMes("股票质押回购业务交易数据", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("股票质押回购业务交易数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("股票质押回购业务交易数据保存时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成股票质押回购业务交易数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("股票质押回购业务交易数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成股票质押回购业务交易数据 时失败!", ex);
		} finally {
			// The statement is closed and the buffer cleared on both the success and failure
			// paths.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Inserts the bond redemption trades (ZQJY / ZQJY_DF) of the current market and date
	 * into the trade inventory, skipping those already present as settlement data.
	 */
	public void doZqdfProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			// The placeholders bind in this order: market, C_DT_TYPE, C_TD_TYPE, then trade date.
			// The setString and setDate calls below must follow this order.
			String whereSql = " WHERE A1.C_MKT_CODE = ?  AND A1.C_DT_TYPE = ?  AND A1.C_TD_TYPE = ?  AND A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  " + " AND A1.D_TRADE = ? ";

			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT TRADE.* ");
			buf.append(" FROM ( SELECT ");
			buf.append(" A.ID_D_AC_TD_IVT,");
			buf.append(" A.C_PORT_CODE,");
			buf.append(" A.C_CFG_CODE,");
			buf.append(" A.D_DATE,");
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
			buf.append(" A.C_SEC_VAR_CODE,");
			buf.append(" A.C_DTA_CODE,");
			buf.append(" A.C_DV_ISSUE_MODE,");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_AUX_SIGN,");
			buf.append(" A.D_SETT,");
			buf.append(" A.C_DC_CODE_SETT,");
			buf.append(" A.N_RATE,");
			buf.append(" A.N_INCOME,");
			buf.append(" A.C_DV_PLAT,");
			buf.append(" A.C_DA_CODE,");
			buf.append(" A.C_BUSI_TYPE,");
			buf.append(" ' ' AS C_TD_NO,");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// When no settlement-days setting matches, the actual settlement date falls back to
			// the trade date. Otherwise it is rolled forward on the market calendar from D_SETT.
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN A.D_TRADE ELSE ");
			buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_SETT, SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_FACT ");

			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(" ) TRADE ");
			// Bonds already present as settlement data (C_DATA_IDF 'S') are skipped. The match
			// uses the same portfolio, types, security and market, with the inventory trade date
			// equal to this bond's settlement date. This keeps reruns from inserting duplicates.
			buf.append(" WHERE NOT EXISTS( ");
			buf.append(" SELECT 1 FROM T_D_AC_TRADE_IVT IVT ");
			buf.append(" WHERE IVT.C_PORT_CODE = TRADE.C_PORT_CODE  ");
			buf.append(" AND IVT.D_TRADE = TRADE.D_SETT ");
			buf.append(" AND IVT.C_DT_CODE= TRADE.C_DT_TYPE ");
			buf.append(" AND IVT.C_TD_TYPE = TRADE.C_TD_TYPE ");
			buf.append(" AND IVT.C_SEC_CODE = TRADE.C_SEC_CODE ");
			buf.append(" AND IVT.C_MKT_CODE = TRADE.C_MKT_CODE ");
			buf.append(" AND IVT.C_DATA_IDF = 'S' ");
			buf.append(" ) ");
			buf.append(" )");
			sql = buf.toString();

			pst = conn.prepareStatement(sql);
			int index = 0;

			// The builder's parameters come before the four WHERE parameters. The index it returns
			// is where the WHERE binding starts.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, mkt);
			// The detail type is ZQJY_DF and the trade type is ZQJY, matching C_DT_TYPE and
			// C_TD_TYPE in whereSql.
			pst.setString(index++, "ZQJY_DF");
			pst.setString(index++, "ZQJY");
			pst.setDate(index++, DbFun.sqlDate(date));

			int count = pst.executeUpdate();
			runLog.appendFormartMes("债券兑付业务", count);

			// This runs only after the insert succeeds. If it throws, the same error path handles
			// it.
			updateZqdfOper();

		} catch (Exception ex) {
			logger.log("债券兑付(深交所股份库，深交所结果库)处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券兑付(深交所股份库，深交所结果库)");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("债券兑付(深交所股份库，深交所结果库)").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("债券兑付(深交所股份库，深交所结果库)时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

    /**
     * 融资融券业务：按组合、证券、业务类型汇总交易数据，插入 T_D_AC_TRADE_IVT
     *
     * @throws Exception
     */
    public void doRzrqyqProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        String sql = "";
        // The business types in businessKey become the IN list of the WHERE clause, so only those
        // C_DT_TYPE values are read.
        String whereDtTypes = DbFun.sqlIn(businessKey);
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlAssist_tradeIvt = new SqlAssistant();
            sqlbuilder.setFieldToMaps(hmReplace, "Rzrqyq");
            buf.append(sqlbuilder.buildInsSql());

            buf.append(" SELECT ");
            buf.append("   SEQU_D_AC_TRADE_IVT.NEXTVAL AS C_IDEN,");
            buf.append("  C_TD_TYPE, C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_CODE,");
            buf.append(" ' ' AS C_SEC_CODE_TAG, C_DT_CODE,C_SEC_VAR_CODE, C_DC_CODE,");
            buf.append(" C_MKT_CODE,C_DTA_CODE,'SS' AS C_DV_ISSUE_MODE, ' ' AS C_DV_VAR_DUR,");
            buf.append(" C_TD_CHAN_CODE,C_DV_INVEST_CLS, C_SH_ACC_CODE, ? AS D_TRADE,");
            buf.append("  n_td_amount, n_td_price, N_INCOME, n_td_money,n_td_money AS N_TD_MONEY_PORT,D_SETT_FIRST,");
            buf.append(" ' ' AS C_CA_CODE_SETT_FIRST,N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE,");
            buf.append(" D_SETT_DUE, C_CA_CODE_SETT_DUE, D_SETT_FACT, C_TD_NO,' ' AS C_CA_CODE_BAIL,");
            buf.append("  ' ' AS C_CA_CODE_OT,'C' AS C_DV_STATE,'Z' AS C_DATA_IDF,1 AS N_CHECK_STATE,");
            buf.append("  C_CFG_CODE, ? AS D_DATE,' ' AS C_DV_PLAT, C_AUX_SIGN,? AS C_UPDATE_BY,");
            buf.append(" TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') AS C_UPDATE_TIME,? AS C_CHECK_BY, TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME,");
            buf.append(" ' ' AS C_IDEN_SUB,0 AS N_INTEREST,' ' AS C_BUSI_TYPE, 0 AS N_RATE,TO_DATE('1900-01-01','yyyy-MM-dd') as D_TD_BACK,'' as D_INS_BEGIN, 0 as N_SETT_MONEY_FACT, ' ' AS C_SETT_ORG, ' ' AS C_ZLLSH, 0 AS N_PAWN_MONEY, ' ' AS C_SETT_MODE, ");
            buf.append(" ' ' as C_OPEN_ADDR,' ' as C_OPEN_ACC_NO, ' ' as C_OPEN_ACC_NAME , ' ' as C_DESC ,' ' as c_org_code FROM (");
            buf.append(" SELECT ");
            buf.append("  C_TD_TYPE,C_TD_TYPE AS C_DV_TYPE_SUB,A.C_PORT_CODE AS C_PORT_CODE, A.C_SEC_CODE AS C_SEC_CODE,");
            buf.append(" C_DT_TYPE AS C_DT_CODE,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE,A.C_DC_CODE AS C_DC_CODE,");
            // An investment class configured in SETTINVEST overrides the one on the trade row.
            // Both columns are grouped so the NVL stays valid.
            buf.append(" A.C_MKT_CODE AS C_MKT_CODE,A.C_DTA_CODE,A.C_TD_CHAN_CODE AS C_TD_CHAN_CODE,NVL(SETTINVEST.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,");
            buf.append(" A.C_SH_ACC_CODE,sum(N_TD_AMOUNT) AS n_td_amount,sum(N_TD_PRICE) AS n_td_price,");
            // Income is rounded to 2 decimals per source row before summing, and uses the absolute
            // amount so sells count the same as buys. Example: amount -100 at N_INCOME_PT 0.12345
            // gives 12.35. A missing income row counts as 0 through NVL.
            buf.append("  sum(N_TD_MONEY) AS n_td_money,SUM(ROUND(ABS(N_TD_AMOUNT) * NVL(FI.N_INCOME_PT, 0), 2)) AS N_INCOME,D_SETT AS D_SETT_FIRST,sum(N_LX) AS N_SETT_MONEY_FIRST,");
            // 'RZRQ_DBHC' and 'RZRQ_DBHR' contribute no trade money or income, only fees. The
            // listed buy-side types add N_JYFY, the listed sell-side types subtract it, and any
            // other type adds it. Example: money 10000, income 25.00, fee 5 gives 10030 for
            // RZRQ_RZMR, 10020 for RZRQ_RZMC and -5 for RZRQ_DBHR.
            buf.append(" DECODE(C_DT_TYPE,'RZRQ_DBHC' , 0 , 'RZRQ_DBHR' , 0 , sum(N_TD_MONEY) + SUM(ROUND(ABS(N_TD_AMOUNT) * NVL(FI.N_INCOME_PT, 0), 2))) + SUM(CASE WHEN C_DT_TYPE IN ('RZRQ_DBHC','RZRQ_RZMR','RZRQ_RQHQ_CS','RZRQ_RQHQ_MQ','RZRQ_RQHQ','RZRQ_RQHQ_YQ') THEN N_JYFY WHEN  C_DT_TYPE IN ('RZRQ_MC','RZRQ_DBHR','RZRQ_RZMC','RZRQ_RQMC') THEN -1*N_JYFY ELSE N_JYFY END ) AS N_SETT_MONEY_DUE, ");
            buf.append("  D_SETT AS D_SETT_DUE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,");
            // The actual settlement date is computed from the market calendar. It uses the largest
            // matching settlement-day count, because several SETTDAY rows may join one group.
            buf.append("  GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, max(SETTDAY.N_SETT_DAYS), 'W') AS D_SETT_FACT,");
            buf.append("  max(C_APP_NO) AS C_TD_NO,C_CFG_CODE, max(ID_D_OS_TRADE) AS C_AUX_SIGN ");
            buf.append(" FROM R_D_OS_TRADE  A ");
            buf.append(" LEFT JOIN (SELECT N_INCOME_PT, N_INCOME_AT, C_SEC_CODE, D_INCOME ");
            buf.append("              FROM T_D_SV_FI_INCOME ");
            buf.append("             WHERE N_CHECK_STATE = 1 ");
            // The income subquery is limited to the day before the business date. The join below
            // also requires it to be the day before the trade date. So only trades whose D_TRADE
            // equals the bound date can pick up income.
            buf.append("               AND D_INCOME = ? - 1) FI ");
            buf.append("        ON A.C_SEC_CODE = FI.C_SEC_CODE ");
            buf.append("       AND FI.D_INCOME = A.D_TRADE - 1");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(" WHERE A.D_DATE = ? AND A.C_PORT_CODE <> ' ' AND A.C_DT_TYPE IN( ").append(whereDtTypes).append(") ");
            // Only stock and fund varieties, plus bonds quoted at net price, are summarised. Other
            // bond quote modes are left out.
            buf.append(" AND (A.C_SEC_VAR_CODE LIKE 'GP%' OR A.C_SEC_VAR_CODE LIKE 'JJ%' OR (A.C_SEC_VAR_CODE LIKE 'ZQ%' AND A.C_DV_QUT_MOD = 'NET')) ");
            buf.append(" AND A.C_CFG_CODE = ? ");
            // Every non-aggregated column in the inner select must be listed here. A new column
            // added above needs to be added to this grouping too.
            buf.append(" GROUP BY  A.C_PORT_CODE, A.D_TRADE,  C_CFG_CODE,D_SETT,A.C_SEC_CODE, C_DT_TYPE,C_TD_TYPE,A.C_SEC_VAR_CODE,");
            buf.append(" A.C_DC_CODE, A.C_MKT_CODE,A.C_DTA_CODE,  A.C_TD_CHAN_CODE, A.C_DV_INVEST_CLS, SETTINVEST.C_DV_INVEST_CLS, A.C_SH_ACC_CODE, SETTCA.C_CA_CODE)");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            // Seven placeholders must be bound in the order they appear in the SQL text. The order
            // is D_TRADE, D_DATE, C_UPDATE_BY, C_CHECK_BY, the FI income date, the A.D_DATE
            // filter, then C_CFG_CODE. Adding or moving a "?" means shifting these calls.
            int index = 1;
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setString(index++, cfgCode);
            int count = pst.executeUpdate();
            // The count is the number of rows inserted, reported in the run log.
            runLog.appendFormartMes("融资融券与券业务", count);
        } catch (Exception ex) {
            logger.log("融资融券业务处理时失败!", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("融资融券业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("融资融券业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error is recorded in the execution detail table before being rethrown as
            // LogedException. This lets callers tell that it is already logged.
            throw new LogedException("融资融券业务时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    public void doQDIIProcess() throws Exception {
        // Existing rows are removed first, so a rerun of the same day does not insert the trades
        // twice.
        delete();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            // The INFI_JY_QDII_GG configuration fills N_TD_MONEY_PORT and a bond sub-type. It
            // leaves first settlement at 1900-01-01 with a blank account and zero money. The other
            // configurations copy the settlement date and account into the first-settlement
            // columns.
            if (cfgCode.equals("INFI_JY_QDII_GG")) {
                buf.append(" INSERT INTO T_D_AC_TRADE_IVT( ");
                buf.append(" C_IDEN,C_DV_TYPE_SUB,C_DV_PLAT,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,");
                buf.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_TD_CHAN_CODE,N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_code,");
                buf.append(" D_TRADE ,N_TD_MONEY, N_TD_MONEY_PORT,D_SETT_FIRST, C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT, N_INCOME, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, ");
                buf.append("  D_SETT_DUE,C_CA_CODE_SETT_DUE, D_SETT_FACT, C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE, /*N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO ");
                buf.append(" )SELECT SEQU_D_AC_TRADE_IVT.NEXTVAL, CASE WHEN C_SEC_VAR_CODE LIKE 'ZQ%' THEN 'ZQJY' ELSE ' ' END AS C_DV_TYPE_SUB,C_DV_PLAT,1,?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
                buf.append(" ?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
                buf.append(" C_DTA_CODE,'SS',C_DV_INVEST_CLS,C_TD_CHAN_CODE,N_SETT_MONEY_T AS N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_type,");
                buf.append(" D_TRADE ,N_TD_MONEY,N_TD_MONEY as N_TD_MONEY_PORT,date'1900-01-01' as D_SETT_FIRST,' ' as C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT,N_LX as N_INCOME,0 as N_SETT_MONEY_FIRST,N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
                buf.append(" D_SETT as D_SETT_DUE,C_CA_CODE as C_CA_CODE_SETT_DUE,D_SETT as D_SETT_FACT,C_SEC_CODE as C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE,/*N_SETT_MONEY_S as N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE,C_TD_NO");
                buf.append(" FROM (select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ");
                buf.append(" from R_D_OS_TRADE a ");
                buf.append(" left join (select C_PORT_CODE, ");
                buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
                buf.append(" from R_P_CO_TD_SETT_CA ) settCA ");
                buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
                buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE ");
                buf.append(" and a.C_DT_TYPE = settCA.C_DT_CODE ");
                buf.append(" and a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE ");
                buf.append(" and a.C_TD_CHAN_CODE = settCA.C_TD_CHAN_CODE ");
                buf.append(" and a.C_DTA_CODE = settCA.C_DTA_CODE ");
                buf.append(" and a.c_dc_code = settCA.c_dc_code) ");
            } else {
                buf.append(" INSERT INTO T_D_AC_TRADE_IVT( ");
                buf.append(" C_IDEN,C_DV_TYPE_SUB,C_DV_PLAT,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,");
                buf.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_TD_CHAN_CODE,N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_code,");
                buf.append(" D_TRADE ,N_TD_MONEY, D_SETT_FIRST, C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT, N_INCOME, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, ");
                buf.append("  D_SETT_DUE,C_CA_CODE_SETT_DUE, D_SETT_FACT, C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE, /*N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO, C_DV_STATE ");
                buf.append(" )SELECT SEQU_D_AC_TRADE_IVT.NEXTVAL, ' ' AS C_DV_TYPE_SUB,C_DV_PLAT,1,?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
                buf.append(" ?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
                buf.append(" C_DTA_CODE,'SS','IC_TD',C_TD_CHAN_CODE,N_SETT_MONEY_T AS N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_type,");
                buf.append(" D_TRADE ,N_TD_MONEY,D_SETT as D_SETT_FIRST,C_CA_CODE as C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT,N_LX as N_INCOME,N_SETT_MONEY_T as N_SETT_MONEY_FIRST,N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
                buf.append(" D_SETT as D_SETT_DUE,C_CA_CODE as C_CA_CODE_SETT_DUE,D_SETT as D_SETT_FACT,C_SEC_CODE as C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE,/*N_SETT_MONEY_S as N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, ID_D_OS_TRADE AS C_TD_NO ");
                // The extra column fills C_DV_STATE by position. Both branches must add exactly
                // one column, or the column count will no longer match the insert list.
                if ("INFI_JY_JWJY_CN".equals(cfgCode)) {
                    buf.append(" , 'WJS' AS C_DV_STATE");
                } else {
                    buf.append(" ,' ' ");
                }
                // The settlement account joins on the trade's settlement direction
                // (c_dc_code_sett) here. The INFI_JY_QDII_GG branch joins on c_dc_code. A missing
                // account becomes a single space rather than null.
                buf.append(" FROM (select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ");
                buf.append(" from R_D_OS_TRADE a ");
                buf.append(" left join (select C_PORT_CODE, ");
                buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
                buf.append(" from R_P_CO_TD_SETT_CA ) settCA ");
                buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
                buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE ");
                buf.append(" and a.C_DT_TYPE = settCA.C_DT_CODE ");
                buf.append(" and a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE ");
                buf.append(" and a.C_TD_CHAN_CODE = settCA.C_TD_CHAN_CODE ");
                buf.append(" and a.C_DTA_CODE = settCA.C_DTA_CODE ");
                buf.append(" and a.c_dc_code_sett = settCA.c_dc_code) ");
            }
            sql = buf.toString();
            // 现金结算账户为空时不会生成数据，此处提前校验并记录警告
            String warnString = caIsNull();
            if (warnString != null && !"".equals(warnString.trim())) {
                runLog.Warn(new StringBuilder(" 投资组合: ").append(warnString).append(" 现金结算账户为空 ").toString());
            }
            pst = conn.prepareStatement(sql);
            // Both placeholders are the current user, written as updater and checker.
            pst.setString(1, AppContext.getInstance().getUserCode());
            pst.setString(2, AppContext.getInstance().getUserCode());
            int count = pst.executeUpdate();
            runLog.appendFormartMes("QDII业务", count);
        } catch (Exception ex) {
            logger.log("保存QDII业务接口的处理时失败!", ex);
            // An exception that is already a LogedException is passed up unchanged, so it is not
            // written to the error table a second time.
            if (ex instanceof LogedException) {
                throw (LogedException)ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("保存QDII业务");
            loginBuilder.setBusiItemName("保存QDII业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("保存QDII业务接口的处理时失败!", ex);
        } finally {
            // The statement is closed and the buffer cleared whether or not the insert succeeded.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

	/**
	 *
	 * @Title: caIsNull
	 * @Description:  查询未匹配到结算账户的组合代码，以逗号分隔；没有则返回null
	 * 
	 * @return
	 */
	private String caIsNull() {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		try {
			buf.append(" select distinct C_PORT_CODE FROM ");
			// A trade with no matching settlement-account row gets a single blank, so trim() turns
			// it back into null for the filter below; a blank C_CA_CODE in the config is caught
			// the same way.
			buf.append("(select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ");
			buf.append(" from R_D_OS_TRADE a ");
			buf.append(" left join (select C_PORT_CODE, ");
			buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
			buf.append(" from R_P_CO_TD_SETT_CA ) settCA ");
			buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
			buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE ");
			buf.append(" and a.C_DT_TYPE = settCA.C_DT_CODE ");
			buf.append(" and a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE ");
			buf.append(" and a.C_TD_CHAN_CODE = settCA.C_TD_CHAN_CODE ");
			buf.append(" and a.C_DTA_CODE = settCA.C_DTA_CODE ");
			buf.append(" and a.c_dc_code_sett = settCA.c_dc_code) ");
			buf.append(" where trim(C_Ca_Code) is  null ");
			sql = buf.toString();

			pst = this.conn.prepareStatement(sql);
			rs = pst.executeQuery();
			// The buffer is reused to collect port codes, so the SQL text must already have been
			// copied into sql.
			buf.setLength(0);
			while (rs.next()) {
				buf.append(rs.getString("C_PORT_CODE")).append(",");
			}
			// Drops the trailing comma, e.g. "P1,P2," becomes "P1,P2"; no rows gives null rather
			// than an empty string.
			if (buf.length() > 0) {
				buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
			return null;
		} catch (SQLException e) {
			logger.log(e.getMessage());
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	public void doQDIIBwProcess() throws Exception {
		// 先删除交易数据
		delete();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		try {
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT( ");
			buf.append(" C_IDEN,C_DV_TYPE_SUB,C_DV_PLAT,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,");
			buf.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_TD_CHAN_CODE,N_SETT_MONEY_FACT,");
			buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_code,");
			buf.append(" D_TRADE ,N_TD_MONEY, D_SETT_FIRST, C_CA_CODE_SETT_FIRST, ");
			buf.append(" N_TD_AMOUNT, N_INCOME, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, ");
			buf.append("  D_SETT_DUE,C_CA_CODE_SETT_DUE, D_SETT_FACT, C_SEC_CODE_TAG , ");
			buf.append(" N_TD_PRICE, "
					+ "/*N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO ");
			// The two placeholders are the updater and the checker, both set to the current user,
			// and N_CHECK_STATE is fixed at 1, so the rows are stored as already checked.
			buf.append(" )SELECT ID_D_AC_TD_IVT, C_TD_TYPE AS C_DV_TYPE_SUB,C_DV_PLAT,1,?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
			buf.append(" ?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
			buf.append(" C_DTA_CODE,'SS','IC_TD',C_TD_CHAN_CODE,N_SETT_MONEY_T AS N_SETT_MONEY_FACT,");
			buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_type,");
			// Both the first and the due settlement account take the matched C_CA_CODE; trades
			// with no account still get inserted, carrying a single blank.
			buf.append(" D_TRADE ,N_TD_MONEY,D_TRADE as D_SETT_FIRST,C_CA_CODE as C_CA_CODE_SETT_FIRST, ");
			// The same N_SETT_MONEY_T feeds the fact, first and due settlement amounts, and D_SETT
			// feeds both the due and fact dates.
			buf.append(" N_TD_AMOUNT,N_LX as N_INCOME,N_SETT_MONEY_T as N_SETT_MONEY_FIRST,N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
			buf.append(" D_SETT as D_SETT_DUE,C_CA_CODE as C_CA_CODE_SETT_DUE,D_SETT as D_SETT_FACT,C_SEC_CODE as C_SEC_CODE_TAG , ");
			buf.append(" N_TD_PRICE,/*N_SETT_MONEY_S as N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO AS C_TD_NO ");
			// The left join keeps every R_D_OS_TRADE row even without a match, but several
			// matching settlement rows would insert one copy per match.
			buf.append(" FROM (select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ");
			buf.append(" from R_D_OS_TRADE a ");
			buf.append(" left join (select C_PORT_CODE, ");
			buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
			buf.append(" from R_P_CO_TD_SETT_CA ) settCA ");
			buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
			buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE ");
			buf.append(" and a.C_DT_TYPE = settCA.C_DT_CODE ");
			buf.append(" and a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE ");
			buf.append(" and a.C_TD_CHAN_CODE = settCA.C_TD_CHAN_CODE ");
			buf.append(" and a.C_DTA_CODE = settCA.C_DTA_CODE ");
			buf.append(" and a.c_dc_code_sett = settCA.c_dc_code and a.c_dta_code=settCA.C_DTA_CODE ) ");

			sql = buf.toString();
			pst = this.conn.prepareStatement(sql);
			pst.setString(1, AppContext.getInstance().getUserCode());
			pst.setString(2, AppContext.getInstance().getUserCode());
			int count = pst.executeUpdate();

			runLog.appendFormartMes("\u0051\u0044\u0049\u0049\u4e1a\u52a1-\u5f6d\u535a\u4ea4\u6613\u6570\u636e\u0028\u5fc5\u6c83\u0029", count);
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("QDII业务接口的处理(必沃)");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("保存QDII业务接口的处理(必沃)时失败!", ex);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);// 模块id(assetclear
															// 清算)
			placeHolder.setAnything("QDII业务接口的处理(必沃)");// 描述信息
			loginBuilder.setBusiItemName("QDII业务接口的处理(必沃)");// 必须，同上
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);// 插入自己自定义日志
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// Wrapped in LogedException after the error table log is written, so callers see the
			// failure already recorded.
			throw new LogedException("保存QDII业务接口的处理(必沃)时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 删除当前配置与日期下的交易数据及其费用数据
	 */
	public String deleteForOMGEOJS() throws Exception {
		// Deletes the fee rows, then the trade rows, for the current configuration and date; rows
		// still checked as 1, marked 'Z', or of type CNSS are kept.
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();

		try {
			// Fees go first because they are found through EXISTS on the parent trade's C_IDEN;
			// once the trades are gone, their fees could no longer be matched.
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" B WHERE ");
			// Only ports listed in R_D_CLR_PARAM are cleared, and the trade filter must stay the
			// same as in the second statement so that fees and trades are deleted together.
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

			pst1 = this.conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();
			buf.setLength(0);
			
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");// 不删除CNSS类型的交易
			pst2 = this.conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + clrCode + "】," + "组合【" + portCode + "】,删除交易数据、费用数据！");
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);// 模块id(assetclear
															// 清算)
			placeHolder.setAnything("删除交易数据、费用数据");// 描述信息
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除交易数据、费用数据");// 必须，同上
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);// 插入自己自定义日志
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("删除交易数据、费用数据时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null on success; failures throw instead.
		return null;
	}

    //OMGEOJS业务
    public void doQDIIProcessForOMGEOJS() throws Exception {
        // Old rows are removed first, so running this again replaces the earlier output instead of
        // adding to it.
        deleteForOMGEOJS();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            try {
                buf.append(" INSERT INTO T_D_AC_TRADE_IVT( ");
                buf.append("C_DATA_IDF,C_DV_VAR_DUR, C_IDEN,C_DV_TYPE_SUB,C_DV_PLAT,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME, ");
                buf.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_TD_CHAN_CODE,N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_code,");
                buf.append(" D_TRADE ,N_TD_MONEY, D_SETT_FIRST, C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT, N_INCOME, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, ");
                buf.append("  D_SETT_DUE,C_CA_CODE_SETT_DUE, D_SETT_FACT, C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE, /*N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO, D_EXCHANGE_RATE ");
                // C_IDEN takes a new sequence value for every inserted row. The single ? is
                // C_UPDATE_BY and is bound to the current user code. Every row is written with
                // check state 1.
                buf.append(" )SELECT 'Z' as C_DATA_IDF,' ' as C_DV_VAR_DUR,SEQU_D_AC_TRADE_IVT.NEXTVAL, C_TD_TYPE AS C_DV_TYPE_SUB,'PLAT_BID' AS C_DV_PLAT,1,?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
                buf.append(" C_DTA_CODE,'SS',NVL(TZFL, 'IC_TD'), nvl(C_TD_CHAN_CODE,' ') AS C_TD_CHAN_CODE, 0 AS N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_type,");
                buf.append(" D_TRADE ,N_TD_MONEY,D_SETT as D_SETT_FIRST,' ' as C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT,N_LX as N_INCOME,N_SETT_MONEY_T as N_SETT_MONEY_FIRST,N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
                buf.append(" D_SETT as D_SETT_DUE,C_CA_CODE as C_CA_CODE_SETT_DUE,D_SETT as D_SETT_FACT, ' ' as C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE,/*N_SETT_MONEY_S as N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, ID_D_OS_TRADE  AS C_TD_NO, D_EXCHANGE_RATE ");
                // The invest class falls back in a fixed order. First TT (the portfolio with the
                // variety's C_DA_CODE), then YY (the portfolio with the parent C_DA_CODE_P), then
                // UU (the portfolio's group with the variety code itself), then PP (the group with
                // the parent code). When none of them matches, line 35 uses 'IC_TD'.
                buf.append(" FROM (select * from (select a.*,nvl(nvl(nvl(TT.C_DV_INVEST_CLS,YY.C_DV_INVEST_CLS),UU.C_DV_INVEST_CLS),PP.C_DV_INVEST_CLS) as TZFL, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code, ");
                // This numbers the matching settlement-account rows within each
                // portfolio/market/currency. The ordering looks at the variety, deal-type and
                // channel codes of the account row.
                buf.append(" row_number()over(partition by a.c_port_code,a.c_mkt_code,a.c_dc_code order by settCA.C_SEC_VAR_CODE desc,settCA.c_Dt_Code desc,settCA.c_Td_Chan_Code desc) mm ");
                buf.append(" from R_D_OS_TRADE_OMGEO_JS a ");
                buf.append(" join (select C_PORT_CODE, ");
                buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
                // Only account settings with check state 1 take part, here and in the NOT EXISTS
                // test below.
                buf.append(" from T_P_CO_TD_SETT_CA  where N_CHECK_STATE = 1 ) settCA ");
                buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
                // A single blank ' ' in an account column acts as a wildcard for that column. One
                // trade can therefore match several account rows.
                buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE and a.c_dc_code = settCA.c_dc_code and (a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE or settCA.C_SEC_VAR_CODE = ' ') ");
                buf.append(" and (a.c_Dt_Type = settCA.c_Dt_Code or settCA.c_Dt_Code = ' ' ) and (a.c_Td_Chan_Code = settCA.c_Td_Chan_Code  or settCA.c_Td_Chan_Code = ' ' ) ");
                buf.append(" and (a.C_DTA_CODE = settCA.C_DTA_CODE or settCA.C_DTA_CODE = ' ' )");
                buf.append(" left join (select * from T_P_AB_GROUP_RELA where n_check_state = 1) portGroup on portGroup.c_Port_Code = A.C_PORT_CODE ");
                buf.append(" left join (select c_sec_var_code,c_da_code,c_da_code_p from T_S_DA_SEC_VAR  )AA on  AA.c_sec_var_code = A.C_SEC_VAR_CODE ");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 )TT ON TT.C_PORT_CODE= A.C_PORT_CODE ");
                buf.append(" AND TT.C_MKT_CODE = A.C_MKT_CODE AND TT.C_SEC_VAR_CODE = AA.C_DA_CODE AND (TT.C_SEC_CODE = A.C_SEC_CODE OR TT.C_SEC_CODE =' ') ");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 )YY ON YY.C_PORT_CODE= A.C_PORT_CODE ");
                buf.append(" AND YY.C_MKT_CODE = A.C_MKT_CODE AND YY.C_SEC_VAR_CODE = AA.c_da_code_p AND (YY.C_SEC_CODE = A.C_SEC_CODE OR YY.C_SEC_CODE =' ')");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 ) UU ON UU.C_PORT_CODE = portGroup.c_Group_Code");
                buf.append(" AND UU.C_MKT_CODE = A.C_MKT_CODE AND UU.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE  AND (UU.C_SEC_CODE = A.C_SEC_CODE OR UU.C_SEC_CODE =' ')");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 ) PP ON PP.C_PORT_CODE = portGroup.c_Group_Code");
                buf.append(" AND PP.C_MKT_CODE = A.C_MKT_CODE AND PP.C_SEC_VAR_CODE = AA.c_da_code_p  AND (PP.C_SEC_CODE = A.C_SEC_CODE OR PP.C_SEC_CODE =' ')");
                buf.append(")  ");
                // This branch brings in trades that match no account. It must return the same
                // columns in the same order as the first branch: a.*, TZFL, C_Ca_Code, mm. It
                // fills C_Ca_Code with ' ' and mm with 0. Because UNION is used rather than UNION
                // ALL, identical rows from the two branches appear only once.
                buf.append(" union select a.*,nvl(nvl(nvl(TT.C_DV_INVEST_CLS,YY.C_DV_INVEST_CLS),UU.C_DV_INVEST_CLS),PP.C_DV_INVEST_CLS) as TZFL,' ' as C_Ca_Code,0 as mm  from R_D_OS_TRADE_OMGEO_JS a ");
                buf.append(" left join (select * from T_P_AB_GROUP_RELA where n_check_state = 1) portGroup on portGroup.c_Port_Code = A.C_PORT_CODE ");
                buf.append(" left join (select c_sec_var_code,c_da_code,c_da_code_p from T_S_DA_SEC_VAR  )AA on  AA.c_sec_var_code = A.C_SEC_VAR_CODE ");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 )TT ON TT.C_PORT_CODE= A.C_PORT_CODE ");
                buf.append(" AND TT.C_MKT_CODE = A.C_MKT_CODE AND TT.C_SEC_VAR_CODE = AA.C_DA_CODE AND (TT.C_SEC_CODE = A.C_SEC_CODE OR TT.C_SEC_CODE =' ') ");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 )YY ON YY.C_PORT_CODE= A.C_PORT_CODE ");
                buf.append(" AND YY.C_MKT_CODE = A.C_MKT_CODE AND YY.C_SEC_VAR_CODE = AA.c_da_code_p AND (YY.C_SEC_CODE = A.C_SEC_CODE OR YY.C_SEC_CODE =' ')");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 ) UU ON UU.C_PORT_CODE = portGroup.c_Group_Code");
                buf.append(" AND UU.C_MKT_CODE = A.C_MKT_CODE AND UU.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE  AND (UU.C_SEC_CODE = A.C_SEC_CODE OR UU.C_SEC_CODE =' ')");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 ) PP ON PP.C_PORT_CODE = portGroup.c_Group_Code");
                buf.append(" AND PP.C_MKT_CODE = A.C_MKT_CODE AND PP.C_SEC_VAR_CODE = AA.c_da_code_p  AND (PP.C_SEC_CODE = A.C_SEC_CODE OR PP.C_SEC_CODE =' ')");
                //以下为结算账户设置中没有匹配到的数据
                buf.append(" where not exists( select 1 from R_D_OS_TRADE_OMGEO_JS t ");
                // The join conditions here repeat the account match from the first branch. If one
                // side is changed without the other, a trade can land in both branches or in
                // neither.
                buf.append(" join (select C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE,c_dc_code,C_DTA_CODE from T_P_CO_TD_SETT_CA where N_CHECK_STATE = 1) settCA ");
                buf.append(" on t.C_PORT_CODE = settCA.C_PORT_CODE and t.C_MKT_CODE = settCA.C_MKT_CODE and t.c_dc_code = settCA.c_dc_code and (t.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE or ");
                buf.append(" settCA.C_SEC_VAR_CODE = ' ') and (t.c_Dt_Type = settCA.c_Dt_Code or settCA.c_Dt_Code = ' ') and (t.c_Td_Chan_Code = settCA.c_Td_Chan_Code or settCA.c_Td_Chan_Code = ' ') ");
                buf.append(" and (t.C_DTA_CODE = settCA.C_DTA_CODE or settCA.C_DTA_CODE = ' ') where ");
                // The outer trade is tied to the inner one by equality on the trade's own key
                // columns. A trade is left out of this branch when any trade with the same keys
                // found an account.
                buf.append(" a.C_PORT_CODE = t.C_PORT_CODE and a.C_MKT_CODE = t.C_MKT_CODE and a.C_SEC_VAR_CODE = t.C_SEC_VAR_CODE ");
                buf.append("  and a.c_Dt_Type = t.c_Dt_Type and a.C_TD_CHAN_CODE = t.C_TD_CHAN_CODE and a.c_dc_code = t.c_dc_code and a.C_DTA_CODE = t.C_DTA_CODE)) ");

                sql = buf.toString();
                // There is only one bind parameter. Any new ? in the SQL needs its own setString
                // call and must keep the order of the placeholders.
                pst = conn.prepareStatement(sql);
                pst.setString(1, AppContext.getInstance().getUserCode());
                int count = pst.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("保存QDII业务接口的处理(OMGEOJS)");
                // The logged count is the number of rows inserted by this one statement.
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            } catch (Exception ex) {
                //此处是以该过程中已经处理过的异常，原样抛出
                logger.log("保存QDII业务接口的处理(OMGEOJS)时失败!", ex);
                // An exception that is already a LogedException was logged further down. It is
                // thrown again unchanged so the error table gets only one entry.
                if (ex instanceof LogedException) {
                    throw (LogedException) ex;
                } else {
                    LogInfoBuilder loginBuilder = new LogInfoBuilder();
                    InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                    placeHolder.setFunCodeId(FunEnum.assetclear);
                    placeHolder.setAnything("保存QDII业务接口的处理(OMGEOJS)");
                    loginBuilder.setBusiItemName("保存QDII业务接口的处理(OMGEOJS)");

                    loginBuilder.buildSelfInfo(SelfInfoType.E006,
                            placeHolder,
                            ClearActivator.class,
                            ex);
                    getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                    // The exception is wrapped only here, so callers see a single LogedException
                    // level.
                    throw new LogedException("保存QDII业务接口的处理(OMGEOJS)时失败", ex);       //在此处对这个异常进行包装，只可存在一次
                }
            }
        } finally {
            // The statement is closed even when the insert fails. The buffer is cleared
            // afterwards, once the SQL is no longer needed.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }


    //沪股通交易数据
    public void doQDIIProcessForJSHGTJY() throws Exception {
        // This method uses delete() rather than deleteForOMGEOJS(), so it clears a different set
        // of earlier rows.
        delete();

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            buf.append(" INSERT INTO T_D_AC_TRADE_IVT ");
            buf.append("   (C_IDEN, ");
            buf.append("    C_DV_TYPE_SUB, ");
            buf.append("    C_DV_PLAT, ");
            buf.append("    N_CHECK_STATE, ");
            buf.append("    C_UPDATE_BY, ");
            buf.append("    C_UPDATE_TIME, ");
            buf.append("    C_DTA_CODE, ");
            buf.append("    C_DV_ISSUE_MODE, ");
            buf.append("    C_DV_INVEST_CLS, ");
            buf.append("    C_TD_CHAN_CODE, ");
            buf.append("    N_SETT_MONEY_FACT, ");
            buf.append("    D_DATE, ");
            buf.append("    C_TD_TYPE, ");
            buf.append("    C_PORT_CODE, ");
            buf.append("    C_SEC_CODE, ");
            buf.append("    C_CFG_CODE, ");
            buf.append("    C_DT_CODE, ");
            buf.append("    D_TRADE, ");
            buf.append("    N_TD_MONEY, ");
            buf.append("    D_SETT_FIRST, ");
            buf.append("    C_CA_CODE_SETT_FIRST, ");
            buf.append("    N_TD_AMOUNT, ");
            buf.append("    N_INCOME, ");
            buf.append("    N_SETT_MONEY_FIRST, ");
            buf.append("    N_SETT_MONEY_DUE, ");
            buf.append("    D_SETT_DUE, ");
            buf.append("    C_CA_CODE_SETT_DUE, ");
            buf.append("    D_SETT_FACT, ");
            buf.append("    C_SEC_CODE_TAG, ");
            buf.append("    N_TD_PRICE, ");
            buf.append("    C_SEC_VAR_CODE, ");
            buf.append("    C_DC_CODE, ");
            buf.append("    C_MKT_CODE, ");
            buf.append("    C_TD_NO, ");
            buf.append("    N_RATE, ");
            buf.append("    D_TD_BACK) ");
            buf.append("   SELECT SEQU_D_AC_TRADE_IVT.NEXTVAL, ");
            buf.append("          C_TD_TYPE AS C_DV_TYPE_SUB, ");
            // In Oracle, TRIM of an all-blank string gives NULL. Because of that, NVL replaces
            // both NULL and blank source values with the default, here 'PLAT_BID'.
            buf.append("          NVL(TRIM(C_DV_PLAT),'PLAT_BID') AS C_DV_PLAT, ");
            buf.append("          1, ");
            // This is the only bind parameter. It is set to the user code at line 215.
            buf.append("          ?, ");
            buf.append("          TO_char(SYSDATE, 'yyyymmdd HH24:MI:SS'), ");
            buf.append("          C_DTA_CODE, ");
            buf.append("          NVL(TRIM(C_DV_ISSUE_MODE),'SS') AS C_DV_ISSUE_MODE, ");
            buf.append("          NVL(TRIM(C_DV_INVEST_CLS),'IC_TD') AS C_DV_INVEST_CLS, ");
            buf.append("          NVL(TRIM(C_TD_CHAN_CODE),' ') AS C_TD_CHAN_CODE, ");
            buf.append("          0 AS N_SETT_MONEY_FACT, ");
            buf.append("          D_DATE, ");
            buf.append("          C_TD_TYPE, ");
            buf.append("          C_PORT_CODE, ");
            buf.append("          C_SEC_CODE, ");
            buf.append("          C_CFG_CODE, ");
            buf.append("          C_DT_TYPE, ");
            buf.append("          D_TRADE, ");
            buf.append("          N_TD_MONEY, ");
            buf.append("          D_SETT as D_SETT_FIRST, ");
            // Both the first and the due settlement account take the account code from the
            // subquery. That code becomes ' ' when no account row joined.
            buf.append("          NVL(TRIM(C_CA_CODE),' ') as C_CA_CODE_SETT_FIRST, ");
            buf.append("          N_TD_AMOUNT, ");
            buf.append("          N_LX as N_INCOME, ");
            buf.append("          N_SETT_MONEY_T as N_SETT_MONEY_FIRST, ");
            buf.append("          N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
            buf.append("          D_SETT as D_SETT_DUE, ");
            buf.append("          NVL(TRIM(C_CA_CODE),' ') as C_CA_CODE_SETT_DUE, ");
            buf.append("          D_SETT as D_SETT_FACT, ");
            buf.append("          ' ' as C_SEC_CODE_TAG, ");
            buf.append("          N_TD_PRICE, ");
            buf.append("          C_SEC_VAR_CODE, ");
            buf.append("          C_DC_CODE, ");
            buf.append("          C_MKT_CODE, ");
            buf.append("          C_TD_NO, ");
            // A NULL or blank rate is stored as 0.
            buf.append("          NVL(TRIM(N_RATE),0) AS N_RATE, ");
            // D_TD_BACK always receives the fixed date 1900-01-01 for these trades.
            buf.append("          DATE'1900-01-01' AS D_TD_BACK ");
            buf.append("     FROM (select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ");
            buf.append("             from R_D_OS_TRADE a ");
            buf.append("             left join (select C_PORT_CODE, ");
            buf.append("                              C_MKT_CODE, ");
            buf.append("                              C_CA_CODE, ");
            buf.append("                              C_SEC_VAR_CODE, ");
            buf.append("                              C_DT_CODE, ");
            buf.append("                              C_TD_CHAN_CODE, ");
            buf.append("                              c_dc_code, ");
            buf.append("                              C_DTA_CODE ");
            // This join uses no check-state filter and matches only on portfolio, market and
            // currency. Every account row that matches yields its own output row for the same
            // trade. A trade with no match is still inserted, with ' ' as its account.
            buf.append("                         from T_P_CO_TD_SETT_CA) settCA  ");
            buf.append("                         on a.C_PORT_CODE = settCA.C_PORT_CODE ");
            buf.append("                         and a.C_MKT_CODE = settCA.C_MKT_CODE ");
            buf.append("                         and a.c_dc_code = settCA.c_dc_Code ");
            buf.append("                        ) ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            pst.setString(1, AppContext.getInstance().getUserCode());
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // The business item name is used in both the success and the error log, and in the
            // exception message at line 236. Keep the three consistent.
            loginBuilder.setBusiItemName("示例机构_沪股通交易数据");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            //此处是以该过程中已经处理过的异常，原样抛出
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("示例机构_沪股通交易数据");
                loginBuilder.setBusiItemName("示例机构_沪股通交易数据");

                loginBuilder.buildSelfInfo(SelfInfoType.E006,
                        placeHolder,
                        ClearActivator.class,
                        ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                // The exception is wrapped only here, so callers see a single LogedException
                // level.
                throw new LogedException("示例机构_沪股通交易数据时失败", ex);       //在此处对这个异常进行包装，只可存在一次
            }
        } finally {
            // The statement is closed and the buffer cleared whether the insert succeeded or
            // failed.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }


	/**
	 * QDII券商交易明细
	 * @throws Exception
	 */
	public void doQdiiBrokerTradeProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			// Each SELECT expression below fills the INSERT column at the same position, so both
			// lists must be edited together.
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT( ");
			buf.append(" C_IDEN,C_DV_TYPE_SUB,C_DV_PLAT,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME, ");
			buf.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS ,C_TD_CHAN_CODE ,N_SETT_MONEY_FACT,");
			buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_code,");
			buf.append(" D_TRADE ,N_TD_MONEY, D_SETT_FIRST /*, C_CA_CODE_SETT_FIRST*/, ");
			buf.append(" N_TD_AMOUNT, N_INCOME, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, ");
			buf.append("  D_SETT_DUE,C_CA_CODE_SETT_DUE, D_SETT_FACT, C_SEC_CODE_TAG , ");
			buf.append(" N_TD_PRICE, /*N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO ");
			// The only bind parameter is C_UPDATE_BY. Check state is always written as 1, and the
			// issue mode is always 'SS'.
			buf.append(" )SELECT ID_D_AC_TD_IVT , C_DV_TYPE_SUB,C_DV_PLAT,1,?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
			// Null channel codes become a single space, and a missing investment class falls back
			// to 'IC_TD'.
			buf.append(" C_DTA_CODE,'SS',NVL(SETTINVEST.C_DV_INVEST_CLS, 'IC_TD') AS C_DV_INVEST_CLS , nvl(C_TD_CHAN_CODE,' ') as C_TD_CHAN_CODE  ,N_SETT_MONEY_T AS N_SETT_MONEY_FACT,");
			buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_type,");
			buf.append(" D_TRADE ,N_TD_MONEY,D_SETT as D_SETT_FIRST /*,C_CA_CODE as C_CA_CODE_SETT_FIRST*/, ");
			// N_SETT_MONEY_T fills the first, due and actual settlement amounts, so all three
			// start out equal.
			buf.append(" N_TD_AMOUNT,N_LX as N_INCOME,N_SETT_MONEY_T as N_SETT_MONEY_FIRST,N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
			// D_SETT fills the first, due and actual settlement dates alike.
			buf.append(" D_SETT as D_SETT_DUE,nvl(C_CA_CODE_SETT_DUE,' ')  as C_CA_CODE_SETT_DUE,D_SETT as D_SETT_FACT,C_SEC_CODE as C_SEC_CODE_TAG , ");
			buf.append(" N_TD_PRICE,/*N_SETT_MONEY_S as N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, ID_D_OS_TRADE AS C_TD_NO ");
			buf.append(" FROM (select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ,settXJ.c_ca_code as C_CA_CODE_SETT_DUE");
			buf.append(" from R_D_OS_TRADE a ");
			buf.append(" left join (select C_PORT_CODE, ");
			buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
			buf.append(" from R_P_CO_TD_SETT_CA ) settCA ");
			buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
			buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE ");
			buf.append(" and a.C_DT_TYPE = settCA.C_DT_CODE ");
			buf.append(" and a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE ");
			buf.append(" and a.C_TD_CHAN_CODE = settCA.C_TD_CHAN_CODE ");
			buf.append(" and a.C_DTA_CODE = settCA.C_DTA_CODE ");
			buf.append(" and a.c_dc_code_sett = settCA.c_dc_code and a.c_dta_code=settCA.C_DTA_CODE ");
			// Only checked rows (n_check_state '1') are joined, matched on port and market alone.
			buf.append(" left join (select * from T_P_CO_TD_SETT_CA where n_check_state='1') settXJ ");
			buf.append(" on settXJ.c_port_code=a.c_port_code and settXJ.c_mkt_code=a.c_mkt_code");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) ");

			sql = buf.toString();

			pst = conn.prepareStatement(sql);
			// This binds the current user code to the single placeholder.
			pst.setString(1, AppContext.getInstance().getUserCode());

			// The count is the number of rows inserted, and it is reported in both logs.
			int count = pst.executeUpdate();

			runLog.appendFormartMes("QDII业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// 设置业务项名称
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("QDII业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			// On failure the error is written to the detail log, then rethrown as LogedException
			// so the caller stops.
			logger.log(ex.getMessage());
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("QDII业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("QDII业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("QDII业务时失败!", ex);
		} finally {
			// This runs on success and failure alike, so the statement is always closed.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

    public String doQHProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        String sql = "";
        int rowCount = 0;
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            // 初始化业务数据容器
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
            HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_M1_FY_GZQH",
                    getPortCodes(), date);
            // Runs one insert per entry of the CO_M1_FY_GZQH result. The key picks the fee
            // rounding mode (FMC_MX or FMC_HZ) and the value is turned into the portfolio array
            // bound to TABLE(?). If the map is empty, no trade rows are inserted, but the fee step
            // below still runs.
            for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
                sqlbuilder.setFieldToMaps(hmReplace, "QHJY");
                buf.setLength(0);
                buf.append(sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
                buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
                buf.append(" TRADE.C_PORT_CODE, ");
                buf.append(" TRADE.D_TRADE, ");
                buf.append(" TRADE.C_DT_TYPE, ");
                buf.append(" TRADE.D_DATE, ");
                buf.append(" TRADE.C_CFG_CODE, ");
                buf.append(" TRADE.C_SH_ACC_CODE, ");
                buf.append(" TRADE.C_SEC_MKT_CODE, ");
                buf.append(" TRADE.C_AUX_SIGN, ");
                buf.append(" TRADE.C_DV_PLAT, ");
                buf.append(" TRADE.C_SEC_CODE, ");
                buf.append(" TRADE.C_DC_CODE, ");
                buf.append(" TRADE.C_MKT_CODE, ");
                buf.append(" TRADE.C_TD_TYPE, ");
                buf.append(" TRADE.C_TD_CHAN_CODE, ");
                buf.append(" TRADE.C_SEC_VAR_CODE, ");
                buf.append(" TRADE.C_DA_CODE, ");
                buf.append(" TRADE.C_BUSI_TYPE, ");
                buf.append(" ' ' as C_APP_NO, ");
                buf.append(" ' ' as C_DV_VAR_DUR, ");
                // Price per unit of issue face value, computed as money / amount / face value. A
                // zero N_TD_AMOUNT or N_FV_ISSUE makes the division fail in the database, and the
                // whole run then goes to the error log.
                buf.append(
                        " round(TRADE.N_TD_MONEY/TRADE.N_TD_AMOUNT/SV.N_FV_ISSUE,2) as N_TD_PRICE, ");
                buf.append(
                        " NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
                buf.append(" TRADE.C_DTA_CODE, ");
                buf.append(" TRADE.C_DV_ISSUE_MODE, ");
                buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
                buf.append(" TRADE.N_TD_AMOUNT, ");
                // For INFI_JY_TRDATA_QH the inner query already aliases the summed N_LX as
                // N_INCOME. Other configurations take N_SUM_FEE as income when the row's
                // configuration is INFI_JY_CJD_ZJ.
                if (cfgCode.equals("INFI_JY_TRDATA_QH")) {
                    buf.append(" TRADE.N_INCOME, ");
                } else {
                    buf.append(
                            " DECODE(TRADE.C_CFG_CODE,'INFI_JY_CJD_ZJ',TRADE.N_SUM_FEE,TRADE.N_INCOME) AS N_INCOME, ");
                }
                // The direction comes from the suffix of the business type: a type ending in SELL
                // gives -1, ending in BUY gives 1, and anything else gives 0.
                buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
                buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
                buf.append(" ELSE 0 END ");
                buf.append(" AS N_WAY  ");
                buf.append(" FROM ( ");
                if (cfgCode.equals("INFI_JY_TRDATA_QH")) {
                    buf.append(" SELECT A.C_DA_CODE, A.ID_D_AC_TD_IVT, ");
                    buf.append(" MAX(A.N_RATE) AS N_RATE, NVL(SUM(A.N_TD_AMOUNT), 0) AS N_TD_AMOUNT, ");
                    buf.append(" NVL(SUM(A.N_TD_MONEY), 0) AS N_TD_MONEY, NVL(SUM(N_LX), 0) AS N_INCOME, ");
                    buf.append(
                            " CASE WHEN A.C_DA_CODE LIKE 'ZQ%' THEN NVL(SUM(N_JYFY),0) ");
                    buf.append(
                            " WHEN A.C_TD_TYPE LIKE 'QHJY%' THEN NVL(SUM(A.N_TD_PRICE * A.N_TD_AMOUNT),0) ");
                    buf.append(" ELSE 0 END AS N_TD_PRICE, ");
                    buf.append(" A.D_TRADE, A.C_DT_TYPE, A.C_SEC_MKT_CODE, ");
                    buf.append(" A.C_SEC_CODE, A.C_DC_CODE, A.C_MKT_CODE, ");
                    buf.append(
                            " A.C_TD_TYPE, NVL(A.C_TD_CHAN_CODE, ' ') AS C_TD_CHAN_CODE, ");
                    buf.append(" A.C_SH_ACC_CODE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ");
                    buf.append(" A.C_DV_INVEST_CLS, NVL(A.C_AUX_SIGN, ' ') AS C_AUX_SIGN, ");
                    buf.append(" A.C_PORT_CODE, A.C_SEC_VAR_CODE, A.D_SETT, ");
                    buf.append(" A.C_DC_CODE_SETT, A.C_CFG_CODE, ");
                    buf.append(" A.D_DATE, A.C_DV_PLAT, A.C_BUSI_TYPE ");
                    buf.append(" FROM R_D_OS_TRADE A ");
                    buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
                    buf.append(" AND A.C_DT_TYPE IN (" + inBusinessKey + ")  ");
                    // The grouping keys must match the non-aggregated select list exactly. When a
                    // column is added above, it has to be added here as well.
                    buf.append(" GROUP BY A.C_DA_CODE, A.D_DATE, A.C_CFG_CODE, ");
                    buf.append(" A.ID_D_AC_TD_IVT, A.D_TRADE, A.C_DT_TYPE, ");
                    buf.append(" A.C_SEC_MKT_CODE, A.C_SEC_CODE, ");
                    buf.append(" A.C_DC_CODE, A.C_MKT_CODE, ");
                    buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, ");
                    buf.append(" A.C_SH_ACC_CODE, A.C_DTA_CODE, ");
                    buf.append(" A.C_DV_ISSUE_MODE, A.C_DV_INVEST_CLS, ");
                    buf.append(" A.C_AUX_SIGN, A.C_PORT_CODE, A.C_SEC_VAR_CODE, ");
                    buf.append(" A.D_SETT, A.C_DC_CODE_SETT, ");
                    buf.append(" A.C_CFG_CODE, A.D_DATE, A.C_DV_PLAT, A.C_BUSI_TYPE ");
                } else {
                    buf.append("SELECT A.* FROM ( ");
                    buf.append(
                            " SELECT A1.C_DA_CODE,FEE.N_RATE_VALUE,A1.ID_D_AC_TD_IVT,MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
                    buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, ");
                    // 逐笔计算费用后汇总
                    if ("FMC_MX".equalsIgnoreCase(kv.getKey())) {
                        buf.append(
                                " SUM(ROUND(DECODE(FEE.C_DV_CALC_MARK,'CM_MONEY',N_TD_MONEY, 'CM_AMT',N_TD_AMOUNT) * FEE.N_RATE_VALUE,2)) AS N_SUM_FEE, ");
                    }// 汇总金额后计算费用
                    else if ("FMC_HZ".equalsIgnoreCase(kv.getKey())) {
                        buf.append(
                                " ROUND(SUM(DECODE(FEE.C_DV_CALC_MARK,'CM_MONEY',N_TD_MONEY, 'CM_AMT',N_TD_AMOUNT)) * FEE.N_RATE_VALUE,2) AS N_SUM_FEE, ");
                    }
                    buf.append(" SUM(N_LX) AS N_INCOME, ");
                    buf.append(
                            " SUM(CASE  ");
                    buf.append(
                            " WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY ");
                    buf.append(
                            " WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ");
                    buf.append(" ELSE 0 END) AS N_TD_PRICE, ");
                    buf.append(" A1.D_TRADE,A1.C_DT_TYPE ,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, ");
                    buf.append(" A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,NVL(A1.C_TD_CHAN_CODE, ' ') AS C_TD_CHAN_CODE, ");
                    buf.append(
                            " A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,");
                    buf.append(
                            "NVL(A1.C_AUX_SIGN, ' ') AS C_AUX_SIGN, A1.C_PORT_CODE, ");
                    buf.append(
                            " A1.C_SEC_VAR_CODE,A1.D_SETT, A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
                    // A LEFT JOIN keeps trades that have no fixed-rate fee row. Their N_RATE_VALUE
                    // is null, so N_SUM_FEE comes out null for them.
                    buf.append(" FROM R_D_OS_TRADE A1 LEFT JOIN ");
                    buf.append(
                            "(SELECT * FROM R_P_CO_TD_FEE WHERE C_DV_RATE_TYPE_TD = 'RTT_FIX_RATE' ");
                    buf.append(" AND C_FEE_CODE IN ('ZQL_JYSXF', 'ZQL_JGSXF') ");
                    buf.append(" AND C_SEC_VAR_CODE LIKE 'QH%') FEE ");
                    buf.append(" ON A1.C_MKT_CODE = FEE.C_MKT_CODE ");
                    buf.append(" AND A1.C_DT_TYPE = FEE.C_DT_CODE ");
                    buf.append(" AND A1.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
                    buf.append(
                            " AND A1.C_PORT_CODE = FEE.C_PORT_CODE AND A1.C_DTA_CODE = FEE.C_DTA_CODE  " +
                            "AND A1.C_SEC_CODE = FEE.C_SEC_CODE ");
                    buf.append(" WHERE A1.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
                    buf.append(" AND A1.C_DT_TYPE IN (" + inBusinessKey + ") ");
                    buf.append(" GROUP BY A1.C_DA_CODE, A1.D_DATE,A1.C_CFG_CODE, ");
                    buf.append(
                            " A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE, ");
                    buf.append(
                            " A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE, " +
                            "A1.C_SH_ACC_CODE, A1.C_DTA_CODE, ");
                    // N_RATE_VALUE is in the grouping because it is selected unaggregated and
                    // multiplies the sum in the FMC_HZ branch.
                    buf.append(
                            " A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE, " +
                            "A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE,FEE" +
                            ".N_RATE_VALUE ");
                    buf.append(" ) A ");
                }
                buf.append(" ) TRADE");
                // An inner join: trades whose security has no checked QH base row listed on the
                // run date drop out of the insert.
                buf.append(
                        " JOIN (SELECT C_SEC_CODE, N_FV_ISSUE FROM T_P_SV_SEC_BASE WHERE C_SEC_VAR_CODE LIKE 'QH%' ");
                buf.append(" AND ? between D_TO_LIST and D_OFF_LIST AND N_CHECK_STATE = 1) SV ON TRADE" +
                           ".C_SEC_CODE = SV.C_SEC_CODE ");
                buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
                buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
                buf.append(
                        sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
                buf.append(")");
                sql = buf.toString();
                // 生成PreparedStatement对象
                pst = conn.prepareStatement(sql);
                int index = 0;
                // setStatement returns the next free index, so the portfolio array and date are
                // bound right after the sqlbuilder's own parameters.
                index = sqlbuilder.setStatement(pst, index);
                pst.setArray(index++, getPortArray(kv.getValue()));
                pst.setDate(index++, DbFun.sqlDate(date));
                rowCount += pst.executeUpdate();
                DbFun.closeStatementFinal(pst);
            }
            // The count logged here covers the trade rows of all loop passes. rowCount is reset
            // below so that the fee count is logged separately.
            runLog.appendFormartMes("期货交易业务", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(
                    "[" + this.getBusPrefixName() + "]" + "期货交易数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // The result of this call is not kept.
            aoParaService.getClrParams("AO_QH_BZJJS", portCode, date);
            buf.setLength(0);
            // Lists every portfolio in R_D_OS_TRADE, not only the ones in getPortCodes(), so the
            // fee step covers all of them.
            buf.append(" select distinct c_port_code from R_D_OS_TRADE ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            rs = pst.executeQuery();
            rowCount = 0;
            String[] portStr = new String[1];
            String port = null;
            Map<String, String> coParaMap = new HashMap<>();
            while (rs.next()) {
                // The fee mode for each portfolio is read through a fresh service instance, as the
                // existing comment requires.
                aoParaService = (IAoParamService) serviceFactory.getNewInstance();// 每次需创建一个新的对象
                port = rs.getString("c_port_code");
                portStr[0] = port;
                //根据判断是否走成交单的处理逻辑
                coParaMap = aoParaService
                        .getPortParams("C0_QH_ZJSJYFYJSFS", portStr, date);
                // 遍历副本，避免在遍历时修改映射
                for (String key : new HashMap<>(coParaMap).keySet()) {
                    String value = coParaMap.get(key);
                    coParaMap.put(value, key);
                }
                // Fees are taken from the file only when the portfolio's flag is "1" and the
                // configuration is INFI_JY_CJD_ZJ. Otherwise they are derived by SQL below.
                if (!coParaMap.isEmpty() && coParaMap.containsKey(port) && coParaMap.get(port)
                        .equals("1") && cfgCode.equals("INFI_JY_CJD_ZJ")) {
                    rowCount += insertFeeByFile(port);
                } else {
                    buf.setLength(0);
                    buf.append("INSERT INTO ")
                       .append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name())
                       .append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
                    // QHJY_JG trades book ZQL_JGSXF and all other types book ZQL_JYSXF. This
                    // matches the two fee codes the trade query joins on.
                    buf.append(
                            " SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN," + " CASE WHEN C_DT_TYPE = " +
                            "'QHJY_JG' " + "THEN 'ZQL_JGSXF' ELSE 'ZQL_JYSXF' END AS C_FEE_CODE, " + "N_FEE_MONEY,"
                            + " ID_D_AC_TD_IVT ");
                    if (cfgCode.equals("INFI_JY_CJD_ZJ")) {
                        // Under INFI_JY_CJD_ZJ the fee is read back from the settlement amount on
                        // the trade rows already written. That is why this step has to run after
                        // the insert loop above.
                        buf.append(" from " + "(SELECT distinct ivt.n_sett_money_due AS N_FEE_MONEY,");
                        buf.append(" A.ID_D_AC_TD_IVT,a.C_DT_TYPE" + " FROM R_D_OS_TRADE A left join t_d_ac_trade_ivt ivt on a.id_d_ac_td_ivt =" + " ivt.c_iden ");
                        // Zero fees are filtered out, so every fee row written carries a non-zero
                        // amount.
                        buf.append(" where a.c_port_code = ? ) C where C.N_FEE_MONEY <> 0 ");
                    } else if (cfgCode.equals("INFI_JY_TRDATA_QH")) {
                        buf.append(" from ( SELECT ");
                        // One branch applies NVL after the SUM and the other before it. Both turn
                        // a group of all-null N_LX into 0, which the <> 0 filter then drops.
                        buf.append(" ROUND(NVL(SUM(A.N_LX), 0), 2) AS N_FEE_MONEY, ");
                        buf.append(" A.ID_D_AC_TD_IVT ,A.C_DT_TYPE ");
                        buf.append(" FROM R_D_OS_TRADE A ");
                        buf.append(" where a.c_port_code = ? ");
                        buf.append(" GROUP BY A.ID_D_AC_TD_IVT,A.C_DT_TYPE) C where C.N_FEE_MONEY <> 0 ");
                    } else {
                        buf.append(" from ( SELECT ");
                        buf.append(" ROUND(SUM(NVL(A.N_LX, 0)), 2) AS N_FEE_MONEY, ");
                        buf.append(" A.ID_D_AC_TD_IVT,A.C_DT_TYPE ");
                        buf.append(" FROM R_D_OS_TRADE A ");
                        buf.append(" where a.c_port_code = ? ");
                        buf.append(" GROUP BY A.ID_D_AC_TD_IVT,A.C_DT_TYPE) C where C.N_FEE_MONEY <> 0 ");
                    }
                    sql = buf.toString();
                    pst = conn.prepareStatement(sql);
                    // Each per-portfolio statement has a single placeholder, which is the
                    // portfolio code.
                    pst.setString(1, port);
                    rowCount += pst.executeUpdate();
                    // The statement is closed inside the loop so that repeated portfolios do not
                    // leave open cursors. The finally block still closes the last one in case an
                    // exception leaves it open.
                    DbFun.closeStatementFinal(pst);

                }
            }
            runLog.appendFormartMes("期货交易费用", rowCount);
            LogInfoBuilder loginBuilderFee = new LogInfoBuilder();
            loginBuilderFee.setBusiItemName(
                    "[" + this.getBusPrefixName() + "]" + "期货交易费用");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilderFee);
        } catch (Exception ex) {
            // 已记录日志的LogedException直接向上层抛出，用于中断流程
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }

            // 其它异常记录错误日志后转换为LogedException抛出
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("期货交易业务");
            loginBuilder.setBusiItemName(
                    "[" + this.getBusPrefixName() + "]" + "期货交易业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("期货交易业务执行失败!", ex);
        } finally {
            // 关闭ResultSet
            DbFun.closeResultSetFinal(rs);
            // 关闭PreparedStatement
            DbFun.closeStatementFinal(pst);
            // 清空StringBuffer
            StringUtil.clearStringBuffer(buf);
        }
        // The process always returns null on success. Failures are reported only by throwing
        // LogedException.
        return null;
    }


	public String doQHProcessMX() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		PreparedStatement pst3 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		int sign = 0;

		try
		{
			// The QHJY mapping decides which target fields the insert fills and how the selected
			// aliases are matched to them.
			sqlbuilder.setFieldToMaps(hmReplace, "QHJY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT  TRADE.ID_D_AC_TD_IVT, ");
			// The fee account code is used when it is non-blank after trimming. Otherwise the
			// settlement CA code is used.
			buf.append(" NVL(trim(SETTCA.C_FEE_ACC_CODE),SETTCA.C_CA_CODE) AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			// The inner query stores N_TD_PRICE as a total (price times amount for QHJY rows), so
			// dividing by N_TD_AMOUNT brings it back to a unit price. For example, price 10.5 and
			// amount 4 give an inner value of 42, and 42 / 4 = 10.5.
			buf.append(" round(TRADE.N_TD_PRICE / TRADE.N_TD_AMOUNT,2) as N_TD_PRICE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			// Only the INFI_JY_CJD_ZJ configuration recomputes income as the fixed fee rate times
			// either money or amount, depending on the fee's calc mark. Every other configuration
			// keeps the income taken from N_LX.
			buf.append(" DECODE(TRADE.C_CFG_CODE,'INFI_JY_CJD_ZJ',ROUND(FEE.N_RATE_VALUE * decode(FEE.c_dv_calc_mark,'CM_MONEY',TRADE.N_TD_MONEY,'CM_AMT',TRADE.N_TD_AMOUNT),2),TRADE.N_INCOME) AS N_INCOME, ");
			// Direction comes from the suffix of the trade type: SELL gives -1, BUY gives 1, and
			// any other type gives 0.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
			buf.append(" ELSE 0 END ");
			buf.append(" AS N_WAY  ");
			buf.append(" FROM (");
			buf.append(" SELECT A.*");
			buf.append(" FROM ( ");

			buf.append(" SELECT A1.C_DA_CODE,A1.C_APP_NO as ID_D_AC_TD_IVT,A1.N_RATE AS N_RATE,N_TD_AMOUNT AS N_TD_AMOUNT,");
			buf.append(" N_TD_MONEY AS N_TD_MONEY,N_LX AS N_INCOME,");
			// Bond rows (C_DA_CODE starting with ZQ) carry N_JYFY in this column. QHJY trade types
			// carry price times amount. Every other row carries 0, which the outer division then
			// keeps at 0.
			buf.append(" CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT");
			buf.append(" ELSE  0 END AS N_TD_PRICE,");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE, ");
			buf.append(" A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,");
			buf.append(" NVL(A1.C_TD_CHAN_CODE, ' ') as C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,");
			buf.append(" A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,");
			buf.append(" A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE");
			buf.append(" FROM R_D_OS_TRADE A1   ORDER BY C_TD_NO ");

			buf.append(" ) A    ) TRADE");

			buf.append(" LEFT JOIN (SELECT C_MKT_CODE,C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE,N_SETT_DAYS ");
			buf.append(" FROM T_P_CO_TD_SETT_DAYS) SETTDAY ");

			buf.append(" ON TRADE.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			buf.append(" AND TRADE.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			buf.append(" AND TRADE.C_DT_TYPE = SETTDAY.C_DT_CODE ");

			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

			buf.append(" left join ( ");
			buf.append("SELECT c_fee_code,C_PORT_CODE,C_MKT_CODE,N_RATE_VALUE,C_SEC_VAR_CODE,C_DT_CODE,C_SEC_CODE,c_dv_calc_mark,C_DTA_CODE");
			// Only fixed-rate exchange and clearing fees on QH security varieties are joined. A
			// trade with no match gets NULL fee columns through the left join.
			buf.append(" FROM R_P_CO_TD_FEE WHERE C_DV_RATE_TYPE_TD = 'RTT_FIX_RATE' AND C_FEE_CODE in( 'ZQL_JYSXF', 'ZQL_JGSXF') AND C_SEC_VAR_CODE LIKE 'QH%') fee ");
			buf.append("ON  TRADE.C_MKT_CODE = fee.C_MKT_CODE AND TRADE.C_DT_TYPE = fee.C_DT_CODE AND TRADE.C_SEC_VAR_CODE = fee.C_SEC_VAR_CODE ");
			buf.append(" AND TRADE.C_PORT_CODE = fee.C_PORT_CODE AND TRADE.C_DTA_CODE = fee.C_DTA_CODE  AND TRADE.C_SEC_CODE = fee.C_SEC_CODE");
			buf.append(")");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// The sqlbuilder supplies the bind parameters, so its placeholders must be set before
			// executeUpdate.
			index = sqlbuilder.setStatement(pst, index);
			int rowCount = pst.executeUpdate();

			runLog.appendFormartMes("期货交易业务", rowCount);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("期货交易数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

			// 计算期货交易费用

			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
			// This loads the margin parameters for the current port and date before the per-port
			// fee pass.
			aoParaService.getClrParams("AO_QH_BZJJS", portCode, date);

			buf.setLength(0);
			buf.append(" select distinct c_port_code from R_D_OS_TRADE ");
			sql = buf.toString();
			// pst is closed before it is reused for the port query, so the insert statement does
			// not stay open.
			DbFun.closeStatementFinal(pst);
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			rowCount = 0;
			// From here on, a failure is logged as a fee-generation error rather than a trade-data
			// error.
			sign = 1;
			String[] portStr = new String[1];
			String port = null;
			Map<String, String> coParaMap = new HashMap<String, String>();
			Map<String, String> coParaMapNew = new HashMap<String, String>();
			while (rs.next()) {
				aoParaService = (IAoParamService) serviceFactory.getNewInstance();
				port = rs.getString("c_port_code");
				portStr[0] = port;
				coParaMap = aoParaService.getPortParams("C0_QH_ZJSJYFYJSFS", portStr, date);

				for (String key : coParaMap.keySet()) {
					String value = coParaMap.get(key);
					// The reverse mapping (value to key) is collected across all ports, because
					// coParaMapNew is never cleared between iterations.
					coParaMapNew.put(value, key);
				}
				coParaMap.putAll(coParaMapNew);

				buf.setLength(0);
				buf.append(
						" select A.C_PORT_CODE,A.D_TRADE,A.C_MKT_CODE,A.C_sec_code,A.C_DT_TYPE,A.C_TD_CHAN_CODE,A.C_DC_CODE,A.C_DTA_CODE,ROUND(SUM(NVL(A.N_LX, 0)), 2) AS N_FEE_MONEY,A.C_APP_NO ");
				buf.append(" from R_D_OS_TRADE A left join R_D_OD_SEQTRADE B");
				buf.append(" on  A.C_sec_code=B.C_sec_code and A.C_DT_TYPE=B.C_DT_TYPE");
				buf.append(" and A.C_DC_CODE=B.C_DC_CODE and A.C_TD_CHAN_CODE=B.C_TD_CHAN_CODE");
				buf.append(" and A.D_TRADE=B.D_TRADE and A.C_MKT_CODE=B.C_MKT_CODE");
				// The port filter sits in the join condition, not in a WHERE clause. Rows of A for
				// other ports still come back, with no B match.
				buf.append(" and A.C_DTA_CODE=B.C_DTA_CODE and a.C_PORT_CODE=B.C_PORT_CODE and a.C_PORT_CODE=?");
				// C_APP_NO is in the grouping, so fees are summed per application number within
				// each trade key.
				buf.append(" group by A.c_port_code,A.C_sec_code,A.C_DT_TYPE,A.C_DC_CODE,A.C_TD_CHAN_CODE,A.D_TRADE,A.C_MKT_CODE,A.C_DTA_CODE,A.C_APP_NO");
				pst1 = conn.prepareStatement(buf.toString());
				pst1.setString(1, port);
				rs1 = pst1.executeQuery();
				while (rs1.next()) {

					buf.setLength(0);
					// This checks that a trade row with the same key and application number
					// exists, and takes at most one row. As a result, each fee group inserts zero
					// or one fee record.
					buf.append(
							"select C_APP_NO from (SELECT C_APP_NO FROM　R_D_OS_TRADE　WHERE D_TRADE = ? and C_MKT_CODE=? and C_sec_code=? and C_DT_TYPE=? and C_TD_CHAN_CODE=? and C_DC_CODE=? and C_DTA_CODE=? and C_PORT_CODE=? and C_APP_NO=?) where rownum = 1 ");
					pst2 = conn.prepareStatement(buf.toString());
					pst2.setDate(1, rs1.getDate("D_TRADE"));
					pst2.setString(2, rs1.getString("C_MKT_CODE"));
					pst2.setString(3, rs1.getString("C_sec_code"));
					pst2.setString(4, rs1.getString("C_DT_TYPE"));
					pst2.setString(5, rs1.getString("C_TD_CHAN_CODE"));
					pst2.setString(6, rs1.getString("C_DC_CODE"));
					pst2.setString(7, rs1.getString("C_DTA_CODE"));
					pst2.setString(8, port);
					pst2.setString(9, rs1.getString("C_APP_NO"));
					rs2 = pst2.executeQuery();

					while (rs2.next()) {

						buf.setLength(0);

						buf.append(
								"INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) VALUES (SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL,?,?,?)");
						pst3 = conn.prepareStatement(buf.toString());

						// 根据sql统一费用插入到业务数据表中
						if ("QHJY_JG".equals(rs1.getString("C_DT_TYPE").trim()) || "QHJY_JG_MX".equals(rs1.getString("C_DT_TYPE").trim())) {
							pst3.setString(1, "ZQL_JGSXF");
						} else {
							pst3.setString(1, "ZQL_JYSXF");
						}

						// The fee amount is bound as a string and links to the trade through
						// C_IDEN_RELA, which holds the application number.
						pst3.setString(2, rs1.getString("N_FEE_MONEY"));
						pst3.setString(3, rs2.getString("C_APP_NO"));
						// This counts inserted fee rows for the log, not fee groups.
						rowCount = rowCount + 1;
						pst3.addBatch();
						pst3.executeBatch();
					}
					// The statements of each inner iteration are closed here, because the
					// variables are reassigned on the next pass. The finally block only closes
					// whatever was open last.
					DbFun.closeStatementFinal(pst3);
					DbFun.closeResultSetFinal(rs2);
					DbFun.closeStatementFinal(pst2);

				}

				DbFun.closeResultSetFinal(rs1);
				DbFun.closeStatementFinal(pst1);
			}

			runLog.appendFormartMes("期货交易费用", rowCount);
			LogInfoBuilder loginBuilderFee = new LogInfoBuilder();
			loginBuilderFee.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("期货交易费用").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilderFee);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("期货交易业务");
			String message = (sign == 0 ? "产生期货交易数据" : "产生期货交易费用");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append(message).toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error has already been written to the execution detail log before it is
			// rethrown, with the phase message chosen by sign.
			throw new LogedException("期货交易业务执行失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs2, rs1, rs);
			DbFun.closeStatementFinal(pst1, pst, pst2, pst3);
			StringUtil.clearStringBuffer(buf);
		}
		// The method always returns null on success. A failure surfaces only as a LogedException.
		return null;
	}


	public String doSjsLofcnProcess() throws Exception
	{
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		// Only fund trading sub-type subscriptions (JJJY_SG) and redemptions (JJJY_SH) are
		// selected for the LOF insert.
		String whereMainSql = " where A1.C_DV_TYPE_SUB ='JJJY' and A1.C_DT_TYPE in('JJJY_SG','JJJY_SH') ";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try
		{
			sqlbuilder.setFieldToMaps(hmReplace, "LOF_JJJY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// DISTINCT drops duplicates that the joined settlement tables could produce for one
			// trade.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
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
			// N_RATE is carried into the price column, and the application number and trade number
			// are blanked.
			buf.append(" ' ' as C_TD_NO,N_RATE AS N_TD_PRICE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" 'JJJY' as C_DV_TYPE_SUB, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			// Income from the trade is written as the settlement amount due.
			buf.append(" TRADE.N_INCOME as N_SETT_MONEY_DUE ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
			buf.append(" )TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY")); // SETTDAY
			// 结算用CA
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			// SETTINVEST
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(")");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("深交所LOF场内申赎数据", rowCount);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("产生深交所LOF场内申赎数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("产生深交所LOF场内申赎数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("产生深交所LOF场内申赎数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("产生深交所LOF场内申赎数据时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// The method always returns null on success. A failure surfaces only as a LogedException.
		return null;
	}


	public String doQqjyBusinessPorcess() throws Exception
	{
		return null;
	}
//trade
    /**
     * 将交易库的数据生成为业务库，塞到业务库中
     */
    public String doQqCcbdBusinessPorcess() throws Exception{
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        // Only rows with trade type QQJY are read, matching the fixed 'QQJY' values written below.
        String whereMainSql = " where A1.C_TD_TYPE ='QQJY' ";//C_TD_TYPE:QQJY期权交易 
        HashMap<String, String> hmReplace = new HashMap<>();
        try{
            //生成业务表子段映射设置登记表
            sqlbuilder.setFieldToMaps(hmReplace, "QQJY");
            buf.append(sqlbuilder.buildInsSql());//构造子供业务子段名称，左边子段
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));//构造对应交易子段名称
            // DISTINCT on the joined rows removes duplicates that the three left joins can produce
            // when a trade matches several settlement-day, calendar or class rows.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");//去除重复数据
            // A trade with no calendar match gets a single space rather than NULL.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // Settlement date is the trade date shifted by the market's settlement days via
            // GETDAY_MKT; when SETTDAY has no match, N_SETT_DAYS is NULL.
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");//交收日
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
            buf.append(" 'QQJY' as C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" N_RATE AS N_TD_PRICE, ");//交易价格 N_TD_PRICE期权交易为行权价、执行价
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" 'QQJY' as C_DV_TYPE_SUB, ");
            // The configured investment class wins; the trade's own class is the fallback.
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");//C_DV_INVEST_CLS可履约标志子段
            buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");//C_DV_ISSUE_MODE发行方式子段
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" 0 as N_SETT_MONEY_DUE ");
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));//成交库
            buf.append(" )TRADE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));//交收周期
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));//证券日历
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));//投资分类
            buf.append(")");

            // The SQL is one INSERT ... SELECT, so all option-trade rows are written in a single
            // statement; rowCount is the number inserted.
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // Parameters are bound only by sqlbuilder, starting at index 0; the joined subqueries
            // must add no placeholders of their own or the positions would shift.
            index = sqlbuilder.setStatement(pst, index);
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+getBusPrefixName()+"]" + "期权交易业务数据");
            //业务抽取日志打点 成功
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
        }catch (Exception ex){
            //业务抽取日志打点 失败
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            //这条异常日志记录的是这个方法执行过程中的异常，所以显示系统默认的日志信息就行
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成期权交易业务数据");
            loginBuilder.setBusiItemName("["+getBusPrefixName()+"]" + "期权交易业务数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error is logged before rethrowing, so callers receive a LogedException and
            // should not log it again.
            throw new LogedException("期权交易业务数据执行失败!", ex);
        }finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // Always returns null; the result is reported through the log, not the return value.
        return null;
    }

	/**
	 * Builds and runs one INSERT ... SELECT per cost-calculation mode returned by the port
	 * parameters, so the trade rows of each port group are written under that group's own pricing
	 * rule. Returns null in all cases; the effect is the inserted rows and the logged count.
	 */
	public String doGgtBaseProcess() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		String whereSql = "";
		int count = 0;
		HashMap<String, String> hmReplace=new HashMap<String, String>();
		try {

			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
			//通过服务得到每个港股通买卖业务的控制参数
			HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_M2_CG_GGT", getPortCodes(),date);
			String feeCodes = DbFun.sqlIn("YJL_JYJ,ZQL_GHF,ZQL_YHS,ZQL_JSOF,ZQL_ZGF,ZQL_QTF," +
					"ZQL_JYF");
			whereSql = new StringBuilder(" WHERE C_DT_TYPE IN (").append(inBusinessKey).append(") ")
			   .append(" AND (C_DA_CODE LIKE 'GP%' ").append(" OR C_DA_CODE LIKE 'QZ%' )")
			   .append(" AND C_PORT_CODE IN (SELECT * FROM TABLE(?)) ").toString();

			// Each entry's key is the calculation mode and its value lists the ports using it; an
			// empty parameter map runs no statement and logs a count of zero.
			for (Map.Entry<String, String> entry : hmCostCalcMode.entrySet()) {

				// The field map is refilled for every entry before the INSERT column list and the
				// matching SELECT list are built from it, so both stay aligned.
				sqlbuilder.setFieldToMaps(hmReplace, "GgtJy");

				buf = new StringBuffer();
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ");
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
				buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
				buf.append(" NVL(NVL(JSZH.C_CA_CODE,SETTCA.C_CA_CODE), ' ') AS C_CA_CODE, ");

				// Settlement date priority: days from the settlement-way rule (JSRQ), then days
				// from the settlement-day setting (SETTDAY), then the trade's own D_SETT. Day
				// counts are rolled forward on market working days.
				buf.append(" NVL2(JSRQ.N_SETT_DAYS,GETDAY_MKT (SEC.C_MKT_CODE,TRADE.D_TRADE,JSRQ.N_SETT_DAYS,'W'),");
				// 结转天数为空时取交易自身的结转日期
				buf.append(" NVL2(SETTDAY.N_SETT_DAYS,GETDAY_MKT(SEC.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') ,TRADE.D_SETT)) ");
				buf.append(" AS D_SETT,");

				buf.append(" TRADE.C_PORT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" TRADE.C_DT_TYPE, ");
				buf.append(" TRADE.D_DATE, ");
				buf.append(" TRADE.C_CFG_CODE, ");
				buf.append(" TRADE.C_SH_ACC_CODE, ");
				buf.append(" TRADE.C_SEC_MKT_CODE, ");
				// The settlement way of the matched settlement account, when present, replaces the
				// auxiliary sign as the description.
				buf.append(" NVL(JSZH.C_SETT_WAY,TRADE.C_AUX_SIGN) AS C_DESC, ");
				buf.append(" TRADE.C_AUX_SIGN, ");
				buf.append(" TRADE.C_DV_PLAT, ");
				buf.append(" TRADE.C_SEC_CODE, ");
				buf.append(" SEC.C_DC_CODE, ");
				buf.append(" SEC.C_MKT_CODE, ");
				buf.append(" TRADE.C_TD_TYPE, ");
				buf.append(" TRADE.C_TD_CHAN_CODE, ");
				buf.append(" TRADE.C_SEC_VAR_CODE, ");
				buf.append(" TRADE.C_DA_CODE, ");
				buf.append(" TRADE.C_BUSI_TYPE, ");
				buf.append(" n_qsk, ");
				buf.append(" ' ' as C_DV_VAR_DUR, ");
				buf.append(" NVL(TRADE.N_LX, 0) AS N_LX, ");
				buf.append(" TRADE.N_TD_PRICE, ");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
				buf.append(" TRADE.C_DTA_CODE, ");
				buf.append(" TRADE.C_DV_ISSUE_MODE, ");
				buf.append(" TRADE.N_TD_AMOUNT, ");
				buf.append(" TRADE.N_TD_MONEY, ");
				buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
				buf.append(" 0 AS N_DKFY, ");
				buf.append(" 0 AS N_FEES, ");
				buf.append(" TRADE.C_DT_CODE AS C_DT_CODE, ");
				buf.append(" TRADE.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
				buf.append(" TRADE.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
				buf.append(" TRADE.N_RATE,  ");
				buf.append(" TRADE.N_SETT_MONEY_DUE, ");
				// The PMCG_MX and PMCG_HZ modes take the port money already converted in the
				// innermost query; the other modes derive it here from due settlement money minus
				// fees.
				if (!"PMCG_MX".equalsIgnoreCase(entry.getKey()) && !"PMCG_HZ".equalsIgnoreCase(entry.getKey())) {
					if ("PMCG_CBDJWCJCB".equalsIgnoreCase(entry.getKey())) {
						buf.append(" TRADE.N_SETT_MONEY_DUE-N_FEES-N_FEES_CBDJWCJFY AS N_TD_MONEY_PORT ");
					} else if ("PMCG_CBDJWCJFY".equalsIgnoreCase(entry.getKey())) {
						buf.append(" TRADE.N_SETT_MONEY_DUE-ROUND(TRADE.sum_fy*TRADE.N_RATE,2) AS N_TD_MONEY_PORT ");
					} else if ("PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(entry.getKey())) {
						// Fees lower the amount for buys and raise it for sells. Under CSF_MRJS
						// commission is included in the fee total.
						buf.append(" TRADE.N_SETT_MONEY_DUE-(CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL%' THEN -1 ELSE 1 END) * ");
						buf.append(" DECODE(C_DV_COMM_SETT,'CSF_MRJS', TRADE.SUM_FY_PORT + N_JYJ, TRADE.SUM_FY_PORT) AS N_TD_MONEY_PORT ");
					} else if ("PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(entry.getKey())) {
						buf.append(" TRADE.n_qsk- (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL%' THEN -1 ELSE 1 END) * TRADE.sum_fy AS N_TD_MONEY_PORT ");
					} else {
						buf.append(" TRADE.N_TD_MONEY_PORT as N_TD_MONEY_PORT ");
					}
				} else {
					buf.append(" TRADE.N_TD_MONEY_PORT as N_TD_MONEY_PORT ");
				}

				buf.append(" FROM (SELECT A.*, ");
				buf.append(" COMM.C_DT_CODE AS C_DT_CODE,");
				buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT,");
				buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
				// N_WAY is 1 for buys, -1 for sells and XJSG, 0 otherwise. When the direction is
				// 0, the due money is the port money itself. For example, a buy with n_qsk 1000
				// and commission 5 under a commission-included setting gives 1000 + 1*5 = 1005.
				buf.append(" CASE WHEN A.N_WAY = 0 THEN A.N_TD_MONEY_PORT  ");
				buf.append(" ELSE NVL(A.n_qsk,0) + A.N_WAY * ( ");
				// Under CSF_FMRJS with the COMM_YJ, COMM_YJ_FEE or COMM_YJ_FEE_ALL calculation,
				// and under CSF_FMRJS_KFY, no commission is added to the due money.
				buf.append(" CASE WHEN COMM.C_DV_COMM_SETT='CSF_FMRJS' AND (COMM.C_DV_COMM_CAL='COMM_YJ_FEE' OR COMM.C_DV_COMM_CAL ='COMM_YJ_FEE_ALL')  ");
				buf.append(" THEN (-1) * A.N_WAY * 0  ");
				buf.append(" WHEN (COMM.C_DV_COMM_SETT ='CSF_FMRJS' AND COMM.C_DV_COMM_CAL='COMM_YJ') OR COMM.C_DV_COMM_SETT ='CSF_FMRJS_KFY' ");
				buf.append(" THEN 0 ELSE NVL(N_JYJ,0) END ");
				buf.append(" ) END AS N_SETT_MONEY_DUE ");
				// This extra column is produced only in the PMCG_CBDJWCJCB mode, because the outer
				// expression for that mode subtracts it.
				if ("PMCG_CBDJWCJCB".equalsIgnoreCase(entry.getKey())) {
					buf.append(", (CASE WHEN A.N_WAY = 0 THEN 0 ");
					buf.append(" ELSE A.N_WAY * ( ");
					buf.append(" CASE WHEN COMM.C_DV_COMM_SETT='CSF_FMRJS' AND (COMM.C_DV_COMM_CAL='COMM_YJ_FEE' OR COMM.C_DV_COMM_CAL ='COMM_YJ_FEE_ALL')  ");
					buf.append(" THEN (-1) * A.N_WAY * 0  ");
					buf.append(" WHEN (COMM.C_DV_COMM_SETT ='CSF_FMRJS' AND COMM.C_DV_COMM_CAL='COMM_YJ') OR COMM.C_DV_COMM_SETT ='CSF_FMRJS_KFY' ");
					buf.append(" THEN 0 ELSE NVL(N_JYJ,0) END ");
					buf.append(" ) END) AS N_FEES_CBDJWCJFY ");
				}
				buf.append(" FROM (");
				buf.append("SELECT A1.*, ");
				buf.append(" C.N_GHF + ");
				buf.append(" C.N_YHS + ");
				buf.append(" C.N_JSOF + ");
				buf.append(" C.N_ZGF + ");
				buf.append(" C.N_JZF + ");
				buf.append(" C.N_QTF + ");
				buf.append(" C.N_JYF ");
				buf.append(" AS N_FEES, ");
				buf.append(" C.N_JYJ,");
				buf.append(" C.N_DKFY, ");
				buf.append("  (CASE WHEN A1.C_DT_TYPE LIKE '%SELL%'  THEN -1 WHEN A1.C_DT_TYPE LIKE '%BUY%' THEN 1  WHEN A1.C_DT_TYPE LIKE '%XJSG%' THEN -1  ELSE 0 END)  AS N_WAY ");
				if ("PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(entry.getKey())) {
					// Rounds each converted fee to two places before adding, so the total equals
					// the sum of the rounded parts; for example 0.004 and 0.004 at rate 1 give 0,
					// not 0.01.
					buf.append(" ,ROUND(N_YHS_ORG*N_RATE ,2)+ROUND(N_ZGF_ORG*N_RATE ,2)+ROUND(N_JYFY_ORG*N_RATE ,2)+ROUND(N_GHF_ORG*N_RATE ,2)+ROUND(N_JSOF_ORG*N_RATE ,2) as sum_fy_port ");
				}

				buf.append(" FROM ( ");
				buf.append("SELECT ");
				buf.append(" C_DA_CODE,");
				buf.append(" ID_D_AC_TD_IVT,");
				buf.append(" MAX(N_DC_RATE) AS N_RATE, ");
				buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
				buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
				buf.append(" SUM(N_LX) AS N_LX,");
				buf.append(" 0 AS N_TD_PRICE, sum(N_SETT_MONEY_S) as n_qsk, ");

				// PMCG_CBDJWCJFY_ZT rounds each row's converted fees before summing. The other
				// modes add raw fees in trade currency, or pass them to the next level for per-fee
				// rounding.
				if ("PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(entry.getKey())) {
					buf.append("SUM(ROUND(((N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF)*N_DC_RATE),2)) as sum_fy, ");
				} else if ("PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(entry.getKey())){
					buf.append(" SUM(N_YHS) AS N_YHS_ORG, SUM(N_ZGF) AS N_ZGF_ORG, SUM(N_JYFY) AS N_JYFY_ORG, SUM(N_GHF) AS N_GHF_ORG, SUM(N_JSOF) AS N_JSOF_ORG, ");
				} else {
					buf.append(" SUM(N_YHS)+SUM(N_ZGF)+SUM(N_JYFY)+SUM(N_GHF)+SUM(N_JSOF) as sum_fy, ");
				}
				// MX rounds each row's converted amount and then sums; HZ sums first and rounds
				// once. These can differ by a few cents on many-row groups.
				if ("PMCG_MX".equalsIgnoreCase(entry.getKey())) {
					buf.append("SUM(ROUND(N_TD_MONEY * N_DC_RATE,2)) AS N_TD_MONEY_PORT,");
				} else if("PMCG_HZ".equalsIgnoreCase(entry.getKey())){
					buf.append("ROUND(SUM(N_TD_MONEY * N_DC_RATE),2) AS N_TD_MONEY_PORT,");
				}else if (!"PMCG_CBDJWCJCB".equalsIgnoreCase(entry.getKey())
						&& !"PMCG_CBDJWCJFY".equalsIgnoreCase(entry.getKey()) && !"PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(entry.getKey())
						&& !"PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(entry.getKey())) {
					buf.append("SUM(ROUND(N_TD_MONEY * N_DC_RATE,2)) AS N_TD_MONEY_PORT,");
				} else {
					buf.append("SUM(N_TD_MONEY) AS N_TD_MONEY_PORT,");
				}
				buf.append(sqlAssist_trade.buildSelectGroupFieldSql(""));

				buf.append(" FROM ");
				buf.append(TradeTabEnum.R_D_OS_TRADE.name());
				buf.append(whereSql);
				buf.append(" GROUP BY ");
				buf.append(" C_DA_CODE,");
				buf.append(" D_DATE,");
				buf.append(" C_CFG_CODE,");
				buf.append(" ID_D_AC_TD_IVT,");
				buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));

				buf.append(" ) A1 ");

				buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A1", "C", feeCodes, entry.getKey()));

				buf.append(" ) A ");

				buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("A", "COMM"));

				buf.append(" LEFT JOIN T_S_DE_EXP c ON c.C_DV_EXP_TYPE = 'EXP_COMM' ");
				buf.append(" AND COMM.C_DV_COMM_CAL = c.C_EXP_CODE ");
				buf.append(" ) TRADE  ");

				buf.append(sqlAssist_tradeIvt.buildJoinSecSql("SEC",
						"SEC.C_SEC_CODE = TRADE.C_SEC_CODE AND SEC.C_MKT_CODE = ? "));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE","SETTCA"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE","SETTINVEST"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE","SETTDAY"));

				// Net settlement per port and date is positive when buys exceed sells. That picks
				// the JYF settlement account, otherwise JYS, and the same rule selects the
				// matching settlement-days row.
				buf.append(" LEFT JOIN (SELECT DISTINCT c.c_Port_Code,B.C_CA_CODE,c.D_SETT,c.CE,B.C_SETT_WAY FROM (");
				buf.append("select ce,c_Port_Code ,D_SETT  from (");
				buf.append(" SELECT C_PORT_CODE, D_SETT, ");
				buf.append(" SUM(CASE WHEN C_DT_TYPE = 'GPJY_BUY' THEN N_SETT_MONEY_S ");
				buf.append(" WHEN C_DT_TYPE = 'GPJY_SELL' THEN -1 * N_SETT_MONEY_S ELSE 0 END) AS CE ");
				buf.append("  FROM R_D_OS_TRADE ");
				buf.append(" GROUP BY C_PORT_CODE, D_SETT ) a)C");
				buf.append(" JOIN R_P_CO_TD_SETT_CA B  ON C.c_port_code = b.c_port_code");
				buf.append(" and b.c_sett_way = (case WHEN c.CE> 0 then 'JYF' ELSE 'JYS' END)) JSZH");

				buf.append(" ON JSZH.C_PORT_CODE = TRADE.C_PORT_CODE");
				buf.append(" AND JSZH.D_SETT = TRADE.D_SETT");
				buf.append(" LEFT JOIN(SELECT C_MKT_CODE,C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE,C_SH_ACC_CODE, ");
				buf.append(" C_SEC_CODE,N_SETT_DAYS,C_SETT_WAY ");
				buf.append(" FROM R_P_CO_TD_SETT_DAYS) JSRQ ");
				buf.append(" ON TRADE.C_MKT_CODE = JSRQ.C_MKT_CODE ");
				buf.append(" AND TRADE.C_SEC_VAR_CODE = JSRQ.C_SEC_VAR_CODE ");
				buf.append(" AND TRADE.C_DT_TYPE = JSRQ.C_DT_CODE ");
				buf.append(" AND TRADE.C_TD_CHAN_CODE = JSRQ.C_TD_CHAN_CODE ");
				buf.append(" AND TRADE.C_SEC_CODE = JSRQ.C_SEC_CODE ");
				buf.append(" AND TRADE.C_SH_ACC_CODE = JSRQ.C_SH_ACC_CODE ");
				buf.append(" AND JSRQ.C_SETT_WAY = (CASE WHEN JSZH.CE> 0 THEN 'JYF' ELSE 'JYS' END) ");
				// The settlement-days rule applies only when a settlement account with a non-blank
				// code was matched.
				buf.append(" AND TRIM(JSZH.C_CA_CODE) IS NOT NULL ");
				buf.append(")");
				sql = buf.toString();
				pst = conn.prepareStatement(sql);
				int index = 1;

				// Placeholders are filled in text order: the builder's own parameters first, then
				// the port array inside whereSql, then the market code in the security join.
				// Adding a placeholder earlier in the SQL changes this order.
				index = sqlbuilder.setStatement(pst, index);
				//补充港股通结转的条件
				pst.setArray(index++, getPortArray(entry.getValue()));
				pst.setString(index++, mkt);
				count += pst.executeUpdate();
				// Closed in each pass, since the statement variable is replaced by the next mode's
				// statement. The finally block closes whatever is still open after a failure.
				DbFun.closeStatementFinal(pst);
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股基本业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("港股基本业务处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股基本业务处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股基本业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股基本业务处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 转融通业务处理
	 *
	 * @throws Exception 
	 */
	// 转融通交易数据处理
	public String doZrtJyBusProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		LogInfoBuilder loginBuilder = null;
		int rowCount = 0;
		try {
			// 加载处理--交易交割表的交易汇总数据
			sqlbuilder.setFieldToMaps(hmReplace, "ZrtJy");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// DISTINCT removes duplicate rows that the left joins below can produce when several
			// setting rows match one trade.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			// Trades with no settlement account still insert, with a single space as the account
			// code.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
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
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" TRADE.C_PATH as C_DV_VAR_DUR, ");
			buf.append(" 'ZRT' as C_DV_TYPE_SUB, ");
			// A configured investment class takes precedence over the one carried on the trade
			// row.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_RATE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_TD_NO, ");
			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, ");
			// C_DV_QUT_MOD must hold text in yyyy-MM-dd form, or TO_DATE fails the whole insert.
			buf.append(" TO_DATE(TRADE.C_DV_QUT_MOD,'yyyy-MM-dd') AS D_TD_BACK, ");
			buf.append(" TRADE.N_JYFY AS N_INCOME, ");
			buf.append(" TRADE.C_DV_PLAT AS C_CA_CODE_OT ");
			buf.append(" FROM ( ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" )TRADE ");

			// 结算日期
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			// 结算账户
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			// 投资类别
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			
			// 只处理转融通交易
			buf.append(" WHERE TRADE.C_DT_TYPE LIKE 'ZRT%'");
			// Closes the FROM ( subquery opened in the SELECT above.
			buf.append(")");

			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			// The builder binds its own parameters in order, starting from the given index, and
			// returns the next free index.
			index = sqlbuilder.setStatement(pst, index);
			rowCount = pst.executeUpdate();
			// 写日志（成功）
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("转融通交易业务数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch (Exception ex) {
			logger.log("转融通交易业务数据处理时失败!", ex);
			// An exception that has already been logged is passed on unchanged, so the error log
			// gets a single entry per failure.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转融通交易业务数据");
			// 写日志（错误）
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("转融通交易业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is wrapped as LogedException so that callers which check for that type
			// do not log it a second time.
			throw new LogedException("转融通交易业务数据处理时失败!", ex);
		}finally{
			// Runs on both success and failure, so the statement is released and the buffer
			// cleared either way.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// No result text is produced. Callers get null on success, and failures surface only as
		// exceptions.
		return null;
	}

	public String doQQProcessMX() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		PreparedStatement pst3 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		LogInfoBuilder loginBuilder = null;
		int rowCount = 0;
		// Chosen when the error log is written, so a failure names the stage that was running: 0
		// for the trade insert, 1 for the fee insert.
		int sign = 0;  // 0：产生期权交易数据  1：产生期权交易费用
		try {
			// 加载处理--交易交割表的交易汇总数据
			sqlbuilder.setFieldToMaps(hmReplace, "JW_QQJY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT  TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			// Undoes the inner product. For QQJY rows the inner query makes N_TD_PRICE = price *
			// amount, so a price of 1.5 on 10 lots gives 15, and 15 / 10 rounds back to 1.50. For
			// ZQ rows the fee N_JYFY is divided by the amount instead. A zero N_TD_AMOUNT makes
			// Oracle raise a divide-by-zero error and fails the whole insert.
			buf.append(" round(TRADE.N_TD_PRICE / TRADE.N_TD_AMOUNT,2) as N_TD_PRICE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
			buf.append(" TRADE.N_SETT_MONEY_T, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_INCOME AS N_INCOME, ");
			// Direction sign taken from the type suffix: SELL gives -1, BUY gives 1, and anything
			// else gives 0.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
			buf.append(" ELSE 0 END ");
			buf.append(" AS N_WAY  ");
			buf.append(" FROM (");
			buf.append(" SELECT A.*");
			buf.append(" FROM ( ");
			// C_APP_NO is carried as ID_D_AC_TD_IVT. The fee rows inserted later store C_APP_NO in
			// C_IDEN_RELA, which is what ties each fee to these trade rows.
			buf.append(" SELECT A1.C_DA_CODE,A1.C_APP_NO as ID_D_AC_TD_IVT,A1.N_RATE AS N_RATE,N_TD_AMOUNT AS N_TD_AMOUNT,");
			buf.append(" N_TD_MONEY AS N_TD_MONEY,N_SETT_MONEY_T AS N_SETT_MONEY_T,N_LX AS N_INCOME,");
			// The C_DA_CODE test comes first, so a ZQ row takes N_JYFY even when its C_TD_TYPE
			// also starts with QQJY. Rows matching neither test get 0.
			buf.append(" CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY WHEN A1.C_TD_TYPE LIKE 'QQJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT");
			buf.append(" ELSE  0 END AS N_TD_PRICE,");
			buf.append(" A1.D_TRADE, ");
			// Only the two _MX detail types are mapped to their aggregate codes. Any other type
			// becomes NULL, so the settlement-account join below on C_DT_CODE finds nothing, and
			// C_CA_CODE falls back to ' '.
			buf.append(" case when A1.C_DT_TYPE='QQJY_KC_MX' then 'QQJY_KC' when A1.C_DT_TYPE='QQJY_PC_MX' then 'QQJY_PC' end as C_DT_TYPE, ");
			buf.append(" A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,");
			buf.append(" NVL(A1.C_TD_CHAN_CODE, ' ') as C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,");
			buf.append(" A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,");
			buf.append(" A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE");
			buf.append(" FROM R_D_OS_TRADE A1");
			buf.append(" ) A ) TRADE");

			// 结算日期
			buf.append(" LEFT JOIN (SELECT C_MKT_CODE,C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE,N_SETT_DAYS ");
			buf.append(" FROM T_P_CO_TD_SETT_DAYS) SETTDAY ");
			buf.append(" ON TRADE.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			buf.append(" AND TRADE.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			// Settlement days are matched on any QQJY% deal type, not on the row's own type.
			// Several matching setting rows multiply the trade rows.
			buf.append(" AND SETTDAY.C_DT_CODE LIKE 'QQJY%' ");
			// 结算账户
			buf.append("  LEFT JOIN (SELECT C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE,C_DC_CODE, ");
			buf.append(" C_FEE_ACC_CODE FROM v_P_CO_TD_SETT_CA) SETTCA ON TRADE.C_PORT_CODE = SETTCA.C_PORT_CODE ");
			buf.append("    AND TRADE.C_MKT_CODE = SETTCA.C_MKT_CODE ");
			buf.append("     AND TRADE.C_DT_TYPE = SETTCA.C_DT_CODE ");
			buf.append("     AND TRADE.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE ");
			buf.append("     AND TRADE.C_DC_CODE = SETTCA.C_DC_CODE ");
			// 投资类别
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

			//证券交易佣金率
			buf.append(" left join ( ");
			buf.append("SELECT c_fee_code,C_PORT_CODE,C_MKT_CODE,N_RATE_VALUE,C_SEC_VAR_CODE,C_DT_CODE,C_SEC_CODE,c_dv_calc_mark,C_DTA_CODE");
			// Only fixed-rate exchange and clearing commission settings for QQ security varieties
			// take part in this join.
			buf.append(" FROM R_P_CO_TD_FEE WHERE C_DV_RATE_TYPE_TD = 'RTT_FIX_RATE' AND C_FEE_CODE in( 'ZQL_JYSXF', 'ZQL_JGSXF') AND C_SEC_VAR_CODE LIKE 'QQ%') fee ");
			buf.append("ON  TRADE.C_MKT_CODE = fee.C_MKT_CODE AND TRADE.C_DT_TYPE = fee.C_DT_CODE AND TRADE.C_SEC_VAR_CODE = fee.C_SEC_VAR_CODE ");
			buf.append(" AND TRADE.C_PORT_CODE = fee.C_PORT_CODE AND TRADE.C_DTA_CODE = fee.C_DTA_CODE  AND TRADE.C_SEC_CODE = fee.C_SEC_CODE");
			
			buf.append(")");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			rowCount = pst.executeUpdate();
			// 写日志（成功）
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("期权交易数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

			// 插入费用
			//获取参数字典表中参数
			IBaseServiceFactory serviceFactory;
			serviceFactory =
	                (IBaseServiceFactory)ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
			aoParaService.getClrParams("AO_QH_BZJJS",portCode, date);

			// The buffer is reused. It is emptied first so the next query does not carry the
			// insert text.
			buf.setLength(0);
			buf.append(" select distinct c_port_code from R_D_OS_TRADE ");
			sql = buf.toString();

			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			rowCount = 0;
			// From here on, any failure is reported as a fee-generation failure.
			sign = 1;
			String[] portStr = new String[1];
			String port = null;
			Map<String, String> coParaMap = new HashMap<String,String>();
			while(rs.next()) {
				// A fresh service instance is taken for each portfolio before its parameters are
				// read.
				aoParaService = (IAoParamService)serviceFactory.getNewInstance();
				port = rs.getString("c_port_code");
				portStr[0] = port;
				coParaMap = aoParaService.getPortParams("C0_QH_ZJSJYFYJSFS", portStr, date);
				for (String key : coParaMap.keySet()) {
					String value = coParaMap.get(key);
					coParaMap.put(value,key);
	            }
				// 查询费用数据
				buf.setLength(0);
				// Fees are summed per trade date, market, security, type, channel and direction. A
				// NULL N_LX counts as 0, and the total is rounded to 2 decimals.
				buf.append(" select A.D_TRADE,A.C_MKT_CODE,A.C_sec_code,A.C_DT_TYPE,A.C_TD_CHAN_CODE,A.C_DC_CODE,ROUND(SUM(NVL(A.N_LX, 0)), 2) AS N_FEE_MONEY ");
				buf.append(" from R_D_OS_TRADE A left join R_D_OD_SEQTRADE B");
				buf.append(" on  A.C_sec_code=B.C_sec_code and A.C_DT_TYPE=B.C_DT_TYPE");
				buf.append(" and A.C_DC_CODE=B.C_DC_CODE and A.C_TD_CHAN_CODE=B.C_TD_CHAN_CODE");
				buf.append(" and A.D_TRADE=B.D_TRADE and A.C_MKT_CODE=B.C_MKT_CODE");
				buf.append(" group by A.C_sec_code,A.C_DT_TYPE,A.C_DC_CODE,A.C_TD_CHAN_CODE,A.D_TRADE,A.C_MKT_CODE");
				pst1 = conn.prepareStatement(buf.toString());
					rs1 = pst1.executeQuery();
					while(rs1.next()) {
						buf.setLength(0);
						// Only the first matching C_APP_NO is used, so each grouped fee total is
						// attached to exactly one trade row and is not repeated for every detail
						// row.
						buf.append("select C_APP_NO from (SELECT C_APP_NO FROM　R_D_OS_TRADE　WHERE D_TRADE = ? and C_MKT_CODE=? and C_sec_code=? and C_DT_TYPE=? and C_TD_CHAN_CODE=? and C_DC_CODE=?) where rownum = 1 ");
						pst2 = conn.prepareStatement(buf.toString());
						pst2.setDate(1, rs1.getDate("D_TRADE"));
						pst2.setString(2, rs1.getString("C_MKT_CODE"));
						pst2.setString(3, rs1.getString("C_sec_code"));
						pst2.setString(4, rs1.getString("C_DT_TYPE"));
						pst2.setString(5, rs1.getString("C_TD_CHAN_CODE"));
						pst2.setString(6, rs1.getString("C_DC_CODE"));
						rs2 = pst2.executeQuery();
						while(rs2.next()) {

							buf.setLength(0);
                            // Each fee row draws its own key from the sequence and is always
                            // written with fee code ZQL_JYSXF.
                            buf.append("INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) VALUES (SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL,?,?,?)");
                        	pst3 = conn.prepareStatement(buf.toString());
                        	pst3.setString(1, "ZQL_JYSXF");
							pst3.setString(2, rs1.getString("N_FEE_MONEY"));
							pst3.setString(3, rs2.getString("C_APP_NO"));
							rowCount++;
							pst3.addBatch();
							pst3.executeBatch();
						}
						
					}

				}

			// 写日志（成功）
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("期权交易费用").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			return null;
		}catch (Exception ex) {
			logger.log("境外期权交易业务处理时失败!", ex);
			loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("期权交易业务");
			// 写日志（错误）
			String message = (sign==0)?"产生期权交易数据":"产生期权交易费用";
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append(message).toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("境外期权交易业务处理时失败!", ex);
		}finally{
			// Every result set and statement is closed here whichever stage failed. The variables
			// left null by an earlier failure are passed to the same close helpers.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeResultSetFinal(rs1);
			DbFun.closeResultSetFinal(rs2);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst2);
			DbFun.closeStatementFinal(pst3);
			StringUtil.clearStringBuffer(buf);
		}
	}

	private int insertFeeByFile(String port) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		int rowCount = 0;
		// 获取组合参数服务实例
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
		HashMap<String, String> map = aoParaService.getPortParamsIn("CO_QH_ZJS_JYFBHJGF", portCode, date);
		String actParams = null;
		// Only the last key the map iterates over is kept. With no entry, actParams stays null,
		// which does not equal "0", so the query takes the branch that deducts delivery fees.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			actParams = entry.getKey();
		}
		// 费用明细列表
		List<IvtTradeFee> list = new ArrayList<>();
		String sec = "";
		double dif = 0;
		try {

			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN, ");
			// 根据业务类型设置费用代码
			buf.append(" CASE WHEN C_DT_TYPE = 'QHJY_JG' THEN  'ZQL_JGSXF' ELSE 'ZQL_JYSXF' END AS C_FEE_CODE, ");
			// Each row gets its share of the fee in proportion to its trade amount, rounded to
			// cents. For example, amounts 1, 1 and 1 with a total of 3 and a fee of 10 give 3.33
			// each.
			buf.append(" ROUND(F.N_TD_AMOUNT/G.N_TD_AMOUNT_ALL*G.TRANSFEE,2) AS N_FEE_MONEY, ");
			buf.append(" F.ID_D_AC_TD_IVT  ,F.C_SEC_CODE,");
			// 倒数第二列用于比较品种,最后一列为四位与两位小数舍入的差额
			buf.append(" ROUND(F.N_TD_AMOUNT / G.N_TD_AMOUNT_ALL * G.TRANSFEE, 4) - ROUND(F.N_TD_AMOUNT / G.N_TD_AMOUNT_ALL * G.TRANSFEE, 2) AS N_FEE_MONEY_D");
			buf.append(" FROM  ");
			buf.append(" (SELECT  A1.ID_D_AC_TD_IVT, SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			buf.append(" A1.D_TRADE,A1.C_SEC_MKT_CODE, A1.C_SEC_CODE,A1.C_TD_CHAN_CODE, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.C_SH_ACC_CODE,A1.C_DT_TYPE ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE, ");
			buf.append(" A1.C_CFG_CODE, ");
			buf.append(" A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE, ");
			buf.append(" A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE, ");
			buf.append(" A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE, ");
			buf.append(" A1.C_TD_TYPE, ");
			buf.append(" A1.C_TD_CHAN_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE, ");
			buf.append(" A1.C_DV_ISSUE_MODE, ");
			buf.append(" A1.C_DV_INVEST_CLS, ");
			buf.append(" A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.D_SETT, ");
			buf.append(" A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_CFG_CODE, ");
			buf.append(" A1.D_DATE, ");
			buf.append(" A1.C_DV_PLAT, ");
			buf.append(" A1.C_BUSI_TYPE ORDER BY C_SEC_CODE, N_TD_AMOUNT ) F ");

			buf.append(" JOIN (SELECT A.D_TRADE, A.C_SEC_MKT_CODE,A.C_TD_CHAN_CODE, ");

			buf.append("0".equals(actParams) ? " A.C_SH_ACC_CODE,A.N_TD_AMOUNT AS N_TD_AMOUNT_ALL,B.TRANSFEE "
					: " A.C_SH_ACC_CODE,A.N_TD_AMOUNT AS N_TD_AMOUNT_ALL,B.TRANSFEE - NVL(C.FEE, 0) AS TRANSFEE ");
			// 根据同一日期同一交易单元同一股东代码同一品种同一运作组合汇总交易数据，确定成交数量占比
			buf.append(" FROM  (SELECT        ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE, ");
			buf.append(" A1.C_TD_CHAN_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.C_CFG_CODE ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" where A1.C_PORT_CODE = ? ");
			buf.append(" GROUP BY  ");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE, ");
			buf.append(" A1.C_TD_CHAN_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.C_CFG_CODE) A ");
			if ("0".equals(actParams)) {
				// When the parameter is "0", the trade date comes from the 8 characters after the
				// third '_' in C_PATH. Otherwise the settlement detail's D_TRADE column is used.
				buf.append(" JOIN (select DISTINCT PARTID,CLIENTID,INSTRID,trim(TRANSFEE) as TRANSFEE,TO_DATE(SUBSTR(C_PATH,INSTR(C_PATH,'_',1,3)+1,8),'YYYY-MM-DD') AS D_TRADE from T_D_OD_QH_SETTDETAIL) B  ");
			} else {
				buf.append(" JOIN (select DISTINCT PARTID,CLIENTID,INSTRID,trim(TRANSFEE) as TRANSFEE, D_TRADE from T_D_OD_QH_SETTDETAIL) B  ");
			}
			// Rows are matched on trade unit, account, upper-cased instrument and date. Both sides
			// are trimmed because the detail fields may carry padding.
			buf.append(" ON TRIM(B.partid) = A.C_TD_CHAN_CODE AND TRIM(B.Clientid) = A.C_SH_ACC_CODE AND UPPER(TRIM(B.instrid)) = A.C_SEC_MKT_CODE AND A.D_TRADE = B.D_TRADE ");
			// 参数不为0时扣减交割表中的手续费
			if (!"0".equals(actParams)) {
				// Delivery fees are summed per trade unit, instrument and file date. The LEFT JOIN
				// together with NVL(C.FEE, 0) leaves TRANSFEE unchanged when there is no delivery
				// row.
				buf.append(" LEFT JOIN (select DISTINCT PARTID, INSTRID, SUM(trim(TRANSFEE)) as FEE, TO_DATE(SUBSTR(C_PATH,INSTR(C_PATH,'_',1,3)+1,8),'YYYY-MM-DD') AS D_TRADE from T_D_OD_QH_DELIVERY  ");
				buf.append("  GROUP BY PARTID, INSTRID, TO_DATE(SUBSTR(C_PATH,INSTR(C_PATH,'_',1,3)+1,8),'YYYY-MM-DD')) C");
				buf.append(" ON TRIM(B.partid) = TRIM(C.partid)  AND UPPER(TRIM(B.instrid)) = UPPER(TRIM(C.instrid)) AND C.D_TRADE = B.D_TRADE ");
			}

			// Rows with no positive fee are dropped, so no fee rows are produced for them.
			buf.append(" WHERE B.TRANSFEE >0) G ");
			// F and G are matched on trade unit, account, market code and date, not on the
			// portfolio. The portfolio filter is applied separately in each subquery.
			buf.append(" ON F.C_TD_CHAN_CODE = G.C_TD_CHAN_CODE AND F.C_SH_ACC_CODE = G.C_SH_ACC_CODE AND F.C_SEC_MKT_CODE = G.C_SEC_MKT_CODE AND F.D_TRADE = G.D_TRADE ");
			buf.append(" WHERE F.C_PORT_CODE = ? ");
			// 设置查询语句，数据库中查询出来有几条，list中就有几条
			pst = conn.prepareStatement(buf.toString());
			// Both placeholders take the same portfolio: the first in subquery A, the second on F.
			pst.setString(1, port);
			pst.setString(2, port);
			rs = pst.executeQuery();
			while (rs.next()) {
				IvtTradeFee fee = new IvtTradeFee();
				fee.setC_FEE_CODE(rs.getString("C_FEE_CODE"));
				fee.setC_IDEN_RELA(rs.getString("ID_D_AC_TD_IVT"));
				fee.setId(rs.getString("C_IDEN"));
				fee.setN_FEE_MONEY(rs.getDouble("N_FEE_MONEY") + "");
				// 四位小数与两位小数舍入的差额
				fee.setN_FEE_MONEY_D(rs.getDouble("N_FEE_MONEY_D") + "");
				// 用来比较品种是否相同
				fee.setC_DC_CODE(rs.getString("C_SEC_CODE"));
				list.add(fee);
			}
			// 处理四舍五入问题：同一品种的舍入差额累加到该品种最后一条
			for (IvtTradeFee fe : list) {
				// sec starts as "", so the first row always opens a new run and resets dif to 0.
				if (!sec.equals(fe.getC_DC_CODE())) {
					sec = fe.getC_DC_CODE();
					dif = 0;
				}
				dif += Double.valueOf(fe.getN_FEE_MONEY_D());
				// Any row that is followed by a row with the same code only adds to dif. Only the
				// last row of a run is adjusted.
				if (list.indexOf(fe) + 1 != list.size()
						&& list.get(list.indexOf(fe) + 1).getC_DC_CODE().equals(fe.getC_DC_CODE())) {
					continue;
				}
				// Continuing the example, dif is 0.0099, so the last row becomes round(3.33 +
				// 0.0099, 2) = 3.34, and the run adds up to 10.00.
				fe.setN_FEE_MONEY(YssD.round(YssD.add(Double.valueOf(fe.getN_FEE_MONEY()), dif), 2) + "");
			}
			// Inserts happen only after every row has been adjusted, because an adjustment changes
			// the last row of each run.
			rowCount = insertFee(list);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(
					"[" + getBusPrefixName() + "]" + "插入标准合约结算明细表中的费用");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			return rowCount;
		} catch (Exception ex) {

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入标准合约结算明细表费用");
			loginBuilder.setBusiItemName(
					"[" + getBusPrefixName() + "]" + "插入标准合约结算明细表中的费用");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入标准合约结算明细表费用执行失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Inserts one row per fee and returns the total number of rows affected. An empty list returns
	 * 0. Any failure is rethrown unchanged.
	 */
	private int insertFee(List<IvtTradeFee> list) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int row = 0;
		try {
			for (IvtTradeFee fee : list) {
				buf.append("INSERT INTO ");
				buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
				buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
				buf.append(" values(?,?,?,?)");
				// The previous statement is closed before a new one is prepared, so only one
				// statement is open at a time.
				DbFun.closeStatementFinal(pst);
				pst = conn.prepareStatement(buf.toString());
				pst.setString(1, fee.getId());
				pst.setString(2, fee.getC_FEE_CODE());
				pst.setDouble(3, Double.valueOf(fee.getN_FEE_MONEY()));
				pst.setString(4, fee.getC_IDEN_RELA());
				row = row + pst.executeUpdate();
				// The buffer is cleared so the next iteration does not append a second INSERT to
				// the same SQL text.
				buf.setLength(0);
			}
			return row;
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	public String doUnstandardProcess() throws Exception {
		// Existing rows are deleted first so that running the process again does not insert
		// duplicates.
		this.delete();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		String whereSql = "";
		String feeCodes = "";
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			whereSql = " WHERE A1.C_DT_TYPE IN (" + inBusinessKey + ") "
					+ " AND (A1.C_DA_CODE LIKE 'GP%' "
					+ " OR (A1.C_DA_CODE LIKE 'ZQ%' "
					+ " AND A1.C_DV_QUT_MOD ='NET' ) "
					+ " OR A1.C_DA_CODE LIKE 'JJ%' "
					+ " OR A1.C_DA_CODE LIKE 'QZ%' "
					+ " OR A1.C_DA_CODE LIKE 'QH%' )";

			// These fee codes limit which fees the fee join picks up for each trade.
			feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");
			sqlbuilder.setFieldToMaps(hmReplace, "UNSTANDARDTRADEIVT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// 业务处理表
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			// 结算币种
			buf.append(" NVL(SETTCA.C_CA_CODE, '01') AS C_CA_CODE, ");
			// 结算日期
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			// 成交编号
			buf.append(" TRADE.C_TD_NO, ");
			// 申请编号
			buf.append(" ' ' as C_APP_NO, ");
			// 证券品种久期
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" TRADE.C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			// 发行方式
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_TD_MONEY, ");
			// 费用总额
			buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
			// 交易佣金
			buf.append(" NVL(TRADE.N_JYJ1,0) AS N_JYJ, ");
			buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
			buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
			// C_DV_COMM_SETT 结算方式
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			// C_DV_COMM_CAL 计算方式
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
			// 成交金额加收益
			buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
			buf.append(" + NVL(TRADE.N_INCOME,0) ");
			buf.append(" AS N_TD_MONEY_SJ, ");
			// 收付方向
			buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
			// The WHEN branches are checked in order, so the GPJY_YYSG branches apply only when
			// the type itself does not already end in SELL or BUY.
			buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%SELL' THEN -1 ");
			buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%BUY' THEN 1");
			buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MR','RZRQ_DBHC') THEN 1 ");
			buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MC','RZRQ_DBHR') THEN -1 ");
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_PZZQ' THEN 1 ");
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_HS' THEN -1 ");
			buf.append(" when TRADE.C_DT_TYPE = 'GPJY_ZFZQ' THEN 1 ");
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_SH' THEN 1 ");
			buf.append(" when TRADE.C_DT_TYPE = 'JJJY_DF' THEN -1 ");
			buf.append(" ELSE 0 END) ");
			buf.append(" AS N_WAY  ");
			// 场内交易表关联费用
			buf.append(" FROM (");
			buf.append("SELECT A.*,");
			// 费用信息表
			buf.append(" C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF ");
			buf.append(" AS N_FEES, ");
			buf.append(" C.N_JYJ AS N_JYJ1,");
			buf.append(" C.N_DKFY ");
			buf.append(" FROM ( ");
			// 基金交易
			buf.append(" SELECT R.*/*, N_LX AS N_INCOME*/ FROM r_d_os_trade R where r.c_td_type = 'JJJY'");
			buf.append(" ) A ");
			// The fee join is a LEFT JOIN, so trades without matching fee rows are kept, with NULL
			// fee columns.
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(")");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);

			int index = 0;
			// The builder binds its own parameters starting at the given index and returns the
			// next free index.
			index = this.sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();
			runLog.appendFormartMes("基本证券交易", count);
		} catch (Exception ex) {
			logger.log("基本证券交易业务处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基本证券交易");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "基本证券交易");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("基本证券交易时失败!", ex);
		} finally {

			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

		// The method always returns null when it succeeds. On failure it logs the error and throws
		// LogedException.
		return null;
	}
	/**
	 * 股票质押回购_柜台清算
	 * **/
	public String doGpzyGtPorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			sqlbuilder.setFieldToMaps(hmReplace, "GPZYHG_GT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT ");
			// The settlement-account join is a LEFT JOIN. Rows without a match are kept with a
			// blank code instead of being dropped.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" B.C_DV_TYPE_SUB,B.C_PORT_CODE, B.C_SEC_CODE, B.C_MKT_CODE, ");
			buf.append(" B.D_TRADE, B.D_SETT_FIRST, ");
			buf.append(" B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(" B.N_INCOME,B.C_TD_NO,B.N_SETT_MONEY_DUE, ");
			// The settlement date is derived from the trade date plus the configured settlement
			// days via GETDAY_MKT for the market.
			buf.append(" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT,B.C_SH_ACC_CODE,B.C_TD_CHAN_CODE,B.C_DT_TYPE ");
			buf.append(" FROM ( ");
			// YWFX '1' maps to the initial-repurchase subtype and '2' to the return subtype. Any
			// other value becomes a blank subtype, which the pre-clear delete does not match.
			buf.append(" SELECT  CASE WHEN TRIM(YWFX) = '1' THEN 'HGJY_CSHG' ");//YWFX  1初始回购 2归还回购
			buf.append(" WHEN TRIM(YWFX) = '2' THEN 'HGJY_GHJY' ELSE ' ' END AS C_DV_TYPE_SUB, C_PORT_CODE, ");
			buf.append(" CASE WHEN TRIM(JYSC) = 'H' AND TRIM(YWMS) = '2' THEN  'HG_RZDX SH' ");
			buf.append(" WHEN TRIM(JYSC) = 'S'  AND TRIM(YWMS) = '2' THEN 'HG_RZDX SZ' ");
			buf.append(" WHEN TRIM(JYSC) = 'H' AND TRIM(YWMS) = '1' THEN 'HG_TRY SH' ");
			buf.append(" WHEN TRIM(JYSC) = 'S' AND TRIM(YWMS) = '1' THEN 'HG_TRY SZ' ");
			buf.append(" WHEN TRIM(JYSC) = 'H' AND TRIM(YWMS) = '3' THEN TRIM(CSHTXH)||' '||'SH' ");
			// For Shenzhen, SUBSTR from position 7 drops the first six characters of the trimmed
			// CSHTXH. For example, 'ABCDEF123' becomes '123 SZ'. Shanghai keeps the whole value.
			// C_TD_NO below uses the same split, so the two columns stay consistent.
			buf.append(" WHEN TRIM(JYSC) = 'S'  AND TRIM(YWMS) = '3' THEN SUBSTR(TRIM(CSHTXH),7,LENGTH(TRIM(CSHTXH)))||' '||'SZ' ");
			buf.append(" ELSE ' ' ");
			buf.append(" END AS C_SEC_CODE, "); //证券代码
			// Every JYSC other than 'H' is treated as Shenzhen.
			buf.append(" CASE WHEN TRIM(JYSC) = 'H' THEN 'XSHG' ELSE 'XSHE' END AS C_MKT_CODE, "); //市场代码
			buf.append(" YWRQ AS D_TRADE, "); //交易日期
			// A price is carried only for YWMS '3'. Other modes store 0.
			buf.append(" CASE WHEN TRIM(YWMS) = '3' THEN HGLV ELSE 0 END AS N_TD_PRICE, ");//交易价格
			// Income is taken for YWMS '2' and '3', and for YWMS '1' only on the return leg. The
			// initial leg of YWMS '1' gets 0.
			buf.append(" CASE WHEN TRIM(YWMS) = '2' OR TRIM(YWMS) = '3' THEN YQSY ");
			buf.append(" WHEN TRIM(YWMS) = '1' AND TRIM(YWFX) = '2' THEN YQSY ");
			buf.append(" ELSE 0 END AS N_INCOME, ");
			buf.append(" HGBJ AS N_TD_MONEY, ");//交易金额
			// N_SETT_MONEY_DUE takes CHJE for every YWFX other than '1' and '3', HGBJ for '1', and
			// 0 for '3'. An initial repurchase therefore settles the principal, and a return
			// settles CHJE.
			buf.append(" CASE WHEN TRIM(YWFX)<> '1' AND TRIM(YWFX) <> '3' THEN CHJE ");		//1 初始回购 2归还回购
			buf.append(" WHEN TRIM(YWFX) = '1' THEN HGBJ ELSE 0 END AS N_SETT_MONEY_DUE, "); //应收应付金额
			// The branches are tested in order. YWFX '1' or '3' with a YWMS outside '1'/'2' uses
			// YJGHRQ. YWFX '2' uses the trade date. Every other case, including YWFX '1' with YWMS
			// '1', falls to the far-future date 9998-12-31.
			buf.append(" CASE WHEN (TRIM(YWFX) = '1' OR TRIM(YWFX) = '3') AND TRIM(YWMS) not in('1','2') THEN YJGHRQ ");
			buf.append(" WHEN TRIM(YWFX) = '2' THEN YWRQ ");
			buf.append(" WHEN TRIM(YWFX) = '1' AND TRIM(YWMS)= '1' THEN DATE'9998-12-31' ");
			buf.append(" ELSE DATE'9998-12-31' END AS D_SETT_FIRST, ");// D_SETT_FIRST 终止确认日期
			buf.append(" CASE WHEN TRIM(JYSC) = 'H' THEN trim(CSHTXH) ELSE SUBSTR(TRIM(CSHTXH),7,LENGTH(TRIM(CSHTXH))) END AS C_TD_NO,D_DATE, ");
			buf.append(" ' ' AS C_DTA_CODE, ");
			// Any HGFX other than '1', including null, is classified as reverse repo.
			buf.append(" CASE WHEN HGFX = '1' THEN 'HGJY_ZHG' WHEN HGFX = '2' THEN 'HGJY_NHG' ELSE 'HGJY_NHG' END AS C_DT_TYPE, "); //交易分类 HGFX:回购方向 1 正回购 2 逆回购
			buf.append(" 'HG_ZYS_GP' AS C_SEC_VAR_CODE,' ' AS C_TD_CHAN_CODE, 'CNY' AS C_DC_CODE , GDDM AS C_SH_ACC_CODE, ' ' AS C_DV_ISSUE_MODE ");
			buf.append(" FROM R_D_OD_GPZYHG  ");
			buf.append(" ) B ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B", "SETTDAY"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The placeholders that sqlbuilder put into the INSERT are bound here, starting after
			// index 0.
			index = sqlbuilder.setStatement(pst, index);

			int count = pst.executeUpdate();
			runLog.appendFormartMes("股票质押回购_柜台清算", count);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("股票质押回购_柜台清算").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押回购_柜台清算");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("股票质押回购_柜台清算").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is logged to the detail table before wrapping, so callers receive a
			// LogedException.
			throw new LogedException("股票质押回购_柜台清算时失败!", ex); 

		} finally {
			// This runs on success and failure alike, so the statement is always closed.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}
	
	/**
	 * 清算前删除历史数据
	 */
	public void deleteGpzyhgGtData() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;

		try {
			// Only checked rows with C_DATA_IDF 'Z' and the two subtypes produced by
			// doGpzyGtPorcess are removed, for the ports in R_D_CLR_PARAM. This lets a rerun for
			// the same cfgCode and date replace rows instead of duplicating them.
			bufSql.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ");
			bufSql.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C_CFG_CODE = ? ");
			bufSql.append(" AND D_DATE = ? ");
			bufSql.append(" AND C_DATA_IDF = 'Z' ");
			bufSql.append(" AND N_CHECK_STATE = 1 ");
			bufSql.append(" AND C_DV_TYPE_SUB IN ('HGJY_CSHG','HGJY_GHJY') ");

			pst = conn.prepareStatement(bufSql.toString());
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.executeUpdate();

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押回购业务_柜台_交易历史数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算前删除股票质押回购业务_柜台_交易历史数据时失败!", ex); 

		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}

	/**
	 * 反查删除历史数据
	 */
	public String deleteHjjys() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			// The fee rows are removed first because they are located through their parent rows in
			// T_D_AC_TRADE_IVT (A.C_IDEN_RELA = C_IDEN). If the parent delete ran first, the fee
			// rows could no longer be matched.
			buf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name()).append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" B WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			// This statement filters parents on D_trade, while the second delete filters on
			// D_DATE.
			buf.append(" AND D_trade = ? ");
			buf.append(" AND C_TD_TYPE = 'XHJY' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			// The unqualified C_IDEN resolves to the inner table B, which correlates each fee row
			// with its parent row.
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();

			buf.setLength(0);
			buf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_TD_TYPE = 'XHJY' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("历史数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据处理失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 上海黄金交易所清算费用
	 */
	public String doHjjysXhcjdProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {

			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSXHCJD");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// Each fee join can match more than one row per ID_D_AC_TD_IVT. DISTINCT collapses
			// only rows that end up identical.
			buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			// A buy adds the fees to N_TD_MONEY and any other type subtracts them. B1 counts only
			// when C_DV_COMM_SETT is 'CSF_MRJS'. NVL turns missing fee rows into 0. For example,
			// money 1000 with B3 = 2 and B4 = 1 gives 1003 for a buy and 997 otherwise.
			buf.append(" (CASE WHEN B.C_DT_TYPE = 'XHJY_BUY' THEN B.N_TD_MONEY + (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
			buf.append(" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");

			buf.append(" ELSE  B.N_TD_MONEY - (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
			buf.append(" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");
			buf.append(" END)  N_SETT_MONEY_DUE, ");
			buf.append(" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ");
			buf.append(" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
			buf.append(" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
			buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(" ' ' AS C_APP_NO, ");
			buf.append(" B.C_TD_TYPE, B.C_CFG_CODE ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" "));
			buf.append(" ) B ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("B", "COMM"));
			buf.append(" LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'YJL_JYJ') B1 ON  B.ID_D_AC_TD_IVT = B1.C_IDEN_RELA ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'YFL_YJ') B2 ON  B.ID_D_AC_TD_IVT = B2.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_JYSXF') B3 ON  B.ID_D_AC_TD_IVT = B3.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_JGSXF') B4 ON  B.ID_D_AC_TD_IVT = B4.C_IDEN_RELA  ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("B", "SETTINVEST"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);

			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("现货成交单").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {
			// An exception already logged further down is rethrown as is, so it does not get a
			// second error log entry.
			if(ex instanceof LogedException)
				throw (LogedException)ex;
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上海黄金交易所清算费用");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("现货成交单").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("上海黄金交易所清算费用处理失败!", ex); 
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}

	/** 递延成交单 */
	public String doHjjysDycjdProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String whereSql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// The field map is filled from the "HJJYSXHCJD" definition before the insert header
			// and select list are built. The field aliases must therefore match the column names
			// selected in the inner query.
			this.sqlbuilder.setFieldToMaps(hmReplace, "HJJYSXHCJD");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ");
			// DISTINCT removes duplicate rows that the configuration left joins could produce for
			// one trade, but only when those rows agree on every selected column.
			buf.append(
					" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// The settlement date is the trade date shifted by the configured settlement days
			// through GETDAY_MKT for the trade's market. If the SETTDAY join finds no match,
			// N_SETT_DAYS is null and the result depends on GETDAY_MKT.
			buf.append(
					" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf
					.append(
							" NVL(FEE.N_FEE_MONEY,0) N_SETT_MONEY_DUE, ");
			buf.append(
							" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ");
			buf.append(
							" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
			buf.append(
							" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
			// An investment class from the SETTINVEST configuration overrides the trade's own
			// class; the trade's class is used only when no configuration row matches.
			buf.append(
					" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
			buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(
					" ' ' AS C_APP_NO, ");
			buf.append(
					" B.C_TD_TYPE, B.C_CFG_CODE ");
			buf.append(" FROM ( ");
			buf
					.append(this.sqlAssist_trade
							.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) B ");
			// Fees are summed per trade as absolute values, so sign differences in
			// T_D_AC_TRADE_IVT_FEE never reduce the total. The GROUP BY keeps this join at one row
			// per trade. A trade with no fee rows gets 0 through NVL instead of null.
			buf.append(
							" LEFT JOIN (SELECT C.C_IDEN_RELA, SUM(ABS(NVL(C.N_FEE_MONEY, 0))) AS N_FEE_MONEY  ");
			buf.append(" FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" GROUP BY C.C_IDEN_RELA ) FEE ");
			buf.append(
							" ON FEE.C_IDEN_RELA = B.ID_D_AC_TD_IVT ");
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B",
							"SETTDAY"));
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B",
							"SETTCA"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"B", "SETTINVEST"));
			buf.append(" ) ");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 0;
			// Parameters are bound by the builder starting at index 0. The appended SQL carries no
			// placeholders of its own, so all binds come from the builder.
			index = this.sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "递延成交单");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
		} catch (Exception ex) {
			// An exception that was already logged is rethrown unchanged, so the failure is not
			// written to the error log a second time.
			if ((Object) ex instanceof LogedException) {
				throw (LogedException) (Object) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("递延成交单");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "递延成交单");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// The cause is wrapped in a LogedException so callers up the chain will skip logging
			// it again.
			throw new LogedException("递延成交单失败!", ex);
		} finally {
			// This runs on both success and failure: the buffer is cleared and the statement is
			// closed, while the connection stays open for the caller.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}

	/** 大宗交易成交单 */
	public String doHjjysDzjycjdProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			this.sqlbuilder.setFieldToMaps(hmReplace, "HJJYSXHCJD");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ");
			buf.append(
					" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(
					" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			// Settlement amount for a block trade: a buy (C_DT_TYPE 'XHJY_BUY') adds fees to the
			// trade money, and any other direction subtracts them. The B1 fee ('YJL_JYJ') counts
			// only when COMM.C_DV_COMM_SETT is 'CSF_MRJS'; B3 and B4 always count. For example,
			// with trade money 10000 and fees B1=5, B3=2, B4=1 under 'CSF_MRJS', a buy settles
			// 10008 and a sell settles 9992.
			buf
					.append(
							" (CASE WHEN B.C_DT_TYPE = 'XHJY_BUY' THEN B.N_TD_MONEY + (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
			buf.append(
							" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");
			buf.append(
							" ELSE  B.N_TD_MONEY - (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
			buf.append(
							" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");
			buf.append(
							" END)  N_SETT_MONEY_DUE, ");
			buf.append(
							" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ");
			buf.append(
							" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
			buf.append(
							" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
			buf.append(
					" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
			buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(
					" ' ' AS C_APP_NO, ");
			buf.append(
					" B.C_TD_TYPE, B.C_CFG_CODE ");
			buf.append(" FROM ( ");
			buf.append(
					this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" "));
			buf.append(" ) B ");
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinCommSql("B", "COMM"));
			buf.append(
							" LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" WHERE C.C_FEE_CODE = 'YJL_JYJ') B1 ON  B.ID_D_AC_TD_IVT = B1.C_IDEN_RELA ");
			// The B2 join ('YFL_YJ') is never read in the select list. Each fee join matches on
			// the trade id alone, so if a trade has more than one row for the same fee code, it
			// yields several rows that DISTINCT collapses only when they are identical.
			buf.append(
					" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" WHERE C.C_FEE_CODE = 'YFL_YJ') B2 ON  B.ID_D_AC_TD_IVT = B2.C_IDEN_RELA  ");
			buf.append(
					" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" WHERE C.C_FEE_CODE = 'ZQL_JYSXF') B3 ON  B.ID_D_AC_TD_IVT = B3.C_IDEN_RELA  ");
			buf.append(
					" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" WHERE C.C_FEE_CODE = 'ZQL_JGSXF') B4 ON  B.ID_D_AC_TD_IVT = B4.C_IDEN_RELA  ");
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B",
							"SETTDAY"));
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B",
							"SETTCA"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"B", "SETTINVEST"));
			buf.append(" ) ");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "大宗交易成交单");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
		} catch (Exception ex) {
			if ((Object) ex instanceof LogedException) {
				throw (LogedException) (Object) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("大宗交易成交单");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "大宗交易成交单");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("大宗交易成交单处理失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}

	/** 交割申报成交单 */
	public String doHjjysJgsbcjdProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			this.sqlbuilder.setFieldToMaps(hmReplace, "HJJYSXHCJD");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ");
			buf.append(
					" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(
					" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf
					.append(
							" NVL(FEE.N_FEE_MONEY,0) N_SETT_MONEY_DUE, ");
			buf.append(
							" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ");
			buf.append(
							" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
			buf.append(
							" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
			buf.append(
					" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
			buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(
					" ' ' AS C_APP_NO, ");
			buf.append(
					" B.C_TD_TYPE, B.C_CFG_CODE ");
			buf.append(" FROM ( ");
			buf.append(
					this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" "));
			buf.append(" ) B ");
			// Fees are summed per trade as absolute values and grouped, so this join adds at most
			// one row per trade. A trade with no fee rows gets 0 through NVL.
			buf.append(
							" LEFT JOIN (SELECT C.C_IDEN_RELA, SUM(ABS(NVL(C.N_FEE_MONEY, 0))) AS N_FEE_MONEY  ");
			buf.append(" FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" GROUP BY C.C_IDEN_RELA ) FEE ");
			buf.append(
							" ON FEE.C_IDEN_RELA = B.ID_D_AC_TD_IVT ");
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B",
							"SETTDAY"));
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B",
							"SETTCA"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"B", "SETTINVEST"));
			buf.append(" ) ");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "交割申报成交单");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
		} catch (Exception ex) {
			if ((Object) ex instanceof LogedException) {
				throw (LogedException) (Object) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("交割申报成交单");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "交割申报成交单");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("交割申报成交单处理失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}
	
	/**
	 * 
	 * 信用交易库存插入
	 * 
	 * TO RZRQ TABLE
	 *
	 */
	public String doRZRQProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql ="";
		String whereSql ="";
		String feeCodes = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			//数据来源条件
			whereSql = new StringBuilder()
					.append(" WHERE A1.C_DT_TYPE IN (").append(inBusinessKey).append(") ")
					.append(" AND (A1.C_DA_CODE LIKE 'GP%' ")
					.append(" OR (A1.C_DA_CODE LIKE 'ZQ%' ")
					.append(" AND A1.C_DV_QUT_MOD ='NET' ) ")
					.append(" OR A1.C_DA_CODE LIKE 'JJ%') ")
					.toString();
			
			//费用代码项
			feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");
			
			//按正式表结构设置字段
			sqlbuilder.setFieldToMaps(hmReplace, "RZRQ");
			
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			
			// DISTINCT collapses identical rows that the left joins below may repeat.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			// A missing settlement account becomes a single space rather than null.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Settlement date is derived from the trade date, the market and the configured
			// settlement days via GETDAY_MKT.
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			// Investment class is taken from the seat settlement ratio when present, otherwise
			// from the trade itself.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");			
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
			buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
			buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
			buf.append(" NVL(TRADE.N_DKFMR,0) AS N_DKFMR, ");
			
			buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
			
			// Actual trade money is money plus income, with nulls counted as 0. For example, 1000
			// with null income gives 1000.
			buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
			buf.append(" + NVL(TRADE.N_INCOME,0) ");
			buf.append(" AS N_TD_MONEY_SJ, ");
			
			// N_WAY is -1 for RZRQ_DBHR, 1 for RZRQ_DBHC, and 0 for every other type.
			buf.append(" + (CASE when TRADE.C_DT_TYPE IN('RZRQ_DBHR') THEN -1 ");
			buf.append(" when TRADE.C_DT_TYPE IN('RZRQ_DBHC') THEN 1 ");
			buf.append(" ELSE 0 END) ");
			buf.append(" AS N_WAY  ");
			
			buf.append(" FROM (");
			
			buf.append("SELECT A.*,");
			// N_FEES is the sum of the fee columns from the fee join C. N_JYJ, N_DKFY and N_DKFMR
			// are carried as separate columns.
			buf.append(" C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF ");
			buf.append(" AS N_FEES, ");
			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY, ");
			buf.append(" C.N_DKFMR ");
			buf.append(" FROM ( ");
			
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));

			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			
			buf.append(" ) TRADE ");
			
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			
			//左关联 结算天数
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			
			//左关联 结算账户
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			// 左关联 结算后席位投资分类比例
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

			buf.append(")");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// setStatement binds the builder's parameters starting from index and returns the next
			// free index.
			index = sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]")
					.append("融资融券业务").toString());
			// The success log records the inserted row count, which may be 0.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
		} catch (Exception ex) {
			logger.log("融资融券业务处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("融资融券业务");	
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]")
					.append("融资融券业务").toString());
			loginBuilder.buildSelfInfo(
					SelfInfoType.E006, placeHolder, 
					ClearActivator.class,ex);
			
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// The failure is logged to the detail table first, then wrapped as a LogedException so
			// callers do not log it again.
			throw new LogedException("融资融券业务处理时失败!",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null on success.
		return null;
	}
	
	public void doZQPDProcess() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields = new HashMap<String,String>();
		int sign=0;
		try{
				//删除历史数据
			deleteZQPD(); 
			//按正式表结构设置字段
			sqlbuilder.setFieldToMaps(hmRepFields, "ZQPD");

			buf.setLength(0);
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			
			buf.append(" FROM (  ");
			
			buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_PORT_CODE,A.C_DC_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE, ");
			buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_MKT_CODE,A.C_TD_TYPE, ");
			buf.append(" A.C_TD_CHAN_CODE,N_TD_AMOUNT,A.C_SEC_VAR_CODE,A.C_DTA_CODE, ");
			// Investment class prefers the seat settlement ratio over the trade's own class.
			buf.append(" A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_AUX_SIGN,A.D_SETT,A.C_DC_CODE_SETT, ");
			// C_TD_NO is fixed to a single space.
			buf.append(" ' ' C_TD_NO,A.C_DV_PLAT,A.C_BUSI_TYPE");
			buf.append(" FROM ");
			buf.append(" (");
			//查询证券申赎的交易
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" WHERE C_DT_type in ('ZQSP_CF') "));
			buf.append(" )A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST")); //左关联 结算后席位投资分类比例
			
			//按PD配对汇总关联证券的交易数量为N_TD_AMOUNT_I，须与A的交易数量绝对值相等
			buf.append(" join (select abs(sum(t.n_td_amount)) as n_td_amount_i,pd1.C_SEC_CODE from R_D_OS_TRADE t  join ");
			buf.append("   (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A                            ");
			buf.append("         JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B                    ");
			buf.append("         ON A.C_SEC_CODE = B.C_SEC_CODE                                                  ");
			buf.append("         WHERE c_dt_type IN('ZQSP_CF')) PD1                                              ");
			buf.append("       on t.c_sec_code = pd1.C_SEC_CODE_TAG                                              ");
			buf.append("       group by pd1.C_SEC_CODE ) t2                                                      ");
			// Keeps an A row only when the summed amount of its paired trades, taken as an
			// absolute value, equals A's absolute amount. For example, paired trades of +300 and
			// -100 sum to 200, which matches an A amount of -200. A rows with no matching pair are
			// dropped by this inner join.
			buf.append("  on A.c_sec_code = t2.c_sec_code and t2.n_td_amount_i = abs(A.n_td_amount) ");	
			
			//PD配对查询部分
			buf.append(" WHERE A.C_MKT_CODE = ? ");//市场代码
			buf.append(" AND A.C_DT_TYPE in ('ZQSP_CF') ");//业务类型
			// Only portfolios listed in R_D_CLR_PARAM are included.
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? "); //业务日期
			// Zero-amount trades are skipped.
			buf.append(" AND A.N_TD_AMOUNT <> 0 "); //交易数量不等于0
			buf.append(" AND A.C_CFG_CODE = ? ");
			//在交易表中存在PD证券
			buf.append(" AND EXISTS(SELECT PD1.* FROM  ");
			buf.append(" (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A ");
			buf.append(" JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" WHERE c_dt_type IN('ZQSP_CF')) PD1 ");
			buf.append(" JOIN  ");
			buf.append(" (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A ");
			buf.append(" JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE_TAG ");
			buf.append(" WHERE c_dt_type IN('ZQSP_CF')) PD2 ");
			buf.append(" ON PD1.C_SEC_CODE = PD2.C_SEC_CODE  ");
			buf.append(" AND PD1.C_SEC_CODE_TAG = PD2.C_SEC_CODE_TAG  ");
			buf.append(" WHERE A.C_SEC_CODE IN (PD1.C_SEC_CODE) ");//PD1主数据可存在于A中
			buf.append(" AND A.c_aux_sign in('GS4B','4B')) ");//辅助标识
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			
			//根据对齐字段设置表数据列
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// These three values fill the WHERE placeholders in the order market, date, cfgCode.
			// They follow any placeholders bound by setStatement, whose return value is the next
			// index.
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			
			runLog.appendFormartMes("证券配对业务", rowCount);
			
			// pst is reassigned below, and the finally block closes only the last statement, so
			// this one is closed here.
			DbFun.closeStatementFinal(pst);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]")
					.append("证券配对业务").toString());			
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilder);	
			
			//插入关联信息
			sign = 1;
			buf.setLength(0);
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT_PD  ");
			buf.append(" (C_IDEN,C_IDEN_RELA,C_SEC_CODE,N_TD_AMOUNT,D_TRADE,C_DATA_IDF,C_CFG_CODE,D_DATE,C_DESC) ");
			// Each link row gets a new sequence id and points at the holding row's C_IDEN.
			// C_DATA_IDF is 'Z' to match the filter deleteZQPD uses on a rerun.
			buf.append(" (SELECT SEQU_D_AC_TRADE_IVT_PD.NEXTVAL,IVT.C_IDEN,A.C_SEC_CODE, ");
			buf.append(" ABS(A.N_TD_AMOUNT),A.D_TRADE,'Z',A.C_CFG_CODE,A.D_DATE,' ' ");
			buf.append(" FROM ");
			buf.append(" (");
			//查询证券申赎的交易
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" WHERE C_DT_type in ('ZQSP_CF') "));
			buf.append(" )A ");
			//获取配对数据
			buf.append(" JOIN(");
			buf.append(" SELECT DISTINCT PD1.* ");
			buf.append(" FROM");
			buf.append(" (SELECT B.C_SEC_CODE,B.C_SEC_CODE_TAG ");
			buf.append(" FROM R_D_OS_TRADE A ");
			buf.append(" JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B ");
			buf.append(" ON A.C_SEC_CODE =  B.C_SEC_CODE ");
			buf.append(" WHERE c_dt_type IN ('ZQSP_CF')) PD1 ");
			buf.append(" LEFT JOIN ");
			buf.append(" (SELECT B.C_SEC_CODE, B.C_SEC_CODE_TAG ");
			buf.append(" FROM R_D_OS_TRADE A ");
			buf.append(" JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B ");
			buf.append(" ON A.C_SEC_CODE =  B.C_SEC_CODE_TAG ");
			buf.append(" WHERE c_dt_type IN ('ZQSP_CF')) PD2 ");
			// The left join to PD2 adds no filter; DISTINCT leaves one row per PD1 pair.
			buf.append(" ON PD1.C_SEC_CODE_TAG = PD2.C_SEC_CODE_TAG) PD ");			
			buf.append(" ON A.C_SEC_CODE = PD.C_SEC_CODE_TAG ");
			//此处根据PD交易表数据在持仓表中的记录进行关联
			buf.append(" JOIN(select * from T_D_AC_TRADE_IVT  WHERE C_TD_TYPE = 'ZQSP' AND N_CHECK_STATE = 1)  IVT ");
			buf.append(" ON IVT.C_SEC_CODE = PD.C_SEC_CODE AND A.C_CFG_CODE = IVT.C_CFG_CODE ");			
			buf.append(" WHERE A.C_MKT_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE in('ZQSP_CF') ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.N_TD_AMOUNT <> 0 ");
			buf.append(" AND A.c_aux_sign in('GS4B','4B') ");
			buf.append(" AND A.C_CFG_CODE = ?) ");
			
			pst = conn.prepareStatement(buf.toString());
			
			index = 1;
			// This statement has no builder fields, so binding starts at 1 with market, date,
			// cfgCode.
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			rowCount = pst.executeUpdate();
			
			runLog.appendFormartMes("证券配对业务_关联信息", rowCount);
			DbFun.closeStatementFinal(pst);
			LogInfoBuilder loginBuilderRela = new LogInfoBuilder();
			loginBuilderRela.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]")
					.append("证券配对业务").toString());			
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilderRela);	
							
		}catch(Exception ex){
			// A LogedException thrown by deleteZQPD has already been logged there, so it is
			// rethrown as is and not logged twice.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券配对业务");
			String message = "";
			// sign is still 0 if the failure came before or during the holding insert. It is 1
			// once the link-row insert has started, which selects the message.
			if(sign==0){//数据表插入异常
				message = "证券配对业务信息";
			}else{//关联信息插入异常
				message = "证券配对业务_关联信息";
			}
			loginBuilder.setBusiItemName(new StringBuilder("[")
			.append(getBusPrefixName()).append("]")
			.append(message).toString());
			loginBuilder.buildSelfInfo(
					SelfInfoType.E006, placeHolder, 
					ClearActivator.class,ex);
			
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("证券配对业务执行失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

	}
	/**
	 * 
	 * 删除当日证券配对历史数据：
	 * 1.删除配对关联记录。
	 * 2.删除对应的持仓记录。
	 */
	private void deleteZQPD() throws Exception {		
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();

		try {
			//1.删除关联记录
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append("T_D_AC_TRADE_IVT_PD");
			buf.append(" WHERE C_IDEN_RELA IN( ");
			buf.append(" SELECT C_IDEN FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND A.C_MKT_CODE = ?  ");
			buf.append(" AND C_TD_TYPE = 'ZQSP' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" ) ");	
			pst1 = conn.prepareStatement(buf.toString());
			int index = 1;
			// Bind order is cfgCode, date, market, matching the placeholder order in the WHERE
			// clause above.
			pst1.setString(index++, cfgCode);
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.setString(index++, mkt);
			pst1.executeUpdate();
			
			//2.删除持仓记录
			buf.setLength(0);
			buf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND A.C_MKT_CODE = ?  ");
			buf.append(" AND C_TD_TYPE = 'ZQSP' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			pst2 = conn.prepareStatement(buf.toString());
			
			index = 1;
			pst2.setString(index++, cfgCode);
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setString(index++, mkt);
			pst2.executeUpdate();
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券配对历史数据");	
			loginBuilder.setBusiItemName("证券配对历史数据");
			loginBuilder.buildSelfInfo(
					SelfInfoType.E005, placeHolder, 
					ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// Wrapped as a LogedException so the caller rethrows it without logging again.
			throw new LogedException("删除证券配对历史数据执行失败!",
					ex);
		} finally {			
			// Both delete statements are closed here, whether or not each one was prepared.
			DbFun.closeStatementFinal(pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}

	// 更新债券兑付
	private void updateZqdfOper() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append(" UPDATE T_D_AC_TRADE_IVT IVT SET  ");
			buf.append(" (D_SETT_DUE,D_SETT_FACT,N_SETT_MONEY_FACT) = ");
			buf.append(" (SELECT ");
			// When no settlement-days row is joined, both dates fall back to the trade date.
			// Otherwise they count N_SETT_DAYS working days ('W') from the settle date on the
			// trade's market.
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN TRADE.D_TRADE ELSE  ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_SETT, SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_DUE, ");// 应收日期
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN TRADE.D_TRADE ELSE  ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_SETT, SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_FACT, ");// 实收日期
			buf.append(" TRADE.N_TD_MONEY FROM R_D_OS_TRADE TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(" WHERE IVT.C_PORT_CODE = TRADE.C_PORT_CODE  ");
			// The inventory row is keyed on the trade's settle date, not its trade date.
			buf.append(" AND IVT.D_TRADE=TRADE.D_SETT ");
			buf.append(" AND IVT.C_DT_CODE= TRADE.C_DT_TYPE ");
			buf.append(" AND IVT.C_TD_TYPE = TRADE.C_TD_TYPE ");
			buf.append(" AND IVT.C_SEC_CODE = TRADE.C_SEC_CODE ");
			buf.append(" AND IVT.C_MKT_CODE = TRADE.C_MKT_CODE ");
			buf.append(" AND IVT.C_DATA_IDF = 'S' ");
			buf.append(" AND TRADE.C_TD_TYPE = ? ");
			buf.append(" AND TRADE.C_DT_TYPE = ? ");
			buf.append(" AND TRADE.D_TRADE= ? ");
			buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" ) ");
			buf.append(" WHERE EXISTS (SELECT 1 FROM R_D_OS_TRADE TRADE ");
			buf.append(" WHERE IVT.C_PORT_CODE = TRADE.C_PORT_CODE ");
			buf.append(" AND IVT.D_TRADE=TRADE.D_SETT ");
			buf.append(" AND IVT.C_DT_CODE= TRADE.C_DT_TYPE ");
			buf.append(" AND IVT.C_TD_TYPE = TRADE.C_TD_TYPE ");
			buf.append(" AND IVT.C_SEC_CODE = TRADE.C_SEC_CODE ");
			buf.append(" AND IVT.C_MKT_CODE = TRADE.C_MKT_CODE ");
			buf.append(" AND IVT.C_DATA_IDF = 'S' ");
			buf.append(" AND TRADE.C_TD_TYPE = ? ");
			buf.append(" AND TRADE.C_DT_TYPE = ? ");
			buf.append(" AND TRADE.D_TRADE= ? ");
			buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" ) ");
			// The SET subquery and the EXISTS clause repeat the same filter, so only rows with a
			// matching trade are updated. Without EXISTS, unmatched 'S' rows would have all three
			// columns set to NULL.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// Bind the two identical filter blocks in text order: trade type, data type and date
			// for the SET subquery, then the same three again for EXISTS.
			pst.setString(index++, "ZQJY");
			pst.setString(index++, "ZQJY_DF");
			pst.setDate(index++, DbFun.sqlDate(date));

			pst.setString(index++, "ZQJY");
			pst.setString(index++, "ZQJY_DF");
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();

			runLog.appendFormartMes("更新债券兑付业务", count);
		} catch (Exception ex) {
			// Rethrown unchanged. Logging here is limited to the run-log count on success.
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	// 生成泰融易股票质押式回购违规处置数据
	public String doGpzyGtWgCzPorcess() throws Exception {
		// 拼接 SQL 并且执行 SQL
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "GPZYHG_GT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,'HGJY_GHJY' as C_DV_TYPE_SUB,");
			buf.append(" B.C_PORT_CODE, B.C_SEC_CODE,B.C_MKT_CODE,B.D_TRADE,B.D_SETT_FIRST,0 as N_TD_PRICE,");
			// Prefer the amount from the matching initial-repurchase inventory row, found by
			// portfolio and trade number. Fall back to the disposal amount when there is none.
			buf.append(" NVL(C.N_TD_MONEY,B.N_TD_MONEY) as N_TD_MONEY,0 as N_INCOME,B.C_TD_NO,B.N_SETT_MONEY_DUE,");
			//应收日期 交易日+D_SETT_DAYS
			buf.append(" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT,B.C_TD_CHAN_CODE,B.C_SH_ACC_CODE, B.C_DT_TYPE ");
			// The security code depends on market and business mode. Any combination not listed,
			// including an account with no checked holder record, yields a single space.
			buf.append(" FROM (SELECT C_PORT_CODE,CASE WHEN acc.C_MKT_CODE = 'XSHG' AND TRIM(YWMS) = '2' ");
			buf.append(" THEN 'HG_RZDX SH' WHEN acc.C_MKT_CODE = 'XSHE' AND TRIM(YWMS) = '2' THEN ");
			buf.append(" 'HG_RZDX SZ' WHEN acc.C_MKT_CODE = 'XSHG' AND TRIM(YWMS) = '1' THEN ");
			buf.append(" 'HG_TRY SH' WHEN acc.C_MKT_CODE = 'XSHE' AND TRIM(YWMS) = '1' THEN ");
			buf.append(" 'HG_TRY SZ' WHEN acc.C_MKT_CODE = 'XSHG' AND TRIM(YWMS) = '3' THEN ");
			buf.append(" TRIM(a.cshtxh) || ' ' || 'SH' WHEN acc.C_MKT_CODE = 'XSHE' AND TRIM(YWMS) = '3'  ");
			// For Shenzhen with business mode 3, the contract number keeps the trimmed value from
			// its 7th character on. Shanghai keeps the full trimmed value.
			buf.append(" THEN SUBSTR(TRIM(a.cshtxh), 7, LENGTH(TRIM(a.cshtxh))) || ' ' || 'SZ' ELSE ' ' ");
			buf.append(" END AS C_SEC_CODE, acc.C_MKT_CODE, to_date(a.wgczrq,'yyyy-MM-dd') AS D_TRADE, ");
			buf.append(" to_number(a.sjdzje) AS N_TD_MONEY, to_number(a.sjdzje) AS N_SETT_MONEY_DUE, ");
			buf.append(" to_date(a.wgczrq,'yyyy-MM-dd') AS D_SETT_FIRST, nvl(trim(a.cshtxh),' ') AS C_TD_NO, ");
			buf.append(" a.D_DATE,' ' AS C_DTA_CODE,'HGJY_NHG' AS C_DT_TYPE,'HG_ZYS_GP' AS C_SEC_VAR_CODE, nvl(trim(a.gdzh), ' ') as C_SH_ACC_CODE,");
			buf.append(" nvl(trim(a.xwh),' ') C_TD_CHAN_CODE, 'CNY' AS C_DC_CODE, 'SS' AS C_DV_ISSUE_MODE FROM R_D_OD_WGCZSJ a left join  ");
			// Only checked holder accounts (N_CHECK_STATE = 1) supply the market code. With no
			// match, acc.C_MKT_CODE is null.
			buf.append(" (select * from  T_P_AB_SH_ACC where N_CHECK_STATE = 1) acc on acc.c_sh_acc_code = trim(a.gdzh)  ");
			buf.append(" ) B ");
			buf.append(" LEFT JOIN (SELECT  *  FROM T_D_AC_TRADE_IVT ");
			buf.append(" WHERE C_TD_TYPE='HGJY_GP'and C_DV_TYPE_SUB='HGJY_CSHG' )C ");
			buf.append(" ON B.C_PORT_CODE = C.C_PORT_CODE and B.C_TD_NO = C.C_TD_NO ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B", "SETTDAY"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			// This statement has no other placeholders, so only the sqlbuilder parameters are
			// bound.
			int index = 0;
			// setStatement binds the builder's own parameters starting from this index. Its return
			// value is where any further bindings would continue.
			index = sqlbuilder.setStatement(pst, index);

			int count = pst.executeUpdate();
			runLog.appendFormartMes("泰融易股票质押式回购违规处置数据", count);
			// 执行数据成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("股票质押式回购违规处置数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成泰融易股票质押式回购违规处置数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("股票质押式回购违规处置数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成泰融易股票质押式回购违规处置数据时失败!", ex);
		} finally {
			// The buffer is cleared and the statement closed on both success and failure.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		// Always returns an empty string.
		return "";
	}

	// 恒生债券兑付业务处理
	public void doZqDfHsProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// 债券兑付
			String whereSql = " WHERE A1.C_DT_TYPE = ? "
					+ " AND A1.C_TD_TYPE = ? "
					+ " AND A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
					+ " AND A1.D_TRADE = ? ";
			// Replaces the field, so later calls on this object use this new assistant.
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_HS");
			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT TRADE.* ");
			buf.append(" FROM ( SELECT ");
			buf.append(" A.ID_D_AC_TD_IVT,");
			buf.append(" A.C_PORT_CODE,");
			buf.append(" A.C_CFG_CODE,");
			buf.append(" A.D_DATE,");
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
			buf.append(" A.C_SEC_VAR_CODE,");
			buf.append(" A.C_DTA_CODE,");
			buf.append(" A.C_DV_ISSUE_MODE,");
			// The investment class from the settlement mapping overrides the trade's own class
			// when present.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_AUX_SIGN,");
			buf.append(" A.D_SETT,");
			buf.append(" A.C_DC_CODE_SETT,");// 资金币种
			buf.append(" A.N_RATE,");// 利率
			buf.append(" A.N_INCOME,");// 应收利息
			buf.append(" A.C_DV_PLAT,");// 投资平台
			buf.append(" A.C_DA_CODE,");// 资产编号
			buf.append(" A.C_BUSI_TYPE,");// 业务类型
			// The trade number is always a single space in this insert.
			buf.append(" ' ' AS C_TD_NO,");// 交易编号
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Only the INFI_JY_JJJY_GF configuration uses the market calendar, falling back to
			// D_SETT when no settlement-days row exists. Every other configuration uses the
			// security calendar from the run date.
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				buf.append(" (CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN A.D_SETT ");
				buf.append(" ELSE GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') END ");
				buf.append(" ) AS D_SETT_DUE ");// 应收日期 交易日+D_SETT_DAYS
			} else {
				// This placeholder comes before those in whereSql, so its date is bound right
				// after the sqlbuilder parameters.
				buf.append(" getDay_SEC(a.C_SEC_CODE,?,SETTDAY.N_SETT_DAYS,'W') as D_SETT_DUE ");
			}

			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) TRADE ");
			buf.append(" )");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);

			// Bind the date only when the getDay_SEC branch was used. The parameter count must
			// match the SQL text built above.
			if (!"INFI_JY_JJJY_GF".equals(cfgCode)) {
				pst.setDate(index++, DbFun.sqlDate(date));
			}

			// whereSql filters data type first, then trade type, so "ZQJY_DF" is bound before
			// "ZQJY". This order is the reverse of updateZqdfOper.
			pst.setString(index++, "ZQJY_DF");
			pst.setString(index++, "ZQJY");
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			runLog.appendFormartMes("债券兑付业务(恒生)", count);
			// 执行数据成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("债券兑付业务(恒生)").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("债券兑付业务(恒生)处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券兑付业务(恒生)");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("债券兑付业务(恒生)").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("债券兑付业务(恒生)时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Builds and runs the trade-ivt insert statement for each cost calculation mode
	 * of the ports, then logs the number of inserted rows.
	 */
	public String doSgtBaseProcess() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		String whereSql = "";
		int count = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		HashMap<String, String> hmReplace1 = new HashMap<String, String>();
		try {
			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
			String feeCodes = DbFun.sqlIn("YJL_JYJ,YFL_YJ,ZQL_YHS,ZQL_ZGF,ZQL_JYF,ZQL_GHF,ZQL_JSOF,ZQL_QTF");
			whereSql =  new StringBuilder(" WHERE C_DT_TYPE IN (").append(inBusinessKey).append(") ")
					.append(" AND (C_DA_CODE LIKE 'GP%' ")
					.append(" OR C_DA_CODE LIKE 'QZ%' )")
					.append(" AND C_PORT_CODE IN (SELECT * FROM TABLE(?)) ")
					.toString();

			HashMap<String, String> hmCostCalcMode2 = aoParaService.getPortParams("CO_M2_CG_SGT",getPortCodes(),date);
			
			// Runs one insert per cost-calculation mode, using that mode's ports. An empty map
			// inserts nothing and logs a count of 0.
			for(Map.Entry<String, String> kv: hmCostCalcMode2.entrySet()){
				// A separate builder with the "SgtJy1" mapping produces the outer SELECT list,
				// while sqlbuilder supplies the insert target and inner fields.
				SqlBuilder sqlbuilder1 = new SqlBuilder(TradeIvtEnum.T_D_AC_TRADE_IVT, this);
				sqlbuilder1.setFieldToMaps(hmReplace1, "SgtJy1");
				// Uses the instance field sqlbuilder, which must be set before this method runs.
				// It is refilled on every pass.
				sqlbuilder.setFieldToMaps(hmReplace, "SgtJy");
				buf = new StringBuffer();
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ");
				buf.append(sqlbuilder1.buildFieldAsSql(hmReplace1,""));
				buf.append(" FROM ( ");
				
				buf.append(" select PORT.*,");
				
				if("FMC_CBDJWCJFY_BLLW".equalsIgnoreCase(kv.getKey())){
					// Under the BLLW mode, sells add N_FEES_2 back to the settlement amount and
					// every other code subtracts it. The test is on C_DT_CODE, not C_DT_TYPE.
					buf.append(" PORT.N_SETT_MONEY_DUE- (CASE WHEN PORT.C_DT_CODE LIKE '%SELL%' THEN -1 ELSE 1 END)*PORT.N_FEES_2 as N_TD_MONEY_PORT_P ");
				}else{
					buf.append(" PORT.N_TD_MONEY_PORT_T as N_TD_MONEY_PORT_P ");
				}

				buf.append(" FROM ( SELECT ");
				
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
				buf.append(" ,N_FEES_2 ");
				buf.append(" ,N_FEES as N_FEES,N_YFYJ as N_YFYJ,N_JYJ as N_JYJ,N_TD_MONEY_PORT_T AS N_TD_MONEY_PORT_T ");
				buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
				// Falls back to a single space rather than null when neither account source
				// matches.
				buf.append(" NVL(NVL(JSZH.C_CA_CODE,SETTCA.C_CA_CODE), ' ') AS C_CA_CODE, ");
				// The settlement date comes from JSRQ days first, then SETTDAY days, then the
				// trade's own D_SETT. Day counts go through GETDAY_MKT with the security's market.
				buf.append(" NVL2(JSRQ.N_SETT_DAYS,GETDAY_MKT (SEC.C_MKT_CODE,TRADE.D_TRADE,JSRQ.N_SETT_DAYS,'W'),");
				buf.append(" NVL2(SETTDAY.N_SETT_DAYS,GETDAY_MKT(SEC.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') ,TRADE.D_SETT)) ");
				buf.append(" AS D_SETT,");
				buf.append(" TRADE.C_PORT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" TRADE.C_DT_TYPE, ");
				buf.append(" TRADE.D_DATE, ");
				buf.append(" TRADE.C_CFG_CODE, ");
				buf.append(" TRADE.C_SH_ACC_CODE, ");				
				buf.append(" TRADE.C_SEC_MKT_CODE, ");				
				buf.append(" NVL(JSZH.C_SETT_WAY,TRADE.C_AUX_SIGN) AS C_DESC, ");//结算账户的结算方式
				buf.append(" TRADE.C_AUX_SIGN, ");
				buf.append(" TRADE.C_DV_PLAT, ");
				buf.append(" TRADE.C_SEC_CODE, ");
				buf.append(" SEC.C_DC_CODE, ");
				buf.append(" SEC.C_MKT_CODE, ");
				buf.append(" TRADE.C_TD_TYPE, ");
				buf.append(" TRADE.C_TD_CHAN_CODE, ");
				buf.append(" TRADE.C_SEC_VAR_CODE, ");
				buf.append(" TRADE.C_DA_CODE, ");
				buf.append(" TRADE.C_BUSI_TYPE, ");
				buf.append(" n_qsk, ");//清算款
				buf.append(" ' ' as C_DV_VAR_DUR, ");
				buf.append(" NVL(TRADE.N_LX, 0) AS N_LX, ");
				buf.append(" TRADE.N_TD_PRICE, ");//交易价格
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");//投资类型
				buf.append(" TRADE.C_DTA_CODE, ");
				buf.append(" TRADE.C_DV_ISSUE_MODE, ");
				buf.append(" TRADE.N_TD_AMOUNT, ");
				buf.append(" TRADE.N_TD_MONEY, ");//成交金额
				buf.append(" NVL(TRADE.N_YFYJ,0) AS N_YFYJ, ");
				buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
				buf.append(" 0 AS N_DKFY, ");
				buf.append(" TRADE.N_FEES AS N_FEES, ");//合计费用
				buf.append(" TRADE.N_FEES_2 AS N_FEES_2, ");//合计费用2
				buf.append(" TRADE.C_DT_CODE AS C_DT_CODE, ");//交易种类码
				buf.append(" TRADE.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");//佣金结算方式
				buf.append(" TRADE.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");//佣金计提方式
				// Sells and XJSG are -1, buys are 1, and any other type is 0. Patterns are checked
				// in this order, so a type matching both SELL and BUY counts as -1.
				buf.append(" (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL%' ");
				buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY%' THEN 1");
				buf.append(" WHEN TRADE.C_DT_TYPE LIKE '%XJSG%' THEN -1 ");//港股缴款，申购款和缴款方向都为负
				buf.append(" ELSE 0 END) ");
				buf.append(" AS N_WAY,TRADE.N_RATE,  ");//买卖方向(买:1,卖:-1)
				//根据成本计算方式选择组合货币成交金额
				if("PMCG_MX".equalsIgnoreCase(kv.getKey())||"PMCG_HZ".equalsIgnoreCase(kv.getKey())){
					buf.append(" TRADE.N_TD_MONEY_PORT_T as N_TD_MONEY_PORT_T ");
				}else if("PMCG_CBDJWCJCB".equalsIgnoreCase(kv.getKey())){
					buf.append(" TRADE.N_TD_MONEY_PORT_T AS N_TD_MONEY_PORT_T ");
				}else if("PMCG_CBDJWCJFY".equalsIgnoreCase(kv.getKey())){
					buf.append(" TRADE.N_TD_MONEY_PORT_T AS N_TD_MONEY_PORT_T ");
				}else{
					buf.append(" TRADE.N_TD_MONEY_PORT_T as N_TD_MONEY_PORT_T ");
				}
				buf.append(" FROM (SELECT A.*, ");
				buf.append(" COMM.C_DT_CODE AS C_DT_CODE,");
				buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT,");
				buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL ");
				buf.append(" FROM (");
				buf.append("SELECT A1.*, ");
				// Fees are summed in the original currency, rounded to 2 places, then converted
				// with MAX(N_DC_RATE) of the group and rounded again.
				buf.append(" round(A1.N_FEES_G*N_RATE,2) ");
				buf.append(" AS N_FEES, ");
				
				// Each fee is converted and rounded on its own, so N_FEES_2 can differ from N_FEES
				// by a few cents.
				buf.append(" round(A1.N_JSOF_ORG*N_RATE,2) + round(A1.N_GHF_ORG*N_RATE,2) + round(A1.N_ZGF_ORG*N_RATE,2) +round(A1.N_YHS_ORG*N_RATE,2)+ round(A1.N_JYFY_ORG*N_RATE,2) ");
				buf.append(" AS N_FEES_2, ");
				
				buf.append(" C.N_YFYJ,");
				buf.append(" C.N_JYJ,");
				buf.append(" C.N_DKFY ");
				buf.append(" FROM ( ");
				buf.append("SELECT ");					
				buf.append(" C_DA_CODE,");
				buf.append(" ID_D_AC_TD_IVT,");
				buf.append(" MAX(N_DC_RATE) AS N_RATE, ");
				buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
				buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
				buf.append(" SUM(N_LX) AS N_LX,");
				buf.append(" 0 AS N_TD_PRICE, sum(N_SETT_MONEY_S) as n_qsk, ");
				
				//根据成本计算方式计算组合货币成交金额
				if("FMC_MX".equalsIgnoreCase(kv.getKey())||"PMCG_MX".equalsIgnoreCase(kv.getKey())){
					// MX modes round each row before summing, while HZ modes round the sum.
					// Example: two rows of 1.004 give 2.00 here but 2.01 under HZ.
					buf.append("SUM(ROUND(N_TD_MONEY * N_DC_RATE,2)) AS N_TD_MONEY_PORT_T,");
				}else if("FMC_HZ".equalsIgnoreCase(kv.getKey())||"PMCG_HZ".equalsIgnoreCase(kv.getKey())){
					buf.append("ROUND(SUM(N_TD_MONEY * N_DC_RATE),2) AS N_TD_MONEY_PORT_T,");
				}else if("PMCG_CBDJWCJCB".equalsIgnoreCase(kv.getKey())){
					buf.append(" sum(N_SETT_MONEY_T)"
							+ "-sum(round(N_JSOF*N_DC_RATE,2))-sum(round(N_GHF*N_DC_RATE,2))-sum(round(N_ZGF*N_DC_RATE,2))-sum(round(N_YHS*N_DC_RATE,2))-sum(round(N_JYFY*N_DC_RATE,2)) as N_TD_MONEY_PORT_T,");
				}else if("PMCG_CBDJWCJFY".equalsIgnoreCase(kv.getKey())){
					buf.append(" sum(N_SETT_MONEY_T)- sum(round(N_JSOF*N_DC_RATE,2))-sum(round(N_GHF*N_DC_RATE,2))-sum(round(N_ZGF*N_DC_RATE,2))-sum(round(N_YHS*N_DC_RATE,2))-sum(round(N_JYFY*N_DC_RATE,2)) ");//结算款减各项费用
					// Subtracts a second time the gap between rounding the fee total and rounding
					// each fee. The net result is settlement minus the rounded total. Example at
					// rate 1 with two rows of JSOF 0.004: the item-wise sum rounds to 0.00 and the
					// total 0.008 rounds to 0.01, so a further 0.01 is taken off.
					buf.append(" - (round(sum((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE),2) -sum(round(N_JSOF*N_DC_RATE,2))-sum(round(N_GHF*N_DC_RATE,2))-sum(round(N_ZGF*N_DC_RATE,2))-sum(round(N_YHS*N_DC_RATE,2))-sum(round(N_JYFY*N_DC_RATE,2))) as  N_TD_MONEY_PORT_T,");//再减去费用合计舍入与分项舍入之差
				}else if("PMCG_CBDJWCJFYHHFS".equalsIgnoreCase(kv.getKey())){

					// This mode adds the converted fees for GPJY_SELL and subtracts them for all
					// other types. Each row's fees are rounded as one total.
					buf.append(" case when C_DT_TYPE = 'GPJY_SELL' then sum(N_SETT_MONEY_T) + sum(round((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE,2)) ");
					buf.append(" else sum(N_SETT_MONEY_T) - sum(round((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE,2)) end as N_TD_MONEY_PORT_T, ");
				}else{
					buf.append("SUM(ROUND(N_TD_MONEY * N_DC_RATE,2)) AS N_TD_MONEY_PORT_T,");
				}
				buf.append(" sum(N_JSOF) as N_JSOF_ORG, sum(N_GHF) as N_GHF_ORG, sum(N_ZGF) as N_ZGF_ORG, sum(N_YHS) as N_YHS_ORG, sum(N_JYFY) as N_JYFY_ORG, ");
				buf.append(" ROUND((sum(N_JSOF) + sum(N_GHF) + sum(N_ZGF) + sum(N_YHS) +sum(N_JYFY)),2) as N_FEES_G, ");
				buf.append(sqlAssist_trade.buildSelectGroupFieldSql(""));
				buf.append(" FROM ");
				buf.append(TradeTabEnum.R_D_OS_TRADE.name());
				buf.append(whereSql);
				buf.append(" GROUP BY ");
				buf.append(" C_DA_CODE,");
				buf.append(" D_DATE,");
				buf.append(" C_CFG_CODE,");
				buf.append(" ID_D_AC_TD_IVT,");
				buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
				buf.append(" ) A1 ");
				// Fee join depends on the current mode key as well as the fee codes.
				buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A1", "C", feeCodes,kv.getKey()));
				buf.append(" ) A ");
				buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("A", "COMM"));
				buf.append(" LEFT JOIN T_S_DE_EXP c ON c.C_DV_EXP_TYPE = 'EXP_COMM' ");
				buf.append(" AND COMM.C_DV_COMM_CAL = c.C_EXP_CODE ) TRADE ");
				buf.append(sqlAssist_tradeIvt.buildJoinSecSql("SEC",
						"SEC.C_SEC_CODE = TRADE.C_SEC_CODE AND SEC.C_MKT_CODE = ? "));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
				buf.append(" LEFT JOIN (SELECT DISTINCT a.c_Port_Code,B.C_CA_CODE,A.D_SETT,A.CE,B.C_SETT_WAY FROM (");
				buf.append(" SELECT C_PORT_CODE,D_SETT ,SUM(MR)-SUM(MC) AS CE FROM (");
				buf.append(" SELECT C_PORT_CODE,D_SETT, N_SETT_MONEY_S as MR,0 AS MC");
				buf.append(" FROM R_D_OS_TRADE A where C_DT_TYPE = 'GPJY_BUY'");
				buf.append(" UNION ALL");
				buf.append(" SELECT C_PORT_CODE,D_SETT, 0,N_SETT_MONEY_S");
				buf.append(" FROM R_D_OS_TRADE A where C_DT_TYPE = 'GPJY_SELL')");
				buf.append(" GROUP BY C_PORT_CODE,D_SETT ) a");
				buf.append(" JOIN R_P_CO_TD_SETT_CA B  ON a.c_port_code = b.c_port_code");
				// Net settlement CE above zero, meaning buys exceed sells for that port and date,
				// selects the 'JYF' account. Zero or net selling selects 'JYS'.
				buf.append(" and b.c_sett_way = (case WHEN A.CE> 0 then 'JYF' ELSE 'JYS' END)) JSZH");
				buf.append(" ON JSZH.C_PORT_CODE = TRADE.C_PORT_CODE");
				buf.append(" AND JSZH.D_SETT = TRADE.D_SETT");
				buf.append(" LEFT JOIN(SELECT C_MKT_CODE,C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE,C_SH_ACC_CODE, ");
				buf.append(" C_SEC_CODE,N_SETT_DAYS,C_SETT_WAY ");
				buf.append(" FROM R_P_CO_TD_SETT_DAYS) JSRQ ");
				buf.append(" ON TRADE.C_MKT_CODE = JSRQ.C_MKT_CODE ");
				buf.append(" AND TRADE.C_SEC_VAR_CODE = JSRQ.C_SEC_VAR_CODE ");
				buf.append(" AND TRADE.C_DT_TYPE = JSRQ.C_DT_CODE ");
				buf.append(" AND TRADE.C_TD_CHAN_CODE = JSRQ.C_TD_CHAN_CODE ");
				buf.append(" AND TRADE.C_SEC_CODE = JSRQ.C_SEC_CODE ");
				buf.append(" AND TRADE.C_SH_ACC_CODE = JSRQ.C_SH_ACC_CODE ");
				// JSRQ must use the same settlement way that JSZH chose, so settlement days match
				// the account. It only joins when JSZH found an account with a non-blank code.
				buf.append(" AND JSRQ.C_SETT_WAY = (CASE WHEN JSZH.CE> 0 THEN 'JYF' ELSE 'JYS' END) ");
				buf.append(" AND TRIM(JSZH.C_CA_CODE) IS NOT NULL ");

				buf.append(")");
				
				buf.append(" ) PORT ");
				buf.append(" ) ");

				sql = buf.toString();
				pst = conn.prepareStatement(sql);
				int index = 1;
				index = sqlbuilder.setStatement(pst, index);
				// Binding order follows the order of the placeholders in the SQL text. The
				// builder's own values come first, then the port array for the TABLE(?) in
				// whereSql, then mkt for the SEC join condition. Moving either fragment means
				// swapping these two binds.
				pst.setArray(index++, getPortArray(kv.getValue()));
				pst.setString(index++, mkt);
				// Row counts from every mode are accumulated for the single success log.
				count += pst.executeUpdate();
				// The statement is closed each pass. The finally block closes the last one again
				// if the loop exits early.
				DbFun.closeStatementFinal(pst);
			}//end for
			LogInfoBuilder loginBuilder = new LogInfoBuilder();

			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
						.append("深港通-港股基本业务").toString());

			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通-港股基本业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
			.append("深港通-港股基本业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			// Logs the error before rethrowing it, wrapped, so callers receive a LogedException.
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("深港通-港股基本业务时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	  }

    /**
     * 深港通-公司收购业务处理（现金收购）
     * @throws Exception
     */
    public String SgtXjsgBusiness() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        String sql = "";
        String whereSql1 = "";
        String whereSql2 = "";
        int count = 0;

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // 成本计算方法参数
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
            // One insert is run per entry of this map, so an empty map inserts nothing and the
            // count logged below is 0.
            HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_M2_CG_SGT", getPortCodes(), this.date);

            String feeCodes = DbFun.sqlIn("YJL_JYJ");
            whereSql1 = " WHERE B1.C_DT_TYPE = 'GPJY_XJSG_GGT_JY'";
            whereSql2 = "  WHERE C_DT_TYPE = 'GPJY_XJSG_GGT_YH'";
            buf = new StringBuffer();
            // 深港通-公司收购首先根据成本计算方法划分
            for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
                // hmReplace is filled again on every pass and reused by buildFieldAsSql, so the
                // field mapping must be set before the select list is built.
                this.sqlbuilder.setFieldToMaps(hmReplace, "SgtXJSG");
                // The buffer is reused across keys; clearing it keeps one key's statement from
                // being appended to the previous one.
                StringUtil.clearStringBuffer(buf);
                buf.append(this.sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
                buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append(" NVL2(SETTDAY.N_SETT_DAYS,GETDAY_MKT(SEC.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') ,TRADE.D_SETT) AS D_SETT,");
                buf.append(" TRADE.C_PORT_CODE, ");
                buf.append(" TRADE.D_TRADE, ");
                buf.append(" TRADE.C_DT_TYPE, ");
                buf.append(" TRADE.D_DATE, ");
                buf.append(" TRADE.C_CFG_CODE, ");
                buf.append(" TRADE.C_SH_ACC_CODE, ");
                buf.append(" TRADE.C_SEC_MKT_CODE, ");
                buf.append(" TRADE.C_AUX_SIGN, ");
                buf.append(" TRADE.C_DV_PLAT, ");
                buf.append(" TRADE.C_SEC_CODE, ");
                buf.append(" SEC.C_DC_CODE, ");
                buf.append(" SEC.C_MKT_CODE, ");
                buf.append(" TRADE.C_TD_TYPE, ");
                buf.append(" TRADE.C_TD_CHAN_CODE, ");
                buf.append(" TRADE.C_SEC_VAR_CODE, ");
                buf.append(" TRADE.C_DA_CODE, ");
                buf.append(" TRADE.ID_D_AC_TD_IVT_I AS ID_D_AC_TD_IVT_I,");
                buf.append(" TRADE.C_BUSI_TYPE, ");
                buf.append(" n_qsk, ");//深港通估值业务处理，加上清算款。
                buf.append(" ' ' as C_DV_VAR_DUR, ");
                buf.append(" NVL(TRADE.N_LX, 0) AS N_LX, ");
                buf.append(" TRADE.N_TD_PRICE, ");
                buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
                buf.append(" TRADE.C_DTA_CODE, ");
                buf.append(" TRADE.C_DV_ISSUE_MODE, ");
                buf.append(" TRADE.N_TD_AMOUNT, ");
                buf.append(" TRADE.N_TD_MONEY, ");
                buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
                buf.append(" 0 AS N_DKFY, ");
                buf.append(" 0 AS N_FEES, ");
                buf.append(" TRADE.C_DT_CODE AS C_DT_CODE, ");
                buf.append(" TRADE.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
                buf.append(" TRADE.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
                buf.append(" (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL%' ");
                buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY%' THEN 1");
                // Rows typed as cash acquisition reach here after the SELL and BUY tests, so a
                // type containing SELL or BUY is signed by those first; otherwise the cash
                // acquisition quantity is booked with direction -1 as an outflow.
                buf.append(" WHEN TRADE.C_DT_TYPE LIKE '%XJSG%' THEN -1 ");//现金收购 估值的流通数量为负
                buf.append(" ELSE 0 END) ");
                buf.append(" AS N_WAY,TRADE.N_RATE,  ");
                buf.append(" TRADE.N_TD_MONEY_PORT ");
                buf.append(" FROM (SELECT A.*, ");
                buf.append(" COMM.C_DT_CODE AS C_DT_CODE,");
                buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT,");
                buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL ");
                buf.append(" FROM (");
                buf.append("SELECT A1.*, ");
                buf.append(" B2.ID_D_AC_TD_IVT AS ID_D_AC_TD_IVT_I, ");
                buf.append(" C.N_GHF + ");
                buf.append(" C.N_YHS + ");
                buf.append(" C.N_JSOF + ");
                buf.append(" C.N_ZGF + ");
                buf.append(" C.N_JZF + ");
                buf.append(" C.N_QTF ");
                buf.append(" AS N_FEES, ");
                buf.append(" C.N_JYJ,");
                buf.append(" C.N_DKFY ");
                buf.append(" FROM ( ");
                // 根据相同持仓维度合并
                buf.append("SELECT ");
                buf.append(" B1.C_DA_CODE,");
                buf.append(" B1.ID_D_AC_TD_IVT,");
                buf.append(" MAX(B1.N_DC_RATE) AS N_RATE, ");
                buf.append(" SUM(B1.N_TD_AMOUNT) AS N_TD_AMOUNT,");
                buf.append(" SUM(B1.N_TD_MONEY) AS N_TD_MONEY,");
                buf.append(" SUM(B1.N_LX) AS N_LX,");
                // Per-row prices are not kept after merging, so the price is fixed at 0 and the
                // cleared amount is the sum of the settlement amounts.
                buf.append(" 0 AS N_TD_PRICE, sum(B1.N_SETT_MONEY_S) as n_qsk, ");
                // Keys other than the five listed append no N_TD_MONEY_PORT column, while the
                // outer select still reads TRADE.N_TD_MONEY_PORT, so the statement for such a key
                // fails at execution and the whole batch goes to the catch block.
                if ("FMC_MX".equalsIgnoreCase(kv.getKey()) || "PMCG_MX".equalsIgnoreCase(kv.getKey())) {
                    // 明细处理：每笔成交金额先乘汇率并取整，再汇总
                    buf.append("SUM(ROUND(B1.N_TD_MONEY * B1.N_DC_RATE,2)) AS N_TD_MONEY_PORT,");
                } else if ("FMC_HZ".equalsIgnoreCase(kv.getKey()) || "PMCG_HZ".equalsIgnoreCase(kv.getKey())) {
                    // 汇总处理：先汇总再乘汇率并取整
                    buf.append("ROUND(SUM(B1.N_TD_MONEY * B1.N_DC_RATE),2) AS N_TD_MONEY_PORT,");
                } else if ("PMCG_CBDJWCJFY".equalsIgnoreCase(kv.getKey())) {
                    // 清算款扣除按汇率折算的各项费用，并调整费用汇总取整的差额
                    buf.append(" sum(N_SETT_MONEY_T)- sum(round(N_JSOF*N_DC_RATE,2))-sum(round(N_GHF*N_DC_RATE,2))-sum(round(N_ZGF*N_DC_RATE,2))-sum(round(N_YHS*N_DC_RATE,2))-sum(round(N_JYFY*N_DC_RATE,2)) ");
                    // The second term subtracts the difference between rounding the summed fees
                    // once and summing the per-fee roundings, so the result equals settlement
                    // minus the fees rounded as a total; e.g. two fees of 0.004 and 0.004 at rate
                    // 1 round singly to 0.00 each but together to 0.01, so 0.01 more is deducted.
                    buf.append(" - (round(sum((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE),2) -sum(round(N_JSOF*N_DC_RATE,2))-sum(round(N_GHF*N_DC_RATE,2))-sum(round(N_ZGF*N_DC_RATE,2))-sum(round(N_YHS*N_DC_RATE,2))-sum(round(N_JYFY*N_DC_RATE,2))) as  N_TD_MONEY_PORT,");
                }
                buf.append(this.sqlAssist_trade.buildSelectGroupFieldSql("B1"));
                buf.append(" FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" B1 ");
                buf.append(whereSql1);
                buf.append(" GROUP BY ");
                buf.append(" B1.C_DA_CODE,");
                buf.append(" B1.D_DATE,");
                buf.append(" B1.C_CFG_CODE,");
                buf.append(" B1.ID_D_AC_TD_IVT,");
                buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql("B1"));
                buf.append(" ) A1 ");

                // Every merged transaction row is paired with the matching bank-side row on all
                // holding dimensions; a merged row with no match is dropped by this inner join,
                // and several matches multiply it, which the DISTINCT above only partly folds
                // back.
                buf.append(" JOIN (SELECT * FROM R_D_OS_TRADE  ");
                buf.append(whereSql2);
                buf.append(" ) B2");
                buf.append(" ON A1.D_DATE = B2.D_DATE AND A1.C_DA_CODE = B2.C_DA_CODE ");
                buf.append(" AND A1.C_CFG_CODE = B2.C_CFG_CODE AND A1.C_SEC_MKT_CODE = B2.C_SEC_MKT_CODE ");
                buf.append(" AND A1.C_SEC_CODE = B2.C_SEC_CODE AND A1.C_DC_CODE = B2.C_DC_CODE ");
                buf.append(" AND A1.C_MKT_CODE = B2.C_MKT_CODE AND A1.C_TD_TYPE = B2.C_TD_TYPE ");
                buf.append(" AND A1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE AND A1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE ");
                buf.append(" AND A1.C_DTA_CODE = B2.C_DTA_CODE AND A1.C_DV_ISSUE_MODE = B2.C_DV_ISSUE_MODE ");
                buf.append(" AND A1.C_DV_INVEST_CLS = B2.C_DV_INVEST_CLS AND A1.C_PORT_CODE = B2.C_PORT_CODE ");
                buf.append(" AND A1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE AND A1.C_CFG_CODE = B2.C_CFG_CODE ");
                buf.append(" AND A1.C_DV_PLAT = B2.C_DV_PLAT ");

                // The cost calculation key is passed on so the fee join can match the per-method
                // rounding chosen above.
                buf.append(this.sqlAssist_tradeIvt.buildLeftJoinFeeSql("A1", "C", feeCodes, kv.getKey()));

                buf.append(" ) A ");

                buf.append(this.sqlAssist_tradeIvt.buildLeftJoinCommSql("A", "COMM"));
                buf.append(" LEFT JOIN T_S_DE_EXP c ON c.C_DV_EXP_TYPE = 'EXP_COMM' ");
                buf.append(" AND COMM.C_DV_COMM_CAL = c.C_EXP_CODE ) TRADE ");
                // 公共连接
                buf.append(this.sqlAssist_tradeIvt.buildJoinSecSql("SEC", "SEC.C_SEC_CODE = TRADE.C_SEC_CODE AND SEC.C_MKT_CODE = ? "));
                buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
                buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));//要求关联参数表
                buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
                buf.append(")");

                sql = buf.toString();
                pst = this.conn.prepareStatement(sql);
                int index = 1;
                // Parameters filled by the builder come first; their count decides where the
                // market code goes.
                index = this.sqlbuilder.setStatement(pst, index);
                pst.setString(index++, this.mkt);
                count += pst.executeUpdate();
                // The statement is closed inside the loop because pst is reassigned on the next
                // pass; the finally block only closes the last one.
                DbFun.closeStatementFinal(pst);
            }
            // count sums the rows inserted across all cost calculation methods.
            this.runLog.appendFormartMes("深港通-公司收购（现金收购）业务", count);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通-公司收购（现金收购）业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深港通-公司收购（现金收购）业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通-公司收购（现金收购）业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error is logged to the detail table first, then wrapped so callers see it
            // already recorded.
            throw new LogedException("深港通-公司收购（现金收购）业务时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // The method always returns null; results are only reported through the logs.
        return null;
    }

	/**
	 * Builds the futures-trade inventory rows, then their fee rows in T_D_AC_TRADE_IVT_FEE;
	 * rowCount adds up every insert and is reported in both log lines, so the fee count includes
	 * the trade rows.
	 */
	public String doHSQHProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		int rowCount = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "QHJY");

			buf.setLength(0);
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			// N_TD_PRICE from the inner query is the sum of price times amount, so dividing by the
			// summed amount gives a weighted average price, e.g. (10*100 + 12*300) / 400 = 11.5; a
			// zero total amount makes the division fail.
			buf.append(" round(TRADE.N_TD_PRICE / TRADE.N_TD_AMOUNT,2) as N_TD_PRICE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_SETT_MONEY_S AS N_INCOME, ");
			// Sign of the trade direction: types ending in SELL give -1, types ending in BUY give
			// 1, and everything else gives 0.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
			buf.append(" ELSE 0 END ");
			buf.append(" AS N_WAY  ");
			buf.append(" FROM (");
			// 子查询：按交易关联编号汇总期货交易数据
			buf.append("SELECT A.*");
			buf.append(" FROM ( ");
			buf.append(" SELECT A1.C_DA_CODE,A1.ID_D_AC_TD_IVT,MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S,");
			// 期货交易费用总和
			buf.append(" SUM(N_QTF+N_JSUF) AS N_SUM_FEE, ");
			// For ZQ codes the summed N_JYFY is used as is; for QHJY types price times amount is
			// summed so that the outer division can average it; other rows add 0.
			buf.append(" SUM(N_LX) AS N_INCOME, SUM(CASE  WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ELSE 0 END) AS N_TD_PRICE, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE ,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,NVL(A1.C_TD_CHAN_CODE, ' ') AS C_TD_CHAN_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') AS C_AUX_SIGN, A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE,A1.D_SETT, A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " );
			// inBusinessKey is pasted straight into the IN list, so it must already be a quoted,
			// comma-separated SQL list; an empty value makes the statement invalid.
			buf.append(new StringBuilder(" AND A1.C_DT_TYPE IN (").append(inBusinessKey).append(") ").toString());
			buf.append(" GROUP BY A1.C_DA_CODE, A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, A1.C_DTA_CODE, ");
			buf.append(" A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
			buf.append(" ) A ) TRADE");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(")");

			sql = buf.toString();

			pst = conn.prepareStatement(sql);
			int index = 0;
			// Only the placeholders that sqlbuilder itself adds are bound here; the trade query
			// adds none of its own.
			index = sqlbuilder.setStatement(pst, index);

			rowCount += pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			runLog.appendFormartMes("期货交易业务", rowCount);
			
			// Only this configuration chooses the fee mode per portfolio; any other configuration
			// takes the single bulk insert in the else branch.
			if(cfgCode.equals("INFI_JY_JJJY_GF")){
				//获取期货交易费用模式
				IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);// 参数实例化
				IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance(); // 获取实例化
				HashMap<String, String> coParaMap = aoParaService.getPortParams("CO_FZJYLS_QHSXF", portCode.split(","), date);
				// 组合代码 -> 费用模式
				HashMap<String, String> newCoParaMap = new HashMap<String, String>();
				// The parameter maps a fee mode to a comma-separated list of portfolios, so it is
				// inverted to portfolio -> mode; if a portfolio is listed under two modes, the
				// mode read last wins.
				for(String key : coParaMap.keySet()) {
					String value = coParaMap.get(key);
					for(String str : value.split(",")) {
						newCoParaMap.put(str, key);
					}
				}
				// Empty portfolio codes and portfolios with no configured mode fall through to the
				// copy-from-inventory insert in the final else branch.
				for (String portcode : portCode.split(",")) {
					if (!StringUtil.IsNullOrEmpty(portcode) && newCoParaMap.containsKey(portcode) 
							&& newCoParaMap.get(portcode).equals("FZJYLS_QHSXF_ZJ")) {
						rowCount += insertQHFeeByFile(portcode);
					} else if (!StringUtil.IsNullOrEmpty(portcode) && newCoParaMap.containsKey(portcode) 
							&& newCoParaMap.get(portcode).equals("FZJYLS_QHSXF_JS")) {
						HashMap<String,String> hmCostCalcMode = aoParaService.getPortParams("CO_M1_FY_GZQH", portcode.split(","), date);
						// One insert runs per entry of the calculation-mode map; a key other than
						// FMC_MX or FMC_HZ leaves the fee column out and produces invalid SQL.
						for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
							buf.setLength(0);
							buf.append("INSERT INTO ");
							buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
							buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
							buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
							buf.append(" CASE WHEN C_DT_TYPE = 'QHJY_JG' THEN 'ZQL_JGSXF' ELSE 'ZQL_JYSXF' END AS C_FEE_CODE, ");
							buf.append(" N_FEE_MONEY, ID_D_AC_TD_IVT ");
							buf.append(" from ( SELECT ");
							if ("FMC_MX".equalsIgnoreCase(kv.getKey())) {
								// Per-row rounding: each trade's base times rate is rounded to 2
								// places and then summed.
								buf.append(" SUM(ROUND(DECODE(FEE.C_DV_CALC_MARK,'CM_MONEY',N_TD_MONEY, 'CM_AMT',N_TD_AMOUNT) * FEE.N_RATE_VALUE,2)) AS N_FEE_MONEY, ");
							} else if ("FMC_HZ".equalsIgnoreCase(kv.getKey())) {
								// Aggregate rounding: the bases are summed, multiplied by the rate
								// once, and then rounded, so cent totals can differ from the
								// per-row mode.
								buf.append(" ROUND(SUM(DECODE(FEE.C_DV_CALC_MARK,'CM_MONEY',N_TD_MONEY, 'CM_AMT',N_TD_AMOUNT)) * FEE.N_RATE_VALUE,2) AS N_FEE_MONEY, ");
							}
							buf.append(" A.ID_D_AC_TD_IVT,A.C_DT_TYPE ");
							buf.append(" FROM R_D_OS_TRADE A ");
							// LEFT JOIN keeps trades that have no matching fixed-rate fee, but
							// their fee comes out null and is dropped by the <> 0 filter.
							buf.append(" LEFT JOIN (SELECT * FROM R_P_CO_TD_FEE ");
							buf.append(" WHERE C_DV_RATE_TYPE_TD = 'RTT_FIX_RATE' ");
							buf.append(" AND C_FEE_CODE IN ('ZQL_JYSXF', 'ZQL_JGSXF') ");
							buf.append(" AND C_SEC_VAR_CODE LIKE 'QH%') FEE ");
							buf.append(" ON A.C_MKT_CODE = FEE.C_MKT_CODE ");
							buf.append(" AND A.C_DT_TYPE = FEE.C_DT_CODE ");
							buf.append(" AND A.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
							buf.append(" AND A.C_PORT_CODE = FEE.C_PORT_CODE AND A.C_DTA_CODE = FEE.C_DTA_CODE  AND A.C_SEC_CODE = FEE.C_SEC_CODE ");
							buf.append(" where a.c_port_code = ? ");
							buf.append(new StringBuilder(" AND A.C_DT_TYPE IN (").append(inBusinessKey).append(") ").toString());
							// Grouping by rate as well keeps trades with different matching rates
							// in separate sums, so one trade id can get more than one fee row.
							buf.append("  GROUP BY A.ID_D_AC_TD_IVT,A.C_DT_TYPE,FEE.N_RATE_VALUE ");
							buf.append(" ) C where C.N_FEE_MONEY <> 0 ");
							sql = buf.toString();
							pst = conn.prepareStatement(sql);
							pst.setString(1, portcode);
							rowCount += pst.executeUpdate();
							DbFun.closeStatementFinal(pst);
						}
					} else {
						buf.setLength(0);
						buf.append("INSERT INTO ");
						buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
						buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
						buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
						buf.append(" CASE WHEN C_DT_TYPE = 'QHJY_JG' THEN 'ZQL_JGSXF' ELSE 'ZQL_JYSXF' END AS C_FEE_CODE, ");
						buf.append(" N_FEE_MONEY, ID_D_AC_TD_IVT ");
						// DISTINCT collapses the duplicate join rows that several source trades
						// sharing one inventory id would otherwise produce.
						buf.append(" from (SELECT distinct ivt.n_sett_money_due AS N_FEE_MONEY, ");
						buf.append(" A.ID_D_AC_TD_IVT,a.C_DT_TYPE FROM R_D_OS_TRADE A ");
						buf.append(" left join t_d_ac_trade_ivt ivt on a.id_d_ac_td_ivt = ivt.c_iden ");
						buf.append(" where a.C_PORT_CODE = ? ");
						buf.append(new StringBuilder(" AND a.C_DT_TYPE IN (").append(inBusinessKey).append(") ").toString());
						// Zero fees are skipped, and so are null fees from an unmatched inventory
						// row, because a null comparison is never true.
						buf.append(") C where C.N_FEE_MONEY <> 0 ");
						sql = buf.toString();
						pst = conn.prepareStatement(sql);
						pst.setString(1, portcode);
						rowCount += pst.executeUpdate();
						DbFun.closeStatementFinal(pst);
					}
				}
			}
			else {
				buf.setLength(0);
				buf.append("INSERT INTO ");
				buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
				buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
				buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
				buf.append(" CASE WHEN C_DT_TYPE = 'QHJY_JG' THEN 'ZQL_JGSXF' ELSE 'ZQL_JYSXF' END AS C_FEE_CODE, ");
				buf.append(" N_FEE_MONEY, ID_D_AC_TD_IVT ");
				buf.append(" from (SELECT distinct ivt.n_sett_money_due AS N_FEE_MONEY, ");
				buf.append(" A.ID_D_AC_TD_IVT,a.C_DT_TYPE FROM R_D_OS_TRADE A ");
				buf.append(" left join t_d_ac_trade_ivt ivt on a.id_d_ac_td_ivt = ivt.c_iden ");
				buf.append(" where a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(new StringBuilder(" AND a.C_DT_TYPE IN (").append(inBusinessKey).append(") ").toString());
				buf.append(") C where C.N_FEE_MONEY <> 0 ");
				sql = buf.toString();
				pst = conn.prepareStatement(sql);
				// This statement is closed only by the finally block below.
				rowCount += pst.executeUpdate();
			}
			runLog.appendFormartMes("期货交易费用", rowCount);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("期货交易费用").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("期货交易费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("期货交易费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("期货交易费用时失败!", ex);
		} finally {

			// Closes the statement that is still open, whether the last insert succeeded or an
			// exception was thrown.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	

	/**
	 * 处理期货文件产生的费用
	 */
	private int insertQHFeeByFile(String port) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<IvtTradeFee> list = new ArrayList<IvtTradeFee>();
		String sec = "";
		double dif = 0.0;
		int rowCount = 0;
		try {
			
			/*
			 * 按每一条交易数据来分摊交收明细计入的手续费
			 * 
			 * 查询条件：一次只处理一个组合
			 * 
			 * 统计方式：按该证券当日交易金额占总金额百分比 * 交易费用 = 费用金额N_FEE_MONEY
			 * */
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" CASE WHEN C_DT_TYPE = 'QHJY_JG' THEN  'ZQL_JGSXF' ELSE 'ZQL_JYSXF' END AS C_FEE_CODE, ");
			// The fee is shared out by each trade's share of the total money: N_TD_MONEY /
			// N_TD_MONEY_ALL * TRANSFEE. Example: 200 of 1000 with a fee of 50 gives 10.00. If
			// N_TD_MONEY_ALL is zero, Oracle raises a divide error and the whole run fails.
			buf.append(" ROUND(F.N_TD_MONEY / G.N_TD_MONEY_ALL * G.TRANSFEE, 2) AS N_FEE_MONEY, ");
			buf.append(" F.ID_D_AC_TD_IVT  ,F.C_SEC_CODE,");
			// This is the difference between rounding to 4 and to 2 decimals. It is carried as
			// N_FEE_MONEY_D so that the Java loop can give the lost cents back.
			buf.append(" ROUND(F.N_TD_MONEY / G.N_TD_MONEY_ALL * G.TRANSFEE, 4) - ROUND(F.N_TD_MONEY / G.N_TD_MONEY_ALL * G.TRANSFEE, 2) AS N_FEE_MONEY_D");
			buf.append(" FROM  ");
			buf.append(" (SELECT  A1.ID_D_AC_TD_IVT, SUM(N_TD_MONEY) AS N_TD_MONEY, ");
			buf.append(" A1.D_TRADE,A1.C_SEC_MKT_CODE, A1.C_SEC_CODE, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.C_SH_ACC_CODE,A1.C_DT_TYPE ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE, ");
			buf.append(" A1.C_CFG_CODE, ");
			buf.append(" A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE, ");
			buf.append(" A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE, ");
			buf.append(" A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE, ");
			buf.append(" A1.C_TD_TYPE, ");
			buf.append(" A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE, ");
			buf.append(" A1.C_DV_ISSUE_MODE, ");
			buf.append(" A1.C_DV_INVEST_CLS, ");
			buf.append(" A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.D_SETT, ");
			buf.append(" A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_CFG_CODE, ");
			buf.append(" A1.D_DATE, ");
			buf.append(" A1.C_DV_PLAT, ");
			buf.append(" A1.C_BUSI_TYPE ORDER BY C_SEC_CODE, N_TD_MONEY ) F ");
			buf.append(" JOIN (SELECT A.D_TRADE, A.C_SEC_MKT_CODE, ");
			// The settlement fee minus the delivery fee, where NVL treats a missing delivery row
			// as 0.
			buf.append(" A.C_SH_ACC_CODE,A.N_TD_MONEY AS N_TD_MONEY_ALL,B.TRANSFEE - NVL(C.FEE, 0) AS TRANSFEE,A.ID_D_AC_TD_IVT ");
			buf.append(" FROM  (SELECT        ");
			buf.append(" IVT.N_TD_MONEY AS N_TD_MONEY, ");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" JOIN T_P_AB_PORT PORT ");
			buf.append(" ON PORT.C_PORT_CODE = A1.C_PORT_CODE ");
			buf.append(" JOIN T_D_AC_TRADE_IVT IVT ");
			buf.append(" ON IVT.C_PORT_CODE = PORT.C_PORT_CODE_P ");
			buf.append(" AND IVT.C_TD_TYPE = 'QHJY' AND IVT.N_CHECK_STATE = 1 ");
			buf.append(" where A1.C_PORT_CODE = ? ");
			buf.append("  AND A1.D_TRADE = IVT.D_TRADE ");			
			buf.append(" GROUP BY  ");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT,IVT.N_TD_MONEY) A ");
			buf.append(" JOIN (select DISTINCT TRADE.USERID AS PARTID,SETT.CLIENTID,SETT.INSTRID,trim(SETT.TRANSFEE) as TRANSFEE, SETT.D_TRADE from T_D_OD_QH_SETTDETAIL SETT ");
			buf.append(" LEFT JOIN T_D_OD_QH_TRADE TRADE ON SETT.PARTID = TRADE.PARTID AND SETT.CLIENTID = TRADE.CLIENTID AND SETT.INSTRID = TRADE.INSTRID) B  ");
			buf.append(" ON TRIM(B.Clientid) = A.C_SH_ACC_CODE AND TRIM(B.instrid) = A.C_SEC_MKT_CODE AND A.D_TRADE = B.D_TRADE ");
			buf.append(" LEFT JOIN ( select DISTINCT TRADE.USERID as PARTID,DELI.INSTRID,DELI.FEE,DELI.D_TRADE from ( ");
			// The delivery trade date is read from C_PATH: the 8 characters after the third
			// underscore are parsed as a date. Paths that do not have this shape make TO_DATE
			// fail.
			buf.append("select DISTINCT PARTID, INSTRID, SUM(trim(TRANSFEE)) as FEE, TO_DATE(SUBSTR(C_PATH,INSTR(C_PATH,'_',1,3)+1,8),'YYYY-MM-DD') AS D_TRADE from T_D_OD_QH_DELIVERY  ");
			buf.append("  GROUP BY PARTID, INSTRID, TO_DATE(SUBSTR(C_PATH,INSTR(C_PATH,'_',1,3)+1,8),'YYYY-MM-DD')) DELI ");
			buf.append("  LEFT JOIN T_D_OD_QH_TRADE TRADE ON DELI.PARTID = TRADE.PARTID AND DELI.INSTRID = TRADE.INSTRID ) C");
			buf.append(" ON TRIM(B.partid) = TRIM(C.partid)  AND UPPER(TRIM(B.instrid)) = UPPER(TRIM(C.instrid)) AND C.D_TRADE = B.D_TRADE ");
			// Only contracts with a positive settlement fee are shared out.
			buf.append(" WHERE B.TRANSFEE >0) G ");
			buf.append(" ON F.C_SH_ACC_CODE = G.C_SH_ACC_CODE AND F.C_SEC_MKT_CODE = G.C_SEC_MKT_CODE AND F.D_TRADE = G.D_TRADE AND F.ID_D_AC_TD_IVT = G.ID_D_AC_TD_IVT ");
			buf.append(" WHERE F.C_PORT_CODE = ? ");
			
			// The port is bound twice, once to the inner filter (?1) and once to the outer filter
			// (?2). Both parameters must stay in this order.
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, port);
			pst.setString(2, port);
			rs = pst.executeQuery();
			
			while (rs.next()) {
				IvtTradeFee fee = new IvtTradeFee();
				fee.setC_FEE_CODE(rs.getString("C_FEE_CODE"));
				fee.setC_IDEN_RELA(rs.getString("ID_D_AC_TD_IVT"));
				fee.setId(rs.getString("C_IDEN"));
				fee.setN_FEE_MONEY(rs.getDouble("N_FEE_MONEY") +"");
				fee.setN_FEE_MONEY_D(rs.getDouble("N_FEE_MONEY_D") +"");//四舍五入产生的差额
				fee.setC_DC_CODE(rs.getString("C_SEC_CODE"));
				list.add(fee);
			}
			
			// 同一证券的舍入差额累加后计入该证券的最后一条费用
			for (IvtTradeFee fe : list) {
				// A change of security code starts a new remainder sum. Because sec starts as "",
				// the first row always resets the sum. A null C_DC_CODE would make equals return
				// false on every row, so each of those rows would start its own sum.
				if(!sec.equals(fe.getC_DC_CODE())){
					sec = fe.getC_DC_CODE();
					dif = 0.0;
				}
				dif += Double.valueOf(fe.getN_FEE_MONEY_D());
				// Checks whether this is the last fee of its security: either the end of the list
				// or the next entry has a different C_DC_CODE. It relies on the query returning
				// rows grouped by security code. indexOf compares with equals, so if IvtTradeFee
				// overrides equals, two equal fees would resolve to the first one's position.
				if(list.indexOf(fe) + 1 == list.size() || !list.get(list.indexOf(fe) + 1).getC_DC_CODE().equals(fe.getC_DC_CODE())){
					// Adds the accumulated rounding remainder to the last fee of the security and
					// rounds to 2 decimals. Example: three fees of 0.3333 each are stored as 0.33,
					// leaving 0.0033 each. The sum of the remainders is 0.0099, so the last fee
					// becomes round(0.33 + 0.0099, 2) = 0.34.
					fe.setN_FEE_MONEY(YssD.round(YssD.add(Double.valueOf(fe.getN_FEE_MONEY()), dif), 2)+"");
				}
			}
			
			// The list is inserted only after all the remainders have been applied.
			rowCount = insertFee(list);
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"插入标准合约结算明细表中的费用");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			return rowCount;
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入标准合约结算明细表费用");
			
			loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"插入标准合约结算明细表中的费用");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入标准合约结算明细表费用执行失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 生成质押回购业务交易数据，含费用、佣金及结算相关关联。
	 */
	public void doZyHgjyBusinessPorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String feeCodes = "'N_DKFY'";
		try {

			// Source trades are grouped by every descriptive column, so rows sharing all of them
			// are merged into one, with amounts, money, settlement money and interest summed and
			// rate and price taken as the maximum. Rows with a blank trade direction are excluded.
			String whereMainSql = " SELECT A1.C_SETT_MODE,A1.C_DA_CODE,A1.C_DV_TYPE_SUB,A1.ID_D_AC_TD_IVT,"
					+ "MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, "
					+ " SUM(N_TD_MONEY) AS N_TD_MONEY,SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,max(N_TD_PRICE) as N_TD_PRICE,A1.D_TRADE,"
					+ "A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, "
					+ " A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,"
					+ "A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, "
					+ " A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,"
					+ "A1.D_SETT,A1.D_SETT_FACT, "
					+ " A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_TD_NO,SUM(A1.N_LX) AS N_INCOME, A1.C_DV_QUT_MOD "
					+ "FROM R_D_OS_TRADE A1 "
					+ "where A1.C_TD_TYPE = 'HGJY_GP' and trim(A1.C_DT_TYPE) IS NOT NULL "
					+ " GROUP BY A1.C_SETT_MODE,A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,"
					+ "A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, "
					+ " A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,"
					+ "A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,"
					+ "A1.C_SEC_VAR_CODE,A1.D_SETT,A1.D_SETT_FACT,A1.C_DC_CODE_SETT,"
					+ "A1.C_CFG_CODE, "
					+ " A1.D_DATE,A1.C_DV_PLAT,A1.C_TD_NO,A1.C_DV_TYPE_SUB,A1.C_DV_QUT_MOD ";

			sqlAssist_tradeIvt = new SqlAssistant();

			sqlbuilder.setFieldToMaps(hmReplace, "HGJY_GP_IVT");
			//结算/清算明细：质押式股票回购的审核状态取参数配置
			Boolean isPdSaft=  "INFI_JY_JSMX".equals(cfgCode) || "INFI_JY_QSMX".equals(cfgCode) || "INFI_JY_QSMXNEW".equals(cfgCode);
			Integer nVerify = null;
			// Only the settlement and clearing detail configurations wrap the insert in an outer
			// select, so their audit state can be overridden; the rest use the plain insert from
			// sqlbuilder.
			if(isPdSaft){
				IBaseServiceFactory serviceFactory=(IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
				IAoParamService aoParaService=(IAoParamService) serviceFactory.getNewInstance();
				nVerify=aoParaService.getNVerify("gpZyPurchaseTrade");
				buf.append("INSERT INTO ").append(sqlbuilder.getTabName()).append(" NOLOGGING (");
				buf.append( " C_IDEN, C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, C_SEC_CODE, C_SEC_CODE_TAG, C_DT_CODE, ");
				buf.append( " C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, ");
				buf.append( " C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, D_TRADE, N_TD_AMOUNT, N_TD_PRICE, N_INCOME, ");
				buf.append( " N_TD_MONEY, N_TD_MONEY_PORT, D_SETT_FIRST, C_CA_CODE_SETT_FIRST, N_SETT_MONEY_FIRST, ");
				buf.append( " N_SETT_MONEY_DUE, D_SETT_DUE, C_CA_CODE_SETT_DUE, D_SETT_FACT, C_TD_NO, C_CA_CODE_BAIL, ");
				buf.append( " C_CA_CODE_OT, C_DV_STATE, C_DATA_IDF, N_CHECK_STATE, C_CFG_CODE, D_DATE, C_DV_PLAT, ");
				buf.append( " C_AUX_SIGN, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IDEN_SUB, N_INTEREST, ");
				buf.append( " C_BUSI_TYPE, N_RATE, D_TD_BACK, D_INS_BEGIN, N_SETT_MONEY_FACT, C_SETT_ORG)");
				buf.append(" SELECT C_IDEN,C_TD_TYPE,C_DV_TYPE_SUB,C_PORT_CODE, C_SEC_CODE, C_SEC_CODE_TAG, C_DT_CODE, C_SEC_VAR_CODE,");
				buf.append(" C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, D_TRADE, N_TD_AMOUNT, ");
				buf.append(" N_TD_PRICE,N_INCOME, N_TD_MONEY, N_TD_MONEY_PORT, D_SETT_FIRST, C_CA_CODE_SETT_FIRST, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, D_SETT_DUE,");
				buf.append(" C_CA_CODE_SETT_DUE, D_SETT_FACT ,C_TD_NO,C_CA_CODE_BAIL,C_CA_CODE_OT,C_DV_STATE,C_DATA_IDF,");
				// When the audit-state parameter applies, only stock pledged repurchase rows of
				// the two trade directions take nVerify; every other row keeps its own
				// N_CHECK_STATE. nVerify is spliced into the text, so the statement depends on the
				// value returned for "gpZyPurchaseTrade".
				buf.append(" case when Total.C_TD_TYPE = 'HGJY_GP' and Total.C_DT_CODE IN ('HGJY_NHG','HGJY_ZHG') and Total.C_SEC_VAR_CODE = 'HG_ZYS_GP' then ").append(nVerify).append("  else N_CHECK_STATE end as  N_CHECK_STATE ,");
				buf.append(" C_CFG_CODE,");
				buf.append(" D_DATE,C_DV_PLAT,C_AUX_SIGN,C_UPDATE_BY,C_UPDATE_TIME, C_CHECK_BY,C_CHECK_TIME,C_IDEN_SUB,N_INTEREST,");
				buf.append(" C_BUSI_TYPE,N_RATE,D_TD_BACK,D_INS_BEGIN,N_SETT_MONEY_FACT,C_SETT_ORG");
				buf.append(" from ( ");
			}else{
				buf.append(sqlbuilder.buildInsSql());
			}
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN, A.C_TD_TYPE, ");
			buf.append(" A.C_DV_TYPE_SUB,  A.C_PORT_CODE , A.C_SEC_CODE , ");
			buf.append(" A.C_DT_TYPE AS C_DT_CODE, A.C_SEC_VAR_CODE , A.C_DC_CODE , ");
			buf.append(" A.C_MKT_CODE , A.C_DTA_CODE , A.C_DV_ISSUE_MODE , ");
			buf.append(" A.C_TD_CHAN_CODE , ");
			buf.append("NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS ,  A.C_SH_ACC_CODE , ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.N_TD_PRICE, ");
			buf.append(" A.N_TD_AMOUNT, ");
			// For settlement detail, a buy-back of the HG_ZYS_XY_ZQ variety takes its money and
			// interest from the matched initial repurchase rather than from its own row.
			if ( "INFI_JY_JSMX".equals(cfgCode) ){
				buf.append(" case when A.C_DA_CODE = 'HG_ZYS_XY_ZQ' and A.C_DV_TYPE_SUB = 'HGJY_GHJY' /*and c_dt_type = 'HGJY_ZHG'*/ ");
				buf.append(" and c_cfg_code = 'INFI_JY_JSMX' then A.N_INCOME_GH else A.N_INCOME end as N_INCOME, ");
				buf.append(" case when A.C_DA_CODE = 'HG_ZYS_XY_ZQ' and A.C_DV_TYPE_SUB = 'HGJY_GHJY' /*and c_dt_type = 'HGJY_ZHG'*/ ");
				buf.append(" and c_cfg_code = 'INFI_JY_JSMX' then  A.N_TD_MONEY_GH else A.N_TD_MONEY end as N_TD_MONEY, ");
			}else{
				buf.append(" A.N_INCOME AS N_INCOME, ");
				buf.append(" A.N_TD_MONEY, ");
			}
			// Settlement due: for an initial repurchase it is the trade money with fees added for
			// one direction and subtracted for the other; for example money 1000, settlement fee
			// 2, pledge fee 1 gives 1003 for HGJY_NHG and 997 for HGJY_ZHG before commission. A
			// missing fee counts as zero, a supplementary pledge settles only its pledge fee, a
			// buy-back settles N_SETT_MONEY_T, and any other subtype settles zero.
			buf.append(" (CASE WHEN A.C_DV_TYPE_SUB = 'HGJY_CSHG' THEN ( ");
			buf.append(" CASE WHEN A.C_DT_TYPE = 'HGJY_NHG' THEN A.N_TD_MONEY + NVL(A.JSF,0) + NVL(A.ZYF,0) + NVL(A.YHS, 0)+ NVL(A.GHF, 0) + ");
			// Commission enters the settlement only by the configured settlement mode: the
			// commission fee for CSF_MRJS, the N_DKFY fee with the opposite sign for CSF_FMRJS,
			// and nothing otherwise.
			buf.append(" (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(A.JYJ,0) WHEN C_DV_COMM_SETT = 'CSF_FMRJS' THEN (-1) * NVL(FEE.N_DKFY,0) ELSE 0 END) ");
			buf.append(" WHEN A.C_DT_TYPE = 'HGJY_ZHG' THEN A.N_TD_MONEY - NVL(A.JSF,0) - NVL(A.ZYF,0) - NVL(A.YHS, 0)- NVL(A.GHF, 0) + ");
			buf.append(" (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN (-1) * NVL(A.JYJ,0) WHEN C_DV_COMM_SETT = 'CSF_FMRJS' THEN NVL(FEE.N_DKFY,0) ELSE 0 END)");
			buf.append(" ELSE 0 END )");
			buf.append(" WHEN A.C_DV_TYPE_SUB = 'HGJY_BCZY' THEN NVL(A.ZYF,0) ");
			buf.append(" WHEN A.C_DV_TYPE_SUB = 'HGJY_GHJY' THEN A.N_SETT_MONEY_T ");
			buf.append(" ELSE 0 END ");
			buf.append(" ) AS N_SETT_MONEY_DUE,");
			// For the two new clearing configurations the actual settlement date falls back to the
			// planned date when it is null.
			buf.append(" CASE WHEN C_CFG_CODE in ('INFI_JY_QSMXNEW','INFI_JY_QSMXMC') THEN nvl(A.D_SETT_FACT, A.D_SETT) ELSE ");
			buf.append(" A.D_SETT END AS D_SETT_FACT, A.C_TD_NO, A.C_CFG_CODE, ");
			buf.append(" A.D_DATE, A.C_DV_PLAT, A.C_AUX_SIGN ,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,");
			buf.append(" CASE WHEN C_CFG_CODE in ('INFI_JY_QSMXNEW','INFI_JY_QSMXMC') then ");
			// When the settle-days join finds no row, the settlement date falls back to the source
			// date instead of being derived from the market calendar; the last branch has no
			// fallback.
			buf.append(" DECODE(SETTDAY.N_SETT_DAYS, NULL, A.D_SETT, GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, SETTDAY.N_SETT_DAYS, 'W'))  ");
			buf.append(" ELSE CASE WHEN C_CFG_CODE in ('INFI_JY_JSMX','INFI_JY_JSMX_FZMC') THEN  ");
			buf.append(" DECODE(SETTDAY.N_SETT_DAYS, NULL, A.D_SETT_FACT, GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, SETTDAY.N_SETT_DAYS, 'W')) ELSE ");
			buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') END END AS D_SETT ");
			buf.append(" FROM (SELECT A11.*, ");
			if ( "INFI_JY_JSMX".equals(cfgCode) ){
				buf.append(" IVT.N_TD_MONEY_GH,IVT.N_INCOME_GH, ");
			}
			buf.append(" B1.N_FEE_MONEY AS JYJ, B2.N_FEE_MONEY AS YFYJ, B3.N_FEE_MONEY AS JSF, B4.N_FEE_MONEY AS ZYF "
					+ " , B5.N_FEE_MONEY AS YHS, B6.N_FEE_MONEY AS GHF ");
			buf.append(" FROM ( ");
			buf.append(whereMainSql);
			// Each fee code is joined separately; one fee row per code per trade is expected, as
			// extra rows would repeat the trade.
			buf.append(" ) A11 LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'YJL_JYJ') B1 ON  A11.ID_D_AC_TD_IVT = B1.C_IDEN_RELA ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'YFL_YJ') B2 ON  A11.ID_D_AC_TD_IVT = B2.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_JSOF') B3 ON  A11.ID_D_AC_TD_IVT = B3.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_ZYDJF') B4 ON  A11.ID_D_AC_TD_IVT = B4.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_YHS') B5 ON  A11.ID_D_AC_TD_IVT = B5.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_GHF') B6 ON  A11.ID_D_AC_TD_IVT = B6.C_IDEN_RELA  ");
			//购回交易关联当日及以后结算的初始回购记录，取其成交金额和利息
			if ( "INFI_JY_JSMX".equals(cfgCode) ){
				// The row_number is computed but not used to filter, so a buy-back that matches
				// several initial repurchase rows on portfolio and security is inserted once per
				// match.
				buf.append(" left join (SELECT A.C_SEC_CODE,A.C_PORT_CODE,A.N_TD_MONEY as N_TD_MONEY_GH,A.N_INCOME as N_INCOME_GH, ");
				buf.append(" (CASE WHEN A.d_sett_fact > ? THEN '1' ELSE '0' END) date_type, ");
				buf.append(" row_number() over(partition by A.C_TD_NO, A.D_SETT_FACT, A.N_TD_PRICE, A.C_PORT_CODE, A.N_TD_MONEY, ");
				buf.append(" A.N_INCOME order by A.C_SEC_CODE asc) rn FROM T_D_AC_TRADE_IVT A WHERE A.C_TD_TYPE = 'HGJY_GP' ");
				buf.append(" AND A.C_DV_TYPE_SUB = 'HGJY_CSHG' AND A.d_sett_fact >= ? and A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) IVT ");
				buf.append(" ON A11.C_PORT_CODE = IVT.C_PORT_CODE and A11.C_SEC_CODE = IVT.C_SEC_CODE and A11.C_DV_TYPE_SUB = 'HGJY_GHJY' ");
				buf.append(" and A11.C_DA_CODE = 'HG_ZYS_XY_ZQ' and A11.C_DT_TYPE = 'HGJY_ZHG' ");
			}
			buf.append("  ) A ");
			buf.append("");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "FEE", feeCodes));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("A", "COMM"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(")");
			// The closing alias is needed only when the outer wrapper was opened; otherwise the
			// parentheses would not balance.
			if (isPdSaft) {
				buf.append(") Total");
			}
			sql = buf.toString();
			pst = conn.prepareStatement(sql);

			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			if ( "INFI_JY_JSMX".equals(cfgCode) ){
				// The two date binds follow every placeholder set by sqlbuilder, because the
				// initial-repurchase subquery is appended after the main select; the first marks
				// records settling after the business date, the second limits them to that date or
				// later.
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
			}
			int count = pst.executeUpdate();

			runLog.appendFormartMes("质押回购业务交易数据", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder()
					.append("[").append(getBusPrefixName()).append("]")
					.append("生成质押回购业务交易数据").toString());
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("质押回购业务交易数据处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成质押回购业务交易数据");
			loginBuilder.setBusiItemName(new StringBuilder()
					.append("[").append(getBusPrefixName()).append("]")
					.append("生成质押回购业务交易数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// The failure is logged to both the logger and the detail table before being rethrown,
			// so callers should not log it again.
			throw new LogedException("生成质押回购业务交易数据时失败!", ex);
		} finally {
			// The statement and buffer are released on success and on failure alike.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	
	/**
	 * @methodName  doPbbwInsertJyj  （插入彭博交易数据(必沃)的净佣金）
	 */
	public void doPbbwInsertJyj() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" INSERT INTO  ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			// Each inserted fee takes a new sequence value as its own key and links back to the
			// trade through C_IDEN_RELA.
			buf.append(" SELECT  SEQU_D_AC_TRADE_IVT_FEE.Nextval AS  C_IDEN, 'YJL_JYJ', N_JYFY, A1.ID_D_AC_TD_IVT AS C_IDEN_RELA ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			// Every trade row of the parameter portfolios gets a 'YJL_JYJ' fee row. There is no
			// filter on date, type or a zero amount.
			buf.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			
			// The statement has no parameters, so it runs as built.
			pst = conn.prepareStatement(buf.toString());
			int rowCount = pst.executeUpdate();
			
			runLog.appendFormartMes("彭博交易数据(必沃)净佣金", rowCount);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("彭博交易数据(必沃)净佣金").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("彭博交易数据(必沃)净佣金");
			
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("彭博交易数据(必沃)净佣金").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			// The original exception is kept as the cause.
			throw new LogedException("彭博交易数据(必沃)净佣金时失败!",	ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * @methodName  doZqjyFxProcess  （债券交易分销的处理）
	 */
	public String doZqjyFxProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		int rowCount = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_FX_HS");
			buf.setLength(0);
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// DISTINCT collapses the rows produced by the three left joins. Without it, one trade
			// could be inserted more than once.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Trades with no configured settlement days fall back to GETDAY_MKT with 1 and 'D'.
			// Otherwise N_SETT_DAYS is passed with 'W'.
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, 1, 'D') ");
			buf.append(" ELSE GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" 'ZQJY_FX' AS C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_COMM_CAL, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" 0 AS N_TD_PRICE, ");
			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_MONEY , ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" ' ' AS C_DV_COMM_SETT,0 AS N_INCOME,0 AS N_TD_MONEY_SJ, ");
			buf.append(" 0 AS N_WAY,0 AS N_DKFY,0 AS N_JYJ,0 AS N_FEES  ");
			buf.append(" FROM (");
			buf.append("SELECT A.*");
			buf.append(" FROM (");
			// Rows of one trade are grouped, and amounts and money are summed. For example, two
			// source rows of 100 and 50 give N_TD_AMOUNT 150. The rate and price take the maximum.
			buf.append(" SELECT A1.C_SETT_MODE,A1.C_DA_CODE,A1.ID_D_AC_TD_IVT,MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S,");
			buf.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T, ");
			buf.append(" SUM(N_LX) AS N_INCOME, MAX(N_TD_PRICE) AS N_TD_PRICE, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE ,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,NVL(A1.C_TD_CHAN_CODE, ' ') AS C_TD_CHAN_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') AS C_AUX_SIGN, A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE,A1.D_SETT, A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A1.C_DT_TYPE = ? AND A1.C_TD_TYPE = ? AND A1.D_TRADE = ? ");
			buf.append(" GROUP BY A1.C_SETT_MODE,A1.C_DA_CODE, A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, A1.C_DTA_CODE, ");
			buf.append(" A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
			buf.append(" ) A ) TRADE");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE",
					"SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE",
					"SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE",
					"SETTINVEST"));
			// This closes the derived table opened by "FROM (SELECT DISTINCT" above. Everything
			// from that point, including the three joins, must stay inside it.
			buf.append(")");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// setStatement binds the builder's own placeholders first and returns the next free
			// index. The three trade filters below must follow in the same order as their "?"
			// marks in the WHERE clause: data type, trade type, trade date.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "ZQJY_FX_HS");
			pst.setString(index++, "ZQJY");
			pst.setDate(index++, DbFun.sqlDate(date));
			rowCount += pst.executeUpdate();
			// The first statement is closed before pst is reused for the fee insert. The finally
			// block only closes the last statement assigned.
			DbFun.closeStatementFinal(pst);
			
			runLog.appendFormartMes("债券分销", rowCount);

			// 债券分销费用
			rowCount = 0;
			buf.setLength(0);
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" 'ZQL_JYSXF', N_FEE_MONEY, ID_D_AC_TD_IVT ");
			// DISTINCT keeps one fee per trade identifier and fee value. Source rows that repeat
			// the same N_QTF for one trade produce a single fee row.
			buf.append(" from (SELECT DISTINCT N_QTF AS N_FEE_MONEY, ");
			buf.append(" A.ID_D_AC_TD_IVT,a.C_DT_TYPE FROM R_D_OS_TRADE A ");
			buf.append(" where a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Fees are filtered only by data type, not by trade type or trade date.
			buf.append(" AND a.C_DT_TYPE = ? ");
			// Zero fees are not inserted. NULL fees also fail this comparison and are skipped.
			buf.append(") C where C.N_FEE_MONEY <> 0 ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(1, "ZQJY_FX_HS");
			rowCount += pst.executeUpdate();
			runLog.appendFormartMes("债券分销费用", rowCount);
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("债券分销费用").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券分销费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("债券分销费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("债券分销费用时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// This method always returns null. Callers get only the side effects or an exception.
		return null;		
	}
	
	/**
	 * @methodName  doStockPledgedRepoProcess  （股票质押式回购的处理）
	 */
	public int doStockPledgedRepoProcess() throws Exception {
		// 删除同一业务日期、同一配置编号下组合的股票质押式回购数据
		deleteGpHg();
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		int count = 0;
		try {

			sqlbuilder.setFieldToMaps(hmReplace, "HGJY_GP");

			// Every ")" is stripped from the generated insert prefix, and the next line closes the
			// column list again. Any parenthesis inside the builder's column list is removed too.
			buf.append(sqlbuilder.buildInsSql().replace(")", ""));
			buf.append(" ) ");
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" A.C_TD_TYPE, ");
			buf.append(" A.C_DV_TYPE_SUB, ");
			buf.append(" A.C_PORT_CODE, ");
			buf.append(" A.C_SEC_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_MKT_CODE, ");
			buf.append(" A.C_DC_CODE, ");
			buf.append(" A.C_DT_TYPE, ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.D_SETT, ");
			buf.append(" A.D_SETT_FACT, ");
			buf.append(" A.N_TD_PRICE, ");
			buf.append(" A.N_TD_MONEY, ");
			buf.append(" A.N_INCOME, ");
			buf.append(" A.N_JYFY, ");
			buf.append(" A.C_TD_NO, ");
			buf.append(" A.C_DV_PLAT,");
			buf.append(" A.C_APP_NO,A.C_DV_PLAT,a.ID_D_AC_TD_IVT ");
			buf.append(" FROM ( ");
			// Only 'HGJY_GP' rows are read, with no portfolio or date filter in this subquery.
			buf.append(" SELECT R.*/*,N_LX AS N_INCOME*/ FROM r_d_os_trade R where r.c_td_type = 'HGJY_GP'");
			buf.append(" ) A ");
			buf
					.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A",
							"SETTCA"));
			buf.append(")");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The returned index is not used further, because this insert has no "?" of its own.
			index = sqlbuilder.setStatement(pst, index);
			count = pst.executeUpdate();
			
			runLog.appendFormartMes("股票质押式回购", count);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("股票质押式回购").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
		} catch (Exception ex) {
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押式回购");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("股票质押式回购").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("股票质押式回购时失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		// The count is the number of inserted trade rows, as passed to the success log.
		return count;
	}

	/**
	 * The deletes run in this order on purpose. Fee rows and attachments find their targets
	 * through subqueries on the trade table, so the trade rows must still exist when they run.
	 * Deleting trades first would leave fees and attachments that no longer match anything.
	 */
	private String deleteGpHg() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		PreparedStatement pst4 = null;
		PreparedStatement pst5 = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" B WHERE ");
			buf
					.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			// This fee delete matches trades by D_trade, while the attachment and trade deletes
			// below match by D_DATE.
			buf.append(" AND D_trade = ? ");
			// Only rows with data flag 'Z' and check state 1 are removed. Rows in any other state
			// are left in place.
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

			pst1 = conn.prepareStatement(buf.toString());
			// cfgCode and date come from the process state and must be set before this runs.
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();

			//附件
			buf.setLength(0);
			buf.append(" DELETE FROM T_S_DATAENCLOSURE ");
			buf.append(" A WHERE ");
			buf.append(" C_DATAID IN (SELECT C_IDEN FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" ) ");
			// Attachments are removed only for the pledged-repo purchase function code. Other
			// attachments on the same data id remain.
			buf.append(" AND C_FUN_CODE = 'gpZyPurchaseTrade' ");

			pst4 = conn.prepareStatement(buf.toString());
			pst4.setString(1, cfgCode);
			pst4.setDate(2, DbFun.sqlDate(date));
			pst4.executeUpdate();
			
			buf.setLength(0);
			buf.append(" DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf
					.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();
			
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + clrCode + "】" + ",组合【" + portCode
					+ "】,删除交易数据、费用数据！");
		} catch (Exception ex) {
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("除交易数据、费用数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("除交易数据、费用数据").toString());
			// Delete failures are logged with E006's sibling code E005, then rethrown, which also
			// aborts the insert that follows.
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("除交易数据、费用数据时失败！", ex);
		} finally {
			// All four statement slots are closed here, including ones that were never prepared.
			DbFun.closeStatementFinal(pst1, pst2);
			DbFun.closeStatementFinal(pst4, pst5);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

    public void doZqHbfxProcess() throws Exception {
        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
        String pubParamValue = aoParaService.getPubParams("CO_ZQHB_INFO_JYS",date);
        boolean isZqhbFromJyssj = false;
        if (pubParamValue != null && "ZQHB_FROM_JYSSJ".equals(pubParamValue)) {
            isZqhbFromJyssj = true;
        }
        // Bond-flag updating is done only when the public parameter selects exchange data and the
        // config is one of the two settlement-detail codes.
        if (isZqhbFromJyssj && (cfgCode.equals(VocabularyConsts.INFI_JY_JSMX) || "INFI_JY_JSMX_FZMC".equals(cfgCode))) {
            updateZqSybj();
        }
        // The order matters: the holding split must be built before the trade rows are updated and
        // inserted from it.
        initStockMid("ZQJY_HBFX");
        updateZqhbTradeData();
        insertZqhbTradeData();
    }

    public void doZqdfPorcess() throws Exception {
        // Fills the intermediate holding table for the "ZQJY_DF" type before the update and insert
        // steps read it.
        initStockMid("ZQJY_DF");
        updateZqdfTradeData();
        insertZqdfTradeData();
        insertZqTqdfTradeData();
    }

    /**
     * 按业务类型准备库存中间表 R_D_AI_STOCK_MID
     */
    private void initStockMid(String cDtType) throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        Statement pst1 = null;
        PreparedStatement pst2 = null;
        int count = 0;
        try {
            // Summarises the trade rows for this business type first, because every query below
            // reads R_D_OS_TRADE filtered by cDtType.
            sumOsTradeByType(cDtType);
            //删除上一次的股票临时表的数据
            buf = new StringBuffer();
            pst1 = conn.createStatement();
            // The table is cleared first because every later step selects from it by C_FLAG.
            // Leftover rows from a previous business type would be counted twice.
            buf.append("DELETE R_D_AI_STOCK_MID");
            pst1.executeUpdate(buf.toString());
            buf.setLength(0);
            buf.append(" insert into R_D_AI_STOCK_MID (C_PORT_CODE,C_SEC_CODE, D_STOCK, C_FLAG) ");
            // The stock date is the day before the earliest registration date, or the day before
            // the trade date when there is no matching equity event. The detail insert below reads
            // holdings on this date.
            buf.append(" SELECT R.C_PORT_CODE,R.C_SEC_CODE,MIN(NVL(E.D_REG,R.D_TRADE))-1 D_STOCK, ");
            buf.append(" 'STOCK_DATE' FROM ");
            buf.append(" (SELECT R.C_SEC_CODE, R.C_PORT_CODE,R.D_TRADE,R.D_SETT,R.C_MKT_CODE FROM R_D_OS_TRADE R WHERE R.C_DT_TYPE = ? ) R LEFT JOIN ");
            buf.append(" (SELECT  E.D_REG , E.C_SEC_CODE,D_FINAL,E.D_EXR FROM T_D_MP_SEC_EQU E WHERE E.C_DS_CODE = 'DJPX_FHPX' AND E.N_CHECK_STATE = 1) E ");
            // An equity event matches when the trade date is its registration date or final date,
            // or when the next workday after the trade is the final date.
            buf.append(" ON E.C_SEC_CODE = R.C_SEC_CODE AND (R.D_TRADE = E.D_REG OR GETDAY_MKT(R.C_MKT_CODE, R.D_TRADE, 1, 'W') = E.D_FINAL OR R.D_TRADE = E.D_FINAL)");
            buf.append(" /*WHERE NVL(E.D_EXR,R.D_SETT) = ?*/ GROUP BY  R.C_PORT_CODE, R.C_SEC_CODE");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cDtType);
            count = pst.executeUpdate();
            //插入库存证券明细
            buf.setLength(0);
            buf.append(" INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE,");
            buf.append("C_DTA_CODE, N_AMOUNT, N_TD_MONEY, N_SETT_MONEY_DUE, N_SETT_MONEY_FACT,");
            buf.append(" N_IS_MAX, C_FLAG,C_DT_TYPE,N_LX,N_PAWN_MONEY,N_SS_COUNT,N_WSS_COUNT)");

            buf.append(" SELECT ? D_STOCK,A.C_PORT_CODE,  A.C_SEC_CODE,  A.C_DV_INVEST_CLS,  A.C_DV_ISSUE_MODE,");
            buf.append("A.C_DTA_CODE,  A.N_AMOUNT, R.N_TD_MONEY N_TD_MONEY,R.N_SETT_MONEY_T N_SETT_MONEY_DUE,R.N_SETT_MONEY_S N_SETT_MONEY_FACT,");
            //每组中非SS优先、数量最多的一条记为最大（N_IS_MAX = 1）
            buf.append("  DECODE ((ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, A.C_SEC_CODE,CASE WHEN A.N_SS_COUNT >0 AND A.N_WSS_COUNT > 0 THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END  ORDER BY DECODE(A.C_DV_ISSUE_MODE,'SS',1,0) ,A.N_AMOUNT DESC) ),1,1,0) N_IS_MAX,'STOCK_DETAIL' C_FLAG,R.C_DT_TYPE,R.N_LX,nvl(R.N_PAWN_MONEY,0),A.N_SS_COUNT,A.N_WSS_COUNT FROM ");
            buf.append("   (SELECT  C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, SUM(N_AMOUNT) N_AMOUNT, max(N_SS_COUNT) N_SS_COUNT , max(N_WSS_COUNT) N_WSS_COUNT");
            buf.append("  FROM (SELECT STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,  STOCK.C_DTA_CODE, STOCK.N_AMOUNT*B.N_FUND_WAY N_AMOUNT,STOCK_DATE.D_STOCK ");
            buf.append("    FROM T_D_AI_STOCK STOCK");
            buf.append("    JOIN T_S_DAI_ITEM B ON STOCK.C_DAI_CODE = B.C_DAI_CODE");
            buf.append("    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append("      ON STOCK.C_PORT_CODE = STOCK_DATE.C_PORT_CODE AND STOCK.D_STOCK = STOCK_DATE.D_STOCK AND STOCK.C_SEC_CODE = STOCK_DATE.C_SEC_CODE");
            //除权除息处理
            buf.append("    JOIN (SELECT  E.D_REG , E.C_SEC_CODE, E.D_FINAL, E.C_MKT_CODE FROM T_D_MP_SEC_EQU E WHERE E.C_DS_CODE = 'DJPX_FHPX' AND E.N_CHECK_STATE = 1) EQU ON STOCK.C_SEC_CODE = EQU.C_SEC_CODE ");
            buf.append("        AND (STOCK_DATE.D_STOCK+1 = EQU.D_REG OR GETDAY_MKT(EQU.C_MKT_CODE, STOCK_DATE.D_STOCK+1, 1, 'W') = EQU.D_FINAL OR STOCK_DATE.D_STOCK+1 = EQU.D_FINAL) ");
            //默认取择债券估值模块：ZQTZ_CB
            buf.append("   WHERE STOCK.C_DAI_CODE = 'ZQTZ_CB' AND STOCK.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Rows whose year-month ends in "00" are left out of the holding snapshot, and only
            // holdings dated before the registration date are kept.
            buf.append("   AND  SUBSTR(STOCK.C_YEAR_MONTH, -2, 2) <> '00' AND STOCK.D_STOCK < EQU.D_REG");
            buf.append("  UNION ALL");
            buf.append("    SELECT VAL.C_PORT_CODE,  VAL.C_SEC_CODE,  VAL.C_DV_INVEST_CLS,  VAL.C_DV_ISSUE_MODE,  VAL.C_DTA_CODE, VAL.N_AMOUNT * VAL.N_WAY*B.N_FUND_WAY N_AMOUNT,STOCK_DATE.D_STOCK ");
            buf.append("    FROM T_D_AI_ACT_VAL VAL");
            buf.append("    JOIN T_S_DAI_ITEM B ON VAL.C_DAI_CODE = B.C_DAI_CODE");
            buf.append("    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append("      ON VAL.C_PORT_CODE = STOCK_DATE.C_PORT_CODE  AND VAL.C_SEC_CODE = STOCK_DATE.C_SEC_CODE");
            //除权除息处理
            buf.append("    JOIN (SELECT  E.D_REG , E.C_SEC_CODE, E.D_FINAL, E.C_MKT_CODE FROM T_D_MP_SEC_EQU E WHERE E.C_DS_CODE = 'DJPX_FHPX' AND E.N_CHECK_STATE = 1) EQU ON VAL.C_SEC_CODE = EQU.C_SEC_CODE ");
            buf.append("        AND (STOCK_DATE.D_STOCK+1 = EQU.D_REG OR GETDAY_MKT(EQU.C_MKT_CODE, STOCK_DATE.D_STOCK+1, 1, 'W') = EQU.D_FINAL OR STOCK_DATE.D_STOCK+1 = EQU.D_FINAL) ");
            //默认取择债券估值模块：ZQTZ_CB
            buf.append("   WHERE VAL.C_DAI_CODE = 'ZQTZ_CB' AND VAL.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND VAL.D_CHK_ACC > STOCK_DATE.D_STOCK AND VAL.D_CHK_ACC <=EQU.D_REG) STOCK");
            //目的是为了获得 N_SS_COUNT N_WSS_COUNT 字段
            buf.append(new StringBuilder(" join (select C_PORT_CODE C_PORT_CODE_R ,C_SEC_CODE C_SEC_CODE_R,sum(decode(C_DV_ISSUE_MODE,'SS',1,0)) N_SS_COUNT ,sum(decode(C_DV_ISSUE_MODE,'SS',0,1)) N_WSS_COUNT from R_D_OS_TRADE where C_DT_TYPE = '").append(cDtType).append("' GROUP BY C_PORT_CODE ,C_SEC_CODE) R ON STOCK.C_SEC_CODE = R.C_SEC_CODE_R AND STOCK.C_PORT_CODE = R.C_PORT_CODE_R ").toString());
            buf.append("  WHERE STOCK.C_SEC_CODE IN (SELECT C_SEC_CODE FROM R_D_OS_TRADE D WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D.D_TRADE = ?) ");
            buf.append("   GROUP BY  STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,STOCK.C_DTA_CODE,STOCK.D_STOCK) A JOIN ");
            buf.append("   R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = ?");
            // SS and non-SS rows are matched to trades of the same issue-mode prefix only when the
            // security has both kinds, or exactly one non-SS trade. Otherwise every trade matches
            // under the blank key.
            buf.append("  AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END =  ");
            buf.append("  CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            pst2 = conn.prepareStatement(buf.toString());
            pst2.setDate(1, DbFun.sqlDate(date));
            pst2.setDate(2, DbFun.sqlDate(date));
            pst2.setString(3, cDtType);
            count = pst2.executeUpdate();
            buf.setLength(0);
            //生成当日交易证券，未合并前的数据
            buf.append("INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_LX,N_PAWN_MONEY,N_SS_COUNT,N_WSS_COUNT)");
            // Splits today's traded quantity across the non-max rows in proportion to their
            // holdings, e.g. 1000 traded over holdings 300 and 700 gives 300 and 700. trunc drops
            // fractions, so any remainder stays for the max row to absorb. A zero N_AMOUNT_SUM in
            // a group makes these divisions fail.
            buf.append("  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, trunc(R.N_TD_AMOUNT*A.N_AMOUNT/B.N_AMOUNT_SUM) N_AMOUNT, 'STOCK_NOT_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,ROUND(A.N_TD_MONEY*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_TD_MONEY,ROUND(A.N_SETT_MONEY_DUE*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_DUE,ROUND(A.N_SETT_MONEY_FACT*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_FACT,A.C_DT_TYPE,ROUND(A.N_LX*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_LX,nvl(ROUND(A.N_PAWN_MONEY*A.N_AMOUNT/B.N_AMOUNT_SUM,2),0) N_PAWN_MONEY,A.N_SS_COUNT,A.N_WSS_COUNT");
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");
            buf.append(" where C_FLAG = 'STOCK_DETAIL' AND N_IS_MAX = 0) A");
            buf.append(" JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT_SUM ");
            // These grouping keys use '' while the join keys use ' '. Keep that in mind before
            // changing either side, because the two are compared in the join below.
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE ''  END ) AS C_DV_ISSUE_MODE ");
            buf.append(" FROM R_D_AI_STOCK_MID ");
            buf.append(" where C_FLAG = 'STOCK_DETAIL'");
            buf.append(" GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE ");
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END ) ");
            buf.append(" ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE ");
            //分成SS部分或WSS部分
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            buf.append(" LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            count = pst1.executeUpdate(buf.toString());
            buf.setLength(0);
            //再使用最多的股票去冲销
            buf.append(" INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_LX,N_PAWN_MONEY,N_SS_COUNT,N_WSS_COUNT)");
            // The max row takes the traded total minus everything given to the non-max rows, so
            // the parts always add back to the trade amount. This only works because the
            // STOCK_NOT_SUB rows are inserted before this statement runs.
            buf.append("  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, R.N_TD_AMOUNT - NVL(B.N_AMOUNT,0) N_AMOUNT, 'STOCK_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,A.N_TD_MONEY - NVL(B.N_TD_MONEY,0) N_TD_MONEY,A.N_SETT_MONEY_DUE - NVL(B.N_SETT_MONEY_DUE,0) N_SETT_MONEY_DUE,A.N_SETT_MONEY_FACT - NVL(B.N_SETT_MONEY_FACT,0) N_SETT_MONEY_FACT,A.C_DT_TYPE,A.N_LX - NVL(B.N_LX,0) N_LX,nvl(A.N_PAWN_MONEY - NVL(B.N_PAWN_MONEY,0),0) N_PAWN_MONEY,A.N_SS_COUNT,A.N_WSS_COUNT");
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");
            buf.append("  where C_FLAG = 'STOCK_DETAIL'");
            buf.append("   AND N_IS_MAX = 1) A  ");
            buf.append(" LEFT JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT, SUM(N_TD_MONEY) N_TD_MONEY,SUM(N_SETT_MONEY_DUE) N_SETT_MONEY_DUE,SUM(N_SETT_MONEY_FACT) N_SETT_MONEY_FACT,SUM(N_LX) N_LX,SUM(N_PAWN_MONEY) N_PAWN_MONEY ");
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE ''  END ) AS C_DV_ISSUE_MODE ");
            buf.append(" FROM R_D_AI_STOCK_MID ");
            buf.append("  where C_FLAG = 'STOCK_NOT_SUB'");
            buf.append("  AND N_IS_MAX = 0 GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE ");
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END ) ");
            buf.append(" ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE ");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END) ");
            buf.append(" LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            count = pst1.executeUpdate(buf.toString());
            // Once the split rows exist, the classification builder fills its temporary table. The
            // two delete statements then remove intermediate rows keyed by issue mode and by DTA
            // code.
            SettCaBuilderAdmin admin = new SettCaBuilderAdmin(this);
            admin.setHandleType("STOCK_CLS");
            admin.buildDataToTempTable();
            //更新中间结果
            pst1.executeUpdate(admin.getDeleteSql("C_DV_ISSUE_MODE"));
            pst1.executeUpdate(admin.getDeleteSql("C_DTA_CODE"));

        }
        catch (Exception ex) {
            // Logs the failure and rethrows, so the caller still sees the original exception.
            runLog.Failure(businessKey, "清算失败，插入库存临时中间表失败！");
            throw ex;
        }
        finally {
            // All three statements are closed here whether the steps succeed or fail.
            DbFun.closeStatementFinal(pst, pst1, pst2);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
    }

	/**
	 * 处理多条记录中的相关金额汇总到一条
	 * 
	 * @param cDtType
	 *            交易类型
	 * @throws Exception
	 */
	private void sumOsTradeByType(String cDtType) throws Exception {
		PreparedStatement pst = null;
		StringBuffer sqlBuf = null;
		try {
			sqlBuf = new StringBuffer();
			sqlBuf.append(" MERGE INTO R_D_OS_TRADE A");
			sqlBuf.append(" USING (SELECT C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE,");
			sqlBuf.append("               SUM(NVL(N_FXJ, 0)) N_FXJ, SUM(NVL(N_GHF, 0)) N_GHF, ");
			sqlBuf.append("               SUM(NVL(N_JSOF, 0)) N_JSOF, SUM(NVL(N_JSUF, 0)) N_JSUF, SUM(NVL(N_JYFY, 0)) N_JYFY,");
			// Each amount is summed with nulls counted as zero, so a group whose values are all
			// null is written back as 0 rather than null.
			sqlBuf.append("               SUM(NVL(N_JYJ, 0)) N_JYJ, SUM(NVL(N_LX, 0)) N_LX,  /*SUM(NVL(N_PAWN_MONEY, 0)) N_PAWN_MONEY,*/");
			sqlBuf.append("               SUM(NVL(N_QTF, 0)) N_QTF,  /*SUM(NVL(N_SBCB, 0)) N_SBCB, SUM(NVL(N_SBGZZZ, 0)) N_SBGZZZ,*/");
			sqlBuf.append("               SUM(NVL(N_SETT_MONEY_S, 0)) N_SETT_MONEY_S,  SUM(NVL(N_SETT_MONEY_T, 0)) N_SETT_MONEY_T,");
			sqlBuf.append("               SUM(NVL(N_TD_AMOUNT, 0)) N_TD_AMOUNT, SUM(NVL(N_TD_MONEY, 0)) N_TD_MONEY,");
			// The trade price is summed like the other amounts, so a group of two rows priced 100
			// and 101 ends with a price of 201.
			sqlBuf.append("               SUM(NVL(N_TD_PRICE, 0)) N_TD_PRICE, SUM(NVL(N_YHS, 0)) N_YHS, SUM(NVL(N_YJ, 0)) N_YJ, SUM(NVL(N_ZGF, 0)) N_ZGF");
			sqlBuf.append("          FROM R_D_OS_TRADE WHERE C_CFG_CODE = ?  and C_DT_TYPE = ? ");
			sqlBuf.append("         GROUP BY C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE) B");
			// All six grouping columns are joined with equality, so a row with a null in any of
			// them never matches and keeps its own amounts.
			sqlBuf.append(" ON (A.C_PORT_CODE = B.C_PORT_CODE AND A.C_CFG_CODE = B.C_CFG_CODE AND A.D_TRADE = B.D_TRADE AND A.C_DT_TYPE = B.C_DT_TYPE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE)");
			sqlBuf.append(" WHEN MATCHED THEN");
			sqlBuf.append("   UPDATE SET A.N_FXJ = B.N_FXJ, A.N_GHF = B.N_GHF, A.N_JSOF = B.N_JSOF, A.N_JSUF = B.N_JSUF,");
			sqlBuf.append("          A.N_JYFY = B.N_JYFY, A.N_JYJ = B.N_JYJ, A.N_LX = B.N_LX, /*A.N_PAWN_MONEY = B.N_PAWN_MONEY,*/ A.N_QTF = B.N_QTF,");
			sqlBuf.append("          /*A.N_SBCB = B.N_SBCB, A.N_SBGZZZ = B.N_SBGZZZ, */A.N_SETT_MONEY_S = B.N_SETT_MONEY_S,");
			sqlBuf.append("          A.N_SETT_MONEY_T = B.N_SETT_MONEY_T, A.N_TD_AMOUNT = B.N_TD_AMOUNT,");
			sqlBuf.append("          A.N_TD_MONEY = B.N_TD_MONEY, A.N_TD_PRICE = B.N_TD_PRICE, A.N_YHS = B.N_YHS, A.N_YJ = B.N_YJ, A.N_ZGF = B.N_ZGF");
			// The merge only updates existing rows; every row in a group receives the group's
			// totals, and the next statement blanks the type on all but the highest-ID row so that
			// one row keeps the summed amounts. Run these in this order or the sums are computed
			// from already-blanked rows.
			pst = conn.prepareStatement(sqlBuf.toString());
			pst.setString(1, cfgCode);
			pst.setString(2, cDtType);
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// 把多余记录（同组中ID非最大的）的交易类型改为空字符串
			sqlBuf.setLength(0);
			// A single space is written, not an empty string, so the rows drop out of any later
			// filter on this type while the column still holds a value.
			sqlBuf.append(" UPDATE  R_D_OS_TRADE SET C_DT_TYPE = ' '");
			sqlBuf.append("  WHERE ID_D_OS_TRADE IN");
			sqlBuf.append("        (SELECT A.ID_D_OS_TRADE");
			sqlBuf.append("           FROM R_D_OS_TRADE A");
			sqlBuf.append("           JOIN (SELECT MAX(ID_D_OS_TRADE) ID_D_OS_TRADE, C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE,C_DV_ISSUE_MODE");
			sqlBuf.append("                  FROM R_D_OS_TRADE A");
			sqlBuf.append("                 WHERE C_CFG_CODE = ? AND C_DT_TYPE = ?");
			sqlBuf.append("                 GROUP BY C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE) B");
			sqlBuf.append("             ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_CFG_CODE = B.C_CFG_CODE AND A.D_TRADE = B.D_TRADE AND");
			sqlBuf.append("                A.C_DT_TYPE = B.C_DT_TYPE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE AND A.ID_D_OS_TRADE != B.ID_D_OS_TRADE)");
			// The outer filter repeats the config code and type so only rows of this group are
			// touched; the join excludes the maximum ID, so a group of three rows with IDs 4, 7
			// and 9 leaves 9 untouched and blanks 4 and 7.
			sqlBuf.append("  AND C_CFG_CODE = ? AND C_DT_TYPE = ?");

			pst = conn.prepareStatement(sqlBuf.toString());
			pst.setString(1, cfgCode);
			pst.setString(2, cDtType);
			pst.setString(3, cfgCode);
			pst.setString(4, cDtType);
			pst.executeUpdate();

		} catch (Exception ex) {
			runLog.Failure(businessKey, "清算失败，处理多条记录中的相关金额汇总到一条时失败！");
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			if (sqlBuf != null)
				StringUtil.clearStringBuffer(sqlBuf);
		}

	}

	/**
	 * 更新债券兑付的交易金额、交收金额、交易数量、交收日期等值
	 * 
	 * @throws Exception
	 */
	private void updateZqdfTradeData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		try {
			int count = 0;

			buf = new StringBuffer();
			buf.append(" UPDATE T_D_AC_TRADE_IVT IVT SET  C_CFG_CODE = ?, ");
			buf.append(" C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? , ");
			/********************* 交易金额  ************************/
			buf.append(" N_TD_MONEY = NVL((SELECT NVL(N_TD_MONEY, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_DT_TYPE \tIN ('ZQJY_DF','ZQJY_TQDF') AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" ), N_TD_MONEY),");
			/********************* 交收金额  ************************/
			buf.append(" N_SETT_MONEY_FACT = NVL((SELECT NVL(N_SETT_MONEY_FACT, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_DT_TYPE IN ('ZQJY_DF','ZQJY_TQDF') AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" ), N_SETT_MONEY_FACT),");
			/********************* 交易数量  ************************/
			buf.append(" N_TD_AMOUNT = NVL((SELECT NVL(N_TD_AMOUNT, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_DT_TYPE IN ('ZQJY_DF','ZQJY_TQDF') AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" ), N_TD_AMOUNT),");
			/********************* 应交收日期  ************************/
			buf.append(" D_SETT_DUE = NVL(( ");
			// When a bond trades in an FTM or OTC market and the matching parameter is '1', the
			// trade date is used as the settlement date; otherwise the actual settlement date is
			// kept. A missing parameter or market row falls to the else branch.
			buf.append(" SELECT CASE WHEN (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" THEN T.D_TRADE ");
			buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_DUE ");
			buf.append(" FROM R_D_OS_TRADE T ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQ",
					"CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQCW",
					"CO_FH_DZCL_CWZQ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_DF' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			// The redemption record is matched on its settlement date equal to the trade date of
			// this row, so the four date binds below are not used here; they are filled in by the
			// joined parameter fragments.
			buf.append(" AND T.D_SETT = IVT.D_TRADE ");
			buf.append(" ), D_SETT_DUE),");
			/********************* 实际交收日期 ************************/
			buf.append(" D_SETT_FACT = NVL(( ");
			buf.append(" SELECT CASE WHEN (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" THEN T.D_TRADE ");
			buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_FACT ");
			buf.append(" FROM R_D_OS_TRADE T ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQ",
					"CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQCW",
					"CO_FH_DZCL_CWZQ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_DF' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND T.D_SETT = IVT.D_TRADE ");
			buf.append(" ), D_SETT_FACT)");
			// Only checked rows of the redemption type for ports in the clearing parameter table
			// are touched, and only if a stock intermediate row of the same type exists.
			buf.append(" WHERE IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND IVT.C_DT_CODE = 'ZQJY_DF' AND IVT.C_DATA_IDF IN ('S','S_H') AND IVT.N_CHECK_STATE = 1 ");
			buf.append(" AND EXISTS ( ");
			buf.append(" SELECT 1 FROM R_D_AI_STOCK_MID R WHERE R.C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND R.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND R.C_SEC_CODE = IVT.C_SEC_CODE AND R.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND R.C_DTA_CODE = IVT.C_DTA_CODE AND R.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND R.C_DT_TYPE = IVT.C_DT_CODE ");
			buf.append(" ) ");
			sql = buf.toString();

			// Bind order follows the text: config code, updater, update time, checker, check time,
			// then four dates for the two parameter joins in each of the two date subqueries.
			pst = conn.prepareStatement(sql);
			int index = 1;
			pst.setString(index++, this.cfgCode);
			pst.setString(
					index++,
					YssContextFactory
							.getInstance()
							.getAppContext(ClearActivator.class)
							.getUserCode());
			// The timestamp is formatted as text; the update and check times are taken by separate
			// calls and can differ by a second.
			pst.setString(index++,
					YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(
					index++,
					YssContextFactory
							.getInstance()
							.getAppContext(ClearActivator.class)
							.getUserCode());
			pst.setString(index++,
					YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			count += pst.executeUpdate();
			runLog.appendFormartMes("更新债券兑付业务", count);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();

			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "更新债券兑付业务流水");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);

		} catch (Exception ex) {
			runLog.appendMes("更新债券兑付业务异常");

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新债券兑付业务流水");

			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "更新债券兑付业务流水");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);

			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// The error is logged to the detail log before being wrapped, so callers need not log
			// it again.
			throw new LogedException("更新债券兑付业务流水执行失败!", ex);
		} finally {
			// The result set is never opened here; closing it is harmless.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null)
				StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 债券提前兑付
	 * 
	 * @throws Exception
	 */
	private void insertZqTqdfTradeData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			int count = 0;

			buf = new StringBuffer();

			// 生成insert语句供使用
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_SH");
			hmReplace.put("C_DT_CODE", "'ZQJY_TQDF'");
			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");

			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT ");
			// Dates are shifted: settlement date becomes the trade date, trade date becomes the
			// clearing date, and the actual settlement date becomes the settlement date.
			buf.append(" TRADE.D_SETT AS D_TRADE, TRADE.D_TRADE AS D_CLEAR, ");
			buf.append(" TRADE.D_SETT_FACT AS D_SETT, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, TRADE.N_TD_AMOUNT, TRADE.N_TD_MONEY, ");
			// A missing settlement account yields a single space instead of null.
			buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, TRADE.N_LX AS N_INCOME, TRADE.N_PAWN_MONEY, ");
			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, TRADE.N_SETT_MONEY_S AS N_SETT_MONEY_FACT, TRADE.N_TD_PRICE, TRADE.C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
			buf.append(" FROM ( ");

			buf.append(" SELECT A.* FROM R_D_OS_TRADE A ");
			// The port list is bound as an array parameter; an empty array inserts nothing.
			buf.append(" WHERE C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
			buf.append(" AND A.C_DT_TYPE = 'ZQJY_TQDF') TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE",
					"SETTCA"));
			buf.append(" ) ");

			sql = buf.toString();

			pst = conn.prepareStatement(sql);
			int index = 0;
			// The builder binds its own parameters first and returns the next index, which the
			// port array uses, so the order of these two calls must follow the order of
			// placeholders in the text.
			index = sqlbuilder.setStatement(pst, index);
			pst.setArray(index++, getPortArray());
			count += pst.executeUpdate();

			runLog.appendFormartMes("债券提前兑付业务", count);
		} catch (Exception ex) {
			runLog.appendMes("债券提前兑付业务插入异常");
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null)
				StringUtil.clearStringBuffer(buf);
		}
	}

	// Inserts the bond redemption (ZQJY_DF) trade records and logs the outcome
	private void insertZqdfTradeData()throws Exception{
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try{
			int count = 0;
			buf = new StringBuffer();
			sqlbuilder.setFieldToMaps(hmReplace,"ZQJY_DF_SH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT ");
			// The outer select swaps the dates: the settle date is written as D_TRADE and the
			// trade date as D_CLEAR.
			buf.append(" TRADE.D_SETT AS D_TRADE, TRADE.D_TRADE AS D_CLEAR, " + "\n TRADE.N_PAWN_MONEY,");
			// For ZQ-variety bonds, D_SETT takes the trade date when the ZQ parameter is '1' on an
			// FTM market or the ZQCW parameter is '1' on an OTC market; all other rows keep the
			// actual settle date.
			buf.append(" CASE WHEN (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') OR"
					+ " (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') THEN TRADE.D_TRADE"
					+ " ELSE TRADE.D_SETT_FACT END AS D_SETT, ");
			buf.append("TRADE.ID_D_AC_TD_IVT," + "TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, "
					+ "TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, TRADE.N_TD_AMOUNT, TRADE.N_TD_MONEY, "
					+ "TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,TRADE.C_DTA_CODE, "
					+ "TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, TRADE.N_LX AS N_INCOME, "
					+ "TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, TRADE.N_SETT_MONEY_S AS N_SETT_MONEY_FACT, TRADE.N_TD_PRICE, "
					+ "NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
			buf.append(" FROM ( ");
			
			buf.append("SELECT A.* ");
			buf.append("FROM ");
			buf.append("(SELECT R.ID_D_AC_TD_IVT,R.C_SEC_CODE,R.C_DT_TYPE,R.C_SH_ACC_CODE,R.C_TD_NO,R.C_AUX_SIGN,R.C_DV_PLAT,R.C_TD_CHAN_CODE,R.C_TD_TYPE,NVL(STOCK.C_DV_ISSUE_MODE, R.C_DV_ISSUE_MODE) C_DV_ISSUE_MODE,NVL(STOCK.C_DTA_CODE, R.C_DTA_CODE) C_DTA_CODE, ");	
			buf.append("R.C_DC_CODE,R.C_MKT_CODE,R.C_SEC_VAR_CODE,NVL(STOCK.N_TD_MONEY,R.N_TD_MONEY) N_TD_MONEY, ");
			// Each NVL prefers the matched stock mid value and falls back to the raw trade row
			// when no stock row joined.
			buf.append("R.N_TD_PRICE,NVL(STOCK.C_DV_INVEST_CLS, R.C_DV_INVEST_CLS) C_DV_INVEST_CLS,R.C_PORT_CODE,R.D_TRADE,R.D_SETT_FACT,R.D_SETT,R.D_DATE,NVL(STOCK.N_AMOUNT,R.N_TD_AMOUNT) N_TD_AMOUNT,NVL(STOCK.N_SETT_MONEY_DUE,R.N_SETT_MONEY_T) N_SETT_MONEY_T,NVL(STOCK.N_SETT_MONEY_FACT,R.N_SETT_MONEY_S) N_SETT_MONEY_S,NVL(STOCK.N_LX,R.N_LX) N_LX,NVL(STOCK.N_PAWN_MONEY,R.N_PAWN_MONEY) N_PAWN_MONEY ");
			buf.append("FROM R_D_OS_TRADE R");
			buf.append(" LEFT　JOIN ");
			buf.append(" (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_SUB','STOCK_NOT_SUB')) STOCK ");
			buf.append(" ON  R.C_PORT_CODE = STOCK.C_PORT_CODE AND R.C_SEC_CODE = STOCK.C_SEC_CODE ");
			// The issue-mode prefix has to match only when the stock mid row has both counts above
			// zero, or no N_SS_COUNT and exactly one N_WSS_COUNT; otherwise both sides become ' '
			// and the join keys on port and security alone.
			buf.append(" AND (CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
			buf.append(" CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(STOCK.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
			buf.append(") A ");
		// Only portfolios listed in R_D_CLR_PARAM are taken.
		buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND ");
		buf.append("NOT EXISTS (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, C_DV_INVEST_CLS, D_TRADE  ");
		buf.append("FROM T_D_AC_TRADE_IVT IVT WHERE IVT.C_PORT_CODE = A.C_PORT_CODE AND IVT.C_SEC_CODE = A.C_SEC_CODE AND ");
		buf.append("IVT.C_DV_ISSUE_MODE = A.C_DV_ISSUE_MODE AND IVT.C_DTA_CODE = A.C_DTA_CODE AND IVT.C_DV_INVEST_CLS = A.C_DV_INVEST_CLS AND ");
		// Excludes rows already held as non-'Z' ZQJY_DF inventory for the same port, security,
		// issue mode, DTA, invest class and settle date, so a rerun doesn't insert duplicates.
		buf.append("IVT.D_TRADE = A.D_SETT AND IVT.C_DT_CODE = 'ZQJY_DF' AND IVT.N_CHECK_STATE = 1 AND IVT.C_DATA_IDF <> 'Z') AND ");
		buf.append("NOT EXISTS (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, C_DV_INVEST_CLS, D_TRADE  ");
		buf.append("FROM T_D_AC_TRADE_IVT IVT WHERE IVT.C_PORT_CODE = A.C_PORT_CODE AND IVT.C_SEC_CODE = A.C_SEC_CODE AND ");
		buf.append("IVT.C_DV_ISSUE_MODE = A.C_DV_ISSUE_MODE AND IVT.C_DTA_CODE = A.C_DTA_CODE AND IVT.C_DV_INVEST_CLS = A.C_DV_INVEST_CLS AND ");
		// A second check for 'Z' rows, which count as duplicates only when D_INS_BEGIN also equals
		// the trade date; a 'Z' row from another trade date does not block the insert.
		buf.append("IVT.D_TRADE = A.D_SETT AND IVT.C_DT_CODE = 'ZQJY_DF' AND IVT.N_CHECK_STATE = 1 AND IVT.C_DATA_IDF = 'Z' AND IVT.D_INS_BEGIN = A.D_TRADE) ");
			buf.append("AND A.C_DT_TYPE = 'ZQJY_DF') TRADE ");
			//左连接参数设置以及存券结算科目
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON TRADE.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The two date parameters bind after whatever placeholders the builder's fields took;
			// their order must match the "?" markers in the assembled SQL, so adding a placeholder
			// anywhere changes the indexes that follow.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			// The count covers this one statement and feeds both the run log and the success table
			// log.
			count += pst.executeUpdate();
			runLog.appendFormartMes("债券兑付业务",count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "债券兑付业务流水");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}catch (Exception ex){
			runLog.appendMes("债券兑付业务插入异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入债券兑付业务流水");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "债券兑付业务流水");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error is logged to the detail table before being rethrown, so callers get a
			// LogedException wrapping the cause.
			throw new LogedException("债券兑付业务流水插入执行失败!",ex);
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if(buf!=null){
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
	
	/**
	 * 更新债券还本付息业务
	 * @throws Exception
	 */
	private void updateZqhbTradeData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		try {
			int count = 0;
			buf = new StringBuffer();
            buf.append(" UPDATE T_D_AC_TRADE_IVT IVT SET  C_CFG_CODE = ?, ");
            buf.append(" C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? , ");
            // The outer NVL keeps the row's current amount when no stock row matches, and the
            // inner NVL turns a null amount into 0. If more than one stock row matches, the
            // single-row subquery raises an error and the whole update fails.
            buf.append(" N_TD_MONEY = NVL((SELECT NVL(N_TD_MONEY, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_DT_TYPE = 'ZQJY_HBFX' AND C_PORT_CODE = IVT.C_PORT_CODE ");
            buf.append(" AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
            buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
            buf.append(" AND D_STOCK = IVT.D_TRADE),N_TD_MONEY), ");
            buf.append(" N_SETT_MONEY_DUE = NVL((SELECT NVL(N_SETT_MONEY_DUE, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_DT_TYPE = 'ZQJY_HBFX' AND C_PORT_CODE = IVT.C_PORT_CODE ");
            buf.append(" AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
            buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
            buf.append(" AND D_STOCK = IVT.D_TRADE),N_SETT_MONEY_DUE), ");
			buf.append(" D_SETT_DUE = NVL(( ");
			// For ZQ varieties, the trade date becomes the due date when the market type is FTM
			// and the ZQ parameter is '1', or when it is OTC and the ZQCW parameter is '1'. Every
			// other case uses the actual settlement date.
			buf.append(" SELECT CASE WHEN (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
            buf.append(" THEN T.D_TRADE ");
            buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_DUE ");
            buf.append(" FROM ");
			buf.append(" ( SELECT O.C_DT_TYPE, O.C_PORT_CODE, O.C_SEC_CODE,");
			buf.append(" O.C_DV_ISSUE_MODE, O.C_DTA_CODE, O.C_DV_INVEST_CLS,");
			buf.append(" O.C_MKT_CODE, O.C_SEC_VAR_CODE, O.D_TRADE,");
			buf.append(" O.D_SETT_FACT,");
			// The settlement date is moved to the next working day only when it falls on a
			// holiday, the HD parameter holds ZQ_HBFX_XYGZR and the market is XSHG. This derived
			// D_SETT is what gets compared with IVT.D_TRADE.
			buf.append(" CASE WHEN ISHOLIDAY(O.C_MKT_CODE, O.D_SETT) = 1");
			buf.append(" AND HD.C_DV_PARAMS_VALUE = 'ZQ_HBFX_XYGZR' AND O.C_MKT_CODE = 'XSHG' THEN");
			buf.append(" GETDAY_MKT(O.C_MKT_CODE, O.D_SETT, 1, 'W') ELSE O.D_SETT");
			buf.append(" END AS D_SETT FROM R_D_OS_TRADE O");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("O", "HD", "AO_ZQ_HS_HBFX"));
			buf.append(" ) T ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQCW", "CO_FH_DZCL_CWZQ"));
			// Only checked market rows join. With no market row the type is null, so the CASE
			// falls through to D_SETT_FACT.
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
            buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_HBFX' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
            buf.append(" AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
            buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
            buf.append(" AND T.D_SETT = IVT.D_TRADE ");
			buf.append(" ), D_SETT_DUE),");
			buf.append(" D_SETT_FACT = NVL(( ");
			// This is the same rule as D_SETT_DUE, so both dates receive the same value for a
			// matching trade.
			buf.append(" SELECT CASE WHEN (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
            buf.append(" THEN T.D_TRADE ");
            buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_FACT ");
            buf.append(" FROM ");
            buf.append(" ( SELECT O.C_DT_TYPE, O.C_PORT_CODE, O.C_SEC_CODE,");
            buf.append(" O.C_DV_ISSUE_MODE, O.C_DTA_CODE, O.C_DV_INVEST_CLS,");
            buf.append(" O.C_MKT_CODE, O.C_SEC_VAR_CODE, O.D_TRADE,");
            buf.append(" O.D_SETT_FACT,");
            // This derivation must stay identical to the one in D_SETT_DUE and in the EXISTS
            // filter. Otherwise a row could pass the filter but find no source value, or take a
            // different date in each column.
            buf.append(" CASE WHEN ISHOLIDAY(O.C_MKT_CODE, O.D_SETT) = 1");
            buf.append(" AND HD.C_DV_PARAMS_VALUE = 'ZQ_HBFX_XYGZR'  AND O.C_MKT_CODE = 'XSHG' THEN");
            buf.append(" GETDAY_MKT(O.C_MKT_CODE, O.D_SETT, 1, 'W') ELSE O.D_SETT");
            buf.append(" END AS D_SETT FROM R_D_OS_TRADE O");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("O", "HD", "AO_ZQ_HS_HBFX"));
            buf.append(" ) T ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
            buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_HBFX' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
            buf.append(" AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
            buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
            buf.append(" AND T.D_SETT = IVT.D_TRADE ");
            buf.append(" ), D_SETT_FACT)");
            // Only checked ZQJY_HBFX rows marked S or S_H, in ports listed in the clearing
            // parameters, are updated.
            buf.append(" WHERE IVT.C_DT_CODE = 'ZQJY_HBFX' AND IVT.C_DATA_IDF IN ('S','S_H') AND IVT.N_CHECK_STATE = 1 ");
            buf.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Rows with no matching source trade are skipped, so their audit columns and cfg code
            // are left as they were.
            buf.append(" AND EXISTS (SELECT 1 FROM ");
            buf.append(" ( SELECT O.C_DT_TYPE, O.C_PORT_CODE, O.C_SEC_CODE,");
            buf.append(" O.C_DV_ISSUE_MODE, O.C_DTA_CODE, O.C_DV_INVEST_CLS,");
            buf.append(" O.C_MKT_CODE, O.C_SEC_VAR_CODE, O.D_TRADE,");
            buf.append(" O.D_SETT_FACT,");
            buf.append(" CASE WHEN ISHOLIDAY(O.C_MKT_CODE, O.D_SETT) = 1");
            buf.append(" AND HD.C_DV_PARAMS_VALUE = 'ZQ_HBFX_XYGZR'  AND O.C_MKT_CODE = 'XSHG' THEN");
            buf.append(" GETDAY_MKT(O.C_MKT_CODE, O.D_SETT, 1, 'W') ELSE O.D_SETT");
            buf.append(" END AS D_SETT FROM R_D_OS_TRADE O");
            // This is the seventh and last parameter-table join, and it takes the last bound date.
            buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("O", "HD", "AO_ZQ_HS_HBFX"));
            buf.append(" ) F ");
            buf.append(" WHERE F.D_SETT = IVT.D_TRADE AND F.C_PORT_CODE = IVT.C_PORT_CODE ");
            buf.append(" AND F.C_SEC_CODE = IVT.C_SEC_CODE AND F.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
            buf.append(" AND F.C_DTA_CODE = IVT.C_DTA_CODE AND F.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
            buf.append(" ) ");
			sql = buf.toString();
			// Binding order follows the placeholders in the text: the five SET strings come first,
			// then one date per parameter join in the order the joins appear.
			pst = conn.prepareStatement(sql);
			int index = 1;
			pst.setString(index++, cfgCode);
			pst.setString(index++,YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
			// The update time and the check time are each formatted from a fresh clock reading, so
			// they can differ by a second.
			pst.setString(index++,YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++,YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
			pst.setString(index++,YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			// one date parameter for each left-joined parameter table above
			pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
			// The logged count is the number of trade rows updated, including rows whose values
			// did not change.
			count += pst.executeUpdate();
			runLog.appendFormartMes("还本付息业务清算中，更新债券还本付息业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).
					append("]").append("还本付息业务清算中，更新债券还本付息业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			// The failure is recorded in both the run log and the detail log before it is rethrown
			// as a LogedException wrapping the cause.
			runLog.appendMes("更新债券还本付息业务异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新债券还本付息业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).
					append("]").append("还本付息业务清算中，更新债券还本付息业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新债券还本付息业务执行失败!", ex);
		} finally {
			// Both handles are closed on every exit path, including when prepareStatement itself
			// throws.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
	
	/**
	 * <p>
	 * 插入债券还本付息交易数据<br>
	 * 在T_D_AC_TRADE_IVT表中插入债券还本付息（ZQJY_HBFX）交易数据
	 * </p>
	 * <p>
	 * 求出在交易表中存在，而在投资子表中不存在的数据
	 * </p>
	 * <p>
	 * 数据来源：R_D_OS_TRADE
	 * </p>
	 * <p>
	 * 上交所结算日为节假日且参数设置为下一工作日时，交易日期取下一工作日
	 * </p>
	 * 
	 * @throws Exception
	 */
	private void insertZqhbTradeData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			int count = 0;
			buf = new StringBuffer();

			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_HBFX");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT F.D_TRADE, F.D_SETT, F.D_CLEAR, F.ID_D_AC_TD_IVT, F.C_SEC_CODE, ");
			buf.append(" F.C_DT_TYPE, F.C_SH_ACC_CODE, F.C_TD_NO, ");
			buf.append(" F.C_AUX_SIGN, F.C_DV_PLAT, F.C_TD_CHAN_CODE, F.C_TD_TYPE, ");
			// A blank stands in for a missing settlement account code so every inserted row has a
			// non-null C_CA_CODE.
			buf.append(" F.C_DV_ISSUE_MODE, NVL(F.C_CA_CODE, ' ') AS C_CA_CODE, F.C_DTA_CODE, F.C_DC_CODE, ");
			buf.append(" F.C_MKT_CODE, F.C_SEC_VAR_CODE, F.N_TD_MONEY, ");
			buf.append(" F.N_TD_AMOUNT, F.N_SETT_MONEY_DUE, F.N_TD_PRICE, F.C_DV_INVEST_CLS, F.C_PORT_CODE ");
			buf.append(" FROM ( SELECT ");
			// For XSHG only, when the settle date is a holiday and the HBFX parameter asks for the
			// next working day, the trade date moves to the following working day; other markets
			// keep D_SETT as is.
			buf.append(" CASE WHEN ISHOLIDAY(TRADE.C_MKT_CODE, TRADE.D_SETT) = 1 AND HD.C_DV_PARAMS_VALUE = 'ZQ_HBFX_XYGZR' ");
			buf.append(" AND TRADE.C_MKT_CODE = 'XSHG' ");
			buf.append(" THEN GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_SETT, 1, 'W') ");
			buf.append(" ELSE TRADE.D_SETT END AS D_TRADE, ");
			// Bonds settle on the trade date when the matching FTM or OTC parameter is '1';
			// otherwise the actual settle date is used.
			buf.append(" CASE WHEN (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" THEN TRADE.D_TRADE ");
			buf.append(" ELSE TRADE.D_SETT_FACT END AS D_SETT, TRADE.D_TRADE AS D_CLEAR, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_TD_TYPE,nvl(STOCK.C_DV_ISSUE_MODE,TRADE.C_DV_ISSUE_MODE) C_DV_ISSUE_MODE,SETTCA.C_CA_CODE,nvl(STOCK.C_DTA_CODE,TRADE.C_DTA_CODE) C_DTA_CODE, ");
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, TRADE.N_TD_AMOUNT, ");
			// Stock mid-table amounts take precedence over the trade row, so N_TD_MONEY and
			// N_SETT_MONEY_DUE come from the trade only when no stock row joined.
			buf.append(" NVL(STOCK.N_SETT_MONEY_DUE,TRADE.N_SETT_MONEY_T) AS N_TD_MONEY , NVL(STOCK.N_SETT_MONEY_FACT,TRADE.N_SETT_MONEY_S) AS N_SETT_MONEY_DUE, TRADE.N_TD_PRICE, ");
			buf.append(" nvl(STOCK.C_DV_INVEST_CLS,NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS)) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
			buf.append(" FROM R_D_OS_TRADE TRADE ");
			buf.append(" LEFT JOIN ");
			buf.append(" (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_SUB','STOCK_NOT_SUB')) STOCK ");
			buf.append(" ON  TRADE.C_PORT_CODE = STOCK.C_PORT_CODE ");
			buf.append(" AND TRADE.C_SEC_CODE = STOCK.C_SEC_CODE  ");
			// The issue-mode prefix only takes part in the match when the stock row has both
			// subscribed and unsubscribed counts, or exactly one unsubscribed count with none
			// subscribed; otherwise both sides collapse to a blank so any issue mode matches.
			buf.append(" AND (CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(TRADE.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
			buf.append(" CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(STOCK.C_DV_ISSUE_MODE,0,2) ELSE ' ' END) ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "HD", "AO_ZQ_HS_HBFX"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON TRADE.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// Rows already present as non-pending (C_DATA_IDF other than 'Z') for the same port,
			// security, issue mode, DTA, investment class and trade date are skipped, so reruns do
			// not duplicate them.
			buf.append(" ) F WHERE NOT EXISTS "); // 排除投资子表中已存在的非待付数据
			buf.append(" (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, ");
			buf.append(" C_DV_INVEST_CLS, D_TRADE FROM T_D_AC_TRADE_IVT IVT ");
			buf.append(" WHERE IVT.C_PORT_CODE = F.C_PORT_CODE ");
			buf.append(" AND IVT.C_SEC_CODE = F.C_SEC_CODE ");
			buf.append(" AND IVT.C_DV_ISSUE_MODE = F.C_DV_ISSUE_MODE ");
			buf.append(" AND IVT.C_DTA_CODE = F.C_DTA_CODE ");
			buf.append(" AND IVT.C_DV_INVEST_CLS = F.C_DV_INVEST_CLS ");
			buf.append(" AND IVT.D_TRADE = F.D_TRADE AND IVT.N_CHECK_STATE = 1 ");
			buf.append(" AND IVT.C_DT_CODE = 'ZQJY_HBFX' AND IVT.C_DATA_IDF <> 'Z') ");
			// 排除清算当日已登记的待付数据
			buf.append(" AND NOT EXISTS ");
			buf.append(" (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, ");
			buf.append(" C_DV_INVEST_CLS, D_TRADE FROM T_D_AC_TRADE_IVT IVT ");
			buf.append(" WHERE IVT.C_PORT_CODE = F.C_PORT_CODE ");
			buf.append(" AND IVT.C_SEC_CODE = F.C_SEC_CODE ");
			buf.append(" AND IVT.C_DV_ISSUE_MODE = F.C_DV_ISSUE_MODE ");
			buf.append(" AND IVT.C_DTA_CODE = F.C_DTA_CODE ");
			buf.append(" AND IVT.C_DV_INVEST_CLS = F.C_DV_INVEST_CLS ");
			buf.append(" AND IVT.D_TRADE = F.D_TRADE AND IVT.N_CHECK_STATE = 1 ");
			// Pending rows block insertion only when registered on the clearing day itself;
			// pending rows from other days do not stop a new insert.
			buf.append(" AND IVT.D_INS_BEGIN = F.D_CLEAR ");
			buf.append(" AND IVT.C_DT_CODE = 'ZQJY_HBFX' AND IVT.C_DATA_IDF = 'Z') ");
			buf.append(" AND F.C_DT_TYPE = 'ZQJY_HBFX'");
			buf.append(" ) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// setStatement binds the builder's own parameters first and returns the next free
			// index for the date binds.
			index = sqlbuilder.setStatement(pst, index);

			// The three date binds follow whatever placeholders the builder's insert and field SQL
			// leave after its own parameters; their count must match those placeholders exactly,
			// in order.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			count += pst.executeUpdate();

			runLog.appendFormartMes("债券还本付息业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("债券还本付息业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex) {
			runLog.appendMes("债券还本付息业务插入异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券还本付息业务插入");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("债券还本付息业务插入").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is logged to the run and detail logs before rethrowing, so callers
			// should not log it again.
			throw new LogedException("债券还本付息业务插入执行失败!", ex);
		}
		finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
	
	/**
	 * <p>
	 * 删除债券待付数据
	 * </p>
	 * 
	 * <p>
	 * 步骤: <br>
	 * 1.删除清算当日登记的债券兑息、还本付息、提前兑付待付数据 <br>
	 * 2.删除交易表中存在的债券提前兑付待付数据 <br>
	 * </p>
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String deleteDfHb() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			// 清算当日登记的待付数据
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_INS_BEGIN = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_DT_CODE IN ('ZQJY_DF','ZQJY_HBFX', 'ZQJY_TQDF') ");
			// Pending bond rows registered on the clearing day are removed first, covering coupon,
			// repayment and early-redemption types.
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();

			// 提前兑付待付数据（交易）
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_DT_CODE = 'ZQJY_TQDF' ");
			// Early-redemption pending rows are removed regardless of registration date whenever
			// the security appears among today's early-redemption trades.
			buf.append(" AND A.C_SEC_CODE IN (SELECT DISTINCT C_SEC_CODE FROM R_D_OS_TRADE WHERE C_DT_TYPE = 'ZQJY_TQDF') ");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.executeUpdate();

			Logger logger = LogManager.getLogger(getClass());
			logger.log(new StringBuilder().append("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,删除交易数据、费用数据！").toString());
		}

		catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("除交易数据、费用数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("除交易数据、费用数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("除交易数据、费用数据时失败！", ex);
		}
		finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null; the result carries no information.
		return null;
	}



	/**
	 * <p>
	 * 更新历史付息的剩余本金及数据标识
	 * </p>
	 * <p>
	 * 按证券代码和起始日期批量更新T_D_SV_FI_PAY中需要更新的记录
	 * </p>
	 *
	 * @throws Exception
	 */
	private void updateZqSybj() throws Exception {
		// The rows to correct are computed first; with none found, no statement is prepared.
		List<HashMap<String, Object>> updateList = checkSybjUpdateDate();
		if (updateList.isEmpty()) {
			return;
		}
		StringBuffer buf = null;
		PreparedStatement pst = null;
		try {
			buf = new StringBuffer();
			buf.append(" UPDATE T_D_SV_FI_PAY SET C_DATA_IDF = ? , N_REM_COR = ? WHERE C_SEC_CODE = ? ");
			buf.append(" AND D_BEGIN = ? AND N_CHECK_STATE = 1 ");

			pst = conn.prepareStatement(buf.toString());
			for (HashMap<String, Object> hashMap : updateList) {
				pst.setString(1, (String) hashMap.get("C_DATA_IDF"));
				// The value was stored by getDouble, so the cast never meets a null here, but a
				// SQL NULL arrives as 0.
				pst.setDouble(2, (Double) hashMap.get("N_REM_COR"));
				pst.setString(3, (String) hashMap.get("C_SEC_CODE"));
				pst.setDate(4, (Date) hashMap.get("D_BEGIN"));
				pst.addBatch();
			}
			// All updates go in one batch; a failure in any of them surfaces as the single logged
			// exception below.
			pst.executeBatch();
			pst.clearBatch();
			
			// The logged count is the number of candidate rows, not the number of rows the batch
			// actually changed.
			runLog.appendFormartMes("还本付息业务清算中，更新历史付息剩余本金", updateList.size());
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
					.append("]").append("还本付息业务清算中，更新历史付息剩余本金").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(updateList.size(), loginBuilder);
		}
		catch (Exception ex) {
			runLog.appendMes("更新历史付息剩余本金异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新历史付息剩余本金");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("更新历史付息剩余本金").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新历史付息剩余本金执行失败!", ex);
		}
		finally {
			// 关闭预编译
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
	
	/**
	 * <p>
	 * 筛选需要更新剩余本金的历史付息数据
	 * </p>
	 * <p>
	 * 求出还本付息交易中，上一付息期剩余本金减去本次还本金额后与本期剩余本金不相等的证券代码
	 * </p>
	 * <p>
	 * 数据来源：R_D_OS_TRADE、T_D_SV_FI_PAY
	 * </p>
	 *
	 * @return 需要更新的数据
	 * @throws Exception
	 */
	private List<HashMap<String, Object>> checkSybjUpdateDate() throws Exception {

		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		List<HashMap<String, Object>> updateList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> valueMap = null;
		try {
			buf = new StringBuffer();
			// Remaining principal is the previous period's value minus this repayment: for example
			// 100 minus 20 gives 80, which is written when the current period holds anything other
			// than 80.
			buf.append(" SELECT OS.C_SEC_CODE, OS.D_SETT, OS.C_BUSI_TYPE, OS.N_LX, P1.N_REM_COR-OS.N_LX AS N_REM_COR, ");
			// Flags 'S' and 'Z' become 'S_H' and 'Z_H' to mark the period as history; other flags
			// pass through unchanged.
			buf.append(" CASE WHEN P2.C_DATA_IDF = 'S' THEN 'S_H' ");
			buf.append(" WHEN P2.C_DATA_IDF = 'Z' THEN 'Z_H' ELSE P2.C_DATA_IDF END C_DATA_IDF ");
			buf.append(" FROM R_D_OS_TRADE OS ");
			buf.append(" LEFT JOIN (SELECT D_END, C_SEC_CODE, N_REM_COR FROM T_D_SV_FI_PAY WHERE ");
			buf.append(" N_CHECK_STATE = 1) P1 ON P1.C_SEC_CODE = OS.C_SEC_CODE AND ");
			// C_BUSI_TYPE holds the previous period's end date as yyyyMMdd text, matched against
			// P1.D_END; a value in another format makes TO_DATE fail the whole query.
			buf.append(" P1.D_END = TO_DATE(OS.C_BUSI_TYPE, 'yyyyMMdd') ");
			buf.append(" LEFT JOIN (SELECT D_BEGIN, C_SEC_CODE, N_REM_COR, C_DATA_IDF FROM T_D_SV_FI_PAY WHERE ");
			buf.append(" N_CHECK_STATE = 1) P2 ON P2.C_SEC_CODE = OS.C_SEC_CODE AND ");
			// The current period is the one beginning on the trade's settle date, and that date
			// becomes the update key D_BEGIN.
			buf.append(" P2.D_BEGIN = OS.D_SETT ");
			buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND OS.C_DT_TYPE = 'ZQJY_HBFX' AND OS.D_SETT IS NOT NULL ");
			buf.append(" AND OS.C_BUSI_TYPE IS NOT NULL ");
			// If either period is missing, the comparison is NULL and the row is dropped, so only
			// securities with both periods are corrected.
			buf.append(" AND P1.N_REM_COR-OS.N_LX <> P2.N_REM_COR ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			while (rs.next()) {
				valueMap = new HashMap<String, Object>();
				valueMap.put("C_DATA_IDF", rs.getString("C_DATA_IDF"));
				valueMap.put("N_REM_COR", rs.getDouble("N_REM_COR"));
				valueMap.put("D_BEGIN", rs.getDate("D_SETT"));
				valueMap.put("C_SEC_CODE", rs.getString("C_SEC_CODE"));
				updateList.add(valueMap);
			}
			return updateList;
		}
		catch (Exception ex) {
			runLog.appendMes("上海中登结算明细 更新历史付息剩余本金异常");
			// This method only records a run message and rethrows; the detail log is written by
			// the caller's handler.
			throw ex;
		}
		finally {
			// 关闭预编译，结果集
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}

	/**
     * 减值准备
     * @return
     * @throws Exception
     */
	public String doJZZBProcess() throws Exception {

    	PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> replaceMap = new HashMap<String, String>();
        int resultRows = 0;

        try {

            this.sqlbuilder.setFieldToMaps(replaceMap, "JZZB");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(replaceMap, ""));
            buf.append(" FROM (");
            buf.append(" SELECT ");
            buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_TD_TYPE,TRADE.C_MKT_CODE,");
            buf.append(" TRADE.C_PORT_CODE,TRADE.C_SEC_CODE,TRADE.C_SEC_VAR_CODE,TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DC_CODE,TRADE.C_DV_PLAT,TRADE.C_DT_TYPE AS C_DT_CODE, ");
            // A settlement investment class, when found, overrides the trade's own class;
            // otherwise the trade value is kept.
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,TRADE.D_TRADE,TRADE.C_DV_ISSUE_MODE,");
            // A single space rather than NULL is used when no settlement asset matches, so the
            // target column always gets a value.
            buf.append(" NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,TRADE.N_TD_MONEY ");
            buf.append(" FROM ( ");
            // An empty filter string is passed, so every trade row from the summary join is taken;
            // the only restriction is whatever the helper itself applies.
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(""));
            buf.append(" ) TRADE ");
            // 关联结算资产
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            // 关联结算用投资分类
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(" )");

            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // Parameters are bound in the order sqlbuilder emitted its placeholders; the joins
            // added by the helpers are expected to add none, or binding would shift.
            index = this.sqlbuilder.setStatement(pst, index);
            resultRows = pst.executeUpdate();

            this.runLog.appendFormartMes("减值准备", resultRows);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]").append("减值准备")
					.toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(resultRows,loginBuilder);
        } catch (Exception e) {
			// Only the message is logged here, so the stack trace reaches only the error table log
			// and the wrapped exception.
			this.logger.log(e.getMessage());
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("减值准备业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]").append("减值准备")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,
					ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// 封装进LogedException后抛出
			throw new LogedException("减值准备业务执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
            buf.delete(0, buf.length());
        }
        // Always returns null; callers get the inserted row count only through runLog and the
        // table log.
        return null;
    }
	
	
	
    /**
     * 处理股票回售、赎回业务
     * 
     * @throws Exception
     */
    public String doGPProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";
        int rowCount = 0;
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {

            // 按业务类型 C_DT_TYPE 过滤
            whereSql = " WHERE A1.C_DT_TYPE IN ("
                + inBusinessKey
                + ") ";

            // The INFI_QY_JGNEW_SZ configuration uses its own field mapping; the same check below
            // changes D_SETT and N_SETT_MONEY_DUE, so the three branches must stay in step.
            if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
                sqlbuilder.setFieldToMaps(hmReplace, "GPJY_HS_SH_JG");
            } else {
                sqlbuilder.setFieldToMaps(hmReplace, "GPJY_HS_SH");
            }

            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");

            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // DISTINCT drops duplicate rows that the left joins can produce when a lookup table
            // has several matches for one trade.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT AS ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");

            if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
                // For this configuration only GPJY_HS and GPJY_SH rows with a settlement-days
                // entry use the market calendar; all others settle one day after D_SETT.
                buf.append(" (CASE WHEN TRADE.C_DT_TYPE IN ('GPJY_HS','GPJY_SH') AND SETTDAY.N_SETT_DAYS IS NOT NULL THEN ");
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') ");
                buf.append(" ELSE D_SETT+1 ");
                buf.append(" END) AS D_SETT, ");
            } else {
                // If no settlement-days row matches, N_SETT_DAYS is NULL and GETDAY_MKT gets a
                // NULL day count.
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
            }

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

            buf.append(" ' ' as C_TD_NO,");
            buf.append("N_TD_PRICE AS N_TD_PRICE, ");

            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" 'GPJY' as C_DV_TYPE_SUB, ");
            buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");

            if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
                // Here settlement money for GPJY_HS/GPJY_SH is trade money plus income, for
                // example 1000 + 20 = 1020; other types settle income only.
                buf.append(" (CASE WHEN TRADE.C_DT_TYPE IN ('GPJY_HS','GPJY_SH') THEN TRADE.N_TD_MONEY+TRADE.N_INCOME");
                buf.append(" ELSE TRADE.N_INCOME ");
                buf.append(" END) AS N_SETT_MONEY_DUE, ");
            } else {
                buf.append(" TRADE.N_INCOME as N_SETT_MONEY_DUE, ");
            }

            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.C_DV_PLAT,");
            buf.append(" TRADE.N_INCOME,");
            buf.append(" TRADE.C_DV_INVEST_CLS,");
            buf.append(" TRADE.C_BUSI_TYPE,");
            buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY ");
            buf.append(" FROM ( ");
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )TRADE ");
            // The settlement-days join must stay, because the D_SETT expressions above refer to
            // SETTDAY.
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            // SETTINVEST is joined but not selected in this method; the trade's own
            // C_DV_INVEST_CLS is used.
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(")");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            rowCount = pst.executeUpdate();

            this.runLog.appendFormartMes("股票回售，赎回业务", rowCount);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]")
					.append("股票回售，赎回业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
        } catch (Exception ex) {
			this.logger.log("股票回售业务清算失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票回售，赎回业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]")
					.append("股票回售，赎回业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("股票回售，赎回业务执行失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

	/**
     * 处理即期成交单业务
     * @return
     * @throws Exception
     */
	public String doHjjysJqcjdProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        int count = 0;
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "HJJYSXHCJD");

            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");

            // Buys add fees to trade money and other types subtract them. Under CSF_MRJS the
            // YJL_JYJ fee is included too, for example buy 1000 + 5 + 2 + 1 = 1008 and sell 1000 -
            // 8 = 992. Missing fees count as 0.
            buf.append(" (CASE WHEN B.C_DT_TYPE = 'XHJY_BUY' THEN B.N_TD_MONEY + (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
            buf.append(" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");
            buf.append(" ELSE  B.N_TD_MONEY - (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
            buf.append(" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");
            buf.append(" END)  N_SETT_MONEY_DUE, ");

            buf.append(" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ");
            buf.append(" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
            buf.append(" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
            buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
            buf.append(" ' ' AS C_APP_NO, ");
            buf.append(" B.C_TD_TYPE, B.C_CFG_CODE ");
            buf.append(" FROM ( ");
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" "));
            buf.append(" ) B ");

            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinCommSql("B", "COMM"));
            // Each fee join assumes at most one fee row per code for a trade; more would multiply
            // rows, which DISTINCT only hides when all selected values are equal.
            buf.append(" LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
            buf.append(" WHERE C.C_FEE_CODE = 'YJL_JYJ') B1 ON  B.ID_D_AC_TD_IVT = B1.C_IDEN_RELA ");
            // B2 is joined but not used in any selected expression.
            buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
            buf.append(" WHERE C.C_FEE_CODE = 'YFL_YJ') B2 ON  B.ID_D_AC_TD_IVT = B2.C_IDEN_RELA  ");
            buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
            buf.append(" WHERE C.C_FEE_CODE = 'ZQL_JYSXF') B3 ON  B.ID_D_AC_TD_IVT = B3.C_IDEN_RELA  ");
            buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
            buf.append(" WHERE C.C_FEE_CODE = 'ZQL_JGSXF') B4 ON  B.ID_D_AC_TD_IVT = B4.C_IDEN_RELA  ");

            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B", "SETTDAY"));
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"));
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("B", "SETTINVEST"));
            buf.append(" ) ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]")
					.append("即期成交单").toString());
			// 封装一条表格成功日志
			this.getLogWraper().getExecuteDetailLog()
			.createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
			// An exception that is already a LogedException is rethrown unchanged, so it is not
			// logged twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("即期成交单");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]")
					.append("即期成交单").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,
					ClearActivator.class, ex);
			// 封装一条表格失败日志
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			// 封装进LogedException后抛出
			throw new LogedException("即期成交单处理失败!", ex);
        } finally {
            // The buffer is cleared and the statement closed on both paths; closeStatementFinal is
            // also reached when prepareStatement failed and pst is still null.
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }

        // Unlike the other methods, this one returns an empty string instead of null.
        return "";
    }

    public void doZjzjHsProcess() throws Exception {

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst2 = null;
        String sql = "";
        int rowCount = 0;

        int index = 1;

        try {

            // The delete and the insert below share the same filters (ports listed in
            // R_D_CLR_PARAM, trade date, config code, data flag 'Z'), so rerunning for one date
            // and config replaces the earlier 'Z' rows instead of duplicating them.
            buf.append(" delete from t_d_ac_trade_zjzj where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" and d_trade = ? and c_cfg_code = ? and c_data_idf = 'Z' ");

            sql = buf.toString();

            pst = conn.prepareStatement(sql);

            pst.setDate(index++, YssFun.toSqlDate(this.date));
            pst.setString(index++, this.cfgCode);

            pst.executeUpdate();

            buf.setLength(0);

            // Only the two capital-addition types are taken from the trade query.
            String whereSql = " WHERE A1.C_DT_TYPE IN ('ZJZJTQ_TQ','ZJZJTQ_ZJ') ";

            index = 1;

            buf.append(" insert into t_d_ac_trade_zjzj (C_IDEN,C_PORT_CODE_I,C_PORT_CODE,C_TD_TYPE,C_DC_CODE, ");
            buf.append(" D_SETT,N_TD_MONEY,N_TD_AMOUNT,D_TRADE,D_SETT_DUE,N_QR_AMOUNT,C_KM_CODE, ");
            buf.append(" C_DAT_CLS,C_DAI_CODE,C_CFG_CODE,C_DATA_IDF,D_DATE,C_CA_CODE,C_DV_ACC_TYPE,C_DV_ACT, ");
            buf.append(" C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,C_YWBH) ");
            buf.append(" SELECT ");
            buf.append(" seqU_D_AC_Trade_zjzj.Nextval,trim(a.c_port_code),trim(a.c_port_code), ");
            buf.append(" A.C_DT_TYPE, C_DC_CODE_I,d_trade,A.N_TD_MONEY, ");
            // N_TD_AMOUNT is fixed at 0 while N_QR_AMOUNT copies N_TD_MONEY, and the trade date is
            // written to D_SETT, D_TRADE and D_SETT_DUE alike.
            buf.append(" 0,d_trade,d_trade,A.N_TD_MONEY as N_QR_AMOUNT,' ', ");
            buf.append(" 'KC_ZC','HBZJ',?,'Z',D_DATE,TRIM(A.C_CA_CODE),C.C_DV_ACC_TYPE,'ZJZJTQ_WSY', ");
            // Placeholder order matters: the four audit values after the config code fill
            // update-by, update-time, check-by and check-time, and the date and config code at the
            // end fill the outer WHERE; they are bound in that order below.
            buf.append(" ?,?,?,?,1,' ' as C_YWBH FROM( ");
            // NVL to a single space keeps rows whose settlement account lookup finds nothing, with
            // blank account and custodian codes instead of nulls.
            buf.append(" SELECT TRADE.*,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,NVL(SETTCA.C_DC_CODE, ' ') AS C_DC_CODE_I FROM ( ");
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" ) TRADE ");

            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            // The cash account join trims A.C_CA_CODE, so padded codes from the trade source still
            // match; the space placeholder for a missing account matches only a cash account whose
            // code is a single space.
            buf.append(") A LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
            // The port filter is applied to the trimmed port code here but untrimmed in the
            // delete, so padded port codes are matched by the insert filter but not by the delete
            // filter.
            buf.append(" where trim(A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND A.C_CFG_CODE = ? ");


            pst2 = conn.prepareStatement(buf.toString());

            // Rebinding starts at 1 because pst2 is a separate statement from the delete.
            pst2.setString(index++, cfgCode);
            pst2.setString(index++, ContextFactory.getContext().getUserCode());
            // Update and check time are stored as text in yyyyMMdd HH:mm:ss form, for example
            // 20240105 14:30:00; each call reads the clock separately.
            pst2.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            pst2.setString(index++, ContextFactory.getContext().getUserCode());
            pst2.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            pst2.setDate(index++, YssFun.toSqlDate(this.date));
            pst2.setString(index++, this.cfgCode);


            rowCount = pst2.executeUpdate();

            // Marked successful even when rowCount is 0, which happens when no matching trades
            // exist.
            runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);

            runLog.appendFormartMes("资金追加提取业务数据", rowCount);

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金追加提取业务数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("资金追加提取业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金追加提取业务数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, com.brabelor.uco.clear.activator.ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            // The failure is logged to the detail table first and then rethrown wrapped, so
            // callers see the error already recorded; the delete above is not undone here.
            throw new LogedException("资金追加提取业务执行失败!", ex);
        } finally {
            // Both statements are closed even if preparing the second one failed and it is still
            // null.
            DbFun.closeStatementFinal(pst, pst2);

            StringUtil.clearStringBuffer(buf);
        }

    }

    //处理 交易处理的数据
    public String doTycjProcess() throws Exception {

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        int index = 0;

        // Only the lending-in and lending-out trade types are selected.
        String whereSql = " WHERE A1.C_DT_TYPE IN ('CJJY_CR','CJJY_CC')  ";
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {

            // The field map is filled under the "TYCJ" key before the insert column list and
            // select list are built, so both come from the same mapping.
            this.sqlbuilder.setFieldToMaps(hmReplace, "TYCJ");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));

            // DISTINCT collapses duplicate rows the settlement-day and account joins can produce
            // for one trade.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // The settlement date moves forward from the trade date by the market's settlement
            // days; D_SETT_FIRST uses N_RATE as the day count with mode 'DW'.
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.N_RATE, ");
            buf.append(" 'DW') AS D_SETT_FIRST, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" TRADE.C_BUSI_TYPE, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
            buf.append(" TRADE.N_TD_PRICE, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            // Settlement money due is trade money plus income, with a missing income taken as 0;
            // for example 1000000 plus null income gives 1000000.
            buf.append(" TRADE.N_TD_MONEY,TRADE.N_TD_MONEY + NVL(TRADE.N_INCOME, 0) AS N_SETT_MONEY_DUE ");
            buf.append(" FROM (");

            buf.append("SELECT A.* ");
            buf.append(" FROM ( ");
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )A) TRADE ");

            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append("WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) )");

            sql = buf.toString();

            pst = conn.prepareStatement(sql);

            index = 0;
            // Binding is left to the builder, which returns the next index; this query itself adds
            // no placeholders.
            index = this.sqlbuilder.setStatement(pst, index);

            int count = pst.executeUpdate();

            runLog.appendFormartMes("同业拆借交易业务", count);

            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + this.clrCode + "】," + "组合【" + this.portCode + "】,产生回购交易数据【" + count + "】条！");


            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("同业拆借交易数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);


        } catch (Exception ex) {

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("同业拆借交易业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("同业拆借交易数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, com.brabelor.uco.clear.activator.ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);


            throw new LogedException("同业拆借交易业务执行失败!", ex);
        } finally {
            //关闭
            DbFun.closeStatementFinal(pst);

            StringUtil.clearStringBuffer(buf);
        }

        // Always returns null on success; failures come back only as the thrown exception.
        return null;
    }

	/**
	 * 构造恒生分组基本交易业务数据
	 * 
	 * @return 始终返回 null
	 * @throws Exception 
	 */
	public String doHsSettDue() throws Exception {
		
		StringBuffer buf = new StringBuffer() ;
		PreparedStatement pst = null ;
		String sql = "" ;
		String whereSql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>() ;
		
		try{
			//1.取数条件
			// 数据来源：R_D_OS_TRADE；
			// 条件： 业务类型（A1.C_DT_TYPE）在 inBusinessKey 中，且
			//      业务代码  like 'GP%'
			//      OR 业务代码  like 'ZQ%' and 报价方式为净价（NET）
			//      OR 业务代码 LIKE 'JJ%'
			//      OR 业务代码 LIKE 'QZ%' 
			// 	    OR 业务代码 LIKE 'QQ%'
			//      OR 业务代码 LIKE 'QH%'
			whereSql = new StringBuilder(" WHERE A1.C_DT_TYPE IN (").append(this.inBusinessKey).append(") ")
					.append(" AND (A1.C_DA_CODE LIKE 'GP%' ")
					.append(" OR (A1.C_DA_CODE LIKE 'ZQ%' ")
					.append(" AND A1.C_DV_QUT_MOD ='NET' ) ")
					.append(" OR A1.C_DA_CODE LIKE 'JJ%' ")
					.append(" OR A1.C_DA_CODE LIKE 'QZ%' ")
					.append(" OR A1.C_DA_CODE LIKE 'QQ%' ")
					.append(" OR A1.C_DA_CODE LIKE 'QH%' )")
					.toString();

			//2.构造构造需要的sql语句
			this.sqlbuilder.setFieldToMaps(hmReplace, "HsSett") ; //设置【基本交易表】的相关meta信息

			// The insert column list and the field list come from the metadata loaded under the
			// "HsSett" key, so the SELECT columns must match that metadata.
			buf.append(this.sqlbuilder.buildInsSql()) ;
			buf.append(" SELECT ") ;
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, "")) ;
			// DISTINCT removes rows that the left joins below would otherwise duplicate.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ") ;
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ") ;   //估值组合代码
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ") ;
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ") ;  //交收日期
			buf.append(" TRADE.C_PORT_CODE, ") ; //组合代码 
			buf.append(" TRADE.D_TRADE, ") ; //成交日期
			buf.append(" TRADE.C_DT_TYPE, ") ; //交易类型
			buf.append(" TRADE.D_DATE, ") ;
			buf.append(" TRADE.C_CFG_CODE, ") ; //用于区分打新组合与正常组合
			buf.append(" TRADE.C_SH_ACC_CODE, ") ; //股东代码 
			buf.append(" TRADE.C_SEC_MKT_CODE, ") ; //证券市场
			buf.append(" TRADE.C_AUX_SIGN, ") ; //辅助标志
			buf.append(" TRADE.C_DV_PLAT, ") ; //交易平台
			buf.append(" TRADE.C_SEC_CODE, ") ; //证券代码
			buf.append(" TRADE.C_DC_CODE, ") ; //货币代码
			buf.append(" TRADE.C_MKT_CODE, ") ; //市场代码
			buf.append(" TRADE.C_TD_TYPE, ") ; //交易方式
			buf.append(" TRADE.C_TD_CHAN_CODE, ") ; //交易通道代码
			buf.append(" TRADE.C_SEC_VAR_CODE, ") ; //证券品种
			buf.append(" TRADE.C_DA_CODE, ") ; //交易品种/交易收发指令代码
			buf.append(" TRADE.C_BUSI_TYPE, ") ; //业务类型
			buf.append(" ' ' as C_APP_NO, ") ; //申赎编号 
			buf.append(" ' ' as C_DV_VAR_DUR, ") ;
			// For bond trades (ZQJY%) whose summed interest is zero or null, interest is rebuilt
			// as quantity times the per-unit accrued interest from FI, rounded to 2 places. For
			// example, 1000 × 1.2345 gives 1234.50. Every other trade keeps its own N_INCOME, with
			// null read as 0.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE like 'ZQJY%' AND NVL(TRADE.N_INCOME, 0) = 0 THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ELSE NVL(TRADE.N_INCOME, 0) END AS N_INCOME,  ") ;
			buf.append(" TRADE.N_TD_PRICE, ") ; //成交平均价 
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ") ;//投资分类
			buf.append(" TRADE.C_DTA_CODE, ") ; //交易业务代码
			buf.append(" TRADE.C_DV_ISSUE_MODE, ") ; //发行方式
			buf.append(" TRADE.N_TD_AMOUNT, ") ; //成交数量
			buf.append(" TRADE.N_SETT_MONEY_DUE, ") ; // 应收应付金额
			// 债券成交金额扣除应计利息
			buf.append(" CASE WHEN TRADE.C_DT_TYPE like 'ZQJY%' AND NVL(TRADE.N_INCOME, 0) = 0 THEN NVL(TRADE.N_TD_MONEY, 0) - ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2)  ") ;
			buf.append(" ELSE NVL(TRADE.N_TD_MONEY, 0) END AS N_TD_MONEY,  ") ; //成交金额 
			// This takes the raw TRADE.N_INCOME, not the rebuilt interest. For a bond row with
			// zero recorded interest it therefore equals the gross trade money.
			buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
			buf.append(" - NVL(TRADE.N_INCOME,0) ") ; 
			buf.append(" AS N_TD_MONEY_SJ, ") ; //实收实付成交金额
			// CASE picks the first branch that matches. Any type ending in SELL or BUY is settled
			// here, so the branches below only apply to other types. The leading "+" is a unary
			// plus on the CASE value. Any type not listed gets direction 0.
			buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ") ;
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1") ;
			//-1为负 1为正
			buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%SELL' THEN -1 ") ;
			buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%BUY' THEN 1") ;
			buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MR','RZRQ_DBHC','RZRQ_RQHQ_MQ','RZRQ_RZMR') THEN 1 ") ;
			buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MC','RZRQ_DBHR','RZRQ_RZMC','RZRQ_RQMC') THEN -1 ") ;
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_PZZQ' THEN 1 ") ;
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_HS' THEN -1 ") ;
			buf.append(" when TRADE.C_DT_TYPE = 'GPJY_ZFZQ' THEN 1 ") ;
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_SH' THEN 1 ") ;
			// For options, the direction depends on both the open/close type and the BUY/SELL part
			// of C_DTA_CODE.
			buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_KC' AND TRADE.C_DTA_CODE LIKE '%BUY%' THEN 1 ") ; //期权开仓
			buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_PC' AND TRADE.C_DTA_CODE LIKE '%SELL%' THEN 1 ") ; //期权平仓
			buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_KC' AND TRADE.C_DTA_CODE LIKE '%SELL%' THEN -1 ") ; //期权开仓
			buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_PC' AND TRADE.C_DTA_CODE LIKE '%BUY%' THEN -1 ") ; //期权平仓
			buf.append(" ELSE 0 END) ") ;
			buf.append(" AS N_WAY  ") ; //资金流向
			
			buf.append(" FROM (");
			buf.append("SELECT A.*");
			buf.append(" FROM ( ");
			buf.append("SELECT A1.C_DA_CODE,    ") ;
			buf.append("       A1.ID_D_AC_TD_IVT,  ") ;
			buf.append("       MAX(A1.N_RATE) AS N_RATE,  ") ;
			buf.append("       SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,  ") ;
			buf.append("       SUM(N_TD_MONEY) AS N_TD_MONEY,  ") ;
			buf.append("       SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_DUE,  ") ;
			buf.append(" \t   SUM(N_LX) AS N_INCOME,  ") ; //收入
			// Price is forced to 0 for bonds and when the summed quantity is 0. This also prevents
			// division by zero.
			buf.append("       CASE WHEN SUM(N_TD_AMOUNT) = 0 or A1.C_DT_TYPE like 'ZQJY%' THEN 0 ELSE  ") ;
			buf.append("       SUM(N_TD_MONEY)/SUM(N_TD_AMOUNT) END AS N_TD_PRICE,  ") ;
			buf.append("       A1.D_TRADE,      ") ;
			buf.append("       A1.C_DT_TYPE,    ") ;
			buf.append("       A1.C_SEC_MKT_CODE,  ") ;
			buf.append("       A1.C_SEC_CODE,  ") ;
			buf.append("       A1.C_DC_CODE,    ") ;
			buf.append("       A1.C_MKT_CODE,  ") ;
			buf.append("       A1.C_TD_TYPE,    ") ;
			buf.append("       NVL(A1.C_TD_CHAN_CODE, ' ') as C_TD_CHAN_CODE,  ") ;
			buf.append("       A1.C_SH_ACC_CODE,  ") ;
			buf.append("       A1.C_DTA_CODE,  ") ;
			buf.append("       A1.C_DV_ISSUE_MODE,  ") ;
			buf.append("       A1.C_DV_INVEST_CLS,  ") ;
			buf.append("       NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,  ") ;
			buf.append("       A1.C_PORT_CODE,  ") ;
			buf.append("       A1.C_SEC_VAR_CODE,  ") ;
			buf.append("       A1.D_SETT,       ") ;
			buf.append("       A1.C_DC_CODE_SETT,  ") ;
			buf.append("       A1.C_CFG_CODE,  ") ;
			buf.append("       A1.D_DATE,       ") ;
			buf.append("       A1.C_DV_PLAT,    ") ;
			buf.append("       A1.C_BUSI_TYPE  ") ;
			buf.append("  FROM R_D_OS_TRADE A1  ") ;
			// inBusinessKey is pasted into the IN (...) list as it stands. It must already be a
			// comma-separated list of quoted SQL literals, and an empty value makes the statement
			// invalid.
			buf.append(whereSql) ;
			buf.append(" GROUP BY A1.C_DA_CODE,  ") ;
			buf.append("          A1.D_DATE,    ") ;
			buf.append("          A1.C_CFG_CODE,  ") ;
			buf.append("          A1.ID_D_AC_TD_IVT,  ") ;
			buf.append("          A1.D_TRADE,  ") ;
			buf.append("          A1.C_DT_TYPE,  ") ;
			buf.append("          A1.C_SEC_MKT_CODE,  ") ;
			buf.append("          A1.C_SEC_CODE,  ") ;
			buf.append("          A1.C_DC_CODE,  ") ;
			buf.append("          A1.C_MKT_CODE,  ") ;
			buf.append("          A1.C_TD_TYPE,  ") ;
			buf.append("          A1.C_TD_CHAN_CODE,  ") ;
			buf.append("          A1.C_SH_ACC_CODE,  ") ;
			buf.append("          A1.C_DTA_CODE,  ") ;
			buf.append("          A1.C_DV_ISSUE_MODE,  ") ;
			buf.append("          A1.C_DV_INVEST_CLS,  ") ;
			buf.append("          A1.C_AUX_SIGN,  ") ;
			buf.append("          A1.C_PORT_CODE,  ") ;
			buf.append("          A1.C_SEC_VAR_CODE,  ") ;
			buf.append("          A1.D_SETT,    ") ;
			buf.append("          A1.C_DC_CODE_SETT,  ") ;
			buf.append("          A1.C_CFG_CODE,  ") ;
			buf.append("          A1.D_DATE,    ") ;
			buf.append("          A1.C_DV_PLAT,  ") ;
			buf.append("          A1.C_BUSI_TYPE  ") ;
		buf.append(" ) A ")
		.append(" ) TRADE ") ;
		// These joins are attached to the TRADE alias. SETTDAY, SETTCA, SETTINVEST and FI must
		// keep these alias names, because the select list above refers to them.
		buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY")) ;
		buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA")) ;
		buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST")) ;
		// FI supplies N_INCOME_PT, the per-unit accrued interest used for bond rows.
		buf.append(this.sqlAssist_tradeIvt.buildLeftJoinFiSql("TRADE", "FI")) ; //应计利息
		buf.append(")") ;

			sql = buf.toString() ;

			//3.执行sql语句
			pst = this.conn.prepareStatement(sql) ;

			int index = 0;
			// This binds the builder's parameters, if it has any, into the statement and returns
			// the next index. Here the index starts from 0.
			index = this.sqlbuilder.setStatement(pst, index) ;

			// count is the number of rows inserted, and it is the figure written to every log
			// below.
			int count = pst.executeUpdate() ;
			runLog.appendFormartMes("恒生分组基本交易业务", count);

			//4.生成结果日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"恒生分组基本交易业务");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);

			Logger logger = LogManager.getLogger(this.getClass()) ;
			logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode + "】"
					+ ",产生基本证券交易【" + count + "】条！") ;

		}catch (Exception ex) {
			this.logger.log(ex.getMessage());
			//【生成结果日志】
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("恒生分组基本交易业务");

			loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"恒生分组基本交易业务");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// The error table log is written before this exception is thrown. The message and the
			// cause are wrapped so callers can tell it has already been logged.
			throw new LogedException("恒生分组基本交易业务失败!",ex);
		}finally{
			// The statement is released and the buffer cleared on both the success path and the
			// failure path.
			DbFun.closeStatementFinal(pst) ;
			StringUtil.clearStringBuffer(buf) ;
		}

		// This method always returns null; its result is the inserted rows.
		return null ;
	}

	/**
	 * 构造股指期权成交明细业务数据
	 * @throws Exception 
	 */
	public String doGzqqDetailProcess() throws Exception {
		StringBuffer buf = null ;
		PreparedStatement pst = null ;
		String sql = ""  ;
		int count = 0 ;

		HashMap<String, String> hmReplace = new HashMap<String, String>() ;
		try{
			// The "GZQQ_DETAIL" key selects the target table's column metadata for the insert.
			this.sqlbuilder.setFieldToMaps(hmReplace, "GZQQ_DETAIL") ;
			buf = new StringBuffer() ;
			buf.append(this.sqlbuilder.buildInsSql())  ;
			buf.append(" SELECT ") ;
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, "")) ;
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ") ;   //主键
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ") ;
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ") ;       //交收日期
			buf.append(" TRADE.C_PORT_CODE, TRADE.D_TRADE, ") ;          //组合代码，成交日期
			buf.append(" TRADE.C_DT_TYPE, TRADE.D_DATE, ") ;
			buf.append(" TRADE.C_CFG_CODE, TRADE.C_SH_ACC_CODE, ") ;     //用于区分打新组合与正常组合 ，股东代码，
			buf.append(" TRADE.C_SEC_MKT_CODE, TRADE.C_AUX_SIGN, ") ;    //证券市场，辅助标志
			buf.append(" TRADE.C_SEC_CODE, ") ;
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, ") ;        //货币代码，市场代码
			buf.append(" TRADE.C_TD_TYPE, ") ;
			buf.append(" TRADE.C_TD_CHAN_CODE, ") ;                    //交易方式，交易通道代码
			buf.append(" TRADE.C_SEC_VAR_CODE, ") ;                    //证券品种
			buf.append(" TRADE.C_DTA_CODE, TRADE.N_TD_AMOUNT, ") ;     //交易品种/交易收发指令代码，成交数量
			buf.append(" TRADE.N_TD_MONEY, ") ;                        //成交金额
			buf.append(" TRADE.N_TD_PRICE, ") ;                        //成交平均价
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ") ;         //估值组合代码
			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE,TRADE.C_TD_NO ") ;  //应收应付金额，成交编号
			buf.append(" FROM  ( ") ;
			buf.append(" SELECT ID_D_AC_TD_IVT, C_PORT_CODE, ") ;
			buf.append(" D_TRADE, C_DT_TYPE, D_DATE, C_CFG_CODE, C_SH_ACC_CODE, ") ;
			buf.append(" C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, ") ;
			buf.append(" C_MKT_CODE, C_TD_TYPE,C_TD_CHAN_CODE,C_AUX_SIGN, ") ;
			buf.append(" C_SEC_VAR_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, ") ;
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ") ;
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, ") ;
			buf.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T, ") ;
			// Within each group, MAX picks one price and one trade number rather than summing
			// them.
			buf.append(" MAX(N_TD_PRICE) AS N_TD_PRICE, ") ;
			buf.append(" MAX(C_TD_NO) C_TD_NO FROM R_D_OS_TRADE ") ;
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_PORT_CODE, D_TRADE, ") ;
			buf.append(" C_DT_TYPE, D_DATE, C_CFG_CODE, C_SH_ACC_CODE, ") ;
			buf.append(" C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, ") ;
			buf.append(" C_MKT_CODE, C_TD_TYPE,C_TD_CHAN_CODE, ") ;
			buf.append(" C_SEC_VAR_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_AUX_SIGN ") ;
			buf.append(" ) TRADE ") ;
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA")) ; //关联估值组合
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY")) ;  //关联交收天数
			// Only portfolios listed in R_D_CLR_PARAM are kept. The filter is applied after
			// grouping, so R_D_OS_TRADE is aggregated in full.
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)") ;
			buf.append(" ) ") ;

			sql = buf.toString() ;

			//2.执行sql语句
			pst = this.conn.prepareStatement(sql) ;

			// Binding starts at index 1 in this method.
			int index = 1;
			index = this.sqlbuilder.setStatement(pst, index) ;

			 // count is only assigned once, so it holds the rows inserted by this single
			 // statement.
			 count += pst.executeUpdate() ;
			 DbFun.closeStatementFinal(pst) ;
			 runLog.appendFormartMes("股指期权成交明细", count);

			//3.生成结果日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"股指期权成交明细");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);

		}catch (Exception ex) {
			ex.printStackTrace();
			//【生成结果日志】
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股指期权成交明细");

			loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"股指期权成交明细");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// The error log is already written when this exception is raised. The caller receives
			// the original cause inside it.
			throw new LogedException("股指期权成交明细时失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst) ;
			StringUtil.clearStringBuffer(buf) ;
		}

		return null;
	}
	
	
	/**
	 * 基金分拆合并业务
	 * @throws Exception
	 */
	public String doJJFCAndJJHBbySecPd() throws Exception{
		
		 //进行基金合并业务交易数据处理
		PreparedStatement pst = null;	
		PreparedStatement pst1 = null;	
		PreparedStatement pmst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		// The placeholder order here (config code, then trade date) must match the
		// setString/setDate calls after setStatement. Any bind variables that setStatement fills
		// come before these two.
		String whereSql = new StringBuilder(
		"WHERE C_DT_TYPE IN (").append(inBusinessKey
		).append(") AND C_CFG_CODE= ? AND D_TRADE=? " + 
		"AND C_PORT_CODE IN (SELECT DISTINCT C_PORT_CODE FROM R_D_CLR_PARAM) ").toString();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "JJFCHB");	
			buf.append(sqlbuilder.buildInsSql());//copy进库
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));//自定义获取需要插入表的字段值			
			buf.append(" FROM ( ");		
			buf.append(" SELECT ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" EQU.C_SEC_CODE, ");
			buf.append(" TRADE.C_DT_TYPE,TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			// Trades with no matching settlement investment class fall back to 'IC_TD'.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,'IC_TD') AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" SUM(TRADE.N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_BUSI_TYPE ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// Only checked 'PD' equivalence rows are used. A trade is keyed by its tagged code and
			// reported under the paired C_SEC_CODE. A trade whose code has no checked PD pair is
			// dropped by this inner join.
			buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_CODE_TAG FROM T_D_MP_SEC_EQU WHERE C_EQU_CLS = 'PD' And n_check_state = 1) EQU ON EQU.C_SEC_CODE_TAG = TRADE.C_SEC_CODE");		
			buf.append("   GROUP BY TRADE.C_PORT_CODE, TRADE.C_CFG_CODE,");
			buf.append("   EQU.C_SEC_CODE, ");
			buf.append("   TRADE.C_DT_TYPE,TRADE.C_SEC_VAR_CODE, ");
			buf.append("   TRADE.C_DC_CODE,  TRADE.C_MKT_CODE,");
			buf.append("   TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,TRADE.C_TD_CHAN_CODE,");
			// This groups on the raw SETTINVEST class, not the NVL result. All unmatched rows
			// therefore fall into one group, which the select reports as 'IC_TD'.
			buf.append("   SETTINVEST.C_DV_INVEST_CLS,TRADE.C_SH_ACC_CODE, TRADE.D_TRADE,TRADE.C_CFG_CODE,");
			buf.append("   TRADE.D_DATE,TRADE.C_DV_PLAT,TRADE.C_BUSI_TYPE");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());	
			// Whatever index setStatement returns is where the config code and date binds start.
			int index = 0;
			index = sqlbuilder.setStatement(pst,index);
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			this.runLog.appendFormartMes("基金分拆与合并业务", pst.executeUpdate());			
			
			// The buffer is reused for each statement, so it is reset before each one is built.
			buf.setLength(0);
			index = 1;
			// Pairing rows for every security that had a split or merge on this date and config
			// are removed before they are rebuilt. This lets a rerun of the same day replace those
			// rows instead of duplicating them.
			buf.append(" delete from t_d_ac_trade_ivt_pd pd                     "); 
			buf.append("  where pd.c_sec_code in                                "); 
			buf.append("        (select distinct c_sec_code                     "); 
			buf.append("           from r_d_os_trade                            "); 
			buf.append("          where d_trade = ?                             "); 
			buf.append("            and c_cfg_code = ?                          "); 
			buf.append("            and c_dt_type in ('ZQSP_JJFC', 'ZQSP_JJHB'))"); 
			
			pst1 = conn.prepareStatement(buf.toString());
			//查询条件
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.setString(index++, cfgCode);
			pst1.executeUpdate();
			
			
			buf.setLength(0);
			index = 1;
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT_PD ");
			buf.append("   (C_IDEN, ");
			buf.append("    C_IDEN_RELA, ");
			buf.append("    C_SEC_CODE, ");
			buf.append("    N_TD_AMOUNT, ");
			buf.append("    D_TRADE, ");
			buf.append("    C_DATA_IDF, ");
			buf.append("    C_CFG_CODE, ");
			buf.append("    D_DATE, ");
			buf.append("    C_DESC) ");
			// Identifiers come from SEQU_D_AC_TRADE_ETF. C_IDEN_RELA points back to the
			// T_D_AC_TRADE_IVT row that was written by the first statement.
			buf.append("   SELECT SEQU_D_AC_TRADE_ETF.NEXTVAL, ");
			buf.append("          A.C_IDEN, ");
			buf.append("          A.C_SEC_CODE, ");
			buf.append("          A.N_TD_AMOUNT, ");
			buf.append("          A.D_TRADE, ");
			buf.append("          'Z' AS C_DATA_IDF, ");
			// The first placeholder fills the inserted C_CFG_CODE column. The next two filter A by
			// config code and trade date. That is why cfgCode is bound twice in a row below.
			buf.append("          ? AS C_CFG_CODE, ");
			buf.append("          A.D_DATE, ");
			buf.append("          CASE ");
			buf.append("            WHEN A.C_DT_TYPE = 'ZQSP_JJFC' THEN ");
			buf.append("             '基金分拆' ");
			buf.append("            WHEN A.C_DT_TYPE = 'ZQSP_JJHB' THEN ");
			buf.append("             '基金合并' ");
			buf.append("            ELSE ");
			buf.append("             ' ' ");
			buf.append("          END AS C_DESC ");
			buf.append("     FROM (SELECT IVT.C_IDEN, TRADE.C_PORT_CODE,TRADE.C_CFG_CODE, ");
			buf.append("                  TRADE.C_SEC_CODE, ");
			buf.append("                  TRADE.C_SH_ACC_CODE, ");
			buf.append("                  TRADE.C_TD_CHAN_CODE, ");
			buf.append("                  TRADE.D_TRADE,TRADE.C_DT_TYPE, ");
			buf.append("                  TRADE.D_DATE, ");
			buf.append("                  SUM(TRADE.N_TD_AMOUNT) AS N_TD_AMOUNT ");
			buf.append("             FROM R_D_OS_TRADE TRADE ");
			buf.append("   JOIN (SELECT DISTINCT C_SEC_CODE,C_SEC_CODE_TAG FROM T_D_MP_SEC_EQU ");
			// Blank or null tags are excluded so that they cannot match trades with blank security
			// codes.
			buf.append("   WHERE N_CHECK_STATE=1 AND C_SEC_CODE_TAG IS NOT NULL ");
			buf.append("   AND C_SEC_CODE_TAG <> ' ' AND c_equ_cls = 'PD') EQU ");
			buf.append("   ON TRADE.C_SEC_CODE=EQU.C_SEC_CODE_TAG ");
			buf.append(" JOIN (SELECT C_IDEN,C_PORT_CODE,");	
			buf.append(" C_DT_CODE,C_SEC_CODE,C_SH_ACC_CODE,");	
			buf.append(" C_TD_CHAN_CODE,D_TRADE");	
            buf.append(" FROM T_D_AC_TRADE_IVT");	
			buf.append(" WHERE C_DT_CODE IN ('ZQSP_JJFC','ZQSP_JJHB')");	
			// An inventory row is tied to the trades that share its portfolio, business type,
			// shareholder account, channel and date. Its security must be the PD pair of the
			// trade's tagged code.
			buf.append(" ) IVT ON IVT.C_PORT_CODE = TRADE.C_PORT_CODE ");	
			buf.append("  AND IVT.C_DT_CODE = TRADE.C_DT_TYPE");
			buf.append("  AND IVT.C_SH_ACC_CODE =  TRADE.C_SH_ACC_CODE");
			buf.append("  AND IVT.C_TD_CHAN_CODE =  TRADE.C_TD_CHAN_CODE");
			buf.append("  AND IVT.D_TRADE = TRADE.D_TRADE");	
			buf.append("  AND EQU.C_SEC_CODE = IVT.C_SEC_CODE");	
			buf.append("  GROUP BY IVT.C_IDEN,TRADE.C_PORT_CODE, TRADE.C_CFG_CODE,");	
			buf.append("   TRADE.C_SEC_CODE, ");
			buf.append("   TRADE.C_SH_ACC_CODE, ");
			buf.append("   TRADE.C_TD_CHAN_CODE, ");
			buf.append("   TRADE.D_TRADE, TRADE.C_DT_TYPE,");
			buf.append("   TRADE.D_DATE) A ");
			buf.append("   WHERE C_CFG_CODE = ? ");
			buf.append("   AND D_TRADE = ? ");
			buf.append("   AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pmst = conn.prepareStatement(buf.toString());
			pmst.setString(index++, cfgCode);	
			pmst.setString(index++, cfgCode);	
			pmst.setDate(index++, DbFun.sqlDate(date));
			// The logged count is the number of pairing rows inserted, not the number of rows
			// deleted.
			this.runLog.appendFormartMes("证券配对", pmst.executeUpdate());					
		} catch (Exception ex) {
			// Every failure is written to the execution error log and rethrown as a
			// LogedException.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券配对");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("证券配对").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("证券配对时失败!", ex);
		}finally{
			// Statements are closed in finally so that they are released even when an earlier
			// statement fails.
			DbFun.closeStatementFinal(pst,pmst);
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);//清空缓冲
		}		
		return null;
		
	}
	
	/**
	 * Writes bond redemption (ZQJY_DF with trade type ZQJY) trades for the current date into the
	 * target table, with interest filled in from the income table when needed. Always returns
	 * null.
	 */
	public String doHsZqdfProcess() throws Exception {
		
		// This runs before the try, so a failure here skips the error-table logging below.
		this.updateHSZqdf();
		PreparedStatement pst = null;	
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		StringBuffer buf = new StringBuffer();
		try {
			
			// A new SqlAssistant is created on every call, which replaces any instance already
			// held in the field.
			sqlAssist_tradeIvt=new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_HS");			
			// Placeholder order: business type, trade type, then trade date. The fourth date bind
			// belongs to FIN's D_INCOME.
			String whereSql = " WHERE A11.C_DT_TYPE = ? "+
			" AND A11.C_TD_TYPE = ? "+
			" AND A11.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "+ 
			" AND A11.D_TRADE = ? ";
			
			buf.append(sqlbuilder.buildInsSql());//copy进库
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));//自定义获取需要插入表的字段值
			buf.append(" FROM ( ");
			buf.append(" SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// These aliases are swapped on purpose. The trade's own date is written as D_SETT, and
			// the actual settlement date D_SETT_FACT is written as D_TRADE.
			buf.append(" TRADE.D_TRADE AS D_SETT, ");
			buf.append(" FIN.N_COUP, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_SETT_FACT AS D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" TRADE.N_SETT_MONEY_T, ");	
			buf.append(" ' ' as C_APP_NO, ");//申请编号
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			// Interest is computed only when the trade carries none (zero), as coupon per unit
			// times amount, rounded to 2 places. If FIN has no row, N_COUP is null, so the
			// computed income is also null.
			buf.append(" case when TRADE.N_INCOME=0 THEN ROUND(FIN.N_COUP*TRADE.N_TD_AMOUNT,2) ELSE TRADE.N_INCOME END AS N_INCOME, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			// Computed interest is taken out of the trade money so that principal and interest are
			// separate. When interest was already present, the money is left as it is (minus 0).
			buf.append(" TRADE.N_TD_MONEY-(case when TRADE.N_INCOME=0 THEN ROUND(FIN.N_COUP*TRADE.N_TD_AMOUNT,2) ");	
			buf.append(" ELSE 0 END) AS N_TD_MONEY, ");	
			// The gross trade money is kept as the actual amount. A null value becomes 0.
			buf.append(" NVL(TRADE.N_TD_MONEY,0)  AS N_TD_MONEY_SJ, ");//实际金额
			buf.append(" 0 AS N_WAY  ");
			buf.append(" FROM (SELECT  A11.ID_D_AC_TD_IVT,      ");
			buf.append(" A11.C_PORT_CODE,   ");
			buf.append(" A11.D_TRADE, A11.D_SETT_FACT,   ");
			buf.append(" A11.C_DT_TYPE,     ");
			buf.append(" A11.D_DATE,     ");
			buf.append(" A11.C_CFG_CODE,    ");
			buf.append(" A11.C_SH_ACC_CODE,    ");
			buf.append(" A11.C_SEC_MKT_CODE,   ");
			buf.append(" A11.C_AUX_SIGN,    ");
			buf.append(" A11.C_DV_PLAT,     ");
			buf.append(" A11.C_SEC_CODE,    ");
			buf.append(" A11.C_DC_CODE,     ");
			buf.append(" A11.C_MKT_CODE,    ");
			buf.append(" A11.C_TD_TYPE,     ");
			buf.append(" A11.C_TD_CHAN_CODE,   ");
			buf.append(" A11.C_SEC_VAR_CODE,   ");
			buf.append(" A11.C_DA_CODE,     ");
			buf.append(" A11.C_BUSI_TYPE,   ");
			buf.append(" A11.C_DTA_CODE,    ");
			buf.append(" A11.C_DV_ISSUE_MODE,  ");
			buf.append(" A11.N_TD_PRICE,    ");			
			buf.append(" A11.C_DV_INVEST_CLS,  ");
			// Money is converted by N_DC_RATE before it is summed.
			buf.append(" SUM(A11.N_TD_MONEY * A11.N_DC_RATE) AS N_TD_MONEY,   ");
			buf.append(" SUM(A11.N_TD_AMOUNT) AS N_TD_AMOUNT,    ");
			buf.append(" AVG(A11.N_RATE) AS N_RATE,   ");
			buf.append(" SUM(N_LX) AS N_INCOME,  ");
			buf.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T ");
			buf.append(" FROM R_D_OS_TRADE A11    ");
			buf.append(whereSql);
			// Trades are skipped if a checked, non-'Z' ZQJY_DF inventory row already exists on
			// their actual settlement date with the same portfolio, security, issue mode, DTA code
			// and investment class. This keeps reruns from inserting them twice.
			buf.append(" AND NOT EXISTS ");
			buf.append(" (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, ");
			buf.append(" C_DV_INVEST_CLS, D_TRADE FROM T_D_AC_TRADE_IVT IVT ");
			buf.append(" WHERE IVT.C_PORT_CODE = A11.C_PORT_CODE ");
			buf.append(" AND IVT.C_SEC_CODE = A11.C_SEC_CODE ");
			buf.append(" AND IVT.C_DV_ISSUE_MODE = A11.C_DV_ISSUE_MODE ");
			buf.append(" AND IVT.C_DTA_CODE = A11.C_DTA_CODE ");
			buf.append(" AND IVT.C_DV_INVEST_CLS = A11.C_DV_INVEST_CLS ");			
			buf.append(" AND IVT.D_TRADE = A11.D_SETT_FACT AND IVT.N_CHECK_STATE = 1 ");
			buf.append(" AND IVT.C_DT_CODE = 'ZQJY_DF' AND IVT.C_DATA_IDF <> 'Z') ");			
			buf.append("     GROUP BY A11.ID_D_AC_TD_IVT,    ");
			buf.append(" A11.C_PORT_CODE,   ");
			buf.append(" A11.D_TRADE, A11.D_SETT_FACT,   ");
			buf.append(" A11.C_DT_TYPE,     ");
			buf.append(" A11.D_DATE,     ");
			buf.append(" A11.C_CFG_CODE,    ");
			buf.append(" A11.C_SH_ACC_CODE,    ");
			buf.append(" A11.C_SEC_MKT_CODE,   ");
			
			buf.append(" A11.C_DV_INVEST_CLS,  ");
			buf.append(" A11.C_AUX_SIGN,    ");
			buf.append(" A11.C_DV_PLAT,     ");
			buf.append(" A11.C_SEC_CODE,    ");
			buf.append(" A11.C_DC_CODE,     ");
			buf.append(" A11.C_MKT_CODE,    ");
			buf.append(" A11.C_TD_TYPE,     ");
			buf.append(" A11.C_TD_CHAN_CODE,   ");
			buf.append(" A11.C_SEC_VAR_CODE,   ");
			buf.append(" A11.C_DA_CODE,     ");
			buf.append(" A11.C_BUSI_TYPE,   ");
			buf.append(" A11.C_DTA_CODE,    ");
			buf.append(" A11.C_DV_ISSUE_MODE,  ");
			buf.append(" A11.N_TD_PRICE) TRADE    ");	
			// N_COUP is the accrued coupon per unit for N_INCOME_DAYS: rate * 100 * days / 365 /
			// 100, which equals rate * days / 365. For example, a rate of 3.65 over 100 days gives
			// 3.65 * 100 / 365 = 1.0. A null rate or day count counts as 0.
			buf.append(" LEFT JOIN (SELECT nvl(N_COUP_RATE,0) * 100 * nvl(N_INCOME_DAYS,0) / 365 / 100 AS N_COUP,");
			buf.append(" \t\t\tC_SEC_CODE");
			buf.append(" \t   FROM T_D_SV_FI_INCOME");
			buf.append(" \t  WHERE D_INCOME =? ");
			buf.append(" \t\tAND N_CHECK_STATE = 1) FIN");
			buf.append(" ON TRADE.C_SEC_CODE = FIN.C_SEC_CODE");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");
			pst = this.getConn().prepareStatement(buf.toString());
			int index = 1;	
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "ZQJY_DF");
			pst.setString(index++, "ZQJY");
			pst.setDate(index++, DbFun.sqlDate(date));
			// This bind is for D_INCOME, so coupons are read for the current date only.
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			// The statement is closed early so that it is released before logging. The close in
			// finally runs again on the same statement.
			DbFun.closeStatementFinal(pst);
			this.runLog.appendFormartMes("债券兑付业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();			
			//记录处理成功数量
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("债券兑付业务").toString());
			// Only the success path records its count in the detail log.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券兑付业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("债券兑付业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行债券兑付业务时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			buf.delete(0, buf.length());
		}		
		return null;
	}

	private void updateHSZqdf() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" UPDATE T_D_AC_TRADE_IVT IVT SET  C_CFG_CODE = ?, ");
			buf.append(" C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? , ");
			// When N_LX is 0, trade money is reduced by coupon per unit times amount, rounded to 2
			// places. For example, a 3.65% rate held 10 days gives 3.65*100*10/365/100 = 0.1 per
			// unit; with 1000 units that is 100.00 taken off. If no income row exists, FIN.N_COUP
			// is null, the subtraction yields null, and NVL keeps the old N_TD_MONEY.
			buf.append(" N_TD_MONEY = NVL((SELECT R.N_TD_MONEY-case when R.N_LX=0 THEN ROUND(FIN.N_COUP*R.N_TD_AMOUNT,2) else 0 end FROM R_D_OS_TRADE R ");
			buf.append(" LEFT JOIN (SELECT nvl(N_COUP_RATE, 0) * 100 * nvl(N_INCOME_DAYS, 0) / 365 / 100 AS N_COUP,C_SEC_CODE ");
			// This is the sixth placeholder, bound to the clearing date. Only checked income rows
			// (N_CHECK_STATE = 1) count.
			buf.append(" FROM T_D_SV_FI_INCOME WHERE D_INCOME = ? AND N_CHECK_STATE = 1) FIN ");
			buf.append(" ON R.C_SEC_CODE = FIN.C_SEC_CODE ");
			buf.append(" WHERE R.C_DT_TYPE = 'ZQJY_DF' AND R.C_DT_TYPE=IVT.C_DT_CODE AND R.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append("  AND R.C_DT_TYPE=IVT.C_DT_CODE AND R.C_SEC_CODE = IVT.C_SEC_CODE AND R.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND R.C_DTA_CODE = IVT.C_DTA_CODE AND R.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND R.D_SETT_FACT = IVT.D_TRADE), N_TD_MONEY),");
			// Every scalar subquery here must return at most one R_D_OS_TRADE row per IVT key, or
			// Oracle raises ORA-01427 and the whole update fails. When none matches, NVL leaves
			// the column unchanged.
			buf.append(" N_SETT_MONEY_DUE = NVL((SELECT N_SETT_MONEY_T FROM R_D_OS_TRADE WHERE C_DT_TYPE = 'ZQJY_DF' AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append("  AND C_DT_TYPE=IVT.C_DT_CODE AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND D_SETT_FACT = IVT.D_TRADE), N_SETT_MONEY_DUE),");
			buf.append(" N_SETT_MONEY_FACT = NVL((SELECT N_SETT_MONEY_T FROM R_D_OS_TRADE WHERE C_DT_TYPE = 'ZQJY_DF' AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND C_DT_TYPE=IVT.C_DT_CODE AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND D_SETT_FACT = IVT.D_TRADE), N_SETT_MONEY_FACT),");
			buf.append(" N_TD_AMOUNT = NVL((SELECT N_TD_AMOUNT FROM R_D_OS_TRADE WHERE C_DT_TYPE = 'ZQJY_DF' AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND C_DT_TYPE=IVT.C_DT_CODE AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND D_SETT_FACT = IVT.D_TRADE), N_TD_AMOUNT),");
			// D_SETT_DUE and D_SETT_FACT both take the trade's D_SETT. The IVT D_TRADE is matched
			// against the trade's actual settlement date, not its trade date.
			buf.append(" D_SETT_DUE = NVL(( ");
			buf.append(" SELECT T.D_SETT ");
			buf.append(" FROM R_D_OS_TRADE T ");
			buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_DF' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND T.C_DT_TYPE=IVT.C_DT_CODE AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND T.D_SETT_FACT = IVT.D_TRADE ");
			buf.append(" ), D_SETT_DUE),");
			buf.append(" D_SETT_FACT = NVL(( ");
			buf.append(" SELECT T.D_SETT ");
			buf.append(" FROM R_D_OS_TRADE T ");
			buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_DF' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND T.C_DT_TYPE=IVT.C_DT_CODE  AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND T.D_SETT_FACT = IVT.D_TRADE ");
			buf.append(" ), D_SETT_FACT)");
			// Only checked ZQJY_DF rows with C_DATA_IDF 'S' or 'S_H' are touched, and only for
			// ports listed in R_D_CLR_PARAM.
			buf.append(" WHERE IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
		    buf.append(" AND IVT.C_DT_CODE = 'ZQJY_DF' AND IVT.C_DATA_IDF IN ('S','S_H') AND IVT.N_CHECK_STATE = 1 ");
			// The EXISTS check does not filter on C_DT_TYPE. It limits updates to IVT rows that
			// have some trade on the same key, so rows without one keep their values and are not
			// counted.
			buf.append(" AND EXISTS ( ");
			buf.append(" SELECT 1 FROM R_D_OS_TRADE R WHERE R.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND R.C_SEC_CODE = IVT.C_SEC_CODE AND R.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND R.C_DTA_CODE = IVT.C_DTA_CODE AND R.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND R.D_SETT_FACT = IVT.D_TRADE ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			// Binding order must follow the placeholders: config code, updater, update time,
			// checker, check time, then the income date.
			int index = 1;
			pst.setString(index++, cfgCode);
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
			pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
			pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			// On failure the error is logged and rethrown as LogedException, so the caller stops
			// the clearing run.
			runLog.appendFormartMes("更新债券兑付业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("更新债券兑付业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			runLog.appendMes("更新债券兑付业务异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();// 支持注入参数
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新债券兑付业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("更新债券兑付业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新债券兑付业务时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			if (buf != null)
				StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 生成银行间债券回购交易业务处理
	 */
	public String doYhjzqhgProcess() {
		// Inserts one IVT row per group of R_D_OS_TRADE rows for the current config and trade
		// date. It always returns null.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// The field map is filled under the "YHJZQHG" key before the insert and select lists
			// are built from it, so both lists use the same mapping.
			sqlbuilder.setFieldToMaps(hmReplace, "YHJZQHG");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" from ( SELECT ");
			buf.append(" A1.C_DA_CODE,");
			// C_DESC is carried as the check state. A non-numeric C_DESC makes TO_NUMBER fail, and
			// the whole insert fails with it.
			buf.append(" TO_NUMBER(A1.C_DESC) as N_CHECK_STATE,");
			buf.append(" A1.ID_D_AC_TD_IVT,");
			// Within a group the rate takes the maximum, while amounts, money, interest and
			// settlement money are summed. Price is fixed at 0.
			buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX,");
			buf.append(" 0 AS N_TD_PRICE,");
			buf.append(sqlAssist_trade.buildSelectGroupFieldSql("A1"));//根据最小化字段分组的所有字段
			buf.append(" , A1.C_TD_NO, A1.D_SETT_FACT, SUM(A1.N_SETT_MONEY_T) AS N_SETT_MONEY_T, A1.C_DV_TYPE_SUB ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A1 ");
			buf.append(" where A1.C_CFG_CODE = ? and A1.D_TRADE = ? ");
			buf.append(" GROUP BY ");
			buf.append(" A1.C_DA_CODE,");
			buf.append(" A1.D_DATE,");
			buf.append(" A1.C_CFG_CODE,");
			buf.append(" A1.ID_D_AC_TD_IVT,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A1"));
			// The GROUP BY must list every non-aggregated select column. Adding a column above
			// without adding it here breaks the statement.
			buf.append(" , A1.C_TD_NO, A1.D_SETT_FACT, A1.C_DV_TYPE_SUB, TO_NUMBER(A1.C_DESC) ");
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

			pst = conn.prepareStatement(buf.toString());
			
			int index = 1;
			// Placeholders inside the builder's SQL come first. setStatement returns the next free
			// index, which is then used for cfgCode and the date.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成银行间债券回购交易业务数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch (Exception ex) {
			ex.printStackTrace();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();// 支持注入参数
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("银行间债券回购交易业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成银行间债券回购交易业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("银行间债券回购交易业务执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * Writes the IVT identifier C_IDEN back into R_D_OS_TRADE.ID_D_AC_TD_IVT. The join uses the
	 * same grouped keys the insert produced, for example D_SETT to D_SETT_DUE, D_DATE to
	 * D_SETT_FIRST, C_AUX_SIGN to C_SETT_ORG, and C_DESC to check state.
	 */
	public void rebuildYhjzqhgSequ() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" MERGE INTO R_D_OS_TRADE a ");
			buf.append(" USING  ");
			buf.append(" T_D_AC_TRADE_IVT ");
			buf.append("  b ");
			buf.append(" ON ( a.D_TRADE = b.D_TRADE ");
			buf.append(" AND a.C_DT_TYPE = b.C_DT_CODE");
			buf.append(" AND a.C_SEC_CODE = b.C_SEC_CODE");
			buf.append(" AND a.C_DC_CODE = b.C_DC_CODE");
			buf.append(" AND a.C_MKT_CODE = b.C_MKT_CODE");
			buf.append(" AND a.C_TD_TYPE = b.C_TD_TYPE");
			buf.append(" AND a.C_DTA_CODE = b.C_DTA_CODE");
			buf.append(" AND a.C_DV_ISSUE_MODE = b.C_DV_ISSUE_MODE");
			buf.append(" AND a.C_DV_INVEST_CLS = b.C_DV_INVEST_CLS");
			buf.append(" AND a.C_AUX_SIGN = b.C_SETT_ORG");
			buf.append(" AND a.C_PORT_CODE = b.C_PORT_CODE");
			buf.append(" AND a.C_DV_PLAT = b.C_DV_PLAT");
			buf.append(" AND a.C_SEC_VAR_CODE = b.C_SEC_VAR_CODE");
			buf.append(" AND a.D_SETT = b.D_SETT_DUE");
			buf.append(" AND A.D_DATE = B.D_SETT_FIRST");
			buf.append(" AND A.C_TD_NO = B.C_TD_NO ");
			buf.append(" AND A.D_SETT_FACT = B.D_SETT_FACT ");
			buf.append(" AND A.C_DV_TYPE_SUB = B.C_DV_TYPE_SUB ");
			// If one trade row matches more than one IVT row, MERGE raises ORA-30926. Rows with a
			// null in any key column never match, because null is not equal to null.
			buf.append(" AND TO_NUMBER(A.C_DESC) = B.N_CHECK_STATE ) ");
			buf.append(" WHEN MATCHED THEN ");
			buf.append(" UPDATE  ");
			buf.append(" SET a.ID_D_AC_TD_IVT = b.C_IDEN ");
			// This statement has no binds and no date or config filter, so it runs over all rows
			// in both tables.
			pst = conn.prepareStatement(buf.toString());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("重新生成序列").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();// 支持注入参数
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("重新生成序列");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("重新生成序列").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("重新生成序列执行失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}

    /**
     * Builds a single INSERT ... SELECT that turns exercised Dalian commodity-option trades of
     * type QHJY_KC into futures opening-position rows and logs the inserted row count.
     */
    public void doXDCE_QQXQ_QHKC() {
        StringBuilder sqlBuilder = new StringBuilder();
        PreparedStatement pstmt = null;
        SqlAssistant sqlAssist = new SqlAssistant();
        try {
            HashMap<String, String> hmReplace = new HashMap<String, String>();
            sqlbuilder.setFieldToMaps(hmReplace,"XDCE_QQXQ_QHKC");
            sqlBuilder.append(sqlbuilder.buildInsSql());

            sqlBuilder.append(" SELECT ");
            sqlBuilder.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // DISTINCT removes duplicate rows that the left joins to the settlement-account and
            // settlement-days tables can produce for one grouped trade.
            sqlBuilder.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ") ;
            sqlBuilder.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ") ;
            sqlBuilder.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ") ;
            sqlBuilder.append(" TRADE.C_PORT_CODE, TRADE.D_TRADE, ") ;
			sqlBuilder.append(" TRADE.D_DATE, ");
			sqlBuilder.append(" TRADE.C_CFG_CODE,");
			sqlBuilder.append(" TRADE.C_SH_ACC_CODE,");
			sqlBuilder.append(" TRADE.C_SEC_MKT_CODE,");
        	sqlBuilder.append(" TRADE.C_SEC_CODE, ") ;
			sqlBuilder.append(" TRADE.C_DC_CODE,");
			sqlBuilder.append(" TRADE.C_MKT_CODE,");
			sqlBuilder.append(" TRADE.C_TD_CHAN_CODE, ") ;
			sqlBuilder.append(" TRADE.C_SEC_VAR_CODE, ") ;
			sqlBuilder.append(" TRADE.C_DTA_CODE,");
			sqlBuilder.append(" TRADE.N_TD_AMOUNT,") ;

			sqlBuilder.append(" TRADE.N_AMOUNT_HD AS N_TD_MONEY, ");

            sqlBuilder.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ") ;
			sqlBuilder.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE,");
            sqlBuilder.append(" TRADE.C_TD_NO,") ;

            sqlBuilder.append(" TRADE.N_PRICE_ISSUE AS N_TD_PRICE,");
			sqlBuilder.append(" TRADE.C_DV_PLAT");
            sqlBuilder.append(" FROM  ( ");
            sqlBuilder.append(" SELECT ID_D_AC_TD_IVT,");
            sqlBuilder.append(" C_PORT_CODE,") ;
            sqlBuilder.append(" D_TRADE,") ;
            sqlBuilder.append(" D_DATE,") ;
            sqlBuilder.append(" C_CFG_CODE,");
            sqlBuilder.append(" C_SH_ACC_CODE,") ;
            sqlBuilder.append(" C_SEC_MKT_CODE, C_SEC_CODE,") ;
            sqlBuilder.append(" C_DC_CODE,") ;
            sqlBuilder.append(" C_MKT_CODE,") ;
            sqlBuilder.append(" C_TD_CHAN_CODE,") ;
            sqlBuilder.append(" C_SEC_VAR_CODE,") ;
            sqlBuilder.append(" C_DV_ISSUE_MODE,") ;
            sqlBuilder.append(" C_DV_ISSUE_MODE AS C_DTA_CODE,") ;
            sqlBuilder.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ") ;
            sqlBuilder.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, ") ;
            sqlBuilder.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,") ;
            // The financing amount multiplies N_SETT_MONEY_S by quantity and price per row before
            // summing, then takes the absolute value, so negative rows still yield a positive
            // amount rounded to two decimals.
            sqlBuilder.append(" ROUND(ABS(SUM(N_SETT_MONEY_S * N_TD_AMOUNT * N_TD_PRICE)),2) AS N_AMOUNT_HD, ") ;// 行权时_成交回报.融资金额

            // The issue price is the quantity-weighted average: for lots of 10 at 2.00 and 30 at
            // 3.00 it is (20 + 90) / 40 = 2.75. A group whose quantities sum to zero gives a
            // divisor of zero in the database.
            sqlBuilder.append(" ROUND(ABS(SUM(N_TD_AMOUNT * N_TD_PRICE))/(SUM(N_TD_AMOUNT)),2) AS N_PRICE_ISSUE,");// 行权时_成交回报.成交价格
            sqlBuilder.append(" MAX(C_TD_NO) C_TD_NO,C_DT_TYPE,C_DV_PLAT") ;
            sqlBuilder.append(" FROM R_D_OS_TRADE aa");
            sqlBuilder.append(" where C_DT_TYPE ='QHJY_KC'");

            // Grouping also includes ID_D_AC_TD_IVT, so rows are only merged when they share that
            // id; C_DT_TYPE is listed twice, which does not change the grouping.
            sqlBuilder.append(" GROUP BY ID_D_AC_TD_IVT,C_DT_TYPE,C_PORT_CODE,D_TRADE,");
            sqlBuilder.append(" C_DT_TYPE,D_DATE, C_CFG_CODE, C_SH_ACC_CODE,");
            sqlBuilder.append(" C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE,") ;
            sqlBuilder.append(" C_MKT_CODE,C_TD_CHAN_CODE,") ;
            sqlBuilder.append(" C_SEC_VAR_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_PLAT") ;
            sqlBuilder.append(" ) TRADE ");

            sqlBuilder.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA")) ;
            sqlBuilder.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            // Only portfolios listed in R_D_CLR_PARAM and trades on the XDCE market are inserted;
            // rows of type QHJY_KC from other markets are ignored here.
            sqlBuilder.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)") ;
            sqlBuilder.append(" AND TRADE.C_MKT_CODE = 'XDCE'");
            sqlBuilder.append(" )");

            // Every clause is appended as literal text, so only what setStatement binds becomes a
            // parameter; the clear-param and market filters are fixed in the SQL itself.
            pstmt = conn.prepareStatement(sqlBuilder.toString());
            // Binding starts at parameter 1 here, while doBjhgYh_Sq starts at 0; the index is
            // passed to setStatement, which determines how it is used.
            int index = 1;
            index = sqlbuilder.setStatement(pstmt, index);
            int count = pstmt.executeUpdate();


            LogInfoBuilder loginBuilder=new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("大连商品期权行权时自动生成商品期货的开仓数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
        	LogInfoBuilder loginBuilder=new LogInfoBuilder();

        	InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("大连商品期权行权时自动生成商品期货的开仓数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("大连商品期权行权时自动生成商品期货的开仓数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("大连商品期权行权时自动生成商品期货的开仓数据时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pstmt);
        }
    }



//	统计报价回购交易实际回购的业务信息
    public void doBjhgYh() throws Exception{
       // The three steps run in this fixed order; an exception from any step stops the ones after
       // it.
       doBjhgYh_Sq();
       doBjhgYh_Dq();
       doBjhgYh_Zq();
    }


//	统计报价回购交易初始回购数据
    public String doBjhgYh_Sq() throws Exception{
		StringBuffer buf=new StringBuffer();
		PreparedStatement pst=null;
		String sql="";
		String whereSql="";
		String feeCodes="";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
	       // Only these two fee codes are pulled from the fee table; the other fee columns
	       // selected from C may therefore be null.
	       feeCodes=DbFun.sqlIn("ZQL_JSOF,YJL_JYJ");  //需要统计的费用代码
        sqlbuilder.setFieldToMaps(hmReplace,"BJHG_SQ");
        buf.append(sqlbuilder.buildInsSql());

        buf.append(" SELECT ");
        buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// When the settlement date falls on a market holiday the due date is moved with
			// GETDAY_MKT using direction 'DW' and offset 1; otherwise D_SETT is used as is.
			buf.append(" (CASE WHEN ISHOLIDAY(TRADE.C_MKT_CODE,TRADE.D_SETT) = 1 ");
			buf.append(" THEN GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_SETT,1,'DW') ");
			buf.append(" ELSE TRADE.D_SETT END) AS D_SETT_DUE, ");//寻找上一个工作日
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
        	buf.append(" 'HGJY_BJ' AS C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,") ;  // 按交易日与结算天数推算首次结算日期
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FIRST, ") ;
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
			// A configured investment class from SETTINVEST takes precedence; the trade's own
			// class is used only when no setting matches.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" NVL(TRADE.N_JSOF, 0) AS N_JSOF, ");//收费合计--极速交易费
			buf.append(" NVL(TRADE.N_JYJ, 0) AS N_JYJ, ");// 收费合计--交易经手费
			buf.append(" TRADE.C_TD_NO, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL ");
			buf.append(" FROM (");
			buf.append("SELECT A.*,");
			buf.append(" C.N_GHF, ");
			buf.append(" C.N_YHS, ");
			buf.append(" C.N_JSOF, ");
			buf.append(" C.N_ZGF, ");
			buf.append(" C.N_JZF, ");
			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY ");
			buf.append(" FROM ( ");
//          影响等式结果的表:原始交易表
			whereSql=" WHERE A1.C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND A1.C_DV_TYPE_SUB = 'HGJY_CSHG' AND A1.C_BUSI_TYPE = 'HGJY_BJ' ";
			buf.append(sqlAssist_trade.buildTradeJoinBjHgTrade(whereSql));
			buf.append(" ) A ");
//			影响等式结果的表:费用中间表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(" ) TRADE ");
//          影响等式结果的表:业务品种参数设置
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
//          影响等式结果的表:业务品种参数设置
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
//          影响等式结果的表:结算资金账户
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
//          影响等式结果的表:投资品种设置
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

			// Closes the outer FROM subquery opened after the field list, so the INSERT reads from
			// one derived table.
			buf.append(")");

			sql=buf.toString();
			pst=conn.prepareStatement(sql);

			int index = 0;
    		index =  sqlbuilder.setStatement(pst, index);

			System.out.println(sql);
			int rowCount=pst.executeUpdate();

			runLog.appendFormartMes("报价回购交易初始回购数据",rowCount);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(
					new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,产生报价回购交易初始回购数据【").append(rowCount).append("】条！").toString());
		}catch(Exception ex){
			throw ex;
		}finally{
			DbFun.closeStatementFinal(pst);
			// The buffer is cleared in finally so the large SQL text is released even when the
			// insert fails.
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	public String doBjhgYh_Dq() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			// Existing maturity rows are cleared before the insert so that rerunning the step for
			// the same date does not leave duplicate rows.
			deleteBjhgDq();// 到期回购（本金还款）

			sqlbuilder.setFieldToMaps(hmReplace, "BJHG_DQ");
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT ");
			bufSql.append(" IVT.C_TD_TYPE AS C_TD_TYPE, ");
			bufSql.append(" 'HGJY_GHJY' AS C_DV_TYPE_SUB, ");
			bufSql.append(" IVT.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" IVT.C_SEC_CODE AS C_SEC_CODE, ");
			bufSql.append(" IVT.C_DT_CODE AS C_DT_CODE, ");
			bufSql.append(" IVT.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			bufSql.append(" IVT.C_DC_CODE AS C_DC_CODE, ");
			bufSql.append(" IVT.C_MKT_CODE AS C_MKT_CODE, ");
			bufSql.append(" IVT.C_DTA_CODE AS C_DTA_CODE, ");
			bufSql.append(" IVT.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");
			bufSql.append(" IVT.C_DV_VAR_DUR AS C_DV_VAR_DUR, ");
			bufSql.append(" IVT.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			bufSql.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,IVT.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			bufSql.append(" IVT.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			bufSql.append(" IVT.D_SETT_DUE AS D_TRADE, ");
			bufSql.append(" NVL(IVT.N_TD_AMOUNT, 0) AS N_TD_AMOUNT, ");
			bufSql.append(" TRADE.N_TD_PRICE AS N_TD_PRICE, ");
			bufSql.append(" NVL(IVT.N_INCOME, 0) AS N_INCOME, ");
			bufSql.append(" NVL(IVT.N_TD_MONEY, 0) AS N_TD_MONEY, ");
			bufSql.append(" IVT.C_CA_CODE_SETT_FIRST AS C_CA_CODE_SETT_FIRST, ");
			bufSql.append(" NVL(IVT.N_SETT_MONEY_FIRST, 0) AS N_SETT_MONEY_FIRST, ");
			// If either N_INCOME or N_TD_MONEY is null, the sum is null and NVL turns the whole
			// value into 0. For example, income 12 with a null trade money gives 0, not 12.
			bufSql.append(" NVL(IVT.N_INCOME + IVT.N_TD_MONEY, 0) AS N_SETT_MONEY_DUE, ");
			bufSql.append(" IVT.D_SETT_DUE AS D_SETT_DUE, ");			
			bufSql.append(" IVT.C_CA_CODE_SETT_DUE AS C_CA_CODE_SETT_DUE, ");
			// When no settlement-days row matches, N_SETT_DAYS is null and the result depends on
			// how GETDAY_MKT handles null.
			bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_DUE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FIRST, ");
			bufSql.append(" IVT.C_TD_NO AS C_TD_NO, ");
			bufSql.append(" IVT.C_CA_CODE_BAIL AS C_CA_CODE_BAIL, ");
			bufSql.append(" IVT.C_CA_CODE_OT AS C_CA_CODE_OT, ");
			bufSql.append(" IVT.C_DV_STATE AS C_DV_STATE, ");
			bufSql.append(" IVT.C_DATA_IDF AS C_DATA_IDF, ");
			bufSql.append(" IVT.C_DV_PLAT AS C_DV_PLAT, ");
			bufSql.append(" 'HGJY_BJ' AS C_AUX_SIGN, ");
			bufSql.append(" IVT.C_IDEN AS C_IDEN_SUB ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
			// The first branch takes only trades with application number DQ_SQ. Its settlement
			// amount is income plus trade money from the holding.
			bufSql.append(" join (SELECT C_DV_TYPE_SUB,C_TD_CHAN_CODE,C_TD_NO,N_TD_MONEY,C_SEC_CODE,C_PORT_CODE,N_TD_PRICE FROM r_d_os_trade ");
			bufSql.append(" where C_DV_TYPE_SUB = 'HGJY_GHJY' and C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND C_BUSI_TYPE = 'HGJY_BJ' AND C_APP_NO = 'DQ_SQ' AND D_TRADE = ?) TRADE ");
			bufSql.append(" ON IVT.C_TD_NO = TRADE.C_TD_NO ");
			bufSql.append(" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE AND TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE ");
			bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE ");
			bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) SETTDAY ");
			bufSql.append(" ON IVT.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			bufSql.append(" AND IVT.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			bufSql.append(" AND IVT.C_DT_CODE = SETTDAY.C_DT_CODE ");
			bufSql.append(" AND IVT.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
			bufSql.append(" AND IVT.C_SEC_CODE = SETTDAY.C_SEC_CODE");
			bufSql.append(" AND IVT.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");	
			bufSql.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("IVT", "SETTINVEST"));	
			bufSql.append(" WHERE IVT.C_CFG_CODE = ? ");
			bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			bufSql.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_CSHG' ");
			// UNION ALL keeps duplicates. A trade number that matched both branches would be
			// inserted twice, but the two branches filter on different C_APP_NO values.
			bufSql.append(" UNION ALL");
			bufSql.append(" SELECT ");
			bufSql.append(" IVT.C_TD_TYPE AS C_TD_TYPE, ");
			bufSql.append(" 'HGJY_GHJY' AS C_DV_TYPE_SUB, ");
			bufSql.append(" IVT.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" IVT.C_SEC_CODE AS C_SEC_CODE, ");
			bufSql.append(" IVT.C_DT_CODE AS C_DT_CODE, ");
			bufSql.append(" IVT.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			bufSql.append(" IVT.C_DC_CODE AS C_DC_CODE, ");
			bufSql.append(" IVT.C_MKT_CODE AS C_MKT_CODE, ");
			bufSql.append(" IVT.C_DTA_CODE AS C_DTA_CODE, ");
			bufSql.append(" IVT.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");
			bufSql.append(" IVT.C_DV_VAR_DUR AS C_DV_VAR_DUR, ");
			bufSql.append(" IVT.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			bufSql.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			bufSql.append(" TRADE.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			bufSql.append(" TRADE.D_TRADE AS D_TRADE, ");
			bufSql.append(" NVL(IVT.N_TD_AMOUNT, 0) AS N_TD_AMOUNT, ");
			bufSql.append("  TRADE.N_TD_PRICE AS N_TD_PRICE, ");
			
			//上一个外部计算利息的数据
			bufSql.append(" CASE WHEN C_APP_NO = 'DQ_TODAY' THEN 0 ");
			bufSql.append(" ELSE NVL(KK.N_INCOME, NVL(IVT.N_INCOME, 0) ) END AS N_INCOME,");
			bufSql.append(" NVL(TRADE.N_TD_MONEY, 0) AS N_TD_MONEY, ");
			bufSql.append(" IVT.C_CA_CODE_SETT_FIRST AS C_CA_CODE_SETT_FIRST, ");
			bufSql.append(" NVL(IVT.N_SETT_MONEY_FIRST, 0) AS N_SETT_MONEY_FIRST, ");
			bufSql.append(" NVL(TRADE.N_TD_MONEY, 0) AS N_SETT_MONEY_DUE, ");
			bufSql.append(" TRADE.D_SETT AS D_SETT_DUE, ");
			bufSql.append(" IVT.C_CA_CODE_SETT_DUE AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, TRADE.D_SETT_FACT, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FIRST, ");
			bufSql.append(" IVT.C_TD_NO AS C_TD_NO, ");
			bufSql.append(" IVT.C_CA_CODE_BAIL AS C_CA_CODE_BAIL, ");
			bufSql.append(" IVT.C_CA_CODE_OT AS C_CA_CODE_OT, ");
			bufSql.append(" IVT.C_DV_STATE AS C_DV_STATE, ");
			bufSql.append(" IVT.C_DATA_IDF AS C_DATA_IDF, ");
			bufSql.append(" IVT.C_DV_PLAT AS C_DV_PLAT, ");
			bufSql.append(" 'HGJY_BJ' AS C_AUX_SIGN, ");
			bufSql.append(" IVT.C_IDEN AS C_IDEN_SUB ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
			// The second branch covers DQ_NOTTODAY and DQ_TODAY trades. Here the settlement amount
			// is the trade's own money, and the dates come from the trade rather than the holding.
			bufSql.append(" join (SELECT C_APP_NO,C_DV_TYPE_SUB,C_TD_CHAN_CODE,C_TD_NO,N_TD_MONEY,C_SEC_CODE,C_PORT_CODE,D_SETT_FACT,D_TRADE,D_SETT,C_DV_INVEST_CLS,C_SH_ACC_CODE,C_SEC_CODE_OLD,C_DV_QUT_MOD ,N_TD_PRICE FROM r_d_os_trade ");
			bufSql.append(" where C_DV_TYPE_SUB = 'HGJY_GHJY' and C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND C_BUSI_TYPE = 'HGJY_BJ' AND C_APP_NO IN ('DQ_NOTTODAY','DQ_TODAY') AND D_TRADE = ?) TRADE ");
			bufSql.append(" ON IVT.C_TD_NO = TRADE.C_TD_NO ");
			bufSql.append(" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE AND TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE ");
			
			bufSql.append(" LEFT JOIN  ( SELECT *  FROM (SELECT A.*, ");
			// Only the latest rate row per portfolio, security and trade number that started
			// strictly before the run date is kept, so the left join cannot multiply rows.
			bufSql.append(" ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, A.C_SEC_CODE, A.C_TD_NO ORDER BY A.D_START DESC) RN ");
			bufSql.append(" FROM T_D_AC_HG_RATE A WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  A.D_START < ? )  WHERE RN = 1) KK ");
			bufSql.append(" ON IVT.C_PORT_CODE = KK.C_PORT_CODE AND IVT.C_SEC_CODE = KK.C_SEC_CODE AND IVT.C_TD_NO = KK.C_TD_NO ");
			
			bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE ");
			bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) SETTDAY ");
			bufSql.append(" ON IVT.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			bufSql.append(" AND IVT.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			bufSql.append(" AND IVT.C_DT_CODE = SETTDAY.C_DT_CODE ");
			bufSql.append(" AND IVT.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
			bufSql.append(" AND IVT.C_SEC_CODE = SETTDAY.C_SEC_CODE");
			bufSql.append(" AND IVT.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");
			bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("IVT", "SETTINVEST"));	
			bufSql.append(" WHERE IVT.C_CFG_CODE = ? ");
			bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			bufSql.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_CSHG' ");
			bufSql.append(" ) ");

			pst = this.conn.prepareStatement(bufSql.toString());
			int index = 0;
			// Any placeholders produced by the builder come first in the statement, so binding
			// starts at the index it returns.
			index = sqlbuilder.setStatement(pst, index);
			// The five binds follow the placeholder order in the text: first-branch trade date,
			// first-branch config code, second-branch trade date, rate cutoff date, second-branch
			// config code. Reordering the joins or WHERE clauses means reordering these calls.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			int rowCount = pst.executeUpdate();
			this.runLog.appendFormartMes("报价回购交易到期回购数据", rowCount);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder().append("接口【").append(this.clrCode).append("】,组合【").append(this.portCode)
					.append("】,产生报价回购到期回购数据【")
					.append(rowCount).append("】条！").toString());
		} catch (Exception ex) {
			// The exception is rethrown unchanged. The finally block still closes the statement
			// and clears the buffer.
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		// The method always returns null, and callers cannot rely on the return value.
		return null;
	}

	/**
	 * 
	 * 功能简述：根据报价回购非当日到期的支取成交，生成证券业务（HGJY_ZQYW）数据<br/>
	 * 用法：<br/>
	 * 返回描述：<br/>
	 * 
	 * @return 返回空值
	 * @throws Exception
	 */
	public String doBjhgYh_Zq() throws Exception
	{
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		// 保存占位值
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try
		{
			// 获取占位值
			sqlbuilder.setFieldToMaps(hmReplace, "BJHG_DQ");
			// 生成sql执行语句
			bufSql.append(sqlbuilder.buildInsSql());
			// sql拼接
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT ");
			bufSql.append(" IVT.C_TD_TYPE AS C_TD_TYPE, ");
			bufSql.append(" 'HGJY_ZQYW' AS C_DV_TYPE_SUB, ");
			bufSql.append(" IVT.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" IVT.C_SEC_CODE AS C_SEC_CODE, ");
			bufSql.append(" IVT.C_DT_CODE AS C_DT_CODE, ");
			bufSql.append(" IVT.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			bufSql.append(" IVT.C_DC_CODE AS C_DC_CODE, ");
			bufSql.append(" IVT.C_MKT_CODE AS C_MKT_CODE, ");
			bufSql.append(" IVT.C_DTA_CODE AS C_DTA_CODE, ");
			bufSql.append(" IVT.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");
			bufSql.append(" IVT.C_DV_VAR_DUR AS C_DV_VAR_DUR, ");
			bufSql.append(" IVT.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			bufSql.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,IVT.C_DV_INVEST_CLS) " +
					" AS C_DV_INVEST_CLS, ");
			bufSql.append(" TRADE.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			bufSql.append(" TRADE.D_TRADE AS D_TRADE, ");
			//成交数量
			bufSql.append(" NVL(IVT.N_TD_AMOUNT, 0) AS N_TD_AMOUNT, ");
			//成交价
			bufSql.append("  0 AS N_TD_PRICE, ");
			//计算收益
			bufSql.append(" (Round(NVL(KK.N_INCOME, NVL(IVT.N_INCOME, 0))/" +
					"decode((IVT.D_SETT_DUE-IVT.D_TRADE),0,1,(IVT.D_SETT_DUE-IVT.D_TRADE))"+
					", 2)");
			// The income is the daily income minus the daily interest on the withdrawn part, times
			// the days held (TRADE.D_TRADE - IVT.D_TRADE). The interest is rate times market
			// working days between trade and due date, divided by C_DV_QUT_MOD and rounded to
			// C_SEC_CODE_OLD places. For example, with income 100, a 10-day term and
			// withdrawal-part interest 20, each day gives 10 - 2 = 8, so 4 days held give 32.
			bufSql.append("-Round(Round(Round(IVT.N_TD_PRICE * ");
			bufSql.append(" (GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_DUE, 1, 'W') - ");
			bufSql.append("GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_TRADE, 1, 'W'))/TRADE.C_DV_QUT_MOD, TRADE.C_SEC_CODE_OLD)* ");
			bufSql.append(" (Nvl(KK.N_MONEY, NVL(IVT.N_TD_MONEY, 0))-TRADE." +
					"N_TD_MONEY), 2)/decode((IVT.D_SETT_DUE-IVT.D_TRADE),0,1," +
					"(IVT.D_SETT_DUE-IVT.D_TRADE)), 2))*(TRADE.D_TRADE-IVT.D_TRADE) ");
			bufSql.append(" AS N_INCOME, ");
			bufSql.append(" NVL(TRADE.N_TD_MONEY, 0) AS N_TD_MONEY, ");
			bufSql.append(" IVT.C_CA_CODE_SETT_FIRST AS C_CA_CODE_SETT_FIRST, ");
			bufSql.append(" NVL(IVT.N_SETT_MONEY_FIRST, 0) AS N_SETT_MONEY_FIRST, ");
			bufSql.append(" NVL(TRADE.N_TD_MONEY, 0) AS N_SETT_MONEY_DUE, ");
			bufSql.append(" TRADE.D_SETT AS D_SETT_DUE, ");
			bufSql.append(" IVT.C_CA_CODE_SETT_DUE AS C_CA_CODE_SETT_DUE, ");
			// D_SETT_FIRST is the actual settle date moved forward by N_SETT_DAYS market working
			// days. When no SETTDAY row matches, N_SETT_DAYS is null.
			bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, TRADE.D_SETT_FACT, " +
					"SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FIRST, ");
			bufSql.append(" IVT.C_TD_NO AS C_TD_NO, ");
			bufSql.append(" IVT.C_CA_CODE_BAIL AS C_CA_CODE_BAIL, ");
			bufSql.append(" IVT.C_CA_CODE_OT AS C_CA_CODE_OT, ");
			bufSql.append(" IVT.C_DV_STATE AS C_DV_STATE, ");
			bufSql.append(" IVT.C_DATA_IDF AS C_DATA_IDF, ");
			bufSql.append(" IVT.C_DV_PLAT AS C_DV_PLAT, ");
			bufSql.append(" 'HGJY_BJ' AS C_AUX_SIGN, ");
			bufSql.append(" IVT.C_IDEN AS C_IDEN_SUB ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
			bufSql.append(" join (SELECT C_APP_NO,");
			bufSql.append("C_DV_TYPE_SUB,C_TD_CHAN_CODE,C_TD_NO,N_TD_MONEY,");
			bufSql.append("C_SEC_CODE,C_PORT_CODE,");
			bufSql.append("D_SETT_FACT,D_SETT,C_SH_ACC_CODE,D_TRADE, " +
					"C_SEC_CODE_OLD,C_DV_QUT_MOD FROM r_d_os_trade");
			bufSql.append(" where C_DV_TYPE_SUB = 'HGJY_ZQYW' and C_DT_TYPE " +
					"IN ('HGJY_ZHG','HGJY_NHG') " +
					"AND C_BUSI_TYPE = 'HGJY_BJ' AND C_APP_NO = 'DQ_NOTTODAY' " +
					"AND D_TRADE = ?) TRADE ");
			bufSql.append(" ON IVT.C_TD_NO = TRADE.C_TD_NO ");
			bufSql.append(" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE AND " +
					"TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE ");
			// KK holds only the latest rate record per port, security and trade number that
			// started before the run date. RN = 1 with D_START DESC keeps exactly one, so the join
			// adds no rows. With no prior record, the NVLs fall back to the IVT values.
			bufSql.append(" LEFT JOIN  ( SELECT *  FROM " +
					"(SELECT A.*, ");
			bufSql.append(" ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, " +
					"A.C_SEC_CODE, A.C_TD_NO ORDER BY A.D_START DESC) RN ");
			// The strict < leaves out the records doRbjhgInsertRate writes for the run date
			// itself, so a rerun reads the same base as the first run.
			bufSql.append(" FROM T_D_AC_HG_RATE A WHERE A.C_PORT_CODE " +
					"IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  " +
					"A.D_START < ? )  WHERE RN = 1) KK ");
			bufSql.append(" ON IVT.C_PORT_CODE = KK.C_PORT_CODE AND " +
					"IVT.C_SEC_CODE = KK.C_SEC_CODE AND IVT.C_TD_NO = " +
					"KK.C_TD_NO ");
			bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, " +
					"C_DT_CODE,");
			bufSql.append("C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE ");
			bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) SETTDAY ");
			bufSql.append(" ON IVT.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			bufSql.append(" AND IVT.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			bufSql.append(" AND IVT.C_DT_CODE = SETTDAY.C_DT_CODE ");
			bufSql.append(" AND IVT.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
			bufSql.append(" AND IVT.C_SEC_CODE = SETTDAY.C_SEC_CODE");
			bufSql.append(" AND IVT.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");
			//左连接结算投资分类
			bufSql.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"IVT","SETTINVEST"));
			bufSql.append(" WHERE IVT.C_CFG_CODE = ? ");
			bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			bufSql.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_CSHG' ");
			bufSql.append(" ) ");
			// Bind order must follow the placeholders in the SQL text: first those from
			// sqlbuilder, then the TRADE date, the KK date (D_START < date), and last C_CFG_CODE.
			// Adding a placeholder anywhere means inserting its bind at the matching position.
			pst = conn.prepareStatement(bufSql.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("报价回购交易支取业务数据" , rowCount);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,产生报价回购支取业务数据【").append(rowCount).append("】条！").toString());
			// Rate change records are written only when this run produced withdrawal rows.
			if (rowCount > 0)
				doBjhgInsertRate();
		}
		catch (Exception ex)
		{
			// The error is rethrown unchanged. The finally block still closes the statement and
			// clears the buffer.
			throw ex;
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	public String doBjhgInsertRate() throws Exception
	{
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		try
		{
			// 先删除当日已生成的利率变更记录
			bufSql = new StringBuffer();
			bufSql.append(" DELETE FROM T_D_AC_HG_RATE ");
			bufSql.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			bufSql.append(" AND C_TD_NO IN (SELECT C_TD_NO ");
			bufSql.append(" FROM R_D_OS_TRADE ");
			// This subquery filters on D_DATE while the insert below filters TRADE on D_TRADE. The
			// delete only clears what the insert writes if both match the run date.
			bufSql.append(" WHERE C_DV_TYPE_SUB = 'HGJY_ZQYW' and C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') " +
					"AND C_BUSI_TYPE = 'HGJY_BJ' " +
					"AND C_APP_NO =  'DQ_NOTTODAY' AND D_DATE = ?) ");
			bufSql.append(" AND D_START = ? ");
			pst1 = conn.prepareStatement(bufSql.toString());
			int index = 1;
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.executeUpdate();
			bufSql.setLength(0);
			bufSql.append(" insert into T_D_AC_HG_RATE (C_IDEN, C_PORT_CODE, C_SEC_CODE, C_TD_NO, D_START, D_END, N_RATE, N_MONEY, N_INCOME,");
			bufSql.append(" D_PERIOD_BEGIN) ");
			// D_START takes the withdrawal settle date, while the deletion above and
			// updateBjhgGhjy look for D_START equal to the run date. A settle date other than the
			// run date is not found by either.
			bufSql.append(" SELECT sequ_d_ac_hg_rate.nextval," +
					"IVT.C_PORT_CODE, IVT.C_SEC_CODE, IVT.C_TD_NO , TRADE.D_SETT " +
					"as D_START,  IVT.D_SETT_DUE as D_END, NVL(KK.N_RATE, " +
					"NVL(IVT.N_TD_PRICE, 0)) as N_RATE, ");
			// N_MONEY is the remaining principal: the last known amount minus the amount withdrawn
			// today. For example, 1000 - 300 gives 700.
			bufSql.append(" (NVL(KK.N_MONEY, NVL(IVT.N_TD_MONEY, 0))-TRADE.N_TD_MONEY) as N_MONEY, ");
			bufSql.append(" Round(Round(NVL(KK.N_RATE, NVL(IVT.N_TD_PRICE, " +
					"0)) *  (GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_DUE, 1, 'W') - ");
			//计算收益
			bufSql.append("GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_TRADE, 1, " +
					"'W'))/TRADE.C_DV_QUT_MOD, TRADE.C_SEC_CODE_OLD) * " +
					"(NVL(KK.N_MONEY, NVL(IVT.N_TD_MONEY, 0))-TRADE.N_TD_MONEY), 2) as N_INCOME, ");
			bufSql.append(" IVT.D_TRADE as D_PERIOD_BEGIN ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
			bufSql.append(" join (SELECT C_APP_NO,");
			bufSql.append("C_DV_TYPE_SUB,C_TD_CHAN_CODE,C_TD_NO,N_TD_MONEY,");
			bufSql.append("C_SEC_CODE,C_PORT_CODE,");
			bufSql.append("C_SEC_CODE_OLD, D_SETT_FACT, C_DV_QUT_MOD, D_SETT ");
			bufSql.append(" FROM R_D_OS_TRADE ");
			bufSql.append(" where C_DV_TYPE_SUB = 'HGJY_ZQYW' and C_DT_TYPE " +
					"IN ('HGJY_ZHG','HGJY_NHG') AND C_BUSI_TYPE = 'HGJY_BJ' " +
					"AND C_APP_NO  = 'DQ_NOTTODAY' AND" +
					" D_TRADE = ?) TRADE ");
			bufSql.append(" ON IVT.C_TD_NO = TRADE.C_TD_NO ");
			bufSql.append(" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE AND " +
					"TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE ");
			bufSql.append(" LEFT JOIN  ( SELECT *  FROM " +
					"(SELECT A.*, ");
			bufSql.append(" ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, A.C_SEC_CODE, A.C_TD_NO ORDER BY");
			bufSql.append(" A.D_START DESC) RN ");
			// The insert itself reads this table with D_START < date, so the rows being inserted
			// are not picked up as their own previous rate.
			bufSql.append(" FROM T_D_AC_HG_RATE A WHERE A.C_PORT_CODE " +
					"IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
					"AND  A.D_START < ? )  WHERE RN = 1) KK ");
			bufSql.append(" ON IVT.C_PORT_CODE = KK.C_PORT_CODE AND IVT.C_SEC_CODE = KK.C_SEC_CODE ");
			bufSql.append(" AND IVT.C_TD_NO = KK.C_TD_NO ");
			bufSql.append(" WHERE IVT.C_CFG_CODE = ? ");
			bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			bufSql.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_CSHG' ");
			pst = conn.prepareStatement(bufSql.toString());
			index = 1;
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int count = pst.executeUpdate();
			runLog.appendFormartMes("报价回购支取业务变更信息数据" , count);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,产生报价回购支取业务变更信息【").append(count).append("】条！").toString());
			// Must run after the insert, since it reads the rate records with D_START equal to the
			// run date that were just written.
			this.updateBjhgGhjy();
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			StringUtil.clearStringBuffer(bufSql);
			DbFun.closeStatementFinal(pst,pst1);
		}
		return null;
	}

 
	/**
	 * 
	 * 功能简述：按当日的利率变更记录，更新报价回购购回交易的成交金额、收益及到期结算金额<br/>
	 * 用法：<br/>
	 * 返回描述：<br/>
	 * 
	 * @throws Exception
	 */
	private void updateBjhgGhjy() throws Exception
	{
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try
		{ 
			buf.append(" UPDATE T_D_AC_TRADE_IVT IVT SET  ");
			buf.append(" (N_TD_MONEY, N_INCOME, N_SETT_MONEY_DUE) = ");
			// If more than one TRADE/KK pair matches a single IVT row, the subquery returns
			// several rows and the update fails.
			buf.append(" ( SELECT KK.N_MONEY, "
					+ "KK.N_INCOME, KK.N_MONEY + KK.N_INCOME AS N_SETT_MONEY_DUE ");
			buf.append(" FROM  (SELECT * FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DV_TYPE_SUB = 'HGJY_ZQYW' AND C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG')" +
					" AND C_BUSI_TYPE = 'HGJY_BJ' AND C_APP_NO = 'DQ_NOTTODAY' AND D_TRADE = ?) TRADE ");
			buf.append(" JOIN  ( SELECT *  FROM T_D_AC_HG_RATE A WHERE A.C_PORT_CODE " +
					"IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  A.D_START = ? )  KK ");
			buf.append(" ON TRADE.C_PORT_CODE = KK.C_PORT_CODE AND TRADE.C_TD_NO = KK.C_TD_NO ");
			buf.append(" WHERE IVT.C_CFG_CODE = ? ");
			buf.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			buf.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_GHJY' ");
			buf.append(" AND IVT.C_TD_NO = TRADE.C_TD_NO " +
					" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE " +
					" AND TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE");
			buf.append(" ) ");
			// The EXISTS repeats the subquery's filter so that rows with no match keep their
			// values instead of being set to null by the correlated subquery.
			buf.append(" WHERE EXISTS (SELECT 1 FROM ( ");
			buf.append(" SELECT * FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DV_TYPE_SUB = 'HGJY_ZQYW' and C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG')" +
					" " +
					"AND C_BUSI_TYPE = 'HGJY_BJ' AND C_APP_NO = 'DQ_NOTTODAY' AND D_TRADE = ?) TRADE ");
			buf.append(" JOIN  ( SELECT *  FROM T_D_AC_HG_RATE A WHERE A.C_PORT_CODE " +
					"IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  A.D_START = ? )  KK ");
			buf.append(" ON TRADE.C_PORT_CODE = KK.C_PORT_CODE  AND TRADE.C_TD_NO = KK.C_TD_NO ");
			buf.append(" WHERE IVT.C_CFG_CODE = ? ");
			buf.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			buf.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_GHJY' ");
			buf.append(" AND IVT.C_TD_NO = TRADE.C_TD_NO " +
					" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE " +
					" AND TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE");
			buf.append(" ) ");
			// Binds come in two identical groups of trade date, rate date and cfgCode: the first
			// for the SET subquery, the second for the EXISTS, in text order.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);

			int count = pst.executeUpdate();
			runLog.appendFormartMes("更新购回交易流水" , count);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

    /**
     * 提前全部购回时，删除交易资产表中已存在的到期购回交易流水数据。
     *
     * @return
     * @throws Exception
     */
    public String deleteBjhgDq() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.setLength(0);
            buf.append(" DELETE FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" A WHERE A.C_TD_TYPE = 'HGJY_GP'");
            buf.append(" AND A.C_DV_TYPE_SUB = 'HGJY_GHJY'");
            buf.append(" AND A.C_AUX_SIGN = 'HGJY_BJ' ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.C_CFG_CODE = ? ");
            buf.append(" AND A.D_TRADE >= ? ");
            // Scope is limited to portfolios in R_D_CLR_PARAM, so other portfolios with the same
            // config code are left alone.
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND  EXISTS ( ");
            buf.append(" SELECT * FROM R_D_OS_TRADE B ");
            // Parameter 3 is the same business date as parameter 2, so only early-full-repurchase
            // source records of that day trigger the delete.
            buf.append(" WHERE B.C_DV_TYPE_SUB = 'HGJY_GHJY' and B.C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND B.C_BUSI_TYPE = 'HGJY_BJ' and C_APP_NO in( 'DQ_TODAY','DQ_NOTTODAY') AND B.D_DATE= ? ");
            buf.append(" AND B.C_TD_NO = A.C_TD_NO  ");
            buf.append(" AND B.C_PORT_CODE = A.C_PORT_CODE ");
            // Only rows traded on or after the matching source trade go, so earlier trades of the
            // same deal number and portfolio stay.
            buf.append(" AND A.D_TRADE >= B.D_TRADE ");
            buf.append(" )");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1, cfgCode);
            // Parameter 2 binds the lower trade-date bound; a null date is passed on to
            // DbFun.sqlDate unchecked.
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.setDate(3, DbFun.sqlDate(date));
            pst1.executeUpdate();

            // This local logger hides the inherited field for the rest of the try block.
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + clrCode + "】,组合【" + portCode + "】," + "提前全部购回时删除已存在的到期购回交易流水数据！");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
        // Always returns null; success is signalled only by not throwing.
        return null;
    }

    public String doFbjysjBusiness() throws Exception {
        // Runs before the insert so a rerun for the same scope does not leave duplicate rows.
        delete();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        String whereSql = "";
        String feeCodes = "";
        int index = 0;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // Built but never added to the statement, so it does not filter the inserted rows.
            whereSql = new StringBuilder(" WHERE A1.C_DT_TYPE IN (")
                    .append(inBusinessKey).append(") ")
                    .append(" AND (A1.C_DA_CODE LIKE 'GP%' ")
                    .append(" OR (A1.C_DA_CODE LIKE 'ZQ%' ")
                    .append(" AND A1.C_DV_QUT_MOD ='NET' ) ")
                    .append(" OR A1.C_DA_CODE LIKE 'JJ%' ")
                    .append(" OR A1.C_DA_CODE LIKE 'QZ%' ")
                    .append(" OR A1.C_DA_CODE LIKE 'QH%' )")
                    .toString();
            // Fee codes are joined by commas and passed to DbFun.sqlIn, which builds the IN list
            // used by the fee join below.
            feeCodes = DbFun.sqlIn(new StringBuilder().append(
                    "ZQL_GHF").append(",").append("ZQL_ZGF").append(",").append(
                    "ZQL_JSOF").append(",").append("ZQL_JSUF").append(",").append(
                    "ZQL_YHS").append(",").append("YJL_JYJ").toString()
                    );

            // Fills hmReplace with field mappings for the given key; buildFieldAsSql must run
            // after this so the select list matches the insert columns.
            sqlbuilder.setFieldToMaps(hmReplace, "INFI_JY_FBJYSJ_HT");

            buf.append(sqlbuilder.buildInsSql());

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

            buf.append(" FROM ");
            buf.append("(SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            // Cash account falls back from the fund account join to the settlement account join,
            // then to a single space so the column is never null.
            buf.append(" NVL(ACC.C_CA_CODE, NVL(SETTCA.C_CA_CODE,' ')) AS C_CA_CODE, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
            // Settlement date is the trade date moved by the settlement days through GETDAY_MKT in
            // that market; a missing SETTDAY row leaves N_SETT_DAYS null.
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" TRADE.C_BUSI_TYPE, ");
            buf.append(" TRADE.C_TD_NO, ");
            buf.append(" TRADE.C_APP_NO as C_APP_NO, ");
            buf.append(" TRADE.C_PAY_NUMBER, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" NVL(TRADE.N_LX, 0) AS N_INCOME, ");//交易清算 利息
            buf.append(" TRADE.N_TD_PRICE, ");
            buf.append(" TRADE.C_DV_INVEST_CLS, ");
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
            buf.append(" NVL(TRADE.N_JYJ1,0) AS N_JYJ, ");
            buf.append(" NVL(TRADE.N_JYFY1,0) AS N_JYFY, ");
            buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
            buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
            buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
            buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
            // Gross amount is trade money plus income, each null taken as 0, e.g. 1000 + 15 gives
            // 1015.
            buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
            buf.append(" + NVL(TRADE.N_INCOME,0) ");
            buf.append(" AS N_TD_MONEY_SJ, ");
            // Direction sign: -1 for outflows such as sells, 1 for inflows such as buys, 0 for
            // other types. The LIKE tests come first, so a type ending in SELL or BUY never
            // reaches the later branches.
            buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
            buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%SELL' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%BUY' THEN 1");
            buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MR','RZRQ_DBHC') THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MC','RZRQ_DBHR') THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_PZZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_HS' THEN -1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'GPJY_ZFZQ' THEN 1 ");
            buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_SH' THEN 1 ");
            buf.append(" ELSE 0 END) ");
            buf.append(" AS N_WAY  ");
            buf.append(" FROM (");

            buf.append("SELECT A.*,");
            // Plain addition with no NVL, so if any one fee column is null the whole N_FEES is
            // null, and the outer NVL then turns it into 0.
            buf.append(" C.N_GHF + ");
            buf.append(" C.N_YHS + ");
            buf.append(" C.N_JSOF + ");
            buf.append(" C.N_ZGF + ");
            buf.append(" C.N_JZF ");
            buf.append(" AS N_FEES, ");
            buf.append(" A.N_JYFY AS N_JYFY1, ");
            buf.append(" C.N_JYJ AS N_JYJ1,");
            buf.append(" C.N_DKFY ");
            buf.append(" FROM ( ");

            // Only fund trades (JJJY) are read, which matches the argument given to updateMgrData
            // below.
            buf.append(" SELECT R.* FROM r_d_os_trade R where r.c_td_type = 'JJJY'");
            //基金交易
            buf.append(" ) A ");

            buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));

            // The fee join must sit inside TRADE so the derived N_FEES and N_JYJ1 can be read as
            // TRADE columns above.
            buf.append(" ) TRADE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE",
                    "COMM"));
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql(
                    "TRADE", "SETTDAY"));
            buf
                    .append(sqlAssist_tradeIvt
                            .buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf
                    .append(sqlAssist_tradeIvt
                            .buildLeftJoinFbFundSql("TRADE", "ACC"));

            buf.append(")");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);

            // Binds whatever parameters sqlbuilder added to the insert, starting from index 0.
            index = sqlbuilder.setStatement(pst, index);
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("理财交易业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);

            //勾稽数据归属
            updateMgrData("JJJY");
        } catch (Exception ex) {
            logger.log("理财交易业务处理时失败!",ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("理财交易业务");
            loginBuilder.setBusiItemName("理财交易业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder, ClearActivator.class,ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The failure is logged to the detail table first and then wrapped in LogedException.
            throw new LogedException("理财交易业务失败!",ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 按交易类型，将交易资产表中已审核数据的标识关联到划款指令表（C_IDEN_LINK）。
     * @param tdType
     * @throws Exception
     */
    private void updateMgrData(String tdType) throws Exception {
        PreparedStatement pst =null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append(" MERGE INTO T_C_CM_MGR A ");
            buf.append(" USING ( ");
            buf.append(" SELECT A1.C_PORT_CODE, A2.C_IDEN AS C_IDEN, A1.C_PAY_NUMBER AS ZLLSH ");
            buf.append(" FROM (SELECT C_PAY_NUMBER,D_TRADE,C_PORT_CODE,C_SEC_CODE, ");
            // For bond trades at full price, accrued interest is taken off to get the net amount,
            // e.g. 1010 - 10 gives 1000, so it can match the stored N_TD_MONEY exactly.
            if ("ZQJY".equals(tdType)) {
                    buf.append(" CASE WHEN C_DV_QUT_MOD = 'FULL' THEN NVL(N_TD_MONEY,0) - NVL(N_LX,0)");
                    buf.append(" WHEN C_DV_QUT_MOD = 'NET' THEN NVL(N_TD_MONEY,0)  ");
                    buf.append(" ELSE NVL(N_TD_MONEY,0) END ");
                    buf.append(" AS N_TD_MONEY, ");
                }else{
                    buf.append(" N_TD_MONEY, ");
                }
            buf.append(" C_DT_TYPE FROM R_D_OS_TRADE WHERE C_TD_TYPE = ?) A1 ");
            buf.append(" INNER JOIN (SELECT C_IDEN,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_CODE FROM ");
            buf.append(" T_D_AC_TRADE_IVT ");
            // Only checked rows (N_CHECK_STATE = 1) with data flag Z for this config and in-scope
            // portfolios are linked.
            buf.append(" WHERE C_TD_TYPE = ? AND N_CHECK_STATE = 1  ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z')A2 ");
            buf.append(" ON A1.D_TRADE = A2.D_TRADE ");
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ");
            buf.append(" AND A2.C_DT_CODE = A1.C_DT_TYPE ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
            // Matching is by exact amount; if more than one row matches the same instruction,
            // MERGE will fail because the target row cannot be updated more than once.
            buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY) B ");
            // An instruction is identified by serial number and portfolio; instructions with no
            // match keep their old C_IDEN_LINK.
            buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) ");
            buf.append(" WHEN MATCHED THEN UPDATE SET ");
            buf.append(" A.C_IDEN_LINK = B.C_IDEN ");

            pst = conn.prepareStatement(buf.toString());
            // Parameters 1 and 2 are both the trade type, one for the source side and one for the
            // asset side.
            pst.setString(1, tdType);
            pst.setString(2, tdType);
            pst.setString(3, cfgCode);
            pst.executeUpdate();
        } catch (Exception e) {
            logger.error("更新示例非标交易数据与划款指令表关联失败！");
            throw e;
        }finally {
            buf = null;
            DbFun.closeStatementFinal(pst);
        }
    }

	public String doFbzqsjBusiness() throws Exception
	{
		// Earlier rows are cleared before the insert, so a rerun does not duplicate them.
		delete();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		String feeCodes = "";

		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try
		{
			// 费用编码
			feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");

			sqlbuilder.setFieldToMaps(hmReplace, "INFI_JY_FBZQSJ_HT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// DISTINCT guards against one trade being inserted more than once when a joined table
			// returns several matching rows.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			// The issuance-stage account is used first, then the per-variety settlement account,
			// and a single space if neither is found, so C_CA_CODE is never NULL.
			buf.append(" NVL(ACC.C_CA_CODE, NVL(SETTCA.C_CA_CODE,' ')) AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, ");

			// The settlement date is the trade date moved forward by the variety's settlement days
			// on the market's calendar.
			buf.append("'W') AS D_SETT, ");

			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" TRADE.C_TD_NO, ");
			buf.append(" TRADE.C_APP_NO as C_APP_NO, ");

			buf.append(" TRADE.C_PAY_NUMBER, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			// 利息
			buf.append(" NVL(TRADE.N_LX, 0) AS N_INCOME, ");
			// 按成交数量与债券信息中的两项利息计算之差
			buf.append(" ROUND(ROUND(TRADE.N_TD_AMOUNT * ");
			// Each per-unit interest figure is multiplied by the traded amount and rounded to 2
			// places before subtracting, so the difference is taken between two already-rounded
			// amounts. For example, an amount of 1000 with PT 0.12345 and AT 0.1 gives 123.45 -
			// 100.00 = 23.45.
			buf.append(" NVL(FI.N_INCOME_PT, 0), 2) - ");
			buf.append(" ROUND(TRADE.N_TD_AMOUNT * ");
			buf.append(" NVL(FI.N_INCOME_AT, 0), 2), ");
			buf.append(" 2) AS N_TD_PRICE, ");
			buf.append(" TRADE.C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");

			// 成交金额按报价方式调整：FULL 时减去利息，其余取原金额
			buf.append(" CASE WHEN TRADE.C_DV_QUT_MOD = 'FULL' THEN NVL(TRADE.N_TD_MONEY,0) - NVL(TRADE.N_INCOME,0)");
			// This is the mirror of N_TD_MONEY_SJ below: FULL strips accrued interest to reach a
			// net amount, while NET and any unknown mode keep the stored money as is. With FULL,
			// money 101.50 and income 1.50 give 100.00.
			buf.append(" WHEN TRADE.C_DV_QUT_MOD = 'NET' THEN NVL(TRADE.N_TD_MONEY,0)  ");
			buf.append(" ELSE NVL(TRADE.N_TD_MONEY,0) END ");
			buf.append(" AS N_TD_MONEY, ");

			// 费用合计
			buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
			// 交易经手费
			buf.append(" NVL(TRADE.N_JYJ1,0) AS N_JYJ, ");
			// 交易费用（交割费用）
			buf.append(" NVL(TRADE.N_JYFY1,0) AS N_JYFY, ");
			// 代扣费用
			buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
			// 佣金交易类型
			buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
			// 结算货币编码
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			// 计算币种
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");

			// 实际成交金额：FULL 时取原金额，其余加上利息
			buf.append(" CASE WHEN TRADE.C_DV_QUT_MOD = 'FULL' THEN NVL(TRADE.N_TD_MONEY,0) ");
			// NET and any other quote mode add accrued interest back to the clean amount; FULL
			// already includes it. With money 100.00 and income 1.50, NET gives 101.50 and FULL
			// gives 100.00.
			buf.append(" WHEN TRADE.C_DV_QUT_MOD = 'NET' THEN NVL(TRADE.N_TD_MONEY,0) + NVL(TRADE.N_INCOME,0) ");
			buf.append(" ELSE NVL(TRADE.N_TD_MONEY,0) + NVL(TRADE.N_INCOME,0) END ");
			buf.append(" AS N_TD_MONEY_SJ, ");

			// Direction comes from the suffix of C_DT_TYPE: a type ending in SELL gives -1, one
			// ending in BUY gives 1, anything else gives 0. The SELL test runs first, so it wins
			// if both could match.
			buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1 ");
			buf.append(" ELSE 0 END) ");
			buf.append(" AS N_WAY  ");
			buf.append(" FROM (");

			buf.append("SELECT A.*,");
			// 费用合计
			buf.append(" C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF ");
			buf.append(" AS N_FEES, ");
			// 交易费用（交割费用）
			buf.append(" A.N_JYFY AS N_JYFY1, ");
			// 交易经手费
			buf.append(" C.N_JYJ AS N_JYJ1,");
			// 代扣费用
			buf.append(" C.N_DKFY ");
			buf.append(" FROM ( ");
			buf.append(" SELECT R.* FROM r_d_os_trade R where r.c_td_type = 'ZQJY'");
			buf.append(" ) A ");
			// 关联费用表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(" ) TRADE ");
			// 关联佣金信息表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));

			// 关联存放各品种结算天数的表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));

			// 关联存放各品种结算账户的表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			// 关联交易信息表，获取发行环节的账户
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFbFundSql("TRADE", "ACC"));
			
			// 关联债券信息表 获取利息信息
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFiSql("TRADE", "FI"));


			buf.append(")");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// The parameters come from sqlbuilder; the SQL built here adds no placeholders of its
			// own.
			index = sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("债券交易业务");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

			// 有新插入的数据时更新相关数据
			if (count > 0)
			{
				updateMgrData("ZQJY");
			}
		}
		catch (Exception ex)
		{
			logger.log("债券交易业务处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券交易业务");
			loginBuilder.setBusiItemName(new StringBuilder("[")
								.append(getBusPrefixName())
								.append("]")
								.append("债券交易业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// The wrapped message differs from the bond-trade log text above, so search for both
			// when tracing a failure.
			throw new LogedException("理财交易业务失败!", ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * The delete must run before the insert, or rows left from an earlier run of the same config
	 * and date would be duplicated.
	 */
	public void doZqdfZyPorcess() throws Exception
	{
		// 删除已经导入的留存质押业务的交易数据
		this.deleteDfzyData();
		// 插入交易流水
		this.insertZqdfZyTradeData();
	}

	/**
	 * 插入交易流水
	 * @throws Exception
	 */
	private void insertZqdfZyTradeData() throws Exception
	{
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try
		{
			int count = 0;
			buf = new StringBuffer();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_ZY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");

			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT ");

			buf.append(" TRADE.D_SETT AS D_TRADE, TRADE.D_TRADE AS D_CLEAR,TRADE.D_SETT,TRADE.C_DT_TYPE AS C_DT_CODE,");
			buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, TRADE.N_TD_AMOUNT, TRADE.N_TD_MONEY, ");
			buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, TRADE.N_LX AS N_INCOME, ");

			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, TRADE.N_SETT_MONEY_S AS N_SETT_MONEY_FACT, TRADE.N_TD_PRICE, ");
			// An investment class taken from the settlement-investment join overrides the trade's
			// own class.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
			buf.append(" FROM ( ");
			// This subquery applies the port filter here as well as in the delete, so both work on
			// the same set of ports.
			buf.append(" SELECT A.* FROM R_D_OS_TRADE A WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_DT_TYPE = 'ZQJY_DF_ZY') TRADE");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			count += pst.executeUpdate();
			runLog.appendFormartMes("债券兑付_留存质押业务", count);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
													.append(getBusPrefixName())
													.append("]")
													.append("债券兑付_留存质押业务流水")
													.toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex)
		{
			runLog.appendMes("债券兑付_留存质押业务插入异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入债券兑付_留存质押业务流水");
			loginBuilder.setBusiItemName(new StringBuilder("[")
							.append(getBusPrefixName())
							.append("]")
							.append("债券兑付_留存质押业务流水").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("债券兑付_留存质押业务流水插入执行失败!", ex);
		}
		finally
		{
			// rs is never assigned in this method, so closing it handles a null value.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null)
			{
				StringUtil.clearStringBuffer(buf);
			}
		}
	}

	/**
	 * 删除已经被导入业务的交易数据
	 * @throws Exception
	 */
	public String deleteDfzyData() throws Exception
	{
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try
		{
			// 按接口日期删除交易数据
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_INS_BEGIN = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_DT_CODE = 'ZQJY_DF_ZY' ");

			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【")
									.append(clrCode)
									.append("】,组合【")
									.append(portCode)
									.append("】,删除债券兑付_留存质押业务交易数据！")
									.toString());
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("删除交易数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券兑付_留存质押交易数据");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]").append("交易数据")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除债券兑付_留存质押交易数据失败！", ex);
		}
		finally
		{
			// pst1 is never assigned, so only pst2 can be open here.
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 直连债券分销清算
	 * @return String
	 * @throws Exception
	 */
	public String doZLZQFXProcess() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try
		{
			// 仅处理 INFI_JY_99FUNDZQFX 接口
			if (!"INFI_JY_99FUNDZQFX".equals(cfgCode))
			{
				return null;
			}

			sqlbuilder.setFieldToMaps(hmReplace, "ZQFX");
			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// ID_D_OS_TRADE is reused as ID_D_AC_TD_IVT, which links each inserted row to its
			// source trade.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_OS_TRADE AS ID_D_AC_TD_IVT, ");
			buf.append(" TRADE.C_TD_TYPE, TRADE.C_DV_TYPE_SUB, TRADE.C_PORT_CODE, TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DT_TYPE AS C_DT_CODE, TRADE.C_SEC_VAR_CODE, TRADE.C_DC_CODE, TRADE.C_DV_PLAT, TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE, TRADE.C_TD_CHAN_CODE, TRADE.C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_SH_ACC_CODE, TRADE.C_AUX_SIGN, TRADE.N_TD_AMOUNT, TRADE.N_TD_PRICE, TRADE.N_INCOME, ");

			buf.append(" TRADE.N_TD_MONEY, TRADE.N_SETT_MONEY_S AS N_SETT_MONEY_FIRST, TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, ");
			buf.append(" TRADE.D_SETT AS D_SETT_DUE, NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, TRADE.D_SETT_FACT, TRADE.C_TD_NO, ");
			buf.append(" 'WJS' AS C_DV_STATE, TRADE.D_TRADE, TRADE.C_APP_NO, ");
			buf.append(" TRADE.D_DATE, TRADE.C_OPEN_ADDR, TRADE.C_OPEN_ACC_NO, TRADE.C_OPEN_ACC_NAME ");

			// Unlike the other methods, this reads R_D_OS_TRADE with no type or port filter, so
			// every row in it is copied.
			buf.append(" FROM R_D_OS_TRADE TRADE ");

			// 关联存放各品种结算账户的表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			buf.append(")");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();

			runLog.appendFormartMes("直连债券分销清算", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
											.append(getBusPrefixName())
											.append("]")
											.append("直连债券分销清算")
											.toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex)
		{
			logger.log("直连债券分销清算处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("直连债券分销清算");
			loginBuilder.setBusiItemName(new StringBuilder("[")
												.append(getBusPrefixName())
												.append("]")
												.append("直连债券分销清算")
												.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("直连债券分销清算时失败!", ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * Clears this run's futures trades and fees, then rebuilds them from R_D_OS_TRADE. Every
	 * source row is inserted, because the inner select has no WHERE. Always returns null.
	 */
	public String doQHProcessGs() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstSxf = null;
		PreparedStatement pstYj = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			//先删掉本次的数据
			deleteQHProcessGs();

			// The replacement map is keyed "QHJY", the same trade type the delete step clears, so
			// a re-run replaces rows instead of duplicating them.
			sqlbuilder.setFieldToMaps(hmReplace, "QHJY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT  TRADE.ID_D_AC_TD_IVT, ");
			// Oracle turns an all-blank string into NULL after trim. A blank fee account therefore
			// falls back to the settlement account code.
			buf.append(" NVL(trim(SETTCA.C_FEE_ACC_CODE),SETTCA.C_CA_CODE) AS C_CA_CODE, ");
			// The settlement date is the trade date moved by the configured settlement days.
			// Because SETTDAY is a left join, a trade with no settlement-day row still gets
			// inserted and the day count passed in is NULL.
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" ' ' AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_INCOME, ");
			// Direction comes from the suffix of the trade type. A type ending in SELL gives -1,
			// one ending in BUY gives 1, and anything else gives 0.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
			buf.append(" ELSE 0 END ");// 根据交易类型生成方向
			buf.append(" AS N_WAY  ");
			buf.append(" FROM (");
			buf.append(" SELECT A.*");
			buf.append(" FROM ( ");
			buf.append(" SELECT A1.C_DA_CODE,A1.ID_D_AC_TD_IVT,A1.N_RATE AS N_RATE,N_TD_AMOUNT AS N_TD_AMOUNT,");
			buf.append(" N_TD_MONEY AS N_TD_MONEY,A1.N_INCOME,");
			buf.append(" A1.N_TD_PRICE,");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE, ");
			buf.append(" A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,");
			buf.append(" NVL(A1.C_TD_CHAN_CODE, ' ') as C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,");
			buf.append(" A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,");
			buf.append(" A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" ) A    ) TRADE");
			// Left joins keep every trade row even when no settlement-day or account configuration
			// matches.
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(")");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);

			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("期货交易业务", rowCount);

			// 期货交易费用
			buf.setLength(0);
			buf.append("INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,'ZQL_JYSXF' AS N_FEE_MONEY,N_JYFY AS N_FEE_MONEY ");
			// Only source rows whose N_JYFY is non-zero produce fee rows.
			buf.append(" ,A.ID_D_AC_TD_IVT AS C_IDEN_RELA FROM R_D_OS_TRADE A WHERE A.N_JYFY <> 0");
			pstSxf = conn.prepareStatement(buf.toString());

			rowCount = pstSxf.executeUpdate();

			buf.setLength(0);
			buf.append("INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,'ZQL_JYYJ' AS N_FEE_MONEY,N_YJ AS N_FEE_MONEY ");
			buf.append(" ,A.ID_D_AC_TD_IVT AS C_IDEN_RELA FROM R_D_OS_TRADE A WHERE A.N_JYFY <> 0");
			pstYj = conn.prepareStatement(buf.toString());

			// rowCount adds up both fee inserts, so the log shows the total number of fee rows.
			rowCount += pstYj.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("期货交易费用");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("甲机构期货交易数据清算");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("甲机构期货交易数据清算").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("甲机构期货交易数据清算失败!", ex);

		} finally {
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pstSxf);
			DbFun.closeStatementFinal(pstYj);
			StringUtil.clearStringBuffer(buf);
		}

		return null;
	}

	/**
	 * Fee rows are deleted before trade rows because they are found through an EXISTS lookup on
	 * the trade table. If the trade rows went first, the matching fee rows could no longer be
	 * located and would stay behind.
	 */
	public String deleteQHProcessGs() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" B WHERE ");
			// Both deletes must keep the same filter (portfolios in R_D_CLR_PARAM, config code,
			// date, 'Z', check state 1, type QHJY), or the fee delete and the trade delete will
			// cover different sets of rows.
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'QHJY' ");
			// This links each fee row to its trade row by C_IDEN_RELA = C_IDEN, so only fees of
			// the trades selected above are removed.
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			// The fee delete has to run before the trade delete below; see the method comment.
			pst1.executeUpdate();

			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'QHJY' ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,删除交易数据、费用数据！").toString());
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券配对历史数据");
			loginBuilder.setBusiItemName("证券配对历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除证券配对历史数据执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	public void doQQProcessYfd() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// C_CA_CODE_SETT_DUE is the open account number and the settlement account joined with
			// '-', or a single blank when no account row matches the left join.
			buf.append(sqlbuilder.buildInsSql())
					.append(" SELECT C_APP_NO, ")
					.append(" A.C_TD_TYPE, ")
					.append(" A.C_DV_TYPE_SUB, ")
					.append(" A.C_PORT_CODE, ")
					.append(" A.C_SEC_CODE, ")
					.append(" ' ' C_SEC_CODE_TAG, ")
					.append(" A.C_BUSI_TYPE C_DT_CODE, ")
					.append(" A.C_SEC_VAR_CODE, ")
					.append(" A.C_DC_CODE, ")
					.append(" A.C_MKT_CODE, ")
					.append(" A.C_DTA_CODE, ")
					.append(" ' ' C_DV_ISSUE_MODE, ")
					.append(" ' ' C_DV_VAR_DUR, ")
					.append(" ' ' C_TD_CHAN_CODE, ")
					.append(" ' ' C_DV_INVEST_CLS, ")
					.append(" ' ' C_SH_ACC_CODE, ")
					.append(" A.D_TRADE, ")
					.append(" A.N_TD_AMOUNT, ")
					.append(" A.N_TD_PRICE, ")
					.append(" 0 N_INCOME, ")
					.append(" A.N_TD_MONEY, ")
					.append(" 0 N_TD_MONEY_PORT, ")
					.append(" A.D_SETT D_SETT_FIRST, ")
					.append(" NULL C_CA_CODE_SETT_FIRST, ")
					.append(" 0 N_SETT_MONEY_FIRST, ")
					.append(" A.N_SETT_MONEY_T N_SETT_MONEY_DUE, ")
					.append(" A.D_DATE D_SETT_DUE, ")
					.append(" (CASE WHEN B.C_CA_CODE IS NULL THEN ' ' ELSE A.C_OPEN_ACC_NO||'-'||B.C_CA_CODE END) C_CA_CODE_SETT_DUE, ")
					.append(" A.D_SETT_FACT, ")
					.append(" NULL C_TD_NO, ")
					.append(" NULL C_CA_CODE_BAIL, ")
					.append(" NULL C_CA_CODE_OT, ")
					.append(" NULL C_DV_STATE, ")
					.append(" 'Z' C_DATA_IDF, ")
					.append(" 1 N_CHECK_STATE, ")
					.append(" C_CFG_CODE C_CFG_CODE, ")
					.append(" A.D_DATE, ")
					.append(" A.C_DV_PLAT, ")
					.append(" NULL C_AUX_SIGN, ")
					.append(" ? C_UPDATE_BY, ")
					.append(" ? C_UPDATE_TIME, ")
					.append(" ? C_CHECK_BY, ")
					.append(" ? C_CHECK_TIME, ")
					.append(" NULL C_IDEN_SUB, ")
					.append(" 0 N_INTEREST, ")
					.append(" NULL C_BUSI_TYPE, ")
					.append(" 0 N_RATE, ")
					.append(" NULL D_TD_BACK, ")
					.append(" NULL D_INS_BEGIN, ")
					.append(" NULL N_SETT_MONEY_FACT ")
					.append(" FROM R_D_OS_TRADE A ")
					.append(" LEFT JOIN V_P_CO_TD_SETT_CA B ")
					.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ")
					.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ")
					.append(" AND A.C_DT_TYPE = B.C_DT_CODE ")
					.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ")
					.append(" AND A.C_DC_CODE = B.C_DC_CODE ");
			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			// The returned index is used as the position of the next placeholder. The four audit
			// values below therefore follow whatever the builder has bound.
			index = sqlbuilder.setStatement(pst, index);

			// The order must match the SELECT: C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY,
			// C_CHECK_TIME.
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
			// Each timestamp is formatted separately, so the update and check times can differ by
			// a second if the clock ticks between the calls.
			pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
			pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));

			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("乙机构境外期权投资交易", rowCount);

		} catch (Exception ex) {
			logger.log("乙机构境外期权投资交易处理失败!", ex);
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	public void doQQProcessYfd_Fee() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		ResultSet rs = null;
		try {
			buf.append(" SELECT C_APP_NO,N_JYFY,")
					.append("TO_NUMBER(CASE WHEN INSTR(TO_CHAR(N_YJ),' ',1,1) > 0 THEN SUBSTR(TO_CHAR(N_YJ),1,INSTR(TO_CHAR(N_YJ),' ',1,1)-1) ELSE TO_CHAR(N_YJ) END) N_YJ,C_PAY_USAGE")
					.append(" FROM R_D_OS_TRADE");
			pst = conn.prepareStatement(buf.toString());
			rs = pst.executeQuery();

			while (rs.next()) {
				// 关闭上一行使用的语句
				DbFun.closeStatementFinal(pst1, pst2);
				buf.setLength(0);
				buf.append("INSERT INTO T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE) VALUES(SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL,?,?,?,?)");
				pst1 = conn.prepareStatement(buf.toString());
				pst1.setString(1, rs.getString("C_APP_NO"));
				pst1.setString(2, "YSPL_JYSXF");
				// getDouble returns 0 for SQL NULL, so a missing fee is stored as 0 rather than
				// skipped.
				pst1.setDouble(3, rs.getDouble("N_JYFY"));
				pst1.setString(4, rs.getString("C_PAY_USAGE"));
				pst1.executeUpdate();

				// The same insert text is used for the commission row; only the fee code and
				// amount differ from the fee row above.
				pst2 = conn.prepareStatement(buf.toString());
				pst2.setString(1, rs.getString("C_APP_NO"));
				pst2.setString(2, "YSPL_JYYJ");
				pst2.setDouble(3, rs.getDouble("N_YJ"));
				pst2.setString(4, rs.getString("C_PAY_USAGE"));
				pst2.executeUpdate();
			}

		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst, pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * The delete must run before the inserts, or rerunning the option process would duplicate
	 * trade and fee rows.
	 */
	public void doYfdJwQqPorcess() throws Exception {
		this.delete(); // 删除当前数据
		this.doQQProcessYfd();// 处理期权
		this.doQQProcessYfd_Fee();// 处理费用
	}

	/**
	 * The same delete-then-insert order applies here for futures trades and their fees.
	 */
	public void doYfdJwQhPorcess() throws Exception {
		this.delete(); // 删除当前数据
		this.doQHProcessYfd(); //处理期货
		this.doQHProcessYfd_Fee(); //处理期货费用
	}

    /**
     * 示例资管境外期货投资交易记录数据处理
     */
    public void doQHProcessYfd() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            // The column list and the SELECT list are matched by position, so adding or moving a
            // column on one side requires the same change on the other.
            buf.append(" INSERT INTO ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" NOLOGGING ( ");
            buf.append("C_IDEN,                ").append("C_TD_TYPE,             ").append("C_DV_TYPE_SUB,         ")
                    .append("C_PORT_CODE,           ").append("C_SEC_CODE,            ").append("C_SEC_CODE_TAG,        ")
                    .append("C_DT_CODE,             ").append("C_SEC_VAR_CODE,        ").append("C_DC_CODE,             ")
                    .append("C_MKT_CODE,            ").append("C_DTA_CODE,            ").append("C_DV_ISSUE_MODE,       ")
                    .append("C_DV_VAR_DUR,          ").append("C_TD_CHAN_CODE,        ").append("C_DV_INVEST_CLS,       ")
                    .append("C_SH_ACC_CODE,         ").append("D_TRADE,               ").append("N_TD_AMOUNT,           ")
                    .append("N_TD_PRICE,            ").append("N_INCOME,              ").append("N_TD_MONEY,            ")
                    .append("N_TD_MONEY_PORT,       ").append("D_SETT_FIRST,          ").append("C_CA_CODE_SETT_FIRST,  ")
                    .append("N_SETT_MONEY_FIRST,    ").append("N_SETT_MONEY_DUE,      ").append("D_SETT_DUE,            ")
                    .append("C_CA_CODE_SETT_DUE,    ").append("D_SETT_FACT,           ").append("C_TD_NO,               ")
                    .append("C_CA_CODE_BAIL,        ").append("C_CA_CODE_OT,          ").append("C_DV_STATE,            ")
                    .append("C_DATA_IDF,            ").append("N_CHECK_STATE,         ").append("C_CFG_CODE,            ")
                    .append("D_DATE,                ").append("C_DV_PLAT,             ").append("C_AUX_SIGN,            ")
                    .append("C_UPDATE_BY,           ").append("C_UPDATE_TIME,         ").append("C_CHECK_BY,            ")
                    .append("C_CHECK_TIME,          ").append("C_IDEN_SUB,            ").append("N_INTEREST,            ")
                    .append("C_BUSI_TYPE,           ").append("N_RATE,                ").append("D_TD_BACK,             ")
                    .append("D_INS_BEGIN,           ").append("N_SETT_MONEY_FACT)     ").append("  SELECT ")
                    .append("C_APP_NO, ").append(" A.C_TD_TYPE, ").append(" A.C_DV_TYPE_SUB, ")
                    .append(" A.C_PORT_CODE, ").append(" A.C_SEC_CODE, ").append(" ' ' C_SEC_CODE_TAG, ")
                    .append(" A.C_BUSI_TYPE C_DT_CODE, ").append(" A.C_SEC_VAR_CODE, ").append(" A.C_DC_CODE, ")
                    .append(" A.C_MKT_CODE, ").append(" A.C_DTA_CODE, ").append(" ' ' C_DV_ISSUE_MODE, ")
                    .append(" ' ' C_DV_VAR_DUR, ").append(" A.C_TD_CHAN_CODE, ").append(" ' ' C_DV_INVEST_CLS, ")
                    .append(" ' ' C_SH_ACC_CODE, ").append(" A.D_TRADE, ").append(" A.N_TD_AMOUNT, ")
                    .append(" A.N_TD_PRICE, ").append(" 0 N_INCOME, ").append(" A.N_TD_MONEY, ")
                    .append(" 0 N_TD_MONEY_PORT, ").append(" A.D_SETT D_SETT_FIRST, ")
                    .append(" NULL C_CA_CODE_SETT_FIRST, ").append(" 0 N_SETT_MONEY_FIRST, ")
                    .append(" A.N_SETT_MONEY_T N_SETT_MONEY_DUE, ").append(" A.D_SETT D_SETT_DUE, ")
                    .append(" nvl(ca.c_ca_code,' ') as C_CA_CODE_SETT_DUE, ").append(" A.D_SETT_FACT, ")
                    .append(" NULL C_TD_NO, ").append(" NULL C_CA_CODE_BAIL, ").append(" NULL C_CA_CODE_OT, ")
                    .append(" NULL C_DV_STATE, ").append(" 'Z' C_DATA_IDF, ").append(" 1 N_CHECK_STATE, ")
                    .append(" C_CFG_CODE C_CFG_CODE, ").append(" A.D_DATE, ").append(" NVL(A.C_DV_PLAT,' '), ")
                    .append(" NULL C_AUX_SIGN, ").append(" ? C_UPDATE_BY, ").append(" ? C_UPDATE_TIME, ")
                    .append(" ? C_CHECK_BY, ").append(" ? C_CHECK_TIME, ").append(" NULL C_IDEN_SUB, ")
                    .append(" 0 N_INTEREST, ").append(" NULL C_BUSI_TYPE, ").append(" 0 N_RATE, ")
                    .append(" NULL D_TD_BACK, ").append(" NULL D_INS_BEGIN, ").append(" NULL N_SETT_MONEY_FACT ")
                    .append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A ")
                    .append(" LEFT JOIN T_P_SV_SEC_BASE C ON A.C_SEC_CODE = C.C_SEC_CODE").append(" LEFT JOIN (")
                    .append("SELECT DISTINCT C_PORT_CODE, C_CA_CODE, C_MKT_CODE, C_DC_CODE, C_TD_CHAN_CODE, C_SEC_VAR_CODE FROM R_P_CO_TD_SETT_CA  ")
                    .append(
                            "WHERE  C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) CA ")
                    .append(" ON A.C_PORT_CODE = CA.C_PORT_CODE AND A.C_MKT_CODE =  CA.C_MKT_CODE AND A.C_DC_CODE =  CA.C_DC_CODE  ")
                    .append(" AND CA.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE  AND  A.C_TD_CHAN_CODE = CA.C_TD_CHAN_CODE");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // The builder binds its own parameters first and returns the next free index; the four
            // audit values below must follow in the same order as the placeholders for
            // C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY and C_CHECK_TIME in the SELECT list.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++,
                    YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
            // The update time and check time are taken from two separate clock reads, so they can
            // differ by a second when the call crosses a boundary.
            pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
            pst.setString(index++,
                    YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
            pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("示例资管境外期货投资交易记录", rowCount);
        } catch (Exception ex) {
            // The failure is logged and then rethrown, so the caller still decides whether the
            // clearing run stops.
            logger.log("示例资管境外期货投资交易处理失败!", ex);
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }

    public void doQHProcessYfd_Fee() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null, pst1 = null, pst2 = null;
        ResultSet rs = null;
        int feeCount = 0;
        try {
            // 查询交易的费用
            buf.append(" SELECT C_APP_NO,N_JYFY");
            // The commission column may hold text after its first space, so only the part before
            // that space is kept before converting to a number; for example a stored value "12.5
            // USD" yields 12.5, and a value with no space is converted as a whole.
            buf.append(",TO_NUMBER(CASE WHEN INSTR(TO_CHAR(N_YJ),' ',1,1) > 0 THEN ");
            buf.append("SUBSTR(TO_CHAR(N_YJ),1,INSTR(TO_CHAR(N_YJ),' ',1,1)-1) ELSE ");
            buf.append("TO_CHAR(N_YJ) END) N_YJ ");
            buf.append(",C_PAY_USAGE ");
            buf.append("FROM ").append(TradeTabEnum.R_D_OS_TRADE.name());
            pst = conn.prepareStatement(buf.toString());
            rs = pst.executeQuery();
            // Each trade row produces exactly two fee rows, a transaction fee and a commission,
            // both linked back to the trade through C_APP_NO and sharing the same C_PAY_USAGE
            // value as the currency field.
            while (rs.next()) {
                // The buffer still holds the SELECT text on the first pass, so it must be cleared
                // before the INSERT is built.
                buf.setLength(0);
                buf.append("INSERT INTO T_D_AC_TRADE_IVT_FEE");
                buf.append("(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE)");
                buf.append(" VALUES(SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL,?,?,?,?)");
                // The previous iteration's statement is closed before preparing a new one, so at
                // most one open fee insert statement is held per fee type while the result set is
                // walked.
                DbFun.closeStatementFinal(pst1);
                pst1 = conn.prepareStatement(buf.toString());
                pst1.setString(1, rs.getString("C_APP_NO"));
                pst1.setString(2, "ZQL_JYSXF");
                pst1.setDouble(3, rs.getDouble("N_JYFY"));
                pst1.setString(4, rs.getString("C_PAY_USAGE"));
                pst1.executeUpdate();
                // 佣金
                DbFun.closeStatementFinal(pst2);
                // The commission insert reuses the same SQL text as the fee insert; only the fee
                // code and amount bound to it differ.
                pst2 = conn.prepareStatement(buf.toString());
                pst2.setString(1, rs.getString("C_APP_NO"));
                pst2.setString(2, "ZQL_JYYJ");
                pst2.setDouble(3, rs.getDouble("N_YJ"));
                pst2.setString(4, rs.getString("C_PAY_USAGE"));
                pst2.executeUpdate();
                // The count assumes both inserts succeeded, since any failure leaves the loop
                // through the exception path before this line.
                feeCount += 2;

            }
            runLog.appendFormartMes("示例资管境外期货投资交易费用记录", feeCount);
        } catch (Exception ex) {
            logger.log("示例资管境外期货投资交易费用处理失败!", ex);
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst, pst1, pst2);
            DbFun.closeResultSetFinal(rs);
        }
    }

    /**
     * 删除场外衍生工具业务数据
     */
    public String deleteCwxq() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.setLength(0);
            buf.append("DELETE FROM ");
            // Only rows in portfolios listed in the clearing parameter table, for the current
            // config code and business date, with data flag 'Z' and check state 1 are removed;
            // manually entered or unchecked rows survive a rerun.
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.executeUpdate();
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode)
                    .append("】,删除场外衍生工具业务数据！").toString());

        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
        // The return value carries no result; callers only rely on the absence of an exception.
        return null;
    }

    public String doProcessCwxq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // The "CWYS" key selects which field replacements the builder applies when it renders
            // the target column list below.
            sqlbuilder.setFieldToMaps(hmReplace, "CWYS");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ");

            buf.append("(SELECT TRADE.ID_D_AC_TD_IVT, ");
            // A trade without a matching settlement account still gets a row, with a single space
            // as its account code instead of NULL.
            buf.append(" NVL(CA.C_CA_CODE, ' ') AS C_CA_CODE, "); // 填充清算户账户C_CA_CODE
            buf.append(" TRADE.D_SETT, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" ' ' as c_busi_type,"); // 业务品种类型
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" TRADE.C_DV_INVEST_CLS as C_DV_INVEST_CLS, ");// C_DV_INVEST_CLS 交易性质
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.N_TD_MONEY ");
            buf.append(" FROM (SELECT * FROM  ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name()).append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append(" AND D_TRADE = ? ");
            // Only opening, closing and early exercise trades of over the counter derivatives are
            // picked up; other trade types on the same date are ignored.
            buf.append(" AND C_DT_TYPE IN ('CWYS_KC', 'CWYS_PC', 'CWYS_FQXQ') ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" ) TRADE ");
            buf.append(" LEFT JOIN (SELECT DISTINCT C_PORT_CODE, C_CA_CODE, C_MKT_CODE, C_DC_CODE, C_TD_CHAN_CODE, C_SEC_VAR_CODE FROM R_P_CO_TD_SETT_CA  ");
            buf.append(" WHERE  C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) CA ");
            buf.append(" ON TRADE.C_PORT_CODE = CA.C_PORT_CODE AND TRADE.C_MKT_CODE =  CA.C_MKT_CODE AND TRADE.C_DC_CODE =  CA.C_DC_CODE  ");
            buf.append(" AND CA.C_SEC_VAR_CODE = TRADE.C_SEC_VAR_CODE  AND  TRADE.C_TD_CHAN_CODE = CA.C_TD_CHAN_CODE");
            buf.append(")");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            // Builder parameters come first, then the trade date and config code, matching the
            // order of the two placeholders in the inner query.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            int count = pst.executeUpdate();
            runLog.appendFormartMes("场外衍生工具交易", count);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【")
                    .append(portCode).append("】,产生场外衍生工具交易【").append(count).append("】条！").toString());
        } catch (Exception ex) {
            // Errors here are printed and swallowed, so the caller cannot tell a failed run from a
            // run that inserted nothing.
            ex.printStackTrace();
            return null;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 分组-银行间债券回购交易的业务数据
     */
    public String doFzYhjzqhgProcess() {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // The "FZYHJZQHG" key selects the field replacements used for the grouped interbank
            // bond repo insert.
            sqlbuilder.setFieldToMaps(hmReplace, "FZYHJZQHG");

            buf.append(sqlbuilder.buildInsSql());

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

            buf.append(" from ( ");
            buf.append(" SELECT ");
            buf.append(" A1.C_DA_CODE,");// 划款指令号
            // C_DESC is converted to a number and used as the check state, so any non numeric
            // value in it makes the whole statement fail.
            buf.append(" TO_NUMBER(A1.C_DESC) as N_CHECK_STATE,");// 确认状态
            buf.append(" A1.ID_D_AC_TD_IVT,");
            // Trades sharing the grouping key are merged into one row: amounts, money, interest,
            // price and settled money are summed, while the highest rate is kept.
            buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX,");
            buf.append(" SUM(N_TD_PRICE) AS N_TD_PRICE,");
            buf.append(sqlAssist_trade.buildSelectGroupFieldSql("A1"));// 字段部分
            buf.append(" , A1.C_TD_NO, A1.D_SETT_FACT, SUM(A1.N_SETT_MONEY_S) AS N_SETT_MONEY_S, A1.C_DV_TYPE_SUB ,C_DV_QUT_MOD AS C_SETT_ORG ");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A1 ");// 交易记录
            buf.append(" where A1.C_CFG_CODE = ? and A1.D_TRADE = ? ");
            buf.append(" GROUP BY ");
            buf.append(" A1.C_DA_CODE,");
            buf.append(" A1.D_DATE,");
            buf.append(" A1.C_CFG_CODE,");
            buf.append(" A1.ID_D_AC_TD_IVT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A1"));
            // Every non aggregated column in the select list must also appear here; the grouping
            // helper and the select helper have to produce matching field lists.
            buf.append(" , A1.C_TD_NO, A1.D_SETT_FACT, A1.C_DV_TYPE_SUB, A1.C_DV_QUT_MOD, TO_NUMBER(A1.C_DESC) ");
            buf.append(" ) TRADE ");

            // The three joins add settlement account, investment class and settlement days from
            // the trade side keys under the aliases given here.
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);
            // After the builder's parameters, the config code is bound before the trade date,
            // following their order in the WHERE clause.
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder
                    .setBusiItemName(
                            new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("生成分组-银行间债券回购交易业务数据").toString());
            // On success the inserted row count is written to the execution detail log under this
            // business item name.
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("分组-银行间债券回购交易业务");
            loginBuilder
                    .setBusiItemName(
                            new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("生成分组-银行间债券回购交易业务数据").toString());
            // On failure an E006 entry is recorded in the detail log before rethrowing as a logged
            // exception, so the error is reported once and carries the original cause.
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException(
                    "分组-银行间债券回购交易业务执行失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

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
// sql组装对象
    
	/**
	 * 基本证券债券产生交易<br>
	 * @param replaceId String:交易表证券Id字段
	 */
	public String doJJHqzProcess(String replaceId) throws Exception {
		StringBuffer buf = new StringBuffer();// 通用的用来构建sql
		PreparedStatement pst = null;// 通用的 用来执行sql语句
		String sql = "";// 通用的 用来存放sql语句
		String whereSql = "";// wheresql语句
		String feeCodes = "";// 费用代码组
		HashMap<String, String> hmReplace = new HashMap<String, String>(); // 反替换
		try {
			// Covers net-price bonds only: DA code starting with ZQ and quote mode NET.
			// inBusinessKey is spliced in as-is, so it must already be a ready IN list.
			whereSql = new StringBuilder().append(" WHERE A1.C_DT_TYPE IN (").append(this.inBusinessKey).append(") ")
					.append(" AND (A1.C_DA_CODE LIKE 'ZQ%' ").append(" AND A1.C_DV_QUT_MOD = 'NET' ) ")
					.toString();
			// Fee codes for the fee join C. N_FEES below adds five C columns, and in SQL one null
			// makes the whole sum null, which the outer NVL then turns into 0.
			feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");

			// hmReplace must be filled before buildFieldAsSql reads it, so keep this call first.
			sqlbuilder.setFieldToMaps(hmReplace, replaceId);
			buf.append(sqlbuilder.buildInsSql());// insert语句
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// DISTINCT drops rows that the left joins below repeat identically.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// 根据参数设置来确定交收日
			buf.append(" CASE WHEN PARA2.C_DV_PARAMS_VALUE = '1' THEN GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, -1, 'W') ELSE ");
			buf.append(
					" CASE WHEN isholiday(TRADE.C_MKT_CODE, TRADE.D_TRADE2) = 1 and SETTDAY.N_SETT_DAYS = 0 then GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, 1, 'W') ELSE ");
			buf.append(
					" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, NVL(SETTDAY.N_SETT_DAYS,0), 'W') END END AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			// 交易日期使用滞纳日
			buf.append(" TRADE.D_TRADE2 as D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			// 业务类型取原业务类型
			buf.append(" TRADE.C_BUSI_TYPE,");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" TRADE.N_INCOME, ");

			buf.append(" TRADE.N_TD_PRICE, ");
			 buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");

			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			if("INFI_JY_JJJY_GF".equals(cfgCode)){
				buf.append(" ' ' as C_SETT_MODE, ");//结算方式
			}else{
				buf.append(" TRADE.C_SETT_MODE, ");
			}
			buf.append(" ' ' AS C_SETT_ORG, ");
			buf.append(" ' ' AS C_TD_NO, ");

			buf.append(" TRADE.N_TD_AMOUNT, ");// 交易数量
			buf.append(" TRADE.N_TD_MONEY, ");

			buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
			buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
			buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
			buf.append(" NVL(TRADE.N_DKFMR,0) AS N_DKFMR, ");

			buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");// 佣金类型代码
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");// 佣金结算
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");// 佣金计算方法

			// Actual amount is money plus income, each null taken as 0. For example 1000 + 25 =
			// 1025.
			buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
			buf.append(" + NVL(TRADE.N_INCOME,0) ");
			buf.append(" AS N_TD_MONEY_SJ, ");// 实际金额
			// Direction is always -1 for these generated records.
			buf.append(" -1 AS N_WAY ");
			buf.append(" FROM (");
			buf.append("SELECT A.*,");// 赋值所有字段

			buf.append(" C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF ");
			buf.append(" AS N_FEES, "); // 费用合计

			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY, ");
			buf.append(" N_DKFMR, ");

			buf.append(" PAY.D_END,");
			// With YWR_XC the trade date is the day after the pay window end. For example, D_END
			// on the 10th gives the 11th. Otherwise D_END is used as is.
			buf.append(" CASE WHEN PARA1.C_DV_PARAMS_VALUE = 'YWR_XC' THEN PAY.D_END+1 ");
			buf.append(" ELSE PAY.D_END END AS D_TRADE2 "); // 滞纳日
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("A", "PARA1", "CO_ZQHSYWRQ"));
			buf.append("  LEFT JOIN (SELECT C_SEC_CODE, D_END FROM T_D_SV_FI_PAY  "); 
			buf.append("  WHERE N_CHECK_STATE = 1  ");
			// PAY keeps the checked pay window that holds the bound business date. With no such
			// window, D_END is null, so D_TRADE2 and the dates built from it are null.
			buf.append("  AND ? BETWEEN D_BEGIN AND D_END ) PAY ");
			buf.append("  ON A.C_SEC_CODE = PAY.C_SEC_CODE ");
			buf.append(" ) TRADE ");

			// 加入关联证券和佣金类型表获取佣金计算方法
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			// 左关联交收天数表得到交收天数
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// left join 前约定参数
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "PARA2", "CO_FH_DZCL_ZQ"));
			buf.append(")");

			// 执行sql
			sql = buf.toString();
			System.out.println(sql);
			pst = this.conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The three dates follow sqlbuilder's own parameters and must match the order of the
			// placeholders in the final text, one of them being the PAY window check. Moving a
			// join that holds a placeholder moves its binding.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int count = pst.executeUpdate();
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode + "】,产生基本证券债券回售业务【" + count + "】条！");

			// 执行日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "债券回售交易业务");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			this.logger.log("基本证券债券回售业务处理时失败!", ex);
			// 执行日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);// 功能代码
			placeHolder.setAnything("基本证券债券回售业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "债券回售交易业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Rethrown after both logs so the caller still sees the failure. finally closes the
			// statement either way.
			throw new LogedException("基本证券债券回售业务处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null. The result is the inserted rows.
		return null;
	}
	
	/**
	 * 全价证券债券产生交易<br>
	 * @param replaceId String:交易表证券Id字段
	 */
	public String doQJHqzProcess(String replaceId) throws Exception {
		StringBuffer buf = new StringBuffer();// 通用的用来构建sql
		PreparedStatement pst = null;// 通用的 用来执行sql语句
		String sql = "";// 通用的 用来存放sql语句
		String whereSql = "";// wheresql语句
		String feeCodes = "";// 费用代码组
		HashMap<String, String> hmReplace = new HashMap<String, String>(); // 反替换
		try {
			// Same as the net-price method, but for quote mode FULL.
			whereSql = new StringBuilder().append(" WHERE A1.C_DT_TYPE IN (").append(this.inBusinessKey).append(") ")
					.append(" AND (A1.C_DA_CODE LIKE 'ZQ%' ").append(" AND A1.C_DV_QUT_MOD = 'FULL' ) ")
					.toString();
			feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");

			sqlbuilder.setFieldToMaps(hmReplace, replaceId);
			buf.append(sqlbuilder.buildInsSql());// insert语句
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// 根据参数设置来确定交收日
			buf.append(" CASE WHEN PARA2.C_DV_PARAMS_VALUE = '1' THEN GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, -1, 'W') ELSE ");
			buf.append(
					" CASE WHEN isholiday(TRADE.C_MKT_CODE, TRADE.D_TRADE2) = 1 and SETTDAY.N_SETT_DAYS = 0 then GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, 1, 'W') ELSE ");
			buf.append(
					" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, NVL(SETTDAY.N_SETT_DAYS,0), 'W') END END AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			// 交易日期使用滞纳日
			buf.append(" TRADE.D_TRADE2 as D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			// 业务类型取原业务类型
			buf.append(" TRADE.C_BUSI_TYPE,");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			// Income is 0 here because the interest is carried in the price and money columns
			// instead.
			buf.append("  0 AS N_INCOME, ");
			// 按交易数量分别计算两项利息后相减
			buf.append(" ROUND(ROUND(TRADE.N_TD_AMOUNT * ");
			buf.append(" NVL(FI.N_INCOME_PT, 0), 2) - ");
			buf.append(" ROUND(TRADE.N_TD_AMOUNT * ");
			buf.append(" NVL(FI.N_INCOME_AT, 0), 2), ");
			buf.append(" 2) AS N_TD_PRICE, ");

			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");

			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			if("INFI_JY_JJJY_GF".equals(cfgCode)){
				buf.append(" ' ' as C_SETT_MODE, ");//结算方式
			}else{
				buf.append(" TRADE.C_SETT_MODE, ");
			}
			buf.append(" ' ' AS C_SETT_ORG, ");
			buf.append(" ' ' AS C_TD_NO, ");

			buf.append(" TRADE.N_TD_AMOUNT, ");// 交易数量
			// 减去后的金额
			buf.append(" TRADE.N_TD_MONEY - ");
			buf.append(" ROUND(TRADE.N_TD_AMOUNT * ");
			buf.append(" NVL(FI.N_INCOME_PT, 0), 2) AS N_TD_MONEY, ");

			buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
			buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
			buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
			buf.append(" NVL(TRADE.N_DKFMR,0) AS N_DKFMR, ");

			buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");// 佣金类型代码
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");// 佣金结算
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");// 佣金计算方法
			//总额减去应收利息
			buf.append(" TRADE.N_TD_MONEY - ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) AS N_TD_MONEY_SJ, ");// 实际金额
			buf.append(" -1 AS N_WAY ");
			buf.append(" FROM (");
			buf.append("SELECT A.*,");// 赋值所有字段

			buf.append(" C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF ");
			buf.append(" AS N_FEES, "); // 费用合计

			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY, ");
			buf.append(" N_DKFMR, ");
			// 计算出的滞纳日期
			buf.append(" CASE WHEN PARA1.C_DV_PARAMS_VALUE = 'YWR_XC' THEN PAY.D_END+1 ");
			buf.append(" ELSE PAY.D_END END AS D_TRADE2 "); // 滞纳日
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("A", "PARA1", "CO_ZQHSYWRQ"));
			buf.append("  LEFT JOIN (SELECT C_SEC_CODE, D_END FROM T_D_SV_FI_PAY  "); 
			buf.append("  WHERE N_CHECK_STATE = 1  ");
			buf.append("  AND ? BETWEEN D_BEGIN AND D_END ) PAY ");
			buf.append("  ON A.C_SEC_CODE = PAY.C_SEC_CODE ");
			buf.append(" ) TRADE ");

			// 加入关联证券和佣金类型表获取佣金计算方法
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			// 左关联交收天数表得到交收天数
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// 债券利息表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFiSql("TRADE", "FI"));
			// left join 前约定参数
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "PARA2", "CO_FH_DZCL_ZQ"));
			buf.append(")");
			// 执行sql
			sql = buf.toString();
			pst = this.conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int count = pst.executeUpdate();
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode + "】,产生全价证券债券回售业务【" + count + "】条！");

			// 执行日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "债券回售全价交易业务");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			this.logger.log("全价证券债券回售业务处理时失败!", ex);
			// 执行日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);// 功能代码
			placeHolder.setAnything("全价证券债券回售业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "债券回售全价交易业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("全价证券债券回售业务处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
