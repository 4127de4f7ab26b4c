package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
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
 * Clearing step for trade-inventory business: each public method builds one INSERT ... SELECT
 * through sqlbuilder, runs it on this.conn and writes a success or error table log. The three
 * helper fields must be set before any method is called.
 */
public class TradeIvt extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist_tradeIvt = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
     * 减值准备
     * @return
     * @throws Exception
     */
	public String doJZZBProcess() throws Exception {

    	PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> replaceMap = new HashMap<String, String>();
        int resultRows = 0;

        try {

            this.sqlbuilder.setFieldToMaps(replaceMap, "JZZB");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(replaceMap, ""));
            buf.append(" FROM (");
            buf.append(" SELECT ");
            buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_TD_TYPE,TRADE.C_MKT_CODE,");
            buf.append(" TRADE.C_PORT_CODE,TRADE.C_SEC_CODE,TRADE.C_SEC_VAR_CODE,TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DC_CODE,TRADE.C_DV_PLAT,TRADE.C_DT_TYPE AS C_DT_CODE, ");
            // A settlement investment class, when found, overrides the trade's own class;
            // otherwise the trade value is kept.
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,TRADE.D_TRADE,TRADE.C_DV_ISSUE_MODE,");
            // A single space rather than NULL is used when no settlement asset matches, so the
            // target column always gets a value.
            buf.append(" NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,TRADE.N_TD_MONEY ");
            buf.append(" FROM ( ");
            // An empty filter string is passed, so every trade row from the summary join is taken;
            // the only restriction is whatever the helper itself applies.
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(""));
            buf.append(" ) TRADE ");
            // 关联结算资产
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            // 关联结算用投资分类
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(" )");

            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // Parameters are bound in the order sqlbuilder emitted its placeholders; the joins
            // added by the helpers are expected to add none, or binding would shift.
            index = this.sqlbuilder.setStatement(pst, index);
            resultRows = pst.executeUpdate();

            this.runLog.appendFormartMes("减值准备", resultRows);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]").append("减值准备")
					.toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(resultRows,loginBuilder);
        } catch (Exception e) {
			// Only the message is logged here, so the stack trace reaches only the error table log
			// and the wrapped exception.
			this.logger.log(e.getMessage());
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("减值准备业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]").append("减值准备")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,
					ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// 封装进LogedException后抛出
			throw new LogedException("减值准备业务执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
            buf.delete(0, buf.length());
        }
        // Always returns null; callers get the inserted row count only through runLog and the
        // table log.
        return null;
    }
	
	
	
    /**
     * 处理股票回售、赎回业务
     * 
     * @throws Exception
     */
    public String doGPProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";
        int rowCount = 0;
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {

            // 按业务类型 C_DT_TYPE 过滤
            whereSql = " WHERE A1.C_DT_TYPE IN ("
                + inBusinessKey
                + ") ";

            // The INFI_QY_JGNEW_SZ configuration uses its own field mapping; the same check below
            // changes D_SETT and N_SETT_MONEY_DUE, so the three branches must stay in step.
            if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
                sqlbuilder.setFieldToMaps(hmReplace, "GPJY_HS_SH_JG");
            } else {
                sqlbuilder.setFieldToMaps(hmReplace, "GPJY_HS_SH");
            }

            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");

            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // DISTINCT drops duplicate rows that the left joins can produce when a lookup table
            // has several matches for one trade.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT AS ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");

            if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
                // For this configuration only GPJY_HS and GPJY_SH rows with a settlement-days
                // entry use the market calendar; all others settle one day after D_SETT.
                buf.append(" (CASE WHEN TRADE.C_DT_TYPE IN ('GPJY_HS','GPJY_SH') AND SETTDAY.N_SETT_DAYS IS NOT NULL THEN ");
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') ");
                buf.append(" ELSE D_SETT+1 ");
                buf.append(" END) AS D_SETT, ");
            } else {
                // If no settlement-days row matches, N_SETT_DAYS is NULL and GETDAY_MKT gets a
                // NULL day count.
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
            }

            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");

            buf.append(" ' ' as C_TD_NO,");
            buf.append("N_TD_PRICE AS N_TD_PRICE, ");

            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" 'GPJY' as C_DV_TYPE_SUB, ");
            buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");

            if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
                // Here settlement money for GPJY_HS/GPJY_SH is trade money plus income, for
                // example 1000 + 20 = 1020; other types settle income only.
                buf.append(" (CASE WHEN TRADE.C_DT_TYPE IN ('GPJY_HS','GPJY_SH') THEN TRADE.N_TD_MONEY+TRADE.N_INCOME");
                buf.append(" ELSE TRADE.N_INCOME ");
                buf.append(" END) AS N_SETT_MONEY_DUE, ");
            } else {
                buf.append(" TRADE.N_INCOME as N_SETT_MONEY_DUE, ");
            }

            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.C_DV_PLAT,");
            buf.append(" TRADE.N_INCOME,");
            buf.append(" TRADE.C_DV_INVEST_CLS,");
            buf.append(" TRADE.C_BUSI_TYPE,");
            buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY ");
            buf.append(" FROM ( ");
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )TRADE ");
            // The settlement-days join must stay, because the D_SETT expressions above refer to
            // SETTDAY.
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            // SETTINVEST is joined but not selected in this method; the trade's own
            // C_DV_INVEST_CLS is used.
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(")");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            rowCount = pst.executeUpdate();

            this.runLog.appendFormartMes("股票回售，赎回业务", rowCount);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]")
					.append("股票回售，赎回业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
        } catch (Exception ex) {
			this.logger.log("股票回售业务清算失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票回售，赎回业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]")
					.append("股票回售，赎回业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("股票回售，赎回业务执行失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

	/**
     * 处理即期成交单业务
     * @return
     * @throws Exception
     */
	public String doHjjysJqcjdProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        int count = 0;
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "HJJYSXHCJD");

            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");

            // Buys add fees to trade money and other types subtract them. Under CSF_MRJS the
            // YJL_JYJ fee is included too, for example buy 1000 + 5 + 2 + 1 = 1008 and sell 1000 -
            // 8 = 992. Missing fees count as 0.
            buf.append(" (CASE WHEN B.C_DT_TYPE = 'XHJY_BUY' THEN B.N_TD_MONEY + (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
            buf.append(" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");
            buf.append(" ELSE  B.N_TD_MONEY - (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
            buf.append(" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");
            buf.append(" END)  N_SETT_MONEY_DUE, ");

            buf.append(" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ");
            buf.append(" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
            buf.append(" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
            buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
            buf.append(" ' ' AS C_APP_NO, ");
            buf.append(" B.C_TD_TYPE, B.C_CFG_CODE ");
            buf.append(" FROM ( ");
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" "));
            buf.append(" ) B ");

            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinCommSql("B", "COMM"));
            // Each fee join assumes at most one fee row per code for a trade; more would multiply
            // rows, which DISTINCT only hides when all selected values are equal.
            buf.append(" LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
            buf.append(" WHERE C.C_FEE_CODE = 'YJL_JYJ') B1 ON  B.ID_D_AC_TD_IVT = B1.C_IDEN_RELA ");
            // B2 is joined but not used in any selected expression.
            buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
            buf.append(" WHERE C.C_FEE_CODE = 'YFL_YJ') B2 ON  B.ID_D_AC_TD_IVT = B2.C_IDEN_RELA  ");
            buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
            buf.append(" WHERE C.C_FEE_CODE = 'ZQL_JYSXF') B3 ON  B.ID_D_AC_TD_IVT = B3.C_IDEN_RELA  ");
            buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
            buf.append(" WHERE C.C_FEE_CODE = 'ZQL_JGSXF') B4 ON  B.ID_D_AC_TD_IVT = B4.C_IDEN_RELA  ");

            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B", "SETTDAY"));
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"));
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("B", "SETTINVEST"));
            buf.append(" ) ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]")
					.append("即期成交单").toString());
			// 封装一条表格成功日志
			this.getLogWraper().getExecuteDetailLog()
			.createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
			// An exception that is already a LogedException is rethrown unchanged, so it is not
			// logged twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("即期成交单");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(this.getBusPrefixName()).append("]")
					.append("即期成交单").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,
					ClearActivator.class, ex);
			// 封装一条表格失败日志
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			// 封装进LogedException后抛出
			throw new LogedException("即期成交单处理失败!", ex);
        } finally {
            // The buffer is cleared and the statement closed on both paths; closeStatementFinal is
            // also reached when prepareStatement failed and pst is still null.
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }

        // Unlike the other methods, this one returns an empty string instead of null.
        return "";
    }
}
