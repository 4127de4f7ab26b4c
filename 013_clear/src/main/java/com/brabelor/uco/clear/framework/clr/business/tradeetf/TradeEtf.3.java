package com.brabelor.uco.clear.framework.clr.business.tradeetf;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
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

public class TradeEtf extends BaseClrProcess{

	private SqlBuilder sqlbuilder = null;

	private SqlAssistant sqlAssist;


	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade;

	private void insertEtfSkep() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		String whereMainSql = " where A1.C_DV_TYPE_SUB ='CNSS_MAIN' and A1.C_DT_TYPE in('CNSS_SG','CNSS_SH') AND A1.C_BUSI_TYPE <> 'KSC_ETF' ";
		HashMap<String, String> hmReplace = new HashMap<>();
		int rowCount = 0;
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "ETF_CNSS_XJTD");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			buf.append(" FROM (SELECT DISTINCT TRADE.C_IDEN_RELA, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" CASE WHEN TRADE.C_DT_TYPE = 'CNSS_SHTD' and TRADE.C_ETF_TYPE in('ETF_3','ETF_5')");
			buf.append(" THEN TRADE.D_SETT_FACT ELSE TRADE.D_TRADE END AS D_TRADE, ");
			// AND binds tighter than OR here. Every 'CNSS_SHTD%' type takes the first branch,
			// while 'CNSS_SGTD%' needs ETF_3 or ETF_5. This differs from the fully parenthesised
			// test used for D_DATE.
			buf.append(" CASE WHEN (TRADE.C_DT_TYPE like 'CNSS_SHTD%' or TRADE.C_DT_TYPE like 'CNSS_SGTD%' and TRADE.C_ETF_TYPE in('ETF_3','ETF_5')) ");
			// When a settlement-day row exists, the due date is D_TRADE shifted by N_SETT_DAYS
			// through GETDAY_MKT. Otherwise the stored D_SETT is kept.
			buf.append(" THEN NVL2(SETTDAY.C_DT_CODE,GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W'),TRADE.D_SETT) ");
			// When SETTDAY has no match, N_SETT_DAYS is null and is passed to GETDAY_MKT as such.
			buf.append(" ELSE GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_DUE, ");
			buf.append(" CASE WHEN (TRADE.C_DT_TYPE like 'CNSS_SHTD%' or TRADE.C_DT_TYPE like 'CNSS_SGTD%' and TRADE.C_ETF_TYPE in('ETF_3','ETF_5')) ");
			buf.append(" THEN NVL2(SETTDAY.C_DT_CODE,GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W'),TRADE.D_SETT) ");
			buf.append(" ELSE GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_FACT, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" CASE WHEN ((TRADE.C_DT_TYPE like 'CNSS_SHTD%' or TRADE.C_DT_TYPE like 'CNSS_SGTD%') and TRADE.C_ETF_TYPE='ETF_3') ");
			buf.append(" then TRADE.D_TRADE else TRADE.D_DATE end as D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" 'CNSS_SKEP' as C_DV_TYPE_SUB, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			// When the port parameter is '1', subscription and redemption rows take the ZQL_GHF
			// fee, rounded to 2 places, as income. Every other row keeps the summed N_LX.
			buf.append(" CASE WHEN dsp.c_dv_params_value IS NOT NULL AND dsp.c_dv_params_value = '1'  AND TRADE.C_DT_TYPE IN ('CNSS_SG', 'CNSS_SH') ");
            buf.append(" THEN round(NVL(fee.n_fee,0),2) ELSE TRADE.N_INCOME END AS N_INCOME, ");
			// For CNSS_SG and CNSS_SH a null or blank value becomes 'PT'. All other types pass the
			// value through unchanged, nulls included.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE in('CNSS_SG','CNSS_SH') THEN nvl(decode(TRADE.C_DTA_CODE,null,'PT',trim(TRADE.C_DTA_CODE),null,'PT',TRADE.C_DTA_CODE),'PT') else TRADE.C_DTA_CODE end as C_DTA_CODE, ");
			// For CNSS_SG and CNSS_SH a null or blank issue mode becomes 'SS'.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE in('CNSS_SG','CNSS_SH') THEN nvl(decode(TRADE.C_DV_ISSUE_MODE,null,'SS',trim(TRADE.C_DV_ISSUE_MODE),null,'SS',TRADE.C_DV_ISSUE_MODE),'SS') else TRADE.C_DV_ISSUE_MODE end as C_DV_ISSUE_MODE, ");
			// With parameter '1' the due money is the rounded fee. A null or '0' parameter gives
			// income, defaulting to 0. Any other value, and any other type, gives N_TD_MONEY.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE in('CNSS_SG','CNSS_SH') AND dsp.c_dv_params_value IS NOT NULL AND dsp.c_dv_params_value = '1' ");
			buf.append(" THEN round(NVL(fee.n_fee,0),2) ");
			buf.append(" WHEN TRADE.C_DT_TYPE IN ('CNSS_SG', 'CNSS_SH') AND ");
			buf.append(" (dsp.c_dv_params_value IS NULL OR dsp.c_dv_params_value = '0') ");
			buf.append(" THEN NVL(TRADE.N_INCOME,0) ELSE TRADE.N_TD_MONEY END AS N_SETT_MONEY_DUE,dsp.c_dv_params_value ");
			buf.append(" FROM (");


			buf.append(" SELECT A1.ID_D_AC_TD_IVT,A1.C_DA_CODE,A1.C_IDEN_RELA,MAX(A1.N_RATE) AS N_RATE, ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(N_TD_MONEY) AS N_TD_MONEY, ");
			buf.append(" SUM(N_LX) AS N_INCOME, SUM(CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN ");
			buf.append(" N_JYFY WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ");
			buf.append(" ELSE 0 END) AS N_TD_PRICE,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE IN ('CNSS_SGTD','CNSS_SHTD') AND ");
			buf.append(" SEC.C_ETF_TYPE IN ('ETF_3','ETF_4','ETF_5') THEN SEC.C_SEC_CODE ELSE ");
			buf.append(" A1.C_SEC_CODE END AS C_SEC_CODE,");
			buf.append(" A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.D_SETT_FACT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE, ");
			// C_IDEN_RELA comes from the CNSS_MAIN row with the same C_TD_NO, C_APP_NO and port.
			// If none matches, it falls back to the ivt row found through ygtd. Rows matched by
			// neither are dropped by the "is not null" filter below.
			buf.append(" A1.D_DATE,A1.C_BUSI_TYPE,SEC.C_ETF_TYPE FROM (select * from (select nvl(b1.id_d_ac_td_ivt,ygtd.c_iden) as C_IDEN_RELA, a1.* ");
			buf.append(" from R_D_OS_TRADE A1 left join (select distinct id_d_ac_td_ivt,C_TD_NO,C_APP_NO,C_PORT_CODE from R_D_OS_TRADE  ");
			buf.append(" where C_DV_TYPE_SUB = 'CNSS_MAIN' and C_DT_TYPE in('CNSS_SG','CNSS_SH')) B1 on a1.C_TD_NO = b1.C_TD_NO ");
			buf.append(" and a1.C_APP_NO = b1.C_APP_NO and a1.C_PORT_CODE = b1.C_PORT_CODE ");
			buf.append(" left join (select ivt.c_iden,ivt.c_sh_acc_code,sec.c_mkt_code,d_trade,ivt.c_dt_code,ivt.c_port_code from t_d_ac_trade_ivt ivt");
			buf.append("  join (select c_sec_code,c_mkt_code from t_p_sv_sec_base where c_etf_type IN ('ETF_3','ETF_5')) sec ");
			buf.append(" on ivt.c_sec_code = sec.c_sec_code where ivt.c_dv_type_sub = 'CNSS_MAIN' AND ");
			buf.append(" ivt.c_dt_code IN ('CNSS_SH','CNSS_SG')) ygtd on ygtd.C_SH_ACC_CODE = a1.c_sh_acc_code");
			buf.append(" and ygtd.d_trade = a1.D_SETT_FACT and ygtd.c_mkt_code = a1.c_mkt_code");
			// substr(...,1,7) keeps the first seven characters, so 'CNSS_SHTD' is matched against
			// 'CNSS_SH' and 'CNSS_SGTD' against 'CNSS_SG'.
			buf.append(" and ygtd.c_port_code = a1.c_port_code and ygtd.c_dt_code = substr(a1.c_dt_type,1,7)");
			buf.append(" where A1.C_DV_TYPE_SUB = 'CNSS_SKEP')");
			buf.append(" where C_IDEN_RELA is not null) A1 left join t_p_sv_sec_base sec on A1.C_TD_NO = sec.c_sec_mkt_code and A1.C_MKT_CODE = sec.c_mkt_code ");
			buf.append(" where A1.C_DV_TYPE_SUB = 'CNSS_SKEP' and TRIM(A1.C_DT_TYPE) is not null ");

			buf.append(" GROUP BY A1.C_DA_CODE,  A1.D_DATE,A1.C_CFG_CODE,A1.C_IDEN_RELA,A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, ");
			buf.append(" A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, ");
			buf.append(" A1.C_DV_INVEST_CLS,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.D_SETT_FACT,A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_CFG_CODE,A1.D_DATE,A1.C_BUSI_TYPE,A1.ID_D_AC_TD_IVT,SEC.C_ETF_TYPE,SEC.C_SEC_CODE,A1.D_SETT_FACT ");

			buf.append(" )TRADE ");
			// Under this config, ports classed CLS_ETF are excluded by an inner join.
			if("INFI_JY_QSMXNEW".equals(cfgCode)){
				buf.append(" join (select * from T_P_AB_PORT where c_DAT_CLS <>'CLS_ETF') port on TRADE.C_PORT_CODE = port.C_PORT_CODE  ");
			}
			buf.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE ");
			buf.append(" FROM R_P_CO_TD_SETT_DAYS ");
			// Adds '_KS' copies of the CNSS_SGTD and CNSS_SHTD settlement-day rows so that the _KS
			// trade types can find a settlement period.
			buf.append(" union all ");
			buf.append(" SELECT C_MKT_CODE, C_SEC_VAR_CODE, ");
			buf.append(" CASE WHEN C_DT_CODE = 'CNSS_SGTD' then ");
			buf.append(" 'CNSS_SGTD_KS' else 'CNSS_SHTD_KS' ");
			buf.append(" END as C_DT_CODE,C_TD_CHAN_CODE, ");
			buf.append(" N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE FROM R_P_CO_TD_SETT_DAYS a ");
			buf.append(" where a.c_dt_code in ('CNSS_SGTD', 'CNSS_SHTD') ");
			buf.append(" and not exists (select 1 from R_P_CO_TD_SETT_DAYS b ");
			buf.append(" where a.c_mkt_code = b.c_mkt_code ");
			buf.append(" and a.c_sec_var_code = b.c_sec_var_code ");
			buf.append(" and a.c_dt_code = b.c_dt_code ");
			buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE ");
			buf.append(" and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE ");
			buf.append(" and a.c_td_chan_code = b.c_td_chan_code)) SETTDAY  ");
			buf.append(" ON TRADE.C_MKT_CODE = SETTDAY.C_MKT_CODE AND TRADE.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE  ");
			buf.append(" AND TRADE.C_DT_TYPE = SETTDAY.C_DT_CODE AND TRADE.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE  ");
			buf.append(" AND TRADE.C_SEC_CODE = SETTDAY.C_SEC_CODE AND TRADE.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE  ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE","SETTINVEST"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			// The fee is rounded per row before summing. Trades with no ZQL_GHF fee get null here,
			// which NVL turns into 0 above.
			buf.append(" LEFT JOIN (select sum(round(n_fee,2)) as n_fee,id_d_ac_td_ivt  from R_D_OS_TRADE_FEE where c_fee_Code = 'ZQL_GHF'   group by id_d_ac_td_ivt) fee ON fee.id_d_ac_td_ivt = trade.ID_D_AC_TD_IVT ");

			// The config code decides which port parameter controls the fee-as-income switch.
			if(getCfgCode().equalsIgnoreCase("INFI_JY_QSMXNEW")){
				buf.append(" LEFT JOIN(select c_dv_params_value,c_port_code  from v_p_ao_params WHERE c_dsp_code = 'CO_MODE_ETFSGGHF_SZ') dsp  ");
			}else{
				buf.append(" LEFT JOIN (select c_dv_params_value,c_port_code from v_p_ao_params WHERE c_dsp_code = 'CO_M2_CS_GHF_ETF' )  dsp ");
			}

			buf.append(" ON trade.c_port_code = dsp.c_port_code ");

			// Rows whose amount, money and income are all zero are not inserted.
			buf.append(") where (N_TD_AMOUNT <>0 or N_TD_MONEY <> 0 or N_INCOME <> 0)  AND TRIM(C_DT_TYPE) is not null ");
			pst = conn.prepareStatement(buf.toString());
			// This statement has no date placeholders of its own, so only the builder's parameters
			// are bound.
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			rowCount = pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF申赎主数据对应的子数据 ");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("ETF申赎主数据对应的子数据 ").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("ETF申赎主数据对应的子数据 失败",ex);
		}finally {
			// Each block closes its own statement and clears buf. The next block resets buf and
			// prepares a fresh statement.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		try {
			buf.setLength(0);

			// hmReplace is refilled for the ETF_CNSS target before each build, and buf is emptied
			// because the previous block's finally cleared it.
			sqlbuilder.setFieldToMaps(hmReplace, "ETF_CNSS");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			// Every row of this insert is typed CNSS_XJCE_YG with zero amount and income. Only the
			// cash columns carry values.
			buf.append(" 'CNSS_XJCE_YG' as C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" 'CNSS_SKEP' as C_DV_TYPE_SUB, ");
			buf.append(" TRADE.C_DV_INVEST_CLS, ");
			buf.append("TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");
			// Guards the division below. There is no cash figure when B has no row for the
			// security, and none when N_UNIT is null or 0.
			buf.append(" case when B.N_TD_MONEY is null then 0 ");
			buf.append(" when B.N_UNIT is null or B.N_UNIT =0 then 0 ");
			buf.append(" when TRADE.xjce_type = '1' and sjxj.N_TD_MONEY is not null and sjxj.N_UNIT is not null and sjxj.N_UNIT <>0 ");
			// Cash due is the per-unit cash times the number of creation units, rounded up to a
			// whole unit. Amount 250000 with unit 100000 gives 2.5, which is not whole, so
			// trunc(2.5)+1 = 3 units; amount 200000 gives exactly 2 units. When xjce_type is '1'
			// and sjxj has a usable row, the sjxj figures replace B's.
			buf.append(" then sjxj.N_TD_MONEY * decode(TRADE.N_TD_AMOUNT / sjxj.N_UNIT -trunc(TRADE.N_TD_AMOUNT / sjxj.N_UNIT,0),0,TRADE.N_TD_AMOUNT / sjxj.N_UNIT,trunc(TRADE.N_TD_AMOUNT / sjxj.N_UNIT,0) +1) "+
			" else B.N_TD_MONEY * decode(TRADE.N_TD_AMOUNT / B.N_UNIT -trunc(TRADE.N_TD_AMOUNT / B.N_UNIT,0),0,TRADE.N_TD_AMOUNT / B.N_UNIT,trunc(TRADE.N_TD_AMOUNT / B.N_UNIT,0) +1) ");
			buf.append(" end as N_TD_MONEY, ");

			buf.append(" 0 as N_TD_AMOUNT, ");
			buf.append(" 0 as N_INCOME,");
			buf.append(" case when B.N_TD_MONEY is null then 0 ");
			buf.append(" when B.N_UNIT is null or B.N_UNIT =0 then 0 ");
			buf.append(" when TRADE.xjce_type = '1' and sjxj.N_TD_MONEY is not null and sjxj.N_UNIT is not null and sjxj.N_UNIT <>0 ");
			// This is the same rounded-up unit calculation as N_TD_MONEY, so N_SETT_MONEY_DUE
			// always equals N_TD_MONEY in this insert.
			buf.append(" then sjxj.N_TD_MONEY * decode(TRADE.N_TD_AMOUNT / sjxj.N_UNIT -trunc(TRADE.N_TD_AMOUNT / sjxj.N_UNIT,0),0,TRADE.N_TD_AMOUNT / sjxj.N_UNIT,trunc(TRADE.N_TD_AMOUNT / sjxj.N_UNIT,0) +1) "+
			" else B.N_TD_MONEY * decode(TRADE.N_TD_AMOUNT / B.N_UNIT -trunc(TRADE.N_TD_AMOUNT / B.N_UNIT,0),0,TRADE.N_TD_AMOUNT / B.N_UNIT,trunc(TRADE.N_TD_AMOUNT / B.N_UNIT,0) +1) ");
			buf.append(" end as N_SETT_MONEY_DUE ");
			buf.append(" FROM (");

			// A port with no CO_MODE_ETFXJCE setting gets xjce_type '0', so it always uses B
			// rather than sjxj.
			buf.append("SELECT main.* ,nvl(A4.C_DV_PARAMS_VALUE,'0') as xjce_type ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
			buf.append(" ) main ");
			// Inner join. Only ports whose effective CO_MODE_GTMS value is 'MANAGE_GTMS' produce
			// rows. The effective value is the platform default from T_S_DSP_PARA, unless the port
			// has a checked V_P_AO_PARAMS entry valid on the date, in which case that entry is
			// used.
			buf.append(" join (select params.c_port_code ");
			buf.append(" from (select a.c_port_code, a.c_dv_params_value ");
			buf.append(" from (select a.C_PORT_CODE,b.C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE, ");
			buf.append(" b.c_dsp_code from t_p_ab_port a, T_S_DSP_PARA b WHERE b.C_DSP_CODE = 'CO_MODE_GTMS' ");
			buf.append(" and a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) a where NOT EXISTS ");
			buf.append(" (SELECT B.C_DSP_CODE, B.C_PORT_CODE FROM V_P_AO_PARAMS B ");
			buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND B.D_BEGIN <= ? AND B.D_END >= ? ");
			buf.append(" AND B.N_CHECK_STATE = 1 AND B.C_DSP_CODE = 'CO_MODE_GTMS' AND B.C_DSP_CODE = A.C_DSP_CODE ");
			buf.append(" and a.c_port_code = b.c_port_code) union all SELECT C_PORT_CODE, C_DV_PARAMS_VALUE ");
			buf.append(" FROM V_P_AO_PARAMS WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_BEGIN <= ? AND D_END >= ? AND C_DSP_CODE = 'CO_MODE_GTMS' AND N_CHECK_STATE = 1) params ");
			buf.append(" where params.c_dv_params_value = 'MANAGE_GTMS') A3 on main.c_port_code = A3.c_port_code ");
			// Same default-or-override rule for CO_MODE_ETFXJCE. Being a left join, it never
			// removes rows.
			buf.append(" left join (select params.c_port_code , params.c_dv_params_value ");
			buf.append(" from (select a.c_port_code, a.c_dv_params_value ");
			buf.append(" from (select a.C_PORT_CODE,b.C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE, ");
			buf.append(" b.c_dsp_code from t_p_ab_port a, T_S_DSP_PARA b WHERE b.C_DSP_CODE = 'CO_MODE_ETFXJCE' ");
			buf.append(" and a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) a where NOT EXISTS ");
			buf.append(" (SELECT B.C_DSP_CODE, B.C_PORT_CODE FROM V_P_AO_PARAMS B ");
			buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND ? BETWEEN B.D_BEGIN AND B.D_END ");
			buf.append(" AND B.N_CHECK_STATE = 1 AND B.C_DSP_CODE = 'CO_MODE_ETFXJCE' AND B.C_DSP_CODE = A.C_DSP_CODE ");
			buf.append(" and a.c_port_code = b.c_port_code) union all SELECT C_PORT_CODE, C_DV_PARAMS_VALUE ");
			buf.append(" FROM V_P_AO_PARAMS WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND ? BETWEEN D_BEGIN AND D_END AND C_DSP_CODE = 'CO_MODE_ETFXJCE' AND N_CHECK_STATE = 1) params ");
			buf.append(" ) A4 on main.c_port_code = A4.c_port_code ");
			buf.append(" )TRADE ");
			if("INFI_JY_QSMXNEW".equals(cfgCode)){
				buf.append(" join (select * from T_P_AB_PORT where c_DAT_CLS <>'CLS_ETF') port on TRADE.C_PORT_CODE = port.C_PORT_CODE  ");
			}
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(" LEFT JOIN (select sec.c_sec_code, ");
			buf.append(" nvl(skp.n_est_cash_dif, 0) as N_TD_MONEY, ");
			buf.append(" nvl(skp.N_UNIT,0) as N_UNIT ");
			// Keeps only the t_d_mp_etf_skep rows dated exactly on the bound date. A security
			// without such a row gets a null B and therefore 0 cash.
			buf.append(" from (select a.* from t_d_mp_etf_skep a left join (select max(d_trade) as d_trade, ");
			buf.append(" c_trade_code from t_d_mp_etf_skep where d_trade = ? group by c_trade_code) b ");
			buf.append(" on a.d_trade = b.d_trade and a.c_trade_code = b.c_trade_code where b.d_trade is not null) skp ");
			buf.append(" left join T_P_SV_SEC_BASE sec ");
			buf.append(" on skp.c_trade_code = sec.c_sec_mkt_code) B ");
			buf.append(" on TRADE.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" LEFT JOIN (select sec.c_sec_code, ");
			buf.append(" nvl(skp.n_cash_dif_pre, 0) as N_TD_MONEY, ");
			buf.append(" nvl(skp.N_UNIT,0) as N_UNIT ");
			buf.append(" from (select a.* from t_d_mp_etf_skep a left join (select max(d_trade) as d_trade, ");
			// sjxj reads the rows for the date that GETDAY_HDAY('CN', date, 1, 'W') returns, and
			// takes n_cash_dif_pre instead of n_est_cash_dif.
			buf.append(" c_trade_code from t_d_mp_etf_skep where d_trade = GETDAY_HDAY('CN', ? ,1,'W') group by c_trade_code) b ");
			buf.append(" on a.d_trade = b.d_trade and a.c_trade_code = b.c_trade_code where b.d_trade is not null) skp ");
			buf.append(" left join T_P_SV_SEC_BASE sec ");
			buf.append(" on skp.c_trade_code = sec.c_sec_mkt_code) sjxj ");
			buf.append(" on TRADE.C_SEC_CODE = sjxj.C_SEC_CODE ");
			// A row is kept when either cash column is non-zero.
			buf.append(") where N_TD_MONEY <> 0 or N_SETT_MONEY_DUE <> 0  ");
            pst = conn.prepareStatement(buf.toString());
            logger.log(buf.toString());
            // The placeholders are filled in text order: whatever sqlbuilder binds first, then
            // eight dates. Four are for the CO_MODE_GTMS block, two for the CO_MODE_ETFXJCE
            // BETWEENs, one for B and one for sjxj. Adding or moving a ? in the SQL needs a
            // matching setDate at the same position.
            int index = 0;
            index = sqlbuilder.setStatement(pst,index);
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;

            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            rowCount += pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF申赎主数据对应的子数据 ");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("ETF申赎主数据对应的子数据 ").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("ETF申赎主数据对应的子数据 失败",ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
		try{
			buf.setLength(0);

			sqlbuilder.setFieldToMaps(hmReplace, "ETF_CNSS");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// Every value column is 0, so this insert only creates CNSS_TBK_KS rows for later use
			// by calcEtfKsTbk. The outer query has no zero filter for that reason.
			buf.append(" FROM (SELECT /*DISTINCT*/ TRADE.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" 'CNSS_TBK_KS' as C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" 'CNSS_SKEP' as C_DV_TYPE_SUB, ");
			buf.append(" TRADE.C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");

			buf.append(" 0 as N_TD_MONEY, ");
			buf.append(" 0 as N_TD_AMOUNT, ");
			buf.append(" 0 as N_INCOME,");
			buf.append(" 0 as N_SETT_MONEY_DUE");

			buf.append(" FROM (");

			buf.append("SELECT main.*");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
			buf.append(" ) main ");
			buf.append(" join (select params.c_port_code ,PARAMS.C_DSP_CODE ");
			buf.append(" from (select a.c_port_code, a.c_dv_params_value,A.C_DSP_CODE ");
			buf.append(" from (select a.C_PORT_CODE,b.C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE, ");
			buf.append(" b.c_dsp_code from t_p_ab_port a, T_S_DSP_PARA b WHERE b.C_DSP_CODE = 'CO_MODE_GTMS' ");
			buf.append(" and a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) a where NOT EXISTS ");
			buf.append(" (SELECT B.C_DSP_CODE, B.C_PORT_CODE FROM V_P_AO_PARAMS B ");
			buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND B.D_BEGIN <= ? AND B.D_END >= ? ");
			buf.append(" AND B.N_CHECK_STATE = 1 AND B.C_DSP_CODE = 'CO_MODE_GTMS' AND B.C_DSP_CODE = A.C_DSP_CODE ");
			buf.append(" and a.c_port_code = b.c_port_code) union all SELECT C_PORT_CODE, C_DV_PARAMS_VALUE ,C_DSP_CODE ");
			buf.append(" FROM V_P_AO_PARAMS WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_BEGIN <= ? AND D_END >= ? AND C_DSP_CODE = 'CO_MODE_GTMS' AND N_CHECK_STATE = 1) params ");
			buf.append(" where params.c_dv_params_value = 'MANAGE_GTMS') A3 on main.c_port_code = A3.c_port_code ");

			// Main trades in ETF_3 or ETF_5 fund securities on XSHE, with check state 1, get no
			// CNSS_TBK_KS row.
			buf.append(" AND NOT EXISTS (SELECT 1 FROM T_P_SV_SEC_BASE SEC WHERE SEC.N_CHECK_STATE = 1 AND SEC.C_ETF_TYPE IN ('ETF_3','ETF_5') ");
			buf.append(" AND  SEC.C_MKT_CODE = 'XSHE' AND SEC.C_SEC_VAR_CODE LIKE 'JJ%' AND MAIN.C_SEC_CODE = SEC.C_SEC_CODE) ");

			buf.append(" )TRADE ");
			if("INFI_JY_QSMXNEW".equals(cfgCode)){
				buf.append(" join (select * from T_P_AB_PORT where c_DAT_CLS <>'CLS_ETF') port on TRADE.C_PORT_CODE = port.C_PORT_CODE  ");
			}
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			logger.log(buf.toString());
			// Only the four CO_MODE_GTMS date placeholders follow the builder's own parameters
			// here.
			int index = 0;
			index = sqlbuilder.setStatement(pst,index);

			pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
			int count = pst.executeUpdate();
			rowCount += count;

			// Runs only after all three inserts succeed. The success log below therefore covers
			// the inserts and this calculation together.
			calcEtfKsTbk();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("ETF申赎业务子数据").toString());
			// rowCount is the sum of rows inserted by all three statements, including the
			// zero-amount rows from the third.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		} catch (Exception ex) {
			// An exception that is already a LogedException, for example from calcEtfKsTbk, is
			// rethrown unchanged, so it is not written to the error log a second time under this
			// step's name.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("可退替补款 的成交金额");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("可退替补款 的成交金额").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("可退替补款 的成交金额失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
