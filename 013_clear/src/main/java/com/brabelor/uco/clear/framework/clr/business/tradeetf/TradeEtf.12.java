package com.brabelor.uco.clear.framework.clr.business.tradeetf;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeetf.config.TradeEtfEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clears ETF trade records from the R_D_OS_TRADE source. Each method first deletes its earlier
 * output and then inserts it again, so a rerun for the same date replaces rows instead of adding
 * duplicates.
 */
public class TradeEtf extends BaseClrProcess
{
    private SqlBuilder sqlbuilder = null;

    private SqlBuilder sqlbuilder_tradeivt = null;
    
    private SqlAssistant sqlAssist = null;
    
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
    
    
    /**
     * 
     * 联接黄金ETF申赎业务子记录清算
     * 
     */
    public void hjEtfLjjjSub() throws Exception
    {
        PreparedStatement pst1 = null;
        
        PreparedStatement pst2 = null;
        
        StringBuffer buf = new StringBuffer();
        
        try
        {
            // 先删除历史清算数据
            buf.append("DELETE FROM ");
            buf.append(TradeEtfEnum.T_D_AC_TRADE_ETF.name());
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_TD_TYPE = 'CNSS' ");
            
            
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1,cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            
            pst1.executeUpdate();
            
            // Resets the buffer so the insert statement does not carry the delete text.
            buf.setLength(0);
            
            HashMap<String,String> hmReplace = new HashMap<String, String>();
            // Field mappings under "ETF_CNSS_HJLJ" decide which select expression feeds each
            // insert column in buildFieldAsSql.
            sqlbuilder.setFieldToMaps(hmReplace, "ETF_CNSS_HJLJ");
            
            buf.append(sqlbuilder.buildInsSql());
            
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
            buf.append(" FROM (                                                           ");
            buf.append(" SELECT * FROM ( SELECT  B.D_TRADE ,B.C_DT_TYPE ,                 ");
            buf.append(" B.C_SEC_MKT_CODE ,B.C_SEC_CODE ,B.C_DC_CODE ,                    ");
            buf.append(" B.C_MKT_CODE ,B.C_TD_TYPE ,B.C_TD_CHAN_CODE ,                    ");
            buf.append(" B.C_SH_ACC_CODE ,B.C_DTA_CODE ,B.C_DV_ISSUE_MODE ,               ");
            buf.append(" B.C_DV_INVEST_CLS ,B.C_AUX_SIGN ,B.C_PORT_CODE ,                 ");
            buf.append(" B.C_SEC_VAR_CODE ,B.D_SETT ,B.C_DC_CODE_SETT ,                   ");
            buf.append(" B.C_CFG_CODE ,B.D_DATE ,B.C_DV_PLAT ,B.C_BUSI_TYPE ,             ");
            buf.append(" B.N_SBCB ,B.N_SBGZZZ ,B.N_PAWN_MONEY ,B.C_SETT_MODE ,            ");
            buf.append(" B.C_DV_QUT_MOD,B.C_PATH,                                         ");
            buf.append(" B.N_TD_AMOUNT ,B.N_TD_MONEY ,B.C_CA_CODE ,B.D_SETTT ,            ");
            // 同一分组只保留路径最大的一条
            buf.append("  ROW_NUMBER() OVER(PARTITION BY B.D_TRADE ,B.C_DT_TYPE ,         ");
            buf.append(" B.C_SEC_MKT_CODE ,B.C_SEC_CODE ,B.C_DC_CODE ,                    ");
            buf.append(" B.C_MKT_CODE ,B.C_TD_TYPE ,B.C_TD_CHAN_CODE ,                    ");
            buf.append(" B.C_SH_ACC_CODE ,B.C_DTA_CODE ,B.C_DV_ISSUE_MODE ,               ");
            buf.append(" B.C_DV_INVEST_CLS ,B.C_AUX_SIGN ,B.C_PORT_CODE ,                 ");
            buf.append(" B.C_SEC_VAR_CODE ,B.D_SETT ,B.C_DC_CODE_SETT ,                   ");
            buf.append(" B.C_CFG_CODE ,B.D_DATE ,B.C_DV_PLAT ,B.C_BUSI_TYPE ,             ");
            buf.append(" B.N_SBCB ,B.N_SBGZZZ ,B.N_PAWN_MONEY ,B.C_SETT_MODE ,            ");
            buf.append(" B.C_CA_CODE ,B.D_SETTT ,      \t\t\t\t\t\t\t\t      ");
            // C_PATH is compared with TO_NUMBER, so every C_PATH in these rows must parse as a
            // number or the statement fails. Numeric order differs from text order: '10' ranks
            // above '9'.
            buf.append(" B.C_DV_QUT_MOD ORDER BY TO_NUMBER(B.C_PATH) DESC) AS ROW_NUMBER  ");
            buf.append(" FROM (SELECT TRADE.*,nvl(SETTCA.C_CA_CODE,' ') C_CA_CODE ,B.C_PATH, ");
            buf.append(" GETDAY_SEC(TRADE.C_SEC_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') as D_SETTT  ");
            buf.append(" FROM ( ");
            // Amounts and money are summed per group field set, so the inserted N_TD_AMOUNT and
            // N_TD_MONEY are group totals, not detail values.
            buf.append(" select sum(TRADE1.N_TD_AMOUNT) as N_TD_AMOUNT,sum(TRADE1.N_TD_MONEY) as N_TD_MONEY, ");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("TRADE1"));
            buf.append(" FROM r_d_os_trade TRADE1 ");
            buf.append(" GROUP BY ");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("TRADE1"));
            buf.append(" ) TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            
            // Joins the summed group back to its detail rows to pick up C_PATH and the other B
            // columns. One group matches many detail rows, and the ROW_NUMBER filter reduces them
            // to one.
            buf.append(" LEFT JOIN R_D_OS_TRADE B                          ");
            buf.append(" ON TRADE.D_TRADE =         B.D_TRADE AND          ");
            buf.append(" TRADE.C_DT_TYPE =          B.C_DT_TYPE AND        ");
            buf.append(" TRADE.C_SEC_MKT_CODE =     B.C_SEC_MKT_CODE AND   ");
            buf.append(" TRADE.C_SEC_CODE =         B.C_SEC_CODE AND       ");
            buf.append(" TRADE.C_DC_CODE =          B.C_DC_CODE AND        ");
            buf.append(" TRADE.C_MKT_CODE =         B.C_MKT_CODE AND       ");
            buf.append(" TRADE.C_TD_TYPE =          B.C_TD_TYPE AND        ");
            buf.append(" TRADE.C_TD_CHAN_CODE =     B.C_TD_CHAN_CODE AND   ");
            buf.append(" TRADE.C_SH_ACC_CODE =      B.C_SH_ACC_CODE AND    ");
            buf.append(" TRADE.C_DTA_CODE =         B.C_DTA_CODE AND       ");
            buf.append(" TRADE.C_DV_ISSUE_MODE =    B.C_DV_ISSUE_MODE AND  ");
            buf.append(" TRADE.C_DV_INVEST_CLS =    B.C_DV_INVEST_CLS AND  ");
            buf.append(" TRADE.C_AUX_SIGN =         B.C_AUX_SIGN AND       ");
            buf.append(" TRADE.C_PORT_CODE =        B.C_PORT_CODE AND      ");
            buf.append(" TRADE.C_SEC_VAR_CODE =     B.C_SEC_VAR_CODE AND   ");
            buf.append(" TRADE.D_SETT =             B.D_SETT AND           ");
            buf.append(" TRADE.C_CFG_CODE =         B.C_CFG_CODE AND       ");
            buf.append(" TRADE.D_DATE =             B.D_DATE AND           ");
            buf.append(" TRADE.C_DV_PLAT =          B.C_DV_PLAT AND        ");
            buf.append(" TRADE.C_BUSI_TYPE =        B.C_BUSI_TYPE AND      ");
            buf.append(" TRADE.C_SETT_MODE =        B.C_SETT_MODE          ");
            // Rows whose C_AUX_SIGN is '[root]' are excluded after aggregation, so they never
            // reach the insert.
            buf.append(" WHERE TRADE.C_AUX_SIGN != '[root]' ");
            // Keeps only the row numbered 1 in each partition, so each group contributes one row:
            // the one whose C_PATH has the largest numeric value.
            buf.append("  ) B  ) D   where ROW_NUMBER = 1");
            buf.append("  )");
            
            pst2 = conn.prepareStatement(buf.toString());
            
            int index = 0;
            
            // Only the parameters registered with sqlbuilder are bound. The select part binds none
            // of its own.
            index = sqlbuilder.setStatement(pst2, index);
            
            int rowCount = pst2.executeUpdate();
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("联接黄金ETF申赎业务子记录").toString());
            
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            
        }
        catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            
            placeHolder.setFunCodeId(FunEnum.assetclear);
            
            placeHolder.setAnything("联接黄金ETF申赎业务子记录");
            
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("联接黄金ETF申赎业务子记录").toString());
            
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            
            // The error is logged to the detail log before it is rethrown, so callers receive a
            // LogedException and should not log it again.
            throw new LogedException("联接黄金ETF申赎业务子记录清算失败!", ex);
        }
        finally
        {
            // Closes both statements even when the delete succeeded and the insert failed.
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
    }
    
	/**
	 * 清算货币ETF退补款数据
	 * 
	 */
	private int clearHBETFTbk() throws Exception
	{
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();
		int rowCount = 0;
		try 
		{
			
            //删除原有数据
			deleteHBETFTbk();
			
			buf.append(" INSERT INTO  T_D_AC_TRADE_EN NOLOGGING ( C_IDEN, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_TD_TYPE, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_DTA_CODE,  ");
			buf.append("  C_DV_ISSUE_MODE, C_SH_ACC_CODE, D_TRADE, N_TD_MONEY, N_SETT_MONEY_DUE, D_SETT_DUE, D_SETT_FACT, C_CA_CODE_SETT_DUE, C_SEC_VAR_CODE, C_DC_CODE, C_DC_CODE_SETT, ");
			buf.append("  C_DV_STATE, C_DATA_IDF, C_MKT_CODE,   C_AUX_SIGN, C_DV_PLAT, C_TD_NO, C_IDEN_SUB, N_ChECK_STATE,C_CFG_CODE,D_DATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME,   ");
			buf.append("  C_DESC, N_RATE, C_CA_CODE_SETT_FACT, N_INCOME, D_REG, N_TD_AMOUNT, N_SETT_MONEY_FACT, D_TD_BACK, C_DC_CODE_EQU )     ");
			buf.append(" SELECT SEQU_D_AC_TRADE_en.NEXTVAL AS C_IDEN,C_PORT_CODE AS C_PORT_CODE,C_SEC_CODE AS C_SEC_CODE, 'DJPX_FHTQSY' AS C_DT_CODE, 'DJPX' AS C_TD_TYPE, C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			buf.append("  C_DV_INVEST_CLS AS C_DV_INVEST_CLS,' ' AS C_DTA_CODE,'SS' AS C_DV_ISSUE_MODE,C_SH_ACC_CODE AS C_SH_ACC_CODE,D_TRADE AS D_TRADE,N_TD_MONEY AS N_TD_MONEY, ");
			buf.append("  N_SETT_MONEY_DUE AS N_SETT_MONEY_DUE,D_SETT AS D_SETT_DUE,D_SETT_FACT AS D_SETT_FACT,C_CA_CODE AS C_CA_CODE_SETT_DUE,C_SEC_VAR_CODE AS C_SEC_VAR_CODE,C_DC_CODE AS C_DC_CODE, ");
			buf.append("  C_DC_CODE AS C_DC_CODE_SETT,'C' AS C_DV_STATE,'Z' AS C_DATA_IDF, C_MKT_CODE AS C_MKT_CODE,' ' AS C_AUX_SIGN,' ' AS C_DV_PLAT,' ' AS C_TD_NO,' ' AS C_IDEN_SUB, ");
			buf.append("  1 AS N_CHECK_STATE,? AS C_CFG_CODE,? AS D_DATE,? AS C_UPDATE_BY,? AS C_UPDATE_TIME,? AS C_CHECK_BY,? AS C_CHECK_TIME,' ' AS C_DESC,0 AS N_RATE,' ' AS C_CA_CODE_SETT_FACT, ");
			// A date of 1900-01-01 fills the registration and return dates where no real value
			// exists.
			buf.append("  0 AS N_INCOME,TO_DATE('1900-01-01','yyyy-MM-dd') AS D_REG,N_TD_AMOUNT AS N_TD_AMOUNT,0 AS N_SETT_MONEY_FACT,TO_DATE('1900-01-01','yyyy-MM-dd') AS D_TD_BACK,C_DC_CODE AS C_DC_CODE_EQU ");
			buf.append(" FROM (SELECT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// The source trade date becomes the due settlement date, and the source actual
			// settlement date becomes the trade date of the new row.
			buf.append(" TRADE.D_TRADE  AS D_SETT, ");//结算日期和交易日期一样
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE," +
					"TRADE.D_TRADE,SETTDAY.N_SETT_DAYS,'W') AS D_SETT_FACT,");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_SETT_FACT AS D_TRADE, ");//结算日期
			buf.append(" 'CNSS_TBK' AS C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" ' ' AS C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" 'CNSS' AS C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" 'CNSS_MAIN' as C_DV_TYPE_SUB, ");
			buf.append(" TRADE.C_DV_INVEST_CLS, ");
			buf.append(" 'PT' as C_DTA_CODE, ");
			buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");	
			buf.append(" TRADE.N_TD_MONEY as N_SETT_MONEY_DUE");
			buf.append(" FROM (");
			buf.append(" select * from R_D_OS_TRADE ");
			buf.append(" ) TRADE");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			// The ? here is the last parameter. It is bound after those that sqlbuilder_tradeivt
			// fills for the six ? values in the select list.
			buf.append("  WHERE TRADE.D_TRADE = ? AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and TRADE.c_sec_var_code = 'JJ_KFS_HBX_JY'     ");
			buf.append(")");
            
			pst1 = conn.prepareStatement(buf.toString());
            
            int index = 0;
            
            // The parameter index returned here is used directly for the date parameter, so
            // setStatement must return the next free position. With six list parameters it would
            // return 7.
            index = sqlbuilder_tradeivt.setStatement(pst1,index);
            
            pst1.setDate(index, YssFun.toSqlDate(date));//日期
            
			rowCount = pst1.executeUpdate();
		}
		catch(Exception ex)
		{
		    throw ex;
		}
		finally 
		{
			DbFun.closeStatementFinal(pst1);
			
			StringUtil.clearStringBuffer(buf);
		   
		}
		
		return rowCount;
	}
	
	 /**
     * 删除已有的交易数据
     * @throws Exception
     */
    private void deleteHBETFTbk() throws Exception{
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        try{
        	buf.append(" delete from t_d_ac_trade_en where (c_port_code,c_sec_code,d_trade,C_CFG_CODE) in (select c_port_code,c_sec_code,D_SETT_FACT as d_trade,C_CFG_CODE from r_d_os_trade ) ");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.executeUpdate();
        }catch(Exception ex){
        	throw ex;
        }finally{
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
    }
    
}
