package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {
   
	/**
	 * This is used by the distribution and pledged-repo methods to build the insert column list
	 * and bind its parameters.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * This supplies the settlement-days, settlement-account and investment-class left joins,
	 * aliased by the caller.
	 */
	private SqlAssistant sqlAssist_tradeIvt = null;

	
	/**
	 * @methodName  doPbbwInsertJyj  （插入彭博交易数据(必沃)的净佣金）
	 */
	public void doPbbwInsertJyj() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" INSERT INTO  ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			// Each inserted fee takes a new sequence value as its own key and links back to the
			// trade through C_IDEN_RELA.
			buf.append(" SELECT  SEQU_D_AC_TRADE_IVT_FEE.Nextval AS  C_IDEN, 'YJL_JYJ', N_JYFY, A1.ID_D_AC_TD_IVT AS C_IDEN_RELA ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			// Every trade row of the parameter portfolios gets a 'YJL_JYJ' fee row. There is no
			// filter on date, type or a zero amount.
			buf.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			
			// The statement has no parameters, so it runs as built.
			pst = conn.prepareStatement(buf.toString());
			int rowCount = pst.executeUpdate();
			
			runLog.appendFormartMes("彭博交易数据(必沃)净佣金", rowCount);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("彭博交易数据(必沃)净佣金").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("彭博交易数据(必沃)净佣金");
			
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("彭博交易数据(必沃)净佣金").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			// The original exception is kept as the cause.
			throw new LogedException("彭博交易数据(必沃)净佣金时失败!",	ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * @methodName  doZqjyFxProcess  （债券交易分销的处理）
	 */
	public String doZqjyFxProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		int rowCount = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_FX_HS");
			buf.setLength(0);
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// DISTINCT collapses the rows produced by the three left joins. Without it, one trade
			// could be inserted more than once.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Trades with no configured settlement days fall back to GETDAY_MKT with 1 and 'D'.
			// Otherwise N_SETT_DAYS is passed with 'W'.
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, 1, 'D') ");
			buf.append(" ELSE GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" 'ZQJY_FX' AS C_DT_TYPE, ");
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
			buf.append(" ' ' as C_DV_COMM_CAL, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" 0 AS N_TD_PRICE, ");
			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_MONEY , ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" ' ' AS C_DV_COMM_SETT,0 AS N_INCOME,0 AS N_TD_MONEY_SJ, ");
			buf.append(" 0 AS N_WAY,0 AS N_DKFY,0 AS N_JYJ,0 AS N_FEES  ");
			buf.append(" FROM (");
			buf.append("SELECT A.*");
			buf.append(" FROM (");
			// Rows of one trade are grouped, and amounts and money are summed. For example, two
			// source rows of 100 and 50 give N_TD_AMOUNT 150. The rate and price take the maximum.
			buf.append(" SELECT A1.C_SETT_MODE,A1.C_DA_CODE,A1.ID_D_AC_TD_IVT,MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S,");
			buf.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T, ");
			buf.append(" SUM(N_LX) AS N_INCOME, MAX(N_TD_PRICE) AS N_TD_PRICE, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE ,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,NVL(A1.C_TD_CHAN_CODE, ' ') AS C_TD_CHAN_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') AS C_AUX_SIGN, A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE,A1.D_SETT, A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A1.C_DT_TYPE = ? AND A1.C_TD_TYPE = ? AND A1.D_TRADE = ? ");
			buf.append(" GROUP BY A1.C_SETT_MODE,A1.C_DA_CODE, A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, A1.C_DTA_CODE, ");
			buf.append(" A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
			buf.append(" ) A ) TRADE");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE",
					"SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE",
					"SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE",
					"SETTINVEST"));
			// This closes the derived table opened by "FROM (SELECT DISTINCT" above. Everything
			// from that point, including the three joins, must stay inside it.
			buf.append(")");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// setStatement binds the builder's own placeholders first and returns the next free
			// index. The three trade filters below must follow in the same order as their "?"
			// marks in the WHERE clause: data type, trade type, trade date.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "ZQJY_FX_HS");
			pst.setString(index++, "ZQJY");
			pst.setDate(index++, DbFun.sqlDate(date));
			rowCount += pst.executeUpdate();
			// The first statement is closed before pst is reused for the fee insert. The finally
			// block only closes the last statement assigned.
			DbFun.closeStatementFinal(pst);
			
			runLog.appendFormartMes("债券分销", rowCount);

			// 债券分销费用
			rowCount = 0;
			buf.setLength(0);
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" 'ZQL_JYSXF', N_FEE_MONEY, ID_D_AC_TD_IVT ");
			// DISTINCT keeps one fee per trade identifier and fee value. Source rows that repeat
			// the same N_QTF for one trade produce a single fee row.
			buf.append(" from (SELECT DISTINCT N_QTF AS N_FEE_MONEY, ");
			buf.append(" A.ID_D_AC_TD_IVT,a.C_DT_TYPE FROM R_D_OS_TRADE A ");
			buf.append(" where a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Fees are filtered only by data type, not by trade type or trade date.
			buf.append(" AND a.C_DT_TYPE = ? ");
			// Zero fees are not inserted. NULL fees also fail this comparison and are skipped.
			buf.append(") C where C.N_FEE_MONEY <> 0 ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(1, "ZQJY_FX_HS");
			rowCount += pst.executeUpdate();
			runLog.appendFormartMes("债券分销费用", rowCount);
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("债券分销费用").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券分销费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("债券分销费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("债券分销费用时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// This method always returns null. Callers get only the side effects or an exception.
		return null;		
	}
	
	/**
	 * @methodName  doStockPledgedRepoProcess  （股票质押式回购的处理）
	 */
	public int doStockPledgedRepoProcess() throws Exception {
		// 删除同一业务日期、同一配置编号下组合的股票质押式回购数据
		deleteGpHg();
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		int count = 0;
		try {

			sqlbuilder.setFieldToMaps(hmReplace, "HGJY_GP");

			// Every ")" is stripped from the generated insert prefix, and the next line closes the
			// column list again. Any parenthesis inside the builder's column list is removed too.
			buf.append(sqlbuilder.buildInsSql().replace(")", ""));
			buf.append(" ) ");
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" A.C_TD_TYPE, ");
			buf.append(" A.C_DV_TYPE_SUB, ");
			buf.append(" A.C_PORT_CODE, ");
			buf.append(" A.C_SEC_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_MKT_CODE, ");
			buf.append(" A.C_DC_CODE, ");
			buf.append(" A.C_DT_TYPE, ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.D_SETT, ");
			buf.append(" A.D_SETT_FACT, ");
			buf.append(" A.N_TD_PRICE, ");
			buf.append(" A.N_TD_MONEY, ");
			buf.append(" A.N_INCOME, ");
			buf.append(" A.N_JYFY, ");
			buf.append(" A.C_TD_NO, ");
			buf.append(" A.C_DV_PLAT,");
			buf.append(" A.C_APP_NO,A.C_DV_PLAT,a.ID_D_AC_TD_IVT ");
			buf.append(" FROM ( ");
			// Only 'HGJY_GP' rows are read, with no portfolio or date filter in this subquery.
			buf.append(" SELECT R.*/*,N_LX AS N_INCOME*/ FROM r_d_os_trade R where r.c_td_type = 'HGJY_GP'");
			buf.append(" ) A ");
			buf
					.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A",
							"SETTCA"));
			buf.append(")");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The returned index is not used further, because this insert has no "?" of its own.
			index = sqlbuilder.setStatement(pst, index);
			count = pst.executeUpdate();
			
			runLog.appendFormartMes("股票质押式回购", count);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("股票质押式回购").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
		} catch (Exception ex) {
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押式回购");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("股票质押式回购").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("股票质押式回购时失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		// The count is the number of inserted trade rows, as passed to the success log.
		return count;
	}

	/**
	 * The deletes run in this order on purpose. Fee rows and attachments find their targets
	 * through subqueries on the trade table, so the trade rows must still exist when they run.
	 * Deleting trades first would leave fees and attachments that no longer match anything.
	 */
	private String deleteGpHg() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		PreparedStatement pst4 = null;
		PreparedStatement pst5 = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" B WHERE ");
			buf
					.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			// This fee delete matches trades by D_trade, while the attachment and trade deletes
			// below match by D_DATE.
			buf.append(" AND D_trade = ? ");
			// Only rows with data flag 'Z' and check state 1 are removed. Rows in any other state
			// are left in place.
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

			pst1 = conn.prepareStatement(buf.toString());
			// cfgCode and date come from the process state and must be set before this runs.
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();

			//附件
			buf.setLength(0);
			buf.append(" DELETE FROM T_S_DATAENCLOSURE ");
			buf.append(" A WHERE ");
			buf.append(" C_DATAID IN (SELECT C_IDEN FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" ) ");
			// Attachments are removed only for the pledged-repo purchase function code. Other
			// attachments on the same data id remain.
			buf.append(" AND C_FUN_CODE = 'gpZyPurchaseTrade' ");

			pst4 = conn.prepareStatement(buf.toString());
			pst4.setString(1, cfgCode);
			pst4.setDate(2, DbFun.sqlDate(date));
			pst4.executeUpdate();
			
			buf.setLength(0);
			buf.append(" DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf
					.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();
			
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + clrCode + "】" + ",组合【" + portCode
					+ "】,删除交易数据、费用数据！");
		} catch (Exception ex) {
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("除交易数据、费用数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("除交易数据、费用数据").toString());
			// Delete failures are logged with E006's sibling code E005, then rethrown, which also
			// aborts the insert that follows.
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("除交易数据、费用数据时失败！", ex);
		} finally {
			// All four statement slots are closed here, including ones that were never prepared.
			DbFun.closeStatementFinal(pst1, pst2);
			DbFun.closeStatementFinal(pst4, pst5);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
}
