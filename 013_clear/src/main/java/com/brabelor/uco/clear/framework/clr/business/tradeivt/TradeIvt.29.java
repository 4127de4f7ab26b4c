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
				for(String keys : coParaMap.keySet()) {
					String key = keys;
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

}
