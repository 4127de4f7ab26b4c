package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

/**
 * Builds the trade fee records for the clearing process by inserting fee
 * rows for the various trade businesses.
 */
public class TradeIvtFee extends BaseClrProcess{

	/**
	 * 上海黄金交易所清算业务综合业务
	 * @return
	 * @throws Exception
	 */
	public String doHjjysFeeBusinessPorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		 
		PreparedStatement pst  = null ;
		String sql = "" ;
		
		try {
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)"); 
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT ");
			// Each fee is rounded to 2 places before summing, so the total matches the sum of the
			// rounded amounts. Example: 0.004 + 0.004 gives 0.00, not 0.01.
			buf.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ");  
			buf.append(" ID_D_AC_TD_IVT, ");  
			buf.append(" C_FEE_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name()); 
			// The EXISTS does not reference FEES, so it is true for every fee row once any XHJY
			// trade exists, and false for all of them otherwise. Only ZQL_JGSXF is excluded per
			// row.
			buf.append(" FEES WHERE C_FEE_CODE != 'ZQL_JGSXF' and EXISTS (SELECT '1' ");
			buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A ");
			buf.append(" WHERE A.C_TD_TYPE = 'XHJY' ) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE ");  
			// Groups whose rounded total is zero are dropped, so a fee that nets to zero writes no
			// row. Null fees count as zero through NVL on the select side and are skipped by SUM
			// here.
			buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ");  
			buf.append(" )");
			
			sql = buf.toString() ;
			
			// The statement has no bind parameters, so this run is not limited by config, date or
			// port.
			pst = conn.prepareStatement(sql); 
			
			int count = pst.executeUpdate();
			
			LogInfoBuilder  loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上海黄金交易所清算费用").toString()); 
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			 
		}catch (Exception e) {
			// A LogedException has already been logged, so it is rethrown as-is to avoid a second
			// error entry.
			if(e instanceof LogedException){
				throw (LogedException)e; 
			}else{
				LogInfoBuilder  loginBuilder = new LogInfoBuilder(); 
				InfoPlaceHolder placeHolder = new InfoPlaceHolder() ; 
				placeHolder.setFunCodeId(FunEnum.assetclear);  
				placeHolder.setAnything("上海黄金交易所清算费用");
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上海黄金交易所清算费用").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,e);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("上海黄金交易所清算费用处理失败!",e); 
			}
		}finally{ 
			// The statement is closed and the buffer cleared on every path, including failure.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf); 
		}
		// A null return means the method finished. Failures arrive as a LogedException.
		return null;
	}
	
	/**
	 * 回购业务费用
	 * @return
	 * @throws Exception
	 */
	public String doHgFeeBuilder() throws Exception {
		
		StringBuffer buf = new StringBuffer();
		
		PreparedStatement pst  = null ;
		String sql = "" ;
		
		try{
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name()); 
			//@字段名称
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");  
			//@查询字段反映到字段列表
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			//@关联查询获取费用与佣金
			buf.append(" FROM (SELECT A.C_FEE_CODE, ");
			// Commission codes YFL_YJ and YJL_JYJ are raised to the configured N_SP_MONEY when the
			// summed fee is below it, so the configured amount acts as a floor. Example: a fee of
			// 3.20 with N_SP_MONEY 5.00 is stored as 5.00. Rows marked COMM_NO_FEE, and rows with
			// no commission match, keep the summed fee.
			buf.append(" CASE WHEN A.C_FEE_CODE IN ('YFL_YJ','YJL_JYJ') AND ");
			buf.append(" A2.C_DV_SP_MARK IS NOT NULL AND A2.N_SP_MONEY IS NOT NULL ");
			buf.append(" AND A2.C_DV_SP_MARK <> 'COMM_NO_FEE' ");
			buf.append(" AND A.N_FEE_MONEY < A2.N_SP_MONEY THEN A2.N_SP_MONEY ");
			buf.append(" ELSE A.N_FEE_MONEY END AS N_FEE_MONEY, ");
			buf.append(" A.ID_D_AC_TD_IVT,A.C_SEC_CODE,A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_TD_CHAN_CODE,A.c_dt_type,A.C_SH_ACC_CODE ");
			buf.append(" FROM (SELECT ");
			buf.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" ID_D_AC_TD_IVT, ");
			buf.append(" C_FEE_CODE, ");
			buf.append(" C_SEC_CODE,C_SEC_VAR_CODE,C_TD_CHAN_CODE,C_DT_TYPE,C_SH_ACC_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name());
			buf.append(" FEES WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM ");
			buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name()).append(" B ");
			// inBusinessKey is pasted directly into the SQL text and has to be an already quoted,
			// comma-separated list. If it is empty, the IN () clause is invalid SQL and the insert
			// fails.
			buf.append(" WHERE B.C_DT_TYPE IN ("+ inBusinessKey +") ");   
			buf.append(" AND (B.C_SEC_VAR_CODE LIKE 'GP%' "); 
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'ZQ%' ");  
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'JJ%' ");  
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'QZ%' ");  
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'QQ%' ");  
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'HG%') ");  
			buf.append(" AND FEES.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE, ");
			buf.append(" C_SEC_CODE,C_SEC_VAR_CODE,C_TD_CHAN_CODE,C_DT_TYPE,C_SH_ACC_CODE");
			buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ) A ");
			//@关联佣金表获取佣金
			buf.append(" LEFT JOIN (SELECT * FROM R_P_CO_TRADE_COMM ");
			buf.append(" WHERE C_FEE_CODE = 'ZQL_JYYJ') A2 ");
			buf.append(" ON A.C_SEC_VAR_CODE = A2.C_SEC_VAR_CODE ");
			buf.append(" AND A.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			// The trade's C_DT_TYPE is matched against the commission table's C_DT_CODE column.
			buf.append(" AND A.C_DT_TYPE = A2.C_DT_CODE ");
			buf.append(" AND A.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" )"); 

			sql = buf.toString();

			pst = conn.prepareStatement(sql);

			int count = pst.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode)
					.append("】,产生证券交易费用【").append(count).append("】条！").toString());
			
			LogInfoBuilder  loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("回购业务费用").toString()); 
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
		}catch(Exception ex){
			LogInfoBuilder  loginBuilder = new LogInfoBuilder(); 
			InfoPlaceHolder placeHolder = new InfoPlaceHolder() ; 
			placeHolder.setFunCodeId(FunEnum.assetclear);  
			placeHolder.setAnything("回购业务费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("回购业务费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("回购业务费用处理时失败!",ex); 
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	
	/**
	 * 恒生分组证券交易费用
	 * @return
	 * @throws Exception
	 */
	public String dosgtFeeOperBack() throws Exception {
		StringBuffer buf = new StringBuffer();
		
		PreparedStatement pst  = null ;
		String sql = "" ;
		
		try{
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");  
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT ");
			buf.append(" SUM(ROUND(NVL(FEES.N_FEE, 0), 2)) AS N_FEE_MONEY, ");  
			buf.append(" FEES.ID_D_AC_TD_IVT, ");  
			// ZQL_JYF is renamed to YJL_JYJ before grouping. Because GROUP BY C_FEE_CODE resolves
			// to the source column here, a trade holding both codes can produce two YJL_JYJ rows
			// rather than one merged row.
			buf.append(" CASE WHEN FEES.C_FEE_CODE='ZQL_JYF'  THEN 'YJL_JYJ' ELSE FEES.C_FEE_CODE END AS C_FEE_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name()).append(" FEES "); 
			buf.append("  WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name());  
			buf.append(" A, ");
			buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name()).append(" B ");
			buf.append(" WHERE A.C_DT_TYPE IN ("+ inBusinessKey +") ");   
			buf.append(" AND (A.C_DA_CODE LIKE 'GP%' ");
			buf.append(" OR A.C_DA_CODE LIKE 'ZQ%' ");  
			buf.append(" OR A.C_DA_CODE LIKE 'JJ%' ");  
			buf.append(" OR A.C_DA_CODE LIKE 'QZ%' ");  
			buf.append(" OR A.C_DA_CODE LIKE 'LC%' ");   
			buf.append(" OR A.C_DA_CODE LIKE 'QQ%' ");  
			buf.append(" OR A.C_DA_CODE LIKE 'HG%') ");  
			// A is joined to B by trade id, and B is tied to the fee row by ID_D_AC_TD_IVT, so
			// only fees of trades whose C_DA_CODE has one of the listed prefixes are copied.
			buf.append(" AND A.ID_D_OS_TRADE = B.ID_D_OS_TRADE ");
			buf.append(" AND FEES.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE "); 
			buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ");  
			buf.append(" )"); 
			
			sql = buf.toString();
			
			pst = conn.prepareStatement(sql);
			
			int count = pst.executeUpdate();
			
			LogInfoBuilder  loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("恒生分组证券交易费用").toString());  
	    	getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode)
					.append("】,产生证券交易费用【").append(count).append("】条！").toString());
			 
		}catch(Exception ex){
			LogInfoBuilder  loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder() ; 
			placeHolder.setFunCodeId(FunEnum.assetclear);  
			placeHolder.setAnything("恒生分组证券交易费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("恒生分组证券交易费用").toString());  
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("恒生分组证券交易费用时失败",ex);
		}finally{ 
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf); 
		}
		return null;
	}
	/**
	 * 质押式回购（股票质押） 质押费
	 * @throws Exception
	 */
	public void doHgjyGpZyFeeBusiness() throws Exception { 
		//1、生成综合业务对应的佣金与费用记录
		doBaseFeeBuilder() ;
		StringBuffer buf = new StringBuffer();
		
		PreparedStatement pst  = null ;
		
		try{
			//2、生成质押式回购交易业务的质押费记录
			buf.append("insert into T_D_AC_TRADE_IVT_FEE( ");
			buf.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) "); 
			buf.append(" select Sequ_d_Ac_Trade_Ivt_Fee.Nextval as C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY from "); 
			// The pledge fee is SUM(N_YJ) per trade row grouping. A trade id that appears under
			// several distinct groupings gets one ZQL_ZYDJF row for each grouping.
			buf.append(" (with fees as (select C_IDEN_RELA,  ZQL_ZYDJF from (SELECT A1.ID_D_AC_TD_IVT as C_IDEN_RELA, ");  
			buf.append(" SUM(N_YJ) AS ZQL_ZYDJF FROM R_D_OS_TRADE A1 "); 						
			buf.append(" where A1.C_DV_TYPE_SUB in ('HGJY_CSHG', 'HGJY_BCZY') and A1.C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') "); 
			// The parameters are bound in order: 1 config code, 2 trade date, 3 port array
			// unpacked through TABLE(). If the array is empty, no rows are inserted.
			buf.append(" and A1.C_CFG_CODE = ? and A1.D_TRADE = ? and A1.C_PORT_CODE IN (SELECT * FROM TABLE(?))"); 
			buf.append("GROUP BY A1.C_DA_CODE,A1.D_DATE, "); 
			buf.append(" A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, "); 
			buf.append(" A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, "); 
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_DV_PLAT,A1.C_BUSI_TYPE)) "); 
			buf.append(" select C_IDEN_RELA,'ZQL_ZYDJF' as C_FEE_CODE,ZQL_ZYDJF as N_FEE_MONEY from fees ");	
			// Zero totals are skipped. Null totals are skipped as well, because the comparison is
			// not true for null.
			buf.append(" ) where N_FEE_MONEY <> 0 "); 
			
			pst = conn.prepareStatement(buf.toString());
			
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setArray(3, this.getPortArray());
			
			int count = pst.executeUpdate();
			
			LogInfoBuilder  loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("质押回购业务质押费").toString());  
	    	getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
	    	
		}catch(Exception e ){
			
			if(e instanceof LogedException){
				throw (LogedException)e; 
			}else{
				LogInfoBuilder  loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder() ; 
				placeHolder.setFunCodeId(FunEnum.assetclear);  
				placeHolder.setAnything("生成质押回购业务质押费");
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("质押回购业务质押费").toString());  
				loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,e);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
		    	throw new LogedException("生成质押回购业务质押费时失败",e); 
			}
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf); 
		}
	}
	
}
