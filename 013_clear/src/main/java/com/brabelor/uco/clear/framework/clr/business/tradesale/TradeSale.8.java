package com.brabelor.uco.clear.framework.clr.business.tradesale;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class TradeSale extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * 场外申赎认购申请、认购确认及对应费用处理
	 *
	 * @return 始终为 null
	 * @throws Exception
	 */
	public String HsRg() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "HSRGSQ");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			// This maps each detail type to its business type. Only the application types and
			// CWSS_SHQR are rewritten; any other type passes through unchanged through the ELSE
			// branch.
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGSQ' THEN 'CWSS_RG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO,C_TD_NO,");
			// The same group-by field list is used in both the SELECT and the GROUP BY. Any column
			// selected here that is not aggregated has to appear in both places, or the database
			// rejects the statement.
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The builder binds its own parameters first and returns the next index. The C_DT_TYPE
			// value in whereSql has to be bound after it, because the insert header comes before
			// the WHERE clause in the SQL text.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS_RGSQ"); // 认购申请
			int rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			runLog.appendFormartMes("场外申赎认购申请", rowCount);
			buf.setLength(0);
			sqlbuilder.setFieldToMaps(hmReplace, "HSRGQR");
			// 入库
			whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND C_AUX_SIGN = '中签' ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			// The second insert's placeholders bind in this order: the builder's own values, then
			// the A1 type, the A2 type, the port array, and the D_DATE bound for A2. The NOT
			// EXISTS date is bound last because it appears last in the SQL text, so adding a "?"
			// earlier in the text shifts every later binding.
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" A2.C_TD_NO, ");
			// The due amount is A2.N_TD_MONEY minus A1.N_TD_MONEY minus A1.N_SETT_MONEY_S, so an
			// application of 1000 with 800 allotted and 5 fee gives 195. It falls back to 0 when
			// no application row joins, because any null operand makes the whole difference null.
			buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_SETT_MONEY_S, 0) AS N_SETT_MONEY_DUE, ");
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
			buf.append(" C_APP_NO,");
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ) A1 "); // 将所有中签交易分组汇总
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND D_DATE <= ? ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			// 只取截至当日最新的一条认购申请记录
			buf.append(" WHERE NOT EXISTS(SELECT 1 FROM T_D_AC_TRADE_SALE B ");
			buf.append(" WHERE B.D_DATE <= ? AND B.D_DATE>A2.d_date AND B.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND B.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND B.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND B.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND B.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND B.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND B.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE) ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS_RGQR"); // 中签确认认购
			pst.setString(index++, "CWSS_RGSQ"); // 中签确认申请认购
			pst.setArray(index++, getPortArray()); // 组合
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// 记录日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]")
					.append("场外申赎认购确认").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilder);

			buf.setLength(0);
			// The rows are grouped so that one fee row is produced per port, investment class,
			// type and security for the business date. The fee table links to T_D_AC_TRADE_SALE
			// rows inserted by the confirmation step above, so this step has to run after that
			// insert.
			buf.append(" SELECT C_PORT_CODE,C_DV_INVEST_CLS,C_DT_TYPE,C_SEC_CODE,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE C_DT_TYPE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_AUX_SIGN = '中签' ");
			buf.append(" GROUP BY ");
			buf.append(" C_PORT_CODE,");
			buf.append(" C_DV_INVEST_CLS,");
			buf.append(" C_DT_TYPE,");
			buf.append(" C_SEC_CODE");
			pst = conn.prepareStatement(buf.toString());
			index = 1;
			pst.setString(index++, "CWSS_RGQR");
			pst.setDate(index++, DbFun.sqlDate(this.date));
			rs = pst.executeQuery();
			int fy = 0;
			while (rs.next()) {
				double sgf = rs.getDouble("N_SETT_MONEY_S");
				// Zero fee totals are skipped, so fy counts only the groups that actually produced
				// fee inserts. If several sale rows match a group, each of them receives the full
				// fee amount.
				if (sgf != 0) {
					buf.setLength(0);
					buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
					buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
					buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
					buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_RGF' AS C_FEE_CODE,? AS N_FEE_MONEY");
					buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
					buf.append(" WHERE A.D_DATE = ?");
					buf.append(" AND A.C_PORT_CODE = ?");
					buf.append(" AND A.C_DV_INVEST_CLS = ?");
					buf.append(" AND A.C_DT_CODE = ?");
					buf.append(" AND A.C_SEC_CODE = ?) B");
					pst1 = conn.prepareStatement(buf.toString());
					index = 1;
					pst1.setDouble(index++, sgf);
					pst1.setDate(index++, DbFun.sqlDate(this.date));
					pst1.setString(index++, rs.getString("C_PORT_CODE"));
					pst1.setString(index++, rs.getString("C_DV_INVEST_CLS"));
					// C_DT_TYPE is bound to the table's C_DT_CODE, and here its value is always
					// CWSS_RGQR.
					pst1.setString(index++, rs.getString("C_DT_TYPE"));
					pst1.setString(index++, rs.getString("C_SEC_CODE"));
					pst1.executeUpdate();
					DbFun.closeStatementFinal(pst1);
					fy++;
				}
			}
			DbFun.closeStatementFinal(pst);
			runLog.appendFormartMes("场外申赎认购确认费用", fy);

			/**
			 * 根据返款交易中的交易日期，更新T_D_AC_TRADE_SALE 交收日期
			 */
			buf.setLength(0);
			buf.append(" SELECT * FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE C_DT_TYPE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_AUX_SIGN = ? ");
			pst = conn.prepareStatement(buf.toString());
			index = 1;
			pst.setString(index++, "CWSS_RGQR"); // 中签确认认购
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, "返款");
			rs1 = pst.executeQuery();
			// Each refund trade sets D_SETT_DUE from its trade date on the sale rows whose due
			// amount equals the refunded N_SETT_MONEY_T. The match is an exact comparison of
			// doubles and is not limited by date, so every matching row in the port and security
			// is updated. No rows are updated when the refund amount differs from the stored
			// amount in any digit.
			while (rs1.next()) {
				buf.setLength(0);
				buf.append(" UPDATE T_D_AC_TRADE_SALE A ");
				buf.append(" SET D_SETT_DUE = ? ");
				buf.append(" WHERE  N_SETT_MONEY_DUE = ?");
				buf.append(" AND C_SEC_CODE = ? ");
				buf.append(" AND C_PORT_CODE = ? ");
				pst1 = conn.prepareStatement(buf.toString());
				index = 1;
				pst1.setDate(index++, rs1.getDate("D_TRADE"));
				pst1.setDouble(index++, rs1.getDouble("N_SETT_MONEY_T"));
				pst1.setString(index++, rs1.getString("C_SEC_CODE"));
				pst1.setString(index++, rs1.getString("C_PORT_CODE"));
				pst1.executeUpdate();
				DbFun.closeStatementFinal(pst1);
			}
		}  catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything(new StringBuilder().append("处理恒生分组数据到开放式基金申购申请确认到账和生成对应费用").toString());
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]")
					.append("处理恒生分组数据到开放式基金申购申请确认到账和生成对应费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException(new StringBuilder().append("处理恒生分组数据到开放式基金申购申请确认到账和生成对应费用").append("失败").toString(), ex);
		} finally {
			DbFun.closeResultSetFinal(rs, rs1);
			DbFun.closeStatementFinal(pst, pst1);
			StringUtil.clearStringBuffer(buf);
		}
		// The result is always null; callers see the outcome only through the logs and exceptions.
		return null;
	}

}
