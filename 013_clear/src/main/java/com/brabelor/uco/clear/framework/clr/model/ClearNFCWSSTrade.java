/*
 * Clears NFCWSS trade data for the current config code after checking and reporting on the input.
 * OsTrade checks the business items, and four fixed business codes are then appended to the list
 * it returns. Two queries report the order numbers that match no trade record and count the
 * matching trade records in the run log. Sequence generation, merging, parameter building and
 * engine execution then run with that list, and the method returns "SUCCESS".
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ClearNFCWSSTrade extends BaseClearTradeModel{
	/**
	 * 是否找到清算列表外的有效数据
	 */
	boolean found=false; 
	/**
	 * 业务项出错的数据序号
	 */
	String unmatchedMsg="业务匹配不上的数据序号:"; 
	/**
	 * 符合清算规则的数据条数提示
	 */
	String matchedCountMsg="符合清算规则的数据条数:"; 
	/**
	 * 符合清算规则的数据条数
	 */
	int rowCount = 0; 
	
	@Override
	public String doClearTrade() throws Exception {
		runLog.appendMes("开始检查业务类型..");
		BaseClrProcess clrProcess = null;
		
        /* 业务项检查 */
        clrProcess = new OsTrade();  
        clrProcess.setModel (this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        // The list goes to OsTrade before check and is read back afterwards, so the model adopts
        // whatever list the process holds once check returns.
        clrProcess.setLstBusiness(lstBusiness);
        ((OsTrade)clrProcess).check();
        lstBusiness= clrProcess.getLstBusiness();
		
		// These four codes are appended after the check, so they are part of the executed list
		// whatever check returned.
		lstBusiness.add("NFCWSS_FH");
		lstBusiness.add("NFCWSS_SS");
		lstBusiness.add("ZQZH_JJZH");
		lstBusiness.add("ZQZH_JJZS");
		
		//找到清算表外的有效数据
		checkQsData();
    	if (found) {
			// unmatchedMsg only gains order numbers when found is set; the substring drops its
			// last character before it is logged in red.
			runLog.appendMes(unmatchedMsg.substring(0, unmatchedMsg.length()-1),"red");			
		}
    	//找到清算表内的匹配数据
		rowCount = checkRowCount();
		runLog.appendFormartMes(matchedCountMsg,rowCount);
		
		//业务清算顺序生成
        clrProcess = new OsTradeSequence();
        clrProcess.setModel (this);
        clrProcess.init();
        ((OsTradeSequence)clrProcess).gengelTradeSequence();
        
        //进行业务合并
        clrProcess = new OsTradeSum();
        clrProcess.setModel (this);
        clrProcess.init();
        ((OsTradeSum)clrProcess).doTradeSum();
        
        
        //构造参数
        clrProcess = new ParamBuilder();
        clrProcess.setModel (this);
        clrProcess.init();
        ((ParamBuilder)clrProcess).builder();
        
        //------------------开始执行清算--------------------//
		ClearTradeExecutor executor = new ClearTradeExecutor();
		executor.init(lstBusiness, loadClearMapFile());
		executor.setModel (this);
		executor.execute();
		//------------------清算执行完毕--------------------//
		
		return "SUCCESS";
	}

	@Override
	public String getClearMapSource() throws Exception {
		return getSource(this.getClass(), "ClearMapForNFCWSS.xml");
	}
	/**
	 * Finds orders in T_D_OD_NFCWSS for this config code and date that have no r_d_os_trade row of
	 * the four CWSS trade types on the same date and config code for a port listed in
	 * r_d_clr_param. Each hit sets found and is appended to unmatchedMsg.
	 */
	public void checkQsData() throws Exception{
		StringBuffer buf = new StringBuffer();		
		PreparedStatement pst = null;
		ResultSet rs = null;		
		try{
			buf.append(" SELECT A.C_ORDER as xh FROM T_D_OD_NFCWSS A "); 
			buf.append(" where a.C_ORDER not IN (select t.c_td_no ");
			buf.append(" from r_d_os_trade t where t.c_dt_type in ( "); 
			buf.append(" 'CWSS_SGSQ','CWSS_SGQR','CWSS_SGSQ_SGQR','CWSS_SHQR') ");
			buf.append(" and t.d_trade = ? and t.c_cfg_code = a.c_cfg_code ");
			buf.append(" and t.c_port_code in (select c_port_code from r_d_clr_param)) ");
			buf.append(" and a.c_cfg_code = ? ");
			buf.append(" and a.d_date = ?");
			pst = conn.prepareStatement(buf.toString());
			// The date is bound twice: once as the trade date inside the subquery and once as the
			// order date outside it.
			pst.setDate(1,YssFun.toSqlDate(date));
			pst.setString(2,cfgCode);
			pst.setDate(3,YssFun.toSqlDate(date));
			rs = pst.executeQuery();
			buf.setLength(0);
			while(rs.next()){
				found = true;
				buf.append(rs.getString("xh")+",");
				 // A "<br>" is inserted whenever the buffer length lands exactly on a multiple of
				 // 20. For example, two ten-character entries such as "123456789," bring it to 20,
				 // which adds a break and leaves the length at 24.
				 if(buf.length()%20==0){
					 buf.append("<br>");
			    }
			}
			unmatchedMsg += buf.toString();
		}catch(Exception e){
			logger.log(e.getMessage());
			throw e;
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		 
	}
	/**
	 * Counts r_d_os_trade rows of the same four trade types on this date and config code whose
	 * port appears in r_d_clr_param.
	 */
	public int checkRowCount() throws Exception{
		int rowCount = 0;
		StringBuffer buf = new StringBuffer();		
		PreparedStatement pst = null;
		ResultSet rs = null;		
		try{
			buf.append(" select count(*) as sl from r_d_os_trade where "); 
			buf.append(" c_dt_type in ('CWSS_SGSQ','CWSS_SGQR','CWSS_SGSQ_SGQR','CWSS_SHQR') ");
			buf.append(" and c_port_code in (select c_port_code from r_d_clr_param) ");
			buf.append(" and d_trade = ? and c_cfg_code = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1,YssFun.toSqlDate(date));
			pst.setString(2,cfgCode);
			rs = pst.executeQuery();
			if(rs.next()){
				rowCount = rs.getInt("SL");				
			}
		}catch(Exception e){
			logger.log(e.getMessage());
			throw e;
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return rowCount;
	}
	
}
