package com.brabelor.uco.clear.framework.clr.business.tradese;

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
 * Handles the trade-settlement fee and securities-transfer business for the
 * clearing process.
 */
public class TradeSe extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * Inserts one fee row for each grouped trade whose settlement amounts do not sum to zero, for
     * the given data type. The caller must pass a non-null dtType, because the log label below
     * calls equals on it.
     */
    private void doZtgAndJjzhFeeBusiness(String dtType)throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try{

            //计算恒生场外接口债券转换、基金转换的费用
            buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE "); // INSERT INTO T_D_AC_TRADE_SE_FEE
            buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D) "); // (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D)
            // Row ids come from the sequence, so rerunning this step inserts new rows rather than
            // updating old ones.
            buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN, "); //  SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN,
            buf.append(" TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_ZCF' AS C_FEE_CODE, "); //  TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_ZCF' AS C_FEE_CODE,
            buf.append(" TRADE.N_FEE AS N_FEE_MONEY, "); //  TRADE.N_FEE AS N_FEE_MONEY,
            buf.append(" ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D  "); //  ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D
            buf.append(" FROM ( "); // FROM ( 
            // The fee is the sum of N_SETT_MONEY_T over the grouped rows. For example, rows of
            // 12.5 and 7.5 give a fee of 20. The grouped ID_D_AC_TD_IVT becomes C_IDEN_RELA, which
            // links the fee back to the trade.
            buf.append(" SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_T) AS N_FEE "); // SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_T) AS N_FEE 
            buf.append(" FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = ?"); // FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = ?
            // Only portfolios listed in R_D_CLR_PARAM are included, which keeps the fee inside the
            // current clearing scope.
            buf.append(" and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)"); // and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)
            buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, "); // GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, 
            buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, "); // A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, 
            buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");  // A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, 
            buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");  // A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, 
            buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");  // A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, 
            // Groups whose sum is zero, or null, write no fee row. For example, rows of 5 and -5
            // produce nothing.
            buf.append(" A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE) TRADE WHERE TRADE.N_FEE <> 0 ");

            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, dtType);
            int rowCount = pst.executeUpdate();

            // Any dtType other than ZQZH_ZTG is labelled as a fund conversion fee in the log.
            String meString = (dtType.equals("ZQZH_ZTG") ? "转托管费用" : "基金转换费用");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(
    			new StringBuilder("[").append(getBusPrefixName()).append("]").
    			append("恒生场外接口债券转换").append(meString).toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("恒生场外接口债券转换转托管费用");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("转托管费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error is logged to the table first and then wrapped, so callers get a
			// LogedException that already has its log entry.
			throw new LogedException("处理转托管费用时失败!", ex);
		} finally {
			// This runs on both success and failure, so the statement is closed even when the
			// insert throws.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

    }

    /**
     * Inserts the securities transfer rows for ZQZH_ZTG trades. Each trade becomes one row with an
     * out side and an in side.
     */
    private void doZtgBusiness() throws Exception {
    	
    	StringBuffer buf = new StringBuffer();
    	PreparedStatement pst = null;
    	
    	String whereSql = "";
    	HashMap<String, String> hmReplace = new HashMap<String, String>();
    	try {
    		
    		whereSql = " WHERE A1.C_DT_TYPE = 'ZQZH_ZTG' ";
    		// The field map is loaded under ZTG_ZQZH, and the SELECT list and insert column list
    		// built from it must match the inner query's aliases.
    		sqlbuilder.setFieldToMaps(hmReplace, "ZTG_ZQZH");
    		buf.append(sqlbuilder.buildInsSql());

    		buf.append(" SELECT ");
    		buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "")); //ZTG_ZQZH


            buf.append(" FROM (SELECT "); // FROM (SELECT
            buf.append(" TRADE.ID_D_AC_TD_IVT, "); //  TRADE.ID_D_AC_TD_IVT,
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, "); //  NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,
            buf.append(" TRADE.C_PORT_CODE, "); //  TRADE.C_PORT_CODE,
            buf.append(" TRADE.D_TRADE, "); //  TRADE.D_TRADE,
            buf.append(" TRADE.C_DT_TYPE, "); //  TRADE.C_DT_TYPE,
            buf.append(" TRADE.D_DATE, "); //  TRADE.D_DATE,
            buf.append(" TRADE.C_CFG_CODE, "); //  TRADE.C_CFG_CODE,
            buf.append(" TRADE.C_SH_ACC_CODE, "); //  TRADE.C_SH_ACC_CODE,

            buf.append(" TRADE.C_SEC_MKT_CODE, "); //  TRADE.C_SEC_MKT_CODE,
            //转出方和转入方的清算证券信息
            buf.append(" CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_SEC_CODE "); //  CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_SEC_CODE
            // JJ varieties take the counterpart from T, which matches by securities market code in
            // the COTC market. Other varieties take it from SEC, the security whose C_SEC_CODE_TRG
            // points to the traded code.
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_SEC_CODE,' ') END ) END AS C_SEC_CODE, "); //  ELSE NVL(SEC.C_SEC_CODE,' ') END ) END AS C_SEC_CODE,

            buf.append(" CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_DC_CODE "); //  CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_DC_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_DC_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_DC_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_DC_CODE,' ') END ) END AS C_DC_CODE, "); //  ELSE NVL(SEC.C_DC_CODE,' ') END ) END AS C_DC_CODE,

            buf.append(" CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_MKT_CODE "); //  CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_MKT_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_MKT_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_MKT_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_MKT_CODE,' ') END ) END AS C_MKT_CODE, "); //  ELSE NVL(SEC.C_MKT_CODE,' ') END ) END AS C_MKT_CODE,

            buf.append(" CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_SEC_VAR_CODE "); //  CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_SEC_VAR_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_VAR_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_VAR_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_SEC_VAR_CODE,' ') END ) END AS C_SEC_VAR_CODE, "); //  ELSE NVL(SEC.C_SEC_VAR_CODE,' ') END ) END AS C_SEC_VAR_CODE,

            // This mirrors the out side. A positive amount keeps the trade's own security as the
            // in side. With an amount of zero, neither test holds, so both sides come from the
            // lookup.
            buf.append(" CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_SEC_CODE "); //  CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_SEC_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_SEC_CODE,' ') END ) END AS C_SEC_CODE_I, "); //  ELSE NVL(SEC.C_SEC_CODE,' ') END ) END AS C_SEC_CODE_I,

            buf.append(" CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_DC_CODE "); //  CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_DC_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_DC_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_DC_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_DC_CODE,' ') END ) END AS C_DC_CODE_I, "); //  ELSE NVL(SEC.C_DC_CODE,' ') END ) END AS C_DC_CODE_I,

            buf.append(" CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_MKT_CODE "); //  CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_MKT_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_MKT_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_MKT_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_MKT_CODE,' ') END ) END AS C_MKT_CODE_I, "); //  ELSE NVL(SEC.C_MKT_CODE,' ') END ) END AS C_MKT_CODE_I,

            buf.append(" CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_SEC_VAR_CODE "); //  CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_SEC_VAR_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_VAR_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_VAR_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_SEC_VAR_CODE,' ') END ) END AS C_SEC_VAR_CODE_I, "); //  ELSE NVL(SEC.C_SEC_VAR_CODE,' ') END ) END AS C_SEC_VAR_CODE_I,
            
            buf.append(" TRADE.C_TD_TYPE, "); //  TRADE.C_TD_TYPE,
            buf.append(" TRADE.C_TD_CHAN_CODE, "); //  TRADE.C_TD_CHAN_CODE,
            buf.append(" TRADE.C_DA_CODE, "); //  TRADE.C_DA_CODE,
            // The trade and application numbers and the variety duration are blank constants. The
            // subtype is fixed as ZQZH and the issue mode as SS.
            buf.append(" ' ' as C_TD_NO, "); //  ' ' as C_TD_NO,
            buf.append(" ' ' as C_APP_NO, "); //  ' ' as C_APP_NO,
            buf.append(" ' ' as C_DV_VAR_DUR, "); //  ' ' as C_DV_VAR_DUR,
            buf.append(" 'ZQZH' as C_DV_TYPE_SUB, "); //  'ZQZH' as C_DV_TYPE_SUB,
            // A mapped investment class from SETTINVEST takes precedence, and the trade's own
            // class is the fallback.
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, "); //  NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,
            buf.append(" TRADE.C_DTA_CODE, 'SS' AS C_DV_ISSUE_MODE,");

            buf.append(" TRADE.N_TD_MONEY, "); //  TRADE.N_TD_MONEY,
            // The direction is already carried by which side holds the trade's security, so the
            // amount is stored as a magnitude.
            buf.append(" ABS(TRADE.N_TD_AMOUNT) AS N_TD_AMOUNT, "); //  ABS(TRADE.N_TD_AMOUNT) AS N_TD_AMOUNT,
            buf.append(" TRADE.C_DV_PLAT "); //  TRADE.C_DV_PLAT
            buf.append(" FROM ( "); // FROM (
            // The trade rows are limited to ZQZH_ZTG by whereSql.
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )TRADE "); // )TRADE

            //结算货币取对应的资产代码
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE","SETTCA"));
            //交易方式取对应的分级子基金
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE","SETTINVEST"));

            //关联语句为证券清算证券代码赋值
            buf.append(" LEFT JOIN (SELECT B1.*,B2.C_SEC_CODE AS C_SEC ");
    		buf.append(" FROM T_P_SV_SEC_BASE B1 ");
    		buf.append(" JOIN T_P_SV_SEC_BASE B2 ");
    		buf.append(" ON B1.C_SEC_CODE = B2.C_SEC_CODE_TRG ");
    		// These two date placeholders, together with the one on T1, are bound in text order by
    		// the three setDate calls below. All of them use the same date, so only listed
    		// securities pair up.
    		buf.append(" WHERE ? BETWEEN B1.D_TO_LIST AND B1.D_OFF_LIST ");
    		buf.append(" AND ? BETWEEN B2.D_TO_LIST AND B2.D_OFF_LIST  ) SEC ");
    		buf.append(" ON TRADE.C_SEC_CODE = SEC.C_SEC ");

            //再到证券列表取出对应的证券品种和证券代码
            buf.append(" LEFT JOIN T_P_SV_SEC_BASE BASE ");
            buf.append(" ON TRADE.C_SEC_CODE = BASE.C_SEC_CODE ");
            
            //通过证券品种查询出下面所对应的证券代码，市场代码，证券品种  证券市场代码
    		buf.append(" LEFT JOIN (SELECT T1.* FROM T_P_SV_SEC_BASE T1 ");
    		buf.append(" JOIN T_S_DA_SEC_VAR T2 ON T1.C_SEC_VAR_CODE = T2.C_SEC_VAR_CODE ");
    		buf.append(" WHERE ? BETWEEN T1.D_TO_LIST AND T1.D_OFF_LIST) T ");
    		// Every T row with the same securities market code as the traded security joins here,
    		// and each match produces its own inserted row.
    		buf.append(" ON BASE.C_SEC_MKT_CODE = T.C_SEC_MKT_CODE ");
    		buf.append(" AND T.C_MKT_CODE = 'COTC' ");

    		// This closes the FROM (SELECT opened before TRADE.ID_D_AC_TD_IVT.
    		buf.append(")");

    		pst = conn.prepareStatement(buf.toString());
    		int index = 0;
    		// The builder binds its own placeholders first, because they come earlier in the SQL
    		// text. It returns the index where the date parameters start.
    		index = sqlbuilder.setStatement(pst, index);

    		// The three dates are bound in the order B1, B2, then T1. Changing the join order
    		// requires changing this binding as well.
    		pst.setDate(index++, DbFun.sqlDate(date));
    		pst.setDate(index++, DbFun.sqlDate(date));
    		pst.setDate(index++, DbFun.sqlDate(date));
    		int rowCount = pst.executeUpdate();

    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName(
    			new StringBuilder("[").append(getBusPrefixName()).append("]").append("证券转换_转托管").toString());
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

    	} catch (Exception ex) {
    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		InfoPlaceHolder placeHolder = new InfoPlaceHolder();
    		placeHolder.setFunCodeId(FunEnum.assetclear);
    		placeHolder.setAnything("证券转换_转托管");
    		loginBuilder.setBusiItemName(
        			new StringBuilder("[").append(getBusPrefixName()).append("]").append("证券转换_转托管").toString());
    		loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
    		getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// As with the fee step, the error is logged first and then rethrown as a
			// LogedException.
			throw new LogedException("证券转换_转托管执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

    }

}
