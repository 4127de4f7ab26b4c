package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public class TradeIvtFee extends BaseClrProcess {

	/**
	 * <港股基本业务费用处理>
	 * 按组合参数逐组生成费用明细并插入 T_D_AC_TRADE_IVT_FEE
	 */
	public String doSgtBaseFeeBusiness() throws Exception {

		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		// Business types are inlined from inBusinessKey, while the port list stays a bind array
		// read through TABLE(?). Every copy of whereSql in the built SQL therefore adds one array
		// placeholder that must be bound in order.
		String whereSql = new StringBuilder(" AND A1.C_DT_TYPE IN (")
				.append(inBusinessKey).append(") AND A1.C_PORT_CODE IN ")
				.append("(SELECT * FROM TABLE(?)) ").toString();

		try {
			IBaseServiceFactory aoParaFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) aoParaFactory.getNewInstance();
			HashMap<String, String> hmCostCalcMode1 = aoParaService.getPortParams(
					"CO_M2_CG_JYFGHMS_SGT", this.getPortCodes(), this.date);
			int rowCount = 0;
			bufSql = new StringBuffer();
			// The outer parameter's value is a comma-separated port list. It is split and used to
			// look up the second parameter, so each inner entry groups ports by both settings.
			for (Map.Entry<String, String> kv1 : hmCostCalcMode1.entrySet()) {
				HashMap<String, String> hmCostCalcMode2 = aoParaService.getPortParams(
						"CO_M2_CG_SGT", kv1.getValue().split(","), this.date);
				for (Map.Entry<String, String> kv2 : hmCostCalcMode2.entrySet()) {
					StringUtil.clearStringBuffer(bufSql);
					bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");	
					bufSql.append(" C_DC_CODE, C_FEE_CODE, C_IDEN, C_IDEN_RELA, N_FEE_MONEY, N_FEE_MONEY_D) ");
					bufSql.append(" SELECT C_DC_CODE, C_FEE_CODE, SEQU_D_AC_TRADE_IVT_FEE.nextval, ");
					bufSql.append(" ID_D_AC_TD_IVT, N_FEE_MONEY, N_FEE_MONEY_D FROM ( ");
					// The generated SQL repeats whereSql several times. The bind calls below must
					// match the order and count of its placeholders exactly, or the statement
					// fails or binds values to the wrong slots.
					bufSql.append(buildSgtFeeSql(whereSql, kv2.getKey(), kv1.getKey()));
					bufSql.append(" ) WHERE C_CFG_CODE = ? and D_TRADE = ? ");
					// Rows whose amounts are both zero are dropped, so no empty fee lines are
					// stored.
					bufSql.append(" AND( N_FEE_MONEY<>0 OR N_FEE_MONEY_D<>0)");
					pst = conn.prepareStatement(bufSql.toString());
					
					int index = 1;

					// These seven array binds fill the TABLE(?) placeholders that come before the
					// date-driven part of the SQL. Adding or removing a whereSql copy in the
					// builder means changing this list too.
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					// When the outer key is "0", the ports from the inner entry are bound.
					// Otherwise the outer entry's full port list is used for these two date/port
					// pairs.
					if ("0".endsWith(kv1.getKey())) {
						pst.setDate(index++, DbFun.sqlDate(this.date));
						pst.setArray(index++, this.getPortArray(kv2.getValue()));
						pst.setDate(index++, DbFun.sqlDate(this.date));
						pst.setArray(index++, this.getPortArray(kv2.getValue()));
					} else {
						pst.setDate(index++, DbFun.sqlDate(this.date));
						pst.setArray(index++, this.getPortArray(kv1.getValue()));
						pst.setDate(index++, DbFun.sqlDate(this.date));
						pst.setArray(index++, this.getPortArray(kv1.getValue()));
					}
					// The last two binds belong to the outer WHERE clause added in this method, so
					// they always come last.
					pst.setString(index++, this.cfgCode);
					pst.setDate(index++, DbFun.sqlDate(this.date));
					rowCount += pst.executeUpdate();
					// The statement is closed on each pass because a new one is prepared for every
					// inner entry. The finally block only covers one that is still open after an
					// exception.
					DbFun.closeStatementFinal(pst);
				}
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("港股基本业务费用处理").toString());
			// rowCount is the total of inserted rows across all parameter groups.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

			return null;
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股基本业务费用处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("港股基本业务费用处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股基本业务费用处理时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}
	
	/**
	 * <港股通基本业务费用SQL>
	 * 1、交易类型以SELL结尾时：成交金额-清算金额-所有费用
	 * 2、交易类型以BUY结尾时：清算金额-成交金额-所有费用
	 */
	public String buildGgtFeeSql(String whereSql, String calcFeeType)
			throws Exception {

		StringBuffer bufSql = new StringBuffer();
		String cost = "";
		String yhs = "";
		String zgf = "";
		String jyfy = "";
		String ghf = "";
		String jsof = "";

		bufSql.append(this.buildTradeFeeSql("ZQL_YHS", "N_YHS", whereSql,
				calcFeeType));
		bufSql.append(" UNION ALL ");
		bufSql.append(this.buildTradeFeeSql("ZQL_ZGF", "N_ZGF", whereSql,
				calcFeeType));
		bufSql.append(" UNION ALL ");
		bufSql.append(this.buildTradeFeeSql("ZQL_JYF", "N_JYFY", whereSql,
				calcFeeType));
		bufSql.append(" UNION ALL ");
		bufSql.append(this.buildTradeFeeSql("ZQL_GHF", "N_GHF", whereSql,
				calcFeeType));
		bufSql.append(" UNION ALL ");
		bufSql.append(this.buildTradeFeeSql("ZQL_JSOF", "N_JSOF", whereSql,
				calcFeeType));
		bufSql.append(" UNION ALL ");
		// Commission rows have no trade-table field, so their original-currency amount is SUM(0)
		// and the A2 subquery only carries the id and date.
		bufSql.append(this.buildTradeFeeSql("YJL_JYJ", "", whereSql,
				calcFeeType));
		bufSql.append(" UNION ALL ");
		bufSql.append(this.buildTradeFeeSql("YFL_YJ", "", whereSql,
				calcFeeType));
		bufSql.append(" UNION ALL ");

		if ("FMC_MX".equalsIgnoreCase(calcFeeType)
				|| "PMCG_MX".equalsIgnoreCase(calcFeeType)) {
			// In detail (MX) mode, each row is rounded before summing. In summary (HZ) mode,
			// values are summed first and then rounded. For example, two fees of 0.004 give 0.00
			// in MX mode but ROUND(0.008,2)=0.01 in HZ mode.
			cost = "SUM(ROUND(N_TD_MONEY * N_DC_RATE,2)) AS N_TD_MONEY_PORT,";
			yhs = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_YHS', N_FEE, 0),2)) AS N_YHS,";
			zgf = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_ZGF', N_FEE, 0),2)) AS N_ZGF,";
			jyfy = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_JYF', N_FEE, 0),2)) AS N_JYFY,";
			ghf = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_GHF', N_FEE, 0),2)) AS N_GHF,";
			jsof = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_JSOF', N_FEE, 0),2)) AS N_JSOF,";
		} else if ("FMC_HZ".equalsIgnoreCase(calcFeeType)
				|| "PMCG_HZ".equalsIgnoreCase(calcFeeType)
				||"PMCG_CBDJWCJCB".equalsIgnoreCase(calcFeeType)
				|| "PMCG_CBDJWCJFY".equalsIgnoreCase(calcFeeType)
				|| "PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(calcFeeType)
				|| "PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)) {
			cost = "ROUND(SUM(N_TD_MONEY * N_DC_RATE),2) AS N_TD_MONEY_PORT,";
			yhs = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_YHS', N_FEE, 0)),2) AS N_YHS,";
			zgf = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_ZGF', N_FEE, 0)),2) AS N_ZGF,";
			jyfy = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_JYF', N_FEE, 0)),2) AS N_JYFY,";
			ghf = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_GHF', N_FEE, 0)),2) AS N_GHF,";
			jsof = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_JSOF', N_FEE, 0)),2) AS N_JSOF,";
		}

		// The residual "other fee" row has no original-currency amount, so N_FEE_MONEY_D is fixed
		// at 0.
		bufSql.append("SELECT 0 AS N_FEE_MONEY_D, ");
		if("PMCG_CBDJWCJCB".equalsIgnoreCase(calcFeeType)){
            bufSql.append(" 0 ");
		} else if ("PMCG_CBDJWCJFY".equalsIgnoreCase(calcFeeType)) {
            // This mode converts the raw fee total once at the deal rate and compares it with the
            // fees already rounded in the portfolio currency.
            bufSql.append(" ROUND(sum_fy*N_DC_RATE,2)-(N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) ");
		} else if ("PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(calcFeeType)) {
            bufSql.append(" sum_fy-(N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) ");
        } else if ("PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)) {
            bufSql.append(" sum_fy_port-(N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) ");
        }else{
			 // ZQL_QTF absorbs whatever is left over between settlement money and trade money plus
			 // the listed fees. For example, a BUY with trade 1000, fees 5 and settlement 1006
			 // gives 1006-(1000+5)=1.
			 bufSql.append(" (CASE WHEN A1.C_DT_TYPE LIKE '%BUY' then N_SETT_MONEY_S-(N_TD_MONEY_PORT+N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) ");
	         bufSql.append(" WHEN A1.C_DT_TYPE LIKE '%SELL' THEN ");
	         bufSql.append(" N_TD_MONEY_PORT-(N_SETT_MONEY_S+N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF)");
	         // Subscription types that match neither suffix still use trade minus settlement minus
	         // fees. Any other type gets 0.
	         bufSql.append(" WHEN A1.C_DT_TYPE in ('ZQZH_XJGFSG_GGT','GPJY_XJSG_GGT','ZQZH_GFSG_GGT') THEN ");
	         bufSql.append(" N_TD_MONEY_PORT-N_SETT_MONEY_S-(N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) ELSE 0 END) ");
		}
		
		bufSql.append(" AS N_FEE_MONEY,");
		bufSql.append(" 'ZQL_QTF' AS C_FEE_CODE, ");
		bufSql.append(" A1.ID_D_AC_TD_IVT,'CNY' AS C_DC_CODE,A1.C_CFG_CODE,A1.D_DATE,A1.C_PORT_CODE ");
		bufSql.append(" FROM (SELECT ").append(yhs).append(zgf).append(jyfy)
				.append(ghf).append(jsof).append(" ID_D_AC_TD_IVT, ");
		bufSql.append(" C_DT_TYPE, ");
		bufSql.append(" C_CFG_CODE, ");
		bufSql.append(" D_DATE, ");
		bufSql.append(" C_PORT_CODE ");
		bufSql.append(" FROM R_D_OS_TRADE_FEE A1 ");
		bufSql.append(" WHERE D_DATE = ? ").append(whereSql);
		bufSql.append(" GROUP BY ID_D_AC_TD_IVT, C_DT_TYPE, C_PORT_CODE, D_DATE,C_CFG_CODE) A1 ");
		bufSql.append(" JOIN (SELECT ").append(cost);
		bufSql.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S,");
		// In ZT mode, sum_fy is built from rows that are each converted and rounded. Other modes
		// sum raw fees without conversion.
		if(!"PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(calcFeeType)) {
			bufSql.append(" SUM(N_YHS)+SUM(N_ZGF)+SUM(N_JYFY)+SUM(N_GHF)+SUM(N_JSOF) as sum_fy ,");
		}else{
            bufSql.append(" SUM(ROUND((N_YHS + N_ZGF + N_JYFY + N_GHF + N_JSOF) * N_DC_RATE, 2)) as sum_fy,");
		}
		// sum_fy_port rounds each fee type after converting it. The result can differ by a cent
		// from converting the total once.
		bufSql.append(" ROUND(SUM(N_YHS)*N_DC_RATE, 2) + ROUND(SUM(N_ZGF)*N_DC_RATE, 2) +ROUND(SUM(N_JYFY)*N_DC_RATE, 2) +ROUND(SUM(N_GHF)*N_DC_RATE, 2) +ROUND(SUM(N_JSOF)*N_DC_RATE, 2) AS sum_fy_port, ");
		bufSql.append(" N_DC_RATE, ");
		bufSql.append(" ID_D_AC_TD_IVT ");
		bufSql.append(" FROM R_D_OS_TRADE A1 ");
		bufSql.append(" WHERE D_TRADE = ? ").append(whereSql);
		bufSql.append(" GROUP BY ID_D_AC_TD_IVT ");
		bufSql.append(" ,N_DC_RATE ");
		bufSql.append(" ) A2  ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");
		return bufSql.toString();
	}

	/**
	 * 费用拼接
	 */
	@SuppressWarnings("deprecation")
	private String buildTradeFeeSql(String strFeeCode, String strField,
			String strWhere, String calcFeeType) throws Exception {
		StringBuffer bufSql = new StringBuffer();
		// An empty strField makes the amount column a literal 0 instead of a column reference.
		bufSql.append("SELECT SUM(")
				.append(StringUtil.IsNullOrEmpty(strField) ? "0" : strField)
				.append(") AS N_FEE_MONEY_D,");
		if ("FMC_MX".equalsIgnoreCase(calcFeeType)
				|| "PMCG_MX".equalsIgnoreCase(calcFeeType)
				|| "FMC_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)) {
				bufSql.append("SUM(ROUND(A1.N_FEE,2))");
		} else if ("FMC_HZ".equalsIgnoreCase(calcFeeType)
				|| "PMCG_HZ".equalsIgnoreCase(calcFeeType)
				|| "PMCG_CBDJWCJCB".equalsIgnoreCase(calcFeeType)
				|| "PMCG_CBDJWCJFY".equalsIgnoreCase(calcFeeType)
				|| "PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(calcFeeType)
				|| "PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)) {
			bufSql.append("ROUND(SUM(A1.N_FEE),2)");
		}

		bufSql.append(" AS N_FEE_MONEY,A1.C_FEE_CODE, A1.ID_D_AC_TD_IVT, 'CNY' AS C_DC_CODE,");
		bufSql.append("A1.C_CFG_CODE,A2.D_TRADE,A1.C_PORT_CODE ");
		bufSql.append(" FROM R_D_OS_TRADE_FEE A1 JOIN (SELECT ");
		bufSql.append(
				StringUtil.IsNullOrEmpty(strField) ? ""
						: (new StringBuilder("SUM(")).append(strField)
								.append(") AS ").append(strField).append(",")
								.toString())
				.append("ID_D_AC_TD_IVT,D_TRADE ");
		bufSql.append(" FROM R_D_OS_TRADE GROUP BY ID_D_AC_TD_IVT,D_TRADE) A2 ");
		bufSql.append(" ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");
		// The fee code is concatenated into the SQL text. Callers in this class pass only fixed
		// codes.
		bufSql.append(" WHERE A1.C_FEE_CODE = '").append(strFeeCode).append("' ").append(strWhere);
		// Zero fees are excluded before grouping, so a trade with no fee of this code produces no
		// row.
		bufSql.append(" AND A1.N_FEE <> 0");
		bufSql.append(" GROUP BY A1.ID_D_AC_TD_IVT,A1.C_CFG_CODE,A2.D_TRADE, ");
		bufSql.append(" A1.C_PORT_CODE,A1.C_FEE_CODE ");
		return bufSql.toString();
	}
}
