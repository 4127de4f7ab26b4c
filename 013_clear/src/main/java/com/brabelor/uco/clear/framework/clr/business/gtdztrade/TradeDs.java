/*
 * Builds rows in T_V_AC_TRADE_DS for one clearing run from R_D_OS_TRADE rows whose C_DT_TYPE is in
 * this process's business key list, whose trade date equals the run date and whose portfolio is
 * listed in R_D_CLR_PARAM. init creates the SqlBuilder and SqlAssistant that the insert methods
 * share, so it has to run before them. Delete clears earlier ZQSP rows for the run's config code
 * and date. Pg, Sg and doJjcfAndJjhb each run the same INSERT ... SELECT and differ only in the
 * field tag and the log text. Failures are written to the execute-detail log and surfaced as
 * LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.gtdztrade;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.gtdztrade.config.GtdzTradeEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
*配股、送股及基金分拆合并业务
*
*/
public class TradeDs extends BaseClrProcess
{
   
    /**
     * Null until init runs; afterwards every insert method uses it for the INSERT head, the select
     * list and the leading statement parameters.
     */
    private SqlBuilder sqlbuilder = null;
    
    /**
     * Supplies the SQL fragments for the settlement left joins, aliased SETTCA and SETTINVEST in
     * every insert below.
     */
    private SqlAssistant sqlAssist = null; 

    @Override
    public void init() throws Exception
    {
        
        // Tied to the same target table that Delete clears, so inserted and deleted rows live in
        // one table.
        sqlbuilder=new SqlBuilder(GtdzTradeEnum.T_V_AC_TRADE_DS,this);
        sqlAssist=new SqlAssistant();
    }
    
    /**
     * 删除组合群的历史数据
     * @return  String
     * @throws Exception
     */
    public String Delete() throws Exception{
    	
    	StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
    	try {
		
    		buf.append("DELETE FROM ");
			buf.append(GtdzTradeEnum.T_V_AC_TRADE_DS.name());
			// Scopes the delete to the run's portfolios, so rows of portfolios outside
			// R_D_CLR_PARAM stay in the table.
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ?");
			buf.append(" AND D_TRADE = ?  ");
			// Only ZQSP rows are removed; rows with any other C_TD_TYPE for the same config code
			// and date are left as they are.
			buf.append(" AND C_TD_TYPE = 'ZQSP' ");
			

			pst = this.conn.prepareStatement(buf.toString());
			// Parameters follow placeholder order: 1 is the config code and 2 is the run date
			// converted by DbFun.sqlDate.
			pst.setString(1,this.cfgCode);
			pst.setDate(2, DbFun.sqlDate(this.date));
			pst.executeUpdate();
		}
		catch(Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("历史数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
				.append("删除历史数据").toString());
			// Delete failures are recorded with info type W005, while the insert methods use E006.
			loginBuilder.buildSelfInfo(SelfInfoType.W005,placeHolder,ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据失败",ex);
		}
		finally {
			// Runs whether or not the delete succeeded; pst is still null if prepareStatement was
			// never reached.
			StringUtil.clearStringBuffer(buf);
    		DbFun.closeStatementFinal(pst);
		}
    		// The result is always null, so callers can rely only on the absence of an exception.
    		return null;
    }
    
    public  String Pg() throws Exception {    

    	StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields = new HashMap<String,String>();
		try{
			//构建INSERT SQL
			this.sqlbuilder.setFieldToMaps(hmRepFields, "PG");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT A1.*, ");
			// Derived columns: a null N_SETT_MONEY_T becomes a due amount of 0, a missing SETTCA
			// match gives C_CA_CODE as one space, and a missing SETTINVEST match falls back to the
			// trade's own C_DV_INVEST_CLS. For example, a trade with no settlement money and no
			// SETTCA row yields 0 and ' '.
			buf.append(" NVL(A1.N_SETT_MONEY_T, 0) AS N_SETT_MONEY_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM (SELECT * ");
			buf.append(" FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DT_TYPE IN ( ");
			// The key list is pasted into the SQL text rather than bound, so it must already be a
			// valid comma-separated IN list. An empty value leaves IN ( ), which the database
			// rejects.
			buf.append(this.inBusinessKey);
			buf.append(" ) ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A1 ");
			// The returned fragments join on alias A1 and name the tables SETTCA and SETTINVEST,
			// which are the aliases the NVL expressions above refer to.
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1","SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1","SETTINVEST"));
			buf.append(" )  ");

			
			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			// The builder binds the placeholders that its own fragments added, starting at 1. The
			// index it returns is the slot for D_TRADE = ?, which comes after them in the text.
			index = this.sqlbuilder.setStatement(pst,index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			// rowCount is the number of inserted rows; zero is still logged as a success below.
			int rowCount = pst.executeUpdate();//返回更新影响结果
			//回报日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
				.append("配股业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		}catch(Exception e){
			// An exception that is already a LogedException is rethrown unchanged, so no second
			// error entry is written for it.
			if(e instanceof LogedException){
				throw ((LogedException)e);
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("配股业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
				.append("配股业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The original exception is kept as the cause.
			throw new LogedException("配股业务失败",e);
		}
		finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	/**
	 * Same statement and binding as Pg but with tag SG. Its catch wraps every exception, including
	 * a LogedException, in a new logged one.
	 */
	public  String Sg() throws Exception {    

    	StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields = new HashMap<String,String>();
		try{
			//构建INSERT SQL
			this.sqlbuilder.setFieldToMaps(hmRepFields, "SG");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT A1.*, ");
			buf.append(" NVL(A1.N_SETT_MONEY_T, 0) AS N_SETT_MONEY_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM (SELECT * ");
			buf.append(" FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DT_TYPE IN ( ");
			buf.append(this.inBusinessKey);
			buf.append(" ) ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A1 ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1","SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1","SETTINVEST"));
			buf.append(" )  ");

			
			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = this.sqlbuilder.setStatement(pst,index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			//回报日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
				.append("aa").toString());
			// The success entry carries the inserted row count.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		}catch(Exception e){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("送股业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
				.append("送股业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("送股业务失败",e);
		}
		finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	//基金分拆和基金合并在一次处理
    public void doJjcfAndJjhb() throws Exception{
    	
    	// Handles fund split and fund merge in one statement. The rows taken from R_D_OS_TRADE are
    	// those whose C_DT_TYPE is in inBusinessKey, so one INSERT covers both types.
    	StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields = new HashMap<String,String>();
		try{
			//构建INSERT SQL
			this.sqlbuilder.setFieldToMaps(hmRepFields, "JJFCHB");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT A1.*, ");
			buf.append(" NVL(A1.N_SETT_MONEY_T, 0) AS N_SETT_MONEY_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM (SELECT * ");
			buf.append(" FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DT_TYPE IN ( ");
			buf.append(this.inBusinessKey);
			buf.append(" ) ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A1 ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1","SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1","SETTINVEST"));
			buf.append(" )  ");

			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = this.sqlbuilder.setStatement(pst,index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			//日志
			runLog.appendFormartMes("基金分拆和基金合并业务", rowCount);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
				.append("基金分拆和基金合并业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		}catch(Exception e){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金分拆和基金合并业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
				.append("基金分拆和基金合并业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Wraps the failure with its cause after logging; this method returns nothing, so
			// success is only signalled by normal return.
			throw new LogedException("基金分拆和基金合并业务失败",e);
		}
		finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
    }


}
