package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesale.config.TradeSaleEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * Clearing step that writes off-exchange fund subscription and redemption trades from R_D_OS_TRADE
 * into the sale tables, then their fees into T_D_AC_TRADE_SALE_FEE.
 */
public class TradeSale extends BaseClrProcess{

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
    
    /**
     * Inserts redemption confirmations (CWSS_SHQR), summed per trade number, group fields,
     * C_DA_CODE and C_APP_NO. Then adds one redemption fee row per group whose N_SETT_MONEY_S
     * total is non-zero. Returns null; any failure is logged and rethrown as LogedException.
     */
    public String FispShqr() throws Exception {
    	StringBuffer buf = new StringBuffer();
    	PreparedStatement pst = null;
    	PreparedStatement pst1 = null;
    	ResultSet rs = null;
    	ResultSet rs1 = null;
        int index = 0;// statement设值的序号
        double dTmp = 0d; 
    	//生成数据到正式表中
    	//编辑SQL
    	HashMap<String, String> hmReplace = new HashMap<String, String>();
    	try {
    		sqlbuilder.setFieldToMaps(hmReplace, "FISPSHQR");
    		// Carries one placeholder, C_DT_TYPE. It is bound after the builder's own parameters.
    		String whereSql = " WHERE C_PORT_CODE IN " + 
    				"(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ";
    		buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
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
            buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
            buf.append(" C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_APP_NO ");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");
            buf.append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_APP_NO ");
            buf.append(" ) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
        	buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
        	buf.append(" ) ");
        	pst = conn.prepareStatement(buf.toString());
        	index = 0;
        	// setStatement binds the builder's parameters first and returns the next free index.
        	// The WHERE placeholder must be bound from that index, so the SQL text and this
        	// binding order have to stay aligned.
        	index = sqlbuilder.setStatement(pst, index); //这个是sql生成的固定生成顺序
            pst.setString(index++, "CWSS_SHQR");
            int i = pst.executeUpdate();
            // Closed here because pst is reassigned to the fee query below.
            DbFun.closeStatementFinal(pst);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();//日志
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("FISP开放申赎赎回确认").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(i, loginBuilder);
            
            //按赎回确认数据生成费用到汇总表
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
            // JDBC parameters start at 1. The query has two placeholders, C_DT_TYPE then D_DATE.
            index = 1;
            pst.setString(index++, "CWSS_SHQR");
            pst.setDate(index++, DbFun.sqlDate(date));
            rs = pst.executeQuery();
            // From here i counts groups with a non-zero amount, not rows actually inserted. If no
            // matching sale row exists, the INSERT adds nothing but i still increases.
            i = 0;
            while(rs.next()){
            	//生成费用
            	dTmp = rs.getDouble("N_SETT_MONEY_S");
            	// A group that nets to zero produces no XSL_SHF fee row.
            	if (dTmp != 0) {
		            buf.setLength(0);
		            buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
		            buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
		            buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
		            // The amount is bound as a parameter and attached to every sale row matched by
		            // B, each getting its own sequence value.
		            buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_SHF' AS C_FEE_CODE,? AS N_FEE_MONEY");
		            buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
		            buf.append(" WHERE A.D_DATE = ?");
		            buf.append(" AND A.C_PORT_CODE = ?");
		            buf.append(" AND A.C_TD_NO = ?");
		            // The grouped row's C_DA_CODE, C_APP_NO and C_DT_TYPE are matched against
		            // C_TD_ACC, C_DIS_CODE and C_DT_CODE. The binding order below must follow
		            // these lines.
		            buf.append(" AND A.C_TD_ACC = ?");
		            buf.append(" AND A.C_DIS_CODE = ?");
		            buf.append(" AND A.C_DT_CODE = ?");
		            buf.append(" AND A.C_SEC_CODE = ?) B");
		            pst1 = conn.prepareStatement(buf.toString());
		            index = 1;
		            pst1.setDouble(index++, dTmp);
		            pst1.setDate(index++, DbFun.sqlDate(date));
		            pst1.setString(index++, rs.getString("C_PORT_CODE"));
		            pst1.setString(index++, rs.getString("C_TD_NO"));
		            pst1.setString(index++, rs.getString("C_DA_CODE"));
		            pst1.setString(index++, rs.getString("C_APP_NO"));
		            pst1.setString(index++, rs.getString("C_DT_TYPE"));
		            pst1.setString(index++, rs.getString("C_SEC_CODE"));
		            pst1.executeUpdate();
		            // A new statement is prepared per row, so each one is closed inside the loop.
		            DbFun.closeStatementFinal(pst1);
		            i++;
            	}
            }
            DbFun.closeStatementFinal(pst);
            loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("FISP开放申赎赎回确认费用").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(i, loginBuilder);
    	} catch (Exception ex) {
    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		InfoPlaceHolder placeHolder = new InfoPlaceHolder();
    		placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("FISP开放申赎赎回确认费用");
    		loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("FISP开放申赎赎回确认费用").toString());
    		loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
    		getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
    		// Wraps the cause after writing the error log, so callers see a single logged failure.
    		throw new LogedException("FISP开放申赎赎回确认费用失败", ex);
        } finally {
            // Closing runs on every path, including statements already closed above.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeResultSetFinal(rs1);
            DbFun.closeStatementFinal(pst);
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    
    /**
     * 处理场外基金申赎业务
     * @return null
     * @throws Exception
     */
    public String doCwssProcess() throws Exception{
    	// Runs three writes to the sale table: a direct insert of non-subscription rows, an insert
    	// of subscription confirmations linked to their applications, and an update of redemption
    	// due values from arrival rows. It then derives fee rows, but only if any of the three
    	// touched a row.
    	StringBuffer buf = new StringBuffer();
    	PreparedStatement pst = null;
    	PreparedStatement pstQR = null;
    	PreparedStatement pstDZ = null;
    	PreparedStatement pstFee = null;
    	HashMap<String, String> hmReplace = new HashMap<String, String>();
    	LogInfoBuilder loginBuilder = new LogInfoBuilder();//日志
        InfoPlaceHolder placeHolder = new InfoPlaceHolder();
        int index = 0;// statement设值的序号
    	try {
    		sqlbuilder.setFieldToMaps(hmReplace, "CWSS");
    		buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT OS.*, '[root]' AS C_IDEN_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, OS.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
            // For a redemption confirmation with a matching arrival row (CWSS_SHDZ), the due
            // amount is the arrived money. Without one, it is trade money minus the trade fee:
            // 1000 - 5 gives 995. Other business types get 0.
            buf.append(" (CASE WHEN OS.C_BUSI_TYPE = 'CWSS_SHQR' AND OT.C_PORT_CODE IS NOT NULL " + 
            		" THEN OT.N_TD_MONEY " + 
            		" WHEN OS.C_BUSI_TYPE = 'CWSS_SHQR' AND OT.C_PORT_CODE IS NULL " + 
            		" THEN OS.N_TD_MONEY - OS.N_JYFY " + 
            		" ELSE 0 END) AS N_SETT_MONEY_DUE,");
    		buf.append(" CASE WHEN OS.C_BUSI_TYPE = 'CWSS_SHQR' AND OT.C_PORT_CODE IS NOT NULL " +
    				" THEN OT.D_SETT_FACT " +
    				" WHEN OS.C_BUSI_TYPE = 'CWSS_SHQR' " +
    				" THEN to_date('9998-12-31', 'yyyy-MM-dd') " +
    				" WHEN OS.C_BUSI_TYPE <> 'CWSS_SHQR' THEN OS.D_SETT END AS D_SETT_DUE FROM ");
    		buf.append(TradeTabEnum.R_D_OS_TRADE.name());
    		buf.append(" OS ");
    		// Arrival rows join only onto confirmation rows, so the CASE branches above see OT as
    		// null for every other type.
    		buf.append(" LEFT JOIN R_D_OS_TRADE OT ON OT.C_BUSI_TYPE = 'CWSS_SHDZ' AND OS.C_BUSI_TYPE = 'CWSS_SHQR' AND OS.C_PORT_CODE = OT.C_PORT_CODE AND OS.C_SEC_CODE = OT.C_SEC_CODE AND OS.D_TRADE = OS.D_TRADE AND OS.D_SETT_FACT = OS.D_SETT_FACT  ");
    		buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("OS", "SETTINVEST"));
    		buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        	buf.append(" AND OS.C_TD_TYPE = ? ");
        	buf.append(" AND OS.C_DT_TYPE = ? ");
        	// Subscription confirmations go through the second insert, and arrival rows only feed
        	// the UPDATE. Both are kept out here so nothing is written twice.
        	buf.append(" AND OS.C_BUSI_TYPE NOT IN ('CWSS_SGQR', 'CWSS_RGQR','CWSS_SHDZ') ");
        	buf.append(" ) ");
        	pst = conn.prepareStatement(buf.toString());
        	index = 0;
        	// Builder parameters come first, then C_TD_TYPE and C_DT_TYPE in that order.
        	index = sqlbuilder.setStatement(pst, index); //这个是sql生成的固定生成顺序
        	pst.setString(index++, "CWSS");//C_TD_TYPE
        	pst.setString(index++, "CWSS");//C_DT_TYPE
            int rowCount = pst.executeUpdate();
            
            //插派拆标准表
            buf.setLength(0);
    		// Reuses the same CWSS field map, so both inserts write the same column list.
    		sqlbuilder.setFieldToMaps(hmReplace, "CWSS");
    		buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT OS.*, SALE.C_IDEN AS C_IDEN_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, OS.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
            // Due amount is the application money left after the confirmed money and fee. For an
            // application of 1000, confirmed 990 with fee 5, the result is 5. C_IDEN_SUB points
            // back to the application row.
            buf.append(" SALE.N_TD_MONEY - OS.N_TD_MONEY - OS.N_JYFY AS N_SETT_MONEY_DUE," +
            		"to_date('1900-01-01') AS D_SETT_DUE FROM ");
    		buf.append(TradeTabEnum.R_D_OS_TRADE.name());
    		buf.append(" OS ");
    		buf.append(" JOIN T_D_AC_TRADE_SALE SALE ");
    		buf.append(" ON SALE.C_PORT_CODE = OS.C_PORT_CODE ");
    		buf.append(" AND SALE.C_SEC_CODE = OS.C_SEC_CODE ");
    		buf.append(" AND SALE.D_TRADE = OS.D_TRADE ");
    		buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("OS", "SETTINVEST"));
    		buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        	buf.append(" AND OS.C_TD_TYPE = ? ");
        	buf.append(" AND OS.C_DT_TYPE = ? ");
        	buf.append(" AND OS.C_BUSI_TYPE IN ('CWSS_SGQR', 'CWSS_RGQR') ");
        	// A confirmation pairs with its application type: SGQR with SGSQ, RGQR with RGSQ. Any
        	// other type compares to a blank code and matches nothing.
        	buf.append(" AND SALE.C_DT_CODE = ");
        	buf.append(" (CASE WHEN OS.C_BUSI_TYPE = 'CWSS_SGQR' THEN 'CWSS_SGSQ' ");
        	buf.append(" WHEN OS.C_BUSI_TYPE = 'CWSS_RGQR' THEN 'CWSS_RGSQ' ");
        	buf.append(" ELSE ' ' END) ");
        	buf.append(" ) ");
        	pstQR = conn.prepareStatement(buf.toString());
        	index = 0;
        	index = sqlbuilder.setStatement(pstQR, index); //这个是sql生成的固定生成顺序
        	pstQR.setString(index++, "CWSS");//C_TD_TYPE
        	pstQR.setString(index++, "CWSS");//C_DT_TYPE
            int rowCountQR = pstQR.executeUpdate();
            
            //按赎回到账数据更新应交日期和应交金额
            buf.setLength(0);
            buf.append("UPDATE T_D_AC_TRADE_SALE SALE");
            // The subquery must return at most one arrival row per sale row; more than one makes
            // the UPDATE fail.
            buf.append("   SET (SALE.D_SETT_DUE, SALE.N_SETT_MONEY_DUE) =");
            buf.append("       (SELECT O1.D_SETT_FACT, O1.N_TD_MONEY");
            buf.append("          FROM " + TradeTabEnum.R_D_OS_TRADE.name()+ " O1");
            buf.append("         WHERE O1.C_BUSI_TYPE = 'CWSS_SHDZ'");
            buf.append("           AND SALE.C_PORT_CODE = O1.C_PORT_CODE");
            buf.append("           AND SALE.C_SEC_CODE = O1.C_SEC_CODE");
            buf.append("           AND SALE.D_TRADE = O1.D_SETT");
            buf.append("           AND SALE.D_SETT_FACT <> O1.D_SETT_FACT)");
            buf.append(" WHERE SALE.C_DT_CODE = 'CWSS_SHQR'");
            // The EXISTS limits the update to rows that have an arrival. Without it, the subquery
            // would set both columns to null on every other CWSS_SHQR row.
            buf.append("   AND EXISTS (SELECT 1");
            buf.append("          FROM " + TradeTabEnum.R_D_OS_TRADE.name()+ " O2");
            buf.append("         WHERE O2.C_BUSI_TYPE = 'CWSS_SHDZ'");
            buf.append("           AND SALE.C_PORT_CODE = O2.C_PORT_CODE");
            buf.append("           AND SALE.C_SEC_CODE = O2.C_SEC_CODE");
            buf.append("           AND SALE.D_TRADE = O2.D_SETT");
            buf.append("           AND SALE.D_SETT_FACT <> O2.D_SETT_FACT)");
        	pstDZ = conn.prepareStatement(buf.toString());
        	int rowCountDZ = pstDZ.executeUpdate();
        	//正式表费用插入
            if ((rowCount + rowCountQR + rowCountDZ) > 0) {
            	
                //由原始交易数据生成费用数据到汇总表
        		buf.setLength(0);
	            buf.append(" INSERT INTO ");
	            buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
	            buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
	            buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.NEXTVAL AS C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY ");
                buf.append(" FROM (SELECT SALE.C_IDEN AS C_IDEN_RELA, ");
                buf.append(" CASE WHEN OS.C_BUSI_TYPE ='CWSS_RGQR' THEN 'XSL_RGF' ");
                buf.append(" WHEN OS.C_BUSI_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
                buf.append(" WHEN OS.C_BUSI_TYPE ='CWSS_SHQR' THEN 'XSL_SHF' ");
                buf.append(" ELSE ' ' END AS C_FEE_CODE, ");
                buf.append(" SUM(OS.N_JYFY) AS N_FEE_MONEY ");
                buf.append(" FROM ( SELECT * FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND C_TD_TYPE = 'CWSS' ");
                buf.append(" AND C_DT_TYPE = ? ");
                // Rows with a zero fee are left out, so no zero-amount fee rows are created.
                buf.append(" AND N_JYFY <> 0 ");
                buf.append(" AND D_TRADE = ? ");
                buf.append(" ) OS  ");
                buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE ");
                buf.append(" WHERE C_TD_TYPE = ? ");
                // Only sale rows with N_CHECK_STATE 1, data flag 'Z' and config INFI_JY_CWJJSS
                // receive fees.
                buf.append(" AND N_CHECK_STATE = 1 ");
                buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND C_CFG_CODE = ? ");
                buf.append(" AND C_DATA_IDF = 'Z' ) SALE ");
                buf.append(" ON SALE.D_TRADE = OS.D_TRADE ");
                buf.append(" AND SALE.C_PORT_CODE = OS.C_PORT_CODE ");
                buf.append(" AND SALE.C_SEC_CODE = OS.C_SEC_CODE ");
                // The sale row's C_DT_CODE must equal the trade's business type. Only RGQR, SGQR
                // and SHQR map to a fee code; other types get a blank code.
                buf.append(" AND SALE.C_DT_CODE = OS.C_BUSI_TYPE ");
                // Fees are summed per sale row and type, giving one fee row per pair. Trades on
                // the same date, portfolio and security add up: 3 + 2 gives 5.
                buf.append(" GROUP BY SALE.C_IDEN, OS.C_BUSI_TYPE)  ");
                pstFee = conn.prepareStatement(buf.toString());
            	index = 1;
            	// Bound in text order: C_DT_TYPE, D_TRADE, C_TD_TYPE, C_CFG_CODE.
            	pstFee.setString(index++, "CWSS");//C_DT_TYPE
            	pstFee.setDate(index++, DbFun.sqlDate(date));
            	pstFee.setString(index++, "CWSS");//C_TD_TYPE
            	pstFee.setString(index++, "INFI_JY_CWJJSS");//C_CFG_CODE
            	int rowCountFee = pstFee.executeUpdate();
            	
        		loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外基金申赎业务").toString());
                // The success log records the number of fee rows, not the number of sale rows.
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCountFee, loginBuilder);
            }
        	
        } catch (Exception ex) {
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外基金申赎业务!");
        	loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外基金申赎业务").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外基金申赎业务插入到正式表失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            DbFun.closeStatementFinal(pstQR);
            DbFun.closeStatementFinal(pstDZ);
            DbFun.closeStatementFinal(pstFee);
            StringUtil.clearStringBuffer(buf);
        }

    	
    	return null;
    }


}
