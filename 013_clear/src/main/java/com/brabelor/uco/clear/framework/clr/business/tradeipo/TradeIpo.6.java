package com.brabelor.uco.clear.framework.clr.business.tradeipo;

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

@SuppressWarnings("rawtypes")
public class TradeIpo extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	/**
	 * Inserts subscription rows for both new-share and new-bond types (XGSG_SQ, XZSG_SQ) and logs
	 * the inserted row count under the subscription item; any failure is logged and rethrown as
	 * LogedException.
	 */
	public String doSqZdFxProcess() throws Exception {
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepalce = new HashMap<String, String>();
		try {
			// 表字段转换并加入到map中
			sqlbuilder.setFieldToMaps(hmRepalce, "SQ");

			// 组装条件
			String whereSql = "WHERE C_DT_TYPE IN ('XGSG_SQ','XZSG_SQ') ";

			buf.append(sqlbuilder.buildInsSql()).append(
					" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""))
					.append(" FROM ( SELECT A1.*, ");
			
			// When no settlement-day setting matches, settlement-detail configs keep the source
			// D_SETT, and the listed issuance configs fall back to trade date plus 2 working days.
			// Otherwise the configured day count is added to D_TRADE.
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL AND C_CFG_CODE in ('INFI_JY_JSMX', 'INFI_JY_JSMX_FZMC') THEN D_SETT ");
			buf.append(" WHEN SETTDAY.N_SETT_DAYS IS NULL AND C_CFG_CODE in ('INFI_QY_FX_SZ','INFI_QY_FXNEW_SZ','INFI_QY_FXNEW_FZMC') THEN  ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, 2, 'W')");
			buf.append(" ELSE");
			buf
					.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ")
					.append(" SETTDAY.N_SETT_DAYS,").append(" 'W') ")
					.append(" END AS D_SETT_F, ");
			// A single space stands in for a missing settlement account, so C_CA_CODE is never
			// null here.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , 1  AS N_CHECK_STATE");
			// The settlement investment class wins over the trade's own class only when a setting
			// is joined.
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf
					.append(" FROM ( ")
					.append(sqlAssist_trade.buildTradeGroupBySql(whereSql))
					.append(" ) A1 ");

			buf
					.append(
							sqlAssist.buildLeftJoinSettDaysSql(
									"A1", "SETTDAY"));

			buf
					.append(sqlAssist.buildLeftJoinSettCaSql("A1",
							"SETTCA"));
					
					// 对应结算投资品种
					buf.append(sqlAssist.buildLeftJoinSettInvestClsSql
							  ("A1", "SETTINVEST"));
					

			buf.append(" ) ");

			// 应用sql
			pst = conn.prepareStatement(buf.toString());
			// Binding starts from 0 here, and the builder's return value is the next index to use.
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);

			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			loginBuilder.setBusiItemName("新股新债申购");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		} catch (Exception e) {
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("新股新债申购");
			loginBuilder.setBusiItemName("新股新债申购");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("新股新债申购处理时失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * Refreshes confirmation rows first, then inserts new-share confirmations only for refund
	 * trades that match an existing subscription and have no confirmation yet. The refresh must
	 * run first because the NOT EXISTS check below reads those same confirmation rows.
	 */
	public String doGTIPOQRProcess() throws Exception {
		doUpdateStockProcess();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepalce = new HashMap<String, String>();
		try {
			// 表字段转换并加入到map中
			sqlbuilder.setFieldToMaps(hmRepalce, "QR_XGSG_GTIPO");

			// 组装条件
			String whereSql = new StringBuilder()
					.append("WHERE C_DT_TYPE IN (").append(inBusinessKey)
					.append(") AND C_AUX_SIGN IN ('返款') ").toString();

			buf.append(sqlbuilder.buildInsSql()).append(
					" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""))
					.append(" FROM (SELECT A1.N_TD_AMOUNT AS N_TD_AMOUNT, ")
					.append(" A1.N_TD_MONEY AS N_TD_MONEY,").append(
							" A1.N_LX AS N_LX,").append(
							" A1.C_APP_NO AS C_APP_NO,").append(
							" A1.D_TRADE AS D_TRADE,").append(
							" A1.C_DT_TYPE AS C_DT_TYPE,").append(
							" A1.C_SEC_MKT_CODE AS C_SEC_MKT_CODE,")
					.append(" A1.C_SEC_CODE AS C_SEC_CODE,").append(
							" A2.C_DC_CODE AS C_DC_CODE,").append(
							" A2.C_MKT_CODE AS C_MKT_CODE,").append(
							" A1.C_TD_TYPE AS C_TD_TYPE,").append(
							" A2.C_TD_CHAN_CODE AS C_TD_CHAN_CODE,").append(
							" A1.C_SH_ACC_CODE AS C_SH_ACC_CODE,").append(
							" A2.C_DTA_CODE AS C_DTA_CODE,").append(
							" A2.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE,")
					.append(" A2.C_DV_INVEST_CLS AS C_DV_INVEST_CLS,").append(
							" A1.C_AUX_SIGN AS C_AUX_SIGN,").append(
							" A2.C_PORT_CODE AS C_PORT_CODE,").append(
							" A2.C_SEC_VAR_CODE AS C_SEC_VAR_CODE,").append(
							" A1.D_SETT AS D_SETT,").append(
							" A1.C_DC_CODE_SETT AS C_DC_CODE_SETT,").append(
							" ?  AS C_CFG_CODE,").append(
							" A1.D_DATE AS D_DATE,").append(
							" A2.C_DV_PLAT AS C_DV_PLAT,").append(
							" A1.C_BUSI_TYPE AS C_BUSI_TYPE,")
					.append(" A2.C_TD_NO AS C_TD_NO, ").append(
							" A1.N_TD_MONEY AS N_SETT_MONEY_DUE,").append(
							" A2.C_IDEN AS C_IDEN_SUB, ")
					.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ").append(
							" SETTDAY.N_SETT_DAYS,").append(
							" 'W') AS D_SETT_DUE, ").append(
							" NVL(SETTCA.C_CA_CODE, A2.C_CA_CODE_SETT_DUE) AS C_CA_CODE ")
					.append(" FROM (")
					.append(sqlAssist_trade.buildTradeGroupBySql(whereSql))
					.append(" ) A1 ").append(" JOIN (SELECT * ")
					.append(" FROM ").append(sqlbuilder.getTabName()).append(
							" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ') ")
					.append(
							" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
					.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ").append(
							" >= D_TRADE ").append(" AND D_TRADE >= ").append(
							" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ").append(
							" AND N_CHECK_STATE = 1) A2 ").append(
							" ON A1.C_PORT_CODE = A2.C_PORT_CODE ").append(
							" AND A1.C_SEC_CODE = A2.C_SEC_CODE ").append(
							" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ")
					.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ")
					// 过滤已经生成数据的中签通知
					.append(" AND not exists (select 1 FROM ")
					.append(sqlbuilder.getTabName()).append(" A3")
					.append(" Where A1.C_PORT_CODE = A3.C_PORT_CODE ").append(
							" AND A1.C_SEC_CODE = A3.C_SEC_CODE ").append(
							" AND A1.C_DV_INVEST_CLS = A3.C_DV_INVEST_CLS ")
					.append(" AND A1.C_SH_ACC_CODE = A3.C_SH_ACC_CODE ")
					.append(
							" AND A3.D_SETT_DUE <= GETDAY_SEC(A1.C_SEC_CODE, ? , 2, 'W') ")
					.append(
							" AND A3.D_SETT_DUE >= GETDAY_SEC(A1.C_SEC_CODE, ? , -2, 'W') ")
					.append(" AND A3.C_DT_CODE IN ('XGSG_QR','XZSG_QR') ").append(
							" AND (A3.C_DATA_IDF = 'S' or A3.C_CFG_CODE IN ('INFI_QY_FX_SZ','INFI_QY_FXNEW_SZ','INFI_JY_JSMX', 'INFI_JY_JSMX_FZMC','INFI_QY_FXNEW_FZMC')) ").append(
							" ) ").append(
							sqlAssist.buildLeftJoinSettDaysSql(
									"A1", "SETTDAY")).append(
							sqlAssist.buildLeftJoinSettCaSql("A1",
									"SETTCA")).append(" ) ");

			// 应用sql
			pst = conn.prepareStatement(buf.toString());
			// Placeholder order must follow the SQL text after the builder's own parameters:
			// cfgCode for C_CFG_CODE, then date for D_SETT_DUE, then the two subscription-window
			// bounds, then the two confirmation-window bounds. That makes five date bindings in
			// all.
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Each inserted row carries the current config code as a bound value, not a column
			// from the source.
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			// 使用预处理日期
			pst.setDate(index++, DbFun.sqlDate(date));

			pst.setDate(index++, DbFun.sqlDate(date));

			// These two bounds form the plus and minus 2 working-day window on A3.D_SETT_DUE. A
			// confirmation already present in that window blocks a duplicate insert.
			pst.setDate(index++, DbFun.sqlDate(date));

			pst.setDate(index++, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			loginBuilder.setBusiItemName("新股中签");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("新股中签");
			loginBuilder.setBusiItemName("新股中签");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("新股中签处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * Updates existing confirmation rows within date plus or minus 2 working days with the money,
	 * trade date and settlement account from R_D_OS_TRADE. A null money becomes 0. A failure is
	 * only logged and not rethrown, so the caller goes on to its insert.
	 */
	private String doUpdateStockProcess() throws Exception {
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" merge into T_D_AC_TRADE_IPO a ");
			buf.append(" using (select nvl(t.n_td_money, 0) as n_td_money, t.d_trade, SETTCA.C_CA_CODE,");
			buf.append(" t.c_port_code,t.c_sec_code, t.c_sh_acc_code,t.c_dv_invest_cls");
			buf.append(" from R_D_OS_TRADE t ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("t", "SETTCA"));
			// This condition is appended after the settlement-account join text, so it becomes
			// part of that join's ON clause rather than a WHERE filter.
			buf.append(" and t.c_dt_type in ('XGSG_QR','XZSG_QR')) b");
			buf.append(" on (b.c_port_code = a.c_port_code");
			buf.append(" and b.c_sec_code = a.c_sec_code ");
			buf.append(" and b.c_sh_acc_code = a.c_sh_acc_code ");
			buf.append(" and b.c_dv_invest_cls = a.c_dv_invest_cls ");
			buf.append(" and a.d_trade >= GETDAY_SEC(a.C_SEC_CODE, ? , -2, 'W') ");
			buf.append(" and a.d_trade <= GETDAY_SEC(a.C_SEC_CODE, ? , 2, 'W') ");
			// Only rows generated with flag 'S' or by the listed configs are touched; other
			// confirmation rows keep their values.
			buf.append(" and (a.c_data_idf = 'S' or a.C_CFG_CODE IN ('INFI_QY_FX_SZ',");
			buf.append("'INFI_QY_FXNEW_SZ','INFI_JY_JSMX', 'INFI_JY_JSMX_FZMC','INFI_QY_FXNEW_FZMC')) ");
			buf.append(" and a.c_dt_code in ('XGSG_QR','XZSG_QR') and a.c_td_type in ('XGSG','XZSG') )");
			buf.append(" WHEN MATCHED THEN UPDATE set ");
			buf.append(" a.n_sett_money_due = b.n_td_money, ");
			buf.append(" a.d_sett_due = b.d_trade,");
			buf.append(" a.c_ca_code_sett_due = b.C_CA_CODE");
			pst = conn.prepareStatement(buf.toString());
			int index=1;
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			this.runLog.appendFormartMes("IPO放弃认购数据清算接口更新新股确认数据:", count);
		} catch (Exception e) {
			logger.log("IPO放弃认购数据清算接口更新新股确认数据时失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * Overwrites amount, money and trade date of INFI_GT_IPO confirmation rows from R_D_OS_TRADE.
	 * The match also requires issue mode, channel and DTA code. Only rows whose current d_trade
	 * lies between date minus 2 working days and date are updated.
	 */
	private String doUpdateGtIPOQRProcess() throws Exception {
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" merge into T_D_AC_TRADE_IPO a ");
			buf.append(" using (select t.n_td_amount, t.n_td_money, t.d_trade, ");
			buf.append(" t.c_port_code,t.c_sec_code, t.c_sh_acc_code,t.c_dv_invest_cls, ");
			buf.append(" t.c_dta_code, t.c_td_chan_code, t.c_dv_issue_mode ");
			buf.append(" from R_D_OS_TRADE t ");
			buf.append(" ) b");
			buf.append(" on (b.c_port_code = a.c_port_code");
			buf.append(" and b.c_sec_code = a.c_sec_code ");
			buf.append(" and b.c_sh_acc_code = a.c_sh_acc_code ");
			buf.append(" and b.c_dv_invest_cls = a.c_dv_invest_cls ");
			buf.append(" and b.c_dv_issue_mode = a.c_dv_issue_mode ");
			buf.append(" and b.C_TD_CHAN_CODE = a.C_TD_CHAN_CODE ");
			buf.append(" and b.C_DTA_CODE = a.C_DTA_CODE ");
			buf.append(" and a.C_CFG_CODE = 'INFI_GT_IPO' ");
			buf.append(" and a.c_dt_code = 'XGSG_QR' and a.c_td_type = 'XGSG' )");
			buf.append(" WHEN MATCHED THEN UPDATE set ");
			buf.append(" a.n_td_amount = b.n_td_amount, ");
			buf.append(" a.n_td_money = b.n_td_money,");
			buf.append(" a.d_trade = b.d_trade");
			// This filter reads a.d_trade before the update replaces it.
			buf.append(" where ");
			buf.append(" a.d_trade >= GETDAY_SEC(a.C_SEC_CODE, ? , -2, 'W') ");
			buf.append(" and a.d_trade <= GETDAY_SEC(a.C_SEC_CODE, ? , 0, 'W') ");
			pst = conn.prepareStatement(buf.toString());
			int index=1;
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			this.runLog.appendFormartMes("更新IPO放弃认数据清算接口数据:", count);
		} catch (Exception e) {
			logger.log("更新IPO放弃认数据清算接口数据时失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * Removes 'S'-flagged confirmation rows for the current config within date minus 2 working
	 * days through date. Errors are logged and not rethrown.
	 */
	private void deleteGenerateByS() throws Exception {
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		// 应用sql
		String sql = "";
		try {
			buf.append(" delete from T_D_AC_TRADE_IPO a where ");
			
			buf.append(" a.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.C_DATA_IDF = 'S' AND A.C_CFG_CODE = ? ");
			buf.append(" and a.C_DT_CODE in ('XGSG_QR','XZSG_QR') ");
			buf.append(" and a.d_trade >=  GETDAY_SEC(a.C_SEC_CODE, ? , -2, 'W') ");
			buf.append(" and a.d_trade <=  GETDAY_SEC(a.C_SEC_CODE, ? , 0, 'W')");
			
			sql = buf.toString();
			// The buffer is emptied as soon as the SQL string is taken; the finally block clears
			// it again.
			buf.setLength(0);
			pst = conn.prepareStatement(sql);
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.execute();
		} catch (Exception e) {
			logger.log("删除核算过程中产生的流水数据时失败!", e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * 新债申购
	 * 
	 * @return
	 * @throws Exception
	 */
	public String xzSq() throws Exception {
		// Runs only for the business types configured in inBusinessKey.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepalce = new HashMap<String, String>();
		try {
			// 表字段转换并加入到map中
			sqlbuilder.setFieldToMaps(hmRepalce, "SQ");

			// 组装条件
			// 取R_D_OS_TRADE表中的数据时只取只取配置中的业务类型
			String whereSql = new StringBuilder().append(
					"WHERE C_DT_TYPE IN (").append(inBusinessKey)
					.append(") ").toString();

			buf.append(sqlbuilder.buildInsSql()).append(
					" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""))
					.append(" FROM ( SELECT A1.*, ");

			// 将D_TRADE加上指定的天数
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ").append(
					" SETTDAY.N_SETT_DAYS,").append(" 'W') AS D_SETT_F, ");

			// 从结算帐户中取出希望的资金帐户
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");

			// INFI_JY_WXIPO 取 T_S_FUN 的审核标志，其余为已审核
			buf
					.append(
							" ,CASE WHEN C_CFG_CODE = 'INFI_JY_WXIPO' THEN TSFUN.N_VERIFY")
					.append(" ELSE 1 END AS N_CHECK_STATE");

			// 取结算投资品种，未取到则取A1的投资品种
			buf.append(
					" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ")
					.append(" FROM ( ").append(
							sqlAssist_trade.buildTradeGroupBySql(whereSql)).append(
							" ) A1 ");

			// The function code is chosen by the first four characters of the trade type: XZSG and
			// XGSG map to different function codes.
			buf.append(" LEFT JOIN T_S_FUN TSFUN")
					.append(
							" ON TSFUN.C_FUN_CODE = DECODE(SUBSTR(A.C_TD_TYPE,1,4),'XZSG','newbondapply','XGSG','newsharesg') ");

			buf.append(sqlAssist.buildLeftJoinSettDaysSql(
					"A1", "SETTDAY"));

			buf.append(sqlAssist.buildLeftJoinSettCaSql(
					"A1", "SETTCA"));

			// 对应结算投资品种
			buf.append(sqlAssist
					.buildLeftJoinSettInvestClsSql("A1",
							"SETTINVEST"));

			buf.append(" ) ");

			// 应用sql
			pst = conn.prepareStatement(buf.toString());

			// Binding starts from 0 here, as in doSqZdFxProcess.
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);

			int rowCount = pst.executeUpdate();
			// Failures are logged and rethrown unchanged, without the error table log the public
			// processes write.
			runLog.appendFormartMes("新债申购", rowCount);
		} catch (Exception ex) {
			logger.log("新债申购处理时失败!", ex);
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * Deletions run before generation, so rows produced by an earlier run for the same scope are
	 * cleared before subscriptions and confirmations are rebuilt.
	 */
	public void doXGXZ() throws Exception {
		deleteXGXZHS();
		DeleteXGXZ();
		doXGXZSQ();
		doXGXZQR();
	};
}
