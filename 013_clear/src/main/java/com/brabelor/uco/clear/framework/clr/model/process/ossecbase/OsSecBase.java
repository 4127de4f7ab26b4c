/*
 * Checks whether any row for the process date is in the DATA_IN state and, if so, records the
 * configured code as a business item. check resets the inherited lstBusiness list and runs one
 * parameterised query on the inherited connection. It then writes a success log whose count is 1
 * when a row exists and 0 otherwise. Statement, result set and buffer are released in finally, and
 * init does no setup here.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ossecbase;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * 证券基本信息
 */
public class OsSecBase extends BaseClrProcess {


	@Override
	public void init() throws Exception {
		
	}
	
	public void check() throws Exception {

		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

	
		try {
			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			
			//当日数据的存在检查
			buf.append(" SELECT * FROM " );
			buf.append( "" );
			buf.append(" WHERE ");
			buf.append( " D_DATE = ? ");
			// UPPER makes the state test case-insensitive, so 'data_in' or 'Data_In' also qualify.
			buf.append( " AND UPPER(C_DATA_STATE) = 'DATA_IN' ");
			
			
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate( date ) );
			
			rs = pst.executeQuery();
			
			//日志参数传递所有者
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			//日志参数提供者
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId( FunEnum.assetclear );

			placeHolder.setAnything( "开始检查日期为:" + YssFun.formatDate( date ) + "" );
			 
			loginBuilder.setBusiItemName( "" );

			int count = 0;
			
			// Only the first row is tested, so count never exceeds 1: five matching rows still log
			// a count of 1 and add cfgCode once.
			if( rs.next() ){
				lstBusiness.add( cfgCode );
				count = count + 1;
			}
			
			//数据记录日志
			getLogWraper().getExecuteDetailLog().createSuccessTableLog( count, loginBuilder );
			
			
		}catch(Exception ex){
			// Unlike the sibling processes, a failure here is rethrown as is, with no error log
			// written.
			throw ex;
		}finally{
			DbFun.closeResultSetFinal( rs );
			DbFun.closeStatementFinal( pst );	
			StringUtil.clearStringBuffer( buf );
		}
	}
	
	
	
	
}
