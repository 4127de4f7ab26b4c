/*
 * Reads the process-date rows for the configured code and turns each row's two type columns into
 * business items for the inherited lstBusiness list. init builds a SqlBuilder from the
 * SjsLofcnEnum table constant and this process. check then binds the date and cfgCode into a
 * two-parameter query and walks the rows. Any failure is written as an E006 error log before being
 * rethrown wrapped in LogedException, and finally releases the JDBC objects and the buffer.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ossjslofcn;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ossjslofcn.config.SjsLofcnEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsSjsLofcn extends BaseClrProcess {

	/**
	 * Created in init and left null until init runs.
	 */
	private SqlBuilder sqlbuilder = null;
	
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder( SjsLofcnEnum.T_D_OD_SJSLOFCN , this);
		
	}
	
	public void check() throws Exception {
		
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try{
			lstBusiness = new ArrayList<String>();
			
			buf = new StringBuffer();
				
			buf.append( "" );
			buf.append("" );
			
			pst = conn.prepareStatement(buf.toString());
			// Parameter 1 is the process date and 2 the configured code, so the query text needs
			// exactly two placeholders in that order.
			pst.setDate(1, DbFun.sqlDate( date ) );
			pst.setString(2, cfgCode);
			
			rs = pst.executeQuery();
			
			while( rs.next() ){
				// A null column value makes the trim calls below throw NullPointerException, which
				// the catch logs and rethrows.
				String dtType = rs.getString("" );
				String tdType = rs.getString( "" );
				
				
				
				// dtType is compared after trimming, but tdType is compared as read; the indexOf
				// test stops the same item being added twice across rows.
				if( ( "".equals( dtType.trim()) || "".equals(dtType.trim())) && 
						"".equals( tdType ) &&
						!"".equals( cfgCode ) && 
						-1 == lstBusiness.indexOf( "" ) ){
					lstBusiness.add( "");
				}
				
				if( ( "".equals( dtType.trim()) || "".equals(dtType.trim())|| "".equals(dtType.trim())) && 
						"".equals( tdType ) &&
						"".equals( cfgCode ) && 
						-1 == lstBusiness.indexOf( "" ) ){
					lstBusiness.add( "" );
				}
				
				// This branch has no duplicate test, so it adds one entry for every row that
				// matches.
				if( "".equals( dtType.trim() ) )
				{
					lstBusiness.add( "" );
				}
			}
		}catch(Exception ex){
			// Any failure, from preparing the statement to reading a column, is logged once as
			// E006 and then wrapped, so the caller receives the cause with the log already
			// written.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId( FunEnum.assetclear );
			placeHolder.setAnything("");
				
			loginBuilder.setBusiItemName("");
			loginBuilder.buildSelfInfo( SelfInfoType.E006,
					placeHolder,
					ClearActivator.class,
					ex );
				
			getLogWraper().getExecuteDetailLog().createErrorTableLog( loginBuilder );	
			
			throw new LogedException("",ex);
		}finally{
			DbFun.closeResultSetFinal( rs );
			DbFun.closeStatementFinal( pst );	
			StringUtil.clearStringBuffer( buf );
		}
	}
}
