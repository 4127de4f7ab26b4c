package com.brabelor.uco.clear.framework.clr.business.tradeen;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Clearing step that folds split trade rows into one per group, then updates the dividend-related
 * rows of T_D_AC_TRADE_EN from R_D_OS_TRADE for the current cfgCode.
 */
public class TradeEn extends BaseClrProcess {

    private SqlAssistant sqlAssist = null;
    
    /**
     * 功能： 将R_D_OS_TRADE表中当前清算编号下C_DT_TYPE属于
     * 'DJPX_FHPX','DJPX_XJDJ','DJPX_HLBS','DJPX_HLTZ' 或 'DJPX_FHPX','ZQJY_HBFX' 的数据
     * 按交易日期与业务类型将拆成多条的业务汇总成一条 参数：cDtType 业务类型
     * */
    private void sumOsTradeByType(String cDtType) throws Exception {
        PreparedStatement pst = null;
        StringBuffer sqlBuf = null;

        try {
        	sqlBuf = new StringBuffer();
        	String andSql = "";
            // cDtType only picks which type list is grouped; each type in the list is still
            // grouped separately, because C_DT_TYPE is part of the GROUP BY key.
            if ("DJPX_HLTZ".equals(cDtType)) {
            	andSql = " 'DJPX_FHPX','DJPX_XJDJ','DJPX_HLBS','DJPX_HLTZ' ";
            }else if ("DJPX_FHPX".equals(cDtType)) {
            	andSql = " 'DJPX_FHPX','ZQJY_HBFX' ";
            }
            // Every row in a group gets the group totals, not only the survivor. For example, two
            // rows with N_YJ 3 and 5 both become 8, and the next statement then blanks all but one
            // of them.
            sqlBuf.append(" MERGE INTO R_D_OS_TRADE A");
            sqlBuf.append(" USING (SELECT C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE,");
            sqlBuf.append("               SUM(NVL(N_FXJ, 0)) N_FXJ, SUM(NVL(N_GHF, 0)) N_GHF, ");
            sqlBuf.append("               SUM(NVL(N_JSOF, 0)) N_JSOF, SUM(NVL(N_JSUF, 0)) N_JSUF, SUM(NVL(N_JYFY, 0)) N_JYFY,");
            sqlBuf.append("               SUM(NVL(N_JYJ, 0)) N_JYJ, SUM(NVL(N_LX, 0)) N_LX,  SUM(NVL(N_PAWN_MONEY, 0)) N_PAWN_MONEY,");
            sqlBuf.append("               SUM(NVL(N_QTF, 0)) N_QTF,  SUM(NVL(N_SBCB, 0)) N_SBCB, SUM(NVL(N_SBGZZZ, 0)) N_SBGZZZ,");
            sqlBuf.append("               SUM(NVL(N_SETT_MONEY_S, 0)) N_SETT_MONEY_S,  SUM(NVL(N_SETT_MONEY_T, 0)) N_SETT_MONEY_T,");
            sqlBuf.append("               SUM(NVL(N_TD_AMOUNT, 0)) N_TD_AMOUNT, SUM(NVL(N_TD_MONEY, 0)) N_TD_MONEY,");
            sqlBuf.append("               SUM(NVL(N_TD_PRICE, 0)) N_TD_PRICE, SUM(NVL(N_YHS, 0)) N_YHS, SUM(NVL(N_YJ, 0)) N_YJ, SUM(NVL(N_ZGF, 0)) N_ZGF");
            sqlBuf.append("          FROM R_D_OS_TRADE WHERE C_CFG_CODE = ? "+" and C_DT_TYPE in ( "+ andSql+")");
            sqlBuf.append("         GROUP BY C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE) B");
            
            // The match uses equality on all six key columns, so a row with NULL in any of them,
            // such as C_DV_ISSUE_MODE, never matches and keeps its own amounts.
            sqlBuf.append(" ON (A.C_PORT_CODE = B.C_PORT_CODE AND A.C_CFG_CODE = B.C_CFG_CODE AND A.D_TRADE = B.D_TRADE AND A.C_DT_TYPE = B.C_DT_TYPE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE)");
            sqlBuf.append(" WHEN MATCHED THEN");
            sqlBuf.append("   UPDATE SET A.N_FXJ = B.N_FXJ, A.N_GHF = B.N_GHF, A.N_JSOF = B.N_JSOF, A.N_JSUF = B.N_JSUF,");
            sqlBuf.append("          A.N_JYFY = B.N_JYFY, A.N_JYJ = B.N_JYJ, A.N_LX = B.N_LX, A.N_PAWN_MONEY = B.N_PAWN_MONEY, A.N_QTF = B.N_QTF,");
            sqlBuf.append("          A.N_SBCB = B.N_SBCB, A.N_SBGZZZ = B.N_SBGZZZ, A.N_SETT_MONEY_S = B.N_SETT_MONEY_S,");
            sqlBuf.append("          A.N_SETT_MONEY_T = B.N_SETT_MONEY_T, A.N_TD_AMOUNT = B.N_TD_AMOUNT,");
            sqlBuf.append("          A.N_TD_MONEY = B.N_TD_MONEY, A.N_TD_PRICE = B.N_TD_PRICE, A.N_YHS = B.N_YHS, A.N_YJ = B.N_YJ, A.N_ZGF = B.N_ZGF");
            pst = conn.prepareStatement(sqlBuf.toString());
            pst.setString(1, cfgCode);           
            pst.executeUpdate();
            sqlBuf.setLength(0);
            // The statement is closed before pst is reassigned; the finally block only closes the
            // last one.
            DbFun.closeStatementFinal(pst);
            
            // This must run after the MERGE. Blanking C_DT_TYPE drops rows out of the IN list, so
            // a later merge would no longer see them. The row with the highest ID_D_OS_TRADE in
            // each group keeps its type and carries the totals.
            sqlBuf.append(" UPDATE  R_D_OS_TRADE SET C_DT_TYPE = ' '");//清空被合并掉的数据的业务类型
            sqlBuf.append("  WHERE ID_D_OS_TRADE IN");
            sqlBuf.append("        (SELECT A.ID_D_OS_TRADE");
            sqlBuf.append("           FROM R_D_OS_TRADE A");
            sqlBuf.append("           JOIN (SELECT MAX(ID_D_OS_TRADE) ID_D_OS_TRADE, C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE,C_DV_ISSUE_MODE");
            sqlBuf.append("                  FROM R_D_OS_TRADE A");
            sqlBuf.append("                 WHERE C_CFG_CODE = ?"+" AND C_DT_TYPE in ( "+ andSql+")");
            sqlBuf.append("                 GROUP BY C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE) B");
            sqlBuf.append("             ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_CFG_CODE = B.C_CFG_CODE AND A.D_TRADE = B.D_TRADE AND");
            sqlBuf.append("                A.C_DT_TYPE = B.C_DT_TYPE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE AND A.ID_D_OS_TRADE != B.ID_D_OS_TRADE)");
            // The outer filter repeats the config and type conditions, so only rows of this run
            // and type list are blanked.
            sqlBuf.append("  AND C_CFG_CODE = ?"+" AND C_DT_TYPE in ( "+ andSql+")");
            pst = conn.prepareStatement(sqlBuf.toString());
            // There are two placeholders, one in the inner grouping and one in the outer filter,
            // and both take the same cfgCode.
            pst.setString(1, cfgCode);         
            pst.setString(2, cfgCode);
            pst.executeUpdate();
        } catch (Exception ex) {
            // The failure is recorded against businessKey and then rethrown, so the caller still
            // aborts.
            runLog.Failure(businessKey, "清算失败，处理多条记录中的相关金额汇总到一条时失败！");
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            if (sqlBuf != null) {
                StringUtil.clearStringBuffer(sqlBuf);
            }
        }

    }
    
