/*
 * Clears and rebuilds one day's transfer-in rows in T_D_AC_TRADE_IVT whose C_TD_TYPE is 'HGJY_GP',
 * using the connection, config code, date and market that come from BaseClrProcess. init must run
 * first, because it creates the SqlBuilder that doHgjyGpBusinessPorcess needs. deleteOldHgjyGpData
 * removes the previous run's fee rows, T_D_AC_TRADE_ZYW rows and IVT rows. doHgjyGpBusinessPorcess
 * then builds a single INSERT ... SELECT over grouped R_D_OS_TRADE rows, whose income and
 * settlement formulas depend on the market. Both methods log any failure to the error table log
 * and rethrow it as a LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.tradezy;

import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.database.DbFun;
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

/**
 *股票质押回购 ：将交易蓝表R_D_OS_TRADE数据整合到调入表
 */
public class TradeZyhgIvt extends BaseClrProcess {
	/**
	 * Stays null until init runs, so doHgjyGpBusinessPorcess must not be called before init.
	 */
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	/**
	 * A different SqlAssistant class from the one in the business package; the code shown only
	 * creates it.
	 */
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	public TradeZyhgIvt(){
		sqlAssist_tradeIvt = new SqlAssistant();
		sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
	}

	@Override
	public void init() throws Exception {
		// Targets the insert at T_D_AC_TRADE_IVT and passes this process so the builder can bind
		// parameters later.
		sqlbuilder = new SqlBuilder(TradeIvtEnum.T_D_AC_TRADE_IVT,this);
	}
	
