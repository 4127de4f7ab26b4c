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

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class TradeIvt extends BaseClrProcess
{
	private SqlBuilder sqlbuilder = null;

	private SqlAssistant sqlAssist_tradeIvt = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;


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

				for (String keys : coParaMap.keySet()) {
					String key = keys;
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



}
