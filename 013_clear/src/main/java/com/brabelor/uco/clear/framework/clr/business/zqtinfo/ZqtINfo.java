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

/**
 * Clearing step that rebuilds two derived tables for the current date and config code. Each build
 * deletes the rows it previously wrote ('Z') and then re-inserts, so a rerun replaces data instead
 * of duplicating it.
 */
public class ZqtINfo extends BaseClrProcess
{
	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder1 = null;
	private SqlAssistant sqlAssist = null;

    @Override
    public void init()
        throws Exception
    {
    	sqlbuilder = new SqlBuilder(ZqtInfoTabEnum.T_D_AC_SELL_TA_ZQT,this);   
		sqlbuilder1 = new SqlBuilder(SzjzInfoTabEnum.T_D_AC_TRADE_SETT,this);   
		sqlAssist = new SqlAssistant();
    }
  
    private void deleteZqt() throws Exception {    	 
    	PreparedStatement pst1 = null;   
    	StringBuffer buf = new StringBuffer();
		try {	
			//删除资券通信息数据
			buf.append("DELETE FROM ").append(ZqtInfoTabEnum.T_D_AC_SELL_TA_ZQT.name()).append(" A where  "); 			
			buf.append(" A.C_DATA_IDF = 'Z' ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			// This port filter matches the insert in doZqtProcess, so only ports taking part in
			// this clearing run lose their rows.
			buf.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst1 = this.conn.prepareStatement(buf.toString());		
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
			// For this config code, only rows dated exactly this.date are removed, and they are
			// removed for every port, with no R_D_CLR_PARAM filter.
			if("INFI_ZX_SZJZYWQS".equals(this.cfgCode)){
				buf.append(" AND A.D_TRADE = ? ");
				buf.append(" AND A.C_CFG_CODE = ? ");
				pst1 = this.conn.prepareStatement(buf.toString());		
				pst1.setDate(1, DbFun.sqlDate(this.date));
				pst1.setString(2, this.cfgCode);	
			} else {
				// The other config codes also delete the getDay_HDay date, because the second
				// UNION ALL branch of doSzjzProcess writes its rows under that derived date. If
				// this OR is dropped, those rows pile up on each rerun.
				buf.append(" AND (A.D_TRADE = ? ");
				buf.append(" OR A.D_TRADE = getDay_HDay('CN',?,1,'W')) ");
				buf.append(" AND A.C_CFG_CODE = ? ");
				buf.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				pst1 = this.conn.prepareStatement(buf.toString());		
				pst1.setDate(1, DbFun.sqlDate(this.date));
				pst1.setDate(2, DbFun.sqlDate(this.date));
				pst1.setString(3, this.cfgCode);			
			}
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
    		bufSql.append(" select B.C_PORT_CODE ,B.C_PORT_CLS_CODE,NVL(C.C_SEC_CODE,' ') AS C_SEC_CODE,NVL(C.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE,'CNY' AS C_DC_CODE, ");
    		// The source amounts and quantities are divided by 100 when stored. For example, ZQYE
    		// 12345 becomes N_SEC_MONEY 123.45.
    		bufSql.append(" ' ' AS C_SELL_NET,A.RQ AS D_TRADE,A.RQ AS D_SETT_FACT,A.ZQYE/100 AS N_SEC_MONEY,A.DRXZHGSL/100 AS N_XZHG_AMOUNT, ");
    		bufSql.append(" A.DRQGZQSL/100 AS N_SGZQ_AMOUNT,A.DRSHZQSL/100 AS N_SHZQ_AMOUNT,A.DRXZQY/100 AS N_QY_MONEY,A.LJQY/100 AS N_LJQY_MONEY, ");
    		bufSql.append(" A.DRXZGDSY/100 as N_GD_MONEY,A.LJGDSY/100 AS N_LJGD_MONEY,A.GSCESY/100 AS N_GSCESY_MONEY,A.DRSXCESY/100 AS N_DRCESY_MONEY, ");
    		bufSql.append(" A.LJYSXCESY/100 AS N_LJCESY_MONEY,A.LJJZSZ/100 AS N_LJJZSZ_MONEY,A.DRQZSL/100 AS N_QZ_AMOUNT,A.DRQJSL/100 AS N_QJ_AMOUNT, ");
    		bufSql.append(" A.XSSDM AS C_XSS_CODE,A.XSSMC AS C_XSS_NAME, A.C_CFG_CODE ");
    		bufSql.append(" from T_D_OD_ZQTTA A ");
    		bufSql.append(" JOIN  ");
    		bufSql.append(" (select C_PORT_CODE,C_ASS_CODE C_PORT_CODE_L,' ' AS C_PORT_CLS_CODE from T_P_AB_PORT ");
    		// Ports whose code is also a port-class code are left out here. The UNION below
    		// re-adds them keyed by class code, with that class code in C_PORT_CLS_CODE.
    		bufSql.append(" where C_PORT_CODE not in (select C_PORT_CLS_CODE from T_P_AA_PORT_CLS where C_PORT_CLS_CODE = C_PORT_CODE) ");
    		bufSql.append(" UNION  ");
    		bufSql.append(" select C_PORT_CODE,C_PORT_CLS_CODE AS C_PORT_CODE_L ,C_PORT_CLS_CODE from T_P_AA_PORT_CLS ) B ");
    		// JJDM matches either a port's C_ASS_CODE or a class code, depending on which UNION
    		// branch produced row B.
    		bufSql.append("  ON A.JJDM = B.C_PORT_CODE_L ");
    		// The left join keeps fund rows that have no matching listed Shanghai/Shenzhen GP/JJ
    		// security; NVL then fills their security codes with ' '. More than one matching
    		// security row would duplicate the fund row.
    		bufSql.append(" LEFT JOIN (select * from T_P_SV_SEC_BASE ");
    		bufSql.append(" ) C ON A.ZQDM = C.C_SEC_MKT_CODE ");
    		bufSql.append(" AND C.C_MKT_CODE in ('XSHG','XSHE') ");
    		bufSql.append(" AND (C.C_SEC_VAR_CODE LIKE 'GP%' OR C.C_SEC_VAR_CODE LIKE 'JJ%') ");
    		bufSql.append("  AND A.RQ BETWEEN C.D_TO_LIST AND C.D_OFF_LIST ");
    		bufSql.append(" WHERE A.RQ = ? ");
    		bufSql.append(" AND A.C_CFG_CODE = ? ");
    		bufSql.append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
    		bufSql.append(" )");
    		pst = this.conn.prepareStatement(bufSql.toString());
    		int index = 0;
    		index = sqlbuilder.setStatement(pst,index);
			// Date and cfgCode are bound after whatever sqlbuilder.setStatement bound, in the
			// order the placeholders appear.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
    		// index is reused to hold the inserted row count for the success log.
    		index = pst.executeUpdate();
    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成资券通业务信息").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index,loginBuilder);
    	}catch (Exception ex) {
    		// A LogedException is rethrown as it is, so the error is not logged a second time.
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
        // This always returns null. The result is the inserted rows and the log entry.
        return null;
    }
    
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
    		bufSql.append(" (CASE WHEN ZJYTDH = 'G016' THEN 'XSL_FJYGHSXF' WHEN ZJYTDH = 'H061' THEN 'XSL_FJYGHYHS' ELSE ' ' END) AS C_FEE_CODE, ");
    		bufSql.append(" 'XSHE' AS C_MKT_CODE,'CNY' AS C_DC_CODE,a.c_cfg_code, ");
    		// The signed ZJFSJE is split into two non-negative columns. 120 gives REC 120 and COP
    		// 0. -50 gives REC 0 and COP 50. Zero gives 0 in both.
    		bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_REC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_COP, ");
    		bufSql.append(" 0 as N_MONEY_ACC,0 AS N_MONEY_PAY,d_date ");
    		bufSql.append(" from T_D_OD_SJSZJ a ");
    		// Only the last six characters of the trimmed ZJMXZH are matched against the group's
    		// c_s_code. For example, '  00012345678 ' matches '345678'.
    		bufSql.append(" join (select * from T_V_D_GROUP_DETAIL where n_check_state >0) b on substr(trim(a.ZJMXZH),-6,6) = b.c_s_code ");
    		bufSql.append(" join (select * from T_P_AB_PORT where n_check_state >0) c on b.c_t_code = c.c_port_code ");
    		bufSql.append(" left join (select * from t_p_sv_sec_base where n_check_state >0 and c_mkt_code = 'XSHE') d on a.ZJZQDM = d.c_sec_mkt_code ");
    		bufSql.append(" where a.ZJJZRQ = ? ");
    		bufSql.append(" and a.c_cfg_code =  ? ");
    		bufSql.append(" and c.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
    		bufSql.append(" union all ");
    		// This branch emits a second row per source record, dated with getDay_HDay applied to
    		// ZJJZRQ. Unlike the first branch, it also fills ACC and PAY and takes C_CA_CODE from
    		// the port's pay settings.
    		bufSql.append(" select c.c_port_code,'ZFJZ' as C_TD_TYPE,'QSKX' as C_IE_CODE,getDay_HDay('CN',ZJJZRQ,1,'W') as D_TRADE, ");
    		bufSql.append(" 'HBZJ' AS C_DAI_CODE,nvl(e.C_CA_CODE,' ') as C_CA_CODE,nvl(d.c_sec_code,' ') as c_sec_code, ");
    		bufSql.append(" (CASE WHEN ZJYTDH = 'G016' THEN 'XSL_FJYGHSXF' WHEN ZJYTDH = 'H061' THEN 'XSL_FJYGHYHS' ELSE ' ' END) AS C_FEE_CODE, ");
    		bufSql.append(" 'XSHE' AS C_MKT_CODE,'CNY' AS C_DC_CODE,a.c_cfg_code, ");
    		bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_REC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_COP, ");
    		bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_ACC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_PAY ,d_date ");
    		bufSql.append(" from T_D_OD_SJSZJ a ");
    		bufSql.append(" join (select * from T_V_D_GROUP_DETAIL where n_check_state >0) b on substr(trim(a.ZJMXZH),-6,6) = b.c_s_code ");
    		bufSql.append(" join (select * from T_P_AB_PORT where n_check_state >0) c on b.c_t_code = c.c_port_code ");
    		bufSql.append(" left join (select * from t_p_sv_sec_base where n_check_state >0 and c_mkt_code = 'XSHE') d on a.ZJZQDM = d.c_sec_mkt_code ");
    		// This left join keeps ports that have no checked pay-settlement row, and their
    		// C_CA_CODE becomes ' '. If a port has several such rows, the source record is emitted
    		// once per row.
    		bufSql.append(" left join (select * from T_P_AO_PAY_SETT where n_check_state >0) e on c.c_port_code = e.c_port_code ");
    		bufSql.append(" where a.ZJJZRQ = ? ");
    		bufSql.append(" and a.c_cfg_code =  ? ");
    		bufSql.append(" and c.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
    		bufSql.append(" )");
    		pst = this.conn.prepareStatement(bufSql.toString());
    		int index = 0;
    		index = sqlbuilder1.setStatement(pst,index);
			// Two date/cfgCode pairs are bound, one for each UNION ALL branch, in placeholder
			// order after those set by sqlbuilder1. A new placeholder in either branch must be
			// bound here in the same position.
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
}
