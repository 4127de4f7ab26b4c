package com.brabelor.uco.clear.framework.clr.business.tradese;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeSe extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder=null;
	
	private SqlAssistant sqlAssist = null;
	
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;


	/**
	 * 债券转换--转托管、转入转出类型数据（恒生）
	 */
	public String doZqzhZtgProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		PreparedStatement pst=null;
		
		try {
			String whereSql_1 = "WHERE " +
					" C_DT_TYPE = ? " +
					" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			String whereSql_2 = "WHERE " +
					" C_DT_TYPE = ? " +
					" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_ZTG");
			buf.append(sqlbuilder.buildInsSql());
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ");
			buf.append(" ( SELECT ");
			buf.append(" A.C_APP_NO AS C_APP_NO, ");
			buf.append(" A.C_AUX_SIGN AS C_AUX_SIGN, ");
			buf.append(" A.D_TRADE AS D_TRADE, ");
			buf.append(" A.C_PORT_CODE AS C_PORT_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			buf.append(" A.C_SEC_CODE AS C_SEC_CODE, ");
			buf.append(" A.C_DC_CODE AS C_DC_CODE, ");
			buf.append(" A.C_MKT_CODE AS C_MKT_CODE, ");
			buf.append(" A.C_DTA_CODE AS C_DTA_CODE, ");
			buf.append(" A.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");
			buf.append(" A.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			// A settlement-level investment class, when one joins, overrides the trade's own
			// class.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			buf.append(" A.N_TD_AMOUNT AS N_TD_AMOUNT, ");
			// Settlement due date is the trade date itself, and the settlement money below is
			// fixed at zero.
			buf.append(" A.D_TRADE AS D_SETT_DUE, ");
			buf.append(" B.C_SEC_CODE AS C_SEC_CODE_I, ");
			buf.append(" B.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" B.C_DC_CODE AS C_DC_CODE_I, ");
			buf.append(" B.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" B.C_DTA_CODE AS C_DTA_CODE_I, ");
			buf.append(" B.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I, ");
			buf.append(" B.C_TD_CHAN_CODE AS C_TD_CHAN_CODE_I, ");
			buf.append(" B.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_I, ");
			buf.append(" B.C_SH_ACC_CODE AS C_SH_ACC_CODE_I, ");
			buf.append(" B.N_TD_AMOUNT AS N_TD_AMOUNT_I, ");
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");  // 交收金额
			// Rows with no custody account match get a single space rather than null.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE ");
			buf.append(" FROM ");
			buf.append("("); // 转托管转出
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_1));
			buf.append(" ) A ");
			// Left join, so a transfer-out with no matching transfer-in by port and application
			// number still yields one row, with every _I column null. Each A row can repeat once
			// per B row sharing the same port and application number.
			buf.append(" LEFT JOIN ( ");  // 转托管转入
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_2));
			buf.append(" ) B "); 
			buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND A.C_APP_NO = B.C_APP_NO "); // 申请编号匹配
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST")); // 投资分类
			buf.append(" ) ");
			
			// Placeholder order follows the text: first whatever sqlbuilder.setStatement binds for
			// the insert prefix, then whereSql_1's C_DT_TYPE, then whereSql_2's. Moving either
			// subquery or adding a marker before them shifts every later index.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Binds the outbound leg A; the inbound type below goes to leg B. Swapping the two
			// strings swaps which side drives the rows.
			pst.setString(index++, "ZQZH_ZTGZC"); // 转托管转出
			pst.setString(index++, "ZQZH_ZTGZR"); // 转托管转入
			int rowCount=pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
	                .append("债券转换-转托管（恒生）").toString());
	        getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券转换-转托管（恒生）");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
	                .append("债券转换-转托管（恒生）").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
	        getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
	        throw new LogedException("债券转换-转托管（恒生）时失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 港股通证券转换业务（供股配股）
	 */
	public String doGgpgBusiness() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst=null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "GGT_GGPG");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append("SELECT TRADE.* FROM ( ");
			buf.append(" SELECT A.*, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(" DS.C_SEC_CODE_I, ");
			buf.append(" SEC.C_DC_CODE AS C_DC_CODE_I, ");
			buf.append(" SEC.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" SEC.C_MKT_CODE     AS C_MKT_CODE_I, ");
			buf.append(" DS.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,     ");
			buf.append(" DS.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_I,      ");
			buf.append(" DS.N_TD_AMOUNT   AS   N_TD_AMOUNT_I   ");
			buf.append(" FROM R_D_OS_TRADE A ");
			// Inner join, so a trade with no matching ZQSP_QZSP split record on its settlement
			// date is dropped entirely, not inserted with empty target fields.
			buf.append(" INNER JOIN T_D_AC_TRADE_DS DS ON DS.C_DT_CODE='ZQSP_QZSP' ");
			buf.append(" AND DS.C_TD_TYPE='ZQSP' AND DS.D_TRADE = A.D_SETT ");
			buf.append(" AND  DS.C_SEC_CODE = A.C_SEC_MKT_CODE AND DS.C_SEC_CODE_I = A.C_SEC_CODE_OLD ");
			buf.append(" LEFT JOIN (SELECT B1.* FROM T_P_SV_SEC_BASE B1"); 
			buf.append(" WHERE  c_mkt_code = ?)SEC ");
			// Only the DS side is trimmed; a SEC code carrying padding would not match.
			buf.append(" ON TRIM(DS.C_SEC_CODE_I) = SEC.C_SEC_CODE "); 
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.D_TRADE = ? ");
			// inBusinessKey is spliced into the text as is, so it must already be a ready-made,
			// comma-separated, quoted list; an empty value leaves "IN()" and the statement fails
			// to prepare.
			buf.append(" AND A.C_DT_TYPE IN(").append(inBusinessKey).append(")");
			buf.append(" AND A.C_MKT_CODE = ? ");
			// Rows whose application number equals the old security code after trimming are
			// excluded; a null on either side also drops the row, as <> with null is never true.
			buf.append(" AND TRIM(A.C_APP_NO) <> TRIM(A.C_SEC_CODE_OLD)  "); 
			buf.append(" ) TRADE ");
			buf.append(" ) ");
			sql=buf.toString();
			pst = conn.prepareStatement(sql);
			int index1 = 1;
			// Binding order must mirror marker order: insert prefix, the market in the SEC
			// subquery, config code, trade date, then the outer market. The same mkt value fills
			// both market markers.
			index1 = sqlbuilder.setStatement(pst, index1);
			pst.setString(index1++,mkt);
			pst.setString(index1++,cfgCode);
			pst.setDate(index1++,DbFun.sqlDate(date));
			pst.setString(index1++, mkt);
			int rowCount=pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通证券转换业务(供股配股)").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股通证券转换业务(供股配股)");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通证券转换业务(供股配股)").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股通证券转换业务(供股配股)执行失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	
	/**
	 * 深港通股份收购业务
	 */
	public String doSgtGfsgBusiness() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst=null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "SGT_GFSG");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ");
			buf.append("(SELECT TRADE.*,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append("SELECT A.*,B.C_SEC_CODE AS C_SEC_CODE_TAG, ");
			buf.append(" nvl(SEC.C_DC_CODE,' ') AS C_DC_CODE_I,nvl(SEC.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE_I, ");//目标证券的计价币种和品种类型
			buf.append(" nvl(SEC.C_MKT_CODE,' ') AS C_MKT_CODE_I");
			// Market value at the close, rounded to 2 places; a missing price or amount counts as
			// 0, e.g. 1000 shares with no price gives 0.00, and 1000 at 12.345 gives 12345.00.
			buf.append(",round(nvl(N_TD_AMOUNT,0)*nvl(C.N_PRICE_CLOSE,0),2) as N_TD_MONEY_I ");//按收盘价计算的市值
			buf.append(" FROM ");
			buf.append(" R_D_OS_TRADE A ");
			buf.append(" JOIN ( ");
			// RANK keeps the latest mapping per source security on or before the run date. Ties on
			// D_EXR all get rank 1, so one trade can yield several rows.
			buf.append("select * from (SELECT RANK() OVER (PARTITION BY C_SEC_CODE ORDER BY D_EXR DESC) rn");
			buf.append(",C_SEC_CODE, C_SEC_CODE_TAG, C_DS_CODE FROM T_D_MP_SEC_EQU WHERE N_CHECK_STATE = 1 ");
			buf.append("and C_DS_CODE IN ('ZQSP_GFSG_GGT', 'ZQSP_XJGFSG_GGT') AND D_EXR <= ?)"); 
			buf.append(" where rn = 1");
			buf.append(") B ");
			buf.append(" ON B.C_SEC_CODE_TAG = A.C_SEC_CODE ");
			buf.append(" LEFT JOIN (SELECT *");
			// The price subquery takes the run date and the join also requires D_MKT to equal the
			// trade date; both hold because the trade date is bound to the same date.
			buf.append(" FROM T_D_MP_SEC_MKT WHERE D_MKT = ? AND C_MKT_CLS ='IN' AND N_CHECK_STATE =1 ) C ");
			buf.append(" ON B.C_SEC_CODE = C.C_SEC_CODE AND C.D_MKT = A.D_TRADE AND A.C_DV_PLAT = C.C_DV_PLAT ");
			buf.append(" LEFT JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DC_CODE FROM T_P_SV_SEC_BASE ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') SEC ON B.C_SEC_CODE_TAG = SEC.C_SEC_CODE ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_DT_TYPE IN(").append(inBusinessKey).append(")");
			buf.append(" AND A.C_MKT_CODE = ? ");
			buf.append(" ) TRADE ");
			// Helpers from a fresh local SqlAssistant are used here instead of the sqlAssist
			// field, joined against the TRADE alias.
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");
			
			sql=buf.toString();
			pst = conn.prepareStatement(sql);
			int index1 = 1;
			// Five markers follow the prefix in text order: D_EXR cap, price date, config code,
			// trade date, market. The date is reused three times.
			index1 = sqlbuilder.setStatement(pst, index1);
			pst.setDate(index1++,DbFun.sqlDate(date));
			pst.setDate(index1++,DbFun.sqlDate(date));
			pst.setString(index1++,cfgCode);
			pst.setDate(index1++,DbFun.sqlDate(date));
			pst.setString(index1++, mkt);
			int rowCount=pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通股份收购业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通股份收购业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通股份收购业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("深港通股份收购业务失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	

	/**
	 * 债转股生成费用
	 */
	public void doZzgFeeBusiness() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst=null;
		try {
			// Fee rows link to the debt-to-equity conversion trades already written to
			// T_D_AC_TRADE_SE for this config and date. Running this before those rows exist
			// inserts nothing.
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D) ");
			buf.append(" SELECT ");
			buf.append(" SEQU_D_AC_TRADE_SE_FEE.NEXTVAL,");
			buf.append(" A2.C_IDEN AS C_IDEN_RELA, ");
			buf.append(" A1.C_FEE_CODE AS C_FEE_CODE,");
			buf.append(" A1.N_FEE AS N_FEE_MONEY,");
			buf.append(" 'CNY' AS C_DC_CODE, 0 AS N_FEE_MONEY_D");
			buf.append(" from ");
			// 过户费
			buf.append("(").append(getFeeSelect("N_GHF", "ZQL_GHF", cfgCode)).append(" union all ");
			// 印花税
			buf.append(getFeeSelect("N_YHS", "ZQL_YHS", cfgCode)).append(" union all ");
			// 结算费
			buf.append(getFeeSelect("N_JSOF", "ZQL_JSOF", cfgCode)).append(" union all ");
			// 证管费
			buf.append(getFeeSelect("N_ZGF", "ZQL_ZGF", cfgCode)).append(")").append(" A1");
			buf.append(" JOIN ");
			buf.append("(SELECT *  FROM ").append("T_D_AC_TRADE_SE").append(" WHERE ");
			buf.append("C_TD_TYPE = 'ZQZH' AND C_DT_CODE = 'ZQZH_ZZG'");
			buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' ");
			buf.append(" AND D_TRADE = ? AND N_CHECK_STATE = 1");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(") A2 ");//限定清算参数中的组合
			buf.append(" ON A1.D_TRADE = A2.D_TRADE");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE");
			buf.append(" AND A2.C_SEC_CODE_I = A1.C_SEC_CODE ");
			// Matching also requires the summed source amount to equal the converted target
			// amount, so a conversion split across trades with different totals gets no fee rows.
			buf.append(" AND A2.N_TD_AMOUNT_I = A1.N_TD_AMOUNT");
			
			pst = conn.prepareStatement(buf.toString());
			// Only two markers here; the fee subqueries embed the config code as text, not as
			// parameters.
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			int rowCount=pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
	                .append("证券转换业务费用").toString());
	        getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成证券转换业务费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
	                .append("证券转换业务费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
	        getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
	        throw new LogedException("证券转换业务费用生成失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * Builds one aggregate subquery for a single fee column. fee and fee_code go into the SQL
	 * verbatim, so they must be column names and literals chosen in code. Only cfg is escaped.
	 */
	private String getFeeSelect(String fee,String fee_code,String cfg){
		// 单引号转义，防止拼接进 SQL 的配置代码改变语句结构
		String safeCfg = cfg == null ? null : cfg.replace("'", "''");
		StringBuffer buf=new StringBuffer(" select ");
		buf.append(" sum(").append(fee).append(") AS N_FEE, '").append(fee_code).append("' AS C_FEE_CODE");
		buf.append(",D_TRADE,C_PORT_CODE,C_SEC_CODE,sum(N_TD_AMOUNT) as N_TD_AMOUNT FROM R_D_OS_TRADE WHERE ");
		// Limited to security types starting with GP.
		buf.append("C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_SEC_VAR_CODE LIKE 'GP%' ");
		buf.append("AND C_CFG_CODE ='").append(safeCfg).append("' AND C_DT_TYPE = 'ZQZH_ZZG' AND ");
		buf.append(fee).append(" > 0 ");
		buf.append(" GROUP BY  D_TRADE,  C_PORT_CODE, C_SEC_CODE ");
		return buf.toString();
	}
	
}
