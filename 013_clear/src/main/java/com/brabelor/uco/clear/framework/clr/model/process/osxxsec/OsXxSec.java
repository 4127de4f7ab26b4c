/*
 * Lists the business items to run for the process date by mapping security codes in a staging
 * table to trade types. init must run first, since check takes its table name from the SqlBuilder
 * that init builds; check then replaces the inherited lstBusiness with the types it finds.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osxxsec;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.osxxsec.config.XxSecEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsXxSec extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder = null;
    
    public OsXxSec(){
    }
    
    public void init() throws Exception{
    	sqlbuilder = new SqlBuilder(XxSecEnum.T_D_OD_SJSXX, this);
    }
	
	public void check() throws Exception {
		StringBuffer buf=null;
		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
			lstBusiness=new ArrayList<String>();
			buf=new StringBuffer();
			buf.append("SELECT DISTINCT S.C_TD_TYPE AS C_TD_TYPE FROM ");
			buf.append(sqlbuilder.getTabName());
			// Each row of T_S_SEC_TRANS acts as a LIKE pattern on the code in XXZQDM, so one code
			// can match several patterns and yield several types; DISTINCT removes repeats.
			buf.append( " A JOIN T_S_SEC_TRANS S ON A.XXZQDM LIKE S.C_COND ");
			buf.append(" WHERE A.C_CFG_CODE = ? ");
			buf.append(" AND A.D_DATE = ? ");
			pst=conn.prepareStatement(buf.toString());
			pst.setString(1, this.cfgCode);
			pst.setDate(2, DbFun.sqlDate(this.date));
			rs=pst.executeQuery();
			while(rs.next()){
				String tdType=rs.getString("C_TD_TYPE");
				// Types are added as returned, with no filter for null or blank values.
				lstBusiness.add(tdType);
			}
			
		} catch (Exception ex) {
			// Failures are logged to the execute-detail error log, then rethrown as a
			// LogedException carrying the cause.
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
}
