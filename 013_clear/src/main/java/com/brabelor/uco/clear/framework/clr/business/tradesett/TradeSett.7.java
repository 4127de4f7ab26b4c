package com.brabelor.uco.clear.framework.clr.business.tradesett;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesett.config.TradeSettEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Builds and runs the SQL for the Hong Kong stock connect fee settlement and
 * the fee-refund settlement.
 */
public class TradeSett extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;

	/**
	 * 插入港股通证券组合费结算数据
	 */
	public String doGgtSzjzBusiness() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {

			// An empty second argument fills the replace map with no data-type override.
			// doFyfhxProcess passes "FYFHX" instead.
			sqlbuilder.setFieldToMaps(hmReplace, "");


			buf.append(this.sqlbuilder.buildInsSql());

			buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
			buf.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
			buf.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, C_FEE_CODE, C_NET_CODE, ");
			buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
			buf.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
			buf.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
			buf.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE,'SZLX_FK' as c_dv_sz_type,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I  FROM (SELECT a.c_port_code, a.c_td_type, ");
			// The invest class from the SETTINVEST join wins over the trade row's own class when
			// present.
			buf.append(" a.d_trade, A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" ' ' AS c_port_cls_code, ' ' AS c_dai_code, NVL(COALESCE(s.c_ca_code,s1.c_ca_code,s2.c_ca_code,s3.c_ca_code), ' ') AS c_ca_code, a.c_sec_code, ");
			buf.append(" 'QSK_ZQF' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
			// The channel code only falls back across S and S2, unlike the other COALESCE columns,
			// which use all four joins.
			buf.append(" NVL(COALESCE(S.C_DV_ACC_TYPE,S1.C_DV_ACC_TYPE,S2.C_DV_ACC_TYPE,S3.C_DV_ACC_TYPE), ' ') AS C_DV_ACC_TYPE, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, NVL(COALESCE(s.c_td_chan_code,s2.c_td_chan_code), ' ') AS c_td_chan_code, ");
			buf.append(" a.c_dc_code, 0 AS n_money_pay, 'Z' AS c_data_idf, '证券组合费' AS C_DESC, ");
			buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') c_update_time, ");
			buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, a.C_DT_TYPE AS c_ie_code, 0 AS n_money_rec, ");
			buf.append(" 0 AS n_money_acc, SUM(NVL(a.N_TD_MONEY,0)) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
			buf.append(this.buildPaySettDetailForGgt());
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
			buf.append(" WHERE A.C_DT_TYPE='QSKX' AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND a.c_cfg_code = ? ");
			// Every S..S3 column used in the COALESCE expressions has to stay in this GROUP BY, or
			// Oracle rejects the non-aggregated select items. This list must be kept identical to
			// the one in the second branch.
			buf.append(" GROUP BY A.C_PORT_CODE,A.C_TD_TYPE,A.D_TRADE,A.D_DATE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,A.C_SEC_CODE,A.C_MKT_CODE,A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_DT_TYPE,A.C_CFG_CODE,S.C_TD_CHAN_CODE,S.C_DV_DATE_TYPE,S.C_DV_ACC_TYPE,S.C_CA_CODE,S.N_SETT_DAYS, ");
			buf.append(" S1.C_TD_CHAN_CODE,S1.C_DV_DATE_TYPE,S1.C_DV_ACC_TYPE,S1.C_CA_CODE,S1.N_SETT_DAYS, ");
			buf.append(" S2.C_TD_CHAN_CODE,S2.C_DV_DATE_TYPE,S2.C_DV_ACC_TYPE,S2.C_CA_CODE,S2.N_SETT_DAYS, ");
			buf.append(" S3.C_TD_CHAN_CODE,S3.C_DV_DATE_TYPE,S3.C_DV_ACC_TYPE,S3.C_CA_CODE,S3.N_SETT_DAYS,SETTINVEST.C_DV_INVEST_CLS ");


			// The second branch books the same grouped fees as a payment on a settlement date
			// computed by GETDAY_MKT. The first branch keeps the trade date with a zero
			// n_money_pay. Both branches carry the summed amount in n_money_cop, so one group
			// yields two rows.
			buf.append(" UNION ALL SELECT a.c_port_code, a.c_td_type, ");
			// The settle-day count and date type come from the first of the S, S1, S2 and S3 joins
			// that has a value. DT_WORKDAY maps to 'W', DT_NATURAL to 'D', and anything else,
			// including null, falls to 'WD'.
			buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
			buf.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) AS d_trade,");
			buf.append(" A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ' ' AS c_port_cls_code, ");
			buf.append(" 'HBZJ' AS c_dai_code, NVL (COALESCE(s.c_ca_code,s1.c_ca_code,s2.c_ca_code,s3.c_ca_code), ' ') AS c_ca_code, a.c_sec_code, ");
			buf.append(" 'QSK_ZQF' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
			buf.append(" NVL(COALESCE(S.C_DV_ACC_TYPE,S1.C_DV_ACC_TYPE,S2.C_DV_ACC_TYPE,S3.C_DV_ACC_TYPE), ' ') AS C_DV_ACC_TYPE, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, NVL(COALESCE(s.c_td_chan_code,s2.c_td_chan_code), ' ') AS c_td_chan_code, ");
			buf.append(" a.c_dc_code, SUM(NVL(a.N_TD_MONEY,0)) AS n_money_pay, 'Z' AS c_data_idf, '证券组合费' AS C_DESC, ");
			buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') c_update_time, ");
			buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, a.C_DT_TYPE AS c_ie_code, 0 AS n_money_rec, ");
			buf.append(" 0 AS n_money_acc, SUM(NVL(a.N_TD_MONEY,0)) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
			buf.append(this.buildPaySettDetailForGgt());
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
			buf.append(" WHERE A.C_DT_TYPE='QSKX'  AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND a.c_cfg_code = ? ");
			buf.append(" GROUP BY A.C_PORT_CODE,A.C_TD_TYPE,A.D_TRADE,A.D_DATE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,A.C_SEC_CODE,A.C_MKT_CODE,A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_DT_TYPE,A.C_CFG_CODE,S.C_TD_CHAN_CODE,S.C_DV_DATE_TYPE,S.C_DV_ACC_TYPE,S.C_CA_CODE,S.N_SETT_DAYS, ");
			buf.append(" S1.C_TD_CHAN_CODE,S1.C_DV_DATE_TYPE,S1.C_DV_ACC_TYPE,S1.C_CA_CODE,S1.N_SETT_DAYS, ");
			buf.append(" S2.C_TD_CHAN_CODE,S2.C_DV_DATE_TYPE,S2.C_DV_ACC_TYPE,S2.C_CA_CODE,S2.N_SETT_DAYS, ");
			buf.append(" S3.C_TD_CHAN_CODE,S3.C_DV_DATE_TYPE,S3.C_DV_ACC_TYPE,S3.C_CA_CODE,S3.N_SETT_DAYS,SETTINVEST.C_DV_INVEST_CLS) ");


			// Placeholder order here must match the order of "?" in the SQL text: the insert's own
			// binds, then the user code in the SELECT list, then the four QSKX / QSK_ZQF / date
			// triplets that buildPaySettDetailForGgt is bound with, then the WHERE date and config
			// code. The second branch of the UNION ALL repeats the same sequence.
			pst = conn.prepareStatement(buf.toString());
			int index = 0;

			// setStatement fills the insert builder's own parameters first and returns the index
			// the remaining binds continue from.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			// These two binds are the WHERE filter on D_DATE and c_cfg_code, after the four join
			// triplets.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, this.cfgCode);
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			// These are the same WHERE binds for the second UNION ALL branch.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, this.cfgCode);

			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("港股通证券组合费清算");
			// count is the number of inserted rows, which is twice the number of groups because of
			// the two branches.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股通证券组合费清算");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "港股通证券组合费清算");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is written to the execution log before being rethrown as LogedException,
			// which wraps the original cause.
			throw new LogedException("港股通证券组合费清算时失败", ex);
		} finally {
			// This runs on both success and failure, so the buffer is cleared and the statement
			// closed even when executeUpdate throws.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}

	/**
	 * 港股通费用返还项的清算，处理前先删除当天此清算流程所产生的结算数据
	 *
	 * @throws Exception
	 */
	public String doFyfhxProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		SqlAssistant sqlAssist_tradeIvt = new SqlAssistant();
		try {
			// Removing the FYFHX rows already settled for this date and config first lets the step
			// be rerun without duplicating refund rows.
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE IN ('FYFHX') ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");

			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
			// The buffer is reused for the insert. This statement is replaced by the next
			// prepareStatement call.
			buf.setLength(0);

			sqlbuilder.setFieldToMaps(hmReplace, "FYFHX");

			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));

			// The outer query adds the settlement cash account and its account type to the
			// fixed-value rows built by the inner query. Rows with no match get a single space
			// rather than null.
			buf.append(" FROM (SELECT A.*,");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE FROM ( ");

			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" 'ZFJZ' AS C_TD_TYPE, ");
			buf.append(" 'FYFHX' AS C_DT_TYPE, ");
			buf.append(" 'SZLX_FK' AS C_DV_SZ_TYPE,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, ");
			buf.append(" A.C_DT_TYPE AS C_IE_CODE, ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.C_SEC_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_MKT_CODE, ");
			buf.append(" A.C_TD_CHAN_CODE, ");
			// A null currency defaults to CNY.
			buf.append(" NVL(A.C_DC_CODE,'CNY') AS C_DC_CODE, ");
			buf.append(" 'HBZJ' AS C_DAI_CODE, ");
			// The refund amount goes to N_MONEY_ACC only. The other three money columns are zero.
			buf.append(" A.N_TD_MONEY AS N_MONEY_ACC, ");
			buf.append(" 0 AS N_MONEY_REC, ");
			buf.append(" 0 AS N_MONEY_COP, ");
			buf.append(" 0 AS N_MONEY_PAY, ");
			buf.append(" 'SS' AS C_DV_ISSUE_MODE, ");
			buf.append(" 'IC_TD' C_DV_INVEST_CLS, ");// 默认为IC_TD
			buf.append(" 'PT' AS C_DTA_CODE, ");
			buf.append(" 'ZQL_JYSXF' AS C_FEE_CODE ");

			buf.append(" from R_D_OS_TRADE A ");

			// This is bound to "FYFHX" below and filters by D_TRADE, whereas the fee branch above
			// filters by D_DATE.
			buf.append(" WHERE C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) A ");

			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			// Only cash accounts with N_CHECK_STATE = 1 supply an account type.
			buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC ");

			buf.append("  WHERE N_CHECK_STATE = 1) CA ON SETTCA.C_CA_CODE = CA.C_CA_CODE ");
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;

			// After the builder's own binds, only the data type and trade date remain. The join
			// helpers add no placeholders of their own in this order.
			index = this.sqlbuilder.setStatement(pst, index);

			// select where 中的条件赋值
			pst.setString(index++, "FYFHX");
			pst.setDate(index++, DbFun.sqlDate(date));

			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("费用返还项");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("费用返还项");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "费用返还项");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("费用返还项时失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}

}
