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
	 * FISP open-fund subscription: inserts the request records, the confirmation records
	 * and the fee records of the confirmations.
	 */
	@SuppressWarnings("resource")
	public String FispSg() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace,"FISPSGSQ");


			//处理申请数据
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
					"AND C_DT_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO, C_TD_NO,");
			//获取汇总分组字段
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			// The column list must match the GROUP BY below, apart from the summed columns, or the
			// database rejects the query.
			buf.append(" ,C_DA_CODE,C_DV_TYPE_SUB ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO,C_DV_TYPE_SUB) A1 ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1","SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1","SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1","SETTINVEST"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// This is the only placeholder added after those bound by sqlbuilder.setStatement. It
			// selects request records for C_DT_TYPE.
			pst.setString(index++,"CWSS_SGSQ");
			int rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("FISP开放申赎申购申请").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

			// The buffer is reused for the next statement, so it has to be emptied first.
			// Otherwise the next SQL would be appended to the previous one.
			buf.setLength(0);

			//处理申购确认数据
			sqlbuilder.setFieldToMaps(hmReplace,"FISPSGQR");
			whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
					"AND C_DT_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT A1.*, ");
			// Due amount is request money minus confirmed money minus fee. For example, 10000
			// requested, 9900 confirmed and 100 fee gives 0. With no matching request, A2 is null,
			// the difference is null and NVL turns it into 0.
			buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_SETT_MONEY_S, 0) AS N_SETT_MONEY_DUE, ");
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
			buf.append(" C_APP_NO,C_DA_CODE,C_TD_NO,C_DV_TYPE_SUB,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			//根据汇总字段分组
			buf.append(" C_APP_NO,C_DA_CODE,C_TD_NO,C_DV_TYPE_SUB,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ) A1 ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE <= ? ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(" AND A1.C_TD_NO = A2.C_TD_NO ");
			buf.append(" AND A1.C_DA_CODE = A2.C_TD_ACC ");
			buf.append(" AND A1.C_APP_NO = A2.C_DIS_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1","SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1","SETTCA"));
			buf.append(" WHERE NOT EXISTS(SELECT 1 FROM T_D_AC_TRADE_SALE B ");
			// NOT EXISTS keeps only the A2 row with the latest D_DATE up to the business date for
			// each join key. Without it, several matching requests would each produce a
			// confirmation insert. When A2 has no match, A2.d_date is null, the subquery finds
			// nothing and the A1 row is kept.
			buf.append(" WHERE B.D_DATE <= ? AND B.D_DATE > A2.d_date ");
			buf.append(" AND B.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND B.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND B.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND B.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND B.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND B.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND B.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(" AND B.C_TD_NO = A2.C_TD_NO ");
			buf.append(" AND B.C_TD_ACC = A2.C_TD_ACC ");
			buf.append(" AND B.C_DIS_CODE = A2.C_DIS_CODE ");
			buf.append(" ) ) ");

			pst = conn.prepareStatement(buf.toString());

			index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++,"CWSS_SGQR");
			// A2 matches confirmations against earlier request rows already in T_D_AC_TRADE_SALE,
			// so the request type is bound here, not the confirmation type.
			pst.setString(index++,"CWSS_SGSQ");
			// Binding order must follow the placeholders as they appear in the SQL: first whatever
			// sqlbuilder.setStatement binds, then C_DT_TYPE in the R_D_OS_TRADE filter, then
			// C_DT_CODE in the A2 subquery, then D_DATE <= ? in A2, then D_DATE <= ? in NOT
			// EXISTS. Reordering the SQL fragments means reordering these calls.
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("FISP开放申赎申购确认").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

			buf.setLength(0);

			//处理确认费用
			buf.append(" SELECT C_PORT_CODE,C_TD_NO,C_DA_CODE,C_APP_NO,C_DT_TYPE,C_SEC_CODE,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE C_DT_TYPE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Fees are taken only from trades dated exactly on the business date. The confirmation
			// insert above reads every date in R_D_OS_TRADE.
			buf.append(" AND D_DATE = ? ");
			buf.append(" GROUP BY ");
			buf.append(" C_PORT_CODE,");
			buf.append(" C_TD_NO,");
			buf.append(" C_DA_CODE,");
			buf.append(" C_APP_NO,");
			buf.append(" C_DT_TYPE,");
			buf.append(" C_SEC_CODE");

			pst = conn.prepareStatement(buf.toString());

			// This statement has only its own two placeholders, so binding starts at 1 instead of
			// continuing after sqlbuilder.setStatement.
			index = 1;
			pst.setString(index++, "CWSS_SGQR");
			pst.setDate(index++, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			int fy = 0;
			while (rs.next()) {
				double sgf = rs.getDouble("N_SETT_MONEY_S");
				// Groups whose fee sum is zero get no fee row and are not counted in fy.
				if (sgf != 0) {
					buf.setLength(0);
					buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
					buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
					buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN," );
					// Every confirmation row matching the key gets the whole summed fee. If two
					// sale rows match, the fee is recorded twice. If none match, nothing is
					// inserted, but fy still counts the group.
					buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_SGF' AS C_FEE_CODE,? AS N_FEE_MONEY");
					buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
					buf.append(" WHERE A.D_DATE = ?");
					buf.append(" AND A.C_PORT_CODE = ?");
					buf.append(" AND A.C_TD_NO = ?");
					// The trade-table C_DA_CODE and C_APP_NO correspond to C_TD_ACC and C_DIS_CODE
					// in T_D_AC_TRADE_SALE, the same mapping used in the confirmation join.
					buf.append(" AND A.C_TD_ACC = ?");
					buf.append(" AND A.C_DIS_CODE = ?");
					buf.append(" AND A.C_DT_CODE = ?");
					buf.append(" AND A.C_SEC_CODE = ?) B");
					// A new statement is prepared and closed for every result row because the SQL
					// text is rebuilt in the same buffer each time.
					pst1 = conn.prepareStatement(buf.toString());
					index = 1;
					pst1.setDouble(index++,sgf);
					pst1.setDate(index++,DbFun.sqlDate(date));
					pst1.setString(index++,rs.getString("C_PORT_CODE"));
					pst1.setString(index++,rs.getString("C_TD_NO"));
					pst1.setString(index++,rs.getString("C_DA_CODE"));
					pst1.setString(index++,rs.getString("C_APP_NO"));
					pst1.setString(index++,rs.getString("C_DT_TYPE"));
					pst1.setString(index++,rs.getString("C_SEC_CODE"));
					pst1.executeUpdate();
					DbFun.closeStatementFinal(pst1);
					fy++;
				}
			}
			DbFun.closeStatementFinal(pst);

			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("FISP开放申赎申购确认费用").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(fy, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP开放申赎申购确认费用");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("FISP开放申赎申购确认费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("FISP开放申赎申购确认费用失败",ex);
		} finally {
			// Closing the result set and statements again here releases them when an exception
			// leaves them open partway through.
			DbFun.closeResultSetFinal(rs,rs1);
			DbFun.closeStatementFinal(pst,pst1);
			StringUtil.clearStringBuffer(buf);
		}
		// Callers always receive null on success.
		return null;
	}


}
