package com.brabelor.uco.clear.framework.clr.business.tradeetf;
import com.brabelor.dayf.actProvider.dbUtils.DBUtils;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Map;

public class TradeEtf extends BaseClrProcess {
	/**
	 * 获取交易编号对应的最近替代证券在其交易日的收盘行情.
	 * 
	 */
	private double getSkepSecMp(String tradeCode) throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null; 
		ResultSet rSet = null; 

		double skepSecMp = 0.0;
		String secCode = " ";
		java.util.Date tradeDate = null;

		try{
			buf = new StringBuffer();
			buf.append(" SELECT D_TRADE,SEC.C_SEC_CODE FROM (SELECT D_TRADE,C_SEC_CODE FROM ");
			buf.append(" (SELECT D_TRADE,C_SEC_CODE FROM T_D_MP_ETF_SKEP_DETAIL WHERE C_TRADE_CODE = ?");		//交易编号
			buf.append(" AND D_TRADE <= ? AND C_REP_MARK IN ('2', '4', '5', '6') ORDER BY D_TRADE DESC) WHERE ROWNUM = 1) A ");		//评估日期 
			buf.append(" JOIN T_P_SV_SEC_BASE SEC ON SEC.C_SEC_CODE = A.C_SEC_CODE ");

			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, tradeCode);
			pst.setDate(2, YssFun.toSqlDate(date));

			rSet = pst.executeQuery();
			if(rSet.next()){
				tradeDate = rSet.getDate("D_TRADE");
				secCode = rSet.getString("C_SEC_CODE");
			}

