/*
 * Fills T_V_AC_TRADE_EN for one clearing run from R_D_OS_TRADE rows whose C_DT_TYPE is in this
 * process's business key list, whose trade date equals the run date and whose portfolio is listed
 * in R_D_CLR_PARAM. init creates the shared SqlBuilder and SqlAssistant, so it must run before the
 * other methods. deleteHis clears earlier DJPX rows for the config code and date. doHlbsBusiness
 * and doEnBusiness each run one INSERT ... SELECT with field tag EN; doEnBusiness also adds a
 * SETTDAY join and writes its count to runLog. Failures are logged to the execute-detail log and
 * rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.gtdztrade;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.gtdztrade.config.GtdzTradeEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
* 对价派息及红利补税业务
* 
*/
public class TradeEn extends BaseClrProcess {

	/**
	 * Null until init; both insert methods share it for the INSERT head, the field list and the
	 * leading parameters.
	 */
	private SqlBuilder sqlbuilder = null;

	private SqlAssistant sqlAssist = null;

	@Override
	public void init() throws Exception {

		// Targets the same table that deleteHis clears.
		sqlbuilder = new SqlBuilder(GtdzTradeEnum.T_V_AC_TRADE_EN, this);
		sqlAssist = new SqlAssistant();

	}

	/**
	 * 删除组合群的历史数据
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String deleteHis() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {

			buf.append("DELETE FROM ");
			buf.append(GtdzTradeEnum.T_V_AC_TRADE_EN.name());
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ?");
			// Placeholder 1 is the config code and placeholder 2 is the run date, bound in that
			// order below.
			buf.append(" AND D_TRADE = ? ");
			// 只删除对价派息类型的数据
			buf.append(" AND C_TD_TYPE = 'DJPX' ");

			pst = this.conn.prepareStatement(buf.toString());
			pst.setString(1, this.cfgCode);
			// DbFun.sqlDate converts the run date for the D_TRADE comparison.
			pst.setDate(2, DbFun.sqlDate(this.date));
			pst.executeUpdate();
		}
		catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("历史数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName())
					.append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.W005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据失败", ex);
		}
		finally {
			StringUtil.clearStringBuffer(buf);
			// Runs on both paths; a null pst means preparation never happened.
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * doHlbsBusiness:(红利补税业务) <br/>
	 * 
	 * @throws Exception
	 */
	public String doHlbsBusiness() throws Exception {
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {

			buf.setLength(0);
			// Both insert methods use the same EN tag, so they share one column mapping and differ
			// only in joins and log text.
			this.sqlbuilder.setFieldToMaps(hmReplace, "EN");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append("SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A.*, ");
			// A missing SETTCA match gives C_CA_CODE as one space, and a null N_SETT_MONEY_T gives
			// a due amount of 0.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(A.N_SETT_MONEY_T, 0) AS N_SETT_MONEY_DUE ");
			// Falls back to the trade's own investment class when SETTINVEST has no match.
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM (SELECT * ");
			buf.append(" FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DT_TYPE IN ( ");
			// Pasted into the SQL text rather than bound; an empty list leaves IN ( ), which the
			// database rejects.
			buf.append(this.inBusinessKey);
			buf.append(" ) ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) ");
			pst2 = this.conn.prepareStatement(buf.toString());
			int index = 0;
			// The builder binds its own placeholders first. The index it returns is where the
			// trade date goes, because D_TRADE = ? follows the builder's fragments in the text.
			index = this.sqlbuilder.setStatement(pst2, index);
			pst2.setDate(index++, DbFun.sqlDate(this.date));
			int count = pst2.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName())
					.append("]").append("红利补税业务").toString());
			// Only the detail log receives the count here; runLog is not written, unlike in
			// doEnBusiness.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("红利补税业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName())
					.append("]").append("红利补税业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The original exception is kept as the cause of the wrapped failure.
			throw new LogedException("红利补税业务执行失败", ex);
		}
		finally {
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * doEnBusiness：（对价派息业务） <br/>
	 * 
	 * @throws Exception
	 */
	public String doEnBusiness() throws Exception {

		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			buf.setLength(0);
			this.sqlbuilder.setFieldToMaps(hmReplace, "EN");
			buf.append(this.sqlbuilder.buildInsSql());

			buf.append("SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A.*, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(A.N_SETT_MONEY_T, 0) AS N_SETT_MONEY_DUE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM (SELECT * ");
			buf.append(" FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DT_TYPE IN ( ");
			buf.append(this.inBusinessKey);
			buf.append(" ) ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A ");

			// The SETTDAY join, placed ahead of the other two, is the only SQL difference from
			// doHlbsBusiness.
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) ");

			pst = this.conn.prepareStatement(buf.toString());
			int index = 0;
			// Parameter binding follows the same order as in doHlbsBusiness: the builder's values
			// first, then the date.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int count = pst.executeUpdate();
			// The inserted count is recorded in the run log as well as in the detail log entry
			// below.
			runLog.appendFormartMes("对价派息业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName())
					.append("]").append("对价派息业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("对价派息业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName())
					.append("]").append("对价派息业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Every failure, including a LogedException, is logged again and wrapped in a new
			// exception.
			throw new LogedException("对价派息业务执行失败", ex);
		}
		finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
