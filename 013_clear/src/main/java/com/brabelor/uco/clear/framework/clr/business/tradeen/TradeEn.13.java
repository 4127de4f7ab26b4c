package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeen.config.TradeEnEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TradeEn extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;

	/**
	 * 红利补税业务：用成交数据更新事由表中对应记录的交易金额和交收日期
	 * @return
	 * @throws Exception
	 */
	public String doBusinessBJZSMSFK() throws Exception {

		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			/**
			 * 更新红利补税业务中数据标识为Z的数据的交易金额、应交收日期和实际交收日期
			 */
			buf.append("MERGE INTO ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
			buf.append(" A USING (SELECT T.C_PORT_CODE , T.C_SEC_CODE , T.C_TD_NO , T.N_TD_MONEY , T.D_SETT , T.D_SETT_FACT  from R_D_OS_TRADE T) B");
			// Matching is on port, security and trade number. Several source rows for one target
			// make the MERGE fail with an error rather than choose one.
			buf.append(" ON (B.C_PORT_CODE = A.C_PORT_CODE and B.C_SEC_CODE = A.C_SEC_CODE AND B.C_TD_NO = A.C_TD_NO)");
			buf.append(" WHEN MATCHED THEN");
			buf.append(" UPDATE SET ");
			buf.append(" A.N_TD_MONEY = B.N_TD_MONEY , A.D_SETT_DUE = B.D_SETT , A.D_SETT_FACT = B.D_SETT_FACT ");
			// Only ports listed in R_D_CLR_PARAM are touched. The filters below restrict the
			// update to DJPX_HLBS rows of INFI_QY_BJZSMX marked 'Z'.
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = 'INFI_QY_BJZSMX'");
			buf.append(" AND C_DT_CODE = 'DJPX_HLBS' ");
			buf.append(" AND C_TD_TYPE = 'DJPX' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			pst = conn.prepareStatement(buf.toString());
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("红利补税业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入红利补税业务数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("红利补税业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行对价派息－红利补税业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null on success. A failure is logged and rethrown as LogedException.
		return null;
	}

	/**
	 * 获取YsRecords中的有用信息
	 *
	 */
	private List<Object[]> extractYsNums(HashMap<String, Double> YsRecords) {
		List<Object[]> matchConds = new ArrayList<Object[]>();
		for (Iterator<Map.Entry<String, Double>> portIter = YsRecords.entrySet().iterator(); portIter.hasNext();) {
			Map.Entry<String, Double> entry = portIter.next();
			String PortSec = entry.getKey();//组合,证券
			// Keys must have the form "port,security". A key without a comma throws
			// ArrayIndexOutOfBoundsException.
			String[] str = PortSec.split(",");
			String PortCode = str[0];
			String secCode = str[1];
			// The value is stored as text. A null Double becomes the string "null".
			String Ysgl = String.valueOf(entry.getValue());
			Object[] eachValue = { PortCode, secCode, Ysgl };
			matchConds.add(eachValue);
		}
		return matchConds;
	}

	/**
	 * 将应收资料插入到临时表中
	 *
	 * @param conn
	 * @param values
	 * @throws SQLException
	 */
	public void insertYsglTable(Connection conn, List<Object[]> values) throws SQLException {
		String sql = "INSERT   INTO R_D_ACT_AIDE (c_value1,c_value2,c_value3) VALUES (?,?,?)";
		PreparedStatement pst = null;
		try {
			pst = conn.prepareStatement(sql);
			// An empty list still executes an empty batch, which inserts nothing.
			for (int i = 0; i < values.size(); i++) {
				Object[] eachValue = values.get(i);
				pst.setString(1, (String) eachValue[0]);
				pst.setString(2, (String) eachValue[1]);
				pst.setString(3, (String) eachValue[2]);
				pst.addBatch();
			}
			pst.executeBatch();
			pst.clearBatch();
		} catch (SQLException ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入估值方法方案");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("插入估值方法方案").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(("插入估值方法方案时失败!"), ex);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 删除临时表中的数据
	 *
	 * @throws SQLException
	 */
	public void deleteYsglTable(Connection conn) throws SQLException {
		PreparedStatement stat = null;
		try {
			// All rows are removed, not only those of the current port or date.
			stat = conn.prepareStatement("DELETE FROM  R_D_ACT_AIDE");
			stat.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("临时表中的全部数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除临时表中的全部数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(("删除临时表中的全部数据时失败!"), e);
		} finally {
			DbFun.closeStatementFinal(stat);
		}
	}

	public void doFhpxBusinessPorcess() throws Exception {
		// The stock-mid table must be built for DJPX_FHPX before the insert, because the insert
		// joins R_D_AI_STOCK_MID. The update runs first so the insert's NOT EXISTS sees updated
		// rows.
		initStockMid("DJPX_FHPX");
		updateFhpxData();
		insertFhpxData();
	}

	/**
	 * 插入分红派息数据，已存在于事由表中的记录不再插入
	 */
	private void insertFhpxData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			int count = 0;
			buf = new StringBuffer();
			buf.append(sqlbuilder.buildInsSql());
			// INFI_JY_TA2FA02 uses its own field mapping; every other config uses the FHPX
			// mapping.
			if ("INFI_JY_TA2FA02".equals(cfgCode)) {
				sqlbuilder.setFieldToMaps(hmReplace, "TA2FA02");
			} else {
				sqlbuilder.setFieldToMaps(hmReplace, "FHPX");
			}
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");

			if ("INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
				// For INFI_JY_KFJJGY_EXCEL both D_REG and D_TRADE take the trade date and D_SETT
				// is passed through. Other configs shift D_TRADE to the settlement date.
				buf.append(" SELECT TRADE.D_TRADE AS D_REG, TRADE.D_TRADE AS D_TRADE,");
				buf.append(" TRADE.D_SETT as D_SETT,");
			} else {
				buf.append(" SELECT TRADE.D_TRADE AS D_REG, TRADE.D_SETT AS D_TRADE,");

				// D_SETT is the trade date when the matching CO_FH_DZCL parameter for the security
				// variety is '1'. Bonds also depend on market type: FTM uses ZQ and OTC uses ZQCW.
				// In every other case D_SETT is the actual settlement date.
				buf.append(" CASE WHEN ( (TRADE.C_SEC_VAR_CODE LIKE 'GP%' AND GP.C_DV_PARAMS_VALUE = '1') OR ");
				buf.append(" (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') OR ");
				buf.append(" (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') OR ");
				buf.append(" (TRADE.C_SEC_VAR_CODE LIKE 'JJ%' AND JJ.C_DV_PARAMS_VALUE = '1') ");
				buf.append(" ) ");
				buf.append(" THEN TRADE.D_TRADE ");
				buf.append(" ELSE TRADE.D_SETT_FACT END AS D_SETT, ");
			}
			buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
			// NVL with ' ' keeps C_CA_CODE non-null when no settlement account is joined.
			buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE, NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, ");
			// N_SETT_DAYS falls back to 0 when no settlement-days row matches.
			buf.append(" TRADE.N_TD_MONEY, TRADE.N_TD_PRICE, TRADE.N_TD_AMOUNT, NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS) as C_DV_INVEST_CLS, TRADE.C_PORT_CODE,NVL(SETTDAY.N_SETT_DAYS, 0) AS N_SETT_DAYS ");
			buf.append(" FROM ( ");

			buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_SEC_CODE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_TD_NO, ");
			buf.append(" A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_CHAN_CODE,A.C_TD_TYPE,A.C_DV_ISSUE_MODE,A.C_DTA_CODE, ");
			// Money and price are summed per group, so several source rows with identical keys
			// merge into one inserted row.
			buf.append(" A.C_DC_CODE,A.C_MKT_CODE,A.C_SEC_VAR_CODE,SUM(A.N_TD_MONEY) N_TD_MONEY, ");
			buf.append(" SUM(A.N_TD_PRICE) N_TD_PRICE,A.N_TD_AMOUNT,A.C_DV_INVEST_CLS,A.C_PORT_CODE,A.D_TRADE, ");
			buf.append(" A.D_SETT_FACT,A.D_SETT,A.D_DATE FROM /* R_D_OS_TRADE A */ ");

			buf.append(" (SELECT R.ID_D_AC_TD_IVT,R.C_SEC_CODE,R.C_DT_TYPE,R.C_SH_ACC_CODE,R.C_TD_NO, ");
			buf.append(" R.C_AUX_SIGN,R.C_DV_PLAT,R.C_TD_CHAN_CODE,R.C_TD_TYPE,NVL(STOCK.C_DV_ISSUE_MODE, R.C_DV_ISSUE_MODE) C_DV_ISSUE_MODE,NVL(STOCK.C_DTA_CODE, R.C_DTA_CODE) C_DTA_CODE, ");
			// When a stock-mid row matches, its actual settlement money replaces the trade money
			// and its N_TD_MONEY fills the price column. Unmatched rows keep the original R
			// values.
			buf.append(" R.C_DC_CODE,R.C_MKT_CODE,R.C_SEC_VAR_CODE,NVL(STOCK.N_SETT_MONEY_FACT, R.N_TD_MONEY) N_TD_MONEY, R.N_TD_AMOUNT, ");
			buf.append(" NVL(STOCK.N_TD_MONEY, R.N_TD_PRICE) N_TD_PRICE,NVL(SETTINVEST.C_DV_INVEST_CLS,NVL(STOCK.C_DV_INVEST_CLS, R.C_DV_INVEST_CLS)) C_DV_INVEST_CLS,R.C_PORT_CODE,R.D_TRADE, ");
			buf.append(" R.D_SETT_FACT,R.D_SETT,R.D_DATE FROM R_D_OS_TRADE R ");

			buf.append(" LEFT JOIN ");
			buf.append(" (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_SUB','STOCK_NOT_SUB')) STOCK ");
			buf.append(" ON  R.C_PORT_CODE = STOCK.C_PORT_CODE ");
			buf.append(" AND R.C_DT_TYPE = STOCK.C_DT_TYPE  ");

			buf.append(" AND R.C_SEC_CODE = STOCK.C_SEC_CODE ");
			// The first two characters of the issue mode take part in the match only when the
			// stock row has both SS and WSS counts above zero, or exactly one WSS and no SS.
			// Otherwise both sides become a single space and the issue mode is ignored.
			buf.append(" AND (CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
			buf.append(" CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(STOCK.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("R", "SETTINVEST"));
			buf.append(" ) A ");

			buf.append(" WHERE NOT EXISTS (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, C_DV_INVEST_CLS, D_TRADE  ");
			buf.append(" FROM T_D_AC_TRADE_EN EN WHERE EN.C_PORT_CODE = A.C_PORT_CODE AND EN.C_SEC_CODE = A.C_SEC_CODE ");
			buf.append(" AND EN.C_DV_ISSUE_MODE = A.C_DV_ISSUE_MODE AND EN.C_DTA_CODE = A.C_DTA_CODE AND EN.C_DV_INVEST_CLS = A.C_DV_INVEST_CLS ");
			// A trade counts as already recorded if any one of these date pairings matches,
			// including settlement one day after the trade date, so a dividend already entered
			// under a nearby date is not inserted twice.
			buf.append(" AND (EN.D_TRADE = A.D_SETT or EN.D_REG = A.D_TRADE or A.D_TRADE = EN.d_Sett_Fact or A.D_TRADE+1 = EN.d_Sett_Fact ) AND EN.C_DT_CODE = 'DJPX_FHPX' AND EN.N_CHECK_STATE = 1  ) ");

			buf.append(" AND (A.C_DT_TYPE = 'DJPX_FHPX' OR A.C_DT_TYPE = 'ZQJY_HBFX') ");

			buf.append(" GROUP BY A.ID_D_AC_TD_IVT,A.C_SEC_CODE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_TD_NO, ");
			buf.append(" A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_CHAN_CODE,A.C_TD_TYPE,A.C_DV_ISSUE_MODE, ");
			buf.append(" A.C_DTA_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_SEC_VAR_CODE,A.N_TD_AMOUNT,A.C_DV_INVEST_CLS, ");
			buf.append(" A.C_PORT_CODE,A.D_TRADE,A.D_SETT_FACT,A.D_SETT,A.D_DATE) TRADE ");

			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "GP", "CO_FH_DZCL_GP"));
			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "JJ", "CO_FH_DZCL_JJ"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			buf.append(" LEFT JOIN (SELECT C_MKT_CODE,  C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, C_SEC_CODE, C_SH_ACC_CODE, N_SETT_DAYS FROM T_P_CO_TD_SETT_DAYS WHERE C_DT_CODE = 'DJPX_FHPX' AND N_CHECK_STATE = '1') SETTDAY ");
			buf.append(" ON TRADE.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			buf.append(" AND INSTR(TRADE.C_SEC_VAR_CODE, SETTDAY.C_SEC_VAR_CODE) > 0 ");
			// rownum = 1 here limits the join to at most one settlement-days row, so a trade
			// matching several variety codes through INSTR is not duplicated.
			buf.append(" AND rownum = 1 ");
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON TRADE.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");

			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");

			sql = buf.toString();
			
				pst = conn.prepareStatement(sql);
				int index = 0;
				index = sqlbuilder.setStatement(pst, index);

				// The four date parameters follow whatever sqlbuilder bound; setStatement returns
				// the next free index, so changing the join helpers that add placeholders shifts
				// these.
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				count += pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("插入分红派息数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入对价派息分红派息数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("插入分红派息数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入对价派息业务时失败", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
}
