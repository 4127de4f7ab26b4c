/*
 * Clears and fills the rows of one table, the one SqlBuilder is bound to, for a single business
 * date (the inherited date) and configuration code (cfgCode), using the inherited connection conn.
 * init must run before any other method, because every other method uses the three helpers it
 * creates without checking for null. Delete removes rows with C_TD_TYPE 'ZQLT' and C_DATA_IDF 'Z'.
 * For two configuration families it matches a date shifted by GETDAY_MKT rather than the business
 * date. Each do...Business method reads trade rows of one C_DT_TYPE, joins them to 'ZQTZ_CB'
 * holdings and investment-class overrides, and inserts the result; every insert path except
 * doGgtZQLTBusiness skips trades already present. Failures are written to the execution detail log
 * and rethrown as LogedException, and every method returns null.
 */
package com.brabelor.uco.clear.framework.clr.business.tradesl;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesl.config.TradeSLEnum;

import dataservice.service.ISecSpDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * None of the methods take arguments. They read conn, cfgCode, date and runLog, which are not
 * declared here and so come from BaseClrProcess, so that state must be set before a call.
 */
public class TradeSL extends BaseClrProcess{

	/**
	 * Built from the T_D_AC_TRADE_SL enum entry. It supplies the target table name, the INSERT
	 * column list, the VALUES placeholders and the per-type field mappings, and it binds its own
	 * leading statement parameters.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Builds the LEFT JOIN fragments for general parameters and investment-class overrides. The
	 * parameter join text carries one date placeholder that callers must bind; the override join
	 * carries none, as the parameter counts bound in each method require.
	 */
	private SqlAssistant sqlAssist = null;
	/**
	 * Has the same simple name as sqlAssist but comes from the process model package, hence the
	 * fully qualified type. It only builds the trade-and-trade-sum subquery in doGgtZQLTBusiness.
	 */
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * Must be called first. Each call replaces the helpers with fresh instances.
	 */
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(TradeSLEnum.T_D_AC_TRADE_SL, this);
		sqlAssist = new SqlAssistant();
		sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
	}
	/**
	 * 删除T_D_AC_TRADE_SL表中的上市流通数据
	 */
	public String Delete() throws Exception {
		// Deletes rows with C_TD_TYPE 'ZQLT' and C_DATA_IDF 'Z' for cfgCode and the portfolios
		// listed in R_D_CLR_PARAM. Two config families match a per-portfolio shifted date; every
		// other code matches D_TRADE equal to the business date.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			//对于中基协和深基交需要根据上证和深交所的交易日确定T日，因此需要特殊处理
			if("INFI_QY_ZQBD_SH".equals(cfgCode))
			{
				buf.append("DELETE FROM ").append(sqlbuilder.getTabName());
				// Matching on the (portfolio, date) pair lets each portfolio use its own offset.
				// For each existing row the subquery returns its portfolio together with
				// GETDAY_MKT of market code 'XSHG', the business date and that portfolio's
				// CO_ZQBD_SHSSLTYQ parameter value.
				buf.append(" WHERE (C_PORT_CODE,D_TRADE) IN ");
				// NVL turns a missing parameter into an offset argument of 0.
				buf.append(" (select a.c_port_code,GETDAY_MKT('XSHG',?,to_number(NVL(b.C_DV_PARAMS_VALUE,0)),'W') ");
				buf.append(" as d_trade from T_D_AC_TRADE_SL a ");
				// The text of this join contains one date placeholder, which is bound as parameter
				// 2 below.
				buf.append(sqlAssist.buildLeftJoinParamSql("A", "B", "CO_ZQBD_SHSSLTYQ"));
				buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
				buf.append(" AND A.C_CFG_CODE = ? AND A.C_TD_TYPE = 'ZQLT' AND A.C_DATA_IDF = 'Z') ");
				buf.append(" AND C_CFG_CODE = ?");
				buf.append(" AND C_TD_TYPE = 'ZQLT' ");
				buf.append(" AND C_DATA_IDF = 'Z' ");
				
				// Parameters are bound in the order their placeholders appear in the text: 1 is
				// the GETDAY_MKT date, 2 is the date inside the parameter join, 3 is the
				// subquery's config code and 4 is the outer config code.
				pst = conn.prepareStatement(buf.toString());
				pst.setDate(1, DbFun.sqlDate(date));
				pst.setDate(2, DbFun.sqlDate(date));
				pst.setString(3, cfgCode);
				pst.setString(4, cfgCode);
				pst.executeUpdate();
			}
			else if("INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode))
			{
				buf.append("DELETE FROM ").append(sqlbuilder.getTabName());
				buf.append(" WHERE (C_PORT_CODE,D_TRADE) IN ");
				// Same shape as the branch above, but it uses market code 'XSHE' and parameter
				// CO_SJSJG_SZSSLTYQ; both config codes in the condition share this branch.
				buf.append(" (select a.c_port_code,GETDAY_MKT('XSHE',?,to_number(NVL(b.C_DV_PARAMS_VALUE,0)),'W') ");
				buf.append(" as d_trade from T_D_AC_TRADE_SL a ");
				buf.append(sqlAssist.buildLeftJoinParamSql("A", "B", "CO_SJSJG_SZSSLTYQ"));
				buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
				buf.append(" AND A.C_CFG_CODE = ? AND A.C_TD_TYPE = 'ZQLT' AND A.C_DATA_IDF = 'Z') ");
				buf.append(" AND C_CFG_CODE = ?");
				buf.append(" AND C_TD_TYPE = 'ZQLT' ");
				buf.append(" AND C_DATA_IDF = 'Z' ");
				
				// Bound in the same order as the first branch.
				pst = conn.prepareStatement(buf.toString());
				pst.setDate(1, DbFun.sqlDate(date));
				pst.setDate(2, DbFun.sqlDate(date));
				pst.setString(3, cfgCode);
				pst.setString(4, cfgCode);
				pst.executeUpdate();
			}
			else
			{
				// Every other config code deletes by exact D_TRADE, with two placeholders: the
				// config code first, then the date.
				buf.append("DELETE FROM ").append(sqlbuilder.getTabName());
				buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND C_CFG_CODE = ?");
				buf.append(" AND D_TRADE = ? ");
				buf.append(" AND C_TD_TYPE = 'ZQLT' ");
				buf.append(" AND C_DATA_IDF = 'Z' ");
				pst = conn.prepareStatement(buf.toString());
				pst.setString(1, cfgCode);
				pst.setDate(2, DbFun.sqlDate(date));
				pst.executeUpdate();
			}
		} catch (Exception ex) {
			// The failure is logged as an E005 entry under the history-data item name, then
			// rethrown wrapped in LogedException with the original exception as its cause.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上市流通业务历史数据");

			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除上市流通业务历史数据时失败", ex);
		} finally {
			// Runs whether the delete succeeded or threw.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * 处理港股通股票上市流通业务
	 */
	public String doGgtZQLTBusiness() throws Exception {
		// Copies trade rows of type 'ZQLT_GGT' for the business date into the target table one row
		// at a time. Each row's N_TD_AMOUNT is capped at the holding ISecSpDataService reports for
		// its portfolio and security, and rows whose capped amount is 0 are dropped. Unlike the
		// other insert methods, this one does not check for rows already present.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		HashMap<String, String> hmRepFields = new HashMap<String, String>();
		ResultSet rs = null;
		String whereSql = " WHERE A.C_DT_TYPE IN('ZQLT_GGT')";
		int rowCount = 0;
		try {
			//通过查询插入数据
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" VALUES(").append(sqlbuilder.buildValSql()).append(")");
			// pst1 is the single-row INSERT reused for every selected row. Its VALUES placeholders
			// are bound by position from the SELECT's columns, so buildInsSql/buildValSql and
			// buildFieldAsSql must yield the same columns in the same order.
			pst1 = conn.prepareStatement(buf.toString());
			// The INSERT text has already been handed to prepareStatement, so the buffer can be
			// emptied and reused for the SELECT.
			buf.setLength(0);
			// The 'ZQLT_GGT' mapping loaded into hmRepFields shapes the SELECT list that
			// buildFieldAsSql builds next.
			sqlbuilder.setFieldToMaps(hmRepFields, "ZQLT_GGT");
			buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			//查询交易数据
			buf.append(" FROM (  ");
			// The override's investment class wins over the trade's own value when the join finds
			// one.
			buf.append(" SELECT A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(""));
			buf.append(" ) A ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(whereSql);
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
			buf.append(" ) ");

			// The result set is opened scrollable because it is read twice: first to gather
			// security codes, then, after beforeFirst, to insert the rows.
			pst = conn.prepareStatement(buf.toString(), ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
			// setStatement binds the builder's own parameters from index 1 and returns the next
			// index, which receives the business date for A.D_TRADE.
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			
			//按组合汇总证券代码，用于查询库存
			HashMap<String,List<String>> portSec = new HashMap<>();
			while(rs.next())
			{
				String portStr = rs.getString("C_PORT_CODE");
				String secCodeStr = rs.getString("C_SEC_CODE");
				if(portSec.containsKey(portStr))
				{
					portSec.get(portStr).add(secCodeStr);
				}
				else
				{
					List<String> portList = new ArrayList<>();
					if(!portList.contains(secCodeStr))
						portList.add(secCodeStr);
					portSec.put(portStr,portList);
				}
			}
			
			// The metadata's column order drives the positional binding of pst1 in the second
			// pass.
			ResultSetMetaData rsmd = rs.getMetaData();
			rs.beforeFirst();
			ISecSpDataService secSpDataService = (ISecSpDataService) YssServiceFactory.getInstance().createService(ISecSpDataService.class);
			// queryStock gets the date formatted by YssFun and returns, per portfolio code, a JSON
			// text that is parsed below into a map from security code to holding amount.
			String accDate = YssFun.formatDate(date);
			HashMap<String,String> hashmap = secSpDataService.queryStock(portSec,accDate);
			while(rs.next())
			{
				double nTdAmount = rs.getDouble("N_TD_AMOUNT");
				//流通数量不超过库存数量
				if(hashmap != null && !hashmap.isEmpty())
				{
					String portCodeStr = rs.getString("C_PORT_CODE");
					String secString = rs.getString("C_SEC_CODE");
					if (hashmap.containsKey(portCodeStr)) {
						HashMap<String, Double> secStockMap = (HashMap) JsonUtil.toBean(hashmap.get(portCodeStr), HashMap.class);
						if (secStockMap.containsKey(secString)) {
							double stockAmount = secStockMap.get(secString);
							// For example, a trade amount of 1000 with a holding of 600 is written
							// as 600, while a holding of 1500 leaves it at 1000. The amount stays
							// unchanged when the lookup is null or empty, or when the portfolio or
							// security is absent from it.
							nTdAmount = nTdAmount > stockAmount ? stockAmount : nTdAmount;
						}
					}
				}

				// The skip comes after capping, so a security whose reported holding is 0 is
				// dropped even when its trade amount is positive.
				if(0==nTdAmount)
					continue;
				
				//进行插值
				for(int i=0;i<rsmd.getColumnCount();i++)
				{
					String columnName=rsmd.getColumnName(i+1);
					if("N_TD_AMOUNT".equalsIgnoreCase(columnName))
					{
						pst1.setDouble(i+1,nTdAmount);
					}
					else
					{
						pst1.setObject(i+1, rs.getObject(columnName));
					}
				}
				// rowCount adds up each single-row insert and is logged as the number of rows
				// written.
				rowCount+=pst1.executeUpdate();
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通证券流通业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// The failure is logged as an E006 entry and rethrown. This method does not delete
			// rows it inserted before the failure.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股通证券流通业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通证券流通业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股通证券上市流通业务执行失败", ex);
		} finally {
			// Both statements and the result set are released whatever the outcome.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst, pst1);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 上市业务处理代码
	 * 
	 * @return String
	 */
	public String doZQLTBusiness() throws Exception {
		// Inserts the business date's 'ZQLT' trade rows for cfgCode with one INSERT ... SELECT.
		// Each trade must match a 'ZQTZ_CB' holding of the same portfolio and security, dated
		// within the 30 days before the business date. 'INFI_QY_JGNEW_SZ' splits this into a
		// regular part and a 'GFSS' part; every other code uses a single query.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap<String, String>();
		ResultSet rs = null;
		String whereSql = " WHERE A.C_DT_TYPE IN('ZQLT')";
		int rowCount = 0;
		try {
			// This branch unions two selects with identical column lists. The first takes
			// C_AUX_SIGN 'OTHER' trades whose holding issue mode is neither blank nor 'SS'; the
			// second takes C_AUX_SIGN 'GFSS' trades whose holding issue mode contains 'WS'.
			if("INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				sqlbuilder.setFieldToMaps(hmRepFields, "ZQLT");
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
				buf.append(" FROM (  ");

				buf.append("select /*+ use_hash(A,STOCK,SETTINVEST)  dynamic_sampling(A 12)  dynamic_sampling(SETTINVEST 12) */ A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
				buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
				buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, A.C_SEC_VAR_CODE,");
				buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, A.C_DV_INVEST_CLS, A.C_AUX_SIGN,A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,");
				buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path,A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
				buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs,A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
				buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,A.c_pay_number, A.c_pay_usage, A.c_desc,");
				buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
				buf.append(" NVL(STOCK.C_DV_ISSUE_MODE, ' ') AS DV_ISSUE_MODE, ");
				// C_DV_PARAMS_VALUE comes from the CO_SJSJG_SZSSLTYQ parameter join through
				// TO_NUMBER, and it is NULL when the join finds no parameter.
				buf.append(" TO_NUMBER(PARAM.C_DV_PARAMS_VALUE) AS C_DV_PARAMS_VALUE from   R_D_OS_TRADE  A");
				buf.append(" JOIN ");
				// For each portfolio, security and issue mode, the subquery keeps the latest
				// D_STOCK in [date - 30, date). In Oracle, subtracting a number from a date
				// subtracts days, so for business day D it scans D-30 through D-1. The inner join
				// drops trades with no such holding, and a security held under two issue modes
				// yields two rows.
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				// In this part the blank and 'SS' exclusions apply to the holding's issue mode,
				// not to the trade's.
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' AND C_DV_ISSUE_MODE <>' ' AND C_DV_ISSUE_MODE <>'SS' ");
				buf.append(" AND D_STOCK >= (? - 30)  ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
				//关联通用参数
				buf.append(sqlAssist.buildLeftJoinParamSql("A", "PARAM", "CO_SJSJG_SZSSLTYQ"));
				//获取证券品种独立字段的值
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
				buf.append(whereSql);
				buf.append(" AND  A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
				buf.append(" AND C_CFG_CODE = ? ");
				buf.append(" AND A.C_AUX_SIGN = 'OTHER' ");
				// Skips a trade when a row with C_DATA_IDF 'S', 'S_H' or 'Z_H' already exists for
				// the same security in any portfolio listed in R_D_CLR_PARAM, with its date equal
				// to the date the CASE below computes.
				buf.append(" AND NOT EXISTS (SELECT 1");
				buf.append(" FROM T_D_AC_TRADE_SL B");
				buf.append(" WHERE C_TD_TYPE = 'ZQLT'");
				buf.append(" AND C_DATA_IDF in ('S','S_H','Z_H')");
				buf.append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
				buf.append(" AND B.C_SEC_CODE = A.C_SEC_CODE");
				// The CASE chooses the comparison date. 'INFI_QY_ZQBD_SH' uses GETDAY_MKT with
				// market code 'XSHE'; codes matching 'INFI_QY_%_SZ', a pattern 'INFI_QY_JGNEW_SZ'
				// itself matches, use 'XSHG'; any other code compares A.D_DATE unshifted. The
				// offset is the joined parameter value, or 0 when there is none.
				buf.append(" AND B.D_TRADE =  CASE  WHEN A.C_CFG_CODE = 'INFI_QY_ZQBD_SH' THEN");
				buf.append(" GETDAY_MKT('XSHE', A.D_DATE, NVL(PARAM.C_DV_PARAMS_VALUE, 0), 'W')");
				buf.append(" WHEN A.C_CFG_CODE LIKE 'INFI_QY_%_SZ' THEN");
				buf.append(" GETDAY_MKT('XSHG', A.D_DATE, NVL(PARAM.C_DV_PARAMS_VALUE, 0), 'W')");
				buf.append(" ELSE");
				buf.append(" A.D_DATE END)");
				// UNION ALL keeps every row from both parts. No trade can appear in both, because
				// the parts require different C_AUX_SIGN values.
				buf.append(" UNION ALL ");
				buf.append("select A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
				buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
				buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, A.C_SEC_VAR_CODE,");
				buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, A.C_DV_INVEST_CLS, A.C_AUX_SIGN,A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,");
				buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path,A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
				buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs,A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
				buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,A.c_pay_number, A.c_pay_usage, A.c_desc,");
				buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
				buf.append(" NVL(STOCK.C_DV_ISSUE_MODE, ' ') AS DV_ISSUE_MODE, TO_NUMBER(PARAM.C_DV_PARAMS_VALUE) AS C_DV_PARAMS_VALUE from  R_D_OS_TRADE  A");
				buf.append(" JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				// This part has no blank or 'SS' exclusion; it keeps only holdings whose issue
				// mode contains 'WS'.
				buf.append("  and C_DV_ISSUE_MODE like '%WS%' ");
				buf.append(" AND D_STOCK >= (? - 30)  ");
				buf.append(" AND D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
				//关联通用参数
				buf.append(sqlAssist.buildLeftJoinParamSql("A", "PARAM", "CO_SJSJG_SZSSLTYQ"));
				//获取证券品种独立字段的值
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
				buf.append(whereSql);
				buf.append(" AND  A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
				buf.append(" AND C_CFG_CODE = ? ");
				buf.append(" AND A.C_AUX_SIGN = 'GFSS' ");//定向增发
				buf.append(" AND NOT EXISTS (SELECT 1");
				buf.append(" FROM T_D_AC_TRADE_SL B");
				buf.append(" WHERE C_TD_TYPE = 'ZQLT'");
				buf.append(" AND C_DATA_IDF in ('S','S_H','Z_H')");
				buf.append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
				buf.append(" AND B.C_SEC_CODE = A.C_SEC_CODE");
				buf.append(" AND B.D_TRADE =  CASE  WHEN A.C_CFG_CODE = 'INFI_QY_ZQBD_SH' THEN");
				buf.append(" GETDAY_MKT('XSHE', A.D_DATE, NVL(PARAM.C_DV_PARAMS_VALUE, 0), 'W')");
				buf.append(" WHEN A.C_CFG_CODE LIKE 'INFI_QY_%_SZ' THEN");
				buf.append(" GETDAY_MKT('XSHG', A.D_DATE, NVL(PARAM.C_DV_PARAMS_VALUE, 0), 'W')");
				buf.append(" ELSE");
				buf.append(" A.D_DATE END))");

				// After the builder's own parameters come ten values, five per part in text order:
				// holding lower bound, holding upper bound, the date inside the parameter join,
				// A.D_TRADE, then cfgCode. Every date gets the same business date, so only the
				// count and the two string positions must match.
				pst = conn.prepareStatement(buf.toString());
				int index = 0;
				index = sqlbuilder.setStatement(pst, index);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setString(index++, cfgCode);
				rowCount = pst.executeUpdate();
				// Each branch logs the number of rows inserted as reported by executeUpdate.
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上市流通业务").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} else {
				// Single-query path for all config codes other than 'INFI_QY_JGNEW_SZ'.
				sqlbuilder.setFieldToMaps(hmRepFields, "ZQLT");
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
				buf.append(" FROM (  ");

				//sql处理
				buf.append("select /*+ use_hash(A,STOCK,SETTINVEST)  dynamic_sampling(A 12)  dynamic_sampling(SETTINVEST 12) */ A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
				buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
				buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, A.C_SEC_VAR_CODE,");
				buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, A.C_DV_INVEST_CLS, A.C_AUX_SIGN,A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,");
				buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path,A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
				buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs,A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
				buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,A.c_pay_number, A.c_pay_usage, A.c_desc,");
				buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
				buf.append(" NVL(STOCK.C_DV_ISSUE_MODE, ' ') AS DV_ISSUE_MODE ");
				//通用参数值
				if("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode))
					buf.append(", TO_NUMBER(PARAM.C_DV_PARAMS_VALUE) AS C_DV_PARAMS_VALUE ");
				else
					buf.append(", NULL AS C_DV_PARAMS_VALUE ");//其他类型
				buf.append(" from R_D_OS_TRADE  A");
				buf.append(" JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" AND D_STOCK >= (? - 30)  ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
				//关联通用参数
				if("INFI_QY_ZQBD_SH".equals(cfgCode))
					buf.append(sqlAssist.buildLeftJoinParamSql("A", "PARAM", "CO_ZQBD_SHSSLTYQ"));
				else if("INFI_QY_JG_SZ".equals(cfgCode))
					buf.append(sqlAssist.buildLeftJoinParamSql("A", "PARAM", "CO_SJSJG_SZSSLTYQ"));
				//获取证券品种独立字段的值
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
				buf.append(whereSql);
				buf.append(" AND  A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
				// Here the blank and 'SS' exclusions apply to the trade's own issue mode. The
				// duplicate check below matches only rows with C_DATA_IDF 'S' for the same
				// portfolio, security and D_TRADE.
				buf.append(" AND A.C_DV_ISSUE_MODE <>' ' ");
				buf.append(" AND A.C_DV_ISSUE_MODE <>'SS'");
				buf.append(" AND C_CFG_CODE = ? ");
				buf.append(" AND NOT EXISTS  (SELECT  1 ");
				buf.append(" FROM T_D_AC_TRADE_SL B ");
				buf.append(" WHERE C_TD_TYPE='ZQLT' ");//过滤掉已经存在的上市流通数据
				buf.append(" AND C_DATA_IDF='S' ");
				buf.append(" AND B.C_PORT_CODE = A.C_PORT_CODE ");
				buf.append("  AND B.C_SEC_CODE =A.C_SEC_CODE ");
				buf.append(" AND B.D_TRADE = A.D_TRADE) )   ");
				pst = conn.prepareStatement(buf.toString());
				int index = 0;
				index = sqlbuilder.setStatement(pst, index);
				// Three dates are always bound: the two holding bounds and A.D_TRADE. For example,
				// 'INFI_QY_JG_SZ' binds four dates then the code, while any other code binds three
				// dates then the code. The optional date belongs to the parameter join, which sits
				// before A.D_TRADE in the text; binding it fourth still lines up because every
				// date has the same value.
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				//通用参数关联所需的日期参数
				if("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode))
					pst.setDate(index++, DbFun.sqlDate(date));
				pst.setString(index++, cfgCode);
				rowCount = pst.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				// The success entry for this path carries only the bracketed prefix as its item
				// name.
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}
		} catch (Exception ex) {
			// Both branches report failure as E006 under the clearing-processing item name and
			// rethrow.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上市流通业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("清算处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("处理上市流通业务时失败", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	   /**
     * 处理深股通证券上市流通业务   
     * @return String
     */
	public String doSgtZQLTBusiness() throws Exception {
		// Inserts trade rows whose C_DT_TYPE is 'ZQLT_GGT', the type doGgtZQLTBusiness also reads,
		// but as one INSERT ... SELECT with no holding cap. The holding join has only an upper
		// bound, D_STOCK before the business date, so any earlier holding qualifies.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap<String, String>();
		ResultSet rs = null;
		String whereSql = " WHERE A.C_DT_TYPE IN('ZQLT_GGT')";
		int rowCount = 0;
		try {
			// 'INFI_QY_JGNEW_SZ' unions the regular ('OTHER') and 'GFSS' rows under the 'ZQLT'
			// field mapping. Every other code uses the 'ZQLT_SGT' mapping and a single query.
			if ("INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				sqlbuilder.setFieldToMaps(hmRepFields, "ZQLT");
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
				buf.append(" FROM (  ");
				// A.* plus two derived columns feed the outer SELECT, so both halves of the UNION
				// must keep the same column list.
				buf.append(" select A.*, NVL(STOCK.C_DV_ISSUE_MODE, ' ') AS DV_ISSUE_MODE, ");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
				buf.append(" from   R_D_OS_TRADE  A");
				buf.append(" JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
				//获取证券品种独立字段的值
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
				buf.append(whereSql);
				buf.append(" AND  A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
				buf.append(" AND A.C_DV_ISSUE_MODE <>' ' ");
				buf.append(" AND A.C_DV_ISSUE_MODE <>'SS'");
				buf.append(" AND C_CFG_CODE = ? ");
				buf.append(" AND A.C_AUX_SIGN = 'OTHER' ");//常规数据
				// An existing row with C_DATA_IDF 'S' for the same portfolio, security and D_TRADE
				// excludes the trade.
				buf.append(" AND NOT EXISTS  (SELECT  1 ");
				buf.append(" FROM T_D_AC_TRADE_SL B ");
				buf.append(" WHERE C_TD_TYPE='ZQLT' ");//过滤掉已经存在的上市流通数据
				buf.append(" AND C_DATA_IDF='S' ");
				buf.append(" AND B.C_PORT_CODE = A.C_PORT_CODE ");
				buf.append("  AND B.C_SEC_CODE =A.C_SEC_CODE ");
				buf.append(" AND B.D_TRADE = A.D_TRADE)    ");
				
				//定向增发部分
				buf.append(" UNION ALL ");
				buf.append(" select A.*, NVL(STOCK.C_DV_ISSUE_MODE, ' ') AS DV_ISSUE_MODE, ");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
				buf.append(" from   R_D_OS_TRADE  A");
				buf.append(" JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				// The 'GFSS' half filters on the holding's issue mode containing 'WS' rather than
				// on the trade's issue mode.
				buf.append("  and C_DV_ISSUE_MODE like '%WS%' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
				//获取证券品种独立字段的值
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
				buf.append(whereSql);
				buf.append(" AND  A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
				buf.append(" AND C_CFG_CODE = ? ");
				buf.append(" AND A.C_AUX_SIGN = 'GFSS' ");//定向增发
				buf.append(" AND NOT EXISTS  (SELECT  1 ");
				buf.append(" FROM T_D_AC_TRADE_SL B ");
				buf.append(" WHERE C_TD_TYPE='ZQLT' ");//过滤掉已经存在的上市流通数据
				buf.append(" AND C_DATA_IDF='S' ");
				buf.append(" AND B.C_PORT_CODE = A.C_PORT_CODE ");
				buf.append("  AND B.C_SEC_CODE =A.C_SEC_CODE ");
				buf.append(" AND B.D_TRADE = A.D_TRADE) )   ");
				pst = conn.prepareStatement(buf.toString());
				int index = 0;
				index = sqlbuilder.setStatement(pst, index);
				// Each half binds three values in text order: the holding upper-bound date, the
				// A.D_TRADE date, then cfgCode. There is no parameter join, so no extra date is
				// needed.
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setString(index++, cfgCode);
				//定向增发
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setString(index++, cfgCode);
				rowCount = pst.executeUpdate();
				// This method reports its count through runLog rather than the execution detail
				// success log that the other methods use.
				runLog.appendFormartMes("上市流通业务", rowCount);
			} else {
				sqlbuilder.setFieldToMaps(hmRepFields, "ZQLT_SGT");
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
				buf.append(" FROM (  ");

				//sql处理
				buf.append(" select A.*, NVL(STOCK.C_DV_ISSUE_MODE, ' ') AS DV_ISSUE_MODE, ");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
				buf.append(" from   R_D_OS_TRADE  A");
				buf.append(" JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
				//获取证券品种独立字段的值
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
				buf.append(whereSql);
				buf.append(" AND  A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
				buf.append(" AND A.C_DV_ISSUE_MODE <>' ' ");
				buf.append(" AND A.C_DV_ISSUE_MODE <>'SS'");
				buf.append(" AND C_CFG_CODE = ? ");
				buf.append(" AND NOT EXISTS  (SELECT  1 ");
				buf.append(" FROM T_D_AC_TRADE_SL B ");
				buf.append(" WHERE C_TD_TYPE='ZQLT' ");//过滤掉已经存在的上市流通数据
				buf.append(" AND C_DATA_IDF='S' ");
				buf.append(" AND B.C_PORT_CODE = A.C_PORT_CODE ");
				buf.append("  AND B.C_SEC_CODE =A.C_SEC_CODE ");
				buf.append(" AND B.D_TRADE = A.D_TRADE) )   ");
				pst = conn.prepareStatement(buf.toString());
				int index = 0;
				index = sqlbuilder.setStatement(pst, index);
				// Two dates and the code, in the same order as each half above.
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setString(index++, cfgCode);
				rowCount = pst.executeUpdate();
				runLog.appendFormartMes("上市流通业务", rowCount);
			}
		} catch (Exception ex) {
			// Failures in either branch are logged as E006 under the item name for this connect
			// channel and rethrown.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通-上市流通业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通-上市流通业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("深港通-上市流通业务时失败", ex);

		} finally {

			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	   /**
     * 处理FISP证券上市流通业务
     * 
     * @return String
     */
	public String doFispZqltBusiness() throws Exception {
		// Inserts the business date's 'ZQLT_SSLT' trade rows for cfgCode through the 'FISPZQLT'
		// field mapping with one INSERT ... SELECT. A trade needs a 'ZQTZ_CB' holding dated before
		// the business date and is excluded when its own issue mode is blank or 'SS'.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap<String, String>();
		ResultSet rs = null;
		String whereSql = " WHERE A.C_DT_TYPE IN ('ZQLT_SSLT')";
		int rowCount = 0;
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "FISPZQLT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (  ");

			//sql处理
			buf.append("select A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
			buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
			buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, A.C_SEC_VAR_CODE,");
			// The override investment class replaces C_DV_INVEST_CLS under the same column name,
			// instead of being added as C_INVEST_CLS as in the other methods.
			buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, A.C_AUX_SIGN,A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,");
			buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path,A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
			buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs,A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
			buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,A.c_pay_number, A.c_pay_usage, A.c_desc,");
			buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
			// The holding's issue mode is exposed as DV_ISSUE_MODE and is a single blank when
			// NULL.
			buf.append(" NVL(STOCK.C_DV_ISSUE_MODE, ' ') AS DV_ISSUE_MODE from   R_D_OS_TRADE  A");
			buf.append(" JOIN ");
			buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE ");
			buf.append(" FROM T_D_AI_STOCK ");
			buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND  C_DAI_CODE = 'ZQTZ_CB' ");
			buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE ");
			buf.append(" ) STOCK ");
			buf.append(" ON A.C_PORT_CODE = STOCK.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
			//获取证券品种独立字段的值
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(whereSql);
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
			buf.append(" AND A.C_DV_ISSUE_MODE <> ' ' ");
			buf.append(" AND A.C_DV_ISSUE_MODE <> 'SS' ");
			buf.append(" AND C_CFG_CODE = ? ");
			// Duplicates are judged against existing rows with C_DATA_IDF 'S', as in the other
			// methods.
			buf.append(" AND NOT EXISTS (SELECT  1 ");
			buf.append(" FROM T_D_AC_TRADE_SL B ");
			buf.append(" WHERE C_TD_TYPE = 'ZQLT' ");//过滤掉已经存在的上市流通数据
			buf.append(" AND C_DATA_IDF = 'S' ");
			buf.append(" AND B.C_PORT_CODE = A.C_PORT_CODE ");
			buf.append(" AND B.C_SEC_CODE = A.C_SEC_CODE ");
			buf.append(" AND B.D_TRADE = A.D_TRADE) )   ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// Bound in text order: holding upper bound, A.D_TRADE, then cfgCode.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			rowCount = pst.executeUpdate();
			// Logs the inserted row count under the FISP item name.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("FISP上市流通业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// Failure is logged as E006 under the same FISP item name and rethrown.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP上市流通业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("FISP上市流通业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("FISP上市流通业务时失败", ex);

		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
