package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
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

/**
 * Builds and runs the SQL that fills the basic trade and the stock index option
 * detail tables for clearing, and writes the matching success or error logs.
 */
public class TradeIvt extends BaseClrProcess {
	
	/**
	 * Both helpers are dereferenced without a check. They must be assigned before either public
	 * method runs.
	 */
	private SqlBuilder sqlbuilder = null ;
	private SqlAssistant sqlAssist_tradeIvt = null ;

	/**
	 * 构造恒生分组基本交易业务数据
	 * 
	 * @return 始终返回 null
	 * @throws Exception 
	 */
	public String doHsSettDue() throws Exception {
		
		StringBuffer buf = new StringBuffer() ;
		PreparedStatement pst = null ;
		String sql = "" ;
		String whereSql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>() ;
		
		try{
			//1.取数条件
			// 数据来源：R_D_OS_TRADE；
			// 条件： 业务类型（A1.C_DT_TYPE）在 inBusinessKey 中，且
			//      业务代码  like 'GP%'
			//      OR 业务代码  like 'ZQ%' and 报价方式为净价（NET）
			//      OR 业务代码 LIKE 'JJ%'
			//      OR 业务代码 LIKE 'QZ%' 
			// 	    OR 业务代码 LIKE 'QQ%'
			//      OR 业务代码 LIKE 'QH%'
			whereSql = new StringBuilder(" WHERE A1.C_DT_TYPE IN (").append(this.inBusinessKey).append(") ")
					.append(" AND (A1.C_DA_CODE LIKE 'GP%' ")
					.append(" OR (A1.C_DA_CODE LIKE 'ZQ%' ")
					.append(" AND A1.C_DV_QUT_MOD ='NET' ) ")
					.append(" OR A1.C_DA_CODE LIKE 'JJ%' ")
					.append(" OR A1.C_DA_CODE LIKE 'QZ%' ")
					.append(" OR A1.C_DA_CODE LIKE 'QQ%' ")
					.append(" OR A1.C_DA_CODE LIKE 'QH%' )")
					.toString();

			//2.构造构造需要的sql语句
			this.sqlbuilder.setFieldToMaps(hmReplace, "HsSett") ; //设置【基本交易表】的相关meta信息

			// The insert column list and the field list come from the metadata loaded under the
			// "HsSett" key, so the SELECT columns must match that metadata.
			buf.append(this.sqlbuilder.buildInsSql()) ;
			buf.append(" SELECT ") ;
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, "")) ;
			// DISTINCT removes rows that the left joins below would otherwise duplicate.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ") ;
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ") ;   //估值组合代码
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ") ;
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ") ;  //交收日期
			buf.append(" TRADE.C_PORT_CODE, ") ; //组合代码 
			buf.append(" TRADE.D_TRADE, ") ; //成交日期
			buf.append(" TRADE.C_DT_TYPE, ") ; //交易类型
			buf.append(" TRADE.D_DATE, ") ;
			buf.append(" TRADE.C_CFG_CODE, ") ; //用于区分打新组合与正常组合
			buf.append(" TRADE.C_SH_ACC_CODE, ") ; //股东代码 
			buf.append(" TRADE.C_SEC_MKT_CODE, ") ; //证券市场
			buf.append(" TRADE.C_AUX_SIGN, ") ; //辅助标志
			buf.append(" TRADE.C_DV_PLAT, ") ; //交易平台
			buf.append(" TRADE.C_SEC_CODE, ") ; //证券代码
			buf.append(" TRADE.C_DC_CODE, ") ; //货币代码
			buf.append(" TRADE.C_MKT_CODE, ") ; //市场代码
			buf.append(" TRADE.C_TD_TYPE, ") ; //交易方式
			buf.append(" TRADE.C_TD_CHAN_CODE, ") ; //交易通道代码
			buf.append(" TRADE.C_SEC_VAR_CODE, ") ; //证券品种
			buf.append(" TRADE.C_DA_CODE, ") ; //交易品种/交易收发指令代码
			buf.append(" TRADE.C_BUSI_TYPE, ") ; //业务类型
			buf.append(" ' ' as C_APP_NO, ") ; //申赎编号 
			buf.append(" ' ' as C_DV_VAR_DUR, ") ;
			// For bond trades (ZQJY%) whose summed interest is zero or null, interest is rebuilt
			// as quantity times the per-unit accrued interest from FI, rounded to 2 places. For
			// example, 1000 × 1.2345 gives 1234.50. Every other trade keeps its own N_INCOME, with
			// null read as 0.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE like 'ZQJY%' AND NVL(TRADE.N_INCOME, 0) = 0 THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ELSE NVL(TRADE.N_INCOME, 0) END AS N_INCOME,  ") ;
			buf.append(" TRADE.N_TD_PRICE, ") ; //成交平均价 
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ") ;//投资分类
			buf.append(" TRADE.C_DTA_CODE, ") ; //交易业务代码
			buf.append(" TRADE.C_DV_ISSUE_MODE, ") ; //发行方式
			buf.append(" TRADE.N_TD_AMOUNT, ") ; //成交数量
			buf.append(" TRADE.N_SETT_MONEY_DUE, ") ; // 应收应付金额
			// 债券成交金额扣除应计利息
			buf.append(" CASE WHEN TRADE.C_DT_TYPE like 'ZQJY%' AND NVL(TRADE.N_INCOME, 0) = 0 THEN NVL(TRADE.N_TD_MONEY, 0) - ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2)  ") ;
			buf.append(" ELSE NVL(TRADE.N_TD_MONEY, 0) END AS N_TD_MONEY,  ") ; //成交金额 
			// This takes the raw TRADE.N_INCOME, not the rebuilt interest. For a bond row with
			// zero recorded interest it therefore equals the gross trade money.
			buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
			buf.append(" - NVL(TRADE.N_INCOME,0) ") ; 
			buf.append(" AS N_TD_MONEY_SJ, ") ; //实收实付成交金额
			// CASE picks the first branch that matches. Any type ending in SELL or BUY is settled
			// here, so the branches below only apply to other types. The leading "+" is a unary
			// plus on the CASE value. Any type not listed gets direction 0.
			buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ") ;
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1") ;
			//-1为负 1为正
			buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%SELL' THEN -1 ") ;
			buf.append(" when TRADE.C_DT_TYPE = 'GPJY_YYSG' AND TRADE.C_AUX_SIGN LIKE '%BUY' THEN 1") ;
			buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MR','RZRQ_DBHC','RZRQ_RQHQ_MQ','RZRQ_RZMR') THEN 1 ") ;
			buf.append(" when TRADE.C_DT_TYPE IN( 'RZRQ_MC','RZRQ_DBHR','RZRQ_RZMC','RZRQ_RQMC') THEN -1 ") ;
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_PZZQ' THEN 1 ") ;
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_HS' THEN -1 ") ;
			buf.append(" when TRADE.C_DT_TYPE = 'GPJY_ZFZQ' THEN 1 ") ;
			buf.append(" when TRADE.C_DT_TYPE = 'ZQJY_SH' THEN 1 ") ;
			// For options, the direction depends on both the open/close type and the BUY/SELL part
			// of C_DTA_CODE.
			buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_KC' AND TRADE.C_DTA_CODE LIKE '%BUY%' THEN 1 ") ; //期权开仓
			buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_PC' AND TRADE.C_DTA_CODE LIKE '%SELL%' THEN 1 ") ; //期权平仓
			buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_KC' AND TRADE.C_DTA_CODE LIKE '%SELL%' THEN -1 ") ; //期权开仓
			buf.append(" WHEN TRADE.C_DT_TYPE = 'QQJY_PC' AND TRADE.C_DTA_CODE LIKE '%BUY%' THEN -1 ") ; //期权平仓
			buf.append(" ELSE 0 END) ") ;
			buf.append(" AS N_WAY  ") ; //资金流向
			
