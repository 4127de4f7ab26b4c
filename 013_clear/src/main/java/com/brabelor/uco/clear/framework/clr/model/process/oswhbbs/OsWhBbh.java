/*
 * Builds the list of business items a clearing run will execute for the process date by reading
 * staging tables into the inherited lstBusiness. init must be called before check, because check
 * takes its table name from the SqlBuilder that init creates. check merges a config-code lookup
 * with the trade types found in R_D_OS_TRADE, while checkFundchg reads one fund-change table
 * chosen by cfgCode. Each method starts a fresh list, so whichever runs last decides the contents.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oswhbbs;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.oswhbbs.config.WhBbhEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsWhBbh extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder = null;
    
    public OsWhBbh(){
    }
    
    public void init() throws Exception{
    	// Binds the builder to T_D_OD_WH_BBH and this process; check reads its table name through
    	// getTabName, so calling check first throws on the null builder.
    	sqlbuilder = new SqlBuilder(WhBbhEnum.T_D_OD_WH_BBH, this);
    }
	
	public void check() throws Exception {
		StringBuffer buf=null;
		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
			lstBusiness=new ArrayList<String>();
			buf=new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append( " WHERE TRADE_DATE = ? ");
			pst=conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.date));
			rs=pst.executeQuery();
			while(rs.next()){
				String cfgCode=rs.getString("C_CFG_CODE");
				// Only the code INFI_JY_WH_BBH is kept, renamed to BBH; because the query is
				// DISTINCT on the code, BBH is added at most once.
				if("INFI_JY_WH_BBH".equals(cfgCode)){
					lstBusiness.add("BBH");					
				}
			}
			buf.setLength(0);			
			buf.append("SELECT DISTINCT C_DT_TYPE FROM R_D_OS_TRADE ");
			buf.append(" WHERE D_TRADE = ? ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			
			// The first cursor and statement are closed here because the variables are reassigned
			// next and finally closes only the last ones.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.date));
			pst.setString(2, this.cfgCode);		
			rs=pst.executeQuery();
			while(rs.next()){
				// A single-space type marks no business and is skipped; a null type makes equals
				// throw, which the catch turns into a logged LogedException.
				if(!rs.getString("C_DT_TYPE").equals(" ")){
					lstBusiness.add(rs.getString("C_DT_TYPE"));	
				}
			}
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检查业务项");
			loginBuilder.setBusiItemName("检查当前执行业务项");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("检查业务项执行失败!",ex);
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	public void checkFundchg() throws Exception {
		StringBuffer buf=null;
		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
			lstBusiness=new ArrayList<String>();
			buf=new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
			// cfgCode picks both table and date column: INFI_JY_CUSFUND_F reads t_d_od_cusfund_f
			// by JSRQ, INFI_JY_FUNDCHG_F reads T_D_OD_FUNDCHG_F by D_TRADE, and any other code,
			// null included, reads T_D_OD_FUNDCHG by RQ.
			if("INFI_JY_CUSFUND_F".equals(this.cfgCode)){
				buf.append(" t_d_od_cusfund_f ");                
				buf.append(" WHERE JSRQ = ? ");
			}else if("INFI_JY_FUNDCHG_F".equals(this.cfgCode)){
				buf.append(" T_D_OD_FUNDCHG_F ");
				buf.append(" WHERE D_TRADE = ? ");
			}else{
				buf.append(" T_D_OD_FUNDCHG ");
				buf.append(" WHERE RQ = ? ");
			}
			
			pst=conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.date));
			rs=pst.executeQuery();
			while(rs.next()){
				String cfgCode=rs.getString("C_CFG_CODE");
				// INFI_JY_FUNDCHG_QH becomes FUNDCHG; every other code, a null one included, is
				// added unchanged.
				if("INFI_JY_FUNDCHG_QH".equals(cfgCode)){
					lstBusiness.add("FUNDCHG");					
				}else{
					lstBusiness.add(cfgCode);
				}
			}
			
		} catch (Exception ex) {
			throw ex;
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
