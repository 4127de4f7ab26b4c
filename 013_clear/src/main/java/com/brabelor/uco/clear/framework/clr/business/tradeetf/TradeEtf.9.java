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

/**
 * 形成申赎时，获取ETF申赎数据形成申赎数据 ，形成ETF组合证券申赎、跨市场ETF现金替代
 */
public class TradeEtf extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;

	/**
	 * 获取组合证券数据。
	 *
	 * @throws Exception
	 */
	private void insertKscEtfZhq() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			// 生成SQL的insert语句
			sqlbuilder.setFieldToMaps(hmReplace, "ETF_SGSH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// The trade number is replaced by a blank so that rows from different trades with the
			// same other keys merge into one summed row.
			buf.append(" from (select C_IDEN_RELA,C_SEC_CODE,' ' as C_TD_NO,C_TD_TYPE,C_DT_TYPE, ");
			buf.append(" C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_MKT_CODE,C_DT_CODE,C_DV_PLAT,C_DV_ISSUE_MODE,C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE,C_DV_INVEST_CLS,D_TRADE,sum(N_TD_AMOUNT) as N_TD_AMOUNT,C_SEC_CODE_OLD, ");
			buf.append(" sum(N_SETT_MONEY_DUE) as N_SETT_MONEY_DUE,sum(N_TD_MONEY) as N_TD_MONEY,C_CA_CODE,D_SETT_FACT,D_SETT_DUE ");
			// DISTINCT stops duplicate join matches from being counted twice before the outer sums
			// run.
			buf.append(" FROM (SELECT DISTINCT MA.ID_D_AC_TD_IVT AS C_IDEN_RELA,A.C_SEC_CODE,A.C_TD_NO, ");
			buf.append(" A.C_TD_TYPE, A.C_DT_TYPE,A.C_DV_TYPE_SUB,A.C_PORT_CODE, A.C_SEC_MKT_CODE,");
			buf.append(" A.C_DT_TYPE AS C_DT_CODE,A.C_DV_PLAT,A.C_DV_ISSUE_MODE, A.C_TD_CHAN_CODE,");
			buf.append(" A.C_SH_ACC_CODE,A.C_DV_INVEST_CLS,A.D_TRADE,A.N_TD_AMOUNT,A.C_SEC_CODE_OLD,");
			buf.append(" round(nvl(F.N_FEE,0),2) AS N_SETT_MONEY_DUE,0 as N_TD_MONEY,");
			// The due date and the actual settlement date use the same working-day offset from the
			// trade date, so both are equal for every row. The 'W' argument is passed to
			// GETDAY_MKT as it stands.
			buf.append(" GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W')  AS D_SETT_DUE,");
			buf.append(" nvl(C_CA_CODE,' ') as C_CA_CODE, GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W')  AS D_SETT_FACT");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			// The ZQL_GHF fee is matched on both record ID and trade number. A row without that
			// fee still appears, with N_SETT_MONEY_DUE set to 0 through nvl.
			buf.append(" FROM R_D_OS_TRADE A  LEFT JOIN (SELECT N_FEE, ID_D_AC_TD_IVT,C_NO ");
			buf.append(" FROM R_D_OS_TRADE_FEE  WHERE C_FEE_CODE = 'ZQL_GHF') F");
			buf.append(" ON A.ID_D_AC_TD_IVT = F.ID_D_AC_TD_IVT AND A.C_TD_NO = F.C_NO");
			// Each component row is tied to its CNSS_MAIN fund row by portfolio, trade date,
			// original security code and trade number; the fund row's ID becomes C_IDEN_RELA.
			buf.append(" JOIN (SELECT * FROM R_D_OS_TRADE WHERE C_DV_TYPE_SUB = 'CNSS_MAIN' AND C_SEC_VAR_CODE LIKE 'JJ%') MA ");
			buf.append(" ON A.C_PORT_CODE = MA.C_PORT_CODE AND A.D_TRADE = MA.D_TRADE ");
			buf.append(" AND A.C_SEC_CODE_OLD = MA.C_SEC_CODE_OLD AND A.C_TD_NO = MA.C_TD_NO");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_DT_TYPE IN ('CNSS_SH','CNSS_SG') ");
			buf.append(" AND A.D_TRADE = ? AND A.C_CFG_CODE = ? ");
			buf.append("  AND A.C_DV_TYPE_SUB = 'CNSS_SKEP' AND A.C_SEC_VAR_CODE LIKE'GP%' ");
			buf.append("  AND A.C_TD_TYPE = 'CNSS'");
			// The group key lists every non-summed column. A column added to the outer select must
			// also be added here.
			buf.append(" )group by C_IDEN_RELA,C_SEC_CODE,C_TD_TYPE,C_DT_TYPE,C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_MKT_CODE,C_DT_CODE,C_DV_PLAT,");
			buf.append(" C_DV_ISSUE_MODE,C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DV_INVEST_CLS,D_TRADE,C_SEC_CODE_OLD, C_CA_CODE,D_SETT_FACT,D_SETT_DUE)");

			// 准备SQL
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// Placeholders from the field map are bound first; the returned index is where this
			// query's own parameters start, so the date and config code must follow in that order.
			index = sqlbuilder.setStatement(pst, index);
			// Fills "A.D_TRADE = ?"; the next bind fills "A.C_CFG_CODE = ?". Swapping them would
			// bind the date to the config code.
			pst.setDate(index++, YssFun.toSqlDate(date));
			pst.setString(index++, getCfgCode());
			// 执行操作
			int rowCount = pst.executeUpdate();

			//添加日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("ETF组合券").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF组合券");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("ETF组合券").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			//添加日志
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("ETF组合券失败!", ex);
		} finally {
			// Runs on both the success path and the failure path, so the statement is always
			// closed and the buffer cleared.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 获取跨市场ETF现金数据。
	 *
	 * @throws Exception
	 */
	private void insertKscEtfXjdt() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			// 生成SQL的insert语句
			sqlbuilder.setFieldToMaps(hmReplace, "ETF_SGSH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" from (select C_IDEN_RELA,C_SEC_CODE,' ' as C_TD_NO,C_TD_TYPE,C_DT_TYPE, ");
			buf.append(" C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_MKT_CODE,C_DT_CODE,C_DV_PLAT,C_DV_ISSUE_MODE,C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE,C_DV_INVEST_CLS,D_TRADE,sum(N_TD_AMOUNT) as N_TD_AMOUNT,C_SEC_CODE_OLD, ");
			buf.append(" sum(N_SETT_MONEY_DUE) as N_SETT_MONEY_DUE,sum(N_TD_MONEY) as N_TD_MONEY,C_CA_CODE,D_SETT_FACT,D_SETT_DUE ");
			buf.append(" FROM (SELECT DISTINCT MA.ID_D_AC_TD_IVT AS C_IDEN_RELA,A.C_SEC_CODE,A.C_TD_NO, ");
			// The market code is exposed both as C_SEC_CODE_TAG and as C_SEC_MKT_CODE, because the
			// outer grouping reads C_SEC_MKT_CODE.
			buf.append(" C_TD_TYPE, C_DT_TYPE,C_DV_TYPE_SUB,A.C_PORT_CODE, C_SEC_MKT_CODE AS C_SEC_CODE_TAG,");
			buf.append(" C_DT_TYPE AS C_DT_CODE,C_DV_PLAT,A.C_DV_ISSUE_MODE, A.C_TD_CHAN_CODE,");
			buf.append(" A.C_SH_ACC_CODE,C_DV_INVEST_CLS,A.D_TRADE,N_TD_AMOUNT,C_SEC_MKT_CODE,");
			// For cash substitution, the trade money is also used as the amount due, with null
			// treated as 0.
			buf.append(" NVL(N_TD_MONEY,0) AS N_SETT_MONEY_DUE,N_TD_MONEY,A.C_SEC_CODE_OLD,");
			buf.append(" GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W')  AS D_SETT_DUE,");
			buf.append(" nvl(C_CA_CODE,' ') as C_CA_CODE, GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W')  AS D_SETT_FACT");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM R_D_OS_TRADE A  ");
			buf.append(" JOIN (SELECT C_PORT_CODE,D_TRADE,C_SEC_CODE_OLD,C_SH_ACC_CODE,C_TD_NO,ID_D_AC_TD_IVT FROM R_D_OS_TRADE WHERE  ");
			buf.append(" C_DV_TYPE_SUB = 'CNSS_MAIN' AND C_SEC_VAR_CODE LIKE 'JJ%') MA");
			buf.append(" ON A.C_PORT_CODE = MA.C_PORT_CODE AND A.D_TRADE = MA.D_TRADE ");
			buf.append(" AND A.C_SEC_CODE_OLD = MA.C_SEC_CODE_OLD AND A.C_TD_NO = MA.C_TD_NO");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_DT_TYPE IN ('CNSS_SGTD_KS','CNSS_SHTD_KS','CNSS_SGTD','CNSS_SHTD') ");
			buf.append("  AND A.C_DV_TYPE_SUB = 'CNSS_SKEP' ");
			buf.append("  AND A.C_TD_TYPE = 'CNSS' ");
			buf.append(" )group by C_IDEN_RELA,C_SEC_CODE,C_TD_TYPE,C_DT_TYPE,C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_MKT_CODE,C_DT_CODE,C_DV_PLAT,");
			buf.append(" C_DV_ISSUE_MODE,C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DV_INVEST_CLS,D_TRADE,C_SEC_CODE_OLD, C_CA_CODE,D_SETT_FACT,D_SETT_DUE)");

			// 准备SQL
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// This query has only the trade-date placeholder and no config-code filter, so only
			// one bind follows the builder's parameters.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			// 执行操作
			int rowCount = pst.executeUpdate();

			//添加日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("跨市场ETF现金替代").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("跨市场ETF现金替代");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("跨市场ETF现金替代 ").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			//添加日志
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("跨市场ETF现金替代失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
