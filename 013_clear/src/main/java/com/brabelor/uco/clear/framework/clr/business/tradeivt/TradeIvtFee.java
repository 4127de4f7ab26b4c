package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

/**
 * Trade-fee handling for securities and ETF trades: building fee rows from the
 * trade tables and running the per-port post-processing.
 */
public class TradeIvtFee extends BaseClrProcess {
	private static final String FEE_FXJ = "YFL_FXJ";
	private SqlAssistant sqlAssist = null;

	@Override
	public void init() throws Exception {
		sqlAssist = new SqlAssistant();
	}

	public String doBaseFeeBuilder() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		String sql = "";
		int rowCount = 0;
		try {
			// Only for this config code, fee rows that R_D_OS_TRADE holds for XCFE repo or bond
			// trades of ports in the PORT_LAYER group are deleted first. The fee rows already
			// linked to the matching T_D_AC_TRADE_IVT rows are then copied onto the R_D_OS_TRADE
			// trade ids. The delete must run before the copy and before the general insert below,
			// or the copied rows pile onto stale ones.
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				buf.setLength(0);
				buf.append(" delete from R_D_OS_TRADE_FEE ");
				buf.append(
						" where ID_D_AC_TD_IVT in (select ID_D_AC_TD_IVT from R_D_OS_TRADE A1 ");
				buf.append(
						" JOIN (SELECT D_TRADE AS D_TRADE_M,C_TD_NO AS C_TD_NO_M,c_port_code,C_TD_TYPE FROM T_D_AC_TRADE_IVT ivt WHERE (C_TD_TYPE = 'HGJY' or C_TD_TYPE ='ZQJY') AND C_MKT_CODE = 'XCFE' ");
				buf.append(
						" and exists (select 1 from t_p_ab_port where c_port_code = ivt.c_port_code AND C_DV_PORT_CODE = 'PORT_LAYER')) IVT2 ");
				buf.append(
						" ON A1.D_TRADE = IVT2.D_TRADE_M AND IVT2.C_TD_NO_M = A1.C_TD_NO) ");
				pst1 = conn.prepareStatement(buf.toString());
				pst1.executeUpdate();
				buf.setLength(0);
				buf.append("INSERT INTO ");
				buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
				buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
				buf.append(
						" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
				buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
				buf.append(" FROM (SELECT ");
				buf.append(
						" FEE.C_FEE_CODE ,FEE.N_FEE_MONEY ,A.ID_D_AC_TD_IVT from T_D_AC_TRADE_IVT_FEE FEE JOIN ");
				buf.append(
						" (select ID_D_AC_TD_IVT,IVT2.C_IDEN,IVT2.c_port_code from R_D_OS_TRADE A1 ");
				buf.append(
						" JOIN (SELECT C_IDEN,D_TRADE AS D_TRADE_M,C_TD_NO AS C_TD_NO_M,c_port_code,C_TD_TYPE FROM T_D_AC_TRADE_IVT ivt WHERE (C_TD_TYPE = 'HGJY' or C_TD_TYPE ='ZQJY') AND C_MKT_CODE = 'XCFE' ");
				buf.append(
						" and exists (select 1 from t_p_ab_port where c_port_code = ivt.c_port_code AND C_DV_PORT_CODE = 'PORT_LAYER')) IVT2 ");
				buf.append(
						" ON IVT2.D_TRADE_M = A1.D_TRADE AND IVT2.C_TD_NO_M = A1.C_TD_NO) A  ON FEE.C_IDEN_RELA = A.C_IDEN)B ");
				pst2 = conn.prepareStatement(buf.toString());
				// This count is kept so the general insert below adds to it, and the logged total
				// covers both inserts.
				rowCount = pst2.executeUpdate();
			}

			buf.setLength(0);
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT ");
			// Each fee is rounded to two places before summing. For example, 1.005 plus 2.005
			// gives 1.01 plus 2.01, which is 3.02.
			buf.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" ID_D_AC_TD_IVT, ");
			buf.append(" C_FEE_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name());
			buf.append(" FEES WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM ");
			buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name()).append(" B ");
			// inBusinessKey is pasted in as a ready-made quoted list. An empty value leaves "IN
			// ()", which the database rejects.
			buf.append(" WHERE B.C_DT_TYPE IN (").append(inBusinessKey)
					.append(") ");
			// Only trades whose security variety starts with one of these prefixes get fee rows
			// here.
			buf.append(" AND (B.C_SEC_VAR_CODE LIKE 'GP%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'ZQ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'JJ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'QZ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'LC%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'QQ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'HG%') ");
			buf.append(" AND FEES.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE ");
			// This filter drops groups that round to zero. Because it leaves out NVL, a group
			// holding only null fees sums to null and is dropped as well; 0.004 plus 0.003 rounds
			// each to 0.00 and is also dropped.
			buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ");
			buf.append(" )");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			rowCount += pst.executeUpdate();
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(
					"接口【" + clrCode + "】,组合【" + portCode + "】,产生证券交易费用【" +
							rowCount + "】条！");
			// 按组合参数 CO_HS_ZQMCSX 中的 ZQ_YXMC_TWO 做后续处理
			String[] podeCodes = this.getPortCodes();
			for (int i = 0; i < podeCodes.length; i++) {
				IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
						.getServiceFactory(IAoParamFactory.class);
				IAoParamService aoParaService = (IAoParamService) serviceFactory
						.getNewInstance();
				HashMap<String, String> hmCostCalcMode = aoParaService
						.getPortParamsIn("CO_HS_ZQMCSX",
								podeCodes[i], date);
				for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
					if (kv.getKey().equals("ZQ_YXMC_TWO")
							&& clrCode.equalsIgnoreCase("SJSGHNEW")) {
						this.doZqcfProcess(kv.getValue());
					} else if (kv.getKey().equals("ZQ_YXMC_TWO")
							&& clrCode.equalsIgnoreCase("INFI_JY_QSMXNEW")) {
						this.doZqcfProcess(kv.getValue());
					}
				}
			}
			// The success log is written only after the per-port processing has finished. A
			// failure there is logged as an error and rethrown, even though the inserts have
			// already run on this connection.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "证券交易费用");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成证券交易费用");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "证券交易费用");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);

			throw new LogedException("产生证券交易费用时失败!", ex);
		} finally {
			// All three statements are closed even when the branch above never ran and pst1 and
			// pst2 are still null.
			DbFun.closeStatementFinal(pst, pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * Builds one fee row per tender-offer trade for each of five fee columns, taking the absolute
	 * value and skipping zero or null amounts. The IN list names the same type twice, so only
	 * GPJY_YYSG rows match.
	 */
	public void dogpYYfee() {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		buf.append("INSERT INTO ");
		buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
		buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
		buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
		buf.append(" C_FEE_CODE, ");
		buf.append(" N_FEE_MONEY, ID_D_AC_TD_IVT ");
		buf.append(" FROM (");
		buf.append(
				" select 'ZQL_GHF' as C_FEE_CODE, abs(n_GHF)  as N_FEE_MONEY,ID_D_AC_TD_IVT from R_D_OS_TRADE  where abs(n_GHF)>0 and C_DT_TYPE in ('GPJY_YYSG','GPJY_YYSG')");
		buf.append(" union all");
		buf.append(
				" select 'ZQL_ZGF' as C_FEE_CODE, abs(n_ZGF)  as N_FEE_MONEY,ID_D_AC_TD_IVT from R_D_OS_TRADE  where abs(n_ZGF)>0 and C_DT_TYPE in ('GPJY_YYSG','GPJY_YYSG')");
		buf.append(" union all");
		buf.append(
				" select 'ZQL_JSOF' as C_FEE_CODE, abs(n_JSOF)  as N_FEE_MONEY,ID_D_AC_TD_IVT from R_D_OS_TRADE  where abs(n_JSOF)>0 and C_DT_TYPE in ('GPJY_YYSG','GPJY_YYSG')");
		buf.append(" union all");
		buf.append(
				" select 'ZQL_JSUF' as C_FEE_CODE, abs(n_JSUF)  as N_FEE_MONEY,ID_D_AC_TD_IVT from R_D_OS_TRADE  where abs(n_JSUF)>0 and C_DT_TYPE in ('GPJY_YYSG','GPJY_YYSG')");
		buf.append(" union all");
		buf.append(
				" select 'ZQL_YHS' as C_FEE_CODE, abs(n_YHS)  as N_FEE_MONEY,ID_D_AC_TD_IVT from R_D_OS_TRADE  where abs(n_YHS)>0 and C_DT_TYPE in ('GPJY_YYSG','GPJY_YYSG')");

		buf.append(")");

		try {
			pst = conn.prepareStatement(buf.toString());
			int count = pst.executeUpdate();
			runLog.appendFormartMes("要约收购交易费用", count);
		} catch (Exception e) {
			logger.log(e.getMessage());
			return;
		} finally {
			DbFun.closeStatementFinal(pst);
			buf.delete(0, buf.length());
		}

	}

	/**
	 * Sums fee rows per port, security variety, market, business type, channel, shareholder
	 * account, config and date, then joins each group to trade rows by port, business type, date
	 * and config only. A fee group therefore attaches to every matching trade row of that type,
	 * whatever its security code. The four placeholders bind in the order type, port array, config
	 * code, date.
	 */
	public String calcEtfFee(String feeWhereSql, String tdType)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// 申赎费用插入语句
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,C_IDEN ");
			buf.append(" FROM ( SELECT FEES.*,B.C_IDEN ");
			buf.append(" FROM ( ");
			buf.append(" SELECT SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" C_FEE_CODE, ");
			buf.append(" C_PORT_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DT_TYPE, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_CFG_CODE, ");
			buf.append(" D_DATE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name());
			// feeWhereSql is pasted in as-is and must begin with its own WHERE keyword and leading
			// space; an empty string sums every row in the fee table.
			buf.append(feeWhereSql);
			buf.append(" GROUP BY C_FEE_CODE, ");
			buf.append(" C_PORT_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DT_TYPE, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_CFG_CODE, ");
			buf.append(" D_DATE ");
			buf.append(" ) FEES ");
			buf.append(" JOIN (SELECT C_PORT_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_CFG_CODE, ");
			buf.append(" D_DATE, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" C_IDEN ");
			buf.append(" FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name())
					.append(" A ");
			buf.append(" WHERE C_TD_TYPE = ? ");
			buf.append(" AND C_DT_CODE IN (").append(inBusinessKey)
					.append(") ");
			// The port list is bound as an SQL array and read through TABLE(), so any number of
			// ports fits into this one placeholder.
			buf.append(" AND C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			// Only rows with data flag Z are joined.
			buf.append(" AND C_DATA_IDF = 'Z') B ");
			buf.append(" ON B.C_PORT_CODE = FEES.C_PORT_CODE ");
			buf.append(" AND B.C_DT_CODE = FEES.C_DT_TYPE ");
			buf.append(" AND B.D_DATE = FEES.D_DATE ");
			buf.append(" AND B.C_CFG_CODE = FEES.C_CFG_CODE ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			pst.setString(index++, tdType);
			pst.setArray(index++, this.getPortArray());
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "ETF申赎费用");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF申赎费用");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "ETF申赎费用");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("执行ETF申赎费用时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
