package com.brabelor.uco.clear.framework.clr.business.tradeipo;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

public class TradeIpo extends BaseClrProcess {

	// 网下新股申购确认
	public String wxxgsgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			// Rows come from R_D_OS_TRADE with cfg code INFI_JY_WXXG_YFD traded on the run date,
			// only for ports listed in R_D_CLR_PARAM; each gets a fresh sequence id and check
			// state 1.
			buf.append(" insert into T_D_AC_TRADE_IPO (C_IDEN,c_iden_sub,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,")
				.append("C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,")
			    .append("C_SH_ACC_CODE,C_MKT_CODE,")
				.append(" D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,"
						+ "N_CHECK_STATE,D_DATE, "
						+ "c_update_by,c_update_time,c_check_by,c_check_time,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF,C_CXS_NAME)")
				.append(" select sequ_d_ac_trade_ipo.nextval,nvl(A2.c_iden,'[root]'),a.C_PORT_CODE, a.C_SEC_CODE,a.C_SEC_VAR_CODE,a.C_DC_CODE,")
				.append("'XGSG' AS C_TD_TYPE,'XGSG' AS C_DV_TYPE_SUB,'XGSG_QR' as C_DT_CODE,a.c_dv_invest_cls,a.c_dv_issue_mode,")
				.append(" a.c_dv_plat, NVL(A.C_SH_ACC_CODE, ' ') as C_SH_ACC_CODE,a.c_mkt_code,a.D_SETT, a.n_td_amount, a.n_td_money, a.N_SETT_MONEY_T, a.d_sett,"
						+ "a.d_sett_fact, a.C_TD_NO, ")
				.append(" CASE WHEN SETTCA_A.C_CA_CODE IS NOT NULL THEN SETTCA_A.C_CA_CODE "
				        + "WHEN SETTCA_B.C_CA_CODE IS NOT NULL THEN SETTCA_B.C_CA_CODE "
						+ "ELSE NVL(SETTCA.C_CA_CODE,' ') END AS C_CA_CODE_SETT_DUE, ")
				.append(" 1,a.d_date, ?, ?, ?, ?, ?,'PT', 'Z',A.C_CXS_NAME from R_D_OS_TRADE A")
				.append(" left JOIN (SELECT * FROM T_D_AC_TRADE_IPO WHERE C_DT_CODE = 'XGSG_SQ'")
				.append("AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND N_CHECK_STATE = 1) A2")
				.append(" ON A.C_PORT_CODE = A2.C_PORT_CODE AND A.C_SEC_CODE = A2.C_SEC_CODE AND A.C_TD_NO = A2.C_TD_NO")
				.append(" LEFT JOIN T_P_CO_TD_SETT_CA SETTCA_A")
				.append(" ON A.C_PORT_CODE = SETTCA_A.C_PORT_CODE")
				.append(" AND A.C_MKT_CODE = SETTCA_A.C_MKT_CODE")
				.append(" AND A.C_DC_CODE = SETTCA_A.C_DC_CODE")
				.append(" AND 'XGSG_QR' = SETTCA_A.C_DT_CODE")
				.append(" AND INSTR(A.C_SEC_VAR_CODE, SETTCA_A.C_SEC_VAR_CODE) > 0")
				.append(" AND INSTR(A.C_DV_ISSUE_MODE, SETTCA_A.C_DV_ISSUE_MODE) > 0 ")
				.append(" AND A.C_DTA_CODE = SETTCA_A.C_DTA_CODE")
				.append(" LEFT JOIN T_P_CO_TD_SETT_CA SETTCA_B")
				.append(" ON A.C_PORT_CODE = SETTCA_B.C_PORT_CODE")
				.append(" AND A.C_MKT_CODE = SETTCA_B.C_MKT_CODE")
				.append(" AND A.C_DC_CODE = SETTCA_B.C_DC_CODE")
				.append(" AND 'XGSG_QR' = SETTCA_B.C_DT_CODE")
				.append(" AND INSTR(A.C_SEC_VAR_CODE, SETTCA_B.C_SEC_VAR_CODE) > 0")
				.append(" AND INSTR(A.C_DV_ISSUE_MODE, SETTCA_B.C_DV_ISSUE_MODE) > 0 ")
				.append(" AND ' ' = SETTCA_B.C_DTA_CODE")
				.append(" LEFT JOIN (SELECT C_PORT_CODE, C_MKT_CODE, C_CA_CODE," 
						+ "C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE, "
						+ "C_DTA_CODE,C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA")
				.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE AND A.C_MKT_CODE = SETTCA.C_MKT_CODE AND A.C_DC_CODE = SETTCA.C_DC_CODE")
				.append(" AND A.C_DT_TYPE = SETTCA.C_DT_CODE AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE AND A.C_DTA_CODE = SETTCA.C_DTA_CODE")
				.append(" where A.d_trade = ? and a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and a.c_cfg_code = 'INFI_JY_WXXG_YFD'   ");// 网下新股申购确认
			sql = buf.toString();
			// The six placeholders are bound in text order: update user and time, check user and
			// time, cfg code, then the trade date in the WHERE clause.
			pst = conn.prepareStatement(sql);
			pst.setString(1, AppContext.getInstance().getUserCode());
			// Update and check times are read separately, so they can differ if the second changes
			// between the calls.
			pst.setString(2, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(3, AppContext.getInstance().getUserCode());
			pst.setString(4, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(5, cfgCode);
			pst.setDate(6, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			// 创建日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "网下新股申购确认");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 创建错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("网下新股申购确认业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "网下新股申购确认业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error is logged first and then rethrown wrapped, so callers see the failure.
			throw new LogedException("网下新股申购确认业务处理时失败!", ex);
		} finally {
			// Runs on success and failure, so the statement is closed even when the insert throws.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null on success.
		return null;
	}


	// Runs the request step, then the confirmation step
	public void doxgXzProcess() throws Exception {
		// The request step runs before the confirmation step; an exception in xgxzSq stops xgxzQr
		// from running.
		xgxzSq();
		xgxzQr();
	}

}
