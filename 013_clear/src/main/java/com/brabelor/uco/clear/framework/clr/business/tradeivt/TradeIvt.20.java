package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: 交易结转的主类</p>
 *
 */
public class TradeIvt  extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * Builds and runs one INSERT ... SELECT per cost-calculation mode returned by the port
	 * parameters, so the trade rows of each port group are written under that group's own pricing
	 * rule. Returns null in all cases; the effect is the inserted rows and the logged count.
	 */
	public String doGgtBaseProcess() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		String whereSql = "";
		int count = 0;
		HashMap<String, String> hmReplace=new HashMap<String, String>();
		try {

			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
			//通过服务得到每个港股通买卖业务的控制参数
			HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_M2_CG_GGT", getPortCodes(),date);
			String feeCodes = DbFun.sqlIn("YJL_JYJ,ZQL_GHF,ZQL_YHS,ZQL_JSOF,ZQL_ZGF,ZQL_QTF," +
					"ZQL_JYF");
			whereSql = new StringBuilder(" WHERE C_DT_TYPE IN (").append(inBusinessKey).append(") ")
			   .append(" AND (C_DA_CODE LIKE 'GP%' ").append(" OR C_DA_CODE LIKE 'QZ%' )")
			   .append(" AND C_PORT_CODE IN (SELECT * FROM TABLE(?)) ").toString();

			// Each entry's key is the calculation mode and its value lists the ports using it; an
			// empty parameter map runs no statement and logs a count of zero.
			for (Map.Entry<String, String> entry : hmCostCalcMode.entrySet()) {

				// The field map is refilled for every entry before the INSERT column list and the
				// matching SELECT list are built from it, so both stay aligned.
				sqlbuilder.setFieldToMaps(hmReplace, "GgtJy");

				buf = new StringBuffer();
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ");
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
				buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
				buf.append(" NVL(NVL(JSZH.C_CA_CODE,SETTCA.C_CA_CODE), ' ') AS C_CA_CODE, ");

				// Settlement date priority: days from the settlement-way rule (JSRQ), then days
				// from the settlement-day setting (SETTDAY), then the trade's own D_SETT. Day
				// counts are rolled forward on market working days.
				buf.append(" NVL2(JSRQ.N_SETT_DAYS,GETDAY_MKT (SEC.C_MKT_CODE,TRADE.D_TRADE,JSRQ.N_SETT_DAYS,'W'),");
				// 结转天数为空时取交易自身的结转日期
				buf.append(" NVL2(SETTDAY.N_SETT_DAYS,GETDAY_MKT(SEC.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') ,TRADE.D_SETT)) ");
				buf.append(" AS D_SETT,");

				buf.append(" TRADE.C_PORT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" TRADE.C_DT_TYPE, ");
				buf.append(" TRADE.D_DATE, ");
				buf.append(" TRADE.C_CFG_CODE, ");
				buf.append(" TRADE.C_SH_ACC_CODE, ");
				buf.append(" TRADE.C_SEC_MKT_CODE, ");
				// The settlement way of the matched settlement account, when present, replaces the
				// auxiliary sign as the description.
				buf.append(" NVL(JSZH.C_SETT_WAY,TRADE.C_AUX_SIGN) AS C_DESC, ");
				buf.append(" TRADE.C_AUX_SIGN, ");
				buf.append(" TRADE.C_DV_PLAT, ");
				buf.append(" TRADE.C_SEC_CODE, ");
				buf.append(" SEC.C_DC_CODE, ");
				buf.append(" SEC.C_MKT_CODE, ");
				buf.append(" TRADE.C_TD_TYPE, ");
				buf.append(" TRADE.C_TD_CHAN_CODE, ");
				buf.append(" TRADE.C_SEC_VAR_CODE, ");
				buf.append(" TRADE.C_DA_CODE, ");
				buf.append(" TRADE.C_BUSI_TYPE, ");
				buf.append(" n_qsk, ");
				buf.append(" ' ' as C_DV_VAR_DUR, ");
				buf.append(" NVL(TRADE.N_LX, 0) AS N_LX, ");
				buf.append(" TRADE.N_TD_PRICE, ");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
				buf.append(" TRADE.C_DTA_CODE, ");
				buf.append(" TRADE.C_DV_ISSUE_MODE, ");
				buf.append(" TRADE.N_TD_AMOUNT, ");
				buf.append(" TRADE.N_TD_MONEY, ");
				buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
				buf.append(" 0 AS N_DKFY, ");
				buf.append(" 0 AS N_FEES, ");
				buf.append(" TRADE.C_DT_CODE AS C_DT_CODE, ");
				buf.append(" TRADE.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
				buf.append(" TRADE.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
				buf.append(" TRADE.N_RATE,  ");
				buf.append(" TRADE.N_SETT_MONEY_DUE, ");
				// The PMCG_MX and PMCG_HZ modes take the port money already converted in the
				// innermost query; the other modes derive it here from due settlement money minus
				// fees.
				if (!"PMCG_MX".equalsIgnoreCase(entry.getKey()) && !"PMCG_HZ".equalsIgnoreCase(entry.getKey())) {
					if ("PMCG_CBDJWCJCB".equalsIgnoreCase(entry.getKey())) {
						buf.append(" TRADE.N_SETT_MONEY_DUE-N_FEES-N_FEES_CBDJWCJFY AS N_TD_MONEY_PORT ");
					} else if ("PMCG_CBDJWCJFY".equalsIgnoreCase(entry.getKey())) {
						buf.append(" TRADE.N_SETT_MONEY_DUE-ROUND(TRADE.sum_fy*TRADE.N_RATE,2) AS N_TD_MONEY_PORT ");
					} else if ("PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(entry.getKey())) {
						// Fees lower the amount for buys and raise it for sells. Under CSF_MRJS
						// commission is included in the fee total.
						buf.append(" TRADE.N_SETT_MONEY_DUE-(CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL%' THEN -1 ELSE 1 END) * ");
						buf.append(" DECODE(C_DV_COMM_SETT,'CSF_MRJS', TRADE.SUM_FY_PORT + N_JYJ, TRADE.SUM_FY_PORT) AS N_TD_MONEY_PORT ");
					} else if ("PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(entry.getKey())) {
						buf.append(" TRADE.n_qsk- (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL%' THEN -1 ELSE 1 END) * TRADE.sum_fy AS N_TD_MONEY_PORT ");
					} else {
						buf.append(" TRADE.N_TD_MONEY_PORT as N_TD_MONEY_PORT ");
					}
				} else {
					buf.append(" TRADE.N_TD_MONEY_PORT as N_TD_MONEY_PORT ");
				}

				buf.append(" FROM (SELECT A.*, ");
				buf.append(" COMM.C_DT_CODE AS C_DT_CODE,");
				buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT,");
				buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
				// N_WAY is 1 for buys, -1 for sells and XJSG, 0 otherwise. When the direction is
				// 0, the due money is the port money itself. For example, a buy with n_qsk 1000
				// and commission 5 under a commission-included setting gives 1000 + 1*5 = 1005.
				buf.append(" CASE WHEN A.N_WAY = 0 THEN A.N_TD_MONEY_PORT  ");
				buf.append(" ELSE NVL(A.n_qsk,0) + A.N_WAY * ( ");
				// Under CSF_FMRJS with the COMM_YJ, COMM_YJ_FEE or COMM_YJ_FEE_ALL calculation,
				// and under CSF_FMRJS_KFY, no commission is added to the due money.
				buf.append(" CASE WHEN COMM.C_DV_COMM_SETT='CSF_FMRJS' AND (COMM.C_DV_COMM_CAL='COMM_YJ_FEE' OR COMM.C_DV_COMM_CAL ='COMM_YJ_FEE_ALL')  ");
				buf.append(" THEN (-1) * A.N_WAY * 0  ");
				buf.append(" WHEN (COMM.C_DV_COMM_SETT ='CSF_FMRJS' AND COMM.C_DV_COMM_CAL='COMM_YJ') OR COMM.C_DV_COMM_SETT ='CSF_FMRJS_KFY' ");
				buf.append(" THEN 0 ELSE NVL(N_JYJ,0) END ");
				buf.append(" ) END AS N_SETT_MONEY_DUE ");
				// This extra column is produced only in the PMCG_CBDJWCJCB mode, because the outer
				// expression for that mode subtracts it.
				if ("PMCG_CBDJWCJCB".equalsIgnoreCase(entry.getKey())) {
					buf.append(", (CASE WHEN A.N_WAY = 0 THEN 0 ");
					buf.append(" ELSE A.N_WAY * ( ");
					buf.append(" CASE WHEN COMM.C_DV_COMM_SETT='CSF_FMRJS' AND (COMM.C_DV_COMM_CAL='COMM_YJ_FEE' OR COMM.C_DV_COMM_CAL ='COMM_YJ_FEE_ALL')  ");
					buf.append(" THEN (-1) * A.N_WAY * 0  ");
					buf.append(" WHEN (COMM.C_DV_COMM_SETT ='CSF_FMRJS' AND COMM.C_DV_COMM_CAL='COMM_YJ') OR COMM.C_DV_COMM_SETT ='CSF_FMRJS_KFY' ");
					buf.append(" THEN 0 ELSE NVL(N_JYJ,0) END ");
					buf.append(" ) END) AS N_FEES_CBDJWCJFY ");
				}
				buf.append(" FROM (");
				buf.append("SELECT A1.*, ");
				buf.append(" C.N_GHF + ");
				buf.append(" C.N_YHS + ");
				buf.append(" C.N_JSOF + ");
				buf.append(" C.N_ZGF + ");
				buf.append(" C.N_JZF + ");
				buf.append(" C.N_QTF + ");
				buf.append(" C.N_JYF ");
				buf.append(" AS N_FEES, ");
				buf.append(" C.N_JYJ,");
				buf.append(" C.N_DKFY, ");
				buf.append("  (CASE WHEN A1.C_DT_TYPE LIKE '%SELL%'  THEN -1 WHEN A1.C_DT_TYPE LIKE '%BUY%' THEN 1  WHEN A1.C_DT_TYPE LIKE '%XJSG%' THEN -1  ELSE 0 END)  AS N_WAY ");
				if ("PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(entry.getKey())) {
					// Rounds each converted fee to two places before adding, so the total equals
					// the sum of the rounded parts; for example 0.004 and 0.004 at rate 1 give 0,
					// not 0.01.
					buf.append(" ,ROUND(N_YHS_ORG*N_RATE ,2)+ROUND(N_ZGF_ORG*N_RATE ,2)+ROUND(N_JYFY_ORG*N_RATE ,2)+ROUND(N_GHF_ORG*N_RATE ,2)+ROUND(N_JSOF_ORG*N_RATE ,2) as sum_fy_port ");
				}

				buf.append(" FROM ( ");
				buf.append("SELECT ");
				buf.append(" C_DA_CODE,");
				buf.append(" ID_D_AC_TD_IVT,");
				buf.append(" MAX(N_DC_RATE) AS N_RATE, ");
				buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
				buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
				buf.append(" SUM(N_LX) AS N_LX,");
				buf.append(" 0 AS N_TD_PRICE, sum(N_SETT_MONEY_S) as n_qsk, ");

				// PMCG_CBDJWCJFY_ZT rounds each row's converted fees before summing. The other
				// modes add raw fees in trade currency, or pass them to the next level for per-fee
				// rounding.
				if ("PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(entry.getKey())) {
					buf.append("SUM(ROUND(((N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF)*N_DC_RATE),2)) as sum_fy, ");
				} else if ("PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(entry.getKey())){
					buf.append(" SUM(N_YHS) AS N_YHS_ORG, SUM(N_ZGF) AS N_ZGF_ORG, SUM(N_JYFY) AS N_JYFY_ORG, SUM(N_GHF) AS N_GHF_ORG, SUM(N_JSOF) AS N_JSOF_ORG, ");
				} else {
					buf.append(" SUM(N_YHS)+SUM(N_ZGF)+SUM(N_JYFY)+SUM(N_GHF)+SUM(N_JSOF) as sum_fy, ");
				}
				// MX rounds each row's converted amount and then sums; HZ sums first and rounds
				// once. These can differ by a few cents on many-row groups.
				if ("PMCG_MX".equalsIgnoreCase(entry.getKey())) {
					buf.append("SUM(ROUND(N_TD_MONEY * N_DC_RATE,2)) AS N_TD_MONEY_PORT,");
				} else if("PMCG_HZ".equalsIgnoreCase(entry.getKey())){
					buf.append("ROUND(SUM(N_TD_MONEY * N_DC_RATE),2) AS N_TD_MONEY_PORT,");
				}else if (!"PMCG_CBDJWCJCB".equalsIgnoreCase(entry.getKey())
						&& !"PMCG_CBDJWCJFY".equalsIgnoreCase(entry.getKey()) && !"PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(entry.getKey())
						&& !"PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(entry.getKey())) {
					buf.append("SUM(ROUND(N_TD_MONEY * N_DC_RATE,2)) AS N_TD_MONEY_PORT,");
				} else {
					buf.append("SUM(N_TD_MONEY) AS N_TD_MONEY_PORT,");
				}
				buf.append(sqlAssist_trade.buildSelectGroupFieldSql(""));

				buf.append(" FROM ");
				buf.append(TradeTabEnum.R_D_OS_TRADE.name());
				buf.append(whereSql);
				buf.append(" GROUP BY ");
				buf.append(" C_DA_CODE,");
				buf.append(" D_DATE,");
				buf.append(" C_CFG_CODE,");
				buf.append(" ID_D_AC_TD_IVT,");
				buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));

				buf.append(" ) A1 ");

				buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A1", "C", feeCodes, entry.getKey()));

				buf.append(" ) A ");

				buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("A", "COMM"));

				buf.append(" LEFT JOIN T_S_DE_EXP c ON c.C_DV_EXP_TYPE = 'EXP_COMM' ");
				buf.append(" AND COMM.C_DV_COMM_CAL = c.C_EXP_CODE ");
				buf.append(" ) TRADE  ");

				buf.append(sqlAssist_tradeIvt.buildJoinSecSql("SEC",
						"SEC.C_SEC_CODE = TRADE.C_SEC_CODE AND SEC.C_MKT_CODE = ? "));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE","SETTCA"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE","SETTINVEST"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE","SETTDAY"));

				// Net settlement per port and date is positive when buys exceed sells. That picks
				// the JYF settlement account, otherwise JYS, and the same rule selects the
				// matching settlement-days row.
				buf.append(" LEFT JOIN (SELECT DISTINCT c.c_Port_Code,B.C_CA_CODE,c.D_SETT,c.CE,B.C_SETT_WAY FROM (");
				buf.append("select ce,c_Port_Code ,D_SETT  from (");
				buf.append(" SELECT C_PORT_CODE, D_SETT, ");
				buf.append(" SUM(CASE WHEN C_DT_TYPE = 'GPJY_BUY' THEN N_SETT_MONEY_S ");
				buf.append(" WHEN C_DT_TYPE = 'GPJY_SELL' THEN -1 * N_SETT_MONEY_S ELSE 0 END) AS CE ");
				buf.append("  FROM R_D_OS_TRADE ");
				buf.append(" GROUP BY C_PORT_CODE, D_SETT ) a)C");
				buf.append(" JOIN R_P_CO_TD_SETT_CA B  ON C.c_port_code = b.c_port_code");
				buf.append(" and b.c_sett_way = (case WHEN c.CE> 0 then 'JYF' ELSE 'JYS' END)) JSZH");

				buf.append(" ON JSZH.C_PORT_CODE = TRADE.C_PORT_CODE");
				buf.append(" AND JSZH.D_SETT = TRADE.D_SETT");
				buf.append(" LEFT JOIN(SELECT C_MKT_CODE,C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE,C_SH_ACC_CODE, ");
				buf.append(" C_SEC_CODE,N_SETT_DAYS,C_SETT_WAY ");
				buf.append(" FROM R_P_CO_TD_SETT_DAYS) JSRQ ");
				buf.append(" ON TRADE.C_MKT_CODE = JSRQ.C_MKT_CODE ");
				buf.append(" AND TRADE.C_SEC_VAR_CODE = JSRQ.C_SEC_VAR_CODE ");
				buf.append(" AND TRADE.C_DT_TYPE = JSRQ.C_DT_CODE ");
				buf.append(" AND TRADE.C_TD_CHAN_CODE = JSRQ.C_TD_CHAN_CODE ");
				buf.append(" AND TRADE.C_SEC_CODE = JSRQ.C_SEC_CODE ");
				buf.append(" AND TRADE.C_SH_ACC_CODE = JSRQ.C_SH_ACC_CODE ");
				buf.append(" AND JSRQ.C_SETT_WAY = (CASE WHEN JSZH.CE> 0 THEN 'JYF' ELSE 'JYS' END) ");
				// The settlement-days rule applies only when a settlement account with a non-blank
				// code was matched.
				buf.append(" AND TRIM(JSZH.C_CA_CODE) IS NOT NULL ");
				buf.append(")");
				sql = buf.toString();
				pst = conn.prepareStatement(sql);
				int index = 1;

				// Placeholders are filled in text order: the builder's own parameters first, then
				// the port array inside whereSql, then the market code in the security join.
				// Adding a placeholder earlier in the SQL changes this order.
				index = sqlbuilder.setStatement(pst, index);
				//补充港股通结转的条件
				pst.setArray(index++, getPortArray(entry.getValue()));
				pst.setString(index++, mkt);
				count += pst.executeUpdate();
				// Closed in each pass, since the statement variable is replaced by the next mode's
				// statement. The finally block closes whatever is still open after a failure.
				DbFun.closeStatementFinal(pst);
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股基本业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("港股基本业务处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股基本业务处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股基本业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股基本业务处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
