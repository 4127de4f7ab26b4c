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

public class TradeSale extends BaseClrProcess{
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	/**
	 * FISP开放申赎认购申请、确认及确认费用
	 */
	public String FispRg() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null ,pst1 = null;
		ResultSet rs = null, rs1 = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();// 字段Map集合
		try{
			//构建SQL
			sqlbuilder.setFieldToMaps(hmReplace, "FISPRGSQ");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			// A configured investment class overrides the class on the trade. Without a
			// configuration, the trade's own class is kept.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
			// A single space stands in when no CA code is configured, so the column never receives
			// null.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO, C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE ");
			buf.append(" ,C_DV_TYPE_SUB ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			// The sums are taken per application number and trade number, so one application never
			// mixes with another's amounts.
			buf.append(" ,C_DA_CODE,C_TD_NO,C_DV_TYPE_SUB) A1 ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(" ) ");
			//结束构建SQL
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// setStatement returns the next 1-based parameter slot. Post-increment binds C_DT_TYPE
			// at that slot, so the builder's own placeholders must come before the WHERE clause in
			// the SQL text.
			pst.setString(index++, "CWSS_RGSQ");
			int rowCount = pst.executeUpdate();
			// The statement is closed before pst is reused. The finally block only closes the last
			// assignment.
			DbFun.closeStatementFinal(pst);
			//写执行情况日志
    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
    				.append("]").append("FISP开放申赎认购申请").toString());
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
    		buf.setLength(0); // 清空
    		sqlbuilder.setFieldToMaps(hmReplace, "FISPRGQR");
    		whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ";
    		buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
    		buf.append(" FROM ( SELECT A1.*, ");
    		// The amount still due is the application money minus the confirmed money and fee,
    		// plus the price. For example, 1000 - 900 - 10 + 0 = 90. When no application row
    		// matches, A2 is null and the whole expression becomes 0.
    		buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_SETT_MONEY_S + A1.N_TD_PRICE, 0) AS N_SETT_MONEY_DUE, ");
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
			buf.append(" SUM(N_TD_PRICE) AS N_TD_PRICE, ");
			buf.append(" C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_APP_NO,C_DV_TYPE_SUB ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_APP_NO,C_DV_TYPE_SUB ");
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
			// Trade account C_DA_CODE is stored in the sale table as C_TD_ACC, and C_APP_NO is
			// stored as C_DIS_CODE. The fee lookup below relies on the same mapping.
			buf.append(" AND A1.C_DA_CODE = A2.C_TD_ACC ");
			buf.append(" AND A1.C_APP_NO = A2.C_DIS_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			// 只取截至当日最新的一条销售记录
			buf.append(" WHERE NOT EXISTS(SELECT 1 FROM T_D_AC_TRADE_SALE B ");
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
			//结束构建SQL
    		pst = conn.prepareStatement(buf.toString());
    		index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The bind order must follow the placeholder order in the SQL text. First come the
			// builder's own values, then C_DT_TYPE for the trades. Next is C_DT_CODE for A2, which
			// matches earlier application (RGSQ) sale rows rather than confirmation rows. Last are
			// A2.D_DATE <= ? and B.D_DATE <= ?. Adding a placeholder anywhere means re-ordering
			// these calls.
			pst.setString(index++, "CWSS_RGQR");
			pst.setString(index++, "CWSS_RGSQ");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			//写执行情况日志
    		loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
    				.append("]").append("FISP开放申赎认购确认").toString());
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
    		buf.setLength(0);
    		buf.append(" SELECT C_PORT_CODE,C_TD_NO,C_DA_CODE,C_APP_NO,C_DT_TYPE,C_SEC_CODE,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S FROM ");
    		buf.append(TradeTabEnum.R_D_OS_TRADE.name());
    		buf.append(" WHERE C_DT_TYPE = ? ");
    		buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" GROUP BY ");
            buf.append(" C_PORT_CODE,");
            buf.append(" C_TD_NO,");
            buf.append(" C_DA_CODE,");
            buf.append(" C_APP_NO,");
            buf.append(" C_DT_TYPE,");
            buf.append(" C_SEC_CODE");
            pst = conn.prepareStatement(buf.toString());
            index = 1;
            pst.setString(index++, "CWSS_RGQR");
            pst.setDate(index++, DbFun.sqlDate(date));
            rs = pst.executeQuery();
            // fy counts the fee rows found with a non-zero fee. It does not count rows inserted:
            // one INSERT can add zero rows or several, depending on how many sale rows match.
            int fy = 0;
            while (rs.next()){
            	double sgf = rs.getDouble("N_SETT_MONEY_S");
            	// A zero fee produces no fee row at all. A negative fee is still written.
            	if(sgf != 0){
            		//插入T_D_AC_TRADE_SALE_FEE
            		buf.setLength(0);
            	    buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
				    buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
				    // Each fee row takes a new key from the sequence. It is linked by C_IDEN_RELA
				    // to the matching sale row for the run date.
				    buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
				    buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_RGF' AS C_FEE_CODE,? AS N_FEE_MONEY");
				    buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
				    buf.append(" WHERE A.D_DATE = ?");
				    buf.append(" AND A.C_PORT_CODE = ?");
				    buf.append(" AND A.C_TD_NO = ?");
				    buf.append(" AND A.C_TD_ACC = ?");
				    buf.append(" AND A.C_DIS_CODE = ?");
				    // C_DT_CODE is compared with the trade's C_DT_TYPE value, here CWSS_RGQR. The
				    // fee attaches only to confirmation sale rows dated exactly on the run date.
				    buf.append(" AND A.C_DT_CODE = ?");
				    buf.append(" AND A.C_SEC_CODE = ?) B");
				    // A new statement is prepared and closed for every fee row. pst1 must be
				    // closed inside the loop, or each iteration would leak the previous one.
				    pst1 = conn.prepareStatement(buf.toString());
					index = 1;
					pst1.setDouble(index++, sgf);
					pst1.setDate(index++, DbFun.sqlDate(date));
					pst1.setString(index++, rs.getString("C_PORT_CODE"));
					pst1.setString(index++, rs.getString("C_TD_NO"));
					pst1.setString(index++, rs.getString("C_DA_CODE"));
					pst1.setString(index++, rs.getString("C_APP_NO"));
					pst1.setString(index++, rs.getString("C_DT_TYPE"));
					pst1.setString(index++, rs.getString("C_SEC_CODE"));
					pst1.executeUpdate();
					DbFun.closeStatementFinal(pst1);
					fy++;
            	}
            }
            // The result set rs is left open until the finally block.
            DbFun.closeStatementFinal(pst);
            loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
    				.append("]").append("FISP开放申赎认购确认费用").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(fy, loginBuilder);
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
	        placeHolder.setAnything("FISP开放申赎认购确认费用");
	        loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
    				.append("]").append("FISP开放申赎认购确认费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is rethrown after logging, so the caller sees every error.
			throw new LogedException("FISP开放申赎认购确认费用失败", ex);
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeResultSetFinal(rs1);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
		// This method always returns null on success. The outcome is reported only through the
		// execution logs.
		return null;
	}
}
