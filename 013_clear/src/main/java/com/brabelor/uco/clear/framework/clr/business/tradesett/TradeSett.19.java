package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing step that inserts settlement rows through the shared SqlBuilder; each method appends
 * one INSERT ... SELECT and binds the date and config code after the builder's own parameters.
 */
public class TradeSett extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	public String doBusinessHHF() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap <String,String> hmReplace = new HashMap <String,String>();
		try
		{
			sqlbuilder.setFieldToMaps(hmReplace, "SETT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM( ");
			buf.append(" SELECT A.C_PORT_CODE AS C_PORT_CODE,");
			buf.append("        ' ' AS C_DTA_CODE,");
			buf.append("        ' ' AS C_DV_ISSUE_MODE,");
			buf.append("        ' ' AS C_DV_VAR_DUR,");
			buf.append("        ' ' AS C_DV_INVEST_CLS,");
			buf.append("        ' ' AS C_PORT_CLS_CODE,");
			buf.append("        ' ' AS C_SEC_CODE,");
			buf.append("        ' ' AS C_NET_CODE,");
			buf.append("        ' ' AS C_MKT_CODE,");
			buf.append("        ' ' AS C_SEC_VAR_CODE,");
			buf.append("        ' ' AS C_DV_FEE_TYPE,");
			buf.append("        ' ' AS C_DS_CODE,");
			buf.append("        ' ' AS C_TD_CHAN_CODE,");
			buf.append("        0 AS N_MONEY_REC,");
			buf.append("        0 AS N_MONEY_ACC,");
			// The amount is always written as a positive payment, whatever the sign of AMT; the
			// direction is carried by C_DV_SZ_TYPE.
			buf.append("        ABS(A.AMT) AS N_MONEY_PAY,");
			buf.append("        0 AS N_MONEY_COP,");
			// Account type falls back in a fixed order: the pay-setting account C, then the
			// group-mapped account C1, then the market-named account C2, else 'ACC_SAV'.
			// Reordering the WHEN branches changes which source wins.
			buf.append(" (CASE ");
			buf.append(" WHEN C.C_DV_ACC_TYPE IS NOT NULL THEN ");
			buf.append(" C.C_DV_ACC_TYPE ");
			buf.append(" WHEN C1.C_DV_ACC_TYPE IS NOT NULL THEN ");
			buf.append(" C1.C_DV_ACC_TYPE ");
			buf.append(" WHEN C2.C_DV_ACC_TYPE IS NOT NULL THEN ");
			buf.append(" C2.C_DV_ACC_TYPE ");
			buf.append(" ELSE ");
			buf.append(" 'ACC_SAV' ");
			buf.append("  END) AS C_DV_ACC_TYPE, ");
			buf.append("        ' ' AS C_DESC,");
			buf.append("        A.D_DATE,");
			buf.append("        'QTFY' AS C_IE_CODE,");
			buf.append("        'ZFJZ' AS C_TD_TYPE,");
			// Only JD values 1 and -1 are mapped; any other value leaves C_DV_SZ_TYPE NULL.
			buf.append("        CASE WHEN A.JD = 1 THEN 'SZLX_SK' WHEN A.JD = -1 THEN 'SZLX_FK' END AS C_DV_SZ_TYPE,");
			buf.append("        A.FSDATE AS D_TRADE,");
			buf.append("        'HBZJ' AS C_DAI_CODE,");
			buf.append("        'CNY' AS C_DC_CODE,");
			buf.append(" (CASE ");
			buf.append(" WHEN C.C_CA_CODE IS NOT NULL THEN ");
			buf.append(" C.C_CA_CODE ");
			buf.append(" WHEN C1.C_CA_CODE IS NOT NULL THEN ");
			buf.append(" C1.C_CA_CODE ");
			buf.append(" WHEN C2.C_CA_CODE IS NOT NULL THEN ");
			buf.append(" C2.C_CA_CODE ");
			buf.append(" ELSE ");
			buf.append(" '01' ");
			buf.append("  END) AS C_CA_CODE, ");
			buf.append("        'QTL_HKF' AS C_FEE_CODE");
			buf.append("   FROM R_D_OD_QS_HHF A");
			buf.append(" left join (select A.c_PORT_CODE,A.C_CA_CODE,A.D_BEGIN,A.D_END,B.C_DV_ACC_TYPE from  ");
			// row_number with rank = 1 keeps one pay-setting row per portfolio, the one with the
			// lowest C_CA_CODE, so join C cannot multiply the fee rows.
			buf.append(" (select c_PORT_CODE, C_CA_CODE,D_BEGIN,D_END,row_number() over(partition by c_PORT_CODE order by C_CA_CODE) rank ");
			buf.append(" from T_P_AO_PAY_SETT where C_IE_CODE = 'QTFY' and C_IE_DETAIL_CODE = 'QTL_HKF' ");
			buf.append(" and (C_DV_BDAYS_TYPE = 'CF_NO' or C_DV_SETT_CYCLE = 'CF_NO') and N_CHECK_STATE = 1 ");
			buf.append(" and c_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) A join T_P_BI_CASH_ACC B ");
			buf.append("ON A.C_CA_CODE = B.C_CA_CODE  and B.N_CHECK_STATE = 1 where A.rank = 1)C ");
			// Both ends of the validity window are inclusive. A trade date outside every window
			// leaves C empty, and the next fallback is used.
			buf.append(" ON C.C_PORT_CODE = A.C_PORT_CODE and A.FSDATE >= C.D_BEGIN and A.FSDATE <= C.D_END ");
			buf.append(" LEFT JOIN (SELECT D.C_T_CODE AS C_CA_CODE, D.C_S_CODE,B1.C_DV_ACC_TYPE ");
			buf.append(" FROM T_V_D_GROUP_DETAIL D ");
			buf.append(" LEFT JOIN T_P_BI_CASH_ACC B1 ");
			buf.append(" ON D.C_T_CODE = B1.C_CA_CODE ");
			buf.append(" AND B1.N_CHECK_STATE = 1 ");
			buf.append(" WHERE D.C_GROUP_CODE = 'SHSZ2XJZH' AND D.N_CHECK_STATE = '1') C1 ");
			buf.append(" ON A.SZSH = C1.C_S_CODE ");
			buf.append(" LEFT JOIN (SELECT DISTINCT H.C_PORT_CODE, H.C_CA_CODE, B2.C_DV_ACC_TYPE,H.SZSH ");
			buf.append(" FROM (SELECT D.C_PORT_CODE,D.SZSH, ");
			buf.append(" (CASE ");
			buf.append(" WHEN D.SZSH = 'H' THEN ");
			buf.append(" (SELECT C_CA_CODE ");
			buf.append(" FROM (SELECT C_CA_CODE ");
			buf.append(" FROM T_P_BI_CASH_ACC ");
			buf.append(" WHERE C_CA_NAME = '上海银行存款' AND N_CHECK_STATE = '1' ");
			buf.append(" ORDER BY TO_CHAR(C_CA_CODE)) ");
			// ROWNUM < 2 applied after the ordered subquery keeps only the first account code in
			// text order. If no account matches, the branch yields NULL.
			buf.append(" WHERE ROWNUM < 2) ");
			buf.append(" WHEN D.SZSH = 'S' THEN ");
			buf.append(" (SELECT C_CA_CODE ");
			buf.append(" FROM (SELECT C_CA_CODE ");
			buf.append(" FROM T_P_BI_CASH_ACC ");
			buf.append(" WHERE C_CA_NAME = '深圳银行存款' AND N_CHECK_STATE = '1' ");
			buf.append(" ORDER BY TO_CHAR(C_CA_CODE)) ");
			buf.append(" WHERE ROWNUM < 2) ");
			buf.append(" ELSE NULL ");
			buf.append(" END) AS C_CA_CODE ");
			buf.append(" FROM R_D_OD_QS_HHF D) H ");
			buf.append(" LEFT JOIN T_P_BI_CASH_ACC B2 ");
			buf.append(" ON H.C_CA_CODE = B2.C_CA_CODE ");
			buf.append(" AND B2.N_CHECK_STATE = 1) C2 ");
			// C2 is DISTINCT per portfolio and SZSH. Two different account codes for the same pair
			// would still duplicate rows.
			buf.append(" ON C2.C_PORT_CODE = A.C_PORT_CODE AND A.SZSH = C2.SZSH ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.FSDATE = ? AND A.C_CFG_CODE = ?");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// setStatement returns the next free index. The two values bound after it must follow
			// the placeholder order in the SQL: FSDATE first, then C_CFG_CODE.
			index=sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int count = pst.executeUpdate();
			runLog.appendFormartMes("汇划费业务",count);
		}
		catch(Exception e)
		{
			// Exceptions propagate unchanged. The finally block still clears the buffer and closes
			// the statement.
			throw e;
		}
		finally
		{
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}
	public String doBusinessSyhh() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap <String,String> hmReplace = new HashMap <String,String>();
		try
		{
			sqlbuilder.setFieldToMaps(hmReplace, "SETT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM( ");
			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" A.C_TD_TYPE, A.C_DC_CODE,  ");
			buf.append("  A.C_DT_TYPE  AS C_IE_CODE, ");
			buf.append(" A.D_TRADE,A.D_DATE, ");
			buf.append(" 'SZLX_SK' AS C_DV_SZ_TYPE, ");
			buf.append(" CASE WHEN A.C_DT_TYPE = 'YSPSR' THEN 0 ");
			// For YSPGZ the receivable is the trade money less the stock balance. For example, 100
			// - 30 = 70. A missing stock row counts as 0. YSPSR books no receivable, and every
			// other type books the full amount.
			buf.append(" WHEN A.C_DT_TYPE = 'YSPGZ' THEN NVL(A.N_TD_MONEY, 0) - NVL(STOCK.N_PORT_MONEY,0) ");
			buf.append(" ELSE A.N_TD_MONEY END AS N_MONEY_REC, ");
			// YSPGZ books nothing to N_MONEY_ACC; all other included types book the full trade
			// money.
			buf.append(" CASE WHEN A.C_DT_TYPE = 'YSPGZ' THEN 0 ");
			buf.append(" ELSE A.N_TD_MONEY END AS N_MONEY_ACC, ");
			buf.append(" 0 AS N_MONEY_PAY, 0 N_MONEY_COP, ");
			buf.append(" 'HBZJ' C_DAI_CODE,  A.C_SEC_CODE,  ");
			buf.append(" NVL (CA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL (ACC.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE, ");
			buf.append(" 'PT' C_DTA_CODE, ");
			buf.append(" A.C_MKT_CODE C_MKT_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE C_SEC_VAR_CODE, ");
			// For YSPSR the _I columns carry the settlement account and account type. For other
			// types they carry the market and security variety codes instead.
			buf.append(" CASE WHEN A.C_DT_TYPE = 'YSPSR' then NVL (CA.C_CA_CODE, ' ') ELSE A.C_MKT_CODE END AS C_CA_CODE_I, ");
			buf.append(" CASE WHEN A.C_DT_TYPE = 'YSPSR' then  NVL (ACC.C_DV_ACC_TYPE, ' ') ELSE A.C_SEC_VAR_CODE END AS C_DV_ACC_TYPE_I, ");
			buf.append(" a.C_DV_ISSUE_MODE C_DV_ISSUE_MODE,' ' C_DV_VAR_DUR, a. C_DV_INVEST_CLS, ");
			buf.append(" ' ' C_NET_CODE, ' ' C_DV_FEE_TYPE, ' ' AS C_PORT_CLS_CODE, ");
			buf.append(" ' ' C_DS_CODE,  ' ' C_TD_CHAN_CODE, ");
			buf.append(" '' as C_DESC,' ' as C_FEE_CODE ");
			buf.append(" FROM R_D_OS_TRADE A ");
			buf.append(" LEFT JOIN (SELECT DISTINCT C_PORT_CODE, C_CA_CODE, C_MKT_CODE, C_DC_CODE, C_TD_CHAN_CODE, C_SEC_VAR_CODE FROM R_P_CO_TD_SETT_CA  WHERE  C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) CA ");
			buf.append(" ON A.C_PORT_CODE = CA.C_PORT_CODE AND A.C_MKT_CODE =  CA.C_MKT_CODE AND A.C_DC_CODE =  CA.C_DC_CODE ");
			buf.append(" AND CA.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE AND  A.C_TD_CHAN_CODE = CA.C_TD_CHAN_CODE");
			buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1 ) ACC");
			buf.append(" ON CA.C_CA_CODE = ACC.C_CA_CODE");
			buf.append(" LEFT JOIN T_D_AI_STOCK STOCK ON  STOCK.C_DAI_CODE = 'YSGJ_GYBD' "); 
			// The stock row is matched on the date GETDAY_MKT returns for the trade's market with
			// offset -1 and 'W'.
			buf.append(" AND (GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,-1,'W')) = STOCK.D_STOCK ");
			buf.append(" AND A.C_PORT_CODE = STOCK.C_PORT_CODE AND A.C_DC_CODE =STOCK.C_DC_CODE ");
			buf.append(" AND A.C_SEC_VAR_CODE = STOCK.C_SEC_VAR_CODE AND A.C_MKT_CODE =STOCK.C_MKT_CODE "); 
			// Putting the type test in the join condition, not the WHERE clause, keeps the
			// non-YSPGZ rows and gives them no stock match.
			buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE AND A.C_DT_TYPE = 'YSPGZ' ");
			buf.append(" WHERE A.C_DT_TYPE IN ( 'YSPGZ','SYHHJZ','YSPSR')"); 
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Here the filter is on D_DATE, not the trade date. The bind order is the date, then
			// the config code.
			buf.append(" AND A.D_DATE = ? AND A.C_CFG_CODE = ? ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index=sqlbuilder.setStatement(pst,index);
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setString(index++,cfgCode);
			int count = pst.executeUpdate();
			runLog.appendFormartMes("收支结转业务",count);
			
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}
	public int doJxProcessforZSZQ() throws Exception{
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		int count = 0;
		try{
			HashMap <String,String> hmReplace = new HashMap <String,String>();
			sqlbuilder.setFieldToMaps(hmReplace,"ZSZQGFJZ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" from (SELECT (CASE ");
			buf.append(" WHEN A.c_acc_acc is not null AND A.c_acc_acc <> ' ' THEN ");
			// Takes the text after the first '.'. For example, 'X.123' gives '123'. With no '.',
			// instr is 0 and the whole value is kept.
			buf.append(" substr(A.c_acc_acc, ");
			buf.append(" instr(A.c_acc_acc, '.') + 1, ");
			buf.append(" length(A.c_acc_acc) - instr(A.c_acc_acc, '.')) ");
			buf.append(" WHEN (A.c_acc_acc is null or A.c_acc_acc = ' ') and ");
			buf.append(" (A.c_acc_desc is null OR A.c_acc_desc = ' ') THEN ");
			buf.append(" '01' ");
			buf.append(" WHEN (A.c_acc_acc is null or A.c_acc_acc = ' ') THEN ");
			// When no account is given, the description picks the account code. Unmatched
			// descriptions default to '01'.
			buf.append("  DECODE(A.c_acc_desc,'信用','20','证券','16','期权','QQ01','募集户','998','01') ");
			buf.append(" ELSE ");
			buf.append(" A.c_acc_acc ");
			buf.append(" END) AS C_CA_CODE, ");
			// Only the one description listed gets a second account code. In Oracle, '' is NULL,
			// so for all other rows the S join never matches.
			buf.append(" DECODE(A.c_acc_desc, '募集户', nvl(P.C_DV_PARAMS_VALUE,'01'),'' ) AS C_CA_CODE_II, ");
			buf.append(" A.D_ADJUST AS D_TRADE, ");
			buf.append(" D_BASE,NVL(TP.C_PORT_CODE,A.C_PORT_CODE) AS C_PORT_CODE,A.N_MONEY,C_ACC_DESC,C_BUS_TYPE ");
			buf.append(" FROM T_D_OD_ZSZQ_GFJX A  LEFT JOIN T_P_AB_PORT TP ON A.C_PORT_CODE = TP.C_ASS_CODE  ");
			buf.append(" left JOIN v_p_Ao_Params P ON P.C_PORT_CODE = TP.C_PORT_CODE AND P.C_DSP_CODE = 'AO_TA_CL_MJQLXJXJZH' ");
			buf.append(" where a.c_bus_type = '结息' AND NVL(TP.C_PORT_CODE,A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and D_ADJUST = ?) B ");
			// Stock is summed per portfolio, date, item and account, so the join adds at most one
			// row for each B row.
			buf.append(" left JOIN (SELECT SUM(N_PORT_MONEY) AS YSJE, C_PORT_CODE, D_STOCK, C_DAI_CODE, C_CA_CODE ");
			buf.append(" FROM T_D_AI_STOCK ");
			buf.append(" GROUP BY C_PORT_CODE, D_STOCK, C_DAI_CODE ,C_CA_CODE) S ");
			buf.append(" ON S.C_DAI_CODE = 'YSLX_ZJ' AND S.C_CA_CODE = B.C_CA_CODE_II ");
			buf.append(" AND S.C_PORT_CODE = B.C_PORT_CODE ");
			// D_BASE of 1900-01-01 acts as "no base date". In that case the stock date is derived
			// from the trade date; otherwise it is derived from D_BASE.
			buf.append(" AND S.D_STOCK = decode(B.D_BASE, DATE'1900-01-01', getDay_HDay('CN' , B.D_TRADE, -1, 'W'), getDay_HDay('CN', B.D_BASE, -1, 'W')) ");
			buf.append("  LEFT JOIN (select * from T_P_BI_CASH_ACC ) T ON T.C_CA_CODE = B.C_CA_CODE ");
			pst =  conn.prepareStatement(buf.toString());
			int index = 0;
			index=sqlbuilder.setStatement(pst, index);
			// This statement has only the D_ADJUST placeholder after the builder's parameters.
			pst.setDate(index++,DbFun.sqlDate(date));
			count = pst.executeUpdate();
			runLog.appendFormartMes("收支结转业务",count);
			
		}catch (Exception ex) {
			throw ex;
		}finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return count;
	}

}
