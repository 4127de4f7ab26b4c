package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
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

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public class TradeIvt extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade= null;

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

}
