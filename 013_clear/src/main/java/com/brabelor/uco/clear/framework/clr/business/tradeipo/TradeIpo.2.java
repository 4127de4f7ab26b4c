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

/**
 * Writes offline new bond and new stock subscription trades into T_D_AC_TRADE_IPO. Each method
 * builds one INSERT ... SELECT from R_D_OS_TRADE and logs the affected row count.
 */
public class TradeIpo extends BaseClrProcess {

	/**
	 * 插入网下新债申购申请的交易记录
	 * 
	 * @throws Exception
	 */
	public void wxxzSg() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {

			buf
					.append(" INSERT INTO T_D_AC_TRADE_IPO (C_IDEN,C_IDEN_SUB,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_SH_ACC_CODE,C_MKT_CODE,");
			buf
					.append(" D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF)");
			buf
					.append(" SELECT SEQU_D_AC_TRADE_IPO.NEXTVAL,'[root]',A.C_PORT_CODE, A.C_SEC_CODE,A.C_SEC_VAR_CODE,A.C_DC_CODE, C_TD_TYPE,C_DV_TYPE_SUB,'XZSG_SQ' AS C_DT_CODE,NVL(E.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS ,A.C_DV_ISSUE_MODE,");
			buf
					.append(" A.C_DV_PLAT, NVL(A.C_SH_ACC_CODE, ' ') AS C_SH_ACC_CODE,A.C_MKT_CODE,A.D_TRADE, A.N_TD_AMOUNT, A.N_TD_MONEY, 0 , A.D_SETT AS D_SETT, A.D_SETT AS D_SETT_FACT, A.C_TD_NO,   NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,");
			// The placeholders are, in order: updater, update time, checker, check time, and
			// config code. 'PT' and 'Z' are fixed DTA code and data flag values.
			buf
					.append(" 1,A.D_DATE, ?,?, ?, ?,?,'PT', 'Z' FROM R_D_OS_TRADE A ");
			buf
					.append(" LEFT JOIN (SELECT C_PORT_CODE,C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE, C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA");
			buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE");
			buf.append(" AND A.C_MKT_CODE = SETTCA.C_MKT_CODE");
			buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE");
			buf.append(" AND A.C_DT_TYPE = SETTCA.C_DT_CODE");
			buf.append(" AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE");
			buf.append(" AND A.C_DTA_CODE = SETTCA.C_DTA_CODE");
			// The investment class from R_P_CO_TD_SETT_INVEST overrides the trade's own class when
			// present. More than one row per portfolio and security duplicates inserts.
			buf.append(" LEFT JOIN R_P_CO_TD_SETT_INVEST E  ");
			buf.append(" ON A.C_PORT_CODE = E.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = E.C_SEC_CODE ");
			// There is no date filter here, so every 'XZSG_SQ' row in R_D_OS_TRADE is inserted on
			// each run.
			buf.append(" WHERE A.C_DT_TYPE = 'XZSG_SQ' ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(1, AppContext.getInstance().getUserCode());
			pst.setString(2, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(3, AppContext.getInstance().getUserCode());
			pst.setString(4, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(5, this.cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新债申购申请").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// The failure is logged as an error table entry before rethrowing, so callers get a
			// LogedException that is already recorded.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("网下新债申购申请业务");

			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新债申购申请业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("网下新债申购申请业务处理时失败!", ex);

		}finally{
			// Runs whether or not the insert failed, so the statement is closed on both paths.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

		// Runs only after the application insert succeeds. Confirmation rows join to the 'XZSG_SQ'
		// root rows, so running it first would insert nothing.
		wxxzSgQr();
	}

	/**
	 * 插入网下新债申购确认的交易记录
	 * 
	 * @throws Exception
	 */
	public void wxxzSgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {

			buf
					.append(" INSERT INTO T_D_AC_TRADE_IPO (C_IDEN,C_IDEN_SUB,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_SH_ACC_CODE,C_MKT_CODE,");
			buf
					.append(" D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF)");
			buf
					.append(" SELECT SEQU_D_AC_TRADE_IPO.NEXTVAL,SQ.C_IDEN,A.C_PORT_CODE, A.C_SEC_CODE,A.C_SEC_VAR_CODE,A.C_DC_CODE, A.C_TD_TYPE,A.C_DV_TYPE_SUB,'XZSG_QR' AS C_DT_CODE,NVL(E.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS ,A.C_DV_ISSUE_MODE,");
			// When the trade money is null or zero, it falls back to amount times issue face
			// value. For example, 100 units at 100 gives 10,000.
			buf
					.append(" A.C_DV_PLAT, NVL(A.C_SH_ACC_CODE, ' ') AS C_SH_ACC_CODE,A.C_MKT_CODE,A.D_TRADE, A.N_TD_AMOUNT, DECODE(NVL(A.N_TD_MONEY,0),0,A.N_TD_AMOUNT*SEC.N_FV_ISSUE,A.N_TD_MONEY) AS N_TD_MONEY, ");
			// When the source settlement money is null or zero, the due amount is the application
			// money minus the confirmed money. For example, 1,000,000 applied minus 10,000
			// confirmed gives 990,000. Otherwise A.N_SETT_MONEY_T is used as it stands.
			buf
					.append(" DECODE(NVL(A.N_SETT_MONEY_T,0),0,SQ.N_TD_MONEY-DECODE(NVL(A.N_TD_MONEY,0),0,A.N_TD_AMOUNT*SEC.N_FV_ISSUE,A.N_TD_MONEY),A.N_SETT_MONEY_T)  as N_SETT_MONEY_DUE , A.D_SETT AS D_SETT, A.D_SETT AS D_SETT_FACT, A.C_TD_NO,   NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,");
			// Each confirmation is linked to an application row through SQ.C_IDEN, which becomes
			// its C_IDEN_SUB. If several application roots exist for one portfolio and security,
			// one confirmation row is inserted per root.
			buf
					.append(" 1,A.D_DATE, ?,?, ?, ?,?,'PT', 'Z' FROM R_D_OS_TRADE A JOIN T_D_AC_TRADE_IPO SQ ON SQ.C_PORT_CODE = A.C_PORT_CODE AND SQ.C_SEC_CODE = A.C_SEC_CODE AND SQ.C_IDEN_SUB = '[root]' AND SQ.C_DT_CODE = 'XZSG_SQ'");
			buf
					.append(" LEFT JOIN (SELECT C_PORT_CODE,C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE, C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA");
			buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE");
			buf.append(" AND A.C_MKT_CODE = SETTCA.C_MKT_CODE");
			buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE");
			buf.append(" AND A.C_DT_TYPE = SETTCA.C_DT_CODE");
			buf.append(" AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE");
			buf.append(" AND A.C_DTA_CODE = SETTCA.C_DTA_CODE");
			buf.append(" LEFT JOIN R_P_CO_TD_SETT_INVEST E  ");
			buf.append(" ON A.C_PORT_CODE = E.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = E.C_SEC_CODE ");
			// This is an inner join, so confirmations whose security has no checked base record
			// are dropped rather than given a null amount.
			buf.append(" JOIN T_P_SV_SEC_BASE SEC ON SEC.N_CHECK_STATE = 1 AND SEC.C_SEC_CODE = A.C_SEC_CODE  ");
			buf.append(" WHERE A.C_DT_TYPE = 'XZSG_QR' ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(1, AppContext.getInstance().getUserCode());
			pst.setString(2, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(3, AppContext.getInstance().getUserCode());
			pst.setString(4, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(5, this.cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新债申购确认").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("网下新债申购确认业务");

			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新债申购确认业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("网下新债申购确认业务处理时失败!", ex);

		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);		
		}
	}

	/**
	 * 网下新股处理
	 * @throws Exception 
	 */
	public void doWxxgProcess() throws Exception {
		// The application rows are inserted before confirmation, in this order.
		wxxgsgSq();//插入网下新股申购申请
		wxxgsgQr();//网下新股申购确认
	}
	
	/**
	 * 插入网下新股申购申请数据
	 * 
	 * @throws Exception
	 */
	public String wxxgsgSq() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			buf
					.append(" insert into T_D_AC_TRADE_IPO (C_IDEN,c_iden_sub,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_SH_ACC_CODE,C_MKT_CODE,");
			buf
					.append(" D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, c_update_by,c_update_time,c_check_by,c_check_time,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF,C_CXS_NAME)");
			buf
					.append(" select sequ_d_ac_trade_ipo.nextval,'[root]',a.C_PORT_CODE, a.C_SEC_CODE,a.C_SEC_VAR_CODE,a.C_DC_CODE,'XGSG' AS C_TD_TYPE,'XGSG' AS C_DV_TYPE_SUB,'XGSG_SQ' as C_DT_CODE,a.c_dv_invest_cls,a.c_dv_issue_mode,");
			// The application amount is stored as 0, and both settlement dates are set to the
			// trade date.
			buf
					.append(" a.c_dv_plat, NVL(A.C_SH_ACC_CODE, ' ') as C_SH_ACC_CODE,a.c_mkt_code,a.d_trade, 0, a.n_td_money, a.N_SETT_MONEY_T, A.D_TRADE AS d_sett, A.D_TRADE AS d_sett_fact, a.C_TD_NO, ");
			// The settlement account is chosen in order: a match on this row's DTA code, then a
			// match on a blank DTA code, then the R_P_CO_TD_SETT_CA match, else a single space.
			buf
					.append(" CASE WHEN SETTCA_A.C_CA_CODE IS NOT NULL THEN SETTCA_A.C_CA_CODE WHEN SETTCA_B.C_CA_CODE IS NOT NULL THEN SETTCA_B.C_CA_CODE ELSE NVL(SETTCA.C_CA_CODE,' ') END AS C_CA_CODE_SETT_DUE, ");
			buf
					.append(" 1,a.d_date, ?,?, ?, ?,?,'PT', 'Z',A.C_CXS_NAME from R_D_OS_TRADE A");
			buf.append(" LEFT JOIN T_P_CO_TD_SETT_CA SETTCA_A");
			buf.append(" ON A.C_PORT_CODE = SETTCA_A.C_PORT_CODE");
			buf.append(" AND A.C_MKT_CODE = SETTCA_A.C_MKT_CODE");
			buf.append(" AND A.C_DC_CODE = SETTCA_A.C_DC_CODE");
			buf.append(" AND 'XGSG_SQ' = SETTCA_A.C_DT_CODE");
			// INSTR matches when the trade's code contains the configured code. Several configured
			// rows can match one trade and multiply the inserted rows.
			buf.append(" AND INSTR(A.C_SEC_VAR_CODE, SETTCA_A.C_SEC_VAR_CODE) > 0 ");
			buf.append(" AND INSTR(A.C_DV_ISSUE_MODE, SETTCA_A.C_DV_ISSUE_MODE) > 0 ");
			buf.append(" AND A.C_DTA_CODE = SETTCA_A.C_DTA_CODE");
			buf.append(" LEFT JOIN T_P_CO_TD_SETT_CA SETTCA_B");
			buf.append(" ON A.C_PORT_CODE = SETTCA_B.C_PORT_CODE");
			buf.append(" AND A.C_MKT_CODE = SETTCA_B.C_MKT_CODE");
			buf.append(" AND A.C_DC_CODE = SETTCA_B.C_DC_CODE");
			buf.append(" AND 'XGSG_SQ' = SETTCA_B.C_DT_CODE");
			buf.append(" AND INSTR(A.C_SEC_VAR_CODE, SETTCA_B.C_SEC_VAR_CODE) > 0");
			buf.append(" AND INSTR(A.C_DV_ISSUE_MODE, SETTCA_B.C_DV_ISSUE_MODE) > 0 ");
			buf.append(" AND ' ' = SETTCA_B.C_DTA_CODE");
			buf.append(" LEFT JOIN (SELECT C_PORT_CODE,C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE, C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA");
			buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE");
			buf.append(" AND A.C_MKT_CODE = SETTCA.C_MKT_CODE");
			buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE");
			buf.append(" AND A.C_DT_TYPE = SETTCA.C_DT_CODE");
			buf.append(" AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE");
			buf.append(" AND A.C_DTA_CODE = SETTCA.C_DTA_CODE");
			// Only trades on this.date are taken. This placeholder is index 6 because the five
			// SELECT placeholders come first.
			buf.append(" where A.d_trade = ? ");
			// Only portfolios listed in R_D_CLR_PARAM, and only rows loaded under this config
			// code, are processed.
			buf.append(" and  a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and a.c_cfg_code = 'INFI_JY_WXXG_YFD'");
			buf.append(" and A.C_DT_TYPE<>'WXXG'  ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(1, AppContext.getInstance().getUserCode());
			pst.setString(2, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(3, AppContext.getInstance().getUserCode());
			pst.setString(4, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(5, this.cfgCode);
			// Binds the trade date filter. It must stay after the five SELECT parameters to keep
			// the index order.
			pst.setDate(6, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新股申购申请").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("网下新股的申请业务");

			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("网下新股的申请业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("网下新股的申请业务处理时失败!", ex);

		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null. Callers get no result from this value.
		return null;
	}

}
