package com.brabelor.uco.clear.framework.clr.business.tradeds;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import java.sql.PreparedStatement;
import java.sql.Statement;

public class TradeDs extends BaseClrProcess{

    private void initStockMid(String cDtType) throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        Statement pst1 = null;
        PreparedStatement pst2 = null;
        int count = 0;  
        try {
        	String tmpWhereSql = "";
        	// The extra join condition picks which equity event belongs to the trade. Any other
        	// type adds no condition, so every event row for the security may affect the minimum
        	// date.
        	if ("ZQSP_SG".equals(cDtType)) {
        		tmpWhereSql = " AND E.D_EXR = getDay_Sec(R.C_SEC_CODE,R.D_TRADE,1,'W') ";
        	} else if ("ZQSP_PG".equals(cDtType)) {
        		tmpWhereSql = " AND E.D_REG >= GETDAY_SEC(R.C_SEC_CODE, R.D_TRADE, -30, 'D')  AND GETDAY_SEC(R.C_SEC_CODE, R.D_TRADE, 30, 'D') >= E.D_REG ";
        	} else if ("ZQSP_QZSP".equals(cDtType)) {
        		tmpWhereSql = " AND E.D_REG = R.D_TRADE ";
        	}
            buf = new StringBuffer();  
            pst1 = conn.createStatement();
            //清空库存中间表
            buf.append("DELETE R_D_AI_STOCK_MID");
            // The middle table is shared by every step below, so it is emptied first; rows left by
            // an earlier run would join into the new dates and amounts.
            pst1.executeUpdate(buf.toString()); 
            
            buf.setLength(0);
            //STOCK_DATE:股票的期初日期
            buf.append(" insert into R_D_AI_STOCK_MID (C_PORT_CODE, D_STOCK, C_FLAG) " )
            .append(" SELECT R.C_PORT_CODE,MIN(NVL(E.D_REG,R.D_TRADE))-1 D_STOCK,  'STOCK_DATE' FROM ")
            .append(" (SELECT R.C_SEC_CODE, R.C_PORT_CODE,R.D_TRADE,R.D_SETT,R.C_MKT_CODE FROM R_D_OS_TRADE R WHERE R.C_DT_TYPE = ? ) R LEFT JOIN ")
            .append(" (SELECT  E.D_REG , E.C_SEC_CODE,D_FINAL,E.D_EXR FROM T_D_MP_SEC_EQU E WHERE E.C_DS_CODE = ? AND E.N_CHECK_STATE = 1) E ")
            .append(" ON E.C_SEC_CODE = R.C_SEC_CODE ")
            .append(tmpWhereSql)
            .append(" GROUP BY  R.C_PORT_CODE");  
            
            // The same trade type is bound to both the trade filter and the equity event filter.
            pst = conn.prepareStatement(buf.toString());      
            pst.setString(1, cDtType);
            pst.setString(2, cDtType);
            count = pst.executeUpdate();
            
            //更新股票昨日仓位数据                                        
            buf.setLength(0);  
            buf.append(" INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE,C_DTA_CODE, N_AMOUNT, N_TD_MONEY, N_SETT_MONEY_DUE, N_SETT_MONEY_FACT, N_IS_MAX, C_FLAG,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            buf.append(" SELECT ? D_STOCK,A.C_PORT_CODE,  A.C_SEC_CODE,  A.C_DV_INVEST_CLS,  A.C_DV_ISSUE_MODE,A.C_DTA_CODE,  A.N_AMOUNT, R.N_TD_MONEY N_TD_MONEY,R.N_SETT_MONEY_T N_SETT_MONEY_DUE,R.N_SETT_MONEY_S N_SETT_MONEY_FACT,");
            // Within each portfolio and security, row 1 gets N_IS_MAX = 1: rows whose issue mode
            // is not SS sort first, then the largest amount. That row later takes the rounding
            // remainder, so exactly one row per group must carry the flag.
            buf.append("  DECODE ((ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, A.C_SEC_CODE ORDER BY DECODE(A.C_DV_ISSUE_MODE,'SS',1,0) ,A.N_AMOUNT DESC) ),1,1,0) N_IS_MAX,'STOCK_DETAIL' C_FLAG,R.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT FROM ");
            buf.append("   (SELECT  C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, SUM(N_AMOUNT) N_AMOUNT");
            // For these two config codes, subscribed and unsubscribed record counts come from the
            // exchange detail tables on the day after the holding date. Any other config gets the
            // constants 1 and 0, so the issue-mode match in the final join is never used. A config
            // code with a type not listed here adds no count columns at all.
            if("INFI_QY_ZQBD_SH".equals(cfgCode)) {
            	if ("ZQSP_SG".equals(cDtType)) {
            		// The security code is cut at its first space to match the exchange code
            		// column.
            		buf.append(" ,(SELECT COUNT(*) FROM R_D_OD_ZQBD C WHERE C.QYLB = 'S' AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.ZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) AND ((TRIM(C.QYLB) = 'S' AND C.BDLX ='00J')) ");
            		buf.append("  AND C.BDRQ = STOCK.D_STOCK + 1 )  as N_SS_COUNT, ");
                	buf.append("  (SELECT COUNT(*) FROM R_D_OD_ZQBD C WHERE C.ZQLB = 'XL' AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.ZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) AND  ");
                	buf.append("  ((trim(C.QYLB) is null or trim(C.QYLB) = '') AND C.BDLX = '00J' AND C.ZQLB = 'XL' And C.LTLX = 'F') AND C.BDRQ = STOCK.D_STOCK + 1 )  as N_WSS_COUNT ");
                    
				} else if ("ZQSP_PG".equals(cDtType)) {
					buf.append(" ,(SELECT COUNT(*) FROM R_D_OD_ZQBD C WHERE C.ZQLB = 'PT' AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.ZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
					buf.append(" AND (TRIM(C.QYLB) = 'P' AND C.BDLX = '00L' AND C.ZQLB = 'PT' AND C.LTLX IN ('1','2','3','4','5','6','7','8','9')) AND C.BDRQ = STOCK.D_STOCK + 1 )  as N_SS_COUNT, ");
					buf.append("  (SELECT COUNT(*) FROM R_D_OD_ZQBD C WHERE C.ZQLB = 'XL' AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.ZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
					buf.append(" AND ((trim(C.QYLB) is null or trim(C.QYLB) = '') AND C.BDLX = '00J' AND C.ZQLB = 'XL' AND C.LTLX = 'N') AND C.BDRQ = STOCK.D_STOCK + 1 )  as N_WSS_COUNT ");
				}
            } else if("INFI_QY_JGNEW_SZ".equals(cfgCode)) {
            	 if ("ZQSP_SG".equals(cDtType)) {
            		buf.append(" ,(SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ = '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
            		buf.append(" AND ((C.JGYWLB = '20' OR C.JGYWLB = 'QPPX' OR C.JGYWLB = 'QPHG')  AND C.JGSJLX = '01' AND C.JGJSBZ = 'Y' AND C.JGJSSL <> 0 ) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_SS_COUNT, ");
            		buf.append("  (SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ <> '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
            		buf.append(" AND ((C.JGYWLB = '20' OR C.JGYWLB = 'QPPX' OR C.JGYWLB = 'QPHG')  AND C.JGSJLX = '01' AND C.JGJSBZ = 'Y' AND C.JGJSSL <> 0 ) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_WSS_COUNT ");
 				} else if ("ZQSP_PG".equals(cDtType)) {
 					buf.append(" ,(SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ = '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
 					buf.append(" AND ((C.JGYWLB = '22' OR C.JGYWLB = 'PGRG') AND C.JGSJLX='01' AND (C.JGJSBZ='Y' or C.JGJSBZ='N') AND (C.JGZJJE <> 0 OR C.JGSFJE <> 0) AND C.JGJSSL < 0) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_SS_COUNT, ");
 					buf.append(" (SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ <> '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE  AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
 					buf.append(" AND ((C.JGYWLB = '22' OR C.JGYWLB = 'PGRG') AND C.JGSJLX='01' AND (C.JGJSBZ='Y' or C.JGJSBZ='N') AND (C.JGZJJE <> 0 OR C.JGSFJE <> 0) AND C.JGJSSL < 0) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_WSS_COUNT ");
 				}  else if ("ZQSP_ZG".equals(cDtType)) {
 					buf.append(" ,(SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ = '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
 					buf.append(" AND ((C.JGYWLB = '40' OR C.JGYWLB = 'FJZR' OR C.JGYWLB ='FJZG') AND C.JGSJLX='01' AND C.JGJSBZ='Y'  AND C.JGJSSL <> 0) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_SS_COUNT, ");
 					buf.append(" (SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ <> '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
 					buf.append(" AND ((C.JGYWLB = '40' OR C.JGYWLB = 'FJZR' OR C.JGYWLB ='FJZG') AND C.JGSJLX='01' AND C.JGJSBZ='Y'  AND C.JGJSSL <> 0) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_WSS_COUNT ");
 				}
            } else {
            	buf.append(" ,1  as N_SS_COUNT, ");
                buf.append(" 0 as N_WSS_COUNT ");
            }
            // Holdings are the closing stock on the holding date plus account movements checked in
            // after it up to the next day, both signed by N_FUND_WAY.
            buf.append("  FROM (SELECT STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,  STOCK.C_DTA_CODE, STOCK.N_AMOUNT*B.N_FUND_WAY N_AMOUNT,STOCK_DATE.D_STOCK");
            buf.append("    FROM T_D_AI_STOCK STOCK");
            buf.append("    JOIN T_S_DAI_ITEM B ON STOCK.C_DAI_CODE = B.C_DAI_CODE"); 
            buf.append("    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append("      ON STOCK.C_PORT_CODE = STOCK_DATE.C_PORT_CODE AND STOCK.D_STOCK = STOCK_DATE.D_STOCK");
            buf.append("   WHERE STOCK.C_DAI_CODE = 'ZQTZ_CB' AND STOCK.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Rows with a year-month ending in 00 are left out of the daily stock.
            buf.append("   AND  SUBSTR(STOCK.C_YEAR_MONTH, -2, 2) <> '00' ");
            buf.append("  UNION ALL");
            buf.append("    SELECT VAL.C_PORT_CODE,  VAL.C_SEC_CODE,  VAL.C_DV_INVEST_CLS,  VAL.C_DV_ISSUE_MODE,  VAL.C_DTA_CODE, VAL.N_AMOUNT * VAL.N_WAY*B.N_FUND_WAY N_AMOUNT,STOCK_DATE.D_STOCK");
            buf.append("    FROM T_D_AI_ACT_VAL VAL");
            buf.append("    JOIN T_S_DAI_ITEM B ON VAL.C_DAI_CODE = B.C_DAI_CODE");
            buf.append("    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append("      ON VAL.C_PORT_CODE = STOCK_DATE.C_PORT_CODE");
            buf.append("   WHERE VAL.C_DAI_CODE = 'ZQTZ_CB' AND VAL.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND VAL.D_CHK_ACC > STOCK_DATE.D_STOCK AND VAL.D_CHK_ACC <= STOCK_DATE.D_STOCK + 1) STOCK");
            // Only securities traded on the run date are kept.
            buf.append("  WHERE STOCK.C_SEC_CODE IN (SELECT C_SEC_CODE FROM R_D_OS_TRADE D WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D.D_TRADE = ?) "); //过滤掉后续未交易的。
            buf.append("   GROUP BY  STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,STOCK.C_DTA_CODE,STOCK.D_STOCK) A JOIN ");
            buf.append("   R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = ?" );
            // The issue-mode prefix must match only when a security has both subscribed and
            // unsubscribed records, or exactly one unsubscribed one; otherwise both sides become a
            // blank and any issue mode joins, so one trade row can match several holding rows.
            buf.append("  AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END) ");
            pst2 = conn.prepareStatement(buf.toString());
            // Parameter order follows the placeholders: the holding date label, the trade date
            // filter, then the trade type.
            pst2.setDate(1,DbFun.sqlDate(date));
            pst2.setDate(2,DbFun.sqlDate(date));
            pst2.setString(3, cDtType);
            count = pst2.executeUpdate(); 
            
            buf.setLength(0);
            buf.append("INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            //按照比例重新计算TD_MONEY,SETT_MONEY_DUE,SETT_MONEY_FACT
            buf.append("  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, trunc(R.N_TD_AMOUNT*A.N_AMOUNT/B.N_AMOUNT_SUM) N_AMOUNT , 'STOCK_NOT_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,ROUND(A.N_TD_MONEY*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_TD_MONEY,ROUND(A.N_SETT_MONEY_DUE*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_DUE,ROUND(A.N_SETT_MONEY_FACT*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_FACT,A.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT" );
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");
            buf.append(" where C_FLAG = 'STOCK_DETAIL' AND N_IS_MAX = 0) A");
            buf.append(" JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT_SUM ");
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END) AS C_DV_ISSUE_MODE ");
            buf.append("  FROM R_D_AI_STOCK_MID ");
            buf.append(" where C_FLAG = 'STOCK_DETAIL'");
            buf.append(" GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE ");
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END) ");
            buf.append(" ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE ");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            buf.append(" LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            // Runs after the STOCK_DETAIL insert, which it reads; swapping the order yields no
            // rows.
            count = pst1.executeUpdate(buf.toString()); 
            
            buf.setLength(0);
            buf.append(" INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            // The max row takes the traded totals minus the sum of the non-max shares, so
            // truncation and rounding leftovers land on one row and the parts add up to the trade.
            // With no non-max rows, NVL gives 0 and the max row takes the full amount.
            buf.append("  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, R.N_TD_AMOUNT - NVL(B.N_AMOUNT,0) N_AMOUNT, 'STOCK_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,A.N_TD_MONEY - NVL(B.N_TD_MONEY,0) N_TD_MONEY,A.N_SETT_MONEY_DUE - NVL(B.N_SETT_MONEY_DUE,0) N_SETT_MONEY_DUE,A.N_SETT_MONEY_FACT - NVL(B.N_SETT_MONEY_FACT,0) N_SETT_MONEY_FACT,A.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT" );
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");  
            buf.append("  where C_FLAG = 'STOCK_DETAIL'");  
            buf.append("   AND N_IS_MAX = 1) A  ");
            buf.append(" LEFT JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT,SUM(N_TD_MONEY) N_TD_MONEY,SUM(N_SETT_MONEY_DUE) N_SETT_MONEY_DUE,SUM(N_SETT_MONEY_FACT) N_SETT_MONEY_FACT "); 
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE ''  END ) AS C_DV_ISSUE_MODE");
            buf.append(" FROM R_D_AI_STOCK_MID ");
            buf.append("  where C_FLAG = 'STOCK_NOT_SUB'");  
            buf.append("  AND N_IS_MAX = 0 GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE "); 
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END ) ");
            buf.append(" ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE ");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END  ) ");
            buf.append(" LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            // Must run after the STOCK_NOT_SUB insert, since it subtracts those rows' sums.
            count = pst1.executeUpdate(buf.toString()); 
        } catch (Exception ex) {  
            // Any failing step logs this message and rethrows; earlier inserts are not rolled back
            // here.
            runLog.Failure(businessKey, "清算失败，插入库存临时中间表失败！");  
            throw ex;  
        } finally {  
            DbFun.closeStatementFinal(pst, pst1,pst2);  
            if (buf != null)  
                StringUtil.clearStringBuffer(buf);  
        }  
	}
}
