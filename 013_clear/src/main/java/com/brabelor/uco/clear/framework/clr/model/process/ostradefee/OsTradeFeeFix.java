/*
 * Builds and runs INSERT … SELECT statements that turn one day's trade rows into fee rows. calcFee
 * loads the market's fee parameters through CalcFeeAssistant. For each calculation type present,
 * it runs one insert per fee-code group, summing a fee column times N_DC_RATE from R_D_OS_TRADE
 * into the builder table set up with R_D_OS_TRADE_FEE. calcDkfy reads those fee rows back, with
 * per-trade amounts for rows of other types, into the builder table set up with R_D_OS_TRADE_DKFY.
 * Both paths rely on the inherited connection, date and market, and on init having created the
 * builders.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;

public class OsTradeFeeFix extends BaseClrProcess implements IDkfy {

	/**
	 * Holds the parameters loaded by getFeeParam; the later lookups of fees, fee codes, port codes
	 * and deal types read from it, so getFeeParam must run before executeFees.
	 */
	private CalcFeeAssistant calcFeeAssist = null;
	/**
	 * Stays null until init runs; drives the fee insert and names the table checked by its NOT
	 * EXISTS clause.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Stays null until init runs; used only by calcDkfy.
	 */
	private SqlBuilder sqlbuilderDkfy = null;

	@Override
	 public void init() throws Exception {

		sqlbuilder = new SqlBuilder(TradeFeeEnum.R_D_OS_TRADE_FEE, this);
		sqlbuilderDkfy = new SqlBuilder(TradeFeeEnum.R_D_OS_TRADE_DKFY, this);
		calcFeeAssist = new CalcFeeAssistant(this);

	}

	public String calcFee() throws Exception {

		try {
			// Every containsKey check below reads the map filled by this call.
			calcFeeAssist.getFeeParam(mkt);
			// The order HZ, BH, MXHZ, MX matters because each insert skips any port, fee code,
			// security and date already in the fee table, so a fee written under an earlier type
			// is not written again under a later one; types missing from the parameters are
			// skipped.
			if(calcFeeAssist.getFees().containsKey("FEE_CALC_HZ")){
				executeFees("FEE_CALC_HZ");	
			}
			if(calcFeeAssist.getFees().containsKey("FEE_CALC_BH")){
				executeFees("FEE_CALC_BH");   //计算编号
			}
			if(calcFeeAssist.getFees().containsKey("FEE_CALC_MXHZ")){
				executeFees("FEE_CALC_MXHZ");   
			}
			if(calcFeeAssist.getFees().containsKey("FEE_CALC_MX")){
				executeFees("FEE_CALC_MX");   
			}
			// Success returns null rather than a message.
			return null;
		} catch (Exception ex) {
			// The failure is first written to the error table log, then rethrown wrapped in
			// LogedException with the original as cause.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("\u4ea4\u6613\u8d39\u7528");
			loginBuilder.setBusiItemName("\u4ea4\u6613\u8d39\u7528");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("\u4ea4\u6613\u8d39\u7528\u6267\u884c\u5931\u8d25!", ex);
		}
	}

	@Override
	public String calcDkfy(String calcFeeType, String portCodes, String accType)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil
				.getServiceFactory(ITempTableFactory.class);
		ITempTableService tempTableService = (ITempTableService) tempTableFactory
				.getNewInstance();
		try {
			// The port codes are loaded before the SQL runs, and finally removes them even when
			// the insert fails.
			tempTableService.insertTempPortCodeTable(conn, portCodes);
			// The field mapping depends on calcFeeType, so it is rebuilt on every call.
			sqlbuilderDkfy.setFieldToMaps(hmReplace, calcFeeType);
			buf.append(sqlbuilderDkfy.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilderDkfy.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			// 混合下选择明细表
			buf.append(" SELECT A.ID_D_AC_TD_IVT, ");
			buf.append(" A.C_FEE_TYPE_CALC, "); // 当前费用计算方式
			buf.append(" A.C_NO, ");
			buf.append(" A.C_FEE_CODE, ");
			// Under MX the stored N_FEE passes through as is; under any other type only the MX
			// rows are rounded to two decimals, and rows of the given type keep their stored
			// value.
			if ("FEE_CALC_MX".equalsIgnoreCase(calcFeeType)) {
				// 明细下为直接查询
				buf.append(" A.N_FEE, ");
			} else {
				// 其它方式的按等级四舍五入的方式计算
				buf.append(" (CASE WHEN A.C_FEE_TYPE_CALC = 'FEE_CALC_MX' ");
				buf.append(" THEN ROUND(A.N_FEE,2) ELSE A.N_FEE END) AS N_FEE, ");
			}
			buf.append(" A.C_PORT_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_MKT_CODE, ");
			buf.append(" A.C_DT_TYPE, ");
			buf.append(" A.C_TD_CHAN_CODE, ");
			buf.append(" A.C_SH_ACC_CODE, ");
			buf.append(" A.C_CFG_CODE, ");
			buf.append(" A.D_DATE, ");
			buf.append(" A.C_SEC_CODE, ");
			buf.append(" A.C_DV_PLAT, ");
			buf.append(" A.C_DTA_CODE, ");
			buf.append(" A.C_APP_NO "); // 投资指令
			buf.append(" FROM R_D_OS_TRADE_FEE A ");
			buf.append(" WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
			buf.append(" AND A.D_DATE = ? ");
			// The first branch keeps only fee rows whose type is MX or the requested type.
			buf.append(" AND A.C_FEE_TYPE_CALC IN ( 'FEE_CALC_MX', '"); // 费率计算方式
			buf.append(calcFeeType + "') ");

			// The second branch expands fee rows of every other type back into per-trade rows,
			// relabelled MX, with the trade number as C_NO.
			buf.append(" UNION ALL ");
			// 其它方式计算下的费用
			// 计算明细费用与混合下的费用相乘比例
			buf.append(" SELECT /*+ use_hash(a,b) dynamic_sampling(a, 10) dynamic_sampling(b, 10) */ A.ID_D_AC_TD_IVT, ");
			buf.append(" 'FEE_CALC_MX' AS C_FEE_TYPE_CALC, ");
			buf.append(" A.C_TD_NO AS C_NO, ");
			buf.append(" B.C_FEE_CODE, ");
			if ("FEE_CALC_MX".equalsIgnoreCase(calcFeeType)) {
				// 明细下直接相乘查询
				buf.append(buildFeeSql() + " * A.N_DC_RATE AS N_FEE, ");
			} else {
				// 其它按等级四舍五入的方式计算
				buf.append("ROUND(" + buildFeeSql() + " * A.N_DC_RATE,2)");
				buf.append(" AS N_FEE, ");
			}
			buf.append(" A.C_PORT_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_MKT_CODE, ");
			buf.append(" A.C_DT_TYPE, ");
			buf.append(" A.C_TD_CHAN_CODE, ");
			buf.append(" A.C_SH_ACC_CODE, ");
			buf.append(" A.C_CFG_CODE, ");
			buf.append(" A.D_DATE, ");
			buf.append(" A.C_SEC_CODE,A.C_DV_PLAT,A.C_DTA_CODE, ");
			buf.append(" A.C_APP_NO "); // 投资指令
			buf.append(" FROM R_D_OS_TRADE A ");
			buf.append("LEFT JOIN T_P_AB_SH_ACC R1 ON R1.C_SH_ACC_CODE = A.C_SH_ACC_CODE");
			buf.append(" JOIN (SELECT DISTINCT ID_D_AC_TD_IVT, C_FEE_CODE ");
			buf.append(" FROM R_D_OS_TRADE_FEE ");
			buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_FEE_TYPE_CALC NOT IN ('FEE_CALC_MX', ");
			buf.append("'" + calcFeeType + "' )) B ");
			buf.append(" ON A.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT ");
			// The account-type condition sits in the join to B, so it limits only the second
			// branch, not the first.
			buf.append(" AND R1.C_DV_ACC_TYPE = ? )");

			// 赋值流程
			int index = 1;
			// Binding follows placeholder order: the builder's own values first, then the dates of
			// the first and second branches, then accType.
			pst = conn.prepareStatement(buf.toString());
			index = sqlbuilderDkfy.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, accType);
			pst.executeUpdate(); // 执行插入运算
		} catch (Exception ex) {
			throw ex;
		} finally {
			tempTableService.deleteTempPortCodeTable(conn);
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		// Returns an empty string on success; errors propagate after the finally block cleans up.
		return "";
	}

	private String executeFees(String calcFeeType) throws Exception {

		List<String> lstFees = calcFeeAssist.getFeeCodes(calcFeeType);
		HashMap<String, String> hmPorts = calcFeeAssist.getPortCodes(calcFeeType);
		// Each entry is a comma-separated list of fee codes, and the same string keys its port
		// codes, so groups with different ports get separate inserts.
		for (String feeCodes : lstFees) {// 针对不同费用群组进行循环插入数据，因费用代码可能因组合而不同
			String portCodes = hmPorts.get(feeCodes);
			executeFees(calcFeeType, calcFeeAssist.getDtType(mkt), "", feeCodes, portCodes);
		}
		return "";
	}

	private String executeFees(String calcFeeType, String dtTypes, String otherWhere, String feeCodes,
			String portCodes) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil
				.getServiceFactory(ITempTableFactory.class);
		ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
		try {
			tempTableService.insertTempPortCodeTable(conn, portCodes);
			sqlbuilder.setFieldToMaps(hmReplace, calcFeeType);
			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "a"));
			buf.append(" FROM ( ");
			// Each code in the group becomes its own sub-select, joined by UNION ALL.
			List<String> lstFee = StringUtil.split(feeCodes, ",");
			int group = buildFees(lstFee, buf, calcFeeType);
			// When no code maps to a fee column, nothing is prepared and null is returned; finally
			// still clears the port table.
			if (group == 0) {
				return null;
			}
			buf.append(" ) A");

			// Skips rows whose port, fee code, security and date already exist, so rerunning the
			// same day adds only missing rows.
			buf.append(" WHERE NOT EXISTS (SELECT /*+ use_hash(a,b) dynamic_sampling(a, 10) dynamic_sampling(b, 10) */ * FROM ");
			buf.append(sqlbuilder.getTabName() + " B ");
			buf.append(" WHERE B.C_PORT_CODE = A.C_PORT_CODE ");
			buf.append(" AND B.C_FEE_CODE = A.C_FEE_CODE ");
			buf.append(" AND B.C_SEC_CODE = A.C_SEC_CODE ");
			buf.append(" AND B.D_DATE = A.D_DATE )");
			// 赋值流程
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Each sub-select holds exactly two placeholders, the calculation type then the trade
			// date, so both are bound once per group in that order.
			for (int i = 0; i < group; i++) {
				pst.setString(index++, calcFeeType);
				pst.setDate(index++, YssFun.toSqlDate(date));
			}
			int count = pst.executeUpdate(); // 执行插入运算
			// Logs how many rows were inserted for this fee-code group.
			logger.debug(new StringBuilder( "FIX__").append(feeCodes)
					.append("=").append(count).toString());
		} catch (Exception ex) {
			throw ex;
		} finally {
			tempTableService.deleteTempPortCodeTable(conn);
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * 根据传入的费用代码，动态构建数据查询
	 */
	private int buildFees(List<String> lstFee, StringBuffer buf, String calcFeeType)
			throws Exception {
		// Counts only emitted sub-selects; for three codes where one is unmapped, two selects are
		// joined by one UNION ALL and 2 is returned.
		int group = 0;
		for (int i = 0; i < lstFee.size(); i++) {
			String feeCode = lstFee.get(i);
			String feeSql = buildFeeSql(feeCode, calcFeeType); // 构建半边明细SQL
			if (feeSql == null) {
				continue;
			}
			if (group > 0) { // 加上集合
				buf.append(" UNION ALL ");
			}
			buf.append(feeSql);
			group++; // 分组加1
		}
		return group;
	}

	/**
	 * Maps the same fee codes to the same columns as the per-code builder below, so the two lists
	 * must change together; with no default, an unlisted code yields NULL.
	 */
	private String buildFeeSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" DECODE(B.C_FEE_CODE, ");
		buf.append(" 'ZQL_YHS', N_YHS, ");
		buf.append(" 'ZQL_JSOF', N_JSOF, ");
		buf.append(" 'ZQL_ZGF', N_ZGF, ");
		buf.append(" 'ZQL_GHF', N_GHF, ");
		buf.append(" 'ZQL_JSUF', N_JSUF, ");
		buf.append(" 'ZQL_JYF', N_JYFY, ");
		buf.append(" 'YFL_FXJ', N_FXJ, ");
		buf.append(" 'YFL_YJ', N_YJ, ");
		buf.append(" 'YJL_JYJ', N_JYJ, ");
		buf.append(" 'ZQL_QTF', N_QTF ) ");
		return buf.toString();
	}

	/**
	 * Returns null for a code with no column; buildFees treats that as a code to skip.
	 */
	private String buildFeeSql(String feeCode, String calcFeeType) {

		String feeField = "";
		if ("ZQL_YHS".equalsIgnoreCase(feeCode)) {
			feeField = "N_YHS";
		} else if ("ZQL_JSOF".equalsIgnoreCase(feeCode)) {
			feeField = "N_JSOF";
		} else if ("ZQL_ZGF".equalsIgnoreCase(feeCode)) {
			feeField = "N_ZGF";
		} else if ("ZQL_GHF".equalsIgnoreCase(feeCode)) {
			feeField = "N_GHF";
		} else if ("ZQL_JSUF".equalsIgnoreCase(feeCode)) {
			feeField = "N_JSUF";
		} else if ("ZQL_JYF".equalsIgnoreCase(feeCode)) {
			feeField = "N_JYFY";
		} else if ("YFL_FXJ".equalsIgnoreCase(feeCode)) {
			feeField = "N_FXJ";
		} else if ("YFL_YJ".equalsIgnoreCase(feeCode)) {
			feeField = "N_YJ";
		} else if ("ZQL_QTF".equalsIgnoreCase(feeCode)) {
			feeField = "N_QTF";
		} else if ("YJL_JYJ".equalsIgnoreCase(feeCode)) {
			feeField = "N_JYJ";
		} else {
			return null;
		}
		String groupSelField = "";
		String groupField = "";
		// BH groups by instruction number; HZ puts ID_D_AC_TD_IVT in both number fields, giving
		// one row per ID; any other type groups by trade number and instruction number.
		if (calcFeeType.equals("FEE_CALC_BH")) {
			groupSelField = "C_APP_NO AS C_TD_NO,C_APP_NO,";
			groupField = ",C_APP_NO";
		} else if (calcFeeType.equals("FEE_CALC_HZ")) {
			groupSelField = "ID_D_AC_TD_IVT AS C_TD_NO,ID_D_AC_TD_IVT AS C_APP_NO,";
			groupField = "";
		} else {
			groupSelField = "C_TD_NO,C_APP_NO,";
			groupField = ",C_TD_NO,C_APP_NO";
		}
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT ID_D_AC_TD_IVT,");
		// This placeholder carries the calculation type; the date placeholder further down is the
		// second, matching the binding loop.
		buf.append("?").append(" AS C_FEE_TYPE_CALC,");
		buf.append("C_PORT_CODE,");
		buf.append("C_SEC_VAR_CODE,");
		buf.append("C_MKT_CODE,");
		buf.append("C_DT_TYPE,");
		buf.append("C_TD_CHAN_CODE,");
		buf.append("C_SH_ACC_CODE,");
		buf.append("C_CFG_CODE,");
		buf.append("D_TRADE AS D_DATE,");
		buf.append("C_SEC_CODE,");
		buf.append("C_DTA_CODE,");
		buf.append("C_DV_PLAT,");
		buf.append(groupSelField);
		buf.append("'" + feeCode + "' AS C_FEE_CODE,");
		// HKCG and HKCS round the summed total, while other markets sum rounded rows; two rows of
		// 0.004 give 0.01 for the former and 0.00 for the latter.
		buf.append("case when C_MKT_CODE = 'HKCG' then ROUND (SUM(" + feeField + " * N_DC_RATE), 2) ");
		buf.append("when C_MKT_CODE = 'HKCS' then ROUND (SUM(" + feeField + " * N_DC_RATE), 2) ");
		buf.append("else SUM(ROUND(" + feeField + " * N_DC_RATE,2)) ");
		buf.append("end AS N_FEE ");
		buf.append(" FROM ");
		buf.append(TradeTabEnum.R_D_OS_TRADE.name());
		// Rows whose fee column is zero, or whose C_DT_TYPE is a single blank, produce no fee row.
		buf.append(" WHERE " + feeField + " != 0 ");
		buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
		buf.append(" AND D_TRADE = ? AND C_DT_TYPE != ' ' ");

		buf.append(" GROUP BY ID_D_AC_TD_IVT,C_PORT_CODE,C_SEC_VAR_CODE,C_MKT_CODE,");
		buf.append(" C_DT_TYPE,C_TD_CHAN_CODE,C_SH_ACC_CODE,C_CFG_CODE,D_TRADE,C_SEC_CODE,C_DTA_CODE,C_DV_PLAT");
		buf.append(groupField);

		return buf.toString();
	}
}
