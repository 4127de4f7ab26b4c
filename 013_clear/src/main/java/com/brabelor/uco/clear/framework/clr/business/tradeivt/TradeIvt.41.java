package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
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
	
	
	/**
	 * 基金分拆合并业务
	 * @throws Exception
	 */
	public String doJJFCAndJJHBbySecPd() throws Exception{
		
		 //进行基金合并业务交易数据处理
		PreparedStatement pst = null;	
		PreparedStatement pst1 = null;	
		PreparedStatement pmst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		// The placeholder order here (config code, then trade date) must match the
		// setString/setDate calls after setStatement. Any bind variables that setStatement fills
		// come before these two.
		String whereSql = new StringBuilder(
		"WHERE C_DT_TYPE IN (").append(inBusinessKey
		).append(") AND C_CFG_CODE= ? AND D_TRADE=? " + 
		"AND C_PORT_CODE IN (SELECT DISTINCT C_PORT_CODE FROM R_D_CLR_PARAM) ").toString();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "JJFCHB");	
			buf.append(sqlbuilder.buildInsSql());//copy进库
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));//自定义获取需要插入表的字段值			
			buf.append(" FROM ( ");		
			buf.append(" SELECT ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" EQU.C_SEC_CODE, ");
			buf.append(" TRADE.C_DT_TYPE,TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			// Trades with no matching settlement investment class fall back to 'IC_TD'.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,'IC_TD') AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" SUM(TRADE.N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_BUSI_TYPE ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// Only checked 'PD' equivalence rows are used. A trade is keyed by its tagged code and
			// reported under the paired C_SEC_CODE. A trade whose code has no checked PD pair is
			// dropped by this inner join.
			buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_CODE_TAG FROM T_D_MP_SEC_EQU WHERE C_EQU_CLS = 'PD' And n_check_state = 1) EQU ON EQU.C_SEC_CODE_TAG = TRADE.C_SEC_CODE");		
			buf.append("   GROUP BY TRADE.C_PORT_CODE, TRADE.C_CFG_CODE,");
			buf.append("   EQU.C_SEC_CODE, ");
			buf.append("   TRADE.C_DT_TYPE,TRADE.C_SEC_VAR_CODE, ");
			buf.append("   TRADE.C_DC_CODE,  TRADE.C_MKT_CODE,");
			buf.append("   TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,TRADE.C_TD_CHAN_CODE,");
			// This groups on the raw SETTINVEST class, not the NVL result. All unmatched rows
			// therefore fall into one group, which the select reports as 'IC_TD'.
			buf.append("   SETTINVEST.C_DV_INVEST_CLS,TRADE.C_SH_ACC_CODE, TRADE.D_TRADE,TRADE.C_CFG_CODE,");
			buf.append("   TRADE.D_DATE,TRADE.C_DV_PLAT,TRADE.C_BUSI_TYPE");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());	
			// Whatever index setStatement returns is where the config code and date binds start.
			int index = 0;
			index = sqlbuilder.setStatement(pst,index);
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			this.runLog.appendFormartMes("基金分拆与合并业务", pst.executeUpdate());			
			
			// The buffer is reused for each statement, so it is reset before each one is built.
			buf.setLength(0);
			index = 1;
			// Pairing rows for every security that had a split or merge on this date and config
			// are removed before they are rebuilt. This lets a rerun of the same day replace those
			// rows instead of duplicating them.
			buf.append(" delete from t_d_ac_trade_ivt_pd pd                     "); 
			buf.append("  where pd.c_sec_code in                                "); 
			buf.append("        (select distinct c_sec_code                     "); 
			buf.append("           from r_d_os_trade                            "); 
			buf.append("          where d_trade = ?                             "); 
			buf.append("            and c_cfg_code = ?                          "); 
			buf.append("            and c_dt_type in ('ZQSP_JJFC', 'ZQSP_JJHB'))"); 
			
			pst1 = conn.prepareStatement(buf.toString());
			//查询条件
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.setString(index++, cfgCode);
			pst1.executeUpdate();
			
			
			buf.setLength(0);
			index = 1;
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT_PD ");
			buf.append("   (C_IDEN, ");
			buf.append("    C_IDEN_RELA, ");
			buf.append("    C_SEC_CODE, ");
			buf.append("    N_TD_AMOUNT, ");
			buf.append("    D_TRADE, ");
			buf.append("    C_DATA_IDF, ");
			buf.append("    C_CFG_CODE, ");
			buf.append("    D_DATE, ");
			buf.append("    C_DESC) ");
			// Identifiers come from SEQU_D_AC_TRADE_ETF. C_IDEN_RELA points back to the
			// T_D_AC_TRADE_IVT row that was written by the first statement.
			buf.append("   SELECT SEQU_D_AC_TRADE_ETF.NEXTVAL, ");
			buf.append("          A.C_IDEN, ");
			buf.append("          A.C_SEC_CODE, ");
			buf.append("          A.N_TD_AMOUNT, ");
			buf.append("          A.D_TRADE, ");
			buf.append("          'Z' AS C_DATA_IDF, ");
			// The first placeholder fills the inserted C_CFG_CODE column. The next two filter A by
			// config code and trade date. That is why cfgCode is bound twice in a row below.
			buf.append("          ? AS C_CFG_CODE, ");
			buf.append("          A.D_DATE, ");
			buf.append("          CASE ");
			buf.append("            WHEN A.C_DT_TYPE = 'ZQSP_JJFC' THEN ");
			buf.append("             '基金分拆' ");
			buf.append("            WHEN A.C_DT_TYPE = 'ZQSP_JJHB' THEN ");
			buf.append("             '基金合并' ");
			buf.append("            ELSE ");
			buf.append("             ' ' ");
			buf.append("          END AS C_DESC ");
			buf.append("     FROM (SELECT IVT.C_IDEN, TRADE.C_PORT_CODE,TRADE.C_CFG_CODE, ");
			buf.append("                  TRADE.C_SEC_CODE, ");
			buf.append("                  TRADE.C_SH_ACC_CODE, ");
			buf.append("                  TRADE.C_TD_CHAN_CODE, ");
			buf.append("                  TRADE.D_TRADE,TRADE.C_DT_TYPE, ");
			buf.append("                  TRADE.D_DATE, ");
			buf.append("                  SUM(TRADE.N_TD_AMOUNT) AS N_TD_AMOUNT ");
			buf.append("             FROM R_D_OS_TRADE TRADE ");
			buf.append("   JOIN (SELECT DISTINCT C_SEC_CODE,C_SEC_CODE_TAG FROM T_D_MP_SEC_EQU ");
			// Blank or null tags are excluded so that they cannot match trades with blank security
			// codes.
			buf.append("   WHERE N_CHECK_STATE=1 AND C_SEC_CODE_TAG IS NOT NULL ");
			buf.append("   AND C_SEC_CODE_TAG <> ' ' AND c_equ_cls = 'PD') EQU ");
			buf.append("   ON TRADE.C_SEC_CODE=EQU.C_SEC_CODE_TAG ");
			buf.append(" JOIN (SELECT C_IDEN,C_PORT_CODE,");	
			buf.append(" C_DT_CODE,C_SEC_CODE,C_SH_ACC_CODE,");	
			buf.append(" C_TD_CHAN_CODE,D_TRADE");	
            buf.append(" FROM T_D_AC_TRADE_IVT");	
			buf.append(" WHERE C_DT_CODE IN ('ZQSP_JJFC','ZQSP_JJHB')");	
			// An inventory row is tied to the trades that share its portfolio, business type,
			// shareholder account, channel and date. Its security must be the PD pair of the
			// trade's tagged code.
			buf.append(" ) IVT ON IVT.C_PORT_CODE = TRADE.C_PORT_CODE ");	
			buf.append("  AND IVT.C_DT_CODE = TRADE.C_DT_TYPE");
			buf.append("  AND IVT.C_SH_ACC_CODE =  TRADE.C_SH_ACC_CODE");
			buf.append("  AND IVT.C_TD_CHAN_CODE =  TRADE.C_TD_CHAN_CODE");
			buf.append("  AND IVT.D_TRADE = TRADE.D_TRADE");	
			buf.append("  AND EQU.C_SEC_CODE = IVT.C_SEC_CODE");	
			buf.append("  GROUP BY IVT.C_IDEN,TRADE.C_PORT_CODE, TRADE.C_CFG_CODE,");	
			buf.append("   TRADE.C_SEC_CODE, ");
			buf.append("   TRADE.C_SH_ACC_CODE, ");
			buf.append("   TRADE.C_TD_CHAN_CODE, ");
			buf.append("   TRADE.D_TRADE, TRADE.C_DT_TYPE,");
			buf.append("   TRADE.D_DATE) A ");
			buf.append("   WHERE C_CFG_CODE = ? ");
			buf.append("   AND D_TRADE = ? ");
			buf.append("   AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pmst = conn.prepareStatement(buf.toString());
			pmst.setString(index++, cfgCode);	
			pmst.setString(index++, cfgCode);	
			pmst.setDate(index++, DbFun.sqlDate(date));
			// The logged count is the number of pairing rows inserted, not the number of rows
			// deleted.
			this.runLog.appendFormartMes("证券配对", pmst.executeUpdate());					
		} catch (Exception ex) {
			// Every failure is written to the execution error log and rethrown as a
			// LogedException.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券配对");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("证券配对").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("证券配对时失败!", ex);
		}finally{
			// Statements are closed in finally so that they are released even when an earlier
			// statement fails.
			DbFun.closeStatementFinal(pst,pmst);
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);//清空缓冲
		}		
		return null;
		
	}
	
	/**
	 * Writes bond redemption (ZQJY_DF with trade type ZQJY) trades for the current date into the
	 * target table, with interest filled in from the income table when needed. Always returns
	 * null.
	 */
	public String doHsZqdfProcess() throws Exception {
		
		// This runs before the try, so a failure here skips the error-table logging below.
		this.updateHSZqdf();
		PreparedStatement pst = null;	
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		StringBuffer buf = new StringBuffer();
		try {
			
			// A new SqlAssistant is created on every call, which replaces any instance already
			// held in the field.
			sqlAssist_tradeIvt=new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_HS");			
			// Placeholder order: business type, trade type, then trade date. The fourth date bind
			// belongs to FIN's D_INCOME.
			String whereSql = " WHERE A11.C_DT_TYPE = ? "+
			" AND A11.C_TD_TYPE = ? "+
			" AND A11.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "+ 
			" AND A11.D_TRADE = ? ";
			
			buf.append(sqlbuilder.buildInsSql());//copy进库
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));//自定义获取需要插入表的字段值
			buf.append(" FROM ( ");
			buf.append(" SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// These aliases are swapped on purpose. The trade's own date is written as D_SETT, and
			// the actual settlement date D_SETT_FACT is written as D_TRADE.
			buf.append(" TRADE.D_TRADE AS D_SETT, ");
			buf.append(" FIN.N_COUP, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_SETT_FACT AS D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" TRADE.N_SETT_MONEY_T, ");	
			buf.append(" ' ' as C_APP_NO, ");//申请编号
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			// Interest is computed only when the trade carries none (zero), as coupon per unit
			// times amount, rounded to 2 places. If FIN has no row, N_COUP is null, so the
			// computed income is also null.
			buf.append(" case when TRADE.N_INCOME=0 THEN ROUND(FIN.N_COUP*TRADE.N_TD_AMOUNT,2) ELSE TRADE.N_INCOME END AS N_INCOME, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			// Computed interest is taken out of the trade money so that principal and interest are
			// separate. When interest was already present, the money is left as it is (minus 0).
			buf.append(" TRADE.N_TD_MONEY-(case when TRADE.N_INCOME=0 THEN ROUND(FIN.N_COUP*TRADE.N_TD_AMOUNT,2) ");	
			buf.append(" ELSE 0 END) AS N_TD_MONEY, ");	
			// The gross trade money is kept as the actual amount. A null value becomes 0.
			buf.append(" NVL(TRADE.N_TD_MONEY,0)  AS N_TD_MONEY_SJ, ");//实际金额
			buf.append(" 0 AS N_WAY  ");
			buf.append(" FROM (SELECT  A11.ID_D_AC_TD_IVT,      ");
			buf.append(" A11.C_PORT_CODE,   ");
			buf.append(" A11.D_TRADE, A11.D_SETT_FACT,   ");
			buf.append(" A11.C_DT_TYPE,     ");
			buf.append(" A11.D_DATE,     ");
			buf.append(" A11.C_CFG_CODE,    ");
			buf.append(" A11.C_SH_ACC_CODE,    ");
			buf.append(" A11.C_SEC_MKT_CODE,   ");
			buf.append(" A11.C_AUX_SIGN,    ");
			buf.append(" A11.C_DV_PLAT,     ");
			buf.append(" A11.C_SEC_CODE,    ");
			buf.append(" A11.C_DC_CODE,     ");
			buf.append(" A11.C_MKT_CODE,    ");
			buf.append(" A11.C_TD_TYPE,     ");
			buf.append(" A11.C_TD_CHAN_CODE,   ");
			buf.append(" A11.C_SEC_VAR_CODE,   ");
			buf.append(" A11.C_DA_CODE,     ");
			buf.append(" A11.C_BUSI_TYPE,   ");
			buf.append(" A11.C_DTA_CODE,    ");
			buf.append(" A11.C_DV_ISSUE_MODE,  ");
			buf.append(" A11.N_TD_PRICE,    ");			
			buf.append(" A11.C_DV_INVEST_CLS,  ");
			// Money is converted by N_DC_RATE before it is summed.
			buf.append(" SUM(A11.N_TD_MONEY * A11.N_DC_RATE) AS N_TD_MONEY,   ");
			buf.append(" SUM(A11.N_TD_AMOUNT) AS N_TD_AMOUNT,    ");
			buf.append(" AVG(A11.N_RATE) AS N_RATE,   ");
			buf.append(" SUM(N_LX) AS N_INCOME,  ");
			buf.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T ");
			buf.append(" FROM R_D_OS_TRADE A11    ");
			buf.append(whereSql);
			// Trades are skipped if a checked, non-'Z' ZQJY_DF inventory row already exists on
			// their actual settlement date with the same portfolio, security, issue mode, DTA code
			// and investment class. This keeps reruns from inserting them twice.
			buf.append(" AND NOT EXISTS ");
			buf.append(" (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, ");
			buf.append(" C_DV_INVEST_CLS, D_TRADE FROM T_D_AC_TRADE_IVT IVT ");
			buf.append(" WHERE IVT.C_PORT_CODE = A11.C_PORT_CODE ");
			buf.append(" AND IVT.C_SEC_CODE = A11.C_SEC_CODE ");
			buf.append(" AND IVT.C_DV_ISSUE_MODE = A11.C_DV_ISSUE_MODE ");
			buf.append(" AND IVT.C_DTA_CODE = A11.C_DTA_CODE ");
			buf.append(" AND IVT.C_DV_INVEST_CLS = A11.C_DV_INVEST_CLS ");			
			buf.append(" AND IVT.D_TRADE = A11.D_SETT_FACT AND IVT.N_CHECK_STATE = 1 ");
			buf.append(" AND IVT.C_DT_CODE = 'ZQJY_DF' AND IVT.C_DATA_IDF <> 'Z') ");			
			buf.append("     GROUP BY A11.ID_D_AC_TD_IVT,    ");
			buf.append(" A11.C_PORT_CODE,   ");
			buf.append(" A11.D_TRADE, A11.D_SETT_FACT,   ");
			buf.append(" A11.C_DT_TYPE,     ");
			buf.append(" A11.D_DATE,     ");
			buf.append(" A11.C_CFG_CODE,    ");
			buf.append(" A11.C_SH_ACC_CODE,    ");
			buf.append(" A11.C_SEC_MKT_CODE,   ");
			
			buf.append(" A11.C_DV_INVEST_CLS,  ");
			buf.append(" A11.C_AUX_SIGN,    ");
			buf.append(" A11.C_DV_PLAT,     ");
			buf.append(" A11.C_SEC_CODE,    ");
			buf.append(" A11.C_DC_CODE,     ");
			buf.append(" A11.C_MKT_CODE,    ");
			buf.append(" A11.C_TD_TYPE,     ");
			buf.append(" A11.C_TD_CHAN_CODE,   ");
			buf.append(" A11.C_SEC_VAR_CODE,   ");
			buf.append(" A11.C_DA_CODE,     ");
			buf.append(" A11.C_BUSI_TYPE,   ");
			buf.append(" A11.C_DTA_CODE,    ");
			buf.append(" A11.C_DV_ISSUE_MODE,  ");
			buf.append(" A11.N_TD_PRICE) TRADE    ");	
			// N_COUP is the accrued coupon per unit for N_INCOME_DAYS: rate * 100 * days / 365 /
			// 100, which equals rate * days / 365. For example, a rate of 3.65 over 100 days gives
			// 3.65 * 100 / 365 = 1.0. A null rate or day count counts as 0.
			buf.append(" LEFT JOIN (SELECT nvl(N_COUP_RATE,0) * 100 * nvl(N_INCOME_DAYS,0) / 365 / 100 AS N_COUP,");
			buf.append(" \t\t\tC_SEC_CODE");
			buf.append(" \t   FROM T_D_SV_FI_INCOME");
			buf.append(" \t  WHERE D_INCOME =? ");
			buf.append(" \t\tAND N_CHECK_STATE = 1) FIN");
			buf.append(" ON TRADE.C_SEC_CODE = FIN.C_SEC_CODE");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");
			pst = this.getConn().prepareStatement(buf.toString());
			int index = 1;	
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "ZQJY_DF");
			pst.setString(index++, "ZQJY");
			pst.setDate(index++, DbFun.sqlDate(date));
			// This bind is for D_INCOME, so coupons are read for the current date only.
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			// The statement is closed early so that it is released before logging. The close in
			// finally runs again on the same statement.
			DbFun.closeStatementFinal(pst);
			this.runLog.appendFormartMes("债券兑付业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();			
			//记录处理成功数量
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("债券兑付业务").toString());
			// Only the success path records its count in the detail log.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券兑付业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("债券兑付业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行债券兑付业务时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			buf.delete(0, buf.length());
		}		
		return null;
	}
	
	
	
}
