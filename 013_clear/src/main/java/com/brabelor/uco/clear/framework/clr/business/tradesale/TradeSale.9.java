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

public class TradeSale
    extends BaseClrProcess
{

 
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;


    // Off-exchange subscription: requests, confirmations, their fees and refund settlement dates
    public String HsSg() throws Exception {
        int index;
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null, pst1 = null;
        ResultSet rs = null, rs1 = null;
        HashMap<String, String> hmReplace = new HashMap<String, String> ();
        try {
        	//场外申赎申购
            sqlbuilder.setFieldToMaps(hmReplace, "HSRGSQ");
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // Maps each request or redemption type code to the business subtype stored with the
            // row. Any other type keeps its own code through the ELSE branch, so a new type passes
            // through unchanged instead of becoming null.
            buf.append(" CASE WHEN A1.C_DT_TYPE = ").append("'CWSS_RGSQ'").append(" THEN ").append("'CWSS_RG'");
            buf.append(" WHEN A1.C_DT_TYPE = ").append("'CWSS_SGSQ'").append(" THEN ").append("'CWSS_SG'");
            buf.append(" WHEN A1.C_DT_TYPE = ").append("'CWSS_SHQR'").append(" THEN ").append("'CWSS_SH'");
            buf.append(" ELSE A1.C_DT_TYPE").append(" END AS C_DV_TYPE_SUB,");
            // A missing settlement account yields a single space rather than null, so the insert
            // never writes null into C_CA_CODE.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            // The investment class from the settlement mapping takes precedence; the trade's own
            // class is used only when no mapping row joins.
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE ");
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" ").append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            index = 0;
            // setStatement fills whatever leading parameters the builder's own SQL holds and
            // returns the next free index. The C_DT_TYPE value must therefore be bound after it,
            // at the returned position.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS_SGSQ");

            // Inserts one row per application number and grouping key for the day's subscription
            // requests. The target table and column mapping come from the "HSRGSQ" field map
            // loaded into hmReplace above, so the builder state must be set before buildInsSql
            // runs.
            int rowCount = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);
            runLog.appendFormartMes("场外申赎申购申请", rowCount);

             buf.setLength(0);
            sqlbuilder.setFieldToMaps(hmReplace, "HSRGQR");

             // Only rows marked as allotted ("中签") count as confirmed subscriptions; refund rows
             // are handled separately further down.
             whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND C_AUX_SIGN = '中签' ";

             buf.append(sqlbuilder.buildInsSql());
             buf.append(" SELECT ");
             buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
             buf.append(" FROM ( SELECT A1.*, ");
             buf.append(" A2.C_TD_NO, ");
             buf.append(" 0 AS N_SETT_MONEY_DUE, ");
             buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
             buf.append(" CASE WHEN A1.C_DT_TYPE = ").append("'CWSS_RGQR'").append(" THEN ").append("'CWSS_RG'");
             buf.append(" WHEN A1.C_DT_TYPE = ").append("'CWSS_SGQR'").append(" THEN ").append("'CWSS_SG'");
             buf.append(" WHEN A1.C_DT_TYPE = ").append("'CWSS_SHQR'").append(" THEN ").append("'CWSS_SH'");
             // This CASE has no ELSE, so any type other than the three listed gets a null subtype.
             buf.append(" END AS C_DV_TYPE_SUB,");
             buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
             buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
             buf.append(" FROM ( ");
             buf.append(" SELECT ");
             buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
             buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
             buf.append(" SUM(N_LX) AS N_LX, ");
             buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
             buf.append(" C_APP_NO,");
             buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
             buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" ").append(whereSql);
             buf.append(" GROUP BY ");
             buf.append(" C_APP_NO,");
             buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
             buf.append(" ) A1 ");
             // Attaches the matching earlier request row (C_DT_CODE = request type, dated on or
             // before the run date) so the confirmation can carry its C_TD_NO and C_IDEN as the
             // related record.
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
             buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
             buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
             // Keeps only the latest request dated on or before the run date for each key. If the
             // same key has requests on two dates, the earlier one is dropped. Without a matching
             // request, A2's columns are null, and this NOT EXISTS is still true because its
             // comparisons against null never match.
             buf.append(" WHERE NOT EXISTS(SELECT 1 FROM T_D_AC_TRADE_SALE B ");
             buf.append(" WHERE B.D_DATE <= ? AND B.D_DATE>A2.d_date AND B.C_SEC_CODE = A2.C_SEC_CODE ");
             buf.append(" AND B.C_PORT_CODE = A2.C_PORT_CODE ");
             buf.append(" AND B.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
             buf.append(" AND B.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
             buf.append(" AND B.C_DTA_CODE = A2.C_DTA_CODE ");
             buf.append(" AND B.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
             buf.append(" AND B.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE)");
             buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());
            index = 0;
            index = sqlbuilder.setStatement(pst, index);
            // The binding order follows the placeholders in the text: the confirmation type for
            // the A1 filter, the request type for A2, then the run date twice, once for A2 and
            // once for the NOT EXISTS subquery.
            pst.setString(index++, "CWSS_SGQR");
            pst.setString(index++, "CWSS_SGSQ");
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));

             rowCount = pst.executeUpdate();
             DbFun.closeStatementFinal(pst);
             runLog.appendFormartMes("场外申赎申购确认", rowCount);

             buf.setLength(0);


             //场外申购费用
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
             pst.setString(index++, "CWSS_SGQR");
             pst.setDate(index++,DbFun.sqlDate(date));

             rs = pst.executeQuery();

             // Counts the number of fee groups processed. Groups with a zero fee are skipped and
             // not counted. The count is of groups, not of inserted fee rows.
             int fy = 0;
             while(rs.next()){
                 double sgf = rs.getDouble("N_SETT_MONEY_S");
                 if(sgf == 0){
                     continue;
                 }
                 buf.setLength(0);
                 // Adds one fee row for every sale record that matches the group on date,
                 // portfolio, class, type and security. If several sale records match, each one
                 // receives the full group fee amount, not a share of it.
                 buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
                 buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
                 buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
                 buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_SGF' AS C_FEE_CODE,? AS N_FEE_MONEY");
                 buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
                 buf.append(" WHERE A.D_DATE = ?");
                 buf.append(" AND A.C_PORT_CODE = ?");
                 buf.append(" AND A.C_DV_INVEST_CLS = ?");
                 buf.append(" AND A.C_DT_CODE = ?");
                 buf.append(" AND A.C_SEC_CODE = ?) B");
                 // A new statement is prepared for every result row, and each is closed before the
                 // next row is read.
                 pst1 = conn.prepareStatement(buf.toString());

                 index = 1;
                 pst1.setDouble(index++,sgf);
                 pst1.setDate(index++,DbFun.sqlDate(date));
                 pst1.setString(index++,rs.getString("C_PORT_CODE"));
                 pst1.setString(index++,rs.getString("C_DV_INVEST_CLS"));
                 pst1.setString(index++,rs.getString("C_DT_TYPE"));
                 pst1.setString(index++,rs.getString("C_SEC_CODE"));
                 pst1.executeUpdate();
                 DbFun.closeStatementFinal(pst1);

                 fy++;

             }

             DbFun.closeStatementFinal(pst);
             runLog.appendFormartMes("场外申赎申购确认费用", fy);

             buf.setLength(0);


              // Refund ("返款") rows for the run date, summed per trade date, security and
              // portfolio.
              buf.append(" SELECT D_TRADE, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,C_SEC_CODE,C_PORT_CODE FROM ");
              buf.append(TradeTabEnum.R_D_OS_TRADE.name());
              buf.append(" WHERE C_DT_TYPE = ? ");
              buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
              buf.append(" AND D_DATE = ? ");
              buf.append(" AND C_AUX_SIGN = ? GROUP BY D_TRADE,C_SEC_CODE,C_PORT_CODE");
              pst = conn.prepareStatement(buf.toString());
              index = 1;
              pst.setString(index++, "CWSS_SGQR");
              pst.setDate(index++, DbFun.sqlDate(date));
              pst.setString(index++, "返款");
              rs1 = pst.executeQuery();
              while(rs1.next()){
                  buf.setLength(0);
                  // Sets the refund date and amount on the confirmation rows whose D_SETT_DUE
                  // equals the latest due date on or before the refund's trade date. Every row
                  // sharing that exact date is updated. If no such due date exists, MAX returns
                  // null, and no row is updated.
                  buf.append(" UPDATE T_D_AC_TRADE_SALE A ");
                  buf.append(" SET D_SETT_DUE = ?, N_SETT_MONEY_DUE = ?");
                  buf.append(" WHERE  D_SETT_DUE = (SELECT MAX(D_SETT_DUE) FROM T_D_AC_TRADE_SALE WHERE C_SEC_CODE = ? AND C_PORT_CODE = ? AND C_DT_CODE = ? AND D_SETT_DUE <= ?)");
                  buf.append(" AND C_SEC_CODE = ? ");
                  buf.append(" AND C_PORT_CODE = ? ");
                  buf.append(" AND C_DT_CODE = ? ");
                  pst1 = conn.prepareStatement(buf.toString());
                  index = 1;
                  // The trade date is bound twice: once as the new D_SETT_DUE value and once as
                  // the upper bound in the MAX subquery.
                  pst1.setDate(index++, rs1.getDate("D_TRADE"));
                  pst1.setDouble(index++, rs1.getDouble("N_SETT_MONEY_T"));
                  pst1.setString(index++, rs1.getString("C_SEC_CODE"));
                  pst1.setString(index++, rs1.getString("C_PORT_CODE"));
                  pst1.setString(index++, "CWSS_SGQR");
                  pst1.setDate(index++, rs1.getDate("D_TRADE"));
                  pst1.setString(index++, rs1.getString("C_SEC_CODE"));
                  pst1.setString(index++, rs1.getString("C_PORT_CODE"));
                  pst1.setString(index++, "CWSS_SGQR");
                  pst1.executeUpdate();

                  DbFun.closeStatementFinal(pst1);

              }


            // The work is done as a side effect on the shared connection, and the return value is
            // always null.
            return null;
        } catch (Exception ex) {
        	// Any failure is written to the execution error log with the business-item prefix,
        	// then rethrown as a LogedException so the caller can see it has already been logged.
        	LogInfoBuilder loginBuilder=new LogInfoBuilder();
        	InfoPlaceHolder placeHolder=new InfoPlaceHolder();
        	placeHolder.setFunCodeId(FunEnum.assetclear);
        	placeHolder.setAnything("处理恒生分组数据到开放式基金认购申请确认到账和生成对应费用");
        	loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("处理恒生分组数据到开放式基金认购申请确认到账和生成对应费用").toString());
        	loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
        	this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
        	throw new LogedException("处理恒生分组数据到开放式基金认购申请确认到账和生成对应费用失败",ex);
        } finally {
            // Closes every statement and result set, including those left open by an exception
            // partway through a loop.
            DbFun.closeResultSetFinal(rs, rs1);
            DbFun.closeStatementFinal(pst, pst1);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
