/*
 * Turns off-exchange subscription and redemption trades into fee rows. A single INSERT…SELECT
 * reads the R_D_OS_TRADE rows whose type is in the inherited inBusinessKey list. For each one it
 * writes a fee code, a fee amount and the source trade id into T_V_AC_TRADE_SALE_FEE. The inserted
 * row count goes to the success log, and any failure is logged as an error and rethrown as
 * LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.gtdztrade;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.gtdztrade.config.GtdzTradeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

/**
 * 
 * 描述：资产托管场外申赎费用处理
 */
public class TradeSaleFee extends BaseClrProcess {

	@Override
	public void init() throws Exception {

	}
	
	/*
	 * 由场外申赎交易生成申购费/赎回费数据
	 */
	public String doBaseFeeBuilder() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = null;
		try{
			buf.append("INSERT INTO ");
			buf.append(GtdzTradeEnum.T_V_AC_TRADE_SALE_FEE.name()).append("(");
			buf.append("C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			
			// The fee rows are built in derived table A so the outer select can draw one
			// SEQU_V_AC_TRADE_IVT_FEE value per row as C_IDEN.
			buf.append(" SELECT SEQU_V_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA ");
			buf.append(" FROM (SELECT ");
			// Only type CWSS_SGSQ maps to XSL_SGF; every other type in the inBusinessKey list gets
			// XSL_SHF.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE ='CWSS_SGSQ' ");
			buf.append(" THEN 'XSL_SGF' ELSE 'XSL_SHF' END AS C_FEE_CODE,");//费用代码
			// The fee amount is N_JYFY minus N_YJ; for example N_JYFY 120 and N_YJ 20 give a fee
			// of 100.
			buf.append(" (TRADE.N_JYFY - TRADE.N_YJ) N_FEE_MONEY, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT C_IDEN_RELA");
			buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append("  TRADE ");
			// Trades whose N_YJ is zero produce no fee row; the select filters only on this and on
			// trade type, with no date or portfolio condition.
			buf.append(" WHERE TRADE.N_YJ != 0 ");
			// inBusinessKey is spliced into the SQL text rather than bound, so it must already be
			// a valid, quoted IN list.
			buf.append(" AND TRADE.C_DT_TYPE IN (").append(super.inBusinessKey).append(") ) A");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎费用").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		} catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class , ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎费用",ex);
		} finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null; the outcome is reported only through the logs and the thrown
		// exception.
		return null;
	}
}
