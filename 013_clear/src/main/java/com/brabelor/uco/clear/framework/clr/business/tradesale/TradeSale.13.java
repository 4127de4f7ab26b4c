package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;

/**
 * Clearing step that books CWSS open-end fund trades from R_D_OS_TRADE into T_D_AC_TRADE_SALE. It
 * uses the inherited connection, config code, business date and run log.
 */
public class TradeSale extends BaseClrProcess {

	
	/**
	 * Must be assigned before doCwssForjjProcess runs, because it is dereferenced at the first
	 * step.
	 */
	private SqlBuilder sqlbuilder =null;
	
	/**
	 * Books open-end fund subscription requests and their confirmations into
	 * T_D_AC_TRADE_SALE, then marks the requests' description.
	 */
	public String doCwssForjjProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstQR = null;
		PreparedStatement pstSQ = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// Fills hmReplace with the field mapping for the CWSS fund template. The generated
			// insert column list and select list come from this mapping.
			sqlbuilder.setFieldToMaps(hmReplace, "CWSSJJ");
			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			// Only ports listed in R_D_CLR_PARAM are picked up. A missing clearing-account row
			// yields a single space rather than null.
			buf.append(" FROM ( SELECT OS.*,NVL(CA.C_CA_CODE,' ') AS C_CA_CODE FROM ")
			.append(TradeTabEnum.R_D_OS_TRADE.name()).append(" OS ")
			.append(" LEFT JOIN R_P_CO_TD_SETT_CA CA ON ")
			.append("  OS.C_PORT_CODE = CA.C_PORT_CODE AND OS.C_MKT_CODE = CA.C_MKT_CODE ")
			.append(" AND OS.C_DT_TYPE = CA.C_DT_CODE AND OS.C_SEC_VAR_CODE = CA.C_SEC_VAR_CODE ")
			.append(" AND OS.C_DC_CODE = CA.C_DC_CODE AND OS.C_DTA_CODE = CA.C_DTA_CODE ");

			buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND OS.C_TD_TYPE = 'CWSS' ");
			buf.append(" AND OS.C_DT_TYPE = 'CWSS_SGSQ' ");
			buf.append(" AND OS.C_CFG_CODE = ? ");
			buf.append(" AND OS.D_DATE = ? ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// setStatement binds the builder's own placeholders first and returns the next index.
			// The config code and date placeholders therefore follow it in this order.
			index = sqlbuilder.setStatement(pst, index);

			pst.setString(index++, cfgCode);
			pst.setDate(index++, YssFun.toSqlDate(date));

			int rowCount = pst.executeUpdate();
			
			buf.setLength(0);

            // Confirmation rows are linked to the request rows booked above
            buf.append(" INSERT INTO T_D_AC_TRADE_SALE (C_IDEN, C_IDEN_SUB, C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, C_AUX_SIGN, D_TRADE, N_TD_AMOUNT, N_TD_PRICE, N_INCOME, N_TD_MONEY, N_SETT_MONEY_DUE, D_SETT_DUE, C_CA_CODE_SETT_DUE, D_SETT_FACT, C_TD_NO, C_DV_STATE, C_DATA_IDF, C_CFG_CODE, D_DATE, C_DESC, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_PORT_CODE_SUB, C_OPEN_ADDR, C_OPEN_ACC_NO, C_OPEN_ACC_NAME, C_SGQJSY, N_FEE_MONEY) ");
            // D_TRADE_SETT is written into three columns: D_TRADE, D_SETT_DUE and D_SETT_FACT. A
            // confirmation row's trade date is the computed settlement day, not the OS trade date.
            buf.append(" SELECT　SEQU_D_AC_TRADE_SALE.NEXTVAL AS C_IDEN, C_IDEN_SUB, C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, C_AUX_SIGN, D_TRADE_SETT, N_TD_AMOUNT, N_TD_PRICE, N_INCOME, N_TD_MONEY, N_SETT_MONEY_DUE, D_TRADE_SETT, C_CA_CODE_SETT_DUE, D_TRADE_SETT, C_TD_NO, C_DV_STATE, C_DATA_IDF, C_CFG_CODE, D_DATE, C_DESC, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_PORT_CODE_SUB, C_OPEN_ADDR, C_OPEN_ACC_NO, C_OPEN_ACC_NAME, C_SGQJSY, N_FEE_MONEY ");

            // C_IDEN_SUB holds the C_IDEN of the matching request row. A request row matching
            // several OS confirmation rows, or the reverse, produces one confirmation per pair.
            buf.append(" FROM (SELECT  SALE.C_IDEN AS C_IDEN_SUB,OS.C_TD_TYPE,OS.C_DV_TYPE_SUB,OS.C_PORT_CODE,OS.C_SEC_CODE, ") ;
            buf.append(" 'CWSS_SGQR' AS  C_DT_CODE, OS.C_SEC_VAR_CODE,OS.C_DC_CODE,OS.C_MKT_CODE,OS.C_DTA_CODE,OS.C_DV_ISSUE_MODE,OS.C_TD_CHAN_CODE,OS.C_DV_INVEST_CLS, ");
            buf.append(" OS.C_SH_ACC_CODE ,' ' AS C_AUX_SIGN,OS.D_TRADE,OS.N_TD_AMOUNT,0 AS N_TD_PRICE,0 AS N_INCOME,0 AS N_SETT_MONEY_DUE,SALE.N_TD_MONEY,NVL(CA.C_CA_CODE,' ') AS C_CA_CODE_SETT_DUE, ");
            buf.append(" ' ' C_TD_NO ,SALE.C_DV_STATE,SALE.C_DATA_IDF,SALE.C_CFG_CODE,SALE.D_DATE, '申购确认' AS  C_DESC,SALE.N_CHECK_STATE,SALE.C_UPDATE_BY,SALE.C_UPDATE_TIME, "); 
            buf.append(" SALE.C_CHECK_BY,SALE.C_CHECK_TIME,SALE.C_PORT_CODE_SUB,SALE.C_OPEN_ADDR, SALE.C_OPEN_ACC_NO,SALE.C_OPEN_ACC_NAME,SALE.C_SGQJSY,SALE.N_FEE_MONEY, "); 
			// Offset passed to GETDAY_MKT from OS.D_TRADE. When a settlement-days row matches, the
			// offset is N_SETT_DAYS_DUE, or 1 if that column is null. With no match, LOF and QDII
			// use 2 and every other variety uses 1.
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NOT NULL THEN  GETDAY_MKT(OS.C_MKT_CODE, OS.D_TRADE, NVL(SETTDAY.N_SETT_DAYS_DUE, 1), 'W') ") ;
			buf.append(" WHEN SETTDAY.N_SETT_DAYS IS NULL AND OS.C_SEC_VAR_CODE IN ('JJ_KFS_LOF','JJ_KFS_QDII') THEN  GETDAY_MKT(OS.C_MKT_CODE, OS.D_TRADE, 2, 'W') "); 
			buf.append(" ELSE GETDAY_MKT(OS.C_MKT_CODE, OS.D_TRADE, 1, 'W')  END AS D_TRADE_SETT FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" OS ") ;
            buf.append(" JOIN T_D_AC_TRADE_SALE SALE ")  ;
            buf.append(" ON SALE.C_PORT_CODE = OS.C_PORT_CODE ")  ;
            buf.append(" AND SALE.C_SEC_CODE = OS.C_SEC_CODE ") ;
            buf.append(" AND SALE.D_TRADE = OS.D_TRADE ") ;
            // The join on C_DESC assumes request rows still carry the description copied from
            // R_D_OS_TRADE. This insert must therefore run before the UPDATE below rewrites
            // C_DESC, or no request row will match any confirmation.
            buf.append(" AND SALE.C_DESC = OS.C_DESC ")  ;
            buf.append(" AND SALE.C_DT_CODE = 'CWSS_SGSQ' ")  ;
            buf.append(" LEFT JOIN R_P_CO_TD_SETT_CA CA  ")  ;
            buf.append(" ON OS.C_PORT_CODE = CA.C_PORT_CODE AND OS.C_MKT_CODE = CA.C_MKT_CODE ");  
            buf.append(" AND OS.C_DT_TYPE = CA.C_DT_CODE AND OS.C_SEC_VAR_CODE = CA.C_SEC_VAR_CODE ");
            buf.append(" AND OS.C_DC_CODE = CA.C_DC_CODE AND OS.C_DTA_CODE = CA.C_DTA_CODE ")  ;
            // A settlement-days row applies only when all six keys match, including security code
            // and shareholder account. Several matching rows multiply the inserted rows.
            buf.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,N_SETT_DAYS_DUE,C_SEC_CODE,C_SH_ACC_CODE ") ;
            buf.append(" FROM R_P_CO_TD_SETT_DAYS  ) SETTDAY ")  ;
            buf.append(" ON OS.C_MKT_CODE = SETTDAY.C_MKT_CODE ")  ;
            buf.append(" AND OS.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ")  ;
            buf.append(" AND OS.C_DT_TYPE = SETTDAY.C_DT_CODE ")  ;
            buf.append(" AND OS.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
            buf.append(" AND OS.C_SEC_CODE = SETTDAY.C_SEC_CODE");
            buf.append(" AND OS.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");

            buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ") ;
            buf.append(" AND OS.C_TD_TYPE = 'CWSS' ") ;
            buf.append(" AND OS.C_DT_TYPE = 'CWSS_SGQR' ") ;
            buf.append(" AND OS.C_CFG_CODE = ? ") ;
            buf.append(" AND OS.D_DATE = ? ") ;
            buf.append(" ) ");
             
            pstQR = conn.prepareStatement(buf.toString());
			// The confirmation SQL has only the two WHERE placeholders, so binding restarts at 1.
			index = 1;
			pstQR.setString(index++, cfgCode);
			pstQR.setDate(index++, YssFun.toSqlDate(date));
			
			int rowCountQR = pstQR.executeUpdate();
			
			 buf.setLength(0);
			 // This runs last because it overwrites C_DESC on every CWSS_SGSQ row for this date
			 // and config code. Moving it before the confirmation insert would break the C_DESC
			 // join that links each confirmation to its request.
			 buf.append(" UPDATE T_D_AC_TRADE_SALE SET C_DESC = '申购申请' ");
			 buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			 buf.append(" AND D_DATE = ? AND C_CFG_CODE = ? AND C_DT_CODE = 'CWSS_SGSQ' ");
			 
			 pstSQ = conn.prepareStatement(buf.toString());
			 index = 1;
			 pstSQ.setDate(index++, YssFun.toSqlDate(date));
			 pstSQ.setString(index++, cfgCode);
			 pstSQ.executeUpdate();

			// The logged count covers inserted requests plus confirmations. Rows touched by the
			// description update are not counted.
			runLog.appendFormartMes("开放式基金申购", rowCount + rowCountQR);

		} catch (Exception ex) {
			throw ex;
		} finally {
			// Each statement is closed in finally whether or not an earlier step threw, so a
			// failure midway leaves no open statements.
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pstQR);
			DbFun.closeStatementFinal(pstSQ);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null. Results are reported only through the run log.
		return null;
	}
	
	
	
	/**
	 * Books open-end fund redemption confirmations into T_D_AC_TRADE_SALE,
	 * deriving the due and settlement dates from the configured settlement days.
	 */
	public String doCwssShForjjProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			
			buf.append(" INSERT INTO T_D_AC_TRADE_SALE (C_IDEN, C_IDEN_SUB, C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, C_AUX_SIGN, D_TRADE, N_TD_AMOUNT, N_TD_PRICE, N_INCOME, N_TD_MONEY, N_SETT_MONEY_DUE, D_SETT_DUE, C_CA_CODE_SETT_DUE, D_SETT_FACT, C_TD_NO, C_DV_STATE, C_DATA_IDF, C_CFG_CODE, D_DATE, C_DESC, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_PORT_CODE_SUB, C_OPEN_ADDR, C_OPEN_ACC_NO, C_OPEN_ACC_NAME, C_SGQJSY, N_FEE_MONEY) ");
			// Here D_TRADE takes D_TRADE_SETT, while D_SETT_DUE and D_SETT_FACT both take
			// D_TRADE_SETT_DUE.
			buf.append(" SELECT　SEQU_D_AC_TRADE_SALE.NEXTVAL AS C_IDEN, C_IDEN_SUB, C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, C_AUX_SIGN, D_TRADE_SETT, N_TD_AMOUNT, N_TD_PRICE, N_INCOME, N_TD_MONEY, N_SETT_MONEY_DUE, D_TRADE_SETT_DUE, C_CA_CODE_SETT_DUE, D_TRADE_SETT_DUE, C_TD_NO, C_DV_STATE, C_DATA_IDF, C_CFG_CODE, D_DATE, C_DESC, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_PORT_CODE_SUB, C_OPEN_ADDR, C_OPEN_ACC_NO, C_OPEN_ACC_NAME, C_SGQJSY, N_FEE_MONEY ");
			
			// Redemption confirmations have no parent request, so C_IDEN_SUB is the fixed '[root]'
			// marker.
			buf.append(" FROM (SELECT  '[root]' AS C_IDEN_SUB,OS.C_TD_TYPE,OS.C_DV_TYPE_SUB,OS.C_PORT_CODE,OS.C_SEC_CODE, ");
			buf.append(" 'CWSS_SHQR' AS  C_DT_CODE, OS.C_SEC_VAR_CODE,OS.C_DC_CODE,OS.C_MKT_CODE,OS.C_DTA_CODE,OS.C_DV_ISSUE_MODE,OS.C_TD_CHAN_CODE,OS.C_DV_INVEST_CLS, ");
			buf.append(" OS.C_SH_ACC_CODE ,' ' AS C_AUX_SIGN,OS.N_TD_AMOUNT,0 AS N_TD_PRICE,0 AS N_INCOME,OS.N_TD_MONEY AS N_SETT_MONEY_DUE,OS.N_TD_MONEY,NVL(CA.C_CA_CODE,' ') AS C_CA_CODE_SETT_DUE, ");
			// The audit columns are bound at run time: updater, update time, checker and check
			// time, in that order, before the two WHERE parameters.
			buf.append(" ' ' C_TD_NO ,' ' C_DV_STATE,'Z'  C_DATA_IDF,OS.C_CFG_CODE,OS.D_DATE, '基金赎回' AS  C_DESC,'1' N_CHECK_STATE, ? C_UPDATE_BY, ? C_UPDATE_TIME, ");
			buf.append(" ? C_CHECK_BY, ? C_CHECK_TIME,' ' C_PORT_CODE_SUB,' ' C_OPEN_ADDR, ' ' C_OPEN_ACC_NO,' ' C_OPEN_ACC_NAME,' ' C_SGQJSY,0 N_FEE_MONEY, ");	
			// D_TRADE_SETT_DUE is driven by N_SETT_DAYS from OS.D_DATE. Without a settings row the
			// offset is 7 for QDII, 1 for the HBX variety, 1 for LC_YLJ with quote mode INV_HBX,
			// and 3 otherwise. For example, a QDII redemption with no settings row gets
			// GETDAY_MKT(mkt, D_DATE, 7, 'W').
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NOT NULL THEN  "); 
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, SETTDAY.N_SETT_DAYS, 'W') ");
			buf.append("   WHEN SETTDAY.N_SETT_DAYS IS NULL AND ");
			buf.append("         OS.C_SEC_VAR_CODE = 'JJ_KFS_QDII' THEN ");
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 7, 'W') ");
			buf.append("   WHEN SETTDAY.N_SETT_DAYS IS NULL AND ");
			buf.append("         OS.C_SEC_VAR_CODE = 'JJ_KFS_HBX' THEN ");
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 1, 'W') ");
			buf.append("   WHEN SETTDAY.N_SETT_DAYS IS NULL AND ");
			// SEC is a left join, so a security missing from T_P_SV_SEC_BASE has a null quote
			// mode. That row falls through to the default offset of 3.
			buf.append("          OS.C_SEC_VAR_CODE = 'LC_YLJ' AND SEC.C_DV_QUT_MOD = 'INV_HBX' THEN ");
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 1, 'W') ");
			buf.append("   ELSE GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 3, 'W') ");
			buf.append(" END D_TRADE_SETT_DUE, ");
			// D_TRADE_SETT is driven by N_SETT_DAYS_DUE, not N_SETT_DAYS. Its defaults are 2 for
			// LOF and QDII and 1 otherwise.
			buf.append(" CASE  WHEN SETTDAY.N_SETT_DAYS_DUE IS NOT NULL THEN "); 
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, SETTDAY.N_SETT_DAYS_DUE, 'W') ");
			buf.append("   WHEN SETTDAY.N_SETT_DAYS_DUE IS NULL AND ");
			buf.append("       OS.C_SEC_VAR_CODE IN ('JJ_KFS_LOF', 'JJ_KFS_QDII') THEN ");
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 2, 'W') ");
			buf.append("   ELSE GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 1, 'W') ");
			buf.append(" END AS D_TRADE_SETT FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" OS ") ;
			
			buf.append(" LEFT JOIN (SELECT C_DV_QUT_MOD,C_SEC_CODE FROM T_P_SV_SEC_BASE ) SEC  ON OS.C_SEC_CODE = SEC.C_SEC_CODE ");

			buf.append(" LEFT JOIN R_P_CO_TD_SETT_CA CA  ")  ;
            buf.append(" ON OS.C_PORT_CODE = CA.C_PORT_CODE AND OS.C_MKT_CODE = CA.C_MKT_CODE ");  
            buf.append(" AND OS.C_DT_TYPE = CA.C_DT_CODE AND OS.C_SEC_VAR_CODE = CA.C_SEC_VAR_CODE ");
            buf.append(" AND OS.C_DC_CODE = CA.C_DC_CODE AND OS.C_DTA_CODE = CA.C_DTA_CODE ")  ;
            
			buf.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,N_SETT_DAYS_DUE,C_SEC_CODE,C_SH_ACC_CODE ") ;
			buf.append(" FROM R_P_CO_TD_SETT_DAYS  ) SETTDAY ")  ;
			buf.append(" ON OS.C_MKT_CODE = SETTDAY.C_MKT_CODE ")  ;
			buf.append(" AND OS.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ")  ;
			buf.append(" AND OS.C_DT_TYPE = SETTDAY.C_DT_CODE ")  ;
			buf.append(" AND OS.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
			buf.append(" AND OS.C_SEC_CODE = SETTDAY.C_SEC_CODE");
			buf.append(" AND OS.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");

			buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ") ;
			buf.append(" AND OS.C_TD_TYPE = 'CWSS' ") ;
			buf.append(" AND OS.C_DT_TYPE = 'CWSS_SHQR' ") ;
			buf.append(" AND OS.C_CFG_CODE = ? ") ;
			buf.append(" AND OS.D_DATE = ? ") ;
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// The bind order must follow the placeholder order in the SELECT list. That order is
			// user, timestamp, user, timestamp, then config code and date.
			String user = YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode();
			pst.setString(index++, user);
			pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++, user);
			pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
			
			pst.setString(index++, cfgCode);
			pst.setDate(index++, YssFun.toSqlDate(date));
			
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("开放式基金赎回", rowCount);

		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null. Results are reported only through the run log.
		return null;
	}
	
}
