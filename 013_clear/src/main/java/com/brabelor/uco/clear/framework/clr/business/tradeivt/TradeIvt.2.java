package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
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
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {
    /**
     * SQL生成器
     */
    private SqlBuilder sqlbuilder = null;
    
    /**
     * SQL生成器
     */
    private SqlAssistant sqlAssist_tradeIvt = null;
    
    /**
     * 生成交易数据SQL
     */
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade= null;
    
    /**
     * 上交所LOF场内申赎认购
     * @return
     * @throws Exception
     */
    public String doShLofJJJYProcess()throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";
        HashMap<String,String> hmReplace = new HashMap<String,String>();
        try {
	        whereSql = " WHERE A1.C_DT_TYPE IN ('JJJY_SG','JJJY_SH','JJJY_RG') ";
            // 按字段顺序生成动态的字段串（日期和字符串和金额字段都需要遵循一致的规则）
	        sqlbuilder.setFieldToMaps(hmReplace,"LOF_JJJY");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ")
               .append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ")
               .append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ")
               .append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ")
               .append(" TRADE.C_PORT_CODE, ")
               .append(" TRADE.D_TRADE, ")
               .append(" TRADE.C_DT_TYPE, ")
               .append(" TRADE.D_DATE, ")
               .append(" TRADE.C_CFG_CODE, ")
               .append(" TRADE.C_SH_ACC_CODE, ")
               .append(" TRADE.C_SEC_MKT_CODE, ")
               .append(" TRADE.C_SEC_CODE, ")
               .append(" TRADE.C_DC_CODE, ")
               .append(" TRADE.C_MKT_CODE, ")
               .append(" TRADE.C_TD_TYPE, ")
               .append(" TRADE.C_TD_CHAN_CODE, ")
               .append(" TRADE.C_SEC_VAR_CODE, ")
               .append(" TRADE.C_DA_CODE, ")
               .append(" ' ' as C_TD_NO,N_RATE AS N_TD_PRICE, ")
               .append(" ' ' as C_APP_NO, ")
               .append(" ' ' as C_DV_VAR_DUR, ")
               .append(" 'JJJY' as C_DV_TYPE_SUB, ")
               .append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ")
               .append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,")
               .append(" TRADE.N_INCOME as N_SETT_MONEY_DUE, ")
               .append(" TRADE.N_TD_AMOUNT, ")
               .append(" TRADE.N_TD_MONEY as N_TD_MONEY ")
               .append(" FROM ( ").append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql)).append(" )TRADE ")
               .append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"))
               .append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"))
               .append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST")).append(")");
            
            pst = conn.prepareStatement(buf.toString());
            
            int index  = 0;
            // Placeholders are bound by sqlbuilder in the order it generated them. Any extra "?"
            // added to this SQL would have to follow that order.
            index = sqlbuilder.setStatement(pst, index);
            
            // A run that inserts zero rows is not an error. It is logged with a count of 0.
            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("上交所LOF场内申赎认购", rowCount);
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("产生上交所LOF场内申赎认购业务数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        }catch(Exception ex){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生上交所LOF场内申赎认购业务数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("产生上交所LOF场内申赎认购业务数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,  ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);          
            throw new LogedException("上交所LOF场内申赎认购时失败!",ex);
        }finally {
            // Runs on both success and failure, so the statement is closed even when the exception
            // is rethrown.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Inserts the pre-issue settlement rows (ZQJY_YMR_JS, ZQJY_YMR_JG). Unlike the other two
     * methods, D_SETT is taken from the trade as-is, and no settlement-days join is used.
     */
    public String doYfxJsProcess()throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        String whereSql = "";
        try {

            whereSql = " WHERE A1.C_DT_TYPE IN ('ZQJY_YMR_JS','ZQJY_YMR_JG') ";

            sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_YFX_JS");

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ")
                .append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ")
                .append(" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ")
                .append(" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ")
                .append(" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ")
                .append(" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ")
                .append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ")
                .append(" B.N_INCOME, B.D_SETT, ' ' AS C_APP_NO, ")
                .append(" B.C_TD_TYPE, B.C_CFG_CODE ")
                .append(" FROM ( ")
                .append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql)).append(" ) B ")
                .append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"))
                .append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("B", "SETTINVEST"))
                .append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            int count  = pst.executeUpdate();
            this.runLog.appendFormartMes("国债预发行业务", count);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上交所LOF场内申赎认").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        }catch(Exception ex){
            this.logger.log("上交所LOF场内申赎认购处理时失败!",ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("上交所LOF场内申赎认");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上交所LOF场内申赎认").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,  ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);          
            throw new LogedException("上交所LOF场内申赎认时失败!",ex);
        }finally{
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return "";
    }

    /**
     * Inserts the pre-issue buy/sell trades (ZQJY_YMR, ZQJY_YMC), then reprices each row listed in
     * R_D_OS_TRADE. The reported count covers only the inserted rows.
     */
    public String doYfxTradeProcess()throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rSet = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        String whereSql = "";
        try {
            whereSql = " WHERE A1.C_DT_TYPE IN ('ZQJY_YMR','ZQJY_YMC') ";

            sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_YFX_TRADE");

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // The settlement date is derived with GETDAY_MKT from the trade date and the
            // configured settlement days. The investment class from settings overrides the trade's
            // own class when one is present.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ")
                .append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ")
                .append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ")
                .append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ")
                .append(" TRADE.C_PORT_CODE, ")
                .append(" TRADE.D_TRADE, ")
                .append(" TRADE.C_DT_TYPE, ")
                .append(" TRADE.D_DATE, ")
                .append(" TRADE.C_CFG_CODE, ")
                .append(" TRADE.C_SH_ACC_CODE, ")
                .append(" TRADE.C_SEC_MKT_CODE, ")
                .append(" TRADE.C_SEC_CODE, ")
                .append(" TRADE.C_DC_CODE, ")
                .append(" TRADE.C_MKT_CODE, ")
                .append(" TRADE.C_TD_TYPE, ")
                .append(" TRADE.C_TD_CHAN_CODE, ")
                .append(" TRADE.C_SEC_VAR_CODE, ")
                .append(" TRADE.C_DA_CODE, ")
                .append(" ' ' as C_TD_NO, TRADE.N_TD_PRICE, ")
                .append(" ' ' as C_APP_NO, ")
                .append(" ' ' as C_DV_VAR_DUR, ")
                .append(" 'ZQJY' as C_DV_TYPE_SUB, ")
                .append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ")
                .append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,")
                .append(" TRADE.N_TD_MONEY, ")
                .append(" TRADE.N_TD_AMOUNT, ")
                .append(" TRADE.N_INCOME ")
                .append(" FROM ( ")
                .append(this.sqlAssist_trade.buildTradeJoinTradeYfx(whereSql)).append(" ) TRADE ")
                .append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE","SETTDAY"))
                .append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE","SETTCA"))
                .append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"))
                .append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            int count  = pst.executeUpdate();
            // The insert statement is closed before pst is reused for the query, so only the last
            // statement is left for the finally block.
            DbFun.closeStatementFinal(pst);

            buf.delete(0, buf.length());
            // Every row of R_D_OS_TRADE is recalculated one at a time, with two statements per
            // row.
            buf.append(" SELECT ID_D_AC_TD_IVT, C_BUSI_TYPE, ")
                .append(" D_TRADE, C_SEC_CODE, N_TD_PRICE, N_TD_AMOUNT FROM R_D_OS_TRADE ");
            pst = conn.prepareStatement(buf.toString());
            rSet = pst.executeQuery();
            while(rSet.next()){
                moneyReCalc(rSet.getString("ID_D_AC_TD_IVT"),
                    rSet.getString("C_BUSI_TYPE"),
                    rSet.getDate("D_TRADE"),
                    rSet.getString("C_SEC_CODE"),
                    rSet.getDouble("N_TD_PRICE"),
                    rSet.getDouble("N_TD_AMOUNT"));
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("预发行业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            return "";
        }catch(Exception e){
            // A LogedException from moneyReCalc has already written its error log. It is rethrown
            // as-is so that the failure is not logged a second time.
            if(e instanceof LogedException){
                throw ((LogedException)e);
            }else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("预发行业务");
                loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("预发行业务").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,  ClearActivator.class, e);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("预发行业务执行失败!", e);
            }
        }finally {
            DbFun.closeResultSetFinal(rSet);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Recalculates the price and money of one pre-issue trade row, identified by C_IDEN, and
     * writes them back. Any failure is logged and rethrown as LogedException.
     */
    private void moneyReCalc(String id, String cond, Date date, String secCode, double cjjg, double cjsl) {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        double theoryPrice = 0;
        try {
            // The pricing parameters come from the YFX/BIY quote row whose D_REG..D_FINAL range
            // covers the trade date. The SEC subquery is joined ON 1=1, so it must return at most
            // one row per security code, or quote rows are duplicated.
            buf.append(" SELECT EQU.N_PRICE_PLAC AS JZJG, SEC.FREQUENCE,SEC.D_AI_BEGIN,SEC.D_AI_END ")
                .append(" FROM T_D_MP_SEC_EQU EQU ")
                .append(" LEFT JOIN (SELECT CASE WHEN C_DV_VAR_DUR='FI_1M' THEN 12 ")
                .append(" WHEN C_DV_VAR_DUR='FI_3M' THEN 4 WHEN C_DV_VAR_DUR='FI_HALF_Y' THEN 2 ")
                .append(" WHEN C_DV_VAR_DUR='FI_1Y' THEN 1 WHEN C_DV_VAR_DUR='FI_ONCE' THEN 1 END ")
                .append(" AS FREQUENCE, D_AI_END,D_AI_BEGIN FROM T_P_SV_SEC_BASE WHERE C_SEC_CODE = ? ) SEC ON 1=1 ")
                .append(" WHERE EQU.C_SEC_CODE = ? AND EQU.C_DATA_IDF = 'YFX' AND EQU.C_DV_CODE = 'BIY' ")
                .append(" AND ? BETWEEN EQU.D_REG AND EQU.D_FINAL ");
            pst = this.conn.prepareStatement(buf.toString());
            pst.setString(1, secCode);
            pst.setString(2, secCode);
            pst.setDate(3, date);
            rs = pst.executeQuery();
            // When several rows match, the last one decides the price. When none match,
            // theoryPrice stays 0 for the BIY case.
            while(rs.next()){
                // The accrual span is converted to whole years. For example, 730 days between the
                // two dates, plus 1, gives 731/365 = 2.003, which rounds to 2. A null date in
                // either column makes the dateDiff call fail, and the error goes to the catch
                // below.
                int limit = (int) YssFun.roundIt(YssD.div(YssFun.dateDiff(rs.getDate("D_AI_BEGIN"), rs.getDate("D_AI_END")) + 1, 365.0), 0, false);
                // The number of payment periods is years times payments per year. For example, 2
                // years at FREQUENCE 2 gives 4 periods.
                double count = YssD.mul(limit, rs.getInt("FREQUENCE"));
                if(cond.equals("BIY")){
                    // JZJG and the traded price are both percentages, so they are divided by 100
                    // before discounting.
                    theoryPrice = theoryPrice(YssD.div(rs.getDouble("JZJG"), 100.0), limit, rs.getInt("FREQUENCE"), (int)count, YssD.div(cjjg, 100.0));
                }
            }
            HashMap<String, Double> updateMap = new HashMap<String, Double>();
            // Only BIY rows use the computed price. Every other business type keeps the traded
            // price. Either way the money is rounded to 2 decimals.
            if(cond.equals("BIY")){
                updateMap.put("N_TD_PRICE", theoryPrice);
                updateMap.put("N_TD_MONEY", YssD.round(YssD.mul(theoryPrice, cjsl), 2));
            }else{
                updateMap.put("N_TD_PRICE", cjjg);
                updateMap.put("N_TD_MONEY", YssD.round(YssD.mul(cjjg, cjsl), 2));
            }

            // The query statement is closed before pst is reassigned to the UPDATE, so it is not
            // leaked.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            buf.delete(0, buf.length());
            buf.append(" UPDATE T_D_AC_TRADE_IVT SET N_TD_PRICE = ?, N_TD_MONEY = ?, ")
                .append(" N_SETT_MONEY_DUE = ? WHERE C_IDEN = ? ");
            pst = conn.prepareStatement(buf.toString());
            // The price column is set to 0.0 here, and the computed price in updateMap is not
            // written. N_TD_MONEY and N_SETT_MONEY_DUE both receive the same recalculated money.
            pst.setDouble(1, 0.0);
            pst.setDouble(2, updateMap.get("N_TD_MONEY").doubleValue());
            pst.setDouble(3, updateMap.get("N_TD_MONEY").doubleValue());
            pst.setString(4, id);
            pst.executeUpdate();
        }catch(Exception e){
            logger.log("计算数据时失败!",e);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("预发行业务,计算数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("计算数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,  ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("预发行业务,计算数据执行失败!", e);
        }finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Prices a bond per 100 of face value by discounting each coupon and the final principal at
     * the traded yield. With jzjg 0.03, fxpl 1, count 2 and cjjg 0.03: 3/1.03 + 3/1.0609 +
     * 100/1.0609 = 2.9126 + 2.8278 + 94.2596 = 100.00.
     */
    private double theoryPrice(double jzjg, int fxcs, int fxpl, int count, double cjjg) {
        double theoryPrice = 0;
        double theoryPrice1 = 0;
        double theoryPrice2 = 0;
        // A frequency of 0 comes from a missing or unmatched duration code (getInt reads SQL NULL
        // as 0). The method returns 0 here instead of dividing by zero.
        if(fxpl==0){
            return theoryPrice;
        }
        for (int i = 1; i <= count; i++) {
            // Each coupon is jzjg/fxpl of 100, and period i is discounted by (1 + cjjg/fxpl)^i.
            theoryPrice1 = theoryPrice1 + YssD.div(YssD.mul(100, YssD.div(jzjg, fxpl)), YssD.pow(YssD.add(1,YssD.div(cjjg, fxpl)),i));
        }
        // The principal of 100 is discounted over all count periods.
        theoryPrice2 = YssD.div(100, YssD.pow(YssD.add(1,YssD.div(cjjg, fxpl)), count));
        theoryPrice = YssD.add(theoryPrice1,theoryPrice2);
        return theoryPrice;
    }
}
