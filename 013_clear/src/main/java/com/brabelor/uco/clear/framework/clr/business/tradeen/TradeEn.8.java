package com.brabelor.uco.clear.framework.clr.business.tradeen;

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

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeEn extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;
	private SqlAssistant sqlAssist = null;

	/**
	 * 转融通对价派息业务：插入尚未生成的数据
	 */
	private String doZRTBusiness() throws Exception {
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			buf.setLength(0);
			buf.append(sqlbuilder.buildInsSql());

			sqlbuilder.setFieldToMaps(hmReplace, "ZRT");
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append("SELECT  *  FROM  ( ");
			buf.append(" select  A.C_PORT_CODE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE, ");
			buf.append(" A.C_SEC_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_TYPE,A.C_TD_CHAN_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_AUX_SIGN, A.C_TD_NO AS C_TD_NO,A.C_DV_PLAT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");

			// For bond dividends of type DJPX_FHPX the trade money is forced to 0, while the
			// original amount is still carried in N_SETT_MONEY_T on the next line.
			buf.append(" CASE WHEN C_DT_TYPE = 'DJPX_FHPX' and sec.C_SEC_VAR_CODE like 'ZQ%' THEN 0  ELSE N_TD_MONEY END AS N_TD_MONEY, ");
			buf.append(" N_TD_MONEY as N_SETT_MONEY_T, ");

			// Settlement date priority for DJPX_FHPX: ex-date from the record B, else the day
			// after the latest coupon-period end for bonds, else one market working day after the
			// trade date. Other types use the ex-date, falling back to the trade date.
			buf.append(" case when A.C_DT_TYPE = 'DJPX_FHPX' and B.D_EXR is not null then B.D_EXR ");
			buf.append(" when A.C_DT_TYPE = 'DJPX_FHPX' and sec.C_SEC_VAR_CODE like 'ZQ%' and pay.D_END is not null then pay.D_END + 1 ");
			buf.append(" when A.C_DT_TYPE = 'DJPX_FHPX' then getDay_MKT(a.C_MKT_Code,a.d_trade,1,'W') ");
			buf.append(" else nvl(B.D_EXR,a.d_trade) end as D_SETT, ");
			buf.append(" case when A.C_DT_TYPE = 'DJPX_FHPX' then A.D_SETT_FACT ");

			buf.append(" else nvl(B.D_FINAL,a.d_trade) end as D_SETT_FACT,C_CFG_CODE,D_DATE from ( ");
			buf.append(" SELECT A1.C_DA_CODE, A1.ID_D_AC_TD_IVT, A1.D_SETT_FACT, ");
			buf.append(" MAX(A1.N_RATE) AS N_RATE, SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			// Amounts are summed as absolute values, so signed detail rows are merged into one
			// positive figure per group.
			buf.append(" SUM(ABS(N_TD_MONEY)) AS N_TD_MONEY, SUM(ABS(N_LX)) AS N_INCOME, ");
			buf.append(" MAX(A1.N_TD_PRICE) as N_TD_PRICE, SUM(ABS(N_SETT_MONEY_S)) AS N_SETT_MONEY_S, ");
			buf.append(" SUM(ABS(N_SETT_MONEY_T)) AS N_SETT_MONEY_T, A1.D_TRADE,A1.C_DT_TYPE, A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE, ");
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_TD_NO FROM R_D_OS_TRADE A1 where A1.C_TD_TYPE = 'DJPX' ");
			buf.append(" GROUP BY A1.C_DA_CODE, A1.ID_D_AC_TD_IVT,A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, ");
			buf.append(" A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, ");
			buf.append(" A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT, ");
			buf.append(" A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.D_SETT_FACT,A1.C_TD_NO ) A ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = 'DJ' ");
			// Only dividend records whose final date is one CN working day after the business date
			// are joined. Other rows get null B columns and fall back in the CASE expressions
			// above.
			buf.append(" AND N_CHECK_STATE = 1 and d_final = getday_hday('CN',?,1,'W')) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");

			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM t_p_sv_sec_base ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND ? BETWEEN D_TO_LIST AND D_OFF_LIST) sec ");
			buf.append(" ON A.C_SEC_CODE = sec.C_SEC_CODE  ");

			buf.append(" left join (select max(a.D_END) as D_END, a.c_sec_code from T_D_SV_FI_PAY a ");
			// The coupon end must be strictly before the next CN working day, so the latest period
			// ending on or before that cutoff is picked per security.
			buf.append(" where a.n_check_state = 1 and a.D_END < getday_hday('CN',?,1,'W')  group by a.c_sec_code) pay ");
			buf.append(" on pay.c_sec_code = A.C_SEC_CODE ");

			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_DATE = ? ");
			buf.append(" ) ");
			// NOT EXISTS makes the insert repeatable for the same date: a row already in
			// T_D_AC_TRADE_EN with the same security, portfolio, type, investment class, money,
			// settlement date, variety, currency and market is skipped. Because N_TD_MONEY and
			// D_SETT are compared after the CASE logic, changing either expression changes which
			// rows count as duplicates.
			buf.append(" AA WHERE NOT EXISTS (SELECT 1 ");
			buf.append(" FROM T_D_AC_TRADE_EN BB WHERE AA.C_SEC_CODE = BB.C_SEC_CODE AND AA.C_PORT_CODE = BB.C_PORT_CODE  ");
			buf.append(" AND AA.C_DT_TYPE = BB.C_DT_CODE  AND aa.C_TD_TYPE = BB.C_TD_TYPE  ");
			buf.append(" AND AA.C_DTA_CODE = BB.C_DTA_CODE AND  AA.C_DV_INVEST_CLS = BB.C_DV_INVEST_CLS ");
			buf.append(" AND AA.N_TD_MONEY = BB.N_TD_MONEY AND AA.D_SETT = BB.D_TRADE AND AA.C_SEC_VAR_CODE = BB.C_SEC_VAR_CODE   ");
			buf.append(" AND AA.C_DC_CODE = BB.C_DC_CODE AND AA.C_MKT_CODE = BB.C_MKT_CODE  )) ");

			pst2 = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst2, index);
			// Bind order must follow the placeholders as they appear in the SQL text. After the
			// builder's own parameters come the business date for the dividend-record join, the
			// security listing window and the coupon-payment cutoff, then the three dividend
			// types, then D_DATE. Adding a "?" anywhere above means inserting a bind at the same
			// position here.
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setString(index++, "DJPX_FHPX");
			pst2.setString(index++, "DJPX_XJDJ");
			pst2.setString(index++, "DJPX_HLBS");
			pst2.setDate(index++, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();
			// Runs only after the insert succeeded. Any failure in it is logged and rethrown under
			// the same business item.
			updateZRTPxOper();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "转融通业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转融通业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "转融通业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行转融通对价派息业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null. Outcomes are reported only through the execution log or an
		// exception.
		return null;
	}

	/**
	 * 港股通业务 先插表 然后再做下面更新操作
	 */
	public String doGgtBusiness() throws Exception {
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
		// The clearing mode is read before the try block, so a failure here is thrown without the
		// error-table log. It must be non-null, because equals is called on it below.
		String hmReadMole = aoParaService.getClrParams("CO_GG_GGTQYSJDTCLFS", " ", date);// 清算方式获取
		try {
			buf.append(sqlbuilder.buildInsSql());

			sqlbuilder.setFieldToMaps(hmReplace, "GGTPX");
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			// Only in merge mode with the GGT settlement-detail config are rows wrapped in an
			// aggregate, grouped per security, ex-date, portfolio and investment class. The
			// matching closing GROUP BY is appended further down under the same two conditions,
			// and both blocks must change together.
			if (hmReadMole.equals("GG_HBCL")) {
				if (cfgCode.equals("INFI_JY_JSMX_GGT")) {
					buf.append("  from (select C_PORT_CODE, C_SEC_CODE,C_INVEST_CLS, max(C_DT_TYPE) as C_DT_TYPE,");
					buf.append("max(C_TD_TYPE) as C_TD_TYPE,max(C_TD_CHAN_CODE) as C_TD_CHAN_CODE, ");
					buf.append(" max(C_DV_INVEST_CLS) as C_DV_INVEST_CLS,max(C_DTA_CODE) as C_DTA_CODE,max(C_DV_ISSUE_MODE) as C_DV_ISSUE_MODE,max(C_SH_ACC_CODE) as C_SH_ACC_CODE, ");
					buf.append("sum(N_TD_MONEY) as N_TD_MONEY,sum(N_SETT_MONEY_S) as N_SETT_MONEY_S,max(D_SETT_FH) as D_SETT_FH,max(C_CA_CODE) as C_CA_CODE, ");
					buf.append("max(C_SEC_VAR_CODE) as C_SEC_VAR_CODE,max(C_DC_CODE) as C_DC_CODE, ");
					buf.append("  max(C_DC_CODE_SETT) as C_DC_CODE_SETT, max(C_MKT_CODE) as C_MKT_CODE,max(C_AUX_SIGN) as C_AUX_SIGN,max(C_TD_NO) as C_TD_NO, max(C_IDEN_SUB) as C_IDEN_SUB,D_EXR ");
				}
			}

			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
			buf.append(" B.C_DS_CODE, ");
			buf.append(" B.D_FINAL, ");
			buf.append(" B.D_EXR, ");
			// Stocks, and exchange or OTC bonds, switch to trade-date settlement when their
			// parameter value is '1'. Otherwise the dividend final date is used.
			buf.append(" CASE WHEN (A.C_SEC_VAR_CODE LIKE'GP%' AND  PGp.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(A.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND PZq.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(A.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" THEN A.D_TRADE ELSE B.D_FINAL END AS D_SETT_FH ");
			buf.append(" FROM (SELECT DISTINCT A1.* FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A1");
			buf.append(" where a1.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and a1.c_cfg_code =?  and a1.c_mkt_code =? and a1.c_dt_type =? ");
			buf.append(" ) A JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = 'DJ' ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			// The inner JOIN keeps only trades whose date equals the ex-date and whose trade
			// number equals C_DESC on the dividend record. Trades with no such record are not
			// inserted.
			buf.append(" AND B.D_EXR = A.D_TRADE ");
			buf.append(" AND B.C_MKT_CODE = A.C_MKT_CODE  and  a.c_dc_code = B.c_dc_code  ");
			buf.append(" AND A.C_TD_NO = B.C_DESC ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "PGp", "CO_FH_DZCL_GP"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "PZq", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON A.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));// 结算投资类别参数
			buf.append(" WHERE A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");
			if (hmReadMole.equals("GG_HBCL")) {
				if (cfgCode.equals("INFI_JY_JSMX_GGT")) {
					buf.append(" group by c_sec_code,d_exr,c_port_code,C_INVEST_CLS) ");
				}
			}
			pst2 = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst2, index);
			// Binds follow placeholder order: config code, market and type for the A1 subquery,
			// then three dates consumed by the SETTCA, parameter and SETTINVEST join fragments
			// (assumed one date each), then the outer type and trade date. A change to any
			// sqlAssist fragment's placeholder count shifts every later bind.
			pst2.setString(index++, cfgCode);
			pst2.setString(index++, mkt);
			pst2.setString(index++, "DJPX_FHPX");
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setString(index++, "DJPX_FHPX");
			pst2.setDate(index++, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "港股通发放红利业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

			// The follow-up steps run in order after the insert, and each non-empty message is
			// appended in red to the run record.
			String log = findMorePayData();// 后续处理
			if (log != null && log.length() > 0) {
				getLogWraper().getRecord().appendDetailMes_Red(log);
			}

			log = findDataForLog();
			if (log != null && log.length() > 0) {
				getLogWraper().getRecord().appendDetailMes_Red(log);
			}

			log = findDataForUpdate();
			if (log != null && log.length() > 0) {
				getLogWraper().getRecord().appendDetailMes_Red(log);
			}

			// The statement is also closed in finally, so this early close is repeated there. The
			// second close happens through DbFun.closeStatementFinal.
			DbFun.closeStatementFinal(pst2);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股通发放红利业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "港股通发放红利业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股通发放红利业务执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
