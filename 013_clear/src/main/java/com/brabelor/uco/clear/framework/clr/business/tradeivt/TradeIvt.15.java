package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;

/**
 * Clearing step that copies QDII interface trades into T_D_AC_TRADE_IVT, once per source, through
 * single INSERT ... SELECT statements.
 */
public class TradeIvt extends BaseClrProcess {

    //OMGEOJS业务
    public void doQDIIProcessForOMGEOJS() throws Exception {
        // Old rows are removed first, so running this again replaces the earlier output instead of
        // adding to it.
        deleteForOMGEOJS();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            try {
                buf.append(" INSERT INTO T_D_AC_TRADE_IVT( ");
                buf.append("C_DATA_IDF,C_DV_VAR_DUR, C_IDEN,C_DV_TYPE_SUB,C_DV_PLAT,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME, ");
                buf.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_TD_CHAN_CODE,N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_code,");
                buf.append(" D_TRADE ,N_TD_MONEY, D_SETT_FIRST, C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT, N_INCOME, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, ");
                buf.append("  D_SETT_DUE,C_CA_CODE_SETT_DUE, D_SETT_FACT, C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE, /*N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO, D_EXCHANGE_RATE ");
                // C_IDEN takes a new sequence value for every inserted row. The single ? is
                // C_UPDATE_BY and is bound to the current user code. Every row is written with
                // check state 1.
                buf.append(" )SELECT 'Z' as C_DATA_IDF,' ' as C_DV_VAR_DUR,SEQU_D_AC_TRADE_IVT.NEXTVAL, C_TD_TYPE AS C_DV_TYPE_SUB,'PLAT_BID' AS C_DV_PLAT,1,?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
                buf.append(" C_DTA_CODE,'SS',NVL(TZFL, 'IC_TD'), nvl(C_TD_CHAN_CODE,' ') AS C_TD_CHAN_CODE, 0 AS N_SETT_MONEY_FACT,");
                buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_type,");
                buf.append(" D_TRADE ,N_TD_MONEY,D_SETT as D_SETT_FIRST,' ' as C_CA_CODE_SETT_FIRST, ");
                buf.append(" N_TD_AMOUNT,N_LX as N_INCOME,N_SETT_MONEY_T as N_SETT_MONEY_FIRST,N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
                buf.append(" D_SETT as D_SETT_DUE,C_CA_CODE as C_CA_CODE_SETT_DUE,D_SETT as D_SETT_FACT, ' ' as C_SEC_CODE_TAG , ");
                buf.append(" N_TD_PRICE,/*N_SETT_MONEY_S as N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, ID_D_OS_TRADE  AS C_TD_NO, D_EXCHANGE_RATE ");
                // The invest class falls back in a fixed order. First TT (the portfolio with the
                // variety's C_DA_CODE), then YY (the portfolio with the parent C_DA_CODE_P), then
                // UU (the portfolio's group with the variety code itself), then PP (the group with
                // the parent code). When none of them matches, line 35 uses 'IC_TD'.
                buf.append(" FROM (select * from (select a.*,nvl(nvl(nvl(TT.C_DV_INVEST_CLS,YY.C_DV_INVEST_CLS),UU.C_DV_INVEST_CLS),PP.C_DV_INVEST_CLS) as TZFL, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code, ");
                // This numbers the matching settlement-account rows within each
                // portfolio/market/currency. The ordering looks at the variety, deal-type and
                // channel codes of the account row.
                buf.append(" row_number()over(partition by a.c_port_code,a.c_mkt_code,a.c_dc_code order by settCA.C_SEC_VAR_CODE desc,settCA.c_Dt_Code desc,settCA.c_Td_Chan_Code desc) mm ");
                buf.append(" from R_D_OS_TRADE_OMGEO_JS a ");
                buf.append(" join (select C_PORT_CODE, ");
                buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
                // Only account settings with check state 1 take part, here and in the NOT EXISTS
                // test below.
                buf.append(" from T_P_CO_TD_SETT_CA  where N_CHECK_STATE = 1 ) settCA ");
                buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
                // A single blank ' ' in an account column acts as a wildcard for that column. One
                // trade can therefore match several account rows.
                buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE and a.c_dc_code = settCA.c_dc_code and (a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE or settCA.C_SEC_VAR_CODE = ' ') ");
                buf.append(" and (a.c_Dt_Type = settCA.c_Dt_Code or settCA.c_Dt_Code = ' ' ) and (a.c_Td_Chan_Code = settCA.c_Td_Chan_Code  or settCA.c_Td_Chan_Code = ' ' ) ");
                buf.append(" and (a.C_DTA_CODE = settCA.C_DTA_CODE or settCA.C_DTA_CODE = ' ' )");
                buf.append(" left join (select * from T_P_AB_GROUP_RELA where n_check_state = 1) portGroup on portGroup.c_Port_Code = A.C_PORT_CODE ");
                buf.append(" left join (select c_sec_var_code,c_da_code,c_da_code_p from T_S_DA_SEC_VAR  )AA on  AA.c_sec_var_code = A.C_SEC_VAR_CODE ");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 )TT ON TT.C_PORT_CODE= A.C_PORT_CODE ");
                buf.append(" AND TT.C_MKT_CODE = A.C_MKT_CODE AND TT.C_SEC_VAR_CODE = AA.C_DA_CODE AND (TT.C_SEC_CODE = A.C_SEC_CODE OR TT.C_SEC_CODE =' ') ");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 )YY ON YY.C_PORT_CODE= A.C_PORT_CODE ");
                buf.append(" AND YY.C_MKT_CODE = A.C_MKT_CODE AND YY.C_SEC_VAR_CODE = AA.c_da_code_p AND (YY.C_SEC_CODE = A.C_SEC_CODE OR YY.C_SEC_CODE =' ')");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 ) UU ON UU.C_PORT_CODE = portGroup.c_Group_Code");
                buf.append(" AND UU.C_MKT_CODE = A.C_MKT_CODE AND UU.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE  AND (UU.C_SEC_CODE = A.C_SEC_CODE OR UU.C_SEC_CODE =' ')");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 ) PP ON PP.C_PORT_CODE = portGroup.c_Group_Code");
                buf.append(" AND PP.C_MKT_CODE = A.C_MKT_CODE AND PP.C_SEC_VAR_CODE = AA.c_da_code_p  AND (PP.C_SEC_CODE = A.C_SEC_CODE OR PP.C_SEC_CODE =' ')");
                buf.append(")  ");
                // This branch brings in trades that match no account. It must return the same
                // columns in the same order as the first branch: a.*, TZFL, C_Ca_Code, mm. It
                // fills C_Ca_Code with ' ' and mm with 0. Because UNION is used rather than UNION
                // ALL, identical rows from the two branches appear only once.
                buf.append(" union select a.*,nvl(nvl(nvl(TT.C_DV_INVEST_CLS,YY.C_DV_INVEST_CLS),UU.C_DV_INVEST_CLS),PP.C_DV_INVEST_CLS) as TZFL,' ' as C_Ca_Code,0 as mm  from R_D_OS_TRADE_OMGEO_JS a ");
                buf.append(" left join (select * from T_P_AB_GROUP_RELA where n_check_state = 1) portGroup on portGroup.c_Port_Code = A.C_PORT_CODE ");
                buf.append(" left join (select c_sec_var_code,c_da_code,c_da_code_p from T_S_DA_SEC_VAR  )AA on  AA.c_sec_var_code = A.C_SEC_VAR_CODE ");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 )TT ON TT.C_PORT_CODE= A.C_PORT_CODE ");
                buf.append(" AND TT.C_MKT_CODE = A.C_MKT_CODE AND TT.C_SEC_VAR_CODE = AA.C_DA_CODE AND (TT.C_SEC_CODE = A.C_SEC_CODE OR TT.C_SEC_CODE =' ') ");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 )YY ON YY.C_PORT_CODE= A.C_PORT_CODE ");
                buf.append(" AND YY.C_MKT_CODE = A.C_MKT_CODE AND YY.C_SEC_VAR_CODE = AA.c_da_code_p AND (YY.C_SEC_CODE = A.C_SEC_CODE OR YY.C_SEC_CODE =' ')");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 ) UU ON UU.C_PORT_CODE = portGroup.c_Group_Code");
                buf.append(" AND UU.C_MKT_CODE = A.C_MKT_CODE AND UU.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE  AND (UU.C_SEC_CODE = A.C_SEC_CODE OR UU.C_SEC_CODE =' ')");
                buf.append(" left join (select * FROM T_P_CO_TD_SETT_INVEST  where N_CHECK_STATE = 1 ) PP ON PP.C_PORT_CODE = portGroup.c_Group_Code");
                buf.append(" AND PP.C_MKT_CODE = A.C_MKT_CODE AND PP.C_SEC_VAR_CODE = AA.c_da_code_p  AND (PP.C_SEC_CODE = A.C_SEC_CODE OR PP.C_SEC_CODE =' ')");
                //以下为结算账户设置中没有匹配到的数据
                buf.append(" where not exists( select 1 from R_D_OS_TRADE_OMGEO_JS t ");
                // The join conditions here repeat the account match from the first branch. If one
                // side is changed without the other, a trade can land in both branches or in
                // neither.
                buf.append(" join (select C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE,c_dc_code,C_DTA_CODE from T_P_CO_TD_SETT_CA where N_CHECK_STATE = 1) settCA ");
                buf.append(" on t.C_PORT_CODE = settCA.C_PORT_CODE and t.C_MKT_CODE = settCA.C_MKT_CODE and t.c_dc_code = settCA.c_dc_code and (t.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE or ");
                buf.append(" settCA.C_SEC_VAR_CODE = ' ') and (t.c_Dt_Type = settCA.c_Dt_Code or settCA.c_Dt_Code = ' ') and (t.c_Td_Chan_Code = settCA.c_Td_Chan_Code or settCA.c_Td_Chan_Code = ' ') ");
                buf.append(" and (t.C_DTA_CODE = settCA.C_DTA_CODE or settCA.C_DTA_CODE = ' ') where ");
                // The outer trade is tied to the inner one by equality on the trade's own key
                // columns. A trade is left out of this branch when any trade with the same keys
                // found an account.
                buf.append(" a.C_PORT_CODE = t.C_PORT_CODE and a.C_MKT_CODE = t.C_MKT_CODE and a.C_SEC_VAR_CODE = t.C_SEC_VAR_CODE ");
                buf.append("  and a.c_Dt_Type = t.c_Dt_Type and a.C_TD_CHAN_CODE = t.C_TD_CHAN_CODE and a.c_dc_code = t.c_dc_code and a.C_DTA_CODE = t.C_DTA_CODE)) ");

                sql = buf.toString();
                // There is only one bind parameter. Any new ? in the SQL needs its own setString
                // call and must keep the order of the placeholders.
                pst = conn.prepareStatement(sql);
                pst.setString(1, AppContext.getInstance().getUserCode());
                int count = pst.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("保存QDII业务接口的处理(OMGEOJS)");
                // The logged count is the number of rows inserted by this one statement.
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            } catch (Exception ex) {
                //此处是以该过程中已经处理过的异常，原样抛出
                logger.log("保存QDII业务接口的处理(OMGEOJS)时失败!", ex);
                // An exception that is already a LogedException was logged further down. It is
                // thrown again unchanged so the error table gets only one entry.
                if (ex instanceof LogedException) {
                    throw (LogedException) ex;
                } else {
                    LogInfoBuilder loginBuilder = new LogInfoBuilder();
                    InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                    placeHolder.setFunCodeId(FunEnum.assetclear);
                    placeHolder.setAnything("保存QDII业务接口的处理(OMGEOJS)");
                    loginBuilder.setBusiItemName("保存QDII业务接口的处理(OMGEOJS)");

                    loginBuilder.buildSelfInfo(SelfInfoType.E006,
                            placeHolder,
                            ClearActivator.class,
                            ex);
                    getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                    // The exception is wrapped only here, so callers see a single LogedException
                    // level.
                    throw new LogedException("保存QDII业务接口的处理(OMGEOJS)时失败", ex);       //在此处对这个异常进行包装，只可存在一次
                }
            }
        } finally {
            // The statement is closed even when the insert fails. The buffer is cleared
            // afterwards, once the SQL is no longer needed.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }


    //沪股通交易数据
    public void doQDIIProcessForJSHGTJY() throws Exception {
        // This method uses delete() rather than deleteForOMGEOJS(), so it clears a different set
        // of earlier rows.
        delete();

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            buf.append(" INSERT INTO T_D_AC_TRADE_IVT ");
            buf.append("   (C_IDEN, ");
            buf.append("    C_DV_TYPE_SUB, ");
            buf.append("    C_DV_PLAT, ");
            buf.append("    N_CHECK_STATE, ");
            buf.append("    C_UPDATE_BY, ");
            buf.append("    C_UPDATE_TIME, ");
            buf.append("    C_DTA_CODE, ");
            buf.append("    C_DV_ISSUE_MODE, ");
            buf.append("    C_DV_INVEST_CLS, ");
            buf.append("    C_TD_CHAN_CODE, ");
            buf.append("    N_SETT_MONEY_FACT, ");
            buf.append("    D_DATE, ");
            buf.append("    C_TD_TYPE, ");
            buf.append("    C_PORT_CODE, ");
            buf.append("    C_SEC_CODE, ");
            buf.append("    C_CFG_CODE, ");
            buf.append("    C_DT_CODE, ");
            buf.append("    D_TRADE, ");
            buf.append("    N_TD_MONEY, ");
            buf.append("    D_SETT_FIRST, ");
            buf.append("    C_CA_CODE_SETT_FIRST, ");
            buf.append("    N_TD_AMOUNT, ");
            buf.append("    N_INCOME, ");
            buf.append("    N_SETT_MONEY_FIRST, ");
            buf.append("    N_SETT_MONEY_DUE, ");
            buf.append("    D_SETT_DUE, ");
            buf.append("    C_CA_CODE_SETT_DUE, ");
            buf.append("    D_SETT_FACT, ");
            buf.append("    C_SEC_CODE_TAG, ");
            buf.append("    N_TD_PRICE, ");
            buf.append("    C_SEC_VAR_CODE, ");
            buf.append("    C_DC_CODE, ");
            buf.append("    C_MKT_CODE, ");
            buf.append("    C_TD_NO, ");
            buf.append("    N_RATE, ");
            buf.append("    D_TD_BACK) ");
            buf.append("   SELECT SEQU_D_AC_TRADE_IVT.NEXTVAL, ");
            buf.append("          C_TD_TYPE AS C_DV_TYPE_SUB, ");
            // In Oracle, TRIM of an all-blank string gives NULL. Because of that, NVL replaces
            // both NULL and blank source values with the default, here 'PLAT_BID'.
            buf.append("          NVL(TRIM(C_DV_PLAT),'PLAT_BID') AS C_DV_PLAT, ");
            buf.append("          1, ");
            // This is the only bind parameter. It is set to the user code at line 215.
            buf.append("          ?, ");
            buf.append("          TO_char(SYSDATE, 'yyyymmdd HH24:MI:SS'), ");
            buf.append("          C_DTA_CODE, ");
            buf.append("          NVL(TRIM(C_DV_ISSUE_MODE),'SS') AS C_DV_ISSUE_MODE, ");
            buf.append("          NVL(TRIM(C_DV_INVEST_CLS),'IC_TD') AS C_DV_INVEST_CLS, ");
            buf.append("          NVL(TRIM(C_TD_CHAN_CODE),' ') AS C_TD_CHAN_CODE, ");
            buf.append("          0 AS N_SETT_MONEY_FACT, ");
            buf.append("          D_DATE, ");
            buf.append("          C_TD_TYPE, ");
            buf.append("          C_PORT_CODE, ");
            buf.append("          C_SEC_CODE, ");
            buf.append("          C_CFG_CODE, ");
            buf.append("          C_DT_TYPE, ");
            buf.append("          D_TRADE, ");
            buf.append("          N_TD_MONEY, ");
            buf.append("          D_SETT as D_SETT_FIRST, ");
            // Both the first and the due settlement account take the account code from the
            // subquery. That code becomes ' ' when no account row joined.
            buf.append("          NVL(TRIM(C_CA_CODE),' ') as C_CA_CODE_SETT_FIRST, ");
            buf.append("          N_TD_AMOUNT, ");
            buf.append("          N_LX as N_INCOME, ");
            buf.append("          N_SETT_MONEY_T as N_SETT_MONEY_FIRST, ");
            buf.append("          N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
            buf.append("          D_SETT as D_SETT_DUE, ");
            buf.append("          NVL(TRIM(C_CA_CODE),' ') as C_CA_CODE_SETT_DUE, ");
            buf.append("          D_SETT as D_SETT_FACT, ");
            buf.append("          ' ' as C_SEC_CODE_TAG, ");
            buf.append("          N_TD_PRICE, ");
            buf.append("          C_SEC_VAR_CODE, ");
            buf.append("          C_DC_CODE, ");
            buf.append("          C_MKT_CODE, ");
            buf.append("          C_TD_NO, ");
            // A NULL or blank rate is stored as 0.
            buf.append("          NVL(TRIM(N_RATE),0) AS N_RATE, ");
            // D_TD_BACK always receives the fixed date 1900-01-01 for these trades.
            buf.append("          DATE'1900-01-01' AS D_TD_BACK ");
            buf.append("     FROM (select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ");
            buf.append("             from R_D_OS_TRADE a ");
            buf.append("             left join (select C_PORT_CODE, ");
            buf.append("                              C_MKT_CODE, ");
            buf.append("                              C_CA_CODE, ");
            buf.append("                              C_SEC_VAR_CODE, ");
            buf.append("                              C_DT_CODE, ");
            buf.append("                              C_TD_CHAN_CODE, ");
            buf.append("                              c_dc_code, ");
            buf.append("                              C_DTA_CODE ");
            // This join uses no check-state filter and matches only on portfolio, market and
            // currency. Every account row that matches yields its own output row for the same
            // trade. A trade with no match is still inserted, with ' ' as its account.
            buf.append("                         from T_P_CO_TD_SETT_CA) settCA  ");
            buf.append("                         on a.C_PORT_CODE = settCA.C_PORT_CODE ");
            buf.append("                         and a.C_MKT_CODE = settCA.C_MKT_CODE ");
            buf.append("                         and a.c_dc_code = settCA.c_dc_Code ");
            buf.append("                        ) ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            pst.setString(1, AppContext.getInstance().getUserCode());
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // The business item name is used in both the success and the error log, and in the
            // exception message at line 236. Keep the three consistent.
            loginBuilder.setBusiItemName("示例机构_沪股通交易数据");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            //此处是以该过程中已经处理过的异常，原样抛出
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("示例机构_沪股通交易数据");
                loginBuilder.setBusiItemName("示例机构_沪股通交易数据");

                loginBuilder.buildSelfInfo(SelfInfoType.E006,
                        placeHolder,
                        ClearActivator.class,
                        ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                // The exception is wrapped only here, so callers see a single LogedException
                // level.
                throw new LogedException("示例机构_沪股通交易数据时失败", ex);       //在此处对这个异常进行包装，只可存在一次
            }
        } finally {
            // The statement is closed and the buffer cleared whether the insert succeeded or
            // failed.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }


}
