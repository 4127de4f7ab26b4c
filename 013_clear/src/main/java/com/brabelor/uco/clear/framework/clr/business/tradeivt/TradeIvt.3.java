package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.dayf.act.consts.ParamsConsts;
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

public class TradeIvt extends BaseClrProcess
{

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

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
}
