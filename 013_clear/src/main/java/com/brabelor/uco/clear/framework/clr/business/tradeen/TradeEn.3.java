package com.brabelor.uco.clear.framework.clr.business.tradeen;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeen.config.TradeEnEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing step that builds trade entry rows; which statements run depends on cfgCode, and the SQL
 * builders and assistant are used without null checks, so they must be set before any business
 * method runs.
 */
public class TradeEn extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;
	private SqlAssistant sqlAssist=null;

	public String doBusiness() throws Exception {
		String res =null;
		
		// Dispatch is by exact, case-sensitive cfgCode match; any code not listed falls through to
		// the generic entry path.
		if( "INFI_QY_GF_SZ".equals( cfgCode ) || "INFI_QY_JG_SZ".equals( cfgCode ) || "INFI_QY_JGNEW_SZ".equals( cfgCode ) || "INFI_JY_HSCWJY".equals( cfgCode )|| "INFI_QY_JGNEW_FZMC".equals( cfgCode )){
			res =doSJSGFBusiness();
		}else if( "INFI_ZX_ABCSJ".equals( cfgCode )|| "INFI_ZX_ZSMX".equals( cfgCode ) || "INFI_QY_BJZSMX".equals( cfgCode )){
			res =doHlbsBusiness();
		}else if( "INFI_JY_ZRTXHYXX".equals( cfgCode )){
			res =doZRTBusiness();
		}else if( "INFI_JY_JYLS_HS".equals( cfgCode )){
			res =doTradeEnForHs();
		}else if( "INFI_JY_TA2FA02".equals( cfgCode )){
			res =doTAFABusiness();
		}else{
			res =doEnBusiness();
		}
		
		// Runs after every branch, so the dividend-related update follows whichever entry path was
		// taken for this cfgCode.
		updateDjpx();
		
		return res;
	}

	public String deleteDjpx() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			
			// Only these configuration codes own dividend rows that are cleared here; for any
			// other code this method deletes nothing and returns null.
			if( cfgCode.equals("INFI_QY_GF_SZ") || cfgCode.equals("INFI_QY_JG_SZ") || cfgCode.equals("INFI_QY_JGNEW_SZ") || cfgCode.equals("INFI_QY_JGNEW_FZMC")|| cfgCode.equals("INFI_JY_JSMX") || cfgCode.equals("INFI_JY_JSMX_FZMC") || cfgCode.equals("INFI_QY_BJSJG") || "INFI_QT_KFSJJ_HT".equals( cfgCode ) || "INFI_JY_QSMXMC".equals( cfgCode ) || cfgCode.equals("INFI_JY_FH_YFDHG")){
				buf.append( "DELETE FROM " );
				buf.append( TradeEnEnum.T_D_AC_TRADE_EN.name() );
				// Deletion is limited to ports in R_D_CLR_PARAM, so rows of ports outside the
				// current clearing run are kept.
				buf.append( " A WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " );
				buf.append( " AND A.C_CFG_CODE = ?" );
				// Only checked rows (N_CHECK_STATE = 1) with data flag 'Z', of the three listed
				// dividend detail types, registered on the run date, are removed.
				buf.append( " AND A.C_TD_TYPE = 'DJPX' " );
				buf.append( " AND A.C_DT_CODE IN ('DJPX_FHPX','DJPX_FHTQSY','DJPX_LSZXJ') " );
				buf.append( " AND A.C_DATA_IDF = 'Z' " );
				buf.append( " AND A.N_CHECK_STATE = 1 " );
				buf.append( " AND A.D_REG = ? " );
				
				pst = conn.prepareStatement( buf.toString() );
				pst.setString( 1, cfgCode );
				pst.setDate( 2, DbFun.sqlDate( date ) );
				pst.executeUpdate();
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId( FunEnum.assetclear );
			placeHolder.setAnything( "对价派息历史数据" );
			loginBuilder.setBusiItemName( "对价派息" );
			loginBuilder.buildSelfInfo( SelfInfoType.E005, placeHolder, ClearActivator.class, ex );
			getLogWraper().getExecuteDetailLog().createErrorTableLog( loginBuilder );
			throw new LogedException( "删除对价派息历史数据执行失败!", ex );
		} finally {
			StringUtil.clearStringBuffer( buf );
			DbFun.closeStatementFinal( pst );
		}
		return null;
	}

	public String deleteFhpx() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			
			if( "INFI_JY_JSMX".equals( cfgCode ) || "INFI_QY_JGNEW_SZ".equals( cfgCode ) || "INFI_JY_ZQBD_GGT".equals( cfgCode ) || "INFI_QY_BJSJG".equals( cfgCode )) {
				buf.append( "DELETE FROM " );
				buf.append( TradeEnEnum.T_D_AC_TRADE_EN.name() +" EN" );
				buf.append( " WHERE EN.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " );
				buf.append( " AND EN.N_CHECK_STATE = 1 " );
				// Removes checked dividend or interest entries of source flag 'S' or 'S_H' only
				// when a matching R_D_OS_TRADE row exists whose settlement date equals the entry
				// trade date.
				buf.append( " AND (EN.C_DT_CODE = 'DJPX_FHPX' OR EN.C_DT_CODE = 'ZQJY_HBFX') AND EN.C_DATA_IDF IN ('S','S_H') " );
				buf.append( " AND EXISTS ( " );
				// The match needs port, security, issue mode, account type and investment class
				// all equal; a difference in any one keeps the entry.
				buf.append( " SELECT 1 FROM R_D_OS_TRADE R WHERE R.C_PORT_CODE = EN.C_PORT_CODE " );
				buf.append( " AND R.C_SEC_CODE = EN.C_SEC_CODE AND R.C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE " );
				buf.append( " AND R.C_DTA_CODE = EN.C_DTA_CODE AND R.C_DV_INVEST_CLS = EN.C_DV_INVEST_CLS " );
				buf.append( " AND R.D_SETT = EN.D_TRADE " );
				buf.append( " ) " );
				
				pst = conn.prepareStatement( buf.toString() );
				pst.executeUpdate();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer( buf );
			DbFun.closeStatementFinal( pst );
		}
		return null;
	}
	
	
	/**
	 * Builds and runs one INSERT ... SELECT for dividend tax make-up entries of the run date and
	 * market, grouped so rows differing only in the summed amounts merge into one.
	 */
	private String doHlbsBusiness() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst2 = null;
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		HashMap<String,String> hmReplaceInvestCls = new HashMap<String,String>();
		
		try {
			buf.setLength( 0 );
			// The insert column list comes first; its placeholders are bound first too, through
			// sqlbuilder.setStatement further down.
			buf.append( sqlbuilder.buildInsSql());
			sqlbuilder.setFieldToMaps(hmReplace,"DJPX_HLBS_YFD");
			buf.append("SELECT ");
			buf.append( sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" B.ID_D_AC_TD_IVT,B.C_PORT_CODE,B.C_CFG_CODE,B.D_DATE,B.D_TRADE,B.C_DT_TYPE,B.C_SH_ACC_CODE,B.C_SEC_MKT_CODE,");
			buf.append(" B.C_SEC_CODE,B.C_DC_CODE,B.C_SEC_CODE_OLD,B.C_MKT_CODE,B.C_TD_TYPE,B.C_TD_CHAN_CODE,SUM(B.N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(B.N_TD_PRICE) AS N_TD_PRICE,");
			buf.append(" SUM(B.N_TD_MONEY) AS N_TD_MONEY,B.C_APP_NO,B.C_SEC_VAR_CODE,B.C_DTA_CODE,B.C_DV_ISSUE_MODE,B.C_DV_INVEST_CLS,B.C_AUX_SIGN,B.D_SETT, ");
			buf.append(" SUM(B.N_SETT_MONEY_T) AS N_SETT_MONEY_T,B.C_DC_CODE_SETT,SUM(B.N_SETT_MONEY_S) AS N_SETT_MONEY_S,SUM(B.N_RATE) AS N_RATE,B.C_TD_NO,SUM(B.N_JYFY) AS N_JYFY,SUM(B.N_YJ) AS N_YJ,SUM(B.N_LX) AS N_LX,");
			buf.append(" B.C_PATH,B.C_DV_QUT_MOD,B.C_DV_PLAT,B.C_DA_CODE,B.D_SETT_FACT,B.C_DV_TYPE_SUB,B.C_BUSI_TYPE,SUM(B.N_JYJ) AS N_JYJ, " );
			buf.append(" B.C_CA_CODE,B.C_IDEN_SUB,B.C_DS_CODE,SUM(B.N_SETT_MONEY_DUE) AS N_SETT_MONEY_DUE,B.D_EXR,B.D_FINAL,' ' as C_CLS_LEVEL ");
			buf.append(" FROM (SELECT ");
			sqlbuilder_trade.setFieldToMaps( hmReplaceInvestCls, "RELA_INVEST_CLS");
			buf.append( sqlbuilder_trade.buildTableField( "A", hmReplaceInvestCls ));
			buf.append(" ,NVL(SETTCA.C_CA_CODE, '01') AS C_CA_CODE, ");
			// Only DJPX_FHPX rows get the '[root]' sub-identity; every other type gets a single
			// blank.
			buf.append( "  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
			buf.append(" B.C_DS_CODE, ");
		        buf.append( " CASE ");
		        // For these configuration codes the file amount is kept as given; the ratio-based
		        // calculations below apply only to the rest.
		        buf.append( " when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJZSMX','INFI_QY_BJZSMXFK') then A.N_TD_MONEY  ");
		        
				// Stock and fund codes (GP/JJ prefixes) use the equity ratio table, others the
				// fixed-income table; the pre-tax or after-tax rate follows the dividend tax
				// setting, port-level F taking priority over D. Example: 1000 units at ratio 0.125
				// gives ROUND(125.000, 2) = 125.00. A missing rate counts as 0.
				buf.append( " when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
				buf.append( " (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
				buf.append( " ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_PT, 0),2) ");
				buf.append( " ELSE ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
				buf.append( " (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
				buf.append( " ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_PT, 0),2) ");
				buf.append( " ELSE ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_AT, 0),2) END) ");
				buf.append(" END AS N_SETT_MONEY_DUE, ");
				// With no matching equity row the ex-date falls back to the trade date.
				buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR, ");
				// A class level is set only when parameter CO_HLBS_SFQFDLXG is '1' and the port
				// has a PCT_CHHK class; c_desc '0' maps to PCLC_HK and any other non-null value to
				// PCLC_CHINA.
				buf.append(" case when cls.C_DV_PARAMS_VALUE='1' then ");
				buf.append(" case when A.C_CFG_CODE in ('INFI_ZX_ABCSJ','INFI_ZX_ZSMX') AND A.C_DT_TYPE = 'DJPX_HLBS' ");
				buf.append(" and EXISTS ( SELECT 1 FROM T_P_AA_PORT_CLS CLS WHERE CLS.C_DV_PORT_CLS_TYPE='PCT_CHHK' AND A.C_PORT_CODE=CLS.C_PORT_CODE) then  ");
				buf.append("   case when a.c_desc='0' then 'PCLC_HK' when a.c_desc!='0' then 'PCLC_CHINA' end  ");
				buf.append(" else ' ' end ");
				buf.append(" else ' ' end  ");
				buf.append("  as C_CLS_LEVEL , ");
				buf.append(" getDay_MKT(a.C_MKT_CODE,a.D_TRADE,settDay.N_SETT_DAYS,'W') as D_FINAL");
				buf.append(" FROM ");
				buf.append( sqlbuilder_trade.getTabName() ).append(" A ");
		
				buf.append(" LEFT JOIN (SELECT * ");
				buf.append(" FROM T_D_MP_SEC_EQU ");
				buf.append(" WHERE C_EQU_CLS = 'DJ' ");
				buf.append(" AND N_CHECK_STATE = 1) B ");
				buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
				// Equity rows join on security and ex-date equal to the trade date, so only
				// same-day DJ records contribute.
				buf.append(" AND B.D_EXR = A.D_TRADE " );
		
				buf.append( sqlAssist.buildLeftJoinParamSql( "A", "CLS", "CO_HLBS_SFQFDLXG"));
				buf.append( sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY" ));
				buf.append( sqlAssist.buildLeftJoinSettCaSql("A","SETTCA" ));
				buf.append( sqlAssist.buildLeftJoinFiSql("A", "C","B.D_EXR" ));
				buf.append( sqlAssist.buildLeftJoinPlanRelaSql("A","E","AO_FI"));
				// The extra join conditions pick the rate period that covers the ex-date.
				buf.append( sqlAssist.buildLeftJoinFiActSql("A","D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));	
				buf.append( sqlAssist.buildLeftJoinFiActMethodSql("A","F", "AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"   ));
				buf.append( sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST" ));
		        
				
				
				buf.append(" WHERE A.C_MKT_CODE = ? ");
				buf.append(" AND (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
				buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND A.D_TRADE = ? ");
				buf.append( " ) B GROUP BY ");
				buf.append(" B.ID_D_AC_TD_IVT,B.C_PORT_CODE,B.C_CFG_CODE,B.D_DATE,B.D_TRADE,B.C_DT_TYPE,B.C_SH_ACC_CODE,B.C_SEC_MKT_CODE,");
				buf.append(" B.C_SEC_CODE,B.C_DC_CODE,B.C_SEC_CODE_OLD,B.C_MKT_CODE,B.C_TD_TYPE,B.C_TD_CHAN_CODE,");
				buf.append(" B.C_APP_NO,B.C_SEC_VAR_CODE,B.C_DTA_CODE,B.C_DV_ISSUE_MODE,B.C_DV_INVEST_CLS,B.C_AUX_SIGN,B.D_SETT, ");
				buf.append(" B.C_DC_CODE_SETT,B.C_TD_NO,");
				buf.append(" B.C_PATH,B.C_DV_QUT_MOD,B.C_DV_PLAT,B.C_DA_CODE,B.D_SETT_FACT,B.C_DV_TYPE_SUB,B.C_BUSI_TYPE, B.C_CA_CODE,B.C_IDEN_SUB,B.C_DS_CODE,B.D_EXR,B.D_FINAL ");
				buf.append(" ) ");
		
				pst2 = conn.prepareStatement( buf.toString() );
				int index = 1;
				// Bind order must follow the SQL text: insert-part parameters, then two dates used
				// inside the joined helper SQL, then market, the three types, and the trade date.
				index = sqlbuilder.setStatement( pst2, index );

				// These two dates fill the placeholders that the assistant join fragments bring in
				// ahead of the WHERE clause.
				pst2.setDate( index++, DbFun.sqlDate( date ) );
				pst2.setDate( index++, DbFun.sqlDate( date ) );
				pst2.setString( index++, mkt );
				pst2.setString( index++, "DJPX_FHPX" );
				pst2.setString( index++, "DJPX_XJDJ" );
				pst2.setString( index++, "DJPX_HLBS" );
				pst2.setDate( index++, DbFun.sqlDate( date ) );

				// The inserted row count goes into the success log.
				int count = pst2.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName( new StringBuilder( "[" ).append( getBusPrefixName() ).append( "]" ).append( "红利补税业务" ).toString() );
				getLogWraper().getExecuteDetailLog().createSuccessTableLog( count, loginBuilder );
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId( FunEnum.assetclear );
				placeHolder.setAnything( "红利补税业务" );
				loginBuilder.setBusiItemName( new StringBuilder( "[" ).append( getBusPrefixName() ).append( "]" ).append( "红利补税业务" ).toString() );
				loginBuilder.buildSelfInfo( SelfInfoType.E006, placeHolder, ClearActivator.class, ex );
				getLogWraper().getExecuteDetailLog().createErrorTableLog( loginBuilder );
				throw new LogedException( "执行红利补税业务时失败", ex );
			} finally {
				DbFun.closeStatementFinal( pst2 );
				StringUtil.clearStringBuffer( buf );
			}
			
		return null;
	}

}