	/**
	 * 删除当日已整合的股票质押回购数据（费用、关联数据及调入表记录）
	 * @throws Exception 
	 */
	public void deleteOldHgjyGpData() throws Exception {
		// pst1, pst3 and pst2 run in that order; all three are closed together in the finally
		// block.
		PreparedStatement pst1 =null;
		PreparedStatement pst2 =null;
		PreparedStatement pst3 =null;
		StringBuffer buf = new StringBuffer();
		try {
			// Deletes fee rows whose C_IDEN_RELA matches an IVT row for this config, date and
			// 'Z'/'HGJY_GP'/checked-state filter; it must run before the IVT delete, because
			// afterwards the EXISTS lookup would find nothing.
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" B WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			// The unqualified C_IDEN and filter columns resolve to B, so each fee row is matched
			// by its own related IVT row.
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1,cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();
			
			buf.setLength(0);
			// Uses the same IVT filter as the fee delete, so it must also run before the IVT rows
			// are removed.
			buf.append("DELETE FROM T_D_AC_TRADE_ZYW ");
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" B WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
			pst3 = conn.prepareStatement(buf.toString());
			pst3.setString(1,cfgCode);
			pst3.setDate(2, DbFun.sqlDate(date));
			pst3.executeUpdate();
			
			buf.setLength(0);
			
			// Drops the IVT rows last, once the dependent rows keyed on them are gone.
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'HGJY_GP' ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1,cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();
			
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			
			placeHolder.setAnything("历史数据 ");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]")
					.append("历史数据 ").toString());
			
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error is logged before it is rethrown, so callers get a LogedException that
			// wraps the cause.
			throw new LogedException("删除历史数据 失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst1,pst2,pst3);
			StringUtil.clearStringBuffer(buf);	
		}
	
		
	}
	
	/**
	 * 将R_D_OS_TRADE中的股票质押回购交易按市场整合插入调入表
	 * @throws Exception 
	 */
	public void doHgjyGpBusinessPorcess() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String,String> hmReplace = new HashMap<String, String>();
		try{
			// Groups the 'HGJY_GP' trades on every listed column, including ID_D_AC_TD_IVT. Rows
			// that match on all of them are merged: amount, money and N_LX are summed, and rate
			// and price take their maximum.
			String whereMainSql = " SELECT A1.C_DA_CODE,A1.C_DV_TYPE_SUB,A1.ID_D_AC_TD_IVT,MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, " +
					" SUM(N_TD_MONEY) AS N_TD_MONEY,max(N_TD_PRICE) as N_TD_PRICE," + 
					"A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, " + 
					" A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, " + 
					" A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT, " + 
					" A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_TD_NO,SUM(A1.N_LX) AS N_LX FROM R_D_OS_TRADE A1 where A1.C_TD_TYPE = 'HGJY_GP' " +
					" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, " + 
					" A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE," + 
					" A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE, " + 
					" A1.D_DATE,A1.C_DV_PLAT,A1.C_TD_NO,A1.C_DV_TYPE_SUB,A1.N_LX ";
					
			sqlAssist_tradeIvt = new SqlAssistant();
			// hmReplace is filled under the key HGJY_GP_IVT and passed to buildFieldAsSql for the
			// outer select list.
			sqlbuilder.setFieldToMaps(hmReplace,"HGJY_GP_IVT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			
			// 深市：收益按购回期限、购回日与交易日间隔及实际融资利率计算
			if (mkt.equals(VocabularyConsts.SZJYS)){
				// N_INCOME is CSGHQX times the day gap between CSGHRQ (read as yyyyMMdd) and
				// CSJYRQ (read as yyyy-MM-dd), over 365, times SJRZLL. For example, 2 × 73 / 365 ×
				// 0.05 = 0.02. A null term or rate gives 0, but a null date gives NULL.
				buf.append(" FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN, A.C_TD_TYPE, " +
						" A.C_DV_TYPE_SUB, " +
						" A.C_PORT_CODE , A.C_SEC_CODE , " +
						" A.C_DT_TYPE AS C_DT_CODE, A.C_SEC_VAR_CODE , A.C_DC_CODE , " +
						" A.C_MKT_CODE , A.C_DTA_CODE , A.C_DV_ISSUE_MODE , " +
						" A.C_TD_CHAN_CODE , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS , " +
						" A.C_SH_ACC_CODE , " +
						" A.D_TRADE, NVL(A.CSGHQX,0) * (trunc(to_date(A.CSGHRQ, 'yyyyMMdd')) - " +
						" trunc(to_date(A.CSJYRQ, 'yyyy-MM-dd'))) / 365 * NVL(A.SJRZLL,0) AS N_INCOME, " +
						" A.N_TD_MONEY , " +
						" (CASE A.C_DV_TYPE_SUB WHEN 'HGJY_CSHG' THEN A.N_TD_MONEY + NVL(A.JSF,0) + NVL(A.ZYF,0) + " +
						" DECODE(NVL(A.JYJ, 0) * NVL(A.YFYJ, 0), 0, 0, A.JYJ) " +
						" WHEN 'HGJY_GHJY' THEN  A.N_TD_MONEY WHEN 'HGJY_BCZY' THEN NVL(A.ZYF,0) " +
						" WHEN 'HGJY_JCZY' THEN A.N_TD_MONEY END) AS N_SETT_MONEY_DUE, " +
						" A.D_SETT as D_SETT_FACT, A.C_TD_NO, A.C_CFG_CODE, " +
						" A.D_DATE, A.C_DV_PLAT, A.C_AUX_SIGN ,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,"+
						" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, " +
						" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT " +
						" FROM (SELECT A11.*, C1.JYJ, C1.YFYJ, C1.JSF, C1.ZYF, D.CSGHQX, D.CSGHRQ, D.CSJYRQ,D.SJRZLL " +
						" FROM ( ");
		buf.append(whereMainSql);
		// Fee columns join through a2, which has one row per trade found in the fee table, so
		// JSF and ZYF are found even when the trade has no YJL_JYJ fee.
		buf.append(" ) A11 LEFT JOIN (select a2.c_iden_rela, ");
		buf.append(" a2.n_fee_money as JYJ, b1.n_fee_money AS YFYJ,  b2.n_fee_money AS JSF, B3.N_FEE_MONEY AS ZYF ");
		buf.append(" from (SELECT C.C_IDEN_RELA, MAX(CASE WHEN C.C_FEE_CODE = 'YJL_JYJ' THEN C.N_FEE_MONEY END) AS N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
		buf.append(" GROUP BY C.C_IDEN_RELA) a2 LEFT JOIN (SELECT C.C_IDEN_RELA, ");
		buf.append(" C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C WHERE C.C_FEE_CODE = 'YFL_YJ') b1 ");
		buf.append(" on a2.c_iden_rela = b1.c_iden_rela LEFT JOIN (SELECT C.C_IDEN_RELA, ");
		buf.append(" C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C WHERE C.C_FEE_CODE = 'ZQL_JSOF') b2 ");
		buf.append(" on a2.c_iden_rela = b2.c_iden_rela  LEFT JOIN (SELECT C.C_IDEN_RELA, ");
		buf.append(" C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
		buf.append(" WHERE C.C_FEE_CODE = 'ZQL_ZYDJF') b3 on a2.c_iden_rela = b3.c_iden_rela) C1 ");
		// The left join keeps trades that have no T_D_OD_ZHHBDSBG row, and their income then comes
		// from the null handling above. Each matching D row yields its own output row.
		buf.append(" ON A11.ID_D_AC_TD_IVT = C1.C_IDEN_RELA LEFT JOIN T_D_OD_ZHHBDSBG D ");
		buf.append("  ON D.CSHTXH = A11.C_SEC_MKT_CODE ) A ");
			}else if (mkt.equals(VocabularyConsts.SHJYS)){
				// 沪市：收益直接取利息字段
				buf.append(" FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN, A.C_TD_TYPE , " +
						" A.C_DV_TYPE_SUB, " +
						" A.C_PORT_CODE, A.C_SEC_CODE , " +
						" A.C_DT_TYPE AS C_DT_CODE, A.C_SEC_VAR_CODE , A.C_DC_CODE , " +
						" A.C_MKT_CODE , A.C_DTA_CODE , A.C_DV_ISSUE_MODE , "+
						" A.C_TD_CHAN_CODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, " +
						" A.C_SH_ACC_CODE , " +
						" A.D_TRADE,A.N_LX AS N_INCOME, " +
						" A.N_TD_MONEY, " +
						" (CASE A.C_DV_TYPE_SUB WHEN 'HGJY_CSHG' THEN A.N_TD_MONEY + NVL(A.JSF,0) + NVL(A.ZYF,0) + " +
						" DECODE(NVL(A.JYJ, 0) * NVL(A.YFYJ, 0), 0, 0, A.JYJ) " +
						" WHEN 'HGJY_GHJY' THEN  A.N_TD_MONEY WHEN 'HGJY_BCZY' THEN NVL(A.ZYF, 0) " +
						" ELSE 0 END) AS N_SETT_MONEY_DUE, " +
						" A.D_SETT as D_SETT_FACT , A.C_TD_NO , A.C_CFG_CODE , " +
						" A.D_DATE , A.C_DV_PLAT , A.C_AUX_SIGN ,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, "+
						" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, " +
						" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT " +
						" FROM (SELECT A11.*, C1.JYJ, C1.YFYJ, C1.JSF, C1.ZYF " +
						" FROM ( ");
		buf.append(whereMainSql);
		// The fee subquery is the same as in the Shenzhen branch. Each b join is per fee code, so
		// several rows with one code for one trade would repeat the trade.
		buf.append(" ) A11 LEFT JOIN (select a2.c_iden_rela, ");
		buf.append(" a2.n_fee_money as JYJ, b1.n_fee_money AS YFYJ,  b2.n_fee_money AS JSF, B3.N_FEE_MONEY AS ZYF ");
		buf.append(" from (SELECT C.C_IDEN_RELA, MAX(CASE WHEN C.C_FEE_CODE = 'YJL_JYJ' THEN C.N_FEE_MONEY END) AS N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
		buf.append(" GROUP BY C.C_IDEN_RELA) a2 LEFT JOIN (SELECT C.C_IDEN_RELA, ");
		buf.append(" C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C WHERE C.C_FEE_CODE = 'YFL_YJ') b1 ");
		buf.append(" on a2.c_iden_rela = b1.c_iden_rela LEFT JOIN (SELECT C.C_IDEN_RELA, ");
		buf.append(" C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C WHERE C.C_FEE_CODE = 'ZQL_JSOF') b2 ");
		buf.append(" on a2.c_iden_rela = b2.c_iden_rela  LEFT JOIN (SELECT C.C_IDEN_RELA, ");
		buf.append(" C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
		buf.append(" WHERE C.C_FEE_CODE = 'ZQL_ZYDJF') b3 on a2.c_iden_rela = b3.c_iden_rela) C1 ");
		buf.append(" ON A11.ID_D_AC_TD_IVT = C1.C_IDEN_RELA where A11.C_TD_TYPE = 'HGJY_GP') A ");
			}
			
		// The aliases SETTDAY, SETTCA and SETTINVEST must match the names used in the select lists
		// above, which read N_SETT_DAYS, C_CA_CODE and C_DV_INVEST_CLS from them.
		buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
		buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
		buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
		// Closes the "FROM (" opened by the market branch.
		buf.append(")");
		sql = buf.toString();
		pst = conn.prepareStatement(sql);
		int index = 1;
		// The builder binds its own parameters from index 1 and returns the next free index, which
		// is not used after this.
		index = sqlbuilder.setStatement(pst,index);
		int count = pst.executeUpdate();
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		loginBuilder.setBusiItemName(new StringBuilder("[")
				.append(getBusPrefixName())
				.append("]")
				.append("股票质押回购业务交易数据")
				.toString());
		// The row count returned by executeUpdate is recorded as the success figure for this step.
		getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder );
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			
			placeHolder.setAnything("股票质押回购业务交易数据");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("股票质押回购业务交易数据")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("股票质押回购业务交易数据处理失败",ex);
		}finally{
			// Runs on both success and failure, so the statement is released even when logging
			// rethrows.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);	
		}
	}
	
	
}
