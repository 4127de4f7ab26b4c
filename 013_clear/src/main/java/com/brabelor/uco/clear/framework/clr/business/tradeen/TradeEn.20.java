package com.brabelor.uco.clear.framework.clr.business.tradeen;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeen.config.TradeEnEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;

public class TradeEn extends BaseClrProcess {

	private SqlBuilder		sqlbuilder	= null;
	private SqlBuilder		sqlbuilder_trade	= null;
	private SqlAssistant	sqlAssist	= null;

	/**
	 * FBJYSJ—对价分笔数据点子任务
	 */
	public String doFbjysjBusiness() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
			buf.append( " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append( " AND C_CFG_CODE = ?");
			// DJPX_FHPX rows are matched by the next market working day after D_TRADE equalling
			// the business date, while DJPX_HLTZ rows are matched by D_TRADE itself; the delete
			// must cover the same rows the insert below recreates, or reruns would duplicate them.
			buf.append(" AND ((C_DT_CODE = ? AND GETDAY_MKT(C_MKT_CODE,D_TRADE,1,'W') = ?) OR (C_DT_CODE = ? AND D_TRADE = ?)) ");
			buf.append(" AND C_TD_TYPE = 'DJPX' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");

			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setString(2, "DJPX_FHPX");
			pst1.setDate(3, DbFun.sqlDate(date));
			pst1.setString(4, "DJPX_HLTZ");
			pst1.setDate(5, DbFun.sqlDate(date));
			pst1.executeUpdate();

			buf.setLength(0);
			// 插入
			sqlbuilder.setFieldToMaps(hmReplace, "INFI_JY_FBJYSJ_HT"); // 导入配置的Code
			buf.append(sqlbuilder.buildInsSql());
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");

			buf.append(" SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,NVL(ACC.C_CA_CODE, NVL(SETTCA.C_CA_CODE,' ')) AS C_CA_CODE, ");
			buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
			buf.append(" A.C_PAY_NUMBER, ");
			// 证券信息
			buf.append(" B.C_DS_CODE, ");
			buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR, ");
			buf.append(" NVL(STOCK.N_PORT_MONEY,0) AS N_INCOME ");
			buf.append(" FROM ");
			// D_STOCK 为交易日的上一个工作日，用于关联持仓
			buf.append("(SELECT R.*,GETDAY_MKT(R.C_MKT_CODE,R.D_TRADE,-1,'W') AS D_STOCK FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" R WHERE  ");
			buf.append(" (R.C_DT_TYPE = ? OR R.C_DT_TYPE = ?) ");
			buf.append(" AND R.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND R.D_TRADE = ? ");
			buf.append(")");
			buf.append(" A ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = 'DJ' ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");

			// Restricting the rights record to the one whose ex-date equals the trade date keeps
			// the left join to one row per trade when a security has several entries.
			buf.append(" AND B.D_EXR = A.D_TRADE ");

			// 拿证券持仓
			buf.append(" LEFT JOIN T_D_AI_STOCK STOCK ON  A.C_SEC_CODE = STOCK.C_SEC_CODE ");
			buf.append(" AND A.D_STOCK = STOCK.D_STOCK ");
			buf.append(" AND A.C_PORT_CODE = STOCK.C_PORT_CODE ");
			buf.append(" AND STOCK.C_DAI_CODE = 'YSK_GL' ");
			// A c_year_month ending in "00" marks a row that is not a monthly balance, so it is
			// excluded to keep at most one holding row per security, portfolio and day; an extra
			// row would multiply the inserted trades.
			buf.append(" AND substr(STOCK.c_year_month, -2, 2) != '00'  ");

			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinFbFundSql("A", "ACC"));
			buf.append(" ) ");

			pst2 = conn.prepareStatement(buf.toString());
			int index = 1;
			// setStatement binds whatever placeholders the INSERT column part contains and returns
			// the next free index, so the three values below follow it in the order they appear in
			// the SELECT.
			index = sqlbuilder.setStatement(pst2, index);
			pst2.setString(index++, "DJPX_FHPX");
			pst2.setString(index++, "DJPX_HLTZ");
			pst2.setDate(index++, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("对价派息业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			// The link update only runs when something was inserted, since with zero rows there is
			// nothing in T_D_AC_TRADE_EN to link to the payment instructions.
			if (count > 0) {
				// 更新分笔数据与划款指令表的关联关系
				updateMgrData();
			}
		}
		catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("对价派息业务");
			loginBuilder.setBusiItemName("对价派息业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行对价派息业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	// 更新 T_C_CM_MGR 与 T_D_AC_TRADE_EN 的关联关系
	private void updateMgrData() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();

		try {
			buf.append(" MERGE INTO T_C_CM_MGR A ");
			buf.append(" USING ( ");
			buf.append(" SELECT A1.C_PORT_CODE, A2.C_IDEN AS C_IDEN, A1.C_PAY_NUMBER AS ZLLSH ");
			buf.append(" FROM (SELECT C_PAY_NUMBER,D_DATE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_TYPE FROM R_D_OS_TRADE WHERE C_TD_TYPE = 'DJPX' ");
			buf.append(" AND (C_DT_TYPE = ? OR C_DT_TYPE = ?) AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ?  ");
			buf.append(" ) A1 INNER JOIN (SELECT C_IDEN,D_DATE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_CODE FROM ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
			buf.append(" WHERE C_TD_TYPE = 'DJPX' AND N_CHECK_STATE = 1  ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// The configuration code is fixed here because only rows written by doFbjysjBusiness,
			// under INFI_JY_FBJYSJ_HT, carry the detail identity this link needs.
			buf.append(" AND C_CFG_CODE = 'INFI_JY_FBJYSJ_HT' AND C_DATA_IDF = 'Z')A2 ");
			buf.append(" ON A1.D_DATE = A2.D_DATE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			buf.append(" AND A2.C_DT_CODE = A1.C_DT_TYPE  ");
			buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY) B ");
			// Instructions are matched by payment serial number and portfolio; a trade row with
			// more than one matching detail row would make MERGE fail for an unstable source set,
			// so the join keys above must identify one detail row per instruction.
			buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) ");
			buf.append(" WHEN MATCHED THEN UPDATE SET ");
			buf.append(" A.C_IDEN_LINK = B.C_IDEN ");

			pst = conn.prepareStatement(buf.toString());
			pst.setString(1,"DJPX_FHPX");
			pst.setString(2,"DJPX_HLTZ");
			pst.setDate(3, DbFun.sqlDate(date));
			pst.executeUpdate();

		} catch (Exception e) {
			logger.error("更新蓝湾非标-交易数据与划款指令表关联失败！");
			throw e;
		} finally {
			buf = null;
			DbFun.closeStatementFinal(pst);
		}

	}

	/**
	 * 更新对价派息交易数据到交易表
	 */
	public int updateDjpx() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// Only these import configurations carry settlement rows that are overwritten from the
			// matching detail data; for any other cfgCode nothing is updated and 0 is returned.
			if (("INFI_JY_JSMX".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) ||
					"INFI_JY_ZQBD_GGT".equals(cfgCode) || "INFI_QY_BJSJG".equals(cfgCode))) {
				buf.append("UPDATE T_D_AC_TRADE_EN A SET C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ?,");
				buf.append(" A.D_SETT_DUE = NVL((SELECT B.D_SETT_DUE FROM T_D_AC_TRADE_EN B WHERE A.C_PORT_CODE=B.C_PORT_CODE");
				buf.append(" AND A.C_SEC_CODE=B.C_SEC_CODE AND B.C_DT_CODE='DJPX_FHPX' AND A.D_TRADE = B.D_TRADE AND B.C_DATA_IDF = 'Z'");
				// 只取更新时间在业务日期当天的记录
				buf.append(" AND TO_DATE(SUBSTR(B.C_UPDATE_TIME,1,8),'yyyymmdd') = ? AND ROWNUM = 1),A.D_SETT_DUE),");
				buf.append(" A.N_SETT_MONEY_DUE = NVL((SELECT B.N_SETT_MONEY_DUE FROM T_D_AC_TRADE_EN B WHERE A.C_PORT_CODE=B.C_PORT_CODE");
				buf.append(" AND A.C_SEC_CODE=B.C_SEC_CODE AND B.C_DT_CODE='DJPX_FHPX' AND A.D_TRADE = B.D_TRADE AND B.C_DATA_IDF = 'Z'");
				buf.append(" AND TO_DATE(SUBSTR(B.C_UPDATE_TIME,1,8),'yyyymmdd') = ? AND ROWNUM = 1),A.N_SETT_MONEY_DUE),");
				// Rows switched from 'S' to 'Z' no longer satisfy the WHERE clause, so running
				// this again on the same day does not update them twice.
				buf.append(" A.C_DATA_IDF = 'Z'");
				buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_DT_CODE='DJPX_FHPX' AND A.C_DATA_IDF = 'S' AND A.N_CHECK_STATE = 1");
				buf.append(" AND A.C_DT_CODE='DJPX_FHPX' AND EXISTS (SELECT 1 FROM R_D_OS_TRADE B WHERE A.C_PORT_CODE=B.C_PORT_CODE AND A.C_SEC_CODE=B.C_SEC_CODE");
				buf.append(" AND A.D_TRADE = B.D_TRADE AND A.C_DT_CODE = B.C_DC_CODE)");
				int index = 1;
				pst = conn.prepareStatement(buf.toString());
				pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
				pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
				pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
				pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				rowCount = pst.executeUpdate();
				runLog.appendFormartMes("更新对价派息数据", rowCount);
			}
		}
		catch(Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return rowCount;
	}

	/**
	 * 删除业务日期、当前配置下的开放式基金红利投资确认数据
	 */
	public void deleteKJHLTZ() {
		String deletesql = "delete  from  T_D_AC_TRADE_EN where d_trade= ?  and c_cfg_code=? and c_data_idf='Z' and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
		PreparedStatement pst = null;
		try {
			pst = getConn().prepareStatement(deletesql);
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			int count = pst.executeUpdate();
			logger.debug("删除开放式基金红利投资确认数据：" + count + " 条");
		}
		catch(Exception e) {
			// 删除失败时忽略
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 开放式基金红利投资业务确认
	 */
	public String doKJHLTZProcess() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			buf.setLength(0);
			// 数据插入
			buf.append(sqlbuilder.buildInsSql());
			sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HLTZ_KJHLTZ");
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");

			buf.append(" SELECT A.ID_D_OS_TRADE, A.ID_D_AC_TD_IVT, A.C_PORT_CODE, A.C_CFG_CODE, A.D_DATE, ");
			buf.append(" A.D_TRADE, A.C_DT_TYPE, A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE, ");
			buf.append(" A.C_DC_CODE,A.C_SEC_CODE_OLD,A.C_MKT_CODE, A.C_TD_TYPE, ' ' as C_TD_CHAN_CODE,A.N_TD_AMOUNT, ");
			buf.append(" A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO,A.C_SEC_VAR_CODE, A.C_DTA_CODE, ");
			buf.append(" A.C_DV_ISSUE_MODE,NVL(SETTINVEST.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_AUX_SIGN, A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,A.N_SETT_MONEY_S, ");
			buf.append(" A.N_RATE, A.C_TD_NO, A.N_JYFY,A.N_YJ, A.N_LX, A.C_PATH, A.C_DV_QUT_MOD, ");
			buf.append(" A.C_DV_PLAT, A.C_DA_CODE, A.D_SETT_FACT, A.C_DV_TYPE_SUB, A.C_BUSI_TYPE ");

			buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append("   '[root]' AS C_IDEN_SUB, ");
			// 证券信息
			buf.append(" B.C_DS_CODE, ");
			// 对价金额
			buf.append(" CASE ");
			// 指定配置下交收金额等于成交金额
			buf.append(" when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJSJG') then A.N_TD_MONEY when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
			buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
			buf.append(" ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_PT, 0),2) ");
			buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
			buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
			buf.append(" ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_PT, 0),2) ");
			buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_AT, 0),2) END) ");
			buf.append(" END AS N_SETT_MONEY_DUE, ");
			// A blank or zero face value falls back to the quantity itself; otherwise quantity
			// times face value, e.g. 500 times 100 gives 50000.
			buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR,CASE WHEN trim(ff.n_fv_issue) is null or ff.n_fv_issue = '0' then N_TD_AMOUNT else N_TD_AMOUNT*ff.n_fv_issue end AS N_TD_MONEY1, ");
			buf.append("  N_INCOME  AS N_INCOME    ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = 'DJ' ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");

			buf.append(" AND B.D_EXR = A.D_TRADE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
			buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
			buf.append(sqlAssist.buildLeftJoinFiActSql(
					"A",
					"D",
					"AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"
					));
			buf.append(sqlAssist.buildLeftJoinFiActMethodSql("A", "F",
					"AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"));

			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" left join t_p_sv_sec_base ff on A.C_MKT_CODE = ff.C_MKT_CODE and A.C_SEC_CODE = ff.C_SEC_CODE  ");

			buf.append(" WHERE ");
			buf.append(" A.C_DT_TYPE = ?    ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");

			pst2 = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst2, index);
			// The first placeholder here is the date and comes before the C_DT_TYPE and D_TRADE
			// ones, so it must be a bind variable added by one of the sqlAssist joins above; if a
			// join helper gains or loses a "?", every later setXxx call shifts by one.
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setString(index++, "DJPX_HLTZ");
			pst2.setDate(index++, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();

			runLog.appendFormartMes("对价派息业务", count);
		}catch(Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			// pst1 is never assigned in this method and stays null.
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

}
