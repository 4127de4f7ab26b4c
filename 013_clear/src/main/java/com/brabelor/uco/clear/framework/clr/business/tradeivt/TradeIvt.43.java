package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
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

public class TradeIvt extends BaseClrProcess {
    private SqlBuilder sqlbuilder=null;
    private SqlAssistant sqlAssist_tradeIvt=null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade=null;

    /**
     * Builds a single INSERT ... SELECT that turns exercised Dalian commodity-option trades of
     * type QHJY_KC into futures opening-position rows and logs the inserted row count.
     */
    public void doXDCE_QQXQ_QHKC() {
        StringBuilder sqlBuilder = new StringBuilder();
        PreparedStatement pstmt = null;
        SqlAssistant sqlAssist = new SqlAssistant();
        try {
            HashMap<String, String> hmReplace = new HashMap<String, String>();
            sqlbuilder.setFieldToMaps(hmReplace,"XDCE_QQXQ_QHKC");
            sqlBuilder.append(sqlbuilder.buildInsSql());

            sqlBuilder.append(" SELECT ");
            sqlBuilder.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // DISTINCT removes duplicate rows that the left joins to the settlement-account and
            // settlement-days tables can produce for one grouped trade.
            sqlBuilder.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ") ;
            sqlBuilder.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ") ;
            sqlBuilder.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ") ;
            sqlBuilder.append(" TRADE.C_PORT_CODE, TRADE.D_TRADE, ") ;
			sqlBuilder.append(" TRADE.D_DATE, ");
			sqlBuilder.append(" TRADE.C_CFG_CODE,");
			sqlBuilder.append(" TRADE.C_SH_ACC_CODE,");
			sqlBuilder.append(" TRADE.C_SEC_MKT_CODE,");
        	sqlBuilder.append(" TRADE.C_SEC_CODE, ") ;
			sqlBuilder.append(" TRADE.C_DC_CODE,");
			sqlBuilder.append(" TRADE.C_MKT_CODE,");
			sqlBuilder.append(" TRADE.C_TD_CHAN_CODE, ") ;
			sqlBuilder.append(" TRADE.C_SEC_VAR_CODE, ") ;
			sqlBuilder.append(" TRADE.C_DTA_CODE,");
			sqlBuilder.append(" TRADE.N_TD_AMOUNT,") ;

			sqlBuilder.append(" TRADE.N_AMOUNT_HD AS N_TD_MONEY, ");

            sqlBuilder.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ") ;
			sqlBuilder.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE,");
            sqlBuilder.append(" TRADE.C_TD_NO,") ;

            sqlBuilder.append(" TRADE.N_PRICE_ISSUE AS N_TD_PRICE,");
			sqlBuilder.append(" TRADE.C_DV_PLAT");
            sqlBuilder.append(" FROM  ( ");
            sqlBuilder.append(" SELECT ID_D_AC_TD_IVT,");
            sqlBuilder.append(" C_PORT_CODE,") ;
            sqlBuilder.append(" D_TRADE,") ;
            sqlBuilder.append(" D_DATE,") ;
            sqlBuilder.append(" C_CFG_CODE,");
            sqlBuilder.append(" C_SH_ACC_CODE,") ;
            sqlBuilder.append(" C_SEC_MKT_CODE, C_SEC_CODE,") ;
            sqlBuilder.append(" C_DC_CODE,") ;
            sqlBuilder.append(" C_MKT_CODE,") ;
            sqlBuilder.append(" C_TD_CHAN_CODE,") ;
            sqlBuilder.append(" C_SEC_VAR_CODE,") ;
            sqlBuilder.append(" C_DV_ISSUE_MODE,") ;
            sqlBuilder.append(" C_DV_ISSUE_MODE AS C_DTA_CODE,") ;
            sqlBuilder.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ") ;
            sqlBuilder.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, ") ;
            sqlBuilder.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,") ;
            // The financing amount multiplies N_SETT_MONEY_S by quantity and price per row before
            // summing, then takes the absolute value, so negative rows still yield a positive
            // amount rounded to two decimals.
            sqlBuilder.append(" ROUND(ABS(SUM(N_SETT_MONEY_S * N_TD_AMOUNT * N_TD_PRICE)),2) AS N_AMOUNT_HD, ") ;// 行权时_成交回报.融资金额

            // The issue price is the quantity-weighted average: for lots of 10 at 2.00 and 30 at
            // 3.00 it is (20 + 90) / 40 = 2.75. A group whose quantities sum to zero gives a
            // divisor of zero in the database.
            sqlBuilder.append(" ROUND(ABS(SUM(N_TD_AMOUNT * N_TD_PRICE))/(SUM(N_TD_AMOUNT)),2) AS N_PRICE_ISSUE,");// 行权时_成交回报.成交价格
            sqlBuilder.append(" MAX(C_TD_NO) C_TD_NO,C_DT_TYPE,C_DV_PLAT") ;
            sqlBuilder.append(" FROM R_D_OS_TRADE aa");
            sqlBuilder.append(" where C_DT_TYPE ='QHJY_KC'");

            // Grouping also includes ID_D_AC_TD_IVT, so rows are only merged when they share that
            // id; C_DT_TYPE is listed twice, which does not change the grouping.
            sqlBuilder.append(" GROUP BY ID_D_AC_TD_IVT,C_DT_TYPE,C_PORT_CODE,D_TRADE,");
            sqlBuilder.append(" C_DT_TYPE,D_DATE, C_CFG_CODE, C_SH_ACC_CODE,");
            sqlBuilder.append(" C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE,") ;
            sqlBuilder.append(" C_MKT_CODE,C_TD_CHAN_CODE,") ;
            sqlBuilder.append(" C_SEC_VAR_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_PLAT") ;
            sqlBuilder.append(" ) TRADE ");

            sqlBuilder.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA")) ;
            sqlBuilder.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            // Only portfolios listed in R_D_CLR_PARAM and trades on the XDCE market are inserted;
            // rows of type QHJY_KC from other markets are ignored here.
            sqlBuilder.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)") ;
            sqlBuilder.append(" AND TRADE.C_MKT_CODE = 'XDCE'");
            sqlBuilder.append(" )");

            // Every clause is appended as literal text, so only what setStatement binds becomes a
            // parameter; the clear-param and market filters are fixed in the SQL itself.
            pstmt = conn.prepareStatement(sqlBuilder.toString());
            // Binding starts at parameter 1 here, while doBjhgYh_Sq starts at 0; the index is
            // passed to setStatement, which determines how it is used.
            int index = 1;
            index = sqlbuilder.setStatement(pstmt, index);
            int count = pstmt.executeUpdate();


            LogInfoBuilder loginBuilder=new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("大连商品期权行权时自动生成商品期货的开仓数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
        	LogInfoBuilder loginBuilder=new LogInfoBuilder();

        	InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("大连商品期权行权时自动生成商品期货的开仓数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("大连商品期权行权时自动生成商品期货的开仓数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("大连商品期权行权时自动生成商品期货的开仓数据时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pstmt);
        }
    }



//	统计报价回购交易实际回购的业务信息
    public void doBjhgYh() throws Exception{
       // The three steps run in this fixed order; an exception from any step stops the ones after
       // it.
       doBjhgYh_Sq();
       doBjhgYh_Dq();
       doBjhgYh_Zq();
    }


//	统计报价回购交易初始回购数据
    public String doBjhgYh_Sq() throws Exception{
		StringBuffer buf=new StringBuffer();
		PreparedStatement pst=null;
		String sql="";
		String whereSql="";
		String feeCodes="";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
	       // Only these two fee codes are pulled from the fee table; the other fee columns
	       // selected from C may therefore be null.
	       feeCodes=DbFun.sqlIn("ZQL_JSOF,YJL_JYJ");  //需要统计的费用代码
        sqlbuilder.setFieldToMaps(hmReplace,"BJHG_SQ");
        buf.append(sqlbuilder.buildInsSql());

        buf.append(" SELECT ");
        buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// When the settlement date falls on a market holiday the due date is moved with
			// GETDAY_MKT using direction 'DW' and offset 1; otherwise D_SETT is used as is.
			buf.append(" (CASE WHEN ISHOLIDAY(TRADE.C_MKT_CODE,TRADE.D_SETT) = 1 ");
			buf.append(" THEN GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_SETT,1,'DW') ");
			buf.append(" ELSE TRADE.D_SETT END) AS D_SETT_DUE, ");//寻找上一个工作日
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
        	buf.append(" 'HGJY_BJ' AS C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,") ;  // 按交易日与结算天数推算首次结算日期
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FIRST, ") ;
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
			// A configured investment class from SETTINVEST takes precedence; the trade's own
			// class is used only when no setting matches.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" NVL(TRADE.N_JSOF, 0) AS N_JSOF, ");//收费合计--极速交易费
			buf.append(" NVL(TRADE.N_JYJ, 0) AS N_JYJ, ");// 收费合计--交易经手费
			buf.append(" TRADE.C_TD_NO, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL ");
			buf.append(" FROM (");
			buf.append("SELECT A.*,");
			buf.append(" C.N_GHF, ");
			buf.append(" C.N_YHS, ");
			buf.append(" C.N_JSOF, ");
			buf.append(" C.N_ZGF, ");
			buf.append(" C.N_JZF, ");
			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY ");
			buf.append(" FROM ( ");
//          影响等式结果的表:原始交易表
			whereSql=" WHERE A1.C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND A1.C_DV_TYPE_SUB = 'HGJY_CSHG' AND A1.C_BUSI_TYPE = 'HGJY_BJ' ";
			buf.append(sqlAssist_trade.buildTradeJoinBjHgTrade(whereSql));
			buf.append(" ) A ");
//			影响等式结果的表:费用中间表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(" ) TRADE ");
//          影响等式结果的表:业务品种参数设置
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
//          影响等式结果的表:业务品种参数设置
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
//          影响等式结果的表:结算资金账户
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
//          影响等式结果的表:投资品种设置
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

			// Closes the outer FROM subquery opened after the field list, so the INSERT reads from
			// one derived table.
			buf.append(")");

			sql=buf.toString();
			pst=conn.prepareStatement(sql);

			int index = 0;
    		index =  sqlbuilder.setStatement(pst, index);

			System.out.println(sql);
			int rowCount=pst.executeUpdate();

			runLog.appendFormartMes("报价回购交易初始回购数据",rowCount);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(
					new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,产生报价回购交易初始回购数据【").append(rowCount).append("】条！").toString());
		}catch(Exception ex){
			throw ex;
		}finally{
			DbFun.closeStatementFinal(pst);
			// The buffer is cleared in finally so the large SQL text is released even when the
			// insert fails.
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