			if(tradeDate != null) {
				// The first statement is closed before the variables are reused; the finally block
				// only closes the second one.
				DBUtils.cleanUp(rSet, pst);
				
				buf = new StringBuffer();
				// The close is rounded to 2 decimals, and a null close becomes 0.
				buf.append(" SELECT ROUND(NVL(N_PRICE_CLOSE,0),2) N_PRICE_CLOSE FROM T_D_MP_SEC_MKT MP WHERE MP.C_SEC_CODE = ? ");	//证券代码
				buf.append(" AND MP.D_MKT = ? AND MP.N_CHECK_STATE = 1 ");

				pst = conn.prepareStatement(buf.toString());
				pst.setString(1, secCode);
				pst.setDate(2, YssFun.toSqlDate(tradeDate));
				rSet = pst.executeQuery();

				if(rSet.next()) {
					skepSecMp = rSet.getDouble("N_PRICE_CLOSE");
				}
			}
			
		}catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("必须现金替代证券行情");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("必须现金替代证券行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex); 
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("必须现金替代证券行情失败!", ex);
		}finally{
			DBUtils.cleanUp(rSet, pst);
			StringUtil.clearStringBuffer(buf);		//释放内存
		}

		return skepSecMp;
	}
	
	
	// htBpMap 的值格式: 组合编号|日期|证券代码|方向
	private double doBpBusinessForHt(String mainId, Map<String, String> htBpMap) throws Exception {
		double value = 0;
		
		String port = null;				//组合编号
		String secCode = null;			//证券代码 
		String dtType = null;			//买卖方向 
		java.util.Date tradeDate = null;			//日期 
		String[] strs = null;
		double bpje = 0;				//实际补款金额
		double bpwb = 0;				//补款预估金额 
		try {
			if(StringUtil.IsNullOrEmpty(mainId) || htBpMap.size() == 0) {
				return 0;
			}
			// A mainId missing from the map, or a value with fewer than four '|' fields, throws
			// here and is rethrown as LogedException.
			String str = htBpMap.get(mainId);
			strs = str.split("\\|");
			
			port = strs[0];
			// The date field must be in a form YssFun.toDate accepts.
			tradeDate = YssFun.toDate(strs[1]);
			secCode = strs[2];
			dtType = strs[3];
			bpje = calcSumBpJe(port, tradeDate, secCode, dtType);
			bpwb = calcSumBpWbdJe(port, tradeDate, secCode, dtType);
			value = YssD.add(bpje, bpwb);
			
		}catch(Exception ex) {
			logger.log("处理计算可收退补款时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("计算可收退补款");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("计算可收退补款").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex); 
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("计算可收退补款失败!",ex);
		}
		return value;
	}
	
	/**
	 * Returns the market value of shares still outstanding on the makeup record (YBZSL - BQCJSL),
	 * priced at each stock's latest checked 'IN' close on or before the trade date; 0 when no row
	 * matches.
	 */
	private double calcSumBpWbdJe(String port, java.util.Date tradeDate, String secCode, String dtType) throws Exception {
		double bpwb = 0;
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {    
			buf.append("  SELECT S.C_PORT_CODE,S.BQRQ,S.JJDM,S.BQFX,SUM(WBGPSZ) AS WBGPSZ FROM "); 
			buf.append("  (SELECT WB.C_PORT_CODE,WB.BQRQ,WB.JJDM,WB.BQFX,WB.C_SEC_CODE,(WBSL*NVL(MP.N_PRICE_CLOSE,0))  AS WBGPSZ");
			buf.append("   FROM (SELECT MX.C_PORT_CODE,MX.BQRQ,MX.JJDM,SEC.C_SEC_CODE,MX.BQFX,(YBZSL -BQCJSL) AS WBSL " );
			// Fund codes starting with 510 are folded to their first five digits plus '0' (510051
			// becomes 510050, since Oracle treats start 0 as 1). secCode must already be in that
			// folded form to match.
			buf.append("  FROM (  SELECT ACC.C_PORT_CODE,BQRQ,CASE WHEN JJDM LIKE '510%' ");
			// Direction '1' maps to CNSS_SG and every other value to CNSS_SH, so dtType must be
			// one of these two labels or nothing matches.
			buf.append("  THEN SUBSTR(JJDM, 0, 5) || '0' ELSE JJDM END AS JJDM,CASE WHEN BQFX='1' THEN");
			buf.append("  'CNSS_SG' ELSE 'CNSS_SH' END AS BQFX,ZQDM,YBZSL,BQCJSL,BQCJJE FROM T_D_OD_BPMX A");
			buf.append("   JOIN (SELECT C_PORT_CODE, C_RELA_CODE  FROM T_P_AB_PORT_RELA WHERE N_CHECK_STATE = 1 ");
			buf.append("  AND C_RELA_TYPE = 'RELA_SH_ACC') ACC ON TRIM(A.SQGDZH) =  ACC.C_RELA_CODE  WHERE a.sqrq = ? and a.bqrq = ?) MX  ");
			buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = '1' AND C_SEC_VAR_CODE like 'GP%') SEC");
			buf.append(" ON MX.ZQDM =SEC.C_SEC_MKT_CODE");
			buf.append("  WHERE (YBZSL -BQCJSL) <>0) WB LEFT JOIN ");
			// A stock with no such close keeps its row through the outer joins, but NVL makes it
			// add 0 to the sum.
			buf.append(" (SELECT A.N_PRICE_CLOSE, B.C_SEC_CODE FROM T_D_MP_SEC_MKT A RIGHT JOIN (SELECT MAX(D_MKT) AS D_MKT, C_SEC_CODE");
			buf.append(" FROM T_D_MP_SEC_MKT WHERE D_MKT <= ? AND N_CHECK_STATE = 1 AND C_MKT_CLS = 'IN'");
			buf.append(" GROUP BY C_SEC_CODE) B ON A.C_SEC_CODE = B.C_SEC_CODE AND A.D_MKT = B.D_MKT) MP ON MP.C_SEC_CODE = WB.C_SEC_CODE) S");
			buf.append("  WHERE S.C_PORT_CODE = ? AND S.BQRQ = ? AND S.JJDM = ? AND S.BQFX = ? ");
			buf.append("  GROUP BY S.C_PORT_CODE,S.BQRQ,S.JJDM,S.BQFX");

			pst = conn.prepareStatement(buf.toString());
			// Bind order must follow the placeholders: sqrq, bqrq, price cutoff, port, BQRQ, JJDM,
			// BQFX. The one trade date fills every date slot, so only records whose application
			// and makeup dates are the same day are counted.
			pst.setDate(1, YssFun.toSqlDate(tradeDate));
			pst.setDate(2, YssFun.toSqlDate(tradeDate));
			pst.setDate(3, YssFun.toSqlDate(tradeDate));
			pst.setString(4, port);
			pst.setDate(5, YssFun.toSqlDate(tradeDate));
			pst.setString(6, secCode);
			pst.setString(7, dtType);
			
			rs = pst.executeQuery();

			if(rs.next()) {
				bpwb = rs.getDouble("WBGPSZ");
			}
		
		}catch(Exception ex) {
			logger.log("计算预估替代金额时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("计算预估替代金额");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("计算预估替代金额").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex); 
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("计算预估替代金额失败!",ex);
		}finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return bpwb;
	}
	
	/**
	 * Returns the summed makeup traded amount with fees; 0 when no row matches. ZFY is selected
	 * but never read.
	 */
	private double calcSumBpJe(String port, java.util.Date tradeDate, String secCode, String dtType) throws Exception {
		double bpje = 0;

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {    
			buf.append("  SELECT BP.C_PORT_CODE,BP.BQRQ,BP.JJDM,BP.BQFX, ");
			// Fees are added for CNSS_SG and subtracted otherwise: amount 1000 with fees 5 gives
			// 1005 for CNSS_SG and 995 for CNSS_SH.
			buf.append(" SUM(BQJSF)+SUM(BQYHS)+SUM(BQGHF)+SUM(BQZGF)+SUM(BQYJ) AS ZFY,CASE WHEN BQFX = 'CNSS_SG'  ");
			buf.append(" THEN SUM(BQCJJE)+SUM(BQJSF)+SUM(BQYHS)+SUM(BQGHF)+SUM(BQZGF)+SUM(BQYJ) ELSE ");
			buf.append(" SUM(BQCJJE)-SUM(BQJSF)-SUM(BQYHS)-SUM(BQGHF)-SUM(BQZGF)-SUM(BQYJ) END ");
			buf.append("  AS BQCJJE FROM (SELECT ACC.C_PORT_CODE,BQRQ,CASE WHEN JJDM LIKE '510%' ");
			buf.append("  THEN SUBSTR(JJDM, 0, 5) || '0' ELSE JJDM END AS JJDM,CASE WHEN BQFX='1' THEN");
			buf.append("  'CNSS_SG' ELSE 'CNSS_SH' END AS BQFX,ZQDM,YBZSL,BQCJSL,BQCJJE,BQJSF,BQYHS, ");
			buf.append("   BQZGF,BQYJ,BQGHF FROM T_D_OD_BPMX A");
			buf.append("  JOIN (SELECT C_PORT_CODE, C_RELA_CODE FROM T_P_AB_PORT_RELA WHERE N_CHECK_STATE = 1");
			buf.append("  AND C_RELA_TYPE = 'RELA_SH_ACC') ACC ON TRIM(A.SQGDZH) =  ACC.C_RELA_CODE WHERE a.sqrq = ? and a.bqrq = ?) BP");
			buf.append("   WHERE BP.C_PORT_CODE = ? AND BP.BQRQ = ? AND BP.JJDM = ? AND BP.BQFX = ? ");
			buf.append("  GROUP BY   BP.C_PORT_CODE,BP.BQRQ,BP.JJDM,BP.BQFX  ");

			pst = conn.prepareStatement(buf.toString());
			// Bind order: sqrq, bqrq, port, BQRQ, JJDM, BQFX, all dates from the one trade date.
			pst.setDate(1, YssFun.toSqlDate(tradeDate));
			pst.setDate(2, YssFun.toSqlDate(tradeDate));
			pst.setString(3, port);
			pst.setDate(4, YssFun.toSqlDate(tradeDate));
			pst.setString(5, secCode);
			pst.setString(6, dtType);

			rs = pst.executeQuery();

			if(rs.next()) {
				bpje = rs.getDouble("BQCJJE");
			}
		
		}catch(Exception ex) {
			logger.log("获取实际补票总金额时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("获取实际补票总金额");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("获取实际补票总金额").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex); 
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("获取实际补票总金额失败!",ex);
		}finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return bpje;
	}

}