    /**
     * Rows already marked 'S' or 'S_H' are set to 'Z' here. Because the WHERE clause only selects
     * 'S' and 'S_H', a second run does not touch them again.
     */
    private void updateFhpxData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		try {

			int count = 0;
			buf = new StringBuffer();
			buf.append(" UPDATE T_D_AC_TRADE_EN EN SET  C_CFG_CODE = ?, ");
			buf.append(" C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? ,C_DATA_IDF='Z', ");
			// Each scalar subquery uses DISTINCT and must return at most one row for a target row,
			// or the UPDATE fails. Only GP% securities take the trade date. Other securities, or
			// no match, give NULL, and NVL then keeps the current D_REG.
			buf.append(" D_REG=NVL((SELECT DISTINCT  CASE when  R.C_SEC_VAR_CODE LIKE 'GP%' THEN D_TRADE ELSE null END  FROM R_D_OS_TRADE R WHERE (C_DT_TYPE = 'DJPX_FHPX' OR C_DT_TYPE = 'ZQJY_HBFX') AND C_PORT_CODE = EN.C_PORT_CODE AND C_SEC_CODE = EN.C_SEC_CODE AND C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE  AND C_DTA_CODE = EN.C_DTA_CODE AND C_DV_INVEST_CLS = EN.C_DV_INVEST_CLS AND D_SETT = EN.D_TRADE),D_REG) ,");
			buf.append(" N_SETT_MONEY_DUE = NVL((SELECT NVL(N_SETT_MONEY_DUE, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_PORT_CODE = EN.C_PORT_CODE AND C_DT_TYPE = EN.C_DT_CODE ");
			buf.append(" AND C_SEC_CODE = EN.C_SEC_CODE AND C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = EN.C_DTA_CODE AND C_DV_INVEST_CLS = EN.C_DV_INVEST_CLS ");
			buf.append(" AND D_STOCK = EN.D_TRADE), N_SETT_MONEY_DUE), ");
			buf.append(" D_SETT_DUE = NVL(( ");
			// When the security kind's parameter is '1', the due and actual settlement dates
			// become the trade date; otherwise R_D_OS_TRADE.D_SETT_FACT is used. ZQ% is split by
			// market type, FTM or OTC, each with its own parameter.
			buf.append(" SELECT DISTINCT CASE WHEN ( (T.C_SEC_VAR_CODE LIKE 'GP%' AND GP.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'JJ%' AND JJ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" ) ");
			buf.append(" THEN T.D_TRADE ");
			buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_DUE ");
			buf.append(" FROM R_D_OS_TRADE T ");
			// 关联 交易与结算投资类型
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("T", "SETTINVEST"));
			
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "GP", "CO_FH_DZCL_GP"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "JJ", "CO_FH_DZCL_JJ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(" WHERE (T.C_DT_TYPE = 'DJPX_FHPX' OR T.C_DT_TYPE = 'ZQJY_HBFX') AND T.C_PORT_CODE = EN.C_PORT_CODE ");
			buf.append(" AND T.C_SEC_CODE = EN.C_SEC_CODE AND T.C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE ");
			// An investment class mapped in the settlement-investment table takes precedence over
			// the row's own class.
			buf.append(" AND T.C_DTA_CODE = EN.C_DTA_CODE AND NVL(SETTINVEST.C_DV_INVEST_CLS,T.C_DV_INVEST_CLS) = EN.C_DV_INVEST_CLS ");
			buf.append(" AND T.D_SETT = EN.D_TRADE ");
			buf.append(" ), D_SETT_DUE), ");
			// This subquery mirrors the D_SETT_DUE one, so any change to one must be made to both.
			buf.append(" D_SETT_FACT = NVL(( ");
			buf.append(" SELECT DISTINCT CASE WHEN ( (T.C_SEC_VAR_CODE LIKE 'GP%' AND GP.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'JJ%' AND JJ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" ) ");
			buf.append(" THEN T.D_TRADE ");
			buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_FACT ");
			buf.append(" FROM R_D_OS_TRADE T ");
			// 关联 交易与结算投资类型
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("T", "SETTINVEST"));
			
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "GP", "CO_FH_DZCL_GP"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "JJ", "CO_FH_DZCL_JJ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(" WHERE (T.C_DT_TYPE = 'DJPX_FHPX' OR T.C_DT_TYPE = 'ZQJY_HBFX') AND T.C_PORT_CODE = EN.C_PORT_CODE ");
			buf.append(" AND T.C_SEC_CODE = EN.C_SEC_CODE AND T.C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = EN.C_DTA_CODE AND  NVL(SETTINVEST.C_DV_INVEST_CLS,T.C_DV_INVEST_CLS) = EN.C_DV_INVEST_CLS ");
			buf.append(" AND T.D_SETT = EN.D_TRADE ");
			buf.append(" ), D_SETT_FACT)");
			// EXISTS limits the update to target rows that have a matching R_D_OS_TRADE row.
			// Without it, the NVL fallbacks would still rewrite the audit columns, C_CFG_CODE and
			// C_DATA_IDF on unrelated rows.
			buf.append(" WHERE EN.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND EN.N_CHECK_STATE = 1 ");
			buf.append(" AND (EN.C_DT_CODE = 'DJPX_FHPX' OR EN.C_DT_CODE = 'ZQJY_HBFX') AND EN.C_DATA_IDF IN ('S','S_H') ");
			buf.append(" AND EXISTS ( ");
			buf.append(" SELECT 1 FROM R_D_OS_TRADE R ");
			// 关联 交易与结算投资类型
			buf.append(" LEFT JOIN (SELECT C_PORT_CODE, ");
			buf.append(" C_MKT_CODE,C_DV_INVEST_CLS, C_SEC_VAR_CODE,C_SEC_CODE ");
			buf.append(" FROM R_P_CO_TD_SETT_INVEST) SETTINVEST ");
			buf.append(" ON R.C_PORT_CODE = SETTINVEST.C_PORT_CODE ");
			buf.append(" AND R.C_MKT_CODE = SETTINVEST.C_MKT_CODE ");
			buf.append(" AND R.C_SEC_VAR_CODE = SETTINVEST.C_SEC_VAR_CODE ");
			buf.append(" AND R.C_SEC_CODE = SETTINVEST.C_SEC_CODE ");
			buf.append(" WHERE R.C_PORT_CODE = EN.C_PORT_CODE ");
			buf.append(" AND R.C_SEC_CODE = EN.C_SEC_CODE AND R.C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE ");
			buf.append(" AND R.C_DTA_CODE = EN.C_DTA_CODE ");
			buf.append(" AND NVL(SETTINVEST.C_DV_INVEST_CLS,R.C_DV_INVEST_CLS) = EN.C_DV_INVEST_CLS ");
			buf.append(" AND R.D_SETT = EN.D_TRADE )");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			// Binding order must follow the placeholder order in the text. The five string values
			// fill the SET list.
			int index = 1;
			pst.setString(index++, cfgCode);
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
			pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
			pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
			// The literal text holds only five placeholders, so these eight date bindings fill
			// placeholders produced by the eight sqlAssist join fragments, four per subquery in
			// append order. Adding or removing a join changes this count.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			// This count is the number of EN rows updated, and it is what the success log reports.
			count += pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("更新对价派息数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新对价派息业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("更新对价派息数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error detail has already been written to the table log, and the exception is
			// wrapped so the caller still stops.
			throw new LogedException("更新对价派息业务时失败", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
			    StringUtil.clearStringBuffer(buf);
			}
		}
	}
    
}
