package com.brabelor.uco.clear.framework.clr.business.tradese;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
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
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * Clearing step for trade-derived business. Each public method builds one INSERT ... SELECT
 * against the shared connection, logs the affected row count, and on failure writes an error log
 * before rethrowing as LogedException.
 */
public class TradeSe extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    private SqlAssistant sqlAssist = null;

    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;


    /**
     * 用于获取证券的最近日的行情数据
     *
     * @param secCode 证券代码
     * @return 最近日的收盘价，无行情时为 0
     */
    public double getLastMarket(String secCode) throws Exception {
        // Both handles start as null so the finally block can close whatever was opened before a
        // failure.
        PreparedStatement pst = null;
        ResultSet rs = null;

        StringBuffer buf = new StringBuffer();
        double market = 0;
        try {
            // The inner query sorts the security's quotes newest first, and the outer ROWNUM = 1
            // keeps only the top row. The result is the latest close on or before the business
            // date. ROWNUM must stay outside the ORDER BY subquery; inside it, Oracle would pick a
            // row before sorting.
            buf
                    .append(" SELECT n_price_close FROM (SELECT mkt.c_sec_code,mkt.d_mkt,n_price_close ");
            buf
                    .append(" FROM T_D_MP_SEC_MKT MKT JOIN (SELECT c_sec_code  FROM T_P_SV_SEC_BASE");
            // Only checked securities (N_CHECK_STATE = 1) whose variety code starts with GP are
            // considered. For any other security the query finds no row and the method returns 0.
            buf
                    .append(" WHERE N_CHECK_STATE = 1 AND C_SEC_VAR_CODE LIKE 'GP%') SEC ");
            buf
                    .append(" ON MKT.C_SEC_CODE = SEC.C_SEC_CODE");
            buf.append(" AND MKT.C_SEC_CODE = ? AND MKT.D_MKT <= ? ORDER BY D_MKT DESC) WHERE ROWNUM = 1");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, secCode);
            // The quote date bound is the process date, so later quotes never count.
            pst.setDate(2, YssFun.toSqlDate(date));
            rs = pst.executeQuery();
            // With no quote row, market keeps its initial 0. Callers cannot tell "no quote" apart
            // from a real zero close.
            if (rs.next()) {
                market = rs.getDouble("n_price_close");
            }
        } catch (Exception ex) {
            //LOG
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("获取证券最近日行情");
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("获取证券最近日行情").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error is logged first, then wrapped, so the caller receives a LogedException
            // carrying the original cause.
            throw new LogedException("获取证券最近日行情时失败", ex);
        } finally {
            // Closing happens in the finally block so the cursor and statement are released on
            // both the success and the failure path.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return market;
    }

    /**
     * 处理债券转换_换股业务
     *
     * @return String
     * @throws Exception
     */
    public String ZQZH_HG() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            //--0.组织小R表名
            sqlbuilder.setFieldToMaps(hmReplace, "ZRT_ZQZH");

            //--1.生成插入语句
            buf.append(sqlbuilder.buildInsSql());

            //--2.生成查询语句
            buf.append(" SELECT ");
            // hmReplace was filled for the ZRT_ZQZH table name in step 0. That must happen before
            // the column list is generated from it.
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // A settlement-level investment class overrides the one on the trade row. When no
            // settlement mapping matches, the trade's own class is kept.
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
            buf.append(" TRADE.* ");
            buf.append(" FROM R_D_OS_TRADE TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            // Only trades with trade type ZQZH and business subtype ZQZH_HG, for portfolios listed
            // in R_D_CLR_PARAM, are selected.
            buf.append(" WHERE TRADE.C_TD_TYPE = 'ZQZH'");
            buf.append(" AND TRADE.C_DT_TYPE = 'ZQZH_HG'");
            buf
                    .append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND TRADE.C_CFG_CODE = ? ");
            buf.append(" AND TRADE.D_TRADE = ? ) ");
            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            //--1.设置插入的参数信息
            index = sqlbuilder.setStatement(pst, index);

            //--2.设置通用条件
            pst.setString(index++, cfgCode); //--2.1 方案代码
            pst.setDate(index++, DbFun.sqlDate(date)); //--2.2 日期

            //--3.执行SQL
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("证券转换_换股")
                    .toString());
            // rowCount is the number of rows inserted by the INSERT ... SELECT. It is recorded as
            // the success count.
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            //LOG
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券转换_换股");
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("证券转换_换股")
                    .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("证券转换_换股时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // The method always returns null on success; a failure surfaces only as an exception.
        return null;

    }

    /**
     * 处理债券转换_转托管业务
     *
     * @return String
     * @throws Exception
     */
    public String ZQZH_ZTG() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            //--0.组织小R表名及表别名
            whereSql = " WHERE A1.C_DT_TYPE = 'ZQZH_ZTG' ";
            sqlbuilder.setFieldToMaps(hmReplace, "ZTG");

            //--1.生成插入语句
            buf.append(sqlbuilder.buildInsSql());

            //--2.生成查询语句
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            // When C_DV_ISSUE_MODE is '644', the trade's own security fields fill the plain
            // columns and the matched COTC security fills the _I columns. For '645' it is the
            // reverse. Any other mode takes both sides from SEC.
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '644' THEN TRADE.C_SEC_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_SEC_CODE, ' ') END AS C_SEC_CODE, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '644' THEN TRADE.C_DC_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_DC_CODE, ' ') END AS C_DC_CODE, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '644' THEN TRADE.C_MKT_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_MKT_CODE, ' ') END AS C_MKT_CODE, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '644' THEN TRADE.C_SEC_VAR_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_SEC_VAR_CODE, ' ') END AS C_SEC_VAR_CODE, ");

            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '645' THEN TRADE.C_SEC_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_SEC_CODE, ' ') END AS C_SEC_CODE_I, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '645' THEN TRADE.C_DC_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_DC_CODE, ' ') END AS C_DC_CODE_I, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '645' THEN TRADE.C_MKT_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_MKT_CODE, ' ') END AS C_MKT_CODE_I, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '645' THEN TRADE.C_SEC_VAR_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_SEC_VAR_CODE, ' ') END AS C_SEC_VAR_CODE_I, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" ' ' as C_TD_NO, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" 'ZQZH' as C_DV_TYPE_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
            // The issue mode is rewritten to 'SS' on output. The CASE expressions above therefore
            // read the source column, not this alias.
            buf.append(" TRADE.C_DTA_CODE, 'SS' AS C_DV_ISSUE_MODE," );
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.C_DV_PLAT ");
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(" LEFT JOIN (SELECT B1.*, B2.C_DA_CODE ");
            buf.append(" FROM T_P_SV_SEC_BASE B1 ");
            buf.append(" JOIN T_S_DA_SEC_VAR B2 ");
            buf
                    .append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
            // SEC holds only securities in market COTC that are listed on the bound date. It is
            // joined by security market code.
            buf.append(" WHERE B1.C_MKT_CODE = 'COTC' ");
            // This is the only query placeholder after the insert parameters; it receives the
            // process date.
            buf.append(" AND ? BETWEEN B1.D_TO_LIST AND B1.D_OFF_LIST) SEC ");
            buf
                    .append(" ON TRADE.C_SEC_MKT_CODE = SEC.C_SEC_MKT_CODE ");
            buf.append(")");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            //--1.设置插入的参数信息
            index = sqlbuilder.setStatement(pst, index);

            //--查询参数
            pst.setDate(index++, DbFun.sqlDate(date));

            //--3.执行SQL
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("债券转换_转托管")
                    .toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            //LOG
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("债券转换_转托管");
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("债券转换_转托管")
                    .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("债券转换_转托管失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;

    }

    /**
     * 处理转托管业务
     *
     * @return String
     * @throws Exception
     */
    public String ZTG() throws Exception {
        
 		// The scheme code selects the path. The Hundsun off-exchange scheme goes through the
 		// combined data-and-fee handling, and the bond custody-transfer scheme returns the result
 		// of ZTGYW. Every other scheme uses the generic transfer handling.
 		if ("INFI_JY_HSCWJY".equals(cfgCode)) {
 			doHsZtgAndJjzhBusiness("ZQZH_ZTG");
 		} else
		if ("INFI_JY_ZQZTGYW".equals(cfgCode)) {
					return ZTGYW();
		
		} else {
        doZtgBusiness();
		}
        return null;
    }

    

	

	/**
     * 处理恒生场外接口中的转托管，基金转换
     *
     */
    private void doHsZtgAndJjzhBusiness(String dtType) throws Exception {
        // The data rows are inserted before the fee step runs, and both steps receive the same
        // dtType.
        doZtgAndJjzhDataBusiness(dtType);
        doZtgAndJjzhFeeBusiness(dtType);
    }
    
    /**
     * 处理转托管，基金转换业务数据
     *
     */
    private void doZtgAndJjzhDataBusiness(String dtType) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            //--0.组织小R表名
            whereSql = " WHERE A1.C_DT_TYPE = '" + dtType + "' ";
            sqlbuilder.setFieldToMaps(hmReplace, "HSCWJJZH");

            //--1.生成插入语句
            buf.append(sqlbuilder.buildInsSql());

            //--2.生成查询语句
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT TRADE.ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // The settlement due date is computed by GETDAY_MKT from the trade date and the
            // SETTDAY settlement days for the trade's market, using the 'W' mode.
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");//计算结算日期
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");//计算结算日期
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE AS C_DT_CODE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" NVL(SEC.C_SEC_CODE,' ') AS C_SEC_CODE_I, ");
            buf.append(" NVL(SEC.C_DC_CODE,' ') AS C_DC_CODE_I, ");
            buf.append(" NVL(SEC.C_MKT_CODE, ' ') AS C_MKT_CODE_I, ");
            buf.append(" NVL(SEC.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE_I, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" ' ' as C_TD_NO, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" TRADE.C_DT_TYPE as C_DV_TYPE_SUB, ");
            // When no settlement investment class is mapped, IC_TD is used here, not the trade's
            // own class.
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, 'IC_TD') AS C_DV_INVEST_CLS, "); 
            buf.append(" 'PT' AS C_DTA_CODE, 'SS' AS C_DV_ISSUE_MODE,"); 
            buf.append(" TRADE.N_TD_MONEY AS N_TD_MONEY_I, ");
            // The incoming amount comes from N_INCOME, and outgoing money is fixed at 0. Incoming
            // money carries the trade's N_TD_MONEY.
            buf.append(" TRADE.N_INCOME AS N_TD_AMOUNT_I, ");
            buf.append(" TRADE.N_TD_AMOUNT AS N_TD_AMOUNT, ");
            buf.append(" TRADE.C_DV_PLAT,0 as N_TD_MONEY  ");

            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )TRADE ");
 
           
            // The incoming security is found by matching C_BUSI_TYPE on the trade to a checked
            // security code listed on the bound date.
            buf.append(" LEFT JOIN (SELECT B1.* FROM T_P_SV_SEC_BASE B1 WHERE ? BETWEEN D_TO_LIST AND D_OFF_LIST ");
            buf.append(" AND N_CHECK_STATE = 1) SEC "); 
            buf.append(" ON SEC.C_SEC_CODE = TRADE.C_BUSI_TYPE ");
           
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
          
            //结算天数， 计算结算日期
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(")");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            //--1.设置插入的参数信息
            index = sqlbuilder.setStatement(pst, index);
            //--查询参数
            pst.setDate(index++, DbFun.sqlDate(date));

            //--3.执行SQL
            int rowCount = pst.executeUpdate();
            // Any dtType other than ZQZH_ZTG is labelled as fund conversion in the success log.
            String meString = dtType.equals("ZQZH_ZTG") ? "转托管": "基金转换";
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("恒生场外接口债券转换").append(meString)
                    .toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            //LOG
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("恒生场外接口债券转换转托管数据");
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("转托管数据")
                    .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("处理转托管数据时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }
   
	

    
    

   
}
