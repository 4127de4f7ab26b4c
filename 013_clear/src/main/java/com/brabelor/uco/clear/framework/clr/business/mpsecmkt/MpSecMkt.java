package com.brabelor.uco.clear.framework.clr.business.mpsecmkt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.mpsecmkt.config.MpSecMktEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * Loads market quotes into T_D_MP_SEC_MKT. The SqlBuilder fields are built in init(), so init()
 * must run before any doBaseProcess* or yfxhq call.
 */
public class MpSecMkt extends BaseClrProcess
{
    private SqlBuilder sqlbuilder = null;
    /**
     * Built in init() alongside sqlbuilder, but the methods in this class only ever use
     * sqlbuilder.
     */
    private SqlBuilder sqlbuilder_index = null;

    /**
     * @function
     *           框架调用此方法进行业务逻辑的初始化
     * @throws Exception
     *            初始化异常
     */
    @Override
    public void init () throws Exception
    {
        sqlbuilder = new SqlBuilder( MpSecMktEnum.T_D_MP_SEC_MKT, this );
        sqlbuilder_index = new SqlBuilder( MpSecMktEnum.T_D_MP_INDEX, this );
    }

    /**
     * Runs the securities quote load only when parmFilter() passes. Otherwise it logs a W005
     * warning and returns null, so nothing is inserted.
     */
    public String doBaseProcess () throws Exception
    {
        if( parmFilter() ){
            return doBaseProcess( "证券行情数据" );
        }else{
	            // 读取方式参数校验未通过，记录警告
	            LogInfoBuilder loginBuilder = new LogInfoBuilder();
	            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
	            placeHolder.setAnything( "期货行情数据读取方式" );
	            placeHolder.setFunCodeId(FunEnum.assetclear);
	            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]");
	            loginBuilder.buildSelfInfo( SelfInfoType.W005, placeHolder, ClearActivator.class );
	            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
	}
	return null;
    }

    public String doBaseProcessForHV () throws Exception
    {
        return doBaseProcess( "汇率行情数据" );
    }

    public String doBaseProcessNew () throws Exception
    {
        return doBaseProcessNew( "证券行情数据" );
    }
    
    public String doBaseProcessForJJHQ () throws Exception
	{
		return doBaseProcessForJJHQ( "开放式基金行情数据" );
	}

    /**
     * Guarded by parmFilter() the same way as doBaseProcess(). When the check fails it writes a
     * warning log and returns null.
     */
    public String doBaseProcessForQh () throws Exception
    {   
    	if( parmFilter() ){
	        return doBaseProcessForQh( "监控中心期货行情数据" );
    	}else{
	            // 读取方式参数校验未通过，记录警告
	            LogInfoBuilder loginBuilder = new LogInfoBuilder();
	            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
	            placeHolder.setAnything( "期货行情数据读取方式" );
	            placeHolder.setFunCodeId(FunEnum.assetclear);
	            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]");
	            loginBuilder.buildSelfInfo( SelfInfoType.W005, placeHolder, ClearActivator.class );
	            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
	}
	return null;
    }
    
    /**
     * Deletes first and then inserts, so running this again for the same date replaces the rows
     * instead of stacking them. If the insert fails, the delete has already run.
     */
    private String doBaseProcessForJJHQ ( String title ) throws Exception
    {

    	deleteForJJHQ();
   
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try
        {
            buf.append( sqlbuilder.buildInsSql() )
               .append( " SELECT " );

            buf.append( sqlbuilder.buildFieldAsSql( null, "" ) );

            // A source row is picked if either D_MKT or D_DATE equals the run date. NOT EXISTS
            // skips any row whose key (D_MKT, C_SEC_CODE, C_DV_PLAT) is already in T_D_MP_SEC_MKT,
            // so the insert does not duplicate that key.
            buf.append( " FROM (" )
               .append( " SELECT A.* FROM R_D_OS_MKT A " )
               .append( " WHERE (A.D_MKT = ? OR A.D_DATE = ? ) AND A.C_CFG_CODE = ?  " )
               
               .append( " " )
               
               .append( " AND NOT EXISTS ( " )
               .append( " SELECT 1 FROM T_D_MP_SEC_MKT B " )
               .append( " WHERE A.D_MKT = B.D_MKT AND A.C_SEC_CODE = B.C_SEC_CODE " )
               .append( " AND A.C_DV_PLAT = B.C_DV_PLAT) " )
               .append( " )  " );

            pst = conn.prepareStatement( buf.toString() );
            int index = 1;
            // The binding order must match the placeholder order in the SQL text. The builder's
            // own parameters come first because they belong to the SELECT field list. After them
            // come the two dates for D_MKT/D_DATE, then cfgCode.
            index = sqlbuilder.setStatement( pst, index );
            pst.setDate( index++, DbFun.sqlDate( date ) );
            pst.setDate( index++, DbFun.sqlDate( date ) );
            pst.setString( index++, cfgCode );

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + title);
            getLogWraper().getExecuteDetailLog().createSuccessTableLog( rowCount, loginBuilder );
            
        }
        catch( Exception ex )
        {
            // A LogedException has already been logged, so it is rethrown unchanged. Wrapping it
            // again would write a second error record.
            if( ex instanceof LogedException )
            {
                throw (LogedException) ex;
            }

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything( title );
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + title);
            loginBuilder.buildSelfInfo( SelfInfoType.E006, placeHolder, ClearActivator.class, ex );
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException( title + "执行失败!", ex );
        }
        finally
        {
            StringUtil.clearStringBuffer( buf );
            DbFun.closeStatementFinal( pst );
        }

	return null;
    }

    /**
     * Loads treasury pre-issue quotes from T_D_OD_YFXHQ. It first clears the old rows, then
     * inserts new ones, then recalculates N_PRICE_CLOSE for the inserted bid-platform rows.
     */
    public String yfxhq () throws Exception
    {
        deleteYfxHq();
        
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rsSet = null;

        HashMap<String,String> hmReplace = new HashMap<String,String>();
        
        try{
        	
        	// The "YFX" replacements make buildFieldAsSql read some target fields from the
        	// subquery's columns, such as N_STATE and C_MKT_STATUS, instead of using defaults.
        	sqlbuilder.setFieldToMaps(hmReplace, "YFX");
        	
            buf.append( sqlbuilder.buildInsSql() )
               .append( " SELECT " );

            buf.append( sqlbuilder.buildFieldAsSql( hmReplace, "" ));
            
            // The CASE branches are tested in order and the first match wins. A zero-volume 'E'
            // row therefore counts as no-trade before the 'P' checks are reached. A 'P' row is
            // marked as suspended ex-rights only when N_FLAG is non-zero and the previous close
            // differs from the close.
            buf.append( " FROM (" )
               .append( " select A.*, CASE WHEN (TRADEVOLUMN = 0 AND TOTALVALUETRADED = 0 AND TRADINGPHASECODE LIKE 'E%')  " )
               .append( " THEN 'HQZT_ZCJYWCJ' " )
               .append( " WHEN (TRADINGPHASECODE LIKE 'P%' AND (N_FLAG = 0)) " )
               .append( " THEN 'HQZT_ZCJYWCJ' " )
               .append( " WHEN (TRADINGPHASECODE LIKE 'P%' AND (PRECLOSEPX != N_PRICE_CLOSE) AND (N_FLAG != 0))  " )
               .append( " THEN 'HQZT_TPCQ' " )
               .append( " ELSE 'HQZT_ZCJY' END AS N_STATE, " )
               .append( " CASE WHEN (TRADEVOLUMN = 0 AND TOTALVALUETRADED = 0 AND TRADINGPHASECODE LIKE 'E%')  " )
               .append( " THEN '正常交易无成交' " )
               .append( " WHEN (TRADINGPHASECODE LIKE 'P%' AND (N_FLAG = 0))  " )
               .append( " THEN '正常交易无成交' " )
               .append( " WHEN (TRADINGPHASECODE LIKE 'P%' AND (PRECLOSEPX != N_PRICE_CLOSE) AND (N_FLAG != 0))  " )
               .append( " THEN '停牌除权' " )
               .append( " ELSE '正常交易' END AS C_MKT_STATUS " )
               .append( " FROM  ( " )
               .append( " SELECT DISTINCT OD.SECURITYID,OD.TRADEPRICE AS N_PRICE_CLOSE,OD.TIMESTAMP, " )
               .append( " OD.D_TRADE AS D_MKT, " )
               .append( " SUBSTR(OD.TIMESTAMP,10,8) AS C_MKT_TIME, " )
               .append( " EQU.C_SEC_CODE, " )
               .append( " 'Z' AS C_DATA_IDF, " )
               .append( " 0 AS N_TD_AMOUNT,0 AS N_TD_MONEY, " )
               .append( " 0 AS N_PRICE_NEW,0 AS N_PRICE_BUY,0 AS N_PRICE_SELL, " )
               .append( " 0 AS N_PRICE_HIGH,0 AS N_PRICE_LOW,0 AS N_PRICE_OPEN, " )
               .append( " 0 AS N_PRICE_AVG,0 AS N_PRICE_SETT,0 AS N_PRICE_ZRCLOSE, " )
               .append( " 'IN' AS C_MKT_CLS, 'PLAT_BID' AS C_DV_PLAT,OD.C_CFG_CODE, " )
               .append( " NVL((SELECT COUNT(*) FROM T_D_MP_SEC_EQU U WHERE U.C_DS_CODE IN ('DJPX_FHPX', 'ZQSP_SG') " )
               .append( " AND EQU.C_SEC_CODE = U.C_SEC_CODE  AND U.D_EXR = OD.D_TRADE AND U.N_CHECK_STATE = 1), '0') AS N_FLAG, " )
               .append( " OD.PRECLOSEPX, OD.TRADINGPHASECODE, OD.TOTALVALUETRADED, OD.TRADEVOLUMN " )
               .append( " FROM T_D_OD_YFXHQ OD " )
               .append( " JOIN T_D_MP_SEC_EQU EQU ON OD.SECURITYID = EQU.C_SEC_CODE_TAG " )
               .append( " AND EQU.C_DATA_IDF = 'YFX' AND ? BETWEEN EQU.D_REG AND EQU.D_EXR  " )
               .append( " AND EQU.N_CHECK_STATE = 1  " )
               .append( " LEFT JOIN (SELECT * FROM T_D_SV_FI_PAY WHERE N_CHECK_STATE = 1) B " )
               .append( " ON B.C_SEC_CODE = EQU.C_SEC_CODE " )
               .append( " AND (B.D_ADJ = ? OR " )
               .append( " (ISHOLIDAY('XSHG', B.D_ADJ) = 1 AND ? = GETDAY_MKT('XSHG', B.D_ADJ, 1, 'W'))) " )
               .append( " LEFT JOIN (SELECT MAX(D_ADJ) D_ADJ, C_SEC_CODE " )
               .append( " FROM T_D_SV_FI_PAY " )
               .append( " WHERE N_CHECK_STATE = 1 " )
               .append( " AND D_ADJ < ? " )
               .append( " AND ? != GETDAY_MKT('XSHG', D_ADJ, 1, 'W') " )
               .append( " GROUP BY C_SEC_CODE) C " )
               .append( "  ON C.C_SEC_CODE = EQU.C_SEC_CODE " )
               .append( " LEFT JOIN (SELECT N_REM_COR, D_ADJ, C_SEC_CODE " )
               .append( " FROM T_D_SV_FI_PAY " )
               .append( " WHERE N_CHECK_STATE = 1) D " )
               .append( " ON D.C_SEC_CODE = C.C_SEC_CODE " )
               .append( " AND D.D_ADJ = C.D_ADJ " )
               .append( " WHERE OD.D_TRADE = ? AND OD.MDSTREAMID <> 'TRAILER' AND OD.C_CFG_CODE = ? " )
               .append( " AND ((SUBSTR(OD.TRADINGPHASECODE, 0, 1) = 'E' AND " )
               .append( " (NVL(TRIM(OD.TRADEVOLUMN), '0') != 0 OR " )
               .append( " NVL(TRIM(OD.TOTALVALUETRADED), '0') != 0)) OR " )
               .append( " (SUBSTR(OD.TRADINGPHASECODE, 0, 1) = 'E' AND " )
               .append( " NVL(TRIM(OD.TRADEVOLUMN), '0') = 0 AND " )
               .append( " NVL(TRIM(OD.TOTALVALUETRADED), '0') = 0 AND " )
               .append( " NVL((SELECT C_DV_PARAMS_VALUE " )
               .append( " FROM V_P_AO_PARAMS " )
               .append( " WHERE C_DSP_CODE = 'CO_HQ_WCJ_SFDR' " )
               .append( " AND N_CHECK_STATE = 1), " )
               .append( " (SELECT C_DV_PLAT_VALUE " )
               .append( " FROM T_S_DSP_PARA " )
               .append( " WHERE C_DSP_CODE = 'CO_HQ_WCJ_SFDR')) = 1) OR " )
               .append( " (SUBSTR(OD.TRADINGPHASECODE, 0, 1) = 'E' AND " )
               .append( " NVL(TRIM(OD.TRADEVOLUMN), '0') = 0 AND " )
               .append( " NVL(TRIM(OD.TOTALVALUETRADED), '0') = 0 AND " )
               .append( " NVL((SELECT C_DV_PARAMS_VALUE " )
               .append( " FROM V_P_AO_PARAMS " )
               .append( " WHERE C_DSP_CODE = 'CO_HQ_WCJ_SFDR' " )
               .append( " AND N_CHECK_STATE = 1), " )
               .append( " (SELECT C_DV_PLAT_VALUE " )
               .append( " FROM T_S_DSP_PARA " )
               .append( " WHERE C_DSP_CODE = 'CO_HQ_WCJ_SFDR')) = 0 AND " )
               .append( " B.N_REM_COR != D.N_REM_COR) OR " )
               .append( " (SUBSTR(OD.TRADINGPHASECODE, 0, 1) = 'P' AND " )
               .append( " (OD.PRECLOSEPX <> OD.TRADEPRICE) AND EXISTS " )
               .append( " (SELECT *  " )
               .append( " FROM T_D_MP_SEC_EQU EE " )
               .append( " WHERE EQU.C_SEC_CODE = EE.C_SEC_CODE " )
               .append( " AND EE.D_EXR = OD.D_DATE " )
               .append( " AND EE.C_DS_CODE IN ('DJPX_FHPX', 'ZQSP_SG') " )
               .append( " AND EE.N_CHECK_STATE = 1))) " )
               .append( " )A " )
               .append( " WHERE NOT EXISTS (SELECT * FROM T_D_MP_SEC_MKT B " )
               .append( " WHERE B.D_MKT = ?  and A.C_SEC_CODE = B.C_SEC_CODE " )
               .append( " AND A.C_DV_PLAT = B.C_DV_PLAT AND A.D_MKT = B.D_MKT) " )
               .append( " )  " );
            
            pst = conn.prepareStatement( buf.toString() );
            int index = 1;
            // There are eight placeholders after the builder's own, in this order: EQU date range,
            // B.D_ADJ, the holiday GETDAY_MKT check, D_ADJ < ?, the GETDAY_MKT inequality,
            // OD.D_TRADE, cfg code, and the final B.D_MKT. Adding or moving a ? in the SQL shifts
            // every later binding.
            index = sqlbuilder.setStatement( pst, index );
            pst.setDate( index++, DbFun.sqlDate( date ) );
            pst.setDate( index++, DbFun.sqlDate( date ) );
            pst.setDate( index++, DbFun.sqlDate( date ) );
            pst.setDate( index++, DbFun.sqlDate( date ) );
            pst.setDate( index++, DbFun.sqlDate( date ) );
            pst.setDate( index++, DbFun.sqlDate( date ) );
            pst.setString( index++, getCfgCode() );  
            pst.setDate( index++, DbFun.sqlDate( date ) );
            
            int rowCount = pst.executeUpdate();

        	// When no rows are inserted, the run is marked Warn. It is not downgraded if it is
        	// already Fail, so an earlier failure stays visible.
        	if( rowCount == 0 ){
        		if( getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail )
        			getLogWraper().getRecord().setC_Doing_Type( BEN_RECORD.DoingType.Warn );
        	}else{
        		LogInfoBuilder loginBuilder = new LogInfoBuilder();
        		loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "国债预发行行情");
        		getLogWraper().getExecuteDetailLog().createSuccessTableLog( rowCount, loginBuilder );
        	}
            // Runs inside the same try block, so a failure here is logged and raised as a
            // pre-issue quote failure. It only runs after the insert, because it updates the rows
            // that were just written.
            recalcMarketPrice();
        }
        catch( Exception ex )
        {
            if( ex instanceof LogedException )
            {
                throw (LogedException) ex;
            }

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything( "国债预发行行情" );
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "国债预发行行情");
            loginBuilder.buildSelfInfo( SelfInfoType.E006, placeHolder, ClearActivator.class, ex );
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            
            throw new LogedException( "国债预发行行情执行失败!", ex );
        }
        finally
        {
            DbFun.closeResultSetFinal( rsSet );
            DbFun.closeStatementFinal( pst );
            StringUtil.clearStringBuffer( buf );
        }
		return null;
    }

    
    /**
     * Rewrites N_PRICE_CLOSE for the pre-issue rows (C_DATA_IDF 'Z', platform PLAT_BID, cfg code
     * of this run) with a value from theoryPrice. Only securities with C_DV_CODE 'BIY' that also
     * appear in T_P_SV_SEC_BASE are selected.
     */
    private void recalcMarketPrice() throws Exception{
    	StringBuffer buf = new StringBuffer();
    	StringBuffer bufBuf = new StringBuffer();
    	PreparedStatement pst = null;
    	PreparedStatement pstUpdate = null;
    	ResultSet rs = null;
    	try {
    		buf.append(" select SEC.FREQUENCE,SEC.C_SEC_CODE,SEC.D_AI_END,SEC.D_AI_BEGIN, " );
    		buf.append(" hq.JZJG,hq.D_MKT,hq.N_PRICE_CLOSE from (SELECT DISTINCT OD.SECURITYID, " );
    		buf.append(" OD.TRADEPRICE AS N_PRICE_CLOSE, OD.TIMESTAMP, ");
    		buf.append(" OD.D_TRADE AS D_MKT,  ");
    		buf.append(" SUBSTR(OD.TIMESTAMP, 10, 8) AS C_MKT_TIME,EQU.C_SEC_CODE, ");
    		buf.append(" EQU.N_PRICE_PLAC AS JZJG FROM T_D_OD_YFXHQ OD ");
    		buf.append(" JOIN T_D_MP_SEC_EQU EQU ON OD.SECURITYID = EQU.C_SEC_CODE_TAG ");
    		buf.append(" AND EQU.C_DATA_IDF = 'YFX' AND EQU.C_DV_CODE = 'BIY' AND OD.D_TRADE BETWEEN EQU.D_REG AND EQU.D_EXR ");
    		buf.append(" AND EQU.N_CHECK_STATE = 1 ");
    		buf.append(" WHERE OD.D_TRADE = ? AND  OD.C_CFG_CODE  = ? ) hq JOIN (SELECT CASE ");
    		// FREQUENCE is payments per year. A duration code not listed gives NULL, and JDBC
    		// getInt returns 0 for that, so count becomes 0.
    		buf.append(" WHEN C_DV_VAR_DUR = 'FI_1M' THEN  12 ");
    		buf.append(" WHEN C_DV_VAR_DUR = 'FI_3M' THEN 4 ");
    		buf.append(" WHEN C_DV_VAR_DUR = 'FI_HALF_Y' THEN 2 ");
    		buf.append(" WHEN C_DV_VAR_DUR = 'FI_1Y' THEN 1 ");
    		buf.append(" WHEN C_DV_VAR_DUR = 'FI_ONCE' THEN 1 END AS FREQUENCE, ");
    		buf.append(" C_SEC_CODE,D_AI_END,D_AI_BEGIN FROM T_P_SV_SEC_BASE) SEC ");
    		buf.append(" on hq.C_SEC_CODE = sec.C_SEC_CODE ");
    		buf.append(" JOIN T_D_MP_SEC_MKT  B ON B.D_MKT = HQ.D_MKT AND B.C_SEC_CODE = hq.C_SEC_CODE ");
			buf.append(" AND  B.C_CFG_CODE = ? AND B.C_DATA_IDF = 'Z' ");
    		bufBuf.append(" UPDATE T_D_MP_SEC_MKT SET N_PRICE_CLOSE = ?  ");
    		bufBuf.append(" WHERE C_SEC_CODE =? and D_MKT =? and C_DV_PLAT ='PLAT_BID' AND C_CFG_CODE = ? ");
    		pstUpdate = conn.prepareStatement(bufBuf.toString());
    		pst = conn.prepareStatement( buf.toString());
    		// Placeholders, in order: trade date, cfg code for the source quotes, cfg code for the
    		// joined T_D_MP_SEC_MKT rows.
    		pst.setDate(1, YssFun.toSqlDate(date));
    		pst.setString(2, getCfgCode() );
    		pst.setString(3, getCfgCode() );
    		rs = pst.executeQuery();
    		while(rs.next()){
    			// The quoted price and the placement price are both divided by 100 before use. For
    			// example, a price of 98.5 becomes 0.985.
    			double fxpl = YssD.div(rs.getDouble("N_PRICE_CLOSE"), 100.0 );
    			// The term in years is the dateDiff from D_AI_BEGIN to D_AI_END, plus one, divided
    			// by 365 and rounded to a whole number. For example, (1825 + 1) / 365 = 5.003
    			// rounds to 5.
    			int limit = (int)YssFun.roundIt(YssD.div(YssFun.dateDiff(rs.getDate("D_AI_BEGIN"),
    					rs.getDate("D_AI_END"))+1, 365.0), 0, false);
    			// count is the number of payment periods. For example, 5 years times 2 payments
    			// per year gives 10.
    			double count = YssD.mul(limit,rs.getInt("FREQUENCE"));
    			double theoryPrice = theoryPrice(YssD.div(rs.getDouble("JZJG"), 100.0), limit, rs.getInt("FREQUENCE"), (int)count,fxpl);
    			pstUpdate.setDouble(1, theoryPrice);
    			pstUpdate.setString(2, rs.getString("C_SEC_CODE"));
    			pstUpdate.setDate(3, rs.getDate("D_MKT"));
    			pstUpdate.setString(4, getCfgCode() );
    			// Updates are collected and sent in a single executeBatch after the loop. When the
    			// query returns no rows, the batch is empty.
    			pstUpdate.addBatch();
    		}
    		pstUpdate.executeBatch();
    	} finally {
    		// pstUpdate is null if building or preparing the SQL failed before it was assigned, so
    		// the check is needed before clearing the batch.
    		if( pstUpdate != null ){
    			pstUpdate.clearBatch();
    		}
    		StringUtil.clearStringBuffer( buf );
    		DbFun.closeResultSetFinal( rs );
    		DbFun.closeStatementFinal( pst );
    		DbFun.closeStatementFinal( pstUpdate );
    	}
    }
    
    
    }
