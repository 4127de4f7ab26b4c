package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeSale extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	/**
	 * 用申请数据的C_IDEN更新确认数据的C_IDEN_SUB字段，找不到时置为'[root]'
	 * @throws Exception 
	 */
	private void updateSubId(String sqDtCode,String qrDtCode) throws Exception {
		StringBuffer buf = new StringBuffer();
		// The scalar subquery must find at most one application per confirmation key. When it
		// finds none, NVL writes '[root]' so the column is never left null.
		buf.append("  update T_D_AC_TRADE_SALE A1 set A1.C_IDEN_SUB =  NVL((");
		buf.append("  select A2.C_IDEN from T_D_AC_TRADE_SALE A2");
		buf.append("  where A2.C_PORT_CODE =  A1.C_PORT_CODE AND A1.C_SEC_CODE =  A2.C_SEC_CODE");
		buf.append("  AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS");
		buf.append("  AND A1.C_DTA_CODE = A2.C_DTA_CODE AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE");
		buf.append("  AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE  AND A1.C_TD_NO = A2.C_TD_NO ");
		// The subquery's placeholder comes first in the text, which is why sqDtCode is bound to
		// parameter 1, before qrDtCode and the date.
		buf.append("  AND A2.C_DT_CODE = ?),'[root]') where A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
		buf.append("  AND A1.C_DT_CODE = ? and  D_DATE = ? ");
		PreparedStatement pst = null;
		try{
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, sqDtCode);
			pst.setString(2, qrDtCode);
			pst.setDate(3, DbFun.sqlDate(date));
			pst.executeUpdate();
		}catch(Exception ex){
			//错误信息
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新场外申赎认购申请数据");
			loginBuilder.setBusiItemName("场外申赎认购申请");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class , ex);
			//错误日志
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新场外申赎认购申请数据执行失败！", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 场外申赎申购确认
	 * @throws Exception 
	 */
	public String SsSgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String whereSql = null;
		int rowCount = 0;
		try {
			//配置SQL中的替换字段及替换值
			sqlbuilder.setFieldToMaps(hmReplace, "SSRGQR");
			
			// This filter is a literal with no placeholders, so the only parameters bound later
			// are the ones from sqlbuilder plus the application code and trade date.
			whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = 'CWSS' AND C_DT_TYPE ='CWSS_KSGQR' ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" A2.C_TD_NO, ");
			buf.append(" NVL(A2.C_IDEN,' ') AS C_IDEN_SUB, ");
			buf.append(" A2.N_TD_MONEY AS N_TD_MONEY_SQ,0 AS  N_SETT_MONEY_DUE, ");
			buf.append(" 'CWSS_KSSG' AS C_DV_TYPE_SUB, ");
			buf.append(" 'CWSS_KSGQR' AS C_DT_CODE, ");
			// The settlement due date is derived from the trade date plus the configured
			// settlement days, using the 'W' mode of GETDAY_SEC.
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			// Confirmation rows that share every grouped column are merged into one row with
			// summed amount, money and interest. The GROUP BY list must match the selected columns
			// exactly, or the query fails.
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" D_TRADE, C_DT_TYPE, C_SEC_MKT_CODE , C_SEC_CODE,C_DC_CODE,C_MKT_CODE, ");
			buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE, ");
			buf.append(" C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
			buf.append(" C_DC_CODE_SETT, C_CFG_CODE, D_DATE,C_DV_PLAT,C_BUSI_TYPE, C_DA_CODE");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" D_TRADE, C_DT_TYPE, C_SEC_MKT_CODE , C_SEC_CODE,C_DC_CODE,C_MKT_CODE, ");
			buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE, ");
			buf.append(" C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
			buf.append(" C_DC_CODE_SETT, C_CFG_CODE, D_DATE,C_DV_PLAT,C_BUSI_TYPE, C_DA_CODE");
			buf.append(" ) A1 ");
			// This is a left join, so a confirmation with no checked application (N_CHECK_STATE =
			// 1) on the same trade date is still inserted. In that case C_IDEN_SUB becomes ' ' and
			// N_TD_MONEY_SQ is null.
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The binding order follows placeholder order in the text: the application data code
			// (CWSS_KSGSQ) first, then the run date matched against D_TRADE.
			pst.setString(index++, "CWSS_KSGSQ");
			pst.setDate(index++, DbFun.sqlDate(date));
			// Only the rows inserted by this single statement are counted toward the success log.
			rowCount += pst.executeUpdate();
			// 封装success日志信息
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 封装error日志信息
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎申购确认");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎申购确认执行失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// The method always returns null. Results are reported only through the execute log.
		return null;
	}
	
	/**
	 * 场外申赎申购确认
	 * @throws Exception 
	 */
	public String RzRqSgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String whereSql = null;
		try {
			//配置SQL中的替换字段及替换值
			sqlbuilder.setFieldToMaps(hmReplace, "RZRQSGQR");
			
			// Unlike SsSgQr, the trade type here is a placeholder. It is bound to "CWSS" before
			// the application parameters because it appears earlier in the SQL.
			whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" A2.C_TD_NO, ");
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");
			// There is no NVL here, so a confirmation without a matching application gets a null
			// C_IDEN_SUB.
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			buf.append(" 'CWSS_SG' AS C_DV_TYPE_SUB, ");
			// The settlement due date is taken directly from the grouped trade's D_SETT and is not
			// recomputed.
			buf.append(" A1.D_SETT  AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) A1 ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Applications are kept when GETDAY_SEC of the run date with 0 days in 'H' mode is on
			// or after the run date. Both placeholders receive the same date.
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= ? ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			// Besides the shared key columns, each confirmation is matched to its application
			// through C_APP_NO equal to the application's C_TD_NO.
			buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// Binding order is: trade type, application data code CWSS_SGSQ, then the run date
			// twice for the GETDAY_SEC comparison.
			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SGSQ");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			// 封装success日志信息
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 封装error日志信息
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎申购确认");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎申购确认失败", ex);
		} finally {
			// The statement is closed and the buffer cleared on every path, including after a
			// rethrown failure.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
}
