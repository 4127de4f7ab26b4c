package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;

/**
 * Copies QDII broker trade rows from R_D_OS_TRADE into T_D_AC_TRADE_IVT in one INSERT ... SELECT
 * statement.
 */
public class TradeIvt extends BaseClrProcess {

	private SqlAssistant sqlAssist_tradeIvt = null;


	/**
	 * QDII券商交易明细
	 * @throws Exception
	 */
	public void doQdiiBrokerTradeProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			// Each SELECT expression below fills the INSERT column at the same position, so both
			// lists must be edited together.
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT( ");
			buf.append(" C_IDEN,C_DV_TYPE_SUB,C_DV_PLAT,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME, ");
			buf.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS ,C_TD_CHAN_CODE ,N_SETT_MONEY_FACT,");
			buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_code,");
			buf.append(" D_TRADE ,N_TD_MONEY, D_SETT_FIRST /*, C_CA_CODE_SETT_FIRST*/, ");
			buf.append(" N_TD_AMOUNT, N_INCOME, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, ");
			buf.append("  D_SETT_DUE,C_CA_CODE_SETT_DUE, D_SETT_FACT, C_SEC_CODE_TAG , ");
			buf.append(" N_TD_PRICE, /*N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO ");
			// The only bind parameter is C_UPDATE_BY. Check state is always written as 1, and the
			// issue mode is always 'SS'.
			buf.append(" )SELECT ID_D_AC_TD_IVT , C_DV_TYPE_SUB,C_DV_PLAT,1,?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
			// Null channel codes become a single space, and a missing investment class falls back
			// to 'IC_TD'.
			buf.append(" C_DTA_CODE,'SS',NVL(SETTINVEST.C_DV_INVEST_CLS, 'IC_TD') AS C_DV_INVEST_CLS , nvl(C_TD_CHAN_CODE,' ') as C_TD_CHAN_CODE  ,N_SETT_MONEY_T AS N_SETT_MONEY_FACT,");
			buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_type,");
			buf.append(" D_TRADE ,N_TD_MONEY,D_SETT as D_SETT_FIRST /*,C_CA_CODE as C_CA_CODE_SETT_FIRST*/, ");
			// N_SETT_MONEY_T fills the first, due and actual settlement amounts, so all three
			// start out equal.
			buf.append(" N_TD_AMOUNT,N_LX as N_INCOME,N_SETT_MONEY_T as N_SETT_MONEY_FIRST,N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
			// D_SETT fills the first, due and actual settlement dates alike.
			buf.append(" D_SETT as D_SETT_DUE,nvl(C_CA_CODE_SETT_DUE,' ')  as C_CA_CODE_SETT_DUE,D_SETT as D_SETT_FACT,C_SEC_CODE as C_SEC_CODE_TAG , ");
			buf.append(" N_TD_PRICE,/*N_SETT_MONEY_S as N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, ID_D_OS_TRADE AS C_TD_NO ");
			buf.append(" FROM (select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ,settXJ.c_ca_code as C_CA_CODE_SETT_DUE");
			buf.append(" from R_D_OS_TRADE a ");
			buf.append(" left join (select C_PORT_CODE, ");
			buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
			buf.append(" from R_P_CO_TD_SETT_CA ) settCA ");
			buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
			buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE ");
			buf.append(" and a.C_DT_TYPE = settCA.C_DT_CODE ");
			buf.append(" and a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE ");
			buf.append(" and a.C_TD_CHAN_CODE = settCA.C_TD_CHAN_CODE ");
			buf.append(" and a.C_DTA_CODE = settCA.C_DTA_CODE ");
			buf.append(" and a.c_dc_code_sett = settCA.c_dc_code and a.c_dta_code=settCA.C_DTA_CODE ");
			// Only checked rows (n_check_state '1') are joined, matched on port and market alone.
			buf.append(" left join (select * from T_P_CO_TD_SETT_CA where n_check_state='1') settXJ ");
			buf.append(" on settXJ.c_port_code=a.c_port_code and settXJ.c_mkt_code=a.c_mkt_code");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) ");

			sql = buf.toString();

			pst = conn.prepareStatement(sql);
			// This binds the current user code to the single placeholder.
			pst.setString(1, AppContext.getInstance().getUserCode());

			// The count is the number of rows inserted, and it is reported in both logs.
			int count = pst.executeUpdate();

			runLog.appendFormartMes("QDII业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// 设置业务项名称
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("QDII业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			// On failure the error is written to the detail log, then rethrown as LogedException
			// so the caller stops.
			logger.log(ex.getMessage());
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("QDII业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("QDII业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("QDII业务时失败!", ex);
		} finally {
			// This runs on success and failure alike, so the statement is always closed.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
