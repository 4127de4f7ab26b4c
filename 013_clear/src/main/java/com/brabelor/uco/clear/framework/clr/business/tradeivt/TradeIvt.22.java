package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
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
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;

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

}
