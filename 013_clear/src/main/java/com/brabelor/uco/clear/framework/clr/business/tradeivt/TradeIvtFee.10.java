package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

/**
 * Clearing step that writes fee rows for trade records into the fee tables by INSERT ... SELECT.
 * Each method runs one statement on the shared connection and returns nothing useful.
 */
public class TradeIvtFee extends BaseClrProcess {
	
	/**
	 * 生成股指期权的手续费
	 */
	public String doGzqqSxf() throws Exception{
		
		/**
		 * 变量定义区域
		 */
		StringBuffer buf=new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try{

			/**
			 * 生成股指期权的手续费
			 */
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE ");
			buf.append(" (C_IDEN, C_FEE_CODE, N_FEE_MONEY, C_IDEN_RELA) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" 'ZQL_JYSXF' AS C_FEE_CODE, N_FEE_MONEY, ID_D_AC_TD_IVT ");
			// Each N_JYFY is rounded to 2 places before summing, so per-line rounding is kept. For
			// example, 0.004 + 0.004 gives 0.00 + 0.00 = 0, not 0.01.
			buf.append(" FROM (SELECT SUM(ROUND(NVL(N_JYFY, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" ID_D_AC_TD_IVT FROM R_D_OS_TRADE FEES ");
			buf.append(" WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM R_D_OS_TRADE A, R_D_OS_TRADE_SUM B ");
			buf.append(" WHERE A.C_DT_TYPE IN ('QQJY_KC', 'QQJY_PC') ");
			buf.append(" AND A.C_DA_CODE LIKE 'QQ%' AND A.ID_D_OS_TRADE = B.ID_D_OS_TRADE) ");
			// Groups whose rounded total is zero produce no fee row. SUM ignores nulls, so this
			// matches the NVL form above.
			buf.append(" GROUP BY ID_D_AC_TD_IVT HAVING SUM(ROUND(N_JYFY, 2)) != 0) ");
			
			sql = buf.toString();
			
			pst = this.conn.prepareStatement(sql);
			
			// The row count is the number of fee rows inserted, one per ID_D_AC_TD_IVT, and it is
			// only written to the plain logger.
			int rowCount = pst.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder().append("接口【").append(this.clrCode).append("】,组合【").append(this.portCode).append("】,产生股指期权手续费【").append(rowCount).append("】条！").toString());
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			// 根据不同的业务功能号进行设置业务功能号ID
			placeHolder.setFunCodeId(FunEnum.assetclear);
			// 根据具体不同业务设置对应内容----以具体实际业务功能替换。
			placeHolder.setAnything("质押回购业务质押费");
			// 设置业务功能描述[]表示
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("质押回购业务质押费").toString());
			// 构建日志信息----具体实现类，根据具体自定义异常类，为通用异常类
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			// 向task实例日志表当中写入异常错误内容信息
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// 抛出 带有日志中的异常-----该异常为带有日志内容的公共异常，同时其自身也为一个异常
			throw new LogedException("质押回购业务质押费时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	
	/**
	 * 处理证券转换业务手续费
	 */
	public String  dozqzhFeeBusinessPorcess() throws Exception{
		
		/**
		 * 变量定义区域
		 */
		StringBuffer buf=new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try{
			
			/**
			 * 证券转换业务手续费计提
			 * 
			 */
			buf.append(" INSERT INTO ");
			buf.append(" T_D_AC_TRADE_SE_FEE"); 
			buf.append(" (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");  
			buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT "); 
			buf.append(" FROM (SELECT  A.C_FEE_CODE,SUM(N_FEE_MONEY) AS N_FEE_MONEY,A.ID_D_AC_TD_IVT FROM ( ");  
			buf.append(" SELECT C_FEE_CODE, ");
			// For the JG configs with parameter '0' and calc mark CM_AMT, the fee is |amount| x
			// issue face value x rate. Otherwise the close price is used. For example, amount
			// -1000, face 100 and rate 0.0001 give 10.00. When no branch matches, N_QTF from the
			// trade row is taken as the fee.
			buf.append(" CASE WHEN B.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND C_DV_PARAMS_VALUE='0' AND C_DV_CALC_MARK='CM_AMT' AND SEC.N_FV_ISSUE IS NOT NULL AND N_RATE_VALUE IS NOT NULL THEN   ");
			buf.append(" ROUND(ABS(B.N_TD_AMOUNT)*SEC.N_FV_ISSUE * N_RATE_VALUE,2) ");
			buf.append(" WHEN B.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND C_DV_PARAMS_VALUE='0' AND N_RATE_VALUE IS NOT NULL THEN ");
			buf.append("  ROUND(ABS(B.N_TD_AMOUNT)*MKT.N_PRICE_CLOSE * N_RATE_VALUE,2) ");
			buf.append(" WHEN B.C_CFG_CODE in ('INFI_QY_ZQBD_SH','INFI_QY_ZQBD_FZMC') AND C_DV_CALC_MARK='CM_AMT' AND SEC.N_FV_ISSUE IS NOT NULL AND N_RATE_VALUE IS NOT NULL THEN  ");
			buf.append(" ROUND(ABS(B.N_TD_AMOUNT)*SEC.N_FV_ISSUE * N_RATE_VALUE,2) ");
			buf.append(" WHEN B.C_CFG_CODE in ('INFI_QY_ZQBD_SH','INFI_QY_ZQBD_FZMC') AND N_RATE_VALUE IS NOT NULL THEN ");
			buf.append(" ROUND(ABS(B.N_TD_AMOUNT)*MKT.N_PRICE_CLOSE * N_RATE_VALUE,2) ");
			buf.append(" ELSE B.N_QTF END AS N_FEE_MONEY, ");
			buf.append(" A.ID_D_AC_TD_IVT AS ID_D_AC_TD_IVT ");
			buf.append(" FROM ( SELECT  ");                          
			buf.append(" TRADE.C_SEC_CODE,TRADE.N_TD_AMOUNT AS N_TD_AMOUNT,FEE.N_RATE_VALUE,FEE.C_DV_CALC_MARK,'0' AS BDSL,TRADE.ID_D_AC_TD_IVT,TRADE.C_DV_PLAT, ");
			// The fee code follows the sign of the summed amount: negative maps to XSL_ZCF and
			// positive to ZQL_YHZCF. A summed amount of zero falls to NULL and is dropped by the
			// C_FEE_CODE IS NOT NULL filter. With parameter '0', a code is set only when the
			// joined fee row has the matching code.
			buf.append(" CASE WHEN TRADE.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND PARAMS.C_DV_PARAMS_VALUE='0' AND N_TD_AMOUNT<0 AND C_FEE_CODE ='XSL_ZCF' THEN 'XSL_ZCF' ");
			buf.append(" WHEN TRADE.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND PARAMS.C_DV_PARAMS_VALUE='0' AND N_TD_AMOUNT>0 AND C_FEE_CODE ='ZQL_YHZCF' THEN 'ZQL_YHZCF' ");
			// A missing parameter row is treated the same as '1'.
			buf.append(" WHEN TRADE.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND (PARAMS.C_DV_PARAMS_VALUE='1' OR PARAMS.C_DV_PARAMS_VALUE IS NULL) AND N_TD_AMOUNT<0  THEN 'XSL_ZCF' ");
			buf.append(" WHEN TRADE.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC') AND (PARAMS.C_DV_PARAMS_VALUE='1' OR PARAMS.C_DV_PARAMS_VALUE IS NULL) AND N_TD_AMOUNT>0  THEN 'ZQL_YHZCF' ");
			buf.append(" when TRADE.C_CFG_CODE in ( 'INFI_QY_ZQBD_SH','INFI_QY_ZQBD_FZMC') AND N_TD_AMOUNT < 0 THEN 'XSL_ZCF' ");
			buf.append(" when TRADE.C_CFG_CODE in ( 'INFI_QY_ZQBD_SH','INFI_QY_ZQBD_FZMC') AND N_TD_AMOUNT > 0 THEN 'ZQL_YHZCF' ");
			buf.append(" ELSE NULL END AS C_FEE_CODE,C_DV_PARAMS_VALUE ");
			// Trades are summed per key first, so buys and sells of the same key net before the
			// sign is tested.
			buf.append(" FROM ( SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,ID_D_AC_TD_IVT,C_MKT_CODE,C_DV_PLAT,C_SEC_VAR_CODE, ");
			buf.append(" C_DT_TYPE,C_SEC_CODE,C_DTA_CODE,C_PORT_CODE,C_CFG_CODE,C_TD_TYPE,D_TRADE ");
			buf.append(" FROM R_D_OS_TRADE GROUP BY ID_D_AC_TD_IVT,C_MKT_CODE,C_DV_PLAT,C_SEC_VAR_CODE, ");
			buf.append(" C_DT_TYPE,C_SEC_CODE,C_DTA_CODE,C_PORT_CODE,C_CFG_CODE,C_TD_TYPE,D_TRADE) TRADE   ");
			buf.append(" LEFT JOIN (SELECT FEE.* FROM R_P_CO_TD_FEE FEE WHERE FEE.C_FEE_CODE IN('ZQL_YHZCF','XSL_ZCF')) FEE   ");
			buf.append(" ON  TRADE.C_MKT_CODE = FEE.C_MKT_CODE ");
			buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
			buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
			buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
			buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
			buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");
			buf.append(" AND TRADE.C_PORT_CODE = FEE.C_PORT_CODE ");
			// The parameter join only matches for the three JG configs, so other configs see
			// C_DV_PARAMS_VALUE as null.
			buf.append(" LEFT JOIN V_P_AO_PARAMS PARAMS ON TRADE.C_PORT_CODE=PARAMS.C_PORT_CODE  AND PARAMS.N_CHECK_STATE = 1  ");
			buf.append(" AND PARAMS.C_DSP_CODE = 'CO_MODE_MXJGJYFY' AND TRADE.C_CFG_CODE in ('INFI_QY_JG_SZ','INFI_QY_JGNEW_SZ','INFI_QY_JGNEW_FZMC')  ");
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND TRADE.D_TRADE= ?  ");
			buf.append(" AND TRADE.C_TD_TYPE='ZQZH' AND TRADE.C_DT_TYPE='ZQZH_ZTG'  ");
			buf.append(" AND TRADE.C_CFG_CODE=? ) A ");
			buf.append(" LEFT JOIN R_D_OS_TRADE B ON A.ID_D_AC_TD_IVT=B.ID_D_AC_TD_IVT ");
			buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE = SEC.C_SEC_CODE ");
			// Close prices are read for the same business date as the trades.
			buf.append(" LEFT JOIN (SELECT N_PRICE_CLOSE,C_SEC_CODE,C_DV_PLAT FROM T_D_MP_SEC_MKT WHERE D_MKT= ?) MKT ");  
			buf.append(" ON A.C_SEC_CODE = MKT.C_SEC_CODE AND  A.C_DV_PLAT=MKT.C_DV_PLAT  ");
			buf.append("  WHERE  A.C_FEE_CODE IS NOT NULL ) A "); 
			// One row is written per fee code and per ID_D_AC_TD_IVT.
			buf.append("  GROUP BY C_FEE_CODE,ID_D_AC_TD_IVT) ");
			
			sql = buf.toString();
			
			int index = 1;
			pst = this.conn.prepareStatement(sql);
			// Parameter 1 is bound to TABLE(?), so the array type must be one the database can
			// read as a collection.
			pst.setArray(index++, this.getPortArray());
			pst.setDate(index++, DbFun.sqlDate(this.date));//参数日期
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// 设置业务功能描述[]表示
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("证券转换业务费用").toString());
			// rowCount is the number of inserted fee rows, written to the task detail log.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			// 根据不同的业务功能号进行设置业务功能号ID
			placeHolder.setFunCodeId(FunEnum.assetclear);
			// 根据具体不同业务设置对应内容----以具体实际业务功能替换。
			placeHolder.setAnything("证券转换业务费用");
			// 设置业务功能描述[]表示
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("证券转换业务费用").toString());
			// 构建日志信息----具体实现类，根据具体自定义异常类，为通用异常类
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			// 向task实例日志表当中写入异常错误内容信息
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// 抛出 带有日志中的异常-----该异常为带有日志内容的公共异常，同时其自身也为一个异常
			throw new LogedException("处理证券转换业务费用时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}	
	
	/**
	 * 处理银行间债券回购费用
	 * 
	 * 按费用类型汇总交易数据中的各项费用，写入交易费用表
	 * @throws Exception
	 */
	public void doYhjzqhgFeeProcess() throws Exception{
		
		/** 变量定义区域 */
		StringBuffer buf=new StringBuffer();
		PreparedStatement pst = null;
		
		try{
			/** 1. 费用数据统计，生成交易日志 */
			buf.append(" INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			// The column order here must match the select list: sequence value, then
			// ID_D_AC_TD_IVT, feeCode and the summed amount from t.*.
			buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY) ");
			buf.append(" with os as ( ");
			buf.append(" select ID_D_AC_TD_IVT, C_TD_TYPE, C_AUX_SIGN, N_YHS, N_JYFY, N_GHF, ");
			buf.append(" N_JSOF, N_ZGF, N_JSUF, N_QTF, N_JYJ, N_YJ ");
			buf.append(" from R_D_OS_TRADE ");
			buf.append(" where c_cfg_code = ? and d_trade = ? and ");
			buf.append(" exists (select 1 from T_D_AC_TRADE_IVT td where td.c_iden = ID_D_AC_TD_IVT)), ");
			// 回购业务费用代码
			buf.append(" hg as ( select  ");
			buf.append(" max(case when t.c_fee_code in ('ZQL_JSFWF_SQS_HQ', 'ZQL_JSFWF_HQ', 'ZQL_JYSXF_HG')  ");
			buf.append(" then 'ZQL_JSFWF_SQS_HG' else 'ZQL_JSFWF_SQS' end) as ZQL_JSFWF_SQS, ");
			buf.append(" max(case when t.c_fee_code in ('ZQL_JSFWF_SQS_HQ', 'ZQL_JSFWF_HQ', 'ZQL_JYSXF_HG')  ");
			buf.append(" then 'ZQL_JSFWF_HG' else 'ZQL_JSFWF' end) as ZQL_JSFWF, ");
			buf.append(" max(case when t.c_fee_code in ('ZQL_JSFWF_SQS_HQ', 'ZQL_JSFWF_HQ', 'ZQL_JYSXF_HG')  ");
			buf.append(" then 'ZQL_JYSXF_HG' else 'ZQL_JYSXF' end) as ZQL_JYSXF ");
			buf.append(" from ( select distinct c_fee_code from t_d_ac_trade_ivt_fee ) t ) ");
			buf.append(" select SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL, t.* from ( ");
			buf.append(" select ID_D_AC_TD_IVT, feeCode, sum(N_FEE_MONEY) from ( ");
			// N_YHS is split by C_AUX_SIGN: 'SQS' counts toward the SQS settlement fee and 'ZZD'
			// toward the other settlement fee, and any other sign gives 0. Only HGJY trades take
			// the codes from hg.
			buf.append(" select ID_D_AC_TD_IVT, decode(c_td_type, 'HGJY', hg.ZQL_JSFWF_SQS, 'ZQL_JSFWF_SQS') as feeCode, decode(C_AUX_SIGN, 'SQS', N_YHS, 0) AS N_FEE_MONEY from os, hg union all ");
			// UNION ALL keeps identical rows, so equal amounts are not collapsed before summing.
			buf.append(" select ID_D_AC_TD_IVT, 'ZQL_YHSXF', N_GHF from os union all ");
			buf.append(" select ID_D_AC_TD_IVT, decode(c_td_type, 'HGJY', hg.ZQL_JSFWF, 'ZQL_JSFWF'), decode(C_AUX_SIGN, 'ZZD', N_YHS, 0) from os, hg union all ");
			buf.append(" select ID_D_AC_TD_IVT, decode(c_td_type, 'HGJY', hg.ZQL_JYSXF, 'ZQL_JYSXF'), N_JYFY from os, hg union all ");
			buf.append(" select ID_D_AC_TD_IVT, 'ZQL_JSOF', N_JSOF from os union all ");
			// 证管费
			buf.append(" select ID_D_AC_TD_IVT, 'ZQL_ZGF', N_ZGF from os union all ");
			buf.append(" select ID_D_AC_TD_IVT, 'ZQL_JSUF', N_JSUF from os union all ");
			buf.append(" select ID_D_AC_TD_IVT, 'ZQL_ZCF', N_QTF from os union all ");
			buf.append(" select ID_D_AC_TD_IVT, 'YJL_JYJ', N_JYJ from os union all ");
			// 佣金
			buf.append(" select ID_D_AC_TD_IVT, 'YFL_YJ', N_YJ from os ");
			// Zero amounts are removed before grouping. A null amount is also excluded, since null
			// <> 0 is not true.
			buf.append(" ) where N_FEE_MONEY <> 0 ");
			buf.append(" group by ID_D_AC_TD_IVT, feeCode ");
			buf.append(" ) t ");
			
			pst = this.conn.prepareStatement(buf.toString());
			// Bind order: cfgCode, then trade date.
			pst.setString(1, this.cfgCode);
			pst.setDate(2, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// 设置业务功能描述[]表示
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("银行间债券回购业务费用").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			// 根据不同的业务功能号进行设置业务功能号ID
			placeHolder.setFunCodeId(FunEnum.assetclear);
			// 根据具体不同业务设置对应内容----以具体实际业务功能替换。
			placeHolder.setAnything("生成银行间债券回购业务费用");
			// 设置业务功能描述[]表示
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("银行间债券回购业务费用").toString());
			// 构建日志信息----具体实现类，根据具体自定义异常类，为通用异常类
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			// 向task实例日志表当中写入异常错误内容信息
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// 抛出 带有日志中的异常-----该异常为带有日志内容的公共异常，同时其自身也为一个异常
			throw new LogedException("生成银行间债券回购业务费用时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	
}
