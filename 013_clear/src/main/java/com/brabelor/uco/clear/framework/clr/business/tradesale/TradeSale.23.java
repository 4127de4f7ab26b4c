package com.brabelor.uco.clear.framework.clr.business.tradesale;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesale.config.TradeSaleEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing step for open-ended fund subscription and redemption. Each method builds one INSERT ...
 * SELECT from grouped trade data and writes rows tagged with trade type CWSS.
 */
public class TradeSale  extends BaseClrProcess  {

	private SqlBuilder sqlbuilder = null;

	private SqlAssistant sqlAssist = null;

	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	/**
	 * 开放式基金申赎的申购申请
	 */
	public String FBKFSSSGSQ() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "FBKFSSSGSQ");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" from (select ");
			buf.append(" '[root]' AS C_IDEN_SUB, ");
			buf.append(" A1.C_TD_TYPE AS C_TD_TYPE, ");
			buf.append(" A1.C_PORT_CODE AS C_PORT_CODE, ");
			buf.append(" A1.C_SEC_CODE AS C_SEC_CODE, ");
			buf.append(" A1.C_DT_TYPE AS C_DT_TYPE, ");
			// The due date is derived from the market code, the trade date and that market's
			// settlement days through GETDAY_MKT with mode 'W'. A missing SETTDAY row passes a
			// null day count.
			buf.append(" GETDAY_MKT(a1.C_MKT_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_due, ");
			buf.append(" A1.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			buf.append(" A1.C_DC_CODE AS C_DC_CODE, ");
			buf.append(" a1.c_mkt_code as c_mkt_code, ");
			// Application and subscription confirmation both map to CWSS_SG, and redemption
			// confirmation maps to CWSS_SH. Any other dt type keeps its own code.
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" NVL(a1.n_td_money,0) as n_td_money, ");
			// The settlement account is taken from the fund account first, then the
			// settlement-account setting, and is a single space when neither exists, so the column
			// is never null.
			buf.append(" NVL(acc.C_CA_CODE, NVL(settca.C_CA_CODE,' ')) AS c_ca_code_sett_due, ");
			buf.append(" A1.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			buf.append(" A1.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
			buf.append(" A1.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			buf.append(" A1.C_APP_NO AS C_APP_NO, ");
			buf.append(" A1.D_DATE AS D_DATE, ");
			buf.append(" A1.D_TRADE AS D_TRADE, ");
			buf.append(" b.c_pay_number AS c_pay_number, ");
			buf.append(" b.c_td_no as c_td_n ");
			buf.append(" from ( ");
			buf.append(this.sqlAssist_trade
					.buildTradeGroupBySql(whereSql));
			buf.append(" ) A1 ");
			buf.append(" left join r_d_os_trade b on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type and a1.c_sec_code = b.c_sec_code ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1",
					"SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinFbFundSql("A1", "ACC"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// setStatement binds the builder's own parameters first and returns the next index.
			// The two values below fill the td type and dt type placeholders of whereSql in that
			// order.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SGSQ");
			// The row count drives both the success log and whether the follow-up update runs.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("开放申赎申购申请业务数据");
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount,
							loginBuilder);		

			// Runs only when at least one application row was inserted.
			if (rowCount > 0) {
				updateMgrData("CWSS_SGSQ");
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎申购申请业务数据");
			loginBuilder.setBusiItemName("开放申赎申购申请业务数据");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// Wraps the cause after writing the error log, so callers see a LogedException.
			throw new LogedException("开放申赎申购申请业务数据失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// The result is always null. Outcomes are reported through the execute log and exceptions.
		return null;
	}

	/**
	 * 开放式基金申赎的申购确认
	 */
	public String FBKFSSSGQR() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "FBKFSSSGQR");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)"
					+ " AND C_TD_TYPE = ? AND C_DT_TYPE = ?  ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			// Points the confirmation at the matching application row's C_IDEN through the shared
			// trade number, and falls back to '[root]' when no application row is found.
			buf.append(" nvl(b.c_iden,'[root]') AS C_IDEN_SUB, ");
			buf.append(" GETDAY_MKT(a1.C_MKT_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(acc.C_CA_CODE,NVL(settca.C_CA_CODE,' ')) AS c_ca_code_sett_due, ");
			buf.append(" nvl(a.n_td_money,0) as n_td_m, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" a.c_td_no as c_td_n, ");
			buf.append(" a.c_pay_number as c_pay_number, ");
			buf.append(" nvl(a1.n_td_amount,0) as n_td_a, ");
			buf.append(" nvl(a1.n_lx,0) as n_income, ");
			// Outstanding settlement is the applied amount minus the confirmed amount, with a
			// missing side counted as 0. For example, 1000 applied and 800 confirmed gives 200;
			// with no application row it is 0 - 800 = -800.
			buf.append(" nvl(b.n_td_money,0)-nvl(a.n_td_money,0) as n_sett_money_due ");
			buf.append(" from ( ");
			buf.append(this.sqlAssist_trade
					.buildTradeGroupBySql(whereSql));
			buf.append(" ) A1 ");
			// The trade number and pay number come from r_d_os_trade matched on port, date,
			// config, dt type and security. A security with several such rows multiplies the
			// inserted rows.
			buf.append(" left join  (select c_td_no,c_port_code,d_trade,c_cfg_code,c_dt_type,c_sec_code,c_pay_number,n_td_money from r_d_os_trade) a on a1.c_port_code = a.c_port_code and a1.d_trade = a.d_trade and a1.c_cfg_code = a.c_cfg_code and a1.c_dt_type = a.c_dt_type and a1.c_sec_code = a.c_sec_code ");
			// Reads the rows that FBKFSSSGSQ wrote (dt code CWSS_SGSQ), so the application step
			// must run before the confirmation step on the same data.
			buf.append(" left join (select c_sec_code,n_td_money,n_sett_money_due,c_td_no,c_iden,c_port_code,c_cfg_code,d_trade from t_d_ac_trade_sale where c_dt_code = 'CWSS_SGSQ' ) b ");
			buf.append(" on a.c_td_no = b.c_td_no ");
			buf.append(" and a.c_sec_code = b.c_sec_code ");
			buf.append(" and a.c_port_code = b.c_port_code ");
			buf.append(" and a.c_cfg_code = b.c_cfg_code ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1",
					"SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinFbFundSql("A1", "ACC"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS");
			// Selects confirmation rows only, so each method handles exactly one dt type.
			pst.setString(index++, "CWSS_SGQR");
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("开放申赎申购确认业务数据");
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount,
							loginBuilder);
			
			// The fee step and manager-data update run only when this insert added rows, and the
			// fee step runs first.
			if (rowCount > 0) {
				FBKFSSFEE("CWSS_SGQR");
				updateMgrData("CWSS_SGQR");
			}
		} catch (Exception ex) {
			// Errors from FBKFSSFEE or updateMgrData already arrive as LogedException and have
			// been logged, so they pass through unchanged and are not logged twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎申购确认业务数据");
			loginBuilder.setBusiItemName("开放申赎申购确认业务数据");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("开放申赎申购确认业务数据失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 开放式基金申赎的赎回确认
	 */
	public String FBKFSSSHQR() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// 传入对应的值
			this.sqlbuilder.setFieldToMaps(hmReplace, "FBKFSSSHQR");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ? ";
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" '[root]' AS C_IDEN_SUB, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" nvl(a1.n_lx,0) as n_income, ");
			buf.append(" b.c_td_no as c_td_n, ");
			buf.append(" b.c_pay_number as c_pay_number, ");
			// For redemption confirmations the settlement due date is the trade date itself, not
			// the market-day offset the other two steps use.
			buf.append(" a1.d_trade as d_sett_due,");
			buf.append(" nvl(a1.n_td_money,0) as n_sett_money_due, ");
			buf.append(" nvl(acc.c_ca_code,NVL(settca.C_CA_CODE,' ')) AS c_ca_code_sett_due ");
			buf.append(" from ( ");
			buf.append(this.sqlAssist_trade
					.buildTradeGroupBySql(whereSql));
			buf.append(" ) A1 ");
			buf.append(" left join (select c_td_no,c_port_code,c_cfg_code,d_trade,c_dt_type,c_sec_code,c_pay_number from r_d_os_trade) b on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code and a1.c_dt_type = b.c_dt_type and a1.c_sec_code = b.c_sec_code ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1",
					"SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinFbFundSql("A1", "ACC"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS");
			// Selects redemption confirmation rows.
			pst.setString(index++, "CWSS_SHQR");
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("开放申赎赎回确认业务数据");
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount,
							loginBuilder);
			
			if (rowCount > 0) {
				FBKFSSFEE("CWSS_SHQR");
				updateMgrData("CWSS_SHQR");
			}
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎赎回确认业务数据");
			loginBuilder.setBusiItemName("开放申赎赎回确认业务数据");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("开放申赎赎回确认业务数据失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 删除开放式基金的申赎业务数据
	 */
	public String FBDeleteKFSS() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			// 先删除费用表再删除业务表，否则删除的时候没数据了
			buf.append("DELETE FROM ");
			buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
			buf.append(" A WHERE EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(this.sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Both deletes are limited to the current config code and business date, and to rows
			// flagged 'Z'.
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
			buf.append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')");
			// Fee rows are tied to a business row through C_IDEN_RELA = C_IDEN. This is why the
			// fee delete needs the business rows to still exist.
			buf.append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, this.cfgCode);
			pst1.setDate(2, DbFun.sqlDate(this.date));
			pst1.executeUpdate();

			// Reuses the buffer for the second statement. The parameters are bound again in the
			// same order: config code, then date.
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(this.sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			// Covers the same three dt codes as the fee delete above, so no fee row is left
			// pointing at a deleted business row.
			buf.append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')");
			buf.append(" AND (A1.C_TD_TYPE = 'CWSS') ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, this.cfgCode);
			pst2.setDate(2, DbFun.sqlDate(this.date));
			pst2.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;

	}

}
