/*
 * Loads one business day's market data into T_D_MP_SEC_MKT (security, rate and FX quotes) and
 * T_D_MP_INDEX (index quotes), reading staging tables such as R_D_OS_MKT and feed-specific raw
 * tables. Most entry points first delete what an earlier run wrote for the same date, config code
 * and platform. They then rebuild it with one INSERT ... SELECT whose head and select list come
 * from the SqlBuilder fields made in init; doBaseProcessForQh and recalcMarketPrice use JDBC
 * batches instead. The inherited conn, date, cfgCode and mkt feed every statement, so init must
 * run first. Outcomes go to the execute-detail log, and an empty load may set the run record to
 * Warn.
 */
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
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import java.sql.SQLException;
import java.util.Date;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamService;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;
import java.util.Iterator;
import java.util.Map;
import com.brabelor.framework.context.ContextFactory;

/**
 * Public methods are either entry points or delete helpers, and each entry point that writes
 * quotes calls its own delete first, so callers never order the two steps. Most deletes log SQL
 * errors as E005 and most loads log any error as E006 before wrapping it in LogedException.
 * Several interface methods near the end rethrow raw exceptions without logging.
 */
public class MpSecMkt extends BaseClrProcess
{
    /**
     * Produces the INSERT INTO head (buildInsSql), the select list (buildFieldAsSql) and the
     * values for the leading placeholders of that text (setStatement) for T_D_MP_SEC_MKT; one
     * instance serves every securities, rate and FX load here.
     */
    private SqlBuilder sqlbuilder = null;
    /**
     * Same role for T_D_MP_INDEX; only doBaseProcessZs, doSzV5ProcessZs, doBaseProcessSZZs and
     * doProcessForQDIIZS use it.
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
        // Both builders exist only after init, so any method that reaches sqlbuilder or
        // sqlbuilder_index before init meets null. Each builder is given this process object along
        // with its target-table enum.
        sqlbuilder = new SqlBuilder( MpSecMktEnum.T_D_MP_SEC_MKT, this );
        sqlbuilder_index = new SqlBuilder( MpSecMktEnum.T_D_MP_INDEX, this );
    }

    /**
     * Runs parmFilter first, and the generic securities load runs only when OsTradeFilter.filterHq
     * returns true. Otherwise nothing is deleted or inserted: a W005 warning is written to the
     * detail log and null is returned.
     */
    public String doBaseProcess () throws Exception
    {
        if( parmFilter() ){
            // Runs the generic R_D_OS_MKT load; the title string only labels log entries and the
            // wrapped exception message.
            return doBaseProcess( "证券行情数据" );
        }else{
	            // 读取方式参数校验未通过，记录警告
	            LogInfoBuilder loginBuilder = new LogInfoBuilder();
	            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
	            placeHolder.setAnything( "期货行情数据读取方式" );
	            placeHolder.setFunCodeId(FunEnum.assetclear);
	            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]");
	            loginBuilder.buildSelfInfo( SelfInfoType.W005, placeHolder, ClearActivator.class );
	            // The warning goes to the execute-detail log only; the run record's doing type is
	            // not changed on this path.
	            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
	}
	// Every String-returning entry point here returns null, so outcomes are visible only through
	// the tables and the logs.
	return null;
    }

    /**
     * FX-rate variant: the same generic load as doBaseProcess, but without the parmFilter gate;
     * only the log title differs.
     */
    public String doBaseProcessForHV () throws Exception
    {
        return doBaseProcess( "汇率行情数据" );
    }

    /**
     * Alternative generic load; see doBaseProcessNew(String) for how its grouping and duplicate
     * check differ from doBaseProcess(String).
     */
    public String doBaseProcessNew () throws Exception
    {
        return doBaseProcessNew( "证券行情数据" );
    }
    
    /**
     * Open-end fund load with no parmFilter gate; the private overload performs the delete and the
     * copy.
     */
    public String doBaseProcessForJJHQ () throws Exception
	{
		return doBaseProcessForJJHQ( "开放式基金行情数据" );
	}

    /**
     * Futures load gated like doBaseProcess. The truncated-close batch in
     * doBaseProcessForQh(String) runs only when filterHq passes; otherwise W005 is logged here and
     * no rows are deleted or inserted.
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
     * Deletes earlier fund rows through deleteForJJHQ, then copies every column of each R_D_OS_MKT
     * row of cfgCode whose D_MKT or D_DATE equals the business date. Because either column can
     * match, a staging row is loaded whether the run date equals its market date or its D_DATE.
     */
    private String doBaseProcessForJJHQ ( String title ) throws Exception
    {

    	// Called before the try, so a failure here surfaces as the LogedException that
    	// deleteForJJHQ itself logs, not as this method's E006 entry.
    	deleteForJJHQ();
   
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try
        {
            // buildInsSql gives the INSERT head, and buildFieldAsSql(null, "") lists the target
            // columns as expressions over the derived table, so SELECT A.* must expose every
            // column the builder names.
            buf.append( sqlbuilder.buildInsSql() )
               .append( " SELECT " );

            buf.append( sqlbuilder.buildFieldAsSql( null, "" ) );

            // Unlike the generic load, staging rows flagged 'H' are not excluded here. The NOT
            // EXISTS ignores C_DATA_IDF and C_CFG_CODE, so any row for the same date, security and
            // platform blocks the copy, including one that deleteForJJHQ kept.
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
            // setStatement binds the builder's placeholders, which come first in the text, and
            // returns the next free index. The query's own D_MKT, D_DATE and C_CFG_CODE
            // placeholders follow in that order.
            index = sqlbuilder.setStatement( pst, index );
            pst.setDate( index++, DbFun.sqlDate( date ) );
            pst.setDate( index++, DbFun.sqlDate( date ) );
            pst.setString( index++, cfgCode );

            // The inserted count is logged as success even when it is 0; this path never lowers
            // the run record to Warn.
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + title);
            getLogWraper().getExecuteDetailLog().createSuccessTableLog( rowCount, loginBuilder );
            
        }
        catch( Exception ex )
        {
            // Every LogedException this class raises is created right after createErrorTableLog,
            // so rethrowing it unchanged avoids a second error entry. Any other exception is
            // logged here as E006 and wrapped.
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

            // The wrapper keeps the original exception as its cause, and its type marks the error
            // as already logged for callers in this class that test instanceof LogedException.
            throw new LogedException( title + "执行失败!", ex );
        }
        finally
        {
            // Runs on success and on failure, so the statement is closed even when executeUpdate
            // throws.
            StringUtil.clearStringBuffer( buf );
            DbFun.closeStatementFinal( pst );
        }

	return null;
    }

    /**
     * Loads pre-issue bond quotes in three steps on the same date and cfg code. deleteYfxHq clears
     * earlier rows, an INSERT derives one PLAT_BID row per mapped security from T_D_OD_YFXHQ with
     * a state code, and recalcMarketPrice overwrites the close of 'BIY' rows with a computed
     * price. The recalculation joins to the rows just inserted, so it must stay after the INSERT.
     */
    public String yfxhq () throws Exception
    {
        // Called before the try, so its LogedException reaches the caller without an extra error
        // entry from this method.
        deleteYfxHq();
        
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rsSet = null;

        HashMap<String,String> hmReplace = new HashMap<String,String>();
        
        try{
        	
        	// The YFX key selects this feed's field mapping into hmReplace, and buildFieldAsSql
        	// then uses that map for the select list.
        	sqlbuilder.setFieldToMaps(hmReplace, "YFX");
        	
            // The derived table built below must produce every column the mapped select list
            // reads. Its outermost NOT EXISTS drops a security that already has a row for the
            // business date and platform, whatever that row's config or data flag.
            buf.append( sqlbuilder.buildInsSql() )
               .append( " SELECT " );

            // N_STATE and C_MKT_STATUS use the same tests in order, and the first match wins. An
            // 'E' phase with zero volume and value, or a 'P' phase with N_FLAG 0, gives
            // HQZT_ZCJYWCJ; a 'P' phase with N_FLAG nonzero and PRECLOSEPX different from the
            // close gives HQZT_TPCQ; anything else gives HQZT_ZCJY. Example: phase 'P1', N_FLAG 1,
            // PRECLOSEPX 100.1 and TRADEPRICE 100.5 give HQZT_TPCQ, and the same row with N_FLAG 0
            // gives HQZT_ZCJYWCJ.
            buf.append( sqlbuilder.buildFieldAsSql( hmReplace, "" ));
            
            // The derived table starts from raw T_D_OD_YFXHQ records joined to checked 'YFX' rows
            // of T_D_MP_SEC_EQU whose C_SEC_CODE_TAG equals SECURITYID and whose D_REG..D_EXR
            // window contains the business date; that row's C_SEC_CODE becomes the written code.
            // TRADEPRICE becomes the close, 8 characters of TIMESTAMP from position 10 become the
            // time, the other prices are 0 and the platform is PLAT_BID. N_FLAG counts checked
            // DJPX_FHPX or ZQSP_SG events of the security whose D_EXR is the trade date, so 0
            // means there are none.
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
            
            // B picks a checked T_D_SV_FI_PAY row adjusted on the business date, or adjusted on a
            // day ISHOLIDAY('XSHG', ...) flags when GETDAY_MKT('XSHG', D_ADJ, 1, 'W') equals the
            // business date. C finds the latest earlier D_ADJ per security outside that rule, and
            // D fetches that row's N_REM_COR. These joins matter only for the third WHERE case; a
            // missing B or D leaves NULL, the inequality is then unknown, and that case drops the
            // row.
            pst = conn.prepareStatement( buf.toString() );
            // The WHERE keeps a raw record of the date and cfg code outside the TRAILER stream in
            // four cases. First, its phase code starts with 'E' and volume or value is nonzero.
            // Second, it starts with 'E', both are zero and CO_HQ_WCJ_SFDR is 1, taking the
            // V_P_AO_PARAMS value or else the T_S_DSP_PARA default. Third, the same with the
            // parameter at 0 and B.N_REM_COR different from D.N_REM_COR. Fourth, it starts with
            // 'P', PRECLOSEPX differs from TRADEPRICE, and a checked DJPX_FHPX or ZQSP_SG event
            // has D_EXR equal to D_DATE.
            int index = 1;
            // After the builder's placeholders the text needs the EQU window date, the B.D_ADJ
            // date, the holiday-rule date, C's D_ADJ bound, C's GETDAY_MKT comparison, OD.D_TRADE,
            // the cfg code and the outer NOT EXISTS date. That is six dates, one string and one
            // date, matching the binds below.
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

        	// Inserting no rows is not an error. The run record becomes Warn unless it is already
        	// Fail, and no success entry is written; otherwise the count is logged.
        	if( rowCount == 0 ){
        		if( getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail )
        			getLogWraper().getRecord().setC_Doing_Type( BEN_RECORD.DoingType.Warn );
        	}else{
        		LogInfoBuilder loginBuilder = new LogInfoBuilder();
        		loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "国债预发行行情");
        		getLogWraper().getExecuteDetailLog().createSuccessTableLog( rowCount, loginBuilder );
        	}
            // Called inside the try, so a failure there is logged under the pre-issue title as
            // E006 and wrapped in the same way as an INSERT failure.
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
     * Replaces the close price of this date's pre-issue rows, whose equity record has C_DV_CODE
     * 'BIY', with a price computed by theoryPrice. It reads one result row per match, computes the
     * value in Java and sends all updates as one batch on the same connection. It finds nothing to
     * update unless yfxhq's INSERT, or an earlier run, has already placed 'Z' rows for those
     * securities.
     */
    private void recalcMarketPrice() throws Exception{
    	StringBuffer buf = new StringBuffer();
    	StringBuffer bufBuf = new StringBuffer();
    	PreparedStatement pst = null;
    	PreparedStatement pstUpdate = null;
    	ResultSet rs = null;
    	try {
    		// hq lists raw pre-issue records of the date and cfg code mapped through checked
    		// 'YFX'/'BIY' equity rows, taking TRADEPRICE as N_PRICE_CLOSE and N_PRICE_PLAC as
    		// JZJG. SEC adds the payment frequency and D_AI_BEGIN/D_AI_END from T_P_SV_SEC_BASE.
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
    		// Maps C_DV_VAR_DUR to payments per year: FI_1M gives 12, FI_3M gives 4, FI_HALF_Y
    		// gives 2, and FI_1Y and FI_ONCE give 1. Any other code yields NULL, which getInt
    		// reads as 0, so theoryPrice returns 0 and the close is rewritten as 0.
    		buf.append(" WHEN C_DV_VAR_DUR = 'FI_1M' THEN  12 ");
    		buf.append(" WHEN C_DV_VAR_DUR = 'FI_3M' THEN 4 ");
    		buf.append(" WHEN C_DV_VAR_DUR = 'FI_HALF_Y' THEN 2 ");
    		buf.append(" WHEN C_DV_VAR_DUR = 'FI_1Y' THEN 1 ");
    		buf.append(" WHEN C_DV_VAR_DUR = 'FI_ONCE' THEN 1 END AS FREQUENCE, ");
    		buf.append(" C_SEC_CODE,D_AI_END,D_AI_BEGIN FROM T_P_SV_SEC_BASE) SEC ");
    		buf.append(" on hq.C_SEC_CODE = sec.C_SEC_CODE ");
    		// Joining T_D_MP_SEC_MKT restricts the recalculation to securities that already hold a
    		// 'Z' row of this cfg code on that market date.
    		buf.append(" JOIN T_D_MP_SEC_MKT  B ON B.D_MKT = HQ.D_MKT AND B.C_SEC_CODE = hq.C_SEC_CODE ");
			buf.append(" AND  B.C_CFG_CODE = ? AND B.C_DATA_IDF = 'Z' ");
    		// The update is keyed by security, date, cfg code and PLAT_BID, the platform yfxhq
    		// inserts with; rows of other platforms for the same security are left untouched.
    		bufBuf.append(" UPDATE T_D_MP_SEC_MKT SET N_PRICE_CLOSE = ?  ");
    		bufBuf.append(" WHERE C_SEC_CODE =? and D_MKT =? and C_DV_PLAT ='PLAT_BID' AND C_CFG_CODE = ? ");
    		pstUpdate = conn.prepareStatement(bufBuf.toString());
    		pst = conn.prepareStatement( buf.toString());
    		// The three parameters are the trade date, the cfg code for the raw records, and the
    		// cfg code again for the T_D_MP_SEC_MKT join.
    		pst.setDate(1, YssFun.toSqlDate(date));
    		pst.setString(2, getCfgCode() );
    		pst.setString(3, getCfgCode() );
    		rs = pst.executeQuery();
    		while(rs.next()){
    			// The raw close is a percentage. For example, 3.25 becomes 0.0325, which
    			// theoryPrice uses as the rate in its discount factor (1 + rate/frequency).
    			double fxpl = YssD.div(rs.getDouble("N_PRICE_CLOSE"), 100.0 );
    			// dateDiff of the accrual begin and end dates plus one, divided by 365 and rounded
    			// to 0 decimals by roundIt. For example, a difference of 364 gives 365/365 = 1.
    			int limit = (int)YssFun.roundIt(YssD.div(YssFun.dateDiff(rs.getDate("D_AI_BEGIN"),
    					rs.getDate("D_AI_END"))+1, 365.0), 0, false);
    			// count is the number of payment periods, limit times frequency; for example, 5 ×
    			// 2 gives 10. It is truncated to int for theoryPrice.
    			double count = YssD.mul(limit,rs.getInt("FREQUENCE"));
    			// JZJG is also divided by 100 and becomes the rate in each period's payment
    			// amount; FREQUENCE is passed unchanged as the divisor of both rates.
    			double theoryPrice = theoryPrice(YssD.div(rs.getDouble("JZJG"), 100.0), limit, rs.getInt("FREQUENCE"), (int)count,fxpl);
    			pstUpdate.setDouble(1, theoryPrice);
    			pstUpdate.setString(2, rs.getString("C_SEC_CODE"));
    			pstUpdate.setDate(3, rs.getDate("D_MKT"));
    			pstUpdate.setString(4, getCfgCode() );
    			// Updates are only queued here. One executeBatch after the loop sends them
    			// together, so a row-level failure surfaces there rather than inside the loop.
    			pstUpdate.addBatch();
    		}
    		// Sends every queued update at once; when the query matched nothing, the batch is
    		// empty.
    		pstUpdate.executeBatch();
    	} finally {
    		// Clears any queued updates before the statements are closed, including when the loop
    		// or executeBatch threw.
    		if( pstUpdate != null ){
    			pstUpdate.clearBatch();
    		}
    		StringUtil.clearStringBuffer( buf );
    		DbFun.closeResultSetFinal( rs );
    		DbFun.closeStatementFinal( pst );
    		DbFun.closeStatementFinal( pstUpdate );
    	}
    }


	/**
	 * 理论价格
	 * 
	 * @param double
	 *            jzjg 折合利率
	 * @param int
	 *            fxpl 发行频率
	 * @param int
	 *            intTdqx 特定期限
	 * @param double
	 *            cjjg 参考价格（基准价格）
	 * 
	 * @return
	 */
	private double theoryPrice(double jzjg, int limit, int fxpl, int intTdqx,
			double cjjg) {

		// Takes j = jzjg, r = cjjg, f = fxpl and n = intTdqx, and returns the sum of n payments of
		// 100·j/f, each discounted by (1+r/f)^i, plus 100 discounted by (1+r/f)^n, rounded to 2
		// decimals. recalcMarketPrice passes the rate from JZJG as j, the frequency as f, the
		// period count as n and the close-derived rate as r.
		double theoryPrice = 0;
		double theoryPrice1 = 0;
		double theoryPrice2 = 0;
		// An f of 0, as from an unmapped duration in recalcMarketPrice, returns 0 at once so
		// neither rate is ever divided by 0.
		if (fxpl == 0)
			return theoryPrice;
		// Example with j 0.04, r 0.03, f 2 and n 2: each payment is 100·0.02 = 2, discounted to
		// 2/1.015 = 1.97044 and 2/1.030225 = 1.94132, for a sum of 3.91176.
		for (int i = 1; i <= intTdqx; i++) { // 求和公式
			theoryPrice1 = theoryPrice1
					+ YssD.div(YssD.mul(100, YssD.div(jzjg, fxpl)), YssD.pow(((YssD.add(1, YssD.div(cjjg, fxpl)))), i));
		}

		// Principal term: 100/1.030225 = 97.06617 in the same example. With n 0 the loop adds
		// nothing and this term is exactly 100.
		theoryPrice2 = YssD.div(100, YssD.pow(
				YssD.add(1, (YssD.div(cjjg, fxpl))), intTdqx));

		// 3.91176 + 97.06617 = 100.97793, which rounds to 100.98. When j equals r, for example j =
		// r = 0.03 with f = n = 1, the result is 2.91262 + 97.08738 = 100.00.
		theoryPrice = YssD.round(YssD.add(theoryPrice1, theoryPrice2), 2);
		return theoryPrice;
	}

	/**
	 * Generic load from R_D_OS_MKT for cfgCode. It chooses the deletes that fit the config, reads
	 * C0_JWHQ_ZQDMISIN, then inserts one aggregated row per grouping key, skipping keys already
	 * present in T_D_MP_SEC_MKT. The config code switches the delete, the date column filtered,
	 * the field map and, for INFI_ZX_QDIIHQ in ISIN mode, how the security code is found.
	 */
	private String doBaseProcess(String title) throws Exception {
		// INFI_ZX_XTYFB_HQ rows are matched by publish date (D_PUB against T_D_OS_MKT.D_DATE), so
		// that config uses deleteXtyfbHq here and a D_DATE filter in the insert instead of D_MKT.
		if ("INFI_ZX_XTYFB_HQ".equals(cfgCode)) {
			deleteXtyfbHq();
		} else {
			delete();

		}

		// For the two futures configs, deleteForJkzx also removes 'Z' rows written under either of
		// them for securities in this run's staging data, so each run clears what the other wrote.
		if (cfgCode.equals("INFI_ZX_HOLDDATA_QH") || cfgCode.equals("INFI_ZX_HQ_ZJ"))
			deleteForJkzx();

		// For INFI_ZX_HQ_SH and INFI_ZX_HQ_SHFAST, deleteSecPubPara also clears rows that match
		// the staging data of the config chosen by CO_HQ_SH_SJDQFS.
		if (cfgCode.equals("INFI_ZX_HQ_SH") || cfgCode.equals("INFI_ZX_HQ_SHFAST"))
			deleteSecPubPara();
		
		// Removes rows of T_D_OS_MKT for this config whose security code is the four-letter text
		// 'null', which is different from an SQL NULL.
		if("INFI_ZX_HL_YFDYZJX".equals(cfgCode)) {
			deleteYfdyzjx();
		}

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		// A new parameter-service instance is obtained from the factory on every call to this
		// method.
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
				.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();

		// The read mode is fetched for every config but only takes effect when cfgCode is
		// INFI_ZX_QDIIHQ, where it switches the security-code lookup to ISIN.
		String hmReadMode = aoParaService.getClrParams("C0_JWHQ_ZQDMISIN", " ",
				date);
		// In ISIN mode the target rows carry codes found through the ISIN, so deleteForJWHQ
		// removes them by the same lookup; delete() above matched the raw staging codes.
		if (cfgCode.equals("INFI_ZX_QDIIHQ") && hmReadMode.equals("JWHQ_ISIN")) {
			deleteForJWHQ();
		}

		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// INFI_ZX_HL fills hmReplace under the PORTCODE key and every other config under KXD.
			// The map reaches buildFieldAsSql only for INFI_ZX_HQ_ZZ and INFI_ZX_HL; other configs
			// get the builder's default select list.
			if ("INFI_ZX_HL".equals(cfgCode)) {

				sqlbuilder.setFieldToMaps(hmReplace, "PORTCODE");
			} else {
				sqlbuilder.setFieldToMaps(hmReplace, "KXD"); // 为KXD关键字
			}

			buf.append(sqlbuilder.buildInsSql()); // 生成 INSERT INTO 部分
			buf.append(" SELECT ");
			if ("INFI_ZX_HQ_ZZ".equals(cfgCode) || "INFI_ZX_HL".equals(cfgCode)) {
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			} else {
				buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			}
			buf.append(" FROM (");
			// In ISIN mode C_SEC_CODE comes from t_p_sv_sec_base by matching C_ISIN to
			// C_SEC_ISIN_CODE; otherwise the staging code is kept.
			if(hmReadMode.endsWith("JWHQ_ISIN") && cfgCode.equals("INFI_ZX_QDIIHQ")){//通过ISIN联接证券基础表取证券代码
				buf.append(" SELECT DISTINCT C_PATH, t.C_SEC_CODE as C_SEC_CODE,A.D_MKT, A.C_MKT_CLS,A.C_MKT_TIME,");
			}else{
				buf.append(" SELECT DISTINCT A.C_SEC_CODE,A.D_MKT, A.C_MKT_CLS,A.C_MKT_TIME,");
			}
			// Each price and amount is the MAX over its group, so duplicate staging rows collapse
			// into one. Closes of 10.10 and 10.20 for the same security, date, time and platform
			// give 10.20, and a NULL in one row with 9.8 in another gives 9.8.
			buf.append(" MAX(A.N_PRICE_NEW) AS N_PRICE_NEW,MAX(A.N_PRICE_BUY) AS N_PRICE_BUY, MAX(A.N_PRICE_SELL) AS N_PRICE_SELL, MAX(A.N_PRICE_HIGH) AS N_PRICE_HIGH,");
			buf.append("  MAX(A.N_PRICE_LOW) AS N_PRICE_LOW, MAX(A.N_PRICE_CLOSE) AS N_PRICE_CLOSE,MAX(N_PRICE_OPEN) AS N_PRICE_OPEN,MAX(A.N_PRICE_AVG) AS N_PRICE_AVG,");
			buf.append("  MAX(A.N_PRICE_SETT) AS N_PRICE_SETT, ");
			buf.append(" MAX(A.N_PRICE_ZRCLOSE) AS N_PRICE_ZRCLOSE,");
			buf.append("  MAX(A.N_TD_AMOUNT) AS N_TD_AMOUNT,MAX(A.N_TD_MONEY) AS N_TD_MONEY, ");

			// Every non-aggregated column selected here must also appear in the GROUP BY below, or
			// the statement is rejected; C_PATH is grouped on every path but selected only in ISIN
			// mode.
			buf.append("  A.C_DATA_IDF, A.C_DV_PLAT,A.C_CFG_CODE,A.C_MKT_STATUS,A.N_Amount_TOTAL,A.N_PRICE_TOTAL,A.N_STATE,C_POST_CODE FROM R_D_OS_MKT A ");
			if(hmReadMode.endsWith("JWHQ_ISIN") && cfgCode.equals("INFI_ZX_QDIIHQ")){//联接查isin
				// A left join keeps staging rows without an ISIN match; they are removed by the
				// t.c_sec_code IS NOT NULL test further down.
				buf.append(" left join t_p_sv_sec_base t on a.c_isin = t.c_sec_isin_code ");
			}
			// XTYFB filters on D_DATE and every other config on D_MKT; rows flagged 'H' in
			// C_DATA_IDF are never copied.
			if("INFI_ZX_XTYFB_HQ".equals(cfgCode)) {
				buf.append(" WHERE A.D_DATE = ? AND A.c_data_idf <> 'H' ");
			}else {
				buf.append(" WHERE A.D_MKT = ? AND A.c_data_idf <> 'H' ");
			}
			buf.append(" AND A.C_CFG_CODE = ? ");
			if(hmReadMode.endsWith("JWHQ_ISIN") && cfgCode.equals("INFI_ZX_QDIIHQ")){//如果T表没查到匹配的就不要
				// Drops staging rows whose ISIN matched no security, because the left join leaves
				// t.C_SEC_CODE null for them.
				buf.append(" AND t.c_sec_code is not null ");
			}
			// Any existing row with the same code, platform and date blocks the copy, whatever its
			// C_DATA_IDF. delete() removes only 'Z' rows, so rows with another flag survive it and
			// keep their values instead of the staging quote.
			buf.append(" AND NOT EXISTS(SELECT * FROM T_D_MP_SEC_MKT B WHERE ");
			buf.append(" A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_PLAT = B.C_DV_PLAT ");
			buf.append(" AND A.D_MKT = B.D_MKT ) ");

			if(hmReadMode.endsWith("JWHQ_ISIN") && cfgCode.equals("INFI_ZX_QDIIHQ")){
				// In ISIN mode the rows are grouped by the looked-up T.C_SEC_CODE, so two staging
				// codes that resolve to the same security merge into one row.
				buf.append(" GROUP BY T.C_SEC_CODE,A.D_MKT, A.C_MKT_CLS,A.C_MKT_TIME,C_POST_CODE,");
			}else{
				buf.append(" GROUP BY A.C_SEC_CODE,A.D_MKT, A.C_MKT_CLS,A.C_MKT_TIME,C_POST_CODE,");
			}
			buf.append(" A.C_DATA_IDF, A.C_DV_PLAT,A.C_CFG_CODE,A.C_MKT_STATUS,A.N_Amount_TOTAL,A.N_PRICE_TOTAL,A.N_STATE,A.C_PATH  ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString()); // 准备好了sql语句，包含主键参数
			int index = 1;
			// setStatement fills the builder's placeholders first; the query adds exactly two of
			// its own, the date (D_DATE or D_MKT, whichever was appended) and cfgCode.
			index = sqlbuilder.setStatement(pst, index); // 给前面可变参数赋值
			pst.setDate(index++, DbFun.sqlDate(date)); // 给主键参数赋值
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append(title)
					.toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything(title);
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append(title)
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException(title + "执行失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	private String doBaseProcessNew(String title) throws Exception {
		// delete() runs unconditionally, then the optional futures and SH clean-ups follow in the
		// same order as in doBaseProcess; there are no XTYFB, ISIN or YFDYZJX branches here.
		delete();

		if (cfgCode.equals("INFI_ZX_HOLDDATA_QH") || cfgCode.equals("INFI_ZX_HQ_ZJ"))
			deleteForJkzx();

		if (cfgCode.equals("INFI_ZX_HQ_SH") || cfgCode.equals("INFI_ZX_HQ_SHFAST"))
			deleteSecPubPara();

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// The map always reaches buildFieldAsSql here: KXD for INFI_ZX_HQ_ZZ and SJSHQ for
			// every other config.
			if ("INFI_ZX_HQ_ZZ".equals(cfgCode)) {
				sqlbuilder.setFieldToMaps(hmReplace, "KXD"); // 为KXD关键字
			} else {
				sqlbuilder.setFieldToMaps(hmReplace, "SJSHQ");
			}
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			// nvl(C_MKT_TIME, '00:00:00') changes only the selected value. GROUP BY still uses
			// A.C_MKT_TIME, so rows with a NULL time form one group and are written with
			// '00:00:00'.
			buf.append(" SELECT DISTINCT C_PATH, C_SEC_CODE,D_MKT, C_MKT_CLS,nvl(C_MKT_TIME,'00:00:00') as C_MKT_TIME,");
			buf.append(" MAX(N_PRICE_NEW) AS N_PRICE_NEW,MAX(N_PRICE_BUY) AS N_PRICE_BUY, MAX(N_PRICE_SELL) AS N_PRICE_SELL, MAX(N_PRICE_HIGH) AS N_PRICE_HIGH,");
			buf.append("  MAX(N_PRICE_LOW) AS N_PRICE_LOW, MAX(N_PRICE_CLOSE) AS N_PRICE_CLOSE,MAX(N_PRICE_OPEN) AS N_PRICE_OPEN,MAX(N_PRICE_AVG) AS N_PRICE_AVG,");
			buf.append("  MAX(N_PRICE_SETT) AS N_PRICE_SETT, ");
			buf.append("  MAX(N_TD_AMOUNT) AS N_TD_AMOUNT,MAX(N_TD_MONEY) AS N_TD_MONEY, ");
			buf.append("  MAX(N_PRICE_ZRCLOSE) AS N_PRICE_ZRCLOSE,C_MKT_STATUS, ");
	
			if ("INFI_ZX_SPQQ_ZS".equals(cfgCode)) {
				buf.append("  C_DATA_IDF, C_DV_PLAT, C_CFG_CODE, N_STATE FROM R_D_OS_MKT A ");
			} else {
				buf.append("  C_DATA_IDF, C_DV_PLAT, C_CFG_CODE, N_STATE FROM R_D_OS_MKT A ");
			}
			// There are three query placeholders: D_MKT, C_CFG_CODE and the B.D_MKT inside NOT
			// EXISTS, bound in that order after setStatement.
			buf.append(" WHERE A.D_MKT = ? AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.c_data_idf <> 'H' ");
			buf.append(" AND NOT EXISTS(SELECT * FROM T_D_MP_SEC_MKT B WHERE ");
			buf.append(" B.D_MKT = ?  and A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_PLAT = B.C_DV_PLAT ");
			// Only checked existing rows (N_CHECK_STATE = 1) block the copy. An unchecked row for
			// the same code, platform and date does not, so both can end up in the table.
			buf.append(" AND B.N_CHECK_STATE = 1 ");
			buf.append(" AND A.D_MKT = B.D_MKT ) ");
			// Unlike doBaseProcess, C_MKT_STATUS and N_STATE are both grouped and copied, and
			// C_PATH is always selected; the prices are again MAX per group.
			buf.append(" GROUP BY A.C_SEC_CODE,A.D_MKT, A.C_MKT_CLS,A.C_MKT_TIME,C_MKT_STATUS, ");
			buf.append(" A.C_DATA_IDF, A.C_DV_PLAT,A.C_CFG_CODE, N_STATE,C_PATH ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString()); // 准备好了sql语句，包含主键参数
			int index = 1;
			index = sqlbuilder.setStatement(pst, index); // 给前面可变参数赋值
			
			pst.setDate(index++, DbFun.sqlDate(date)); // 给主键参数赋值
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append(title)
					.toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything(title);
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append(title)
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException(title + "执行失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * Loads index quotes into T_D_MP_INDEX from R_D_OS_MKT for codes present in t_p_sv_index.
	 * There is no NOT EXISTS check, so the preceding deleteZs is what keeps one row per code and
	 * day. For INFI_ZX_HQ_SZ nothing is inserted unless READ_TYPE_SJSZSHQ is RT_SJSZSHQ_SJSHQ.
	 */
	public String doBaseProcessZs() throws Exception {
		// deleteZs runs before the READ_TYPE_SJSZSHQ check, so this config's 'Z' index rows for
		// the date are removed on the skip path as well.
		deleteZs();

		// For the two SH configs, deleteZsPubPara also clears index rows matching the staging data
		// of the config that CO_HQ_SH_SJDQFS selects.
		if (cfgCode.equals("INFI_ZX_HQ_SH") || cfgCode.equals("INFI_ZX_HQ_SHFAST"))
			deleteZsPubPara();

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			IBaseServiceFactory aoParaServiceFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) aoParaServiceFactory.getNewInstance();
			String QsPara = aoParaService.getPubParams("READ_TYPE_SJSZSHQ", date);
			// The skip applies only to INFI_ZX_HQ_SZ; every other config loads whatever the
			// parameter holds.
			if (!"RT_SJSZSHQ_SJSHQ".equals(QsPara) && "INFI_ZX_HQ_SZ".equals(cfgCode)) {
				// Writes a 0-row message to runLog and returns before any SQL is built; finally
				// still runs but has no statement to close.
				runLog.appendFormartMes("指数信息", 0);
				return null;
			}
			buf.append(sqlbuilder_index.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_index.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			buf.append(" SELECT DISTINCT C_SEC_CODE,D_MKT, C_MKT_CLS,C_MKT_TIME,");
			buf.append(" N_PRICE_NEW,N_PRICE_BUY, N_PRICE_SELL, N_PRICE_HIGH,");
			buf.append("  N_PRICE_LOW, N_PRICE_CLOSE,N_PRICE_OPEN,N_PRICE_AVG,N_PRICE_SETT,");
			buf.append("  C_DATA_IDF, C_DV_PLAT,C_CFG_CODE FROM R_D_OS_MKT mkt");
			buf.append(" WHERE D_MKT = ?  AND c_data_idf <> 'H' ");
			buf.append(" AND C_CFG_CODE = ? ");
			// INFI_ZX_ZSHQ_CH keeps only codes beginning with H00 or N00.
			if ("INFI_ZX_ZSHQ_CH".equals(cfgCode)) {
				buf.append(" AND (mkt.C_SEC_CODE LIKE 'H00%' OR  mkt.C_SEC_CODE LIKE 'N00%') ");
			}
			// Only codes already known in t_p_sv_index are loaded; staging rows for other codes
			// are ignored rather than reported.
			buf.append(" and exists (select 1 from t_p_sv_index b where mkt.c_sec_code ");
			buf.append(" = b.c_sec_code) ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString()); // 准备好了sql语句，包含主键参数
			int index = 1;
			// No setStatement call here: the first five placeholders, which belong to the
			// builder's text, are bound by hand as update user, update time, check user, check
			// time and cfgCode.
			pst.setString(
					index++,
					YssContextFactory.getInstance()
							.getAppContext(ClearActivator.class)
							.getUserCode());
			pst.setString(index++, YssFun.formatDate(new Date(),
					"yyyyMMdd HH:mm:ss"));
			pst.setString(
					index++,
					YssContextFactory.getInstance()
							.getAppContext(ClearActivator.class)
							.getUserCode());
			pst.setString(index++, YssFun.formatDate(new Date(),
					"yyyyMMdd HH:mm:ss"));
			// After the builder's five values come the query's own D_MKT and C_CFG_CODE, seven
			// binds in all.
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date)); // 给主键参数赋值
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append("指数行情")
					.toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("指数行情");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append("指数行情")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("指数行情执行失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * 执行指数删除
	 * 
	 * @return
	 * @throws Exception
	 */
	public int deleteZs() throws Exception {
		// Removes 'Z' rows of T_D_MP_INDEX for the business date whose code, date and platform
		// match a staging row of this config, and returns the count. Rows with another C_DATA_IDF
		// stay. Only SQLException is logged (E005) and wrapped; other exceptions pass through
		// unlogged.
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer(
					"DELETE FROM T_D_MP_INDEX A");
			buf.append(" WHERE EXISTS (SELECT '1'");
			buf.append(" FROM R_D_OS_MKT B ");
			buf.append(" WHERE D_MKT = ? ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
			buf.append(" AND A.D_MKT = B.D_MKT ");
			buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
			buf.append(" AND A.C_DATA_IDF = 'Z' ");
			buf.append(" AND A.D_MKT = ? ");
			pst = conn.prepareStatement(buf.toString());
			// The binds are the staging D_MKT, the cfg code and the target D_MKT.
			pst.setDate(1, DbFun.sqlDate(getDate()));
			pst.setString(2, getCfgCode());
			pst.setDate(3, DbFun.sqlDate(getDate()));
			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("指数行情资料数据");
			loginBuilder.setBusiItemName("删除指数行情资料数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
					ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除指数行情资料数据执行失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}

    /**
     * 按公共参数CO_HQ_SH_SJDQFS删除上交所行情数据
     * 
     * @return
     * @throws Exception
     */
    public int deleteZsPubPara() throws Exception {
        // Same statement as deleteZs, but the staging rows are taken from the config that
        // CO_HQ_SH_SJDQFS selects instead of from cfgCode.
        int delCount = 0;
        PreparedStatement pst = null;
        AoParamService aoParam = null;
        String DeleteCfgCode = null;

        try {
            aoParam = new AoParamService();
            String dspValue = aoParam.getPubParams("CO_HQ_SH_SJDQFS", date);
            // RT_HQ_SH_FAST selects INFI_ZX_HQ_SH and RT_HQ_SH_SHOW2003 selects INFI_ZX_HQ_SHFAST.
            // Any other value leaves DeleteCfgCode null, and since C_CFG_CODE = NULL is never
            // true, nothing is deleted.
            if (dspValue.equals("RT_HQ_SH_FAST")) {
                DeleteCfgCode = "INFI_ZX_HQ_SH";
            } else if (dspValue.equals("RT_HQ_SH_SHOW2003")) {
                DeleteCfgCode = "INFI_ZX_HQ_SHFAST";
            }

            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_INDEX A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM R_D_OS_MKT B ");
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_MKT = ? ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setString(2, DeleteCfgCode);
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("上交所行情数据");

            loginBuilder.setBusiItemName("删除上交所行情数据数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除上交所行情数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 
     * 删除自己数据
     * 
     * @return
     * @throws Exception
     */
    public int delete() throws Exception {
        // Core delete for the generic loads. It removes 'Z' rows of T_D_MP_SEC_MKT on the business
        // date whose code, date and platform match a staging row of this config, whichever config
        // wrote the target row. Rows with other flags remain and, through the inserts' NOT EXISTS,
        // take precedence.
        int delCount = 0;

        PreparedStatement pst = null;

        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            if ("INFI_ZX_HOLDDATA_QH".equalsIgnoreCase(cfgCode)) {
                buf.append(" FROM R_D_OS_MKT B ");
            } else {
                buf.append(" FROM R_D_OS_MKT B ");
            }
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_MKT = ? ");

            pst = conn.prepareStatement(buf.toString());

            // The binds are the staging D_MKT, the cfg code and the target D_MKT.
            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setString(2, getCfgCode());
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券行情业务项数据");

            loginBuilder.setBusiItemName("证券行情业务项数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除证券行情业务项数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 
     * 按公共参数CO_HQ_SH_SJDQFS删除上交所重复行情数据
     * 
     * @return
     * @throws Exception
     */
    public int deleteSecPubPara() throws Exception {
        // Securities counterpart of deleteZsPubPara: the same mapping from CO_HQ_SH_SJDQFS to a
        // config code, applied to T_D_MP_SEC_MKT.
        int delCount = 0;

        PreparedStatement pst = null;
        AoParamService aoParam = null;
        String DeleteCfgCode = null;

        try {
            aoParam = new AoParamService();
            String dspValue = aoParam.getPubParams("CO_HQ_SH_SJDQFS", date);

            // FAST mode targets INFI_ZX_HQ_SH staging rows and SHOW2003 mode targets
            // INFI_ZX_HQ_SHFAST; any other value binds null and deletes nothing.
            if (dspValue.equals("RT_HQ_SH_FAST")) {
                DeleteCfgCode = "INFI_ZX_HQ_SH";
            } else if (dspValue.equals("RT_HQ_SH_SHOW2003")) {
                DeleteCfgCode = "INFI_ZX_HQ_SHFAST";
            }

            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM R_D_OS_MKT B ");
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_MKT = ? ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setString(2, DeleteCfgCode);
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("上交所行情重复数据");

            loginBuilder.setBusiItemName("上交所行情重复数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除上交所行情重复数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 删除自己的行情，只删除中金所和监控中心的行情
     * 
     * @return
     * @throws Exception
     */
    public int deleteForJkzx() throws Exception {
        // Removes 'Z' rows on the business date for securities and platforms found in this
        // config's staging data, but only rows whose own config is one of the two futures codes.
        int delCount = 0;

        PreparedStatement pst = null;

        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM R_D_OS_MKT B ");
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND B.C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            // Because the target's config may be either code, a run under INFI_ZX_HQ_ZJ also
            // clears INFI_ZX_HOLDDATA_QH rows for the same security, date and platform, and the
            // reverse.
            buf.append(" AND (A.C_CFG_CODE = 'INFI_ZX_HQ_ZJ' or A.C_CFG_CODE = 'INFI_ZX_HOLDDATA_QH') ");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_MKT = ? ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setString(2, getCfgCode());
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("监控中心和中金所证券行情");

            loginBuilder.setBusiItemName("监控中心和中金所证券行情");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除监控中心和中金所证券行情执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 删除自己（自己的就是开发式基金行情）
     * 
     * @return
     * @throws Exception
     */
    public int deleteForJJHQ() throws Exception {
        // Clears 'Z' PLAT_CWJZ rows for securities in this config's staging data whose D_MKT
        // equals a staging row's D_MKT, where that staging row has D_MKT or D_DATE on the business
        // date. The platform is fixed rather than matched against the staging row.
        int delCount = 0;

        PreparedStatement pst = null;
        try {
            //根据参数CO_KFSJJHQ_CH决定是否保留万得数据
            IBaseServiceFactory serviceFactory =
                (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
            // CO_KFSJJHQ_CH decides whether rows written under INFI_ZX_WANDE are kept out of the
            // delete.
            String paramValue = aoParaService.getPubParams("CO_KFSJJHQ_CH", date);
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");

            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM R_D_OS_MKT B ");
            buf.append(" WHERE C_CFG_CODE = ? ");
            buf.append(" AND (D_MKT = ? OR D_DATE = ? ) ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" ) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' and A.C_DV_PLAT='PLAT_CWJZ' ");
            //参数为0时不删除万得数据
            if ("0".endsWith(paramValue)) {
                buf.append(" AND A. C_CFG_CODE != 'INFI_ZX_WANDE'");
            }
            pst = conn.prepareStatement(buf.toString());
            // The binds follow the text order: the cfg code, then the date for D_MKT and again for
            // D_DATE.
            pst.setString(1, getCfgCode());
            pst.setDate(2, DbFun.sqlDate(getDate()));
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("开发式基金行情");

            loginBuilder.setBusiItemName("开发式基金行情");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除开发式基金行情执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 删除自己设置的预发行行情
     * 
     * @return
     * @throws Exception
     */
    public int deleteYfxHq() throws Exception {
        // Deletes 'Z' rows of this cfg on the business date for securities mapped from this date's
        // T_D_OD_YFXHQ records through checked 'YFX' equity rows whose D_REG..D_EXR window
        // contains the trade date. B is a second reference to the same table that carries the date
        // and the mapping, and A matches it on code, cfg, date and platform.
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_MKT B ");
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND EXISTS ");
            buf.append(" (SELECT * ");
            buf.append(" FROM T_D_OD_YFXHQ C ");
            buf.append(" JOIN T_D_MP_SEC_EQU EQU ON C.SECURITYID = EQU.C_SEC_CODE_TAG ");
            buf.append(" AND EQU.C_DATA_IDF = 'YFX' AND C.D_TRADE BETWEEN EQU.D_REG AND EQU.D_EXR  ");
            buf.append(" AND EQU.N_CHECK_STATE = 1  ");
            // B must belong to the same cfg as the raw record it was mapped from, so rows that
            // another config wrote for these securities stay.
            buf.append(" WHERE B.D_MKT = C.D_TRADE AND B.C_SEC_CODE = EQU.C_SEC_CODE ");
            buf.append(" AND B.C_CFG_CODE = C.C_CFG_CODE ");
            // These two placeholders tie the raw record to the business date and this cfg code,
            // and B.D_MKT = ? pins the candidates to the same date, so rows of other dates
            // survive.
            buf.append(" AND ? = C.D_TRADE ");
            buf.append(" AND ? = C.C_CFG_CODE) ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            // The binds are B's date, the raw trade date and the cfg code.
            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setDate(2, DbFun.sqlDate(getDate()));
            pst.setString(3, getCfgCode());
            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("国债预发行行情");

            loginBuilder.setBusiItemName("国债预发行行情");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除国债预发行行情执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }

    /**
     * 
     * 删除后重新生成港股通行情
     *
     * @return
     * @throws Exception
     */
    public String doBaseProcessForGGTHQ() throws Exception {
        // Regenerates PLAT_HGT quotes from T_D_OD_GGTHQ for the business date and cfg code. Raw
        // codes are resolved through T_P_SV_SEC_BASE in market mkt, optionally redirected by a
        // ZQSP_FCHB_GGT mapping. A zero-row result is logged as success with 0 and then lowers the
        // run record to Warn.
        deleteGgtHq();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "SJSHQ");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (");
            // NominalPrice becomes the close, the first bid and ask become buy and sell,
            // PreClosePx is written into N_PRICE_OPEN, and the first 8 characters of TIMESTAMP
            // become the time.
            buf.append(" SELECT DISTINCT OD.NominalPrice AS N_PRICE_CLOSE, ");
            buf.append(" OD.D_DATE AS D_MKT, ");
            buf.append(" substr(TIMESTAMP,0,8) AS C_MKT_TIME, ");
            // When the X mapping matched, its C_SEC_CODE replaces the base security's code;
            // otherwise TP's code is used.
            buf.append(" NVL(X.C_SEC_CODE,TP.C_SEC_CODE) AS C_SEC_CODE, ");
            buf.append(" 'Z' AS C_DATA_IDF, ");
            buf.append(" 0 AS N_TD_AMOUNT,0 AS N_TD_MONEY, ");
            buf.append(" 0 AS N_PRICE_NEW,OD.BuyPrice1 AS N_PRICE_BUY,OD.SellPrice1 AS N_PRICE_SELL, ");
            buf.append(" OD.HighPrice AS N_PRICE_HIGH,OD.LowPrice AS N_PRICE_LOW,OD.PreClosePx AS N_PRICE_OPEN, ");
            buf.append(" 0 AS N_PRICE_AVG,0 AS N_PRICE_SETT, 0 AS N_PRICE_ZRCLOSE, ");
            buf.append(" 'IN' AS C_MKT_CLS, 'PLAT_HGT' AS C_DV_PLAT,OD.C_CFG_CODE,");
            buf.append(" '' AS C_MKT_STATUS, 0 AS N_AMOUNT_TOTAL, 0 AS N_PRICE_TOTAL, ");
            // The raw fields are compared as text. Rows whose LOWPRICE differs from '99999.999'
            // and that have a nonzero TRADEPRICE, or nonzero volume and value, get HQZT_ZCJY; rows
            // whose LOWPRICE differs but whose volume and value are zero get HQZT_ZCJYWCJ;
            // everything else gets HQZT_TPCQ. Example: LOWPRICE '12.340', TRADEPRICE '0.000',
            // TRADEVOLUME '0' and TOTALVALUETRADED '0.000' give HQZT_ZCJYWCJ.
            buf.append(" CASE WHEN ((OD.LOWPRICE != '99999.999' AND OD.TRADEPRICE != '0.000') ");
            buf.append(" OR (OD.LOWPRICE != '99999.999' AND OD.TRADEVOLUME != '0' AND OD.TOTALVALUETRADED != '0.000')) ");
            buf.append(" THEN 'HQZT_ZCJY' ");
            buf.append(" WHEN (OD.LOWPRICE != '99999.999' AND OD.TRADEVOLUME = '0' AND OD.TOTALVALUETRADED = '0.000') ");
            buf.append(" THEN 'HQZT_ZCJYWCJ' ");
            buf.append(" ELSE 'HQZT_TPCQ' ");
            buf.append(" END AS N_STATE\t");
            buf.append(" FROM T_D_OD_GGTHQ OD ");
            // TRIM on SECURITYID lets padded raw codes match C_SEC_MKT_CODE of securities whose
            // C_MKT_CODE is mkt.
            buf.append(" JOIN T_P_SV_SEC_BASE TP ON TRIM(OD.SECURITYID) = TP.C_SEC_MKT_CODE ");
            buf.append(" AND TP.C_MKT_CODE = ? ");
            // X lists ZQSP_FCHB_GGT 'SP' equity rows of market mkt, pairing C_SEC_CODE_TMP, which
            // is joined to TP below, with the C_SEC_CODE to write and that security's market code.
            buf.append(" LEFT JOIN (SELECT C1.C_SEC_CODE_TMP, C1.C_SEC_CODE,C3.C_SEC_MKT_CODE ");
            buf.append(" FROM T_D_MP_SEC_EQU C1 ");
            buf.append(" JOIN T_P_SV_SEC_BASE C3 ON C1.C_SEC_CODE = C3.C_SEC_CODE ");
            buf.append(" WHERE C1.C_EQU_CLS = 'SP' ");
            buf.append(" AND C1.C_DS_CODE = 'ZQSP_FCHB_GGT' ");
            buf.append(" AND C1.C_MKT_CODE = ? ");
            // A mapping applies only when its target security's market code has no INFI_ZX_GGTHQ
            // raw record on the date. The cfg code here is fixed text, not the bound cfgCode.
            buf.append(" AND NOT EXISTS(SELECT '1' FROM T_D_OD_GGTHQ B WHERE B.D_TRADE = ? ");
            buf.append(" AND B.C_CFG_CODE = 'INFI_ZX_GGTHQ' AND TRIM(B.SECURITYID) = C3.C_SEC_MKT_CODE) ");
            buf.append(" ) X ");
            buf.append(" ON TP.C_SEC_CODE = X.C_SEC_CODE_TMP ");
            buf.append(" WHERE OD.D_trade = ? and OD.C_CFG_CODE = ? ");
            // Only MD401 stream records whose trimmed NominalPrice is present and not '0' are
            // loaded.
            buf.append(" and nvl(trim(OD.NominalPrice), '0' ) != '0' and OD.Mdstreamid='MD401'");
            buf.append(" )  ");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // After the builder's values come mkt for TP, mkt for X, the date inside X, the raw
            // trade date and the cfg code.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, mkt);
            pst.setString(index++, mkt);
            pst.setDate(index++, DbFun.sqlDate(getDate()));
            pst.setDate(index++, DbFun.sqlDate(getDate()));
            pst.setString(index++, getCfgCode());
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通行情")
                .toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // The success entry is written first, even for 0 rows; a zero count then lowers the
            // record to Warn unless it is already Fail.
            if (rowCount == 0 && getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
                getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            }
        } catch (Exception e) {

            if (e instanceof LogedException) {
                throw (LogedException) e;
            }

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通行情");

            loginBuilder.setBusiItemName(
                new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成港股通行情").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("港股通行情生成失败!", e);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }

        return null;
    }

    /**
     * 生成港股通汇率行情数据
     *
     * @return String
     * @throws Exception
     */
    public String doBaseProcessForGGTHL() throws Exception {
        // Writes one HKD/CNY PLAT_HGT rate per day from T_D_OD_TZXX_GGT notices with SCDM '05',
        // TZLB 'H05' and BZ 'HKD' dated on the business date. The close is the mean of BL1 and
        // BL2, and those two rates also become buy and sell.
        deleteGgtHl();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            buf.append(sqlbuilder.buildInsSql()); // 添加可以插入的表名

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(null, ""));
            buf.append(" FROM (");

            // Example: BL1 0.9100 and BL2 0.9200 give a close of (0.9100 + 0.9200)/2 = 0.9150.
            // DISTINCT collapses notices that repeat the same values.
            buf.append(" SELECT DISTINCT (OD.BL1+OD.BL2)/2 AS N_PRICE_CLOSE, ");
            buf.append(" OD.RQ1 AS D_MKT, ");
            buf.append(" '00:00:00' AS C_MKT_TIME, ");
            buf.append(" 'HKD/CNY' C_SEC_CODE, "); // 证券编码写死
            buf.append("  'Z' AS C_DATA_IDF, ");
            buf.append("  0 AS N_PRICE_NEW, ");
            buf.append("  OD.BL1 AS N_PRICE_BUY, "); // 买入汇率
            buf.append("  OD.BL2 AS N_PRICE_SELL, "); // 卖出汇率
            buf.append("  0 AS N_PRICE_HIGH, ");
            buf.append("  0 AS N_PRICE_LOW, ");
            buf.append("  0 AS N_PRICE_OPEN, ");
            buf.append("  0 AS N_PRICE_AVG, ");
            buf.append("  0 AS N_PRICE_SETT, ");
            buf.append("  0 AS N_PRICE_ZRCLOSE, ");
            buf.append("  0 AS N_TD_AMOUNT,0 AS N_TD_MONEY, ");
            buf.append("  'ER' AS C_MKT_CLS, ");

            buf.append(" 'PLAT_HGT' AS C_DV_PLAT, ");
            buf.append("  C_CFG_CODE ");
            buf.append(" ,'' AS C_MKT_STATUS, 0 AS N_AMOUNT_TOTAL, 0 AS N_PRICE_TOTAL ");

            // The raw notices are not filtered by cfg code; each written row keeps the C_CFG_CODE
            // of its notice.
            buf.append(" FROM T_D_OD_TZXX_GGT OD ");
            // 港股通汇率取自T_D_OD_TZXX_GGT表
            buf.append(" WHERE  OD.SCDM = '05' ");
            buf.append("  AND OD.TZLB = 'H05' ");
            buf.append(" AND OD.BZ ='HKD' ");
            buf.append(" and OD.RQ1 = ? ");

            // This NOT EXISTS is not correlated with the notice: one ER PLAT_HGT row on the date
            // whose C_DATA_IDF contains 'H' suppresses the whole insert.
            buf.append(
                " and not EXISTS (select * from t_D_MP_SEC_MKT where d_mkt = ? and " +
                " C_MKT_CLS =  'ER' and c_data_idf  like '%H%' and c_dv_plat = 'PLAT_HGT') ");

            buf.append(" )  ");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);
            // The binds are the notice date RQ1 and the date used in the NOT EXISTS.
            pst.setDate(index++, DbFun.sqlDate(getDate()));
            pst.setDate(index++, DbFun.sqlDate(getDate()));

            int rowCount = pst.executeUpdate();
            // The count goes to runLog here rather than to the detail log's success entry; zero
            // rows still lower the record to Warn.
            runLog.appendFormartMes("港股通汇率行情", rowCount);

            if ((rowCount == 0) &&
                (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail)) {
                getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            }
        } catch (Exception ex) {
            //此运行错误已经在内层处理过的，就不需要再次处理
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通汇率行情");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("港股通汇率行情").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("港股通汇率行情时失败",
                                     ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Removes 'Z' PLAT_HGT rows on the business date for securities whose market code, in market
     * mkt, appears in this cfg's T_D_OD_GGTHQ data for that date, provided the target row carries
     * the same cfg code.
     */
    public int deleteGgtHq() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A ");
            buf.append(" WHERE A.C_DV_PLAT='PLAT_HGT' AND EXISTS (SELECT 1 ");
            buf.append(" FROM T_D_OD_GGTHQ b join ");
            buf.append(" T_P_SV_SEC_BASE c on b.SECURITYID = ");
            buf.append(" c.C_SEC_MKT_CODE and C.C_MKT_CODE = ? ");
            buf.append(" where A.C_SEC_CODE = C.C_SEC_CODE and ");
            buf.append(" A.C_CFG_CODE = B.C_CFG_CODE ");
            buf.append(" AND B.D_TRADE = A.D_MKT ");
            buf.append(" AND B.D_TRADE = ? ");
            buf.append(" AND A.D_MKT = ? and b.C_CFG_CODE = ?)");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            // The binds are mkt, the raw trade date, the target D_MKT and the cfg code.
            pst.setString(1, mkt);
            pst.setDate(2, DbFun.sqlDate(getDate()));
            pst.setDate(3, DbFun.sqlDate(getDate()));
            pst.setString(4, getCfgCode());
            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通行情数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("港股通行情数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                                       ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除港股通行情数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 删除港股通汇率行情数据
     *
     * @return 删除数据笔数
     * @throws Exception
     */
    public int deleteGgtHl() throws Exception {
        // Removes every 'Z' PLAT_HGT row of this cfg on the business date once at least one
        // qualifying HKD notice of that cfg exists for the date. There is no security filter, so
        // all codes on that platform and date go.
        int delCount = 0;
        PreparedStatement pst = null;

        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");

            buf.append(" WHERE EXISTS (SELECT 1 ");
            buf.append(" FROM T_D_OD_TZXX_GGT b ");
            buf.append("  where a.d_mkt = b.RQ1 ");
            buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
            buf.append(" and b.SCDM = '05' "); //市场代码外汇交易中心
            buf.append(" AND b.TZLB = 'H05' "); //通知类别为港交所汇率
            buf.append(" AND b.BZ ='HKD' "); //币种为港币
            buf.append(" AND b.C_CFG_CODE = ? ");
            buf.append(" and b.RQ1 = ? ) ");
            // LIKE without wildcards behaves as equality with 'PLAT_HGT' here.
            buf.append(" and c_dv_plat like 'PLAT_HGT'");

            buf.append(" AND A.C_DATA_IDF = 'Z' ");

            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, getCfgCode());
            pst.setDate(2, DbFun.sqlDate(getDate()));

            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通汇率情数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("删除港股通汇率情数据").
                                         toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                                       ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删删除港股通汇率情数据失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * Builds an OsTradeFilter on the shared connection with this run's portfolio, date, clearing
     * code and cfg code, hands it the run log and log wrapper, and returns filterHq().
     * doBaseProcess and doBaseProcessForQh skip all work when it is false.
     */
    private boolean parmFilter() throws Exception {
        OsTradeFilter filter = new OsTradeFilter();
        filter.setConnection(conn);
        filter.init(portCode, date, clrCode, cfgCode);
        filter.setRunLog(runLog);
        filter.setLogWraper(getLogWraper());
        return filter.filterHq();
    }
    
	/**
     * 取行情数据，收盘价截取3位小数后批量写入行情表
     * @param title String
     * @return String
     * @throws Exception
     */
    private String doBaseProcessForQh(String title) throws Exception {
        // Futures load that keeps one close per key, with at most 3 decimals. It selects truncated
        // closes from R_D_OS_MKT, keeps the first close per security, date, class, platform and
        // state in a map, and batch-inserts one row per key with every other price set to 0.
        // Nothing is inserted or logged as success when no staging row qualifies.
        delete();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        Map<String, Double> mktMap = new HashMap<String, Double>();
        String key = null;
        try {
            //先取出行情数据再批量增加
            buf.append("  SELECT DISTINCT C_SEC_CODE,D_MKT,C_MKT_CLS,C_MKT_TIME,N_PRICE_NEW,");
            buf.append("  N_PRICE_HIGH,N_PRICE_LOW,N_PRICE_BUY,N_PRICE_SELL,");
            // len is the number of characters after the decimal point of the close truncated to 3
            // places: 3.1456 becomes 3.145, giving '145' and 3, while 3.1 gives 1. With no decimal
            // point INSTR returns 0 and the whole text is counted.
            buf.append("  to_number(length(substr(trim(to_char(TRUNC(N_PRICE_CLOSE,3))),instr(trim(to_char(TRUNC(N_PRICE_CLOSE,3))),'.')+1)))  as len,");
            buf.append("  TRUNC(N_PRICE_CLOSE,3) as N_PRICE_CLOSE,N_PRICE_OPEN,N_PRICE_AVG,C_DATA_IDF,");            
            buf.append(" C_DV_PLAT,C_CFG_CODE,N_STATE FROM R_D_OS_MKT A ");
            buf.append(" WHERE A.D_MKT = ? AND A.c_data_idf <> 'H' ");
            buf.append(" AND A.C_CFG_CODE = ? ");

            // Skips securities that already have a row for the same date and platform, whatever
            // its flag or config, so rows entered by hand or loaded by another feed take
            // precedence.
            buf.append(" AND NOT EXISTS(SELECT * FROM T_D_MP_SEC_MKT B WHERE "); //不能在已经手工录入，或导入行情中
            buf.append(" A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_PLAT = B.C_DV_PLAT ");
            buf.append(" AND A.D_MKT = B.D_MKT ) "); 

            // Sorting by len descending within each security and date puts the close with the most
            // retained decimals first for each key.
            buf.append("  order by c_sec_code,d_mkt,len  desc");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            rs = pst.executeQuery();
            
            // The key joins code, D_MKT formatted as text, market class, platform and N_STATE with
            // '|'. Only the first close per key is stored, so between 3.145 and 3.1 for one key,
            // 3.145 wins.
            while(rs.next()){
            	//证券代码+日期+行情类型+通道+状态 
            	key = rs.getString("C_SEC_CODE") + "|"
            	+ YssFun.formatDate(rs.getDate("D_MKT"),"yyyy-MM-dd hh:mm:ss") + "|"
            	+rs.getString("C_MKT_CLS") + "|" +rs.getString("C_DV_PLAT") +"|"
            	+rs.getString("N_STATE") ;
            	
            	// 结果按小数位长度倒序排列，同一key只保留第一条的收盘价
            	if(!mktMap.containsKey(key)){
            		mktMap.put(key, rs.getDouble("N_PRICE_CLOSE"));
            	}
            }

            // Empties the buffer so it can hold the INSERT text.
            buf.setLength(0);
            // No qualifying rows: the method returns before preparing the INSERT, and neither a
            // success entry nor a Warn is recorded.
            if(mktMap.size() == 0){
            	return null;
            }
            
            //不同key的行情数据进行添加
            buf.append("insert into T_D_MP_SEC_MKT  (C_IDEN,C_SEC_CODE,D_MKT,C_MKT_CLS,");
            // C_IDEN comes from sequ_d_mp_sec_mkt.nextval; the remaining 25 columns are
            // placeholders, bound per map entry in the order of the column list.
            buf.append(" C_MKT_TIME,N_PRICE_NEW, N_PRICE_BUY,N_PRICE_SELL,N_PRICE_HIGH,");
            buf.append(" N_PRICE_LOW,N_PRICE_CLOSE,N_PRICE_OPEN,N_PRICE_AVG, D_PUB,C_DESC,");
            buf.append(" N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,");
            buf.append(" C_DATA_IDF,C_DV_PLAT,C_CFG_CODE,N_PRICE_SETT,N_PRICE_ZRCLOSE,N_STATE) VALUES ");
            buf.append(" (sequ_d_mp_sec_mkt.nextval, ?, ?, ?, ?,?, ?, ?, ?,?,?, ?, ?, ?, ?,?, ?, ?, ?, ?,?,?,?,?,?,?) ");
            
            pst = conn.prepareStatement(buf.toString());
            //语句塞值
            Iterator iter = mktMap.entrySet().iterator();
            String[] parts = null;
            // HashMap iteration order is unspecified, so the batch order does not follow the
            // query's sort; only the choice of close depended on that sort.
            while(iter.hasNext()){
            	int paramIndex = 1;
            	Map.Entry<String, Double> entry = (Map.Entry<String, Double>) iter.next();           
            	String keyValue = entry.getKey();
            	double mkValue = entry.getValue();
            	parts = keyValue.split("\\|");
	            pst.setString(paramIndex++, parts[0]);
	            // parts[1] is the D_MKT text built in the key. It is converted back for D_MKT,
	            // D_PUB and both audit time columns.
	            pst.setDate(paramIndex++, YssFun.toSqlDate(parts[1]));
	            pst.setString(paramIndex++, parts[2]);
	            // The market time is fixed at '0:00:00' and the staging time is discarded.
	            pst.setString(paramIndex++, "0:00:00");
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            // Only the close survives from the staging row; new, buy, sell, high, low, open
	            // and average are all written as 0.
	            pst.setDouble(paramIndex++, mkValue);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDate(paramIndex++, YssFun.toSqlDate(parts[1]));
	            pst.setString(paramIndex++, " ");
	            // Rows are inserted already checked ('1'), with the current user as both updater
	            // and checker.
	            pst.setString(paramIndex++, "1");
	            pst.setString(paramIndex++, AppContext.getInstance().getUserCode());
	            pst.setDate(paramIndex++, YssFun.toSqlDate(parts[1]));
	            pst.setString(paramIndex++, AppContext.getInstance().getUserCode());
	            pst.setDate(paramIndex++, YssFun.toSqlDate(parts[1]));
	            pst.setString(paramIndex++, "Z");
	            pst.setString(paramIndex++, parts[3]);
	            pst.setString(paramIndex++, cfgCode);//该处要写真实的方案名
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            // N_STATE comes from the key, so it keeps the staging row's state.
	            pst.setString(paramIndex++, parts[4]);//状态按原来的状态来
	            pst.addBatch();
            }
            
            // rowCount.length is the number of batched statements, one per distinct key, and that
            // is what the success entry reports.
            int[] rowCount = pst.executeBatch();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append(
                "]").append(title).toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount.length,
                    loginBuilder);
            return null;
        } catch (Exception ex) {
            //此运行错误已经在内层处理过的，就不需要再次处理
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything(title);
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append(
                    "]").append(title).toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException(new StringBuilder(String.valueOf(title)).append("执行失败!").
                                         toString(), ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
    
    /**
     * Inserts 'DP' rows for SHIBOR benchmarks from T_D_OD_SIBOR dated on the business date. Each
     * BMCODE is matched to a checked 'LL' security of market XCFE by C_SEC_MKT_CODE, and the rate
     * goes into N_PRICE_NEW.
     */
    private String doSiborProcessForQh() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            buf.append(sqlbuilder.buildInsSql()); // 添加可以插入的表名

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(null, ""));
            buf.append(" FROM (");

            buf.append(" SELECT  B.C_SEC_CODE AS C_SEC_CODE, A.DDATE AS D_MKT, ");
            // The benchmark code is selected as C_SEC_NAME, the rate is stored in N_PRICE_NEW, and
            // the close and every other price are 0.
            buf.append(" A.bmcode AS C_SEC_NAME, 'DP' AS C_MKT_CLS, '00:00:00' AS C_MKT_TIME, ");
            buf.append(" A.rate AS N_PRICE_NEW,0 AS N_PRICE_BUY,0 AS N_PRICE_SELL, ");
            buf.append(" 0 AS N_PRICE_HIGH,0 AS N_PRICE_LOW,0 AS N_PRICE_OPEN, ");
            buf.append(" 0 AS N_PRICE_AVG,0 AS N_PRICE_CLOSE, ");
            buf.append(" 0 AS N_PRICE_SETT, ");
            buf.append(" 0 as N_TD_AMOUNT, 0 as N_TD_MONEY, 0 AS N_PRICE_ZRCLOSE, ");
            // C_CFG_CODE is bound from cfgCode rather than read from the raw table, so every
            // inserted row carries this run's config.
            buf.append(" 'Z' AS C_DATA_IDF,'PLAT_BID' AS C_DV_PLAT, ? AS C_CFG_CODE,' ' AS C_MKT_STATUS ");

            buf.append(" from T_D_OD_SIBOR A ");
            buf.append(" inner join (select  *  from  T_P_SV_SEC_BASE ");
            // Only checked base securities with variety 'LL' in market XCFE can supply the
            // security code.
            buf.append(" where C_SEC_VAR_CODE='LL' and C_MKT_CODE='XCFE' and N_CHECK_STATE ='1') B  ");
            buf.append(" on  A.BMCODE = B.C_SEC_MKT_CODE  ");

            // BMCODE must start with SHIBOR; other benchmarks in the raw table are ignored.
            buf.append(" WHERE  A.bmcode like 'SHIBOR%'  AND   A.DDATE = ?");

            buf.append(" )  ");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // After the builder's values come cfgCode, for the selected C_CFG_CODE, and the
            // business date.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));

            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("插入隔夜sibor利率行情资料").
                                         toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
                    loginBuilder);


        } catch (Exception ex) {
            // This catch has no LogedException pass-through; every exception is logged as E006 and
            // wrapped.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入隔夜sibor利率行情资料");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("插入隔夜sibor利率行情资料").
                                         toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("插入隔夜sibor利率行情资料时失败",
                                     ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
    /**
     * 删除指定日期 的SIBOR行情
     * @return int
     * @throws Exception
     */
    private int deleteSibor() throws Exception {
        // Removes every 'DP' row of this cfg on the business date, whatever its security, platform
        // or data flag.
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT");
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND C_MKT_CLS = 'DP' ");
            buf.append(" AND C_CFG_CODE = ? ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1,DbFun.sqlDate(getDate()));
            pst.setString(2, getCfgCode());
            delCount = pst.executeUpdate();
        } catch (SQLException ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除隔夜sibor利率行情信息");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("删除隔夜sibor利率行情信息").
                                         toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                                       ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除隔夜sibor利率行情信息时失败",
                                     ex);
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }
    //处理SIBOR行情的总方法
    public String doSiborBusinessPorcess() throws Exception {
    	// Delete, then insert. The insert has no NOT EXISTS guard, so it relies on this delete to
    	// keep one row per benchmark and day.
    	deleteSibor();
        doSiborProcessForQh();
    	return null;
    }

    /**
     * V5 index load. It clears earlier prior-day rows, adds missing index definitions, then writes
     * each index's previous close as a quote dated one GETDAY_SEC step before MKTDATE.
     */
    public String doSzV5ProcessZs() throws Exception { //深交所V5指数
        // Deletes first, so the rows about to be written for the prior trading day are not blocked
        // or duplicated.
        deleteV5IndexZs();
        // Runs before the quote insert so that newly seen indices are already in T_P_SV_INDEX when
        // the join below looks them up.
        doSZIndexV5Process();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {

            sqlbuilder_index.setFieldToMaps(hmReplace, "SJSHQZS");
            buf.append(sqlbuilder_index.buildInsSql());
            //插入前一交易日的指数收盘行情
            buf.append(" SELECT ");
            buf.append(sqlbuilder_index.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (");
            // D_MKT is GETDAY_SEC(code, MKTDATE, -1, 'W'), and PrevCloseIdx fills both N_PRICE_NEW
            // and N_PRICE_CLOSE.
            buf.append(" SELECT A.C_SEC_CODE, GETDAY_SEC(A.C_SEC_CODE, A.MKTDATE , -1, 'W') as D_MKT, ");
            buf.append(" 'IX' AS C_MKT_CLS, '0:00:00' AS C_MKT_TIME, A.PrevCloseIdx AS N_PRICE_NEW, 0 AS N_PRICE_BUY, ");
            buf.append(" 0 AS N_PRICE_SELL, 0 AS N_PRICE_HIGH, 0 AS N_PRICE_LOW, A.PrevCloseIdx AS N_PRICE_CLOSE, ");
            buf.append("  0 AS N_PRICE_OPEN, 0 AS N_PRICE_AVG, ");
            buf.append("  'Z' AS C_DATA_IDF, 'PLAT_BID' AS C_DV_PLAT, 'HQZT_ZCJY' AS N_STATE ");
            buf.append(" FROM (select distinct OD.SecurityID, OD.PrevCloseIdx, OD.D_DATE,OD.MKTDATE,TP.C_SEC_CODE ");
            buf.append(" FROM T_D_OD_V5_SJSZS OD ");
            // The last 6 characters of the trimmed SecurityID are matched to C_INDEX_CODE of
            // indices whose org code is mkt; for example, 'AB123456' matches '123456'.
            buf.append(" JOIN T_P_SV_INDEX TP ON SUBSTR(TRIM(OD.SecurityID), -6, 6) = TP.C_INDEX_CODE ");
            buf.append(" AND TP.C_INDEX_ORG_CODE = ? ");
            buf.append(" WHERE MKTDATE = ? ");
            buf.append(" AND C_CFG_CODE = ?) A ");
            buf.append(" WHERE NOT EXISTS (SELECT 1 ");
            buf.append(" FROM T_D_MP_INDEX B ");
            // Skips indices that already have a checked PLAT_BID row in T_D_MP_INDEX dated MKTDATE
            // itself.
            buf.append(" where B.C_SEC_CODE = A.C_SEC_CODE AND B.D_MKT=A.MKTDATE AND B.C_DV_PLAT='PLAT_BID' AND B.N_CHECK_STATE = 1) ");
            buf.append(" )  ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder_index.setStatement(pst, index);
            // After the builder's values come mkt for the org code, the market date and the cfg
            // code.
            pst.setString(index++, mkt);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            int rowCount = pst.executeUpdate();
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().
                                         append("[").append(getBusPrefixName()).
                                         append("]").
                                         append("深交所V5指数行情").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深交所V5指数行情");
            loginBuilder.setBusiItemName(new StringBuilder().
                                         append("[").append(getBusPrefixName()).
                                         append("]").append("深交所V5指数行情").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                loginBuilder);
            throw new LogedException("生成深交所V5指数行情数据失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Inserts a T_P_SV_INDEX definition for each index code in this date's V5 index data that has
     * no checked XSHE PLAT_BID definition yet, using fixed defaults for type, currency, base and
     * validity.
     */
    public String doSZIndexV5Process() throws Exception { //深交所V5指数基本信息
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {

            buf.append("INSERT INTO T_P_SV_INDEX "); //插入补充指数基本信息
            buf.append(" (C_IDEN, C_SEC_CODE, C_SEC_ISIN_CODE, C_INDEX_CODE, C_INDEX_NAME, C_INDEX_TYPE, ");
            buf.append(" C_INDEX_ORG_CODE, C_DC_CODE, N_INDEX_BASE, D_BASE, D_END, C_DESC, ");
            buf.append(" N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_DATA_IDF, C_DV_PLAT) ");
            buf.append(" SELECT SEQU_P_SV_INDEX.NEXTVAL AS C_IDEN, ");
            // C_SEC_CODE is the untrimmed SECURITYID with '_XSHE' appended and C_INDEX_CODE is its
            // last 6 characters; for example, '123456' gives '123456_XSHE' and '123456'.
            buf.append("  SECURITYID || '_XSHE' C_SEC_CODE,' ' AS C_SEC_ISIN_CODE,SUBSTR(TRIM(A.SecurityID),-6,6) AS C_INDEX_CODE, TRIM(A.Symbol) AS C_INDEX_NAME, ");
            // Fixed values: type INDEX_INDUSTRY, org XSHE, currency CNY, base 1000, and validity
            // spanning the two literal DATE values.
            buf.append(" 'INDEX_INDUSTRY' AS C_INDEX_TYPE, 'XSHE' AS C_INDEX_ORG_CODE,'CNY' AS C_DC_CODE,1000 AS N_INDEX_BASE,DATE'1900-1-1' AS D_BASE, ");
            buf.append(" DATE'9998-12-31' AS D_END,' ' AS C_DESC,1 AS N_CHECK_STATE, ");
            buf.append(" ? AS C_UPDATE_BY, TO_CHAR(SYSDATE, 'YYYYMMDD HH24:MI:SS') AS C_UPDATE_TIME, ");
            buf.append(" ? AS C_CHECK_BY,TO_CHAR(SYSDATE,'YYYYMMDD HH24:MI:SS') AS C_CHECK_TIME, ");
            buf.append(" 'Z' AS C_DATA_IDF,'PLAT_BID' AS C_DV_PLAT ");
            buf.append(" FROM (SELECT DISTINCT SecurityID, Symbol, D_DATE from T_D_OD_V5_SJSZS  ");
            buf.append(" WHERE MKTDATE = ? and C_CFG_CODE = ?) A ");
            // The existence check uses the same 6-character code and org XSHE, so rerunning on the
            // same day adds nothing.
            buf.append(" WHERE NOT EXISTS (SELECT 1 FROM T_P_SV_INDEX B ");
            buf.append(" WHERE SUBSTR(TRIM(A.SecurityID),-6,6) = B.C_INDEX_CODE ");
            buf.append(" AND B.C_INDEX_ORG_CODE='XSHE' AND B.C_DV_PLAT='PLAT_BID' AND B.N_CHECK_STATE = 1) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // The binds are the update user, the check user, the market date and the cfg code.
            pst.setString(index++, YssContextFactory.getInstance().getUserCode());
            pst.setString(index++, YssContextFactory.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            int rowCount = pst.executeUpdate();
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().
                                         append("[").append(getBusPrefixName()).
                                         append("]").
                                         append("深交所V5指数基本信息").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深交所V5指数基本信息");
            loginBuilder.setBusiItemName("深交所V5指数基本信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                loginBuilder);
            throw new LogedException("深交所V5指数基本信息生成失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }

        return null;
    }

    /**
     * Removes 'Z' index rows whose next trading day, by GETDAY_SEC(..., 1, 'W'), is the business
     * date, for indices of org mkt found in this date's V5 data. These are the dates
     * doSzV5ProcessZs writes.
     */
    public int deleteV5IndexZs() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer(
                "DELETE FROM T_D_MP_INDEX A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM T_D_OD_V5_SJSZS B ");
            // Here the whole trimmed SecurityID is compared to C_INDEX_CODE, and the target is
            // matched by C_SEC_CODE.
            buf.append(" JOIN T_P_SV_INDEX TP ON TRIM(B.SecurityID) = TP.C_INDEX_CODE ");
            buf.append(" AND TP.C_INDEX_ORG_CODE = ? "); //指数机构代码
            buf.append(" WHERE B.MKTDATE = ? AND B.C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = TP.C_SEC_CODE )"); //证券代码
            // Equivalent to the insert's -1 step, so each run clears exactly the prior-day rows it
            // is about to rewrite.
            buf.append(" AND GETDAY_SEC(A.C_SEC_CODE, A.D_MKT , 1, 'W') = ? "); //下一交易日为业务日期
            buf.append(" and a.c_data_idf = 'Z' "); //数据标识
            pst = conn.prepareStatement(buf.toString());
            // The binds are mkt, the market date, the cfg code and the business date for the
            // GETDAY_SEC test.
            pst.setString(1, mkt); //V5市场
            pst.setDate(2, DbFun.sqlDate(getDate()));
            pst.setString(3, getCfgCode());
            pst.setDate(4, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深交所V5指数行情历史数据");
            loginBuilder.setBusiItemName("深交所V5指数行情历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005,
                                       placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                loginBuilder);

            throw new LogedException("删除深交所V5指数行情历史数据失败!", e);

        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }

    /**
     * V5 spot load. It may first rename securities, then deletes this date's spot rows and inserts
     * one PLAT_BID 'IN' quote per security with close, open, average, amounts and a state. Rows
     * already present for that date and platform are left as they are.
     */
    public String doSzV5ProcessXhhq() throws Exception { //深交所现货
        // Runs first and throws on failure, so a naming error stops the load before anything is
        // deleted.
        changsecname();
        deleteV5Xhhq();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            HashMap<String, String> hmReplace = new HashMap<String, String>();
            sqlbuilder.setFieldToMaps(hmReplace, "SJSHQ");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT C_SEC_CODE, D_MKT, C_MKT_CLS, C_MKT_TIME, N_PRICE_NEW, N_PRICE_BUY, N_PRICE_SETT, ");
            buf.append(" N_PRICE_SELL, N_PRICE_HIGH, N_PRICE_LOW, N_PRICE_CLOSE, N_PRICE_OPEN, N_PRICE_AVG, ");
            buf.append(" C_DATA_IDF, C_DV_PLAT, C_CFG_CODE, N_PRICE_ZRCLOSE, C_HQZT_CODE ");
            buf.append(" , C_HQZT_CODE AS N_STATE, CASE WHEN C_HQZT_CODE = 'HQZT_TPCQ' THEN '停牌除权' WHEN C_HQZT_CODE = 'HQZT_ZCJYWCJ' THEN '正常交易无成交' ELSE '正常交易' END AS C_MKT_STATUS ");
            buf.append(" ,N_TD_AMOUNT, N_TD_MONEY ");
            buf.append(" FROM ( ");
            buf.append(" SELECT TP.C_SEC_CODE, ");
            buf.append(" OD.MKTDATE AS D_MKT, 'IN' AS C_MKT_CLS, '0:00:00' AS C_MKT_TIME, 0 AS N_PRICE_NEW, 0 AS N_PRICE_BUY, 0 AS N_PRICE_SETT, ");
            // A ClosePx of 0 falls back to prevclosepx; for example, ClosePx 0 with prevclosepx
            // 10.5 writes 10.5.
            buf.append(" 0 AS N_PRICE_SELL, 0 AS N_PRICE_HIGH, 0 AS N_PRICE_LOW, decode(OD.ClosePx,0,OD.prevclosepx,OD.ClosePx) AS N_PRICE_CLOSE, OD.OpenPrice AS N_PRICE_OPEN, ");
            // The average is ClosePx when no value traded; otherwise it is value divided by
            // volume, rounded to 3 decimals when the 6-character code starts 18, 16, 15 or 03 and
            // to 2 decimals otherwise. Example: 12345 over 1000 gives 12.345 for '150001' and
            // 12.35 for '000001'.
            buf.append(" CASE WHEN OD.TotalValueTrade = 0 THEN OD.ClosePx ");
            buf.append(" WHEN OD.TotalValueTrade <> 0 AND SUBSTR(TRIM(OD.SecurityID), -6, 2) = '18' THEN ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade, 3) ");
            buf.append(" WHEN OD.TotalValueTrade <> 0 AND SUBSTR(TRIM(OD.SecurityID), -6, 2) = '16' THEN ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade, 3) ");
            buf.append(" WHEN OD.TotalValueTrade <> 0 AND SUBSTR(TRIM(OD.SecurityID), -6, 2) = '15' THEN ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade, 3) ");
            buf.append(" WHEN OD.TotalValueTrade <> 0 AND SUBSTR(TRIM(OD.SecurityID), -6, 2) = '03' THEN ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade, 3) ");
            buf.append(" ELSE ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade, 2) END AS N_PRICE_AVG, ");
            buf.append(" OD.TOTALVOLUMETRADE AS N_TD_AMOUNT,OD.TOTALVALUETRADE AS N_TD_MONEY, "); //成交数量、金额
            buf.append(" 'Z' AS C_DATA_IDF, ");
            buf.append(" 'PLAT_BID' AS C_DV_PLAT, OD.C_CFG_CODE, 0 AS N_PRICE_ZRCLOSE, ");
            // A NULL ClosePx without suspension status '1' gives HQZT_ZCJYWCJ; status '1' with a
            // DJPX or ZQSP event gives HQZT_TPCQ; everything else gives HQZT_ZCJY. The outer
            // select turns the code into C_MKT_STATUS text.
            buf.append(" CASE WHEN (OD.CLOSEPX IS NULL AND (XX.STATUS IS NULL OR XX.STATUS <> '1') )THEN 'HQZT_ZCJYWCJ' "); //HQZT_ZCJYWCJ状态规则
            buf.append(" WHEN (XX.STATUS = '1' AND (EQU.C_DS_CODE LIKE 'DJPX%' OR EQU.C_DS_CODE LIKE 'ZQSP%') ) THEN 'HQZT_TPCQ' "); //HQZT_TPCQ (停牌除权)
            buf.append(" ELSE 'HQZT_ZCJY' ");
            buf.append(" END AS C_HQZT_CODE ");
            // RANK over C_DS_CODE per security, with RN = 1 kept, leaves one row when a security
            // has several events; equal event codes tie at rank 1 and all of them are kept.
            buf.append(" ,RANK() OVER(PARTITION BY TP.C_SEC_CODE ORDER BY EQU.C_DS_CODE) AS RN "); //防止同SEC_CODE不同DS_CODE
            buf.append(" FROM T_D_OD_V5_SJSXHHQ  OD");
            // Security information is matched by the 6-character code and the same D_DATE, so the
            // suspension status comes from that day's record.
            buf.append(" LEFT JOIN T_D_OD_V5_SJSZQXX XX ON TRIM(XX.SecurityID) = SUBSTR(TRIM(OD.SecurityID),-6,6) AND OD.D_DATE = XX.D_DATE "); //关联证券信息，匹配停牌状态
            buf.append(" JOIN T_P_SV_SEC_BASE TP ON SUBSTR(TRIM(OD.SecurityID), -6, 6) = TP.C_SEC_MKT_CODE ");
            // The mkt condition sits in this LEFT JOIN's ON clause, so it limits which events
            // match and does not filter TP; the second mkt placeholder in the WHERE does that.
            buf.append(" LEFT JOIN T_D_MP_SEC_EQU EQU ON EQU.C_SEC_CODE = TP.C_SEC_CODE AND EQU.D_EXR = OD.MKTDATE AND EQU.N_CHECK_STATE =1 ");
            buf.append(" AND (C_DS_CODE LIKE 'DJPX%' OR C_DS_CODE LIKE 'ZQSP%')");
            buf.append(" AND TP.C_MKT_CODE = ? "); //V5市场参数
            buf.append("  WHERE MKTDATE = ? and TP.N_CHECK_STATE=1 AND OD.C_CFG_CODE = ? ");
            // Keeps rows with a positive close, or with any checked equity event whose D_EXR is
            // the market date, even when ClosePx is 0 or NULL.
            buf.append("  AND (od.closepx > 0 OR EXISTS ");
            buf.append(" (SELECT '1' FROM T_D_MP_SEC_EQU equ WHERE equ.C_SEC_CODE = TP.C_SEC_CODE AND equ.D_EXR = OD.MKTDATE and equ.n_check_state = 1 )) ");
   //判断行情表里是否已存在此标的
   buf.append("and not exists ( select 1 from t_d_mp_sec_mkt m where TP.c_sec_code = m.c_sec_code and 'PLAT_BID' = m.c_dv_plat and od.mktdate = m.d_mkt)");
            // The preceding NOT EXISTS skips securities that already have a PLAT_BID row for the
            // market date; this placeholder restricts base securities to market mkt.
            buf.append(" AND TP.C_MKT_CODE = ? "); //V5市场参数
            // Filters to the first-ranked event row per security.
            buf.append(" ) WHERE RN = 1 ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // After the builder's values come mkt in the join, the market date, the cfg code and
            // mkt in the WHERE.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, mkt); //V5市场
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setString(index++, mkt); //V5市场参数
            int rowCount = pst.executeUpdate();
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().
                                         append("[").append(getBusPrefixName()).
                                         append("]").
                                         append("深交所V5现货证券行情").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            final LogInfoBuilder loginBuilder = new LogInfoBuilder();
            final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深交所V5现货证券行情");
            loginBuilder.setBusiItemName(new StringBuilder().
                                         append("[").append(getBusPrefixName()).
                                         append("]").append("深交所V5现货证券行情").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                loginBuilder);
            throw new LogedException("生成深交所V5现货证券行情数据失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }

        return null;
    }
	
	/**
	 * 将证券表中的证券名称更新为深交所行情中的证券名称，
	 * 仅在参数 CO_QSHQGXZQMC 启用时执行
	 */
	private void changsecname() throws Exception {
		// Copies the V5 Symbol into C_SEC_NAME of listed, checked securities of market mkt whose
		// name differs, and stamps the audit columns. It only acts when CO_QSHQGXZQMC evaluates to
		// 1, and it returns nothing.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// The SET subquery and the WHERE EXISTS use the same join and filters, so only rows
			// that will receive a name are updated.
			buf.append(" UPDATE T_P_SV_SEC_BASE a SET a.C_SEC_NAME = ");
			buf.append(" (SELECT symbol AS C_SEC_NAME FROM t_d_Od_V5_Sjsxhhq B ");
			buf.append(" JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE C_MKT_CODE =?");// mkt
			buf.append("  AND ? BETWEEN D_TO_LIST AND D_OFF_LIST AND N_CHECK_STATE = 1) A2"); // date
			buf.append(" ON B.SECURITYID = A2.C_SEC_MKT_CODE  AND A2.C_SEC_NAME != B.Symbol");
			// Only codes other than '000000' that start with 0, 1, 2, 39 or 30 are considered.
			buf.append(" WHERE B.SECURITYID != '000000' AND (B.SECURITYID LIKE '0%' OR B.SECURITYID LIKE '1%' OR");
			buf.append(" B.SECURITYID LIKE '2%' OR B.SECURITYID LIKE '39%' OR");
			buf.append(" B.SECURITYID LIKE '30%') AND B.MKTDATE = ? AND A.C_SEC_CODE = A2.C_SEC_CODE), ");// date
			buf.append(" A.C_UPDATE_BY = ?, A.C_UPDATE_TIME = ?, A.C_CHECK_BY = ?, A.C_CHECK_TIME = ? ");
			buf.append(" WHERE EXISTS (SELECT 1 FROM t_d_Od_V5_Sjsxhhq B");
			buf.append(" JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE C_MKT_CODE =?");// mkt
			buf.append(" AND ? BETWEEN D_TO_LIST AND D_OFF_LIST AND N_CHECK_STATE = 1) A2");
			buf.append(" ON B.SECURITYID = A2.C_SEC_MKT_CODE AND A2.C_SEC_NAME != B.Symbol");
			buf.append(" WHERE B.SECURITYID != '000000' AND (B.SECURITYID LIKE '0%' OR B.SECURITYID LIKE '1%' OR ");
			buf.append(" B.SECURITYID LIKE '2%' OR B.SECURITYID LIKE '39%' OR ");
			buf.append(" B.SECURITYID LIKE '30%') AND B.MKTDATE = ? AND A.C_SEC_CODE = A2.C_SEC_CODE )");
			// The CASE takes the V_P_AO_PARAMS value when it is 1, and otherwise the T_S_DSP_PARA
			// default. A value of 0 with a default of 1 therefore still runs the update, and so
			// does a missing value with a default of 1.
			buf.append(" AND (SELECT case WHEN C_DV_PARAMS_VALUE = 1 THEN C_DV_PARAMS_VALUE ELSE C_DV_PLAT_VALUE END AS C_DV_PARAMS_VALUE");
			buf.append(" FROM (SELECT C_DSP_CODE, C_DV_PLAT_VALUE from  T_S_DSP_PARA WHERE C_DSP_CLASS = 'CO'");
			buf.append("AND C_DSP_CODE = 'CO_QSHQGXZQMC') v LEfT JOIN (SELECT C_DSP_CODE, C_DV_PARAMS_VALUE FROM V_P_AO_PARAMS WHERE N_CHECK_STATE = 1");
			buf.append("AND C_DSP_CODE = 'CO_QSHQGXZQMC') t ON v.C_DSP_CODE = t.C_DSP_CODE ) = 1 ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// The binds are mkt, the listing date, MKTDATE, the two user/time pairs, then mkt, the
			// listing date and MKTDATE again for the EXISTS.
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, ContextFactory.getContext().getUserCode());
			pst.setString(index++, YssFun.formatDatetime(new Date()));
			pst.setString(index++, ContextFactory.getContext().getUserCode());
			pst.setString(index++, YssFun.formatDatetime(new Date()));
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新证券名称");
			loginBuilder.setBusiItemName("深交所V5现货证券行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("更新证券名称失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 删除深交所现货行情
	 * @return
	 */
	private int deleteV5Xhhq() throws Exception {
		// Removes 'Z' 'IN' PLAT_BID rows on the business date for securities of market mkt, listed
		// on that date, that appear in this date's V5 spot data for the cfg code.
		int delCount = 0;
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append(" DELETE FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE EXISTS (SELECT 1 FROM T_D_OD_V5_SJSXHHQ B ");
			buf.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE FROM T_P_SV_SEC_BASE WHERE C_MKT_CODE = ?");
			buf.append(" /*AND N_CHECK_STATE = 1 */ AND ? BETWEEN D_TO_LIST AND D_OFF_LIST ) TP ");
			buf.append(" ON SUBSTR(TRIM(B.SECURITYID), -6, 6) = TP.C_SEC_MKT_CODE ");
			buf.append(" WHERE B.D_DATE = ? ");
			buf.append(" AND B.C_CFG_CODE = ? ");
			buf.append(" AND A.C_SEC_CODE = TP.C_SEC_CODE ");
			// Class, flag, date and platform restrict the delete to the rows doSzV5ProcessXhhq
			// writes.
			buf.append(" ) AND A.C_MKT_CLS = 'IN' AND A.C_DATA_IDF = 'Z' AND A.D_MKT = ? ");
			buf.append(" AND C_DV_PLAT = 'PLAT_BID' ");
			pst = conn.prepareStatement(buf.toString());
			// The binds are mkt, the listing date, the raw D_DATE, the cfg code and the target
			// D_MKT.
			pst.setString(1, mkt);
			pst.setDate(2, DbFun.sqlDate(getDate()));
			pst.setDate(3, DbFun.sqlDate(getDate()));
			pst.setString(4, getCfgCode());
			pst.setDate(5, DbFun.sqlDate(getDate()));
			delCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("删除深交所V5现货证券行情数据").toString());
			// The delete count is logged as a success entry, unlike most deletes here.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(delCount, loginBuilder);
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深交所V5现货证券行情数据");
			loginBuilder.setBusiItemName("深交所V5现货证券行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
					ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("删除深交所V5现货证券行情数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return delCount;
	}

	/**
	 * 行情中间表数据到证券行情明细表插入
	 * 深交所衍生品数据进库
	 * @return
	 */
	public String doSzV5ProcessYsphq() throws Exception {
		// V5 derivatives load. It deletes this date's rows for the mapped securities, then inserts
		// one PLAT_BID 'IN' quote per raw record with ClearingPrice as the close and a
		// face-value-based average. There is no NOT EXISTS, so the delete is what prevents
		// duplicates.
		deleteV5Ysphq();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			// N_STATE is always HQZT_ZCJY, and C_MKT_STATUS is a single space.
			buf.append(" FROM ( SELECT C_SEC_CODE, D_MKT, C_MKT_CLS, C_MKT_TIME, N_PRICE_NEW, N_PRICE_BUY, N_PRICE_SETT, ");
			buf.append(" N_PRICE_SELL, N_PRICE_HIGH, N_PRICE_LOW, N_PRICE_CLOSE, N_PRICE_OPEN, N_PRICE_AVG, ");
			buf.append(" N_TD_AMOUNT, N_TD_MONEY, ");
			buf.append(" C_DATA_IDF, C_DV_PLAT, C_CFG_CODE, N_PRICE_ZRCLOSE, 'HQZT_ZCJY' AS N_STATE, C_MKT_STATUS ");

			buf.append(" FROM ( ");
			buf.append(" SELECT SEC.C_SEC_CODE, ");
			buf.append(" OD.MKTDATE AS D_MKT, 'IN' AS C_MKT_CLS, '0:00:00' AS C_MKT_TIME, ");
			buf.append(" 0 AS N_TD_AMOUNT,0 AS N_TD_MONEY, ");
			buf.append(" 0 AS N_PRICE_NEW, 0 AS N_PRICE_BUY, 0 AS N_PRICE_SELL, 0 AS N_PRICE_HIGH,0 AS N_PRICE_SETT, ");
			// ClearingPrice becomes the close and OpenPrice the open. The average divides value by
			// volume and by N_FV_ISSUE; for example, 1,000,000 over 100 units with face value 100
			// gives 100.0000.
			buf.append(" 0 AS N_PRICE_LOW, OD.ClearingPrice AS N_PRICE_CLOSE, OD.OpenPrice AS N_PRICE_OPEN, ");
			// 成交量为0时取收盘价，否则按成交额、成交量和面值计算均价
			buf.append(" case when OD.TotalVolumeTrade = 0 then OD.ClosePx else ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade / SEC.N_FV_ISSUE, 4) end AS N_PRICE_AVG, OD.D_DATE AS D_PUB, ' ' AS C_DESC, ");
			buf.append(" 'Z' AS C_DATA_IDF, ");
			buf.append(" 'PLAT_BID' AS C_DV_PLAT, C_CFG_CODE, 0 AS N_PRICE_ZRCLOSE,' ' AS C_MKT_STATUS ");
			buf.append("  FROM T_D_OD_V5_SJSYSPHQ OD");
			// Only checked securities of market mkt can be matched, by the whole trimmed
			// SecurityID.
			buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,N_FV_ISSUE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = ?) SEC ");
			buf.append(" ON TRIM(OD.SecurityID) = SEC.C_SEC_MKT_CODE ");
			buf.append("WHERE MKTDATE = ? AND C_CFG_CODE = ? ");
			buf.append(" ) ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// After the builder's values come mkt, the market date and the cfg code.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("深交所V5衍生品证券行情").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深交所V5衍生品证券行情");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("深交所V5衍生品证券行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成深交所V5衍生品证券行情数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * 删除深交所衍生品行情
	 * @return
	 * @throws Exception
	 */
	public int deleteV5Ysphq() throws Exception {
		// Removes every row of T_D_MP_SEC_MKT dated MKTDATE for securities of market mkt found in
		// this date's derivatives data, with no platform or C_DATA_IDF filter.
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
			buf.append(" WHERE EXISTS (SELECT 1");
			buf.append(" FROM T_D_OD_V5_SJSYSPHQ B ");
			// SecurityType '30' is matched on the last 6 characters and '29' on the whole trimmed
			// code; other types match nothing.
			buf.append(" JOIN T_P_SV_SEC_BASE TP ON ((SUBSTR(TRIM(B.SecurityID), -6, 6) = TP.C_SEC_MKT_CODE AND B.SecurityType = '30') ");
			buf.append(" OR (TRIM(B.SecurityID) = TP.C_SEC_MKT_CODE AND B.SecurityType = '29'))");
			buf.append(" AND TP.C_MKT_CODE = ? ");
			buf.append(" WHERE B.MKTDATE = ? AND B.C_CFG_CODE = ? ");
			buf.append(" AND B.MKTDATE = A.D_MKT AND A.C_SEC_CODE = TP.C_SEC_CODE )");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, mkt);
			pst.setDate(2, DbFun.sqlDate(getDate()));
			pst.setString(3, getCfgCode());
			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深交所V5衍生品证券行情历史数据");
			loginBuilder.setBusiItemName("深交所V5衍生品证券行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除深交所V5衍生品证券行情历史数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}

	/**
	 * 中国人民银行汇率行情进库
	 * @return
	 * @throws Exception
	 */
	public String doBaseProcessForRmyh() throws Exception {
		// FX load from T_D_OD_HL_RMYH. It writes a PLAT_ZGRMYH 'ER' close for six currencies
		// against CNY, dated from iexratedat. A zero-row result lowers the run record to Warn
		// after the success entry.
		deleteRmyhHl();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			// The raw rate is divided by 100 and rounded to 4 places; for example, 712.35 becomes
			// 7.1235.
			buf.append(" SELECT DISTINCT round(OD.enexrate/100, 4) AS N_PRICE_CLOSE,");// 汇率除以100并保留4位小数
			buf.append(" to_date(OD.iexratedat, 'yyyyMMdd') AS D_MKT, ");
			buf.append(" '00:00:00' AS C_MKT_TIME, ");
			// Only these six codes map to a pair; the IN filter below keeps every other currency
			// out, so C_SEC_CODE is never NULL.
			buf.append(" CASE ");
			buf.append(" WHEN OD.VCCURYCODE = 'HKD' THEN 'HKD/CNY' ");
			buf.append(" WHEN OD.VCCURYCODE = 'GBP' THEN 'GBP/CNY' ");
			buf.append(" WHEN OD.VCCURYCODE = 'USD' THEN 'USD/CNY' ");
			buf.append(" WHEN OD.VCCURYCODE = 'JPY' THEN 'JPY/CNY' ");
			buf.append(" WHEN OD.VCCURYCODE = 'EUR' THEN 'EUR/CNY' ");
			buf.append(" WHEN OD.VCCURYCODE = 'SGD' THEN 'SGD/CNY' ");
			buf.append(" END AS C_SEC_CODE, ");
			buf.append(" 'Z' AS C_DATA_IDF, ");

			buf.append("  0 AS N_PRICE_NEW, ");
			buf.append("  0 AS N_PRICE_BUY, ");
			buf.append("  0 AS N_PRICE_SELL, ");
			buf.append("  0 AS N_PRICE_HIGH, ");
			buf.append("  0 AS N_PRICE_LOW, ");
			buf.append("  0 AS N_PRICE_OPEN, ");
			buf.append("  0 AS N_PRICE_AVG, ");
			buf.append("  0 AS N_PRICE_SETT, ");
			buf.append("  0 AS N_PRICE_ZRCLOSE, ");
			buf.append("  0 AS N_TD_AMOUNT,0 AS N_TD_MONEY, ");

			buf.append("  'ER' AS C_MKT_CLS, ");
			buf.append("   'PLAT_ZGRMYH' AS C_DV_PLAT, ");
			buf.append("   OD.C_CFG_CODE,' ' as C_MKT_STATUS ");
			buf.append(" FROM T_D_OD_HL_RMYH OD ");
			// Keeps rows of the business date and cfg code with base currency CNY and a nonzero
			// rate.
			buf.append(" WHERE to_date(OD.iexratedat, 'yyyyMMdd') = ? ");
			buf.append(" and OD.C_CFG_CODE = ? ");
			buf.append(" and nvl(trim(OD.enexrate), 0) != 0 ");
			buf.append(" and OD.vcbasecury='CNY' ");
			buf.append(" and OD.vccurycode IN ('HKD','GBP','USD','JPY','EUR','SGD') ");
			buf.append(" )  ");

			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(getDate()));
			pst.setString(index++, getCfgCode());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("中国人民银行汇率行情").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			if (rowCount == 0 && getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);

			}
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("中国人民银行汇率行情");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("中国人民银行汇率行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成中国人民银行汇率行情数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * Removes 'Z' PLAT_ZGRMYH rows of the six pairs on the business date when this cfg has any raw
	 * row at all; the EXISTS does not look at the raw row's date.
	 */
	public int deleteRmyhHl() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE A.C_DV_PLAT='PLAT_ZGRMYH'  AND A.C_SEC_CODE IN ('HKD/CNY','GBP/CNY','USD/CNY','JPY/CNY','EUR/CNY','SGD/CNY') ");
			buf.append(" AND EXISTS (SELECT 1 FROM T_D_OD_HL_RMYH b ");
			buf.append(" WHERE A.C_CFG_CODE = B.C_CFG_CODE AND ");
			buf.append(" A.D_MKT = ? and b.C_CFG_CODE = ?)");
			buf.append(" AND A.C_DATA_IDF = 'Z' ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(getDate()));
			pst.setString(2, getCfgCode());
			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("中国人民银行汇率行情");
			loginBuilder.setBusiItemName("中国人民银行汇率行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除中国人民银行汇率行情数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}
	
	/**
	 * Shenzhen-link quote load from T_D_OD_SGT_HQ. The ZQDM codes are resolved against securities
	 * of market mkt listed on the date, optionally redirected by ZQSP_FCHB_GGT mappings active on
	 * that date, and written as PLAT_SGT 'IN' closes.
	 */
	public String doBaseProcessForSGTHQ() throws Exception {
		deleteSgtHq();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			// SPJG becomes the close, and every other price and amount is 0.
			buf.append(" SELECT DISTINCT OD.SPJG AS N_PRICE_CLOSE, ");
			buf.append(" OD.D_DATE AS D_MKT, ");
			buf.append(" '00:00:00' AS C_MKT_TIME, ");
			// When a mapping matched, its C_SEC_CODE replaces TP's code.
			buf.append(" NVL(X.C_SEC_CODE,TP.C_SEC_CODE) AS C_SEC_CODE, ");
			buf.append(" 'Z' AS C_DATA_IDF, ");//当天插入报文的为收盘价数据
			buf.append(" 0 AS N_PRICE_NEW,0 AS N_PRICE_BUY,0 AS N_PRICE_SELL, ");
			buf.append(" 0 AS N_PRICE_HIGH,0 AS N_PRICE_LOW,0 AS N_PRICE_OPEN, ");
			buf.append(" 0 AS N_PRICE_AVG, 0 AS N_PRICE_SETT,0 AS N_PRICE_ZRCLOSE,");
			buf.append(" 0 as N_TD_MONEY, ");
			buf.append(" 0 as N_TD_AMOUNT, ");
			buf.append(" 'IN' AS C_MKT_CLS, 'PLAT_SGT' AS C_DV_PLAT,OD.C_CFG_CODE,OD.C_MKT_STATUS ");
			buf.append(" FROM T_D_OD_SGT_HQ OD ");
			buf.append(" JOIN T_P_SV_SEC_BASE TP ON OD.ZQDM = TP.C_SEC_MKT_CODE ");
			buf.append(" AND TP.C_MKT_CODE = ? ");
			buf.append(" and ? between tp.D_TO_LIST and tp.d_off_list ");
			// Here the join is on C_SEC_CODE_TMP, so a raw ZQDM equal to the temporary security's
			// market code is written under C1.C_SEC_CODE.
			buf.append(" LEFT JOIN (SELECT C1.C_SEC_CODE_TMP, C1.C_SEC_CODE,C3.C_SEC_MKT_CODE ");
			buf.append(" FROM T_D_MP_SEC_EQU C1 ");
			buf.append(" JOIN T_P_SV_SEC_BASE C3 ON C1.C_SEC_CODE_TMP = C3.C_SEC_CODE ");
			buf.append(" WHERE C1.C_EQU_CLS = 'SP' ");
			buf.append(" AND C1.C_DS_CODE = 'ZQSP_FCHB_GGT' ");
			// The mapping must be active on the business date, that is, between D_REG and D_EXR.
			buf.append(" AND ( ? BETWEEN C1.D_REG AND C1.D_EXR) ");//纳入时间
			buf.append(" AND C1.C_MKT_CODE = ? ) X ");
			buf.append(" ON OD.ZQDM = X.C_SEC_MKT_CODE ");
			// Only HKD-denominated raw rows of the business date and cfg code are loaded.
			buf.append(" WHERE OD.D_date = ? and OD.C_CFG_CODE = ? and OD.HBZL = 'HKD'");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString());
			
			int index = 1;
			
			// After the builder's values come mkt, the listing date, the mapping date, mkt again,
			// the raw date and the cfg code.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, mkt);
			pst.setDate(index++,DbFun.sqlDate(getDate()));
			pst.setDate(index++,DbFun.sqlDate(getDate()));
			pst.setString(index++, mkt);
			pst.setDate(index++,DbFun.sqlDate(getDate()));
			pst.setString(index++, getCfgCode());
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通行情").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			if((rowCount==0) && (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail)){
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
		} catch (Exception ex) {
			if(ex instanceof LogedException){
	    		throw (LogedException)ex;
	    	} 
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通行情数据");
	   		loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通行情数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成深港通行情数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * Removes PLAT_SGT rows of the business date for securities, in market mkt, that appear in
	 * this cfg's raw data for that date and whose own cfg matches, with no C_DATA_IDF filter.
	 */
	public int deleteSgtHq() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE A.C_DV_PLAT='PLAT_SGT' and  A.D_MKT =? AND EXISTS (SELECT 1 ");
			buf.append(" FROM T_D_OD_SGT_HQ b join ");
			buf.append(" T_P_SV_SEC_BASE c on b.ZQDM = ");
			buf.append(" c.C_SEC_MKT_CODE and C.C_MKT_CODE = ? ");
			buf.append(" where A.C_SEC_CODE = C.C_SEC_CODE and ");
			buf.append(" A.C_CFG_CODE = B.C_CFG_CODE AND ");
			buf.append("  b.d_date = ? and b.C_CFG_CODE = ?)");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(getDate()));
			pst.setString(2, mkt);
			pst.setDate(3, DbFun.sqlDate(getDate()));
			pst.setString(4, getCfgCode());
			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通行情数据");
			loginBuilder.setBusiItemName("深港通行情数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除深港通行情数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}
	
	/**
	 * Writes the HKD/CNY PLAT_SGT 'ER' rate for the date from T_D_OD_SGT_HL, with MIDPOINTRATE as
	 * the close and BIDRATE and OFFERRAT as buy and sell.
	 */
	public String doBaseProcessForSGTHL() throws Exception{
		deleteSgtHl();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");//注意字段顺序
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			buf.append(" SELECT DISTINCT MIDPOINTRATE AS N_PRICE_CLOSE, ");
			buf.append(" OD.D_DATE AS D_MKT, ");
			buf.append(" '00:00:00' AS C_MKT_TIME, ");
			buf.append(" 'HKD/CNY' AS C_SEC_CODE, ");
			buf.append("  'Z' AS C_DATA_IDF, ");//当天插入报文的为收盘价数据
			buf.append("  0 AS N_PRICE_NEW, ");
			buf.append("  OD.BIDRATE AS N_PRICE_BUY, ");
			buf.append("  OD.OFFERRAT AS N_PRICE_SELL, ");
			buf.append("  0 AS N_PRICE_HIGH, ");
			buf.append("  0 AS N_PRICE_LOW, ");
			buf.append("  0 AS N_PRICE_OPEN, ");
			buf.append("  0 AS N_PRICE_AVG, ");
			buf.append(" 0 as N_PRICE_SETT, ");
			buf.append(" 0 as N_PRICE_ZRCLOSE, ");
			buf.append(" 0 as N_TD_MONEY, ");
			buf.append(" 0 as N_TD_AMOUNT, ");
			buf.append("  'ER' AS C_MKT_CLS, ");
			buf.append(" 'PLAT_SGT' AS C_DV_PLAT, ");
	  		buf.append("  C_CFG_CODE, ");
	  		buf.append("  C_MKT_STATUS ");
			buf.append(" FROM T_D_OD_SGT_HL OD ");
			// Raw rows are filtered by currency pair and date only; each written row keeps its own
			// C_CFG_CODE and C_MKT_STATUS.
			buf.append(" WHERE  OD.FROMCURRENCY ='HKD' ");
			buf.append(" and OD.TOCURRENCY = 'CNY' ");
			buf.append(" and OD.D_DATE = ? ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The only query placeholder after the builder's values is the raw D_DATE.
			pst.setDate(index++,DbFun.sqlDate(getDate()));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通汇率行情").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			if((rowCount==0) && (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail)){
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
		}catch (Exception ex) {
			if(ex instanceof LogedException){
	    		throw (LogedException)ex;
	    	}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通汇率行情");
	   		loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通汇率行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成深港通汇率数据失败！", ex);
		}finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * Removes ER PLAT_SGT rows of this cfg dated on any HKD-to-CNY rate row of this cfg for the
	 * business date.
	 */
	public int deleteSgtHl() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {

			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
			buf.append(" WHERE EXISTS (SELECT 1 ");
			buf.append(" FROM T_D_OD_SGT_HL b ");
			buf.append("  WHERE A.D_MKT = b.D_DATE ");
			buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
			buf.append(" AND b.FromCurrency ='HKD' ");
			buf.append(" AND b.ToCurrency ='CNY' ");
			buf.append(" AND b.C_CFG_CODE = ? ");
			buf.append(" and b.D_DATE = ? ) ");
			buf.append(" and c_dv_plat = 'PLAT_SGT' AND C_MKT_CLS = 'ER'");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, getCfgCode());
			pst.setDate(2, DbFun.sqlDate(getDate()));
			delCount = pst.executeUpdate();
		}catch(SQLException e){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通汇率行情数据");
			loginBuilder.setBusiItemName("深港通汇率行情数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除深港通汇率行情数据失败", e);
		}finally{
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}
	
	/* 导入 股指期权持仓行情 */
	public String doGzqqCchq() throws Exception {
		// Copies this date's non-'H' staging rows of cfgCode from R_D_OS_MKT with the SJSHQ field
		// map, after deleteGzqqCchq has cleared the same date.
		deleteGzqqCchq();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace,"SJSHQ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			
			buf.append(" FROM ( ");
			buf.append(" SELECT DISTINCT C_SEC_CODE, D_MKT, C_MKT_CLS, C_MKT_TIME, N_PRICE_NEW, ");
			buf.append(" N_PRICE_BUY, N_PRICE_SELL, N_PRICE_HIGH, N_PRICE_LOW, N_PRICE_OPEN, ");
			buf.append(" N_TD_AMOUNT, N_TD_MONEY, ");
			// Every column, including N_STATE and C_MKT_STATUS, is copied as is. DISTINCT removes
			// exact duplicates only, and there is no NOT EXISTS check.
			buf.append(" N_PRICE_CLOSE, N_PRICE_AVG, N_PRICE_SETT, C_DATA_IDF,C_DV_PLAT, C_CFG_CODE,N_PRICE_ZRCLOSE, N_STATE, C_MKT_STATUS FROM R_D_OS_MKT WHERE ");
			buf.append(" C_CFG_CODE = ? AND D_MKT = ? AND C_DATA_IDF <> 'H' ");
			buf.append(" )  ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Here the cfg code comes before the date, matching the order in the text.
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("股指期权持仓行情数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			if ((rowCount == 0) && (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail)) {
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
		} catch (Exception ex) {
			if(ex instanceof LogedException){
	    		throw (LogedException)ex;
	    	} 
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股指期权持仓行情数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("股指期权持仓行情数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成股指期权持仓行情数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * Removes every row of this cfg dated on the business date, whatever its platform or flag,
	 * when the raw table has a row for that date and cfg.
	 */
	public int deleteGzqqCchq() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer(" DELETE FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE EXISTS (SELECT 1 ");
			buf.append(" FROM T_D_OD_GZQQ_CCHQ B ");
			buf.append(" WHERE A.D_MKT = B.D_DATETIME ");
			buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ) ");
			buf.append(" AND A.D_MKT = ? AND A.C_CFG_CODE = ?");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股指期权持仓行情历史数据");
			loginBuilder.setBusiItemName("股指期权持仓行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除股指期权持仓行情历史数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}
	
	/**
	 * 
	 * @return String
	 * @throws Exception
	 * 
	 * 生成利率行情数据
	 */
	public String doBaseProcessForYJJZ() throws Exception {
		
		// Copies R_D_OS_MKT rows of the business date whose code is a rate code from T_D_OD_YJJZ
		// for the date with ' COTC' appended. Neither step filters by cfg code.
		deleteYJJZ();	
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;	
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace,"YJJZ");
			
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM (");
			// The rows are taken as is (SELECT *) and mapped with the YJJZ key.
			buf.append(" SELECT * FROM R_D_OS_MKT where D_MKT = ?");	
			// The code is built by concatenation; for example, rate code 'ABC' becomes 'ABC COTC',
			// with a single space.
			buf.append(" and C_SEC_CODE in (select C_RATE_CODE||' COTC' from T_D_OD_YJJZ where D_JZ_DATE = ?))  ");	
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			
			pst.setDate(index++,DbFun.sqlDate(getDate()));		
			pst.setDate(index++,DbFun.sqlDate(getDate()));	
			
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() ).append("]").append("利率行情资料").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			//如果生成记录数为0时，报警告而不是成功
			if (rowCount == 0 && this.getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail){
				this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
			
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("利率行情资料数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() ).append("]").append("利率行情资料数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("生成利率行情资料数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * Deletes rows on the date whose code is in the same derived set, whatever their platform,
	 * flag or config.
	 */
	private void deleteYJJZ() throws Exception {

		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append(" delete from T_D_MP_SEC_MKT where C_SEC_CODE in ");
			buf.append(" (select C_RATE_CODE||' COTC' from T_D_OD_YJJZ where D_JZ_DATE = ?) ");
			buf.append(" and D_MKT = ? ");

			pst = conn.prepareStatement(buf.toString());

			pst.setDate(1, DbFun.sqlDate(this.getDate()));
			pst.setDate(2, DbFun.sqlDate(this.getDate()));

			delCount = pst.executeUpdate();

		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("利率行情资料数据");
			loginBuilder.setBusiItemName("利率行情资料");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除利率行情资料数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * @return
	 * @throws Exception
	 */
	public String doBaseProcessSZZs() throws Exception {
		
		//深交所行情读取方式为V5版本时，不在此生成指数行情
		IBaseServiceFactory aoParaServiceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		// Index load for Shenzhen quotes outside V5. When READ_TYPE_SJSZSHQ is RT_SJSZSHQ_V5 it
		// logs 0 and returns before deleting, because doSzV5ProcessZs handles indices in that
		// mode.
		IAoParamService aoParaService = (IAoParamService) aoParaServiceFactory.getNewInstance();
		String QsPara = aoParaService.getPubParams("READ_TYPE_SJSZSHQ", date);
		if("RT_SJSZSHQ_V5".equals(QsPara)) {	
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(("[" + this.getBusPrefixName() + "]") + "指数行情");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(0, loginBuilder);
			return null;
		}
		
		// Reached only outside V5 mode; deleteZs clears this cfg's 'Z' index rows for the date
		// before the insert.
		deleteZs(); 	
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;	

		try {
			buf.append(sqlbuilder_index.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_index.buildFieldAsSql(null,""));
			buf.append(" FROM (");
			
			buf.append(" SELECT DISTINCT C_SEC_CODE,D_MKT, C_MKT_CLS,C_MKT_TIME,");
			buf.append(" N_PRICE_NEW,N_PRICE_BUY, N_PRICE_SELL, N_PRICE_HIGH,");
			buf.append("  N_PRICE_LOW, N_PRICE_CLOSE,N_PRICE_OPEN,N_PRICE_AVG,N_PRICE_SETT,");
			buf.append(" N_TD_AMOUNT, N_TD_MONEY, ");
			buf.append("  C_DATA_IDF, C_DV_PLAT,C_CFG_CODE FROM R_D_OS_MKT mkt");
			// Same filters as doBaseProcessZs without the H00/N00 restriction, with amounts
			// included and the builder's placeholders bound through setStatement.
			buf.append(" WHERE D_MKT = ?  AND c_data_idf <> 'H' ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" and exists (select 1 from t_p_sv_index b where mkt.c_sec_code ");
			buf.append(" = b.c_sec_code) ");
			buf.append(" )  ");
			
			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			// After the builder's values come the date and cfgCode.
			index = sqlbuilder_index.setStatement(pst, index);			
			
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(("[" + this.getBusPrefixName() + "]") + "指数行情");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("指数行情");
			loginBuilder.setBusiItemName(("[" + this.getBusPrefixName() + "]") + "指数行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("生成指数行情数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * Removes 'Z' index rows whose code, date and platform match this cfg's staging rows for the
	 * date, resolving each staging code through C_INDEX_CODE in T_P_SV_INDEX and falling back to
	 * the raw code.
	 */
	public int deleteQDIIZs() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_INDEX A");

			buf.append(" WHERE EXISTS (SELECT '1'");
			buf.append(" FROM R_D_OS_MKT B ");
			buf.append(" LEFT JOIN T_P_SV_INDEX DEX ON DEX.C_INDEX_CODE = B.C_SEC_CODE ");
			buf.append(" WHERE D_MKT = ? ");
			buf.append(" AND C_CFG_CODE = ? ");
			// NVL takes the mapped C_SEC_CODE when the index matched and the raw code otherwise,
			// the same rule the insert uses.
			buf.append(" AND A.C_SEC_CODE = NVL(DEX.C_SEC_CODE, B.C_SEC_CODE) ");
			buf.append(" AND A.D_MKT = B.D_MKT ");
			buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
			buf.append(" AND A.C_DATA_IDF = 'Z' ");

			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.getDate()));
			pst.setString(2, this.getCfgCode());

			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("指数行情资料数据");
			loginBuilder.setBusiItemName("QDII指数行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除指数行情资料数据失败", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;

	}
	
	/**
	 * @return
	 * @throws Exception
	 */
	public String doProcessForQDIIZS() throws Exception {				
		// Copies every staging row of the cfg and date into T_D_MP_INDEX, resolving codes through
		// T_P_SV_INDEX. C_DATA_IDF is forced to 'Z', so 'H' staging rows are loaded as well.
		deleteQDIIZs(); 	
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;	
		
		try {
			buf.append(sqlbuilder_index.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_index.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			
			// A raw code that equals an index's C_INDEX_CODE is written under that index's
			// C_SEC_CODE; otherwise the raw code is kept.
			buf.append(" SELECT DISTINCT NVL(DEX.C_SEC_CODE,OD.C_SEC_CODE) AS C_SEC_CODE, D_MKT, C_MKT_CLS, C_MKT_TIME, ");
			buf.append(" N_PRICE_NEW, N_PRICE_BUY, N_PRICE_SELL, N_PRICE_HIGH, ");
			buf.append(" N_PRICE_LOW, N_PRICE_CLOSE, N_PRICE_OPEN, N_PRICE_AVG, ");
			buf.append(" N_PRICE_SETT, N_TD_AMOUNT, N_TD_MONEY, OD.C_DV_PLAT, 'Z' AS C_DATA_IDF ");
			buf.append(" FROM R_D_OS_MKT OD ");
			buf.append(" LEFT JOIN T_P_SV_INDEX DEX ON OD.C_SEC_CODE = DEX.C_INDEX_CODE ");
			buf.append(" WHERE OD.C_CFG_CODE = ? ");
			buf.append(" and OD.D_MKT = ? ");
			buf.append(" )  ");
			
			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			index = sqlbuilder_index.setStatement(pst, index);			
			
			pst.setString(index++, this.getCfgCode());
			pst.setDate(index++, DbFun.sqlDate(this.getDate()));
			
			int rowCount = pst.executeUpdate();
			
			//如果没有更新进去，则警告方式显示
			if (rowCount == 0){
				if(this.getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail){
					this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				}
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() ).append("]").append("QDII指数行情").toString());
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}
			
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("QDII指数行情");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() ).append("]").append("QDII指数行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("生成QDII指数行情数据失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	//生成深港通汇率行情数据
	public String doBaseProcessForSGT() throws Exception{
		// Writes HKD/CNY PLAT_SGT_TZXX rates from notices published on the business date (FSRQ).
		// D_MKT is taken from the notice's RQ1, which can differ from the business date.
		deleteSgt();		
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;	
		
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));			
			buf.append(" FROM (");				
			// The close is the mean of BL1 and BL2; for example, 0.91 and 0.93 give 0.92.
			buf.append("SELECT DISTINCT (SG.BL1+SG.BL2)/2 AS N_PRICE_CLOSE,"); 
			// RQ1 is trimmed and parsed as yyyymmdd.
			buf.append(" to_date(trim(SG.RQ1),'yyyymmdd') AS D_MKT, ");
			buf.append(" '00:00:00' AS C_MKT_TIME, ");
			buf.append(" 'HKD/CNY' C_SEC_CODE, ");
			buf.append("  'Z' AS C_DATA_IDF, ");
			buf.append("  0 AS N_PRICE_NEW, ");
			buf.append("  SG.BL1 AS N_PRICE_BUY, ");
			buf.append("  SG.BL2 AS N_PRICE_SELL, ");
			buf.append("  0 AS N_PRICE_HIGH, ");
			buf.append("  0 AS N_PRICE_LOW, ");
			buf.append("  0 AS N_PRICE_OPEN, ");
			buf.append("  0 AS N_PRICE_AVG, ");
			buf.append("  0 AS N_PRICE_SETT, ");
			buf.append("  0 AS N_TD_MONEY, ");
			buf.append("  0 AS N_TD_AMOUNT, ");
			buf.append("  'ER' AS C_MKT_CLS, ");
			buf.append(" 'PLAT_SGT_TZXX' AS C_DV_PLAT, ");
			buf.append("  C_CFG_CODE , 0 as N_PRICE_ZRCLOSE,C_MKT_STATUS,  ' ' AS N_STATE ");
			buf.append(" FROM T_D_OD_SGT_TZXX SG ");
			// FSRQ is stored as text, so the bound date is formatted as yyyymmdd before the
			// comparison.
			buf.append(" WHERE  SG.FSRQ = to_char(?,'yyyymmdd')"); 
			buf.append(" and  SG.SCDM = '05' "); 
			buf.append(" and  SG.GFXZ = '00' ");	
			buf.append("  AND SG.TZLB = 'H01' "); 
			buf.append(" and SG.SSZT = 'N' "); 
			// Requires SCDM '05', GFXZ '00', TZLB 'H01' and SSZT 'N', and skips notices whose two
			// rates add up to 0 or less.
			buf.append(" and (SG.BL1 + SG.BL2)>0 ");
			buf.append(" )  ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The last and only query placeholder is bound without advancing index.
			pst.setDate(index, DbFun.sqlDate(this.getDate()));
			
			int rowCount = pst.executeUpdate();
			
			//如果没有更新进去，则警告方式显示
			if (rowCount == 0){
				if(this.getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail){
					this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				}
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() ).append("]").append("深港通汇率行情").toString());
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通汇率行情");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() )
									   						   .append("]").append("深港通汇率行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("生成深港通汇率行情数据失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;	
	}
	
	
	/**
	 * 删除深港通汇率行情数据
	 * @return
	 * @throws Exception
	 */
	public int deleteSgt() throws Exception{		
			
			// Removes ER PLAT_SGT_TZXX rows of this cfg dated on the RQ1 of qualifying notices
			// published on the business date, the same dates the insert writes.
			int delCount = 0;
			PreparedStatement pst = null;
			try {
				StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");

				buf.append(" WHERE EXISTS (SELECT 1 ");			
				buf.append(" FROM T_D_OD_SGT_TZXX sg ");
				buf.append("  where a.d_mkt = to_date(trim(sg.RQ1),'yyyymmdd') ");
				buf.append(" AND A.C_CFG_CODE = sg.C_CFG_CODE ");
				buf.append(" and sg.SCDM = '05' ");
				buf.append(" AND sg.GFXZ = '00' ");
				buf.append(" AND sg.TZLB ='H01' ");
				buf.append(" AND sg.SSZT = 'N' ");
				buf.append(" AND sg.C_CFG_CODE = ? ");
				// Compares publication text against the business date formatted as yyyymmdd, as
				// the insert does.
				buf.append(" and sg.FSRQ = to_char(?,'yyyymmdd') ");
				buf.append(" ) and c_dv_plat = 'PLAT_SGT_TZXX' AND C_MKT_CLS = 'ER'");

				pst = conn.prepareStatement(buf.toString());

				pst.setString(1, this.getCfgCode());
				pst.setDate(2, DbFun.sqlDate(this.getDate()));

				delCount = pst.executeUpdate();
			} catch (SQLException e) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("深港通汇率行情");
				loginBuilder.setBusiItemName("深港通汇率行情");
				loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
						loginBuilder);
				throw new LogedException("删除深港通汇率行情数据失败！", e);
			} finally {
				DbFun.closeStatementFinal(pst);
			}
			return delCount;			
	

	}
	

	/**
	 * 删除数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public int deleteForJWHQ() throws Exception {
		
		// Removes 'Z' rows whose code, date and platform match this cfg's rows of t_d_os_mkt for
		// the date after resolving C_ISIN to a security code through t_p_Sv_Sec_Base.
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT c");

			buf.append(" WHERE EXISTS (SELECT '1'");
			// Staging rows without an ISIN match give a NULL code, which equals nothing, so they
			// delete nothing.
			buf.append(" from (select a.d_mkt as d_mkt,a.c_dv_plat as c_dv_plat, ");
			buf.append(" a.c_cfg_code as c_cfg_code,b.c_sec_code as c_sec_code from t_d_os_mkt a ");
			buf.append(" left join t_p_Sv_Sec_Base b on a.c_isin = b.c_sec_isin_code) d ");
			buf.append(" where d_mkt = ? and c_cfg_code = ? and ");
			buf.append(" c.c_sec_code = d.c_sec_code and c.d_mkt = d.d_mkt and ");
			buf.append(" c.c_dv_plat = d.c_dv_plat) and c.c_data_idf = 'Z' ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.getDate()));
			pst.setString(2, this.getCfgCode());

			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			// The SQLException is rethrown unlogged; doBaseProcess's catch then logs it as E006.
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}

  /**
   * 插入 财汇人民银行汇率行情接口-证券行情资料
   * @return String
   * @throws Exception
   */
  public String doBaseProcessForCHHQ() throws Exception {
	  // FX load from T_D_OD_CH_HL for the date. It writes a PLAT_CM 'ER' row per currency pair
	  // with Bidrate and Offerrate as buy and sell and Midrate as the close. Errors are rethrown
	  // unlogged.
	  deleteCHHQ();
	  StringBuffer buf = new StringBuffer();
    PreparedStatement pst = null;
    /**Map存放字段对应*/
    HashMap<String, String> hmReplace = new HashMap<String, String>();
    try {
    	sqlbuilder.setFieldToMaps(hmReplace, "RMYHHQ");    //行情字段存入Map
    	buf.append(sqlbuilder.buildInsSql());
    	buf.append(" SELECT ");
    	buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "")); //拼接有预定值的字段
    	//拼接固定值的字段
    	buf.append(" FROM (");
    	// The code is Fcurrency, '/', Tocurrency; for example, 'USD' and 'CNY' give 'USD/CNY'.
    	buf.append("  SELECT A.Fcurrency||'/'|| A.Tocurrency AS C_SEC_CODE,'PLAT_CM' AS C_DV_PLAT,");
    	// C_MKT_TIME is formatted as HH24:MI:SS from the first bound value, the current moment
    	// passed through DbFun.sqlDate.
    	buf.append("  A.D_HQYRQ AS D_MKT,'ER' AS C_MKT_CLS,TO_CHAR(?,'HH24:MI:SS') AS C_MKT_TIME,A.Bidrate AS N_PRICE_BUY,");
    	buf.append("  A.Offerrate AS N_PRICE_SELL,A.Midrate AS N_PRICE_CLOSE, '0' AS N_STATE,'Z' AS C_DATA_IDF, ");
    	buf.append("   '1' AS N_CHECK_STATE , ");
    	buf.append(" 0 AS N_TD_MONEY, 0 AS N_TD_AMOUNT,NULL AS C_HQZT_CODE ");
    	// Raw rows are filtered only by D_HQYRQ, not by cfg code.
    	buf.append(" FROM T_D_OD_CH_HL A WHERE A.D_HQYRQ = ? ");  
    	buf.append(" ) ");
    	pst = conn.prepareStatement(buf.toString());
      int index = 1;
      // After the builder's values come the current moment for the time text and the business
      // date.
      index = sqlbuilder.setStatement(pst, index);//添加预留值
      pst.setDate(index++, DbFun.sqlDate(new Date()));
      
      pst.setDate(index++, DbFun.sqlDate(getDate()));
      
      int rowCount = pst.executeUpdate();
      
      // The count goes to runLog, not to the detail log.
      runLog.appendFormartMes("新增 财汇人民银行汇率行情接口-证券行情资料", rowCount);
    } catch (Exception e) {
      throw e;
    } finally {
      StringUtil.clearStringBuffer(buf);
      DbFun.closeStatementFinal(pst);
    }
    return null;
  }
  
  /**
   * 删除 财汇人民银行汇率行情  证券行情资料
   * @return int
   * @throws Exception
   */
  private int deleteCHHQ() throws Exception {
    // Removes PLAT_CM rows of this cfg on the business date whose code contains '/' and no space,
    // when this cfg has raw rows for the date.
    int delCount = 0;
    PreparedStatement pst = null;
    try {
      StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
      buf.append(" WHERE EXISTS (SELECT 1  ");
      buf.append(" FROM T_D_OD_CH_HL b  ");
      buf.append("  WHERE b.D_HQYRQ = ? ");
      buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
      buf.append(" AND b.C_CFG_CODE = ? )  ");
      // The pattern keeps pair codes such as 'USD/CNY' and excludes space-suffixed codes such as
      // 'ABC COTC'.
      buf.append(" AND A.D_MKT = ? AND A. C_SEC_CODE LIKE '%/%' AND C_SEC_CODE NOT LIKE '% %' AND A.C_DV_PLAT = 'PLAT_CM'  ");
      
      pst = conn.prepareStatement(buf.toString());
      
      pst.setDate(1, DbFun.sqlDate(getDate()));
      pst.setString(2, getCfgCode());      
      pst.setDate(3, DbFun.sqlDate(getDate()));
      
      delCount = pst.executeUpdate();
    } catch (SQLException e) {
      // Wrapped in a plain Exception, not a LogedException, so no error entry is written here.
      throw new Exception("删除 财汇人民银行汇率行情 失败", e);
    } finally {
      DbFun.closeStatementFinal(pst);
    }
    return delCount;
  }
  
  	/**
     * 删除配置INFI_ZX_HL_YFDYZJX下证券代码为'null'的外部行情数据
     * @throws Exception
     */
    public void deleteYfdyzjx() throws Exception {
        // Deletes from T_D_OS_MKT, not from the quote table, and ignores the date.
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_OS_MKT A");
            buf.append(" WHERE   c_cfg_code='INFI_ZX_HL_YFDYZJX' and c_sec_code='null' ");
            pst = conn.prepareStatement(buf.toString());
            pst.executeUpdate();
        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
    }
    
    /**
     * 删除场外期权清算接口 证券行情资料
     * 按照大表的证券与资产包对应关系，删除证券行情表中市场分类为OU的数据
     * @return int
     * @throws Exception
     */
    public int deleteCwQqHq() throws Exception {
        // Removes 'OU' rows on the date for COTC securities with a QQ variety, listed on that date
        // and matched by C_BJBH, whose valuation record belongs to a checked asset of a portfolio
        // listed in R_D_CLR_PARAM.
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM T_D_OD_EDOVALUATION B ");
            // C_BJBH is matched to C_SEC_MKT_CODE.
            buf.append(" JOIN T_P_SV_SEC_BASE SEC ON B.C_BJBH = SEC.C_SEC_MKT_CODE");
            buf.append(" AND SEC.C_SEC_VAR_CODE LIKE 'QQ%' AND  SEC.C_MKT_CODE = 'COTC' ");
            buf.append(" AND ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST AND SEC.N_CHECK_STATE = 1 ");
            // C_CPDM must be a checked C_ASS_CODE of a portfolio present in R_D_CLR_PARAM.
            buf.append(" JOIN T_P_AB_PORT PORT  ON PORT.C_ASS_CODE = B.C_CPDM ");
            buf.append(" AND PORT.N_CHECK_STATE = 1 ");
            buf.append(" AND PORT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" WHERE TO_DATE(B.C_YWRQ, 'YYYY-MM-DD') = ?");
            buf.append(" AND A.C_SEC_CODE = SEC.C_SEC_CODE )");
            buf.append(" AND A.D_MKT = ?  AND C_MKT_CLS = 'OU' ");
            
            pst = conn.prepareStatement(buf.toString());
            // The binds are the listing date, the valuation date parsed from C_YWRQ, and the
            // target D_MKT.
            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setDate(2, DbFun.sqlDate(getDate()));
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

            runLog.appendFormartMes("删除 场外期权清算接口-证券行情资料", delCount);
        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }
    
    /**
     * 插入 场外期权清算接口-证券行情资料
     * @return String
     * @throws Exception
     */
    public String doBaseProcessCwQqHq() throws Exception {
    	// Inserts 'OU' PLAT_BID quotes for the same security and portfolio set that deleteCwQqHq
    	// targets, with the valuation C_CPGZ as the close and 0 for every other price.
    	deleteCwQqHq();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        /**Map存放字段对应*/
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "XHHQ");    //行情字段存入Map
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "")); //拼接有预定值的字段
            //拼接固定值的字段
            buf.append(" FROM (");
            // D_MKT is C_YWRQ parsed as YYYY-MM-DD.
            buf.append(" SELECT SEC.C_SEC_CODE, 'PLAT_BID' AS C_DV_PLAT, TO_DATE(A.C_YWRQ, 'YYYY-MM-DD') AS D_MKT, ");
            // A NULL C_CPGZ becomes 0, and a non-numeric text makes TO_NUMBER fail the whole
            // statement.
            buf.append(" 'OU' AS C_MKT_CLS, TO_NUMBER(NVL(A.C_CPGZ, 0)) AS N_PRICE_CLOSE,  ");
            buf.append(" '0:00:00' AS C_MKT_TIME, 'Z' AS C_DATA_IDF,");
            buf.append(" 0 AS N_PRICE_NEW, 0 AS N_PRICE_BUY,  0 AS N_PRICE_SETT, 0 AS N_PRICE_AVG, ");
            buf.append(" 0 AS N_PRICE_SELL, 0 AS N_PRICE_HIGH, 0 AS N_PRICE_LOW, 0 AS N_PRICE_OPEN ");
            buf.append(" FROM T_D_OD_EDOVALUATION A ");
            buf.append(" JOIN T_P_SV_SEC_BASE SEC ON A.C_BJBH = SEC.C_SEC_MKT_CODE ");
            buf.append(" AND SEC.C_SEC_VAR_CODE LIKE 'QQ%' AND SEC.N_CHECK_STATE = 1  AND ");
            buf.append("  ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST AND  SEC.C_MKT_CODE = 'COTC' ");
            buf.append(" JOIN T_P_AB_PORT PORT  ON PORT.C_ASS_CODE = A.C_CPDM ");
            buf.append(" AND PORT.N_CHECK_STATE = 1 ");
            buf.append(" AND PORT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" WHERE TO_DATE(A.C_YWRQ, 'YYYY-MM-DD') = ? ");
            // Any existing PLAT_BID row for the date and security blocks the copy, whatever its
            // market class or flag.
            buf.append(" AND NOT EXISTS ( ");
            buf.append(" SELECT 1 FROM T_D_MP_SEC_MKT B ");
            buf.append(" WHERE TO_DATE(A.C_YWRQ, 'YYYY-MM-DD') = B.D_MKT AND SEC.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND B.C_DV_PLAT = 'PLAT_BID') ");
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);//添加预留值
            
            // After the builder's values come the listing date and the valuation date.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            
            int rowCount = pst.executeUpdate();
            
            runLog.appendFormartMes("新增 场外期权清算接口-证券行情资料", rowCount);
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
    
    /**
     * 删除外部清算接口-证券行情资料（市场分类为IN、OU、OU_HB）
     * @return int
     * @throws Exception
     */
    public int deleteRbwbHq() throws Exception {
        // Removes every 'IN', 'OU' and 'OU_HB' row of cfgCode on the date, whatever its platform
        // or C_DATA_IDF.
        int delCount = 0;
        PreparedStatement pst = null;
        try {         	
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A ");
            // Market classes outside these three, such as 'ER', are left alone.
            buf.append(" WHERE D_MKT = ? AND C_CFG_CODE = ? AND C_MKT_CLS IN('IN','OU','OU_HB') ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            delCount = pst.executeUpdate();
            
            runLog.appendFormartMes("删除示例保险外部清算接口-证券行情资料", delCount);
        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }
    
    /**
     * 插入外部清算接口-证券行情资料
     * @return String
     * @throws Exception
     */
    public String doBaseProcessRbwbHq() throws Exception {
    	// Copies this cfg's staging rows for the date, with N_CHECK_STATE derived from
    	// CO_QS_RBSJSH, after deleteRbwbHq has cleared the date.
    	deleteRbwbHq();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        /**Map存放字段对应*/
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "RBWB");    //行情字段存入Map
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "")); //拼接有预定值的字段
            //拼接固定值的字段
            buf.append(" FROM (");
            buf.append(" SELECT DISTINCT OD.C_SEC_CODE AS C_SEC_CODE, D_MKT, C_MKT_CLS, C_MKT_TIME, ");
            buf.append(" N_PRICE_NEW, N_PRICE_BUY, N_PRICE_SELL, N_PRICE_HIGH, ");
            buf.append(" N_PRICE_LOW, N_PRICE_CLOSE, N_PRICE_OPEN, N_PRICE_AVG, ");
            buf.append(" N_PRICE_SETT, N_TD_AMOUNT, N_TD_MONEY,C_DATA_IDF,C_DV_PLAT,C_CFG_CODE,N_STATE,C_MKT_STATUS,D_DATE ");
            // DECODE turns a parameter value of 0 into 1 (checked) and any other value into 0;
            // with no active parameter row the value is NULL and the result is also 0.
            buf.append(" ,NVL(decode(CO.C_DV_PARAMS_VALUE,0,1,0),'0') AS N_CHECK_STATE ");
            buf.append(" FROM R_D_OS_MKT OD ");
            buf.append(" LEFT JOIN (  ");
            buf.append(" SELECT C_DV_PARAMS_VALUE ");
            buf.append(" FROM V_P_AO_PARAMS ");
            buf.append(" WHERE C_DSP_CODE = 'CO_QS_RBSJSH' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND ? BETWEEN D_BEGIN ");
            buf.append(" AND D_END ");
            // ON 1=1 pairs every staging row with each active parameter row, one copy per
            // parameter row found.
            buf.append(" ) CO ON 1=1 ");
            buf.append(" WHERE OD.C_CFG_CODE = ? ");
            buf.append(" and OD.D_MKT = ? ");
            buf.append(" )  ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // After the builder's values come the parameter date, the cfg code and D_MKT.
            index = sqlbuilder.setStatement(pst, index);//添加预留值
            
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            
            int rowCount = pst.executeUpdate();
            
            runLog.appendFormartMes("新增 示例保险外部清算接口-证券行情资料", rowCount);
        } catch (Exception ex) {
        	ex.printStackTrace();
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
    
    /**
     * 删除 系统预留表 证券行情资料
     * 按照外部行情表中证券、日期、平台的对应关系，删除证券行情表中对应数据
     * @return int
     * @throws Exception
     */
    public int deleteXtyfbHq() throws Exception {
        // Removes 'Z' rows whose code and platform match this cfg's T_D_OS_MKT rows dated on the
        // business date, comparing the target's D_PUB rather than its D_MKT.
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM T_D_OS_MKT B ");
            buf.append(" WHERE D_DATE = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            // Because D_PUB is compared, a row is removed whatever its market date, as long as it
            // was published on the business date.
            buf.append(" AND A.D_PUB = B.D_DATE ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setString(2, getCfgCode());

            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }
    
    /**
     * 插入 汇率清算接口-证券行情资料
     * @return String
     * @throws Exception
     */
    public String doHaERatweProcess() throws Exception {
        // Copies every row of R_D_OD_HAERATE into T_D_MP_SEC_MKT after deleting this cfg's rows
        // for the date. The select list does not use buildFieldAsSql, so its order must match the
        // column list from buildInsSql.
        deleteHaERateHq();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        // The current user and a formatted timestamp are taken once and reused for both audit
        // pairs.
        String currUserCode = AppContext.getInstance().getUserCode();
        String date2 = YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss");

        try {
        	// No setStatement call; the four audit placeholders in the select list are bound from
        	// index 1.
        	buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(" FCuryCode || '/' || FBASECURY AS C_SEC_CODE,");
            buf.append(" FEXRATEDATE AS D_MKT,");
            buf.append(" 'ER' AS C_MKT_CLS,");
            buf.append(" FEXRATETIME AS C_MKT_TIME,");
            buf.append(" FEXRATE1 AS N_PRICE_NEW,");
            buf.append(" 0 AS N_PRICE_BUY, ");
            buf.append(" 0 AS N_PRICE_SELL,");
            buf.append(" FEXRATE2 AS N_PRICE_HIGH,");
            buf.append(" FEXRATE3 AS N_PRICE_LOW,");
            buf.append(" FEXRATE1 AS N_PRICE_CLOSE,");
            buf.append(" 0 AS N_PRICE_OPEN,");
            buf.append(" 0 AS N_PRICE_AVG,");
            
            buf.append(" 0 AS N_PRICE_SETT,");
            buf.append(" 0 AS N_TD_AMOUNT,");
            buf.append(" 0 AS N_TD_MONEY,");
            buf.append(" FEXRATEDATE AS D_PUB,");
            buf.append(" ' ' AS C_DESC,");
            buf.append(" 1 AS N_CHECK_STATE,");
            buf.append(" ? AS C_UPDATE_BY,");
            buf.append(" ? AS C_UPDATE_TIME,");
            buf.append(" ? AS C_CHECK_BY,");
            buf.append(" ? AS C_CHECK_TIME,");
            buf.append(" 'Z' AS C_DATA_IDF,");//数据标识
            // 按汇率来源代码映射行情平台
            buf.append(" CASE WHEN FEXRATESRCCODE = 'BB' THEN 'PLAT_BB' ");
            buf.append(" WHEN FEXRATESRCCODE = 'BB_BGN' THEN   'PLAT_BB_BGN' ");
            buf.append(" WHEN FEXRATESRCCODE = 'BB_BVAL' THEN  'PLAT_BB_BVAL' ");
            buf.append(" WHEN FEXRATESRCCODE = 'BB_CBBT' THEN  'PLAT_BB_CBBT' ");
            buf.append(" WHEN FEXRATESRCCODE = 'PLAT_BB_TRAC' THEN  'PLAT_BB_TRAC' ");
            buf.append(" WHEN FEXRATESRCCODE like 'BB%' and FEXRATESRCCODE != 'BB' THEN 'PLAT_BB' ");
            buf.append(" WHEN FEXRATESRCCODE = 'LT' THEN  'PLAT_RT' ");
            buf.append(" WHEN FEXRATESRCCODE = 'CFETS' THEN 'PLAT_CM' ");
            buf.append(" WHEN trim(FEXRATESRCCODE) = 'CFES' THEN 'PLAT_CM' ");
            buf.append("  ELSE 'PLAT_BID' END AS C_DV_PLAT,");
            buf.append(" SEQU_D_MP_SEC_MKT.NEXTVAL AS C_IDEN,");//标识ID
            buf.append(" C_CFG_CODE AS C_CFG_CODE,");//配置编码
            buf.append(" '正常交易' AS N_STATE,");//状态
            buf.append(" 'HQZT_ZCJY' AS C_HQZT_CODE,");//行情状态代码
            buf.append(" ' ' AS C_MKT_STATUS,");//行情状态
            buf.append(" 0 AS N_AMOUNT_TOTAL,");//总成交量
            buf.append(" 0 AS N_PRICE_TOTAL,");//总成交价
            buf.append(" ' ' AS C_KXD,");
            buf.append(" FASSETCODE AS C_PORT_CODE"); //投资组合
            // The source is read without a date or cfg filter; every row, with its own C_CFG_CODE,
            // is inserted.
            buf.append(" FROM (SELECT * FROM R_D_OD_HAERATE)");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // The binds are the update user, the update time, the check user and the check time.
            pst.setString(index++, currUserCode);
            pst.setString(index++, date2);
            pst.setString(index++, currUserCode);
            pst.setString(index++, date2);
            
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("新增 示例基金汇率清算接口-证券行情资料");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
    
    /**
     * 删除 汇率清算接口-证券行情资料
     * @return int
     * @throws Exception
     */
    public int deleteHaERateHq() throws Exception {
        // Removes every row of this cfg on the date, whatever its platform, class or flag.
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE A.C_CFG_CODE = ? AND  A.D_MKT = ?");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, getCfgCode());
            pst.setDate(2, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;   
    }
    
    /**
     * Order matters: the delete clears this date's PLAT_BB rates, insertYFDPBHL writes the direct
     * rates, and insertCvtYFDPBHL then derives cross rates partly from the rows just written.
     */
    public String doBaseProcessForYFDPBHL() throws Exception {
      deleteYFDPBHL();
      insertYFDPBHL();
      insertCvtYFDPBHL();
      return null;
    }

	/**
	 * 清理当日的彭博汇率行情，
	 * 删除条件是 当日 及配置代码
	 *
	 * @return 删除的行数
	 * @throws Exception
	 */
	private int deleteYFDPBHL() throws Exception {
		// Removes ER PLAT_BB rows of this cfg on the date when the raw table has rows for the date
		// and cfg; there is no code filter.
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer(" DELETE FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE EXISTS (SELECT 1  ");
			buf.append(" FROM T_D_OD_YFD_PBHL b  ");
			buf.append("  WHERE b.HLRQ = ? ");
			buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
			buf.append(" AND b.C_CFG_CODE = ? )  ");
			buf.append(" AND A.D_MKT = ? AND A.C_MKT_CLS  = 'ER' AND A.C_DV_PLAT = 'PLAT_BB'  ");

			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(getDate()));
			pst.setString(2, getCfgCode());
			pst.setDate(3, DbFun.sqlDate(getDate()));

			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例基金彭博汇率行情");
			loginBuilder.setBusiItemName("示例基金彭博汇率行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("删除示例基金彭博汇率行情数据失败！", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}

		return delCount;
	}

	/**
	 * 插入彭博汇率行情，
	 * 插入条件是 当日 并且不存在
	 *
	 * @return 插入的行数
	 * @throws Exception
	 */
	private int insertYFDPBHL() throws Exception {
		// Inserts one PLAT_BB 'ER' close per raw rate of the date, unless the code, platform and
		// date already exist. Zero rows sets Warn; otherwise it logs success and sets the record
		// to Success.
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// 设置获取的字段到 Map
			sqlbuilder.setFieldToMaps(hmReplace, "RMYHHQ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append(" SELECT * FROM (");
			// When JZHB is 'CNY', the last 3 characters of the trimmed HLBZ are used, otherwise
			// the first 3; for example, HLBZ 'AAABBB' gives 'BBB/CNY' or 'AAA/EUR'.
			buf.append("  SELECT CASE WHEN A.JZHB ='CNY' THEN  SUBSTR(TRIM(A.HLBZ), -3) || '/' || A.JZHB  ELSE SUBSTR(TRIM(A.HLBZ),1, 3) || '/' || A.JZHB  END  AS C_SEC_CODE, ");
			buf.append("  'PLAT_BB' AS C_DV_PLAT,A.HLRQ AS D_MKT,'ER' AS C_MKT_CLS,TO_CHAR(?,'HH24:MI:SS') AS C_MKT_TIME,0 AS N_PRICE_BUY, ");
			buf.append("  0 AS N_PRICE_SELL,A.HL AS N_PRICE_CLOSE, 'HQZT_ZCJY' AS N_STATE,'Z' AS C_DATA_IDF,  '1' AS N_CHECK_STATE ,  ");
			buf.append("  0 AS N_TD_MONEY, 0 AS N_TD_AMOUNT,NULL AS C_HQZT_CODE  ");
			// Raw rows are filtered by HLRQ only; the raw cfg code is not checked.
			buf.append("  FROM T_D_OD_YFD_PBHL A WHERE A.HLRQ = ?   ");
			buf.append(" )A ");
			buf.append(" WHERE  NOT EXISTS(SELECT * FROM T_D_MP_SEC_MKT B WHERE ");
			buf.append(" A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_PLAT = B.C_DV_PLAT ");
			buf.append(" AND A.D_MKT = B.D_MKT ) ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			// 语句参数索引
			int index = 1;
			// 设置语句参数
			index = sqlbuilder.setStatement(pst, index);

			// The current moment is bound for the time text, then the HLRQ date.
			pst.setDate(index++, DbFun.sqlDate(new Date()));
			pst.setDate(index++, DbFun.sqlDate(getDate()));
			rowCount = pst.executeUpdate();

			// A zero count sets Warn, unless already Fail, and writes no success entry.
			if (rowCount == 0) {
				if (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
					getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				}
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[")
						.append(getBusPrefixName()).append("]")
						.append("示例基金彭博汇率").toString());
				getLogWraper().getExecuteDetailLog()
						.createSuccessTableLog(rowCount, loginBuilder);
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
			}
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例基金彭博汇率行情");
			loginBuilder.setBusiItemName("示例基金彭博汇率行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("新增示例基金彭博汇率行情数据失败！", e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return rowCount;
	}

	/**
	 * 取不晚于当日的最新汇率行情，按汇率表换算成基准币种不是人民币的
	 * 汇率行情，再存入行情表
	 *
	 * @return 插入的行数
	 * @throws Exception
	 */
	private int insertCvtYFDPBHL() throws Exception {
		// Derives 'JZHB/CNY' rates for raw rows of INFI_ZX_HL_YFD on the date whose JZHB is not
		// CNY. Each rate is the latest stored 'AAA/CNY' close divided by the raw HL, inserted
		// unless the code, platform and date already exist.
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// 设置获取的字段到 Map
			sqlbuilder.setFieldToMaps(hmReplace, "RMYHHQ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append(" SELECT * FROM ( ");
			// The new code is the trimmed JZHB followed by '/CNY'.
			buf.append("  SELECT TRIM(A.JZHB) || '/' ||'CNY' AS C_SEC_CODE, ");
			// Example: HLBZ 'AAABBB', JZHB 'EUR', HL 0.9 and a latest 'AAA/CNY' close of 7.2 give
			// 'EUR/CNY' = 7.2/0.9 = 8.0.
			buf.append(" B.N_PRICE_CLOSE/A.HL AS N_PRICE_CLOSE,  ");
			buf.append("  'PLAT_BB' AS C_DV_PLAT,A.HLRQ AS D_MKT,'ER' AS C_MKT_CLS,TO_CHAR(?,'HH24:MI:SS') AS C_MKT_TIME,0 AS N_PRICE_BUY, ");
			buf.append("  0 AS N_PRICE_SELL,'HQZT_ZCJY' AS N_STATE,'Z' AS C_DATA_IDF,  '1' AS N_CHECK_STATE ,  ");
			buf.append("  0 AS N_TD_MONEY, 0 AS N_TD_AMOUNT,NULL AS C_HQZT_CODE  ");
			buf.append("  FROM T_D_OD_YFD_PBHL A   ");
			buf.append(" JOIN (SELECT A.C_SEC_CODE,A.D_MKT, A.N_PRICE_CLOSE FROM T_D_MP_SEC_MKT A  ");
			// MAX(D_MKT) is taken per code over all ER rows before the date filter, so if a code's
			// latest row is after the business date, the ≤ test removes it and no rate is derived
			// for that code.
			buf.append(" JOIN (SELECT C_SEC_CODE,MAX(D_MKT)  AS D_MKT FROM T_D_MP_SEC_MKT  WHERE C_MKT_CLS ='ER'  GROUP BY  C_SEC_CODE ) B ");
			buf.append(" ON A.C_SEC_CODE =B.C_SEC_CODE AND A.D_MKT = B.D_MKT  ");
			// Matches on the first 3 characters of HLBZ plus '/CNY', which is what insertYFDPBHL
			// writes when JZHB is 'CNY', so it can pick up rows inserted moments earlier.
			buf.append(" WHERE A.C_MKT_CLS ='ER' AND   A.D_MKT<= ?  ) B ON SUBSTR(TRIM(A.HLBZ),1, 3) || '/' ||'CNY' = B.C_SEC_CODE ");
			// The cfg code is fixed text here rather than the bound cfgCode.
			buf.append(" WHERE TRIM(A.JZHB)  <>'CNY'  AND  A.C_CFG_CODE ='INFI_ZX_HL_YFD' AND A.HLRQ  = ? ");
			buf.append(" )A ");
			buf.append(" WHERE  NOT EXISTS(SELECT * FROM T_D_MP_SEC_MKT B WHERE ");
			buf.append(" A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_PLAT = B.C_DV_PLAT ");
			buf.append(" AND A.D_MKT = B.D_MKT ) ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			// 语句参数索引
			int index = 1;
			// 设置语句参数
			index = sqlbuilder.setStatement(pst, index);

			// The binds are the current moment for the time text, the latest-date bound and HLRQ.
			pst.setDate(index++, DbFun.sqlDate(new Date()));
			pst.setDate(index++, DbFun.sqlDate(getDate()));
			pst.setDate(index++, DbFun.sqlDate(getDate()));
			rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append("转换的示例基金彭博汇率").toString());
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount, loginBuilder);
			// The success entry and Success status are set even when rowCount is 0.
			getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例基金彭博汇率行情");
			loginBuilder.setBusiItemName("示例基金彭博汇率行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("新增 转换的汇率行情数据失败！", e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return rowCount;
	}

	/**
	 * 彭博行情：先删除当日数据，再插入
	 *
	 * @throws Exception
	 */
	public String doBaseProcessForYFDPBHQ() throws Exception {
		// Deletes this cfg's PLAT_BB 'Z' rows matching today's staging rows, then copies every
		// staging row of the date and cfg, skipping codes already present for the date and
		// platform. Zero rows sets Warn; otherwise it logs success and sets Success.
		this.deleteForYFDPBHQ();

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			// SELECT A.* means every column the builder's select list names must exist in
			// R_D_OS_MKT.
			buf.append(" SELECT A.* FROM R_D_OS_MKT A ");
			buf.append(" WHERE A.D_MKT = ?  AND A.C_CFG_CODE = ?  ");
			buf.append(" AND NOT EXISTS ( ");
			buf.append(" SELECT 1 FROM T_D_MP_SEC_MKT B ");
			buf.append(" WHERE A.D_MKT = B.D_MKT AND A.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString());

			// 语句参数索引
			int index = 1;
			// 设置语句参数
			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);

			int rowCount = pst.executeUpdate();

			// A zero count sets Warn, unless already Fail, without a success entry.
			if (rowCount == 0) {
				if (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
					getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				}
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[")
						.append(getBusPrefixName()).append("]")
						.append("示例基金彭博行情").toString());
				getLogWraper().getExecuteDetailLog()
						.createSuccessTableLog(rowCount, loginBuilder);
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
			}
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例基金彭博行情");
			loginBuilder.setBusiItemName("示例基金彭博行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("新增 示例基金彭博行情数据失败！", e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

		return null;
	}

	/**
	 * 删除彭博行情中的数据
	 *
	 * @return 删除的行数
	 * @throws Exception
	 */
	private int deleteForYFDPBHQ() throws Exception {
		// Removes 'Z' PLAT_BB rows whose code and date match this cfg's staging rows for the date;
		// the staging row's platform is not compared.
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer(" DELETE FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE EXISTS (SELECT '1'");
			buf.append(" FROM R_D_OS_MKT B ");
			buf.append(" WHERE C_CFG_CODE = ? ");
			buf.append(" AND D_MKT = ?  ");
			buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
			buf.append(" AND A.D_MKT = B.D_MKT ");
			buf.append(" ) ");
			// The flag and platform limit the delete to rows that doBaseProcessForYFDPBHQ writes
			// when the staging row's platform is PLAT_BB.
			buf.append(" AND A.C_DATA_IDF = 'Z' and A.C_DV_PLAT='PLAT_BB' ");

			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, getCfgCode());
			pst.setDate(2, DbFun.sqlDate(getDate()));
			delCount = pst.executeUpdate();

			// The delete count goes to runLog.
			runLog.appendFormartMes("删除示例基金彭博行情", delCount);
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例基金彭博行情");
			loginBuilder.setBusiItemName("示例基金彭博行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("删除示例基金彭博行情数据失败！", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}

		return delCount;
	}
}
