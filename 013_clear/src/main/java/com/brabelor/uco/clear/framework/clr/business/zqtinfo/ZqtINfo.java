/*
 * Turns staged interface data into clearing business tables for one run date and config code,
 * mostly through INSERT ... SELECT statements and, in two flows, through result sets read into
 * batched inserts. Each generating entry point first deletes what an earlier run wrote for the
 * same scope (data flag, date or range, config code, current ports), so a rerun replaces its rows
 * instead of duplicating them. init must run first, since it creates the SqlBuilder instances that
 * supply column lists and leading binds for T_D_AC_SELL_TA_ZQT and T_D_AC_TRADE_SETT. Most
 * failures are logged and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.zqtinfo;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.zqtinfo.config.SzjzInfoTabEnum;
import com.brabelor.uco.clear.framework.clr.business.zqtinfo.config.ZqtInfoTabEnum;
import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;
import java.sql.Connection;
import java.sql.ResultSet;
import com.brabelor.framework.db.OraDbTool;
import java.util.List;
import com.brabelor.dayf.actProvider.statistic.asset.service.IAssetStatsService;
import com.brabelor.dayf.actProvider.statistic.stock.service.IAdmStockStatsService;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class ZqtINfo extends BaseClrProcess
{
	/**
	 * Builder for T_D_AC_SELL_TA_ZQT. Only doZqtProcess uses it, to get the INSERT column list,
	 * the select-field expressions and the bind values that precede the WHERE parameters.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Builder for T_D_AC_TRADE_SETT, shared by most SETT generators. Several of them first call
	 * setFieldToMaps with their own scene key (UNSTANDARDTRADESETT, ZJS_SBF, JKZX_SBF, ZXGTFY,
	 * SZJZYWQS and others) into a fresh map, so the same instance yields different field
	 * expressions per flow.
	 */
	private SqlBuilder sqlbuilder1 = null;
	/**
	 * Supplies the settlement-account and fund-account left-join fragments that doFbjysjBusiness
	 * splices into its query.
	 */
	private SqlAssistant sqlAssist = null;

    /**
     * Must run before any do* method: until it does, both builders and the assistant are null and
     * every method that touches them fails with a NullPointerException. Each builder is handed
     * this process when it is created.
     */
    @Override
    public void init()
        throws Exception
    {
    	sqlbuilder = new SqlBuilder(ZqtInfoTabEnum.T_D_AC_SELL_TA_ZQT,this);   
		sqlbuilder1 = new SqlBuilder(SzjzInfoTabEnum.T_D_AC_TRADE_SETT,this);   
		sqlAssist = new SqlAssistant();
    }
  
    /**
     * Clears the ZQT rows that doZqtProcess regenerates: flag 'Z', trade date equal to the run
     * date, this config code, and only ports listed in R_D_CLR_PARAM, so ports outside the current
     * clearing scope keep their rows. A failure is logged with E005 and rethrown as
     * LogedException; doZqtProcess calls this before its own try, so the exception leaves
     * doZqtProcess directly.
     */
    private void deleteZqt() throws Exception {    	 
    	PreparedStatement pst1 = null;   
    	StringBuffer buf = new StringBuffer();
		try {	
			//删除资券通信息数据
			buf.append("DELETE FROM ").append(ZqtInfoTabEnum.T_D_AC_SELL_TA_ZQT.name()).append(" A where  "); 			
			// The 'Z' flag restricts the delete to generated rows; rows carrying any other flag on
			// the same date and config survive.
			buf.append(" A.C_DATA_IDF = 'Z' ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst1 = this.conn.prepareStatement(buf.toString());		
			// Parameter order follows the SQL text: the date first, then the config code.
			pst1.setDate(1, DbFun.sqlDate(this.date));
			pst1.setString(2, this.cfgCode);						
			pst1.executeUpdate();				 					
		}catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资券通信息数据");				
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("资券通信息数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005,placeHolder,ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除资券通信息数据失败",ex);
		}finally{
			// Runs on success and on failure, so the statement is closed even when executeUpdate
			// throws.
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
    }
    
  //删除收支结转业务信息T_D_AC_TRADE_SETT
    public void deleteSzjz() throws Exception {    	 
    	PreparedStatement pst1 = null;   
    	StringBuffer buf = new StringBuffer();
		try {	
			//删除收支结转业务数据
			buf.append("DELETE FROM ").append(SzjzInfoTabEnum.T_D_AC_TRADE_SETT.name()).append(" A where  "); 			
			buf.append(" A.C_DATA_IDF = 'Z' ");
			// For INFI_ZX_SZJZYWQS the delete matches on date and config only: there is no port
			// filter and no HBZJ split, so every 'Z' row of that config on the date goes, whatever
			// its port.
			if("INFI_ZX_SZJZYWQS".equals(this.cfgCode)){
				buf.append(" AND A.D_TRADE = ? ");
				buf.append(" AND A.C_CFG_CODE = ? ");
				pst1 = this.conn.prepareStatement(buf.toString());		
				pst1.setDate(1, DbFun.sqlDate(this.date));
				pst1.setString(2, this.cfgCode);	
			} else {
				// The other config codes also delete the getDay_HDay date, because the second
				// UNION ALL branch of doSzjzProcess writes its HBZJ rows under that derived date.
				// The HBZJ rows dated this.date belong to the previous working day's run and stay.
				buf.append(" AND ((A.D_TRADE = ? AND NVL(A.C_DAI_CODE,' ') <> 'HBZJ') ");
				// NVL turns a NULL dai code into ' ' first; without it NULL <> 'HBZJ' would be
				// unknown in SQL and such rows would never be deleted. With run date D, a row
				// dated D with dai code ' ' is removed by the first branch, a row dated D with dai
				// code HBZJ stays, and an HBZJ row dated getDay_HDay('CN', D, 1, 'W') is removed
				// by the second branch.
				buf.append(" OR (A.D_TRADE = getDay_HDay('CN',?,1,'W') AND A.C_DAI_CODE = 'HBZJ')) ");
				buf.append(" AND A.C_CFG_CODE = ? ");
				buf.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				pst1 = this.conn.prepareStatement(buf.toString());		
				pst1.setDate(1, DbFun.sqlDate(this.date));
				// The second date feeds getDay_HDay inside the SQL, so both date placeholders
				// carry the same run date and the derivation happens in the database.
				pst1.setDate(2, DbFun.sqlDate(this.date));
				pst1.setString(3, this.cfgCode);			
			}
			// pst1 is prepared in both branches, so it is never null here.
			pst1.executeUpdate();				 					
		}catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转业务数据");				
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005,placeHolder,ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除收支结转业务数据失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
    }
    
    /**
     * 生成T_D_AC_SELL_TA_ZQT资券通业务信息
     */
    public String doZqtProcess()
        throws Exception
    {
        //删除资券通业务信息
    	deleteZqt();
    	// Rebuilds T_D_AC_SELL_TA_ZQT for the run date from T_D_OD_ZQTTA: deleteZqt has already
    	// run, and one INSERT ... SELECT maps each staged row to a port or port class and, where
    	// one is listed that day, to a security. The method always returns null; callers learn the
    	// outcome only from the log entries and exceptions.
    	StringBuffer bufSql = null;
    	PreparedStatement pst = null;
    	HashMap<String, String>hmRepFields = null;
    	try {
    		bufSql = new StringBuffer();
    		hmRepFields = new HashMap<String, String>();
    		bufSql.append(sqlbuilder.buildInsSql());
    		bufSql.append(" SELECT ");
    		bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
    		bufSql.append(" FROM ( ");
    		// Every staged amount and quantity is divided by 100 on the way in, so a ZQYE of 12345
    		// is stored as 123.45 in N_SEC_MONEY; the currency is fixed to CNY, and both the trade
    		// date and the settlement date take RQ.
    		bufSql.append(" select B.C_PORT_CODE ,B.C_PORT_CLS_CODE,NVL(C.C_SEC_CODE,' ') AS C_SEC_CODE,NVL(C.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE,'CNY' AS C_DC_CODE, ");
    		bufSql.append(" ' ' AS C_SELL_NET,A.RQ AS D_TRADE,A.RQ AS D_SETT_FACT,A.ZQYE/100 AS N_SEC_MONEY,A.DRXZHGSL/100 AS N_XZHG_AMOUNT, ");
    		bufSql.append(" A.DRQGZQSL/100 AS N_SGZQ_AMOUNT,A.DRSHZQSL/100 AS N_SHZQ_AMOUNT,A.DRXZQY/100 AS N_QY_MONEY,A.LJQY/100 AS N_LJQY_MONEY, ");
    		bufSql.append(" A.DRXZGDSY/100 as N_GD_MONEY,A.LJGDSY/100 AS N_LJGD_MONEY,A.GSCESY/100 AS N_GSCESY_MONEY,A.DRSXCESY/100 AS N_DRCESY_MONEY, ");
    		bufSql.append(" A.LJYSXCESY/100 AS N_LJCESY_MONEY,A.LJJZSZ/100 AS N_LJJZSZ_MONEY,A.DRQZSL/100 AS N_QZ_AMOUNT,A.DRQJSL/100 AS N_QJ_AMOUNT, ");
    		bufSql.append(" A.XSSDM AS C_XSS_CODE,A.XSSMC AS C_XSS_NAME, A.C_CFG_CODE ");
    		bufSql.append(" from T_D_OD_ZQTTA A ");
    		bufSql.append(" JOIN  ");
    		// B lists every code a staged JJDM can name: plain ports keyed by their asset code
    		// with a blank class code, and port classes keyed by their class code. A JJDM that
    		// matches a class therefore produces a row carrying that class code, while one that
    		// matches an asset code produces a row with a blank class.
    		bufSql.append(" (select C_PORT_CODE,C_ASS_CODE C_PORT_CODE_L,' ' AS C_PORT_CLS_CODE from T_P_AB_PORT ");
    		// Leaves out any port whose code also appears in T_P_AA_PORT_CLS as a class whose
    		// class code equals its port code, so such a code is taken only from the class half of
    		// the union.
    		bufSql.append(" where C_PORT_CODE not in (select C_PORT_CLS_CODE from T_P_AA_PORT_CLS where C_PORT_CLS_CODE = C_PORT_CODE) ");
    		// UNION, not UNION ALL, so identical rows from the two halves collapse into one.
    		bufSql.append(" UNION  ");
    		bufSql.append(" select C_PORT_CODE,C_PORT_CLS_CODE AS C_PORT_CODE_L ,C_PORT_CLS_CODE from T_P_AA_PORT_CLS ) B ");
    		bufSql.append("  ON A.JJDM = B.C_PORT_CODE_L ");
    		// The security join is optional: a staged ZQDM with no XSHG or XSHE security of a GP%
    		// or JJ% variety listed on RQ still produces a row, and NVL fills C_SEC_CODE and
    		// C_SEC_VAR_CODE with ' '. If several securities qualify, the staged row is repeated
    		// once per match.
    		bufSql.append(" LEFT JOIN (select * from T_P_SV_SEC_BASE ");
    		bufSql.append(" ) C ON A.ZQDM = C.C_SEC_MKT_CODE ");
    		bufSql.append(" AND C.C_MKT_CODE in ('XSHG','XSHE') ");
    		bufSql.append(" AND (C.C_SEC_VAR_CODE LIKE 'GP%' OR C.C_SEC_VAR_CODE LIKE 'JJ%') ");
    		// BETWEEN is inclusive, so a security also matches on its listing day and on its
    		// delisting day.
    		bufSql.append("  AND A.RQ BETWEEN C.D_TO_LIST AND C.D_OFF_LIST ");
    		bufSql.append(" WHERE A.RQ = ? ");
    		bufSql.append(" AND A.C_CFG_CODE = ? ");
    		// The same R_D_CLR_PARAM scope that deleteZqt cleared, so the delete and the insert
    		// cover the same ports.
    		bufSql.append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
    		bufSql.append(" )");
    		pst = this.conn.prepareStatement(bufSql.toString());
    		// setStatement binds the values the builder's own SQL fragments need and returns the
    		// index to continue from; the WHERE's date and config code are then bound after them
    		// in text order.
    		int index = 0;
    		index = sqlbuilder.setStatement(pst,index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
    		// index is reused to hold the number of inserted rows, which goes into the success log
    		// entry.
    		index = pst.executeUpdate();
    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成资券通业务信息").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index,loginBuilder);
    	}catch (Exception ex) {
    		// A LogedException already has its log entry, so it is rethrown as is; anything else
    		// is logged once here with E006 and wrapped.
    		if(ex instanceof LogedException){
    			throw (LogedException)ex;
    		}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资券通业务信息");				
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成资券通业务信息").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("资券通业务信息处理失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
        return null;
    }
    
    /**
     * Rebuilds SZJZ rows for the run date from T_D_OD_SJSZJ. Through UNION ALL each matching
     * staged row yields two rows: one dated ZJJZRQ with a blank dai code that carries only the
     * receivable or payable, and one dated getDay_HDay of ZJJZRQ with dai code HBZJ that carries
     * the same amount as both receivable and received (or payable and paid), with the port's cash
     * account from T_P_AO_PAY_SETT. deleteSzjz has to remove both kinds, which is why its HBZJ
     * rule exists.
     */
    public String  doSzjzProcess() throws Exception {
    	//删除收支结转业务信息
    	deleteSzjz();
    	StringBuffer bufSql = null;
    	PreparedStatement pst = null;
    	HashMap<String, String>hmRepFields = null;
    	try {
    		bufSql = new StringBuffer();
    		hmRepFields = new HashMap<String, String>();
    		bufSql.append(sqlbuilder1.buildInsSql());
    		bufSql.append(" SELECT ");
    		bufSql.append(sqlbuilder1.buildFieldAsSql(hmRepFields, ""));
    		bufSql.append(" FROM ( ");
    		bufSql.append(" select * from ");
    		bufSql.append(" (select c.c_port_code,'ZFJZ' as C_TD_TYPE,'QSKX' as C_IE_CODE,ZJJZRQ as D_TRADE, ");
    		bufSql.append(" ' ' AS C_DAI_CODE,' ' AS C_CA_CODE,nvl(d.c_sec_code,' ') as c_sec_code, ");
    		// The fee code follows ZJYTDH: G016 gives XSL_FJYGHSXF, H061 gives XSL_FJYGHYHS, and
    		// any other value gives ' '.
    		bufSql.append(" (CASE WHEN ZJYTDH = 'G016' THEN 'XSL_FJYGHSXF' WHEN ZJYTDH = 'H061' THEN 'XSL_FJYGHYHS' ELSE ' ' END) AS C_FEE_CODE, ");
    		bufSql.append(" 'XSHE' AS C_MKT_CODE,'CNY' AS C_DC_CODE,a.c_cfg_code, ");
    		// ZJFSJE is split by sign into two non-negative columns: 50 gives receivable 50 and
    		// payable 0, -30 gives receivable 0 and payable 30, and 0 gives 0 in both.
    		bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_REC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_COP, ");
    		bufSql.append(" 0 as N_MONEY_ACC,0 AS N_MONEY_PAY,d_date ");
    		bufSql.append(" from T_D_OD_SJSZJ a ");
    		// The port is found through a group mapping keyed on the last six characters of the
    		// trimmed detail account ZJMXZH, so 'AB12345678' is matched as '345678'. Only group
    		// and port rows with n_check_state > 0 take part, and an account with several mappings
    		// yields one row per mapped port.
    		bufSql.append(" join (select * from T_V_D_GROUP_DETAIL where n_check_state >0) b on substr(trim(a.ZJMXZH),-6,6) = b.c_s_code ");
    		bufSql.append(" join (select * from T_P_AB_PORT where n_check_state >0) c on b.c_t_code = c.c_port_code ");
    		// Optional XSHE security lookup by market code; with no match the security code falls
    		// back to ' '.
    		bufSql.append(" left join (select * from t_p_sv_sec_base where n_check_state >0 and c_mkt_code = 'XSHE') d on a.ZJZQDM = d.c_sec_mkt_code ");
    		bufSql.append(" where a.ZJJZRQ = ? ");
    		bufSql.append(" and a.c_cfg_code =  ? ");
    		bufSql.append(" and c.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
    		bufSql.append(" union all ");
    		// This branch's D_TRADE is the date getDay_HDay derives from ZJJZRQ, not the run date.
    		bufSql.append(" select c.c_port_code,'ZFJZ' as C_TD_TYPE,'QSKX' as C_IE_CODE,getDay_HDay('CN',ZJJZRQ,1,'W') as D_TRADE, ");
    		bufSql.append(" 'HBZJ' AS C_DAI_CODE,nvl(e.C_CA_CODE,' ') as C_CA_CODE,nvl(d.c_sec_code,' ') as c_sec_code, ");
    		bufSql.append(" (CASE WHEN ZJYTDH = 'G016' THEN 'XSL_FJYGHSXF' WHEN ZJYTDH = 'H061' THEN 'XSL_FJYGHYHS' ELSE ' ' END) AS C_FEE_CODE, ");
    		bufSql.append(" 'XSHE' AS C_MKT_CODE,'CNY' AS C_DC_CODE,a.c_cfg_code, ");
    		bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_REC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_COP, ");
    		// In the HBZJ branch the settled amounts equal the accrued ones, so a ZJFSJE of 50
    		// gives receivable 50 and received 50.
    		bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_ACC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_PAY ,d_date ");
    		bufSql.append(" from T_D_OD_SJSZJ a ");
    		bufSql.append(" join (select * from T_V_D_GROUP_DETAIL where n_check_state >0) b on substr(trim(a.ZJMXZH),-6,6) = b.c_s_code ");
    		bufSql.append(" join (select * from T_P_AB_PORT where n_check_state >0) c on b.c_t_code = c.c_port_code ");
    		bufSql.append(" left join (select * from t_p_sv_sec_base where n_check_state >0 and c_mkt_code = 'XSHE') d on a.ZJZQDM = d.c_sec_mkt_code ");
    		// Left join: a port without a qualifying pay-settlement row still gets its HBZJ row
    		// with C_CA_CODE ' ', while a port with several such rows gets one HBZJ row per row
    		// found.
    		bufSql.append(" left join (select * from T_P_AO_PAY_SETT where n_check_state >0) e on c.c_port_code = e.c_port_code ");
    		bufSql.append(" where a.ZJJZRQ = ? ");
    		bufSql.append(" and a.c_cfg_code =  ? ");
    		bufSql.append(" and c.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
    		bufSql.append(" )");
    		pst = this.conn.prepareStatement(bufSql.toString());
    		// After the builder's parameters the four WHERE values follow in text order: date and
    		// config for the first branch, then date and config for the second.
    		int index = 0;
    		index = sqlbuilder1.setStatement(pst,index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
    		index = pst.executeUpdate();
    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转信息").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index,loginBuilder);
    	}catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转信息");				
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转信息").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("收支结转信息处理失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
        return null;
    }

	
	   /**
     * 拿收支结转信息；
     */
    public String doSzjzProcessNew()
        throws Exception
    {
        // Variant reading T_D_OD_SJSZJNEW. The port comes from a RELA_SH_ACC relation on the
        // trimmed fund account ZJZJZH instead of the six-character group mapping, only business
        // types H061 and G016 are read, and ZJJZRQ is text. The two-branch shape of doSzjzProcess
        // is kept: a blank-dai row on the date and an HBZJ row on the derived date with settled
        // amounts.
        deleteSzjz();

        PreparedStatement pst = null;
        StringBuffer bufSql = null;
        int count;
        HashMap<String, String> hmRepFields = null;

        try
        {
            bufSql = new StringBuffer();

            hmRepFields = new HashMap<String, String>();

            bufSql.append(sqlbuilder1.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(
                sqlbuilder1.buildFieldAsSql(hmRepFields,
                                            ""));
            bufSql.append(" FROM ( ");
            bufSql.append(" select * from ");
            // ZJJZRQ holds text here, so it is converted with the 'YYYY-MM-DD' mask both in the
            // select and in the WHERE; a value that does not parse under that mask makes to_date
            // raise an error and the whole insert fails.
            bufSql.append(" (select c.c_port_code,'ZFJZ' as C_TD_TYPE,'QSKX' as C_IE_CODE,to_date(ZJJZRQ,'YYYY-MM-DD') as D_TRADE, ");
            bufSql.append(" ' ' AS C_DAI_CODE,' ' AS C_CA_CODE,nvl(d.c_sec_code,' ') as c_sec_code, ");
            // With the IN filter on ZJYWLB further down, only G016 and H061 reach this CASE, so
            // its ELSE ' ' is never chosen here.
            bufSql.append(" (CASE WHEN ZJYWLB = 'G016' THEN 'XSL_FJYGHSXF' WHEN ZJYWLB = 'H061' THEN 'XSL_FJYGHYHS' ELSE ' ' END) AS C_FEE_CODE, ");
            bufSql.append(" 'XSHE' AS C_MKT_CODE,'CNY' AS C_DC_CODE,a.c_cfg_code, ");
            bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_REC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_COP, ");
            bufSql.append(" 0 as N_MONEY_ACC,0 AS N_MONEY_PAY ");
            bufSql.append(" from T_D_OD_SJSZJNEW a ");
            // Only relations with n_check_state = 1 and type RELA_SH_ACC count, and the relation's
            // port must already be listed in R_D_CLR_PARAM.
            bufSql.append(" join (select * from T_P_AB_PORT_RELA where n_check_state = 1 ");
            bufSql.append("  and C_Rela_type = 'RELA_SH_ACC' and c_Port_Code IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) c on trim(a.ZJZJZH) = c.c_rela_code ");
            bufSql.append(" left join (select * from t_p_sv_sec_base where n_check_state >0 and c_mkt_code = 'XSHE') d on trim(a.ZJZQDM) = d.c_sec_mkt_code ");
            bufSql.append(" where TO_DATE(a.ZJJZRQ,'YYYY-MM-DD') = ? ");
            bufSql.append(" and a.c_cfg_code =  ? ");
            bufSql.append(" and c.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" and a.ZJYWLB IN ('H061','G016') ");
            bufSql.append(" union all ");
            bufSql.append(" select c.c_port_code,'ZFJZ' as C_TD_TYPE,'QSKX' as C_IE_CODE,getDay_HDay('CN',to_date(ZJJZRQ,'YYYY-MM-DD'),1,'W') as D_TRADE, ");
            bufSql.append(" 'HBZJ' AS C_DAI_CODE,nvl(e.C_CA_CODE,' ') as C_CA_CODE,nvl(d.c_sec_code,' ') as c_sec_code, ");
            bufSql.append(" (CASE WHEN ZJYWLB = 'G016' THEN 'XSL_FJYGHSXF' WHEN ZJYWLB = 'H061' THEN 'XSL_FJYGHYHS' ELSE ' ' END) AS C_FEE_CODE, ");
            bufSql.append(" 'XSHE' AS C_MKT_CODE,'CNY' AS C_DC_CODE,a.c_cfg_code, ");
            bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_REC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_COP, ");
            bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_ACC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_PAY ");
            bufSql.append(" from T_D_OD_SJSZJNEW a ");
            bufSql.append(" join (select * from T_P_AB_PORT_RELA where n_check_state = 1 ");
            bufSql.append("  and C_Rela_type = 'RELA_SH_ACC' and c_Port_Code IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) c on trim(a.ZJZJZH) = c.c_rela_code ");
            bufSql.append(" left join (select * from t_p_sv_sec_base where n_check_state >0 and c_mkt_code = 'XSHE') d on trim(a.ZJZQDM) = d.c_sec_mkt_code ");
            bufSql.append(" left join (select * from T_P_AO_PAY_SETT where n_check_state >0) e on c.c_port_code = e.c_port_code ");
            bufSql.append(" where TO_DATE(a.ZJJZRQ,'YYYY-MM-DD') = ? ");
            bufSql.append(" and a.c_cfg_code =  ? ");
            bufSql.append(" and c.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" and a.ZJYWLB IN ('H061','G016')) ");
            bufSql.append(" )");
            pst = conn.prepareStatement(bufSql.toString());

            int index = 0;
            /*T表字段赋值*/
            index = sqlbuilder1.setStatement(pst, index);

            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder(). 
                                             append("[").append(getBusPrefixName()).append("]"). //$NON-NLS-1$//$NON-NLS-2$
                                             append("收支结转信息").toString()); //$NON-NLS-1$
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                                                                       loginBuilder);

        }
        catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);

            placeHolder.setAnything("收支结转信息"); //$NON-NLS-1$

            loginBuilder.setBusiItemName(new StringBuilder(). 
                                             append("[").append(getBusPrefixName()).append("]"). //$NON-NLS-1$//$NON-NLS-2$
                                             append("收支结转信息").toString()); //$NON-NLS-1$
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);


            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转信息处理失败", ex); //$NON-NLS-1$
        }finally
        {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
return null;
    }

	   /**
	    * Regenerates fund addition and extraction rows in t_d_ac_trade_zjzj for the run date from
	    * T_D_OD_SZJZ_DATA: it deletes the old rows for the current ports and date, then inserts
	    * one row per staged row whose ie code is one of the four CPXS_ZJZJ or CPXS_ZJTQ codes.
	    * Under config INFI_ZX_SJSZJ, when rows were inserted, updateMgrData then links them to the
	    * instruction records.
	    */
	   public void doZjzjtqProcess(int count)
		        throws Exception {
		        StringBuffer buf = new StringBuffer();
		        PreparedStatement pst = null;
		        String sql = "";
		        int rowCount = 0;
		        int index = 1;
		        try {
		        	//先删除，防止重复
		        	buf.append(" delete from t_d_ac_trade_zjzj where c_port_code in (select * from table (?)) ");
		        	// table(?) expands the array from getPortArray into a row source, so one bind
		        	// carries the whole port list. The config code is the literal
		        	// 'INFI_QS_SZJZ_DATA', the value the insert writes, not this.cfgCode, so the
		        	// delete reaches exactly the rows this method creates whichever config runs
		        	// it.
		        	buf.append(" and d_trade = ? and c_cfg_code = 'INFI_QS_SZJZ_DATA' and c_data_idf = 'Z' ");
		            sql = buf.toString();
		        	pst = conn.prepareStatement(sql);
		        	pst.setArray(index++, getPortArray());
		        	pst.setDate(index++, YssFun.toSqlDate(date));
		        	pst.executeUpdate();
		        	// The delete statement is closed and the buffer emptied before both variables
		        	// are reused for the insert; index is reset to 1 below for the same reason.
		        	DbFun.closeStatementFinal(pst);
		        	buf.setLength(0);
		        	
		        	index = 1;
		            buf.append(" insert into t_d_ac_trade_zjzj (C_IDEN,C_PORT_CODE,C_PORT_CLS_CODE,C_TD_TYPE,C_DC_CODE, ");
		            buf.append(" D_SETT,N_TD_MONEY,N_TD_AMOUNT,D_TRADE,D_SETT_DUE,N_QR_AMOUNT,C_KM_CODE, ");
		            buf.append(" C_DAT_CLS,C_DAI_CODE,C_CFG_CODE,C_DATA_IDF,D_DATE,C_CA_CODE,C_DV_ACC_TYPE,C_FEE_CODE,C_DV_ACT, ");
		            buf.append(" C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,C_YWBH,C_ZLLSH) ");
		            buf.append(" SELECT "); 
		            buf.append(" SEQU_D_AC_TRADE_SETT.NEXTVAL,trim(a.c_port_code),trim(a.c_port_code), ");
		            // The transaction type follows the trimmed ie code: CPXS_ZJZJ gives ZJZJTQ_ZJ,
		            // CPXS_ZJZJ_ZYZJ gives ZJZJTQ_ZJ_ZYZJ, CPXS_ZJTQ_ZYZJ gives ZJZJTQ_TQ_ZYZJ,
		            // and the remaining filtered code, CPXS_ZJTQ, falls to ZJZJTQ_TQ.
		            buf.append(" case when trim(c_ie_code) = 'CPXS_ZJZJ' then 'ZJZJTQ_ZJ' ");
		            buf.append(" when trim(c_ie_code) = 'CPXS_ZJZJ_ZYZJ' then 'ZJZJTQ_ZJ_ZYZJ' ");
		            buf.append(" when trim(c_ie_code) = 'CPXS_ZJTQ_ZYZJ' then 'ZJZJTQ_TQ_ZYZJ' ");
		            buf.append(" else 'ZJZJTQ_TQ' end as C_TD_TYPE, ");
		            // RMB is stored as CNY; any other currency is trimmed and kept.
		            buf.append(" case when a.c_dc_code = 'RMB' then 'CNY' else trim(a.c_dc_code) end as c_dc_code, ");
		            // Additions (the two CPXS_ZJZJ codes) take the received amount as N_TD_MONEY;
		            // extractions take the paid amount.
		            buf.append(" d_trade,case when trim(c_ie_code) in ('CPXS_ZJZJ','CPXS_ZJZJ_ZYZJ') then n_money_acc else n_money_pay end as N_TD_MONEY,");
		            // For additions N_QR_AMOUNT is the receivable, or the received amount when the
		            // receivable is 0: receivable 0 with received 500 gives 500, receivable 480
		            // gives 480. Extractions take the payable.
		            buf.append(" 0,d_trade,d_trade,case when trim(c_ie_code) in ('CPXS_ZJZJ','CPXS_ZJZJ_ZYZJ') then  decode(N_MONEY_REC,0,N_MONEY_ACC,N_MONEY_REC)  else n_money_cop end as N_QR_AMOUNT,' ', "); 
		            buf.append(" 'KC_ZC','HBZJ','INFI_QS_SZJZ_DATA','Z',d_trade,TRIM(A.C_CA_CODE),C.C_DV_ACC_TYPE,a.C_FEE_CODE, "); 
		            // A blank or all-space C_DV_ACT trims to NULL in Oracle and is replaced by
		            // ZJZJTQ_YSY.
		            buf.append(" CASE WHEN TRIM(A.C_DV_ACT) IS NULL THEN 'ZJZJTQ_YSY' ELSE A.C_DV_ACT END AS C_DV_ACT, ");
		            // The four placeholders are created-by, created-at, checked-by and checked-at,
		            // bound before the port array and the date because they come earlier in the
		            // SQL text; N_CHECK_STATE is written as 1.
		            buf.append(" ?,?,?,?,1,trim(A.C_YWBH) as C_YWBH,C_ZLLSH");
		            buf.append(" from T_D_OD_SZJZ_DATA A  ");
		            // Left join: a staged account missing from T_P_BI_CASH_ACC still inserts, with
		            // a NULL account type.
		            buf.append(" LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
		            buf.append(" where trim(A.c_ie_code) in ('CPXS_ZJZJ','CPXS_ZJTQ','CPXS_ZJZJ_ZYZJ','CPXS_ZJTQ_ZYZJ') ");
		             buf.append(" and trim(A.C_PORT_CODE) IN (SELECT * FROM TABLE (?)) AND A.D_TRADE = ? ");


		            pst = conn.prepareStatement(buf.toString());  
		            pst.setString(index++, ContextFactory.getContext().
                            getUserCode());
		        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		            pst.setString(index++, ContextFactory.getContext().
                            getUserCode());
		        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		            pst.setArray(index++, getPortArray());
		            pst.setDate(index++,YssFun.toSqlDate(date));

		            rowCount = pst.executeUpdate();

		            LogInfoBuilder loginBuilder = new LogInfoBuilder();
		            loginBuilder.setBusiItemName("资金追加提取业务数据");
		        getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
                                                                       loginBuilder);
		        // Instruction records are linked only under INFI_ZX_SJSZJ with at least one
		        // inserted row. The link runs after the success entry, so an exception from
		        // updateMgrData still reaches the catch below and is logged as an error too.
		        if (cfgCode.equals("INFI_ZX_SJSZJ") && rowCount > 0) {
					updateMgrData("ZJZJ");
		        }
		    } catch (Exception ex) {
		            LogInfoBuilder loginBuilder = new LogInfoBuilder();
		            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		            placeHolder.setFunCodeId(FunEnum.assetclear);
		            loginBuilder.setBusiItemName("资金追加提取业务数据");
		            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
		                                   ClearActivator.class, ex);
		          getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
		            throw new LogedException("资金追加提取业务数据处理时失败!", ex);
		        } finally {
		            DbFun.closeStatementFinal(pst);
		            StringUtil.clearStringBuffer(buf);
		        }
		    }

	   /**
	     * 赋业务提取，提取
	     * @param conn Connection
	     * @param pst PreparedStatement
	     * @param rs ResultSet
	     * @throws Exception
	     */
	    private void setYJTQSETTParams(Connection conn, PreparedStatement pst, ResultSet rs) throws Exception {
            // Binds the eight placeholders of the SETT insert in doMryjbctQProcess in column
            // order: port, SQRQ as D_TRADE, DKHGSWYJBC as the payable N_MONEY_COP, the four audit
            // values, and the run date as D_DATE, the column the matching delete keys on.
            // C_PORT_CODE is never null here, because the source query's IN filter drops rows
            // without a port.
            int index = 1;
	        pst.setString(index++, rs.getString("C_PORT_CODE").trim()); //1
	        pst.setDate(index++, rs.getDate("SQRQ")); //2
	        pst.setBigDecimal(index++, rs.getBigDecimal("DKHGSWYJBC"));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setDate(index++,YssFun.toSqlDate(date));
	    }
	    /**
	     * 赋业务提取，提取
	     * @param conn Connection
	     * @param pst PreparedStatement
	     * @param rs ResultSet
	     * @throws Exception
	     */
	    private void setYJTQZJZJParams(Connection conn, PreparedStatement pst, ResultSet rs) throws Exception {
            // Binds the 14 placeholders of the ZJZJ insert for an addition (ZJZJTQ_ZJ), strictly
            // in VALUES order: the resolved master port ZZ_C_PORT_CODE_M as port, JJDM as class,
            // QRRQ as settlement date, the summed amount, SQRQ as trade date, QRRQ as due date,
            // YJZZFE as N_QR_AMOUNT, YJZZMBDM as inbound class, then the run date as D_DATE and
            // the audit values.
            int index = 1;
	        pst.setString(index++, rs.getString("ZZ_C_PORT_CODE_M").trim()); //1
	        pst.setString(index++, rs.getString("JJDM").trim()); //2
	        pst.setString(index++, "ZJZJTQ_ZJ"); //交易类型 3
	        pst.setDate(index++, rs.getDate("QRRQ")); //4
	        pst.setBigDecimal(index++, rs.getBigDecimal("N_TD_MONEY"));
	        pst.setDate(index++, rs.getDate("SQRQ")); //申请日期
	        pst.setDate(index++, rs.getDate("QRRQ")); //确认日期
	        pst.setBigDecimal(index++, rs.getBigDecimal("YJZZFE"));
	        pst.setString(index++, rs.getString("YJZZMBDM").trim());
	        pst.setDate(index++,YssFun.toSqlDate(date));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	    }
	    
	    /**
	     * 赋业务提取，提取
	     * @param conn Connection
	     * @param pst PreparedStatement
	     * @param rs ResultSet
	     * @throws Exception
	     */
	    private void setYJTQZJTQParams(Connection conn, PreparedStatement pst, ResultSet rs) throws Exception {
            // Binds the same 14 placeholders for an extraction (ZJZJTQ_TQ): C_PORT_CODE as port,
            // TJYJBC as the amount, TJFE as N_QR_AMOUNT, and JJDM as both the class and the
            // inbound class.
            int index = 1;
	        pst.setString(index++, rs.getString("C_PORT_CODE").trim()); //1
	        pst.setString(index++, rs.getString("JJDM").trim()); //2
	        pst.setString(index++, "ZJZJTQ_TQ"); //交易类型 3
	        pst.setDate(index++, rs.getDate("QRRQ")); //4
	        pst.setBigDecimal(index++, rs.getBigDecimal("TJYJBC"));
	        pst.setDate(index++, rs.getDate("SQRQ")); //申请日期
	        pst.setDate(index++, rs.getDate("QRRQ")); //确认日期
	        pst.setBigDecimal(index++, rs.getBigDecimal("TJFE"));
	        pst.setString(index++, rs.getString("JJDM").trim());
	        pst.setDate(index++,YssFun.toSqlDate(date));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	    }
	/**
	 * 提取每日业绩报酬数据，按业务标识(YWBS)生成收支结转(SETT)和资金增减(ZJZJ)记录
	 * @return 写入的记录数
	 * @throws Exception
	 */
	public Integer doMryjbctQProcess() throws Exception {
		// Reads T_D_OD_FAACHVMT once for rows confirmed (QRRQ) on the run date and walks the
		// result three times: YWBS '3' rows become SETT payable rows, '2', '5' and '6' become ZJZJ
		// additions, and '4', '5' and '6' become ZJZJ extractions, so a '5' or '6' row gives two
		// ZJZJ rows. Each target table is cleared for the run date and config INFI_JC_MRYJBCTQ
		// before its batch runs.
		StringBuffer buf = new StringBuffer();
		StringBuffer bufSZJZ = new StringBuffer();
		StringBuffer bufZJZJ = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstSZJZ = null;
		PreparedStatement pstZJZJ = null;
		String sql = "";
		ResultSet rs = null;
		int rowCount = 0;
		int rowCountSETT = 0;
		int index = 1;
		try{
			// Every staged amount is divided by 100, and N_TD_MONEY is (TJYJBC + TCFHYJBC) / 100,
			// so 300 and 200 give 5. YJZZMBDM and JJDM become ' ' when they name the row's own
			// target or port, and NVL turns NULL into ' ', so the later trim() calls always get a
			// value.
			buf.append(" select SQRQ,QRRQ,C_PORT_CODE,TJFE/100 as TJFE,TJYJBC/100 as TJYJBC,TCFHYJBC/100 as TCFHYJBC," +
				"DKHGSWYJBC/100 as DKHGSWYJBC,case when trim(YJZZMBDM)=trim(ZZ_C_PORT_CODE_M) then ' ' else NVL(YJZZMBDM,' ') end as YJZZMBDM,  ");
			buf.append(" case when trim(JJDM) = trim(C_PORT_CODE) then ' '  else NVL(JJDM, ' ') end as JJDM,  ");
			buf.append(" YJZZFE/100 as YJZZFE,C_PORT_CODE,(TJYJBC+TCFHYJBC)/100 as N_TD_MONEY,YWBS,NVL(ZZ_C_PORT_CODE_M,' ') as ZZ_C_PORT_CODE_M from    "); 
			// The port comes from T_P_AB_PORT by asset code when JJDM names a port, otherwise from
			// the port-class view by class code; if both match, NVL prefers the port table.
			buf.append(" (SELECT T1.*,NVL(TRIM(P.C_PORT_CODE),TRIM(S.C_PORT_CODE)) AS C_PORT_CODE FROM   ");
			buf.append(" (select SQRQ,QRRQ,JJDM,TJFE,TJYJBC,TCFHYJBC,DKHGSWYJBC,YJZZMBDM,YJZZFE,    ");
			// YWBS takes the first WHEN that matches, in order. TJFE 10, TCFHYJBC 0, YJZZFE 3 and
			// DKHGSWYJBC 0 fail the first four and land in '5'. A row matching '1' or '2' keeps
			// that code even if DKHGSWYJBC is non-zero, and a row matching no WHEN gets NULL and
			// is dropped by the IS NOT NULL filter.
			buf.append("  case when  T.TCFHYJBC <> 0 and T.Yjzzfe=0 and t.tjfe = 0 then  '1'    "); 
			buf.append("  when  T.TJFE=0 and T.TCFHYJBC <> 0 and T.Yjzzfe <> 0 then  '2' ");
			buf.append("  when  T.DKHGSWYJBC <> 0 then  '3'     "); 
			buf.append("  when  T.TJFE <> 0 and T.YJZZFE=0  then  '4'  "); 
			buf.append("  when  T.TJFE <> 0 and T.TCFHYJBC=0 AND YJZZFE <> 0 then  '5'  "); 
			buf.append("  when  T.TJFE <>0 and T.TCFHYJBC<>0 AND YJZZFE<>0 then  '6'  END AS YWBS  "); 
			buf.append("  from T_D_OD_FAACHVMT T where QRRQ=?) T1  "); 
			buf.append("  left join T_P_AB_PORT P on T1.JJDM=P.C_ASS_CODE   ");
			buf.append("  LEFT JOIN V_P_AA_PORT_CLS_SUB S ON T1.JJDM=S.C_PORT_CLS_CODE WHERE T1.YWBS IS NOT NULL ) T2  ");
			// T3 maps a level code to its master port: each port with n_check_state 1 is listed
			// under its class code, or under its own code when it has none (the NVL to ' ' trims
			// to NULL, so the outer NVL falls back to the port code). YJZZMBDM is looked up here
			// to find ZZ_C_PORT_CODE_M, the port an addition is booked to.
			buf.append(" LEFT JOIN ( select NVL(trim(C.C_PORT_CLS_CODE), trim(C.C_PORT_CODE)) AS ZZ_C_PORT_CODE,  ");
			buf.append("   C_PORT_CODE AS ZZ_C_PORT_CODE_M  FROM (select A.C_PORT_CODE AS C_PORT_CODE,   ");
			buf.append("   NVL(B.C_PORT_CLS_CODE, ' ') as C_PORT_CLS_CODE  "); 
			buf.append("   from T_P_AB_PORT A LEFT JOIN (SELECT C_PORT_CODE, C_PORT_CLS_CODE  "); 
			buf.append("  FROM V_P_AA_PORT_CLS_SUB B WHERE B.N_CHECK_STATE = 1) B  ");  
			buf.append("  ON A.C_PORT_CODE = B.C_PORT_CODE WHERE A.N_CHECK_STATE = 1 ) c ");
			buf.append("  ) T3 on trim(T3.ZZ_C_PORT_CODE)=trim(T2.YJZZMBDM)  "); 
			// Only ports in the getPortArray array pass; the same array scopes both deletes below.
			buf.append("   where  trim(T2.C_PORT_CODE) IN (SELECT * FROM TABLE (?))  "); 
			sql = buf.toString();
			// 结果集需要多次遍历，使用可滚动游标
			pst = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			pst.setDate(index++, YssFun.toSqlDate(this.date));
			pst.setArray(index++, this.getPortArray());
			rs = pst.executeQuery();
		
			// The delete keys on D_DATE, which the insert fills with the run date, because D_TRADE
			// takes each row's SQRQ and can differ from the run date.
			bufSZJZ.append(" delete from T_D_AC_TRADE_SETT where c_port_code in (select * from table (?)) ");
			bufSZJZ.append(" and D_DATE= ? and c_cfg_code = 'INFI_JC_MRYJBCTQ' ");
			sql = bufSZJZ.toString();
			pstSZJZ = conn.prepareStatement(sql);
			pstSZJZ.setArray(1, this.getPortArray());
			pstSZJZ.setDate(2, YssFun.toSqlDate(this.date));
			pstSZJZ.executeUpdate();
			// Closed and set to null before the variable is reused, so the finally block never
			// sees the finished delete statement.
			pstSZJZ.close();
			pstSZJZ = null;
			bufSZJZ.setLength(0);
			
			bufSZJZ.append(" insert into T_D_AC_TRADE_SETT (C_IDEN,C_PORT_CODE,C_TD_TYPE, ");
			bufSZJZ.append(" C_IE_CODE,D_TRADE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
			bufSZJZ.append(" C_DV_INVEST_CLS,C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,C_SEC_CODE,C_FEE_CODE,C_NET_CODE, ");
			bufSZJZ.append(" C_DS_CODE,C_TD_CHAN_CODE,C_DC_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,N_MONEY_PAY,  ");
			bufSZJZ.append(" C_DATA_IDF,C_DESC,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,C_CFG_CODE,D_DATE,C_DV_FEE_TYPE  ) VALUES ( ");
			bufSZJZ.append(" SEQU_D_AC_TRADE_SETT.NEXTVAL,?,'ZFJZ','YYSZ', "); 
			bufSZJZ.append(" ?,' ',' ',' ',' ',' ',' ',' ','YYL_YJBCF',' ',' ',' ','CNY',0,0,?,0,'Z','计提业绩报酬','1',?,?,?,?,'INFI_JC_MRYJBCTQ',?,' '  ) ");
			pstSZJZ = conn.prepareStatement(bufSZJZ.toString());
			// Only YWBS '3' rows are bound, one SETT row each; rowCountSETT counts them for the
			// log and the return value. trim() relies on YWBS being non-null, which the query's IS
			// NOT NULL filter ensures.
			while(rs.next()){
				if("3".equals(rs.getString("YWBS").trim())){
					setYJTQSETTParams(conn, pstSZJZ, rs);
					pstSZJZ.addBatch();
					rowCountSETT++;
				}
			}
			// All SETT rows go to the database in one batch; with no '3' rows the batch is empty
			// and nothing is inserted.
			pstSZJZ.executeBatch();
			pstSZJZ.clearBatch();
			DbFun.closeStatementFinal(pstSZJZ);
			
			// Same rule as the SETT delete: run date in D_DATE, config INFI_JC_MRYJBCTQ, ports
			// from the array.
			bufZJZJ.append(" delete from T_D_AC_TRADE_ZJZJ where c_port_code in (select * from table (?)) ");
			bufZJZJ.append(" and D_DATE= ? and c_cfg_code = 'INFI_JC_MRYJBCTQ' ");
			sql = bufZJZJ.toString();
			pstZJZJ = conn.prepareStatement(sql);
			pstZJZJ.setArray(1, this.getPortArray());
			pstZJZJ.setDate(2, YssFun.toSqlDate(this.date));
			pstZJZJ.executeUpdate();
			pstZJZJ.close();
			pstZJZJ = null;
			bufZJZJ.setLength(0);
			
			bufZJZJ.append(" insert into T_D_AC_TRADE_ZJZJ (C_IDEN,C_PORT_CODE,C_PORT_CLS_CODE,C_TD_TYPE,C_DC_CODE, "); 
			bufZJZJ.append(" D_SETT,N_TD_MONEY,N_TD_AMOUNT,D_TRADE,D_SETT_DUE,N_QR_AMOUNT,C_KM_CODE, "); 
			bufZJZJ.append(" C_DAT_CLS,C_DAI_CODE,C_PORT_CLS_CODE_I,C_CFG_CODE,C_DATA_IDF,C_DESC,D_DATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY, ");
			bufZJZJ.append(" C_CHECK_TIME,N_CHECK_STATE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_VAR_DUR,C_DV_INVEST_CLS,C_CA_CODE,  " ); 
			bufZJZJ.append(" C_SEC_CODE,C_FEE_CODE,C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_ACC_TYPE,C_DV_FEE_TYPE,C_DS_CODE,C_TD_CHAN_CODE,C_DV_ACT  ) VALUES ( ");
			bufZJZJ.append(" SEQU_D_AC_TRADE_ZJZJ.NEXTVAL,?,?,?,'CNY',?,?,0,?,?,?,'','KC_FZ','YFK_YYF',?, "); 
			bufZJZJ.append(" 'INFI_JC_MRYJBCTQ',' ','',?,?,?,?,?,1,'','','','','','','YYL_YJBCF','','','','','','','','ZJZJTQ_YSY'  ) ");
			pstZJZJ = conn.prepareStatement(bufZJZJ.toString());
			// Rewinds the scrollable result so the additions pass sees every row again from the
			// start.
			rs.beforeFirst();
			while(rs.next()){
				String YWBS = rs.getString("YWBS").trim();
				// YWBS '2', '5' and '6' each add one ZJZJTQ_ZJ row.
				if("2".equals(YWBS) || "5".equals(YWBS) || "6".equals(YWBS)){
					setYJTQZJZJParams(conn, pstZJZJ, rs);
					pstZJZJ.addBatch();
					rowCount++;
				}
			}
			// Second rewind, for the extractions pass. Both passes add to the same pstZJZJ batch,
			// so additions come before extractions in insert order.
			rs.beforeFirst();
			while(rs.next()){
				String YWBS = rs.getString("YWBS").trim();
				if("4".equals(YWBS) || "5".equals(YWBS) || "6".equals(YWBS)){
					setYJTQZJTQParams(conn, pstZJZJ, rs);
					pstZJZJ.addBatch();
					rowCount++;
				}
			}
			// One executeBatch sends additions and extractions together; rowCount counts both.
			pstZJZJ.executeBatch();
			pstZJZJ.clearBatch();
			
			// If neither table got a row, a W006 warning is logged instead of a success entry; the
			// method still returns 0 and does not throw.
			if(rowCount != 0 || rowCountSETT != 0){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("每日业绩保存数据提取").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount + rowCountSETT, loginBuilder);// 日志处理
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("无收支结转信息或无资金增减信息");
				loginBuilder.setBusiItemName("每日业绩保存数据提取");
				loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
				getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);// 日志处理				
			}
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("每日业绩保存数据提取" + " ");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("每日业绩保存数据提取").append(" ").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			// 日志处理
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);			
			throw new LogedException("每日业绩保存数据提取" + " 处理失败", ex);
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pstSZJZ);
			DbFun.closeStatementFinal(pstZJZJ);
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(bufZJZJ);
			StringUtil.clearStringBuffer(bufZJZJ);
		}
		// Combined count: two '3' rows and one '5' row give 2 SETT rows plus 2 ZJZJ rows, 4.
		return rowCount + rowCountSETT;
	}
	/**
	 * 从收支结转中提取未标准化交易信息
	 * @return String
	 * @throws Exception
	 */
	public String doUnstandardTradeProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String ,String> hmReplace = new HashMap<String ,String>();
		try{
			// deleteSzjz runs inside the try here, so a LogedException from it reaches the
			// instanceof branch and is rethrown without a second log entry.
			this.deleteSzjz();
			int rowCount= 0;
			// The UNSTANDARDTRADESETT scene key fills hmReplace, which is then passed to
			// buildFieldAsSql for the select expressions over R_D_OS_TRADE.
			sqlbuilder1.setFieldToMaps(hmReplace, "UNSTANDARDTRADESETT");
			buf.append(sqlbuilder1.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder1.buildFieldAsSql(hmReplace,""));
			// Only ZQLX trades are read; the cash account is looked up by C_TD_NO, and a trade
			// without a matching account still inserts. The shown SQL has no placeholders of its
			// own, so all binding is left to setStatement.
			buf.append(" from R_D_OS_TRADE a");
			buf.append(" left join (select C_DV_ACC_TYPE,C_CA_CODE from T_P_BI_CASH_ACC) c on a.C_TD_NO = c.C_CA_CODE ");
			buf.append(" where a.C_TD_TYPE ='ZQLX' " );
			sql = buf.toString();
			pst =conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder1.setStatement(pst, index);
			rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转信息").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);// 日志处理
		}catch(Exception ex){
			if(ex instanceof LogedException){
				throw (LogedException) ex;
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("收支结转信息");
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转信息").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				// 日志处理
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);			
				throw new LogedException("收支结转信息" + "处理失败", ex);
			}
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	/**
	 * SZJZ数据导入--收支结转信息
	 */
	public void doSzjzProcessHtzq(int count) throws Exception {
		// Imports T_D_OD_SZJZ_DATA into T_D_AC_TRADE_SETT under config INFI_QS_SZJZ_DATA for
		// startDate..endDate. It deletes that range and runs one UNION ALL query whose branches
		// cover ordinary rows, JJYF_FY rows split across fee codes, JJYF_YJ rows split across
		// trading channels, SZJZ_QTSZ rows, and ZZSXM rows expanded into one row per non-zero
		// amount. setParams then fills each insert of a single batch. The count argument only
		// decides whether an empty run is logged as a warning.
		StringBuffer buf = new StringBuffer();
		StringBuffer delBuf = new StringBuffer();
		StringBuffer queryBuf	= new StringBuffer();
		PreparedStatement pst1 = null, pst2 = null;
		String sql = "";
		ResultSet rs = null;
		try {
			delBuf.append(
					" delete from T_D_AC_TRADE_SETT where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Both ends of the range are inclusive, and only config INFI_QS_SZJZ_DATA is cleared;
			// unlike deleteSzjz, there is no data-flag filter.
			delBuf.append(" and d_trade >= ? and d_trade <= ? and c_cfg_code = 'INFI_QS_SZJZ_DATA' ");
			sql = delBuf.toString();
			pst1 = conn.prepareStatement(sql);

			pst1.setDate(1, YssFun.toSqlDate(startDate));
			pst1.setDate(2, YssFun.toSqlDate(endDate));

			int rowCount = pst1.executeUpdate();
			DbFun.closeStatementFinal(pst1);

			// CTE port holds the run date's JJYF_FY rows with SFCF = 'ALL' and no fee code. They
			// are not inserted as they stand but split across fee codes through dd, and the first
			// branch leaves them out by the same three conditions.
			queryBuf.append(" with port as ( select A.* from  T_D_OD_SZJZ_DATA A where  trim(A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? and  A.C_IE_CODE='JJYF_FY'         \t\t\t\t\t\t\t\t\t ");
			queryBuf.append("        AND SFCF='ALL' AND TRIM(A.C_FEE_CODE) IS NULL ),                                                                                                                                                           ");
			// aa finds each port's latest balance date strictly before the run date. bb takes the
			// YFK_FY_JY balances on XCFE at that date (times the item's n_fund_way) and adds the
			// postings after it and before the run date (times n_way), giving each fee code's
			// current amount.
			queryBuf.append("        aa as  (select max(d_stock) as d_stock,c_port_code from t_d_ai_stock t where C_PORT_code in (select c_port_code from port)                                                                                 ");
			queryBuf.append("         and d_stock < ?  group by c_port_code),                                                                                                                                                                   ");
			queryBuf.append("        bb as (select sum(n_porT_money) as n_porT_money ,c_fee_code,c_port_code from (                                                                                                                             ");
			queryBuf.append("        select  c_fee_code,c_port_code,n_porT_money*x.n_fund_way as n_porT_money from  t_d_ai_stock t                                                                                                              ");
			queryBuf.append("        join t_s_dai_item x on t.c_dai_code = x.c_dai_code                                                                                                                                                         ");
			queryBuf.append("         where t.c_dai_code ='YFK_FY_JY' and c_mkt_code ='XCFE' and  (d_stock,c_port_code ) in (select  d_stock,c_port_code from aa)                                                                               ");
			queryBuf.append("        union all                                                                                                                                                                                                  ");
			queryBuf.append("        select t.c_fee_code,t.c_port_code,t.n_porT_money*n_way as n_porT_money  from t_d_ai_act_val t                                                                                                              ");
			queryBuf.append("          join aa on t.c_port_code = aa.c_port_code                                                                                                                                                                ");
			queryBuf.append("         where t.c_dai_code ='YFK_FY_JY' and c_mkt_code ='XCFE'                                                                                                                                                    ");
			queryBuf.append("           and t.d_chk_acc < ?                                                                                                                                                                                     ");
			queryBuf.append("           AND t.C_PORT_code in (select c_port_code from port)                                                                                                                                                     ");
			queryBuf.append("           and  t.d_chk_acc > aa.d_stock  )                                                                                                                                                                        ");
			queryBuf.append("          group by c_fee_code,c_port_code  ),                                                                                                                                                                      ");
			// cc totals those amounts per port; dd numbers each port's fee codes from the largest
			// amount down, so rn 1 is the largest.
			queryBuf.append("         cc as (select sum(n_porT_money) as n_porT_money ,c_port_code from bb                                                                                                                                      ");
			queryBuf.append("         group by  c_port_code),                                                                                                                                                                                   ");
			queryBuf.append("        dd as(select  ROW_NUMBER() OVER(partition by t.c_port_code order by t.n_porT_money desc) as rn ,t.c_fee_code,t.c_port_code,t.n_porT_money,CC.n_porT_money  AS n_porT_money_HJ from bb  t                   ");
			queryBuf.append("         join cc on  T.c_poRT_CODE = CC.c_poRT_CODE),                                                                                                                                                              ");
			// port_yj and the *_yj CTEs repeat the same split for JJYF_YJ rows that carry an
			// organisation code JGDM, using YFK_FY_YJ balances per trading channel of that
			// organisation; totals and ranks are per port and organisation.
			queryBuf.append("        port_yj as ( select A.* from  T_D_OD_SZJZ_DATA A where  trim(A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? and  A.C_IE_CODE='JJYF_YJ' and A.JGDM is not null ),              ");
			queryBuf.append("        aa_yj as ( select max(d_stock) as d_stock,c_port_code from t_d_ai_stock t where  C_PORT_code in (select c_port_code from port_yj) and d_stock < ? group by c_port_code  ),                                                 ");
			queryBuf.append("         bb_yj as (select sum(n_porT_money) as n_porT_money ,c_td_chan_code,c_port_code,c_org_code from (                                                                                                                     ");
			queryBuf.append("        select  t.c_td_chan_code,t.c_port_code,t.n_porT_money*x.n_fund_way as n_porT_money,chan.c_org_code from  t_d_ai_stock t                                                                                                    ");
			queryBuf.append("        join t_s_dai_item x on t.c_dai_code = x.c_dai_code                                                                                                                                                         ");
			queryBuf.append("        join (select t.c_td_chan_code,port_yj.c_port_code,t.c_org_code from T_P_AB_TD_CHAN t join port_yj on t.c_org_code = port_yj.JGDM  )  chan                                                                               ");
			queryBuf.append("        on    t.c_port_code = chan.c_port_code and t.c_td_chan_code =  chan.c_td_chan_code                                                                                                                         ");
			queryBuf.append("         where t.c_dai_code ='YFK_FY_YJ' and   (t.d_stock,t.c_port_code ) in (select  d_stock,c_port_code from aa_yj)                                                                                              ");
			queryBuf.append("        union all                                                                                                                                                                                                  ");
			queryBuf.append("        select t.c_td_chan_code,t.c_port_code,t.n_porT_money*n_way as n_porT_money,chan.c_org_code  from t_d_ai_act_val t                                                                                                          ");
			queryBuf.append("          join aa_yj on t.c_port_code = aa_yj.c_port_code                                                                                                                                                          ");
			queryBuf.append("          join (select t.c_td_chan_code,port_yj.c_port_code,t.c_org_code from T_P_AB_TD_CHAN t join port_yj on t.c_org_code = port_yj.JGDM  )  chan                                                                             ");
			queryBuf.append("           on    t.c_port_code = chan.c_port_code and t.c_td_chan_code =  chan.c_td_chan_code                                                                                                                      ");
			queryBuf.append("         where t.c_dai_code ='YFK_FY_YJ'                                                                                                                                                                           ");
			queryBuf.append("           and t.d_chk_acc < ?                                                                                                                                                                                     ");
			queryBuf.append("           AND t.C_PORT_code in (select c_port_code from port_yj)                                                                                                                                                  ");
			queryBuf.append("           and  t.d_chk_acc >aa_yj.d_stock  )                                                                                                                                                                      ");
			queryBuf.append("          group by c_td_chan_code,c_port_code,c_org_code  ),                                                                                                                                                                  ");
			queryBuf.append("        cc_yj as (select sum(n_porT_money) as n_porT_money ,c_port_code,c_org_code from bb_yj                                                                                                                                 ");
			queryBuf.append("         group by  c_port_code,c_org_code),                                                                                                                                                                                   ");
			queryBuf.append("         dd_yj as(select  ROW_NUMBER() OVER(partition by t.c_port_code,t.c_org_code order by t.n_porT_money desc) as rn ,t.c_td_chan_code,t.c_port_code,t.n_porT_money,cc_yj.n_porT_money  AS n_porT_money_HJ,t.c_org_code from bb_yj  t     ");
			queryBuf.append("         join cc_yj on  T.c_poRT_CODE = cc_yj.c_poRT_CODE and T.c_org_code = cc_yj.c_org_code )                                                                                                                                                         ");
			// First branch: ordinary rows in the date range, minus the codes handled elsewhere
			// (the listed CPXS codes, SZJZ_QTSZ, ZZHB, ZZSXM), minus every QTFY row, minus the
			// JJYF_FY and JJYF_YJ rows the split branches cover. DISTINCT removes identical rows
			// that the optional joins would repeat within this branch.
			queryBuf.append(" SELECT DISTINCT A.C_PORT_CODE,A.C_IE_CODE,A.D_TRADE,A.C_DC_CODE,A.N_MONEY_REC,A.N_MONEY_ACC, ");
			queryBuf.append(" A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE,A.N_MONEY_COP,A.N_MONEY_PAY, ");
			queryBuf.append(
					" A.C_CA_CODE, B.C_DAI_CODE_REC,B.C_DAI_CODE_COP,NVL(D.C_FEE_CODE,trim(a.c_fee_code)) AS C_FEE_CODE ,A.C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH,A.C_REMARK , ");
			queryBuf.append(
					" A.C_RKZH AS C_OPEN_ACC_NO, A.C_RKZHMC AS C_OPEN_ACC_NAME, A.C_RKZHKHH AS C_OPEN_ADDR, A.C_USAGE AS C_USAGE, A.C_ZLLSH AS C_DV_ORD_IDEN, 'ZFJZ' AS C_TD_TYPE,");
			// Payment type: a positive paid amount gives SZLX_FK, otherwise a positive received
			// amount gives SZLX_SK, otherwise NULL.
			queryBuf.append(
					"CASE WHEN A.N_MONEY_PAY > 0 THEN 'SZLX_FK' ELSE (CASE WHEN A.N_MONEY_ACC > 0 THEN 'SZLX_SK' ELSE NULL END) END AS C_DV_SZ_TYPE,");
			queryBuf.append(
					" CASE WHEN TRIM(A.C_IE_CODE) IN ('YYSZ','SZJZ_YYSZX') THEN 'HBZJ' ");
			queryBuf.append(
					" ELSE (CASE WHEN TRIM(A.C_IE_CODE)='QTFY' THEN (CASE WHEN A.N_MONEY_PAY>0 THEN 'HBZJ' ELSE 'YSK_QTK' END) ");
			queryBuf.append(
					" ELSE (CASE WHEN A.C_FEE_CODE IS NULL THEN 'HBZJ' ELSE 'YSK_QTK' END) END) ");
			queryBuf.append(" END AS C_DAI_CODE, ");
			queryBuf.append(" NVL(SEC.C_SEC_CODE, ' ') AS C_SEC_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_SEC_VAR_CODE ELSE ' ' END AS C_SEC_VAR_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_MKT_CODE ELSE ' ' END AS C_MKT_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'PT' ELSE ' ' END AS C_DTA_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'SS' ELSE ' ' END AS C_DV_ISSUE_MODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'IC_TD' ELSE ' ' END AS C_DV_INVEST_CLS,A.C_CFG_CODE,C_ZLLSH   ");
			queryBuf.append(" FROM T_D_OD_SZJZ_DATA A ");
			queryBuf.append(" LEFT JOIN T_S_IE_ITEM B ON trim(A.C_IE_CODE) = B.C_IE_CODE ");
			queryBuf.append(" LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			// Fee lookup: with fee X and business number 7 the row matches T_P_BI_IE code 'X_7';
			// with a blank business number it can match 'X' itself; with no match NVL keeps the
			// staged fee code.
			queryBuf.append(
					" LEFT JOIN T_P_BI_IE D on (trim(a.c_fee_code) || '_' || trim(a.C_YWBH) = D.c_fee_code) or (trim(a.C_YWBH) is null and trim(a.c_fee_code) = D.c_fee_code) ");
			// Security columns are filled only when the staged security code is found; otherwise
			// variety, market and classification columns are ' '.
			queryBuf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE = SEC.C_SEC_CODE ");
			queryBuf.append(" WHERE trim(A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE >= ? and A.D_TRADE <= ? ");
			queryBuf.append(" and trim(A.C_IE_CODE) not in ('CPXS_ZJTQ','CPXS_ZJZJ','SZJZ_QTSZ','CPXS_ZJZJ_ZYZJ','CPXS_ZJTQ_ZYZJ','ZZHB','ZZSXM') ");
			queryBuf.append(" and case  when  a.c_ie_code='QTFY' then 0 else  1  end=1 ");
			queryBuf.append(" and case  when  A.C_IE_CODE='JJYF_FY' AND SFCF='ALL' AND TRIM(A.C_FEE_CODE) IS NULL then 0 else  1  end=1 ");
			queryBuf.append(" and case  when  A.C_IE_CODE='JJYF_YJ' AND JGDM IS NOT NULL then 0 else  1  end=1 ");
			queryBuf.append(" union all SELECT A.C_PORT_CODE,A.C_IE_CODE,A.D_TRADE,A.C_DC_CODE,A.N_MONEY_REC,A.N_MONEY_ACC, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t ");
			queryBuf.append(        "  A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE,dd.n_porT_money as N_MONEY_COP,                                                                       ");
			// Split amounts: with balances F1 60 and F2 40 (total 100) and a staged payment of
			// 103, rank-1 code F1 is paid 103 + 60 − 100 = 63 and F2 is paid 40, so the parts add
			// up to 103; the payable column carries each code's balance unchanged. The cash
			// account defaults to '01' when the staged one is NULL.
			queryBuf.append(        "  case when dd.rn = '1' then A.N_MONEY_PAY + dd.n_porT_money - dd.n_porT_money_HJ else dd.n_porT_money end as N_MONEY_PAY ,NVL(A.C_CA_CODE,'01') AS C_CA_CODE,  ");
			queryBuf.append(        "  B.C_DAI_CODE_REC,B.C_DAI_CODE_COP,dd.C_FEE_CODE AS C_FEE_CODE ,A.C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH,A.C_REMARK,                                          ");
			queryBuf.append(        "   A.C_RKZH AS C_OPEN_ACC_NO, A.C_RKZHMC AS C_OPEN_ACC_NAME, A.C_RKZHKHH AS C_OPEN_ADDR, A.C_USAGE AS C_USAGE, A.C_ZLLSH AS C_DV_ORD_IDEN, 'ZFJZ' AS C_TD_TYPE, ");
			queryBuf.append(        "   'SZLX_FK' as C_DV_SZ_TYPE, 'HBZJ'   AS C_DAI_CODE,                                                                                                           ");
			queryBuf.append(" NVL(SEC.C_SEC_CODE, ' ') AS C_SEC_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_SEC_VAR_CODE ELSE ' ' END AS C_SEC_VAR_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_MKT_CODE ELSE ' ' END AS C_MKT_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'PT' ELSE ' ' END AS C_DTA_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'SS' ELSE ' ' END AS C_DV_ISSUE_MODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'IC_TD' ELSE ' ' END AS C_DV_INVEST_CLS,A.C_CFG_CODE,C_ZLLSH  ");
			// dd joins port on port code only, so each staged row is repeated once per fee code of
			// its port.
			queryBuf.append(        "   from dd    JOIN POrt A on dd.c_port_code =a.c_port_code  ");
			queryBuf.append(        " LEFT JOIN T_S_IE_ITEM B ON trim(A.C_IE_CODE)= B.C_IE_CODE ");
			queryBuf.append(        " LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			queryBuf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE = SEC.C_SEC_CODE ");
			queryBuf.append(" union all SELECT A.C_PORT_CODE,A.C_IE_CODE,A.D_TRADE,A.C_DC_CODE,A.N_MONEY_REC,A.N_MONEY_ACC, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t ");
			queryBuf.append(        "  A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE,dd_YJ.n_porT_money as N_MONEY_COP,                                                                       ");
			queryBuf.append(        "  case when dd_YJ.rn = '1' then A.N_MONEY_PAY + dd_YJ.n_porT_money - dd_YJ.n_porT_money_HJ else dd_YJ.n_porT_money end as N_MONEY_PAY ,NVL(A.C_CA_CODE,'01') AS C_CA_CODE,  ");
			// The channel comes from the split, falling back to the staged one; the fee code is '
			// '.
			queryBuf.append(        "  B.C_DAI_CODE_REC,B.C_DAI_CODE_COP,' ' AS C_FEE_CODE ,NVL(dd_yj.C_TD_CHAN_CODE,A.C_TD_CHAN_CODE) as C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH,A.C_REMARK,  ");
			queryBuf.append(        "   A.C_RKZH AS C_OPEN_ACC_NO, A.C_RKZHMC AS C_OPEN_ACC_NAME, A.C_RKZHKHH AS C_OPEN_ADDR, A.C_USAGE AS C_USAGE, A.C_ZLLSH AS C_DV_ORD_IDEN, 'ZFJZ' AS C_TD_TYPE, ");
			queryBuf.append(        "   'SZLX_FK' as C_DV_SZ_TYPE, 'HBZJ'   AS C_DAI_CODE,                                                                                                           ");
			queryBuf.append(" NVL(SEC.C_SEC_CODE, ' ') AS C_SEC_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_SEC_VAR_CODE ELSE ' ' END AS C_SEC_VAR_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_MKT_CODE ELSE ' ' END AS C_MKT_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'PT' ELSE ' ' END AS C_DTA_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'SS' ELSE ' ' END AS C_DV_ISSUE_MODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'IC_TD' ELSE ' ' END AS C_DV_INVEST_CLS,A.C_CFG_CODE,C_ZLLSH  ");
			// Joined on both port and organisation, so each JJYF_YJ row is split only across the
			// channels of its own JGDM.
			queryBuf.append(        "   from dd_YJ   JOIN POrt_YJ A on dd_YJ.c_port_code =a.c_port_code and dd_YJ.c_org_code = A.JGDM ");
			queryBuf.append(        " LEFT JOIN T_S_IE_ITEM B ON trim(A.C_IE_CODE)= B.C_IE_CODE ");
			queryBuf.append(        " LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			queryBuf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE = SEC.C_SEC_CODE ");
			// Fourth branch: the SZJZ_QTSZ rows that the first branch leaves out, treated like
			// ordinary rows except that their dai codes come from the T_S_IE_ITEM entry 'QTSZ'.
			queryBuf.append(" union all SELECT A.C_PORT_CODE,A.C_IE_CODE,A.D_TRADE,A.C_DC_CODE,A.N_MONEY_REC,A.N_MONEY_ACC, ");
			queryBuf.append(" A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE,A.N_MONEY_COP,A.N_MONEY_PAY,A.C_CA_CODE, ");
			queryBuf.append(" B.C_DAI_CODE_REC,B.C_DAI_CODE_COP,NVL(D.C_FEE_CODE,trim(a.c_fee_code)) AS C_FEE_CODE ,A.C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH,A.C_REMARK, ");
			queryBuf.append(" A.C_RKZH AS C_OPEN_ACC_NO, A.C_RKZHMC AS C_OPEN_ACC_NAME, A.C_RKZHKHH AS C_OPEN_ADDR, A.C_USAGE AS C_USAGE, A.C_ZLLSH AS C_DV_ORD_IDEN, 'ZFJZ' AS C_TD_TYPE,");
			queryBuf.append(" CASE WHEN A.N_MONEY_PAY > 0 THEN 'SZLX_FK' ELSE (CASE WHEN A.N_MONEY_ACC > 0 THEN 'SZLX_SK' ELSE NULL END) END AS C_DV_SZ_TYPE,");
			queryBuf.append(" CASE WHEN TRIM(A.C_IE_CODE) IN ('YYSZ','SZJZ_YYSZX') THEN 'HBZJ' ");
			queryBuf.append(" ELSE (CASE WHEN TRIM(A.C_IE_CODE)='QTFY' THEN (CASE WHEN A.N_MONEY_PAY>0 THEN 'HBZJ' ELSE 'YSK_QTK' END) ");
			queryBuf.append(" ELSE (CASE WHEN A.C_FEE_CODE IS NULL THEN 'HBZJ' ELSE 'YSK_QTK' END) END) ");
			queryBuf.append(" END AS C_DAI_CODE, ");
			queryBuf.append(" NVL(SEC.C_SEC_CODE, ' ') AS C_SEC_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_SEC_VAR_CODE ELSE ' ' END AS C_SEC_VAR_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_MKT_CODE ELSE ' ' END AS C_MKT_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'PT' ELSE ' ' END AS C_DTA_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'SS' ELSE ' ' END AS C_DV_ISSUE_MODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'IC_TD' ELSE ' ' END AS C_DV_INVEST_CLS,A.C_CFG_CODE,C_ZLLSH  ");
			queryBuf.append(" FROM T_D_OD_SZJZ_DATA A ");
			// Any other ie code maps to ' ', leaving B empty; only SZJZ_QTSZ rows reach this
			// branch anyway, and setParams also stores their ie code as QTSZ.
			queryBuf.append(" LEFT JOIN T_S_IE_ITEM B ON (case when (trim(A.C_IE_CODE))='SZJZ_QTSZ' then 'QTSZ'  else ' ' end = B.C_IE_CODE) ");
			queryBuf.append(" LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			queryBuf.append(
					" LEFT JOIN T_P_BI_IE D on (trim(a.c_fee_code) || '_' || trim(a.C_YWBH) = D.c_fee_code) or (trim(a.C_YWBH) is null and trim(a.c_fee_code) = D.c_fee_code) ");
			queryBuf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE = SEC.C_SEC_CODE ");
			queryBuf.append(" WHERE trim(A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE >= ? and A.D_TRADE <= ? ");
			queryBuf.append(" and trim(A.C_IE_CODE)  in ('SZJZ_QTSZ') ");
			queryBuf.append(" UNION ALL ");
			// Fifth branch: each ZZSXM row is unpivoted into up to five rows, one per non-zero
			// amount column, each with its own fee code; SJJE 10 and CJSJE 0.7 with the rest 0
			// give two rows, ZZS for 10 and ZZS_FJ_CJF for 0.7. The amount goes to both payable
			// and paid.
			queryBuf.append(" SELECT A.C_PORT_CODE AS C_PORT_CODE, 'ZZSXM' AS C_IE_CODE, A.D_TRADE,A.C_DC_CODE,0 N_MONEY_REC,0 N_MONEY_ACC, ");
			queryBuf.append(" A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE, money as N_MONEY_COP,money as N_MONEY_PAY,A.C_CA_CODE, ");
			queryBuf.append(" B.C_DAI_CODE_REC,B.C_DAI_CODE_COP, fee AS C_FEE_CODE,A.C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH, ");
			queryBuf.append(" A.C_REMARK AS C_DESC,A.C_RKZH AS C_OPEN_ACC_NO,A.C_RKZHMC AS C_OPEN_ACC_NAME,A.C_RKZHKHH AS C_OPEN_ADDR, ");
			queryBuf.append(" A.C_USAGE AS C_USAGE,A.C_ZLLSH AS C_DV_ORD_IDEN,'ZFJZ' AS C_TD_TYPE, ");
			queryBuf.append(" 'SZLX_FK' AS C_DV_SZ_TYPE, 'HBZJ' AS C_DAI_CODE, ' ' AS C_SEC_VAR_CODE,' ' AS C_MKT_CODE,");
			queryBuf.append(" ' ' AS C_DV_ISSUE_MODE,' ' AS C_DV_INVEST_CLS,' ' AS C_DTA_CODE,' ' AS C_SEC_CODE,C_CFG_CODE,C_ZLLSH  FROM ");
			queryBuf.append(" (select A.*,SJJE as money,'ZZS' as fee from T_D_OD_SZJZ_DATA A where C_IE_CODE = 'ZZSXM' ");
			// All five sub-selects are scoped by the port array, and the date range is applied
			// once to their union.
			queryBuf.append(" and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and SJJE != 0 ");
			queryBuf.append(" union all ");
			queryBuf.append(" select A.*,CJSJE as money,'ZZS_FJ_CJF' as fee from T_D_OD_SZJZ_DATA A where C_IE_CODE = 'ZZSXM'  ");
			queryBuf.append(" and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and CJSJE != 0 ");
			queryBuf.append(" union all ");
			queryBuf.append(" select A.*,DFJYSJE as money,'ZZS_FJ_DFJY' as fee from T_D_OD_SZJZ_DATA A where C_IE_CODE = 'ZZSXM' ");
			queryBuf.append(" and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and DFJYSJE != 0 ");
			queryBuf.append(" union all ");
			queryBuf.append(" select A.*,DWFHSJE as money,'ZZS_FJ_DWF' as fee from T_D_OD_SZJZ_DATA A where C_IE_CODE = 'ZZSXM' ");
			queryBuf.append(" and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and DWFHSJE != 0 ");
			queryBuf.append(" union all ");
			queryBuf.append(" select A.*,JYSJE as money,'ZZS_FJ_JY' as fee from T_D_OD_SZJZ_DATA A where C_IE_CODE = 'ZZSXM' ");
			queryBuf.append(" and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and JYSJE != 0) A ");
			queryBuf.append(" LEFT JOIN T_S_IE_ITEM B ON trim(A.C_IE_CODE) = B.C_IE_CODE ");
			queryBuf.append(" LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			queryBuf.append(" WHERE A.D_TRADE >= ? and A.D_TRADE <= ? ");
			queryBuf.append(" union all ");
			// Sixth branch, only for ports returned by doLogForSZJZ: a ZZSXM row with SJJE zero or
			// NULL takes its own payable with fee ZZS, and a row whose JYSJE, DFJYSJE and CJSJE
			// are all 0 takes the absolute YFK_SF balances of the three listed surcharge fee codes
			// instead.
			queryBuf.append(" SELECT A.C_PORT_CODE AS C_PORT_CODE, 'ZZSXM' AS C_IE_CODE, A.D_TRADE,A.C_DC_CODE,0 N_MONEY_REC,0 N_MONEY_ACC, ");
			queryBuf.append(" A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE,money as N_MONEY_COP,money as N_MONEY_PAY,NVL(C.C_CA_CODE,'01') AS C_CA_CODE, ");
			queryBuf.append(" B.C_DAI_CODE_REC,B.C_DAI_CODE_COP, fee AS C_FEE_CODE,A.C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH, ");
			queryBuf.append(" A.C_REMARK,A.C_RKZH AS C_OPEN_ACC_NO,A.C_RKZHMC AS C_OPEN_ACC_NAME,A.C_RKZHKHH AS C_OPEN_ADDR,A.C_USAGE AS C_USAGE,A.C_ZLLSH AS C_DV_ORD_IDEN,");
			queryBuf.append(" 'ZFJZ' AS C_TD_TYPE,'SZLX_FK' AS C_DV_SZ_TYPE,'HBZJ' AS C_DAI_CODE,' ' AS C_SEC_VAR_CODE,' ' AS C_MKT_CODE,' ' AS C_DV_ISSUE_MODE,' ' AS C_DV_INVEST_CLS,");
			queryBuf.append(" ' ' AS C_DTA_CODE,' ' AS C_SEC_CODE,C_CFG_CODE,C_ZLLSH FROM");
			queryBuf.append(" (select A.*,N_MONEY_COP as money,'ZZS' as fee from T_D_OD_SZJZ_DATA A ");
			queryBuf.append(" where A.C_IE_CODE = 'ZZSXM' and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and A.D_TRADE >= ? and A.D_TRADE <= ? and (A.SJJE = 0 or A.SJJE is null ) ");
			queryBuf.append(" union all ");
			queryBuf.append(" select A.*,abs(TD.N_PORT_MONEY) as money,TD.C_FEE_CODE as fee from T_D_OD_SZJZ_DATA A ");
			// rank() orders only by d_stock within a port, so every balance row on the latest
			// stock date up to the run date gets rank 1, and each of the three fee codes present
			// that day yields its own row.
			queryBuf.append(" JOIN (SELECT a.C_PORT_CODE, a.N_PORT_MONEY, a.C_FEE_CODE,rank() over(PARTITION BY c_port_code order by d_stock desc) as ROW_NUMBER FROM T_D_AI_STOCK a where a.d_stock <= ? and a.C_DAI_CODE = 'YFK_SF' ");
			queryBuf.append(" and a.C_FEE_CODE in ('ZZS_FJ_JY','ZZS_FJ_DFJY','ZZS_FJ_CJF') and a.C_PORT_CODE IN (SELECT * FROM TABLE (?)) ) TD ");
			queryBuf.append(" ON A.C_PORT_CODE = TD.C_PORT_CODE ");
			queryBuf.append(" where A.C_IE_CODE = 'ZZSXM' and TD.ROW_NUMBER = 1 and A.D_TRADE >= ? and A.D_TRADE <= ? and A.JYSJE = 0 and A.DFJYSJE = 0 and A.CJSJE = 0) A ");
			queryBuf.append(" LEFT JOIN T_S_IE_ITEM B ON trim(A.C_IE_CODE) = B.C_IE_CODE ");
			queryBuf.append(" LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			// These two placeholders are bound as strings from java.sql.Date.toString, whose
			// yyyy-mm-dd form matches the TO_DATE mask.
			queryBuf.append(" WHERE A.D_TRADE >= TO_DATE(?, 'YYYY-MM-DD') AND A.D_TRADE <= TO_DATE(?, 'YYYY-MM-DD') ");

			pst1 = conn.prepareStatement(queryBuf.toString());

			// 26 placeholders in text order: six run dates for the CTEs, the range for the first
			// branch and for the fourth, five port arrays and the range for the fifth, then the
			// doLogForSZJZ array, range, run date, the array again and range for the sixth, and
			// the two string dates last. Any placeholder added or moved in the query means
			// changing this sequence.
			int index = 1;
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(startDate));
			pst1.setDate(index++,YssFun.toSqlDate(endDate));
			pst1.setDate(index++,YssFun.toSqlDate(startDate));
			pst1.setDate(index++,YssFun.toSqlDate(endDate));
			pst1.setArray(index++,getPortArray());
			pst1.setArray(index++,getPortArray());
			pst1.setArray(index++,getPortArray());
			pst1.setArray(index++,getPortArray());
			pst1.setArray(index++,getPortArray());
			pst1.setDate(index++,YssFun.toSqlDate(startDate));
			pst1.setDate(index++,YssFun.toSqlDate(endDate));

			// doLogForSZJZ runs its own query first, logging a warning for each port whose
			// surcharge interface amount disagrees with its balance and returning the others; only
			// those ports can reach the sixth branch.
			List<String> ports = doLogForSZJZ();
			String[] arrList = new String[ports.size()];
			ports.toArray(arrList);
			pst1.setArray(index++,OraDbTool.newInstance().sqlOverLongCondition(arrList, conn));

			pst1.setDate(index++,YssFun.toSqlDate(startDate));
			pst1.setDate(index++,YssFun.toSqlDate(endDate));

			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setArray(index++,OraDbTool.newInstance().sqlOverLongCondition(arrList, conn));
			pst1.setDate(index++,YssFun.toSqlDate(startDate));
			pst1.setDate(index++,YssFun.toSqlDate(endDate));

			pst1.setString(index++,YssFun.toSqlDate(startDate).toString());
			pst1.setString(index++,YssFun.toSqlDate(endDate).toString());

			rs = pst1.executeQuery();
			// C_DV_FEE_TYPE is ' ', the config is fixed and N_CHECK_STATE is 1; the remaining 29
			// placeholders are filled by setParams by position.
			buf.append(" insert into T_D_AC_TRADE_SETT (C_IDEN,C_DV_FEE_TYPE,/*C_DS_CODE,*/C_CFG_CODE, ");
			buf.append(" C_PORT_CODE,C_IE_CODE,D_TRADE,C_DC_CODE, ");
			buf.append(
					" N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,N_MONEY_PAY,C_CA_CODE,C_FEE_CODE,C_TD_CHAN_CODE, ");
			buf.append(
					" C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,C_DAI_CODE,C_DV_ACC_TYPE,C_DESC,C_DV_SZ_TYPE");
			buf.append(
					" ,C_SEC_CODE,C_SEC_VAR_CODE,C_MKT_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_DS_CODE");
			buf.append(" ,C_CA_CODE_I,C_DV_ACC_TYPE_I,C_ZLLSH ");
			buf.append(" )VALUES ( ");
			buf.append(" SEQU_D_AC_TRADE_SETT.NEXTVAL,' ',/*' ',*/'INFI_QS_SZJZ_DATA', ");
			buf.append(
					" ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,1,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
			pst2 = conn.prepareStatement(buf.toString());
			// Reset so that the count logged and compared below is the number of inserted rows,
			// not the deleted ones.
			rowCount = 0;

			while (rs.next()) {
				// QTFY and ZJLX rows are only inserted when at least one amount is non-zero
				if (!"QTFY".equals(rs.getString("C_IE_CODE")) && !"ZJLX".equals(rs.getString("C_IE_CODE"))
						|| 0.0 != rs.getDouble("N_MONEY_REC") && String.valueOf(rs.getDouble("N_MONEY_REC")) != null
						|| 0.0 != rs.getDouble("N_MONEY_ACC") && String.valueOf(rs.getDouble("N_MONEY_ACC")) != null
						|| 0.0 != rs.getDouble("N_MONEY_COP") && String.valueOf(rs.getDouble("N_MONEY_COP")) != null
						|| 0.0 != rs.getDouble("N_MONEY_PAY") && String.valueOf(rs.getDouble("N_MONEY_PAY")) != null) {
					// setParams may run balance or accrual queries, so this loop can make database
					// calls for every qualifying row before the batch is sent.
					setParams(conn, pst2, rs);
					pst2.addBatch();
					rowCount++;
				}
			}

			// All rows go in one batch after the loop, so a failure in any row aborts the insert
			// before anything is sent.
			pst2.executeBatch();
			pst2.clearBatch();

			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst2);

			// Instruction records are linked only under config INFI_ZX_SJSZJ, and this runs even
			// when no row was inserted.
			if (cfgCode.equals("INFI_ZX_SJSZJ")) {
				updateMgrData("SZJZ");
			}
			// An empty run logs W006 only when the caller's count is also 0; otherwise a success
			// entry with the row count, possibly 0, is written.
			if (rowCount == 0 && count == 0) {
				LogInfoBuilder loginBuilder	= new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("无收支结转信息");
				loginBuilder.setBusiItemName("收支结转信息");
				loginBuilder.buildSelfInfo(SelfInfoType.W006,placeHolder, ClearActivator.class);
				getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder );
				
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("新增收支结转信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例公司导入收支结转信息");
			loginBuilder.setBusiItemName("示例公司导入收支结转信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder );
			throw new LogedException("示例公司导入收支结转信息失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Fills the 29 placeholders of the insert in doSzjzProcessHtzq from one result row. Codes are
	 * trimmed and blanks replaced by ' '. A receivable or payable of 0 may be replaced by an
	 * amount taken from account balances or accruals, when the row carries the needed dates and
	 * dai codes; the received and paid amounts are always copied as they are.
	 */
	private void setParams(Connection conn,PreparedStatement pstmt,ResultSet rs) throws Exception
	{
		//基金代码
		pstmt.setString(1,rs.getString("C_PORT_CODE").trim());
		//调拨类型
		String ieCode=rs.getString("C_IE_CODE").trim();
		// Two staging codes are renamed to the codes stored in SETT: SZJZ_YYSZX becomes YYSZ and
		// SZJZ_QTSZ becomes QTSZ.
		if (ieCode != null && ieCode.equals("SZJZ_YYSZX")) {
			ieCode = "YYSZ";
		}
		if (ieCode != null && ieCode.equals("SZJZ_QTSZ")) {
			ieCode = "QTSZ";
		}
		pstmt.setString(2,ieCode);

		pstmt.setDate(3,rs.getDate("D_TRADE"));
		// A NULL, blank or RMB currency is stored as CNY.
		if(rs.getString("C_DC_CODE") == null || "".equals(rs.getString("C_DC_CODE").trim()) || "RMB".equals(rs.getString("C_DC_CODE").trim()))
			pstmt.setString(4,"CNY");		//币种
		else
			pstmt.setString(4,rs.getString("C_DC_CODE").trim());		//币种
		// The cash account is written twice, to C_CA_CODE (9) and C_CA_CODE_I (27); the account
		// type below likewise goes to 17 and 28.
		if(rs.getString("C_CA_CODE") == null || "".equals(rs.getString("C_CA_CODE").trim())){
			pstmt.setString(9," ");
			pstmt.setString(27, " ");
		}else{
			pstmt.setString(9,rs.getString("C_CA_CODE").trim());	//资金账户
			pstmt.setString(27, rs.getString("C_CA_CODE").trim());
		}
		if(rs.getString("C_FEE_CODE") == null || "".equals(rs.getString("C_FEE_CODE").trim()))//费用代码
			pstmt.setString(10," ");
		else
			pstmt.setString(10,rs.getString("C_FEE_CODE").trim());
		if( rs.getString("C_TD_CHAN_CODE") == null || "".equals(rs.getString("C_TD_CHAN_CODE").trim()))
			pstmt.setString(11," ");
		else
			pstmt.setString(11,rs.getString("C_TD_CHAN_CODE").trim());
		//创建人、创建时间、修改人、修改时间
		pstmt.setString(12,ContextFactory.getContext().getUserCode());
		pstmt.setString(13,DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		pstmt.setString(14,ContextFactory.getContext().getUserCode());
		pstmt.setString(15,DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		//资金账户类型
		if(rs.getString("C_DV_ACC_TYPE") == null || "".equals(rs.getString("C_DV_ACC_TYPE").trim())){
			pstmt.setString(17, " ");
			pstmt.setString(28, " ");
		}else{
			pstmt.setString(17, rs.getString("C_DV_ACC_TYPE").trim());
			pstmt.setString(28, rs.getString("C_DV_ACC_TYPE").trim());
		}
		//调入支付方式
		if(rs.getDouble("N_MONEY_PAY") < 0 && ieCode.equals("QTFY"))
			pstmt.setString(16,"YSK_QTK");
		else
			pstmt.setString(16,"HBZJ");
		// The dai code (16) bound just above is YSK_QTK only for a QTFY row with a negative paid
		// amount and HBZJ for every other row.
		pstmt.setString(18,rs.getString("C_REMARK"));			//备注
		// C_DV_SZ_TYPE is NULL when neither the paid nor the received amount is positive.
		pstmt.setString(19,rs.getString("C_DV_SZ_TYPE"));
		pstmt.setString(20,rs.getString("C_SEC_CODE"));			//证券代码
		pstmt.setString(21,rs.getString("C_SEC_VAR_CODE"));		//品种代码
		pstmt.setString(22,rs.getString("C_MKT_CODE"));			//市场代码
		pstmt.setString(23,rs.getString("C_DTA_CODE"));
		pstmt.setString(24,rs.getString("C_DV_ISSUE_MODE"));
		pstmt.setString(25,rs.getString("C_DV_INVEST_CLS"));
		pstmt.setString(26,rs.getString("C_MKT_CODE"));
		//应收和应付的日期开始和结束
		Date recDbDate = rs.getDate("D_TRADE_YSS");
		// If only the receivable start date is set, the end date takes the start date, so a single
		// date acts as a one-day range.
		Date recEndDate = rs.getDate("D_TRADE_YSE");
		//入账开始日期不为空，入账结束日期为空
		if (recDbDate != null && recEndDate == null) {
			recEndDate = recDbDate;
		}
		// dtTradeDateEnd is the day before the receivable end date (end the 10th gives the 9th);
		// it stays null without an end date and is used only by the ZJLX branches below.
		Calendar calendar = Calendar.getInstance();
		Date dtTradeDateEnd = null;
		if (recEndDate != null) {
			//入账结束日期的前一天
			calendar.setTime(recEndDate);
			calendar.add(Calendar.DATE, -1);
			dtTradeDateEnd = calendar.getTime();

		}

		Date cpDbDate = rs.getDate("D_TRADE_YFS");
		Date cpEndDate = rs.getDate("D_TRADE_YFE");
		//应收
		BigDecimal recMoney = rs.getBigDecimal("N_MONEY_REC");
		//已收
		BigDecimal accMoney = rs.getBigDecimal("N_MONEY_ACC");
		//应付
		BigDecimal copMoney = rs.getBigDecimal("N_MONEY_COP");
		//已付
		BigDecimal payMoney = rs.getBigDecimal("N_MONEY_PAY");
		// Both services are created anew for every row.
		IAssetStatsService assetStatsService = (IAssetStatsService)YssServiceFactory.getInstance().createService(IAssetStatsService.class);
		IAdmStockStatsService admStockStatsService = (IAdmStockStatsService)YssServiceFactory.getInstance().createService(IAdmStockStatsService.class);
		List<String> elemntList = new ArrayList<String>();
		// Positional element list for accrualFunc: twelve empty strings, then the fee code in
		// thirteenth place.
		elemntList = addelementlist(elemntList,rs.getString("C_FEE_CODE"));
		// The receivable branches form one else-if chain, so at most one of them, the first whose
		// conditions hold, recalculates recMoney. This first one covers ZJLX rows of config
		// INFI_QS_SZJZ_DATAXLS with a zero receivable: the balance of the receivable dai code on
		// the day before the end date, restricted to the row's cash account and account type.
		if("INFI_QS_SZJZ_DATAXLS".equalsIgnoreCase(rs.getString("C_CFG_CODE"))
		        && ("ZJLX".equals(rs.getString("C_IE_CODE")))
		        && recEndDate != null
				&& recMoney.compareTo(new BigDecimal(0)) == 0
				&& rs.getString("C_DAI_CODE_REC") != null
				&&  rs.getString("C_CA_CODE") != null
				&& rs.getString("C_DV_ACC_TYPE") != null){
			// Values pass through sqlLiteral, so a quote inside an account code does not end the
			// literal early.
			StringBuffer zsWhereSql = new StringBuffer();
			//原资金账户和资金类型
			zsWhereSql.append(" AND a.C_CA_CODE = '").append(sqlLiteral(rs.getString("C_CA_CODE"))).append("' ");
			zsWhereSql.append(" AND a.C_DV_ACC_TYPE = '").append(sqlLiteral(rs.getString("C_DV_ACC_TYPE"))).append("' ");

			recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs
			        .getString("C_PORT_CODE").trim(), null, YssFun.addDay(recEndDate, -1), rs.getString("C_DAI_CODE_REC"), zsWhereSql.toString())
			        .getPortMoney());
		}else if (recDbDate != null && recEndDate != null && YssFun.dateDiff(recDbDate,recEndDate) == 0 && !"ZJLX".equals(ieCode) && recMoney.compareTo(new BigDecimal(0)) == 0
				&& rs.getString("C_DAI_CODE_REC") != null) {
			// A zero receivable on a one-day range (start and end on the same day) for a non-ZJLX
			// row becomes the balance of the receivable dai code on the day before that day,
			// restricted to the fee code when there is one.
			recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs
			        .getString("C_PORT_CODE").trim(), null, YssFun.addDay(recEndDate, -1), rs.getString("C_DAI_CODE_REC"), feeCodeAndClause(rs))
			        .getPortMoney());
		} else if (recMoney.compareTo(new BigDecimal(0)) == 0 && recDbDate != null && YssFun.dateDiff(recDbDate, YssFun.toDate("2000-01-01")) < 0
				&& recEndDate != null && rs.getString("C_DAI_CODE_REC") != null && !"ZJLX".equals(ieCode)) {
			// When dateDiff of the start date against 2000-01-01 is negative, the receivable is
			// accrued with accrualFunc from the day before the start to the day before the end,
			// with direction 1 and the fee code in the element list.
			recMoney = new BigDecimal(assetStatsService.accrualFunc(conn, rs.getString("C_PORT_CODE").trim(), YssFun.addDay(recDbDate, -1), YssFun
					.addDay(recEndDate, -1), null, rs.getString("C_DAI_CODE_REC"), 1, "2", elemntList));
		} else if (recMoney.compareTo(new BigDecimal(0)) == 0 && (recDbDate == null || YssFun.dateDiff(recDbDate, YssFun.toDate("2000-01-01")) >= 0)
				&& recEndDate != null && rs.getString("C_DAI_CODE_REC") != null && rs.getString("C_FEE_CODE") != null && !"ZJLX".equals(ieCode)) {
			// Otherwise, with no start date or one on the other side of 2000-01-01 and with a fee
			// code, the receivable is the balance on the day before the end date.
			recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs
					.getString("C_PORT_CODE").trim(), null, YssFun.addDay(recEndDate, -1), rs.getString("C_DAI_CODE_REC"), feeCodeAndClause(rs))
					.getPortMoney());
		} else if (recMoney.compareTo(new BigDecimal(0)) == 0 && accMoney.compareTo(new BigDecimal(0)) != 0 && !"ZJLX".equals(ieCode) && recEndDate != null
				&& !recEndDate.equals(YssFun.toDate("1900-01-01")) && rs.getString("C_DAI_CODE_REC") != null && rs.getString("C_SEC_CODE") != null) {
			// Last case: nothing receivable but something received, a real end date (not
			// 1900-01-01) and a security code. The receivable is the balance on the end date
			// itself, filtered by security only when the code is not blank.
			String fixWhere = "";
			if (rs.getString("C_SEC_CODE").trim().length() != 0) {
				StringBuilder sb = new StringBuilder();
				sb.append(" AND a.C_SEC_CODE = '").append(sqlLiteral(rs.getString("C_SEC_CODE"))).append("' ");
				fixWhere = sb.toString();

			}
			recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs.getString("C_PORT_CODE").trim(), null, recEndDate, rs.getString("C_DAI_CODE_REC"), fixWhere).getPortMoney());
		}

		//应付开始日期不为空，应付结束日期为空
		if (cpDbDate != null && cpEndDate == null) {
			// A payable start date without an end date serves as both.
			cpEndDate = cpDbDate;
		}
		if (copMoney.compareTo(new BigDecimal(0)) == 0 && cpDbDate != null && cpEndDate != null && YssFun.dateDiff(cpDbDate, YssFun.toDate("2000-01-01")) < 0
				&& rs.getString("C_DAI_CODE_COP") != null && !"ZJLX".equals(ieCode)) {

			// The payable mirrors the receivable's accrual and balance cases, with direction -1 in
			// accrualFunc.
			copMoney = new BigDecimal(assetStatsService.accrualFunc(conn, rs.getString("C_PORT_CODE").trim(), YssFun.addDay(cpDbDate, -1), YssFun.addDay(cpEndDate, -1), null, rs
					.getString("C_DAI_CODE_COP"), -1, "2", elemntList));

		} else if (copMoney.compareTo(new BigDecimal(0)) == 0 && (cpDbDate == null || YssFun.dateDiff(cpDbDate, YssFun.toDate("2000-01-01")) >= 0)
				&& cpEndDate != null && rs.getString("C_DAI_CODE_COP") != null && !"ZJLX".equals(ieCode)) {
			copMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs
					.getString("C_PORT_CODE").trim(), null, YssFun.addDay(cpEndDate, -1), rs.getString("C_DAI_CODE_COP"), feeCodeAndClause(rs))
					.getPortMoney());
		}
		//业务类型为追加
		if (recMoney.compareTo(new BigDecimal(0)) == 0 && accMoney.compareTo(new BigDecimal(0)) != 0 && "ZJLX".equals(ieCode)) {
			//入账开始日期和结束日期都有效
			if (recDbDate != null && YssFun.dateDiff(YssFun.toDate("1900-01-01"), recDbDate) != 0 && recEndDate != null
					&& YssFun.dateDiff(YssFun.toDate("1900-01-01"), recEndDate) != 0 && rs.getString("C_DAI_CODE_REC") != null) {
				// ZJLX rows with nothing receivable but something received: when both start and
				// end are real dates (not 1900-01-01), the receivable is accrued over the range.
				// This element list has fifteen places, with the account type tenth and the cash
				// account eleventh.
				List<String> elementList1 = new ArrayList<String>();
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add(rs.getString("C_DV_ACC_TYPE"));
				elementList1.add(rs.getString("C_CA_CODE"));
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				//入账开始日期的前一天
				calendar.setTime(recDbDate);
				// The accrual runs from the day before the start date to dtTradeDateEnd, the day
				// before the end date: start the 5th and end the 10th give the 4th to the 9th.
				calendar.add(Calendar.DATE, -1);
				Date dtTradeDate = calendar.getTime();
				recMoney = new BigDecimal(assetStatsService.accrualFunc(conn, rs.getString("C_PORT_CODE").trim(), dtTradeDate, dtTradeDateEnd,
						null, rs.getString("C_DAI_CODE_REC"), 1, "2", elementList1));

			} else if (recDbDate == null || YssFun.dateDiff(YssFun.toDate("1900-01-01"), recDbDate) == 0) {
				// Without a real start date but with a real end date, the receivable is the
				// balance on dtTradeDateEnd, filtered by account type and cash account.
				if (recEndDate != null && YssFun.dateDiff(YssFun.toDate("1900-01-01"), recEndDate) != 0 && rs.getString("C_DAI_CODE_REC") != null) {
					StringBuilder sb1 = new StringBuilder();
					sb1.append(" AND A.C_DV_ACC_TYPE = '").append(sqlLiteral(rs.getString("C_DV_ACC_TYPE"))).append("'");
					sb1.append(" AND C_CA_CODE =  '").append(sqlLiteral(rs.getString("C_CA_CODE"))).append("'");
					recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs.getString("C_PORT_CODE").trim(), null, dtTradeDateEnd, rs
							.getString("C_DAI_CODE_REC"), sb1.toString()).getPortMoney());
				} else if ((recEndDate == null || YssFun.dateDiff(YssFun.toDate("1900-01-01"), recEndDate) == 0) && rs.getString("C_DAI_CODE_REC") != null) {
					//交易日期的前一天
					calendar.setTime(rs.getDate("D_TRADE"));
					// With neither date real, the balance is taken on the day before the trade
					// date instead.
					calendar.add(Calendar.DATE, -1);
					Date dtTradeDate = calendar.getTime();
					StringBuilder sb1 = new StringBuilder();
					sb1.append(" AND A.C_DV_ACC_TYPE = '").append(sqlLiteral(rs.getString("C_DV_ACC_TYPE"))).append("'");
					sb1.append(" AND C_CA_CODE =  '").append(sqlLiteral(rs.getString("C_CA_CODE"))).append("'");
					recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs.getString("C_PORT_CODE").trim(), null, dtTradeDate, rs
							.getString("C_DAI_CODE_REC"), sb1.toString()).getPortMoney());
				}
			}
		}
		// Only recMoney and copMoney may have been recalculated above; accMoney and payMoney are
		// bound straight from the row.
		pstmt.setBigDecimal(5,recMoney);
		pstmt.setBigDecimal(6,accMoney);
		pstmt.setBigDecimal(7,copMoney);
		pstmt.setBigDecimal(8,payMoney);
		String dsCode=" ";
		if("SGJS".equals(ieCode))
			dsCode ="TAXS_SG";
		else if("SHJS".equals(ieCode))
			dsCode ="TAXS_SH";
		// Parameter 26 is C_DS_CODE; this call replaces the market code bound to it earlier, so
		// the stored value is TAXS_SG for SGJS, TAXS_SH for SHJS and ' ' otherwise.
		pstmt.setString(26, dsCode);
		String zllsh = rs.getString("C_ZLLSH");
		// C_ZLLSH is the value updateMgrData later matches against C_SERIAL_NO in T_C_CM_MGR.
		pstmt.setString(29, zllsh);
	}
	/**
	 * 拼接 fee_code  where语句
	 */
	private String feeCodeAndClause(ResultSet rs){
		// Returns an AND clause on A.C_FEE_CODE for the balance queries, or an empty string when
		// the row has no fee code, in which case the balance is not filtered by fee. A
		// SQLException is logged and the empty clause returned.
		String andClause = "";
		try {
			if (rs.getString("C_FEE_CODE") != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(" AND A.C_FEE_CODE = '").append(sqlLiteral(rs.getString("C_FEE_CODE"))).append("'");
				andClause = sb.toString();
			}
		} catch (SQLException e) {
			logger.log("拼接sql时失败!", e);
		}
		return andClause;
	}
	/**
	 * 将字符串值转为SQL字符串字面量内容（单引号加倍）
	 */
	private static String sqlLiteral(String value) {
		// Doubles every single quote so the value fits inside a quoted SQL literal: a'b becomes
		// a''b. A null stays null, which StringBuilder.append writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Appends twelve empty strings and then the fee code to the given list and returns that same
	 * list, so the fee code lands in thirteenth place only when the list starts empty, as it does
	 * in setParams.
	 */
	private List<String> addelementlist(List<String> element_list,String C_FEE_CODE){
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add(C_FEE_CODE);
		return element_list;
	}
	/**
	 * 模块的sbf生成方法
	 *
	 * @throws Exception
	 */
	public void gzqhSbf() throws Exception
	{
		// Dispatches on cfgCode: INFI_JY_OTHERFUND runs jkzxSbf, INFI_JY_FXZJ_ZJ runs zjsSbf, and
		// any other code does nothing.
		if(cfgCode.equals("INFI_JY_OTHERFUND"))
			jkzxSbf();
		if(cfgCode.equals("INFI_JY_FXZJ_ZJ"))
			zjsSbf();
	}
	/**
	 * Builds declaration-fee SETT rows from T_D_OD_CAPITALDETAIL once per entry of the port
	 * parameter CO_QHSBF_HSX. For each entry the value is loaded into the temp port table, the key
	 * is bound as the ie code, and the same prepared insert runs again, its row counts adding up
	 * in rowCnt.
	 */
	private void zjsSbf() throws Exception{
		StringBuffer buf=new StringBuffer();
		PreparedStatement stmt = null;
		try{
			IBaseServiceFactory aoserviceFactory = ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		    IAoParamService aoParaService = (IAoParamService)aoserviceFactory.getNewInstance();

		    IBaseServiceFactory tempServiceFactory= ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
		    ITempTableService tempTableService =(ITempTableService)tempServiceFactory.getNewInstance();

		    HashMap<String, String> hmQH = aoParaService.getPortParams("CO_QHSBF_HSX", getPortCodes(), date);

		    // deleteSbfSzjz runs once before the loop, so the date is cleared even when no entry
		    // inserts anything.
		    deleteSbfSzjz();
			//统计完成行数
			int rowCnt=0;
			//获取插入sql
			String sql=getzjssbfSql();
			stmt=conn.prepareStatement(sql);
			for (Map.Entry<String, String> kv : hmQH.entrySet())
			{
				tempTableService.insertTempPortCodeTable(getConn(),kv.getValue());

				int i = 0;
				// After the builder's own values come the entry key (the ? AS C_IE_CODE), the run
				// date and the config code, in text order.
				i = sqlbuilder1.setStatement(stmt, i);
				stmt.setString(i++, kv.getKey());
				stmt.setDate(i++, YssFun.toSqlDate(date));
				stmt.setString(i++, cfgCode);

				// rowCnt is a running total, and sumRowCount adds that running total on every
				// pass: entries inserting 3 and then 2 rows leave rowCnt at 5 and raise
				// sumRowCount by 3 + 5 = 8.
				rowCnt += stmt.executeUpdate();
				sumRowCount += rowCnt;
				// Clears the bindings so the next entry starts from a clean statement.
				stmt.clearParameters();

				 tempTableService.deleteTempPortCodeTable(getConn());
			}
			//判断是否有数据生成

			if (rowCnt != 0)
			{

				LogInfoBuilder loginBuilder=new LogInfoBuilder();
				loginBuilder.setBusiItemName("中金所申报费-收支结转信息");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCnt,loginBuilder);
			}
			else
			{
				// With nothing inserted and sumRowCount still 0, no log entry is written; only the
				// record is marked Warn.
				if (rowCnt == 0 && sumRowCount == 0)
				{
					this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				}
			}
		}catch(Exception e){
			if(e instanceof  LogedException){
            	throw((LogedException)e);
			}
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("中金所申报费-收支结转信息");
			loginBuilder.setBusiItemName("中金所申报费-收支结转信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("中金所申报费-收支结转信息执行失败",e);
		}finally
		{
			DbFun.closeStatementFinal(stmt);
			StringUtil.clearStringBuffer(buf);
		}
	}
    
    /**
     * Same per-entry loop as zjsSbf for config INFI_JY_OTHERFUND, with the insert from
     * getjkzxsbfSql reading R_D_OD_OTHERFUND; rowCount and sumRowCount accumulate the same way as
     * rowCnt and sumRowCount there.
     */
    private void jkzxSbf() throws Exception {
        PreparedStatement pst = null;
        try {
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
            IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
            ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
            HashMap<String, String> hmQH = aoParaService.getPortParams("CO_QHSBF_HSX", getPortCodes(), date);
            deleteSbfSzjz();
            int rowCount = 0;
            String sql = this.getjkzxsbfSql();
            pst = conn.prepareStatement(sql);
            // one insert per parameter entry, with the entry's ports loaded into the temp port table
            for (Map.Entry<String, String> kv : hmQH.entrySet()) {
                tempTableService.insertTempPortCodeTable(this.getConn(), kv.getValue());
                int index = 0;
                index = sqlbuilder1.setStatement(pst, index);
                pst.setString(index++, kv.getKey());
                pst.setDate(index++, YssFun.toSqlDate(this.date));
                pst.setString(index++, this.cfgCode);
                rowCount += pst.executeUpdate();
                sumRowCount += rowCount;
                pst.clearParameters();
                tempTableService.deleteTempPortCodeTable(this.getConn());
            }
            if (rowCount != 0) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("监控中心申报费-收支结转信息");
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else {
                if (rowCount == 0 && sumRowCount == 0) {
                    this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
                }
            }
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw ((LogedException) ex);
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("监控中心申报费-收支结转信息");
            loginBuilder.setBusiItemName("监控中心申报费-收支结转信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("监控中心申报费-收支结转信息执行失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
        }
    }

    /**
     * Clears declaration-fee rows for the run date under both INFI_JY_FXZJ_ZJ and
     * INFI_JY_OTHERFUND, whichever config is running, limited to ie codes QTSZ and JJYF_FY, fee
     * codes QTL_QHSBF and QTL_JYSXF, and ports in R_D_CLR_PARAM. Running either config therefore
     * also removes the other's rows of that date.
     */
    private void deleteSbfSzjz() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append("DELETE FROM ");
            buf.append(SzjzInfoTabEnum.T_D_AC_TRADE_SETT.name());
            buf.append(" A where  ");
            buf.append(" A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" AND A.C_CFG_CODE IN ('INFI_JY_FXZJ_ZJ','INFI_JY_OTHERFUND') ");
            buf.append(" AND C_IE_CODE in ('QTSZ','JJYF_FY') AND C_FEE_CODE IN ('QTL_QHSBF','QTL_JYSXF') ");
            buf.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("申报费-收支结转信息");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "申报费-收支结转信息");
            // The entry uses info code W005 but is written through createErrorTableLog, and the
            // LogedException thrown below is passed through untouched by zjsSbf and jkzxSbf.
            loginBuilder.buildSelfInfo(SelfInfoType.W005, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除申报费-收支结转信息失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Insert for zjsSbf. Innermost, money-type 0020 amounts are summed per date, port (found
     * through a RELA_CL_NUM relation on the client id), participant, market and DTA code, where
     * QHTZ_TB gives TB, QHTZ_TL gives TL and anything else TJ_BUY.
     */
    private String getzjssbfSql() {
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        this.sqlbuilder1.setFieldToMaps(hmReplace, "ZJS_SBF");
        buf.append(this.sqlbuilder1.buildInsSql());
        buf.append(" SELECT ");
        buf.append(this.sqlbuilder1.buildFieldAsSql(hmReplace, ""));
        buf.append(" FROM ( ");
        buf.append(" SELECT F.D_TRADE,F.C_PORT_CODE,F.MONEY AS N_MONEY_PAY, ");
        buf.append(" F.C_CA_CODE_SETT AS C_CA_CODE,ACC.C_DV_ACC_TYPE,? AS C_IE_CODE,C_MKT_CODE ,F.C_PART_ID ,F.C_DTA_CODE FROM ( ");
        // The sum is negated, so a detail total of 250 is stored as -250; the settlement account
        // is the QH_GZ-specific one when configured, else the generic one with a blank variety
        // code.
        buf.append(" SELECT OS.D_TRADE, OS.C_PORT_CODE, OS.C_PART_ID, -1*OS.MONEY AS MONEY, NVL(QHPZ.C_CA_CODE_SETT, CA.C_CA_CODE_SETT) C_CA_CODE_SETT,OS.C_MKT_CODE,OS.C_DTA_CODE  FROM ( ");
        buf.append(" SELECT OD.D_TRADE,CLNUM.C_PORT_CODE,C_PART_ID, ACC.c_mkt_code,");
        buf.append(" CASE WHEN C_DV_TYPE_CODE = 'QHTZ_TB' THEN 'TB' WHEN C_DV_TYPE_CODE = 'QHTZ_TL' THEN 'TL' ELSE 'TJ_BUY' END C_DTA_CODE,");
        buf.append(" SUM(OD.N_AMOUNT) MONEY FROM T_D_OD_CAPITALDETAIL OD ");
        buf.append(" JOIN(SELECT C_PORT_CODE, C_RELA_TYPE,C_RELA_CODE,C_DV_TYPE_CODE ");
        buf.append(" FROM T_P_AB_PORT_RELA  WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_CL_NUM' ) CLNUM ");
        buf.append(" ON CLNUM.C_RELA_CODE = OD.C_CLIENT_ID ");
        buf.append(" LEFT JOIN (select c_mkt_code,c_sh_acc_code from t_p_ab_sh_acc ) ACC");
        buf.append(" ON ACC.c_sh_acc_code=OD.C_CLIENT_ID");
        buf.append(" WHERE OD.D_TRADE = ? AND OD.C_MONEY_TYPE = '0020' AND C_CFG_CODE = ? ");
        buf.append(" GROUP BY OD.D_TRADE, CLNUM.C_PORT_CODE,C_PART_ID,C_MKT_CODE,CLNUM.C_DV_TYPE_CODE) OS ");
        buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_CA_CODE_SETT, C_BUSI_TYPE, C_TD_CHAN_CODE, ");
        buf.append(" C_MKT_CODE, D_BEGIN, D_END, C_SEC_VAR_CODE FROM V_P_CO_CASH_SETT ");
        buf.append(" WHERE C_BUSI_TYPE = 'ZJHH_QHBZJ' AND N_CHECK_STATE = 1) QHPZ ");
        buf.append(" ON OS.C_PORT_CODE = QHPZ.C_PORT_CODE AND OS.C_PART_ID = QHPZ.C_TD_CHAN_CODE ");
        buf.append(" AND QHPZ.C_SEC_VAR_CODE = 'QH_GZ' ");
        buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_CA_CODE_SETT, C_BUSI_TYPE, ");
        buf.append(" C_TD_CHAN_CODE, C_MKT_CODE,D_BEGIN,D_END FROM V_P_CO_CASH_SETT ");
        buf.append(" WHERE C_BUSI_TYPE = 'ZJHH_QHBZJ' AND N_CHECK_STATE = 1 AND TRIM(C_SEC_VAR_CODE) IS NULL) CA ");
        buf.append(" ON OS.C_PORT_CODE = CA.C_PORT_CODE AND CA.C_TD_CHAN_CODE = OS.C_PART_ID ");
        // Rows with neither account are dropped, and only ports in R_D_CLR_PORT are kept.
        buf.append(" WHERE OS.C_PORT_CODE IN (SELECT c_port_code FROM R_D_CLR_PORT) AND NVL(QHPZ.C_CA_CODE_SETT, CA.C_CA_CODE_SETT) IS NOT NULL)F");
        // The account type comes from T_P_BI_CASH_ACC and is NULL when the account is not listed
        // there.
        buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC) ACC ON F.C_CA_CODE_SETT = ACC.C_CA_CODE ");
        buf.append(" ) ");
        return buf.toString();
    }

    /**
     * Insert for jkzxSbf. R_D_OD_OTHERFUND rows of capital numbers A030 and A017 on the run date
     * are kept for ports in R_D_CLR_PORT; market id J gives variety QH_GZ, ids S, Z, D and N give
     * QH_SP, anything else ' '.
     */
    private String getjkzxsbfSql() {
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        this.sqlbuilder1.setFieldToMaps(hmReplace, "JKZX_SBF");
        buf.append(this.sqlbuilder1.buildInsSql());
        buf.append(" SELECT ");
        buf.append(this.sqlbuilder1.buildFieldAsSql(hmReplace, ""));
        buf.append(" FROM ( ");
        buf.append(" SELECT F.D_TRADE,F.C_DC_CODE,F.C_PORT_CODE, SUM(F.MONEY)*-1 AS N_MONEY_PAY, ");
        buf.append(" F.C_CA_CODE_SETT AS C_CA_CODE,NVL(ACC.C_DV_ACC_TYPE,' ') AS C_DV_ACC_TYPE,F.C_CAPITAL_NUM,? AS C_IE_CODE,F.C_SEC_VAR_CODE,'TJ_BUY' C_DTA_CODE");
        buf.append(" FROM(SELECT A.D_TRADE,A.C_DC_CODE,A.C_PORT_CODE,A.MONEY,A.C_CAPITAL_NUM, ");
        buf.append(" nvl(QHPZ.C_CA_CODE_SETT,NVL(CA.C_CA_CODE_SETT,' ')) C_CA_CODE_SETT,A.C_SEC_VAR_CODE FROM (SELECT OS.D_TRADE,OS.C_DC_CODE,OS.C_PORT_CODE ");
        buf.append(" , OS.C_MKT_CODE, OS.MONEY AS MONEY, OS.C_RELA_CODE AS CHAN_CODE,OS.C_CAPITAL_NUM,OS.C_SEC_VAR_CODE ");
        buf.append(" FROM ( SELECT OD.*  FROM ( ");
        buf.append(" SELECT D_TRADE, NVL(TRIM(C_DC_CODE), 'CNY') C_DC_CODE,");
        buf.append("CASE WHEN C_MKT_ID IN ('S','Z','D','N') THEN 'QH_SP'  WHEN C_MKT_ID = 'J' THEN 'QH_GZ' else ' ' END C_SEC_VAR_CODE,");
        buf.append(" C_CLIENT_ACCOUNT,N_AMOUNT AS MONEY, C_CFG_CODE, C_CAPITAL_NUM ,C_PORT_CODE,C_MKT_CODE,C_RELA_CODE FROM R_D_OD_OTHERFUND ) OD ");
        buf.append(" WHERE OD.D_TRADE = ? AND OD.C_CAPITAL_NUM IN ('A030','A017') AND C_CFG_CODE = ? ) OS ");
        buf.append("WHERE OS.C_PORT_CODE IN (SELECT c_port_code FROM R_D_CLR_PORT)) A ");
        buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_CA_CODE_SETT, C_BUSI_TYPE, C_TD_CHAN_CODE, ");
        buf.append(" C_MKT_CODE, D_BEGIN, D_END, C_SEC_VAR_CODE FROM V_P_CO_CASH_SETT ");
        buf.append(" WHERE C_BUSI_TYPE = 'ZJHH_QHBZJ' AND N_CHECK_STATE = 1) QHPZ ");
        buf.append(" ON A.C_PORT_CODE = QHPZ.C_PORT_CODE AND A.CHAN_CODE = QHPZ.C_TD_CHAN_CODE ");
        // Both account lookups require the trade date to fall inside the configuration's
        // D_BEGIN..D_END; the specific lookup also requires variety QH_GZ for market CCFX and
        // QH_SP otherwise.
        buf.append(" AND (A.D_TRADE BETWEEN QHPZ.D_BEGIN AND QHPZ.D_END) ");
        buf.append(" AND CASE WHEN A.C_MKT_CODE = 'CCFX' THEN 'QH_GZ' ELSE 'QH_SP' END = QHPZ.C_SEC_VAR_CODE ");
        buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_CA_CODE_SETT, C_BUSI_TYPE, C_TD_CHAN_CODE, ");
        buf.append(" C_MKT_CODE,D_BEGIN,D_END FROM V_P_CO_CASH_SETT ");
        buf.append(" WHERE C_BUSI_TYPE = 'ZJHH_QHBZJ' AND N_CHECK_STATE = 1 AND TRIM(C_SEC_VAR_CODE) IS NULL) CA ");
        buf.append(" ON A.C_PORT_CODE = CA.C_PORT_CODE AND CA.C_TD_CHAN_CODE = A.CHAN_CODE  ");
        buf.append(" AND (A.D_TRADE BETWEEN CA.D_BEGIN AND CA.D_END) WHERE nvl(QHPZ.C_CA_CODE_SETT,CA.C_CA_CODE_SETT) IS NOT NULL) F ");
        buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC) ACC ON F.C_CA_CODE_SETT = ACC.C_CA_CODE ");
        // Amounts are summed per date, currency, port, account, capital number, account type and
        // variety, then negated: details 40 and 60 give N_MONEY_PAY -100.
        buf.append(" GROUP BY F.D_TRADE,F.C_DC_CODE,F.C_PORT_CODE, F.C_CA_CODE_SETT,F.C_CAPITAL_NUM,ACC.C_DV_ACC_TYPE,F.C_SEC_VAR_CODE ");
        buf.append(" ) ");
        return buf.toString();
    }

    /**
     * Rebuilds SETT rows from R_D_OS_TRADE trades of type ZQLX or FBLX through the
     * INFI_JY_FBJYSJ_HT field scene. deleteSzjz runs inside the try, so its LogedException passes
     * through unchanged.
     */
    public String doFbjysjBusiness() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
            deleteSzjz();
            int rowCount = 0;
            this.sqlbuilder1.setFieldToMaps(hmReplace, "INFI_JY_FBJYSJ_HT");
            buf.append(this.sqlbuilder1.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder1.buildFieldAsSql(hmReplace, ""));
            buf.append(" from (");
            // D_STOCK is GETDAY_MKT(market, trade date, -1, 'W') and is the stock date at which
            // the YSLX_ZQ balance is joined.
            buf.append(" select r.*,GETDAY_MKT(R.C_MKT_CODE,R.D_TRADE,-1,'W') as D_STOCK from R_D_OS_TRADE r ");
            buf.append(" where  r.C_TD_TYPE ='ZQLX' OR r.C_TD_TYPE='FBLX' ");
            buf.append(" ) a");

            buf.append(" left join T_D_AI_STOCK  b  ");
            buf.append(" ON a.C_SEC_CODE = b.C_SEC_CODE ");
            buf.append(" AND a.D_STOCK = b.D_STOCK ");
            buf.append(" AND a.C_PORT_CODE = b.C_PORT_CODE ");
            buf.append(" AND b.C_DAI_CODE = 'YSLX_ZQ' ");
            // Balance rows whose c_year_month ends in '00' are kept out of the join.
            buf.append(" AND substr(b.c_year_month, -2, 2) != '00'  ");

            buf.append(" LEFT JOIN T_S_DA_SEC_VAR v on v.C_SEC_VAR_CODE = a.C_SEC_VAR_CODE ");
            buf.append(" LEFT JOIN T_P_SV_SEC_BASE base on base.C_SEC_CODE = a.C_SEC_CODE ");
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("a", "settca"));
            buf.append(this.sqlAssist.buildLeftJoinFbFundSql("a", "acc1"));
            buf.append(" LEFT JOIN T_P_BI_CASH_ACC acc2 on settca.C_CA_CODE = acc2.C_CA_CODE ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            index = this.sqlbuilder1.setStatement(pst, index);
            rowCount += pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转信息");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // updateMgrData("") has an effect only under config INFI_JY_FBJYSJ_HT; under
            // INFI_ZX_SJSZJ the empty type matches neither branch and no statement runs.
            if (rowCount > 0) {
                this.updateMgrData("");
            }
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw ((LogedException) ex);
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转信息");
            loginBuilder.setBusiItemName("收支结转信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转信息处理失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
	
	/**
	 * 将交易数据的标识关联到划款指令表
	 * @param type 数据类型：SZJZ 或 ZJZJ
	 */
	private void updateMgrData(String type) throws Exception{
		// Links generated rows to T_C_CM_MGR by writing their C_IDEN into C_IDEN_LINK, matched by
		// port and serial number. Which rows are used depends on cfgCode and type; when no variant
		// applies, pst stays null and nothing runs.
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			if(cfgCode.equals("INFI_ZX_SJSZJ")){
				if("SZJZ".equals(type)){
				    buf.append(" MERGE INTO T_C_CM_MGR A ");
				    buf.append(" USING ( ");
					buf.append(" SELECT C_PORT_CODE,C_IDEN AS C_IDEN,C_ZLLSH AS ZLLSH FROM ( ");
					buf.append(" SELECT C_PORT_CODE,C_IDEN,C_ZLLSH,D_TRADE,C_IE_CODE,C_CFG_CODE,C_DATA_IDF,");
					// RANK over port and C_ZLLSH by C_IDEN descending marks the newest SETT row
					// per serial number. It is computed over the whole table before the outer
					// filters, so a pair is linked only when that newest row itself passes them:
					// checked, in range, config INFI_QS_SZJZ_DATA, flag 'Z'.
					buf.append(" N_CHECK_STATE, RANK() OVER(PARTITION BY C_PORT_CODE, C_ZLLSH ORDER BY C_IDEN DESC) rank ");
					buf.append(" FROM ");
					buf.append(SzjzInfoTabEnum.T_D_AC_TRADE_SETT.name());
					buf.append(" ) ");
					buf.append(" WHERE trim(C_IE_CODE) not in ('CPXS_ZJTQ', 'CPXS_ZJZJ') ");
					buf.append(" AND N_CHECK_STATE = 1  ");
					// Uses the startDate..endDate range that doSzjzProcessHtzq imported.
					buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE >= ? AND D_TRADE <= ? ");
					buf.append(" AND C_CFG_CODE = 'INFI_QS_SZJZ_DATA' AND C_DATA_IDF = 'Z' AND rank = 1)B ");
					buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) ");
					buf.append(" WHEN MATCHED THEN UPDATE SET ");
					buf.append(" A.C_IDEN_LINK = B.C_IDEN ");
					pst = conn.prepareStatement(buf.toString());
					pst.setDate(1, YssFun.toSqlDate(startDate));
					pst.setDate(2, YssFun.toSqlDate(endDate));
				}else if("ZJZJ".equals(type)){
					buf.append(" MERGE INTO T_C_CM_MGR A ");
				    buf.append(" USING ( ");
					buf.append(" SELECT C_PORT_CODE,C_IDEN AS C_IDEN,C_ZLLSH AS ZLLSH FROM ( ");
					buf.append(" SELECT C_PORT_CODE,C_IDEN,C_ZLLSH,D_TRADE,C_TD_TYPE,C_CFG_CODE,C_DATA_IDF,N_CHECK_STATE, ");
					// Same rule on T_D_AC_TRADE_ZJZJ for the run date and types ZJZJTQ_ZJ and
					// ZJZJTQ_TQ, matching what doZjzjtqProcess inserts.
					buf.append(" RANK() OVER(PARTITION BY C_PORT_CODE, C_ZLLSH ORDER BY C_IDEN DESC) rank ");
					buf.append(" FROM T_D_AC_TRADE_ZJZJ) ");
					buf.append(" WHERE trim(C_TD_TYPE) in ('ZJZJTQ_ZJ', 'ZJZJTQ_TQ') ");
					buf.append(" AND N_CHECK_STATE = 1  ");
					buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
					buf.append(" AND C_CFG_CODE = 'INFI_QS_SZJZ_DATA' AND C_DATA_IDF = 'Z' AND rank = 1)B ");
					buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) ");
					buf.append(" WHEN MATCHED THEN UPDATE SET ");
					buf.append(" A.C_IDEN_LINK = B.C_IDEN ");
					pst = conn.prepareStatement(buf.toString());
					pst.setDate(1, YssFun.toSqlDate(date));
				}
			}else if(cfgCode.equals("INFI_JY_FBJYSJ_HT")){
				buf.append(" MERGE INTO T_C_CM_MGR A ");
			    buf.append(" USING ( ");
			    // Trades are matched to SETT rows of config INFI_JY_FBJYSJ_HT by date, port, type,
			    // security and an amount equal to either the paid or the received amount; among
			    // several matches the highest C_IDEN wins through rank = 1 in the ON clause. There
			    // is no date parameter: every qualifying trade of the current ports is considered.
			    buf.append(" SELECT A1.C_PORT_CODE, A2.C_IDEN AS C_IDEN, A1.C_PAY_NUMBER AS ZLLSH, ");
			    buf.append(" RANK() OVER(PARTITION BY A1.C_PORT_CODE, A1.C_PAY_NUMBER ORDER BY A2.C_IDEN DESC) rank ");
			    buf.append(" FROM (SELECT C_PAY_NUMBER,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_TD_TYPE FROM R_D_OS_TRADE WHERE ( C_TD_TYPE ='ZQLX' OR C_TD_TYPE='FBLX') ");
				buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" ) A1 INNER JOIN (SELECT C_IDEN,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_MONEY_PAY,N_MONEY_ACC ,C_IE_CODE FROM ");
				buf.append(SzjzInfoTabEnum.T_D_AC_TRADE_SETT.name());
				buf.append(" WHERE ( C_IE_CODE ='ZQLX' OR C_IE_CODE='FBLX') AND N_CHECK_STATE = 1  ");
				buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND C_CFG_CODE = 'INFI_JY_FBJYSJ_HT' AND C_DATA_IDF = 'Z')A2 ");
				buf.append(" ON A1.D_TRADE = A2.D_TRADE ");
				buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ");
				buf.append(" AND A2.C_IE_CODE = A1.C_TD_TYPE ");
				buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE ");
				buf.append(" AND (A2.N_MONEY_PAY= A1.N_TD_MONEY OR A2.N_MONEY_ACC= A1.N_TD_MONEY)) B ");
				buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE AND B.rank=1) ");
				buf.append(" WHEN MATCHED THEN UPDATE SET ");
				buf.append(" A.C_IDEN_LINK = B.C_IDEN ");
				pst = conn.prepareStatement(buf.toString());
			}
			
			// Null when neither the cfgCode nor the type selected a statement.
			if(pst != null){
				pst.executeUpdate();
			}
		} catch (Exception e) {
			// The original exception is rethrown unwrapped, so each caller's catch block logs and
			// wraps it.
			logger.error("更新示例非标-交易数据与划款指令表关联失败！");
			throw e;
		}finally {
			buf = null;
			DbFun.closeStatementFinal(pst);
		}
	}
	
	
	/**
	 *  资金划拨数据生成
	 * @throws Exception
	 */
	public void doZjhbProcess (int lineCount) throws Exception{
		// Rebuilds fund-transfer rows in T_D_AC_CASH for the run date: the old rows of config
		// INFI_QS_SZJZ_DATA for the date and ports are deleted, then each ZZHB row of
		// T_D_OD_SZJZ_DATA with one of four transfer modes becomes a ZJHH / ZJHH_HB row with an
		// outgoing side (paid amount) and an incoming side (received amount).
		StringBuffer deleteBuf = new StringBuffer();//处理业务之前，删除已存在的同一天的数据
		StringBuffer insertBuf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstRs = null;
		int index = 1;
		int rowCount = 0;
		try {
		    //先把同一天已生成的数据删除，再重新插入。
			deleteBuf.append(" DELETE FROM T_D_AC_CASH WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			deleteBuf.append(" AND D_TRADE = ? AND C_CFG_CODE = 'INFI_QS_SZJZ_DATA' AND C_DATA_IDF = 'Z' ");
			pst = conn.prepareStatement(deleteBuf.toString());
			pst.setDate(1, YssFun.toSqlDate(date));
			pst.executeUpdate();
			// Closed here because the finally block closes only pstRs.
			DbFun.closeStatementFinal(pst);
			insertBuf.append(" INSERT INTO T_D_AC_CASH (C_IDEN, C_TD_TYPE, C_DV_TYPE_SUB, D_TRADE, C_PORT_CODE, C_DC_CODE, N_TD_MONEY, D_SETT_DUE, C_CA_CODE_SETT_DUE, D_SETT_FACT,  ");
			insertBuf.append(" C_PORT_CODE_I, C_DC_CODE_I, N_TD_MONEY_I, D_SETT_DUE_I, C_CA_CODE_SETT_DUE_I, D_SETT_FACT_I, ");
			insertBuf.append(" C_DATA_IDF, C_CFG_CODE, D_DATE, C_DESC, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME) ");
			insertBuf.append(" SELECT SEQU_D_AC_CASH.NEXTVAL,");
			insertBuf.append(" 'ZJHH',");
			insertBuf.append(" 'ZJHH_HB' AS C_DV_TYPE_SUB, ");
			insertBuf.append(" D_TRADE AS D_TRADE, ");
			insertBuf.append(" B.C_PORT_CODE AS C_PORT_CODE, ");
			insertBuf.append(" A.C_DC_CODE AS C_DC_CODE, ");
			insertBuf.append(" A.N_MONEY_PAY AS N_TD_MONEY, ");
			// Due and actual settlement dates fall back to D_TRADE when the payable end date is
			// NULL; the incoming side uses the receivable end date the same way.
			insertBuf.append(" NVL(A.D_TRADE_YFE,A.D_TRADE) AS D_SETT_DUE, ");
			// Outgoing account by mode: YZZ and YZQ take the settlement account from C, ZZY and
			// QZY take the bail account, or the fund account D when there is none. The incoming
			// side below mirrors this, so for YZZ money leaves the settlement account and reaches
			// the bail account.
			insertBuf.append(" CASE WHEN TRIM(A.C_HSFS) = 'YZZ' AND A.C_BUSI_TYPE_QT = 'ZJHH_YZZZ' THEN DECODE(C_BUSI_TYPE,'ZJHH_YZZZ',NVL(C.C_CA_CODE_SETT,' '),' ') ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'ZZY' AND A.C_BUSI_TYPE_QT = 'ZJHH_YZZZ' THEN NVL(C_CA_CODE_BAIL,NVL(D.C_CA_CODE,' ')) ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'YZQ' AND A.C_BUSI_TYPE_QT = 'ZJHH_YQZZ' THEN NVL(C.C_CA_CODE_SETT,' ') ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'QZY' AND A.C_BUSI_TYPE_QT = 'ZJHH_YQZZ' THEN NVL(C_CA_CODE_BAIL,NVL(D.C_CA_CODE,' ')) ");
			insertBuf.append(" ELSE ' ' END AS C_CA_CODE_SETT_DUE, ");
			insertBuf.append(" NVL(A.D_TRADE_YFE,A.D_TRADE)  AS D_SETT_FACT, ");
			insertBuf.append(" B.C_PORT_CODE AS C_PORT_CODE_I, ");
			insertBuf.append(" A.C_DC_CODE AS C_DC_CODE_I, ");
			insertBuf.append(" A.N_MONEY_ACC AS N_TD_MONEY_I, ");
			insertBuf.append(" NVL(A.D_TRADE_YSE,A.D_TRADE) AS D_SETT_DUE_I, ");
			insertBuf.append(" CASE WHEN TRIM(A.C_HSFS) = 'YZZ' AND A.C_BUSI_TYPE_QT = 'ZJHH_YZZZ' THEN NVL(C_CA_CODE_BAIL,NVL(D.C_CA_CODE,' ')) ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'ZZY' AND A.C_BUSI_TYPE_QT = 'ZJHH_YZZZ' THEN NVL(C.C_CA_CODE_SETT,' ') ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'YZQ' AND A.C_BUSI_TYPE_QT = 'ZJHH_YQZZ' THEN NVL(C_CA_CODE_BAIL,NVL(D.C_CA_CODE,' ')) ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'QZY' AND A.C_BUSI_TYPE_QT = 'ZJHH_YQZZ' THEN NVL(C.C_CA_CODE_SETT,' ') ");
			insertBuf.append(" ELSE ' ' END AS C_CA_CODE_SETT_DUE_I, ");
			insertBuf.append(" NVL(A.D_TRADE_YSE,A.D_TRADE) AS D_SETT_FACT_I,  ");
			insertBuf.append(" 'Z','INFI_QS_SZJZ_DATA',D_TRADE,' ',1,?,?,?,?  ");
			insertBuf.append("  FROM (SELECT A.*, ");
			// C_BUSI_TYPE_QT groups the modes (YZZ and ZZY give ZJHH_YZZZ, YZQ and QZY give
			// ZJHH_YQZZ) and selects which settlement configuration row C joins.
			insertBuf.append("       CASE WHEN TRIM(A.C_HSFS) IN ('YZZ','ZZY') THEN 'ZJHH_YZZZ' ");
			insertBuf.append("            WHEN TRIM(A.C_HSFS) IN ('YZQ','QZY') THEN 'ZJHH_YQZZ' ");
			insertBuf.append("       ELSE ' ' END AS C_BUSI_TYPE_QT  ");
			insertBuf.append("       FROM T_D_OD_SZJZ_DATA A ");
			insertBuf.append("       WHERE TRIM(A.C_IE_CODE) = 'ZZHB' AND TRIM(A.C_HSFS) IN ('YZZ','ZZY','YZQ','QZY') ");
			insertBuf.append("       AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			insertBuf.append("       AND A.D_TRADE = ?)A  ");
			// The staged port code is an asset code, resolved to a port with n_check_state > 0
			// that is open on the run date.
			insertBuf.append("  JOIN (SELECT C_ASS_CODE,C_PORT_CODE  ");
			insertBuf.append("      FROM T_P_AB_PORT  ");
			insertBuf.append("     WHERE N_CHECK_STATE >0 ");
			insertBuf.append("       AND ? BETWEEN D_BUILD AND D_CLOSE) B  ");
			insertBuf.append("        ON A.C_PORT_CODE = B.C_ASS_CODE  ");
			insertBuf.append(" LEFT JOIN(SELECT C_PORT_CODE,C_BUSI_TYPE,C_CA_CODE_SETT,C_CA_CODE_BAIL  ");
			insertBuf.append("      FROM T_P_CO_CASH_SETT  ");
			insertBuf.append("     WHERE C_BUSI_TYPE IN( 'ZJHH_YQZZ','ZJHH_YZZZ') ");
			insertBuf.append("       AND ? BETWEEN D_BEGIN AND D_END ");
			insertBuf.append("       AND N_CHECK_STATE = 1)C  ");
			insertBuf.append("        ON B.C_PORT_CODE = C.C_PORT_CODE  ");
			insertBuf.append("       AND A.C_BUSI_TYPE_QT = C.C_BUSI_TYPE ");
			insertBuf.append(" LEFT JOIN(SELECT C_PORT_CODE,C_OPEN_ACC_NO,C_CA_CODE ");
			insertBuf.append("      FROM T_C_CP_FUND_ACC  ");
			insertBuf.append("       WHERE ? BETWEEN D_BEGIN AND D_END ");
			insertBuf.append("       AND N_CHECK_STATE = 1)D ");
			// The fund account is found by matching the staged C_CA_CODE to C_OPEN_ACC_NO for the
			// same port, valid on the run date.
			insertBuf.append("        ON A.C_CA_CODE = D.C_OPEN_ACC_NO  ");
			insertBuf.append("       AND B.C_PORT_CODE = D.C_PORT_CODE ");
			pstRs = conn.prepareStatement(insertBuf.toString());
			
			// The four audit values come first because they sit in the select list; the four run
			// dates then serve the staged date filter and the port, settlement and fund-account
			// validity periods.
			pstRs.setString(index++, ContextFactory.getContext().getUserCode());
			pstRs.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pstRs.setString(index++, ContextFactory.getContext().getUserCode());
			pstRs.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pstRs.setDate(index++, YssFun.toSqlDate(date));
			pstRs.setDate(index++, YssFun.toSqlDate(date));
			pstRs.setDate(index++, YssFun.toSqlDate(date));
			pstRs.setDate(index++, YssFun.toSqlDate(date));
			rowCount = pstRs.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("资金划拨业务");
			// The record is marked Success explicitly, even when no row was inserted.
			this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			if(ex instanceof LogedException){
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金划拨业务");
			loginBuilder.setBusiItemName("资金划拨业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("资金划拨业务执行失败",ex);
		} finally {
			DbFun.closeStatementFinal(pstRs);
			StringUtil.clearStringBuffer(insertBuf);
			StringUtil.clearStringBuffer(deleteBuf);
		}
		
	}
	
	/**
	 * Rebuilds counter-fee SETT rows from T_D_OD_ZXGTFY for the run date after deleteZxgtfy. Three
	 * UNION ALL branches: mainland rows (XSHG, XSHE, NEEQ) as JJYF_FY paid amounts, and for HKCG
	 * and HKCS a QSKX payable on the business date plus an HBZJ row on GETDAY_HDAY(..., 2, 'W')
	 * with the amount both payable and paid. Results go to the run log, and failures are rethrown
	 * without an execute-detail entry.
	 */
	public String doSzjzProcessZxgtfy() throws Exception{

        //1、删除柜台费用收支结转数据
        deleteZxgtfy();

        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        int row = 0;
        HashMap<String, String> hmRepFields = null;

        try{
            /**
             * ---------------------------生成柜台费用收支结转数据-------------------------
             */

            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();

            sqlbuilder1.setFieldToMaps(hmRepFields, "ZXGTFY");
            bufSql.append(sqlbuilder1.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder1.buildFieldAsSql(hmRepFields, ""));
            // Mainland branch: the port's group mapping is looked up by port code plus a suffix
            // per account-type label (PT, XY or YSP) against the SCENE_WBFYGC group detail with
            // spaces removed, and without one the cash account defaults by label to '02', '05' or
            // 'QQ02'. The paid amount is N_FY minus SFEE, the sum of the listed fee codes on that
            // day's matching trades: 120 minus 95 gives 25, and with no trades NVL leaves 120.
            bufSql.append(" FROM ( ");
            //上海、深圳、股转A市场
            bufSql.append(" SELECT A.C_PORT_CODE1 AS C_PORT_CODE,'JJYF_FY' AS C_IE_CODE,A.D_YWRQ AS D_TRADE,'PT' AS C_DTA_CODE,'SS' AS C_DV_ISSUE_MODE, ")
                    .append(" 'IC_TD' AS C_DV_INVEST_CLS,'HBZJ' AS C_DAI_CODE,CASE WHEN A.C_ZHLX = '普通账户' AND A.C_T_CODE IS NULL THEN '02' ")
                    .append(" WHEN A.C_ZHLX = '信用账户' AND A.C_T_CODE IS NULL THEN '05' WHEN A.C_ZHLX = '衍生品账户' AND A.C_T_CODE IS NULL THEN 'QQ02' ")
                    .append(" ELSE A.C_T_CODE END AS C_CA_CODE, ")
                    .append(" CASE WHEN A.C_JYSC = '上海' THEN 'XSHG' WHEN A.C_JYSC = '深圳' THEN 'XSHE' WHEN A.C_JYSC = '股转A' THEN 'NEEQ' ")
                    .append(" END AS C_MKT_CODE, ")
                    .append(" CASE WHEN (A.C_ZHLX = '普通账户' OR A.C_ZHLX = '信用账户') THEN 'GP_GP' WHEN A.C_ZHLX = '衍生品账户' THEN 'QQ_GP' END AS C_SEC_VAR_CODE, ")
                    .append(" A.C_DV_ACC_TYPE1 AS C_DV_ACC_TYPE,A.C_DC_CODE1 AS C_DC_CODE,0 AS N_MONEY_COP,A.N_FY - NVL(A.SFEE, 0) AS N_MONEY_PAY,A.C_CFG_CODE AS C_CFG_CODE,A.D_YWRQ AS D_DATE ")
                    //按组合与账户类型匹配分组映射
                    .append(" FROM (SELECT * FROM T_D_OD_ZXGTFY A JOIN (SELECT C_PORT_CODE AS C_PORT_CODE1 FROM T_P_AB_PORT) B ON A.C_GLR_ZTH = B.C_PORT_CODE1 LEFT JOIN (SELECT B.C_S_CODE, B.C_T_CODE  ")
                    .append(" FROM T_V_D_GROUP_DETAIL B WHERE B.C_GROUP_CODE IN (SELECT A.C_GROUP_CODE FROM T_V_D_GROUP A WHERE A.C_DV_SCENE = 'SCENE_WBFYGC')) C ")
                    .append(" ON CONCAT(A.C_GLR_ZTH,(CASE WHEN A.C_ZHLX = '普通账户' THEN 'PT' WHEN A.C_ZHLX = '信用账户' THEN 'XY' WHEN A.C_ZHLX = '衍生品账户' THEN 'YSP' END)) = REPLACE(C.C_S_CODE, ' ', '') ")
                    //汇总当日成交对应的费用
                    .append(" LEFT JOIN (SELECT C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE,C.C_SH_ACC_CODE,SUM(D.N_FEE_MONEY) AS SFEE ")
                    .append(" FROM (SELECT * FROM T_D_AC_TRADE_IVT A JOIN T_D_OD_ZXGTFY B ON A.C_PORT_CODE = B.C_GLR_ZTH AND A.D_TRADE = B.D_YWRQ ")
                    .append(" AND A.C_MKT_CODE = (CASE WHEN B.C_JYSC = '上海' THEN 'XSHG' WHEN B.C_JYSC = '深圳' THEN 'XSHE' WHEN B.C_JYSC = '股转A' THEN 'NEEQ' END) ")
                    .append(" AND A.C_SH_ACC_CODE = (CASE WHEN B.C_ZHLX = '衍生品账户' THEN SUBSTR(B.C_GDGK, 1, 10) ELSE B.C_GDGK END) ")
                    .append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND A.N_CHECK_STATE = '1' ")
                    .append(" AND ((A.C_DT_CODE IN ('GPJY_BUY','GPJY_SELL','ZQJY_BUY','ZQJY_SELL','JJJY_BUY','JJJY_SELL') AND B.C_ZHLX = '普通账户') ")
                    .append(" OR (A.C_DT_CODE IN ('RZRQ_MR', 'RZRQ_MC') AND B.C_ZHLX = '信用账户') OR (A.C_DT_CODE IN ('QQJY_KC','QQJY_PC','QQJY_TC','QQJY_DC','QQJY_JG','QQXQ_QZXQ','QQXQ_FQXQ') AND B.C_ZHLX = '衍生品账户'))) C ")
                    //仅统计指定的费用代码
                    .append(" LEFT JOIN T_D_AC_TRADE_IVT_FEE D ON C.C_IDEN = D.C_IDEN_RELA WHERE D.C_FEE_CODE ")
                    .append(" IN ('ZQL_YHS','ZQL_JSOF','ZQL_ZGF','ZQL_GHF','ZQL_JSUF','ZQL_JYF','YFL_FXJ','ZQL_QTF','YJL_JYJ','YFL_QSGHF','ZQL_JYSXF','ZQL_JGSXF','ZQL_JSFWF','ZQL_JYSXF_SQS','ZQL_JSFWF_SQS','ZQL_YHSXF') ")
                    .append(" GROUP BY C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE,C.C_SH_ACC_CODE) D ")
                    .append(" ON A.C_GLR_ZTH = D.C_PORT_CODE AND A.D_YWRQ = D.D_TRADE AND D.C_SH_ACC_CODE=CASE WHEN A.C_ZHLX = '衍生品账户' THEN SUBSTR(A.C_GDGK, 1, 10) ELSE A.C_GDGK END ")
                    .append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE AS C_DV_ACC_TYPE1, C_DC_CODE AS C_DC_CODE1 FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) CASHACC ")
                    .append(" ON CASHACC.C_CA_CODE = CASE WHEN A.C_ZHLX = '普通账户' AND C.C_T_CODE IS NULL THEN '02' ")
                    .append(" WHEN A.C_ZHLX = '信用账户' AND C.C_T_CODE IS NULL THEN '05' WHEN A.C_ZHLX = '衍生品账户' AND C.C_T_CODE IS NULL THEN 'QQ02' ELSE C.C_T_CODE END ")
                    //选择【上海，深圳，股转A】
                    .append(" WHERE A.C_JYSC IN ('上海', '深圳', '股转A') AND A.C_GLR_ZTH IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_YWRQ= ? ) A ")
                    .append(" UNION ALL ")
                    //证券港股通账户(选择【沪HK，深HK】)
                    .append(" SELECT A.C_GLR_ZTH AS C_PORT_CODE,'QSKX' AS C_IE_CODE,A.D_YWRQ AS D_TRADE,' ' AS C_DTA_CODE,' ' AS C_DV_ISSUE_MODE,' ' AS C_DV_INVEST_CLS,' ' AS C_DAI_CODE,' ' AS C_CA_CODE, ")
                    .append(" CASE WHEN A.C_JYSC = '沪HK' THEN 'HKCG' WHEN A.C_JYSC = '深HK' THEN 'HKCS' END AS C_MKT_CODE, ")
                    .append(" ' ' AS C_SEC_VAR_CODE,' ' AS C_DV_ACC_TYPE,' ' AS C_DC_CODE,A.N_FY - NVL(A.SFEE, 0) AS N_MONEY_COP,0 AS N_MONEY_PAY,A.C_CFG_CODE AS C_CFG_CODE,A.D_YWRQ AS D_DATE ")
                    .append(" FROM (SELECT * FROM T_D_OD_ZXGTFY A JOIN (SELECT C_PORT_CODE AS C_PORT_CODE1 FROM T_P_AB_PORT) B ON A.C_GLR_ZTH = B.C_PORT_CODE1 LEFT JOIN ")
                    .append(" (SELECT C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE, C.C_SH_ACC_CODE,SUM(C.N_TD_MONEY1) AS SFEE ")
                    .append(" FROM (SELECT A.*,CASE WHEN A.C_DT_CODE = 'GPJY_BUY' THEN N_TD_MONEY WHEN A.C_DT_CODE = 'GPJY_SELL' THEN N_TD_MONEY * (-1) END AS N_TD_MONEY1 ")
                    .append(" FROM T_D_AC_TRADE_IVT A JOIN T_D_OD_ZXGTFY B ON A.C_PORT_CODE = B.C_GLR_ZTH AND A.D_TRADE = B.D_YWRQ  AND A.C_MKT_CODE = ( ")
                    .append(" CASE WHEN B.C_JYSC = '沪HK' THEN 'HKCG' WHEN B.C_JYSC = '深HK' THEN 'HKCS' END) ")
                    .append(" AND A.C_SH_ACC_CODE = (CASE WHEN B.C_ZHLX = '衍生品账户' THEN SUBSTR(B.C_GDGK, 1, 10) ELSE B.C_GDGK END) ")
                    .append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND A.N_CHECK_STATE = '1' AND A.C_DT_CODE IN ('GPJY_BUY', 'GPJY_SELL')) C ")
                    .append(" GROUP BY C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE,C.C_SH_ACC_CODE) D ")
                    .append(" ON A.C_GLR_ZTH = D.C_PORT_CODE AND A.D_YWRQ = D.D_TRADE AND A.C_GDGK = D.C_SH_ACC_CODE WHERE A.C_JYSC IN ('沪HK', '深HK') AND A.C_GLR_ZTH IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_YWRQ= ? ) A ")
                    .append(" UNION ALL ")
                    //清算日为工作日
                    .append(" SELECT A.C_GLR_ZTH AS C_PORT_CODE,'QSKX' AS C_IE_CODE,GETDAY_HDAY('CN',A.D_YWRQ,2, 'W') AS D_TRADE,' ' AS C_DTA_CODE,' ' AS C_DV_ISSUE_MODE,' ' AS C_DV_INVEST_CLS,'HBZJ' AS C_DAI_CODE,'02' AS C_CA_CODE, ")
                    .append(" CASE WHEN A.C_JYSC = '沪HK' THEN 'HKCG' WHEN A.C_JYSC = '深HK' THEN 'HKCS' END AS C_MKT_CODE, ")
                    .append(" ' ' AS C_SEC_VAR_CODE,A.C_DV_ACC_TYPE1 AS C_DV_ACC_TYPE,A.C_DC_CODE1 AS C_DC_CODE, A.N_FY - NVL(A.SFEE, 0) AS N_MONEY_COP,A.N_FY - NVL(A.SFEE, 0) AS N_MONEY_PAY,A.C_CFG_CODE AS C_CFG_CODE,A.D_YWRQ AS D_DATE ")
                    .append(" FROM (SELECT * FROM T_D_OD_ZXGTFY A JOIN (SELECT C_PORT_CODE AS C_PORT_CODE1 FROM T_P_AB_PORT) B ON A.C_GLR_ZTH = B.C_PORT_CODE1 LEFT JOIN (SELECT C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE,C.C_SH_ACC_CODE,SUM(C.N_TD_MONEY1) AS SFEE ")
                    .append(" FROM (SELECT A.*,CASE WHEN A.C_DT_CODE = 'GPJY_BUY' THEN N_TD_MONEY WHEN A.C_DT_CODE = 'GPJY_SELL' THEN N_TD_MONEY * (-1)  END AS N_TD_MONEY1 ")
                    .append(" FROM T_D_AC_TRADE_IVT A JOIN T_D_OD_ZXGTFY B ON A.C_PORT_CODE = B.C_GLR_ZTH AND A.D_TRADE = B.D_YWRQ AND A.C_MKT_CODE = ( ")
                    .append(" CASE WHEN B.C_JYSC = '沪HK' THEN 'HKCG' WHEN B.C_JYSC = '深HK' THEN 'HKCS' END) ")
                    .append(" AND A.C_SH_ACC_CODE = (CASE WHEN B.C_ZHLX = '衍生品账户' THEN SUBSTR(B.C_GDGK, 1, 10) ELSE B.C_GDGK END) ")
                    .append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND A.N_CHECK_STATE = '1' AND A.C_DT_CODE IN ('GPJY_BUY', 'GPJY_SELL')) C ")
                    .append(" GROUP BY C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE,C.C_SH_ACC_CODE) D ")
                    .append(" ON A.C_GLR_ZTH = D.C_PORT_CODE AND A.D_YWRQ = D.D_TRADE AND A.C_GDGK = D.C_SH_ACC_CODE ")
                    .append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE AS C_DV_ACC_TYPE1,C_DC_CODE AS C_DC_CODE1 ")
                    .append(" FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) CASHACC ON CASHACC.C_CA_CODE = '02' ")
                    .append(" WHERE A.C_JYSC IN ('沪HK', '深HK') AND A.C_GLR_ZTH IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_YWRQ= ? ) A ")
                    .append(" )");

            // Hong Kong branches: SFEE is buys minus sells of the day's GPJY trades, so buys 1000,
            // sells 400 and N_FY 650 give 650 − 600 = 50. For the third account-type label,
            // shareholder codes are compared by their first ten characters.
            pst = this.conn.prepareStatement(bufSql.toString());

            // Six run dates, two per branch: one for the inner trade aggregate and one for the
            // outer filter.
            int index = 0;
            //-----设置表字段信息-----//
            index = sqlbuilder1.setStatement(pst, index);

            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));

            row = pst.executeUpdate();
            // Written to the run log, not to the execute-detail log that the other generators use.
            this.getRunLog().appendFormartMes("收支结转信息", row);
            this.getRunLog().getRecord().setC_Mes_Text("清算成功");
        } catch (Exception e) {
            // Rethrown unchanged, without wrapping or logging.
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
		return null;
	}
	
	/**
	 * Deletes by D_DATE rather than D_TRADE: every branch of doSzjzProcessZxgtfy writes the
	 * business date into D_DATE, while the HBZJ branch shifts D_TRADE through GETDAY_HDAY, so
	 * keying on D_DATE reaches all three kinds of rows.
	 */
	private void deleteZxgtfy() throws Exception {
        PreparedStatement pst = null;
        int row = 0;
        StringBuffer buf = new StringBuffer();

        try{
            buf.append("DELETE FROM ");
            buf.append(SzjzInfoTabEnum.T_D_AC_TRADE_SETT.name());
            buf.append(" A where  ");
            buf.append(" A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.C_CFG_CODE = ? ");
            buf.append(" AND A.D_DATE = ? ");
            buf.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");

            pst = this.conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            // Here the config code is the first parameter and the date the second, following the
            // text order.
            pst.setDate(2, DbFun.sqlDate(this.date));

            row = pst.executeUpdate();
            // The deleted count is recorded in the run log; failures are rethrown unchanged.
            this.runLog.appendFormartMes("删除示例券商柜台费用-收支结转信息", row);
        } catch (Exception ex) {
            throw ex;
        }finally{
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
	
	// Returns the ports whose interface amount matches the surcharge balance; logs a warning for the others
	public List<String> doLogForSZJZ() throws Exception{
		// For each ZZSXM row of the run date, compares paid minus payable with the absolute sum of
		// the port's YFK_SF balances of the three surcharge fee codes on its latest stock date up
		// to the run date. Paid 30, payable 0 and a balance of 30 return the port; 28 against 30
		// logs a warning naming both amounts. Ports with no such balance are dropped by the inner
		// join and produce neither.
		PreparedStatement pst=null;
		String sqlStr="";
		ResultSet rs =null;
		List<String> cPortCode = new ArrayList<>();
		sqlStr=
				"SELECT nvl(A.n_money_cop,0) As n_money_cop,nvl(A.n_money_pay,0) As n_money_pay,A.c_port_code,abs(sum_money) as sum_money  FROM T_D_OD_SZJZ_DATA A  join " +
		        "(select C_FEE_CODE ,c_port_code ,c_dai_code ,sum(n_port_money) as sum_money from  " +
		        "(select a.C_PORT_CODE,a.d_stock,a.c_dai_code,case when a.C_FEE_CODE in ('ZZS_FJ_JY', 'ZZS_FJ_DFJY', 'ZZS_FJ_CJF') then sum(nvl(a.n_port_money, 0)) else 0  end as n_port_money," +
		        "case when C_FEE_CODE in ('ZZS_FJ_JY', 'ZZS_FJ_DFJY', 'ZZS_FJ_CJF') then 'ZZS_FJ' else ' ' end as C_FEE_CODE  from T_D_AI_STOCK a  join " +
		        "(select C_PORT_CODE, d_stock from (select a.C_PORT_CODE, d_stock,rank() over(PARTITION BY c_port_code order by d_stock desc) as ROW_NUMBER  from T_D_AI_STOCK a where a.d_stock <= ? and A.c_Port_Code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) group by C_PORT_CODE, d_stock  order by d_stock desc) t_stock where t_stock.ROW_NUMBER = 1) b   " +
		        "on a.C_PORT_CODE = b.C_PORT_CODE and a.d_stock = b.d_stock  where a.c_Port_Code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  group by a.c_Port_Code, a.d_stock, a.C_FEE_CODE,a.c_dai_code) c  " +
		        "group by c.c_Port_Code, c.C_FEE_CODE, c.c_dai_code) d on A.c_port_code = d.c_port_code and d.C_FEE_CODE = 'ZZS_FJ' and d.c_dai_code = 'YFK_SF' where A.c_Port_Code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.D_TRADE = ? and A.C_IE_CODE = 'ZZSXM'";
		pst=conn.prepareStatement(sqlStr);
		pst.setDate(1, YssFun.toSqlDate(date));
		pst.setDate(2,YssFun.toSqlDate(date));
		rs=pst.executeQuery();
		while(rs.next()){
			// A port appears once per matching ZZSXM row, so it can be returned more than once.
			if(rs.getDouble("N_MONEY_PAY")-rs.getDouble("N_MONEY_COP") !=rs.getDouble("SUM_MONEY")){
				double je = rs.getDouble("N_MONEY_PAY")-rs.getDouble("N_MONEY_COP");
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("组合【").append(rs.getString("C_PORT_CODE")).append("】,接口金额和附加税合计账务余额不一致,接口金额:").append(je).append(",财务金额:").append(rs.getDouble("SUM_MONEY")).append(",清算执行失败!").toString());
				getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
				
			}else{
				cPortCode.add(rs.getString("C_PORT_CODE"));
			}
      }
	   return cPortCode;   	 
	}
	
	/**
	 * Rebuilds SETT rows for the run date from T_D_OD_AC_TRADE_SETT through the SZJZYWQS scene:
	 * only ie codes QTFY and JYFY with fee codes ZQL_YHSXF and ZQL_JYSXF_SQS are read, QTFY is
	 * kept and JYFY is stored as JJYF_FY, and the port comes from the staged asset code.
	 * deleteSzjz runs before the try; for config INFI_ZX_SZJZYWQS it clears that date's rows for
	 * all ports.
	 */
	public void doSzjzProcessYwqs() throws Exception {
		 this.deleteSzjz();
		 StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			bufSql = new StringBuffer();
		    //插入收支结转业务清算表数据szjzywqs
			this.sqlbuilder1.setFieldToMaps(hmReplace, "SZJZYWQS");
			bufSql.append(this.sqlbuilder1.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder1.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT CASE WHEN A.IE_CODE = 'QTFY' THEN 'QTFY' ELSE 'JJYF_FY' END AS C_IE_CODE, ");
			bufSql.append(" A.TRADE AS D_TRADE, A.DC_CODE AS C_DC_CODE, ");
			bufSql.append(" A.MONEY_COP AS N_MONEY_COP, A.MONEY_PAY AS N_MONEY_PAY, A.CA_CODE AS C_CA_CODE, ");
			bufSql.append(" A.FEE_CODE AS C_FEE_CODE, A.OPEN_ACC_NO AS C_OPEN_ACC_NO, A.BANK_CODE AS C_BANK_CODE, ");
			bufSql.append(" A.PAY_CODE AS C_PAY_CODE, A.C_DESC AS C_DESC, ");
			bufSql.append(" A.OPEN_ACC_NAME AS C_OPEN_ACC_NAME, A.OPEN_ADDR AS C_OPEN_ADDR, ");
			bufSql.append(" B.C_PORT_CODE AS C_PORT_CODE, C.C_DV_ACC_TYPE AS C_DV_ACC_TYPE ");
			bufSql.append(" FROM T_D_OD_AC_TRADE_SETT A ");
			bufSql.append(" JOIN T_P_AB_PORT B ");
			bufSql.append(" ON A.CODE = B.C_ASS_CODE ");
			bufSql.append(" LEFT JOIN T_P_BI_CASH_ACC C ");
			bufSql.append(" ON A.CA_CODE = C.C_CA_CODE ");
			bufSql.append(" WHERE A.IE_CODE IN ('QTFY','JYFY') AND A.FEE_CODE IN ('ZQL_YHSXF','ZQL_JYSXF_SQS') AND A.TRADE = ? ");
			bufSql.append(" )");
			pst = conn.prepareStatement(bufSql.toString());

			int index = 0;
			index = this.sqlbuilder1.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			// index is reused to hold the inserted row count, which goes into the success entry.
			index = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("收支结转信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
            

		} catch (Exception e) {
			// An already logged LogedException is rethrown as is; anything else is logged with
			// E004 and wrapped.
			if (e instanceof LogedException) {
				throw (LogedException) e;
			}
		       LogInfoBuilder loginBuilder = new LogInfoBuilder();
	            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
	            placeHolder.setFunCodeId(FunEnum.assetclear);
	            placeHolder.setAnything("清算业务");
	            loginBuilder.setBusiItemName("收支结转业务数据插入");
	            loginBuilder.buildSelfInfo(SelfInfoType.E004, placeHolder, ClearActivator.class, e);
	            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("收支结转业务数据插入失败!",
						e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}

	}
}
