/*
 * Decides whether the process date has master rows for the configured code and marks the run as a
 * warning when it has none. init builds a SqlBuilder on the T_D_OD_PC_MASTER constant, and check
 * reads its table name, so init must run first. check fills the inherited lstBusiness with "SKEP"
 * when a row exists. When no row exists, it downgrades the shared log record to Warn, writes two
 * zero-count success entries and returns. Failures are logged as E006 and rethrown wrapped in
 * LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ossjspcfwj;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ossjspcfwj.config.SjspcfggwjEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class SjsPCFwj extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder( SjspcfggwjEnum.T_D_OD_PC_MASTER , this);
	}
	
	public void check() throws Exception {

		// Created before the try, so the finally block always has a non-null buffer to clear.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {

			lstBusiness = new ArrayList<String>();
			
			buf.append( "SELECT DISTINCT C_CFG_CODE FROM " );
			buf.append( sqlbuilder.getTabName() );
			// TradingDay is held as text and parsed with to_date; a value not in yyyy-MM-dd form
			// makes the query fail and lands in the catch.
			buf.append( " WHERE to_date(TradingDay,'yyyy-MM-dd') = ? ");
			buf.append( " AND C_CFG_CODE = ? " );
			
			pst = conn.prepareStatement( buf.toString());
			pst.setDate( 1, DbFun.sqlDate( date ));
			pst.setString(2, cfgCode );
			
			rs = pst.executeQuery();
			
			while( rs.next() )
			{
				// Nothing in this method adds "SKEP_DETAIL", so this test always passes on the
				// fresh list. Because the query is DISTINCT on a code fixed to cfgCode, it returns
				// at most one row, and "SKEP" is added at most once.
				if( !lstBusiness.contains( "SKEP_DETAIL" ))
				{
					lstBusiness.add( "SKEP" );	
				}

				if ("".equals(rs.getString("C_CFG_CODE"))) {
					lstBusiness.add( "" );
				}
				
			}
			
			// Every row adds "SKEP", so the list is empty exactly when the query found no row.
			if( lstBusiness == null || lstBusiness.size() == 0){
				
				//没有记录时标记为警告
				if( getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail )
				{
					getLogWraper().getRecord().setC_Doing_Type( BEN_RECORD.DoingType.Warn );
				}
				
				//日志参数传递所有者
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("");
	            
				// Writes two separate zero-count success entries, one from each builder.
				getLogWraper().getExecuteDetailLog().createSuccessTableLog( 0, loginBuilder );
				
				loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("");
	            
				getLogWraper().getExecuteDetailLog().createSuccessTableLog( 0, loginBuilder );
				// Returning here still runs finally, so the statement and result set are closed.
				return;
			}
			
		}catch(Exception ex){
			// Any failure is logged once as E006 under this business item, then wrapped so callers
			// see it was already logged.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId( FunEnum.assetclear );
			placeHolder.setAnything("");
				
			loginBuilder.setBusiItemName( "检查当前执行业务项" );
			
			loginBuilder.buildSelfInfo( SelfInfoType.E006,
					placeHolder,
					ClearActivator.class,
					ex);
				
			getLogWraper().getExecuteDetailLog().createErrorTableLog( loginBuilder );	
			
			throw new LogedException("",ex);
		}finally{
			DbFun.closeResultSetFinal( rs );
			DbFun.closeStatementFinal( pst );
			StringUtil.clearStringBuffer( buf );
		}
	}
	
}
