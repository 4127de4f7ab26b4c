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

}
