/*
 * Rebuilds rows of T_D_OD_RZRQ_BOOK for one date and configuration code from trade rows in
 * R_D_OS_TRADE. doRzrqBookPorcess picks one of four private methods by cfgCode. Each of them first
 * calls delete() to clear the rows it is about to rebuild, then runs a single INSERT ... SELECT
 * that sums trade money and amount per key. The inherited conn, date and cfgCode feed every
 * statement, and init() must run first because every method uses the SqlBuilder it creates. Each
 * failure is written to the execute-detail log and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.rzrqbook;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.rzrqbook.config.RzrqTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class RzrqBook extends BaseClrProcess {
	
	/**sql生成器*/
	private SqlBuilder sqlbuilder = null;

	/**
	 * Binds the builder to T_D_OD_RZRQ_BOOK and this process; the process methods dereference
	 * sqlbuilder without a null check, so this must run before doRzrqBookPorcess.
	 */
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(RzrqTabEnum.T_D_OD_RZRQ_BOOK, this);
	}
	
	/**
	 * Runs at most one branch; a cfgCode matching none of the five codes deletes and inserts
	 * nothing. cfgCode must be non-null, since the first check calls cfgCode.equals.
	 */
	public void doRzrqBookPorcess() throws Exception{
		
		// All three codes share SjsjgPorcess, which loads only RZRQ_RQHQ_YQ trades.
		if (cfgCode.equals("INFI_QY_JG_SZ") || cfgCode.equals("INFI_QY_JGNEW_SZ")  || "INFI_QY_JGNEW_FZMC".equals(cfgCode)) {
			
			SjsjgPorcess();
			
        } else if (cfgCode.equals("INFI_JY_GH_SH")) {
        	
        	ShghPorcess();
        	
        } else if (cfgCode.equals("INFI_JY_HB_SZ")) {
        	
        	SjshbPorcess();
        	
        } else if (cfgCode.equals("INFI_JY_YWHB_SH")) {
        	
        	YwhbPorcess();
        }
	}

	/**
	 * Removes the slice that the following insert recreates, so running twice for the same date
	 * and cfgCode does not duplicate rows.
	 */
	private void delete() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		try{
			//先删除历史数据
			bufSql.append("DELETE FROM ");
			bufSql.append(RzrqTabEnum.T_D_OD_RZRQ_BOOK.name());
			bufSql.append(" WHERE D_DATE = ? ");
			// Limits the delete to portfolios in R_D_CLR_PARAM, the same filter the inserts apply
			// to R_D_OS_TRADE.
			bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C_CFG_CODE = ? ");
			// The deleted type set must match what the caller inserts: INFI_JY_GH_SH and
			// INFI_JY_HB_SZ insert the five types below, and the other dispatched codes insert
			// only RZRQ_RQHQ_YQ. If one side changes without the other, stale rows remain or
			// unrelated types are removed.
			if(cfgCode.equals("INFI_JY_GH_SH") || cfgCode.equals("INFI_JY_HB_SZ")){
				bufSql.append(" AND C_DT_CODE IN ('RZRQ_RZMR','RZRQ_RZMC','RZRQ_RQMC','RZRQ_RQHQ_MQ','RZRQ_RQHQ') ");
			} else {
				bufSql.append(" AND C_DT_CODE IN ('RZRQ_RQHQ_YQ') ");
			}
			pst = conn.prepareStatement(bufSql.toString());
			// Binds the date first and cfgCode second, in the order of the two placeholders.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch(Exception e){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("融资融券台账历史数据");
			loginBuilder.setBusiItemName("融资融券台账");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除融资融券台账历史数据失败!", e);
		} finally {
			// Runs on success and failure alike, closing the statement and emptying the buffer.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		
	}
	
	/**
	 * 处理INFI_JY_YWHB_SH的融资融券台账数据
	 * 
	 */
	private void YwhbPorcess() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try{
			// Must come before the insert; otherwise rows from an earlier run for this date would
			// remain next to the new ones.
			delete();
			// Fills hmReplace, which buildFieldAsSql reads on the next lines, so these two builder
			// calls must keep this order.
			sqlbuilder.setFieldToMaps(hmReplace, "");
			bufSql.setLength(0);
			// The statement is the builder's INSERT header followed by a SELECT of its field list
			// over the grouped subquery below.
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT c_mark,C_PORT_CODE,D_DATE,C_TD_CHAN_CODE,C_MKT_CODE,C_SEC_CODE, ");
			bufSql.append(" C_TD_NO,C_DT_CODE,C_CFG_CODE,SUM(N_MONEY) AS N_MONEY,SUM(N_AMOUNT) AS N_AMOUNT ");
			// Types RZRQ_RZMR and RZRQ_RZMC become MARK_RZ and every other type MARK_RQ; with only
			// RZRQ_RQHQ_YQ passing the filter here, every row gets MARK_RQ.
			bufSql.append(" FROM (select CASE WHEN A.C_DT_TYPE IN ('RZRQ_RZMR','RZRQ_RZMC') THEN 'MARK_RZ' ELSE 'MARK_RQ' END AS c_mark, "); 
			bufSql.append(" A.C_PORT_CODE,A.D_TRADE AS D_DATE,A.C_TD_CHAN_CODE,A.C_MKT_CODE, "); 
			// C_AUX_SIGN supplies C_TD_NO here, so it is part of the grouping key.
			bufSql.append(" A.C_SEC_CODE,A.C_AUX_SIGN AS C_TD_NO, ");   
			bufSql.append(" A.N_TD_MONEY AS N_MONEY,A.N_TD_AMOUNT AS N_AMOUNT, ");  
			bufSql.append(" A.C_DT_TYPE AS C_DT_CODE, A.C_CFG_CODE from R_D_OS_TRADE A  ");  
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.C_DT_TYPE IN ('RZRQ_RQHQ_YQ')) ");
			// Trades sharing every key column collapse into one row: amounts 10 and 25 with money
			// 100 and 250 give N_AMOUNT 35 and N_MONEY 350.
			bufSql.append(" GROUP BY c_mark,C_PORT_CODE,D_DATE,C_TD_CHAN_CODE,C_MKT_CODE,C_SEC_CODE,C_TD_NO,C_DT_CODE,C_CFG_CODE ");
			bufSql.append(" ) ");
			pst = conn.prepareStatement(bufSql.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			// count is the number of inserted grouped rows, 0 when no trades match, and goes to
			// the success log.
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilderRela_ = new LogInfoBuilder();
			loginBuilderRela_.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "融资融券台账数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilderRela_);
		} catch(Exception e){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("融资融券台账数据");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "融资融券台账数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("融资融券台账数据执行失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}
	
	/**
	 * 处理INFI_JY_HB_SZ的融资融券台账数据
	 * 
	 */
	private void SjshbPorcess() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try{
			delete();
			sqlbuilder.setFieldToMaps(hmReplace, "");
			bufSql.setLength(0);
			// Same statement shape as the other process methods; only the money expression and the
			// type filter differ from YwhbPorcess.
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT c_mark,C_PORT_CODE,D_DATE,C_TD_CHAN_CODE,C_MKT_CODE,C_SEC_CODE, ");
			bufSql.append(" C_TD_NO,C_DT_CODE,C_CFG_CODE,SUM(N_MONEY) AS N_MONEY,SUM(N_AMOUNT) AS N_AMOUNT ");
			bufSql.append(" FROM (select CASE WHEN A.C_DT_TYPE IN ('RZRQ_RZMR','RZRQ_RZMC') THEN 'MARK_RZ' ELSE 'MARK_RQ' END AS c_mark, "); 
			bufSql.append(" A.C_PORT_CODE,A.D_TRADE AS D_DATE,A.C_TD_CHAN_CODE,A.C_MKT_CODE, "); 
			bufSql.append(" A.C_SEC_CODE,A.C_AUX_SIGN AS C_TD_NO, ");   
			// Money is recomputed as price times amount rather than read from N_TD_MONEY: price
			// 10.5 and amount 200 give 2100 before summing.
			bufSql.append(" A.N_TD_PRICE*A.N_TD_AMOUNT AS N_MONEY,A.N_TD_AMOUNT AS N_AMOUNT, ");  
			bufSql.append(" A.C_DT_TYPE AS C_DT_CODE, A.C_CFG_CODE from R_D_OS_TRADE A  ");  
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			// Five types pass: RZRQ_RZMR and RZRQ_RZMC are marked MARK_RZ, the other three
			// MARK_RQ. This set must equal the one delete() uses for INFI_JY_HB_SZ.
			bufSql.append(" AND A.C_DT_TYPE IN ('RZRQ_RZMR','RZRQ_RZMC','RZRQ_RQMC','RZRQ_RQHQ_MQ','RZRQ_RQHQ')) ");
			bufSql.append(" GROUP BY c_mark,C_PORT_CODE,D_DATE,C_TD_CHAN_CODE,C_MKT_CODE,C_SEC_CODE,C_TD_NO,C_DT_CODE,C_CFG_CODE ");
			bufSql.append(" ) ");
			pst = conn.prepareStatement(bufSql.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			// Reports the inserted row count for this configuration code in the success log.
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilderRela_ = new LogInfoBuilder();
			loginBuilderRela_.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "融资融券台账数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilderRela_);
		} catch(Exception e){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("融资融券台账数据");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "融资融券台账数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("融资融券台账数据执行失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}
	
	/**
	 * 处理INFI_JY_GH_SH的融资融券台账数据
	 * 
	 */
	private void ShghPorcess() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try{
			// Clears the five-type slice for this date before reinserting it.
			delete();
			sqlbuilder.setFieldToMaps(hmReplace, "");
			bufSql.setLength(0);
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT c_mark,C_PORT_CODE,D_DATE,C_TD_CHAN_CODE,C_MKT_CODE,C_SEC_CODE, ");
			bufSql.append(" C_TD_NO,C_DT_CODE,C_CFG_CODE,SUM(N_MONEY) AS N_MONEY,SUM(N_AMOUNT) AS N_AMOUNT ");
			bufSql.append(" FROM (select CASE WHEN A.C_DT_TYPE IN ('RZRQ_RZMR','RZRQ_RZMC') THEN 'MARK_RZ' ELSE 'MARK_RQ' END AS c_mark, "); 
			bufSql.append(" A.C_PORT_CODE,A.D_TRADE AS D_DATE,A.C_TD_CHAN_CODE,A.C_MKT_CODE, "); 
			// C_APP_NO fills C_TD_NO for this code, so trades are summed per C_APP_NO value.
			bufSql.append(" A.C_SEC_CODE,A.C_APP_NO AS C_TD_NO, ");   
			// Unlike SjshbPorcess, money here is the stored N_TD_MONEY.
			bufSql.append(" A.N_TD_MONEY AS N_MONEY,A.N_TD_AMOUNT AS N_AMOUNT, ");  
			bufSql.append(" A.C_DT_TYPE AS C_DT_CODE, A.C_CFG_CODE from R_D_OS_TRADE A  ");  
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			// Uses the same five-type set as delete() for INFI_JY_GH_SH; the two must change
			// together.
			bufSql.append(" AND A.C_DT_TYPE IN ('RZRQ_RZMR','RZRQ_RZMC','RZRQ_RQMC','RZRQ_RQHQ_MQ','RZRQ_RQHQ')) ");
			bufSql.append(" GROUP BY c_mark,C_PORT_CODE,D_DATE,C_TD_CHAN_CODE,C_MKT_CODE,C_SEC_CODE,C_TD_NO,C_DT_CODE,C_CFG_CODE ");
			bufSql.append(" ) ");
			pst = conn.prepareStatement(bufSql.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilderRela_ = new LogInfoBuilder();
			loginBuilderRela_.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "融资融券台账数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilderRela_);
		} catch(Exception e){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("融资融券台账数据");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "融资融券台账数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("融资融券台账数据执行失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}
	
	/**
	 * 处理INFI_QY_JG_SZ、INFI_QY_JGNEW_SZ、INFI_QY_JGNEW_FZMC的融资融券台账数据
	 * 
	 */
	private void SjsjgPorcess() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try{
			// Deletes only RZRQ_RQHQ_YQ rows, the single type this method inserts.
			delete();
			sqlbuilder.setFieldToMaps(hmReplace, "");
			bufSql.setLength(0);
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT c_mark,C_PORT_CODE,D_DATE,C_TD_CHAN_CODE,C_MKT_CODE,C_SEC_CODE, ");
			bufSql.append(" C_TD_NO,C_DT_CODE,C_CFG_CODE,SUM(N_MONEY) AS N_MONEY,SUM(N_AMOUNT) AS N_AMOUNT ");
			bufSql.append(" FROM (select CASE WHEN A.C_DT_TYPE IN ('RZRQ_RZMR','RZRQ_RZMC') THEN 'MARK_RZ' ELSE 'MARK_RQ' END AS c_mark, "); 
			bufSql.append(" A.C_PORT_CODE,A.D_TRADE AS D_DATE,A.C_TD_CHAN_CODE,A.C_MKT_CODE, "); 
			// C_TD_NO is taken from the trade's own column, unlike the other three methods.
			bufSql.append(" A.C_SEC_CODE,A.C_TD_NO, ");   
			bufSql.append(" A.N_TD_MONEY AS N_MONEY,A.N_TD_AMOUNT AS N_AMOUNT, ");  
			bufSql.append(" A.C_DT_TYPE AS C_DT_CODE, A.C_CFG_CODE from R_D_OS_TRADE A  ");  
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			// Only RZRQ_RQHQ_YQ passes, so c_mark is always MARK_RQ for these codes.
			bufSql.append(" AND A.C_DT_TYPE IN ('RZRQ_RQHQ_YQ')) ");
			bufSql.append(" GROUP BY c_mark,C_PORT_CODE,D_DATE,C_TD_CHAN_CODE,C_MKT_CODE,C_SEC_CODE,C_TD_NO,C_DT_CODE,C_CFG_CODE ");
			bufSql.append(" ) ");
			pst = conn.prepareStatement(bufSql.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			// Reports the inserted row count, which is 0 when no matching trades exist for the
			// date.
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "融资融券台账数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch(Exception e){
			// Any failure, including one from delete(), is logged under E006 and rethrown.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("融资融券台账数据");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "融资融券台账数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("融资融券台账数据执行失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}

}
