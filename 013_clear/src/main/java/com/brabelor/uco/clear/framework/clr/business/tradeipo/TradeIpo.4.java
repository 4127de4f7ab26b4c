package com.brabelor.uco.clear.framework.clr.business.tradeipo;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeIpo extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	
	private SqlAssistant sqlAssist = null;
	
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	/**新股新债的确认
	 */
	public String xgxzQr() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		//判断下公募基金的新股新债中签是否走通用的确认增盘方式
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory)ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
		String paramValue = aoParaService.getPubParams("CO_FGKFXXGZD", date);
		String newPondParamSh = aoParaService.getPubParams("CO_FGKFXXZZD_SH",date);
		String newPondParamSz = aoParaService.getPubParams("CO_FGKFXXZZD_SZ",date);
		// These two configurations build the confirmation straight from R_D_OS_TRADE rather than
		// through the SQL builder.
		if(!cfgCode.equals("INFI_JY_WXIPO") && !cfgCode.equals("INFI_JY_NFJJWXXG")){
			HashMap<String, String> hmRepalce = new HashMap<String, String>();
			try{
				// The generic confirmation runs only when none of the three public parameters is
				// "1". Otherwise a configuration-specific routine is used.
				if(!"1".equals(paramValue) && !"1".equals(newPondParamSh) && !"1".equals(newPondParamSz)){
					sqlbuilder.setFieldToMaps(hmRepalce, "QR");
					//添加检索条件
					String whereSql = new StringBuilder("WHERE C_DT_TYPE IN (")
											.append(inBusinessKey).append(") AND C_AUX_SIGN IN ('返款') ").toString();
					String whereSql1 = new StringBuilder("WHERE C_DT_TYPE IN (")
											.append(inBusinessKey).append(") AND C_AUX_SIGN IN ('中签','增发') ").toString();
					buf.append(sqlbuilder.buildInsSql());
					buf.append(" SELECT ");
					buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
					buf.append(" FROM (SELECT A1.*, ");
					buf.append(" A2.C_TD_NO, ");
					// With no matching allotment row, the due amount is the refund group's own
					// money. Otherwise it is the application amount minus the allotted money. For
					// example, 100000 applied and 30000 allotted gives 70000 due.
					buf.append(" CASE WHEN A1.N_TD_MONEY_ZQ IS NULL THEN A1.N_TD_MONEY ELSE (A2.N_TD_MONEY - NVL(A1.N_TD_MONEY_ZQ,0)) END AS N_SETT_MONEY_DUE, ");
					buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
					buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
					buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
					buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
					buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
					buf.append(" FROM ((select temp1.N_TD_AMOUNT,temp1.N_TD_MONEY, ");
					buf.append(" nvl(temp1.N_LX,temp2.N_LX) as N_LX,");
					buf.append("  nvl(temp1.C_APP_NO,temp2.C_APP_NO) as C_APP_NO,");
					buf.append("  nvl(temp1.D_TRADE,temp2.D_TRADE) as D_TRADE,");
					buf.append("  nvl(temp1.C_DT_TYPE,temp2.C_DT_TYPE) as C_DT_TYPE,");
					buf.append("  nvl(temp1.C_SEC_MKT_CODE,temp2.C_SEC_MKT_CODE) as C_SEC_MKT_CODE,");
					buf.append("  nvl(temp1.C_SEC_CODE,temp2.C_SEC_CODE) as C_SEC_CODE,");
					buf.append("  nvl(temp1.C_DC_CODE,temp2.C_DC_CODE) as C_DC_CODE,");
					buf.append("  nvl(temp1.C_MKT_CODE,temp2.C_MKT_CODE) as C_MKT_CODE,");
					buf.append("  nvl(temp1.C_TD_TYPE,temp2.C_TD_TYPE) as C_TD_TYPE,");
					buf.append("  nvl(temp1.C_TD_CHAN_CODE,temp2.C_TD_CHAN_CODE) as C_TD_CHAN_CODE,");
					buf.append("  nvl(temp1.C_SH_ACC_CODE,temp2.C_SH_ACC_CODE) as C_SH_ACC_CODE,");
					buf.append("  nvl(temp1.C_DTA_CODE,temp2.C_DTA_CODE) as C_DTA_CODE,");
					buf.append("  nvl(temp1.C_DV_ISSUE_MODE,temp2.C_DV_ISSUE_MODE) as C_DV_ISSUE_MODE,");
					buf.append("  nvl(temp1.C_DV_INVEST_CLS,temp2.C_DV_INVEST_CLS) as C_DV_INVEST_CLS,");
					
					buf.append(" nvl(temp1.C_AUX_SIGN,temp2.C_AUX_SIGN) as C_AUX_SIGN,");
					buf.append(" nvl(temp1.C_PORT_CODE,temp2.C_PORT_CODE) as C_PORT_CODE,");
					buf.append(" nvl(temp1.C_SEC_VAR_CODE,temp2.C_SEC_VAR_CODE) as C_SEC_VAR_CODE,");
					buf.append(" nvl(temp1.D_SETT,temp2.D_SETT) as D_SETT,");
					buf.append(" nvl(temp1.C_DC_CODE_SETT,temp2.C_DC_CODE_SETT) as C_DC_CODE_SETT,");
					buf.append(" nvl(temp1.C_CFG_CODE,temp2.C_CFG_CODE) as C_CFG_CODE,");
					buf.append(" nvl(temp1.D_DATE,temp2.D_DATE) as D_DATE,");
					buf.append(" nvl(temp1.C_DV_PLAT,temp2.C_DV_PLAT) as C_DV_PLAT,");
					buf.append(" nvl(temp1.C_BUSI_TYPE,temp2.C_BUSI_TYPE) as C_BUSI_TYPE,");
					buf.append(" temp2.N_TD_AMOUNT as N_TD_AMOUNT_ZQ, temp2.N_TD_MONEY as N_TD_MONEY_ZQ ");
					buf.append(" from ( ");
					buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
					buf.append(" ) temp1 full join( ");
					buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql1));
					buf.append(" ) temp2 ");
					
					// The full join keeps a group that has only refund rows or only allotment
					// rows. Each nvl above then takes whichever side is present.
					buf.append(" on temp1.D_TRADE = temp2.d_trade and temp1.c_port_code = temp2.c_port_code and temp1.c_sec_code = temp2.c_sec_code ");
					buf.append(" and temp1.C_DTA_CODE = temp2.C_DTA_CODE and temp1.C_DV_INVEST_CLS = temp2.C_DV_INVEST_CLS and temp1.C_DV_ISSUE_MODE = temp2.C_DV_ISSUE_MODE ");
					buf.append(" )) A1 ");
					buf.append(" JOIN (SELECT * ");
					buf.append(" FROM ");
					buf.append(sqlbuilder.getTabName());
					buf.append(" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ') ");
					buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");//获取新债申购清单数据时关联R_D_CLR_PARAM
					// Only application rows traded from five working days before the run date up
					// to the run date are matched.
					buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
					buf.append(" >= D_TRADE ");
					buf.append(" AND D_TRADE >= ");
					buf.append(" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ");
					buf.append(" AND N_CHECK_STATE = 1) A2 ");
					buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
					buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
					buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
					buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
					buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
					// A blank trade number is turned into a single space so it can equal C_APP_NO
					// values stored as ' '.
					buf.append(" AND A1.C_APP_NO = decode(trim(A2.C_TD_NO),'',' ',A2.C_TD_NO)");
					buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
					buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
					buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
					buf.append(" ) ");
					pst = conn.prepareStatement(buf.toString());
					int index = 1;
					// Bind order must follow the placeholders in the text: the builder's own
					// parameters first, then one date each for the GETDAY_SEC calls in the select
					// list and the A2 filter. All three dates are the same run date.
					index = sqlbuilder.setStatement(pst,index);
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
					int count = pst.executeUpdate();
				    //新增成功日志信息
				    LogInfoBuilder loginBuilder = new LogInfoBuilder();
					loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"新股新债中签");
				    getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);
				} else if ("INFI_GT_IPO".equals(cfgCode)) {
					doGTIPOQRProcess();
				} else {
					doQrZdFxProcess();
				}
			}catch (Exception ex) {
				// An exception that is already logged is rethrown as is, so the error log is not
				// written twice.
				if (ex instanceof LogedException){
					throw (LogedException)ex;
				}
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("新债新股的确认业务");
				loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"新债新股的确认业务");
				loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行新债新股的确认业务时失败",ex);
			}finally{
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
		} else {
			int index = 1;
			// The select list fills these columns by position, so any column added here needs a
			// matching expression at the same place below.
			buf.append(" insert into T_D_AC_TRADE_IPO (C_IDEN,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,");
			buf.append(" C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_MKT_CODE,D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,");
			buf.append(" D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, c_update_by, c_update_time,c_check_by,c_check_time,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF,c_iden_sub,C_SH_ACC_CODE)");
			buf.append(" select sequ_d_ac_trade_ipo.nextval,a.C_PORT_CODE,a.C_SEC_CODE,a.C_SEC_VAR_CODE,a.C_DC_CODE, ");
			
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				// Security variety codes starting with GP are treated as new shares; everything
				// else is treated as new bonds.
				buf.append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_TD_TYPE, ");
				buf.append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_DV_TYPE_SUB, ");
			} else if (cfgCode.equals("INFI_JY_NFJJWXXG")) {
				buf.append(" 'XGSG' AS C_TD_TYPE, ");
				buf.append(" 'XGSG' AS C_DV_TYPE_SUB, ");
			}
			
			// This is the third target, C_DT_CODE: it takes the raw trade type, while the two
			// columns before it hold the derived subtype.
			buf.append(" a.C_TD_TYPE, ");
			if (cfgCode.equals("INFI_JY_NFJJWXXG")) {
				// This configuration falls back to IC_TD when no investment class setting matches.
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,'IC_TD') as C_DV_INVEST_CLS, ");
			} else {
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			}
			
			buf.append(" a.C_DV_ISSUE_MODE,'PLAT_BID',a.C_MKT_CODE,a.D_TRADE,a.N_TD_AMOUNT,a.N_TD_MONEY, ");
			
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				// A zero settlement amount on the trade row is replaced by the application money
				// minus the trade money. The application money comes from A3 when the trade number
				// is blank, otherwise from A2. A missing match yields 0.
				buf.append(" NVL(case when a.N_SETT_MONEY_T = 0 THEN ");
				buf.append(" (case when a.C_TD_NO = ' ' THEN A3.N_TD_MONEY else A2.N_TD_MONEY END) - A.n_td_money");
				buf.append(" ELSE A.N_SETT_MONEY_T END,0)  as N_SETT_MONEY_DUE," );
			} else if (cfgCode.equals("INFI_JY_NFJJWXXG")){
				buf.append(" a.N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
			}
			
			buf.append(" a.d_sett as D_SETT_DUE,a.d_sett_fact,");
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				// The five placeholders are updater, update time, checker, check time and
				// configuration code. They are bound in that order below.
				buf.append(" a.C_TD_NO,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,TSFUN.N_VERIFY AS N_CHECK_STATE,a.d_date,?,?,?,?,?,'PT','Z', ");
				// A blank trade number takes its parent id from A3, otherwise from A2. Either
				// falls back to [root] when no application row matches.
				buf.append(" CASE WHEN a.C_TD_NO=' 'THEN NVL(A3.c_iden,'[root]')  else NVL(A2.c_iden,'[root]') end as c_iden, ");
			} else if (cfgCode.equals("INFI_JY_NFJJWXXG")) {
				buf.append(" a.C_TD_NO,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,1,a.d_date,?,?,?,?,?,'PT','Z', ");
				buf.append(" A2.c_iden, ");
			}
			
			buf.append(" NVL(A.C_SH_ACC_CODE, ' ') as C_SH_ACC_CODE ");
			buf.append(" from R_D_OS_TRADE A");
			//理论新股
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ') ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= D_DATE ");
			buf.append(" ) A2 ");
			buf.append(" ON A.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A.C_TD_NO = A2.C_TD_NO ");
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				// The check state comes from the function setting for bond or share subscription,
				// chosen by the first four letters of the trade type.
				buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = DECODE(SUBSTR(A.C_TD_TYPE,1,4),'XZSG','newbondapply','XGSG','newsharesg') ");
			}
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			//实际新股
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				buf.append(" LEFT JOIN (SELECT * ");
				buf.append(" FROM ");
				buf.append(sqlbuilder.getTabName());
				buf.append(" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ') ");
				buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
				buf.append(" >= D_DATE ");
				buf.append(" AND D_DATE >= ");
				buf.append(" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ");
				// A3 is limited to applications traded no later than the latest trade date in
				// T_D_OD_AC_TRADE_IPO.
				buf.append(" AND D_TRADE <= (SELECT max(t.D_TRADE) FROM T_D_OD_AC_TRADE_IPO t)) A3 ");
				buf.append(" ON A.C_PORT_CODE = A3.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = A3.C_SEC_CODE ");
				buf.append(" AND A.C_TD_NO = A3.C_TD_NO ");
			}
			
			buf.append(" LEFT JOIN ( ");
			buf.append(" SELECT C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE, ");
			buf.append(" C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE,C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA ");
			buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE AND A.C_MKT_CODE = SETTCA.C_MKT_CODE ");
			buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE ");
			buf.append(" AND A.C_TD_TYPE = SETTCA.C_DT_CODE ");
			buf.append(" AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE ");
			buf.append(" AND A.C_DTA_CODE = SETTCA.C_DTA_CODE ");
			buf.append(" where A.d_trade = ? ");
			buf.append(" and a.c_td_type in ('XGSG_QR','XZSG_QR') ");
			// A trade already present in the IPO table with a data flag other than Z is not
			// inserted again. Rows flagged Z do not block the insert.
			buf.append(" AND NOT EXISTS( SELECT 1 FROM T_D_AC_TRADE_IPO IPO ");
			buf.append(" WHERE A.C_PORT_CODE = IPO.C_PORT_CODE ");
			buf.append(" AND A.D_TRADE = IPO.D_TRADE ");
			buf.append(" AND A.C_TD_TYPE= IPO.C_TD_TYPE ");
			buf.append(" AND A.C_SEC_CODE = IPO.C_SEC_CODE ");
			buf.append(" AND A.C_MKT_CODE = IPO.C_MKT_CODE ");
			buf.append(" AND IPO.C_DATA_IDF <> 'Z'  ");
			buf.append("  )");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			// Binding order: the five audit and configuration values, then the A2 date, then two
			// more dates for A3 only with INFI_JY_WXIPO, then the trade date filter. Every date is
			// the same run date, so only the count has to match the placeholders.
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			// Only INFI_JY_WXIPO adds the A3 join and so the two extra date placeholders.
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
			}
			//执行sql语句
			int rowCount = pst.executeUpdate();
			//记录执行日志
			//区分信息日志
			if (cfgCode.equals("INFI_JY_WXIPO")) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"新股新债确认");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} else if (cfgCode.equals("INFI_JY_NFJJWXXG")){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"新股申购确认");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}
		}
		// The method always returns null. Results are reported only through the execution log.
		return null;
	}
	
}
