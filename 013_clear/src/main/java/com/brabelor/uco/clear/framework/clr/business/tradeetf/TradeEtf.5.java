package com.brabelor.uco.clear.framework.clr.business.tradeetf;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/*
 * Holds the routines that build and run the ETF subscription/redemption insert and
 * the deletion of the ETF TBK history rows.
 */
public class TradeEtf extends BaseClrProcess {
	private SqlBuilder sqlbuilder_tradeivt = null;

	private SqlAssistant sqlAssist = null;

	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * 申赎主单
	 * 处理申赎主单生成托管户交易
	 * 
	 * @throws Exception
	 */
	private void insertEtfMain() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		String whereMainSql = " where A1.C_DV_TYPE_SUB ='CNSS_MAIN' AND A1.C_BUSI_TYPE <> 'KSC_ETF' AND TRIM(A1.C_DT_TYPE) is not null ";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_CNSS");
			buf.append(sqlbuilder_tradeivt.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_tradeivt.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Cash-difference legs (any type containing CNSS_XJCE) and the two TBK receive/pay
			// types swap dates: the actual settlement date becomes the trade date and the original
			// trade date becomes the due settlement date.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%CNSS_XJCE%' OR TRADE.C_DT_TYPE  IN ('CNSS_TBK_SK','CNSS_TBK_FK') THEN  TRADE.D_SETT_FACT  ");
			buf.append(" ELSE TRADE.D_TRADE END AS D_TRADE,");
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%CNSS_XJCE%' OR TRADE.C_DT_TYPE  IN ('CNSS_TBK_SK','CNSS_TBK_FK') THEN  TRADE.D_TRADE ");
			// For other types the due date is the market working day N_SETT_DAYS after the trade
			// date when a settlement-day rule matched (SETTDAY.C_DT_CODE not null); otherwise the
			// trade's own actual settlement date is kept.
			buf.append(" ELSE NVL2(SETTDAY.C_DT_CODE,GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W'),TRADE.D_SETT_FACT) END AS D_SETT, ");
			// Swapped types with no matching settlement-day rule fall back to the stored D_SETT;
			// every other row goes through GETDAY_MKT even when N_SETT_DAYS is null.
			buf.append(" CASE WHEN (TRADE.C_DT_TYPE LIKE '%CNSS_XJCE%' OR TRADE.C_DT_TYPE  IN ('CNSS_TBK_SK','CNSS_TBK_FK')) AND SETTDAY.N_SETT_DAYS IS NULL THEN TRADE.D_SETT ");
			buf.append(" ELSE  GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W') END AS  D_SETT_FACT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			// Under the MANAGE_LJMS mode the cash-difference and TBK legs map to a single blank,
			// and the outer WHERE C_DT_TYPE <> ' ' then drops them, so no custody trade is
			// generated for them.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE 'CNSS_XJCE_SG%' AND NVL(PARA.C_DV_PARAMS_VALUE, ' ') <> 'MANAGE_LJMS' THEN ");
			buf.append("  'CNSS_XJCE_SG' ");
			buf.append(" WHEN TRADE.C_DT_TYPE LIKE 'CNSS_XJCE_SH%' AND NVL(PARA.C_DV_PARAMS_VALUE, ' ') <> 'MANAGE_LJMS' THEN ");
			buf.append("  'CNSS_XJCE_SH' ");
			buf.append(" WHEN (TRADE.C_DT_TYPE LIKE 'CNSS_XJCE_SG%' OR TRADE.C_DT_TYPE LIKE 'CNSS_XJCE_SH%') AND NVL(PARA.C_DV_PARAMS_VALUE, ' ') = 'MANAGE_LJMS' THEN ");
			buf.append("  ' ' ");
			buf.append(" WHEN TRADE.C_DT_TYPE IN ('CNSS_TBK_SK','CNSS_TBK_FK') AND NVL(PARA.C_DV_PARAMS_VALUE, ' ') = 'MANAGE_LJMS' THEN ");
			buf.append("  ' ' ");
			// Outside MANAGE_LJMS both TBK legs collapse into one CNSS_TBK type, which is the type
			// deleteEtfTbk removes.
			buf.append("  WHEN TRADE.C_DT_TYPE IN ('CNSS_TBK_SK','CNSS_TBK_FK') AND NVL(PARA.C_DV_PARAMS_VALUE, ' ') <> 'MANAGE_LJMS' THEN ");
			buf.append("  'CNSS_TBK' ");
			buf.append("  ELSE TRADE.C_DT_TYPE ");
			buf.append(" END AS C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" 'CNSS' AS  C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" 'CNSS_MAIN' as C_DV_TYPE_SUB, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.C_DTA_CODE as C_DTA_CODE, ");
			// Plain subscription/redemption rows take their amount from the fee subquery instead
			// of the trade amount; with no matching fee row the amount is 0, not null.
			buf.append(" CASE WHEN C_DT_TYPE in('CNSS_SG','CNSS_SH') THEN nvl(FEE.FEE_INCOME,0) ");
			buf.append(" else TRADE.N_TD_MONEY end as N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_INCOME,");
			// Settlement amount for CNSS_SG/CNSS_SH is FEE_INCOME + FEE_JYJ - FEE_YJ, each
			// defaulted to 0; e.g. 10.00 + 3.00 - 5.00 = 8.00.
			buf.append(" CASE WHEN C_DT_TYPE in('CNSS_SG','CNSS_SH') THEN nvl(FEE.FEE_INCOME,0) + nvl(FEE.FEE_JYJ,0) - nvl(FEE.FEE_YJ,0)  ");
			buf.append(" else TRADE.N_TD_MONEY end as N_SETT_MONEY_DUE");
			buf.append(" FROM (");
			buf.append("SELECT A.*");
			buf.append(" FROM ( ");
			String queryMainBody = sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql);
			// The shared trade query does not select the actual settlement date, so it is spliced
			// in before the FROM and appended after the trailing clause; this relies on the exact
			// text " FROM R_D_OS_TRADE" appearing in the generated SQL, and a change in spacing or
			// case makes the replace a silent no-op.
			queryMainBody = queryMainBody.replace(" FROM R_D_OS_TRADE", ",A1.D_SETT_FACT FROM R_D_OS_TRADE");
			queryMainBody += ", A1.D_SETT_FACT ";
			buf.append(queryMainBody);
			buf.append(" ) A ) TRADE");
			// Only for this config code are ports whose C_DAT_CLS is CLS_ETF excluded, by an inner
			// join on the port table.
			if ("INFI_JY_QSMXNEW".equals(cfgCode)) {
				buf.append(" join (select * from T_P_AB_PORT where c_DAT_CLS <>'CLS_ETF') port on TRADE.C_PORT_CODE = port.C_PORT_CODE  ");
			}

			// Fees are rounded to 2 decimals per row before summing, so the totals can differ from
			// rounding the sum once.
			buf.append(" left join (select C_IDEN_RELA, SUM(round(N_LX,2)) AS FEE_INCOME ");
			buf.append(" , SUM(round(N_YJ, 2)) AS FEE_YJ, SUM(round(N_JYJ, 2)) AS FEE_JYJ ");
			buf.append(" from (select distinct b1.id_d_ac_td_ivt as C_IDEN_RELA,fee.id_d_ac_td_ivt,fee.C_APP_NO, ");

			// The transfer fee comes from the fee table only when port parameter CO_M2_CS_GHF_ETF
			// is '1'; otherwise N_LX from the trade row is used.
			buf.append(" CASE WHEN C_FEE_CODE = 'ZQL_GHF' THEN (CASE WHEN dsp.c_dv_params_value IS NOT NULL AND dsp.c_dv_params_value = '1' THEN ");
			buf.append(" NVL(fee.n_fee, 0) ELSE NVL(a1.N_LX, 0) END) ELSE 0 END AS N_LX, ");
			// Commission and its related fee are counted on the main row for COMM_ETFJZ_ZJJ and on
			// CNSS_SKEP rows for COMM_ETFJZ_CFQ; every other combination contributes 0.
			buf.append(" CASE WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_ZJJ' AND A1.C_DV_TYPE_SUB = 'CNSS_MAIN' THEN fee.N_YJ ");
			buf.append(" WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_CFQ' AND A1.C_DV_TYPE_SUB = 'CNSS_SKEP' THEN fee.N_YJ ELSE 0 END as N_YJ, ");
			buf.append(" CASE WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_ZJJ' AND A1.C_DV_TYPE_SUB = 'CNSS_MAIN' THEN fee.N_JYJ ");
			buf.append(" WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_CFQ' AND A1.C_DV_TYPE_SUB = 'CNSS_SKEP' THEN fee.N_JYJ ELSE 0 END as N_JYJ ");
			buf.append(" from R_D_OS_TRADE A1 left join (select distinct id_d_ac_td_ivt,C_TD_NO,C_APP_NO,COMM.C_ETF_MODE  ");
			buf.append(" from R_D_OS_TRADE A1 LEFT JOIN (SELECT * FROM R_P_CO_TRADE_COMM WHERE C_FEE_CODE = 'ZQL_JYYJ') COMM ");
			buf.append(" ON a1.C_SEC_VAR_CODE = COMM.C_SEC_VAR_CODE AND a1.C_TD_CHAN_CODE = COMM.C_TD_CHAN_CODE ");
			buf.append(" AND a1.C_SH_ACC_CODE = COMM.C_SH_ACC_CODE AND a1.C_DT_TYPE = COMM.C_DT_CODE ");
			buf.append(" AND a1.C_SEC_CODE = COMM.C_SEC_CODE AND a1.C_DV_PLAT = COMM.C_DV_PLAT ");
			buf.append(" where C_DV_TYPE_SUB = 'CNSS_MAIN' and C_DT_TYPE in('CNSS_SG','CNSS_SH')) B1 ");
			buf.append(" on a1.C_APP_NO = b1.C_APP_NO and a1.C_TD_NO = b1.C_TD_NO ");
			buf.append(" LEFT JOIN (select id_d_ac_td_ivt,C_APP_NO,case when c_fee_Code ='ZQL_GHF' then N_fee else 0 end as n_fee,C_FEE_CODE, ");
			buf.append(" case when c_fee_Code ='YFL_YJ' then N_fee else 0 end as N_YJ, ");
			buf.append(" case when c_fee_Code ='YJL_JYJ' then N_fee else 0 end as N_JYJ   ");
			buf.append(" from R_D_OS_TRADE_FEE  where c_fee_Code in( 'ZQL_GHF','YFL_YJ','YJL_JYJ') and N_fee <> 0) fee ");
			buf.append(" ON fee.id_d_ac_td_ivt = a1.ID_D_AC_TD_IVT and a1.C_APP_NO = fee.C_APP_NO ");
			buf.append(" LEFT JOIN (SELECT c_dv_params_value, c_port_code ");
			buf.append(" FROM v_p_ao_params WHERE c_dsp_code = 'CO_M2_CS_GHF_ETF') dsp ON a1.c_port_code = dsp.c_port_code ");
			// Rows with both amount and quantity zero are skipped, and rows that matched no main
			// order (null C_IDEN_RELA) are dropped before grouping.
			buf.append(" where A1.C_DT_TYPE in ('CNSS_SG', 'CNSS_SH') and (A1.N_TD_AMOUNT <> 0 or A1.N_TD_MONEY <> 0)) where C_IDEN_RELA is not null ");
			buf.append(" group by C_IDEN_RELA) FEE on TRADE.id_d_ac_td_ivt = FEE.C_IDEN_RELA ");

			buf.append(" LEFT JOIN (SELECT C_MKT_CODE,C_SEC_VAR_CODE,C_DT_CODE, ");
			buf.append(" C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE FROM R_P_CO_TD_SETT_DAYS  ");
			buf.append(" union all ");
			buf.append(" SELECT C_MKT_CODE,C_SEC_VAR_CODE, ");
			// Rules kept only for CNSS_XJCE_SG/SH are copied under the matching SGFK/SHFK and
			// SGSK/SHSK codes so the pay and receive legs find a settlement-day rule too.
			buf.append(" CASE WHEN C_DT_CODE = 'CNSS_XJCE_SG' then ");
			buf.append(" 'CNSS_XJCE_SGFK' else 'CNSS_XJCE_SHFK' ");
			buf.append(" END as C_DT_CODE,C_TD_CHAN_CODE, ");
			buf.append(" N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE FROM R_P_CO_TD_SETT_DAYS a ");
			buf.append(" where a.c_dt_code in ('CNSS_XJCE_SG', 'CNSS_XJCE_SH') ");
			// This NOT EXISTS compares the table with itself on the same columns, so it is false
			// for every row that has all six columns non-null.
			buf.append(" and not exists (select 1 ");
			buf.append(" from R_P_CO_TD_SETT_DAYS b where a.c_mkt_code = b.c_mkt_code ");
			buf.append(" and a.c_sec_var_code = b.c_sec_var_code  and a.c_dt_code = b.c_dt_code ");
			buf.append(" and a.c_td_chan_code = b.c_td_chan_code ");
			buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE ");
			buf.append(" and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE) ");
			buf.append(" union all ");
			buf.append(" SELECT C_MKT_CODE,C_SEC_VAR_CODE, ");
			buf.append(" CASE WHEN C_DT_CODE = 'CNSS_XJCE_SG' then ");
			buf.append(" 'CNSS_XJCE_SGSK' else 'CNSS_XJCE_SHSK' ");
			buf.append(" END as C_DT_CODE, C_TD_CHAN_CODE, ");
			buf.append(" N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE FROM R_P_CO_TD_SETT_DAYS a ");
			buf.append(" where a.c_dt_code in ('CNSS_XJCE_SG', 'CNSS_XJCE_SH') ");
			buf.append(" and not exists (select 1 from R_P_CO_TD_SETT_DAYS b ");
			buf.append(" where a.c_mkt_code = b.c_mkt_code and a.c_sec_var_code = b.c_sec_var_code ");
			buf.append(" and a.c_sec_code = b.c_sec_code and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE ");
			buf.append(" and a.c_dt_code = b.c_dt_code and a.c_td_chan_code = b.c_td_chan_code)) SETTDAY ");
			buf.append(" ON TRADE.C_MKT_CODE = SETTDAY.C_MKT_CODE AND TRADE.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			buf.append(" AND TRADE.C_DT_TYPE = SETTDAY.C_DT_CODE AND TRADE.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE ");
			buf.append(" AND TRADE.C_SEC_CODE = SETTDAY.C_SEC_CODE AND TRADE.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE ");

			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));// 处理托管户配置的业务
			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "PARA", "CO_MODE_GTMS"));// 遇资金非常规清算，而且组合配置的是资金统一管理（不再照常生成交易数据）时，直接过滤掉下表的交易配置数据
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(")");
			buf.append(" WHERE C_DT_TYPE <> ' ' ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The insert builder's parameters are bound first; the report date takes the next
			// index returned, so the SQL text must keep its only placeholders in that order.
			index = sqlbuilder_tradeivt.setStatement(pst, index);
			pst.setDate(index, YssFun.toSqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("ETF\u7533\u8d4e\u4e1a\u52a1").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF\u7533\u8d4e\u4e1a\u52a1");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("ETF\u7533\u8d4e\u4e1a\u52a1").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Failures are logged to the execution table before being rethrown, so callers should
			// not log them again.
			throw new LogedException("\u6267\u884cETF\u7533\u8d4e\u4e1a\u52a1\u5931\u8d25", ex);
		} finally {
			// The statement is closed and the buffer cleared on both the success and the failure
			// path.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 删除ETF申赎的应退补款的历史数据
	 */
	public String deleteEtfTbk() throws Exception {
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_SETT_DUE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'CNSS' and C_DT_CODE ='CNSS_TBK' ");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			// The report date binds to D_SETT_DUE, not the trade date.
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF\u7533\u8d4e\u7684\u5e94\u9000\u8865\u6b3e\u5386\u53f2\u6570\u636e");
			loginBuilder.setBusiItemName("ETF\u4e1a\u52a1");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("\u5220\u9664ETF\u7533\u8d4e\u7684\u5e94\u9000\u8865\u6b3e\u5386\u53f2\u6570\u636e\u5931\u8d25!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

}