			buf.append(" FROM (");
			buf.append("SELECT A.*");
			buf.append(" FROM ( ");
			buf.append("SELECT A1.C_DA_CODE,    ") ;
			buf.append("       A1.ID_D_AC_TD_IVT,  ") ;
			buf.append("       MAX(A1.N_RATE) AS N_RATE,  ") ;
			buf.append("       SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,  ") ;
			buf.append("       SUM(N_TD_MONEY) AS N_TD_MONEY,  ") ;
			buf.append("       SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_DUE,  ") ;
			buf.append(" \t   SUM(N_LX) AS N_INCOME,  ") ; //收入
			// Price is forced to 0 for bonds and when the summed quantity is 0. This also prevents
			// division by zero.
			buf.append("       CASE WHEN SUM(N_TD_AMOUNT) = 0 or A1.C_DT_TYPE like 'ZQJY%' THEN 0 ELSE  ") ;
			buf.append("       SUM(N_TD_MONEY)/SUM(N_TD_AMOUNT) END AS N_TD_PRICE,  ") ;
			buf.append("       A1.D_TRADE,      ") ;
			buf.append("       A1.C_DT_TYPE,    ") ;
			buf.append("       A1.C_SEC_MKT_CODE,  ") ;
			buf.append("       A1.C_SEC_CODE,  ") ;
			buf.append("       A1.C_DC_CODE,    ") ;
			buf.append("       A1.C_MKT_CODE,  ") ;
			buf.append("       A1.C_TD_TYPE,    ") ;
			buf.append("       NVL(A1.C_TD_CHAN_CODE, ' ') as C_TD_CHAN_CODE,  ") ;
			buf.append("       A1.C_SH_ACC_CODE,  ") ;
			buf.append("       A1.C_DTA_CODE,  ") ;
			buf.append("       A1.C_DV_ISSUE_MODE,  ") ;
			buf.append("       A1.C_DV_INVEST_CLS,  ") ;
			buf.append("       NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,  ") ;
			buf.append("       A1.C_PORT_CODE,  ") ;
			buf.append("       A1.C_SEC_VAR_CODE,  ") ;
			buf.append("       A1.D_SETT,       ") ;
			buf.append("       A1.C_DC_CODE_SETT,  ") ;
			buf.append("       A1.C_CFG_CODE,  ") ;
			buf.append("       A1.D_DATE,       ") ;
			buf.append("       A1.C_DV_PLAT,    ") ;
			buf.append("       A1.C_BUSI_TYPE  ") ;
			buf.append("  FROM R_D_OS_TRADE A1  ") ;
			// inBusinessKey is pasted into the IN (...) list as it stands. It must already be a
			// comma-separated list of quoted SQL literals, and an empty value makes the statement
			// invalid.
			buf.append(whereSql) ;
			buf.append(" GROUP BY A1.C_DA_CODE,  ") ;
			buf.append("          A1.D_DATE,    ") ;
			buf.append("          A1.C_CFG_CODE,  ") ;
			buf.append("          A1.ID_D_AC_TD_IVT,  ") ;
			buf.append("          A1.D_TRADE,  ") ;
			buf.append("          A1.C_DT_TYPE,  ") ;
			buf.append("          A1.C_SEC_MKT_CODE,  ") ;
			buf.append("          A1.C_SEC_CODE,  ") ;
			buf.append("          A1.C_DC_CODE,  ") ;
			buf.append("          A1.C_MKT_CODE,  ") ;
			buf.append("          A1.C_TD_TYPE,  ") ;
			buf.append("          A1.C_TD_CHAN_CODE,  ") ;
			buf.append("          A1.C_SH_ACC_CODE,  ") ;
			buf.append("          A1.C_DTA_CODE,  ") ;
			buf.append("          A1.C_DV_ISSUE_MODE,  ") ;
			buf.append("          A1.C_DV_INVEST_CLS,  ") ;
			buf.append("          A1.C_AUX_SIGN,  ") ;
			buf.append("          A1.C_PORT_CODE,  ") ;
			buf.append("          A1.C_SEC_VAR_CODE,  ") ;
			buf.append("          A1.D_SETT,    ") ;
			buf.append("          A1.C_DC_CODE_SETT,  ") ;
			buf.append("          A1.C_CFG_CODE,  ") ;
			buf.append("          A1.D_DATE,    ") ;
			buf.append("          A1.C_DV_PLAT,  ") ;
			buf.append("          A1.C_BUSI_TYPE  ") ;
		buf.append(" ) A ")
		.append(" ) TRADE ") ;
		// These joins are attached to the TRADE alias. SETTDAY, SETTCA, SETTINVEST and FI must
		// keep these alias names, because the select list above refers to them.
		buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY")) ;
		buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA")) ;
		buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST")) ;
		// FI supplies N_INCOME_PT, the per-unit accrued interest used for bond rows.
		buf.append(this.sqlAssist_tradeIvt.buildLeftJoinFiSql("TRADE", "FI")) ; //应计利息
		buf.append(")") ;

