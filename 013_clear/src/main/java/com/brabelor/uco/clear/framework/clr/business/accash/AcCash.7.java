package com.brabelor.uco.clear.framework.clr.business.accash;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.accash.config.AcCashEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 资金
 * 
 */
public class AcCash extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder = null;
	
	private SqlBuilder sqlbuilder_trade = null;
	
	/**
	 * 上海黄金交易所会员资金
	 * @return
	 * @throws Exception
	 */
	
	public String doHjjysHYZJBusiness() throws Exception{
		StringBuffer buf             = null;
		PreparedStatement pst        = null;
		int rows                     = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try{
			buf = new StringBuffer();
			// The key chooses which field replacement set the builder puts into hmReplace; the
			// SELECT column list is built from that map, so the inner query must give every column
			// it names.
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSHYZJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM( select TRADE.C_PORT_CODE,TRADE.C_TD_TYPE,TRADE.C_DV_TYPE_SUB,TRADE.D_TRADE, ");
            buf.append(" TRADE.N_TD_MONEY,TRADE.C_CFG_CODE,TRADE.D_DATE,TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.N_SETT_MONEY_T,TRADE.N_SETT_MONEY_S, ");
            // A trade with money only in N_SETT_MONEY_T is settled on the outgoing side through
            // the bail account; any other mix, including both zero or both non-zero, uses the
            // settlement account.
            buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T<>0 AND TRADE.N_SETT_MONEY_S=0 THEN B.C_CA_CODE_BAIL ELSE B.C_CA_CODE_SETT END) C_CA_CODE_SETT_DUE, ");
            // The incoming side mirrors the rule above: money only in N_SETT_MONEY_S routes
            // through the bail account, otherwise through the settlement account.
            buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T=0 AND TRADE.N_SETT_MONEY_S<>0 THEN B.C_CA_CODE_BAIL ELSE B.C_CA_CODE_SETT END) C_CA_CODE_SETT_DUE_I, ");
            // The custodian code follows the same test as the account choice, so C joins on the
            // bail account and D on the settlement account.
            buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T<>0 AND TRADE.N_SETT_MONEY_S=0 THEN C.C_DC_CODE ELSE D.C_DC_CODE END) C_DC_CODE, ");
            buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T=0 AND TRADE.N_SETT_MONEY_S<>0 THEN C.C_DC_CODE ELSE D.C_DC_CODE END) C_DC_CODE_I ");

			buf.append(" from R_D_OS_TRADE TRADE ");
			buf.append(" LEFT JOIN(SELECT C_CA_CODE_BAIL,C_CA_CODE_SETT,C_TD_CHAN_CODE,D_BEGIN,D_END,C_PORT_CODE FROM T_P_CO_CASH_SETT  ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_BUSI_TYPE = 'ZJHH_XHYQCRJ')B ");
			buf.append(" ON TRADE.C_PORT_CODE = B.C_PORT_CODE AND TRADE.D_TRADE BETWEEN B.D_BEGIN AND B.D_END  ");
			// The channel is compared only when the trade has one; a trade with a null channel
			// compares '1' to '1', so it matches any settlement row for the portfolio and date
			// range, and can join more than one row.
			buf.append(" AND CASE WHEN TRADE.C_TD_CHAN_CODE IS NOT NULL THEN TRADE.C_TD_CHAN_CODE ELSE '1' END = CASE WHEN TRADE.C_TD_CHAN_CODE IS NOT NULL THEN B.C_TD_CHAN_CODE ELSE '1' END ");//交易通道
			buf.append(" LEFT JOIN(select c_ca_code,c_dc_code from T_P_BI_CASH_ACC where N_CHECK_STATE = 1)C ");
			buf.append(" ON B.C_CA_CODE_BAIL = C.c_ca_code ");
			buf.append(" LEFT JOIN(select c_ca_code,c_dc_code from T_P_BI_CASH_ACC where N_CHECK_STATE = 1)D ");
			buf.append(" ON B.C_CA_CODE_SETT = D.c_ca_code ");
			buf.append(" WHERE TRADE.D_TRADE = ?  ");
			buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
			buf.append(" AND TRADE.C_CFG_CODE = ? ");
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// The builder binds its own parameters first and returns the next free position; the
			// date and cfgCode must follow in that order, matching the placeholders below.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			pst.setString(index++, cfgCode);
			rows = pst.executeUpdate();
			
			//记详细日记
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "上海黄金交易所会员资金");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rows, loginBuilder);
			
			
		}catch (Exception ex) {
			//记日志
			logger.log("上海黄金交易所会员资金处时失败!", ex);
			//记异常详细日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上海黄金交易所会员资金 ");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "上海黄金交易所会员资金");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			// The failure is logged before being rethrown as LogedException, so callers can leave
			// it unlogged.
			throw new LogedException("上海黄金交易所会员资金失败!", ex);
		}finally{
			// The statement is closed here even when the insert fails; the connection is left open
			// for the caller.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		// The outcome is reported through the detail log and by throwing on failure; the return
		// value is always null.
		return null;
	}
	
	
	/*
	 * 资金划拨业务
	 */
	
	public String doFundIoZJHBProcess() throws Exception {
		StringBuffer buf               = new StringBuffer();
		PreparedStatement pst          = null;
		HashMap<String, String> hmRepMap = new HashMap<String, String>();
		int rowCount                   = 0;
		
		try {
			sqlbuilder.setFieldToMaps(hmRepMap, "FUNDIO");
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" select ").append(sqlbuilder.buildFieldAsSql(hmRepMap, ""));
			buf.append(" from ( ");
			buf.append(" SELECT 'ZJHH' AS C_TD_TYPE,");
			buf.append(" A.C_TD_TYPE AS C_DV_TYPE_SUB,A.D_BUSI_DATE AS D_TRADE,");
			buf.append(" A.C_PORT_CODE,B.C_DC_CODE, A.N_TD_MONEY,A.D_BUSI_DATE AS D_SETT_DUE,A.C_CA_CODE_SETT_DUE,");
			buf.append(" A.D_BUSI_DATE AS D_SETT_FACT,A.C_PORT_CODE AS C_PORT_CODE_I,C.C_DC_CODE AS C_DC_CODE_I,");
			buf.append(" A.N_TD_MONEY AS N_TD_MONEY_I,A.D_BUSI_DATE AS D_SETT_DUE_I,A.C_DAI_CODE_RELA AS C_CA_CODE_SETT_DUE_I,");
			buf.append(" A.D_BUSI_DATE AS D_SETT_FACT_I,'Z' AS C_DATA_IDF,A.D_BUSI_DATE AS D_DATE,N_CHECK_STATE AS N_CHECK_STATE,");
			buf.append(" ' ' AS C_FEE_CODE_O,' ' AS C_FEE_CODE_I ");
			buf.append(" ,A.C_CASH_FLOW_CODE AS C_CASH_FLOW_CODE ");
			buf.append(" FROM (SELECT C_PORT_CODE,D_BUSI_DATE,C_PORT_CLS_CODE, ");
			// Amounts are summed as absolute values, so inflows and outflows in the same group add
			// up rather than cancel; for example, 100 and -40 give 140.
			buf.append("      C_TD_TYPE,SUM(ABS(N_TD_AMOUNT)) AS N_TD_AMOUNT, ");
			buf.append("      SUM(ABS(N_TD_MONEY)) AS N_TD_MONEY,C_CA_CODE_SETT_DUE, ");
			buf.append("      C_DC_CODE,C_DAI_CODE_RELA,N_CHECK_STATE,C_CASH_FLOW_CODE FROM R_D_OD_FUND_IO ");
			// inBusinessKey is spliced into the SQL text rather than bound, so it must already be
			// a valid comma-separated list of quoted literals; an empty value gives "IN ()", which
			// the database rejects.
			buf.append("      WHERE C_BUSI_TYPE IN (").append(inBusinessKey).append(") ");
			buf.append("      GROUP BY C_PORT_CODE, D_BUSI_DATE,C_PORT_CLS_CODE, ");
			buf.append(" \t   C_TD_TYPE,C_CA_CODE_SETT_DUE,C_DC_CODE,C_DAI_CODE_RELA,N_CHECK_STATE,C_CASH_FLOW_CODE) A ");
			buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE,C_DC_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_CA_CODE_SETT_DUE=B.C_CA_CODE ");
			buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE,C_DC_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) C ");
			buf.append(" ON A.C_DAI_CODE_RELA=C.C_CA_CODE ");
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			
			// Unlike the other methods this starts from 0, and no further parameters follow, so
			// the statement carries only what the builder binds.
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);
			
			rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			//记异常详细日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金划拨业务");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("资金划拨业务执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		return null;
	}
	
	/*
	 * 清空历史 
	 */
	
	public String deleteZJHHForZs() throws Exception {
		StringBuffer bufSql   = null;
		PreparedStatement pst = null;
		
		try {
			bufSql = new StringBuffer();
			
			//按交易日期和C_CFG_CODE删除数据
			bufSql.append("DELETE FROM ").append(AcCashEnum.T_D_AC_CASH.name());
			bufSql.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			bufSql.append("and  D_TRADE =?");
			bufSql.append(" AND C_CFG_CODE =? ");
			
			pst = conn.prepareStatement(bufSql.toString());
			
			int index = 1;
			
			// The return value is discarded and index stays at 1, so the date and cfgCode are
			// bound to positions 1 and 2 whatever the builder bound.
			sqlbuilder.setStatement(pst, index);
			
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			
			pst.executeUpdate();
		} catch (Exception ex) {
			//记异常详细日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除历史");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("删除历史时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/*
	 * 资金汇划业务
	 */
	
	public String doBjzsmxProcessForZs() throws Exception {
		// The old rows for this date and cfgCode are removed before inserting, so a rerun does not
		// duplicate rows; a failed delete throws and the insert is skipped.
		deleteZJHHForZs();
		StringBuffer buf               = null;
		PreparedStatement pst          = null;
		int rows                       = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try {
			buf = new StringBuffer();
			sqlbuilder.setFieldToMaps(hmReplace, "HSJYCX");
			
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  FROM( ");
			buf.append("  select ");
			buf.append("  A.C_TD_TYPE,");
			buf.append("  A.C_DV_TYPE_SUB,");
			buf.append("  A.D_TRADE,");
			buf.append("  A.C_PORT_CODE ,");
			// A missing account gives a single space instead of null for the custodian code.
			buf.append("   case when B.C_DC_CODE is not null then B.C_DC_CODE else ' ' end  as C_DC_CODE ,");
			buf.append("  A.N_TD_MONEY,A.D_TRADE as D_SETT_DUE,");
			buf.append("  A.C_DV_ISSUE_MODE as C_CA_CODE_SETT_DUE,");
			buf.append("  A.D_TRADE as D_SETT_FACT,");//清算日期
			buf.append("  A.C_PORT_CODE as C_PORT_CODE_I,");
			buf.append("   case when C.C_DC_CODE is not null then  C.C_DC_CODE else ' ' end  as C_DC_CODE_I,");
			buf.append("  A.N_TD_MONEY as N_TD_MONEY_I ,");
			buf.append("  A.D_TRADE as D_SETT_DUE_I ,");
			buf.append("  A.C_DV_INVEST_CLS as C_CA_CODE_SETT_DUE_I,");
			buf.append("  A.D_TRADE as D_SETT_FACT_I,");
			buf.append("  A.C_PATH as C_DATA_IDF,");
			buf.append("  A.C_CFG_CODE,");
			buf.append("  A.D_DATE,");
			buf.append("  A.C_DESC");
			buf.append(" from R_D_OS_TRADE A left join T_P_BI_CASH_ACC B on A.C_DV_ISSUE_MODE = B.C_CA_CODE left join T_P_BI_CASH_ACC C on A.C_DV_INVEST_CLS = C.C_CA_CODE ");
			// Only cfgCode filters the source rows; no trade-date or portfolio condition is
			// applied here, while the preceding delete is limited to the current date and the
			// portfolios in R_D_CLR_PARAM.
			buf.append(" where A.C_DT_TYPE = 'ZJHH' and A.C_CFG_CODE = ? ");
			buf.append(" ");
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			
			int index = 1;
			
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			
			rows = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "资金汇划业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rows, loginBuilder);
			
		} catch (Exception ex) {
			//记异常详细日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划业务");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "资金汇划业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("资金汇划业务时失败", ex);
		} finally {
			
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		return null;
	}
	
	/**
	 * 删除资金交易款项
	 * @return
	 */
	public String deleteData_YFD() throws Exception{
		
		StringBuffer bufSql   = null;
		PreparedStatement pst = null;
		
		try {
			bufSql = new StringBuffer();
			
			bufSql.append("DELETE FROM ");
			bufSql.append(AcCashEnum.T_D_AC_CASH.name());
			bufSql.append(" A WHERE D_TRADE =? ");
			bufSql.append(" AND C_CFG_CODE =? ");
			bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C_PORT_CODE_I IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			// A row is deleted only when a trade matches it on portfolio, date, amount, custodian
			// codes and account fields, i.e. the rows that doBjzsmxProcess_YFD would build from
			// the same trades.
			bufSql.append(" AND EXISTS (SELECT 1 FROM R_D_OS_TRADE B WHERE A.C_PORT_CODE = B.C_PORT_CODE AND A.C_PORT_CODE_I = B.C_PORT_CODE");
			bufSql.append(" AND A.C_CFG_CODE = B.C_CFG_CODE AND A.D_TRADE = B.D_TRADE AND A.N_TD_MONEY = B.N_TD_MONEY");
			// Plain equality never matches null, so rows whose custodian or account fields are
			// null are left in place.
			bufSql.append(" AND  A.N_TD_MONEY_I = B.N_TD_MONEY AND A.C_DC_CODE = B.C_DC_CODE AND A.C_DC_CODE_I = B.C_DC_CODE_SETT");
			bufSql.append(" AND A.C_CA_CODE_SETT_DUE = B.C_OPEN_ACC_NO AND A.C_CA_CODE_SETT_DUE_I = B.C_PAY_USAGE ");
			bufSql.append(" )");
			
			pst = conn.prepareStatement(bufSql.toString());
			
			int index = 1;
			
			// As in deleteZJHHForZs, the builder's returned index is ignored, so the date and
			// cfgCode always go to parameters 1 and 2.
			sqlbuilder.setStatement(pst, index);
			
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			
			pst.executeUpdate();
			
		} catch (Exception e) {
			// Errors are passed on without a detail-log entry, unlike the other methods in this
			// class.
			throw e;
		} finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		
		return null;
	}
	
	/**
	 * 插入资金交易款项
	 * @return
	 */
	public String doBjzsmxProcess_YFD()throws Exception{
		
		StringBuffer bufSql   = null;
		PreparedStatement pst = null;
		
		try {
			
			HashMap<String, String> map = new HashMap<String, String>();
			sqlbuilder.setFieldToMaps(map, "");
			
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(map, ""));
			bufSql.append(" FROM (");
			bufSql.append(" SELECT C_TD_TYPE, ");
			bufSql.append(" C_DV_TYPE_SUB, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_PORT_CODE, ");
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" D_SETT D_SETT_DUE, ");
			bufSql.append(" C_OPEN_ACC_NO C_CA_CODE_SETT_DUE, ");
			bufSql.append(" D_SETT D_SETT_FACT, ");
			bufSql.append(" C_PORT_CODE C_PORT_CODE_I, ");
			bufSql.append(" C_DC_CODE_SETT C_DC_CODE_I, ");
			bufSql.append(" N_TD_MONEY N_TD_MONEY_I, ");
			bufSql.append(" D_SETT D_SETT_DUE_I, ");
			bufSql.append(" C_PAY_USAGE C_CA_CODE_SETT_DUE_I, ");
			bufSql.append(" D_SETT D_SETT_FACT_I, ");
			bufSql.append(" ' ' AS C_DATA_IDF, ");
			// D_DATE comes from a bound parameter, the business date bound after the builder's own
			// parameters.
			bufSql.append(" ? AS D_DATE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O, ");
			bufSql.append(" ' ' AS C_FEE_CODE_I ");
			bufSql.append(" FROM ");
			// Every row of the trade builder's table is copied with no filter, so that table must
			// hold only the rows meant for this run.
			bufSql.append(sqlbuilder_trade.getTabName()).append(" A ");
			bufSql.append(" )");
			
			pst = conn.prepareStatement(bufSql.toString());
			
			int index = 1;
			
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			
			int rowCount = pst.executeUpdate();
			
			// 记录日志:
			runLog.appendFormartMes("资金汇划业务 ", rowCount);
			
		} catch (Exception e) {
			throw e;
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		
		return null;
	}
	
}
