package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesett.config.TradeSettEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing process that writes the day's settlement rows into T_D_AC_TRADE_SETT for the current
 * date and cfgCode; each insert has a matching delete so a rerun replaces rows instead of
 * duplicating them.
 */
public class TradeSett extends BaseClrProcess{

	private SqlBuilder sqlbuilder=null;

	private SqlAssistant sqlAssist=null;
	
	/**
	 * Builds bank handling-fee rows from R_D_OS_TRADE records with type ZFJZ, detail type QTFY and
	 * currency CNY; returns an empty string on success and throws LogedException on failure.
	 */
	public String doSjsjgBusiness() throws Exception {
		// Must run before the insert. It removes exactly the QTFY / ZQL_YHSXF / CNY / 'Z' rows for
		// this date and cfgCode that this insert creates, so rerunning the same day does not
		// double the fee.
		deleteQTFY();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst=null;
		int count=0;
		try {
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, D.C_PORT_CODE AS C_PORT_CODE, D.C_TD_TYPE AS C_TD_TYPE, ");
			buf.append("  D_TRADE, ' ' AS C_DTA_CODE, ' ' AS C_DV_ISSUE_MODE, ' ' AS C_DV_VAR_DUR, NVL(SETTINVEST.C_DV_INVEST_CLS, ' ') AS C_DV_INVEST_CLS, "); 
			buf.append(" ' ' AS C_PORT_CLS_CODE, 'HBZJ' AS C_DAI_CODE, D.C_CA_CODE AS C_CA_CODE, ' ' AS C_SEC_CODE, 'ZQL_YHSXF' AS C_FEE_CODE, ");
			buf.append(" ' ' AS C_NET_CODE, ' ' AS C_MKT_CODE, ' ' AS C_SEC_VAR_CODE, E.C_DV_ACC_TYPE AS C_DV_ACC_TYPE, ");
			buf.append(" ' ' AS C_DV_FEE_TYPE, ' ' AS C_DS_CODE, ' ' AS C_TD_CHAN_CODE, D.C_DC_CODE AS C_DC_CODE, D.N_MONEY_PAY AS N_MONEY_PAY, ");
			buf.append(" 'Z' AS C_DATA_IDF, '银行手续费' AS C_DESC, 1 AS N_CHECK_STATE, ? AS C_UPDATE_BY, ");
			buf.append(" TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_UPDATE_TIME, ? AS C_CHECK_BY, ");
			buf.append(" TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, D.C_IE_CODE AS C_IE_CODE, ");
			buf.append(" 0 AS N_MONEY_REC, 0 AS N_MONEY_ACC, 0 AS N_MONEY_COP, ? AS C_CFG_CODE, ");
            // C_DTA_CODE here is the inner query's column, not the ' ' literal aliased C_DTA_CODE
            // above, so C_DV_SZ_TYPE takes the source value.
            buf.append(" ? AS D_DATE, C_DTA_CODE AS C_DV_SZ_TYPE, ' ' AS C_CA_CODE_I, ' ' AS C_DV_ACC_TYPE_I ");
    		
			buf.append(" FROM ( SELECT  A.C_PORT_CODE, A.C_TD_TYPE C_TD_TYPE, A.C_DT_TYPE C_IE_CODE, A.D_TRADE D_TRADE, ");
			buf.append(" A.N_TD_MONEY N_MONEY_PAY, A.C_DC_CODE AS C_DC_CODE, nvl(NVL(B.C_CA_CODE,C.C_CA_CODE),' ' ) AS C_CA_CODE, C_DTA_CODE,A.C_SEC_CODE, A.C_MKT_CODE,A.C_SEC_VAR_CODE "); 
			buf.append(" FROM R_D_OS_TRADE A "); 
			// Inner join: a trade only yields a row when a checked QTFY / ZQL_YHSXF pay setting is
			// valid on the run date.
			buf.append(" JOIN (SELECT C.C_PORT_CODE,C_CA_CODE,C_IE_CODE,C_IE_DETAIL_CODE FROM T_P_AO_PAY_SETT C WHERE C_IE_CODE = 'QTFY' "); 
			buf.append(" AND C_IE_DETAIL_CODE = 'ZQL_YHSXF' AND N_CHECK_STATE = 1 AND (? BETWEEN D_BEGIN AND D_END) ) B ");
			buf.append(" ON B.C_PORT_CODE = A.C_PORT_CODE AND B.C_IE_CODE = A.C_DT_TYPE ");
			// Second inner join needs a checked QTFY setting with a blank detail code for the same
			// portfolio, also valid on the run date.
			buf.append(" JOIN (SELECT C.C_PORT_CODE,C_CA_CODE,C_IE_CODE FROM T_P_AO_PAY_SETT C WHERE C_IE_CODE = 'QTFY' AND trim(C_IE_DETAIL_CODE) IS NULL  ");
			buf.append(" AND N_CHECK_STATE = 1 AND (? BETWEEN D_BEGIN AND D_END)) C ");
			buf.append(" ON C.C_PORT_CODE = A.C_PORT_CODE AND C.C_IE_CODE = A.C_DT_TYPE ");
			buf.append(" WHERE A.D_TRADE = ? AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_CFG_CODE = ? AND A.C_TD_TYPE = 'ZFJZ' AND A.C_DT_TYPE = 'QTFY' AND A.C_DC_CODE = 'CNY' )D ");
			// Rows whose cash account has no checked T_P_BI_CASH_ACC entry are dropped, because
			// C_DV_ACC_TYPE comes from this join.
			buf.append(" JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) E ON E.C_CA_CODE = D.C_CA_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("D", "SETTINVEST"));
			pst=conn.prepareStatement(buf.toString());
			// Bind order follows the placeholders in the text: two user codes, cfgCode, D_DATE,
			// the B and C validity dates, D_TRADE, then the source cfgCode. Adding a "?" earlier
			// in the SQL shifts every later bind.
			int index=1;
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			
			count=pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("收支结转_其他费用清算");
			// The row count is logged, so a zero count still counts as success.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转_其他费用清算");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("收支结转_其他费用清算").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Logs first, then rethrows as LogedException so callers know the error is already
			// recorded.
			throw new LogedException("收支结转_其他费用清算失败！",ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

		return "";
	}
	
    /**
     * Builds settlement rows from R_D_OD_SHHJJY_KHSTS records with AGIOTYPE '12'. The column list
     * and the leading binds come from sqlbuilder under the "HJJYSGEMSKHSTS" mapping.
     */
    public String doHjjysKHSTSBusiness() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst=null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();//save the field need to be replaced
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSGEMSKHSTS");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  FROM( SELECT A.EffECTDATE AS D_TRADE,B.C_PORT_CODE,NVL(C.c_ca_code,' ') AS C_CA_CODE,A.C_FEE_CODE, ");
			buf.append(" 'HBZJ' AS C_DAI_CODE,'CNY' AS C_DC_CODE,");
			// The sign of AMOUNT sets the direction. A positive amount is a payment (SZLX_FK).
			// Zero or negative is a receipt (SZLX_SK).
			buf.append(" (CASE WHEN A.AMOUNT >0 then 'SZLX_FK' ELSE 'SZLX_SK' END) AS C_DV_SZ_TYPE,");
			buf.append(" ' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, ");
			// AMOUNT is divided by 100. A value of 12345 gives N_MONEY_PAY 123.45 and N_MONEY_ACC
			// 0. A value of -500 gives N_MONEY_ACC 5 and N_MONEY_PAY 0. A zero amount gives 0 in
			// both columns.
			buf.append(" (CASE WHEN A.AMOUNT >0 then ABS(A.AMOUNT)/100 ELSE 0 END) as N_MONEY_PAY, ");
			buf.append(" (CASE WHEN A.AMOUNT <0 then ABS(A.AMOUNT)/100 ELSE 0 END) as N_MONEY_ACC ");
			buf.append(" FROM ");
			buf.append(" (SELECT A.CLIENTID,A.EFFECTDATE,A.AMOUNT,'YTL_GJSSTS' C_FEE_CODE from R_D_OD_SHHJJY_KHSTS A ");
			buf.append(" where A.AGIOTYPE = '12') A");
			buf.append(" JOIN(SELECT C_PORT_CODE, C_RELA_TYPE,C_RELA_CODE,C_DV_TYPE_CODE FROM T_P_AB_PORT_RELA ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE IN ('RELA_CL_NUM')) B ");
			// Client IDs are trimmed before matching the RELA_CL_NUM relation code. Clients with
			// no checked relation produce no row.
			buf.append(" ON TRIM(A.CLIENTID) = B.C_RELA_CODE ");
			// Left join, so a missing CF_NO pay setting still inserts the row, with C_CA_CODE set
			// to ' '.
			buf.append(" LEFT JOIN(select * from T_P_AO_PAY_SETT  ");
			buf.append(" where c_ie_code = 'QTSZ' and  C_DV_SETT_CYCLE = 'CF_NO' )C ");
			buf.append(" ON B.C_PORT_CODE = C.C_PORT_CODE AND C.C_IE_DETAIL_CODE = C_FEE_CODE ");
			buf.append(" AND A.EffECTDATE BETWEEN D_BEGIN AND D_END ");
			// Dates are compared as yyyyMMdd strings, so any time part of EFFECTDATE is ignored.
			buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  TO_CHAR(A.EFFECTDATE,'yyyyMMdd') = TO_CHAR(? ,'yyyyMMdd') ");
			buf.append(" ) ");
			pst=conn.prepareStatement(buf.toString());
			int  index=0;
			// setStatement binds the mapped fields and returns the next free index. The run date
			// is bound there, so it must remain the last placeholder.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
		    int count=pst.executeUpdate();
		    LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("收支结转业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("收支结转业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("收支结转业务失败!",ex);
		} finally {

			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}		
			return "";
	}
    
    /**
     * Removes JJYF_FY rows with data flag 'Z' for this date and cfgCode. Returns null even on
     * success.
     */
    public String deleteHjjysKHSTS() throws Exception{
		PreparedStatement pst=null;
		StringBuffer buf=new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE = 'JJYF_FY'");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除历史数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据业务失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
    
    /**
     * Counterpart of the insert in doSjsjgBusiness. Its filter must stay identical to the columns
     * that insert writes.
     */
    public String deleteQTFY() throws Exception{
		PreparedStatement pst=null;
		StringBuffer buf=new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE = 'QTFY' ");
			buf.append(" AND C_FEE_CODE = 'ZQL_YHSXF' ");
			buf.append(" AND C_DC_CODE = 'CNY' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转费用数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("费用数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除收支结转费用数据时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
    
    /**
     * Broader than deleteQTFY: it removes every QTFY CNY 'Z' row for the date and cfgCode,
     * whatever its fee code.
     */
    public String deleteQTFYForZs() throws Exception{
		PreparedStatement pst=null;
		StringBuffer buf=new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE = 'QTFY' ");
			buf.append(" AND C_DC_CODE = 'CNY' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除其他费用项的清算数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除其他费用项的清算数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除其他费用项的清算数据时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
    
    /**
     * Removes JJYF_FY rows for the date and cfgCode whatever their C_DATA_IDF, unlike
     * deleteHjjysKHSTS, which only removes 'Z' rows.
     */
    public String deleteZQLXForZs() throws Exception{
		PreparedStatement pst=null;
		StringBuffer buf=new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE IN ('JJYF_FY') ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除历史数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
