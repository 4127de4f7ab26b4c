package com.brabelor.uco.clear.framework.clr.business.tradeetf;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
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
 * 交易数据主表数据表处理
 */
public class TradeEtf extends BaseClrProcess{

	/**插入SQL生成器*/
	private SqlBuilder sqlbuilder_tradeivt = null;

	/**公共sql片段生成器**/
	private SqlAssistant sqlAssist = null;

	/**
	 * 沪深ETF申购赎回数据
	 */
	private void insertKscEtfMain() throws Exception{
		PreparedStatement pst = null;
   		StringBuffer buf = new StringBuffer();
   		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try{
			sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_CNSS");
			buf.append(sqlbuilder_tradeivt.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_tradeivt.buildFieldAsSql(hmReplace,""));
			// The trade number is blanked so rows that differ only by trade number fall into one
			// group in the outer aggregation.
			buf.append(" from (select ID_D_AC_TD_IVT,C_CA_CODE,D_TRADE,' ' as C_TD_NO,C_DV_TYPE_SUB,C_PORT_CODE, ");
			buf.append(" C_SEC_CODE,C_DV_ISSUE_MODE,C_DT_TYPE,C_TD_TYPE,C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE,'PT' AS C_DTA_CODE, ");//估值方式统一设置为通用数据
			buf.append(" C_TD_CHAN_CODE,C_DV_INVEST_CLS,C_SH_ACC_CODE,sum(N_TD_AMOUNT) as N_TD_AMOUNT, ");
			// Settlement money is summed from per-trade fee totals and rounded to two decimals
			// only after summing, so several trades in one group round once, e.g. 1.004 + 1.004
			// gives 2.01, not 2.00.
			buf.append(" sum(N_TD_MONEY) as N_TD_MONEY,round(sum(N_SETT_MONEY_DUE),2) as N_SETT_MONEY_DUE,D_SETT_FACT,D_SETT "); //保留两位小数
			buf.append(" FROM (SELECT DISTINCT A.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Settlement date is derived from the trade date plus the configured settlement days
			// for the market; when no settlement-days row joins, the day count passed is NULL.
			buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE,SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" A.D_SETT_FACT, ' ' AS C_TD_NO, ");
			buf.append(" A.C_DV_TYPE_SUB, A.C_PORT_CODE,A.C_SEC_CODE,A.C_DV_ISSUE_MODE,");
			buf.append("  A.C_DT_TYPE,A.C_TD_TYPE,A.C_SEC_VAR_CODE,");
			buf.append(" A.C_DC_CODE,A.C_MKT_CODE, A.C_DTA_CODE,");
			buf.append(" A.C_TD_CHAN_CODE,NVL(SETTINVEST.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS,A.C_SH_ACC_CODE,");
			// A main trade with no matching CNSS_SKEP fee row gets 0 as settlement money rather
			// than NULL, so the outer sum stays numeric.
			buf.append("  A.D_TRADE,A.N_TD_AMOUNT,A.N_TD_MONEY,NVL(ZHQ.N_FEES,0) AS N_SETT_MONEY_DUE FROM (");
			buf.append(" SELECT A1.C_DA_CODE,A1.ID_D_AC_TD_IVT,MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,SUM(N_LX) AS N_INCOME,0 AS N_TD_PRICE, A1.D_TRADE,A1.C_DT_TYPE,");
			buf.append(" A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, A1.C_DC_CODE,A1.C_DV_TYPE_SUB,A1.C_MKT_CODE,A1.C_TD_TYPE,");
			buf.append(" NVL(A1.C_TD_CHAN_CODE, ' ') as C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,"); //交易渠道空值处理
			buf.append(" A1.C_DV_INVEST_CLS, A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT_FACT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,");
			buf.append(" A1.C_SEC_CODE_OLD,A1.C_DV_PLAT  FROM R_D_OS_TRADE A1 WHERE A1.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_DV_TYPE_SUB = 'CNSS_MAIN' AND A1.C_SEC_VAR_CODE LIKE 'JJ%'  AND A1.D_TRADE = ? ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" GROUP BY A1.C_DA_CODE, A1.D_DATE,A1.C_CFG_CODE, A1.ID_D_AC_TD_IVT, A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,");
			buf.append("  A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,");
			buf.append(" A1.C_DV_ISSUE_MODE, A1.C_DV_INVEST_CLS,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT_FACT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,");
			buf.append(" A1.D_DATE,A1.C_SEC_CODE_OLD,A1.C_DV_PLAT,A1.C_DV_TYPE_SUB,A1.C_BUSI_TYPE");
			buf.append(" ) A ");
			
			buf.append("  LEFT JOIN (SELECT SUM(N_FEE_MONEY) AS N_FEES,C_PORT_CODE,D_TRADE,C_SEC_CODE_TAG,C_TD_NO ");
			buf.append("  FROM T_D_AC_TRADE_ETF WHERE C_DV_TYPE_SUB = 'CNSS_SKEP' AND ");
			buf.append(" C_DT_CODE IN ('CNSS_SG','CNSS_SH') ");
			buf.append(" GROUP BY C_PORT_CODE,D_TRADE,C_SEC_CODE_TAG,C_TD_NO ) ZHQ ");
			buf.append(" ON A.C_PORT_CODE = ZHQ.C_PORT_CODE AND A.D_TRADE = ZHQ.D_TRADE ");
			// Fees are matched on port, trade date and old security code only; the fee subquery
			// also groups by C_TD_NO, so several trade numbers for one security produce several
			// joined rows per main trade, and DISTINCT on the selected columns is what collapses
			// identical duplicates.
			buf.append(" AND A.C_SEC_CODE_OLD = ZHQ.C_SEC_CODE_TAG   ");
			
			
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));//结算法人代码
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));//结算周期
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));//结算投资品种
			buf.append(" )group by ID_D_AC_TD_IVT,C_CA_CODE,D_TRADE,C_DV_TYPE_SUB,C_PORT_CODE,");
    		buf.append(" C_SEC_CODE,C_DV_ISSUE_MODE,C_DT_TYPE,C_TD_TYPE,C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE,C_DTA_CODE, ");
    		buf.append(" C_TD_CHAN_CODE,C_DV_INVEST_CLS,C_SH_ACC_CODE,D_SETT_FACT,D_SETT) ");
			// Placeholder order must follow the SQL text: the builder's own parameters (bound by
			// setStatement) come first, then the trade date, then the config code in the innermost
			// subquery. Reordering the appended fragments would shift these positions.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder_tradeivt.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			pst.setString(index++, getCfgCode());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"ETF申赎主数据");
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			//出错日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF申赎主数据");
			loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"ETF申赎主数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is written to the detail log first and then rethrown wrapped, so callers
			// see a LogedException and should not log it again.
			throw new LogedException("ETF申赎主数据失败!",ex);
		}finally{
			// Runs on both paths so the statement is closed and the buffer cleared even when the
			// insert fails.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/*
	 * 沪深过户费
	 */
	public String doKscETFGhf() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try{
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEES,ID_D_AC_TD_IVT ");
			buf.append("  FROM ( select sum(N_FEES) as N_FEES,ID_D_AC_TD_IVT,C_FEE_CODE ");
			buf.append(" FROM (");
			// Fee codes YFL_YJ and YJL_JYJ are zeroed when the port parameter CO_LJJJSSYJ is '0';
			// a missing parameter defaults to '1', so fees are kept unless the parameter is
			// explicitly '0'.
			buf.append("SELECT CASE WHEN Z.C_FEE_CODE IN('YFL_YJ','YJL_JYJ') AND NVL(DSP.C_DV_PARAMS_VALUE,'1') = '0' THEN 0 ELSE NVL(N_FEE, 0) END AS N_FEES, ");
			buf.append(" A.ID_D_AC_TD_IVT ,Z.C_FEE_CODE AS C_FEE_CODE FROM R_D_OS_TRADE A ");
			buf.append(" LEFT JOIN (");
			// Each fee is rounded to two decimals before summing, unlike the main insert which
			// rounds after summing.
			buf.append("SELECT SUM(ROUND(T2.N_FEE,2)) AS N_FEE, ");
			buf.append("T1.C_PORT_CODE,T2.C_FEE_CODE,T1.C_SEC_CODE_OLD,T1.C_DT_TYPE,T1.C_TD_NO ");
			buf.append(" FROM R_D_OS_TRADE T1,R_D_OS_TRADE_FEE T2 WHERE T1.ID_D_AC_TD_IVT = T2.ID_D_AC_TD_IVT AND T1.C_TD_NO = T2.C_NO AND T1.C_DV_TYPE_SUB = 'CNSS_SKEP' AND");
			buf.append(" T1.C_DT_TYPE IN ('CNSS_SG','CNSS_SH') AND T1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND T2.C_FEE_CODE IN ('YFL_YJ','YJL_JYJ','ZQL_GHF')");
			buf.append(" GROUP BY T1.C_PORT_CODE,T2.C_FEE_CODE,T1.C_SEC_CODE_OLD,T1.C_DT_TYPE,T1.C_TD_NO ");
			buf.append(" ) Z ");
			buf.append(" ON A.C_PORT_CODE = Z.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE_OLD = Z.C_SEC_CODE_OLD AND A.C_DT_TYPE = Z.C_DT_TYPE ");
			// Fee rows are matched by trade number as well, so each main trade only collects fees
			// of its own trade number; unmatched trades still yield a row with fee 0 and a NULL
			// fee code.
			buf.append(" AND A.C_TD_NO = Z.C_TD_NO ");
			buf.append(" LEFT JOIN (SELECT c_dv_params_value, c_port_code FROM v_p_ao_params WHERE c_dsp_code = 'CO_LJJJSSYJ' AND N_CHECK_STATE = 1) dsp ON A.c_port_code = dsp.c_port_code ");
			buf.append(" WHERE A.C_DT_TYPE IN ('CNSS_SG', 'CNSS_SH') ");
			buf.append("  AND A.C_DV_TYPE_SUB = 'CNSS_MAIN' ");
			buf.append(" AND A.C_SEC_VAR_CODE LIKE 'JJ%' ");
			buf.append(" AND A.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? AND A.C_CFG_CODE = ? ");
			// Results are regrouped per trade and fee code so each pair is inserted once, with a
			// new sequence value per row.
			buf.append(" ) group by ID_D_AC_TD_IVT,C_FEE_CODE) ");

			sql = buf.toString();
			int index = 1;
			pst = conn.prepareStatement(sql);
			// Only two placeholders here, the trade date then the config code, in that order.
			pst.setDate(index++, YssFun.toSqlDate(date));
			pst.setString(index++, getCfgCode());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"权证行权费用");
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			//出错日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("跨市场ETF过户费   ");
			loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"跨市场ETF过户费   ");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("跨市场ETF过户费   失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null; callers get no value back.
		return null;
	}

	/**
	 * 沪深ETF现金差额
	 */
	public void KscEtf_Xjce() throws Exception{

		PreparedStatement pst = null;
   		StringBuffer buf = new StringBuffer();
   		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try{
			sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_CNSS");
			buf.append(sqlbuilder_tradeivt.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_tradeivt.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM (SELECT DISTINCT A.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append("  A.D_SETT AS D_SETT, ");
			// Here the stored settlement date is kept as D_SETT and the computed market date goes
			// to D_SETT_FACT, the reverse of the main ETF insert.
			buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE,SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FACT, ");
			buf.append(" A.C_DV_ISSUE_MODE,C_DV_TYPE_SUB, A.C_PORT_CODE,A.C_SEC_CODE,");
			// Any sub type starting with CNSS_XJCE_SG or CNSS_XJCE_SH is folded into that base
			// type; other XJCE types become a blank type.
			buf.append("  CASE WHEN A.C_DT_TYPE LIKE 'CNSS_XJCE_SG%' THEN 'CNSS_XJCE_SG' WHEN A.C_DT_TYPE ");
			buf.append(" LIKE 'CNSS_XJCE_SH%' THEN 'CNSS_XJCE_SH' ELSE ' ' END AS C_DT_TYPE,A.C_TD_TYPE,A.C_SEC_VAR_CODE,");
			buf.append(" A.C_DC_CODE,A.C_MKT_CODE, A.C_DTA_CODE,");
			buf.append(" A.C_TD_CHAN_CODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_SH_ACC_CODE,");
			// Only CNSS_XJCE_SGFK is negated, so that flow carries the opposite sign in settlement
			// money; every other cash-difference type keeps the traded amount's sign.
			buf.append("  A.D_TRADE,A.N_TD_AMOUNT,A.N_TD_MONEY,CASE WHEN A.C_DT_TYPE = 'CNSS_XJCE_SGFK' THEN ");
			buf.append(" A.N_TD_MONEY * -1 ELSE A.N_TD_MONEY END  AS N_SETT_MONEY_DUE ");
			
			buf.append(" from (select ID_D_AC_TD_IVT,C_MKT_CODE,D_TRADE,D_SETT,C_DV_ISSUE_MODE,C_DV_TYPE_SUB,");
			buf.append(" C_PORT_CODE,C_SEC_CODE,C_DT_TYPE,C_TD_TYPE,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE,");
			buf.append(" C_TD_CHAN_CODE,C_DV_INVEST_CLS,C_SH_ACC_CODE,sum(N_TD_AMOUNT) as N_TD_AMOUNT,sum(N_TD_MONEY) as N_TD_MONEY,");
			buf.append(" C_CFG_CODE,C_BUSI_TYPE ");
			// The inner aggregate reads the whole table without a filter; the date, config, port
			// and type filters are applied only after the joins in the outer WHERE.
			buf.append(" FROM R_D_OS_TRADE   ");
			buf.append(" group by ID_D_AC_TD_IVT,C_MKT_CODE,D_TRADE,D_SETT,C_DV_ISSUE_MODE,C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_CODE,");
			buf.append(" C_DT_TYPE,C_TD_TYPE,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE,C_TD_CHAN_CODE,C_DV_INVEST_CLS,C_SH_ACC_CODE,C_CFG_CODE,C_BUSI_TYPE ) ");


			buf.append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));//结算法人代码
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));//结算周期
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));//结算投资品种
			buf.append(" WHERE A.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_DV_TYPE_SUB = 'CNSS_MAIN' AND A.C_DT_TYPE LIKE 'CNSS_XJCE%' ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_BUSI_TYPE = 'KSC_ETF' ");
			buf.append(")");

			// Bind order is the builder's parameters first, then the trade date and config code
			// from the outer WHERE.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder_tradeivt.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			pst.setString(index++, getCfgCode());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"跨市场ETF现金差额");
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			//出错日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("跨市场ETF现金差额 ");
			loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"跨市场ETF现金差额 ");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("跨市场ETF现金差额  失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
