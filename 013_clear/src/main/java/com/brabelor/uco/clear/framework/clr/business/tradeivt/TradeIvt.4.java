package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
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
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist_tradeIvt = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * Builds and runs the SQL that inserts bond distribution trade inventory rows,
     * then writes the success or error log.
     */
    public String doZQFXProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";

        String feeCodes = "";

        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {

            //费用列表
            feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");

            //--- 将要进行转换的字段放置到map中
            this.sqlbuilder.setFieldToMaps(hmReplace, "ZQFX");

            buf.append("INSERT INTO ");
            buf.append("T_D_AC_TRADE_IVT NOLOGGING ");
            buf.append("(C_IDEN, ");
            buf.append("C_TD_TYPE, ");
            buf.append("C_DV_TYPE_SUB, ");
            buf.append("C_PORT_CODE, ");
            buf.append("C_SEC_CODE, ");
            buf.append("C_SEC_CODE_TAG, ");
            buf.append("C_DT_CODE, ");
            buf.append("C_SEC_VAR_CODE, ");
            buf.append("C_DC_CODE, ");
            buf.append("C_MKT_CODE, ");
            buf.append("C_DTA_CODE, ");
            buf.append("C_DV_ISSUE_MODE, ");
            buf.append("C_DV_VAR_DUR, ");
            buf.append("C_TD_CHAN_CODE, ");
            buf.append("C_DV_INVEST_CLS, ");
            buf.append("C_SH_ACC_CODE, ");
            buf.append("D_TRADE, ");
            buf.append("N_TD_AMOUNT, ");
            buf.append("N_TD_PRICE, ");
            buf.append("N_INCOME, ");
            buf.append("N_TD_MONEY, ");
            buf.append("N_TD_MONEY_PORT, ");
            buf.append("D_SETT_FIRST, ");
            buf.append("C_CA_CODE_SETT_FIRST, ");
            buf.append("N_SETT_MONEY_FIRST, ");
            buf.append("N_SETT_MONEY_DUE, ");
            buf.append("D_SETT_DUE, ");
            buf.append("C_CA_CODE_SETT_DUE, ");
            buf.append("D_SETT_FACT, ");
            buf.append("C_TD_NO, ");
            buf.append("C_CA_CODE_BAIL, ");
            buf.append("C_CA_CODE_OT, ");
            buf.append("C_DV_STATE, ");
            buf.append("C_DATA_IDF, ");
            buf.append("N_CHECK_STATE, ");
            buf.append("C_CFG_CODE, ");
            buf.append("D_DATE, ");
            buf.append("C_DV_PLAT, ");
            buf.append("C_AUX_SIGN, ");
            buf.append("C_UPDATE_BY, ");
            buf.append("C_UPDATE_TIME, ");
            buf.append("C_CHECK_BY, ");
            buf.append("C_CHECK_TIME, ");
            buf.append("C_IDEN_SUB, ");
            buf.append("N_INTEREST, ");
            buf.append("C_BUSI_TYPE, ");
            buf.append("N_RATE, ");
            buf.append("D_TD_BACK, ");
            buf.append("D_INS_BEGIN, ");
            buf.append("N_SETT_MONEY_FACT, ");
            buf.append("C_SETT_ORG, ");
            buf.append("C_ZLLSH, ");
            buf.append("N_PAWN_MONEY, ");  //质押金额
            buf.append("C_SETT_MODE, ");  //结算方式
            buf.append("C_OPEN_ADDR, ");  //开户地
            buf.append("C_OPEN_ACC_NO, ");  //开户行账号
            buf.append("C_OPEN_ACC_NAME, ");  //开户行名称
            buf.append("C_FX_ORG)");

            buf.append(" SELECT ");
            // The column list written here must line up one-for-one with the INSERT column list,
            // with C_FX_ORG appended last.
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace,""));

            buf.append(" ,C_FX_ORG ");


            // DISTINCT removes duplicates that the left joins to account, settlement days and
            // investment class can produce.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            // When no settlement-day setup is found, one working day after the trade date is used;
            // D_SETT and D_SETT_DUE are always equal here.
            buf.append(" NVL(SETTDAY.N_SETT_DAYS,1), ");
            buf.append(" 'W') AS D_SETT, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" NVL(SETTDAY.N_SETT_DAYS,1), ");
            buf.append(" 'W') AS D_SETT_DUE, ");
            buf.append(" TRADE.C_PORT_CODE, ");  //组合代码
            buf.append(" TRADE.D_TRADE, ");  //业务发生日期
            buf.append(" TRADE.C_DT_TYPE, ");  //数据类型
            buf.append(" TRADE.C_TD_TYPE, ");  //交易类型
            buf.append(" TRADE.D_DATE, ");  //业务日期
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");  //股东代码（股东帐号）
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            // substr with start 0 behaves as start 1 in Oracle, so this tests the first character
            // of C_AUX_SIGN.
            buf.append(" CASE WHEN substr(TRADE.C_AUX_SIGN,0,1) = 'A' THEN '见券付款' ");
            buf.append(" WHEN substr(TRADE.C_AUX_SIGN,0,1) = 'B' THEN '券款对付' ");
            buf.append(" ELSE ' ' END C_AUX_SIGN,"); //辅助标识（同业实际结算方式）
            buf.append(" ' ' AS C_DV_VAR_DUR, ");
            // Interest is forced to 0 when the security accrues by FI_DC or the portfolio
            // parameter is missing or LX_ZQFX_NONE. For FULL quotes on XSHE/XSHG the
            // amount-weighted PT minus AT income gives the price; for NET the grouped N_INCOME1
            // minus N_INCOME2 is used. Any other quote mode yields NULL.
            buf.append(" case when SEC.C_DV_AI_MOD = 'FI_DC' or nvl(TRADE.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_NONE' then 0 else ");
            buf.append(" CASE WHEN TRADE.C_DV_QUT_MOD = 'FULL' and TRADE.C_MKT_CODE in ('XSHE','XSHG') THEN ROUND(ROUND(TRADE.N_TD_AMOUNT * ");
            buf.append(" NVL(FI.N_INCOME_PT, 0),");
            buf.append(" 2) - ROUND(TRADE.N_TD_AMOUNT *");
            buf.append(" NVL(FI.N_INCOME_AT, 0), 2), 2) WHEN TRADE.C_DV_QUT_MOD = 'NET' ");
            buf.append(" THEN N_INCOME1 -N_INCOME2 END END AS N_TD_PRICE, ");  //成交价格
            buf.append(" TRADE.C_SEC_CODE, ");  //证券代码
            buf.append(" TRADE.C_DC_CODE, ");  //货币代码
            buf.append(" TRADE.C_MKT_CODE, ");  //市场代码
            buf.append(" case when SEC.C_DV_AI_MOD = 'FI_DC' or nvl(TRADE.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_NONE' then 0 else ");
            buf.append(" CASE WHEN TRADE.C_DV_QUT_MOD = 'FULL' and TRADE.C_MKT_CODE in ('XSHE','XSHG') THEN ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) ");
            buf.append(" WHEN TRADE.C_DV_QUT_MOD = 'NET' THEN N_INCOME1 END END AS N_INCOME, ");  //利息
            buf.append(" TRADE.C_TD_CHAN_CODE, ");  //投资渠道
            buf.append(" TRADE.C_SEC_VAR_CODE, ");  //证券品种代码
            buf.append(" TRADE.C_DA_CODE, ");  //交易方式代码
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");  //投资分类
            buf.append(" TRADE.C_DTA_CODE, ");  //发行人
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");  //发行方式
            buf.append(" TRADE.N_TD_AMOUNT, ");  //成交数量
            buf.append(" TRADE.C_DV_PLAT AS C_DV_PLAT, "); //交易平台
            buf.append("TRADE.C_BUSI_TYPE, "); //业务类型
            // Trade money has the same interest amount as N_INCOME subtracted, so the three CASE
            // blocks must stay in step; changing one alone makes price, income and money disagree.
            // If the quote mode is neither FULL nor NET, the subtraction yields NULL.
            buf.append(" TRADE.N_TD_MONEY - (case when SEC.C_DV_AI_MOD = 'FI_DC' or nvl(TRADE.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_NONE' then 0 ");
            buf.append(" else CASE WHEN TRADE.C_DV_QUT_MOD = 'FULL' and TRADE.C_MKT_CODE in ('XSHE','XSHG') THEN ");
            buf.append(" ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), ");
            buf.append(" 2) WHEN TRADE.C_DV_QUT_MOD = 'NET' THEN N_INCOME1 ");
            buf.append(" END end) AS N_TD_MONEY, ");  //成交金额
            buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, "); //交易费用
            buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, "); //佣金
            buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, "); //代扣费用
            buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");  //交易费用结算方式
            buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");  //交易费用计算方式
            buf.append(" TRADE.N_TD_MONEY AS N_TD_MONEY_SJ, ");  //结算金额(原币)
            buf.append(" TRADE.N_TD_MONEY AS N_TD_MONEY_PORT, ");  //结算金额(组合币)
            buf.append(" TRADE.N_TD_MONEY AS N_SETT_MONEY_DUE, ");  //到期结算金额
            // Direction is fixed at 1 for every distribution row.
            buf.append(" 1 AS N_WAY  ");
            
            buf.append(" ,TRADE.C_DESC  AS C_FX_ORG");  //发行机构
            buf.append(" ,TRADE.C_PAY_USAGE  AS C_SETT_ORG");     //结算机构
            
            buf.append(" FROM (");

            buf.append("SELECT A.*,");
            buf.append(" C.N_GHF + ");
            buf.append(" C.N_YHS + ");
            buf.append(" C.N_JSOF + ");
            buf.append(" C.N_ZGF + ");
            buf.append(" C.N_JZF ");
            buf.append(" AS N_FEES, ");
            buf.append(" C.N_JYJ,");
            buf.append(" C.N_DKFY ");

            // Placeholders here are bound positionally after those of sqlbuilder; adding or
            // reordering a "?" in this string shifts every later binding.
            String whereSql = " WHERE A1.C_DT_TYPE = ?  AND A1.C_TD_TYPE = ?  AND A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  AND A1.D_TRADE = ? ";

            buf.append(" FROM ( ");

            buf.append("SELECT ");

            buf.append(" A1.C_DA_CODE,");
            buf.append(" A1.C_DESC,");
            buf.append(" A1.C_PAY_USAGE,");
            buf.append(" A1.ID_D_AC_TD_IVT,");
            buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" para.c_dv_params_value as c_dv_params_value,");
            // Per-row interest is rounded to 2 places before summing, so the total can differ from
            // rounding the sum. Example: two rows of 3 × 0.335 give 1.01 + 1.01 = 2.02, not
            // round(2.01) = 2.01.
            buf.append(" SUM(ROUND(N_TD_AMOUNT * case when nvl(para.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_NONE' then 0 when nvl(para.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_TD' ");
            buf.append(" AND A1.C_MKT_CODE in ('XSHG','XSHE') then NVL(FI.N_INCOME_PT, 0) ");
            buf.append(" else NVL(FI1.N_INCOME_PT, 0) end, 2)) as N_INCOME1,");
            buf.append(" SUM(ROUND(N_TD_AMOUNT * case when nvl(para.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_NONE' then 0 when  nvl(para.c_dv_params_value,'LX_ZQFX_NONE') = 'LX_ZQFX_TD' ");
            buf.append(" AND A1.C_MKT_CODE in ('XSHG','XSHE')  then NVL(FI.N_INCOME_AT, 0) ");
            buf.append(" else NVL(FI1.N_INCOME_AT, 0) end, 2)) as N_INCOME2,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_INCOME,");
            buf.append(" SUM(CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY");
            buf.append(" WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ");
            buf.append(" WHEN A1.C_TD_TYPE LIKE 'XHJY%' OR A1.C_TD_TYPE LIKE 'GPJY%' THEN A1.N_TD_PRICE ");
            buf.append(" ELSE 0 END ) AS N_TD_PRICE,");
            buf.append( this.sqlAssist_trade.buildSelectGroupFieldSql("A1") );

            buf.append(" FROM ");

            buf.append(TradeTabEnum.R_D_OS_TRADE.name());

            buf.append(" A1 ");
            buf.append(" left join (SELECT N_INCOME_PT,N_INCOME_AT, C_SEC_CODE, D_INCOME ");
            buf.append(" FROM T_D_SV_FI_INCOME WHERE N_CHECK_STATE = 1) FI ON A1.C_SEC_CODE = FI.C_SEC_CODE AND A1.D_TRADE = FI.D_INCOME ");
            buf.append(" left join (SELECT N_INCOME_PT,N_INCOME_AT, C_SEC_CODE, D_INCOME ");
            // FI1 joins income for the day before the trade date (D_TRADE-1), used when the
            // parameter is not LX_ZQFX_TD or the market is not XSHG/XSHE.
            buf.append(" FROM T_D_SV_FI_INCOME WHERE N_CHECK_STATE = 1) FI1 ON A1.C_SEC_CODE = FI1.C_SEC_CODE AND A1.D_TRADE-1 = FI1.D_INCOME ");
            buf.append(" left join (select C_PORT_CODE,C_DV_PARAMS_VALUE from  V_P_AO_PARAMS where C_DSP_CODE = 'AO_ZQ_HS_FXBHDRLX') para ");
            buf.append(" on A1.C_PORT_CODE = para.c_port_code ");

            buf.append(whereSql);

            buf.append(" GROUP BY ");

            buf.append(" A1.C_DA_CODE,");
            buf.append(" A1.D_DATE,");
            buf.append(" A1.C_CFG_CODE,");

            buf.append(" A1.ID_D_AC_TD_IVT,");
            buf.append(" A1.C_DESC,");
            buf.append(" A1.C_PAY_USAGE,");
            buf.append(" para.c_dv_params_value,");

            buf.append( this.sqlAssist_trade.buildGroupByGroupFieldSql("A1") );

            buf.append(" ) A ");

            // The fee join sums the listed fee codes into N_FEES; NVL in the outer select turns a
            // missing fee row into 0.
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinFeeSql("A","C",feeCodes));


            buf.append(" ) TRADE ");

            buf.append(" join (select C_SEC_CODE,C_DV_AI_MOD from T_P_SV_SEC_BASE) SEC ");
            buf.append(" on TRADE.C_SEC_CODE = SEC.C_SEC_CODE ");

            //费率
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));

            //结算天数
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));

            //结算账户
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

            //投资分类
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

            //银行间(XCFE)交易需有匹配的结算账户
            buf.append(" AND ((CASE WHEN TRADE.C_MKT_CODE = 'XCFE' THEN 0 ELSE 1 END)= 1 ");
            buf.append(" OR EXISTS (SELECT 1 FROM V_P_CO_TD_SETT_CA CA WHERE CA.C_PORT_CODE = SETTCA.C_PORT_CODE ");
            buf.append(" AND CA.C_MKT_CODE = SETTCA.C_MKT_CODE ");
            buf.append(" AND CA.C_DC_CODE = SETTCA.C_DC_CODE ");
            buf.append(" AND CA.C_CA_CODE = SETTCA.C_CA_CODE ");
            buf.append(" AND (CA.C_SETT_ORG != ' ' AND CA.C_SETT_ORG = TRADE.C_PAY_USAGE) OR CA.C_SETT_ORG = ' ')) ");

            //利息：参数为LX_ZQFX_TD且为沪深市场时取交易日当天，否则取前一日
            buf.append(" LEFT JOIN (SELECT N_INCOME_PT, N_INCOME_AT, C_SEC_CODE, D_INCOME ");
            buf.append(" FROM T_D_SV_FI_INCOME WHERE N_CHECK_STATE = 1) FI ON TRADE.C_SEC_CODE = FI.C_SEC_CODE ");
            buf.append(" and nvl(TRADE.C_DV_PARAMS_VALUE,'LX_ZQFX_NONE') <> 'LX_ZQFX_NONE' ");
            buf.append(" AND (case when nvl(TRADE.C_DV_PARAMS_VALUE,'LX_ZQFX_NONE') = 'LX_ZQFX_TD' AND TRADE.C_MKT_CODE in ('XSHG','XSHE') ");
            buf.append(" then TRADE.D_TRADE else TRADE.D_TRADE-1 end   = FI.D_INCOME) ");

            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinPlanRelaSql("TRADE", "E", "AO_FI"));

            // Rows already in T_D_AC_TRADE_IVT for the same portfolio, date, security, trade type,
            // data type and config with data flag Z_H or H are skipped, so rerunning for the same
            // day does not duplicate them.
            buf.append(" WHERE NOT EXISTS ");
            buf.append(" ( ");
            buf.append(" SELECT 1 FROM T_D_AC_TRADE_IVT T  ");

            buf.append(" WHERE T.C_PORT_CODE = TRADE.C_PORT_CODE ");
            buf.append(" AND T.D_TRADE = TRADE.D_TRADE ");
            buf.append(" AND T.C_SEC_CODE = TRADE.C_SEC_CODE ");
            buf.append(" AND T.C_TD_TYPE = TRADE.C_TD_TYPE ");
            buf.append(" AND T.C_DT_CODE = TRADE.C_DT_TYPE ");
            buf.append(" AND T.C_CFG_CODE = TRADE.C_CFG_CODE ");
            buf.append(" AND T.C_DATA_IDF IN('Z_H','H') ");
            buf.append(" ) ");
            buf.append(")");

            sql = buf.toString();

            pst = this.conn.prepareStatement(sql);

            // index starts at 0 and is handed to sqlbuilder.setStatement, which returns the next
            // position; the following setString calls use that returned value with post-increment.
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);

            // Parameter order must match placeholder order in the text: first whatever
            // sqlbuilder.setStatement bound, then the four in whereSql and the date compare. The
            // date is bound twice because whereSql has only one D_TRADE placeholder; the second
            // date fills any remaining placeholder after it.
            pst.setString(index ++, "ZQJY_FX");
            pst.setString(index ++, "ZQJY");
            pst.setDate(index ++, DbFun.sqlDate(this.date));
            pst.setDate(index ++, DbFun.sqlDate(this.date));

            int count = pst.executeUpdate();

            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode +
                       "】,产生债券分销业务交易数据【" + count + "】条！");

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" +
                                          this.getBusPrefixName() +
                                          "]" + "债券分销业务交易数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("债券分销业务清算");
            loginBuilder.setBusiItemName("[" +
                                          this.getBusPrefixName() +
                                          "]" + "债券分销业务清算");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // Failure is logged to the detail table first and then rethrown, so the caller sees
            // the error after it is recorded.
            throw new LogedException("债券分销业务清算时失败!", ex);
        } finally {
            // The statement and buffer are released on both success and failure.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // The method always returns null; the result is reported only through the logs.
        return null;
    }

}
