package com.brabelor.uco.clear.framework.clr.business.tradesett;

import ch.qos.logback.core.LogbackException;

import com.brabelor.data.ai.paysetttrade.pojo.PaySettTrade;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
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
import java.util.List;

public class TradeSett extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    public String doJxSettProcess(List<PaySettTrade> tradePojos) throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(sqlbuilder.buildInsSql());
            // The 17 placeholders in this VALUES list are filled in order by the setter calls in
            // the loop below, so adding or moving a column here means changing the binding order
            // too.
            buf.append(" VALUES(SEQU_D_AC_TRADE_SETT.NEXTVAL,?,'ZFJZ',?,' ',' ',' ',' ',' ',?,?,");
            buf.append(" ' ',' ',' ',' ',' ',?,' ',' ',' ',?,?,'Z','INFI_JC_NFUND',1,?,?,?,?, ");
            buf.append(" 'ZJLX',?,?,?,?,null,'SZLX_SK',?,?) ");
            pst = this.conn.prepareStatement(buf.toString());
            // The time is read once, so every row in this batch gets the same create and modify
            // timestamp.
            String nowTime = DateUtil.getNow();
            for(PaySettTrade tradepojo :tradePojos){
                int index = 1;
                pst.setString(index++, tradepojo.getC_PORT_CODE());
                // D_TRADE must be a yyyyMMdd string; any other format fails here and sends the
                // whole call into the catch block.
                pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(),"yyyyMMdd")));
                pst.setString(index++, tradepojo.getC_DAI_CODE());  //C_DAI_CODE
                pst.setString(index++, tradepojo.getC_CA_CODE());   //C_CA_CODE
                pst.setString(index++, tradepojo.getC_DV_ACC_TYPE());   //C_DV_ACC_TYPE
                pst.setString(index++, tradepojo.getC_DC_CODE());   //C_DC_CODE
                // A null amount fails on doubleValue and aborts the whole batch, not just this
                // row.
                pst.setDouble(index++, tradepojo.getN_MONEY_PAY().doubleValue());  //N_MONEY_PAY
                pst.setString(index++, ContextFactory.getContext().getUserCode());
                pst.setString(index++, nowTime);
                pst.setString(index++, ContextFactory.getContext().getUserCode());
                pst.setString(index++, nowTime);
                pst.setDouble(index++, tradepojo.getN_MONEY_REC().doubleValue());   //N_MONEY_REC
                pst.setDouble(index++, tradepojo.getN_MONEY_ACC().doubleValue());//N_MONEY_ACC
                pst.setDouble(index++, tradepojo.getN_MONEY_COP().doubleValue());   //N_MONEY_COP
                // Every row is tagged with this process's cfgCode, not a value from the pojo.
                pst.setString(index++, cfgCode);
                pst.setString(index++, tradepojo.getC_CA_CODE_I());
                pst.setString(index++, tradepojo.getC_DV_ACC_TYPE_I());
                pst.addBatch();
            }
            // An empty list never calls executeBatch, so the success log records 0.
            int[] count = new int[0];
            if(tradePojos.size() != 0){
                count = pst.executeBatch();
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务");
            // This counts the statements in the batch, not the rows the driver reports as
            // affected.
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count.length, loginBuilder);
            return "";
        } catch (Exception e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成收支结转业务");
            loginBuilder.setBusiItemName("收支结转业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The failure is logged to the detail table before it is rethrown, so callers should
            // not log it again.
            throw new LogedException("收支结转业务执行失败", e);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
    }

    public String doBusinessZjlx() throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst=null;
        HashMap<String,String> hmReplace= new HashMap<String,String>();
        try {
            // Fills hmReplace so the field list built below selects each target column from the
            // inner query.
            sqlbuilder.setFieldToMaps(hmReplace,"QQ");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace,""));
            buf.append(" FROM( ");
            buf.append(" SELECT A.C_PORT_CODE, ");
            buf.append(" A.C_TD_TYPE, ");
            buf.append(" A.C_DC_CODE, ");
            buf.append(" A.D_TRADE, ");
            buf.append(" A.D_DATE, ");
            buf.append(" A.C_BUSI_TYPE, ");
            // Every row produced by this insert gets 'HBZJ' as its C_DAI_CODE.
            buf.append(" 'HBZJ' C_DAI_CODE, ");
            buf.append(" A.C_DT_TYPE AS C_IE_CODE, ");
            buf.append(" A.C_DA_CODE AS C_CA_CODE, ");
            buf.append(" A.C_DTA_CODE AS C_DV_SZ_TYPE, ");
            buf.append(" A.C_DA_CODE AS C_CA_CODE_I,");
            buf.append(" A.C_DV_TYPE_SUB AS C_DV_ACC_TYPE_I,");
            buf.append(" A.N_TD_MONEY AS N_MONEY_ACC_JXJE,");
            // The same trade amount feeds both N_MONEY_ACC_JXJE and N_MONEY_ACC.
            buf.append(" A.N_TD_MONEY AS N_MONEY_ACC, ");
            buf.append(" NVL(S.N_PORT_MONEY, 0) AS N_MONEY_REC, ");
            buf.append(" A.C_DV_TYPE_SUB AS C_DV_ACC_TYPE, ");
            buf.append(" A.C_AUX_SIGN AS C_DESC, ");
            buf.append(" ' ' AS C_PORT_CLS_CODE, ");
            buf.append(" ' ' AS C_FEE_CODE, ");
            buf.append(" ' ' C_DV_FEE_TYPE, ");
            buf.append(" ' ' C_DTA_CODE, ' ' C_DV_ISSUE_MODE, ");
            buf.append(" ' ' C_DV_VAR_DUR, NVL(SETTINVEST.C_DV_INVEST_CLS, ' ') AS C_DV_INVEST_CLS, ");
            buf.append(" ' ' C_SEC_CODE,' ' C_NET_CODE, ");
            buf.append(" ' ' C_MKT_CODE,' ' C_SEC_VAR_CODE, ");
            buf.append(" ' ' C_DS_CODE,' ' C_TD_CHAN_CODE, ");
            buf.append(" 0 AS N_MONEY_PAY,0 N_MONEY_COP, ");
            // The paired 期权备付金 account from F wins; only when no pair is found does this fall back
            // to the fund account matched by shareholder account.
            buf.append(" Nvl(F.C_DA_CODE , ac1.C_CA_CODE) as C_CA_CODE_BAK,");
            buf.append(" NVL(T.N_PORT_MONEY,0) AS t_money");
            buf.append(" FROM R_D_OS_TRADE A ");
            // MAX keeps one cash account per open account and portfolio, so this join cannot
            // duplicate trade rows.
            buf.append(" LEFT JOIN (SELECT A.C_OPEN_ACC_NO, A.C_PORT_CODE, A.C_CA_CODE,B.C_DV_ACC_TYPE  FROM (SELECT C_OPEN_ACC_NO,C_PORT_CODE,MAX(C_CA_CODE) AS C_CA_CODE  FROM T_C_CP_FUND_ACC WHERE N_CHECK_STATE = 1 GROUP BY C_OPEN_ACC_NO, C_PORT_CODE) A  JOIN T_P_BI_CASH_ACC B ON A.C_CA_CODE = B.C_CA_CODE WHERE B.N_CHECK_STATE = 1) ac1  ON  A.C_SH_ACC_CODE = ac1.C_OPEN_ACC_NO ");
            // Only 期权保证金 rows look for a partner. The partner is a 期权备付金 row of the same portfolio
            // with the same business, trade and settle dates. Every other row gets nulls from F.
            buf.append(" left join (select C_DA_CODE,C_PORT_CODE,D_DATE,D_SETT,D_TRADE from R_D_OS_TRADE where C_AUX_SIGN like '%期权备付金%') F on a.C_AUX_SIGN like '%期权保证金%'  and F.C_PORT_CODE = A.C_PORT_CODE and F.D_DATE = A.D_DATE  and F.D_TRADE = A.D_TRADE and F.D_SETT = A.D_SETT " );
            buf.append(" LEFT JOIN ");
            buf.append(" (SELECT C_CA_CODE,C_PORT_CODE, ");
            buf.append(" SUM(N_PORT_MONEY) AS N_PORT_MONEY ");
            buf.append(" FROM (SELECT A.C_CA_CODE,C_PORT_CODE, ");
            buf.append(" A.N_PORT_MONEY * B.N_FUND_WAY AS N_PORT_MONEY ");
            buf.append(" FROM T_D_AI_STOCK A, T_S_DAI_ITEM B ");
            // For a six-character year-month, this test and the substr(…, 5, 2) test below look at
            // the same two characters, so rows with month '00' are left out.
            buf.append(" WHERE substr(a.c_year_month, -2, 2) != '00' ");
            buf.append(" AND A.C_DAI_CODE = B.C_DAI_CODE ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // The balance is the last stock snapshot on or before the day before the business
            // date, plus the checked movements dated after that snapshot and up to that same day.
            buf.append(" AND A.D_STOCK = (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // In "? -1", one day is subtracted from the bound date.
            buf.append(" AND A.D_STOCK <=  ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
            buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ') ");
            buf.append(" UNION ALL ");
            buf.append(" SELECT A.C_CA_CODE,C_PORT_CODE, ");
            buf.append(" A.N_PORT_MONEY * A.N_WAY * B.N_FUND_WAY AS N_PORT_MONEY ");
            buf.append(" FROM T_D_AI_ACT_VAL A, T_S_DAI_ITEM B ");
            buf.append(" WHERE A.C_DAI_CODE = B.C_DAI_CODE ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_CHK_ACC > (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_STOCK <= ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
            buf.append(" AND A.D_CHK_ACC <= ? -1 ");
            buf.append(" AND A.N_CHECK_STATE = 1 ");
            // S is keyed by account and portfolio, so N_MONEY_REC is the balance of the trade's
            // own account; with no match it is 0.
            buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ')) A GROUP BY C_CA_CODE,C_PORT_CODE) S ");
            buf.append(" ON S.C_CA_CODE = A.C_DA_CODE AND S.C_PORT_CODE = A.C_PORT_CODE ");
            buf.append(" LEFT JOIN ");
            buf.append(" (SELECT C_CA_CODE,C_PORT_CODE, ");
            buf.append(" SUM(N_PORT_MONEY) AS N_PORT_MONEY ");
            buf.append(" FROM (SELECT A.C_CA_CODE,C_PORT_CODE, ");
            buf.append(" A.N_PORT_MONEY * B.N_FUND_WAY AS N_PORT_MONEY ");
            buf.append(" FROM T_D_AI_STOCK A, T_S_DAI_ITEM B ");
            buf.append(" WHERE substr(a.c_year_month, -2, 2) != '00' ");
            buf.append(" AND A.C_DAI_CODE = B.C_DAI_CODE ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_STOCK = (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_STOCK <=  ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
            // T sums only ACC_TD_BAIL balances. It uses the same snapshot-plus-movements rule as
            // S.
            buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ') and A.C_DV_ACC_TYPE = 'ACC_TD_BAIL'");
            buf.append(" UNION ALL ");
            buf.append(" SELECT A.C_CA_CODE,C_PORT_CODE, ");
            buf.append(" A.N_PORT_MONEY * A.N_WAY * B.N_FUND_WAY AS N_PORT_MONEY ");
            buf.append(" FROM T_D_AI_ACT_VAL A, T_S_DAI_ITEM B ");
            buf.append(" WHERE A.C_DAI_CODE = B.C_DAI_CODE ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_CHK_ACC > (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_STOCK <= ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
            buf.append(" AND A.D_CHK_ACC <= ? -1 ");
            buf.append(" AND A.N_CHECK_STATE = 1 ");
            buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ') and A.C_DV_ACC_TYPE = 'ACC_TD_BAIL') A GROUP BY C_CA_CODE,C_PORT_CODE) T ");
            // T is joined on portfolio only, so t_money is the portfolio's total bail balance,
            // whatever the trade's account. Several bail accounts per portfolio still give one
            // row, because T is already grouped.
            buf.append(" ON T.C_PORT_CODE = A.C_PORT_CODE ");
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // This is the seventh date placeholder. The six before it sit in the S and T
            // subqueries, three in each.
            buf.append(" AND A.D_DATE = ? AND A.C_CFG_CODE = ? ");
            buf.append(" ) ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // Binding continues from the index that setStatement returns, so the dates must follow
            // its parameters in statement order.
            index = sqlbuilder.setStatement(pst,index);
            // All seven date parameters take the same business date; the SQL subtracts the day
            // where it needs the previous day.
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, this.cfgCode);
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            // This runs after the success log is written. If it throws, an error log is added as
            // well and the insert is not undone here.
            this.autoBuildFundAcc();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "实现收支结转");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogbackException("处理收支结转业务时失败", ex);
        }finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return "";
    }

}
