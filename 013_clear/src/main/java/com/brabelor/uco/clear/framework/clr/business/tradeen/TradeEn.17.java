package com.brabelor.uco.clear.framework.clr.business.tradeen;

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
import java.util.HashMap;
import java.util.Map;

/*
 * Builds and runs the SQL that writes settlement money, settlement dates and
 * settlement factors into the trade entries, and the SQL that writes stock and
 * bond dividend distributions into the trade entries, logging the result of
 * each run.
 */
public class TradeEn extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;

	private SqlBuilder sqlbuilder_trade = null;
	
	private SqlAssistant sqlAssist = null;
	
	/**
	 * 更新深港通现金红利业务的应收交收金额及交收日期
	 * 
	 * @throws Exception
	 */
	private void updateSgtPxOper(String zqJsMs, String portCodesStr,String hmReadMole) throws Exception {

		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			//----------------------更新深港通现金红利业务数据----------------------//
			buf.append(" MERGE INTO T_D_AC_TRADE_EN EN");
			buf.append(" USING (");
			// With "GG_HBCL" and this cfgCode, the source rows carry C_PORT_CODE and are grouped
			// per security, port and trade date, so each port gets its own match. Otherwise no
			// port column is selected and matching goes by trade number.
			if(hmReadMole.equals("GG_HBCL")&&cfgCode.equals("INFI_JY_ZQBD_SGT")){
				buf.append(" SELECT DISTINCT N_SETT_MONEY_S, D_SETT, D_SETT_FACT,C_TD_NO, C_SEC_CODE,D_DATE,D_EXR,C_PORT_CODE ");
			}else{
				buf.append(" SELECT DISTINCT N_SETT_MONEY_S, D_SETT, D_SETT_FACT,C_TD_NO, C_SEC_CODE,D_DATE,D_EXR ");
			}
			// RANK keeps, per security, the rows with the latest ex-right date on or before the
			// run date (RN = 1). Rows tied on that date all rank 1; the outer DISTINCT collapses
			// exact duplicates.
			buf.append(" FROM (SELECT RANK() OVER(PARTITION BY A.C_SEC_CODE ORDER BY A.D_EXR DESC) RN,");
			if(hmReadMole.equals("GG_HBCL")&&cfgCode.equals("INFI_JY_ZQBD_SGT")){
				buf.append(" A.C_SEC_CODE,B.D_SETT,A.D_EXR,B.D_SETT_FACT,B.N_SETT_MONEY_S,C_TD_NO,B.D_DATE,C_PORT_CODE ");
			}else{
				buf.append(" A.C_SEC_CODE,B.D_SETT,A.D_EXR,B.D_SETT_FACT,B.N_SETT_MONEY_S,C_TD_NO,B.D_DATE ");
			}
			buf.append(" FROM T_D_MP_SEC_EQU A, ");
			if(hmReadMole.equals("GG_HBCL")&&cfgCode.equals("INFI_JY_ZQBD_SGT")){
				// In the per-port branch every non-grouped column is reduced with max, so each
				// security, port and trade date gives one row.
				buf.append(" (SELECT C_SEC_CODE,max(C_DT_TYPE) as C_DT_TYPE,max(D_SETT) as D_SETT,max(D_DATE) as D_DATE, ");
				buf.append(" max(D_SETT_FACT) as D_SETT_FACT,max(N_SETT_MONEY_S) AS N_SETT_MONEY_S,max(C_TD_NO) as C_TD_NO,C_PORT_CODE FROM R_D_OS_TRADE");
			}else{
				// In the default branch money is summed over rows that share security, type,
				// settle dates, trade number and port.
				buf.append(" (SELECT C_SEC_CODE,C_DT_TYPE,D_SETT,D_SETT_FACT,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S,C_TD_NO, max(D_DATE) as D_DATE  FROM R_D_OS_TRADE");
			}
			// The array bound to the first ? limits rows to those ports that also appear in
			// R_D_CLR_PARAM. Only cash-dividend rows ('DJPX_FHPX') are read.
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM WHERE R_D_CLR_PARAM.C_PORT_CODE IN (SELECT * FROM TABLE(?))) AND C_DT_TYPE = 'DJPX_FHPX' ");
			if(hmReadMole.equals("GG_HBCL")&&cfgCode.equals("INFI_JY_ZQBD_SGT")){
				buf.append(" GROUP BY C_SEC_CODE,C_PORT_CODE,D_TRADE) B ");
			}else{
				buf.append(" GROUP BY C_SEC_CODE,C_DT_TYPE,D_SETT,D_SETT_FACT,C_TD_NO,C_PORT_CODE) B ");
			}
			// The equity record's C_DS_CODE must equal the trade type, so only 'DJPX_FHPX' records
			// join.
			buf.append(" WHERE A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DS_CODE = B.C_DT_TYPE ");
			buf.append(" AND A.N_CHECK_STATE = 1 AND A.D_EXR <= ? ");
			buf.append(" AND A.C_DATA_IDF='Z' ");
			if(hmReadMole.equals("GG_HBCL")&&cfgCode.equals("INFI_JY_ZQBD_SGT")){
				buf.append(" ) C WHERE RN = 1) A ");
				buf.append(" ON (en.C_PORT_CODE = A.C_PORT_CODE and EN.C_SEC_CODE = A.C_SEC_CODE AND EN.D_TRADE = A.D_EXR) ");
			}else{
				// A blank or null C_DESC matches any trade number. A filled one must equal
				// B.C_TD_NO exactly.
				buf.append(" AND nvl(trim(A.C_DESC),B.C_TD_NO) = B.C_TD_NO ) C WHERE RN = 1) A ");
				// The same rule applies to the entry side: an entry with no trade number accepts
				// the source row's number.
				buf.append(" ON (EN.C_SEC_CODE = A.C_SEC_CODE AND EN.D_TRADE = A.D_EXR AND nvl(trim(EN.C_TD_NO),A.C_TD_NO) = A.C_TD_NO) ");
			}
			buf.append(" WHEN MATCHED THEN ");
			buf.append(" UPDATE SET EN.N_SETT_MONEY_DUE = A.N_SETT_MONEY_S,");
			// 交收模式为DJPX_MS_QSMS时应交收日期取D_DATE，否则取D_SETT
			if ("DJPX_MS_QSMS".equals(zqJsMs)){
				buf.append("EN.D_SETT_DUE = A.D_DATE,");
			}else{
				buf.append("EN.D_SETT_DUE = A.D_SETT,");
			}
			buf.append("EN.D_SETT_FACT = A.D_SETT_FACT ");
			// Binding order follows the SQL text: port array first, then the run date for A.D_EXR
			// <= ?.
			pst = conn.prepareStatement(buf.toString());
			pst.setArray(1, this.getPortArray(portCodesStr));
			pst.setDate(2, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深港通现金红利业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通现金红利业务");
			
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深港通现金红利业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行深港通现金红利业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			// The buffer is cleared even when the merge fails.
			StringUtil.clearStringBuffer(buf);
		}

	}
	/**
	 * 生成股票及债券分红派息的交易数据
	 * @throws Exception
	 */
	public String doTradeEnForHs() throws Exception {
		PreparedStatement pre = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();
		String message = "股票分红派息";
		try {
			IBaseServiceFactory serviceFactory =
				(IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
			HashMap<String, String> hmFhDzcl = aoParaService.getPortParams("CO_FH_DZCL_GP", this.getPortCodes(), date);
			// Each entry runs one insert. The key is the parameter value the SQL compares with '0'
			// or '1', and the value is the port list passed to the array placeholder. An empty map
			// runs and logs nothing for stocks.
			for (Map.Entry<String, String> kv : hmFhDzcl.entrySet()) {
				buf.setLength(0);
				buf.append(sqlbuilder.buildInsSql());
				sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HS");
				buf.append(" select ").append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				buf.append(" from ( ").append(" Select ");
				sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
				buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
				buf.append(" ,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
				buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX'" +
						" THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
				buf.append(" B.C_DS_CODE, ");
				buf.append(" A.N_TD_MONEY AS N_SETT_MONEY_DUE, ");
				buf.append(" nvl(B.D_REG,A.D_TRADE) AS D_REG, ");
				// When the trade date falls on the registration date or the final date, or the
				// market's next working day is the final date, the record's ex-right date is used.
				// Otherwise the trade date is kept.
				buf.append(" case when (a.d_trade = b.d_reg or a.d_trade = b.d_final " +
						"or getday_mkt(a.c_mkt_code,a.d_trade,1,'W') = b.d_final) ");
				buf.append(" then b.d_exr else a.d_trade end AS D_EXR, ");
				// 参数值为0时取B.D_FINAL（为空时按市场取日期），为1时取A.D_SETT_FACT
				buf.append(" CASE WHEN (A.C_DT_TYPE = 'DJPX_FHPX'"
						+ " OR A.C_DT_TYPE = 'DJPX_XJDJ'"
						+ ") AND " + "'" + kv.getKey() + "'" + " = '0'  THEN ");
				buf.append(" (CASE WHEN B.D_FINAL IS NULL THEN ( ");
				buf.append(" CASE WHEN A.C_MKT_CODE = 'NEEQ'  THEN GETDAY_MKT('NEEQ', A.D_TRADE, 1, 'W') ");
				buf.append(" ELSE A.D_TRADE END)  ELSE B.D_FINAL END ) ");
				buf.append(" WHEN (A.C_DT_TYPE = 'DJPX_FHPX'"
						+ " OR A.C_DT_TYPE = 'DJPX_XJDJ' ) "
						+ " AND " + "'" + kv.getKey() + "'" + " = '1' THEN ");
				buf.append(" A.D_SETT_FACT ELSE B.D_EXR END AS D_SETT_FH ");
				buf.append(" FROM ");
				buf.append(sqlbuilder_trade.getTabName()).append(" A ");
				buf.append(" LEFT JOIN (SELECT * ");
				buf.append(" FROM T_D_MP_SEC_EQU ");
				buf.append(" WHERE C_EQU_CLS = 'DJ' ");
				buf.append(" AND N_CHECK_STATE = 1) B ");
				buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
				// Only a distribution record whose registration-to-ex-right window contains the
				// trade date is joined. With none, B columns are null and D_REG falls back to the
				// trade date.
				buf.append(" AND A.D_TRADE >=b.d_reg and a.d_trade<=d_exr ");
				buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
				buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
				// Fee and fee-account joins are keyed on the ex-right date and the plan code from
				// alias E.
				buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
				buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
				buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
				buf.append(" WHERE A.C_DT_TYPE = ? ");
				buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				buf.append(" AND A.D_TRADE = ? ");
				buf.append(" AND A.C_SEC_VAR_CODE like 'GP%' ");
				buf.append(" ) ");
				pre = conn.prepareStatement(buf.toString());
				// Values from the builder come first. After them the binds follow the order of the
				// remaining ? in the text: the run date, the trade type, the port array, then the
				// trade date.
				int index = 1;
				index = sqlbuilder.setStatement(pre, index);
				pre.setDate(index++, DbFun.sqlDate(date));
				pre.setString(index++, "DJPX_FHPX");
				pre.setArray(index++, getPortArray(kv.getValue()));
				pre.setDate(index++, DbFun.sqlDate(date));
				int count = pre.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + message);
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			}
			// The message is changed before the bond phase, so a failure there is logged and
			// rethrown under the bond name.
			message = "债券分红派息";
			hmFhDzcl = aoParaService.getPortParams("CO_FH_DZCL_ZQ", this.getPortCodes(), date);
			for (Map.Entry<String, String> kv : hmFhDzcl.entrySet()) {
				buf.setLength(0);
				buf.append(sqlbuilder.buildInsSql());
				sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HS");
				buf.append(" select ").append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				buf.append(" from ( ").append(" Select ");
				sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
				buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
				buf.append(" ,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
				buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX'"
						+ " THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
				buf.append(" B.C_DS_CODE, ");
				buf.append(" A.N_TD_MONEY AS N_SETT_MONEY_DUE, ");
				buf.append(" nvl(B.D_REG,A.D_TRADE) AS D_REG, ");
				buf.append(" case when (a.d_trade = b.d_reg or a.d_trade = b.d_final or " +
						"getday_mkt(a.c_mkt_code,a.d_trade,1,'W') = b.d_final) ");
				buf.append(" then b.d_exr else a.d_trade end AS D_EXR, ");
				buf.append(" CASE WHEN (A.C_DT_TYPE = 'DJPX_FHPX'"
						+ " OR A.C_DT_TYPE = 'DJPX_XJDJ'" + ") AND "
						+ "'" + kv.getKey() + "'" + " = '0'  THEN ");
				buf.append(" (CASE WHEN B.D_FINAL IS NULL THEN ( ");
				buf.append(" CASE WHEN A.C_MKT_CODE = 'NEEQ'  THEN GETDAY_MKT('NEEQ', A.D_TRADE, 1, 'W') ");
				buf.append(" ELSE A.D_TRADE END)  ELSE B.D_FINAL END ) ");
				buf.append(" WHEN (A.C_DT_TYPE = 'DJPX_FHPX'"
						+ " OR A.C_DT_TYPE = 'DJPX_XJDJ' ) "
						+ " AND " + "'" + kv.getKey() + "'" + " = '1' THEN ");
				buf.append(" A.D_SETT_FACT ELSE B.D_EXR END AS D_SETT_FH ");
				buf.append(" FROM ");
				buf.append(sqlbuilder_trade.getTabName()).append(" A ");
				buf.append(" LEFT JOIN (SELECT * ");
				buf.append(" FROM T_D_MP_SEC_EQU ");
				buf.append(" WHERE C_EQU_CLS = 'DJ' ");
				buf.append(" AND N_CHECK_STATE = 1) B ");
				buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
				buf.append(" AND A.D_TRADE >=b.d_reg and a.d_trade<=d_exr ");
				// The market join is used only by the bond insert, to read C_DV_MKT_TYPE.
				buf.append(" LEFT JOIN (SELECT * ");
				buf.append(" FROM T_P_BI_MKT ");
				buf.append(" WHERE N_CHECK_STATE = 1) MKT ");
				buf.append(" ON A.C_MKT_CODE = MKT.C_MKT_CODE ");
				buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
				buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
				buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
				buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
				buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
				
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
				buf.append(" WHERE A.C_DT_TYPE = ? ");
				buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				buf.append(" AND A.D_TRADE = ? ");
				// Bonds are selected by the 'ZQ' variety prefix, as stocks are by 'GP'.
				buf.append(" AND A.C_SEC_VAR_CODE like 'ZQ%' ");
				// This filter on MKT drops bond rows with no checked market record, so the left
				// join acts as an inner join here.
				buf.append(" AND MKT.C_DV_MKT_TYPE = 'FTM' ");
				buf.append(" ) ");
				pre = conn.prepareStatement(buf.toString());
				int index = 1;
				index = sqlbuilder.setStatement(pre, index);
				pre.setDate(index++, DbFun.sqlDate(date));
				pre.setString(index++, "DJPX_FHPX");
				pre.setArray(index++, getPortArray(kv.getValue()));
				pre.setDate(index++, DbFun.sqlDate(date));
				int count = pre.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + message);
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			}
		} catch (Exception ex) {
			// The error log and the rethrown exception name whichever phase was running when the
			// failure happened.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything(message);
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + message);
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行" + message + "时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pre);
		}
		// The return value is always null, so callers learn of success only by the absence of an
		// exception.
		return null;
	}
	
}
