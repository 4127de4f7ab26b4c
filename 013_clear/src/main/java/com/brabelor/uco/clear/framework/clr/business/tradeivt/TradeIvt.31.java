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

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;

	/**
	 * 生成质押回购业务交易数据，含费用、佣金及结算相关关联。
	 */
	public void doZyHgjyBusinessPorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String feeCodes = "'N_DKFY'";
		try {

			// Source trades are grouped by every descriptive column, so rows sharing all of them
			// are merged into one, with amounts, money, settlement money and interest summed and
			// rate and price taken as the maximum. Rows with a blank trade direction are excluded.
			String whereMainSql = " SELECT A1.C_SETT_MODE,A1.C_DA_CODE,A1.C_DV_TYPE_SUB,A1.ID_D_AC_TD_IVT,"
					+ "MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, "
					+ " SUM(N_TD_MONEY) AS N_TD_MONEY,SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,max(N_TD_PRICE) as N_TD_PRICE,A1.D_TRADE,"
					+ "A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, "
					+ " A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,"
					+ "A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, "
					+ " A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,"
					+ "A1.D_SETT,A1.D_SETT_FACT, "
					+ " A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_TD_NO,SUM(A1.N_LX) AS N_INCOME, A1.C_DV_QUT_MOD "
					+ "FROM R_D_OS_TRADE A1 "
					+ "where A1.C_TD_TYPE = 'HGJY_GP' and trim(A1.C_DT_TYPE) IS NOT NULL "
					+ " GROUP BY A1.C_SETT_MODE,A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,"
					+ "A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, "
					+ " A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,"
					+ "A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,"
					+ "A1.C_SEC_VAR_CODE,A1.D_SETT,A1.D_SETT_FACT,A1.C_DC_CODE_SETT,"
					+ "A1.C_CFG_CODE, "
					+ " A1.D_DATE,A1.C_DV_PLAT,A1.C_TD_NO,A1.C_DV_TYPE_SUB,A1.C_DV_QUT_MOD ";

			sqlAssist_tradeIvt = new SqlAssistant();

			sqlbuilder.setFieldToMaps(hmReplace, "HGJY_GP_IVT");
			//结算/清算明细：质押式股票回购的审核状态取参数配置
			Boolean isPdSaft=  "INFI_JY_JSMX".equals(cfgCode) || "INFI_JY_QSMX".equals(cfgCode) || "INFI_JY_QSMXNEW".equals(cfgCode);
			Integer nVerify = null;
			// Only the settlement and clearing detail configurations wrap the insert in an outer
			// select, so their audit state can be overridden; the rest use the plain insert from
			// sqlbuilder.
			if(isPdSaft){
				IBaseServiceFactory serviceFactory=(IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
				IAoParamService aoParaService=(IAoParamService) serviceFactory.getNewInstance();
				nVerify=aoParaService.getNVerify("gpZyPurchaseTrade");
				buf.append("INSERT INTO ").append(sqlbuilder.getTabName()).append(" NOLOGGING (");
				buf.append( " C_IDEN, C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, C_SEC_CODE, C_SEC_CODE_TAG, C_DT_CODE, ");
				buf.append( " C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, ");
				buf.append( " C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, D_TRADE, N_TD_AMOUNT, N_TD_PRICE, N_INCOME, ");
				buf.append( " N_TD_MONEY, N_TD_MONEY_PORT, D_SETT_FIRST, C_CA_CODE_SETT_FIRST, N_SETT_MONEY_FIRST, ");
				buf.append( " N_SETT_MONEY_DUE, D_SETT_DUE, C_CA_CODE_SETT_DUE, D_SETT_FACT, C_TD_NO, C_CA_CODE_BAIL, ");
				buf.append( " C_CA_CODE_OT, C_DV_STATE, C_DATA_IDF, N_CHECK_STATE, C_CFG_CODE, D_DATE, C_DV_PLAT, ");
				buf.append( " C_AUX_SIGN, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IDEN_SUB, N_INTEREST, ");
				buf.append( " C_BUSI_TYPE, N_RATE, D_TD_BACK, D_INS_BEGIN, N_SETT_MONEY_FACT, C_SETT_ORG)");
				buf.append(" SELECT C_IDEN,C_TD_TYPE,C_DV_TYPE_SUB,C_PORT_CODE, C_SEC_CODE, C_SEC_CODE_TAG, C_DT_CODE, C_SEC_VAR_CODE,");
				buf.append(" C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, D_TRADE, N_TD_AMOUNT, ");
				buf.append(" N_TD_PRICE,N_INCOME, N_TD_MONEY, N_TD_MONEY_PORT, D_SETT_FIRST, C_CA_CODE_SETT_FIRST, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, D_SETT_DUE,");
				buf.append(" C_CA_CODE_SETT_DUE, D_SETT_FACT ,C_TD_NO,C_CA_CODE_BAIL,C_CA_CODE_OT,C_DV_STATE,C_DATA_IDF,");
				// When the audit-state parameter applies, only stock pledged repurchase rows of
				// the two trade directions take nVerify; every other row keeps its own
				// N_CHECK_STATE. nVerify is spliced into the text, so the statement depends on the
				// value returned for "gpZyPurchaseTrade".
				buf.append(" case when Total.C_TD_TYPE = 'HGJY_GP' and Total.C_DT_CODE IN ('HGJY_NHG','HGJY_ZHG') and Total.C_SEC_VAR_CODE = 'HG_ZYS_GP' then ").append(nVerify).append("  else N_CHECK_STATE end as  N_CHECK_STATE ,");
				buf.append(" C_CFG_CODE,");
				buf.append(" D_DATE,C_DV_PLAT,C_AUX_SIGN,C_UPDATE_BY,C_UPDATE_TIME, C_CHECK_BY,C_CHECK_TIME,C_IDEN_SUB,N_INTEREST,");
				buf.append(" C_BUSI_TYPE,N_RATE,D_TD_BACK,D_INS_BEGIN,N_SETT_MONEY_FACT,C_SETT_ORG");
				buf.append(" from ( ");
			}else{
				buf.append(sqlbuilder.buildInsSql());
			}
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN, A.C_TD_TYPE, ");
			buf.append(" A.C_DV_TYPE_SUB,  A.C_PORT_CODE , A.C_SEC_CODE , ");
			buf.append(" A.C_DT_TYPE AS C_DT_CODE, A.C_SEC_VAR_CODE , A.C_DC_CODE , ");
			buf.append(" A.C_MKT_CODE , A.C_DTA_CODE , A.C_DV_ISSUE_MODE , ");
			buf.append(" A.C_TD_CHAN_CODE , ");
			buf.append("NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS ,  A.C_SH_ACC_CODE , ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.N_TD_PRICE, ");
			buf.append(" A.N_TD_AMOUNT, ");
			// For settlement detail, a buy-back of the HG_ZYS_XY_ZQ variety takes its money and
			// interest from the matched initial repurchase rather than from its own row.
			if ( "INFI_JY_JSMX".equals(cfgCode) ){
				buf.append(" case when A.C_DA_CODE = 'HG_ZYS_XY_ZQ' and A.C_DV_TYPE_SUB = 'HGJY_GHJY' /*and c_dt_type = 'HGJY_ZHG'*/ ");
				buf.append(" and c_cfg_code = 'INFI_JY_JSMX' then A.N_INCOME_GH else A.N_INCOME end as N_INCOME, ");
				buf.append(" case when A.C_DA_CODE = 'HG_ZYS_XY_ZQ' and A.C_DV_TYPE_SUB = 'HGJY_GHJY' /*and c_dt_type = 'HGJY_ZHG'*/ ");
				buf.append(" and c_cfg_code = 'INFI_JY_JSMX' then  A.N_TD_MONEY_GH else A.N_TD_MONEY end as N_TD_MONEY, ");
			}else{
				buf.append(" A.N_INCOME AS N_INCOME, ");
				buf.append(" A.N_TD_MONEY, ");
			}
			// Settlement due: for an initial repurchase it is the trade money with fees added for
			// one direction and subtracted for the other; for example money 1000, settlement fee
			// 2, pledge fee 1 gives 1003 for HGJY_NHG and 997 for HGJY_ZHG before commission. A
			// missing fee counts as zero, a supplementary pledge settles only its pledge fee, a
			// buy-back settles N_SETT_MONEY_T, and any other subtype settles zero.
			buf.append(" (CASE WHEN A.C_DV_TYPE_SUB = 'HGJY_CSHG' THEN ( ");
			buf.append(" CASE WHEN A.C_DT_TYPE = 'HGJY_NHG' THEN A.N_TD_MONEY + NVL(A.JSF,0) + NVL(A.ZYF,0) + NVL(A.YHS, 0)+ NVL(A.GHF, 0) + ");
			// Commission enters the settlement only by the configured settlement mode: the
			// commission fee for CSF_MRJS, the N_DKFY fee with the opposite sign for CSF_FMRJS,
			// and nothing otherwise.
			buf.append(" (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(A.JYJ,0) WHEN C_DV_COMM_SETT = 'CSF_FMRJS' THEN (-1) * NVL(FEE.N_DKFY,0) ELSE 0 END) ");
			buf.append(" WHEN A.C_DT_TYPE = 'HGJY_ZHG' THEN A.N_TD_MONEY - NVL(A.JSF,0) - NVL(A.ZYF,0) - NVL(A.YHS, 0)- NVL(A.GHF, 0) + ");
			buf.append(" (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN (-1) * NVL(A.JYJ,0) WHEN C_DV_COMM_SETT = 'CSF_FMRJS' THEN NVL(FEE.N_DKFY,0) ELSE 0 END)");
			buf.append(" ELSE 0 END )");
			buf.append(" WHEN A.C_DV_TYPE_SUB = 'HGJY_BCZY' THEN NVL(A.ZYF,0) ");
			buf.append(" WHEN A.C_DV_TYPE_SUB = 'HGJY_GHJY' THEN A.N_SETT_MONEY_T ");
			buf.append(" ELSE 0 END ");
			buf.append(" ) AS N_SETT_MONEY_DUE,");
			// For the two new clearing configurations the actual settlement date falls back to the
			// planned date when it is null.
			buf.append(" CASE WHEN C_CFG_CODE in ('INFI_JY_QSMXNEW','INFI_JY_QSMXMC') THEN nvl(A.D_SETT_FACT, A.D_SETT) ELSE ");
			buf.append(" A.D_SETT END AS D_SETT_FACT, A.C_TD_NO, A.C_CFG_CODE, ");
			buf.append(" A.D_DATE, A.C_DV_PLAT, A.C_AUX_SIGN ,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,");
			buf.append(" CASE WHEN C_CFG_CODE in ('INFI_JY_QSMXNEW','INFI_JY_QSMXMC') then ");
			// When the settle-days join finds no row, the settlement date falls back to the source
			// date instead of being derived from the market calendar; the last branch has no
			// fallback.
			buf.append(" DECODE(SETTDAY.N_SETT_DAYS, NULL, A.D_SETT, GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, SETTDAY.N_SETT_DAYS, 'W'))  ");
			buf.append(" ELSE CASE WHEN C_CFG_CODE in ('INFI_JY_JSMX','INFI_JY_JSMX_FZMC') THEN  ");
			buf.append(" DECODE(SETTDAY.N_SETT_DAYS, NULL, A.D_SETT_FACT, GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, SETTDAY.N_SETT_DAYS, 'W')) ELSE ");
			buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') END END AS D_SETT ");
			buf.append(" FROM (SELECT A11.*, ");
			if ( "INFI_JY_JSMX".equals(cfgCode) ){
				buf.append(" IVT.N_TD_MONEY_GH,IVT.N_INCOME_GH, ");
			}
			buf.append(" B1.N_FEE_MONEY AS JYJ, B2.N_FEE_MONEY AS YFYJ, B3.N_FEE_MONEY AS JSF, B4.N_FEE_MONEY AS ZYF "
					+ " , B5.N_FEE_MONEY AS YHS, B6.N_FEE_MONEY AS GHF ");
			buf.append(" FROM ( ");
			buf.append(whereMainSql);
			// Each fee code is joined separately; one fee row per code per trade is expected, as
			// extra rows would repeat the trade.
			buf.append(" ) A11 LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'YJL_JYJ') B1 ON  A11.ID_D_AC_TD_IVT = B1.C_IDEN_RELA ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'YFL_YJ') B2 ON  A11.ID_D_AC_TD_IVT = B2.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_JSOF') B3 ON  A11.ID_D_AC_TD_IVT = B3.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_ZYDJF') B4 ON  A11.ID_D_AC_TD_IVT = B4.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_YHS') B5 ON  A11.ID_D_AC_TD_IVT = B5.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_GHF') B6 ON  A11.ID_D_AC_TD_IVT = B6.C_IDEN_RELA  ");
			//购回交易关联当日及以后结算的初始回购记录，取其成交金额和利息
			if ( "INFI_JY_JSMX".equals(cfgCode) ){
				// The row_number is computed but not used to filter, so a buy-back that matches
				// several initial repurchase rows on portfolio and security is inserted once per
				// match.
				buf.append(" left join (SELECT A.C_SEC_CODE,A.C_PORT_CODE,A.N_TD_MONEY as N_TD_MONEY_GH,A.N_INCOME as N_INCOME_GH, ");
				buf.append(" (CASE WHEN A.d_sett_fact > ? THEN '1' ELSE '0' END) date_type, ");
				buf.append(" row_number() over(partition by A.C_TD_NO, A.D_SETT_FACT, A.N_TD_PRICE, A.C_PORT_CODE, A.N_TD_MONEY, ");
				buf.append(" A.N_INCOME order by A.C_SEC_CODE asc) rn FROM T_D_AC_TRADE_IVT A WHERE A.C_TD_TYPE = 'HGJY_GP' ");
				buf.append(" AND A.C_DV_TYPE_SUB = 'HGJY_CSHG' AND A.d_sett_fact >= ? and A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) IVT ");
				buf.append(" ON A11.C_PORT_CODE = IVT.C_PORT_CODE and A11.C_SEC_CODE = IVT.C_SEC_CODE and A11.C_DV_TYPE_SUB = 'HGJY_GHJY' ");
				buf.append(" and A11.C_DA_CODE = 'HG_ZYS_XY_ZQ' and A11.C_DT_TYPE = 'HGJY_ZHG' ");
			}
			buf.append("  ) A ");
			buf.append("");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "FEE", feeCodes));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("A", "COMM"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(")");
			// The closing alias is needed only when the outer wrapper was opened; otherwise the
			// parentheses would not balance.
			if (isPdSaft) {
				buf.append(") Total");
			}
			sql = buf.toString();
			pst = conn.prepareStatement(sql);

			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			if ( "INFI_JY_JSMX".equals(cfgCode) ){
				// The two date binds follow every placeholder set by sqlbuilder, because the
				// initial-repurchase subquery is appended after the main select; the first marks
				// records settling after the business date, the second limits them to that date or
				// later.
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
			}
			int count = pst.executeUpdate();

			runLog.appendFormartMes("质押回购业务交易数据", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder()
					.append("[").append(getBusPrefixName()).append("]")
					.append("生成质押回购业务交易数据").toString());
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("质押回购业务交易数据处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成质押回购业务交易数据");
			loginBuilder.setBusiItemName(new StringBuilder()
					.append("[").append(getBusPrefixName()).append("]")
					.append("生成质押回购业务交易数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// The failure is logged to both the logger and the detail table before being rethrown,
			// so callers should not log it again.
			throw new LogedException("生成质押回购业务交易数据时失败!", ex);
		} finally {
			// The statement and buffer are released on success and on failure alike.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
