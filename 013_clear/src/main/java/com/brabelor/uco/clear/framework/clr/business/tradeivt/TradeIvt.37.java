package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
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
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易库投资子表、持仓数据表
 * @ClassName: TradeIvt
 * @Description: 交易库投资子表、持仓数据表
 *
 */
public class TradeIvt extends BaseClrProcess {
	// 拼接SQL
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	
	/**
	 * <p>
	 * 插入债券还本付息交易数据<br>
	 * 在T_D_AC_TRADE_IVT表中插入债券还本付息（ZQJY_HBFX）交易数据
	 * </p>
	 * <p>
	 * 求出在交易表中存在，而在投资子表中不存在的数据
	 * </p>
	 * <p>
	 * 数据来源：R_D_OS_TRADE
	 * </p>
	 * <p>
	 * 上交所结算日为节假日且参数设置为下一工作日时，交易日期取下一工作日
	 * </p>
	 * 
	 * @throws Exception
	 */
	private void insertZqhbTradeData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			int count = 0;
			buf = new StringBuffer();

			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_HBFX");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT F.D_TRADE, F.D_SETT, F.D_CLEAR, F.ID_D_AC_TD_IVT, F.C_SEC_CODE, ");
			buf.append(" F.C_DT_TYPE, F.C_SH_ACC_CODE, F.C_TD_NO, ");
			buf.append(" F.C_AUX_SIGN, F.C_DV_PLAT, F.C_TD_CHAN_CODE, F.C_TD_TYPE, ");
			// A blank stands in for a missing settlement account code so every inserted row has a
			// non-null C_CA_CODE.
			buf.append(" F.C_DV_ISSUE_MODE, NVL(F.C_CA_CODE, ' ') AS C_CA_CODE, F.C_DTA_CODE, F.C_DC_CODE, ");
			buf.append(" F.C_MKT_CODE, F.C_SEC_VAR_CODE, F.N_TD_MONEY, ");
			buf.append(" F.N_TD_AMOUNT, F.N_SETT_MONEY_DUE, F.N_TD_PRICE, F.C_DV_INVEST_CLS, F.C_PORT_CODE ");
			buf.append(" FROM ( SELECT ");
			// For XSHG only, when the settle date is a holiday and the HBFX parameter asks for the
			// next working day, the trade date moves to the following working day; other markets
			// keep D_SETT as is.
			buf.append(" CASE WHEN ISHOLIDAY(TRADE.C_MKT_CODE, TRADE.D_SETT) = 1 AND HD.C_DV_PARAMS_VALUE = 'ZQ_HBFX_XYGZR' ");
			buf.append(" AND TRADE.C_MKT_CODE = 'XSHG' ");
			buf.append(" THEN GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_SETT, 1, 'W') ");
			buf.append(" ELSE TRADE.D_SETT END AS D_TRADE, ");
			// Bonds settle on the trade date when the matching FTM or OTC parameter is '1';
			// otherwise the actual settle date is used.
			buf.append(" CASE WHEN (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" THEN TRADE.D_TRADE ");
			buf.append(" ELSE TRADE.D_SETT_FACT END AS D_SETT, TRADE.D_TRADE AS D_CLEAR, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_TD_TYPE,nvl(STOCK.C_DV_ISSUE_MODE,TRADE.C_DV_ISSUE_MODE) C_DV_ISSUE_MODE,SETTCA.C_CA_CODE,nvl(STOCK.C_DTA_CODE,TRADE.C_DTA_CODE) C_DTA_CODE, ");
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, TRADE.N_TD_AMOUNT, ");
			// Stock mid-table amounts take precedence over the trade row, so N_TD_MONEY and
			// N_SETT_MONEY_DUE come from the trade only when no stock row joined.
			buf.append(" NVL(STOCK.N_SETT_MONEY_DUE,TRADE.N_SETT_MONEY_T) AS N_TD_MONEY , NVL(STOCK.N_SETT_MONEY_FACT,TRADE.N_SETT_MONEY_S) AS N_SETT_MONEY_DUE, TRADE.N_TD_PRICE, ");
			buf.append(" nvl(STOCK.C_DV_INVEST_CLS,NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS)) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
			buf.append(" FROM R_D_OS_TRADE TRADE ");
			buf.append(" LEFT JOIN ");
			buf.append(" (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_SUB','STOCK_NOT_SUB')) STOCK ");
			buf.append(" ON  TRADE.C_PORT_CODE = STOCK.C_PORT_CODE ");
			buf.append(" AND TRADE.C_SEC_CODE = STOCK.C_SEC_CODE  ");
			// The issue-mode prefix only takes part in the match when the stock row has both
			// subscribed and unsubscribed counts, or exactly one unsubscribed count with none
			// subscribed; otherwise both sides collapse to a blank so any issue mode matches.
			buf.append(" AND (CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(TRADE.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
			buf.append(" CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(STOCK.C_DV_ISSUE_MODE,0,2) ELSE ' ' END) ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "HD", "AO_ZQ_HS_HBFX"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON TRADE.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// Rows already present as non-pending (C_DATA_IDF other than 'Z') for the same port,
			// security, issue mode, DTA, investment class and trade date are skipped, so reruns do
			// not duplicate them.
			buf.append(" ) F WHERE NOT EXISTS "); // 排除投资子表中已存在的非待付数据
			buf.append(" (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, ");
			buf.append(" C_DV_INVEST_CLS, D_TRADE FROM T_D_AC_TRADE_IVT IVT ");
			buf.append(" WHERE IVT.C_PORT_CODE = F.C_PORT_CODE ");
			buf.append(" AND IVT.C_SEC_CODE = F.C_SEC_CODE ");
			buf.append(" AND IVT.C_DV_ISSUE_MODE = F.C_DV_ISSUE_MODE ");
			buf.append(" AND IVT.C_DTA_CODE = F.C_DTA_CODE ");
			buf.append(" AND IVT.C_DV_INVEST_CLS = F.C_DV_INVEST_CLS ");
			buf.append(" AND IVT.D_TRADE = F.D_TRADE AND IVT.N_CHECK_STATE = 1 ");
			buf.append(" AND IVT.C_DT_CODE = 'ZQJY_HBFX' AND IVT.C_DATA_IDF <> 'Z') ");
			// 排除清算当日已登记的待付数据
			buf.append(" AND NOT EXISTS ");
			buf.append(" (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, ");
			buf.append(" C_DV_INVEST_CLS, D_TRADE FROM T_D_AC_TRADE_IVT IVT ");
			buf.append(" WHERE IVT.C_PORT_CODE = F.C_PORT_CODE ");
			buf.append(" AND IVT.C_SEC_CODE = F.C_SEC_CODE ");
			buf.append(" AND IVT.C_DV_ISSUE_MODE = F.C_DV_ISSUE_MODE ");
			buf.append(" AND IVT.C_DTA_CODE = F.C_DTA_CODE ");
			buf.append(" AND IVT.C_DV_INVEST_CLS = F.C_DV_INVEST_CLS ");
			buf.append(" AND IVT.D_TRADE = F.D_TRADE AND IVT.N_CHECK_STATE = 1 ");
			// Pending rows block insertion only when registered on the clearing day itself;
			// pending rows from other days do not stop a new insert.
			buf.append(" AND IVT.D_INS_BEGIN = F.D_CLEAR ");
			buf.append(" AND IVT.C_DT_CODE = 'ZQJY_HBFX' AND IVT.C_DATA_IDF = 'Z') ");
			buf.append(" AND F.C_DT_TYPE = 'ZQJY_HBFX'");
			buf.append(" ) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// setStatement binds the builder's own parameters first and returns the next free
			// index for the date binds.
			index = sqlbuilder.setStatement(pst, index);

			// The three date binds follow whatever placeholders the builder's insert and field SQL
			// leave after its own parameters; their count must match those placeholders exactly,
			// in order.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			count += pst.executeUpdate();

			runLog.appendFormartMes("债券还本付息业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("债券还本付息业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex) {
			runLog.appendMes("债券还本付息业务插入异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券还本付息业务插入");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("债券还本付息业务插入").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is logged to the run and detail logs before rethrowing, so callers
			// should not log it again.
			throw new LogedException("债券还本付息业务插入执行失败!", ex);
		}
		finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
	
	/**
	 * <p>
	 * 删除债券待付数据
	 * </p>
	 * 
	 * <p>
	 * 步骤: <br>
	 * 1.删除清算当日登记的债券兑息、还本付息、提前兑付待付数据 <br>
	 * 2.删除交易表中存在的债券提前兑付待付数据 <br>
	 * </p>
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String deleteDfHb() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			// 清算当日登记的待付数据
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_INS_BEGIN = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_DT_CODE IN ('ZQJY_DF','ZQJY_HBFX', 'ZQJY_TQDF') ");
			// Pending bond rows registered on the clearing day are removed first, covering coupon,
			// repayment and early-redemption types.
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();

			// 提前兑付待付数据（交易）
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_DT_CODE = 'ZQJY_TQDF' ");
			// Early-redemption pending rows are removed regardless of registration date whenever
			// the security appears among today's early-redemption trades.
			buf.append(" AND A.C_SEC_CODE IN (SELECT DISTINCT C_SEC_CODE FROM R_D_OS_TRADE WHERE C_DT_TYPE = 'ZQJY_TQDF') ");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.executeUpdate();

			Logger logger = LogManager.getLogger(getClass());
			logger.log(new StringBuilder().append("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,删除交易数据、费用数据！").toString());
		}

		catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("除交易数据、费用数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("除交易数据、费用数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("除交易数据、费用数据时失败！", ex);
		}
		finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null; the result carries no information.
		return null;
	}



	/**
	 * <p>
	 * 更新历史付息的剩余本金及数据标识
	 * </p>
	 * <p>
	 * 按证券代码和起始日期批量更新T_D_SV_FI_PAY中需要更新的记录
	 * </p>
	 *
	 * @throws Exception
	 */
	private void updateZqSybj() throws Exception {
		// The rows to correct are computed first; with none found, no statement is prepared.
		List<HashMap<String, Object>> updateList = checkSybjUpdateDate();
		if (updateList.isEmpty()) {
			return;
		}
		StringBuffer buf = null;
		PreparedStatement pst = null;
		try {
			buf = new StringBuffer();
			buf.append(" UPDATE T_D_SV_FI_PAY SET C_DATA_IDF = ? , N_REM_COR = ? WHERE C_SEC_CODE = ? ");
			buf.append(" AND D_BEGIN = ? AND N_CHECK_STATE = 1 ");

			pst = conn.prepareStatement(buf.toString());
			for (HashMap<String, Object> hashMap : updateList) {
				pst.setString(1, (String) hashMap.get("C_DATA_IDF"));
				// The value was stored by getDouble, so the cast never meets a null here, but a
				// SQL NULL arrives as 0.
				pst.setDouble(2, (Double) hashMap.get("N_REM_COR"));
				pst.setString(3, (String) hashMap.get("C_SEC_CODE"));
				pst.setDate(4, (Date) hashMap.get("D_BEGIN"));
				pst.addBatch();
			}
			// All updates go in one batch; a failure in any of them surfaces as the single logged
			// exception below.
			pst.executeBatch();
			pst.clearBatch();
			
			// The logged count is the number of candidate rows, not the number of rows the batch
			// actually changed.
			runLog.appendFormartMes("还本付息业务清算中，更新历史付息剩余本金", updateList.size());
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
					.append("]").append("还本付息业务清算中，更新历史付息剩余本金").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(updateList.size(), loginBuilder);
		}
		catch (Exception ex) {
			runLog.appendMes("更新历史付息剩余本金异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新历史付息剩余本金");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("更新历史付息剩余本金").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新历史付息剩余本金执行失败!", ex);
		}
		finally {
			// 关闭预编译
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
	
	/**
	 * <p>
	 * 筛选需要更新剩余本金的历史付息数据
	 * </p>
	 * <p>
	 * 求出还本付息交易中，上一付息期剩余本金减去本次还本金额后与本期剩余本金不相等的证券代码
	 * </p>
	 * <p>
	 * 数据来源：R_D_OS_TRADE、T_D_SV_FI_PAY
	 * </p>
	 *
	 * @return 需要更新的数据
	 * @throws Exception
	 */
	private List<HashMap<String, Object>> checkSybjUpdateDate() throws Exception {

		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		List<HashMap<String, Object>> updateList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> valueMap = null;
		try {
			buf = new StringBuffer();
			// Remaining principal is the previous period's value minus this repayment: for example
			// 100 minus 20 gives 80, which is written when the current period holds anything other
			// than 80.
			buf.append(" SELECT OS.C_SEC_CODE, OS.D_SETT, OS.C_BUSI_TYPE, OS.N_LX, P1.N_REM_COR-OS.N_LX AS N_REM_COR, ");
			// Flags 'S' and 'Z' become 'S_H' and 'Z_H' to mark the period as history; other flags
			// pass through unchanged.
			buf.append(" CASE WHEN P2.C_DATA_IDF = 'S' THEN 'S_H' ");
			buf.append(" WHEN P2.C_DATA_IDF = 'Z' THEN 'Z_H' ELSE P2.C_DATA_IDF END C_DATA_IDF ");
			buf.append(" FROM R_D_OS_TRADE OS ");
			buf.append(" LEFT JOIN (SELECT D_END, C_SEC_CODE, N_REM_COR FROM T_D_SV_FI_PAY WHERE ");
			buf.append(" N_CHECK_STATE = 1) P1 ON P1.C_SEC_CODE = OS.C_SEC_CODE AND ");
			// C_BUSI_TYPE holds the previous period's end date as yyyyMMdd text, matched against
			// P1.D_END; a value in another format makes TO_DATE fail the whole query.
			buf.append(" P1.D_END = TO_DATE(OS.C_BUSI_TYPE, 'yyyyMMdd') ");
			buf.append(" LEFT JOIN (SELECT D_BEGIN, C_SEC_CODE, N_REM_COR, C_DATA_IDF FROM T_D_SV_FI_PAY WHERE ");
			buf.append(" N_CHECK_STATE = 1) P2 ON P2.C_SEC_CODE = OS.C_SEC_CODE AND ");
			// The current period is the one beginning on the trade's settle date, and that date
			// becomes the update key D_BEGIN.
			buf.append(" P2.D_BEGIN = OS.D_SETT ");
			buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND OS.C_DT_TYPE = 'ZQJY_HBFX' AND OS.D_SETT IS NOT NULL ");
			buf.append(" AND OS.C_BUSI_TYPE IS NOT NULL ");
			// If either period is missing, the comparison is NULL and the row is dropped, so only
			// securities with both periods are corrected.
			buf.append(" AND P1.N_REM_COR-OS.N_LX <> P2.N_REM_COR ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			while (rs.next()) {
				valueMap = new HashMap<String, Object>();
				valueMap.put("C_DATA_IDF", rs.getString("C_DATA_IDF"));
				valueMap.put("N_REM_COR", rs.getDouble("N_REM_COR"));
				valueMap.put("D_BEGIN", rs.getDate("D_SETT"));
				valueMap.put("C_SEC_CODE", rs.getString("C_SEC_CODE"));
				updateList.add(valueMap);
			}
			return updateList;
		}
		catch (Exception ex) {
			runLog.appendMes("上海中登结算明细 更新历史付息剩余本金异常");
			// This method only records a run message and rethrows; the detail log is written by
			// the caller's handler.
			throw ex;
		}
		finally {
			// 关闭预编译，结果集
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
}
