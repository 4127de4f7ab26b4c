package com.brabelor.uco.clear.framework.clr.business.tradesale;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesale.config.TradeSaleEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeSale extends BaseClrProcess
{
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * Writes one fee row per confirmed sale record for the given confirmation type: subscription
	 * confirmations ('CWSS_SGQR') get fee code 'XSL_SGF' and every other type gets 'XSL_SHF'.
	 */
	private void FBKFSSFEE(String cfg_code) throws Exception {
		StringBuffer buf = new StringBuffer ();
		PreparedStatement pst = null;
		try{
			buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
			buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A2.C_IDEN AS C_IDEN_RELA,  ") ;
			buf.append(" CASE WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
			buf.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ") ;
			buf.append(" N_JYFY  AS N_FEE_MONEY ");
			buf.append(" FROM ( SELECT SUM(a.N_JYFY) AS N_JYFY, sum(a.n_td_money) as n_td_money, ") ;
			// The same group field list must be used here and in the GROUP BY below, or the inner
			// select stops being a valid aggregate.
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A"));
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A ");
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ");
			buf.append(" AND C_TD_TYPE = 'CWSS' ");
			// Trades without a transaction fee are left out, so no zero-amount fee rows are
			// produced.
			buf.append(" AND N_JYFY<>0 ");
			buf.append(" GROUP BY ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A"));
			buf.append(" ) A1  ");
			buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ");
			buf.append(" WHERE C_DT_CODE = ? ") ;
			buf.append(" AND N_CHECK_STATE = 1 ") ;
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ") ;
			buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' ) A2 ");
			buf.append(" ON  A1.D_TRADE=A2.D_TRADE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			buf.append(" AND A2.C_cfg_code = a1.c_cfg_code ");
			// The first two placeholders take the cfg_code argument, as the trade type and the
			// sale C_DT_CODE. The third takes the instance field cfgCode as the sale C_CFG_CODE.
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfg_code);
		    pst.setString(2, cfg_code);
		    pst.setString(3, cfgCode);
			int rowCount = pst.executeUpdate();
			// Any value other than 'CWSS_SGQR' is logged under the redemption-confirmation item
			// name.
			if (cfg_code.equals("CWSS_SGQR")) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("场外申赎申购确认费用数据");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("场外申赎赎回确认费用数据");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}
			
			}catch(Exception ex){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("场外申赎确认费用数据");
				loginBuilder.setBusiItemName("场外申赎确认费用数据");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("场外申赎确认费用数据失败",ex);
			}finally{
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
	}
	/**
	 * Links manager rows (T_C_CM_MGR) to sale records by matching the trade's payment number
	 * (C_PAY_NUMBER) to C_SERIAL_NO. Only existing rows are updated, never inserted.
	 */
	private void updateMgrData(String dtType) throws Exception{
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try{
			buf.append(" MERGE INTO T_C_CM_MGR A ") ;
			buf.append(" USING ( ") ;
			buf.append(" SELECT A1.C_PORT_CODE, A2.C_IDEN AS C_IDEN, A1.C_PAY_NUMBER AS ZLLSH ") ;
			buf.append(" FROM (SELECT C_PAY_NUMBER,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_TYPE FROM R_D_OS_TRADE WHERE C_TD_TYPE = 'CWSS'  AND C_DT_TYPE = ") ;
			buf.append("? ) A1 ") ;
			buf.append(" INNER JOIN (SELECT C_IDEN,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_CODE FROM ") ;
			buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE.name()) ;
			buf.append(" WHERE C_TD_TYPE = 'CWSS'  AND C_DT_CODE = ") ;
			buf.append("? AND N_CHECK_STATE = 1  ") ;
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ") ;
			// Only sale rows generated under the 'INFI_JY_FBJYSJ_HT' config are linked here,
			// whatever the caller's config.
			buf.append(" AND C_CFG_CODE = 'INFI_JY_FBJYSJ_HT' AND C_DATA_IDF = 'Z')A2 ");		
			buf.append(" ON A1.D_TRADE = A2.D_TRADE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ") ;
			buf.append(" AND A2.C_DT_CODE = A1.C_DT_TYPE ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			// The amount is part of the match key as well, so trades and sale rows that differ
			// only in amount are not paired.
			buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY) B ");
			buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) "); 
			buf.append(" WHEN MATCHED THEN UPDATE SET ")  ;
			buf.append(" A.C_IDEN_LINK = B.C_IDEN ");
			pst = conn.prepareStatement(buf.toString());
			// The same dtType is bound as the trade C_DT_TYPE and as the sale C_DT_CODE, so both
			// sides must use the same type code.
			pst.setString(1, dtType);
			pst.setString(2, dtType);
			pst.executeUpdate();
	    }catch(Exception e){
	    	logger.error("更新示例非标-交易数据与划款指令表关联失败！");
	    	throw e;
	    }finally{
	    	buf = null;
	    	DbFun.closeStatementFinal(pst);
	    }
	}
	/**
	 * Steps must run in this order. Application rows are inserted first so the confirmation step
	 * can find them through its left join. Redemption rows must exist before their dates are
	 * updated, and fees are built from all of them. Always returns null.
	 */
	public String doBjCwssProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstQR = null;//认购、申购确认
		PreparedStatement pstSH = null;//赎回确认
		PreparedStatement pstFee = null;//费用数据生成
		PreparedStatement pstUPSH = null;//赎回确认日期更新
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		int rowCount = 0;
		int rowCountQR = 0;
		try {
			//认购、申购申请处理
			sqlbuilder.setFieldToMaps(hmReplace, "CWSS_BJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			// Application rows settle on their trade date and are roots of their own chain
			// ('[root]').
			buf.append(" SELECT A.*,A.D_TRADE AS D_SETT_DUE, ") ; //申请数据交收日=业务日期
			buf.append(" nvl(SETTCA.c_ca_code, ' ') AS C_CA_CODE,A.N_SETT_MONEY_S AS N_SETT,'[root]' as C_IDEN_SUB FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_TD_TYPE = ? ");
			buf.append(" AND A.C_DT_TYPE IN ('CWSS_RGSQ','CWSS_SGSQ') ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS"); 
		
			rowCount = pst.executeUpdate();
			
			buf.setLength(0);
			//认购、申购确认处理，交收日=业务日期，关联对应的申请数据
			sqlbuilder.setFieldToMaps(hmReplace, "CWSS_BJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			// A confirmation with no matching application row (same port, security, trade date and
			// trade number) gets '[root]' as its parent instead of NULL.
			buf.append(" SELECT A.*,A.D_TRADE AS D_SETT_DUE, NVL(SALE.C_IDEN,'[root]') AS C_IDEN_SUB,nvl(SETTCA.c_ca_code, ' ') AS C_CA_CODE,A.N_SETT_MONEY_S AS N_SETT FROM "); 
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" LEFT JOIN T_D_AC_TRADE_SALE SALE ");
			buf.append(" ON SALE.C_PORT_CODE = A.C_PORT_CODE ");
			buf.append(" AND SALE.C_SEC_CODE = A.C_SEC_CODE ");
			buf.append(" AND SALE.D_TRADE = A.D_TRADE ");
			buf.append(" AND SALE.C_TD_NO = A.C_TD_NO ");
			buf.append(" AND SALE.C_DT_CODE IN ('CWSS_SGSQ','CWSS_RGSQ') ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_TD_TYPE = ? ");
			buf.append(" AND A.C_DT_TYPE IN ('CWSS_SGQR', 'CWSS_RGQR') ");
			buf.append(" ) ");
			pstQR = conn.prepareStatement(buf.toString());
			index = 0;
			index = sqlbuilder.setStatement(pstQR, index);
			pstQR.setString(index++, "CWSS");  
			rowCountQR = pstQR.executeUpdate();
			
			buf.setLength(0);
			//赎回确认处理，交收日按T+N计算
			sqlbuilder.setFieldToMaps(hmReplace, "CWSS_BJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append(" SELECT A.*,nvl(SETTCA.c_ca_code, ' ') AS C_CA_CODE,A.N_SETT_MONEY_S AS N_SETT ");
			// Redemption settlement date is the trade date plus N market days from the settle-days
			// setting, or 1 day when none is configured. For example, a Friday trade with no
			// setting would settle on the next working day.
			buf.append(" ,GETDAY_MKT(a.C_MKT_CODE, A.D_TRADE, ");
	        buf.append(" nvl(SETTDAY.N_SETT_DAYS,1), 'W') AS D_SETT_DUE,'[root]' as C_IDEN_SUB FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			
			
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_TD_TYPE = ? ");
			buf.append(" AND A.C_DT_TYPE = 'CWSS_SHQR' ");
			buf.append(" ) ");
			pstSH = conn.prepareStatement(buf.toString());
			index = 0;
			index = sqlbuilder.setStatement(pstSH, index);
			pstSH.setString(index++, "CWSS"); 
			rowCountQR = rowCountQR + pstSH.executeUpdate();
			
			buf.setLength(0);
			//赎回确认数据按成交交收记录更新交收日期和数据日期
			buf.append(" UPDATE T_D_AC_TRADE_SALE SALE SET (D_SETT_DUE,D_SETT_FACT,D_DATE) ");
			buf.append(" = (SELECT D_TRADE AS D_SETT_DUE,D_TRADE AS D_SETT_FACT,D_DATE FROM "); 
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A ");
			buf.append(" where A.D_TRADE = ? AND C_DT_TYPE = 'BJCWSS_CJJS' and c_port_code in (select c_port_code from R_D_CLR_PARAM) and SALE.C_TD_NO = A.C_TD_NO) ");
			buf.append(" WHERE SALE.C_DT_CODE = 'CWSS_SHQR' and SALE.c_port_code in (select c_port_code from R_D_CLR_PARAM) ");
			// This EXISTS guard keeps redemption rows without a settlement record for the date
			// from having their dates set to NULL by the scalar subquery.
			buf.append(" AND exists (select 1 from R_D_OS_TRADE a where A.D_TRADE = ? AND C_DT_TYPE = 'BJCWSS_CJJS' and c_port_code in (select c_port_code from R_D_CLR_PARAM) and SALE.C_TD_NO = A.C_TD_NO)");
			pstUPSH = conn.prepareStatement(buf.toString());
			index = 1;
			pstUPSH.setDate(index++, DbFun.sqlDate(date));
			pstUPSH.setDate(index++, DbFun.sqlDate(date));
			// The updated row count is added to rowCountQR, so the fee step also runs when only
			// dates were updated.
			rowCountQR = rowCountQR + pstUPSH.executeUpdate();
			
			//费用数据生成
			if (rowCount+rowCountQR > 0) {
				buf.setLength(0);
				buf.append(" INSERT INTO ") ;
				buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
				buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
				buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.NEXTVAL AS C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY ") ;
				buf.append(" FROM (SELECT SALE.C_IDEN AS C_IDEN_RELA, ") ;
				buf.append(" CASE WHEN OS.C_DT_TYPE ='CWSS_RGQR' THEN 'XSL_RGF' ");
				buf.append(" WHEN OS.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
				buf.append(" WHEN OS.C_DT_TYPE ='CWSS_SHQR' THEN 'XSL_SHF' ");
				buf.append(" ELSE ' ' END AS C_FEE_CODE, ") ;
				buf.append(" SUM(OS.N_JYFY) AS N_FEE_MONEY ") ;
				buf.append(" FROM ( SELECT * FROM ");
				buf.append(TradeTabEnum.R_D_OS_TRADE.name());
				buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND C_TD_TYPE = 'CWSS' ");
				buf.append(" AND C_DT_TYPE IN  ('CWSS_RGQR','CWSS_SGQR','CWSS_SHQR') ");
				buf.append(" AND N_JYFY <> 0 ");//只取有交易费用的
				buf.append(" AND D_TRADE = ? ");
				buf.append(" ) OS  ");
				buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE ") ;
				buf.append(" WHERE N_CHECK_STATE = 1 ") ;
				buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ") ;
				buf.append(" AND C_CFG_CODE = ? ");
				buf.append(" AND C_DATA_IDF = 'Z' ) SALE ");
				buf.append(" ON SALE.D_TRADE = OS.D_TRADE ");
				buf.append(" AND SALE.C_PORT_CODE = OS.C_PORT_CODE ");
				buf.append(" AND SALE.C_SEC_CODE = OS.C_SEC_CODE ");
				buf.append(" AND SALE.C_DT_CODE = OS.C_DT_TYPE ");
				// Fees are summed per sale record and confirmation type. For example, two
				// confirmations of 3.00 and 2.00 fee on the same sale row give one 5.00 fee row.
				buf.append(" GROUP BY SALE.C_IDEN, OS.C_DT_TYPE)  ");
				pstFee = conn.prepareStatement(buf.toString());
				index = 1;
				pstFee.setDate(index++, DbFun.sqlDate(date));
				pstFee.setString(index++, cfgCode);
				int rowCountFee = pstFee.executeUpdate();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "场外基金申赎_销售费用");

				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCountFee, loginBuilder);
			}
			//日志记录
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "场外基金申赎");
			// The logged total is applications plus confirmations, redemptions and date updates
			// together.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog((rowCount + rowCountQR), loginBuilder);
		} catch (Exception ex) {
	
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("场外基金申赎");
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "场外基金申赎");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("场外基金申赎处理失败",ex);

		} finally {
			// Each statement is closed on every path, including when an earlier step threw before
			// later statements were prepared.
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pstQR);
			DbFun.closeStatementFinal(pstFee);
			DbFun.closeStatementFinal(pstSH);
			DbFun.closeStatementFinal(pstUPSH);
			
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
}
