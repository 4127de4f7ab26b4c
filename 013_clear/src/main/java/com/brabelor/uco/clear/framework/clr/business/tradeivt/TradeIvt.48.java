package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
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
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * 投资数据-交易数据处理<br>
 */
public class TradeIvt extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;

	/**
	 * Clears this run's futures trades and fees, then rebuilds them from R_D_OS_TRADE. Every
	 * source row is inserted, because the inner select has no WHERE. Always returns null.
	 */
	public String doQHProcessGs() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstSxf = null;
		PreparedStatement pstYj = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			//先删掉本次的数据
			deleteQHProcessGs();

			// The replacement map is keyed "QHJY", the same trade type the delete step clears, so
			// a re-run replaces rows instead of duplicating them.
			sqlbuilder.setFieldToMaps(hmReplace, "QHJY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT  TRADE.ID_D_AC_TD_IVT, ");
			// Oracle turns an all-blank string into NULL after trim. A blank fee account therefore
			// falls back to the settlement account code.
			buf.append(" NVL(trim(SETTCA.C_FEE_ACC_CODE),SETTCA.C_CA_CODE) AS C_CA_CODE, ");
			// The settlement date is the trade date moved by the configured settlement days.
			// Because SETTDAY is a left join, a trade with no settlement-day row still gets
			// inserted and the day count passed in is NULL.
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" ' ' AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_INCOME, ");
			// Direction comes from the suffix of the trade type. A type ending in SELL gives -1,
			// one ending in BUY gives 1, and anything else gives 0.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
			buf.append(" ELSE 0 END ");// 根据交易类型生成方向
			buf.append(" AS N_WAY  ");
			buf.append(" FROM (");
			buf.append(" SELECT A.*");
			buf.append(" FROM ( ");
			buf.append(" SELECT A1.C_DA_CODE,A1.ID_D_AC_TD_IVT,A1.N_RATE AS N_RATE,N_TD_AMOUNT AS N_TD_AMOUNT,");
			buf.append(" N_TD_MONEY AS N_TD_MONEY,A1.N_INCOME,");
			buf.append(" A1.N_TD_PRICE,");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE, ");
			buf.append(" A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,");
			buf.append(" NVL(A1.C_TD_CHAN_CODE, ' ') as C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,");
			buf.append(" A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,");
			buf.append(" A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" ) A    ) TRADE");
			// Left joins keep every trade row even when no settlement-day or account configuration
			// matches.
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(")");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);

			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("期货交易业务", rowCount);

			// 期货交易费用
			buf.setLength(0);
			buf.append("INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,'ZQL_JYSXF' AS N_FEE_MONEY,N_JYFY AS N_FEE_MONEY ");
			// Only source rows whose N_JYFY is non-zero produce fee rows.
			buf.append(" ,A.ID_D_AC_TD_IVT AS C_IDEN_RELA FROM R_D_OS_TRADE A WHERE A.N_JYFY <> 0");
			pstSxf = conn.prepareStatement(buf.toString());

			rowCount = pstSxf.executeUpdate();

			buf.setLength(0);
			buf.append("INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,'ZQL_JYYJ' AS N_FEE_MONEY,N_YJ AS N_FEE_MONEY ");
			buf.append(" ,A.ID_D_AC_TD_IVT AS C_IDEN_RELA FROM R_D_OS_TRADE A WHERE A.N_JYFY <> 0");
			pstYj = conn.prepareStatement(buf.toString());

			// rowCount adds up both fee inserts, so the log shows the total number of fee rows.
			rowCount += pstYj.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("期货交易费用");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("甲机构期货交易数据清算");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("甲机构期货交易数据清算").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("甲机构期货交易数据清算失败!", ex);

		} finally {
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pstSxf);
			DbFun.closeStatementFinal(pstYj);
			StringUtil.clearStringBuffer(buf);
		}

		return null;
	}

	/**
	 * Fee rows are deleted before trade rows because they are found through an EXISTS lookup on
	 * the trade table. If the trade rows went first, the matching fee rows could no longer be
	 * located and would stay behind.
	 */
	public String deleteQHProcessGs() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" B WHERE ");
			// Both deletes must keep the same filter (portfolios in R_D_CLR_PARAM, config code,
			// date, 'Z', check state 1, type QHJY), or the fee delete and the trade delete will
			// cover different sets of rows.
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'QHJY' ");
			// This links each fee row to its trade row by C_IDEN_RELA = C_IDEN, so only fees of
			// the trades selected above are removed.
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			// The fee delete has to run before the trade delete below; see the method comment.
			pst1.executeUpdate();

			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'QHJY' ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,删除交易数据、费用数据！").toString());
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券配对历史数据");
			loginBuilder.setBusiItemName("证券配对历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除证券配对历史数据执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	public void doQQProcessYfd() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// C_CA_CODE_SETT_DUE is the open account number and the settlement account joined with
			// '-', or a single blank when no account row matches the left join.
			buf.append(sqlbuilder.buildInsSql())
					.append(" SELECT C_APP_NO, ")
					.append(" A.C_TD_TYPE, ")
					.append(" A.C_DV_TYPE_SUB, ")
					.append(" A.C_PORT_CODE, ")
					.append(" A.C_SEC_CODE, ")
					.append(" ' ' C_SEC_CODE_TAG, ")
					.append(" A.C_BUSI_TYPE C_DT_CODE, ")
					.append(" A.C_SEC_VAR_CODE, ")
					.append(" A.C_DC_CODE, ")
					.append(" A.C_MKT_CODE, ")
					.append(" A.C_DTA_CODE, ")
					.append(" ' ' C_DV_ISSUE_MODE, ")
					.append(" ' ' C_DV_VAR_DUR, ")
					.append(" ' ' C_TD_CHAN_CODE, ")
					.append(" ' ' C_DV_INVEST_CLS, ")
					.append(" ' ' C_SH_ACC_CODE, ")
					.append(" A.D_TRADE, ")
					.append(" A.N_TD_AMOUNT, ")
					.append(" A.N_TD_PRICE, ")
					.append(" 0 N_INCOME, ")
					.append(" A.N_TD_MONEY, ")
					.append(" 0 N_TD_MONEY_PORT, ")
					.append(" A.D_SETT D_SETT_FIRST, ")
					.append(" NULL C_CA_CODE_SETT_FIRST, ")
					.append(" 0 N_SETT_MONEY_FIRST, ")
					.append(" A.N_SETT_MONEY_T N_SETT_MONEY_DUE, ")
					.append(" A.D_DATE D_SETT_DUE, ")
					.append(" (CASE WHEN B.C_CA_CODE IS NULL THEN ' ' ELSE A.C_OPEN_ACC_NO||'-'||B.C_CA_CODE END) C_CA_CODE_SETT_DUE, ")
					.append(" A.D_SETT_FACT, ")
					.append(" NULL C_TD_NO, ")
					.append(" NULL C_CA_CODE_BAIL, ")
					.append(" NULL C_CA_CODE_OT, ")
					.append(" NULL C_DV_STATE, ")
					.append(" 'Z' C_DATA_IDF, ")
					.append(" 1 N_CHECK_STATE, ")
					.append(" C_CFG_CODE C_CFG_CODE, ")
					.append(" A.D_DATE, ")
					.append(" A.C_DV_PLAT, ")
					.append(" NULL C_AUX_SIGN, ")
					.append(" ? C_UPDATE_BY, ")
					.append(" ? C_UPDATE_TIME, ")
					.append(" ? C_CHECK_BY, ")
					.append(" ? C_CHECK_TIME, ")
					.append(" NULL C_IDEN_SUB, ")
					.append(" 0 N_INTEREST, ")
					.append(" NULL C_BUSI_TYPE, ")
					.append(" 0 N_RATE, ")
					.append(" NULL D_TD_BACK, ")
					.append(" NULL D_INS_BEGIN, ")
					.append(" NULL N_SETT_MONEY_FACT ")
					.append(" FROM R_D_OS_TRADE A ")
					.append(" LEFT JOIN V_P_CO_TD_SETT_CA B ")
					.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ")
					.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ")
					.append(" AND A.C_DT_TYPE = B.C_DT_CODE ")
					.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ")
					.append(" AND A.C_DC_CODE = B.C_DC_CODE ");
			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			// The returned index is used as the position of the next placeholder. The four audit
			// values below therefore follow whatever the builder has bound.
			index = sqlbuilder.setStatement(pst, index);

			// The order must match the SELECT: C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY,
			// C_CHECK_TIME.
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
			// Each timestamp is formatted separately, so the update and check times can differ by
			// a second if the clock ticks between the calls.
			pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
			pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));

			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("乙机构境外期权投资交易", rowCount);

		} catch (Exception ex) {
			logger.log("乙机构境外期权投资交易处理失败!", ex);
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	public void doQQProcessYfd_Fee() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		ResultSet rs = null;
		try {
			buf.append(" SELECT C_APP_NO,N_JYFY,")
					.append("TO_NUMBER(CASE WHEN INSTR(TO_CHAR(N_YJ),' ',1,1) > 0 THEN SUBSTR(TO_CHAR(N_YJ),1,INSTR(TO_CHAR(N_YJ),' ',1,1)-1) ELSE TO_CHAR(N_YJ) END) N_YJ,C_PAY_USAGE")
					.append(" FROM R_D_OS_TRADE");
			pst = conn.prepareStatement(buf.toString());
			rs = pst.executeQuery();

			while (rs.next()) {
				// 关闭上一行使用的语句
				DbFun.closeStatementFinal(pst1, pst2);
				buf.setLength(0);
				buf.append("INSERT INTO T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE) VALUES(SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL,?,?,?,?)");
				pst1 = conn.prepareStatement(buf.toString());
				pst1.setString(1, rs.getString("C_APP_NO"));
				pst1.setString(2, "YSPL_JYSXF");
				// getDouble returns 0 for SQL NULL, so a missing fee is stored as 0 rather than
				// skipped.
				pst1.setDouble(3, rs.getDouble("N_JYFY"));
				pst1.setString(4, rs.getString("C_PAY_USAGE"));
				pst1.executeUpdate();

				// The same insert text is used for the commission row; only the fee code and
				// amount differ from the fee row above.
				pst2 = conn.prepareStatement(buf.toString());
				pst2.setString(1, rs.getString("C_APP_NO"));
				pst2.setString(2, "YSPL_JYYJ");
				pst2.setDouble(3, rs.getDouble("N_YJ"));
				pst2.setString(4, rs.getString("C_PAY_USAGE"));
				pst2.executeUpdate();
			}

		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst, pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * The delete must run before the inserts, or rerunning the option process would duplicate
	 * trade and fee rows.
	 */
	public void doYfdJwQqPorcess() throws Exception {
		this.delete(); // 删除当前数据
		this.doQQProcessYfd();// 处理期权
		this.doQQProcessYfd_Fee();// 处理费用
	}

	/**
	 * The same delete-then-insert order applies here for futures trades and their fees.
	 */
	public void doYfdJwQhPorcess() throws Exception {
		this.delete(); // 删除当前数据
		this.doQHProcessYfd(); //处理期货
		this.doQHProcessYfd_Fee(); //处理期货费用
	}

}
