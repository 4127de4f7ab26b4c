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

public class TradeIvt extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;//gener
    private SqlAssistant sqlAssist_tradeIvt = null;//tradeIvt
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;//trade
    /**
     * 将交易库的数据生成为业务库，塞到业务库中
     */
    public String doQqCcbdBusinessPorcess() throws Exception{
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        // Only rows with trade type QQJY are read, matching the fixed 'QQJY' values written below.
        String whereMainSql = " where A1.C_TD_TYPE ='QQJY' ";//C_TD_TYPE:QQJY期权交易 
        HashMap<String, String> hmReplace = new HashMap<>();
        try{
            //生成业务表子段映射设置登记表
            sqlbuilder.setFieldToMaps(hmReplace, "QQJY");
            buf.append(sqlbuilder.buildInsSql());//构造子供业务子段名称，左边子段
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));//构造对应交易子段名称
            // DISTINCT on the joined rows removes duplicates that the three left joins can produce
            // when a trade matches several settlement-day, calendar or class rows.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");//去除重复数据
            // A trade with no calendar match gets a single space rather than NULL.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // Settlement date is the trade date shifted by the market's settlement days via
            // GETDAY_MKT; when SETTDAY has no match, N_SETT_DAYS is NULL.
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");//交收日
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
            buf.append(" 'QQJY' as C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" N_RATE AS N_TD_PRICE, ");//交易价格 N_TD_PRICE期权交易为行权价、执行价
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" 'QQJY' as C_DV_TYPE_SUB, ");
            // The configured investment class wins; the trade's own class is the fallback.
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");//C_DV_INVEST_CLS可履约标志子段
            buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");//C_DV_ISSUE_MODE发行方式子段
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" 0 as N_SETT_MONEY_DUE ");
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));//成交库
            buf.append(" )TRADE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));//交收周期
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));//证券日历
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));//投资分类
            buf.append(")");

            // The SQL is one INSERT ... SELECT, so all option-trade rows are written in a single
            // statement; rowCount is the number inserted.
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // Parameters are bound only by sqlbuilder, starting at index 0; the joined subqueries
            // must add no placeholders of their own or the positions would shift.
            index = sqlbuilder.setStatement(pst, index);
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+getBusPrefixName()+"]" + "期权交易业务数据");
            //业务抽取日志打点 成功
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
        }catch (Exception ex){
            //业务抽取日志打点 失败
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            //这条异常日志记录的是这个方法执行过程中的异常，所以显示系统默认的日志信息就行
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成期权交易业务数据");
            loginBuilder.setBusiItemName("["+getBusPrefixName()+"]" + "期权交易业务数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error is logged before rethrowing, so callers receive a LogedException and
            // should not log it again.
            throw new LogedException("期权交易业务数据执行失败!", ex);
        }finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // Always returns null; the result is reported through the log, not the return value.
        return null;
    }
}
