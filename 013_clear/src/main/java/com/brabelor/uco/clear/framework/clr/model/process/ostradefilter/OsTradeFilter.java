/*
 * Removes clearing and market data that no longer applies after a valuation-parameter switch,
 * running Oracle SQL through the inherited connection, business date, config code and market. All
 * public entries except filterHq(String) first check that T_S_CO_TD_SWITCH has rows for the
 * current config. Each delete is built around a shared inline view. The view comes from
 * toSwitchTradeDateSql or its platform-aware twin toSwitchDataSql, and it pairs today's external
 * trades with their switch rows and the effective parameter value. AOParamsView resolves that
 * value per portfolio. filter and filterIvt chain four deletes, filterHq prunes market data, and
 * filterSzjz prunes external trades by business type.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefilter;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on fields inherited from BaseClrProcess: conn for all SQL, date as the business date,
 * cfgCode as the current config and mkt as the market. None of them is set here, so they have to
 * hold values before any method runs.
 */
public class OsTradeFilter extends BaseClrProcess{

	/**
	 * No setup is needed; each method builds and closes its own statement when called.
	 */
	@Override
	public void init() throws Exception {
		
	}

	/**
	 * Runs the steps in this order: external trades first, then tableName, then the two fixed
	 * tables for the day and ex-right dates. Nothing happens when the config has no switch rows,
	 * and a failing step stops the remaining ones.
	 */
	public void filter(String tableName) throws Exception {
		try {
			// 当且仅当存在时才进行数据过滤
			if (this.isFilter()) {
				// 删除估值参数与平台值不一致的外部交易数据
				this.filterDelete(TradeTabEnum.R_D_OS_TRADE.name());
				// 删除估值参数切换后不再适用的交易数据
				this.tradeDateDelete(tableName);
				// 同时处理当日及除权日对应的交易数据
				this.tradeEnDelete("T_D_AC_TRADE_EN");
				this.tradeEnDelete("T_D_AC_TRADE_DS");
			}
		} catch (Exception ex) {
			// Exceptions from isFilter or any step land here; each step already wrote its own
			// error entry, so a step failure is logged twice before being rethrown as
			// LogedException.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("过滤清算数据");
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("不需要的清算数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除不需要的清算数据失败!", ex);
		}
	}

