package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {
	
	
	private SqlBuilder sqlbuilder = null;

	private SqlAssistant sqlAssist_tradeIvt = null;
	
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	//回购交易 业务数据
	public String doBJHGProcess() throws Exception{

		//SQL语句着句柄
		StringBuffer buf = new StringBuffer();
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstt = null;
		String sql = "";
		String whereSql="";
		String whereSql1="";
		String feeCodes = "";
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		String message = "回购交易业务首期数据";
		
		try {
			// Only these two fee codes are pulled into the fee columns. Both the first-leg and the
			// maturity-leg inserts share them.
			feeCodes = DbFun.sqlIn("ZQL_JSOF,YJL_JYJ");
			//计算回购交易业务首期数据-开始
			//step1: 初始化sqlbuild
			sqlbuilder.setFieldToMaps(hmReplace, "BJHG");
			
			//组合 INSERT INTO
			buf.append(sqlbuilder.buildInsSql());
			
			//组合 SELECT
			buf.append(" SELECT ");
			
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));	
			
			// DISTINCT collapses rows that the joined fee, commission, settlement-day and account
			// lookups may duplicate per trade.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// The first-leg settlement date is moved to the next market working day when D_SETT is
			// a holiday.
			buf.append(" (CASE WHEN ISHOLIDAY(TRADE.C_MKT_CODE,TRADE.D_SETT) = 1 ");
			buf.append(" THEN GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_SETT,1,'DW') ");
			buf.append(" ELSE TRADE.D_SETT END) AS D_SETT_FIRST, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" 'HGJY_BJ' AS C_AUX_SIGN, ");    
			buf.append(" TRADE.C_DV_PLAT, ");
			// Only for this configuration code is the due date recomputed from the trade date plus
			// the configured settlement days. Bulk-platform trades keep their own D_SETT. Every
			// other configuration takes D_SETT as it is.
			if ("INFI_JY_QSMXNEW".equals(this.cfgCode)){
				buf.append(" CASE WHEN TRADE.C_DV_PLAT='PLAT_BULK'  THEN  TRADE.D_SETT  ");
				buf.append(" ELSE  GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') end  AS D_SETT_DUE, ");
			}else{
				buf.append(" TRADE.D_SETT AS D_SETT_DUE, ");
			}
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" NVL(TRADE.N_JSOF, 0) AS N_JSOF, ");
			buf.append(" NVL(TRADE.N_JYJ, 0) AS N_JYJ, ");
			buf.append(" TRADE.C_TD_NO, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL,TRADE.N_DKFMR,TRADE.N_DKFY ");
			buf.append(" FROM (");
			
			//业务数据 
			buf.append("SELECT A.*,");
			buf.append(" C.N_GHF, ");
			buf.append(" C.N_YHS, ");
			buf.append(" C.N_JSOF, ");
			buf.append(" C.N_ZGF, ");
			buf.append(" C.N_JZF, ");
			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY,C.N_DKFMR ");
			
			buf.append(" FROM ( ");
			whereSql=" WHERE A1.C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND A1.C_DV_TYPE_SUB = 'HGJY_SQ' AND A1.C_BUSI_TYPE = 'HGJY_BJ' ";
			buf.append(sqlAssist_trade.buildTradeJoinHgTrade(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(" ) TRADE ");
			
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(")");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			
			// rowCount is the number of first-leg rows inserted. It goes to the success log before
			// the maturity step starts.
			int rowCount = pst.executeUpdate();
			
			//记录日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
												.append("回购首期交易业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			// The maturity rows are removed before being rebuilt, so a rerun for the same date
			// does not insert them twice. This must run before the second INSERT.
			deleteHgDqData();//删除到期回购交易业务
			//获取到期业务计算后的数据到表中
				message = "回购交易业务到期数据";
				// The maturity step reuses sqlbuilder and hmReplace with its own template, so the
				// first-leg statement has to be fully built and executed before this point.
				sqlbuilder.setFieldToMaps(hmReplace, "BJHG_DQ");
				bufSql.append(sqlbuilder.buildInsSql());
				bufSql.append(" SELECT ");
				bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				bufSql.append(" FROM ( ");
				
				bufSql.append(" select A.*,NVL(B.N_JSOF, 0) AS N_JSOF, ");
				bufSql.append(" NVL(B.N_JYJ, 0) AS N_JYJ, ");
				bufSql.append(" B.C_DT_TYPE AS C_DT_TYPE, ");
				bufSql.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
				bufSql.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL ");
				bufSql.append(" FROM (");
				
				bufSql.append(" SELECT ");
				bufSql.append(" IVT.C_TD_TYPE AS C_TD_TYPE, ");//IVT中也存有回购交易的 
				bufSql.append(" 'HGJY_DQ' AS C_DV_TYPE_SUB, ");
				bufSql.append(" IVT.C_PORT_CODE AS C_PORT_CODE, ");
				bufSql.append(" IVT.C_SEC_CODE AS C_SEC_CODE, ");
				bufSql.append(" IVT.C_DT_CODE AS C_DT_CODE, ");
				bufSql.append(" IVT.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
				bufSql.append(" IVT.C_DC_CODE AS C_DC_CODE, ");
				bufSql.append(" IVT.C_MKT_CODE AS C_MKT_CODE, ");
				bufSql.append(" IVT.C_DTA_CODE AS C_DTA_CODE, ");
				bufSql.append(" IVT.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");
				bufSql.append(" IVT.C_DV_VAR_DUR AS C_DV_VAR_DUR, ");
				bufSql.append(" IVT.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
				bufSql.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,IVT.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
				bufSql.append(" IVT.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
				// The maturity-leg trade date is the first-leg settlement date, moved to the next
				// market working day when it falls on a holiday. The first-leg query applies the
				// same adjustment to D_SETT_FIRST.
				bufSql.append(" (CASE WHEN ISHOLIDAY(IVT.C_MKT_CODE,IVT.D_SETT_FIRST) = 1 ");
				bufSql.append(" THEN GETDAY_MKT(IVT.C_MKT_CODE,IVT.D_SETT_FIRST,1,'DW') ");
				bufSql.append(" ELSE IVT.D_SETT_FIRST END) AS D_TRADE, ");//首期结算日遇节假日则顺延至下一工作日
				bufSql.append(" NVL(IVT.N_TD_AMOUNT, 0) AS N_TD_AMOUNT, ");
				bufSql.append(" NVL(IVT.N_TD_PRICE, 0) AS N_TD_PRICE, ");
				bufSql.append(" NVL(IVT.N_INCOME, 0) AS N_INCOME, ");
				// N_TD_MONEY is the first-leg amount taken from inventory, and N_TD_MONEY1 is the
				// maturity amount taken from the maturity trade.
				bufSql.append(" NVL(IVT.N_TD_MONEY, 0) AS N_TD_MONEY, ");//回购首期金额
				bufSql.append(" NVL(TRADE.N_TD_MONEY, 0) AS N_TD_MONEY1, ");//回购到期金额
				bufSql.append(" IVT.D_SETT_FIRST AS D_SETT_FIRST, ");
				bufSql.append(" IVT.C_CA_CODE_SETT_FIRST AS C_CA_CODE_SETT_FIRST, ");
				bufSql.append(" NVL(IVT.N_SETT_MONEY_FIRST, 0) AS N_SETT_MONEY_FIRST, ");
				// The due and actual settlement dates both count N_SETT_DAYS working days from the
				// first-leg settlement date. If no SETTDAY row matches the LEFT JOIN, N_SETT_DAYS
				// is null and so are both dates.
				bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_FIRST, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
				bufSql.append(" IVT.C_CA_CODE_SETT_DUE AS C_CA_CODE_SETT_DUE, ");
				bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_FIRST, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FACT, ");
				bufSql.append(" IVT.C_TD_NO AS C_TD_NO, ");
				bufSql.append(" IVT.C_CA_CODE_BAIL AS C_CA_CODE_BAIL, ");
				bufSql.append(" IVT.C_CA_CODE_OT AS C_CA_CODE_OT, ");
				bufSql.append(" IVT.C_DV_STATE AS C_DV_STATE, ");
				bufSql.append(" IVT.C_DATA_IDF AS C_DATA_IDF, ");
				bufSql.append(" IVT.C_DV_PLAT AS C_DV_PLAT, ");
				bufSql.append(" IVT.C_AUX_SIGN AS C_AUX_SIGN, ");
				bufSql.append(" IVT.C_IDEN AS C_IDEN_SUB ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
				
				// The inner join keeps only first-leg inventory rows that have a maturity trade on
				// the run date, matched by trade number, portfolio and channel. First legs without
				// one produce no row.
				bufSql.append(" join (SELECT C_DV_TYPE_SUB,C_TD_CHAN_CODE,C_TD_NO,N_TD_MONEY,C_SEC_CODE,C_PORT_CODE FROM r_d_os_trade ");
				bufSql.append(" where C_DV_TYPE_SUB = 'HGJY_DQ' and C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND C_BUSI_TYPE = 'HGJY_BJ' AND D_TRADE = ?) TRADE ");
				
				bufSql.append(" ON IVT.C_TD_NO = TRADE.C_TD_NO ");
				bufSql.append(" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE AND TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE ");
				bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE ");
				bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) SETTDAY ");
				bufSql.append(" ON IVT.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
				bufSql.append(" AND IVT.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
				bufSql.append(" AND IVT.C_DT_CODE = SETTDAY.C_DT_CODE ");
				bufSql.append(" AND IVT.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
				bufSql.append(" AND IVT.C_SEC_CODE = SETTDAY.C_SEC_CODE");
				bufSql.append(" AND IVT.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");
				bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("IVT", "SETTINVEST"));
				bufSql.append(" WHERE IVT.C_CFG_CODE = ? ");
				bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				bufSql.append(" AND IVT.C_TD_TYPE = 'HGJY' ");
				bufSql.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_SQ' ");//首期业务
				bufSql.append(" ) A");

				// Fees and commission settings for the maturity leg come in through a LEFT JOIN.
				// When nothing matches, N_JSOF and N_JYJ fall back to 0 through NVL, but C_DT_TYPE
				// and the COMM columns stay null.
				bufSql.append(" LEFT JOIN ( ");
				bufSql.append(" SELECT X.*, ");
				bufSql.append(" C.N_GHF, ");
				bufSql.append(" C.N_YHS, ");
				bufSql.append(" C.N_JSOF, ");
				bufSql.append(" C.N_ZGF, ");
				bufSql.append(" C.N_JZF, ");
				bufSql.append(" C.N_JYJ,");
				bufSql.append(" C.N_DKFY ");
				bufSql.append(" FROM ( ");
				
				whereSql1=" WHERE A1.C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND A1.C_DV_TYPE_SUB = 'HGJY_DQ' AND A1.C_BUSI_TYPE = 'HGJY_BJ' ";
				bufSql.append(sqlAssist_trade.buildTradeJoinHgTrade(whereSql1));			
				bufSql.append(" ) X ");
				bufSql.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("X", "C", feeCodes));
				bufSql.append(" ) B ");
				bufSql.append(" on B.C_PORT_CODE = A.C_PORT_CODE");
				bufSql.append(" and B.C_TD_NO = A.C_TD_NO");
				bufSql.append(" and B.C_SEC_CODE = A.C_SEC_CODE");
				bufSql.append(" and B.C_TD_CHAN_CODE = A.C_TD_CHAN_CODE");
				bufSql.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("B", "COMM"));
				
				bufSql.append(" ) ");
				
				// The first statement is closed before the second is prepared. The finally block
				// closes both again, so its close call must tolerate an already-closed or null
				// statement.
				if (pst != null) {
					DbFun.closeStatementFinal(pst);
				}
				
				pstt = conn.prepareStatement(bufSql.toString());
				index = 0;
				index = sqlbuilder.setStatement(pstt, index);
				// The maturity statement binds its placeholders in text order: first whatever
				// sqlbuilder emits in the INSERT/SELECT part, then D_TRADE = ? in the TRADE
				// subquery, then C_CFG_CODE = ?. Reordering the SQL pieces requires reordering
				// these calls.
				pstt.setDate(index++, DbFun.sqlDate(date));
				pstt.setString(index++, cfgCode);
				
				rowCount = pstt.executeUpdate();
				
				Logger logger = LogManager.getLogger(this.getClass());
				logger.log(new StringBuilder().append("接口【").append(clrCode).
						append("】,组合【").append(portCode)
						.append("】,产生回购交易数据【").append(rowCount).append("】条！").toString());
				
				//记录日志
				loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
						.append("]").append("回购交易业务到期数据").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		
		} catch (Exception ex) {
			// An exception that was already logged is rethrown unchanged, so the error table does
			// not receive the same failure twice.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
		
			// message names the step that was running: first leg until the maturity step starts,
			// maturity after that. The error log therefore points at the step that failed.
			placeHolder.setAnything(message);
			loginBuilder.setBusiItemName(new StringBuilder().
						append("[").append(getBusPrefixName())
						.append("]").append(message).toString());
		
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class ,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("回购交易业务数据时失败!", ex);
			
		}
		finally {
			DbFun.closeStatementFinal(pst,pstt);
			StringUtil.clearStringBuffer(buf);
			
		}
		// The method always returns null. Results are reported only through the logs and the rows
		// it inserts.
		return null;
	}
}
