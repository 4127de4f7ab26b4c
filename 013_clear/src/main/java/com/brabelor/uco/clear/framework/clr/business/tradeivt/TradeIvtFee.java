/*
 * Turns staged trade rows into per-trade fee rows for the clearing process. Most public methods
 * build one INSERT … SELECT into T_D_AC_TRADE_IVT_FEE; one writes T_D_AC_TRADE_SE_FEE, one writes
 * T_D_AC_AVT_INFO and one deletes. Amounts come from R_D_OS_TRADE, R_D_OS_TRADE_FEE or related
 * tables, and each new row is tied to its trade through C_IDEN_RELA with a fresh sequence id. The
 * methods read process state held by the BaseClrProcess parent (connection, cfgCode, date, ports,
 * inBusinessKey) and bind it by position, so placeholder order in the built SQL must follow the
 * order of the set calls. Most steps write a success or error entry through the log wrapper and
 * wrap failures in LogedException. Two sell paths, getGpjySellData and doZqcfProcess, load sell
 * trades with their fees and pass them to doCfGpjySell or doCfZqjySell, which split each trade by
 * holding class through EtfMainTradeDao.
 */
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
import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.data.ac.etfmaintrade.pojo.EtfMainTrade;
import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import com.brabelor.framework.db.OraDbTool;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import com.brabelor.data.ac.etfmaintrade.dao.EtfMainTradeDao;
import com.brabelor.data.ac.etfmaintrade.dao.EtfMainTradeSqlBuilder;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.db.DbPoolFactory;

/**
 * Trade-fee handling for securities and ETF trades: building fee rows from the
 * trade tables and running the per-port post-processing.
 */
public class TradeIvtFee extends BaseClrProcess {
	/**
	 * Fee code bound to the first placeholder in calcFXJ, so every row that method inserts carries
	 * this code.
	 */
	private static final String FEE_FXJ = "YFL_FXJ";
	/**
	 * Created in init and read only by calcFXJ to build its risk-rate join. Calling calcFXJ before
	 * init leaves this null, and the call to buildLeftJoinSettRiskSql then fails with a
	 * NullPointerException.
	 */
	private SqlAssistant sqlAssist = null;

	/**
	 * Must run before calcFXJ, the one reader of sqlAssist; each call replaces the helper with a
	 * fresh instance.
	 */
	@Override
	public void init() throws Exception {
		sqlAssist = new SqlAssistant();
	}

	/**
	 * General securities fee step. For one cfgCode it first rebuilds the fees of layered XCFE
	 * trades, then sums staged fees per trade and fee code into T_D_AC_TRADE_IVT_FEE, then runs
	 * the bond-split post-processing per port. doHgjyGpFeeBusiness and doHgjyGpZyFeeBusiness call
	 * it outside their own try blocks, so a LogedException from here reaches their callers
	 * unchanged. The return value is null on success.
	 */
	public String doBaseFeeBuilder() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		String sql = "";
		int rowCount = 0;
		try {
			// Only this cfgCode takes the special path, for XCFE trades of type HGJY or ZQJY whose
			// port has a PORT_LAYER row in t_p_ab_port. Their staged rows in R_D_OS_TRADE are
			// matched back to the main trade by trade date and trade number.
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
				// Deleting these staged fee rows removes them from R_D_OS_TRADE_FEE, which is the
				// source of the general insert further down. Those trades therefore get only the
				// copied fees and not a second, recomputed set.
				pst1 = conn.prepareStatement(buf.toString());
				pst1.executeUpdate();
				buf.setLength(0);
				// Copies the fee rows already stored for each matched main trade (fee C_IDEN_RELA
				// equal to main C_IDEN) onto the ID_D_AC_TD_IVT of the staged trade, giving each
				// copy a new sequence id.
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
				// The copied row count seeds rowCount, so the log lines below report the copies
				// and the new sums together.
				rowCount = pst2.executeUpdate();
			}

