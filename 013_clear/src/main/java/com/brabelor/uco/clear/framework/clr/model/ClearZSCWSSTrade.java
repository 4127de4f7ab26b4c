/*
 * Clears subscription and redemption business for one configuration code and date. doClearTrade
 * first checks the business list and stops with a warning when it is empty. It then uses
 * checkQsData and checkRowCount to report which source rows have no matching r_d_os_trade record
 * and how many matching trade rows exist, before sequence grouping, parameter building and the
 * TradeSale clearing. The query methods share state with doClearTrade through the hasData,
 * ruleFailMsg and matchCount fields, and they read the inherited connection, date and cfgCode.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradesale.TradeSale;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ClearZSCWSSTrade extends BaseClearTradeModel {
	
	
	/**
	 * 是否检测到未清算的数据
	 */
	boolean hasData =false;
	
	/**
	 * 检查信息
	 */
	String ruleFailMsg="不满足规则的数据序号:";
	
	/**
	 * 符合清算规则的数据条数
	 */
	String matchCountLabel="符合清算规则的数据条数:";
	
	/**
	 * 符合清算规则的数据条数
	 */
	int matchCount=0;
	
	/**
	 * This model provides no clearing map source; doClearTrade clears through TradeSale.
	 */
	@Override
	public String getClearMapSource() throws Exception {
		return null;
	}

	public String doClearTrade() throws Exception {
		
		this.runLog.appendMes("开始检查业务类型..");
		BaseClrProcess clrProcess = new OsTrade();
		
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(this.runLog);
		// OsTrade is given the current list before check, and lstBusiness is then replaced with
		// the list the process holds. The empty test below therefore sees the checked result.
		clrProcess.setLstBusiness(this.lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsTrade) clrProcess).check();
		this.lstBusiness = clrProcess.getLstBusiness();	
		//--- 如果没有数据直接返回
		if (this.lstBusiness == null || this.lstBusiness.size() == 0) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			return null;
		} 
		
		//--- 开放申赎未清算检查
		checkQsData();
		// hasData is set only by checkQsData and is never cleared in this class. Once it is true,
		// it stays true for later runs on the same instance.
		if(hasData){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			// substring drops the final character of the accumulated ruleFailMsg before it goes
			// into the W006 warning. That warning is logged through createSuccessTableLog together
			// with the business list.
			placeHolder.setAnything(ruleFailMsg.substring(0,ruleFailMsg.length()-1));
			loginBuilder.setBusiItemName("开放申赎业务数据检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(this.lstBusiness, loginBuilder);
		}
		
		//--- 记录符合清算规则的条数
		matchCount= checkRowCount();
		// Both catch blocks below reuse this builder and overwrite its business item name before
		// building the error info.
		LogInfoBuilder loginBuilder =new LogInfoBuilder();
		loginBuilder.setBusiItemName(new StringBuilder().append("[开放申赎业务]").append(matchCountLabel).toString());
		getLogWraper().getExecuteDetailLog().createSuccessTableLog(matchCount, loginBuilder);
		
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeSequence) clrProcess).gengelTradeSequence();
				
		
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException)ex;
			}
			
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);

			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("构造参数执行失败!", ex);
		}
		// Unlike the parameter step, this catch logs and wraps every exception as a clearing
		// failure, including a LogedException.
		try {
			this.runLog.appendMes("开始进行开放申赎业务的清算..");
			TradeSale tradeSale = new TradeSale();
			tradeSale.setModel(this);
			tradeSale.init();
			tradeSale.setLogWraper(getLogWraper());
			tradeSale.ZsCwss();
			this.runLog.appendMes("开放申赎业务清算结束!!");
		} catch (Exception ex) {
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class,ex);

			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!",ex);
		}

		this.runLog.appendMes("交易清算结束");
		return null;
	}
	
	/**
	 * 查询T_D_OD_ZSCWSS表中在R_D_OS_TRADE表里没有对应记录的数据序号，
	 * 提示用，未清算的数据有哪些！
	 */
	public void checkQsData() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try{
			// Selects the source XH values for this cfgCode and date that have no matching
			// r_d_os_trade row. A matching row has c_td_no equal to the XH, one of the four CWSS
			// types, the same trade date and cfg code, and a port code listed in r_d_clr_param.
			// Parameters 1 and 3 both bind this.date.
			buf.append(" SELECT A.XH FROM T_D_OD_ZSCWSS A ");
			buf.append(" where a.xh not IN (select t.c_td_no ");
			buf.append(" from r_d_os_trade t where t.c_dt_type in ( ");
			buf.append(" 'CWSS_SGSQ','CWSS_SGQR','CWSS_SGSQ_SGQR','CWSS_SHQR') ");
			buf.append(" and t.d_trade = ? and t.c_cfg_code = a.c_cfg_code ");
			buf.append(" and t.c_port_code in (select c_port_code from r_d_clr_param)) ");
			buf.append(" and a.c_cfg_code = ? ");
			buf.append(" and a.d_date = ?");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, YssFun.toSqlDate(this.date));
			pst.setString(2, this.cfgCode);
			pst.setDate(3, YssFun.toSqlDate(this.date));
			rs = pst.executeQuery();
			// The buffer is cleared here and reused to collect the XH list.
			buf.setLength(0);
			while(rs.next()){
				 hasData=true;
				 buf.append(new StringBuilder(String.valueOf(rs.getString("xh"))).append(",").toString());
				 // A <br> break is added only when the buffer length lands exactly on a multiple
				 // of 20. For example, four four-digit XH values give 4 × 5 = 20 characters, so a
				 // break follows the fourth. String.valueOf turns a null XH into the text "null".
				 if(buf.length()%20==0)
					 buf.append("<br>");
			}		 
			// ruleFailMsg grows on every call, and the buffer is appended even when no rows came
			// back.
			ruleFailMsg=ruleFailMsg+buf.toString();
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检查未清算数据");
			loginBuilder.setBusiItemName("检查申赎业未清算数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Any failure is recorded as E006 and rethrown as LogedException. doClearTrade has no
			// try block around its call to this method.
			throw new LogedException("检查未清算数据失败!", e);
		} finally{
			// The finally block runs on success and on failure, passing the result set, the
			// statement and the buffer to the cleanup helpers.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}		
	}
	
	public int  checkRowCount() throws Exception{
		int rowCount=0;
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try{
			// Counts r_d_os_trade rows with the same four CWSS types, a port in r_d_clr_param,
			// this date and this cfgCode. These are the rows checkQsData matches source XH values
			// against.
			buf.append(" select count(*) as sl from r_d_os_trade where ");
			buf.append(" c_dt_type in ('CWSS_SGSQ','CWSS_SGQR','CWSS_SGSQ_SGQR','CWSS_SHQR') ");
			buf.append(" and c_port_code in (select c_port_code from r_d_clr_param) ");
			buf.append(" and d_trade = ? and c_cfg_code = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, YssFun.toSqlDate(this.date));
			pst.setString(2, this.cfgCode);
			rs = pst.executeQuery();
			// COUNT(*) without GROUP BY returns one row, so the 0 default stands only if no row
			// comes back. The alias sl is read as SL because JDBC matches column labels without
			// regard to case.
			if (rs.next()) {
				rowCount=rs.getInt("SL");
			}
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("获取场外申赎业务流水");
			loginBuilder.setBusiItemName("获取场外申赎业务流水");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("获取场外申赎业务流水出错！", e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		return rowCount;
	}
	
}
