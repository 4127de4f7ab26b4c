package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description: 场内场外交易业务待结算数据导入会计业务系统 </p>
 */
public class TradeSale extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null; //拼组trade中参数的SQL语句依赖的类
	
	/**
	 * 待结算场外申赎申购确认
	 * @throws Exception
	 */
	public String SgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String whereSql = null;
		List<String> list=new ArrayList<String>();
		// A single placeholder entry makes the loop run once for every configuration except
		// TA2FA02, which runs once per port.
		list.add("1");
		int rowCount = 0;
		if("INFI_JY_TA2FA02".equals(cfgCode)){
			 // Runs before the per-port loop, so the sale rows it writes are already there for the
			 // joins below.
			 SqSj("CWSS_SGQR","CWSS_SGSQ");
		     list=getPorts();
		}
		try {
			for(String port:list) {
				// The buffer is reused per port and must be emptied, otherwise SQL from the
				// previous port is prepended.
				buf.setLength(0);
				//组建插入台帐的SQL语句并赋值(INSERT INTO...)
				if("INFI_JY_TA2FA02".equals(cfgCode)) {
					this.sqlbuilder.setFieldToMaps(hmReplace, "ZJJRGQR");
				} else if ("INFI_JY_LOG_SH".equals(cfgCode)||"INFI_QT_ZCJJSJ".equals(cfgCode)) {
					this.sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
					whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ?  AND C_DT_TYPE = 'CWSS_SGQR' AND C_AUX_SIGN = '中签' ";
				} else {
					this.sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
					whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_AUX_SIGN = '中签' AND C_DT_TYPE ='CWSS_SGQR' ";
					if("INFI_JY_XTJY".equals(cfgCode)){
						whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = 'CWSS_SGQR' ";
					}
					
				}
				buf.append(this.sqlbuilder.buildInsSql());
				
				//组建SELECT的主体结构
				buf.append(" SELECT ");
				//组建SELECT的字段项
				buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
				
				//组建FROM的统一处理字段结构(取三个数据类型的某些字段)
				buf.append(" FROM ( SELECT A1.*,");

					// Falls back to the application number when no sale row matched, so the trade
					// number is never null.
					buf.append(" NVL(A2.C_TD_NO, A1.C_APP_NO) AS C_TD_NO,");
					
					if (!"INFI_JY_KFSJJ_TP".equals(cfgCode) && !"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
						if ("INFI_JY_XTJY".equals(cfgCode)) {
							buf.append(" NVL(A1.N_LX, 0) AS N_SETT_MONEY_DUE, ");
						} else {
							// Settlement money due is the gap between the matched sale amount and
							// the confirmed amount; with no match A2 is null and the result
							// becomes 0.
							buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY, 0) AS N_SETT_MONEY_DUE, ");
						}
					} else {
						// These two configurations also deduct trading fees, e.g. 1000 - 990 - 5 =
						// 5.
						buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_JYFY, 0) AS N_SETT_MONEY_DUE, ");
					}
					buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
					buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");// 赋值业务类型
					buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
					buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
					buf.append(" END AS C_DV_TYPE_SUB, ");
					
					if ("INFI_JY_TA2FA02".equals(cfgCode)) {
						// If no settlement day can be derived, the trade date is used instead.
						buf.append(" NVL(GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W'), A1.D_TRADE) AS D_SETT_DUE, ");// 结算日期
					} else if("INFI_JY_XTJY".equals(cfgCode)){
						buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
						buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");// 结算日期
					} else if ("INFI_JY_KFJJGY_EXCEL".equals(cfgCode)){
						// A settlement date already in the source row wins over the derived one.
						buf.append(" NVL(A1.D_SETT,GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W')) AS D_SETT_DUE, ");// 结算日期
					} else {
						buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
						buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");// 结算日期
					}
					buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE "); // CA代码
					// Only this configuration takes its review state from the function setting;
					// all others are inserted as reviewed (1).
					buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");// 审核状态

					buf.append(" FROM ( ");
					if ("INFI_JY_TA2FA02".equals(cfgCode)) {
						buf.append(" SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
						buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");// 包含费用的清算款（含利息）
						buf.append(" C_APP_NO,");
						buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
						buf.append(" FROM ");
						buf.append(TradeTabEnum.R_D_OS_TRADE.name());
						buf.append(" ");
						buf.append(" WHERE C_PORT_CODE =? AND C_DT_TYPE = 'CWSS_SGQR'  ");
						buf.append(" AND C_TD_TYPE = ? ");
						buf.append(" GROUP BY ");
						buf.append(" C_APP_NO, ");
						buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
						buf.append(" ) A1 ");

						buf.append(" LEFT JOIN (SELECT * FROM (SELECT D.*,  ");
						// RANK keeps, per port, security and due date, only the first-ranked row.
						// Ties all get rank 1, so duplicate sale rows with equal money can still
						// match one A1 row more than once.
						buf.append(" RANK() OVER(PARTITION BY C_PORT_CODE,C_SEC_CODE,D_SETT_DUE ");
						buf.append(" ORDER  BY D_SETT_DUE) RANK");
						buf.append(" FROM T_D_AC_TRADE_SALE  D WHERE D.C_DT_CODE = ?  ");
						buf.append(" AND D.C_PORT_CODE =?  ");
						buf.append(" AND D.N_CHECK_STATE = 1 ");
						buf.append(" AND D.D_TRADE <= ? ");
						buf.append(" AND exists ");
						buf.append("  (SELECT 1 FROM (SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
						buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");// 包含费用的清算款（含利息）
						buf.append(" C_APP_NO,");
						buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
						buf.append(" FROM ");
						buf.append(TradeTabEnum.R_D_OS_TRADE.name());
						buf.append(" ");
						buf.append(" WHERE C_PORT_CODE =? AND C_DT_TYPE = 'CWSS_SGQR'  ");
						buf.append(" AND C_TD_TYPE = ? ");
						buf.append(" GROUP BY ");
						buf.append(" C_APP_NO, ");
						buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
						buf.append(" ) K ");
						buf.append(" WHERE D.C_PORT_CODE = K.C_PORT_CODE AND D.C_SEC_CODE = K.C_SEC_CODE AND ");
						// Sale rows are matched to confirmations by amount: the sale's trade money
						// must equal the confirmation's summed clearing money, fees and interest
						// included.
						buf.append(" D.N_TD_MONEY = K.N_SETT_MONEY_T ) "); 
						buf.append(" AND not exists ");
						buf.append(" (SELECT 1  FROM T_D_AC_TRADE_SALE B ");
						buf.append(" WHERE B.C_DT_CODE = ? ");
						buf.append(" AND B.C_PORT_CODE =? ");
						buf.append(" AND D.C_PORT_CODE = B.C_PORT_CODE ");
						// Excludes sale rows already linked as the sub-record of an earlier entry,
						// so one application is not consumed by two confirmations.
						buf.append(" AND D.C_IDEN = B.C_IDEN_SUB ");          
						buf.append(" AND D.C_SEC_CODE = B.C_SEC_CODE)) ");  
						buf.append(" WHERE RANK = 1) A2 ");
						buf.append(" ON A2.C_PORT_CODE = A1.C_PORT_CODE AND A2.C_SEC_CODE = A1.C_SEC_CODE AND ");
						buf.append(" A2.N_TD_MONEY = A1.N_SETT_MONEY_T ");
					} else {
						if ("INFI_JY_KFSJJ_TP".equals(cfgCode)||"INFI_JY_KFJJCWYW".equals(cfgCode)||"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
							buf.append(" SELECT N_TD_AMOUNT, N_TD_MONEY,N_LX, ");
							buf.append(" C_APP_NO, D_TRADE, C_DT_TYPE,C_SEC_MKT_CODE,A.C_SEC_CODE, C_DC_CODE, A.C_MKT_CODE, ");
							buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
							buf.append(" A.C_DV_INVEST_CLS,C_AUX_SIGN, A.C_PORT_CODE,A.C_SEC_VAR_CODE, D_SETT, ");
							buf.append(" C_DC_CODE_SETT, C_CFG_CODE,D_DATE,C_DV_PLAT, C_BUSI_TYPE,N_JYFY,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS");
							buf.append(" FROM R_D_OS_TRADE A ");
							buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
							buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_DT_TYPE = 'CWSS_SGQR' AND A.C_TD_TYPE = ? ");
						} else {
							buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
							buf.append(" FROM ( ");
							buf.append(this.sqlAssist_trade.buildTradeGroupBySql(whereSql));
							buf.append(" ) A ");
							buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
						}
						buf.append(" ) A1 "); 
						buf.append(" LEFT JOIN (SELECT * ");
						buf.append(" FROM T_D_AC_TRADE_SALE ");
						buf.append(" WHERE C_DT_CODE = ? ");
						buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
						buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
						buf.append(" >= ? ");
						buf.append(" AND ? >= ");
						buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
						buf.append(" AND N_CHECK_STATE = 1) A2 ");
						buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
						buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
						buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
						//这几种接口按关联出的投资品类匹配
						if ("INFI_JY_KFSJJ_TP".equals(cfgCode)||"INFI_JY_KFJJCWYW".equals(cfgCode)||"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
							buf.append(" AND A1.C_INVEST_CLS = A2.C_DV_INVEST_CLS  ");
						} else {
							buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
						}
						buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
						buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
						buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
						if ("INFI_JY_TA2FA02".equals(cfgCode)) {
							buf.append(" AND A1.N_SETT_MONEY_T = A2.N_TD_MONEY   ");
							buf.append(" AND A1.D_SETT = A2.D_SETT_DUE  ");
						
						}
						//这几种接口在关联时放宽为申请编号或交易日期匹配
						if (!"INFI_JY_KFSJJ_TP".equals(cfgCode)&&!"INFI_JY_KFJJCWYW".equals(cfgCode)&&!"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
							// Blank and null numbers are both normalised to a space, so two
							// missing numbers still match.
							buf.append(" AND nvl(trim(A1.C_APP_NO),' ') = nvl(trim(A2.C_TD_NO),' ') ");
						} else {
							// The join is looser here: either the application number or the trade
							// date is enough, which can pair one confirmation with several sale
							// rows on the same day.
							buf.append(" AND  (A1.C_APP_NO=A2.C_TD_NO OR A1.D_TRADE=A2.D_TRADE) ");
						}
						//关联出确认的结算日期
						if ("INFI_QT_ZCJJSJ".equals(cfgCode)) {
							buf.append(" and a2.D_SETT_FACT = a1.D_SETT ");
						}
					}
				
				buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
				buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
				buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
				if(cfgCode.equals("INFI_JY_KFSJJ_TP")||"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)){
					// Skips confirmations already written to the sale table under the same
					// sub-identity, type, security and market, ignoring rows with the Z data flag,
					// so reruns do not insert the same rows twice.
					buf.append(" WHERE NOT EXISTS( SELECT 1 FROM T_D_AC_TRADE_SALE SALE ");
					buf.append(" WHERE A1.C_PORT_CODE = SALE.C_PORT_CODE ");
					buf.append(" AND A2.C_IDEN = SALE.C_IDEN_SUB ");
					buf.append(" AND A1.C_DT_TYPE= SALE.C_DT_CODE ");
					buf.append(" AND A1.C_TD_TYPE = SALE.C_TD_TYPE ");
					buf.append(" AND A1.C_SEC_CODE = SALE.C_SEC_CODE ");
					buf.append(" AND A1.C_MKT_CODE = SALE.C_MKT_CODE ");
					buf.append(" AND SALE.C_DATA_IDF <> 'Z' )");
				}
				buf.append(" ) ");
				// Closes the previous iteration's statement before a new one replaces it.
				DbFun.closeStatementFinal(pst);
				pst = this.conn.prepareStatement(buf.toString());
				int index = 0;
				// Placeholders are bound strictly in text order: the sqlbuilder's own insert
				// parameters first, then the settlement-date ? in the D_SETT_DUE expression
				// (absent for INFI_JY_XTJY), then the inner A1 source, then the A2 join.
				// Reordering any append above shifts every later index.
				index = this.sqlbuilder.setStatement(pst, index);
				if(!"INFI_JY_XTJY".equals(cfgCode)) {
					// Fills the ? inside GETDAY_SEC for D_SETT_DUE; INFI_JY_XTJY uses A1.D_TRADE
					// there instead, so it must skip this bind.
					pst.setDate(index++, DbFun.sqlDate(date));//结算日期的取数规则
				}
				if ("INFI_JY_TA2FA02".equals(cfgCode)) {
					pst.setString(index++, port);
				}
				// These two values fill C_TD_TYPE and then C_DT_CODE. For the grouped-trade branch
				// the C_TD_TYPE ? sits in whereSql, so buildTradeGroupBySql must emit exactly one
				// placeholder or the binds drift.
				pst.setString(index++, "CWSS");
				pst.setString(index++, "CWSS_SGSQ");
				// Seven more placeholders in the TA2FA02 join, in order: port, date and port for
				// the ranked sale rows, then port, CWSS and CWSS_SGQR for the EXISTS subquery,
				// then port for the NOT EXISTS check.
				if ("INFI_JY_TA2FA02".equals(cfgCode)) {
					pst.setString(index++, port);
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setString(index++, port);
					pst.setString(index++, "CWSS");
					pst.setString(index++, "CWSS_SGQR");
					pst.setString(index++, port);
				} else {
					// Four dates for the A2 window: GETDAY_SEC(date,0,'H') >= date and date >=
					// GETDAY_SEC(date,-5,'W'), which keeps sale rows whose security's business day
					// is on or after date and within five working days before it.
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
				}
				
				// Counts add up across ports, and the success log reports the total.
				rowCount = rowCount + pst.executeUpdate();
				if ("INFI_JY_TA2FA02".equals(cfgCode)) {
					// Runs after the insert because it reads the confirmation rows just written
					// for this port.
					TZSGZSRQ(port);
				}
			}
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			if ("INFI_QT_ZCJJSJ".equals(cfgCode)||"INFI_JY_TA2FA02".equals(cfgCode)
					||"INFI_JY_KFSJJ_TP".equals(cfgCode)||"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)||"INFI_JY_XTJY".equals(cfgCode)||"INFI_JY_KFJJCWYW".equals(cfgCode)) {
				SXF("CWSS_SGQR");
			}
			return null;
		} catch (Exception ex) {
			// Errors already logged are rethrown as they are, so they are not logged twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("场外申赎申购确认");
				loginBuilder.setBusiItemName(new StringBuilder("[").append(
						getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("场外申赎申购确认执行失败", ex);
			}
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 用当日申购确认台账的结算日期回写对应申购申请台账的结算日期
	 */
	private void TZSGZSRQ(String Port_Code) throws Exception {
		StringBuffer buf=new StringBuffer();
        PreparedStatement pst = null;
        
        try {
        	buf.append(" update  T_D_AC_TRADE_SALE B ");
        	// NVL keeps the existing due date when no confirmation matches, but the EXISTS clause
        	// below already limits the update to matched rows. If more than one confirmation
        	// matches, the scalar subquery fails.
        	buf.append(" set d_sett_due = nvl(( ");
        	buf.append("     SELECT A.d_sett_due  FROM ");
        	buf.append("      (select * from T_D_AC_TRADE_SALE where c_port_code = ? and d_trade = ? \t   and c_dt_code ='CWSS_SGQR' and N_CHECK_STATE=1 ) A ");
        	buf.append("     where B.c_sec_code = A.c_sec_code and A.C_IDEN_SUB = B.C_IDEN),B.d_sett_due ");
        	buf.append(" )");
        	buf.append(" where c_port_code = ? and d_trade = ? and B.c_dt_code ='CWSS_SGSQ' and N_CHECK_STATE=1 ");
        	buf.append(" and exists (select A.d_sett_due                                           ");
        	buf.append("                   from T_D_AC_TRADE_SALE a                                ");
        	buf.append("                  where a.c_port_code = ?                                  ");
        	buf.append("                    and a.d_trade = ?                                      ");
        	buf.append("                    and a.c_dt_code = 'CWSS_SGQR'                          ");
        	buf.append("                    and a.N_CHECK_STATE = 1 and B.c_sec_code = A.c_sec_code");
        	buf.append("            and A.C_IDEN_SUB = B.C_IDEN                                    ");
        	buf.append("          )                                                                ");
        	
        	 pst = conn.prepareStatement(buf.toString());
        	 // Binds port and date three times, once for each of the subquery, the update filter
        	 // and the EXISTS clause.
        	 pst.setString(1, Port_Code);
      		 pst.setDate(2, DbFun.sqlDate(date));
        	 pst.setString(3, Port_Code);
        	 pst.setDate(4, DbFun.sqlDate(date));
        	 pst.setString(5, Port_Code);
        	 pst.setDate(6, DbFun.sqlDate(date));
        	 pst.executeUpdate();
             
 		} catch (Exception e) {
 			throw e;
 		} finally {
 			DbFun.closeStatementFinal(pst);
 			StringUtil.clearStringBuffer(buf);
    	}
	}
}