			// General insert, run for every cfgCode. It groups R_D_OS_TRADE_FEE by trade and fee
			// code and keeps only trades that have a row in R_D_OS_TRADE_SUM whose C_DT_TYPE is in
			// inBusinessKey and whose C_SEC_VAR_CODE starts with one of the listed prefixes.
			buf.setLength(0);
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT ");
			// Each fee is rounded to two places before the sum, with NULL counted as zero. For
			// example, fees of 0.004 and 0.004 round to 0.00 each and sum to 0.00, whereas
			// rounding the total of 0.008 would give 0.01.
			buf.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" ID_D_AC_TD_IVT, ");
			buf.append(" C_FEE_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name());
			buf.append(" FEES WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM ");
			buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name()).append(" B ");
			// inBusinessKey is pasted into the SQL text as the body of an IN list, not bound, so
			// it must already be a comma-separated list of quoted codes.
			buf.append(" WHERE B.C_DT_TYPE IN (").append(inBusinessKey)
					.append(") ");
			buf.append(" AND (B.C_SEC_VAR_CODE LIKE 'GP%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'ZQ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'JJ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'QZ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'LC%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'QQ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'HG%') ");
			buf.append(" AND FEES.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE ");
			// Groups whose rounded total is zero are left out, so the 0.004 + 0.004 example writes
			// no row. A NULL fee adds nothing to either SUM, so the NVL in the select list does
			// not change which groups pass.
			buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ");
			buf.append(" )");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			rowCount += pst.executeUpdate();
			// Plain logger line with the combined count. The structured success entry is written
			// only after the per-port loop, so a failure in that loop produces the error entry
			// instead, after this line has already been logged.
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(
					"接口【" + clrCode + "】,组合【" + portCode + "】,产生证券交易费用【" +
							rowCount + "】条！");
			// 按组合参数 CO_HS_ZQMCSX 中的 ZQ_YXMC_TWO 做后续处理
			String[] podeCodes = this.getPortCodes();
			// Per-port post-processing. For each port the CO_HS_ZQMCSX parameters are read for the
			// business date, and a new parameter service is taken from the factory on every pass.
			for (int i = 0; i < podeCodes.length; i++) {
				IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
						.getServiceFactory(IAoParamFactory.class);
				IAoParamService aoParaService = (IAoParamService) serviceFactory
						.getNewInstance();
				// getPortParamsIn is asked for one port at a time, so the map holds only that
				// port's entries.
				HashMap<String, String> hmCostCalcMode = aoParaService
						.getPortParamsIn("CO_HS_ZQMCSX",
								podeCodes[i], date);
				// Only the ZQ_YXMC_TWO entry triggers work, and only when clrCode is SJSGHNEW or
				// INFI_JY_QSMXNEW in any letter case. Both branches make the same call, passing
				// the entry value, which doZqcfProcess uses as a port code.
				for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
					if (kv.getKey().equals("ZQ_YXMC_TWO")
							&& clrCode.equalsIgnoreCase("SJSGHNEW")) {
						// doZqcfProcess wraps its failures in RuntimeException. The catch below
						// handles that like a SQL error: it writes the E006 entry and rethrows as
						// LogedException.
						this.doZqcfProcess(kv.getValue());
					} else if (kv.getKey().equals("ZQ_YXMC_TWO")
							&& clrCode.equalsIgnoreCase("INFI_JY_QSMXNEW")) {
						this.doZqcfProcess(kv.getValue());
					}
				}
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "证券交易费用");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);

		} catch (Exception ex) {
			// Any failure, including one from the per-port loop, is logged as an E006 error entry
			// and rethrown as LogedException with the original exception as cause.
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
			// All three statements are closed together on every path; outside the INFI_JY_JJJY_GF
			// path pst1 and pst2 were never assigned.
			DbFun.closeStatementFinal(pst, pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * Writes fee rows for staged trades of business type GPJY_YYSG: one row per nonzero column
	 * among N_GHF, N_ZGF, N_JSOF, N_JSUF and N_YHS, each under its own fee code. No cfgCode, date
	 * or port filter is applied, so the scope is whatever R_D_OS_TRADE holds when this runs.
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
		// ABS is used in both the filter and the amount, so a fee of -1.20 is stored as 1.20, and
		// a zero fee yields no row for that code.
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
			// The count goes only to runLog; this step writes no success entry to the log wrapper.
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
	 * Sums staged fees by fee code and trade attributes, then attaches each group to main trades
	 * of tdType for the process cfgCode, date and ports. feeWhereSql is appended right after the
	 * table name, so it must start with WHERE or be empty. It may contain no placeholders, because
	 * the four binds below assume none.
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
			// Main trades are limited to C_DATA_IDF 'Z' and to C_DT_CODE values in inBusinessKey;
			// the port list is a bound array read through TABLE(?).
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
			buf.append(" AND C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z') B ");
			// Groups meet main trades on port, business type, date and cfgCode. Every main trade
			// sharing those four keys receives the whole group amount.
			buf.append(" ON B.C_PORT_CODE = FEES.C_PORT_CODE ");
			buf.append(" AND B.C_DT_CODE = FEES.C_DT_TYPE ");
			buf.append(" AND B.D_DATE = FEES.D_DATE ");
			buf.append(" AND B.C_CFG_CODE = FEES.C_CFG_CODE ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			// Bind order follows the placeholders: 1 tdType, 2 port array, 3 cfgCode, 4 business
			// date.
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

    
	
	
	/**
     * 风险金
     * @return
     * @throws Exception
     */
    public String calcFXJ() throws Exception
    {
        // Computes YFL_FXJ per main trade for the process ports, date, cfgCode and mkt. Each
        // trade's amount times its risk rate is raised to the start money. A correction per port,
        // trade type, date and channel then brings the group total to the floor applied to the
        // summed amount per security variety, and that correction is added to the group's largest
        // trade.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try
        {
            // 风险金
            buf.append("INSERT INTO ").append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name()).append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
            buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
            buf.append(" C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA ");
            buf.append(" FROM (    ");
            buf.append(" SELECT C_IDEN AS C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY ");
            buf.append(" FROM ( ");
            buf.append(" SELECT A.C_IDEN, ");
            buf.append(" ? AS C_FEE_CODE, ");    // YFL_FXJ 风险金
            // The final amount is the trade's own floored fee plus the group correction from B,
            // rounded to two places. Trades other than the top-ranked one get no B row and keep
            // their own fee through NVL.
            buf.append(" ROUND(A.N_FEE_MONEY + ");
            buf.append(" NVL(B.N_FEE_MONEY,0),     2) AS N_FEE_MONEY "); //2：为保留小数位数
            buf.append(" FROM (      ");
            // CTE A holds one row per qualifying trade with its risk-based fee after the
            // start-money floor.
            buf.append(" WITH A AS    ");
            buf.append(" (SELECT A.C_IDEN, ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_TD_TYPE, ");
            buf.append(" A.C_TD_CHAN_CODE, ");
            // Floor rule: a fee below the start money becomes the start money, so 100000 × 0.0001
            // = 10 with a start of 20 gives 20. A trade with no rate row has a NULL fee here; it
            // stays NULL through the sums and is dropped by the final IS NOT NULL filter.
            buf.append(" CASE ");
            buf.append(" WHEN A.N_FEE_MONEY < A.N_START_MONEY THEN     ");
            buf.append(" A.N_START_MONEY ");
            buf.append(" ELSE ");
            buf.append(" A.N_FEE_MONEY ");
            buf.append(" END AS N_FEE_MONEY ");
            buf.append(" FROM (SELECT A.C_IDEN, ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_TD_TYPE, ");
            buf.append(" A.C_TD_CHAN_CODE, ");
            // Trades of variety ZQ_GZXQ use N_TD_MONEY + N_INCOME as the base; all other trades
            // use N_TD_MONEY alone.
            buf.append(" DECODE(A.C_SEC_VAR_CODE, ");
            buf.append(" 'ZQ_GZXQ', ");
            buf.append(" A.N_TD_MONEY + A.N_INCOME, ");
            buf.append(" A.N_TD_MONEY) * ");
            buf.append(" B.N_RISK_RATE AS N_FEE_MONEY, ");
            buf.append(" B.N_START_MONEY ");
            buf.append(" FROM T_D_AC_TRADE_IVT A ");
            // The rate join comes from SqlAssistant with aliases A (trade) and B (rate row). Each
            // copy of this trade filter is bound as date, port array, date, cfgCode, mkt, so the
            // fragment from buildLeftJoinSettRiskSql must carry exactly one placeholder, the one
            // ahead of the port array.
            buf.append(sqlAssist.buildLeftJoinSettRiskSql("A","B")).append(" ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) " );
            buf.append(" AND A.D_DATE = ? " );
            buf.append(" AND A.C_CFG_CODE = ? " );
            buf.append(" AND A.C_DT_CODE IN (").append(inBusinessKey).append(") ");
            // Trades of sub-type HGJY_DQ are left out of both the per-trade fees and the
            // corrections.
            buf.append(" AND A.C_DV_TYPE_SUB <> 'HGJY_DQ' ").append(" "); 
            buf.append(" AND A.C_MKT_CODE = ? ").append(")");
			buf.append(" A) ");
			buf.append(" SELECT A.*,  ");
			// FLAG numbers the trades of each port, trade type and channel from the largest fee
			// down, so FLAG 1 marks the trade that absorbs the correction. When fees are equal,
			// the database picks one of them.
			buf.append(" ROW_NUMBER() OVER(PARTITION BY C_PORT_CODE, C_TD_TYPE,  ");
			buf.append(" C_TD_CHAN_CODE ORDER BY N_FEE_MONEY DESC) AS FLAG        ");
			buf.append(" FROM A) A ");
			// B carries FLAG fixed at 1, so its correction can only join to the top-ranked trade
			// of A.
			buf.append(" LEFT JOIN (SELECT A.C_PORT_CODE,  ");
			buf.append(" A.C_TD_TYPE,   ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.C_TD_CHAN_CODE, ");
			buf.append(" SUM(N_FEE_MONEY) AS N_FEE_MONEY, ");
			buf.append(" 1 AS FLAG ");
			buf.append(" FROM (  ");
			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_CHAN_CODE,        ");
			buf.append(" SUM(N_FEE_MONEY) AS N_FEE_MONEY    ");
			buf.append(" FROM (SELECT A.C_PORT_CODE,    ");
			buf.append(" A.D_TRADE,   ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_TD_CHAN_CODE,        ");
			buf.append(" A.C_SEC_VAR_CODE,        ");
			// Here the floor is applied once per security variety to the summed amount, not per
			// trade: amounts of 100000 and 50000 at rate 0.0001 give 15, which is raised to a
			// start of 20.
			buf.append(" CASE  ");
			buf.append(" WHEN SUM(N_TD_MONEY) *        ");
			buf.append(" N_RISK_RATE < ");
			buf.append(" A.N_START_MONEY THEN        ");
			buf.append(" A.N_START_MONEY        ");
			buf.append(" ELSE        ");
			buf.append(" SUM(N_TD_MONEY) *        ");
			buf.append(" N_RISK_RATE        ");
			buf.append(" END AS N_FEE_MONEY, ");
			buf.append(" N_RISK_RATE, ");
			buf.append(" N_START_MONEY ");
			buf.append(" FROM (SELECT A.C_PORT_CODE, ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_TD_CHAN_CODE,        ");
			buf.append(" A.C_SEC_VAR_CODE,        ");
			buf.append(" DECODE(A.C_SEC_VAR_CODE,        ");
			buf.append(" 'ZQ_GZXQ',        ");
			buf.append(" A.N_TD_MONEY +        ");
			buf.append(" A.N_INCOME, ");
			buf.append(" A.N_TD_MONEY) AS N_TD_MONEY,        ");
			buf.append(" B.N_RISK_RATE, ");
			buf.append(" B.N_START_MONEY ");
			buf.append(" FROM T_D_AC_TRADE_IVT A        ");
			buf.append(sqlAssist.buildLeftJoinSettRiskSql("A","B")).append(" "); 
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) " );
			buf.append(" AND A.D_DATE = ? " );
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_DT_CODE IN (").append(inBusinessKey).append(") ");
			buf.append(" AND A.C_DV_TYPE_SUB <> 'HGJY_DQ' ").append(" "); 
            buf.append(" AND A.C_MKT_CODE = ? ) A ");
			buf.append(" GROUP BY A.C_PORT_CODE, ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_TD_CHAN_CODE,         ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" N_RISK_RATE, ");
			buf.append(" N_START_MONEY) A ");
			buf.append(" GROUP BY A.C_PORT_CODE,  ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,        "); 
			buf.append(" A.C_TD_CHAN_CODE        ");
			// This half subtracts the sum of the per-trade floored fees, so B equals the floor on
			// the total minus the per-trade floors. In the example, per-trade fees of 10 and 5
			// each rise to 20, for 40 in all, so B = 20 - 40 = -20. The top trade ends at 20 - 20
			// = 0 and is dropped, the other keeps 20, and the group pays 20.
			buf.append(" UNION ALL "); 
			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_CHAN_CODE,         ");
			buf.append(" SUM(A.N_FEE_MONEY) * (-1) AS N_FEE_MONEY ");
			buf.append(" FROM (SELECT A.C_PORT_CODE,        ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_TD_CHAN_CODE,         ");
			buf.append(" CASE ");
			buf.append(" WHEN A.N_FEE_MONEY < ");
			buf.append(" A.N_START_MONEY THEN        ");
			buf.append(" A.N_START_MONEY ");
			buf.append(" ELSE ");
			buf.append(" A.N_FEE_MONEY ");
			buf.append(" END AS N_FEE_MONEY FROM (SELECT A.C_PORT_CODE, ");
			buf.append(" A.D_TRADE,  ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_SEC_VAR_CODE,        ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" DECODE(A.C_SEC_VAR_CODE, ");
			buf.append(" 'ZQ_GZXQ',        ");
			buf.append(" A.N_TD_MONEY +        ");
			buf.append(" A.N_INCOME,        ");
			buf.append(" A.N_TD_MONEY) * ");
			buf.append(" B.N_RISK_RATE AS N_FEE_MONEY,        ");
			buf.append(" B.N_START_MONEY        ");
			buf.append(" FROM T_D_AC_TRADE_IVT A        ");
			buf.append(sqlAssist.buildLeftJoinSettRiskSql("A","B")).append(" ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND A.D_DATE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? " );
			buf.append(" AND A.C_DT_CODE IN (").append(inBusinessKey).append(") ");
			buf.append(" AND A.C_DV_TYPE_SUB <> 'HGJY_DQ' ").append(" "); 
            buf.append(" AND A.C_MKT_CODE = ? ) A) A     ");
			buf.append(" GROUP BY A.C_PORT_CODE,   ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,   ");
			buf.append(" A.C_TD_CHAN_CODE) A        ");
			buf.append(" GROUP BY A.C_PORT_CODE,         ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_TD_CHAN_CODE) B ");
			// The match is on port, trade type, channel and FLAG; D_TRADE is carried only on the B
			// side.
			buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			buf.append(" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			buf.append(" AND A.FLAG = B.FLAG ) ");
			// Rows whose result is NULL or exactly zero are not inserted, which is how a fully
			// offset top trade disappears.
			buf.append(" WHERE N_FEE_MONEY IS NOT NULL ");
			buf.append(" AND N_FEE_MONEY <> 0    ");
			buf.append(" ) ");
            // 三段子查询各绑定一组：日期、组合、日期、配置代码、市场代码
            int index = 1;
            pst = conn.prepareStatement(buf.toString());
            // Placeholder 1 is the fee code in the select list and comes before all trade filters,
            // so adding a placeholder anywhere in the text shifts every later index.
            pst.setString(index++, FEE_FXJ);//1
            pst.setDate(index++, DbFun.sqlDate(date));//2
            pst.setArray(index++, getPortArray());//3
            pst.setDate(index++, DbFun.sqlDate(date));//4
            pst.setString(index++, cfgCode);//5
            pst.setString(index++, mkt);//6
            pst.setDate(index++, DbFun.sqlDate(date));//7
            pst.setArray(index++, getPortArray());//8
            pst.setDate(index++, DbFun.sqlDate(date));//9
            pst.setString(index++, cfgCode);//10
            pst.setString(index++, mkt);//11
            pst.setDate(index++, DbFun.sqlDate(date));//12
            pst.setArray(index++, getPortArray());//13
            pst.setDate(index++, DbFun.sqlDate(date));//14
            pst.setString(index++, cfgCode);//15
            pst.setString(index++, mkt);//16
            // The same count goes to runLog, the logger and the success entry.
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("计提风险金", rowCount);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【"+clrCode+"】,组合【"+portCode+"】,产生风险金【"+rowCount+"】条！");
            // 模块化日志记录
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "计提风险金");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        }
        catch (Exception ex)
        {
        	
            // 模块化日志记录
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("计提风险金");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "计提风险金");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("计提风险金处理时失败!", ex);
        }
        finally
        {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    /**
	 * 股票业务的（主要是质押式回购）相关费用
	 * */
	public void doHgjyGpFeeBusiness() throws Exception{
		// doBaseFeeBuilder runs first and outside the try, so its own LogedException propagates
		// without a second error entry. The insert below adds only the ZQL_ZYDJF rows.
		doBaseFeeBuilder();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try{
			buf.append("insert into T_D_AC_TRADE_IVT_FEE( ");
			buf.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
			buf.append(" select Sequ_d_Ac_Trade_Ivt_Fee.Nextval as C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY from ");
			// The fees CTE groups staged trades of sub-types HGJY_CSHG and HGJY_BCZY for the
			// process cfgCode, trade date and ports; the amount stored later is the absolute value
			// of the summed N_YJ.
			buf.append(" (with fees as (select C_IDEN_RELA,  ZQL_JSOF, ZQL_ZYDJF from ");
			buf.append(" (SELECT A1.ID_D_AC_TD_IVT as C_IDEN_RELA, ABS(SUM(N_JYFY)) AS ZQL_JSOF,ABS(SUM(N_YJ)) AS ZQL_ZYDJF");
			buf.append(" FROM R_D_OS_TRADE A1 where A1.C_DV_TYPE_SUB in ('HGJY_CSHG', 'HGJY_BCZY')  and A1.C_CFG_CODE = ? and A1.D_TRADE = ? and A1.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append("GROUP BY A1.C_DA_CODE,A1.D_DATE, A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, ");
			buf.append("A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_DV_PLAT,A1.C_BUSI_TYPE))");
			// Only ZQL_ZYDJF is selected from the CTE, and zero amounts are dropped by the outer
			// filter. Because the GROUP BY includes many trade attributes besides ID_D_AC_TD_IVT,
			// one trade can yield more than one row when those attributes differ.
			buf.append(" select C_IDEN_RELA,'ZQL_ZYDJF' as C_FEE_CODE,ZQL_ZYDJF as N_FEE_MONEY from fees ");
			buf.append(" ) where N_FEE_MONEY <> 0 ");
			pst = conn.prepareStatement(buf.toString());
			// Binds: 1 cfgCode, 2 business date compared with D_TRADE, 3 port array.
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setArray(3, getPortArray());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "股票质押回购业务对应的经手费和质押费");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch(Exception ex){
			// An exception that is already logged passes on as is; any other gets one E006 entry
			// and a new LogedException.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押回购业务对应的经手费和质押费");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "股票质押回购业务对应的经手费和质押费");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("股票质押回购业务对应的经手费和质押费时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
    /**
     * 删除QDII交易数据费用
     * @return
     * @throws Exception
     */
    public String deleteQdiiTradeFeeData() throws Exception
    {
        // Deletes the fee rows of main trades that are checked (N_CHECK_STATE 1), have data flag
        // 'Z' and sub-type GPJY, for the process cfgCode and date. The ports are every port listed
        // in R_D_CLR_PARAM, not the bound port array. The deleted count is not recorded.
        PreparedStatement pst = null;
        StringBuffer bufSql = null;
        try
        {
        	bufSql = new StringBuffer();
        	
            bufSql.append(" DELETE FROM T_D_AC_TRADE_IVT_FEE A ");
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
            int index = 1;
            pst.setString(index++, cfgCode);//1
            pst.setDate(index++, DbFun.sqlDate(date));//2
            
            pst.executeUpdate();
        }
        catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除QDII交易数据费用");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除QDII交易数据费用");
            // This step logs its failure under E005; the insert steps in this class use E006.
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除QDII交易数据费用时失败", ex);
        }
        finally
        {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

	/**
	 * QDII业务逻辑：根据证券交易计算证券类费用方法
	 * 方法名称：doQdiiFeeDataProcess
	 * 功能说明：证券交易根据证券交易计算证券类、佣金类费用
	 * 思路：将证券交易数据关联的费用金额直接插入证券交易费用子表
	 * 参数：无
	 * 返回值：null
	 */
	public String doQdiiFeeDataProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		String msg = "";
		try {
			// For INFI_JY_QDII_GG, the staged columns N_GHF, N_YHS, N_ZGF and N_JYJ of each trade
			// become rows under ZQL_GHF, ZQL_YHS, ZQL_ZGF and YJL_JYJ. Other cfgCodes take the
			// else branch, which writes N_YJ and N_JYFY.
			if (cfgCode.equals("INFI_JY_QDII_GG")) { // QDII港股交易业务
				/**
				 * QDII港股交易业务
				 * 插入交易费数据
				 */
				msg = "QDII港股交易业务费用";
				bufSql = new StringBuffer();
				bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
				bufSql.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
				bufSql.append("SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
				bufSql.append("C_IDEN AS C_IDEN_RELA, ");
				bufSql.append("C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");
				// Each UNION ALL branch matches a staged trade to its main trade on trade number,
				// trade date, port, trade type, business type and security code. Both sides are
				// limited to the listed trade types and business types.
				bufSql.append(" SELECT A.C_IDEN, B.N_GHF AS N_FEE, 'ZQL_GHF' AS C_FEE_CODE ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
				bufSql.append(" AND A.D_TRADE = B.D_TRADE ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
				bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
				bufSql.append(" 'GPJY_SELL', ");
				bufSql.append(" 'JJJY_BUY', ");
				bufSql.append(" 'JJJY_SELL', ");
				bufSql.append(" 'ZQJY_BUY', ");
				bufSql.append(" 'ZQJY_SELL', ");
				bufSql.append(" 'QZJY_BUY', ");
				bufSql.append(" 'QZJY_SELL', ");
				bufSql.append(" 'HGJY_ZHG', ");
				bufSql.append(" 'HGJY_NHG', ");
				bufSql.append(" 'QQJY_PC', ");
				bufSql.append(" 'QQJY_KC', ");
				bufSql.append(" 'QQJY_JG', ");
				bufSql.append(" 'QHJY_KC', ");
				bufSql.append(" 'QHJY_PC', ");
				bufSql.append(" 'QHJY_JG') ");
				bufSql.append(" UNION ALL ");
				bufSql.append(" SELECT A.C_IDEN, B.N_YHS AS N_FEE, 'ZQL_YHS' AS C_FEE_CODE ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.D_TRADE = B.D_TRADE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
				bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
				bufSql.append(" 'GPJY_SELL', ");
				bufSql.append(" 'JJJY_BUY', ");
				bufSql.append(" 'JJJY_SELL', ");
				bufSql.append(" 'ZQJY_BUY', ");
				bufSql.append(" 'ZQJY_SELL', ");
				bufSql.append(" 'QZJY_BUY', ");
				bufSql.append(" 'QZJY_SELL', ");
				bufSql.append(" 'HGJY_ZHG', ");
				bufSql.append(" 'HGJY_NHG', ");
				bufSql.append(" 'QQJY_PC', ");
				bufSql.append(" 'QQJY_KC', ");
				bufSql.append(" 'QQJY_JG', ");
				bufSql.append(" 'QHJY_KC', ");
				bufSql.append(" 'QHJY_PC', ");
				bufSql.append(" 'QHJY_JG') ");
				bufSql.append(" UNION ALL ");
				bufSql.append(" SELECT A.C_IDEN, B.N_ZGF AS N_FEE, 'ZQL_ZGF' AS C_FEE_CODE ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.D_TRADE = B.D_TRADE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
				bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
				bufSql.append(" 'GPJY_SELL', ");
				bufSql.append(" 'JJJY_BUY', ");
				bufSql.append(" 'JJJY_SELL', ");
				bufSql.append(" 'ZQJY_BUY', ");
				bufSql.append(" 'ZQJY_SELL', ");
				bufSql.append(" 'QZJY_BUY', ");
				bufSql.append(" 'QZJY_SELL', ");
				bufSql.append(" 'HGJY_ZHG', ");
				bufSql.append(" 'HGJY_NHG', ");
				bufSql.append(" 'QQJY_PC', ");
				bufSql.append(" 'QQJY_KC', ");
				bufSql.append(" 'QQJY_JG', ");
				bufSql.append(" 'QHJY_KC', ");
				bufSql.append(" 'QHJY_PC', ");
				bufSql.append(" 'QHJY_JG') ");
				bufSql.append(" UNION ALL ");
				bufSql.append(" SELECT A.C_IDEN, B.N_JYJ AS N_FEE, 'YJL_JYJ' AS C_FEE_CODE ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.D_TRADE = B.D_TRADE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
				bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
				bufSql.append(" 'GPJY_SELL', ");
				bufSql.append(" 'JJJY_BUY', ");
				bufSql.append(" 'JJJY_SELL', ");
				bufSql.append(" 'ZQJY_BUY', ");
				bufSql.append(" 'ZQJY_SELL', ");
				bufSql.append(" 'QZJY_BUY', ");
				bufSql.append(" 'QZJY_SELL', ");
				bufSql.append(" 'HGJY_ZHG', ");
				bufSql.append(" 'HGJY_NHG', ");
				bufSql.append(" 'QQJY_PC', ");
				bufSql.append(" 'QQJY_KC', ");
				bufSql.append(" 'QQJY_JG', ");
				bufSql.append(" 'QHJY_KC', ");
				bufSql.append(" 'QHJY_PC', ");
				bufSql.append(" 'QHJY_JG') ");
				// A zero fee yields no row for its code, so a trade with all four fees at zero
				// gets no rows.
				bufSql.append(" ) WHERE N_FEE <> 0 ");
				pst = conn.prepareStatement(bufSql.toString());
				// There are four branches, each with cfgCode, date and port array, so this triple
				// is bound four times in branch order.
				int index = 1;
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				// index is reused to hold the inserted row count for runLog and the success entry.
				index = pst.executeUpdate();
				runLog.appendFormartMes("QDII港股交易业务费用", index);
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("QDII港股交易业务费用");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
			} else {
				/**
				 * QDII交易业务
				 * 插入交易费数据
				 */
				msg = "QDII交易业务的交易费跟净佣金";
				// Other cfgCodes match main to staged trades through A.C_TD_NO = B.ID_D_OS_TRADE
				// plus port, trade type and business type, without the trade date and security
				// code used in the branch above.
				bufSql = new StringBuffer();
				bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
				bufSql.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
				bufSql.append("SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
				bufSql.append("C_IDEN AS C_IDEN_RELA, ");
				bufSql.append("C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");
				bufSql.append(" SELECT A.C_IDEN, B.N_YJ AS N_FEE, 'YJL_JYJ' AS C_FEE_CODE ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				// For the cfgCode tested here, staged rows are picked by D_DATE; for all others,
				// by D_TRADE. The same date value is bound either way.
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
				bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
				bufSql.append(" 'GPJY_SELL', ");
				bufSql.append(" 'JJJY_BUY', ");
				bufSql.append(" 'JJJY_SELL', ");
				bufSql.append(" 'ZQJY_BUY', ");
				bufSql.append(" 'ZQJY_SELL', ");
				bufSql.append(" 'QZJY_BUY', ");
				bufSql.append(" 'QZJY_SELL', ");
				bufSql.append(" 'HGJY_ZHG', ");
				bufSql.append(" 'HGJY_NHG', ");
				bufSql.append(" 'QQJY_PC', ");
				bufSql.append(" 'QQJY_KC', ");
				bufSql.append(" 'QQJY_JG', ");
				bufSql.append(" 'QHJY_KC', ");
				bufSql.append(" 'QHJY_PC', ");
				bufSql.append(" 'QHJY_JG') ");
				bufSql.append(" UNION ALL ");
				bufSql.append(" SELECT A.C_IDEN, B.N_JYFY AS N_FEE, 'ZQL_JYF' AS C_FEE_CODE ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
				bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
				bufSql.append(" 'GPJY_SELL', ");
				bufSql.append(" 'JJJY_BUY', ");
				bufSql.append(" 'JJJY_SELL', ");
				bufSql.append(" 'ZQJY_BUY', ");
				bufSql.append(" 'ZQJY_SELL', ");
				bufSql.append(" 'QZJY_BUY', ");
				bufSql.append(" 'QZJY_SELL', ");
				bufSql.append(" 'HGJY_ZHG', ");
				bufSql.append(" 'HGJY_NHG', ");
				bufSql.append(" 'QQJY_PC', ");
				bufSql.append(" 'QQJY_KC', ");
				bufSql.append(" 'QQJY_JG', ");
				bufSql.append(" 'QHJY_KC', ");
				bufSql.append(" 'QHJY_PC', ");
				bufSql.append(" 'QHJY_JG') ");
				// This branch has no zero-amount filter, so each matched trade gets both rows even
				// when a fee is zero.
				bufSql.append(" ) ");
				pst = conn.prepareStatement(bufSql.toString());
				// There are two branches, so cfgCode, date and port array are bound twice in this
				// order.
				int index = 1;
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				index = pst.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("QDII交易业务的交易费跟净佣金");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
			}
		} catch (Exception ex) {
			// A LogedException passes through. Other failures are logged with msg, which names
			// whichever branch was being built.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入" + msg);
			loginBuilder.setBusiItemName("QDII交易业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行QDII交易业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}



	// QDII交易业务的交易费跟净佣金-彭博交易数据(必沃)
	public String doQdiiFeeBwDataProcess() throws Exception {

		// Writes the same two fee codes as the else branch of doQdiiFeeDataProcess. Here staged
		// trades are tied to the main trade by B.ID_D_AC_TD_IVT = A.C_IDEN, and zero amounts are
		// filtered inside each branch.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try {
			
			bufSql = new StringBuffer();

			bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
			bufSql.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
			bufSql.append("SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
			bufSql.append("C_IDEN AS C_IDEN_RELA, ");
			bufSql.append("C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");
			bufSql.append(" SELECT A.C_IDEN, B.N_YJ AS N_FEE, 'YJL_JYJ' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE B ");
			bufSql.append(" ON A.C_IDEN = B.ID_D_AC_TD_IVT ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");

			// 跳过佣金为0的记录
			bufSql.append(" AND B.N_YJ <> 0");

			bufSql.append(" AND B.C_TD_TYPE IN ");
			bufSql
					.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			bufSql.append(" UNION ALL ");
			bufSql.append(" SELECT A.C_IDEN, B.N_JYFY AS N_FEE, 'ZQL_JYF' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE B ");
			bufSql.append(" ON A.C_IDEN = B.ID_D_AC_TD_IVT ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			bufSql
					.append(" AND B.C_TD_TYPE IN  ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");

			// 跳过交易费用为0的记录
			bufSql.append(" AND B.N_JYFY <> 0");

			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			bufSql.append(" ) ");

			pst = this.conn.prepareStatement(bufSql.toString());

			int index = 1;

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			// index now holds the inserted row count.
			index = pst.executeUpdate();
			LogInfoBuilder loginBuilder = null;
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("QDII交易业务的交易费跟净佣金-彭博交易数据(必沃)");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

		} catch (Exception ex) {

			LogInfoBuilder loginBuilder = null;
			InfoPlaceHolder placeHolder = null;
			// 错误日志
			loginBuilder = new LogInfoBuilder();
			placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入QDII交易业务的交易费跟净佣金-彭博交易数据(必沃)");
			loginBuilder.setBusiItemName("QDII交易业务的交易费跟净佣金-彭博交易数据(必沃)");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入QDII交易业务的交易费跟净佣金-彭博交易数据(必沃)执行失败", ex);

		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;

	}
	
	// QDII交易业务的交易费跟净佣金-OMGEO数据
	public String doQdiiFeeDataProcessForOMGEOJS() throws Exception {
		// Reads a separate staged table instead of R_D_OS_TRADE and writes four codes per matched
		// trade: YJL_JYJ, ZQL_JYF, ZQL_ZGF and ZQL_YHS. Rows match on A.C_TD_NO = B.ID_D_OS_TRADE
		// plus port, trade type and business type, and trades are picked by D_TRADE.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try {
			bufSql = new StringBuffer();

			bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
			bufSql.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
			bufSql.append("SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
			bufSql.append("C_IDEN AS C_IDEN_RELA, ");
			bufSql.append("C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");
			bufSql.append(" SELECT A.C_IDEN, B.N_YJ AS N_FEE, 'YJL_JYJ' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE_OMGEO_JS B ");
			bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			bufSql.append(" AND B.C_TD_TYPE IN ");
			bufSql
					.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			bufSql.append(" UNION ALL ");
			bufSql.append(" SELECT A.C_IDEN, B.N_JYFY AS N_FEE, 'ZQL_JYF' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE_OMGEO_JS B ");
			bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			bufSql.append(" AND B.C_TD_TYPE IN ");
			bufSql
					.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			bufSql.append(" UNION ALL ");
			bufSql.append(" SELECT A.C_IDEN, B.N_ZGF AS N_FEE, 'ZQL_ZGF' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE_OMGEO_JS B ");
			bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			bufSql.append(" AND B.C_TD_TYPE IN ");
			bufSql
					.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			bufSql.append(" UNION ALL ");
			bufSql.append(" SELECT A.C_IDEN, B.N_YHS AS N_FEE, 'ZQL_YHS' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE_OMGEO_JS B ");
			bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			bufSql.append(" AND B.C_TD_TYPE IN ");
			bufSql
					.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			// No zero filter is applied, so every matched trade gets all four rows.
			bufSql.append(" ) ");

			pst = this.conn.prepareStatement(bufSql.toString());

			// There are four branches, so cfgCode, date and port array are bound four times in
			// this order.
			int index = 1;

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			index = pst.executeUpdate();
			LogInfoBuilder loginBuilder = null;
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("OMGEO交易数据的费用");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}

			LogInfoBuilder loginBuilder = null;
			InfoPlaceHolder placeHolder = null;
			// 错误日志
			loginBuilder = new LogInfoBuilder();
			placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("OMGEO交易数据的费用");
			loginBuilder.setBusiItemName("OMGEO交易数据的费用");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入OMGEO交易数据的费用数据时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

    /**
     * 沪股通交易数据的费用
     *
     * @return String  执行结果
     * @throws Exception 全局异常
     */
    public String doQdiiFeeDataProcessForJSHGTJY() throws Exception {
        // Writes two codes, YJL_JYJ from N_YJ and ZQL_JYF from N_JYFY. Staged rows match main
        // trades on trade number, port, trade type and business type. There is no zero filter, so
        // zero amounts are inserted too.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        try {
            bufSql = new StringBuffer();
            bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
            bufSql.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
            bufSql.append("SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
            bufSql.append("C_IDEN AS C_IDEN_RELA, ");
            bufSql.append("C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");

            // 佣金相关业务
            bufSql.append(" SELECT A.C_IDEN, B.N_YJ AS N_FEE, 'YJL_JYJ' AS C_FEE_CODE ");
            bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
            bufSql.append(" JOIN R_D_OS_TRADE B ");
            bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
            bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
            bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
            bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
            bufSql.append(" WHERE B.C_CFG_CODE = ? ");
            bufSql.append(" AND B.D_TRADE = ? ");
            bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
            bufSql.append(" AND B.C_TD_TYPE IN ");
            bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
            bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
            bufSql.append(" 'GPJY_SELL', ");
            bufSql.append(" 'JJJY_BUY', ");
            bufSql.append(" 'JJJY_SELL', ");
            bufSql.append(" 'ZQJY_BUY', ");
            bufSql.append(" 'ZQJY_SELL', ");
            bufSql.append(" 'QZJY_BUY', ");
            bufSql.append(" 'QZJY_SELL', ");
            bufSql.append(" 'HGJY_ZHG', ");
            bufSql.append(" 'HGJY_NHG', ");
            bufSql.append(" 'QQJY_PC', ");
            bufSql.append(" 'QQJY_KC', ");
            bufSql.append(" 'QQJY_JG', ");
            bufSql.append(" 'QHJY_KC', ");
            bufSql.append(" 'QHJY_PC', ");
            bufSql.append(" 'QHJY_JG') ");

            bufSql.append(" UNION ALL ");

            // 交易费相关业务
            bufSql.append(" SELECT A.C_IDEN, B.N_JYFY AS N_FEE, 'ZQL_JYF' AS C_FEE_CODE ");
            bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
            bufSql.append(" JOIN R_D_OS_TRADE B ");
            bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
            bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
            bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
            bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
            bufSql.append(" WHERE B.C_CFG_CODE = ? ");
            bufSql.append(" AND B.D_TRADE = ? ");
            bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
            bufSql.append(" AND B.C_TD_TYPE IN ");
            bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
            bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
            bufSql.append(" 'GPJY_SELL', ");
            bufSql.append(" 'JJJY_BUY', ");
            bufSql.append(" 'JJJY_SELL', ");
            bufSql.append(" 'ZQJY_BUY', ");
            bufSql.append(" 'ZQJY_SELL', ");
            bufSql.append(" 'QZJY_BUY', ");
            bufSql.append(" 'QZJY_SELL', ");
            bufSql.append(" 'HGJY_ZHG', ");
            bufSql.append(" 'HGJY_NHG', ");
            bufSql.append(" 'QQJY_PC', ");
            bufSql.append(" 'QQJY_KC', ");
            bufSql.append(" 'QQJY_JG', ");
            bufSql.append(" 'QHJY_KC', ");
            bufSql.append(" 'QHJY_PC', ");
            bufSql.append(" 'QHJY_JG') ");
            bufSql.append(" ) ");

            pst = conn.prepareStatement(bufSql.toString());

            // Binds cfgCode, date and port array once for each of the two branches.
            int index = 1;
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setArray(index++, getPortArray());
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setArray(index++, getPortArray());

            int num = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("示例_沪股通交易数据的费用");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(num, loginBuilder);

        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("示例_沪股通交易数据的费用");
            loginBuilder.setBusiItemName("示例_沪股通交易数据的费用");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行示例_沪股通交易数据的费用时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * QDII证券费用：印花税、佣金、交易费
     *
     * @return String  执行结果
     * @throws Exception 全局异常
     */
    public String doQdiiBrokerTradeFeeBusiness() throws Exception {
        // Writes three codes per staged trade: ZQL_YHS from N_YHS (nonzero only), and YJL_JYJ from
        // N_YJ and ZQL_JYF from N_JYFY with no zero check. It reads every row of r_d_os_trade,
        // with no cfgCode, date or port filter, and binds nothing.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            buf.append("INSERT INTO ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
            buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
            buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
            buf.append(" C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA ");
            buf.append(" FROM (SELECT t1.C_FEE_CODE,t1.N_FEE_MONEY,t1. ID_D_AC_TD_IVT AS C_IDEN_RELA  from ");
            buf.append(" (SELECT 'ZQL_YHS' as C_FEE_CODE,N_YHS as N_FEE_MONEY/*印花税*/ ,c_port_code,c_sec_code,d_trade,c_cfg_code ,ID_D_AC_TD_IVT");
            buf.append(" from r_d_os_trade where N_YHS!=0");
            // UNION, not UNION ALL, removes identical rows. Two staged rows of one trade with the
            // same code, amount, port, security, date and cfgCode give one fee row, not two.
            buf.append(" union ");
            buf.append(" select 'YJL_JYJ' as C_FEE_CODE,N_YJ as N_FEE_MONEY/*佣金*/ ,c_port_code,c_sec_code,d_trade,c_cfg_code ,ID_D_AC_TD_IVT");
            buf.append(" from r_d_os_trade ");
            buf.append(" union ");
            // 交易费
            buf.append(" select 'ZQL_JYF' as C_FEE_CODE,N_JYFY as N_FEE_MONEY/*交易费*/ ,c_port_code,c_sec_code,d_trade,c_cfg_code ,ID_D_AC_TD_IVT");
            buf.append(" from r_d_os_trade ");
            buf.append(" ) t1 ) ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            // The count is written to runLog, the success entry and the logger.
            int rowCount = pst.executeUpdate();

            //接口日志
            runLog.appendFormartMes("证券交易费用", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").
                    append("证券交易费用").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(new StringBuilder("接口【").append(this.clrCode).
                    append("】,组合【").append(this.portCode).
                    append("】,产生证券交易费用【").append(rowCount).append("】条！").
                    toString());

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券交易费用");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("证券交易费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("证券交易费用时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 融资融券业务费用处理：按组合、日期、证券、业务类型汇总交易费与佣金
     */
    public String calcRzrqyq() throws Exception {
        // For RZRQ main trades on the process cfgCode and date, sums staged fees per port, date,
        // security, business type and cfgCode from rows with a nonblank security code: N_JYFY goes
        // under ZQL_JYF and N_YJ under YFL_YJ, each from nonzero rows only. Every part takes its
        // ports from R_D_CLR_PARAM, not a bound array.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        try {
            bufSql = new StringBuffer();
            bufSql.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
            bufSql.append(" C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
            bufSql.append(" SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
            bufSql.append(" C_IDEN AS C_IDEN_RELA, ");
            bufSql.append(" C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");
            // 交易费与佣金
            bufSql.append(" SELECT A.C_IDEN, N_FEE, C_FEE_CODE");
            bufSql.append(" FROM T_D_AC_TRADE_IVT A");
            // Each group keeps its highest ID_D_OS_TRADE, which the main trade must carry in
            // C_AUX_SIGN. For example, staged rows 101 and 105 with N_JYFY of 3 and 4 give one
            // ZQL_JYF row of 7, attached to the main trade whose C_AUX_SIGN is 105.
            bufSql.append(" JOIN (SELECT max(ID_D_OS_TRADE) AS ID_D_OS_TRADE,sum(N_JYFY) AS N_FEE, 'ZQL_JYF' AS C_FEE_CODE, ");
            bufSql.append(" c_port_code,c_dt_type,c_sec_code,d_date FROM R_D_OS_TRADE WHERE trim(c_sec_code) IS NOT NULL ");
            bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE IN(").append(this.inBusinessKey).append(") ");
            bufSql.append(" AND C_CFG_CODE = ?  AND N_JYFY <> 0");
            bufSql.append(" GROUP BY c_port_code,d_date,c_sec_code,c_dt_type,C_CFG_CODE ");
            bufSql.append(" union all          ");
            bufSql.append(" SELECT max(ID_D_OS_TRADE) AS ID_D_OS_TRADE,sum(N_YJ) AS N_FEE, 'YFL_YJ' AS C_FEE_CODE, ");
            bufSql.append(" c_port_code,c_dt_type,c_sec_code,d_date FROM R_D_OS_TRADE WHERE trim(c_sec_code) IS NOT NULL ");
            bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE IN(").append(this.inBusinessKey).append(") ");
            bufSql.append(" AND C_CFG_CODE = ? AND N_YJ <> 0 ");
            bufSql.append(" GROUP BY c_port_code,d_date,c_sec_code,c_dt_type,C_CFG_CODE ");
            bufSql.append(" ) B ");

            // Besides C_AUX_SIGN, the match requires the same port and business type, and a main
            // D_TRADE equal to the staged D_DATE.
            bufSql.append(" ON A.C_AUX_SIGN = B.ID_D_OS_TRADE ");
            bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
            bufSql.append(" AND A.C_dt_code = B.C_DT_TYPE ");
            bufSql.append(" AND A.D_TRADE = B.D_DATE ");

            bufSql.append(" WHERE A.C_CFG_CODE = ? ");
            bufSql.append(" AND A.D_TRADE = ? ");
            bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A.C_TD_TYPE = 'RZRQ' ");
            bufSql.append(" ) ");
            pst = conn.prepareStatement(bufSql.toString());

            // Binds: cfgCode for each union half, cfgCode for the main trade, then the date.
            int index = 1;
            pst.setString(index++, this.cfgCode);
            pst.setString(index++, this.cfgCode);
            pst.setString(index++, this.cfgCode);
            pst.setDate(index++, DbFun.sqlDate(this.date));

            int num = pst.executeUpdate();
            // Only runLog receives the count; no success entry is written.
            this.runLog.appendFormartMes("融资融券业务费用处理", num);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("融资融券业务费用处理");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName())
                    .append("]").append("融资融券业务费用处理").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("融资融券业务费用处理时失败", ex);
        } finally {
            // 关闭语句，释放bufSql的StringBuffer对象
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * @description LOF基金场内申赎收费入库,深交所
     */
    public String doSjsLofcnFeeBuilder() throws Exception {
        // For staged rows of sub-type JJJY and business type JJJY_SG or JJJY_SH, sums N_JYFY per
        // group of trade attributes and writes it as ZQL_JYF. Nothing is bound, so the scope is
        // the current content of R_D_OS_TRADE.
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
            buf.append(" C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
            buf.append(" SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
            buf.append(" C_IDEN_RELA, ");
            buf.append(" 'ZQL_JYF' as C_FEE_CODE,N_FEE_MONEY FROM ");
            // DISTINCT on trade id and amount merges groups of one trade that sum to the same fee.
            // Two groups of one trade at 1.50 each give one row of 1.50, while 1.50 and 2.00 give
            // two rows.
            buf.append(" (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
            buf.append(" TRADE.N_FEE as N_FEE_MONEY ");
            buf.append(" FROM ( ");
            buf.append(" SELECT A1.C_DA_CODE,A1.ID_D_AC_TD_IVT, ");
            buf.append(" MAX(A1.N_RATE) AS N_RATE,SUM(N_JYFY) AS N_FEE, ");
            buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE, ");
            buf.append(" A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE, ");
            buf.append(" A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE, ");
            buf.append(" A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS, ");
            buf.append(" NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE, ");
            buf.append(" A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
            buf.append(" A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
            buf.append(" FROM R_D_OS_TRADE A1 where A1.C_DV_TYPE_SUB = 'JJJY' ");
            buf.append(" and A1.C_DT_TYPE in ('JJJY_SG', 'JJJY_SH') ");
            buf.append(" GROUP BY A1.C_DA_CODE, A1.D_DATE,A1.C_CFG_CODE, ");
            buf.append(" A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE, ");
            buf.append(" A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
            buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE, ");
            buf.append(" A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, ");
            buf.append(" A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE, ");
            buf.append(" A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
            buf.append(" A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
            // Groups that sum to zero are dropped before the distinct step.
            buf.append(" )TRADE WHERE TRADE.N_FEE <> 0 ) ");
            pst = conn.prepareStatement(buf.toString());
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("深交所LOF场内申赎费用", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("深交所LOF场内申赎费用").toString());
            getLogWraper().getExecuteDetailLog()
                    .createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深交所LOF场内申赎费用");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("深交所LOF场内申赎费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog()
                    .createErrorTableLog(loginBuilder);
            throw new LogedException("深交所LOF场内申赎费用时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * @description LOF基金场内申赎收费入库,上交所
     */
    public String doShLofcnFeeBuilder() throws Exception {
        // For trade type JJJY with business type JJJY_SG, JJJY_RG or JJJY_SH, sums N_JYFY per
        // trade under ZQL_JSOF and N_YJ per trade under ZQL_JYF, then keeps nonzero totals. No
        // date, cfgCode or port is bound.
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {
            buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
            buf.append(" C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");

            buf.append(" SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
            buf.append(" C_IDEN_RELA, ");
            buf.append(" C_FEE_CODE,N_FEE_MONEY FROM ");
            buf.append(" (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
            buf.append(" TRADE.C_FEE_CODE, TRADE.N_FEE AS N_FEE_MONEY  ");
            buf.append(" FROM ( ");
            buf.append(" SELECT A1.ID_D_AC_TD_IVT, ");
            buf.append(" SUM(A1.N_JYFY) AS N_FEE, ");
            buf.append(" 'ZQL_JSOF' AS C_FEE_CODE ");
            buf.append(" FROM R_D_OS_TRADE A1 ");
            buf.append(" WHERE A1.C_TD_TYPE = 'JJJY' ");
            buf.append(" AND A1.C_DT_TYPE IN ('JJJY_SG', 'JJJY_RG', 'JJJY_SH') ");
            buf.append(" GROUP BY A1.ID_D_AC_TD_IVT ");
            buf.append(" UNION ALL ");
            buf.append(" SELECT A1.ID_D_AC_TD_IVT, ");
            buf.append(" SUM(A1.N_YJ) AS N_FEE, ");
            buf.append(" 'ZQL_JYF' AS C_FEE_CODE ");
            buf.append(" FROM R_D_OS_TRADE A1 ");
            buf.append(" WHERE A1.C_TD_TYPE = 'JJJY' ");
            buf.append(" AND A1.C_DT_TYPE IN ('JJJY_SG', 'JJJY_RG', 'JJJY_SH') ");
            buf.append(" GROUP BY A1.ID_D_AC_TD_IVT ");
            buf.append(" )TRADE ) where N_FEE_MONEY <> 0");

            pst = conn.prepareStatement(buf.toString());
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("上交所LOF场内申赎费用", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("上交所LOF场内申赎费用").toString());
            getLogWraper().getExecuteDetailLog()
                    .createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("上交所LOF场内申赎费用");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("上交所LOF场内申赎费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog()
                    .createErrorTableLog(loginBuilder);
            throw new LogedException("上交所LOF场内申赎费用时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /**
     * Option fees in two steps. First, staged fees of QQJY_KC trades whose C_DTA_CODE ends in SELL
     * are set to zero for the ports of the ZHEN entry of CO_M1_SJSGGQQMFKCYJ. Then the fees of all
     * QQJY trades are summed per trade and fee code. The zeroing must come first, because the
     * HAVING clause of the insert is what drops those groups.
     */
    public String doQqjyFeeBusinessPorcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        int rowCount = 0;
        String sql="";
        try {
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParamService = (IAoParamService)serviceFactory.getNewInstance();
            HashMap<String, String> hmCostCalcMode = aoParamService.getPortParams("CO_M1_SJSGGQQMFKCYJ", getPortCodes(), date);

            // The update rewrites R_D_OS_TRADE_FEE itself, so the zeroed amounts also reach any
            // later step that reads that table.
            buf.append(" UPDATE R_D_OS_TRADE_FEE FEES SET FEES.N_FEE = 0 ");
            buf.append(" WHERE EXISTS (SELECT 1 ");
            buf.append(" FROM R_D_OS_TRADE A ");
            buf.append(" WHERE FEES.ID_D_AC_TD_IVT = A.ID_D_AC_TD_IVT ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
            buf.append(" AND A.C_DT_TYPE = 'QQJY_KC' ");
            buf.append(" AND A.C_DTA_CODE LIKE '%SELL') ");

            // Only the entry keyed VocabularyConsts.ZHEN is used, and its value goes to
            // getPortArray as the port list. It prepares, runs and closes its own statement; a map
            // without that key skips the update.
            for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
                if (kv.getKey().equals(VocabularyConsts.ZHEN)) {
                    pst = conn.prepareStatement(buf.toString());
                    pst.setArray(1, getPortArray(kv.getValue()));
                    pst.executeUpdate();
                    DbFun.closeStatementFinal(pst);
                }
            }

            buf.setLength(0);
            buf.append("INSERT INTO ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
            buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
            buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
            buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
            // Rounded sums per trade and fee code, as in doBaseFeeBuilder. For example, a QQJY_KC
            // sell fee of 5.00 zeroed above sums to 0 and is left out. Ports here come from
            // R_D_CLR_PARAM, not from the parameter map.
            buf.append(" FROM (SELECT SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, FEES.ID_D_AC_TD_IVT,C_FEE_CODE ");
            buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name()).append(" FEES ");
            buf.append(" WHERE EXISTS (SELECT 1 FROM  ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A ");
            buf.append(" WHERE FEES.ID_D_AC_TD_IVT = A.ID_D_AC_TD_IVT ");
            buf.append(" AND A.C_TD_TYPE = 'QQJY' ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
            buf.append(" GROUP BY FEES.ID_D_AC_TD_IVT, C_FEE_CODE  ");
            buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0) ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            // rowCount counts only the inserted fee rows, not the rows zeroed by the update.
            rowCount += pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("期权交易业务的费用").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            return null;
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成期权交易业务的费用");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("期权交易业务的费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("期权交易业务的费用处理时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Runs one insert per CO_M2_CG_GGT entry whose key is one of the six listed calc types, using
     * the entry value as that insert's port list. buildGgtFeeSql supplies the per-code fee rows
     * plus a ZQL_QTF balancing row. Entries with any other key are skipped, and rowCount adds up
     * all the inserts.
     */
    public String doGgtBaseFeeBusiness() throws Exception {
        PreparedStatement pst = null;
        StringBuffer bufSql = new StringBuffer();
        // whereSql is repeated in every subquery of the built SQL. Each copy brings one port-array
        // placeholder and refers to alias A1, which both R_D_OS_TRADE_FEE and R_D_OS_TRADE carry
        // in buildGgtFeeSql.
        String whereSql = new StringBuilder(" AND A1.C_DT_TYPE IN (").append(inBusinessKey)
                .append(") AND A1.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ").toString();
        try {
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
            // The map's keys are calc types and its values the ports that use each type.
            HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_M2_CG_GGT", getPortCodes(), date);
            int rowCount = 0;
            for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
                if (kv.getKey().equalsIgnoreCase("PMCG_MX") || kv.getKey().equalsIgnoreCase("PMCG_HZ")
                        || kv.getKey().equalsIgnoreCase("PMCG_CBDJWCJCB") ||
                        kv.getKey().equalsIgnoreCase("PMCG_CBDJWCJFY") ||
                        kv.getKey().equalsIgnoreCase("PMCG_CBDJWCJFY_ZT") ||
                        kv.getKey().equalsIgnoreCase("PMCG_CBDJWCJFY_BLLW")) {
                    // The buffer is cleared at the top of each pass, so one entry's SQL never
                    // carries over to the next.
                    StringUtil.clearStringBuffer(bufSql);
                    bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
                    bufSql.append(" C_DC_CODE, C_FEE_CODE, C_IDEN, C_IDEN_RELA, N_FEE_MONEY, N_FEE_MONEY_D) ");
                    bufSql.append(" SELECT C_DC_CODE, C_FEE_CODE, SEQU_D_AC_TRADE_IVT_FEE.nextval, ");
                    bufSql.append(" ID_D_AC_TD_IVT, N_FEE_MONEY, N_FEE_MONEY_D FROM ( ");
                    bufSql.append(buildGgtFeeSql(whereSql, kv.getKey()));
                    // The outer filter applies cfgCode and trade date to the whole union. The
                    // ZQL_QTF branch puts its D_DATE in the position the first branch names
                    // D_TRADE, so it is filtered on the same date. Rows where both amounts are
                    // zero are dropped.
                    bufSql.append(" ) WHERE C_CFG_CODE = ? and D_TRADE = ? ");
                    bufSql.append(" AND( N_FEE_MONEY<>0 OR N_FEE_MONEY_D<>0)");

                    pst = conn.prepareStatement(bufSql.toString());
                    // The 13 placeholders in text order: seven port arrays for the seven fee-code
                    // subqueries, date and ports for the fee side of ZQL_QTF, date and ports for
                    // its trade side, then cfgCode and date for the outer filter.
                    int index = 1;
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setDate(index++, DbFun.sqlDate(date));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setDate(index++, DbFun.sqlDate(date));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setString(index++, cfgCode); // 配置代码
                    pst.setDate(index++, DbFun.sqlDate(date)); // 交易日期
                    rowCount += pst.executeUpdate();
                    // Each statement is closed inside the loop before the next one is prepared;
                    // the finally block closes the last reference again.
                    DbFun.closeStatementFinal(pst);
                }
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("港股基本业务费用处理").toString());
            getLogWraper().getExecuteDetailLog()
                    .createSuccessTableLog(rowCount, loginBuilder);
            return null;
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股基本业务费用处理");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("港股基本业务费用处理").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog()
                    .createErrorTableLog(loginBuilder);
            throw new LogedException("港股基本业务费用处理时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }

	/**
	 * <港股基本业务费用处理>
	 * 按组合参数逐组生成费用明细并插入 T_D_AC_TRADE_IVT_FEE
	 */
	public String doSgtBaseFeeBusiness() throws Exception {

		// Two-level parameter lookup. CO_M2_CG_JYFGHMS_SGT over the process ports gives entries
		// keyed by calc type, each with a comma-separated port list. For each of those,
		// CO_M2_CG_SGT over its ports gives entries keyed by fee calc type with their own ports.
		// Each inner entry runs one insert built by buildSgtFeeSql, and rowCount sums them.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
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
			for (Map.Entry<String, String> kv1 : hmCostCalcMode1.entrySet()) {
				HashMap<String, String> hmCostCalcMode2 = aoParaService.getPortParams(
						"CO_M2_CG_SGT", kv1.getValue().split(","), this.date);
				for (Map.Entry<String, String> kv2 : hmCostCalcMode2.entrySet()) {
					StringUtil.clearStringBuffer(bufSql);
					bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");	
					bufSql.append(" C_DC_CODE, C_FEE_CODE, C_IDEN, C_IDEN_RELA, N_FEE_MONEY, N_FEE_MONEY_D) ");
					bufSql.append(" SELECT C_DC_CODE, C_FEE_CODE, SEQU_D_AC_TRADE_IVT_FEE.nextval, ");
					bufSql.append(" ID_D_AC_TD_IVT, N_FEE_MONEY, N_FEE_MONEY_D FROM ( ");
					// The inner key (kv2) chooses the rounding and the fee formula; the outer key
					// (kv1) chooses between the two ZQL_QTF formulas in buildSgtFeeSql.
					bufSql.append(buildSgtFeeSql(whereSql, kv2.getKey(), kv1.getKey()));
					bufSql.append(" ) WHERE C_CFG_CODE = ? and D_TRADE = ? ");
					bufSql.append(" AND( N_FEE_MONEY<>0 OR N_FEE_MONEY_D<>0)");
					pst = conn.prepareStatement(bufSql.toString());
					
					int index = 1;

					// The first seven arrays serve the seven fee-code subqueries and always use
					// kv2's ports.
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					pst.setArray(index++, this.getPortArray(kv2.getValue()));
					// When kv1's key is "0", the ZQL_QTF subqueries also get kv2's ports;
					// otherwise they get kv1's full port list. Either way the order is date,
					// ports, date, ports, then cfgCode and date for the outer filter.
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
					pst.setString(index++, this.cfgCode);
					pst.setDate(index++, DbFun.sqlDate(this.date));
					rowCount += pst.executeUpdate();
					DbFun.closeStatementFinal(pst);
				}
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("港股基本业务费用处理").toString());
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

		// Returns a UNION ALL of seven per-code fee selects from buildTradeFeeSql plus one ZQL_QTF
		// row per trade holding the balance between settlement, trade money and the five fee
		// codes. Every branch must keep the same column order (N_FEE_MONEY_D, N_FEE_MONEY,
		// C_FEE_CODE, ID_D_AC_TD_IVT, C_DC_CODE, C_CFG_CODE, date, C_PORT_CODE), because the
		// caller selects by the names of the first branch.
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
		// YJL_JYJ and YFL_YJ have no trade-side column, so their N_FEE_MONEY_D is SUM(0).
		bufSql.append(this.buildTradeFeeSql("YJL_JYJ", "", whereSql,
				calcFeeType));
		bufSql.append(" UNION ALL ");
		bufSql.append(this.buildTradeFeeSql("YFL_YJ", "", whereSql,
				calcFeeType));
		bufSql.append(" UNION ALL ");

		// Detail types round each amount before summing; summary types round the sum. Fees of
		// 0.004 and 0.004 give 0.00 under PMCG_MX and 0.01 under PMCG_HZ. For any other type these
		// fragments stay empty and the SQL would refer to columns it never defines;
		// doGgtBaseFeeBusiness passes only listed types.
		if ("FMC_MX".equalsIgnoreCase(calcFeeType)
				|| "PMCG_MX".equalsIgnoreCase(calcFeeType)) {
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

		// N_FEE_MONEY_D is 0 for ZQL_QTF; N_FEE_MONEY depends on calcFeeType.
		bufSql.append("SELECT 0 AS N_FEE_MONEY_D, ");
		// PMCG_CBDJWCJCB writes a zero that the caller's nonzero filter drops. Each of the other
		// three takes a trade-side fee total minus the fee-table amounts: CBDJWCJFY converts the
		// raw total at N_DC_RATE, CBDJWCJFY_ZT uses a total converted and rounded per row, and
		// CBDJWCJFY_BLLW adds the five per-code converted sums.
		if("PMCG_CBDJWCJCB".equalsIgnoreCase(calcFeeType)){
            bufSql.append(" 0 ");
		} else if ("PMCG_CBDJWCJFY".equalsIgnoreCase(calcFeeType)) {
            bufSql.append(" ROUND(sum_fy*N_DC_RATE,2)-(N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) ");
		} else if ("PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(calcFeeType)) {
            bufSql.append(" sum_fy-(N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) ");
        } else if ("PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)) {
            bufSql.append(" sum_fy_port-(N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) ");
        }else{
			 // Default balance. For a buy it is settlement minus trade money minus fees; for a
			 // sell, trade money minus settlement and fees. A buy with N_SETT_MONEY_S 10010.50,
			 // trade money 10000 and fees of 10.00 gives 0.50. The three listed subscription types
			 // take trade money minus settlement minus fees, and any other type gives 0.
			 bufSql.append(" (CASE WHEN A1.C_DT_TYPE LIKE '%BUY' then N_SETT_MONEY_S-(N_TD_MONEY_PORT+N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) ");
	         bufSql.append(" WHEN A1.C_DT_TYPE LIKE '%SELL' THEN ");
	         bufSql.append(" N_TD_MONEY_PORT-(N_SETT_MONEY_S+N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF)");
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
		// A1 pivots the fee table per trade into one column per fee code, rounded by calcFeeType;
		// its bound date filters D_DATE.
		bufSql.append(" FROM R_D_OS_TRADE_FEE A1 ");
		bufSql.append(" WHERE D_DATE = ? ").append(whereSql);
		bufSql.append(" GROUP BY ID_D_AC_TD_IVT, C_DT_TYPE, C_PORT_CODE, D_DATE,C_CFG_CODE) A1 ");
		// A2 takes trade-side totals from R_D_OS_TRADE filtered by D_TRADE, grouped by trade and
		// exchange rate.
		bufSql.append(" JOIN (SELECT ").append(cost);
		bufSql.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S,");
		// sum_fy is the raw trade-side fee total, except under PMCG_CBDJWCJFY_ZT, where each row
		// is converted at its rate and rounded first.
		if(!"PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(calcFeeType)) {
			bufSql.append(" SUM(N_YHS)+SUM(N_ZGF)+SUM(N_JYFY)+SUM(N_GHF)+SUM(N_JSOF) as sum_fy ,");
		}else{
            bufSql.append(" SUM(ROUND((N_YHS + N_ZGF + N_JYFY + N_GHF + N_JSOF) * N_DC_RATE, 2)) as sum_fy,");
		}
		// sum_fy_port converts each code's summed fee at the rate and rounds each of the five
		// separately before adding them.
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
		// Builds one per-trade fee select for strFeeCode: N_FEE_MONEY comes from fee table A1,
		// N_FEE_MONEY_D from trade column strField on A2, and the currency is fixed to CNY.
		// strFeeCode is pasted in as a literal, and strWhere must begin with AND and may refer to
		// alias A1.
		StringBuffer bufSql = new StringBuffer();
		// An empty strField makes this SUM(0), and the A2 subquery then carries only the trade id
		// and date.
		bufSql.append("SELECT SUM(")
				.append(StringUtil.IsNullOrEmpty(strField) ? "0" : strField)
				.append(") AS N_FEE_MONEY_D,");
		// For a calc type in neither list no amount expression is appended and the select is
		// incomplete, so only listed types are expected.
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
		// A2 collapses R_D_OS_TRADE to one row per trade and date before the join, so fee rows are
		// not multiplied by the number of staged rows.
		bufSql.append(
				StringUtil.IsNullOrEmpty(strField) ? ""
						: (new StringBuilder("SUM(")).append(strField)
								.append(") AS ").append(strField).append(",")
								.toString())
				.append("ID_D_AC_TD_IVT,D_TRADE ");
		bufSql.append(" FROM R_D_OS_TRADE GROUP BY ID_D_AC_TD_IVT,D_TRADE) A2 ");
		bufSql.append(" ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");
		// Only nonzero fee rows of this code enter the sums.
		bufSql.append(" WHERE A1.C_FEE_CODE = '").append(strFeeCode).append("' ").append(strWhere);
		bufSql.append(" AND A1.N_FEE <> 0");
		bufSql.append(" GROUP BY A1.ID_D_AC_TD_IVT,A1.C_CFG_CODE,A2.D_TRADE, ");
		bufSql.append(" A1.C_PORT_CODE,A1.C_FEE_CODE ");
		return bufSql.toString();
	}

    /**
     * 构建各项费用及其他费用汇总SQL
     */
    public String buildSgtFeeSql(String whereSql, String calcFeeType, String calcType)
            throws Exception {
        // Same shape as buildGgtFeeSql, with two switches. A calcFeeType of PMCG_CBDJWCJFYHHFS
        // replaces the ZQL_JYF branch and the ZQL_QTF formula. A calcType of "0" makes ZQL_QTF
        // balance settlement against trade money; any other value balances converted raw fees
        // against the rounded fee rows.
        StringBuffer bufSql = new StringBuffer();
        bufSql.append(buildTradeSGTFeeSql("ZQL_YHS", "N_YHS", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        bufSql.append(buildTradeSGTFeeSql("ZQL_ZGF", "N_ZGF", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        // Under PMCG_CBDJWCJFYHHFS the ZQL_JYF row is derived from trade-side amounts so that it
        // absorbs the conversion rounding of all five codes.
        if ("PMCG_CBDJWCJFYHHFS".equalsIgnoreCase(calcFeeType)){
            bufSql.append(buildTradeSGTFeeSql_CBDJWCJFYHHFS("ZQL_JYF", whereSql));
        } else {
            bufSql.append(buildTradeSGTFeeSql("ZQL_JYF", "N_JYFY", whereSql, calcFeeType));
        }
        bufSql.append(" UNION ALL ");
        bufSql.append(buildTradeSGTFeeSql("ZQL_GHF", "N_GHF", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        bufSql.append(buildTradeSGTFeeSql("ZQL_JSOF", "N_JSOF", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        bufSql.append(buildTradeSGTFeeSql("YJL_JYJ", "", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        bufSql.append(buildTradeSGTFeeSql("YFL_YJ", "", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        String cost = "";
        String yhs = "";
        String zgf = "";
        String jyfy = "";
        String ghf = "";
        String jsof = "";
        // Detail types round each fee row and summary types round the total. Other types leave
        // these fragments empty; the HHFS branch under calcType "0" does not use them.
        if ("FMC_MX".equalsIgnoreCase(calcFeeType) || "PMCG_MX".equalsIgnoreCase(calcFeeType)
            || "PMCG_CBDJWCJFY".equalsIgnoreCase(calcFeeType)
            || "PMCG_CBDJWCJCB".equalsIgnoreCase(calcFeeType)
            || "PMCG_CBDJWCJFYHHFS".equalsIgnoreCase(calcFeeType)
            || "FMC_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)) {
            cost = "SUM(ROUND(N_TD_MONEY * N_DC_RATE,2)) AS N_TD_MONEY_PORT,";
            yhs = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_YHS', N_FEE, 0),2)) AS N_YHS,";
            zgf = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_ZGF', N_FEE, 0),2)) AS N_ZGF,";
            jyfy = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_JYF', N_FEE, 0),2)) AS N_JYFY,";
            ghf = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_GHF', N_FEE, 0),2)) AS N_GHF,";
            jsof = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_JSOF', N_FEE, 0),2)) AS N_JSOF,";
        } else if ("FMC_HZ".equalsIgnoreCase(calcFeeType)
            || "PMCG_HZ".equalsIgnoreCase(calcFeeType)
            || "PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(calcFeeType)
            || "PMCG_CBDJWCJFY_BLLW".equals(calcFeeType)) {
            cost = "ROUND(SUM(N_TD_MONEY * N_DC_RATE),2) AS N_TD_MONEY_PORT,";
            yhs = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_YHS', N_FEE, 0)),2) AS N_YHS,";
            zgf = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_ZGF', N_FEE, 0)),2) AS N_ZGF,";
            jyfy = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_JYF', N_FEE, 0)),2) AS N_JYFY,";
            ghf = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_GHF', N_FEE, 0)),2) AS N_GHF,";
            jsof = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_JSOF', N_FEE, 0)),2) AS N_JSOF,";
        }
        if ("0".equals(calcType)) {
            // HHFS balance. A2 rebuilds trade money from N_SETT_MONEY_T, adding the converted fees
            // for GPJY_SELL and subtracting them otherwise, and N_FEE is the converted fee total.
            // ZQL_QTF is then settlement minus trade money minus fees for a buy, and trade money
            // minus settlement minus fees otherwise.
            if ("PMCG_CBDJWCJFYHHFS".equalsIgnoreCase(calcFeeType)){
                bufSql.append("SELECT 0 AS N_FEE_MONEY_D, ");
                bufSql.append(" CASE WHEN A1.C_DT_TYPE LIKE '%BUY' THEN (N_SETT_MONEY_S-N_TD_MONEY_PORT-N_FEE) ");
                bufSql.append(" ELSE (N_TD_MONEY_PORT-N_SETT_MONEY_S-N_FEE) END AS N_FEE_MONEY, ");
                bufSql.append(" 'ZQL_QTF' AS C_FEE_CODE, ");
                bufSql.append(" A1.ID_D_AC_TD_IVT,'CNY' AS C_DC_CODE,A1.C_CFG_CODE,A1.D_DATE,A1.C_PORT_CODE ");
                bufSql.append(" FROM (SELECT ID_D_AC_TD_IVT, ");
                bufSql.append(" C_DT_TYPE, ");
                bufSql.append(" C_PORT_CODE, ");
                bufSql.append(" D_DATE, ");
                bufSql.append(" C_CFG_CODE ");
                bufSql.append(" FROM R_D_OS_TRADE_FEE A1 ");
                bufSql.append(" WHERE D_DATE = ? ").append(whereSql);
                bufSql.append(" GROUP BY ID_D_AC_TD_IVT, C_DT_TYPE, C_PORT_CODE, D_DATE,C_CFG_CODE) A1 ");
                // This A2 is grouped by trade and business type, and its converted fees are
                // rounded per staged row.
                bufSql.append(" JOIN (SELECT case when C_DT_TYPE = 'GPJY_SELL' then sum(N_SETT_MONEY_T) + sum(round((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE,2)) ");
                bufSql.append(" else sum(N_SETT_MONEY_T) - sum(round((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE,2)) end as N_TD_MONEY_PORT, ");
                bufSql.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
                bufSql.append(" sum(round((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE,2)) AS N_FEE, ");
                bufSql.append(" ID_D_AC_TD_IVT ");
                bufSql.append(" FROM R_D_OS_TRADE A1 ");
                bufSql.append(" WHERE D_TRADE = ? ").append(whereSql);
                bufSql.append(" GROUP BY ID_D_AC_TD_IVT,C_DT_TYPE) A2 ");
                bufSql.append(" ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");
            }else{
                bufSql.append("SELECT 0 AS N_FEE_MONEY_D, ");
                // PMCG_CBDJWCJCB writes a zero that the caller's nonzero filter drops.
                // FMC_CBDJWCJFY_BLLW writes the converted trade-side fees minus the fee-table
                // amounts.
                if ("PMCG_CBDJWCJCB".equalsIgnoreCase(calcFeeType)) {
                    bufSql.append(" 0 AS N_FEE_MONEY, ");
                } else if ("FMC_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)) { // 分母差分仓手续费计提的逻辑处理
                    bufSql.append(" sum_fy_port-(N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) AS N_FEE_MONEY, ");
                } else{
                    // Default balance. For example, a buy with N_SETT_MONEY_S 7800.30, trade money
                    // 7790 and fees of 10.25 gives 0.05.
                    bufSql.append(" CASE WHEN A1.C_DT_TYPE LIKE '%BUY' THEN (N_SETT_MONEY_S-N_TD_MONEY_PORT-N_YHS-N_ZGF-N_JYFY-N_GHF-N_JSOF) ");
                    bufSql.append(" ELSE (N_TD_MONEY_PORT-N_SETT_MONEY_S-N_YHS-N_ZGF-N_JYFY-N_GHF-N_JSOF) END AS N_FEE_MONEY, ");
                }
                bufSql.append(" 'ZQL_QTF' AS C_FEE_CODE, ");
                bufSql.append(" A1.ID_D_AC_TD_IVT,'CNY' AS C_DC_CODE,A1.C_CFG_CODE,A1.D_DATE,A1.C_PORT_CODE ");
                bufSql.append(" FROM (SELECT ").append(yhs).append(zgf).append(jyfy).append(ghf).append(jsof);
                bufSql.append(" ID_D_AC_TD_IVT, ");
                bufSql.append(" C_DT_TYPE, ");
                bufSql.append(" C_PORT_CODE, ");
                bufSql.append(" D_DATE, ");
                bufSql.append(" C_CFG_CODE ");
                bufSql.append(" FROM R_D_OS_TRADE_FEE A1 ");
                bufSql.append(" WHERE D_DATE = ? ").append(whereSql);
                bufSql.append(" GROUP BY ID_D_AC_TD_IVT, C_DT_TYPE, C_PORT_CODE, D_DATE,C_CFG_CODE) A1 ");
                bufSql.append(" JOIN (SELECT ").append(cost);
                bufSql.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
                bufSql.append(" ROUND(SUM(N_YHS)*N_DC_RATE, 2) + ROUND(SUM(N_ZGF)*N_DC_RATE, 2) +ROUND(SUM(N_JYFY)*N_DC_RATE, 2) +ROUND(SUM(N_GHF)*N_DC_RATE, 2) +ROUND(SUM(N_JSOF)*N_DC_RATE, 2) AS sum_fy_port, ");
                bufSql.append(" ID_D_AC_TD_IVT ");
                bufSql.append(" FROM R_D_OS_TRADE A1 ");
                bufSql.append(" WHERE D_TRADE = ? ").append(whereSql);
                bufSql.append(" GROUP BY ID_D_AC_TD_IVT, N_DC_RATE) A2 ");
                bufSql.append(" ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");
            }
        } else {
            // Other calcType values: ZQL_QTF is the raw trade-side fees of the five codes,
            // converted at the highest rate and rounded once, minus the fee-table amounts. For
            // example, raw fees of 1.801 at rate 0.9 round to 1.62, and fee rows of 1.11 and 0.52
            // leave -0.01.
            bufSql.append("SELECT 0 AS N_FEE_MONEY_D, ");
            bufSql.append(" (ROUND((A2.N_YHS_Y+A2.N_ZGF_Y+ A2.N_JYFY_Y+A2.N_GHF_Y+A2.N_JSOF_Y) * A2.N_DC_RATE,2) - (A1.N_YHS+A1.N_ZGF+ A1.N_JYFY+A1.N_GHF+A1.N_JSOF)) AS N_FEE_MONEY,");
            bufSql.append(" 'ZQL_QTF' AS C_FEE_CODE, ");
            bufSql.append(" A1.ID_D_AC_TD_IVT,'CNY' AS C_DC_CODE,A1.C_CFG_CODE,A1.D_DATE,A1.C_PORT_CODE ");
            bufSql.append(" FROM (SELECT ").append(yhs).append(zgf).append(jyfy).append(ghf).append(jsof);
            bufSql.append(" ID_D_AC_TD_IVT, ");
            bufSql.append(" C_DT_TYPE, ");
            bufSql.append(" C_PORT_CODE, ");
            bufSql.append(" D_DATE, ");
            bufSql.append(" C_CFG_CODE ");
            bufSql.append(" FROM R_D_OS_TRADE_FEE A1 ");
            bufSql.append(" WHERE D_DATE = ? ").append(whereSql);
            bufSql.append(" GROUP BY ID_D_AC_TD_IVT, C_DT_TYPE, C_PORT_CODE, D_DATE,C_CFG_CODE) A1 ");
            bufSql.append(" JOIN (");
            bufSql.append("  SELECT sum(N_YHS) as N_YHS_Y,sum(N_ZGF) as N_ZGF_Y,");
            bufSql.append(" sum(N_JYFY) as N_JYFY_Y,sum(N_GHF) as N_GHF_Y,");
            bufSql.append(" sum(N_JSOF) as N_JSOF_Y,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S,");
            bufSql.append(" ID_D_AC_TD_IVT,C_PORT_CODE,D_DATE,C_CFG_CODE,max(N_DC_RATE) AS N_DC_RATE ");
            bufSql.append(" FROM R_D_OS_TRADE A1 WHERE D_TRADE = ? ").append(whereSql);
            bufSql.append(" GROUP BY ID_D_AC_TD_IVT,C_CFG_CODE,C_PORT_CODE,D_DATE ");
            bufSql.append("  )A2 ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");
        }
        return bufSql.toString();
    }
    
    /**
     * 插入非标交易费用信息
     */
    public void doUnstandardTradeProcess() throws Exception {
        //插入交易费用信息
        StringBuffer buf = new StringBuffer();
        // Writes one ZQL_JYF row per distinct pair of N_JYFY and main trade for JJJY staged
        // trades. They are matched to checked main trades of cfgCode INFI_JY_UNSTD_TRADE with data
        // flag 'Z' on port, security and trade date. No date or port is bound, so the scope comes
        // from the tables' current contents.
        PreparedStatement pst = null;
        String sql = "";
        try {
            int rowCount = 0;
            buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) ");
            buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,fee.* from (select distinct 'ZQL_JYF' AS C_FEE_CODE, ");
            buf.append(" a.N_JYFY AS N_FEE_MONEY,b.C_IDEN AS C_IDEN_RELA ");
            buf.append(" from R_D_OS_TRADE a ");
            buf.append(" left join (SELECT * from T_D_AC_TRADE_IVT where c_cfg_code = 'INFI_JY_UNSTD_TRADE' and C_DATA_IDF = 'Z' AND C_TD_TYPE = 'JJJY' and N_CHECK_STATE = 1) b ");
            buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE ");
            buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE and a.D_TRADE = b.D_TRADE ");
            // The IS NOT NULL test on b.C_IDEN drops unmatched staged rows, so the LEFT JOIN
            // behaves as an inner join. DISTINCT merges staged rows of one main trade with equal
            // fees, while different fees for the same trade each get a row. Zero amounts are not
            // filtered.
            buf.append(" where a.c_td_type = 'JJJY' and b.C_IDEN is not null) fee ");

            sql = buf.toString();
            pst = this.conn.prepareStatement(sql);
            rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "理财交易费用信息");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("理财交易费用信息");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "理财交易费用信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("理财交易费用信息时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * 插入非标交易增值税信息
     */
    public void doUnstandardAvtInfoProcess() throws Exception {    
        //插入增值税信息
        StringBuffer buf = new StringBuffer();
        // Writes tax info rows for the same kind of JJJY trades; this join also matches the staged
        // business type to C_DT_CODE.
        PreparedStatement pst = null;
        String sql = "";
        try {
            int rowCount = 0;
            // Columns map by position: N_ZGF to N_SJ_MONEY, N_YHS to N_YJ_MONEY, N_JSOF to
            // N_DK_MONEY, N_GHF to N_CJS_MONEY, N_QTF to N_JYS_MONEY, N_FXJ to N_DFJYS_MONEY,
            // N_JSUF to N_DWFHS_MONEY, then the trade id. Reordering either list changes which
            // amount lands in which column.
            buf.append(" INSERT INTO T_D_AC_AVT_INFO (C_IDEN,N_SJ_MONEY,N_YJ_MONEY,N_DK_MONEY,N_CJS_MONEY,N_JYS_MONEY,N_DFJYS_MONEY,N_DWFHS_MONEY,C_IDEN_RELA) ");
            buf.append(" SELECT SEQU_D_AC_AVT_INFO.NEXTVAL AS C_IDEN,fee.* ");
            buf.append(" from (select distinct a.N_ZGF,a.N_YHS,a.N_JSOF,a.N_GHF,a.N_QTF,a.N_FXJ,a.N_JSUF,b.C_IDEN AS C_IDEN_RELA ");
            buf.append(" from R_D_OS_TRADE a ");
            buf.append(" join (SELECT * from T_D_AC_TRADE_IVT where c_cfg_code = 'INFI_JY_UNSTD_TRADE' and C_DATA_IDF = 'Z' AND C_TD_TYPE = 'JJJY' and N_CHECK_STATE = 1) b ");
            buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE and a.C_DT_TYPE = b.C_DT_CODE");
            buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE and a.D_TRADE = b.D_TRADE ");
            buf.append(" where a.c_td_type = 'JJJY') fee ");

            sql = buf.toString();
            pst = this.conn.prepareStatement(sql);
            rowCount = pst.executeUpdate();
            
            // Only runLog records the count.
            this.runLog.appendFormartMes("理财交易增值税信息", rowCount);           

        } catch (Exception ex) {
            // Errors are rethrown unchanged, with no error entry in the log wrapper.
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            //清除StringBuffer
            StringUtil.clearStringBuffer(buf);     
        }
    }

	/**
	 * 上海黄金交易所清算业务综合业务
	 * @return
	 * @throws Exception
	 */
	public String doHjjysFeeBusinessPorcess() throws Exception {
		// Sums staged fees per trade and fee code, excluding ZQL_JGSXF, rounded per row, and drops
		// zero totals.
		StringBuffer buf = new StringBuffer();
		 
		PreparedStatement pst  = null ;
		String sql = "" ;
		
		try {
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)"); 
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT ");
			buf.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ");  
			buf.append(" ID_D_AC_TD_IVT, ");  
			buf.append(" C_FEE_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name()); 
			buf.append(" FEES WHERE C_FEE_CODE != 'ZQL_JGSXF' and EXISTS (SELECT '1' ");
			buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A ");
			// The EXISTS test does not refer to FEES, so it works as a switch. If R_D_OS_TRADE
			// holds any XHJY row, every fee group of R_D_OS_TRADE_FEE is taken; if it holds none,
			// nothing is inserted.
			buf.append(" WHERE A.C_TD_TYPE = 'XHJY' ) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE ");  
			buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ");  
			buf.append(" )");
			
			sql = buf.toString() ;
			
			pst = conn.prepareStatement(sql); 
			
			int count = pst.executeUpdate();
			
			LogInfoBuilder  loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上海黄金交易所清算费用").toString()); 
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			 
		}catch (Exception e) {
			// A LogedException passes on unchanged; anything else gets one E006 entry and a new
			// LogedException.
			if(e instanceof LogedException){
				throw (LogedException)e; 
			}else{
				LogInfoBuilder  loginBuilder = new LogInfoBuilder(); 
				InfoPlaceHolder placeHolder = new InfoPlaceHolder() ; 
				placeHolder.setFunCodeId(FunEnum.assetclear);  
				placeHolder.setAnything("上海黄金交易所清算费用");
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上海黄金交易所清算费用").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,e);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("上海黄金交易所清算费用处理失败!",e); 
			}
		}finally{ 
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf); 
		}
		return null;
	}
	
	/**
	 * 回购业务费用
	 * @return
	 * @throws Exception
	 */
	public String doHgFeeBuilder() throws Exception {
		
		// Like the general insert of doBaseFeeBuilder, without the LC prefix. Each group also
		// carries security, variety, channel, business type and account, so that commission codes
		// can be raised to a configured minimum.
		StringBuffer buf = new StringBuffer();
		
		PreparedStatement pst  = null ;
		String sql = "" ;
		
		try{
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name()); 
			//@字段名称
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");  
			//@查询字段反映到字段列表
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			//@关联查询获取费用与佣金
			buf.append(" FROM (SELECT A.C_FEE_CODE, ");
			// Applies to YFL_YJ and YJL_JYJ only. When the matching ZQL_JYYJ row of
			// R_P_CO_TRADE_COMM has a mark other than COMM_NO_FEE and an N_SP_MONEY, a smaller fee
			// is raised to it: 3.20 with N_SP_MONEY 5 becomes 5. A missing commission row or a
			// NULL mark leaves the fee as summed.
			buf.append(" CASE WHEN A.C_FEE_CODE IN ('YFL_YJ','YJL_JYJ') AND ");
			buf.append(" A2.C_DV_SP_MARK IS NOT NULL AND A2.N_SP_MONEY IS NOT NULL ");
			buf.append(" AND A2.C_DV_SP_MARK <> 'COMM_NO_FEE' ");
			buf.append(" AND A.N_FEE_MONEY < A2.N_SP_MONEY THEN A2.N_SP_MONEY ");
			buf.append(" ELSE A.N_FEE_MONEY END AS N_FEE_MONEY, ");
			buf.append(" A.ID_D_AC_TD_IVT,A.C_SEC_CODE,A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_TD_CHAN_CODE,A.c_dt_type,A.C_SH_ACC_CODE ");
			buf.append(" FROM (SELECT ");
			buf.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" ID_D_AC_TD_IVT, ");
			buf.append(" C_FEE_CODE, ");
			buf.append(" C_SEC_CODE,C_SEC_VAR_CODE,C_TD_CHAN_CODE,C_DT_TYPE,C_SH_ACC_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name());
			buf.append(" FEES WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM ");
			buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name()).append(" B ");
			buf.append(" WHERE B.C_DT_TYPE IN ("+ inBusinessKey +") ");   
			buf.append(" AND (B.C_SEC_VAR_CODE LIKE 'GP%' "); 
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'ZQ%' ");  
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'JJ%' ");  
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'QZ%' ");  
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'QQ%' ");  
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'HG%') ");  
			buf.append(" AND FEES.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE, ");
			buf.append(" C_SEC_CODE,C_SEC_VAR_CODE,C_TD_CHAN_CODE,C_DT_TYPE,C_SH_ACC_CODE");
			buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ) A ");
			//@关联佣金表获取佣金
			buf.append(" LEFT JOIN (SELECT * FROM R_P_CO_TRADE_COMM ");
			buf.append(" WHERE C_FEE_CODE = 'ZQL_JYYJ') A2 ");
			buf.append(" ON A.C_SEC_VAR_CODE = A2.C_SEC_VAR_CODE ");
			buf.append(" AND A.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A.C_DT_TYPE = A2.C_DT_CODE ");
			buf.append(" AND A.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" )"); 

			sql = buf.toString();

			pst = conn.prepareStatement(sql);

			int count = pst.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode)
					.append("】,产生证券交易费用【").append(count).append("】条！").toString());
			
			LogInfoBuilder  loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("回购业务费用").toString()); 
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
		}catch(Exception ex){
			LogInfoBuilder  loginBuilder = new LogInfoBuilder(); 
			InfoPlaceHolder placeHolder = new InfoPlaceHolder() ; 
			placeHolder.setFunCodeId(FunEnum.assetclear);  
			placeHolder.setAnything("回购业务费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("回购业务费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("回购业务费用处理时失败!",ex); 
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	
	/**
	 * 恒生分组证券交易费用
	 * @return
	 * @throws Exception
	 */
	public String dosgtFeeOperBack() throws Exception {
		// Sums staged fees per trade and fee code, writing ZQL_JYF amounts under YJL_JYJ and
		// keeping every other code as it is.
		StringBuffer buf = new StringBuffer();
		
		PreparedStatement pst  = null ;
		String sql = "" ;
		
		try{
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");  
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT ");
			buf.append(" SUM(ROUND(NVL(FEES.N_FEE, 0), 2)) AS N_FEE_MONEY, ");  
			buf.append(" FEES.ID_D_AC_TD_IVT, ");  
			buf.append(" CASE WHEN FEES.C_FEE_CODE='ZQL_JYF'  THEN 'YJL_JYJ' ELSE FEES.C_FEE_CODE END AS C_FEE_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name()).append(" FEES "); 
			buf.append("  WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name());  
			buf.append(" A, ");
			buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name()).append(" B ");
			// The EXISTS subquery pairs R_D_OS_TRADE with R_D_OS_TRADE_SUM on ID_D_OS_TRADE and
			// ties the sum row to the fee's trade. The business-type and C_DA_CODE prefix filters
			// apply to the staged trade row.
			buf.append(" WHERE A.C_DT_TYPE IN ("+ inBusinessKey +") ");   
			buf.append(" AND (A.C_DA_CODE LIKE 'GP%' ");
			buf.append(" OR A.C_DA_CODE LIKE 'ZQ%' ");  
			buf.append(" OR A.C_DA_CODE LIKE 'JJ%' ");  
			buf.append(" OR A.C_DA_CODE LIKE 'QZ%' ");  
			buf.append(" OR A.C_DA_CODE LIKE 'LC%' ");   
			buf.append(" OR A.C_DA_CODE LIKE 'QQ%' ");  
			buf.append(" OR A.C_DA_CODE LIKE 'HG%') ");  
			buf.append(" AND A.ID_D_OS_TRADE = B.ID_D_OS_TRADE ");
			buf.append(" AND FEES.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE "); 
			buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ");  
			buf.append(" )"); 
			
			sql = buf.toString();
			
			pst = conn.prepareStatement(sql);
			
			int count = pst.executeUpdate();
			
			LogInfoBuilder  loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("恒生分组证券交易费用").toString());  
	    	getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode)
					.append("】,产生证券交易费用【").append(count).append("】条！").toString());
			 
		}catch(Exception ex){
			LogInfoBuilder  loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder() ; 
			placeHolder.setFunCodeId(FunEnum.assetclear);  
			placeHolder.setAnything("恒生分组证券交易费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("恒生分组证券交易费用").toString());  
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("恒生分组证券交易费用时失败",ex);
		}finally{ 
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf); 
		}
		return null;
	}
	/**
	 * 质押式回购（股票质押） 质押费
	 * @throws Exception
	 */
	public void doHgjyGpZyFeeBusiness() throws Exception { 
		//1、生成综合业务对应的佣金与费用记录
		doBaseFeeBuilder() ;
		// After the general fees from doBaseFeeBuilder (called above, outside the try), this adds
		// ZQL_ZYDJF rows for sub-types HGJY_CSHG and HGJY_BCZY with business type HGJY_ZHG or
		// HGJY_NHG.
		StringBuffer buf = new StringBuffer();
		
		PreparedStatement pst  = null ;
		
		try{
			//2、生成质押式回购交易业务的质押费记录
			buf.append("insert into T_D_AC_TRADE_IVT_FEE( ");
			buf.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) "); 
			buf.append(" select Sequ_d_Ac_Trade_Ivt_Fee.Nextval as C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY from "); 
			// Here N_YJ is summed with its sign; doHgjyGpFeeBusiness stores the absolute value
			// instead. Only nonzero results are kept.
			buf.append(" (with fees as (select C_IDEN_RELA,  ZQL_ZYDJF from (SELECT A1.ID_D_AC_TD_IVT as C_IDEN_RELA, ");  
			buf.append(" SUM(N_YJ) AS ZQL_ZYDJF FROM R_D_OS_TRADE A1 "); 						
			buf.append(" where A1.C_DV_TYPE_SUB in ('HGJY_CSHG', 'HGJY_BCZY') and A1.C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') "); 
			buf.append(" and A1.C_CFG_CODE = ? and A1.D_TRADE = ? and A1.C_PORT_CODE IN (SELECT * FROM TABLE(?))"); 
			buf.append("GROUP BY A1.C_DA_CODE,A1.D_DATE, "); 
			buf.append(" A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, "); 
			buf.append(" A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, "); 
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_DV_PLAT,A1.C_BUSI_TYPE)) "); 
			buf.append(" select C_IDEN_RELA,'ZQL_ZYDJF' as C_FEE_CODE,ZQL_ZYDJF as N_FEE_MONEY from fees ");	
			buf.append(" ) where N_FEE_MONEY <> 0 "); 
			
			pst = conn.prepareStatement(buf.toString());
			
			// Binds: 1 cfgCode, 2 date compared with D_TRADE, 3 port array.
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setArray(3, this.getPortArray());
			
			int count = pst.executeUpdate();
			
			LogInfoBuilder  loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("质押回购业务质押费").toString());  
	    	getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
	    	
		}catch(Exception e ){
			
			if(e instanceof LogedException){
				throw (LogedException)e; 
			}else{
				LogInfoBuilder  loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder() ; 
				placeHolder.setFunCodeId(FunEnum.assetclear);  
				placeHolder.setAnything("生成质押回购业务质押费");
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("质押回购业务质押费").toString());  
				loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,e);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
		    	throw new LogedException("生成质押回购业务质押费时失败",e); 
			}
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf); 
		}
	}
	
	/**
	 * 生成股指期权的手续费
	 */
	public String doGzqqSxf() throws Exception{
		
		/**
		 * 变量定义区域
		 */
		StringBuffer buf=new StringBuffer();
		// Writes ZQL_JYSXF per trade from the rounded sum of N_JYFY in R_D_OS_TRADE and drops zero
		// totals.
		PreparedStatement pst = null;
		String sql = "";
		try{

			/**
			 * 生成股指期权的手续费
			 */
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE ");
			buf.append(" (C_IDEN, C_FEE_CODE, N_FEE_MONEY, C_IDEN_RELA) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" 'ZQL_JYSXF' AS C_FEE_CODE, N_FEE_MONEY, ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT SUM(ROUND(NVL(N_JYFY, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" ID_D_AC_TD_IVT FROM R_D_OS_TRADE FEES ");
			// The EXISTS test does not refer to the outer FEES row, so it acts as a switch. All
			// trades are taken when at least one QQJY_KC or QQJY_PC row with a QQ C_DA_CODE has a
			// matching R_D_OS_TRADE_SUM row; otherwise none are.
			buf.append(" WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM R_D_OS_TRADE A, R_D_OS_TRADE_SUM B ");
			buf.append(" WHERE A.C_DT_TYPE IN ('QQJY_KC', 'QQJY_PC') ");
			buf.append(" AND A.C_DA_CODE LIKE 'QQ%' AND A.ID_D_OS_TRADE = B.ID_D_OS_TRADE) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT HAVING SUM(ROUND(N_JYFY, 2)) != 0) ");
			
			sql = buf.toString();
			
			pst = this.conn.prepareStatement(sql);
			
			int rowCount = pst.executeUpdate();

			// This step reports its count only to the logger; it writes neither runLog nor a
			// success entry.
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder().append("接口【").append(this.clrCode).append("】,组合【").append(this.portCode).append("】,产生股指期权手续费【").append(rowCount).append("】条！").toString());
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			// 根据不同的业务功能号进行设置业务功能号ID
			placeHolder.setFunCodeId(FunEnum.assetclear);
			// 根据具体不同业务设置对应内容----以具体实际业务功能替换。
			placeHolder.setAnything("质押回购业务质押费");
			// 设置业务功能描述[]表示
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("质押回购业务质押费").toString());
			// 构建日志信息----具体实现类，根据具体自定义异常类，为通用异常类
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			// 向task实例日志表当中写入异常错误内容信息
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// 抛出 带有日志中的异常-----该异常为带有日志内容的公共异常，同时其自身也为一个异常
			throw new LogedException("质押回购业务质押费时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	
	/**
	 * 处理证券转换业务手续费
	 */
	public String  dozqzhFeeBusinessPorcess() throws Exception{
		
		/**
		 * 变量定义区域
		 */
		StringBuffer buf=new StringBuffer();
		// Computes fees for ZQZH_ZTG conversions of the process ports, date and cfgCode from
		// summed N_TD_AMOUNT per staged trade group. Results go to T_D_AC_TRADE_SE_FEE with
		// sequence SEQU_D_AC_TRADE_SE_FEE.
		PreparedStatement pst = null;
		String sql = "";
		try{
			
			/**
			 * 证券转换业务手续费计提
			 * 
			 */
			buf.append(" INSERT INTO ");
			buf.append(" T_D_AC_TRADE_SE_FEE"); 
			buf.append(" (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");  
			buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT "); 
			buf.append(" FROM (SELECT  A.C_FEE_CODE,SUM(N_FEE_MONEY) AS N_FEE_MONEY,A.ID_D_AC_TD_IVT FROM ( ");  
			buf.append(" SELECT C_FEE_CODE, ");
			// Amount by case. For the three JG cfgCodes with parameter '0': |amount| × face value
			// × rate when the fee is CM_AMT and a face value exists, otherwise |amount| × close
			// price × rate. The two ZQBD cfgCodes make the same choice without the parameter test.
			// Anything else, including JG with parameter '1', takes the staged N_QTF. For example,
			// amount -1000, face 100 and rate 0.00005 give 5.00.
			buf.append(" CASE WHEN B.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND C_DV_PARAMS_VALUE='0' AND C_DV_CALC_MARK='CM_AMT' AND SEC.N_FV_ISSUE IS NOT NULL AND N_RATE_VALUE IS NOT NULL THEN   ");
			buf.append(" ROUND(ABS(B.N_TD_AMOUNT)*SEC.N_FV_ISSUE * N_RATE_VALUE,2) ");
			buf.append(" WHEN B.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND C_DV_PARAMS_VALUE='0' AND N_RATE_VALUE IS NOT NULL THEN ");
			buf.append("  ROUND(ABS(B.N_TD_AMOUNT)*MKT.N_PRICE_CLOSE * N_RATE_VALUE,2) ");
			buf.append(" WHEN B.C_CFG_CODE in ('INFI_QY_ZQBD_SH','INFI_QY_ZQBD_FZMC') AND C_DV_CALC_MARK='CM_AMT' AND SEC.N_FV_ISSUE IS NOT NULL AND N_RATE_VALUE IS NOT NULL THEN  ");
			buf.append(" ROUND(ABS(B.N_TD_AMOUNT)*SEC.N_FV_ISSUE * N_RATE_VALUE,2) ");
			buf.append(" WHEN B.C_CFG_CODE in ('INFI_QY_ZQBD_SH','INFI_QY_ZQBD_FZMC') AND N_RATE_VALUE IS NOT NULL THEN ");
			buf.append(" ROUND(ABS(B.N_TD_AMOUNT)*MKT.N_PRICE_CLOSE * N_RATE_VALUE,2) ");
			buf.append(" ELSE B.N_QTF END AS N_FEE_MONEY, ");
			buf.append(" A.ID_D_AC_TD_IVT AS ID_D_AC_TD_IVT ");
			buf.append(" FROM ( SELECT  ");                          
			buf.append(" TRADE.C_SEC_CODE,TRADE.N_TD_AMOUNT AS N_TD_AMOUNT,FEE.N_RATE_VALUE,FEE.C_DV_CALC_MARK,'0' AS BDSL,TRADE.ID_D_AC_TD_IVT,TRADE.C_DV_PLAT, ");
			// The fee code follows the sign of the summed amount: negative gives XSL_ZCF, positive
			// gives ZQL_YHZCF. For JG cfgCodes with parameter '0', the joined rate row must carry
			// that same code; with parameter '1' or none, the sign alone decides. A zero amount or
			// an unlisted cfgCode gives NULL.
			buf.append(" CASE WHEN TRADE.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND PARAMS.C_DV_PARAMS_VALUE='0' AND N_TD_AMOUNT<0 AND C_FEE_CODE ='XSL_ZCF' THEN 'XSL_ZCF' ");
			buf.append(" WHEN TRADE.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND PARAMS.C_DV_PARAMS_VALUE='0' AND N_TD_AMOUNT>0 AND C_FEE_CODE ='ZQL_YHZCF' THEN 'ZQL_YHZCF' ");
			buf.append(" WHEN TRADE.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND (PARAMS.C_DV_PARAMS_VALUE='1' OR PARAMS.C_DV_PARAMS_VALUE IS NULL) AND N_TD_AMOUNT<0  THEN 'XSL_ZCF' ");
			buf.append(" WHEN TRADE.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND (PARAMS.C_DV_PARAMS_VALUE='1' OR PARAMS.C_DV_PARAMS_VALUE IS NULL) AND N_TD_AMOUNT>0  THEN 'ZQL_YHZCF' ");
			buf.append(" when TRADE.C_CFG_CODE in ( 'INFI_QY_ZQBD_SH','INFI_QY_ZQBD_FZMC') AND N_TD_AMOUNT < 0 THEN 'XSL_ZCF' ");
			buf.append(" when TRADE.C_CFG_CODE in ( 'INFI_QY_ZQBD_SH','INFI_QY_ZQBD_FZMC') AND N_TD_AMOUNT > 0 THEN 'ZQL_YHZCF' ");
			buf.append(" ELSE NULL END AS C_FEE_CODE,C_DV_PARAMS_VALUE ");
			buf.append(" FROM ( SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,ID_D_AC_TD_IVT,C_MKT_CODE,C_DV_PLAT,C_SEC_VAR_CODE, ");
			buf.append(" C_DT_TYPE,C_SEC_CODE,C_DTA_CODE,C_PORT_CODE,C_CFG_CODE,C_TD_TYPE,D_TRADE ");
			buf.append(" FROM R_D_OS_TRADE GROUP BY ID_D_AC_TD_IVT,C_MKT_CODE,C_DV_PLAT,C_SEC_VAR_CODE, ");
			buf.append(" C_DT_TYPE,C_SEC_CODE,C_DTA_CODE,C_PORT_CODE,C_CFG_CODE,C_TD_TYPE,D_TRADE) TRADE   ");
			// Rate rows for the two codes match on market, platform, variety, business type,
			// security, data source and port. For the JG cfgCodes the port's CO_MODE_MXJGJYFY
			// parameter is also joined.
			buf.append(" LEFT JOIN (SELECT FEE.* FROM R_P_CO_TD_FEE FEE WHERE FEE.C_FEE_CODE IN('ZQL_YHZCF','XSL_ZCF')) FEE   ");
			buf.append(" ON  TRADE.C_MKT_CODE = FEE.C_MKT_CODE ");
			buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
			buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
			buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
			buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
			buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");
			buf.append(" AND TRADE.C_PORT_CODE = FEE.C_PORT_CODE ");
			buf.append(" LEFT JOIN V_P_AO_PARAMS PARAMS ON TRADE.C_PORT_CODE=PARAMS.C_PORT_CODE  AND PARAMS.N_CHECK_STATE = 1  ");
			buf.append(" AND PARAMS.C_DSP_CODE = 'CO_MODE_MXJGJYFY' AND TRADE.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC')  ");
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND TRADE.D_TRADE= ?  ");
			buf.append(" AND TRADE.C_TD_TYPE='ZQZH' AND TRADE.C_DT_TYPE='ZQZH_ZTG'  ");
			buf.append(" AND TRADE.C_CFG_CODE=? ) A ");
			buf.append(" LEFT JOIN R_D_OS_TRADE B ON A.ID_D_AC_TD_IVT=B.ID_D_AC_TD_IVT ");
			buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE = SEC.C_SEC_CODE ");
			buf.append(" LEFT JOIN (SELECT N_PRICE_CLOSE,C_SEC_CODE,C_DV_PLAT FROM T_D_MP_SEC_MKT WHERE D_MKT= ?) MKT ");  
			buf.append(" ON A.C_SEC_CODE = MKT.C_SEC_CODE AND  A.C_DV_PLAT=MKT.C_DV_PLAT  ");
			// Rows without a fee code are dropped; the rest are summed per fee code and trade.
			buf.append("  WHERE  A.C_FEE_CODE IS NOT NULL ) A "); 
			buf.append("  GROUP BY C_FEE_CODE,ID_D_AC_TD_IVT) ");
			
			sql = buf.toString();
			
			int index = 1;
			pst = this.conn.prepareStatement(sql);
			// Binds: 1 port array, 2 trade date, 3 cfgCode, 4 date of the closing price read from
			// T_D_MP_SEC_MKT.
			pst.setArray(index++, this.getPortArray());
			pst.setDate(index++, DbFun.sqlDate(this.date));//参数日期
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// 设置业务功能描述[]表示
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("证券转换业务费用").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			// 根据不同的业务功能号进行设置业务功能号ID
			placeHolder.setFunCodeId(FunEnum.assetclear);
			// 根据具体不同业务设置对应内容----以具体实际业务功能替换。
			placeHolder.setAnything("证券转换业务费用");
			// 设置业务功能描述[]表示
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("证券转换业务费用").toString());
			// 构建日志信息----具体实现类，根据具体自定义异常类，为通用异常类
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			// 向task实例日志表当中写入异常错误内容信息
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// 抛出 带有日志中的异常-----该异常为带有日志内容的公共异常，同时其自身也为一个异常
			throw new LogedException("处理证券转换业务费用时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 处理银行间债券回购费用
	 * 
	 * 按费用类型汇总交易数据中的各项费用，写入交易费用表
	 * @throws Exception
	 */
	public void doYhjzqhgFeeProcess() throws Exception{
		
		/** 变量定义区域 */
		StringBuffer buf=new StringBuffer();
		// Writes one row per staged trade and fee code for the process cfgCode and trade date,
		// taking only staged rows whose ID_D_AC_TD_IVT exists as a main trade. Each of ten fee
		// columns maps to a fixed or chosen code, and zero amounts are dropped before grouping.
		PreparedStatement pst = null;
		
		try{
			/** 1. 费用数据统计，生成交易日志 */
			buf.append(" INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY) ");
			// os reads the staged rows once, and each branch of the union below takes one of its
			// columns.
			buf.append(" with os as ( ");
			buf.append(" select ID_D_AC_TD_IVT, C_TD_TYPE, C_AUX_SIGN, N_YHS, N_JYFY, N_GHF, ");
			buf.append(" N_JSOF, N_ZGF, N_JSUF, N_QTF, N_JYJ, N_YJ ");
			buf.append(" from R_D_OS_TRADE ");
			buf.append(" where c_cfg_code = ? and d_trade = ? and ");
			buf.append(" exists (select 1 from T_D_AC_TRADE_IVT td where td.c_iden = ID_D_AC_TD_IVT)), ");
			// 回购业务费用代码
			buf.append(" hg as ( select  ");
			buf.append(" max(case when t.c_fee_code in ('ZQL_JSFWF_SQS_HQ', 'ZQL_JSFWF_HQ', 'ZQL_JYSXF_HG')  ");
			buf.append(" then 'ZQL_JSFWF_SQS_HG' else 'ZQL_JSFWF_SQS' end) as ZQL_JSFWF_SQS, ");
			buf.append(" max(case when t.c_fee_code in ('ZQL_JSFWF_SQS_HQ', 'ZQL_JSFWF_HQ', 'ZQL_JYSXF_HG')  ");
			buf.append(" then 'ZQL_JSFWF_HG' else 'ZQL_JSFWF' end) as ZQL_JSFWF, ");
			buf.append(" max(case when t.c_fee_code in ('ZQL_JSFWF_SQS_HQ', 'ZQL_JSFWF_HQ', 'ZQL_JYSXF_HG')  ");
			buf.append(" then 'ZQL_JYSXF_HG' else 'ZQL_JYSXF' end) as ZQL_JYSXF ");
			buf.append(" from ( select distinct c_fee_code from t_d_ac_trade_ivt_fee ) t ) ");
			buf.append(" select SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL, t.* from ( ");
			buf.append(" select ID_D_AC_TD_IVT, feeCode, sum(N_FEE_MONEY) from ( ");
			// N_YHS is split by C_AUX_SIGN: an SQS row files it under the SQS settlement code, a
			// ZZD row under the plain settlement code. Any other sign yields 0, which the filter
			// removes.
			buf.append(" select ID_D_AC_TD_IVT, decode(c_td_type, 'HGJY', hg.ZQL_JSFWF_SQS, 'ZQL_JSFWF_SQS') as feeCode, decode(C_AUX_SIGN, 'SQS', N_YHS, 0) AS N_FEE_MONEY from os, hg union all ");
			buf.append(" select ID_D_AC_TD_IVT, 'ZQL_YHSXF', N_GHF from os union all ");
			buf.append(" select ID_D_AC_TD_IVT, decode(c_td_type, 'HGJY', hg.ZQL_JSFWF, 'ZQL_JSFWF'), decode(C_AUX_SIGN, 'ZZD', N_YHS, 0) from os, hg union all ");
			buf.append(" select ID_D_AC_TD_IVT, decode(c_td_type, 'HGJY', hg.ZQL_JYSXF, 'ZQL_JYSXF'), N_JYFY from os, hg union all ");
			buf.append(" select ID_D_AC_TD_IVT, 'ZQL_JSOF', N_JSOF from os union all ");
			// 证管费
			buf.append(" select ID_D_AC_TD_IVT, 'ZQL_ZGF', N_ZGF from os union all ");
			buf.append(" select ID_D_AC_TD_IVT, 'ZQL_JSUF', N_JSUF from os union all ");
			buf.append(" select ID_D_AC_TD_IVT, 'ZQL_ZCF', N_QTF from os union all ");
			buf.append(" select ID_D_AC_TD_IVT, 'YJL_JYJ', N_JYJ from os union all ");
			// 佣金
			buf.append(" select ID_D_AC_TD_IVT, 'YFL_YJ', N_YJ from os ");
			// The zero filter runs on each branch row before GROUP BY; the sum per trade and code
			// is what gets stored.
			buf.append(" ) where N_FEE_MONEY <> 0 ");
			buf.append(" group by ID_D_AC_TD_IVT, feeCode ");
			buf.append(" ) t ");
			
			pst = this.conn.prepareStatement(buf.toString());
			// Binds: 1 cfgCode, 2 trade date. The insert column list puts the trade id second and
			// the code third, matching the order of the select.
			pst.setString(1, this.cfgCode);
			pst.setDate(2, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// 设置业务功能描述[]表示
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("银行间债券回购业务费用").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			// 根据不同的业务功能号进行设置业务功能号ID
			placeHolder.setFunCodeId(FunEnum.assetclear);
			// 根据具体不同业务设置对应内容----以具体实际业务功能替换。
			placeHolder.setAnything("生成银行间债券回购业务费用");
			// 设置业务功能描述[]表示
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("银行间债券回购业务费用").toString());
			// 构建日志信息----具体实现类，根据具体自定义异常类，为通用异常类
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			// 向task实例日志表当中写入异常错误内容信息
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// 抛出 带有日志中的异常-----该异常为带有日志内容的公共异常，同时其自身也为一个异常
			throw new LogedException("生成银行间债券回购业务费用时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	private String buildTradeSGTFeeSql(String feeCode,String feeField,String whereSql,String calcFeeType) throws Exception{
		// Southbound copy of buildTradeFeeSql with the same columns and joins. The currency
		// depends on cfgCode, and PMCG_CBDJWCJFYHHFS and FMC_CBDJWCJFY_BLLW join the row-rounding
		// types.
		StringBuffer bufSql = new StringBuffer();

		bufSql.append("SELECT SUM(").append(StringUtil.IsNullOrEmpty(feeField) ? "0" : feeField).
		append(") AS N_FEE_MONEY_D,");
		if("FMC_MX".equalsIgnoreCase(calcFeeType) || "PMCG_MX".equalsIgnoreCase(calcFeeType)
		|| "PMCG_CBDJWCJCB".equalsIgnoreCase(calcFeeType) || "PMCG_CBDJWCJFY".equalsIgnoreCase(calcFeeType)
		|| "PMCG_CBDJWCJFYHHFS".equalsIgnoreCase(calcFeeType)|| "FMC_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)){
			//如果是逐笔计算手续费 那么汇总的时候需要按照分次汇总取整
			bufSql.append("SUM(ROUND(A1.N_FEE,2))");
		}else if("FMC_HZ".equalsIgnoreCase(calcFeeType) || "PMCG_HZ".equalsIgnoreCase(calcFeeType)
		|| "PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(calcFeeType) || "PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)){
			//如果是汇总计算手续费 那么直接汇总
			bufSql.append("ROUND(SUM(A1.N_FEE),2)");
		}
		//费用币种
		if(cfgCode.equals("INFI_JY_QDII_GG")){
			bufSql.append(" AS N_FEE_MONEY,A1.C_FEE_CODE, A1.ID_D_AC_TD_IVT, 'HKD' AS C_DC_CODE,");
		}else{
			bufSql.append(" AS N_FEE_MONEY,A1.C_FEE_CODE, A1.ID_D_AC_TD_IVT, 'CNY' AS C_DC_CODE,");
		}
		bufSql.append("A1.C_CFG_CODE,A2.D_TRADE,A1.C_PORT_CODE "); 
		//费用明细表关联交易表
		bufSql.append(" FROM R_D_OS_TRADE_FEE A1 JOIN (SELECT ");
		bufSql.append(StringUtil.IsNullOrEmpty(feeField) ? "" : "SUM(" + feeField + ") AS " + feeField + ",").
		append("ID_D_AC_TD_IVT,D_TRADE "); //加总所有价格因子形成成交基数
		bufSql.append(" FROM R_D_OS_TRADE GROUP BY ID_D_AC_TD_IVT,D_TRADE) A2 ");
		bufSql.append(" ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");//关联交易表
		bufSql.append(" WHERE A1.C_FEE_CODE = '").append(feeCode).append("' ").
		append(whereSql); //调用方传入的附加条件
		//过滤手续费为0的记录
		bufSql.append(" AND A1.N_FEE <> 0"); 
		bufSql.append(" GROUP BY A1.ID_D_AC_TD_IVT,A1.C_CFG_CODE,A2.D_TRADE, ");
		bufSql.append(" A1.C_PORT_CODE,A1.C_FEE_CODE ");
		return bufSql.toString();
	}
	
	public void getGpjySellData() throws Exception {
		// Loads the data for splitting stock sells by holding class: sell orders from CO_SBGPMCSX
		// per port, previous-day holdings per security and port, and the day's GPJY_SELL main
		// trades with their fee totals. All three go to doCfGpjySell. Ports whose parameter is
		// GPMCSX_NO, or that have no parameter, are left out.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		String sql = "";
		ResultSet rs = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		EtfMainTrade tradePojo = null;
		List<EtfMainTrade> list = new ArrayList<EtfMainTrade>();
		List<IvtTradeFee> tradeFee = null;
		HashMap<String,HashMap<String,String>> secMap = new HashMap<String, HashMap<String,String>>();
		HashMap<String,String> map = new HashMap<String, String>();
		List<String> portList = new ArrayList<String>();
		HashMap<String,List<String>> mcsxMap = new HashMap<String,List<String>>();
		try{
			//获取组合的拆分股票卖出转持生效参数
			buf.append(" select c_port_code,c_dv_params_value from t_P_AO_PARAMS t ");
			buf.append(" where  t.c_dsp_code = 'CO_SBGPMCSX' AND t.N_CHECK_STATE = 1 ");
			buf.append(" AND ? BETWEEN t.D_BEGIN AND t.D_END  ");
			buf.append(" AND t.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setDate(1,DbFun.sqlDate(date));
			// This bind uses portCode through OraDbTool; the two later queries use the filtered
			// portList instead.
			pst.setArray(2,OraDbTool.newInstance().sqlOverLongCondition(portCode,conn));
			rs = pst.executeQuery();
			while(rs.next()){
				// A value other than GPMCSX_NO is cut into three 8-character sell-order codes at
				// offsets 0, 9 and 18, one separator character apart, so it must be at least 26
				// characters long. Each code has the FLSX shape built below, such as IC_FS_ZC.
				if(!"GPMCSX_NO".equals(rs.getString("c_dv_params_value"))){
					List<String> sellOrders = new ArrayList<String>();
					sellOrders.add(rs.getString("c_dv_params_value").substring(0,8));
					sellOrders.add(rs.getString("c_dv_params_value").substring(9,17));
					sellOrders.add(rs.getString("c_dv_params_value").substring(18,26));
					mcsxMap.put(rs.getString("c_port_code"),sellOrders);
					portList.add(rs.getString("c_port_code"));
				}
			}
			// With no port using a sell order there is nothing to split, and returning here skips
			// the stock and trade queries.
			if(portList.size()==0){
				return;
			}
			String[] array = portList
		            .toArray(new String[portList.size()]);
			StringUtil.clearStringBuffer(buf);
			//获取组合昨日的股票库存数量
			buf.append(" select c_sec_code || '-' || c_port_code as sec_port, n_amount, c_dv_invest_cls||'_'|| c_dta_code as FLSX ");
			buf.append(" from T_D_AI_STOCK a where a.c_port_code IN (SELECT * FROM TABLE(?)) ");
			// Holdings are taken for the day before the business date: ZQTZ_CB rows of GP
			// varieties in the classes IC_FS/ZC, IC_FS/PT and IC_TD/PT only.
			buf.append(" and a.d_stock = ? - 1 and a.c_dai_code = 'ZQTZ_CB' ");
			buf.append(" and a.c_sec_var_code like 'GP%' ");
			buf.append(" and (A.c_dv_invest_cls = 'IC_FS' AND a.c_dta_code = 'ZC' OR ");
			buf.append(" A.c_dv_invest_cls = 'IC_FS' AND a.c_dta_code = 'PT' OR ");
			buf.append(" A.c_dv_invest_cls = 'IC_TD' AND a.c_dta_code = 'PT') ");
			sql = buf.toString();
			pst1 = conn.prepareStatement(sql);
			pst1.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(array,conn));
			pst1.setDate(2,DbFun.sqlDate(date));
			rs1 = pst1.executeQuery();
			// secMap keys are security-port pairs, each mapping a class code (invest class,
			// underscore, data source) to its held quantity as a string. A later row for the same
			// key and class replaces the earlier one.
			while(rs1.next()){
				if(secMap.containsKey(rs1.getString("sec_port"))){
					secMap.get(rs1.getString("sec_port")).put(rs1.getString("FLSX"), rs1.getString("n_amount"));
				}else{
					map = new HashMap<String,String>();
					map.put(rs1.getString("FLSX"), rs1.getString("n_amount"));
					secMap.put(rs1.getString("sec_port"), map);
				}
				
			}
			StringUtil.clearStringBuffer(buf);
			// Returns one row per GPJY_SELL main trade joined to its fee rows. MAX reads trade
			// columns that are equal across that trade's fee rows, and conditional sums pivot the
			// nine fee codes into columns. A trade with no fee row is left out by the inner join.
			buf.append(" select a.c_iden,max(a.c_sec_code) c_sec_code,max(a.n_td_amount) n_amount, ");
			buf.append(" max(a.c_dv_invest_cls) c_dv_invest_cls,max(a.c_dta_code) c_dta_code,max(a.n_td_money) n_td_money, ");
			buf.append(" max(a.c_td_type) c_td_type,max(a.c_dv_type_sub) c_dv_type_sub,max(a.c_port_code) c_port_code, ");
			buf.append(" max(a.c_sec_var_code) c_sec_var_code,max(a.c_dc_code) c_dc_code,max(a.c_dv_plat) c_dv_plat, ");
			buf.append(" max(a.c_mkt_code) c_mkt_code,max(a.c_dv_issue_mode) c_dv_issue_mode,max(a.d_trade) d_trade, ");
			buf.append(" max(a.c_td_chan_code) c_td_chan_code,max(a.c_sh_acc_code) c_sh_acc_code, ");
			buf.append(" max(a.n_td_price) n_td_price,max(a.n_income) n_income,max(a.d_sett_first) d_sett_first, ");
			buf.append(" max(a.n_sett_money_first) n_sett_money_first,max(a.n_sett_money_due) n_sett_money_due, ");
			buf.append(" max(a.d_sett_due) d_sett_due,max(a.d_sett_fact) d_sett_fact,max(a.c_dv_state) c_dv_state, ");
			buf.append(" max(a.c_data_idf) c_data_idf,max(a.c_cfg_code) c_cfg_code,max(a.d_date) d_date, ");
			buf.append(" max(a.c_update_by) c_update_by,max(a.c_update_time) c_update_time,max(a.c_check_by) c_check_by, ");
			buf.append(" max(a.c_check_time) c_check_time,max(a.d_td_back) d_td_back,max(a.n_interest) n_interest, ");
			buf.append(" max(a.n_sett_money_fact) n_sett_money_fact,max(a.n_rate) n_rate, ");
			buf.append(" max(a.n_td_money_port) n_td_money_port,max(a.d_ins_begin) d_ins_begin, ");
			buf.append(" max(a.n_check_state) n_check_state,max(a.c_dt_code) c_dt_code,max(a.C_CA_CODE_SETT_DUE) C_CA_CODE_SETT_DUE, ");
			buf.append(" sum(case when b.c_fee_code = 'YFL_YJ' then b.n_fee_money else 0 end) as YFL_YJ, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_GHF' then b.n_fee_money else 0 end) as ZQL_GHF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_ZGF' then b.n_fee_money else 0 end) as ZQL_ZGF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_YHS' then b.n_fee_money else 0 end) as ZQL_YHS, ");
			buf.append(" sum(case when b.c_fee_code = 'YJL_JYJ' then b.n_fee_money else 0 end) as YJL_JYJ, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JSOF' then b.n_fee_money else 0 end) as ZQL_JSOF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JYF' then b.n_fee_money else 0 end) as ZQL_JYF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JSUF' then b.n_fee_money else 0 end) as ZQL_JSUF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_QTF' then b.n_fee_money else 0 end) as ZQL_QTF ");
			buf.append(" from T_D_AC_TRADE_IVT  a join T_D_AC_TRADE_IVT_FEE b on a.c_iden = b.c_iden_rela ");
			buf.append(" where a.c_port_code IN (SELECT * FROM TABLE(?)) and a.d_trade = ? and a.c_dt_code = 'GPJY_SELL' ");
			buf.append(" and a.c_cfg_code = ? group by a.c_iden ");
			sql = buf.toString();
			pst2 = conn.prepareStatement(sql);
			pst2.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(array,conn));
			pst2.setDate(2,DbFun.sqlDate(date));
			pst2.setString(3, cfgCode);
			rs2 = pst2.executeQuery();
			while(rs2.next()){
				// All values are read as strings; doCfGpjySell later parses the quantity, money,
				// settlement money and fees with Double.parseDouble, so those columns must not be
				// NULL.
				tradePojo = new EtfMainTrade();
				tradePojo.setId(rs2.getString("c_iden"));
				tradePojo.setC_SEC_CODE(rs2.getString("c_sec_code"));
				tradePojo.setN_TD_AMOUNT(rs2.getString("n_amount"));
				tradePojo.setC_DV_INVEST_CLS(rs2.getString("c_dv_invest_cls"));
				tradePojo.setC_DTA_CODE(rs2.getString("c_dta_code"));
				tradePojo.setN_TD_MONEY(rs2.getString("n_td_money"));
				tradePojo.setC_TD_TYPE(rs2.getString("c_td_type"));
				tradePojo.setC_DV_TYPE_SUB(rs2.getString("c_dv_type_sub"));
				tradePojo.setC_PORT_CODE(rs2.getString("c_port_code"));
				tradePojo.setC_SEC_VAR_CODE(rs2.getString("c_sec_var_code"));
				tradePojo.setC_DC_CODE(rs2.getString("c_dc_code"));
				tradePojo.setC_DV_PLAT(rs2.getString("c_dv_plat"));
				tradePojo.setC_MKT_CODE(rs2.getString("c_mkt_code"));
				tradePojo.setC_DV_ISSUE_MODE(rs2.getString("c_dv_issue_mode"));
				tradePojo.setD_TRADE(rs2.getString("d_trade"));
				tradePojo.setC_TD_CHAN_CODE(rs2.getString("c_td_chan_code"));
				tradePojo.setC_SH_ACC_CODE(rs2.getString("c_sh_acc_code"));
				tradePojo.setN_TD_PRICE(rs2.getString("n_td_price"));
				tradePojo.setN_INCOME(rs2.getString("n_income"));
				tradePojo.setD_SETT_FIRST(rs2.getString("d_sett_first"));
				tradePojo.setN_SETT_MONEY_FIRST(rs2.getString("n_sett_money_first"));
				tradePojo.setN_SETT_MONEY_DUE(rs2.getString("n_sett_money_due"));
				tradePojo.setD_SETT_DUE(rs2.getString("d_sett_due"));
				tradePojo.setD_SETT_FACT(rs2.getString("d_sett_fact"));
				tradePojo.setC_DV_STATE(rs2.getString("c_dv_state"));
				tradePojo.setC_DATA_IDF(rs2.getString("c_data_idf"));
				tradePojo.setC_CFG_CODE(rs2.getString("c_cfg_code"));
				tradePojo.setD_DATE(rs2.getString("d_date"));
				tradePojo.setModifier(rs2.getString("c_update_by"));
				tradePojo.setModifyDate(rs2.getString("c_update_time"));
				tradePojo.setOperator(rs2.getString("c_check_by"));
				tradePojo.setAuditDate(rs2.getString("c_check_time"));
				tradePojo.setD_TD_BACK(rs2.getString("d_td_back"));
				tradePojo.setN_INTEREST(rs2.getString("n_interest"));
				tradePojo.setN_SETT_MONEY_FACT(rs2.getString("n_sett_money_fact"));
				tradePojo.setN_RATE(rs2.getString("n_rate"));
				tradePojo.setN_TD_MONEY_PORT(rs2.getString("n_td_money_port"));
				tradePojo.setD_INS_BEGIN(rs2.getString("d_ins_begin"));
				tradePojo.setAuditState(rs2.getInt("n_check_state"));
				tradePojo.setC_DT_CODE(rs2.getString("c_dt_code"));
				tradePojo.setC_CA_CODE_SETT_DUE(rs2.getString("C_CA_CODE_SETT_DUE"));
				// Every sell gets all nine fee codes, including zero totals; the split skips zero
				// fees itself.
				IvtTradeFee fee = new IvtTradeFee();
				tradeFee = new ArrayList<IvtTradeFee>();
				fee.setN_FEE_MONEY(rs2.getString("YFL_YJ"));
				fee.setC_FEE_CODE("YFL_YJ");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_GHF"));
				fee.setC_FEE_CODE("ZQL_GHF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_ZGF"));
				fee.setC_FEE_CODE("ZQL_ZGF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_YHS"));
				fee.setC_FEE_CODE("ZQL_YHS");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("YJL_JYJ"));
				fee.setC_FEE_CODE("YJL_JYJ");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_JSOF"));
				fee.setC_FEE_CODE("ZQL_JSOF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_JYF"));
				fee.setC_FEE_CODE("ZQL_JYF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_JSUF"));
				fee.setC_FEE_CODE("ZQL_JSUF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_QTF"));
				fee.setC_FEE_CODE("ZQL_QTF");
				tradeFee.add(fee);
				tradePojo.setTradeFee(tradeFee);
				list.add(tradePojo);
			}
			// The split starts only after all three queries have succeeded; its DAO inserts and
			// deletes happen inside it.
			this.doCfGpjySell(list, secMap, mcsxMap);
		}catch(Exception e){
			if (e instanceof LogedException) {
				throw (LogedException) e;
			} else {
				LogInfoBuilder lb = new LogInfoBuilder();
				InfoPlaceHolder selfInfo = new InfoPlaceHolder();
				selfInfo.setFunCodeId(FunEnum.assetclear);
				selfInfo.setAnything("拆分股票卖出转持交易数据");
				lb.setBusiItemName("[" + this.getBusPrefixName() + "]" + "拆分股票卖出转持交易数据");
				lb.buildSelfInfo(SelfInfoType.E006, selfInfo, ClearActivator.class, e);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(lb);
				throw new LogedException("拆分股票卖出转持交易数据时失败!", e);
			}
		}finally{
			// Result sets are closed before their statements.
			DbFun.closeResultSetFinal(rs,rs1,rs2);
			DbFun.closeStatementFinal(pst,pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 按卖出顺序拆分卖出交易数据及其费用信息<br>
	 *
	 * @param JysjCfG_Sell
	 *            待拆分的交易数据
	 * @param reslt
	 *            证券代码-组合代码 对应的各卖出顺序所需数量
	 * @param mcsxHash
	 *            组合代码对应的卖出顺序
	 */
	public void doCfGpjySell(List<EtfMainTrade> JysjCfG_Sell,
			HashMap<String, HashMap<String, String>> reslt,
			HashMap<String, List<String>> mcsxHash) throws Exception {
		// Splits each sell whose security and port have holdings in reslt, provided the sold
		// quantity does not exceed the total held. The trade is cut in the port's sell order: each
		// class before the last takes its held quantity with money, settlement money and fees in
		// proportion, and the last class takes whatever remains. The original trade is then
		// deleted by id.
		EtfMainTradeDao daoEtf = new EtfMainTradeDao(DbPoolFactory
				.getInstance().getPool(), new EtfMainTradeSqlBuilder());
		List<IvtTradeFee> feeList = new ArrayList<IvtTradeFee>();
		String mcsxMoney = new String();
		// 初始化条件
		for (EtfMainTrade EtfSell : JysjCfG_Sell) {
			EtfMainTrade EtfSellCF = new EtfMainTrade();
			// These running balances start at the full trade and shrink as pieces are cut, so the
			// last piece receives exactly what is left after the rounded shares.
			double leftAmount = Double.parseDouble(EtfSell.getN_TD_AMOUNT()); // 成交数量
			double leftMoney = Double.parseDouble(EtfSell.getN_TD_MONEY()); // 成交金额
			double tdMoney = 0;
			double leftSettMoney = Double.parseDouble(EtfSell
					.getN_SETT_MONEY_DUE()); // 清算金额_应付，注意这里没有考虑应收金额不为0的清算金额的情况
			double tdSettMoney = 0;
			// 一共需要的数量
			double neddMoney = 0;
			// 用来存储剩余的费用金额，初始即为该条数据的费用金额
			HashMap<String, Double> leftFeeMoneyHash = new HashMap<String, Double>();
			for (IvtTradeFee r_Fee : EtfSell.getTradeFee()) {
				leftFeeMoneyHash.put(r_Fee.getC_FEE_CODE(),
						Double.parseDouble(r_Fee.getN_FEE_MONEY()));
			}
			// ------------------------------------------
			if (reslt.containsKey(EtfSell.getC_SEC_CODE() + "-"
					+ EtfSell.getC_PORT_CODE())) {
				for (String mcsxM : reslt.get(
						EtfSell.getC_SEC_CODE() + "-" + EtfSell.getC_PORT_CODE())
						.values()) {
					neddMoney += Double.parseDouble(mcsxM);
				}
				if (leftAmount > neddMoney) {
					// 成交数量大于所需总数量时不在此处拆分
					continue;
				}
				// 以交易数据为基础，按卖出顺序进行拆分
				daoEtf = new EtfMainTradeDao(DbPoolFactory.getInstance()
						.getPool(), new EtfMainTradeSqlBuilder());
				// The port's order comes from mcsxHash, which getGpjySellData fills for the same
				// ports whose holdings it reads; classes the security does not hold are skipped.
				for (String mcsx : mcsxHash.get(EtfSell.getC_PORT_CODE())) {
					mcsxMoney = reslt.get(EtfSell.getC_SEC_CODE() + "-"
							+ EtfSell.getC_PORT_CODE()).get(mcsx);
					if (mcsxMoney == null) {
						continue;
					}
					// 剩余数量大于本次所需数量
					if (leftAmount > Double.parseDouble(mcsxMoney)) {
						// 减去拆分出去的部分
						leftAmount = leftAmount
								- Double.parseDouble(mcsxMoney);
						// Piece share = held quantity / traded quantity. Holding 300 of a 1000
						// sell with money 10000 gives round(0.3 × 10000, 2) = 3000, leaving 7000
						// for later pieces.
						tdMoney = YssD.round(
								YssD.mul(
										YssD.div(Double
												.parseDouble(mcsxMoney),
												Double.parseDouble(EtfSell
														.getN_TD_AMOUNT())),
										Double.parseDouble(EtfSell
												.getN_TD_MONEY())), 2);
						leftMoney = leftMoney - tdMoney;
						// Settlement money is shared by the same ratio: 9990 gives 2997 for this
						// piece and leaves 6993.
						tdSettMoney = YssD.round(
								YssD.mul(
										YssD.div(Double
												.parseDouble(mcsxMoney),
												Double.parseDouble(EtfSell
														.getN_TD_AMOUNT())),
										Double.parseDouble(EtfSell
												.getN_SETT_MONEY_DUE())), 2);
						leftSettMoney = leftSettMoney - tdSettMoney;
						// 赋值
						EtfSellCF.setC_SEC_CODE(EtfSell.getC_SEC_CODE()); // 证券代码
						EtfSellCF.setN_TD_AMOUNT(mcsxMoney); // 成交数量
						// The class code splits into invest class (characters 0–5) and data source
						// (characters 6–8), so IC_FS_ZC gives IC_FS and ZC.
						EtfSellCF.setC_DV_INVEST_CLS(mcsx.substring(0, 5)); // 投资类型
						EtfSellCF.setC_DTA_CODE(mcsx.substring(6, 8)); // 数据来源
						EtfSellCF.setN_TD_MONEY(tdMoney + ""); // 交易金额
						EtfSellCF.setC_TD_TYPE(EtfSell.getC_TD_TYPE()); // 交易类型
						EtfSellCF.setC_DV_TYPE_SUB(EtfSell.getC_DV_TYPE_SUB()); // 交易子类型
						EtfSellCF.setC_PORT_CODE(EtfSell.getC_PORT_CODE()); // 组合代码
						EtfSellCF.setC_SEC_VAR_CODE(EtfSell
								.getC_SEC_VAR_CODE()); // 证券品种代码
						EtfSellCF.setC_DC_CODE(EtfSell.getC_DC_CODE()); // 货币代码
						EtfSellCF.setC_DV_PLAT(EtfSell.getC_DV_PLAT()); // 交易平台
						EtfSellCF.setC_MKT_CODE(EtfSell.getC_MKT_CODE()); // 证券市场
						EtfSellCF.setC_DV_ISSUE_MODE(EtfSell
								.getC_DV_ISSUE_MODE()); // 发行方式
						EtfSellCF.setD_TRADE(EtfSell.getD_TRADE()); // 成交日期
						EtfSellCF.setC_TD_CHAN_CODE(EtfSell
								.getC_TD_CHAN_CODE()); // 交易渠道代码
						EtfSellCF.setC_SH_ACC_CODE(EtfSell
								.getC_SH_ACC_CODE()); // 股东代码
						EtfSellCF.setN_TD_PRICE(EtfSell.getN_TD_PRICE()); // 成交价格
						EtfSellCF.setN_INCOME(EtfSell.getN_INCOME()); // 收入
						EtfSellCF.setD_SETT_FIRST(EtfSell.getD_SETT_FIRST()); // 首次回款日期
						EtfSellCF.setN_SETT_MONEY_FIRST(EtfSell
								.getN_SETT_MONEY_FIRST()); // 首次回款金额
						EtfSellCF.setN_SETT_MONEY_DUE(tdSettMoney + ""); // 清算金额_应付
						EtfSellCF.setD_SETT_DUE(EtfSell.getD_SETT_DUE()); // 清算日期_应付
						EtfSellCF.setD_SETT_FACT(EtfSell.getD_SETT_FACT()); // 清算日期_实际
						EtfSellCF.setC_DV_STATE(EtfSell.getC_DV_STATE()); // 交易状态
						EtfSellCF.setC_DATA_IDF(EtfSell.getC_DATA_IDF()); // 数据标示
						EtfSellCF.setC_CFG_CODE(EtfSell.getC_CFG_CODE()); // 配置代码
						EtfSellCF.setD_DATE(EtfSell.getD_DATE()); // 日期
						EtfSellCF.setModifier(EtfSell.getModifier());
						EtfSellCF.setModifyDate(EtfSell.getModifyDate());
						EtfSellCF.setOperator(EtfSell.getOperator());
						EtfSellCF.setAuditDate(EtfSell.getAuditDate());
						EtfSellCF.setD_TD_BACK(EtfSell.getD_TD_BACK()); // 成交返回日期
						EtfSellCF.setN_INTEREST(EtfSell.getN_INTEREST()); // 利息
						EtfSellCF.setN_SETT_MONEY_FACT(EtfSell
								.getN_SETT_MONEY_FACT()); // 清算金额_实际
						EtfSellCF.setN_RATE(EtfSell.getN_RATE()); // 汇率
						EtfSellCF.setN_TD_MONEY_PORT(EtfSell
								.getN_TD_MONEY_PORT()); // 交易金额_组合
						EtfSellCF.setD_INS_BEGIN(EtfSell.getD_INS_BEGIN());
						EtfSellCF.setAuditState(EtfSell.getAuditState());
						EtfSellCF.setC_SEC_CODE_TAG(" ");
						EtfSellCF.setC_DT_CODE(EtfSell.getC_DT_CODE());
						EtfSellCF.setC_DV_VAR_DUR(" ");
						EtfSellCF.setC_CA_CODE_SETT_DUE(EtfSell
								.getC_CA_CODE_SETT_DUE());
						// ---------------费用信息
						feeList = new ArrayList<IvtTradeFee>();
						// Fees are shared by the same ratio, skipping codes whose total is zero.
						// With a fee of 10, the 300 piece takes 3.00 and 7.00 remains in
						// leftFeeMoneyHash.
						for (IvtTradeFee r_Fee : EtfSell.getTradeFee()) {
							IvtTradeFee r_Ree = new IvtTradeFee();
							double tdFeeMoney = 0;
							if (Double.parseDouble(r_Fee.getN_FEE_MONEY()) == 0) {
								continue;
							}

							tdFeeMoney = YssD.round(
									YssD.mul(YssD.div(
											Double.parseDouble(mcsxMoney),
											Double.parseDouble(EtfSell
													.getN_TD_AMOUNT())),
											Double.parseDouble(r_Fee
													.getN_FEE_MONEY())), 2);
							// 余额 = 总费用金额 - 迄今为止的 费用金额
							leftFeeMoneyHash.put(r_Fee.getC_FEE_CODE(), YssD
									.sub(leftFeeMoneyHash.get(r_Fee
											.getC_FEE_CODE()), tdFeeMoney));
							r_Ree.setC_IDEN_RELA(EtfSell.getId());
							r_Ree.setC_FEE_CODE(r_Fee.getC_FEE_CODE());
							r_Ree.setN_FEE_MONEY(tdFeeMoney + "");

							feeList.add(r_Ree);
							EtfSellCF.setTradeFee(feeList);
						} // 费用信息赋值结束
							// -----------------------------------
						daoEtf.insert(EtfSellCF);
					}
					// 剩余数量不大于本次所需数量，剩余部分全部拆出
					else {
						// Using the running balances rather than a ratio leaves no rounding gap:
						// in the example the last piece gets quantity 700, money 7000 and
						// settlement 6993.
						EtfSellCF.setC_SEC_CODE(EtfSell.getC_SEC_CODE()); // 证券代码
						EtfSellCF.setN_TD_AMOUNT(leftAmount + "");
						EtfSellCF.setC_DV_INVEST_CLS(mcsx.substring(0, 5)); // 投资类型
						EtfSellCF.setC_DTA_CODE(mcsx.substring(6, 8)); // 数据来源
						EtfSellCF.setN_TD_MONEY(leftMoney + "");
						EtfSellCF.setC_TD_TYPE(EtfSell.getC_TD_TYPE()); // 交易类型
						EtfSellCF.setC_DV_TYPE_SUB(EtfSell.getC_DV_TYPE_SUB()); // 交易子类型
						EtfSellCF.setC_PORT_CODE(EtfSell.getC_PORT_CODE()); // 组合代码
						EtfSellCF.setC_SEC_VAR_CODE(EtfSell
								.getC_SEC_VAR_CODE()); // 证券品种代码
						EtfSellCF.setC_DC_CODE(EtfSell.getC_DC_CODE()); // 货币代码
						EtfSellCF.setC_DV_PLAT(EtfSell.getC_DV_PLAT()); // 交易平台
						EtfSellCF.setC_MKT_CODE(EtfSell.getC_MKT_CODE()); // 证券市场
						EtfSellCF.setC_DV_ISSUE_MODE(EtfSell
								.getC_DV_ISSUE_MODE()); // 发行方式
						EtfSellCF.setD_TRADE(EtfSell.getD_TRADE()); // 成交日期
						EtfSellCF.setC_TD_CHAN_CODE(EtfSell
								.getC_TD_CHAN_CODE()); // 交易渠道代码
						EtfSellCF.setC_SH_ACC_CODE(EtfSell.getC_SH_ACC_CODE()); // 股东代码
						EtfSellCF.setN_TD_PRICE(EtfSell.getN_TD_PRICE()); // 成交价格
						EtfSellCF.setN_INCOME(EtfSell.getN_INCOME()); // 收入
						EtfSellCF.setD_SETT_FIRST(EtfSell.getD_SETT_FIRST()); // 首次回款日期
						EtfSellCF.setN_SETT_MONEY_FIRST(EtfSell
								.getN_SETT_MONEY_FIRST()); // 首次回款金额
						EtfSellCF.setN_SETT_MONEY_DUE(leftSettMoney + ""); // 清算金额_应付
						EtfSellCF.setD_SETT_DUE(EtfSell.getD_SETT_DUE()); // 清算日期_应付
						EtfSellCF.setD_SETT_FACT(EtfSell.getD_SETT_FACT()); // 清算日期_实际
						EtfSellCF.setC_DV_STATE(EtfSell.getC_DV_STATE()); // 交易状态
						EtfSellCF.setC_DATA_IDF(EtfSell.getC_DATA_IDF()); // 数据标示
						EtfSellCF.setC_CFG_CODE(EtfSell.getC_CFG_CODE()); // 配置代码
						EtfSellCF.setD_DATE(EtfSell.getD_DATE()); // 日期
						EtfSellCF.setModifier(EtfSell.getModifier());
						EtfSellCF.setModifyDate(EtfSell.getModifyDate());
						EtfSellCF.setOperator(EtfSell.getOperator());
						EtfSellCF.setAuditDate(EtfSell.getAuditDate());
						EtfSellCF.setD_TD_BACK(EtfSell.getD_TD_BACK()); // 成交返回日期
						EtfSellCF.setN_INTEREST(EtfSell.getN_INTEREST()); // 利息
						EtfSellCF.setN_SETT_MONEY_FACT(EtfSell
								.getN_SETT_MONEY_FACT()); // 清算金额_实际
						EtfSellCF.setN_RATE(EtfSell.getN_RATE()); // 汇率
						EtfSellCF.setN_TD_MONEY_PORT(EtfSell
								.getN_TD_MONEY_PORT()); // 交易金额_组合
						EtfSellCF.setD_INS_BEGIN(EtfSell.getD_INS_BEGIN());
						EtfSellCF.setAuditState(EtfSell.getAuditState());
						EtfSellCF.setC_SEC_CODE_TAG(" ");
						EtfSellCF.setC_DT_CODE(EtfSell.getC_DT_CODE());
						EtfSellCF.setC_DV_VAR_DUR(" ");
						EtfSellCF.setC_CA_CODE_SETT_DUE(EtfSell
								.getC_CA_CODE_SETT_DUE());
						// ---------------费用信息
						feeList = new ArrayList<IvtTradeFee>();
						for (IvtTradeFee r_Fee : EtfSell.getTradeFee()) {
							IvtTradeFee r_Ree = new IvtTradeFee();
							if (Double.parseDouble(r_Fee.getN_FEE_MONEY()) == 0) {
								continue;
							}
							r_Ree.setC_IDEN_RELA(EtfSell.getId());
							r_Ree.setC_FEE_CODE(r_Fee.getC_FEE_CODE());
							// Each fee gets its remainder, 7.00 after the 3.00 carved above, so
							// the fee totals also add back to the original.
							r_Ree.setN_FEE_MONEY(leftFeeMoneyHash.get(r_Fee
									.getC_FEE_CODE()) + "");

							feeList.add(r_Ree);
							EtfSellCF.setTradeFee(feeList);
						} // 费用信息赋值结束
							// -----------------------------------
						daoEtf.insert(EtfSellCF);
						// 删除原始的数据即可
						daoEtf.deleteById(EtfSell.getId(), conn);
						// Once the original row is deleted the loop stops, even if more classes
						// follow in the order.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 根据交易流水生成基金交易的费用信息<br>
     */
	public void doFbjysjBusiness() throws Exception
	{
		// Same as doUnstandardTradeProcess, but for main trades of cfgCode INFI_JY_FBJYSJ_HT, and
		// with no check-state condition on the main trade.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		
		try
		{
        	int rowCount = 0;
        	buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) ");
        	buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,fee.* from (select distinct 'ZQL_JYF' AS C_FEE_CODE, ");
        	buf.append(" a.N_JYFY AS N_FEE_MONEY,b.C_IDEN AS C_IDEN_RELA ");
        	buf.append(" from R_D_OS_TRADE a ");
        	buf.append(" left join (SELECT * from T_D_AC_TRADE_IVT where c_cfg_code = 'INFI_JY_FBJYSJ_HT' and C_DATA_IDF = 'Z' AND C_TD_TYPE = 'JJJY') b ");
        	buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE ");
        	buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE and a.D_TRADE = b.D_TRADE ");
        	buf.append(" where a.c_td_type = 'JJJY' and b.C_IDEN is not null) fee ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            rowCount = pst.executeUpdate();
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("理财交易费用信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		}
		catch(Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("理财交易费用信息");
            loginBuilder.setBusiItemName("理财交易费用信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            
            throw new LogedException("理财交易费用信息时失败",ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 根据交易流水生成债券交易的费用信息<br>
     */
	public void doFbzqsjBusiness() throws Exception
	{
		// Bond variant: ZQJY staged and main trades of cfgCode INFI_JY_FBZQSJ_HT, checked main
		// trades only, matched on port, security and trade date. Distinct pairs of N_JYFY and main
		// trade become ZQL_JYF rows.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		
		try
		{
        	int rowCount = 0;
        	buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) ");
        	buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,fee.* from (select distinct 'ZQL_JYF' AS C_FEE_CODE, ");
        	buf.append(" a.N_JYFY AS N_FEE_MONEY,b.C_IDEN AS C_IDEN_RELA ");
        	buf.append(" from R_D_OS_TRADE a ");
        	buf.append(" left join (SELECT * from T_D_AC_TRADE_IVT where c_cfg_code = 'INFI_JY_FBZQSJ_HT' and C_DATA_IDF = 'Z' AND C_TD_TYPE = 'ZQJY' AND N_CHECK_STATE = 1) b ");
        	buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE ");
        	buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE and a.D_TRADE = b.D_TRADE ");
        	buf.append(" where a.c_td_type = 'ZQJY' and b.C_IDEN is not null) fee ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            rowCount = pst.executeUpdate();
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("债券交易费用信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		}
		catch(Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("债券交易费用信息");
            loginBuilder.setBusiItemName("债券交易费用信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            
            throw new LogedException("债券交易费用信息时失败",ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 
	 * 构建按交易流水汇总交易费用的查询SQL
	 * 
	 * @param feeCode
	 * @param whereSql
	 *            附加的查询条件
	 * @return String
	 */
	private String buildTradeSGTFeeSql_CBDJWCJFYHHFS(String feeCode, String whereSql)
	{
		// Builds the ZQL_JYF branch that buildSgtFeeSql uses for PMCG_CBDJWCJFYHHFS, straight from
		// R_D_OS_TRADE and in the column order of the other union branches. whereSql must start
		// with AND and refer to alias A1.
		StringBuffer bufSql = new StringBuffer();

		bufSql.append("SELECT SUM(A1.N_JYFY) AS N_FEE_MONEY_D,");
		// N_FEE_MONEY is the rounded converted total of all five fee columns minus the rounded
		// converted values of the other four, so ZQL_JYF absorbs the rounding gap. JSOF 1.004 and
		// JYFY 2.004 at rate 1 give 3.01 - 1.00 = 2.01, although JYFY alone rounds to 2.00.
		bufSql.append(" sum(round((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE,2)) - sum(round(N_JSOF*N_DC_RATE,2)) ");
		bufSql.append(" -sum(round(N_GHF*N_DC_RATE,2))-sum(round(N_ZGF*N_DC_RATE,2))-sum(round(N_YHS*N_DC_RATE,2)) AS N_FEE_MONEY, ");
				
		bufSql.append(" 'ZQL_JYF' AS C_FEE_CODE, A1.ID_D_AC_TD_IVT, 'CNY' AS C_DC_CODE, A1.C_CFG_CODE, A1.D_TRADE, A1.C_PORT_CODE");
		bufSql.append(" FROM R_D_OS_TRADE A1 ");
		// Only staged rows with nonzero N_JYFY take part.
		bufSql.append(" WHERE N_JYFY != 0 ").append(whereSql);
		bufSql.append(" GROUP BY ID_D_AC_TD_IVT, C_PORT_CODE, C_SEC_VAR_CODE, C_MKT_CODE, C_DT_TYPE, C_TD_CHAN_CODE, C_SH_ACC_CODE, C_CFG_CODE, D_TRADE, C_SEC_CODE ");
		
		return bufSql.toString();
	}

	/**
	 * 上清所结算费，按交易汇总利息后写入交易费用表
	 * @throws Exception 
	 * 
	 */	
	public String doHgSQSJSF()throws Exception{
	
		// Writes ZQL_JSFWF_SQS per trade from the rounded sum of N_LX and drops zero totals.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE ");
			buf.append(" (C_IDEN, C_FEE_CODE, N_FEE_MONEY, C_IDEN_RELA) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" 'ZQL_JSFWF_SQS' AS C_FEE_CODE, N_FEE_MONEY, ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT SUM(ROUND(NVL(N_LX, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" ID_D_AC_TD_IVT FROM R_D_OS_TRADE FEES ");
			// The EXISTS test is not tied to the outer row, so every trade is taken when any
			// R_D_OS_TRADE row has a matching R_D_OS_TRADE_SUM row, and none are taken otherwise.
			buf.append(" WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM R_D_OS_TRADE A, R_D_OS_TRADE_SUM B ");
			buf.append(" WHERE A.ID_D_OS_TRADE = B.ID_D_OS_TRADE) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT HAVING SUM(ROUND(N_LX, 2)) != 0) ");

			sql = buf.toString();			
			pst = conn.prepareStatement(sql);			
			int ret = pst.executeUpdate();
			
			runLog.appendFormartMes("上清所结算费 ", ret);
			
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + clrCode + "】,组合【" + portCode + "】" + 
						"," + "上清所结算费 " + "【" +  ret + "】条！");
		} catch (Exception ex) {
			
			// Failures are rethrown unchanged, with no error entry.
			throw ex;
			
		} finally {
			
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		return null;

	}
	
	/**
	 * 汇总前一日债券持仓及当日债券卖出交易的费用，再分摊清算费；
	 * 出错时以运行时异常抛出
	 * 
	 * **/
	
	private void doZqcfProcess(String code){
		
		// Bond counterpart of getGpjySellData for one port, called from doBaseFeeBuilder with the
		// ZQ_YXMC_TWO parameter value as code. It loads previous-day ZQTZ_CB holdings of ZQ
		// varieties in every class, and the day's ZQJY_SELL main trades of that port and cfgCode
		// with pivoted fees, then passes both to doCfZqjySell.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		String sql = "";
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		EtfMainTrade tradePojo = null;
		List<EtfMainTrade> list = new ArrayList<EtfMainTrade>();
		List<IvtTradeFee> tradeFee = null;
		HashMap<String,HashMap<String,String>> secMap = new HashMap<String,HashMap<String,String>>();
		HashMap<String,String> map = new HashMap<String,String>();
		
		try{
			buf.append(" select c_sec_code || '-' || c_port_code as sec_port, n_amount, c_dv_invest_cls||'_'|| c_dta_code as FLSX ");
			// IN (?) bound with a single string matches one port code, not a list.
			buf.append(" from T_D_AI_STOCK a where a.c_port_code IN (?) ");
			buf.append(" and a.d_stock = ? - 1 and a.c_dai_code = 'ZQTZ_CB'  ");
			buf.append("and a.c_sec_var_code like 'ZQ%' ");
			
			sql = buf.toString();
			pst1 = conn.prepareStatement(sql);
			pst1.setString(1, code);
			pst1.setDate(2, DbFun.sqlDate(date));
			rs1 = pst1.executeQuery();
			while(rs1.next()){
				if(secMap.containsKey(rs1.getString("sec_port"))){
					secMap.get(rs1.getString("sec_port")).put(rs1.getString("FLSX"), rs1.getString("n_amount"));
				}else{
					map = new HashMap<String, String>();
					map.put(rs1.getString("FLSX"), rs1.getString("n_amount"));
					secMap.put(rs1.getString("sec_port"), map);
				}
			}
			StringUtil.clearStringBuffer(buf);
			buf.append(" select a.c_iden,max(a.c_sec_code) c_sec_code,max(a.n_td_amount) n_amount, ");
			buf.append(" max(a.c_dv_invest_cls) c_dv_invest_cls,max(a.c_dta_code) c_dta_code,max(a.n_td_money) n_td_money, ");
			buf.append(" max(a.c_td_type) c_td_type,max(a.c_dv_type_sub) c_dv_type_sub,max(a.c_port_code) c_port_code, ");
			buf.append(" max(a.c_sec_var_code) c_sec_var_code,max(a.c_dc_code) c_dc_code,max(a.c_dv_plat) c_dv_plat, ");
			buf.append(" max(a.c_mkt_code) c_mkt_code,max(a.c_dv_issue_mode) c_dv_issue_mode,max(a.d_trade) d_trade, ");
			buf.append(" max(a.c_td_chan_code) c_td_chan_code,max(a.c_sh_acc_code) c_sh_acc_code, ");
			buf.append(" max(a.n_td_price) n_td_price,max(a.n_income) n_income,max(a.d_sett_first) d_sett_first, ");
			buf.append(" max(a.n_sett_money_first) n_sett_money_first,max(a.n_sett_money_due) n_sett_money_due, ");
			buf.append(" max(a.d_sett_due) d_sett_due,max(a.d_sett_fact) d_sett_fact,max(a.c_dv_state) c_dv_state, ");
			buf.append(" max(a.c_data_idf) c_data_idf,max(a.c_cfg_code) c_cfg_code,max(a.d_date) d_date, ");
			buf.append(" max(a.c_update_by) c_update_by,max(a.c_update_time) c_update_time,max(a.c_check_by) c_check_by, ");
			buf.append(" max(a.c_check_time) c_check_time,max(a.d_td_back) d_td_back,max(a.n_interest) n_interest, ");
			buf.append(" max(a.n_sett_money_fact) n_sett_money_fact,max(a.n_rate) n_rate, ");
			buf.append(" max(a.n_td_money_port) n_td_money_port,max(a.d_ins_begin) d_ins_begin, ");
			buf.append(" max(a.n_check_state) n_check_state,max(a.c_dt_code) c_dt_code,max(a.C_CA_CODE_SETT_DUE) C_CA_CODE_SETT_DUE, ");
			buf.append(" sum(case when b.c_fee_code = 'YFL_YJ' then b.n_fee_money else 0 end) as YFL_YJ, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_GHF' then b.n_fee_money else 0 end) as ZQL_GHF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_ZGF' then b.n_fee_money else 0 end) as ZQL_ZGF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_YHS' then b.n_fee_money else 0 end) as ZQL_YHS, ");
			buf.append(" sum(case when b.c_fee_code = 'YJL_JYJ' then b.n_fee_money else 0 end) as YJL_JYJ, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JSOF' then b.n_fee_money else 0 end) as ZQL_JSOF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JYF' then b.n_fee_money else 0 end) as ZQL_JYF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JSUF' then b.n_fee_money else 0 end) as ZQL_JSUF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_QTF' then b.n_fee_money else 0 end) as ZQL_QTF ");
			buf.append(" from T_D_AC_TRADE_IVT  a join T_D_AC_TRADE_IVT_FEE b on a.c_iden = b.c_iden_rela ");
			buf.append(" where a.c_port_code = ? and a.d_trade = ? and a.c_dt_code = 'ZQJY_SELL' ");
			buf.append(" and a.c_cfg_code = ? group by a.c_iden ");
			sql = buf.toString();
			pst2 = conn.prepareStatement(sql);
			pst2.setString(1, code);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.setString(3, cfgCode);
			rs2 = pst2.executeQuery();
			while(rs2.next()){
				tradePojo = new EtfMainTrade();
				tradePojo.setId(rs2.getString("c_iden"));
				tradePojo.setC_SEC_CODE(rs2.getString("c_sec_code"));
				tradePojo.setN_TD_AMOUNT(rs2.getString("n_amount"));
				tradePojo.setC_DV_INVEST_CLS(rs2.getString("c_dv_invest_cls"));
				tradePojo.setC_DTA_CODE(rs2.getString("c_dta_code"));
				tradePojo.setN_TD_MONEY(rs2.getString("n_td_money"));
				tradePojo.setC_TD_TYPE(rs2.getString("c_td_type"));
				tradePojo.setC_DV_TYPE_SUB(rs2.getString("c_dv_type_sub"));
				tradePojo.setC_PORT_CODE(rs2.getString("c_port_code"));
				tradePojo.setC_SEC_VAR_CODE(rs2.getString("c_sec_var_code"));
				tradePojo.setC_DC_CODE(rs2.getString("c_dc_code"));
				tradePojo.setC_DV_PLAT(rs2.getString("c_dv_plat"));
				tradePojo.setC_MKT_CODE(rs2.getString("c_mkt_code"));
				tradePojo.setC_DV_ISSUE_MODE(rs2.getString("c_dv_issue_mode"));
				tradePojo.setD_TRADE(rs2.getString("d_trade"));
				tradePojo.setC_TD_CHAN_CODE(rs2.getString("c_td_chan_code"));
				tradePojo.setC_SH_ACC_CODE(rs2.getString("c_sh_acc_code"));
				tradePojo.setN_TD_PRICE(rs2.getString("n_td_price"));
				tradePojo.setN_INCOME(rs2.getString("n_income"));
				tradePojo.setD_SETT_FIRST(rs2.getString("d_sett_first"));
				tradePojo.setN_SETT_MONEY_FIRST(rs2.getString("n_sett_money_first"));
				tradePojo.setN_SETT_MONEY_DUE(rs2.getString("n_sett_money_due"));
				tradePojo.setD_SETT_DUE(rs2.getString("d_sett_due"));
				tradePojo.setD_SETT_FACT(rs2.getString("d_sett_fact"));
				tradePojo.setC_DV_STATE(rs2.getString("c_dv_state"));
				tradePojo.setC_DATA_IDF(rs2.getString("c_data_idf"));
				tradePojo.setC_CFG_CODE(rs2.getString("c_cfg_code"));
				tradePojo.setD_DATE(rs2.getString("d_date"));
				tradePojo.setModifier(rs2.getString("c_update_by"));
				tradePojo.setModifyDate(rs2.getString("c_update_time"));
				tradePojo.setOperator(rs2.getString("c_check_by"));
				tradePojo.setAuditDate(rs2.getString("c_check_time"));
				tradePojo.setD_TD_BACK(rs2.getString("d_td_back"));
				tradePojo.setN_INTEREST(rs2.getString("n_interest"));
				tradePojo.setN_SETT_MONEY_FACT(rs2.getString("n_sett_money_fact"));
				tradePojo.setN_RATE(rs2.getString("n_rate"));
				tradePojo.setN_TD_MONEY_PORT(rs2.getString("n_td_money_port"));
				tradePojo.setD_INS_BEGIN(rs2.getString("d_ins_begin"));
				tradePojo.setAuditState(rs2.getInt("n_check_state"));
				tradePojo.setC_DT_CODE(rs2.getString("c_dt_code"));
				tradePojo.setC_CA_CODE_SETT_DUE(rs2.getString("C_CA_CODE_SETT_DUE"));
				IvtTradeFee fee = new IvtTradeFee();
				tradeFee = new ArrayList<IvtTradeFee>();
				fee.setN_FEE_MONEY(rs2.getString("YFL_YJ"));
				fee.setC_FEE_CODE("YFL_YJ");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_GHF"));
				fee.setC_FEE_CODE("ZQL_GHF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_ZGF"));
				fee.setC_FEE_CODE("ZQL_ZGF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_YHS"));
				fee.setC_FEE_CODE("ZQL_YHS");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("YJL_JYJ"));
				fee.setC_FEE_CODE("YJL_JYJ");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_JSOF"));
				fee.setC_FEE_CODE("ZQL_JSOF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_JYF"));
				fee.setC_FEE_CODE("ZQL_JYF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_JSUF"));
				fee.setC_FEE_CODE("ZQL_JSUF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_QTF"));
				fee.setC_FEE_CODE("ZQL_QTF");
				tradeFee.add(fee);
				tradePojo.setTradeFee(tradeFee);
				list.add(tradePojo);
			}
			// Failures inside the split come back through the same RuntimeException wrapping.
			doCfZqjySell(list, secMap);
		}catch (Exception e) {
			// errors are passed to the caller
			throw new RuntimeException(e);
		}finally {
			DbFun.closeResultSetFinal(rs1,rs2);
			DbFun.closeStatementFinal(pst1,pst2);
			StringUtil.clearStringBuffer(buf);    //清除buf对象
		}
	}

    /**
     * 处理场内债券用户资金的用户需要换成系统仓位---卖出。
     *
     * @param mainList main list
     * @param leftMap 占用数量的map
     * @throws Exception 执行异常
     */
    public void doCfZqjySell(List<EtfMainTrade> mainList, HashMap<String, HashMap<String, String>> leftMap) throws Exception {

        // 需要验证的仓位数据
        String[] sellOrders = {"IC_TD_ZC", "IC_TD_PT", "IC_TD_XY", "IC_TD_GS", "IC_TD_WT", "IC_TD_ZHYJ", "IC_FS_ZC", "IC_FS_PT",
                "IC_FS_XY", "IC_FS_GS", "IC_FS_WT", "IC_FS_ZHYJ", "IC_HM_ZC", "IC_HM_PT", "IC_HM_XY", "IC_HM_GS", "IC_HM_WT", "IC_HM_ZHYJ"};
        // sellOrders fixes the order in which classes take a bond sell: all IC_TD sources, then
        // IC_FS, then IC_HM. Classes the security does not hold are skipped.
        EtfMainTradeDao etfMainTradeDao = new EtfMainTradeDao(DbPoolFactory.getInstance().getPool(), new EtfMainTradeSqlBuilder());

        // 本次拆分出来的交易费用
        List<IvtTradeFee> FeeList = new ArrayList<>();
        String mcsxValue = new String();

        EtfMainTrade cfPojo;

        // Each sell with holdings for its security and port, and not larger than the total held,
        // is split as in doCfGpjySell. Here N_INCOME and N_TD_PRICE are also shared by quantity,
        // and settlement money is rebuilt from each piece's money, income and fees.
        for (EtfMainTrade pojo : mainList) {
            cfPojo = new EtfMainTrade();
            double leftAmount = Double.parseDouble(pojo.getN_TD_AMOUNT());   //剩，待拆分数量
            double leftMoney = Double.parseDouble(pojo.getN_TD_MONEY());
            double tdMoney = 0d;
            double leftSettMoney = 0d;
            double amount = 0d;
            double leftLX = Double.parseDouble(pojo.getN_INCOME());
            double tdLX = 0d;
            double leftSF = Double.parseDouble(pojo.getN_TD_PRICE());
            double tdSF = 0d;
            double tdFeeMoney = 0d;

            HashMap<String, Double> leftFeeMoneyMap = new HashMap<>();

            for (IvtTradeFee fee : pojo.getTradeFee()) {
                leftFeeMoneyMap.put(fee.getC_FEE_CODE(), Double.parseDouble(fee.getN_FEE_MONEY()));
            }

            if (leftMap.containsKey(pojo.getC_SEC_CODE() + "-" + pojo.getC_PORT_CODE())) {
                for (String value : leftMap.get(pojo.getC_SEC_CODE() + "-" + pojo.getC_PORT_CODE()).values()) {
                    amount += Double.parseDouble(value);
                }

                // Sells larger than the total held stay whole.
                if (!(leftAmount > amount)) {
                    etfMainTradeDao = new EtfMainTradeDao(DbPoolFactory.getInstance().getPool(), new EtfMainTradeSqlBuilder());
                    for (String mcsx : sellOrders) {
                        mcsxValue = leftMap.get(pojo.getC_SEC_CODE() + "-" + pojo.getC_PORT_CODE()).get(mcsx);
                        if (mcsxValue != null) {
                            if (leftAmount > Double.parseDouble(mcsxValue)) {
                                leftAmount -= Double.parseDouble(mcsxValue);
                                // Worked share: holding 400 of a 1000 sell with money 10000 and
                                // income 100 gives money 4000 and income 40; N_TD_PRICE is shared
                                // by the same ratio.
                                tdMoney = YssD.round(YssD.mul(YssD.div(Double.parseDouble(mcsxValue), Double.parseDouble(pojo.getN_TD_AMOUNT())), Double.parseDouble(pojo.getN_TD_MONEY())), 2);
                                leftMoney -= tdMoney;
                                leftSettMoney = 0d;
                                tdLX = YssD.round(YssD.mul(YssD.div(Double.parseDouble(mcsxValue), Double.parseDouble(pojo.getN_TD_AMOUNT())), Double.parseDouble(pojo.getN_INCOME())), 2);
                                leftLX -= tdLX;
                                tdSF = YssD.round(YssD.mul(YssD.div(Double.parseDouble(mcsxValue), Double.parseDouble(pojo.getN_TD_AMOUNT())), Double.parseDouble(pojo.getN_TD_PRICE())), 2);
                                leftSF -= tdSF;

                                cfPojo.setC_SEC_CODE(pojo.getC_SEC_CODE());
                                cfPojo.setN_TD_AMOUNT(mcsxValue);
                                cfPojo.setC_DV_INVEST_CLS(mcsx.substring(0, 5));
                                cfPojo.setC_DTA_CODE(mcsx.substring(6, 8));
                                cfPojo.setN_TD_MONEY(tdMoney + "");
                                cfPojo.setC_TD_TYPE(pojo.getC_TD_TYPE());
                                cfPojo.setC_DV_TYPE_SUB(pojo.getC_DV_TYPE_SUB());
                                cfPojo.setC_PORT_CODE(pojo.getC_PORT_CODE());
                                cfPojo.setC_SEC_VAR_CODE(pojo.getC_SEC_VAR_CODE());
                                cfPojo.setC_DC_CODE(pojo.getC_DC_CODE());
                                cfPojo.setC_DV_PLAT(pojo.getC_DV_PLAT());
                                cfPojo.setC_MKT_CODE(pojo.getC_MKT_CODE());
                                cfPojo.setC_DV_ISSUE_MODE(pojo.getC_DV_ISSUE_MODE());
                                cfPojo.setD_TRADE(pojo.getD_TRADE());
                                cfPojo.setC_TD_CHAN_CODE(pojo.getC_TD_CHAN_CODE());
                                cfPojo.setC_SH_ACC_CODE(pojo.getC_SH_ACC_CODE());
                                cfPojo.setN_TD_PRICE(tdSF + "");
                                cfPojo.setN_INCOME(tdLX + "");
                                cfPojo.setD_SETT_FIRST(pojo.getD_SETT_FIRST());
                                cfPojo.setN_SETT_MONEY_FIRST(pojo.getN_SETT_MONEY_FIRST());
                                cfPojo.setD_SETT_DUE(pojo.getD_SETT_DUE());
                                cfPojo.setD_SETT_FACT(pojo.getD_SETT_FACT());
                                cfPojo.setC_DV_STATE(pojo.getC_DV_STATE());
                                cfPojo.setC_DATA_IDF(pojo.getC_DATA_IDF());
                                cfPojo.setC_CFG_CODE(pojo.getC_CFG_CODE());
                                cfPojo.setD_DATE(pojo.getD_DATE());
                                cfPojo.setModifier(pojo.getModifier());
                                cfPojo.setModifyDate(pojo.getModifyDate());
                                cfPojo.setOperator(pojo.getOperator());
                                cfPojo.setAuditDate(pojo.getAuditDate());
                                cfPojo.setD_TD_BACK(pojo.getD_TD_BACK());
                                cfPojo.setN_INTEREST(pojo.getN_INTEREST());
                                cfPojo.setN_SETT_MONEY_FACT(pojo.getN_SETT_MONEY_FACT());
                                cfPojo.setN_RATE(pojo.getN_RATE());
                                cfPojo.setN_TD_MONEY_PORT(pojo.getN_TD_MONEY_PORT());
                                cfPojo.setD_INS_BEGIN(pojo.getD_INS_BEGIN());
                                cfPojo.setAuditState(pojo.getAuditState());
                                cfPojo.setC_SEC_CODE_TAG(" ");
                                cfPojo.setC_DT_CODE(pojo.getC_DT_CODE());
                                cfPojo.setC_DV_VAR_DUR(" ");
                                cfPojo.setC_CA_CODE_SETT_DUE(pojo.getC_CA_CODE_SETT_DUE());
                                FeeList = new ArrayList<>();
                                for (IvtTradeFee fee : pojo.getTradeFee()) {
                                    IvtTradeFee r_Ree = new IvtTradeFee();
                                    tdFeeMoney = 0d;
                                    if (Double.parseDouble(fee.getN_FEE_MONEY()) == 0) {
                                        continue;
                                    }
                                    tdFeeMoney = YssD.round(YssD.mul(YssD.div(Double.parseDouble(mcsxValue), Double.parseDouble(pojo.getN_TD_AMOUNT())), Double.parseDouble(fee.getN_FEE_MONEY())), 2);
                                    leftFeeMoneyMap.put(fee.getC_FEE_CODE(), YssD.sub(leftFeeMoneyMap.get(fee.getC_FEE_CODE()), tdFeeMoney));

                                    r_Ree.setC_IDEN_RELA(pojo.getId());
                                    r_Ree.setC_FEE_CODE(fee.getC_FEE_CODE());
                                    r_Ree.setN_FEE_MONEY(tdFeeMoney + "");
                                    FeeList.add(r_Ree);

                                    // Settlement adjustment per piece: YJL_JYJ, ZQL_JSOF and
                                    // ZQL_ZGF reduce it, YFL_YJ increases it, and other codes
                                    // leave it unchanged.
                                    if (fee.getC_FEE_CODE().equals("YJL_JYJ")) {
                                        leftSettMoney -= tdFeeMoney;
                                    }
                                    if (fee.getC_FEE_CODE().equals("YFL_YJ")) {
                                        leftSettMoney += tdFeeMoney;
                                    }
                                    if (fee.getC_FEE_CODE().equals("ZQL_JSOF")) {
                                        leftSettMoney -= tdFeeMoney;
                                    }
                                    if (fee.getC_FEE_CODE().equals("ZQL_ZGF")) {
                                        leftSettMoney -= tdFeeMoney;
                                    }
                                    cfPojo.setTradeFee(FeeList);
                                }
                                // Settlement = money + income + adjustment, for example 4000 + 40
                                // - 1.60 (YJL_JYJ) - 0.20 (ZQL_JSOF) = 4038.20.
                                cfPojo.setN_SETT_MONEY_DUE((tdMoney + tdLX + leftSettMoney) + "");
                                etfMainTradeDao.insert(cfPojo);
                            } else {
                                // Last piece: it takes the remaining quantity, money, income and
                                // N_TD_PRICE with the remaining fees, and its settlement is
                                // rebuilt the same way from those remainders.
                                leftSettMoney = 0d;
                                cfPojo.setC_SEC_CODE(pojo.getC_SEC_CODE());
                                cfPojo.setN_TD_AMOUNT(leftAmount + "");
                                cfPojo.setC_DV_INVEST_CLS(mcsx.substring(0, 5));
                                cfPojo.setC_DTA_CODE(mcsx.substring(6, 8));
                                cfPojo.setN_TD_MONEY(leftMoney + "");
                                cfPojo.setC_TD_TYPE(pojo.getC_TD_TYPE());
                                cfPojo.setC_DV_TYPE_SUB(pojo.getC_DV_TYPE_SUB());
                                cfPojo.setC_PORT_CODE(pojo.getC_PORT_CODE());
                                cfPojo.setC_SEC_VAR_CODE(pojo.getC_SEC_VAR_CODE());
                                cfPojo.setC_DC_CODE(pojo.getC_DC_CODE());
                                cfPojo.setC_DV_PLAT(pojo.getC_DV_PLAT());
                                cfPojo.setC_MKT_CODE(pojo.getC_MKT_CODE());
                                cfPojo.setC_DV_ISSUE_MODE(pojo.getC_DV_ISSUE_MODE());
                                cfPojo.setD_TRADE(pojo.getD_TRADE());
                                cfPojo.setC_TD_CHAN_CODE(pojo.getC_TD_CHAN_CODE());
                                cfPojo.setC_SH_ACC_CODE(pojo.getC_SH_ACC_CODE());
                                cfPojo.setN_TD_PRICE(YssD.round(leftSF, 2) + "");
                                cfPojo.setN_INCOME(YssD.round(leftLX, 2) + "");
                                cfPojo.setD_SETT_FIRST(pojo.getD_SETT_FIRST());
                                cfPojo.setN_SETT_MONEY_FIRST(pojo.getN_SETT_MONEY_FIRST());
                                cfPojo.setD_SETT_DUE(pojo.getD_SETT_DUE());
                                cfPojo.setD_SETT_FACT(pojo.getD_SETT_FACT());
                                cfPojo.setC_DV_STATE(pojo.getC_DV_STATE());
                                cfPojo.setC_DATA_IDF(pojo.getC_DATA_IDF());
                                cfPojo.setC_CFG_CODE(pojo.getC_CFG_CODE());
                                cfPojo.setD_DATE(pojo.getD_DATE());
                                cfPojo.setModifier(pojo.getModifier());
                                cfPojo.setModifyDate(pojo.getModifyDate());
                                cfPojo.setOperator(pojo.getOperator());
                                cfPojo.setAuditDate(pojo.getAuditDate());
                                cfPojo.setD_TD_BACK(pojo.getD_TD_BACK());
                                cfPojo.setN_INTEREST(pojo.getN_INTEREST());
                                cfPojo.setN_SETT_MONEY_FACT(pojo.getN_SETT_MONEY_FACT());
                                cfPojo.setN_RATE(pojo.getN_RATE());
                                cfPojo.setN_TD_MONEY_PORT(pojo.getN_TD_MONEY_PORT());
                                cfPojo.setD_INS_BEGIN(pojo.getD_INS_BEGIN());
                                cfPojo.setAuditState(pojo.getAuditState());
                                cfPojo.setC_SEC_CODE_TAG(" ");
                                cfPojo.setC_DT_CODE(pojo.getC_DT_CODE());
                                cfPojo.setC_DV_VAR_DUR(" ");
                                cfPojo.setC_CA_CODE_SETT_DUE(pojo.getC_CA_CODE_SETT_DUE());
                                FeeList = new ArrayList<>();
                                for (IvtTradeFee fee : pojo.getTradeFee()) {
                                    IvtTradeFee r_Ree = new IvtTradeFee();
                                    if (Double.parseDouble(fee.getN_FEE_MONEY()) == 0) {
                                        continue;
                                    }
                                    r_Ree.setC_IDEN_RELA(pojo.getId());
                                    r_Ree.setC_FEE_CODE(fee.getC_FEE_CODE());
                                    r_Ree.setN_FEE_MONEY(leftFeeMoneyMap.get(fee.getC_FEE_CODE()) + "");
                                    FeeList.add(r_Ree);

                                    if (fee.getC_FEE_CODE().equals("YJL_JYJ")) {
                                        leftSettMoney -= leftFeeMoneyMap.get(fee.getC_FEE_CODE());
                                    }
                                    if (fee.getC_FEE_CODE().equals("YFL_YJ")) {
                                        leftSettMoney += leftFeeMoneyMap.get(fee.getC_FEE_CODE());
                                    }
                                    if (fee.getC_FEE_CODE().equals("ZQL_JSOF")) {
                                        leftSettMoney -= leftFeeMoneyMap.get(fee.getC_FEE_CODE());
                                    }
                                    if (fee.getC_FEE_CODE().equals("ZQL_ZGF")) {
                                        leftSettMoney -= leftFeeMoneyMap.get(fee.getC_FEE_CODE());
                                    }
                                    cfPojo.setTradeFee(FeeList);
                                }
                                cfPojo.setN_SETT_MONEY_DUE((leftMoney + leftLX + leftSettMoney) + "");
                                etfMainTradeDao.insert(cfPojo);
                                // The original trade is removed through deleteByIdforChange, after
                                // which the loop ends.
                                etfMainTradeDao.deleteByIdforChange(pojo.getId(), conn);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 对 "分组-银行间债券回购业务费用" 费用处理进行实现
     *
     * @throws Exception 执行异常
     */
    public void doFzYhjzqhgFeeProcess() throws Exception {
        // Sums staged fees per trade and code for ZQ and HG varieties of the business types in
        // inBusinessKey, and stores them under remapped codes.
        final StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(" INSERT INTO "); //$NON-NLS-1$
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
            buf.append(" (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)"); //$NON-NLS-1$
            buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,"); //$NON-NLS-1$
            // Remap: ZQL_ZGF to ZQL_YHSXF, ZQL_YHS to ZQL_JSFWF_HG, ZQL_JSOF to ZQL_JYSXF_HG,
            // ZQL_GHF to ZQL_JSFWF, YFL_FXJ to ZQL_JYSXF. Any other code is stored as a single
            // space.
            buf.append(" case when C_FEE_CODE = 'ZQL_ZGF' then 'ZQL_YHSXF' when C_FEE_CODE = 'ZQL_YHS' then 'ZQL_JSFWF_HG'" +
                    " when C_FEE_CODE = 'ZQL_JSOF' then 'ZQL_JYSXF_HG' "); //$NON-NLS-1$
            buf.append(" when C_FEE_CODE = 'ZQL_GHF' then 'ZQL_JSFWF' when C_FEE_CODE = 'YFL_FXJ' then 'ZQL_JYSXF' else ' ' end as C_FEE_CODE, N_FEE_MONEY,ID_D_AC_TD_IVT "); //$NON-NLS-1$
            buf.append(" FROM (SELECT "); //$NON-NLS-1$
            buf.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY,"); //$NON-NLS-1$
            buf.append(" ID_D_AC_TD_IVT, "); //$NON-NLS-1$
            buf.append(" C_FEE_CODE "); //$NON-NLS-1$
            buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name()); //$NON-NLS-1$
            buf.append(" FEES WHERE EXISTS (SELECT '1' "); //$NON-NLS-1$
            buf.append(" FROM "); //$NON-NLS-1$
            buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name()).append(" B "); //$NON-NLS-1$
            buf.append(" WHERE B.C_DT_TYPE IN (").append(inBusinessKey).append(") "); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
            buf.append(" AND (B.C_SEC_VAR_CODE LIKE 'ZQ%' "); //$NON-NLS-1$
            buf.append(" OR B.C_SEC_VAR_CODE LIKE 'HG%') "); //$NON-NLS-1$
            buf.append(" AND FEES.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT) "); //$NON-NLS-1$
            buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE "); //$NON-NLS-1$
            // Fees are rounded per row before summing, and groups with a zero total are dropped.
            buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 "); //$NON-NLS-1$
            buf.append(" )"); //$NON-NLS-1$
            pst = conn.prepareStatement(buf.toString());
            int rowCount = pst.executeUpdate();

            //记录业务环节成功信息日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "分组-银行间债券回购业务费用");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成分组-银行间债券回购业务费用");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "分组-银行间债券回购业务费用");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("生成分组-银行间债券回购业务费用时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

	/**
	 * 债券分销间分销交易表 费用
	 * @throws Exception
	 */
	public String dozqfxBuilder() throws Exception {
		// Creates ZQL_JSUF, ZQL_JSOF and ZQL_ZGF rows from t_d_od_yhjzqfx for the process date and
		// ports, taking rows typed ZQFX or untyped. Each row is tied to a main trade with the same
		// port, date, security, quantity, price and money.
		StringBuffer sb = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			sb.append("INSERT INTO ");
			sb.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			sb.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			sb.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			sb.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			sb.append(" FROM ( ");
			// NVL turns a NULL amount into 0, which the nonzero filter then removes.
			sb.append(" select C_FEE_CODE,nvl(N_FEE_MONEY,0) as N_FEE_MONEY,C_IDEN as ID_D_AC_TD_IVT ");
			sb.append(" FROM ( ");
			sb.append(" SELECT 'ZQL_JSUF' as C_FEE_CODE,ZQL_JSUF as N_FEE_MONEY, ");
			sb.append(" C_PORT_CODE,D_TRADE,C_SEC_CODE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY ");
			sb.append(" from t_d_od_yhjzqfx ");
			sb.append(" where D_TRADE = ? ");
			sb.append(" AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
			sb.append(" and (C_TRADE_TYPE = 'ZQFX' OR TRIM(C_TRADE_TYPE) IS NULL) ");
			sb.append(" union all ");
			sb.append(" SELECT 'ZQL_JSOF' as C_FEE_CODE,ZQL_JSOF as N_FEE_MONEY, ");
			sb.append(" C_PORT_CODE,D_TRADE,C_SEC_CODE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY ");
			sb.append(" from t_d_od_yhjzqfx ");
			sb.append(" where D_TRADE = ? ");
			sb.append(" AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
			sb.append(" and (C_TRADE_TYPE = 'ZQFX' OR TRIM(C_TRADE_TYPE) IS NULL) ");
			sb.append(" union all ");
			sb.append(" SELECT 'ZQL_ZGF' as C_FEE_CODE,ZQL_ZGF as N_FEE_MONEY, ");
			sb.append(" C_PORT_CODE,D_TRADE,C_SEC_CODE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY ");
			sb.append(" from t_d_od_yhjzqfx ");
			sb.append(" where D_TRADE = ? ");
			sb.append(" AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
			sb.append(" and (C_TRADE_TYPE = 'ZQFX' OR TRIM(C_TRADE_TYPE) IS NULL) )fx ");
			sb.append(" left join (select C_IDEN,C_PORT_CODE,D_TRADE,C_SEC_CODE, ");
			sb.append(" N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY from T_D_AC_TRADE_IVT )ivt on ");
			sb.append(" ivt.C_PORT_CODE = fx.C_PORT_CODE and ivt.D_TRADE = fx.D_TRADE and ");
			sb.append(" ivt.C_SEC_CODE = fx.C_SEC_CODE and ivt.N_TD_AMOUNT = fx.N_TD_AMOUNT ");
			sb.append(" and ivt.N_TD_PRICE = fx.N_TD_PRICE and ivt.N_TD_MONEY = fx.N_TD_MONEY ");
			// A main trade that already has any fee row gets nothing, so a rerun adds no
			// duplicates. The check reads the table as it stood when the statement began, so all
			// three codes of a new trade are inserted together.
			sb.append(" where fx.D_TRADE = ? and N_FEE_MONEY <> 0) where not exists( select 1 ");
			sb.append(" from T_D_AC_TRADE_IVT_FEE where C_IDEN_RELA = ID_D_AC_TD_IVT)");
			sql = sb.toString();
			pst = conn.prepareStatement(sql);
			OraDbTool dbt = OraDbTool.newInstance();
			// Binds: date and port array for each of the three branches, then the date again for
			// fx.D_TRADE.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setArray(2, dbt.sqlOverLongCondition(this.getPortCodes(), conn));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.setArray(4, dbt.sqlOverLongCondition(this.getPortCodes(), conn));
			pst.setDate(5, DbFun.sqlDate(date));
			pst.setArray(6, dbt.sqlOverLongCondition(this.getPortCodes(), conn));
			pst.setDate(7, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			runLog.appendFormartMes("债券分销交易费用", count);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder().append("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,产生债券分销交易费用【").append(count).append("】条！").toString());
		} catch (Exception e) {
			// Errors are rethrown unchanged, with no error entry.
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(sb);
		}
		return null;
	}
}