	/**
	 * Same sequence as filter, but the first two deletes use toSwitchDataSql, so a switch row only
	 * counts when its platform fits the trade's platform. tradeDateDel also adds the
	 * T_D_AC_TRADE_IVT platform rule.
	 */
	public void filterIvt(String tableName) throws Exception {
		try {
			// 当且仅当存在时才进行数据过滤
			if (this.isFilter()) {
				// 删除估值参数与平台值不一致的外部交易数据
				this.filterDel(TradeTabEnum.R_D_OS_TRADE.name());
				// 删除估值参数切换后不再适用的交易数据
				this.tradeDateDel(tableName);
				// 同时处理当日及除权日对应的交易数据
				this.tradeEnDelete("T_D_AC_TRADE_EN");
				this.tradeEnDelete("T_D_AC_TRADE_DS");
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("过滤清算数据");
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("不需要的清算数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除不需要的清算数据失败!", ex);
		}
	}
	
	/**
	 * Deletes today's external trades for the current config in clearing portfolios when at least
	 * one switch row for the trade's type disagrees with the effective value and none agrees.
	 * Example: a trade type with two switch rows, one equal to the effective value and one not, is
	 * kept because the NOT EXISTS branch finds the agreeing row.
	 */
	private void filterDelete(String tableName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ");
			buf.append(tableName);
			buf.append(" A ");
			// The inlined view declares its own alias A, which hides this one inside the view, so
			// the outer row is tied to the view only through ID_D_OS_TRADE in the B conditions.
			buf.append(" WHERE A.D_TRADE = ?  AND A.C_CFG_CODE = ? AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND EXISTS ( ");
			buf.append(" SELECT /*+ use_hash(a,b) dynamic_sampling(b, 10) */ '1' FROM ( ");
			buf.append(this.toSwitchTradeDateSql());
			buf.append(" ) B WHERE A.ID_D_OS_TRADE = B.ID_D_OS_TRADE AND B.C_DV_PLAT_VALUE != B.C_DV_VALUE ");
			buf.append(" ) ");
			buf.append(" AND NOT EXISTS ( ");
			buf.append(" SELECT /*+ use_hash(a,b) dynamic_sampling(b, 10) */ '1' FROM ( ");
			buf.append(this.toSwitchTradeDateSql());
			buf.append(" ) B WHERE A.ID_D_OS_TRADE = B.ID_D_OS_TRADE AND B.C_DV_PLAT_VALUE = B.C_DV_VALUE ");
			buf.append(" ) ");
			// Eight placeholders in text order: outer D_TRADE and C_CFG_CODE (1, 2), then each
			// copy of the view adds its D_TRADE, C_CFG_CODE and BETWEEN date (3-5 and 6-8). Adding
			// another ? anywhere shifts every later index.
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.setDate(3, DbFun.sqlDate(date));
			pst.setString(4, cfgCode);
			pst.setDate(5, DbFun.sqlDate(date));
			pst.setDate(6, DbFun.sqlDate(date));
			pst.setString(7, cfgCode);
			pst.setDate(8, DbFun.sqlDate(date));
			// The deleted row count is recorded as a success entry under this step's name, so zero
			// deletions still leave an entry.
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("过滤数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("需要过滤的数据");
			loginBuilder.setBusiItemName("过滤数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("过滤数据执行失败！", ex);
		} finally {
			// Only the statement is closed here; conn stays in use for the steps that follow.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * Same delete and same eight-parameter layout as filterDelete, but built on toSwitchDataSql.
	 * Switch rows bound to another platform are therefore ignored when deciding match or mismatch,
	 * and the optimizer hints are absent.
	 */
	private void filterDel(String tableName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ");
			buf.append(tableName);
			buf.append(" A ");
			buf.append(" WHERE A.D_TRADE = ?  AND A.C_CFG_CODE = ? AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND EXISTS ( ");
			buf.append(" SELECT '1' FROM ( ");
			buf.append(this.toSwitchDataSql());
			buf.append(" ) B WHERE A.ID_D_OS_TRADE = B.ID_D_OS_TRADE AND B.C_DV_PLAT_VALUE != B.C_DV_VALUE ");
			buf.append(" ) ");
			buf.append(" AND NOT EXISTS ( ");
			buf.append(" SELECT '1' FROM ( ");
			buf.append(this.toSwitchDataSql());
			buf.append(" ) B WHERE A.ID_D_OS_TRADE = B.ID_D_OS_TRADE AND B.C_DV_PLAT_VALUE = B.C_DV_VALUE ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.setDate(3, DbFun.sqlDate(date));
			pst.setString(4, cfgCode);
			pst.setDate(5, DbFun.sqlDate(date));
			pst.setDate(6, DbFun.sqlDate(date));
			pst.setString(7, cfgCode);
			pst.setDate(8, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("过滤数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("需要过滤的数据");
			loginBuilder.setBusiItemName("过滤数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("过滤数据执行失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Deletes checked rows of tableName for the market, date and clearing portfolios whose
	 * (config, type) pair belongs to an inactive alternative. Such a pair is a switch row sharing
	 * parameter and type with an active row of the current config (its value equals the effective
	 * value) but holding a different value. Example: the current row has value 1 and effective
	 * value 1, and another config's row has value 2, so that config's trades go.
	 */
	private void tradeDateDelete(String tableName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ");
			buf.append(tableName);
			buf.append(" A ");
			buf.append(" WHERE A.N_CHECK_STATE = 1 AND A.C_MKT_CODE = ?　AND A.D_TRADE = ? AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND (C_CFG_CODE,C_DT_CODE) IN ");
			buf.append(" (SELECT C_CFG_CODE,C_DT_CODE FROM T_S_CO_TD_SWITCH A ");
			buf.append(" WHERE EXISTS ( ");
			buf.append(" SELECT /*+ use_hash(a,b) dynamic_sampling(b, 10) */ 1 FROM ( ");
			buf.append(this.toSwitchTradeDateSql());
			buf.append(" ) B ");
			buf.append("  WHERE A.C_DSP_CODE = B.C_DSP_CODE AND A.C_DT_CODE = B.C_DT_CODE AND A.C_DV_VALUE != B.C_DV_VALUE AND B.C_DV_PLAT_VALUE = B.C_DV_VALUE ) ");
			buf.append(" ) ");
			// Pairs whose switch value equals an active row's value, such as the current config's
			// own active rows, are excluded from deletion even if they also matched the IN list.
			buf.append(" AND (C_CFG_CODE,C_DT_CODE) NOT IN ");
			buf.append(" (SELECT C_CFG_CODE,C_DT_CODE FROM T_S_CO_TD_SWITCH A ");
			buf.append(" WHERE EXISTS ( ");
			buf.append(" SELECT /*+ use_hash(a,b) dynamic_sampling(b, 10) */ 1 FROM ( ");
			buf.append(this.toSwitchTradeDateSql());
			buf.append(" ) B ");
			buf.append("  WHERE A.C_DSP_CODE = B.C_DSP_CODE AND A.C_DT_CODE = B.C_DT_CODE AND A.C_DV_VALUE = B.C_DV_VALUE AND B.C_DV_PLAT_VALUE = B.C_DV_VALUE ) ");
			buf.append(" ) ");
			// Placeholders: market (1), trade date (2), then date, config and validity date for
			// each of the two view copies (3-5, 6-8).
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, this.mkt);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.setString(4, cfgCode);
			pst.setDate(5, DbFun.sqlDate(date));
			pst.setDate(6, DbFun.sqlDate(date));
			pst.setString(7, cfgCode);
			pst.setDate(8, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("删除额外数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("额外数据");
			loginBuilder.setBusiItemName("删除额外数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除额外数据执行失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 删除估值参数切换后不再适用的交易数据；
	 * 对 IVT 表的指定配置，股票买卖只删除 PLAT_PFP 平台的数据
	 * @param tableName 要删除数据的表名
	 * @throws Exception
	 */
	private void tradeDateDel(String tableName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ");
			buf.append(tableName);
			buf.append(" A ");
			buf.append(" WHERE A.N_CHECK_STATE = 1 AND A.C_MKT_CODE = ?　AND A.D_TRADE = ? ");
			// The platform rule applies only to T_D_AC_TRADE_IVT and only when the current config
			// is one of the two listed codes; every other case gets the plain condition.
			if (TradeIvtEnum.T_D_AC_TRADE_IVT.name().equals(tableName)) {
				if ("INFI_JY_JSMX".equals(cfgCode) || "INFI_JY_BGH_SH".equals(cfgCode)) {
					// For rows of the two configs with a stock buy or sell type, the CASE yields
					// 'PLAT_PFP', so only that platform is deleted. Other rows compare C_DV_PLAT
					// with itself, which in SQL holds only when it is not null. Example: a
					// GPJY_SELL row of INFI_JY_JSMX with platform 'X' is kept.
					buf.append(" AND A.C_DV_PLAT = CASE WHEN A.C_CFG_CODE IN ('INFI_JY_JSMX','INFI_JY_BGH_SH') AND A.C_DT_CODE IN ('GPJY_BUY','GPJY_SELL') ");
					buf.append(" THEN 'PLAT_PFP' ELSE A.C_DV_PLAT END ");
				}
			} 
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND (C_CFG_CODE,C_DT_CODE) IN  ");
			buf.append(" (SELECT C_CFG_CODE,C_DT_CODE FROM T_S_CO_TD_SWITCH A ");
			buf.append(" WHERE EXISTS ( ");
			buf.append(" SELECT 1 FROM ( ");
			buf.append(this.toSwitchDataSql());
			buf.append(" ) B ");
			buf.append("  WHERE A.C_DSP_CODE = B.C_DSP_CODE AND A.C_DT_CODE = B.C_DT_CODE AND A.C_DV_VALUE != B.C_DV_VALUE AND B.C_DV_PLAT_VALUE = B.C_DV_VALUE ) ");
			buf.append(" ) ");
			buf.append(" AND (C_CFG_CODE,C_DT_CODE) NOT IN ");
			buf.append(" (SELECT C_CFG_CODE,C_DT_CODE FROM T_S_CO_TD_SWITCH A ");
			buf.append(" WHERE EXISTS ( ");
			buf.append(" SELECT 1 FROM ( ");
			buf.append(this.toSwitchDataSql());
			buf.append(" ) B ");
			buf.append("  WHERE A.C_DSP_CODE = B.C_DSP_CODE AND A.C_DT_CODE = B.C_DT_CODE AND A.C_DV_VALUE = B.C_DV_VALUE AND B.C_DV_PLAT_VALUE = B.C_DV_VALUE ) ");
			buf.append(" ) ");
			// The optional platform clause contains no placeholders, so the binding order is the
			// same as in tradeDateDelete.
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, this.mkt);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.setString(4, cfgCode);
			pst.setDate(5, DbFun.sqlDate(date));
			pst.setDate(6, DbFun.sqlDate(date));
			pst.setString(7, cfgCode);
			pst.setDate(8, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("删除额外数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("额外数据");
			loginBuilder.setBusiItemName("删除额外数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除额外数据执行失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * Deletes checked rows of a fixed table dated on the business date, or on the ex-right date of
	 * a checked equity record for the same security registered on the business date. Rows must
	 * also be in clearing portfolios and belong to inactive-alternative (config, type) pairs as in
	 * tradeDateDelete. There is no market filter and no NOT IN exclusion.
	 */
	private void tradeEnDelete(String tableName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ");
			buf.append(tableName);
			buf.append(" A ");
			buf.append(" WHERE A.N_CHECK_STATE = 1 ");
			// Example: a record registered today with an ex-right date of tomorrow makes a trade
			// dated tomorrow on that security eligible for deletion.
			buf.append(" AND ( exists (select 1 from T_D_MP_SEC_EQU eq where eq.d_exr = a.d_trade and eq.n_check_state = 1 ");
			buf.append(" and eq.c_sec_code = a.c_sec_code and eq.d_reg = ?  ) OR A.D_TRADE = ?) ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND (C_CFG_CODE,C_DT_CODE) IN ");
			buf.append(" (SELECT C_CFG_CODE,C_DT_CODE FROM T_S_CO_TD_SWITCH A ");
			buf.append(" WHERE EXISTS ( ");
			buf.append(" SELECT /*+ use_hash(a,b) dynamic_sampling(b, 10) */ 1 FROM ( ");
			buf.append(this.toSwitchTradeDateSql());
			buf.append(" ) B ");
			buf.append("  WHERE A.C_DSP_CODE = B.C_DSP_CODE AND A.C_DT_CODE = B.C_DT_CODE AND A.C_DV_VALUE != B.C_DV_VALUE AND B.C_DV_PLAT_VALUE = B.C_DV_VALUE ) ");
			buf.append(" ) ");
			// Placeholders: registration date (1), trade date (2), then the view's date, config
			// and validity date (3-5).
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.setString(4, cfgCode);
			pst.setDate(5, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("删除额外数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("额外数据");
			loginBuilder.setBusiItemName("删除额外数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除额外数据执行失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * Builds view B: today's external trades for the current config in clearing portfolios, each
	 * joined to every switch row for its config and type. C_DV_PLAT_VALUE is the portfolio's
	 * parameter value valid on the date, falling back to the default in T_S_DSP_PARA. The view
	 * carries three placeholders: trade date, config, validity date.
	 */
	private String toSwitchTradeDateSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" select A.ID_D_OS_TRADE,NVL(C.C_DV_PARAMS_VALUE,D.C_DV_PLAT_VALUE) AS C_DV_PLAT_VALUE,B.* ");
		buf.append(" from (select * from R_D_OS_TRADE a WHERE A.D_TRADE = ?  AND A.C_CFG_CODE = ? AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ) A  ");
		buf.append(" LEFT JOIN T_S_CO_TD_SWITCH B ");
		buf.append(" ON A.C_CFG_CODE = B.C_CFG_CODE AND A.C_DT_TYPE = B.C_DT_CODE ");
		buf.append(" LEFT JOIN (SELECT * FROM (").append(this.AOParamsView()).append(") WHERE ? BETWEEN D_BEGIN AND D_END) C ");
        buf.append(" ON A.C_PORT_CODE = C.C_PORT_CODE AND C.C_DSP_CODE = B.C_DSP_CODE ");
	    buf.append(" LEFT JOIN T_S_DSP_PARA D ON D.C_DSP_CODE = B.C_DSP_CODE  ");
	    // Drops trades with no switch row, so the join to B acts as an inner join; a trade with
	    // several switch rows yields several rows.
	    buf.append(" where B.C_DSP_CODE IS NOT NULL ");
		return buf.toString();
	}
	
	/**
	 * Same view and same three placeholders as toSwitchTradeDateSql, with the extra platform match
	 * in the join to the switch rows.
	 */
	private String toSwitchDataSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" select A.ID_D_OS_TRADE,NVL(C.C_DV_PARAMS_VALUE,D.C_DV_PLAT_VALUE) AS C_DV_PLAT_VALUE,B.* ");
		buf.append(" from (select * from R_D_OS_TRADE a WHERE A.D_TRADE = ?  AND A.C_CFG_CODE = ? AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ) A  ");
		buf.append(" LEFT JOIN T_S_CO_TD_SWITCH B ");
		buf.append(" ON A.C_CFG_CODE = B.C_CFG_CODE AND A.C_DT_TYPE = B.C_DT_CODE ");
		// A switch row without a platform matches any trade; one with a platform must equal the
		// trade's platform, and a trade without a platform compares as a single space. Example:
		// switch 'P1' against a trade with null gives 'P1' = ' ', so no match.
		buf.append(" AND NVL(B.C_DV_PLAT, NVL(A.C_DV_PLAT,' ')) = NVL(A.C_DV_PLAT,' ') ");
		buf.append(" LEFT JOIN (SELECT * FROM (").append(this.AOParamsView()).append(") WHERE ? BETWEEN D_BEGIN AND D_END) C ");
        buf.append(" ON A.C_PORT_CODE = C.C_PORT_CODE AND C.C_DSP_CODE = B.C_DSP_CODE ");
	    buf.append(" LEFT JOIN T_S_DSP_PARA D ON D.C_DSP_CODE = B.C_DSP_CODE  ");
	    buf.append(" where B.C_DSP_CODE IS NOT NULL ");
		return buf.toString();
	}
	
	 /**
	  * Builds per-portfolio parameter rows from T_P_AO_PARAMS. The first branch spreads rows keyed
	  * by a checked group code to the group's member portfolios in R_D_CLR_PARAM. It skips a
	  * portfolio that has its own row for the same parameter and check state. The second keeps
	  * rows whose code is not a checked group, and callers filter the result by date.
	  */
	 private String AOParamsView() {
	        StringBuffer buffer = new StringBuffer();
	        buffer.append(" SELECT E.C_PORT_CODE, ");
	        buffer.append("  E.C_DSP_CODE, ");
	        buffer.append("  E.C_DV_PARAMS_VALUE, ");
	        buffer.append("  E.C_DESC, ");
	        buffer.append("  E.N_CHECK_STATE, ");
	        buffer.append("  E.C_UPDATE_BY, ");
	        buffer.append("  E.C_UPDATE_TIME, ");
	        buffer.append("  E.C_CHECK_BY, ");
	        buffer.append("  E.C_CHECK_TIME, ");
	        buffer.append("  E.D_BEGIN, ");
	        buffer.append("  E.D_END, ");
	        buffer.append("  E.C_IDEN, ");
	        buffer.append("  e.C_PORT_CLS_CODE ");
	        buffer.append("  FROM (SELECT d.C_PORT_CODE, ");
	        buffer.append("  A.C_DSP_CODE, ");
	        buffer.append("  A.C_DV_PARAMS_VALUE, ");
	        buffer.append("  A.C_DESC, ");
	        buffer.append("  A.N_CHECK_STATE, ");
	        buffer.append("  A.C_UPDATE_BY, ");
	        buffer.append("  A.C_UPDATE_TIME, ");
	        buffer.append("  A.C_CHECK_BY, ");
	        buffer.append("  A.C_CHECK_TIME, ");
	        buffer.append("  A.D_BEGIN, ");
	        buffer.append("  A.D_END, ");
	        buffer.append("  A.C_IDEN, ");
	        buffer.append("  A.C_PORT_CLS_CODE ");
	        buffer.append("  FROM T_P_AO_PARAMS a ");
	        buffer.append("  LEFT JOIN ");
	        buffer.append("  (SELECT b.c_group_code, c.c_port_code ");
	        buffer.append("  FROM T_P_AB_GROUP b ");
	        buffer.append("  LEFT JOIN (select * from T_P_AB_GROUP_RELA where c_port_code in (select c_port_code from r_d_clr_param)) c ");
	        buffer.append("  ON b.c_group_code = c.c_group_code ");
	        // These checked-state conditions sit in the WHERE, which makes the join to the
	        // relation rows inner, so d lists only checked groups paired with checked members.
	        buffer.append("  WHERE b.n_check_state = 1 AND c.n_check_state = 1) d ");
	        buffer.append("  ON d.c_group_code = a.c_port_code) E ");
	        // Params whose code matched no such group come out with a null portfolio and are
	        // dropped here; rows whose code is not a checked group return through the second
	        // branch.
	        buffer.append("  WHERE E.C_PORT_CODE IS NOT NULL ");
	        buffer.append("  AND NOT EXISTS ");
	        buffer.append("  (SELECT 1 ");
	        buffer.append("  FROM t_p_ao_params ao ");
	        buffer.append("  WHERE ao.C_PORT_CODE = E.C_PORT_CODE ");
	        buffer.append("  AND ao.C_DSP_CODE = E.C_DSP_CODE ");
	        buffer.append("  AND ao.N_CHECK_STATE = E.N_CHECK_STATE) ");
	        buffer.append("  UNION ALL ");
	        buffer.append("  SELECT E.C_PORT_CODE, ");
	        buffer.append("  E.C_DSP_CODE, ");
	        buffer.append("  E.C_DV_PARAMS_VALUE, ");
	        buffer.append("  E.C_DESC, ");
	        buffer.append("  E.N_CHECK_STATE, ");
	        buffer.append("  E.C_UPDATE_BY, ");
	        buffer.append("  E.C_UPDATE_TIME, ");
	        buffer.append("  E.C_CHECK_BY, ");
	        buffer.append("  E.C_CHECK_TIME, ");
	        buffer.append("  E.D_BEGIN, ");
	        buffer.append("  E.D_END, ");
	        buffer.append("  E.C_IDEN, ");
	        buffer.append("  E.C_PORT_CLS_CODE ");
	        buffer.append("  FROM T_P_AO_PARAMS E ");
	        buffer.append("  WHERE NOT EXISTS ");
	        buffer.append("  (SELECT 1 ");
	        buffer.append("  FROM T_P_AB_GROUP b ");
	        buffer.append("  WHERE E.c_port_code = b.c_group_code ");
	        buffer.append("  AND b.n_check_state = 1) ");
	        return buffer.toString();
	    }

	/**
	 * Returns true as soon as one switch row exists for the current config; only the first row is
	 * read.
	 */
	private boolean isFilter() throws Exception {
		boolean isExists = false;
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			buf.append(" select * from T_S_CO_TD_SWITCH where c_cfg_code = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfgCode);
			rs = pst.executeQuery();
			if (rs.next()) {
				isExists = true;
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return isExists;
	}
	
	
	/**
	 * 判断指定配置的（首条）切换记录中，估值参数值是否与平台值一致，
	 * 一致或无记录时返回true，否则返回false
	 * @param cfgCode 配置代码
	 * @return
	 * @throws Exception
	 */
	public boolean filterHq(String cfgCode) throws Exception {
		boolean isExe = true;
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// The cfgCode parameter hides the inherited field, so this query uses the caller's
			// code. Values come from checked V_P_AO_PARAMS rows regardless of portfolio, so one
			// switch row can produce several result rows.
			buf.append( " SELECT S.C_DSP_CODE,S.C_DV_VALUE,NVL(V.C_DV_PARAMS_VALUE, PARA.C_DV_PLAT_VALUE) AS C_DV_PLAT_VALUE FROM T_S_CO_TD_SWITCH S" );
			buf.append(" LEFT JOIN (SELECT C_DV_PARAMS_VALUE,N_CHECK_STATE,C_DSP_CODE FROM V_P_AO_PARAMS WHERE N_CHECK_STATE = 1) V ON  V.C_DSP_CODE = S.C_DSP_CODE");
			buf.append(" LEFT JOIN (SELECT C_DV_PLAT_VALUE,C_DSP_CODE FROM T_S_DSP_PARA ) PARA ON  PARA.C_DSP_CODE = S.C_DSP_CODE" );
			buf.append(" WHERE C_CFG_CODE = ?");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfgCode);
			rs = pst.executeQuery();
				// Only the first row is compared, and the query has no ORDER BY, so with several
				// rows the deciding row depends on the database's row order.
				if (rs.next()) {
		            String switchValue = rs.getString("C_DV_VALUE");
		            String platValue = rs.getString("C_DV_PLAT_VALUE");
		            
		            if(switchValue.equals(platValue)){
		            	isExe = true;
		            	}
		            else{
		            	isExe = false;
		            	}
				}
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return isExe;
	}

	/**
	 * 功能：用于过滤行情数据，判断是否参与后续行情导入，
	 * 原理：当前配置的估值参数与平台值一致时，删除同一参数下不一致的其他配置的行情数据，返回true，反之返回false
	 * @return
	 * @throws Exception
	 */
	public boolean filterHq() throws Exception {
		boolean isExe = true;
		// Without switch rows for the current config nothing is filtered and the market import
		// goes ahead.
		if (!isFilter()) {
			return true;
		}
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<String> cfgCodes = new ArrayList<String>();
		try {
			// Lists every switch row of any config that shares a parameter code with the current
			// config's switch rows, each with the effective value or the default. A code shared by
			// several current rows repeats its matches.
			buf.append(" SELECT A.C_DSP_CODE,S.C_CFG_CODE,S.C_DV_VALUE,NVL(V.C_DV_PARAMS_VALUE, PARA.C_DV_PLAT_VALUE) AS C_DV_PLAT_VALUE ");
			buf.append(" FROM (SELECT C_DSP_CODE FROM T_S_CO_TD_SWITCH WHERE C_CFG_CODE = ?) A  ");
			buf.append(" LEFT JOIN T_S_CO_TD_SWITCH S ON A.C_DSP_CODE = S.C_DSP_CODE ");
			buf.append(" LEFT JOIN (SELECT C_DV_PARAMS_VALUE, C_DSP_CODE FROM V_P_AO_PARAMS WHERE N_CHECK_STATE = 1) V ");
			buf.append(" ON V.C_DSP_CODE = S.C_DSP_CODE   ");
			buf.append(" LEFT JOIN (SELECT C_DV_PLAT_VALUE, C_DSP_CODE FROM T_S_DSP_PARA) PARA ");
			buf.append(" ON PARA.C_DSP_CODE = S.C_DSP_CODE ");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, this.cfgCode);
			rs = pst.executeQuery();
			while (rs.next()) {
				String cfg = rs.getString("C_CFG_CODE");
				String switchValue = rs.getString("C_DV_VALUE");
				String platValue = rs.getString("C_DV_PLAT_VALUE"); 
				// Rows for the current config decide the result, and any mismatching row makes it false.
				// Other configs are collected only when their value disagrees with the effective
				// value. A config can appear more than once in the list.
				if (cfg.equals(this.cfgCode)){
					isExe = isExe && switchValue.equals(platValue);
				} else if(!switchValue.equals(platValue)){
					cfgCodes.add(cfg);
				}
			}
			// Other configs' market data is pruned only when every current-config row agrees; with
			// an empty list the TABLE(?) set is empty, so the delete removes nothing.
			if(isExe){
				this.deleteOtherHq(cfgCodes);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return isExe;
	}
	
	/**
	 * Deletes market rows for the business date whose security also appears in today's R_D_OS_MKT
	 * rows of the current config and whose config is in the given list.
	 */
	private void deleteOtherHq(List<String> cfgCodes) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		OraDbTool dbTool = OraDbTool.newInstance();
        // The array is built before the try, so a failure while converting the list propagates
        // without the error entry written below.
        Array array = dbTool.sqlOverLongCondition(cfgCodes.toArray(new String[0]), conn);
		try {
			buf.append(" DELETE FROM T_D_MP_SEC_MKT WHERE D_MKT = ? ");
			buf.append(" AND C_SEC_CODE IN(SELECT C_SEC_CODE FROM R_D_OS_MKT ");
			buf.append(" WHERE D_MKT = ? AND C_CFG_CODE = ?) ");
			buf.append(" AND C_CFG_CODE IN (SELECT * FROM TABLE(?)) ");
			pst = conn.prepareStatement(buf.toString());
			// Placeholders: market date (1), R_D_OS_MKT date (2), current config (3), and the
			// config array read through TABLE(?) (4).
			pst.setDate(1, YssFun.toSqlDate(date));
			pst.setDate(2, YssFun.toSqlDate(date));
			pst.setString(3, this.cfgCode);
			pst.setArray(4, array);
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("删除额外行情数据");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("额外行情数据");
			loginBuilder.setBusiItemName("删除额外行情数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除额外行情数据执行失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * Deletes today's external trades of the current config whose type is listed in inBusinessKey
	 * and whose switch row for that type disagrees with the portfolio's effective value. Without
	 * switch rows it returns at once; it writes no log entry and discards the row count.
	 */
	public void filterSzjz(String inBusinessKey) throws Exception {
		if (!isFilter()) {
			return ;
		}
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" DELETE FROM R_D_OS_TRADE A ");
			buf.append(" WHERE EXISTS(SELECT /*+ use_hash(a,b) dynamic_sampling(a, 10) dynamic_sampling(b, 10) */ '1' FROM  ");
			buf.append(" (SELECT A.ID_D_OS_TRADE, S.C_DSP_CODE,S.C_CFG_CODE,S.C_DV_VALUE,S.C_DT_CODE,NVL(V.C_DV_PARAMS_VALUE, PARA.C_DV_PLAT_VALUE) AS C_DV_PLAT_VALUE ");
			buf.append(" FROM (select * from R_D_OS_TRADE a WHERE A.D_TRADE = ? AND A.C_CFG_CODE = ? AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) A ");
			// Switch rows are joined by config only; the type match is made in the outer EXISTS
			// through B.C_DT_CODE = A.C_DT_TYPE.
			buf.append(" LEFT JOIN T_S_CO_TD_SWITCH S ON A.C_CFG_CODE = S.C_CFG_CODE ");
			buf.append(" LEFT JOIN (SELECT * FROM V_P_AO_PARAMS WHERE N_CHECK_STATE = 1) V ");
			buf.append(" ON A.C_PORT_CODE = V.C_PORT_CODE AND V.C_DSP_CODE = S.C_DSP_CODE ");
			buf.append(" LEFT JOIN (SELECT C_DV_PLAT_VALUE, C_DSP_CODE FROM T_S_DSP_PARA) PARA ");
			buf.append(" ON PARA.C_DSP_CODE = S.C_DSP_CODE  ");
			buf.append(" WHERE S.C_DSP_CODE IS NOT NULL) B ");
			buf.append(" WHERE A.ID_D_OS_TRADE = B.ID_D_OS_TRADE AND B.C_DV_PLAT_VALUE != B.C_DV_VALUE AND B.C_DT_CODE = A.C_DT_TYPE) ");
			// inBusinessKey 为已拼好的业务类型列表
			buf.append(" AND A.C_DT_TYPE IN ("). append(inBusinessKey).append(") ");
			// Only two placeholders, the date and config inside B; the business-type list is part
			// of the SQL text, not a bound value.
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, YssFun.toSqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}
}