			sql = buf.toString() ;

			//3.执行sql语句
			pst = this.conn.prepareStatement(sql) ;

			int index = 0;
			// This binds the builder's parameters, if it has any, into the statement and returns
			// the next index. Here the index starts from 0.
			index = this.sqlbuilder.setStatement(pst, index) ;

			// count is the number of rows inserted, and it is the figure written to every log
			// below.
			int count = pst.executeUpdate() ;
			runLog.appendFormartMes("恒生分组基本交易业务", count);

			//4.生成结果日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"恒生分组基本交易业务");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);

			Logger logger = LogManager.getLogger(this.getClass()) ;
			logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode + "】"
					+ ",产生基本证券交易【" + count + "】条！") ;

		}catch (Exception ex) {
			this.logger.log(ex.getMessage());
			//【生成结果日志】
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("恒生分组基本交易业务");

			loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"恒生分组基本交易业务");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// The error table log is written before this exception is thrown. The message and the
			// cause are wrapped so callers can tell it has already been logged.
			throw new LogedException("恒生分组基本交易业务失败!",ex);
		}finally{
			// The statement is released and the buffer cleared on both the success path and the
			// failure path.
			DbFun.closeStatementFinal(pst) ;
			StringUtil.clearStringBuffer(buf) ;
		}

		// This method always returns null; its result is the inserted rows.
		return null ;
	}

	/**
	 * 构造股指期权成交明细业务数据
	 * @throws Exception 
	 */
	public String doGzqqDetailProcess() throws Exception {
		StringBuffer buf = null ;
		PreparedStatement pst = null ;
		String sql = ""  ;
		int count = 0 ;

		HashMap<String, String> hmReplace = new HashMap<String, String>() ;
		try{
			// The "GZQQ_DETAIL" key selects the target table's column metadata for the insert.
			this.sqlbuilder.setFieldToMaps(hmReplace, "GZQQ_DETAIL") ;
			buf = new StringBuffer() ;
			buf.append(this.sqlbuilder.buildInsSql())  ;
			buf.append(" SELECT ") ;
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, "")) ;
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ") ;   //主键
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ") ;
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ") ;       //交收日期
			buf.append(" TRADE.C_PORT_CODE, TRADE.D_TRADE, ") ;          //组合代码，成交日期
			buf.append(" TRADE.C_DT_TYPE, TRADE.D_DATE, ") ;
			buf.append(" TRADE.C_CFG_CODE, TRADE.C_SH_ACC_CODE, ") ;     //用于区分打新组合与正常组合 ，股东代码，
			buf.append(" TRADE.C_SEC_MKT_CODE, TRADE.C_AUX_SIGN, ") ;    //证券市场，辅助标志
			buf.append(" TRADE.C_SEC_CODE, ") ;
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, ") ;        //货币代码，市场代码
			buf.append(" TRADE.C_TD_TYPE, ") ;
			buf.append(" TRADE.C_TD_CHAN_CODE, ") ;                    //交易方式，交易通道代码
			buf.append(" TRADE.C_SEC_VAR_CODE, ") ;                    //证券品种
			buf.append(" TRADE.C_DTA_CODE, TRADE.N_TD_AMOUNT, ") ;     //交易品种/交易收发指令代码，成交数量
			buf.append(" TRADE.N_TD_MONEY, ") ;                        //成交金额
			buf.append(" TRADE.N_TD_PRICE, ") ;                        //成交平均价
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ") ;         //估值组合代码
			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE,TRADE.C_TD_NO ") ;  //应收应付金额，成交编号
			buf.append(" FROM  ( ") ;
			buf.append(" SELECT ID_D_AC_TD_IVT, C_PORT_CODE, ") ;
			buf.append(" D_TRADE, C_DT_TYPE, D_DATE, C_CFG_CODE, C_SH_ACC_CODE, ") ;
			buf.append(" C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, ") ;
			buf.append(" C_MKT_CODE, C_TD_TYPE,C_TD_CHAN_CODE,C_AUX_SIGN, ") ;
			buf.append(" C_SEC_VAR_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, ") ;
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ") ;
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, ") ;
			buf.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T, ") ;
			// Within each group, MAX picks one price and one trade number rather than summing
			// them.
			buf.append(" MAX(N_TD_PRICE) AS N_TD_PRICE, ") ;
			buf.append(" MAX(C_TD_NO) C_TD_NO FROM R_D_OS_TRADE ") ;
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_PORT_CODE, D_TRADE, ") ;
			buf.append(" C_DT_TYPE, D_DATE, C_CFG_CODE, C_SH_ACC_CODE, ") ;
			buf.append(" C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, ") ;
			buf.append(" C_MKT_CODE, C_TD_TYPE,C_TD_CHAN_CODE, ") ;
			buf.append(" C_SEC_VAR_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_AUX_SIGN ") ;
			buf.append(" ) TRADE ") ;
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA")) ; //关联估值组合
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY")) ;  //关联交收天数
			// Only portfolios listed in R_D_CLR_PARAM are kept. The filter is applied after
			// grouping, so R_D_OS_TRADE is aggregated in full.
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)") ;
			buf.append(" ) ") ;

			sql = buf.toString() ;

			//2.执行sql语句
			pst = this.conn.prepareStatement(sql) ;

			// Binding starts at index 1 in this method.
			int index = 1;
			index = this.sqlbuilder.setStatement(pst, index) ;

			 // count is only assigned once, so it holds the rows inserted by this single
			 // statement.
			 count += pst.executeUpdate() ;
			 DbFun.closeStatementFinal(pst) ;
			 runLog.appendFormartMes("股指期权成交明细", count);

			//3.生成结果日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"股指期权成交明细");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);

		}catch (Exception ex) {
			ex.printStackTrace();
			//【生成结果日志】
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股指期权成交明细");

			loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"股指期权成交明细");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// The error log is already written when this exception is raised. The caller receives
			// the original cause inside it.
			throw new LogedException("股指期权成交明细时失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst) ;
			StringUtil.clearStringBuffer(buf) ;
		}

		return null;
	}

}
